package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.BoxHistoryFilter;
import com.lorvetro.compatibility.client.BoxQueueHistoryFilter;
import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.client.CarrierFilter;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.DataCollectionSetFilter;
import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.EquipmentFilter;
import com.lorvetro.compatibility.client.EquipmentHistoryFilter;
import com.lorvetro.compatibility.client.HierarchyFilter;
import com.lorvetro.compatibility.client.ImageFilter;
import com.lorvetro.compatibility.client.ListFilter;
import com.lorvetro.compatibility.client.LocaleFilter;
import com.lorvetro.compatibility.client.LocationFilter;
import com.lorvetro.compatibility.client.LotBomFilter;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.LotHistoryFilter;
import com.lorvetro.compatibility.client.LotQueueHistoryFilter;
import com.lorvetro.compatibility.client.MessagesFilter;
import com.lorvetro.compatibility.client.OperationFilter;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.client.ParameterFilter;
import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.client.PartFilter;
import com.lorvetro.compatibility.client.ProductionLineFilter;
import com.lorvetro.compatibility.client.ProductionLineHistoryFilter;
import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.client.UnitBomFilter;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.client.UnitHistoryFilter;
import com.lorvetro.compatibility.client.UnitQueueHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.at.getFilteredHistoricalATRowCount;
import com.lorvetro.compatibility.pnutsfunctions.at.getFilteredHistoricalATRows;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxCount;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxQueueHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxes;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getFilteredCarrierCount;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getFilteredCarriers;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getFilteredCarrierClassCount;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getFilteredCarrierClasses;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getFilteredDCInstanceCount;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getFilteredDCInstances;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getFilteredDataCollectionSetCount;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getFilteredDataCollectionSets;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getFilteredHistoricalDCInstanceCount;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getFilteredHistoricalDCInstances;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getFilteredEquipment;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getFilteredEquipmentCount;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getFilteredEquipmentHistory;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getFilteredEquipmentHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getFilteredEquipmentClassCount;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getFilteredEquipmentClasses;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.getFilteredHierarchies;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.getFilteredHierarchyCount;
import com.lorvetro.compatibility.pnutsfunctions.image.getFilteredImageCount;
import com.lorvetro.compatibility.pnutsfunctions.image.getFilteredImages;
import com.lorvetro.compatibility.pnutsfunctions.list.getFilteredListCount;
import com.lorvetro.compatibility.pnutsfunctions.list.getFilteredLists;
import com.lorvetro.compatibility.pnutsfunctions.locale.getFilteredLocale;
import com.lorvetro.compatibility.pnutsfunctions.location.getFilteredLocationCount;
import com.lorvetro.compatibility.pnutsfunctions.location.getFilteredLocations;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredHistoricalLotCount;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredHistoricalLotHistory;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredHistoricalLotQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredHistoricalLots;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredLotCount;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredLotHistory;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredLotHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredLotQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredLotQueueHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredLots;
import com.lorvetro.compatibility.pnutsfunctions.messages.getFilteredMessages;
import com.lorvetro.compatibility.pnutsfunctions.messages.getFilteredMessagesCount;
import com.lorvetro.compatibility.pnutsfunctions.operation.getFilteredOperationCount;
import com.lorvetro.compatibility.pnutsfunctions.operation.getFilteredOperations;
import com.lorvetro.compatibility.pnutsfunctions.parameter.getFilteredParameterCount;
import com.lorvetro.compatibility.pnutsfunctions.parameter.getFilteredParameters;
import com.lorvetro.compatibility.pnutsfunctions.part.getFilteredPartCount;
import com.lorvetro.compatibility.pnutsfunctions.part.getFilteredParts;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getFilteredPartClassCount;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getFilteredPartClasses;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getFilteredProductionLineCount;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getFilteredProductionLineHistory;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getFilteredProductionLineHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getFilteredProductionLines;
import com.lorvetro.compatibility.pnutsfunctions.test.getFilteredHistoricalTestInstanceCount;
import com.lorvetro.compatibility.pnutsfunctions.test.getFilteredHistoricalTestInstances;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitCount;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitQueueHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnits;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getFilteredHistoricalWorkOrderCount;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getFilteredHistoricalWorkOrders;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Filtered queries delegate to individual dorvilin function objects and convert
 * their results to an int count or a Vector of rows.
 */
