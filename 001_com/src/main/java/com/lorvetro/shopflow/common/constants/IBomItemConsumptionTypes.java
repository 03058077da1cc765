/*
 * Two string values for how a BOM item is consumed: by quantity or by serial number.
 */
package com.lorvetro.shopflow.common.constants;

public interface IBomItemConsumptionTypes
{
	public static final String CONSUMPTION_TYPE_QUANTITY         = "Quantity";
    public static final String CONSUMPTION_TYPE_SERIALNUMBER     = "SerialNumber";
}
