/*
 * Holds one join of a larger query: the table to join, a numeric join type and a condition built
 * up as text. The condition grows in call order through the compare methods and the and, or and
 * parenthesis helpers. Nothing checks how these are combined, so callers must supply connectors
 * and balanced parentheses themselves. The connection's server type chooses how literal strings,
 * dates and decimals are written. For server type 10 it also decides whether column comparisons
 * carry the (+) marker. The getters expose the table text, the type and the finished condition to
 * the package.
 */
package com.lorvetro.common.db.agent;

import java.math.BigDecimal;
import java.util.Calendar;

public class DBJoin implements DBConstants
{
  private DBConnection    m_jdbcConnection    = null;
  /**
   * Condition text, appended to in call order and never cleared.
   */
  private StringBuffer    m_compareExpression = new StringBuffer();
  private String          m_joinTable         = null;
  /**
   * The join type given at construction; only the values 2 and 3 change what compareColumns
   * writes.
   */
  private int             m_joinType          = -1;
  /**
   * Prefix written before the column in compareColumnAndValue and compareColumnAndDBValue.
   */
  private String          m_joinTableQualifier = null;
  
  /**
   * Without an alias the qualifier and the joined table are the same text.
   */
  protected DBJoin(DBConnection conn,String joinTable, int joinType)
  {
    m_jdbcConnection  = conn;
    m_joinTableQualifier = joinTable;
    m_joinTable = joinTable;
    m_joinType  = joinType;
  }

  /**
   * When an alias is given, the stored join table becomes "TABLE ALIAS", and compareColumnAndValue
   * then writes the alias alone before the column.
   */
  protected DBJoin(DBConnection conn,String joinTable, int joinType, String joinTableAlias)
  {
    m_jdbcConnection  = conn;
    m_joinTable = joinTable;
    m_joinType  = joinType;
    m_joinTableQualifier = joinTable;
    //if alias provided, join table name with alias. else, just table name
    if (joinTableAlias != null)
    {
      // For table ORDERS and alias O, the join table becomes "ORDERS O" and columns are written as
      // O.column.
      m_joinTable = m_joinTable + " " + joinTableAlias;
      m_joinTableQualifier = joinTableAlias;
    }
  }
  
  /**
   * The connectors and parentheses add spaced text only; nothing checks that a comparison sits on
   * each side or that parentheses match.
   */
  public void and()
  {
    m_compareExpression.append(" AND ");
  }
  
  public void or()
  {
    m_compareExpression.append(" OR ");
  }
  
  public void openParenthesis()
  {
    m_compareExpression.append(" ( ");
  }
  
  public void closeParenthesis()
  {
    m_compareExpression.append(" ) ");
  }
  
  public void compareColumns(String table1,String column1, String table2,String column2)
  {
    compareColumns(table1,column1,table2,column2,"=");
  }
  
  /**
   * Both sides are qualified with the tables passed in, not with the join table. The operator goes
   * in with no spaces, so A, x, B, y and "=" give A.x=B.y. On server type 10 this becomes
   * A.x=B.y(+) with join type 2, or A.x(+)=B.y with join type 3.
   */
  public void compareColumns(String table1, String column1, String table2, String column2, String compareOperator)
  {
    m_compareExpression.append(table1);
    m_compareExpression.append(".");
    m_compareExpression.append(column1);
    
    // server type 10 uses the "(+)" outer join marker on the optional side
    if( (m_jdbcConnection.getServerType() == 10) && (m_joinType == 3) )
    {
      m_compareExpression.append("(+)");
    }
    
    m_compareExpression.append(compareOperator);
    m_compareExpression.append(table2);
    m_compareExpression.append(".");
    m_compareExpression.append(column2);
    
    // Join type 2 puts the marker on the second column, the opposite side from join type 3.
    if( (m_jdbcConnection.getServerType() == 10) && (m_joinType == 2) )
    {
      m_compareExpression.append("(+)");
    }
  }
  