public class FunctionsImpl implements Functions {

    /**
     * Every query in this class passes this context to the function it calls, so whatever that
     * function reads or writes through the context comes from here. The field is private and
     * nothing in this class assigns it, so it must be set before any query runs.
     */
    private Context context;

    /**
     * Count queries follow one pattern: build a new function object, pass the filter as a
     * one-element argument array, and convert the returned Object to int with toInt. Each call
     * creates a fresh function object, so no state carries over between calls.
     */
    @Override
    public int getFilteredCarrierClassCount(CarrierClassFilter cf) {
        return toInt(new getFilteredCarrierClassCount().call(new Object[] { cf }, context));
    }

    /**
     * List queries return the function's result cast to Vector. A null result passes through the
     * cast as null, but any other non-Vector result throws ClassCastException here rather than in
     * the caller.
     */
    @Override
    public Vector getFilteredCarrierClasses(CarrierClassFilter cf) {
        return (Vector)new getFilteredCarrierClasses().call(new Object[] { cf }, context);
    }

    @Override
    public int getFilteredCarrierCount(CarrierFilter cf) {
        return toInt(new getFilteredCarrierCount().call(new Object[] { cf }, context));
    }

    @Override
    public Vector getFilteredCarriers(CarrierFilter cf) {
        return (Vector)new getFilteredCarriers().call(new Object[] { cf }, context);
    }

    /**
     * Data collection set queries use their own filter type, distinct from the DC instance filter
     * used below.
     */
    @Override
    public int getFilteredDataCollectionSetCount(DataCollectionSetFilter dfc) {
        return toInt(new getFilteredDataCollectionSetCount().call(new Object[] { dfc }, context));
    }

    @Override
    public Vector getFilteredDataCollectionSets(DataCollectionSetFilter dfc) {
        return (Vector)new getFilteredDataCollectionSets().call(new Object[] { dfc }, context);
    }

    @Override
    public int getFilteredDCInstanceCount(DCInstanceFilter dfi) {
        return toInt(new getFilteredDCInstanceCount().call(new Object[] { dfi }, context));
    }

    @Override
    public Vector getFilteredDCInstances(DCInstanceFilter dfi) {
        return (Vector)new getFilteredDCInstances().call(new Object[] { dfi }, context);
    }

    /**
     * Equipment queries use EquipmentFilter for rows and counts, and EquipmentHistoryFilter for
     * the history variants below. Each variant calls a distinct function class.
     */
    @Override
    public Vector getFilteredEquipment(EquipmentFilter ef) {
        return (Vector)new getFilteredEquipment().call(new Object[] { ef }, context);
    }

    @Override
    public int getFilteredEquipmentClassCount(EquipmentClassFilter ecf) {
        return toInt(new getFilteredEquipmentClassCount().call(new Object[] { ecf }, context));
    }

    @Override
    public Vector getFilteredEquipmentClasses(EquipmentClassFilter ecf) {
        return (Vector)new getFilteredEquipmentClasses().call(new Object[] { ecf }, context);
    }

    @Override
    public int getFilteredEquipmentCount(EquipmentFilter ef) {
        return toInt(new getFilteredEquipmentCount().call(new Object[] { ef }, context));
    }

    @Override
    public Vector getFilteredEquipmentHistory(EquipmentHistoryFilter ehf) {
        return (Vector)new getFilteredEquipmentHistory().call(new Object[] { ehf }, context);
    }

    @Override
    public int getFilteredEquipmentHistoryCount(EquipmentHistoryFilter ehf) {
        return toInt(new getFilteredEquipmentHistoryCount().call(new Object[] { ehf }, context));
    }

    @Override
    public Vector getFilteredHierarchies(HierarchyFilter hf) {
        return (Vector)new getFilteredHierarchies().call(new Object[] { hf }, context);
    }

    @Override
    public int getFilteredHierarchyCount(HierarchyFilter hf) {
        return toInt(new getFilteredHierarchyCount().call(new Object[] { hf }, context));
    }

    /**
     * This overload passes only the filter. The same function class also receives a two-element
     * array from the overload below, so it tells the two forms apart by argument count.
     */
    @Override
    public int getFilteredHistoricalATRowCount(ATRowFilter af) {
        return toInt(new getFilteredHistoricalATRowCount().call(new Object[] { af }, context));
    }

