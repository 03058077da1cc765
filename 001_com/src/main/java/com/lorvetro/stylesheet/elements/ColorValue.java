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
		// read with getIntegerValue as well.
		LexicalUnit params = lu.getParameters();
		red = params.getIntegerValue();
		params = params.getNextLexicalUnit().getNextLexicalUnit();
		green = params.getIntegerValue();
		params = params.getNextLexicalUnit().getNextLexicalUnit();
		blue = params.getIntegerValue();

		// java.awt.Color rejects any component outside 0 to 255 with IllegalArgumentException, so
		// rgb(300,0,0) fails here.
		color = new Color(red, green, blue);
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
