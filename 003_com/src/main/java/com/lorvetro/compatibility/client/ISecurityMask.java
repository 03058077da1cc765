/*
 * Declares the vocabulary for per-field access control on client objects: three access characters,
 * default mask strings built only from those characters, a CLASS_MAP table whose rows each pair a
 * client class with an Integer object type code, and named int constants for those codes.
 * Interface fields are implicitly public, static and final, so every implementer sees these values
 * without qualification. The constants and CLASS_MAP are two views of one numbering: the Integer
 * beside each class equals the constant for the same type, so a code taken from one can be matched
 * against the other.
 */
package com.lorvetro.compatibility.client;

/**
 * Object that has security mask has to implement this interface.
 * Two arrays of masks are defined, one for non privilege fields, one for privilege
 * fields.
 */
public interface ISecurityMask {
    /**
     * Not allowed to access the field
     */
    public final char NO_ACCESS = '-';
    /**
     * Allow read only
     */
    public final char READ_ACCESS = 'R';
    /**
     * Allow read write
     */
    public final char READ_WRITE_ACCESS = 'W';
    /**
     * Default mask for non privilege fields
     */
    public static final String DEFAULT_MASK[] = {
    "WWWWWWWWWWWWWWWWWWWW-WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
    "WWWWWWWWWWWWWWWWWWWW-WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
    "WWWWWWWWWWWWWWWWWWWW-WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
    "WWWWWWWWWWWWWWWWWWWWRWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
    "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"
    };

    /**
     * Default mask for privilege fields
     */
    public static final String DEFAULT_MASK_FOR_PRIVILEGE[] = {
    "WWWWWW-WWWWWWWWWWW-WWWWWWWWWWWWW-WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
    "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"};

    /**
     * Maps client classes to their object type codes
     */
    public static final Object CLASS_MAP[][] = {
    	{AccessPrivilege.class, new Integer(35)},
    	{Account.class, new Integer(0)},
    	{ActivitySet.class, new Integer(47)},
        {Application.class, new Integer(37)},
        {AddOn.class, new Integer(50)},
        {LibraryHolder.class, new Integer(48)},
        {ATDefinition.class, new Integer(27)},
    	{BillOfMaterials.class, new Integer(1)},
        {Carrier.class, new Integer(2)},
        {CarrierClass.class, new Integer(29)},
    	{ChecklistDefinition.class, new Integer(3)},
        {DataDictionary.class, new Integer(49)},
        {DataDictionaryClass.class, new Integer(49)},
        {DataCollectionSet.class, new Integer(4)},
        {Equipment.class, new Integer(5)},
        {EquipmentClass.class, new Integer(30)},
        {NamedFilter.class, new Integer(28)},
        {NamedPath.class, new Integer(71)},
        {DeAnzaForm.class, new Integer(6)},
        {EventSheetHolder.class, new Integer(32)},
        {Hierarchy.class, new Integer(7)},
        {DsImage.class, new Integer(23)},
        {LabelDesign.class, new Integer(33)},
        {DsList.class, new Integer(8)},
        {LabelDataDefinition.class, new Integer(34)},
        {Locale.class, new Integer(40)},
        {Location.class, new Integer(9)},
    	{MasterRecipe.class, new Integer(41)},
        {DsMessages.class, new Integer(24)},
        {UDADefinition.class, new Integer(25)},
    	{Operation.class, new Integer(10)},
        {Part.class, new Integer(11)},
        {PartClass.class, new Integer(31)},
    	{ProcessBillOfMaterials.class, new Integer(42)},
        {ProductionLine.class, new Integer(12)},
        {ProductionQueue.class, new Integer(26)},
        {ReportDataDefinition.class, new Integer(38)},
        {ReportDesign.class, new Integer(39)},
    	{ResourceCondition.class, new Integer(14)},
        {ResourceRoute.class, new Integer(15)},
		{Route.class, new Integer(16)},
        {Station.class, new Integer(17)},
    	{Step.class, new Integer(16)},
        {Subroutine.class, new Integer(18)},
        {TestDefinition.class, new Integer(19)},
        {User.class, new Integer(20)},
        {UserGroup.class, new Integer(36)},
        {WorkCenter.class, new Integer(21)},
        {WorkInstruction.class, new Integer(22)},
    	{FlexibleStateModel.class, new Integer(43)},
    	{SemanticProperty.class, new Integer(44)},
    	{SemanticPropertySet.class, new Integer(45)},
    	{FSMConfiguration.class, new Integer(46)},
    	{VPVersionConfiguration.class, new Integer(51)},
    	{ActivitySetTask.class, new Integer(52)},
    	{EditorTask.class, new Integer(53)},
    	{FormTask.class, new Integer(54)},
    	{TaskGroup.class, new Integer(55)},
    	{ATRow.class, new Integer(56)},
    	{WorkCenterClass.class, new Integer(57)},
    	{LDTemplate.class, new Integer(58)},
    	{LDTagSetDefinition.class, new Integer(59)},
        {Area.class, new Integer(60)},
        {Site.class, new Integer(61)},
        {STAInstance.class, new Integer(62)},
        {Shift.class, new Integer(63)},
    	{WorkSchedule.class, new Integer(64)},
	{StorageUnit.class, new Integer(65)},
	{StorageUnitClass.class, new Integer(66)},
	{StorageZone.class, new Integer(67)},
	{TemplateRecipe.class, new Integer(68)},
	{UnitOfMeasure.class, new Integer(69)},
	{UoMConversion.class, new Integer(70)}

    };

