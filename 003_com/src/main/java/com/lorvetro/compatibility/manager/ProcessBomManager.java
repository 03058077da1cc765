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

/**
 * Manager for process BOMs. It keeps them in the site's process BOM cache and loads and stores
 * them through the server's retrieval and storage proxies.
 */
public class ProcessBomManager extends ObjectManager implements IAuditManager
{
	public ProcessBomManager(ServerImpl server)
	{
		super(server,server.getSiteCache().getProcessBomCache());
	}

	/**
	 * Creates new Process BOM objects out of given data.
	 */
	@Override
	protected Keyed createObject(Object data)
	{
		// A null input returns null, so a lookup that finds nothing yields no object. Any type
		// other than DProcessBom fails fast with its class name.
		if(data instanceof DProcessBom)
			return ManagerSupport.createProcessBom((DProcessBom)data,getServer());
		else if(data != null)
			throw new IllegalArgumentException(data.getClass().getName());
		return null;
	}

	/**
	 * Updates this Process BOM with data from the given Process BOM but preserving cached references.
	 */
	@Override
	protected void updateObject(Keyed oldObj,Keyed newObj)
	{
		// The cached instance keeps its identity, so references already held by callers see the
		// new data. Mixed or non-BOM arguments are left untouched.
		if(oldObj instanceof ProcessBillOfMaterials &&
		   newObj instanceof ProcessBillOfMaterials)
		{
			DProcessBom dbom = ManagerSupport.getData((ProcessBillOfMaterials)newObj);
			ManagerSupport.setData((ProcessBillOfMaterials)oldObj,dbom);
		}
	}

