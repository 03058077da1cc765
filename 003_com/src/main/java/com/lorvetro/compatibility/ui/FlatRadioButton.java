/*
 * Wraps a Swing radio button in the FlatBase widget model, with the same pass-through hooks, round
 * border and HTML color masking as the label widget. The CLICK script runs from itemStateChanged
 * when the button becomes selected, and DOUBLE_CLICK runs from mouseClicked. start_ adds the item
 * listener in every mode, and adds the mouse listener only when lean is false. setChecked raises
 * the manual flag while it changes the selection, so a change made in code does not run the CLICK
 * script. Inside a GroupBox, unchecking is passed to the parent's clearChecks.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

public class FlatRadioButton extends FlatBase implements MouseListener, ItemListener {
	
	public static final String CLICK = "click";
	public static final String DOUBLE_CLICK = "doubleClick";

	private JRadioButton jradiobutton;
	private static final String[] events = new String[] {CLICK, DOUBLE_CLICK, "formPropertyChanged", "globalPropertyChanged"};
	private boolean enabled = true;
	private boolean started = false;
	/**
	 * True only while setChecked runs; itemStateChanged then skips the CLICK script.
	 */
	private boolean manual = false;
	
	//style and border stuff
	private int roundBorderSize = 0;
	private Color roundBorderColor = Color.black;

	private int style;

	public FlatRadioButton() {
		jradiobutton = new TextRadioButton();
		// Etched border used until setStyle installs another one.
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
		if (started) return;

		started = true;

		setWeb(lean);
		
		// The item listener is added even in lean mode, so selection still runs CLICK there.
		// DOUBLE_CLICK needs the mouse listener added below.
		jradiobutton.addItemListener(this);

		if (! lean) {
			jradiobutton.addMouseListener(this);
		}
	}

	@Override
	protected void stop_() {
		started = false;

		jradiobutton.removeMouseListener(this);
		jradiobutton.removeItemListener(this);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Fires on selection only, so a button deselected by its group does not run the script.
		if (!manual && e.getStateChange() == ItemEvent.SELECTED) fireEvaluateScript(CLICK, null);
	}


	@Override
	public void mouseClicked(MouseEvent evt) {
		// Single clicks are not handled here, because a selection made by a click already runs
		// CLICK through itemStateChanged.
		if (evt.getClickCount() == 2) {
			fireEvaluateScript(DOUBLE_CLICK, null);
		}
	}

	@Override
	public void mouseEntered(MouseEvent evt) {}

	@Override
	public void mouseExited(MouseEvent evt) {}

	@Override
	public void mousePressed(MouseEvent evt) {}

	@Override
	public void mouseReleased(MouseEvent evt) {}
	
	@Override
	public String getBaseName() {
		return "radioButton";
	}

	@Override
	public String[] getEvents() {
		return events;
	}
	
	public String getClickScript() {
		return retrieve(CLICK);
	}

	public void setClickScript(String value) {
		put(CLICK, value);
	}
	
	public String getDoubleClickScript() {
		return retrieve(DOUBLE_CLICK);
	}

	public void setDoubleClickScript(String value) {
		put(DOUBLE_CLICK, value);
	}
	
	@Override
	protected boolean getFocused_() {
		return jradiobutton.hasFocus();
	}
	
	@Override
	protected String getText_() {
		return jradiobutton.getText();
	}

	@Override
	protected boolean focus_() {
		jradiobutton.requestFocus();
		return jradiobutton.hasFocus();
	}

	@Override
	protected void repaint_() {
		jradiobutton.repaint();
	}

	@Override
	protected void select_() {
		jradiobutton.requestFocus();
	}

	@Override
	protected void setBackColor_(Color value) {
		jradiobutton.setBackground(value);
	}
	
	@Override
	protected void setEnabled_(boolean value) {
		enabled = value;
		// The button is enabled only when both this widget and its parent are; the field keeps the
		// requested value either way.
		if (isParentEnabled()) jradiobutton.setEnabled(value);
		else jradiobutton.setEnabled(false);
	}

	@Override
	protected void enable() {
		jradiobutton.setEnabled(true);
	}

	@Override
	protected void disable() {
		jradiobutton.setEnabled(false);
	}

	@Override
	protected void setFont_(java.awt.Font value) {
		jradiobutton.setFont(value);

		// Font metrics change the preferred size, so the button is resized against its current
		// text.
		resize(jradiobutton, jradiobutton.getText());	

	}

	@Override
	protected void setForeColor_(Color value) {
		jradiobutton.setForeground(value);
	}
	
	@Override
	protected void setText_(String value) {
		jradiobutton.setText(value);

		// setupAlignment runs on each text change.
		setupAlignment();

		resize(jradiobutton, value);
	}

	@Override
	protected void setToolTipText_(String value) {
		jradiobutton.setToolTipText(value);
	}

	@Override
	protected void setVisible_(boolean value) {
		jradiobutton.setVisible(value);
	}

	@Override
	public Object getNativeComponent() {
		return jradiobutton;
	}

	public boolean getChecked() {
		return jradiobutton.isSelected();
	}

	public void setChecked(boolean value) {
		// Set before any selection change, so the item event raised by setSelected does not run
		// the CLICK script.
		manual = true;		
		
		boolean old = getChecked();
		
		if (jradiobutton.isSelected() != value) {
			CContainer parent = getParent();
			
			// Inside a GroupBox, checking selects this button directly, while unchecking is left
			// to the parent's clearChecks.
			if (parent instanceof GroupBox) {
				if (value) {
					jradiobutton.setSelected(value);
				} else {
					((GroupBox) parent).clearChecks();
				}
			} else {
				jradiobutton.setSelected(value);
			}
		}

		// The new value is read back after the change, so the event reports the state actually
		// reached, even when no change was needed.
		firePropertyChange("checked", old, getChecked());

		manual = false;
	}
	
	public int getCheckAlign() {
		return checkAlign;
	}
	
	public void setCheckAlign(int value) {
		int old = getCheckAlign();
		
		// checkAlign is not declared here; setupAlignment reads it to place the check mark.
		this.checkAlign = value;			
		setupAlignment();
		
		firePropertyChange("checkAlign", old, value);
	}
	
	@Override
	public void setStyle(int value) {
		// Only ROUND is handled here, by building a compound border from the stored round size and
		// color. Every other value, FLAT included, is passed to FlatBase.
		if (value == FlatStyle.ROUND) {
			int old = getStyle();
			this.style = value;
			jradiobutton.setBorder(BorderFactory.createCompoundBorder(
				new RoundBorder(roundBorderSize, roundBorderColor), UIConstants.marginBorder));

			firePropertyChange("style", old, value);

		} else {
			super.setStyle(value);
		}
		
		repaint(jradiobutton);
	}
	
	@Override
	public int getStyle() {
		return super.getStyle();
	}

	public void setRoundBorderSize(int value) {
		// A negative size is ignored, with no change event.
		if (ErrorHandling.isNegative(value)) {
			return;
		}
		
		int old = getRoundBorderSize();
		this.roundBorderSize = value;

		// The radius is pushed into the live border only while the round style is installed;
		// otherwise it waits for the next setStyle(ROUND).
		if (jradiobutton.getBorder() instanceof CompoundBorder &&
			((CompoundBorder) jradiobutton.getBorder()).getOutsideBorder() instanceof RoundBorder) {
			((RoundBorder) ((CompoundBorder) jradiobutton.getBorder()).getOutsideBorder()).setRadius(value);
		}

		repaint(jradiobutton);

		firePropertyChange("roundBorderSize", old, value);
	}

	public void setRoundBorderColor(Color value) {
		Color old = getRoundBorderColor();
		this.roundBorderColor = value;

		// As with the size, the color reaches the border only when a RoundBorder is the outer
		// border.
		if (jradiobutton.getBorder() instanceof CompoundBorder &&
			((CompoundBorder) jradiobutton.getBorder()).getOutsideBorder() instanceof RoundBorder) {
			((RoundBorder) ((CompoundBorder) jradiobutton.getBorder()).getOutsideBorder()).setPaint(value);
		}
		
		repaint(jradiobutton);

		firePropertyChange("roundBorderColor", old, value);
	}

	public int getRoundBorderSize() {
		return this.roundBorderSize;
	}
	
	public Color getRoundBorderColor() {
		return this.roundBorderColor;
	}

	public boolean canRound() {
		// Reads the local style field, which setStyle assigns only for ROUND, rather than
		// getStyle().
		if (this.style == FlatStyle.ROUND) {
			return true;
		}
		
		return false;
	}

	public void performClick() {
		// doClick presses and releases the button in code. A resulting selection raises an item
		// event, so CLICK runs if the widget is started and manual is false.
		jradiobutton.doClick();		
	}

	class TextRadioButton extends JRadioButton {
		public TextRadioButton() {
			super();
		}

		private boolean doClip() {
			// Clipping applies only when the button is opaque and its outer border is a
			// RoundBorder with a radius above 0.
			return isOpaque() && getBorder() instanceof CompoundBorder &&
					((CompoundBorder) getBorder()).getOutsideBorder() instanceof RoundBorder &&
					((RoundBorder) ((CompoundBorder) getBorder()).getOutsideBorder()).getRadius() > 0;
		}

		private Shape getClip() {
			return ((RoundBorder) ((CompoundBorder) getBorder()).getOutsideBorder()).getClip(this);
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (doClip()) {
				// The clip goes on a copy, so g is left unclipped for the border painting that
				// follows.
				Graphics2D g2d = (Graphics2D) g.create();

				g2d.clip(getClip());

				super.paintComponent(g2d);

				g2d.dispose();
			}
			else {
				super.paintComponent(g);
			}

			setGraphics(g);
		}

		@Override
		public void setEnabled(boolean b) {
			boolean isHtmlText = getText() != null && getText().startsWith("<html>");

			if (isHtmlText) {
				if (b) setForeground((Color) UIManager.get("TextField.activeForeground"));
				else setForeground((Color) UIManager.get("TextField.inactiveForeground"));
			}

			// processEnableText reads the outer widget's enabled flag, which setEnabled_ sets
			// before calling this method.
			super.setEnabled(b);

			if (isHtmlText) {
				String htmlText = processEnableText(getText());
				// super.setText skips the override below, so the text is processed only once.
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

		// masks HTML color attributes while disabled so the disabled foreground shows, restores them when enabled
		private String processEnableText(String text) {
			// While disabled, color and COLOR attributes become %co%or%, and enabling restores
			// them as lower-case color.
			if (FlatRadioButton.this.getEnabled()) text = text.replaceAll("%co%or%", "color");
			else {
				text = text.replaceAll("color", "%co%or%");
				text = text.replaceAll("COLOR", "%co%or%");
			}

			return text;
		}
	}
}
