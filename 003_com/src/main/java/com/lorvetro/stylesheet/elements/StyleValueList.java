/*
 * Walks a chain of SAC lexical units from the given one to its end, rebuilding the CSS text as it
 * goes. Each RGB color becomes a ColorValue and each other unit becomes a StyleValue. Commas and
 * slashes appear only in the text and are not list items, so item indices skip them.
 */
package com.lorvetro.stylesheet.elements;

import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.css.sac.LexicalUnit;

public class StyleValueList implements ValueList, Serializable
{
	private ArrayList values = null;
	private LexicalUnit unit = null;
	private StringBuffer toString = null;
	/**
	 * Position of the next getNext result; it wraps to 0 after the last value.
	 */
	int nextCounter = 0;

	public StyleValueList(LexicalUnit unit)
	{
		this.unit = unit;
		this.values = new ArrayList();
		this.toString = new StringBuffer();		

		while(unit != null)
		{
			switch(unit.getLexicalUnitType())
			{
				// Represent ',' as they belong to css statement
				// may cause troubles if parser sends , separated lists
				// for a non-list item
				case LexicalUnit.SAC_OPERATOR_COMMA:
					this.toString.append(",");
					break;				
				// like "100px/80%"
				case LexicalUnit.SAC_OPERATOR_SLASH:
					this.toString.append("/");
					break;
				// RGB colors get special handling
				case LexicalUnit.SAC_RGBCOLOR:
					ColorValue colorValue = new ColorValue(unit);
					this.values.add(colorValue);
					this.toString.append(colorValue);
					break;
				default:
					StyleValue value = new StyleValue(unit);
					this.values.add(value);
					this.toString.append(value);
					break;
			}//end case
			// For an RGB color this moves past the whole function, because its arguments are held
			// as parameters, not as following units.
			unit = unit.getNextLexicalUnit();            
		}//end loop
	}
	
	public short getType()
	{
		return Value.CSS_VALUE_LIST;
	}

	public int getLength()
	{
		return this.values.size();
	}
	
	public Value item(int pos)
	{
		return (Value) this.values.get(pos);
	}
	
	/**
	 * Appended values are not added to the text built by the constructor, so toString leaves them
	 * out.
	 */
	public void append(Value v)
	{
		this.values.add(v);
	}

	/**
	 * Cycles through the values: with three values, calls return items 0, 1 and 2, then 0 again.
	 * On an empty list the call throws IndexOutOfBoundsException.
	 */
	public Value getNext()
	{
		if (this.nextCounter == this.values.size())
			this.nextCounter = 0;
		return (Value) this.values.get(this.nextCounter++);
	}

	public String toString()
	{
		return this.toString.toString();
	}

}
