/*
 * Short codes for storage unit sublot access order: random is 0, FIFO is 1, LIFO is 2.
 */
package com.lorvetro.shopflow.common.constants;

public interface IStorageUnitSublotAccessTypes {
    public static final short RANDOM = 0 ;
    public static final short FIFO   = 1 ;
    public static final short LIFO   = 2 ;

}
