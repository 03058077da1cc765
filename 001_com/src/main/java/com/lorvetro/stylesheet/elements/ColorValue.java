package com.lorvetro.stylesheet.elements;

import com.lorvetro.stylesheet.manager.Validator;

import java.awt.Color;

import org.w3c.css.sac.LexicalUnit;

/**
 * This is the simple wrapper class for CSS <code>RGBColor</code> values. It
 * implements the <code>RGBValue</code> interface.
 */
public class ColorValue implements RGBValue {

	/** The value of the R component */
	private int red;

	/** The value of the G component */
	private int green;

	/** The value of the B component */
	private int blue;

	/**
	 * Used only by toString, which always emits the rgb(r,g,b) form even for a named color.
	 */
	private char separator = ',';

	private Color color = null;

	/**
	 * Creates a new <code>ColorValue</code> object for the supplied
	 * <code>LexicalUnit</code>
	 * 
	 * @param lu
	 *            unit representing a CSS RGBColor value
	 */
	public ColorValue(final LexicalUnit lu) {
		// The parameters alternate value and comma operator, so each step skips two units to reach
		// the next number; for rgb(10,20,30) the chain is 10 , 20 , 30. Percentage components are
		// scaled to 0 to 255.
		LexicalUnit params = lu.getParameters();
		red = component(params);
		params = params.getNextLexicalUnit().getNextLexicalUnit();
		green = component(params);
		params = params.getNextLexicalUnit().getNextLexicalUnit();
		blue = component(params);

		// java.awt.Color rejects any component outside 0 to 255, so components are clipped to that
		// range by component().
		color = new Color(red, green, blue);
	}

	private static int component(final LexicalUnit unit) {
		int value;
		if (unit.getLexicalUnitType() == LexicalUnit.SAC_PERCENTAGE) {
			value = Math.round(unit.getFloatValue() * 255f / 100f);
		} else {
			value = unit.getIntegerValue();
		}
		return Math.max(0, Math.min(255, value));
	}

	/**
	 * Creates a new <code>ColorValue</code> object for a color name; unknown
	 * names yield black.
	 */
	public ColorValue(final String color) {
		// Lookup is case-insensitive; the map is expected to hold lower-case keys mapped to Color
		// objects.
		if (Validator.getColorNames().containsKey(color.toLowerCase())) {
			this.color = (Color) Validator.getColorNames().get(color.toLowerCase());
		} else {
			this.color = new Color(0, 0, 0);
		}

		red = this.color.getRed();
		green = this.color.getGreen();
		blue = this.color.getBlue();
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}

	public short getType() {
		return 27;
	}

	public String toString() {

		return new StringBuilder("rgb(").append(red).append(separator).append(
				green).append(separator).append(blue).append(")").toString();
	}

	public Color getColor() {
		return color;
	}
}
