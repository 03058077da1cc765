/*
 * Collects column additions for one table and renders them as a single ALTER TABLE ... ADD
 * statement for the connection's server type. Each addColumn call appends the name, the
 * DBConverter-derived type text and the nullability text to three parallel lists, so index i in
 * each list describes the same column. toString walks those lists in insertion order. With no
 * columns added, only the ALTER TABLE prefix and the owner-qualified table name are produced.
 */
package com.lorvetro.common.db.agent;

import java.util.ArrayList;

/**
 *
 * DBAlterTableStmt
 *
 * Builds an ALTER TABLE statement that adds column(s) to a table.
 */

public class DBAlterTableStmt implements DBConstants
{
    /**
     * Parallel to m_addColumnList and m_addColumnDataType; all three must grow together, since
     * toString reads entry i from each.
     */
    private ArrayList               m_addColumnConstraint           = null;
    private ArrayList               m_addColumnDataType             = null;
    private ArrayList               m_addColumnList                 = null;

    private DBConnection            m_conn                          = null;
    private String                  m_indexTablespace               = null;
    private String                  m_tableName                     = null;


    /**
     * Creates the three lists empty, so addColumn can append and toString can test isEmpty without
     * null checks.
     */
    public DBAlterTableStmt( DBConnection   conn,
                             String         tableName )
    {
        m_conn          = conn;
        m_tableName     = tableName;
        m_addColumnList        = new ArrayList();
        m_addColumnDataType    = new ArrayList();
        m_addColumnConstraint  = new ArrayList();
    }

    /**
     * Adds additional column(s) to the table.
     */
    public void addColumn( String columnName,
                           int columnDataType,
                           boolean nullable )
    {
        m_addColumnList.add( columnName );
        // get column data type according to its value and db type
        m_addColumnDataType.add( DBConverter.getColumnDataType( m_conn,
                                                                columnDataType ) );
        // get column nullable
        m_addColumnConstraint.add( DBConverter.getColumnNullable( m_conn,
                                                                  nullable ) );
    }


    /**
     * Adds additional column(s) to the table.
     */
    public void addColumn( String columnName,
                           int columnDataType,
                           int size,
                           boolean nullable )
    {
        m_addColumnList.add( columnName );
        // get column data type according to its value and db type
        m_addColumnDataType.add( DBConverter.getColumnDataType( m_conn,
                                                                columnDataType,
                                                                size ) );
        // get column nullable
        m_addColumnConstraint.add( DBConverter.getColumnNullable( m_conn,
                                                                  nullable ) );
    }

    public String toString()
    {
        StringBuffer sqlStmt = new StringBuffer();
        sqlStmt.append( " ALTER TABLE " );
        sqlStmt.append( ( m_conn.getDBOwner()
                        + "." + m_tableName ) );

        // add
        if ( !m_addColumnList.isEmpty() )
        {
            // Example with columns A and B on Oracle: " ALTER TABLE own.T ADD (A t1 n1, B t2 n2)";
            // on other servers the same text without the parentheses.
            sqlStmt.append(  " ADD " );
            sqlStmt.append( m_conn.isOracleServer() ? "(" : "" );

            for ( int i = 0; i < m_addColumnList.size(); ++i )
            {
                // The separator goes before every entry but the first, so no comma follows the
                // last column.
                if ( i > 0 )
                {
                    sqlStmt.append( ", " );
                }
                sqlStmt.append( ( String )m_addColumnList.get( i ) );
                sqlStmt.append( " " );
                sqlStmt.append( ( String )m_addColumnDataType.get( i ) );
                sqlStmt.append( " " );
                sqlStmt.append( ( String )m_addColumnConstraint.get( i ) );
            }
            sqlStmt.append( m_conn.isOracleServer() ? ")" : "" );
        }

        return sqlStmt.toString();
    }

}
