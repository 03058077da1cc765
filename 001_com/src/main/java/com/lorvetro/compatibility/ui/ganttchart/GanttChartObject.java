/*
 * Holds a lazily created listener list and fires property change events only when the old and new
 * values differ. Listeners are called from the last one registered to the first.
 */
package com.lorvetro.compatibility.ui.ganttchart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

class GanttChartObject 
{
	private EventListenerList listeners;
	
	/**
	 * Two nulls count as equal. A null compared with a non-null value is unequal; otherwise the
	 * objects' own equals decides.
	 */
	private boolean equals(Object a, Object b)
	{
		if(a==null)
		{
			return b!=null ? false : true;
		}
		return a.equals(b);
	}
	
	private boolean equals(Object[] a, Object[] b)
	{
		// A null array counts as length zero, so null and an empty array compare equal and fire
		// nothing. Arrays of the same length are compared element by element.
		int a0 = a!=null ? a.length : 0;
		int b0 = b!=null ? b.length : 0;
		if(a0==b0)
		{
			boolean result = true;
			for(int i=0; i<a0; i++)
			{
				result &= equals(a[i], b[i]);
			}
			return result;
		}
		return false;
	}
	
	protected void firePropertyChange(String propertyName, int oldValue, int newValue)
    {
        if (oldValue != newValue)
        {
            firePropertyChangeEvent(propertyName, Integer.valueOf(oldValue), Integer.valueOf(newValue));
        }
    }
	
	protected void firePropertyChange(String propertyName, double oldValue, double newValue)
	{
		// Uses primitive comparison, so 0.0 and -0.0 fire nothing, while NaN to NaN still fires
		// because NaN is never equal to itself.
		if (oldValue != newValue)
		{
			firePropertyChangeEvent(propertyName, Double.valueOf(oldValue), Double.valueOf(newValue));
		}
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		if (!equals(oldValue, newValue))
		{
			firePropertyChangeEvent(propertyName, oldValue, newValue);
		}
	}
	
	protected void firePropertyChange(String propertyName, Object[] oldValues, Object[] newValues)
	{
		if (!equals(oldValues, newValues))
		{
			firePropertyChangeEvent(propertyName, oldValues, newValues);
		}
	}
	
	private final void firePropertyChangeEvent(String property, Object oldValue, Object newValue)
	{
		EventListener[] listeners = getListeners(PropertyChangeListener.class);
		if (listeners.length > 0)
		{
			PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
			// Walks backwards, so the most recently added listener is notified first.
			for (int i=listeners.length-1; i>=0; i--)
			{
				((PropertyChangeListener)listeners[i]).propertyChange(event);
			}
		}
	}
	
	protected final void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// Null listeners are ignored.
		if(listener!=null)
		{
			addEventListener(PropertyChangeListener.class, listener);
		}
	}

	protected final void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if(listener!=null)
		{
			removeEventListener(PropertyChangeListener.class, listener);
		}
	}
	
	protected final EventListener[] getListeners(Class type)
	{
		if(listeners!=null)
		{
			return (EventListener[])listeners.getListeners(type);
		}
		// With no list yet, returns an empty array of the requested type so callers can loop
		// without a null check.
		return (EventListener[])Array.newInstance(type, 0);
	}
	
	protected final void addEventListener(Class type, EventListener listener)
	{
		if(listeners==null)
		{
			// The list is created on the first registration only.
			listeners = new EventListenerList();
		}
		listeners.add(type, listener);
	}
	
	protected final void removeEventListener(Class type, EventListener listener)
	{
		if(listeners!=null)
		{
			listeners.remove(type, listener);
		}
	}
}
