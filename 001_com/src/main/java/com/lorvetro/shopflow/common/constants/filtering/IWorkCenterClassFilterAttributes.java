package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkCenterClassFilterAttributes */
public interface IWorkCenterClassFilterAttributes extends ICategoricalFilterAttributes {}
