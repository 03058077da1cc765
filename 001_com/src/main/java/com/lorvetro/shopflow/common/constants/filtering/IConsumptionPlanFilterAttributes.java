/*
 * Declares nothing, inheriting consumption plan identifiers 5 to 7 and their count.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IConsumptionPlanFilterAttributes extends IAbstractConsumptionPlanFilterAttributes {
}
