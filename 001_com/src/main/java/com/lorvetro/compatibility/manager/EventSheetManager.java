/*
 * Loads, saves, deletes and counts event sheets for the object cache, passing `DForm` data between
 * the server proxies and `EventSheetHolder` wrappers. Key, name and filter retrievals go through
 * the object retrieval proxy. When access control is on and the logged-in user holds a checkout,
 * they swap each stored form for its checkout copy, and `createObject` then wraps each form.
 * Filter-based calls set the `DFilter` taken from the caller's `Filter` to object type 13 for the
 * proxy call. A `finally` block then sets it to 87, so the filter ends at 87 whether the call
 * succeeds or throws. Saves first check nested container names, then store the form and write the
 * returned key back. The check-in, check-out and access-level methods go through the access
 * control proxy and can refresh the holder with the form it returns.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.EventSheetHolderFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.eventmanager.sheet.EventComponent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.manager.Saveable;
import com.lorvetro.shopflow.common.dataobjects.DAttribute;
import com.lorvetro.shopflow.common.dataobjects.DDataSet;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DRow;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class EventSheetManager extends ObjectManager
    implements IAuditManager, IAccessControlManager {

public EventSheetManager(ServerImpl server) {
    super(server, server.getSiteCache().getEventSheetCache());
}

/**
 * Builds the result from the metadata width. With more than one attribute, each element is a row's
 * whole values array; otherwise each element is that row's first value alone. For example, three
 * sheets with two attributes give three two-element arrays, but with one attribute they give three
 * single values. A null dataset or null rows give an empty `Vector`.
 */
public Vector getObjectAttributes(DAttribute[] attributes, Filter filter)
    throws MESException {
    
    DDataSet dataset = null;
    Vector   vArrayData = new Vector();
    DFilter  dfilter = FilterSupport.getData(filter);

    try {

       dfilter.setObjectType((short) 13);
 
       dataset = getServer().getProxyFactory().getObjectRetrievalProxy()
          .getObjectAttributes(attributes, dfilter, null);

       if (dataset != null) {
 
         DRow[] rows = dataset.getDataRows();
         // Missing metadata counts as zero attributes, which takes the single-value branch below.
         int attributeCount = 
             dataset.getMetaData() != null ? dataset.getMetaData().length : 0;
           
         if (rows != null) {
           if (attributeCount > 1) { 
             for (int i=0; i<rows.length; i++) {
               vArrayData.add(rows[i].getValues());
             }
           }
           else {
             for (int i=0; i<rows.length; i++) {
               vArrayData.add(rows[i].getValues()[0]);
             }
           }

         }  // end of if (rows != null)
       }

    }

    catch (Exception ex) {
      EventLog.logException(ex, this, "getObjectAttributes(...)");
      // The original filter is passed with the exception so the converted `MESException` has the
      // query for context.
      throw toMESException(ex, filter);
    }
    finally { 
      dfilter.setObjectType((short) 87); 
    }

    return vArrayData;
}

/**
 * Counts stored revisions through the revision retrieval proxy, whereas `getCount` counts objects
 * through the object retrieval proxy. Failures here are converted without being logged.
 */
public long getVersionCount(Filter filter) throws MESException {
    
    DFilter dfilter = FilterSupport.getData(filter);
    
    try {
    
        dfilter.setObjectType((short) 13);
        
        return getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
            .getObjectCount(dfilter, null);
    }
	catch (Exception ex) {
    
        throw toMESException(ex);
    }
    finally { 
      dfilter.setObjectType((short) 87); 
    }
}

/**
 * Each revision summary row becomes its raw values array, and a null proxy result gives an empty
 * list. The outer `try` puts the object-type reset after the inner catch's conversion, so it runs
 * on both paths.
 */
