/*
 * Exposes a color value as separate red, green and blue integer components.
 */
package com.lorvetro.stylesheet.elements;

public interface RGBValue extends Value
{
	public int getRed();

	public int getGreen();	

	public int getBlue();

}
