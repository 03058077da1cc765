package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkCenterStorageUnitFilterAttributes */
public interface IWorkCenterStorageUnitFilterAttributes extends IResourceHierarchyFilterAttributes {}
