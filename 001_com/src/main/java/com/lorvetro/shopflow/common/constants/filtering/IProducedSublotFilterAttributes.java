package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ProducedSublot</I>
 *
 *
 */
public interface IProducedSublotFilterAttributes extends IKeyedFilterAttributes {

    /**
     * Key of the ProducedSublotInfo this row belongs to; ids continue after the keyed base at 5.
     */
    public short PRODUCED_SUBLOT_INFO_KEY = 5;

    public short SUBLOT_KEY = 6;

    public short PRODUCED_QUANTITY = 7;
}
