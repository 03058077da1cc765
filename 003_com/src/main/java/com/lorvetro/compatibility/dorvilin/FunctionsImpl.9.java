package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.BoxHistoryFilter;
import com.lorvetro.compatibility.client.BoxQueueHistoryFilter;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.EquipmentHistoryFilter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.LotHistoryFilter;
import com.lorvetro.compatibility.client.LotQueueHistoryFilter;
import com.lorvetro.compatibility.client.ProductionLineHistoryFilter;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.SPParameter;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.client.UnitHistoryFilter;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UnitQueueHistoryFilter;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserSequence;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkCenterHistoryFilter;
import com.lorvetro.compatibility.client.WorkFlowHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.at.getTopFilteredATRows;
import com.lorvetro.compatibility.pnutsfunctions.at.getTopFilteredHistoricalATRows;
import com.lorvetro.compatibility.pnutsfunctions.bom.getTemplateBomByBomName;
import com.lorvetro.compatibility.pnutsfunctions.bom.getTemplateBomByPartNumber;
import com.lorvetro.compatibility.pnutsfunctions.box.getTopFilteredBoxHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getTopFilteredBoxQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getTopFilteredBoxes;
import com.lorvetro.compatibility.pnutsfunctions.box.getTopFilteredHistoricalBoxHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getTopFilteredHistoricalBoxQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getTopFilteredHistoricalBoxes;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getTopFilteredDCInstances;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getTopFilteredHistoricalDCInstances;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getTopFilteredEquipmentHistory;
import com.lorvetro.compatibility.pnutsfunctions.gui.getRouteEditor;
import com.lorvetro.compatibility.pnutsfunctions.gui.getSerialPort;
import com.lorvetro.compatibility.pnutsfunctions.gui.getSocketControl;
import com.lorvetro.compatibility.pnutsfunctions.gui.getTaskPane;
import com.lorvetro.compatibility.pnutsfunctions.gui.getTextEntryDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.getTextEntryTwoDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.getTimer;
import com.lorvetro.compatibility.pnutsfunctions.gui.getTreeView;
import com.lorvetro.compatibility.pnutsfunctions.lot.getShippedLotsByNameOnRoute;
import com.lorvetro.compatibility.pnutsfunctions.lot.getTopFilteredLotHistory;
import com.lorvetro.compatibility.pnutsfunctions.lot.getTopFilteredLotQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.lot.getTopFilteredLots;
import com.lorvetro.compatibility.pnutsfunctions.lot.getWhereLotConsumed;
import com.lorvetro.compatibility.pnutsfunctions.measuredvalue.getUnitOfMeasure;
import com.lorvetro.compatibility.pnutsfunctions.measuredvalue.getUnitOfMeasures;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getTopFilteredProductionLineHistory;
import com.lorvetro.compatibility.pnutsfunctions.route.getRouteStepName;
import com.lorvetro.compatibility.pnutsfunctions.station.getStation;
import com.lorvetro.compatibility.pnutsfunctions.test.getTestDefinition;
import com.lorvetro.compatibility.pnutsfunctions.test.getTopFilteredTestInstances;
import com.lorvetro.compatibility.pnutsfunctions.unit.getTopFilteredHistoricalUnitHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getTopFilteredHistoricalUnitQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getTopFilteredHistoricalUnits;
import com.lorvetro.compatibility.pnutsfunctions.unit.getTopFilteredUnitHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getTopFilteredUnitQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getTopFilteredUnits;
import com.lorvetro.compatibility.pnutsfunctions.unit.getUnitAndStartAtOperation;
import com.lorvetro.compatibility.pnutsfunctions.unit.getUnitAndStartAtRouteStep;
import com.lorvetro.compatibility.pnutsfunctions.unit.getUnitByKey;
import com.lorvetro.compatibility.pnutsfunctions.unit.getUnitBySNandPN;
import com.lorvetro.compatibility.pnutsfunctions.unit.getUnitBySerialNumber;
import com.lorvetro.compatibility.pnutsfunctions.user.getUser;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.getUserSequenceByKey;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.getUserSequenceByName;
import com.lorvetro.compatibility.pnutsfunctions.utility.getSchemaVersion;
import com.lorvetro.compatibility.pnutsfunctions.utility.getServerName;
import com.lorvetro.compatibility.pnutsfunctions.utility.getSiteId;
import com.lorvetro.compatibility.pnutsfunctions.utility.getStoredProcArrayDataFromActive;
import com.lorvetro.compatibility.pnutsfunctions.utility.getStoredProcArrayDataFromHistorical;
import com.lorvetro.compatibility.pnutsfunctions.utility.getSubroutine;
import com.lorvetro.compatibility.pnutsfunctions.utility.getVersion;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getTopFilteredWorkCenterHistory;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getWorkCenterByKey;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getWorkCenterByName;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getWorkCenterClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getWorkCenterClassByName;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getTopFilteredWorkFlowHistory;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.SerialPort;
import com.lorvetro.compatibility.ui.SocketControl;
import com.lorvetro.compatibility.ui.Timer;
import com.lorvetro.compatibility.ui.TreeView;
import com.lorvetro.compatibility.ui.controls.RouteEditor;
import com.lorvetro.compatibility.ui.taskpane.TaskPaneControl;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Implementation of the Functions interface. Each method forwards a call to a
 * matching dorvilin function object, passing the arguments in an array together
 * with the shared context, and casts or unwraps the result.
 */
