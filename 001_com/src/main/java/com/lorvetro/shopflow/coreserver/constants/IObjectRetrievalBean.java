/*
 * Declares only string constants, each holding text identical to its own identifier, with the
 * first giving ObjectRetrievalBean and the rest starting with get, is or has followed by an object
 * kind. There are no methods and no state: code only reads these fields. Fields declared in an
 * interface are implicitly public, static and final, so the modifiers written on each line add
 * nothing. Because every value is a compile-time constant, the Java compiler copies it into each
 * class that refers to it, so changing a value means recompiling those classes as well.
 */
package com.lorvetro.shopflow.coreserver.constants;

/**
 * @see ObjectRetrievalBean
 */
public interface IObjectRetrievalBean
{
    public static final String ObjectRetrievalBean = "ObjectRetrievalBean";

    /**
     * From here down each value repeats its identifier exactly, letter case included, so renaming
     * a field without its text, or the reverse, breaks that pairing. Field names within one
     * interface must differ, so the values differ too. As compile-time constants they can serve as
     * case labels in a switch on a String without a duplicate-label error.
     */
    public static final String getLots = "getLots";
    public static final String getFlowLots = "getFlowLots";
    /**
     * The ByKey, ByName and Count entries of one family are separate strings that differ only in
     * their ending. For example, getFlowLotByKey and getFlowLotByName never compare equal, and
     * getFlowLotCount is not equal to getFlowLots, so each variant must be matched by its own
     * constant.
     */
    public static final String getFlowLotByKey = "getFlowLotByKey";
    public static final String getFlowLotByName = "getFlowLotByName";
    public static final String getFlowLotCount = "getFlowLotCount";
    public static final String getLotByKey = "getLotByKey";
    public static final String getLotByName = "getLotByName";
    public static final String getLotCount = "getLotCount";
    public static final String getUnits = "getUnits";
    public static final String getUnitByKey = "getUnitByKey";
    public static final String getUnitCount = "getUnitCount";
    /**
     * The same identifier and value are also declared in IObjectRevisionRetrievalBean. A class or
     * interface that inherits both gets a compile error for the unqualified name getObjectCount as
     * ambiguous, so such code must write IObjectRetrievalBean.getObjectCount. Because the two
     * values are equal, comparing text cannot tell which interface it came from.
     */
    public static final String getObjectCount = "getObjectCount";
    public static final String getTestInstances = "getTestInstances";
    public static final String getTestInstanceByKey = "getTestInstanceByKey";
    public static final String getTestInstanceCount = "getTestInstanceCount";
    public static final String getTrackedObjectQueueHistories = "getTrackedObjectQueueHistories";
    public static final String getTrackedObjectStepHistories = "getTrackedObjectStepHistories";
    public static final String getResourceObjectHistories = "getResourceObjectHistories";
    public static final String getAccounts = "getAccounts";
    public static final String getAccountByKey = "getAccountByKey";
    public static final String getAccountByName = "getAccountByName";
    /**
     * Each getCheckout...ByKey entry is a distinct string from the plain ByKey entry for the same
     * kind. For example, getCheckoutATDefinitionByKey is not equal to getATDefinitionByKey, so
     * text meant for the checkout variant has to use the checkout constant.
     */
    public static final String getCheckoutListByKey = "getCheckoutListByKey";
    public static final String getCheckoutNamedFilterByKey = "getCheckoutNamedFilterByKey";
    public static final String getATDefinitions = "getATDefinitions";
    public static final String getATDefinitionByKey = "getATDefinitionByKey";
    public static final String getATDefinitionByName = "getATDefinitionByName";
    public static final String getCheckoutATDefinitionByKey = "getCheckoutATDefinitionByKey";
    public static final String getATRows = "getATRows";
    public static final String getATRowCount = "getATRowCount";
    public static final String getATRowBlobs = "getATRowBlobs";
    public static final String getATRowCrossReferences = "getATRowCrossReferences";
    public static final String getBOMs = "getBOMs";
    public static final String getBOMByKey = "getBOMByKey";
    public static final String getBoxes = "getBoxes";
    public static final String getBoxByKey = "getBoxByKey";
    public static final String getBoxByName = "getBoxByName";
    public static final String getBoxCount = "getBoxCount";
    public static final String getCarriers = "getCarriers";
    public static final String getCarrierByKey = "getCarrierByKey";
    public static final String getCarrierByName = "getCarrierByName";
    /**
     * getCarriers is a leading part of getCarriersAtLocation and of getCarriersByCarrierClassKey
     * further down. A test such as startsWith(getCarriers) is therefore true for all three, and
     * only full equality picks out one of them.
     */
    public static final String getCarriersAtLocation = "getCarriersAtLocation";
    public static final String getChecklistDefinitions = "getChecklistDefinitions";
    public static final String getChecklistDefinitionByKey = "getChecklistDefinitionByKey";
    public static final String getChecklistDefinitionByName = "getChecklistDefinitionByName";
    public static final String getCheckoutChecklistDefinitionByKey = "getCheckoutChecklistDefinitionByKey";
    public static final String getChecklistInstances = "getChecklistInstances";
    public static final String getChecklistInstanceCount = "getChecklistInstanceCount";
    public static final String getCrossReferences = "getCrossReferences";
    public static final String getDCSDefinitions = "getDCSDefinitions";
    public static final String getDCSDefinitionByKey = "getDCSDefinitionByKey";
    public static final String getDCSDefinitionByName = "getDCSDefinitionByName";
    public static final String getCheckoutDCSDefinitionByKey = "getCheckoutDCSDefinitionByKey";
    public static final String getDCSInstances = "getDCSInstances";
    public static final String getDCSInstanceBlobs = "getDCSInstanceBlobs";
    public static final String getDCSInstanceCount = "getDCSInstanceCount";
    /**
     * getEquipment is a leading part of getEquipmentByKey, getEquipmentByName,
     * getEquipmentsAtLocation and getEquipmentsByEquipmentClassKey. A prefix match on it would
     * accept all five values, where equals accepts only this one.
     */
    public static final String getEquipment = "getEquipment";
    public static final String getEquipmentByKey = "getEquipmentByKey";
    public static final String getEquipmentByName = "getEquipmentByName";
    public static final String getEquipmentsAtLocation = "getEquipmentsAtLocation";
    public static final String getForms = "getForms";
    public static final String getFormByKey = "getFormByKey";
    public static final String getFormByName = "getFormByName";
    public static final String getChildLocations = "getChildLocations";
    public static final String getGenerics = "getGenerics";
    public static final String getGenericByKey = "getGenericByKey";
    public static final String getGenericByName = "getGenericByName";
    public static final String getConsumedParts = "getConsumedParts";
    /**
     * getContainerBoxes and getContainerBoxHistory share the leading text getContainerBox. Neither
     * is a prefix of the other, so each must be compared whole.
     */
    public static final String getContainerBoxes = "getContainerBoxes";
    public static final String getContainerBoxHistory = "getContainerBoxHistory";
    public static final String getContentsByType = "getContentsByType";
    public static final String getCurrentPart = "getCurrentPart";
    /**
     * Not every value begins with get. This one, and hasDCSInstanceData, hasUDAData, hasATRowData,
     * isPartEffective and isPartCurrent below, begin with is or has. A check that assumes a get
     * prefix would skip them.
     */
    public static final String isContainerBoxHistoryPresent = "isContainerBoxHistoryPresent";
    public static final String getHierarchies = "getHierarchies";
    public static final String getHierarchyByKey = "getHierarchyByKey";
    public static final String getHierarchyByName = "getHierarchyByName";
    public static final String getCheckoutHierarchyByKey = "getCheckoutHierarchyByKey";
    public static final String getLibraries = "getLibraries";
    public static final String getLibraryByKey = "getLibraryByKey";
    public static final String getCheckoutLibraryByKey = "getCheckoutLibraryByKey";
    public static final String getLibraryByName = "getLibraryByName";
    public static final String getLists = "getLists";
    public static final String getListByKey = "getListByKey";
    public static final String getListByName = "getListByName";
    public static final String getLocations = "getLocations";
    public static final String getLocationByKey = "getLocationByKey";
    public static final String getLocationByName = "getLocationByName";
    public static final String getMessagePacks = "getMessagePacks";
    public static final String getMessagePackByKey = "getMessagePackByKey";
    public static final String getMessagePackByName = "getMessagePackByName";
    /**
     * Sits among the message pack and object attribute entries rather than beside getGenericByKey.
     * Field order carries no meaning in Java here, so placement only affects reading, and
     * getCheckoutGenericByKey still differs in full from getGenericByKey.
     */
    public static final String getCheckoutGenericByKey = "getCheckoutGenericByKey";
    public static final String getObjectAttributes = "getObjectAttributes";
    public static final String getPartByKey = "getPartByKey";
    public static final String getPartQuantityOnHandAtLocation = "getPartQuantityOnHandAtLocation";
    /**
     * getParts is a leading part of getPartsByPartClassKey further down, so matching on a prefix
     * would accept both. getPartByKey, lacking the s, does not start with getParts.
     */
    public static final String getParts = "getParts";
    public static final String getPersistentObjects = "getPersistentObjects";
    public static final String getPersistentObjectByKey = "getPersistentObjectByKey";
    public static final String getPersistentObjectByName = "getPersistentObjectByName";
    public static final String getProductionLines = "getProductionLines";
    public static final String getProductionLineByKey = "getProductionLineByKey";
    public static final String getProductionLineByName = "getProductionLineByName";
    public static final String getProductionQueues = "getProductionQueues";
    public static final String getProductionQueueByKey = "getProductionQueueByKey";
    public static final String getProductionQueueByName = "getProductionQueueByName";
    public static final String getResourceConditions = "getResourceConditions";
    public static final String getResourceConditionByKey = "getResourceConditionByKey";
    public static final String getResourceConditionByName = "getResourceConditionByName";
    public static final String getCheckoutResourceConditionByKey = "getCheckoutResourceConditionByKey";
    public static final String getResourceRoutes = "getResourceRoutes";
    public static final String getResourceRouteByKey = "getResourceRouteByKey";
    public static final String getResourceRouteByName = "getResourceRouteByName";
    public static final String getCheckoutResourceRouteByKey = "getCheckoutResourceRouteByKey";
    public static final String getRouteOperations = "getRouteOperations";
    public static final String getRouteOperationByKey = "getRouteOperationByKey";
    public static final String getRouteOperationByName = "getRouteOperationByName";
    public static final String getCheckoutRouteOperationByKey = "getCheckoutRouteOperationByKey";
    public static final String getRouteQueues = "getRouteQueues";
    public static final String getRoutes = "getRoutes";
    public static final String getRouteByKey = "getRouteByKey";
    public static final String getRouteByName = "getRouteByName";
    public static final String getCheckoutRouteByKey = "getCheckoutRouteByKey";
    public static final String getRouteSteps = "getRouteSteps";
    public static final String getRuntimeBoms = "getRuntimeBoms";
    public static final String getRuntimeBomByKey = "getRuntimeBomByKey";
    public static final String getRuntimeBomItems = "getRuntimeBomItems";
    public static final String getRuntimeBomCount = "getRuntimeBomCount";
    public static final String getBOMItems = "getBOMItems";
    public static final String getStations = "getStations";
    public static final String getStationByKey = "getStationByKey";
    public static final String getStationByName = "getStationByName";
    public static final String hasDCSInstanceData = "hasDCSInstanceData";
    public static final String hasUDAData = "hasUDAData";
    public static final String getLocales = "getLocales";
    public static final String getLocaleByName = "getLocaleByName";
    public static final String getUDADefinitions = "getUDADefinitions";
    /**
     * getTestResults is a leading part of getTestResultsByFilter and
     * getTestResultsByTestInstanceKey, so startsWith(getTestResults) is true for all three values
     * and only equals separates them.
     */
    public static final String getTestResults = "getTestResults";
    public static final String getTestResultsByFilter = "getTestResultsByFilter";
    public static final String getTestResultByKey = "getTestResultByKey";
    public static final String getTestResultsByTestInstanceKey = "getTestResultsByTestInstanceKey";
    public static final String getTestDefinitions = "getTestDefinitions";
    public static final String getTestDefinitionByKey = "getTestDefinitionByKey";
    public static final String getTestDefinitionByName = "getTestDefinitionByName";
    public static final String getCheckoutTestDefinitionByKey = "getCheckoutTestDefinitionByKey";
    public static final String getNextUserSequenceValues = "getNextUserSequenceValues";
    public static final String getUserSequences = "getUserSequences";
    public static final String getUserSequenceByKey = "getUserSequenceByKey";
    public static final String getUserSequenceByName = "getUserSequenceByName";
    public static final String hasATRowData = "hasATRowData";
    public static final String getWorkCenters = "getWorkCenters";
    /**
     * getWorkCenters is a leading part of this value, just as getCarriers, getEquipments and
     * getParts lead the ByClassKey entries near the end. The ByClassKey values therefore need
     * exact comparison, never a prefix test.
     */
    public static final String getWorkCentersByWorkCenterClassKey = "getWorkCentersByWorkCenterClassKey";
    public static final String getWorkCenterByKey = "getWorkCenterByKey";
    public static final String getWorkCenterByName = "getWorkCenterByName";
    public static final String getWorkFlows = "getWorkFlows";
    public static final String getWorkFlowByKey = "getWorkFlowByKey";
    public static final String getWorkFlowByName = "getWorkFlowByName";
    public static final String getWorkInstructions = "getWorkInstructions";
    public static final String getWorkInstructionByKey = "getWorkInstructionByKey";
    public static final String getWorkInstructionByName = "getWorkInstructionByName";
    public static final String isPartEffective = "isPartEffective";
    public static final String isPartCurrent = "isPartCurrent";
    public static final String getCheckoutFormByKey = "getCheckoutFormByKey";
    public static final String getUsers = "getUsers";
    public static final String getUserByKey = "getUserByKey";
    public static final String getUserByName = "getUserByName";
    public static final String getGroups = "getGroups";
    public static final String getGroupByKey = "getGroupByKey";
    public static final String getGroupByName = "getGroupByName";
    public static final String getWorkOrders = "getWorkOrders";
    public static final String getWorkOrderByKey = "getWorkOrderByKey";
    public static final String getWorkOrderByName = "getWorkOrderByName";
    public static final String getWorkOrderCount = "getWorkOrderCount";
    public static final String getWorkOrderItems = "getWorkOrderItems";
    /**
     * getDefectRepairEntries is a leading part of getDefectRepairEntriesByTestInstanceKey on the
     * next line, so the two are told apart only by full equality.
     */
    public static final String getDefectRepairEntries = "getDefectRepairEntries";
    public static final String getDefectRepairEntriesByTestInstanceKey = "getDefectRepairEntriesByTestInstanceKey";
    public static final String getDefectRepairEntryByKey = "getDefectRepairEntryByKey";
    public static final String getTotalHistory = "getTotalHistory";
    public static final String getCarriersByCarrierClassKey = "getCarriersByCarrierClassKey";
    public static final String getEquipmentsByEquipmentClassKey = "getEquipmentsByEquipmentClassKey";
    public static final String getPartsByPartClassKey = "getPartsByPartClassKey";
    /**
     * The named filter entries close the list. Their checkout counterpart,
     * getCheckoutNamedFilterByKey, is declared near the top and, like every value here, is not
     * equal to getNamedFilterByKey.
     */
    public static final String getNamedFilters = "getNamedFilters";
    public static final String getNamedFilterByKey = "getNamedFilterByKey";
    public static final String getNamedFilterByName = "getNamedFilterByName";
}
