/*
 * Looks up a color in a shared XYColor table, either by name when the argument is a String or by
 * an integer key otherwise. Failures are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.chart.XYColor;

import pnuts.lang.Context;

public class getColor extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {

  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

  try {
    // The table is created on the first call and reused afterwards.
    if (xycolor == null)
      xycolor = new XYColor();

    if (object[0] instanceof java.lang.String) {
      String colorName = (String)object[0];
      return xycolor.get(colorName);
    }
    else {
      // Any non-String argument is read as a Number. Something else fails the cast and is wrapped.
      // A key of 2.9 is truncated to 2.
      int colorKey = ((Number)object[0]).intValue();
      return xycolor.get(colorKey);
    }
  }
  catch(Exception e) {
    throw new pnuts.lang.PnutsException(e, context);
  }
  }

	public getColor() {
			super("getColor", new int[]{1}, "getColor(int colorKey) || getColor(String colorName)");
  }

	/**
	 * Static, so every getColor instance shares one XYColor.
	 */
	private static XYColor xycolor;
}
