package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class MaskEdit extends TextBase implements PropertyChangeListener, DocumentListener {
	
	/**
	 * Document text after the last insert, compared in insertUpdate; null until the first insert.
	 */
	private String previousRecord = null;

	public final static int REVERT = JFormattedTextField.REVERT;

	public final static int COMMIT = JFormattedTextField.COMMIT;

	public final static int COMMIT_OR_REVERT = JFormattedTextField.COMMIT_OR_REVERT;

	public final static int PERSIST = JFormattedTextField.PERSIST;

	public static final String VALUE_CHANGED = "valueChanged";
	
	public static final String TEXT_CHANGED = "textChanged";

	/**
	 * The same array is returned by every getEvents call, so all callers share it.
	 */
	private final static String[] events = { "formPropertyChanged", "globalPropertyChanged", VALUE_CHANGED, TEXT_CHANGED};

	private boolean enabled = true;

	private FormattedTextField textField;

	private MaskFormatter mask;

	/**
	 * Formatted string of the last value that raised VALUE_CHANGED, seeded from getText() in
	 * start_.
	 */
	private String lastvalue;

	private boolean started = false;

	private int roundBorderSize = 0;

	private java.awt.Color roundBorderColor = java.awt.Color.black;

	/**
	 * Recorded by setBorderStyle, but getBorderStyle reads the installed border instead of this
	 * field.
	 */
	private int style;

	/**
	 * Text returned by getText_; set only by setText_ and by setValue with a non-null value, not
	 * by typing in the field.
	 */
	private String maskValue;
	
	/**
	 * When false and focus-lost behaviour is COMMIT, getValue returns the typed text with
	 * placeholders removed.
	 */
	private boolean maskMandatory  = true;

	public MaskEdit() {
		super();
		// The formatter starts with no mask; wrapping it in a DefaultFormatterFactory makes the
		// field use it for display, editing and null values alike.
		mask = new MaskFormatter();
		textField = new FormattedTextField();
		textField.setTheFormatter(mask);
		textField.setBorder(UIConstants.singleBorder);
		textField.setHorizontalAlignment(JTextField.LEFT);
		Dimension d = new Dimension(75, 25);
		initializeSize(d);
		// The document listener is added here, so text events can fire before start_, unlike the
		// value listener.
		textField.getDocument().addDocumentListener(this);
	}

	public void commitEdit() throws ParseException {
		textField.commitEdit();
	}

	public Object stringToValue(String text) throws ParseException {
		return mask.stringToValue(text);
	}

	public String valueToString(Object value) throws ParseException {
		return mask.valueToString(value);
	}

	protected void disable() {
		textField.setEnabled(false);
	}
	
	protected void enable() {
		textField.setEnabled(true);
	}
	
	protected boolean focus_() {
		textField.requestFocus();
		// requestFocus may complete later, so this can report false even when focus arrives
		// afterwards.
		return textField.hasFocus();
	}

	public boolean getAllowsInvalid() {
		return mask.getAllowsInvalid();
	}

	/**
	 * Maps the outermost border to a code: 0 for empty or unrecognised, 1 line, 2 lowered bevel, 3
	 * raised bevel, 4 round. For a compound border only the outside one counts, so
	 * CompoundBorder(LineBorder, EmptyBorder) gives 1.
	 */
	public final int getBorderStyle() {
		Border b = textField.getBorder();
		int type = 0;
		if (b instanceof CompoundBorder)
			b = ((CompoundBorder) b).getOutsideBorder();
		if (b instanceof EmptyBorder)
			type = 0;
		else if (b instanceof LineBorder)
			type = 1;
		else if (b instanceof BevelBorder) {
			BevelBorder bb = (BevelBorder) b;
			if (bb.getBevelType() == BevelBorder.LOWERED)
				type = 2;
			else if (bb.getBevelType() == BevelBorder.RAISED)
				type = 3;
		} else if (b instanceof RoundBorder)
			type = 4;
		return type;
	}

	public String getBaseName() {
		return "maskedit";
	}

	protected boolean getEnabled_() {
		return enabled;
	}

	public String[] getEvents() {
		return events;
	}

	protected boolean getFocused_() {
		return textField.hasFocus();
	}

	public int getFocusLostBehavior() {
		return textField.getFocusLostBehavior();
	}

	public String getInvalidCharacters() {
		return mask.getInvalidCharacters();
	}

	public String getMask() {
		return mask.getMask();
	}

	public Object getNativeComponent() {
		return textField;
	}

	public boolean getOverwriteMode() {
		return mask.getOverwriteMode();
	}

	public String getPlaceholderCharacter() {
		// An unset placeholder is reported as a space.
		if (mask.getPlaceholderCharacter() == '\0')
			return " ";
		return String.valueOf(mask.getPlaceholderCharacter());
	}

	public final boolean getReadOnly() {
		return textField.isEditable() ? false : true;
	}

	/**
	 * Codes are 0 left, 1 right, 2 center; any other alignment also yields 0, matching the codes
	 * setTextAlign accepts.
	 */
	public final int getTextAlign() {
		int value = 0;
		switch (textField.getHorizontalAlignment()) {
			case JTextField.CENTER:
				value = 2;
				break;
			case JTextField.RIGHT:
				value = 1;
				break;
			case JTextField.LEFT:
				value = 0;
				break;
			default:
		}
		return value;
	}

	public boolean getValueContainsLiteralCharacters() {
		return mask.getValueContainsLiteralCharacters();
	}

	protected String getText_() {
		return maskValue;
	}

	public String getValidCharacters() {
		return mask.getValidCharacters();
	}

	public void setValue(Object value) {
		textField.setValue(value);
		// A null value leaves maskValue as it was, so getText_ keeps returning the previous text.
		if (value != null)
			maskValue = value.toString();
		if (value instanceof String)
			resize(textField, textField.getText());
	}

	public Object getValue() {
		// Instead of the committed value, returns the raw text with every placeholder character
		// dropped while literals stay. With mask "##-##", placeholder '_' and text "12-__", the
		// result is "12-". An unset placeholder reads as a space, so spaces are stripped then.
		if (!isMaskMandatory() && getFocusLostBehavior() == COMMIT) {
			String inputText = textField.getText();
			String actualText = "";
			char currentText;
			for (int i = 0; i < inputText.length(); i++) {
				currentText = inputText.charAt(i);
				if (!getPlaceholderCharacter().equals(String.valueOf(currentText))) {
					actualText += currentText;
				}
			}
			return actualText;
		} else {
			return textField.getValue();
		}
	} 

	public String getValueChangedScript() {
		return retrieve(VALUE_CHANGED);
	}

	public boolean isEditValid() {
		return textField.isEditValid();
	}

	/**
	 * Raises VALUE_CHANGED only for a valid edit whose formatted value differs from the last one
	 * seen. lastvalue is seeded in start_; while it is still null any valid value counts as a change.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("value") && textField.isEditValid()) {
			try {
				// A value the mask cannot format throws here; it is swallowed, so no event fires
				// and lastvalue stays unchanged.
				String current = mask.valueToString(e.getNewValue());
				if (lastvalue == null || !lastvalue.equals(current)) {
					fireEvaluateScript(VALUE_CHANGED, null);
					lastvalue = current;
				}
			} catch (ParseException pe) {
				// do nothing
			}
		}
	}

	/**
	 * Snapshots every setting, builds a new formatter from the same mask and installs it through a
	 * new factory so the field applies the change. The placeholder is read through
	 * getPlaceholderCharacter, so an unset one becomes a space. If construction fails, the
	 * exception is swallowed and the previous formatter stays installed.
	 */
	protected void rebuildMask() {
		boolean allowsInvalid = mask.getAllowsInvalid();
		String invalid = mask.getInvalidCharacters();
		String maskStr = getMask();
		boolean overwrite = mask.getOverwriteMode();
		char placeholder = getPlaceholderCharacter().charAt(0);
		boolean containsLiteral = mask.getValueContainsLiteralCharacters();
		String valid = mask.getValidCharacters();
		try {
			mask = new MaskFormatter(maskStr);
			mask.setAllowsInvalid(allowsInvalid);
			mask.setInvalidCharacters(invalid);
			mask.setOverwriteMode(overwrite);
			mask.setPlaceholderCharacter(placeholder);
			mask.setValueContainsLiteralCharacters(containsLiteral);
			mask.setValidCharacters(valid);
			textField.setTheFormatter(mask);
		} catch (Exception e) {
		}
	}

	protected void repaint_() {
		textField.repaint();
	}

	/**
	 * Puts back the mask that was in force before a failed setMask; a second failure leaves the
	 * formatter as it is.
	 */
	private void restoreMask(String ms) {
		try {
			mask.setMask(ms);
		} catch (ParseException pe) {
			// Leave mask unchanged.
		}
	}

	protected void select_() {
		textField.requestFocus();
	}

	public void setAllowsInvalid(boolean value) {
		// Every mask setter follows this order: capture the old value, change the current
		// formatter, rebuild it into a new installed formatter, then fire the change.
		boolean old = getAllowsInvalid();
		mask.setAllowsInvalid(value);
		rebuildMask();
		firePropertyChange("allowsInvalid", old, value);
	}

	protected void setBackColor_(java.awt.Color value) {
		textField.setBackground(value);
	}

	public final void setBorderStyle(int value) {
		BorderStyle.checkValid(value);
		// The old code is read from the installed border; case 4 builds a fresh RoundBorder from
		// the stored size and colour, which the round-border setters then update in place.
		int old = getBorderStyle();
		switch (value) {
			case 2:
				textField.setBorder(UIConstants.fixed3dBorder);
				break;
			case 1:
				textField.setBorder(UIConstants.singleBorder);
				break;
			case 3:
				textField.setBorder(UIConstants.raised3dBorder);
				break;
			case 0:
				textField.setBorder(UIConstants.noneBorder);
				break;
			case 4:
				textField.setBorder(new RoundBorder(roundBorderSize, roundBorderColor));
				break;
		}
		style = value;
		repaint(textField);
		firePropertyChange("borderStyle", old, value);
	}

	protected void setEnabled_(boolean value) {
		enabled = value;
		// Keep the text field disabled while the parent is disabled.
		if (isParentEnabled()) {
			textField.setEnabled(value);
		} else {
			textField.setEnabled(false);
		}
	}

	public boolean canRound() {
		// True only while the installed border maps to code 4.
		if (this.getBorderStyle() == 4)
			return true;
		else
			return false;
	}

	public boolean canMaskMandatory() {
		// maskMandatory only affects getValue under COMMIT, so it is offered only then.
		if (this.getFocusLostBehavior() == COMMIT)
			return true;
		else
			return false;
	}

	public void setFocusLostBehavior(int value) {
		int old = getFocusLostBehavior();
		textField.setFocusLostBehavior(value);
		// The new value is read back from the field, so the event reports what the field actually
		// holds.
		firePropertyChange("focusLostBehavior", old, getFocusLostBehavior());
	}

	protected void setFont_(java.awt.Font value) {
		textField.setFont(value);
		resize(textField, textField.getText());
	}

	protected void setForeColor_(java.awt.Color value) {
		textField.setForeground(value);
	}

	public void setInvalidCharacters(String value) {
		// An empty string is turned into null, so both mean no character restriction on the
		// formatter; old and new values are read back for the event.
		if (value != null && value.length() == 0)
			value = null;
		String old = getInvalidCharacters();
		mask.setInvalidCharacters(value);
		rebuildMask();
		firePropertyChange("invalidCharacters", old, getInvalidCharacters());
	}

	public void setMask(String maskstring) {
		String old = getMask();
		try {
			// On a parse failure the old mask is restored and no event fires, but the resize below
			// still runs with the string that was passed in.
			mask.setMask(maskstring);
			rebuildMask();
			firePropertyChange("mask", old, maskstring);
		} catch (ParseException pe) {
			restoreMask(old);
		}
		resize(textField, maskstring);
	}

	public void setOverwriteMode(boolean value) {
		boolean old = getOverwriteMode();
		mask.setOverwriteMode(value);
		rebuildMask();
		firePropertyChange("overwriteMode", old, value);
	}

	public void setPlaceholderCharacter(String value) {
		String old = getPlaceholderCharacter();
		// Null or blank input sets a space; otherwise only the first character is used, so "ab"
		// sets 'a'.
		if (value == null || value.trim().length() == 0)
			mask.setPlaceholderCharacter(' ');
		else
			mask.setPlaceholderCharacter(value.charAt(0));
		String nc = getPlaceholderCharacter();
		rebuildMask();
		firePropertyChange("placeholderCharacter", old, nc);
	}

	public final void setReadOnly(boolean value) {
		boolean old = getReadOnly();
		textField.setEditable(!value);
		firePropertyChange("readOnly", old, value);
	}

	protected void setText_(String value) {
		// maskValue is set directly from the argument, while the field's own text passes through
		// the formatter.
		maskValue = value;
		textField.setText(value);
		resize(textField, value);
	}

	public void setTextAlign(int value) {
		int old = getTextAlign();
		int horizontalAlignment = SwingConstants.LEFT;
		// 1 maps to right, 2 to center, and any other code to left.
		if (value == 1)
			horizontalAlignment = SwingConstants.RIGHT;
		else if (value == 2)
			horizontalAlignment = SwingConstants.CENTER;
		textField.setHorizontalAlignment(horizontalAlignment);
		firePropertyChange("textAlign", old, value);
	}

	protected void setToolTipText_(String text) {
		textField.setToolTipText(text);
	}

	public void setValidCharacters(String value) {
		if (value != null && value.length() == 0)
			value = null;
		String old = getValidCharacters();
		mask.setValidCharacters(value);
		rebuildMask();
		firePropertyChange("validCharacters", old, getValidCharacters());
	}

	public void setValueChangedScript(String value) {
		this.put(VALUE_CHANGED, value);
	}

	public void setValueContainsLiteralCharacters(boolean containsLiteralChars) {
		boolean old = getValueContainsLiteralCharacters();
		mask.setValueContainsLiteralCharacters(containsLiteralChars);
		rebuildMask();
		firePropertyChange("valueContainsLiteralCharacters", old, containsLiteralChars);
	}

	protected void setVisible_(boolean value) {
		textField.setVisible(value);
	}

	protected void start_(boolean lean) {
		// Repeated calls do nothing until stop_ runs, so the value listener is added only once.
		// Seeding lastvalue from the current text keeps a value equal to it from firing
		// VALUE_CHANGED.
		if (started)
			return;
		started = true;
		setWeb(lean);
		lastvalue = getText();
		textField.addPropertyChangeListener(this);
	}

	protected void stop_() {
		// Clearing the flag lets a later start_ attach the listener again; lastvalue keeps its old
		// contents.
		this.started = false;
		textField.removePropertyChangeListener(this);
	}

	public int getRoundBorderSize() {
		return roundBorderSize;
	}

	public void setRoundBorderSize(int value) {
		// Negative sizes are ignored and no event is fired.
		if (ErrorHandling.isNegative(value))
			return;
		int old = getRoundBorderSize();
		roundBorderSize = value;
		// The live border changes only if it is round; otherwise the size is stored for the next
		// setBorderStyle(4).
		if (textField.getBorder() instanceof RoundBorder)
			((RoundBorder) textField.getBorder()).setRadius(value);
		repaint(textField);
		firePropertyChange("roundBorderSize", old, value);
	}

	public java.awt.Color getRoundBorderColor() {
		return roundBorderColor;
	}

	public void setRoundBorderColor(java.awt.Color value) {
		java.awt.Color old = getRoundBorderColor();
		roundBorderColor = value;
		if (textField.getBorder() instanceof RoundBorder)
			((RoundBorder) textField.getBorder()).setPaint(value);
		repaint(textField);
		firePropertyChange("roundBorderColor", old, value);
	}

	// Sub classes
	class FormattedTextField extends JFormattedTextField {

		public void setTheFormatter(AbstractFormatter format) {
			setFormatterFactory(new DefaultFormatterFactory(format));
		}

		/**
		 * Clips only an opaque field whose round border has a positive radius, so the background
		 * is kept inside the rounded corners.
		 */
		private boolean doClip() {
			if (!this.isOpaque())
				return false;
			if (this.getBorder() instanceof RoundBorder && ((RoundBorder)this.getBorder()).getRadius() > 0)
				return true;
			return false;
		}

		private Shape getClip() {
			return ((RoundBorder) this.getBorder()).getClip(this);
		}

		protected void paintComponent(Graphics g) {
			if (doClip()) {
				// Clipping a copy keeps the clip off the caller's Graphics; the copy is disposed
				// after painting.
				Graphics2D g2d = (Graphics2D) g.create();
				g2d.clip(getClip());
				super.paintComponent(g2d);
				g2d.dispose();
			} else
				super.paintComponent(g);
			// Receives the original, unclipped Graphics after painting in both branches.
			setGraphics(g);
		}
	} // End inner class FormattedTextField

	/**
	 * Fires TEXT_CHANGED when the document text differs from the formatted current value. When
	 * they match, it still fires if that formatted value differs from the text after the previous
	 * insert. With value "12" and text "123" the first test fires. The text is then recorded for
	 * the next insert; any exception is printed and the text is not recorded.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		
		try {
			String currentText = textField.getDocument().getText(0, textField.getDocument().getLength());
			if (!mask.valueToString(textField.getValue()).equals(currentText)) fireEvaluateScript(TEXT_CHANGED, null);
			
			else if(previousRecord != null && (!mask.valueToString(textField.getValue()).equals(previousRecord))) {
				fireEvaluateScript(TEXT_CHANGED, null);
			}
			previousRecord = currentText;
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// Attribute changes always raise TEXT_CHANGED, without any comparison.
		fireEvaluateScript(TEXT_CHANGED, null);
	}

	public String getTextChangedScript() {
		return retrieve(TEXT_CHANGED);
	}

	public void setTextChangedScript(String value) {
		this.put(TEXT_CHANGED, value);
	}

	public boolean isMaskMandatory() {
		return maskMandatory;
	}

	public void setMaskMandatory(boolean maskMandatory) {
		// Only stores the flag; getValue reads it on each call, so no formatter rebuild is needed.
		boolean old = isMaskMandatory();
		this.maskMandatory = maskMandatory;
		firePropertyChange("maskMandatory", old, maskMandatory);
	}
	
	

}// end class
