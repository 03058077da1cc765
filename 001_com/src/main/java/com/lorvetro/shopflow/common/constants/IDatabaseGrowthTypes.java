package com.lorvetro.shopflow.common.constants;

/**
 * The constants represents the types of growth of the database.
 * 
 */
public interface IDatabaseGrowthTypes
{
   /*
    * DATABASE_GROWTH_TYPE_SLOW - Low growth rate.
    */
   public static final short DATABASE_GROWTH_TYPE_SLOW = (short)0;

   /*
    * DATABASE_GROWTH_TYPE_FAST High growth rate. 
    */
   public static final short DATABASE_GROWTH_TYPE_FAST = (short)1;
}
