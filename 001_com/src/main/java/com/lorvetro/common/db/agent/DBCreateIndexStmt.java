/*
 * Gathers the parts of a CREATE INDEX statement and renders them on toString. The constructor
 * fixes the name, table, tablespace and the UNIQUE/CLUSTERED prefix, and addColumn calls append
 * columns in order. toString qualifies the table with the connection's DB owner and adds a
 * DBConverter tablespace clause except on DB2.
 */
package com.lorvetro.common.db.agent;

import java.util.ArrayList;

public class DBCreateIndexStmt implements DBConstants {

  // member variable
  private String    m_indexName          = null;
  /**
   * m_columnList and m_sortOrder are parallel lists: entry i of one goes with entry i of the
   * other.
   */
  private ArrayList m_columnList         = null;
  private DBConnection m_conn            = null;
  private String    m_constraintName     = null;
  private ArrayList m_sortOrder          = null;
  private String    m_tableName          = null;
  private String    m_tablespace         = null;
  
  public DBCreateIndexStmt(DBConnection jdbcConn, String tablename, String indexName,String tablespace,
          boolean unique, boolean clustered) 
  {
	m_conn=jdbcConn;
    m_tableName  = tablename;
    m_indexName = indexName;
    m_tablespace = tablespace;
    
    // The prefix starts empty; UNIQUE and then CLUSTERED (SQL Server only) are appended, so unique
    // plus clustered on SQL Server gives " UNIQUE  CLUSTERED ".
    m_constraintName = "";
    if ( unique == true )
     m_constraintName = " UNIQUE ";
    
    if ( m_conn.isSQLServer() == true )
    {
        if ( clustered == true )
         m_constraintName = m_constraintName +  " CLUSTERED ";
	}
    m_columnList    = new ArrayList();
    m_sortOrder     = new ArrayList();
  }

  public void addColumn(String column)
  {
    m_columnList.add(column);
    // Ascending is the default sort order when none is given.
    m_sortOrder.add(" ASC ");
  }

  public void addColumn(String column, String sortOrder)
  {
    m_columnList.add(column);
    m_sortOrder.add(sortOrder);
  }

  public String toString()
  {
    StringBuffer sqlStmt = new StringBuffer();
    sqlStmt.append(" CREATE ");
    sqlStmt.append(m_constraintName);
    sqlStmt.append(" INDEX ");
    sqlStmt.append(m_indexName);
    sqlStmt.append(" ON ");
    sqlStmt.append(m_conn.getDBOwner()).append(".").append(m_tableName);
    sqlStmt.append(" ( ");
    String column;

    for ( int i = 0; i < m_columnList.size(); ++i )
	{
	    column = (String)m_columnList.get(i);
	    // A null sort order adds nothing, so the column is listed bare.
	    if ( m_sortOrder.get(i) != null )
			column = column + (String)m_sortOrder.get(i);
			
		if ( i > 0 )
			sqlStmt.append(", ");
		  
		sqlStmt.append(column);
	}
	
		    sqlStmt.append(" ) ");
    if(m_conn.isDB2Server() == false)
    {	        
        // add tablespace phrase
        sqlStmt.append(DBConverter.createInTablespace(m_conn, m_tablespace));            
    }	    
    return sqlStmt.toString();
  }
}
