/*
 * Two separate sets of short codes: parameter directions 1 to 3 and data types 1 to 9.
 */
package com.lorvetro.shopflow.common.constants;

/**
 * Parameter direction and data type codes
 * for stored procedures.
 */
public interface ISPConstants {
    public static final short PARAMETER_TYPE_IN    = 1 ;
    public static final short PARAMETER_TYPE_INOUT = 2 ;
    public static final short PARAMETER_TYPE_OUT   = 3 ;
    
    /**
     * The data type numbers reuse 1 to 3. A value of 2 means INOUT as a direction but INTEGER as a
     * data type, so which set applies depends on the field the value is read from.
     */
    public static final short DATA_TYPE_TINYINT   = 1 ;
    public static final short DATA_TYPE_INTEGER   = 2 ;
    public static final short DATA_TYPE_BIGINT    = 3 ;
    public static final short DATA_TYPE_FLOAT     = 4 ;
    public static final short DATA_TYPE_DECIMAL   = 5 ;
    public static final short DATA_TYPE_VARCHAR   = 6 ;
    public static final short DATA_TYPE_CHAR      = 7 ;
    public static final short DATA_TYPE_TIMESTAMP = 8 ;
    public static final short DATA_TYPE_RESULTSET = 9 ;
}