public class FunctionsImpl implements Functions {

	/**
	 * Every forwarded call passes this same context, so all functions invoked through this object
	 * share it; no method here assigns or replaces it.
	 */
	private Context context;

	/**
	 * Gets the route editor.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * @param form
	 *            the form
	 * 
	 * @return the route editor
	 */
	public RouteEditor getRouteEditor(String parameterName, Form form){
		// The arguments go into the array by position, so the order here must match the order the
		// function object reads them in. A fresh function object is created on every call, so this
		// class keeps no state between calls.
		return (RouteEditor) new getRouteEditor().call(new Object[] {
				parameterName, form }, context);
	}

	/**
	 * Gets the route step name.
	 * 
	 * @param routeName
	 *            the route name
	 * @param stepName
	 *            the step name
	 * 
	 * @return the route step name
	 */
	public Step getRouteStepName(String routeName, String stepName){
		// The result is cast straight to Step; a result of any other non-null type throws
		// ClassCastException here rather than inside the function.
		return (Step) new getRouteStepName().call(new Object[] { routeName,
				stepName }, context);
	}

	/**
	 * Gets the schema version.
	 * 
	 * @return the schema version
	 */
	public String getSchemaVersion(){
		// An empty array, not null, is passed when the call has no arguments.
		return (String) new getSchemaVersion().call(new Object[] {}, context);
	}

	/**
	 * Gets the serial port.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * 
	 * @return the serial port
	 */
	public SerialPort getSerialPort(String parameterName) {
		// This one-element form and the two-element form below call the same function class; the
		// only difference is the array length.
		return (SerialPort) new getSerialPort().call(
				new Object[] { parameterName }, context);
	}

	/**
	 * Gets the serial port.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * @param form
	 *            the form
	 * 
	 * @return the serial port
	 */
	public SerialPort getSerialPort(String parameterName, Form form) {
		// The form goes second in the array, after the parameter name.
		return (SerialPort) new getSerialPort().call(new Object[] {
				parameterName, form }, context);
	}

	/**
	 * Gets the server name.
	 * 
	 * @return the server name
	 */
	public String getServerName(){
		return (String) new getServerName().call(new Object[] {}, context);
	}

	/**
	 * Gets the shipped lots by name on route.
	 * 
	 * @param lotName
	 *            the lot name
	 * @param route
	 *            the route
	 * 
	 * @return the shipped lots on route
	 */
	public Vector getShippedLotsByNameOnRoute(String lotName, Route route){
		return (Vector) new getShippedLotsByNameOnRoute().call(new Object[] {
				lotName, route }, context);
	}

	/**
	 * Gets the site id.
	 * 
	 * @return the site id
	 */
	public String getSiteId(){
		return (String) new getSiteId().call(new Object[] {}, context);
	}

	/**
	 * Gets the socket control.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * 
	 * @return the socket control
	 */
	public SocketControl getSocketControl(String parameterName) {
		return (SocketControl) new getSocketControl().call(
				new Object[] { parameterName }, context);
	}

