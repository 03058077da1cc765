package com.lorvetro.compatibility.ui.ganttchart;

import com.lorvetro.core.utility.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Represents the GanttChart Task.
 * 
 */
public class GTask extends GanttChartObject implements PropertyChangeListener
{	
	private String name;
	private double duration;
	private double offset;
	private Object[] udas;
	private List<GTaskConnection> connections;
	/**
	 * Successors and the cached start are derived, so they are not serialized.
	 */
	transient List<GTask> successors;
	transient double start;

	transient GanttChartPanel ganttChartPanel;

	GTask(String name, GanttChartPanel ganttChartPanel)
	{
		this.ganttChartPanel = ganttChartPanel;
		setName( name );
	}

	/**
	 * Predecessors are added in order; a cyclic one throws and leaves the earlier links in place.
	 */
	GTask(String name, GanttChartPanel ganttChartPanel,GTask... predecessors)
	{
		this(name,ganttChartPanel);
		
		if ( predecessors != null )
		{
			for ( int i = 0;i < predecessors.length;i++ )			
				addPredecessor( predecessors[i] );
		}
	}
	
	/**
	 * Any change on a connection, including a predecessor change relayed through it, clears the
	 * cached start and is re-fired from this task.
	 */
	@Override	
	public void propertyChange( PropertyChangeEvent e )
	{
		invalidate();
		firePropertyChange( e.getPropertyName(), e.getOldValue(), e.getNewValue() );
	}

	/**
	 * NaN marks the start as stale so that getStart recomputes it on the next call.
	 */
	public void invalidate()
	{
		start = Double.NaN;		
	}

	/**
	 * Rejects a predecessor if this task is already among its transitive predecessors, which would
	 * make a cycle; null is always accepted.
	 */
	public boolean isValidPredecessor(GTask predecessor)
	{
		List<GTask> v = new Vector<GTask>();

		if ( predecessor != null )
		{
			v.add( predecessor );
			predecessor.getPredecessors( v );
		}

		return ! v.contains( this );
	}

	/**
	 * The contains check stops revisiting shared ancestors in a diamond-shaped graph.
	 */
	private void getPredecessors( List<GTask> result )
	{
		GTask[] t = getPredecessors();

		if ( t != null )
		{				
			for ( int i = 0;i < t.length;i++ )
				if ( !result.contains( t[i] ) )
				{
					result.add( t[i] );
					t[i].getPredecessors( result );
				}
		}
	}	

	/**
	 * Adding an existing predecessor returns the existing connection unchanged and fires no event.
	 */
	public GTaskConnection addPredecessor( GTask predecessor )
	{
		if ( predecessor == null )
			return null;

		GTaskConnection target = getConnection( predecessor );

		if ( target != null )
			return target;	

		if ( !isValidPredecessor( predecessor ) )
		{
			throw new IllegalArgumentException( "'" + predecessor.getName() + "' cannot be a predecessor of '" + getName() + "'" );	
		}

		GTaskConnection result = new GTaskConnection(this,predecessor);

		getConnections().add( result );		
		// The successor list must change together with the connections, because removePredecessor
		// undoes both.
		predecessor.addSuccessor( this );
		result.addPropertyChangeListener( this );		
		invalidate();		
		firePropertyChange( "predecessor", null, predecessor );

		return result;
	}

	public GTask[] getPredecessors()
	{
		List<GTaskConnection> l = getConnections();
		GTask[] result = new GTask[l.size()];
		
		for ( int i = 0;i < result.length;i++ )
			result[i] = l.get(i).getPredecessor();
		
		return result;
	}
	
	public void removePredecessor( GTask predecessor )
	{
		GTaskConnection target = getConnection( predecessor );
		
		if ( target != null )
		{
			target.removePropertyChangeListener( this );
			predecessor.removeSuccessor( this );
			getConnections().remove( target );
			// The parent and predecessor are cleared after the listener is removed, which also
			// unhooks the connection from the predecessor's events.
			target.setParent(null);
			target.setPredecessor(null);
			invalidate();			
			firePropertyChange( "predecessor", predecessor, null );
		}		
	}	
	
	private void addSuccessor(GTask successor)
	{
		if ( successors == null )		
			successors = new Vector<GTask>();
		
		successors.add( successor );
	}	
	
	public GTask[] getSuccessors()
	{	
		// Returns an empty array instead of null when there are no successors.
		return successors != null ? Utility.toArray( GTask.class, successors ) : new GTask[0];		
	}	
	
	private void removeSuccessor(GTask successor)
	{
		if ( successors != null )		
			successors.remove( successor );		 
	}
	
	public GTaskConnection getConnection( GTask predecessor )
	{
		Iterator<GTaskConnection> e = getConnections().iterator();
		
		while( e.hasNext() )
		{
			GTaskConnection c = e.next();
			
			// Tasks are matched by identity, not by name.
			if ( c.getPredecessor() == predecessor )
				return c;
		}
		
		return null;
	}
	
