package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>RuntimeActivitySetStep</I>
 *
 */
public interface IRuntimeActivitySetStepFilterAttributes extends IKeyedFilterAttributes {

}
