package com.lorvetro.stylesheet.elements;

import java.io.Serializable;

import org.w3c.css.sac.SelectorList;

/**
 * A selector list plus its declaration block; the no-argument constructor leaves both null until
 * the setters are called.
 */
public class StyleRule implements Rule, Serializable
{
	private SelectorList selectors = null;
	private StyleDeclaration declarationBlock = null;

	public StyleRule()
	{
	}

	public StyleRule(SelectorList selectors, StyleDeclaration declarationBlock)
	{
		this.selectors = selectors;
		this.declarationBlock = declarationBlock;
	}

	/**
	 * Returns the Declarations contained in this rule.
	 */
	public Declaration getDeclarations()
	{
		return this.declarationBlock;
	}

	public void setDeclarationBlock(StyleDeclaration d)
	{
		this.declarationBlock = d;
	}

	/**
	 * Returns the SelectorList that describes the selectors in this rule.
	 */ 
	public SelectorList getSelectors()
	{
		return this.selectors;
	}

	/**
	 * Sets the the SelectorList that describes the selectors in this rule.
	 */ 
	public void setSelectors(SelectorList s)
	{
		this.selectors = s;
	}

	/**
	 * Returns the type of this style rule. (STYLE_RULE = 1) 
	 */
	public short getType()
	{
		return Rule.STYLE_RULE;
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer();
		SelectorList selectors = this.getSelectors();
		Declaration declarations = this.getDeclarations();

		// Both selectors and declarations must be set, or this throws NullPointerException. The
		// output is "selectors{", a blank line, the tab-indented properties, then "}".
		s.append(selectors.toString() + "{\r\n");
		s.append("\r\n");
		s.append(declarations.toString() + "\r\n}");

		return s.toString();
	}
}
