/*
 * Declares NAME as 11 without extending any other filter attribute interface.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IDataDictionaryFilterAttributes {
    public static final short NAME = 11;
}
