/*
 * Short codes for storage unit durability: permanent is 0, disposable is 1.
 */
package com.lorvetro.shopflow.common.constants;

public interface IStorageUnitDurabilityTypes {
    public static final short PERMANENT  = 0 ;
    public static final short DISPOSABLE = 1 ;
}
