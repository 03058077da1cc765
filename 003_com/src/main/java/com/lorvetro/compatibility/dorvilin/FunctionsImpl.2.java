package com.lorvetro.compatibility.dorvilin;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Crew;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.DataCollectionSetFilter;
import com.lorvetro.compatibility.client.DefectRepairEntryFilter;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.DsPersistentObject;
import com.lorvetro.compatibility.client.DsPersistentObjectFilter;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.EquipmentFilter;
import com.lorvetro.compatibility.client.EquipmentHistoryFilter;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.HierarchyFilter;
import com.lorvetro.compatibility.client.ImageFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ListFilter;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.LocationFilter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.LotBomFilter;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.LotHistoryFilter;
import com.lorvetro.compatibility.client.LotQueueHistoryFilter;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MessagesFilter;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.OperationFilter;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.OrderItem;
import com.lorvetro.compatibility.client.ParameterFilter;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.client.PartFilter;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionLineFilter;
import com.lorvetro.compatibility.client.ProductionLineHistoryFilter;
import com.lorvetro.compatibility.client.ProductionQueueFilter;
import com.lorvetro.compatibility.client.ResourceConditionFilter;
import com.lorvetro.compatibility.client.ResourceRouteFilter;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.RouteFilter;
import com.lorvetro.compatibility.client.RuntimeDCS;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StationFilter;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.createDCInstanceFilter;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.createDataCollectionSetFilter;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.createStandAloneDCS;
import com.lorvetro.compatibility.pnutsfunctions.equipment.createEquipment;
import com.lorvetro.compatibility.pnutsfunctions.equipment.createEquipmentFilter;
import com.lorvetro.compatibility.pnutsfunctions.equipment.createEquipmentHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.createEquipmentClass;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.createEquipmentClassFilter;
import com.lorvetro.compatibility.pnutsfunctions.gui.createColor;
import com.lorvetro.compatibility.pnutsfunctions.gui.createGridColumnDefinitionArray;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.createHierarchy;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.createHierarchyFilter;
import com.lorvetro.compatibility.pnutsfunctions.image.createImageFilter;
import com.lorvetro.compatibility.pnutsfunctions.list.createDsList;
import com.lorvetro.compatibility.pnutsfunctions.list.createListFilter;
import com.lorvetro.compatibility.pnutsfunctions.location.createLocation;
import com.lorvetro.compatibility.pnutsfunctions.location.createLocationFilter;
import com.lorvetro.compatibility.pnutsfunctions.lot.createLot;
import com.lorvetro.compatibility.pnutsfunctions.lot.createLotBomFilter;
import com.lorvetro.compatibility.pnutsfunctions.lot.createLotDialog;
import com.lorvetro.compatibility.pnutsfunctions.lot.createLotFilter;
import com.lorvetro.compatibility.pnutsfunctions.lot.createLotHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.lot.createLotQueueHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.lot.createStandAloneLot;
import com.lorvetro.compatibility.pnutsfunctions.lot.createStandAloneLotDialog;
import com.lorvetro.compatibility.pnutsfunctions.lot.createStandAloneUnserializedLot;
import com.lorvetro.compatibility.pnutsfunctions.measuredvalue.createMeasuredValue;
import com.lorvetro.compatibility.pnutsfunctions.messages.createMessageFromID;
import com.lorvetro.compatibility.pnutsfunctions.messages.createMessagesFilter;
import com.lorvetro.compatibility.pnutsfunctions.operation.createOperation;
import com.lorvetro.compatibility.pnutsfunctions.operation.createOperationFilter;
import com.lorvetro.compatibility.pnutsfunctions.parameter.createParameterFilter;
import com.lorvetro.compatibility.pnutsfunctions.part.createPart;
import com.lorvetro.compatibility.pnutsfunctions.part.createPartFilter;
import com.lorvetro.compatibility.pnutsfunctions.partclass.createPartClass;
import com.lorvetro.compatibility.pnutsfunctions.partclass.createPartClassFilter;
import com.lorvetro.compatibility.pnutsfunctions.persistentobject.createPersistentObject;
import com.lorvetro.compatibility.pnutsfunctions.persistentobject.createPersistentObjectFilter;
import com.lorvetro.compatibility.pnutsfunctions.productionline.createProductionLine;
import com.lorvetro.compatibility.pnutsfunctions.productionline.createProductionLineFilter;
import com.lorvetro.compatibility.pnutsfunctions.productionline.createProductionLineHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.createProductionQueueFilter;
import com.lorvetro.compatibility.pnutsfunctions.resourcecondition.createResourceConditionFilter;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.createResourceRouteFilter;
import com.lorvetro.compatibility.pnutsfunctions.route.createRoute;
import com.lorvetro.compatibility.pnutsfunctions.route.createRouteFilter;
import com.lorvetro.compatibility.pnutsfunctions.station.createStation;
import com.lorvetro.compatibility.pnutsfunctions.station.createStationFilter;
import com.lorvetro.compatibility.pnutsfunctions.test.createDefectRepairEntryFilter;
import com.lorvetro.compatibility.pnutsfunctions.test.createTestDefinition;
import com.lorvetro.compatibility.pnutsfunctions.unit.createOneStandAloneUnit;
import com.lorvetro.compatibility.pnutsfunctions.unit.createStandAloneUnitDialog;
import com.lorvetro.compatibility.pnutsfunctions.unit.createStandAloneUnits;
import com.lorvetro.compatibility.pnutsfunctions.user.createCrew;
import com.lorvetro.compatibility.pnutsfunctions.utility.createGlobalFunctions;
import com.lorvetro.compatibility.pnutsfunctions.utility.createMessage;
import com.lorvetro.compatibility.pnutsfunctions.utility.createResponseObject;
import com.lorvetro.compatibility.pnutsfunctions.utility.createSPCAttribute;
import com.lorvetro.compatibility.pnutsfunctions.utility.createSPCGroup;
import com.lorvetro.compatibility.pnutsfunctions.utility.createSPCMoving;
import com.lorvetro.compatibility.pnutsfunctions.utility.createTemporaryFile;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.createWorkCenter;
import com.lorvetro.compatibility.pnutsfunctions.workorder.createOrderItem;
import com.lorvetro.compatibility.spc.SPCAttribute;
import com.lorvetro.compatibility.spc.SPCGroup;
import com.lorvetro.compatibility.spc.SPCMoving;
import com.lorvetro.compatibility.ui.Color;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.ui.grid.ColumnDefinition;
import java.io.File;
import java.math.BigDecimal;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Implements the Functions creation methods by delegating to their
 * dorvilin function classes, using the shared context.
 */
