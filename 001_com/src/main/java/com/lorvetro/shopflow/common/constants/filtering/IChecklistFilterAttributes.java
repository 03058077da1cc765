/*
 * Declares no identifiers beyond the categorical ones it inherits.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IChecklistFilterAttributes extends ICategoricalFilterAttributes {
}
