/*
 * Builds a task search filter by chaining criteria. The constructor hands Filter a fixed short
 * code and the server. Each public `for...` method makes one `addSearchBy(attribute, operator,
 * value)` call on this same filter and returns `this`. The creation-time methods pass through one
 * private helper that fixes the attribute code. Before default serialization, `getInnerData()` is
 * called.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ITaskFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class
	TaskFilter
	extends Filter
	implements ITaskFilterAttributes, Serializable
	
{
	public TaskFilter(Server server)
	{
		super((short) 163, server);
	}

	/**
	 * for deserialization
	 *
	 * @param aInputStream  The stream of serialized data of this class.
	 */
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
		// Allows the default de-serialization first.
		aInputStream.defaultReadObject();
	}

	/**
	 * for serialization
	 *
	 * @param aOutputStream  The stream where to write the serialized data of this class.
	 */
	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException
	{
		// The return value is discarded; the call is made only for its effect, and it comes before
		// `defaultWriteObject()` so whatever it updates is in place when the fields are written.
		getInnerData();

		// Now, write the object appropriately.
		aOutputStream.defaultWriteObject();
	}

    public TaskFilter forUserNameStartingWith(String value)
    {
		addSearchBy((short) 3, (short) 8, value);
		// Returning `this` lets criteria chain, e.g. `new
		// TaskFilter(server).forTaskNameEqualTo("A").forCategoryContaining("B")` makes two
		// `addSearchBy` calls on one filter.
		return this;
    }
    
    public TaskFilter forUserNameContaining(String value)
    {
		addSearchBy((short) 3, (short) 10, value);
		return this;
    }

    public TaskFilter forTaskNameEqualTo(String value)
    {
		addSearchBy((short) 3, (short) 1, value);
		return this;
    }
    
    public TaskFilter forTaskNameContaining(String value)
    {
		addSearchBy((short) 3, (short) 10, value);
		return this;
    }

    public TaskFilter forTaskNameStartingWith(String value)
    {
		addSearchBy((short) 3, (short) 8, value);
		return this;
    }

    public TaskFilter forCategoryEqualTo(String value)
    {
		addSearchBy((short) 6, (short) 1, value);
		return this;
    }

    public TaskFilter forCategoryContaining(String value)
    {
		addSearchBy((short) 6, (short) 10, value);
		return this;
    }

    public TaskFilter forCategoryStartingWith(String value)
    {
		addSearchBy((short) 6, (short) 8, value);
		return this;
    }

    public TaskFilter forCreationTimeOfDayLessThan(Time fromTime)
    {
		return forCreationTime((short) 14, fromTime);
    }
    
    public TaskFilter forCreationTimeGreaterThanOrEqualTo(Time fromDate)
    {
		return forCreationTime((short) 6, fromDate);
    }

    public TaskFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time fromTime)
    {
		return forCreationTime((short) 15, fromTime);
    }

    public TaskFilter forCreationTimeLessThan(Time untilTime)
    {
		return forCreationTime((short) 5, untilTime);
    }
    
    /**
     * All four creation-time methods funnel here, so the attribute code stays 7 and only the
     * operator code and the `Time` value differ between them.
     */
    private TaskFilter forCreationTime(short operator, Time time)
    {
		addSearchBy((short) 7, operator, time);
		return this;
    }
}
