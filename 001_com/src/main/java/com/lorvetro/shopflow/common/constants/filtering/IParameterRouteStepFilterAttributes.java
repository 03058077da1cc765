/*
 * Defines ParameterRouteStep filter codes 2 to 7 for the parameter, its owner and its route step;
 * SITE_NUM is declared first yet takes the highest value, 7.
 */
package com.lorvetro.shopflow.common.constants.filtering;

//---++--------------------------------------------------++---
//--- || PARAMETERROUTESTEP || ---
//---++--------------------------------------------------++---
//
/**
 * Set of ParameterRouteStep Filter Attributes
 * 
 */
public interface IParameterRouteStepFilterAttributes extends IBaseFilterAttributes {

	short SITE_NUM = 7;

	short PARAMETER_KEY = 2;

	short PARAMETER_NAME = 3;

	short OWNER_KEY = 4;

	short OWNER_TYPE = 5;

	short ROUTE_STEP_KEY = 6;
	


}
