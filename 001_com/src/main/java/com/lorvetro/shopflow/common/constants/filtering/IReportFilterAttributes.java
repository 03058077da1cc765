/*
 * Filterable Report columns numbered 9 to 16 after ICategoricalFilterAttributes; each code is
 * unique within this interface but repeats in sibling interfaces.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IReportFilterAttributes extends ICategoricalFilterAttributes {

    public short REPORT_DESIGN_KEY = 9;
    
    public short REPORT_SUPER_KEY = 10;
    
    public short GUID = 11;
    
    public short PRINTED_ON_STATION = 12;
    
    public short PRINTED_BY_USER_NAME = 13;
    
    public short REPORT_KIND = 14;
    
    public short FORMAT_TYPE = 15;
    
    public short NUMBER_PRINTOUTS = 16;
    
}
