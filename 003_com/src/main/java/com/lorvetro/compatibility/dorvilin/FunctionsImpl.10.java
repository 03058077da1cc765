package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.UnitHistory;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.pnutsfunctions.box.returnBoxHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.setCurrentBox;
import com.lorvetro.compatibility.pnutsfunctions.carrier.setCurrentCarrier;
import com.lorvetro.compatibility.pnutsfunctions.equipment.setCurrentEquipment;
import com.lorvetro.compatibility.pnutsfunctions.gui.openFileDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.openFileDialogEx;
import com.lorvetro.compatibility.pnutsfunctions.gui.printChart;
import com.lorvetro.compatibility.pnutsfunctions.gui.printForm;
import com.lorvetro.compatibility.pnutsfunctions.gui.printFormLabel;
import com.lorvetro.compatibility.pnutsfunctions.gui.printGrid;
import com.lorvetro.compatibility.pnutsfunctions.gui.progressBarColor;
import com.lorvetro.compatibility.pnutsfunctions.gui.progressBarIndeterminate;
import com.lorvetro.compatibility.pnutsfunctions.gui.progressBarMaximum;
import com.lorvetro.compatibility.pnutsfunctions.gui.progressBarMinimum;
import com.lorvetro.compatibility.pnutsfunctions.gui.progressBarValue;
import com.lorvetro.compatibility.pnutsfunctions.gui.progressBarVisible;
import com.lorvetro.compatibility.pnutsfunctions.gui.runControlScript;
import com.lorvetro.compatibility.pnutsfunctions.gui.runGuiFunction;
import com.lorvetro.compatibility.pnutsfunctions.gui.saveFileDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.selectColorDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.selectDateDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.selectTimeDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.setFormProperty;
import com.lorvetro.compatibility.pnutsfunctions.gui.setFormTitle;
import com.lorvetro.compatibility.pnutsfunctions.lot.receiveBulkLot;
import com.lorvetro.compatibility.pnutsfunctions.lot.receiveLot;
import com.lorvetro.compatibility.pnutsfunctions.lot.setCurrentLot;
import com.lorvetro.compatibility.pnutsfunctions.operation.setCurrentOperationName;
import com.lorvetro.compatibility.pnutsfunctions.processorder.setCurrentProcessOrder;
import com.lorvetro.compatibility.pnutsfunctions.productionline.setCurrentProductionLine;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.setCurrentProductionQueue;
import com.lorvetro.compatibility.pnutsfunctions.route.routeStepAndOperationToOperation;
import com.lorvetro.compatibility.pnutsfunctions.route.routeStepAndOperationToRouteStep;
import com.lorvetro.compatibility.pnutsfunctions.route.setCurrentRoute;
import com.lorvetro.compatibility.pnutsfunctions.route.setCurrentRouteStepName;
import com.lorvetro.compatibility.pnutsfunctions.unit.receiveUnit;
import com.lorvetro.compatibility.pnutsfunctions.unit.returnUnitHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.setCurrentUnit;
import com.lorvetro.compatibility.pnutsfunctions.user.logoff;
import com.lorvetro.compatibility.pnutsfunctions.user.logon;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.removeUserSequenceByKey;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.removeUserSequenceByName;
import com.lorvetro.compatibility.pnutsfunctions.utility.groupItems;
import com.lorvetro.compatibility.pnutsfunctions.utility.hashtable;
import com.lorvetro.compatibility.pnutsfunctions.utility.importSubroutine;
import com.lorvetro.compatibility.pnutsfunctions.utility.isValidSubroutine;
import com.lorvetro.compatibility.pnutsfunctions.utility.launchAssociatedProgram;
import com.lorvetro.compatibility.pnutsfunctions.utility.launchInternetExplorer;
import com.lorvetro.compatibility.pnutsfunctions.utility.logErrorMessage;
import com.lorvetro.compatibility.pnutsfunctions.utility.logInfoMessage;
import com.lorvetro.compatibility.pnutsfunctions.utility.objectToByteArray;
import com.lorvetro.compatibility.pnutsfunctions.utility.parseString;
import com.lorvetro.compatibility.pnutsfunctions.utility.pause;
import com.lorvetro.compatibility.pnutsfunctions.utility.readBytesFromFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.readTextFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.renameFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.runFunctionThread;
import com.lorvetro.compatibility.pnutsfunctions.utility.sendEmail;
import com.lorvetro.compatibility.pnutsfunctions.utility.setEmailFromAddress;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.setCurrentWorkCenter;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getWorkFlowByKey;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getWorkFlowByName;
import com.lorvetro.compatibility.pnutsfunctions.workflow.setCurrentWorkFlow;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.getWorkInstruction;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getWorkOrder;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getWorkOrderByKey;
import com.lorvetro.compatibility.pnutsfunctions.workorder.setCurrentWorkOrder;
import com.lorvetro.compatibility.ui.Color;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.utility.DsFileReader;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

