package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ITaskGroupFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter for task group searches; builder methods add criteria and return this so calls can be
 * chained.
 */
public class TaskGroupFilter extends com.lorvetro.compatibility.client.Filter
	implements ITaskGroupFilterAttributes, Serializable
	{


    public TaskGroupFilter(Server server)
	{
		// 161 selects the task group object type for the filter.
		super((short) 161, server);
	}


    // Serialization
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // Make certain that the object that is being serialized has all of its
        // dependent objects taken care of
        // If this is a remote object, then all of it's dependent objects are
        // already "ready"
        // However, if the object is local (added to an object cache) then we
        // need to trigger updating the child objects to ensure that they are
        // ready for serialization.
        this.getInnerData();

        aOutputStream.defaultWriteObject();
    }
    

	// attribute 3 is the name; operators: 1 equals, 8 starts with, 10 contains
	public TaskGroupFilter forNameContaining(String value)
	{
		this.addSearchBy((short) 3, (short) 10, value);

		return (this);
	}


	public TaskGroupFilter forNameEqualTo(String value)
	{
		this.addSearchBy((short) 3, (short) 1, value);

		return (this);
	}


	public TaskGroupFilter forNameStartingWith(String value)
	{
		this.addSearchBy((short) 3, (short) 8, value);

		return (this);
	}


	// attribute 6 is the category
	public TaskGroupFilter forCategoryContaining(String value)
	{
		// Category criteria use the same operator codes as the name ones.
		this.addSearchBy((short) 6, (short) 10, value);

		return (this);
	}


	public TaskGroupFilter forCategoryEqualTo(String value)
	{
		this.addSearchBy((short) 6, (short) 1, value);

		return (this);
	}


	public TaskGroupFilter forCategoryStartingWith(String value)
	{
		this.addSearchBy((short) 6, (short) 8, value);

		return (this);
	}
}
