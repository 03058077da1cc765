package com.lorvetro.shopflow.common.constants.filtering;

/**
 * The attributes in the table <I>ReportDesign</I>
 *
 *
 */
public interface IReportDesignFilterAttributes extends ICategoricalFilterAttributes {
    /** The "Name" of the <I>ReportDesign</I>. **/
    public short REPORT_DESIGN_NAME = 9;

    /** The "Revision" of the  <I>ReportDesign</I>. **/
    public short REPORT_DESIGN_REVISION = 10;

    /** The Report ReportDataDefinition Name of the  <I>ReportDesign</I>. **/
    public short REPORT_DESIGN_REPORT_DATADEF = 11;

    /** The Report ReportDataDefinition Locale of the  <I>ReportDesign</I>. **/    
    public short REPORT_DESIGN_LOCALE_KEY = 12;

    /** The VersionProfile attribute of the  <I>ReportDesign</I>. **/
    public short VALIDITY_START_TIME = 13;

    /** The VersionProfile attribute of the  <I>ReportDesign</I>. **/
    public short VALIDITY_END_TIME = 14;

    /** The VersionProfile attribute of the  <I>ReportDesign</I>. **/
    public short VALIDITY_FIRST_VPVERSION_LEVEL = 15;

    /** The VersionProfile attribute of the  <I>ReportDesign</I>. **/
    public short VALIDITY_VPVERSION_STRING = 16;
}
