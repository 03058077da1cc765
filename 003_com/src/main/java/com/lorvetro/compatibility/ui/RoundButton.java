/*
 * Draws a circular push button by subclassing JButton. The inside of an ellipse is painted with a
 * vertical two-color gradient and the edge with an opposite gradient ring, and both are reversed
 * while the button is pressed. Mouse and focus listeners on the button set the hover, roll-over
 * and focus flags of the outer control, and each setter repaints so that paintComponent and
 * paintBorder pick up the new state. Clicks run the "click" script only between start_ and stop_.
 * Hit testing uses the ellipse, and HTML text has its color attributes switched off while the
 * button is disabled.
 */
package com.lorvetro.compatibility.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

public class RoundButton extends FlatBase implements ActionListener {

	/**
	 * Convenient constant for onclick event script.
	 */
	public static final String CLICK = "click";

	/**
	 * Static array for supported events listing.
	 */
	private static final String[] events = new String[] { CLICK, "formPropertyChanged", "globalPropertyChanged" };
	
	/**
	 * A wrapper object that leverages the swing's JButton for round button 
	 * implementation. 
	 */
	private JButton jbutton;
	
	/**
	 * The enabled flag. In order for a component to be enabled, the parent 
	 * component must be enabled.
	 */
	private boolean enabled = true;
	
	/**
	 * The flag that indicates if the start method has been called. Repeated
	 * calls to start are ignored.
	 */
	private boolean started = false;
	
	/**
	 * Decides the cursor: a hand is shown only when this is set and the control is enabled.
	 */
	private boolean hover = false;
	
	/**
	 * Set by the focus listener; while true, paintComponent draws a light blue ring inside the
	 * circle.
	 */
	private boolean focus = false;
	
	/**
	 * The gradient's main color, returned by getColor1 while the control is enabled; setBackColor_
	 * keeps it in step with the button background.
	 */
	private Color backColor = Color.GRAY;
	
