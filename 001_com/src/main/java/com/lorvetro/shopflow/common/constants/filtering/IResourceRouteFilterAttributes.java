package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ResourceRoute</I>
 *
 *
 */
public interface IResourceRouteFilterAttributes extends ICategoricalFilterAttributes {
    /**
     * Ids start at 9, after the categorical base attributes.
     */
    public short INITIAL_FORM_KEY = 9;
}
