package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.DsPersistentObjectFilter;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.pnutsfunctions.batch.getLoadedBatches;
import com.lorvetro.compatibility.pnutsfunctions.box.getLoadedBoxNames;
import com.lorvetro.compatibility.pnutsfunctions.box.getLoadedBoxes;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getLoadedCarrierNames;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getLoadedCarriers;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getLoadedControlRecipes;
import com.lorvetro.compatibility.pnutsfunctions.gui.getHtmlControl;
import com.lorvetro.compatibility.pnutsfunctions.gui.getLabel;
import com.lorvetro.compatibility.pnutsfunctions.gui.getListBox;
import com.lorvetro.compatibility.pnutsfunctions.gui.getListSelectionDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.getPictureBox;
import com.lorvetro.compatibility.pnutsfunctions.gui.getPlantScheduler;
import com.lorvetro.compatibility.pnutsfunctions.gui.getRadioButton;
import com.lorvetro.compatibility.pnutsfunctions.gui.getResourceRouteEditor;
import com.lorvetro.compatibility.pnutsfunctions.gui.getRouteEditor;
import com.lorvetro.compatibility.pnutsfunctions.image.getImage;
import com.lorvetro.compatibility.pnutsfunctions.list.getList;
import com.lorvetro.compatibility.pnutsfunctions.location.getLoadedLocationNames;
import com.lorvetro.compatibility.pnutsfunctions.location.getLoadedLocations;
import com.lorvetro.compatibility.pnutsfunctions.location.getLocation;
import com.lorvetro.compatibility.pnutsfunctions.lot.getIncompleteLots;
import com.lorvetro.compatibility.pnutsfunctions.lot.getLoadedLotNames;
import com.lorvetro.compatibility.pnutsfunctions.lot.getLoadedLots;
import com.lorvetro.compatibility.pnutsfunctions.lot.getLotByKey;
import com.lorvetro.compatibility.pnutsfunctions.lot.getLotByName;
import com.lorvetro.compatibility.pnutsfunctions.lot.getLotsByNameAtQueue;
import com.lorvetro.compatibility.pnutsfunctions.lot.getLotsByNameAtStep;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.getMasterRecipe;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.getMasterRecipeByExtendedRevision;
import com.lorvetro.compatibility.pnutsfunctions.measuredvalue.getMeasuredValueFormat;
import com.lorvetro.compatibility.pnutsfunctions.messages.getLocalizedErrorMessageByCode;
import com.lorvetro.compatibility.pnutsfunctions.messages.getMessage;
import com.lorvetro.compatibility.pnutsfunctions.messages.getMessages;
import com.lorvetro.compatibility.pnutsfunctions.operation.getLoadedOperations;
import com.lorvetro.compatibility.pnutsfunctions.operation.getOperation;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.getLoadedOrderSteps;
import com.lorvetro.compatibility.pnutsfunctions.part.getPart;
import com.lorvetro.compatibility.pnutsfunctions.part.getPartByExtendedRevision;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getPartClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getPartClassByName;
import com.lorvetro.compatibility.pnutsfunctions.persistentobject.getLocalFilteredPersistentObjectVector;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getProductionLineByKey;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getProductionLineByName;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getProductionQueueByKey;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getProductionQueueByName;
import com.lorvetro.compatibility.pnutsfunctions.resourcecondition.getResourceCondition;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.getResourceRoute;
import com.lorvetro.compatibility.pnutsfunctions.route.getLoadedRouteNames;
import com.lorvetro.compatibility.pnutsfunctions.route.getLoadedRoutes;
import com.lorvetro.compatibility.pnutsfunctions.route.getRoute;
import com.lorvetro.compatibility.pnutsfunctions.route.getRouteByExtendedRevision;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getLoadedSublots;
import com.lorvetro.compatibility.pnutsfunctions.unit.getHistoricalUnitWithLatestLifecycle;
import com.lorvetro.compatibility.pnutsfunctions.unit.getLoadedUnitSerialNumbers;
import com.lorvetro.compatibility.pnutsfunctions.unit.getLoadedUnits;
import com.lorvetro.compatibility.pnutsfunctions.user.getLoadedUsers;
import com.lorvetro.compatibility.pnutsfunctions.user.getMinimumPasswordLength;
import com.lorvetro.compatibility.pnutsfunctions.utility.getLastResponse;
import com.lorvetro.compatibility.pnutsfunctions.utility.getOdbcConnection;
import com.lorvetro.compatibility.pnutsfunctions.utility.getOverrideSemanticPropertyAccessPrivilege;
import com.lorvetro.compatibility.pnutsfunctions.utility.getPropertiesObject;
import com.lorvetro.compatibility.pnutsfunctions.utility.getProperty;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getHistoricalWorkCenterClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getHistoricalWorkCenterClassByName;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getHistoricalWorkCenterClassesByName;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getLoadedWorkFlows;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getHistoricalWorkOrder;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getIncompleteOrderItems;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getLoadedWorkOrderNumbers;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getLoadedWorkOrders;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.FlatRadioButton;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.HTMLControl;
import com.lorvetro.compatibility.ui.ListBox;
import com.lorvetro.compatibility.ui.PictureBox;
import com.lorvetro.compatibility.ui.controls.ResourceRouteEditor;
import com.lorvetro.compatibility.ui.controls.RouteEditor;
import com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler;
import java.sql.Connection;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;

