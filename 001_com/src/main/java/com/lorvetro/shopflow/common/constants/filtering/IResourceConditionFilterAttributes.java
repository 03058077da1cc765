package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ResourceCondition</I>
 *
 *
 */
public interface IResourceConditionFilterAttributes extends ICategoricalFilterAttributes {
    /**
     * Ids start at 9, after the categorical base attributes.
     */
    public short INITIAL_FORM_KEY = 9;

    public short IMAGE_KEY = 10;
}