/**
 * Forwards the Functions API calls to the individual dorvilin function
 * implementations, passing the shared context along, and converts their
 * results to the declared types.
 */
public class FunctionsImpl implements Functions {
    /**
     * Shared with every forwarded call and never assigned within this class, so each call passes
     * whatever value the field holds, null included, to the function it invokes.
     */
    private Context context;

    @Override
    public WorkFlow getWorkFlowByKey(long key) {
        // Primitive arguments are boxed before being put into the Object array, since call takes
        // only objects; a long key becomes a Long.
        return (WorkFlow) new getWorkFlowByKey().call(new Object[]{ new Long(key) }, context);
    }

    @Override
    public WorkFlow getWorkFlowByName(String name) {
        return (WorkFlow) new getWorkFlowByName().call(new Object[]{ name }, context);
    }

    @Override
    public WorkInstruction getWorkInstruction(String name) {
        return (WorkInstruction) new getWorkInstruction().call(new Object[]{ name }, context);
    }

    @Override
    public Order getWorkOrder(String orderNumber) {
        return (Order) new getWorkOrder().call(new Object[]{ orderNumber }, context);
    }

    @Override
    public Order getWorkOrderByKey(long orderKey) {
        return (Order) new getWorkOrderByKey().call(new Object[]{ new Long(orderKey) }, context);
    }

    @Override
    public Vector groupItems(Vector items, Vector categories, String methodName, Object nullValue) {
        return (Vector) new groupItems().call(new Object[]{ items, categories, methodName, nullValue }, context);
    }

    /**
     * Each method creates a new function object per call, so no state carries over between calls
     * through the function instance; only the context is shared.
     */
    @Override
    public Hashtable hashtable() {
        return (Hashtable) new hashtable().call(new Object[]{ }, context);
    }

    @Override
    public void importSubroutine(String subName) {
        new importSubroutine().call(new Object[]{ subName }, context);
    }

    @Override
    public boolean isValidSubroutine(String subName) {
        // The function's result is an Object and goes through toBoolean rather than a cast, so the
        // declared primitive boolean can be returned.
        return toBoolean(new isValidSubroutine().call(new Object[]{ subName }, context));
    }

    @Override
    public void launchAssociatedProgram(String filePath) {
        new launchAssociatedProgram().call(new Object[]{ filePath }, context);
    }

    @Override
    public void launchInternetExplorer(String url, boolean addressBar, boolean statusBar, boolean toolBar) {
        // The three flags are boxed in the order address bar, status bar, tool bar, and the
        // function reads them by position, so this order must match it.
        new launchInternetExplorer().call(new Object[]{ url, new Boolean(addressBar), new Boolean(statusBar), new Boolean(toolBar) }, context);
    }

    @Override
    public void logErrorMessage(String message) {
        new logErrorMessage().call(new Object[]{ message }, context);
    }

    @Override
    public void logInfoMessage(String message) {
        new logInfoMessage().call(new Object[]{ message }, context);
    }

    @Override
    public void logoff() {
        new logoff().call(new Object[]{ }, context);
    }

    @Override
    public boolean logon(String userName, String password) {
        // Both logon overloads call the same function; this one passes two arguments and the next
        // passes a third Boolean, so the function must accept either length.
        return toBoolean(new logon().call(new Object[]{ userName, password }, context));
    }

    @Override
    public boolean logon(String userName, String password, boolean launchDefaultForm) {
        return toBoolean(new logon().call(new Object[]{ userName, password, new Boolean(launchDefaultForm) }, context));
    }

    @Override
    public byte[] objectToByteArray(Object obj) {
        // The result is cast to byte[] directly; a ClassCastException follows if the function
        // returns any other type.
        return (byte[]) (byte[]) new objectToByteArray().call(new Object[]{ obj }, context);
    }

    @Override
    public String openFileDialog() {
        return (String) new openFileDialog().call(new Object[]{ }, context);
    }

    @Override
    public Object[] openFileDialogEx() {
        return (Object[]) (Object[]) new openFileDialogEx().call(new Object[]{ }, context);
    }

