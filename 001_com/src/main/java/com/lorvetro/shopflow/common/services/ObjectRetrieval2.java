/*
 * Declares the remote retrieval contract for the server's data objects, exposed both as an EJB
 * remote business interface and as a JAX-WS web service. Most entity types get a lookup by long
 * key, a lookup by String name, and an array query driven by a DFilter. Some types also get a
 * getCheckout key lookup, a count operation, a connectivity query over key and short type pairs,
 * or a history query. Every method declares MESServerException, and all but four take a trailing
 * DReadInfo; the exceptions are getVPHierarchy, getPortsByKeys, getConnectionsByKeys and
 * getOutgoingInventoryBatchRelations. As an interface it holds no state and imposes no call order
 * of its own.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DBatch;
import com.lorvetro.shopflow.common.dataobjects.DBlobData;
import com.lorvetro.shopflow.common.dataobjects.DCUDSupport;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DConnectable;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DControlRecipe;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DGlobalPropertyConfig;
import com.lorvetro.shopflow.common.dataobjects.DGraphInfo;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatch;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchRelation;
import com.lorvetro.shopflow.common.dataobjects.DInventoryContainerHistory;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.DLabel;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLabelHistory;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocaleVariant;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepOutput;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPath;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrder;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrderItem;
import com.lorvetro.shopflow.common.dataobjects.DProducedSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DReport;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DShift;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DStateProxy;
import com.lorvetro.shopflow.common.dataobjects.DStateProxyMember;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.dataobjects.DSublotStorageHistory;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DVersionedObject;
import com.lorvetro.shopflow.common.dataobjects.DVersioningViolation;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name = "ObjectRetrieval2", targetNamespace = "objectretrieval2.services.common.shopflow.lorvetro.com")
public interface ObjectRetrieval2
{
	// Begin Location Classes
	@WebMethod
	public DLocaleVariant getLocaleVariantByKey(long localeVariantKey, DReadInfo readInfo) throws MESServerException;

	/**
	 * Unlike most list operations here, the locale and locale-variant lists take no DFilter, so
	 * the only argument the caller can vary is readInfo.
	 */
	@WebMethod
	public DLocaleVariant[] getLocaleVariants(DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DLocale getLocaleByKey(long localeKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DLocale[] getLocales(DReadInfo readInfo) throws MESServerException;

	/**
	 * Sites follow the triple used by most entity types in this interface: this numeric-key
	 * lookup, a String-name lookup, and a DFilter array query, each returning the same DSite type.
	 */
	@WebMethod
	public DSite getSiteByKey(long siteKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DSite getSiteByName(String siteName, DReadInfo readInfo) throws MESServerException;

	/**
	 * Every filtered query in this interface takes its DFilter first and its DReadInfo last, with
	 * any extra argument between them, as in getProcessOrders. Web-service callers depend on that
	 * order because parameters are bound by position.
	 */
	@WebMethod
	public DSite[] getSites(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Work-center classes have the same key, name and filter shape as sites.
	 */
	@WebMethod
	public DWorkCenterClass getWorkCenterClassByKey(long workCenterClassKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DWorkCenterClass getWorkCenterClassByName(String workCenterClassName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DWorkCenterClass[] getWorkCenterClasses(DFilter filter, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DArea getAreaByKey(long areaKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DArea getAreaByName(String areaName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DArea[] getAreas(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End Location Classes

	// Begin Application Classes
	@WebMethod
	public DApplication getCheckoutApplicationByKey(long applicationKey, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * The getCheckout lookup above and this plain one have identical signatures and return types,
	 * so a caller chooses between them only by operation name. The same pairing recurs for label
	 * data definitions, label designs, data dictionary classes, activity sets, template and master
	 * recipes, add-ons, report designs and report data definitions.
	 */
	@WebMethod
	public DApplication getApplicationByKey(long applicationKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DApplication getApplicationByName(String applicationName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DApplication[] getApplications(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Application log items are addressable by key, by name and by filter like the other entity
	 * types in this section.
	 */
	@WebMethod
	public DApplicationLogItem getApplicationLogItemByKey(long applicationLogItemKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DApplicationLogItem getApplicationLogItemByName(String applicationLogItemName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DApplicationLogItem[] getApplicationLogItems(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Access privileges follow the same key, name and filter triple.
	 */
	@WebMethod
	public DAccessPrivilege getAccessPrivilegeByKey(long accessPrivilegeKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DAccessPrivilege getAccessPrivilegeByName(String accessPrivilegeName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DAccessPrivilege[] getAccessPrivileges(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End Application Classes

	// Begin Equipment Classes
	@WebMethod
	public DLabelVariable getLabelVariableByKey(long labelVariableKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DLabelVariable getLabelVariableByName(String labelVariableName, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Returns the filtered DLabelVariable array. The wire operation name is getLabelVariable
	 * exactly as written, so web-service clients must use that name to get the array.
	 */
	@WebMethod
	public DLabelVariable[] getLabelVariable(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Checkout key lookup for label data definitions; it has the same parameters as
	 * getLabelDataDefinitionByKey declared three methods below.
	 */
	@WebMethod
	public DLabelDataDefinition getCheckoutLabelDataDefinitionByKey(long labelDataDefinitionKey,
		DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DLabelDataDefinition getLabelDataDefinitionByName(String labelDataDefinitionName,
		DReadInfo readInfo) throws MESServerException;

	/**
	 * Filtered label data definition query, returning an array under a singular operation name in
	 * the same way as getLabelVariable.
	 */
	@WebMethod
	public DLabelDataDefinition[] getLabelDataDefinition(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Plain key lookup paired with the checkout form above; the two differ only in operation name.
	 */
	@WebMethod
	public DLabelDataDefinition getLabelDataDefinitionByKey(long labelDataDefinitionKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DLabelDesign getCheckoutLabelDesignByKey(long labelDesignKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DLabelDesign getLabelDesignByKey(long labelDesignKey, DReadInfo readInfo) throws MESServerException;

	/**
	 * Label designs are looked up by a name paired with a version string rather than by name
	 * alone. Both arguments are Strings, so passing ("2", "Pallet") instead of ("Pallet", "2")
	 * compiles and binds by position without any error.
	 */
	@WebMethod
	public DLabelDesign getLabelDesign(String labelDesignName, String labelDesignVersion, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DLabelDesign[] getLabelDesigns(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Equipment classes follow the key, name and filter triple.
	 */
	@WebMethod
	public DEquipmentClass getEquipmentClassByKey(long equipmentClassKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DEquipmentClass getEquipmentClassByName(String equipmentClassName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DEquipmentClass[] getEquipmentClasses(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End Equipment Classes

	// Begin Administration Classes
	@WebMethod
	public DTaskGroup getTaskGroupByKey(long taskGroupKey, DReadInfo readInfo) throws MESServerException;

	/**
	 * Task groups, tasks, shifts, work schedules and user groups in this section all follow the
	 * key, name and filter triple.
	 */
	@WebMethod
	public DTaskGroup getTaskGroupByName(String taskGroupName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DTaskGroup[] getTaskGroups(DFilter filter, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DTask getTaskByKey(long taskKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DTask getTaskByName(String taskName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DTask[] getTasks(DFilter filter, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DShift getShiftByKey(long shiftKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DShift getShiftByName(String shiftName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DShift[] getShifts(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Named paths have a key lookup and a filtered query only; this interface declares no by-name
	 * operation for them.
	 */
	@WebMethod
	public DNamedPath getNamedPathByKey(long namedPathKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DNamedPath[] getNamedPaths(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * A unit of measure can be reached by key here, by symbol through getUnitOfMeasureBySymbol,
	 * and in bulk either filtered through getUnitOfMeasures or unfiltered through
	 * getAllUnitOfMeasures.
	 */
	@WebMethod
	public DUnitOfMeasure getUnitOfMeasureByKey(long unitOfMeasureKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DUnitOfMeasure[] getUnitOfMeasures(DFilter filter, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DWorkSchedule getWorkScheduleByKey(long workScheduleKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DWorkSchedule getWorkScheduleByName(String workScheduleName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DWorkSchedule[] getWorkSchedules(DFilter filter, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DUserGroup getUserGroupByKey(long userGroupKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DUserGroup getUserGroupByName(String userGroupName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DUserGroup[] getUserGroups(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End Administration Classes

	// Begin Shared Classes
	@WebMethod
	public DStorageUnit getStorageUnitByKey(long storageUnitKey, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Storage units have the usual key and name lookups plus two list forms: a DFilter query and a
	 * query by storage unit class key.
	 */
	@WebMethod
	public DStorageUnit getStorageUnitByName(String storageUnitName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DStorageUnit[] getStorageUnits(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Selects storage units by a single long class key instead of a DFilter, so the caller needs
	 * the class key, not a filter, to list that class's units.
	 */
	@WebMethod
	public DStorageUnit[] getStorageUnitsByStorageUnitClassKey(long storageUnitClassKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DStorageUnitClass getStorageUnitClassByKey(long storageUnitClassKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DStorageUnitClass getStorageUnitClassByName(String storageUnitClassName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DStorageUnitClass[] getStorageUnitClasses(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Returns one DMeasuredValue for a single storage unit key rather than any sublot objects, so
	 * no sublot list reaches the caller.
	 */
	@WebMethod
	public DMeasuredValue getStorageUnitTotalSublotQuantity(long storageUnitKey, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Storage zones follow the key, name and filter triple.
	 */
	@WebMethod
	public DStorageZone getStorageZoneByKey(long storageZoneKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DStorageZone getStorageZoneByName(String storageZoneName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DStorageZone[] getStorageZones(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Data dictionary classes have key, name and filter reads; their checkout form is declared
	 * separately after the filtered query.
	 */
	@WebMethod
	public DDataDictionaryClass getDataDictionaryClassByKey(long dataDictionaryClassKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DDataDictionaryClass getDataDictionaryClassByName(String dataDictionaryClassName,
		DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DDataDictionaryClass[] getDataDictionaryClasses(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Checkout counterpart of getDataDictionaryClassByKey with the same parameters and return
	 * type.
	 */
	@WebMethod
	public DDataDictionaryClass getCheckoutDataDictionaryClassByKey(long dataDictionaryClassKey,
		DReadInfo readInfo) throws MESServerException;

	/**
	 * Flexible state models follow the key, name and filter triple and have no checkout form.
	 */
	@WebMethod
	public DFlexibleStateModel getFlexibleStateModelByKey(long flexibleStateModelKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DFlexibleStateModel getFlexibleStateModelByName(String flexibleStateModelName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DFlexibleStateModel[] getFlexibleStateModels(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Checkout key lookup for activity sets; its signature matches getActivitySetByKey directly
	 * below.
	 */
	@WebMethod
	public DActivitySet getCheckoutActivitySetByKey(long activitySetKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DActivitySet getActivitySetByKey(long activitySetKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DActivitySet getActivitySetByName(String activitySetName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DActivitySet[] getActivitySets(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Semantic properties and semantic property sets each have key, name and filter reads
	 * returning their own types.
	 */
	@WebMethod
	public DSemanticProperty getSemanticPropertyByKey(long semanticPropertyKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DSemanticProperty getSemanticPropertyByName(String semanticPropertyName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DSemanticProperty[] getSemanticProperties(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Returns a DSemanticPropertySet; the key it takes is a plain long like the one for a single
	 * semantic property, so the two lookups are told apart only by operation name.
	 */
	@WebMethod
	public DSemanticPropertySet getSemanticPropertySetByKey(long semanticPropertyKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DSemanticPropertySet getSemanticPropertySetByName(String semanticPropertyName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DSemanticPropertySet[] getSemanticPropertySets(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Runtime activity sets return DRuntimeActivitySet, a different type from DActivitySet,
	 * although the arguments have the same kinds. No checkout form is declared for the runtime
	 * type.
	 */
	@WebMethod
	public DRuntimeActivitySet getRuntimeActivitySetByKey(long activitySetKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DRuntimeActivitySet getRuntimeActivitySetByName(String activitySetName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DRuntimeActivitySet[] getRuntimeActivitySets(DFilter filter, DReadInfo readInfo)
		throws MESServerException;
	// End Shared Classes

	// Begin Material Classes
	@WebMethod
	public DCarrierClass getCarrierClassByKey(long carrierClassKey, DReadInfo readInfo) throws MESServerException;

	/**
	 * Carrier classes and part classes in this section follow the key, name and filter triple.
	 */
	@WebMethod
	public DCarrierClass getCarrierClassByName(String carrierClassName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DCarrierClass[] getCarrierClasses(DFilter filter, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DPartClass getPartClassByKey(long partClassKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DPartClass getPartClassByName(String partClassName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DPartClass[] getPartClasses(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End Material Classes

	// Begin Connection Service Classes
	@WebMethod
	public DConnection[] getConnectionsForOwner(long ownerKey, short ownerType, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Connections can be read per owner through the key and short type pair above, by filter here,
	 * or by explicit keys through getConnectionsByKeys near the end of the interface.
	 */
	@WebMethod
	public DConnection[] getConnections(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * The parent is given as a long key plus a short type code, the same key and type pairing used
	 * by the owner-based connection, port, graph, connectable and state-proxy-member queries.
	 */
	@WebMethod
	public DParameter[] getParametersForParent(long parentKey, short parentType, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DParameter[] getParameters(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End Connection Service Classes

	// Begin Path classes
	// Begin Recipe Methods
	@WebMethod
	public DTemplateRecipe getCheckoutTemplateRecipeByKey(long templateRecipeKey, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Template recipes have checkout, plain key, name and filter reads.
	 */
	@WebMethod
	public DTemplateRecipe getTemplateRecipeByKey(long templateRecipeKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DTemplateRecipe getTemplateRecipeByName(String templateRecipeName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DTemplateRecipe[] getTemplateRecipes(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Control recipes have key, name and filter reads but, unlike template and master recipes, no
	 * checkout form.
	 */
	@WebMethod
	public DControlRecipe getControlRecipeByKey(long controlRecipeKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DControlRecipe getControlRecipeByName(String controlRecipeName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DControlRecipe[] getControlRecipes(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Checkout key lookup for master recipes; its signature matches getMasterRecipeByKey directly
	 * below.
	 */
	@WebMethod
	public DMasterRecipe getCheckoutMasterRecipeByKey(long masterRecipeKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DMasterRecipe getMasterRecipeByKey(long masterRecipeKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DMasterRecipe getMasterRecipeByName(String masterRecipeName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DMasterRecipe[] getMasterRecipes(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End Recipe Methods

	// Begin Process Order Methods
	@WebMethod
	public DProcessOrder getProcessOrderByKey(long processOrderKey, short processOrderType, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * The key lookup, this name lookup and the filtered getProcessOrders all take a short
	 * processOrderType next to the key, name or filter. A name is therefore resolved together with
	 * a type code rather than on its own.
	 */
	@WebMethod
	public DProcessOrder getProcessOrderByName(String processOrderName, short processOrderType,
		DReadInfo readInfo) throws MESServerException;

	/**
	 * Returns only a primitive long count for a filter. Unlike getProcessOrders, it takes no
	 * processOrderType argument.
	 */
	@WebMethod
	public long getProcessOrderCount(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Process order items come back as their own DProcessOrderItem type from a DFilter query, with
	 * no type code.
	 */
	@WebMethod
	public DProcessOrderItem[] getProcessOrderItems(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * The processOrderType sits between filter and readInfo, so the positional order for
	 * web-service callers is filter, type, readInfo.
	 */
	@WebMethod
	public DProcessOrder[] getProcessOrders(DFilter filter, short processOrderType, DReadInfo readInfo)
		throws MESServerException;
	// End Process Order Methods

	// Begin Order Step Methods
	@WebMethod
	public DOrderStep getOrderStepByKey(long orderStepKey, DReadInfo readInfo) throws MESServerException;

	/**
	 * Order steps follow the key, name and filter triple.
	 */
	@WebMethod
	public DOrderStep getOrderStepByName(String orderStepName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DOrderStep[] getOrderSteps(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End Order Step Methods

	// Begin Process BOM Methods
	@WebMethod
	public DProcessBom getProcessBomByKey(long processBomKey, DReadInfo readInfo) throws MESServerException;

	/**
	 * The only name-based process BOM lookup; it takes the name alone, with no version argument,
	 * and returns one DProcessBom.
	 */
	@WebMethod
	public DProcessBom getCurrentProcessBom(String processBomName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DProcessBom[] getProcessBoms(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End Process BOM Methods

	// Begin Process BOM Runtime Methods
	@WebMethod
	public DRuntimeProductionPlan[] getBomItemProductionPlans(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Consumption plans are queried by filter in the same way as production plans above, each
	 * returning its own runtime plan type.
	 */
	@WebMethod
	public DRuntimeConsumptionPlan[] getBomItemConsumptionPlans(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Pairs an order step key with a batch key, while the consumption-plan counterpart below pairs
	 * it with an inventory batch key. All are plain longs, so passing the wrong kind of key
	 * compiles and binds without error.
	 */
	@WebMethod
	public DRuntimeBomItem[] getBomItemsWithProductionPlans(long orderStepKey, long batchKey, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Counterpart of getBomItemsWithProductionPlans. Both return DRuntimeBomItem arrays, so the
	 * caller tells them apart only by which plans the items were requested with.
	 */
	@WebMethod
	public DRuntimeBomItem[] getBomItemsWithConsumptionPlans(long orderStepKey, long inventoryBatchKey,
		DReadInfo readInfo) throws MESServerException;
	// End Process BOM Runtime Methods

	// Begin Batch Methods
	@WebMethod
	public DBatch getBatchByKey(long batchKey, DReadInfo readInfo) throws MESServerException;

	/**
	 * Batches follow the key, name and filter triple.
	 */
	@WebMethod
	public DBatch getBatchByName(String batchName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DBatch[] getBatches(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End Batch Methods

	// Begin InventoryBatch Methods
	@WebMethod
	public DInventoryBatch getInventoryBatchByKey(long btachKey, DReadInfo readInfo) throws MESServerException;

	/**
	 * Inventory batches are a separate type from batches, with their own key, name and filter
	 * reads.
	 */
	@WebMethod
	public DInventoryBatch getInventoryBatchByName(String batchName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DInventoryBatch[] getInventoryBatches(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End InventoryBatch Methods

	// Begin Sublot Methods
	@WebMethod
	public DSublot getSublotByKey(long sublotKey, DReadInfo readInfo) throws MESServerException;

	/**
	 * A sublot name is resolved together with a storage unit name, passed as two Strings in that
	 * order. Swapping them still compiles and binds by position.
	 */
	@WebMethod
	public DSublot getSublotByName(String sublotName, String storageUnitName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DSublot[] getSublots(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End Sublot Methods

	// Begin Output Lot Methods
	@WebMethod
	public DLot getOutputLotParentLot(long outputLotKey, short outputLotType, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Shares its parameters (output lot key and short type) and its DLot return type with
	 * getOutputLotParentLot above, differing only by operation name.
	 */
	@WebMethod
	public DLot getOutputLotSourceLot(long outputLotKey, short outputLotType, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Unlike the two lot lookups above, this one takes only the output lot key and no type code,
	 * and returns a single DRuntimeBomItem.
	 */
	@WebMethod
	public DRuntimeBomItem getOutputLotBomItem(long outputLotKey, DReadInfo readInfo) throws MESServerException;
	// End Output Lot Methods

	// Begin Produced Sublot Methods
	@WebMethod
	public DOrderStepInput[] getOrderStepInputs(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Order step inputs, order step outputs and produced sublot infos are each filtered queries
	 * returning their own types.
	 */
	@WebMethod
	public DOrderStepOutput[] getOrderStepOutputs(DFilter filter, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DProducedSublotInfo[] getProducedSublotInfos(DFilter filter, DReadInfo readInfo)
		throws MESServerException;
	// End Produced Sublot Methods
	// End Path classes

	@WebMethod
	public DPort[] getPorts(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Looked up by a short type code alone, with no key or name.
	 */
	@WebMethod
	public DCUDSupport getCUDSupportByType(short cudType, DReadInfo readInfo) throws MESServerException;

	/**
	 * Labels and label histories each have a key lookup and a filtered query but no name lookup.
	 */
	@WebMethod
	public DLabel getLabelByKey(long labelKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DLabel[] getLabels(DFilter filter, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DLabelHistory getLabelHistoryByKey(long labelHistoryKey, DReadInfo readInfo) throws MESServerException;

	/**
	 * Filtered label history query, returning an array under a singular operation name.
	 */
	@WebMethod
	public DLabelHistory[] getLabelHistory(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Add-ons have checkout, plain key, name and filter reads in the same arrangement as
	 * applications.
	 */
	@WebMethod
	public DAddOn getCheckoutAddOnByKey(long addOnKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DAddOn getAddOnByKey(long addOnKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DAddOn getAddOnByName(String addOnName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DAddOn[] getAddOns(DFilter filter, DReadInfo readInfo) throws MESServerException;
	
	/**
	 * Reports have only a key lookup and a filtered query.
	 */
	@WebMethod
	public DReport getReportByKey(long reportKey,DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DReport[] getReports(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * Checkout report design lookup, declared ahead of its plain counterpart getReportDesignByKey,
	 * which has the same parameters.
	 */
	@WebMethod
	public DReportDesign getCheckoutReportDesignByKey(long reportDesignKey,DReadInfo readInfo) throws MESServerException;

	// Begin Report Classes
	@WebMethod
	public DReportDataDefinition getReportDataDefinitionByKey(long reportDataDefinitionKey, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Report data definitions are looked up by name plus version, both Strings, in the same way as
	 * label and report designs, so argument order is the only thing that keeps the two apart.
	 */
	@WebMethod
	public DReportDataDefinition getReportDataDefinition(String reportDataDefinitionName,
		String reportDataDefinitionVersion, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DReportDataDefinition[] getReportDataDefinitions(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Checkout counterpart of getReportDataDefinitionByKey with identical parameters.
	 */
	@WebMethod
	public DReportDataDefinition getCheckoutReportDataDefinitionByKey(long reportDataDefinitionKey,
		DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DReportDesign getReportDesignByKey(long reportDesignKey, DReadInfo readInfo) throws MESServerException;

	/**
	 * Name plus version lookup for report designs, with the same positional caution as
	 * getReportDataDefinition.
	 */
	@WebMethod
	public DReportDesign getReportDesign(String reportDesignName, String reportDesignVersion, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DReportDesign[] getReportDesigns(DFilter filter, DReadInfo readInfo) throws MESServerException;
	// End Report Classes

	@WebMethod
	public DUnitOfMeasure[] getAllUnitOfMeasures(DReadInfo readInfo) throws MESServerException;

	/**
	 * Looks up a single unit of measure by a String symbol.
	 */
	@WebMethod
	public DUnitOfMeasure getUnitOfMeasureBySymbol(String unitOfMeasureName, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Unfiltered bulk read of all unit conversions, taking only readInfo, in the same way as
	 * getAllUnitOfMeasures.
	 */
	@WebMethod
	public DUoMConversion[] getAllUoMConversions(DReadInfo readInfo) throws MESServerException;

	/**
	 * Returns a single DUoMConversion for a source-unit symbol. The full set is available
	 * unfiltered from getAllUoMConversions or filtered from getUoMConversions.
	 */
	@WebMethod
	public DUoMConversion getUoMConversionBySourceSymbol(String symbol, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DUoMConversion getUoMConversionByKey(long modelKey, DReadInfo readInfo)
			throws MESServerException;

	@WebMethod
	public DUoMConversion[] getUoMConversions(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * The downstream and upstream queries have identical signatures (owner key, short tag,
	 * readInfo) and return DConnectable arrays, so direction is chosen only by operation name.
	 */
	@WebMethod
	public DConnectable[] getDownstreamConnectables(long ownerKey, short ownerTag, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DConnectable[] getUpstreamConnectables(long ownerKey, short ownerTag, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Each endpoint is a key and type pair, passed as long, short, long, short. For example,
	 * isDownstreamFrom(5, a, 9, b) and isDownstreamFrom(9, b, 5, a) are different questions, and
	 * because both pairs share Java and XML types a swap is caught neither at compile time nor by
	 * the web-service binding.
	 */
	@WebMethod
	public boolean isDownstreamFrom(long fromKey, short fromType, long toKey, short toType, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Mirror of isDownstreamFrom with the same four-part argument order and the same positional
	 * risk.
	 */
	@WebMethod
	public boolean isUpstreamFrom(long fromKey, short fromType, long toKey, short toType, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Owner-based port lookup using the same key and short tag pairing as the connectable queries;
	 * getPorts takes a filter and getPortsByKeys takes explicit keys.
	 */
	@WebMethod
	public DPort[] getPortsForOwner(long ownerKey, short ownerTypeTag, DReadInfo readInfo) throws MESServerException;

	/**
	 * The two endpoint pairs are followed by a report data definition key, so three long arguments
	 * appear in the order fromKey, toKey, reportDataDefinitionKey, with the type codes between
	 * them.
	 */
	@WebMethod
	public DPath[] getPaths(long fromKey, short fromType, long toKey, short toType, long reportDataDefinitionKey, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Same arguments as getPaths preceded by a boolean isActive. Every later argument therefore
	 * sits one position further along, which matters to web-service callers that bind by position.
	 */
	@WebMethod
	public DPath[] getPathsByStatus(boolean isActive, long fromKey, short fromType, long toKey, short toType, long reportDataDefinitionKey, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Graph information is read per owner through the key and short type pair and returned as an
	 * array.
	 */
	@WebMethod
	public DGraphInfo[] getGraphInfoForOwner(long ownerKey, short ownerType, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Version configurations are read by key, by name and by filter.
	 */
	@WebMethod
	public DVPVersionConfiguration getVPVersionConfigurationByKey(long templateKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DVPVersionConfiguration getVPVersionConfigurationByName(String graphSetName, DReadInfo read)
		throws MESServerException;

	@WebMethod
	public DVPVersionConfiguration[] getVPVersionConfigurations(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Takes only a root key and short root type and returns a single DVersionedObject. It is one
	 * of the four operations without a DReadInfo argument, so the caller has no read options to
	 * pass.
	 */
	@WebMethod
	public DVersionedObject getVPHierarchy(long rootKey, short rootType) throws MESServerException;

	/**
	 * Object state histories are available only through a filtered query.
	 */
	@WebMethod
	public DObjectStateHistory[] getObjectStateHistories(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Takes an array of property names instead of a DFilter and returns an array of
	 * DGlobalPropertyConfig.
	 */
	@WebMethod
	public DGlobalPropertyConfig[] getApplicationProperties(String[] propertyNames, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * Takes no selection arguments at all, only readInfo, and returns an array of
	 * DVersioningViolation.
	 */
	@WebMethod
	public DVersioningViolation[] getVersioningReport(DReadInfo readInfo) throws MESServerException;

	/**
	 * FSM configurations follow the key, name and filter triple.
	 */
	@WebMethod
	public DFSMConfiguration getFSMConfigurationByKey(long fsmConfigurationKey, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DFSMConfiguration getFSMConfigurationByName(String fsmConfigurationName, DReadInfo readInfo)
		throws MESServerException;

	@WebMethod
	public DFSMConfiguration[] getFSMConfigurations(DFilter filter, DReadInfo readInfo)
		throws MESServerException;

	/**
	 * LD templates and LD tag set definitions each follow the key, name and filter triple.
	 */
	@WebMethod
	public DLDTemplate getLDTemplateByKey(long ldTemplateKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DLDTemplate getLDTemplateByName(String ldTemplateName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DLDTemplate[] getLDTemplates(DFilter filter, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DLDTagSetDefinition getLDTagSetDefinitionByKey(long ldTagSetDefinitionKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DLDTagSetDefinition getLDTagSetDefinitionByName(String ldTagSetDefinitionName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DLDTagSetDefinition[] getLDTagSetDefinitions(DFilter filter, DReadInfo readInfo) throws MESServerException;

	/**
	 * STA instances have a filtered query and the count operation below, but no key or name
	 * lookup.
	 */
	@WebMethod
	public DSTAInstance[] getSTAInstances(DFilter filter, DReadInfo readInfo) throws MESServerException;
	
	/**
	 * Count counterpart of getSTAInstances; it takes the same DFilter and DReadInfo types and
	 * returns a primitive long, like getProcessOrderCount.
	 */
	@WebMethod
	public long getSTAInstanceCount(DFilter filter,DReadInfo readInfo) throws MESServerException;

	/**
	 * Takes several instance keys at once as a long array, then a short compressionType and a
	 * boolean removeRows, with readInfo last, and returns DBlobData entries.
	 */
	@WebMethod
	public DBlobData[] getSTAInstanceBlobs(long[] instanceKeys, short compressionType, boolean removeRows, DReadInfo readInfo) throws MESServerException;

	/**
	 * Answers for a single instance name with a boolean rather than returning any instance
	 * objects.
	 */
	@WebMethod
	public boolean hasSTAInstanceData(String staInstanceName, DReadInfo readInfo) throws MESServerException;

	/**
	 * State proxies follow the key, name and filter triple.
	 */
	@WebMethod
	public DStateProxy getStateProxyByKey(long stateProxyKey, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DStateProxy getStateProxyByName(String stateProxyName, DReadInfo readInfo) throws MESServerException;

	@WebMethod
	public DStateProxy[] getStateProxies(DFilter filter, DReadInfo readInfo) throws MESServerException;
	
	/**
	 * Finds a member by the key and short type of the member object, not by proxy, and returns a
	 * single DStateProxyMember.
	 */
	@WebMethod
	public DStateProxyMember getActiveStateProxyMember(long objectKey, short objectType, DReadInfo readInfo) throws MESServerException;

	/**
	 * Goes the other way from getActiveStateProxyMember: from one state proxy key to all of its
	 * active members, as an array.
	 */
	@WebMethod
	public DStateProxyMember[] getActiveStateProxyMembersOfStateProxy(long stateProxyKey, DReadInfo readInfo) throws MESServerException;
	
	/**
	 * Batch lookup by an array of port keys. Like getConnectionsByKeys below, it takes no
	 * DReadInfo.
	 */
	@WebMethod
	public DPort[] getPortsByKeys(long[] portKeys) throws MESServerException;
	
	/**
	 * Batch lookup by an array of connection keys, also without a DReadInfo argument.
	 */
	@WebMethod
	public DConnection[] getConnectionsByKeys(long[] connectionKeys) throws MESServerException;
	
	/**
	 * This method retrieves the inventory container histories for the sublot, storage unit or inventory batch with
	 * the given filter parameters.
	 * 
	 * @param filter 
	 * @param readInfo
	 * @return an array of inventory container histories
	 * @throws MESServerException
	 */
	@WebMethod
	public DInventoryContainerHistory[] getInventoryContainerHistories(DFilter filter, DReadInfo readInfo) throws MESServerException;
	
	/**
	 * This method return the sublot storage history.
	 * 
	 * @param filter
	 * @param readInfo
	 * @return
	 * @throws MESServerException
	 */
	@WebMethod
	public DSublotStorageHistory[] getSublotStorageHistories(DFilter filter, DReadInfo readInfo) throws MESServerException;
	
	/**
	 * Takes a single sublot key plus readInfo and returns an array of DInventoryBatchRelation.
	 */
	@WebMethod
	public DInventoryBatchRelation[] getInProgressInventoryBatchRelations(long sublotKey, DReadInfo readInfo) throws MESServerException;
	
	/**
	 * Takes a sublot key plus start and end DTimestamp values and, unlike the in-progress
	 * counterpart above, no DReadInfo. The two timestamps share a type, so swapping startAt and
	 * endAt compiles and binds by position.
	 */
	@WebMethod
	public DInventoryBatchRelation[] getOutgoingInventoryBatchRelations(long sublotKey, DTimestamp startAt, DTimestamp endAt) throws MESServerException;
}
