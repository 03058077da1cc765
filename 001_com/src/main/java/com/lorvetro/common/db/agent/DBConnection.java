package com.lorvetro.common.db.agent;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Wraps a JDBC connection with the server type, owner, per-call context and a pending statement
 * list.
 */
public class DBConnection
{
    private ArrayList        m_batchStmts                        = null;
    private Connection       m_connection                        = null;
    private String           m_dbOwner                           = null;
    private int              m_serverType;

    private String        trxId        = null;
    private String        userName     = null;
    private String        siteNumber   = null;
    private String        dataSourceJNDIName    = null;

    public DBConnection( Connection conn,
                         int serverType,
                         String dbOwner )
    {
        m_connection = conn;
        m_dbOwner = dbOwner;
        m_serverType = serverType;
    }

    public DBConnection( Connection conn,
                         int serverType )
    {
        m_connection = conn;
        m_serverType = serverType;
    }
    public Connection getConnection()
    {
        return m_connection;
    }

    public void setContext( String  tid, String  name, String  siteNum )
    {
        trxId        = tid;
        userName     = name;
        siteNumber   = siteNum;
    }
    public String[]  getContext()
    {
        // Returns null when no context is set; otherwise userName comes first, then trxId, and
        // siteNumber only when it is set.
        String[] params   = null;

        if( trxId != null || userName != null || siteNumber != null )
        {
            if( siteNumber == null )
            {
                String[]  param2 = { userName, trxId };
                params           = param2;
            }
            else
            {
                String[]  param3 = { userName, trxId, siteNumber };
                params           = param3;
            }
        }

        return params;
    }
    /**
     * batchUpdateStmt()
     *
     * Adds the given update statement to list of update statements that
     * will be processed in batch.  The new list is then returned.
     */
    public ArrayList batchUpdateStmt( Object stmt )
    {
        if ( stmt != null )
        {
            getBatchStmts().add( stmt );
        }

        // Returns the field directly; after a null argument on a fresh instance this is still
        // null, unlike the other batch methods.
        return m_batchStmts;
    }

    /**
     * batchUpdateStmtsAtEnd()
     *
     * Adds the given list of update statements to the end of list of the update
     * statements that will be processed in batch.  The new list is then returned.
     */
    public ArrayList batchUpdateStmtsAtEnd( ArrayList stmts )
    {
        if ( stmts != null )
        {
            getBatchStmts().addAll( stmts );
        }

        return getBatchStmts();
    }

    /**
     * batchUpdateStmtsAtFront()
     *
     * Adds the given update statement at the front of list of update statements that
     * will be processed in batch.
     */
    public ArrayList batchUpdateStmtsAtFront( ArrayList stmts )
    {
        if ( stmts != null )
        {
            // Inserting at index 0 keeps the given list's own order ahead of the statements
            // already queued.
            getBatchStmts().addAll( 0, stmts );
        }

        return getBatchStmts();
    }

    /**
     * getBatchStmts()
     *
     * Returns the list of statements that will eventually be processed
     * in batch or serial.
     */
    public ArrayList getBatchStmts()
    {
        // Created lazily so callers get an empty list instead of null.
        if ( m_batchStmts == null )
        {
            m_batchStmts = new ArrayList();
        }
        return m_batchStmts;
    }
    public  String  getDataSourceJNDIName()
    {
        return dataSourceJNDIName;
    }
    /**
     * getServerType()
     *
     * Returns the type of the db server.
     */
    public int getServerType()
    {
        return m_serverType;
    }
    public boolean isDB2Server( )
    {
        // Server type codes: 12 is DB2, 10 Oracle, 11 SQL Server; other values match none of these
        // checks.
        if ( m_serverType == DBTypes.SERVER_TYPE_DB2 )
        {
            return true;
        }
        return false;
    }

    /**
     * isOracleServer()
     *
     * Returns true if current server is an OracleDB server.
     */
    public boolean isOracleServer()
    {
        if ( m_serverType == DBTypes.SERVER_TYPE_ORACLE )
        {
            return true;
        }
        return false;
    }

    public boolean isSQLServer()
    {
        if ( m_serverType == DBTypes.SERVER_TYPE_MSSQL )
        {
            return true;
        }
        return false;
    }

