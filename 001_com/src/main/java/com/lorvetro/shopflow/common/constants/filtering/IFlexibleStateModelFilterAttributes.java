package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of FlexibleStateModel Filter Attributes
 * 
 */

public interface IFlexibleStateModelFilterAttributes extends ICategoricalFilterAttributes {

}
