package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ProductionLineProductionQueue</I>
 *
 *
 */
public interface IProductionLineProductionQueueFilterAttributes extends IResourceHierarchyFilterAttributes {

}
