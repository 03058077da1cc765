/*
 * Codes 2 to 5 identify site, part class, part and the link's own key.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * Set of PartClassPart Filter Attributes
 * 
 */
public interface IPartClassPartFilterAttributes extends IBaseFilterAttributes {

	short PART_CLASS_PART_KEY = 5;
	
	short SITE_NUM = 2;

	short PART_CLASS_KEY = 3;

	short PART_KEY = 4;

	

	

}
