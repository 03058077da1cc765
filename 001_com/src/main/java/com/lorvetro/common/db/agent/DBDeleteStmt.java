package com.lorvetro.common.db.agent;

/**
 * Builds DELETE FROM table [WHERE filter] text. The table name has no owner prefix, and the stored
 * connection is not read here.
 */
public class DBDeleteStmt implements DBConstants {
  // member variable
	private DBConnection m_jdbcConnection;
  private String    m_tableName;
  private DBFilter  m_sqlFilter;

  public DBDeleteStmt(DBConnection jdbcConn, String tableName, DBFilter filter) 
  {
	m_jdbcConnection = jdbcConn;
    m_tableName = tableName;
    m_sqlFilter = filter;
  }

  public String toString()
  {
    StringBuffer sqlStmt = new StringBuffer();
    // add the delete statement
    sqlStmt.append(" DELETE ");

    // add the base table
    sqlStmt.append(" FROM ");
    sqlStmt.append(m_tableName);
    
    // add where if it is specified
    if ( m_sqlFilter != null )
    {
      sqlStmt.append(" WHERE ");
      sqlStmt.append(m_sqlFilter.toString());
    }
    return sqlStmt.toString();
  }
}
