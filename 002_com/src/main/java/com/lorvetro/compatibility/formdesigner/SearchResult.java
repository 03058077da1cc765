/*
 * Holds the match offsets found in one searchable location, plus a cursor for stepping through
 * them. Each constructor fixes a type code (16 for a single name, 13 for object, component and
 * event, 87 for object, container path and event). The equals, getUrlFile and toString methods
 * switch on that code, so only the fields it uses count. Offsets are appended with addPosition,
 * and the get*Position methods move a cursor over them that stays at -2 until the first step.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.core.utility.Utility;

import java.util.Vector;

/**
 * This is an object that contains the result of searching for a string on a form,
 * in a subroutine or in an event sheet.
 */
public class SearchResult
{

  private String objectName;
  private String componentName;
  private String[] containerName;
  private String eventName;
  /**
   * Set only by the constructors, this code decides which fields equals compares, so two results
   * with the same names but different codes are never equal.
   */
  private short type;
  private Vector positions;
  /**
   * Cursor into positions; -2 until the first step or after resetPosition, and other values may
   * run past either end.
   */
  private int current;


  public SearchResult(String subroutineName)
  {
    objectName = subroutineName;
    componentName = null;
    eventName = null;
    positions = new Vector();
    current = -2;
    type = 16;
  }

  public SearchResult(String objectName, String componentName, String eventName)
  {
    this.objectName = objectName;
    this.componentName = componentName;
    this.eventName = eventName;
    positions = new Vector();
    current = -2;
    type = 13;
  }

  public SearchResult(String objectName, String[] containerName, String eventName)
  {
    this.objectName = objectName;
    this.containerName = containerName;
    this.eventName = eventName;
    positions = new Vector();
    current = -2;
    type = 87;
  }

  /**
   * Offsets are kept in the order added and duplicates are not filtered out.
   */
  public void addPosition(int startPos)
  {
    positions.add(new Integer(startPos));
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean result = false;
    if (obj instanceof SearchResult)
    {
      SearchResult that = (SearchResult)obj;
      if (this.type == that.type)
      {
        switch (type)
        {
          case 16:
            result = equals(this.objectName, that.objectName);
            break;
          case 13:
            result = equals(this.objectName, that.objectName) &&
                     equals(this.componentName, that.componentName) &&
                     equals(this.eventName, that.eventName);
            break;
          case 87:
            result = equals(this.objectName, that.objectName) &&
                     equals(this.containerName, that.containerName) &&
                     equals(this.eventName, that.eventName);
            break;
        }
      }
    }
    return result;
  }

  /**
   * Two nulls match, and a null never matches a non-null string.
   */
  private boolean equals(String s1, String s2)
  {
    if (s1 == null)
    {
      return s2 == null;
    }
    else
    {
      return s1.equals(s2);
    }
  }

  /**
   * Arrays match only when both are null, or when they have equal length and each element pair
   * matches by the string helper.
   */
  private boolean equals(String[] a, String[] b)
  {
    if (a == null && b == null)
    {
      return true;
    }
    else if (a == null || b == null)
    {
      return false;
    }
    else if (a.length != b.length)
    {
      return false;
    }
    else
    {
      for (int i=0; i<a.length; i++)
      {
        if (!equals(a[i], b[i]))
        {
          return false;
        }
      }
      return true;
    }
  }

  public String getComponentName()
  {
    return componentName;
  }

  /**
   * Returns -1 whenever the cursor is outside 0..size-1, which is how callers detect stepping off
   * either end; for example, with three offsets a fourth getNextPosition sets current to 3 and
   * yields -1.
   */
  public int getCurrentPosition()
  {
    int result = -1;
    if (current >= 0 &&
        positions.size() > 0 &&
        positions.size() > current)
    {
      result = ((Integer)positions.elementAt(current)).intValue();
    }
    return result;
  }

  public String getEventName()
  {
    return eventName;
  }

  public int getFirstPosition()
  {
    current = 0;
    return getCurrentPosition();
  }

  public String getFormName()
  {
    return objectName;
  }

  public int getMatchCount()
  {
    return positions.size();
  }

  public int getNextPosition()
  {
    if (current == -2)
    {
      current = 0;
    }
    else
    {
      current++;
    }
    return getCurrentPosition();
  }

  /**
   * From the fresh -2 state this jumps to the last offset, so with offsets {5, 40, 90} the first
   * call returns 90; an empty list leaves current at -1 and returns -1.
   */
  public int getPreviousPosition()
  {
    if (current == -2)
    {
      current = positions.size() - 1;
    }
    else
    {
      current--;
    }
    return getCurrentPosition();
  }

  public String getSubroutineName()
  {
    return objectName;
  }

  public String getUrlFile()
  {
    String result = null;
    switch (type)
    {
     case 16:
        result = "/subroutine/" + objectName;
        break;
      case 13:
        result = "/form/" + objectName + "/" + componentName + "/" + eventName;
        break;
      case 87:
        result = "/eventsheet/" + objectName + "/" + 
                 Utility.concat(containerName, "/") + "/" + eventName;
    }
    return result;
  }

  public boolean isFirst()
  {
    return current == 0;
  }

  public boolean isLast()
  {
    return current == positions.size() - 1;
  }

  public boolean isForm()
  {
    return type == 13;
  }

  public void resetPosition()
  {
    current = -2;
  }

  @Override
  public String toString()
  {
    String result = null;
    switch (type)
    {
      case 16:
        result = objectName;
        break;
      case 13:
        result = objectName + "." + componentName + "." + eventName;
        break;
      case 87:
        result = objectName + "." + Utility.concat(containerName, ".") + "." +
                 eventName; 
        break;
    }
    // The count suffix is added only for more than one offset, so a single match shows the bare
    // location text.
    if (positions.size() > 1)
    {
      result += " (" + positions.size() + " matches)";
    }
    return result;
  }
}
