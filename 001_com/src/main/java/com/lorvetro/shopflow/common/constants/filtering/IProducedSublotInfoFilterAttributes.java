/*
 * Codes 5 to 8 name ProducedSublotInfo columns; sibling interfaces reuse these numbers for other
 * columns, so a code means something only together with its interface.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ProducedSublotInfo</I>
 *
 *
 */
public interface IProducedSublotInfoFilterAttributes extends IKeyedFilterAttributes {

    public short PRODUCED_SUBLOT_INFO_KEY = 5;

    public short PRODUCED_SUBLOT_INFO_BATCH_KEY = 6;

    public short PRODUCED_SUBLOT_INFO_CONTROL_RECIPE_KEY = 7;

    public short PRODUCED_SUBLOT_INFO_ORDER_STEP_OUTPUT_KEY = 8;
}
