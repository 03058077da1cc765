package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkFlowFilterAttributes */
public interface IWorkFlowFilterAttributes extends IAbstractResourceFilterAttributes {}
