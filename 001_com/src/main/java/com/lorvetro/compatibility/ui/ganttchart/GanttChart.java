package com.lorvetro.compatibility.ui.ganttchart;

import com.lorvetro.compatibility.ui.CControl;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.utility.Utility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.event.EventListenerList;

public class GanttChart extends CControl implements GanttChartEventListener
{
	
	//System events
	public static final String ITEM_SELECTED = "itemSelected";
	public static final String ITEM_DOUBLE_CLICKED = "itemDoubleClicked";
	
	/**
	 * controls events declaration
	 */
	private static final String[] EVENTS = {
		"formPropertyChanged", "globalPropertyChanged",
		//System events
		ITEM_SELECTED, ITEM_DOUBLE_CLICKED
	};

	/**
	 * the native gantt chart panel
	 */
	private GanttChartPanel m_this;
	
	private boolean enabled = true;
	
	//Events
	private EventListenerList itemSelected = new EventListenerList();
	private EventListenerList itemDoubleClicked = new EventListenerList();
	
	/**
	 * The panel is given itself as its own gantt chart panel.
	 */
	public GanttChart()
	{
		m_this=new GanttChartPanel();
		setPreferredSize(new Dimension(485, 300));
		this.m_this.setGanttChartPanel(m_this);   
	}
	