	/**
	 * Gets the socket control.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * @param form
	 *            the form
	 * 
	 * @return the socket control
	 */
	public SocketControl getSocketControl(String parameterName, Form form){
		return (SocketControl) new getSocketControl().call(new Object[] {
				parameterName, form }, context);
	}

	/**
	 * Gets the station.
	 * 
	 * @return the station
	 */
	public Station getStation(){
		return (Station) new getStation().call(new Object[] {}, context);
	}

	/**
	 * Gets the station by name.
	 * 
	 * @param stationName
	 *            the station name
	 * 
	 * @return the station by name
	 */
	public Station getStation(String stationName){
		return (Station) new getStation()
				.call(new Object[] { stationName }, context);
	}

	/**
	 * Gets the stored proc array data from the active database.
	 * 
	 * @param storedProcName
	 *            the stored proc name
	 * @param parameterArray
	 *            the parameter array
	 * @param returnValue
	 *            the return value
	 * 
	 * @return the stored proc response
	 */
	public Response getStoredProcArrayDataFromActive(String storedProcName,
			SPParameter[] parameterArray, SPParameter returnValue){
		// The parameter array is passed as one element of the outer array, not spread into it, so
		// the function receives three elements: the name, the SPParameter array and the return
		// value.
		return (Response) new getStoredProcArrayDataFromActive().call(
				new Object[] { storedProcName, parameterArray,
						returnValue }, context);
	}

	/**
	 * Gets the stored proc array data from the historical database.
	 * 
	 * @param storedProcName
	 *            the stored proc name
	 * @param parameterArray
	 *            the parameter array
	 * @param returnValue
	 *            the return value
	 * 
	 * @return the stored proc response
	 */
	public Response getStoredProcArrayDataFromHistorical(
			String storedProcName, SPParameter[] parameterArray,
			SPParameter returnValue){
		// This has the same three-element layout as the active-database variant; only the function
		// class differs.
		return (Response) new getStoredProcArrayDataFromHistorical()
				.call(new Object[] { storedProcName, parameterArray,
						returnValue }, context);
	}

	/**
	 * Gets the subroutine.
	 * 
	 * @param subroutineName
	 *            the subroutine name
	 * 
	 * @return the subroutine
	 */
	public Subroutine getSubroutine(String subroutineName){
		return (Subroutine) new getSubroutine().call(
				new Object[] { subroutineName }, context);
	}

	/**
	 * Gets the template bom by bom name.
	 * 
	 * @param bomName
	 *            the bom name
	 * @param revisionName
	 *            the revision name
	 * 
	 * @return the template bom
	 */
	public Response getTemplateBomByBomName(String bomName, String revisionName){
		return (Response) new getTemplateBomByBomName().call(new Object[] {
				bomName, revisionName }, context);
	}

	/**
	 * Gets the template bom by part number.
	 * 
	 * @param partName
	 *            the part number
	 * 
	 * @return the template bom by part number
	 */
	public Response getTemplateBomByPartNumber(String partName){
		// This has a single element. The overload below adds the revision name as a second element
		// to the same function class.
		return (Response) new getTemplateBomByPartNumber().call(
				new Object[] { partName }, context);
	}

	/**
	 * Gets the template bom by part number.
	 * 
	 * @param partName
	 *            the part number
	 * @param revisionName
	 *            the revision name
	 * 
	 * @return the template bom by part number
	 */
	public Response getTemplateBomByPartNumber(String partName,
			String revisionName){
		return (Response) new getTemplateBomByPartNumber().call(
				new Object[] { partName, revisionName }, context);
	}

	/**
	 * Gets the test definition.
	 * 
	 * @param name
	 *            the name
	 * 
	 * @return the test definition
	 */
	public TestDefinition getTestDefinition(String name){
		return (TestDefinition) new getTestDefinition().call(
				new Object[] { name }, context);
	}

	/**
	 * Gets the text entry dialog.
	 * 
	 * @param ques
	 *            the label
	 * 
	 * @return the entered text
	 */
	public String getTextEntryDialog(String ques){
		return (String) new getTextEntryDialog().call(new Object[] { ques },
				context);
	}

