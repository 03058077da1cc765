/*
 * Assigns account attribute identifiers from 9 to 57: ID first, then three blocks of the same
 * sixteen fields under the prefixes CA0, CA1 and CA2. Each block keeps one fixed field order, so a
 * field's number in one block plus 16 gives its number in the next. For example CA0_CITY is 15,
 * CA1_CITY is 31 and CA2_CITY is 47.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAccountFilterAttributes extends ICategoricalFilterAttributes {
    /**
     * ID takes 9, the first value after CATEGORICAL_ATTRIBUTE_COUNT, so it stays clear of
     * DESCRIPTION through LASTMODIFIEDTIME at 5 to 8.
     */
    public static final short ID                    = 9;
    /**
     * The CA0 block runs from 10 for CA0_PERSONNAME to 25 for CA0_SHIPFROMMETHOD, so a field's
     * offset within any block is its CA0 value minus 10.
     */
    public static final short      CA0_PERSONNAME                    = 10;
    public static final short      CA0_PERSONPOSITION                = 11;
    public static final short      CA0_COMPANY                    = 12;
    public static final short      CA0_ADDRESS1                    = 13;
    public static final short      CA0_ADDRESS2                     = 14;
    public static final short      CA0_CITY                    = 15;
    public static final short      CA0_STATE                    = 16;
    public static final short      CA0_POSTALCODE                    = 17;
    public static final short      CA0_COUNTRY                    = 18;
    public static final short      CA0_PHONE                    = 19;
    public static final short      CA0_FAX                    = 20;
    public static final short      CA0_TIMEZONE                    = 21;
    public static final short      CA0_EMAIL                    = 22;
    public static final short      CA0_WEBSITE                 = 23;
    /**
     * CA0_SHIPTOMETHOD at 24 and CA0_SHIPFROMMETHOD at 25 close the block, and offsets 14 and 15
     * recur as 40 and 41, then 56 and 57.
     */
    public static final short      CA0_SHIPTOMETHOD               = 24;
    public static final short      CA0_SHIPFROMMETHOD               = 25;

    /**
     * CA1 starts at 26, sixteen past CA0_PERSONNAME, and ends at 41 with CA1_SHIPFROMMETHOD.
     */
    public static final short      CA1_PERSONNAME                    = 26;
    public static final short      CA1_PERSONPOSITION                = 27;
    public static final short      CA1_COMPANY                    = 28;
    public static final short      CA1_ADDRESS1                    = 29;
    public static final short      CA1_ADDRESS2                    = 30;
    public static final short      CA1_CITY                   = 31;
    public static final short      CA1_STATE                    = 32;
    public static final short      CA1_POSTALCODE                    = 33;
    public static final short      CA1_COUNTRY                    = 34;
    public static final short      CA1_PHONE                    = 35;
    public static final short      CA1_FAX                    = 36;
    public static final short      CA1_TIMEZONE                    = 37;
    public static final short      CA1_EMAIL                    = 38;
    public static final short      CA1_WEBSITE                 = 39;
    public static final short      CA1_SHIPTOMETHOD               = 40;
    public static final short      CA1_SHIPFROMMETHOD               = 41;

    /**
     * CA2 starts at 42 and ends at 57; adding a field to one block means renumbering every later
     * block to keep the spacing of 16.
     */
    public static final short      CA2_PERSONNAME                    = 42;
    public static final short      CA2_PERSONPOSITION                = 43;
    public static final short      CA2_COMPANY                    = 44;
    public static final short      CA2_ADDRESS1                    = 45;
    public static final short      CA2_ADDRESS2                    = 46;
    public static final short      CA2_CITY                   = 47;
    public static final short      CA2_STATE                    = 48;
    public static final short      CA2_POSTALCODE                    = 49;
    public static final short      CA2_COUNTRY                    = 50;
    public static final short      CA2_PHONE                    = 51;
    public static final short      CA2_FAX                    = 52;
    public static final short      CA2_TIMEZONE                    = 53;
    public static final short      CA2_EMAIL                    = 54;
    public static final short      CA2_WEBSITE                 = 55;
    public static final short      CA2_SHIPTOMETHOD               = 56;
    public static final short      CA2_SHIPFROMMETHOD               = 57;

}
