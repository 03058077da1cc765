/*
 * Integer codes for the three combo box styles; checkValid throws IllegalArgumentException for any
 * int other than 0, 1 or 2.
 */
package com.lorvetro.compatibility.ui;

public class ComboBoxStyle {
  public static final int SIMPLE = 0;
  public static final int DROPDOWN = 1;
  public static final int DROPDOWNLIST = 2;

  protected static void checkValid(int value) {
    if ((value!=ComboBoxStyle.SIMPLE) &&
        (value!=ComboBoxStyle.DROPDOWN) &&
        (value!=ComboBoxStyle.DROPDOWNLIST)) {
      throw new IllegalArgumentException("Invalid ComboBoxStyle value");
    }
  }
}
