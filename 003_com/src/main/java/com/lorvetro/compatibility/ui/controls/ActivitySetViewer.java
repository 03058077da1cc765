/*
 * Hosts an ActivitySetControl inside a scroll pane and exposes it as a scriptable control, with
 * the scroll pane as the native component and colour, font, enabled and key listener settings
 * passed on to pane and control. Selection events from the control become an ELEMENT_SELECTED
 * script call for the first selected element, except in web mode. A grid size is kept locally and
 * copied onto the attached ActivitySet, and each display option setter delegates to the control
 * and then fires a property change.
 */
package com.lorvetro.compatibility.ui.controls;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetElement;
import com.lorvetro.compatibility.controls.ActivitySetControl;
import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class ActivitySetViewer extends CControl implements ISelectEventListener
{
	//---------------------------------------------------------------------
    // events
    //
    public static final String ELEMENT_SELECTED = "elementSelected";
	
	/**
	 * getEvents returns this array itself, so callers share the one instance.
	 */
	private static final String[] EVENTS = new String[]
    {
		ELEMENT_SELECTED,
		"formPropertyChanged",
		"globalPropertyChanged"
    };
	
	//---------------------------------------------------------------------
    // member variables
    //
	ActivitySetControl m_control = new ActivitySetControl();
	/**
	 * The scroll pane is what getNativeComponent hands out; visibility and tooltip are set on it
	 * alone, since the control sits inside it.
	 */
	JScrollPane m_this = new JScrollPane(m_control);
	/**
	 * Holds the requested enabled state reported by getEnabled_, even while setEnabled_ has forced
	 * the components off because the parent is disabled.
	 */
	private boolean enabled = true;
	
	/**
	 * Used while no ActivitySet is attached and copied onto each object passed to setObject.
	 */
	private Dimension m_gridSize = new Dimension(20, 20);
	
	//---------------------------------------------------------------------
    // construction
    //
	/**
	 * Default Constructor
	**/
	public ActivitySetViewer()
	{
		setBackColor_(Color.white);
		// Without this registration onSelectEvent would never run, and no ELEMENT_SELECTED script
		// would fire.
		m_control.addEventListener(this);
	}
	
	//---------------------------------------------------------------------
    // accessors and overloaded methods
    //
	protected boolean getEnabled_()
    {
    	return this.enabled;
    }
	
    protected boolean focus_() 
    {
    	m_control.requestFocus();
    	// Reports focus right after the request, so it may be false if Swing has not yet moved the
    	// focus.
    	return m_control.hasFocus();
    }
    
    protected String getText_()
    {
    	return null;
    }
    
    protected boolean getFocused_() 
    {
    	return m_control.hasFocus();
    }

    protected void repaint_() 
    {
    	m_control.repaint();
    }
    
    protected void select_() 
    {
        m_control.requestFocus();
    }
	
    protected void setBackColor_(Color value) 
    {
    	// Both get the colour so the pane area outside the control matches it.
    	m_this.setBackground(value);
    	m_control.setBackground(value);
    }
    
    protected void setEnabled_(boolean value) 
    {
    	this.enabled = value;
    	// The scroll pane and the control stay disabled while the parent is disabled, but the
    	// requested state is kept in 'enabled'.
    	if (isParentEnabled())
    	{
	    	m_control.setEnabled(value);
	    	m_this.setEnabled(value);
    	}
    	else
    	{
    		m_control.setEnabled(false);
    		m_this.setEnabled(false);
    	}
    }

    protected void enable() 
    {
    	// Changes the components only and leaves 'enabled' alone, so getEnabled_ still reports the
    	// requested state.
    	m_control.setEnabled(true);
    	m_this.setEnabled(true);
    }

    protected void disable() 
    {
    	m_control.setEnabled(false);
    	m_this.setEnabled(false);
    }
    
    protected void setFont_(Font value) 
    {
    	m_control.setFont(value);
    	m_this.setFont(value);
    }
    
    protected void setForeColor_(Color value) 
    {
    	m_this.setForeground(value);
    	m_control.setForeground(value);
    }
    
    protected void setText_(String value) 
    {
    }
    
    protected void setVisible_(boolean value) 
    {
    	m_this.setVisible(value);
    }
        
    protected void setToolTipText_(String text) 
    { 
        m_this.setToolTipText(text); 
    }
        
    public String getBaseName() 
    {
        return "controlActivitySet";
    }
	
	public Object getNativeComponent() 
    {
        return m_this;
    }
	
	public ActivitySetControl getActivitySetControl() 
    {
        return m_control;
    }

	/***
    * Returns all of the events that this control is capable of raising.
    * 
    * @return the array of events.
    */
	public String[] getEvents() 
    {
        return EVENTS;
    }

	/***
    * Retrieves the ElementSelected event callback script.
    * 
    * @return the script.
    */
    public String getElementSelectedScript()
    {
        return retrieve(ELEMENT_SELECTED);
    }

    /***
    * Sets the ElementSelected event callback script.
    * 
    * @param value the script.
    */
    public void setElementSelectedScript(String value) 
    {
        put(ELEMENT_SELECTED, value);
    }
    
    protected void start_(boolean lean) 
    {
    	// The lean flag becomes web mode, which later stops onSelectEvent from firing scripts.
    	setWeb(lean);
    }

	protected void stop_() 
    {
		// Detaches the ActivitySet from the control when the viewer stops.
		m_control.setObject(null);
    }
	
	public void addKeyListener(KeyListener l)
	{
	    super.addKeyListener(l);
	    // Added to the inner control too, because key events go to the control when it has focus.
	    m_control.addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l)
    {
	    super.removeKeyListener(l);
        m_control.removeKeyListener(l);
	}

	//---------------------------------------------------------------------
    // ISelectEventListener implementation
    //
	public void onSelectEvent(SelectEvent e)
	{
		Object o = e.getSource();
		// A selection may arrive as a List, of which only the first item is used; an empty List
		// stays a List, fails the check below, and fires nothing.
		if (o instanceof List)
		{
			if (!((List)o).isEmpty())
			{
				o = ((List)o).get(0);
			}
		}
		
		if (o instanceof ActivitySetElement)
		{
			ScriptArgument[] args = new ScriptArgument[1];
			args[0] = new ScriptArgument("ActivitySetElement", o);
			
			// Script events are skipped in web mode, set by start_.
			if (!isWeb())
			{
				fireEvaluateScript(ELEMENT_SELECTED, args);
			}
		}
	}
	
	//---------------------------------------------------------------------
    // local methods
    //
	public ActivitySet getObject()
	{
		return (ActivitySet)m_control.getObject();
	}
	
	public void setObject(ActivitySet object)
	{
		m_control.setObject(object);
		if (object != null)
		{
			// The locally stored grid size is copied onto the new object, so links and shapes lay
			// out on the viewer's grid.
			object.setGridSize(m_gridSize);
		}
	}
	
	public Dimension getGridSize()
	{
		ActivitySet o = getObject();
		// Once an object is attached its own grid size wins, which may differ from m_gridSize
		// after setGridSize raises small values.
		return (o != null ? o.getGridSize() : m_gridSize);
	}
	
	public void setGridSize(Dimension value)
	{
		if (value != null)
		{
			// A null value is ignored; the old value is read before m_gridSize changes, from the
			// object if one is attached.
			Dimension oldValue = getGridSize();
			m_gridSize = value;
			
			ActivitySet o = getObject();
			if (o != null)
			{
				// Each side is raised to at least 10, so setting 4x30 gives the object 10x30,
				// while m_gridSize and the fired new value stay 4x30.
				o.setGridSize(new Dimension(Math.max(value.width, 10), Math.max(value.height, 10)));
			}
			
			firePropertyChange("gridSize", oldValue, value);
		}
	}
	
	public boolean getShowGrid()
	{
		return m_control.getShowGrid();
	}
	
	public void setShowGrid(boolean value)
	{
		// The old value is read before the control changes, so listeners get the previous setting.
		boolean oldValue = getShowGrid();
		m_control.setShowGrid(value);
		firePropertyChange("showGrid", oldValue, value);
	}
	
	public boolean getShowStepName()
	{
		return m_control.getShowStepName();
	}
	
	public void setShowStepName(boolean value)
	{
		boolean oldValue = getShowStepName();
		m_control.setShowStepName(value);
		firePropertyChange("showStepName", oldValue, value);
	}
	
	public boolean getShowTransitionCondition()
	{
		return m_control.getShowTransitionCondition();
	}
	
	public void setShowTransitionCondition(boolean value)
	{
		boolean oldValue = getShowTransitionCondition();
		m_control.setShowTransitionCondition(value);
		firePropertyChange("showTransitionCondition", oldValue, value);
	}
	
	public boolean getShowTransitionName()
	{
		return m_control.getShowTransitionName();
	}
	
	public void setShowTransitionName(boolean value)
	{
		boolean oldValue = getShowTransitionName();
		m_control.setShowTransitionName(value);
		firePropertyChange("showTransitionName", oldValue, value);
	}
	
	public int getTextWidth()
	{
		return m_control.getTextWidth();
	}
	
	public void setTextWidth(int value)
	{
		int oldValue = getTextWidth();
		m_control.setTextWidth(value);
		firePropertyChange("textWidth", oldValue, value);
	}
	
	public Object getProperty(ActivitySetElement target, String name)
	{
		return m_control.getProperty(target, name);
	}
	
	public void setProperty(ActivitySetElement target, String name, Object value)
	{
		m_control.setProperty(target, name, value);
	}
	
	public void clearProperties(ActivitySetElement target)
	{
		m_control.clearProperties(target);
	}
	
	public ImageIcon createActivitySetImage()
    {
		ImageIcon icon = null;
		
		// The image is as big as the control's preferred size, so the whole diagram is drawn even
		// if the visible area is smaller; BufferedImage throws if either side is zero.
		Dimension size = m_control.getPreferredSize();
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = image.createGraphics();
        
        Dimension old = m_control.getSize();
        // The control is resized for painting and its old size restored afterwards, so the
        // on-screen layout is left as it was.
        m_control.setSize(size);
        // Painting straight into the image's graphics skips the scroll pane and its viewport.
        m_control.paintComponent(g2d);
        icon = new ImageIcon(image);
        g2d.dispose();
        m_control.setSize(old);
        
        return icon;
    }
	
	public boolean opaqueNotSupported()
    {
    	return true;
    }
}
