/*
 * Manages UserSequence objects and their stored counters through the object retrieval and object
 * storage proxies. ObjectManager calls the hook methods to convert DUserSequence data, load
 * sequences by key, name, filter or key list, save them and delete them. The public methods add
 * creating a sequence locally, drawing the next one or N values, resetting a sequence or changing
 * its tag, and removing a sequence by key or name with the outcome reported as a Response. Proxy
 * failures are written to EventLog and turned into MESException. The remove methods catch that
 * MESException and return its Response instead.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.UserSequence;
import com.lorvetro.compatibility.client.UserSequenceFilter;
import com.lorvetro.compatibility.client.UserSequenceValue;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUserSequence;
import com.lorvetro.shopflow.common.dataobjects.DUserSequenceValue;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class UserSequenceManager
extends ObjectManager {

	// Ctors
	public UserSequenceManager(ServerImpl pServerImpl) {
		// Passes null as the cache argument to the base manager, whereas UserManager passes the
		// site's user cache.
		super(pServerImpl, null);
	}

	@Override
	protected Keyed createObject(Object pObject) {
		Keyed newObject = null;
		// Only DUserSequence data is accepted. Null gives null, and any other type throws
		// IllegalArgumentException with its class name.
		if (pObject instanceof DUserSequence) {
			newObject = ManagerSupport.createUserSequence((DUserSequence)pObject, super.getServer());
		} else if (pObject != null) {
			throw new IllegalArgumentException(pObject.getClass().getName());
		}
		return newObject;
	}

	/**
	 * Creates a new UserSequence for the specified name.
	 * @param pName - the new UserSequence Name.
	 * @return UserSequence instance
	 */
	public UserSequence createUserSequence(String pName) {
		// The cast gives the null argument the DUserSequence type. The new sequence gets its name
		// and a key from getNextNewKey and is then cached without any proxy call.
		UserSequence result = ManagerSupport.createUserSequence((DUserSequence)null, super.getServer());
		result.setName(pName);
		ManagerSupport.getData(result).setKey(getNextNewKey());
		addObjectToCache(result);
		return result;
	}

	@Override
	protected void deleteFromDB(
		Keyed pObject,
		Calendar pTrxTime,
		String pComment,
		AccessPrivilege pTrxInfo)
		throws com.lorvetro.compatibility.client.MESException {
			try {
				// Removal goes by key only, with the transaction time, comment and current trx
				// info.
				super.getServer().getProxyFactory().getObjectStorageProxy().removeUserSequence(pObject.getKey(),
					toTimestamp(pTrxTime), pComment, super.getCurrentTrxInfo(pTrxInfo));
			} catch (Exception ex) {
 				EventLog.logException(ex, this, "deleteFromDB(" + pObject.toString() + ")");
 				throw toMESException(ex, pObject);
			}
	}

	/**
	 * Gets the next set of values from a UserSequence.
	 * @param pUserSequence - the UserSequence from which to return the next values.
	 * @param pNoOfValues - the number of values to retrieve.
	 * @return UserSequenceValue, or null if none was returned.
	 */
	public UserSequenceValue getNextNValues(UserSequence pUserSequence, int pNoOfValues)
		throws MESException {
			try {
				DUserSequenceValue data = getServer().getProxyFactory().getObjectRetrievalProxy()
					.getNextUserSequenceValues(pUserSequence.getKey(), pNoOfValues, null);
				// A null reply from the proxy yields null instead of a UserSequenceValue.
				return data != null
					? ManagerSupport.createUserSequenceValue(data, getServer()) : null;
			} catch (Exception ex) {
 				EventLog.logException(ex, this, "getNextNValues(...)");
 				throw toMESException(ex, pUserSequence);
			}
	}

	/**
	 * Gets the next value from a UserSequence.
	 * @param pUserSequence - the UserSequence from which to return the next value.
	 * @return UserSequenceValue, or null if none was returned.
	 */
	public UserSequenceValue getNextValue(UserSequence pUserSequence) throws MESException {
		// Same as getNextNValues with a count of 1.
		return getNextNValues(pUserSequence, 1);
	}

	@Override
	public Class getType() {
		return UserSequence.class;
	}

	/**
	 * Resets the UserSequence object for the specified tag.
	 * @param pUserSequence UserSequence to reset.
	 * @param pTag Tag to reset the specified UserSequence with.
	 */
	public void reset(UserSequence pUserSequence, String pTag, AccessPrivilege pTrxInfo) throws MESException {
		try {
			// The local tag is set only after the proxy call returns, so a failed reset leaves the
			// sequence's tag as it was.
			super.getServer().getProxyFactory().getObjectStorageProxy().
			resetUserSequence(ManagerSupport.getData(pUserSequence), pTag, null, super.getCurrentTrxInfo(pTrxInfo));
			pUserSequence.setTag(pTag);
		} catch (Exception ex) {
 			EventLog.logException(ex, this, "reset(...)");
 			throw toMESException(ex, pUserSequence);
		}
	}

	/**
	 * Changes the tag on an UserSequence.
	 * @param pUserSequence UserSequence to modify.
	 * @param pTag New tag.
	 */
	public void changeTag(UserSequence pUserSequence, String pTag, AccessPrivilege pTrxInfo)
		throws MESException {
		try {
			// As in reset, the tag changes locally only after the storage proxy accepts it.
			super.getServer().getProxyFactory().getObjectStorageProxy().changeUserSequenceTag(
				ManagerSupport.getData(pUserSequence), pTag, null, super.getCurrentTrxInfo(pTrxInfo));
			pUserSequence.setTag(pTag);
		} catch (Exception ex) {
 			EventLog.logException(ex, this, "changeTag(...)");
 			throw toMESException(ex, pUserSequence);
		}
	}

	@Override
	protected Keyed retrieveObjectFromDB(long pKey) throws com.lorvetro.compatibility.client.MESException {
		try {
			DUserSequence data = super.getServer().getProxyFactory().getObjectRetrievalProxy()
				.getUserSequenceByKey(pKey, null);
			return createObject(data);
		} catch (Exception ex) {
 			EventLog.logException(ex, this, "retrieveObjectFromDB(" + pKey + ")");
 			throw toMESException(ex);
		}
	}

	@Override
	protected Keyed retrieveObjectFromDB(String pName) throws com.lorvetro.compatibility.client.MESException {
		try {
			DUserSequence data = super.getServer().getProxyFactory().getObjectRetrievalProxy()
				.getUserSequenceByName(pName, null);
			return createObject(data);
		} catch (Exception ex) {
 			EventLog.logException(ex, this, "retrieveObjectFromDB(" + pName + ")");
 			throw toMESException(ex);
		}
	}

	@Override
	protected Vector retrieveObjectsFromDB(Filter pFilter) throws com.lorvetro.compatibility.client.MESException {
		try {
			// No object type check is made on the filter before it is sent, unlike in UserManager.
			DUserSequence data[] = super.getServer().getProxyFactory().getObjectRetrievalProxy()
				.getUserSequences(FilterSupport.getData(pFilter), null);
			return createObjects(data);
		} catch (Exception ex) {
 			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
 			throw toMESException(ex, pFilter);
		}
	}

	@Override
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		// No keys means no query and an empty Vector.
		if (keys == null || keys.isEmpty())
			return new Vector();
		 
		Filter filter = new UserSequenceFilter(super.getServer());
		// search by key, comparison "in"
		filter.addSearchBy( (short) 2, (short) 2 , keys );
		return retrieveObjectsFromDB(filter);
	}

	@Override
	protected long saveToDB(Keyed pObj, Calendar pTrxTime, String pComment, AccessPrivilege pTrxInfo)
		throws com.lorvetro.compatibility.client.MESException {
			// A wrong type throws RuntimeException before the try, so it is neither logged nor
			// converted to MESException.
			if (!(pObj instanceof UserSequence))
				throw new RuntimeException("Invalid type in saveToDB");

			long savedKey = -1;
			try {
				DUserSequence data = ManagerSupport.getData((UserSequence)pObj);
				savedKey = super.getServer().getProxyFactory().getObjectStorageProxy().saveUserSequence(
					data, toTimestamp(pTrxTime), pComment, super.getCurrentTrxInfo(pTrxInfo));
				// The initial -1 is never returned, since a failure throws. When the storage proxy
				// assigns a different key, the data's key is updated; for example, local key 7
				// stored as 1200 becomes 1200.
				if (data.getKey() != savedKey)
					data.setKey(savedKey);
			} catch (Exception ex) {
 				EventLog.logException(ex, this, "saveToDB(" + pObj.toString() + ")");
 				throw toMESException(ex, pObj);
			}
			return savedKey;
	}

	@Override
	protected void updateObject(Keyed pObj2Upd, Keyed pObjToUpdWith) {
		// Copies the second sequence's data into the first. Mixed or other types leave it
		// unchanged.
		if ((pObj2Upd instanceof UserSequence) && (pObjToUpdWith instanceof UserSequence)) {
			DUserSequence data = ManagerSupport.getData((UserSequence)pObjToUpdWith);
			ManagerSupport.setData((UserSequence)pObj2Upd, data);
		}
	}
	public Response removeUserSequenceByKey(long pKey)
	{
		// Passes a null access privilege to the two-argument form.
		return removeUserSequenceByKey(pKey, null);
	}
	public Response removeUserSequenceByKey(long pKey, AccessPrivilege pAccessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Loads straight from the database through the hook, not through getObject, then
			// deletes with a null time and comment. An unknown key deletes nothing and returns the
			// fresh Response. Any MESException from loading or deleting is returned as its
			// Response instead of being thrown.
			UserSequence uSeq = (UserSequence)retrieveObjectFromDB(pKey);
			if (uSeq != null)
				delete(uSeq, null, null, pAccessPrivilege);
		}
		catch (MESException de)
		{
			r = de.getResponse();
		}
		return r;
	}

	public Response removeUserSequenceByName(String pName)
	{
		return removeUserSequenceByName(pName, null);
	}
	public Response removeUserSequenceByName(String pName, AccessPrivilege pAccessPrivilege)
	{
		Response r = new Response();
		try
		{
			// Same flow as removal by key, with the lookup done by name.
			UserSequence uSeq = (UserSequence)retrieveObjectFromDB(pName);
			if (uSeq != null)
				delete(uSeq, null, null, pAccessPrivilege);
		}
		catch (MESException de)
		{
			r = de.getResponse();
		}
		return r;
	}
}
