/*
 * A Value holding an ordered, index-addressed sequence of other values.
 */
package com.lorvetro.stylesheet.elements;

public interface ValueList extends Value
{
	public int getLength();
	public Value item(int pos);
	public String toString();
	public void append(Value v);
}
