/*
 * Holds the UDA values of one owning Keyed object inside a DUDAInstance data object, with an inner
 * list class that wraps its items and converts each one between its stored string form and typed
 * Java values. Reads run through getUDA, getItem and UDAInstanceItem.getValue, and object-typed
 * values are then resolved from stored keys through the owner. Writes run through setUDA_ and
 * UDAInstanceItem.setValue, which flags the item changed, and then a prefixed property change is
 * fired on the owner. Which items exist comes from a UDA definition fetched lazily with a key
 * chosen from the owner's class. Modification flags are reset when the owner reports a save, and
 * the item wrapper is rebuilt whenever the data object is replaced or deserialized.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

/**
 * Registers itself as a status listener on its owner so that a save of the owner clears the
 * modification flags. It is Serializable, with the item wrapper and the definition held transient
 * and rebuilt after reading.
 */
public class UDAInstance implements KeyedStatusListener, java.io.Serializable 
{
	/**
	 * Owning object. It supplies definition lookups, object fetches, property-change events and
	 * the server, and it is also handed to every item. When it is null, no listener is registered
	 * and getUDADefinitionKey gives 0.
	 */
	private Keyed owner;

	/**
	 * Data object exchanged with the server. Its item array is brought up to date from itemSupport
	 * only when getInnerData runs.
	 */
	private DUDAInstance dUDAInstance;

    /**
     * Wrapper list over the data items. It is transient, so readObject has to rebuild it from
     * dUDAInstance.
     */
    private transient UDAInstanceItemSupport itemSupport;
    
    /**
     * Cached definition. It stays null until a getUDADefinition call fetches one, and it is null
     * again after deserialization because it is transient.
     */
    transient UDADefinition udadef;
     
    /**
     * Given data is adopted as is. With null, a fresh DUDAInstance is created and flagged 0, the
     * value isNew tests. In both branches initialize runs before anything else, because
     * itemSupport is only built there.
     */
    protected UDAInstance(Keyed owner, DUDAInstance dEntity) 
	{
    	this.owner = owner;

    	if (dEntity != null)
    	{
    		dUDAInstance = dEntity;
    		initialize(dUDAInstance);
    	}
    	else
    	{
    		dUDAInstance = new DUDAInstance();
    		initialize(dUDAInstance);
    		markNew();
    	}

        if (owner != null)
        	owner.addKeyedStatusListener(this);
	}
    
    /**
     * Default reading restores owner and dUDAInstance only. initialize then recreates the
     * transient itemSupport from the restored items; without it, every item call would fail on a
     * null wrapper.
     */
    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException 
    {
        s.defaultReadObject();

        initialize(dUDAInstance);
    }

    /**
     * The call to getInnerData first copies the wrapped items back into dUDAInstance, so the
     * serialized data includes edits made through itemSupport.
     */
    private void writeObject(ObjectOutputStream s) throws IOException 
    {
    	// update inner data
        getInnerData();

        s.defaultWriteObject();
    }
    
    /**
     * Drops the item wrapper and the data, then unregisters from the owner. The instance holds no
     * data afterwards, so it is only fit for disposal.
     */
    protected final void cleanup() 
	{
        setInnerData(null);
        
        if (owner != null)
        	owner.removeKeyedStatusListener(this);
    }
    	
    /**
     * After the owner is saved, the instance and its items are flagged unchanged, so later edits
     * count as changes against the saved state.
     */
    public final void objectSaved(KeyedStatusEvent e) 
    {
        markUnchanged();
        itemSupport.markUnchanged();
    }
    
    /**
     * Refresh and delete events leave every flag untouched.
     */
    public final void objectRefreshed(KeyedStatusEvent e) {}

    public final void objectDeleted(KeyedStatusEvent e) {}
	
	/**
	 * Before returning, copies the wrapper's current items into the data object as a
	 * DUDAInstanceItem array; callers that hand the data on rely on that copy.
	 */
	protected DUDAInstance getInnerData()
    {
        dUDAInstance.setDataItems((DUDAInstanceItem[]) itemSupport.getInnerData());
        
        return dUDAInstance;
    }
    
    /**
     * Cleans up the old wrapper only when data was present, since itemSupport is built exactly
     * when dUDAInstance is initialized. Passing null leaves both fields null.
     */
    private void setInnerData(DUDAInstance dUDAInstance)
    {
        if (this.dUDAInstance != null)
        {
            itemSupport.cleanup();
            itemSupport = null;
        }
        
        this.dUDAInstance = dUDAInstance;
        
        if (this.dUDAInstance != null)
            initialize(this.dUDAInstance);
    }
    
    /**
     * Replaces itemSupport with a new wrapper over the data object's item array. Any earlier
     * wrapper is not cleaned up here, so setInnerData does that first.
     */
    private void initialize(DUDAInstance dUDAInstance)
    {
		itemSupport = new UDAInstanceItemSupport(owner, dUDAInstance.getDataItems());
    }
    
    /**
     * Errors from the owner's lookup are dispatched to EventLog and turned into null.
     * getUDADefinition does not cache that null, so its next call tries again.
     */
    private UDADefinition fetch(long key)
    {
        try {            	
            return owner._getNamedUDADefinition(key);
        }
        catch (Exception x) {
        	EventLog.dispatchException(x, this, "fetch(" + key + ")");
            return null;
		}
    }
    
    /**
     * Only row-typed items need their own definition, taken from the definition item that matches
     * the data item's name; other types pass null to _getObject. Failures are dispatched and yield
     * null, so a list fetch in getUDA keeps a null entry and carries on.
     */
    protected Object fetch(UDAInstanceItem item, String itemName, long key)
    {
        try {
        	Class subObjectType = getSubType(itemName);
        	Keyed subObjectDefinition = null;
        	
        	if (subObjectType == UTRow.class || subObjectType == ParentUTRow.class)
        	{
        		UDADefinitionItem definitionItem = getUDADefinition().getItem(((DUDAInstanceItem) item.getInnerData()).getName());
        		subObjectDefinition = definitionItem.getDefinition();
        	}
        	
            return owner._getObject(subObjectType, key, subObjectDefinition);
        }
        catch (Exception x) {
        	EventLog.dispatchException(x, this, "fetch(" + itemName + ", " + key + ")");
            return null;
		}
    }
    
