package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>RuntimeActivitySet</I>
 *
 */
public interface IRuntimeActivitySetFilterAttributes extends IKeyedFilterAttributes {

    /** The Activity Set key. */
    short ACTIVITY_SET_KEY = 5;

    /** The state of activity set at time of creation. */
    short STATE = 6;

    /** Station Key. */
    short STATION_KEY = 7;

    /**
     * Ids jump from 9 to 12 and 16; values 10, 11 and 13 to 15 are left out on purpose, so new ids
     * need checking against the base.
     */
    short CREATOR_KEY = 8;

    short LAST_MODIFIER_KEY = 9;

    short CREATION_TIME = 12;

    short LAST_MODIFIED_TIME = 16;
    
}
