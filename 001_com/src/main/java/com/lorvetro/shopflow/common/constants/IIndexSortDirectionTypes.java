package com.lorvetro.shopflow.common.constants;

/**
 * The constants mapping to the directions of a key field of a input or output index.
 */
public interface IIndexSortDirectionTypes
{
   /**
    * ASCENDING - This flag indicates that the key field should be sorted in ascending
    * order in the index.
    */
   public static final short ASCENDING = (short)0;

   /**
    * DESCENDING - This flag indicates that the key field should be sorted in descending
    * order in the index.
    */
   public static final short DESCENDING = (short)1;
}
