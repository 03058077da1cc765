/*
 * Defines NamedPath filter codes 9 to 14 for source and destination types and keys, schedule and
 * enabled flag.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of NamedPath Filter Attributes
 * 
 */

public interface INamedPathFilterAttributes extends ICategoricalFilterAttributes {

	short SOURCE_TYPE = 9;

	short DESTINATION_TYPE = 10;

	short WORK_SCHEDULE_KEY = 11;

	short SOURCE_KEY = 12;

	short DESTINATION_KEY = 13;

	short ENABLED = 14;

}
