/*
 * Adds row identifiers 5 to 7; CREATIONTIME here is 5, unlike 7 in ICategoricalFilterAttributes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IATRowFilterAttributes extends IKeyedFilterAttributes {
    public static final short CREATIONTIME = 5;
    public static final short LASTMODIFIEDTIME = 6;
    public static final short ATCOLUMN = 7;
}
