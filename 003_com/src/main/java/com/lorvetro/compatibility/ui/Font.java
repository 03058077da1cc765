/*
 * Builds a font from the base font's attribute map, with the weight always replaced and the other
 * three styles only added.
 */
package com.lorvetro.compatibility.ui;

import java.awt.font.TextAttribute;
import java.util.Map;

/*
 * Builds a java.awt.Font from a base font plus weight, italic, underline
 * and strike-out settings.
 */

public class Font extends java.awt.Font {


	public Font(java.awt.Font font, int weight, boolean italic, boolean underline, boolean strikeOut) {

		super(getMap(font, weight, italic, underline, strikeOut));

	}

	@SuppressWarnings("unchecked")
	private static Map getMap(java.awt.Font font, int weight, boolean italic, boolean underline, boolean strikeOut) {
		// Every other attribute of the base font, such as family and size, is carried over
		// unchanged.
		Map m = font.getAttributes();
		m.remove(TextAttribute.WEIGHT);
		// The weight is always replaced. Example: weight 700 maps to WEIGHT_BOLD through
		// FontWeight.convert.
		m.put(TextAttribute.WEIGHT, FontWeight.convert(weight)); //FONT WEIGHT

		// A false flag leaves the base font's own setting in place. So italic false on an oblique
		// base font stays oblique, and the same holds for underline and strike-out.
		if (italic) {
			m.remove(TextAttribute.POSTURE);
			m.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE); //SLANT
	   	}
		
		if (underline) {
			m.remove(TextAttribute.UNDERLINE);
			m.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON); //UNDERLINE
	   	}
	
		if (strikeOut) {
			m.remove(TextAttribute.STRIKETHROUGH);
			m.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON); //STRIKE THROUGH
	   	}

		return m;
	}
}