public class FunctionsImpl implements Functions {

    /**
     * Shared by every create method and passed as the second argument to each call. Nothing in
     * this class assigns it, so unless it is set elsewhere every delegate is called with a null
     * context.
     */
    private Context context;

    /**
     * Each method builds a new dorvilin function object on every call, so no state carries over
     * between calls. Arguments go in a positional Object array in the order the interface declares
     * them. Primitive ints and booleans are boxed because call takes only objects.
     */
    public Color createColor(int red, int green, int blue) {
        // Components are boxed in red, green, blue order, and the delegate reads them by position,
        // so swapping two arguments silently swaps channels. For example, (255, 0, 0) passes {255,
        // 0, 0}.
        return (Color) (new createColor()).call(new Object[] { new Integer(red),
            new Integer(green), new Integer(blue)}, context);
    }

    public Crew createCrew(String currentUserRole) {
        return (Crew) (new createCrew()).call(new Object[] { currentUserRole
        }, context);
    }

    public DataCollectionSetFilter createDataCollectionSetFilter() {
        return (DataCollectionSetFilter) (new createDataCollectionSetFilter()).
            call(new Object[] {}, context);
    }

    /**
     * Three overloads share one delegate and differ only in argument count and type. The delegate
     * must tell a RuntimeDCS from a String name by the runtime type of element zero.
     */
    public DCInstanceFilter createDCInstanceFilter(RuntimeDCS rdcs) {
        return (DCInstanceFilter) (new createDCInstanceFilter()).call(new
            Object[] { rdcs}, context);
    }

