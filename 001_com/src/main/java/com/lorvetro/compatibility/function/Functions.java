/*
 * Declares one interface, Functions, made only of abstract method signatures. Through it a caller
 * reaches the com.lorvetro.compatibility client objects, form controls and dialogs, files, text
 * formatting, scripting hooks, reporting, data dictionary and measured-value helpers. It holds no
 * state and no code. Most object types follow one pattern: a create…Filter factory returns a
 * filter object, and that object goes to getFiltered… for a raw Vector of matches, to
 * getFiltered…Count for a number, and for some types to getTopFiltered… or
 * getDistinctFiltered…Column. Operations that change data mostly return a Response, and many of
 * them have a second overload that adds a trailing AccessPrivilege. Lookups come by long key or by
 * String name, and Historical variants add a String asOf.
 */
package com.lorvetro.compatibility.function;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.AccessPrivilegeFilter;
import com.lorvetro.compatibility.client.ApplicationLogItem;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.AreaFilter;
import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.BatchFilter;
import com.lorvetro.compatibility.client.ConnectionFilter;
import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.ControlRecipeFilter;
import com.lorvetro.compatibility.client.CreationSublotInfo;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DataDictionaryClassFilter;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.EditorTaskFilter;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FSMConfigurationFilter;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FlexibleStateModelFilter;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.FormTaskFilter;
import com.lorvetro.compatibility.client.GlobalPropertyConfig;
import com.lorvetro.compatibility.client.InventoryBatch;
import com.lorvetro.compatibility.client.InventoryBatchFilter;
import com.lorvetro.compatibility.client.InventoryContainerHistoryFilter;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.MasterRecipeFilter;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.NamedFilterFilter;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.NamedPathFilter;
import com.lorvetro.compatibility.client.ObjectStateHistoryFilter;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.client.OrderStepFilter;
import com.lorvetro.compatibility.client.OrderStepInputFilter;
import com.lorvetro.compatibility.client.OrderStepOutputFilter;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.client.PalletFilter;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PlannedConsumptionFilter;
import com.lorvetro.compatibility.client.PlannedProductionFilter;
import com.lorvetro.compatibility.client.PortFilter;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessBomFilter;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.client.ProcessOrderFilter;
import com.lorvetro.compatibility.client.ProcessOrderItemFilter;
import com.lorvetro.compatibility.client.ProcessStepConsumedSublotInfoFilter;
import com.lorvetro.compatibility.client.ProcessStepControlRecipe;
import com.lorvetro.compatibility.client.ProcessStepControlRecipeFilter;
import com.lorvetro.compatibility.client.ProcessStepFilter;
import com.lorvetro.compatibility.client.ProcessStepProducedSublotInfoFilter;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDataDefinitionFilter;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ReportDesignFilter;
import com.lorvetro.compatibility.client.ReportFilter;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertyFilter;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.SemanticPropertySetFilter;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.ShiftFilter;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.SiteFilter;
import com.lorvetro.compatibility.client.SourceSublotInfo;
import com.lorvetro.compatibility.client.StateProxy;
import com.lorvetro.compatibility.client.StateProxyFilter;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageUnitClassFilter;
import com.lorvetro.compatibility.client.StorageUnitFilter;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.StorageZoneFilter;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.SublotFilter;
import com.lorvetro.compatibility.client.SublotQuantityHistoryFilter;
import com.lorvetro.compatibility.client.SublotRelationFilter;
import com.lorvetro.compatibility.client.SublotStorageHistoryFilter;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TaskGroupFilter;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TemplateRecipeFilter;
import com.lorvetro.compatibility.client.TransferSublotInfo;
import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.client.UTRowFilter;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UnitOfMeasureFilter;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.UserGroupFilter;
import com.lorvetro.compatibility.client.VPVersionConfigFilter;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.client.WorkScheduleFilter;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.datadictionary.ExtendedBeanInfo;
import com.lorvetro.operationalreporting.ReportDataSet;
import com.lorvetro.operationalreporting.ReportToolManager;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Declares no fields, constants or method bodies, so every member is implicitly public and
 * abstract, and the explicit public modifiers change nothing. A non-abstract class must supply
 * every signature below, each overload included, before it compiles. Types are written both by
 * simple imported name and by full package path; both spellings resolve to the same classes, so an
 * implementing class may use either.
 */