    /**
     * The event name is the item name with the prefix "nameduda_", so an item called Color fires
     * "nameduda_Color". The instance is flagged changed before the event goes out.
     */
    private void firePropertyChange(String name, Object oldValue, Object newValue)
    {
        markChanged();
        
        owner.firePropertyChange("nameduda_" + name, oldValue, newValue);
    }
    
    /**
     * Flag 0 is the value markNew writes.
     */
    private boolean isNew()
    {
        if (dUDAInstance.getModificationFlag() == 0)
            return true;
        else
            return false;
    }

    /**
     * Flag 3 is never written by this class; here it only stops markChanged.
     */
    private boolean isDeleted()
    {
        if (dUDAInstance.getModificationFlag() == 3)
            return true;
        else
            return false;
    }
    
    private void markNew()
    {
        dUDAInstance.setModificationFlag((short) 0);
    }

    /**
     * The new flag (0) and flag 3 take precedence over a change, so editing a new instance leaves
     * it new. Any other flag becomes 2.
     */
    private void markChanged()
    {
        if (!isNew() && !isDeleted())
            dUDAInstance.setModificationFlag((short) 2);
    }

    /**
     * Also flags the wrapper's items unchanged, except new items without a value. The item step is
     * skipped when itemSupport is null, as it is after cleanup.
     */
    public void markUnchanged()
    {
        dUDAInstance.setModificationFlag((short) 1);

        if (itemSupport != null)
            itemSupport.markUnchanged();
    }
    
    // Key of the UDA definition that belongs to the type of the given object.
    private long getUDADefinitionKey(Keyed obj)
    {
        // The first matching instanceof wins, so when one listed class extends another, its
        // position in the chain decides the key. Some types share a key: ControlRecipe and
        // ProcessStepControlRecipe both give 113, Step and EmbeddedStep both give 34. BomItem
        // gives 36 or 3 depending on isRuntime. A null owner gives 0. An unlisted class throws
        // IllegalArgumentException, which reaches getUDADefinition's caller because it is thrown
        // before fetch is entered.
        if (obj instanceof AccessPrivilege)
            return 98L;
        else if (obj instanceof Account)
            return 1L;
        else if (obj instanceof ActivitySet)
            return 123L;
        else if (obj instanceof ActivitySetLink)
            return 126L;
        else if (obj instanceof ActivitySetStep)
            return 124L;
        else if (obj instanceof ActivitySetTransition)
            return 125L;
        else if (obj instanceof ActivitySetVariable)
            return 127L;
        else if (obj instanceof AlternateBomItem)
            return 72L;
        else if (obj instanceof AlternatePart)
            return 194L;
        else if (obj instanceof AlternatePartGroup)
            return 195L;
        else if (obj instanceof Application)
            return 93L;
        else if (obj instanceof Area)
            return 171L;
        else if (obj instanceof Batch)
            return 105L;
        else if (obj instanceof BillOfMaterials)
            return 2L;
        else if (obj instanceof BomItem)
            return (((BomItem) obj).isRuntime() ? 36 : 3);
        else if (obj instanceof Box)
            return 4L;
        else if (obj instanceof Carrier)
            return 5L;
        else if (obj instanceof CarrierClass)
            return 67L;
        else if (obj instanceof Connection)
            return 206L;
        else if (obj instanceof ControlRecipe)
            return 113L;
        else if (obj instanceof ConsumptionPlan)
            return 75L;
        else if (obj instanceof DataDictionaryClass)
            return 141L;
        else if (obj instanceof DataDictionaryElement)
            return 142L;
        else if (obj instanceof DefectRepairEntry)
            return 10L;
        else if (obj instanceof InventoryBatch)
            return 233L;
        else if (obj instanceof EmbeddedStep)
            return 34L;
        else if (obj instanceof Equipment)
            return 12L;
        else if (obj instanceof EquipmentClass)
            return 68L;
        else if (obj instanceof Label)
            return 103L;
        else if (obj instanceof LabelDesign)
            return 101L;
        else if (obj instanceof LabelDataDefinition)
            return 100L;
        else if (obj instanceof LabelVariable)
            return 102L;
        else if (obj instanceof Location)
            return 18L;
        else if (obj instanceof Lot)
            return 19L;
        else if (obj instanceof MasterRecipe)
            return 107L;
        else if (obj instanceof NamedPath)
            return 234L;
        else if (obj instanceof NamedPathSegment)
            return 235L;
        else if (obj instanceof TemplateRecipe)
        	return 221L;    
        else if (obj instanceof MFC)
            return 108L;
        else if (obj instanceof RuntimeMFC)
            return 196L;
        else if (obj instanceof TemplateMFC)
        	return 220L;    
        else if ((obj instanceof OrderStep) || (obj instanceof ProcessStep))
            return 114L;
        else if ((obj instanceof OrderStepInput) || (obj instanceof ProcessStepConsumedSublotInfo) || (obj instanceof PlannedConsumption))
            return 119L;
        else if ((obj instanceof OrderStepOutput) || (obj instanceof PlannedProduction))
            return 120L;
        else if (obj instanceof OrderStepRelationship)
            return 121L;
        else if (obj instanceof Pallet)
            return 207L;
        else if (obj instanceof Parameter)
            return 70L;
        else if (obj instanceof Part)
            return 21L;
        else if (obj instanceof PartClass)
            return 69L;
        else if (obj instanceof ProcessBillOfMaterials)
            return 109L;
        else if (obj instanceof Port)
            return 214L;
        else if (obj instanceof ProcessBomItem)
            return 110L;
        else if (obj instanceof ProcessStepControlRecipe)
            return 113L;
        else if (obj instanceof ProductionLine)
            return 23L;
        else if (obj instanceof ProductionPlan)
            return 78L;
        else if (obj instanceof ProductionQueue)
            return 24L;
        else if (obj instanceof ReportDataDefinition)
            return 115L;
        else if (obj instanceof ReportDesign)
            return 117L;
        else if (obj instanceof Report)
            return 118L;
        else if (obj instanceof ResourceArc)
            return 25L;
        else if (obj instanceof ResourceCondition)
            return 26L;
        else if (obj instanceof ResourceRoute)
            return 28L;
        else if (obj instanceof ResourceStep)
            return 29L;
        else if (obj instanceof Route)
            return 30L;
        else if (obj instanceof Arc)
            return 31L;
        else if (obj instanceof Operation)
            return 32L;
        else if (obj instanceof Queue)
            return 33L;
        else if (obj instanceof Step)
            return 34L;
        else if (obj instanceof Shift)
            return 198L;
        else if (obj instanceof Site)
            return 170L;
        else if (obj instanceof Station)
            return 38L;
        else if (obj instanceof StorageUnit)
            return 208L;
        else if (obj instanceof StorageUnitClass)
            return 209L;
        else if (obj instanceof StorageZone)
            return 211L;
        else if (obj instanceof Sublot)
            return 106L;
        else if (obj instanceof TestDefinition)
            return 41L;
        else if (obj instanceof TestInstance)
            return 42L;
        else if (obj instanceof TestResult)
            return 43L;
        else if (obj instanceof Unit)
            return 47L;
        else if (obj instanceof User)
            return 48L;
        else if (obj instanceof UserGroup)
            return 49L;
        else if (obj instanceof WorkCenter)
            return 51L;
        else if (obj instanceof WorkCenterClass)
            return 166L;
        else if (obj instanceof WorkFlow)
            return 52L;
        else if (obj instanceof WorkInstruction)
            return 53L;
        else if (obj instanceof Order)
            return 54L;
        else if (obj instanceof OrderItem)
            return 55L;
        else if (obj instanceof WorkSchedule)
            return 199L;
        else if (obj instanceof ProcessOrder)
            return 111L;
        else if (obj instanceof ProcessOrderItem)
            return 112L;
        else if (obj instanceof SemanticPropertySet)
            return 130L;
        else if (obj instanceof FlexibleStateModel)
            return 128L;
        else if (obj instanceof RuntimeActivitySet)
            return 137L;
        else if (obj instanceof RuntimeActivitySetStep)
            return 138L;
        else if (obj instanceof TaskGroup)
            return 161L;
        else if (obj instanceof StateProxy)
        	return 231L;
        else if (obj != null)
            throw new IllegalArgumentException("getUDADefinitionKey(" + obj.getClass().getName() + ")");
        else
            return 0L;
    }
    