	public List<GTaskConnection> getConnections()
	{
		if ( connections == null )	
			connections = new Vector<GTaskConnection>();

		return connections;
	}	
	
	/**
	 * Returns this Task duration.<br>
	 * @return An double representing the Task duration.
	 */
	public double getDuration()
	{
		return duration;
	}

	/**
	 * Returns the Task end date.<br>
	 * @return The Task end date as a double.
	 */
	public double getEnd()
	{
		return getStart() + getDuration();
	}

	/**
	 * Returns this Task name.<br>
	 * @return A String object representing this Task name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Returns this Task offset.<br>
	 * @return An double representing the Task offset.
	 */	
	public double getOffset()
	{
		return offset;
	}	
	
	/**
	 * Returns the Task start date.<br>
	 * @return The Task start date as a double.
	 */
	public double getStart()
	{	
		// Start is the latest predecessor end plus its delay, at least zero, raised to the offset:
		// predecessor ends 5 and 8, delays 2 and 0, offset 6, so the start is 8.
		if ( Double.isNaN( start ) )
		{
			double value = 0d;
			Iterator<GTaskConnection> e = getConnections().iterator();
			
			while( e.hasNext() )
			{
				GTaskConnection c = e.next();				
				// This recurses through all predecessors; the cycle check in addPredecessor keeps
				// it finite.
				double p = c.getPredecessor().getEnd() + c.getDelay();

				value = Math.max( value,p);						
			}
			
			start = offset > value ? offset:value;
		}		
		
		return start;
	}

	/**
	 * Returns a User Defined Attribute.<br>
	 * @param i The attribute index.
	 * @return A Object object representing this Task UDA.
	 */
	public Object getUDA(int i)
	{
		if ( udas != null && 0 <= i && i < udas.length  )
			return udas[i];
		else
			return null;
	}	
	
	/**
	 * Returns a User Defined Attributes array.<br>
	 * @return A Object[] array representing this Task UDA.
	 */	
	public Object[] getUDAs()
	{
		return udas;
	}		

	/**
	 * Sets this Task duration.<br>	 
	 * Generates property change events "duration".<br>  
	 * @param value The Task duration.
	 */
	public void setDuration( double value )
	{
		double oldValue = getDuration();
		
		duration = value;
		
		firePropertyChange( "duration", oldValue, getDuration() );
	}

	/**
	 * Sets this Task name.<br>	 
	 * Generates property change events "name".<br>  
	 * @param value The Task name.
	 */
	public void setName( String value )
	{
		String oldValue = getName();		
		
		if( oldValue != null && value != null )
			if ( oldValue.equalsIgnoreCase( value ) )							
				return;
		
		// Names are unique per panel; a name differing only in case is also rejected unless it is
		// this task's own name.
		if ( ganttChartPanel.getGTask( value) != null )
		{			
			throw new IllegalArgumentException( "GTask '" + value + "' already exist" );	
		}	
		
		name = value;
	
		firePropertyChange( "name", oldValue, getName() );
	}
	
	/**
	 * Sets this Task offset.<br>	 
	 * Generates property change events "offset".<br>  
	 * @param value The Task offset.
	 */
	public void setOffset(double offset)
	{
		double oldValue = getOffset();		
		
		this.offset = offset;		
		invalidate();
		firePropertyChange( "offset", oldValue, getOffset() );
	}
	
	/**
	 * Sets a Task UDA.<br>	 
	 * Generates property change events "uda[i]".<br>  
	 * @param i The attribute index.
	 * @param value The attribute value.
	 */
	public void setUDA(int i,Object value)
	{
		if ( i < 0 )		
			throw new IllegalArgumentException();		
		
		Object oldValue = getUDA(i);
		
		// Grows the array to exactly i+1, so setUDA(5, v) on a null array creates six slots with
		// the first five null.
		if ( udas == null )
			udas = new Object[i+1];
		else if ( i >= udas.length )
			udas = Arrays.copyOf(udas, i+1);
			
		udas[i] = value;		
		
		firePropertyChange( "uda[" + i + "]", oldValue, getUDA(i) );
	}
	
	/**
	 * Sets the Task UDAs.<br>
	 * Generates property change events "udas".<br>
	 * @param values The attribute values.
	 */
	public void setUDAs(Object[] values)
	{		
		Object[] oldValues = getUDAs();
		
		// The array is stored as given, not copied.
		udas = values;				
		
		firePropertyChange( "udas", oldValues, getUDAs() );		
	}
		
	/**
	 * Returns a String that represents the value of this Task.
	 * @return A string representing the Task.
	 */
	public String toString()
	{
		return getName();
	}
}
