package com.lorvetro.compatibility.ui;

/*
  Specifies how a control dimension will be affected by the Width and/or Height 
  of a Form 
*/

public class FillStyle {

  /*
    The value of the dimension is scaled with the form.
  */
  public static final int FORM_FILL = 0;

  /*
    The dimension is fixed in pixels and is unaffected by changes of
    the Width or Height property of containing forms.
  */
  public static final int FORM_FIXED  = 1;

  /*
    Value of the dimension is fixed in pixels, but scaled with
    the current size of the containing window.
 	*/
  public static final int WINDOW_FIXED = 2;

  /*
    Value of the dimension is scaled with the current size of
    the containing window.
	*/
  public static final int WINDOW_FILL = 3;
 
 /**
  * Internal only - validates that value is valid
  */
  protected static void checkValid(int value) {
    // The only valid values are 0 to 3; anything else throws IllegalArgumentException.
    if (value != FORM_FILL &&
        value != FORM_FIXED &&
        value != WINDOW_FIXED &&
        value != WINDOW_FILL)
      throw new IllegalArgumentException("Invalid FillStyle value");
  }
}
