package com.lorvetro.shopflow.swing;

/**
 * A text field that takes only whole numbers from 0 up.
 */
public class PositiveIntegerTextField extends javax.swing.JTextField {

	public PositiveIntegerTextField() {
		super(new NumericPlainDocument(), null, 0);
		((NumericPlainDocument) getDocument()).setValidRange(0, Integer.MAX_VALUE);
	}

	public PositiveIntegerTextField(int value) {
		this();
		setText(Integer.toString(value));
	}
}
