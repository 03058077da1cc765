/*
 * Wraps a Swing label as a FlatBase control, forwarding the underscore hooks to an inner TextLabel
 * and turning mouse clicks into the click and doubleClick scripts through fireEvaluateScript.
 * start_ adds the mouse listener only when lean is false, so in lean mode no script runs; stop_
 * removes it. setStyle rebuilds the border: style 3 installs a RoundBorder from the stored radius
 * and colour, style 0 a line in the background colour, and other styles go to FlatBase. TextLabel
 * clips painting to the round border and rewrites HTML colour attributes as the enabled state
 * changes.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

public class FlatLabel extends FlatBase implements MouseListener
{
    public static final String CLICK = "click";
    public static final String DOUBLE_CLICK = "doubleClick";

    private JLabel jlabel;

    /**
     * Event names returned as-is by getEvents; the first two are also the script keys.
     */
    private static final String[] events = new String[] { CLICK, DOUBLE_CLICK, "formPropertyChanged", "globalPropertyChanged" };
    /**
     * The label's own enabled setting, kept even when a disabled parent forces the label off.
     */
    private boolean enabled = true;
    private boolean started = false;
    
    /**
     * Applied to a RoundBorder when setStyle(3) builds one or when the setters find one installed.
     */
    protected int roundBorderSize = 0;
    protected java.awt.Color roundBorderColor = java.awt.Color.black;
    /**
     * Written by every setStyle branch; setBackColor_ reads it to keep style 3.
     */
    private int style;

    public FlatLabel()
    {
        jlabel = new TextLabel();
        // Opaque so the background fills the label; TextLabel also clips only when opaque.
        jlabel.setOpaque(true);
        // Outer line in the background colour, inner padding of 2, 3, 2, 2 pixels (top, left,
        // bottom, right).
        jlabel.setBorder(javax.swing.BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(jlabel.getBackground()),BorderFactory.createEmptyBorder(2,3,2,2)));
        jlabel.setIconTextGap(1);
        java.awt.Dimension d = new java.awt.Dimension(75, 25);
        initializeSize(d);
        textAlign = 17;
        setupAlignment();
    }

    @Override
    protected boolean getEnabled_()
    {
        return enabled;
    }

    @Override
    protected void start_(boolean lean)
    {
        if (started)
        {
            return;
        }
        started = true;

        //Set the attribute
        setWeb(lean);

        if (!lean)
        {
            // Without this listener, as in lean mode, neither script runs.
            jlabel.addMouseListener(this);
        }
        
    }

    @Override
    protected void stop_()
    {
        started = false;
        jlabel.removeMouseListener(this);
    }

    public void mouseClicked(MouseEvent evt)
    {
        // Swing reports a double click as two events, count 1 then count 2, so it runs the click
        // script and then the doubleClick script; counts of 3 or more run nothing.
        if (evt.getClickCount() == 1)
        {
            fireEvaluateScript(CLICK, null);
        }
        else if (evt.getClickCount() == 2)
        {
            fireEvaluateScript(DOUBLE_CLICK, null);
        }
    }

    public void mouseEntered(MouseEvent evt) {}
    public void mouseExited(MouseEvent evt) {}
    public void mousePressed(MouseEvent evt) {}
    public void mouseReleased(MouseEvent evt) {}

    public String getBaseName()
    {
        return "label";
    }

    public String[] getEvents()
    {
        return events;
    }
    
    // CLICK
    
    public String getClickScript()
    {
        return retrieve(CLICK);
    }
    
    public void setClickScript(String value)
    {
        put(CLICK, value);
    }   
    
    // DOUBLE CLICK
    
    public String getDoubleClickScript()
    {
        return retrieve(DOUBLE_CLICK);
    }

    public void setDoubleClickScript(String value)
    {
        put(DOUBLE_CLICK, value);
    }
    
    @Override
    protected boolean getFocused_()
    {
        return jlabel.hasFocus();
    }

    @Override
    protected String getText_()
    {
        return jlabel.getText();
    }

    @Override
    protected boolean focus_()
    {
        jlabel.requestFocus();
        return jlabel.hasFocus();
    }

    @Override
    protected void repaint_()
    {
        jlabel.repaint();
    }

    @Override
    protected void select_()
    {
        jlabel.requestFocus();
    }

    @Override
    protected void setBackColor_(java.awt.Color value)
    {
        jlabel.setBackground(value);
        // The border depends on the background (style 0 draws its line in that colour), so the
        // style is re-applied; a local style of 3 is kept even if getStyle() reports another
        // value.
        setStyle(style == 3 ? style : getStyle());
    }

    public int getRoundBorderSize()
    {
        return roundBorderSize;
    }

    public void setRoundBorderSize(int value)
    {
        // Negative sizes are dropped without change or event.
        if (ErrorHandling.isNegative(value))
            return;
        
        int old = getRoundBorderSize();
        roundBorderSize = value;
        // Updated in place when a round border is installed; otherwise the value waits for
        // setStyle(3).
        if (jlabel.getBorder() instanceof CompoundBorder && ((CompoundBorder)jlabel.getBorder()).getOutsideBorder() instanceof RoundBorder)
            ((RoundBorder)((CompoundBorder)jlabel.getBorder()).getOutsideBorder()).setRadius(value);
        repaint(jlabel);
        firePropertyChange("roundBorderSize", old, value);        
    }

    public java.awt.Color getRoundBorderColor()
    {
        return roundBorderColor;
    }

    public void setRoundBorderColor(java.awt.Color color)
    {
        java.awt.Color old = getRoundBorderColor();
        roundBorderColor = color;
        // Same in-place update as setRoundBorderSize, here for the border paint.
        if (jlabel.getBorder() instanceof CompoundBorder && ((CompoundBorder)jlabel.getBorder()).getOutsideBorder() instanceof RoundBorder)
            ((RoundBorder)((CompoundBorder)jlabel.getBorder()).getOutsideBorder()).setPaint(color);        
        repaint(jlabel);
        firePropertyChange("roundBorderColor", old, color);
    }
    
    @Override
    protected void setEnabled_(boolean value)
    {
        enabled = value;

        // A disabled parent keeps the label off whatever value is, while the field still records
        // value.
        if (isParentEnabled())
        {
            jlabel.setEnabled(value);
        }
        else
        {
            jlabel.setEnabled(false);
        }
    }

    @Override
    protected void enable()
    {
        jlabel.setEnabled(true);
    }
    
    @Override
    protected void disable()
    {
        jlabel.setEnabled(false);
    }

    @Override
    protected void setFont_(java.awt.Font value)
    {
        jlabel.setFont(value);
        // getNativeComponent returns jlabel, so this resizes the label to its text under the new
        // font.
        resize((JComponent)getNativeComponent(), jlabel.getText());
    }

    @Override
    protected void setForeColor_(java.awt.Color value)
    {
        jlabel.setForeground(value);
    }

    protected void setText_(String value)
    {
        jlabel.setText(value);
        // Resized for the new text first, then the alignment is re-applied.
        resize((JComponent)getNativeComponent(), value);
        setupAlignment();
    }

    @Override
    protected void setToolTipText_(String value)
    {
        jlabel.setToolTipText(value);
    }

    @Override
    protected void setVisible_(boolean value)
    {
        jlabel.setVisible(value);
    }

    public Object getNativeComponent()
    {
        return jlabel;
    }
    
    public void setStyle(int value)
    {
        if (value == 3)
        {
            int old = getStyle();
            style = value;
            // Rounded outer border from the stored radius and colour with UIConstants.marginBorder
            // inside; this is the only branch that fires a style property change.
            jlabel.setBorder(BorderFactory.createCompoundBorder(new RoundBorder(roundBorderSize, roundBorderColor), UIConstants.marginBorder));
            firePropertyChange("style", old, value);                
        }
        else if (value == 0)
        {
            style = value;
            // A plain line in the current background colour, which replaces the constructor's
            // inner padding and has to be rebuilt whenever the background changes.
            jlabel.setBorder(BorderFactory.createLineBorder(jlabel.getBackground()));
        }
        else
        {
            style = value;
            // Other styles are stored locally and handed to FlatBase.
            super.setStyle(value);
        }
        
        repaint(jlabel);
    }

    public int getStyle()
    {
        return super.getStyle();
    }

    public boolean canRound()
    {
        // Reads getStyle(), not the local style field.
        if (getStyle() == 3)
            return true;
        else
            return false;
    }
   
    // Custom JLabel that clips to a rounded border and handles disabled HTML text
    
    class TextLabel extends JLabel
    {
        public TextLabel()
        {
            super();
        }
        
        private boolean doClip()
        {
            // Clips only for an opaque label whose outer border is a RoundBorder with radius above
            // 0.
            if (isOpaque() && getBorder() instanceof CompoundBorder && ((CompoundBorder)getBorder()).getOutsideBorder() instanceof RoundBorder && ((RoundBorder)((CompoundBorder)getBorder()).getOutsideBorder()).getRadius() > 0)
                return true;
            else
                return false;
        }
        
        private java.awt.Shape getClip()
        {           
            // Assumes doClip passed; the casts fail on any other border.
            return ((RoundBorder)((CompoundBorder)getBorder()).getOutsideBorder()).getClip(this);
        }

        
        protected void paintComponent(java.awt.Graphics g)
        {
            if (doClip())
            {
                // The clip goes on a disposable copy so the caller's Graphics keeps its clip;
                // setGraphics gets the original g.
                Graphics2D g2d = (Graphics2D)g.create();
                g2d.clip(getClip());
                super.paintComponent(g2d);        
                g2d.dispose();                
            }
            else
            {
                super.paintComponent(g);       
            }
            setGraphics(g);
        }
         
      public void setEnabled(boolean b)
      {
        // Text starting with <html> takes its foreground from the UIManager TextField active or
        // inactive colour, set before the enabled flag changes.
        boolean isHtmlText = (getText() != null) && getText().startsWith("<html>");
        if (isHtmlText)
        {
            if (b)
                setForeground((java.awt.Color)UIManager.get("TextField.activeForeground"));
            else
                setForeground((java.awt.Color)UIManager.get("TextField.inactiveForeground"));
         
          }
            super.setEnabled(b);
            if (isHtmlText)
            {
                // super.setText bypasses this class's setText, so the text is processed once.
                String htmlText = processEnableText(getText());
                //Sets the modified text in the parent class.
                super.setText(htmlText);

            }      
      }
    
      public void setText(String text)
      {
          // Only text starting with lowercase <html> is rewritten.
          if ((text != null) && text.startsWith("<html>"))
              text = processEnableText(text);
          super.setText(text);
      }
    
      private String processEnableText(String text)
      {
        // The outer label's getEnabled() picks the direction. Disabled: "color" and "COLOR" become
        // "%co%or%", so <font color=red> reads <font %co%or%=red>; enabled: the placeholder turns
        // back into lowercase "color", so an original "COLOR" returns lowercase.
        if (FlatLabel.this.getEnabled())
        {
            text = text.replaceAll("%co%or%","color");
        }
        else
        {
           text = text.replaceAll("color","%co%or%"); 
           text = text.replaceAll("COLOR","%co%or%"); 
        }
        return text;
      } 
    }   
}