    /**
     * Fetches once and then reuses the result, but only a non-null result is kept. An unlisted
     * owner class makes this throw rather than return null.
     */
    public UDADefinition getUDADefinition() 
    {
    	if (udadef == null) 
            udadef = fetch(getUDADefinitionKey(owner));
        return udadef;
    }
    
    /**
     * Null when no definition could be fetched or it has no item of that name.
     */
    private UDADefinitionItem getDefinitionItem(String name)
    {
    	UDADefinition udaDefinition = getUDADefinition();
    	
        return (udaDefinition != null ? udaDefinition.getItem(name) : null);
    }

    /**
     * Null when no definition could be fetched; getAllObjects then adds nothing.
     */
    private List getDefinitionItems()
    {
    	UDADefinition udaDefinition = getUDADefinition();
    	
        return (udaDefinition != null ? udaDefinition.getItems() : null);
    }

    /**
     * Description comes from the definition, not the instance data, so it is available before the
     * instance has the item.
     */
    public String getDescription(String name) 
    {
        UDADefinitionItem item = getDefinitionItem(name);
        
        return (item != null ? item.getDescription() : null);
    }
    
    /**
     * getAllObjects first adds any definition items the instance lacks, so the list follows the
     * definition even for a fresh instance.
     */
    public List getItems() 
    {
       	return itemSupport.getAllObjects();
    }
    
    /**
     * With createIfNotExists, a missing item is built from its definition item. When the
     * definition has no such name, addItem returns null and so does this; setUDA_ reports that as
     * a missing UDA.
     */
    protected UDAInstanceItem getItem(String name, boolean createIfNotExists)
    {
    	UDAInstanceItem result = (UDAInstanceItem) itemSupport.getObject(name);
    	
    	if ((result == null) && createIfNotExists)
    		result = itemSupport.addItem(getDefinitionItem(name));
    	
    	return result;
    }
    
    /**
     * Expects the definition to have an item of this name; fetchSpecial uses it for row-typed
     * items.
     */
    protected Keyed getDefinition(String name) 
    {
        UDADefinitionItem item = getDefinitionItem(name);
        
        return item.getDefinition();
    }

    /**
     * Maps the definition item's object type to a client class via AbstractClient.getClientClass.
     * getUDA and fetch compare the result against the row and state-history classes.
     */
    public Class getSubType(String name) 
    {
        UDADefinitionItem item = getDefinitionItem(name);
        
        return (item != null ? AbstractClient.getClientClass(item.getObjectType()) : null);
    }
    
    /**
     * Unlike getSubType, this reads the stored data type code of the instance item and never
     * creates the item; it gives null when the instance has no such item.
     */
    public Class getType(String name) 
    {
    	UDAInstanceItem uda = getItem(name, false);
    	
    	return (uda != null ? Utility.getClass(uda.getType()) : null);
    }
    
    /**
     * Read from the definition item, which must exist for the name.
     */
    public boolean isListSupport(String name)
    {
        UDADefinitionItem item = getDefinitionItem(name);
        
        return item.isListSupport();
    }
    
