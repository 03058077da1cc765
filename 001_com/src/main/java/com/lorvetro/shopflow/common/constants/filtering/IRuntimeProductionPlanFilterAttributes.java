package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attribute constants for the RuntimeProductionPlan class.
 *
 */
public interface IRuntimeProductionPlanFilterAttributes extends IAbstractProductionPlanFilterAttributes {
    // No specific RuntimeProductionPlan attributes
}
