/*
 * Wraps a Swing check box as a FlatBase control, forwarding each underscore hook (text, font,
 * colours, focus, visibility, enabled) to the inner TextCheckBox and turning its events into named
 * scripts. After start_ registers the listeners, an item change runs the click script and a double
 * click runs the doubleClick script, both through fireEvaluateScript; stop_ removes them. The
 * manual flag, shared by setChecked and itemStateChanged, keeps checking from code from running
 * the click script. Style 3 swaps in a RoundBorder whose radius and colour live in fields, so they
 * can be applied when the border is built or updated in place.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Graphics2D;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

public class FlatCheckBox extends FlatBase implements MouseListener,ItemListener
{
    public static final String CLICK = "click";
    public static final String DOUBLE_CLICK = "doubleClick";
    
    private JCheckBox jcheckbox;
    /**
     * Event names this control exposes, returned as-is by getEvents; the first two are also the
     * keys under which the click and double-click scripts are stored.
     */
    private static final String[] events = new String[] { CLICK, DOUBLE_CLICK, "formPropertyChanged", "globalPropertyChanged" };
    /**
     * The control's own enabled setting, kept even when a disabled parent forces the native box
     * off, so getEnabled_ reports what was asked for.
     */
    private boolean enabled = true;
    /**
     * Guards start_ so listeners are added once per start; stop_ clears it.
     */
    private boolean started = false;
    /**
     * True only while setChecked runs, so the item event raised by setSelected is not treated as a
     * user click.
     */
    private boolean manual = false;        
    /**
     * Radius and colour for the RoundBorder, stored even when none is installed and used when
     * setStyle(3) builds one.
     */
    private int roundBorderSize = 0;
    private java.awt.Color roundBorderColor = java.awt.Color.black;
    /**
     * Written only by setStyle(3); canRound reads it.
     */
    private int style;

    public FlatCheckBox()
    {
        super();
        jcheckbox = new TextCheckBox();
        // Starting border; setStyle may replace it.
        jcheckbox.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        java.awt.Dimension d = new java.awt.Dimension(75, 25);
        initializeSize(d);
        checkAlign = 17;
        textAlign = 18;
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
        // Set before the listeners are wired, so a repeated start_ returns early instead of adding
        // them twice.
        started = true;

        //Set the attribute
        setWeb(lean);

        // The item listener is added in every mode, the mouse listener only when lean is false, so
        // in lean mode only the click script can run.
        jcheckbox.addItemListener(this);
        
        if (!lean)
        {
            jcheckbox.addMouseListener(this);
        }
        
    }

    @Override
    protected void stop_()
    {
        // Cleared so a later start_ registers again; removing the mouse listener when lean mode
        // never added it has no effect.
        started = false;
        jcheckbox.removeMouseListener(this);
        jcheckbox.removeItemListener(this);
    }

    /**
     * Called for each selection change, from the user or from setSelected; the manual check
     * filters out changes made by setChecked.
     */
    public void itemStateChanged(java.awt.event.ItemEvent e)
    {
        if (!manual)
            fireEvaluateScript(CLICK, null);
    }
    
    public void mouseClicked(MouseEvent evt)
    {
        // Only a count of exactly 2 counts here; single clicks that toggle the box already reach
        // the click script through itemStateChanged.
        if (evt.getClickCount() == 2)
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
        return "checkbox";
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
        return jcheckbox.hasFocus();
    }

    @Override
    protected String getText_()
    {
        return jcheckbox.getText();
    }

    @Override
    protected boolean focus_()
    {
        jcheckbox.requestFocus();
        return jcheckbox.hasFocus();
    }

    @Override
    protected void repaint_()
    {
        jcheckbox.repaint();
    }

    @Override
    protected void select_()
    {
        jcheckbox.requestFocus();
    }

    @Override
    protected void setBackColor_(java.awt.Color value)
    {
        // setStyle is re-run with the current style so the border is rebuilt after the background
        // changes.
        jcheckbox.setBackground(value);
        setStyle(getStyle());
    }

    @Override
    protected void setEnabled_(boolean value)
    {
        enabled = value;
        
        // A disabled parent wins: the native box stays off whatever value is, while the field
        // still records value.
        if (isParentEnabled())
        {
            jcheckbox.setEnabled(value);
        }
        else
        {
            jcheckbox.setEnabled(false);
        }
    }

    @Override
    protected void enable()
    {
        jcheckbox.setEnabled(true);
    }
    
    @Override
    protected void disable()
    {
        jcheckbox.setEnabled(false);
    }

    @Override
    protected void setFont_(java.awt.Font value)
    {
        jcheckbox.setFont(value);
        // The rendered size of the text depends on the font, so the control is resized.
        resize(jcheckbox, jcheckbox.getText());
    }

    @Override
    protected void setForeColor_(java.awt.Color value)
    {
        jcheckbox.setForeground(value);
    }

    protected void setText_(String value)
    {
        jcheckbox.setText(value);
        setupAlignment();
        resize(jcheckbox, value);
    }

    @Override
    protected void setToolTipText_(String value)
    {
        jcheckbox.setToolTipText(value);
    }

    @Override
    protected void setVisible_(boolean value)
    {
        jcheckbox.setVisible(value);
    }

    public Object getNativeComponent()
    {
        return jcheckbox;
    }
    
    public void setStyle(int value)
    {
        if (value == 3)
        {
            int old = getStyle();
            style = value;
            // The outer RoundBorder draws the rounded edge with the stored radius and colour,
            // UIConstants.marginBorder supplies the inner spacing; TextCheckBox clips its painting
            // to this border when opaque and the radius is above 0.
            jcheckbox.setBorder(BorderFactory.createCompoundBorder(new RoundBorder(roundBorderSize, roundBorderColor), UIConstants.marginBorder));
            firePropertyChange("style", old, value);                
        }
        else
        {
            // Other styles go to FlatBase; the local style field is not changed in this branch.
            super.setStyle(value);
        }
        repaint(jcheckbox);
    }


    public int getStyle()
    {
        return super.getStyle();
    }
    
    public boolean getChecked()
    {
        return jcheckbox.isSelected();
    }
    
    public void setChecked(boolean value)
    {
        // Raised around setSelected because Swing calls itemStateChanged during setSelected when
        // the state changes; with the flag set, only the checked property change is reported.
        manual = true;
        boolean old = getChecked();
        jcheckbox.setSelected(value);
        firePropertyChange("checked", old, value);
        manual = false;
    }
    
    public boolean getAutoCheck()
    {
        return false;
    }
    
    public void setAutoCheck(boolean value)
    {
    }
    
    public boolean getThreeState()
    {
        return false;
    }
    
    public void setThreeState(boolean value)
    {
    }
    
    public int getCheckState()
    {
        // Two states only: 1 for checked, 0 otherwise.
        if (jcheckbox.isSelected())
        {
            return 1;
        }
        return 0;        
    }
    
    public void setCheckState(int value)
    {
        // Unlike setChecked, manual stays false, so a change here also runs the click script. Only
        // 1 checks the box; any other value passing CheckState.checkValid unchecks it, and the
        // event carries the state read back, e.g. 0, not the value passed.
        CheckState.checkValid(value);
        int old = getCheckState();
        jcheckbox.setSelected(value == 1);
        int nc = getCheckState();
        firePropertyChange("checkState", old, nc);
    }
    
    public int getCheckAlign()
    {
        return checkAlign;
    }
    
    public void setCheckAlign(int value)
    {
        int old = getCheckAlign();
        checkAlign = value;
        setupAlignment();        
        firePropertyChange("checkAlign", old, value);                
    }
    
    public void setRoundBorderSize(int value)
    {
        // Negative sizes are dropped without change or event.
        if (ErrorHandling.isNegative(value))
            return;
        
        int old = getRoundBorderSize();
        roundBorderSize = value;
        // An installed round border gets the new radius in place; otherwise only the field changes
        // and takes effect when setStyle(3) builds the border.
        if (jcheckbox.getBorder() instanceof CompoundBorder && ((CompoundBorder)jcheckbox.getBorder()).getOutsideBorder() instanceof RoundBorder)
            ((RoundBorder)((CompoundBorder)jcheckbox.getBorder()).getOutsideBorder()).setRadius(value);
        repaint(jcheckbox);
        firePropertyChange("roundBorderSize", old, value);        
    }
        
    public void setRoundBorderColor(java.awt.Color value)
    {
        java.awt.Color old = getRoundBorderColor();
        roundBorderColor = value;
        // Same in-place update as setRoundBorderSize, here for the border paint.
        if (jcheckbox.getBorder() instanceof CompoundBorder && ((CompoundBorder)jcheckbox.getBorder()).getOutsideBorder() instanceof RoundBorder)
            ((RoundBorder)((CompoundBorder)jcheckbox.getBorder()).getOutsideBorder()).setPaint(value);
        repaint(jcheckbox);
        firePropertyChange("roundBorderColor", old, value);        
    }
    
    public int getRoundBorderSize()
    {
        return roundBorderSize;
    }
        
    public java.awt.Color getRoundBorderColor()
    {
        return roundBorderColor;
    }

    public boolean canRound()
    {
        // True only after setStyle(3), the one place that writes style.
        if (style == 3)
            return true;
        else
            return false;
    }

    // Custom JCheckBox that clips to a rounded border and handles disabled HTML text
    class TextCheckBox extends JCheckBox
    {
        public TextCheckBox()
        {
            super();
        }

        private boolean doClip()
        {
            // Clipping needs an opaque box whose outer border is a RoundBorder with radius above
            // 0; with the default radius 0 painting is unclipped.
            if (isOpaque() && getBorder() instanceof CompoundBorder && ((CompoundBorder)getBorder()).getOutsideBorder() instanceof RoundBorder && ((RoundBorder)((CompoundBorder)getBorder()).getOutsideBorder()).getRadius() > 0)
                return true;
            else
                return false;
        }
        
        private java.awt.Shape getClip()
        {           
            // Callers must check doClip first, since the casts assume the compound round border.
            return ((RoundBorder)((CompoundBorder)getBorder()).getOutsideBorder()).getClip(this);
        }
        
        protected void paintComponent(java.awt.Graphics g)
        {
            if (doClip())
            {
                // The clip goes on a copy that is disposed afterwards, so the caller's Graphics
                // keeps its clip; setGraphics then receives the original g.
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
            // For text starting with <html> the foreground is taken from the UIManager TextField
            // active or inactive colour, set before the enabled flag changes.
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
                // Written through super.setText so the text is not run through this class's
                // setText a second time.
                String htmlText = processEnableText(getText());
                //Sets the modified text in the parent class.
                super.setText(htmlText);

            }
        }

        public void setText(String text)
        {
          // Only text starting with lowercase <html> is rewritten; other text passes unchanged.
          if ((text != null) && text.startsWith("<html>"))
            text = processEnableText(text);
            super.setText(text);
        }

        private String processEnableText(String text)
        {
            // The outer control's getEnabled() picks the direction, not the flag given to
            // setEnabled. Disabled: "color" and "COLOR" become "%co%or%", so <font color=red>
            // reads <font %co%or%=red>; enabled: the placeholder turns back into lowercase
            // "color".
            if (FlatCheckBox.this.getEnabled())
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
