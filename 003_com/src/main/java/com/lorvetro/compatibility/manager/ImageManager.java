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

/**
 * Use the ImageManager object to handle obtain, save and
 * inquire about objects of this type in the system.  The methods
 * of the ImageManager operate within the context of the
 * security privileges by which this object was obtained.
 * To obtain an instance of this object, see Server.getImageManager.
 *
 * @see com.lorvetro.compatibility.client.Server#getImageManager
 * @see com.lorvetro.compatibility.client.DsImage
 */
public class ImageManager extends GenericManager implements IAuditManager {

//-------------------------------------------------------------------------------------------------//
//----- Constructors
//-------------------------------------------------------------------------------------------------//

	/**
	 * Instantiate a new ImageManager assigned to the specified Server object.
	 *
	 * @param server Indicates the Server in which this manager will operate.
	 * @see com.lorvetro.compatibility.client.Server#getImageManager
	 */
	public ImageManager(ServerImpl server) {
		// Images live in the site-wide Image cache shared with other users of the server.
		super(server, server.getSiteCache().getImageCache());
	}

//-------------------------------------------------------------------------------------------------//
//----- Methods
//-------------------------------------------------------------------------------------------------//

	/**
	 * <b>For internal use only!!</b>
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#createObject(Object)
	 */
	protected Keyed createObject(Object data) {
		// Images are stored as DGeneric data; other non-null types fail with their class name and
		// null yields null.
		if (data instanceof com.lorvetro.shopflow.common.dataobjects.DGeneric) {
			return ManagerSupport.createDsImage(
					(com.lorvetro.shopflow.common.dataobjects.DGeneric) data, getServer());
		}
		else if (data != null) {
			throw new IllegalArgumentException(data.getClass().getName());
		}
		else {
			return null;
		}
	}

	/**
	 * <b>For internal use only!!</b>
	 *
	 * @see com.lorvetro.compatibility.manager.GenericManager#updateObject(Keyed, Keyed)
	 */
	protected void updateObject(Keyed oldObj, Keyed newObj) {
		if (oldObj instanceof DsImage && newObj instanceof DsImage) {
			com.lorvetro.shopflow.common.dataobjects.DGeneric data =
					ManagerSupport.getData((DsImage) newObj);
			ManagerSupport.setData((DsImage) oldObj, data);
		}
	}

	/**
	 * Instantiate a new, empty DsImage and assign the specified
	 * name to it.  This method adds the new DsImage to the local DsImage
	 * cache.  The object is not persistent until it is  committed
	 * to the db by invoking its Mutator's save method.
	 *
	 * @param name Indicate the name to be assigned to the new DsImage.
	 * @return A reference to the new DsImage.
	 */
	public com.lorvetro.compatibility.client.DsImage createImage(String name) {
		com.lorvetro.compatibility.client.DsImage result =
				ManagerSupport.createDsImage(null, getServer());
		// Unlike HierarchyManager, the name is set before the temporary key; both must be set
		// before the object is cached.
		result.setName(name);
		ManagerSupport.getData(result).setKey(getNextNewKey());
		addObjectToCache(result);
		return result;
	}

	/**
	 * Return the internal Java type of an object managed by this manager.
	 * In this case, the type is DsImage.class
	 */
	public Class getType() {
		// Callers use this class to tell image objects apart from other generic objects.
		return com.lorvetro.compatibility.client.DsImage.class;
	}

