package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

/**
 * Wraps a JRadioButton subclass, forwards the base class's property hooks to it, and turns
 * selection and double clicks into CLICK and DOUBLE_CLICK script evaluations whose script text is
 * stored and read under the same keys.
 */
public class FlatRadioButton extends FlatBase implements MouseListener,
		ItemListener {
	public static final String CLICK = "click";
	public static final String DOUBLE_CLICK = "doubleClick";

	private JRadioButton jradiobutton;
	/**
	 * Returned by getEvents; it lists the two click keys plus the form and global property change
	 * events.
	 */
	private static final String[] events = { CLICK, DOUBLE_CLICK,
			"formPropertyChanged", "globalPropertyChanged" };
	private boolean enabled = true;
	private boolean started = false;
	/**
	 * True while setChecked changes the selection, so itemStateChanged skips the CLICK script for
	 * selections made by code rather than by the user.
	 */
	private boolean manual = false;
	private int roundBorderSize = 0;
	private java.awt.Color roundBorderColor = java.awt.Color.black;
	/**
	 * Keeps style 3 locally. getStyle uses it only for that value and asks the base class for any
	 * other value.
	 */
	private int style;

	public FlatRadioButton() {
		jradiobutton = new TextRadioButton();
		jradiobutton.setBorder(BorderFactory.createEtchedBorder());

		Dimension d = new Dimension(75, 25);
		initializeSize(d);

		setupAlignment();
	}

	@Override
	protected boolean getEnabled_() {
		return enabled;
	}

	@Override
	protected void start_(boolean lean) {
		// Repeat calls do nothing until stop_ clears the flag, so listeners are never added twice
		// and scripts never fire twice per event.
		if (started)
			return;

		started = true;

		setWeb(lean);
		jradiobutton.addItemListener(this);

		// In lean mode no mouse listener is added, so DOUBLE_CLICK never fires, while CLICK still
		// comes through the item listener.
		if (!lean)
			jradiobutton.addMouseListener(this);
	}

	@Override
	protected void stop_() {
		started = false;
		jradiobutton.removeMouseListener(this);
		jradiobutton.removeItemListener(this);
	}

	public void itemStateChanged(ItemEvent e) {
		// Only a transition to SELECTED runs the script; the DESELECTED event a button gets when
		// another one in its group is chosen runs nothing.
		if (!manual && e.getStateChange() == ItemEvent.SELECTED)
			fireEvaluateScript(CLICK, null);
	}

	public void mouseClicked(MouseEvent evt) {
		// A click count of exactly 2 fires once; a third rapid click has count 3 and does not fire
		// again.
		if (evt.getClickCount() == 2)
			fireEvaluateScript(DOUBLE_CLICK, null);
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}

	public void mousePressed(MouseEvent evt) {
	}

	public void mouseReleased(MouseEvent evt) {
	}

	public String getBaseName() {
		return "radioButton";
	}

	public String[] getEvents() {
		return events;
	}

	/**
	 * Retrieve click script
	 */
	public String getClickScript() {
		return retrieve(CLICK);
	}

	/**
	 * Set click script
	 */
	public void setClickScript(String value) {
		put(CLICK, value);
	}

	/**
	 * Retrieve double click script
	 */
	public String getDoubleClickScript() {
		return retrieve(DOUBLE_CLICK);
	}

	/**
	 * Set double click script
	 */
	public void setDoubleClickScript(String value) {
		put(DOUBLE_CLICK, value);
	}

	protected boolean getFocused_() {
		return jradiobutton.hasFocus();
	}

	protected String getText_() {
		return jradiobutton.getText();
	}

	protected boolean focus_() {
		jradiobutton.requestFocus();

		return jradiobutton.hasFocus();
	}

	protected void repaint_() {
		jradiobutton.repaint();
	}

	protected void select_() {
		jradiobutton.requestFocus();
	}

	protected void setBackColor_(java.awt.Color value) {
		jradiobutton.setBackground(value);
	}

	protected void setEnabled_(boolean value) {
		// The requested state is stored even when the parent is disabled, so getEnabled_ reports
		// the request while the widget stays disabled.
		enabled = value;
		if (isParentEnabled())
			jradiobutton.setEnabled(value);
		else
			jradiobutton.setEnabled(false);
	}

	/**
	 * enable and disable change only the widget and leave the stored enabled flag untouched.
	 */
	@Override
	protected void enable() {
		jradiobutton.setEnabled(true);
	}

	@Override
	protected void disable() {
		jradiobutton.setEnabled(false);
	}

	protected void setFont_(java.awt.Font value) {
		jradiobutton.setFont(value);
		resize(jradiobutton, jradiobutton.getText());
	}

	protected void setForeColor_(java.awt.Color value) {
		jradiobutton.setForeground(value);
	}

	protected void setText_(String value) {
		jradiobutton.setText(value);

		// Alignment is recomputed before resizing so the new size reflects the new text.
		setupAlignment();

		resize(jradiobutton, value);
	}

	protected void setToolTipText_(String value) {
		jradiobutton.setToolTipText(value);
	}

	protected void setVisible_(boolean value) {
		jradiobutton.setVisible(value);
	}

	public Object getNativeComponent() {
		return jradiobutton;
	}

	/**
	 * Retrieve checked
	 */
	public boolean getChecked() {
		return jradiobutton.isSelected();
	}

	/**
	 * Set checked
	 */
	public void setChecked(boolean value) {
		manual = true;

		// The old value is read before any change so that the property event carries both states.
		boolean old = getChecked();
		if (jradiobutton.isSelected() != value) {
			CContainer parent = getParent();
			// Inside a GroupBox, selecting is done directly, but unchecking is handed to the
			// GroupBox's clearChecks instead of deselecting this button alone.
			if (parent instanceof GroupBox) {
				if (value)
					jradiobutton.setSelected(value);
				else
					((GroupBox) parent).clearChecks();
			} else
				jradiobutton.setSelected(value);
		}

		firePropertyChange("checked", old, getChecked());
		manual = false;
	}

	/**
	 * Retrieve checkAlign
	 */
	public int getCheckAlign() {
		return checkAlign;
	}

	/**
	 * Set checkAlign
	 */
	public void setCheckAlign(int value) {
		int old = getCheckAlign();

		checkAlign = value;

		setupAlignment();

		firePropertyChange("checkAlign", old, value);
	}

	@Override
	public void setStyle(int value) {
		// style 3 is the rounded style
		if (value == 3) {
			int old = getStyle();
			style = value;

			// The RoundBorder built here from the current size and color is the outer border that
			// setRoundBorderSize and setRoundBorderColor later change in place.
			jradiobutton.setBorder(BorderFactory.createCompoundBorder(
					new RoundBorder(roundBorderSize, roundBorderColor),
					UIConstants.marginBorder));

			firePropertyChange("style", old, value);
		} else {
			// Other styles go to the base class, but the value is still stored so that canRound
			// and getStyle stop reporting style 3.
			super.setStyle(value);
			style = value;
		}

		repaint(jradiobutton);
	}

	@Override
	public int getStyle() {
		if (style == 3)
			return style;
		return super.getStyle();
	}

	public void setRoundBorderSize(int value) {
		// Negative sizes are ignored and fire no event.
		if (ErrorHandling.isNegative(value))
			return;

		int old = getRoundBorderSize();
		roundBorderSize = value;

		// The live border is only updated when the rounded border is installed; otherwise the
		// value waits for the next setStyle(3).
		if (jradiobutton.getBorder() instanceof CompoundBorder
				&& ((CompoundBorder) jradiobutton.getBorder())
						.getOutsideBorder() instanceof RoundBorder)
			((RoundBorder) ((CompoundBorder) jradiobutton.getBorder())
					.getOutsideBorder()).setRadius(value);

		repaint(jradiobutton);

		firePropertyChange("roundBorderSize", old, value);
	}

	public void setRoundBorderColor(java.awt.Color value) {
		java.awt.Color old = getRoundBorderColor();
		roundBorderColor = value;

		if (jradiobutton.getBorder() instanceof CompoundBorder
				&& ((CompoundBorder) jradiobutton.getBorder())
						.getOutsideBorder() instanceof RoundBorder)
			((RoundBorder) ((CompoundBorder) jradiobutton.getBorder())
					.getOutsideBorder()).setPaint(value);

		repaint(jradiobutton);

		firePropertyChange("roundBorderColor", old, value);
	}

	public int getRoundBorderSize() {
		return roundBorderSize;
	}

	public java.awt.Color getRoundBorderColor() {
		return roundBorderColor;
	}

	public boolean canRound() {
		if (style == 3)
			return true;
		return false;
	}

	/**
	 * doClick goes through the item listener, so it fires CLICK if it selects the button.
	 */
	public void performClick() {
		jradiobutton.doClick();
	}

	@SuppressWarnings("serial")
	class TextRadioButton extends JRadioButton {
		@SuppressWarnings("unused")
		public TextRadioButton() {
		}

		/**
		 * Clipping needs an opaque button with a RoundBorder outer border of radius above 0; a
		 * radius of 0 paints without a clip.
		 */
		private boolean doClip() {
			if (isOpaque()
					&& getBorder() instanceof CompoundBorder
					&& (((CompoundBorder) getBorder()).getOutsideBorder() instanceof RoundBorder)
					&& (((RoundBorder) ((CompoundBorder) getBorder())
							.getOutsideBorder()).getRadius() > 0))
				return true;
			return false;
		}

		private Shape getClip() {
			Shape result = ((RoundBorder) ((CompoundBorder) getBorder())
					.getOutsideBorder()).getClip(this); // clip border
			return result;
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (doClip()) {
				// The clip is set on a copy of the Graphics, which is then disposed, so it does
				// not carry over to painting after this method returns.
				Graphics2D g2d = (Graphics2D) g.create();
				g2d.clip(getClip());
				super.paintComponent(g2d);
				g2d.dispose();
			} else
				super.paintComponent(g);

			FlatRadioButton.this.setGraphics(g);
		}

		@Override
		public void setEnabled(boolean b) {
			// HTML text ignores the disabled look, so the foreground is set from the look-and-feel
			// text field colors before the state change.
			boolean isHtmlText = getText() != null
					&& getText().startsWith("<html>");

			if (isHtmlText) {
				if (b)
					setForeground((java.awt.Color) UIManager
							.get("TextField.activeForeground"));
				else
					setForeground((java.awt.Color) UIManager
							.get("TextField.inactiveForeground"));
			}

			super.setEnabled(b);

			// super.setText stores the rewritten text directly instead of running it through the
			// override again.
			if (isHtmlText) {
				String htmlText = getText();
				htmlText = processEnableText(htmlText);
				super.setText(htmlText);
			}
		}

		@Override
		public void setText(String text) {
			if (text != null && text.startsWith("<html>")) {
				text = processEnableText(text);
			}

			super.setText(text);
		}

		/**
		 * Reads the outer component's enabled state. Disabled, "<font color=red>" becomes "<font
		 * %co%or%=red>", so the color stops applying; enabled, it becomes "color" again. "COLOR"
		 * also comes back in lower case.
		 */
		private String processEnableText(String text) {
			if (FlatRadioButton.this.getEnabled())
				text = text.replaceAll("%co%or%", "color");
			else {
				text = text.replaceAll("color", "%co%or%");
				text = text.replaceAll("COLOR", "%co%or%");
			}

			return text;
		}
	}
}
