/*
 * String status values for an inventory batch operation in a transaction message. Each value is
 * the constant's name written in camel case. Most operations have a pair of statuses, one for in
 * progress and one for complete.
 */
package com.lorvetro.shopflow.common.constants;

/**
 * The constants mapping to the status of an inventory batch operation in an inventory operation transaction message.
 */
public interface IInventoryBatchOperationStatus
{
   public static final String RECEIVE_IN_PROGRESS = "ReceiveInProgress";
   public static final String RECEIVE_COMPLETE = "ReceiveComplete";
   public static final String SHIP_IN_PROGRESS = "ShipInProgress";
   public static final String SHIP_COMPLETE = "ShipComplete";
   public static final String CONSUME_IN_PROGRESS = "ConsumeInProgress";
   public static final String CONSUME_COMPLETE = "ConsumeComplete";
   public static final String TRANSFER_IN_PROGRESS = "TransferInProgress";
   public static final String TRANSFER_COMPLETE = "TransferComplete";
   public static final String TRANSFORM_IN_PROGRESS = "TransformInProgress";
   public static final String TRANSFORM_COMPLETE = "TransformComplete";
   public static final String PRODUCE_IN_PROGRESS = "ProduceInProgress";
   public static final String PRODUCE_COMPLETE = "ProduceComplete";
   /**
    * Withdraw has only a complete status and no in-progress status.
    */
   public static final String WITHDRAW_COMPLETE = "WithdrawComplete";
}
