/*
 * Specification limits are coded 5 to 10 from the highest bound down, so a larger code means a
 * lower limit: UPPER_BOUNDARY is 5 and LOWER_BOUNDARY is 10.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>Specification</I>
 *
 *
 */
public interface ISpecificationFilterAttributes extends IKeyedFilterAttributes {

    public static final short UPPER_BOUNDARY = 5;

    public static final short UPPER_SPEC_LIMIT = 6;

    public static final short UPPER_CONTROL_LIMIT = 7;

    public static final short LOWER_CONTROL_LIMIT = 8;

    public static final short LOWER_SPEC_LIMIT = 9;

    public static final short LOWER_BOUNDARY = 10;
}