    /**
     * Looks up by key through the object retrieval proxy and builds a client object from the first
     * record returned. No match, or any exception (which is logged), gives null.
     */
    public ObjectStateHistory getObjectStateHistory(long key)
    {
        ObjectStateHistoryFilter filter = new ObjectStateHistoryFilter(owner.getServerImpl());
        
        try {
            DObjectStateHistory[] dObjectStateHistory = filter.getServer().getProxyFactory().getObjectRetrieval2Proxy().getObjectStateHistories(FilterSupport.getData(filter.forObjectStateHistoryKeyEqualTo(key)), null);
        
            if ((dObjectStateHistory != null) && (dObjectStateHistory.length > 0))
                return ManagerSupport.createObjectStateHistory(dObjectStateHistory[0], owner.getServerImpl());
            else
                return null;
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getObjectStateHistory()");
            
            return null;
        }
    }
    
	/**
	 * Passes initObject as true, the value handed on to owner.getATRow for row-typed references.
	 */
	public Object getUDA(String key) throws MESException 
	{
		return getUDA(key, true);
	}
	
	/**
	 * initObject only matters for row-typed references, where it is passed to owner.getATRow
	 * unchanged.
	 */
	protected Object getUDA(String keyStr, boolean initObject) throws MESException 
	{   
		// Never creates the item, so a name that is undefined or unset reads as null.
		UDAInstanceItem uda = getItem(keyStr, false);

		// object-typed UDAs hold keys that are resolved to the referenced objects
		if (uda != null && uda.getType() == 8)
		{	
			// For type 8, toValue gives a Long key for single items and toListValue gives a List
			// of Long keys for list items.
			Object value = uda.getValue();
			
			Class subObjectType = getSubType(keyStr);
			
			// These three types are not loaded through owner._getObject; they go to fetchSpecial.
			boolean isSpecialObject = (subObjectType == ObjectStateHistory.class ||
					subObjectType == UTRow.class ||
					subObjectType == ParentUTRow.class);
			
			// Example: a single item holding key 42 returns the object for 42. A list item holding
			// [42, 7] returns a new list of the two objects in the same order, with null wherever
			// a fetch failed.
			if (value instanceof Long) 
			{
				long key = ((Long) value).longValue();
				
				if (isSpecialObject)
					return fetchSpecial(keyStr, subObjectType, key, initObject);
				else
					return fetch(uda, keyStr, key);
			}
			else if (value instanceof List) 
			{
				List listValue = (List) value;
		
				List result = new ArrayList(listValue.size());
		
				for (int i = 0; i < listValue.size(); i++) 
				{
					long key = ((Long) listValue.get(i)).longValue();
					
					if (isSpecialObject)
						result.add(fetchSpecial(keyStr, subObjectType, key, initObject));
					else
						result.add(fetch(uda, keyStr, key));
				}
		
				return result;
			}
		}
		
		// Reached for every type except 8, and for type 8 when the value is neither Long nor List,
		// such as null. getValue converts the stored string again here.
		return (uda != null ? uda.getValue() : null);
	}
	
	/**
	 * Returns null when the subtype is neither handled class, when the definition is not a
	 * UTDefinition, or when the server gives no manager for it.
	 */
	protected Object fetchSpecial(String keyStr, Class subObjectType, long key, boolean initObject) throws MESException 
	{
		if (subObjectType == ObjectStateHistory.class)
			return getObjectStateHistory(key);
		else if (subObjectType == UTRow.class || subObjectType == ParentUTRow.class)
		{
			Keyed definition = getDefinition(keyStr);
			
			// A row manager is only requested for a UTDefinition; the key and initObject are
			// handed to owner.getATRow.
			ATManager manager = (definition instanceof UTDefinition ? owner.getServerImpl().getATManager((UTDefinition) definition) : null);
			
			if (manager != null)
				return owner.getATRow(manager, key, initObject);
		}
		
		return null;
	}
	
	/**
	 * Creates the item from its definition if needed, checks object references, stores the value
	 * and fires a property change with the old and new converted values.
	 */
	protected void setUDA_(String key, Object value) throws MESException 
	{
		UDAInstanceItem uda = getItem(key, true);
		
		if (uda != null) 
		{
			if (value != null && 
					uda.getType() == 8)
			{
				int objType = uda.getObjectType();
				
				// Four step and recipe classes must match the item's object type code. For
				// example, an OrderStep is accepted only when getObjectType returns 114; otherwise
				// a wrapped IllegalArgumentException is thrown before anything is stored. Other
				// Keyed classes are not checked.
				if ((value instanceof OrderStep && objType != 114) ||
						(value instanceof ProcessStep && objType != 188) ||
								(value instanceof ControlRecipe && objType != 113) ||
								(value instanceof ProcessStepControlRecipe && objType != 191))
					throw ErrorHandling.createMESException(owner, new IllegalArgumentException("Invalid UDA value object type."));
			}
			
			// setValue reports type mismatches itself through EventLog instead of throwing, so a
			// rejected value still reaches firePropertyChange and flags the instance changed. This
			// catch mainly sees failures from getValue.
			try 
			{
				Object oldValue = uda.getValue();
				uda.setValue(value);
				// uda.toString() is the item name, which becomes the suffix of the event name.
				firePropertyChange(uda.toString(), oldValue, uda.getValue());
			}
			catch (IllegalArgumentException e) 
			{
				e.printStackTrace();
				throw ErrorHandling.createMESException(owner, e);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				throw ErrorHandling.createMESException(owner, e);
			}
		}
		else 
		{
			// Reached when neither the instance nor the definition has an item with this name.
			throw ErrorHandling.createMESException(owner, 
										         new IllegalArgumentException("UDA " + key 
										         							+ " does not exist."));
		}
	}
	
	/**
	 * Takes the value before the key. Errors are logged and then rethrown to the caller.
	 */
	public void setUDA(Object value, String key) throws MESException 
	{
		try 
		{
			setUDA_(key, value);
		}
		catch (MESException e) 
		{
			EventLog.logException(e, this, "setUDA(" + value + ", " + key + ")");
			throw e;
		}
	}
	
