/*
 * Collects column definitions and an optional primary key, then renders a CREATE TABLE statement
 * on toString. Each addColumn looks up the type phrase and the null/not-null phrase through
 * DBConverter right away for the connection's server type. The results go into three parallel
 * lists. The primary key appears only if addPrimaryKeyConstraint was called before toString.
 * Tablespace clauses also come from DBConverter; DB2 places the index tablespace after the table
 * clause rather than inside the key constraint.
 */
package com.lorvetro.common.db.agent;

import java.util.ArrayList;

public class DBCreateTableStmt implements DBConstants {
  // member variable
  private ArrayList m_columnConstraint     = null;
  /**
   * These three lists stay parallel, since both addColumn overloads append to all of them
   * together.
   */
  private ArrayList m_columnDataType       = null;
  private ArrayList m_columnList           = null;
  private DBConnection m_conn             = null;
  private String    m_indexTablespace      = null;
  private String    m_primaryKeyColumnList = null;
  private String    m_primaryKeyConstraint = null;
  private String    m_primaryKeyConstraintName = null;
  private String    m_tableName            = null;
  private String    m_tablespace           = null;

  public DBCreateTableStmt(DBConnection jdbcConn, String tablename,String tablespace, String indexTablespace) 
  {
    m_conn      = jdbcConn;
    m_tableName  = tablename;
    m_tablespace = tablespace;
    m_indexTablespace = indexTablespace;
    m_columnList          = new ArrayList();
    m_columnDataType      = new ArrayList();
    m_columnConstraint    = new ArrayList();
  }

  public void addColumn(String column, int dbType, boolean nullable)
  {
    m_columnList.add(column);
    // The size-less lookup throws IllegalArgumentException for type codes 7 and 8, which need the
    // overload that takes a size.
    m_columnDataType.add(DBConverter.getColumnDataType(m_conn, dbType));
    m_columnConstraint.add(DBConverter.getColumnNullable(m_conn, nullable));
  }
  
  public void addColumn(String column, int dbType, int size, boolean nullable)
  {
    m_columnList.add(column);
    m_columnDataType.add(DBConverter.getColumnDataType(m_conn, dbType ,size));
    m_columnConstraint.add(DBConverter.getColumnNullable(m_conn, nullable));
  }

  public void addPrimaryKeyConstraint(String columnList, String constraintName, boolean clustered)
  {
    m_primaryKeyColumnList  = columnList;
    m_primaryKeyConstraintName = constraintName;
    m_primaryKeyConstraint = "";
  // The clustering keyword is emitted only for SQL Server; other servers get an empty string.
  if ( m_conn.isSQLServer() == true )  
  {
      m_primaryKeyConstraint = (clustered==true ? " CLUSTERED " : " NONCLUSTERED ");
  }      
  }

  public String toString()
  {
    StringBuffer sqlStmt = new StringBuffer();
    sqlStmt.append(" CREATE TABLE ");
    sqlStmt.append(m_conn.getDBOwner() + "." + m_tableName);
    sqlStmt.append(" ( ");
    for (int i = 0 ; i < m_columnList.size(); ++i)
    {
        if ( i > 0 )
	    	sqlStmt.append(", ");
	    sqlStmt.append((String)m_columnList.get(i));
	    sqlStmt.append(" ");
	    sqlStmt.append((String)m_columnDataType.get(i));
	    sqlStmt.append(" ");
	    sqlStmt.append((String)m_columnConstraint.get(i));
    }
    // add PK if it is specified
    if ( m_primaryKeyColumnList != null && m_primaryKeyColumnList.length() > 0 )
    {
      // The key clause is added only when a non-empty column list was set, and that list is
      // inserted as given, for example "ID, NAME".
      sqlStmt.append(", ");
      sqlStmt.append(" CONSTRAINT ");
      sqlStmt.append(m_primaryKeyConstraintName );
      sqlStmt.append(" PRIMARY KEY ");
      sqlStmt.append(m_primaryKeyConstraint);
      sqlStmt.append(" ( ");
      sqlStmt.append(m_primaryKeyColumnList);
      sqlStmt.append(" ) ");

	  if(m_conn.isDB2Server() == false)
      {	      
      // add index_tablespace
      sqlStmt.append(DBConverter.createIndexInTablespace(m_conn,m_indexTablespace));
      }
    }
    
    sqlStmt.append(" ) ");
    
    // add tablespace phrase
    sqlStmt.append(DBConverter.createInTablespace(m_conn,m_tablespace));
    // DB2 names the index tablespace after the table clause, so the statement ends like IN data
    // INDEX IN idx.
    if(m_conn.isDB2Server() == true)
    {
    	sqlStmt.append(" INDEX " );
    	// add index_tablespace
        sqlStmt.append(DBConverter.createInTablespace(m_conn,m_indexTablespace));    
    }
    return sqlStmt.toString();
  }
}
