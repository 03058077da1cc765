/*
 * Numbers InventoryBatch filter attributes with short codes running 9 through 18 without gaps,
 * alongside the constants inherited from ICategoricalFilterAttributes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of InventoryBatch Filter Attributes
 * 
 */
public interface IInventoryBatchFilterAttributes extends ICategoricalFilterAttributes {

	short PART_KEY = 9;

	short EXPIRATION_TIME = 10;

	short POTENCY = 11;

	short QUANTITY = 12;

	short REMOVED_TIME = 13;

	short MANAGEMENT_STYLE = 14;

	short CONTAINER_KEY = 15;

	short CONTAINER_TYPE = 16;

	short CREATE_TIME = 17;

	short OBJECT_TYPE = 18;

}
