/*
 * Short codes that tag the data type of a value, numbered 0 to 13; code 0 marks a value that has
 * no data type.
 */
package com.lorvetro.shopflow.common.constants;

/**
 * The constants mapping to the data types.
 */

public interface IDataTypes
{
   public static final short TYPE_NODATATYPE = (short)0;
   public static final short TYPE_INTEGER = (short)1;
   public static final short TYPE_LONG = (short)2;
   public static final short TYPE_FLOAT = (short)3;
   public static final short TYPE_STRING = (short)4;
   public static final short TYPE_DECIMAL = (short)5;
   public static final short TYPE_DATETIME = (short)6;
   public static final short TYPE_BINARY = (short)7;
   public static final short TYPE_OBJECT = (short)8;
   public static final short TYPE_BOOLEAN = (short)9;
   public static final short TYPE_MEASUREDVALUE = (short)10;
   public static final short TYPE_JAVAOBJECT = (short)11;
   public static final short TYPE_DOUBLE = (short)12;

   /**
    * Set apart from the others, this code goes on from 12 to 13 and must stay distinct from every
    * code above it.
    */
   public static final short TYPE_UOMCONVERSION  = (short)13;
}
