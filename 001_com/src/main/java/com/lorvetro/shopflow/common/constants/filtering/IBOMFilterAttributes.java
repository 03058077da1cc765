/*
 * Declares nothing, inheriting BOM identifiers 9 to 11 and ABSTRACTBOM_ATTRIBUTE_COUNT unchanged.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IBOMFilterAttributes extends IAbstractBOMFilterAttributes {
}
