package com.lorvetro.compatibility.ui.plantscheduler;

import com.lorvetro.compatibility.ui.Time;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Data object for PlantScheduler.
 *
 * The main class for PlantScheduler.  PlantScheduler draws a Gantt chart
 * for the Schedule object and allows user interaction.
 *
 * The present implementation is not thread safe.
 * 
 */

public class Schedule 
implements Serializable {
  
  private Vector m_jobs;
  private Vector m_resources;
  private Vector m_resourceCategories;
  private Calendar m_standard;
  private long m_longStartTime;
  private long m_longEndTime;
  private boolean m_bulkAdd;
  private String m_name;
  private Hashtable m_properties;
  private boolean m_collapseNewJobs;
  private boolean m_collapseNewResources;
  private boolean m_collapseNewCategories;
  
  private transient GanttChart m_jobGantt;
  private transient GanttChart m_resourceGantt;
  private transient GanttChart m_utilizationGantt;
  private transient ResourceCalendar m_resourceCalendar;
  private transient Time m_startTime = null;
  private transient Time m_endTime = null;

//===========================================================================
/**
 * Creates an empty Schedule spanning one year from now.
 */

public Schedule () {
  this.m_jobs = new Vector();
  this.m_resources = new Vector();
  this.m_resourceCategories = new Vector();
  this.m_standard = new Calendar();
  
  this.m_jobGantt = null;
  this.m_resourceGantt = null;
  this.m_utilizationGantt = null;
  this.m_resourceCalendar = null;
  // This is the current time when the object is built. The end is one year later.
  this.m_startTime = new Time();
  this.m_endTime = m_startTime.addYears(1);
  this.m_longStartTime = m_startTime.toLong();
  this.m_longEndTime = m_endTime.toLong();
  this.m_name = "schedule";
  this.m_properties = new Hashtable();
  this.m_collapseNewJobs = false;
  this.m_collapseNewResources = false;
  this.m_collapseNewCategories = false;
  }
  
//===========================================================================
/**
 * Adds a Resource in name order and registers it with its category.
 */

private void addResource (Resource r) {
  // The same object added twice is skipped. Two different Resources with equal names are kept
  // apart only by createResource, which checks getResource first.
  if (m_resources.contains(r)) return;
  boolean bNotAdded = true;
  for (int i=0; i < m_resources.size(); i++) {
    Resource r1 = (Resource)m_resources.elementAt(i);
    // This keeps m_resources sorted by name with a plain String compareTo, so the order is
    // case-sensitive. The new resource goes in front of the first one whose name sorts after it.
    // For example, adding "B" to [A, C] gives [A, B, C], and names that compare equal go after the
    // existing ones.
    if (r.getName().compareTo(r1.getName()) < 0) {
      m_resources.insertElementAt(r,i);
      r.setSchedule(this);
      bNotAdded = false;
      break;
      }
    }
  if (bNotAdded) {
    m_resources.addElement(r);
    r.setSchedule(this);
    }
  // This creates the category if it is missing, so every added resource always belongs to a
  // category. A null category ends up in "DEFAULT".
  ResourceCategory rc = getResourceCategory(r.getCategory());
  rc.addResource(r);
  // The resource calendar is only present while a UI is attached. Its selections are rebuilt so
  // that the new resource shows up there.
  if (m_resourceCalendar != null) m_resourceCalendar.setupCalendarSelections();
  }
  
//===========================================================================

@Override
public Object clone() {
  // The copy starts from the no-arg constructor, so its transient chart links and calendar stay
  // null, and its cached Times are cleared here so that getStartTime and getEndTime rebuild them
  // from the copied long values.
  Schedule s = new Schedule();
  s.m_standard = (Calendar)m_standard.clone();
  s.m_longStartTime = m_longStartTime;
  s.m_longEndTime = m_longEndTime;
  s.m_startTime = null;
  s.m_endTime = null;
  s.m_bulkAdd = m_bulkAdd;
  s.m_name = m_name;
  for (int i=0; i < m_jobs.size(); i++) {
    Job jOrig = (Job)m_jobs.elementAt(i);
    // Jobs are rebuilt through createJob, so they take the copy's collapse-new-jobs flag (false by
    // default) before copyFrom runs.
    Job jNew = s.createJob(jOrig.getName());
    jNew.copyFrom(jOrig);
    }
  for (int i=0; i < m_resources.size(); i++) {
    Resource rOrig = (Resource)m_resources.elementAt(i);
    // Each resource gets its own duplicated calendar so that the copy does not share calendar
    // state with the original. A null calendar stays null.
    Calendar cNew = (rOrig.getCalendar() == null) ? null : rOrig.getCalendar().duplicate();
    Resource rNew = s.createResource(rOrig.getName(),rOrig.getCategory(),cNew);
    // createResource returns null when the name already exists in the copy. The original keeps
    // names unique, so a null here is only a guard.
    if (rNew != null) {
      rNew.copyFrom(rOrig);
      }
    }
  // Only the table is new. Keys and values are the same objects that the original holds.
  for (Enumeration keys = m_properties.keys(); keys.hasMoreElements(); ) {
    Object key = keys.nextElement();
    Object value = m_properties.get(key);
    s.m_properties.put(key,value);
    }
  return s;
  }
    
//===========================================================================
/**
 * Collapses all jobs.
 */

public void collapseAllJobs () {
  collapseJobs(m_jobs);
  }
  
//===========================================================================
/**
 * Collapses all resources.
 */

public void collapseAllResources () {
  collapseResources(m_resources);
  }
  
//===========================================================================
/**
 * Collapses all resource categories.
 */

public void collapseAllResourceCategories () {
  collapseResourceCategories(m_resourceCategories);
  }
  
//===========================================================================
/**
 * Collapses the specified Vector of Job objects.
 * @param jobs A Vector of Job objects to collapse.
 */

public void collapseJobs (Vector jobs) {
  // Null is ignored. Only the job chart is redrawn, and only when one is attached.
  if (jobs == null) return;
  for (int i=0; i < jobs.size(); i++) {
    ((Job)jobs.elementAt(i)).setExpand(false);
    }
  if (m_jobGantt != null) {
    m_jobGantt.displaySchedule();
    }
  }
  
//===========================================================================
/**
 * Collapses the specified Vector of Resource objects.
 * @param resources A Vector of Resource objects to collapse.
 */

public void collapseResources (Vector resources) {
  // Null is ignored. Only the resource chart is redrawn.
  if (resources == null) return;
  for (int i=0; i < resources.size(); i++) {
    ((Resource)resources.elementAt(i)).setExpand(false);
    }
  if (m_resourceGantt != null) {
    m_resourceGantt.displaySchedule();
    }
  }
  
//===========================================================================
/**
 * Collapses the specified Vector of ResourceCategory objects.
 * @param resourceCategories A Vector of ResourceCategory objects to collapse.
 */

public void collapseResourceCategories (Vector resourceCategories) {
  // Categories are shown in the utilization chart, so that is the one redrawn.
  if (resourceCategories == null) return;
  for (int i=0; i < resourceCategories.size(); i++) {
    ((ResourceCategory)resourceCategories.elementAt(i)).setExpand(false);
    }
  if (m_utilizationGantt != null) {
    m_utilizationGantt.displaySchedule();
    }
  }
  
//===========================================================================
/**
 * Creates a new Duration object.
 * @param sd The Duration string to parse.
 * @return The new Duration object.
 */

public Duration createDuration (String sd) {
  if (sd == null) throw new IllegalArgumentException("Null duration is not allowed");
  return new Duration(sd);
  }
  
//===========================================================================
/**
 * Creates a new Job with the specified Job name.
 * If a Job with the same name already exists, it will not be created.
 *
 * @param jobName The name of the new Job to create.
 * @return The newly created Job or <code>null</code>.
 */

public Job createJob (String jobName) {
  if (jobName == null) throw new IllegalArgumentException("Null job name is not allowed");
  Job j=null;
  // Job names are unique. A duplicate name returns null instead of the existing job.
  if (getJob(jobName) == null) {
    j = new Job(jobName,this);
    // New jobs start expanded unless collapse-new-jobs has been set. Jobs that already exist are
    // left as they are.
    j.setExpand(!m_collapseNewJobs);
    m_jobs.addElement(j);
    j.setSchedule(this);
    }
  return j;
  }
  
//===========================================================================
/**
 * Creates a new Resource with the specified Resource name.
 * If a Resource with the same name already exists, it will not be created.
 *
 * @param name     Resource name to create.
 * @param category Resource category name to create, defaults to DEFAULT.
 * @param calendar Resource calendar to use.
 * @return The newly created Resource or <code>null</code>.
 */

public Resource createResource (String name, String category, Calendar calendar) {
  if (name == null) throw new IllegalArgumentException("Null resource name is not allowed");
  Resource r=null;
  // Resource names are unique. A duplicate returns null and nothing is added. The category may be
  // null, and addResource then files the resource under "DEFAULT".
  if (getResource(name) == null) {
    r = new Resource(name,category,calendar);
    r.setExpand(!m_collapseNewResources);
    addResource(r);
    }
  return r;
  }
  
//===========================================================================
/**
 * Deletes a property.
 * @param propertyName The name of the property to delete.
 */

public void deleteProperty (String propertyName) {
  if (propertyName == null) throw new IllegalArgumentException("Null property name is not allowed");
  m_properties.remove(propertyName);
  }
  
//===========================================================================
/**
 * Releases the references to the charts, the resource calendar and the cached times.
 */

protected void dispose() {
  // After this call the start and end Times come back only from the long values, through the lazy
  // getters.
  m_jobGantt = null;
  m_resourceGantt = null;
  m_utilizationGantt = null;
  m_resourceCalendar = null;
  m_startTime = null;
  m_endTime = null;
  }

//===========================================================================
/**
 * Expands all jobs.
 */

public void expandAllJobs () {
  expandJobs(m_jobs);
  }
  
//===========================================================================
/**
 * Expands all resources.
 */

public void expandAllResources () {
  expandResources(m_resources);
  }
  
//===========================================================================
/**
 * Expands all resource categories.
 */

public void expandAllResourceCategories () {
  expandResourceCategories(m_resourceCategories);
  }
  
//===========================================================================
/**
 * Expands the specified Vector of Job objects.
 * @param jobs A Vector of Job objects to expand.
 */

public void expandJobs (Vector jobs) {
  // Null is ignored. The job chart is redrawn when one is attached.
  if (jobs == null) return;
  for (int i=0; i < jobs.size(); i++) {
    ((Job)jobs.elementAt(i)).setExpand(true);
    }
  if (m_jobGantt != null) {
    m_jobGantt.displaySchedule();
    }
  }
  
//===========================================================================
/**
 * Expands the specified Vector of Resource objects.
 * @param resources A Vector of Resource objects to expand.
 */

public void expandResources (Vector resources) {
  // Null is ignored. The resource chart is redrawn.
  if (resources == null) return;
  for (int i=0; i < resources.size(); i++) {
    ((Resource)resources.elementAt(i)).setExpand(true);
    }
  if (m_resourceGantt != null) {
    m_resourceGantt.displaySchedule();
    }
  }
  
//===========================================================================
/**
 * Expands the specified Vector of ResourceCategory objects.
 * @param resourceCategories A Vector of ResourceCategory objects to expand.
 */

public void expandResourceCategories (Vector resourceCategories) {
  // Null is ignored. The utilization chart is redrawn.
  if (resourceCategories == null) return;
  for (int i=0; i < resourceCategories.size(); i++) {
    ((ResourceCategory)resourceCategories.elementAt(i)).setExpand(true);
    }
  if (m_utilizationGantt != null) {
    m_utilizationGantt.displaySchedule();
    }
  }
  
//===========================================================================
/**
 * Returns the index of the Job in this Schedule, or -1 if it is not present.
 */

protected int findJobIndex (Job j) {
  return m_jobs.indexOf(j);
  }
  
//===========================================================================
/**
 * Returns if new jobs are created in a collapsed state.
 * @return <code>true</code> if new jobs are created collapsed, <code>false</code> otherwise.
 *
 * @see #setCollapseNewJobs
 */

public boolean getCollapseNewJobs () {
  return m_collapseNewJobs;
  }
  
//===========================================================================
/**
 * Returns if new resources are created in a collapsed state.
 * @return <code>true</code> if new resources are created collapsed, <code>false</code> otherwise.
 *
 * @see #setCollapseNewResources
 */

public boolean getCollapseNewResources () {
  return m_collapseNewResources;
  }
  
//===========================================================================
/**
 * Returns if new resource categories are created in a collapsed state.
 * @return <code>true</code> if new resource categories are created collapsed, <code>false</code> otherwise.
 *
 * @see #setCollapseNewCategories
 */

public boolean getCollapseNewCategories () {
  return m_collapseNewCategories;
  }
  
//===========================================================================
/**
 * Returns the end Time for this Schedule.
 *
 * @return  The end time for this Schedule.
 */

public Time getEndTime () {
  if (m_endTime == null) {
    // Same lazy rebuild as getStartTime. A stored end of zero or less yields null, which
    // setJobGantt and the other chart setters then pass on.
    m_endTime = (m_longEndTime > 0) ? new Time(m_longEndTime) : null;
    }
  return m_endTime;
  }
  
//===========================================================================
/**
 * Gets a Job from this Schedule, or <code>null</code>.
 *
 * @param name The name of the Job to retrieve.
 * @return The Job if found, <code>null</code> otherwise.
 *
 * @see #getJobs
 */

public Job getJob (String name) {
  if (name == null) throw new IllegalArgumentException("Null job name is not allowed");
  Job j=null;
  for (int i=0; i < m_jobs.size(); i++) {
    Job job = (Job)m_jobs.elementAt(i);
    // The match is exact and case-sensitive, and a linear scan finds the first one.
    if (job.getName().equals(name)) {
      j = job;
      break;
      }
    }
  return j;
  }
  
//===========================================================================
/**
 * Returns a Vector of Jobs.  The returned Vector is the 
 * active Vector and should not be modified except with the proper methods.
 *
 * @return A Vector of Jobs for this Schedule.
 *
 * @see #getJob
 */

public Vector getJobs () {
  return m_jobs;
  }
  
//===========================================================================
/**
 * Returns the name of this Schedule.
 *
 * @return The name of this Schedule.
 */

public String getName () {
  return m_name;
  }
  
//===========================================================================
/**
 * Returns the requested property.
 *
 * @param propertyName The name of the property to return.
 * @return The value for the property or <code>null</code>.
 *
 * @see #setProperty
 */

public Object getProperty (String propertyName) {
  if (propertyName == null) throw new IllegalArgumentException("Null property name is not allowed");
  return m_properties.get(propertyName);
  }
  
//===========================================================================
/**
 * Gets a Resource from this Schedule, or <code>null</code>.
 *
 * @param name The name of the Resource to retrieve.
 * @return The Resource if found, <code>null</code> otherwise.
 *
 * @see #getResources
 */

public Resource getResource (String name) {
  if (name == null) throw new IllegalArgumentException("Null resource name is not allowed");
  Resource r=null;
  for (int i=0; i < m_resources.size(); i++) {
    Resource r1 = (Resource)m_resources.elementAt(i);
    // The match is exact and case-sensitive, over the list sorted by name.
    if (r1.getName().equals(name)) {
      r = r1;
      break;
      }
    }
  return r;
  }
  
//===========================================================================
/**
 * Returns a Vector of ResourceCategories.  The returned Vector is the 
 * active Vector and should not be modified except with the proper methods.
 *
 * @return A Vector of ResourceCategory for this Schedule.
 *
 * @see #getResourceCategory
 */

public Vector getResourceCategories () {
  return m_resourceCategories;
  }
  
//===========================================================================
/**
 * Gets a ResourceCategory from this Schedule.
 * If the ResourceCategory is not found it is added.
 *
 * @param cat The name of the category to retrieve, <code>null</code> for DEFAULT.
 * @return The found or newly added ResourceCategory.
 *
 * @see #getResourceCategories
 */

public ResourceCategory getResourceCategory (String cat) {
  // A null category name is treated as "DEFAULT", matching what a Resource with no category is
  // registered under.
  if (cat == null) cat = "DEFAULT";
  ResourceCategory rc=null;
  for (int i=0; i < m_resourceCategories.size(); i++) {
    ResourceCategory rc1 = (ResourceCategory)m_resourceCategories.elementAt(i);
    if (rc1.getCategory().equals(cat)) {
      rc = rc1;
      break;
      }
    }
  if (rc == null) {
    rc = new ResourceCategory(cat);
    rc.setExpand(!m_collapseNewCategories);
    // put in alphabetical order
    for (int i=0; i < m_resourceCategories.size(); i++) {
      ResourceCategory rc1 = (ResourceCategory)m_resourceCategories.elementAt(i);
      if (cat.compareTo(rc1.getCategory()) < 0) {
        m_resourceCategories.insertElementAt(rc,i);
        return rc;
        }
      }
    m_resourceCategories.addElement(rc);
    }
  return rc;
  }
  
//===========================================================================
/**
 * Returns a Vector of Resources.  The returned Vector is the 
 * active Vector and should not be modified except with the proper methods.
 *
 * @return A Vector of Resources for this Schedule.
 *
 * @see #getResource
 * @see #getResourceCategory
 */

public Vector getResources () {
  return m_resources;
  }
  
//===========================================================================
/**
 * Returns the standard Calendar.
 * @return The standard Calendar.
 */

public Calendar getStandardCalendar () {
  return m_standard;
  }
  
//===========================================================================
/**
 * Returns the start Time for this Schedule.
 *
 * @return The start Time for this Schedule.
 *
 * @see #setStartAndEndTime
 */

public Time getStartTime () {
  if (m_startTime == null) {
    // After deserialization or dispose the cached Time is null, so it is rebuilt from the long
    // value. A stored value of zero or less gives null rather than a Time.
    m_startTime = (m_longStartTime > 0) ? new Time(m_longStartTime) : null;
    }
  return m_startTime;
  }
  
//===========================================================================
/**
 * Removes a Job from this Schedule.  If this Job does not exist,
 * it is ignored.
 *
 * @param j  The Job to remove.
 *
 * @see #getJobs
 * @see #createJob
 */

public void removeJob (Job j) {
  // indexOf matches on equals. An unknown or null job does nothing and does not redraw.
  int index = m_jobs.indexOf(j);
  if (index >= 0) {
    // The job's tasks are cleared before it leaves the list.
    j.removeAllTasks();
    m_jobs.removeElementAt(index);
    updateGantt();
    }
  }
  
//===========================================================================
/**
 * Removes a Resource from this Schedule.  If this Resource does not exist,
 * it is ignored.
 *
 * @param r  The Resource to remove.
 *
 * @see #getResources
 * @see #createResource
 */

public void removeResource (Resource r) {
  int index = m_resources.indexOf(r);
  if (index >= 0) {
    // The resource leaves the schedule's list and its ResourceCategory, whose cached load is
    // dropped, and the charts are redrawn as in removeJob.
    m_resources.removeElementAt(index);
    r.setSchedule(null);
    // remove any assigned task resources
    for (int j=0; j < m_jobs.size(); j++) {
      Job job = (Job)m_jobs.elementAt(j);
      Vector tasks = job.getTasks();
      for (int t=0; t < tasks.size(); t++) {
        Task task = (Task)tasks.elementAt(t);
        task.removeResource(r);
        }
      }
    r.clearLoadInfo();
    r.getResourceCategory().removeResource(r);
    updateGantt();
    }
  }
  
//===========================================================================
/**
 * Sets whether new jobs created using <code>createJob</code> are initially
 * collapsed or expanded.
 * @param flag  <code>true</code> to collapse new jobs, <code>false</code> otherwise.
 *
 * @see #getCollapseNewJobs
 */

public void setCollapseNewJobs (boolean flag) {
  m_collapseNewJobs = flag;
  }
  
//===========================================================================
/**
 * Sets whether new resources created using <code>createResource</code> are initially
 * collapsed or expanded.
 * @param flag  <code>true</code> to collapse new resources, <code>false</code> otherwise.
 *
 * @see #getCollapseNewResources
 */

public void setCollapseNewResources (boolean flag) {
  m_collapseNewResources = flag;
  }
  
//===========================================================================
/**
 * Sets whether new resource categories created using <code>getResourceCategory</code> are initially
 * collapsed or expanded.
 * @param flag  <code>true</code> to collapse new resource categories, <code>false</code> otherwise.
 *
 * @see #getCollapseNewCategories
 */

public void setCollapseNewCategories (boolean flag) {
  m_collapseNewCategories = flag;
  }
  
//===========================================================================
/**
 * Sets the job Gantt chart and passes it the schedule's time range.
 */

protected void setJobGantt (GanttChart gc) {
  // gc must be non-null. The time range passed to the chart may be null if the stored long values
  // are not positive.
  m_jobGantt = gc;
  m_jobGantt.setStartAndEndTime(getStartTime(),getEndTime());
  }
  
//===========================================================================
/**
 * Sets the name of this Schedule.  Null or blank names are ignored.
 *
 * @param name The name to give to this Schedule.
 */

public void setName (String name) {
  // A blank or null name keeps the current one, which starts as "schedule".
  if (name != null && name.trim().length() > 0) {
    this.m_name = name;
    }
  }
  
//===========================================================================
/**
 * Sets a property.  Any Object can be set for a property.
 * If the property already exists, its value is replaced with the given
 * value.
 * @param propertyName The name of the property to set.
 * @param value The value of the property.
 *
 * @see #getProperty
 */

public void setProperty (String propertyName, Object value) {
  if (propertyName == null) throw new IllegalArgumentException("Null property name is not allowed");
  // The value is passed straight to Hashtable.put, which throws NullPointerException for a null
  // value.
  m_properties.put(propertyName,value);
  }
  
//===========================================================================

protected void setResourceCalendar (ResourceCalendar rc) {
  m_resourceCalendar = rc;
  }
  
//===========================================================================
/**
 * Sets the resource Gantt chart and passes it the schedule's time range.
 */

protected void setResourceGantt (GanttChart gc) {
  // Same contract as setJobGantt: a non-null chart, told the current range straight away.
  m_resourceGantt = gc;
  m_resourceGantt.setStartAndEndTime(getStartTime(),getEndTime());
  }
  
//===========================================================================
/**
 * Sets the standard calendar and notifies all jobs of the change.
 * @param c  The calendar to set as the standard calendar.
 */

protected void setStandardCalendar (Calendar c) {
  m_standard = c;
  // change all dependent calendars
  for (int i=0; i < m_jobs.size(); i++) {
    Job j = (Job)m_jobs.elementAt(i);
    // The new calendar is already stored before the jobs are told, so each job that reacts and
    // reads the standard calendar gets the new one. The argument is not checked for null.
    j.calendarChanged();
    }
  }
  
//===========================================================================
/**
 * Sets the start and end Time for this Schedule.
 * Ignored unless the end Time is after the start Time.
 *
 * @param startTime The start Time for this Schedule.
 * @param endTime   The end Time for this Schedule.
 *
 * @see #getStartTime
 * @see #getEndTime
 */

public void setStartAndEndTime (Time startTime, Time endTime) {
  // Both arguments must be non-null, because toLong() is called on each. When end is not strictly
  // after start, the call does nothing: the times stay as they were and no chart is told.
  if (endTime.toLong() > startTime.toLong()) {
    this.m_startTime = startTime;
    this.m_endTime = endTime;
    // The long copies are what serialization keeps, since the Time fields are transient. Set them
    // together with the Time fields so that getStartTime and getEndTime rebuild the same range
    // after deserialization.
    this.m_longStartTime = m_startTime.toLong();
    this.m_longEndTime = m_endTime.toLong();
    if (m_jobGantt != null) {
      m_jobGantt.setStartAndEndTime(m_startTime,m_endTime);
      }
    if (m_resourceGantt != null) {
      m_resourceGantt.setStartAndEndTime(m_startTime,m_endTime);
      }
    if (m_utilizationGantt != null) {
      m_utilizationGantt.setStartAndEndTime(m_startTime,m_endTime);
      }
    }
  }
  
//===========================================================================
/**
 * Sets the utilization Gantt chart and passes it the schedule's time range.
 */

protected void setUtilizationGantt (GanttChart gc) {
  // Same contract as setJobGantt, for the utilization chart.
  m_utilizationGantt = gc;
  m_utilizationGantt.setStartAndEndTime(getStartTime(),getEndTime());
  }
  
//===========================================================================

@Override
public String toString() {
  return m_name;
  }
  
//===========================================================================
/**
 * Redisplays all attached Gantt charts.
 */

protected void updateGantt() {
  if (m_jobGantt != null) {
    m_jobGantt.displaySchedule();
    }
  if (m_resourceGantt != null) {
    m_resourceGantt.displaySchedule();
    }
  if (m_utilizationGantt != null) {
    m_utilizationGantt.displaySchedule();
    }
  }
  
}
