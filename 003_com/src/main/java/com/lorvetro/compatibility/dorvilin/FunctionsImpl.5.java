package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATDefinitionFilter;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.AccountFilter;
import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.client.BomFilter;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.BoxHistoryFilter;
import com.lorvetro.compatibility.client.BoxQueueHistoryFilter;
import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.EquipmentFilter;
import com.lorvetro.compatibility.client.EquipmentHistoryFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.client.PartFilter;
import com.lorvetro.compatibility.client.ProductionLineFilter;
import com.lorvetro.compatibility.client.ProductionLineHistoryFilter;
import com.lorvetro.compatibility.client.ProductionQueueFilter;
import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.client.UnitHistoryFilter;
import com.lorvetro.compatibility.client.UnitQueueHistoryFilter;
import com.lorvetro.compatibility.client.UserFilter;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.client.WorkCenterFilter;
import com.lorvetro.compatibility.client.WorkCenterHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.account.getFilteredAccountCount;
import com.lorvetro.compatibility.pnutsfunctions.account.getFilteredAccounts;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getFilteredActivitySetCount;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getFilteredActivitySets;
import com.lorvetro.compatibility.pnutsfunctions.at.getFilteredATDefinitionCount;
import com.lorvetro.compatibility.pnutsfunctions.at.getFilteredATDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.at.getFilteredATRowCount;
import com.lorvetro.compatibility.pnutsfunctions.at.getFilteredATRows;
import com.lorvetro.compatibility.pnutsfunctions.bom.getExpandedConsumptionVector;
import com.lorvetro.compatibility.pnutsfunctions.bom.getFilteredBomCount;
import com.lorvetro.compatibility.pnutsfunctions.bom.getFilteredBoms;
import com.lorvetro.compatibility.pnutsfunctions.box.getDistinctFilteredBoxColumn;
import com.lorvetro.compatibility.pnutsfunctions.box.getDistinctFilteredBoxHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.box.getDistinctFilteredBoxQueueHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.box.getDistinctFilteredHistoricalBoxColumn;
import com.lorvetro.compatibility.pnutsfunctions.box.getDistinctFilteredHistoricalBoxHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.box.getDistinctFilteredHistoricalBoxQueueHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredBoxCount;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredBoxHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredBoxHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredBoxQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredBoxQueueHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredBoxes;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getDistinctFilteredCarrierClassColumn;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getDistinctFilteredDCInstanceColumn;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getDistinctFilteredHistoricalDCInstanceColumn;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getDistinctFilteredEquipmentColumn;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getDistinctFilteredEquipmentHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getEquipmentByKey;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getEquipmentByName;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getDistinctFilteredEquipmentClassColumn;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getEquipmentClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getEquipmentClassByName;
import com.lorvetro.compatibility.pnutsfunctions.filter.getFilterByName;
import com.lorvetro.compatibility.pnutsfunctions.gui.getEdit;
import com.lorvetro.compatibility.pnutsfunctions.gui.getEmbeddedForm;
import com.lorvetro.compatibility.pnutsfunctions.image.getDsImage;
import com.lorvetro.compatibility.pnutsfunctions.lot.getDistinctFilteredHistoricalLotColumn;
import com.lorvetro.compatibility.pnutsfunctions.lot.getDistinctFilteredLotColumn;
import com.lorvetro.compatibility.pnutsfunctions.part.getDistinctFilteredPartColumn;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getDistinctFilteredPartClassColumn;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getDistinctFilteredProductionLineColumn;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getDistinctFilteredProductionLineHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getDistinctFilteredProductionQueueColumn;
import com.lorvetro.compatibility.pnutsfunctions.test.getDistinctFilteredHistoricalTestInstanceColumn;
import com.lorvetro.compatibility.pnutsfunctions.test.getDistinctFilteredTestInstanceColumn;
import com.lorvetro.compatibility.pnutsfunctions.unit.getDistinctFilteredHistoricalUnitColumn;
import com.lorvetro.compatibility.pnutsfunctions.unit.getDistinctFilteredHistoricalUnitHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.unit.getDistinctFilteredHistoricalUnitQueueHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.unit.getDistinctFilteredUnitColumn;
import com.lorvetro.compatibility.pnutsfunctions.unit.getDistinctFilteredUnitHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.unit.getDistinctFilteredUnitQueueHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.user.getDistinctFilteredUserColumn;
import com.lorvetro.compatibility.pnutsfunctions.utility.getFilesInDirectory;
import com.lorvetro.compatibility.pnutsfunctions.utility.getFilteredArrayData;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getDistinctFilteredWorkCenterColumn;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getDistinctFilteredWorkCenterHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getDistinctFilteredWorkCenterClassColumn;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getDistinctFilteredHistoricalWorkOrderColumn;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getDistinctFilteredWorkOrderColumn;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.EmbeddedForm;
import com.lorvetro.compatibility.ui.Form;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Implements {@link Functions} by forwarding each call to the matching dorvilin
 * function object and converting its result.
 */
