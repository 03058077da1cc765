package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.Crew;
import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getAllActivitySets;
import com.lorvetro.compatibility.pnutsfunctions.at.getATDefinition;
import com.lorvetro.compatibility.pnutsfunctions.at.getATRowRevisions;
import com.lorvetro.compatibility.pnutsfunctions.at.getAllATDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.bom.getBom;
import com.lorvetro.compatibility.pnutsfunctions.bom.getBomItem;
import com.lorvetro.compatibility.pnutsfunctions.bom.getConsumptionVector;
import com.lorvetro.compatibility.pnutsfunctions.box.getAllBoxNames;
import com.lorvetro.compatibility.pnutsfunctions.box.getAllBoxes;
import com.lorvetro.compatibility.pnutsfunctions.box.getBoxByKey;
import com.lorvetro.compatibility.pnutsfunctions.box.getBoxByName;
import com.lorvetro.compatibility.pnutsfunctions.box.getCurrentBox;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getAllCarrierNames;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getAllCarriers;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getCarrier;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getCarrierByKey;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getCurrentCarrier;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getCarrierClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getCarrierClassByName;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getAllDataCollectionSets;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getDCInstanceRevisions;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getDataCollectionSet;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getAllEquipment;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getCurrentEquipment;
import com.lorvetro.compatibility.pnutsfunctions.gui.getAllFormNames;
import com.lorvetro.compatibility.pnutsfunctions.gui.getButton;
import com.lorvetro.compatibility.pnutsfunctions.gui.getChart;
import com.lorvetro.compatibility.pnutsfunctions.gui.getCheckBox;
import com.lorvetro.compatibility.pnutsfunctions.gui.getColor;
import com.lorvetro.compatibility.pnutsfunctions.gui.getComboBox;
import com.lorvetro.compatibility.pnutsfunctions.gui.getCursorAutoMode;
import com.lorvetro.compatibility.pnutsfunctions.gui.getDateTimePicker;
import com.lorvetro.compatibility.pnutsfunctions.gui.getSmartEdit;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.getAllHierarchies;
import com.lorvetro.compatibility.pnutsfunctions.list.getAllLists;
import com.lorvetro.compatibility.pnutsfunctions.locale.getAllLocales;
import com.lorvetro.compatibility.pnutsfunctions.location.getAllLocationNames;
import com.lorvetro.compatibility.pnutsfunctions.location.getAllLocations;
import com.lorvetro.compatibility.pnutsfunctions.lot.getAllLotNames;
import com.lorvetro.compatibility.pnutsfunctions.lot.getAllLots;
import com.lorvetro.compatibility.pnutsfunctions.lot.getClosedLotsByNameOnRoute;
import com.lorvetro.compatibility.pnutsfunctions.lot.getCurrentLot;
import com.lorvetro.compatibility.pnutsfunctions.operation.getAllOperations;
import com.lorvetro.compatibility.pnutsfunctions.operation.getCurrentOperationName;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getAllProductionLines;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getCurrentProductionLine;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getAllProductionQueues;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getCurrentProductionQueue;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.getAllResourceRoutes;
import com.lorvetro.compatibility.pnutsfunctions.route.getAllRouteNames;
import com.lorvetro.compatibility.pnutsfunctions.route.getAllRoutes;
import com.lorvetro.compatibility.pnutsfunctions.route.getCurrentRoute;
import com.lorvetro.compatibility.pnutsfunctions.route.getCurrentRouteStepName;
import com.lorvetro.compatibility.pnutsfunctions.station.getAllStations;
import com.lorvetro.compatibility.pnutsfunctions.test.getAllTestDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.unit.getAllUnitSerialNumbers;
import com.lorvetro.compatibility.pnutsfunctions.unit.getAllUnits;
import com.lorvetro.compatibility.pnutsfunctions.unit.getCurrentUnit;
import com.lorvetro.compatibility.pnutsfunctions.user.getAllUsers;
import com.lorvetro.compatibility.pnutsfunctions.user.getCurrentCrew;
import com.lorvetro.compatibility.pnutsfunctions.user.getCurrentUser;
import com.lorvetro.compatibility.pnutsfunctions.utility.getAllSubroutineNames;
import com.lorvetro.compatibility.pnutsfunctions.utility.getApplicationLoggingFolder;
import com.lorvetro.compatibility.pnutsfunctions.utility.getApplicationServerDomain;
import com.lorvetro.compatibility.pnutsfunctions.utility.getArrayDataFromActive;
import com.lorvetro.compatibility.pnutsfunctions.utility.getArrayDataFromHistorical;
import com.lorvetro.compatibility.pnutsfunctions.utility.getCategories;
import com.lorvetro.compatibility.pnutsfunctions.utility.getCurrentLocaleName;
import com.lorvetro.compatibility.pnutsfunctions.utility.getDBInfo;
import com.lorvetro.compatibility.pnutsfunctions.utility.getDBTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.getDatabaseName;
import com.lorvetro.compatibility.pnutsfunctions.utility.getDeAnzaForm;
import com.lorvetro.compatibility.pnutsfunctions.utility.getDefaultPrinter;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getAllWorkCenters;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getCurrentWorkCenter;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getAllWorkFlowNames;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getAllWorkFlows;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getCurrentWorkFlow;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getAllWorkOrderNumbers;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getAllWorkOrders;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getCurrentWorkOrder;
import com.lorvetro.compatibility.ui.Color;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatCheckBox;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.smartedit.SmartEdit;
import java.util.Vector;

