/*
 * Accumulates a single column change for one table and renders it as an ALTER TABLE statement
 * whose wording follows the connection's server type. A modifyColumn overload records the column
 * name and asks DBConverter for the vendor-specific type text and, in the first overload, the
 * nullability text. toString then assembles the SQL from those fields plus the connection's db
 * owner. Calls to modifyColumn must come before toString, and a later call replaces the column
 * recorded by an earlier one.
 */
package com.lorvetro.common.db.agent;

public class DBAlterTableModifyColumnStmt
{
    /**
     * Null until the boolean overload of modifyColumn runs; the size overload leaves it as it was,
     * so a value set by an earlier call is still rendered.
     */
    private String                  m_modifyColumnConstraint        = null;
    private String                  m_modifyColumnDataType          = null;
    private String                  m_modifyColumn                  = null;

    private DBConnection            m_conn                          = null;
    private String                  m_tableName                     = null;


    public DBAlterTableModifyColumnStmt( DBConnection conn,
                                         String       tableName )
    {
        m_conn          = conn;
        m_tableName     = tableName;
    }

    /**
     * Sets the column to modify, its new data type and nullability.
     */
    public void modifyColumn( String columnName,
                              int columnDataType,
                              boolean nullable )
    {
        m_modifyColumn             = columnName;
        // get column data type according to its value and db type
        m_modifyColumnDataType       = DBConverter.getColumnDataType( m_conn,
                                                                      columnDataType );
        // get column nullable
        m_modifyColumnConstraint        = DBConverter.getColumnNullable( m_conn,
                                                                         nullable );
      }


    /**
     * Sets the column to modify and its new data type with the given size.
     */
    public void modifyColumn( String columnName,
                              int columnDataType,
                              int size )
    {
        m_modifyColumn             = columnName;
        // get column data type according to its value and db type
        m_modifyColumnDataType       = DBConverter.getColumnDataType( m_conn,
                                                                      columnDataType,
                                                                      size );
    }

    public String toString()
    {
        StringBuffer sqlStmt = new StringBuffer();
        sqlStmt.append( " ALTER TABLE " );
        sqlStmt.append( ( m_conn.getDBOwner()
                        + "." + m_tableName ) );

        // modify
        if ( m_modifyColumn != null )
        {
            // Oracle gets MODIFY with the definition in parentheses and every other server gets
            // ALTER COLUMN without them, e.g. " ALTER TABLE own.T MODIFY (C type nullability)"
            // versus " ALTER TABLE own.T ALTER COLUMN C type".
            sqlStmt.append( m_conn.isOracleServer() ? " MODIFY "
                                                    : " ALTER COLUMN " );
            sqlStmt.append( m_conn.isOracleServer() ? "(" : "" );

            sqlStmt.append( m_modifyColumn );
            sqlStmt.append( " " );
            sqlStmt.append( m_modifyColumnDataType );
            if ( m_modifyColumnConstraint != null )
            {
                sqlStmt.append( " " );
                sqlStmt.append( m_modifyColumnConstraint );
            }
            sqlStmt.append( m_conn.isOracleServer() ? ")" : "" );
        }

        return sqlStmt.toString();
    }

}
