/*
 * Holds one String constant per object kind, and each value is the name by which that kind is
 * known, mostly a bare class name with no package. A few kinds get a second _ALIAS constant
 * carrying another name, and a few pairs of constants share one value, so some kinds can be
 * reached through more than one constant. The last two entries are fully qualified JasperReports
 * class names instead. Each value is a compile-time constant, so code that refers to one keeps the
 * old text until that code is itself rebuilt.
 */
package com.lorvetro.shopflow.common.constants;

/**
 * Fields declared in an interface are implicitly public, static and final. A class that implements
 * IClassTypes can therefore use these names without the interface prefix. String.equals compares
 * the values exactly and with case.
 */
public interface IClassTypes
{
    /**
     * The runtime activity set kinds use plain names here, "RuntimeActivitySet" and
     * "RuntimeActivitySetStep". The runtime BOM kinds further down instead mark runtime with a
     * leading T, as in "TBomItem".
     */
    public static final String RUNTIMEACTIVITYSETSTEP_CLASS                  = "RuntimeActivitySetStep";
    public static final String RUNTIMEACTIVITYSET_CLASS                      = "RuntimeActivitySet";
    public static final String ACTIVITYSET_CLASS                             = "ActivitySet";
    public static final String ACTIVITYSETSTEP_CLASS                         = "ActivitySetStep";
    public static final String ACTIVITYSETVARIABLE_CLASS                     = "ActivitySetVariable";
    public static final String ACTIVITYSETLINK_CLASS                         = "ActivitySetLink";
    public static final String ACTIVITYSETTRANSITION_CLASS                   = "ActivitySetTransition";
    /**
     * "ActivitySetStepBlobData" is not the same string as ACTIVITYSET_STEP_BLOB_DATA_CLASS, whose
     * value is "DActivitySetStepBlobData". String.equals treats them as unrelated, so choose the
     * constant whose value matches the name being checked.
     */
    public static final String ACTIVITYSETSTEPBLOBDATA_CLASS                 = "ActivitySetStepBlobData";
    public static final String ACCESSPRIVILEGE_CLASS                         = "AccessPrivilege";
    public static final String ACCOUNT_CLASS                                 = "Account";
    public static final String ADDON_CLASS                                   = "AddOn";
    public static final String ALTERNATEBOMITEM_CLASS                        = "AlternateBomItem";
    public static final String APPLICATION_CLASS                             = "Application";
    public static final String APPLICATIONITEM_CLASS                         = "ApplicationItem";
    public static final String AREA_CLASS                                    = "Area";
    public static final String ATCOLUMNDEFINITION_CLASS                      = "ATColumnDefinition";
    public static final String ATDEFINITION_CLASS                            = "ATDefinition";
    public static final String ATHANDLER_CLASS                               = "ATHandler";
    public static final String ATINDEXCOLUMNINFO_CLASS                       = "ATIndexColumnInfo";
    public static final String ATINDEXDEFINITION_CLASS                       = "ATIndexDefinition";
    public static final String ATROW_CLASS                                   = "ATRow";
    /**
     * The value spells out "BillOfMaterials" rather than the BOM of the constant name. The runtime
     * and template variants below reuse that spelling as "TBillOfMaterials" and
     * "TMPLBillOfMaterials", while the item constants keep "BomItem".
     */
    public static final String BOM_CLASS                                     = "BillOfMaterials";
    public static final String BOMITEM_CLASS                                 = "BomItem";
    public static final String BOX_CLASS                                     = "Box";
    public static final String CARRIER_CLASS                                 = "Carrier";
    /**
     * CARRIER_CLASS and CARRIERCLASS_CLASS differ in the constant name only by an extra CLASS, but
     * they hold "Carrier" and "CarrierClass". The same doubling appears for Equipment, Part,
     * StorageUnit and WorkCenter.
     */
    public static final String CARRIERCLASS_CLASS                            = "CarrierClass";
    public static final String CHECKLIST_CLASS                               = "Checklist";
    public static final String CHECKLISTINSTANCEFILTER_CLASS                 = "ChecklistInstanceFilter";
    public static final String CHECKLISTITEM_CLASS                           = "ChecklistItem";
    public static final String CHECKLISTINSTANCE_CLASS                       = "ChecklistInstance";
    /**
     * "ChecklistInstanceItem" here and "DChecklistInstanceItem" in CHECKLIST_INSTANCE_ITEM_CLASS
     * are different strings, even though the constant names differ only by underscores.
     */
    public static final String CHECKLISTINSTANCEITEM_CLASS                   = "ChecklistInstanceItem";
    public static final String CLIENTFORM_CLASS                              = "ClientForm";
    public static final String CLIENTLIBRARY_CLASS                           = "ClientLibrary";
    public static final String CONNECTION_CLASS                              = "Connection";
    public static final String CONNECTIONDIRECTION_CLASS                     = "ConnectionDirection";
    public static final String CONFIGURATIONPROPERTY_CLASS                   = "ConfigurationProperty";
    public static final String CONSUMEDPART_CLASS                            = "ConsumedPart";
    public static final String CONSUMPTIONPLAN_CLASS                         = "ConsumptionPlan";
    public static final String CREW_CLASS                                    = "Crew";
    /**
     * "CUDSupport" here and "DCUDSupport" in CUD_SUPPORT_CLASS are distinct values. The constant
     * names differ only by an underscore, so check the value before using one in place of the
     * other.
     */
    public static final String CUDSUPPORT_CLASS                              = "CUDSupport";
    public static final String CREATIONSUBLOTINFO_CLASS                      = "CreationSublotInfo";
    public static final String DEPENDENTATROW_CLASS                          = "DependentATRow";
    public static final String DCINSTANCE_CLASS                              = "DCInstance";
    /**
     * The data collection constants have short names but full values: DCSDEFINITION_CLASS holds
     * "DataCollectionSet" and DCSDEFINITIONITEM_CLASS holds "DataCollectionItem". DCINSTANCE_CLASS
     * keeps the short "DCInstance".
     */
    public static final String DCSDEFINITION_CLASS                           = "DataCollectionSet";
    public static final String DCSDEFINITIONITEM_CLASS                       = "DataCollectionItem";
    public static final String DATADICTCLASS_CLASS                           = "DataDictionaryClass";
    public static final String DATADICTELEM_CLASS                            = "DataDictionaryElement";
    public static final String DEANZAFORM_CLASS                              = "DeAnzaForm";
    public static final String DEFECTREPAIRENTRY_CLASS                       = "DefectRepairEntry";
    public static final String DSIMAGE_CLASS                                 = "DsImage";
    public static final String DSLIST_CLASS                                  = "DsList";
    public static final String DSMESSAGES_CLASS                              = "DsMessages";
    public static final String DSPERSISTENTOBJECT_CLASS                      = "DsPersistentObject";
    public static final String DSREPORTLAYOUT_CLASS                          = "DsReportLayout";
    public static final String EMBEDDEDSTEP_CLASS                            = "EmbeddedStep";
    public static final String SITE_CLASS                                    = "Site";
    public static final String EQUIPMENT_CLASS                               = "Equipment";
    public static final String EQUIPMENTCLASS_CLASS                          = "EquipmentClass";
    public static final String EVENTSHEETHOLDER_CLASS                        = "EventSheetHolder";
    public static final String FILTER_CLASS                                  = "Filter";
    public static final String GENERIC_CLASS                                 = "Generic";
    public static final String GROUP_CLASS                                   = "Group";
    public static final String HIERARCHY_CLASS                               = "Hierarchy";
    public static final String HIERARCHYNODE_CLASS                           = "HierarchyNode";
    public static final String INVENTORYCONTAINERHISTORY_CLASS               = "InventoryContainerHistory";
    public static final String LABELDATADEFINITION_CLASS                     = "LabelDataDefinition";
    public static final String LABELDESIGN_CLASS                             = "LabelDesign";
    public static final String LABELHISTORY_CLASS                            = "LabelHistory";
    public static final String LABELVARIABLE_CLASS                           = "LabelVariable";
    public static final String LOCATION_CLASS                                = "Location";
    public static final String LABEL_CLASS                                   = "Label";
    public static final String LOT_CLASS                                     = "Lot";
    public static final String LOCALE_CLASS                                  = "Locale";
    public static final String LOCALEVARIANT_CLASS                           = "LocaleVariant";
    public static final String LOCALELANGUAGE_CLASS                          = "LocaleLanguage";
    public static final String LOCALECOUNTRY_CLASS                           = "LOCALECOUNTRY_CLASS";
    public static final String LIBRARYHOLDER_CLASS                           = "LibraryHolder";
    public static final String MESSAGEPACK_CLASS                             = "MessagePack";
    /**
     * UDADEFINITION_CLASS holds the same "NamedUDADefinition" text, so the two constants compare
     * equal. A switch on strings cannot list both as case labels, because that would be a
     * duplicate label.
     */
    public static final String NAMEDUDADEFINITION_CLASS                      = "NamedUDADefinition";
    public static final String OPERATION_CLASS                               = "Operation";
    /**
     * An _ALIAS constant gives the kind above it a second name. "Operation" and "RouteOperation"
     * are different strings, so a test against OPERATION_CLASS alone does not accept
     * "RouteOperation". ORDERITEM, ROUTEARC, ROUTEQUEUE, ROUTESTEP and PROCESSORDER follow the
     * same pattern.
     */
    public static final String OPERATION_CLASS_ALIAS                         = "RouteOperation";
    public static final String ORDER_CLASS                                   = "Order";
    public static final String ORDERITEM_CLASS                               = "OrderItem";
    public static final String ORDERITEM_CLASS_ALIAS                         = "WorkOrderItem";
    public static final String PALLET_CLASS                                  = "Pallet";
    public static final String PARAMETER_CLASS                               = "Parameter";
    public static final String PARENTATROW_CLASS                             = "ParentATRow";
    public static final String PART_CLASS                                    = "Part";
    public static final String PARTCLASS_CLASS                               = "PartClass";
    public static final String PORT_CLASS                                    = "Port";
    public static final String PRODUCTIONLINE_CLASS                          = "ProductionLine";
    public static final String PRODUCTIONQUEUE_CLASS                         = "ProductionQueue";
    public static final String PRODUCTIONPLAN_CLASS                          = "ProductionPlan";
    public static final String REPORTDATADEFINITION_CLASS                    = "ReportDataDefinition";
    public static final String REPORTDATADEFINITIONVARIABLE_CLASS            = "ReportDataDefinitionVariable";
    public static final String REPORTDESIGN_CLASS                            = "ReportDesign";
    public static final String REPORT_CLASS                                  = "Report";
    public static final String RESOURCEARC_CLASS                             = "ResourceArc";
    public static final String RESOURCECONDITION_CLASS                       = "ResourceCondition";
    public static final String RESOURCEQUEUE_CLASS                           = "ResourceQueue";
    public static final String RESOURCEROUTE_CLASS                           = "ResourceRoute";
    public static final String RESOURCESTEP_CLASS                            = "ResourceStep";
    public static final String ROUTE_CLASS                                   = "Route";
    /**
     * For route arcs, queues and steps, the main value is the short form ("Arc", "Queue", "Step")
     * and the alias carries the Route prefix ("RouteArc", "RouteQueue", "RouteStep"). This is the
     * reverse of the constant names, which all start with ROUTE.
     */
    public static final String ROUTEARC_CLASS                                = "Arc";
    public static final String ROUTEARC_CLASS_ALIAS                          = "RouteArc";
    public static final String ROUTEQUEUE_CLASS                              = "Queue";
    public static final String ROUTEQUEUE_CLASS_ALIAS                        = "RouteQueue";
    public static final String SOURCESUBLOTINFO_CLASS                        = "SourceSublotInfo";
    public static final String ROUTESTEP_CLASS                               = "Step";
    public static final String ROUTESTEP_CLASS_ALIAS                         = "RouteStep";
    public static final String STATION_CLASS                                 = "Station";
    public static final String SUBROUTINE_CLASS                              = "Subroutine";
    /**
     * Runtime BOM and plan kinds are marked by a leading T in the value; for example,
     * RUNTIMEBOMITEM_CLASS is "TBomItem". RUNTIMEMFC_CLASS further down does not follow this and
     * holds "RuntimeMFC".
     */
    public static final String RUNTIMEALTERNATEBOMITEM_CLASS                 = "TAlternateBomItem";
    public static final String RUNTIMEBOM_CLASS                              = "TBillOfMaterials";
    public static final String RUNTIMEBOMITEM_CLASS                          = "TBomItem";
    public static final String RUNTIMECONSUMPTIONPLAN_CLASS                  = "TConsumptionPlan";
    public static final String RUNTIMEPRODUCTIONPLAN_CLASS                   = "TProductionPlan";
    public static final String SPECIFICATION_CLASS                           = "Specification";
    /**
     * Template BOM and plan kinds carry a TMPL prefix, as in "TMPLBomItem". TEMPLATERECIPE_CLASS
     * and TEMPLATEMFC_CLASS further down spell Template out in full instead.
     */
    public static final String TEMPLATEALTERNATEBOMITEM_CLASS                = "TMPLAlternateBomItem";
    public static final String TEMPLATEBOM_CLASS                             = "TMPLBillOfMaterials";
    public static final String TEMPLATEBOMITEM_CLASS                         = "TMPLBomItem";
    public static final String TEMPLATECONSUMPTIONPLAN_CLASS                 = "TMPLConsumptionPlan";
    public static final String TEMPLATEPRODUCTIONPLAN_CLASS                  = "TMPLProductionPlan";
    public static final String TESTDEFINITION_CLASS                          = "TestDefinition";
    public static final String TESTINSTANCE_CLASS                            = "TestInstance";
    public static final String TESTRESULT_CLASS                              = "TestResult";
    public static final String TRANSFERSUBLOTINFO_CLASS                      = "TransferSublotInfo";
    public static final String UNIT_CLASS                                    = "Unit";
    public static final String USER_CLASS                                    = "User";
    public static final String USERGROUP_CLASS                               = "UserGroup";
    public static final String USERGROUPUSER_CLASS                           = "UserGroupUser";
    public static final String USERSEQUENCE_CLASS                            = "UserSequence";
    public static final String WORKCENTER_CLASS                              = "WorkCenter";
    public static final String WORKFLOW_CLASS                                = "WorkFlow";
    public static final String WORKINSTRUCTION_CLASS                         = "WorkInstruction";
    /**
     * "WorkOrder" is kept apart from ORDER_CLASS ("Order"). The same text is also
     * IBomTypes.WORKORDER, but that constant belongs to the BOM kind set, not to this one.
     */
    public static final String WORKORDER_CLASS                               = "WorkOrder";
    public static final String NAMEDFILTER_CLASS                             = "NamedFilter";
    public static final String UNITOFMEASURE_CLASS                           = "UnitOfMeasure";
    public static final String UOMCONVERSION_CLASS                           = "UoMConversion";
    public static final String MEASUREDVALUE_CLASS                           = "MeasuredValue";
    public static final String PROCESSBOM_CLASS                              = "ProcessBom";
    public static final String PROCESSBOMITEM_CLASS                          = "ProcessBomItem";
    public static final String MASTERRECIPE_CLASS                            = "MasterRecipe";
    public static final String MFC_CLASS                                     = "MFC";
    public static final String STEPCAPACITY_CLASS                            = "StepCapacity";
    public static final String STORAGEUNIT_CLASS                             = "StorageUnit";
    public static final String STORAGEUNITCLASS_CLASS                        = "StorageUnitClass";
    public static final String STORAGEZONE_CLASS                             = "StorageZone";
    public static final String BATCH_CLASS                                   = "Batch";
    public static final String INVENTORYBATCH_CLASS                          = "InventoryBatch";
    public static final String INVENTORY_BATCH_OPERATION_CLASS               = "InventoryBatchOperation";
    public static final String SUBLOT_CLASS                                  = "Sublot";
    public static final String SUBLOT_RELATION_CLASS                         = "SublotRelation";
    public static final String SUBLOTSTORAGEHISTORY_CLASS                    = "SublotStorageHistory";
    public static final String PROCESSORDER_CLASS                            = "ProcessOrder";
    public static final String PROCESSORDER_CLASS_ALIAS                      = "ProcessWorkOrder";
    public static final String PROCESSORDERITEM_CLASS                        = "ProcessOrderItem";
    public static final String CONTROLRECIPE_CLASS                           = "ControlRecipe";
    public static final String PROCESSSTEPCONTROLRECIPE_CLASS                = "ProcessStepControlRecipe";
    public static final String ORDERSTEP_CLASS                               = "OrderStep";
    public static final String ORDERSTEPINPUT_CLASS                          = "OrderStepInput";
    public static final String ORDERSTEPOUTPUT_CLASS                         = "OrderStepOutput";
    public static final String ORDERSTEPRELATIONSHIP_CLASS                   = "OrderStepRelationship";
    /**
     * This holds the same "NamedUDADefinition" text as NAMEDUDADEFINITION_CLASS above, so both
     * names identify one kind. Changing either value alone would make them name two different
     * kinds.
     */
    public static final String UDADEFINITION_CLASS                           = "NamedUDADefinition";
    public static final String FLEXIBLESTATEMODEL_CLASS                      = "FlexibleStateModel";
    public static final String SEMANTICPROPERTY_CLASS                        = "SemanticProperty";
    public static final String SEMANTICPROPERTYSET_CLASS                     = "SemanticPropertySet";
    public static final String FSMCONFIGURATION_CLASS                        = "FSMConfiguration";
    public static final String FSMCONFIGURATIONITEM_CLASS                    = "FSMConfigurationItem";
    public static final String VPVERSIONCONFIGURATION_CLASS                  = "VPVersionConfiguration";
    public static final String VPVERSIONCONFIGURATIONITEM_CLASS              = "VPVersionConfigItem";
    public static final String SEMANTICPROPERTYOVERRIDE_CLASS                = "SemanticPropertyOverride";
    public static final String STADEFINITION_CLASS                           = "STADefinition";
    public static final String STADEFINITIONITEM_CLASS                       = "STADefinitionItem";
    public static final String STADEFINITIONINDEX_CLASS                      = "STADefinitionIndex";
    public static final String STADEFINITIONINDEXCOLUMN_CLASS                = "STADefinitionIndexColumn";
    public static final String STAINSTANCE_CLASS                             = "STAInstance";
    public static final String STAINSTANCEITEM_CLASS                         = "STAInstanceItem";
    /**
     * Unlike its neighbours, this names a Java array type rather than a program class. "String[]"
     * is what String[].class.getSimpleName() returns, while getName() gives "[Ljava.lang.String;",
     * so only a comparison by simple name matches it.
     */
    public static final String STAVALUELIST_CLASS                            = "String[]";
    public static final String STATE_CLASS                                   = "State";
    public static final String STATEEXITEXPRESSION_CLASS                     = "StateExitExpression";
    public static final String TRANSITION_CLASS                              = "Transition";
    public static final String TRANSITIONINSTANCE_CLASS                      = "TransitionInstance";
    public static final String OBJECTSTATE_CLASS                             = "ObjectState";
    public static final String OBJECTSTATEHISTORY_CLASS                      = "ObjectStateHistory";
    public static final String PROPAGATIONDEFINITION_CLASS                   = "PropagationDefinition";
    public static final String GLOBALPROPERTYCONFIG_CLASS                    = "GlobalPropertyConfig";
   	public static final String ACTIVITYSETTASK_CLASS                         = "ActivitySetTask";
    public static final String EDITORTASK_CLASS                              = "EditorTask";
    public static final String FORMTASK_CLASS                                = "FormTask";
    public static final String TASK_CLASS                                    = "Task";
   	public static final String TASKGROUP_CLASS                               = "TaskGroup";
	public static final String TASKITEM_CLASS                                = "TaskItem";
	public static final String DISPLAYITEM_CLASS                             = "DisplayItem";
	public static final String TASKGROUPTASKRELATIONSHIP_CLASS               = "TaskGroupTaskRelationship";
	/**
	 * "WorkCenterClass" differs from WORKCENTER_CLASS_WORKCENTER_CLASS below, whose value is
	 * "DWorkCenterClassWorkCenter".
	 */
	public static final String WORKCENTERCLASS_CLASS                         = "WorkCenterClass";
    /**
     * The LD entries set definition kinds beside instance kinds by name: "LDTagSetDefinition" and
     * "LDTagDefinition" sit next to "LDTagSet" and "LDTag".
     */
    public static final String LDTEMPLATE_CLASS                              = "LDTemplate";
    public static final String LDTAGSETDEFINITION_CLASS                      = "LDTagSetDefinition";
    public static final String LDTAGDEFINITION_CLASS                         = "LDTagDefinition";
    public static final String LDTAGSET_CLASS                                = "LDTagSet";
    public static final String LDTAG_CLASS                                   = "LDTag";
    public static final String ALTERNATEPART_CLASS                           = "AlternatePart";
    public static final String ALTERNATEPARTGROUP_CLASS                      = "AlternatePartGroup";
    public static final String RUNTIMEMFC_CLASS                              = "RuntimeMFC";
    public static final String PROCESSSTEP_CLASS                             = "ProcessStep";
    public static final String PLANNEDCONSUMPTION_CLASS                      = "PlannedConsumption";
    public static final String PLANNEDPRODUCTION_CLASS                       = "PlannedProduction";
    public static final String PROCESSSTEPCONSUMEDSUBLOTINFO_CLASS           = "ProcessStepConsumedSublotInfo";
	public static final String PROCESSSTEPPRODUCEDSUBLOTINFO_CLASS           = "ProcessStepProducedSublotInfo";
	public static final String PRODUCEDSUBLOTINFO_CLASS                      = "ProducedSublotInfo";
    public static final String PRODUCEDSUBLOT_CLASS                          = "ProducedSublot";
    public static final String WORKSCHEDULE_CLASS                            = "WorkSchedule";
	public static final String WORKDAY_CLASS                                 = "WorkDay";
	public static final String WORKEVENT_CLASS                               = "WorkEvent";
	public static final String EXCEPTIONDAY_CLASS                            = "ExceptionDay";
	public static final String SHIFT_CLASS                                   = "Shift";
	/**
	 * The value is the plural "Scales" although the constant name is singular. Text retyped from
	 * the constant name would not match it.
	 */
	public static final String SCALE_CLASS                                   = "Scales";
    public static final String LOGITEM_CLASS                                 = "LogItem";
	public static final String TEMPLATERECIPE_CLASS                          = "TemplateRecipe";
	public static final String TEMPLATEMFC_CLASS                             = "TemplateMFC";
	public static final String APPLICATION_LOG_ITEM_CLASS                    = "ApplicationLogItem";
	/**
	 * Several of the following values add a one-letter M or D prefix that the constant name lacks,
	 * as in "DWorkFlowObject" for WORKFLOW_OBJECT_CLASS. "HoldReservation",
	 * "ChecklistDefinitionItem", "DataDictionary", the two state proxy entries and the two named
	 * path entries have no prefix.
	 */
	public static final String TRACKED_OBJECT_QUEUE_HISTORY_CLASS            = "MTrackedObjectQueueHistory";
	public static final String WORKFLOW_OBJECT_CLASS                         = "DWorkFlowObject";
	public static final String CHECKLIST_INSTANCE_ITEM_CLASS                 = "DChecklistInstanceItem";
    public static final String HOLD_RESERVATION_CLASS                        = "HoldReservation";
    public static final String CHECKLIST_DEFINITION_ITEM_CLASS               = "ChecklistDefinitionItem";
    public static final String LOCALE_PACK_CLASS                             = "DLocalePack";
    public static final String CUD_SUPPORT_CLASS                             = "DCUDSupport";
    public static final String ACTIVITYSET_STEP_BLOB_DATA_CLASS              = "DActivitySetStepBlobData";
    public static final String DATA_DICTIONARY_CLASS                         = "DataDictionary";
    public static final String WORKCENTER_CLASS_WORKCENTER_CLASS             = "DWorkCenterClassWorkCenter";
	public static final String SUBLOT_QUANTITY_HISTORY_CLASS                 = "DSublotQuantityHistory";
    public static final String STATE_PROXY_CLASS                             = "StateProxy";
	public static final String STATE_PROXY_MEMBER_CLASS                      = "StateProxyMember";
    public static final String NAMEDPATH_CLASS                               = "NamedPath";
    public static final String NAMEDPATH_SEGMENT_CLASS                       = "NamedPathSegment";

    /**
     * These two hold fully qualified JasperReports class names, for the compiled report and for
     * the report data source interface, so they equal Class.getName() for those types.
     * Class.forName on them succeeds only when the JasperReports library is on the classpath.
     */
    public static final String JASPER_REPORT_CLASS                           = "net.sf.jasperreports.engine.JasperReport";
    public static final String JASPER_DATA_SOURCE_CLASS                      = "net.sf.jasperreports.engine.JRDataSource";


}
