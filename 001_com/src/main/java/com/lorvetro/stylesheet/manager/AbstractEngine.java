package com.lorvetro.stylesheet.manager;

import com.lorvetro.stylesheet.elements.ColorValue;
import com.lorvetro.stylesheet.elements.StyleValue;
import com.lorvetro.stylesheet.elements.StyleValueList;
import com.lorvetro.stylesheet.elements.Value;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * 
 * Main abstract class for rendering engine.
 *
 */
public abstract class AbstractEngine implements Engine {

	/**
	 * Verify if fontName font is available on client.
	 * @param fontName
	 * @return true if font is available otherwise false
	 */
	private boolean isFontAvailable(String fontName) {
		// Every call asks the local graphics environment for the full list of family names, so
		// each font check does a fresh lookup.
		String[] availFonts = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < availFonts.length; i++) {
			// fontName is used as a regular expression, not compared literally, so characters such
			// as '.', '(' or '+' in a family name change what matches.
			if (availFonts[i].matches(fontName))
				return true;
		}
		return false;
	}

	/**
	 * Get first available font from a list of font property value
	 * @param propValue
	 * @return first available font from a list of font property value
	 */
	protected Font getFontFromValue(Value propValue) {
		Font font = null;
		if (propValue instanceof StyleValueList) {
			StyleValueList valueList = (StyleValueList) propValue;

			// The list is read through getNext(), which advances a cursor held by the list itself,
			// so a second pass over the same list starts wherever the first pass stopped.
			StyleValue value = (StyleValue) valueList.getNext();

			// Candidates are tried in declared order and the first installed family wins; if none
			// is installed the method returns null.
			while (value != null) {
				if (isFontAvailable(value.getStringValue())) {
					font = Font.decode(value.getStringValue());
					return font;
				} else
					value = (StyleValue) valueList.getNext();
			}
		} else {
			// A value that is not a list is cast directly to StyleValue, so any other Value type
			// throws ClassCastException.
			StyleValue value = (StyleValue) propValue;
			
			if (isFontAvailable(value.getStringValue())) {
				font = Font.decode(value.getStringValue());
				return font;
			}
		}

		return font;
	}

	/**
	 * Derive a new font with specific font family property value 
	 * @param oldFont
	 * @param propValue
	 * @return derived font
	 */
	protected Font deriveFontFromFontFamily(Font oldFont, Value propValue) {
		Font font = null;

		if (propValue instanceof StyleValueList) {
			StyleValueList valueList = (StyleValueList) propValue;

			StyleValue value = (StyleValue) valueList.getNext();

			while (value != null) {
				if (isFontAvailable(value.getStringValue())) {
					font = Font.decode(value.getStringValue());
					// Size is carried over before style: deriveFont(float) sets the size and
					// deriveFont(int) sets the style, so both properties of oldFont survive.
					font = font.deriveFont(oldFont.getSize2D());
					font = font.deriveFont(oldFont.getStyle());
					// If no family in the list is installed, the loop ends with font still null
					// and null is returned without an exception.
					break;
				}
				else
					value = (StyleValue) valueList.getNext();
			}
		} else {
			StyleValue value = (StyleValue) propValue;
			
			if (isFontAvailable(value.getStringValue())) {
				font = Font.decode(value.getStringValue());
				font = font.deriveFont(oldFont.getSize2D());
				font = font.deriveFont(oldFont.getStyle());
			}
			else {
				// A single family that is not installed throws here, while a list with no
				// installed family returns null.
				String message = "The current client has no such a font named " + value.getStringValue();
				throw new IllegalArgumentException(message);
			}
		}

		return font;
	}

	/**
	 * Derive a new font with specific value (font size and font style)
	 * @param font
	 * @param propValue
	 * @return derived font
	 */
	protected Font deriveFontFromValue(Font font, Value propValue) {
		Font newFont = null;
		StyleValue value = (StyleValue) propValue;
		// A non-null string value is taken as a style keyword and matched without regard to case;
		// any other keyword leaves newFont null.
		if (value.getStringValue() != null) {
			if (value.getStringValue().equalsIgnoreCase("plain"))
				newFont = font.deriveFont(Font.PLAIN);
			else if (value.getStringValue().equalsIgnoreCase("italic"))
				newFont = font.deriveFont(Font.ITALIC);
			else if (value.getStringValue().equalsIgnoreCase("bold"))
				newFont = font.deriveFont(Font.BOLD);
			else if (value.getStringValue().equalsIgnoreCase("bold-italic"))
				newFont = font.deriveFont(Font.ITALIC + Font.BOLD);
		}
		else {
			float fontSize = 0f;
			
			// A trailing '%' scales the current integer size, so 150% on a 12pt font gives 18pt;
			// otherwise the number is used as an absolute size.
			if (value.toString().endsWith("%"))
				fontSize = ((font.getSize()*value.getFloatValue()/100f));
			else
				fontSize = value.getFloatValue();

			newFont = font.deriveFont(fontSize);
		}
		
		return newFont;
	}

	/**
	 * Set a new line border with specific color if the existing
	 * border is a line border, has a line border as outside border,
	 * or is not set.
	 * @param component
	 * @param value
	 */

	protected void setBorderColor(JComponent component, ColorValue value) {
		Border b = component.getBorder();
		// For a compound border, only the outside border decides the case, and the whole compound
		// is then replaced by one plain line border, so its inside border is lost.
		if (b instanceof CompoundBorder) {
			CompoundBorder compoundBorder = (CompoundBorder) b;
			if (compoundBorder.getOutsideBorder() instanceof LineBorder)
				component
						.setBorder(BorderFactory.createLineBorder(value.getColor()));
		} else if ((b instanceof LineBorder) || (b == null))
			component.setBorder(BorderFactory.createLineBorder(value.getColor()));
	}

	private void initLoggingProperties() {
	}
}
