/*
 * Adds DCS instance identifiers 5 to 18 directly on the keyed set rather than the categorical one,
 * so its own CREATIONTIME and LASTMODIFIEDTIME are 5 and 6, not 7 and 8.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IDCSInstanceFilterAttributes extends IKeyedFilterAttributes {
    public static final short CREATIONTIME = 5;
    public static final short LASTMODIFIEDTIME = 6;
    public static final short FINISHED = 7;
    public static final short LOCATION = 8;
    public static final short OPERATIONNAME = 9;
    public static final short OBJECTKEY = 10;
    public static final short OBJECTTYPE = 11;
    public static final short OBJECTNAME = 12;
    public static final short PARTNUMBER = 13;
    public static final short ROUTENAME = 14;
    public static final short ROUTESTEPNAME = 15;
    public static final short USERNAME = 16;
    public static final short DCITEM = 17;
    /**
     * ROUTEKEY sits last at 18, apart from ROUTENAME at 14 and ROUTESTEPNAME at 15.
     */
    public static final short ROUTEKEY = 18;
}
