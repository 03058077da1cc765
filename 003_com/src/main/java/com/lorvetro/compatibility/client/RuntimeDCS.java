/*
 * Manages the data collection instances of one data collection set definition, bound either to an
 * owner object or stand-alone. Instances created here or loaded through the DCS manager are kept
 * in a cache vector; each query builds a filter in getInstanceFilter, narrows it in
 * getFilteredDCInstances by owner or stand-alone markers, and merges the results into the cache by
 * key. save collects cached instances that are new, changed or deleted, sets up owners that had no
 * saved key when the instance was created, hands the instances to the DCS manager and, when
 * autoRefresh is on, reloads the saved ones into the cache.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSInstance;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * RuntimeDCS is a data collection set that manages its data collection instances,
 * either for an owner object or stand-alone.
 */
public class RuntimeDCS extends DataCollectionSet implements IBoundObject, Serializable
{
	protected static final String STANDALONE_TYPE = "StandAlone";
	
	/**
	 * Cache of instances; created lazily, merged into by addInstances and the source for
	 * getInstancesToSave.
	 */
	private Vector m_instances;
	private Keyed m_owner; 
	private boolean autoRefresh = true;
	
	/**
	 * Instances whose owner was still new when they were created; save_ sets up their owner.
	 * Transient, so the queue is not serialized.
	 */
	private transient Vector m_dcInstancesWithUnsavedOwner = null;

	protected RuntimeDCS(DataCollectionSet setRec, Keyed owner)
	{
		super( (DDCSDefinition) setRec.getInnerData(), setRec.getServerImpl() );
		if (owner != null)
		{
			// 3: historical object source
			if (owner.isHistorical())
				((DKeyed)this.getInnerData()).setObjectSource((short)3);

			m_owner = owner;
		}
	}

	private void readObject(ObjectInputStream aInputStream)
	  throws ClassNotFoundException, IOException
	{
		//always perform the default implementation 
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream)
	  throws IOException
	{
		// bring the persistent object up to date
		getInnerData();
		
		//always perform the default implementation 
		aOutputStream.defaultWriteObject();
	  }

	protected void addInstances(Vector instances)
	{
		// Merges by key: a cached instance with a matching key keeps its identity and only takes
		// the new inner data, anything else is appended. Example: cache holds keys 5 and 6, input
		// holds 5 and 7; afterwards 5 has the new data, 6 is untouched and 7 is added.
		if (m_instances == null)
			m_instances = new Vector();
		
		Iterator iterNewInstances = instances.iterator();
		while (iterNewInstances.hasNext())
		{
			DCInstance nInstance = (DCInstance)iterNewInstances.next();
			// findInstanceByKey returns null for key -1, so an incoming instance with that key is
			// always appended.
			DCInstance oInstance = this.findInstanceByKey(nInstance.getDCInstanceKey());
			if (oInstance != null)
				oInstance.setInnerData((DDCSInstance)nInstance.getInnerData());
			else
				m_instances.add(nInstance);
		}
	}
	
	public synchronized void clearCache()
	{
		if (m_instances != null)
			m_instances.clear();
	}
	
	public void clearInstancesToSave()
	{
		try
		{
			// Walks backwards so removing an element does not shift the ones still to be visited;
			// any exception, including one from a null cache, is swallowed.
			for (int i=m_instances.size()-1; i>=0; i--)
			{
				DCInstance instance = (DCInstance)m_instances.elementAt(i);
				if ( instance.isNew() || instance.isChanged() || instance.isDeleted() )
					m_instances.removeElementAt(i);
			}
		}
		catch (Exception e)
		{
			//this method was called but there exists no instance anymore
		}
	}
	
