package com.lorvetro.shopflow.common.constants;

/**
 * The constants mapping to the inventory batch operations types.
 */
public interface IInventoryBatchOperationTypes
{
   /**
    * Codes start at 1; the strings below are lower case and one contains a space.
    */
   public static final short IMMEDIATE = 1;
   public static final short OVERTIME = 2;

   public static final String IMMEDIATE_STR = "immediate";
   public static final String OVERTIME_STR = "over time";

}
