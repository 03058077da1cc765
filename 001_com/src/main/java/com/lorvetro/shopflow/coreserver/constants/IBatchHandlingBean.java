/*
 * Holds string constants whose values equal their identifiers, opened by one matching the
 * interface name without its leading I. Several come as start, complete and single-step triples,
 * as with receive, ship, transfer and transform. Some names, such as ship and transferSublots,
 * also appear in other constant interfaces in this package.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface IBatchHandlingBean
{
	public static final String BatchHandlingBean = "BatchHandlingBean";
	public static final String saveBatch = "saveBatch";
	public static final String createSublots = "createSublots";
	public static final String transferSublots = "transferSublots";
	/**
	 * transferSublotsVersion2 is a separate string from transferSublots, so the two cannot stand
	 * in for each other.
	 */
	public static final String transferSublotsVersion2 = "transferSublotsVersion2";
	public static final String changeBatchName = "changeBatchName";
	public static final String changeExpirationTime = "changeExpirationTime";
	public static final String getNextSublotSequenceValues = "getNextSublotSequenceValues";
	public static final String saveInventoryBatch = "saveInventoryBatch";
	public static final String changeInventoryBatchName = "changeInventoryBatchName";
	public static final String changeInventoryBatchExpirationTime = "changeInventoryBatchExpirationTime";
	public static final String changeInventoryBatchQuantity = "changeInventoryBatchQuantity";
	public static final String completeReceive = "completeReceive";
	public static final String receive = "receive";
	public static final String receiveMaterial = "receiveMaterial";
	public static final String startReceive = "startReceive";
	public static final String startReceiveMaterial = "startReceiveMaterial";
	public static final String startShip = "startShip";
	public static final String completeShip = "completeShip";
	/**
	 * ship also exists in IBoxHandlingBean. A class that implements both interfaces and uses ship
	 * unqualified fails to compile as an ambiguous reference, so qualify it with the interface
	 * name.
	 */
	public static final String ship = "ship";
	public static final String startTransfer = "startTransfer";
	public static final String completeTransfer = "completeTransfer";
	public static final String transfer = "transfer";
	public static final String transferInventoryBatchToBatch = "transferInventoryBatchToBatch";
	public static final String transferSublotsToInventoryBatch = "transferSublotsToInventoryBatch";
	public static final String startTransform = "startTransform";
	public static final String completeTransform = "completeTransform";
	public static final String transform = "transform";
	public static final String withdraw = "withdraw";
	public static final String removeInventoryBatchFromContainer = "removeInventoryBatchFromContainer";
}
