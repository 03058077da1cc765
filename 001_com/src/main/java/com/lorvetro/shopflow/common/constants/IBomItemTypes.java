/*
 * Holds the three BOM item status strings. Because it extends the consumption-type interface, it
 * also exposes that interface's two CONSUMPTION_TYPE values.
 */
package com.lorvetro.shopflow.common.constants;

public interface IBomItemTypes extends IBomItemConsumptionTypes
{
	public static final String  BOM_ITEM_STATUS_PLANNED   = "Planned";
	public static final String  BOM_ITEM_STATUS_UNPLANNED = "Unplanned";
	public static final String  BOM_ITEM_STATUS_DELETED   = "Deleted";
}
