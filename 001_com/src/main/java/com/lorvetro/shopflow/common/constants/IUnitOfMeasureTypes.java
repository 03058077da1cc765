package com.lorvetro.shopflow.common.constants;

/**
 * Types of a unit of measure (UnitOfMeasure.type). Units can only be converted into units
 * of the same type.
 */
public interface IUnitOfMeasureTypes
{
    /**
     * Conversion is limited to units of one type, so two units convert only when these type
     * strings are equal.
     */
    public static final String UOM_TYPE_COUNT       = "Count";
    public static final String UOM_TYPE_LENGTH      = "Length";
    public static final String UOM_TYPE_AREA        = "Area";
    public static final String UOM_TYPE_VOLUME      = "Volume";
    public static final String UOM_TYPE_MASS        = "Mass";
    public static final String UOM_TYPE_TIME        = "Time";
    public static final String UOM_TYPE_TEMPERATURE = "Temperature";
}