    /**
     * The definition goes second in the argument array, after the filter. The function reads
     * arguments by position, so swapping them changes which value it treats as the filter.
     */
    @Override
    public int getFilteredHistoricalATRowCount(ATRowFilter af, ATDefinition ad) {
        return toInt(new getFilteredHistoricalATRowCount().call(new Object[] { af, ad }, context));
    }

    /**
     * The boolean is boxed because the argument array holds Objects; a primitive cannot go in
     * directly. Argument order is filter, then detailed flag.
     */
    @Override
    public Vector getFilteredHistoricalATRows(ATRowFilter af, boolean detailed) {
        return (Vector)new getFilteredHistoricalATRows().call(new Object[] { af, new Boolean(detailed) }, context);
    }

    /**
     * This is the three-argument form of the call above: filter, detailed flag, then definition.
     * The definition is appended last so the first two positions match the two-argument form.
     */
    @Override
    public Vector getFilteredHistoricalATRows(ATRowFilter af, boolean detailed, ATDefinition ad) {
        return (Vector)new getFilteredHistoricalATRows().call(new Object[] { af, new Boolean(detailed), ad }, context);
    }

    @Override
    public int getFilteredHistoricalBoxCount(BoxFilter bf) {
        return toInt(new getFilteredHistoricalBoxCount().call(new Object[] { bf }, context));
    }

    @Override
    public Vector getFilteredHistoricalBoxes(BoxFilter bf) {
        return (Vector)new getFilteredHistoricalBoxes().call(new Object[] { bf }, context);
    }

    @Override
    public Vector getFilteredHistoricalBoxHistory(BoxHistoryFilter bhf) {
        return (Vector)new getFilteredHistoricalBoxHistory().call(new Object[] { bhf }, context);
    }

    @Override
    public int getFilteredHistoricalBoxHistoryCount(BoxHistoryFilter bhf) {
        return toInt(new getFilteredHistoricalBoxHistoryCount().call(new Object[] { bhf }, context));
    }

    @Override
    public Vector getFilteredHistoricalBoxQueueHistory(BoxQueueHistoryFilter bhf) {
        return (Vector)new getFilteredHistoricalBoxQueueHistory().call(new Object[] { bhf }, context);
    }

    @Override
    public int getFilteredHistoricalBoxQueueHistoryCount(BoxQueueHistoryFilter bhf) {
        return toInt(new getFilteredHistoricalBoxQueueHistoryCount().call(new Object[] { bhf }, context));
    }

    /**
     * The historical and current DC instance queries take the same DCInstanceFilter type but call
     * different function classes, so the same filter can give different results in each.
     */
    @Override
    public int getFilteredHistoricalDCInstanceCount(DCInstanceFilter dfi) {
        return toInt(new getFilteredHistoricalDCInstanceCount().call(new Object[] { dfi }, context));
    }

    @Override
    public Vector getFilteredHistoricalDCInstances(DCInstanceFilter dfi) {
        return (Vector)new getFilteredHistoricalDCInstances().call(new Object[] { dfi }, context);
    }

    /**
     * Historical queries call separate function classes from the current-data queries of the same
     * name without "Historical". Changing one side does not affect the other.
     */
    @Override
    public int getFilteredHistoricalLotCount(LotFilter lf) {
        return toInt(new getFilteredHistoricalLotCount().call(new Object[] { lf }, context));
    }

    @Override
    public Vector getFilteredHistoricalLotHistory(LotHistoryFilter lhf) {
        return (Vector)new getFilteredHistoricalLotHistory().call(new Object[] {lhf }, context);
    }

    @Override
    public Vector getFilteredHistoricalLotQueueHistory(LotQueueHistoryFilter lqhf) {
        return (Vector)new getFilteredHistoricalLotQueueHistory().call(new Object[] {lqhf }, context);
    }

    /**
     * The LotBomFilter and LotFilter overloads call the same function class with a one-element
     * array. Java picks the overload from the static type at compile time. After that, the
     * function only sees the runtime type of the single argument, so it must branch on that type
     * to handle both filters.
     */
    @Override
    public Vector getFilteredHistoricalLots(LotBomFilter lbf) {
        return (Vector)new getFilteredHistoricalLots().call(new Object[] { lbf }, context);
    }

