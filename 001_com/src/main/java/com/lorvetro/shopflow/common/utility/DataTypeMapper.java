/*
 * Translates between numeric object-type codes and class names, and between item data-type names
 * and numeric data-type codes. Two static HashMaps are filled once when the class loads and back
 * the reverse lookups. One is keyed by short class name, the other by the fully qualified name of
 * each D-prefixed data object class, and both hold Short codes. getClassNameByType is a plain
 * switch that needs neither map. getObjectTypeByDObject reads the second map and then overrides
 * the code for route steps, forms, add-ons and tasks by inspecting the object. Unknown input gives
 * 0 or an empty string in the lookups, but an IllegalArgumentException in the data-type converters
 * and isSimpleType.
 */
package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.constants.IFormTypes;
import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATIndexColumnInfo;
import com.lorvetro.shopflow.common.dataobjects.DATIndexDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetLink;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTask;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTransition;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetVariable;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DBatch;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DBox;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstance;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DConsumedPart;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DControlRecipe;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DDCSInstance;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryElement;
import com.lorvetro.shopflow.common.dataobjects.DDefectRepairEntry;
import com.lorvetro.shopflow.common.dataobjects.DDisplayItem;
import com.lorvetro.shopflow.common.dataobjects.DEditorTask;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DFormTask;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DHoldReservation;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatch;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchOperation;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLDTag;
import com.lorvetro.shopflow.common.dataobjects.DLDTagDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSet;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.DLabel;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocaleVariant;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepOutput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepRelationship;
import com.lorvetro.shopflow.common.dataobjects.DPallet;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPartialLot;
import com.lorvetro.shopflow.common.dataobjects.DPersistentObject;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrder;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrderItem;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DPropagationDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReport;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinitionVariable;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceArc;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DResourceStep;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteArc;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBom;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeMFC;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndex;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DShift;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DSiteInfo;
import com.lorvetro.shopflow.common.dataobjects.DSpecification;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStateExitExpression;
import com.lorvetro.shopflow.common.dataobjects.DStateProxy;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.dataobjects.DSublotRelation;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroupTaskRelationship;
import com.lorvetro.shopflow.common.dataobjects.DTaskItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateBom;
import com.lorvetro.shopflow.common.dataobjects.DTemplateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DTemplateProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DTestInstance;
import com.lorvetro.shopflow.common.dataobjects.DTestResult;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;
import com.lorvetro.shopflow.common.dataobjects.DTransition;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;
import com.lorvetro.shopflow.common.dataobjects.DUserSequence;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfigItem;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlow;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlowObject;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrder;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrderItem;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;

import java.util.HashMap;

/**
 * Every member is static and the class keeps no instance state, so both maps are shared by all
 * callers in the same class loader.
 */
public class DataTypeMapper {
	
	/**
	 * Maps a short class name, such as "Lot", to its object-type code as a Short;
	 * populateClassToObjectMap fills it. Several names share one code: "MessagePack" and
	 * "DsMessages" both give 20, so the map cannot be inverted name for name.
	 */
	private static HashMap classToObjectMap = null;

	/**
	 * Maps the fully qualified name from Class.getName() to an object-type code as a Short.
	 * Lookups use the exact runtime class name, so a subclass of a listed class finds no entry
	 * unless it is listed itself.
	 */
	private static HashMap dobjectToObjectTypeMap = null;
	
	static {
		// Static initializers run in text order, so the two "= null" field initializers above have
		// already run when the maps are filled. If this block moved above the fields, those
		// assignments would wipe the filled maps. The JVM runs class initialization once, under
		// its own lock, so both maps are complete before another thread can call any static method
		// here.
		populateClassToObjectMap();
		populateObjectToObjectTypeMap();
	}
	
	/**
	 * Maps a data-type name to its numeric code and ignores letter case, so "string", "String" and
	 * "STRING" all give 4. Each test compares the whole string, so the order of the tests does not
	 * change the result. A name not in the chain throws IllegalArgumentException carrying the
	 * text. A null argument fails with NullPointerException on the first equalsIgnoreCase call.
	 * This method never returns 1 or 12.
	 */
	public static short convertToItemTypeNumeric (String type) {
		// No trimming is done, so " STRING" or "STRING " fails every comparison and reaches the
		// final throw.
		if (type.equalsIgnoreCase("BOOLEAN"))
			return 9;
		else if (type.equalsIgnoreCase("INTEGER"))
			return 2;
		else if (type.equalsIgnoreCase("DATETIME"))
			return 6;
		else if (type.equalsIgnoreCase("FLOAT"))
			return 3;
		else if (type.equalsIgnoreCase("STRING"))
			return 4;
		else if (type.equalsIgnoreCase("DECIMAL"))
			return 5;
		else if (type.equalsIgnoreCase("BINARY"))
			return 7;
		else if (type.equalsIgnoreCase("MEASUREDVALUE"))
			return 10;
		else if (type.equalsIgnoreCase("JAVAOBJECT"))
			return 11;
		else if (type.equalsIgnoreCase("OBJECT"))
			return 8;
		else if (type.equalsIgnoreCase("UOMCONVERSION"))
			return 13;
		else 
			throw new IllegalArgumentException ("Invalid type : " + type);
	}

	/**
	 * Reverses convertToItemTypeNumeric for every code that method produces, and also accepts 1 as
	 * INTEGER. That makes the round trip change 1 into 2: convertToItemTypeString(1) gives
	 * "INTEGER", and convertToItemTypeNumeric("INTEGER") gives 2. Any other code outside the
	 * cases, including 0 and 12, throws IllegalArgumentException.
	 */
	public static String convertToItemTypeString (short type) {
		switch (type) {
		case 9 : return "BOOLEAN";
		// Falls through into the next case, so codes 2 and 1 share the INTEGER result.
		case 2 : 
		case 1 : return "INTEGER";
		case 6 : return "DATETIME";
		case 3 : return "FLOAT";
		case 4 : return "STRING";
		case 5 : return "DECIMAL";
		case 7 : return "BINARY";
		case 11 : return "JAVAOBJECT";
		case 10 : return "MEASUREDVALUE";
		case 13 : return "UOMCONVERSION"; 
		case 8 : return "OBJECT";
		// The message carries the rejected number, for example "Invalid type : 12" for code 12.
		default : throw new IllegalArgumentException ("Invalid type : " + type);
		}
	}
	
	/**
	 * Names the processing type of a bill-of-materials item for codes 0 to 3; for example 2 gives
	 * "OUTPUT" and 3 gives "INTERMEDIATE". Unlike the data-type converters it never throws.
	 */
	public static String getBomItemProcessingTypeString (short processingType) {
		// The empty initial value is what survives when no case matches, since the switch has no
		// default.
		String typeString = "";
		switch (processingType) {
		case 0 : {
				typeString = "INPUT";
				break;
			}
		case 1 : {
				typeString = "OPTIONAL";
				break;
			}

		case 2 : {
				typeString = "OUTPUT";
				break;
			}
		case 3 : {
				typeString = "INTERMEDIATE";
				break;
			}
		}
		
		// Returns an empty string for any code outside 0 to 3, such as -1 or 4, so callers must
		// test for "" rather than catch an exception.
		return typeString;
	}
	
	/**
	 * Resolves the object's code through getObjectTypeByDObject, including its content-based
	 * corrections, and then names it with getClassNameByType. A DRouteStep whose getType() is 2
	 * therefore yields "EmbeddedStep" rather than "Step". An unmapped class gives code 0, which
	 * has no case in the switch, so the result is an empty string.
	 */
	public static String getClassNameByDObject (DKeyed keyedObject) {
		// Because this step inspects the object's state, two objects of the same class can produce
		// different names, for example an event-type DForm gives "EventSheetHolder" while another
		// DForm gives "DeAnzaForm".
		short objectType = getObjectTypeByDObject (keyedObject);
		return getClassNameByType (objectType);
	}
	
