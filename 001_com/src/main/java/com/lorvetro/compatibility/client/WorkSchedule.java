package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.ui.plantscheduler.Duration;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DExceptionDay;
import com.lorvetro.shopflow.common.dataobjects.DWorkDay;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Describes how the plant operates.
 */
public class WorkSchedule extends Categorical implements ILinkObject, INamedUDA, IUpdateDeleteAccessControlled, Serializable {
/**
 * 
 * @param dobject com.lorvetro.shopflow.common.dataobjects.DWorkSchedule	
 * @param server com.lorvetro.compatibility.client.Server
 */
protected WorkSchedule(DWorkSchedule dobject, Server server) {
	super(dobject, server);
	this.dworkSchedule = dobject;
	initialize(dworkSchedule);
}
/**
 * Create a new work schedule and populate all of its <code>WorkDay</code>
 * with the default number of work days (7).
 */
protected WorkSchedule(Server server) {
	// Marked new before the days are added, so the seven default work days belong to an unsaved
	// schedule.
	this(new DWorkSchedule(), server);
	markNew();
	setNumDays(DEFAULT_NUM_DAYS);	// 7 days per cycle
}
/**
 * Perform the necessary actions to nicely read in this object.
 * @param aInputStream java.io.ObjectInputStream 
 */
private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException 
{
	aInputStream.defaultReadObject();
	// The transient support objects are rebuilt from the data object after deserialization, and
	// the object is registered with the default server's work schedule cache.
	initialize(dworkSchedule);
	ServerImpl.getDefaultServer().getWorkScheduleManager().addObjectToCache(this);
}
/**
 * Perform the necessary actions to be nicely serialized.
 * @param aOutputStream java.io.ObjectOutputStream 
 */
private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
{
	// Pushes the dependent lists into dworkSchedule before default serialization, since the
	// support fields are transient and would otherwise be lost.
	getInnerData();
	aOutputStream.defaultWriteObject();
}
/**
 * Return a new name for the exception day that is currently unused.
 * @return java.lang.String
 */
private String generateExceptionDayName()
{
	String prefix = ClassUtility.getDisplayName(ExceptionDay.class) + " ";
	int n = 1;
	// Counts up from 1 until the name is unused, so names freed by removal are reused.
	while (getExceptionDay(prefix + n) != null)
	{
		n++;
	}
	return (prefix + n);
}
/**
 * Add an <code>ExceptionDay</code> to this object.
 * Must be called within a <code>beginTransaction</code> / <code>commitTransaction</code>.
 * @param value com.lorvetro.compatibility.ui.Time
 */
public synchronized ExceptionDay addExceptionDay(Time value) 
{
	ExceptionDay result = new ExceptionDay(this);

	// assign the day a unique name
	result.setName(generateExceptionDayName());
	
	if (value != null)
	{
		result.setExceptionDate(value);
	}
	
	exceptionDaySupport.addObject(result);
	return (result);
}
/**
 * Add the specified shift to this work schedule. Note that the Shift must already exist
 * locally within Java (recently created or previously fetched from the server)
 * before it can be added to the work schedule.
 * 
 * Must be called within a <code>beginTransaction</code> / <code>commitTransaction</code>.
 * @param object Shift
 * @exception IllegalArgumentException
 */
public synchronized void addShift(Shift object) throws IllegalArgumentException
{	
	shiftSupport.addObject(object);
}
/**
 * Notify any listeners that the inner data of this object has been saved.
 */
@Override
protected synchronized void fireSaved() 
{
	super.fireSaved();
	
	// do for WorkDays
	if ( workDaySupport != null )
	{
		Iterator e = workDaySupport.getAllObjects().listIterator();
		while (e.hasNext()) 
		{
			WorkDay wd = (WorkDay) e.next();
			wd.parentSaved();
		}
	}

	// do for ExceptionDays
	if ( exceptionDaySupport != null )
	{
		Iterator e = exceptionDaySupport.getAllObjects().listIterator();
		while (e.hasNext()) 
		{
			ExceptionDay wd = (ExceptionDay) e.next();
			wd.parentSaved();
		}
		
	}
	
}
/**
 * Returns the name of this client class. Used for EventLog purposes.
 * @return java.lang.String
 */
@Override
public String getClassType() 
{
	return ("WorkSchedule");
}
/**
 * Return the privilege required to delete this work schedule.
 */
@Override
public synchronized AccessPrivilege getDeletePrivilege() 
{
	AccessPrivilege privilege = null;
	try 
	{
		privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
	} 
	catch (MESException e) 
	{
		EventLog.logException(e, this, "getDeletePrivilege()");
	}
	return privilege;
}
/**
 * Find the <code>ExceptionDay</code> with the specified key.
 * 
 * @param key long The key identifying which <code>ExceptionDay</code> to retrieve.
 * @return com.lorvetro.compatibility.client.ExceptionDay if it was found, null otherwise.
 */
public synchronized ExceptionDay getExceptionDay(long key)
{
	return (ExceptionDay) exceptionDaySupport.getObject(key);
}
/**
 * Find the <code>ExceptionDay</code> with the specified name.
 * @param exceptionDayName String The name of the <code>ExceptionDay</code> to retrieve.
 * @return com.lorvetro.compatibility.client.ExceptionDay if it was found, null otherwise.
 */
public synchronized ExceptionDay getExceptionDay(String exceptionDayName)
{
	return (ExceptionDay) exceptionDaySupport.getObject(exceptionDayName);
}
/**
 * Return a full list of <code>ExceptionDay</code> currently in this work schedule.
 * 
 * @return Vector of com.lorvetro.compatibility.client.ExceptionDay
 */
public synchronized Vector<ExceptionDay> getExceptionDays()
{
	return new Vector<ExceptionDay>(exceptionDaySupport.getAllObjects());
}
/**
 * Get a list of <code>ExceptionDay</code> that occur on the specified date.
 * @return Vector of com.lorvetro.compatibility.client.ExceptionDay
 * @param time Time The date to check for <code>ExceptionDay</code>
 */
public Vector<ExceptionDay> getExceptionDays(Time time) 
{
	Vector<ExceptionDay> matches = new Vector<ExceptionDay>();
	Vector<ExceptionDay> days = getExceptionDays();
	for (int i=0;i<days.size();i++)
	{
		ExceptionDay ed = days.get(i);
		if (ed.dateMatches(time))
		{
			matches.add(ed);
		}
	}
	return matches;
}
/**
 * Perform the necessary actions to prepare the object for updates to the server.
 * @return java.lang.Object
 */
@Override
protected synchronized Object getInnerData() 
{
	super.getInnerData();
	
	// do this here so that the MES Object is keeping track of changes
	dworkSchedule.setWorkDays((DWorkDay[]) workDaySupport.getInnerData());

	// do this here so that the MES Object is keeping track of changes
	dworkSchedule.setExceptionDays((DExceptionDay[]) exceptionDaySupport.getInnerData());
	
	dworkSchedule.setShiftKeys( shiftSupport.getInnerData() );
	dworkSchedule.setUserDefinedAttributes( udaSupport.getInnerData() );
	
	return dworkSchedule;
}
/**
 * Return a list of objects that this MESObject references. Used for supporting
 * the vold link feature when deleting objects.
 * @param result List
 */
@Override
public void getLinkedObject(List result) 
{
	appendLinks(result, getWorkDays());
	appendLinks(result, getExceptionDays());
	appendLinks(result, getShifts());
}
/**
 * Two work schedules are equal when they share the same key, or are the same
 * object if not yet saved.
 */
@Override
public synchronized boolean equals(Object obj) 
{
	boolean result = false;
	
	if (obj instanceof WorkSchedule)
	{
		// Unsaved schedules have keys of zero or less, which would make any two of them equal by
		// key.
		if (getKey() <= 0)
		{
			// if this work schedule is new, determine equivalence based on
			// object identity, not by key since they could both be zero.
			result = (this == (WorkSchedule) obj);
		}
		else
		{
			// compare by key
			result = getKey() == ((WorkSchedule) obj).getKey();
		}
	}
	
	return result;
}
/**
 * Get the last work event for the previous work day in the work schedule.
 * @param today com.lorvetro.compatibility.ui.Time
 * @param dayCount int
 * @return com.lorvetro.compatibility.client.WorkEvent
 */
private WorkEvent getPreviousWorkDayLastWorkEvent(Time today, int dayCount) 
{
	// Check for infinite loop
	if (dayCount > getNumDays()) 
	{
		return null;
	}
	
	if (today == null) 
	{
		today = new Time();
	}

	WorkEvent lastWorkEvent = null;
	
	// Steps back one day per call; empty or missing days carry the search further back.
	Time yesterday = today.addDays(-1);

	WorkDay prevWorkDay = getWorkDayForTime(yesterday);
	List workEvents = null;

	if (prevWorkDay == null) 
	{ 
		workEvents = new Vector();
	} 
	else 
	{
		workEvents = prevWorkDay.getWorkEvents();
	}
	
	if (workEvents.isEmpty()) 
	{
		// peek back another day
		dayCount++;
		lastWorkEvent = getPreviousWorkDayLastWorkEvent(yesterday,dayCount);
	} 
	else 
	{
		lastWorkEvent = (WorkEvent)workEvents.get(workEvents.size() - 1);
	}
	return lastWorkEvent;
}
/**
 * Return the current work event in an active work schedule for a specific date and time.
 * @param time The date and time to check.
 * @return the work event in effect at the given time, null if none.
 */
public WorkEvent getCurrentWorkEvent(Time time) 
{
	WorkEvent nextWorkEvent = this.getNextWorkEvent(time);
	
	if (nextWorkEvent != null)
	{
		// An event starting at exactly this minute is already the current one.
		if (nextWorkEvent.getHour() == time.getHour() && nextWorkEvent.getMinute() == time.getMinute() )
		{
			// nextWorkEvent starts now...
		}
		else
		{
			int index = nextWorkEvent.getParent().getWorkEventIndex(nextWorkEvent);
			// The event in effect now is the one just before the next event on the same day.
			if (index > 0)
			{
				// nextWorkEvent's status should be in effect now
				nextWorkEvent = nextWorkEvent.getParent().getWorkEvents().get(index-1);
			}
			else
			{
				// must determine if this is before 
				// start of the day...

				WorkDay workDay = this.getWorkDayForTime(time);
				WorkEvent possibleCurrentWorkEvent = null;
		
				// The next event may fall on a later day; then the last event of today, if any, is
				// the one in force.
				if ( workDay.getKey() != nextWorkEvent.getParent().getKey() )
				{
					// The next work event occurs on a different day.
					List workEvents = workDay.getWorkEvents();
					if ( !workEvents.isEmpty() )
					{
						possibleCurrentWorkEvent = (WorkEvent)workEvents.get( workEvents.size() - 1 );
					}
				}
				// Nothing earlier today, so the last event of the most recent day that has events
				// is in force.
				if (possibleCurrentWorkEvent == null)
				{
					// Search previous day
					possibleCurrentWorkEvent = getPreviousWorkDayLastWorkEvent(time,0);
				}				
				
				nextWorkEvent = possibleCurrentWorkEvent;
			}
		}
	}
	return nextWorkEvent;
}
/**
 * Get the next WorkEvent time occurring after the given time. 
 * 
 * @param time Time for which to get the next time for an event from the next workSchedule
 * i.e. now...
 * 
 * @return Time the time for the next WorkEvent, null if no next workSchedule
 */
public synchronized Time getNextEventTime(Time time) {
	Time result = null;

	Object[] next = getNextWorkEvent_(time, true, null, null);
	WorkEvent we = (WorkEvent) next[0];
	
	if(we != null) {
		// The search yields the event's own date and time, with seconds set to zero.
		result = (Time) next[1];
	}
	return result;
}
/**
 * Get the next event occurring after the time given.
 * @param time com.lorvetro.compatibility.ui.Time
 * @return com.lorvetro.compatibility.client.WorkEvent
 */
public synchronized WorkEvent getNextWorkEvent(Time time) 
{
	Object[] result = getNextWorkEvent_( time, true, null, null );
	return (WorkEvent)result[0];
}
/**
 * Get the next event occurring after the time given.
 * @param time com.lorvetro.compatibility.ui.Time
 * @return com.lorvetro.compatibility.client.WorkEvent
 */
public synchronized WorkEvent getNextWorkEvent(Time time, SemanticProperty[] shiftSemanticProperties, SemanticProperty[] resourceSemanticProperties) 
{
	Object[] result = getNextWorkEvent_( time, true, shiftSemanticProperties, resourceSemanticProperties );
	return (WorkEvent)result[0];
}
/**
 * Get the next event occurring after the time given.
 * @param time com.lorvetro.compatibility.ui.Time
 * @param checkHasWorkEvent boolean Whether to first check that any matching work event exists at all.
 * @param shiftSemanticProperties SemanticProperty[]
 * @param resourceSemanticProperties SemanticProperty[]
 * @return Object[WorkEvent, Time]
 */
private Object[] getNextWorkEvent_(Time time, boolean checkHasWorkEvent, SemanticProperty[] shiftSemanticProperties, SemanticProperty[] resourceSemanticProperties ) 
{
	Object[] result = new Object[2];
	result[0] = null;
	
	int targetHour = time.getHour();
	int targetMinute = time.getMinute();

	// If we've checked and know this call will not return a work event, don't continue.
	if ( checkHasWorkEvent && !hasWorkEvent( shiftSemanticProperties, resourceSemanticProperties ) )
	{
		return result;
	}
	
	// retrieve the WorkDay for the time in the arguments
	WorkDay wd = getWorkDayForTime(time);
	
	// at least one work day exists in the schedule
	if (wd != null)
	{
		// iterate over the events in this day and determine the event with the start closest in time
		// to the hour and minute in the argument
		WorkEvent after = null;
		Time nextWorkEventTime = null;
		List todaysEvents  = wd.getWorkEvents();
		for (int i=0;i<todaysEvents.size();i++)
		{
			WorkEvent we = (WorkEvent) todaysEvents.get(i);
			// An event at exactly the target hour and minute counts as "next", so the search is
			// inclusive of the given time.
			if ( (we.getHour() > targetHour) || ( (we.getHour() == targetHour) && (we.getMinute() >= targetMinute) ))
			{
				if (after == null)
				{
					after = we;
					nextWorkEventTime = new Time( time.getYear(), time.getMonth(), time.getDay(), we.getHour(), we.getMinute(), 0 );
				}
				else
				{
					// closer the current best fit
					if ((we.getHour() < after.getHour()) || ((we.getHour() == after.getHour()) && (we.getMinute() < after.getMinute())) )
					{
						after = we;
						nextWorkEventTime = new Time( time.getYear(), time.getMonth(), time.getDay(), we.getHour(), we.getMinute(), 0 );
					}
				}
				// A best candidate lacking the requested properties is discarded, so the next
				// qualifying event later in the same day can still be picked up by later
				// iterations.
				if ((after != null) && ( !after.hasShiftSemanticProperty( shiftSemanticProperties ) || !after.hasResourceSemanticProperty( resourceSemanticProperties ))) 
				{
					after = null;
				}
			}
		}

		// After searching all of the hours. If we've not found next event yet, drill down.
		if ( after == null )
		{
			// Create a new time that puts us at the next day.
			Time nextDay = new Time(time.getYear(), time.getMonth(), time.getDay() + 1);
			// Moves to midnight of the following day and skips the has-work-event check, which
			// already passed once; the recursion ends only when some day yields a matching event,
			// so the earlier check is what keeps it from running forever.
			Object[] objs = getNextWorkEvent_(nextDay, false, shiftSemanticProperties, resourceSemanticProperties );
			after = (WorkEvent)objs[0];
			nextWorkEventTime = (Time)objs[1];
		}
		result[0] = after;
		result[1] = nextWorkEventTime;
	}
	return result;
}
/**
 * Return the number of <code>WorkDay</code> that are contained in this
 * work schedule.
 * @return int
 */
public synchronized int getNumDays() 
{
	return numDays;
}
/**
 * Return a projected time taking into account the shift and resource semantic property keys specified.
 *
 * @param hours int The lenght of time as hours into the future.
 * @param minutes int The length of time as minutes into the future.
 * @param shiftSemanticProperties com.lorvetro.compatibility.client.SemanticProperty[] The array of shift semantic properties to take into account for future work events.
 * @param resourceSemanticProperties com.lorvetro.compatibility.client.SemanticProperty[] The array of resource semantic properties to take into account for future work events.
 * @return Response Contains the results or the exception message.
 *
 * @see WorkEvent
 * @see SemanticProperty
 */
public synchronized Response getProjectedTime( int hours, int minutes, SemanticProperty[] shiftSemanticProperties, SemanticProperty[] resourceSemanticProperties ) 
{
	Response r = new Response();
	
	try
	{
		Time timeLine = new Time();
		
		if ( hours < 0 || minutes < 0 )
		{
			throw ErrorHandling.createMESException( new RuntimeException("Invalid time specified. " + hours + ":" + minutes ), getServer() );
		}
		
		// When neither property array has entries, the projection is plain clock time from now and
		// ignores the work schedule.
		if ( DataObjectUtility.isNullArray( shiftSemanticProperties ) && DataObjectUtility.isNullArray( resourceSemanticProperties ) )
		{
			Time projectedTime = timeLine.addHours( hours ).addMinutes( minutes );
	
			r.setResult( projectedTime );
			return r;		
		}
	
		// Fails early when no work event anywhere in the schedule carries either requested
		// property, before any timeline walking.
		if ( !hasShiftSemanticProperty( shiftSemanticProperties ) && !hasResourceSemanticProperty( resourceSemanticProperties ) )
		{
			// Create and throw a MESException.
			throw ErrorHandling.createMESException( new RuntimeException("Cannot find any WorkEvent that contains a matching SemanticProperty for the specified shift & resource SemanticProperty arrays." ), getServer() );
		}
		
		// The requested hours and minutes are converted to time units; 600000000 units make one minute.
		Duration duration = new Duration( (hours * 60L + minutes) * 600000000L, "h" );
	
		WorkEvent currentWorkEvent;
		
		currentWorkEvent = this.getCurrentWorkEvent( timeLine );
		// When the event in force now does not match both property sets, the projection starts at
		// the next matching event rather than now.
		if ( currentWorkEvent == null || !currentWorkEvent.hasShiftSemanticProperty( shiftSemanticProperties ) || !currentWorkEvent.hasResourceSemanticProperty( resourceSemanticProperties ) )
		{
			Object[] result = this.getNextWorkEvent_(timeLine, true, shiftSemanticProperties, resourceSemanticProperties );
			currentWorkEvent = (WorkEvent)result[0];
			timeLine = (Time)result[1];
			// No matching work event could be found.
			if ( currentWorkEvent == null )
			{
				// Create and throw a MESException.
				throw ErrorHandling.createMESException( new RuntimeException("Cannot find any WorkEvent that contains a matching SemanticProperty for the specified shift & resource SemanticProperty arrays." ), getServer() );
			}
		}
		// Each pass consumes the span from the current event to the next one and subtracts it from
		// the remaining duration until no whole minute is left.
		do
		{
			// Calculate the duration of the entire work event
			Object[] result = this.getNextWorkEvent_( timeLine.addMinutes( 1 ), true, null, null );
			WorkEvent nextWorkEvent = (WorkEvent)result[0];
			Time nextWorkEventTime = (Time)result[1];
			
			// The delta is in the same time units as Time.toLong(); the event duration below is
			// built from it as hours.
			long delta = nextWorkEventTime.toLong() - timeLine.toLong();
	
			Duration eventDuration = new Duration( delta, "h" );
	
			duration = duration.subtractDuration( eventDuration );
	
			timeLine = nextWorkEventTime;
			
			// 600000000 time units make one minute
			if ( duration.getHours() > 0 || (duration.getHourRemainder() / 600000000L) > 0 )
			{
				if ( nextWorkEvent.hasShiftSemanticProperty( shiftSemanticProperties ) && nextWorkEvent.hasResourceSemanticProperty( resourceSemanticProperties ) )
				{
					currentWorkEvent = nextWorkEvent;
				}
				else
				{
					// When the following event lacks the requested semantic properties, the
					// timeline jumps ahead to the next matching event, so time spent in
					// non-matching events is not counted.
					Object[] result1 = this.getNextWorkEvent_( timeLine, true, shiftSemanticProperties, resourceSemanticProperties );
					currentWorkEvent = (WorkEvent)result1[0];
					timeLine = (Time)result1[1];
				}
			}
		}
		while ( duration.getHours() > 0 || (duration.getHourRemainder() / 600000000L) > 0 );
	
		// A negative remainder means the last event overshot the requested duration; adding the
		// negative hours and minutes pulls the result back inside that event.
		if ( duration.getHours() < 0 || duration.getHourRemainder() < 0 )
		{
			timeLine = timeLine.addHours( duration.getHours() ).addMinutes(  duration.getHourRemainder() / 600000000L );
		}
	
		r.setResult( timeLine );
	}
	catch( MESException e )
	{
		r = e.getResponse();
		EventLog.logException( e, this, "getProjectedTime" );
	}
	return r;
}
/**
 * Return the work schedule start day.
 */
public synchronized Time getScheduleStartDay() 
{
	return toTime( dworkSchedule.getScheduleStartDay() );
}
/**
 * Always returns null.
 */
public SemanticProperty getSemanticPropertyAtTime(Time time) 
{
	SemanticProperty sp = null;
	
	return sp;
}
/**
 * Gets the shifts collected for the work schedule (if any).
 */
public Vector getShifts()
{
	return (Vector)shiftSupport.getAllObjects();
}
/**
 * Get the UDA support of this work schedule.
 */
synchronized UDAInstance getUDA() 
{
	return udaSupport;
}
/**
 * Return the value stored against the specified UDA key.
 * @param key java.lang.String The UDA name.
 */
@Override
public synchronized Object getUDA(String key) throws MESException
{
	return (udaSupport.getUDA(key));
}
/**
 * Return the privilege required to update this work schedule.
 */
@Override
public synchronized AccessPrivilege getUpdatePrivilege() 
{
	AccessPrivilege privilege = null;
	try 
	{
		privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
	} 
	catch (MESException e) 
	{
		EventLog.logException(e, this, "getUpdatePrivilege()");
	}
	return privilege;
}
/**
 * Get a specific <code>WorkDay</code> from the schedule.
 *
 * @param key long The key identifying the WorkDay to be retrieved.
 * @return com.lorvetro.compatibility.client.WorkDay The WorkDay with the requested key, null if not found.
 */
public synchronized WorkDay getWorkDay(long key)
{
	return (WorkDay) workDaySupport.getObject(key);
}
/**
 * Get a specific <code>WorkDay</code> from the schedule.
 *
 * @param workDayName String The name identifying the WorkDay to be retrieved.
 * @return com.lorvetro.compatibility.client.WorkDay The WorkDay with the requested name, null if not found.
 */
public synchronized WorkDay getWorkDay(String workDayName)
{
	return (WorkDay) workDaySupport.getObject(workDayName);
}
/**
 * Get the work day for the specified day index.
 * @param dayIndex int
 * @return com.lorvetro.compatibility.client.WorkDay
 */
public synchronized WorkDay getWorkDayByIndex(int dayIndex) 
{
	WorkDay wd = null;
	Vector<WorkDay> workDays = getWorkDays();
	for (int i=0;i<workDays.size();i++)
	{ 
		WorkDay w = workDays.get(i);
		if (w.getDayIndex() == dayIndex)
		{
			wd = w;
			break; 
		}
	}
	return wd;
}
/**
 * Get the work day for the specified date.
 * @param target com.lorvetro.compatibility.ui.Time The date for which to retrieve a <code>WorkDay</code>.
 * @return com.lorvetro.compatibility.client.WorkDay if found, null otherwise.
 */
public synchronized WorkDay getWorkDayForTime(Time target) 
{
	WorkDay wd = null;
 
	Time start = getScheduleStartDay();
	
	if (target != null && start != null)
	{
		long targetUnits = target.toLong();
		long startUnits = start.toLong();
		
		// Times before the schedule start day have no work day; the method returns null for them.
		if (targetUnits >= startUnits)
		{
			// An exception day on the target date takes priority over the regular cycle; when
			// several match, only the first is used.
			Vector edays = getExceptionDays(target);
			if (edays.size() > 0)
			{
				// The exception day is returned through the WorkDay type, so callers treat it like
				// any regular day.
				wd = (WorkDay) edays.get(0);
			}
			else
			{
				long delta = targetUnits - startUnits;
				// 864000000000 time units make one day
				long days = (delta / 864000000000L);
				// The day count is whole days since the schedule start, wrapped by the cycle
				// length. With a 7-day cycle, a target 9 days and 3 hours after the start gives 9
				// % 7 = 2, so the WorkDay with day index 2 is used. A schedule with zero days
				// would divide by zero here.
				int dayIndex = (int)( days % getNumDays() );
				
				// find the WorkDay with a dayIndex corresponding to dayIndex
				wd = getWorkDayByIndex(dayIndex);
			}
		}
	}
	return (wd);
}
/**
 * Return work days that have been set-up.
 * @return
 */
public synchronized Vector<WorkDay> getWorkDays() 
{
	return new Vector<WorkDay>(workDaySupport.getAllObjects());
}
/**
 * Return work day start hour. Always 0.
 */
public int getWorkDayStartHour() 
{
	return 0;
}
/**
 * Return work day start minute. Always 0.
 */
public int getWorkDayStartMinute() 
{
	return 0;
}
private boolean hasResourceSemanticProperty( SemanticProperty[] resourceSemanticProperties )
{
	List workDays = this.getWorkDays();
	List workEvents;
	for ( int i = 0; i < workDays.size(); i++ )
	{
		workEvents = ((WorkDay)workDays.get( i ) ).getWorkEvents();
		for ( int j = 0; j < workEvents.size(); j++ )
		{
			if ( ((WorkEvent)workEvents.get( j ) ).hasResourceSemanticProperty( resourceSemanticProperties ) )
			{
				return true;
			}
		}
	}
	
	List exceptionDays = this.getExceptionDays();
	for ( int i = 0; i < exceptionDays.size(); i++ )
	{
		workEvents = ((ExceptionDay)exceptionDays.get( i ) ).getWorkEvents();
		for ( int j = 0; j < workEvents.size(); j++ )
		{
			if ( ((WorkEvent)workEvents.get( j ) ).hasResourceSemanticProperty( resourceSemanticProperties ) )
			{
				return true;
			}
		}
	}
	
	return false;
}
private boolean hasShiftSemanticProperty( SemanticProperty[] shiftSemanticProperties )
{
	List workDays = this.getWorkDays();
	List workEvents;
	for ( int i = 0; i < workDays.size(); i++ )
	{
		workEvents = ((WorkDay)workDays.get( i ) ).getWorkEvents();
		for ( int j = 0; j < workEvents.size(); j++ )
		{
			if ( ((WorkEvent)workEvents.get( j ) ).hasShiftSemanticProperty( shiftSemanticProperties ) )
			{
				return true;
			}
		}
	}
	
	List exceptionDays = this.getExceptionDays();
	for ( int i = 0; i < exceptionDays.size(); i++ )
	{
		workEvents = ((ExceptionDay)exceptionDays.get( i ) ).getWorkEvents();
		for ( int j = 0; j < workEvents.size(); j++ )
		{
			if ( ((WorkEvent)workEvents.get( j ) ).hasShiftSemanticProperty( shiftSemanticProperties ) )
			{
				return true;
			}
		}
	}
	return false;
}
/**
 * Takes two arrays of SemanticProperties that associated with the two main parents of the WorkEvent, Resource & Shift,
 * and try to determine if there is any WorkEvent associated with any of the two main parents that has a SemanticProperty 
 * that matches the SemanticProperties in the two arrays.
 * @param shiftSemanticProperties
 * @param resourceSemanticProperties
 * @return
 */
private boolean hasWorkEvent( SemanticProperty[] shiftSemanticProperties, SemanticProperty[] resourceSemanticProperties )
{
	// Both property sets must be present together on at least one event in the schedule.
	List days = new Vector( this.getWorkDays() );
	days.addAll( this.getExceptionDays() );
	for ( int i = 0; i < days.size(); i++ )
	{
		List workEvents = ((WorkDay)days.get( i ) ).getWorkEvents();
		for ( int j = 0; j < workEvents.size(); j++ )
		{
			WorkEvent we = (WorkEvent)workEvents.get( j );
			if ( we.hasShiftSemanticProperty( shiftSemanticProperties ) && we.hasResourceSemanticProperty( resourceSemanticProperties ) )
			{
				return true;
			}
		}
	}
	return false;
}
/**
 * Perform the necessary actions to bring this object to life.
 */
private void initialize(DWorkSchedule innerData) 
{
	udaSupport = new UDAInstance( this, innerData.getUserDefinedAttributes() );
	
	if (workDaySupport == null) 
	{
		workDaySupport = new WorkDaySupport(this, innerData.getWorkDays()); 
	}
	else
	{
		workDaySupport.refresh(innerData.getWorkDays());
	}
	
	// numDays is derived from the number of stored work days, not stored separately.
	numDays = (innerData.getWorkDays() == null) ? 0 : innerData.getWorkDays().length;

	if (exceptionDaySupport == null) 
	{
		exceptionDaySupport = new ExceptionDaySupport(this, innerData.getExceptionDays()); 
	}
	else
	{
		exceptionDaySupport.refresh(innerData.getExceptionDays());
	}
	
	// The shift and UDA supports are always rebuilt, while the day supports are refreshed in place
	// when they already exist.
	shiftSupport = new ShiftListSupport( this, innerData.getShiftKeys() );
	
}
/**
 * Delete this work schedule.
 */
public synchronized void Delete( Time trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException
{
	delete_( trxTime, comment, accessPrivilege );
	fireDeleted();
}
/**
 * Delete this work schedule on the server.
 */
protected synchronized void delete_( Time time, String comment, AccessPrivilege accessPrivilege ) throws MESException
{
	getServerImpl().getWorkScheduleManager().delete( this, time, comment, accessPrivilege );
}
/**
 * Refresh this work schedule from the server.
 * @exception MESException 
 */
@Override
protected synchronized void refresh_() throws MESException 
{
	getServerImpl().getWorkScheduleManager().refresh(this);
}
/**
 * Removes the exception day specified.
 * @param object ExceptionDay The <code>ExceptionDay</code> to remove.
 */
public synchronized void removeExceptionDay(ExceptionDay object) 
{
	exceptionDaySupport.removeObject(object);
}
/**
 * Removes the specified shift from the work schedule. Note that the Shift must already exist
 * locally within Java (recently created or previously fetched from the server)
 * before it can be removed from the work schedule.
 *
 * @param object Shift
 * 
 * Must be called within a <code>beginTransaction</code> / <code>commitTransaction</code>.
 * @exception Throws an Exception if the object is not contained within this parent.
 */
public synchronized void removeShift(Shift object) throws Exception
{	
	shiftSupport.removeObject(object);
}
/**
 * Save the inner data to the server using server.
 * @exception MESException
 */
@Override
protected synchronized void save_(Time trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException 
{
	getServerImpl().getWorkScheduleManager().save(this, trxTime, comment, accessPrivilege);
}
/**
 * Set the privilege required to delete this work schedule.
 */
@Override
public synchronized void setDeletePrivilege(AccessPrivilege privilege) 
{
	long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
	// A null privilege is stored as key -1.
	long privilegeKey = privilege == null ? -1 : privilege.getKey();
	((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
	fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
}
/**
 * Set the inner data for this object.
 * @param innerData com.lorvetro.shopflow.common.dataobjects.DWorkSchedule
 */
protected synchronized void setInnerData(DWorkSchedule innerData) 
{
	super.setInnerData(innerData);

	// The previous shift and UDA supports are cleaned up before initialize replaces them.
	if (dworkSchedule != null)
	{
		shiftSupport.cleanup();
		udaSupport.cleanup();
		shiftSupport = null;
		udaSupport = null;
	}

	dworkSchedule = innerData;
	if (dworkSchedule != null)
	{
		initialize(dworkSchedule);
		fireRefreshed();
	}
}
/**
 * Return a new name for the work day that is currently unused.
 * @return java.lang.String
 */
private String generateWorkDayName()
{
	String prefix = ClassUtility.getDisplayName(WorkDay.class) + " ";
	int n = 1;
	// Counts up from 1 until the name is unused, so names freed by removal are reused.
	while (getWorkDay(prefix + n) != null)
	{
		n++;
	}
	return (prefix + n);
}
/**
 * Each <code>WorkSchedule</code> is made up of n number of <code>WorkDay</code>.
 * 
 * @param numDays int The number of work days in the schedule. Must be > 0.
 */
public synchronized void setNumDays(int numDays) 
{
	// Values of zero or less are ignored, and so is an unchanged count.
	if (numDays > 0)
	{
		int oldValue = getNumDays();
		this.numDays = numDays;

		// if the numDays is different than before, it must be adjusted
		// by adding or removing work days to or from the schedule.
		if (numDays > oldValue)
		{
			for (int i=oldValue;i<numDays;i++)
			{
				WorkDay wd = new WorkDay(this);
				// New days take the indices from the old count up to the new count minus one,
				// keeping indices contiguous from 0.
				wd.setDayIndex(i);
				
				// assign the day a unique name
				wd.setName(generateWorkDayName());
				
				// add the day to the list.
				workDaySupport.addObject(wd);
			}
			firePropertyChange("numDays", oldValue, numDays);				

		}
		else if (numDays < oldValue)
		{
			// Shrinking removes the days with the highest indices; days not found by index are
			// skipped.
			for (int i=numDays;i<oldValue;i++)
			{
				WorkDay wd = getWorkDayByIndex(i);
				if (wd != null)
				{
					workDaySupport.removeObject(wd);
				}
			}
			firePropertyChange("numDays", oldValue, numDays);				
		}
	}
}
/**
 * Set the work schedule start day.
 */
public synchronized void setScheduleStartDay( Time time ) 
{
	Time old = getScheduleStartDay();
	if ( time == null )
	{
		dworkSchedule.setScheduleStartDay( null );
	}
	else
	{
		// Only the date part is stored, so the start is always at midnight.
		Time start = new Time( time.getYear(), time.getMonth(), time.getDay() );
		dworkSchedule.setScheduleStartDay( toTimestamp( start ) );
	}
	
	firePropertyChange( "scheduleStartDay", old, time );
}
/**
 * Sets the shifts of this work schedule.
 * 
 * Must be called within a <code>beginTransaction</code> / <code>commitTransaction</code>.
 * @param objects List The Shifts for this work schedule.
 */
protected synchronized void setShifts( List objects )
{
	shiftSupport.setObjects( objects );
}
/**
 * Store a value against the specified UDA key.
 */
@Override
public synchronized void setUDA(Object value, String key) throws MESException 
{
	udaSupport.setUDA(value, key);
}
/**
 * Set the privilege required to update this work schedule.
 */
@Override
public synchronized void setUpdatePrivilege(AccessPrivilege privilege) 
{
	long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
	// A null privilege is stored as key -1.
	long privilegeKey = privilege == null ? -1 : privilege.getKey();
	((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
	fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
}
class ExceptionDaySupport extends DependentListSupport
{
	ExceptionDaySupport(AbstractClient owner, DExceptionDay[] objects)
	{
		super(owner, objects);
	}
	@Override
	protected Object fromInnerData(Object data) 
	{
		return new ExceptionDay((DExceptionDay) data, (Categorical) owner);
	}
	@Override
	protected Class getInnerType() 
	{
		return DExceptionDay.class;
	}
	@Override
	protected Object toInnerData(Object target) 
	{
		return ((ExceptionDay)target).getInnerData();
	}
}
class ShiftListSupport extends ReferenceListSupport
{
	ShiftListSupport( AbstractClient owner, long[] keys )
	{
		super( Shift.class, owner, keys );
	}
}
class WorkDaySupport extends DependentListSupport
{
	WorkDaySupport(AbstractClient owner, DWorkDay[] objects)
	{
		super(owner, objects);
	}
	@Override
	protected Object fromInnerData(Object data)
	{
		return new WorkDay((DWorkDay) data, (Categorical) owner);
	}
	@Override
	protected Class getInnerType()
	{
		return DWorkDay.class;
	}
	@Override
	protected Object toInnerData(Object target)
	{
		return ((WorkDay)target).getInnerData();
	}
}
public static final int DEFAULT_NUM_DAYS = 7;
private DWorkSchedule dworkSchedule;
private transient ExceptionDaySupport exceptionDaySupport;

private transient int numDays = 0;
private transient ShiftListSupport shiftSupport;
private transient UDAInstance udaSupport;
private transient WorkDaySupport workDaySupport;
}
