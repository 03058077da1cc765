/*
 * Provides an hour-entry field that holds an integer hour in either a 12-hour range of 1 to 12 or
 * a 24-hour range of 0 to 23. The chosen format is stored in a field and mirrored as the valid
 * range of the field's numeric document. Both start in 12-hour form. The step methods wrap around
 * within the current range, using the superclass's getValue and setValue to move the number in and
 * out of the text.
 */
package com.lorvetro.shopflow.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class HourTextField extends TimeIntegerTextField {
	private int hourFormat = HourFormat.HOUR_FORMAT_12;

	/**
	 * The hour becomes the initial text, and setup then limits the document to 1 to 12 to match
	 * the default 12-hour format.
	 */
	public HourTextField(int hours) {
		super(""+hours);
		setup();
	}

	public HourTextField() {
		this(12);
	}

	public void setValidRange(long min, long max) {
		((NumericPlainDocument) getDocument()).setValidRange(min, max);
	}

	public void setHourFormat(int hourFormat) {
		// A value already in the field is brought into the 1-12 range before that range is set.
		HourFormat.checkValid(hourFormat);

		if(hourFormat==HourFormat.HOUR_FORMAT_12) {
			int val = getValue();
			if(val==0)
				setValue(12);
			else if(val>12)
				setValue(val - 12);
			setValidRange(1, 12);
		}
		else
			setValidRange(0, 23);

		this.hourFormat = hourFormat;
	}

	private void setup() {
		setValidRange(1, 12);
	}

	protected int getNextValue(int val) {
		int nextVal;

		if(hourFormat==HourFormat.HOUR_FORMAT_12) {
			// For example, 12 steps to 1 here and 23 steps to 0 in 24-hour form; any other value
			// goes up by one.
			nextVal = (val==12) ? 1 : val + 1;
		}
		else {
			nextVal = (val==23) ? 0 : val + 1;
		}

		return nextVal;
	}

	protected int getPreviousValue(int val) {
		int previousVal;

		if(hourFormat==HourFormat.HOUR_FORMAT_12) {
			// Wraps the other way: 1 steps back to 12, and in 24-hour form 0 steps back to 23.
			previousVal = (val==1) ? 12 : val - 1;
		}
		else {
			previousVal = (val==0) ? 23 : val - 1;
		}

		return previousVal;
	}

	protected void setNextValue() {
		setValue(getNextValue(getValue()));
	}

	protected void setPreviousValue() {
		setValue(getPreviousValue(getValue()));
	}

	/**
	* Only called for debug purposes.
	*/
	public static void main(String[] args) {
		// Debug window: on Enter the text is read as a Long, falling back to a Double if that
		// parse fails.
		JFrame           f = new JFrame("Numeric Text Field Example");
		final HourTextField  tf = new HourTextField(9);
		tf.setValue(9);
		JLabel           lbl = new JLabel("Type a number: ");

		f.getContentPane().add(tf,"East");
		f.getContentPane().add(lbl,"West");
		tf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					tf.normalize();
					Long l = tf.getLongValue();
					System.out.println("Value is (Long)" + l);
				}
				catch(ParseException e1) {
					try {
						Double d = tf.getDoubleValue();
						System.out.println("Value is (Double)" + d);
					}
					catch(ParseException e2) {
						System.out.println(e2);
					}
				}
			}
		});
		f.pack();
		f.setVisible(true);
	}
}
