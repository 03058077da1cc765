/*
 * Manages application client objects. It loads them from the server by key, name, filter or key
 * list, saves and removes them, reads audit revisions and drives the access-control calls for
 * access level, check-in and check-out. Each read path passes the fetched DApplication through
 * isCheckedOut. When access control is enabled and the logged-in user holds the checkout, the
 * checked-out copy replaces it before createObject wraps it. saveToDB stores the data object,
 * adopts the copy the server returns and then calls refresh so the embedded children reach this
 * session's cache. The name and key lookups scan the cached objects first and fall back to a
 * one-row filter query through getObjects.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DKeySetItem;
import com.lorvetro.shopflow.common.dataobjects.DKeySetItemArray;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ApplicationManager extends ObjectManager
        implements IAuditManager, IAccessControlManager {

    /**
     *  Constructor, called only by server implementation object
     *
     * @param server
     *        server implementation provides data caches, etc
     */
    public ApplicationManager(ServerImpl server) {
        // The base class is given the site's application cache. The cache-first lookups at the end
        // of this class scan that cache, and create adds new applications to it.
        super(server, server.getSiteCache().getApplicationCache());
    }

    /**
     * Create an application
     *
     * @param name of application to be created
     * @return the new application
     */
    public Application create(String name) {
        // The application is created from null data and named. It then gets a temporary key from
        // getNextNewKey and is cached, so getApplicationByKey can find it before it is saved.
        Application result = ManagerSupport.createApplication(null, getServer());
        result.setName(name);

        // generate a new client side key for temporary reference  
        ManagerSupport.getData(result).setKey(getNextNewKey());

        // and into the local cache
        addObjectToCache(result);

        return result;
    }

	@Override
	protected Keyed createObject(Object data) {
        // Null data gives a null result, so a lookup by key or name that finds nothing returns
        // null. Data of any other class raises IllegalArgumentException carrying that class name.
        if (data instanceof DApplication) {
            return ManagerSupport.createApplication((DApplication) data, getServer());
		} else if (data == null) {
			return null;
		} else {
			throw new IllegalArgumentException(data.getClass().getName());
		}
	}

	@Override
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
        // Removes the application by key, passing the transaction time converted by toTimestamp,
        // the comment, and transaction info built from accessPrivilege. Failures are logged and
        // converted together with the object.
        try {
			getServer().getProxyFactory().getObjectStorage2Proxy().removeApplication(
            	obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		} catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
		}
	}

	@Override
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		 try {
             DApplication data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getApplicationByKey(key, null);
             // When the current user holds the checkout, the checked-out copy is fetched and used
             // instead of the stored one. isCheckedOut returns false for null data, so a missing
             // application still reaches createObject and yields null.
             if (isCheckedOut(data)) {
            	 data = _retrieveCheckoutObject(data);
             }
             return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }

	}

	@Override
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {
			DApplication data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getApplicationByName(name, null);
            // The same checkout substitution as the key lookup, applied to a lookup by name.
            if (isCheckedOut(data)) {
            	data = _retrieveCheckoutObject(data);
            }
			return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
	}

	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter skips the type check and is passed on unchanged. Any type other than
            // 93 raises IllegalArgumentException, which is logged and converted together with the
            // filter.
            if ((filter != null) && filter.getObjectType() != 93) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            } else {
            	DApplication[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getApplications(FilterSupport.getData(filter), null);

            	// if access controlled, get the check out version of each object, if checked out, and replace in the list
            	for (int i = 0; i < data.length; i++) {
            		// Each element is checked on its own, and every checked-out element costs one
            		// more remote call; elements that are not checked out stay as fetched.
            		if (isCheckedOut(data[i])) {
					    data[i] = _retrieveCheckoutObject(data[i]);
            		}
            	}

            	return createObjects(data);
            }
       } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(...)");
            throw toMESException(ex, filter);
        }
	}

	@Override
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector with no remote call. Otherwise the keys
        // go into a search condition with codes 2 and 2, and the filter variant does the query and
        // checkout substitution.
        if ((keys != null) && !keys.isEmpty()) {
            Filter filter = new ApplicationFilter(getServer());
            filter.addSearchBy((short) 2,
                               (short) 2,
                               keys);
            return retrieveObjectsFromDB(filter);
        } else {
            return new Vector();
        }
	}

    @Override
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
        // The steps must run in this order. The server saves the data object and returns its
        // stored copy, and setData installs that copy before refresh runs, so refresh works from
        // the saved state and not from the pre-save data.
        try {
            // now get and set the data object
            DApplication dApplication = ManagerSupport.getData((Application) obj);

            DApplication savedDApplication = getServer().getProxyFactory().getObjectStorage2Proxy().
                    saveApplicationAndReturnDataObject(dApplication, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

            ManagerSupport.setData((Application) obj, savedDApplication);

            // we expect the just saved data object, which will have embedded
            // children objects.
            // For convenience of manager implementation methods , child objects must be available in this session's local cache.
            // So, call refresh(obj) so that the just-saved data object
            // is available in this server session.
            refresh(obj);

        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }

        // The key is read from obj after the saved data object has been set on it. Failures never
        // reach this line, because the catch rethrows them.
        return obj.getKey();
	}

	/**
     * Set the keys for a retrieved graph of Application log item children objects.
     *
     * @param ownerKey
     * @param dApplicationItems
     * @param keySetItems
     */
    private void setItemKeys(long ownerKey,
                             DApplicationLogItem[] dApplicationItems,
                             DKeySetItem[] keySetItems) {
        // Log items and key set items are paired by index. If either array is null or their
        // lengths differ, the method returns without changing anything. Each item takes its key
        // from the matching key set item and ownerKey as its parent key. Nested key set arrays of
        // type 222 recurse, with the item's newly set key as the owner; for example, keys 10 and
        // 11 go to items 0 and 1, and their nested log items get parent keys 10 and 11.
        if (dApplicationItems == null || keySetItems == null ||
            dApplicationItems.length != keySetItems.length) {
            return;
        }

        for (int i = 0; i < keySetItems.length; i++) {
            DKeySetItemArray[] itemArrays =
                keySetItems[i].getKeySetItemArrays();
            dApplicationItems[i].setKey(keySetItems[i].getObjectKey());
            dApplicationItems[i].setParentKey(ownerKey);

            if (itemArrays == null) {
                continue;
            }
            for (int j = 0; j < itemArrays.length; j++) {
                switch (itemArrays[j].getObjectType()) {
                case 222:
                    setItemKeys(dApplicationItems[i].getKey(),
                                dApplicationItems[i].getDApplicationLogItems(),
                                itemArrays[j].getKeySetItems());
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Set the keys for a retrieved graph of Application children objects.
     *
     * @param ownerKey
     * @param dApplicationItems
     * @param keySetItems
     */
    private void setItemKeys(long ownerKey,
                             DApplicationItem[] dApplicationItems,
                             DKeySetItem[] keySetItems) {
        // Uses the same index pairing and length precondition as the log item version, but sets an
        // owner key rather than a parent key.
        if (dApplicationItems == null || keySetItems == null ||
            dApplicationItems.length != keySetItems.length) {
            return;
        }

        // for each application
        for (int i = 0; i < keySetItems.length; i++) {
            DKeySetItemArray[] itemArrays =
                keySetItems[i].getKeySetItemArrays();
            dApplicationItems[i].setKey(keySetItems[i].getObjectKey());
            dApplicationItems[i].setOwnerKey(ownerKey);

            if (itemArrays == null) {
                continue;
            }

            // look at each of the application's children
            for (int j = 0; j < itemArrays.length; j++) {
                switch (itemArrays[j].getObjectType()) {
                // Type 94 recurses into child application items, 95 assigns configuration property
                // keys, and 222 assigns log item keys. Any other type is skipped.
                case 94:
                    setItemKeys(dApplicationItems[i].getKey(), dApplicationItems[i].getDApplicationItems(),
                                itemArrays[j].getKeySetItems());
                    break;
                case 95:
                    setPropertyKeys(dApplicationItems[i].getKey(), dApplicationItems[i].getDConfigurationProperties(),
                                itemArrays[j].getKeySetItems());
                    break;
                case 222:
                    setItemKeys(dApplicationItems[i].getKey(), dApplicationItems[i].getDApplicationLogItems(),
                                itemArrays[j].getKeySetItems());
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Set the keys for a retrieved graph of properties
     *
     * @param ownerKey
     * @param properties
     * @param keySetItems
     */
    private void setPropertyKeys(long ownerKey,
                                 DConfigurationProperty[] properties,
                                 DKeySetItem[] keySetItems) {
        // Assigns property keys by index with the same null and length precondition: on a mismatch
        // nothing is set.
        if (properties == null || keySetItems == null ||
            properties.length != keySetItems.length) {
            return;
        }

        for (int i = 0; i < keySetItems.length; i++) {
            properties[i].setKey(keySetItems[i].getObjectKey());
            properties[i].setOwnerKey(ownerKey);
        }
    }
    
    private boolean isCheckedOut(IAccessControlled data) {
    	// Returns false for null data or missing access-control info. Otherwise the result is true
    	// only if access control is enabled on the server and the checkout user key equals the
    	// server's loggedInUser.
    	boolean answer = false;
    	
    	if (data != null && data.getAccessControlInfo() != null) {
    		answer = this.getServer().isAccessControlEnabled() 
    					&& data.getAccessControlInfo().getCheckoutUserKey() == this.getServer().loggedInUser;
    	}
    	
    	return answer;
    }
    
    private DApplication _retrieveCheckoutObject(DApplication data) throws Exception {
    	// If the server has no checkout copy, the stored data object passed in is returned
    	// instead, so callers always get a non-null DApplication back.
    	DApplication result = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutApplicationByKey(data.getKey(), null);
    	
    	return (result  != null ? result : data);
    }
	
    @Override
	protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Copies the new object's data object into the old instance, so existing references see
        // the update. If either argument is not an Application, nothing changes.
        if (oldObj instanceof Application && newObj instanceof Application) {
            DApplication data = ManagerSupport.getData((Application) newObj);
            // set the data object
            ManagerSupport.setData((Application) oldObj, data);
        }
	}

    /* (non-Javadoc)
      * @see com.lorvetro.compatibility.manager.IAuditManager#getAuditRevisionCount(long)
      */
    @Override
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // Uses the same type code 93 that retrieveObjectsFromDB requires of its filters.
        return getObjectRevisionCount(objectKey, (short) 93);
    }

    /* (non-Javadoc)
      * @see com.lorvetro.compatibility.manager.IAuditManager#getAuditRevisions(long, int)
      */
    @Override
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        // Fetches up to numRows revisions and wraps them as client objects. The first active
        // revision is then swapped for the managed object from getObject, and the loop stops after
        // that single replacement.
        try {
            // fetch data from DAO
            DApplication[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getApplicationRevisions(
                objectKey, (short) 1, numRows, null);

            // convert to client object array
            List result = createObjects(data);

            // there may be an update revisition - that has the same owner base key as a revision loaded into the cache
            // repleace it, if it exists
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }

            return result;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getAuditRevisions(" + objectKey + ")");
            throw toMESException(ex);
        }
    }

    @Override
    public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
    	try {
    		// Passes a null Calendar to toTimestamp for the transaction time. The local object is
    		// not updated, so its data stays as it was until it is next loaded.
    		getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelApplication(
    				object.getKey(), toTimestamp((Calendar) null), value, getCurrentTrxInfo(accessPrivilege));
    	} catch (Exception ex) {
    		EventLog.logException(ex, this, "changeAccessLevel(...)");
    		throw toMESException(ex, object);
    	}
    }

    @Override
    public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
    	try {
            // The server returns the checked-in data object, but the local object adopts it only
            // when bRefresh is true; otherwise the caller's object keeps its previous data.
            DApplication data = getServer().getProxyFactory().getAccessControlProxy().
                checkinApplication(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));

            if (bRefresh) {
                ManagerSupport.setData((Application) object, data);
            }
    	} catch (Exception ex) {
    		EventLog.logException(ex, this, "checkIn(...)");
    		throw toMESException(ex, object);
    	}

    }

    @Override
    public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
    	try {
            // Has the same bRefresh rule as checkIn. Without a refresh, the local object does not
            // hold the checked-out data that the read paths would return for this user.
            DApplication data = getServer().getProxyFactory().getAccessControlProxy().
                checkoutApplication(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
            if (bRefresh) {
                ManagerSupport.setData((Application) object, data);
            }
    	} catch (Exception ex) {
    		EventLog.logException(ex, this, "checkOut(...)");
    		throw toMESException(ex, object);
    	}

    }

    @Override
    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
    	try {
            // Unlike checkIn and checkOut, the returned data object is always set on the object.
            DApplication data = getServer().getProxyFactory().getAccessControlProxy().
                undoCheckoutApplication(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData((Application) object, data);
    	} catch (Exception ex) {
    		EventLog.logException(ex, this, "undoCheckOut(...)");
    		throw toMESException(ex, object);
    	}
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Cross references are looked up by the target's key with type code 93, so target must not
        // be null.
        return getCrossReferences(target.getKey(), (short) 93);
    }

    /**
     * Get an application by name.
     */
    public Application getApplication(String applicationName) throws MESException {
        // do we already have it in cache?
        ListIterator ll = getCachedObjects().listIterator();
        // A linear scan of the cached applications using the inherited two-argument equals, and
        // the first match wins. Only on a miss does a one-row name filter go to getObjects, which
        // returns null when nothing is found.
        while (ll.hasNext()) {
            Application ma = (Application) ll.next();
            if (equals(applicationName, ma.getName())) {
                return ma;
            }
        }


        // if we got here, then not in the cache, so load it and return it
        ApplicationFilter filter = new ApplicationFilter(getServer());
        filter.setMaxRows(1);
        filter.forNameEqualTo(applicationName);

        try {
            List v = getObjects(filter);
            if (v != null && v.size() > 0) {
                return (Application) v.get(0);
            } else {
                return null;
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getApplication(" + applicationName + ")");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Get application by key.
     */
    public Application getApplicationByKey(long applicationKey) throws MESException {
        // do we already have it in cache?
        ListIterator ll = getCachedObjects().listIterator();
        // Matches the key against cached applications, including the temporary keys set by create,
        // before falling back to a one-row key filter.
        while (ll.hasNext()) {
            Application ma = (Application) ll.next();
            if (applicationKey == ma.getKey()) {
                return ma;
            }
        }


        // if we got here, then not in the cache, so load it and return it
        ApplicationFilter filter = new ApplicationFilter(getServer());
        filter.setMaxRows(1);
        filter.forKeyEqualTo(applicationKey);

        try {
            List v = getObjects(filter);
            if (v != null && v.size() > 0) {
                return (Application) v.get(0);
            } else {
                return null;
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getApplication(" + applicationKey + ")");
            throw toMESException(ex, filter);
        }
    }

}
