package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Color;
import java.awt.SystemColor;

import pnuts.lang.Context;

/**
 * Wrapper for WinForm's createColor function.
 * A single color value selects a system color; unknown values give white.
 *  
 * <code>createColor(int red, int green, int blue)</code> or
 * <code>createColor(int colorValue)</code>
 */
public class createColor extends PnutsFunctionEx {
	/**
	 * Class constructor.
	 */
	public createColor() {
		// One argument selects a system color; three give RGB. Two arguments are rejected.
		super("createColor", new int[] { 1, 3}, "createColor(int red, int green, int blue) || createColor(int colorValue)");
	}

	/**
	 * Creates a color object if you specify just the color value.
	 * You can also specify the red, green, and blue values.
	 * 
	 * @param args
	 *         For one parameter: color value,
	 *         for three parameters: red value, green value, blue value 
	 * @param context
	 *         Pnuts Context
	 */
	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		if (args.length == 1) {
			if (!(args[0] instanceof Number)) {
				undefined(args, context);
				return null;
			}
			
			int value = ((Number)args[0]).intValue();
			Color sc = null;
			
			// Index 0 to 25 maps to a fixed SystemColor; for example 7 gives SystemColor.window.
			// Reordering the cases changes what existing scripts get.
			switch (value) {
			case 0: sc = SystemColor.desktop;
			break;
			case 1: sc = SystemColor.activeCaption;
			break;
			case 2: sc = SystemColor.activeCaptionText;
			break;
			case 3: sc = SystemColor.activeCaptionBorder;
			break;
			case 4: sc = SystemColor.inactiveCaption;
			break;
			case 5: sc = SystemColor.inactiveCaptionText;
			break;
			case 6: sc = SystemColor.inactiveCaptionBorder;
			break;
			case 7: sc = SystemColor.window;
			break;
			case 8: sc = SystemColor.windowBorder;
			break;
			case 9: sc = SystemColor.windowText;
			break;
			case 10: sc = SystemColor.menu;
			break;
			case 11: sc = SystemColor.menuText;
			break;
			case 12: sc = SystemColor.text;
			break;
			case 13: sc = SystemColor.textText;
			break;
			case 14: sc = SystemColor.textHighlight;
			break;
			case 15: sc = SystemColor.textHighlightText;
			break;
			case 16: sc = SystemColor.textInactiveText;
			break;
			case 17: sc = SystemColor.control;
			break;
			case 18: sc = SystemColor.controlText;
			break;
			case 19: sc = SystemColor.controlHighlight;
			break;
			case 20: sc = SystemColor.controlLtHighlight;
			break;
			case 21: sc = SystemColor.controlShadow;
			break;
			case 22: sc = SystemColor.controlDkShadow;
			break;
			case 23: sc = SystemColor.scrollbar;
			break;
			case 24: sc = SystemColor.info;
			break;
			case 25: sc = SystemColor.infoText;
			break;
			
			// Any value outside 0 to 25, including negatives, yields white rather than an error.
			default: sc = Color.white;
			break;
			}

			return sc;
		}

		if ((!(args[0] instanceof Number)) || (!(args[1] instanceof Number)) || (!(args[2] instanceof Number))) {
			undefined(args, context);
			return null;
		}
		
		// Values are truncated with intValue; the Color constructor throws
		// IllegalArgumentException when a component is outside 0 to 255.
		int r = ((Number)args[0]).intValue();
		int g = ((Number)args[1]).intValue();
		int b = ((Number)args[2]).intValue();
		
		return new Color(r, g, b);
	}

}