import pnuts.lang.Context;

/*
 * Implements the Functions interface by forwarding each call to the matching
 * dorvilin function object and casting the result.
 */
public class FunctionsImpl implements Functions {
    /**
     * Handed unchanged to every call below, so every script function in this class runs against
     * this same context. Each method also builds a new function object per call, so no function
     * state carries over between calls.
     */
    private Context context;

    /**
     * Every method below follows the same pattern. Arguments are packed into an Object[] in the
     * order the script function expects, and the untyped result is cast to the interface's return
     * type. A null result passes the cast and reaches the caller as null. A result of any other
     * type throws ClassCastException here.
     */
    @Override
    public Unit getHistoricalUnitWithLatestLifecycle(String serialNumber, String partNumber) {
        return (Unit) new getHistoricalUnitWithLatestLifecycle().call(new Object[]{serialNumber, partNumber}, context);
    }

    /**
     * This overload and the two-argument one call the same script function and differ only in
     * argument count. The one-argument form is cast to a Vector and the two-argument form to a
     * single Order, so the function's return type depends on how many arguments it gets.
     */
    @Override
    public Vector getHistoricalWorkOrder(String orderNumber) {
        return (Vector) new getHistoricalWorkOrder().call(new Object[]{orderNumber}, context);
    }

    @Override
    public Order getHistoricalWorkOrder(String orderNumber, String siteId) {
        return (Order) new getHistoricalWorkOrder().call(new Object[]{orderNumber, siteId}, context);
    }

    /**
     * The primitive key is boxed to Long because the argument array holds only objects. The script
     * function therefore sees a Long, not an Integer or a primitive.
     */
    @Override
    public WorkCenterClass getHistoricalWorkCenterClassByKey(long key, String siteId) {
        return (WorkCenterClass) new getHistoricalWorkCenterClassByKey().call(new Object[]{new Long(key), siteId}, context);
    }

    @Override
    public WorkCenterClass getHistoricalWorkCenterClassByName(String workCenterClassName, String siteId) {
        return (WorkCenterClass) new getHistoricalWorkCenterClassByName().call(new Object[]{workCenterClassName, siteId}, context);
    }

    @Override
    public Vector getHistoricalWorkCenterClassesByName(String workCenterClassName) {
        return (Vector) new getHistoricalWorkCenterClassesByName().call(new Object[]{workCenterClassName}, context);
    }

    /**
     * The one-argument form passes only the name. The two-argument form adds the Form as a second
     * element, so the function itself must tell the two cases apart by array length.
     */
    @Override
    public HTMLControl getHtmlControl(String name) {
        return (HTMLControl) new getHtmlControl().call(new Object[]{name}, context);
    }

    @Override
    public HTMLControl getHtmlControl(String name, Form form) {
        return (HTMLControl) new getHtmlControl().call(new Object[]{name, form}, context);
    }

    @Override
    public ImageIcon getImage(String imageName) {
        return (ImageIcon) new getImage().call(new Object[]{imageName}, context);
    }

    /**
     * Both getIncompleteLots overloads share one script function. One element means a part number,
     * two elements mean a BOM name and revision, and both results are cast to Vector.
     */
    @Override
    public Vector getIncompleteLots(String partNumber) {
        return (Vector) new getIncompleteLots().call(new Object[]{partNumber}, context);
    }

    @Override
    public Vector getIncompleteLots(String bomName, String bomRevision) {
        return (Vector) new getIncompleteLots().call(new Object[]{bomName, bomRevision}, context);
    }

