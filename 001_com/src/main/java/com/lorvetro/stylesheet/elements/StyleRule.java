package com.lorvetro.stylesheet.elements;

import java.io.Serializable;

import org.w3c.css.sac.SelectorList;

/**
 * The <code>Rule</code> for <code>StyleSheet</code> object
 * <p>
 * A style rule like the one shown below is declared with the selector or group
 * of selectors on the left, and the declaration block of one or more
 * semicolon-delimited property-value pairs on the right:
 * </p>
 * <p>
 * <pre>
 * .myClass {
 * 	background-color: white;
 * 	color: black;
 * }
 * </pre>
 * 
 * </p>
 */
public class StyleRule implements Rule, Serializable {

	private SelectorList selectors = null;
	private StyleDeclaration declarationBlock = null;

	/**
	 * Creates a new <code>StyleRule</code> object
	 */
	public StyleRule() {
	}

	/**
	 * Creates a new <code>StyleRule</code> object with the given
	 * <code>SelectorList</code> and {@link StyleDeclaration}
	 */
	public StyleRule(SelectorList selectors, StyleDeclaration declarations) {
		this.selectors = selectors;
		declarationBlock = declarations;
	}

	/**
	 * Returns the <code>Declaration</code> block contained in the rule
	 */
	public Declaration getDeclarations() {
		return declarationBlock;
	}

	/**
	 * Sets the declaration block of the rule
	 * 
	 * @param newDeclarations
	 *            the new {@link StyleDeclaration}
	 */
	public void setDeclarationBlock(StyleDeclaration newDeclarations) {
		declarationBlock = newDeclarations;
	}

	/**
	 * Returns the <code>SelectorList</code> contained in the rule
	 */
	public SelectorList getSelectors() {
		return selectors;
	}

	/**
	 * Sets the selectors of the rule
	 * 
	 * @param newSelectors
	 *            the new {@link SelectorList}
	 */
	public void setSelectors(SelectorList newSelectors) {
		selectors = newSelectors;
	}

	/**
	 * Returns the integer representing the <code>StyleRule</code>
	 */
	public short getType() {
		// Type code returned to callers of the Rule interface; StyleValue also returns 1 for a
		// different interface.
		return 1;
	}

	/**
	 * String representation of the <code>StyleRule</code> object
	 */
	public String toString() {
		// Throws NullPointerException if selectors or declarations were never set, as with the
		// no-argument constructor.
		StringBuffer buffer = new StringBuffer();

		SelectorList sl = getSelectors();
		Declaration dl = getDeclarations();

		// Output is the selector text, an opening brace, a blank line, the declarations and a
		// closing brace, for example ".a{\r\n\r\n\tcolor: black\r\n}".
		buffer.append(new StringBuilder(sl.toString()).append("{\r\n")
				.toString());
		buffer.append("\r\n");
		buffer.append(new StringBuilder(dl.toString()).append("\r\n}")
				.toString());

		return buffer.toString();
	}
}