  /**
   * The column is qualified with the join table name, or with the alias alone when an alias was
   * given.
   */
  public void compareColumnAndValue(String column,int value,String compareOperator)
  {
    m_compareExpression.append(m_joinTableQualifier);
    m_compareExpression.append(".");
    m_compareExpression.append(column);
    m_compareExpression.append(compareOperator);
    m_compareExpression.append(value);
  }
  
  public void compareColumnAndValue(String column,boolean value,String compareOperator)
  {
    m_compareExpression.append(m_joinTableQualifier);
    m_compareExpression.append(".");
    m_compareExpression.append(column);
    m_compareExpression.append(compareOperator);
    // Appends 1 or 0, as DBInsertStmt writes.
    m_compareExpression.append(value ? 1 : 0);
  }
  
  /**
   * Numeric values are appended in Java's text form with no quoting, so column ID, value 5 and ">"
   * give T.ID>5 for qualifier T.
   */
  public void compareColumnAndValue(String column,long value,String compareOperator)
  {
    m_compareExpression.append(m_joinTableQualifier);
    m_compareExpression.append(".");
    m_compareExpression.append(column);
    m_compareExpression.append(compareOperator);
    m_compareExpression.append(value);
  }
  
  public void compareColumnAndValue(String column,float value,String compareOperator)
  {
    m_compareExpression.append(m_joinTableQualifier);
    m_compareExpression.append(".");
    m_compareExpression.append(column);
    m_compareExpression.append(compareOperator);
    m_compareExpression.append(value);
  }
  
  public void compareColumnAndValue(String column,double value,String compareOperator)
  {
    m_compareExpression.append(m_joinTableQualifier);
    m_compareExpression.append(".");
    m_compareExpression.append(column);
    m_compareExpression.append(compareOperator);
    m_compareExpression.append(value);
  }
  
  /**
   * String, Calendar and BigDecimal values pass through DBConverter with the server type, so any
   * quoting and date format come from there.
   */
  public void compareColumnAndValue(String column,String value,String compareOperator)
  {
    m_compareExpression.append(m_joinTableQualifier);
    m_compareExpression.append(".");
    m_compareExpression.append(column);
    m_compareExpression.append(compareOperator);
    m_compareExpression.append(DBConverter.toDBString(value,m_jdbcConnection.getServerType()));
  }
  
  public void compareColumnAndValue(String column,Calendar value,String compareOperator)
  {
    m_compareExpression.append(m_joinTableQualifier);
    m_compareExpression.append(".");
    m_compareExpression.append(column);
    m_compareExpression.append(compareOperator);
    m_compareExpression.append(DBConverter.toDBString(value,m_jdbcConnection.getServerType()));
  }
  
  public void compareColumnAndValue(String column,BigDecimal value,String compareOperator)
  {
    m_compareExpression.append(m_joinTableQualifier);
    m_compareExpression.append(".");
    m_compareExpression.append(column);
    m_compareExpression.append(compareOperator);
    m_compareExpression.append(DBConverter.toDBString(value,m_jdbcConnection.getServerType()));
  }
  
  /**
   * The value text goes in unchanged, for callers that already hold it in SQL form.
   */
  public void compareColumnAndDBValue(String column,String dbValue,String compareOperator)
  {
    m_compareExpression.append(m_joinTableQualifier);
    m_compareExpression.append(".");
    m_compareExpression.append(column);
    m_compareExpression.append(compareOperator);
    m_compareExpression.append(dbValue);
  }
  
  /**
   * Returns everything appended so far; the text is empty if no compare method was called.
   */
  protected String getCompareExpression()
  {
    return m_compareExpression.toString();
  }
  
  protected int getJoinType()
  {
    return m_joinType;
  }
  
  /**
   * Returns the table text including the alias when one was given, as in "ORDERS O".
   */
  protected String getJoinTable()
  {
    return m_joinTable;
  }
}
