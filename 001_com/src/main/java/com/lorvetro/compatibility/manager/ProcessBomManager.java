/*
 * Bridges process bill-of-materials objects between a server-side cache and remote retrieval and
 * storage proxies by filling in ObjectManager hooks. createObject wraps DProcessBom data, the
 * retrieveObjectFromDB variants fetch by key, name, name plus revision, key list or filter, and
 * saveToDB and deleteFromDB send changes through the storage proxy. Lookups by item key, extended
 * revision or validity time scan the cached objects first and query the server only when no cached
 * BOM matches. A BOM from createProcessBOM gets its key from getNextNewKey and lives only in the
 * cache until it is saved. After a save, saveToDB writes back the server keys and refreshes the
 * object when it was new or nested keys are still unset. BOM items are served as the dependent
 * type 110 through getProcessBomItem.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessBomFilter;
import com.lorvetro.compatibility.client.ProcessBomItem;
import com.lorvetro.compatibility.client.ProcessBomItemFilter;
import com.lorvetro.compatibility.client.VersionHierarchyRoot;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLongArray;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ProcessBomManager extends ObjectManager implements IAuditManager {

	public ProcessBomManager(ServerImpl server) {
		super(server, server.getSiteCache().getProcessBomCache());
	}

	@Override
	protected Keyed createObject(Object data) {
		
		// Null data yields null, so a lookup that found nothing comes back as null rather than an
		// error, while data of any other class is rejected with its class name.
		if (data instanceof DProcessBom) {
			return ManagerSupport.createProcessBom((DProcessBom)data, getServer());
		}

		if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}

		return null;
	}

	@Override
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		// The existing instance takes over the new object's data, so code holding the cached
		// instance sees the refreshed state; if either object is not a ProcessBillOfMaterials,
		// nothing happens.
		if (oldObj instanceof ProcessBillOfMaterials && newObj instanceof ProcessBillOfMaterials) {
			DProcessBom dbom = ManagerSupport.getData((ProcessBillOfMaterials)newObj);
			ManagerSupport.setData((ProcessBillOfMaterials)oldObj, dbom);
		}
	}
	
	@Override
	protected Keyed retrieveObjectFromDB(long key)
			throws MESException 
	{
		try {
			DProcessBom data =
				getServer().getProxyFactory().getObjectRetrieval2Proxy()
					.getProcessBomByKey(key, null);
			return createObject(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}
	
	@Override
	protected Keyed retrieveObjectFromDB(String name)
		throws MESException 
	{
		try {
			DProcessBom data = null;
			if (name == null || name.length() == 0) {
				throw new IllegalArgumentException("ActivitySet name cannot be null or empty.");
			}
			// splitName is expected to return at least two parts, name then revision. With an
			// empty revision part, the current BOM is fetched using the whole name string;
			// otherwise the name and revision filter lookup is used.
			String[] nameParts = ManagerSupport.splitName(name);
			if (nameParts[1].length() == 0) {
				return createObject(getServer().getProxyFactory()
					.getObjectRetrieval2Proxy().getCurrentProcessBom(name, null));
			} else {
				return retrieveObjectFromDB(nameParts[0], nameParts[1]);
			}
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	protected ProcessBillOfMaterials retrieveObjectFromDB(String name, String revision)
		throws MESException
	{
		// With one row at most, only the first BOM returned for this name and revision is used,
		// and an empty result gives null.
		ProcessBomFilter filter = new ProcessBomFilter(getServer());
		filter.setMaxRows(1);
		filter.forBomNameEqualTo(name);
		filter.forBomRevisionEqualTo(revision);
		try {
			List v = getObjects(filter);
			if (v != null && v.size() > 0) {
				return (ProcessBillOfMaterials)v.get(0);
			} else {
				return null;
			}
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getProcessBOM(" + name + "," + revision + ")");
			throw toMESException(ex, filter);
		}
	}

	@Override
	protected Vector retrieveObjectsFromDB(List keys)
		throws MESException
	{
		// A null or empty key list returns an empty vector without contacting the server.
		if(keys == null || keys.isEmpty()) {
			return new Vector();
		}
		else {
			Filter filter = new ProcessBomFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
	}

	@Override
	protected String getObjectName(Keyed obj) {
		return ((ProcessBillOfMaterials)obj).getBomName();
	}
	
	/**
	 * Keys are assigned by position, so keys[i] goes to items[i]. If either array is null or the
	 * lengths differ, no item is changed: for example, 3 items with 2 returned keys leave all 3
	 * keys as they were.
	 */
	private void setKeys(DKeyed[] items, long[] keys) {
		if(items == null || keys == null || items.length != keys.length)
			return;
		
		for(int i = 0; i < keys.length; ++i) {
			items[i].setKey(keys[i]);
		}
	}
	
	/**
	 * Returns true when any alternate part, alternate part group, or part inside a group still has
	 * a key of zero or less. saveToDB writes back only the object key and first-level item keys,
	 * so these nested keys can be set only by a refresh.
	 */
	private boolean needRefresh(DProcessBom data) {
		DProcessBomItem[] items = data.getBomItems();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				DAlternatePart[] ap = items[i].getAlternateParts();
				if (ap != null) {
					for (int j = 0; j < ap.length; j++) {
						if (ap[j].getKey() <= 0) return true;
					}
				}
				
				DAlternatePartGroup[] apg = items[i].getAlternatePartGroups();
				if (apg != null) {
					for (int j = 0; j<apg.length; j++) {
						if (apg[j].getKey() <= 0) return true; 
						
						ap = apg[j].getAlternateParts();
						if (ap != null) {
							for (int k = 0; k < ap.length; k++) {
								if (ap[k].getKey() <= 0) return true;
							}
						}
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	@Override
	public long saveToDB(Keyed obj, Calendar trxTime, String comment, 
		AccessPrivilege accessPrivilege)
		throws MESException 
	{
		try {
			boolean needRefresh = false;
			// Whether the object is new must be recorded before the save, because a positive
			// server key replaces the data key further down.
			if(obj != null && obj.getKey() <= 0) {
				needRefresh = true;
			}
			
			DProcessBom dbom = ManagerSupport.getData((ProcessBillOfMaterials)obj);
			DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy()
					.saveProcessBom(dbom, toTimestamp(trxTime), comment, 
											getCurrentTrxInfo(accessPrivilege));
			// Keys are written back only when the server returned a positive object key. The first
			// element of getItemKeys holds the first-level item keys; a missing or empty array
			// passes null, so setKeys leaves the items untouched.
			if(keySet != null && keySet.getObjectKey() > 0) {
				dbom.setKey(keySet.getObjectKey());
			
				DLongArray[] itemKeys  = keySet.getItemKeys();
				
				setKeys(dbom.getBomItems(), itemKeys != null && itemKeys.length != 0 && itemKeys[0] != null 
						? keySet.getItemKeys()[0].getLongArray() 
						: null); //1st level keys
			}
			if(needRefresh || needRefresh(dbom)) {
				refresh(obj);
			}
			// This is the server-assigned key when one came back, otherwise the key the data
			// already had.
			return dbom.getKey();
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	@Override
	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, 
		AccessPrivilege accessPrivilege)
		throws MESException 
	{
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy()
				.removeProcessBom(obj.getKey(), toTimestamp(trxTime), comment,
											getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	@Override
	protected Vector retrieveObjectsFromDB(Filter filter)
		throws MESException 
	{
		try {
			// A null filter skips the type check and goes straight to FilterSupport.getData.
			if (filter != null && filter.getObjectType() != 109) {
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
	
			DProcessBom[] data = 
				getServer().getProxyFactory().getObjectRetrieval2Proxy()
					.getProcessBoms(FilterSupport.getData(filter), null);
			return createObjects(data);
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}
	
	/** 
	 * To create a process BOM (not saved into DB, but cached)
	 * with a given name and revision.
	 */
	public ProcessBillOfMaterials createProcessBOM(String name, String revision) {
		// Create the new process bom
		ProcessBillOfMaterials result = 
			ManagerSupport.createProcessBom(null, getServer());
		// The BOM is not stored in the database: it exists only in the cache until saveToDB is
		// called for it.
		result.setBomName(name);
		result.setBomRevision(revision);
		ManagerSupport.getData(result).setKey(getNextNewKey());
		// And add it to the cache
		addObjectToCache(result);
		return result;
	}
	
	/** 
	 * To get the current active process BOM with a given name
	 */
	public ProcessBillOfMaterials getCurrentProcessBOM(String name) throws MESException{
		try {
			ProcessBillOfMaterials result = null;
			DProcessBom data = null;
			data = getServer().getProxyFactory().getObjectRetrieval2Proxy()
				.getCurrentProcessBom(name, null); 
			result = 
				(ProcessBillOfMaterials) createObject(data);
			return result;

		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getProcessBOM(" + name + ")");
			throw toMESException(ex);
		}
	}
	
	/** 
	 * To get process BOM with a given name and revision--it may not the active revision
	 */
	public ProcessBillOfMaterials getProcessBOM(String bomName, String bomRevision) throws MESException{
		// Name and revision are joined into the single-string form that
		// retrieveObjectFromDB(String) splits again with splitName, and the result is cached
		// before it is returned.
		return (ProcessBillOfMaterials) addObjectToCache(getObject(ManagerSupport.concatName(bomName, bomRevision)));
	}
	
	public ProcessBomItem getProcessBomItem(long key) throws MESException{

		
		// Cached BOMs are searched first, and the first one that contains an item with this key
		// wins.
		for(ListIterator e = getCachedObjects().listIterator(); e.hasNext(); ) {
			 ProcessBomItem bi = ((ProcessBillOfMaterials)e.next()).getBomItem(key);
			 if(bi != null)
				 return bi;
		}
				
		// The item-key filter is nested inside a BOM filter, so the server returns the owning BOM
		// rather than the item. The result is used only when exactly one BOM comes back; zero or
		// several give null.
		ProcessBomItemFilter bif = new ProcessBomItemFilter(getServer());
		bif.addSearchBy((short) 2, (short) 1, key);
		
		ProcessBomFilter bf = new ProcessBomFilter(getServer());
		bf.addSearchBy((short) 2, (short) 2, (short) 12, bif);
		
		try {
			List v = getObjects(bf);
			if (v != null && v.size() == 1) {
				ProcessBillOfMaterials bom = (ProcessBillOfMaterials)v.get(0); 
				return bom != null? bom.getBomItem(key):null;
			} else {
				return null;
			}
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getProcessBomItem(" + key + ")");
			throw toMESException(ex, bf);
		}
	}

	@Override
	public Class getType() {
		return ProcessBillOfMaterials.class;
	}
	
	public boolean unloadObject(ProcessBillOfMaterials target) {
		// Returns true only when the BOM was actually in the cache and has now been removed.
		if(getAndRemoveObjectFromCache(target) != null)
			return true;
		return false;
	}

	public long getAuditRevisionCount(long objectKey) throws MESException {
		return getObjectRevisionCount(objectKey, (short) 109);
	}

	public List getAuditRevisions(long objectKey, int numRows)
		throws MESException
	{
		try {
			DProcessBom[] data =
				getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
					.getProcessBomRevisions(objectKey, (short) 1, numRows, null);
			List result = createObjects(data);
			// The first active revision is swapped for the object from getObject, so callers get
			// the same instance used elsewhere, while the other revisions stay as freshly created
			// copies.
			for (int i=0; i < result.size(); i++) {
				if (((Keyed)result.get(i)).isActive()) {
					// The first active object is current one, then replace it with
					// copy from cache.
					result.set(i, getObject(objectKey));
					break;
				}
			}
			return result;
		}
		catch (Exception ex) {
			throw toMESException(ex);
		}
	}
	
	public XRefResults xref (Keyed target) throws MESException {  
		return getCrossReferences(target.getKey(), (short) 109);
	}
	
	public ProcessBillOfMaterials getProcessBomWithVPVersion( String name ,
															  String revision) throws MESException
	{
		if(name == null || name.length() == 0)
			throw new IllegalArgumentException(" name cannot be null or empty.");
		
		// Only null is rejected: an empty revision is accepted and compared like any other value.
		if(revision == null)
			throw new IllegalArgumentException("First level of VPVersion can not be null");
		
		for(ListIterator e = getCachedObjects().listIterator(); e.hasNext(); ) {
			ProcessBillOfMaterials eqp = (ProcessBillOfMaterials)e.next();
			if(  this.equals(name, eqp.getBomName())
				 && eqp.getExtendedRevision().equals(revision)
			   )
				return eqp;
		}
		ProcessBomFilter filter = new ProcessBomFilter(getServer());
		filter.setMaxRows(1);
		filter.forBomNameEqualTo(name);
		filter.forExtendedRevisionEqual(revision);
		try {
			List results = getObjects(filter);
			ProcessBillOfMaterials part = null;
			if (results != null && results.size() > 0) {
				part = (ProcessBillOfMaterials)results.get(0);
			}
			return part;
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getProcessBOMWithVPVersion(" + name + "," + revision + ")");
			throw toMESException(ex, filter);
		}	
	}
	
	public ProcessBillOfMaterials getProcessBomByValidityTime(String name, Time time) throws MESException
	{
		if(name == null || name.length() == 0)
			throw new IllegalArgumentException("name cannot be null or empty.");
		
		if(time == null)
			throw new IllegalArgumentException("time cannot be null or empty.");
		
		for(ListIterator e = getCachedObjects().listIterator(); e.hasNext(); ) {
			ProcessBillOfMaterials part = (ProcessBillOfMaterials)e.next();
			// A cached BOM matches when the time lies within its effectivity start and end, both
			// inclusive. For example, with a start of 08:00 and an end of 17:00, a time of exactly
			// 17:00 still matches.
			if(   this.equals(name, part.getBomName())
					&& time.getCalendar().getTimeInMillis() >=
						part.getEffectivityStart().getCalendar().getTimeInMillis()
					&& time.getCalendar().getTimeInMillis() <=
						part.getEffectivityEnd().getCalendar().getTimeInMillis()
							)
				return part;
		}
		
		ProcessBomFilter filter = new ProcessBomFilter(getServer());
		filter.setMaxRows(1);
		filter.forBomNameEqualTo(name);
		// The server query bounds the time with the start and end criteria; with one row at most,
		// only the first match is used.
		filter.forEffectivityStartTimeOfDayLessThanOrEqualTo(time);
		filter.forEffectivityEndTimeOfDayGreaterThanOrEqualTo(time);
		try {
			List results = getObjects(filter);
			ProcessBillOfMaterials part = null;
			if (results != null && results.size() > 0) {
				part = (ProcessBillOfMaterials)results.get(0);
			}
			return part;
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getProcessBomValidityTime(" + name + "," + time.toString()+ ")");
			throw toMESException(ex, filter);
		}	
	}
	
	public VersionHierarchyRoot getVPHierarchy(long key, short type) throws MESException {
		return super.getVPHierarchy(key, type);
	}

	@Override
	protected short[] getDependentTypes() {
		// This is the only dependent type, and getDependentObject maps it to getProcessBomItem;
		// any other type throws.
		short[] dependentsTypes = {110};
		return dependentsTypes;
	}

	@Override
	protected Keyed getDependentObject(long key, short objectType) throws MESException {
		switch(objectType) {
		case 110:
			return getProcessBomItem(key);
		default:
			throw new IllegalArgumentException("Invalid dependent class : " + objectType);
		}
	}
}
