/*
 * Short codes 0 to 2 that choose whether adjusted attributes are copied, and for which items.
 */
package com.lorvetro.shopflow.common.constants;

public interface IECOOptions
{
   public static final short DONT_COPY_ADJ_ATTRIBUTES = 0;
   public static final short COPY_ADJ_ATTRIBUTES_AND_COMPARE = 1;
   public static final short ECO_COPY_ADJ_ATTRIBUTES_FOR_ECODELTA_ITEMS_ONLY = 2;
}
