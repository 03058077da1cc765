package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ProductionLineCarrier</I>
 *
 *
 */
public interface IProductionLineCarrierFilterAttributes extends IResourceHierarchyFilterAttributes {

}
