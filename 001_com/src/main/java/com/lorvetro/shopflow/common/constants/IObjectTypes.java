/*
 * Gives each kind of object named here a fixed 16-bit type code, all held as compile-time
 * constants in one interface. Code reads a value as IObjectTypes.TYPE_… or inherits the names by
 * implementing the interface. The 237 codes cover 0x0001 to 0x0090 and then 0x0093 to 0x00ef, so
 * 0x0091 and 0x0092 belong to no constant. Every code is positive and written in ascending order
 * down the file.
 */
package com.lorvetro.shopflow.common.constants;

/**
 * Every field of an interface is implicitly public, static and final. Each initializer here is a
 * constant expression, so javac copies the number into every class that uses it, and the names can
 * serve as case labels in a switch on a short. A changed code therefore does not reach callers
 * that were already compiled until those callers are rebuilt.
 */
public interface IObjectTypes
{
	/*
	* Object types are identified with 16 bit "short" integer values,
	* enumerated starting with 0x0001. Each value is unique.
	*/
	public static final short TYPE_ACCOUNT = 0x0001;
	/**
	 * From here each line adds one to the code on the line before, with no break up to 0x0090. In
	 * this run a constant's code equals its position: TYPE_BOM, the second entry, is 0x0002.
	 */
	public static final short TYPE_BOM = 0x0002;
	/**
	 * The codes are plain short values with no type checking. Any short compiles where a code is
	 * expected, including 0 and negative numbers, and no constant in this interface is given 0.
	 */
	public static final short TYPE_BOMITEM = 0x0003;
	public static final short TYPE_BOX = 0x0004;
	public static final short TYPE_CARRIER = 0x0005;
	public static final short TYPE_CHECKLIST = 0x0006;
	public static final short TYPE_CONSUMEDPART = 0x0007;
	public static final short TYPE_DCSDEFINITION = 0x0008;
	public static final short TYPE_DCSINSTANCE = 0x0009;
	/**
	 * 0x000A is decimal 10, the first code that uses a hex letter. Upper-case and lower-case hex
	 * letters give the same value.
	 */
	public static final short TYPE_DEFECTREPAIRENTRY = 0x000A;
	public static final short TYPE_EMBEDDEDSTEP = 0x000B;
	public static final short TYPE_EQUIPMENT = 0x000C;
	public static final short TYPE_FORM = 0x000D;
	public static final short TYPE_GENERIC = 0x000E;
	public static final short TYPE_HIERARCHY = 0x000F;
	/**
	 * 0x0010 is decimal 16, the first code that needs two hex digits. It comes straight after
	 * TYPE_HIERARCHY at 0x000F, which is 15.
	 */
	public static final short TYPE_LIBRARY = 0x0010;
	public static final short TYPE_LIST = 0x0011;
	public static final short TYPE_LOCATION = 0x0012;
	public static final short TYPE_LOT = 0x0013;
	public static final short TYPE_MESSAGEPACK = 0x0014;
	public static final short TYPE_PART = 0x0015;
	public static final short TYPE_PERSISTENTOBJECT = 0x0016;
	public static final short TYPE_PRODUCTIONLINE = 0x0017;
	public static final short TYPE_PRODUCTIONQUEUE = 0x0018;
	public static final short TYPE_RESOURCEARC = 0x0019;
	public static final short TYPE_RESOURCECONDITION = 0x001A;
	public static final short TYPE_RESOURCEOBJECTHISTORY = 0x001B;
	public static final short TYPE_RESOURCEROUTE = 0x001C;
	public static final short TYPE_RESOURCESTEP = 0x001D;
	public static final short TYPE_ROUTE = 0x001E;
	public static final short TYPE_ROUTEARC = 0x001F;
	public static final short TYPE_ROUTEOPERATION = 0x0020;
	public static final short TYPE_ROUTEQUEUE = 0x0021;
	public static final short TYPE_ROUTESTEP = 0x0022;
	public static final short TYPE_RUNTIMEBOM = 0x0023;
	public static final short TYPE_RUNTIMEBOMITEM = 0x0024;
	public static final short TYPE_SITEINFO = 0x0025;
	public static final short TYPE_STATION = 0x0026;
	public static final short TYPE_TEMPLATEBOM = 0x0027;
	public static final short TYPE_TEMPLATEBOMITEM = 0x0028;
	public static final short TYPE_TESTDEFINITION = 0x0029;
	public static final short TYPE_TESTINSTANCE = 0x002A;
	public static final short TYPE_TESTRESULT = 0x002B;
	public static final short TYPE_TRACKEDOBJECTQUEUEHISTORY = 0x002C;
	public static final short TYPE_TRACKEDOBJECTSTEPHISTORY = 0x002D;
	public static final short TYPE_UDADEFINITION = 0x002E;
	public static final short TYPE_UNIT = 0x002F;
	public static final short TYPE_USER = 0x0030;
	public static final short TYPE_USERGROUP = 0x0031;
	public static final short TYPE_USERSEQUENCE = 0x0032;
	public static final short TYPE_WORKCENTER = 0x0033;
	public static final short TYPE_WORKFLOW = 0x0034;
	public static final short TYPE_WORKINSTRUCTION = 0x0035;
	public static final short TYPE_WORKORDER = 0x0036;
	public static final short TYPE_WORKORDERITEM = 0x0037;
	public static final short TYPE_WORKFLOWOBJECT = 0x0038;
	public static final short TYPE_CHECKLISTINSTANCE = 0x0039;
	public static final short TYPE_CHECKLISTINSTANCEITEM = 0x003A;
	public static final short TYPE_HOLDRESERVATION = 0x003B;
	public static final short TYPE_ATDEFINITION = 0x003C;
	public static final short TYPE_ATCOLUMNDEFINITION = 0x003D;
	public static final short TYPE_ATINDEXDEFINITION = 0x003E;
	public static final short TYPE_ATINDEXCOLUMNINFO = 0x003F;
	/**
	 * 0x0040 is decimal 64. It sits 63 entries after TYPE_ACCOUNT at 0x0001, matching the
	 * one-per-line step.
	 */
	public static final short TYPE_ATROW = 0x0040;
	public static final short TYPE_PARTIALLOT = 0x0041;
	public static final short TYPE_NAMEDFILTER = 0x0042;
	public static final short TYPE_CARRIERCLASS = 0x0043;
	public static final short TYPE_EQUIPMENTCLASS = 0x0044;
	public static final short TYPE_PARTCLASS = 0x0045;
	public static final short TYPE_PARAMETER = 0x0046;
	public static final short TYPE_SPECIFICATION = 0x0047;
	public static final short TYPE_ALTERNATEBOMITEM = 0x0048;
	public static final short TYPE_RUNTIMEALTERNATEBOMITEM = 0x0049;
	public static final short TYPE_TEMPLATEALTERNATEBOMITEM = 0x004A;
	public static final short TYPE_CONSUMPTIONPLAN = 0x004B;
	public static final short TYPE_RUNTIMECONSUMPTIONPLAN = 0x004C;
	public static final short TYPE_TEMPLATECONSUMPTIONPLAN = 0x004D;
	public static final short TYPE_PRODUCTIONPLAN = 0x004E;
	public static final short TYPE_RUNTIMEPRODUCTIONPLAN = 0x004F;
	public static final short TYPE_TEMPLATEPRODUCTIONPLAN = 0x0050;
	public static final short TYPE_PARAMETERROUTESTEP = 0x0051;
	public static final short TYPE_DCSDEFINITIONITEM = 0x0052;
	public static final short TYPE_CHECKLISTDEFINITIONITEM = 0x0053;
	public static final short TYPE_CARRIERCLASSCARRIER = 0x0054;
	public static final short TYPE_EQUIPMENTCLASSEQUIPMENT = 0x0055;
	public static final short TYPE_PARTCLASSPART = 0x0056;
	public static final short TYPE_EVENTSHEETHOLDER = 0x0057;
	public static final short TYPE_LOCALE = 0x0058;
	public static final short TYPE_LOCALEVARIANT = 0x0059;
	/**
	 * This literal starts writing the hex letters in lower case. 0x005a equals 0x005A, decimal 90,
	 * one more than TYPE_LOCALEVARIANT at 89.
	 */
	public static final short TYPE_LOCALEPACK = 0x005a;
	public static final short TYPE_UNITOFMEASURE = 0x005b;
	public static final short TYPE_UOMCONVERSION = 0x005c;
	public static final short TYPE_APPLICATION  = 0x005d;
	public static final short TYPE_APPLICATIONITEM  = 0x005e;
	public static final short TYPE_CONFIGURATIONPROPERTY  = 0x005f;
	public static final short TYPE_ADDON = 0x0060;
	public static final short TYPE_CUDSUPPORT = 0x0061;
	public static final short TYPE_ACCESSPRIVILEGE = 0x0062;
	public static final short TYPE_USERGROUPUSER = 0x0063;
	public static final short TYPE_LABELDATADEFINITION = 0x0064;
	public static final short TYPE_LABELDESIGN = 0x0065;
	public static final short TYPE_LABELVARIABLE = 0x0066;
	public static final short TYPE_LABEL = 0x0067;
	public static final short TYPE_IMAGE = 0x0068;
	public static final short TYPE_BATCH = 0x0069;
	public static final short TYPE_SUBLOT = 0x006a;
	public static final short TYPE_MASTERRECIPE = 0x006b;
	public static final short TYPE_MFC = 0x006c;
	public static final short TYPE_PROCESSBOM = 0x006d;
	public static final short TYPE_PROCESSBOMITEM = 0x006e;
	public static final short TYPE_PROCESSORDER = 0x006f;
	public static final short TYPE_PROCESSORDERITEM = 0x0070;
	public static final short TYPE_CONTROLRECIPE = 0x0071;
	public static final short TYPE_ORDERSTEP = 0x0072;
	public static final short TYPE_REPORTDATADEFINITION = 0x0073;
	public static final short TYPE_REPORTDATADEFINITIONVARIABLE = 0x0074;
	public static final short TYPE_REPORTDESIGN = 0x0075;
	public static final short TYPE_REPORT = 0x0076;
	public static final short TYPE_ORDERSTEPINPUT = 0x0077;
	public static final short TYPE_ORDERSTEPOUTPUT = 0x0078;
	public static final short TYPE_ORDERSTEPRELATIONSHIP = 0x0079;
	public static final short TYPE_LABELHISTORY = 0x007a;
	public static final short TYPE_ACTIVITYSET = 0x007b;
	public static final short TYPE_ACTIVITYSETSTEP = 0x007c;
	public static final short TYPE_ACTIVITYSETTRANSITION = 0x007d;
	public static final short TYPE_ACTIVITYSETLINK = 0x007e;
	public static final short TYPE_ACTIVITYSETVARIABLE = 0x007f;
	/**
	 * 0x0080 is decimal 128, one more than Byte.MAX_VALUE. From this code upward, a cast to byte
	 * wraps around to a negative number: (byte) 0x0080 gives -128. These codes therefore need a
	 * short or a wider type to keep their value.
	 */
	public static final short TYPE_FLEXIBLESTATEMODEL = 0x0080;
	public static final short TYPE_SEMANTICPROPERTY = 0x0081;
	public static final short TYPE_SEMANTICPROPERTYSET = 0x0082;
	public static final short TYPE_FSMCONFIGURATION = 0x0083;
	public static final short TYPE_ACTIVITYSETSTEPBLOBDATA = 0x0084;
	public static final short TYPE_STATE = 0x0085;
	public static final short TYPE_TRANSITION = 0x0086;
	public static final short TYPE_SEMANTICPROPERTYOVERRIDE = 0x0087;
	public static final short TYPE_FSMCONFIGURATIONITEM = 0x0088;
	public static final short TYPE_RUNTIMEACTIVITYSET = 0x0089;
	public static final short TYPE_RUNTIMEACTIVITYSETSTEP = 0x008a;
	public static final short TYPE_STATEEXITEXPRESSION = 0x008b;	
	public static final short TYPE_TRANSITIONINSTANCE = 0x008c;
	public static final short TYPE_DATADICT_CLASS = 0x008d;
	public static final short TYPE_DATADICT_ELEMENT = 0x008e;
	public static final short TYPE_OBJECTSTATE = 0x008f;   
	/**
	 * 0x0090, decimal 144, ends the first unbroken run. That run holds 144 codes.
	 */
	public static final short TYPE_OBJECTSTATEHISTORY = 0x0090;	
	/**
	 * The codes jump here from 0x0090 to 0x0093. Any lookup that turns a code into an array index,
	 * or counts entries to find a code, will meet two unused slots at 0x0091 and 0x0092 and cannot
	 * assume a dense range.
	 */
	public static final short TYPE_LIBRARYHOLDER = 0x0093;
	/**
	 * From 0x0093 the codes again rise by one per line, with no further gaps, up to the last line.
	 */
	public static final short TYPE_SEMANTICPROPERTYSEMANTICPROPERTYSET	= 0x0094;
	public static final short TYPE_SEMANTICPROPERTYSTATE = 0x0095;
	public static final short TYPE_SEMANTICPROPERTYTRANSITIONINSTANCE = 0x0096;
	public static final short TYPE_FSMSEMANTICPROPERTYSET = 0x0097;	
	public static final short TYPE_VPVERSIONCONFIGURATION = 0x0098;
	public static final short TYPE_VPVERSIONCONFIGURATIONITEM = 0x0099;
	public static final short TYPE_PROPAGATIONDEFINITION = 0x009a;
	public static final short TYPE_DATADICT = 0x009b;
	public static final short TYPE_APPLICATIONROPERTY = 0x009c;
	public static final short TYPE_UDALIST = 0x009d;
	public static final short TYPE_ACTIVITYSETTASK = 0x009e;
	public static final short TYPE_EDITORTASK = 0x009f;
	public static final short TYPE_FORMTASK = 0x00a0;
	public static final short TYPE_TASKGROUP = 0x00a1;
	public static final short TYPE_TASKGROUPTASKRELATIONSHIP = 0x00a2;
	public static final short TYPE_TASK = 0x00a3;
	public static final short TYPE_TASKITEM = 0x00a4;
	public static final short TYPE_DISPLAYITEM = 0x00a5;
	public static final short TYPE_WORKCENTERCLASS = 0x00a6;
	public static final short TYPE_WORKCENTERCLASSWORKCENTER = 0x00a7;
	public static final short TYPE_PARENTATROW = 0x00a8;
	public static final short TYPE_DEPENDENTATROW = 0x00a9;
	/**
	 * 0x00aa is decimal 170. Every code is positive and below 0x8000, so widening a short code to
	 * int keeps the same number, for example for use as a map key or in arithmetic.
	 */
	public static final short TYPE_SITE = 0x00aa;
	public static final short TYPE_AREA = 0x00ab;
	public static final short TYPE_LDTEMPLATE = 0x00ac;
	public static final short TYPE_LDTAGSETDEFINITION = 0x00ad;
	public static final short TYPE_LDTAGDEFINITION = 0x00ae;
	public static final short TYPE_LDTAGSET = 0x00af;
	public static final short TYPE_LDTAG = 0x00b0;
	public static final short TYPE_SITE_AREA = 0x00b1;
	public static final short TYPE_AREA_PRODUCTIONLINE = 0x00b2;
	public static final short TYPE_PRODUCTIONLINE_WORKCENTER = 0x00b3;
	public static final short TYPE_PRODUCTIONLINE_PRODUCTIONQUEUE = 0x00b4;
	public static final short TYPE_WORKCENTER_EQUIPMENT = 0x00b5;
	public static final short TYPE_EQUIPMENT_EQUIPMENT = 0x00b6;
	public static final short TYPE_STADEFINITION = 0x00b7;
	public static final short TYPE_STADEFINITIONITEM = 0x00b8;
	public static final short TYPE_STADEFINITIONINDEX = 0x00b9;
	public static final short TYPE_STAINSTANCE = 0x00ba;
	public static final short TYPE_STAINSTANCEITEM = 0x00bb;
	public static final short TYPE_PROCESSSTEP = 0x00bc;
	public static final short TYPE_PROCESSSTEPCONSUMMEDSUBLOTINFO = 0x00bd;
	public static final short TYPE_PROCESSSTEPPRODUCEDSUBLOTINFO = 0x00be;
	public static final short TYPE_PROCESSSTEPCONTROLRECIPE = 0x00bf;
	public static final short TYPE_PLANNEDCONSUMPTION = 0x00c0;
	public static final short TYPE_PLANNEDPRODUCTION = 0x00c1;
	public static final short TYPE_ALTERNATEPART = 0x00c2;
	public static final short TYPE_ALTERNATEPARTGROUP = 0x00c3;
	public static final short TYPE_RUNTIMEMFC = 0x00c4;
	public static final short TYPE_PRODUCEDSUBLOTINFO = 0x00c5;
	public static final short TYPE_SHIFT = 0x00c6;
	public static final short TYPE_WORKSCHEDULE = 0x00c7;
	public static final short TYPE_WORKDAY = 0x00c8;
	public static final short TYPE_EXCEPTIONDAY = 0x00c9;
	public static final short TYPE_WORKEVENT = 0x00ca;
	public static final short TYPE_WORKSCHEDULESHIFTRELATION = 0x00cb;
	public static final short TYPE_SCALES = 0x00cc;
	public static final short TYPE_LOGITEM = 0x00cd;
	public static final short TYPE_CONNECTION = 0x00ce;
	public static final short TYPE_PALLET = 0x00cf;
	public static final short TYPE_STORAGEUNIT = 0x00d0;
	public static final short TYPE_STORAGEUNITCLASS = 0x00d1;
	public static final short TYPE_STORAGEUNITCLASSSTORAGEUNIT = 0x00d2;
	public static final short TYPE_STORAGEZONE = 0x00d3;
	public static final short TYPE_STORAGEZONE_STORAGEUNIT = 0x00d4;
	public static final short TYPE_PRODUCEDSUBLOT = 0x00d5;
	public static final short TYPE_PORT = 0x00d6;
	public static final short TYPE_AREA_STORAGEZONE = 0x00d7;
	public static final short TYPE_PROD_LINE_STORAGE_UNIT = 0x00d8;
	public static final short TYPE_WORK_CENTER_STORAGE_UNIT = 0x00d9;
	public static final short TYPE_AREA_AREA = 0x00da;
	public static final short TYPE_CONNECTIONDIRECTION = 0x00db;
	public static final short TYPE_TEMPLATEMFC = 0x00dc;
	public static final short TYPE_TEMPLATERECIPE = 0x00dd;
	public static final short TYPE_APPLICATION_LOG_ITEM = 0x00de;
	public static final short TYPE_PRODUCTIONLINE_CARRIER = 0x00df;
	public static final short TYPE_WORKCENTER_CARRIER = 0x00e0;
	public static final short TYPE_STORAGEZONE_CARRIER = 0x00e1;
	public static final short TYPE_SUBLOTSTORAGEHISTORY = 0x00e2;
	public static final short TYPE_INVENTORYCONTAINERHISTORY = 0x00e3;	
	public static final short TYPE_SUBLOT_RELATION = 0x00e4;
	public static final short TYPE_SUBLOT_QUANTITY_HISTORY = 0x00e5;
	public static final short TYPE_STEPCAPACITY = 0x00e6; 
	public static final short TYPE_STATEPROXY = 0x00e7;  
	public static final short TYPE_STATEPROXYMEMBER = 0x00e8; 
	public static final short TYPE_INVENTORYBATCH = 0x00e9;
	public static final short TYPE_NAMEDPATH = 0x00ea;
	public static final short TYPE_NAMEDPATH_SEGMENT = 0x00eb;
	public static final short TYPE_INVENTORY_BATCH_OPERATION = 0x00ec;
	public static final short TYPE_JASPER_REPORT = 0x00ed;
	public static final short TYPE_JASPER_DATA_SOURCE = 0x00ee;
	/**
	 * The highest code is 0x00ef, decimal 239. A short holds up to 0x7FFF, decimal 32767, so the
	 * range has ample room. The first value above this list with no constant is 0x00f0.
	 */
	public static final short TYPE_ACCESSPRIVILEGE_GROUP = 0x00ef;
}