	/**
	 * A plain switch from object-type code to a short class name. It does not read either map, so
	 * editing the maps never changes its output, and any new code has to be added here and in the
	 * maps separately. Unlisted codes, including gaps such as 27, 37 and 45, fall through to the
	 * empty string.
	 */
	public static String getClassNameByType (short objectType) {
		String className = "";
        switch (objectType) {
        	case 1 : className = "Account"; break;
        	case 2 : className = "BillOfMaterials"; break;
        	case 3 : className = "BomItem"; break;
        	case 4 : className = "Box"; break;
        	case 5 : className = "Carrier"; break;
        	case 6 : className = "Checklist"; break;
        	case 7 : className = "ConsumedPart"; break;
        	case 8 : className = "DataCollectionSet"; break;
        	case 9 : className = "DCInstance"; break;
        	case 10 : className = "DefectRepairEntry"; break;
        	case 11 : className = "EmbeddedStep"; break;
        	case 12 : className = "Equipment"; break;
        	case 13 : className = "DeAnzaForm"; break;
        	case 14 : className = "Generic"; break;
        	case 15 : className = "Hierarchy"; break;
        	case 16 : className = "Subroutine"; break;
        	case 17 : className = "DsList"; break;
        	case 18 : className = "Location"; break;
        	case 19 : className = "Lot"; break;
        	case 20 : className = "MessagePack"; break;
        	case 21 : className = "Part"; break;
        	case 22 : className = "DsPersistentObject"; break;
        	case 23 : className = "ProductionLine"; break;
        	case 24 : className = "ProductionQueue"; break;
        	case 25 : className = "ResourceArc"; break;
        	case 26 : className = "ResourceCondition"; break;
        	case 28 : className = "ResourceRoute"; break;
        	case 29 : className = "ResourceStep"; break;
        	case 30 : className = "Route"; break;
        	case 31 : className = "Arc"; break;
        	case 32 : className = "Operation"; break;
        	case 33 : className = "Queue"; break;
        	case 34 : className = "Step"; break;
        	case 35 : className = "TBillOfMaterials"; break;
        	case 36 : className = "TBomItem"; break;
        	case 38 : className = "Station"; break;
        	case 39 : className = "TMPLBillOfMaterials"; break;
        	case 40 : className = "TMPLBomItem"; break;
        	case 41 : className = "TestDefinition"; break;
        	case 42 : className = "TestInstance"; break;
        	case 43 : className = "TestResult"; break;
        	case 44 : className = "MTrackedObjectQueueHistory"; break;
        	case 46 : className = "NamedUDADefinition"; break;
        	case 47 : className = "Unit"; break;
        	case 48 : className = "User"; break;
        	case 49 : className = "UserGroup"; break;
        	case 50 : className = "UserSequence"; break;
        	case 51 : className = "WorkCenter"; break;
        	case 52 : className = "WorkFlow"; break;
        	case 53 : className = "WorkInstruction"; break;
        	case 54 : className = "Order"; break;
        	case 55 : className = "OrderItem"; break;
        	case 56 : className = "DWorkFlowObject"; break;
        	case 57 : className = "ChecklistInstance"; break;
        	case 58 : className = "DChecklistInstanceItem"; break;
        	case 59 : className = "HoldReservation"; break;
        	case 60 : className = "ATDefinition"; break;
        	case 61 : className = "ATColumnDefinition"; break;
        	case 62 : className = "ATIndexDefinition"; break;
        	case 63 : className = "ATIndexColumnInfo"; break;
        	case 64 : className = "ATRow"; break;
        	case 66 : className = "NamedFilter"; break;
        	case 67 : className = "CarrierClass"; break;
        	case 68 : className = "EquipmentClass"; break;
        	case 69 : className = "PartClass"; break;
        	case 70 : className = "Parameter"; break;
        	case 71 : className = "Specification"; break;
        	case 72 : className = "AlternateBomItem"; break;
        	case 73 : className = "TAlternateBomItem"; break;
        	case 74 : className = "TMPLAlternateBomItem"; break;
        	case 75 : className = "ConsumptionPlan"; break;
        	case 76 : className = "TConsumptionPlan"; break;
        	case 77 : className = "TMPLConsumptionPlan"; break;
        	case 78 : className = "ProductionPlan"; break;
        	case 79 : className = "TProductionPlan"; break;
        	case 80 : className = "TMPLProductionPlan"; break;
        	case 82 : className = "DataCollectionItem"; break;
        	case 83 : className = "ChecklistDefinitionItem"; break;
        	case 87 : className = "EventSheetHolder"; break;
        	case 88 : className = "Locale"; break;
        	case 89 : className = "LocaleVariant"; break;
        	case 90 : className = "DLocalePack"; break;
        	case 91 : className = "UnitOfMeasure"; break;
        	case 92 : className = "UoMConversion"; break;
        	case 93 : className = "Application"; break;
        	case 94 : className = "ApplicationItem"; break;
        	case 95 : className = "ConfigurationProperty"; break;
        	case 96 : className = "AddOn"; break;
        	case 97 : className = "DCUDSupport"; break;
        	case 98 : className = "AccessPrivilege"; break;
        	case 99 : className = "UserGroupUser"; break;
        	case 100 : className = "LabelDataDefinition"; break;
        	case 101 : className = "LabelDesign"; break;
        	case 102 : className = "LabelVariable"; break;
        	case 103 : className = "Label"; break;
        	case 104 : className = "DsImage"; break;
        	case 105 : className = "Batch"; break;
        	case 106 : className = "Sublot"; break;
        	case 107 : className = "MasterRecipe"; break;
        	case 108 : className = "MFC"; break;
        	case 109 : className = "ProcessBom"; break;
        	case 110 : className = "ProcessBomItem"; break;
        	case 111 : className = "ProcessOrder"; break;
        	case 112 : className = "ProcessOrderItem"; break;
        	case 113 : className = "ControlRecipe"; break;
        	case 114 : className = "OrderStep"; break;
        	case 115 : className = "ReportDataDefinition"; break;
        	case 116 : className = "ReportDataDefinitionVariable"; break;
        	case 117 : className = "ReportDesign"; break;
        	case 118 : className = "Report"; break;
        	case 119 : className = "OrderStepInput"; break;
        	case 120 : className = "OrderStepOutput"; break;
        	case 121 : className = "OrderStepRelationship"; break;
        	case 122 : className = "LabelHistory"; break;
        	case 123 : className = "ActivitySet"; break;
        	case 124 : className = "ActivitySetStep"; break;
        	case 125 : className = "ActivitySetTransition"; break;
        	case 126 : className = "ActivitySetLink"; break;
        	case 127 : className = "ActivitySetVariable"; break;
        	case 128 : className = "FlexibleStateModel"; break;
        	case 129 : className = "SemanticProperty"; break;
        	case 130 : className = "SemanticPropertySet"; break;
        	case 131 : className = "FSMConfiguration"; break;
        	case 132 : className = "DActivitySetStepBlobData"; break;
        	case 133 : className = "State"; break;
        	case 134 : className = "Transition"; break;
        	case 135 : className = "SemanticPropertyOverride"; break;
        	case 136 : className = "FSMConfigurationItem"; break;
        	case 137 : className = "RuntimeActivitySet"; break;
        	case 138 : className = "RuntimeActivitySetStep"; break;
        	case 139 : className = "StateExitExpression"; break;
        	case 140 : className = "TransitionInstance"; break;
        	case 141 : className = "DataDictionaryClass"; break;
        	case 142 : className = "DataDictionaryElement"; break;
        	// Codes 143 and 144 both give "ObjectStateHistory". The name map sends that name back
        	// to 144 only, and keys 143 under "ObjectState", so a name taken from this switch
        	// cannot tell the two codes apart.
        	case 143 : className = "ObjectStateHistory"; break;
        	case 144 : className = "ObjectStateHistory"; break;
        	case 147 : className = "LibraryHolder"; break;
        	case 152 : className = "VPVersionConfiguration"; break;
        	case 153 : className = "VPVersionConfigItem"; break;
        	case 154 : className = "PropagationDefinition"; break;
        	case 155 : className = "DataDictionary"; break;
        	case 158 : className = "ActivitySetTask"; break;
        	case 159 : className = "EditorTask"; break;
        	case 160 : className = "FormTask"; break;
        	case 161 : className = "TaskGroup"; break;
        	case 162 : className = "TaskGroupTaskRelationship"; break;
        	case 163 : className = "Task"; break;
        	case 164 : className = "TaskItem"; break;
        	case 165 : className = "DisplayItem"; break;
        	case 166 : className = "WorkCenterClass"; break;
        	case 167 : className = "DWorkCenterClassWorkCenter"; break;
        	case 168 : className = "ParentATRow"; break;
        	case 169 : className = "DependentATRow"; break;
        	case 170 : className = "Site"; break;
        	case 171 : className = "Area"; break;
        	case 172 : className = "LDTemplate"; break;
        	case 173 : className = "LDTagSetDefinition"; break;
        	case 174 : className = "LDTagDefinition"; break;
        	case 175 : className = "LDTagSet"; break;
        	case 176 : className = "LDTag"; break;
        	case 183 : className = "STADefinition"; break;
        	case 184 : className = "STADefinitionItem"; break;
        	case 185 : className = "STADefinitionIndex"; break;
        	case 186 : className = "STAInstance"; break;
        	case 187 : className = "STAInstanceItem"; break;
        	case 188 : className = "ProcessStep"; break;
        	case 189 : className = "ProcessStepConsumedSublotInfo"; break;
        	case 190 : className = "ProcessStepProducedSublotInfo"; break;
        	case 191 : className = "ProcessStepControlRecipe"; break;
        	case 192 : className = "PlannedConsumption"; break;
        	case 193 : className = "PlannedProduction"; break;
        	case 194 : className = "AlternatePart"; break;
        	case 195 : className = "AlternatePartGroup"; break;
        	case 196 : className = "RuntimeMFC"; break;
        	case 197 : className = "ProducedSublotInfo"; break;
        	case 198 : className = "Shift"; break;
        	case 199 : className = "WorkSchedule"; break;
        	case 200 : className = "WorkDay"; break;
        	case 201 : className = "ExceptionDay"; break;
        	case 202 : className = "WorkEvent"; break;
        	case 204 : className = "Scales"; break;
        	case 205 : className = "LogItem"; break;
        	case 206 : className = "Connection"; break;
        	case 207 : className = "Pallet"; break;
        	case 208 : className = "StorageUnit"; break;
        	case 209 : className = "StorageUnitClass"; break;
        	case 211 : className = "StorageZone"; break;
        	case 213 : className = "ProducedSublot"; break;
        	case 214 : className = "Port"; break;
        	case 219 : className = "ConnectionDirection"; break;
        	case 220 : className = "TemplateMFC"; break;
        	case 221 : className = "TemplateRecipe"; break;
        	case 222 : className = "ApplicationLogItem"; break;
        	case 226 : className = "SublotStorageHistory"; break;
        	case 227 : className = "InventoryContainerHistory"; break;
        	case 228 : className = "SublotRelation"; break;
        	case 229 : className = "DSublotQuantityHistory"; break;
        	case 231 : className = "StateProxy"; break;
        	case 233 : className = "InventoryBatch"; break;
        	case 234 : className = "NamedPath"; break;
        	case 236 : className = "InventoryBatchOperation"; break;

        	// These two cases return fully qualified JasperReports class names, while every other
        	// case returns an unqualified name. stripClassName reduces them to "JasperReport" and
        	// "JRDataSource".
        	case 237 : className = "net.sf.jasperreports.engine.JasperReport"; break;
        	case 238 : className = "net.sf.jasperreports.engine.JRDataSource"; break;
        }
        
        // An unknown code yields an empty string, never null, so a result can be compared or
        // concatenated without a null check.
        return className;
	}

