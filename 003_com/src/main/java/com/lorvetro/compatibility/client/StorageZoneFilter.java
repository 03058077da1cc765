package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IStorageZoneFilterAttributes;
import com.lorvetro.shopflow.common.utility.ConnectableUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

/**
 * This object is a search filter on StorageZones.
 */
public class StorageZoneFilter extends Filter implements IStorageZoneFilterAttributes, java.io.Serializable,
        IConnectableFilter {
        
    public StorageZoneFilter(Server server) {
        super((short) 211, server);
    }

	private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
		getInnerData();
		
		aOutputStream.defaultWriteObject();
	}


	//--------------------------------------------------------------------------
	// STRING TYPED DATA
	//--------------------------------------------------------------------------

	/**
	 * forNameStartingWith.
	 * 
	 * @param 	value 	The value of the Name
	 * 
	 * @return  StorageZoneFilter
	 */
	public StorageZoneFilter forNameStartingWith(String value) {

		// Attribute 3 is the name; operator 8 is starts-with, 1 is equal and 10 is containing.
		addSearchBy((short) 3,
				(short) 8, value);
		return this;
	}

	/**
	 * forNameEqualTo.
	 * 
	 * @param 	value 	The value of the Name
	 * 
	 * @return  StorageZoneFilter
	 */
	public StorageZoneFilter forNameEqualTo(String value) {

		addSearchBy((short) 3,
				(short) 1, value);
		return this;
	}

	/**
	 * forNameContaining.
	 * 
	 * @param 	value 	The value of the Name
	 * 
	 * @return  StorageZoneFilter
	 */
	public StorageZoneFilter forNameContaining(String value) {

		addSearchBy((short) 3,
				(short) 10, value);
		return this;
	}


	//--------------------------------------------------------------------------
	// REFERENCE TYPED DATA
	//--------------------------------------------------------------------------

	/**
	 * forLocationKeyEqualTo.
	 * 
	 * @param 	key 	The key of the Location
	 * 
	 * @return  StorageZoneFilter
	 */
	public StorageZoneFilter forLocationKeyEqualTo(long key) {

		addSearchBy((short) 9,
				(short) 1, key);
		return this;
	}

	/**
	 * forLocationEqualTo.
	 * 
	 * @param 	location 	The Location
	 * 
	 * @return  StorageZoneFilter
	 */
	public StorageZoneFilter forLocationEqualTo(Location location) {

		// A null location or a key of 0 or less adds no condition and leaves the filter unchanged.
		return ((location != null) && (location.getKey() > 0)) ? forLocationKeyEqualTo(location.getKey()) : this;
	}
	

	//--------------------------------------------------------------------------
	// GENERAL DATA
	//--------------------------------------------------------------------------

	/**
	 * forSiteIdEqualTo.
	 * 
	 * @param 	value 	The ID of the Site
	 * 
	 * @return  StorageZoneFilter
	 */
	public StorageZoneFilter forSiteIdEqualTo(String value) {
		
		addSearchSiteIdBy((short) 1, value);
		return this;
	}
	
	/**
	 * for Site Number.  This does not mean values greater, less, or not equal 
	 * to what is given - it means the object MUST have the site number given
	 * to show up in the filtered set of iterators you get.
	 */
	public StorageZoneFilter forSiteNumberEqualTo(int value) {
		addSearchBy((short) 4, 
					(short) 1, value);

		return this;
	}


	//--------------------------------------------------------------------------
	// CREATED HISTORY DATA
	//--------------------------------------------------------------------------

    /**
     * forCreationTimeGreaterThanOrEqualTo.
     * 
     * @param   time   The time value to complete the test
     * 
     * @return  StorageZoneFilter
     */
    public StorageZoneFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
        
        // Attribute 7 is creation time; operators 6 and 5 compare the full timestamp, while 15 and
        // 14 compare only the time of day.
        addSearchBy((short) 7,
                (short) 6, time);
        return this;
    }

    /**
     * forCreationTimeOfDayGreaterThanOrEqualTo.
     * 
     * @param   time   The time value to complete the test
     * 
     * @return  StorageZoneFilter
     */
    public StorageZoneFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time) {
        
        addSearchBy((short) 7,
                (short) 15, time);
        return this;
    }

    /**
     * forCreationTimeLessThan.
     * 
     * @param   time   The time value to complete the test
     * 
     * @return  StorageZoneFilter
     */
    public StorageZoneFilter forCreationTimeLessThan(Time time) {
        
        addSearchBy((short) 7,
                (short) 5, time);
        return this;
    }

    /**
     * forCreationTimeOfDayLessThan.
     * 
     * @param   time   The time value to complete the test
     * 
     * @return  StorageZoneFilter
     */
    public StorageZoneFilter forCreationTimeOfDayLessThan(Time time) {
        
        addSearchBy((short) 7,
                (short) 14, time);
        return this;
    }


	//--------------------------------------------------------------------------
	// ------------------------- FSM RELATIONSHIP DATA -------------------------
	//--------------------------------------------------------------------------

    /**
     *  forCurrentStateStartingWith.
     *  
     *  @return StorageZoneFilter selecting for the value.
     */
    public StorageZoneFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
        // The 211 passed here must match the object type given to this filter's constructor.
        super._forCurrentStateStartingWith((short) 2, 
                                                fsmRelationshipName, value, 
                                                (short) 211);                                   
        return this;
    }

    /**
     *  forCurrentStateEqualTo.
     *  @return StorageZoneFilter selecting for the value.
     */
    public StorageZoneFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
        super._forCurrentStateEqualTo((short) 2, 
                                                 fsmRelationshipName, value, 
                                                 (short) 211);                                   
        return this;
    }

    /**
     *  forCurrentStateContaining.
     *  @return StorageZoneFilter selecting for the value.
     */
    public StorageZoneFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
        super._forCurrentStateContaining((short) 2, 
                                                 fsmRelationshipName, value, 
                                                 (short) 211);                                   
        return this;
    } 

    /**
     *  forCurrentStateNotEqualTo.
     *  @return StorageZoneFilter selecting for the value not equal to that given.
     */
    public StorageZoneFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
        super._forCurrentStateNotEqualTo((short) 2, 
                                                  fsmRelationshipName, value, 
                                                  (short) 211);                                   
        return this;
    } 

    /**
     * forCurrentStateIn.
     * @return StorageZoneFilter selecting for values contained in the given list
     */
    public StorageZoneFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList) {
        super._forCurrentStateIn((short) 2, 
                                         fsmRelationshipName, valueList, (short) 211);                                   
        return this;
    }  
    
    /**
     *  forCurrentStateNotEqualTo when using single fsm.
     *  @return StorageZoneFilter selecting for the value not equal to that given.
     */
    public StorageZoneFilter forCurrentStateNotEqualTo(String value) {
        // These single-argument forms leave out the relationship name and are for objects with
        // only one state machine.
        super._forCurrentStateNotEqualTo((short) 2, 
                                                  value,
                                                  (short) 211);                                   
        return this;
    } 

    /**
     * forCurrentStateIn when using single fsm.
     * @return StorageZoneFilter selecting for values contained in the given list
     */
    public StorageZoneFilter forCurrentStateIn(String[] valueList) {
        super._forCurrentStateIn((short) 2, 
                                         valueList, (short) 211);                                   
        return this;
    }  
    
    /**
     *  forCurrentStateStartingWith when using single fsm.
     *  @return StorageZoneFilter selecting for the value.
     */
    public StorageZoneFilter forCurrentStateStartingWith(String value) {
        super._forCurrentStateStartingWith((short) 2, 
                                                value,
                                                (short) 211);                                   
        return this;
    }

    /**
     *  forCurrentStateEqualTo when using single fsm.
     *  @return StorageZoneFilter selecting for the value.
     */
    public StorageZoneFilter forCurrentStateEqualTo(String value) {
        super._forCurrentStateEqualTo((short) 2, 
                                                 value,
                                                 (short) 211);                                   
        return this;
    }

    /**
     *  forCurrentStateContaining when using single fsm.
     *  @return StorageZoneFilter selecting for the value.
     */
    public StorageZoneFilter forCurrentStateContaining(String value) {
        super._forCurrentStateContaining((short) 2, 
                                                 value,
                                                 (short) 211);                                   
        return this;
    } 
    
	//--------------------------------------------------------------------------
	// ---------------------------- Sub Filters --------------------------------
	//--------------------------------------------------------------------------

	/**
	 * forChildCarriersIn.  This is a subfiltering method
	 * 
	 * @return  StorageZoneFilter
	 */
	public StorageZoneFilter forChildCarriersIn(CarrierFilter carrierFilter) {
		// Create a storage zone carrier sub filter
		StorageZoneCarrierFilter subFilter = new StorageZoneCarrierFilter(getServer());

		// Carriers are reached through a link sub-filter, because zones and carriers are joined by
		// separate link records.
		subFilter.forChildCarriersIn(carrierFilter);

		addSearchBy((short) 2, 
			(short) 2, (short) 2, subFilter);
			
		return this;
	}

	/**
	 * forChildStorageUnitsIn.  This is a subfiltering method
	 * 
	 * @return  StorageZoneFilter
	 */
	public StorageZoneFilter forChildStorageUnitsIn(StorageUnitFilter storageUnitFilter) {
		// Create a storage zone storage unit sub filter
		StorageZoneStorageUnitFilter subFilter = new StorageZoneStorageUnitFilter(getServer());

		subFilter.forChildStorageUnitsIn(storageUnitFilter);

		addSearchBy((short) 2, 
			(short) 2, (short) 2, subFilter);

		return this;
	}

	/**
	 * Sub-filter for Areas.
	 * 
	 * @return  StorageZoneFilter
	 */
	public StorageZoneFilter forParentAreasIn(AreaFilter areaFilter) {

		// Create an area storage zone sub filter
		AreaStorageZoneFilter subFilter = new AreaStorageZoneFilter(getServer());

		subFilter.forParentAreasIn(areaFilter);

		// Unlike the other sub-filters, this one passes 3 as its third argument, so a parent area
		// goes through a different join than child links do.
		addSearchBy((short) 2, 
			(short) 2, (short) 3, subFilter);
						
		return this;
	}

	
	// ORDER BY FUNCTIONS
	

	/**
	 * orderByName 
	 */
	public StorageZoneFilter orderByName(boolean ascending) {

		// Ordering is appended, so earlier orderBy calls take precedence; 1 is ascending and 2 is
		// descending.
		addOrderBy((short) 3, ascending ? (short) 1
				: (short) 2);

		return this;
	}
	
	/**
	 * orderByLocation, key based
	 */
	public StorageZoneFilter orderByLocation(boolean ascending) {

		// Sorts by location key, not by location name.
		addOrderBy((short) 9, ascending ? (short) 1
				: (short) 2);

		return this;
	}
	
	//--------------------------------------------------------------------------
	// CONNECTION FILTERING DATA
	//--------------------------------------------------------------------------
	
	public StorageZoneFilter isDownstreamFrom(IConnectable sourceConnectable) {
	    StorageZoneFilter result = this;
        if (sourceConnectable != null) {
            // The argument must also be Keyed, or this cast throws ClassCastException.
            Keyed source = (Keyed) sourceConnectable;
            // The filter value is built from the source key, its object type and this filter's own
            // type, 211.
            String[] value = ConnectableUtility.createIsDownstreamFromFilterValues(
                    source.getKey(),
                    DataTypeMapper.getObjectTypeByClassName(source.getClassType()),
                    (short) 211);
            // A null source adds no condition, so the filter is returned unchanged.
            addSearchBy((short) 2,
                    (short) 18, value);
        }
        return result;
	}
	
    public StorageZoneFilter isUpstreamFrom(IConnectable destinationConnectable) {
	    StorageZoneFilter result = this;
	    if (destinationConnectable != null) {
	        Keyed destination = (Keyed) destinationConnectable;
            String[] value = ConnectableUtility.createIsUpstreamFromFilterValues(
                    destination.getKey(),
                    DataTypeMapper.getObjectTypeByClassName(destination.getClassType()),
                    (short) 211);
            addSearchBy((short) 2,
                    (short) 19, value);
	    }
	    return result;
	}
	
}
