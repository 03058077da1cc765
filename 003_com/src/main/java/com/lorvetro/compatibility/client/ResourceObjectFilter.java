/*
 * Offers chainable search and ordering criteria for resource objects on top of Filter, with the
 * filter type code chosen by the subclass through the constructor. Each for* method passes two
 * codes and a value to addSearchBy, and each orderBy* method passes a code and a direction to
 * addOrderBy, then returns this. The first codes differ from ResourceHistoryFilter's for fields
 * with similar names; route name, for example, is 14 here and 13 there. So the numbers must not be
 * copied between the two classes.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IAbstractResourceFilterAttributes;

import java.io.Serializable;

/**
 * Unlike ResourceHistoryFilter, this class keeps no class constraint and has no manager; every
 * criterion goes straight into the inherited Filter.
 */
public abstract class ResourceObjectFilter extends Filter implements IAbstractResourceFilterAttributes, Serializable 
{
	// -----------------Object Constructor-----------

    public ResourceObjectFilter(short type, Server server)
	  {
        // The type code goes to Filter unchanged; its value is not checked here.
        super(type, server);
	  }
 
	// -----------------------private methods------------

	private void readObject(java.io.ObjectInputStream aInputStream)
								   throws ClassNotFoundException, 
								   java.io.IOException 
	{
		// This class declares no fields, so defaultReadObject restores none here; inherited state
		// is handled at the superclass level.
		aInputStream.defaultReadObject();
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream ) 
								   throws java.io.IOException
	{ 
		// getInnerData runs before the default write, so any state it updates is written too; its
		// return value is dropped.
		getInnerData(); 
		aOutputStream.defaultWriteObject();
	}

    // ----------------------public methods-------------------------

    public ResourceObjectFilter forResourceConditionEqualTo(String resourceCondition)
    {
        // Condition uses first code 16, shared with orderByResourceCondition;
        // ResourceHistoryFilter uses 12 for its condition field.
        addSearchBy((short) 16, (short) 1, resourceCondition);
        return this;
    }
    
    public ResourceObjectFilter forResourceRouteNameEqualTo(String resourceRouteName)
    {
        // The four route-name methods share first code 14 and differ only in the second code: 1,
        // 3, 8 and 10.
        addSearchBy((short) 14, (short) 1, resourceRouteName);
        return this;
    }
    
    public ResourceObjectFilter forResourceRouteNameNotEqualTo(String resourceRouteName)
    {
        addSearchBy((short) 14, (short) 3, resourceRouteName);
        return this;
    }
   
    public ResourceObjectFilter forResourceRouteNameStartingWith(String value)
    {
        addSearchBy((short) 14, (short) 8, value);
        return this;
    }

    public ResourceObjectFilter forResourceRouteNameContaining(String value)
    {
        addSearchBy((short) 14, (short) 10, value);
        return this;
    }
    
    public ResourceObjectFilter forResourceStepNameEqualTo(String resourceStepName)
    {
        // Step name uses 15, the same code orderByResourceStepName orders on; only the second code
        // 1 is offered for it.
        addSearchBy((short) 15, (short) 1, resourceStepName);
        return this;
    }

    public ResourceObjectFilter forStatusEqualTo(String status)
    {
        // Status uses 10 and state uses 11; each offers only second codes 1 and 3, and each first
        // code matches its orderBy method.
        addSearchBy((short) 10, (short) 1, status);
        return this;
    }

    public ResourceObjectFilter forStatusNotEqualTo(String status)
    {
        addSearchBy((short) 10, (short) 3, status);
        return this;
    }

    public ResourceObjectFilter forStateEqualTo(String state)
    {
        addSearchBy((short) 11, (short) 1, state);
        return this;
    }

    public ResourceObjectFilter forStateNotEqualTo(String state)
    {
        addSearchBy((short) 11, (short) 3, state);
        return this;
    }

    public ResourceObjectFilter forPriorityEqualTo(int priority)
    {
        // The int goes to addSearchBy unchanged; the priority methods share code 9 with
        // orderByPriority.
        addSearchBy((short) 9, (short) 1, priority);
        return this;
    }

	public ResourceObjectFilter forPriorityGreaterThanOrEqualTo(int priority)
	{
        addSearchBy((short) 9, (short) 6, priority);
        return this;
	}

	public ResourceObjectFilter forPriorityLessThan(int priority)
	{
        addSearchBy((short) 9, (short) 5, priority);
        return this;
	}

    public ResourceObjectFilter forStepStartTimeGreaterThanOrEqualTo(Time startTime)
    {
        // Start-time methods share 12 and complete-time methods share 13. Each set uses the second
        // codes 6, 15, 5 and 14, the same pattern as the time methods in ResourceHistoryFilter.
        addSearchBy((short) 12, (short) 6, startTime);
        return this;
    }

    public ResourceObjectFilter forStepStartTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        addSearchBy((short) 12, (short) 15, time);
        return this;
    }

	public ResourceObjectFilter forStepStartTimeLessThan(Time time)
	{
	   addSearchBy((short) 12, (short) 5, time);
	   return this;
	}

	public ResourceObjectFilter forStepStartTimeOfDayLessThan(Time time)
	{
	   addSearchBy((short) 12, (short) 14, time);
	   return this;
	}

	public ResourceObjectFilter forStepCompleteTimeGreaterThanOrEqualTo(Time completeTime)
	{
		addSearchBy((short) 13, (short) 6, completeTime);
		return this;
	}

    public ResourceObjectFilter forStepCompleteTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        addSearchBy((short) 13, (short) 15, time);
        return this;
    }

	public ResourceObjectFilter forStepCompleteTimeLessThan(Time time)
	{
	   addSearchBy((short) 13, (short) 5, time);
	   return this;
	}
	public ResourceObjectFilter forStepCompleteTimeOfDayLessThan(Time time)
	{
	   addSearchBy((short) 13, (short) 14, time);
	   return this;
	}
	
    public ResourceObjectFilter orderByPriority(boolean orderAscending)
    {
        // true sends order code 1 and false sends 2; the first code matches the one the priority
        // search methods use.
        addOrderBy((short) 9, (orderAscending) ? (short) 1 : (short) 2);
        return this;
    }
    
    public ResourceObjectFilter orderByResourceCondition(boolean orderAscending)
    {
        addOrderBy((short) 16, (orderAscending) ? (short) 1 : (short) 2);
        return this;
    }

    public ResourceObjectFilter orderByResourceRouteName(boolean orderAscending)
    {
        addOrderBy((short) 14, orderAscending ? (short) 1 : (short) 2);
        return this;
    }

    public ResourceObjectFilter orderByResourceStepName(boolean orderAscending)
    {
        addOrderBy((short) 15, orderAscending ? (short) 1 : (short) 2);
        return this;
    }

    public ResourceObjectFilter orderByState(boolean orderAscending)
    {
        addOrderBy((short) 11, orderAscending ? (short) 1 : (short) 2);
        return this;
    }

    public ResourceObjectFilter orderByStatus(boolean orderAscending)
    {
        addOrderBy((short) 10, orderAscending ? (short) 1 : (short) 2);
        return this;
    }

    public ResourceObjectFilter orderByStepCompleteTime(boolean orderAscending)
    {
        addOrderBy((short) 13, orderAscending ? (short) 1 : (short) 2);
        return this;
    }

    public ResourceObjectFilter orderByStepStartTime(boolean orderAscending)
    {
        // Orders on 12, the code the step start-time search methods use; orderByStepCompleteTime
        // uses 13 in the same way.
        addOrderBy((short) 12, orderAscending ? (short) 1 : (short) 2);
        return this;
    }
}
