package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.Time;

import java.io.Serializable;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

//------------------------------------------------------------------------------
/**
 *	Resource class, used to specify a resource in the schedule.
 */
//------------------------------------------------------------------------------
public class Resource
	implements
		Serializable
{
	//--------------------------------------------------------------------------
	// Member variables.
	//--------------------------------------------------------------------------
	private Vector m_tasks;
	/**
	 * Also used as the toString text and as the key that setName checks for uniqueness within the
	 * schedule.
	 */
	private String m_name;
	private String m_category;
	private Calendar m_calendar;
	private boolean m_expand;
	private Schedule m_schedule;
	private ResourceCategory m_resourceCategory; 
	private boolean m_filtered;
	private Hashtable m_properties;
	
	/**
	 * Transient load cache, keyed by m_loadStart, m_loadEnd and m_loadBucketSize.
	 */
	private transient float[] m_loadBuckets = null;
	private transient long m_loadStart = 0;
	private transient long m_loadEnd = 0;
	private transient long m_loadBucketSize = 0;
	

	//--------------------------------------------------------------------------
	/**
	 *	Default constructor.
	 */
	//--------------------------------------------------------------------------
	public Resource()
	{
		// With a null category the resource ends up in "DEFAULT".
		this(null, null, null);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Constructor.
	 */
	//--------------------------------------------------------------------------
	public Resource(String name, String category, Calendar calendar)
	{
		m_tasks = new Vector();
		m_name = name;
		if (category == null) {
			// Never null from a constructor, so ResourceCategory.addResource can compare
			// categories.
			m_category = "DEFAULT";
		} else {
			m_category = category;
		}
		m_calendar = calendar;
		m_expand = true;
		m_resourceCategory = null;
		m_filtered = true;
		m_properties = new Hashtable();
	}
		
	//--------------------------------------------------------------------------
	/**
	 *	Add a task to this resource.
	 */
	//--------------------------------------------------------------------------
	protected void addTask(Task t)
	{
		// If it's already in the list, done.
		if (m_tasks.contains(t)) {
			// A duplicate is ignored, so the list holds each task at most once.
			return;
		}
		
		// Add to list.
		m_tasks.addElement(t);
		
		// Sort the list.
		Collections.sort(m_tasks, new TaskNameComparison());
			
		// Clear the load info.
		clearLoadInfo();
	
		// Notify tasks.
		notifyTasks();
		
		// Each add re-sorts by name, undoing any earlier sort by start or finish time, then marks
		// every task's start dirty.
		return;
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Clear load info.
	 */
	//--------------------------------------------------------------------------
	protected void clearLoadInfo()
	{
		m_loadBuckets = null;
		if (m_resourceCategory != null) {
			// The category's average is built from this resource's load, so its cache is cleared
			// too.
			m_resourceCategory.clearLoadInfo();
		}
	}
		
	//--------------------------------------------------------------------------
	/**
	 *	Copy another resource's eligible elements into this one.
	 */
	//--------------------------------------------------------------------------
	protected void copyFrom(Resource r)
	{
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Compute the load for a specific bucket.
	 */
	//--------------------------------------------------------------------------
	private float computeBucket(long currentStart, long currentEnd)
	{
		float load = 0;
		
		long ts;
		long te;
		Task t;
		float tload;
		float size = currentEnd - currentStart;
		// The vector to hold our load info.
		Vector loadInfo = new Vector();
		LoadInfo li1;
		LoadInfo li2;
		for (int i = 0; i < m_tasks.size(); i++) {
			t = (Task)m_tasks.elementAt(i);
			ts = t.getScheduledStartTime().toLong();
			// Both scheduled times must be non-null.
			te = t.getScheduledFinishTime().toLong();
			// Check for Actuals. If they exist, use them, not the scheduled times.
			if (
				t.getActualStart() != null &&
				t.getActualFinish() != null
			) {
				// Actuals replace the scheduled times only when both the actual start and the
				// actual finish are present.
				ts = t.getActualStart().toLong();
				te = t.getActualFinish().toLong();
			}
			// The first matching branch wins; a task that only touches a bucket edge, or has zero
			// length at the bucket start, adds no interval.
			if (
				ts <= currentStart &&
				te >= currentEnd
			) {
				// Task covers bucket.
				loadInfo.addElement(new LoadInfo(currentStart, currentEnd));
			} else if (
				ts >= currentStart &&
				ts < currentEnd &&
				te >= currentEnd
			) {
				// Task starts inside the bucket and runs past its end.
				loadInfo.addElement(new LoadInfo(ts, currentEnd));
			} else if (
				ts <= currentStart &&
				te > currentStart &&
				te <= currentEnd
			) {
				// Task starts before the bucket and ends inside it.
				loadInfo.addElement(new LoadInfo(currentStart, te));
			} else if (
				ts >= currentStart &&
				ts < currentEnd &&
				te > currentStart &&
				te <= currentEnd
			) {
				// Task lies entirely inside the bucket.
				loadInfo.addElement(new LoadInfo(ts, te));
			}
		}
		
		// For each interval, count it plus the later intervals overlapping it;
		// the load is the largest such count.
		for (int i = 0; i < loadInfo.size(); i++) {
			// Each interval counts itself plus every later interval that overlaps it, and the
			// largest count becomes the load, e.g. three intervals that all overlap give 3.
			tload = 1;
			li1 = (LoadInfo)loadInfo.elementAt(i);
			for (int j = i + 1; j < loadInfo.size(); j++) {
				li2 = (LoadInfo)loadInfo.elementAt(j);
				if (li1.overlaps(li2) == true) {
					tload += 1;
				}
			}
			load = Math.max(load, tload);
		}
		
		return(load);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Compute the finish time for the current resource, given the duration
	 *	and a start time.
	 */
	//--------------------------------------------------------------------------
	protected Time computeFinish(Time start, Duration duration)
	{
		Time t = null;
		
		// Precedence: the resource's own calendar, then the schedule's standard calendar, then
		// plain addition of the duration.
		if (m_calendar == null && m_schedule == null) {
			// No calendar to apply.
			t = duration.addDurationAndTime(start);
		} else if (m_calendar == null) {
			Calendar standard = m_schedule.getStandardCalendar();
			if (standard == null) {
				t = duration.addDurationAndTime(start);
			} else {
				t = standard.computeWorkEnd(start, duration);
			}
		} else {
			t = m_calendar.computeWorkEnd(start, duration);
		}
		
		return(t);
	}

	//--------------------------------------------------------------------------
	/**
	 *	Compute the load on this resource over the specified time slot.
	 */
	//--------------------------------------------------------------------------
	protected float[] computeLoad(Time start, Time end, long bucketSize)
	{
		long lstart = start.toLong();
		long lend = end.toLong();
		
		// Cache hit only when start, end and bucket size all match the last request.
		if (
			m_loadBuckets != null && 
			m_loadStart == lstart && 
			m_loadEnd == lend &&
			m_loadBucketSize == bucketSize
		) {
			return(m_loadBuckets);
		}
		
		m_loadStart = lstart;
		m_loadEnd = lend;
		m_loadBucketSize = bucketSize;
		
		// Invalidate the category's cached load.
		if (m_resourceCategory != null) {
			// The category average depends on this load, so its cache is cleared.
			m_resourceCategory.clearLoadInfo();
		}
			
		long delta = lend - lstart;
		// bucketSize must be positive; the count rounds up, e.g. 10h in 4h buckets gives 3
		// buckets, and the last one runs to 12h.
		int count = (int)Math.ceil((double)delta / bucketSize);
		long lfinish = lstart + (count) * bucketSize;
		
		float[] m_loadBuckets = new float[count];
		long currentStart = lstart;
		long currentEnd = lstart + bucketSize;
		for (int i = 0; i < m_loadBuckets.length; i++) {
			// Buckets are contiguous; each starts exactly where the previous one ends.
			m_loadBuckets[i] = computeBucket(currentStart, currentEnd);
			currentStart = currentEnd;
			currentEnd += bucketSize;
		}
			
		return(m_loadBuckets);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Delete the property.
	 */
	//--------------------------------------------------------------------------
	public void deleteProperty(String propertyName)
	{
		m_properties.remove(propertyName);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the Calendar.
	 */
	//--------------------------------------------------------------------------
	public Calendar getCalendar()
	{
		return(m_calendar);
	}

	//--------------------------------------------------------------------------
	/**
	 *	Get the category.
	 */
	//--------------------------------------------------------------------------
	public String getCategory()
	{
		return(m_category);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the expand state.
	 */
	//--------------------------------------------------------------------------
	protected boolean getExpand()
	{
		return(m_expand);
	}
		
	//--------------------------------------------------------------------------
	/**
	 *	Get the name.
	 */
	//--------------------------------------------------------------------------
	public String getName()
	{
		return(m_name);
	}

	//--------------------------------------------------------------------------
	/**
	 *	Get a property.
	 */
	//--------------------------------------------------------------------------
	public Object getProperty(String propertyName)
	{
		return(m_properties.get(propertyName));
	}
	
	public ResourceCategory getResourceCategory()
	{
		return(m_resourceCategory);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the resource's reference to the schedule.
	 */
	//--------------------------------------------------------------------------
	protected Schedule getSchedule()
	{
		return(m_schedule);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the list of tasks.
	 */
	//--------------------------------------------------------------------------
	public Vector getTasks()
	{
		return(m_tasks);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Get the filtered state.
	 */
	//--------------------------------------------------------------------------
	public boolean isFiltered()
	{
		return(m_filtered);
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Notify tasks that their start times are dirty.
	 */
	//--------------------------------------------------------------------------
	protected void notifyTasks()
	{
		Task t;
		for (int i = 0; i < m_tasks.size(); i++) {
			t = (Task)m_tasks.elementAt(i);
			// Any change to the resource's tasks or calendar can move every task's start, so all
			// of them are marked dirty.
			t.setDirtyStartTime();
		}
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Remove a task from this resource.
	 */
	//--------------------------------------------------------------------------
	protected void removeTask(Task t)
	{
		int index = m_tasks.indexOf(t);
		if (index >= 0) {
			m_tasks.removeElementAt(index);
			clearLoadInfo();
			notifyTasks();
			// The removed task is marked dirty too, since it no longer depends on this resource.
			t.setDirtyStartTime();
		}
	
		return;
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Set the calendar. Set it to null for no calendar.
	 */
	//--------------------------------------------------------------------------
	protected void setCalendar(Calendar calendar)
	{
		m_calendar = calendar;
		// A calendar change alters work end times, so every task is marked dirty.
		notifyTasks();
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Set the category.
	 */
	//--------------------------------------------------------------------------
	protected void setCategory(String cat)
	{
		m_category = cat;
	}
		
	//--------------------------------------------------------------------------
	/**
	 *	Set the expand state.
	 */
	//--------------------------------------------------------------------------
	protected void setExpand(boolean expand)
	{
		m_expand = expand;
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Set the filtered state.
	 */
	//--------------------------------------------------------------------------
	public void setFiltered(boolean flag)
	{
		if (flag != m_filtered) {
			m_filtered = flag;
			if (m_schedule != null) {
				// Redraws only when the state actually changes and a schedule is attached.
				m_schedule.updateGantt();
			}
		}
	}

	//--------------------------------------------------------------------------
	/**
	 *	Set the name. Only allowed while held by a schedule that has no
	 *	resource of that name yet.
	 */
	//--------------------------------------------------------------------------
	protected void setName(String name)
	{
		// m_schedule set when held by the schedule.
		if (m_schedule != null && m_schedule.getResource(name) == null) {
			// The rename is silently ignored when no schedule holds this resource or the name is
			// already taken.
			m_name = name;
		}
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Set a property.
	 */
	//--------------------------------------------------------------------------
	public void setProperty(String propertyName, Object value)
	{
		m_properties.put(propertyName, value);
	}
	
	//--------------------------------------------------------------------------
	/**	
	 *	Set the category this resource belongs to.
	 */
	//--------------------------------------------------------------------------
	protected void setResourceCategory(ResourceCategory rc)
	{
		m_resourceCategory = rc;
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Set the resource's reference to its schedule.
	 */
	//--------------------------------------------------------------------------
	protected void setSchedule(Schedule s)
	{
		m_schedule = s;
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Sort the list of tasks by name.
	 */
	//--------------------------------------------------------------------------
	public void sortTasksByName()
	{
		Collections.sort(m_tasks, new TaskNameComparison());
		if (m_schedule != null) {
			m_schedule.updateGantt();
		}
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Sort the list of tasks by finish time.
	 */
	//--------------------------------------------------------------------------
	public void sortTasksByFinishTime()
	{
		Collections.sort(m_tasks, new TaskFinishTimeComparison());
		if (m_schedule != null) {
			m_schedule.updateGantt();
		}
	}

	//--------------------------------------------------------------------------
	/**
	 *	Sort the list of tasks by start time.
	 */
	//--------------------------------------------------------------------------
	public void sortTasksByStartTime()
	{
		Collections.sort(m_tasks, new TaskStartTimeComparison());
		if (m_schedule != null) {
			m_schedule.updateGantt();
		}
	}
	
	//--------------------------------------------------------------------------
	/**
	 *	Find if the two tasks overlap at all.
	 */
	//--------------------------------------------------------------------------
	private boolean tasksOverlap(Task t1, Task t2)
	{
		long st1 = t1.getScheduledStartTime().toLong();
		long et1 = t1.getScheduledFinishTime().toLong();
		long st2 = t2.getScheduledStartTime().toLong();
		long et2 = t2.getScheduledFinishTime().toLong();
		
		// Intervals are treated as half-open, so a task ending exactly when another starts does
		// not overlap it; identical intervals always count.
		if (
			st1 == st2 && et1 == et2
		) {
			return(true);
		} else if (
			st1 <= st2 && st2 < et1
		) {
			return(true);
		} else if (
			st2 <= st1 && st1 < et2
		) {
			return(true);
		}
		
		return(false);		
	}

	//--------------------------------------------------------------------------
	/**
	 *	Return the resource name.
	 */
	//--------------------------------------------------------------------------
	@Override
	public String toString()
	{
		return(m_name);
	}
	
	/**
	 * Clears every flag, then marks both tasks of each overlapping pair; this compares every pair,
	 * so the cost grows with the square of the task count.
	 */
	protected void updateTaskOverloads()
	{
		Task t1;
		Task t2;
		for (int i = 0; i < m_tasks.size(); i++) {
			t1 = (Task)m_tasks.elementAt(i);
			t1.setCausesOverload(false);
		}
		for (int i = 0; i < m_tasks.size() - 1; i++) {
			t1 = (Task)m_tasks.elementAt(i);
			for (int j = i + 1; j < m_tasks.size(); j++) {
				t2 = (Task)m_tasks.elementAt(j);
				if (tasksOverlap(t1, t2) == true) {
					t1.setCausesOverload(true);
					t2.setCausesOverload(true);
				}
			}
		}
	}

	//--------------------------------------------------------------------------
	/**
	 *	A time interval of a task within a load bucket.
	 */
	//--------------------------------------------------------------------------
	class LoadInfo
	{
		private long m_start;
		private long m_end;
		
		public LoadInfo(
			long start,
			long end
		)
		{
			m_start = start;
			m_end = end;
		}
		
		public boolean overlaps(LoadInfo li)
		{
			boolean flag = false;
			// Strict comparisons, so intervals that only touch at an end do not overlap.
			if (
				li.m_end > m_start &&
				li.m_start < m_end
			) {
				flag = true;
			} else {
				flag = false;
			}
			return(flag);
		}
	}
}