	/**
	 * Looks up a short class name such as "Part" and returns its code, 21 in that case. The key
	 * must match exactly, including case and with no package prefix, so "part" or "x.y.Part"
	 * return 0; stripClassName can remove a prefix first. A null className is passed to
	 * HashMap.get, which accepts a null key and finds no entry here, so it also gives 0.
	 */
	public static short getObjectTypeByClassName (String className) {
		// The static block has already filled the map before any static method can run, so under
		// normal class loading this test is false. If it ever runs, it builds a new map and
		// discards the old one.
		if (classToObjectMap == null)
			populateClassToObjectMap();
		
		// A missing key and a key mapped to null both come back as null here, and the instanceof
		// test below turns either into 0.
		Object tempObject = classToObjectMap.get(className);
		// Values are stored as Short, but reading them through Number also accepts any other
		// numeric wrapper that a caller puts into the shared map from getClassToObjectMap.
		// shortValue narrows such a value, so an Integer of 70000 would come back as 4464 (70000
		// minus 65536).
		if (tempObject instanceof Number)
			return ((Number)tempObject).shortValue();
		else
			return 0;
	}

	/**
	 * Builds a fresh map and fills it with one entry per name, so a second call replaces the field
	 * and drops anything callers added to the old map. "Lot", "Unit", "Checklist",
	 * "TBillOfMaterials" and "DefectRepairEntry" are each put twice with an equal Short; the later
	 * put overwrites the earlier one and the result is unchanged. Distinct names can share a code,
	 * for example "DeAnzaForm" and "ClientForm" both map to 13.
	 */
	private static void populateClassToObjectMap () {
		// The map is raw, so the compiler does not check that keys are String and values Short.
		// Every put below keeps to that pair, and getObjectTypeByClassName reads the values back
		// through Number.
		classToObjectMap = new HashMap();
		// new Short creates a separate object for each entry, so two equal codes need not be the
		// same object. Compare them with equals or shortValue, not ==.
		classToObjectMap.put("UnitOfMeasure", new Short ((short) 91));
		classToObjectMap.put("AccessPrivilege", new Short ((short) 98));
		classToObjectMap.put("DefectRepairEntry", new Short ((short) 10));		
		classToObjectMap.put("DsPersistentObject", new Short ((short) 22));
		classToObjectMap.put("Lot", new Short ((short) 19));
		classToObjectMap.put("TBillOfMaterials", new Short ((short) 35));
		classToObjectMap.put("Unit", new Short ((short) 47));
		classToObjectMap.put("UserSequence", new Short ((short) 50));
		classToObjectMap.put("ChecklistInstance", new Short ((short) 57));		
		
		// The order of entries has no effect on lookups; only the last value put for each key
		// remains.
		classToObjectMap.put("Account", new Short ((short) 1));
		classToObjectMap.put("ActivitySet", new Short ((short) 123));
		classToObjectMap.put("ActivitySetStep", new Short ((short) 124));
		classToObjectMap.put("ActivitySetLink", new Short ((short) 126));
		classToObjectMap.put("ActivitySetVariable", new Short ((short) 127));
		classToObjectMap.put("ActivitySetTransition", new Short ((short) 125));
		classToObjectMap.put("RuntimeActivitySet", new Short ((short) 137));
		classToObjectMap.put("RuntimeActivitySetStep", new Short ((short) 138));
		classToObjectMap.put("AddOn", new Short ((short) 96));
		classToObjectMap.put("LibraryHolder", new Short ((short) 147));
		classToObjectMap.put("AlternateBomItem", new Short ((short) 72));
		classToObjectMap.put("AlternatePart", new Short ((short) 194));
		classToObjectMap.put("AlternatePartGroup", new Short ((short) 195));
		classToObjectMap.put("Application", new Short ((short) 93));
		classToObjectMap.put("ApplicationLogItem", new Short ((short) 222));
		classToObjectMap.put("Area", new Short ((short) 171));
		classToObjectMap.put("ATDefinition", new Short ((short) 60));
		classToObjectMap.put("ATRow", new Short ((short) 64));
		classToObjectMap.put("ParentATRow", new Short ((short) 168));
		classToObjectMap.put("DependentATRow", new Short ((short) 169));
		classToObjectMap.put("Batch", new Short ((short) 105));
		classToObjectMap.put("BillOfMaterials", new Short ((short) 2));
		classToObjectMap.put("BomItem", new Short ((short) 3));
		classToObjectMap.put("Box", new Short ((short) 4));
		classToObjectMap.put("Carrier", new Short ((short) 5));
		classToObjectMap.put("CarrierClass", new Short ((short) 67));		
		classToObjectMap.put("Checklist", new Short ((short) 6));
		
		// "Checklist" is put again with the same code 6, so the map still holds a single entry for
		// it with value 6.
		classToObjectMap.put("Checklist", new Short ((short) 6));
		classToObjectMap.put("Connection", new Short ((short) 206));
		classToObjectMap.put("ConsumptionPlan", new Short ((short) 75));
		classToObjectMap.put("ControlRecipe", new Short ((short) 113));
		classToObjectMap.put("ProcessStepControlRecipe", new Short ((short) 191));
		classToObjectMap.put("DataDictionaryClass", new Short ((short) 141));
		classToObjectMap.put("DataDictionaryElement", new Short ((short) 142));
		classToObjectMap.put("DataCollectionSet", new Short ((short) 8));
		
		// These names map to the same codes getClassNameByType gives them: "EmbeddedStep" is 11
		// and "DCInstance" is 9. A name taken from the switch for those codes therefore looks back
		// up to its number.
		classToObjectMap.put("DCInstance", new Short ((short) 9));
		classToObjectMap.put("DefectRepairEntry", new Short ((short) 10));
		classToObjectMap.put("EmbeddedStep", new Short ((short) 11));
		classToObjectMap.put("Equipment", new Short ((short) 12));
		classToObjectMap.put("EquipmentClass", new Short ((short) 68));
		classToObjectMap.put("ExceptionDay", new Short ((short) 201));
		classToObjectMap.put("DeAnzaForm", new Short ((short) 13));
		classToObjectMap.put("FlexibleStateModel", new Short ((short) 128));
		classToObjectMap.put("InventoryBatch", new Short ((short) 233));
		classToObjectMap.put("PropagationDefinition", new Short ((short) 154));
		classToObjectMap.put("SemanticProperty", new Short ((short) 129));
		classToObjectMap.put("SemanticPropertyOverride", new Short ((short) 135));
		
		classToObjectMap.put("SemanticPropertySet", new Short ((short) 130));
		classToObjectMap.put("FSMConfiguration", new Short ((short) 131));
		classToObjectMap.put("VPVersionConfiguration", new Short ((short) 152));
		classToObjectMap.put("VPVersionConfigItem", new Short ((short) 153));
		classToObjectMap.put("FSMConfigurationItem", new Short ((short) 136));
		classToObjectMap.put("State", new Short ((short) 133));
		classToObjectMap.put("StateExitExpression", new Short ((short) 139));
		classToObjectMap.put("Transition", new Short ((short) 134));
		classToObjectMap.put("TransitionInstance", new Short ((short) 140));
		// The switch names code 143 "ObjectStateHistory", but here 143 is keyed under
		// "ObjectState". "ObjectStateHistory" is mapped to 144 further down, so the switch's name
		// for 143 looks up as 144.
		classToObjectMap.put("ObjectState", new Short ((short) 143));
								
		// 87 is the code getObjectTypeByDObject assigns to an event-type DForm. Other forms keep
		// 13, which is reachable here under "DeAnzaForm" or "ClientForm".
		classToObjectMap.put("EventSheetHolder", new Short ((short) 87));
		classToObjectMap.put("Generic", new Short ((short) 14));
		classToObjectMap.put("Hierarchy", new Short ((short) 15));				
		classToObjectMap.put("DsList", new Short ((short) 17));
		classToObjectMap.put("Label", new Short ((short) 103));
		classToObjectMap.put("LabelDataDefinition", new Short ((short) 100));
		classToObjectMap.put("LabelVariable", new Short ((short) 102));
		classToObjectMap.put("Location", new Short ((short) 18));
		classToObjectMap.put("Locale", new Short ((short) 88));
		classToObjectMap.put("LocaleVariant", new Short ((short) 89));
		classToObjectMap.put("Lot", new Short ((short) 19));
		classToObjectMap.put("MasterRecipe", new Short ((short) 107));
		classToObjectMap.put("LabelDesign", new Short ((short) 101));
		// "ClientForm" and "ClientLibrary" reuse codes 13 and 16, shared with "DeAnzaForm" and
		// "Subroutine". Looking up either alias returns the same code, but getClassNameByType for
		// 13 or 16 only ever returns "DeAnzaForm" or "Subroutine".
		classToObjectMap.put("ClientForm", new Short ((short) 13));
		classToObjectMap.put("ClientLibrary", new Short ((short) 16));
		
		classToObjectMap.put("DsImage", new Short ((short) 104));
		// "DsMessages" and "MessagePack" both map to 20, and the switch returns only "MessagePack"
		// for 20.
		classToObjectMap.put("DsMessages", new Short ((short) 20));
		classToObjectMap.put("MessagePack", new Short ((short) 20));
		classToObjectMap.put("MFC", new Short ((short) 108));
		classToObjectMap.put("RuntimeMFC", new Short ((short) 196));
		classToObjectMap.put("OrderStep", new Short ((short) 114));
		classToObjectMap.put("OrderStepInput", new Short ((short) 119));
		classToObjectMap.put("OrderStepOutput", new Short ((short) 120));
		classToObjectMap.put("OrderStepRelationship", new Short ((short) 121));
		classToObjectMap.put("NamedFilter", new Short ((short) 66));
		classToObjectMap.put("Pallet", new Short ((short) 207));
		classToObjectMap.put("Part", new Short ((short) 21));
		classToObjectMap.put("PartClass", new Short ((short) 69));		
		classToObjectMap.put("Port", new Short ((short) 214));
		classToObjectMap.put("ProcessBom", new Short ((short) 109));
		classToObjectMap.put("ProcessBomItem", new Short ((short) 110));
		classToObjectMap.put("ProductionLine", new Short ((short) 23));
		classToObjectMap.put("ProductionPlan", new Short ((short) 78));
		classToObjectMap.put("ProductionQueue", new Short ((short) 24));
		classToObjectMap.put("ReportDataDefinition", new Short ((short) 115));
		
		// The report entries, 115 to 118, carry the same name and code pairs as the matching
		// switch cases, so these names round-trip in both directions.
		classToObjectMap.put("ReportDataDefinitionVariable", new Short ((short) 116));
		classToObjectMap.put("ReportDesign", new Short ((short) 117));
		classToObjectMap.put("Report", new Short ((short) 118));
		classToObjectMap.put("ResourceCondition", new Short ((short) 26));
		classToObjectMap.put("ResourceRoute", new Short ((short) 28));
		classToObjectMap.put("ResourceStep", new Short ((short) 29));
		classToObjectMap.put("Route", new Short ((short) 30));
		classToObjectMap.put("Operation", new Short ((short) 32));
		classToObjectMap.put("Queue", new Short ((short) 33));
		classToObjectMap.put("Step", new Short ((short) 34));
		// The T-prefixed names (73, 35, 36, 76, 79) share codes with the DRuntime classes in the
		// other map. For example, DRuntimeBom is 35 there, so getClassNameByDObject names a
		// DRuntimeBom object "TBillOfMaterials".
		classToObjectMap.put("TAlternateBomItem", new Short ((short) 73));
		classToObjectMap.put("TBillOfMaterials", new Short ((short) 35));
		classToObjectMap.put("TBomItem", new Short ((short) 36));
		classToObjectMap.put("TConsumptionPlan", new Short ((short) 76));
		classToObjectMap.put("TProductionPlan", new Short ((short) 79));
		
		classToObjectMap.put("Shift", new Short ((short) 198));
		classToObjectMap.put("Site", new Short ((short) 170));
		classToObjectMap.put("Station", new Short ((short) 38));
		classToObjectMap.put("StorageUnit", new Short ((short) 208));
		classToObjectMap.put("StorageUnitClass", new Short ((short) 209));		
		classToObjectMap.put("StorageZone", new Short ((short) 211));		
		classToObjectMap.put("Subroutine", new Short ((short) 16));
		classToObjectMap.put("Sublot", new Short ((short) 106));
		// The TMPL-prefixed names (74, 39, 40, 77, 80) match the DTemplate classes in the other
		// map in the same way: DTemplateBom is 39 and is named "TMPLBillOfMaterials".
		classToObjectMap.put("TMPLAlternateBomItem", new Short ((short) 74));
		classToObjectMap.put("TMPLBillOfMaterials", new Short ((short) 39));
		classToObjectMap.put("TMPLBomItem", new Short ((short) 40));
		classToObjectMap.put("TMPLConsumptionPlan", new Short ((short) 77));
		classToObjectMap.put("TMPLProductionPlan", new Short ((short) 80));
		classToObjectMap.put("TestDefinition", new Short ((short) 41));
		classToObjectMap.put("TestInstance", new Short ((short) 42));
		classToObjectMap.put("TestResult", new Short ((short) 43));
		classToObjectMap.put("Unit", new Short ((short) 47));
		classToObjectMap.put("User", new Short ((short) 48));
		
		// No class in the data object map is listed under 200 or 202, so "WorkDay" and "WorkEvent"
		// are reached through this name map or the switch, not through a class lookup.
		classToObjectMap.put("UoMConversion", new Short ((short) 92));
		classToObjectMap.put("WorkCenter", new Short ((short) 51));
		classToObjectMap.put("WorkCenterClass", new Short ((short) 166));
		classToObjectMap.put("WorkDay", new Short ((short) 200));
		classToObjectMap.put("WorkEvent", new Short ((short) 202));
		classToObjectMap.put("WorkFlow", new Short ((short) 52));
		classToObjectMap.put("WorkSchedule", new Short ((short) 199));
		classToObjectMap.put("UserGroup", new Short ((short) 49));
		classToObjectMap.put("UserGroupUser", new Short ((short) 99));
		classToObjectMap.put("WorkInstruction", new Short ((short) 53));
		// "Order" and "OrderItem" at 54 and 55 match DWorkOrder and DWorkOrderItem in the other
		// map.
		classToObjectMap.put("Order", new Short ((short) 54));
		classToObjectMap.put("OrderItem", new Short ((short) 55));
		classToObjectMap.put("Parameter", new Short ((short) 70));
		classToObjectMap.put("Specification", new Short ((short) 71));
		classToObjectMap.put("NamedUDADefinition", new Short ((short) 46));		
		classToObjectMap.put("ProcessOrder", new Short ((short) 111));
		classToObjectMap.put("ProcessOrderItem", new Short ((short) 112));
		classToObjectMap.put("ObjectStateHistory", new Short ((short) 144));
		
		// The task names use 158 to 165, the same codes the other map gives DActivitySetTask
		// through DDisplayItem. For any DTask instance, getObjectTypeByDObject replaces the
		// looked-up code with the object's task type.
		classToObjectMap.put("ActivitySetTask", new Short ((short) 158));
		classToObjectMap.put("EditorTask", new Short ((short) 159));
		classToObjectMap.put("FormTask", new Short ((short) 160));
		classToObjectMap.put("TaskGroup", new Short ((short) 161));
		classToObjectMap.put("Task", new Short ((short) 163));
		classToObjectMap.put("TaskItem", new Short ((short) 164));		
		classToObjectMap.put("DisplayItem", new Short ((short) 165));
		classToObjectMap.put("TaskGroupTaskRelationship", new Short ((short) 162));
		
		// "STAInstance" (186) and "STAInstanceItem" (187) appear only here and in the switch. The
		// three definition names also have data object classes mapped to 183, 184 and 185.
		classToObjectMap.put("STADefinition", new Short ((short) 183));
		classToObjectMap.put("STADefinitionItem", new Short ((short) 184));
		classToObjectMap.put("STADefinitionIndex", new Short ((short) 185));
		classToObjectMap.put("STAInstance", new Short ((short) 186));
		classToObjectMap.put("STAInstanceItem", new Short ((short) 187));
		
		// The LD names use 172 to 176, matching both the switch and the DLD classes in the other
		// map, so these round-trip from object to name to code.
		classToObjectMap.put("LDTemplate", new Short ((short) 172));
		classToObjectMap.put("LDTagSetDefinition", new Short ((short) 173));
		classToObjectMap.put("LDTagDefinition", new Short ((short) 174));
		classToObjectMap.put("LDTagSet", new Short ((short) 175));
		classToObjectMap.put("LDTag", new Short ((short) 176));
		
		// None of these names has a class in the data object map, so they are reached only from a
		// name or from a code.
		classToObjectMap.put("ProcessStep", new Short ((short) 188));
		classToObjectMap.put("PlannedConsumption", new Short ((short) 192));
		classToObjectMap.put("PlannedProduction", new Short ((short) 193));
		classToObjectMap.put("ProcessStepProducedSublotInfo", new Short ((short) 190));
		classToObjectMap.put("ProcessStepConsumedSublotInfo", new Short ((short) 189));		
		classToObjectMap.put("ProducedSublot", new Short ((short) 213));
		
		// The final entries match the final group of the other map code for code: StateProxy 231,
		// NamedPath 234, SublotRelation 228, InventoryBatchOperation 236. TemplateRecipe 221 and
		// TemplateMFC 220 are mapped there alongside DMasterRecipe and DMFC.
		classToObjectMap.put("TemplateRecipe", new Short ((short) 221));
		classToObjectMap.put("TemplateMFC", new Short ((short) 220));
		classToObjectMap.put("StateProxy", new Short ((short) 231));		
		classToObjectMap.put("NamedPath", new Short ((short) 234));		
		classToObjectMap.put("SublotRelation", new Short ((short) 228));		
		classToObjectMap.put("InventoryBatchOperation", new Short ((short) 236));		
	}
	