public List getVersionSummaries(Filter filter) throws MESException {

    DFilter dfilter = FilterSupport.getData(filter);
    
    try {
    
        try {
            dfilter.setObjectType((short) 13);
            
            DRow[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                .getObjectSummaries(dfilter, null);
            Vector l = new Vector();
        
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    l.add(data[i].getValues());
                }
            
                return l;
            } else
                return l;
        }
        catch (Exception ex) {
    
            throw toMESException(ex);
        }
        
    } finally { 
        dfilter.setObjectType((short) 87); }
}

/**
 * Overriding from super class.
 *
 * @param data Object to use as original.
 *
 * @return com.lorvetro.compatibility.client.Keyed
 *
 * @throws java.lang.IllegalArgumentException If data is not a
 *     com.lorvetro.shopflow.common.dataobjects.DForm
 */
protected Keyed createObject(Object data) {
   
    // A null form, as from a lookup that found nothing, skips both branches and returns null. Any
    // other non-`DForm` type throws `IllegalArgumentException` naming its class.
    if (data instanceof DForm) {
         return ManagerSupport.createEventSheetHolder((DForm) data, getServer());
    } else if(data!=null) {
        throw new IllegalArgumentException(data.getClass().getName());
    }
	return null;
}

/**
 * Returns true only when access control is enabled, the form is non-null and its checkout user key
 * matches the logged-in user. Because it returns false for null, callers can pass lookup results
 * straight in.
 */
private boolean isCheckedOut(IAccessControlled data)
{
	if(   getServer().isAccessControlEnabled()
       && data != null
       && data.getAccessControlInfo().getCheckoutUserKey() ==
			getServer().loggedInUser
      )
    {
		return true;
	} else {
		return false;
	}
}

/**
 * Callers use this so the user holding the checkout sees their checked-out form rather than the
 * stored one.
 */
private DForm _retrieveCheckoutObject(DForm data)
	throws Exception
{
	DForm result = getServer().getProxyFactory().getObjectRetrievalProxy().
 		getCheckoutFormByKey(data.getKey(), null);

	// getCheckoutFormByKey returns null if no checkout copy exists
	//
    return (result != null) ? result : data;
}

/**
 * Copies the new holder's form into the cached old holder so existing references see the refreshed
 * data. Pairs that are not both `EventSheetHolder` are ignored.
 */
protected void updateObject(Keyed oldObj, Keyed newObj) {

  if (oldObj instanceof EventSheetHolder && newObj instanceof EventSheetHolder) {
     DForm dform = ManagerSupport.getData((EventSheetHolder) newObj);
     ManagerSupport.setData((EventSheetHolder) oldObj, dform);
  }
}

protected Keyed retrieveObjectFromDB(long key) throws MESException {
    
    try {
    	
		// If nothing matches the key, the null form fails `isCheckedOut` and `createObject`
		// returns null.
		DForm data = getServer().getProxyFactory().getObjectRetrievalProxy().
	   	    getFormByKey(key, null);

		if (isCheckedOut(data))
			data = _retrieveCheckoutObject(data);

        return createObject(data);
    
	} catch(Exception ex) {
        EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
        throw toMESException(ex);
    }
}

protected Keyed retrieveObjectFromDB(String name) throws MESException {
    
    try {

		// The 3 passed here is the same value `saveToDB` sets as the form type before storing.
		DForm data = getServer().getProxyFactory().getObjectRetrievalProxy().
       	    getFormByName(name, 3, null);

		if (isCheckedOut(data))
			data = _retrieveCheckoutObject(data);

        return createObject(data);
    
	} catch(Exception ex) {
        EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
        throw toMESException(ex);
    }
}

private Filter createEventSheetFilter() {
     
   return new EventSheetHolderFilter(getServer());
}

/**
 * Turns the key list into a search-by condition on a fresh event sheet filter, then delegates to
 * the filter overload. A null or empty list returns an empty `Vector` without calling the proxy.
 */
protected Vector retrieveObjectsFromDB(List keys) throws MESException {
    
     if (keys != null && !keys.isEmpty()) {

        Filter filter = createEventSheetFilter();
   
        filter.addSearchBy(
            (short) 2, 
            (short) 2, 
            keys);
        
        return retrieveObjectsFromDB(filter);
     }
     else
        return new Vector();
}

