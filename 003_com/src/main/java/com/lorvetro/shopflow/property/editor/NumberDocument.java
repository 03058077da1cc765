package com.lorvetro.shopflow.property.editor;

import java.awt.Toolkit;
import java.text.DecimalFormatSymbols;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field document that takes only the characters of a number: text with any other
 * character is refused as a whole, with a beep. Subclasses narrow the accepted characters by
 * overriding isValid.
 */
public class NumberDocument extends PlainDocument {

	/**
	 * Digits, the minus sign, the exponent mark 'E' and the decimal separator of the default
	 * locale.
	 */
	protected boolean isValid(char c) {
		// The separator is looked up on every call, so a change of default locale applies from the
		// next keystroke, e.g. ',' under a German locale.
		char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();
		// Only an upper-case 'E' is taken; 'e' and '+' are refused. Only single characters are
		// checked, not their order, so "1-E" is accepted.
		return Character.isDigit(c) || c == '-' || c == 'E' || c == decimalSeparator;
	}

	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		// Null text is ignored without a beep.
		if (text == null)
			return;
		// All or nothing: pasting "12a" inserts nothing, not "12".
		for (int i = 0; i < text.length(); i++) {
			if (!isValid(text.charAt(i))) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		super.insertString(offset, text, attributes);
	}
}