    public DCInstanceFilter createDCInstanceFilter(String dcsName) {
        return (DCInstanceFilter) (new createDCInstanceFilter()).call(new
            Object[] { dcsName}, context);
    }

    /**
     * The two-element form adds the target after the name. The delegate can only tell this form
     * from the single-name one by array length.
     */
    public DCInstanceFilter createDCInstanceFilter(String dcsName,
                                                   Keyed target) {
        return (DCInstanceFilter) (new createDCInstanceFilter()).call(new
            Object[] { dcsName, target}, context);
    }

    public DefectRepairEntryFilter createDefectRepairEntryFilter(TestInstance
        ti) {
        return (DefectRepairEntryFilter) (new createDefectRepairEntryFilter()).
            call(new Object[] { ti}, context);
    }

    public DsList createDsList(String listName) {
        return (DsList) (new createDsList()).call(new Object[] { listName
        }, context);
    }

    public EquipmentClass createEquipmentClass(String name) {
        return (EquipmentClass) (new createEquipmentClass()).call(new Object[] {
            name}, context);
    }

    public Equipment createEquipment(String name) {
        return (Equipment) (new createEquipment()).call(new Object[] { name
        }, context);
    }

    public EquipmentClassFilter createEquipmentClassFilter() {
        return (EquipmentClassFilter) (new createEquipmentClassFilter()).call(new
            Object[] {}, context);
    }

    public ProductionLine createProductionLine(String name) {
        return (ProductionLine) (new createProductionLine()).call(new Object[] {
            name}, context);
    }

    public Station createStation(String name) {
        return (Station) (new createStation()).call(new Object[] { name
        }, context);
    }

    public WorkCenter createWorkCenter(String name) {
        return (WorkCenter) (new createWorkCenter()).call(new Object[] { name
        }, context);
    }

    public EquipmentFilter createEquipmentFilter() {
        return (EquipmentFilter) (new createEquipmentFilter()).call(new Object[] {}, context);
    }

    public EquipmentHistoryFilter createEquipmentHistoryFilter() {
        return (EquipmentHistoryFilter) (new createEquipmentHistoryFilter()).call(
            new Object[] {}, context);
    }

    /**
     * This is the one method here that returns nothing. Any result from the delegate is dropped,
     * so callers see only its side effects on the context.
     */
    public void createGlobalFunctions(String subroutineName) {
        (new createGlobalFunctions()).call(new Object[] { subroutineName
        }, context);
    }

    /**
     * The repeated cast is redundant but harmless. A delegate result that is not a
     * ColumnDefinition array fails here with ClassCastException rather than inside the delegate.
     */
    public ColumnDefinition[] createGridColumnDefinitionArray(int numColumns) {
        return (ColumnDefinition[]) (ColumnDefinition[]) (new
            createGridColumnDefinitionArray()).call(new Object[] { new Integer(
            numColumns)}, context);
    }

    /**
     * The type is boxed between name and levels, so the delegate sees {name, Integer, String[]}.
     * The levels array is passed by reference, not copied, so later changes by the caller are
     * visible to whatever keeps it.
     */
    public Hierarchy createHierarchy(String name, int type, String[] levels) {
        return (Hierarchy) (new createHierarchy()).call(new Object[] { name,
            new Integer(type), levels}, context);
    }

    public HierarchyFilter createHierarchyFilter() {
        return (HierarchyFilter) (new createHierarchyFilter()).call(new Object[] {},
            context);
    }

    public ImageFilter createImageFilter() {
        return (ImageFilter) (new createImageFilter()).call(new Object[] {},
            context);
    }

    public ListFilter createListFilter() {
        return (ListFilter) (new createListFilter()).call(new Object[] {},
            context);
    }