    /**
     * getCastToStringFunction()
     *
     * Return the SQL function string to convert column to string
     * according to the db server type.
     * Note: returns null string if column type is not convertible.
     *
     * Note: On SQL Server numeric types are cast to nvarchar(64).
     */
    public String getCastToStringFunction( String       columnName,
                                           int          sqlType )
    {
        String funcString = null;

        boolean isNumeric = false;

        // to see if this column could be converted to string
        if (  sqlType == 2 ||
              sqlType == -5 ||
              sqlType == 3 ||
              sqlType == 8 ||
              sqlType == 6 ||
              sqlType == 4 ||
              sqlType == 7 ||
              sqlType == 5 )
        {
            isNumeric = true;
        }

        switch ( this.m_serverType )
        {
            case DBTypes.SERVER_TYPE_ORACLE:
                if ( isNumeric )
                {
                    StringBuffer func = new StringBuffer();
                    func.append( " TO_CHAR " )
                        .append( " ( " )
                        .append( columnName )
                        .append( " ) " );
                    funcString = func.toString();
                }
                else
                {
                    funcString = " NULL ";
                }
                break;

            case DBTypes.SERVER_TYPE_MSSQL:
                if ( isNumeric )
                {
                    StringBuffer func = new StringBuffer();
                    func.append( " cast " )
                        .append( " ( " )
                        .append( columnName )
                        .append( " AS " )
                        .append( "nvarchar(64)" )
                        .append( " ) " );
                    funcString = func.toString();
                }
                else
                {
                    funcString = " NULL ";
                }
                break;
            // DB2 and unknown server types always get the NULL literal, even for numeric columns.
            case DBTypes.SERVER_TYPE_DB2:
            default:
                funcString = " NULL ";
                break;
        }
        return funcString;
    }

    /**
     * getCastToIntegerFunction()
     *
     * Return the SQL function string to convert
     * column value to an integer.
     */
    public String getCastToIntegerFunction( String columnName )
    {
        String funcString = null;

        // DB2 and unknown types get the NULL literal rather than a cast.
        switch ( this.m_serverType )
        {
            case DBTypes.SERVER_TYPE_ORACLE:
                StringBuffer func = new StringBuffer();
                func.append( " TO_NUMBER " )
                    .append( " ( " )
                    .append( columnName )
                    .append( " ) " );
                funcString = func.toString();
                break;

            case DBTypes.SERVER_TYPE_MSSQL:
                func = new StringBuffer();
                func.append( " cast " )
                    .append( " ( " )
                    .append( columnName )
                    .append( " AS " )
                    .append( " int " )
                    .append( " ) " );
                funcString = func.toString();
                break;
            case DBTypes.SERVER_TYPE_DB2:
            default:
                funcString = " NULL ";
                break;
        }
        return funcString;
    }


    /**
     * getCurrentTimeFunction()
     *
     * Return the SQL function string to get
     * current time and date.
     */
    public String getCurrentTimeFunction()
    {
        String functionString = null;

        switch ( this.m_serverType )
        {
            case DBTypes.SERVER_TYPE_ORACLE:
                functionString = "SYSTIMESTAMP";
                break;

            case DBTypes.SERVER_TYPE_MSSQL:
                functionString = "getDate()";
                break;
            case DBTypes.SERVER_TYPE_DB2:
                // DB2 returns the same expression for local and UTC time here.
                functionString = "CURRENT TIMESTAMP";
                break;
            default:
                // Unknown server types yield the NULL literal instead of a function name.
                functionString = " NULL ";
                break;
        }
        return functionString;
    }
    public String getCurrentUTCFunction()
    {
        String functionString = null;

        switch ( this.m_serverType )
        {
            case DBTypes.SERVER_TYPE_ORACLE:
                functionString = "sys_extract_utc(systimestamp)";
                break;

            case DBTypes.SERVER_TYPE_MSSQL:
                functionString = "getUTCDate()";
                break;
            case DBTypes.SERVER_TYPE_DB2:
                // This is the same text as the local time function for DB2.
                functionString = "CURRENT TIMESTAMP";
                break;
            default:
                functionString = " NULL ";
                break;
        }
        return functionString;
    }
    /**
     * getDBOwner()
     *
     * Returns the db owner.
     */
    public String getDBOwner()
    {
        return m_dbOwner;
    }
    public String getIsNullFunction()
    {
        String functionString = null;

        switch ( this.m_serverType )
        {
            case DBTypes.SERVER_TYPE_ORACLE:
                functionString = "NVL";
                break;

            case DBTypes.SERVER_TYPE_MSSQL:
                functionString = "ISNULL";
                break;
            case DBTypes.SERVER_TYPE_DB2:
                functionString = "COALESCE";
                break;
            // Unknown server types yield " NULL ", which cannot be called as a function.
            default:
                functionString = " NULL ";
                break;
        }
        return functionString;
    }
    public void setDataSourceJNDIName( String  value )
    {
        dataSourceJNDIName  = value;
    }
    /**
     * setDBOwner()
     *
     * Resets the db owner.
     */
    public void setDBOwner( String dbOwner )
    {
        m_dbOwner = dbOwner;
    }
}