    @Override
    public Vector getIncompleteOrderItems(String partNumber) {
        return (Vector) new getIncompleteOrderItems().call(new Object[]{partNumber}, context);
    }

    @Override
    public Vector getIncompleteOrderItems(String bomName, String bomRevision) {
        return (Vector) new getIncompleteOrderItems().call(new Object[]{bomName, bomRevision}, context);
    }

    @Override
    public FlatLabel getLabel(String name) {
        return (FlatLabel) new getLabel().call(new Object[]{name}, context);
    }

    @Override
    public FlatLabel getLabel(String name, Form form) {
        return (FlatLabel) new getLabel().call(new Object[]{name, form}, context);
    }

    /**
     * An empty array, not null, is passed for calls without arguments. The same holds for every
     * getLoaded* method below.
     */
    @Override
    public Response getLastResponse() {
        return (Response) new getLastResponse().call(new Object[]{}, context);
    }

    @Override
    public DsList getList(String listName) {
        return (DsList) new getList().call(new Object[]{listName}, context);
    }

    @Override
    public ListBox getListBox(String name) {
        return (ListBox) new getListBox().call(new Object[]{name}, context);
    }

    @Override
    public ListBox getListBox(String name, Form form) {
        return (ListBox) new getListBox().call(new Object[]{name, form}, context);
    }

    /**
     * The list is passed as a plain Object, so whatever the caller supplies reaches the script
     * function without checking. The three-argument form appends the preselected value as a third
     * element.
     */
    @Override
    public String getListSelectionDialog(String label, Object list) {
        return (String) new getListSelectionDialog().call(new Object[]{label, list}, context);
    }

    @Override
    public String getListSelectionDialog(String label, Object list, Object selected) {
        return (String) new getListSelectionDialog().call(new Object[]{label, list, selected}, context);
    }