	/**
	 * Only MESException is caught and logged, giving null. A value that is not a String fails the
	 * cast with a ClassCastException that reaches the caller.
	 */
	public String getUDAString(String key) 
	{	  
		String uda = null;
		
		try 
		{
			uda = (String) getUDA(key);
		}
		catch (MESException e) 
		{   
			EventLog.logException(e, this, "getUDAString(" + key + ")");
		} 

		return uda;	 
	}
	
	/**
	 * Errors are logged and swallowed, so the caller cannot tell a failed write from a successful
	 * one.
	 */
	public void setUDAString(String key, String value) 
	{
		try 
		{
			setUDA_(key, value);
		}
		catch (MESException e) 
		{   
			EventLog.logException(e, this, "setUDAString(" + key + ", " + value + ")");
		}
	}
    
    /**
     * A single type 6 value comes back from toValue through owner.toTime. Errors are logged and
     * give null.
     */
    public Time getUDATime(String key) 
    {
    	try 
    	{
    		return (Time) getUDA(key);
    	}
    	catch (MESException e) 
    	{   
    		EventLog.logException(e, this, "getUDATime(" + key + ")");
    	}

        return null;
    }
    
    /**
     * Errors are logged and swallowed, as in setUDAString.
     */
    public void setUDATime(String key, Time value) 
    {
    	try 
    	{
    		setUDA_(key, value);
    	}
    	catch (MESException e) 
    	{   
    		EventLog.logException(e, this, "setUDATime(" + key + ", " + value + ")");
    	}
    }
    
    /*
     * UDAInstanceItemSupport class.
     */
       
    class UDAInstanceItemSupport extends InnerListSupport 
    {
        /**
         * List wrapper over the data items, bound to the enclosing instance so that getAllObjects
         * can consult its definition. The owner and the raw item array go to InnerListSupport.
         */
        UDAInstanceItemSupport(AbstractClient owner, DUDAInstanceItem[] data) 
        {
        	super(owner, data);
        }
        
        /**
         * Element class of the raw items; the outer getInnerData casts the wrapper's data to
         * DUDAInstanceItem[].
         */
        protected Class getInnerType()
        {
        	return DUDAInstanceItem.class;
        }
        
        /**
         * toInnerData and fromInnerData convert in opposite directions between a UDAInstanceItem
         * and its data object. fromInnerData always builds a new wrapper around the same data
         * object.
         */
        protected Object toInnerData(Object o)
        {
        	return ((UDAInstanceItem) o).getInnerData();
        }
        
        protected Object fromInnerData(Object o)
        {
        	return new UDAInstanceItem((Keyed) owner, (DUDAInstanceItem) o);
        }

        /**
         * Copies name, data type, object type, default value and list flag from a definition item.
         * A null descriptor gives null and adds nothing.
         */
        protected UDAInstanceItem addItem(UDADefinitionItem itemDescriptor) 
        {
        	return (itemDescriptor != null ? 
        			addItem(itemDescriptor.getName(),
        					itemDescriptor.getType(),
        					itemDescriptor.getObjectType(),
        					itemDescriptor.getDefaultValue(),
        					itemDescriptor.isListSupport()) : null);
        }
        
        /**
         * Brings the list in line with the definition before returning it. With no list yet, every
         * definition item is added; when the counts differ, only names that getObject cannot find
         * are added. Example: definition items A, B, C against stored A, C gives 3 against 2, so B
         * is added. Equal counts skip the check entirely.
         */
        protected List getAllObjects()
        {
    		List items = UDAInstance.this.getDefinitionItems();
    		
    		if (items != null) 
    		{
    			if (objects == null) 
    			{
       				ListIterator e = items.listIterator();
       				
        			while (e.hasNext()) 
    					addItem((UDADefinitionItem) e.next());
    			} 
    			else if (items.size() != objects.size()) 
    			{
       				ListIterator e = items.listIterator();
       				
        			while (e.hasNext()) 
        			{
        				UDADefinitionItem itemDescriptor = (UDADefinitionItem) e.next();
        				
        				if (getObject(itemDescriptor.getName()) == null)
        					addItem(itemDescriptor);
        			}
    			}
    		}
    		
            return super.getAllObjects();
        }
        
        /**
         * New items start with flag 0. A non-null default is stored through setValue, and its
         * markChanged keeps the item new.
         */
        private UDAInstanceItem addItem(String name,
        								short dataType,
        								short objectType,
        								Object value,
        								boolean listSupport) 
        {
            UDAInstanceItem item = new UDAInstanceItem((Keyed) owner, name, dataType, objectType, listSupport);
            
            if (value != null)
                item.setValue(value);
            
            addObject(item);
            
            return item;
        }
        
        /**
         * Together with getAllObjects, this keeps definition items that were filled in without a
         * value at flag 0 across saves. A getValue failure counts as having no value.
         */
        protected void markUnchanged()
        {
        	if (objects != null)
        	{
                ListIterator e = objects.listIterator();
                
                while (e.hasNext()) 
                { 
                    UDAInstanceItem item = (UDAInstanceItem) e.next();
                    
                    Object value = null;
                    
                    try 
                    {
                        value = item.getValue();
                    }
                    catch (Exception x) {}
                    
                    // new items without a value stay new
                    if ((!item.isNew()) || (value != null))
                        item.markUnchanged();
                }
        	}
        }
    }
    
    /*
     * UDAInstanceItem class.
     */
    
    class UDAInstanceItem
    {
    	/**
    	 * Data object of the item; its flags and stored values live here.
    	 */
    	DUDAInstanceItem dItem;
    	/**
    	 * Owner used for MESException creation and for time, measured-value and conversion
    	 * formatting.
    	 */
    	Keyed owner;
    	
    	/**
    	 * Wraps existing data without touching its flag.
    	 */
    	UDAInstanceItem(Keyed owner, DUDAInstanceItem dItem)
    	{
    		this.owner = owner;
    		this.dItem = dItem;
    	}
    	
