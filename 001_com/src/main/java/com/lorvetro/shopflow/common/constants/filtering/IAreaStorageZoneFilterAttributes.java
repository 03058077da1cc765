/*
 * Declares no identifiers of its own; all come from IResourceHierarchyFilterAttributes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IAreaStorageZoneFilterAttributes extends IResourceHierarchyFilterAttributes {
}
