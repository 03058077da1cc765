package com.lorvetro.shopflow.common.constants;

/**
 * The constants mapping to the types of Materials Flow Content.
 */
public interface IMFCTypes
{
   /**
    * Codes start at 1, so zero is not a content type; input, transfer and output come before the
    * co-product and by-product codes.
    */
   public static final short INPUT_MFC = (short)1;
   public static final short TRANSFER_MFC = (short)2;
   public static final short OUTPUT_MFC = (short)3;
   public static final short CO_PRODUCT_MFC = (short)4;
   public static final short BY_PRODUCT_MFC = (short)5;
}
