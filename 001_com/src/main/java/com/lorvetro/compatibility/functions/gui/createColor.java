/*
 * Turns script arguments into a java.awt.Color. A single number picks a platform SystemColor by
 * index. Three numbers are read as red, green and blue components. Non-numeric arguments go to
 * undefined and the function returns null. No try block is present, so exceptions from the Color
 * constructor propagate unwrapped.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.awt.Color;
import java.awt.SystemColor;

import pnuts.lang.Context;

public class createColor extends PnutsFunctionEx {
	protected Object exec(Object[] object, Context context) {

  if (!defined(object.length)) {
    undefined(object,context);
    return null;
  }

    // Any count other than one falls to the else branch. With the registered counts {1, 3}, that
    // branch is the three-component form.
    if (object.length == 1) {
      if (object[0] instanceof java.lang.Number) {
        // intValue truncates, so 12.9 selects case 12, SystemColor.text.
        int colorValue = ((Number)object[0]).intValue();
        Color sc = null;
        // Indexes 0 through 25 each map to one SystemColor constant in the order listed.
        switch (colorValue) {
          case 0: sc = SystemColor.desktop; break;
          case 1: sc = SystemColor.activeCaption; break;
          case 2: sc = SystemColor.activeCaptionText; break;
          case 3: sc = SystemColor.activeCaptionBorder; break;
          case 4: sc = SystemColor.inactiveCaption; break;
          case 5: sc = SystemColor.inactiveCaptionText; break;
          case 6: sc = SystemColor.inactiveCaptionBorder; break;
          case 7: sc = SystemColor.window; break;
          case 8: sc = SystemColor.windowBorder; break;
          case 9: sc = SystemColor.windowText; break;
          case 10: sc = SystemColor.menu; break;
          case 11: sc = SystemColor.menuText; break;
          case 12: sc = SystemColor.text; break;
          case 13: sc = SystemColor.textText; break;
          case 14: sc = SystemColor.textHighlight; break;
          case 15: sc = SystemColor.textHighlightText; break;
          case 16: sc = SystemColor.textInactiveText; break;
          case 17: sc = SystemColor.control; break;
          case 18: sc = SystemColor.controlText; break;
          case 19: sc = SystemColor.controlHighlight; break;
          case 20: sc = SystemColor.controlLtHighlight; break;
          case 21: sc = SystemColor.controlShadow; break;
          case 22: sc = SystemColor.controlDkShadow; break;
          case 23: sc = SystemColor.scrollbar; break;
          case 24: sc = SystemColor.info; break;
          case 25: sc = SystemColor.infoText; break;
          // Any index outside 0..25, for example 26 or -1, yields Color.white instead of an error.
          default: sc = Color.white; break;
        }
        return sc;
      }
      else {
        undefined(object,context);
        return null;
      }
    }
    else {
      // All three components must be Numbers, or the call goes to undefined.
      if ((object[0] instanceof java.lang.Number) && (object[1] instanceof java.lang.Number) && (object[2] instanceof java.lang.Number)) {
        int r = ((Number)object[0]).intValue();
        int g = ((Number)object[1]).intValue();
        int b = ((Number)object[2]).intValue();
        // new Color throws IllegalArgumentException for a component outside 0..255, such as 256.
        // Nothing here catches it.
        Color c = new Color(r, g, b);
        return c;
      }
      else {
        undefined(object,context);
        return null;
      }
    }
	}

	public createColor() {
		// Two accepted counts, 1 and 3, match the two usage forms in the description.
		super("createColor", new int[]{1, 3}, "createColor(int red, int green, int blue) || createColor(int colorValue)");
	}
}
