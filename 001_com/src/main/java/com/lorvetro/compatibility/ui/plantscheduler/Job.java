/*
 * Keeps a job's ordered task list, its planned, scheduled and overdue times and a table of named
 * properties, and works out the job's scheduled span from its tasks. Times are held as longs, and
 * the transient Time objects are rebuilt from them on demand whenever a long is above zero. Adding
 * or removing a task, and each scheduled-time getter, runs updateTimes to recompute the span.
 * Setters that change what is drawn call updateGantt on the owning Schedule, but only when one is
 * set.
 */
package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Printf;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class 	Job implements Serializable
{
	private String 	m_jobName;
	private Vector	m_tasks;					
	private boolean	m_expand;					
	private Schedule m_schedule;
	private long	m_plannedLongStart;
	private long 	m_scheduledLongStart;
	private long	m_scheduledLongFinish;
	private long	m_overdueLongFinish;
	private boolean m_filtered;
	private Hashtable m_properties;

	/**
	 * Transient Times are not serialized, so after deserialization the planned and scheduled
	 * getters rebuild them from the matching long fields.
	 */
	private transient Time m_plannedTimeStart			= null;	
	private transient Time m_scheduledTimeStart;
	private transient Time m_scheduledTimeFinish;
	private transient Time m_overdueTimeFinish;


    public Job()
    {     
       this(null, null);
    }

	/**
	 * The planned long ends at 0 while m_plannedTimeStart keeps the new Time, so getPlannedStart
	 * returns that Time until setPlannedStart replaces it.
	 */
	public Job(String jobName, Schedule sched)
	{
		m_tasks = new Vector();
		m_schedule = sched;
		m_jobName = jobName;
		m_plannedTimeStart = new Time();
		m_plannedLongStart = m_plannedTimeStart.toLong();
        m_expand = true;
		m_plannedLongStart = 0;
		m_scheduledLongStart = 0;
		m_scheduledLongFinish = 0;
		m_overdueLongFinish = 0;
		m_filtered = false;

		m_properties = new Hashtable();
	}

	/**
	 * Duplicates are detected with Vector.contains, which uses equals. A new task starts at the
	 * job's planned start, and the span is then recomputed.
	 */
	private void addTask(Task t)
	{
		if(!m_tasks.contains(t)) {
			m_tasks.addElement(t);
			t.setScheduledStart(getPlannedStart());
			updateTimes();
		}
	}

	/**
	 * Only marks each task's start as dirty; nothing is recomputed here.
	 */
	protected void calendarChanged()
	{
		Task t;

		for(int i = 0; i < m_tasks.size(); i++) {
			t = (Task)m_tasks.elementAt(i);
			t.setDirtyStartTime();
		}
	}

	/**
	 * Copies flags, times, tasks and properties, but not the name or schedule. Property values are
	 * shared with the source by reference.
	 */
	protected void copyFrom(Job j)
	{
		Task t, tOrig;

		m_expand = j.m_expand;

		m_plannedLongStart = j.m_plannedLongStart;
		// A set planned start is rebuilt from the copied long; an unset one keeps this job's own
		// placeholder Time, which the tasks created below start from.
		if (m_plannedLongStart > 0)
			m_plannedTimeStart = null;
		m_scheduledLongStart = j.m_scheduledLongStart;
		m_scheduledLongFinish = j.m_scheduledLongFinish;
		m_overdueLongFinish = j.m_overdueLongFinish;		

		m_filtered = j.m_filtered;

		//1st pass of the tasks; creates the tasks
		for(int i = 0; i < j.m_tasks.size(); i++) {
			tOrig = (Task)j.m_tasks.elementAt(i);
			// createTask returns null for a name already in this job, so an existing task of that
			// name is kept and then overwritten by the second pass.
			createTask(tOrig.getName(), tOrig.getDurationString(), tOrig.getType());
		}

		//2nd pass of the tasks; completes copy of each task
		for(int i = 0; i < j.m_tasks.size(); i++) {
			tOrig = (Task)j.m_tasks.elementAt(i);
			t = getTask(tOrig.getName());
			t.copyFrom(tOrig);
		}

		Enumeration keys = j.m_properties.keys();

		while(keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = j.m_properties.get(key);

			m_properties.put(key, value);
		}
	}

	/**
	 * Returns null, without throwing, when the name is already used. A null name, or any type
	 * other than 0 or 1, throws IllegalArgumentException.
	 */
	public Task createTask(String name, String duration, int type)
	{
		if(name == null) {
			throw new IllegalArgumentException("Null task name is not allowed");
		}

		Task t = null;

		if(getTask(name) == null) {
			// only task types 0 and 1 are valid
			if(type == 0 || type == 1) {
				t = new Task(this, name, duration, type);
				addTask(t);
			} else {
				String msg = type+" is not a valid task type.";
				throw new IllegalArgumentException(msg);
			}
		}

		return t;
	}

	public void deleteProperty(String propertyName)
	{
		m_properties.remove(propertyName);
	}

	protected int findTaskIndex(Task t)
	{
		return m_tasks.indexOf(t);
	}

	/**
	 * Gives the latest actual finish, but only when every task has one above zero. For example,
	 * finishes 5, 9 and 0 give null because only 2 of 3 tasks are finished. An empty job also
	 * gives null, because actualFinish stays -1.
	 */
	public Time 	getActualFinish()
	{
		long actualFinish = -1L; 
		Time tActualFinish = null;
		Task task;
		int numFinished = 0;

		for(int i = 0; i < m_tasks.size(); i++) {
			task = (Task) m_tasks.elementAt(i);

			long af = task.getActualLongFinish();
			
			if(af > 0) {
				numFinished++;
			}

			if(af > 0 && actualFinish == -1L) {
				actualFinish = af;
			} else if(af > 0 && af > actualFinish) {
				actualFinish = af;
			}
		}

		if(actualFinish > 0 && numFinished == m_tasks.size()) {
			tActualFinish = new Time(actualFinish);
		}

		return tActualFinish;
	}

	/**
	 * Gives the earliest actual start above zero among the tasks, or null when no task has
	 * started.
	 */
	public Time 	getActualStart()
	{
		long actualStart = -1L; 
		Time tActualStart = null ;
		Task task;

		for(int i = 0; i < m_tasks.size(); i++) {
			task = (Task) m_tasks.elementAt(i);

			long as = task.getActualLongStart();

			if(as > 0 && actualStart == -1) {
				actualStart = as;
			} else if(as > 0 && as < actualStart) {
				actualStart = as;
			}
		}

		if(actualStart > 0) {
			tActualStart = new Time(actualStart);
		}

		return tActualStart;
	}

	/**
	 * Unlike getActualFinish, unfinished tasks are ignored. Finishes 5, 9 and 0 give 9.
	 */
	public Time 	getCurrentFinish()
	{
		long actualFinish = -1L; 
		Time tActualFinish = null;
		Task task;

		for(int i = 0; i < m_tasks.size(); i++) {
			task = (Task) m_tasks.elementAt(i);

			long af = task.getActualLongFinish();

			if(af > 0 && actualFinish == -1) {
				actualFinish = af;
			} else if(af > 0 && af > actualFinish) {
				actualFinish = af;
			}
		}

		if(actualFinish > 0) {
			tActualFinish = new Time(actualFinish);
		}

		return tActualFinish;
	}

	protected boolean getExpand()
	{
		return m_expand;
	}

	/**
	 * An empty job counts as finished, since 0 finished tasks equals a size of 0.
	 */
	public boolean	isFinished()
	{
		boolean finished = false;
		Task task;
		int numFinished = 0;

		for(int i = 0; i < m_tasks.size(); i++) {
			task = (Task) m_tasks.elementAt(i);

			long af = task.getActualLongFinish();

			if(af > 0) {
				numFinished++;
			}
		}

		if(numFinished == m_tasks.size()) {
			finished = true;
		}

		return finished;
	}


	public String 	getName()
	{
		return m_jobName;
	}

	protected long getPlannedLongStart()
	{
		return m_plannedLongStart;
	}

	public Time 	getPlannedStart()
	{
		if(m_plannedTimeStart == null && m_plannedLongStart > 0) {
			m_plannedTimeStart = new Time(m_plannedLongStart);
		}

		return m_plannedTimeStart;
	}

	public Object	 getProperty(String propertyName)
	{
		return m_properties.get(propertyName);
	}

	protected Schedule 	getSchedule()
	{
		return m_schedule;
	}

	/**
	 * Gives zero when either end is unset. A week is 7 × 8.64E11 and a day is 24 × 3.6E10. For
	 * example, 1.8E11 is below the day threshold, so 1.8E11 / 3.6E10 formats as "   5.000h".
	 */
	protected String getScheduledDuration()
	{
		long duration = 0L;
		double dur = 0.0;

		if(getScheduledLongStart() > 0 && getScheduledLongFinish() > 0) {
			duration = m_scheduledLongFinish - m_scheduledLongStart;
		}

		String units = "h";
		
		// durations are held in units of 1/10000 millisecond
		if(duration >= 6048000000000L) {
			units = "w";
			dur = (double)duration/6.048E12;
		} else if(duration >= 864000000000L) {
			units = "d";
			dur = (double)duration/8.64E11;
		} else {
			units = "h";
			dur = (double)duration/3.6E10;
		}

		return Printf.format("%8.3f", dur)+units;
	}

	/**
	 * updateTimes clears the cached Time whenever the job has tasks, so a new Time is built on
	 * each call. With no tasks, the old cached value is returned.
	 */
	public Time 	getScheduledFinish()
	{
		updateTimes();

		if(m_scheduledTimeFinish == null && m_scheduledLongFinish > 0) {
			m_scheduledTimeFinish = new Time(m_scheduledLongFinish);
		}

		return m_scheduledTimeFinish;
	}

	protected long getScheduledLongFinish()
	{
		updateTimes();

		return m_scheduledLongFinish;
	}

	protected long getScheduledLongStart()
	{
		updateTimes();

		return m_scheduledLongStart;
	}

	public Time 	getScheduledStart()
	{
		updateTimes();

		if(m_scheduledTimeStart == null && m_scheduledLongStart > 0) {
			m_scheduledTimeStart = new Time(m_scheduledLongStart);
		}

		return m_scheduledTimeStart;
	}

	/**
	 * Linear search that returns the first task whose name matches, or null.
	 */
	public Task 	getTask(String name)
	{
		Task t = null;
		Task task;

		for(int i = 0; i < m_tasks.size(); i++) {
			task = (Task) m_tasks.elementAt(i);

			if(task.getName().equals(name)) {
				t = task;
				break;
			}
		}

		return t;
	}

	/**
	 * Returns the live Vector, so changes made through it skip addTask, removeTask and
	 * updateTimes.
	 */
	public Vector 	getTasks()
	{
		return m_tasks;
	}

	public boolean isFiltered()
	{
		return m_filtered;
	}

	/**
	 * Reads the stored scheduled finish without calling updateTimes, so it uses the span from the
	 * last recompute. Both times must be above zero.
	 */
	public boolean isLate()
	{
		boolean flag = false;

		if(m_overdueLongFinish > 0 && m_scheduledLongFinish > 0 && m_scheduledLongFinish > m_overdueLongFinish) {
			flag = true;
		}

		return flag;
	}

	/**
	 * Always removes element 0, because each removeTask call shrinks the Vector.
	 */
	protected void removeAllTasks()
	{
		Task t;		

		while(m_tasks.size() > 0) {
			t = (Task) m_tasks.elementAt(0);
			removeTask(t);
		}
	}

	/**
	 * Does nothing for a task not in the job. Otherwise it unlinks the task's resources,
	 * predecessors and successors, then recomputes the span.
	 */
	public void removeTask(Task t)
	{
		int index = m_tasks.indexOf(t);
		
		if(index >= 0) {
			m_tasks.removeElementAt(index);
		    t.removeAllResources();
	        t.removeAllPredecessorTasks();
		    t.removeAllSuccessorTasks();
			updateTimes();
		}
	}

	protected void setExpand(boolean expand)
	{
		m_expand = expand;
	}

	public void setFiltered(boolean flag)
	{
		if(flag != m_filtered) {
			m_filtered = flag;
			if(m_schedule != null) {
				m_schedule.updateGantt();
			}
		}
	}

	/**
	 * The name changes only when a schedule is set and it has no job with the new name. In every
	 * other case the call silently does nothing.
	 */
	public void setName(String name)
	{
		if(m_schedule != null) {
			Job j = m_schedule.getJob(name);

			if(j == null) {
				m_jobName = name;
				m_schedule.updateGantt();
			} 
		}
	}

	/**
	 * A null time clears the overdue finish to 0.
	 */
	public void 	setOverdueFinish(Time time)
	{
		long lt = 0;

		if(time != null) {
			lt = time.toLong();
		}

		if(lt != m_overdueLongFinish) {
			m_overdueLongFinish = lt;
			m_overdueTimeFinish = time;
			if(m_schedule != null) {
				m_schedule.updateGantt();
			}
		}
	}

	/**
	 * time must not be null, since toLong is called on it. Only unconstrained tasks are moved to
	 * the new start, and an unchanged value returns early without redrawing.
	 */
	public void 	setPlannedStart(Time time)
	{
		Task t;
		long lt = time.toLong();

		if(m_plannedLongStart == lt) {
			return;
		}

		m_plannedTimeStart = time;
		m_plannedLongStart = lt;

		for (int i = 0; i < m_tasks.size(); i++) {
			t = (Task)m_tasks.elementAt(i);
			if(t.isUnconstrained()) {
				t.setScheduledStart(m_plannedTimeStart);
			}
		}

		if(m_schedule != null) {
			m_schedule.updateGantt();
		}
	}

	public void 	setProperty(String propertyName, Object value)
	{
		m_properties.put(propertyName, value);
	}

	protected void 	setSchedule(Schedule schedule)
	{
		m_schedule = schedule;
	}

	/**
	 * The first task seeds the span, which then widens to the earliest start and latest finish.
	 * For example, tasks (10,20), (5,15) and (12,30) give start 5 and finish 30.
	 */
	protected void updateTimes()
	{
		Task t1, t;

		if(m_tasks.size() == 0) {
			return;
		}

		t1 = (Task)m_tasks.elementAt(0);
		m_scheduledTimeStart = null;
		m_scheduledTimeFinish = null;

		m_scheduledLongStart = t1.getScheduledLongStart();
		m_scheduledLongFinish = t1.getScheduledLongFinish();

		for(int i = 1; i < m_tasks.size(); i++) {
			t = (Task) m_tasks.elementAt(i);
			// A later task with no scheduled start ends the scan, leaving the span built from the
			// tasks before it.
			if(t.getScheduledStartTime() == null) {
				return;
			}
			
			if(m_scheduledLongStart > t.getScheduledLongStart()) {
				m_scheduledLongStart = t.getScheduledLongStart();
			}

			if(m_scheduledLongFinish < t.getScheduledLongFinish()) {
				m_scheduledLongFinish = t.getScheduledLongFinish();
			}
		}
	}
}