	/**
	 * <b>For internal use only!!</b>
	 *
	 * @see com.lorvetro.compatibility.manager.ObjectManager#retrieveObjectsFromDB(List)
	 */
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		if (keys != null && !keys.isEmpty()) {
			Filter filter = new ImageFilter(getServer());
			// Null or empty key lists skip the query below and return an empty Vector.
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}
		else {
			return new Vector();
		}
	}

	/**
	 * <b>For internal use only!!</b>
	 *
	 * @see com.lorvetro.compatibility.manager.GenericManager#saveToDB(Keyed, Calendar, String, AccessPrivilege)
	 */
	public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		try {

			com.lorvetro.shopflow.common.dataobjects.DGeneric data =
					ManagerSupport.getData((DsImage) obj);
			// Images are saved through the generic storage call; a new key returned from the
			// server replaces the temporary one.
			long newKey = getServer().getProxyFactory().getObjectStorageProxy().saveGeneric(
					data, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
			if (data.getKey() != newKey) {
				data.setKey(newKey);
			}

			return newKey;
		}
		catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
			throw toMESException(ex, obj);
		}
	}

	/**
	 * Obtain the number of revisions that exist in the database for the specified DsImage object.
	 *
	 * @param objectKey Indicates the key of the object whose revisions should be counted.
	 * @return The number of revisions.
	 * @throws com.lorvetro.compatibility.client.MESException
	 */
	public long getAuditRevisionCount(long objectKey) throws MESException {
		// Revision counts and cross references both use object type 14.
		return getObjectRevisionCount(objectKey, (short) 14);
	}

	/**
	 * Obtain a List of DsImages that are recorded in the driver's
	 * audit history.  These objects would have the same key as the
	 * active version of the DsImage but with different revision numbers.
	 * If the current DsImage cache contains the present version of
	 * the object, that one is used in the list, meaning that the
	 * list might contain one non-revised object.
	 *
	 * @param objectKey Indicates the key of the object for which revisions are required.
	 * @param numRows   Indicates the number of revisions to retrieve.
	 * @return The list of DsImages.  The objects would contain any
	 *         changes synchronized with the current DsImage cache.
	 * @throws com.lorvetro.compatibility.client.MESException
	 */
	public List getAuditRevisions(long objectKey, int numRows) throws MESException {
		try {
			com.lorvetro.shopflow.common.dataobjects.DGeneric[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getGenericRevisions(
					objectKey, (short) 1, numRows, null);
			List result = createObjects(data);
			// retrieve active instance from cache or DB
			for (int i = 0; i < result.size(); ++i) {
				// The active revision is replaced by the cached or freshly read object so edits
				// held in the cache are not lost; only the first active entry is replaced.
				if (((Keyed) result.get(i)).isActive()) {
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

	public void changeAccessLevel(Keyed object, short value, AccessPrivilege accessPrivilege) throws MESException {
		try {
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelGeneric(
					object.getKey(), null, value, getCurrentTrxInfo(accessPrivilege));
		}
		catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public void checkIn(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
		try {
			com.lorvetro.shopflow.common.dataobjects.DGeneric data =
					getServer().getProxyFactory().getAccessControlProxy().checkinGeneric(
							object.getKey(), null, getCurrentTrxInfo(accessPrivilege));
			// Without bRefresh the local image keeps its pre-checkin data.
			if (bRefresh) {
				ManagerSupport.setData((DsImage) object, data);
			}
		}
		catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public void checkOut(Keyed object, boolean bRefresh, AccessPrivilege accessPrivilege) throws MESException {
		try {
			com.lorvetro.shopflow.common.dataobjects.DGeneric data =
					getServer().getProxyFactory().getAccessControlProxy().checkoutGeneric(
							object.getKey(), null, getCurrentTrxInfo(accessPrivilege));
			if (bRefresh) {
				ManagerSupport.setData((DsImage) object, data);
			}
		}
		catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws MESException {
		try {
			com.lorvetro.shopflow.common.dataobjects.DGeneric data =
					getServer().getProxyFactory().getAccessControlProxy().undoCheckoutGeneric(
							object.getKey(), null, getCurrentTrxInfo(accessPrivilege));
			// Undo always overwrites local data with the server's copy.
			ManagerSupport.setData((DsImage) object, data);
		}
		catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	/**
	 * Utility method used to find DsImages's cross references.
	 *
	 * @param target Indicates the DsImage to be analyzed for cross reference.
	 * @return An XRefResults containing all cross references to this object.
	 * @see com.lorvetro.compatibility.client.XRefResults
	 */
	public XRefResults xref(Keyed target) throws MESException {
		return getCrossReferences(target.getKey(), (short) 14);
	}
}
