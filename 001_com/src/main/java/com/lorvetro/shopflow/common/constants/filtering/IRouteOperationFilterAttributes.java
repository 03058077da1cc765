package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>RouteOperation</I>
 *
 *
 */
public interface IRouteOperationFilterAttributes extends ICategoricalFilterAttributes {

    /**
     * The validity attributes follow at 12 to 15, so any new attribute goes after 15.
     */
    public short CHECKLIST_KEY = 9;

    public short INITIAL_FORM_KEY = 10;

    public short IMAGE_KEY = 11;

    /** The VersionProfile attribute of the  <I>RouteOperation</I>. **/
    public short VALIDITY_START_TIME = 12;

    /** The VersionProfile attribute of the  <I>RouteOperation</I>. **/
    public short VALIDITY_END_TIME = 13;

    /** The VersionProfile attribute of the  <I>RouteOperation</I>. **/
    public short VALIDITY_FIRST_VPVERSION_LEVEL = 14;

    /** The VersionProfile attribute of the  <I>RouteOperation</I>. **/
    public short VALIDITY_VPVERSION_STRING = 15;

}