	/**
	 * Gets the text entry dialog.
	 * 
	 * @param ques
	 *            the label
	 * @param def
	 *            the default text
	 * 
	 * @return the entered text
	 */
	public String getTextEntryDialog(String ques, String def){
		// The default text goes second, after the label.
		return (String) new getTextEntryDialog().call(new Object[] { ques,
				def }, context);
	}

	/**
	 * Gets the text entry two dialog.
	 * 
	 * @param ques1
	 *            the first label
	 * @param ques2
	 *            the second label
	 * 
	 * @return the entered texts
	 */
	public String[] getTextEntryTwoDialog(String ques1, String ques2){
		return (String[]) (String[]) new getTextEntryTwoDialog().call(
				new Object[] { ques1, ques2 }, context);
	}

	/**
	 * Gets the text entry two dialog.
	 * 
	 * @param ques1
	 *            the first label
	 * @param ques2
	 *            the second label
	 * @param def1
	 *            the first default text
	 * @param def2
	 *            the second default text
	 * 
	 * @return the entered texts
	 */
	public String[] getTextEntryTwoDialog(String ques1, String ques2,
			String def1, String def2){
		// The array holds four elements: both labels first, then both defaults, in that order.
		return (String[]) (String[]) new getTextEntryTwoDialog().call(
				new Object[] { ques1, ques2, def1, def2 }, context);
	}

	/**
	 * Gets the timer.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * 
	 * @return the timer
	 */
	public Timer getTimer(String parameterName) {
		// This has a single element; the overload below appends the form.
		return (Timer) new getTimer().call(new Object[] { parameterName },
				context);
	}

	/**
	 * Gets the timer.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * @param form
	 *            the form
	 * 
	 * @return the timer
	 */
	public Timer getTimer(String parameterName, Form form){
		return (Timer) new getTimer().call(new Object[] { parameterName, form },
				context);
	}

	/**
	 * Gets the top filtered at rows.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param ATRowFilter
	 *            the AT row filter
	 * @param getElements
	 *            whether to get details
	 * 
	 * @return the top filtered at rows
	 */
	public Vector getTopFilteredATRows(int topRows, ATRowFilter ATRowFilter,
			boolean getElements){
		// Primitives are boxed because the argument array holds only objects. The function
		// receives an Integer and a Boolean, not int and boolean.
		return (Vector) new getTopFilteredATRows().call(
				new Object[] { new Integer(topRows), ATRowFilter,
						new Boolean(getElements) }, context);
	}

	/**
	 * Gets the top filtered at rows.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param ATRowFilter
	 *            the AT row filter
	 * @param getElements
	 *            whether to get details
	 * @param ATDef
	 *            the AT def
	 * 
	 * @return the top filtered at rows
	 */
	public Vector getTopFilteredATRows(int topRows, ATRowFilter ATRowFilter,
			boolean getElements, ATDefinition ATDef){
		// The AT definition is appended as a fourth element. The first three keep the same
		// positions as in the three-argument overload.
		return (Vector) new getTopFilteredATRows().call(new Object[] {
				new Integer(topRows), ATRowFilter, new Boolean(getElements),
				ATDef }, context);
	}

	/**
	 * Gets the top filtered boxes.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param boxFilter
	 *            the box filter
	 * 
	 * @return the top filtered boxes
	 */
	public Vector getTopFilteredBoxes(int topRows, BoxFilter boxFilter){
		// topRows is wrapped in an Integer and must stay first, ahead of the filter.
		return (Vector) new getTopFilteredBoxes().call(new Object[] {
				new Integer(topRows), boxFilter }, context);
	}

	/**
	 * Gets the top filtered box history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param boxHistFilter
	 *            the box hist filter
	 * 
	 * @return the top filtered box history
	 */
	public Vector getTopFilteredBoxHistory(int topRows,
			BoxHistoryFilter boxHistFilter){
		return (Vector) new getTopFilteredBoxHistory().call(new Object[] {
				new Integer(topRows), boxHistFilter }, context);
	}

	/**
	 * Gets the top filtered box queue history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param boxQueueHistFilter
	 *            the box queue hist filter
	 * 
	 * @return the top filtered box queue history
	 */
	public Vector getTopFilteredBoxQueueHistory(int topRows,
			BoxQueueHistoryFilter boxQueueHistFilter){
		return (Vector) new getTopFilteredBoxQueueHistory().call(new Object[] {
				new Integer(topRows), boxQueueHistFilter }, context);
	}

