/*
 * String constants naming part consumption by quantity or by serial number.
 */
package com.lorvetro.compatibility.client;

public interface IEnumPartConsumptionTypes
{
   public static final String QUANTITY = "Quantity";
   public static final String SERIALNUMBER = "SerialNumber";

}
