/*
 * Defines OrderStep filter attribute codes 9 to 14, covering its control recipe, route step,
 * ordering numbers and type.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of OrderStep Filter Attributes
 * 
 */
public interface IOrderStepFilterAttributes extends ICategoricalFilterAttributes {

	short CONTROLRECIPE_KEY = 9;

	short ROUTESTEP_KEY = 10;

	short SEQUENCE_NUMBER = 11;

	short SIBLING_NUMBER = 12;

	short OBJECT_TYPE = 13;

	short STEP_INDEX = 14;

}
