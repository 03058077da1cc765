package com.lorvetro.shopflow.common.constants;

/**
 * The constants mapping to the DataTransferTypes.
 */
public interface IDataTransferTypes
{
   /**
    * TRANSFER_NONE - This flag indicates that the data value is not sent for the object.
    */
   public static final short TRANSFER_NONE = (short)0;

   /**
    * TRANSFER_NORMAL - This flag indicates that the data value is sent during normal transactions.
    */
   public static final short TRANSFER_NORMAL = (short)1;

   /**
    * TRANSFER_EXTENDED - This flag indicates that the data value is sent in extended mode.
    */
   public static final short TRANSFER_EXTENDED = (short)2;
}
