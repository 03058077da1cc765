/*
 * Button widget that wraps an inner TextButton and drives it through FlatBase's alignment code and
 * the framework's script events. Its look comes from a flat UI delegate, the Plastic variant when
 * the Plastic look-and-feel is active. setupUI pushes the rollover color, round border size and
 * color, and style into that delegate whenever one of them changes. Clicks reach the CLICK script
 * only between start_ and stop_, which add and remove this object as an action listener. In style
 * 3 with a positive border size, painting and hit testing are clipped to a rounded rectangle.
 */
package com.lorvetro.compatibility.ui;

import com.jgoodies.plaf.plastic.PlasticLookAndFeel;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.swing.FlatButtonUI;
import com.lorvetro.shopflow.swing.PlasticFlatButtonUI;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.UIManager;

public class FlatButton extends FlatBase implements ActionListener {
    public static final String CLICK = "click";
	
	/**
	 * Event names reported by getEvents, with CLICK first.
	 */
	private static final String[] events = new String[] { CLICK, "formPropertyChanged", "globalPropertyChanged" };


    private JButton jbutton;
    /**
     * Style lives in this field rather than in the border. It starts at 0, which is the value
     * setupUI passes on during construction.
     */
    private int style;
    private Color rolloverColor = new Color(224, 224, 224);
    /**
     * Requested enabled state, kept even when a disabled parent forces the button off.
     */
    private boolean enabled = true;
    /**
     * Guards start_ so that repeated calls do not add the action listener twice.
     */
    private boolean started = false;
    
    protected int roundBorderSize = 0;
    protected Color roundBorderColor = Color.black;

    private boolean hover = false;

