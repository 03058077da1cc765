package com.lorvetro.compatibility.ui.plantscheduler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A task in a job's schedule, linked to predecessor constraints, successor tasks and resources.
 * Times are held as longs and mirrored in transient Time fields that are rebuilt on demand after
 * deserialization.
 */
public class Task implements java.io.Serializable {
	/**
	 * The FIXED_DURATION value for the type attribute indicates that the <code>
	 * Task</code>'s duration is fixed.
	 */
	public static final int     FIXED_DURATION  = 0;
	/**
	 * The FIXED_WORK value for the type attribute indicates that the <code>
	 * Task</code>'s work duration is fixed.
	 */
	public static final int FIXED_WORK = 1;
	private String m_name;

	private Job m_job;

	private Duration m_duration = new Duration();
	/**
	 * Indexes m_typeStrings, so it must stay FIXED_DURATION or FIXED_WORK or getTypeString throws.
	 */
	private int m_type;
	/**
	 * Holds PredecessorTask constraints, while m_successorTasks holds plain Task objects; the two
	 * sides are kept in step by addSuccessor and removeSuccessor.
	 */
	private Vector m_predecessorTasks;
	private Vector m_successorTasks;
	private Vector m_resources;
	private boolean m_causesOverload;

	/**
	 * A value of 0 or less means no start time; the getters only rebuild the Time object when the
	 * long is positive.
	 */
	private long m_longScheduledStart;
	private long m_longBaseStart;
	/**
	 * -1 marks the finish as stale, and getScheduledFinishTime recomputes it on the next call.
	 */
	private long m_longScheduledEnd;
	/**
	 * Set when a predecessor changes; getScheduledStartTime recomputes the start from the
	 * constraints and then clears it.
	 */
	private boolean m_dirtyStartTime;
	private Hashtable m_properties;
	/**
	 * 0 means no actual time is recorded; once the start is positive, scheduled start changes are
	 * ignored.
	 */
	private long m_longActualStart;
	private long m_longActualFinish;
	// convenience attributes
	private transient com.lorvetro.compatibility.ui.Time m_timeScheduledStart;
	private transient com.lorvetro.compatibility.ui.Time m_timeScheduledEnd;
	private transient com.lorvetro.compatibility.ui.Time m_timeBaseStart;
	private transient com.lorvetro.compatibility.ui.Time m_timeActualStart;
	private transient com.lorvetro.compatibility.ui.Time m_timeActualFinish;
	// static arrays of string constants
	private final static String [] m_typeStrings = {"Fixed Duration",
													"Fixed Work"};
	/**
	 * Constructs an empty <code>Task</code>. The name is set to null. The job is
	 * set to null. The type for it is FIXED_WORK. The duration is set to 0.0h.
	 * The start time is set to the current time.
	 */
	public Task()
	{
		// The null duration string becomes "0.0h" in setDuration.
		this(null, null, null, Task.FIXED_WORK);
	}
	/**
	 * Constructs a <code>Task</code> with the supplied parameters. If the supplied
	 * duration is null, the duration is set to 0.0h.
	 * @param j the job that this task is a member of
	 * @param n the name for the task
	 * @param d the duration for the task
	 * @param type the type of the task: FIXED_DURATION or FIXED_WORK
	 */
	public Task(Job j, String n, String d, int type)
	{
		m_job = j;
		m_name = n;
		m_type = type;
		m_predecessorTasks = new Vector();
		m_successorTasks = new Vector();
		m_resources = new Vector();
		m_causesOverload = false;
		// This runs while m_dirtyStartTime is still false and the task has no predecessors, so the
		// start is only snapped to the job's planned start and the calendar.
		setScheduledStart(
						  new com.lorvetro.compatibility.ui.Time());
		m_timeBaseStart = m_timeScheduledStart;
		m_longScheduledStart = m_timeScheduledStart.toLong();
		m_longBaseStart = m_longScheduledStart;
		// The duration is set after the start, because setDuration returns early when no scheduled
		// start time exists.
		setDuration(d);
		m_longScheduledEnd = -1;
		m_timeScheduledEnd = null;
		// Forces the first getScheduledStartTime call to look at predecessors added after
		// construction.
		m_dirtyStartTime = true;
		m_longActualStart = 0;
		m_longActualFinish = 0;
		m_properties = new Hashtable();
	}
	/**
	 * Links t as a successor of this task under constraint pt, and rolls back both sides if that
	 * creates a cycle, so a failed call leaves both lists unchanged.
	 */
	protected void addSuccessor(PredecessorTask pt, Task t)
		throws CircularConstraintException
	{
		// this is the predecessor task, t is the successor
		if (!m_successorTasks.contains(t))
		{
			// The predecessor side is added first, and it throws on its own cycle check before the
			// successor list is touched.
			t.addPredecessor(pt);
			m_successorTasks.addElement(t);
			try
			{
				findCircularSuccessor(m_successorTasks, t);
			}
			catch (CircularConstraintException e)
			{
				// can't do this assignment
				// need to let the exception percolate up
				removeSuccessorTask(t);
				t.removePredecessorTask(pt);
				throw e;
			}
			// Marking t dirty ripples through notifyTasksAndResources to t's successors and
			// resources.
			t.setDirtyStartTime();
		}
	}
	/**
	 * Adds pt to this task's predecessors and rejects it if pt's task already reaches it through a
	 * predecessor chain. A duplicate pt is ignored.
	 */
	protected void addPredecessor(PredecessorTask pt)
		throws CircularConstraintException
	{
		// this is the successor task pt is the predecessor
		if (!m_predecessorTasks.contains(pt))
		{
			m_predecessorTasks.addElement(pt);
			try
			{
				findCircularPredecessor(m_predecessorTasks, pt);
			}
			catch (CircularConstraintException cce)
			{
				// remove circular predecessor constraints
				m_predecessorTasks.removeElement(pt);
				throw cce;
			}
			setDirtyStartTime();
		}
	}
	/**
	 * Assigns the supplied resource to this task, unless it is already
	 * assigned. After the assignment, the scheduled finish time is
	 * recomputed on the next request.
	 * @param r a resource to assign this task to
	 */
	public void assignResource(Resource r)
	{
		if (!m_resources.contains(r)) {
		    m_resources.addElement(r);
		    r.addTask(this);
		    // Resources change a FIXED_WORK finish time, so the cached end is cleared here.
		    m_longScheduledEnd = -1;
		    m_timeScheduledEnd = null;
		}
	}
	protected boolean causesOverload()
	{
		return m_causesOverload;
	}
	/**
	 * Copies state from t, a task in another job. Resources, predecessors and successors are
	 * matched by name in this task's own job and schedule, so those tasks must exist first or
	 * their links are dropped. m_job must be non-null.
	 */
	protected void copyFrom(Task t) {
		m_causesOverload = t.m_causesOverload;
		// The raw longs are copied but the transient Time fields are not; they are rebuilt lazily
		// from the longs.
		m_longScheduledStart = t.m_longScheduledStart;
		m_longBaseStart = t.m_longBaseStart;
		m_longScheduledEnd = t.m_longScheduledEnd;
		m_dirtyStartTime = t.m_dirtyStartTime;
		m_longActualStart = t.m_longActualStart;
		m_longActualFinish = t.m_longActualFinish;
		Job jNew = m_job;
		Job jOrig = t.m_job;
		Schedule sNew = jNew.getSchedule();
		jOrig.getSchedule();
		// resources are looked up by name in the new schedule and
		// created there if they don't exist yet
		for (int i = 0; i < t.m_resources.size(); i++)
		{
			Resource rOrig = (Resource) t.m_resources.elementAt(i);
			Resource rNew = sNew.getResource(
											 rOrig.getName());
			if (rNew == null)
			{
				// duplicate the calendar and create the resource
				com.lorvetro.compatibility.ui.plantscheduler.Calendar cNew;
				cNew = rOrig.getCalendar() == null ? null : rOrig.
					getCalendar().duplicate();
				rNew = sNew.createResource(rOrig.getName(),
										   rOrig.getCategory(),
										   cNew);
			}
			// assignResource skips resources that are already assigned, so running this twice does
			// not duplicate them.
			assignResource(rNew);
		}
		for (int i = 0; i < t.m_predecessorTasks.size(); i++)
		{
			PredecessorTask ptOrig = (PredecessorTask) t.
				m_predecessorTasks.elementAt(i);
			// Only this task's list gets the new constraint, not the other task's successors; the
			// successor loop below rebuilds that side.
			Task ptTask = jNew.getTask(ptOrig.getTask().getName());
			if (ptTask != null)
			{
				try
				{
					int type = ptOrig.getConstraint();
					String engLag = ptOrig.getBaseConstraintDuration();
					String planLag = ptOrig.getAdjustConstraintDuration();
					boolean allow = ptOrig.getAllowNegativeAdjust();
					PredecessorTask ptNew = new PredecessorTask(ptTask,type,
																engLag);
					ptNew.setAdjustConstraintDuration(planLag);
					ptNew.setAllowNegativeAdjust(allow);
					m_predecessorTasks.addElement(ptNew);
				}
				catch (Exception e)
				{
				}
			}
		}
		for (int i = 0; i < t.m_successorTasks.size(); i++)
		{
			Task stOrig = (Task) t.m_successorTasks.elementAt(i);
			Task stNew = jNew.getTask(stOrig.getName());
			if (stNew != null)
				m_successorTasks.addElement(stNew);
		}
		Enumeration keys = t.m_properties.keys();
		while (keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			Object value = t.m_properties.get(key);
			m_properties.put(key, value);
		}
	}
	/**
	 * Finish time for FIXED_WORK tasks: the latest finish across all assigned resources. With no
	 * resources, the schedule calendar is used, or plain duration arithmetic when there is no
	 * calendar.
	 */
	private com.lorvetro.compatibility.ui.Time computeResourceTime()
	{
		com.lorvetro.compatibility.ui.Time ft = null;
		if (m_resources.size() != 0)
		{
			Duration d = m_duration;
			Resource r = (Resource) m_resources.elementAt(0);
			ft = r.computeFinish(getScheduledStartTime(), d);
			for (int i = 1; i < m_resources.size(); i++)
			{
				r = (Resource) m_resources.elementAt(i);
				com.lorvetro.compatibility.ui.Time t;
				t = r.computeFinish(getScheduledStartTime(), d);
				// Resources can have different calendars; for example, finishes of 10:00 and 14:00
				// give 14:00.
				if (t.toLong() > ft.toLong())
					ft = t;
			}
		}
		else
		{
			if (getCalendar() != null)
				ft = getCalendar().computeWorkEnd(getScheduledStartTime(),
												  m_duration);
			else
				ft = m_duration.addDurationAndTime(getScheduledStartTime()
												   );
		}
		return ft;
	}
	/**
	 * Creates a new predecessor for this task. If the constraint is unable to
	 * be created (e.g., a circular logic error), an exception is thrown and no
	 * predecessor is created.
	 *
	 * @param t the predecessor <code>Task</code>
	 * @param type the constraint type (defined in <code>PredecessorTask
	 * </code>)
	 * @param engLag the lag between the tasks given the type.
	 * @exception Exception thrown when logic errors occur or param errors occur.
	 */
	public void createPredecessor(Task t, int type, String engLag)
		throws Exception
	{
		// t is the predecessor and this task is the successor
		try
		{
			PredecessorTask pt;
			pt = new PredecessorTask(t,type,engLag);
			// now add this task as the successor of t
			t.addSuccessor(pt,this);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	/**
	 * Creates a new predecessor for this task. If the constraint is unable to
	 * be created (e.g., a circular logic error), an exception is thrown and no
	 * predecessor is created.
	 *
	 * @param t the predecessor <code>Task</code>
	 * @param type the constraint type (defined in <code>PredecessorTask
	 * </code>)
	 * @param engLag the lag between the tasks given the type.
	 * @param planLag the adjusted amount of lag time to add to the original lag time.
	 * @param allow indicates if negative adjustments are allowed
	 * @exception Exception thrown when logic errors occur or param errors occur.
	 */
	public void createPredecessor(Task t, int type, String engLag, String planLag, boolean allow)
	throws Exception
	{
		// t is the predecessor and this task is the successor
		try
		{
			PredecessorTask pt;
			pt = new PredecessorTask(t,type,engLag);
			// now set the adjusted amounts in the task
			pt.setAdjustConstraintDuration(planLag);
			pt.setAllowNegativeAdjust(allow);
			// now add this task as the successor of t
			t.addSuccessor(pt,this);
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	/**
	 * Creates a new successor for this task. If the constraint is unable to
	 * be created (e.g., a circular logic error), an exception is thrown and no
	 * successor is created.
	 *
	 * @param t the successor <code>Task</code>
	 * @param type the constraint type (defined in <code>PredecessorTask
	 * </code>)
	 * @param engLag the lag between the tasks given the type.
	 * @exception Exception thrown when logic errors occur or param errors occur.
	 */
	public void createSuccessor(Task t, int type, String engLag)
		throws Exception
	{
		// this task is the predecessor and t is the successor
		try
		{
			PredecessorTask pt;
			pt = new PredecessorTask(this,type,engLag);
			// now add t as the successor of this task
			addSuccessor(pt,t);
		}
		catch (Exception ex)
		{
		    throw ex;
		}
	}
	/**
	 * Creates a new successor for this task. If the constraint is unable to
	 * be created (e.g., a circular logic error), an exception is thrown and no
	 * successor is created.
	 *
	 * @param t the successor <code>Task</code>
	 * @param type the constraint type (defined in <code>PredecessorTask
	 * </code>)
	 * @param engLag the lag between the tasks given the type.
	 * @param planLag the adjusted amount of lag time to add to the original lag time.
	 * @param allow indicates if negative adjustments are allowed
	 * @exception Exception thrown when logic errors occur or param errors occur.
	 */
	public void createSuccessor(Task t, int type, String engLag, String planLag,
								boolean allow)
		throws Exception
	{
		// this task is the predecessor and t is the successor
		try
		{
			PredecessorTask pt;
			pt = new PredecessorTask(this,type,engLag);
			// now set the adjusted amounts in the task
			pt.setAllowNegativeAdjust(allow);
			pt.setAdjustConstraintDuration(planLag);
			// now add t as the successor of this task
			addSuccessor(pt,t);
		}
		catch (Exception ex)
		{
		    throw ex;
		}
	}
	public void deleteProperty(String propertyName)
	{
		m_properties.remove((Object)propertyName);
	}
	/**
	 * Depth-first walk over predecessor chains, looking for this task. There is no visited set, so
	 * shared ancestors are walked again each time they are reached.
	 */
	protected void findCircularPredecessor(Vector predecessors,
										   PredecessorTask pt)
		throws CircularConstraintException
	{
		// search the predecessors of each predecessor recursively
		// for this task, which the new constraint would make circular
		if (predecessors == null || pt == null) return;
		Task task = this;
		for (int i = 0; i < predecessors.size(); i++)
		{
			PredecessorTask pt1 = (PredecessorTask)predecessors.elementAt(i);
			Task t = pt1.getTask();
			Vector ts = t.getPredecessorTasks();
			for (int j = 0; j < ts.size(); j++)
			{
				PredecessorTask p = (PredecessorTask) ts.elementAt(j);
				if (p.getTask() == task)
				{
					String string = "Circular constraint";
					throw new CircularConstraintException(string);
				}
			}
			findCircularPredecessor(ts, pt);
		}
	}
	protected void findCircularSuccessor(Vector successors, Task target)
		throws CircularConstraintException
	{
		// each successor found in the list is tested to see if its
		// own successor list contains itself
		if (successors == null || target == null) return;
		for (int i = 0; i < successors.size(); i++)
		{
			// A successor whose own successor list contains itself counts as a cycle; the search
			// recurses into each list.
			Task t = (Task) successors.elementAt(i);
			Vector ts = t.getSuccessorConstraints();
			if (ts.contains(t))
			{
				throw new CircularConstraintException("Circular constraint");
			}
			findCircularSuccessor(ts, t);
		}
	}
	/**
	 * Gets the task's actual finish time if it has been set.
	 *
	 * @return a <code>
	 * Time</code> object that represents the task's actual finish time.
	 * A null is returned if no actual finish time has been set.
	 */
	public com.lorvetro.compatibility.ui.Time getActualFinish()
	{
		// The long is checked as well because the transient field is null after deserialization.
		if (m_timeActualFinish == null && m_longActualFinish > 0)
		{
			m_timeActualFinish = new com.lorvetro.compatibility.ui.Time(m_longActualFinish);
		}
		return m_timeActualFinish;
	}
	/**
	 * Gets the task's actual start time if it has been set.
	 *
	 * @return a <code>
	 * Time</code> object that represents the task's actual start time. A
	 * <code>null</code> is returned if no actual start time has been set.
	 */
	public com.lorvetro.compatibility.ui.Time getActualStart()
	{
		if (m_timeActualStart == null && m_longActualStart > 0)
		{
			m_timeActualStart = new com.lorvetro.compatibility.ui.Time(m_longActualStart);
		}
		return m_timeActualStart;
	}
	/**
	 * Gets the base start time of this task. An unconstrained task returns the
	 * job's planned start time if it has one.
	 *
	 * @return a Time object that represents the base start time of for the task.
	 */
	protected com.lorvetro.compatibility.ui.Time getBaseStartTime()
	{
		// recompute the start times if they are out of date
		if (m_dirtyStartTime)
			getScheduledStartTime();
		// Unconstrained tasks report the job's planned start, not the stored base start.
		if (isUnconstrained() && m_job.getPlannedStart() != null)
		{
			return m_job.getPlannedStart();
		}
		return m_timeBaseStart;
	}
	/**
	 * Gets the calendar for the job that this task belongs to. If the job does
	 * not exist or the schedule does not exist, then this returns a null. The
	 * default calendar for the schedule is returned from this method.
	 *
	 * @return a <code>Calendar</code> for this task.
	 */
	public com.lorvetro.compatibility.ui.plantscheduler.Calendar getCalendar()
	{
		if (m_job != null && m_job.getSchedule() != null)
		{
			return m_job.getSchedule().getStandardCalendar();
		}
		return null;
	}
	public Object getProperty(String propertyName)
	{
		return m_properties.get(propertyName);
	}
	/**
	 * Gets the predecessors of this task. The vector returned is not a copy,
	 * so modifications of it affect the predecessors of this task.
	 *
	 * @return a <code>Vector</code> object where each item is a <code>
	 * PredecessorTask</code>.
	 */
	public java.util.Vector getPredecessorTasks()
	{
		return m_predecessorTasks;
	}
	/**
	 * Gets the successor constraints of this task. This vector returned is not a
	 * copy so it should not be added to or removed from directly. Instead, the
	 * {@link #addSuccessor addSuccessor} method should be used.
	 * @return a Vector object contains the list of successor tasks
	 */
	protected java.util.Vector getSuccessorConstraints()
	{
		return this.m_successorTasks;
	}
	/**
	 * Gets the name of this task.
	 *
	 * @return A <code>String</code> object that represents the name of the task.
	 */
	public String getName()
	{
		return m_name;
	}
	/**
	 * Gets the duration of this <code>
	 * Task</code>.
	 *
	 * @return a <code>Duration</code> object that represents the task's duration.
	 */
	public Duration getDuration()
	{
		return m_duration;
	}
	/**
	 * Convenience routine that returns the duration string.
	 * This string is of the format valueUnits. For example,
	 * 4.2h or 5d.
	 */
	public String getDurationString()
	{
		return m_duration.toString();
	}
	/**
	 * Gets the scheduled end time of this task.
	 * @return a Time object that represents the end time of the task.
	 */
	public com.lorvetro.compatibility.ui.Time getScheduledFinishTime()
	{
		// Lazily computes and caches the finish; setDirtyStartTime, duration changes and resource
		// changes reset it to -1.
		if (m_longScheduledEnd == -1)
		{
			com.lorvetro.compatibility.ui.Time ft = null;
			// FIXED_DURATION ignores calendars and resources: start plus duration.
			if (m_type == FIXED_DURATION)
				ft = m_duration.addDurationAndTime(getScheduledStartTime());
			else
				ft = computeResourceTime();
			m_timeScheduledEnd = ft;
			m_longScheduledEnd = m_timeScheduledEnd.toLong();
		}
		// Rebuilds the transient Time from the cached long, for example after deserialization.
		if (m_longScheduledEnd > 0 && m_timeScheduledEnd == null)
		{
			m_timeScheduledEnd = new
				com.lorvetro.compatibility.ui.Time(m_longScheduledEnd);
		}
		return m_timeScheduledEnd;
	}
	/**
	 * Gets the <code>Job</code> that contains this task.
	 *
	 * @return the <code>Job</code> associated with this <code>Task</code>.
	 * Nulls may be returned.
	 */
	public Job getJob()
	{
		return m_job;
	}
	protected long getActualLongFinish()
	{
		return m_longActualFinish;
	}
	protected long getActualLongStart()
	{
		return m_longActualStart;
	}
	protected long getScheduledLongFinish()
	{
		// Forces the finish computation if it is stale.
		return getScheduledFinishTime().toLong();
	}
	protected long getScheduledLongStart()
	{
		return m_longScheduledStart;
	}
	/**
	 * Gets resource objects associated with this task.
	 *
	 * @return a vector of <code>Resource</code> objects.
	 */
	public Vector getResources()
	{
		return m_resources;
	}
	/**
	 * Gets the scheduled start time of this task.
	 * @return a Time object that represents the time that this task starts.
	 */
	public com.lorvetro.compatibility.ui.Time getScheduledStartTime()
	{
		// With one predecessor the start snaps to the calendar's next work time. With several, the
		// latest constraint start is used without calendar snapping. With none, the stored start
		// is kept.
		if (m_dirtyStartTime)  // this will occur when the predecessor is computed first
		{
			if (m_predecessorTasks.size() == 1)
			{
				PredecessorTask pt;
				pt = (PredecessorTask) m_predecessorTasks.elementAt(0);
				com.lorvetro.compatibility.ui.Time st = pt.
					getConstraintStartTime();

				if (getCalendar() != null)
				{
					st = getCalendar().computeWorkStart(st);
				}

				m_timeScheduledStart = st;
				m_longScheduledStart = m_timeScheduledStart.toLong();
				m_timeBaseStart = pt.getBaseConstraintStartTime();
				m_longBaseStart = m_timeBaseStart.toLong();
			}
			else if (m_predecessorTasks.size() > 1)
			{
				PredecessorTask pt;
				pt = (PredecessorTask) m_predecessorTasks.elementAt(0);
				com.lorvetro.compatibility.ui.Time st = pt.
					getConstraintStartTime();
				com.lorvetro.compatibility.ui.Time bst = pt.
					getBaseConstraintStartTime();
				// The Times are cleared so that the block below rebuilds them from the maximum
				// longs.
				m_timeScheduledStart = null;
				m_timeBaseStart = null;
				m_longScheduledStart = st.toLong();
				m_longBaseStart = bst.toLong();
				long sl = m_longScheduledStart;
				long bsl = m_longBaseStart;
				int i;
				// The loop starts at 0, so the first constraint is compared with itself; that is
				// harmless.
				for (i = 0; i < m_predecessorTasks.size(); i++)
				{
					pt = (PredecessorTask) m_predecessorTasks.elementAt(i);
					st = pt.getConstraintStartTime();
					bst = pt.getBaseConstraintStartTime();
					sl = st.toLong();
					bsl = bst.toLong();
					if (sl > m_longScheduledStart)
						m_longScheduledStart = sl;
					if (bsl > m_longBaseStart)
						m_longBaseStart = bsl;
				}
			}
			m_dirtyStartTime = false;
		}
		// set up the scheduled start times if they have not be set up yet
		if (m_timeScheduledStart == null && m_longScheduledStart > 0)
		{
			m_timeScheduledStart = new
				com.lorvetro.compatibility.ui.Time(m_longScheduledStart);
		}
		if (m_timeBaseStart == null && m_longBaseStart > 0)
		{
			m_timeBaseStart = new
				com.lorvetro.compatibility.ui.Time(m_longBaseStart);
		}
		return m_timeScheduledStart;
	}
	/**
	 * Gets the type of the task. This value defaults to FIXED_WORK if the <code>
	 * Task</code> is constructed with the default constructor.
	 *
	 * @return the type of the task, FIXED_WORK or FIXED_DURATION
	 */
	public int getType()
	{
		return m_type;
	}
	/**
	 * Gets the String form of the type.
	 */
	public String getTypeString()
	{
		// Throws ArrayIndexOutOfBoundsException if m_type is not 0 or 1.
		return m_typeStrings[m_type];
	}
	/**
	 * Indicates if this <code>
	 * Task</code>'s start time is out of date. The flag is cleared when
	 * {@link #getScheduledStartTime getScheduledStartTime} recomputes the start time.
	 *
	 * @return <code>true</code> if the start time is out of date
	 */
	protected boolean isDirty()
	{
		return m_dirtyStartTime;
	}
	/**
	 * Indicates if this task is unconstrained. If the task has no predecessors, then
	 * it is unconstrained; otherwise, the task is constrained.
	 *
	 * @return true if this task is unconstrained, false otherwise
	 */
	protected boolean isUnconstrained()
	{
		if (m_predecessorTasks.size() == 0)
			return true;
		return false;
	}
	/**
	 * Propagates a change: successors go dirty, which cascades down the chain, and each resource
	 * recomputes its overloads and load.
	 */
	protected void notifyTasksAndResources()
	{
		for (int i = 0; i < m_successorTasks.size(); i++)
		{
			Task t = (Task) m_successorTasks.elementAt(i);
			t.setDirtyStartTime();
		}
		for (int i = 0; i < m_resources.size(); i++)
		{
			Resource r = (Resource) m_resources.elementAt(i);
			r.updateTaskOverloads();
			r.clearLoadInfo();
		}
	}
	/**
	 * Removes all references to predecessor tasks
	 */
	protected void removeAllPredecessorTasks()
	{
		// Each pass must shrink the list or the loop never ends. removePredecessorTask drops pt
		// through the predecessor's removeSuccessor, which also edits this list.
		while (m_predecessorTasks.size() > 0)
		{
			PredecessorTask pt;
			pt = (PredecessorTask) m_predecessorTasks.elementAt(0);
			removePredecessorTask(pt);
		}
	}
	/**
	 * Removes all references to successor tasks.
	 */
	protected void removeAllSuccessorTasks()
	{
		while (m_successorTasks.size() > 0)
		{
			Task t = (Task) m_successorTasks.elementAt(0);
			removeSuccessor(t);
		}
	}
	protected void removeAllResources()
	{
		// removes all resources
		while (m_resources.size() > 0)
		{
			Resource r = (Resource) m_resources.elementAt(0);
			removeResource(r);
		}
	}
	/**
	 * Removes a predecessor task from this task.
	 */
	public void removePredecessorTask(PredecessorTask pt)
	{
		// find the predecessor in the list
		// Be sure to remove the successor info in the predecessor list
		int index = m_predecessorTasks.indexOf(pt);
		// The actual removal happens in removeSuccessor on pt's task, which deletes from this
		// task's list.
		if (index >= 0)
		{
			Task t = pt.getTask();
			t.removeSuccessorTask(this);
			setDirtyStartTime();
		}
	}
	private void removeSuccessor(Task t)
	{
		// find the successor in successor list
		// remove this task from t's predecessor list
		int index = m_successorTasks.indexOf(t);
		if (index >= 0)
		{
			// remove this task from t's predecessor list
			Vector ptasks = t.getPredecessorTasks();
			// Only the first constraint from this task is removed; the break also avoids the index
			// shifting after removeElementAt.
			for (int i = 0; i < ptasks.size(); i++)
			{
				PredecessorTask pt = (PredecessorTask)
					ptasks.elementAt(i);
				if (pt.getTask() == this)
				{
					ptasks.removeElementAt(i);
					break;
				}
			}
			// remove t from this tasks successor list
			m_successorTasks.removeElementAt(index);
			// mark the successor task as dirty
			t.setDirtyStartTime();
		}
	}
	/**
	 * Removes a successor task.
	 */
	public void removeSuccessorTask(Task t)
	{
		// find the successor in successor list
		// remove this task from t's predecessor list
		removeSuccessor(t);
	}
	protected void removeResource(int index)
	{
		// Negative indexes are not guarded and would throw.
		if (index < m_resources.size())
		{
			Resource r = (Resource) m_resources.elementAt(index);
			r.removeTask(this);
			m_resources.removeElementAt(index);
		}
	}
	public void removeResource(Resource r)
	{
		int index = m_resources.indexOf(r);
		if (index >= 0)
		{
			r.removeTask(this);
			m_resources.removeElementAt(index);
		}
	}
	/**
	 * Sets the task's actual finish time. A non-null time is only accepted
	 * if an actual start time is set and the finish is not before it.
	 *
	 * @param t is a Time object that represents the finish time for the
	 * task.
	 */
	public void setActualFinish(com.lorvetro.compatibility.ui.Time t)
	{
		// Clearing is always allowed. A finish is only accepted once a start exists and the finish
		// is not earlier; otherwise the call does nothing. m_job must be non-null.
		if (t == null)
		{
			m_timeActualFinish = t;
			m_longActualFinish = 0;
			m_job.getSchedule().updateGantt();
			notifyTasksAndResources();
		}
		else if (m_longActualStart != 0 && t.toLong() >= m_longActualStart)
		{
			m_timeActualFinish = t;
			m_longActualFinish = m_timeActualFinish.toLong();
			m_job.getSchedule().updateGantt();
			notifyTasksAndResources();
		}
	}
	/**
	 * Sets the task's actual start time.
	 *
	 * @param t is a Time object that represents the start time for the
	 * task.
	 */
	public void setActualStart(com.lorvetro.compatibility.ui.Time t)
	{
		// The start is not checked against an existing finish. m_job must be non-null.
		m_timeActualStart = t;
		if (t == null)
			m_longActualStart = 0;
		else
			m_longActualStart = m_timeActualStart.toLong();
		m_job.getSchedule().updateGantt();
	}
	/**
	 * Sets whether this task causes a resource overload.
	 */
	protected void setCausesOverload(boolean flag)
	{
		m_causesOverload = flag;
	}
	/**
	 * Indicates that this task's start time is dirty. This is set when a predecessor
	 * task is moved and needs to be updated as required. Otherwise, all start times
	 * will be updated as the schedule is computed.
	 */
	protected void setDirtyStartTime()
	{
		// The cached finish is cleared too, because it depends on the start.
		m_dirtyStartTime = true;
		m_longScheduledEnd = -1;
		m_timeScheduledEnd = null;
		notifyTasksAndResources();
	}
	/**
	 * Sets the duration of this task.
	 *
	 * @param d the <code>Duration</code> for the task. If this parameter is null,
	 * then the duration is set to 0.0h.
	 */
	public void setDuration(Duration d)
	{
		String sd = null;
		if (d != null) sd = d.toString();
		setDuration(sd);
	}
	/**
	 * Sets the duration of the task. The duration string should be in the form
	 * n.#...period unit. The period and unit are optional. For example, a 5
	 * hour duration would be 5.0h or 5h.
	 *
	 * @param sd the string representation of the duration
	 */
	public void setDuration(String sd)
	{
		// Only a change in the string form triggers recomputation, so "5h" and "5.0h" count as
		// different values.
		if (sd == null) sd = "0.0h";
		if (!(m_duration.toString().equals(sd)))
		{
			m_duration = new Duration(sd);
			// During construction the start may not be resolvable yet, so propagation is skipped.
			if (getScheduledStartTime() == null) return;
			m_longScheduledEnd = -1;
			notifyTasksAndResources();
			if (m_job != null)
				m_job.updateTimes();
		}
	}
	/**
	 * Sets the name of this task. The name is only changed if the task
	 * belongs to a job and that job has no task with the given name.
	 *
	 * @param n the name for the task
	 */
	public void setName(String n)
	{
		// A task with no job can never be renamed. Names stay unique within a job.
		if (m_job != null && m_job.getTask(n) == null)
			m_name = n;
	}
	public void setProperty(String propertyName, Object value)
	{
		m_properties.put(propertyName, value);
	}
	/**
	 * Sets the scheduled start time of the task. For a constrained task the
	 * adjusted lag of each predecessor constraint is shifted instead.
	 *
	 * @param startTime the time when the task is supposed to start
	 */
	public void setScheduledStartTime(com.lorvetro.compatibility.ui.Time startTime)
	{
		// A task that has already started cannot be moved.
		if (m_longActualStart > 0) return;
		if (!isUnconstrained())
		{
			com.lorvetro.compatibility.ui.Time st = startTime;
			// A constrained task moves by shifting every predecessor's adjusted lag by the same
			// delta in milliseconds; for example, moving 2h later adds 7,200,000 to each lag. The
			// "h" unit is passed with that value.
			long deltaTime = st.toLong() - m_longScheduledStart;
			Vector predecessorTasks = getPredecessorTasks();
			PredecessorTask pt;
			for (int i = 0;i < predecessorTasks.size(); i++)
			{
				pt = (PredecessorTask)predecessorTasks
					.elementAt(i);
				long duration = pt.getLongAdjustConstraintDuration();
					pt.setLongAdjustConstraintDuration(duration
													   + deltaTime, "h");
			}
			// this will force a recalculation of the times...
			setScheduledStart(getScheduledStartTime());
		}
		else

		setScheduledStart(startTime);
	}
	/**
	 * Stores a new start after clamping to the job's planned start and snapping to calendar work
	 * time. It propagates only when the value actually changes.
	 */
	protected void setScheduledStart(com.lorvetro.compatibility.ui.Time st)
	{
		if (m_longActualStart > 0) return;
		if (m_job != null)
		{
			// don't start before the job's planned start
			if (st.toLong() < m_job.getPlannedLongStart())
				st = m_job.getPlannedStart();
			if (getCalendar() != null)
				st =  getCalendar().computeWorkStart(st);
		}
		// Skipping an unchanged start avoids endless notify and updateTimes cycles.
		if (getScheduledStartTime() != null && st != null && m_longScheduledStart == st.toLong()) return;
		m_timeScheduledStart = st;
		if (m_timeScheduledStart != null)
		{
			m_longScheduledStart = m_timeScheduledStart.toLong();
		}
		else
		{
		    m_longScheduledStart = 0;
		}
		m_longScheduledEnd = -1;
		m_timeScheduledEnd = null;
		notifyTasksAndResources();
		if (m_job != null)
			m_job.updateTimes();
	}
	/**
	 * Sets the type of this task. For FIXED_DURATION the finish time is the
	 * start time plus the duration. For FIXED_WORK the finish time is computed
	 * from the assigned resources or the calendar.
	 *
	 * @param type the type of the task. This should be one of <code>FIXED_DURATION</code>
	 * or <code>FIXED_WORK</code>.
	 */
	protected void setType(int type)
	{
			m_type = type;
	}
	/**
	 * Gets a string representation of the <code>Task</code>.
	 */
	public String toString()
	{
		return m_name;
	}
	// this shifts the constraint lag time by the change in start time
	public void updateStartTime(com.lorvetro.compatibility.ui.Time st)
	{
		// get the new time difference
		com.lorvetro.compatibility.ui.Time newSt = st;
		com.lorvetro.compatibility.ui.Time oldSt = getScheduledStartTime();
		// Unlike setScheduledStartTime, this keeps each constraint's own adjust units.
		long deltaTime = newSt.toLong() - oldSt.toLong();
		if (!isUnconstrained())
		{
			Vector predecessorTasks = getPredecessorTasks();
			PredecessorTask pt;
			for (int i = 0;i < predecessorTasks.size();i++)
			{
				pt = (PredecessorTask)predecessorTasks.elementAt(i);
				long duration = pt.getLongAdjustConstraintDuration();
				String durStr = pt.getAdjustDuration().getDurationUnits();
				pt.setLongAdjustConstraintDuration(duration
					+ deltaTime, durStr);
			}
			// this will force a recalculation of the times...
			setScheduledStart(getScheduledStartTime());
		}
		else
		{
			setScheduledStart(oldSt.add(deltaTime));
		}
	}
}
