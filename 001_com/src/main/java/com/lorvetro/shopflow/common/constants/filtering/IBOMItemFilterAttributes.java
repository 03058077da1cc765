/*
 * Declares nothing, inheriting BOM item identifiers 9 to 12 and their count unchanged.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IBOMItemFilterAttributes extends IAbstractBOMItemFilterAttributes {

}
