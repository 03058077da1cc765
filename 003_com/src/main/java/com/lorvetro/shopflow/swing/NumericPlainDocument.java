package com.lorvetro.shopflow.swing;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document for whole numbers in a valid range: an edit that would leave anything but digits
 * (and a leading minus sign when the range has negative numbers) or a number above the maximum or
 * below the minimum of the range's sign is refused with a beep. Numbers still being typed may be
 * smaller than the minimum; TimeIntegerTextField.normalize brings them into the range.
 */
public class NumericPlainDocument extends PlainDocument {

	private long min = Long.MIN_VALUE;
	private long max = Long.MAX_VALUE;

	public void setValidRange(long min, long max) {
		this.min = min;
		this.max = max;
	}

	public long getMinimum() {
		return min;
	}

	public long getMaximum() {
		return max;
	}

	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		if (text == null || text.length() == 0)
			return;
		String result = getText(0, offset) + text + getText(offset, getLength() - offset);
		if (!isAcceptable(result)) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offset, text, attributes);
	}

	public void remove(int offset, int length) throws BadLocationException {
		String result = getText(0, offset) + getText(offset + length, getLength() - offset - length);
		if (!isAcceptable(result)) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.remove(offset, length);
	}

	private boolean isAcceptable(String text) {
		if (text.length() == 0 || (text.equals("-") && min < 0))
			return true;
		int start = text.startsWith("-") && min < 0 ? 1 : 0;
		for (int i = start; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i)))
				return false;
		}
		try {
			long value = Long.parseLong(text);
			return value >= 0 ? value <= max : value >= min;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