    	/**
    	 * Builds empty data for a new item. markNew runs right after this(...) so the flag is 0
    	 * before the fields are set.
    	 */
    	UDAInstanceItem(Keyed owner, 
    					String name, 
    					short type, 
    					short objectType,
    					boolean listSupport)
    	{
    		this(owner, new DUDAInstanceItem());
    		
    		markNew();
    		
            dItem.setName(name);
            dItem.setType(type);
            dItem.setListSupport(listSupport);
            dItem.setObjectType(objectType);
    	}
    	
        /**
         * Items use the same flag values as the instance: markNew writes 0, markUnchanged 1,
         * markChanged 2, and 3 stops changes.
         */
        private boolean isNew()
        {
            if (dItem.getModificationFlag() == 0)
                return true;
            else
                return false;
        }

        private boolean isDeleted()
        {
            if (dItem.getModificationFlag() == 3)
                return true;
            else
                return false;
        }
        
        private void markNew()
        {
            dItem.setModificationFlag((short) 0);
        }

        /**
         * Leaves items with flag 0 or 3 alone, so storing a default into a new item keeps it new.
         */
        private void markChanged()
        {
            if (!isNew() && !isDeleted())
                dItem.setModificationFlag((short) 2);
        }

        /**
         * Sets flag 1 whatever the current flag, including on new items.
         */
        void markUnchanged()
        {
            dItem.setModificationFlag((short) 1);
        }

        Object getInnerData()
        {
        	return dItem;
        }
        
        short getType()
        {
        	return dItem.getType();
        }
        
        short getObjectType()
        {
        	return dItem.getObjectType();
        }
        
        boolean isListSupport()
        {
        	return dItem.isListSupport();
        }
        
        /**
         * List items convert their string array and single items their string. Any conversion
         * exception is wrapped in an MESException for the owner.
         */
        Object getValue() throws MESException 
        {
        	try 
        	{
	            return (!dItem.isListSupport() ? 
	            		toValue(dItem.getType(), dItem.getValue()) : 
	            	    toListValue(dItem.getType(), dItem.getListValue()));
        	}
        	catch (Exception x) 
        	{
        		throw ErrorHandling.createMESException(owner, x);
        	}
        }
        
        /**
         * Every stored write in this class goes through this method or setListValue, so each one
         * also flags the item changed.
         */
        private void setItemValue(String value)
        {
            dItem.setValue(value);
            
            markChanged();
        }
        
        private void setListValue(String[] listValue)
        {
            dItem.setListValue(listValue);
            
            markChanged();
        }
        