protected long saveToDB (Keyed obj,
                         Calendar trxTime,
                         String comment,
                         AccessPrivilege accessPrivilege) throws MESException {

    // This runs outside the `try`, so a name-length `MESException` reaches the caller without
    // being logged or converted again by the catch below.
    checkNameLength(obj);
   
    try {

        DForm dform = ManagerSupport.getData((EventSheetHolder) obj);
        // Every save forces type 3, which matches the type used by the name lookup.
        dform.setType(3);
        
        long key = getServer().getProxyFactory().getObjectStorageProxy()
           .saveForm(dform, toTimestamp(trxTime), comment,
                getCurrentTrxInfo(accessPrivilege));
        
        // Puts the key assigned by the store into the holder's form, replacing for example the one
        // a new holder got from `getNextNewKey`.
        dform.setKey(key);

        return key;
    
    } catch (Exception ex) {
       EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
       throw toMESException(ex, obj);
    }
}

/**
 * Only a holder whose saveable is an `EventSheet` is checked; its top-level children start the
 * recursive name walk.
 */
private void checkNameLength(Keyed obj) throws MESException {
    EventSheetHolder eventSheetHolder = (EventSheetHolder)obj;
    Saveable saveable = eventSheetHolder.getSaveable();

    if ( saveable instanceof EventSheet) {
        EventSheet eventSheet = (EventSheet)saveable;
        checkObjsNameLength( eventSheet.getChildren(), obj);
    }
}

private void checkObjsNameLength(EventComponent[] objs, Keyed obj) throws MESException {
    if (objs == null) {
        return;
    }

    int length = objs.length;

    for (int i = 0; i < length; i++) {
        checkObjNameLength(objs[i], obj);
    }
}

/**
 * Only `EventContainer` nodes are checked or descended into. A name longer than 64 characters
 * throws error 0432 with the name and limit: 65 characters fail, 64 pass. The walk goes into a
 * container's children only after that container's own name passes.
 */
private void checkObjNameLength(EventComponent obj, Keyed keyed) throws MESException {
    
    if ( obj instanceof EventContainer) {
        EventContainer container = (EventContainer)obj;

        if ( container.getName().length() > 64) {
            throw ErrorHandling.createMESException(keyed, "0432",
                    new String[] {container.getName(), "64"});
        } else if (container.getChildCount() > 0) {
            checkObjsNameLength(container.getChildren(), keyed);
        }
    }
}

protected void deleteFromDB(Keyed obj,
                            Calendar trxTime,
                            String comment,
                            AccessPrivilege accessPrivilege) throws MESException {
    try {

        getServer().getProxyFactory().getObjectStorageProxy().removeForm(
            obj.getKey(),
            toTimestamp(trxTime),
            comment,
            getCurrentTrxInfo(accessPrivilege));

    } catch (Exception ex) {
        EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
        throw toMESException(ex, obj);
    }
}

public long getCount(Filter filter) throws MESException {
   
    long count = 0;
    
    // A null filter is replaced with a default event sheet filter, which counts without any
    // search-by conditions.
    if (filter == null) filter = createEventSheetFilter();
    
    DFilter dfilter = FilterSupport.getData(filter);
    
    try {
        dfilter.setObjectType((short) 13);
        count = getServer().getProxyFactory().getObjectRetrievalProxy().
            getObjectCount(dfilter, null);
    
    } catch (Exception ex) {
        EventLog.logException(ex, this, "getCount(...)");
        throw toMESException(ex, filter);
    }
    finally { 
      dfilter.setObjectType((short) 87); 
    }

    return count;
}

protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
    
    if (filter == null) filter = createEventSheetFilter();
    
    DFilter dfilter = FilterSupport.getData(filter);

    try {
        dfilter.setObjectType((short) 13);
        DForm[] data = getServer().getProxyFactory().
			  getObjectRetrievalProxy().getForms(dfilter, null);

		// Each form the current user has checked out is replaced in place by its checkout copy
		// before wrapping, at one extra proxy call per such form.
		for (int i = 0; i < data.length; i++)
			if (isCheckedOut(data[i]))
			    data[i] = _retrieveCheckoutObject(data[i]);

        return createObjects(data);
    
    } catch (Exception ex) {
        EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
        throw toMESException(ex, filter);
    }
    finally { 
     dfilter.setObjectType((short) 87); 
    }
}

/**
 * Calls `ManagerSupport` directly with null data, unlike `createObject`, which returns null for
 * null. The holder gets a key from `getNextNewKey` and the given name, and is put into the cache
 * without being stored.
 */
public EventSheetHolder createEventSheetHolder(String name) {
	EventSheetHolder eventSheetHolder = ManagerSupport.createEventSheetHolder(null,getServer());

	ManagerSupport.getData(eventSheetHolder).setKey( getNextNewKey() ); 
	eventSheetHolder.setName( name);
	addObjectToCache(eventSheetHolder);
	return eventSheetHolder;
}

public Class getType() {
	return EventSheetHolder.class;
}

public long getAuditRevisionCount(long objectKey) throws MESException {
	return getObjectRevisionCount(objectKey, (short) 87);
}

public List getAuditRevisions(long objectKey, int numRows) throws MESException {
    
	try {
		// Revisions are wrapped as returned, with none of the active-revision replacement the
		// configuration manager performs.
		DForm[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
			.getFormRevisions(objectKey, (short) 1, numRows, null);
	
		return createObjects(data);
	} catch (Exception ex) {
		throw toMESException(ex);
	}
}

/**
 * Change the accesslevel of an object.
 * 
 * @param object
 * @param value
 */
public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
    
	try {
		// A null `Calendar` is passed to `toTimestamp` for the transaction time.
		getServer().getProxyFactory().getAccessControlProxy()
			.changeAccessLevelForm(object.getKey(), toTimestamp((Calendar) null), 
				value, getCurrentTrxInfo(accessPrivilege));
	} catch (Exception ex) {
		throw toMESException(ex);
	}
}

/**
 * Checks the given event sheet holder back into the database.
 * If bRefresh is true, the holder is updated with the data returned
 *    by the check-in.
 * 
 * @param object
 * @param bRefresh
 * @param accessPrivilege
 */
public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
    
	try {
		DForm data = getServer().getProxyFactory().getAccessControlProxy()
			.checkinForm(object.getKey(), toTimestamp((Calendar) null), 
				getCurrentTrxInfo(accessPrivilege));
		
		// Without a refresh the holder keeps its pre-check-in data even though the server state
		// has changed.
		if (bRefresh) {
			ManagerSupport.setData((EventSheetHolder) object, data);
		}
	
 	} catch (Exception ex) {
		throw toMESException(ex);
	}
}

public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
    
	try {

		DForm data = getServer().getProxyFactory().getAccessControlProxy()
			.checkoutForm(object.getKey(), toTimestamp((Calendar) null), 
				getCurrentTrxInfo(accessPrivilege));

		if (bRefresh) 
			ManagerSupport.setData((EventSheetHolder) object, data);

   	} catch(Exception ex) {
		throw toMESException(ex);
	}
}

/**
 * Removes checkout status for an event sheet holder.
 */
public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
    
 	try {

		// Unlike `checkIn` and `checkOut`, this always overwrites the holder with the returned
		// form.
		DForm data = getServer().getProxyFactory().getAccessControlProxy()
			.undoCheckoutForm(object.getKey(), toTimestamp((Calendar) null), 
				getCurrentTrxInfo(accessPrivilege));
		
		ManagerSupport.setData((EventSheetHolder) object, data);

	} catch (Exception ex) {
		throw toMESException(ex);
	}
}

public XRefResults xref(Keyed target) throws MESException {

      // Looks up cross-references by key using the same object type, 87, that the audit revision
      // count uses.
      return getCrossReferences(target.getKey(), (short) 87);
}

}
