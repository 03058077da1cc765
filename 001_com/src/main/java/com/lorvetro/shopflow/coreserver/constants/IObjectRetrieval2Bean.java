/*
 * Collects retrieval names as string constants, each value spelled exactly like its identifier and
 * grouped under short headings. Identifiers in one interface must differ, so no two values repeat,
 * and adding a name that repeats an existing one will not compile. Most groups combine a ByKey
 * form, a ByName form and a plural list form, sometimes with a getCheckout ByKey form, while some
 * add Count, ForOwner, ByKeys or BySymbol forms, and three names start with has or is instead of
 * get.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface IObjectRetrieval2Bean {

	/**
	 * The only value without a get, has or is prefix, and it repeats the interface name minus its
	 * leading I. Every constant here is a compile-time constant, so its string is interned and
	 * inlined into readers: == between two such constants holds, but text built at runtime must be
	 * compared with equals.
	 */
	String ObjectRetrieval2Bean = "ObjectRetrieval2Bean";
	
	
	// AD
	String getParameters = "getParameters";
	String getLocales = "getLocales";
	String getApplicationByKey = "getApplicationByKey";
	String getApplicationByName = "getApplicationByName";
	String getApplications = "getApplications";
	
	String getAreaByKey = "getAreaByKey";
	String getAreaByName = "getAreaByName";
	String getAreas = "getAreas";
	
	String getSiteByKey = "getSiteByKey";
	String getSiteByName = "getSiteByName";
	String getSites = "getSites";
	
	/**
	 * Each of the ten getCheckout names is a ByKey form; this one sits after the site group, apart
	 * from the application names above.
	 */
	String getCheckoutApplicationByKey ="getCheckoutApplicationByKey";	
	String getAccessPrivilegeByKey = "getAccessPrivilegeByKey";
	String getAccessPrivilegeByName = "getAccessPrivilegeByName";
	String getAccessPrivileges = "getAccessPrivileges";
	
	// LO
	String getBomItemConsumptionPlans = "getBomItemConsumptionPlans";
	String getBomItemProductionPlans = "getBomItemProductionPlans";
	String getBomItemsWithConsumptionPlans = "getBomItemsWithConsumptionPlans";
	String getBomItemsWithProductionPlans = "getBomItemsWithProductionPlans";

	String getCarrierClassByKey = "getCarrierClassByKey";
	String getCarrierClassByName = "getCarrierClassByName";
	String getCarrierClasses = "getCarrierClasses";
	
	String getDownstreamConnectables = "getDownstreamConnectables";

	String getEquipmentClassByKey = "getEquipmentClassByKey";
	String getEquipmentClassByName = "getEquipmentClassByName";
	String getEquipmentClasses = "getEquipmentClasses";

	String getCheckoutLabelDataDefinitionByKey = "getCheckoutLabelDataDefinitionByKey";
	String getLabelDataDefinitionByName = "getLabelDataDefinitionByName";
	/**
	 * Label data definitions have ByKey, ByName and a singular form without a suffix, but no
	 * plural list; label variables below take the same three shapes.
	 */
	String getLabelDataDefinition = "getLabelDataDefinition";
	String getLabelDataDefinitionByKey = "getLabelDataDefinitionByKey";

	String getCheckoutLabelDesignByKey = "getCheckoutLabelDesignByKey";
	/**
	 * Label designs have ByKey, a singular form and a plural list, but no ByName form.
	 */
	String getLabelDesignByKey = "getLabelDesignByKey";
	String getLabelDesign = "getLabelDesign";
	String getLabelDesigns = "getLabelDesigns";

	String getLabelVariableByKey = "getLabelVariableByKey";
	String getLabelVariableByName = "getLabelVariableByName";
	String getLabelVariable = "getLabelVariable";

	String getPartClassByKey = "getPartClassByKey";
	String getPartClassByName = "getPartClassByName";
	String getPartClasses = "getPartClasses";

	/**
	 * This name, getPortsForOwner and the later getConnectionsForOwner and getGraphInfoForOwner
	 * are the only For names.
	 */
	String getParametersForParent = "getParametersForParent";

	String getPaths = "getPaths";

	String getPortsForOwner = "getPortsForOwner";
	String getPorts = "getPorts";
	
	/**
	 * The three getOutputLot names end in ParentLot, SourceLot and BomItem rather than a Key or
	 * Name suffix, and none has list siblings.
	 */
	String getOutputLotParentLot = "getOutputLotParentLot";
	
	String getOutputLotSourceLot = "getOutputLotSourceLot";
	
	String getOutputLotBomItem = "getOutputLotBomItem";

	/**
	 * Unit of measure names are split: ByKey and the plural are here, and getAllUnitOfMeasures and
	 * BySymbol are under MW, so getUnitOfMeasures and getAllUnitOfMeasures exist as separate
	 * values.
	 */
	String getUnitOfMeasureByKey = "getUnitOfMeasureByKey";
	String getUnitOfMeasures = "getUnitOfMeasures";
	
	String getUpstreamConnectables = "getUpstreamConnectables";

	String getUserGroupByKey = "getUserGroupByKey";
	String getUserGroupByName = "getUserGroupByName";
	String getUserGroups = "getUserGroups";

	// MF
	String getCUDSupportByType = "getCUDSupportByType";

	String getLocaleByKey = "getLocaleByKey";
	String getLocaleVariantByKey = "getLocaleVariantByKey";

	String getCheckoutMasterRecipeByKey = "getCheckoutMasterRecipeByKey";
	String getMasterRecipeByKey = "getMasterRecipeByKey";
	String getMasterRecipeByName = "getMasterRecipeByName";
	String getMasterRecipes = "getMasterRecipes";

	String getCheckoutTemplateRecipeByKey = "getCheckoutTemplateRecipeByKey";
	String getTemplateRecipeByKey = "getTemplateRecipeByKey";
	String getTemplateRecipeByName = "getTemplateRecipeByName";
	String getTemplateRecipes = "getTemplateRecipes";

	String getProcessBomByKey = "getProcessBomByKey";
	String getCurrentProcessBom = "getCurrentProcessBom";
	String getProcessBoms = "getProcessBoms";

	String getProcessOrderByKey = "getProcessOrderByKey";
	String getProcessOrderByName = "getProcessOrderByName";
	/**
	 * One of only two Count names; the other is getSTAInstanceCount under SC.
	 */
	String getProcessOrderCount = "getProcessOrderCount";
	String getProcessOrderItems = "getProcessOrderItems";
	String getProcessOrders = "getProcessOrders";
	
	String getControlRecipeByKey = "getControlRecipeByKey";
	String getControlRecipeByName = "getControlRecipeByName";
	String getControlRecipes = "getControlRecipes";
	
	String getOrderStepByKey = "getOrderStepByKey";
	String getOrderStepByName = "getOrderStepByName";
	String getOrderSteps = "getOrderSteps";

	String getBatchByKey = "getBatchByKey";
	String getBatchByName = "getBatchByName";
	String getBatches = "getBatches";

	String getSublotByKey = "getSublotByKey";
	String getSublotByName = "getSublotByName";
	String getSublots = "getSublots";

	// MW
	String getLocaleVariants = "getLocaleVariants";

	String getAllUnitOfMeasures = "getAllUnitOfMeasures";
	String getUnitOfMeasureBySymbol = "getUnitOfMeasureBySymbol";

	/**
	 * Conversions likewise have both an All form and a plain plural, plus BySourceSymbol and ByKey
	 * forms.
	 */
	String getAllUoMConversions = "getAllUoMConversions";
	String getUoMConversionBySourceSymbol = "getUoMConversionBySourceSymbol";
	String getUoMConversionByKey = "getUoMConversionByKey";
	String getUoMConversions = "getUoMConversions";

	String getLabelByKey = "getLabelByKey";
	String getLabels= "getLabels";

	/**
	 * Label history has ByKey and an unsuffixed form but no plural, while labels above have ByKey
	 * and a plural.
	 */
	String getLabelHistoryByKey= "getLabelHistoryByKey";
	String getLabelHistory = "getLabelHistory";

	String getReportDataDefinitionByKey= "getReportDataDefinitionByKey";
	String getReportDataDefinition = "getReportDataDefinition";
	String getReportDataDefinitions = "getReportDataDefinitions";

	String getCheckoutReportDataDefinitionByKey = "getCheckoutReportDataDefinitionByKey";

	String getReportDesignByKey = "getReportDesignByKey";
	String getReportDesign = "getReportDesign";
	String getReportDesigns = "getReportDesigns";

	String getCheckoutReportDesignByKey = "getCheckoutReportDesignByKey";

	String getConnectionsForOwner = "getConnectionsForOwner";
	String getConnections = "getConnections";

	String getReportByKey = "getReportByKey";
	String getReports = "getReports";

	String getCheckoutAddOnByKey = "getCheckoutAddOnByKey";
	String getAddOnByKey = "getAddOnByKey";
	String getAddOnByName = "getAddOnByName";
	String getAddOns = "getAddOns";

	String getCheckoutActivitySetByKey = "getCheckoutActivitySetByKey";
	String getActivitySetByKey = "getActivitySetByKey";
	String getActivitySetByName = "getActivitySetByName";
	String getActivitySets = "getActivitySets";

	String getDataDictionaryClassByKey = "getDataDictionaryClassByKey";
	String getDataDictionaryClassByName = "getDataDictionaryClassByName";
	String getDataDictionaryClasses = "getDataDictionaryClasses";

	String getCheckoutDataDictionaryClassByKey = "getCheckoutDataDictionaryClassByKey";

	/**
	 * Runtime activity sets have their own ByKey, ByName and plural forms but no checkout form,
	 * unlike the activity sets above.
	 */
	String getRuntimeActivitySetByKey = "getRuntimeActivitySetByKey";
	String getRuntimeActivitySetByName = "getRuntimeActivitySetByName";
	String getRuntimeActivitySets = "getRuntimeActivitySets";

	String getFlexibleStateModelByKey = "getFlexibleStateModelByKey";
	String getFlexibleStateModelByName = "getFlexibleStateModelByName";
	String getFlexibleStateModels = "getFlexibleStateModels";

	String getSemanticPropertyByKey = "getSemanticPropertyByKey";
	String getSemanticPropertyByName = "getSemanticPropertyByName";
	String getSemanticProperties = "getSemanticProperties";

	String getSemanticPropertySetByKey = "getSemanticPropertySetByKey";
	String getSemanticPropertySetByName = "getSemanticPropertySetByName";
	String getSemanticPropertySets = "getSemanticPropertySets";

	String getFSMConfigurationByKey = "getFSMConfigurationByKey";
	String getFSMConfigurationByName = "getFSMConfigurationByName";
	String getFSMConfigurations = "getFSMConfigurations";

	String getGraphInfoForOwner = "getGraphInfoForOwner";

	String getVPVersionConfigurationByKey = "getVPVersionConfigurationByKey";
	String getVPVersionConfigurationByName = "getVPVersionConfigurationByName";
	String getVPVersionConfigurations = "getVPVersionConfigurations";

	String getVPHierarchy = "getVPHierarchy";
	/**
	 * The last names under MW stand alone, with no ByKey or ByName siblings.
	 */
	String getObjectStateHistories = "getObjectStateHistories";
	String getApplicationProperties = "getApplicationProperties";
	String getVersioningReport = "getVersioningReport";

	// MO
	String getOrderStepInputs = "getOrderStepInputs";
	String getOrderStepOutputs = "getOrderStepOutputs";
	String getProducedSublotInfos = "getProducedSublotInfos";

	// FO

	String getTaskGroupByKey = "getTaskGroupByKey";
	String getTaskGroupByName = "getTaskGroupByName";
	String getTaskGroups = "getTaskGroups";

	String getTaskByKey = "getTaskByKey";
	String getTaskByName = "getTaskByName";
	String getTasks = "getTasks";

	// QC
	String getWorkCenterClassByKey = "getWorkCenterClassByKey";
	String getWorkCenterClassByName = "getWorkCenterClassByName";
	String getWorkCenterClasses = "getWorkCenterClasses";

	// SC 
	String getLDTemplateByKey = "getLDTemplateByKey";
	String getLDTemplateByName = "getLDTemplateByName";
	String getLDTemplates = "getLDTemplates";

	String getLDTagSetDefinitionByKey = "getLDTagSetDefinitionByKey";
	String getLDTagSetDefinitionByName = "getLDTagSetDefinitionByName";
	String getLDTagSetDefinitions = "getLDTagSetDefinitions";

	/**
	 * hasSTAInstanceData is the only has name; besides the plural, this group has Count and Blobs
	 * forms but no ByKey or ByName form.
	 */
	String getSTAInstances = "getSTAInstances";
	String getSTAInstanceCount = "getSTAInstanceCount";
	String getSTAInstanceBlobs = "getSTAInstanceBlobs";
	String hasSTAInstanceData = "hasSTAInstanceData";

	String getShiftByKey = "getShiftByKey";
	String getShiftByName = "getShiftByName";
	String getShifts = "getShifts";

	String getStorageUnitByKey = "getStorageUnitByKey";
	String getStorageUnitByName = "getStorageUnitByName";
	String getStorageUnits = "getStorageUnits";
	/**
	 * The one plural here with a By...Key suffix, and the suffix names the storage unit class
	 * group that follows.
	 */
	String getStorageUnitsByStorageUnitClassKey = "getStorageUnitsByStorageUnitClassKey";

	String getStorageUnitClassByKey = "getStorageUnitClassByKey";
	String getStorageUnitClassByName = "getStorageUnitClassByName";
	String getStorageUnitClasses = "getStorageUnitClasses";

	String getStorageUnitTotalSublotQuantity =  "getStorageUnitTotalSublotQuantity";
	
	String getStorageZoneByKey = "getStorageZoneByKey";
	String getStorageZoneByName = "getStorageZoneByName";
	String getStorageZones = "getStorageZones";

	String getWorkScheduleByKey = "getWorkScheduleByKey";
	String getWorkScheduleByName = "getWorkScheduleByName";
	String getWorkSchedules = "getWorkSchedules";

	/**
	 * The only two is names; by wording they pair with getDownstreamConnectables and
	 * getUpstreamConnectables under LO.
	 */
	String isDownstreamFrom = "isDownstreamFrom";
	String isUpstreamFrom = "isUpstreamFrom";

	String getApplicationLogItemByKey = "getApplicationLogItemByKey";
	String getApplicationLogItemByName = "getApplicationLogItemByName";
	String getApplicationLogItems = "getApplicationLogItems";
	
	String getInventoryContainerHistories = "getInventoryContainerHistories";
	String getSublotStorageHistories = "getSublotStorageHistories";
	/**
	 * No heading follows SC, so these names fall under it; state proxies have ByKey, ByName and
	 * plural forms, plus two getActiveStateProxyMember names.
	 */
	String getStateProxyByKey ="getStateProxyByKey";
	String getStateProxyByName = "getStateProxyByName";
	
	String getActiveStateProxyMember = "getActiveStateProxyMember";
	String getActiveStateProxyMembersOfStateProxy = "getActiveStateProxyMembersOfStateProxy";
	String getStateProxies ="getStateProxies";
	
	String getNamedPaths ="getNamedPaths";
	/**
	 * The only ByKeys names, for connections and ports, whose other forms sit under MW and LO;
	 * getNamedPathByKey keeps the singular ByKey form.
	 */
	String getConnectionsByKeys ="getConnectionsByKeys";
	String getPortsByKeys = "getPortsByKeys";
	String getNamedPathByKey = "getNamedPathByKey";
}
