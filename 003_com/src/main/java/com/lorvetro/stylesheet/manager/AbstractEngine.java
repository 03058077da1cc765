/*
 * Shared Swing helpers for engines that turn style values into fonts and borders. The font helpers
 * accept either a single StyleValue or a StyleValueList of alternatives, test each name against
 * the locally installed font families, and build a Font from the first one found. Size and style
 * can then be applied on top of that font. setBorderColor recolours a component's line border.
 */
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

public abstract class AbstractEngine implements Engine {

	/**
	 * fontName is used as a regular expression that must match a whole installed family name, so
	 * dots or brackets in it act as pattern syntax.
	 */
	private boolean isFontAvailable(String fontName) {
		String[] availFonts = GraphicsEnvironment.
			getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < availFonts.length; i++) {
			if (availFonts[i].matches(fontName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first installed family of the list (read through getNext until null) or of the
	 * single value, or null when none is installed.
	 */
	protected Font getFontFromValue(Value propValue) {
		if (propValue instanceof StyleValueList) {
			StyleValueList valueList = (StyleValueList) propValue;
			StyleValue value = (StyleValue) valueList.getNext();
			while (value != null) {
				if (isFontAvailable(value.getStringValue()))
					return Font.decode(value.getStringValue());
				value = (StyleValue) valueList.getNext();
			}
		} else {
			StyleValue value = (StyleValue) propValue;
			if (isFontAvailable(value.getStringValue()))
				return Font.decode(value.getStringValue());
		}

		return null;
	}
	
	/**
	 * The new font takes its size and style from oldFont. A list with no installed family yields
	 * null, while a single unknown family throws IllegalArgumentException.
	 */
	protected Font deriveFontFromFontFamily(Font oldFont, Value propValue) {
		
		if (propValue instanceof StyleValueList) {
			StyleValueList valueList = (StyleValueList) propValue;
			StyleValue value = (StyleValue) valueList.getNext();
			while (value != null) {
				if (isFontAvailable(value.getStringValue())) {
					Font font = Font.decode(value.getStringValue());
					font = font.deriveFont(oldFont.getSize2D());
					// getStyle returns an int, so this calls the style overload of deriveFont
					// rather than the float size overload.
					font = font.deriveFont(oldFont.getStyle());
					return font;
				}
				value = (StyleValue) valueList.getNext();
			}
			return null;
		}
		StyleValue value = (StyleValue) propValue;
		if(isFontAvailable(value.getStringValue())){
			Font font = Font.decode(value.getStringValue());
			font = font.deriveFont(oldFont.getSize2D());
			font = font.deriveFont(oldFont.getStyle());
			return font;
		}

		throw new IllegalArgumentException("The current client has no such a font named "
			+ value.getStringValue());
	}

	/**
	 * A value with a string is read as a style keyword, and an unknown keyword returns null.
	 * Otherwise the value is a size: "150%" on a 12-point font gives 12 * 150 / 100 = 18 points.
	 */
	protected Font deriveFontFromValue(Font font, Value propValue) {
		Font newFont = null;
		StyleValue value = (StyleValue) propValue;
		if (value.getStringValue() != null) {
			if (value.getStringValue().equalsIgnoreCase("plain"))
				newFont = font.deriveFont(Font.PLAIN);
			else if (value.getStringValue().equalsIgnoreCase("italic"))
				newFont = font.deriveFont(Font.ITALIC);
			else if (value.getStringValue().equalsIgnoreCase("bold"))
				newFont = font.deriveFont(Font.BOLD);
			else if (value.getStringValue().equalsIgnoreCase("bold-italic"))
				newFont = font.deriveFont(Font.BOLD + Font.ITALIC);
		} else {//font-size
			float fontSize = 0f;
			if(value.toString().endsWith("%")) //value of percentage [0..100]
				fontSize = (font.getSize() * value.getFloatValue()) / 100.0f;
			else
				fontSize = value.getFloatValue();
			newFont = font.deriveFont(fontSize);
		}
		return newFont;
	}

	/**
	 * Only a null border, a LineBorder, or a CompoundBorder whose outside part is a LineBorder is
	 * replaced, each by a plain line border in the new colour. Any other border is left as it is.
	 */
	protected void setBorderColor(JComponent component, ColorValue value) {
		Border b = component.getBorder();
		if (b instanceof CompoundBorder) {
			CompoundBorder compoundBorder = (CompoundBorder) b;
			if (compoundBorder.getOutsideBorder() instanceof LineBorder) {
				component.setBorder(BorderFactory.createLineBorder(value.getColor()));
			}
		} else if (b instanceof LineBorder || b == null) {
			component.setBorder(BorderFactory.createLineBorder(value.getColor()));
		}
	}
	
	private void initLoggingProperties() {
	}	

}
