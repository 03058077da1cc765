package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.ProductionQueueFilter;
import com.lorvetro.compatibility.client.ResourceConditionFilter;
import com.lorvetro.compatibility.client.ResourceRouteFilter;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.RouteFilter;
import com.lorvetro.compatibility.client.StationFilter;
import com.lorvetro.compatibility.client.TestDefinitionFilter;
import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.UnitBomFilter;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.client.UnitHistoryFilter;
import com.lorvetro.compatibility.client.UnitHoldReservationFilter;
import com.lorvetro.compatibility.client.UnitQueueHistoryFilter;
import com.lorvetro.compatibility.client.UserFilter;
import com.lorvetro.compatibility.client.UserSequenceFilter;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.client.WorkCenterFilter;
import com.lorvetro.compatibility.client.WorkCenterHistoryFilter;
import com.lorvetro.compatibility.client.WorkFlowFilter;
import com.lorvetro.compatibility.client.WorkFlowHistoryFilter;
import com.lorvetro.compatibility.client.WorkInstructionFilter;
import com.lorvetro.compatibility.pnutsfunctions.at.getHistoricalATRowRevisions;
import com.lorvetro.compatibility.pnutsfunctions.box.getHistoricalBoxByKey;
import com.lorvetro.compatibility.pnutsfunctions.box.getHistoricalBoxByName;
import com.lorvetro.compatibility.pnutsfunctions.box.getHistoricalBoxesByName;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getHistoricalCarrierClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getHistoricalCarrierClassByName;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getHistoricalCarrierClassesByName;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getHistoricalDCInstanceRevisions;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getHistoricalEquipmentClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getHistoricalEquipmentClassByName;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getHistoricalEquipmentClassesByName;
import com.lorvetro.compatibility.pnutsfunctions.gui.getForm;
import com.lorvetro.compatibility.pnutsfunctions.gui.getFormProperty;
import com.lorvetro.compatibility.pnutsfunctions.gui.getGrid;
import com.lorvetro.compatibility.pnutsfunctions.gui.getGroupBox;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.getHierarchy;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFinishedLotsByNameOnRoute;
import com.lorvetro.compatibility.pnutsfunctions.lot.getHistoricalLotByKey;
import com.lorvetro.compatibility.pnutsfunctions.lot.getHistoricalLotByName;
import com.lorvetro.compatibility.pnutsfunctions.messages.getFirstLocalizedErrorMessage;
import com.lorvetro.compatibility.pnutsfunctions.part.getHistoricalPart;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getHistoricalPartClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getHistoricalPartClassByName;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getHistoricalPartClassesByName;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getFilteredProductionQueueCount;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getFilteredProductionQueues;
import com.lorvetro.compatibility.pnutsfunctions.resourcecondition.getFilteredResourceConditionCount;
import com.lorvetro.compatibility.pnutsfunctions.resourcecondition.getFilteredResourceConditions;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.getFilteredResourceRouteCount;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.getFilteredResourceRoutes;
import com.lorvetro.compatibility.pnutsfunctions.route.getFilteredRouteCount;
import com.lorvetro.compatibility.pnutsfunctions.route.getFilteredRoutes;
import com.lorvetro.compatibility.pnutsfunctions.station.getFilteredStationCount;
import com.lorvetro.compatibility.pnutsfunctions.station.getFilteredStations;
import com.lorvetro.compatibility.pnutsfunctions.test.getFilteredTestDefinitionCount;
import com.lorvetro.compatibility.pnutsfunctions.test.getFilteredTestDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.test.getFilteredTestInstanceCount;
import com.lorvetro.compatibility.pnutsfunctions.test.getFilteredTestInstances;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnitCount;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnitHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnitHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnitQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnitQueueHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnits;
import com.lorvetro.compatibility.pnutsfunctions.unit.getHistoricalUnitByKey;
import com.lorvetro.compatibility.pnutsfunctions.unit.getHistoricalUnitBySerialNumber;
import com.lorvetro.compatibility.pnutsfunctions.user.getFilteredUserCount;
import com.lorvetro.compatibility.pnutsfunctions.user.getFilteredUsers;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.getFilteredUserSequenceCount;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.getFilteredUserSequences;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenterCount;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenterHistory;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenterHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenters;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getFilteredWorkCenterClassCount;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getFilteredWorkCenterClasses;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getFilteredWorkFlowCount;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getFilteredWorkFlowHistory;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getFilteredWorkFlowHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getFilteredWorkFlows;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.getFilteredWorkInstructionCount;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.getFilteredWorkInstructions;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getFilteredWorkOrderCount;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getFilteredWorkOrders;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.GroupBox;
import com.lorvetro.compatibility.ui.grid.ColumnDefinition;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Adapts the typed Functions interface to script functions: each method builds a new function
 * object, packs its arguments into an Object array in the declared order, calls it with the shared
 * context and casts the result to the declared return type. A result of another type makes the
 * cast throw ClassCastException rather than return null.
 */
