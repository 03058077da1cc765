/*
 * Carries a collection change: the source, a type code from the constants below and the object the
 * change concerns.
 */
package com.lorvetro.compatibility.buildtime;

import java.util.EventObject;

class CollectionEvent
  extends EventObject 
{
  public static final int UNKNOWN  = 0;
  public static final int ADD      = 1;
  public static final int REMOVE   = 2;
  
  public static final int SORTED   = 255;
  

  //
  // instance variables
  //

  private int     m_type   = UNKNOWN;
  private Object  m_target = null;


  //
  // constructors
  //
  
  public CollectionEvent(Object source, int value, Object target)
  {
    super(source);

    // The given value is stored as is, without checking it against these constants.
    m_type   = value;
    m_target = target;
  }


  //
  // accessor methods
  //
  
  public int getType()
  {
    return m_type;
  }

  public Object getTarget()
  {
    return m_target;
  }
}
