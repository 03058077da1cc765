package com.lorvetro.shopflow.common.constants;

/**
 * This interface defines some constants used by the Data Dictionary component anf other components that
 * use the data dictionary
 *
 */

public interface IDataDictionaryConstants
{
   /**
    * Sentinels for an unset value, so -1 cannot also be stored as a real value.
    */
   public final static String EMPTY_STRING = "";
   public final static int EMPTY_INT = -1;
   public final static long EMPTY_LONG = -1;
}
