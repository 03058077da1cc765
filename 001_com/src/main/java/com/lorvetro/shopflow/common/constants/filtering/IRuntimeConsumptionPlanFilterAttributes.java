package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the <I>RuntimeConsumptionPlan</I>
 *
 *
 */
public interface IRuntimeConsumptionPlanFilterAttributes extends IAbstractConsumptionPlanFilterAttributes {
    
}
