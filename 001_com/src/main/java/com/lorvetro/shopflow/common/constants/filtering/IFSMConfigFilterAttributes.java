/*
 * Adds only OBJECT_TYPE, at 9, past the categorical count of 8.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IFSMConfigFilterAttributes extends ICategoricalFilterAttributes{
    public static final short OBJECT_TYPE       =  9;
}
