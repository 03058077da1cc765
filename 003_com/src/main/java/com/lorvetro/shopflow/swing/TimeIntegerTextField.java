package com.lorvetro.shopflow.swing;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * A text field for one part of a time (hours, minutes...): it takes only whole numbers in the
 * range of its NumericPlainDocument, steps the value with the up and down arrow keys, and brings
 * the value into the range when it loses the focus. Subclasses choose how the value wraps round.
 */
public class TimeIntegerTextField extends JTextField {

	public TimeIntegerTextField(String text) {
		super(new NumericPlainDocument(), text, 2);
		setHorizontalAlignment(RIGHT);
		getInputMap().put(KeyStroke.getKeyStroke("UP"), "next-value");
		getInputMap().put(KeyStroke.getKeyStroke("DOWN"), "previous-value");
		getActionMap().put("next-value", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setNextValue();
			}
		});
		getActionMap().put("previous-value", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setPreviousValue();
			}
		});
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				normalize();
			}
		});
	}

	private NumericPlainDocument numericDocument() {
		return (NumericPlainDocument) getDocument();
	}

	/** The value shown, or the minimum of the range when the field is empty or unfinished. */
	public int getValue() {
		try {
			return Integer.parseInt(getText().trim());
		} catch (NumberFormatException e) {
			return (int) numericDocument().getMinimum();
		}
	}

	public void setValue(int value) {
		setText(Integer.toString(value));
	}

	/** The next value up; past the maximum it wraps to the minimum. */
	protected int getNextValue(int value) {
		return value >= numericDocument().getMaximum() ? (int) numericDocument().getMinimum() : value + 1;
	}

	/** The next value down; below the minimum it wraps to the maximum. */
	protected int getPreviousValue(int value) {
		return value <= numericDocument().getMinimum() ? (int) numericDocument().getMaximum() : value - 1;
	}

	protected void setNextValue() {
		setValue(getNextValue(getValue()));
	}

	protected void setPreviousValue() {
		setValue(getPreviousValue(getValue()));
	}

	/** Replaces a value outside the range (or no value) by the nearest end of the range. */
	public void normalize() {
		long value = getValue();
		long min = numericDocument().getMinimum();
		long max = numericDocument().getMaximum();
		setValue((int) Math.max(min, Math.min(max, value)));
	}

	public Long getLongValue() throws ParseException {
		return Long.valueOf(NumberFormat.getIntegerInstance().parse(getText().trim()).longValue());
	}

	public Double getDoubleValue() throws ParseException {
		return Double.valueOf(NumberFormat.getNumberInstance().parse(getText().trim()).doubleValue());
	}
}
