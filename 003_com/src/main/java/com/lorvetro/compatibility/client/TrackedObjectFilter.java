/*
 * Builds search and sort criteria for tracked-object queries on top of Filter. Each for* method
 * records one criterion by passing an attribute id, a search type code and a value to addSearchBy,
 * then returns this so calls can be chained. Each orderBy* method passes an attribute id and a
 * direction code to addOrderBy. Search and sort methods for the same field use the same attribute
 * id. Serialization writes the default fields after first calling getInnerData.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ITrackableFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter over tracked objects. Each criterion is added as an attribute id
 * followed by a search or sort type code.
 */
public abstract class TrackedObjectFilter
	extends Filter
	implements ITrackableFilterAttributes, Serializable
{
	/**
	 * Passes the object type and server straight to Filter; this class keeps no state of its own.
	 */
	public TrackedObjectFilter(short objectType, Server s)
	{
		super(objectType, s);
	}

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException 
    {
        // Only default deserialization is done; no fields are rebuilt afterwards.
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
    {
    	// The result of getInnerData is discarded, so the call is made only so that whatever it
    	// does happens before the fields are written.
    	getInnerData();
        aOutputStream.defaultWriteObject();
    }

	/**
	 * Pattern for every search method: one addSearchBy call with a fixed attribute id and search
	 * code, then return this. For example, f.forRouteNameEqualTo("R1").orderByRouteName(true)
	 * records a search on attribute 25 with code 1 and a sort on attribute 25 with code 1.
	 */
	public TrackedObjectFilter forOperationEqualTo(String operation)
	{
		addSearchBy((short) 17, (short) 1, operation);
		return this;
	}

	public TrackedObjectFilter forProductionLineKeyEqualTo(long line_key)
	{
		addSearchBy((short) 18, (short) 1, line_key);
		return this;
	}

	public TrackedObjectFilter forProductionLineNameEqualTo(String line_name)
	{
		addSearchBy((short) 19, (short) 1, line_name);
		return this;
	}

	public TrackedObjectFilter forProductionQueueKeyEqualTo(long line_queue_key)
	{
		addSearchBy((short) 20, (short) 1, line_queue_key);
		return this;
	}

	public TrackedObjectFilter forProductionQueueNameEqualTo(String line_queue)
	{
		addSearchBy((short) 21, (short) 1, line_queue);
		return this;
	}

	public TrackedObjectFilter forQueueKeyEqualTo(long queue_key)
	{
		addSearchBy((short) 22, (short) 1, queue_key);
		return this;
	}

	public TrackedObjectFilter forQueueKeyLessThanOrEqualTo(long value)
	{
		// Uses attribute 22 like forQueueKeyEqualTo, but with code 7. Calling both adds two
		// separate criteria on the same attribute; this class does not merge or replace them.
		addSearchBy((short) 22, (short) 7, value);
		
		return(this);
	}
	
	public TrackedObjectFilter forQueueNameEqualTo(String queue)
	{
		addSearchBy((short) 23, (short) 1, queue);
		return this;
	}

	public TrackedObjectFilter forQueueNameStartingWith(String name)
	{
		// Attribute 23 appears with three codes across the queue-name methods: 1 here is 8, and
		// forQueueNameContaining uses 10. The same 1/8/10 set is used for route names on attribute
		// 25.
		addSearchBy((short) 23, (short) 8, name);
		
		return(this);
	}
	
	public TrackedObjectFilter forQueueNameContaining(String queue)
	{
		addSearchBy((short) 23, (short) 10, queue);
		return this;
	}

	public TrackedObjectFilter forRouteKeyEqualTo(long route_key)
	{
		addSearchBy((short) 24, (short) 1, route_key);
		return this;
	}

	public TrackedObjectFilter forRouteNameEqualTo(String route)
	{
		addSearchBy((short) 25, (short) 1, route);
		return this;
	}
	
	public TrackedObjectFilter forRouteNameNotEqualTo(String name)
	{
		// Code 3 is also the code passed by forStateNotEqualTo and forStatusNotEqualTo.
		addSearchBy((short) 25, (short) 3, name);
		
		return(this);
	}
	
	public TrackedObjectFilter forRouteNameStartingWith(String name)
	{
		addSearchBy((short) 25, (short) 8, name);
		
		return(this);
	}
	
	public TrackedObjectFilter forRouteNameContaining(String queue)
	{
		addSearchBy((short) 25, (short) 10, queue);
		return this;
	}

	public TrackedObjectFilter forRouteStepKeyEqualTo(long step)
	{
		addSearchBy((short) 26, (short) 1, step);
		return this;
	}
	
	public TrackedObjectFilter forRouteStepNameEqualTo(String name)
	{
		addSearchBy((short) 27, (short) 1, name);
		return this;
	}

	public TrackedObjectFilter forStateEqualTo(String state)
	{
		addSearchBy((short) 28, (short) 1, state);
		return this;
	}

	public TrackedObjectFilter forStateNotEqualTo(String state)
	{
		addSearchBy((short) 28, (short) 3, state);
		return this;
	}
	
	public TrackedObjectFilter forStatusEqualTo(String status)
	{
		addSearchBy((short) 29, (short) 1, status);
		return this;
	}

	public TrackedObjectFilter forStatusNotEqualTo(String status)
	{
		addSearchBy((short) 29, (short) 3, status);
		return this;
	}

	public TrackedObjectFilter forStepStartTimeGreaterThanOrEqualTo(Time start_time)
	{
		// Step start time is attribute 31 with four codes. The full-time variants pass 6 and 5,
		// the time-of-day variants pass 15 and 14. In each case the Time object itself is handed
		// over as the value.
		addSearchBy((short) 31, (short) 6, start_time);
		return this;
	}

	public TrackedObjectFilter forStepStartTimeOfDayGreaterThanOrEqualTo(Time start_time)
	{
		addSearchBy((short) 31, (short) 15, start_time);
		return this;
	}

	public TrackedObjectFilter forStepStartTimeLessThan(Time start_time)
	{
		addSearchBy((short) 31, (short) 5, start_time);
		return this;
	}

	public TrackedObjectFilter forStepStartTimeOfDayLessThan(Time start_time)
	{
		addSearchBy((short) 31, (short) 14, start_time);
		return this;
	}

	public TrackedObjectFilter forStepCompleteTimeGreaterThanOrEqualTo(Time complete_time)
	{
		// Mirrors the step start time methods on attribute 30, with the same 6/15/5/14 codes.
		addSearchBy((short) 30, (short) 6, complete_time);
		return this;
	}

	public TrackedObjectFilter forStepCompleteTimeOfDayGreaterThanOrEqualTo(Time complete_time)
	{
		addSearchBy((short) 30, (short) 15, complete_time);
		return this;
	}

	public TrackedObjectFilter forStepCompleteTimeLessThan(Time complete_time)
	{
		addSearchBy((short) 30, (short) 5, complete_time);
		return this;
	}

	public TrackedObjectFilter forStepCompleteTimeOfDayLessThan(Time complete_time)
	{
		addSearchBy((short) 30, (short) 14, complete_time);
		return this;
	}
	
	public TrackedObjectFilter forTrackedObjectStatusKeyEqualTo(long key)
	{
		// Attribute 33 has only this equality search and no matching orderBy method.
		addSearchBy((short) 33, (short) 1, key);
		return this;
	}

	public TrackedObjectFilter forWorkCenterKeyEqualTo(long work_center_key)
	{
		addSearchBy((short) 34, (short) 1, work_center_key);
		return this;
	}

	public TrackedObjectFilter forWorkCenterNameEqualTo(String work_center)
	{
		addSearchBy((short) 35, (short) 1, work_center);
		return this;
	}

	public TrackedObjectFilter orderByOperation(boolean ascending)
	{
		// Every orderBy method maps ascending true to code 1 and false to code 2. For example,
		// orderByState(false) records attribute 28 with code 2.
		addOrderBy((short) 17, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByProductionLineName(boolean ascending)
	{
		addOrderBy((short) 19, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByProductionQueueName(boolean ascending)
	{
		addOrderBy((short) 21, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByQueueName(boolean ascending)
	{
		addOrderBy((short) 23, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByRouteName(boolean ascending)
	{
		addOrderBy((short) 25, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByState(boolean ascending)
	{
		addOrderBy((short) 28, ascending ? (short) 1 : (short) 2);
		return this;
	}
	
	public TrackedObjectFilter orderByStatus(boolean ascending)
	{
		addOrderBy((short) 29, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByStepCompleteTime(boolean ascending)
	{
		addOrderBy((short) 30, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByStepStartTime(boolean ascending)
	{
		addOrderBy((short) 31, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public TrackedObjectFilter orderByWorkCenterName(boolean ascending)
	{
		// Sorting is offered only on the name attributes (35 here rather than the key attribute
		// 34) and on the two step times. Key attributes such as 18, 20, 22, 24, 26 and 34 can be
		// searched but not sorted.
		addOrderBy((short) 35, ascending ? (short) 1 : (short) 2);
		return this;
	}
}
