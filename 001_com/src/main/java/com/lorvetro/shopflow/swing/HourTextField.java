/*
 * Integer text field for an hour of the day, with two modes chosen by hourFormat: 0 keeps values
 * in 1 to 12, and any other accepted value keeps them in 0 to 23. The NumericPlainDocument behind
 * the field enforces the range, and setHourFormat rewrites the current value before narrowing the
 * range. getNextValue and getPreviousValue compute the wrapping step for the current mode, and
 * setNextValue and setPreviousValue apply it to the field's value.
 */
package com.lorvetro.shopflow.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * A hours text field
 */
public class HourTextField extends TimeIntegerTextField
{
	/**
	 * 0 selects the 12-hour mode, which matches the 1 to 12 range that setup installs.
	 */
	private int hourFormat = 0;
    /**
     * Constructor with an initial hour value
     */
    
    public HourTextField(int initialField)
	{
	    super(String.valueOf(initialField));
		setup();
    }

    /**
     * Default Constructor
     */
    public HourTextField() {
		// Starts at 12, a value valid in the default 1 to 12 range.
		this(12);
    }

    /**
     * Set the valid range of the field
     */
    public void setValidRange(long min, long max) 
	{
		((NumericPlainDocument)getDocument()).setValidRange(min,max);
    }
    /**
     * Set the hour format
     * @param hourFormat <code>int</code>
     * @see com.lorvetro.shopflow.swing.HourFormat
     */
    public void setHourFormat(int hourFormat)
	{
		// The format is passed through HourFormat.checkValid before any value or range changes.
		HourFormat.checkValid(hourFormat);
		// A value already in the field is brought into the 1-12 range before that range is set.
		if (hourFormat == 0)
		{
			// Maps a 24-hour value onto 12-hour: 0 becomes 12 and 15 becomes 3, while 1 to 12 stay
			// as they are.
			int val = getValue();
			if (val == 0)
			{
				setValue(12);
			}
			else if (val > 12)
			{
				setValue(val - 12);
			}
			setValidRange(1,12);
		}
		else
		{
			// The current value is left unchanged, so 12 stays 12 in the 0 to 23 range.
			setValidRange(0,23);
		}
		// Stored last. The step methods read it to choose the wrap points.
		this.hourFormat = hourFormat;
    }
    /**
     * Set up
     */
    private void setup() 
	{
		setValidRange(1,12);
    }
    
    
    protected int getNextValue(int val) {
    	int nextVal = 0;
    	// Wraps at the top of the range: 12 goes to 1 in 12-hour mode and 23 goes to 0 otherwise,
    	// while 11 simply goes to 12.
    	if (hourFormat == 0)
		{
			if (val == 12)
			{
				nextVal = 1;
			}
			else nextVal = val + 1;
		}
		else
		{
			if (val == 23)
			{
				nextVal = 0;
			}
			else nextVal = val + 1;
		}
		return nextVal;
    }
    protected int getPreviousValue(int val) {
    	int previousVal = 0;
    	// Wraps at the bottom of the range: 1 goes to 12 in 12-hour mode and 0 goes to 23
    	// otherwise.
    	if (hourFormat == 0)
		{
			if (val == 1)
			{
				previousVal = 12;
			}
			else previousVal = val - 1;
		}
		else
		{
			if (val == 0)
			{
				previousVal = 23;
			}
			else previousVal = val - 1;
		}
		return previousVal;
    }
    protected void setNextValue() {
    	int val = getValue();
    	setValue(getNextValue(val));
    }
    protected void setPreviousValue() {
    	int val = getValue();
		setValue(getPreviousValue(val));
    }


    /**
     * Main method for testing only.
     *
     */
    public static void main(String[] args) {

		JFrame f = new JFrame("Numeric Text Field Example");
		final HourTextField tf = new HourTextField(9);
		tf.setValue(9);
		JLabel lbl = new JLabel("Type a number: ");
		f.getContentPane().add(tf, BorderLayout.EAST);
		f.getContentPane().add(lbl, BorderLayout.WEST);
		tf.addActionListener(
			new ActionListener() {
		    		public void actionPerformed(ActionEvent evt) {
						Long l;
						Double d;
						// Tries a whole number first and falls back to a decimal when that parse
						// fails.
						try {
			    			tf.normalize();
			    			l = (Long)tf.getLongValue();
							System.out.println("Value is (Long)" + l);
						} catch (ParseException e1) {
			    			try {
			        			d = (Double)tf.getDoubleValue();
									System.out.println("Value is (Double)" + d);
			    			} catch (ParseException e2) {
			        			System.out.println(e2);
			    			}
						}

					}
		    	}
		);
		f.pack();
		f.setVisible(true);
    }
}
