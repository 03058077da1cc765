package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATDefinitionFilter;
import com.lorvetro.compatibility.client.ATHandler;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.AccountFilter;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomFilter;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.BomItemFilter;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.BoxHistoryFilter;
import com.lorvetro.compatibility.client.BoxQueueHistoryFilter;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.client.CarrierFilter;
import com.lorvetro.compatibility.client.LocaleFilter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.pnutsfunctions.account.clearAccountCache;
import com.lorvetro.compatibility.pnutsfunctions.account.createAccount;
import com.lorvetro.compatibility.pnutsfunctions.account.createAccountFilter;
import com.lorvetro.compatibility.pnutsfunctions.activity.clearActivityCache;
import com.lorvetro.compatibility.pnutsfunctions.activityset.clearActivitySetCache;
import com.lorvetro.compatibility.pnutsfunctions.activityset.createActivitySet;
import com.lorvetro.compatibility.pnutsfunctions.activityset.createActivitySetFilter;
import com.lorvetro.compatibility.pnutsfunctions.at.clearATDefinitionCache;
import com.lorvetro.compatibility.pnutsfunctions.at.clearATRowCache;
import com.lorvetro.compatibility.pnutsfunctions.at.clearAllATRowCache;
import com.lorvetro.compatibility.pnutsfunctions.at.createATDefinitionFilter;
import com.lorvetro.compatibility.pnutsfunctions.at.createATHandler;
import com.lorvetro.compatibility.pnutsfunctions.at.createATRowFilter;
import com.lorvetro.compatibility.pnutsfunctions.bom.clearBomCache;
import com.lorvetro.compatibility.pnutsfunctions.bom.createBOM;
import com.lorvetro.compatibility.pnutsfunctions.bom.createBomFilter;
import com.lorvetro.compatibility.pnutsfunctions.bom.createBomItem;
import com.lorvetro.compatibility.pnutsfunctions.bom.createBomItemFilter;
import com.lorvetro.compatibility.pnutsfunctions.box.clearBoxCache;
import com.lorvetro.compatibility.pnutsfunctions.box.createBox;
import com.lorvetro.compatibility.pnutsfunctions.box.createBoxFilter;
import com.lorvetro.compatibility.pnutsfunctions.box.createBoxHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.box.createBoxQueueHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.carrier.clearCarrierCache;
import com.lorvetro.compatibility.pnutsfunctions.carrier.createCarrier;
import com.lorvetro.compatibility.pnutsfunctions.carrier.createCarrierFilter;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.clearCarrierClassCache;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.createCarrierClass;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.createCarrierClassFilter;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.clearControlRecipeCache;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.clearProcessStepControlRecipeCache;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.clearDCSDefinitionCache;
import com.lorvetro.compatibility.pnutsfunctions.equipment.clearEquipmentCache;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.clearEquipmentClassCache;
import com.lorvetro.compatibility.pnutsfunctions.filter.clearFilterCache;
import com.lorvetro.compatibility.pnutsfunctions.gui.buildChartFromGrid;
import com.lorvetro.compatibility.pnutsfunctions.gui.checkAndDisplayResponse;
import com.lorvetro.compatibility.pnutsfunctions.gui.checkBox;
import com.lorvetro.compatibility.pnutsfunctions.gui.closeDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.closeForm;
import com.lorvetro.compatibility.pnutsfunctions.gui.createChart;
import com.lorvetro.compatibility.pnutsfunctions.gui.createColor;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.clearHierarchyCache;
import com.lorvetro.compatibility.pnutsfunctions.image.clearImageCache;
import com.lorvetro.compatibility.pnutsfunctions.list.clearListCache;
import com.lorvetro.compatibility.pnutsfunctions.livedata.assignLiveDataAsynchReadFunction;
import com.lorvetro.compatibility.pnutsfunctions.livedata.assignLiveDataAsynchWriteFunction;
import com.lorvetro.compatibility.pnutsfunctions.livedata.assignLiveDataDataChangeFunction;
import com.lorvetro.compatibility.pnutsfunctions.locale.createLocaleFilter;
import com.lorvetro.compatibility.pnutsfunctions.location.clearLocationCache;
import com.lorvetro.compatibility.pnutsfunctions.lot.adjustLotDialog;
import com.lorvetro.compatibility.pnutsfunctions.lot.clearLotCache;
import com.lorvetro.compatibility.pnutsfunctions.operation.clearOperationCache;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.clearOrderStepCache;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.clearProcessStepCache;
import com.lorvetro.compatibility.pnutsfunctions.part.clearPartCache;
import com.lorvetro.compatibility.pnutsfunctions.partclass.clearPartClassCache;
import com.lorvetro.compatibility.pnutsfunctions.productionline.clearProductionLineCache;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.clearProductionQueueCache;
import com.lorvetro.compatibility.pnutsfunctions.resourcecondition.clearResourceConditionCache;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.clearResourceRouteCache;
import com.lorvetro.compatibility.pnutsfunctions.route.clearRouteCache;
import com.lorvetro.compatibility.pnutsfunctions.station.clearStationCache;
import com.lorvetro.compatibility.pnutsfunctions.test.clearTestDefinitionCache;
import com.lorvetro.compatibility.pnutsfunctions.unit.adjustUnitDialog;
import com.lorvetro.compatibility.pnutsfunctions.unit.clearUnitCache;
import com.lorvetro.compatibility.pnutsfunctions.user.changeUser;
import com.lorvetro.compatibility.pnutsfunctions.user.clearLoggedOnUserSignature;
import com.lorvetro.compatibility.pnutsfunctions.user.clearUserCache;
import com.lorvetro.compatibility.pnutsfunctions.user.confirmUserPassword;
import com.lorvetro.compatibility.pnutsfunctions.utility.beep;
import com.lorvetro.compatibility.pnutsfunctions.utility.byteArrayToObject;
import com.lorvetro.compatibility.pnutsfunctions.utility.changeLocale;
import com.lorvetro.compatibility.pnutsfunctions.utility.clearFormCache;
import com.lorvetro.compatibility.pnutsfunctions.utility.clearOverrideSemanticPropertyAccessPrivilege;
import com.lorvetro.compatibility.pnutsfunctions.utility.clearSubroutineCache;
import com.lorvetro.compatibility.pnutsfunctions.utility.computeAverage;
import com.lorvetro.compatibility.pnutsfunctions.utility.computeMaximum;
import com.lorvetro.compatibility.pnutsfunctions.utility.computeMedian;
import com.lorvetro.compatibility.pnutsfunctions.utility.computeMinimum;
import com.lorvetro.compatibility.pnutsfunctions.utility.computeSum;
import com.lorvetro.compatibility.pnutsfunctions.utility.copyFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.createAppLogEntry;
import com.lorvetro.compatibility.pnutsfunctions.utility.createArray;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.clearWorkCenterCache;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.clearWorkCenterClassCache;
import com.lorvetro.compatibility.pnutsfunctions.workflow.clearWorkFlowCache;
import com.lorvetro.compatibility.pnutsfunctions.workorder.adjustWorkOrderDialog;
import com.lorvetro.compatibility.pnutsfunctions.workorder.clearWorkOrderCache;
import com.lorvetro.compatibility.ui.CheckBox;
import com.lorvetro.compatibility.ui.Color;
import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.livedata.LiveDataGroup;