public class FunctionsImpl implements Functions {
	
	/**
	 * Passed unchanged to every call, so all functions from one instance see the same script
	 * context. Nothing shown here assigns it.
	 */
	private Context context;

    /**
     * Count methods hand the raw call result to toInt instead of casting, so the script side is
     * not bound to one numeric wrapper type.
     */
    @Override
    public int getFilteredProductionQueueCount(ProductionQueueFilter filter) {
        // A new function object is made on every call, so these methods keep no state between
        // calls.
        return toInt(new getFilteredProductionQueueCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredProductionQueues(ProductionQueueFilter filter) {
        // The result is cast without a check; a null result passes through as null.
        return (Vector) new getFilteredProductionQueues().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredResourceConditionCount(ResourceConditionFilter filter) {
        return toInt(new getFilteredResourceConditionCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredResourceConditions(ResourceConditionFilter filter) {
        return (Vector) new getFilteredResourceConditions().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredResourceRouteCount(ResourceRouteFilter filter) {
        return toInt(new getFilteredResourceRouteCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredResourceRoutes(ResourceRouteFilter filter) {
        return (Vector) new getFilteredResourceRoutes().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredRouteCount(RouteFilter filter) {
        return toInt(new getFilteredRouteCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredRoutes(RouteFilter filter) {
        return (Vector) new getFilteredRoutes().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredStationCount(StationFilter filter) {
        return toInt(new getFilteredStationCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredStations(StationFilter filter) {
        return (Vector) new getFilteredStations().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredTestDefinitionCount(TestInstanceFilter filter) {
        return toInt(new getFilteredTestDefinitionCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredTestDefinitions(TestDefinitionFilter filter) {
        return (Vector) new getFilteredTestDefinitions().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredTestInstanceCount(TestInstanceFilter filter) {
        return toInt(new getFilteredTestInstanceCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredTestInstances(TestInstanceFilter filter) {
        return (Vector) new getFilteredTestInstances().call(new Object[] { filter }, context);
    }


    @Override
    public int getFilteredUnitCount(UnitFilter filter) {
        return toInt(new getFilteredUnitCount().call(new Object[] { filter }, context));
    }



    @Override
    public Vector getFilteredUnitHistory(UnitHistoryFilter filter) {
        return (Vector) new getFilteredUnitHistory().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredUnitHistoryCount(UnitHistoryFilter filter) {
        return toInt(new getFilteredUnitHistoryCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredUnitQueueHistory(UnitQueueHistoryFilter filter) {
        return (Vector) new getFilteredUnitQueueHistory().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredUnitQueueHistoryCount(UnitQueueHistoryFilter filter) {
        return toInt(new getFilteredUnitQueueHistoryCount().call(new Object[] { filter }, context));
    }

    /**
     * The three getFilteredUnits overloads call the same script function with one argument, so any
     * difference in behaviour depends on the runtime type of the filter, not on the Java overload
     * that was chosen.
     */
    @Override
    public Vector getFilteredUnits(UnitBomFilter filter) {
        return (Vector) new getFilteredUnits().call(new Object[] { filter }, context);
    }

    /**
     * Same call as the UnitBomFilter overload; only the filter type differs.
     */
    @Override
    public Vector getFilteredUnits(UnitFilter filter) {
        return (Vector) new getFilteredUnits().call(new Object[] { filter }, context);
    }

    /**
     * Same call as the other two getFilteredUnits overloads.
     */
    @Override
    public Vector getFilteredUnits(UnitHoldReservationFilter filter) {
        return (Vector) new getFilteredUnits().call(new Object[] { filter }, context);
    }




    @Override
    public int getFilteredUserCount(UserFilter filter) {
        return toInt(new getFilteredUserCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredUsers(UserFilter filter) {
        return (Vector) new getFilteredUsers().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredUserSequenceCount(UserSequenceFilter filter) {
        return toInt(new getFilteredUserSequenceCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredUserSequences(UserSequenceFilter filter) {
        return (Vector) new getFilteredUserSequences().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredWorkCenterCount(WorkCenterFilter filter) {
        return toInt(new getFilteredWorkCenterCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredWorkCenterHistory(WorkCenterHistoryFilter filter) {
        return (Vector) new getFilteredWorkCenterHistory().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredWorkCenterHistoryCount(WorkCenterHistoryFilter filter) {
        return toInt(new getFilteredWorkCenterHistoryCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredWorkCenters(WorkCenterFilter filter) {
        return (Vector) new getFilteredWorkCenters().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredWorkCenterClassCount(WorkCenterClassFilter filter) {
        return toInt(new getFilteredWorkCenterClassCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredWorkCenterClasses(WorkCenterClassFilter filter) {
        return (Vector) new getFilteredWorkCenterClasses().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredWorkFlowCount(WorkFlowFilter filter) {
        return toInt(new getFilteredWorkFlowCount().call(new Object[] { filter }, context));
    }



    @Override
    public Vector getFilteredWorkFlowHistory(WorkFlowHistoryFilter filter) {
        return (Vector) new getFilteredWorkFlowHistory().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredWorkFlowHistoryCount(WorkFlowHistoryFilter filter) {
        return toInt(new getFilteredWorkFlowHistoryCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredWorkFlows(WorkFlowFilter filter) {
        return (Vector) new getFilteredWorkFlows().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredWorkInstructionCount(WorkInstructionFilter filter) {
        return toInt(new getFilteredWorkInstructionCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredWorkInstructions(WorkInstructionFilter filter) {
        return (Vector) new getFilteredWorkInstructions().call(new Object[] { filter }, context);
    }


    @Override
    public int getFilteredWorkOrderCount(OrderFilter filter) {
        return toInt(new getFilteredWorkOrderCount().call(new Object[] { filter }, context));
    }
    @Override
    public Vector getFilteredWorkOrders(OrderFilter filter) {
        return (Vector) new getFilteredWorkOrders().call(new Object[] { filter }, context);
    }



    


    /**
     * Argument order matters: the lot name goes first and the route second, as the function reads
     * them by position.
     */
    @Override
    public Vector getFinishedLotsByNameOnRoute(String lotName, Route route) {
        return (Vector) new getFinishedLotsByNameOnRoute().call(new Object[] { lotName, route }, context);
    }

    /**
     * Returns null only if the function itself returns null; the cast to String fails on any other
     * type.
     */
    @Override
    public String getFirstLocalizedErrorMessage(Response response) {
        return (String) new getFirstLocalizedErrorMessage().call(new Object[] { response }, context);
    }

    /**
     * The form is looked up by name through the context, so the same name may resolve to different
     * forms in different contexts.
     */
    @Override
    public Form getForm(String formName) {
        return (Form) new getForm().call(new Object[] { formName }, context);
    }



    /**
     * Both getFormProperty overloads share one function and differ only in argument count: two
     * arguments name the form explicitly, one argument leaves the form to be resolved from the
     * context.
     */
    @Override
    public Object getFormProperty(Form form, String key) {
        // No cast here, so the property value reaches the caller with whatever type the function
        // returns.
        return new getFormProperty().call(new Object[] { form, key }, context);
    }

    @Override
    public Object getFormProperty(String key) {
        return new getFormProperty().call(new Object[] { key }, context);
    }

    /**
     * With only a name, the grid is looked up without an explicit form; the two-argument overload
     * below passes the form as a second argument.
     */
    @Override
    public DsGrid getGrid(String name) {
        return (DsGrid) new getGrid().call(new Object[] { name }, context);
    }

    @Override
    public DsGrid getGrid(String name, Form form) {
        return (DsGrid) new getGrid().call(new Object[] { name, form }, context);
    }

    /**
     * Callers must handle null; no column definitions are ever produced here.
     */
    @Override
    public ColumnDefinition[] getGridColumnDefintionsFromDialog(DsGrid grid) {
    	// Not supported; always returns null.
    	return null;
    }

    /**
     * Like getGrid, the one-argument form leaves the owning form to the function, while the
     * overload below passes it as a second argument.
     */
    @Override
    public GroupBox getGroupBox(String name) {
        return (GroupBox) new getGroupBox().call(new Object[] { name }, context);
    }

    @Override
    public GroupBox getGroupBox(String name, Form form) {
        return (GroupBox) new getGroupBox().call(new Object[] { name, form }, context);
    }

    @Override
    public Hierarchy getHierarchy(String hierarchyName) {
        return (Hierarchy) new getHierarchy().call(new Object[] { hierarchyName }, context);

    }





    /**
     * The primitive arguments are autoboxed into Long, Integer and Boolean when the array is
     * built, so the function receives wrapper objects in the order atDef, rowKey, numRevs,
     * getDetails.
     */
    @Override
    public Vector getHistoricalATRowRevisions(ATDefinition atDef, long rowKey, int numRevs, boolean getDetails) {
        return (Vector) new getHistoricalATRowRevisions().call(new Object[] { atDef, rowKey, numRevs, getDetails }, context);
    }

    /**
     * The long key is boxed to Long. Key plus site id yields a single Box, while the name-only
     * variant further down returns a Vector.
     */
    @Override
    public Box getHistoricalBoxByKey(long key, String siteId) {
        return (Box) new getHistoricalBoxByKey().call(new Object[] { key, siteId }, context);
    }

    @Override
    public Box getHistoricalBoxByName(String boxName, String siteId) {
        return (Box) new getHistoricalBoxByName().call(new Object[] { boxName, siteId }, context);
    }

    /**
     * Without a site id the lookup can match several boxes, so a Vector is returned instead of a
     * single Box.
     */
    @Override
    public Vector getHistoricalBoxesByName(String boxName) {
        return (Vector) new getHistoricalBoxesByName().call(new Object[] { boxName }, context);
    }

    @Override
    public CarrierClass getHistoricalCarrierClassByKey(long key, String siteId) {
        return (CarrierClass) new getHistoricalCarrierClassByKey().call(new Object[] { key, siteId }, context);
    }

    @Override
    public CarrierClass getHistoricalCarrierClassByName(String carrierClassName, String siteId) {
        return (CarrierClass) new getHistoricalCarrierClassByName().call(new Object[] { carrierClassName, siteId }, context);
    }

    /**
     * Name-only lookup returns every match as a Vector; the by-name method above narrows it to one
     * site and returns a single object.
     */
    @Override
    public Vector getHistoricalCarrierClassesByName(String carrierClassName) {
        return (Vector) new getHistoricalCarrierClassesByName().call(new Object[] { carrierClassName }, context);
    }

    /**
     * The data collection set name comes before the filter in the argument array.
     */
    @Override
    public Vector getHistoricalDCInstanceRevisions(String dcsName, DCInstanceFilter filter) {
        return (Vector) new getHistoricalDCInstanceRevisions().call(new Object[] { dcsName, filter }, context);
    }

    @Override
    public EquipmentClass getHistoricalEquipmentClassByKey(long key, String siteId) {
        return (EquipmentClass) new getHistoricalEquipmentClassByKey().call(new Object[] { key, siteId }, context);
    }

    @Override
    public EquipmentClass getHistoricalEquipmentClassByName(String equipmentClassName, String siteId) {
        return (EquipmentClass) new getHistoricalEquipmentClassByName().call(new Object[] { equipmentClassName, siteId }, context);
    }

    /**
     * As with the other name-only historical lookups, the result is a Vector of matches.
     */
    @Override
    public Vector getHistoricalEquipmentClassesByName(String equipmentClassName) {
        return (Vector) new getHistoricalEquipmentClassesByName().call(new Object[] { equipmentClassName }, context);
    }






    @Override
    public Lot getHistoricalLotByKey(long key, String siteId) {
        return (Lot) new getHistoricalLotByKey().call(new Object[] { key, siteId }, context);
    }



    /**
     * Both getHistoricalLotByName overloads call the same function. One argument yields a Vector
     * of lots, while two arguments, name and site id, yield a single Lot, so the return type
     * follows the argument count.
     */
    @Override
    public Vector getHistoricalLotByName(String lotName) {
        return (Vector) new getHistoricalLotByName().call(new Object[] { lotName }, context);
    }

    /**
     * Two-argument call; the result is cast to Lot, not Vector.
     */
    @Override
    public Lot getHistoricalLotByName(String lotName, String siteId) {
        return (Lot) new getHistoricalLotByName().call(new Object[] { lotName, siteId }, context);
    }

    /**
     * The getHistoricalPart overloads all share one function and are told apart by argument count
     * and types: (Long key, site id) and (number, revision, site id) return one Part, while
     * (number, revision) returns a Vector.
     */
    @Override
    public Part getHistoricalPart(long key, String siteId) {
        return (Part) new getHistoricalPart().call(new Object[] { key, siteId }, context);
    }

    /**
     * Two strings with no site id, so the result is a Vector of matching parts.
     */
    @Override
    public Vector getHistoricalPart(String partNumber, String partRevision) {
        return (Vector) new getHistoricalPart().call(new Object[] { partNumber, partRevision }, context);
    }

    /**
     * Adding the site id as a third argument narrows the result to a single Part.
     */
    @Override
    public Part getHistoricalPart(String partNumber, String partRevision, String siteId) {
        return (Part) new getHistoricalPart().call(new Object[] { partNumber, partRevision, siteId }, context);
    }

    @Override
    public PartClass getHistoricalPartClassByKey(long key, String siteId) {
        return (PartClass) new getHistoricalPartClassByKey().call(new Object[] { key, siteId }, context);
    }

    @Override
    public PartClass getHistoricalPartClassByName(String partClassName, String siteId) {
        return (PartClass) new getHistoricalPartClassByName().call(new Object[] { partClassName, siteId }, context);
    }

    /**
     * Name-only lookup; every match is returned in a Vector.
     */
    @Override
    public Vector getHistoricalPartClassesByName(String partClassName) {
        return (Vector) new getHistoricalPartClassesByName().call(new Object[] { partClassName }, context);
    }

    @Override
    public Unit getHistoricalUnitByKey(long key, String siteId) {
        return (Unit) new getHistoricalUnitByKey().call(new Object[] { key, siteId }, context);
    }

    /**
     * Both serial number overloads share one function. The one-argument form returns a Vector,
     * while the three-argument form with site id and lifecycle returns a single Unit.
     */
    @Override
    public Vector getHistoricalUnitBySerialNumber(String serialNumber) {
        return (Vector) new getHistoricalUnitBySerialNumber().call(new Object[] { serialNumber }, context);
    }

    /**
     * Argument order is serial number, site id, lifecycle; swapping the two trailing strings would
     * still compile but pass the wrong values.
     */
    @Override
    public Unit getHistoricalUnitBySerialNumber(String serialNumber, String siteId, String lifecycle) {
        return (Unit) new getHistoricalUnitBySerialNumber().call(new Object[] { serialNumber, siteId, lifecycle }, context);
    }


}