    @Override
    public Vector getLoadedBatches() {
        return (Vector) new getLoadedBatches().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedBoxes() {
        return (Vector) new getLoadedBoxes().call(new Object[]{}, context);
    }

    /**
     * The *Names and serial-number methods cast to String[], not Vector. The script function must
     * return a real String array, because an Object[] holding strings would fail this cast.
     */
    @Override
    public String[] getLoadedBoxNames() {
        return (String[]) new getLoadedBoxNames().call(new Object[]{}, context);
    }

    @Override
    public String[] getLoadedCarrierNames() {
        return (String[]) new getLoadedCarrierNames().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedCarriers() {
        return (Vector) new getLoadedCarriers().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedControlRecipes() {
        return (Vector) new getLoadedControlRecipes().call(new Object[]{}, context);
    }

    @Override
    public String[] getLoadedLocationNames() {
        return (String[]) new getLoadedLocationNames().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedLocations() {
        return (Vector) new getLoadedLocations().call(new Object[]{}, context);
    }

    @Override
    public String[] getLoadedLotNames() {
        return (String[]) new getLoadedLotNames().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedLots() {
        return (Vector) new getLoadedLots().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedOperations() {
        return (Vector) new getLoadedOperations().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedOrderSteps() {
        return (Vector) new getLoadedOrderSteps().call(new Object[]{}, context);
    }

    @Override
    public String[] getLoadedRouteNames() {
        return (String[]) new getLoadedRouteNames().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedRoutes() {
        return (Vector) new getLoadedRoutes().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedSublots() {
        return (Vector) new getLoadedSublots().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedWorkFlows() {
        return (Vector) new getLoadedWorkFlows().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedUnits() {
        return (Vector) new getLoadedUnits().call(new Object[]{}, context);
    }

    @Override
    public String[] getLoadedUnitSerialNumbers() {
        return (String[]) new getLoadedUnitSerialNumbers().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedUsers() {
        return (Vector) new getLoadedUsers().call(new Object[]{}, context);
    }

    @Override
    public String[] getLoadedWorkOrderNumbers() {
        return (String[]) new getLoadedWorkOrderNumbers().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedWorkOrders() {
        return (Vector) new getLoadedWorkOrders().call(new Object[]{}, context);
    }

    @Override
    public Response getLocalFilteredPersistentObjectVector(DsPersistentObjectFilter filter) {
        return (Response) new getLocalFilteredPersistentObjectVector().call(new Object[]{filter}, context);
    }

    @Override
    public String getLocalizedErrorMessageByCode(String code) {
        return (String) new getLocalizedErrorMessageByCode().call(new Object[]{code}, context);
    }

    @Override
    public Location getLocation(String locationName) {
        return (Location) new getLocation().call(new Object[]{locationName}, context);
    }

    /**
     * The key is boxed to Long in the same way as the other key lookups.
     */
    @Override
    public Lot getLotByKey(long key) {
        return (Lot) new getLotByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public Lot getLotByName(String lotName) {
        return (Lot) new getLotByName().call(new Object[]{lotName}, context);
    }

    /**
     * All five arguments are passed in declared order, and null entries are forwarded as they are.
     * Reordering the parameters would silently change what the script function receives.
     */
    @Override
    public Vector getLotsByNameAtQueue(String lotName, Route route, Queue queue, ProductionLine pl, ProductionQueue pq) {
        return (Vector) new getLotsByNameAtQueue().call(new Object[]{lotName, route, queue, pl, pq}, context);
    }

    @Override
    public Vector getLotsByNameAtStep(String lotName, Route route, Step step, ProductionLine pl, WorkCenter wc) {
        return (Vector) new getLotsByNameAtStep().call(new Object[]{lotName, route, step, pl, wc}, context);
    }

    @Override
    public MeasuredValueFormat getMeasuredValueFormat() {
        return (MeasuredValueFormat) new getMeasuredValueFormat().call(new Object[]{}, context);
    }

    /**
     * Passing no Locale sends an empty array, not a null element. The function can therefore tell
     * "no locale given" apart from an explicit null locale.
     */
    @Override
    public MeasuredValueFormat getMeasuredValueFormat(Locale inLocale) {
        return (MeasuredValueFormat) new getMeasuredValueFormat().call(new Object[]{inLocale}, context);
    }

    @Override
    public String getMessage(String messagesName, String messageId) {
        return (String) new getMessage().call(new Object[]{messagesName, messageId}, context);
    }

    @Override
    public DsMessages getMessages(String messagesName) {
        return (DsMessages) new getMessages().call(new Object[]{messagesName}, context);
    }

    /**
     * This is the only method with a primitive return type. The result goes through toInt instead
     * of a cast, because an Object cannot be cast straight to int.
     */
    @Override
    public int getMinimumPasswordLength() {
        return toInt(new getMinimumPasswordLength().call(new Object[]{}, context));
    }

    /**
     * Both getOdbcConnection overloads share one script function. Two elements mean a DSN plus
     * Properties, three mean a DSN, user and password. The returned Connection goes to the caller,
     * and nothing here closes it.
     */
    @Override
    public Connection getOdbcConnection(String dsn, Properties info) {
        return (Connection) new getOdbcConnection().call(new Object[]{dsn, info}, context);
    }

    /**
     * The password is placed into the argument array as a plain String, like any other argument.
     */
    @Override
    public Connection getOdbcConnection(String dsn, String user, String password) {
        return (Connection) new getOdbcConnection().call(new Object[]{dsn, user, password}, context);
    }

    @Override
    public Operation getOperation(String name) {
        return (Operation) new getOperation().call(new Object[]{name}, context);
    }

    @Override
    public AccessPrivilege getOverrideSemanticPropertyAccessPrivilege() {
        return (AccessPrivilege) new getOverrideSemanticPropertyAccessPrivilege().call(new Object[]{}, context);
    }

    /**
     * getPart(long) and getPart(String) both send a single element. The script function can only
     * tell a key lookup from a part-number lookup by the runtime type, Long or String.
     */
    @Override
    public Part getPart(long key) {
        return (Part) new getPart().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public Part getPartByExtendedRevision(String partNumber, String level) {
        return (Part) new getPartByExtendedRevision().call(new Object[]{partNumber, level}, context);
    }

    /**
     * Same function and same single-element array as the key lookup, but the element is a String.
     */
    @Override
    public Part getPart(String partNumber) {
        return (Part) new getPart().call(new Object[]{partNumber}, context);
    }

    /**
     * The extended revision is passed as the second element. The function is distinct from
     * getRoute, so the two revision forms are not handled by one call.
     */
    @Override
    public Route getRouteByExtendedRevision(String routeName, String extRevision) {
        return (Route) new getRouteByExtendedRevision().call(new Object[]{routeName, extRevision}, context);
    }

    @Override
    public MasterRecipe getMasterRecipeByExtendedRevision(String routeName, String extRevision) {
        return (MasterRecipe) new getMasterRecipeByExtendedRevision().call(new Object[]{routeName, extRevision}, context);
    }

    /**
     * Two Strings, number then revision, in the same arity as getPartByExtendedRevision, but sent
     * to a different script function.
     */
    @Override
    public Part getPart(String partNumber, String partRevision) {
        return (Part) new getPart().call(new Object[]{partNumber, partRevision}, context);
    }

    /**
     * The two-argument getRoute passes name and revision. The one-argument form further down
     * passes only the name, to the same function.
     */
    @Override
    public Route getRoute(String routeName, String routeRevision) {
        return (Route) new getRoute().call(new Object[]{routeName, routeRevision}, context);
    }

    @Override
    public MasterRecipe getMasterRecipe(String masterRecipeName, String revision) {
        return (MasterRecipe) new getMasterRecipe().call(new Object[]{masterRecipeName, revision}, context);
    }

    /**
     * The primitive key is boxed to Long, as in the other key lookups.
     */
    @Override
    public PartClass getPartClassByKey(long partClassKey) {
        return (PartClass) new getPartClassByKey().call(new Object[]{new Long(partClassKey)}, context);
    }

    @Override
    public PartClass getPartClassByName(String name) {
        return (PartClass) new getPartClassByName().call(new Object[]{name}, context);
    }

    @Override
    public PictureBox getPictureBox(String name) {
        return (PictureBox) new getPictureBox().call(new Object[]{name}, context);
    }

    @Override
    public PictureBox getPictureBox(String name, Form form) {
        return (PictureBox) new getPictureBox().call(new Object[]{name, form}, context);
    }

    @Override
    public PlantScheduler getPlantScheduler(String name) {
        return (PlantScheduler) new getPlantScheduler().call(new Object[]{name}, context);
    }

    @Override
    public PlantScheduler getPlantScheduler(String name, Form form) {
        return (PlantScheduler) new getPlantScheduler().call(new Object[]{name, form}, context);
    }

    @Override
    public ProductionLine getProductionLineByKey(long key) {
        return (ProductionLine) new getProductionLineByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public ProductionLine getProductionLineByName(String name) {
        return (ProductionLine) new getProductionLineByName().call(new Object[]{name}, context);
    }

    @Override
    public ProductionQueue getProductionQueueByKey(long key) {
        return (ProductionQueue) new getProductionQueueByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public ProductionQueue getProductionQueueByName(String name) {
        return (ProductionQueue) new getProductionQueueByName().call(new Object[]{name}, context);
    }

    @Override
    public Properties getPropertiesObject() {
        return (Properties) new getPropertiesObject().call(new Object[]{}, context);
    }

    /**
     * The result is returned without a cast, so any type the script function yields, including
     * null, reaches the caller unchanged.
     */
    @Override
    public Object getProperty(String name) {
        return new getProperty().call(new Object[]{name}, context);
    }

    @Override
    public FlatRadioButton getRadioButton(String name) {
        return (FlatRadioButton) new getRadioButton().call(new Object[]{name}, context);
    }

    @Override
    public FlatRadioButton getRadioButton(String name, Form form) {
        return (FlatRadioButton) new getRadioButton().call(new Object[]{name, form}, context);
    }

    @Override
    public ResourceCondition getResourceCondition(String name) {
        return (ResourceCondition) new getResourceCondition().call(new Object[]{name}, context);
    }

    @Override
    public ResourceRoute getResourceRoute(String routeName) {
        return (ResourceRoute) new getResourceRoute().call(new Object[]{routeName}, context);
    }

    @Override
    public ResourceRouteEditor getResourceRouteEditor(String name) {
        return (ResourceRouteEditor) new getResourceRouteEditor().call(new Object[]{name}, context);
    }

    @Override
    public ResourceRouteEditor getResourceRouteEditor(String name, Form form) {
        return (ResourceRouteEditor) new getResourceRouteEditor().call(new Object[]{name, form}, context);
    }

    /**
     * This single-name form shares its script function with the name-and-revision overload above.
     * The function must handle both array lengths.
     */
    @Override
    public Route getRoute(String routeName) {
        return (Route) new getRoute().call(new Object[]{routeName}, context);
    }

    /**
     * Unlike the other control getters, this one has no Form overload here, so only the name is
     * sent.
     */
    @Override
    public RouteEditor getRouteEditor(String name) {
        return (RouteEditor) new getRouteEditor().call(new Object[]{name}, context);
    }

}