	public DCInstance createDCInstance() throws IllegalArgumentException
	{
		if (m_instances == null)
			m_instances = new Vector();
		
		DCInstance instance = getServerImpl().getDcsManager().createDCInstance((DDCSDefinition)this.getInnerData());

		// Stand-alone instances get object key -1 and type StandAlone, the same values
		// getFilteredDCInstances filters on, so they can be found again after saving.
		if ( m_owner != null )
			m_owner.setupDCInstance( instance );
		else
		{
			instance.setObjectKey( -1 );
			instance.setObjectName( "NOTSET" );
			instance.setObjectType( RuntimeDCS.STANDALONE_TYPE );
		}
		
		m_instances.addElement(instance);
		return instance;
	}

	public DCInstance createDCInstanceForOwner(Keyed ownerObject) throws IllegalArgumentException
	{
		// Only a stand-alone set may create instances for an owner given per call.
		if ( m_owner != null )
			throw new IllegalArgumentException("DCS must be stand-alone and its owner must be null.");
		
		if (ownerObject == null)
			throw new IllegalArgumentException("Owner object is null.");
		
		DCInstance instance = getServerImpl().getDcsManager().createDCInstance( (DDCSDefinition)this.getInnerData() );

		// An owner that is still new cannot set up the instance yet, so the instance remembers it
		// and is queued for save_ to finish.
		if ( ownerObject.isNew() )
		{
			instance._setUnsavedOwner(ownerObject);
			if (m_dcInstancesWithUnsavedOwner == null)
				m_dcInstancesWithUnsavedOwner = new Vector();
			m_dcInstancesWithUnsavedOwner.addElement(instance);
		}
		else
			ownerObject.setupDCInstance( instance );

		if (m_instances == null)
			m_instances = new Vector();
		
		m_instances.addElement(instance);
		return instance;
	}
	
	public synchronized DCInstance findInstanceByKey(long key)
	{
		// Key -1 is never looked up, and a cache that was never filled finds nothing.
		if ((key == -1) || (m_instances == null))
			return null;
		
		DCInstance instance = null;
		Iterator iterInstances = m_instances.iterator();
		while(iterInstances.hasNext())
		{
			instance = (DCInstance)iterInstances.next();
			if (instance.getKey() == key)
				return instance;
		}
		return null;
	} 

	public synchronized Vector getAllInstances()
	{
		Vector results = null;
		DCInstanceFilter dcif = getInstanceFilter();
		results = getFilteredDCInstances(dcif);
		// Returns the live cache rather than the query result, so it also includes instances
		// created locally and not yet saved.
		addInstances(results);
		return m_instances;
	}
	
	public Vector getAllWorkInstructions()
	{
		Vector result = this.getWorkInstructions();
		// For non-historical sets the set's own work instructions are extended with those of each
		// item, skipping any already contained.
		if (!this.isHistorical())
		{
			//add all work instruction from all dcitems
			Iterator iterDCItems = this.getDataCollectionItems().iterator();
			while (iterDCItems.hasNext())
			{
				DataCollectionItem dci = (DataCollectionItem)iterDCItems.next();
				Iterator iterWorkInstructions = dci.getWorkInstructions().iterator();
				while (iterWorkInstructions.hasNext())
				{
					Object wi = iterWorkInstructions.next();
					if (!result.contains(wi))
						result.add(wi);
				}
			}
		}
		return result;
	}
	
	public synchronized Vector getFinishedInstances()
	{
		Vector results = null;
		DCInstanceFilter dcif = getInstanceFilter();

    	dcif = dcif.forFinishedEqualTo(1);
    	
    	results = getFilteredDCInstances(dcif);
    	return results;
	}

