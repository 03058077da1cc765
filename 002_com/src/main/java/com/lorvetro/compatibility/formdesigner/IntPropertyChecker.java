/*
 * Decides whether a component property fails a check by comparing its int value with one bad
 * value; the no-argument form fails every property.
 */
package com.lorvetro.compatibility.formdesigner;

public class IntPropertyChecker
  extends PropertyChecker
{
  private int badValue = 0;
  
  private boolean isRowHeight = false;
  
  public IntPropertyChecker(int badValue)
  {
    this.badValue = badValue;
  }
  
  public IntPropertyChecker()
  {
    this.isRowHeight = true;
  }
  
  @Override
  public boolean failsCheck(Object component, String propertyName)
  {
    Object value = getValue(component, propertyName);
    // a row height checker flags every value
    if (this.isRowHeight)
    {
      return true;
    }
    // Null or non-numeric values pass. Other numbers are cut by intValue first, so 5.9 matches a
    // bad value of 5.
    if ((value != null) && (value instanceof Number)) {
      return this.badValue == ((Number)value).intValue();
    }
    return false;
  }
}
