/*
 * Integer codes for the picker's four display formats; checkValid throws IllegalArgumentException
 * only for values above LAST_MODE, which is 3.
 */
package com.lorvetro.compatibility.ui;

public class DateTimePickerFormat {
  public static final int LONG = 0;
  public static final int SHORT = 1;
  public static final int TIME = 2;
  public static final int CUSTOM = 3;
  private static final int LAST_MODE = 3;
  
  protected static void checkValid(int value) {
    if ((value>LAST_MODE)) {
      throw new IllegalArgumentException("Invalid DateTimePickerFormat value");
    }
  }
}
