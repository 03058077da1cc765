/*
 * Wraps a Swing label in the FlatBase widget model. Most FlatBase hooks pass straight through to
 * the inner TextLabel, which is the native component. start_ registers this object as the label's
 * mouse listener unless lean is set, and clicks then run the scripts stored with put/retrieve
 * under the CLICK and DOUBLE_CLICK keys. setStyle swaps the label's border. The round style's
 * outer RoundBorder also sets the paint clip, and the round size and color setters update that
 * border in place. For HTML text, TextLabel hides or restores color attributes as the enabled
 * state changes.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

public class FlatLabel extends FlatBase implements MouseListener {

	public static final String CLICK = "click";
	public static final String DOUBLE_CLICK = "doubleClick";

	private JLabel jlabel;
	/**
	 * Names returned by getEvents; CLICK and DOUBLE_CLICK double as the keys the script getters
	 * and setters store under.
	 */
	private static final String[] events = new String[] {CLICK, DOUBLE_CLICK, "formPropertyChanged", "globalPropertyChanged"};
	private boolean enabled = true;
	/**
	 * Guards start_ so the mouse listener is added only once per start; stop_ clears it again.
	 */
	private boolean started = false;

	//style and border stuff
	protected int roundBorderSize = 0;
	protected Color roundBorderColor = Color.black;

	private int style;
	
	public FlatLabel() {
		jlabel = new TextLabel();
		// Opaque so the background fills the label. The line border is drawn in that same
		// background color, and the empty border adds 2, 3, 2, 2 pixels of padding.
		jlabel.setOpaque(true);
		jlabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(jlabel.getBackground()),
			BorderFactory.createEmptyBorder(2, 3, 2, 2)));
		jlabel.setIconTextGap(1);

		Dimension d = new Dimension(75, 25);
		initializeSize(d);

		textAlign = 17;
		setupAlignment();
	}
	
	@Override
	protected boolean getEnabled_() {
		return enabled;
	}

	@Override
	protected void start_(boolean lean) {
		// A second start_ without a stop_ returns here, so the listener is not added twice and
		// each click does not run its script twice.
		if (started) return;

		started = true;

		setWeb(lean);

		// In lean mode no mouse listener is added, so neither click script fires.
		if (!lean) {
			jlabel.addMouseListener(this);
		}
	}

	@Override
	protected void stop_() {
		started = false;

		jlabel.removeMouseListener(this);
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		// A double click arrives as two events with counts 1 and then 2, so it runs CLICK and then
		// DOUBLE_CLICK; a count of 3 or more runs nothing.
		if (evt.getClickCount() == 1) {
			fireEvaluateScript(CLICK, null);
		} else if (evt.getClickCount() == 2) {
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
		return "label";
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
		return jlabel.hasFocus();
	}

	@Override
	protected String getText_() {
		return jlabel.getText();
	}

	@Override
	protected boolean focus_() {
		jlabel.requestFocus();
		return jlabel.hasFocus();
	}

	@Override
	protected void repaint_() {
		jlabel.repaint();
	}

	@Override
	protected void select_() {
		jlabel.requestFocus();
	}

	@Override
	protected void setBackColor_(Color value) {
		jlabel.setBackground(value);		
		// Re-applying the style rebuilds the flat line border, which takes its color from the
		// background just set.
		setStyle(this.getStyle());
	}

	public int getRoundBorderSize() {
		return roundBorderSize;
	}	
	
	public void setRoundBorderSize(int value) {
		// A negative size is ignored, with no change event.
		if (ErrorHandling.isNegative(value)) {
			return;
		}
		
		int old = getRoundBorderSize();
		this.roundBorderSize = value;

		// The radius is pushed into the live border only while the round style is installed.
		// Otherwise the stored value is used the next time setStyle(ROUND) builds the border.
		if (jlabel.getBorder() instanceof CompoundBorder &&
			((CompoundBorder) jlabel.getBorder()).getOutsideBorder() instanceof RoundBorder) {
			((RoundBorder) ((CompoundBorder) jlabel.getBorder()).getOutsideBorder()).setRadius(value);
		}

		repaint(jlabel);

		firePropertyChange("roundBorderSize", old, value);
	}

	public Color getRoundBorderColor() {
		return this.roundBorderColor;
	}
	
	public void setRoundBorderColor(Color value) {
		Color old = getRoundBorderColor();
		this.roundBorderColor = value;

		if (jlabel.getBorder() instanceof CompoundBorder &&
			((CompoundBorder) jlabel.getBorder()).getOutsideBorder() instanceof RoundBorder) {
			((RoundBorder) ((CompoundBorder) jlabel.getBorder()).getOutsideBorder()).setPaint(value);
		}
		
		repaint(jlabel);

		firePropertyChange("roundBorderColor", old, value);
	}
	
	@Override
	protected void setEnabled_(boolean value) {
		enabled = value;
		// The label is enabled only when both this widget and its parent are; the field keeps the
		// requested value either way.
		if (isParentEnabled()) jlabel.setEnabled(value);
		else jlabel.setEnabled(false);
	}

	@Override
	protected void enable() {
		jlabel.setEnabled(true);
	}

	@Override
	protected void disable() {
		jlabel.setEnabled(false);
	}

	@Override
	protected void setFont_(java.awt.Font value) {
		jlabel.setFont(value);
		
		// The preferred size depends on font metrics, so the label is resized against its current
		// text.
		resize((JComponent) getNativeComponent(), jlabel.getText());	
	}

	@Override
	protected void setForeColor_(Color value) {
		jlabel.setForeground(value);
	}
	
	@Override
	protected void setText_(String value) {
		jlabel.setText(value);

		resize((JComponent) getNativeComponent(), value);
		setupAlignment();
	}
	
	@Override
	protected void setToolTipText_(String value) {
		jlabel.setToolTipText(value);
	}

	@Override
	protected void setVisible_(boolean value) {
		jlabel.setVisible(value);
	}

	@Override
	public Object getNativeComponent() {
		return jlabel;
	}

	@Override
	public void setStyle(int value) {
		// ROUND builds a fresh compound border from the stored round size and color. FLAT uses a
		// line border in the background color, and any other value is passed to FlatBase.
		if (value == FlatStyle.ROUND) {
			int old = getStyle();
			this.style = value;
			
			jlabel.setBorder(BorderFactory.createCompoundBorder(
				new RoundBorder(roundBorderSize, roundBorderColor), UIConstants.marginBorder));

			firePropertyChange("style", old, value);

		} else if (value == FlatStyle.FLAT){
			jlabel.setBorder(BorderFactory.createLineBorder(jlabel.getBackground()));
		}
		else {
			super.setStyle(value);
		}

		repaint(jlabel);
	}
	
	@Override
	public int getStyle() {
		return super.getStyle();
	}

	public boolean canRound() {
		if (getStyle() == FlatStyle.ROUND) {
			return true;
		}
		
		return false;
	}

	class TextLabel extends JLabel {
		public TextLabel() {
			super();
		}

		/**
		 * Clipping applies only when the label is opaque and its outer border is a RoundBorder
		 * with a radius above 0; a radius of 0 paints normally.
		 */
		private boolean doClip() {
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
				// A copy of the Graphics is clipped, so the round clip does not stay on g for the
				// border and child painting that follow.
				Graphics2D g2d = (Graphics2D) g.create();

				g2d.clip(getClip());

				super.paintComponent(g2d);

				g2d.dispose();
			}
			else {
				super.paintComponent(g);
			}

			// setGraphics is given the original, unclipped Graphics after each paint.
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
			// Example: while disabled, <font color=red> becomes <font %co%or%=red>, so the color
			// no longer applies. Enabling turns it back into color, and an attribute first written
			// as COLOR also comes back in lower case.
			if (FlatLabel.this.getEnabled()) text = text.replaceAll("%co%or%", "color");
			else {
				text = text.replaceAll("color", "%co%or%");
				text = text.replaceAll("COLOR", "%co%or%");
			}

			return text;
		}
	}
}
