/*
 * Short codes 0 to 2 for pallet types: mixed, pallet only and sublot only.
 */
package com.lorvetro.shopflow.common.constants;

public interface IPalletTypes {
    public static final short PALLET_TYPE_MIXED       		= 0 ;
   	public static final short PALLET_TYPE_PALLET_ONLY 		= 1 ;
   	public static final short PALLET_TYPE_SUBLOT_ONLY 		= 2 ;
}
