package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ProductionLine</I>
 *
 *
 */
public interface IProductionLineFilterAttributes extends IAbstractResourceFilterAttributes {
    /** The key of the <i>Location</I> of this <i>ProductionLine</I> **/
    public short LOCATION_KEY = 19;

    /**
     * Name of the Location given by LOCATION_KEY; ids continue after 19, so values below it belong
     * to the inherited resource attributes.
     */
    public short LOCATION_NAME = 20;

    public short VALIDITY_START_TIME = 21;

    public short VALIDITY_END_TIME = 22;

    /**
     * Validity attributes 21 to 24 form one version profile group and keep consecutive ids.
     */
    public short VALIDITY_FIRST_VPVERSION_LEVEL = 23;

    public short VALIDITY_VPVERSION_STRING = 24;

    public short WORK_SCHEDULE_KEY = 25;

    public short CAPACITY = 26;

    public short SUBLOT_ACCESS_TYPE = 27;
}
