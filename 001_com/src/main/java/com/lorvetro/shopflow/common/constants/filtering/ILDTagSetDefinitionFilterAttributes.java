package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of LDTagSetDefinition Filter Attributes
 * 
 */

public interface ILDTagSetDefinitionFilterAttributes extends ICategoricalFilterAttributes {

}
