package com.lorvetro.stylesheet.elements;

import org.w3c.css.sac.SelectorList;

/**
 * Type codes returned by getType; STYLE_RULE is the only one returned by StyleRule.
 */
public interface Rule
{
	public static final short UNKNOWN_RULE = 0;
	public static final short STYLE_RULE = 1;

	/**
	 * Returns the Declarations contained in this rule.
	 */
	public Declaration getDeclarations();

	/**
	 * Returns the SelectorList that describes the selectors in this rule.
	 */ 
	public SelectorList getSelectors();

	/**
	 * Represent the rule in String form.
	 */
	public String toString();

	/**
	 * Returns the type of this style rule. (STYLE_RULE = 1) 
	 */
	public short getType();


}
