/*
 * Holds, for one site, a separate ClientCache for each kind of client object, plus a map of extra
 * caches keyed by a long key. Each cache field stays null until its getter first runs, and that
 * getter creates the cache and fixes its settings once (for some, a maximum size of 500; for
 * others, setCacheEnabled(false)). getObjectCache turns a client Class into the matching getter
 * call, so callers can reach a cache without knowing which field backs it. clearAllCaches empties
 * every cache created so far and the keyed caches, but keeps the instances, so later calls return
 * the same objects with their settings unchanged.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.Checklist;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.DsPersistentObject;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.InventoryBatch;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LabelHistory;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.LogItem;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.manager.ClientCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SiteCache
{
	/**
	 * Set only by the constructor and read back through getSiteNumber; no other method in this
	 * class reads it, so it only labels which site this set of caches belongs to.
	 */
	private int siteNumber;

	/**
	 * Null until getATFactoryCache or getATFactoryMap first runs; after that it maps a boxed long
	 * key to its own ClientCache, and entries are only ever added here, never removed.
	 */
	private Map<Long, ClientCache> atFactoryMap;

	/**
	 * Each ClientCache field below starts as null and is filled by its own getter on first use;
	 * clearCache and clearAllCaches test for null, so emptying the caches never forces one into
	 * existence.
	 */
	private ClientCache accessPrivilegeCache;
	private ClientCache accountCache;
	private ClientCache activitySetCache;
	private ClientCache addOnCache;
	private ClientCache applicationCache;
	private ClientCache areaCache;

	private ClientCache atDefinitionCache;
	private ClientCache batchCache;
	private ClientCache bomCache;
	private ClientCache boxCache;

	private ClientCache carrierCache;
	private ClientCache carrierClassCache;
	private ClientCache checklistCache;
	private ClientCache connectionCache;
	private ClientCache controlRecipeCache;
	/**
	 * Reached only through getProcessStepControlRecipeCache; getObjectCache has no class that
	 * returns this cache, though clearAllCaches still empties it.
	 */
	private ClientCache processStepControlRecipeCache;

	private ClientCache dataDictionaryCache;
	private ClientCache dataDictionaryClassCache;
	/**
	 * Returned by getDCSDefinitionCache, which getObjectCache calls for DataCollectionSet.class.
	 */
	private ClientCache dcsDefinitionCache;

	/**
	 * Holds the cache that getSiteCache returns and that getObjectCache picks for Site.class; it
	 * is one of the per-type caches, not a reference to this SiteCache object.
	 */
	private ClientCache siteCache;

	private ClientCache equipmentCache;
	private ClientCache equipmentClassCache;
	private ClientCache eventSheetCache;

	/**
	 * Backs getNamedFilterCache, which getObjectCache uses for NamedFilter.class.
	 */
	private ClientCache filterCache;
	private ClientCache flexibleStateModelCache;
	private ClientCache formCache;
	private ClientCache fsmConfigurationCache;

	private ClientCache hierarchyCache;
	private ClientCache imageCache;
	private ClientCache inventoryBatchCache;

	private ClientCache labelCache;
	/**
	 * Despite lacking the Cache suffix, this is a ClientCache like the rest, created and returned
	 * by getLabelDataDefinitionCache.
	 */
	private ClientCache labelDataDefinition;
	private ClientCache labelDesignCache;
	private ClientCache labelHistoryCache;
	/**
	 * Backs getLibraryHolderCache, which caps its size at 500 when it first creates it.
	 */
	private ClientCache libraHolderCache;
	private ClientCache listCache;
	private ClientCache localeCache;
	private ClientCache locationCache;
	private ClientCache lotCache;

	private ClientCache masterRecipeCache;
	private ClientCache namedPathCache;
	private ClientCache messagesCache;

	private ClientCache operationCache;
	private ClientCache orderCache;
	private ClientCache orderStepCache;
	/**
	 * Like processStepControlRecipeCache, this is reached through its own getter only, not through
	 * getObjectCache, and is created with setCacheEnabled(false).
	 */
	private ClientCache processStepCache;

	private ClientCache palletCache;
	private ClientCache partCache;
	private ClientCache partClassCache;
	private ClientCache persistentObjectCache;
	private ClientCache portCache;
	private ClientCache processBomCache;
	private ClientCache processOrderCache;

	private ClientCache productionLineCache;
	private ClientCache productionQueueCache;

	private ClientCache reportCache;
	private ClientCache reportDataDefinitionCache;
	private ClientCache reportDesignCache;
	private ClientCache resourceConditionCache;
	private ClientCache resourceRouteCache;
	private ClientCache routeCache;

	private ClientCache semanticPropertyCache;
	private ClientCache semanticPropertySetCache;

	private ClientCache staDefinitionCache;
	private ClientCache staInstanceCache;
	private ClientCache stationCache;
	private ClientCache storageUnitCache;
	private ClientCache storageUnitClassCache;
	private ClientCache storageZoneCache;
	private ClientCache sublotCache;
	private ClientCache subroutineCache;

	private ClientCache testDefinitionCache;

	private ClientCache udaDefinitionCache;
	private ClientCache unitCache;
	private ClientCache unitOfMeasureCache;
	private ClientCache uoMConversionCache;
	private ClientCache userCache;
	private ClientCache userGroupCache;

	private ClientCache vpVersionConfigurationCache;

	private ClientCache workCenterCache;
	private ClientCache workCenterClassCache;
	private ClientCache workFlowCache;
	private ClientCache workInstructionCache;

	private ClientCache activitySetTaskCache;
	private ClientCache editorTaskCache;
	private ClientCache formTaskCache;
	private ClientCache taskGroupCache;
	private ClientCache ldTemplateCache;
	private ClientCache ldTagSetDefinitionCache;
	private ClientCache shiftCache;
	private ClientCache workScheduleCache;
	private ClientCache logItemCache;
	private ClientCache templateRecipeCache;
	/**
	 * Returned by getApplicationLogItemCache only; getObjectCache maps LogItem.class to
	 * logItemCache, not to this field.
	 */
	private ClientCache applicationLogItemCache;

	/**
	 * Creates no caches; every ClientCache is built lazily by the getters, so a new SiteCache
	 * holds nothing but its site number.
	 */
	public SiteCache(int siteNumber)
	{
		this.siteNumber = siteNumber;
	}

	/**
	 * Empties each keyed cache but leaves the map entries and ClientCache instances in place, so
	 * getATFactoryCache returns the same objects after a clear.
	 */
	public void clearATRowCache()
	{
		// The map is created lazily, so before any keyed cache has been asked for there is nothing
		// to clear and no map is built here.
		if(atFactoryMap != null)
		{
			// Calls clear on each ClientCache value; the map itself is only read here, so
			// iterating its values view while clearing their contents does not change the map.
			Iterator<ClientCache> iter = atFactoryMap.values().iterator();
			while (iter.hasNext())
				iter.next().clear();
		}
	}


	/**
	 * Clears each cache field through clearCache, so ones never created are skipped, and calls
	 * clearATRowCache for the keyed caches. No field is set back to null, so settings applied at
	 * creation, such as the size cap of 500 or setCacheEnabled(false), stay on the same instances
	 * afterwards. The order of the calls has no effect on the result, since no cache here depends
	 * on another.
	 */
	public void clearAllCaches()
	{
		clearCache(accessPrivilegeCache);
		clearCache(activitySetCache);
		clearCache(accountCache);
		clearCache(applicationCache);
		clearCache(areaCache);
		clearCache(addOnCache);
		clearCache(libraHolderCache);
		// Keyed caches live in atFactoryMap rather than in a field, so they need this separate
		// pass; the atDefinitionCache field is cleared on the next line.
		clearATRowCache();
		clearCache(atDefinitionCache);
		clearCache(bomCache);
		clearCache(boxCache);
		clearCache(carrierCache);
		clearCache(carrierClassCache);
		clearCache(checklistCache);
		clearCache(connectionCache);
		clearCache(dataDictionaryCache);
		clearCache(dataDictionaryClassCache);
		clearCache(dcsDefinitionCache);
		clearCache(siteCache);
		clearCache(equipmentCache);
		clearCache(equipmentClassCache);
		clearCache(batchCache);
		clearCache(eventSheetCache);
		clearCache(filterCache);
		clearCache(formCache);
		clearCache(flexibleStateModelCache);
		clearCache(semanticPropertyCache);
		clearCache(semanticPropertySetCache);
		clearCache(fsmConfigurationCache);
		clearCache(hierarchyCache);
		clearCache(imageCache);
		clearCache(inventoryBatchCache);
		clearCache(subroutineCache);
		clearCache(labelCache);
		clearCache(labelDataDefinition);
		clearCache(labelDesignCache);
		clearCache(labelHistoryCache);
		clearCache(listCache);
		clearCache(localeCache);
		clearCache(locationCache);
		clearCache(lotCache);
		clearCache(masterRecipeCache);
		clearCache(namedPathCache);
		clearCache(messagesCache);
		clearCache(operationCache);
		clearCache(orderCache);
		clearCache(palletCache);
		clearCache(partCache);
		clearCache(partClassCache);
		clearCache(persistentObjectCache);
		clearCache(portCache);
		clearCache(processBomCache);
		clearCache(productionLineCache);
		clearCache(productionQueueCache);
		clearCache(reportDataDefinitionCache);
		clearCache(reportDesignCache);
		clearCache(reportCache);
		clearCache(resourceConditionCache);
		clearCache(resourceRouteCache);
		clearCache(routeCache);
		clearCache(staDefinitionCache);
		clearCache(staInstanceCache);
		clearCache(stationCache);
		clearCache(storageUnitCache);
		clearCache(storageUnitClassCache);
		clearCache(storageZoneCache);
		clearCache(sublotCache);
		clearCache(testDefinitionCache);
		clearCache(udaDefinitionCache);
		clearCache(unitCache);
		clearCache(userCache);
		clearCache(userGroupCache);
		clearCache(workCenterCache);
		clearCache(workCenterClassCache);
		clearCache(workFlowCache);
		clearCache(workInstructionCache);
		clearCache(unitOfMeasureCache);
		clearCache(uoMConversionCache);
		clearCache(processOrderCache);
		clearCache(controlRecipeCache);
		clearCache(processStepControlRecipeCache);
		clearCache(orderStepCache);
		clearCache(processStepCache);
		clearCache(vpVersionConfigurationCache);
		clearCache(activitySetTaskCache);
		clearCache(editorTaskCache);
		clearCache(formTaskCache);
		clearCache(taskGroupCache);
		clearCache(ldTemplateCache);
		clearCache(ldTagSetDefinitionCache);
		clearCache(shiftCache);
		clearCache(workScheduleCache);
		clearCache(logItemCache);
		clearCache(templateRecipeCache);
		clearCache(applicationLogItemCache);
	}

	/**
	 * The null test is needed because fields stay null until their getter runs; calling clear on
	 * one that was never created would throw NullPointerException. Being protected, a subclass can
	 * reuse it for caches of its own.
	 */
	protected void clearCache(ClientCache cache)
	{
		if(cache != null)
			cache.clear();
	}


	/**
	 * Returns the cache for an exact class by testing type against each class literal with ==, in
	 * turn, and calling the matching getter, which creates the cache on first use. Because the
	 * test is identity, a subclass of a listed class matches nothing and ends in the exception at
	 * the bottom. Two pairs share a cache: ATRow with ATDefinition, and ChecklistDefinition with
	 * Checklist. Some caches, such as the process-step and application-log-item ones, have no
	 * class here and are reached only through their own getters.
	 */
	public final ClientCache getObjectCache(Class type)
	{
		// Class objects are unique per class within one class loader, so == is enough to match a
		// literal; a null type fails each test and falls through to the exception.
		if (type == AccessPrivilege.class)
			return getAccessPrivilegeCache();
		if (type == Account.class)
			return getAccountCache();
		if (type == ActivitySet.class)
			return getActivitySetCache();
		if (type == Application.class)
			return getApplicationCache();
		if (type == Area.class)
			return getAreaCache();
		if (type == AddOn.class)
			return getAddOnCache();
		if (type == ATDefinition.class)
			return getATDefinitionCache();
		// ATRow gets the same cache as ATDefinition, not one of the keyed caches from
		// getATFactoryCache; so objects of both classes looked up this way land in one
		// ClientCache.
		if (type == ATRow.class)
			return getATDefinitionCache();
		if (type == BillOfMaterials.class)
			return getBomCache();
		if (type == Box.class)
			return getBoxCache();
		if (type == Carrier.class)
			return getCarrierCache();
		if (type == CarrierClass.class)
			return getCarrierClassCache();
		if (type == Checklist.class)
			return getChecklistCache();
		// ChecklistDefinition shares the checklist cache with Checklist, so both classes use one
		// ClientCache.
		if (type == ChecklistDefinition.class)
			return getChecklistCache();
		if (type == Connection.class)
			return getConnectionCache();
		if (type == DataDictionary.class)
			return getDataDictionaryCache();
		if (type == DataDictionaryClass.class)
			return getDataDictionaryClassCache();
		// DataCollectionSet maps to the cache the code calls the DCS definition cache.
		if (type == DataCollectionSet.class)
			return getDCSDefinitionCache();
		if (type == Site.class)
		   return getSiteCache();
		if (type == Equipment.class)
			return getEquipmentCache();
		if (type == EquipmentClass.class)
			return getEquipmentClassCache();
		if (type == Batch.class)
			return getBatchCache();
		if (type == InventoryBatch.class)
			return getInventoryBatchCache();
		if (type == EventSheetHolder.class)
			return getEventSheetCache();
		// DeAnzaForm is the class that selects the form cache, which is capped at a maximum size
		// of 500 when first created.
		if (type == DeAnzaForm.class)
			return getFormCache();
		if (type == Hierarchy.class)
			return getHierarchyCache();
		if (type == DsImage.class)
			return getImageCache();
		if (type == Subroutine.class)
			return getSubroutineCache();
		if (type == Label.class)
			return getLabelCache();
		if (type == LabelDataDefinition.class)
			return getLabelDataDefinitionCache();
		if (type == LabelDesign.class)
			return getLabelDesignCache();
		if (type == LabelHistory.class)
			return getLabelHistoryCache();
		if (type == LibraryHolder.class)
			return getLibraryHolderCache();
		if (type == DsList.class)
			return getListCache();
	    if (type == Locale.class)
	        return getLocaleCache();
	    if (type == Location.class)
	        return getLocationCache();
		if (type == Lot.class)
			return getLotCache();
	    if (type == MasterRecipe.class)
	        return getMasterRecipeCache();
	    if (type == NamedPath.class)
	        return getNamedPathCache();
	    if (type == TemplateRecipe.class)
	    	return getTemplateRecipeCache();
	    if (type == DsMessages.class)
	        return getMessagesCache();
		if (type == NamedFilter.class)
			return getNamedFilterCache();
		if (type == Operation.class)
			return getOperationCache();
		if (type == Pallet.class)
			return getPalletCache();
		if (type == Part.class)
			return getPartCache();
		if (type == PartClass.class)
			return getPartClassCache();
		// Only the exact DsPersistentObject class reaches this cache; other client classes, even
		// if derived from it, are caught by their own earlier test or fail every test.
		if (type == DsPersistentObject.class)
			return getPersistentObjectCache();
		if (type == Port.class)
			return getPortCache();
		if (type == ProcessBillOfMaterials.class)
			return getProcessBomCache();
	    if (type == ProductionLine.class)
	        return getProductionLineCache();
	    if (type == ProductionQueue.class)
	        return getProductionQueueCache();
	    if (type == ResourceCondition.class)
	        return getResourceConditionCache();
		if (type == ReportDataDefinition.class)
			return getReportDataDefinitionCache();
		if (type == ReportDesign.class)
			return getReportDesignCache();
		if (type == Report.class)
			return getReportCache();
		if (type == ResourceRoute.class)
			return getResourceRouteCache();
		if (type == Route.class)
			return getRouteCache();
		if (type == STADefinition.class)
			return getSTADefinitionCache();
		if (type == STAInstance.class)
			return getSTAInstanceCache();
		if (type == Station.class)
			return getStationCache();
		if (type == StorageUnit.class)
			return getStorageUnitCache();
		if (type == StorageUnitClass.class)
			return getStorageUnitClassCache();
		if (type == StorageZone.class)
			return getStorageZoneCache();
		if (type == Sublot.class)
			return getSublotCache();
		if (type == TestDefinition.class)
			return getTestDefinitionCache();
		if (type == UDADefinition.class)
			return getUDADefinitionCache();
		if (type == Unit.class)
			return getUnitCache();
		if (type == User.class)
			return getUserCache();
		if (type == UserGroup.class)
			return getUserGroupCache();
		if (type == WorkCenter.class)
			return getWorkCenterCache();
		if (type == WorkCenterClass.class)
			return getWorkCenterClassCache();
		if (type == WorkFlow.class)
			return getWorkFlowCache();
		if (type == WorkInstruction.class)
			return getWorkInstructionCache();
		if (type == Order.class)
		   return getOrderCache();
		if (type == UnitOfMeasure.class)
			return getUnitOfMeasureCache();
		if (type == UoMConversion.class)
			return getUoMConversionCache();
		if (type == ProcessOrder.class)
			 return getProcessOrderCache();
		if (type == ControlRecipe.class)
			 return getControlRecipeCache();
		if (type == OrderStep.class)
			return getOrderStepCache();
		if (type == FlexibleStateModel.class)
			return getFlexibleStateModelCache();
		if (type == SemanticProperty.class)
			return getSemanticPropertyCache();
		if (type == SemanticPropertySet.class)
			return getSemanticPropertySetCache();
		if (type == FSMConfiguration.class)
			return getFSMConfigurationCache();
		if (type == VPVersionConfiguration.class)
			return getVPVersionConfigurationCache();
		if (type == ActivitySetTask.class)
			return getActivitySetTaskCache();
		if (type == EditorTask.class)
			return getEditorTaskCache();
		if (type == FormTask.class)
			return getFormTaskCache();
		if (type == TaskGroup.class)
			return getTaskGroupCache();
		if (type == LDTemplate.class)
			return getLdTemplateCache();
		if (type == LDTagSetDefinition.class)
			return getLdTagSetDefinitionCache();
		if (type == Shift.class)
			return getShiftCache();
		if (type == WorkSchedule.class)
			return getWorkScheduleCache();
		if (type == LogItem.class)
			return getLogItemCache();

        // Any class not listed above, and a null type, ends here; the message holds the type's
        // toString, for example "Invalid class : null" for a null argument.
        throw new IllegalArgumentException("Invalid class : " + type);
	}

	/**
	 * Shows the pattern each getter follows: create the ClientCache only when the field is still
	 * null and return the field, so repeated calls and getObjectCache share one instance per
	 * SiteCache. Settings applied inside that branch run once, on first creation only.
	 */
	public ClientCache getAccessPrivilegeCache()
	{
		if (accessPrivilegeCache == null)
		{
			accessPrivilegeCache = new ClientCache();
		}
		return accessPrivilegeCache;
	}
	public ClientCache getLabelCache()
	{
		if (labelCache == null)
		{
			labelCache = new ClientCache();
		}

		return labelCache;
	}
	public ClientCache getAccountCache()
	{
		if (accountCache == null)
		{
			accountCache = new ClientCache();
		}
		return accountCache;
	}
	public ClientCache getActivitySetCache()
	{
		if (activitySetCache == null)
		{
			activitySetCache = new ClientCache();
		}
		return activitySetCache;
	}
	public ClientCache getApplicationCache()
	{
		if (applicationCache == null)
		{
			applicationCache = new ClientCache();
		}
		return applicationCache;
	}

	public ClientCache getAreaCache()
	{
		if(areaCache == null)
			areaCache = new ClientCache();
		return areaCache;
	}

	/**
	 * setMaximumSize(500) is called only inside the creation branch, so the cap is set once; since
	 * clearAllCaches clears without replacing the instance, the same capped cache is used
	 * afterwards.
	 */
	public ClientCache getAddOnCache()
	{
		if (addOnCache == null)
		{
			addOnCache = new ClientCache();
			addOnCache.setMaximumSize(500);
		}
		return addOnCache;
	}

	/**
	 * Also capped at 500 on creation; this getter fills the field named libraHolderCache, and
	 * getObjectCache calls it for LibraryHolder.class.
	 */
	public ClientCache getLibraryHolderCache()
	{
		if (libraHolderCache == null)
		{
			libraHolderCache = new ClientCache();
			libraHolderCache.setMaximumSize(500);
		}
		return libraHolderCache;
	}

	/**
	 * Serves both ATDefinition.class and ATRow.class through getObjectCache; it is separate from
	 * the keyed caches held in atFactoryMap.
	 */
	public ClientCache getATDefinitionCache()
	{
		if (atDefinitionCache == null)
			atDefinitionCache = new ClientCache();
		return atDefinitionCache;
	}

	/**
	 * Returns the cache for the given UTFactory id
	 */

	public ClientCache getATFactoryCache(long atDefKey)
	{
		// Set by one of the two branches below, each of which leaves it non-null, so this method
		// never returns null.
		ClientCache atFactoryCache = null;

		// On the first call the map does not exist yet, so the requested key cannot be in it; the
		// map is built and this key's cache inserted in one step without a lookup.
		if (atFactoryMap == null)
		{
			atFactoryMap = new HashMap<Long, ClientCache>();

			atFactoryCache = new ClientCache();

	        // The key is boxed to Long; HashMap compares keys with equals, so a later call with
	        // the same long value finds this entry even though a new Long object is made.
	        atFactoryMap.put(new Long(atDefKey), atFactoryCache);
		}
		else
		{
			// Example: after a call with 42 created the map and its cache, a second call with 42
			// finds that cache here and returns it; a call with 7 finds nothing and goes on to
			// create a second entry.
			atFactoryCache = atFactoryMap.get(new Long(atDefKey));
			if (atFactoryCache == null)
			{
				atFactoryCache = new ClientCache();

				// The new cache is stored before it is returned, so the next call with this key
				// gets the same instance instead of a fresh one.
				atFactoryMap.put(new Long(atDefKey), atFactoryCache);
			}
		}
		// The returned cache is the one stored in the map, so clearATRowCache reaches anything a
		// caller puts into it.
		return atFactoryCache;
	}

	/**
	 * Returns the live map rather than a copy, creating an empty one if needed; entries a caller
	 * adds or removes through it are what getATFactoryCache and clearATRowCache then see.
	 */
	public Map<Long, ClientCache> getATFactoryMap()
	{
		if (atFactoryMap == null)
			atFactoryMap = new HashMap<Long, ClientCache>();
		return atFactoryMap;
	}

	/**
	 * Created with setCacheEnabled(false), a setting that is applied once at creation and is
	 * reached through both getObjectCache for Batch.class and direct calls.
	 */
	public ClientCache getBatchCache()
	{
		if (batchCache == null)
		{
			batchCache = new ClientCache();
			batchCache.setCacheEnabled(false);
		}
		return batchCache;
	}

	/**
	 * Kept apart from the Batch cache: InventoryBatch.class has its own test in getObjectCache and
	 * gets this instance, which is also created with setCacheEnabled(false).
	 */
	public ClientCache getInventoryBatchCache()
	{
		if (inventoryBatchCache == null)
		{
			inventoryBatchCache = new ClientCache();
			inventoryBatchCache.setCacheEnabled(false);
		}
		return inventoryBatchCache;
	}


	public ClientCache getBomCache()
	{
		if (bomCache == null)
			bomCache = new ClientCache();
		return bomCache;
	}

	/**
	 * One of the caches created with setCacheEnabled(false); the call sits inside the null check,
	 * so it runs only on the first call for this SiteCache.
	 */
	public ClientCache getBoxCache()
	{
		if (boxCache == null)
		{
			boxCache = new ClientCache();
			boxCache.setCacheEnabled(false);
		}
		return boxCache;
	}

	public ClientCache getCarrierCache()
	{
		if (carrierCache == null)
		{
			carrierCache = new ClientCache();
		}
		return carrierCache;
	}

	public ClientCache getCarrierClassCache()
	{
		if (carrierClassCache == null)
		{
			carrierClassCache = new ClientCache();
		}
		return carrierClassCache;
	}

	public ClientCache getChecklistCache()
	{
		if (checklistCache == null)
		{
			checklistCache = new ClientCache();
		}
		return checklistCache;
	}


	public ClientCache getDataDictionaryCache()
	{
		if (dataDictionaryCache == null)
		{
			dataDictionaryCache = new ClientCache();
		}
		return dataDictionaryCache;
	}

	public ClientCache getDataDictionaryClassCache()
	{
		if (dataDictionaryClassCache == null)
		{
			dataDictionaryClassCache = new ClientCache();
		}
		return dataDictionaryClassCache;
	}

	public ClientCache getDCSDefinitionCache()
	{
		if (dcsDefinitionCache == null)
			dcsDefinitionCache = new ClientCache();
		return dcsDefinitionCache;
	}

	/**
	 * Returns the per-type cache that getObjectCache picks for Site.class; it is lazily made like
	 * the others and is not this SiteCache object.
	 */
	public ClientCache getSiteCache()
	{
		if (siteCache == null)
			siteCache = new ClientCache();
		return siteCache;
	}

	/**
	 * Returns the value given to the constructor; nothing in this class changes it later.
	 */
	public int getSiteNumber()
	{
		return siteNumber;
	}

	public ClientCache getEquipmentCache()
	{
		if (equipmentCache == null)
			equipmentCache = new ClientCache();
		return equipmentCache;
	}

	public ClientCache getEquipmentClassCache()
	{
		if (equipmentClassCache == null)
			equipmentClassCache = new ClientCache();
		return equipmentClassCache;
	}

	public ClientCache getEventSheetCache()
	{
		if (eventSheetCache == null)
			eventSheetCache = new ClientCache();
		return eventSheetCache;
	}

	/**
	 * Like the add-on, library-holder and subroutine caches, this one is capped by
	 * setMaximumSize(500) when it is first created.
	 */
	public ClientCache getFormCache()
	{
		if (formCache == null)
		{
			formCache = new ClientCache();
			formCache.setMaximumSize(500);
		}
		return formCache;
	}

	public ClientCache getHierarchyCache()
	{
		if (hierarchyCache == null)
			hierarchyCache = new ClientCache();
		return hierarchyCache;
	}

	public ClientCache getImageCache()
	{
		if (imageCache == null)
			imageCache = new ClientCache();
		return imageCache;
	}

	/**
	 * Capped at 500 on creation and reached through getObjectCache for Subroutine.class.
	 */
	public ClientCache getSubroutineCache()
	{
		if (subroutineCache == null)
		{
			subroutineCache = new ClientCache();
			subroutineCache.setMaximumSize(500);
		}
		return subroutineCache;
	}

	public ClientCache getLabelDesignCache()
	{
		if (labelDesignCache == null)
		{
			labelDesignCache = new ClientCache();
		}
		return labelDesignCache;
	}

	public ClientCache getLabelHistoryCache()
	{
		if (labelHistoryCache == null)
		{
			labelHistoryCache = new ClientCache();
		}
		return labelHistoryCache;
	}

	/**
	 * Fills the field labelDataDefinition, which getObjectCache reaches for
	 * LabelDataDefinition.class.
	 */
	public ClientCache getLabelDataDefinitionCache()
	{
		if (labelDataDefinition == null)
			labelDataDefinition = new ClientCache();
		return labelDataDefinition;
	}

	public ClientCache getListCache()
	{
		if (listCache == null)
			listCache = new ClientCache();
		return listCache;
	}

    public ClientCache getLocaleCache()
    {
        if (localeCache == null)
            localeCache = new ClientCache();
        return localeCache;
    }

    public ClientCache getLocationCache()
    {
        if (locationCache == null)
            locationCache = new ClientCache();
        return locationCache;
    }

	/**
	 * Created with setCacheEnabled(false); because clearAllCaches keeps the instance, that setting
	 * still holds after a full clear.
	 */
	public ClientCache getLotCache()
	{
		if (lotCache == null)
		{
			lotCache = new ClientCache();
			lotCache.setCacheEnabled(false);
		}
		return lotCache;
	}

    public ClientCache getMasterRecipeCache()
    {
        if (masterRecipeCache == null)
            masterRecipeCache = new ClientCache();
        return masterRecipeCache;
    }

    public ClientCache getNamedPathCache()
    {
        if (namedPathCache == null)
        	namedPathCache = new ClientCache();
        return namedPathCache;
    }

    public ClientCache getMessagesCache()
    {
        if (messagesCache == null)
            messagesCache = new ClientCache();
        return messagesCache;
    }

	/**
	 * The field it fills is named filterCache; getObjectCache calls this getter for
	 * NamedFilter.class.
	 */
	public ClientCache getNamedFilterCache()
	{
		if (filterCache == null)
			filterCache = new ClientCache();
		return filterCache;
	}
	public ClientCache getOperationCache()
	{
		if (operationCache == null)
			operationCache = new ClientCache();
		return operationCache;
	}
	/**
	 * Another cache created with setCacheEnabled(false); getObjectCache reaches it for
	 * Pallet.class.
	 */
	public ClientCache getPalletCache()
	{
		if (palletCache == null)
		{
			palletCache = new ClientCache();
			palletCache.setCacheEnabled(false);
		}
		return palletCache;
	}

	public ClientCache getPartCache()
	{
		if (partCache == null)
			partCache = new ClientCache();
		return partCache;
	}

	public ClientCache getPartClassCache()
	{
		if (partClassCache == null)
			partClassCache = new ClientCache();
		return partClassCache;
	}

	public ClientCache getPersistentObjectCache()
	{
		if (persistentObjectCache == null)
			persistentObjectCache = new ClientCache();
		return persistentObjectCache;
	}

	public ClientCache getPortCache()
	{
		if (portCache == null)
			portCache = new ClientCache();
		return portCache;
	}

	public ClientCache getProcessBomCache()
	{
		if (processBomCache == null)
			processBomCache = new ClientCache();
		return processBomCache;
	}

	public ClientCache getProductionLineCache()
	{
		if (productionLineCache == null)
			productionLineCache = new ClientCache();
		return productionLineCache;
	}

	public ClientCache getProductionQueueCache()
	{
		if (productionQueueCache == null)
			productionQueueCache = new ClientCache();
		return productionQueueCache;
	}

	public ClientCache getReportDataDefinitionCache()
	{
		if (reportDataDefinitionCache == null)
			reportDataDefinitionCache = new ClientCache();
		return reportDataDefinitionCache;
	}

	public ClientCache getReportDesignCache()
	{
		if (reportDesignCache == null)
			reportDesignCache = new ClientCache();
		return reportDesignCache;
	}

	public ClientCache getReportCache()
	{
		if (reportCache == null)
			reportCache = new ClientCache();
		return reportCache;
	}
	public ClientCache getResourceConditionCache()
	{
		if (resourceConditionCache == null)
			resourceConditionCache = new ClientCache();
		return resourceConditionCache;
	}

	public ClientCache getResourceRouteCache()
	{
		if (resourceRouteCache == null)
			resourceRouteCache = new ClientCache();
		return resourceRouteCache;
	}


	public ClientCache getRouteCache()
	{
		if (routeCache == null)
			routeCache = new ClientCache();
		return routeCache;
	}

	public ClientCache getSTADefinitionCache()
	{
		if (staDefinitionCache == null)
			staDefinitionCache = new ClientCache();
		return staDefinitionCache;
	}

	public ClientCache getSTAInstanceCache()
	{
		if (staInstanceCache == null)
			staInstanceCache = new ClientCache();
		return staInstanceCache;
	}

	public ClientCache getStationCache()
	{
		if (stationCache == null)
			stationCache = new ClientCache();
		return stationCache;
	}

	public ClientCache getStorageUnitCache()
	{
		if (storageUnitCache == null)
			storageUnitCache = new ClientCache();
		return storageUnitCache;
	}

	public ClientCache getStorageUnitClassCache()
	{
		if (storageUnitClassCache == null)
			storageUnitClassCache = new ClientCache();
		return storageUnitClassCache;
	}

	public ClientCache getStorageZoneCache()
	{
		if (storageZoneCache == null)
			storageZoneCache = new ClientCache();
		return storageZoneCache;
	}


	/**
	 * Sublot.class maps here through getObjectCache; the cache is created with
	 * setCacheEnabled(false), unlike the Part and PartClass caches.
	 */
	public ClientCache getSublotCache()
	{
		if (sublotCache == null)
		{
			sublotCache = new ClientCache();
			sublotCache.setCacheEnabled(false);
		}
		return sublotCache;
	}

	public ClientCache getTestDefinitionCache()
	{
		if (testDefinitionCache == null)
			testDefinitionCache = new ClientCache();
		return testDefinitionCache;
	}

	public ClientCache getUDADefinitionCache()
	{
		if (udaDefinitionCache == null)
			udaDefinitionCache = new ClientCache();
		return udaDefinitionCache;
	}

	/**
	 * Created with setCacheEnabled(false), while getUnitOfMeasureCache, for a separate class,
	 * applies no setting at all.
	 */
	public ClientCache getUnitCache()
	{
		if (unitCache == null)
		{
			unitCache = new ClientCache();
			unitCache.setCacheEnabled(false);
		}
		return unitCache;
	}

	public ClientCache getUserCache()
	{
		if (userCache == null)
			userCache = new ClientCache();
		return userCache;
	}

	public ClientCache getUserGroupCache()
	{
		if (userGroupCache == null)
			userGroupCache = new ClientCache();
		return userGroupCache;
	}

	public ClientCache getWorkCenterCache()
	{
		if (workCenterCache == null)
			workCenterCache = new ClientCache();
		return workCenterCache;
	}

	public ClientCache getWorkCenterClassCache()
	{
		if (workCenterClassCache == null)
			workCenterClassCache = new ClientCache();
		return workCenterClassCache;
	}


	/**
	 * WorkFlow.class maps here; setCacheEnabled(false) is applied only when the cache is first
	 * built.
	 */
	public ClientCache getWorkFlowCache()
	{
		if (workFlowCache == null)
		{
			workFlowCache = new ClientCache();
			workFlowCache.setCacheEnabled(false);
		}
		return workFlowCache;
	}

	public ClientCache getWorkInstructionCache()
	{
		if (workInstructionCache == null)
			workInstructionCache = new ClientCache();
		return workInstructionCache;
	}

	/**
	 * Order.class maps here; like the process-order, order-step and process-step caches, it is
	 * created with setCacheEnabled(false).
	 */
	public ClientCache getOrderCache()
	{
		if (orderCache == null)
		{
			orderCache = new ClientCache();
			orderCache.setCacheEnabled(false);
		}
		return orderCache;
	}

	/**
	 * ProcessOrder.class maps here; the cache is created with setCacheEnabled(false), and
	 * clearAllCaches empties it without replacing it.
	 */
	public ClientCache getProcessOrderCache()
	{
		if (processOrderCache == null)
		{
			processOrderCache = new ClientCache();
			processOrderCache.setCacheEnabled(false);
		}
		return processOrderCache;
	}

	public ClientCache getUnitOfMeasureCache()
	{
		if (unitOfMeasureCache == null)
			unitOfMeasureCache = new ClientCache();
		return unitOfMeasureCache;
	}

	public ClientCache getUoMConversionCache()
	{
		if (uoMConversionCache == null)
			uoMConversionCache = new ClientCache();
		return uoMConversionCache;
	}

	public ClientCache getConnectionCache()
	{
		if (connectionCache == null)
			connectionCache = new ClientCache();
		return connectionCache;
	}

	/**
	 * ControlRecipe.class maps here; the setCacheEnabled(false) call happens once, inside the
	 * creation branch.
	 */
	public ClientCache getControlRecipeCache()
	{
		if (controlRecipeCache == null)
		{
			controlRecipeCache = new ClientCache();
			controlRecipeCache.setCacheEnabled(false);
		}
		return controlRecipeCache;
	}

	/**
	 * Not reachable from getObjectCache; callers must use this getter directly, and it applies
	 * setCacheEnabled(false) on creation.
	 */
	public ClientCache getProcessStepControlRecipeCache()
	{
		if (processStepControlRecipeCache == null)
		{
			processStepControlRecipeCache = new ClientCache();
			processStepControlRecipeCache.setCacheEnabled(false);
		}
		return processStepControlRecipeCache;
	}

	/**
	 * OrderStep.class maps here; created with setCacheEnabled(false) like the order cache.
	 */
	public ClientCache getOrderStepCache()
	{
		if (orderStepCache == null)
		{
			orderStepCache = new ClientCache();
			orderStepCache.setCacheEnabled(false);
		}
		return orderStepCache;
	}

	/**
	 * Reached only through this getter, since getObjectCache has no class mapped to it; it is
	 * created with setCacheEnabled(false).
	 */
	public ClientCache getProcessStepCache()
	{
		if (processStepCache == null)
		{
			processStepCache = new ClientCache();
			processStepCache.setCacheEnabled(false);
		}
		return processStepCache;
	}

	public ClientCache getFlexibleStateModelCache()
	{
		if (flexibleStateModelCache == null)
			flexibleStateModelCache = new ClientCache();
		return flexibleStateModelCache;
	}

	public ClientCache getSemanticPropertyCache()
	{
		if (semanticPropertyCache == null)
			semanticPropertyCache = new ClientCache();
		return semanticPropertyCache;
	}

	public ClientCache getSemanticPropertySetCache()
	{
		if (semanticPropertySetCache == null)
			semanticPropertySetCache = new ClientCache();
		return semanticPropertySetCache;
	}

	public ClientCache getFSMConfigurationCache()
	{
		if (fsmConfigurationCache == null)
			fsmConfigurationCache = new ClientCache();
		return fsmConfigurationCache;
	}

	public ClientCache getVPVersionConfigurationCache()
	{
		if (vpVersionConfigurationCache == null)
			vpVersionConfigurationCache = new ClientCache();
		return vpVersionConfigurationCache;
	}

	public ClientCache getActivitySetTaskCache()
	{
		if (activitySetTaskCache == null)
			activitySetTaskCache = new ClientCache();
		return activitySetTaskCache;
	}

	public ClientCache getEditorTaskCache()
	{
		if (editorTaskCache == null)
			editorTaskCache = new ClientCache();
		return editorTaskCache;
	}

	public ClientCache getFormTaskCache()
	{
		if (formTaskCache == null)
			formTaskCache = new ClientCache();
		return formTaskCache;
	}

	public ClientCache getTaskGroupCache()
	{
		if (taskGroupCache == null)
			taskGroupCache = new ClientCache();
		return taskGroupCache;
	}

	public ClientCache getLdTemplateCache()
	{
		if (ldTemplateCache == null)
			ldTemplateCache = new ClientCache();
		return ldTemplateCache;
	}

	public ClientCache getLdTagSetDefinitionCache()
	{
		if (ldTagSetDefinitionCache == null)
			ldTagSetDefinitionCache = new ClientCache();
		return ldTagSetDefinitionCache;
	}

	public ClientCache getShiftCache()
	{
		if (shiftCache == null)
			shiftCache = new ClientCache();
		return shiftCache;
	}

	public ClientCache getWorkScheduleCache()
	{
		if (workScheduleCache == null)
			workScheduleCache = new ClientCache();
		return workScheduleCache;
	}

	/**
	 * getObjectCache calls this getter for LogItem.class, its last test before the exception; no
	 * setting is applied on creation.
	 */
	public ClientCache getLogItemCache()
	{
		if (logItemCache == null)
			logItemCache = new ClientCache();
		return logItemCache;
	}
    
	/**
	 * TemplateRecipe.class maps here in getObjectCache; like most caches here, it is created with
	 * no size cap and no call to setCacheEnabled.
	 */
	public ClientCache getTemplateRecipeCache()
	{
		if (templateRecipeCache == null)
			templateRecipeCache = new ClientCache();
		return templateRecipeCache;
	}
    
	/**
	 * Has no class in getObjectCache, so it is reached only through this getter; clearAllCaches
	 * empties it once it exists.
	 */
	public ClientCache getApplicationLogItemCache()
	{
		if (applicationLogItemCache == null)
			applicationLogItemCache = new ClientCache();
		return applicationLogItemCache;
	}
        
}
