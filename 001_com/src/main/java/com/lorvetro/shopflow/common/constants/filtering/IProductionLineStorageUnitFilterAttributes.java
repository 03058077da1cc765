package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ProductionLineStorageUnit</I>
 *
 *
 */
public interface IProductionLineStorageUnitFilterAttributes extends IResourceHierarchyFilterAttributes {

}
