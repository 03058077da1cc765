/*
 * Wraps a Swing panel as a scriptable container control whose children are arranged by one of four
 * layout managers, chosen at run time by the layout style. The anchor/dock relative layout is
 * installed first and shared with a DockAnchorSupport helper. The grid and flow layouts stay alive
 * alongside it and receive every gap, row, column and alignment change, so switching to one of
 * them later uses the current settings. Focus changes on the native panel run the enter and leave
 * scripts, and the border style picks one of five Swing borders, with an inner panel class
 * clipping its painting to the round one.
 */
package com.lorvetro.compatibility.ui;

import com.brunchboy.util.swing.relativelayout.RelativeLayout;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.swing.GridLayout2;
import com.lorvetro.shopflow.swing.MultiFlowLayout;
import com.lorvetro.shopflow.swing.RoundBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class Panel extends CContainer implements FocusListener {
	/**
	 * Event names reported through getEvents; enter and leave are fired here from focus changes,
	 * and their scripts are stored under the same keys by the script accessors.
	 */
	private static final String[] events = {
			"enter", 
			"formPropertyChanged", 
			"globalPropertyChanged", 
			"leave"};
	
	/**
	 * Native component that all visual setters delegate to; it is a BasicPanel so that a round
	 * border can clip its background.
	 */
	private JPanel jpanel;
	private RelativeLayout relativeLayout = null;
	private DockAnchorSupport dockAnchorSupport = null;
	/**
	 * Enabled state requested for this control, kept apart from the native panel's state, which is
	 * forced off while the parent is disabled.
	 */
	private boolean enabled = true;
	/**
	 * Both grid layouts start with 2 rows, 2 columns and 5-pixel gaps, matching the starting
	 * values of the gap, row and column fields below.
	 */
	private GridLayout gridLayout = new GridLayout(2,2,5,5);
	private GridLayout2 gridLayout2 = new GridLayout2(2,2,5,5);
	private MultiFlowLayout multiFlowLayout = new MultiFlowLayout(0, 5, 5);
	// 0 = anchor/dock, 1 = grid, 2 = fixed grid, 3 = flow
	private int layoutStyle = 0;
	private int hgap = 5;
	private int vgap = 5;
	private int gridLayoutRows = 2;
	private int gridLayoutColumns = 2;
	private int flowAlignment = 0;
	private int roundBorderSize = 0;
	private Color roundBorderColor =  Color.black;

	/**
	 * Set while an enter script is queued, so repeated focus gains before it runs queue only one.
	 */
	private boolean processingFocusGained = false;
	private int style;
	
	public Panel() {
		jpanel = new BasicPanel();
		jpanel.addFocusListener(this);
		
		// The relative layout is created before the dock/anchor helper because the helper is bound
		// to this instance. Layout style 0 switches back to this same object, so anchor settings
		// survive a round trip through the other layouts.
		relativeLayout = new RelativeLayout();
		jpanel.setLayout(relativeLayout);
		dockAnchorSupport = new DockAnchorSupport(this, relativeLayout);
		
		Dimension d = new Dimension(50, 50);
		setPreferredSize(d);
	}
	
	public int getLayoutStyle() {
		return layoutStyle;
	}
	
	public int getRoundBorderSize() {
		return this.roundBorderSize;
	}

	public void setRoundBorderSize(int value) {
		// Negative radii are ignored, and no change event fires for them.
		if (ErrorHandling.isNegative(value)) {
			return;
		}
		int old = getRoundBorderSize();
		this.roundBorderSize = value;
		// The radius is stored even when the current border is not round, so a later
		// setBorderStyle(4) builds its RoundBorder with it.
		if (jpanel.getBorder() instanceof RoundBorder) {
			((RoundBorder)jpanel.getBorder()).setRadius(value);
			jpanel.revalidate();
		}
		this.repaint(jpanel);
		firePropertyChange("roundBorderSize", old, value);
	}

	public Color getRoundBorderColor() {
		return roundBorderColor;
	}
	
	public void setRoundBorderColor(Color value) {
		Color old = getRoundBorderColor();
		this.roundBorderColor = value;
		if (jpanel.getBorder() instanceof RoundBorder) {
			((RoundBorder)jpanel.getBorder()).setPaint(value);
		}
		this.repaint(jpanel);
		firePropertyChange("roundBorderColor", old, value);
	}

	public void setLayoutStyle(int value) {
		LayoutStyle.checkValid(value);
		int old = getLayoutStyle();
		this.layoutStyle = value;
		
		// Setting the same style again keeps the current manager. A new style is installed and
		// laid out at once rather than waiting for Swing to revalidate, so children move
		// immediately; for example, switching from 0 to 1 arranges them in a 2 by 2 grid with
		// 5-pixel gaps by default.
		if (old != value) {
			switch (layoutStyle) {
			case 0:
				jpanel.setLayout(relativeLayout);
				relativeLayout.layoutContainer(jpanel);
				break;
			case 1:
				jpanel.setLayout(gridLayout);
				gridLayout.layoutContainer(jpanel);
				break;
			case 2:
				jpanel.setLayout(gridLayout2);
				gridLayout2.layoutContainer(jpanel);
				break;
			case 3:
				jpanel.setLayout(multiFlowLayout);
				multiFlowLayout.layoutContainer(jpanel);
				break;
			}
		}
		firePropertyChange("layoutStyle", old, value);
	}

	public int getHgap() {
		return hgap;
	}

	/**
	 * Every alternative layout gets the gap, whichever is active, so a later switch uses it. The
	 * relative layout does not use gaps, which is why style 0 skips the relayout. The event is
	 * named hGap, with a capital G.
	 */
	public void setHgap(int value) {
		gridLayout.setHgap(value);
		gridLayout2.setHgap(value);
		multiFlowLayout.setHgap(value);
		int old = getHgap();
		this.hgap = value;
		
		if ((old != value) && (layoutStyle != 0)) {
			jpanel.getLayout().layoutContainer(jpanel);
		}

		firePropertyChange("hGap", old, value);
	}

	public int getVgap() {
		return vgap;
	}

	/**
	 * Same pattern as setHgap for the vertical gap; the event is named vGap.
	 */
	public void setVgap(int value) {
		gridLayout.setVgap(value);
		gridLayout2.setVgap(value);
		multiFlowLayout.setVgap(value);
		int old = getVgap();
		this.vgap = value;
		
		if ((old != value) && (layoutStyle != 0)) {
			jpanel.getLayout().layoutContainer(jpanel);
		}

		firePropertyChange("vGap", old, value);
	}
	
	public int getGridLayoutRows() {
		return gridLayoutRows;
	}

	/**
	 * Both grid layouts take the new row count, but only the active one is laid out again.
	 */
	public void setGridLayoutRows(int value) {
		gridLayout.setRows(value);
		gridLayout2.setRows(value);
		int old = getGridLayoutRows();
		this.gridLayoutRows = value;
		
		if ((old != value) && (layoutStyle == 1)) {
			gridLayout.layoutContainer(jpanel);
		} else if ((old != value) && (layoutStyle == 2)) {
			gridLayout2.layoutContainer(jpanel);
		}

		firePropertyChange("gridLayoutRows", old, value);
	}

	public int getGridLayoutColumns() {
		return gridLayoutColumns;
	}

	/**
	 * Mirrors setGridLayoutRows for the column count.
	 */
	public void setGridLayoutColumns(int value) {
		gridLayout.setColumns(value);
		gridLayout2.setColumns(value);
		int old = getGridLayoutColumns();
		this.gridLayoutColumns = value;
		
		if ((old != value) && (layoutStyle == 1)) {
			gridLayout.layoutContainer(jpanel);
		} else if ((old != value) && (layoutStyle == 2)) {
			gridLayout2.layoutContainer(jpanel);
		}

		firePropertyChange("gridLayoutColumns", old, value);
	}
	
	public int getFlowAlignment() {
		return flowAlignment;
	}

	/**
	 * Only the flow layout uses the alignment, so a relayout happens only while style 3 is active.
	 */
	public void setFlowAlignment(int value) {
		multiFlowLayout.setAlignment(value);
		int old = getFlowAlignment();
		this.flowAlignment = value;
		
		if ((old != value) && (layoutStyle == 3)) {
			multiFlowLayout.layoutContainer(jpanel);
		}
		firePropertyChange("flowAlignment", old, value);
	}

	public void focusGained(FocusEvent e) {
		// Web mode skips the focus scripts. The enter script runs later on the event dispatch
		// thread, and the flag is cleared only after it has run, so a burst of focus gains yields
		// one enter call.
		if (!isWeb()) {
			if (processingFocusGained == false) {
				processingFocusGained = true;
				SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						fireEvaluateScript("enter", null);
						processingFocusGained = false;
					}
				});
			}
		}
	}

	public void focusLost(FocusEvent e) {
		// Unlike enter, leave fires immediately inside the focus event.
		if (!isWeb()) {
			fireEvaluateScript("leave", null);
		}
	}
	
	@Override
	protected boolean getEnabled_() {
		return enabled;
	}
	
	@Override
	protected void start_(boolean lean) {
		// The lean flag is recorded as web mode, which turns off the focus scripts above.
		setWeb(lean);
	}

	@Override
	protected void stop_() {
	}

	@Override
	public String getBaseName() {
		return "panel";
	}

	@Override
	public String[] getEvents() {
		return events;
	}

	public String getEnterScript() {
		return retrieve("enter");
	}
	
	public void setEnterScript(String value) {
		put("enter", value);
	}
	
	public String getLeaveScript() {
		return retrieve("leave");
	}
	
	public void setLeaveScript(String value) {
		put("leave", value);
	}

	@Override
	protected boolean getFocused_() {
		return jpanel.hasFocus();
	}

	@Override
	protected String getText_() {
		return null;
	}

	@Override
	protected boolean focus_() {
		jpanel.requestFocus();
		return jpanel.hasFocus();
	}

	@Override
	protected void repaint_() {
		jpanel.repaint();
	}
	
	
	@Override
	protected void select_() {
		jpanel.requestFocus();
	}
	
	@Override
	protected void setBackColor_(Color value) {
		jpanel.setBackground(value);
	}

	@Override
	protected void setEnabled_(boolean value) {
		// The stored flag keeps the requested value, while the native panel is forced off under a
		// disabled parent; children receive the requested value.
		enabled = value;
		if (isParentEnabled()) {
			jpanel.setEnabled(value);
		} else {
			jpanel.setEnabled(false);
		}
		setChildrenEnabled(value);
	}
	
	@Override
	protected void enable() {
		// Changes the native panel and children without touching the stored flag, so getEnabled_
		// still reports the requested value.
		jpanel.setEnabled(true);
		setChildrenEnabled(true);
	}

	@Override
	protected void disable() {
		jpanel.setEnabled(false);
		setChildrenEnabled(false);
	}

	@Override
	protected void setFont_(Font value) {
		jpanel.setFont(value);
	}

	@Override
	protected void setForeColor_(Color value) {
		jpanel.setForeground(value);
	}

	@Override
	protected void setText_(String value) {
	}

	@Override
	protected void setToolTipText_(String value) {
		jpanel.setToolTipText(value);
	}

	@Override
	protected void setVisible_(boolean value) {
		jpanel.setVisible(value);
	}

	@Override
	public Object getNativeComponent() {
		return jpanel;
	}

	@Override
	public void add(CComponent c) {
		super.add(c);
		// A child added later takes the stored enabled flag, so it matches the siblings added
		// before it.
		setChildEnabled(c, enabled);
	}
	
	@Override
	public void add(CComponent c, int i) {
		super.add(c, i);
		setChildEnabled(c, enabled);
	}
	
	// 0 = none, 1 = solid, 2 = sunken, 3 = raised, 4 = round
	public final int getBorderStyle() {
		// The style is read back from the installed border, not from a field; a null or
		// unrecognized border reads as 0.
		Border b = jpanel.getBorder();
		// A GroupBox's title border wraps the style border.
		if (b instanceof javax.swing.border.TitledBorder) b = ((javax.swing.border.TitledBorder)b).getBorder();
		int type = 0;
		if (b instanceof EmptyBorder) {
			type = 0;
		} else if (b instanceof LineBorder) {
			type = 1;
		} else if (b instanceof BevelBorder) {
			BevelBorder bb = ((BevelBorder)b);
			if ( bb.getBevelType() == BevelBorder.LOWERED) {
				type = 2;
			} else if (bb.getBevelType() == BevelBorder.RAISED) {
				type = 3;
			}
		} else if (b instanceof RoundBorder) {
			type = 4;
		}
		return type;
	}

	public final void setBorderStyle(int value) {
		BorderStyle.checkValid(value);
		// The old value is read from the border before it is replaced, so the event reports the
		// real previous style. Style 4 builds its RoundBorder from the stored radius and color.
		int old = getBorderStyle();
		switch (value) {
		case 0:
			jpanel.setBorder(BorderFactory.createEmptyBorder());
			break;
		case 1:
			jpanel.setBorder(BorderFactory.createLineBorder(Color.black));
			break;
		case 2:
			jpanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			break;
		case 3:
			jpanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			break;
		case 4:
			jpanel.setBorder(new RoundBorder(roundBorderSize, roundBorderColor));
			break;
		}
		style = value;
		// Revalidation is needed because the new border's insets change the space left for
		// children.
		jpanel.revalidate();
		this.repaint(jpanel);
		firePropertyChange("borderStyle", old, value);
	}
	
	public boolean canRound() {
		if (getBorderStyle() == 4) {
			return true;
		}
		return false;
	}

	/**
	 * Panel that clips its own background painting to the round border's shape.
	 */
	class BasicPanel extends JPanel {
		public BasicPanel() {
			super();
		}

		/**
		 * Determines whether we should clip the component during paint.
		 */
		private boolean doClip() {
			// Clipping is needed only for an opaque panel with a round border of positive radius,
			// whose background fill would otherwise paint square corners outside the curve.
			if (isOpaque() && (getBorder() instanceof RoundBorder) && (((RoundBorder)getBorder()).getRadius() > 0)) {
				return true;
			}
			return false;
		}

		/**
		 * Gets the clip area defined by the round border.
		 *
		 * @return clip region
		 */
		private Shape getClip() {
			return ((RoundBorder)getBorder()).getClip(this);
		}

		/**
		 * Paints the component with clipping for the given border.
		 */
		protected void paintComponent(Graphics g) {
			if (doClip()) {
				// Clipping a copy leaves the caller's Graphics unchanged for the border and
				// children painted afterwards; the copy is disposed right after use.
				Graphics2D g2d = (Graphics2D) g.create(); // copy graphics
				g2d.clip(getClip());
				super.paintComponent(g2d);
				g2d.dispose();
			} else {
				super.paintComponent(g);
			}
		}
	}
}
