/*
 * Defines Parameter filter codes 9 to 24 for owner, grouping, specification, unit and data type,
 * the typed value fields and a few extra keys.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of Parameter Filter Attributes
 * 
 */

public interface IParameterFilterAttributes extends ICategoricalFilterAttributes {

	short OWNER_KEY = 9;

	short OWNER_TYPE = 10;

	short PARAMETER_GROUP = 11;

	short DCS_NAME = 12;

	short SPECIFICATION_KEY = 13;

	short UNIT_OF_MEASURE = 14;

	short DATA_TYPE = 15;

	short STRING_VALUE = 16;

	short DECIMAL_VALUE = 17;

	short DECIMAL_PRECISION = 18;

	short TIME_VALUE = 19;

	short INT_VALUE = 20;

	short BOOLEAN_VALUE = 21;
	
	short OBJECT_KEY = 22;
	
	short AUDIT_TRX_ID = 23;
	
	short MEASURED_VALUE = 24;

}
