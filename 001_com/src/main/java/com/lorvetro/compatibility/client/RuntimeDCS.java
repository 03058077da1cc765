/*
 * Binds a data collection set definition to an optional owner and caches the DCInstance objects
 * created for it or fetched through the server's DCS manager. Queries start from
 * getInstanceFilter, add criteria and go through getFilteredDCInstances. That method narrows the
 * filter to the owner or to stand-alone instances and merges each result into the cache via
 * addInstances. The create methods append new instances to the cache. save picks out new, changed
 * or deleted cached instances, attaches deferred owners, saves them and, with autoRefresh on,
 * reloads them by key into the cache.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSInstance;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RuntimeDCS extends DataCollectionSet implements IBoundObject, java.io.Serializable {
    protected final static String STANDALONE_TYPE = "StandAlone";

    /**
     * Created on demand and merged into by key; getAllInstances returns it directly.
     */
    private java.util.Vector m_instances;
	/**
	 * Instances whose owner was still new at creation, attached to their owner in save_. Being
	 * transient, it is null after deserialization.
	 */
	private transient Vector m_dcInstancesWithUnsavedOwner = null;
	// Owner can be null
    private Keyed m_owner;

    private boolean autoRefresh = true;
    
  /**
   * Shares the definition's data object and server. A historical owner sets object source 3 on the
   * inner data; a null owner makes the set stand-alone.
   */
  protected RuntimeDCS(DataCollectionSet dcs, Keyed owner) {
    super((DDCSDefinition)dcs.getInnerData(), dcs.getServerImpl());
    if (owner != null) {
      if (owner.isHistorical()) {
        ((DKeyed)getInnerData()).setObjectSource((short) 3);
      }
      this.m_owner = owner;
    }
  }

  private void readObject(java.io.ObjectInputStream aInputStream)
    throws java.io.IOException, ClassNotFoundException {
    aInputStream.defaultReadObject();
  }

  private void writeObject(java.io.ObjectOutputStream aOutputStream)
    throws java.io.IOException {
    getInnerData();
    // The result of getInnerData is discarded; it runs before the default write so any state it
    // refreshes is what gets written.
    aOutputStream.defaultWriteObject();
  }

  protected void addInstances(Vector instances) {
    if (m_instances == null) {
      m_instances = new Vector();
    }

    Iterator iterNewInstances = instances.iterator();

    while (iterNewInstances.hasNext()) {
      DCInstance nInstance = (DCInstance)iterNewInstances.next();

      // A cached instance with the same key keeps its identity and takes the new inner data, so
      // references held elsewhere see the update; only unknown keys are appended.
      DCInstance oInstance = findInstanceByKey(nInstance.getDCInstanceKey());

      if (oInstance != null) {
          oInstance.setInnerData((DDCSInstance)nInstance.getInnerData());
      } else {
        m_instances.add(nInstance);
      }
    }
  }

  public synchronized void clearCache() {
    if (m_instances != null)
      m_instances.clear();
  }

    public void clearInstancesToSave() {
        try {
            // Walks backwards so a removal does not shift elements not yet visited; any exception,
            // including the one from a null cache, ends the method quietly.
            for(int i = (m_instances.size() - 1); i >= 0; --i) {
                DCInstance instance = (DCInstance)m_instances.elementAt(i);

                if (instance.isNew() || instance.isChanged() ||
                        instance.isDeleted()) {
                    m_instances.removeElementAt(i);
                }
            }
        } catch(Exception e) {
            return;
        }

    }

  public DCInstance createDCInstance() throws IllegalArgumentException {
    if (m_instances == null)
      m_instances = new Vector();

      DCInstance instance = getServerImpl().getDcsManager().createDCInstance((DDCSDefinition)getInnerData());

    // Without an owner, the instance gets key -1, name NOTSET and type StandAlone, the same key
    // and type that getFilteredDCInstances filters on for stand-alone sets.
    if (this.m_owner != null) {
      this.m_owner.setupDCInstance(instance);
    } else {
    	instance.setObjectKey(-1L);
    	instance.setObjectName("NOTSET");
    	instance.setObjectType(STANDALONE_TYPE);
    }
    m_instances.addElement(instance);

    return instance;
  }
  
  /**
   * This method will create a DCInstance for the specific ownerObject
   * @param   ownerObject , need not to be saved
   * @return  an instance of DCInstance
   * @throws  IllegalArgumentException if the DCS is not stand-alone, 
   * or the ownerObject is null.
   */
  public DCInstance createDCInstanceForOwner(Keyed ownerObject) throws IllegalArgumentException {
    if (m_owner != null) {
      throw new IllegalArgumentException("DCS must be stand-alone and its " +
                                         "owner must be null.");
    }
    if (ownerObject == null) {
      throw new IllegalArgumentException("Owner object is null.");
    }

    DCInstance instance = getServerImpl().getDcsManager().createDCInstance((DDCSDefinition)getInnerData());

      // An owner that is still new is stored on the instance and listed for save_ to attach later;
      // a saved owner is attached now.
      if (ownerObject.isNew()) {
        instance._setUnsavedOwner(ownerObject);

        if (this.m_dcInstancesWithUnsavedOwner == null) {
          this.m_dcInstancesWithUnsavedOwner = new Vector();
        }
        this.m_dcInstancesWithUnsavedOwner.addElement(instance);
      } else {
        ownerObject.setupDCInstance(instance);
      }
    if (this.m_instances == null) {
      this.m_instances = new Vector();
    }
    this.m_instances.addElement(instance);

    return instance;
  }

  /**
   * find and return instance from cache with the specified key in synchronized manner
   * return null if key is -1 or nothing is found
   * @param   key
   * @return  an instance of DCInstance
   */
  public synchronized DCInstance findInstanceByKey(long key) {
    // A key of -1 never matches, so addInstances always appends instances carrying it; otherwise a
    // linear scan returns the first instance with that key.
    if (key == -1L) {
      return null;
    }

    if (m_instances == null) {
      return null;
    }

    DCInstance instance = null;
    Iterator iterInstances = m_instances.iterator();

    while (iterInstances.hasNext()) {
      instance = (DCInstance)iterInstances.next();

      if (instance.getKey() == key) {
        return instance;
      }
    }
    return null;
  }

  /**
   * Retrieves all instances associated with the DCS in
   * synchronized manner.
   * @return  an instance of Vector
   */
  public synchronized Vector getAllInstances()  {
		Vector results = null;
        DCInstanceFilter dcif = getInstanceFilter();
        results = getFilteredDCInstances(dcif);
		this.addInstances(results);

        // The live cache is returned, not a copy. It is non-null here because addInstances creates
        // it even for an empty result.
        return m_instances;
  }

    /**
     * Retrieves all WorkInstructions associated with the DCS
     * @return an instance of Vector
     */
    public Vector getAllWorkInstructions() {
        // For a non-historical set, each item's work instructions are appended unless already
        // present, so an instruction shared by two items appears once.
        Vector result = this.getWorkInstructions();

        if (!this.isHistorical()) {
            Iterator iterDCItems = this.getDataCollectionItems().iterator();

            while (iterDCItems.hasNext()) {
                DataCollectionItem dci = (DataCollectionItem) iterDCItems.next();
                Iterator iterWorkInstructions = dci.getWorkInstructions()
                                                   .iterator();

                while (iterWorkInstructions.hasNext()) {
                    Object wi = iterWorkInstructions.next();

                    if (!result.contains(wi)) {
                        result.add(wi);
                    }
                }
            }

            return result;
        }

        return result;
    }


  /**
   * Retrieves the finished instances associated with the DCS.
   * @return  an instance of Vector
   */
  public synchronized Vector getFinishedInstances() {
    Vector results = null;

      DCInstanceFilter dcif = getInstanceFilter();

      dcif = dcif.forFinishedEqualTo(1);
    results = getFilteredDCInstances(dcif);

    return results;
  }

    public Vector getFilteredDCInstances(DCInstanceFilter dcif) {
        

        // A stand-alone set always restricts to key -1 and type StandAlone, matching
        // createDCInstance's markers.
        if (m_owner == null) {
            dcif.forObjectKeyEqualTo(-1L);
            dcif.forObjectTypeEqualTo(STANDALONE_TYPE);
        } else {
        	// keep the object search flag if the user want
        	List l = dcif.getSearchBy((short) 10);
        	// Owner criteria are added only when the search-by list for 10 exists and is empty, so
        	// a caller's own object search is kept. The name is a Unit's serial number, or
        	// otherwise the owner's name.
        	if (l != null && l.size() == 0) {
	            dcif.forObjectKeyEqualTo(m_owner.getKey());
	            if (m_owner instanceof Unit) {
	                dcif.forObjectNameEqualTo(((Unit) m_owner).getSerialNumber());
	            } else {
	                dcif.forObjectNameEqualTo(m_owner.getName());
	            }
	            dcif.forObjectTypeEqualTo(com.lorvetro.core.utility.Utility.stripClassName(
	                                  m_owner.getClass().getName()));
        	}
        }

        try {
            List dcInstances = this.getServerImpl().getDcsManager().getDCInstances(dcif);

            Vector result = new Vector(dcInstances);
            // The returned vector holds the freshly fetched objects, which for keys already cached
            // differ from the cache entries that addInstances updated.
            addInstances(result);

            return result;
        } catch (Exception e) {
        }

        // Reached when the fetch fails; the exception is swallowed and the caller gets an empty
        // vector.
        return new Vector();
    }

    protected synchronized DCInstanceFilter getInstanceFilter() {
        DCInstanceFilter dcif = new DCInstanceFilter(getName(), getServer());

        // Historical sets also restrict by site number. Object type comes from getType, and an
        // owner adds its key; getFilteredDCInstances may add the same criteria again.
        if (isHistorical()) {
            dcif.setHistorical(true);
            dcif.forSiteNumberEqualTo(getSiteNumber());
        }
        dcif = dcif.forObjectTypeEqualTo(this.getType());

        // restrict to the instances of the owner
        if (this.m_owner != null) {
            dcif = dcif.forObjectKeyEqualTo(this.m_owner.getKey());
        }

        return dcif;
    }

  /**
   * Retrieves the instances associated with the DCS between
   * <code>startTime</code> and <code>endTime</code> in synchronized manner.
   * @param   startingTime
   * @param   endingTime
   * @return  an instance of Vector
   */
  public synchronized Vector getInstancesByDate(Time startingTime, Time endingTime) {
    Vector results = null;

      DCInstanceFilter dcif = getInstanceFilter();

      // Last save time runs from startingTime inclusive to endingTime exclusive.
      dcif = dcif.forLastSaveTimeGreaterThanOrEqualTo(startingTime);
      dcif = dcif.forLastSaveTimeLessThan(endingTime);
    results = getFilteredDCInstances(dcif);

    return results;
  }

  protected Vector getInstancesToSave() {
    Vector result = new Vector();

    if ((m_instances == null) || (m_instances.size() == 0) )
      return result;

      User user = getServerImpl().getUserManager().getCurrentUser();

    Iterator iterInstances = m_instances.iterator();

    while (iterInstances.hasNext()) {
      DCInstance instance = (DCInstance)iterInstances.next();

      if ((instance.isNew() ||
           instance.isChanged()) ||
           instance.isDeleted()) {
        // Each instance returned is stamped with the current user's crew id when a user is known.
        if (user != null)
          instance.setUserName(user.getCrewId());
        result.add(instance);
      }
    }

    return result;
  }

  /**
   * Returns the last created instance associated with the DCS.
   * @return  an instance of DCInstance
   */
  public synchronized DCInstance getLastInstance() {
    Vector results = null;

      DCInstanceFilter dcif = getInstanceFilter();

      // Newest first, limited to one row, so this yields the most recently created match, or null
      // when none matches.
      dcif = dcif.orderByCreatedTime(false);
      dcif.setMaxRows(1);
    results = getFilteredDCInstances(dcif);

    DCInstance instance = null;
    Iterator iterInstances = results.iterator();
    if (iterInstances.hasNext()) {
      instance = (DCInstance)iterInstances.next();
    }

    return instance;
  }

  /**
   * Get the top of DCInstances in synchronized manner.
   * @param   count maximum number of rows
   * @param   dcif the filter to apply
   * @return  an instance of Vector
   */
    public synchronized Vector getTopFilteredDCInstances(int count,
        DCInstanceFilter dcif) {
        // Changes the caller's filter in place before querying.
        dcif.setMaxRows(count);
        dcif = dcif.orderByCreatedTime(false);

        Vector results = getFilteredDCInstances(dcif);

        return results;
    }

    protected synchronized String getType() {
        if (this.m_owner != null) {
            String ownerClassName = this.m_owner.getClass().getName();

            // The owner's class name as reduced by stripClassName, or StandAlone without an owner;
            // getInstanceFilter uses it as the object type.
            return com.lorvetro.core.utility.Utility.stripClassName(ownerClassName);
        } else {
            return STANDALONE_TYPE;
        }
    }

    public Response save() {
    	return save(null, null, null,null);
    }

    public Response save(Time trxTime, String reason, String comment) {
    	return save(trxTime, reason, comment, null);
    }
    
    public Response save(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            this.save_(trxTime, reason, comment, accessPrivilege);
        } catch(MESException e) {
            // Only MESException is turned into its Response; otherwise the freshly created
            // Response is returned, and other exceptions still propagate.
            r = e.getResponse();
        }
        return r;
    }

    private void save_(Time time, String reason, String comment, 
    		AccessPrivilege accessPrivilege) throws MESException {

        // Checked first, so a historical set fails before any instance is touched.
        this.disallowTransactionIfHistorical();
    	  
        User user = getServerImpl().getUserManager().getCurrentUser();

        Vector instances = this.getInstancesToSave();

        // With nothing to save, pending unsaved owners stay pending and the manager is not called.
        if (instances.size() > 0) {
            if ((this.m_dcInstancesWithUnsavedOwner != null) &&
                (this.m_dcInstancesWithUnsavedOwner.size() > 0)) {
              for (int i = this.m_dcInstancesWithUnsavedOwner.size() - 1; i >= 0; i--) {
                DCInstance instance = (DCInstance)this.m_dcInstancesWithUnsavedOwner.elementAt(i);
                Keyed owner = instance._getUnsavedOwner();
                // Every deferred owner must have been saved by now, or an MESException stops the
                // save before the manager is called; entries are removed backwards as their owners
                // are attached.
                if (owner == null || owner.isNew()) {
                  throw ErrorHandling.createMESException(this, "0294", null);
                }
                owner.setupDCInstance(instance);
                this.m_dcInstancesWithUnsavedOwner.removeElementAt(i);
              }
              this.m_dcInstancesWithUnsavedOwner = null;
            }

            this.getServerImpl().getDcsManager().saveDCInstances(time, user, instances, reason, comment, accessPrivilege);

            if (this.autoRefresh) {
            	// Deleted instances are skipped. The rest are fetched again by their keys as
            	// strings under search-by 2, 2 and merged, so cached objects take the stored data.
            	DCInstanceFilter dcif = new DCInstanceFilter(this.getName(), this.getServer());
            	Vector keys = new Vector();
            	DCInstance instance = null;
            	for (int i = 0; i < instances.size(); i++) {
            	   instance = (DCInstance) instances.get(i);
            	   if (!instance.isDeleted()) {
            	      	keys.add(String.valueOf(instance.getKey()));
            	   }
            	}
            	// reload the saved instances by their keys
            	if (keys.size() > 0) {
                   dcif.addSearchBy((short) 2, (short) 2, keys);
            	   Vector freshInstances = this.getServerImpl().getDcsManager().getDCInstances(dcif);
                   this.addInstances(freshInstances);
            	}
            }
        } 
    }

  /**
   * Retrieves the unfinished instances associated with the DCS.
   * @return  an instance of Vector
   * @see     #getFinishedInstances
   */
  public synchronized Vector getUnfinishedInstances() {
    Vector results = null;

      DCInstanceFilter dcif = getInstanceFilter();

      dcif = dcif.forFinishedEqualTo(0);
    results = getFilteredDCInstances(dcif);

    return results;
  }
  
  /**
   * check if a refresh is done after save
   *
   * @return true is a refresh is done
   */
  public synchronized boolean isAutoRefresh() {
	  return this.autoRefresh;
  }

  /**
   * set if a refresh should be done after save
   */
  public synchronized void setAutoRefresh(boolean b) {
	  this.autoRefresh = b;
  }
  
  /**
   * @return the owner
   */
  protected Keyed getOwner() {
	return m_owner;
  }  
}
