package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of FSMConfigItem filter criteria attributes
 * 
 */

public interface IFSMConfigItemFilterAttributes extends IBaseFilterAttributes {

	/**
	 * KEY and SITE_NUMBER are set directly on the base attributes. FSM_CONFIG_KEY and
	 * FSM_RELATIONSHIP_NAME start at 9, so indexes 5 to 8 are unassigned here.
	 */
	short KEY = 2;

	short FSM_CONFIG_KEY = 9;

	short FSM_RELATIONSHIP_NAME = 10;

	short SITE_NUMBER = 4;

}
