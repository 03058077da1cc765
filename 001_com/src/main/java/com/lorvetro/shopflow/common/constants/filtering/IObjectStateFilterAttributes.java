/*
 * Declares SITE_NUMBER at 4 directly, then jumps to object-state codes 9 through 12.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of IObjectState Filter Attributes
 * 
 */
public interface IObjectStateFilterAttributes extends IBaseFilterAttributes {

	short SITE_NUMBER = 4;

	short OBJECT_TYPE = 9;

	short STATE_KEY = 10;

	short OBJECT_KEY = 11;

	short OBJECT_STATE_HISTORY_KEY = 12;

}
