package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>StorageZoneCarrier</I>
 *
 *
 */
public interface IStorageZoneCarrierFilterAttributes extends IResourceHierarchyFilterAttributes {

}
