package com.lorvetro.compatibility.ui.ganttchart;

import com.lorvetro.core.utility.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Link from a parent task to one predecessor with a delay. Changes of the predecessor are re-fired
 * here with the predecessor's name as prefix, and the parent task listens to them.
 */
public class GTaskConnection extends GanttChartObject implements PropertyChangeListener
{
	private double delay;
	private GTask parent;
	private GTask predecessor;
	
	GTaskConnection(GTask parent, GTask predecessor)
	{
		setParent(parent);
		setPredecessor(predecessor);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		// Prefixing with the predecessor name, as in "A.duration", lets the parent tell which
		// predecessor changed.
		firePropertyChange(predecessor.getName() + "." + e.getPropertyName(), e.getOldValue(), e.getNewValue());
	}
	
	/**
	 * Gets a GTask delay.
	 * 
	 * @return double value
	 */
	public double getDelay()
	{
		return this.delay;
	}
	
	/**
	 * Gets a parent GTask of this connection.
	 * 
	 * @return GTask task
	 */
	public GTask getParent()
	{
		return this.parent;
	}
	
	/**
	 * Gets a predecessor GTask of this connection.
	 * 
	 * @return GTask task
	 */
	public GTask getPredecessor()
	{
		return this.predecessor;
	}

	/**
	 * Sets a GTask delay.
	 * 
	 * @param delay The new value
	 */
	public void setDelay(double delay)
	{
		double oldValue = getDelay();
		this.delay = delay;
		firePropertyChange("delay", oldValue, getDelay());
	}
	
	protected void setParent(GTask parent)
	{
		this.parent = parent;
	}

	/**
	 * Moves this connection's subscription from the old predecessor to the new one, so it never
	 * listens to a task it no longer links.
	 */
	protected void setPredecessor(GTask predecessor)
	{
		if(this.predecessor!=null)
		{
			this.predecessor.removePropertyChangeListener(this);
		}
		this.predecessor = predecessor;
		if(this.predecessor!=null)
		{
			this.predecessor.addPropertyChangeListener(this);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return Utility.stripClassName(getClass().getName()) + 
			"[parent=" + String.valueOf(getParent()) + 
			", predecessor=" + String.valueOf(getPredecessor()) + 
			", delay=" + getDelay() + 
			"]";
	}
}
