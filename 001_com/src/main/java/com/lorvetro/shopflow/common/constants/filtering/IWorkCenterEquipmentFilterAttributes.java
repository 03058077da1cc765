package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkCenterEquipmentFilterAttributes */
public interface IWorkCenterEquipmentFilterAttributes extends IResourceHierarchyFilterAttributes {}
