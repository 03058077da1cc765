/*
 * Adds name and revision codes 9 and 10 after the attributes inherited from
 * ICategoricalFilterAttributes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ReportDataDefinition</I>
 *
 *
 *
 */
public interface IReportDataDefinitionFilterAttributes extends ICategoricalFilterAttributes {

    public short REPORT_DATA_DEFINITION_NAME = 9;

    public short REPORT_DATA_DEFINITION_REVISION = 10;
}
