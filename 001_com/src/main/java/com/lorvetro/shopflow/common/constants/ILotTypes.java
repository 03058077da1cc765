package com.lorvetro.shopflow.common.constants;

/**
 * This interface defines the constants for different lot types.
 * 
 */
public interface ILotTypes
{
   /*
    * LOT_TYPE_NORMAL - The normal type.
    */
   public static final short LOT_TYPE_NORMAL = (short)0;

   /*
    * LOT_TYPE_UNSERIALIZED - The unserialized type. 
    */
   public static final short LOT_TYPE_UNSERIALIZED = (short)1;

   /*
    * LOT_TYPE_SERIALIZED - The serialized type. 
    */
   public static final short LOT_TYPE_SERIALIZED = (short)2;

   /*
    * LOT_TYPE_BULK - The bulk type. 
    */
   public static final short LOT_TYPE_BULK = (short)3;

   /*
    * LOT_TYPE_FLOW - The flow type. 
    */
   public static final short LOT_TYPE_FLOW = (short)4;
   
   /*
    * LOT_TYPE_PARTIAL - The partial type. 
    */
   public static final short LOT_TYPE_PARTIAL = (short)5;
   
   /**
    * Each string pairs with the short code of the same suffix, 0 to 5; zero is the normal type,
    * not an unset value.
    */
   public static final String LOT_TYPE_STR_NORMAL = "Normal";
   public static final String LOT_TYPE_STR_UNSERIALIZED = "Unserialized";
   public static final String LOT_TYPE_STR_SERIALIZED = "Serialized";
   public static final String LOT_TYPE_STR_BULK = "Bulk";
   public static final String LOT_TYPE_STR_FLOW = "Flow";
   public static final String LOT_TYPE_STR_PARTIAL = "Partial";
   
}