	public Vector getFilteredDCInstances(DCInstanceFilter dcif)
	{
		// Stand-alone sets filter on the markers that createDCInstance assigns.
		if (m_owner == null)
		{
			//this is a standalone-dcs, we have to filter per name and type
			dcif.forObjectKeyEqualTo(-1);
			dcif.forObjectTypeEqualTo(STANDALONE_TYPE);
		}
		else
		{
			List l = dcif.getSearchBy((short)10);
			// Owner criteria are added only when search type 10 has an empty, non-null list; a
			// Unit owner is matched by serial number, any other owner by name, and the type is the
			// owner's stripped class name.
			if ( (l != null) && (l.size() == 0) ) 
			{
				dcif.forObjectKeyEqualTo(m_owner.getKey());
				if (m_owner instanceof Unit)
					dcif.forObjectNameEqualTo(((Unit)m_owner).getSerialNumber());
				else
					dcif.forObjectNameEqualTo(m_owner.getName());
				dcif.forObjectTypeEqualTo(com.lorvetro.core.utility.Utility.stripClassName(m_owner.getClass().getName()));
			}
		}
		try
		{
			List dcInstances = getServerImpl().getDcsManager().getDCInstances(dcif);
			Vector result = new Vector(dcInstances);
			// copy all/new DCIs to instances vector
			addInstances(result);
			return result;
		}
		catch (Exception x)
		{
			// Any failure of the query yields an empty vector, so callers cannot tell an error
			// from no matches.
			return new Vector();
		}
	}
	
	protected synchronized DCInstanceFilter getInstanceFilter()
	{
		DCInstanceFilter dcif = new DCInstanceFilter(getName(), getServer());
		// Historical sets query historical data restricted to this set's site number.
		if (this.isHistorical())
		{
			dcif.setHistorical(true);
			dcif.forSiteNumberEqualTo(getSiteNumber());
		}
		
		dcif = dcif.forObjectTypeEqualTo(getType());
		
		if(m_owner != null)
		{
			dcif = dcif.forObjectKeyEqualTo(m_owner.getKey());
		}
		return dcif;
	}
	
	public synchronized Vector getInstancesByDate(Time startingTime, Time endingTime)
	{
		Vector results = null;
		DCInstanceFilter dcif = getInstanceFilter();
		dcif = dcif.forLastSaveTimeGreaterThanOrEqualTo(startingTime);
		dcif = dcif.forLastSaveTimeLessThan(endingTime);
		results = getFilteredDCInstances(dcif);
		return results;
	}

	protected Vector getInstancesToSave()
	{
		Vector result = new Vector();
		if (m_instances == null || m_instances.size() == 0)
			return result;

		User user = getServerImpl().getUserManager().getCurrentUser();
		DCInstance instance = null;
		
		Iterator iterInstances = m_instances.iterator();
		while (iterInstances.hasNext())
		{
			instance = (DCInstance)iterInstances.next();
			if (instance.isNew() || instance.isChanged() || instance.isDeleted())
			{
				// The current user's crew id is stamped on each pending instance; with no current
				// user the name is left unchanged.
				if (user != null) //if user exist
					instance.setUserName(user.getCrewId());
				result.add(instance);
			}
		}
		return result;
	}
	
	public synchronized DCInstance getLastInstance()
	{
		Vector results = null;
		DCInstanceFilter dcif = getInstanceFilter();
		// Newest first with one row, so the single result is the most recently created instance,
		// or null when there is none.
		dcif = dcif.orderByCreatedTime(false); //significant for last instance!
        dcif.setMaxRows(1); // retrieve only latest instance
		results = getFilteredDCInstances(dcif);
		
		Iterator iterInstances = results.iterator();
		DCInstance instance = null;
		if (iterInstances.hasNext())
		{
			instance = (DCInstance)iterInstances.next();
		}
		return instance;
	}
	
	public synchronized Vector getTopFilteredDCInstances(int count, DCInstanceFilter dcif)
	{
		Vector results = null;
		
        // At most count rows, newest first, so the result holds the most recently created
        // instances.
        dcif.setMaxRows(count);
		dcif = dcif.orderByCreatedTime(false); //significant for top instances!
		
		results = getFilteredDCInstances(dcif);
		
		return results; 
	}