	/**
	 * Returns the text after the last dot, so "net.sf.jasperreports.engine.JRDataSource" gives
	 * "JRDataSource". With no dot, lastIndexOf returns -1, the start becomes 0 and the whole
	 * string comes back. A trailing dot gives an empty string, and null throws
	 * NullPointerException. A nested class name from getName keeps its $ part, since only dots are
	 * cut.
	 */
	public static String stripClassName (String value) {
		return value.substring (value.lastIndexOf('.') + 1);
	}

    /**
     * Finds a data object's code from its runtime class's exact name, then adjusts it for route
     * steps, forms, add-ons and tasks, whose codes depend on their content. An unlisted class
     * gives 0, which getClassNameByType turns into an empty string. A null argument throws
     * NullPointerException at getClass.
     */
    public static short getObjectTypeByDObject (DKeyed keyedObject) {
    	if (dobjectToObjectTypeMap == null)
    		populateObjectToObjectTypeMap();
    	
		// Keying on getClass().getName() means a subclass that is not listed itself finds no entry
		// and starts at 0 before the checks below.
		Object objType = dobjectToObjectTypeMap.get (keyedObject.getClass().getName());
		// The value is cast straight to Short, with no Number test as in getObjectTypeByClassName.
		// Every put into this map must therefore use Short, or this cast throws
		// ClassCastException.
		short type = objType == null? 0 : ((Short)objType).shortValue();
		
		// Only the DRouteStep class itself is stored under 34, so the cast below holds as long as
		// no other class is mapped to 34. A step whose getType() returns 2 is reported as 11,
		// which the switch names "EmbeddedStep"; any other step keeps 34, "Step".
		if (type == 34) {
			// Special handling for embedded steps
			DRouteStep step = (DRouteStep)keyedObject;
			if (step.getType() == 2)
				type = 11;
		} else if (keyedObject instanceof DForm) {
			DForm form = (DForm)keyedObject;
			// An event form becomes 87, "EventSheetHolder" in the switch; any other form keeps its
			// looked-up code, which is 13 for a DForm.
			if (form.getType() == IFormTypes.FORM_TYPE_EVENT)
				type = 87;
		} else if (keyedObject instanceof DAddOn) {
			DAddOn addOn = (DAddOn)keyedObject;
			// An add-on whose getType() is 3 becomes 147, named "LibraryHolder"; any other DAddOn
			// keeps 96, "AddOn".
			if (addOn.getType() == 3)
				type = 147;
		} else if (keyedObject instanceof DTask) {
			// Any DTask instance, subclasses included, takes its code from getTaskType instead of
			// the map. The result then follows the task's own state, not its class, and DTask's
			// map entry of 163 is overwritten by whatever the task reports.
			type = ((DTask)keyedObject).getTaskType();
		}

		return type;
    }
    