	/**
	 * Gets the top filtered dc instances.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param dcInstFilter
	 *            the dc inst filter
	 * 
	 * @return the top filtered dc instances
	 */
	public Vector getTopFilteredDCInstances(int topRows,
			DCInstanceFilter dcInstFilter){
		return (Vector) new getTopFilteredDCInstances().call(new Object[] {
				new Integer(topRows), dcInstFilter }, context);
	}

	/**
	 * Gets the top filtered equipment history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param equipHistFilter
	 *            the equip hist filter
	 * 
	 * @return the top filtered equipment history
	 */
	public Vector getTopFilteredEquipmentHistory(int topRows,
			EquipmentHistoryFilter equipHistFilter){
		return (Vector) new getTopFilteredEquipmentHistory().call(new Object[] {
				new Integer(topRows), equipHistFilter }, context);
	}

	/**
	 * Gets the top filtered historical At rows.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param ATRowFilter
	 *            the AT row filter
	 * @param getElements
	 *            whether to get details
	 * 
	 * @return the top filtered historical At rows
	 */
	public Vector getTopFilteredHistoricalATRows(int topRows,
			ATRowFilter ATRowFilter, boolean getElements){
		// This uses the same argument layout as getTopFilteredATRows, but goes to the historical
		// function class.
		return (Vector) new getTopFilteredHistoricalATRows().call(
				new Object[] { new Integer(topRows), ATRowFilter,
						new Boolean(getElements) }, context);
	}

	/**
	 * Gets the top filtered historical At rows.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param ATRowFilter
	 *            the AT row filter
	 * @param getElements
	 *            whether to get details
	 * @param ATDef
	 *            the AT def
	 * 
	 * @return the top filtered historical At rows
	 */
	public Vector getTopFilteredHistoricalATRows(int topRows,
			ATRowFilter ATRowFilter, boolean getElements, ATDefinition ATDef){
		// The AT definition is the fourth element, following the same layout as the active-data
		// overload.
		return (Vector) new getTopFilteredHistoricalATRows().call(
				new Object[] { new Integer(topRows), ATRowFilter,
						new Boolean(getElements), ATDef }, context);
	}

	/**
	 * Gets the top filtered historical boxes.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param boxFilter
	 *            the box filter
	 * 
	 * @return the top filtered historical boxes
	 */
	public Vector getTopFilteredHistoricalBoxes(int topRows, BoxFilter boxFilter){
		// This has the same two-element layout as getTopFilteredBoxes.
		return (Vector) new getTopFilteredHistoricalBoxes().call(new Object[] {
				new Integer(topRows), boxFilter }, context);
	}

	/**
	 * Gets the top filtered historical box history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param boxHistFilter
	 *            the box hist filter
	 * 
	 * @return the top filtered historical box history
	 */
	public Vector getTopFilteredHistoricalBoxHistory(int topRows,
			BoxHistoryFilter boxHistFilter){
		return (Vector) new getTopFilteredHistoricalBoxHistory().call(
				new Object[] { new Integer(topRows), boxHistFilter }, context);
	}

	/**
	 * Gets the top filtered historical box queue history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param boxQueueHistFilter
	 *            the box queue hist filter
	 * 
	 * @return the top filtered historical box queue history
	 */
	public Vector getTopFilteredHistoricalBoxQueueHistory(int topRows,
			BoxQueueHistoryFilter boxQueueHistFilter){
		return (Vector) new getTopFilteredHistoricalBoxQueueHistory().call(
				new Object[] { new Integer(topRows), boxQueueHistFilter },
				context);
	}

	/**
	 * Gets the top filtered historical dc instances.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param dcInstFilter
	 *            the dc inst filter
	 * 
	 * @return the top filtered historical dc instances
	 */
	public Vector getTopFilteredHistoricalDCInstances(int topRows,
			DCInstanceFilter dcInstFilter){
		return (Vector) new getTopFilteredHistoricalDCInstances().call(
				new Object[] { new Integer(topRows), dcInstFilter }, context);
	}