    public Location createLocation(String name) {
        return (Location) (new createLocation()).call(new Object[] { name
        }, context);
    }

    public LocationFilter createLocationFilter() {
        return (LocationFilter) (new createLocationFilter()).call(new Object[] {},
            context);
    }

    public Lot createLot(String lotName, Order workOrder) {
        return (Lot) (new createLot()).call(new Object[] { lotName, workOrder
        }, context);
    }

    public LotBomFilter createLotBomFilter() {
        return (LotBomFilter) (new createLotBomFilter()).call(new Object[] {},
            context);
    }

    /**
     * The one-argument overload passes only the order. The six-argument overload passes the full
     * positional set, so the delegate separates them by array length.
     */
    public Lot createLotDialog(Order workOrder) {
        return (Lot) (new createLotDialog()).call(new Object[] { workOrder
        }, context);
    }

    /**
     * Quantity and priority are both boxed Integers in adjacent slots 3 and 4. Swapping them
     * compiles and runs but changes the meaning.
     */
    public Lot createLotDialog(Order workOrder, String lotName,
                               String routeName, int quantity, int priority,
                               String orderItemName) {
        return (Lot) (new createLotDialog()).call(new Object[] { workOrder,
            lotName, routeName, new Integer(quantity), new Integer(priority),
            orderItemName}, context);
    }

    public LotFilter createLotFilter() {
        return (LotFilter) (new createLotFilter()).call(new Object[] {},
            context);
    }

    public LotHistoryFilter createLotHistoryFilter() {
        return (LotHistoryFilter) (new createLotHistoryFilter()).call(new Object[] {},
            context);
    }

    public LotQueueHistoryFilter createLotQueueHistoryFilter() {
        return (LotQueueHistoryFilter) (new createLotQueueHistoryFilter()).call(
            new Object[] {}, context);
    }

    /**
     * Two overloads differ only in the type of slot 1, a String symbol or a UnitOfMeasure, so the
     * delegate must branch on that runtime type. Scale is always boxed last.
     */
    public MeasuredValue createMeasuredValue(BigDecimal decimal,
                                             String uomSymbol, int scale) {
        return (MeasuredValue) (new createMeasuredValue()).call(new Object[] {
            decimal, uomSymbol, new Integer(scale)}, context);
    }

    public MeasuredValue createMeasuredValue(BigDecimal decimal,
                                             UnitOfMeasure uom, int scale) {
        return (MeasuredValue) (new createMeasuredValue()).call(new Object[] {
            decimal, uom, new Integer(scale)}, context);
    }

    public String createMessage(String format, String[] args) {
        return (String) (new createMessage()).call(new Object[] { format, args
        }, context);
    }

    /**
     * Overloads with a DsMessages object and with a String name share one delegate, which tells
     * them apart by the type of the first element. Both pass three elements.
     */
    public String createMessageFromID(DsMessages object, String messageID,
                                      String[] args) {
        return (String) (new createMessageFromID()).call(new Object[] { object,
            messageID, args}, context);
    }

    public String createMessageFromID(String name, String messageID,
                                      String[] args) {
        return (String) (new createMessageFromID()).call(new Object[] { name,
            messageID, args}, context);
    }

    public MessagesFilter createMessagesFilter() {
        return (MessagesFilter) (new createMessagesFilter()).call(new Object[] {},
            context);
    }

    /**
     * Three overloads of different length, 6, 7 and 8 elements, all go to the same delegate. The
     * array length and element types are the only signal of which form was meant. Adding an
     * overload with a clashing shape would make the delegate misread it.
     */
    public Response createOneStandAloneUnit(String serialNumber,
                                            BillOfMaterials templateBOM,
                                            Vector bomItems, String routeName,
                                            int priority,
                                            Time promisedTime) {
        return (Response) (new createOneStandAloneUnit()).call(new Object[] {
            serialNumber, templateBOM, bomItems, routeName,
            new Integer(priority), promisedTime}, context);
    }

