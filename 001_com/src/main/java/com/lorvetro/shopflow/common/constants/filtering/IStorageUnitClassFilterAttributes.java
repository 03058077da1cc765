package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>StorageUnitClass</I>
 *
 *
 */
public interface IStorageUnitClassFilterAttributes extends ICategoricalFilterAttributes {
    /* No specific attributes */

}