import java.awt.Font;
import java.util.Locale;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

/*
 * Implementation of the Functions interface that forwards each call to the matching
 * Pnuts function object, using the context given at construction.
 */
public class FunctionsImpl implements Functions {
	/**
	 * Every forwarded call runs against this one context, so all functions invoked through this
	 * instance share its state.
	 */
	private Context context;
	
	/**
	 * The context is stored as given. If it is null, every forwarded call receives null as its
	 * context.
	 */
	public FunctionsImpl(Context context) {
		this.context = context;
	}
	
	@Override
	public Response adjustLotDialog(Lot lot) {
		// A cast on the call result throws ClassCastException if the function returns an object of
		// another type. A null result passes the cast and reaches the caller as null.
		return (Response)(new adjustLotDialog().call(new Object[] {lot}, context));
	}

	@Override
	public Response adjustUnitDialog(Unit unit) {
		// Like adjustLotDialog, the caller receives the Response cast from the result, or null if
		// the function returns null.
		return (Response)(new adjustUnitDialog().call(new Object[] {unit}, context));
	}

	@Override
	public Response adjustWorkOrderDialog(Order order) {
		// As with the other adjust dialogs, a result of another type fails the cast with
		// ClassCastException.
		return (Response)(new adjustWorkOrderDialog().call(new Object[] {order}, context));
	}

