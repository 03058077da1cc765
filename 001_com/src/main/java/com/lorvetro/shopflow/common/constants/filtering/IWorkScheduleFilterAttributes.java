package com.lorvetro.shopflow.common.constants.filtering;

/** IWorkScheduleFilterAttributes */
public interface IWorkScheduleFilterAttributes extends ICategoricalFilterAttributes {}