    @Override
    public Vector parseString(String theString, String tokens) {
        return (Vector) new parseString().call(new Object[]{ theString, tokens }, context);
    }

    @Override
    public void pause(long millis) {
        new pause().call(new Object[]{ new Long(millis) }, context);
    }

    @Override
    public void printChart(DsChart chart, boolean useDefault) {
        new printChart().call(new Object[]{ chart, new Boolean(useDefault) }, context);
    }

    @Override
    public void printChart(DsChart chart, boolean useDefault, String title, boolean bFooter) {
        new printChart().call(new Object[]{ chart, new Boolean(useDefault), title, new Boolean(bFooter) }, context);
    }

    @Override
    public void printChart(DsChart chart, boolean useDefault, String title, boolean bFooter, double top, double bottom, double left, double right) {
        // Margins follow title and footer flag in the order top, bottom, left, right; swapping any
        // two changes which edge each value is applied to.
        new printChart().call(new Object[]{ chart, new Boolean(useDefault), title, new Boolean(bFooter), new Double(top), new Double(bottom), new Double(left), new Double(right) }, context);
    }

    @Override
    public void printForm(boolean useDefault) {
        new printForm().call(new Object[]{ new Boolean(useDefault) }, context);
    }

    @Override
    public void printFormLabel(Form form, boolean useDefault, double width, double height, int x, int y) {
        // Width and height go in as Double and x, y as Integer; the function sees these boxed
        // types, not the primitives declared here.
        new printFormLabel().call(new Object[]{ form, new Boolean(useDefault), new Double(width), new Double(height), new Integer(x), new Integer(y) }, context);
    }

    @Override
    public void printGrid(DsGrid grid, boolean useDefault, String header, boolean bFooter, double scale) {
        new printGrid().call(new Object[]{ grid, new Boolean(useDefault), header, new Boolean(bFooter), new Double(scale) }, context);
    }

    @Override
    public Color progressBarColor() {
        return (Color) new progressBarColor().call(new Object[]{ }, context);
    }

    /**
     * Overloads with the same name share one function class; the argument count and types in the
     * array are what select between reading and setting a property.
     */
    @Override
    public void progressBarColor(Color value) {
        new progressBarColor().call(new Object[]{ value }, context);
    }

    @Override
    public boolean progressBarIndeterminate() {
        return toBoolean(new progressBarIndeterminate().call(new Object[]{ }, context));
    }

    @Override
    public void progressBarIndeterminate(boolean value) {
        new progressBarIndeterminate().call(new Object[]{ new Boolean(value) }, context);
    }

    @Override
    public int progressBarMaximum() {
        // Getters for the progress bar's integer properties go through toInt for the same reason,
        // since a primitive int cannot be cast from Object.
        return toInt(new progressBarMaximum().call(new Object[]{ }, context));
    }

    @Override
    public void progressBarMaximum(int value) {
        new progressBarMaximum().call(new Object[]{ new Integer(value) }, context);
    }

    @Override
    public int progressBarMinimum() {
        return toInt(new progressBarMinimum().call(new Object[]{ }, context));
    }

    @Override
    public void progressBarMinimum(int value) {
        new progressBarMinimum().call(new Object[]{ new Integer(value) }, context);
    }

    @Override
    public int progressBarValue() {
        return toInt(new progressBarValue().call(new Object[]{ }, context));
    }

    @Override
    public void progressBarValue(int value) {
        new progressBarValue().call(new Object[]{ new Integer(value) }, context);
    }

    @Override
    public boolean progressBarVisible() {
        return toBoolean(new progressBarVisible().call(new Object[]{ }, context));
    }

    @Override
    public void progressBarVisible(boolean value) {
        new progressBarVisible().call(new Object[]{ new Boolean(value) }, context);
    }

    @Override
    public byte[] readBytesFromFile() {
        return (byte[]) (byte[]) new readBytesFromFile().call(new Object[]{ }, context);
    }

    @Override
    public byte[] readBytesFromFile(String fileName) {
        return (byte[]) (byte[]) new readBytesFromFile().call(new Object[]{ fileName }, context);
    }

    @Override
    public DsFileReader readTextFile() {
        return (DsFileReader) new readTextFile().call(new Object[]{ }, context);
    }

    @Override
    public DsFileReader readTextFile(String fileName) {
        return (DsFileReader) new readTextFile().call(new Object[]{ fileName }, context);
    }