    /**
     * Codes run from 0 to 71 with no gaps, so the next unused value is 72; a new type needs both a
     * constant here and a matching row in CLASS_MAP, just as Account.class sits in CLASS_MAP
     * beside 0.
     */
    public static final int ACCOUNT = 0;
    /**
     * Paired in CLASS_MAP with BillOfMaterials.class.
     */
    public static final int BOM = 1;
    public static final int CARRIER = 2;
    public static final int CHECKLIST = 3;
    /**
     * Paired in CLASS_MAP with DataCollectionSet.class.
     */
    public static final int DCS = 4;
    public static final int EQUIPMENT = 5;
    /**
     * Paired in CLASS_MAP with DeAnzaForm.class rather than with a class named after the constant.
     */
    public static final int FORM = 6;
    public static final int HIERARCHY = 7;
    /**
     * Paired in CLASS_MAP with DsList.class.
     */
    public static final int LIST = 8;
    public static final int LOCATION = 9;
    public static final int OPERATION = 10;
    public static final int PART = 11;
    public static final int PRODUCTION_LINE = 12;
    public static final int REPORT_LAYOUT = 13;
    public static final int RESOURCE_CONDITION = 14;
    public static final int RESOURCE_ROUTE = 15;
    /**
     * CLASS_MAP gives 16 to both Route.class and Step.class, so a lookup by this code alone
     * matches two classes.
     */
    public static final int ROUTE = 16;
    public static final int STATION = 17;
    public static final int SUBROUTINE = 18;
    public static final int TEST_DEFINITION = 19;
    public static final int USER = 20;
    public static final int WORK_CENTER = 21;
    public static final int WORK_INSTRUCTION = 22;
    /**
     * Paired in CLASS_MAP with DsImage.class; MESSAGES below likewise pairs with DsMessages.class.
     */
    public static final int IMAGE = 23;
    public static final int MESSAGES = 24;
    public static final int UDA_DEFINITION = 25;
    public static final int PRODUCTION_QUEUE = 26;
    public static final int ATDEFINITION = 27;
    public static final int NAMED_FILTER = 28;
    public static final int CARRIERCLASS = 29;
    public static final int EQUIPMENTCLASS = 30;
    public static final int PARTCLASS = 31;
    /**
     * Paired in CLASS_MAP with EventSheetHolder.class.
     */
    public static final int EVENTSHEET = 32;
    public static final int LABELDESIGN = 33;
    public static final int LABELDATADEFINITION = 34;
    public static final int ACCESS_PRIVILEGE = 35;
    public static final int USERGROUP = 36;
    public static final int APPLICATION = 37;
    /**
     * Paired in CLASS_MAP with ReportDataDefinition.class under code 38.
     */
    public static final int REPORT_DATADEFINTION = 38;
    public static final int REPORT_DESIGN = 39;
    /**
     * Paired in CLASS_MAP with the Locale type that the unqualified name resolves to in this
     * package, since nothing from java.util is imported here.
     */
    public static final int LOCALE = 40;
    public static final int MASTER_RECIPE = 41;
    /**
     * Paired in CLASS_MAP with ProcessBillOfMaterials.class.
     */
    public static final int PROCESS_BOM = 42;
    public static final int FLEXIBLE_STATE_MODEL = 43;
    public static final int SEMANTIC_PROPERTY = 44;
    public static final int SEMANTIC_PROPERTY_SET = 45;
    public static final int FSM_CONFIGURATION = 46;
    public static final int ACTIVITY_SET = 47;
    public static final int LIBRARYHOLDER = 48;
    /**
     * This constant and DATA_DICTIONARY both equal 49, matching the DataDictionaryClass.class and
     * DataDictionary.class rows; because the values are equal, a switch cannot use both as case
     * labels, and testing a code against either gives the same answer.
     */
    public static final int DATA_DICTIONARY_CLASS = 49;
    public static final int DATA_DICTIONARY = 49;
    public static final int ADDON = 50;
    public static final int VP_VERSION_CONFIGURATION = 51;
    public static final int ACTIVITY_SET_TASK = 52;
    public static final int EDITOR_TASK = 53;
    public static final int FORM_TASK = 54;
    public static final int TASK_GROUP = 55;
    /**
     * Paired in CLASS_MAP with ATRow.class, while ATDEFINITION, 27, pairs with ATDefinition.class.
     */
    public static final int ATROW = 56;
    public static final int WORKCENTERCLASS = 57;
    public static final int LDTEMPLATE = 58;
    public static final int LDTAGSETDEFINITION = 59;
    public static final int AREA = 60;
    public static final int SITE = 61;
    /**
     * Paired in CLASS_MAP with STAInstance.class, the same type passed to the state-change methods
     * of the stateful interfaces in this package.
     */
    public static final int STAINSTANCE = 62;
    public static final int SHIFT = 63;
    public static final int WORKSCHEDULE = 64;
    public static final int STORAGEUNIT = 65;
    public static final int STORAGEUNITCLASS = 66;
    public static final int STORAGEZONE = 67;
    public static final int TEMPLATE_RECIPE = 68;
    public static final int UNITOFMEASURE = 69;
    public static final int UOMCONVERSION = 70;
    /**
     * Highest code in use. Its NamedPath.class row sits in the middle of CLASS_MAP, because the
     * table is not kept in code order.
     */
    public static final int NAMED_PATH = 71;
}
