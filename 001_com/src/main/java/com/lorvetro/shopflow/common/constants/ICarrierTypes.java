/*
 * Pairs three carrier type codes, 0 to 2, with display strings. For example, CARRIER_TYPE_BIN is 1
 * and CARRIER_TYPE_STR_BIN is "Bin". Only the shared suffix links a code to its string.
 */
package com.lorvetro.shopflow.common.constants;

public interface ICarrierTypes
{

    public static final short   CARRIER_TYPE_NORMAL     = 0;
    public static final short   CARRIER_TYPE_BIN        = 1;
    public static final short   CARRIER_TYPE_INVENTORY  = 2;

    public static final String  CARRIER_TYPE_STR_NORMAL     = "Normal";
    public static final String  CARRIER_TYPE_STR_BIN        = "Bin";
    public static final String  CARRIER_TYPE_STR_INVENTORY  = "Inventory";

}
