/*
 * Adapts a Swing JProgressBar to the CControl model. The generic hooks for focus, colors, font,
 * visibility and tool tip forward to the wrapped bar. Each public property setter reads the old
 * value, updates the bar and fires a property change carrying the old and new values. Between
 * start_ and stop_ the control listens to the bar's change events and turns each one into an
 * evaluation of the script stored under the "change" key. Border styles move between integer codes
 * 0–3 and Swing borders in both directions, and the text hooks do nothing because the bar's label
 * is set through setString.
 */
package com.lorvetro.compatibility.ui;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wrapper for javax.swing.JProgressBar.
 *
 */
public class ProgressBar extends CControl implements ChangeListener {

	public static final String CHANGE = "change";
	
	/**
	 * getEvents returns this array; its first entry is also the key used by setChangeScript and
	 * stateChanged.
	 */
	private static final String[] events = new String[] { CHANGE, "formPropertyChanged", "globalPropertyChanged" };
	
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	
	/**
	 * The enabled flag is kept apart from the bar's own state, so getEnabled_ reports the
	 * requested value even while a disabled parent keeps the bar switched off.
	 */
	private boolean enabled = true;

	private JProgressBar jpbar;
	/**
	 * This flag stops repeated start_ calls from registering the change listener more than once,
	 * and stop_ clears it.
	 */
	private boolean started = false;
	
	public ProgressBar() {
		super();
		jpbar = new JProgressBar();
		Dimension d = new Dimension(150, 25);
		// The default preferred size is 150 by 25 pixels.
		setPreferredSize(d);
	}

	public void dispose() {
		super.dispose();  
		// The superclass cleanup runs first. If the bar was indeterminate, setIndeterminate also
		// fires an "indeterminate" property change.
		setIndeterminate(false); // stop timer
	}  

	/**
	 * disable and enable change only the Swing bar and leave the enabled flag untouched, so
	 * getEnabled_ still returns the last value given to setEnabled_.
	 */
	protected void disable() {
		jpbar.setEnabled(false);
	}
	
	protected void enable() {
		jpbar.setEnabled(true);
	}
	
	protected boolean focus_() {
		jpbar.requestFocus();
		// Reports focus right after the request; Swing may grant focus later, so this can be false
		// even though the request succeeds.
		return jpbar.hasFocus();
	}
	
	public String getBaseName() {
		return "progressbar";
	}
	
	public final int getBorderStyle() {
	    // Maps the Swing border to the style codes: 0 none, 1 line, 2 lowered bevel, 3 raised bevel
	    Border b = jpbar.getBorder();
	    // The default 0 also covers a null border, any other border class, and a bevel whose type
	    // is neither lowered nor raised.
	    int type = 0;
	    
	    if (b instanceof EmptyBorder) {
	        type = 0;
	    } else if (b instanceof LineBorder) {
	        type = 1;
	    } else if (b instanceof BevelBorder) {
	        BevelBorder bb = (BevelBorder) b;
	        
	        if (bb.getBevelType() == BevelBorder.LOWERED) {
	            type = 2;
	        } else if (bb.getBevelType() == BevelBorder.RAISED) {
	            type = 3;
	        }
	    }
	    
		return type;
	}

	public String getChangeScript() {
		return retrieve(CHANGE);
	}
	
	protected boolean getEnabled_() {
		return enabled;
	}

	public String[] getEvents() {
		return events;
	}
	
	protected boolean getFocused_() {
		return jpbar.hasFocus();
	}
	
	public int getMaximum() {
		return jpbar.getMaximum();
	}
	
	public int getMinimum() {
		return jpbar.getMinimum();
	}
	
	public Object getNativeComponent() {
		return jpbar;
	}
	
	public int getOrientation() {
		return jpbar.getOrientation();
	}
	
	public double getPercentComplete() {
		return jpbar.getPercentComplete();
	}
	
	public String getString() {
		return jpbar.getString();
	}

	protected String getText_() {
		return null;
	}
	
	public int getValue() {
		return jpbar.getValue();
	}
	
	public boolean isBorderPainted() {
		return jpbar.isBorderPainted();
	}
	
	public boolean isIndeterminate() {
		return jpbar.isIndeterminate();
	}
	
