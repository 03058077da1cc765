package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ProductionQueue</I>
 *
 *
 */
public interface IProductionQueueFilterAttributes extends ICategoricalFilterAttributes {

    /**
     * Ids 9 and up follow the categorical base attributes, which use the values below 9.
     */
    public short LOCATION_KEY = 9;

    public short PRODUCTIONLINE_KEY = 10;
}
