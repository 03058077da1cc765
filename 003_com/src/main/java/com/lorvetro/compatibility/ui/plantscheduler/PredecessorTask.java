package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.Time;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

//------------------------------------------------------------------------------
/**
 *	PredecessorTask is a helper class used to associate a predecessor Task with
 *	its successor Task. It stores a reference of the predecessor Task, a
 *	PredecessorTask.FINISH_TO_START or a PredecessorTask.START_TO_START
 *	constraint and a base duration and an adjust duration.
 */
//------------------------------------------------------------------------------
public class PredecessorTask
	implements
		Serializable
{
	//--------------------------------------------------------------------------
	// Public class members.
	//--------------------------------------------------------------------------
	public static int FINISH_TO_START = 0;
	/**
	 * Constraint kinds are compared by value in the start-time getters; any other value gives a
	 * null start time.
	 */
	public static int START_TO_START = 1;
	
	//--------------------------------------------------------------------------
	// Member variables.
	//--------------------------------------------------------------------------
	private Task m_task = null;
	/**
	 * FINISH_TO_START is the default until a constructor or setConstraint changes it.
	 */
	private int m_constraint = FINISH_TO_START;
	private Duration m_baseDuration = new Duration();
	private Duration m_adjustDuration = new Duration();
	/**
	 * While false, every adjust setter turns a negative adjust into zero.
	 */
	private boolean m_allowNegativeAdjust = false;
	/**
	 * Transient, so this is null after deserialization; addPropertyChangeListener,
	 * removePropertyChangeListener and invoke recreate it when needed.
	 */
	private transient EventListenerList m_handler = new EventListenerList();
			
	public PredecessorTask()
	{
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Constructor. WARNING if it throws an exception, internal state of the
	 *	object is undefined.
	 */
	//--------------------------------------------------------------------------
	public PredecessorTask(Task task, int constraint, String baseDuration)
		throws
			Exception
	{
		// m_task must be set before the base duration, because setBaseConstraintDuration calls
		// m_task.setDirtyStartTime().
		m_task = task;
		m_constraint = constraint;
		try {
			setBaseConstraintDuration(baseDuration);
		} catch (Exception ex) {
			// Rethrown unchanged; the task and constraint are already assigned, but the base
			// duration keeps its default.
			throw ex;
		}
	}

	//--------------------------------------------------------------------------
	/**
	 *	Constructor that accepts the base constraint duration as a long and 
	 *	duration units.
	 */
	//--------------------------------------------------------------------------
	public PredecessorTask(
		Task task, 
		int constraint,
		long baseDuration, 
		String durationUnits
	)
	{
		// Set first because setLongBaseConstraintDuration notifies this task when the duration
		// changes.
		m_task = task;
		m_constraint = constraint;
		setLongBaseConstraintDuration(baseDuration, durationUnits);
	}

	//--------------------------------------------------------------------------
	/**
	 *	Add a property change listener.
	 */
	//--------------------------------------------------------------------------
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		if (m_handler == null) {
			m_handler = new EventListenerList();
		}
		m_handler.add(PropertyChangeListener.class, listener);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Clear the adjust duration (set it to 0).
	 */
	//--------------------------------------------------------------------------
	public void clearAdjust()
	{
		// Zero hours; nothing changes and no event fires when the adjust is already 0 ms.
		setLongAdjustConstraintDuration(0, "h");
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Make a duplicate of this object and return it.
	 */
	//--------------------------------------------------------------------------
	protected PredecessorTask duplicate()
	{
		// The copy shares the same Task reference and gets its own empty listener list; listeners
		// are not carried over.
		PredecessorTask pt = new PredecessorTask(
			m_task,
			m_constraint, 
			m_baseDuration.getLongDuration(), 
			m_baseDuration.getDurationUnits());
		// Assigned directly, bypassing the setter, so a negative adjust is kept as is, no task is
		// marked dirty and no event fires.
		pt.m_adjustDuration = m_adjustDuration.duplicate();
		pt.m_allowNegativeAdjust = m_allowNegativeAdjust;
		
		return(pt);
	}
	
	//--------------------------------------------------------------------------
	/**
	 * Get the allow negative adjust flag.
	*/
	//--------------------------------------------------------------------------
	public boolean getAllowNegativeAdjust()
	{
		return(m_allowNegativeAdjust);
	}

	//--------------------------------------------------------------------------
	/**
	 *	Get the constraint.
	 */
	//--------------------------------------------------------------------------
	public int getConstraint()
	{
		return(m_constraint);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the adjust constraint duration.
	 */
	//--------------------------------------------------------------------------
	public String getAdjustConstraintDuration()
	{
		return(m_adjustDuration.toString());
	}

	//--------------------------------------------------------------------------
	/**
	 *	Get the adjust duration.
	 */
	//--------------------------------------------------------------------------
	protected Duration getAdjustDuration()
	{
		return(m_adjustDuration);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the base constraint duration.
	 */
	//--------------------------------------------------------------------------
	public String getBaseConstraintDuration()
	{
		return(m_baseDuration.toString());
	}

	//--------------------------------------------------------------------------
	/**
	 *	Get the base duration.
	 */
	//--------------------------------------------------------------------------
	protected Duration getBaseDuration()
	{
		return(m_baseDuration);
	}

	//--------------------------------------------------------------------------
	/**
	 *	Get the base constraint start time, NOT factoring in any delay added
	 *	directly to the PredecessorTask, ONLY the base constraint duration is
	 *	considered.
	 */
	//--------------------------------------------------------------------------
	public Time getBaseConstraintStartTime()
	{
		// The time at which the successor task can begin.
		Time cs = null;

		if (m_task != null) {
			if (m_constraint == FINISH_TO_START) {
				Time finish = m_task.getScheduledFinishTime();
				// Finish-to-start: the successor may begin the base duration after the predecessor
				// finishes, e.g. finish 10:00 plus 2h gives 12:00.
				cs = finish.add(getLongBaseConstraintDuration());
			} else if (m_constraint == START_TO_START) {
				Time start = m_task.getScheduledStartTime();
				// Start-to-start: the base duration is counted from the predecessor's scheduled
				// start instead.
				cs = start.add(getLongBaseConstraintDuration());
			}
		}

		return(cs);
	}

	//--------------------------------------------------------------------------
	/**
	 *	Get the constraint start time, factoring in both the base constraint
	 *	duration and the adjust duration.
	 */
	//--------------------------------------------------------------------------
	public Time getConstraintStartTime()
	{
		// The time at which the successor task can begin.
		Time cs = null;

		if (m_task != null) {
			if (m_constraint == FINISH_TO_START) {
				Time finish = m_task.getScheduledFinishTime();
				// Same as getBaseConstraintStartTime but with the adjust added, e.g. finish 10:00,
				// base 2h, adjust -30m gives 11:30.
				cs = finish.add(getLongTotalConstraintDuration());
			} else if (m_constraint == START_TO_START) {
				Time start = m_task.getScheduledStartTime();
				cs = start.add(getLongTotalConstraintDuration());
			}
		}

		return(cs);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the adjust duration as a long in milliseconds.
	 */
	//--------------------------------------------------------------------------
	public long getLongAdjustConstraintDuration() 
	{
		return(m_adjustDuration.getLongDuration());
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the base duration as a long in milliseconds.
	 */
	//--------------------------------------------------------------------------
	public long getLongBaseConstraintDuration() 
	{
		return(m_baseDuration.getLongDuration());
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the constraint duration in (milliseconds) i.e. the total of the
	 *	base constraint duration and the adjust duration.
	 */
	//--------------------------------------------------------------------------
	public long getLongTotalConstraintDuration()
	{
		// Can be negative when negative adjusts are allowed and the adjust exceeds the base.
		return(getLongBaseConstraintDuration() + getLongAdjustConstraintDuration());
	}

	//--------------------------------------------------------------------------
	/**
	 *	Get the Task that this PredecessorTask corresponds to.
	 */
	//--------------------------------------------------------------------------
	public Task getTask()
	{
		return(m_task);
	}
		
	//--------------------------------------------------------------------------
	/**
	 *	Fire a property change event.
	 */
	//--------------------------------------------------------------------------
	protected void firePropertyChange(
		String propertyName, 
		boolean oldValue, 
		boolean newValue
	)
	{
		// Boxes the primitives so the Object overload builds the event.
		firePropertyChange(propertyName, new Boolean(oldValue), new Boolean(newValue));
		return;
	}

	//--------------------------------------------------------------------------
	/**
	 *	Fire a property change event.
	 */
	//--------------------------------------------------------------------------
	protected void firePropertyChange(
		String propertyName, 
		int oldValue, 
		int newValue
	)
	{
		// Boxes the primitives so the Object overload builds the event.
		firePropertyChange(propertyName, new Integer(oldValue), new Integer(newValue));
		return;
	}

	//--------------------------------------------------------------------------
	/**
	 *	Fire a property change event.
	 */
	//--------------------------------------------------------------------------
	protected void firePropertyChange(
		String propertyName, 
		Object oldValue, 
		Object newValue
	)
	{
		invoke(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
	}

	//--------------------------------------------------------------------------
	/**
	 *	Invoke the event.
	 */
	//--------------------------------------------------------------------------
	private void invoke(PropertyChangeEvent e)
	{
		// The list can be null after deserialization because it is transient.
		if (m_handler == null) {
			m_handler = new EventListenerList();
		}

		EventListener[] listeners = m_handler.getListeners(PropertyChangeListener.class);
		// Walks the array backwards, so the most recently added listener is notified first.
		for (int i = listeners.length - 1; i >= 0; i -= 1) {
			((PropertyChangeListener)listeners[i]).propertyChange(e);
		}
		
		return;
	}

	//--------------------------------------------------------------------------
	/**
	 *	remove a property change listener.
	 */
	//--------------------------------------------------------------------------
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if (m_handler == null) {
			m_handler = new EventListenerList();
		}
		m_handler.remove(PropertyChangeListener.class, listener);

		return;
	}

	//--------------------------------------------------------------------------
	/**
	 * Set the allow negative adjust flag.
	*/
	//--------------------------------------------------------------------------
	public void setAllowNegativeAdjust(boolean flag)
	{
		boolean oldValue = m_allowNegativeAdjust;
		m_allowNegativeAdjust = flag;
		
		// Turning the flag off clamps an existing negative adjust to zero; that fires its own
		// adjust change event before this one.
		if (
			m_allowNegativeAdjust == false &&
			m_adjustDuration.getLongDuration() < 0
		) {
			setLongAdjustConstraintDuration(0, "h");
		}
		
		// Fires even when the flag did not change, so listeners may see equal old and new values.
		firePropertyChange("allowNegativeAdjust", oldValue, m_allowNegativeAdjust);				
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Set the constraint.
	 */
	//--------------------------------------------------------------------------
	public void setConstraint(int c)
	{
		if (m_constraint != c) {
			int oldValue = m_constraint;
			m_constraint = c;
			// Requires a non-null task; the successor's start time must be recomputed under the
			// new constraint.
			m_task.setDirtyStartTime();
			firePropertyChange("constraint", oldValue, m_constraint);
		}

		return;
	}

	//--------------------------------------------------------------------------
	/**
	 *	Set the Adjust constraint duration.
	 */
	//--------------------------------------------------------------------------
	public void setAdjustConstraintDuration(String sd) 
	{
		if (sd == null) {
			// A null string is treated as zero hours.
			sd = "0.0h";
		}
		
		// Text is compared case-insensitively with the current duration's text; a match counts as
		// no change and fires no event.
		if (m_adjustDuration.toString().equalsIgnoreCase(sd) == false) {
			Duration oldValue = m_adjustDuration;
			m_adjustDuration = new Duration(sd);
			
			// A negative value is silently replaced by the default Duration while negatives are
			// disallowed; the event still fires.
			if (
				m_adjustDuration.getLongDuration() < 0 &&
				m_allowNegativeAdjust == false
			) {
				m_adjustDuration = new Duration();
			}
			
			m_task.setDirtyStartTime();
			firePropertyChange("adjustConstraintDuration", oldValue, m_adjustDuration);
		}
	}

	//--------------------------------------------------------------------------
	/**
	 *	Set the base constraint duration.
	 */
	//--------------------------------------------------------------------------
	public void setBaseConstraintDuration(String sd)
		throws
			Exception
	{
		if (sd == null) {
			sd = "0.0h";
		}
		
		try {
			if (m_baseDuration.toString().equalsIgnoreCase(sd) == false) {
				Duration oldValue = m_baseDuration;
				m_baseDuration = new Duration(sd);
				m_task.setDirtyStartTime();
				firePropertyChange("baseConstraintDuration", oldValue, m_baseDuration);
			}
		} catch (Exception ex) {
			throw ex;
		}
		
		return;
	}

	//--------------------------------------------------------------------------
	/**
	 *	Set the adjust constraint duration via a long and duration units.
	 */
	//--------------------------------------------------------------------------
	public void setLongAdjustConstraintDuration(
		long d,
		String durationUnits
	)
	{
		// The clamp happens before the comparison, so a disallowed negative value acts like 0 and
		// may change nothing.
		if (m_allowNegativeAdjust == false && d < 0) {
			d = 0;
		}
		
		if (d != m_adjustDuration.getLongDuration()) {
			Duration oldValue = m_adjustDuration;
			m_adjustDuration = new Duration(d, durationUnits);
			m_task.setDirtyStartTime();
			firePropertyChange("longAdjustConstraintDuration", oldValue, m_adjustDuration);
		}
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Set the base constraint duration via a long and duration units.
	 */
	//--------------------------------------------------------------------------
	public void setLongBaseConstraintDuration(
		long d,
		String durationUnits
	)
	{
		if (d != m_baseDuration.getLongDuration()) {
			Duration oldValue = m_baseDuration;
			m_baseDuration = new Duration(d, durationUnits);
			m_task.setDirtyStartTime();
			firePropertyChange("longBaseConstraintDuration", oldValue, m_baseDuration);
		}
	}

	//--------------------------------------------------------------------------
	/**
	 *	Set the Task to constraint against.
	 */
	//--------------------------------------------------------------------------
	public void setTask(Task t)
	{
		// Does not mark any task dirty; the event fires even when the same task is set again.
		Task oldValue = m_task;
		m_task = t;
		firePropertyChange("task", oldValue, m_task);
	}
}
