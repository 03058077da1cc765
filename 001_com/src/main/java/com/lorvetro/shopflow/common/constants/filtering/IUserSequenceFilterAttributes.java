/*
 * Adds DESCRIPTION, with value 5, to the keys of IKeyedFilterAttributes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/** IUserSequenceFilterAttributes */
public interface IUserSequenceFilterAttributes extends IKeyedFilterAttributes {

  short DESCRIPTION = 5;
}
