/*
 * Adds LabelHistory codes from 5 upward, above the KEY, NAME and SITE_NUMBER codes 2 to 4
 * inherited from IKeyedFilterAttributes; none here takes 9.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of LabelHistory Filter Attributes
 * 
 */

public interface ILabelHistoryFilterAttributes extends IKeyedFilterAttributes {

	short LABEL_KEY=5;
	short SITE_NUM=6;
	short ACTION=7;
	short USER_NAME=8;
	short LABEL_HISTORY_KEY=10;
	short PRINTER=11;
	short WORKSTATION=12;
	short ACTION_TIME=13;
	short RESULT=14;
	short CREATION_TIME=15;
	short GUID=16;
	short FIXED=17;
	



}