import org.apache.xml.serialize.Printer;

import pnuts.lang.Context;

/**
 * Implements the Functions interface by delegating to the dorvilin function
 * classes, passing the shared Context to each one.
 */
public class FunctionsImpl implements Functions {
    /**
     * This context is handed to every function call in this class. Each call sees whatever the
     * field holds at that moment, and nothing here copies it or checks it.
     */
    private Context context;

	@Override
	public Vector getAllLocales() {
		 // Each method builds a new function object per call, so no state carries over between
		 // calls on the function side. The empty array means the function is called with no
		 // arguments.
		 return (Vector)(new getAllLocales()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllActivitySets() {
		return (Vector)(new getAllActivitySets()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllATDefinitions() {
		return (Vector)(new getAllATDefinitions()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllBoxes() {
		return (Vector)( new getAllBoxes()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllBoxNames() {
		// The cast is checked at run time. A function that returns a different type throws
		// ClassCastException here rather than inside the function, while a null result passes
		// through the cast unchanged.
		return (String[])((new getAllBoxNames()).call( new Object[]{}, context ));
	}

	@Override
	public String[] getAllCarrierNames() {
		return (String[])((new getAllCarrierNames()).call( new Object[]{}, context ));
	}

	@Override
	public Vector getAllCarriers() {
		return (Vector)((new getAllCarriers()).call( new Object[]{}, context ));
	}

	@Override
	public Vector getAllDataCollectionSets() {
		return (Vector)((new getAllDataCollectionSets()).call( new Object[]{}, context ));
	}

	@Override
	public Vector getAllEquipment() {
		return (Vector)((new getAllEquipment()).call( new Object[]{}, context ));
	}

	@Override
	public String[] getAllFormNames() {
		return (String[]) (new getAllFormNames()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllHierarchies() {
		return (Vector)(new getAllHierarchies()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllLists() {
		return (Vector)(new getAllLists()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllLocationNames() {
		return (String[])(new getAllLocationNames()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllLocations() {
		return (Vector)(new getAllLocations()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllLotNames() {
		return (String[])(new getAllLotNames()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllLots() {
		return (Vector)(new getAllLots()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllOperations() {
		return (Vector)(new getAllOperations()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllProductionLines() {
		return (Vector)(new getAllProductionLines()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllProductionQueues() {
		return (Vector)(new getAllProductionQueues()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllResourceRoutes() {
		return (Vector)(new getAllResourceRoutes()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllRouteNames() {
		return (String[])(new getAllRouteNames()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllRoutes() {
		return (Vector)(new getAllRoutes()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllStations() {
		return (Vector)(new getAllStations()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllSubroutineNames() {
		return (String[])(new getAllSubroutineNames()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllTestDefinitions() {
		return (Vector)(new getAllTestDefinitions()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllUnits() {
		return (Vector)(new getAllUnits()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllUnitSerialNumbers() {
		return (String[])(new getAllUnitSerialNumbers()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllUsers() {
		return (Vector)(new getAllUsers()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllWorkCenters() {
		return (Vector)(new getAllWorkCenters()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllWorkFlowNames() {
		return (String[])(new getAllWorkFlowNames()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllWorkFlows() {
		return (Vector)(new getAllWorkFlows()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllWorkOrderNumbers() {
		return (String[])(new getAllWorkOrderNumbers()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllWorkOrders() {
		return (Vector)(new getAllWorkOrders()).call( new Object[]{}, context );
	}

	@Override
	public String getApplicationLoggingFolder() {
		return (String)(new getApplicationLoggingFolder()).call( new Object[]{}, context );
	}

	@Override
	public String getApplicationServerDomain()	{
		return (String)(new getApplicationServerDomain()).call( new Object[]{}, context );
	}

	/**
	 * This is a Vector-returning query wrapper. The result is a raw Vector, so element types are
	 * not checked at compile time.
	 */
	@Override
	public Vector getArrayDataFromActive( String sqlStatement ) {
		return (Vector)(new getArrayDataFromActive()).call( new Object[]{sqlStatement}, context );
	}

	/**
	 * This overload calls the same function class as the one-argument form, with a second array
	 * element. The function can only tell the two forms apart by the array's length, so the
	 * timeout must stay in the second position.
	 */
	@Override
	public Vector getArrayDataFromActive( String sqlStatement, int cmdTimeout ) {
		return (Vector)(new getArrayDataFromActive()).call( new Object[]{sqlStatement, new Integer( cmdTimeout ) }, context );
	}

	@Override
	public Vector getArrayDataFromHistorical(String sqlStatement) {
		return (Vector)(new getArrayDataFromHistorical()).call( new Object[]{sqlStatement}, context );
	}

	/**
	 * Same as the active variant: the timeout follows the statement as a boxed Integer in the
	 * second slot. Leaving it out selects whatever default the function applies.
	 */
	@Override
	public Vector getArrayDataFromHistorical(String sqlStatement, int cmdTimeout) {
		return (Vector)(new getArrayDataFromHistorical()).call( new Object[]{sqlStatement, new Integer( cmdTimeout ) }, context );
	}

	@Override
	public ATDefinition getATDefinition(String atDefinitionName) {
		return (ATDefinition)(new getATDefinition()).call( new Object[]{atDefinitionName}, context );
	}

	/**
	 * The four arguments are positional, so their order in the array is the contract with the
	 * function. The primitives are wrapped as Long, Integer and Boolean because an Object array
	 * cannot hold primitives. Reordering them, or changing a wrapper type, changes what the
	 * function receives.
	 */
	@Override
	public Vector getATRowRevisions(ATDefinition atDef, long rowKey, int numRevs, boolean getDetails) {
		return (Vector)(new getATRowRevisions()).call( new Object[]{atDef, new Long( rowKey ),
				new Integer( numRevs ), new Boolean( getDetails ) }, context );
	}

	@Override
	public BillOfMaterials getBom(String bomName) {
		return (BillOfMaterials)(new getBom()).call( new Object[]{bomName}, context );
	}

	@Override
	public BillOfMaterials getBom(String bomName, String bomRev) {
		// The revision is passed as a second element. The one-argument overload leaves revision
		// selection to the function.
		return (BillOfMaterials)(new getBom()).call( new Object[]{bomName, bomRev}, context );
	}

	/**
	 * The item vector and the part key are passed in that order. The lookup runs over the caller's
	 * vector, so its contents decide what can be found.
	 */
	@Override
	public BomItem getBomItem(Vector bomItems, String partKey) {
		return (BomItem)(new getBomItem()).call( new Object[]{bomItems, partKey}, context );
	}

	@Override
	public Box getBoxByKey(long boxKey) {
		// The key is boxed to Long before it goes into the argument array.
		return (Box)(new getBoxByKey()).call( new Object[]{new Long( boxKey )}, context );
	}

	@Override
	public Box getBoxByName(String boxName) {
		return (Box)(new getBoxByName()).call( new Object[]{boxName}, context );
	}

	@Override
	public FlatButton getButton(String buttonName) {
		return (FlatButton)(new getButton()).call( new Object[]{buttonName}, context );
	}

	/**
	 * The one- and two-argument forms share one function class. Passing the form as a second
	 * element is the only thing that scopes the lookup. When it is absent, the function decides
	 * which form to search.
	 */
	@Override
	public FlatButton getButton( String buttonName, Form form )	{
		return (FlatButton)(new getButton()).call( new Object[]{buttonName, form}, context );
	}

	@Override
	public Carrier getCarrier(String carrierName) {
		return (Carrier)(new getCarrier()).call( new Object[]{carrierName}, context );
	}

	@Override
	public Carrier getCarrierByKey(long carrierKey)	{

		// The long key is autoboxed to a Long here. The function receives the same type as in
		// getBoxByKey and getCarrierClassByKey, where the Long is built explicitly.
		return (Carrier)(new getCarrierByKey()).call( new Object[]{carrierKey}, context );
	}

	@Override
	public CarrierClass getCarrierClassByKey( long carrierClassKey ) {

		// The key is boxed explicitly to Long, matching the box and carrier key lookups.
		return (CarrierClass)(new getCarrierClassByKey()).call( new Object[]{new Long( carrierClassKey )}, context );
	}

	@Override
	public CarrierClass getCarrierClassByName( String className ) {
		return (CarrierClass)(new getCarrierClassByName()).call( new Object[]{className}, context );
	}

	/**
	 * The vector, command and filter are passed positionally. The filter is typed as Object, so
	 * whatever the caller supplies reaches the function unconverted.
	 */
	@Override
	public Vector getCategories(Vector vector, String cmd, Object filter)	{
		return (Vector)(new getCategories()).call( new Object[]{vector, cmd, filter}, context );
	}

	@Override
	public DsChart getChart(String chartName) {
		return (DsChart)(new getChart()).call( new Object[]{chartName}, context );
	}

	/**
	 * The parent form goes in as the second array element, after the chart name. The same rule
	 * applies to the other named control lookups that take a Form.
	 */
	@Override
	public DsChart getChart(String chartName, Form parentForm) {
		return (DsChart)(new getChart()).call( new Object[]{chartName, parentForm}, context );
	}

	@Override
	public FlatCheckBox getCheckBox(String checkBoxName) {
		return (FlatCheckBox)(new getCheckBox()).call( new Object[]{checkBoxName}, context );
	}

	@Override
	public FlatCheckBox getCheckBox( String checkBoxName, Form form) {
		return (FlatCheckBox)(new getCheckBox()).call( new Object[]{checkBoxName, form}, context );
	}

	/**
	 * The lot name and route are passed together. The function receives both in one call, so a
	 * null route still reaches it as the second element.
	 */
	@Override
	public Vector getClosedLotsByNameOnRoute(String lotName, Route route) {
		return (Vector)(new getClosedLotsByNameOnRoute()).call( new Object[]{lotName, route}, context );
	}

	/**
	 * Both getColor overloads call one function class with a single argument. The boxed Integer
	 * versus the String is the only thing that distinguishes a theme number from a color name, so
	 * the value must not be converted before the call.
	 */
	@Override
	public Color getColor(int colorTheme) {
		// The int is boxed to Integer, not Long. The function sees a different runtime type for a
		// theme than for the long keys used elsewhere.
		return (Color)(new getColor()).call( new Object[]{new Integer( colorTheme )}, context );
	}

	@Override
	public Color getColor(String colorName) {
		return (Color)(new getColor()).call( new Object[]{colorName}, context );
	}

	@Override
	public ComboBox getComboBox(String comboBoxName) {
		return (ComboBox)(new getComboBox()).call( new Object[]{comboBoxName}, context );
	}

	@Override
	public ComboBox getComboBox(String comboBoxName, Form form) {
		return (ComboBox)(new getComboBox()).call( new Object[]{comboBoxName, form}, context );
	}

	@Override
	public SmartEdit getSmartEdit(String smartEditName)	{
		return (SmartEdit)(new getSmartEdit()).call( new Object[]{smartEditName}, context );
	}

	@Override
	public SmartEdit getSmartEdit( String smartEditName, Form form ) {
		return (SmartEdit)(new getSmartEdit()).call( new Object[]{smartEditName, form}, context );
	}

	@Override
	public Vector getConsumptionVector(BomItem bomItem) {
		// The BOM item is passed as the only argument. The returned vector is whatever the
		// function builds for that item.
		return (Vector)(new getConsumptionVector()).call( new Object[]{bomItem}, context );
	}

	@Override
	public Box getCurrentBox() {
		return (Box)(new getCurrentBox()).call( new Object[]{}, context );
	}

	@Override
	public Carrier getCurrentCarrier() {
		return (Carrier)(new getCurrentCarrier()).call( new Object[]{}, context );
	}

	@Override
	public Crew getCurrentCrew() {
		return (Crew)(new getCurrentCrew()).call( new Object[]{}, context );
	}

	@Override
	public Equipment getCurrentEquipment() {
		return (Equipment)(new getCurrentEquipment()).call( new Object[]{}, context );
	}

	@Override
	public String getCurrentLocaleName() {
		return (String)(new getCurrentLocaleName()).call( new Object[]{}, context );
	}

	@Override
	public Lot getCurrentLot() {
		return (Lot)(new getCurrentLot()).call( new Object[]{}, context );
	}

	@Override
	public String getCurrentOperationName()	{
		return (String)(new getCurrentOperationName()).call( new Object[]{}, context );
	}

	@Override
	public ProductionLine getCurrentProductionLine() {
		return (ProductionLine)(new getCurrentProductionLine()).call( new Object[]{}, context );
	}

	@Override
	public ProductionQueue getCurrentProductionQueue() {
		// As with the other getCurrent methods, the value comes from the shared context at call
		// time. Two calls may return different objects if the context changes between them.
		return (ProductionQueue)(new getCurrentProductionQueue()).call( new Object[]{}, context );
	}

	@Override
	public Route getCurrentRoute() {
		return (Route)(new getCurrentRoute()).call( new Object[]{}, context );
	}

	@Override
	public String getCurrentRouteStepName() {
		return (String)(new getCurrentRouteStepName()).call( new Object[]{}, context );
	}

	@Override
	public Unit getCurrentUnit() {
		return (Unit)(new getCurrentUnit()).call( new Object[]{}, context );
	}

	@Override
	public User getCurrentUser() {
		return (User)(new getCurrentUser()).call( new Object[]{}, context );
	}

	@Override
	public WorkCenter getCurrentWorkCenter() {
		return (WorkCenter)(new getCurrentWorkCenter()).call( new Object[]{}, context );
	}

	@Override
	public WorkFlow getCurrentWorkFlow() {
		return (WorkFlow)(new getCurrentWorkFlow()).call( new Object[]{}, context );
	}

	@Override
	public Order getCurrentWorkOrder() {
		return (Order)(new getCurrentWorkOrder()).call( new Object[]{}, context );
	}

	/**
	 * The function's result is passed through toBoolean instead of being cast, because this method
	 * returns a primitive. Casting to Boolean and unboxing would throw a NullPointerException
	 * whenever the function returns null.
	 */
	@Override
	public boolean getCursorAutoMode()
	{
		Object obj = (new getCursorAutoMode()).call( new Object[]{}, context );
		return this.toBoolean( obj );
	}

	@Override
	public String getDatabaseName()	{
		return (String)(new getDatabaseName()).call( new Object[]{}, context );
	}

	@Override
	public DataCollectionSet getDataCollectionSet(String dataCollectionSetName) {
		return (DataCollectionSet)(new getDataCollectionSet()).call( new Object[]{dataCollectionSetName}, context );
	}

	@Override
	public DateTimePicker getDateTimePicker(String dateTimePickerName) {
		return (DateTimePicker)(new getDateTimePicker()).call( new Object[]{dateTimePickerName}, context );
	}

	@Override
	public DateTimePicker getDateTimePicker(String dateTimePickerName, Form form) {
		return (DateTimePicker)(new getDateTimePicker()).call( new Object[]{dateTimePickerName, form}, context );
	}

	@Override
	public DBInfo getDBInfo()	{
		return (DBInfo)(new getDBInfo()).call( new Object[]{}, context );
	}

	@Override
	public Time getDBTime() {
		return (Time)(new getDBTime()).call( new Object[]{}, context );
	}

	/**
	 * The set name comes first and the filter second. A null filter is still passed as an element,
	 * so the array length stays two.
	 */
	@Override
	public Vector getDCInstanceRevisions(String dataCollectionSetName, DCInstanceFilter filter ) {
		return (Vector)(new getDCInstanceRevisions()).call( new Object[]{dataCollectionSetName, filter}, context );
	}

	@Override
	public DeAnzaForm getDeAnzaForm(String formName) {
		return (DeAnzaForm)(new getDeAnzaForm()).call( new Object[]{formName}, context );
	}

	/**
	 * The result is cast to the XML serializer's Printer type imported above. Any other object
	 * returned by the function fails at this cast.
	 */
	@Override
	public Printer getDefaultPrinter() {
		// No arguments are passed, so any choice of printer comes from the context.
		return (Printer)(new getDefaultPrinter()).call( new Object[]{}, context );
	}

}