    /**
     * Fills the class-keyed map and, like the name map, builds it from scratch on each call. The
     * keys come from class literals through Class.getName(), so moving or renaming a data object
     * class changes its key along with it, while its code stays as written here.
     */
    private static void populateObjectToObjectTypeMap () {
		dobjectToObjectTypeMap = new HashMap();
		// These codes agree with getClassNameByType: DAccount is 1 and is named "Account"; DBom is
		// 2, named "BillOfMaterials"; DChecklistDefinition is 6, named "Checklist".
		dobjectToObjectTypeMap.put( DAccessPrivilege.class.getName(), new Short ((short) 98));
		dobjectToObjectTypeMap.put( DAccount.class.getName(), new Short ((short) 1));
		dobjectToObjectTypeMap.put(DActivitySet.class.getName(), new Short ((short) 123));
		dobjectToObjectTypeMap.put(DActivitySetLink.class.getName(), new Short ((short) 126));
		dobjectToObjectTypeMap.put(DActivitySetStep.class.getName(), new Short ((short) 124));
		dobjectToObjectTypeMap.put(DActivitySetTransition.class.getName(), new Short ((short) 125));
		dobjectToObjectTypeMap.put(DActivitySetVariable.class.getName(), new Short ((short) 127));
		// DAddOn starts at 96 here; getObjectTypeByDObject moves add-ons of type 3 to 147
		// afterwards.
		dobjectToObjectTypeMap.put( DAddOn.class.getName(), new Short ((short) 96));
		dobjectToObjectTypeMap.put( DAlternateBomItem.class.getName(), new Short ((short) 72));
		dobjectToObjectTypeMap.put( DAlternatePart.class.getName(), new Short ((short) 194));
		dobjectToObjectTypeMap.put( DAlternatePartGroup.class.getName(), new Short ((short) 195));
		dobjectToObjectTypeMap.put( DApplicationLogItem.class.getName(), new Short ((short) 222));
		dobjectToObjectTypeMap.put( DBatch.class.getName(), new Short ((short) 105));
		dobjectToObjectTypeMap.put( DBom.class.getName(), new Short ((short) 2));
		dobjectToObjectTypeMap.put( DBomItem.class.getName(), new Short ((short) 3));
		dobjectToObjectTypeMap.put( DBox.class.getName(), new Short ((short) 4));
		dobjectToObjectTypeMap.put( DCarrier.class.getName(), new Short ((short) 5));
		dobjectToObjectTypeMap.put( DApplication.class.getName(), new Short ((short) 93));
		dobjectToObjectTypeMap.put( DApplicationItem.class.getName(), new Short ((short) 94));
		dobjectToObjectTypeMap.put( DArea.class.getName(), new Short ((short) 171));
		dobjectToObjectTypeMap.put( DChecklistDefinition.class.getName(), new Short ((short) 6));
		dobjectToObjectTypeMap.put( DConnection.class.getName(), new Short ((short) 206));
		dobjectToObjectTypeMap.put( DConfigurationProperty.class.getName(), new Short ((short) 95));
		dobjectToObjectTypeMap.put( DConsumedPart.class.getName(), new Short ((short) 7));
		dobjectToObjectTypeMap.put( DConsumptionPlan.class.getName(), new Short ((short) 75));
		dobjectToObjectTypeMap.put( DControlRecipe.class.getName(), new Short ((short) 113));
		dobjectToObjectTypeMap.put(DDataDictionaryClass.class.getName(), new Short ((short) 141));
		dobjectToObjectTypeMap.put(DDataDictionaryElement.class.getName(), new Short ((short) 142));
		dobjectToObjectTypeMap.put( DDCSDefinition.class.getName(), new Short ((short) 8));
		dobjectToObjectTypeMap.put( DDCSInstance.class.getName(), new Short ((short) 9));
		dobjectToObjectTypeMap.put( DDefectRepairEntry.class.getName(), new Short ((short) 10));
		dobjectToObjectTypeMap.put( DEquipment.class.getName(), new Short ((short) 12));
		// Every DForm starts at 13 here; getObjectTypeByDObject moves event forms to 87
		// afterwards.
		dobjectToObjectTypeMap.put( DForm.class.getName(), new Short ((short) 13));
		dobjectToObjectTypeMap.put( DFlexibleStateModel.class.getName(), new Short ((short) 128));
		dobjectToObjectTypeMap.put( DInventoryBatch.class.getName(), new Short ((short) 233));
		
		dobjectToObjectTypeMap.put(DPropagationDefinition.class.getName(), new Short ((short) 154));
		dobjectToObjectTypeMap.put(DSemanticProperty.class.getName(), new Short ((short) 129));
		dobjectToObjectTypeMap.put(DSemanticPropertyOverride.class.getName(), new Short ((short) 135));
		dobjectToObjectTypeMap.put(DSemanticPropertySet.class.getName(), new Short ((short) 130));
		dobjectToObjectTypeMap.put(DFSMConfiguration.class.getName(), new Short ((short) 131));
		dobjectToObjectTypeMap.put(DVPVersionConfiguration.class.getName(), new Short ((short) 152));
		dobjectToObjectTypeMap.put(DVPVersionConfigItem.class.getName(), new Short ((short) 153));
		dobjectToObjectTypeMap.put(DFSMConfigurationItem.class.getName(), new Short ((short) 136));
		dobjectToObjectTypeMap.put(DState.class.getName(), new Short ((short) 133));
		dobjectToObjectTypeMap.put(DStateExitExpression.class.getName(), new Short ((short) 139));
		dobjectToObjectTypeMap.put(DTransition.class.getName(), new Short ((short) 134));
		dobjectToObjectTypeMap.put(DTransitionInstance.class.getName(), new Short ((short) 140));
		dobjectToObjectTypeMap.put(DObjectState.class.getName(), new Short ((short) 143));
		
		
		dobjectToObjectTypeMap.put( DGeneric.class.getName(), new Short ((short) 14));
		dobjectToObjectTypeMap.put( DHierarchy.class.getName(), new Short ((short) 15));
		dobjectToObjectTypeMap.put( DLabelDataDefinition.class.getName(), new Short ((short) 100));
		dobjectToObjectTypeMap.put( DLabelDesign.class.getName(), new Short ((short) 101));
		dobjectToObjectTypeMap.put( DLabel.class.getName(), new Short ((short) 103));
		dobjectToObjectTypeMap.put( DLabelVariable.class.getName(), new Short ((short) 102));
		// DLibrary maps to 16, which the switch names "Subroutine".
		dobjectToObjectTypeMap.put( DLibrary.class.getName(), new Short ((short) 16));
		dobjectToObjectTypeMap.put( DList.class.getName(), new Short ((short) 17));
		dobjectToObjectTypeMap.put( DLocation.class.getName(), new Short ((short) 18));
		dobjectToObjectTypeMap.put( DLocale.class.getName(), new Short ((short) 88));
		dobjectToObjectTypeMap.put( DLocaleVariant.class.getName(), new Short ((short) 89));
		dobjectToObjectTypeMap.put( DLot.class.getName(), new Short ((short) 19));
		dobjectToObjectTypeMap.put( DMasterRecipe.class.getName(), new Short ((short) 107));
		dobjectToObjectTypeMap .put(DTemplateRecipe.class.getName(), new Short ((short) 221));
		dobjectToObjectTypeMap.put( DMessagePack.class.getName(), new Short ((short) 20));
		dobjectToObjectTypeMap.put( DMFC.class.getName(), new Short ((short) 108));
		dobjectToObjectTypeMap.put( DRuntimeMFC.class.getName(), new Short ((short) 196));
		dobjectToObjectTypeMap .put(DTemplateMFC.class.getName(), new Short ((short) 220));
		dobjectToObjectTypeMap.put( DOrderStep.class.getName(), new Short ((short) 114));
		dobjectToObjectTypeMap.put( DOrderStepInput.class.getName(), new Short ((short) 119));
		dobjectToObjectTypeMap.put( DOrderStepOutput.class.getName(), new Short ((short) 120));
		dobjectToObjectTypeMap.put( DOrderStepRelationship.class.getName(), new Short ((short) 121));
		dobjectToObjectTypeMap.put( DPallet.class.getName(), new Short ((short) 207));
		dobjectToObjectTypeMap.put( DPart.class.getName(), new Short ((short) 21));
		dobjectToObjectTypeMap.put( DPersistentObject.class.getName(), new Short ((short) 22));
		dobjectToObjectTypeMap.put( DPort.class.getName(), new Short ((short) 214));
		dobjectToObjectTypeMap.put( DProcessBom.class.getName(), new Short ((short) 109));
		dobjectToObjectTypeMap.put( DProcessBomItem.class.getName(), new Short ((short) 110));
		dobjectToObjectTypeMap.put( DProductionLine.class.getName(), new Short ((short) 23));
		dobjectToObjectTypeMap.put( DProductionPlan.class.getName(), new Short ((short) 78));
		dobjectToObjectTypeMap.put( DProductionQueue.class.getName(), new Short ((short) 24));
		dobjectToObjectTypeMap.put( DResourceArc.class.getName(), new Short ((short) 25));
		dobjectToObjectTypeMap.put( DReportDataDefinition.class.getName(), new Short ((short) 115));
		dobjectToObjectTypeMap.put( DReportDataDefinitionVariable.class.getName(), new Short ((short) 116));
		dobjectToObjectTypeMap.put( DReportDesign.class.getName(), new Short ((short) 117));
		dobjectToObjectTypeMap.put( DReport.class.getName(), new Short ((short) 118));
		dobjectToObjectTypeMap.put( DResourceCondition.class.getName(), new Short ((short) 26));
		// DResourceObjectHistory is 27, which has no case in getClassNameByType, so
		// getClassNameByDObject returns an empty string for it. DSiteInfo at 37,
		// DTrackedObjectStepHistory at 45 and DPartialLot at 65 give an empty name the same way.
		dobjectToObjectTypeMap.put( DResourceObjectHistory.class.getName(), new Short ((short) 27));
		dobjectToObjectTypeMap.put( DResourceRoute.class.getName(), new Short ((short) 28));
		dobjectToObjectTypeMap.put( DResourceStep.class.getName(), new Short ((short) 29));
		dobjectToObjectTypeMap.put( DRoute.class.getName(), new Short ((short) 30));
		dobjectToObjectTypeMap.put( DRouteArc.class.getName(), new Short ((short) 31));
		dobjectToObjectTypeMap.put( DRouteOperation.class.getName(), new Short ((short) 32));
		dobjectToObjectTypeMap.put( DRouteQueue.class.getName(), new Short ((short) 33));
		// DRouteStep is the only class mapped to 34, which is what lets getObjectTypeByDObject
		// cast to DRouteStep whenever it sees that code.
		dobjectToObjectTypeMap.put( DRouteStep.class.getName(), new Short ((short) 34));
		dobjectToObjectTypeMap.put( DRuntimeActivitySet.class.getName(), new Short ((short) 137));
		dobjectToObjectTypeMap.put( DRuntimeActivitySetStep.class.getName(), new Short ((short) 138));
		// The DRuntime classes reuse the codes of the T-prefixed names: DRuntimeAlternateBomItem
		// 73, DRuntimeBom 35, DRuntimeBomItem 36, DRuntimeConsumptionPlan 76,
		// DRuntimeProductionPlan 79.
		dobjectToObjectTypeMap.put( DRuntimeAlternateBomItem.class.getName(), new Short ((short) 73));
		dobjectToObjectTypeMap.put( DRuntimeBom.class.getName(), new Short ((short) 35));
		dobjectToObjectTypeMap.put( DRuntimeBomItem.class.getName(), new Short ((short) 36));
		dobjectToObjectTypeMap.put( DRuntimeConsumptionPlan.class.getName(), new Short ((short) 76));
		dobjectToObjectTypeMap.put( DRuntimeProductionPlan.class.getName(), new Short ((short) 79));
		dobjectToObjectTypeMap.put( DShift.class.getName(), new Short ((short) 198));
		dobjectToObjectTypeMap.put( DSite.class.getName(), new Short ((short) 170));
		dobjectToObjectTypeMap.put( DSiteInfo.class.getName(), new Short ((short) 37));
		dobjectToObjectTypeMap.put( DStation.class.getName(), new Short ((short) 38));
		dobjectToObjectTypeMap.put( DStorageUnit.class.getName(), new Short ((short) 208));
		dobjectToObjectTypeMap.put( DStorageUnitClass.class.getName(), new Short ((short) 209));
		dobjectToObjectTypeMap.put( DStorageZone.class.getName(), new Short ((short) 211));
		dobjectToObjectTypeMap.put( DSublot.class.getName(), new Short ((short) 106));
		// The DTemplate classes use the codes of the TMPL-prefixed names: 74, 39, 40, 77 and 80.
		dobjectToObjectTypeMap.put( DTemplateAlternateBomItem.class.getName(), new Short ((short) 74));
		dobjectToObjectTypeMap.put( DTemplateBom.class.getName(), new Short ((short) 39));
		dobjectToObjectTypeMap.put( DTemplateBomItem.class.getName(), new Short ((short) 40));
		dobjectToObjectTypeMap.put( DTemplateConsumptionPlan.class.getName(), new Short ((short) 77));
		dobjectToObjectTypeMap.put( DTemplateProductionPlan.class.getName(), new Short ((short) 80));
		dobjectToObjectTypeMap.put( DTestDefinition.class.getName(), new Short ((short) 41));
		dobjectToObjectTypeMap.put( DTestInstance.class.getName(), new Short ((short) 42));
		dobjectToObjectTypeMap.put( DTestResult.class.getName(), new Short ((short) 43));
		dobjectToObjectTypeMap.put( DTrackedObjectQueueHistory.class.getName(), new Short ((short) 44));
		dobjectToObjectTypeMap.put( DTrackedObjectStepHistory.class.getName(), new Short ((short) 45));
		dobjectToObjectTypeMap.put( DUDADefinition.class.getName(), new Short ((short) 46));
		dobjectToObjectTypeMap.put( DUnit.class.getName(), new Short ((short) 47));
		dobjectToObjectTypeMap.put( DUser.class.getName(), new Short ((short) 48));
		dobjectToObjectTypeMap.put( DUserGroup.class.getName(), new Short ((short) 49));
		dobjectToObjectTypeMap.put( DUserGroupUser.class.getName(), new Short ((short) 99));
		dobjectToObjectTypeMap.put( DUserSequence.class.getName(), new Short ((short) 50));
		dobjectToObjectTypeMap.put( DUnitOfMeasure.class.getName(), new Short ((short) 91));
		dobjectToObjectTypeMap.put( DUoMConversion.class.getName(), new Short ((short) 92));
		dobjectToObjectTypeMap.put( DWorkCenter.class.getName(), new Short ((short) 51));
		dobjectToObjectTypeMap.put( DWorkFlow.class.getName(), new Short ((short) 52));
		dobjectToObjectTypeMap.put( DWorkInstruction.class.getName(), new Short ((short) 53));
		// DWorkOrder and DWorkOrderItem are 54 and 55, which the switch names "Order" and
		// "OrderItem".
		dobjectToObjectTypeMap.put( DWorkOrder.class.getName(), new Short ((short) 54));
		dobjectToObjectTypeMap.put( DWorkOrderItem.class.getName(), new Short ((short) 55));
		dobjectToObjectTypeMap.put( DWorkFlowObject.class.getName(), new Short ((short) 56));
		dobjectToObjectTypeMap.put( DWorkSchedule.class.getName(), new Short ((short) 199));
		dobjectToObjectTypeMap.put( DChecklistInstance.class.getName(), new Short ((short) 57));
		dobjectToObjectTypeMap.put( DChecklistInstanceItem.class.getName(), new Short ((short) 58));
		dobjectToObjectTypeMap.put( DHoldReservation.class.getName(), new Short ((short) 59));
		// The AT data objects take 60 to 64, and their switch names drop the leading D; for
		// example, DATRow at 64 is named "ATRow".
		dobjectToObjectTypeMap.put( DATDefinition.class.getName(), new Short ((short) 60));
		dobjectToObjectTypeMap.put( DATColumnDefinition.class.getName(), new Short ((short) 61));
		dobjectToObjectTypeMap.put( DATIndexDefinition.class.getName(), new Short ((short) 62));
		dobjectToObjectTypeMap.put( DATIndexColumnInfo.class.getName(), new Short ((short) 63));
		dobjectToObjectTypeMap.put( DATRow.class.getName(), new Short ((short) 64));
		dobjectToObjectTypeMap.put( DPartialLot.class.getName(), new Short ((short) 65));
		dobjectToObjectTypeMap.put( DNamedFilter.class.getName(), new Short ((short) 66));
		dobjectToObjectTypeMap.put( DCarrierClass.class.getName(), new Short ((short) 67));
		dobjectToObjectTypeMap.put( DEquipmentClass.class.getName(), new Short ((short) 68));
		dobjectToObjectTypeMap.put( DPartClass.class.getName(), new Short ((short) 69));
		dobjectToObjectTypeMap.put( DParameter.class.getName(), new Short ((short) 70));
		dobjectToObjectTypeMap.put( DSpecification.class.getName(), new Short ((short) 71));
		dobjectToObjectTypeMap.put( DDCSDefinitionItem.class.getName(), new Short ((short) 82));
		dobjectToObjectTypeMap.put( DChecklistDefinitionItem.class.getName(), new Short ((short) 83));
		dobjectToObjectTypeMap.put( DProcessOrder.class.getName(), new Short ((short) 111));
		dobjectToObjectTypeMap.put( DProcessOrderItem.class.getName(), new Short ((short) 112));
		
		// For a DTask, getObjectTypeByDObject always replaces this map's 163 with getTaskType's
		// value. The other task classes keep their entries here unless they are also DTask
		// instances.
		dobjectToObjectTypeMap.put( DActivitySetTask.class.getName(), new Short ((short) 158));
		dobjectToObjectTypeMap.put( DEditorTask.class.getName(), new Short ((short) 159));
		dobjectToObjectTypeMap.put( DFormTask.class.getName(), new Short ((short) 160));
		dobjectToObjectTypeMap.put( DTaskGroup.class.getName(), new Short ((short) 161));
		dobjectToObjectTypeMap.put( DTaskGroupTaskRelationship.class.getName(), new Short ((short) 162));
		dobjectToObjectTypeMap.put( DTask.class.getName(), new Short ((short) 163));
		dobjectToObjectTypeMap.put( DTaskItem.class.getName(), new Short ((short) 164));
		dobjectToObjectTypeMap.put( DDisplayItem.class.getName(), new Short ((short) 165));
		
		dobjectToObjectTypeMap.put( DWorkCenterClass.class.getName(), new Short ((short) 166));
		
		// Only the three STA definition classes appear here; the instance codes 186 and 187 exist
		// only in the name map and the switch.
		dobjectToObjectTypeMap.put(DSTADefinition.class.getName(), new Short ((short) 183));
		dobjectToObjectTypeMap.put(DSTADefinitionItem.class.getName(), new Short ((short) 184));
		dobjectToObjectTypeMap.put(DSTADefinitionIndex.class.getName(), new Short ((short) 185));
		
		dobjectToObjectTypeMap.put(DLDTemplate.class.getName(), new Short ((short) 172));
		dobjectToObjectTypeMap.put(DLDTagSetDefinition.class.getName(), new Short ((short) 173));
		dobjectToObjectTypeMap.put(DLDTagDefinition.class.getName(), new Short ((short) 174));
		dobjectToObjectTypeMap.put(DLDTagSet.class.getName(), new Short ((short) 175));
		dobjectToObjectTypeMap.put(DLDTag.class.getName(), new Short ((short) 176));
		
		// This closing group matches the name map code for code, so these objects round-trip
		// through getClassNameByDObject and getObjectTypeByClassName. For example, a DNamedPath
		// gives 234, then "NamedPath", then 234 again.
		dobjectToObjectTypeMap.put(DStateProxy.class.getName(), new Short ((short) 231));	
		dobjectToObjectTypeMap.put(DNamedPath.class.getName(), new Short ((short) 234));	
		dobjectToObjectTypeMap.put(DSublotRelation.class.getName(), new Short ((short) 228));	
		dobjectToObjectTypeMap.put(DInventoryBatchOperation.class.getName(), new Short ((short) 236));	
    }
    
