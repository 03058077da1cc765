/*
 * Holds string constants equal to their identifiers; pause and restart repeat names in the box and
 * carrier interfaces.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface IEquipmentHandlingBean
{
	public static final String EquipmentHandlingBean = "EquipmentHandlingBean";
	public static final String pause = "pause";
	public static final String restart = "restart";
	public static final String changePriority = "changePriority";
	public static final String changeResourceCondition = "changeResourceCondition";
}
