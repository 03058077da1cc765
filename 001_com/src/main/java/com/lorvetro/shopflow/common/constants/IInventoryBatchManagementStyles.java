/*
 * Codes and strings for the FIFO, LIFO and joined batch styles, plus flags for sublot naming.
 */
package com.lorvetro.shopflow.common.constants;

/**
 * The constants mapping to the inventory batch management styles.
 */
public interface IInventoryBatchManagementStyles
{
   public static final short FIFO = 0;
   public static final short LIFO = 1;
   public static final short JOINED = 2;

   /**
    * These flags are ints, not shorts: 1 always uses the specified sublot name, and 0 ignores it
    * for the joined style.
    */
   public static final int ALWAYS_USE_SPECIFIED_SUBLOT_NAME = 1;
   public static final int IGNORE_SPECIFIED_SUBLOT_NAME_FOR_JOINED = 0;

   public static final String FIFO_STR = "FIFO";
   public static final String JOINED_STR = "Joined";
   public static final String LIFO_STR = "LIFO";
}