public interface Functions
{
	/**
	 * Each of the three adjust…Dialog methods takes the object to adjust: a Lot, an Order or a
	 * Unit, whatever its parameter is called. Each reports back through a Response rather than a
	 * boolean, so any outcome detail travels in that Response. checkAndDisplayResponse below
	 * accepts that Response for display.
	 */
	public com.lorvetro.compatibility.client.Response adjustLotDialog(com.lorvetro.compatibility.client.Lot assembly);
	public com.lorvetro.compatibility.client.Response adjustWorkOrderDialog(com.lorvetro.compatibility.client.Order workOrder);
	public com.lorvetro.compatibility.client.Response adjustUnitDialog(com.lorvetro.compatibility.client.Unit systemUnit);
	public void beep();
	/**
	 * The four int bounds select a block of cells in the DsGrid, plotType is an untyped int code,
	 * and the final boolean chooses between two readings of that block. Nothing in the signature
	 * orders startRow against endRow or startCol against endCol, and there is no return value to
	 * report an empty or invalid block.
	 */
	public void buildChartFromGrid(com.lorvetro.compatibility.ui.chart.DsChart chart,com.lorvetro.compatibility.ui.grid.DsGrid grid,int startRow,int startCol,int endRow,int endCol,int plotType,boolean row);
	/**
	 * Declared as the opposite of objectToByteArray by its types: that method takes an Object and
	 * yields byte[], while this one takes byte[] and yields a plain Object. A caller therefore
	 * casts the result back to the type it stored, and a wrong guess fails only at run time with a
	 * ClassCastException.
	 */
	public java.lang.Object byteArrayToObject(byte[] bytes);
	/**
	 * Reports the locale switch only as a boolean. getCurrentLocaleName is how the active locale
	 * is read back, as a String and not as a Locale.
	 */
	public boolean changeLocale(java.util.Locale locale);
	/**
	 * Credentials travel as plain Strings and success comes back only as a boolean, so no reason
	 * for a refusal reaches the caller. Unlike the logon overloads, there is no force flag.
	 */
	public boolean changeUser(java.lang.String userName,java.lang.String password);
	/**
	 * Takes no name or Form, unlike getCheckBox, which takes a name and optionally a Form.
	 * dropDown, dropDownList, edit, datePicker and timePicker are the other no-argument control
	 * factories declared here.
	 */
	public com.lorvetro.compatibility.ui.CheckBox checkBox();
	/**
	 * Three overloads build on the same call: the Response alone, then a leading message String,
	 * then a message and a java.awt.Font. The Response stays the last argument in all three, so
	 * presentation details are added in front of it without reordering.
	 */
	public void checkAndDisplayResponse(com.lorvetro.compatibility.client.Response response);
	public void checkAndDisplayResponse(java.lang.String message,com.lorvetro.compatibility.client.Response response);
	public void checkAndDisplayResponse(java.lang.String message,java.awt.Font font,com.lorvetro.compatibility.client.Response response);
	/**
	 * Apart from clearUTRowCache, which takes the UTDefinition whose rows it concerns, each
	 * clear…Cache method declared in this interface takes no argument and returns void. A caller
	 * therefore gets no count of dropped entries and no failure signal back from any of them.
	 */
	public void clearAccessPrivilegeCache();
	public void clearAccountCache();
	public void clearActivityCache();
	public void clearApplicationCache();
	/**
	 * The scope of the two row clears differs only by argument: clearAllUTRowCache names no
	 * definition, while clearUTRowCache takes one UTDefinition. clearUTDefinitionCache is a
	 * separate call for the definitions themselves.
	 */
	public void clearAllUTRowCache();
	public void clearUTRowCache(com.lorvetro.compatibility.client.UTDefinition definition);
	public void clearUTDefinitionCache();	
	public void clearBomCache();
	public void clearBoxCache();
	public void clearCarrierCache();
	public void clearCarrierClassCache();
	public void clearControlRecipeCache();
	public void clearProcessStepControlRecipeCache();
	public void clearEquipmentCache();
	public void clearEquipmentClassCache();
	public void clearFilterCache();
	public void clearFormCache();
	public void clearHierarchyCache();
	public void clearImageCache();
	public void clearListCache();
	public void clearLocationCache();
	/**
	 * Sits among the cache clears but takes no argument and returns nothing. The related
	 * validateLoggedOnUserSignature overloads further down are the calls that return a Response
	 * for a signature check.
	 */
	public void clearLoggedOnUserSignature();
	public void clearLotCache();
	public void clearOperationCache();
	public void clearOrderStepCache();
	public void clearProcessStepCache();
	/**
	 * Forms a trio with getOverrideSemanticPropertyAccessPrivilege and
	 * setOverrideSemanticPropertyAccessPrivilege, which read and write one AccessPrivilege value.
	 * This method is the no-argument reset of that value.
	 */
	public void clearOverrideSemanticPropertyAccessPrivilege();
	public void clearPartCache();
	public void clearPartClassCache();
	public void clearProductionLineCache();
	public void clearProductionQueueCache();
	public void clearResourceConditionCache();
	public void clearResourceRouteCache();
	public void clearRouteCache();
	public void clearStationCache();
	public void clearSubroutineCache();
	public void clearTestDefinitionCache();
	public void clearUnitCache();
	public void clearUserCache();
	public void clearUserGroupCache();
	public void clearWorkCenterCache();
	public void clearWorkCenterClassCache();
	public void clearWorkFlowCache();
	public void clearWorkOrderCache();
	public void closeDialog(int modalResponse);
	public void closeForm();
	/**
	 * The five compute… methods share one shape: a raw Vector of items and the name of a field to
	 * read from each item, returning a double. Because the Vector is raw, the compiler does not
	 * check the element type. Because the field is named by a String, a misspelt name is caught
	 * only at run time, not at compile time.
	 */
	public double computeAverage(java.util.Vector items,java.lang.String fieldName);
	public double computeMedian(java.util.Vector items,java.lang.String fieldName);
	public double computeMaximum(java.util.Vector items,java.lang.String fieldName);
	public double computeMinimum(java.util.Vector items,java.lang.String fieldName);
	public double computeSum(java.util.Vector items,java.lang.String fieldName);
	/**
	 * Two overloads return only a boolean. One is scoped to a given AccessPrivilege and the other
	 * takes nothing, so the caller learns pass or fail and no reason.
	 */
	public boolean confirmUserPassword(com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public boolean confirmUserPassword();
	/**
	 * copyFile, deleteFile and renameFile all take file names as Strings and return only a
	 * boolean. A false result carries no cause, so a caller that needs one has to inspect the file
	 * system itself.
	 */
	public boolean copyFile(java.lang.String sourceFileName,java.lang.String destinationFileName);
	/**
	 * The create… methods fall into two groups by signature. Filter factories take no arguments,
	 * with createDefectRepairEntryFilter, createTestInstanceFilter and createUTRowFilter as
	 * exceptions. Object factories mostly take the new object's name. Both groups return the new
	 * object directly rather than wrapping it in a Response.
	 */
	public com.lorvetro.compatibility.client.Account createAccount();
	public com.lorvetro.compatibility.client.AccountFilter createAccountFilter();
	public com.lorvetro.compatibility.client.ApplicationItem createApplicationItem();
	public com.lorvetro.compatibility.client.ConfigurationProperty createConfigurationProperty();
	public com.lorvetro.compatibility.client.ApplicationFilter createApplicationFilter();
	public com.lorvetro.compatibility.client.Application createApplication();
	/**
	 * The level is a free String rather than a typed constant, so any text compiles. Separately
	 * typed logging calls exist as logErrorMessage and logInfoMessage.
	 */
	public void createAppLogEntry(java.lang.String message,java.lang.String level);
	/**
	 * Returns Object[], the same type that the runFunctionThread and runGuiFunction overloads take
	 * for their arguments, so an array built here can be passed straight to them.
	 */
	public java.lang.Object[] createArray(int size);
	public com.lorvetro.compatibility.client.BomItem createBomItem();
	public com.lorvetro.compatibility.client.BomItemFilter createBomItemFilter();
	public com.lorvetro.compatibility.client.BomFilter createBomFilter();
	public com.lorvetro.compatibility.client.BillOfMaterials createBOM();
	/**
	 * createBox, createCarrier, createCarrierClass and the other named factories take only the
	 * name. Any further attributes are set on the returned object, since the signature offers no
	 * place for them.
	 */
	public com.lorvetro.compatibility.client.Box createBox(java.lang.String name);
	public com.lorvetro.compatibility.client.BoxFilter createBoxFilter();
	public com.lorvetro.compatibility.client.BoxHistoryFilter createBoxHistoryFilter();
	public com.lorvetro.compatibility.client.BoxQueueHistoryFilter createBoxQueueHistoryFilter();
	public com.lorvetro.compatibility.client.Carrier createCarrier(java.lang.String name);
	public com.lorvetro.compatibility.client.CarrierFilter createCarrierFilter();
	public com.lorvetro.compatibility.client.CarrierClass createCarrierClass(java.lang.String name);
	public com.lorvetro.compatibility.client.CarrierClassFilter createCarrierClassFilter();
	/**
	 * Width and height are plain ints, and the signature places no lower bound on them. The
	 * returned DsChart is the same type that buildChartFromGrid fills and printChart prints.
	 */
	public com.lorvetro.compatibility.ui.chart.DsChart createChart(int width,int height);
	/**
	 * Two overloads cover the same result. One takes three int components and the other takes a
	 * single int. No range is enforced on any of the ints by the signature.
	 */
	public com.lorvetro.compatibility.ui.Color createColor(int red,int green,int blue);
	public com.lorvetro.compatibility.ui.Color createColor(int color);
	public com.lorvetro.compatibility.client.Crew createCrew(java.lang.String name);
	/**
	 * Unlike most filter factories, this one is scoped by an argument: it starts from the
	 * TestInstance whose defect and repair entries are wanted. createTestInstanceFilter likewise
	 * takes a String name.
	 */
	public com.lorvetro.compatibility.client.DefectRepairEntryFilter createDefectRepairEntryFilter(com.lorvetro.compatibility.client.TestInstance testInstance);
	public com.lorvetro.compatibility.client.DsList createDsList(java.lang.String name);
	public com.lorvetro.compatibility.client.HierarchyFilter createHierarchyFilter();
	public com.lorvetro.compatibility.client.ImageFilter createImageFilter();
	public com.lorvetro.compatibility.client.ListFilter createListFilter();
	public com.lorvetro.compatibility.client.LocationFilter createLocationFilter();
	public com.lorvetro.compatibility.client.MessagesFilter createMessagesFilter();
	public com.lorvetro.compatibility.client.OperationFilter createOperationFilter();
	public com.lorvetro.compatibility.client.ResourceConditionFilter createResourceConditionFilter();
	public com.lorvetro.compatibility.client.ResourceRouteFilter createResourceRouteFilter();
	public com.lorvetro.compatibility.client.RouteFilter createRouteFilter();
	public com.lorvetro.compatibility.client.StationFilter createStationFilter();
	public com.lorvetro.compatibility.client.EquipmentFilter createEquipmentFilter();
	public com.lorvetro.compatibility.client.EquipmentClass createEquipmentClass(java.lang.String name);
	public com.lorvetro.compatibility.client.Equipment createEquipment(java.lang.String name);
	public com.lorvetro.compatibility.client.ProductionLine createProductionLine(java.lang.String name);
	public com.lorvetro.compatibility.client.Station createStation(java.lang.String name);
	public com.lorvetro.compatibility.client.WorkCenter createWorkCenter(java.lang.String name);
	public com.lorvetro.compatibility.client.EquipmentClassFilter createEquipmentClassFilter();
	public com.lorvetro.compatibility.client.EquipmentHistoryFilter createEquipmentHistoryFilter();
	/**
	 * Returns an array of ColumnDefinition of the requested length, the same array type that
	 * getGridColumnDefintionsFromDialog returns for a DsGrid.
	 */
	public com.lorvetro.compatibility.ui.grid.ColumnDefinition[] createGridColumnDefinitionArray(int size);	
	/**
	 * The int size is passed alongside the levels array, and nothing in the signature ties size to
	 * levels.length, so the caller keeps the two consistent.
	 */
	public com.lorvetro.compatibility.client.Hierarchy createHierarchy(java.lang.String name,int size,java.lang.String[] levels);
	public void createGlobalFunctions(java.lang.String name);
	public com.lorvetro.compatibility.client.Location createLocation(java.lang.String name);
	/**
	 * createLot needs both a name and the owning Order. The two createLotDialog overloads take the
	 * Order and, in the longer form, preset part number, lot number, quantity, units and source
	 * reference, all as separate ints and Strings.
	 */
	public com.lorvetro.compatibility.client.Lot createLot(java.lang.String name,com.lorvetro.compatibility.client.Order workOrder);
	public com.lorvetro.compatibility.client.Lot createLotDialog(com.lorvetro.compatibility.client.Order workOrder);
	public com.lorvetro.compatibility.client.Lot createLotDialog(com.lorvetro.compatibility.client.Order workOrder,java.lang.String partNumber,java.lang.String lotNumber,int quantity,int units,java.lang.String sourceReference);
	public com.lorvetro.compatibility.client.LotBomFilter createLotBomFilter();
	public com.lorvetro.compatibility.client.LocaleFilter createLocaleFilter();
	public com.lorvetro.compatibility.client.LotFilter createLotFilter();
	public com.lorvetro.compatibility.client.LotHistoryFilter createLotHistoryFilter();
	public com.lorvetro.compatibility.client.LotQueueHistoryFilter createLotQueueHistoryFilter();
	/**
	 * createMessage fills a literal pattern with String arguments. The two createMessageFromID
	 * overloads locate the pattern by ID, either in a DsMessages object or in a messages set named
	 * by a String. getMessages(name) returns exactly the DsMessages type that the first overload
	 * takes.
	 */
	public java.lang.String createMessage(java.lang.String message,java.lang.String[] arguments);
	public java.lang.String createMessageFromID(com.lorvetro.compatibility.client.DsMessages messages,java.lang.String messageID,java.lang.String[] arguments);
	public java.lang.String createMessageFromID(java.lang.String messagesName,java.lang.String messageID,java.lang.String[] arguments);
	/**
	 * createSPCAttribute and createSPCGroup take an int size, while createSPCMoving takes none. A
	 * caller therefore fixes the size for the first two at creation time.
	 */
	public com.lorvetro.compatibility.spc.SPCAttribute createSPCAttribute(int size);
	public com.lorvetro.compatibility.spc.SPCGroup createSPCGroup(int size);
	public com.lorvetro.compatibility.spc.SPCMoving createSPCMoving();
	/**
	 * The six createOneStandAloneUnit overloads come in three shapes. The first takes serial, lot,
	 * route, location and operation Strings. The second takes a BillOfMaterials with a raw
	 * component Vector. The third takes serial and lot numbers with a BillOfMaterials. Each shape
	 * has a twin that adds a trailing AccessPrivilege, and all six return a Response.
	 */
	public com.lorvetro.compatibility.client.Response createOneStandAloneUnit(java.lang.String partNumber,java.lang.String serialNumber,java.lang.String lotNumber,java.lang.String route,java.lang.String location,java.lang.String operation,int units,com.lorvetro.compatibility.ui.Time now);
	public com.lorvetro.compatibility.client.Response createOneStandAloneUnit(java.lang.String partNumber,java.lang.String serialNumber,java.lang.String lotNumber,java.lang.String route,java.lang.String location,java.lang.String operation,int units,com.lorvetro.compatibility.ui.Time now,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response createOneStandAloneUnit(java.lang.String partNumber,com.lorvetro.compatibility.client.BillOfMaterials bom,java.util.Vector componentList,java.lang.String location,int units,com.lorvetro.compatibility.ui.Time now);
	public com.lorvetro.compatibility.client.Response createOneStandAloneUnit(java.lang.String partNumber,com.lorvetro.compatibility.client.BillOfMaterials bom,java.util.Vector componentList,java.lang.String location,int units,com.lorvetro.compatibility.ui.Time now,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response createOneStandAloneUnit(java.lang.String partNumber,java.lang.String serialNumber,java.lang.String lotNumber,com.lorvetro.compatibility.client.BillOfMaterials bom,java.lang.String location,int units,com.lorvetro.compatibility.ui.Time now);
	public com.lorvetro.compatibility.client.Response createOneStandAloneUnit(java.lang.String partNumber,java.lang.String serialNumber,java.lang.String lotNumber,com.lorvetro.compatibility.client.BillOfMaterials bom,java.lang.String location,int units,com.lorvetro.compatibility.ui.Time now,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.OrderItem createOrderItem();
	public com.lorvetro.compatibility.client.ProductionLineFilter createProductionLineFilter();
	/**
	 * Persistent objects are addressed by a class name and an object name, both Strings.
	 * deleteLocalPersistentObject takes the same pair, and createPersistentObjectFilter feeds
	 * getLocalFilteredPersistentObjectVector, which returns a Response rather than a Vector.
	 */
	public com.lorvetro.compatibility.client.DsPersistentObject createPersistentObject(java.lang.String className,java.lang.String name);
	public com.lorvetro.compatibility.client.ProductionLineHistoryFilter createProductionLineHistoryFilter();
	public com.lorvetro.compatibility.client.DsPersistentObjectFilter createPersistentObjectFilter();	
	/**
	 * quantity and units are separate ints, and releaseToQueue is a flag. name and lotNumber are
	 * separate Strings, so the signature lets them differ. The second overload adds only the
	 * trailing AccessPrivilege.
	 */
	public com.lorvetro.compatibility.client.Response createStandAloneLot(java.lang.String name,int quantity,java.lang.String partNumber,java.lang.String route,java.lang.String location,java.lang.String operation,java.lang.String lotNumber,boolean releaseToQueue,int units,com.lorvetro.compatibility.ui.Time now);
	public com.lorvetro.compatibility.client.Response createStandAloneLot(java.lang.String name,int quantity,java.lang.String partNumber,java.lang.String route,java.lang.String location,java.lang.String operation,java.lang.String lotNumber,boolean releaseToQueue,int units,com.lorvetro.compatibility.ui.Time now,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response createStandAloneLotDialog();
	/**
	 * Compared with createStandAloneLot, the unserialized form has no operation or lot number and
	 * takes a BillOfMaterials instead. location follows the releaseToQueue flag rather than the
	 * route.
	 */
	public com.lorvetro.compatibility.client.Response createStandAloneUnserializedLot(java.lang.String name,int quantity,java.lang.String partNumber,java.lang.String route,com.lorvetro.compatibility.client.BillOfMaterials bom,boolean releaseToQueue,java.lang.String location,int units,com.lorvetro.compatibility.ui.Time now);
	public com.lorvetro.compatibility.client.Response createStandAloneUnserializedLot(java.lang.String name,int quantity,java.lang.String partNumber,java.lang.String route,com.lorvetro.compatibility.client.BillOfMaterials bom,boolean releaseToQueue,java.lang.String location,int units,com.lorvetro.compatibility.ui.Time now,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	/**
	 * quantity leads the argument list here, unlike createStandAloneLot where a name comes first.
	 * No name is passed because the units are created in bulk.
	 */
	public com.lorvetro.compatibility.client.Response createStandAloneUnits(int quantity,java.lang.String partNumber,java.lang.String lotNumber,java.lang.String route,java.lang.String location,java.lang.String operation,int units,com.lorvetro.compatibility.ui.Time now);
	public com.lorvetro.compatibility.client.Response createStandAloneUnits(int quantity,java.lang.String partNumber,java.lang.String lotNumber,java.lang.String route,java.lang.String location,java.lang.String operation,int units,com.lorvetro.compatibility.ui.Time now,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response createStandAloneUnitDialog();
	public com.lorvetro.compatibility.client.TestInstanceSet createTestInstanceSet(java.lang.String name);
	/**
	 * Five ways to build a Time: the no-argument form, a parse from a String, a date from year,
	 * month and day, a full date and time, and createTimeOfDay for a time with no date parts. The
	 * ints are passed through unchecked by the signature, so out-of-range fields surface only in
	 * the implementation.
	 */
	public com.lorvetro.compatibility.ui.Time createTime();
	public com.lorvetro.compatibility.ui.Time createTime(java.lang.String value);
	public com.lorvetro.compatibility.ui.Time createTime(int year,int month,int day);
	public com.lorvetro.compatibility.ui.Time createTime(int year,int month,int day,int hour,int minute,int second);
	public com.lorvetro.compatibility.ui.Time createTimeOfDay(int hour,int minute,int second);
	public com.lorvetro.compatibility.client.Operation createOperation(java.lang.String name);
	public com.lorvetro.compatibility.client.ParameterFilter createParameterFilter();
	public com.lorvetro.compatibility.client.Part createPart();
	public com.lorvetro.compatibility.client.PartFilter createPartFilter();
	public com.lorvetro.compatibility.client.PartClass createPartClass(java.lang.String name);
	public com.lorvetro.compatibility.client.PartClassFilter createPartClassFilter();
	public com.lorvetro.compatibility.client.ProductionQueueFilter createProductionQueueFilter();
	/**
	 * The three overloads build a Response either around any Object, from a message ID with
	 * arguments, or from a message ID plus a literal message and arguments. The last form has the
	 * same argument order as dialogErrorFromId.
	 */
	public com.lorvetro.compatibility.client.Response createResponseObject(java.lang.Object object);
	public com.lorvetro.compatibility.client.Response createResponseObject(java.lang.String messageID,java.lang.String[] arguments);
	public com.lorvetro.compatibility.client.Response createResponseObject(java.lang.String messageID,java.lang.String message,java.lang.String[] arguments);
	public com.lorvetro.compatibility.client.Route createRoute(java.lang.String name);
	/**
	 * Only a prefix is given, so the caller cannot choose the directory or suffix. The returned
	 * java.io.File gives access to the chosen path.
	 */
	public java.io.File createTemporaryFile(java.lang.String prefix);
	public com.lorvetro.compatibility.client.TestDefinition createTestDefinition(java.lang.String name);
	public com.lorvetro.compatibility.client.TestDefinitionFilter createTestDefinitionFilter();
	public com.lorvetro.compatibility.client.TestInstanceFilter createTestInstanceFilter(java.lang.String name);
	public com.lorvetro.compatibility.client.UnitBomFilter createUnitBomFilter();
	public com.lorvetro.compatibility.client.UnitFilter createUnitFilter();
	public com.lorvetro.compatibility.client.UnitHistoryFilter createUnitHistoryFilter();
	public com.lorvetro.compatibility.client.UnitHoldReservationFilter createUnitHoldReservationFilter();
	public com.lorvetro.compatibility.client.UnitQueueHistoryFilter createUnitQueueHistoryFilter();
	/**
	 * Two overloads differ only by the optional initial password. getMinimumPasswordLength returns
	 * the int length that applies to passwords.
	 */
	public com.lorvetro.compatibility.client.User createUser(java.lang.String name);
	public com.lorvetro.compatibility.client.User createUser(java.lang.String name,java.lang.String password);
	public com.lorvetro.compatibility.client.UserFilter createUserFilter();
	public com.lorvetro.compatibility.client.UserSequence createUserSequence(java.lang.String name);
	public com.lorvetro.compatibility.client.UserSequenceFilter createUserSequenceFilter();
	/**
	 * Declared among the factories but returns a Response, not a new object. The second overload
	 * adds the updateProxyBalance flag.
	 */
	public com.lorvetro.compatibility.client.Response getUserTransaction();
	public com.lorvetro.compatibility.client.Response getUserTransaction(boolean updateProxyBalance);
	public com.lorvetro.compatibility.client.WorkCenterFilter createWorkCenterFilter();
	public com.lorvetro.compatibility.client.WorkCenterHistoryFilter createWorkCenterHistoryFilter();
	public com.lorvetro.compatibility.client.WorkCenterClass createWorkCenterClass(java.lang.String name);
	public com.lorvetro.compatibility.client.WorkCenterClassFilter createWorkCenterClassFilter();
	public com.lorvetro.compatibility.client.WorkFlowFilter createWorkFlowFilter();
	public com.lorvetro.compatibility.client.WorkFlowHistoryFilter createWorkFlowHistoryFilter();
	/**
	 * Unlike most named factories, this one requires a revision as well as a name, so the pair
	 * identifies the new WorkFlow.
	 */
	public com.lorvetro.compatibility.client.WorkFlow createWorkFlow(java.lang.String name,java.lang.String revision);
	public com.lorvetro.compatibility.client.WorkInstruction createWorkInstruction();
	public com.lorvetro.compatibility.client.WorkInstructionFilter createWorkInstructionFilter();
	/**
	 * The dialog form returns the Order itself rather than a Response. createWorkOrderFilter
	 * returns OrderFilter, the same type taken by the work-order lookups, by their historical
	 * variants and by both process-order distinct-column methods.
	 */
	public com.lorvetro.compatibility.client.Order createWorkOrderDialog();
	public com.lorvetro.compatibility.client.OrderFilter createWorkOrderFilter();
	public com.lorvetro.compatibility.client.Order createWorkOrder(java.lang.String name);
	/**
	 * cursorAutoMode sets a flag that getCursorAutoMode reads back. cursorDefault and cursorWait
	 * take no arguments.
	 */
	public void cursorAutoMode(boolean mode);
	public void cursorDefault();
	public void cursorWait();
	public com.lorvetro.compatibility.ui.DateTimePicker datePicker();
	/**
	 * The delete… methods return a Response, and most come in pairs where the second overload adds
	 * an AccessPrivilege. For the same object type the two overloads otherwise have identical
	 * parameters.
	 */
	public com.lorvetro.compatibility.client.Response deleteCarrierClass(com.lorvetro.compatibility.client.CarrierClass carrierClass);
	public com.lorvetro.compatibility.client.Response deleteCarrierClass(com.lorvetro.compatibility.client.CarrierClass carrierClass,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response deleteEquipmentClass(com.lorvetro.compatibility.client.EquipmentClass equipmentClass);
	public com.lorvetro.compatibility.client.Response deleteEquipmentClass(com.lorvetro.compatibility.client.EquipmentClass equipmentClass,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public boolean deleteFile(java.lang.String filename);
	/**
	 * Form properties are keyed by a String name, either on an implied form or on a given Form.
	 * getFormProperty and setFormProperty use the same two shapes, so one name reads, writes and
	 * deletes the same entry.
	 */
	public void deleteFormProperty(java.lang.String name);
	public void deleteFormProperty(com.lorvetro.compatibility.ui.Form form,java.lang.String name);
	/**
	 * Lists can be deleted by DsList object or by name, each with an optional AccessPrivilege.
	 * That gives four overloads, all returning Response.
	 */
	public com.lorvetro.compatibility.client.Response deleteList(com.lorvetro.compatibility.client.DsList list);
	public com.lorvetro.compatibility.client.Response deleteList(com.lorvetro.compatibility.client.DsList list,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response deleteList(java.lang.String name);
	public com.lorvetro.compatibility.client.Response deleteList(java.lang.String name,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response deleteLocalPersistentObject(java.lang.String className,java.lang.String name);
	public com.lorvetro.compatibility.client.Response deleteLocalPersistentObject(java.lang.String className,java.lang.String name,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response deletePart(com.lorvetro.compatibility.client.Part part);
	public com.lorvetro.compatibility.client.Response deletePart(com.lorvetro.compatibility.client.Part part,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response deletePartClass(com.lorvetro.compatibility.client.PartClass partClass);
	public com.lorvetro.compatibility.client.Response deleteApplication(com.lorvetro.compatibility.client.Application partClass);
	public com.lorvetro.compatibility.client.Response deleteApplication(com.lorvetro.compatibility.client.Application partClass,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response deletePartClass(com.lorvetro.compatibility.client.PartClass partClass,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	/**
	 * Returns Object, like getProperty, while setProperty takes a key and an Object value. The
	 * three calls work on properties named by a String.
	 */
	public java.lang.Object deleteProperty(java.lang.String name);
	public com.lorvetro.compatibility.client.Response deleteWorkCenterClass(com.lorvetro.compatibility.client.WorkCenterClass workCenterClass);
	public com.lorvetro.compatibility.client.Response deleteWorkCenterClass(com.lorvetro.compatibility.client.WorkCenterClass workCenterClass,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response deleteWorkFlow(com.lorvetro.compatibility.client.WorkFlow workFlow);
	public com.lorvetro.compatibility.client.Response deleteWorkFlow(com.lorvetro.compatibility.client.WorkFlow workFlow,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response deleteWorkInstruction(com.lorvetro.compatibility.client.WorkInstruction workInstruction);
	public com.lorvetro.compatibility.client.Response deleteWorkInstruction(com.lorvetro.compatibility.client.WorkInstruction workInstruction,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	/**
	 * Both the URL and the command are Strings, and nothing is returned, so the caller gets no
	 * signal if the document fails to open.
	 */
	public void displayDocument(java.lang.String url,java.lang.String command);
	/**
	 * dialogError and dialogOk return nothing, while dialogOkCancel, dialogYesNo and
	 * dialogYesNoCancel return an int for the user's choice. The interface declares no constants
	 * for those ints.
	 */
	public void dialogError(java.lang.String message);
	/**
	 * The argument order, message ID then text then String[] arguments, matches the three-argument
	 * createResponseObject. A caller can therefore display the same message it would otherwise
	 * wrap in a Response.
	 */
	public void dialogErrorFromId(java.lang.String messageID,java.lang.String text,java.lang.String[] arguments);
	public void dialogOk(java.lang.String message1,java.lang.String message2);
	public int dialogOkCancel(java.lang.String message1,java.lang.String message2);
	public int dialogYesNo(java.lang.String message1,java.lang.String message2);
	public int dialogYesNoCancel(java.lang.String message1,java.lang.String message2);
	/**
	 * Declared as an on/off pair with enableRuntimeObjectCaching. Neither returns the previous
	 * setting, so a caller that needs to restore it keeps track itself.
	 */
	public void disableRuntimeObjectCaching();
	public com.lorvetro.compatibility.ui.ComboBox dropDown();
	public com.lorvetro.compatibility.ui.ComboBox dropDownList();
	public com.lorvetro.compatibility.ui.Edit edit();
	/**
	 * Both edit dialogs take the unit as a plain Object named entireUnit plus the checklist or
	 * test instance to edit, and return a Response. The view… dialogs further down take similar
	 * arguments but return void.
	 */
	public com.lorvetro.compatibility.client.Response editChecklistDialog(java.lang.Object entireUnit,com.lorvetro.compatibility.client.Checklist checklist);
	public com.lorvetro.compatibility.client.Response editTestInstanceDialog(java.lang.Object entireUnit,com.lorvetro.compatibility.client.TestInstance testIntance);
	public void enableRuntimeObjectCaching();
	public void exec(java.lang.String filename);
	/**
	 * Takes a String array of statements and returns an int array. No connection argument is
	 * given, unlike getOdbcConnection, so where the statements run is left to the implementing
	 * class.
	 */
	public int[] executeStatements(java.lang.String[] statement);
	/**
	 * filterItems compares a raw Vector against a second Vector of values on the named field. type
	 * and caseSensitive are the only switches, and both are plain booleans.
	 */
	public java.util.Vector filterItems(java.util.Vector vector,java.util.Vector item1,java.lang.String fieldName,boolean type,boolean caseSensitive);
	/**
	 * Time bounds are Time objects rather than Strings. Whether the bounds are inclusive is not
	 * fixed by the signature.
	 */
	public java.util.Vector filterItemsByTime(java.util.Vector vector,java.lang.String fieldName,com.lorvetro.compatibility.ui.Time startTime,com.lorvetro.compatibility.ui.Time endTime);
	/**
	 * Formatting takes BigDecimal, boxed Double, primitive double with maxDigits, or Time. Because
	 * formatDouble takes a java.lang.Double, a null argument compiles, while formatNumber's
	 * primitive double cannot be null.
	 */
	public java.lang.String formatBigDecimal(java.math.BigDecimal value);
	public java.lang.String formatDouble(java.lang.Double value);
	public java.lang.String formatLongDate(com.lorvetro.compatibility.ui.Time now);
	public java.lang.String formatLongTime(com.lorvetro.compatibility.ui.Time now);
	public java.lang.String formatNumber(double value,int maximumDigits);
	public java.lang.String formatShortDate(com.lorvetro.compatibility.ui.Time now);
	public java.lang.String formatShortTime(com.lorvetro.compatibility.ui.Time now);
	public java.lang.String formatText(java.lang.String text);
	/**
	 * formatTime has a second overload further down that adds an explicit format String.
	 * stringToTime takes the same kind of format String in the other direction.
	 */
	public java.lang.String formatTime(com.lorvetro.compatibility.ui.Time now);
	public com.lorvetro.compatibility.client.Account getAccountByName(java.lang.String name);
	/**
	 * Activities and libraries both come back as AddOn: getActivityByName and getActivityByKey
	 * here, getLibraryByName and getLibraryByKey later. The same type serves both kinds.
	 */
	public com.lorvetro.compatibility.client.AddOn getActivityByName(java.lang.String name);
	public com.lorvetro.compatibility.client.AddOn getActivityByKey(long key);
	public com.lorvetro.compatibility.client.Application getApplication(java.lang.String name);
	public java.lang.String formatTime(com.lorvetro.compatibility.ui.Time now,java.lang.String format);
	public com.lorvetro.compatibility.ui.Form getActiveDsForm();
	/**
	 * getAll… lookups come in two kinds. Those ending in Names, Numbers or SerialNumbers return
	 * String[], and the rest return a raw Vector of objects. The getLoaded… methods repeat the
	 * same split.
	 */
	public java.util.Vector getAllAccounts();
	public java.util.Vector getAllLocales();
	public java.lang.String[] getAllBoxNames();
	public java.util.Vector getAllBoxes();
	public java.lang.String[] getAllCarrierNames();
	public java.util.Vector getAllCarriers();
	public java.util.Vector getAllEquipment();
	public java.lang.String[] getAllFormNames();
	public java.util.Vector getAllHierarchies();
	public java.util.Vector getAllLists();
	public java.lang.String[] getAllLocationNames();
	public java.util.Vector getAllLocations();
	public java.lang.String[] getAllLotNames();
	public java.util.Vector getAllLots();
	public java.util.Vector getAllOperations();
	public java.util.Vector getAllProductionLines();
	public java.util.Vector getAllProductionQueues();
	public java.lang.String[] getAllRouteNames();
	public java.util.Vector getAllRoutes();
	public java.util.Vector getAllStations();
	public java.lang.String[] getAllSubroutineNames();
	public java.util.Vector getAllResourceRoutes();
	public java.util.Vector getAllTestDefinitions();
	public java.util.Vector getAllWorkCenters();
	public java.lang.String[] getAllWorkFlowNames();
	public java.util.Vector getAllWorkFlows();
	public java.lang.String[] getAllWorkOrderNumbers();
	public java.util.Vector getAllWorkOrders();
	public java.util.Vector getAllUnits();
	public java.util.Vector getAllUsers();
	public java.lang.String[] getAllUnitSerialNumbers();
	public java.lang.String getApplicationServerDomain();
	public java.lang.String getApplicationLoggingFolder();
	/**
	 * Raw SQL text is passed as a String, with an optional int row cap in the second overload of
	 * each. Active and Historical are separate calls rather than a flag. getFilteredArrayData
	 * offers a filter-based route that names its fields in a String array instead.
	 */
	public java.util.Vector getArrayDataFromActive(java.lang.String sql);
	public java.util.Vector getArrayDataFromActive(java.lang.String sql,int maxRows);
	public java.util.Vector getArrayDataFromHistorical(java.lang.String sql);
	public java.util.Vector getArrayDataFromHistorical(java.lang.String sql,int maxRows);
	/**
	 * getBom has two overloads, by name and by name plus revision. The box lookups are interleaved
	 * with them.
	 */
	public com.lorvetro.compatibility.client.BillOfMaterials getBom(java.lang.String name);
	public com.lorvetro.compatibility.client.Box getBoxByKey(long key);
	public com.lorvetro.compatibility.client.Box getBoxByName(java.lang.String name);
	/**
	 * The Vector to search is passed in by the caller, together with the part number, so this
	 * looks inside that collection rather than taking a key or filter.
	 */
	public com.lorvetro.compatibility.client.BomItem getBomItem(java.util.Vector vector,java.lang.String partNumber);
	public com.lorvetro.compatibility.client.BillOfMaterials getBom(java.lang.String name,java.lang.String revision);
	/**
	 * Each control getter takes a name and has a twin that also takes a Form. The one-argument
	 * form names no form, so the two-argument form is how a caller states which Form to search.
	 */
	public com.lorvetro.compatibility.ui.FlatButton getButton(java.lang.String name);
	public com.lorvetro.compatibility.ui.FlatButton getButton(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	public com.lorvetro.compatibility.client.Carrier getCarrier(java.lang.String name);
	public com.lorvetro.compatibility.client.Carrier getCarrierByKey(long key);
	public com.lorvetro.compatibility.client.CarrierClass getCarrierClassByKey(long key);
	public com.lorvetro.compatibility.client.CarrierClass getCarrierClassByName(java.lang.String name);
	/**
	 * Takes a raw Vector, a name and a value typed as Object, and returns a Vector. The value's
	 * type is unconstrained at compile time.
	 */
	public java.util.Vector getCategories(java.util.Vector vector,java.lang.String name,java.lang.Object value);
	public com.lorvetro.compatibility.ui.chart.DsChart getChart(java.lang.String name);
	public com.lorvetro.compatibility.ui.chart.DsChart getChart(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	public com.lorvetro.compatibility.ui.FlatCheckBox getCheckBox(java.lang.String name);
	public com.lorvetro.compatibility.ui.FlatCheckBox getCheckBox(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	/**
	 * Colors can be fetched by int value or by name String. createColor builds a new one from
	 * ints.
	 */
	public com.lorvetro.compatibility.ui.Color getColor(int colorValue);
	public com.lorvetro.compatibility.ui.Color getColor(java.lang.String colorName);
	public com.lorvetro.compatibility.ui.ComboBox getComboBox(java.lang.String name);
	public com.lorvetro.compatibility.ui.ComboBox getComboBox(java.lang.String name,com.lorvetro.compatibility.ui.Form form);	
	/**
	 * Returns a type from the com.lorvetro.smartedit package instead of compatibility.ui, but
	 * otherwise follows the name and optional Form pattern of the other control getters.
	 */
	public com.lorvetro.smartedit.SmartEdit getSmartEdit(java.lang.String name);
	public com.lorvetro.smartedit.SmartEdit getSmartEdit(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	/**
	 * Both this and getExpandedConsumptionVector take the same BomItem and return a raw Vector.
	 * They differ only in name, so the choice between them is the caller's.
	 */
	public java.util.Vector getConsumptionVector(com.lorvetro.compatibility.client.BomItem bom);
	/**
	 * Most getCurrent… methods pair by name with a setCurrent… further down that takes the same
	 * type. Operation and route step are held as Strings rather than objects.
	 */
	public com.lorvetro.compatibility.client.Box getCurrentBox();
	public com.lorvetro.compatibility.client.Carrier getCurrentCarrier();
	public com.lorvetro.compatibility.client.Crew getCurrentCrew();
	public com.lorvetro.compatibility.client.Equipment getCurrentEquipment();
	public java.lang.String getCurrentLocaleName();
	public com.lorvetro.compatibility.client.Lot getCurrentLot();
	/**
	 * The current operation and route step come back as plain Strings.
	 * routeStepAndOperationToOperation and routeStepAndOperationToRouteStep each take a String and
	 * return one of the two names.
	 */
	public java.lang.String getCurrentOperationName();
	public com.lorvetro.compatibility.client.ProductionLine getCurrentProductionLine();
	public com.lorvetro.compatibility.client.ProductionQueue getCurrentProductionQueue();
	public com.lorvetro.compatibility.client.Route getCurrentRoute();
	public java.lang.String getCurrentRouteStepName();
	public com.lorvetro.compatibility.client.Unit getCurrentUnit();
	public com.lorvetro.compatibility.client.User getCurrentUser();
	public com.lorvetro.compatibility.client.WorkCenter getCurrentWorkCenter();
	public com.lorvetro.compatibility.client.WorkFlow getCurrentWorkFlow();
	public com.lorvetro.compatibility.client.Order getCurrentWorkOrder();
	public boolean getCursorAutoMode();
	/**
	 * Database and server facts are exposed as separate calls. getDBInfo returns a DBInfo object,
	 * and getDBTime returns a Time, presumably the database's clock.
	 */
	public java.lang.String getDatabaseName();
	public com.lorvetro.compatibility.ui.DateTimePicker getDateTimePicker(java.lang.String name);
	public com.lorvetro.compatibility.ui.DateTimePicker getDateTimePicker(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	public com.lorvetro.compatibility.client.DBInfo getDBInfo();
	public com.lorvetro.compatibility.ui.Time getDBTime();
	/**
	 * Takes a name and a DCInstanceFilter and returns a raw Vector.
	 * getHistoricalDCInstanceRevisions has the identical parameter list for the historical side.
	 */
	public java.util.Vector getDCInstanceRevisions(java.lang.String name,com.lorvetro.compatibility.client.DCInstanceFilter filter);
	public org.apache.xml.serialize.Printer getDefaultPrinter();
	public com.lorvetro.compatibility.client.DeAnzaForm getDeAnzaForm(java.lang.String name);
	/**
	 * Each getDistinctFiltered…Column takes a column name String and the filter type of its object
	 * and returns a raw Vector. The Historical variants take the same filter types as the live
	 * ones, for example LotFilter in both, so one filter object can be used for both calls.
	 */
	public java.util.Vector getDistinctFilteredAccessPrivilegeColumn(java.lang.String columnName,com.lorvetro.compatibility.client.AccessPrivilegeFilter filter);
	public java.util.Vector getDistinctFilteredBoxColumn(java.lang.String columnName,com.lorvetro.compatibility.client.BoxFilter filter);
	public java.util.Vector getDistinctFilteredBoxHistoryColumn(java.lang.String columnName,com.lorvetro.compatibility.client.BoxHistoryFilter filter);
	public java.util.Vector getDistinctFilteredBoxQueueHistoryColumn(java.lang.String columnName,com.lorvetro.compatibility.client.BoxQueueHistoryFilter filter);
	public java.util.Vector getDistinctFilteredCarrierClassColumn(java.lang.String columnName,com.lorvetro.compatibility.client.CarrierClassFilter filter);
	public java.util.Vector getDistinctFilteredDCInstanceColumn(java.lang.String columnName,com.lorvetro.compatibility.client.DCInstanceFilter filter);
	public java.util.Vector getDistinctFilteredEquipmentColumn(java.lang.String columnName,com.lorvetro.compatibility.client.EquipmentFilter filter);
	public java.util.Vector getDistinctFilteredEquipmentClassColumn(java.lang.String columnName,com.lorvetro.compatibility.client.EquipmentClassFilter filter);
	public java.util.Vector getDistinctFilteredEquipmentHistoryColumn(java.lang.String columnName,com.lorvetro.compatibility.client.EquipmentHistoryFilter filter);
	public java.util.Vector getDistinctFilteredHistoricalBoxColumn(java.lang.String columnName,com.lorvetro.compatibility.client.BoxFilter filter);
	public java.util.Vector getDistinctFilteredHistoricalBoxHistoryColumn(java.lang.String columnName,com.lorvetro.compatibility.client.BoxHistoryFilter filter);
	public java.util.Vector getDistinctFilteredHistoricalBoxQueueHistoryColumn(java.lang.String columnName,com.lorvetro.compatibility.client.BoxQueueHistoryFilter filter);
	public java.util.Vector getDistinctFilteredHistoricalDCInstanceColumn(java.lang.String columnName,com.lorvetro.compatibility.client.DCInstanceFilter filter);
	public java.util.Vector getDistinctFilteredHistoricalLotColumn(java.lang.String columnName,com.lorvetro.compatibility.client.LotFilter filter);
	public java.util.Vector getDistinctFilteredHistoricalTestInstanceColumn(java.lang.String columnName,com.lorvetro.compatibility.client.TestInstanceFilter filter);
	public java.util.Vector getDistinctFilteredHistoricalUnitColumn(java.lang.String columnName,com.lorvetro.compatibility.client.UnitFilter filter);
	public java.util.Vector getDistinctFilteredHistoricalUnitHistoryColumn(java.lang.String columnName,com.lorvetro.compatibility.client.UnitHistoryFilter filter);
	public java.util.Vector getDistinctFilteredHistoricalUnitQueueHistoryColumn(java.lang.String columnName,com.lorvetro.compatibility.client.UnitQueueHistoryFilter filter);
	public java.util.Vector getDistinctFilteredHistoricalWorkOrderColumn(java.lang.String columnName,com.lorvetro.compatibility.client.OrderFilter filter);
	public java.util.Vector getDistinctFilteredLotColumn(java.lang.String columnName,com.lorvetro.compatibility.client.LotFilter filter);
	public java.util.Vector getDistinctFilteredPartColumn(java.lang.String columnName,com.lorvetro.compatibility.client.PartFilter filter);
	public java.util.Vector getDistinctFilteredPartClassColumn(java.lang.String columnName,com.lorvetro.compatibility.client.PartClassFilter filter);
	public java.util.Vector getDistinctFilteredProductionLineColumn(java.lang.String columnName,com.lorvetro.compatibility.client.ProductionLineFilter filter);
	public java.util.Vector getDistinctFilteredProductionLineHistoryColumn(java.lang.String columnName,com.lorvetro.compatibility.client.ProductionLineHistoryFilter filter);
	public java.util.Vector getDistinctFilteredProductionQueueColumn(java.lang.String columnName,com.lorvetro.compatibility.client.ProductionQueueFilter filter);
	public java.util.Vector getDistinctFilteredTestInstanceColumn(java.lang.String columnName,com.lorvetro.compatibility.client.TestInstanceFilter filter);
	public java.util.Vector getDistinctFilteredUnitColumn(java.lang.String columnName,com.lorvetro.compatibility.client.UnitFilter filter);
	public java.util.Vector getDistinctFilteredUnitHistoryColumn(java.lang.String columnName,com.lorvetro.compatibility.client.UnitHistoryFilter filter);
	public java.util.Vector getDistinctFilteredUnitQueueHistoryColumn(java.lang.String columnName,com.lorvetro.compatibility.client.UnitQueueHistoryFilter filter);
	public java.util.Vector getDistinctFilteredUserColumn(java.lang.String columnName,com.lorvetro.compatibility.client.UserFilter filter);
	public java.util.Vector getDistinctFilteredUserGroupColumn(java.lang.String columnName,com.lorvetro.compatibility.client.UserGroupFilter filter);
	public java.util.Vector getDistinctFilteredWorkCenterColumn(java.lang.String columnName,com.lorvetro.compatibility.client.WorkCenterFilter filter);
	public java.util.Vector getDistinctFilteredWorkCenterHistoryColumn(java.lang.String columnName,com.lorvetro.compatibility.client.WorkCenterHistoryFilter filter);
	public java.util.Vector getDistinctFilteredWorkCenterClassColumn(java.lang.String columnName,com.lorvetro.compatibility.client.WorkCenterClassFilter filter);
	public java.util.Vector getDistinctFilteredWorkOrderColumn(java.lang.String columnName,com.lorvetro.compatibility.client.OrderFilter filter);
	public com.lorvetro.compatibility.client.DsImage getDsImage(java.lang.String name);
	public com.lorvetro.compatibility.ui.Edit getEdit(java.lang.String name);
	public com.lorvetro.compatibility.ui.Edit getEdit(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	public com.lorvetro.compatibility.ui.EmbeddedForm getEmbeddedForm(java.lang.String name);
	public com.lorvetro.compatibility.ui.EmbeddedForm getEmbeddedForm(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	public com.lorvetro.compatibility.client.Equipment getEquipmentByKey(long key);
	public com.lorvetro.compatibility.client.Equipment getEquipmentByName(java.lang.String name);
	public com.lorvetro.compatibility.client.EquipmentClass getEquipmentClassByKey(long key);
	public com.lorvetro.compatibility.client.EquipmentClass getEquipmentClassByName(java.lang.String name);
	public java.util.Vector getExpandedConsumptionVector(com.lorvetro.compatibility.client.BomItem bom);
	/**
	 * Three overloads add a pattern String and then a recursive flag. All return a raw Vector.
	 */
	public java.util.Vector getFilesInDirectory(java.lang.String directory);
	public java.util.Vector getFilesInDirectory(java.lang.String directory,java.lang.String pattern);
	public java.util.Vector getFilesInDirectory(java.lang.String directory,java.lang.String pattern,boolean recursive);
	/**
	 * Returns a NamedFilter by name. createNamedFilterFilter builds the filter used to look such
	 * filters up.
	 */
	public com.lorvetro.compatibility.client.NamedFilter getFilterByName(java.lang.String name);
	/**
	 * For most object types the filter lookups come as a count method returning int and a list
	 * method returning a raw Vector, both taking the same filter type. The count can therefore be
	 * taken with the same filter before the list is fetched. MasterRecipe, ProcessBom and
	 * TemplateRecipe counts return long instead.
	 */
	public int getFilteredAccessPrivilegeCount(com.lorvetro.compatibility.client.AccessPrivilegeFilter filter);
	public java.util.Vector getFilteredAccessPrivileges(com.lorvetro.compatibility.client.AccessPrivilegeFilter filter);
	public int getFilteredAccountCount(com.lorvetro.compatibility.client.AccountFilter filter);
	public java.util.Vector getFilteredAccounts(com.lorvetro.compatibility.client.AccountFilter filter);
	public int getFilteredApplicationCount(com.lorvetro.compatibility.client.ApplicationFilter filter);
	public java.util.Vector getFilteredApplications(com.lorvetro.compatibility.client.ApplicationFilter filter);
	/**
	 * Takes the general Filter type plus a String array of field names. The result is a raw
	 * Vector, with the same compile-time typing as getArrayDataFromActive.
	 */
	public java.util.Vector getFilteredArrayData(java.lang.String[] fieldNames,com.lorvetro.compatibility.client.Filter filter);
	public int getFilteredBomCount(com.lorvetro.compatibility.client.BomFilter filter);
	public java.util.Vector getFilteredBoms(com.lorvetro.compatibility.client.BomFilter filter);
	public java.util.Vector getFilteredBoxHistory(com.lorvetro.compatibility.client.BoxHistoryFilter filter);
	public int getFilteredBoxHistoryCount(com.lorvetro.compatibility.client.BoxHistoryFilter filter);
	public java.util.Vector getFilteredBoxQueueHistory(com.lorvetro.compatibility.client.BoxQueueHistoryFilter filter);
	public int getFilteredBoxQueueHistoryCount(com.lorvetro.compatibility.client.BoxQueueHistoryFilter filter);	
	public java.util.Vector getFilteredBoxes(com.lorvetro.compatibility.client.BoxFilter filter);
	public int getFilteredBoxCount(com.lorvetro.compatibility.client.BoxFilter filter);
	public int getFilteredCarrierCount(com.lorvetro.compatibility.client.CarrierFilter filter);
	public java.util.Vector getFilteredCarriers(com.lorvetro.compatibility.client.CarrierFilter filter);
	public int getFilteredCarrierClassCount(com.lorvetro.compatibility.client.CarrierClassFilter filter);
	public java.util.Vector getFilteredCarrierClasses(com.lorvetro.compatibility.client.CarrierClassFilter filter);
	public java.util.Vector getFilteredEquipment(com.lorvetro.compatibility.client.EquipmentFilter filter);
	public int getFilteredEquipmentCount(com.lorvetro.compatibility.client.EquipmentFilter filter);
	public int getFilteredEquipmentClassCount(com.lorvetro.compatibility.client.EquipmentClassFilter filter);
	public java.util.Vector getFilteredEquipmentClasses(com.lorvetro.compatibility.client.EquipmentClassFilter filter);
	public java.util.Vector getFilteredEquipmentHistory(com.lorvetro.compatibility.client.EquipmentHistoryFilter filter);
	public int getFilteredEquipmentHistoryCount(com.lorvetro.compatibility.client.EquipmentHistoryFilter filter);
	/**
	 * Flexible state models and FSM configurations are declared here with list methods only. No
	 * count method taking these filter types appears here.
	 */
	public java.util.Vector getFilteredFlexibleStateModels(com.lorvetro.compatibility.client.FlexibleStateModelFilter modelFilter);
	public java.util.Vector getFilteredFSMConfigurations(com.lorvetro.compatibility.client.FSMConfigurationFilter configFilter);
	public int getFilteredHierarchyCount(com.lorvetro.compatibility.client.HierarchyFilter filter);
	public java.util.Vector getFilteredHierarchies(com.lorvetro.compatibility.client.HierarchyFilter filter);
	public int getFilteredHistoricalBoxCount(com.lorvetro.compatibility.client.BoxFilter filter);
	public java.util.Vector getFilteredHistoricalBoxHistory(com.lorvetro.compatibility.client.BoxHistoryFilter filter);
	public int getFilteredHistoricalBoxHistoryCount(com.lorvetro.compatibility.client.BoxHistoryFilter filter);
	public java.util.Vector getFilteredHistoricalBoxQueueHistory(com.lorvetro.compatibility.client.BoxQueueHistoryFilter filter);
	public int getFilteredHistoricalBoxQueueHistoryCount(com.lorvetro.compatibility.client.BoxQueueHistoryFilter filter);
	public java.util.Vector getFilteredHistoricalBoxes(com.lorvetro.compatibility.client.BoxFilter filter);
	public int getFilteredHistoricalDCInstanceCount(com.lorvetro.compatibility.client.DCInstanceFilter filter);
	public java.util.Vector getFilteredHistoricalDCInstances(com.lorvetro.compatibility.client.DCInstanceFilter filter);
	public int getFilteredHistoricalLotCount(com.lorvetro.compatibility.client.LotFilter filter);
	public java.util.Vector getFilteredHistoricalLotHistory(com.lorvetro.compatibility.client.LotHistoryFilter filter);
	public java.util.Vector getFilteredHistoricalLotQueueHistory(com.lorvetro.compatibility.client.LotQueueHistoryFilter filter);
	public java.util.Vector getFilteredHistoricalLots(com.lorvetro.compatibility.client.LotFilter filter);
	/**
	 * The historical lot and unit lookups also accept the BOM filter types, LotBomFilter and
	 * UnitBomFilter. The live getFilteredLots and getFilteredUnits have the same overloads.
	 */
	public java.util.Vector getFilteredHistoricalLots(com.lorvetro.compatibility.client.LotBomFilter filter);
	public int getFilteredHistoricalTestInstanceCount(com.lorvetro.compatibility.client.TestInstanceFilter filter);
	public java.util.Vector getFilteredHistoricalTestInstances(com.lorvetro.compatibility.client.TestInstanceFilter filter);
	public int getFilteredHistoricalUnitCount(com.lorvetro.compatibility.client.UnitFilter filter);
	public java.util.Vector getFilteredHistoricalUnitHistory(com.lorvetro.compatibility.client.UnitHistoryFilter filter);
	public int getFilteredHistoricalUnitHistoryCount(com.lorvetro.compatibility.client.UnitHistoryFilter filter);
	public java.util.Vector getFilteredHistoricalUnitQueueHistory(com.lorvetro.compatibility.client.UnitQueueHistoryFilter filter);
	public int getFilteredHistoricalUnitQueueHistoryCount(com.lorvetro.compatibility.client.UnitQueueHistoryFilter filter);
	public java.util.Vector getFilteredHistoricalUnits(com.lorvetro.compatibility.client.UnitFilter filter);
	public java.util.Vector getFilteredHistoricalUnits(com.lorvetro.compatibility.client.UnitBomFilter filter);
	public int getFilteredHistoricalWorkOrderCount(com.lorvetro.compatibility.client.OrderFilter filter);
	public java.util.Vector getFilteredHistoricalWorkOrders(com.lorvetro.compatibility.client.OrderFilter filter);
	public int getFilteredImageCount(com.lorvetro.compatibility.client.ImageFilter filter);
	public java.util.Vector getFilteredImages(com.lorvetro.compatibility.client.ImageFilter filter);
	public int getFilteredListCount(com.lorvetro.compatibility.client.ListFilter filter);
	public java.util.Vector getFilteredLists(com.lorvetro.compatibility.client.ListFilter filter);
	public int getFilteredLocationCount(com.lorvetro.compatibility.client.LocationFilter filter);
	public java.util.Vector getFilteredLocations(com.lorvetro.compatibility.client.LocationFilter filter);
	public int getFilteredLotCount(com.lorvetro.compatibility.client.LotFilter filter);
	public java.util.Vector getFilteredLotHistory(com.lorvetro.compatibility.client.LotHistoryFilter filter);
	public int getFilteredLotHistoryCount(com.lorvetro.compatibility.client.LotHistoryFilter filter);
	public java.util.Vector getFilteredLotQueueHistory(com.lorvetro.compatibility.client.LotQueueHistoryFilter filter);
	public int getFilteredLotQueueHistoryCount(com.lorvetro.compatibility.client.LotQueueHistoryFilter filter);
	/**
	 * Singular in name but returns a raw Vector like the other list lookups.
	 */
	public java.util.Vector getFilteredLocale(com.lorvetro.compatibility.client.LocaleFilter filter);
	public java.util.Vector getFilteredLots(com.lorvetro.compatibility.client.LotFilter filter);
	public java.util.Vector getFilteredLots(com.lorvetro.compatibility.client.LotBomFilter filter);
	public int getFilteredMessagesCount(com.lorvetro.compatibility.client.MessagesFilter filter);
	public java.util.Vector getFilteredMessages(com.lorvetro.compatibility.client.MessagesFilter filter);
	public int getFilteredOperationCount(com.lorvetro.compatibility.client.OperationFilter filter);
	public java.util.Vector getFilteredOperations(com.lorvetro.compatibility.client.OperationFilter filter);
	public int getFilteredParameterCount(com.lorvetro.compatibility.client.ParameterFilter filter);
	public java.util.Vector getFilteredParameters(com.lorvetro.compatibility.client.ParameterFilter filter);
	public int getFilteredPartCount(com.lorvetro.compatibility.client.PartFilter filter);
	public java.util.Vector getFilteredParts(com.lorvetro.compatibility.client.PartFilter filter);
	public int getFilteredPartClassCount(com.lorvetro.compatibility.client.PartClassFilter filter);
	public java.util.Vector getFilteredPartClasses(com.lorvetro.compatibility.client.PartClassFilter filter);
	public java.util.Vector getFilteredProductionLines(com.lorvetro.compatibility.client.ProductionLineFilter filter);
	public int getFilteredProductionLineCount(com.lorvetro.compatibility.client.ProductionLineFilter filter);
	public java.util.Vector getFilteredProductionLineHistory(com.lorvetro.compatibility.client.ProductionLineHistoryFilter filter);
	public int getFilteredProductionLineHistoryCount(com.lorvetro.compatibility.client.ProductionLineHistoryFilter filter);
	public int getFilteredProductionQueueCount(com.lorvetro.compatibility.client.ProductionQueueFilter filter);
	public java.util.Vector getFilteredProductionQueues(com.lorvetro.compatibility.client.ProductionQueueFilter filter);
	public int getFilteredResourceConditionCount(com.lorvetro.compatibility.client.ResourceConditionFilter filter);
	public java.util.Vector getFilteredResourceConditions(com.lorvetro.compatibility.client.ResourceConditionFilter filter);
	public int getFilteredResourceRouteCount(com.lorvetro.compatibility.client.ResourceRouteFilter filter);
	public java.util.Vector getFilteredResourceRoutes(com.lorvetro.compatibility.client.ResourceRouteFilter filter);
	public int getFilteredRouteCount(com.lorvetro.compatibility.client.RouteFilter filter);
	public java.util.Vector getFilteredRoutes(com.lorvetro.compatibility.client.RouteFilter filter);
	public int getFilteredStationCount(com.lorvetro.compatibility.client.StationFilter filter);
	public java.util.Vector getFilteredStations(com.lorvetro.compatibility.client.StationFilter filter);
	public int getFilteredTestDefinitionCount(com.lorvetro.compatibility.client.TestDefinitionFilter filter);
	public java.util.Vector getFilteredTestDefinitions(com.lorvetro.compatibility.client.TestDefinitionFilter filter);
	public int getFilteredTestInstanceCount(com.lorvetro.compatibility.client.TestInstanceFilter filter);
	public java.util.Vector getFilteredTestInstances(com.lorvetro.compatibility.client.TestInstanceFilter filter);
	public int getFilteredUnitCount(com.lorvetro.compatibility.client.UnitFilter filter);
	public java.util.Vector getFilteredUnitHistory(com.lorvetro.compatibility.client.UnitHistoryFilter filter);
	public int getFilteredUnitHistoryCount(com.lorvetro.compatibility.client.UnitHistoryFilter filter);
	public java.util.Vector getFilteredUnitQueueHistory(com.lorvetro.compatibility.client.UnitQueueHistoryFilter filter);
	public int getFilteredUnitQueueHistoryCount(com.lorvetro.compatibility.client.UnitQueueHistoryFilter filter);
	public java.util.Vector getFilteredUnits(com.lorvetro.compatibility.client.UnitFilter filter);
	public java.util.Vector getFilteredUnits(com.lorvetro.compatibility.client.UnitBomFilter filter);
	/**
	 * A third getFilteredUnits overload takes a UnitHoldReservationFilter. It still returns a
	 * Vector, as do the two other overloads.
	 */
	public java.util.Vector getFilteredUnits(com.lorvetro.compatibility.client.UnitHoldReservationFilter filter);
	public int getFilteredUserCount(com.lorvetro.compatibility.client.UserFilter filter);
	public java.util.Vector getFilteredUsers(com.lorvetro.compatibility.client.UserFilter filter);
	public int getFilteredUserGroupCount(com.lorvetro.compatibility.client.UserGroupFilter filter);
	public java.util.Vector getFilteredUserGroups(com.lorvetro.compatibility.client.UserGroupFilter filter);
	public int getFilteredUserSequenceCount(com.lorvetro.compatibility.client.UserSequenceFilter filter);
	public java.util.Vector getFilteredUserSequences(com.lorvetro.compatibility.client.UserSequenceFilter filter);
	public java.util.Vector getFilteredWorkCenters(com.lorvetro.compatibility.client.WorkCenterFilter filter);
	public int getFilteredWorkCenterCount(com.lorvetro.compatibility.client.WorkCenterFilter filter);
	public java.util.Vector getFilteredWorkCenterHistory(com.lorvetro.compatibility.client.WorkCenterHistoryFilter filter);
	public int getFilteredWorkCenterHistoryCount(com.lorvetro.compatibility.client.WorkCenterHistoryFilter filter);
	public int getFilteredWorkCenterClassCount(com.lorvetro.compatibility.client.WorkCenterClassFilter filter);
	public java.util.Vector getFilteredWorkCenterClasses(com.lorvetro.compatibility.client.WorkCenterClassFilter filter);
	public int getFilteredWorkFlowCount(com.lorvetro.compatibility.client.WorkFlowFilter filter);
	public java.util.Vector getFilteredWorkFlows(com.lorvetro.compatibility.client.WorkFlowFilter filter);
	public java.util.Vector getFilteredWorkFlowHistory(com.lorvetro.compatibility.client.WorkFlowHistoryFilter filter);
	public int getFilteredWorkFlowHistoryCount(com.lorvetro.compatibility.client.WorkFlowHistoryFilter filter);
	public int getFilteredWorkInstructionCount(com.lorvetro.compatibility.client.WorkInstructionFilter filter);
	public java.util.Vector getFilteredWorkInstructions(com.lorvetro.compatibility.client.WorkInstructionFilter filter);
	public int getFilteredWorkOrderCount(com.lorvetro.compatibility.client.OrderFilter filter);
	public java.util.Vector getFilteredWorkOrders(com.lorvetro.compatibility.client.OrderFilter filter);
	public com.lorvetro.compatibility.ui.Form getForm(java.lang.String name);
	public java.lang.Object getFormProperty(java.lang.String name);
	public java.lang.Object getFormProperty(com.lorvetro.compatibility.ui.Form form,java.lang.String name);
	public com.lorvetro.compatibility.ui.grid.DsGrid getGrid(java.lang.String name);
	public com.lorvetro.compatibility.ui.grid.DsGrid getGrid(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	/**
	 * Takes the DsGrid and returns a ColumnDefinition array. createGridColumnDefinitionArray
	 * produces an array of that same type.
	 */
	public com.lorvetro.compatibility.ui.grid.ColumnDefinition[] getGridColumnDefintionsFromDialog(com.lorvetro.compatibility.ui.grid.DsGrid grid);
	public com.lorvetro.compatibility.ui.GroupBox getGroupBox(java.lang.String name);
	public com.lorvetro.compatibility.ui.GroupBox getGroupBox(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	public com.lorvetro.compatibility.client.Hierarchy getHierarchy(java.lang.String name);
	public com.lorvetro.compatibility.ui.HTMLControl getHtmlControl(java.lang.String name);
	public com.lorvetro.compatibility.ui.HTMLControl getHtmlControl(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	/**
	 * The historical lookups pass asOf as a String rather than a Time, so its format is not
	 * checked by the compiler. In most pairs the form without asOf returns a Vector and the form
	 * with asOf returns a single object.
	 */
	public com.lorvetro.compatibility.client.AccessPrivilege getHistoricalAccessPrivilegeByKey(long key,java.lang.String asOf);
	public com.lorvetro.compatibility.client.AccessPrivilege getHistoricalAccessPrivilegeByName(java.lang.String name,java.lang.String asOf);
	public java.util.Vector getHistoricalAccessPrivilegesByName(java.lang.String name);
	public com.lorvetro.compatibility.client.Box getHistoricalBoxByKey(long key,java.lang.String asOf);
	public com.lorvetro.compatibility.client.Box getHistoricalBoxByName(java.lang.String name,java.lang.String asOf);
	public java.util.Vector getHistoricalBoxesByName(java.lang.String name);
	public com.lorvetro.compatibility.client.CarrierClass getHistoricalCarrierClassByKey(long key,java.lang.String asOf);
	public com.lorvetro.compatibility.client.CarrierClass getHistoricalCarrierClassByName(java.lang.String name,java.lang.String asOf);
	public java.util.Vector getHistoricalCarrierClassesByName(java.lang.String name);
	public java.util.Vector getHistoricalDCInstanceRevisions(java.lang.String name,com.lorvetro.compatibility.client.DCInstanceFilter filter);
	public com.lorvetro.compatibility.client.EquipmentClass getHistoricalEquipmentClassByKey(long key,java.lang.String asOf);
	public com.lorvetro.compatibility.client.EquipmentClass getHistoricalEquipmentClassByName(java.lang.String name,java.lang.String asOf);
	public java.util.Vector getHistoricalEquipmentClassesByName(java.lang.String name);
	public com.lorvetro.compatibility.client.Lot getHistoricalLotByKey(long key,java.lang.String asOf);
	public java.util.Vector getHistoricalLotByName(java.lang.String name);
	public com.lorvetro.compatibility.client.Lot getHistoricalLotByName(java.lang.String name,java.lang.String asOf);
	/**
	 * The three getHistoricalPart overloads narrow in steps. By key with asOf, they return one
	 * Part. By part number with asOf, a Vector. By part number, revision and asOf, one Part again.
	 * Adding the revision is what makes the String form return a single object.
	 */
	public com.lorvetro.compatibility.client.Part getHistoricalPart(long key,java.lang.String asOf);
	public java.util.Vector getHistoricalPart(java.lang.String partNumber,java.lang.String asOf);
	public com.lorvetro.compatibility.client.Part getHistoricalPart(java.lang.String partNumber,java.lang.String revision,java.lang.String asOf);
	public com.lorvetro.compatibility.client.PartClass getHistoricalPartClassByKey(long key,java.lang.String asOf);
	public com.lorvetro.compatibility.client.PartClass getHistoricalPartClassByName(java.lang.String name,java.lang.String asOf);
	public java.util.Vector getHistoricalPartClassesByName(java.lang.String name);
	public com.lorvetro.compatibility.client.Unit getHistoricalUnitByKey(long key,java.lang.String asOf);
	/**
	 * With only a serial number the result is a Vector. Adding the part number and asOf returns a
	 * single Unit. getHistoricalUnitWithLatestLifecycle returns a single Unit from serial and part
	 * number with no asOf at all.
	 */
	public java.util.Vector getHistoricalUnitBySerialNumber(java.lang.String serialNumber);
	public com.lorvetro.compatibility.client.Unit getHistoricalUnitBySerialNumber(java.lang.String serialNumber,java.lang.String partNumber,java.lang.String asOf);
	public com.lorvetro.compatibility.client.Unit getHistoricalUnitWithLatestLifecycle(java.lang.String serialNumber,java.lang.String partNumber);
	public com.lorvetro.compatibility.client.UserGroup getHistoricalUserGroupByKey(long key,java.lang.String asOf);
	public java.util.Vector getHistoricalUserGroupsByName(java.lang.String name);
	public com.lorvetro.compatibility.client.UserGroup getHistoricalUserGroupByName(java.lang.String name,java.lang.String asOf);
	public com.lorvetro.compatibility.client.WorkCenterClass getHistoricalWorkCenterClassByKey(long key,java.lang.String asOf);
	public com.lorvetro.compatibility.client.WorkCenterClass getHistoricalWorkCenterClassByName(java.lang.String name,java.lang.String asOf);
	public java.util.Vector getHistoricalWorkCenterClassesByName(java.lang.String name);
	/**
	 * The single-object overload takes its second String under the name date rather than asOf. It
	 * follows the same pattern, though: the one-argument form returns a Vector and the
	 * two-argument form an Order.
	 */
	public java.util.Vector getHistoricalWorkOrder(java.lang.String workOrderNumber);
	public com.lorvetro.compatibility.client.Order getHistoricalWorkOrder(java.lang.String workOrderNumber,java.lang.String date);
	/**
	 * Returns a javax.swing.ImageIcon for a path String. getDsImage returns the client DsImage
	 * type by name.
	 */
	public javax.swing.ImageIcon getImage(java.lang.String path);
	/**
	 * getIncompleteLots and getIncompleteOrderItems each have a one-String and a two-String
	 * overload. Both return a raw Vector.
	 */
	public java.util.Vector getIncompleteLots(java.lang.String identifier);
	public java.util.Vector getIncompleteLots(java.lang.String part,java.lang.String name);
	public java.util.Vector getIncompleteOrderItems(java.lang.String workOrderNumber);
	public java.util.Vector getIncompleteOrderItems(java.lang.String workOrderNumber,java.lang.String partNumber);
	public com.lorvetro.compatibility.ui.FlatLabel getLabel(java.lang.String name);
	public com.lorvetro.compatibility.ui.FlatLabel getLabel(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	/**
	 * Returns a Response without arguments. It is the only call declared here that gives one back
	 * without an operation being passed in.
	 */
	public com.lorvetro.compatibility.client.Response getLastResponse();
	public com.lorvetro.compatibility.client.AddOn getLibraryByName(java.lang.String name);
	public com.lorvetro.compatibility.client.AddOn getLibraryByKey(long key);
	public com.lorvetro.compatibility.client.DsList getList(java.lang.String name);
	public com.lorvetro.compatibility.ui.ListBox getListBox(java.lang.String name);
	public com.lorvetro.compatibility.ui.ListBox getListBox(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	/**
	 * message1 is a String while the other prompts are typed Object, so a caller may pass a Vector
	 * or other value there. The user's selection comes back as a String.
	 */
	public java.lang.String getListSelectionDialog(java.lang.String message1,java.lang.Object message2,java.lang.Object message3);
	public java.lang.String getListSelectionDialog(java.lang.String message1,java.lang.Object message2);
	/**
	 * getLoaded… repeats the getAll… split: Names, Numbers and SerialNumbers forms return String[]
	 * and the rest return a raw Vector.
	 */
	public java.util.Vector getLoadedBatches();
	public java.lang.String[] getLoadedBoxNames();
	public java.util.Vector getLoadedBoxes();
	public java.lang.String[] getLoadedCarrierNames();
	public java.util.Vector getLoadedCarriers();
	public java.util.Vector getLoadedControlRecipes();
	public java.lang.String[] getLoadedLocationNames();
	public java.util.Vector getLoadedLocations();
	public java.lang.String[] getLoadedLotNames();
	public java.util.Vector getLoadedLots();
	public java.util.Vector getLoadedOperations();
	public java.util.Vector getLoadedOrderSteps();
	public java.lang.String[] getLoadedRouteNames();
	public java.util.Vector getLoadedRoutes();
	public java.util.Vector getLoadedSublots();
	public java.util.Vector getLoadedWorkFlows();
	public java.lang.String[] getLoadedWorkOrderNumbers();
	public java.util.Vector getLoadedWorkOrders();
	public java.util.Vector getLoadedUnits();
	public java.util.Vector getLoadedUsers();
	public java.lang.String[] getLoadedUnitSerialNumbers();
	/**
	 * Returns a Response rather than a Vector, unlike the other filter lookups. The matching
	 * objects therefore come back inside that Response.
	 */
	public com.lorvetro.compatibility.client.Response getLocalFilteredPersistentObjectVector(com.lorvetro.compatibility.client.DsPersistentObjectFilter filter);
	public com.lorvetro.compatibility.client.Location getLocation(java.lang.String name);
	public com.lorvetro.compatibility.client.Lot getLotByKey(long key);
	public com.lorvetro.compatibility.client.Lot getLotByName(java.lang.String name);
	/**
	 * Both …At… lookups take a leading String and a Route. getLotsByNameAtStep then takes a Step,
	 * ProductionLine and WorkCenter, while getLotsByNameAtQueue takes a Queue, ProductionLine and
	 * ProductionQueue, whatever the parameters are called. The three …OnRoute lookups below take
	 * just the String and the Route.
	 */
	public java.util.Vector getLotsByNameAtStep(java.lang.String key,com.lorvetro.compatibility.client.Route lotName,com.lorvetro.compatibility.client.Step part,com.lorvetro.compatibility.client.ProductionLine route,com.lorvetro.compatibility.client.WorkCenter revision);
	public java.util.Vector getLotsByNameAtQueue(java.lang.String key,com.lorvetro.compatibility.client.Route lotName,com.lorvetro.compatibility.client.Queue part,com.lorvetro.compatibility.client.ProductionLine route,com.lorvetro.compatibility.client.ProductionQueue revision);
	public java.util.Vector getClosedLotsByNameOnRoute(java.lang.String key,com.lorvetro.compatibility.client.Route lotName);
	public java.util.Vector getFinishedLotsByNameOnRoute(java.lang.String key,com.lorvetro.compatibility.client.Route lotName);
	public java.util.Vector getShippedLotsByNameOnRoute(java.lang.String key,com.lorvetro.compatibility.client.Route lotName);
	/**
	 * getMessages returns DsMessages, the type the first createMessageFromID overload takes.
	 * getMessage instead names the message file by String, and getFirstLocalizedErrorMessage reads
	 * a message out of a Response.
	 */
	public com.lorvetro.compatibility.client.DsMessages getMessages(java.lang.String name);
	public java.lang.String getMessage(java.lang.String messageID,java.lang.String fileName);
	public java.lang.String getFirstLocalizedErrorMessage(com.lorvetro.compatibility.client.Response response);
	public java.lang.String getLocalizedErrorMessageByCode(java.lang.String messageID);
	public int getMinimumPasswordLength();
	/**
	 * Returns a java.sql.Connection, either from a Properties object or from a user and password
	 * pair. Like any JDBC Connection, it holds a database resource until closed.
	 */
	public java.sql.Connection getOdbcConnection(java.lang.String name,java.util.Properties properties);
	public java.sql.Connection getOdbcConnection(java.lang.String name,java.lang.String user,java.lang.String password);
	public com.lorvetro.compatibility.client.Operation getOperation(java.lang.String name);
	/**
	 * Reads the AccessPrivilege set by setOverrideSemanticPropertyAccessPrivilege.
	 * clearOverrideSemanticPropertyAccessPrivilege resets it.
	 */
	public com.lorvetro.compatibility.client.AccessPrivilege getOverrideSemanticPropertyAccessPrivilege();
	/**
	 * getPart comes in three overloads: by long key, by part number and by part number with
	 * revision. getPartByExtendedRevision gives a fourth path that takes an extended revision
	 * String.
	 */
	public com.lorvetro.compatibility.client.Part getPart(long key);
	public com.lorvetro.compatibility.client.Part getPartByExtendedRevision(java.lang.String partNumber,java.lang.String extendedRevision);
	/**
	 * The …ByExtendedRevision lookups for process BOM, route and master recipe share the Part
	 * version's shape: a name String followed by an extendedRevision String.
	 */
	public com.lorvetro.compatibility.client.ProcessBillOfMaterials getProcessBomByExtendedRevision(java.lang.String partNumber,java.lang.String extendedRevision);
	public com.lorvetro.compatibility.client.Route getRouteByExtendedRevision(java.lang.String routeName,java.lang.String extendedRevision);
	public com.lorvetro.compatibility.client.MasterRecipe getMasterRecipeByExtendedRevision(java.lang.String masterRecipeName,java.lang.String extendedRevision);
	public com.lorvetro.compatibility.client.Part getPart(java.lang.String partNumber);
	public com.lorvetro.compatibility.client.Part getPart(java.lang.String partNumber,java.lang.String revision);
	public com.lorvetro.compatibility.client.PartClass getPartClassByKey(long key);
	public com.lorvetro.compatibility.client.PartClass getPartClassByName(java.lang.String name);
	public com.lorvetro.compatibility.ui.PictureBox getPictureBox(java.lang.String name);
	public com.lorvetro.compatibility.ui.PictureBox getPictureBox(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	public com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler getPlantScheduler(java.lang.String name);
	public com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler getPlantScheduler(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	public com.lorvetro.compatibility.client.ProductionLine getProductionLineByKey(long key);
	public com.lorvetro.compatibility.client.ProductionLine getProductionLineByName(java.lang.String name);
	public com.lorvetro.compatibility.client.ProductionQueue getProductionQueueByKey(long key);
	public com.lorvetro.compatibility.client.ProductionQueue getProductionQueueByName(java.lang.String name);
	/**
	 * getPropertiesObject returns a java.util.Properties, whose values are Strings. getProperty
	 * returns a plain Object, so the two are separate views in signature.
	 */
	public java.util.Properties getPropertiesObject();
	public java.lang.Object getProperty(java.lang.String name);
	public com.lorvetro.compatibility.ui.FlatRadioButton getRadioButton(java.lang.String name);
	public com.lorvetro.compatibility.ui.FlatRadioButton getRadioButton(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	public com.lorvetro.compatibility.client.Route getRoute(java.lang.String name);
	public com.lorvetro.compatibility.client.Route getRoute(java.lang.String name,java.lang.String revision);
	/**
	 * getMasterRecipe also has a one-argument overload, by name alone, in the Master Recipe group
	 * further down.
	 */
	public com.lorvetro.compatibility.client.MasterRecipe getMasterRecipe(java.lang.String name,java.lang.String revision);
	public com.lorvetro.compatibility.client.ResourceCondition getResourceCondition(java.lang.String name);
	public com.lorvetro.compatibility.client.ResourceRoute getResourceRoute(java.lang.String name);
	public com.lorvetro.compatibility.ui.controls.ResourceRouteEditor getResourceRouteEditor(java.lang.String name);
	public com.lorvetro.compatibility.ui.controls.ResourceRouteEditor getResourceRouteEditor(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	public com.lorvetro.compatibility.ui.controls.RouteEditor getRouteEditor(java.lang.String name);
	public com.lorvetro.compatibility.ui.controls.RouteEditor getRouteEditor(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	/**
	 * Takes a route name and a step String and returns a Step object, whatever the method's name
	 * says.
	 */
	public com.lorvetro.compatibility.client.Step getRouteStepName(java.lang.String routeName,java.lang.String step);
	public java.lang.String getSchemaVersion();
	public com.lorvetro.compatibility.ui.SerialPort getSerialPort(java.lang.String name);
	public com.lorvetro.compatibility.ui.SerialPort getSerialPort(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	public java.lang.String getServerName();
	public java.lang.String getSiteId();	
	public com.lorvetro.compatibility.ui.SocketControl getSocketControl(java.lang.String name);
	public com.lorvetro.compatibility.ui.SocketControl getSocketControl(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	/**
	 * The no-argument getStation takes no name. The one-argument overload looks a Station up by
	 * name.
	 */
	public com.lorvetro.compatibility.client.Station getStation();
	public com.lorvetro.compatibility.client.Station getStation(java.lang.String name);
	/**
	 * Both stored-procedure calls take the procedure name, an SPParameter array of arguments and
	 * one separate SPParameter. They return a Response, not a Vector, unlike the SQL-text
	 * getArrayData… calls.
	 */
	public com.lorvetro.compatibility.client.Response getStoredProcArrayDataFromActive(java.lang.String name,com.lorvetro.compatibility.client.SPParameter[] arguments,com.lorvetro.compatibility.client.SPParameter filter);
	public com.lorvetro.compatibility.client.Response getStoredProcArrayDataFromHistorical(java.lang.String name,com.lorvetro.compatibility.client.SPParameter[] arguments,com.lorvetro.compatibility.client.SPParameter filter);
	public com.lorvetro.compatibility.client.Subroutine getSubroutine(java.lang.String subroutineName);
	/**
	 * The template BOM lookups return a Response. They come by BOM name and revision, or by part
	 * number with an optional template name.
	 */
	public com.lorvetro.compatibility.client.Response getTemplateBomByBomName(java.lang.String bomName,java.lang.String bomRevision);
	public com.lorvetro.compatibility.client.Response getTemplateBomByPartNumber(java.lang.String name);
	public com.lorvetro.compatibility.client.Response getTemplateBomByPartNumber(java.lang.String name,java.lang.String templateName);
	public com.lorvetro.compatibility.client.TestDefinition getTestDefinition(java.lang.String name);
	public java.lang.String getTextEntryDialog(java.lang.String message);
	public java.lang.String getTextEntryDialog(java.lang.String message,java.lang.String initialValue);
	/**
	 * The two-field dialog returns a String array for the two entries. Its first overload adds
	 * initial values for both fields.
	 */
	public java.lang.String[] getTextEntryTwoDialog(java.lang.String message1,java.lang.String message2,java.lang.String initialValue1,java.lang.String initialValue2);
	public java.lang.String[] getTextEntryTwoDialog(java.lang.String message1,java.lang.String message2);
	public com.lorvetro.compatibility.ui.Timer getTimer(java.lang.String name);
	public com.lorvetro.compatibility.ui.Timer getTimer(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	/**
	 * Compared with getFiltered…, each getTopFiltered… takes an extra leading int and puts the
	 * filter object second. Both still return a raw Vector.
	 */
	public java.util.Vector getTopFilteredBoxHistory(int filter,com.lorvetro.compatibility.client.BoxHistoryFilter name);
	public java.util.Vector getTopFilteredBoxQueueHistory(int filter,com.lorvetro.compatibility.client.BoxQueueHistoryFilter name);	
	public java.util.Vector getTopFilteredBoxes(int filter,com.lorvetro.compatibility.client.BoxFilter name);
	public java.util.Vector getTopFilteredDCInstances(int filter,com.lorvetro.compatibility.client.DCInstanceFilter name);
	public java.util.Vector getTopFilteredEquipmentHistory(int filter,com.lorvetro.compatibility.client.EquipmentHistoryFilter name);	
	public java.util.Vector getTopFilteredHistoricalBoxHistory(int filter,com.lorvetro.compatibility.client.BoxHistoryFilter name);
	public java.util.Vector getTopFilteredHistoricalBoxQueueHistory(int filter,com.lorvetro.compatibility.client.BoxQueueHistoryFilter name);	
	public java.util.Vector getTopFilteredHistoricalBoxes(int filter,com.lorvetro.compatibility.client.BoxFilter name);
	public java.util.Vector getTopFilteredHistoricalDCInstances(int filter,com.lorvetro.compatibility.client.DCInstanceFilter name);	
	public java.util.Vector getTopFilteredHistoricalUnitHistory(int filter,com.lorvetro.compatibility.client.UnitHistoryFilter name);
	public java.util.Vector getTopFilteredHistoricalUnitQueueHistory(int filter,com.lorvetro.compatibility.client.UnitQueueHistoryFilter name);	
	public java.util.Vector getTopFilteredHistoricalUnits(int filter,com.lorvetro.compatibility.client.UnitFilter name);
	public java.util.Vector getTopFilteredLotHistory(int filter,com.lorvetro.compatibility.client.LotHistoryFilter name);
	public java.util.Vector getTopFilteredLotQueueHistory(int filter,com.lorvetro.compatibility.client.LotQueueHistoryFilter name);
	public java.util.Vector getTopFilteredLots(int filter,com.lorvetro.compatibility.client.LotFilter name);
	public java.util.Vector getTopFilteredProductionLineHistory(int filter,com.lorvetro.compatibility.client.ProductionLineHistoryFilter name);
	public java.util.Vector getTopFilteredTestInstances(int filter,com.lorvetro.compatibility.client.TestInstanceFilter name);	
	public java.util.Vector getTopFilteredUnitHistory(int filter,com.lorvetro.compatibility.client.UnitHistoryFilter name);
	public java.util.Vector getTopFilteredUnitQueueHistory(int filter,com.lorvetro.compatibility.client.UnitQueueHistoryFilter name);
	public java.util.Vector getTopFilteredUnits(int filter,com.lorvetro.compatibility.client.UnitFilter name);	
	public java.util.Vector getTopFilteredWorkCenterHistory(int filter,com.lorvetro.compatibility.client.WorkCenterHistoryFilter name);
	public java.util.Vector getTopFilteredWorkFlowHistory(int filter,com.lorvetro.compatibility.client.WorkFlowHistoryFilter name);	
	public com.lorvetro.compatibility.ui.TreeView getTreeView(java.lang.String name);
	public com.lorvetro.compatibility.ui.TreeView getTreeView(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	public com.lorvetro.compatibility.ui.taskpane.TaskPaneControl getTaskPane(java.lang.String name);
	public com.lorvetro.compatibility.ui.taskpane.TaskPaneControl getTaskPane(java.lang.String name,com.lorvetro.compatibility.ui.Form form);
	/**
	 * Both return a Response and end with a start flag. getUnitAndStartAtOperation and
	 * getUnitAndStartAtRouteStep each take the serial number and two more Strings.
	 */
	public com.lorvetro.compatibility.client.Response getUnitAndStartAtOperation(java.lang.String serialNumber,java.lang.String partNumber,java.lang.String name,boolean start);
	public com.lorvetro.compatibility.client.Response getUnitAndStartAtRouteStep(java.lang.String serialNumber,java.lang.String phoneNumber,java.lang.String number,boolean start);
	/**
	 * A Unit is found by long key, by serial number alone, or by serial number plus a second
	 * String in getUnitBySNandPN.
	 */
	public com.lorvetro.compatibility.client.Unit getUnitByKey(long key);
	public com.lorvetro.compatibility.client.Unit getUnitBySerialNumber(java.lang.String serialNumber);
	public com.lorvetro.compatibility.client.Unit getUnitBySNandPN(java.lang.String serialNumber,java.lang.String phoneNumber);
	public com.lorvetro.compatibility.client.User getUser(java.lang.String name);
	public com.lorvetro.compatibility.client.UserSequence getUserSequenceByKey(long key);
	public com.lorvetro.compatibility.client.UserSequence getUserSequenceByName(java.lang.String name);
	public java.lang.String getVersion();
	/**
	 * The boolean history flag is the only switch. The result is a raw Vector for the given Lot.
	 */
	public java.util.Vector getWhereLotConsumed(com.lorvetro.compatibility.client.Lot lot,boolean history);
	public com.lorvetro.compatibility.client.WorkCenter getWorkCenterByKey(long key);
	public com.lorvetro.compatibility.client.WorkCenter getWorkCenterByName(java.lang.String name);
	public com.lorvetro.compatibility.client.WorkCenterClass getWorkCenterClassByKey(long key);
	public com.lorvetro.compatibility.client.WorkCenterClass getWorkCenterClassByName(java.lang.String name);
	public com.lorvetro.compatibility.client.WorkFlow getWorkFlowByKey(long key);
	public com.lorvetro.compatibility.client.WorkFlow getWorkFlowByName(java.lang.String name);
	public com.lorvetro.compatibility.client.WorkInstruction getWorkInstruction(java.lang.String name);
	public com.lorvetro.compatibility.client.Order getWorkOrder(java.lang.String workOrderNumber);
	public com.lorvetro.compatibility.client.Order getWorkOrderByKey(long key);
	/**
	 * Takes the Vector to group, a Vector of values, the field name and a groupName typed Object,
	 * and returns a Vector.
	 */
	public java.util.Vector groupItems(java.util.Vector vector,java.util.Vector values,java.lang.String fieldName,java.lang.Object groupName);
	/**
	 * hashtable, stringBuffer and vector are no-argument factories for plain java.util and
	 * java.lang types. Each returns its type with no parameters.
	 */
	public java.util.Hashtable hashtable();
	/**
	 * importSubroutine returns nothing, while isValidSubroutine returns a boolean. getSubroutine
	 * returns a Subroutine object, and the subroutine overloads further down return an Object.
	 */
	public void importSubroutine(java.lang.String name);
	public boolean isValidSubroutine(java.lang.String name);
	public void launchAssociatedProgram(java.lang.String filename);
	public void launchInternetExplorer(java.lang.String url,boolean toolbar,boolean status,boolean destination);
	/**
	 * Separate info and error log calls take only the message. createAppLogEntry takes its level
	 * as a String.
	 */
	public void logErrorMessage(java.lang.String message);
	public void logInfoMessage(java.lang.String message);
	public void logoff();
	/**
	 * Both logon overloads return a boolean. The second adds a force flag, and logoff takes
	 * nothing.
	 */
	public boolean logon(java.lang.String password,java.lang.String signature);
	public boolean logon(java.lang.String password,java.lang.String signature,boolean force);
	public byte[] objectToByteArray(java.lang.Object theObject);
	/**
	 * openFileDialog returns the chosen name as a String. openFileDialogEx returns an Object array
	 * instead, so it can hand back more than one value.
	 */
	public java.lang.String openFileDialog();
	public java.lang.Object[] openFileDialogEx();
	public void pause(long milliseconds);
	public java.util.Vector parseString(java.lang.String stringToParse,java.lang.String token);
	/**
	 * printChart has three overloads. The second adds a name and a second boolean, and the third
	 * adds x, y, width and height as doubles.
	 */
	public void printChart(com.lorvetro.compatibility.ui.chart.DsChart chart,boolean showDialog);
	public void printChart(com.lorvetro.compatibility.ui.chart.DsChart chart,boolean showDialog,java.lang.String name,boolean address);
	public void printChart(com.lorvetro.compatibility.ui.chart.DsChart chart,boolean showDialog,java.lang.String name,boolean address,double x,double y,double width,double height);
	public void printForm(boolean showDialog);
	/**
	 * Position is given as doubles and size as ints in the same call.
	 */
	public void printFormLabel(com.lorvetro.compatibility.ui.Form form,boolean showDialog,double x,double y,int width,int height);
	public void printGrid(com.lorvetro.compatibility.ui.grid.DsGrid grid,boolean showDialog,java.lang.String title,boolean embedded,double X);
	/**
	 * Each progress bar setting is a pair of same-named overloads: the no-argument form returns
	 * the value and the one-argument form sets it. Nothing in the signatures keeps the value
	 * between minimum and maximum.
	 */
	public com.lorvetro.compatibility.ui.Color progressBarColor();
	public void progressBarColor(com.lorvetro.compatibility.ui.Color x);
	public boolean progressBarIndeterminate();
	public void progressBarIndeterminate(boolean explicitlySet);
	public int progressBarMaximum();
	public void progressBarMaximum(int progress);
	public int progressBarMinimum();
	public void progressBarMinimum(int x);
	public int progressBarValue();
	public void progressBarValue(int progress);
	public boolean progressBarVisible();
	public void progressBarVisible(boolean visible);
	/**
	 * Both file readers have a no-argument overload with no filename. The writers further down
	 * have the same shape.
	 */
	public byte[] readBytesFromFile();
	public byte[] readBytesFromFile(java.lang.String filename);
	public com.lorvetro.compatibility.utility.DsFileReader readTextFile();
	public com.lorvetro.compatibility.utility.DsFileReader readTextFile(java.lang.String filename);
	/**
	 * receiveBulkLot takes its quantity as a BigDecimal while receiveLot takes an int. Both have
	 * overloads that add an ASN String and a Route, and the bulk form also has overloads that add
	 * a Time and a location.
	 */
	public com.lorvetro.compatibility.client.Response receiveBulkLot(java.math.BigDecimal quantity,com.lorvetro.compatibility.client.Part part,boolean createUnits,com.lorvetro.compatibility.client.Carrier carrier);
	public com.lorvetro.compatibility.client.Response receiveBulkLot(java.math.BigDecimal quantity,com.lorvetro.compatibility.client.Part part,boolean receiveToQueue,com.lorvetro.compatibility.client.Carrier carrier,com.lorvetro.compatibility.ui.Time time,java.lang.String location);
	public com.lorvetro.compatibility.client.Response receiveBulkLot(java.lang.String receiveASN,java.math.BigDecimal quantity,com.lorvetro.compatibility.client.Part part,boolean receiveToQueue,com.lorvetro.compatibility.client.Route route,com.lorvetro.compatibility.client.Carrier carrier);
	public com.lorvetro.compatibility.client.Response receiveBulkLot(java.lang.String receiveASN,java.math.BigDecimal quantity,com.lorvetro.compatibility.client.Part part,boolean receiveToQueue,com.lorvetro.compatibility.client.Route route,com.lorvetro.compatibility.client.Carrier carrier,com.lorvetro.compatibility.ui.Time time,java.lang.String location);
	public com.lorvetro.compatibility.client.Response receiveLot(int quantity,com.lorvetro.compatibility.client.Part part,boolean receiveToQueue,com.lorvetro.compatibility.client.Carrier carrier);
	public com.lorvetro.compatibility.client.Response receiveLot(java.lang.String receiveASN,int quantity,com.lorvetro.compatibility.client.Part part,boolean receiveToQueue,com.lorvetro.compatibility.client.Route route,com.lorvetro.compatibility.client.Carrier carrier);
	/**
	 * The receiveUnit overloads take no quantity. The second adds a Route before the Carrier.
	 */
	public com.lorvetro.compatibility.client.Response receiveUnit(java.lang.String receiveASN,com.lorvetro.compatibility.client.Part part,boolean receiveToQueue,com.lorvetro.compatibility.client.Carrier carrier);
	public com.lorvetro.compatibility.client.Response receiveUnit(java.lang.String receiveASN,com.lorvetro.compatibility.client.Part part,boolean receiveToQueue,com.lorvetro.compatibility.client.Route route,com.lorvetro.compatibility.client.Carrier carrier);
	/**
	 * User sequences are removed by long key or by name, each with an optional AccessPrivilege.
	 * All four return a Response.
	 */
	public com.lorvetro.compatibility.client.Response removeUserSequenceByKey(long key);
	public com.lorvetro.compatibility.client.Response removeUserSequenceByKey(long key,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public com.lorvetro.compatibility.client.Response removeUserSequenceByName(java.lang.String name);
	public com.lorvetro.compatibility.client.Response removeUserSequenceByName(java.lang.String name,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public boolean renameFile(java.lang.String oldFilename,java.lang.String newFilename);
	/**
	 * Both take the Vector to search plus a String key, and return a single history entry rather
	 * than a Vector.
	 */
	public com.lorvetro.compatibility.client.BoxHistory returnBoxHistory(java.util.Vector items,java.lang.String key);
	public com.lorvetro.compatibility.client.UnitHistory returnUnitHistory(java.util.Vector items,java.lang.String serialNumber);
	public java.lang.String routeStepAndOperationToOperation(java.lang.String routeStep);
	public java.lang.String routeStepAndOperationToRouteStep(java.lang.String routeStep);
	/**
	 * Script name and a single String argument go in, and an Object comes back, so the caller
	 * casts the result.
	 */
	public java.lang.Object runControlScript(java.lang.String scriptName,java.lang.String argument);
	/**
	 * runFunctionThread returns a FunctionThread handle while runGuiFunction returns nothing. Each
	 * takes a PnutsFunction plus an optional Object array, the type createArray returns.
	 */
	public com.lorvetro.compatibility.function.FunctionThread runFunctionThread(pnuts.lang.PnutsFunction function);
	public com.lorvetro.compatibility.function.FunctionThread runFunctionThread(pnuts.lang.PnutsFunction function,java.lang.Object[] arguments);
	public void runGuiFunction(pnuts.lang.PnutsFunction function);
	public void runGuiFunction(pnuts.lang.PnutsFunction function,java.lang.Object[] arguments);
	public java.lang.String saveFileDialog();
	/**
	 * selectColorDialog takes the starting Color. selectDateDialog and selectTimeDialog each have
	 * an overload taking a Time named maxTime.
	 */
	public com.lorvetro.compatibility.ui.Color selectColorDialog(com.lorvetro.compatibility.ui.Color color);
	public com.lorvetro.compatibility.ui.Time selectDateDialog();
	public com.lorvetro.compatibility.ui.Time selectDateDialog(com.lorvetro.compatibility.ui.Time maxTime);
	public com.lorvetro.compatibility.ui.Time selectTimeDialog();
	public com.lorvetro.compatibility.ui.Time selectTimeDialog(com.lorvetro.compatibility.ui.Time maxTime);
	/**
	 * The longer sendEmail overload adds subject, session, a boolean and a Vector. Both return a
	 * Response. setEmailFromAddress takes the sender address as a separate call.
	 */
	public com.lorvetro.compatibility.client.Response sendEmail(java.lang.String recipient,java.lang.String email,java.lang.String text);
	public com.lorvetro.compatibility.client.Response sendEmail(java.lang.String recipient,java.lang.String email,java.lang.String text,java.lang.String subject,java.lang.String session,boolean timer,java.util.Vector sender);
	/**
	 * Each setter takes the same type its getCurrent… partner returns, with Strings for operation
	 * and route step names. All return void, so the previous value is not handed back.
	 */
	public void setCurrentBox(com.lorvetro.compatibility.client.Box box);
	public void setCurrentCarrier(com.lorvetro.compatibility.client.Carrier carrier);
	public void setCurrentEquipment(com.lorvetro.compatibility.client.Equipment equipment);
	public void setCurrentLot(com.lorvetro.compatibility.client.Lot lot);
	public void setCurrentOperationName(java.lang.String name);
	/**
	 * setCurrentProcessOrder sits with the other setters, while its getter getCurrentProcessOrder
	 * appears in the process-order group.
	 */
	public void setCurrentProcessOrder(com.lorvetro.compatibility.client.ProcessOrder processOrder);
	public void setCurrentProductionLine(com.lorvetro.compatibility.client.ProductionLine productionLine);
	public void setCurrentProductionQueue(com.lorvetro.compatibility.client.ProductionQueue productionQueue);
	public void setCurrentRoute(com.lorvetro.compatibility.client.Route route);
	public void setCurrentRouteStepName(java.lang.String name);
	public void setCurrentUnit(com.lorvetro.compatibility.client.Unit unit);
	public void setCurrentWorkCenter(com.lorvetro.compatibility.client.WorkCenter workCenter);
	public void setCurrentWorkFlow(com.lorvetro.compatibility.client.WorkFlow workFlow);
	public void setCurrentWorkOrder(com.lorvetro.compatibility.client.Order workOrder);
	public void setEmailFromAddress(java.lang.String emailFrom);
	/**
	 * Takes the general Filter type and returns a boolean rather than a Response.
	 */
	public boolean setFilterConstraints(com.lorvetro.compatibility.client.Filter filter);
	public void setFormProperty(java.lang.String name,java.lang.Object name2);
	public void setFormProperty(com.lorvetro.compatibility.ui.Form form,java.lang.String name,java.lang.Object name2);
	public void setFormTitle(java.lang.String title);
	/**
	 * The menu item is named by a String array, enough to reach a nested entry. The boolean
	 * enables or disables it.
	 */
	public void setMenuItemEnabled(java.lang.String[] item,boolean enabled);
	public void setOverrideSemanticPropertyAccessPrivilege(com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public void setProperty(java.lang.String key,java.lang.Object value);
	/**
	 * Status bar fields are addressed by int index. The signature gives no bound on that index.
	 */
	public void setStatusBarBorderStyle(int index);
	public void setStatusBarField(int index,java.lang.String message);
	public void setStatusBarVisible(boolean state);
	public void setThirdPartyLoggers();
	public void setMenuBarVisible(boolean visible);
	/**
	 * showAsDialog returns an Object, while showAsForm returns nothing. Both accept a form name or
	 * a Form object.
	 */
	public java.lang.Object showAsDialog(java.lang.String formName);
	public java.lang.Object showAsDialog(com.lorvetro.compatibility.ui.Form form);
	public void showAsForm(java.lang.String formName);
	public void showAsForm(com.lorvetro.compatibility.ui.Form form);
	public void showCarrierDetailsDialog(com.lorvetro.compatibility.client.Carrier carrier);
	/**
	 * The boolean order picks the sort direction, and the field to sort by is named by a String.
	 */
	public java.util.Vector sortVector(java.util.Vector items,java.lang.String name,boolean order);
	public java.lang.StringBuffer stringBuffer();
	/**
	 * stringToInt, stringToShort, stringToDouble and stringToBoolean return primitives, so no null
	 * can signal a bad input through the return value. stringToBigDecimal returns an object.
	 */
	public java.math.BigDecimal stringToBigDecimal(java.lang.String value);
	public boolean stringToBoolean(java.lang.String value);
	public double stringToDouble(java.lang.String value);
	public int stringToInt(java.lang.String value);
	public short stringToShort(java.lang.String value);
	public com.lorvetro.compatibility.ui.Time stringToTime(java.lang.String value,java.lang.String format);
	/**
	 * Five subroutine overloads take a name and zero to four Object arguments, and each returns an
	 * Object.
	 */
	public java.lang.Object subroutine(java.lang.String name);
	public java.lang.Object subroutine(java.lang.String name,java.lang.Object arguments);
	public java.lang.Object subroutine(java.lang.String name,java.lang.Object arguments1,java.lang.Object arguments2);
	public java.lang.Object subroutine(java.lang.String name,java.lang.Object arguments1,java.lang.Object arguments2,java.lang.Object arguments3);
	public java.lang.Object subroutine(java.lang.String name,java.lang.Object arguments1,java.lang.Object arguments2,java.lang.Object arguments3,java.lang.Object arguments4);
	public com.lorvetro.compatibility.ui.DateTimePicker timePicker();
	/**
	 * Takes any Object and returns a String.
	 */
	public java.lang.String toDBString(java.lang.Object value);
	public java.lang.Object userScript(java.lang.String scriptName);
	public java.lang.Object userScript(java.lang.String scriptName,java.lang.Object arguments);
	/**
	 * The validateLoggedOnUserSignature overloads add first a Time date and a quantity String,
	 * then an AccessPrivilege. All three return a Response.
	 */
	public com.lorvetro.compatibility.client.Response validateLoggedOnUserSignature(java.lang.String userName,java.lang.String loginPassword,java.lang.String reasonCode);
	public com.lorvetro.compatibility.client.Response validateLoggedOnUserSignature(java.lang.String userName,java.lang.String loginPassword,java.lang.String reasonCode,com.lorvetro.compatibility.ui.Time date,java.lang.String quantity);
	public com.lorvetro.compatibility.client.Response validateLoggedOnUserSignature(java.lang.String userName,java.lang.String loginPassword,java.lang.String reasonCode,com.lorvetro.compatibility.ui.Time date,java.lang.String quantity,com.lorvetro.compatibility.client.AccessPrivilege privilege);
	public java.util.Vector vector();
	/**
	 * Both take two raw Vectors and return a Vector.
	 */
	public java.util.Vector vectorIntersect(java.util.Vector first,java.util.Vector second);
	public java.util.Vector vectorUnion(java.util.Vector first,java.util.Vector second);
	/**
	 * The view… dialogs return void, while the matching edit… dialogs return a Response.
	 */
	public void viewChecklistDialog(java.lang.Object object,com.lorvetro.compatibility.client.Checklist checklist);
	public void viewTestInstanceDialog(com.lorvetro.compatibility.client.TestInstance test);
	public void writeBytesToFile(byte[] bytes);
	public void writeBytesToFile(byte[] bytes,java.lang.String filename);
	/**
	 * Three overloads return a DsFileWriter. The last adds an append flag.
	 */
	public com.lorvetro.compatibility.utility.DsFileWriter writeTextFile();
	public com.lorvetro.compatibility.utility.DsFileWriter writeTextFile(java.lang.String filename);
	public com.lorvetro.compatibility.utility.DsFileWriter writeTextFile(java.lang.String filename,boolean append);
	
	// UT methods 
	public com.lorvetro.compatibility.client.UTHandler createUTHandler(String utDefinitionName);
	/**
	 * Creation-side UT calls (createUTHandler, getUTDefinition, createUTRowFilter) are keyed by a
	 * definition name String. Every row query here with a plain form also has an overload that
	 * adds a UTDefinition as its last argument.
	 */
	public Vector getAllUTDefinitions();
	public com.lorvetro.compatibility.client.UTDefinition getUTDefinition(String utDefinitionName);
	public com.lorvetro.compatibility.client.UTRowFilter createUTRowFilter(String utDefinitionName);
	public com.lorvetro.compatibility.client.UTDefinitionFilter createUTDefinitionFilter();
	public int getFilteredUTDefinitionCount(com.lorvetro.compatibility.client.UTDefinitionFilter filter);
	public Vector getFilteredUTDefinitions(com.lorvetro.compatibility.client.UTDefinitionFilter filter);
	public int getFilteredUTRowCount(com.lorvetro.compatibility.client.UTRowFilter filter);	
	public int getFilteredUTRowCount(com.lorvetro.compatibility.client.UTRowFilter filter, com.lorvetro.compatibility.client.UTDefinition utDefinition);
	/**
	 * appendFilter is a plain boolean present on both the live and the historical row queries. The
	 * count queries do not take it.
	 */
	public Vector getFilteredUTRows(com.lorvetro.compatibility.client.UTRowFilter filter, boolean appendFilter);	
	public Vector getFilteredUTRows(com.lorvetro.compatibility.client.UTRowFilter filter, boolean appendFilter, com.lorvetro.compatibility.client.UTDefinition utDefinition);
	public int getFilteredHistoricalUTRowCount(com.lorvetro.compatibility.client.UTRowFilter filter);	
	public int getFilteredHistoricalUTRowCount(com.lorvetro.compatibility.client.UTRowFilter filter, com.lorvetro.compatibility.client.UTDefinition utDefinition);
	public Vector getFilteredHistoricalUTRows(com.lorvetro.compatibility.client.UTRowFilter filter, boolean appendFilter);	
	public Vector getFilteredHistoricalUTRows(com.lorvetro.compatibility.client.UTRowFilter filter, boolean appendFilter, com.lorvetro.compatibility.client.UTDefinition utDefinition);
	/**
	 * Revisions are addressed by definition, a long key, an int count and a forward flag. The live
	 * form names its key primaryKey and the historical form rowKey.
	 */
	public Vector getUTRowRevisions(com.lorvetro.compatibility.client.UTDefinition utDefinition, long primaryKey, int count, boolean forward);
	public Vector getHistoricalUTRowRevisions(com.lorvetro.compatibility.client.UTDefinition utDefinition, long rowKey, int count, boolean forward);
	/**
	 * Top-filtered UT queries take the int count first, the filter second and a relations flag
	 * third, optionally followed by the UTDefinition.
	 */
	public Vector getTopFilteredUTRows(int count, UTRowFilter filter, boolean relations);
	public Vector getTopFilteredUTRows(int count, UTRowFilter filter, boolean relations, UTDefinition utDefinition);
	public Vector getTopFilteredHistoricalUTRows(int count, UTRowFilter filter, boolean relations);
	public Vector getTopFilteredHistoricalUTRows(int count, UTRowFilter filter, boolean relations, UTDefinition utDefinition);	
	
	// LiveData methods
	public void assignLiveDataDataChangeFunction( com.lorvetro.livedata.LiveDataGroup group, pnuts.lang.PnutsFunction function );
	/**
	 * The three assignLiveData… methods each take a LiveDataGroup and a PnutsFunction and return
	 * void. No call declared here removes a function once assigned.
	 */
	public void assignLiveDataAsynchReadFunction( com.lorvetro.livedata.LiveDataGroup group, pnuts.lang.PnutsFunction function );
	public void assignLiveDataAsynchWriteFunction( com.lorvetro.livedata.LiveDataGroup group, pnuts.lang.PnutsFunction function );

	// New stuff for Measured Value
	public com.lorvetro.compatibility.client.MeasuredValue createMeasuredValue(BigDecimal value, UnitOfMeasure unitOfMeasure, int precision) ;
	/**
	 * createMeasuredValue takes a BigDecimal value and an int precision, with the unit given as a
	 * UnitOfMeasure object or by name String. getUnitOfMeasure returns that same UnitOfMeasure
	 * type for a name.
	 */
	public com.lorvetro.compatibility.client.MeasuredValue createMeasuredValue(BigDecimal value, String unitOfMeasureName, int precision) ;
	public com.lorvetro.compatibility.client.UnitOfMeasure getUnitOfMeasure(String unitOfMeasureName) ;
	public com.lorvetro.compatibility.client.UnitOfMeasure[] getUnitOfMeasures() ;
	/**
	 * getMeasuredValueFormat has a no-argument form and a form taking an explicit Locale.
	 */
	public com.lorvetro.compatibility.client.MeasuredValueFormat getMeasuredValueFormat() ;
	public com.lorvetro.compatibility.client.MeasuredValueFormat getMeasuredValueFormat(Locale locale) ;

	//Security methods
	public UserGroup createUserGroup( String name );
	/**
	 * User groups follow the create, filter, delete, by-key and by-name pattern. Deletion returns
	 * a Response, with an optional AccessPrivilege.
	 */
	public UserGroupFilter createUserGroupFilter();
	public Response deleteUserGroup( UserGroup userGroup );
	public Response deleteUserGroup( UserGroup userGroup, AccessPrivilege accessPrivilege );
	public UserGroup getUserGroupByKey( long key );
	public UserGroup getUserGroupByName( String name );
    /**
     * deleteAccessPrivilege has a single overload with no extra AccessPrivilege argument, unlike
     * deleteUserGroup.
     */
    public AccessPrivilege createAccessPrivilege(String name);
    public AccessPrivilegeFilter createAccessPrivilegeFilter();
    public Response deleteAccessPrivilege(AccessPrivilege privilege);
    public AccessPrivilege getAccessPrivilegeByKey(long key);
    public AccessPrivilege getAccessPrivilegeByName(String name);
	/**
	 * showSignatureDialog and both showAsSignatureDialog overloads return a Response.
	 * showAsSignatureForm returns void, and beginSignature takes nothing.
	 */
	public com.lorvetro.compatibility.client.Response showSignatureDialog( AccessPrivilege accessPrivilege );
	public void showAsSignatureForm( com.lorvetro.compatibility.ui.Form form, AccessPrivilege accessPrivilege );
	public com.lorvetro.compatibility.client.Response showAsSignatureDialog( String formName, AccessPrivilege accessPrivilege );
	public com.lorvetro.compatibility.client.Response showAsSignatureDialog( Form form, AccessPrivilege accessPrivilege );
	public void beginSignature();

	//Operational Reporting Methods.
	public void clearReportDataDefinitionCache();
	/**
	 * Report data definitions and designs are created and fetched by name and revision. Reports
	 * are created by name and revision but fetched by long key.
	 */
	public ReportDataDefinition createReportDataDefinition( String name, String revision );
    public ReportDataDefinition getReportDataDefinition( String name, String revision );
    public ReportDataDefinitionFilter createReportDataDefinitionFilter();
    public Vector getFilteredReportDataDefinitions( ReportDataDefinitionFilter filter );

    public void clearReportDesignCache();
    public ReportDesign createReportDesign( String name, String revision );
    public ReportDesign getReportDesign( String name, String revision );
    public ReportDesignFilter createReportDesignFilter();
    public Vector getFilteredReportDesigns( ReportDesignFilter filter );

    public void clearReportCache();
    public Report createReport( String name, String revision );
    public Report getReportByKey( long key );
    public ReportFilter createReportFilter();
    public Vector getFilteredReports( ReportFilter filter );

    /**
     * Both return types come from the operationalreporting package rather than the client package.
     */
    public ReportDataSet createReportDataSet();
    public ReportToolManager getReportToolManager();

	//Process Order Methods
	public void clearProcessOrderCache();
    /**
     * Process orders follow the work-order layout: getAll… and getLoaded… in String[] and Vector
     * forms, a current process order, live and historical counts, and lookups by name and key.
     */
    public ProcessOrder createProcessOrder( String name );
    public ProcessOrderFilter createProcessOrderFilter();
    public ProcessOrderItemFilter createProcessOrderItemFilter();
    public String[] getAllProcessOrderNumbers();
    public Vector getAllProcessOrders();
    public ProcessOrder getCurrentProcessOrder();
	/**
	 * Both distinct-column lookups take an OrderFilter, the work-order filter type, and not a
	 * ProcessOrderFilter.
	 */
	public Vector getDistinctFilteredHistoricalProcessOrderColumn( String aColumnName, OrderFilter aFilter );
	public Vector getDistinctFilteredProcessOrderColumn(String aColumnName,OrderFilter aFilter);
    public int getFilteredProcessOrderCount( ProcessOrderFilter filter );
    public int getFilteredProcessOrderItemCount( ProcessOrderItemFilter filter );
    public Vector getFilteredProcessOrders( ProcessOrderFilter filter );
    public int getFilteredHistoricalProcessOrderCount( ProcessOrderFilter filter );
    public Vector getFilteredHistoricalProcessOrders( ProcessOrderFilter filter );
    public Vector getFilteredProcessOrderItems( ProcessOrderItemFilter filter );
    public String[] getLoadedProcessOrderNumbers();
    public Vector getLoadedProcessOrders();
    public ProcessOrder getProcessOrderByName( String name );
    public ProcessOrder getProcessOrderByKey( long key );

    public void clearBatchCache();
    /**
     * A batch is created from a batch ID, a Part and a scheduled start Time.
     */
    public Batch createBatch( String batchId, Part part, Time scheduledStartDate );
    public BatchFilter createBatchFilter();
    /**
     * The sublot info factories each take a MeasuredValue quantity. The transfer and source forms
     * accept either a Sublot object or a sublot name with a route step name, and the creation form
     * takes only a name.
     */
    public TransferSublotInfo createTransferSublotInfo( Sublot sublot, MeasuredValue transferQuantity );
    public TransferSublotInfo createTransferSublotInfo( String sublotName, String routeStepName, MeasuredValue transferQuantity );
    public CreationSublotInfo createCreationSublotInfo( String sublotName, MeasuredValue creationQuantity );
    public SourceSublotInfo createSourceSublotInfo( String sourceSublotName, String routeStepName, MeasuredValue quantity );
    public SourceSublotInfo createSourceSublotInfo( Sublot sourceSublot, MeasuredValue quantity );
    public Batch getBatchByKey( long key );
    public Batch getBatchByName( String name );
    public Vector getDistinctFilteredBatchColumn( String columnName, BatchFilter filter );
    public int getFilteredBatchCount( BatchFilter filter );
    public Vector getFilteredBatches( BatchFilter filter );
    public Batch getHistoricalBatchByKey(long key, String asOf);
    public Vector getHistoricalBatchesByName(String name);
    /**
     * Unlike most asOf lookups, getHistoricalBatchByName with asOf returns a Vector, as does
     * getHistoricalBatchesByName without it.
     */
    public Vector getHistoricalBatchByName(String name, String asOf);
	
	// Sublot Methods
    public void clearSublotCache();    
    /**
     * getSublotByName needs a route step name as well as the sublot name, while
     * getHistoricalSublotByName takes a name and asOf only.
     */
    public SublotFilter createSublotFilter();
    public Sublot getSublotByKey(long key);
    public Sublot getSublotByName(String name, String routeStepName);
    public Vector getFilteredSublots(SublotFilter filter);
    public int getFilteredSublotCount(SublotFilter filter);
    public Sublot getHistoricalSublotByName(String name, String asOf);
	/**
	 * Bounds are Time objects here. getFilteredSublotQuantityHistory offers a filter-based route
	 * to the same kind of history.
	 */
	public Vector getSublotQuantityHistory(Sublot sublot, Time startTime, Time endTime);
    
    //Control Recipe Methods
    public ControlRecipe getControlRecipeByKey(long key);
    /**
     * Control recipes and process step control recipes are looked up by key or name and listed by
     * filter. No count methods are declared for them.
     */
    public ControlRecipe getControlRecipeByName(String name);
    public ProcessStepControlRecipe getProcessStepControlRecipeByKey(long key);
    public ProcessStepControlRecipe getProcessStepControlRecipeByName(String name);
    public ControlRecipeFilter createControlRecipeFilter();
    public Vector getFilteredControlRecipes(ControlRecipeFilter controlRecipeFilter);
    public ProcessStepControlRecipeFilter createProcessStepControlRecipeFilter();
    public Vector getFilteredProcessStepControlRecipes(ProcessStepControlRecipeFilter processStepControlRecipeFilter);
    /**
     * Order steps have a count method. The process step filter further down returns a list only.
     */
    public OrderStep getOrderStepByKey(long key);
    public OrderStep getOrderStepByName(String name);
    public OrderStepFilter createOrderStepFilter();
    public ProcessStepFilter createProcessStepFilter();
    public Vector getFilteredProcessSteps(ProcessStepFilter processStepFilter);
    public Vector getFilteredOrderSteps(OrderStepFilter orderStepFilter);
    public int getFilteredOrderStepCount(OrderStepFilter orderStepFilter);
    
    // Master Recipe Methods
    public void clearMasterRecipeCache();
    /**
     * clearMessagesCache is declared among the master recipe calls, but it takes no argument like
     * the other cache clears.
     */
    public void clearMessagesCache();
    /**
     * A master recipe is created from a ProcessBillOfMaterials and a Route. Its count comes back
     * as a long.
     */
    public MasterRecipeFilter createMasterRecipeFilter();
    public MasterRecipe createMasterRecipe(ProcessBillOfMaterials bom, Route route);
    public long getFilteredMasterRecipeCount(MasterRecipeFilter masterRecipeFilter);
    public Vector getFilteredMasterRecipes(MasterRecipeFilter masterRecipeFilter);
    public MasterRecipe getMasterRecipe(String name);
    
    // ProcessBOM Methods
    public void clearProcessBomCache();
    /**
     * A process BOM is created from a Part, optionally with a name and revision. getProcessBom
     * looks one up by that same name and revision pair.
     */
    public ProcessBomFilter createProcessBomFilter();
    public ProcessBillOfMaterials createProcessBillOfMaterials(Part part);
    public ProcessBillOfMaterials createProcessBillOfMaterials(Part part, String procBomName, String revision);
    public long getFilteredProcessBomCount(ProcessBomFilter processBomFilter);
    public Vector getFilteredProcessBoms(ProcessBomFilter processBomFilter);
    public ProcessBillOfMaterials getProcessBom(String procBomName, String revision);

    //Data Dictionary..
    public void clearDataDictionaryClassCache();
    /**
     * Data dictionary classes are created and fetched by root class name or by java.lang.Class,
     * and can also be fetched by long key. getExtendedBeanInfo offers the same String and Class
     * choice plus optional Locale overloads.
     */
    public DataDictionaryClass createDataDictionaryClass(String rootClassName);
    public DataDictionaryClass createDataDictionaryClass(Class aClass);
    public DataDictionary getDataDictionary();
    public DataDictionary getDataDictionary(String baseNameSpace);
    public DataDictionaryClass getDataDictionaryClass(String rootClassName);
    public DataDictionaryClass getDataDictionaryClass(Class aClass);
    public DataDictionaryClass getDataDictionaryClass(long key);
    public DataDictionaryClassFilter createDataDictionaryClassFilter();
    public Vector getFilteredDataDictionaryClasses(DataDictionaryClassFilter filter);
    public ExtendedBeanInfo getExtendedBeanInfo(String className);
    public ExtendedBeanInfo getExtendedBeanInfo(Class aClass);
	public ExtendedBeanInfo getExtendedBeanInfo(String className, Locale locale);
    public ExtendedBeanInfo getExtendedBeanInfo(Class aClass, Locale locale);
    /**
     * The name space set here is a String that getDataDictionaryNameSpace reads back.
     * getDataDictionary can also take a base name space directly.
     */
    public void setDataDictionaryNameSpace(String nameSpace);
    public String getDataDictionaryNameSpace();
    
    //Semantic Property methods
    public SemanticProperty createSemanticProperty(String name);
    /**
     * Semantic properties come with create, cache clear, filter factory and lookup by name. The
     * list call is getFilteredSemanticProperty, singular, which returns a Vector.
     */
    public void clearSemanticPropertyCache();
    public SemanticPropertyFilter createSemanticPropertyFilter();
    public SemanticProperty getSemanticPropertyByName(String name);
    public Vector getFilteredSemanticProperty(SemanticPropertyFilter filter);
    
    //Semantic Property Sets..
    public SemanticPropertySet createSemanticPropertySet(String name);
    /**
     * Semantic property sets have a filter factory, but the listing call getSemanticPropertySets
     * takes no filter.
     */
    public void clearSemanticPropertySetCache();
    public SemanticPropertySetFilter createSemanticPropertySetFilter();
    public SemanticPropertySet getSemanticPropertySetByName(String name);
    public Vector getSemanticPropertySets();
    
    //Flexible State Model methods...
    public FlexibleStateModel createFlexibleStateModel(String name);
    /**
     * Flexible state models are created and fetched by name. getFilteredFlexibleStateModels,
     * declared earlier, takes the filter.
     */
    public void clearFlexibleStateModelCache();
    public FlexibleStateModelFilter createFlexibleStateModelFilter();
    public FlexibleStateModel getFlexibleStateModelByName(String name);
    
    //VP General Configuration Properties
    public VPVersionConfigFilter createVPVersionConfigFilter();
    /**
     * saveVPEnforcementRuleConfig takes a GlobalPropertyConfig and an AccessPrivilege and returns
     * void. The other configurations are read through separate no-argument getters that all return
     * GlobalPropertyConfig.
     */
    public void saveVPEnforcementRuleConfig(GlobalPropertyConfig config, AccessPrivilege accessPriv);
    public GlobalPropertyConfig getVPControlConfig();
    public GlobalPropertyConfig getMasterRecipeIntEnforcementConfig();
    public GlobalPropertyConfig getPartIntEnforcementConfig();
    public GlobalPropertyConfig getProcessBOMIntEnforcementConfig();
    public GlobalPropertyConfig getRouteIntEnforcementConfig();
    public GlobalPropertyConfig getVPHZRConfig();
    public Vector getFilteredVPVersionConfig(VPVersionConfigFilter filter);
    
    //FSM Configuration methods..
    public void clearFSMConfigurationCache();
    /**
     * FSM configurations are fetched by name. getFilteredFSMConfigurations, declared earlier,
     * takes the filter, while object state histories have their own filter and list pair here.
     */
    public FSMConfigurationFilter createFSMConfigurationFilter();
    public FSMConfiguration getFSMConfigurationByName(String name);
	public Vector getFilteredObjectStateHistories(ObjectStateHistoryFilter filter);
	public ObjectStateHistoryFilter createObjectStateHistoryFilter();
    
    /**
     * Order step inputs and outputs and consumed sublot infos have both list and count methods.
     * Planned consumptions and productions have list methods only.
     */
    public OrderStepInputFilter createOrderStepInputFilter();
    public PlannedConsumptionFilter createPlannedConsumptionFilter();
    public Vector getFilteredPlannedConsumptions(PlannedConsumptionFilter filter);
    public PlannedProductionFilter createPlannedProductionFilter();
    public Vector getFilteredPlannedProductions(PlannedProductionFilter filter);
    public ProcessStepConsumedSublotInfoFilter createProcessStepConsumedSublotInfoFilter();
    public Vector getFilteredProcessStepConsumedSublotInfos(ProcessStepConsumedSublotInfoFilter filter);
    public int getFilteredProcessStepConsumedSublotInfoCount(ProcessStepConsumedSublotInfoFilter filter);
    public Vector getFilteredOrderStepInputs(OrderStepInputFilter filter);
    public int getFilteredOrderStepInputCount(OrderStepInputFilter filter);
    public OrderStepOutputFilter createOrderStepOutputFilter();
    public Vector getFilteredOrderStepOutputs(OrderStepOutputFilter filter);
    public int getFilteredOrderStepOutputCount(OrderStepOutputFilter filter);
    
    /**
     * These named factories sit apart from their groups. They take the name and return the object
     * directly.
     */
    public UTDefinition createUTDefinition(String definitionName);
    public DsImage createImage(String aName);
    public ResourceCondition createResourceCondition(String name);
    public ResourceRoute createResourceRoute(String name);
    public ProductionQueue createProductionQueue(String name);
    
    public NamedFilterFilter createNamedFilterFilter();
    
    // Form Task Methods
    public void clearFormTaskCache();
    /**
     * Form tasks, task groups and editor tasks share one shape: cache clear, create by name,
     * filter factory, int count, Vector list and lookup by name.
     */
    public FormTask createFormTask(String aName);
    public FormTaskFilter createFormTaskFilter();
    public int getFilteredFormTaskCount(FormTaskFilter taskFilter);
    public Vector getFilteredFormTasks(FormTaskFilter formTaskFilter);
    public FormTask getFormTaskByName(String aName);
    
    // Task Group Methods
    public void clearTaskGroupCache();
    public TaskGroup createTaskGroup(String aName);
    public TaskGroupFilter createTaskGroupFilter();
    public int getFilteredTaskGroupCount(TaskGroupFilter taskGroupFilter);
    public Vector getFilteredTaskGroups(TaskGroupFilter taskGroupFilter);
    public TaskGroup getTaskGroupByName(String aName);

    // Editor Task Methods
    public void clearEditorTaskCache(); 
    public EditorTask createEditorTask(String aName);    
    public EditorTaskFilter createEditorTaskFilter();
    public EditorTask getEditorTaskByName(String aName);
    public int getFilteredEditorTaskCount(EditorTaskFilter anEditorTaskFilter);
    public Vector getFilteredEditorTasks(EditorTaskFilter anEditorTaskFilter);
    
    // LiveData Methods
    public void clearLiveDataTemplateCache();

	
	// Area methods
	public void clearAreaCache();
	/**
	 * Areas, sites, shifts and work schedules share one shape: cache clear, create by name, filter
	 * factory, lookup by long key and by name, int count and Vector list.
	 */
	public Area createArea(String aName);    
	public AreaFilter createAreaFilter();
	public Area getAreaByKey(long aKey);
	public Area getAreaByName(String aName);
	public int getFilteredAreaCount(AreaFilter filter);
	public Vector getFilteredAreas(AreaFilter filter);
	
	// Site methods
    public void clearSiteCache();
    public Site createSite(String aName);    
    public SiteFilter createSiteFilter();
    public Site getSiteByKey(long aKey);
    public Site getSiteByName(String aName);
    public int getFilteredSiteCount(SiteFilter filter);
    public Vector getFilteredSites(SiteFilter filter);
	
	// Shift methods
    public void clearShiftCache();
    public Shift createShift(String aName);    
    public ShiftFilter createShiftFilter();
    public Shift getShiftByKey(long aKey);
    public Shift getShiftByName(String aName);
    public int getFilteredShiftCount(ShiftFilter filter);
    public Vector getFilteredShifts(ShiftFilter filter);
    /**
     * Shift is the one type in this group that adds a current-value getter and setter.
     */
    public Shift getCurrentShift();
    public void setCurrentShift(Shift aShift);
	
	// WorkSchedule methods 
    public void clearWorkScheduleCache();
    public WorkSchedule createWorkSchedule(String aName);    
    public WorkScheduleFilter createWorkScheduleFilter();
    public WorkSchedule getWorkScheduleByKey(long aKey);
    public WorkSchedule getWorkScheduleByName(String aName);
    public int getFilteredWorkScheduleCount(WorkScheduleFilter filter);
    public Vector getFilteredWorkSchedules(WorkScheduleFilter filter);
	
	// Connection methods
    public void clearConnectionCache();
    /**
     * Connections and ports get only a cache clear, a filter factory and a list call: no create,
     * no lookup and no count.
     */
    public ConnectionFilter createConnectionFilter();
    public Vector getFilteredConnections(ConnectionFilter filter);
	
	// Port methods
    public void clearPortCache();
    public PortFilter createPortFilter();
    public Vector getFilteredPorts(PortFilter filter);
    
    // Pallet methods
    public void clearPalletCache();
    /**
     * Pallets, storage units, storage unit classes and storage zones repeat the area shape: cache
     * clear, create, filter, key and name lookups, count and list.
     */
    public Pallet createPallet(String aName);
	public PalletFilter createPalletFilter();
	public Pallet getPalletByKey(long aKey);
	public Pallet getPalletByName(String aName);
	public int getFilteredPalletCount(PalletFilter filter);
	public Vector getFilteredPallets(PalletFilter filter);
	
    // StorageUnit methods
	public void clearStorageUnitCache();
	public StorageUnit createStorageUnit(String aName);
	public StorageUnitFilter createStorageUnitFilter();
	public StorageUnit getStorageUnitByKey(long aKey);
	public StorageUnit getStorageUnitByName(String aName);
	public int getFilteredStorageUnitCount(StorageUnitFilter filter);
	public Vector getFilteredStorageUnits(StorageUnitFilter filter);
    
    // StorageUnitClass methods
	public void clearStorageUnitClassCache();
	public StorageUnitClass createStorageUnitClass(String aName);
	public StorageUnitClassFilter createStorageUnitClassFilter();
	public StorageUnitClass getStorageUnitClassByKey(long aKey);
	public StorageUnitClass getStorageUnitClassByName(String aName);
	public int getFilteredStorageUnitClassCount(StorageUnitClassFilter filter);
	public Vector getFilteredStorageUnitClasses(StorageUnitClassFilter filter);
    
    // StorageZone methods
	public void clearStorageZoneCache();
	public StorageZone createStorageZone(String aName);
	public StorageZoneFilter createStorageZoneFilter();
	public StorageZone getStorageZoneByKey(long aKey);
	public StorageZone getStorageZoneByName(String aName);
	public int getFilteredStorageZoneCount(StorageZoneFilter filter);
	public Vector getFilteredStorageZones(StorageZoneFilter filter);
    
    /**
     * Produced sublot infos have a filter factory and a list call. There is no count method,
     * unlike the consumed sublot infos.
     */
    public ProcessStepProducedSublotInfoFilter createProcessStepProducedSublotInfoFilter();
    public Vector getFilteredProcessStepProducedSublotInfos(ProcessStepProducedSublotInfoFilter filter);
    
    // Application Log methods
    public boolean writeApplicationLogMessage(ApplicationLogItem theLogItem, String theCategory);
    /**
     * Application log reads take java.sql.Time bounds and a raw Vector of categories. The second
     * overload adds startIndex and numberOfMessages for paging, and the count method takes the
     * same three arguments so a caller can size the pages. Writing returns only a boolean.
     */
    public List getApplicationLogMessages( java.sql.Time dateFrom, java.sql.Time dateTo, Vector categories );
    public List getApplicationLogMessages( java.sql.Time dateFrom, java.sql.Time dateTo, Vector categories, int startIndex, int numberOfMessages );
    public int getApplicationLogMessagesCount( java.sql.Time dateFrom, java.sql.Time dateTo, Vector categories );
	
	// new histories!
	public SublotStorageHistoryFilter createSublotStorageHistoryFilter();
	/**
	 * The storage and container histories each have a filter factory and a list call only.
	 */
	public Vector getFilteredSublotStorageHistories(SublotStorageHistoryFilter filter);
	
	public InventoryContainerHistoryFilter createInventoryContainerHistoryFilter();
	public Vector getFilteredInventoryContainerHistories(InventoryContainerHistoryFilter filter);
	
    // Template Recipe Methods
    public void clearTemplateRecipeCache();
	/**
	 * A template recipe is created from a name and a Route, and its count comes back as a long.
	 */
	public TemplateRecipeFilter createTemplateRecipeFilter();
	public TemplateRecipe createTemplateRecipe(String name, Route route);
	public long getFilteredTemplateRecipeCount(TemplateRecipeFilter templateRecipeFilter);
	public Vector getFilteredTemplateRecipes(TemplateRecipeFilter templateRecipeFilter);
	public TemplateRecipe getTemplateRecipe(String name);
    
    // new Unit of Measure methods
    public IUnitOfMeasure createUnitOfMeasure( String name, String symbol, String precision, String category, String systemName, BigDecimal conversionFactor, BigDecimal conversionOffset );
	/**
	 * Returns IUnitOfMeasure from the shopflow measuredvalue package, not the client UnitOfMeasure
	 * that getUnitOfMeasure returns. The create call takes precision as a String and the
	 * conversion factor and offset as BigDecimals.
	 */
	public IUnitOfMeasure getUnitOfMeasureBySymbol( String symbol );
	public void clearUnitOfMeasureCache();
	public UnitOfMeasureFilter createUnitOfMeasureFilter();
	public Vector getFilteredUnitOfMeasures( UnitOfMeasureFilter filter );
	public int getFilteredUnitOfMeasureCount( UnitOfMeasureFilter filter );
    
    // Sublot quantity history methods
	public Vector getFilteredSublotQuantityHistory( SublotQuantityHistoryFilter filter );
	/**
	 * The filter factory is declared after the list call that takes its filter.
	 * getFilteredSublotQuantityHistory uses the filter this returns.
	 */
	public SublotQuantityHistoryFilter createSublotQuantityHistoryFilter();

    // state proxy methods
    public StateProxy createStateProxy( String instancePath, String instanceState, Time effectiveFrom );
    /**
     * A state proxy is created from an instance path, an instance state and an effectiveFrom Time.
     * It is fetched by a String id.
     */
    public StateProxy getStateProxyByName( String id );
    public StateProxyFilter createStateProxyFilter();
    public Vector getFilteredStateProxy( StateProxyFilter filter );

    // named path methods
	public NamedPath createNamedPath( String name );
	/**
	 * Named paths follow create, filter, list and lookup by name, plus a cache clear.
	 */
	public NamedPathFilter createNamedPathFilter();
	public Vector getFilteredNamedPaths( NamedPathFilter filter );
	public NamedPath getNamedPath( String name );
	public void clearNamedPathCache();
    
    // sublot relation methods
	public SublotRelationFilter createSublotRelationFilter();
	/**
	 * Sublot relations have only a filter factory and a list call.
	 */
	public Vector getFilteredSublotRelations( SublotRelationFilter filter );

    // inventory batch methods
	public void clearInventoryBatchCache();
	/**
	 * Inventory batches are read-only through this interface: cache clear, filter, count, list and
	 * lookup by key or name, with no create call.
	 */
	public InventoryBatchFilter createInventoryBatchFilter();
	public int getFilteredInventoryBatchCount( InventoryBatchFilter filter );
	public Vector getFilteredInventoryBatches( InventoryBatchFilter filter );
	public InventoryBatch getInventoryBatchByKey( long key );
	public InventoryBatch getInventoryBatchByName( String name );
}
