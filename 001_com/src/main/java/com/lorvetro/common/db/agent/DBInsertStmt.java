/*
 * Builds the text of one SQL INSERT statement piece by piece. Callers append column names to one
 * buffer and values to another through the add methods, in matching order. toString then joins
 * them with the table name and an optional hint. When a select statement is set, its text takes
 * the place of the VALUES part. The connection is read only for its server type, which decides how
 * strings, dates, decimals and function calls are written.
 */
package com.lorvetro.common.db.agent;

import java.math.BigDecimal;
import java.util.Calendar;

public class DBInsertStmt implements DBConstants
{
  private DBConnection   m_jdbcConnection  = null;
  private String         m_tableName       = null;
  /**
   * Column names joined by ", " in call order and never cleared, so they must line up position by
   * position with m_values.
   */
  private StringBuffer   m_columnList      = null;
  private StringBuffer   m_values          = null;
  /**
   * When not null, its text replaces the VALUES clause in toString, and anything in m_values is
   * left out.
   */
  private DBSelectStmt   m_selectStmt      = null;
  /**
   * Text placed between INSERT and INTO exactly as given, with no separator added.
   */
  private String         m_hint            = null;
  
  public DBInsertStmt(DBConnection conn,String tableName)
  {
    m_jdbcConnection  = conn;
    m_tableName = tableName;
    
    m_columnList = new StringBuffer();
    m_values = new StringBuffer();
  }
  
  public DBInsertStmt(DBConnection conn,String tableName,DBSelectStmt selectStmt)
  {
    m_jdbcConnection  = conn;
    m_tableName = tableName;
    
    m_columnList = new StringBuffer();
    m_values = new StringBuffer();
    m_selectStmt = selectStmt;
  }
  
  public void addSelectSmt(DBSelectStmt selectStmt)
  {
    m_selectStmt = selectStmt;
  }
  
  public void addHint(String hint)
  {
    m_hint = hint;
  }
  
  /**
   * Starts an empty value list but keeps the columns, so the same column list can take a fresh set
   * of values; calling an addColumnAnd method afterwards would append the columns a second time.
   */
  public void newValues()
  {
    m_values = new StringBuffer();
  }
  
  /**
   * The argument is appended as is, so it may hold several comma-separated names; a comma goes in
   * first only when the list already has text.
   */
  public void addColumns(String columns)
  {
    if(m_columnList.length() > 0)
    {
      m_columnList.append(", ");
    }
    m_columnList.append(columns);
  }
  
  /**
   * Appends the text unchanged, for values already in SQL form; an empty first argument leaves the
   * buffer empty, so the next value gets no leading comma.
   */
  public void addDBValue(String dbValue)
  {
    if(m_values.length() != 0)
    {
      m_values.append(", ");
    }
    m_values.append(dbValue);
  }
  
  public void addValue(int value)
  {
    if(m_values.length() != 0)
    {
      m_values.append(", ");
    }
    m_values.append(value);
  }
  
  /**
   * Booleans are written as the numbers 1 and 0, so true adds 1.
   */
  public void addValue(boolean value)
  {
    if(m_values.length() != 0)
    {
      m_values.append(", ");
    }
    m_values.append(value ? "1" : "0");
  }
  
  /**
   * Written in Java's own decimal form, so 1e10 becomes 1.0E10.
   */
  public void addValue(double value)
  {
    if(m_values.length() != 0)
    {
      m_values.append(", ");
    }
    m_values.append(value);
  }
  
  public void addValue(float value)
  {
    if(m_values.length() != 0)
    {
      m_values.append(", ");
    }
    m_values.append(value);
  }
  
  public void addValue(long value)
  {
    if(m_values.length() != 0)
    {
      m_values.append(", ");
    }
    m_values.append(value);
  }
  
  /**
   * Quoting and formatting come from DBConverter for the connection's server type; the String,
   * Calendar and BigDecimal overloads all go this way.
   */
  public void addValue(String value)
  {
    if(m_values.length() != 0)
    {
      m_values.append(", ");
    }
    m_values.append(DBConverter.toDBString(value,m_jdbcConnection.getServerType()));
  }
  
