package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of PartClass Filter Attributes
 * 
 */

public interface IPartClassFilterAttributes extends ICategoricalFilterAttributes {

}
