package com.lorvetro.compatibility.dorvilin;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationFilter;
import com.lorvetro.compatibility.client.ApplicationItem;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.Checklist;
import com.lorvetro.compatibility.client.ConfigurationProperty;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDataDefinitionFilter;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LabelDesignFilter;
import com.lorvetro.compatibility.client.LabelVariable;
import com.lorvetro.compatibility.client.LabelVariableFilter;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.clearAccessPrivilegeCache;
import com.lorvetro.compatibility.pnutsfunctions.application.clearApplicationCache;
import com.lorvetro.compatibility.pnutsfunctions.application.createApplication;
import com.lorvetro.compatibility.pnutsfunctions.application.createApplicationFilter;
import com.lorvetro.compatibility.pnutsfunctions.application.createApplicationItem;
import com.lorvetro.compatibility.pnutsfunctions.application.createConfigurationProperty;
import com.lorvetro.compatibility.pnutsfunctions.carrier.showCarrierDetailsDialog;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.deleteCarrierClass;
import com.lorvetro.compatibility.pnutsfunctions.checklist.viewChecklistDialog;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.deleteEquipmentClass;
import com.lorvetro.compatibility.pnutsfunctions.gui.beginSignature;
import com.lorvetro.compatibility.pnutsfunctions.gui.setMenuBarVisible;
import com.lorvetro.compatibility.pnutsfunctions.gui.setMenuItemEnabled;
import com.lorvetro.compatibility.pnutsfunctions.gui.setStatusBarBorderStyle;
import com.lorvetro.compatibility.pnutsfunctions.gui.setStatusBarField;
import com.lorvetro.compatibility.pnutsfunctions.gui.setStatusBarVisible;
import com.lorvetro.compatibility.pnutsfunctions.gui.showAsDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.showAsForm;
import com.lorvetro.compatibility.pnutsfunctions.gui.showAsSignatureDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.showAsSignatureForm;
import com.lorvetro.compatibility.pnutsfunctions.gui.showSignatureDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.timePicker;
import com.lorvetro.compatibility.pnutsfunctions.gui.userScript;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.clearLabelDataDefinitionCache;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.createLabelDataDefinition;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.createLabelDataDefinitionFilter;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.clearLabelDesignCache;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.createLabelDesign;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.createLabelDesignFilter;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.createLabelVariable;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.createLabelVariableFilter;
import com.lorvetro.compatibility.pnutsfunctions.list.deleteList;
import com.lorvetro.compatibility.pnutsfunctions.lot.createStandAloneLot;
import com.lorvetro.compatibility.pnutsfunctions.lot.createStandAloneUnserializedLot;
import com.lorvetro.compatibility.pnutsfunctions.part.deletePart;
import com.lorvetro.compatibility.pnutsfunctions.partclass.deletePartClass;
import com.lorvetro.compatibility.pnutsfunctions.test.viewTestInstanceDialog;
import com.lorvetro.compatibility.pnutsfunctions.unit.createOneStandAloneUnit;
import com.lorvetro.compatibility.pnutsfunctions.unit.createStandAloneUnits;
import com.lorvetro.compatibility.pnutsfunctions.user.validateLoggedOnUserSignature;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.clearUserGroupCache;
import com.lorvetro.compatibility.pnutsfunctions.usertransaction.getUserTransaction;
import com.lorvetro.compatibility.pnutsfunctions.utility.setOverrideSemanticPropertyAccessPrivilege;
import com.lorvetro.compatibility.pnutsfunctions.utility.setProperty;
import com.lorvetro.compatibility.pnutsfunctions.utility.setThirdPartyLoggers;
import com.lorvetro.compatibility.pnutsfunctions.utility.sortVector;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringBuffer;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringToBigDecimal;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringToBoolean;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringToDouble;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringToInt;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringToShort;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringToTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.subroutine;
import com.lorvetro.compatibility.pnutsfunctions.utility.toDBString;
import com.lorvetro.compatibility.pnutsfunctions.utility.vector;
import com.lorvetro.compatibility.pnutsfunctions.utility.vectorIntersect;
import com.lorvetro.compatibility.pnutsfunctions.utility.vectorUnion;
import com.lorvetro.compatibility.pnutsfunctions.utility.writeBytesToFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.writeTextFile;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.DsFileWriter;
import java.math.BigDecimal;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Adapter that exposes each dorvilin script function as a typed Java method. Every call builds a
 * fresh function object, packs the arguments into an Object array in the exact positional order
 * the function expects, and runs it against the shared context. The argument order is part of the
 * contract: reordering elements in any array changes which parameter the script function sees.
 */
