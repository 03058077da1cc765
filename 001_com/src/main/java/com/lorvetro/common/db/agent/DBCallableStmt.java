/*
 * Builds a JDBC call escape string for a stored procedure with a fixed number of placeholders and
 * prepares it on the connection during construction; callers then bind and run it through
 * getCallableStatement. Any failure from prepareCall propagates out of the constructor.
 */
package com.lorvetro.common.db.agent;

import java.sql.CallableStatement;

public class DBCallableStmt implements DBConstants
{
    private CallableStatement   m_callableStatement   = null;
    private String              m_procedureName       = null;
    private String              sqlString             = null;

    public DBCallableStmt( DBConnection  conn,
                           String        procedureName,
                           int           paramCount )
        throws Exception
    {
        this( conn, procedureName, paramCount, false );
    }

    public DBCallableStmt( DBConnection  conn,
                           String        procedureName,
                           int           paramCount,
                           boolean       hasReturnResultSet )
        throws Exception
    {
        m_procedureName         = procedureName;

        StringBuffer sqlBuff = new StringBuffer();
        sqlBuff.append( "{" );
        sqlBuff.append( " CALL " );
        // Only on Oracle with a returned result set is a leading "? :=" placeholder added; it
        // takes parameter index 1, shifting the procedure's own arguments to 2 through
        // paramCount+1.
        if ( conn.isOracleServer() && hasReturnResultSet  )
        {
            sqlBuff.append( " ? := " );
        }
        sqlBuff.append( procedureName );
        sqlBuff.append( " ( " );

        // For paramCount 2 the text becomes "{ CALL proc ( ? , ?  ) }"; for 0 the parentheses are
        // left empty.
        for ( int i = 0; i < paramCount; ++i )
        {
            if ( i > 0 )
            {
                sqlBuff.append( ", " );
            }
            sqlBuff.append( "? " );
        }

        sqlBuff.append( " ) " );
        sqlBuff.append( "}" );

        sqlString = sqlBuff.toString();
        m_callableStatement = conn.getConnection().prepareCall( sqlString );
    }

    public CallableStatement getCallableStatement()
    {
        return m_callableStatement;
    }

    public String getProcedureName()
    {
        return m_procedureName;
    }

    public String toString()
    {
        return sqlString;
    }
}
