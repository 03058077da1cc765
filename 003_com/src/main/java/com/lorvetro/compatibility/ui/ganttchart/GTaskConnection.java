package com.lorvetro.compatibility.ui.ganttchart;

import com.lorvetro.core.utility.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Link from a parent task to one predecessor, with a delay added to the predecessor's end.
 */
public class GTaskConnection extends GanttChartObject implements PropertyChangeListener
{	
	private double delay;
	private GTask parent;
	private GTask predecessor;

	GTaskConnection(GTask parent, GTask predecessor)
	{
		setParent( parent );
		setPredecessor( predecessor );
	}	
	
	@Override
	public void propertyChange(PropertyChangeEvent e)
	{	
		// The predecessor's name prefixes the property name, so "duration" from a task named A is
		// re-fired as "A.duration".
		firePropertyChange( predecessor.getName() + "." + e.getPropertyName(), 			           
				           	e.getOldValue(), 
				            e.getNewValue() 
				          );		
	}
	
	public double getDelay()
	{
		return delay;
	}
	
	/**
	 * Returns the Connection parent task.
	 * @return The parent task.
	 */
	public GTask getParent()
	{
		return parent;
	}
	
	/**
	 * Returns the Connection predecessor task.
	 * @return The predecessor task.
	 */	
	public GTask getPredecessor()
	{
		return predecessor;
	}
	
	/**
	 * Sets the Connection delay.
	 * Generates a PropertyChangeEvent: 'delay'
	 * @param delay The delay.
	 */
	public void setDelay(double delay)
	{
		double oldValue = getDelay();
		
		this.delay = delay;
		
		firePropertyChange( "delay", oldValue, getDelay() );		
	}
	
	/**
	 * Sets the Connection parent task.
	 * @param parent The parent task.
	 */
	protected void setParent(GTask parent)
	{
		this.parent = parent;
	}
	
	/**
	 * Sets the Connection predecessor task.
	 * @param predecessor The predecessor task.
	 */
	protected void setPredecessor(GTask predecessor)
	{
		// The listener on the old predecessor is removed first so that a replaced predecessor
		// stops sending events through this connection.
		if ( this.predecessor != null )
			this.predecessor.removePropertyChangeListener( this );
		
		this.predecessor = predecessor;
		
		if ( this.predecessor != null )
			this.predecessor.addPropertyChangeListener( this );
	}
	
	/**
	 * Returns a String that represents the value of this object.
	 * @return A string representing the Connection.
	 */	
	public String toString()	
	{
		return Utility.stripClassName(getClass().getName()) + 
				"[parent=" + getParent() +
				", predecessor=" + getPredecessor() +
				", delay=" + getDelay()+
				"]";
	}
}
