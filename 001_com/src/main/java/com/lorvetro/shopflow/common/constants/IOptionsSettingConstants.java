/*
 * Fixed strings for an options file: its name, three setting keys, a locale connector, and
 * prefixes and a suffix for other file names.
 */
package com.lorvetro.shopflow.common.constants;

public interface IOptionsSettingConstants
{
    //Standard options file name
    public static final String OPTIONS_FILE_NAME = "~options.dat";

    public static final String STATION_KEY = "Station";
    
    public static final String DISABLE_AUTO_TIMEOUT_KEY = "DisableAutoTimeout";
    
    public static final String FORM_FACTOR_KEY = "FormFactor";
    
    public static final String LOCALE_CONNECTOR = "-";
	
	/**
	 * USER_PREFIX ends in a dot. The prefixes that start with "~" and FVW_SUFFIX carry no
	 * separator of their own.
	 */
	public static final String USER_PREFIX = "user."; 
	public static final String FILTER_PREFIX = "~filters";
	public static final String ATROWFILE_PREFIX = "~ATfilters";
	public static final String STAINSTANCEFILE_PREFIX = "~STAfilters";
    public static final String FAVORITES_PREFIX = "~favorites";
    public static final String FVW_SUFFIX = "fvw";
}
