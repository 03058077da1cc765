/*
 * Manages Part objects, which are named by part number plus revision, by turning DPart rows from
 * the retrieval proxy into Part objects in the part cache and by sending saves and removals
 * through the storage proxy. A combined name is split with ManagerSupport.splitName: when the
 * revision half is empty the current revision is fetched, and otherwise an exact
 * number-and-revision search is run. getPart(number, revision) builds that name with concatName
 * and resolves it through getObject. After a save, the part is refreshed if it was new or if any
 * alternate part or group still has a key of zero or less. Further queries cover current and
 * effective checks, extended revisions, parts of a part class, site lookups with object source 3,
 * audit revisions and cross references under type code 21.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartFilter;
import com.lorvetro.compatibility.client.VersionHierarchyRoot;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.dataobjects.DPart;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class PartManager extends ObjectManager implements IAuditManager 
{

	public PartManager(ServerImpl server) 
	{
		super(server, server.getSiteCache().getPartCache());
	}

	/**
	 * Null data yields null and any type other than DPart is rejected with its class name, so a
	 * missing row gives no object rather than an error.
	 */
	protected Keyed createObject(Object data) 
	{
		if (data instanceof DPart)
			return ManagerSupport.createPart((DPart) data, getServer());
		else if (data != null)
			throw new IllegalArgumentException(data.getClass().getName());
		else
			return null;
	}

	/**
	 * Copies the data of newObj into oldObj so that existing references to oldObj see the new
	 * values; pairs that are not both Part are ignored.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) 
	{
		if ((oldObj instanceof Part) && (newObj instanceof Part)) {
			DPart data = ManagerSupport.getData((Part) newObj);
			ManagerSupport.setData((Part) oldObj, data);
		}
	}

	protected Vector retrieveObjectsFromDB(Filter filter) 
		throws MESException 
	{
		Vector result = null;
		try {
			// A null filter passes unchecked; any type other than 21 throws here, and the catch
			// turns that into a logged MESException.
			if (filter != null && filter.getObjectType() != 21)
				throw new IllegalArgumentException("Invalid type: "
						+ filter.getObjectType());
			DPart[] data = getServer().getProxyFactory()
				.getObjectRetrievalProxy().getParts(
							FilterSupport.getData(filter), null);
			result = createObjects(data);
		} 
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
		return result;
	}

	protected Keyed retrieveObjectFromDB(long key) 
		throws MESException 
	{
		Keyed obj = null;
		try {
			DPart data = getServer().getProxyFactory()
				.getObjectRetrievalProxy().getPartByKey(
						key, null);
			obj = createObject(data);
		} 
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key
					+ ")");
			throw toMESException(ex);
		}
		return obj;
	}

	protected Keyed retrieveObjectFromDB(String name) 
		throws MESException 
	{
		try {
			// This check sits inside the try, so an empty or null name comes out as a logged
			// MESException, not as a bare IllegalArgumentException.
			if (name == null || name.length() == 0)
				throw new IllegalArgumentException("PartNumber cannot be null or empty.");
	
			String[] nameParts = ManagerSupport.splitName(name);
			// An empty second element from splitName means no revision was given, so the current
			// part is asked for directly; otherwise the number and revision search below is used.
			if (nameParts[1].length() == 0)
				return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getCurrentPart(nameParts[0], null));
			return retrieveObjectFromDB(nameParts[0], nameParts[1]);
		} 
		catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
			throw toMESException(ex);
		}
	}

	protected Vector retrieveObjectsFromDB(List keys) 
		throws MESException 
	{
		// A null or empty key list returns an empty Vector without a proxy call; otherwise the
		// keys go in as one (short) 2, (short) 2 search condition through the filter overload.
		if (keys == null || keys.isEmpty())
			return new Vector();
		Filter filter = new PartFilter(getServer());
		filter.addSearchBy((short) 2, (short) 2, keys);
		return retrieveObjectsFromDB(filter);
	}

	/**
	 * Returns true on the first key of zero or less among the direct alternate parts, the
	 * alternate part groups, or the alternate parts inside each group; null arrays count as empty
	 * and give false.
	 */
	private boolean needRefresh(DPart target) {
		
		// check the AlternateParts relationship
		DAlternatePart[] ap = target.getAlternateParts();
		if (ap != null) {
			for(int i =0; i< ap.length; i++) {
				if(ap[i].getKey() <= 0) {
					return true;
				}
			}
		}		
		// check the AlternatePartGroup relationship
		DAlternatePartGroup[] apg = target.getAlternatePartGroups();
		if (apg != null) {
			for(int i =0; i< apg.length; i++) {
				if(apg[i].getKey() <= 0) {
					return true;
				}				
				ap = apg[i].getAlternateParts();
				if (ap != null) {
					for(int j =0; j< ap.length; j++) {
						if(ap[j].getKey() <= 0) {
							return true;
						}
					}
				}
				
			}
		}	
		
		return false;
	}
	
	protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException 
	{
		try {
			// A key of zero or less counts as new; this is read before the key is updated below,
			// so a part that was new is still refreshed after it gets a stored key.
			boolean needRefresh = false;
			if (obj != null && obj.getKey() <= 0)
				needRefresh = true;
			DPart data = ManagerSupport.getData((Part) obj);
			long key = getServer().getProxyFactory().getObjectStorageProxy()
				.savePart(data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			// The key from savePart replaces the one held in data when they differ, so a new part
			// leaves with its stored key.
			if (data.getKey() != key)
				data.setKey(key);
			// Refreshes the part when it was new or when needRefresh finds a child entry whose key
			// is zero or less; otherwise the object in memory is kept as it is.
			if (needRefresh || needRefresh(data))
				refresh(obj);
			return key;
		} 
		catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
			throw toMESException(ex, obj);
		}
	}

	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege) throws MESException 
	{
		try {
			getServer().getProxyFactory()
				.getObjectStorageProxy().removePart(
						obj.getKey(), toTimestamp(trxTime), comment,
						getCurrentTrxInfo(accessPrivilege));
		} 
		catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey()
					+ ")");
			throw toMESException(ex, obj);
		}
	}

	protected String getObjectName(Keyed obj) 
	{
		// Only the part number is returned, without the revision.
		return ((Part) obj).getPartNumber();
	}

	public Part createPart(String partNumber, String partRevision) {
		return create(partNumber, partRevision);
	}

	/**
	 * Makes no proxy call; the new part gets the next key from getNextNewKey and is cached before
	 * it is returned.
	 */
	public Part create(String partNumber, String partRevision) {
		Part part = ManagerSupport.createPart(null, getServer());
		ManagerSupport.getData(part).setKey(getNextNewKey());
		part.setPartNumber(partNumber);
		part.setPartRevision(partRevision);
		addObjectToCache(part);
		return part;
	}

	/**
	 * Runs a one-row filter matching both part number and revision exactly and returns the first
	 * result or null; failures are logged and wrapped with the filter.
	 */
	private Part retrieveObjectFromDB(String partNumber, String partRevision) 
		throws MESException 
	{
		// search for Part
		PartFilter filter = new PartFilter(getServer());
		filter.setMaxRows(1);
		filter.forPartNameEqualTo(partNumber);
		filter.forPartRevisionEqualTo(partRevision);
		Part part = null;
		try {
			List list = getObjects(filter);
			if (list != null && list.size() > 0)
				part = (Part) list.get(0);
		} 
		catch (Exception ex) {
			EventLog
				.logException(ex, this, "getPart(" + partNumber + ","
					+ partRevision + ")");
			throw toMESException(ex, filter);
		}
		return part;
	}

	public Part getPart(String partNumber, String partRevision) 
		throws MESException 
	{
		if (partNumber == null || partNumber.length() == 0)
			throw new IllegalArgumentException("PartNumber cannot be null or empty.");
		// The number and revision are joined with concatName, resolved through getObject, and the
		// result is passed through addObjectToCache before it is returned.
		return (Part) addObjectToCache(getObject(ManagerSupport.concatName(partNumber, partRevision)));
	}

	public Part getCurrentPart(String partNumber) 
		throws MESException 
	{
		if (partNumber == null)
			throw new IllegalArgumentException("PartNumber cannot be null or empty.");
		try {
			// The proxy is asked on every call, with no cache lookup first; the object built from
			// the row is handed to addObjectToCache.
			DPart data = getServer().getProxyFactory().
				getObjectRetrievalProxy().getCurrentPart(
					partNumber, null);
			return (Part) addObjectToCache(createObject(data));
		} 
		catch (Exception ex) {
			EventLog.logException(ex, this, "getCurrentPart(" + partNumber
					+ ")");
			throw toMESException(ex);
		}
	}

    public Class getType() 
    {
        return Part.class;
    }

	/**
	 * determine if the specified Part is current (point-in-time)
	 * 
	 * @param partNumber
	 *            specifies the part number for the part being tested
	 * 
	 * @param partRevision
	 *            specifies the revision for the part being tested
	 * 
	 */
	public boolean isCurrent(String partNumber, String partRevision) 
		throws MESException 
	{
		boolean isCurrent = false;
		try {
			// Answered by the proxy on each call; no cached Part is consulted, and failures are
			// logged and rethrown as an MESException.
			isCurrent = getServer().getProxyFactory()
				.getObjectRetrievalProxy().isPartCurrent(
							partNumber, partRevision, null);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "isCurrent(" + partNumber + ","
					+ partRevision + ")");
			throw toMESException(ex);
		}
		return isCurrent;
	}

	/**
	 * determine if the specified Part is effective
	 * 
	 * @param partNumber
	 *            specifies the part number for the part being tested
	 * 
	 * @param partRevision
	 *            specifies the revision for the part being tested
	 */
    public boolean isEffective(String partNumber, String partRevision) throws MESException 
    {
        boolean isEffective = false;
        try {
            // Answered by the proxy on each call, like isCurrent; no cached Part is consulted.
            isEffective = getServer().getProxyFactory().
            	getObjectRetrievalProxy().isPartEffective(
            			partNumber, partRevision, null);
        } 
        catch (Exception ex) {
            EventLog.logException(ex, this, "isEffective(" + partNumber + "," + partRevision + ")");
            throw toMESException(ex);
        }
        return isEffective;
    }

	/**
	 * unload the specified object from the cache, free the object up for
	 * garbage collecition
	 * 
	 * @param part
	 *            the object to be unloaded
	 * @return true only if the object was previously loaded
	 */
	public boolean unloadObject(Part part) 
	{
		return getAndRemoveObjectFromCache(part) != null;
	}

	public long getAuditRevisionCount(long objectKey) 
		throws MESException 
	{
		return getObjectRevisionCount(objectKey, (short) 21);
	}

	public java.util.List getAuditRevisions(long objectKey, int numRows) 
		throws MESException 
	{
		try {
			// Fetches up to numRows revisions with mode (short) 1; the first active revision is
			// replaced by getObject(objectKey), and the loop stops after that one swap.
			DPart[] data = getServer().getProxyFactory().
				getObjectRevisionRetrievalProxy().getPartRevisions(
					objectKey, (short) 1,
					numRows, null);
			List result = createObjects(data);
			for (int i = 0; i< result.size(); i++) {
				if (((Keyed) result.get(i)).isActive()) {
					// this is current object
					result.set(i, getObject(objectKey));
					break;
				}
			}
			return result;
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public XRefResults xref(Keyed target) throws MESException 
	{
		return getCrossReferences(target.getKey(), (short) 21);
	}
	
	/**
	 * Looks in the cached objects first and returns the first part whose number and extended
	 * revision both match; only when none matches does it run a one-row filter query, which
	 * returns null if nothing is found.
	 */
	public Part getPartExtendedRevision(String partNumber,
			String extendedRevision) throws MESException {
		if (partNumber == null || partNumber.length() == 0)
			throw new IllegalArgumentException(
					"PartNumber cannot be null or empty.");
		if (extendedRevision == null)
			throw new IllegalArgumentException(
					"First level of VPVersion can be not null");

		// This is a linear scan of getCachedObjects, so its cost grows with the number of cached
		// parts.
		ListIterator iterator = getCachedObjects().listIterator();
		while (iterator.hasNext()) {
			Part part = (Part) iterator.next();
			if (equals(partNumber, part.getPartNumber())
					&& part.getExtendedRevision().equals(extendedRevision))
				return part;
		}

		// search for Part
		PartFilter filter = new PartFilter(getServer());
		filter.setMaxRows(1);
		filter.forPartNameEqualTo(partNumber);
		filter.forPartExtendedRevisionEqualTo(extendedRevision);
		Part part = null;
		try {
			List list = getObjects(filter);
			if (list != null && list.size() > 0)
				part = (Part) list.get(0);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getPart(" + partNumber + ","
					+ extendedRevision + ")");
			throw toMESException(ex, filter);
		}
		return part;
	}

	@Override
	public VersionHierarchyRoot getVPHierarchy(long key, short type)
			throws MESException {
		// Adds no behaviour beyond the inherited method.
		return super.getVPHierarchy(key, type);
	}
	
	/**
	 * Loads every part of one part class in a single proxy call and keeps the order of the rows;
	 * null data gives an empty Vector.
	 */
	public Vector<Part> getPartsByPartClassKey(long partClassKey)
	throws MESException {
		try {
			DPart[] data = getServer().getProxyFactory().
			getObjectRetrievalProxy().getPartsByPartClassKey(partClassKey,
					null);
			Vector<Part> result = new Vector<Part>((data != null) ? data.length
					: 0);
			if (data != null) {
				for (int i = 0; i < data.length; i++) {
					Part o = null;
					// When caching is enabled, a row whose key is already cached (looked up as a
					// Long, for example key 42 as Long 42) reuses that Part; otherwise a new Part
					// is created and added to the cache.
					if (isCacheEnabled())
						o = (Part) cache.getFromCache(new Long(data[i]
						                                            .getKey()));
					if (o == null)
						o = (Part) addObjectToCache(createObject(data[i]));
					result.add(o);
				}
			}
			return result;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getPartsByPartClassKey("
					+ partClassKey + ")");
			throw toMESException(ex);
		}
	}
	
	public Part getPart(long partKey) throws MESException
	{
		return (Part) getObject(partKey);
	}
	
	/**
	 * Builds a filter with object source (short) 3, the given site number and a single-key search
	 * capped at one row; the part is returned only when exactly one comes back, and otherwise
	 * null. Unlike the other lookups here, exceptions from getObjects are neither logged nor
	 * wrapped.
	 */
	public Part getHdbPart(long partKey, int siteNum) throws MESException 
	{
		PartFilter filter = new PartFilter(getServer());
		filter.setObjectSource((short) 3);
		filter.forSiteNumberEqualTo(siteNum);
		Vector keys = new Vector();
		keys.add(Long.valueOf(partKey));
		filter.addSearchBy((short) 2, (short) 2, keys);
		filter.setMaxRows(1);
		List parts = getObjects(filter);
		if (parts != null && parts.size() == 1) {
			return (Part) parts.get(0);
		} 
		return null;
	}

}
