/*
 * Defines MasterRecipe filter attribute codes 9 to 14 for its route, effectivity window, revisions
 * and BOM.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of MasterRecipe Filter Attributes
 * 
 */

public interface IMasterRecipeFilterAttributes extends ICategoricalFilterAttributes {

	short ROUTE_KEY = 9;

	short EFFECTIVITY_START_TIME = 10;

	short EFFECTIVITY_END_TIME = 11;

	short REVISION = 12;

	short EXTENDED_REVISION = 13;

	short BOM_KEY = 14;

}
