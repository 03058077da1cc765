package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.ApplicationLogItem;
import com.lorvetro.compatibility.client.InventoryBatch;
import com.lorvetro.compatibility.client.InventoryBatchFilter;
import com.lorvetro.compatibility.client.InventoryContainerHistoryFilter;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.NamedPathFilter;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.client.PalletFilter;
import com.lorvetro.compatibility.client.ProcessStepProducedSublotInfoFilter;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.StateProxy;
import com.lorvetro.compatibility.client.StateProxyFilter;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageUnitClassFilter;
import com.lorvetro.compatibility.client.StorageUnitFilter;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.StorageZoneFilter;
import com.lorvetro.compatibility.client.SublotQuantityHistoryFilter;
import com.lorvetro.compatibility.client.SublotRelationFilter;
import com.lorvetro.compatibility.client.SublotStorageHistoryFilter;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TemplateRecipeFilter;
import com.lorvetro.compatibility.client.UnitOfMeasureFilter;
import com.lorvetro.compatibility.pnutsfunctions.applicationlogitem.getApplicationLogMessages;
import com.lorvetro.compatibility.pnutsfunctions.applicationlogitem.getApplicationLogMessagesCount;
import com.lorvetro.compatibility.pnutsfunctions.applicationlogitem.writeApplicationLogMessage;
import com.lorvetro.compatibility.pnutsfunctions.inventorybatch.clearInventoryBatchCache;
import com.lorvetro.compatibility.pnutsfunctions.inventorybatch.createInventoryBatchFilter;
import com.lorvetro.compatibility.pnutsfunctions.inventorybatch.getFilteredInventoryBatchCount;
import com.lorvetro.compatibility.pnutsfunctions.inventorybatch.getFilteredInventoryBatches;
import com.lorvetro.compatibility.pnutsfunctions.inventorybatch.getInventoryBatchByKey;
import com.lorvetro.compatibility.pnutsfunctions.inventorybatch.getInventoryBatchByName;
import com.lorvetro.compatibility.pnutsfunctions.inventorycontainerhistory.createInventoryContainerHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.inventorycontainerhistory.getFilteredInventoryContainerHistories;
import com.lorvetro.compatibility.pnutsfunctions.messages.clearMessagesCache;
import com.lorvetro.compatibility.pnutsfunctions.namedpath.clearNamedPathCache;
import com.lorvetro.compatibility.pnutsfunctions.namedpath.createNamedPath;
import com.lorvetro.compatibility.pnutsfunctions.namedpath.createNamedPathFilter;
import com.lorvetro.compatibility.pnutsfunctions.namedpath.getFilteredNamedPaths;
import com.lorvetro.compatibility.pnutsfunctions.namedpath.getNamedPath;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.createProcessStepProducedSublotInfoFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.getFilteredProcessStepProducedSublotInfos;
import com.lorvetro.compatibility.pnutsfunctions.pallet.createPallet;
import com.lorvetro.compatibility.pnutsfunctions.pallet.createPalletFilter;
import com.lorvetro.compatibility.pnutsfunctions.pallet.getFilteredPalletCount;
import com.lorvetro.compatibility.pnutsfunctions.pallet.getFilteredPallets;
import com.lorvetro.compatibility.pnutsfunctions.pallet.getPalletByKey;
import com.lorvetro.compatibility.pnutsfunctions.pallet.getPalletByName;
import com.lorvetro.compatibility.pnutsfunctions.stateproxy.createStateProxy;
import com.lorvetro.compatibility.pnutsfunctions.stateproxy.createStateProxyFilter;
import com.lorvetro.compatibility.pnutsfunctions.stateproxy.getFilteredStateProxy;
import com.lorvetro.compatibility.pnutsfunctions.stateproxy.getStateProxyByName;
import com.lorvetro.compatibility.pnutsfunctions.station.setStation;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.clearStorageUnitCache;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.createStorageUnit;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.createStorageUnitFilter;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.getFilteredStorageUnitCount;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.getFilteredStorageUnits;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.getStorageUnitByKey;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.getStorageUnitByName;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.clearStorageUnitClassCache;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.createStorageUnitClass;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.createStorageUnitClassFilter;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.getFilteredStorageUnitClassCount;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.getFilteredStorageUnitClasses;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.getStorageUnitClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.getStorageUnitClassByName;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.clearStorageZoneCache;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.createStorageZone;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.createStorageZoneFilter;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.getFilteredStorageZoneCount;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.getFilteredStorageZones;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.getStorageZoneByKey;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.getStorageZoneByName;
import com.lorvetro.compatibility.pnutsfunctions.sublot.createSublotQuantityHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getFilteredSublotQuantityHistory;
import com.lorvetro.compatibility.pnutsfunctions.sublotrelation.createSublotRelationFilter;
import com.lorvetro.compatibility.pnutsfunctions.sublotrelation.getFilteredSublotRelations;
import com.lorvetro.compatibility.pnutsfunctions.sublotstoragehistory.createSublotStorageHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.sublotstoragehistory.getFilteredSublotStorageHistories;
import com.lorvetro.compatibility.pnutsfunctions.templaterecipe.clearTemplateRecipeCache;
import com.lorvetro.compatibility.pnutsfunctions.templaterecipe.createTemplateRecipe;
import com.lorvetro.compatibility.pnutsfunctions.templaterecipe.createTemplateRecipeFilter;
import com.lorvetro.compatibility.pnutsfunctions.templaterecipe.getFilteredTemplateRecipeCount;
import com.lorvetro.compatibility.pnutsfunctions.templaterecipe.getFilteredTemplateRecipes;
import com.lorvetro.compatibility.pnutsfunctions.templaterecipe.getTemplateRecipe;
import com.lorvetro.compatibility.pnutsfunctions.unitofmeasure.clearUnitOfMeasureCache;
import com.lorvetro.compatibility.pnutsfunctions.unitofmeasure.createUnitOfMeasure;
import com.lorvetro.compatibility.pnutsfunctions.unitofmeasure.createUnitOfMeasureFilter;
import com.lorvetro.compatibility.pnutsfunctions.unitofmeasure.getFilteredUnitOfMeasureCount;
import com.lorvetro.compatibility.pnutsfunctions.unitofmeasure.getFilteredUnitOfMeasures;
import com.lorvetro.compatibility.pnutsfunctions.unitofmeasure.getUnitOfMeasureBySymbol;
import com.lorvetro.compatibility.pnutsfunctions.utility.OptionsSetting;
import com.lorvetro.compatibility.pnutsfunctions.utility.getOptionsSetting;
import com.lorvetro.compatibility.pnutsfunctions.utility.setOptionsSetting;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;

