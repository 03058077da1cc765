/*
 * Builds a query over resource history records with the fixed filter type code 27, then runs it
 * through whichever ResourceManager a subclass supplies. Callers chain the for* and orderBy*
 * methods; each one records a code pair and a value through the inherited addSearchBy or
 * addOrderBy and returns this. getCount, exec or getArrayData then pass the whole filter to the
 * manager. When a class is given to the constructor, its stripped name is kept in type. That name
 * is put back as a code-6 search constraint each time getInnerData builds the DFilter, and
 * setInnerData strips that constraint on the way in.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ResourceManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.filtering.IResourceObjectHistoryFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.io.Serializable;
import java.util.Vector;

/**
 * Subclasses only have to supply getResourceManager; the criteria added here are handed to the
 * inherited Filter through addSearchBy and addOrderBy.
 */
public abstract class ResourceHistoryFilter extends Filter implements IResourceObjectHistoryFilterAttributes, Serializable 
{
	/**
	 * Stripped class name that getInnerData turns into the code-6 constraint; null means
	 * getInnerData adds no class constraint at all.
	 */
	String type = null;

	// -----------------Object Constructor-----------

    public ResourceHistoryFilter(Class type, Server server)
    {
		// The filter type code is fixed here, unlike ResourceObjectFilter, where the subclass
		// passes it in.
		super((short) 27, server);
		// A null class skips the assignment and leaves type null, so the filter is not restricted
		// by class.
		if (type != null)
		{
			this.type = Utility.stripClassName(type.getName());
		}
    }

    
	// -----------------------private methods------------

	private void readObject(java.io.ObjectInputStream aInputStream)
								   throws ClassNotFoundException, 
								   java.io.IOException 
	{
		// Restores type along with the other default fields; no constraint is rebuilt here,
		// because getInnerData adds the code-6 constraint whenever the data is next requested.
		aInputStream.defaultReadObject();
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream ) 
								   throws java.io.IOException
	{ 
		// getInnerData runs before defaultWriteObject, so any state it updates is written with the
		// fields; the value it returns is dropped.
		getInnerData(); 
		aOutputStream.defaultWriteObject();
	}
	
	
	// --------------------protected methods----------------
	
	protected abstract ResourceManager getResourceManager() ;

	/**
	 * Example: for a class stripped to "Widget", a DFilter that already holds a code-6 constraint
	 * comes back with that one removed and a single (6, 1, "Widget") constraint added. With type
	 * null, the DFilter from Filter is returned as it is.
	 */
	protected Object getInnerData()
	{
		// The cast requires the superclass to return a DFilter; any other type throws
		// ClassCastException.
		DFilter result = (DFilter)super.getInnerData();
      
		// Set the constraint on the class if it was declared
		if (type != null) {
			// Removing before adding keeps one code-6 constraint that reflects the current type,
			// instead of adding another one on every call.
			result = removeSearchConstraint(result, (short)6);
			result = addSearchConstraint(result, 
			        new FilterSearchConstraint((short)6, (short)1, type));
		}
		   
		return result;
	}
 
	protected void setInnerData(DFilter innerData)
	{
		// Stripping code 6 on the way in keeps the type field as the only source of the class
		// constraint, since getInnerData puts it back from that field on the way out.
		super.setInnerData(removeSearchConstraint(innerData, (short)6));
	}

	// ----------------------public methods-------------------------
	
	public long getCount() throws MESException
	{
		// Count, retrieval and column lookup all pass this filter to the manager, so criteria must
		// be added before these calls; a MESException from the manager reaches the caller.
		return getResourceManager().retrieveFilteredResourceHistoryCount(this);
	}
  
	public Vector exec() throws MESException
	{
		return getResourceManager().retrieveFilteredResourceHistory(this);
	}
  

	public Vector getArrayData(String[] qualifiedColumns) throws MESException
	{
		return getResourceManager().getObjectAttributes(qualifiedColumns, this);
	}

