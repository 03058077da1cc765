/*
 * Wraps one SAC lexical unit and copies its number, identifier or string into typed fields. It
 * also builds the value's CSS text once, at construction. Each getter returns its field, and any
 * field the unit's type did not set keeps its default.
 */
package com.lorvetro.stylesheet.elements;

import com.lorvetro.compatibility.pnuts.NotImplementedException;

import java.io.Serializable;

import org.w3c.css.sac.LexicalUnit;

public class StyleValue implements SingleValue, Serializable
{
	private LexicalUnit unit = null;
	private StringBuffer toString = null;
	private String stringValue = null;
	private boolean boolValue = false;
	/**
	 * These are the defaults that getFloatValue and getIntegerValue return when the unit held no
	 * value of that kind.
	 */
	private float floatValue = -1000.1f;
	private int intValue = -1000;

	public StyleValue(LexicalUnit unit)
	{
		this.unit = unit;
		this.toString = new StringBuffer();

		switch(unit.getLexicalUnitType())
		{
			case LexicalUnit.SAC_INTEGER:
				this.intValue = unit.getIntegerValue();
				this.toString.append(this.intValue);
				break;
			case LexicalUnit.SAC_REAL:
				this.floatValue = unit.getFloatValue();
				this.toString.append(this.floatValue);
				break;
			case LexicalUnit.SAC_EM:
			case LexicalUnit.SAC_EX:
			case LexicalUnit.SAC_PIXEL:
			case LexicalUnit.SAC_INCH:
			case LexicalUnit.SAC_CENTIMETER:
			case LexicalUnit.SAC_MILLIMETER:
			case LexicalUnit.SAC_POINT:
			case LexicalUnit.SAC_PICA:
			// Lengths and percentages keep the number and append the unit text. For example, a
			// pixel value of 12 renders as 12.0 followed by that unit text.
			case LexicalUnit.SAC_PERCENTAGE:
				this.floatValue = unit.getFloatValue();
				this.toString.append(this.floatValue);
				this.toString.append(unit.getDimensionUnitText());
				break;
			case LexicalUnit.SAC_URI:
				this.stringValue = unit.getStringValue();
				this.toString.append("url(" + unit.getStringValue() + ")");
				break;
			case LexicalUnit.SAC_IDENT:
				// if this string is bool value
				if (unit.getStringValue().matches("(true|false)"))
					this.boolValue = 
						Boolean.valueOf(unit.getStringValue()).booleanValue();
				else
					this.stringValue = unit.getStringValue();
				this.toString.append(unit.getStringValue());
				break;
			// TODO: Need to make sure strings get quotes ?
			case LexicalUnit.SAC_STRING_VALUE:
				this.stringValue = unit.getStringValue();
				this.toString.append("\"" + unit.getStringValue() + "\"");
				break;
			// Any other unit type leaves the text empty and every field at its default.
			default:
				break;
		}
	}		

	public short getType()
	{
		return SingleValue.CSS_SINGLE_VALUE;
	}

	public int getIntegerValue()
	{
		return this.intValue;
	}

	public float getFloatValue()
	{
		return this.floatValue;
	}

	public String getStringValue()
	{
		return this.stringValue;
	}

	public boolean getBooleanValue()
	{
		return this.boolValue;
	}	

	public String toString()
	{
		return this.toString.toString();
	}

	public short getSingleValueType()
	{
		// Tells callers which typed getter holds a meaningful value for this unit.
		return this.unit.getLexicalUnitType();
	}

	public String getDimension()
	{
		return this.unit.getDimensionUnitText();
	}

	/**
	 * Always throws, so no pixel conversion is available.
	 */
	public float getPixelDimension() throws NotImplementedException
	{
		throw new NotImplementedException(); 
	}
}
