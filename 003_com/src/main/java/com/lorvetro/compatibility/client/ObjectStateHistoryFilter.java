package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.constants.filtering.IObjectStateHistoryFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;

import java.io.Serializable;
import java.util.Vector;

/**
 * Builds a query for state history records, with object type 144; each for... method adds one
 * condition and each orderBy... method adds one sort key, and they return this so calls can be
 * chained.
 */
public class ObjectStateHistoryFilter extends com.lorvetro.compatibility.client.Filter
	implements IObjectStateHistoryFilterAttributes, Serializable

{
  public ObjectStateHistoryFilter(Server server){
    super((short) 144,server);
  }

  
	private void readObject(java.io.ObjectInputStream aInputStream) throws java.lang.ClassNotFoundException, java.io.IOException
	{
	    // always perform the default de-serialization first
	    aInputStream.defaultReadObject();
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
	{
		// Called for its side effect of syncing the filter's data before the default
		// serialization.
		getInnerData();
	    // perform the default serialization for all non-transient, non-static fields
	    aOutputStream.defaultWriteObject();
	}

  public ObjectStateHistoryFilter forObjectTypeEqualTo(short value)
  {
    // The first argument picks the attribute and the second the comparison; across this class 1 is
    // used for equal to, 2 for in, 8 for starting with, 10 for containing, 5/6 for less than and
    // greater than or equal to, and 14/15 for the time-of-day forms.
    addSearchBy((short) 5,(short) 1,value);
    return this;
  }

	/**
	 * @param value -  A long value
	 */
	public ObjectStateHistoryFilter forObjectKeyEqualTo(long value)
	{
		addSearchBy((short) 9,(short) 1,value);
		return this;
	}

    /**
     * ObjectStateHistoryFilter forFSMRelationshipNameEqualTo
     * @param value
     * @return ObjectStateHistoryFilter
     */
    public ObjectStateHistoryFilter forFSMRelationshipNameEqualTo(String value)
    {
        addSearchBy((short) 6, (short) 1, value);
        return this;
    }
	/**
	 * ObjectStateHistoryFilter forFSMRelationshipNameStartingWith
	 * @param value
	 * @return ObjectStateHistoryFilter
	 */
	public ObjectStateHistoryFilter forFSMRelationshipNameStartingWith(String value)
	{
		addSearchBy((short) 6, (short) 8, value);
		return this;
	}

    /**
     * ObjectStateHistoryFilter forFSMRelationshipNameContaining
     * @param value
     * @return ObjectStateHistoryFilter
     */
    public ObjectStateHistoryFilter forFSMRelationshipNameContaining(String value)
    {
        addSearchBy((short) 6, (short) 10, value);
        return this;
    }

	/**
	 * ObjectStateHistoryFilter forStateEqualTo
	 * @param value
	 * @return ObjectStateHistoryFilter
	 */
	public ObjectStateHistoryFilter forStateEqualTo(String value)
	{
		addSearchBy((short) 7,(short) 1,value);
		return this;
	}
    
    public ObjectStateHistoryFilter forStateStartingWith(String value)
    {
        addSearchBy((short) 7,(short) 8,value);
        return this;
    }

  public ObjectStateHistoryFilter forStateContaining(String value)
  {
    addSearchBy((short) 7,(short) 10,value);
    return this;
  }

	/**
	 * @param time - The entryTime is greater than or equal to time.
	 */
	public ObjectStateHistoryFilter forEntryTimeGreaterThanOrEqualTo(Time time)
	{
		addSearchBy((short) 8,(short) 6, time);
		return this;
	}
  public ObjectStateHistoryFilter forEntryTimeOfDayGreaterThanOrEqualTo(Time time)
  {
    // Compares only the time of day of entryTime, not the full date and time.
    addSearchBy((short) 8,(short) 15,time);
    return this;
  }
	/**
	 * @param time - The entryTime is less than time.
	 */
	public ObjectStateHistoryFilter forEntryTimeLessThan(Time time)
	{
		addSearchBy((short) 8,(short) 5,time);
		return this;
	}
  public ObjectStateHistoryFilter forEntryTimeOfDayLessThan(Time time)
  {
    addSearchBy((short) 8,(short) 14, time);
    return this;
  }
	/**
	 * @param time - The exitTime is greater than or equal to time.
	 */
	public ObjectStateHistoryFilter forExitTimeGreaterThanOrEqualTo(Time time)
	{
		addSearchBy((short) 10,(short) 6,time);
		return this;
	}
  public ObjectStateHistoryFilter forExitTimeOfDayGreaterThanOrEqualTo(Time time)
  {
    addSearchBy((short) 10,(short) 15,time);
    return this;
  }
	/**
	 * @param time - The exitTime is less than time.
	 */
	public ObjectStateHistoryFilter forExitTimeLessThan(Time time)
	{
		addSearchBy((short) 10,(short) 5,time);
		return this;
	}
  public ObjectStateHistoryFilter forExitTimeOfDayLessThan(Time time)
  {
    addSearchBy((short) 10,(short) 14, time);
    return this;
  }
	/**
	 * @param value - objectStateHistoryKey is equal to value.
	 */
	public ObjectStateHistoryFilter forObjectStateHistoryKeyEqualTo(long value)
	{
		addSearchBy((short) 2, (short) 1, value);
		return this;
	}
  public ObjectStateHistoryFilter forObjectStateHistoryKeyIn(long[] value)
  {
    // Matches any of the given keys.
    addSearchBy((short) 2,(short) 2,value);
    return this;
  }

	/**
	 * @param staInstanceFilter - objectStateHistoryKey is contained within (and is a sub-select of) staInstanceFilter
	 */
	public ObjectStateHistoryFilter forObjectStateHistoryKeyIn(STAInstanceFilter staInstanceFilter)
	{
		// The extra argument 7 makes the key set a sub-select over the STA instance filter.
		addSearchBy((short) 2, (short) 2, (short) 7, staInstanceFilter);
		return this;
	}
  public ObjectStateHistoryFilter orderByEntryTime(boolean ascending)
  {
    // Sort direction is 1 for ascending and 2 for descending.
    addOrderBy((short) 8, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public ObjectStateHistoryFilter orderByEntryTimeU(boolean ascending)
  {
    // Sorts on attribute 11 rather than the entryTime attribute 8 used by orderByEntryTime.
    addOrderBy((short) 11, ascending ? (short) 1 : (short) 2);
    return this;
  }

  public ObjectStateHistoryFilter orderByExitTime(boolean ascending)
  {
    addOrderBy((short) 10, ascending ? (short) 1 : (short) 2);
    return this;
  }

  /**
   * @return The Vector of resulting objects (ObjectStateHistory)
   */
  public Vector exec() throws MESException
  {
 
	    try
	    {
	      DObjectStateHistory data[] = getServer().getProxyFactory().getObjectRetrieval2Proxy()
	            .getObjectStateHistories(FilterSupport.getData(this),null);

        Vector vectorData = new Vector();
        // A null result from the server gives an empty Vector, not null.
        for(int i=0;data!=null && i<data.length;i++)
        {
          vectorData.add(ManagerSupport.createObjectStateHistory(data[i],getServer()));
        }
        return vectorData;
	    }
	    catch (Exception e)
	    {
	      // Every failure, including a server or proxy error, is rethrown as an MESException.
	      throw ErrorHandling.createMESException(this,e);
	    }
  
  }
}
