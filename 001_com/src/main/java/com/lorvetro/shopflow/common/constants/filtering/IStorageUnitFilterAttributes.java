package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>StorageUnit</I>
 *
 *
 */
public interface IStorageUnitFilterAttributes extends ICategoricalFilterAttributes {

    /**
     * Key of the Location of this StorageUnit; ids start at 9, after the categorical base
     * attributes. In MINIMUM_STORAGE_DURATION, 0 means no minimum; in MAXIMUM_STORAGE_DURATION, -1
     * means no maximum, so filters on these must treat those values as unbounded rather than as
     * real durations.
     */
    public static final short LOCATION_KEY = 9;

    /**
     * The type of access that is monitored and reported back for
     * InventoryContainers supported by this StorageUnit. The available options
     * are by DedicationFlag:
     * 
     * DedicationFlag.DEDICATION_NONE DedicationFlag.DEDICATION_EXITING or
     * DedicationFlag.DEDICATION_ENTERING
     **/
    public static final short SUBLOT_ACCESS_TYPE = 10;

    /**
     * The maximum amount of material that is permitted to exist in the
     * InventoryContainers of this StorageUnit.
     **/
    public static final short SUBLOT_CAPACITY = 11;
    
    /** The PartClass key of this StorageUnit stores. **/
    public static final short PART_CLASS_KEY = 12;
    
    /** This is the minimum storage duration the inventory container must be here.  a 0 here means we have no minimum requirements */
    public static final short MINIMUM_STORAGE_DURATION = 13;
    
    /** This is the maximum storage duration the inventory container must be here.  a -1 here means we have no maximum requirements */
    public static final short MAXIMUM_STORAGE_DURATION = 14;
    
    /** This durability types that can be stored in this location.
     */
    public static final short DURABILITY_TYPE = 15;
    
    /** This is the mobility types that are supported by the carriers and containers in this location.
     */
    public static final short MOBILITY_TYPE = 16;
    
    /** The quantity that must be logically emptied out before the unit can be logically emptied. */ 
    public static final short LOGICALLY_EMPTY_QUANTITY = 17;
    
}