    /**
     * This has the same target as the LotBomFilter overload above. Only the filter type differs.
     */
    @Override
    public Vector getFilteredHistoricalLots(LotFilter lf) {
        return (Vector)new getFilteredHistoricalLots().call(new Object[] { lf }, context);
    }

    @Override
    public int getFilteredHistoricalTestInstanceCount(TestInstanceFilter tif) {
        return toInt(new getFilteredHistoricalTestInstanceCount().call(new Object[] { tif }, context));
    }

    /**
     * The test instance queries exist only in historical form here. The filter is passed as the
     * single argument.
     */
    @Override
    public Vector getFilteredHistoricalTestInstances(TestInstanceFilter tif) {
        return (Vector)new getFilteredHistoricalTestInstances().call(new Object[] { tif }, context);
    }

    @Override
    public int getFilteredHistoricalUnitCount(UnitFilter uft) {
        return toInt(new getFilteredHistoricalUnitCount().call(new Object[] { uft }, context));
    }

    @Override
    public Vector getFilteredHistoricalUnitHistory(UnitHistoryFilter uhf) {
        return (Vector)new getFilteredHistoricalUnitHistory().call(new Object[] { uhf }, context);
    }

    @Override
    public int getFilteredHistoricalUnitHistoryCount(UnitHistoryFilter uhf) {
        return toInt(new getFilteredHistoricalUnitHistoryCount().call(new Object[] { uhf }, context));
    }

    @Override
    public Vector getFilteredHistoricalUnitQueueHistory(UnitQueueHistoryFilter uqhf) {
        return (Vector)new getFilteredHistoricalUnitQueueHistory().call(new Object[] { uqhf }, context);
    }

    @Override
    public int getFilteredHistoricalUnitQueueHistoryCount(UnitQueueHistoryFilter uqhf) {
        return toInt(new getFilteredHistoricalUnitQueueHistoryCount().call(new Object[] { uqhf }, context));
    }

    /**
     * As with historical lots, the UnitBomFilter and UnitFilter forms share one function class,
     * which receives a single argument of either type.
     */
    @Override
    public Vector getFilteredHistoricalUnits(UnitBomFilter ubf) {
        return (Vector)new getFilteredHistoricalUnits().call(new Object[] { ubf }, context);
    }

    /**
     * This has the same target as the UnitBomFilter overload above.
     */
    @Override
    public Vector getFilteredHistoricalUnits(UnitFilter uft) {
        return (Vector)new getFilteredHistoricalUnits().call(new Object[] { uft }, context);
    }

    /**
     * Work order queries take OrderFilter, and both count and rows go to the historical function
     * classes only.
     */
    @Override
    public int getFilteredHistoricalWorkOrderCount(OrderFilter wof) {
        return toInt(new getFilteredHistoricalWorkOrderCount().call(new Object[] { wof }, context));
    }

    @Override
    public Vector getFilteredHistoricalWorkOrders(OrderFilter wof) {
        return (Vector)new getFilteredHistoricalWorkOrders().call(new Object[] { wof }, context);
    }

    /**
     * Image count and image rows share the same ImageFilter argument. The count is converted by
     * toInt, and the rows by a Vector cast.
     */
    @Override
    public int getFilteredImageCount(ImageFilter nf) {
        return toInt(new getFilteredImageCount().call(new Object[] { nf }, context));
    }

    @Override
    public Vector getFilteredImages(ImageFilter nf) {
        return (Vector)new getFilteredImages().call(new Object[] { nf }, context);
    }

    @Override
    public int getFilteredListCount(ListFilter lf) {
        return toInt(new getFilteredListCount().call(new Object[] { lf }, context));
    }

    @Override
    public Vector getFilteredLists(ListFilter lf) {
        return (Vector)new getFilteredLists().call(new Object[] { lf }, context);
    }

    @Override
    public int getFilteredLocationCount(LocationFilter lf) {
        return toInt(new getFilteredLocationCount().call(new Object[] { lf }, context));
    }

    @Override
    public Vector getFilteredLocations(LocationFilter lf) {
        return (Vector)new getFilteredLocations().call(new Object[] { lf }, context);
    }

    /**
     * The lot count, lot history count and lot queue history count each call their own function
     * class. Keep each list query and its matching count query on the same filter type so that
     * count and rows stay consistent.
     */
    @Override
    public int getFilteredLotCount(LotFilter lf) {
        return toInt(new getFilteredLotCount().call(new Object[] { lf }, context));
    }

