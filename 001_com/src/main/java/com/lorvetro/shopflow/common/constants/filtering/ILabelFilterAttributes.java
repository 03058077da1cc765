/*
 * Defines short codes for Label filter attributes; 2 to 11 are consecutive, while NAME alone is
 * set apart at 22.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of Label Filter Attributes
 * 
 */

public interface ILabelFilterAttributes extends IBaseFilterAttributes {

	short LABEL_KEY = 2;
	short DESCRIPTION = 3;
	
	short LABEL_DESIGN_NAME = 4;
	short LABEL_DESIGN_REVISION = 5;
	short GUID = 6;
	short OBJECT_TYPE = 7;
	short OBJECT_KEY = 8;
	
	short REPRINT_COUNTER = 9;
	short SCRAPPED = 10;
	short SITE_NUM = 11;
	short NAME = 22;

	
}