/**
 * Forwards calls to the dorvilin function objects for pallets, storage units,
 * zones, recipes, logs and other records.
 */
public class FunctionsImpl implements Functions
{
    /**
     * This context is handed to every function call below. All wrappers in this class run against
     * the same one, so state a function keeps in the context is shared among them.
     */
    private Context	context;

	/**
	 * Each wrapper builds a fresh function object per call and casts its untyped result to the
	 * declared type. A function that returns some other type shows up as a ClassCastException at
	 * the cast, not inside the function.
	 */
	public Pallet createPallet(String name) 
	{
		return (Pallet)new createPallet().call(new Object[] { name }, context);
	}

	public PalletFilter createPalletFilter()
	{
		return (PalletFilter)new createPalletFilter().call(new Object[]{  }, context);
	}

	/**
	 * The primitive key is boxed into a Long because the function takes its arguments as Object[].
	 * The key lookups for storage units, classes, zones and inventory batches pass their keys the
	 * same way.
	 */
	public Pallet getPalletByKey(long key)
	{
		return (Pallet)new getPalletByKey().call(new Object[] { new Long(key) }, context);
	}

	public Pallet getPalletByName(String name)
	{
		return (Pallet)new getPalletByName().call(new Object[] { name }, context);
	}

	public int getFilteredPalletCount(PalletFilter filter)
	{
		// The function returns an untyped object, and toInt turns it into the int the interface
		// promises. The other count methods that return int use the same conversion.
		return toInt(new getFilteredPalletCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredPallets(PalletFilter filter)
	{
		// The function's result is cast straight to Vector. A null result reaches the caller as
		// null, and a result of another collection type fails at this cast.
		return (Vector)new getFilteredPallets().call(new Object[] { filter }, context);
	}

	/**
	 * Cache clears pass an empty argument array and ignore the result. Any effect is confined to
	 * what the function itself keeps.
	 */
	public void clearStorageUnitCache() 
	{
		new clearStorageUnitCache().call(new Object[] {  }, context);
	}

	public StorageUnit createStorageUnit(String name)
	{
		return (StorageUnit)new createStorageUnit().call(new Object[] { name }, context);
	}

	public StorageUnitFilter createStorageUnitFilter()
	{
		return (StorageUnitFilter)new createStorageUnitFilter().call(new Object[]{  }, context);
	}

	public StorageUnit getStorageUnitByKey(long key)
	{
		return (StorageUnit)new getStorageUnitByKey().call(new Object[] { new Long(key) }, context);
	}

	public StorageUnit getStorageUnitByName(String name)
	{
		return (StorageUnit)new getStorageUnitByName().call(new Object[] { name }, context);
	}

	public int getFilteredStorageUnitCount(StorageUnitFilter filter)
	{
		return toInt(new getFilteredStorageUnitCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredStorageUnits(StorageUnitFilter filter)
	{
		return (Vector)new getFilteredStorageUnits().call(new Object[] { filter }, context);
	}

	public void clearStorageUnitClassCache() 
	{ 
		new clearStorageUnitClassCache().call(new Object[] {  }, context);
	}

	public StorageUnitClass createStorageUnitClass(String name)
	{
		return (StorageUnitClass)new createStorageUnitClass().call(new Object[] { name }, context);
	}

	public StorageUnitClassFilter createStorageUnitClassFilter()
	{
		return (StorageUnitClassFilter)new createStorageUnitClassFilter().call(new Object[]{  }, context);
	}

	public StorageUnitClass getStorageUnitClassByKey(long key)
	{
		return (StorageUnitClass)new getStorageUnitClassByKey().call(new Object[] { new Long(key) }, context);
	}

	public StorageUnitClass getStorageUnitClassByName(String name)
	{
		return (StorageUnitClass)new getStorageUnitClassByName().call(new Object[] { name }, context);
	}

	public int getFilteredStorageUnitClassCount(StorageUnitClassFilter filter)
	{
		return toInt(new getFilteredStorageUnitClassCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredStorageUnitClasses(StorageUnitClassFilter filter)
	{
		return (Vector)new getFilteredStorageUnitClasses().call(new Object[] { filter }, context);
	}

	public void clearStorageZoneCache() 
	{
		new clearStorageZoneCache().call(new Object[] {  }, context);
	}

	public StorageZone createStorageZone(String name)
	{
		return (StorageZone)new createStorageZone().call(new Object[] { name }, context);
	}

	public StorageZoneFilter createStorageZoneFilter()
	{
		return (StorageZoneFilter)new createStorageZoneFilter().call(new Object[]{  }, context);
	}

	public StorageZone getStorageZoneByKey(long key)
	{
		return (StorageZone)new getStorageZoneByKey().call(new Object[] { new Long(key) }, context);
	}

	public StorageZone getStorageZoneByName(String name)
	{
		return (StorageZone)new getStorageZoneByName().call(new Object[] { name }, context);
	}

	public int getFilteredStorageZoneCount(StorageZoneFilter filter)
	{
		return toInt(new getFilteredStorageZoneCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredStorageZones(StorageZoneFilter filter)
	{
		return (Vector)new getFilteredStorageZones().call(new Object[] { filter }, context);
	}

	public ProcessStepProducedSublotInfoFilter createProcessStepProducedSublotInfoFilter()
	{
		return (ProcessStepProducedSublotInfoFilter)new createProcessStepProducedSublotInfoFilter().call(new Object[]{  }, context);
	}

	public Vector getFilteredProcessStepProducedSublotInfos(ProcessStepProducedSublotInfoFilter filter)
	{
		return (Vector)new getFilteredProcessStepProducedSublotInfos().call(new Object[] { filter }, context);
	}

	public void clearTemplateRecipeCache() 
	{
		new clearTemplateRecipeCache().call(new Object[] {  }, context);
	}

	public TemplateRecipeFilter createTemplateRecipeFilter()
	{
		return (TemplateRecipeFilter)new createTemplateRecipeFilter().call(new Object[]{  }, context);
	}

	/**
	 * The name comes first and the route second in the argument array. The function receives them
	 * in that positional order.
	 */
	public TemplateRecipe createTemplateRecipe(String name, Route route)
	{
		return (TemplateRecipe)new createTemplateRecipe().call(new Object[] { name, route }, context);
	}

	/**
	 * Unlike the other count methods this one returns long and converts with toLong, so callers of
	 * the template recipe count must not narrow it to int on the assumption that all counts share
	 * one type.
	 */
	public long getFilteredTemplateRecipeCount(TemplateRecipeFilter filter)
	{
		return toLong(new getFilteredTemplateRecipeCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredTemplateRecipes(TemplateRecipeFilter filter)
	{
		return (Vector)new getFilteredTemplateRecipes().call(new Object[] { filter }, context);
	}

	public TemplateRecipe getTemplateRecipe(String templateRecipeName)
	{
		return (TemplateRecipe)new getTemplateRecipe().call(new Object[] { templateRecipeName }, context);
	}

	public boolean writeApplicationLogMessage(ApplicationLogItem applicationLogItem, String message)
	{
		// The result is cast to Boolean and unboxed, so a null or non-Boolean return from the log
		// function throws here instead of being reported as false.
		return ((Boolean)new writeApplicationLogMessage().call(new Object[] { applicationLogItem, message }, context)).booleanValue();
	}

	/**
	 * This three-argument form has no paging values, so the function gets only the time range and
	 * the item vector.
	 */
	public List getApplicationLogMessages(java.sql.Time from, java.sql.Time to, Vector applicationLogItems)
	{
		// The function's result is cast to java.util.List before it is returned.
		return (List)(java.util.List)new getApplicationLogMessages().call(new Object[] { from, to, applicationLogItems }, context);
	}

    /**
     * This overload passes five arguments, so the same function object serves both the unpaged and
     * the paged query. The count of array entries tells the two apart, and their order must stay
     * from, to, items, start, size.
     */
    public List getApplicationLogMessages(java.sql.Time from, java.sql.Time to, Vector applicationLogItems, int startNumber, int pageSize)
    {
        // The two ints are boxed so they can travel in the Object[] argument array. startNumber
        // and pageSize are passed on unchanged, with no range check here.
        return (List)(java.util.List)new getApplicationLogMessages().call(new Object[] { from, to, applicationLogItems, new Integer(startNumber), new Integer(pageSize) }, context);
    }

	/**
	 * The count takes the same time range and items as the unpaged message query, so it can be
	 * used to size the pages for the five-argument overload.
	 */
	public int getApplicationLogMessagesCount(java.sql.Time from, java.sql.Time to, Vector applicationLogItems)
	{
		return toInt(new getApplicationLogMessagesCount().call(new Object[] { from, to, applicationLogItems }, context));
	}

	/**
	 * The seven values go into the argument array in this exact order. The function reads them by
	 * position, so swapping symbol and fullName, or factor and offset, would still compile but
	 * create a different unit.
	 */
	public IUnitOfMeasure createUnitOfMeasure(String symbol, String fullName, String type, String system, String targetUomSymbol, BigDecimal factor, BigDecimal offset)
	{
		return (IUnitOfMeasure)new createUnitOfMeasure().call(new Object[] { symbol, fullName, type, system, targetUomSymbol, factor, offset }, context);
	}

	public IUnitOfMeasure getUnitOfMeasureBySymbol(String symbol)
	{
		return (IUnitOfMeasure)new getUnitOfMeasureBySymbol().call(new Object[] { symbol }, context);
	}

	public void clearUnitOfMeasureCache() 
	{
		new clearUnitOfMeasureCache().call(new Object[] {  }, context);
	}

	public UnitOfMeasureFilter createUnitOfMeasureFilter()
	{
		return (UnitOfMeasureFilter)new createUnitOfMeasureFilter().call(new Object[]{  }, context);
	}

	public int getFilteredUnitOfMeasureCount(UnitOfMeasureFilter filter)
	{
		return toInt(new getFilteredUnitOfMeasureCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredUnitOfMeasures(UnitOfMeasureFilter filter)
	{
		return (Vector)new getFilteredUnitOfMeasures().call(new Object[] { filter }, context);
	}

	public SublotStorageHistoryFilter createSublotStorageHistoryFilter()
	{
		return (SublotStorageHistoryFilter)new createSublotStorageHistoryFilter().call(new Object[]{  }, context);
	}

	public Vector getFilteredSublotStorageHistories(SublotStorageHistoryFilter filter)
	{
		return (Vector)new getFilteredSublotStorageHistories().call(new Object[] { filter }, context);
	}

	public InventoryContainerHistoryFilter createInventoryContainerHistoryFilter()
	{
		return (InventoryContainerHistoryFilter)new createInventoryContainerHistoryFilter().call(new Object[]{  }, context);
	}

	public Vector getFilteredInventoryContainerHistories(InventoryContainerHistoryFilter filter)
	{
		return (Vector)new getFilteredInventoryContainerHistories().call(new Object[] { filter }, context);
	}

    /**
     * Options, station and their setters return the Response object from the function as is.
     * Success or failure is left to the caller to read from it.
     */
    public Response getOptionsSetting()
    {
        return (Response)new getOptionsSetting().call(new Object[] { }, context);
    }

    public Response setOptionsSetting(OptionsSetting optionsSetting)
    {
        return (Response)new setOptionsSetting().call(new Object[] { optionsSetting }, context);
    }

    public Response setStation(String name)
    {
        return (Response)new setStation().call(new Object[] { name }, context);
    }

	public Vector getFilteredSublotQuantityHistory(SublotQuantityHistoryFilter filter)
	{
		return (Vector)new getFilteredSublotQuantityHistory().call(new Object[] { filter }, context);
	}

	public SublotQuantityHistoryFilter createSublotQuantityHistoryFilter()
	{
		return (SublotQuantityHistoryFilter)new createSublotQuantityHistoryFilter().call(new Object[]{  }, context);
	}

	/**
	 * The arguments go in the order name, comment, time. The time parameter is the UI Time type,
	 * not java.sql.Time as in the log queries.
	 */
	public StateProxy createStateProxy(String name, String comment, Time time)
	{
		return (StateProxy)new createStateProxy().call(new Object[] { name, comment, time }, context);
	}

	public StateProxy getStateProxyByName(String name)
	{
		return (StateProxy)new getStateProxyByName().call(new Object[] { name }, context);
	}

	public StateProxyFilter createStateProxyFilter()
	{
		return (StateProxyFilter)new createStateProxyFilter().call(new Object[]{  }, context);
	}

	public Vector getFilteredStateProxy(StateProxyFilter filter)
	{
		return (Vector)new getFilteredStateProxy().call(new Object[] { filter }, context);
	}

	public NamedPath createNamedPath(String name)
	{
		return (NamedPath)new createNamedPath().call(new Object[] { name }, context);
	}

	public NamedPathFilter createNamedPathFilter()
	{
		return (NamedPathFilter)new createNamedPathFilter().call(new Object[]{  }, context);
	}

	public Vector getFilteredNamedPaths(NamedPathFilter filter)
	{
		return (Vector)new getFilteredNamedPaths().call(new Object[] { filter }, context);
	}

	public NamedPath getNamedPath(String namedPathName)
	{
		return (NamedPath)new getNamedPath().call(new Object[] { namedPathName }, context);
	}

	public void clearNamedPathCache() 
	{
		new clearNamedPathCache().call(new Object[] {  }, context);
	}

	public SublotRelationFilter createSublotRelationFilter()
	{
		return (SublotRelationFilter)new createSublotRelationFilter().call(new Object[]{  }, context);
	}

	public Vector getFilteredSublotRelations(SublotRelationFilter filter)
	{
		return (Vector)new getFilteredSublotRelations().call(new Object[] { filter }, context);
	}

	public void clearMessagesCache() 
	{
		new clearMessagesCache().call(new Object[] {  }, context);
	}

	public void clearInventoryBatchCache() 
	{
		new clearInventoryBatchCache().call(new Object[] {  }, context);
	}

	public InventoryBatchFilter createInventoryBatchFilter()
	{
		return (InventoryBatchFilter)new createInventoryBatchFilter().call(new Object[]{  }, context);
	}

	public int getFilteredInventoryBatchCount(InventoryBatchFilter filter)
	{
		return toInt(new getFilteredInventoryBatchCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredInventoryBatches(InventoryBatchFilter filter)
	{
		return (Vector)new getFilteredInventoryBatches().call(new Object[] { filter }, context);
	}

	/**
	 * The batch key is boxed into a Long like the other key lookups, because arguments travel as
	 * Object[].
	 */
	public InventoryBatch getInventoryBatchByKey(long inventoryBatchKey)
	{
		return (InventoryBatch)new getInventoryBatchByKey().call(new Object[] { new Long(inventoryBatchKey) }, context);
	}

	public InventoryBatch getInventoryBatchByName(String inventoryBatchName)
	{
		return (InventoryBatch)new getInventoryBatchByName().call(new Object[] { inventoryBatchName }, context);
	}
}