    /**
     * Returns the shared static map itself, not a copy, so a put or remove by any caller changes
     * what getObjectTypeByClassName returns for every caller. HashMap is not synchronized, so
     * concurrent writers sharing this map need their own locking.
     */
    public static HashMap getClassToObjectMap () {
    	if (classToObjectMap == null)
    		populateClassToObjectMap();
    		
		return classToObjectMap;
    }

    /**
     * Returns true for primitive data types and false for an object type that
     * refers to a class; unknown types are rejected.
     */
	public static boolean isSimpleType (short paramType, short objClass) {
        // The codes accepted here are the same set convertToItemTypeString accepts, so every code
        // from convertToItemTypeNumeric is classified. For example, "FLOAT" converts to 3, which
        // returns true whatever objClass is.
        switch (paramType) {
        case 9:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 10:
        case 11:
        case 13:
        	return true;
        // For an object type, objClass must be a class code above zero: paramType 8 with objClass
        // 21 returns false, while objClass 0 or any negative value throws. objClass is ignored for
        // every other type.
        case 8:
        	if (objClass > 0)
        		return false;
        	else
        		throw new IllegalArgumentException ("Invalid object class : " + objClass);
        default:
        	// Codes outside the listed cases, such as 0 and 12, end here with the rejected number
        	// in the message.
        	throw new IllegalArgumentException ("Invalid type : " + paramType);
        }
	}
}
