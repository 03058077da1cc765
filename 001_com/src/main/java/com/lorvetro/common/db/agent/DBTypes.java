/*
 * Integer codes for database server kinds, column value kinds and join kinds. Each group is
 * numbered on its own, so a code only means something next to the group it is compared with.
 */
package com.lorvetro.common.db.agent;

/**
 * Definitions for all stmt, server, db data types
 */
public interface DBTypes {
    // sql server types
    public final static int SERVER_TYPE_ORACLE          = 10;
    public final static int SERVER_TYPE_MSSQL           = 11;
    public final static int SERVER_TYPE_DB2             = 12;

    // database value types
    public final static int DATA_TYPE_BOOLEAN           = 1;
    public final static int DATA_TYPE_INTEGER           = 2;
    public final static int DATA_TYPE_LONG              = 3;
    public final static int DATA_TYPE_FLOAT             = 4;
    public final static int DATA_TYPE_DOUBLE            = 5;
    public final static int DATA_TYPE_BIGDECIMAL        = 6;
    public final static int DATA_TYPE_STRING            = 7;
    public final static int DATA_TYPE_FIXEDSTRING       = 8;
    public final static int DATA_TYPE_DATE              = 9;
    /**
     * Shares the value 10 with SERVER_TYPE_ORACLE, so a data type code must never be tested
     * against a server type.
     */
    public final static int DATA_TYPE_BLOB              = 10;

    // database joins
    public final static int JOIN_TYPE_INNER             = 1;
    /**
     * Join codes 1 to 3 reuse the values of the first three data types.
     */
    public final static int JOIN_TYPE_LEFT_OUTER        = 2;
    public final static int JOIN_TYPE_RIGHT_OUTER       = 3;
}//DBTypes
