package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of LabelDesign Filter Attributes
 * 
 */

public interface ILabelDesignFilterAttributes extends ICategoricalFilterAttributes {

	/**
	 * Own attributes run from 9 to 17. Indexes 9 to 13 hold design data, and 14 to 17 are validity
	 * constraints that limit which designs qualify.
	 */
	short LABELDESIGN_NAME = 9;

	short REVISION = 10;

	short LOGPRINT = 11;

	short MARKREPRINTED = 12;

	short LOCALE_KEY = 13;

	// ++--------------------------------------------------++
	// || CONSTRAINT ||
	// ++--------------------------------------------------++
	//
	/**
	 * If specified does not qualify for the label design to be considered if it is earlier than
	 * this date.
	 * 
	 */
	short VALIDITY_START_TIME = 14;

	/**
	 * If specified does not qualify for the label design to be considered if it is later than
	 * this date.
	 * 
	 */
	short VALIDITY_END_TIME = 15;

	/**
	 * If specified does not qualify for the label design to be considered if it has a lesser
	 * version number than specified. (E.g.: If it is a 5.1.3.200 version, then only the 5 is
	 * considered).
	 * 
	 */
	short VALIDITY_FIRST_VPVERSION_LEVEL = 16;

	/**
	 * If specified does not qualify for the label design to be considered if it has a lesser or
	 * greater version number than specified. (E.g.: If it is a 5.1.3.200 version, then all
	 * digits are considered).
	 * 
	 */
	short VALIDITY_VPVERSION_STRING = 17;

}
