/*
 * Supplies nine column-name postfixes, each an underscore plus one distinct upper-case letter, so
 * each postfix maps back to exactly one type constant.
 */
package com.lorvetro.shopflow.coreserver.constants;

/**
 * Defines the postfix strings appended to column names by data type.
 *
 */
public interface IColumnNamePostfix {
    public static final String TYPE_LONG = "_I";
    public static final String TYPE_BINARY = "_B";
    public static final String TYPE_BOOLEAN = "_Y";
    public static final String TYPE_FLOAT = "_F";
    public static final String TYPE_DATETIME = "_T";
    public static final String TYPE_STRING = "_S";
    public static final String TYPE_MEASUREDVALUE = "_V";
    public static final String TYPE_UOMCONVERSION = "_C";
    public static final String TYPE_DECIMAL = "_D";
}
