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
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This manager encapsulates Part BO.<br>
 *
 */
public class PartManager extends ObjectManager implements IAuditManager
{

	/**
	 * Uses the site's Part cache, shared by every lookup in this manager.
	 */
	public PartManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getPartCache());
	}

	/**
	 * Only DPart data is accepted; other non-null types throw with their class name, and null maps
	 * to null.
	 */
	protected Keyed createObject(Object data)
	{
		if (data instanceof DPart)
		{
			return ManagerSupport.createPart((DPart) data, getServer());
		}
		else if (data != null)
		{
			throw new IllegalArgumentException(data.getClass().getName());
		}
		else
		{
			return null;
        }
	}

	/**
	 * Refreshes the held object in place from the newer one's data; pairs that are not both Part
	 * are ignored.
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj)
	{
		if (oldObj instanceof Part && newObj instanceof Part)
		{
			DPart data = (DPart) ManagerSupport.getData((Part) newObj);
			ManagerSupport.setData((Part) oldObj, data);
		}
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws MESException
	{
		try
		{
			// Rejects filters of another object type; a null filter goes straight to the proxy.
			if (filter != null && filter.getObjectType() != 21)
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			DPart[] data = (DPart[]) getServer().getProxyFactory().getObjectRetrievalProxy()
					.getParts(FilterSupport.getData(filter), null);

			return createObjects(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, filter);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws MESException
	{
		try
		{
			DPart data = (DPart) getServer().getProxyFactory().getObjectRetrievalProxy().getPartByKey(key,
					null);
			return createObject(data);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
			throw toMESException(ex);
		}
	}

	protected Keyed retrieveObjectFromDB(String partNumber) throws MESException
	{
		try
		{
			if (partNumber == null || partNumber.length() == 0)
				throw new IllegalArgumentException("PartNumber cannot be null or empty.");

			// The part number string is split into number and revision; an empty revision selects
			// the current part rather than a specific revision.
			String[] nameParts = ManagerSupport.splitName(partNumber);
			if (nameParts[1].length() == 0)
			{
				// Without a part revision, the current part is retrieved.
				return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getCurrentPart(
						nameParts[0], null));
			}
			else
			{
				// With a revision given, the lookup uses a one-row filter on number and revision.
				return retrieveObjectFromDB(nameParts[0], nameParts[1]);
			}
		}
		catch (Exception ex)
		{
			EventLog
					.logException(ex, this, "retrieveObjectFromDB(" + partNumber + ")");
			throw toMESException(ex);
		}
	}

	/**
	 * Null or empty key lists return an empty Vector without querying.
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		if (keys == null || keys.isEmpty())
		{
			return new Vector();
		}
		else
		{
			Filter filter = new PartFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
	}

	/**
	 * Checks if given <code>Part</code> data has unsaved alternate part(s)
	 * or alternate part group(s).
	 * 
	 * @param target the <code>Part</code> data to be checked.
	 * @return <code>true</code> if <code>Part</code> has unsaved alternate
	 *         part(s).
	 */
	private boolean needRefresh(DPart target)
	{
		// check direct alternate parts
		DAlternatePart ap[] = target.getAlternateParts();
		if (ap != null)
		{
			for (int i = 0; i < ap.length; i++)
			{
				if (ap[i].getKey() <= 0) { return true; }
			}
		}

		// check alternate part groups
		DAlternatePartGroup apg[] = target.getAlternatePartGroups();
		if (apg != null)
		{
			for (int i = 0; i < apg.length; i++)
			{
				if (apg[i].getKey() <= 0) { return true; }
				ap = apg[i].getAlternateParts();
				if (ap != null)
				{
					for (int j = 0; j < ap.length; j++)
					{
						if (ap[j].getKey() <= 0) { return true; }
					}
				}
			}
		}
		else { return false; }
		return false;
	}

	protected long saveToDB(Keyed obj,
			Calendar trxTime, String comment,
			AccessPrivilege accessPrivilege
	) throws MESException
	{
		try
		{
        	// The key check must happen before savePart, because the save assigns a real key and a
        	// new object would then no longer look new.
        	boolean needRefresh = false;
        
			// before saving, check if new or already synchronized
			if (obj != null && obj.getKey() <= 0) { needRefresh = true; }
        
			DPart data = (DPart) ManagerSupport.getData((Part) obj);
        
			long key = getServer().getProxyFactory().getObjectStorageProxy().savePart(data,
					toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			// The stored key replaces the local one, so a temporary key from create() becomes the
			// database key.
			if (data.getKey() != key)
			{
				data.setKey(key);
			}
        	
			// refresh Part which means all alternate parts keys have to be 
			// updated in local data object
			if (needRefresh || needRefresh(data)) { refresh(obj); }
        	
			return key;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "saveToDB(" + obj.toString() + ")");
			throw toMESException(ex, obj);
		}
	}

	protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			getServer().getProxyFactory().getObjectStorageProxy().removePart(obj.getKey(),
					toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Parts are named by part number, not by a name field.
	 */
	protected String getObjectName(Keyed obj)
	{
		return ((Part) obj).getPartNumber();
	}

	public Part createPart(String partNumber, String partRevision)
	{
		return create(partNumber, partRevision);
	}


	/**
	 * New parts get a temporary key from getNextNewKey and are cached before any save.
	 */
	public Part create(String partNumber, String partRevision)
	{
		Part part = ManagerSupport.createPart(null, getServer());
		ManagerSupport.getData(part).setKey(getNextNewKey());
		part.setPartNumber(partNumber);
		part.setPartRevision(partRevision);
		addObjectToCache(part);
		return part;
	}



	private Part retrieveObjectFromDB(String partNumber, String partRevision)
					throws MESException
	{
		PartFilter filter = new PartFilter(getServer());
		filter.setMaxRows(1);
		filter.forPartNameEqualTo(partNumber);
		filter.forPartRevisionEqualTo(partRevision);

		Part part = null;

		try
		{
			List results = getObjects(filter);
			if (results != null && results.size() > 0)
			{
				part = (Part) results.get(0);
			}
			return part;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getPart(" + partNumber + "," + partRevision
							+ ")");
			throw toMESException(ex, filter);
		}
	}


	/**
	 * Gets the part with the given partNumber and partRevision.
	 *
	 * @param partNumber The part number.
	 * @param partRevision The part revision.
	 * @return The part.
	 * @exception MESException for any MES related exception.
	 */
	public Part getPart(String partNumber, String partRevision)
			throws MESException
	{
		if (partNumber == null || partNumber.length() == 0)
		{
			throw new IllegalArgumentException("PartNumber cannot be null or empty.");
		}
        
		// The number and revision are joined into one name, so lookup goes through the name path
		// and an empty revision yields the current part.
		return (Part) addObjectToCache(getObject(ManagerSupport.concatName(
						partNumber, partRevision)));
	}


	/**
	 * Retrieves the "current" part
	 *
	 * @param partNumber The part number.
	 * @return The current part.
	 * @exception MESException for any MES related exception.
	 */
	public Part getCurrentPart(String partNumber) throws MESException
	{
		// Only null is rejected here; an empty part number is passed through to the proxy.
		if (partNumber == null)
		{
			throw new IllegalArgumentException("PartNumber cannot be null or empty.");
		}

		try
		{
			DPart data = (DPart) getServer().getProxyFactory().getObjectRetrievalProxy().getCurrentPart(
					partNumber, null);
			return (Part) addObjectToCache(createObject(data));
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getCurrentPart(" + partNumber + ")");
			throw toMESException(ex);
		}
	}


	public Class getType() { return Part.class; }

	/**
	 * Tests if the part with the given partNumber and partRevision is a current
	 * part.
	 *
	 * @param partNumber The part number.
	 * @param partRevision The part revision.
	 * @return true if the part is the current part, false otherwise.
	 * @exception MESException for any MES related exception.
	 */
	public boolean isCurrent(String partNumber, String partRevision)
		throws MESException
	{
		// Stays false only when the proxy reports false; a failure throws instead of returning
		// false.
		boolean isCurrent = false;
		try
		{
			isCurrent = getServer().getProxyFactory()
						.getObjectRetrievalProxy()
						.isPartCurrent(partNumber, partRevision, null);				
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "isCurrent("+partNumber+","+partRevision+")");
			throw toMESException(ex);
		}
		return isCurrent;
	}

	/**
	 * Tests if the part with the given partNumber and partRevision is a
	 * effective part.
	 *
	 * @param partNumber The part number.
	 * @param partRevision The part revision.
	 * @return true if the part is the effective part, false otherwise.
	 * @exception MESException for any MES related exception.
	 */
	public boolean isEffective(String partNumber, String partRevision)
		throws MESException
	{
		boolean isEffective = false;
		try
		{
			isEffective = getServer().getProxyFactory()
				.getObjectRetrievalProxy()
				.isPartEffective(partNumber, partRevision, null);				
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "isEffective("+partNumber+","+partRevision+")");
			throw toMESException(ex);
		}
		return isEffective;
	}

	public boolean unloadObject(Part obj)
	{
		if (getAndRemoveObjectFromCache(obj) != null)
		{
			return true;
		}
		else
		{ 
			return false; 
        }
	}

	/*=========================================================================*\
	 |                IAuditManager implementation methods					   |
	 \*=========================================================================*/

	public long getAuditRevisionCount(long objectKey) throws MESException
	{
		return (getObjectRevisionCount(objectKey, (short) 21));
	}

	public List getAuditRevisions(long objectKey, int numRows) throws MESException
	{
		try
		{
			DPart[] data;

			data = (DPart[]) getServer().getProxyFactory()
					.getObjectRevisionRetrievalProxy().getPartRevisions(objectKey,
							(short) 1, numRows, null);

			// the first active revision is replaced by the current object
			List result = createObjects(data);
			for (int i = 0; i < result.size(); i++)
			{
				if (((Keyed) result.get(i)).isActive())
				{
					result.set(i, getObject(objectKey));
					break;
				}
			}
			return result;
		}
		catch (Exception ex) { throw toMESException(ex); }
	}

	public XRefResults xref(Keyed target) throws MESException
	{
		return getCrossReferences(target.getKey(), (short) 21);
	}

	public Part getPartExtendedRevision(String partNumber, String extendedRevision)
		throws MESException
	{
		if (partNumber == null || partNumber.length() == 0)
		{
			throw new IllegalArgumentException("PartNumber cannot be null or empty.");
		}
		
		if (extendedRevision == null)
		{
			throw new IllegalArgumentException("First level of VPVersion can be not null");
		}
		
		// First, try to find in cache:
		ListIterator iter = getCachedObjects().listIterator();
		Part part;
		
		while (iter.hasNext())
		{
			part = (Part)iter.next();
			if (equals(partNumber, part.getPartNumber()) &&
				part.getExtendedRevision().equals(extendedRevision))
			{
				return part;	
			}
		}
		
		// If part was not found in cache
	
		PartFilter f=new PartFilter(getServer());
		// On a cache miss only one matching row is fetched from the database.
		f.setMaxRows(1);
		f.forPartNameEqualTo(partNumber);
		f.forPartExtendedRevisionEqualTo(extendedRevision);
		
		Part p=null;
		
		try {
			List plist = getObjects(f);
			if ( plist != null && plist.size()>0)
				p=(Part)plist.get(0);
			
			return p;
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "getPart("+partNumber+","+extendedRevision+")");
			throw toMESException(ex, f);
		}
	}
	
	public VersionHierarchyRoot getVPHierarchy(long key, short type)
		throws MESException
	{
		return super.getVPHierarchy(key,type);
	}
	
	/**
	 * Retrieve the parts from DB that belongs to the PartClass
	 * identified by the given key. 
	 * 
	 * @param partClassKey PartClass key to be used to search for Part.
	 * @return Vector containing all Part objects that belongs to the
	 * 		   PartClass identified by the given key.
	 * @throws MESException
	 */
	 public Vector<Part> getPartsByPartClassKey(long partClassKey)
         throws MESException
     {
         try 
         {
             DPart[] data = getServer().getProxyFactory()
                 .getObjectRetrievalProxy().getPartsByPartClassKey(partClassKey, null);
             
             // A null array from the proxy yields an empty Vector rather than null.
             Vector<Part> result=new Vector<Part>(data!=null ? data.length : 0);
             if (data != null)
             {
                 for (int i=0; i < data.length; i++)
                 {
                     Part o=null;
                     // Already cached parts are reused so callers share one instance per key; only
                     // missing ones are created and added to the cache.
                     if (isCacheEnabled())
                         o=(Part)cache.getFromCache(new Long(data[i].getKey()));
                     if (o==null)
                         o=(Part)addObjectToCache(createObject(data[i]));
                     result.add(o);
                 }
                 return result;
             }
             else
             {
                 return result;
             }
         } 
         catch (Exception ex) 
         {
             EventLog.logException(ex, this, "getPartsByPartClassKey(" + partClassKey + ")");
             throw toMESException(ex);
         }        
	 }
   
    /**
     * Gets the part with the given key.
     */
    public Part getPart(long partKey)
        throws MESException
    {
        return (Part) getObject(partKey);
    }
    
    /**
     * Retrieve requested part from history database does not return
     * cached data.
     * 
     * @param partKey Key of part to be retrieved from history database.
     * @param siteNum history database site number.
     * @return Part object or null it can't be retrieved from history database.
     * @throws MESException
     */
    public Part getHdbPart(long partKey, int siteNum)
        throws MESException
    {
        PartFilter filter = new PartFilter(getServer());
        // Reads from the history source of the given site; a result is returned only when exactly
        // one row comes back, otherwise null.
        filter.setObjectSource((short) 3);
        filter.forSiteNumberEqualTo(siteNum);
        filter.addSearchBy((short) 2, (short) 2, Collections.singletonList(new Long(partKey)));
        filter.setMaxRows(1);
        
        List parts = getObjects(filter);
        if (parts != null && parts.size() == 1)
        {
            return (Part) parts.get(0);
        }
        
        return null;
    }
}