    @Override
    public Response receiveBulkLot(BigDecimal quantity, Part part, boolean instantiateBOM, Carrier carrier) {
        return (Response) new receiveBulkLot().call(new Object[]{ quantity, part, new Boolean(instantiateBOM), carrier }, context);
    }

    @Override
    public Response receiveBulkLot(BigDecimal quantity, Part part, boolean instantiateBOM, Carrier carrier, Time trxTime, String comment) {
        return (Response) new receiveBulkLot().call(new Object[]{ quantity, part, new Boolean(instantiateBOM), carrier, trxTime, comment }, context);
    }

    @Override
    public Response receiveBulkLot(String lotName, BigDecimal quantity, Part part, boolean instantiateBOM, Route route, Carrier carrier) {
        return (Response) new receiveBulkLot().call(new Object[]{ lotName, quantity, part, new Boolean(instantiateBOM), route, carrier }, context);
    }

    @Override
    public Response receiveBulkLot(String lotName, BigDecimal quantity, Part part, boolean instantiateBOM, Route route, Carrier carrier, Time trxTime, String comment) {
        return (Response) new receiveBulkLot().call(new Object[]{ lotName, quantity, part, new Boolean(instantiateBOM), route, carrier, trxTime, comment }, context);
    }

    @Override
    public Response receiveLot(int quantity, Part part, boolean instantiateBOM, Carrier carrier) {
        return (Response) new receiveLot().call(new Object[]{ new Integer(quantity), part, new Boolean(instantiateBOM), carrier }, context);
    }

    @Override
    public Response receiveLot(String lotName, int quantity, Part part, boolean instantiateBOM, Route route, Carrier carrier) {
        return (Response) new receiveLot().call(new Object[]{ lotName, new Integer(quantity), part, new Boolean(instantiateBOM), route, carrier }, context);
    }

    @Override
    public Response receiveUnit(String serialNumber, Part part, boolean instantiateBOM, Carrier carrier) {
        return (Response) new receiveUnit().call(new Object[]{ serialNumber, part, new Boolean(instantiateBOM), carrier }, context);
    }

    /**
     * The five-argument form puts the route before the carrier; the four-argument form leaves the
     * route out altogether.
     */
    @Override
    public Response receiveUnit(String serialNumber, Part part, boolean instantiateBOM, Route route, Carrier carrier) {
        return (Response) new receiveUnit().call(new Object[]{ serialNumber, part, new Boolean(instantiateBOM), route, carrier }, context);
    }

    @Override
    public Response removeUserSequenceByKey(long userSequenceKey) {
        return (Response) new removeUserSequenceByKey().call(new Object[]{ new Long(userSequenceKey) }, context);
    }

    @Override
    public Response removeUserSequenceByName(String userSequenceName) {
        return (Response) new removeUserSequenceByName().call(new Object[]{ userSequenceName }, context);
    }

    @Override
    public boolean renameFile(String oldName, String newName) {
        return toBoolean(new renameFile().call(new Object[]{ oldName, newName }, context));
    }

    @Override
    public BoxHistory returnBoxHistory(Vector histories, String stepName) {
        return (BoxHistory) new returnBoxHistory().call(new Object[]{ histories, stepName }, context);
    }

    @Override
    public UnitHistory returnUnitHistory(Vector histories, String stepName) {
        return (UnitHistory) new returnUnitHistory().call(new Object[]{ histories, stepName }, context);
    }

    @Override
    public String routeStepAndOperationToOperation(String rso) {
        return (String) new routeStepAndOperationToOperation().call(new Object[]{ rso }, context);
    }

    @Override
    public String routeStepAndOperationToRouteStep(String rso) {
        return (String) new routeStepAndOperationToRouteStep().call(new Object[]{ rso }, context);
    }

    @Override
    public Object runControlScript(String controlName, String scriptName) {
        // Returned without a cast, so the caller gets whatever object the control script produces.
        return new runControlScript().call(new Object[]{ controlName, scriptName }, context);
    }

    @Override
    public FunctionThread runFunctionThread(PnutsFunction function) {
        return (FunctionThread) new runFunctionThread().call(new Object[]{ function }, context);
    }

    @Override
    public FunctionThread runFunctionThread(PnutsFunction function, Object[] args) {
        // The args array is passed as one element, not spread, so the function receives exactly
        // two arguments: the function and its argument array.
        return (FunctionThread) new runFunctionThread().call(new Object[]{ function, args }, context);
    }

    @Override
    public void runGuiFunction(PnutsFunction function) {
        new runGuiFunction().call(new Object[]{ function }, context);
    }

