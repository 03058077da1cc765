/*
 * Fixed strings that name three kinds of database server.
 */
package com.lorvetro.shopflow.common.constants;

public interface IDatabaseTypes
{
   public static final String ORACLE_SERVER = "Oracle Server";
   public static final String SQL_SERVER = "SQL Server";
   public static final String DB2_SERVER  = "DB2 Server";
}
