/*
 * Short codes for three container kinds (carrier, box, pallet), and string labels for carrier and
 * box.
 */
package com.lorvetro.shopflow.common.constants;

/**
 * The constants mapping to the container types.
 *
 */
public interface IContainerTypes
{
   public static final short CONTAINER_TYPE_CARRIER = (short) 1;
   public static final short CONTAINER_TYPE_BOX = (short) 2;
   public static final short CONTAINER_TYPE_PALLET = (short) 3;

   public static final String CONTAINER_TYPE_STR_CARRIER  = "Carrier";
   public static final String CONTAINER_TYPE_STR_BOX  = "Box";
}