public class FunctionsImpl implements Functions {

    /**
     * Script context passed to every call. Nothing in this class assigns it, so every call
     * receives whatever value it holds.
     */
    private Context context;

    /**
     * Primitive flags and numbers are boxed because the script call takes only an Object array.
     */
    public void setMenuBarVisible(boolean flag) {
        new setMenuBarVisible().call(new Object[]{new Boolean(flag)}, context);
    }
    public void setMenuItemEnabled(String[] arStrings, boolean bEnabled) {
        new setMenuItemEnabled().call(new Object[]{arStrings,new Boolean(bEnabled)}, context);
    }
    public void setOverrideSemanticPropertyAccessPrivilege(AccessPrivilege aAccessPrivilege) {
        new setOverrideSemanticPropertyAccessPrivilege().call(new Object[]{aAccessPrivilege}, context);
    }
    public void setProperty(String name, Object value) {
        new setProperty().call(new Object[]{name,value}, context);
    }
    public void setStatusBarBorderStyle(int style) {
        new setStatusBarBorderStyle().call(new Object[]{new Integer(style)}, context);
    }
    public void setStatusBarField(int pos, String value) {
        new setStatusBarField().call(new Object[]{new Integer(pos),value}, context);
    }
    public void setStatusBarVisible(boolean flag) {
        new setStatusBarVisible().call(new Object[]{new Boolean(flag)}, context);
    }
    public void setThirdPartyLoggers() {
        new setThirdPartyLoggers().call(new Object[]{}, context);
    }
    /**
     * The String and Form overloads share one function. It receives either a form name or a Form
     * object in element 0.
     */
    public Object showAsDialog(Form aForm) {
        return new showAsDialog().call(new Object[]{aForm}, context);
    }
    public Object showAsDialog(String formName) {
        return new showAsDialog().call(new Object[]{formName}, context);
    }
    public void showAsForm(Form form) {
        new showAsForm().call(new Object[]{form}, context);
    }
    public void showAsForm(String formName) {
        new showAsForm().call(new Object[]{formName}, context);
    }
    public void showCarrierDetailsDialog(Carrier aCarrier) {
        new showCarrierDetailsDialog().call(new Object[]{aCarrier}, context);
    }
    /**
     * The method name and direction are passed through as given. The cast assumes the script
     * function returns a Vector, and any other non-null result throws ClassCastException.
     */
    public Vector sortVector(Vector aVector, String aMethodName, boolean bAscending) {
        return (Vector)new sortVector().call(new Object[]{aVector, aMethodName,new Boolean(bAscending),}, context);
    }
    public StringBuffer stringBuffer() {
        return (StringBuffer)new stringBuffer().call(new Object[]{}, context);
    }
    public BigDecimal stringToBigDecimal(String value) {
        return (BigDecimal)new stringToBigDecimal().call(new Object[]{value}, context);
    }
    /**
     * Callers receive false both for the text "false" and for any value the script function did
     * not turn into a Boolean.
     */
    public boolean stringToBoolean(String value) {
        return toBoolean(new stringToBoolean().call(new Object[]{value}, context));
    }
    /**
     * A result that is not a Number comes back as 0.0 instead of raising an error.
     */
    public double stringToDouble(String value) {
        return toDouble(new stringToDouble().call(new Object[]{value}, context));
    }
    /**
     * A result that is not a Number comes back as 0 instead of raising an error.
     */
    public int stringToInt(String value) {
        return toInt(new stringToInt().call(new Object[]{value}, context));
    }
    /**
     * A result that is not a Number comes back as 0 instead of raising an error.
     */
    public short stringToShort(String value) {
        return toShort(new stringToShort().call(new Object[]{value}, context));
    }
    /**
     * The date and time are passed as two separate strings in the order date, then time.
     */
    public Time stringToTime(String date, String time) {
        return (Time)new stringToTime().call(new Object[]{date, time,}, context);
    }
    /**
     * The subroutine overloads differ only in how many trailing arguments follow the name. The
     * name is always element 0, and the script function receives exactly as many elements as were
     * supplied.
     */
    public Object subroutine(String name) {
        return new subroutine().call(new Object[]{name}, context);
    }
    public Object subroutine(String name, Object firstArg) {
        return new subroutine().call(new Object[]{name, firstArg}, context);
    }
    public Object subroutine(String name, Object firstArg, Object secondArg) {
        return new subroutine().call(new Object[]{name,firstArg,secondArg}, context);
    }
    public Object subroutine(String name, Object firstArg, Object secondArg, Object thirdArg) {
        return new subroutine().call(new Object[]{name,firstArg,secondArg,thirdArg}, context);
    }
    public Object subroutine(String name, Object firstArg, Object secondArg, Object thirdArg, Object fourthArg) {
        return new subroutine().call(new Object[]{name,firstArg,secondArg,thirdArg,fourthArg}, context);
    }
    public DateTimePicker timePicker() {
        return (DateTimePicker)new timePicker().call(new Object[]{}, context);
    }
    /**
     * Converts a script result to a primitive boolean. Anything that is not a Boolean, including
     * null, becomes false, so a failed or empty conversion cannot be told apart from a real false.
     */
    private boolean toBoolean(Object obj) {
        boolean bool = false;
        if (obj instanceof Boolean)
            bool = ((Boolean)obj).booleanValue();
        return bool;
    }
    public String toDBString(Object obj) {
        return (String)new toDBString().call(new Object[]{obj}, context);
    }
    /**
     * Any non-Number result, including null, yields 0.0. Other Number types are widened or
     * narrowed through doubleValue.
     */
    private double toDouble(Object obj) {
        double d = 0.0;
        if (obj instanceof Number)
            d = ((Number)obj).doubleValue();
        return d;
    }
    /**
     * Any non-Number result, including null, yields 0. A wider Number is narrowed by intValue, so
     * a Long of 4294967297 becomes 1 and larger values wrap.
     */
    private int toInt(Object obj) {
        int i = 0;
        if (obj instanceof Number)
            i = ((Number)obj).intValue();
        return i;
    }
    /**
     * Any non-Number result, including null, yields 0. The narrowing from shortValue wraps, so an
     * Integer of 70000 becomes 4464, which is 70000 minus 65536.
     */
    private short toShort(Object obj) {
        short s = 0;
        if (obj instanceof Number)
            s = ((Number)obj).shortValue();
        return s;
    }
    /**
     * Same rule as the other converters: a non-Number or null gives 0.
     */
    private long toLong(Object obj) {
        return (obj instanceof Number) ? (long)((Number)obj).longValue() : (long)0;
    }
    /**
     * The name is element 0. The single-argument form sends an array of length one, not a null
     * second element.
     */
    public Object userScript(String name) {
        return new userScript().call(new Object[]{name}, context);
    }
    public Object userScript(String name, Object argument) {
        return new userScript().call(new Object[]{name,argument}, context);
    }
    /**
     * The credentials and reason keep the same leading positions across all three overloads. Each
     * wider overload only appends the transaction time, the comment and then the access privilege.
     */
    public Response validateLoggedOnUserSignature(String userName, String password, String reason) {
        return (Response)new validateLoggedOnUserSignature().call(new Object[]{userName, password, reason,}, context);
    }
    public Response validateLoggedOnUserSignature(String userName, String password, String reason, Time trxTime, String comment) {
        return (Response)new validateLoggedOnUserSignature().call(new Object[]{userName, password, reason, trxTime, comment,}, context);
    }
    public Response validateLoggedOnUserSignature(String userName, String password, String reason, Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        return (Response)new validateLoggedOnUserSignature().call(new Object[]{userName, password, reason, trxTime, comment, accessPrivilege,}, context);
    }
    public Vector vector() {
        return (Vector)new vector().call(new Object[]{}, context);
    }
    public Vector vectorIntersect(Vector first, Vector second) {
        return (Vector)new vectorIntersect().call(new Object[]{first, second,}, context);
    }
    public Vector vectorUnion(Vector first, Vector second) {
        return (Vector)new vectorUnion().call(new Object[]{first, second,}, context);
    }
    public void viewChecklistDialog(Object owner, Checklist checklist) {
        new viewChecklistDialog().call(new Object[]{owner, checklist,}, context);
    }
    public void viewTestInstanceDialog(TestInstance testInstance) {
        new viewTestInstanceDialog().call(new Object[]{testInstance,}, context);
    }
    /**
     * The one-argument form leaves the target file name for the script function to decide.
     */
    public void writeBytesToFile(byte[] bytes) {
        new writeBytesToFile().call(new Object[]{bytes}, context);
    }
    public void writeBytesToFile(byte[] bytes, String fileName) {
        new writeBytesToFile().call(new Object[]{bytes, fileName,}, context);
    }
    /**
     * These overloads add a file name, and then an append flag, at the end of the argument array.
     * The no-argument form passes an empty array.
     */
    public DsFileWriter writeTextFile() {
        return (DsFileWriter)new writeTextFile().call(new Object[]{}, context);
    }
    public DsFileWriter writeTextFile(String fileName) {
        return (DsFileWriter)new writeTextFile().call(new Object[]{fileName}, context);
    }
    public DsFileWriter writeTextFile(String fileName, boolean append) {
        return (DsFileWriter)new writeTextFile().call(new Object[]{fileName, new Boolean(append)}, context);
    }
    public Response showSignatureDialog(AccessPrivilege aAccessPrivilege) {
        return (Response)new showSignatureDialog().call(new Object[]{aAccessPrivilege}, context);
    }
    public void showAsSignatureForm(Form aForm, AccessPrivilege aAccessPrivilege) {
        new showAsSignatureForm().call(new Object[]{aForm, aAccessPrivilege,}, context);
    }
    /**
     * The String and Form overloads share one function. It receives either a form name or a Form
     * object in element 0.
     */
    public Response showAsSignatureDialog(String formName, AccessPrivilege aAccessPrivilege) {
        return (Response)(Response)new showAsSignatureDialog().call(new Object[]{formName, aAccessPrivilege}, context);
    }
    public Response showAsSignatureDialog(Form form, AccessPrivilege aAccessPrivilege) {
        return (Response)(Response)new showAsSignatureDialog().call(new Object[]{form, aAccessPrivilege}, context);
    }
    public void beginSignature() {
        new beginSignature().call(new Object[]{}, context);
    }


