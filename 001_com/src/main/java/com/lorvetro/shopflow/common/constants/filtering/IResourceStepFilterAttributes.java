package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ResourceStep</I>
 *
 *
 */
public interface IResourceStepFilterAttributes extends IKeyedFilterAttributes {
    /* No specific filter attributes in this interface */
}
