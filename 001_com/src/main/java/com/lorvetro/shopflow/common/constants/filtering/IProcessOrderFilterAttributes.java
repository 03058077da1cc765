package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of ProcessOrder Filter Attributes
 * 
 */

public interface IProcessOrderFilterAttributes extends ICategoricalFilterAttributes {

}
