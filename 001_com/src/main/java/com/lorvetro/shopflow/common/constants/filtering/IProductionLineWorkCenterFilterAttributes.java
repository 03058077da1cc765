package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ProductionLineWorkCenter</I>
 *
 *
 */
public interface IProductionLineWorkCenterFilterAttributes extends IResourceHierarchyFilterAttributes {

}
