package com.lorvetro.common.db.agent;

import java.math.BigDecimal;
import java.util.Calendar;

// builds a sql update statement
public class DBUpdateStmt implements DBConstants
{

  private DBConnection    m_jdbcConnection;
  private String     m_tableName;
  private StringBuffer    m_values;
  private DBFilter     m_sqlFilter;

  public DBUpdateStmt(
   DBConnection     conn,
   String       tableName,
   DBFilter      filter)
  {
   m_jdbcConnection = conn;
   m_tableName = tableName;
   m_values = new StringBuffer();
   m_sqlFilter = filter;
  }

  /**
   * set the WHERE clause
   *
   * @param filter WHERE clause (DBFilter object)
   */
  public void setDBFilter(DBFilter filter)
  {
   m_sqlFilter = filter;
  }

  /**
   * inserts an increment by value sql statement
   * (i.e.: colname=colname+increment
   *
   * @param columnName 
   * @param value increment by value
   */
  public void setIncrementByValue(
   String   columnName,
   int    value)
  {
   // Example: ("cnt", 2) appends "cnt=cnt + 2". A negative value gives "cnt + -2".
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   m_values.append(columnName);
   m_values.append(" + ");
   m_values.append(value);
  }


  /**
   * set a column's value to a db value (e.g.: "sysdate")
   *
   * @param columnName 
   * @param dbValue db value (e.g.: "sysdate")
   */
  public void setDBValue(
   String   columnName,
   String   dbValue)
  {
   // dbValue is inserted as is, with no quoting, so it must be a valid SQL expression.
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   m_values.append(dbValue);
  }

  /**
   * set an int value
   *
   * @param columnName
   * @param value data value
   */
  public void setValue(
   String   columnName,
   int    value)
  {
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   m_values.append(value);
  }

  /**
   * set a boolean value
   *
   * @param columnName
   * @param value data value
   */
  public void setValue(
   String   columnName,
   boolean   value)
  {
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   // Booleans are stored as 1 or 0, not as SQL true/false.
   m_values.append(value ? 1 : 0);
  }

  /**
   * set a double value
   *
   * @param columnName
   * @param value data value
   */
  public void setValue(
   String   columnName,
   double    value)
  {
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   m_values.append(value);
  }

  /**
   * set a float value
   *
   * @param columnName
   * @param value data value
   */
  public void setValue(
   String   columnName,
   float    value)
  {
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   m_values.append(value);
  }

  /**
   * set a long value
   *
   * @param columnName
   * @param value data value
   */
  public void setValue(
   String   columnName,
   long   value)
  {
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   m_values.append(value);
  }

  /**
   * set a String value
   *
   * @param columnName
   * @param value data value
   */
  public void setValue(
   String   columnName,
   String   value)
  {
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   // Strings, dates and BigDecimals go through DBConverter, which formats them for the server type
   // of the connection. This needs a non-null connection.
   m_values.append(DBConverter.toDBString(value, m_jdbcConnection.getServerType()));
  }

  /**
   * set a date value
   *
   * @param columnName
   * @param value data value
   */
  public void setValue(
   String   columnName,
   Calendar  value)
  {
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   m_values.append(DBConverter.toDBString(value,
     m_jdbcConnection.getServerType()));
  }

  /**
   * set a bigdecimal value
   *
   * @param columnName 
   * @param value
   */
  public void setValue(
   String      columnName,
   BigDecimal     value)
  {
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   m_values.append(DBConverter.toDBString(value,
     m_jdbcConnection.getServerType()));
  }

  /**
   * setNullValue
   */
  public void setNullValue(String columnName)
  {
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   // Appending a null String to a StringBuffer writes the text "null", which gives "col=null".
   m_values.append((String) null);
  }

  /**
   * set a udf function value
   */
  public void setFunctionValue(
   String     columnName,
   String     udf,
   String[]    udfParams)
  {
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");

   // mssql requires the dbo prefix
   if (m_jdbcConnection.getServerType() == 11)
   {
    m_values.append("dbo");
    m_values.append(".");
   }

   m_values.append(udf);
   m_values.append(" ( ");
   if (udfParams != null)
   {
    for (int i=0;i<udfParams.length; ++i)
    {
     if (i > 0) m_values.append(", ");
     // Parameters are pasted in verbatim and separated by ", ".
     m_values.append(udfParams[i]);
    }
   }
   m_values.append(" ) ");
  }

  /**
   * set an expression value
   *
   * (e.g.: setExpression("merchant_number", "?")
   * (e.g.: setExpression("item_subclass", "variance_subclass")
   *
   * @param columnName
   * @param expression
   */
  public void setExpression(String columnName, String expression)
  {
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   m_values.append(expression);
  }

  /**
   * set a bind value i.e. setBindValue("merchant_number") ==> merchant_number=?
   *
   * @param columnName
   */
  public void setBindValue(String columnName)
  {
   if (m_values.length() != 0) m_values.append(", ");
   m_values.append(columnName);
   m_values.append("=");
   // Each call adds one "?" placeholder. Bind values must be supplied in the same order as the
   // calls.
   m_values.append("? ");
  }


  // return the sql string
  public String toString()
  {
   StringBuffer sqlStmt = new StringBuffer();

   sqlStmt.append(" UPDATE ");
   sqlStmt.append(m_tableName);
   sqlStmt.append(" SET ");
   sqlStmt.append(m_values.toString());

   // With no filter there is no WHERE clause, so the statement updates every row in the table.
   if(m_sqlFilter != null)
   {
    sqlStmt.append(" WHERE ");
    sqlStmt.append(m_sqlFilter.toString());
   }

   return sqlStmt.toString();
  }

}
