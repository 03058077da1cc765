/*
 * Declares nothing, inheriting identifiers 5 to 8 and their count from
 * IAbstractAlternateBomItemFilterAttributes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAlternateBomItemFilterAttributes extends IAbstractAlternateBomItemFilterAttributes{

}
