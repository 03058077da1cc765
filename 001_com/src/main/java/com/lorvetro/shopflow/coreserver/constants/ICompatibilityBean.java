/*
 * Holds string constants whose values equal their identifiers, the first matching the interface
 * name without the leading I.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface ICompatibilityBean
{
	public static final String CompatibilityBean = "CompatibilityBean";
	public static final String changeLocationForLot = "changeLocationForLot";
	public static final String changeLocationForUnit = "changeLocationForUnit";
	/**
	 * The completeAtOperationFor names cover box, lot, order, unit and carrier, and the
	 * startAtOperationFor names below cover the same five. A new object kind keeps the two lists
	 * matched only if it is added to both.
	 */
	public static final String completeAtOperationForBox = "completeAtOperationForBox";
	public static final String completeAtOperationForLot = "completeAtOperationForLot";
	public static final String completeAtOperationForOrder = "completeAtOperationForOrder";
	public static final String completeAtOperationForUnit = "completeAtOperationForUnit";
	public static final String completeAtOperationForCarrier = "completeAtOperationForCarrier";
	public static final String getLotByKey = "getLotByKey";
	public static final String getLotByName = "getLotByName";
	public static final String getLotCount = "getLotCount";
	public static final String getLots = "getLots";
	/**
	 * getUnitAndStartAtOperation stands outside the startAtOperationFor pattern, so it is not one
	 * of those five.
	 */
	public static final String getUnitAndStartAtOperation = "getUnitAndStartAtOperation";
	public static final String startAtOperationForBox = "startAtOperationForBox";
	public static final String startAtOperationForLot = "startAtOperationForLot";
	public static final String startAtOperationForOrder = "startAtOperationForOrder";
	public static final String startAtOperationForUnit = "startAtOperationForUnit";
	public static final String startAtOperationForCarrier = "startAtOperationForCarrier";
}
