package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IAreaStorageZoneFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Link filter between an Area and its storage zones. It is only valid as a sub filter.
 */
public class AreaStorageZoneFilter extends Filter implements IAreaStorageZoneFilterAttributes, Serializable
{

	public AreaStorageZoneFilter(Server iServer)
	{
		super((short) 215, iServer);
	}

	/**
	 * readObject
	 * 
	 * And the corresponding implementation
	 * of the readObject method, used in exactly the same way: to
	 * call defaultReadObject().
	 * 
	 * @param aInputStream ObjectInputStream
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * 
	 */
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
	}

	/**
	 * writeObject
	 * 
	 * Note the definition of the private writeObject method.
	 * This save method does two things. It first calls getInnerData
	 * and then calls defaultWriteObject.
	 * 
	 * @param aOutputStream ObjectOutputStream
	 * @throws IOException
	 *  
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException
	{
		//perform the default serialization for all non-transient, non-static 
		//fields
		getInnerData();
		// getInnerData runs first so what it prepares is written with the default fields.
		aOutputStream.defaultWriteObject();
	}

	/**
	 * This filter is used only in context of a sub filter - it is not 
	 * used at the top level.
	 * 
	 * @return boolean - return true when used only as a sub filter
	 */
	protected boolean isSubFilterOnly()
	{
		// Returning true blocks this filter from being run as a top-level query.
		return true;
	}

	/**
	 * Finds all AreaStorageZone objects that match the specified area key. 
	 *
	 * @param value long object key value
	 * @return AreaStorageZoneFilter
	 */
	public AreaStorageZoneFilter forAreaKeyEqualTo(long value)
	{
		// Attribute 2 is the area side and attribute 3 is the storage-zone side, and the searches
		// below follow the same layout.
		addSearchBy((short) 2, (short) 1, value);
		return this;
	}

	/**
	 * Finds all AreaStorageZone objects that match the specified storage zone
	 * key. 
	 *
	 * @param value long object key value
	 * @return AreaStorageZoneFilter
	 */
	public AreaStorageZoneFilter forStorageZoneKeyEqualTo(long value)
	{
		addSearchBy((short) 3, (short) 1, value);
		return this;
	}

	/**
	 * Searches for AreaStorageZone objects that are managed by a site.
	 * The site is referenced using the site number attribute.
	 * 
	 * @param value int value of the site number attribute for a site
	 * @return AreaStorageZoneFilter
	 */
	public AreaStorageZoneFilter forSiteNumberEqualTo(int value)
	{
		addSearchBy((short) 4, (short) 1, value);
		return this;
	}

	/**
	 * Searches for the AreaStorageZones whose StorageZone references match the 
	 * specified StorageZone query. 
	 * 
	 * 
	 * @param storageZoneFilter StorageZoneFilter used to find StorageZone objects
	 * 
	 * @return AreaStorageZoneFilter
	 */
	public AreaStorageZoneFilter forChildStorageZonesIn(StorageZoneFilter storageZoneFilter)
	{
		// Nests the storage zone filter on the zone side. AreaFilter.forChildStorageZonesIn wraps
		// this in turn.
		addSearchBy((short) 3, (short) 2, (short) 2, storageZoneFilter);
		return this;
	}

	/**
	 * Searches for the AreaStorageZones whose Area references match the 
	 * specified Areas query. 
	 * 
	 * 
	 * @param areaFilter AreaFilter used to find Area objects
	 * 
	 * @return AreaStorageZoneFilter
	 */
	public AreaStorageZoneFilter forParentAreasIn(AreaFilter areaFilter)
	{
		// Nests the area filter on the area side of the link.
		addSearchBy((short) 2, (short) 2, (short) 2, areaFilter);
		return this;
	}
}
