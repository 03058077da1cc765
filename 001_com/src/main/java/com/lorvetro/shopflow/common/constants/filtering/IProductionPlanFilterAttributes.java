package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ProductionPlan</I>
 *
 *
 */
public interface IProductionPlanFilterAttributes extends IAbstractProductionPlanFilterAttributes {
    /* No specific attributes */

}