	/**
	 * Retrieves a ProcessBOM by key.
	 */
	@Override
	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try  {
			// The second argument is passed as null here and in every other retrieval call in this
			// class.
			DProcessBom data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getProcessBomByKey(key,null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex,this,"retrieveObjectFromDB(" + key + ")");
			// The exception is logged here before conversion, so callers receive only the
			// MESException.
			throw toMESException(ex);
		}
	}

	/** Retrieves a ProcessBOM by name. If the VPVersionValue is not specified then return the current BOM
	    corresponding to the name, otherwise return the BOM corresponding to the name & VPVersionValue. */
	@Override
	protected Keyed retrieveObjectFromDB(String name) throws MESException
	{
		try  {
                   DProcessBom data = null;
                   // Empty names are rejected before splitting. The message refers to an activity
                   // set, not a BOM, which matters when searching logs.
                   if (name == null || name.length() == 0) {
                       throw new IllegalArgumentException("ActivitySet name cannot be null or empty.");
                   }
                   // Element 1 is read as the revision or version part of the name and element 0
                   // as the base name. An empty element 1 means no version was given.
                   String[] nameParts = ManagerSupport.splitName(name);
                   if (nameParts[1].length() == 0) {
                       // just return the current BOM corresponding to the name
                       return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().
                                           getCurrentProcessBom(name, null));
                   } else {
                       // return the BOM corresponding to the name & VPVersion
                       return (retrieveObjectFromDB(nameParts[0],
                                                                            nameParts[1]));
                   }
		} catch (Exception ex) {
			EventLog.logException(ex,this,"retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

        /** Get the BOM corresponding to the bomName & bomRevision from database. */
        protected ProcessBillOfMaterials retrieveObjectFromDB(String name,String revision)throws MESException
        {

            // Name and revision are expected to identify one BOM, so at most one row is requested.
            // With duplicates, which row is returned depends on the server's ordering.
            ProcessBomFilter filter = new ProcessBomFilter(getServer());
            filter.setMaxRows(1);
            filter.forBomNameEqualTo(name);
            filter.forBomRevisionEqualTo(revision);

            try {
                // This goes through getObjects, so the result is served through the manager's
                // object handling rather than built directly from raw data.
                List results = getObjects(filter);
                if(results != null && results.size() > 0)
                      return (ProcessBillOfMaterials)results.get(0);
                else
                      return null;
            } catch (Exception ex) {
              EventLog.logException(ex,this,"getProcessBOM(" + name + "," + revision + ")");
              throw toMESException(ex,filter);
            }
        }

	/**
	 * Retrieves Process BOMs by key.
	 */
	@Override
	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		// An empty key list returns an empty Vector without a server round trip.
		if (keys == null || keys.isEmpty()) {
			return new Vector();
		}

		Filter filter = new ProcessBomFilter(getServer());
		// Keys are matched through a search-by condition on the filter and then resolved by the
		// filter-based retrieval below.
		filter.addSearchBy((short)2,(short)2,keys);
		return retrieveObjectsFromDB(filter);
	}
 
        /**
	 * Returns the name of the given Process BOM.
	 */
	@Override
	protected String getObjectName(Keyed obj)
	{
		return ((ProcessBillOfMaterials)obj).getBomName();
	}

	/** 
		Assigns the given keys to the items in order, if both arrays have the same length.
	*/
    private void setKeys(DKeyed [] items, long [] keys)
    {
        // A length mismatch leaves every item key unchanged instead of assigning partial keys.
        // Keys are assigned by position, so the server must return them in item order.
        if(items != null && keys != null && items.length == keys.length)
        {
            for(int i=0;i<keys.length;i++)
            {
                items[i].setKey(keys[i]);
            }
        }
    }

	/** 
		Returns true if any alternate part or alternate part group of the BOM items has no key yet.
    */
	private boolean needRefresh(DProcessBom data)
    {
        // A key of zero or below marks a part that has never been stored. The search covers the
        // alternate parts nested inside alternate part groups as well as those directly on items.
        DProcessBomItem [] items = data.getBomItems();
		DAlternatePart[] ap;
		DAlternatePartGroup[] apg;		
        // A BOM with no items never needs a refresh here.
        if(items !=null)
        {
            for(int i=0;i<items.length;i++)
            {
				//alternate parts
				ap= items[i].getAlternateParts();
				if(ap!=null)
					for(int j=0;j<ap.length;j++)
					{
						if(ap[j].getKey()<=0)
							return true;
					}

				//alternate GP's
				apg= items[i].getAlternatePartGroups();
				if(apg!=null)
					for(int j=0;j<apg.length;j++)
					{
						if(apg[j].getKey()<=0)
							return true;

						//check for their altparts too
						ap= apg[j].getAlternateParts();
						if(ap!=null)
							for(int k=0;k<ap.length;k++)
							{
								if(ap[k].getKey()<=0)
									return true;
							}
					}
			}
		}
		return false;
	}
        
        /**      
	 * Creates or updates the given Process BOM in the database.
	 */   
        @Override
        public long saveToDB(Keyed obj,Calendar trxTime,String comment,AccessPrivilege accessPrivilege) throws MESException
        {
            try  {
                    boolean needRefresh = false;             
                    // is this a new object?
                    if(obj !=null && obj.getKey() <= 0)
					{
						needRefresh = true;
					}
                    // The cast assumes obj is a ProcessBillOfMaterials. A null obj is not guarded
                    // here, and the error path also dereferences obj.
                    DProcessBom dbom = ManagerSupport.getData((ProcessBillOfMaterials)obj);
                    DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveProcessBom(dbom,
                         toTimestamp(trxTime), comment,getCurrentTrxInfo(accessPrivilege));

			
                    // The key set is applied only when the server reports a positive object key.
                    // Otherwise the data keeps its previous key.
                    if(keySet != null && keySet.getObjectKey() > 0)
                    {
						dbom.setKey(keySet.getObjectKey());
			
						DLongArray [] itemKeys = keySet.getItemKeys();
				
						// Only the first item-key array is used, for the top-level BOM items. Keys
						// for nested alternate parts and groups are not set here. A null or empty
						// array leaves the item keys unchanged.
						setKeys(dbom.getBomItems(),(itemKeys==null||itemKeys.length==0||itemKeys[0]==null?null:keySet.getItemKeys()[0].getLongArray()));
                    }
					// A refresh reloads server-assigned keys the key set could not supply. This
					// covers new BOMs and any alternate part or group that is still unkeyed.
					if(needRefresh || needRefresh(dbom))
						refresh(obj);

                    // The key comes from the data object, which may have been updated by the key
                    // set above.
                    return dbom.getKey();
            } catch (Exception ex) {
                    EventLog.logException(ex,this,"saveToDB(" + obj.getName() + ")");
                    throw toMESException(ex,obj);
            }
        }
        /**
	 * Deletes the given Process BOM from the database.
	 */
	@Override
	protected void deleteFromDB(Keyed obj,Calendar trxTime,String comment,AccessPrivilege accessPrivilege) throws MESException
	{
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy().removeProcessBom(obj.getKey(),
				toTimestamp(trxTime),comment,getCurrentTrxInfo(accessPrivilege));

		} catch (Exception ex) {
			EventLog.logException(ex,this,"deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex,obj);
		}
	}

	/**
	 * Retrieves Process BOMs that matche the given filter.
	 */
	@Override
	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try  {
			// A null filter passes this check. Any other filter must be of the same object type
			// used for the audit and cross-reference calls below.
			if(filter != null && filter.getObjectType() != 109)
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

			DProcessBom [] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getProcessBoms(
				FilterSupport.getData(filter),null);

			return createObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex,this,"retrieveObjectsFromDB(...)");
			throw toMESException(ex,filter);
		}
	}

	/**
	 * Creates new, empty Process BOM by the given name and revision,
	 */
	public ProcessBillOfMaterials createProcessBOM(String name, String revision)
	{
		// The BOM starts with no data object from the server. It is given a temporary key from
		// getNextNewKey and cached, so it can be found before it is saved.
		ProcessBillOfMaterials result = ManagerSupport.createProcessBom(null,getServer());
		
		result.setBomName(name);
		result.setBomRevision(revision);

		ManagerSupport.getData(result).setKey(getNextNewKey());
		addObjectToCache(result);

		return result;
	}

        /**
	 * Returns the current Process BOM for the given name.
	 */
	public ProcessBillOfMaterials getCurrentProcessBOM(String name)throws MESException
	{
		try  {
			// This bypasses the cache lookup and always queries the server. The result is not
			// added to the cache.
			DProcessBom data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCurrentProcessBom(name,null);

			return (ProcessBillOfMaterials)createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex,this,"getProcessBOM(" + name + ")");
			throw toMESException(ex);
		}
	}
        
	/**
	 * Returns a Process BOM by name & revision.
	 */
	public ProcessBillOfMaterials getProcessBOM(String bomName,String bomRevision) throws MESException
	{
		// The name and revision are joined by the same convention that
		// retrieveObjectFromDB(String) splits on, so the lookup can take the versioned path.
		return (ProcessBillOfMaterials)addObjectToCache(getObject(ManagerSupport.concatName(bomName,bomRevision)));
	}

	/**
	 * Returns a ProcessBOM item that matches the given key.
	 */
	public ProcessBomItem getProcessBomItem(long key) throws MESException
	{
		ListIterator iterator;
		ProcessBomItem bi;
		
		// search cache
		iterator = getCachedObjects().listIterator();
		while(iterator.hasNext()) {
			bi = ((ProcessBillOfMaterials)iterator.next()).getBomItem(key);
			if(bi != null) return bi;
		}

		// search server
		ProcessBomItemFilter bif = new ProcessBomItemFilter(getServer());
		// An item filter on the key is nested inside a BOM filter, so the server returns the BOM
		// that owns the item.
		bif.addSearchBy((short)2,(short)1,key);

		ProcessBomFilter bf = new ProcessBomFilter(getServer());
		bf.addSearchBy((short)2,(short)2,(short)12,bif);
		
		try  {
			List results = getObjects(bf);
			// The result is used only when exactly one BOM matches. No match, or several matches,
			// returns null.
			if(results != null && results.size() == 1) {
				ProcessBillOfMaterials bom = (ProcessBillOfMaterials)results.get(0);
				return bom != null ? bom.getBomItem(key) : null;
			} else {
				return null;
			}
		} catch (Exception ex) {
			EventLog.logException(ex,this,"getProcessBomItem(" + key + ")");
			throw toMESException(ex,bf);
		}
	}

	@Override
	public Class getType()
	{
		return ProcessBillOfMaterials.class;
	}

	/**
	 * Removes the given process BOM from the cache.
	 */
	public boolean unloadObject(ProcessBillOfMaterials target)
	{
		// Returns false when the BOM was not in the cache.
		return getAndRemoveObjectFromCache(target) != null;
	}

	/**
	 * Returns the number of audit revisions for the given key.
	 */
	@Override
	public long getAuditRevisionCount(long objectKey) throws MESException
	{
		// Uses the same object type code that retrieveObjectsFromDB(Filter) checks for.
		return getObjectRevisionCount(objectKey,(short)109);
	}

	/**
	 * Returns a list of audit revisions for a Process BOM. If the BOM is active,
	 * the most recent revision will the active object itself.
	 */
	@Override
	public List getAuditRevisions(long objectKey,int numRows) throws MESException
	{
		try {
			DProcessBom[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getProcessBomRevisions(
				objectKey,(short)1,numRows,null);
			
			List result = createObjects(data);

			// if the most recent is active, use the active object instead of the audit one
			for(int i=0;i<result.size();i++) {
				if(((Keyed)result.get(i)).isActive()) {
					result.set(i,getObject(objectKey));
					break;
				}
			}

			return result;

		} catch (Exception ex) {
			// Unlike the other methods, this one converts the exception without logging it.
			throw toMESException(ex);
		}
	}

	/**
	 * Returns objects that reference the given Process BOM.
	 */
	public XRefResults xref(Keyed target) throws MESException
	{
		return getCrossReferences(target.getKey(),(short)109);
	}

	/**
	 * Retrieves a Process BOM with the firstVPVersionValue,
	 * searching the cache first and then the database.
     * 1. load the BOM with the given name
     * 2. get the BOM with the first level VPVersionValue
	 */

	public ProcessBillOfMaterials getProcessBomWithVPVersion
		( String name, String firstLevelVPVersionValue)
		throws MESException
	{
		// Both arguments are required. An empty version value is accepted, but a null one is not.
		if ((name == null) || (name.length() == 0)) {
			throw new IllegalArgumentException(" name cannot be null or empty.");
		}

		if (firstLevelVPVersionValue == null) {
			throw new IllegalArgumentException(
				"First level of VPVersion can not be null");
		}

		ListIterator iterator = getCachedObjects().listIterator();
		while (iterator.hasNext()) {
			ProcessBillOfMaterials eqp =
				(ProcessBillOfMaterials) iterator.next();
			// The cache is checked before the database. A match needs both the name and the
			// extended revision to be equal.
			if (equals(name,eqp.getBomName())) {
				// Calls equals on getExtendedRevision, so this assumes cached BOMs have a non-null
				// extended revision.
				if (eqp.getExtendedRevision().equals(firstLevelVPVersionValue)) {
					return eqp;
				}
			}
		}

		// search database
		ProcessBomFilter filter = new ProcessBomFilter(getServer());
		// Only the first matching row is used if several BOMs share the name and extended
		// revision.
		filter.setMaxRows(1);
		filter.forBomNameEqualTo(name);
		filter.forExtendedRevisionEqual(firstLevelVPVersionValue);

		ProcessBillOfMaterials part = null;

		try {
			List results = getObjects(filter);
			if (results != null && results.size() > 0) {
				part = (ProcessBillOfMaterials)results.get(0);
			}
			return part;
		} catch (Exception ex) {
			EventLog.logException(ex,this,"getProcessBOMWithVPVersion(" + name + "," + firstLevelVPVersionValue + ")");
			throw toMESException(ex,filter);
		}
	}

	/**
	 * Retrieves Process BOM with given name and validity time.
     * 1. look up processBOMs of the given name in cache
     * 2. use the time to see the processBOM is within its validity period
     * 3. if there are more than one instances matching the name and time
     *    return the first one
     * 4. if there is no cached instance matching the given name and validity
     *    time, then try to find from database
	 */

	public ProcessBillOfMaterials getProcessBomByValidityTime(
		String name, Time time) throws MESException
	{
				
		// Both the name and the time are required. The cache is searched before the database.
		if ((name == null) || (name.length() == 0)) {
			throw new IllegalArgumentException("name cannot be null or empty.");
		}

		if (time == null) {
			throw new IllegalArgumentException("time cannot be null or empty.");
		}

		ListIterator iterator = getCachedObjects().listIterator();
		while (iterator.hasNext()) {
			ProcessBillOfMaterials part =
					(ProcessBillOfMaterials) iterator.next();
            if (equals(name,part.getBomName()))
			{
				// Both effectivity bounds are inclusive. This requires every cached BOM with the
				// same name to have non-null start and end times.
				if (time.getCalendar().getTimeInMillis()  >= part.getEffectivityStart().getCalendar().getTimeInMillis()&&
					   time.getCalendar().getTimeInMillis() <= part.getEffectivityEnd().getCalendar().getTimeInMillis())
				{
						// The first cached match in iteration order is returned, even if other
						// cached versions also match.
						return part;
				}
            }
		}
		// search database
		ProcessBomFilter filter = new ProcessBomFilter(getServer());
		// The database query applies its own time-of-day conditions, which differ from the
		// millisecond comparison used for the cache above.
		filter.setMaxRows(1);
		filter.forBomNameEqualTo(name);
		filter.forEffectivityStartTimeOfDayLessThanOrEqualTo(time);
		filter.forEffectivityEndTimeOfDayGreaterThanOrEqualTo(time);

		ProcessBillOfMaterials part = null;

		try {
			List results = getObjects(filter);
			if (results != null && results.size() > 0) {
					part = (ProcessBillOfMaterials) results.get(0);
			}
			return part;
		} catch (Exception ex) {
			EventLog.logException(ex,this,
				"getProcessBomValidityTime("
				+ name + "," + time.toString() + ")");
			throw toMESException(ex,filter);
		}
	}

	/**
	 * Retrieves the VP hierarchy from the database
     * for the given key and type.
     */
	@Override
	public VersionHierarchyRoot getVPHierarchy(long key, short type)
		throws MESException
	{
		// Delegates unchanged to the base implementation.
		return super.getVPHierarchy(key, type);
	}


	@Override
	protected short[] getDependentTypes()
	{
		// BOM items are the only dependent type. getDependentObject must accept exactly the codes
		// listed here.
		short[] dependentsTypes = { 110 };
		return dependentsTypes;
	}

	@Override
	protected Keyed getDependentObject(long key, short objectType)throws MESException
	{
		switch(objectType)  {
		    case 110: return getProcessBomItem(key);			
			default:
				// Any type code not listed by getDependentTypes is rejected.
				throw new IllegalArgumentException("Invalid dependent class : " + objectType);
		}
	}
}
