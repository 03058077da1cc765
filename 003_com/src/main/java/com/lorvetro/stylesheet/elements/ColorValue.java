package com.lorvetro.stylesheet.elements;

import com.lorvetro.stylesheet.manager.Validator;

import java.awt.Color;

import org.w3c.css.sac.LexicalUnit;

//TODO: Add support for Alpha value
public class ColorValue implements RGBValue
{
private int red = 0;
private int green = 0;
private int blue = 0;
private char separator = ',';  // TODO: make formatting more specific
private Color color = null;

public ColorValue(LexicalUnit unit)
{
	// The parameters of an rgb() unit form one chain: red, comma operator, green, comma operator,
	// blue; each double step skips the comma to reach the next number.
	unit = unit.getParameters();
	// get the values for red green blue
	// unit will get re-attached at each one
	this.red = component(unit);	
	unit = unit.getNextLexicalUnit().getNextLexicalUnit();
	this.green = component(unit);
	unit = unit.getNextLexicalUnit().getNextLexicalUnit();
	this.blue = component(unit);

	// Color rejects any component outside 0 to 255, so component() clips to that range.
	this.color = new Color(this.red, this.green, this.blue);
}

// A percentage is scaled to 0 to 255.
private static int component(LexicalUnit unit)
{
	int value;
	if (unit.getLexicalUnitType() == LexicalUnit.SAC_PERCENTAGE)
		value = Math.round(unit.getFloatValue() * 255f / 100f);
	else
		value = unit.getIntegerValue();
	return Math.max(0, Math.min(255, value));
}

public ColorValue(String s)
{
	// Lookup is case-insensitive because the key is lowercased; unknown names fall back to black,
	// so red, green and blue are always set.
	if (Validator.getColorNames().containsKey(s.toLowerCase()))
		this.color = (Color) Validator.getColorNames().get(s.toLowerCase());  
	else // should not get called
		this.color = new Color(0,0,0);

	this.red = color.getRed();
	this.green = color.getGreen();
	this.blue = color.getBlue();
}

public int getRed()
{
	return this.red;
}

public int getGreen()
{
	return this.green;
}

public int getBlue()
{
	return this.blue;
}

public short getType()
{
	return org.w3c.css.sac.LexicalUnit.SAC_RGBCOLOR;
}

public String toString()
{
	// Writes the components back as rgb(r,g,b), e.g. rgb(255,0,0), with no spaces.
	StringBuffer s = new StringBuffer();
	s.append("rgb(");
	s.append(this.red);
	s.append(this.separator);
	s.append(this.green);
	s.append(this.separator);
	s.append(this.blue);
	s.append(")");

	return s.toString();
}

public Color getColor()
{
	return this.color;
}

}