public class FunctionsImpl implements Functions {
    /**
     * Every forwarded call passes this context unchanged, so all calls made through one instance
     * share whatever state the dorvilin runtime keeps in it.
     */
    private Context context;

    @Override
    public Vector getFilteredAccounts(AccountFilter filter) {
        // A fresh function object is built for each call, so no state carries over between calls
        // through the object itself. The cast accepts a null result and throws ClassCastException
        // if anything other than a Vector comes back.
        return (Vector) (new getFilteredAccounts()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredAccountCount(AccountFilter filter) {
        // Count results go through toInt rather than a cast because the call returns a plain
        // Object.
        return toInt((new getFilteredAccountCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getFilteredActivitySets(ActivitySetFilter filter) {
        return (Vector) (new getFilteredActivitySets()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredActivitySetCount(ActivitySetFilter filter) {
        return toInt((new getFilteredActivitySetCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getFilteredArrayData(String[] qualifiedColumnNames, Filter filter) {
        // The column names array is passed as one element of the argument array, not spread out,
        // so the callee receives exactly two arguments.
        return (Vector) (new getFilteredArrayData()).call(new Object[] {qualifiedColumnNames, filter}, context);
    }

    @Override
    public Vector getFilteredATDefinitions(ATDefinitionFilter filter) {
        return (Vector) (new getFilteredATDefinitions()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredATDefinitionCount(ATDefinitionFilter filter) {
        return toInt((new getFilteredATDefinitionCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getFilteredATRows(ATRowFilter filter, boolean getDetails) {
        // The dorvilin call takes an Object array, so the primitive flag is boxed before passing; the
        // two-element form reaches the same function object as the three-element overload below.
        return (Vector) (new getFilteredATRows()).call(new Object[] {filter, new Boolean(getDetails)}, context);
    }

    @Override
    public Vector getFilteredATRows(ATRowFilter filter, boolean getDetails, ATDefinition atDef) {
        // Same function object as the two-argument overload; only the array length differs, so the
        // callee tells the overloads apart by argument count alone and the order of elements must
        // stay filter, flag, definition.
        return (Vector) (new getFilteredATRows()).call(new Object[] {filter, new Boolean(getDetails), atDef}, context);
    }

    @Override
    public int getFilteredATRowCount(ATRowFilter filter) {
        return toInt((new getFilteredATRowCount()).call(new Object[] {filter}, context));
    }

    @Override
    public int getFilteredATRowCount(ATRowFilter filter, ATDefinition atDef) {
        // The definition goes second in the array, after the filter, matching the order used by
        // the row query above.
        return toInt((new getFilteredATRowCount()).call(new Object[] {filter, atDef}, context));
    }

    @Override
    public Vector getFilteredBoms(BomFilter filter) {
        return (Vector) (new getFilteredBoms()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredBomCount(BomFilter filter) {
        return toInt((new getFilteredBomCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getFilteredBoxes(BoxFilter filter) {
        return (Vector) (new getFilteredBoxes()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredBoxCount(BoxFilter filter) {
        return toInt((new getFilteredBoxCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getFilteredBoxHistory(BoxHistoryFilter filter) {
        return (Vector) (new getFilteredBoxHistory()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredBoxHistoryCount(BoxHistoryFilter filter) {
        return toInt((new getFilteredBoxHistoryCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getFilteredBoxQueueHistory(BoxQueueHistoryFilter filter) {
        return (Vector) (new getFilteredBoxQueueHistory()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredBoxQueueHistoryCount(BoxQueueHistoryFilter filter) {
        return toInt((new getFilteredBoxQueueHistoryCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getDistinctFilteredBoxColumn(String qualifiedColumnName, BoxFilter filter) {
        // Column name comes first and filter second in every distinct-column call; swapping them
        // would hand the callee arguments in the wrong positions.
        return (Vector) (new getDistinctFilteredBoxColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredBoxHistoryColumn(String qualifiedColumnName, BoxHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredBoxHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredBoxQueueHistoryColumn(String qualifiedColumnName, BoxQueueHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredBoxQueueHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredCarrierClassColumn(String qualifiedColumnName, CarrierClassFilter filter) {
        return (Vector) (new getDistinctFilteredCarrierClassColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredDCInstanceColumn(String qualifiedColumnName, DCInstanceFilter filter) {
        return (Vector) (new getDistinctFilteredDCInstanceColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredEquipmentClassColumn(String qualifiedColumnName, EquipmentClassFilter filter) {
        return (Vector) (new getDistinctFilteredEquipmentClassColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredEquipmentColumn(String qualifiedColumnName, EquipmentFilter filter) {
        return (Vector) (new getDistinctFilteredEquipmentColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredEquipmentHistoryColumn(String qualifiedColumnName, EquipmentHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredEquipmentHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalBoxColumn(String qualifiedColumnName, BoxFilter filter) {
        // The historical variants take the same filter type as their current counterparts and
        // differ only in the function object they call.
        return (Vector) (new getDistinctFilteredHistoricalBoxColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalBoxHistoryColumn(String qualifiedColumnName, BoxHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalBoxHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalBoxQueueHistoryColumn(String qualifiedColumnName, BoxQueueHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalBoxQueueHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalDCInstanceColumn(String qualifiedColumnName, DCInstanceFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalDCInstanceColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }
    @Override
    public Vector getDistinctFilteredHistoricalLotColumn(String qualifiedColumnName, LotFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalLotColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalTestInstanceColumn(String qualifiedColumnName, TestInstanceFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalTestInstanceColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalUnitColumn(String qualifiedColumnName, UnitFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalUnitColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalUnitHistoryColumn(String qualifiedColumnName, UnitHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalUnitHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalUnitQueueHistoryColumn(String qualifiedColumnName, UnitQueueHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalUnitQueueHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalWorkOrderColumn(String qualifiedColumnName, OrderFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalWorkOrderColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredLotColumn(String qualifiedColumnName, LotFilter filter) {
        return (Vector) (new getDistinctFilteredLotColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredPartClassColumn(String qualifiedColumnName, PartClassFilter filter) {
        return (Vector) (new getDistinctFilteredPartClassColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredPartColumn(String qualifiedColumnName, PartFilter filter) {
        return (Vector) (new getDistinctFilteredPartColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredProductionLineColumn(String qualifiedColumnName, ProductionLineFilter filter) {
        return (Vector) (new getDistinctFilteredProductionLineColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredProductionLineHistoryColumn(String qualifiedColumnName, ProductionLineHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredProductionLineHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredProductionQueueColumn(String qualifiedColumnName, ProductionQueueFilter filter) {
        return (Vector) (new getDistinctFilteredProductionQueueColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredTestInstanceColumn(String qualifiedColumnName, TestInstanceFilter filter) {
        return (Vector) (new getDistinctFilteredTestInstanceColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredUnitColumn(String qualifiedColumnName, UnitFilter filter) {
        return (Vector) (new getDistinctFilteredUnitColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredUnitHistoryColumn(String qualifiedColumnName, UnitHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredUnitHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredUnitQueueHistoryColumn(String qualifiedColumnName, UnitQueueHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredUnitQueueHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredUserColumn(String qualifiedColumnName, UserFilter filter) {
        return (Vector) (new getDistinctFilteredUserColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredWorkCenterColumn(String qualifiedColumnName, WorkCenterFilter filter) {
        return (Vector) (new getDistinctFilteredWorkCenterColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredWorkCenterHistoryColumn(String qualifiedColumnName, WorkCenterHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredWorkCenterHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredWorkCenterClassColumn(String qualifiedColumnName, WorkCenterClassFilter filter) {
        return (Vector) (new getDistinctFilteredWorkCenterClassColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredWorkOrderColumn(String qualifiedColumnName, OrderFilter filter) {
        return (Vector) (new getDistinctFilteredWorkOrderColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }
    @Override
    public DsImage getDsImage(String imageName) {
        // A null result passes through the cast unchanged; any other non-image result throws
        // ClassCastException.
        return (DsImage) (new getDsImage()).call(new Object[] {imageName}, context);
    }

    @Override
    public Edit getEdit(String editName) {
        return (Edit) (new getEdit()).call(new Object[] {editName}, context);
    }

    @Override
    public Edit getEdit(String editName, Form form) {
        // Both getEdit overloads use one function object, told apart by whether the form is
        // present as a second argument.
        return (Edit) (new getEdit()).call(new Object[] {editName, form}, context);
    }

    @Override
    public EmbeddedForm getEmbeddedForm(String formName) {
        return (EmbeddedForm) (new getEmbeddedForm()).call(new Object[] {formName}, context);
    }

    @Override
    public EmbeddedForm getEmbeddedForm(String formName, Form parentForm) {
        // The parent form is passed as the second argument; the one-argument overload leaves it
        // out of the array rather than passing null.
        return (EmbeddedForm) (new getEmbeddedForm()).call(new Object[] {formName, parentForm}, context);
    }

    @Override
    public Equipment getEquipmentByKey(long key) {
        // The key is boxed to Long because the call takes only objects.
        return (Equipment) (new getEquipmentByKey()).call(new Object[] {new Long(key)}, context);
    }

    @Override
    public Equipment getEquipmentByName(String name) {
        return (Equipment) (new getEquipmentByName()).call(new Object[] {name}, context);
    }

    @Override
    public EquipmentClass getEquipmentClassByKey(long key) {
        // Boxed to Long the same way as the equipment key lookup.
        return (EquipmentClass) (new getEquipmentClassByKey()).call(new Object[] {new Long(key)}, context);
    }

    @Override
    public EquipmentClass getEquipmentClassByName(String name) {
        return (EquipmentClass) (new getEquipmentClassByName()).call(new Object[] {name}, context);
    }

    @Override
    public Vector getExpandedConsumptionVector(BomItem bomItem) {
        return (Vector) (new getExpandedConsumptionVector()).call(new Object[] {bomItem}, context);
    }

    @Override
    public Vector getFilesInDirectory(String dirName) {
        // The three getFilesInDirectory overloads all call the same function object with one, two
        // or three arguments; shorter forms omit trailing arguments instead of passing defaults.
        return (Vector) (new getFilesInDirectory()).call(new Object[] {dirName}, context);
    }

    @Override
    public Vector getFilesInDirectory(String dirName, String wildcard) {
        return (Vector) (new getFilesInDirectory()).call(new Object[] {dirName, wildcard}, context);
    }

    @Override
    public Vector getFilesInDirectory(String dirName, String wildcard, boolean includeDirectories) {
        // The include flag is boxed and must stay third, after the directory name and wildcard.
        return (Vector) (new getFilesInDirectory()).call(new Object[] {dirName, wildcard, new Boolean(includeDirectories)}, context);
    }

    @Override
    public NamedFilter getFilterByName(String name) {
        // Returns whatever the lookup yields, cast to NamedFilter; a result of another type throws
        // ClassCastException here, not in the caller.
        return (NamedFilter) (new getFilterByName()).call(new Object[] {name}, context);
    }
}