    @Override
    public Vector getFilteredLotHistory(LotHistoryFilter lhf) {
        return (Vector)new getFilteredLotHistory().call(new Object[] { lhf }, context);
    }

    @Override
    public int getFilteredLotHistoryCount(LotHistoryFilter lhf) {
        return toInt(new getFilteredLotHistoryCount().call(new Object[] { lhf }, context));
    }

    @Override
    public Vector getFilteredLotQueueHistory(LotQueueHistoryFilter lqf) {
        return (Vector)new getFilteredLotQueueHistory().call(new Object[] { lqf }, context);
    }

    @Override
    public int getFilteredLotQueueHistoryCount(LotQueueHistoryFilter lqf) {
        return toInt(new getFilteredLotQueueHistoryCount().call(new Object[] { lqf }, context));
    }

    /**
     * Unlike most list queries here, this one has no count counterpart in this class. The result
     * is still cast to Vector.
     */
    @Override
    public Vector getFilteredLocale(LocaleFilter lf) {
        return (Vector)new getFilteredLocale().call(new Object[] { lf }, context);
    }

    @Override
    public Vector getFilteredLots(LotBomFilter lbf) {
        return (Vector)new getFilteredLots().call(new Object[] { lbf }, context);
    }

    @Override
    public Vector getFilteredLots(LotFilter lf) {
        return (Vector)new getFilteredLots().call(new Object[] { lf }, context);
    }

    /**
     * The messages list and count take the same MessagesFilter and call two separate function
     * classes.
     */
    @Override
    public Vector getFilteredMessages(MessagesFilter mf) {
        return (Vector)new getFilteredMessages().call(new Object[] { mf }, context);
    }

    @Override
    public int getFilteredMessagesCount(MessagesFilter mf) {
        return toInt(new getFilteredMessagesCount().call(new Object[] { mf }, context));
    }

    @Override
    public int getFilteredOperationCount(OperationFilter of) {
        return toInt(new getFilteredOperationCount().call(new Object[] { of }, context));
    }

    @Override
    public Vector getFilteredOperations(OperationFilter of) {
        return (Vector)new getFilteredOperations().call(new Object[] { of }, context);
    }

    @Override
    public int getFilteredParameterCount(ParameterFilter pf) {
        return toInt(new getFilteredParameterCount().call(new Object[] { pf }, context));
    }

    @Override
    public Vector getFilteredParameters(ParameterFilter pf) {
        return (Vector)new getFilteredParameters().call(new Object[] { pf }, context);
    }

    @Override
    public int getFilteredPartClassCount(PartClassFilter pcf) {
        return toInt(new getFilteredPartClassCount().call(new Object[] { pcf }, context));
    }

    @Override
    public Vector getFilteredPartClasses(PartClassFilter pcf) {
        return (Vector)new getFilteredPartClasses().call(new Object[] { pcf }, context);
    }

    @Override
    public int getFilteredPartCount(PartFilter pf) {
        return toInt(new getFilteredPartCount().call(new Object[] { pf }, context));
    }

    @Override
    public Vector getFilteredParts(PartFilter pf) {
        return (Vector)new getFilteredParts().call(new Object[] { pf }, context);
    }

    @Override
    public int getFilteredProductionLineCount(ProductionLineFilter plf) {
        return toInt(new getFilteredProductionLineCount().call(new Object[] { plf }, context));
    }

    /**
     * The production line history queries take ProductionLineHistoryFilter, not
     * ProductionLineFilter. Passing the wrong filter type does not compile, because the signatures
     * differ.
     */
    @Override
    public Vector getFilteredProductionLineHistory(ProductionLineHistoryFilter plhf) {
        return (Vector)new getFilteredProductionLineHistory().call(new Object[] { plhf }, context);
    }

    @Override
    public int getFilteredProductionLineHistoryCount(ProductionLineHistoryFilter plhf) {
        return toInt(new getFilteredProductionLineHistoryCount().call(new Object[] { plhf }, context));
    }

    @Override
    public Vector getFilteredProductionLines(ProductionLineFilter plf) {
        return (Vector)new getFilteredProductionLines().call(new Object[] { plf }, context);
    }

}