        /**
         * Accepts a typed value, or a string, for the item's data type and stores it in string
         * form through DataConverter. Type mismatches are reported with EventLog.dispatchException
         * and not thrown, so the stored value stays as it was.
         */
        void setValue(Object value) 
        {
            if (!dItem.isListSupport()) 
            {
                // An empty string clears a single item, whatever its type.
                if (value instanceof String && ((String) value).length() == 0) 
                {
                    value = null;
                }
                else if (value instanceof String && dItem.getType() != 4) 
    	    	{
    	    		// A string for a non-string type is parsed first, so "42" for type 2 becomes
    	    		// Long 42 before the switch. If parsing fails the string is kept, and the
    	    		// cases for types 2, 3, 5, 6, 10 and 13 then reject it.
    	    		try 
    	    		{
						value = toValue(dItem.getType(), (String) value);
					}
    	    		catch (Exception e) 
    	    		{}
    	    	}	            
                
                // A null value clears the stored string, whatever the data type.
                if (value == null) {
                    setItemValue(null);
                    return;
                }
                
                try 
                {
                    switch (dItem.getType()) 
                    {
                        // Any Number is accepted and narrowed with longValue, so Float 3.7 is
                        // stored as 3. Case 3 likewise takes any Number through floatValue.
                        case 2 : 
                        	if (value instanceof Number) 
                        		setItemValue(DataConverter.fromLong(((Number) value).longValue()));
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                            
                        case 3 :
                        	if (value instanceof Number) 
                        		setItemValue(DataConverter.fromFloat(((Number) value).floatValue()));
                        	else
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                            
                        case 4 :
                        	if (value instanceof String) 
                        		setItemValue((String) value);
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                            
                        case 5 :
                        	if (value instanceof java.math.BigDecimal) 
                        		setItemValue(DataConverter.fromDecimal((java.math.BigDecimal) value));
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                            
                        // Calendar, Time and Date are all stored in the same date string form; a
                        // Time is unwrapped to its Calendar first.
                        case 6 :
                        	if (value instanceof Calendar) 
                        		setItemValue(DataConverter.fromCalendar((Calendar) value));
                        	else if (value instanceof com.lorvetro.compatibility.ui.Time) 
                        		setItemValue(DataConverter.fromCalendar(((com.lorvetro.compatibility.ui.Time) value).getCalendar()));
                        	else if (value instanceof java.util.Date) 
                        		setItemValue(DataConverter.fromDate((java.util.Date) value));
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                        	break;
                            
                        // Only Keyed values are stored, as their key in decimal. Other values
                        // leave the item unchanged and raise no error.
                        case 8:
                        	if (value instanceof Keyed) 
                        		setItemValue(String.valueOf(((Keyed) value).getKey()));
                            break;
                            
                        // Stored through DataConverter.fromMeasuredValue from value, scale and
                        // symbol; reading back goes through MeasuredValueFormat in toValue.
                        case 10: 
                        	if (value instanceof MeasuredValue) 
                        		setItemValue(DataConverter.fromMeasuredValue(((MeasuredValue) value).getValue(),
                        												  	 ((MeasuredValue) value).getScale(),
                        												  	 ((MeasuredValue) value).getSymbol()));
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                            
                        // Stores the UoMConversion's inner DUoMConversion. Data types outside the
                        // listed cases store nothing.
                        case 13: 
                        	if (value instanceof UoMConversion) 
                        		setItemValue(DataConverter.fromUoMConversion((DUoMConversion) ((UoMConversion) value).getInnerData()));
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                    }
                }
                catch (Exception x) 
                {
                	// Scalar failures are dispatched along with the offending value and are not
                	// rethrown.
                	EventLog.dispatchException(x, this, "setValue(" + String.valueOf(value) + ")");
                }
            } 
            else 
            {
                try 
                {
                    // A null list clears the list value. A single String is accepted for every
                    // listed list type but stores nothing.
                    if (value == null) 
                    {
                        setListValue(null);
                        return;
                    }
                    
                    switch (dItem.getType()) 
                    {
                        case 2:
                        	if (value instanceof String) 
                        	{
                        		// intentionally empty
                        	}
                        	else if (value instanceof List) 
                        	{
        	                	// String elements are checked with DataConverter.toLong and kept
        	                	// as given; Long elements are stored via toString. For example
        	                	// ["5", 7L] is stored as {"5", "7"}. A string that does not parse
        	                	// aborts the whole write through the catch below.
        	                	List list = (List) value;
        	                	String[] listValue = new String[list.size()];

        	                	for (int i = 0; i < list.size(); i++) 
        	                	{
        	                		Object item = list.get(i);
        	                    	if (item instanceof String) 
        	                    	{
        	                    		DataConverter.toLong((String)item);
        	                        	listValue[i] = (String)list.get(i);
        	                    	}
        	                    	else if (item instanceof Long) 
        	                    		listValue[i] = item.toString();
        	                	}
        	                	
        	                	setListValue(listValue);
        	            	}
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                            
                        case 3:
                        	if (value instanceof String) 
                        	{
                        		// intentionally empty
                        	}
                        	else if (value instanceof List) 
                        	{
        	                	List list = (List) value;
        	                	String[] listValue = new String[list.size()];

        	                	for (int i = 0; i < list.size(); i++) 
        	                	{
        	                		Object item = list.get(i);
        	                    	if (item instanceof String)
        	                    	{
        	                    		// Same check as in the type 2 case, using
        	                    		// DataConverter.toFloat; Float elements are stored via
        	                    		// toString.
        	                    		DataConverter.toFloat((String)item);
        	                    		listValue[i] = (String)item;
        	                    	}
        	                    	else if (item instanceof Float) 
        	                    		listValue[i] = item.toString();
        	                	}
        	                	
        	                	setListValue(listValue);
        	            	}
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                            
                        case 4:
                        	if (value instanceof String) 
                        	{
                        		// intentionally empty
                        	}
                        	else if (value instanceof List) 
                        	{
        	                	List list = (List) value;
        	                	// toArray into a String[] throws ArrayStoreException for an
        	                	// element that is not a String. The catch turns that into a
        	                	// dispatched error, and nothing is stored.
        	                	String[] listValue = (String[]) list.toArray(new String[list.size()]);
        	                	setListValue(listValue);
        	            	}
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                            
                        case 5:
                        	if (value instanceof String) 
                        	{
                        		// intentionally empty
                        	}
                        	else if (value instanceof List) 
                        	{
        	                	List list = (List) value;
        	                	// Elements are stored with toString. An empty list returns before
        	                	// setListValue, which keeps the stored list.
        	                	if (list.size() == 0) return;
        	                	
        	                	String[] listValue = new String[list.size()];

        	                	for (int i = 0; i < list.size(); i++) 
        	                		listValue[i] = list.get(i).toString();
        	                	
        	                	setListValue(listValue);
        	            	}
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                            
                        case 6:
                        	if (value instanceof String) 
                        	{
                        		// intentionally empty
                        	}
                        	else if (value instanceof List) 
                        	{
        	                	List list = (List) value;
        	                	String[] listValue = new String[list.size()];

        	                	for (int i = 0; i < list.size(); i++) 
        	                	{
        	                		Object item = list.get(i);
        	                    	// Time elements are converted from their Calendar. String
        	                    	// elements are first parsed by the Time constructor and then
        	                    	// converted the same way.
        	                    	if (item instanceof com.lorvetro.compatibility.ui.Time) 
        	                    		listValue[i] = DataConverter.fromCalendar(((com.lorvetro.compatibility.ui.Time) item).getCalendar());
        	                    	if (item instanceof String)
        	                    		listValue[i] = DataConverter.fromCalendar(new com.lorvetro.compatibility.ui.Time((String)item).getCalendar());
        	                	}
        	                	
        	                	setListValue(listValue);
        	            	}
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                            
                        case 8:
                        	if (value instanceof String) 
                        	{
                        		// intentionally empty
                        	}
                        	else if (value instanceof List) 
                        	{						
        	                	List list = (List) value;
        	                	// An empty list clears the stored list. Each element must be Keyed
        	                	// and is stored as its key.
        	                	if (list.size() == 0) 
        	                	{
        	                		setListValue(null);
        	                		return;
        	                	}
        	                	
        	                	String[] listValue = new String[list.size()];

        	                	for (int i = 0; i < list.size(); i++) 
        	                		listValue[i] = String.valueOf(((Keyed) list.get(i)).getKey());
        	                	
        	                	setListValue(listValue);
        	            	}
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                            
                        case 10:
                        	if (value instanceof String) 
                        	{
                        		// intentionally empty
                        	}
                        	else if (value instanceof List) 
                        	{
        	                	List list = (List) value;
        	                	String[] listValue = new String[list.size()];

        	                	for (int i = 0; i < list.size(); i++) 
        	                	{
        	                		Object item = list.get(i);
        	                		// String elements are taken as already in stored form.
        	                		// MeasuredValue elements are converted as in the single-value
        	                		// case.
        	                		if (item instanceof String) 
        	                			listValue[i] = item.toString();
        	                		else if (item instanceof MeasuredValue) 
        	                		{
        	                			listValue[i] = DataConverter.fromMeasuredValue(((MeasuredValue) item).getValue(),
        	                																((MeasuredValue) item).getScale(),
        	                																((MeasuredValue) item).getSymbol());	                			
        	                		}
        	                	}
        	                	
        	                	setListValue(listValue);
        	            	}
                        	else
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                            
                        case 13:
                        	if (value instanceof String) 
                        	{
                        		// intentionally empty
                        	}
                        	else if (value instanceof List) 
                        	{
        	                	List list = (List) value;
        	                	String[] listValue = new String[list.size()];

        	                	for (int i = 0; i < list.size(); i++) 
        	                	{
        	                		Object item = list.get(i);
        	                		// Each slot gets toString first. String elements keep that;
        	                		// UoMConversion elements are replaced with
        	                		// DataConverter.fromUoMConversion of their inner data.
        	                		listValue[i] = item.toString(); 									
        	                		if(item instanceof java.lang.String) {
	                    				listValue[i] = item.toString(); 
	                    			}
	                    			else if (item instanceof UoMConversion) 
	                    			{	
	                    		    	listValue[i] = DataConverter.fromUoMConversion((DUoMConversion) ((UoMConversion) item).getInnerData());
	                    			}
                    			}
        	                	
        	                	setListValue(listValue);
        	            	}
                        	else 
                        		throw new IllegalArgumentException(getIllegalTypeException());
                            break;
                    }
                    
                    return;
                }
                catch (Exception x) 
                {
                	// Any failure in the list branch, including a cast or parse error on one
                	// element, abandons the whole write. setListValue runs only after every
                	// element has been converted, so no partial list is stored.
                	EventLog.dispatchException(x, this, "setValue(" + String.valueOf(value) + ")");
                }
            }
        }   
        
