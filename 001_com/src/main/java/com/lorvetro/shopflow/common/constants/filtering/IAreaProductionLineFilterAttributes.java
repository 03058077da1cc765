/*
 * Declares nothing beyond the inherited IResourceHierarchyFilterAttributes identifiers, like the
 * area to area interface.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAreaProductionLineFilterAttributes extends IResourceHierarchyFilterAttributes {
}
