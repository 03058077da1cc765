package com.lorvetro.stylesheet.elements;

/**
 * A value made of one lexical unit (a number, a dimension, an identifier, a string or a URI), as
 * opposed to a ValueList; its getType is CSS_SINGLE_VALUE.
 */
public interface SingleValue extends Value
{
}