	/**
	 * Turns panel actions into script events: action 0 runs itemSelected with argument "selected",
	 * and action 1 runs itemDoubleClicked with argument "doubleClicked". Any other action is
	 * ignored.
	 */
	public void dispatch(GanttChartEvent event) 
	{
		switch(event.getAction())
		{
		case 0: // item selected
			fireEvaluateScript("itemSelected", new ScriptArgument[]{new ScriptArgument("selected", event.getTarget())});
			break;
		case 1: // item double clicked
			fireEvaluateScript("itemDoubleClicked", new ScriptArgument[]{new ScriptArgument("doubleClicked", event.getTarget())});
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.ui.CControl#getEnabled_()
	 */
	protected boolean getEnabled_()
	{
		return this.enabled;
	}
	

	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.ui.CControl#focus_()
	 */
	protected boolean focus_()
	{
	    m_this.requestFocus();
	    
		return m_this.hasFocus(); 
	}
	 

    protected String getText_()
    {
        return null;
    }
    
    
    
    protected boolean getFocused_()
    {
        return m_this.hasFocus();
    }

    protected void repaint_()
    {
        // Paints directly with the panel's current Graphics instead of scheduling a repaint.
        m_this.paint(m_this.getGraphics());
    }    
    
    protected void select_()
    {
        m_this.requestFocus();
    }
    
    protected void setBackColor_(Color value)
    {
        m_this.setBackground(value);
    }

    /**
     * Sets value indicating whether the control is enabled.
     * 
     * @param value True if the control is enabled; false otherwise.
     */
    protected void setEnabled_(boolean value)
    {
        // The requested state is kept separately, so the panel stays disabled while the parent is
        // disabled, even when this control is enabled.
        this.enabled = value;
		m_this.setEnabled(isParentEnabled() && value);
    }

    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.ui.CControl#enable()
     */
    protected void enable()
    {
        m_this.setEnabled(this.enabled);
    }
    
    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.ui.CControl#disable()
     */
    protected void disable()
    {
        m_this.setEnabled(false);
    }
    
    /**
     * Sets the font used for the text displayed by the control.
     * 
     * @param value New font.
     */
    protected void setFont_(Font value)
    {
		m_this.setFont(value);
    }

    /**
     * Sets the forground color of the control.
     * 
     * @param value New forground color.
     */
    protected void setForeColor_(Color value)
    {
        m_this.setForeground(value);
    }
    
    protected void setText_(String value)
    {
    }
    
    /**
     * Sets a value indicating whether the control is visible.
     * 
     * @param value <code>true</code> when the control is visible
     */
    protected void setVisible_(boolean value)
    {
        m_this.setVisible(value);        
    }

   /**
     * Sets the text of the ToolTip associated with this control.
     * 
     * @param text the text of the ToolTip
     */
    protected void setToolTipText_(String text)
    {
    	m_this.setToolTipText(text);
    }
    
	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.ui.CControl#getBaseName()
	 */
	public String getBaseName()
	{
		return "ganttChart";
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.ui.CControl#getNativeComponent()
	 */
	public Object getNativeComponent()
	{
		return m_this;
	}
	
	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.ui.CControl#getEvents()
	 */
	public String[] getEvents()
	{
		return EVENTS;
	}
	
	private void invoke(EventListenerList target, GanttChartEvent event)
	{
		Object[] listeners = target.getListenerList();
		// The listener list holds class and listener pairs, so it steps by two and calls from the
		// last added to the first.
		for (int i=listeners.length-2; i>=0; i-=2)
			((GanttChartEventListener)listeners[i+1]).dispatch(event);
	}
	
	/**
	 * Adds the specified item selected listener.
	 * 
	 * @param listener GanttChartEventListener to add.
	 */
	public void addOnItemSelected(GanttChartEventListener listener)
	{
		this.itemSelected.add(GanttChartEventListener.class, listener);
	}
	
	/**
	 * Removes the specified item selected listener.
	 * 
	 * @param listener GanttChartEventListener to remove.
	 */
	public void removeOnItemSelected(GanttChartEventListener listener)
	{
		this.itemSelected.remove(GanttChartEventListener.class, listener);
	}
	
	protected void onItemSelected(GanttChartEvent event)
	{
		invoke(this.itemSelected, event);
	}

	/**
	 * Gets the item selected CScript property.
	 * 
	 * @return Script text.
	 */
	public String getItemSelectedScript()
	{
		return retrieve(ITEM_SELECTED);
	}

	/**
	 * Sets the item selected CScript property.
	 * 
	 * @param value New script text.
	 */
	public void setItemSelectedScript(String value)
	{
		put(ITEM_SELECTED, value);
	}

	/**
	 * Adds the specified item double clicked listener.
	 * 
	 * @param listener GanttChartEventListener to add.
	 */
	public void addOnItemDoubleClicked(GanttChartEventListener listener)
	{
		this.itemDoubleClicked.add(GanttChartEventListener.class, listener);
	}
	
	/**
	 * Removes the specified item double clicked listener.
	 * 
	 * @param listener GanttChartEventListener to remove.
	 */
	public void removeOnItemDoubleClicked(GanttChartEventListener listener)
	{
		this.itemDoubleClicked.remove(GanttChartEventListener.class, listener);
	}
	
	protected void onItemDoubleClicked(GanttChartEvent event)
	{
		invoke(this.itemDoubleClicked, event);
	}
	
	/**
	 * Gets the item double clicked CScript property.
	 * 
	 * @return Script text.
	 */
	public String getItemDoubleClickedScript()
	{
		return retrieve(ITEM_DOUBLE_CLICKED);
	}
	
	/**
	 * Sets the item double clicked CScript property.
	 * 
	 * @param value New script text.
	 */
	public void setItemDoubleClickedScript(String value)
	{
		put(ITEM_DOUBLE_CLICKED, value);
	}

	/**
	 * Starts the controls.
	 * 
	 * @param lean Passed on to setWeb.
	 */
	protected void start_(boolean lean)
	{
		// The panel is attached as an event source only while the control is started; stop_
		// detaches it and drops all tasks.
		setWeb(lean);
		m_this.addEventListener(this);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvetro.compatibility.ui.CControl#stop_()
	 */
	protected void stop_()
	{
		m_this.removeEventListener(this);
		m_this.setGTasks(null);
	}
	
	public GanttChartColumn[] getColumns()
	{
		return Utility.toArray(GanttChartColumn.class, m_this.getColumns());
	}

	public GTask addGTask(String name)
	{
		if(name==null)
		{
			throw new IllegalArgumentException("GTask name cannot be null");
		}
		// Name uniqueness is also checked in the GTask constructor through setName; this check
		// reports it before the task is created.
		if(getGTask(name)!=null)
		{
			throw new IllegalArgumentException("GTask '" + name + "' already exist");
		}
		GTask result = new GTask(name, m_this);
		m_this.addGTask(result);
		return result;
	}
	
	public GTask addGTask(String name, GTask... predecessors)
	{
		if(name==null)
		{
			throw new IllegalArgumentException("GTask name cannot be null");
		}
		if(getGTask(name)!=null)
		{
			throw new IllegalArgumentException("GTask '" + name + "' already exist");
		}
		GTask result = new GTask(name, m_this, predecessors);
		m_this.addGTask(result);
		return result;
	}
	
	public void removeGTask(String name)
	{
        // An unknown name passes null on to the panel.
        removeGTask(getGTask(name));
	}
	
	public void removeGTask(GTask target)
	{
		m_this.removeGTask(target);
	}

	public GTask getGTask(String name)
	{
		return m_this.getGTask(name);
	}
	
	public GTask[] getGTasks()
	{
		return Utility.toArray(GTask.class, m_this.getGTasks());
	}

	public Color getAlternateRowColor()
	{
		return m_this.getAlternateRowColor();
	}

	public Color getHeaderBackColor()
	{
		return m_this.getHeaderBackground();
	}

	public Color getHeaderForeColor()
	{
		return m_this.getHeaderForeground();
	}

	public Font getHeaderFont()
	{
		return m_this.getHeaderFont();
	}

	public int getHeaderHeight()
	{
		return m_this.getHeaderHeight();
	}

	public Color getLineColor()
	{
		return m_this.getLineColor();
	}

	public int getRowHeight()
	{
		return m_this.getRowHeight();
	}

	public GTask getSelectedGTask()
	{
		return m_this.getSelectedGTask();
	}

	public Color getSelectedTaskColor()
	{
		return m_this.getSelectedTaskColor();
	}

	public Color getSelectionBackColor()
	{
		return m_this.getSelectionBackground();
	}

	public Color getSelectionForeColor()
	{
		return m_this.getSelectionForeground();
	}

	public Color getTaskColor()
	{
		return m_this.getTaskColor();
	}
	
	public void setColumns(GanttChartColumn[] columns)
	{
		GanttChartColumn[] oldValues = getColumns();
		if(columns!=null)
		{
			for(int i=0; i<columns.length; i++)
			{
	            // Each column's text id is registered as a message before the columns are set; a
	            // null entry in the array throws a NullPointerException.
	            getMessages().addMessageId((columns[i]).getTextId());
			}
		}
		m_this.setColumns(Utility.toList(columns));
		firePropertyChange("columns", oldValues, getColumns());
	}
	
	public void setGTasks(GTask[] tasks)
	{
		m_this.setGTasks(tasks);
	}

	public void setAlternateRowColor(Color value)
	{
		Color oldValue = getAlternateRowColor();
		m_this.setAlternateRowColor(value);
		firePropertyChange("alternateRowColor", oldValue, getAlternateRowColor());
	}

	public void setHeaderBackColor(Color value)
	{
		Color oldValue = getHeaderBackColor();
		m_this.setHeaderBackground(value);
		firePropertyChange("headerBackColor", oldValue, getHeaderBackColor());
	}

	public void setHeaderForeColor(Color value)
	{
		Color oldValue = getHeaderForeColor();
		m_this.setHeaderForeground(value);
		firePropertyChange("headerForeColor", oldValue, getHeaderForeColor());
	}

	public void setHeaderFont(Font value)
	{
		Font oldValue = getHeaderFont();
		m_this.setHeaderFont(value);
		firePropertyChange("headerFont", oldValue, getHeaderFont());
	}

	public void setHeaderHeight(int value)
	{
		int oldValue = getHeaderHeight();
		m_this.setHeaderHeight(value);
		firePropertyChange("headerHeight", oldValue, getHeaderHeight());
	}

	public void setLineColor(Color value)
	{
		Color oldValue = getLineColor();
		m_this.setLineColor(value);
		firePropertyChange("lineColor", oldValue, getLineColor());
	}

	public void setRowHeight(int value)
	{
		int oldValue = getRowHeight();
		m_this.setRowHeight(value);
		firePropertyChange("rowHeight", oldValue, getRowHeight());
	}

	public void setSelectedGTask(GTask target)
	{
		m_this.setSelectedGTask(target);
	}

	public void setSelectedTaskColor(Color value)
	{
		Color oldValue = getSelectedTaskColor();
		m_this.setSelectedTaskColor(value);
		firePropertyChange("selectedTaskColor", oldValue, getSelectedTaskColor());
	}

	public void setSelectionBackColor(Color value)
	{
		Color oldValue = getSelectionBackColor();
		m_this.setSelectionBackground(value);
		firePropertyChange("selectionBackColor", oldValue, getSelectionBackColor());
	}

	public void setSelectionForeColor(Color value)
	{
		Color oldValue = getSelectionForeColor();
		m_this.setSelectionForeground(value);
		firePropertyChange("selectionForeColor", oldValue, getSelectionForeColor());
	}

	public void setTaskColor(Color value)
	{
		Color oldValue = getTaskColor();
		m_this.setTaskColor(value);
		firePropertyChange("taskColor", oldValue, getTaskColor());
	}

	/**
     * Control can override to indicate if opaque properties should be published.
     * 
     * @return True, if opaque properties should not be published, otherwise false.
     */
    public boolean opaqueNotSupported()
    {
    	return true;
    }
}
