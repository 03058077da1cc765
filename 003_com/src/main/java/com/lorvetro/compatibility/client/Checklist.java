/*
 * Wraps a checklist-instance data object for client code, exposing its headings, counts, route and
 * tracked-object details as synchronized getters. Items stored as a DChecklistInstanceItem array
 * in the data object are held as ChecklistItem objects by the inner list support. getInnerData
 * copies those items back into the data object. initialize rebuilds or refreshes them whenever the
 * data object is set or deserialized. The route is fetched lazily from the server's route manager
 * on first use.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstance;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstanceItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class Checklist extends Categorical 
                       implements IBoundObject, com.lorvetro.compatibility.client.IChildren
{
	public static final int MAX_CHECKBOXHEADING = 2;
	public static final int MAX_DATAITEMHEADING = 5;

	/**
	 * Transient cache of the route, filled by fetchRoute; it is not serialized, so it starts out
	 * null again after deserialization.
	 */
	private transient Route m_route = null;

	private DChecklistInstance dChecklistInstance;

    /**
     * Transient, so it must be rebuilt from dChecklistInstance by initialize after construction,
     * deserialization or setInnerData.
     */
    private transient ChecklistInstanceItemSupport instanceItemSupport;

    protected Checklist(DChecklistInstance object, Server server) 
    {
    	super(object, server);
    	dChecklistInstance = object;
        // The item support is built here from the data object's item array, so getChecklistItems
        // and getInnerData can be used right after construction.
        initialize(dChecklistInstance);
    }
    
    /*
     * Rebuilds the transient item support after deserialization and registers the object in the cache.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException 
    {
        // defaultReadObject restores dChecklistInstance but leaves instanceItemSupport null, so
        // initialize must run before any item access.
        aInputStream.defaultReadObject();
        initialize(dChecklistInstance);
        ServerImpl.getDefaultServer().getChecklistInstanceManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
    {
        // Flushes the current ChecklistItem objects into dChecklistInstance first, so the
        // serialized data object carries any item changes.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    /**
     * return the class type 
     */
    public String getClassType()
    {
    	return "Checklist";
    }

    /**
     * Refreshes the object
     */
    protected synchronized void refresh_() throws MESException
    {
        getServerImpl().getChecklistInstanceManager().refresh(this);
    }
    
    protected synchronized void save_(Time saveTime, String message, AccessPrivilege priv) throws MESException
    {
        getServerImpl().getChecklistInstanceManager().save(this, saveTime, message, priv);
    }

    protected synchronized Object getInnerData()
    {
    	super.getInnerData();
    	
    	// The cast to DChecklistInstanceItem[] only succeeds because the support reports that
    	// element type in getInnerType.
    	dChecklistInstance.setChecklistItems((DChecklistInstanceItem[]) instanceItemSupport.getInnerData());
    	return dChecklistInstance;
    }
    
    protected synchronized void setInnerData(DChecklistInstance object)
    {
    	super.setInnerData(object);
    	
    	if (dChecklistInstance != null)
    	{
    	}
    	// The new object replaces the old one before initialize, so the items are refreshed from
    	// the new array and listeners notified by fireRefreshed see the new state; a null object
    	// skips both steps.
    	dChecklistInstance = object;
    	
    	if (dChecklistInstance != null)
        {
            initialize(dChecklistInstance);
        
            fireRefreshed();
        }
    }

    private void initialize(DChecklistInstance object)
    {
    	// The first call creates the support; later calls reuse it and only refresh its items.
    	if (instanceItemSupport == null)
    	{
            instanceItemSupport = new ChecklistInstanceItemSupport(this, object.getChecklistItems());
        }
        else
        {
            instanceItemSupport.refresh(object.getChecklistItems());
        }
    }
    
    /**
     * Determine if this object equals the passed object
     * If this object has no key, they are equal
     * only if the reference is the same.  Otherwise they must have the
     * same key.
     */
    public synchronized boolean equals(Object obj)
    {
    	boolean result = false;
    	
    	if (obj instanceof Checklist)
    	{
	    	// A key of zero or below means the object has no stored identity yet, so only the same
	    	// reference counts as equal; for example, two unsaved checklists with key 0 are not
	    	// equal.
	    	if (getKey() <=0)
	    	{
	    		result = (this == (Checklist) obj);
		    }
		    else
		    {
		    	result = (getKey() == ((Checklist) obj).getKey());
		    }
    	}
    	return result;
    }
    
    protected synchronized void fetchRoute()
    {
        // A negative route key or a historical instance leaves m_route unchanged.
        if (getRouteKey() >= 0 && !isHistorical())
        {
            try
            {
                m_route = (Route) getServerImpl().getRouteManager().getObject(getRouteKey ());
            }
            catch (Exception ex)
            {
                // A failed lookup is only logged; m_route stays null and the next getRouteName
                // call tries again.
                EventLog.logException(ex, this, "fetchRoute()");
            }
        }
    }
    
	public synchronized int getCheckboxCount()
    {
        return dChecklistInstance.getCheckboxCount();
    }

    public synchronized Vector getCheckboxHeadings()
    {
    	// The heading array is copied into a new Vector, so callers cannot change the data
    	// object's array; a null array yields an empty Vector.
    	if (dChecklistInstance.getCheckboxHeadings() != null)
    	{
    		List checkboxHeadings = Arrays.asList(dChecklistInstance.getCheckboxHeadings());
    		return new Vector(checkboxHeadings);
    	}
    	else
    	{
    		return new Vector();
   		}
   }

    public synchronized Vector getChecklistItems()
    {
    	// A fresh Vector is returned on each call, so adding to or removing from it does not
    	// change the item support.
    	return new Vector(instanceItemSupport.getAllObjects());
   }

    public synchronized String getCommentHeading()
    {
        return dChecklistInstance.getCommentHeading ();
    }

    public synchronized int getDataItemCount()
    {
        return dChecklistInstance.getDataItemCount ();
    }

    public synchronized Vector getDataItemHeadings ()
    {
    	if (dChecklistInstance.getDataItemHeadings() != null)
    	{
    		List dataItemHeadings = Arrays.asList(dChecklistInstance.getDataItemHeadings());
    		return new Vector(dataItemHeadings);
    	}
    	else
    	{
    		return new Vector();
   		}
   }
    
    public synchronized String getDescriptionHeading()
    {
        return dChecklistInstance.getDescriptionHeading ();
    }

    public synchronized String getItemHeading()
    {
        return dChecklistInstance.getItemHeading();
    }

    @Override
	public String getName()
    {
        return dChecklistInstance.getChecklistName();
    }
    
    public synchronized long getRouteKey()
    {
        return dChecklistInstance.getRouteKey();
    }

    public synchronized String getRouteName()
    {
        // This may call the route manager and is the only way m_route gets filled.
        if (m_route == null)
        {
        	fetchRoute();
        }
        
        return (m_route != null) ? m_route.getName() : null;
    }

    public synchronized String getRouteStepName()
    {
    	return dChecklistInstance.getRouteStepName();
    }

    public synchronized Time getSavedTime()
    {
        return toTime(dChecklistInstance.getLastModifiedTime());
    }

    public synchronized long getTrackedObjectKey()
    {
        return dChecklistInstance.getObjectKey ();
    }

    public synchronized String getTrackedObjectType()
    {
        return dChecklistInstance.getObjectType();
    }

    public synchronized String getUserName()
    {
    	return dChecklistInstance.getUserName ();
    }
    
    public int getVersion()
    {
    	// Always 0.
    	return 0;
    }
    
    protected void setupDCInstance(DCInstance target)
    {
    	super.setupDCInstance(target);
        // Calling getRouteName here may trigger a route fetch.
        target.setRouteName(getRouteName());
        target.setRouteKey(getRouteKey());
        target.setRouteStepName(getRouteStepName());
    }

	public String toString() {
		return "Instance: " + dChecklistInstance.getName() + " for definition: " + dChecklistInstance.getChecklistName(); 
	}
	
    // methods from IChildren
	/**
	 * Returns a list of child objects.
	 * The single entry is the Vector of this checklist's ChecklistItems.
	 *
	 * @return list of child objects
	 */
	public synchronized List getChildren(){
		// The result holds one element, the whole item Vector, rather than the items themselves.
		List result = new Vector();
		result.add(getChecklistItems());
    	return result;		
	}
    
    /**
     * Converts between the data object's DChecklistInstanceItem array and the ChecklistItem
     * wrappers that belong to this checklist.
     */
    class ChecklistInstanceItemSupport extends DependentListSupport
    {
        ChecklistInstanceItemSupport(Checklist owner, DChecklistInstanceItem[] objects)
        {
            super(owner, objects);
        }

        protected Class getInnerType()
        {
            return DChecklistInstanceItem.class;
        }
        
        protected Object toInnerData(Object object)
        {
            return ((ChecklistItem)object).getInnerData();
        }
        
        protected Object fromInnerData(Object object)
        {
            // Each wrapped item is given the owning Checklist, so it stays tied to this instance.
            return new ChecklistItem((DChecklistInstanceItem)object, (Checklist) owner);
        }
    }
}
