package com.lorvetro.shopflow.common.constants;

/**
 * This interface defines the constants for different hierarchy node type.
 * 
 */
public interface IHierarchyNodeTypes
{
   /**
    * Plain ints starting at 0, unlike the short codes in the other constant interfaces.
    */
   public static final int PRODUCTION_LINE_TYPE = 0;
   public static final int PART_TYPE = 1;
   public static final int ACCOUNT_TYPE = 2;
   public static final int LOCATION_TYPE = 3;
}