	/**
	 * Gets the top filtered historical unit history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param uhFilter
	 *            the unit history filter
	 * 
	 * @return the top filtered historical unit history
	 */
	public Vector getTopFilteredHistoricalUnitHistory(int topRows,
			UnitHistoryFilter uhFilter){
		return (Vector) new getTopFilteredHistoricalUnitHistory().call(
				new Object[] { new Integer(topRows), uhFilter }, context);
	}

	/**
	 * Gets the top filtered historical unit queue history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param uqhFilter
	 *            the unit queue history filter
	 * 
	 * @return the top filtered historical unit queue history
	 */
	public Vector getTopFilteredHistoricalUnitQueueHistory(int topRows,
			UnitQueueHistoryFilter uqhFilter){
		return (Vector) new getTopFilteredHistoricalUnitQueueHistory().call(
				new Object[] { new Integer(topRows), uqhFilter }, context);
	}

	/**
	 * Gets the top filtered historical units.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param unitFilter
	 *            the unit filter
	 * 
	 * @return the top filtered historical units
	 */
	public Vector getTopFilteredHistoricalUnits(int topRows, UnitFilter unitFilter){
		return (Vector) new getTopFilteredHistoricalUnits().call(new Object[] {
				new Integer(topRows), unitFilter }, context);
	}

	/**
	 * Gets the top filtered lot history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param lotHistFilter
	 *            the lot hist filter
	 * 
	 * @return the top filtered lot history
	 */
	public Vector getTopFilteredLotHistory(int topRows, LotHistoryFilter lotHistFilter){
		return (Vector) new getTopFilteredLotHistory().call(new Object[] {
				new Integer(topRows), lotHistFilter }, context);
	}

	/**
	 * Gets the top filtered lot queue history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param lqhFilter
	 *            the lot queue history filter
	 * 
	 * @return the top filtered lot queue history
	 */
	public Vector getTopFilteredLotQueueHistory(int topRows,
			LotQueueHistoryFilter lqhFilter){
		return (Vector) new getTopFilteredLotQueueHistory().call(new Object[] {
				new Integer(topRows), lqhFilter }, context);
	}

	/**
	 * Gets the top filtered lots.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param lotFilter
	 *            the lot filter
	 * 
	 * @return the top filtered lots
	 */
	public Vector getTopFilteredLots(int topRows, LotFilter lotFilter){
		return (Vector) new getTopFilteredLots().call(new Object[] {
				new Integer(topRows), lotFilter }, context);
	}

	/**
	 * Gets the top filtered production line history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param plhFilter
	 *            the production line history filter
	 * 
	 * @return the top filtered production line history
	 */
	public Vector getTopFilteredProductionLineHistory(int topRows,
			ProductionLineHistoryFilter plhFilter){
		return (Vector) new getTopFilteredProductionLineHistory().call(
				new Object[] { new Integer(topRows), plhFilter }, context);
	}

	/**
	 * Gets the top filtered test instances.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param testInstanceFilter
	 *            the test instance filter
	 * 
	 * @return the top filtered test instances
	 */
	public Vector getTopFilteredTestInstances(int topRows,
			TestInstanceFilter testInstanceFilter){
		return (Vector) new getTopFilteredTestInstances().call(new Object[] {
				new Integer(topRows), testInstanceFilter }, context);
	}

	/**
	 * Gets the top filtered unit history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param uhFilter
	 *            the unit history filter
	 * 
	 * @return the top filtered unit history
	 */
	public Vector getTopFilteredUnitHistory(int topRows, UnitHistoryFilter uhFilter){
		return (Vector) new getTopFilteredUnitHistory().call(new Object[] {
				new Integer(topRows), uhFilter }, context);
	}

	/**
	 * Gets the top filtered unit queue history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param uqhFilter
	 *            the unit queue history filter
	 * 
	 * @return the top filtered unit queue history
	 */
	public Vector getTopFilteredUnitQueueHistory(int topRows,
			UnitQueueHistoryFilter uqhFilter){
		return (Vector) new getTopFilteredUnitQueueHistory().call(new Object[] {
				new Integer(topRows), uqhFilter }, context);
	}

	/**
	 * Gets the top filtered units.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param unitFilter
	 *            the unit filter
	 * 
	 * @return the top filtered units
	 */
	public Vector getTopFilteredUnits(int topRows, UnitFilter unitFilter){
		return (Vector) new getTopFilteredUnits().call(new Object[] {
				new Integer(topRows), unitFilter }, context);
	}