    public void clearAccessPrivilegeCache() {
        new clearAccessPrivilegeCache().call(new Object[]{}, context);
    }
    public void clearApplicationCache() {
        new clearApplicationCache().call(new Object[]{}, context);
    }
    public void clearLabelDesignCache() {
        new clearLabelDesignCache().call(new Object[]{}, context);
    }
    public void clearLabelDataDefinitionCache() {
        new clearLabelDataDefinitionCache().call(new Object[]{}, context);
    }
    public void clearUserGroupCache() {
        new clearUserGroupCache().call(new Object[]{}, context);
    }
    public ApplicationItem createApplicationItem() {
        return (ApplicationItem)new createApplicationItem().call(new Object[]{}, context);
    }
    public ConfigurationProperty createConfigurationProperty() {
        return (ConfigurationProperty)new createConfigurationProperty().call(new Object[]{}, context);
    }
    public ApplicationFilter createApplicationFilter() {
        return (ApplicationFilter)new createApplicationFilter().call(new Object[]{}, context);
    }
    public Application createApplication() {
        return (Application)new createApplication().call(new Object[]{}, context);
    }
    public LabelVariable createLabelVariable(String labelVariableName, LabelDataDefinition labelDataDefinition) {
        return (LabelVariable)new createLabelVariable().call(new Object[]{labelVariableName,labelDataDefinition}, context);
    }
    public LabelVariableFilter createLabelVariableFilter() {
        return (LabelVariableFilter)new createLabelVariableFilter().call(new Object[]{}, context);
    }
    public LabelDesign createLabelDesign(String labelDesignName, String labelDesignRevision) {
        return (LabelDesign)new createLabelDesign().call(new Object[]{labelDesignName, labelDesignRevision,}, context);
    }
    public LabelDesignFilter createLabelDesignFilter() {
        return (LabelDesignFilter)new createLabelDesignFilter().call(new Object[]{}, context);
    }
    public LabelDataDefinition createLabelDataDefinition(String labelDataDefinitionName) {
        return (LabelDataDefinition)new createLabelDataDefinition().call(new Object[]{labelDataDefinitionName}, context);
    }
    public LabelDataDefinitionFilter createLabelDataDefinitionFilter() {
        return (LabelDataDefinitionFilter)new createLabelDataDefinitionFilter().call(new Object[]{}, context);
    }
    /**
     * The unit and lot creators box the quantity, priority and boolean flags into the array. Their
     * positions must match the parameter order of the script function exactly.
     */
    public Response createOneStandAloneUnit(String aSerialNumber, String aPartNumber, String aPartRevision, String bomName, String bomRevision, String aRoute, int aPriority, Time aPromiseTime, AccessPrivilege aAccessPrivilege) {
        return (Response)new createOneStandAloneUnit().call(new Object[]{aSerialNumber, aPartNumber, aPartRevision, bomName, bomRevision, aRoute, new Integer(aPriority), aPromiseTime, aAccessPrivilege}, context);
    }
    /**
     * This overload puts a template BOM and an item vector in positions 1 and 2, where the first
     * overload has part and BOM strings. The function has to tell them apart by argument type and
     * count.
     */
    public Response createOneStandAloneUnit(String aSerialNumber, BillOfMaterials aTemplateBOM, Vector aBOMItemsVector, String aRoute, int aPriority, Time aPromiseTime, AccessPrivilege aAccessPrivilege) {
        return (Response)new createOneStandAloneUnit().call(new Object[]{aSerialNumber, aTemplateBOM, aBOMItemsVector, aRoute, new Integer(aPriority), aPromiseTime, aAccessPrivilege}, context);
    }
    /**
     * This overload has eight elements, with an override BOM in position 3, which separates it
     * from the nine-element and seven-element forms.
     */
    public Response createOneStandAloneUnit(String serialNumber, String partNumber, String partRevision, BillOfMaterials overrideBOM, String routeName, int priority, Time promisedTime, AccessPrivilege accessPrivilege) {
        return (Response)new createOneStandAloneUnit().call(new Object[]{serialNumber, partNumber, partRevision, overrideBOM, routeName, new Integer(priority), promisedTime, accessPrivilege}, context);
    }
    public Response createStandAloneLot(String lotName, int quantity, String partNumber, String partRevision, String bomName, String bomRevision, String routeName, boolean isLotUnserialized, int priority, Time promisedTime, AccessPrivilege accessPrivilege) {
        return (Response)new createStandAloneLot().call(new Object[]{lotName, new Integer(quantity), partNumber, partRevision, bomName, bomRevision, routeName, new Boolean(isLotUnserialized), new Integer(priority), promisedTime, accessPrivilege}, context);
    }
    /**
     * The flag for multiplying the BOM by the lot sits between the override BOM and the route
     * name.
     */
    public Response createStandAloneUnserializedLot(String lotName, int quantity, String partNumber, String partRevision, BillOfMaterials overrideBOM, boolean multiplyBOMByLot, String routeName, int priority, Time promisedTime, AccessPrivilege accessPrivilege) {
        return (Response)new createStandAloneUnserializedLot().call(new Object[]{lotName, new Integer(quantity), partNumber, partRevision, overrideBOM, new Boolean(multiplyBOMByLot), routeName, new Integer(priority), promisedTime, accessPrivilege}, context);
    }
    public Response createStandAloneUnits(int aQuantity, String aPartNumber, String aPartRevision, String bomName, String bomRevision, String aRoute, int aPriority, Time aPromiseTime, AccessPrivilege aAccessPrivilege) {
        return (Response)new createStandAloneUnits().call(new Object[]{new Integer(aQuantity), aPartNumber, aPartRevision, bomName, bomRevision, aRoute, new Integer(aPriority), aPromiseTime, aAccessPrivilege}, context);
    }
    public Response getUserTransaction() {
        return (Response)new getUserTransaction().call(new Object[]{}, context);
    }
    /**
     * The flag is boxed with Boolean.valueOf. The no-argument form sends an empty array, leaving
     * the nesting choice to the function.
     */
    public Response getUserTransaction(boolean allowNesting) {
        return (Response)new getUserTransaction().call(new Object[]{Boolean.valueOf(allowNesting)}, context);
    }
    public Response deleteCarrierClass(CarrierClass carrierClass, AccessPrivilege accessPrivilege) {
        return (Response)new deleteCarrierClass().call(new Object[]{carrierClass,accessPrivilege}, context);
    }
    public Response deleteEquipmentClass(EquipmentClass equipmentClass, AccessPrivilege accessPrivilege) {
        return (Response)new deleteEquipmentClass().call(new Object[]{equipmentClass,accessPrivilege}, context);
    }
    /**
     * Always returns null and calls no script function, so the label design is never touched.
     */
    public Response deleteLabelDesign(LabelDesign labelDesign) {
        return null;
    }
    /**
     * Both deleteList forms share one function. It receives either a DsList or a list name in
     * element 0.
     */
    public Response deleteList(DsList dsList, AccessPrivilege accessPrivilege) {
        return (Response)new deleteList().call(new Object[]{dsList,accessPrivilege}, this.context);
    }
    public Response deleteList(String listName, AccessPrivilege accessPrivilege) {
        return (Response)new deleteList().call(new Object[]{listName,accessPrivilege}, this.context);
    }
    public Response deletePart(Part part, AccessPrivilege accessPrivilege) {
        return (Response)new deletePart().call(new Object[]{part,accessPrivilege}, this.context);
    }
    /**
     * Calls delete on the Application directly instead of going through the script context. A null
     * application throws NullPointerException here.
     */
    public Response deleteApplication(Application application) {
        return application.delete(null, null, null);
    }
    /**
     * Only the access privilege is passed. The first two arguments to delete are always null.
     */
    public Response deleteApplication(Application application, AccessPrivilege accessPrivilege) {
        return application.delete(null, null, accessPrivilege);
    }
    public Response deletePartClass(PartClass partClass, AccessPrivilege accessPrivilege) {
        return (Response)new deletePartClass().call(new Object[]{partClass,accessPrivilege}, this.context);
    }
}
