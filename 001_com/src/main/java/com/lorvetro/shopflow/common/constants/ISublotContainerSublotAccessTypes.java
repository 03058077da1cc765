/*
 * Sublot container access codes, using the same numbers as IStorageUnitSublotAccessTypes. Each
 * code also has a string name equal to its constant's name.
 */
package com.lorvetro.shopflow.common.constants;

public interface ISublotContainerSublotAccessTypes
{
    public static final short RANDOM = 0;
    public static final short FIFO = 1;
    public static final short LIFO = 2;
    
    public static final String RANDOM_STR = "RANDOM";
    public static final String FIFO_STR = "FIFO";
    public static final String LIFO_STR = "LIFO";   
}