    /**
     * This form has seven slots, with priority at index 5 and promisedTime at index 6.
     */
    public Response createOneStandAloneUnit(String serialNumber,
                                            String partNumber,
                                            String partRevision,
                                            BillOfMaterials bom,
                                            String routeName, int priority,
                                            Time promisedTime) {
        return (Response) (new createOneStandAloneUnit()).call(new Object[] {
            serialNumber, partNumber, partRevision, bom, routeName,
            new Integer(priority), promisedTime}, context);
    }

    /**
     * This form has eight slots, passing the BOM by name and revision instead of as an object.
     */
    public Response createOneStandAloneUnit(String serialNumber,
                                            String partNumber,
                                            String partRevision,
                                            String bomName,
                                            String bomRevision,
                                            String routeName, int priority,
                                            Time promisedTime) {
        return (Response) (new createOneStandAloneUnit()).call(new Object[] {
            serialNumber, partNumber, partRevision, bomName, bomRevision,
            routeName, new Integer(priority), promisedTime}, context);
    }

    public Operation createOperation(String name) {
        return (Operation) (new createOperation()).call(new Object[] { name
        }, context);
    }

    public OperationFilter createOperationFilter() {
        return (OperationFilter) (new createOperationFilter()).call(new Object[] {},
            context);
    }

    public OrderItem createOrderItem() {
        return (OrderItem) (new createOrderItem()).call(new Object[] {},
            context);
    }

    public ParameterFilter createParameterFilter() {
        return (ParameterFilter) (new createParameterFilter()).call(new Object[] {},
            context);
    }

    public Part createPart() {
        return (Part) (new createPart()).call(new Object[] {}, context);
    }

    public PartClass createPartClass(String name) {
        return (PartClass) (new createPartClass()).call(new Object[] { name
        }, context);
    }

    public PartClassFilter createPartClassFilter() {
        return (PartClassFilter) (new createPartClassFilter()).call(new Object[] {},
            context);
    }

    public PartFilter createPartFilter() {
        return (PartFilter) (new createPartFilter()).call(new Object[] {},
            context);
    }

    public DsPersistentObject createPersistentObject(String objName,
                                                     String className) {
        return (DsPersistentObject) (new createPersistentObject()).call(new
            Object[] { objName, className}, context);
    }

    public DsPersistentObjectFilter createPersistentObjectFilter() {
        return (DsPersistentObjectFilter) (new createPersistentObjectFilter()).
            call(new Object[] {}, context);
    }

    public ProductionLineFilter createProductionLineFilter() {
        return (ProductionLineFilter) (new createProductionLineFilter()).call(
            new Object[] {}, context);
    }

    public ProductionLineHistoryFilter createProductionLineHistoryFilter() {
        return (ProductionLineHistoryFilter) (new
            createProductionLineHistoryFilter()).call(new Object[] {}, context);
    }

    public ProductionQueueFilter createProductionQueueFilter() {
        return (ProductionQueueFilter) (new createProductionQueueFilter()).call(
            new Object[] {}, context);
    }

    public ResourceConditionFilter createResourceConditionFilter() {
        return (ResourceConditionFilter) (new createResourceConditionFilter()).
            call(new Object[] {}, context);
    }

    public ResourceRouteFilter createResourceRouteFilter() {
        return (ResourceRouteFilter) (new createResourceRouteFilter()).call(
            new Object[] {}, context);
    }

    /**
     * Three overloads send 1, 3 or 2 elements to the same delegate. The two-string form
     * (messageId, args) and the three-string form (pack, id, args) differ only in length, so their
     * order must not change.
     */
    public Response createResponseObject(Object result) {
        return (Response) (new createResponseObject()).call(new Object[] {
            result}, context);
    }

    public Response createResponseObject(String messagePackName,
                                         String messageId, String[] args) {
        return (Response) (new createResponseObject()).call(new Object[] {
            messagePackName, messageId, args}, context);
    }

    public Response createResponseObject(String messageId, String[] args) {
        return (Response) (new createResponseObject()).call(new Object[] {
            messageId, args}, context);
    }