	public ResourceHistoryFilter forCompletedTimeGreaterThanOrEqualTo(Time time)
	{
		// Each for* method gives addSearchBy two codes and the value, then returns this so calls
		// can be chained. 0x0A is 10, the same code orderByCompletedTime orders on.
		addSearchBy((short) 0x0A , (short) 6 , time );
		return this;
	}
	public ResourceHistoryFilter forCompletedTimeOfDayGreaterThanOrEqualTo(Time time)
	{
	    // 0xa and 0x0A are both 10, so this method and forCompletedTimeGreaterThanOrEqualTo differ
	    // only in the second code: 15 here, 6 there.
	    addSearchBy((short) 0xa, (short) 15, time);
	    return this;
	}
	public ResourceHistoryFilter forCompletedTimeLessThan(Time time)
	{
	    addSearchBy((short) 0xa, (short) 5, time);
	    return this;
	}

	public ResourceHistoryFilter forCompletedTimeOfDayLessThan(Time time)
	{
	    addSearchBy((short) 0xa, (short) 14, time);
	    return this;
	}

	public ResourceHistoryFilter forCompletedUserNameEqualTo(String userName)
	{
	    addSearchBy((short) 0xb, (short) 1, userName);
	    return this;
	}
	public ResourceHistoryFilter forCompletedCountEqualTo(int count)
	{
	    // The int goes to addSearchBy unchanged; every count method shares first code 8 with
	    // orderByCompletedCount.
	    addSearchBy((short) 8, (short) 1, count);
	    return this;
	}
   
	public ResourceHistoryFilter forCompletedCountNotEqualTo(int count)
	{
	    addSearchBy((short) 8, (short) 3, count);
	    return this;
	}
  
	public ResourceHistoryFilter forCompletedCountGreaterThanOrEqualTo(int value)
	{
	    addSearchBy((short) 8, (short) 6, value);
	    return this;
	}
  
	public ResourceHistoryFilter forCompletedCountLessThan(int value)
	{
	    addSearchBy((short) 8, (short) 5, value);
	    return this;
	}
  
	public ResourceHistoryFilter forCompletedReasonEqualTo(String reason)
	{
	    // The three reason methods share first code 9 and differ only in the second code: 1, 8 and
	    // 10.
	    addSearchBy((short) 9, (short) 1, reason);
	    return this;
	}

	public ResourceHistoryFilter forCompletedReasonStartingWith(String value)
	{
		addSearchBy((short) 9, (short) 8, value);
		return this;
	}
   
	public ResourceHistoryFilter forCompletedReasonContaining(String value)
	{
		addSearchBy((short) 9, (short) 10, value);
		return this;
	}
   
	public ResourceHistoryFilter forCompletedCommentStartingWith(String value)
	{
		addSearchBy((short) 7, (short) 8, value);
		return this;
	}
   
	public ResourceHistoryFilter forCompletedCommentContaining(String value)
	{
		addSearchBy((short) 7, (short) 10, value);
		return this;
	}
  
	public ResourceHistoryFilter forStartedCommentStartingWith(String value)
	{
		// 0x10 is 16, the same first code that forStartedCommentContaining writes in decimal and
		// orderByStartedComment orders on.
		addSearchBy((short) 0x10, (short) 8, value);
		return this;
	}
  
	public ResourceHistoryFilter forStartedCommentContaining(String value)
	{
		addSearchBy((short) 16, (short) 10, value);
		return this;
	}
  
	public ResourceHistoryFilter forStartedUserNameEqualTo(String value)
	{
		addSearchBy((short) 18, (short) 1, value);
		return this;
	}

	public ResourceHistoryFilter forResourceConditionEqualTo(String resourceCondition)
	{
	    addSearchBy((short) 12, (short) 1, resourceCondition);
	    return this;
	}
	public ResourceHistoryFilter forResourceRouteNameEqualTo(String resourceRouteName)
	{
	    addSearchBy((short) 13, (short) 1, resourceRouteName);
	    return this;
	}
	public ResourceHistoryFilter forResourceRouteNameNotEqualTo(String name)
	{
	    addSearchBy((short) 13, (short) 3, name);
	    return this;
	}
   
	public ResourceHistoryFilter forResourceRouteNameStartingWith(String value)
	{
		addSearchBy((short) 13, (short) 8, value);
		return this;
	}
   
	public ResourceHistoryFilter forResourceRouteNameContaining(String value)
	{
		addSearchBy((short) 13, (short) 10, value);
		return this;
	}
  
