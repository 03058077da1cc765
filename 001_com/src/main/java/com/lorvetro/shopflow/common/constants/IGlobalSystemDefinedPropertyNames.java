/*
 * String names of global system-defined versioning properties. Each constant's value is the same
 * as its own identifier, so the key text and the constant name always match. The array at the end
 * gathers the per-object integer enforcement keys into one set.
 */
package com.lorvetro.shopflow.common.constants;

/**
 * This class is the simple dumping ground for the global "system defined" properties that may be commonly useful.
 * 
 * 
 */
public class IGlobalSystemDefinedPropertyNames
{

   public static final String VERSIONING_ENGAGE                           = "VERSIONING_ENGAGE";
   public static final String VERSIONING_HRULE_ENFORCEMENT                = "VERSIONING_HRULE_ENFORCEMENT";
   public static final String VERSIONING_ACTIVITYSET_ENFORCE_INTEGER      = "VERSIONING_ACTIVITYSET_ENFORCE_INTEGER";
   public static final String VERSIONING_PART_ENFORCE_INTEGER             = "VERSIONING_PART_ENFORCE_INTEGER";
   public static final String VERSIONING_ROUTE_ENFORCE_INTEGER            = "VERSIONING_ROUTE_ENFORCE_INTEGER";
   public static final String VERSIONING_MASTERRECIPE_ENFORCE_INTEGER     = "VERSIONING_MASTERRECIPE_ENFORCE_INTEGER";
   public static final String VERSIONING_TEMPLATERECIPE_ENFORCE_INTEGER   = "VERSIONING_TEMPLATERECIPE_ENFORCE_INTEGER";
   public static final String VERSIONING_PROCESSBOM_ENFORCE_INTEGER       = "VERSIONING_PROCESSBOM_ENFORCE_INTEGER";
   
   /**
    * Holds the six per-object integer enforcement keys but not VERSIONING_ENGAGE or
    * VERSIONING_HRULE_ENFORCEMENT. Final fixes only the array reference, not its elements. A new
    * per-object key declared above is left out of this set unless it is also listed here.
    */
   public static final String[] VERSIONING_ENFORCE_INTEGER_SET = new String[] {VERSIONING_ACTIVITYSET_ENFORCE_INTEGER, VERSIONING_PART_ENFORCE_INTEGER, VERSIONING_ROUTE_ENFORCE_INTEGER, VERSIONING_MASTERRECIPE_ENFORCE_INTEGER, VERSIONING_TEMPLATERECIPE_ENFORCE_INTEGER, VERSIONING_PROCESSBOM_ENFORCE_INTEGER};
   
   
}
