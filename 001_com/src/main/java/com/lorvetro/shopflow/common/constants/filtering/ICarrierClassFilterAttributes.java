/*
 * Declares nothing beyond the inherited categorical identifiers 5 to 8.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface ICarrierClassFilterAttributes extends ICategoricalFilterAttributes  {
}
