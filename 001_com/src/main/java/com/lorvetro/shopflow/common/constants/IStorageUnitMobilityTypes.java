/*
 * Short codes for storage unit mobility: fixed is 0, moveable is 1.
 */
package com.lorvetro.shopflow.common.constants;

public interface IStorageUnitMobilityTypes {
    public static final short FIXED     = 0 ;
    public static final short MOVEABLE  = 1 ;
}
