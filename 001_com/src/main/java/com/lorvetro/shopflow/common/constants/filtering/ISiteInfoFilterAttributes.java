package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>SiteInfo</I>
 *
 *
 */
public interface ISiteInfoFilterAttributes extends IBaseFilterAttributes {
    /**
     * Ids 2 to 4 extend IBaseFilterAttributes directly, so none of the keyed attributes apply
     * here.
     */
    public static final short SITE_NUMBER = 2;

    /**
     * The ID is a unique string of characters used to distinguish this site
     * from all other sites. This ID will conform to the organization naming
     * guidelines.
     **/
    public static final short SITE_ID = 3;

    public static final short SITE_HOST_NAME = 4;
}
