/*
 * Starts the numbering with UDA at 1, and BASE_ATTRIBUTE_COUNT records that highest value.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IBaseFilterAttributes {
    public static final short UDA = 1;

    public static final short BASE_ATTRIBUTE_COUNT = 1;

}