	protected synchronized String getType()
	{
		// Must agree with the type used in getFilteredDCInstances: the owner's stripped class
		// name, or StandAlone when there is no owner.
		if (m_owner != null)
		{
			String	ownerClassName = m_owner.getClass().getName();
			return com.lorvetro.core.utility.Utility.stripClassName(ownerClassName);	
		}
		return STANDALONE_TYPE;
	}
	
	public Response save()
	{
		return this.save(null, null, null, null);
	}
	
	public Response save(Time trxTime, String reason, String comment)
	{
		return this.save(trxTime, reason, comment, null);
	}

	public Response save(Time trxTime, String reason, String comment, 
							AccessPrivilege accessPrivilege)
	{
		// Success yields a fresh Response; an MESException is reported through its own Response
		// instead of being thrown.
		Response r = new Response();
		try
		{
			this.save_(trxTime, reason, comment, accessPrivilege);
		}
		catch(MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}
	private void save_(Time time, String reason, 
		String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		disallowTransactionIfHistorical(); // cannot save historical data!
		
		User user = getServerImpl().getUserManager().getCurrentUser();

		Vector instances = getInstancesToSave();

		// Nothing pending means no manager call and no refresh.
		if (instances.size() > 0)
		{
			// setup owner on unsaved instances
			if (m_dcInstancesWithUnsavedOwner != null &&
				m_dcInstancesWithUnsavedOwner.size() > 0)
			{
				// Processed backwards so removal is safe; if an owner is still null or new, error
				// 0294 is thrown before the manager is called, and the instances not yet processed
				// stay queued for the next attempt.
				for (int i=m_dcInstancesWithUnsavedOwner.size()-1; i>=0; i--)
				{
					DCInstance instance = (DCInstance)m_dcInstancesWithUnsavedOwner.elementAt(i);
					Keyed owner = instance._getUnsavedOwner();
					if (owner == null || owner.isNew())
						throw ErrorHandling.createMESException(this, "0294", null);
					else
					{
						owner.setupDCInstance(instance);
						//remove already processed instance
						m_dcInstancesWithUnsavedOwner.removeElementAt(i);
					}
				}
				//remove vector when all instances were processed
				m_dcInstancesWithUnsavedOwner = null;
			}
			getServerImpl().getDcsManager().saveDCInstances(time, user, instances, reason, comment, accessPrivilege);
			
			if (autoRefresh) 
			{
				// Refresh the DC instances

				DCInstanceFilter dcif = new DCInstanceFilter(getName(), getServer());

				Vector keys = new Vector();
				DCInstance instance = null;

				for (int i=0; i<instances.size(); i++) 
				{
					// collect the keys of the saved instances to reload them
					instance = (DCInstance) instances.get(i);
					// Deleted instances are not reloaded; the keys of the others are collected as
					// strings for the key search.
					if(!instance.isDeleted())
					{
						
						keys.add(String.valueOf(instance.getKey()));
					}
				}
				
				if(keys.size()>0)
				{
					// search by DC instance key, equal to
					dcif.addSearchBy((short)2, 
					(short)2, keys);

					// The reloaded instances pass their fresh data to the cached instances with
					// the same keys through addInstances.
					Vector freshInstances = getServerImpl().getDcsManager().getDCInstances(dcif);

					// copy all/new DCIs to instances vector
					this.addInstances(freshInstances);
				}
			}
		}
		else
		{
			return;
		}
	}
	
	public synchronized Vector getUnfinishedInstances()
	{
		Vector results = null;
		DCInstanceFilter dcif = getInstanceFilter();
		dcif = dcif.forFinishedEqualTo(0);
		results = getFilteredDCInstances(dcif);
		
		return results;
	}
	
	
	public synchronized boolean isAutoRefresh()
	{
		return autoRefresh;
	}

	/**
	 * When false, save keeps the cached instances as they were after saving instead of reloading
	 * them from the manager.
	 */
	public synchronized void setAutoRefresh(boolean b)
	{
		this.autoRefresh = b;
	}
	protected Keyed getOwner(){return m_owner;}
}
