/*
 * Pairs each of the three add-on type codes, 1 to 3, with a display name. A code and its name
 * share a suffix, such as ADDON_TYPE_LIBRARY (3) and ADDON_TYPE_STR_LIBRARY ("Library").
 */
package com.lorvetro.shopflow.common.constants;

public interface IAddOnTypes
{
	/**
	 * AddOn type codes
	 */
	public static final int ADDON_TYPE_GUI_ACTIVITY     = 1;
	public static final int ADDON_TYPE_NON_GUI_ACTIVITY = 2;
	public static final int ADDON_TYPE_LIBRARY          = 3;


	/**
	 * AddOn type names
	 */
   	public static final String ADDON_TYPE_STR_GUI_ACTIVITY      = "GUI Activity";
	public static final String ADDON_TYPE_STR_NON_GUI_ACTIVITY   = "Non-GUI Activity";
	public static final String ADDON_TYPE_STR_LIBRARY            = "Library";
}