	/**
	 * The group and the function are passed in this order. The return value of call is dropped
	 * because the method is void.
	 */
	@Override
	public void assignLiveDataAsynchReadFunction(LiveDataGroup group, PnutsFunction function) {
		(new assignLiveDataAsynchReadFunction()).call(new Object[] {group, function}, context);
	}

	@Override
	public void assignLiveDataAsynchWriteFunction(LiveDataGroup group, PnutsFunction function) {
		(new assignLiveDataAsynchWriteFunction()).call(new Object[] {group, function}, context);
	}

	@Override
	public void assignLiveDataDataChangeFunction(LiveDataGroup group, PnutsFunction function) {
		(new assignLiveDataDataChangeFunction()).call(new Object[] {group, function}, context);
	}

	@Override
	public void beep() {
		(new beep()).call(new Object[] {}, context);
	}

	@Override
	public void buildChartFromGrid(DsChart chart, DsGrid grid, int labelColumn, int startRow, int startColumn, int endRow, int endColumn, boolean swap) {
		(new buildChartFromGrid()).call(new Object[] {chart, grid, new Integer(labelColumn), new Integer(startRow), new Integer(startColumn), new Integer(endRow), new Integer(endColumn), new Boolean(swap)}, context);
	}

	@Override
	public Object byteArrayToObject(byte[] bytes) {
		// The Object from call is returned as is, without a cast, so the caller must check its
		// type.
		return (new byteArrayToObject()).call(new Object[] {bytes}, context);
	}

	@Override
	public boolean changeLocale(Locale locale) {
		// call returns an Object, and toBoolean turns it into the primitive boolean the interface
		// declares. Without it the result could not be returned as a boolean.
		return toBoolean((new changeLocale()).call(new Object[] {locale}, context));
	}

	/**
	 * The user name and password are passed in this order. The boolean result comes from toBoolean
	 * on what call returns.
	 */
	@Override
	public boolean changeUser(String userName, String password) {
		return toBoolean((new changeUser()).call(new Object[] {userName, password}, context));
	}

	@Override
	public void checkAndDisplayResponse(Response response) {
		(new checkAndDisplayResponse()).call(new Object[] {response}, context);
	}

	/**
	 * This overload passes three arguments and the others pass one or two. The called function
	 * tells the forms apart only by the number and order of the elements in the array.
	 */
	@Override
	public void checkAndDisplayResponse(String message, Font messageFont, Response response) {
		(new checkAndDisplayResponse()).call(new Object[] {message, messageFont, response}, context);
	}

	@Override
	public void checkAndDisplayResponse(String message, Response response) {
		(new checkAndDisplayResponse()).call(new Object[] {message, response}, context);
	}

	@Override
	public CheckBox checkBox() {
		// A new function object is created for each call and dropped afterwards, so nothing is
		// kept between calls here.
		return (CheckBox)(new checkBox()).call(new Object[] {}, context);
	}

