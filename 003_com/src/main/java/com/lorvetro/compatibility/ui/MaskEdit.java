/*
 * Wraps a Swing formatted text field driven by a MaskFormatter and exposes the formatter's options
 * as control properties, each setter firing a property change with old and new values. Option
 * setters first change the live formatter; rebuildMask then copies every setting into a fresh
 * MaskFormatter and installs it on the field, so the displayed value follows the new rules. The
 * constructor attaches the document listener, so textChanged can fire at any time. valueChanged
 * fires only between start_, which seeds lastvalue and registers the property listener, and stop_,
 * which removes it. getText_ returns the separately stored maskValue, not the field's live text.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class MaskEdit extends TextBase implements PropertyChangeListener , DocumentListener
{
    /**
     * These mirror the JFormattedTextField focus-lost policies, so callers can pass them to
     * setFocusLostBehavior; getValue and canMaskMandatory compare against COMMIT.
     */
    public static final int REVERT = JFormattedTextField.REVERT;
    public static final int COMMIT = JFormattedTextField.COMMIT;
    public static final int COMMIT_OR_REVERT = JFormattedTextField.COMMIT_OR_REVERT;
    public static final int PERSIST = JFormattedTextField.PERSIST;
	public final static String VALUE_CHANGED = "valueChanged";
	public final static String TEXT_CHANGED = "textChanged";

	/**
	 * Text seen at the previous document insert, used to decide whether
	 * textChanged fires on each keystroke.
	 */
	private String previousRecord = null;
	
	/**
	 * Event names reported through getEvents; VALUE_CHANGED and TEXT_CHANGED are also the keys
	 * under which the scripts are stored with put and retrieve.
	 */
	private static final String[] events =
		{ "formPropertyChanged", "globalPropertyChanged", VALUE_CHANGED, TEXT_CHANGED };
		
	/**
	 * The requested enabled state is kept here because setEnabled_ can disable the field while the
	 * parent is disabled, yet getEnabled_ must still report what was asked for.
	 */
	private boolean enabled = true;
    private FormattedTextField textField;
	private MaskFormatter mask;
	/**
	 * Formatted string of the value that last fired valueChanged; start_ seeds it, and
	 * propertyChange compares against it.
	 */
	private String lastvalue;
	/**
	 * Guards start_ so that repeated starts do not register the property listener twice.
	 */
	private boolean started = false;
	/**
	 * The round-border size and colour are stored so that choosing style 4 later builds the
	 * RoundBorder with them.
	 */
	private int roundBorderSize = 0;
	private Color roundBorderColor = Color.black;
	private int style;
	/**
	 * Written by setText_ and by setValue with a non-null value, and returned by getText_; typing
	 * in the field does not update it.
	 */
	private String maskValue;
	/**
	 * When false and the focus-lost behaviour is COMMIT, getValue returns the raw text with
	 * placeholders stripped instead of the committed value.
	 */
	private boolean maskMandatory = true;
	
	public MaskEdit()
	{
		// Starts with a MaskFormatter that has no pattern; setMask supplies one later and rebuilds
		// the formatter.
		mask = new MaskFormatter();
        textField = new FormattedTextField();
        textField.setTheFormatter(mask);
        textField.setBorder(UIConstants.singleBorder);
        textField.setHorizontalAlignment(JTextField.LEFT);
        // Default size is 75 by 25, applied through initializeSize.
        Dimension d = new Dimension(75, 25);
        initializeSize(d);
        textField.getDocument().addDocumentListener(this);
	}

	public void commitEdit() throws ParseException
	{
		textField.commitEdit();
	}

	public Object stringToValue(String value) throws ParseException
	{
		return mask.stringToValue(value);
	}
	
	public String valueToString(Object value) throws ParseException
	{
		return mask.valueToString(value);
	}
	
	protected void disable()
	{
		textField.setEnabled(false);
	}
	
	protected void enable()
	{
		textField.setEnabled(true);
	}
	
	protected boolean focus_()
	{
		// In Swing a focus request can complete later, so this may report false right after
		// requesting focus.
		textField.requestFocus();
		return textField.hasFocus();		
	}
	
	public boolean getAllowsInvalid()
	{
		return mask.getAllowsInvalid();
	}

	/**
	 * Maps the actual border back to style codes: 0 for empty or unrecognised, 1 for line, 2 for
	 * lowered bevel, 3 for raised bevel, 4 for round. The codes match those used by
	 * setBorderStyle.
	 */
	public final int getBorderStyle()
	{
		Border b = textField.getBorder();
		int type = 0;
		// For a compound border, only the outside border decides the style.
		if(b instanceof CompoundBorder)
		{
			b = ((CompoundBorder)b).getOutsideBorder();
		}
		if(b instanceof EmptyBorder)
		{
			type = 0;
		}
		else if(b instanceof LineBorder)
		{
			type = 1;
		}
		else if(b instanceof BevelBorder)
		{
			BevelBorder bb = (BevelBorder)b;
			if (bb.getBevelType() == BevelBorder.LOWERED)
			{
				type = 2;
			}
			else if (bb.getBevelType() == BevelBorder.RAISED)
			{
				type = 3;
			}
		}
		else if(b instanceof RoundBorder)
		{
		    type = 4;
		}
		return type;
	}
	
	public String getBaseName()
	{
		return "maskedit";
	}
	
	protected boolean getEnabled_()
	{
		return enabled;
	}
	
	public String[] getEvents()
	{
		return events;
	}
	
	protected boolean getFocused_()
	{
		return textField.hasFocus();
	}
	
	public int getFocusLostBehavior()
	{
		return textField.getFocusLostBehavior();
	}

	public String getInvalidCharacters()
	{
		return mask.getInvalidCharacters();
	}
	
	public String getMask()
	{
		return mask.getMask();
	}
	
	public Object getNativeComponent()
	{
		return textField;
	}
	
	public boolean getOverwriteMode()
	{
		return mask.getOverwriteMode();
	}
	
	public String getPlaceholderCharacter()
	{	
		// A zero placeholder char is reported as a space, so the result always has one character;
		// rebuildMask relies on this through charAt(0).
		if (mask.getPlaceholderCharacter() == 0) {
			return " ";
		}
	
		return String.valueOf(mask.getPlaceholderCharacter());
	}
	
	public final boolean getReadOnly()
	{
		return !textField.isEditable();
	}
	
	/**
	 * Alignment codes are 0 for left, 1 for right and 2 for centre; any other Swing alignment,
	 * such as LEADING, reports 0.
	 */
	public final int getTextAlign()
	{
		int value = 0;
		switch(textField.getHorizontalAlignment())
		{
			case JTextField.LEFT:
				value = 0;
				break;
			case JTextField.CENTER:
				value = 2;
				break;
			case JTextField.RIGHT:
				value = 1;
				break;
		}
		return value;
	}
	
	public boolean getValueContainsLiteralCharacters()
	{
		return mask.getValueContainsLiteralCharacters();
	}
	
	protected String getText_()
	{
		return maskValue;
	}
	
	public String getValidCharacters()
	{
		return mask.getValidCharacters();
	}
	
	public void setValue(Object value)
	{
		textField.setValue(value);
		// A null value leaves maskValue unchanged, so getText_ keeps returning the earlier text.
		if (value != null) {
            maskValue = value.toString();
        }
		
		// The field is resized only for String values, using the text as displayed.
		if (value instanceof String)
		{
			resize(textField, textField.getText());
		}
	}
	
	public Object getValue()
	{
		// Example: mask "(###) ###", placeholder '_', field text "(12_) 4__" gives "(12) 4". Each
		// character equal to the placeholder is dropped, and a zero placeholder compares as a
		// space.
		if(!isMaskMandatory() && getFocusLostBehavior() == COMMIT)
		{
			String inputText = textField.getText();
			String actualText="";
			for (int i = 0; i < inputText.length(); i++)
			{
				char currentText = inputText.charAt(i);
				
				if (!getPlaceholderCharacter().equals(String.valueOf(currentText)))
				{
					actualText=actualText+currentText;
				}
			}
			return actualText;
		}
		// Otherwise this is the field's committed value, which can lag behind what is typed.
		return textField.getValue();
	}
	
	public String getValueChangedScript()
	{
		return retrieve(VALUE_CHANGED);
	}
	
	public boolean isEditValid()
	{
		return textField.isEditValid();		
	}
	
	/**
	 * Fires valueChanged only when the field holds a valid edit and its formatted value differs
	 * from the last one seen. lastvalue is seeded in start_; while it is still null any valid
	 * value counts as a change.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		// The field fires "value" when its committed value changes. Uncommitted or invalid edits
		// are ignored here.
		if (e.getPropertyName().equals("value") && textField.isEditValid())
		{
			try
			{
				// Values are compared as mask-formatted strings, not as objects. A ParseException
				// leaves lastvalue unchanged and fires nothing.
				String current = mask.valueToString(e.getNewValue());
				if (lastvalue == null || !lastvalue.equals(current))
				{
					fireEvaluateScript(VALUE_CHANGED, null);
					lastvalue = current;
				}
			}
			catch (ParseException pe) { }
		}
	}
	
	/**
	 * Snapshots the current formatter's settings, builds a new MaskFormatter from the mask string
	 * and reapplies them. Installing it through a new formatter factory makes the field reinstall
	 * its formatter. If construction or a setter throws, the previous formatter stays installed
	 * and the error is dropped.
	 */
	protected void rebuildMask()
	{
		boolean allowsInvalid = mask.getAllowsInvalid();
		String invalid = mask.getInvalidCharacters();
		String maskStr = getMask();
		boolean overwrite = mask.getOverwriteMode();
		// Read through getPlaceholderCharacter so that a zero char becomes a space.
		char placeholder = getPlaceholderCharacter().charAt(0);
		boolean containsLiteral = mask.getValueContainsLiteralCharacters();
		String valid = mask.getValidCharacters();
		try
		{
			this.mask = new MaskFormatter(maskStr);
			mask.setAllowsInvalid(allowsInvalid);
			mask.setInvalidCharacters(invalid);
			mask.setOverwriteMode(overwrite);
			mask.setPlaceholderCharacter(placeholder);
			mask.setValueContainsLiteralCharacters(containsLiteral);
			mask.setValidCharacters(valid);
			textField.setTheFormatter(mask);
		}
		catch (Exception e)
		{
		}
	}
	
	protected void repaint_()
	{
		textField.repaint();
	}
	
	/**
	 * Puts back the earlier pattern after setMask fails; a ParseException here is ignored.
	 */
	private void restoreMask(String ms)
	{
		try
		{
			mask.setMask(ms);
		}
		catch(ParseException e){}
	}
	
	protected void select_()
	{
		textField.requestFocus();
	}
	
	/**
	 * The pattern for every option setter: read the old value, change the live formatter, rebuild
	 * so the field applies it, then fire.
	 */
	public void setAllowsInvalid(boolean value)
	{
		boolean old = getAllowsInvalid();
		mask.setAllowsInvalid(value);
		rebuildMask();
		firePropertyChange("allowsInvalid", old, value);
	}
	
	protected void setBackColor_(java.awt.Color value)
	{
		textField.setBackground(value);
	}
	
	public final void setBorderStyle(int value)
	{
		// The code is validated before anything changes. The old style is read from the actual
		// border, not from the stored style.
		BorderStyle.checkValid(value);
		int old = getBorderStyle();
		switch (value)
		{
			case 0 :
				textField.setBorder(UIConstants.noneBorder);
				break;
			case 1 :
				textField.setBorder(UIConstants.singleBorder);
				break;
			case 2 :
				textField.setBorder(UIConstants.fixed3dBorder);
				break;
			case 3 :
				textField.setBorder(UIConstants.raised3dBorder) ;
				break;
			case 4 :
			    // Each switch to style 4 creates a new RoundBorder from the stored size and
			    // colour.
			    textField.setBorder(new RoundBorder(roundBorderSize , roundBorderColor)) ;
			    break;
	        
		}
		style = value ;
		repaint(textField);
		firePropertyChange("borderStyle", old, value) ;
	}
	
	protected void setEnabled_(boolean value)
	{
		enabled = value;

		// The field is enabled only when both this control and its parent are enabled.
		if (isParentEnabled())
			textField.setEnabled(value);
		else
			textField.setEnabled(false);
	}
    /**
     * True only while the border style is 4, the only style whose radius and colour are used.
     */
    public boolean canRound()
    {
        if (getBorderStyle() == 4) 
            return true;
        return false;
    }
	/**
	 * Mirrors the condition in getValue under which maskMandatory has any effect.
	 */
	public boolean canMaskMandatory()
    {
        if (getFocusLostBehavior() == COMMIT) 
            return true;
        return false;
    }
	public void setFocusLostBehavior(int value)
    {
        int old = getFocusLostBehavior();
        textField.setFocusLostBehavior(value);
        // The new value is read back from the field, so the event reports what the field actually
        // kept.
        firePropertyChange("focusLostBehavior", old, getFocusLostBehavior());
    }
    protected void setFont_(java.awt.Font value)
	{
		textField.setFont(value);
		resize(textField, textField.getText());
	}
	
	protected void setForeColor_(java.awt.Color value)
	{
		textField.setForeground(value);
	}
	
	public void setInvalidCharacters(String value)
	{
        // if we receive an Empty, change to null so the MaskFormatter will work
        if (value != null && value.length() == 0) {
            value = null;
        }
		String old = getInvalidCharacters();
		mask.setInvalidCharacters(value);
		rebuildMask();
		firePropertyChange("invalidCharacters", old, getInvalidCharacters());
	}
	
	public void setMask(String maskstring)
	{
		String old = getMask();
		try
		{
			// On a ParseException the old pattern is restored and no property change fires.
			mask.setMask(maskstring);
			rebuildMask();
			firePropertyChange("mask", old, maskstring);
		}
		catch (ParseException e)
		{
			restoreMask(old);
		}
		// The field is resized from the requested pattern whether or not it was accepted.
		resize(textField, maskstring);
	}
	
	public void setOverwriteMode(boolean value)
	{
		boolean old = getOverwriteMode();
		mask.setOverwriteMode(value);
		rebuildMask();
		firePropertyChange("overwriteMode", old, value);
	}
	
	public void setPlaceholderCharacter(String value)
	{
		String old = getPlaceholderCharacter();
		
		// we receive a vacant string for Placeholder character ""
		if (value == null || value.trim().length() == 0)
		{
			// put a space in the place holder character
			mask.setPlaceholderCharacter(' ');
		}
		else
		{
			mask.setPlaceholderCharacter(value.charAt(0));
		}
		// The fired value is read back, so a blank input is reported as " ".
		String nc = getPlaceholderCharacter();
		rebuildMask();
		firePropertyChange("placeholderCharacter", old, nc);
	}
	
	public final void setReadOnly(boolean value)
	{
		boolean old = getReadOnly();
		textField.setEditable(!value);
		firePropertyChange("readOnly", old, value);
	}
	
	protected void setText_(String value)
	{
		maskValue = value;
		// The text goes straight to the field rather than through setValue, so it is not parsed or
		// committed here.
		textField.setText(value);
		resize(textField, value);
	}
	
	public void setTextAlign(int value)
	{
		int old = getTextAlign();
		int horizontalAlignment = JTextField.LEFT;
		// Code 2 centres and 1 right-aligns; every other code left-aligns.
		if (value == 2)
			horizontalAlignment = JTextField.CENTER;
		else if (value == 1)
			horizontalAlignment = JTextField.RIGHT;
		textField.setHorizontalAlignment(horizontalAlignment);
		firePropertyChange("textAlign", old, value);
	}
	
	protected void setToolTipText_(String text)
	{
		textField.setToolTipText(text);
	}
	
	public void setValidCharacters(String value)
	{
		// if we receive an Empty, change to null so the MaskFormatter will work
		if (value != null && value.length() == 0) {
			value = null;
		}
		String old = getValidCharacters();
		mask.setValidCharacters(value);
		rebuildMask();
		firePropertyChange("validCharacters", old, getValidCharacters());
	}
	
	public void setValueChangedScript(String value)
	{
		put(VALUE_CHANGED, value);
	}
	
	public void setValueContainsLiteralCharacters(boolean containsLiteralChars)
	{
		boolean old = getValueContainsLiteralCharacters();
		mask.setValueContainsLiteralCharacters(containsLiteralChars);
		rebuildMask();
		firePropertyChange("valueContainsLiteralCharacters", old, containsLiteralChars);
	}
	
	protected void setVisible_(boolean value)
	{
		textField.setVisible(value);
	}
	
	protected void start_(boolean lean)
	{
		if (started)
			return;
		// Seeding lastvalue before the listener is added means the first value event is compared
		// against the text present at start.
		started = true;
		setWeb(lean);	
		lastvalue = getText();

		textField.addPropertyChangeListener(this);
	}
	
	protected void stop_()
	{
		// Clearing the flag lets a later start_ register the listener again.
		started = false;
		textField.removePropertyChangeListener(this);
	}

    /**
     * A JFormattedTextField that accepts a single formatter and clips its painting to a round
     * border's shape.
     */
    class FormattedTextField extends JFormattedTextField
    {
        public void setTheFormatter(JFormattedTextField.AbstractFormatter format)
        {
        	// Wrapping the formatter in a DefaultFormatterFactory makes it the one used for every
        	// field state.
        	setFormatterFactory(new DefaultFormatterFactory(format));
        }
        
        private boolean doClip()
		{
			// Clipping applies only to an opaque field with a RoundBorder whose radius is above
			// zero.
			return isOpaque() && ((getBorder() instanceof RoundBorder) && ((RoundBorder) getBorder()).getRadius() > 0);
		}
		
		private Shape getClip()
		{
			return ((RoundBorder) getBorder()).getClip(this);
		}
		
		@Override
		protected void paintComponent(Graphics g)
		{
			if (doClip())
			{
				// A copy of the Graphics is clipped, so the background does not paint past the
				// rounded corners. It is disposed afterwards so the clip does not leak into the
				// caller's Graphics.
				Graphics2D g2d = ((Graphics2D) g.create());
				g2d.clip(getClip());
				super.paintComponent(g2d);
				g2d.dispose();
			}
			else
			{
				super.paintComponent(g);
			}
			// The uncopied, unclipped Graphics is handed to the outer control.
			MaskEdit.this.setGraphics(g);
		}
    }
    
	public int getRoundBorderSize()
    {
        return roundBorderSize;
    }
    
    public void setRoundBorderSize(final int arg)
    {
        // Negative radii, as judged by ErrorHandling.isNegative, are ignored without an event.
        // Otherwise the live border is updated only when it is already round, and in every case
        // the size is stored for a later style 4.
        if(ErrorHandling.isNegative(arg))  return ;
        int old = getRoundBorderSize() ;
        roundBorderSize = arg;
        if (textField.getBorder() instanceof RoundBorder) {
            ((RoundBorder) textField.getBorder()).setRadius(arg);
        }
        repaint(textField);
        firePropertyChange("roundBorderSize", old, arg);
    }
    
    public Color getRoundBorderColor()
    {
        return roundBorderColor;
    }
    
    public void setRoundBorderColor(Color arg)
    {
        Color old = getRoundBorderColor() ;
        // The live border is repainted only when it is round; otherwise the colour is just stored
        // for a later style 4.
        roundBorderColor = arg;
        if (textField.getBorder() instanceof RoundBorder) {
            ((RoundBorder) textField.getBorder()).setPaint(arg);
        }
        repaint(textField);
        firePropertyChange("roundBorderColor", old, arg);
    }
    
    public boolean isMaskMandatory()
    {
        return maskMandatory;
    }
    public void setMaskMandatory(boolean maskMandatory)
    {
        boolean old = isMaskMandatory();
        // Only the flag changes here; its effect shows in getValue.
        this.maskMandatory = maskMandatory;
        firePropertyChange("maskMandatory", old, maskMandatory);
    }


	/**
	 * Removals do not fire textChanged.
	 */
	@Override
	public void removeUpdate(DocumentEvent e)
	{	
	}
	
	
	/**
	 * Fires textChanged on attribute changes of the document.
	 */
	@Override
	public void changedUpdate(DocumentEvent e)
	{
		// Any attribute change fires textChanged, without comparing text.
		fireEvaluateScript(TEXT_CHANGED,null);
	}
	
	
	/**
	 * Fires textChanged when inserted text differs from the committed value
	 * or from the text of the previous insert.
	 */
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		try
		{
			// The whole document text after the insert.
			String currentText = textField.getDocument().getText(0, textField.getDocument().getLength());
			// Condition to check existing and edited text are equal or not
			if (!mask.valueToString(textField.getValue()).equals(currentText))
			{ 
				// Fires while the typed text differs from the formatted committed value.
				fireEvaluateScript(TEXT_CHANGED, null);
			}
			// If they match, compare against the previous insert
			else if (previousRecord!= null && !mask.valueToString(textField.getValue()).equals(previousRecord))
			{
				// In this branch the text equals the formatted value, so this fires when the text
				// differs from the previous insert. Example: previous "12-3_", now "12-34" equal
				// to the committed value, so it fires. On the first insert previousRecord is null
				// and nothing fires.
				fireEvaluateScript(TEXT_CHANGED, null);
			}
			// Remember the current text for the next insert
			previousRecord = currentText;
		}
		catch (Exception e1)
		{
			// On a parse or document error, no event fires and previousRecord keeps its old text.
			e1.printStackTrace();
		}
	}

	/**
	 * This method return script.
	 */
	public String getTextChangedScript()
	{
		// Returns the script stored under TEXT_CHANGED.
		return retrieve(TEXT_CHANGED);
	}

	/**
	 * This method has functionality to set script.
	 */
	public void setTextChangedScript(String value)
	{
		// Stores the script under TEXT_CHANGED, which the document listener runs.
		put(TEXT_CHANGED,value);		
	}
	
}