	/**
	 * True while the pointer is over the button. It widens the border stroke from 3 to 4 pixels
	 * when the button is not pressed.
	 */
	private boolean rollOver = false;

	
	/**
	 * Creates a round button.
	 */
	public RoundButton() {
		super();
		// An empty icon of size zero selects the JRoundButton(Icon) constructor, which turns off
		// focus painting and content filling, without showing any image.
		jbutton = new JRoundButton(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				
			}
			
			public int getIconWidth() {
				return 0;
			}
			
			public int getIconHeight() {
				return 0;
			}			
		});
		jbutton.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// Re-applies the current hover value. This refreshes the cursor for it and
				// repaints before roll-over is set.
				if(hover)
					setMouseHover(true);
				else
					setMouseHover(false);
				
				setRollOver(true);
			}
			
			public void mouseExited(MouseEvent e){
				// Leaving restores the default cursor but keeps the hover flag.
				displayDefaultCursor();
				setRollOver(false);
			}
			
		});
		
		jbutton.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e) {
				setFocus(true);
			}
			
			public void focusLost(FocusEvent e) {
				setFocus(false);
			}
			
		});
		
		jbutton.setBackground(backColor);
		Dimension d = new Dimension(75, 25);
		// The default size of 75 by 25 pixels is passed to the inherited sizing helper.
		initializeSize(d);
	}

	public RoundButton(Icon icon) {
		// Builds the button around the caller's icon, with the gray background and the same mouse
		// handling for cursor and roll-over.
		jbutton = new JRoundButton(icon);
		jbutton.setBackground(backColor);
		
		jbutton.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if(hover)
					setMouseHover(true);
				else
					setMouseHover(false);
				
				setRollOver(true);
			}
			
			public void mouseExited(MouseEvent e){
				displayDefaultCursor();
				setRollOver(false);
			}
			
		});
	}

	protected boolean getEnabled_() {
		return enabled;
	}
	
	protected void start_(boolean lean) {
		if (started)
			return;
		
		started = true;
		
		setWeb(lean);
		
		// Attaching the action listener only after the started check keeps one registration
		// however often start_ is called.
		jbutton.addActionListener(this);
	}

	protected void stop_() {
		started = false;
		jbutton.removeActionListener(this);
	}
	
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		// Each action event, including one from performClick, runs the click script with no
		// arguments.
		fireEvaluateScript(CLICK, null);
	}

	public String getBaseName() {
		return "roundButton";
	}

	public String[] getEvents() {
		return events;
	}
	
	public String getClickScript() {
		return retrieve(CLICK);
	}
	
	public void setClickScript(String value) {
		put(CLICK, value);
	}
	
	protected boolean getFocused_() {
		return jbutton.hasFocus();
	}

	protected String getText_() {
		return jbutton.getText();
	}
	
	protected boolean focus_() {
		jbutton.requestFocus();
		
		return jbutton.hasFocus();
	}

	/**
	 * Calls repaint method of JButton object.
	 */
	protected void repaint_() {
		jbutton.repaint();
	}

	protected void select_() {
		jbutton.requestFocus();
	}

	protected void setBackColor_(java.awt.Color value) {
		jbutton.setBackground(value);
		// The color is stored here as well as on the button because the gradient reads it through
		// getColor1, not through the button background.
		backColor = value;
		jbutton.repaint();
	}

	protected void setEnabled_(boolean value) {
		enabled = value;
		if (isParentEnabled())
			jbutton.setEnabled(value);
		else
			jbutton.setEnabled(false);
	}

	protected void enable() {
		jbutton.setEnabled(true);		
	}
	
	protected void disable() {
		jbutton.setEnabled(false);		
	}
	
	protected void setFont_(java.awt.Font value) {
		jbutton.setFont(value);
		// The current text is passed to the inherited resize helper so the size follows the new
		// font.
		resize(jbutton, jbutton.getText());
	}

	protected void setForeColor_(java.awt.Color value) {
		jbutton.setForeground(value);
	}

	protected void setText_(String value) {
		jbutton.setText(value);
		setupAlignment();
		resize(jbutton, value);
	}

	protected void setToolTipText_(String value) {
		jbutton.setToolTipText(value);
	}

	protected void setVisible_(boolean value) {
		jbutton.setVisible(value);
	}

	public Object getNativeComponent() {
		return jbutton;
	}
	
	/**
	 * Simulates button click.
	 */
	public void performClick() {
		// doClick fires the button's action events, so the click script runs only if start_ has
		// attached the listener.
		jbutton.doClick();
	}

	private Color getColor1() {		
		// A disabled control paints black to white; otherwise the gradient runs from backColor to
		// white, hovered or not.
		if (!getEnabled()) 
			return Color.BLACK;	
		
		if (isMouseHover()) 
			return backColor;
				
		return backColor;
	}

	private Color getColor2() {
		return Color.WHITE;
	}
	
	public boolean isMouseHover() {
		return hover;
	}

	public boolean disableStyle() {
		return false;
	}
	
	public void setMouseHover(boolean value) {		
		hover = value;

		// The hand cursor appears only when hover is requested and the control is enabled; every
		// other case gets the default cursor.
		getJComponent().setCursor(Cursor.getPredefinedCursor(value && getEnabled() ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
		
		 repaint();
	}
	
	private boolean isRollOver() {
		return rollOver;
	}
	
	private void setRollOver(boolean rollOver) {
		this.rollOver = rollOver;
		 repaint();
	}
	
	private void displayDefaultCursor() {
		getJComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
		jbutton.repaint();
	}

	/**
	 * Paints itself as a circle, and restricts hit testing to the ellipse that fills its bounds.
	 */
	class JRoundButton extends JButton {

        /**
         * Cached ellipse used by contains.
         */
        Shape shape = null;
        
        /**
         * Recorded in paintComponent and reused by paintBorder, which Swing calls after
         * paintComponent within the same paint.
         */
        boolean pressed = false;
        
        JRoundButton (Icon icon) {
        	super(icon);
        	
        	setFocusPainted(false);
        	setContentAreaFilled(false);
        }

        JRoundButton (){
        	 
        }
        
        protected void paintComponent(Graphics g) {
        	Graphics2D g2 = (Graphics2D)g;
        	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        	g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        	
        	Color col1 = getColor1();
        	Color col2 = getColor2();
        	
        	Point2D.Double pt1 = new Point2D.Double(0, 0);
        	// The gradient runs down the left edge from top to bottom and is cyclic beyond these
        	// two points.
        	Point2D.Double pt2 = new Point2D.Double(0, this.getSize().height - 1);
        	
        	GradientPaint gp = null;
        	
        	pressed = this.getModel().isPressed();
        	// Unpressed, the first color sits at the top and white at the bottom; pressed, the
        	// colors swap, so the button looks pushed in.
        	if (!pressed) {
        		gp = new GradientPaint(pt1, col1, pt2, col2, true);
        	} else {
        	 	gp = new GradientPaint(pt1, col2, pt2, col1, true);
        	}
        	// paint background
        	g2.setPaint(gp);
        	// A full 360-degree chord arc inside width-1 by height-1 is the ellipse touching all
        	// four edges.
        	Arc2D.Double arc = new Arc2D.Double(0,0, this.getSize().width-1,this.getSize().height-1, 0, 360, Arc2D.CHORD);
        	g2.fill(arc);
        	
        	Color c = g2.getColor();
        	
        	if (isFocus()) {
        		g2.setColor(new Color(156, 189, 231));
        		// With arc sizes equal to the rectangle, the rounded rectangle becomes an ellipse.
        		// On a 75 by 25 button it sits at (3,3) with size 67 by 17.
        		g2.drawRoundRect(3, 3, this.getSize().width-8, this.getSize().height-8, this.getSize().width - 8, this.getSize().height - 8);
        		g2.setColor(c);
        	}
        	
        	// The superclass draws the text and icon over the gradient, since content filling is
        	// turned off.
        	super.paintComponent(g);
        }
        
        protected void paintBorder(Graphics g) {
        	Graphics2D g2 = (Graphics2D)g;
        	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        	g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        	
        	Color col1 = getColor1();
        	Color col2 = getColor2();
        	
        	Point2D.Double pt1 = new Point2D.Double(0, 0);
        	Point2D.Double pt2 = new Point2D.Double(0, this.getSize().height - 1);
        	
        	GradientPaint gp = null;
        	
        	float width = 3;
        	
        	if (!pressed) {
        		// thicker border while the mouse is over an unpressed button
        		if (isRollOver()) {
        			width = 4;
        		}
        	 	// The ring uses the reversed gradient of the fill, light at the top when
        	 	// unpressed, which outlines the circle against the fill.
        	 	gp = new GradientPaint(pt1, col2, pt2, col1, true);
        	} else {
        		gp = new GradientPaint(pt1, col1, pt2, col2, true);
        	}
        	
        	// paint border
        	g2.setPaint(gp);
        	
        	Stroke s = new BasicStroke(width);
        	g2.setStroke(s);
        	// The stroke is centred on the path, so the 1.5 inset puts the outer edge of the
        	// default 3-pixel stroke at 0.
        	Arc2D.Double arc = new Arc2D.Double(1.5,1.5, this.getSize().width-4,this.getSize().height-4, 0, 360, Arc2D.CHORD);
        	g2.draw(arc);
        }
        
        public boolean contains(int x, int y) {
        	// The ellipse is built again whenever its bounds differ from the component's bounds.
        	if (shape == null || !shape.getBounds().equals(this.getBounds())) {
        		shape = new Ellipse2D.Float(0,0,getWidth(),getHeight());
        	}
        	// Points in the corners outside the ellipse are not contained, so Swing does not treat
        	// presses there as presses on this button.
        	return shape.contains(x, y);
        }
        
        public void setEnabled(boolean b) {
        	// Only text beginning with the lowercase "<html>" marker counts as HTML.
        	boolean isHtmlText = getText() != null && getText().startsWith("<html>");
        	
        	if(isHtmlText) {
        		if(b) 
        			setForeground((Color) UIManager.get("TextField.activeForeground"));
        		else
        			setForeground((Color) UIManager.get("TextField.inactiveForeground"));
        	}
        	
        	// The text is rewritten after the state change and stored through super.setText, which
        	// skips this class's own override.
        	super.setEnabled(b);
        	
        	if(isHtmlText) {
        		String htmlText = processEnableText(getText());
        		super.setText(htmlText);
        	}
        }
        
        public void setText(String s) {
        	if (s != null && s.startsWith("<html>")) {
	        	s = processEnableText(s);
        	}
        	
        	super.setText(s);
        }
        
        private String processEnableText(String s) {
        	if(getEnabled()) {
        		// While disabled, "color" and "COLOR" become the placeholder, so <font color=red>
        		// loses its color attribute and the foreground color applies instead. When enabled
        		// again, the placeholder turns back into lowercase "color", whatever its case was
        		// before.
        		s = s.replaceAll("%co%or%", "color");
        	} else {
        		s = s.replaceAll("color", "%co%or%");
        		s = s.replaceAll("COLOR", "%co%or%");
        	}
        	
        	return s;
        }
   }

	public boolean opaqueNotSupported() {
		return true;
	}
}
