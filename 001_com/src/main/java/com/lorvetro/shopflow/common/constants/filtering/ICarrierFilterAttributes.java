/*
 * Adds carrier identifiers 9 to 14 past the categorical count of 8.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface ICarrierFilterAttributes extends ICategoricalFilterAttributes {
    public static final short TYPE                                =  9;
    public static final short COMMENT                             = 10;
    public static final short LOCATION_NAME                       = 11;
    public static final short PARENT_CARRIER_NAME                 = 12;
    public static final short PARENT_CARRIER_KEY                 = 13;
    /**
     * SUBLOT_ACCESS_TYPE takes 14 here but 31 in IEquipmentFilterAttributes, so its number depends
     * on the interface it is read through.
     */
    public static final short SUBLOT_ACCESS_TYPE                 = 14;
}
