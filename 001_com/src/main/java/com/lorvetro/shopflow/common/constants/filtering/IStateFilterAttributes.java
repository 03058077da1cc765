package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>State</I>
 *
 *
 */

public interface IStateFilterAttributes extends IKeyedFilterAttributes {
    /**
     * Id 9 comes straight after the keyed base, which ends at 4, so ids 5 to 8 are not used.
     */
    public static final short FSM_KEY = 9;
}
