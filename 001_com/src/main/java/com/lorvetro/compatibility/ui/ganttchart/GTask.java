package com.lorvetro.compatibility.ui.ganttchart;

import com.lorvetro.core.utility.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Gantt task whose start is derived from its predecessors. The start is cached and reset to NaN by
 * invalidate whenever a predecessor, its delay or the offset changes.
 */
public class GTask extends GanttChartObject implements PropertyChangeListener
{
	private String name;
	private double duration;
	private double offset;
	private Object[] udas;
	
	private List<GTaskConnection> connections;
	transient List<GTask> successors;
	
	/**
	 * NaN means the cached start must be recomputed on the next getStart call.
	 */
	transient double start;
	
	transient GanttChartPanel ganttChartPanel;
	
	GTask(String name, GanttChartPanel ganttChartPanel)
	{
		this.ganttChartPanel = ganttChartPanel;
		setName(name);
	}
	
	GTask(String name, GanttChartPanel ganttChartPanel, GTask... predecessors)
	{
		this(name, ganttChartPanel);
		if(predecessors!=null)
		{
			for(int i=0; i<predecessors.length; i++)
			{
				addPredecessor(predecessors[i]);
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		// Any change forwarded from a connection can move this task's start, so the cache is
		// cleared before the change is passed on to this task's listeners.
		invalidate();
		firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
	}
    
    public void invalidate()
	{
		start = Double.NaN; 
	}

	/**
	 * Rejects a predecessor when this task already appears among its own predecessors, directly or
	 * transitively, because linking it would create a cycle. A null predecessor is always valid.
	 */
	public boolean isValidPredecessor(GTask predecessor)
	{
		List<GTask> chain = new Vector<GTask>();
		if (predecessor != null)
		{
			chain.add(predecessor);
			predecessor.getPredecessors(chain);
		}
		return !chain.contains(this);
	}
	
	private void getPredecessors(List<GTask> result)
	{
		GTask[] predecessorTasks = getPredecessors();
		if(predecessorTasks!=null)
		{
			for(int i=0; i<predecessorTasks.length; i++)
			{
				// The contains check stops the walk from visiting a task twice when the graph has
				// shared ancestors.
				if(!result.contains(predecessorTasks[i]))
				{
					result.add(predecessorTasks[i]);
					predecessorTasks[i].getPredecessors(result);
				}
			}
		}
	}

	/**
	 * Adds a predecessor to this Task.
	 * 
	 * @param predecessor the predecessor Task, can be null.
	 * @see #getPredecessors
	 * @see #removePredecessor
	 */
	public GTaskConnection addPredecessor(GTask predecessor)
	{
		if (predecessor == null)
			return null;
		// Adding an existing predecessor again returns the current connection instead of creating
		// a duplicate.
		GTaskConnection target = getConnection(predecessor);
		if (target != null)
			return target;
		if (!isValidPredecessor(predecessor))
			throw new IllegalArgumentException("'" + predecessor.getName() + "' cannot be a predecessor of '" + getName() + "'");
		
		GTaskConnection result = new GTaskConnection(this, predecessor);
		getConnections().add(result);
		predecessor.addSuccessor(this);
		// This task listens on the connection so a change of delay or of the predecessor
		// invalidates this start.
		result.addPropertyChangeListener(this);
		invalidate();
		
		firePropertyChange("predecessor", null, predecessor);
		return result;
	}
	
	/**
	 * Returns this Task's predecessors. The returned array has length
	 * zero if this Task has no predecessors.
	 * 
	 * @return the array of this Task's predecessors
	 * @see #addPredecessor
	 * @see #removePredecessor
	 */
	public GTask[] getPredecessors()
	{
		List<GTaskConnection> connectionList = getConnections();
		GTask[] result = new GTask[connectionList.size()];
		for(int i=0; i<result.length; i++)
		{
			result[i] = connectionList.get(i).getPredecessor();
		}
		return result;
	}
	
	/**
	 * Removes a predecessor to this Task. If the Task is not currently a
	 * predecessor of this Task, nothing happens.
	 * 
	 * @param predecessor the predecessor Task, may be null.
	 * @see #addPredecessor
	 */
	public void removePredecessor(GTask predecessor)
	{
		GTaskConnection target = getConnection(predecessor);
		if (target != null)
		{
			// The order mirrors addPredecessor: stop listening first, then unlink both directions.
			// Clearing the predecessor also detaches the connection from that task's events.
			target.removePropertyChangeListener(this);
			predecessor.removeSuccessor(this);
			getConnections().remove(target);
			target.setParent(null);
			target.setPredecessor(null);
			invalidate();
			
			firePropertyChange("predecessor", predecessor, null);
		}
	}
	
	private void addSuccessor(GTask successor)
	{
		if(successors==null)
		{
			successors = new Vector<GTask>();
		}
		successors.add(successor);
	}
	
	public GTask[] getSuccessors()
	{
		// Returns a new array built from the list, never null.
		return this.successors!=null ? Utility.toArray(GTask.class, this.successors) : new GTask[0];
	}
	
	private void removeSuccessor(GTask successor)
	{
		if(successors!=null)
		{
			successors.remove(successor);
		}
	}
	
	/**
	 * Gets the GTaskConnection for a given predecessor GTask.
	 * 
	 * @param predecessor the predecessor GTask
	 * @return the GTaskConnection for predecessor GTask or null if
	 *         predecessor is not a predecessor to this GTask.
	 */
	public GTaskConnection getConnection(GTask predecessor)
	{
		Iterator<GTaskConnection> iterator = getConnections().iterator();
		GTaskConnection connection;
		while(iterator.hasNext())
		{
			connection = iterator.next();
			// Matches by identity, not equals.
			if(connection.getPredecessor()==predecessor)
			{
				return connection;
			}
		}
		return null;
	}
	
	/**
	 * Gets a List of all GTaskConnections.
	 * 
	 * @return GTaskConnections List.
	 */
	public List<GTaskConnection> getConnections()
	{
		if(this.connections==null)
		{
			this.connections = new Vector<GTaskConnection>();
		}
		return this.connections;
	}

	/**
	 * Gets the GTask duration.
	 * 
	 * @return double value
	 */
	public double getDuration()
	{
		return this.duration;
	}

	/**
	 * Gets the GTask end.
	 * 
	 * @return double value
	 */
	public double getEnd()
	{
		return getStart() + getDuration();
	}

	/**
	 * Gets the GTask name.
	 * 
	 * @return String name
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Gets the GTask offset.
	 * 
	 * @return double value
	 */
	public double getOffset()
	{
		return this.offset;
	}

	/**
	 * Gets the GTask start.
	 * 
	 * @return double value
	 */
	public double getStart()
	{
		// Start is the latest predecessor end plus its delay, and never earlier than the offset.
		// For example, ends 5 and 8 with delays 1 and 0 give 8; with offset 10 the start becomes
		// 10. With no predecessors, the start is the larger of 0 and the offset.
		if(Double.isNaN(start))
		{
			double value = 0;
			Iterator<GTaskConnection> iterator = getConnections().iterator();
			GTaskConnection c;
			while(iterator.hasNext())
			{
				c = iterator.next();
				value = Math.max(value, c.getPredecessor().getEnd() + c.getDelay());
			}
			start = this.offset>value ? this.offset : value;
		}
		return start;
	}
	
	/**
	 * Gets the GTask udA value by UDA index.
	 * 
	 * @param i UDA index.
	 * @return Value of UDA.
	 */
	public Object getUDA(int i)
	{
		// Returns null for a negative index, an index past the end, or when no values have been
		// set.
		return udas!=null && i>=0 && i<udas.length ? udas[i] : null;
	}
	
	/**
	 * Gets all UDA values.
	 * 
	 * @return Array of UDA values.
	 */
	public Object[] getUDAs()
	{
		return udas;
	}
	
	/**
	 * Sets a GTask duration.
	 * 
	 * @param value the new GTask duration
	 */
	public void setDuration(double value)
	{
		double oldValue = getDuration();
		this.duration = value;
		firePropertyChange("duration", oldValue, getDuration());
	}

	/**
	 * Sets a GTask name.
	 * 
	 * @param value the new GTask name
	 */
	public void setName(String value)
	{
		String oldValue = getName();
		// Names are compared without case, so renaming to a different casing of the same name
		// skips the duplicate check. A null name, old or new, always goes through the check.
		if(oldValue==null || value==null || !oldValue.equalsIgnoreCase(value))
		{
			if(this.ganttChartPanel.getGTask(value)!=null)
			{
				throw new IllegalArgumentException("GTask '" + value + "' already exist");
			}
			name = value;
			firePropertyChange("name", oldValue, getName());
		}
	}

	/**
	 * Sets a GTask offset.
	 * 
	 * @param offset the new GTask offset
	 */
	public void setOffset(double offset)
	{
		double oldValue = getOffset();
		this.offset = offset;
		
		invalidate();
		firePropertyChange("offset", oldValue, getOffset());
	}

	public void setUDA(int i, Object value)
	{
		if(i<0)
		{
			throw new IllegalArgumentException();
		}
		Object oldValue = getUDA(i);
		if(udas==null)
		{
			// The array grows to exactly i+1 entries, so setting index 5 first gives 6 slots with
			// 0 to 4 left null.
			udas = new Object[i+1];
		}
		else if(i>=udas.length)
		{
			udas = Arrays.copyOf(udas, i+1);
		}
		udas[i] = value;
		firePropertyChange("uda[" + i + "]", oldValue, getUDA(i));
	}
	
	public void setUDAs(Object[] values)
	{
		Object[] oldValues = getUDAs();
		udas = values;
		firePropertyChange("udas", oldValues, getUDAs());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return getName();
	}
}
