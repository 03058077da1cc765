/*
 * Wraps one SAC lexical unit as a single CSS value, reading it once in the constructor. The unit's
 * type decides which typed field is filled and how the text form is built. Each getter returns its
 * field as filled there. getSingleValueType() and getDimension() read the wrapped unit directly
 * each time they are called.
 */
package com.lorvetro.stylesheet.elements;

import com.lorvetro.compatibility.function.NotImplementedException;

import java.io.Serializable;

import org.w3c.css.sac.LexicalUnit;

/**
 * This is the simple wrapper class for CSS2 Value.
 */
public class StyleValue implements SingleValue, Serializable {
	private LexicalUnit unit = null;
	private StringBuffer toString = null;
	private String stringValue = null;
	private boolean boolValue = false;

	/**
	 * Together with intValue, this starting value is what the getter returns when the unit type
	 * did not set this field; a SAC_INTEGER unit, for example, leaves floatValue at -1000.1f.
	 */
	private float floatValue = -1000.1f;

	private int intValue = -1000;

	/**
	 * Creates a new <code>StyleValue</code> object for the supplied
	 * <code>LexicalUnit</code>
	 * 
	 * @param lu
	 *            the lexical unit to wrap
	 */
	public StyleValue(final LexicalUnit lu) {
		unit = lu;
		toString = new StringBuffer();
		// Unit types without a case here set no typed field and leave the text form empty, so
		// toString() returns "".
		switch (lu.getLexicalUnitType()) {
		// Numbers
		case LexicalUnit.SAC_INTEGER:
			intValue = lu.getIntegerValue();
			toString.append(intValue);
			break;

		case LexicalUnit.SAC_REAL:
			floatValue = lu.getFloatValue();
			toString.append(floatValue);
			break;

		// Values with units
		case LexicalUnit.SAC_EM:
		case LexicalUnit.SAC_EX:
		case LexicalUnit.SAC_PIXEL:
		case LexicalUnit.SAC_CENTIMETER:
		case LexicalUnit.SAC_MILLIMETER:
		case LexicalUnit.SAC_INCH:
		case LexicalUnit.SAC_POINT:
		case LexicalUnit.SAC_PICA:
		case LexicalUnit.SAC_PERCENTAGE:
			// The text is the float followed by the unit's dimension text, so a 12 pixel length
			// appends "12.0" and then that unit text.
			floatValue = lu.getFloatValue();
			toString.append(floatValue);
			toString.append(lu.getDimensionUnitText());
			break;

		case LexicalUnit.SAC_URI:
			stringValue = lu.getStringValue();
			toString.append(new StringBuilder("url(").append(lu
					.getStringValue()).append(")").toString());
			break;

		case LexicalUnit.SAC_IDENT:
			// Check for boolean values
			if (lu.getStringValue().matches("(true|false)")) {
				boolValue = Boolean.valueOf(lu.getStringValue()).booleanValue();
			} else {
				stringValue = lu.getStringValue();
			}
			toString.append(lu.getStringValue());
			break;

		case LexicalUnit.SAC_STRING_VALUE:
			stringValue = lu.getStringValue();
			toString.append(new StringBuilder("\"").append(lu.getStringValue())
					.append("\"").toString());
			break;
		}
	}

	public short getType() {
		return 1;
	}

	public int getIntegerValue() {
		return intValue;
	}

	public float getFloatValue() {
		return floatValue;
	}

	public String getStringValue() {
		return stringValue;
	}

	public boolean getBooleanValue() {
		return boolValue;
	}

	public String toString() {
		return toString.toString();
	}

	public short getSingleValueType() {
		return (short) unit.getLexicalUnitType();
	}

	public String getDimension() {
		return unit.getDimensionUnitText();
	}

	/**
	 * Every call throws, so callers must be ready for NotImplementedException.
	 */
	public float getPixelDimension() throws NotImplementedException {
		throw new NotImplementedException();
	}

}
