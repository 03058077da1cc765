package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>StorageZoneStorageUnit</I>
 *
 *
 */
public interface IStorageZoneStorageUnitFilterAttributes extends IResourceHierarchyFilterAttributes {
    
    
}
