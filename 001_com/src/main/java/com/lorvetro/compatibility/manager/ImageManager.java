/*
 * Manages images whose state is held in a generic DGeneric data object, wrapping server data as
 * DsImage objects and sending changes back through the server's proxy factory. New images get a
 * key from getNextNewKey and go into the site image cache before any save. saveToDB then copies
 * back whatever key the storage proxy returns. Key lists become an ImageFilter that is handled by
 * the filter lookup the base manager provides. Check-in, check-out and undo may refresh the
 * wrapper with the data the access-control proxy returns.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ImageFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ImageManager extends GenericManager implements IAuditManager
{
	public ImageManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getImageCache());
	}

	/**
	 * Wraps server data as a DsImage. Null data yields null rather than an object, and any type
	 * other than DGeneric is rejected with its class name as the message.
	 */
	protected Keyed createObject(Object data)
	{
		if (data instanceof DGeneric)
			return ManagerSupport.createDsImage((DGeneric)data, getServer());
		else if (data == null)
			return null;
		else
			throw new IllegalArgumentException(data.getClass().getName());
	}

	protected void updateObject(Keyed modifiedObject, Keyed onThisObject)
	{
		// Makes the modified image share the other image's data object. If the two are not both
		// DsImage, nothing changes.
		if (modifiedObject instanceof DsImage && onThisObject instanceof DsImage)
		{
			DGeneric generic = ManagerSupport.getData((DsImage)onThisObject);
			ManagerSupport.setData((DsImage)modifiedObject, generic);
		}
	}

	public DsImage createImage(String name)
	{
		// Starts from null data, so the name and key are filled in here before the image is added
		// to the cache.
		DsImage result = ManagerSupport.createDsImage(null, getServer());
		result.setName(name);
		ManagerSupport.getData(result).setKey(getNextNewKey());
		addObjectToCache(result);
		return result;
	}

	@Override
    public Class getType() 
	{ 
		return DsImage.class;
	}
	
	protected Vector retrieveObjectsFromDB(List keys) throws MESException
	{
		// Null and empty key lists return an empty Vector without a call to the server.
		if(keys == null || keys.isEmpty())
		{
			return new Vector();
			
		}
		else
		{
			//construct filter 
			Filter filter = new ImageFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, keys );
			// The key list becomes the filter value, and the inherited filter overload performs
			// the query.
			return retrieveObjectsFromDB(filter);
		}
	}

	public long saveToDB(Keyed obj, Calendar trxTime, String trxComment, AccessPrivilege accessPrivilege) throws MESException 
	{
		try
		{
			DGeneric generic = ManagerSupport.getData((DsImage)obj);
			// The storage proxy returns the stored key, which can differ from the key createImage
			// assigned from getNextNewKey.
			long key = getServer().getProxyFactory().getObjectStorageProxy().saveGeneric(generic, toTimestamp(trxTime), trxComment, getCurrentTrxInfo(accessPrivilege));
			// The key is rewritten only when the server changed it, so the wrapper matches the
			// stored object afterwards.
			if (generic.getKey() != key) generic.setKey(key);
			return key;
		}
		catch (Exception e)
        {
			EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(e, obj);
        }
	}

	public long getAuditRevisionCount(long objectKey)
	throws MESException
	{
		return this.getObjectRevisionCount(
			objectKey,
			(short) 14);
	}

	public List getAuditRevisions(long objectKey, int numRows)
	throws MESException
	{
		try
		{
			DGeneric[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getGenericRevisions(objectKey, (short) 1, numRows, null);
			List result = createObjects(data);
			// Only the first active revision is swapped for the object returned by getObject; the
			// others stay as wrappers built from revision data. For example, with three revisions
			// where index 1 is active, index 1 becomes getObject(objectKey) and the loop stops
			// there.
			for (int i = 0; i < result.size(); i++)
            {
				if (((Keyed)result.get(i)).isActive())
                {
					// the active revision is replaced with the current object
					result.set(i, getObject(objectKey));
					break;
                }
            }
			
			return result;
		}
		catch (Exception e)
		{
			throw toMESException(e);
		}
	}

	public void changeAccessLevel(Keyed object, short newAccessLevel, AccessPrivilege accessPrivilege) throws MESException
	{
		try
		{
			// Only the key is sent; the passed object is not updated here, so its local access
			// level stays as it was.
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelGeneric(object.getKey(), null, newAccessLevel, getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception e)
		{
			throw toMESException(e);
		}
	}

    /**
     * Check an object back into the database.
     * @param obj The object to check in.
     * @param accessPrivilege
     * @throws MESException
     */
    public void checkIn(Keyed obj, boolean returnData, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
			DGeneric generic = getServer().getProxyFactory().getAccessControlProxy().checkinGeneric(obj.getKey(), null, getCurrentTrxInfo(accessPrivilege));
			// With returnData false, the wrapper keeps its old data even though the server
			// returned fresh data.
			if (returnData)
				ManagerSupport.setData((DsImage)obj, generic);
        }
        catch (Exception e)
        {
            throw toMESException(e);
        }
    }

    /**
     * Check an object out of the database.
     * @param obj The object to check out.
     * @param refresh If true this method will refresh the given obj with
     * the updated data from the server after the object was successfully
     * checked out. If false, then no attempt will be made to touch the
     * given obj.
     * @param accessPrivilege
     * @throws MESException
     */
    public void checkOut(Keyed obj, boolean refresh, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
			DGeneric generic = getServer().getProxyFactory().getAccessControlProxy().checkoutGeneric(obj.getKey(), null, getCurrentTrxInfo(accessPrivilege));
			if (refresh)
				ManagerSupport.setData((DsImage)obj, generic);
        }
        catch (Exception e)
        {
            throw toMESException(e);
        }
    }

    /**
     * Undoes the check out of an object.
     * @param obj The object to undo the check out on.
     * @param accessPrivilege
     * @throws MESException
     */
    public void undoCheckOut(Keyed obj, AccessPrivilege accessPrivilege)
        throws MESException
    {
        try
        {
			DGeneric generic = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutGeneric(obj.getKey(), null, getCurrentTrxInfo(accessPrivilege));
			// Unlike checkIn and checkOut, this always replaces the wrapper's data with the
			// server's copy, so any local changes to it are dropped.
			ManagerSupport.setData((DsImage)obj, generic);
        }
        catch (Exception e)
        {
            throw toMESException(e);
        }
    }

	public XRefResults xref(Keyed target) throws MESException
	{
		// Cross references are looked up with the same type code 14 that getAuditRevisionCount
		// uses.
		return getCrossReferences(target.getKey(), (short) 14);
	}
}
