package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IStorageZoneCarrierFilterAttributes;

/**
 * This object is a search filter on StorageZoneCarriers.
 */
public class StorageZoneCarrierFilter extends Filter implements IStorageZoneCarrierFilterAttributes, java.io.Serializable {

	/**
	 * Builds a filter only usable as a sub-filter; the short passed to the base constructor tags
	 * it with its own object type, distinct from the one StorageZoneFilter uses.
	 */
	public StorageZoneCarrierFilter(Server server) {
		super((short) 225, server);
	}

	private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
	}

	/**
	 * getInnerData is called before default serialization so the inner data is brought up to date
	 * and written out with the filter.
	 */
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
	 * @return  StorageZoneCarrierFilter
	 */
	public StorageZoneCarrierFilter forStorageZoneKeyEqualTo(long value) {

		// Attribute 2 here is the storage zone side of the link and attribute 3 the carrier side;
		// the sub-filter methods below reuse the same numbers.
		addSearchBy((short) 2, (short) 1, value);

		return this;
	}

	/**
	 * forCarrierKeyEqualTo.  
	 * 
	 * @param 	value 	The key of the Carrier 
	 * 
	 * @return  StorageZoneCarrierFilter
	 */
	public StorageZoneCarrierFilter forCarrierKeyEqualTo(long value) {

		addSearchBy((short) 3, (short) 1, value);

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
	public StorageZoneCarrierFilter forSiteNumberEqualTo(int value) {
		// Matches only on exact equality; there is no range or not-equal form for the site number.
		addSearchBy((short) 4, (short) 1, value);

		return this;
	}


	//--------------------------------------------------------------------------
	// ---------------------------- Sub Filters --------------------------------
	//--------------------------------------------------------------------------

	/**
	 * forChildCarriersIn.  This is a subfiltering method
	 * 
	 * @return  StorageZoneCarrierFilter
	 */
	public StorageZoneCarrierFilter forChildCarriersIn(CarrierFilter carrierFilter) {

		// Nests the carrier filter under the carrier attribute, so only links whose carrier
		// matches it are kept.
		addSearchBy((short) 3,
				(short) 2, (short) 2, carrierFilter);

		return this;
	}

	/**
	 * Sub-filter for parent StorageZones.
	 * 
	 * @return  StorageZoneCarrierFilter
	 */
	public StorageZoneCarrierFilter forParentStorageZonesIn(StorageZoneFilter storageZoneFilter) {

		// Nests the storage zone filter under the storage zone attribute, the reverse direction of
		// forChildCarriersIn.
		addSearchBy((short) 2,
				(short) 2, (short) 2, storageZoneFilter);

		return this;
	}

}