	@Override
	public void clearAccountCache() {
		(new clearAccountCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearActivityCache() {
		(new clearActivityCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearActivitySetCache() {
		(new clearActivitySetCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearAllATRowCache() {
		(new clearAllATRowCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearATDefinitionCache() {
		(new clearATDefinitionCache()).call(new Object[] {}, context);
	}

	/**
	 * Only the given definition is passed on. The clearing of all rows goes through
	 * clearAllATRowCache instead.
	 */
	@Override
	public void clearATRowCache(ATDefinition atDefinition) {
		(new clearATRowCache()).call(new Object[] {atDefinition}, context);
	}

	@Override
	public void clearBomCache() {
		(new clearBomCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearBoxCache() {
		(new clearBoxCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearCarrierCache() {
		(new clearCarrierCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearCarrierClassCache() {
		(new clearCarrierClassCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearControlRecipeCache() {
		(new clearControlRecipeCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearProcessStepControlRecipeCache() {
		(new clearProcessStepControlRecipeCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearDCSDefinitionCache() {
		(new clearDCSDefinitionCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearEquipmentCache() {
		(new clearEquipmentCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearEquipmentClassCache() {
		(new clearEquipmentClassCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearFilterCache() {
		(new clearFilterCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearFormCache() {
		(new clearFormCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearHierarchyCache() {
		(new clearHierarchyCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearImageCache() {
		(new clearImageCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearListCache() {
		(new clearListCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearLocationCache() {
		(new clearLocationCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearLoggedOnUserSignature() {
		(new clearLoggedOnUserSignature()).call(new Object[] {}, context);
	}

	@Override
	public void clearLotCache() {
		(new clearLotCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearOperationCache() {
		(new clearOperationCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearOrderStepCache() {
		(new clearOrderStepCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearProcessStepCache() {
		(new clearProcessStepCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearOverrideSemanticPropertyAccessPrivilege() {
		(new clearOverrideSemanticPropertyAccessPrivilege()).call(new Object[] {}, context);
	}

	@Override
	public void clearPartCache() {
		(new clearPartCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearPartClassCache() {
		(new clearPartClassCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearProductionLineCache() {
		(new clearProductionLineCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearProductionQueueCache() {
		(new clearProductionQueueCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearResourceConditionCache() {
		(new clearResourceConditionCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearResourceRouteCache() {
		(new clearResourceRouteCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearRouteCache() {
		(new clearRouteCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearStationCache() {
		(new clearStationCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearSubroutineCache() {
		(new clearSubroutineCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearTestDefinitionCache() {
		(new clearTestDefinitionCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearUnitCache() {
		(new clearUnitCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearUserCache() {
		(new clearUserCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearWorkCenterCache() {
		(new clearWorkCenterCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearWorkCenterClassCache() {
		(new clearWorkCenterClassCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearWorkFlowCache() {
		(new clearWorkFlowCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearWorkOrderCache() {
		(new clearWorkOrderCache()).call(new Object[] {}, context);
	}

	/**
	 * The int is boxed as an Integer so it fits in the Object array passed to call.
	 */
	@Override
	public void closeDialog(int value) {
		(new closeDialog()).call(new Object[] {new Integer(value)}, context);
	}

	@Override
	public void closeForm() {
		(new closeForm()).call(new Object[] {}, context);
	}

	@Override
	public double computeAverage(Vector values, String methodName) {
		return toDouble((new computeAverage()).call(new Object[] {values, methodName}, context));
	}

	@Override
	public double computeMaximum(Vector values, String methodName) {
		return toDouble((new computeMaximum()).call(new Object[] {values, methodName}, context));
	}

	@Override
	public double computeMedian(Vector values, String methodName) {
		return toDouble((new computeMedian()).call(new Object[] {values, methodName}, context));
	}

	@Override
	public double computeMinimum(Vector values, String methodName) {
		return toDouble((new computeMinimum()).call(new Object[] {values, methodName}, context));
	}

	@Override
	public double computeSum(Vector values, String methodName) {
		return toDouble((new computeSum()).call(new Object[] {values, methodName}, context));
	}

	@Override
	public boolean confirmUserPassword(AccessPrivilege accessPrivilege) {
		// This overload passes the privilege as the only argument. The overload without arguments
		// passes an empty array.
		return toBoolean((new confirmUserPassword()).call(new Object[] {accessPrivilege}, context));
	}
	
	@Override
	public boolean confirmUserPassword() {
		// An empty argument array tells the called function that no privilege was given.
		return toBoolean((new confirmUserPassword()).call(new Object[] {}, context));
	}	

	@Override
	public boolean copyFile(String fileName, String targetDirectory) {
		// The file name comes first and the target directory second, matching the parameter order.
		return toBoolean((new copyFile()).call(new Object[] {fileName, targetDirectory}, context));
	}

	@Override
	public Account createAccount() {
		return (Account)(new createAccount()).call(new Object[] {}, context);
	}

	@Override
	public AccountFilter createAccountFilter() {
		return (AccountFilter)(new createAccountFilter()).call(new Object[] {}, context);
	}

	@Override
	public ActivitySet createActivitySet(String name) {
		return (ActivitySet)(new createActivitySet()).call(new Object[] {name}, context);
	}

	@Override
	public ActivitySetFilter createActivitySetFilter() {
		return (ActivitySetFilter)(new createActivitySetFilter()).call(new Object[] {}, context);
	}

	@Override
	public void createAppLogEntry(String reason, String comment) {
		(new createAppLogEntry()).call(new Object[] {reason, comment}, context);
	}

	@Override
	public Object[] createArray(int size) {
		// The result is cast to Object[], so a return value of another array type throws
		// ClassCastException.
		return (Object[])(new createArray()).call(new Object[] {new Integer(size)}, context);
	}

	@Override
	public ATDefinitionFilter createATDefinitionFilter() {
		return (ATDefinitionFilter)(new createATDefinitionFilter()).call(new Object[] {}, context);
	}

	@Override
	public ATHandler createATHandler(String atDefinitionName) {
		// The definition name is passed as given. Whether an unknown name gives null or an
		// exception is up to createATHandler.
		return (ATHandler)(new createATHandler()).call(new Object[] {atDefinitionName}, context);
	}

	@Override
	public ATRowFilter createATRowFilter(String atDefinitionName) {
		return (ATRowFilter)(new createATRowFilter()).call(new Object[] {atDefinitionName}, context);
	}

	@Override
	public BillOfMaterials createBOM() {
		return (BillOfMaterials)(new createBOM()).call(new Object[] {}, context);
	}

	@Override
	public BomFilter createBomFilter() {
		return (BomFilter)(new createBomFilter()).call(new Object[] {}, context);
	}
	
	@Override
	public LocaleFilter createLocaleFilter() {
		return (LocaleFilter)(new createLocaleFilter()).call(new Object[] {}, context);
	}

	@Override
	public BomItem createBomItem() {
		return (BomItem)(new createBomItem()).call(new Object[] {}, context);
	}

	@Override
	public BomItemFilter createBomItemFilter() {
		return (BomItemFilter)(new createBomItemFilter()).call(new Object[] {}, context);
	}

	@Override
	public Box createBox(String boxName) {
		return (Box)(new createBox()).call(new Object[] {boxName}, context);
	}

	@Override
	public BoxFilter createBoxFilter() {
		return (BoxFilter)(new createBoxFilter()).call(new Object[] {}, context);
	}

	@Override
	public BoxHistoryFilter createBoxHistoryFilter() {
		return (BoxHistoryFilter)(new createBoxHistoryFilter()).call(new Object[] {}, context);
	}

	@Override
	public BoxQueueHistoryFilter createBoxQueueHistoryFilter() {
		return (BoxQueueHistoryFilter)(new createBoxQueueHistoryFilter()).call(new Object[] {}, context);
	}

	@Override
	public Carrier createCarrier(String carrierName) {
		return (Carrier)(new createCarrier()).call(new Object[] {carrierName}, context);
	}

	@Override
	public CarrierClass createCarrierClass(String name) {
		return (CarrierClass)(new createCarrierClass()).call(new Object[] {name}, context);
	}

	@Override
	public CarrierClassFilter createCarrierClassFilter() {
		return (CarrierClassFilter)(new createCarrierClassFilter()).call(new Object[] {}, context);
	}

	@Override
	public CarrierFilter createCarrierFilter() {
		return (CarrierFilter)(new createCarrierFilter()).call(new Object[] {}, context);
	}

	@Override
	public DsChart createChart(int width, int height) {
		// Width and height are boxed in this order before the call.
		return (DsChart)(new createChart()).call(new Object[] {new Integer(width), new Integer(height)}, context);
	}

	@Override
	public Color createColor(int colorValue) {
		// The color value is boxed as one Integer and passed on unchanged.
		return (Color)(new createColor()).call(new Object[] {new Integer(colorValue)}, context);
	}	
}