	/**
	 * Gets the top filtered work center history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param wchFilter
	 *            the work center history filter
	 * 
	 * @return the top filtered work center history
	 */
	public Vector getTopFilteredWorkCenterHistory(int topRows,
			WorkCenterHistoryFilter wchFilter){
		return (Vector) new getTopFilteredWorkCenterHistory().call(
				new Object[] { new Integer(topRows), wchFilter }, context);
	}

	/**
	 * Gets the top filtered work flow history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param wfhFilter
	 *            the work flow history filter
	 * 
	 * @return the top filtered work flow history
	 */
	public Vector getTopFilteredWorkFlowHistory(int topRows,
			WorkFlowHistoryFilter wfhFilter){
		return (Vector) new getTopFilteredWorkFlowHistory().call(
				new Object[] { new Integer(topRows), wfhFilter }, context);
	}

	/**
	 * Gets the tree view.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * 
	 * @return the tree view
	 */
	public TreeView getTreeView(String parameterName) {
		return (TreeView) new getTreeView().call(new Object[] { parameterName },
				context);
	}

	/**
	 * Gets the tree view.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * @param form
	 *            the form
	 * 
	 * @return the tree view
	 */
	public TreeView getTreeView(String parameterName, Form form){
		return (TreeView) new getTreeView().call(
				new Object[] { parameterName, form }, context);
	}

	/**
	 * Gets the task pane control.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * 
	 * @return the task pane control
	 */
	public TaskPaneControl getTaskPane(String parameterName) {
		return (TaskPaneControl) new getTaskPane().call(
				new Object[] { parameterName }, context);
	}

	/**
	 * Gets the task pane control.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * @param form
	 *            the form
	 * 
	 * @return the task pane control
	 */
	public TaskPaneControl getTaskPane(String parameterName, Form form) {
		return (TaskPaneControl) new getTaskPane().call(new Object[] {
				parameterName, form }, context);
	}

	/**
	 * Gets the unit and start at operation.
	 * 
	 * @param serialNumber
	 *            the serial number
	 * @param partNumber
	 *            the part number
	 * @param opName
	 *            the op name
	 * @param validate
	 *            whether to validate route enforcement
	 * 
	 * @return the unit and start at operation
	 */
	public Response getUnitAndStartAtOperation(String serialNumber,
			String partNumber, String opName, boolean validate){
		// validate is boxed to a Boolean and is always the last of the four elements.
		return (Response) new getUnitAndStartAtOperation().call(new Object[] {
				serialNumber, partNumber, opName, new Boolean(validate) },
				context);
	}

	/**
	 * Gets the unit and start at route step.
	 * 
	 * @param serialNumber
	 *            the serial number
	 * @param partNumber
	 *            the part number
	 * @param stepName
	 *            the step name
	 * @param validate
	 *            whether to validate route enforcement
	 * 
	 * @return the unit and start at route step
	 */
	public Response getUnitAndStartAtRouteStep(String serialNumber,
			String partNumber, String stepName, boolean validate){
		// This uses the same four-element layout as getUnitAndStartAtOperation, with the step name
		// in the third position.
		return (Response) new getUnitAndStartAtRouteStep().call(new Object[] {
				serialNumber, partNumber, stepName, new Boolean(validate) },
				context);
	}

	/**
	 * Gets the unit by key.
	 * 
	 * @param unitKey
	 *            the unit key
	 * 
	 * @return the unit by key
	 */
	public Unit getUnitByKey(long unitKey){
		// The key is boxed into a Long because the argument array holds only objects.
		return (Unit) new getUnitByKey().call(new Object[] { new Long(unitKey) },
				context);
	}

	/**
	 * Gets the unit by serial number.
	 * 
	 * @param serialNum
	 *            the serial num
	 * 
	 * @return the unit by serial number
	 */
	public Unit getUnitBySerialNumber(String serialNum){
		return (Unit) new getUnitBySerialNumber()
				.call(new Object[] { serialNum }, context);
	}

	/**
	 * Gets the unit by sn and pn.
	 * 
	 * @param serialNum
	 *            the serial num
	 * @param partNum
	 *            the part num
	 * 
	 * @return the unit by sn and pn
	 */
	public Unit getUnitBySNandPN(String serialNum, String partNum){
		return (Unit) new getUnitBySNandPN().call(
				new Object[] { serialNum, partNum }, context);
	}

