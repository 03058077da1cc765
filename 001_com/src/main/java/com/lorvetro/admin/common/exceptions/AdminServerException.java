/*
 * Unchecked exception carrying an optional message, an optional cause and a StackTrace captured by
 * the thrower. It builds messages and traces by walking down chains of nested AdminServerException
 * causes to the first cause of another type. The cause is held in its own field rather than passed
 * to RuntimeException.
 */
package com.lorvetro.admin.common.exceptions;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

public class AdminServerException extends RuntimeException implements Serializable
{
  private Throwable m_e               = null;
  private String     m_msg             = null;
  private String     m_exceptionTrace  = null;
  private StackTrace m_stackTrace      = null;

  public AdminServerException( StackTrace st, String msg )
  {
    m_msg        = msg;
    m_stackTrace = st;
  }

  public AdminServerException( StackTrace st, Throwable e )
  {
    m_e         = e;
    m_stackTrace = st;
  }

  public AdminServerException( StackTrace st, String msg, Throwable e )
  {
    m_msg       = msg;
    m_e         = e;
    m_stackTrace = st;
  }

  public StackTrace getDsStackTrace()
  {
    return m_stackTrace;
  }

  /**
   * Delegates to a nested AdminServerException cause until it reaches another type, and returns
   * that cause's printed stack trace. With no cause at any level, the result is the empty string.
   */
  public String getExceptionTrace()
  {
    m_exceptionTrace = "";
    if( m_e != null )
    {
      if( m_e instanceof AdminServerException )
      {
        AdminServerException xe = (AdminServerException)m_e;
        return xe.getExceptionTrace();
      }
      else
      {
        StringWriter w = new StringWriter();
        m_e.printStackTrace( new PrintWriter( w ) );
        m_exceptionTrace = w.toString();
      }
    }
    if( m_exceptionTrace != null )      { return m_exceptionTrace; }
    else                                { return ""; }
  }

  /**
   * Returns the innermost cause, or this object when the chain ends without one.
   */
  public Throwable getBaseException()
  {
    if( m_e == null ) { return this; }
    if( m_e instanceof AdminServerException )
    {
      AdminServerException xe = (AdminServerException)m_e;
      return xe.getBaseException();
    }
    else { return m_e; }
  }

  public String getCascadedMessage()
  {
    String msg = "";

    // Each level with a non-blank message adds [message]. Then the first cause of another type
    // adds CASCADING: with its class name and its non-blank message.
    if( (m_msg != null) && (m_msg.trim().length() > 0) ) { msg += "[" + m_msg + "]"; }
    if( m_e != null )
    {
      if( m_e instanceof AdminServerException ) { msg += ((AdminServerException)m_e).getCascadedMessage(); }
      else
      {
        msg += " CASCADING: " + m_e.getClass().getName();
        if( (m_e != null) && (m_e.getMessage() != null) && (m_e.getMessage().trim().length() > 0) )
        {
          msg += ": " + m_e.getMessage();
        }
      }
    }
    return msg;
  }

  public String getMessage()
  {
    // Example: message load failed with a SQLException cause saying bad gives PlantOps.DataMgt:
    // [load failed] CASCADING: java.sql.SQLException: bad.
    String msg = "PlantOps.DataMgt: ";

    if( (m_msg != null) && (m_msg.trim().length() > 0) ) { msg += "[" + m_msg + "]"; } 
    if( m_e != null )
    {
      if( m_e instanceof AdminServerException ) { msg += ((AdminServerException)m_e).getCascadedMessage(); }
      else
      {
        msg += " CASCADING: " + m_e.getClass().getName();
        if( (m_e != null) && (m_e.getMessage() != null) && (m_e.getMessage().trim().length() > 0) )
        {
          msg += ": " + m_e.getMessage();
        }
      }
    }
    return msg;
  }
}
