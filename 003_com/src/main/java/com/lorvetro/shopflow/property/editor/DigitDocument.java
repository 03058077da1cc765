/*
 * Number document whose isValid accepts only Unicode digits and the minus sign.
 */
package com.lorvetro.shopflow.property.editor;

public class DigitDocument extends NumberDocument {
	protected boolean isValid(char c) { return Character.isDigit(c) || c == '-'; }
}