	public boolean isStringPainted() {
		return jpbar.isStringPainted();
	}

	protected void repaint_() {
		jpbar.repaint();
	}
	
	protected void select_() {
		jpbar.requestFocus();
	}
	
	protected void setBackColor_(java.awt.Color value) {
		jpbar.setBackground(value);
	}
	
	public void setBorderPainted(boolean b) {
		// The event carries the requested value as its new value, without reading it back from the
		// bar.
		boolean old = isBorderPainted();
		jpbar.setBorderPainted(b);
		firePropertyChange("borderPainted", old, b);
	}

	public final void setBorderStyle(int value) {
        BorderStyle.checkValid(value);
        // The old code is read before the border is replaced. Switching a line border to a lowered
        // bevel therefore fires "borderStyle" going from 1 to 2.
        int old = getBorderStyle();
        
        switch(value) {
        case 0:
            jpbar.setBorder(BorderFactory.createEmptyBorder());
            break;
        case 1:
            jpbar.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
            break;
        case 2:
            jpbar.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            break;
        case 3:
            jpbar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            break;
        }

		firePropertyChange("borderStyle", old, value);
	}

	public void setChangeScript(String value) {
		put(CHANGE, value);
	}

	protected void setEnabled_(boolean value) {
		enabled = value;
		// The bar is switched on only if the parent is enabled too; otherwise it is forced off
		// while the flag keeps the requested value.
		if (isParentEnabled())
			jpbar.setEnabled(value);
		else
			jpbar.setEnabled(false);
	}
	
	protected void setFont_(java.awt.Font value) {
		jpbar.setFont(value);
	}
	
	protected void setForeColor_(java.awt.Color value) {
		jpbar.setForeground(value);
	}
	
	public void setIndeterminate(boolean newValue) {
		boolean old = isIndeterminate();
		jpbar.setIndeterminate(newValue);		
		firePropertyChange("indeterminate", old, newValue);
	}
	
	public void setMaximum(int n) {
		int old = getMaximum();
		jpbar.setMaximum(n);
		// The new value in the event is read back from the bar, not taken from the argument.
		firePropertyChange("maximum", old, getMaximum());
	}
	
	public void setMinimum(int n) {
		int old = getMinimum();
		jpbar.setMinimum(n);
		firePropertyChange("minimum", old, getMinimum());
	}
	
	public void setOrientation(int newOrientation) {
		int old = getOrientation();
		jpbar.setOrientation(newOrientation);
		// HORIZONTAL and VERTICAL (0 and 1) match Swing's orientation codes and can be passed
		// straight through. JProgressBar rejects any other value with an IllegalArgumentException
		// before the event fires.
		firePropertyChange("orientation", old, newOrientation);
	}

	public void setString(String s) {
		String old = getString();
		jpbar.setString(s);
		firePropertyChange("string", old, s);
	}

	public void setStringPainted(boolean b) {
		boolean old = isStringPainted();
		jpbar.setStringPainted(b);
		firePropertyChange("stringPainted", old, b);
	}

	protected void setText_(String value) {
	}

	protected void setToolTipText_(String text) {
		jpbar.setToolTipText(text);
	}
	
	public void setValue(int n) {
		int old = getValue();
		jpbar.setValue(n);
		// The value is read back because the bar clamps it to its range. With minimum 0 and
		// maximum 100, setValue(150) stores 100, and the event reports 100 as the new value.
		firePropertyChange("value", old, getValue());
	}

	protected void setVisible_(boolean value) {
		jpbar.setVisible(value);
	}
	
	protected void start_(boolean lean) {
		if (started)
			return;
		
		started = true;
		
		setWeb(lean);
		
		// The listener is attached only here, so change scripts run only between start_ and stop_.
		jpbar.addChangeListener(this);
	}

	public void stateChanged(ChangeEvent e) {
		// Every change to the bar's model, including one made by setValue, runs the change script
		// with no arguments.
		fireEvaluateScript(CHANGE, null);
	}

	protected void stop_() {
		// Clearing the flag lets a later start_ attach the listener again.
		started = false;
		jpbar.removeChangeListener(this);
	}
	
}
