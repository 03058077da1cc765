package com.lorvetro.common.db.agent;

/**
 * Constants shared by the statement builders: the server, data and join types of DBTypes, and
 * the server type codes under the names the converters use. The codes are the DBURL vendor codes.
 */
public interface DBConstants extends DBTypes {
    // db server types, same codes as SERVER_TYPE_* and the DBURL vendor codes
    public final static int DB_SERVER_TYPE_ORACLE           = SERVER_TYPE_ORACLE;
    /**
     * These are compile-time constants, so classes using them keep the copied value until they are
     * recompiled.
     */
    public final static int DB_SERVER_TYPE_MS_SQL_SERVER    = SERVER_TYPE_MSSQL;
    public final static int DB_SERVER_TYPE_DB2              = SERVER_TYPE_DB2;
}//DBConstants
