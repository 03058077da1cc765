/*
 * Route columns coded 9 to 13; INITIAL_FORM_KEY takes the same 9 that the ResourceRoute and
 * ResourceCondition attributes give their own INITIAL_FORM_KEY.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>Route</I>
 *
 *
 */
public interface IRouteFilterAttributes extends ICategoricalFilterAttributes {

    public short INITIAL_FORM_KEY = 9;
    
    public short EFFECTIVITY_START_TIME = 10;
    
    public short EFFECTIVITY_END_TIME = 11;
    
    public short REVISION = 12;
    
    public short EXTENDED_REVISION = 13;

}