    @Override
    public void runGuiFunction(PnutsFunction function, Object[] args) {
        // As in runFunctionThread, the argument array travels as a single element of the outer
        // array.
        new runGuiFunction().call(new Object[]{ function, args }, context);
    }

    @Override
    public String saveFileDialog() {
        return (String) new saveFileDialog().call(new Object[]{ }, context);
    }

    @Override
    public Color selectColorDialog(Color color) {
        return (Color) new selectColorDialog().call(new Object[]{ color }, context);
    }

    @Override
    public Time selectDateDialog() {
        return (Time) new selectDateDialog().call(new Object[]{ }, context);
    }

    @Override
    public Time selectDateDialog(Time date) {
        return (Time) new selectDateDialog().call(new Object[]{ date }, context);
    }

    @Override
    public Time selectTimeDialog() {
        return (Time) new selectTimeDialog().call(new Object[]{ }, context);
    }

    @Override
    public Time selectTimeDialog(Time time) {
        return (Time) new selectTimeDialog().call(new Object[]{ time }, context);
    }

    @Override
    public Response sendEmail(String toAddress, String subject, String message) {
        return (Response) new sendEmail().call(new Object[]{ toAddress, subject, message }, context);
    }

    @Override
    public Response sendEmail(String toAddress, String ccAddress, String bccAddress, String subject, String message, boolean useHTML, Vector attachments) {
        return (Response) new sendEmail().call(new Object[]{ toAddress, ccAddress, bccAddress, subject, message, new Boolean(useHTML), attachments }, context);
    }

    @Override
    public void setCurrentBox(Box box) {
        new setCurrentBox().call(new Object[]{ box }, context);
    }

    @Override
    public void setCurrentCarrier(Carrier carrier) {
        new setCurrentCarrier().call(new Object[]{ carrier }, context);
    }

    @Override
    public void setCurrentEquipment(Equipment equipment) {
        new setCurrentEquipment().call(new Object[]{ equipment }, context);
    }

    @Override
    public void setCurrentLot(Lot lot) {
        new setCurrentLot().call(new Object[]{ lot }, context);
    }

    @Override
    public void setCurrentOperationName(String operationName) {
        new setCurrentOperationName().call(new Object[]{ operationName }, context);
    }

    @Override
    public void setCurrentProcessOrder(ProcessOrder processOrder) {
        new setCurrentProcessOrder().call(new Object[]{ processOrder }, context);
    }

    @Override
    public void setCurrentProductionLine(ProductionLine productionLine) {
        new setCurrentProductionLine().call(new Object[]{ productionLine }, context);
    }

    @Override
    public void setCurrentProductionQueue(ProductionQueue productionQueue) {
        new setCurrentProductionQueue().call(new Object[]{ productionQueue }, context);
    }

    @Override
    public void setCurrentRoute(Route route) {
        new setCurrentRoute().call(new Object[]{ route }, context);
    }

    @Override
    public void setCurrentRouteStepName(String routeStepName) {
        new setCurrentRouteStepName().call(new Object[]{ routeStepName }, context);
    }

    @Override
    public void setCurrentUnit(Unit unit) {
        new setCurrentUnit().call(new Object[]{ unit }, context);
    }

    @Override
    public void setCurrentWorkCenter(WorkCenter workCenter) {
        new setCurrentWorkCenter().call(new Object[]{ workCenter }, context);
    }

    @Override
    public void setCurrentWorkFlow(WorkFlow workFlow) {
        new setCurrentWorkFlow().call(new Object[]{ workFlow }, context);
    }

    @Override
    public void setCurrentWorkOrder(Order order) {
        new setCurrentWorkOrder().call(new Object[]{ order }, context);
    }

    @Override
    public void setEmailFromAddress(String fromAddress) {
        new setEmailFromAddress().call(new Object[]{ fromAddress }, context);
    }

    /**
     * Returns false for every filter without calling any dorvilin function or reading the context,
     * unlike every other method here.
     */
    @Override
    public boolean setFilterConstraints(Filter filter) {
        return false;
    }

    @Override
    public void setFormProperty(Form form, String key, Object value) {
        // With a form the function receives three arguments; the overload below omits the form and
        // passes only key and value.
        new setFormProperty().call(new Object[]{ form, key, value }, context);
    }

    @Override
    public void setFormProperty(String key, Object value) {
        new setFormProperty().call(new Object[]{ key, value }, context);
    }

    @Override
    public void setFormTitle(String value) {
        new setFormTitle().call(new Object[]{ value }, context);
    }
}
