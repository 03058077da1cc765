/*
 * Declares nothing beyond the inherited IResourceHierarchyFilterAttributes identifiers.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IEquipmentEquipmentFilterAttributes extends IResourceHierarchyFilterAttributes {
}