        /**
         * setUDA_ uses this name as the suffix of the property change event.
         */
        public String toString() 
        {
            return dItem.getName();
        }
        
        /**
         * Message text for rejected values, naming the item.
         */
        private String getIllegalTypeException()
        {
           	return "Data type of " + dItem.getName() + " is incorrect";
        }
        
        /**
         * Parses a stored string for a data type. Types 2 and 8 give Long, 3 gives Float, 4 the
         * string itself, 5 DataConverter.toDecimal, and 6 a time from owner.toTime. Types 10 and
         * 13 give objects from the server-bound format classes. A null string or an unlisted type
         * gives null.
         */
        private Object toValue(short type, String value) throws Exception 
        {
        	if (value == null)
        		return null;
        	
        	switch (type) 
            { 
	            case 2:
	                return new Long(DataConverter.toLong(value));
	                
	            case 3:
	                return new Float(DataConverter.toFloat(value));
	                
	            case 4:
	                return value;
	                
	            case 5:
	            	return DataConverter.toDecimal(value);
                
	            case 6:
	                return owner.toTime(value);
	                
	            case 8: 
	            	return new Long(DataConverter.toLong(value));
	            	
	            // Surrounding whitespace is trimmed before MeasuredValueFormat parses the string.
	            case 10: 
	                return (new MeasuredValueFormat(owner.getServer())).formatMeasuredValue(value.trim());
	                
	            case 13: 
	            	return (new UoMConversionFormat(owner.getServer())).formatUoMConversion(DataConverter.toUoMConversion(value));
            }
	                
            return null;
        }
        
        /**
         * List version of toValue, converting each element in order into a new ArrayList. An
         * element that fails to parse throws, and getValue wraps that failure.
         */
        private Object toListValue(short type, String[] listValue) throws Exception 
        {
        	if (listValue == null)
        		return null;
        	
        	List resultValue = new ArrayList();
        	
            switch (type) 
            { 
	            case 2:
	            	for (int i = 0; i < listValue.length; i++) 
		            	resultValue.add(new Long(DataConverter.toLong(listValue[i])));
	            	
	                return resultValue;
	                
	            case 3:
	            	for (int i = 0; i < listValue.length; i++) 
	            		resultValue.add(new Float(DataConverter.toFloat(listValue[i])));
	            	
	                return resultValue;
	                
	            case 4:
	            	for (int i = 0; i < listValue.length; i++)
	                	resultValue.add(listValue[i]);
	            	
	                return resultValue;
                
	            case 5:
	            	for (int i = 0; i < listValue.length; i++) 
	            		resultValue.add(DataConverter.toDecimal(listValue[i]));
	            	
	                return resultValue;
	                
	            // List times are built from DataConverter.toDate wrapped in a Time, not through
	            // owner.toTime as single values are.
	            case 6:
	            	for (int i = 0; i < listValue.length; i++) 
	            		resultValue.add(new com.lorvetro.compatibility.ui.Time(DataConverter.toDate(listValue[i])));
	            	
	                return resultValue;
	                
	            case 8:
	            	for (int i = 0; i < listValue.length; i++) 
	            		resultValue.add(new Long(DataConverter.toLong(listValue[i])));
	            	
	                return resultValue;
	                
	            case 10:
	            	for (int i = 0; i < listValue.length; i++) 
	            	{
	            		DMeasuredValue dmv = DataConverter.toMeasuredValue(listValue[i]);
	                	// The scale is taken from the parsed value itself through scale(), and the
	                	// server comes from getServerImpl.
	                	MeasuredValue mv = new MeasuredValue(dmv.getValue(), dmv.getUnitOfMeasure(), dmv.getValue().scale(), owner.getServerImpl());
	            		
	                	resultValue.add(mv);
	            	}
	            	
	                return resultValue;				              
	                
	            case 13:
	            	for (int i = 0; i < listValue.length; i++) 
	            	{
	            		UoMConversion uomConversion = (new UoMConversionFormat(owner.getServerImpl())).formatUoMConversion(DataConverter.toUoMConversion(listValue[i]));
	            		
	                	resultValue.add(uomConversion);
	            		
	            	}
	                return resultValue;				              
            }
            
            // Unlisted data types give null rather than an empty list.
            return null;
        }
    }
}
