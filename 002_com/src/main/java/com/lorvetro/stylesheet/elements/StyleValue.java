/*
 * Wraps one SAC lexical unit as a single CSS primitive value. The constructor switches on the unit
 * type, copies its payload into the matching typed field and builds a CSS-like text form once. The
 * value getters then return those cached fields, while the type and dimension queries read the
 * retained unit directly.
 */
package com.lorvetro.stylesheet.elements;

import com.lorvetro.compatibility.function.NotImplementedException;

import java.io.Serializable;

import org.w3c.css.sac.LexicalUnit;
import org.w3c.dom.css.CSSValue;

public class StyleValue implements SingleValue, Serializable {
    private LexicalUnit unit = null;
    private StringBuffer toString = null;
    private String stringValue = null;
    private boolean boolValue = false;
    /**
     * These starting values stay in place whenever the unit type does not set the field, so the
     * getters return -1000.1f or -1000 for such values.
     */
    private float floatValue = -1000.1f;
    private int intValue = -1000;

    public StyleValue(LexicalUnit value) {
        unit = value;
        toString = new StringBuffer();

        // Any unit type not listed below leaves the text form empty and every typed field at its
        // default.
        switch (unit.getLexicalUnitType()) {
        case LexicalUnit.SAC_URI:
            stringValue = value.getStringValue();
            toString.append("url("+value.getStringValue()+")");
            break;
        case LexicalUnit.SAC_IDENT:
            // The pattern must match the whole text and is case-sensitive, so only "true" or
            // "false" set boolValue and leave stringValue null; "bold" or "TRUE" go to
            // stringValue.
            if (value.getStringValue().matches("(true|false)"))
                boolValue = Boolean.valueOf(value.getStringValue());
            else
                stringValue = value.getStringValue();
            toString.append(value.getStringValue());
            break;
        case LexicalUnit.SAC_INTEGER:
            intValue = value.getIntegerValue();
            toString.append(intValue);
            break;
        case LexicalUnit.SAC_REAL:
            floatValue = value.getFloatValue();
            toString.append(floatValue);
            break;
        case LexicalUnit.SAC_STRING_VALUE:
            stringValue = value.getStringValue();
            toString.append("\""+value.getStringValue()+"\"");
            break;
        // Lengths and percentages keep the number and append the unit text; a value of 12 pixels
        // gives "12.0px", because the float is appended.
        case LexicalUnit.SAC_CENTIMETER:
        case LexicalUnit.SAC_EM:
        case LexicalUnit.SAC_EX:
        case LexicalUnit.SAC_INCH:
        case LexicalUnit.SAC_MILLIMETER:
        case LexicalUnit.SAC_PERCENTAGE:
        case LexicalUnit.SAC_PICA:
        case LexicalUnit.SAC_POINT:
        case LexicalUnit.SAC_PIXEL:
            floatValue = value.getFloatValue();
            toString.append(floatValue);
            toString.append(value.getDimensionUnitText());
            break;
        }
    }
    public short getType() {
        return CSSValue.CSS_PRIMITIVE_VALUE;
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
        return unit.getLexicalUnitType();
    }
    public String getDimension() {
        return unit.getDimensionUnitText();
    }
    /**
     * This always throws, whatever unit the value holds.
     */
    public float getPixelDimension() throws NotImplementedException {
        throw new NotImplementedException();
    }
}
