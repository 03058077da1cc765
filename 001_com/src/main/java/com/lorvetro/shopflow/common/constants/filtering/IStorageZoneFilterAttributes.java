package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>StorageZone</I>
 *
 *
 */
public interface IStorageZoneFilterAttributes extends ICategoricalFilterAttributes {
    /** The key of the <i>Location</i> of this <i>StorageZone</i> **/
    public short LOCATION_KEY = 9;
    
}
