/*
 * Adapts the shared ObjectManager cache machinery to activity sets. The public getters lock the
 * shared cache and hand off to the superclass, while the protected retrieve hooks fetch
 * DActivitySet data through the retrieval proxy and wrap it with createObject. When access control
 * is on and the logged-in user holds the checkout, the checked-out copy replaces the stored one.
 * saveToDB writes through the storage proxy and copies the keys the server assigns back into the
 * set and its steps, links, variables and transitions. Audit, check-in and check-out, access level
 * and cross-reference calls pass to their proxies with type code 123.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.VersionHierarchyRoot;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetLink;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTransition;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetVariable;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.common.utility.GUID;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ActivitySetManager extends ObjectManager implements IAuditManager, IAccessControlManager {
	public ActivitySetManager(ServerImpl server) {
		super(server, server.getSiteCache().getActivitySetCache());			
	}
	
	/**
	 * Wraps a DActivitySet as a client ActivitySet. Null data gives null, which is the case when a
	 * lookup found nothing, and any other type fails with the offending class name.
	 */
	protected Keyed createObject(Object data) {
		if (data instanceof DActivitySet){
			return ManagerSupport.createActivitySet((DActivitySet) data, getServer());
		} else if (data == null) {
			return null;
		} else {
			throw new IllegalArgumentException(data.getClass().getName());
		}
	}
	
	/**
	 * The new set gets a key from getNextNewKey and a fresh GUID, and is cached before any save.
	 * If GUID generation fails it is only logged, and the set is returned without a GUID.
	 */
	public ActivitySet createActivitySet(String name) {
		ActivitySet result = ManagerSupport.createActivitySet(null, getServer());
		result.setName(name);
		
		DActivitySet dActivetySet = (DActivitySet)ManagerSupport.getData(result);
		dActivetySet.setKey(getNextNewKey());
		try {
			String guid = new GUID().toString();
			dActivetySet.setGuid(guid);
		} catch (Exception e) {
			EventLog.logException(e, this,"createActivitySet(...) generate GUID for new ActivitySet"); // should not happen
		}
		addObjectToCache(result);
		return result;
		
		
	}
	
	/**
	 * True only when access control is enabled, data is non-null and its checkout user key equals
	 * the logged-in user. Disabled access control or null data both give false.
	 */
	private boolean isCheckedOut(IAccessControlled data) {
		if (getServer().isAccessControlEnabled()) {
			if (data != null && data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Falls back to the passed data when the proxy has no checkout copy, so a non-null argument
	 * never yields null.
	 */
	private DActivitySet _retrieveCheckoutObject(DActivitySet data) throws Exception {
		DActivitySet result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutActivitySetByKey(data.getKey(), null);
		return result != null ? result : data;
	}
	
	/**
	 * Copies the new object's data into the existing instance, so holders of the old reference see
	 * the update. If the old instance was fully loaded and the incoming one is only a shell from
	 * createObjectWithoutContainedObjects, the full set is reloaded from the DB first. This keeps
	 * the contained objects from being lost. A reload failure is dispatched, and the shell's data
	 * is used.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		if (oldObj instanceof ActivitySet && newObj instanceof ActivitySet) {
			if (((ActivitySet)oldObj).isFullLoaded() && !((ActivitySet)newObj).isFullLoaded()) {
				try {
					newObj = retrieveObjectFromDB(newObj.getKey());
				} catch (Exception x) {
					EventLog.dispatchException(x, this, "updateObject(" + oldObj.getName() + ")");
				}
			}
			
			
			DActivitySet data = (DActivitySet) ManagerSupport.getData((ActivitySet) newObj);
			ManagerSupport.setData((ActivitySet) oldObj, data);
		}
	}
	
	public Keyed getObject(long key) throws MESException {
		// Every public lookup and query locks the same cache object, so they run one at a time
		// against it.
		synchronized(cache){
			return super.getObject(key);
		}
	}

	/**
	 * A missing key yields null through createObject. A user's own checked-out copy takes the
	 * place of the stored one.
	 */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {
			DActivitySet data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getActivitySetByKey(key, null);
			if (isCheckedOut(data)) {
				data = _retrieveCheckoutObject(data);
			}
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	public Keyed getObject(String name) throws MESException {
		synchronized(cache){
			return super.getObject(name);
		}
	}
	
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DActivitySet data = null;
			// This exception is thrown inside the try, so it is logged and converted by
			// toMESException like any proxy failure.
			if(name == null || name.length() == 0 ) 
				throw new IllegalArgumentException("ActivitySet name cannot be null or empty.");
			// An empty revision part means a plain name lookup. Otherwise the set is found by name
			// and revision through a filter.
			String[] nameParts =  ManagerSupport.splitName(name);       
			if (nameParts[1].length() == 0) {
				data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getActivitySetByName(name, null);
			} else {
			    data = retrieveObjectFromDB(nameParts[0], nameParts[1]);
			}
			if (isCheckedOut(data)) {
				data = _retrieveCheckoutObject(data);
			}
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}
	
	/**
	 * Limits the query to one row and returns the data of the first match, or null. Because it
	 * goes through getObjects(filter), the query takes the cache lock and passes through
	 * retrieveObjectsFromDB(Filter), checkout substitution included.
	 */
	private DActivitySet retrieveObjectFromDB(String name, String revision) throws MESException {
	    ActivitySetFilter filter = new ActivitySetFilter(getServer());
        filter.setMaxRows(1);
        filter.forNameEqualTo(name);
        filter.forRevisionEqual(revision);
        DActivitySet part = null;
        try {
        	List results = getObjects(filter);
          if(results!=null && results.size()>0) { 
        	  part = (DActivitySet) ManagerSupport.getData((ActivitySet) results.get(0));
        	}
          
          return part;
    }
    catch(Exception ex) {
        EventLog.logException(ex, this, "getActivitySetWithVPVersion(" + name + "," + revision + ")");
        throw toMESException(ex, filter);
    }
	}
	
	public List getObjects(long[] keys) throws MESException {
		synchronized(cache){
			return super.getObjects(keys);
		}
	}
	
	/**
	 * A null or empty key list returns an empty Vector without touching the DB.
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		if (keys != null && !keys.isEmpty()) { // do not query DB if nothing to query
			Filter filter = new ActivitySetFilter(getServer());
			filter.addSearchBy((short)2,(short)2, keys); 
			return retrieveObjectsFromDB(filter);
		} else {
			return new Vector();
		}
	}

	/**
	 * needRefresh marks an unsaved set, one whose key is zero or below. Keys come back
	 * positionally in getItemKeys(): index 0 holds links, 1 steps, 2 variables and 3 transitions.
	 * From index 4 there is one array per step, holding input mapping, output mapping and activity
	 * blob keys at 0, 1 and 2. With two steps, step 1's blobs are at index 5. The data arrays must
	 * therefore be in the order they were sent. If no key set or no positive object key comes
	 * back, nothing is copied, and the existing key is returned.
	 */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException { // throw Exceptions appropriately
		try {
			boolean needRefresh = false;
			if (obj != null && obj.getKey() <= 0) {
			    // need to refresh handle for storage key after save
				needRefresh = true;
			}
			DActivitySet dActivitySet = (DActivitySet)ManagerSupport.getData((ActivitySet)obj);
				DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveActivitySet(dActivitySet, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));


			if (keySet != null && keySet.getObjectKey() > 0) {
				dActivitySet.setKey(keySet.getObjectKey());
				
				DActivitySetStep[] steps = dActivitySet.getSteps();
				DActivitySetLink[] links = dActivitySet.getLinks();
				DActivitySetVariable[] variables = dActivitySet.getVariables();
				DActivitySetTransition[] transitions = dActivitySet.getTransitions();
				
					long[] linkKeys =  keySet.getItemKeys()[0]==null ? null : keySet.getItemKeys()[0].getLongArray();
					long[] stepKeys =  keySet.getItemKeys()[1]==null ? null : keySet.getItemKeys()[1].getLongArray();
					long[] variableKeys =  keySet.getItemKeys()[2]==null ? null : keySet.getItemKeys()[2].getLongArray();
					long[] transitionKeys =  keySet.getItemKeys()[3]==null ? null : keySet.getItemKeys()[3].getLongArray();
					
			
					for (int i = 0; stepKeys != null && i < stepKeys.length; i++) {
						steps[i].setKey(stepKeys[i]);
						
						// Step i's blob keys sit at offset 4 plus i, right after the four fixed
						// item arrays.
						long[] stepBlobKeys =  keySet.getItemKeys()[4+i]==null ? null : keySet.getItemKeys()[4+i].getLongArray();
						
						if(steps[i].getInputMappingBlob() != null)
							steps[i].getInputMappingBlob().setKey(stepBlobKeys[0]);
						if(steps[i].getOutputMappingBlob() != null)
							steps[i].getOutputMappingBlob().setKey(stepBlobKeys[1]);
						if(steps[i].getActivityBlob() != null)
							steps[i].getActivityBlob().setKey(stepBlobKeys[2]);
					}
					
					for (int i = 0; linkKeys != null && i < linkKeys.length; i++) {
						links[i].setKey( linkKeys[i]);
					}
					
					for (int i = 0; transitionKeys != null && i < transitionKeys.length; i++) {
						transitions[i].setKey(transitionKeys[i]);
					}
					
					for (int i = 0; variableKeys != null && i < variableKeys.length; i++) {
						variables[i].setKey(variableKeys[i]);
					}
			}
			
			
			
			if(needRefresh) {
				this.refresh(obj);
			}
			return dActivitySet.getKey();
		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
		


		
	}
	
	/**
	 * Removes the set by key only. Failures are logged and rethrown as MESException carrying obj.
	 */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy().removeActivitySet(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}
	
	public List getObjects(Filter filter) throws MESException {
		synchronized(cache){
			return super.getObjects(filter);
		}
	}

	/**
	 * A non-null filter must be for type 123, while a null filter is allowed and its data passed
	 * as is. Every returned set is swapped for the user's checkout copy where one applies. A null
	 * filter, or one asking for contained objects, gives fully loaded sets. Otherwise shells
	 * flagged as not fully loaded are returned, which updateObject later detects and reloads.
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {
			if(filter!=null && filter.getObjectType() != 123){
				throw new IllegalArgumentException("Invalid type: "+ filter.getObjectType());
			}
			DActivitySet data[] = getServer().getProxyFactory().getObjectRetrieval2Proxy().getActivitySets(FilterSupport.getData(filter), null);
			
			for (int i = 0; i < data.length; i++) {
				if (isCheckedOut(data[i])) {
					data[i] = _retrieveCheckoutObject(data[i]);
				}
			}
			
            if (filter == null || filter.isWithContainedOjbect()) {
                // get fully loaded object if the filter contains no filter preferences
                // OR the prefrence is with contained objects.
                return createObjects(data);
            } else {
                return createObjectsWithoutContainedObjects(data);
            }
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		} 
	}

	public Class getType() {
		return ActivitySet.class;
	}

	public long getAuditRevisionCount(long objectKey) throws MESException {
		return getObjectRevisionCount(objectKey, (short) 123);
	}

	/**
	 * Fetches up to numRows revisions. Only the first one marked active is replaced by the live
	 * object from getObject, so callers see the current cached instance for it.
	 */
	public List getAuditRevisions(long objectKey, int numRows) throws MESException {
		try {
			DActivitySet data[] = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getActivitySetRevisions(objectKey, (short)1, numRows, null);

			List result = createObjects(data);
			for(int i = 0; i < result.size(); ++i)
			{
				if (((Keyed)result.get(i)).isActive())
				{
					result.set(i, getObject(objectKey));
					break;
				}
			}
			
			return result;
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	/**
	 * A null Calendar is passed to toTimestamp for the transaction time.
	 */
	public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelActivitySet(object.getKey(), toTimestamp((Calendar) null), value, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
			throw toMESException(ex);
		} 
	}
	
	/**
	 * With bRefresh false, the server checks the set in but the in-memory object keeps its old
	 * data.
	 */
	public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DActivitySet data = getServer().getProxyFactory().getAccessControlProxy().checkinActivitySet(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
			if (bRefresh) {
				ManagerSupport.setData((ActivitySet)object, data);
			}
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DActivitySet data = getServer().getProxyFactory().getAccessControlProxy().checkoutActivitySet(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
			if (bRefresh) {
				ManagerSupport.setData((ActivitySet)object, data);
			}
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	/**
	 * Unlike checkIn and checkOut, this always overwrites the object with the data the server
	 * returns.
	 */
	public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
		try {
			DActivitySet data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutActivitySet(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
			
			ManagerSupport.setData((ActivitySet)object, data);
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public XRefResults xref(Keyed target) throws MESException {
		return getCrossReferences(target.getKey(), (short) 123);
	}
	
	/**
	 * Joins name and revision into one name, which retrieveObjectFromDB(String) splits again. The
	 * result passes through addObjectToCache.
	 */
	public ActivitySet getActivitySetWithRevision(String name, String revision) throws MESException {
		return (ActivitySet)addObjectToCache(getObject(ManagerSupport.concatName(name, revision)));
	}
	
	public VersionHierarchyRoot getVPHierarchy(long key, short type) throws MESException {
		return super.getVPHierarchy(key, type);
	}
	
	/**
	 * Searches cached sets first and returns the first with a matching name whose start and end,
	 * in milliseconds, enclose time, both ends inclusive. For example, a start of 08:00, an end of
	 * 17:00 and a time of 17:00 match. Only on a cache miss does it run a one-row DB query by name
	 * and effectivity bounds. That query returns the first hit or null.
	 */
	public  ActivitySet getActivitySetByEffectivityTime(String name, Time time) throws MESException {
		if(name==null || name.length()==0) throw new IllegalArgumentException("name cannot be null or empty.");
		// look in the cache first, then fall back to the DB
		for (ListIterator iterator = getCachedObjects().listIterator(); iterator.hasNext();) {
			ActivitySet part = (ActivitySet) iterator.next();
			if(equals(name, part.getName())) {
				if(	 time.getCalendar().getTimeInMillis() >= part.getEffectivityStart().getCalendar().getTimeInMillis()
					&& time.getCalendar().getTimeInMillis() <= part.getEffectivityEnd().getCalendar().getTimeInMillis()) {
					return part;
				}				
			}			
		}
	    ActivitySetFilter filter = new ActivitySetFilter(getServer());
        filter.setMaxRows(1);
        filter.forNameEqualTo(name);
        filter.forEffectivityStartTimeOfDayLessThanOrEqualTo(time);
        filter.forEffectivityEndTimeOfDayGreaterThanOrEqualTo(time);
        ActivitySet part = null;
        try {
        	List results = getObjects(filter);
          if(results!=null && results.size()>0) { 
        	  part =  (ActivitySet) results.get(0);
        	}
          
          return part;
    }
    catch(Exception ex) {
        EventLog.logException(ex, this, "getActivitySetByEffectivityTime(" + name + "," + time.toString() + ")");
        throw toMESException(ex, filter);
    }
	}
	
    /**
     * A null array gives an empty Vector. Null elements stay null in the result.
     */
    protected Vector createObjectsWithoutContainedObjects(Object[] data) {
        Vector l = new Vector(data != null ? data.length : 0);

        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                l.add(createObjectWithoutContainedObjects(data[i]));
            }
            
            return l;
        } else {
            return l;
        }
    }
       
    /**
     * Builds the same object as createObject but flags it as not fully loaded, so updateObject
     * will not let it replace a fully loaded instance's data.
     */
    protected Keyed createObjectWithoutContainedObjects(Object data) {
        if (data instanceof DActivitySet){
            ActivitySet set = ManagerSupport.createActivitySet((DActivitySet) data, getServer());
            set.setFullLoaded(false);
            return set;
        } else if (data == null) {
            return null;
        } else {
            throw new IllegalArgumentException(data.getClass().getName());
        }
    }
	
}
