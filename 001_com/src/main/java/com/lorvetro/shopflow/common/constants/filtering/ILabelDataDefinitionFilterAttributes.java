package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of LabelDataDefinition Filter Attributes
 * 
 */

public interface ILabelDataDefinitionFilterAttributes extends ICategoricalFilterAttributes {

}