	/**
	 * Gets the unit of measure.
	 * 
	 * @param pn
	 *            the unit of measure symbol
	 * 
	 * @return the unit of measure, or null if none was found
	 */
	public UnitOfMeasure getUnitOfMeasure(String pn){
		// The result is kept as Object so that null can be returned as null. A non-null result
		// that is not a UnitOfMeasure throws ClassCastException.
		Object reval = new getUnitOfMeasure().call(new Object[] { pn }, context);
		if (reval != null) {
			return (UnitOfMeasure) reval;
		}
		return null;
	}

	/**
	 * Gets the unit of measures.
	 * 
	 * @return the unit of measures, or null if there are none
	 */
	public UnitOfMeasure[] getUnitOfMeasures(){
		// The result is cast to an array before its length is read.
		UnitOfMeasure[] uof = (UnitOfMeasure[]) (UnitOfMeasure[]) new getUnitOfMeasures()
				.call(new Object[] {}, context);
		// An empty array is turned into null, so callers see null instead of a zero-length array
		// when there are no units of measure.
		if (uof.length != 0) {
			return uof;
		}
		return null;
	}

	/**
	 * Gets the user.
	 * 
	 * @param userName
	 *            the user name
	 * 
	 * @return the user
	 */
	public User getUser(String userName){
		return (User) new getUser().call(new Object[] { userName }, context);
	}

	/**
	 * Gets the user sequence by key.
	 * 
	 * @param userSequenceKey
	 *            the user sequence key
	 * 
	 * @return the user sequence by key
	 */
	public UserSequence getUserSequenceByKey(long userSequenceKey){
		return (UserSequence) new getUserSequenceByKey().call(
				new Object[] { new Long(userSequenceKey) }, context);
	}

	/**
	 * Gets the user sequence by name.
	 * 
	 * @param name
	 *            the name
	 * 
	 * @return the user sequence by name
	 */
	public UserSequence getUserSequenceByName(String name){
		return (UserSequence) new getUserSequenceByName().call(
				new Object[] { name }, context);
	}

	/**
	 * Gets the version.
	 * 
	 * @return the version
	 */
	public String getVersion(){
		return (String) new getVersion().call(new Object[] {}, context);
	}

	/**
	 * Gets where the lot was consumed.
	 * 
	 * @param lot
	 *            the lot
	 * @param getParentLots
	 *            whether to look up lots
	 * 
	 * @return where the lot was consumed
	 */
	public Vector getWhereLotConsumed(Lot lot, boolean getParentLots){
		// getParentLots is boxed to a Boolean and goes second, after the lot.
		return (Vector) new getWhereLotConsumed().call(new Object[] { lot,
				new Boolean(getParentLots) }, context);
	}

	/**
	 * Gets the work center by key.
	 * 
	 * @param key
	 *            the key
	 * 
	 * @return the work center by key
	 */
	public WorkCenter getWorkCenterByKey(long key){
		// The key is boxed into a Long for the object array.
		return (WorkCenter) new getWorkCenterByKey().call(
				new Object[] { new Long(key) }, context);
	}

	/**
	 * Gets the work center by name.
	 * 
	 * @param name
	 *            the name
	 * 
	 * @return the work center by name
	 */
	public WorkCenter getWorkCenterByName(String name){
		return (WorkCenter) new getWorkCenterByName()
				.call(new Object[] { name }, context);
	}

	/**
	 * Gets the work center class by key.
	 * 
	 * @param wccKey
	 *            the work center class key
	 * 
	 * @return the work center class by key
	 */
	public WorkCenterClass getWorkCenterClassByKey(long wccKey){
		// The key is boxed into a Long for the object array.
		return (WorkCenterClass) new getWorkCenterClassByKey().call(
				new Object[] { new Long(wccKey) }, context);
	}

	/**
	 * Gets the work center class by name.
	 * 
	 * @param name
	 *            the name
	 * 
	 * @return the work center class by name
	 */
	public WorkCenterClass getWorkCenterClassByName(String name){
		return (WorkCenterClass) new getWorkCenterClassByName().call(
				new Object[] { name }, context);
	}

}
