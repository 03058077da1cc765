/*
 * Holds one JDBC statement parameter: its position, java.sql.Types code, INPUT or OUTPUT
 * direction, value and length. Callers build it through either constructor and then read or change
 * its fields.
 */
package com.lorvetro.common.db.agent;

import java.sql.Types;

public class JdbcParameter
{
  public static final int INPUT     = 0;
  public static final int OUTPUT    = 1;

  /**
   * -1 means no position assigned.
   */
  private int     m_paramNumber   = -1;
  /**
   * A java.sql.Types code; VARCHAR is kept unless a constructor or setType sets another.
   */
  private int      m_sqlType    = Types.VARCHAR;

  private Object     m_value    = null;

  private int     m_direction   = INPUT;
  /**
   * -1 means no length given.
   */
  private int      m_paramLength  = -1;


  public JdbcParameter(int paramNum, int typeSpec, int direction, int length)
  {
    m_paramLength = length;
    m_paramNumber = paramNum;
    m_sqlType = typeSpec;
    m_direction = direction;
  }

  public JdbcParameter(int paramNum, int typeSpec, int direction, Object value, int length)
  {
    m_paramLength = length;
    m_paramNumber = paramNum;
    m_sqlType = typeSpec;
    m_direction = direction;
    m_value = value;
  }

  /**
   * Compares only parameter numbers, so two parameters at the same position are equal even when
   * their types or values differ.
   */
  public boolean equals(Object obj)
  {
    boolean     isEquals = false;

    if(obj instanceof JdbcParameter)
      isEquals = (m_paramNumber == ((JdbcParameter)obj).getParamNumber());

    return isEquals;
  }
  
  public int getDirection()
  {
    return m_direction;
  }
  
  public int getParamLength()
  {
    return m_paramLength;
  }
  
  public int getParamNumber()
  {
    return m_paramNumber;
  }

  public int getType()
  {
    return m_sqlType;
  }

  public Object getValue()
  {
    return m_value;
  }

  public void setDirection(int direction)
  {
    m_direction = direction;
  }
  
  public void setParamLength(int length)
  {
    m_paramLength = length;
  }
  
  public void setParamNumber(int paramNum)
  {
    m_paramNumber = paramNum;
  }
  
  public void setType(int typeSpec)
  {
    m_sqlType = typeSpec;
  }
  
  public void setValue(Object value)
  {
    m_value = value;
  }
}