	public ResourceHistoryFilter forResourceStepNameEqualTo(String resourceStepName)
	{
	    addSearchBy((short) 14, (short) 1, resourceStepName);
	    return this;
	}
	public ResourceHistoryFilter forStartedTimeGreaterThanOrEqualTo(Time time)
	{
	    addSearchBy((short) 17, (short) 6, time);
	    return this;
	}
	public ResourceHistoryFilter forStartedTimeOfDayGreaterThanOrEqualTo(Time time)
	{
	    // 0x11 is 17, matching forStartedTimeGreaterThanOrEqualTo and orderByStartedTime.
	    addSearchBy((short) 0x11, (short) 15, time);
	    return this;
	}
	public ResourceHistoryFilter forStartedTimeLessThan(Time time)
	{
	    addSearchBy((short) 17, (short) 5, time);
	    return this;
	}
	public ResourceHistoryFilter forStartedTimeOfDayLessThan(Time time)
	{
	    addSearchBy((short) 0x11, (short) 14, time);
	    return this;
	}
	public ResourceHistoryFilter forQueueTimeGreaterThanOrEqualTo(Time time)
	{
	    addSearchBy((short) 15, (short) 6, time);
	    return this;
	}
	public ResourceHistoryFilter forQueueTimeOfDayGreaterThanOrEqualTo(Time time)
	{
	    // Both codes are 15 here: the first is the queue-time code that orderByQueueTime uses, the
	    // second is the code every *TimeOfDayGreaterThanOrEqualTo method passes second.
	    addSearchBy((short) 15, (short) 15, time);
	    return this;
	}
	public ResourceHistoryFilter forQueueTimeLessThan(Time time)
	{
	    addSearchBy((short) 15, (short) 5, time);
	    return this;
	}

	public ResourceHistoryFilter forQueueTimeOfDayLessThan(Time time)
	{
	    addSearchBy((short) 15, (short) 14, time);
	    return this;
	}

	public ResourceHistoryFilter orderByCompletedComment(boolean orderAscending)
	{
		// true maps to order code 1 and false to 2; each orderBy* method passes one ordering entry
		// to addOrderBy and returns this.
		addOrderBy((short) 7, (orderAscending) ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByCompletedCount(boolean orderAscending)
	{
		addOrderBy((short) 8, (orderAscending) ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByCompletedReason(boolean orderAscending)
	{
		addOrderBy((short) 9, (orderAscending) ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByCompletedTime(boolean orderAscending)
	{
	    addOrderBy((short) 10, orderAscending ? (short) 1 : (short) 2);
	    return this;
	}

	public ResourceHistoryFilter orderByCompletedUserName(boolean orderAscending)
	{
	    addOrderBy((short) 11, orderAscending ? (short) 1 : (short) 2);
	    return this;
	}

	public ResourceHistoryFilter orderByResourceCondition(boolean orderAscending)
	{
		addOrderBy((short) 12, (orderAscending) ? (short) 1 : (short) 2);
		return this;
	}
   
	public ResourceHistoryFilter orderByResourceRoute(boolean orderAscending)
	{
		addOrderBy((short) 13, (orderAscending) ? (short) 1 : (short) 2);
		return this;
	}
  
	public ResourceHistoryFilter orderByResourceStep(boolean orderAscending)
	{
		addOrderBy((short) 14, (orderAscending) ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByQueueTime(boolean orderAscending)
	{
		addOrderBy((short) 15, (orderAscending) ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByStartedComment(boolean orderAscending)
	{
		addOrderBy((short) 0x10, (orderAscending) ? (short) 1 : (short) 2);
		return this;
	}
  
	public ResourceHistoryFilter orderByStartedTime(boolean orderAscending)
	{
		addOrderBy((short) 0x11, (orderAscending) ? (short) 1 : (short) 2);
		return this;
	}
  
	public ResourceHistoryFilter orderByStartedUserName(boolean orderAscending)
	{
		addOrderBy((short) 0x12, (orderAscending) ? (short) 1 : (short) 2);
		return this;
	}

	public ResourceHistoryFilter orderByType(boolean orderAscending)
	{
		// Orders on code 6, the same code that getInnerData uses for the class-name search
		// constraint.
		addOrderBy((short) 6, (orderAscending) ? (short) 1 : (short) 2);
		return this;
	}

}
