package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IStorageZoneStorageUnitFilterAttributes;

/**
 * This object is a search filter on StorageZoneStorageUnits.
 */
public class StorageZoneStorageUnitFilter extends Filter 
											implements IStorageZoneStorageUnitFilterAttributes 
{

	public StorageZoneStorageUnitFilter(Server server) {
		// The type here differs from the one StorageZoneFilter uses, which tags this as the
		// storage unit link filter.
		super((short) 212, server);
	}

	private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
		getInnerData();

		aOutputStream.defaultWriteObject();
	}


	//--------------------------------------------------------------------------
	protected boolean isSubFilterOnly() {
		return true;
	}


	//--------------------------------------------------------------------------
	// REFERENCE TYPED DATA
	//--------------------------------------------------------------------------

	/**
	 * forStorageZoneKeyEqualTo.  
	 * 
	 * @param 	value 	The key of the StorageZone 
	 * 
	 * @return  StorageZoneStorageUnitFilter
	 */
	public StorageZoneStorageUnitFilter forStorageZoneKeyEqualTo(long value) {

		// Attribute 2 is the storage zone side and 3 the storage unit side, as in the carrier link
		// filter.
		addSearchBy((short) 2,
				(short) 1, value);

		return this;
	}

	/**
	 * forStorageUnitKeyEqualTo.  
	 * 
	 * @param 	value 	The key of the StorageUnit 
	 * 
	 * @return  StorageZoneStorageUnitFilter
	 */
	public StorageZoneStorageUnitFilter forStorageUnitKeyEqualTo(long value) {

		addSearchBy((short) 3,
				(short) 1, value);

		return this;
	}


	//--------------------------------------------------------------------------
	// GENERAL DATA
	//--------------------------------------------------------------------------

	/**
	 * for Site Number.  This does not mean values greater, less, or not equal 
	 * to what is given - it means the object MUST have the site number given
	 * to show up in the filtered set of iterators you get.
	 */
	public StorageZoneStorageUnitFilter forSiteNumberEqualTo(int value) {
		addSearchBy((short) 4,
				(short) 1, value);

		return this;
	}


	//--------------------------------------------------------------------------
	// ---------------------------- Sub Filters --------------------------------
	//--------------------------------------------------------------------------

	/**
	 * forChildStorageUnitsIn.  This is a subfiltering method
	 * 
	 * @return  StorageZoneStorageUnitFilter
	 */
	public StorageZoneStorageUnitFilter forChildStorageUnitsIn(StorageUnitFilter storageUnitFilter) {

		// Nests the storage unit filter under the storage unit attribute.
		addSearchBy((short) 3,
			(short) 2, (short) 2, storageUnitFilter);
			
		return this;
	}


  	/**
	 * Sub-filter for parent StorageZones.
	 * 
	 * @return  StorageZoneStorageUnitFilter
	 */
	public StorageZoneStorageUnitFilter forParentStorageZonesIn(StorageZoneFilter storageZoneFilter) {

		addSearchBy((short) 2, 
			(short) 2, (short) 2, storageZoneFilter);

		return this;
	}
}