  public void addValue(Calendar value)
  {
    if(m_values.length() != 0)
    {
      m_values.append(", ");
    }
    m_values.append(DBConverter.toDBString(value,m_jdbcConnection.getServerType()));
  }
  
  public void addValue(BigDecimal value)
  {
    if(m_values.length() != 0)
    {
      m_values.append(", ");
    }
    m_values.append(DBConverter.toDBString(value,m_jdbcConnection.getServerType()));
  }
  
  /**
   * Writes a call such as f ( a, b ) for udf f and parameters {"a","b"}; parameters are copied in
   * as given, and a null array gives f (  ) .
   */
  public void addFunctionValue(String udf, String[] udfParams)
  {
    if (m_values.length() != 0)
    {
      m_values.append(", ");
    }
  
    // server type 11 needs the owner prefix on user-defined functions
    if(m_jdbcConnection.getServerType () == 11)
    {
      m_values.append ("dbo");
      m_values.append (".");
    }
  
    m_values.append(udf);
    m_values.append(" ( ");
  
    if(udfParams != null)
    {
      for(int i =0; i < udfParams.length; i++)
      {
        if (i > 0)
        {
          m_values.append(", ");
        }
        m_values.append(udfParams[i]);
      }
    }
    m_values.append(" ) ");
  }
  
  /**
   * Adds a JDBC placeholder, so the statement must be run as a prepared statement with one value
   * bound to each placeholder in order.
   */
  public void addBindValue()
  {
    if(m_values.length() != 0)
    {
      m_values.append(", ");
    }
    m_values.append("? ");
  }
  
  /**
   * Each addColumnAnd method adds one column and its value together, which keeps the two buffers
   * aligned.
   */
  public void addColumnAndDBValue(String column,String dbValue)
  {
    addColumns(column);
    addDBValue(dbValue);
  }
  
  public void addColumnAndValue(String column,int value)
  {
    addColumns(column);
    addValue(value);
  }
  
  public void addColumnAndValue(String column,boolean value)
  {
    addColumns(column);
    addValue(value);
  }
  
  public void addColumnAndValue(String column,double value)
  {
    addColumns(column);
    addValue(value);
  }
  
  public void addColumnAndValue(String column,float value)
  {
    addColumns(column);
    addValue(value);
  }
  
  public void addColumnAndValue(String column,long value)
  {
    addColumns(column);
    addValue(value);
  }
  
  public void addColumnAndValue(String column,String value)
  {
    addColumns(column);
    addValue(value);
  }
  
  public void addColumnAndValue(String column,Calendar value)
  {
    addColumns(column);
    addValue(value);
  }
  
  public void addColumnAndValue(String column,BigDecimal value)
  {
    addColumns(column);
    addValue(value);
  }
  
  public void addColumnAndFunctionValue(String column, String udf, String[] udfParams)
  {
    addColumns(column);
    addFunctionValue(udf, udfParams);
  }
  
  public void addBindColumnAndValue(String column)
  {
    addColumns(column);
    addBindValue();
  }
  
  /**
   * For table T with columns A, B and int values 1, 2 this gives " INSERT  INTO T ( A, B )  VALUES
   * ( 1, 2 ) "; the column list is skipped when empty.
   */
  public String toString()
  {
    StringBuffer sqlStmt = new StringBuffer();
    sqlStmt.append(" INSERT ");
    
    if(m_hint != null)
    {  
      sqlStmt.append(m_hint);
    }
    
    sqlStmt.append(" INTO ");
    sqlStmt.append(m_tableName);
    if(m_columnList.length() != 0)
    {
      sqlStmt.append(" ( ");
      sqlStmt.append(m_columnList);
      sqlStmt.append(" ) ");
    }
    
    if(m_selectStmt == null)
    {
      sqlStmt.append(" VALUES ");
      sqlStmt.append(" ( ");
      sqlStmt.append(m_values.toString());
      sqlStmt.append(" ) ");
    }
    else
    {
      // The select text follows the column list directly, and m_values is ignored on this path.
      sqlStmt.append(m_selectStmt.toString());
    }
    
    return sqlStmt.toString();
  }
  
}
