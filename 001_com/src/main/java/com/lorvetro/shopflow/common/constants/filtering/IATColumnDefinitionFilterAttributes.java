/*
 * Assigns the short identifiers 5 to 9 to column definition attributes, alongside those inherited
 * from IKeyedFilterAttributes.
 */
package com.lorvetro.shopflow.common.constants.filtering;

public interface IATColumnDefinitionFilterAttributes extends IKeyedFilterAttributes {
    public static final short APPTABLEKEY = 5;
    public static final short DATATYPE = 6;
    public static final short REFERENCEDTYPE = 7;
    public static final short REFERENCEDKEY = 8;
    public static final short LASTMODIFIEDTIME = 9;
}
