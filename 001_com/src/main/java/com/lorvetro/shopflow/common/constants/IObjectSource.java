package com.lorvetro.shopflow.common.constants;

/**
 * The constants mapping to the sources of an object.
 */
public interface IObjectSource
{
   /**
    * ACTIVE - The object is from the active databases.
    */
   public static final short ACTIVE = (short)1;

   /**
    * ACTIVE_AUDIT - The object is from the active audit databases.
    */
   public static final short ACTIVE_AUDIT = (short)2;

   /**
    * HISTORICAL - The object is from the historical databases.
    */
   public static final short HISTORICAL = (short)3;

   /**
    * HISTORICAL_AUDIT - The object is from the historical audit databases.
    */
   public static final short HISTORICAL_AUDIT = (short)4;

}
