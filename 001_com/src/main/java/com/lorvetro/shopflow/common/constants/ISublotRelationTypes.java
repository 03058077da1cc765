/*
 * Short codes 1 to 5 for sublot relations: one transfer code and four produced codes, for product,
 * co-product, intermediate and by-product.
 */
package com.lorvetro.shopflow.common.constants;

public interface ISublotRelationTypes 
{
    public static final short TRANSFERED = 1;
    public static final short PRODUCED_PRODUCT = 2;
    public static final short PRODUCED_COPRODUCT = 3;
    public static final short PRODUCED_INTERMEDIATE = 4;
    public static final short PRODUCED_BY_PRODUCT = 5;    
}
