/*
 * Wraps DMessagePack data from the server's retrieval proxies in DsMessages objects, writes them
 * back through the storage proxy, and serves audit revisions and cross references on top of
 * ObjectManager. Every object built by createObject receives the manager's current test and
 * browser locales, and the two locale setters push a new value onto each cached object, so this
 * manager and its cache share that locale state. The packs named PlantOperationsTrxMessage,
 * PlantOperationsUIMessage and PlantOperationsErrorMessage cannot be deleted. The UI and error
 * packs are read from the cache by name before falling back to the system proxy.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MessagesFilter;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DLocalePack;
import com.lorvetro.shopflow.common.dataobjects.DMessageID;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Vector;

/**
 * The Manager for managing DsMessages related functionality
 *
 */
public class MessagesManager extends ObjectManager implements IAuditManager {

	/**
	 * Null until setTestLocale is called; copied into each DsMessages when createObject builds it.
	 */
	private Locale m_testLocale = null;
	private Locale m_browserLocale = null;

	public MessagesManager(ServerImpl server) {
		super(server, server.getSiteCache().getMessagesCache());
	}

	/**
	 * Only DMessagePack data is accepted: null data, as from a lookup that found nothing, yields
	 * null, and any other type throws IllegalArgumentException naming its class.
	 */
	protected Keyed createObject(Object data) {
		if (data instanceof DMessagePack) {
			DsMessages result = ManagerSupport.createDsMessages((DMessagePack)data, getServer());
			// Locales are applied at creation so objects loaded after a setter call match those
			// already cached.
			result.setTestLocale(getTestLocale());
			result.setBrowserLocale(getBrowserLocale());
			return result;
		} else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		} else {
			return null;
		}
	}

	/**
	 * Copies the new object's data pack into the old instance, so holders of the old reference see
	 * the update; any other pair of types is left untouched.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		if ((oldObj instanceof DsMessages) && (newObj instanceof DsMessages)) {
			DMessagePack data = ManagerSupport.getData((DsMessages)newObj);
			ManagerSupport.setData((DsMessages)oldObj, data);
		}
	}

	/** Returns an object retrieved from the past or current db with a known key. */
	protected Keyed retrieveObjectFromDB(long key) throws MESException {
		try {

			DMessagePack data = getServer().getProxyFactory().getObjectRetrievalProxy().getMessagePackByKey(key, null);
			return createObject(data);

		} catch (Exception ex) {
			EventLog.logException(ex, (Object)this, ("retrieveObjectFromDB(" + key) + ")");
			throw toMESException(ex);
		}
	}

	/** Returns an object retrieved from the past or current db with a known name. */
	protected Keyed retrieveObjectFromDB(String name) throws MESException {
		try {

			DMessagePack data = getServer().getProxyFactory().getObjectRetrievalProxy().getMessagePackByName(name, null);
			return createObject(data);

		} catch (Exception ex) {
			EventLog.logException(ex, (Object)this, ("retrieveObjectFromDB(" + name) + ")");
			throw toMESException(ex);
		}
	}

	/** Returns a set of objects retrieved from the past or current db using their keys. */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		// A null or empty key list returns an empty Vector without any server call.
		if ((keys == null) || keys.isEmpty()) {
			return new Vector();
		} else {
			// The keys become a search on a filter, so key lookups share the type check and error
			// handling of the filter overload.
			Filter filter = new MessagesFilter(getServer());
			filter.addSearchBy((short)2, (short)2, keys);
			return retrieveObjectsFromDB(filter);
		}
	}

	/** Saves an object to the current db and returns its new key. */
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {

			DMessagePack data = ManagerSupport.getData((DsMessages)obj);

			DKeySet keySet = getServer().getProxyFactory().getObjectStorageProxy().saveMessagePack(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			// A missing key set or a non-positive object key leaves the pack's keys unchanged, and
			// the method then returns the key obj already had.
			if ((keySet != null) && (keySet.getObjectKey() > 0L)) {
				data.setKey(keySet.getObjectKey());
				
				DLocalePack [] items = data.getLocalePacks();
				// Item keys come from the first item-key array and are assigned by position, so
				// the i-th key goes to the i-th locale pack.
				long [] itemKeys = (keySet.getItemKeys() == null || keySet.getItemKeys().length == 0 || keySet.getItemKeys()[0] == null)?null:
									keySet.getItemKeys()[0].getLongArray();
				
				for (int i = 0; items != null && i < items.length; i++) {
					items[i].setKey(itemKeys[i]);
				}
			}
			
			DMessageID [] messageIds = data.getMessageIds();
			for (int i = 0; i < messageIds.length; i++) {
				if (messageIds[i].getModificationFlag() == 3) {
					// if at least one message id is deleted, refresh object
					refresh(obj);
					break;
				}
			}
			
			// Each loop breaks after its first refresh, so one save refreshes obj at most twice.
			DLocalePack [] localePacks = data.getLocalePacks();
			for (int i = 0; localePacks != null && i < localePacks.length; i++) {
				if ((localePacks[i].getKey() <= 0L) || (localePacks[i].getModificationFlag() == 3)) {
					// if at least one localePack was new or deleted, refresh object
					refresh(obj);
					break;
				}
			}

			// The new server key when one was assigned above, otherwise the existing key.
			return data.getKey();
			
		} catch (Exception ex) {
			EventLog.logException(ex, (Object)this, ("saveToDB(" + obj.getName()) + ")");
			throw toMESException(ex, obj);
		}
	}

	/** Removes an object from the current db. */
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		String objectName = obj.getName();

		//  Prevent deletion of DsMessages objects used for client-side error, UI and trx messages.
		if ((objectName.equals("PlantOperationsTrxMessage") || objectName.equals("PlantOperationsUIMessage")) || objectName.equals("PlantOperationsErrorMessage")) {
			// The guard throws error 0307 with the name before any proxy call, so a protected pack
			// never reaches removeMessagePack; the names are compared exactly, case included.
			throw ErrorHandling.createMESException(obj, "0307", new String[] {obj.getName()});
		} else {
			try {

				getServer().getProxyFactory().getObjectStorageProxy().removeMessagePack(obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
				return;

			} catch (Exception ex) {
				EventLog.logException(ex, (Object)this, ("deleteFromDB(" + obj.getKey()) + ")");
				throw toMESException(ex, obj);
			}
		}
	}

	/** Returns a set of objects retrieved from the past or current db using a filter. */
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
		try {

			// A null filter skips this check and is passed on as is; the IllegalArgumentException
			// is caught below and converted like any proxy failure.
			if ((filter != null) && (filter.getObjectType() != 20)) {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}

			DMessagePack [] data = getServer().getProxyFactory().getObjectRetrievalProxy().getMessagePacks(FilterSupport.getData(filter), null);
			return createObjects(data);

		} catch (Exception ex) {
			EventLog.logException(ex, (Object)this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}


	/**
	 * The new object gets a key from getNextNewKey and goes straight into the cache without being
	 * saved; only its name is set here.
	 */
	public DsMessages createMessages(String name) {
		DsMessages result = ManagerSupport.createDsMessages((DMessagePack)null, getServer());
		result.setName(name);
		ManagerSupport.getData(result).setKey(getNextNewKey());
		addObjectToCache(result);
		return result;
	}

	public Locale getBrowserLocale() {
		return m_browserLocale;
	}

	/**
     * Returns locale used for test and troubleshooting purposes
     */
	public Locale getTestLocale() {
		return m_testLocale;
	}

	public Class getType() {
		return DsMessages.class;
	}

	/**
	 * Stores the locale and pushes it onto every cached object, while objects created later get it
	 * through createObject; the cast assumes the cache holds only DsMessages.
	 */
	public void setBrowserLocale(Locale loc) {
		m_browserLocale = loc;

		ListIterator e = getCachedObjects().listIterator();
		while (e.hasNext()) {
			DsMessages object = (DsMessages)e.next();
			object.setBrowserLocale(m_browserLocale);
		}

	}

	/**
     * set locale for testing purposes
     */
	public void setTestLocale(Locale loc) {
		// Same pattern as setBrowserLocale: the field feeds later createObject calls and the loop
		// updates objects already cached.
		m_testLocale = loc;

		ListIterator e = getCachedObjects().listIterator();
		while (e.hasNext()) {
			DsMessages object = (DsMessages)e.next();
			object.setTestLocale(m_testLocale);
		}

	}

	public long getAuditRevisionCount(long objectKey) throws MESException {
		// Uses object type 20, the same value retrieveObjectsFromDB(Filter) requires.
		return getObjectRevisionCount(objectKey, (short)20);
	}

	public List getAuditRevisions(long objectKey, int numRows) throws MESException {
		try {

			DMessagePack [] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getMessagePackRevisions(objectKey, (short)1, numRows, null);

			List result = createObjects(data);
			// Only the first active revision is replaced, with the object getObject returns for
			// the key; older revisions stay as built from revision data.
			for (int i = 0; i < result.size(); i++) {
				if (((Keyed)result.get(i)).isActive()) {
					result.set(i, getObject(objectKey));
					break;
				}
			}

			return result;

		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public XRefResults xref(Keyed target) throws MESException {
		return getCrossReferences(target.getKey(), (short)20);
	}

	/**
	 * With caching disabled the pack is fetched from the system proxy on every call; a fetched,
	 * non-null object is cached only when caching is enabled.
	 */
	public final Keyed getSystemErrorMessages() throws MESException {
		DsMessages co = null;

		if (this.isCacheEnabled()) {
			co = (DsMessages)getObjectFromCache("PlantOperationsErrorMessage");
		}

		// If there was no match in the cache, obtain object from database
		if (co == null) {
			try {

				DMessagePack data = getServer().getProxyFactory().getSystemProxy().getSystemErrorMessages(null);
				co = (DsMessages)createObject(data);
				if ((co != null) && this.isCacheEnabled()) {
					this.addObjectToCache(co);
				}

			} catch (Exception ex) {
				EventLog.logException((Throwable)ex, (Object)this, "getSystemErrorMessages");
				throw toMESException(ex);
			}
		}

		return co;
	}

	/**
	 * Same cache-then-system-proxy lookup as getSystemErrorMessages, keyed on the UI pack's name.
	 */
	public final Keyed getUIMessages() throws MESException {

		DsMessages co = null;

		if (this.isCacheEnabled()) {
			// Tries to return cached object by name
			co = (DsMessages)this.getObjectFromCache("PlantOperationsUIMessage");
		}

		// If there was no match in the cache, obtain object from database
		if (co == null) {
			try {

				DMessagePack data = getServer().getProxyFactory().getSystemProxy().getUIMessages(null);
				co = (DsMessages)this.createObject(data);
				if ((co != null) && this.isCacheEnabled()) {
					this.addObjectToCache(co);
				}

			} catch (Exception ex) {
				EventLog.logException((Throwable)ex, (Object)this, "getUIMessages");
				throw toMESException(ex);
			}
		}

		return co;
	}

	/**
	 * Goes through getObject by name rather than the system proxy; only MESException is caught,
	 * logged as "getLocalizedMessage" and rethrown.
	 */
	public final String getLocalizedTrxMessage(String msgID) throws MESException {
		DsMessages dsm = null;
		try {

			dsm = (DsMessages)this.getObject("PlantOperationsTrxMessage");
			return dsm.getValue(msgID);

		} catch (MESException ex) {
			EventLog.logException((Throwable)ex, (Object)this, "getLocalizedMessage");
			throw toMESException(ex);
		}
	}

	public final String getLocalizedUIMessage(String msgID) throws MESException {
		// null, as for an unknown message id, when the server holds no UI message pack
		DsMessages dsm = (DsMessages)this.getUIMessages();
		return dsm != null ? dsm.getValue(msgID) : null;
	}
}
