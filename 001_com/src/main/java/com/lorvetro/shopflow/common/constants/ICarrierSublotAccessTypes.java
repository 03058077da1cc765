/*
 * Short codes for the order in which a carrier's sublots are taken: random is 0, FIFO is 1 and
 * LIFO is 2.
 */
package com.lorvetro.shopflow.common.constants;

public interface ICarrierSublotAccessTypes {

    public static final short RANDOM    = 0;
    public static final short FIFO      = 1;
    public static final short LIFO      = 2;
}
