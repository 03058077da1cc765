package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the "header" portion of the <I>RuntimeAlternateBomItem</I>.
 *
 *
 */
public interface IRuntimeAlternateBomItemFilterAttributes extends IAbstractAlternateBomItemFilterAttributes {

}
