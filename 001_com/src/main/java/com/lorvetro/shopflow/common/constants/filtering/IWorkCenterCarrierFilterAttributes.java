package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkCenterCarrierFilterAttributes */
public interface IWorkCenterCarrierFilterAttributes extends IResourceHierarchyFilterAttributes {}