	/**
	 * setupUI runs before any property setter so the flat delegate is in place from the start.
	 * setupAlignment then applies the default alignment codes to a button with no text or icon
	 * yet, which centers everything.
	 */
	public FlatButton() {
        jbutton = new TextButton();
        setupUI();
        jbutton.setIconTextGap(1);
        
        Dimension d = new Dimension(75,25);
        initializeSize(d);
        setupAlignment();
        
        // Hover is tracked only through mouse entry and exit and is exposed by isMouseHover.
        jbutton.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
            	setMouseHover(true);
            }
            public void mouseExited(MouseEvent e) {
            	setMouseHover(false);
            }
        });
	}
    
    protected void setMouseHover(boolean b) {
		hover = b;
	}

	/**
	 * An existing delegate of the matching class is reused and updated in place; otherwise a new
	 * one is created, configured and installed.
	 */
	private void setupUI() {
		if (UIManager.getLookAndFeel() instanceof PlasticLookAndFeel) {
			PlasticFlatButtonUI pfButtonUI = jbutton.getUI() instanceof PlasticFlatButtonUI ? 
					(PlasticFlatButtonUI)jbutton.getUI() : 
						new PlasticFlatButtonUI();
			pfButtonUI.setRolloverColor(rolloverColor);
			pfButtonUI.setRoundBorderColor(roundBorderColor);
			pfButtonUI.setRoundBorderSize(roundBorderSize);
			pfButtonUI.setStyle(style);
			jbutton.setUI(pfButtonUI);
		} else {
			FlatButtonUI flatButtonUI = jbutton.getUI() instanceof FlatButtonUI ? 
					(FlatButtonUI)jbutton.getUI() : 
						new FlatButtonUI();
			flatButtonUI.setRolloverColor(rolloverColor);
			flatButtonUI.setRoundBorderColor(roundBorderColor);
			flatButtonUI.setRoundBorderSize(roundBorderSize);
			flatButtonUI.setStyle(style);
			jbutton.setUI(flatButtonUI);
		}
	}
	
	/**
	 * jbutton.updateUI installs the look-and-feel's default delegate, so setupUI must follow to
	 * restore the flat delegate with the current settings. The focus flag is set globally in
	 * UIManager first.
	 */
	public void updateUI() {
    	UIManager.put("Button.borderPaintsFocus", Boolean.FALSE);
		jbutton.updateUI();
		setupUI();
	}
	
	public int getRoundBorderSize() { return roundBorderSize; }
	public void setRoundBorderSize(int value) { 
		// Values that ErrorHandling.isNegative flags are ignored, and no event is fired.
		if (ErrorHandling.isNegative(value)) return;
		
		int old = getRoundBorderSize();
		roundBorderSize = value;
		setupUI();
		repaint(jbutton);
		firePropertyChange("roundBorderSize", old, value);
	}
	public Color getRoundBorderColor() { return roundBorderColor; }
	public void setRoundBorderColor(Color value) { 
		Color old = getRoundBorderColor();
		roundBorderColor = value;
		setupUI();
		repaint(jbutton);
		firePropertyChange("roundBorderColor", old, value);
	}
    
    protected boolean getEnabled_() { return enabled; }

    protected void start_(boolean lean) {
        if (started) return;
        started = true;
    	
        setWeb(lean);
        jbutton.addActionListener(this);
    }
    protected void stop_() {
        started = false;
        jbutton.removeActionListener(this);
    }
    /**
     * Reached only while started, because the listener is attached in start_ and removed in stop_.
     */
    public void actionPerformed(ActionEvent evt) {
        fireEvaluateScript(CLICK, null);
    }

    public String getBaseName() { return "button"; }

	public String[] getEvents() { return events; }

	public String getClickScript() { return retrieve(CLICK); }
    public void setClickScript(String value) { put(CLICK, value); }
    
    protected boolean getFocused_() { return jbutton.hasFocus(); }
    protected String getText_() { return jbutton.getText(); }
    
    protected boolean focus_() {
        jbutton.requestFocus();
        return jbutton.hasFocus();
    }
    protected void repaint_() { jbutton.repaint(); }
    protected void select_() { jbutton.requestFocus(); }
    protected void setBackColor_(Color value) { jbutton.setBackground(value); }
    /**
     * When the parent is disabled, the button stays off whatever value is requested.
     */
    protected void setEnabled_(boolean value) { 
        enabled = value; 
        if (isParentEnabled()) {
            jbutton.setEnabled(value);
        } else {
            jbutton.setEnabled(false);
        }
    }
	/**
	 * enable and disable switch the Swing button directly and leave the enabled field unchanged.
	 */
	protected void enable() {
        jbutton.setEnabled(true);
	}
	protected void disable() {
        jbutton.setEnabled(false);
	}
    protected void setFont_(Font value) { jbutton.setFont(value); resize(jbutton, jbutton.getText()); }
    protected void setForeColor_(Color value) { jbutton.setForeground(value); }
    /**
     * Alignment is recomputed because hasText takes a different branch once text appears or is
     * cleared.
     */
    protected void setText_(String value) { jbutton.setText(value); setupAlignment(); resize(jbutton, value); }
    protected void setToolTipText_(String value) { jbutton.setToolTipText(value); }
    protected void setVisible_(boolean value) { jbutton.setVisible(value); }
    public Object getNativeComponent() { return jbutton; }
    
    public Color getRolloverColor() { return rolloverColor; }
    public void setRolloverColor(Color c) { 
    	Color old = getRolloverColor();
    	rolloverColor = c;
    	setupUI();
    	firePropertyChange("rolloverColor", old, c);
    }
    
	public void performClick() { jbutton.doClick(); }

	/**
	 * Overrides FlatBase's border-based style: the value is stored in the field and passed to the
	 * delegate. updateUI then runs setupUI a second time.
	 */
	public void setStyle(int value) {
		FlatStyle.checkValid(value);
		int old = getStyle();
		style = value;
		setupUI();
		updateUI();
		repaint(jbutton);
		firePropertyChange("style", old, value); 
	}
	public int getStyle() { return style; }
	// style 3 is the round style
	public boolean canRound() {
		if (getStyle() == 3) return true;
		return false;
	}
	private Color getColor1() {
		return getBackColor_();
	}
	private Color getColor2() {
		return getBackColor_().brighter();
	}

	public boolean isMouseHover() {
		return hover;
	}
	
	/**
	 * Rounded behavior needs style 3 and a positive roundBorderSize in both contains and doClip;
	 * clipping also requires the button to be opaque.
	 */
	class TextButton extends JButton {
		public boolean contains(int x, int y) {
			// Arc width and height both equal roundBorderSize. Example: on a 75 by 25 button with
			// size 10, the corner point (0, 0) lies outside the rounded rectangle, so a click
			// there misses the button.
			if (style == 3 && roundBorderSize > 0) {
				return new RoundRectangle2D
						.Double(0, 0, getWidth(), getHeight(), roundBorderSize, roundBorderSize)
						.contains(x, y);
			} else {
				return super.contains(x, y);
			}
		}
		
		private boolean doClip() {
			if (isOpaque() && style == 3 && roundBorderSize > 0) return true;
			return false;
		}
		
		private Shape getClip() {
			return new RoundRectangle2D.
					Double(0, 0, getWidth(), getHeight(), roundBorderSize, roundBorderSize);
		}
		
		/**
		 * Walks up the parent chain to the first opaque container that has a background. Returns
		 * null if there is none, and then fillBackground draws nothing.
		 */
		private Color getContainerOpaqueBackground(Container c) {
			if (c == null) return null;
			if (c.isOpaque() && c.getBackground() != null) return c.getBackground();
			return getContainerOpaqueBackground(c.getParent());
		}
		
		private void fillBackground(Graphics2D g2d, Color color) {
			if (color == null) return;
			Color c = g2d.getColor();
			g2d.setColor(color);
			g2d.fillRect(0, 0, getWidth(), getHeight());
			g2d.setColor(c);
		}
		
		/**
		 * The full rectangle is first filled with the nearest opaque ancestor's background, so the
		 * corners cut off by the clip show that color. Drawing uses a disposable copy of the
		 * Graphics, and setGraphics receives the original.
		 */
		protected void paintComponent(Graphics g) {
			if (doClip()) {
				Graphics2D g2d = (Graphics2D)g.create();
				fillBackground(g2d, getContainerOpaqueBackground(getParent()));
				
				g2d.clip(getClip());
				super.paintComponent(g2d);
				g2d.dispose();
			} else {
				super.paintComponent(g);
			}
			setGraphics(g);
		}

		/**
		 * For HTML text, the foreground comes from UIManager's text field keys. The text is run
		 * through processEnableText again after the state change so its color attributes match the
		 * new state.
		 */
		public void setEnabled(boolean b) {
			boolean isHtmlText = (getText() != null && getText().startsWith("<html>"));

			if( isHtmlText ) {
				if (b) {
					setForeground((Color)UIManager.get("TextField.activeForeground"));
				} else {
					setForeground((Color)UIManager.get("TextField.inactiveForeground"));
				}
			}

			super.setEnabled(b);

			if( isHtmlText ) {
				String htmlText = processEnableText(getText());
				super.setText(htmlText);
			}
		}

		public void setText(String text) {
			if( text != null && text.startsWith("<html>") ) {
				text = processEnableText(text);
			}
			super.setText(text);
		}

		/**
		 * getEnabled is not a JButton method, so this call resolves to the enclosing FlatButton.
		 * When disabled, every "color" and "COLOR" becomes %co%or%, so HTML color attributes no
		 * longer override the foreground; when enabled, the marker turns back into lowercase
		 * "color". Example: <font color=red> becomes <font %co%or%=red> and back.
		 */
		private String processEnableText(String text) {
			if (getEnabled()) {
				text = text.replaceAll("%co%or%", "color");
			} else {
				text = text.replaceAll("color", "%co%or%");
				text = text.replaceAll("COLOR", "%co%or%");
			}
			return text;
		}
	}
}
