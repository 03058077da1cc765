package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>Site</I>
 *
 *
 */
public interface ISiteFilterAttributes extends ICategoricalFilterAttributes {
    /**
     * The key to the <i>Location</i> which contains information about the physical location,
     * control up to this Site.
     **/
    public short LOCATION_KEY = 9;

    /** The name of the <i>Location</i> described by LOCATION_KEY **/
    public short LOCATION_NAME = 10;

    /**
     * The work schedule corresponding to this Site.
     **/
    public short WORK_SCHEDULE_KEY = 11;

}
