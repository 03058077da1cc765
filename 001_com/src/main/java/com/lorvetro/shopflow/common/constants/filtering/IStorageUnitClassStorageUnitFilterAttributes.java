package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Join table between StorageUnitClass and StorageUnit; it extends the base attributes only, so its
 * ids start at 2.
 */
public interface IStorageUnitClassStorageUnitFilterAttributes extends IBaseFilterAttributes {

    /** The number of the site that this Hierarchy exists within. **/
    public static final short SITE_NUM = 2;

    /** The key of the containing "parent" StorageUnitClass. **/
    public static final short STORAGE_UNIT_CLASS_KEY = 3;

    /** The key of the contained "child" StorageUnit. **/
    public static final short STORAGE_UNIT_KEY = 4;
    

    /** The object key of this storage unit class */
    public static final short STORAGE_UNIT_CLASS_STORAGE_UNIT_KEY = 5;
        
}