    public Route createRoute(String name) {
        return (Route) (new createRoute()).call(new Object[] { name
        }, context);
    }

    public RouteFilter createRouteFilter() {
        return (RouteFilter) (new createRouteFilter()).call(new Object[] {},
            context);
    }

    /**
     * Type is boxed into a one-element array. Its allowed values are decided by the delegate, not
     * checked here.
     */
    public SPCAttribute createSPCAttribute(int type) {
        return (SPCAttribute) (new createSPCAttribute()).call(new Object[] {
            new Integer(type)}, context);
    }

    /**
     * GroupSize is passed through unchecked, so zero or negative values reach the delegate as they
     * are.
     */
    public SPCGroup createSPCGroup(int groupSize) {
        return (SPCGroup) (new createSPCGroup()).call(new Object[] {
            new Integer(groupSize)}, context);
    }

    public SPCMoving createSPCMoving() {
        return (SPCMoving) (new createSPCMoving()).call(new Object[] {},
            context);
    }

    public RuntimeDCS createStandAloneDCS(String dcsName) {
        return (RuntimeDCS) (new createStandAloneDCS()).call(new Object[] {
            dcsName}, context);
    }

    /**
     * The ten arguments are placed in declaration order. The unserialized flag is boxed as a
     * Boolean at index 7, between routeName and priority.
     */
    public Response createStandAloneLot(String lotName, int quantity,
                                        String partNumber,
                                        String partRevision, String bomName,
                                        String bomRevision, String routeName,
                                        boolean isLotUnserialized,
                                        int priority,
                                        Time promisedTime) {
        return (Response) (new createStandAloneLot()).call(new Object[] {
            lotName, new Integer(quantity), partNumber, partRevision, bomName,
            bomRevision, routeName, new Boolean(isLotUnserialized),
            new Integer(priority), promisedTime}, context);
    }

    public Response createStandAloneLotDialog() {
        return (Response) (new createStandAloneLotDialog()).call(new Object[] {},
            context);
    }

    public Response createStandAloneUnitDialog() {
        return (Response) (new createStandAloneUnitDialog()).call(new Object[] {},
            context);
    }

    /**
     * Quantity comes first here, unlike createStandAloneLot where the lot name leads. Both are
     * positional, so callers must not assume the same layout.
     */
    public Response createStandAloneUnits(int quantity,
                                          String partNumber,
                                          String partRevision,
                                          String bomName, String bomRevision,
                                          String routeName, int priority,
                                          Time promisedTime) {
        return (Response) (new createStandAloneUnits()).call(new Object[] {
            new Integer(quantity), partNumber, partRevision, bomName,
            bomRevision, routeName, new Integer(priority), promisedTime}, context);
    }

    /**
     * The flag at index 5 is boxed as a Boolean and sits between the BOM and the route name.
     */
    public Response createStandAloneUnserializedLot(String lotName,
                                                    int quantity,
                                                    String partNumber,
                                                    String partRevision,
                                                    BillOfMaterials bom,
                                                    boolean multiplyBomItemQuantityByLotQuantity,
                                                    String routeName,
                                                    int priority,
                                                    Time promisedTime) {
        return (Response) (new createStandAloneUnserializedLot()).call(new
            Object[] { lotName, new Integer(quantity),
            partNumber, partRevision, bom,
            new Boolean(multiplyBomItemQuantityByLotQuantity), routeName,
            new Integer(priority), promisedTime}, context);
    }

    public StationFilter createStationFilter() {
        return (StationFilter) (new createStationFilter()).call(new Object[] {},
            context);
    }

    /**
     * Only the extension is passed. Naming and location of the file are up to the delegate, and
     * the result is cast to java.io.File.
     */
    public File createTemporaryFile(String fileExtension) {
        return (File) (new createTemporaryFile()).call(new Object[] {
            fileExtension}, context);
    }

    public TestDefinition createTestDefinition(String name) {
        return (TestDefinition) (new createTestDefinition()).call(new Object[] { name
        }, context);
    }

}
