/*
 * Builds a site query filter with type code 170 in fluent style: each method adds a search or sort
 * condition through the inherited addSearchBy or addOrderBy and returns this. Name, location, site
 * number, creation-time and work-schedule conditions compare direct values. Current-state methods
 * delegate to inherited helpers, passing this filter's type code. Relationship conditions nest
 * other filters: a WorkScheduleFilter for a schedule name, and a SiteAreaFilter wrapping an
 * AreaFilter for child areas. Upstream and downstream conditions turn a connectable into a string
 * array through ConnectableUtility. A null argument to forWorkScheduleEqualTo, isDownstreamFrom or
 * isUpstreamFrom adds no condition.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ISiteFilterAttributes;
import com.lorvetro.shopflow.common.utility.ConnectableUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 
* <b>Description:</b>
* <p>
* The <code>SiteFilter</code> is used to limit the results of a query for <code>Connectables</code> using 
* their attributes and relationships based on the filter conditions specified.
*
 */
public class SiteFilter extends Filter implements 
		ISiteFilterAttributes, Serializable, IConnectableFilter
{
	public SiteFilter(Server server)
	{
		super((short) 170, server);
	}
	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}	
	

	public SiteFilter forNameStartingWith(String value)
	{
		// All name conditions use attribute code 3 and differ only in the second code; orderByName
		// sorts on the same attribute code.
		addSearchBy((short) 3, (short) 8, value );
		return this;
	}	
	
	public SiteFilter forNameEqualWith(String value)
	{
		addSearchBy((short) 3, (short) 1, value );
		return this;
	}
	
	public SiteFilter forNameContaining(String value)
	{
		addSearchBy((short) 3, (short) 10, value );
		return this;
	}

	public SiteFilter forLocationKeyEqualTo(long key)
	{
		// Location can be matched by key with code 9 or by string with code 10; orderByLocation
		// sorts on code 10.
		addSearchBy((short) 9, (short) 1, key );
		return this;
	}

	public SiteFilter forLocationEqualTo(String value)
	{
		addSearchBy((short) 10, (short) 1, value);
		return this;
	}
	
	public SiteFilter forSiteIdEqualTo(String value)
	{
		// Site id has its own inherited helper, which takes only the second code and the value.
		addSearchSiteIdBy((short) 1, value);
		return this;
	}	

	public SiteFilter forSiteNumberEqualTo(int value)
	{
		addSearchBy((short) 4, (short) 1, value);
		return this;
	}
	
	public SiteFilter forCreationTimeGreaterThanOrEqualTo(Time time)
	{
		// Creation-time conditions share attribute code 7; the TimeOfDay variants use different
		// second codes from the full-time ones.
		addSearchBy((short) 7, (short) 6, time );
		return this;
	}		
	
	public SiteFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time)
	{
		addSearchBy((short) 7, (short) 15, time );
		return this;
	}
	
	public SiteFilter forCreationTimeLessThan(Time time)
	{
		addSearchBy((short) 7, (short) 5, time );
		return this;
	}
	
	public SiteFilter forCreationTimeOfDayLessThan(Time time)
	{
		addSearchBy((short) 7, (short) 14, time );
		return this;
	}
	
	public SiteFilter forCurrentStateStartingWith(String fsmRelationshipName, String value)
	{
		// Every current-state method passes attribute code 2 and type code 170 to the inherited
		// helper; the overloads without fsmRelationshipName call helpers that take no relationship
		// name.
		super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 170);
		return this;
	}
	
	public SiteFilter forCurrentStateEqualTo(String fsmRelationshipName, String value)
	{
		super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 170);
		return this;
	}
	
	public SiteFilter forCurrentStateContaining(String fsmRelationshipName, String value)
	{
		super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, (short) 170);
		return this;
	}
	
	public SiteFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value)
	{
		super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, (short) 170);
		return this;
	}
	
	public SiteFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList)
	{
		super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, (short) 170);
		return this;
	}
	
	public SiteFilter forCurrentStateNotEqualTo(String value)
	{
		super._forCurrentStateNotEqualTo((short) 2, value, (short) 170);
		return this;
	}
	
	public SiteFilter forCurrentStateIn(String[] valueList)
	{
		super._forCurrentStateIn((short) 2, valueList, (short) 170);
		return this;
	}
	
	public SiteFilter forCurrentStateStartingWith(String value)
	{
		super._forCurrentStateStartingWith((short) 2, value, (short) 170);
		return this;
	}
	
	public SiteFilter forCurrentStateEqualTo(String value)
	{
		super._forCurrentStateEqualTo((short) 2, value, (short) 170);
		return this;
	}
	
	public SiteFilter forCurrentStateContaining(String value)
	{
		super._forCurrentStateContaining((short) 2, value, (short) 170);
		return this;
	}
	
	public SiteFilter forWorkScheduleEqualTo(WorkSchedule ws)
	{
		// A null schedule adds nothing; otherwise the schedule must also be Keyed, or the cast
		// throws ClassCastException.
		if (ws != null)
			forWorkScheduleKeyEqualTo(((Keyed)ws).getKey());
		return this;	
	}
	
	public SiteFilter forWorkScheduleKeyEqualTo(long key)
	{
		addSearchBy((short) 11, (short) 1, key);
		return this;
	}
	
	public SiteFilter forWorkScheduleNameEqualTo(String value)
	{
		// Matches by name through a nested WorkScheduleFilter on attribute code 11, the same code
		// that forWorkScheduleKeyEqualTo compares directly.
		WorkScheduleFilter wsFilter = new WorkScheduleFilter(getServer());
		wsFilter.forNameEqualTo(value);
		addSearchBy((short) 11, (short) 2, (short) 2, wsFilter);
		return this;
	}
	
	public SiteFilter forChildAreasIn(AreaFilter areaFilter)
	{
		// The AreaFilter is wrapped in a SiteAreaFilter, and that wrapper is attached under
		// attribute code 2, so areas are matched through the sub-filter rather than directly.
		SiteAreaFilter subFilter = new SiteAreaFilter(getServer());
		subFilter.forChildAreasIn(areaFilter);
    	addSearchBy( (short) 2, (short) 2, (short) 2, subFilter );
    	return this;
	}
    
	public SiteFilter orderByName(boolean ascending)
	{
		// true selects order code 1 and false selects code 2; orderByLocation follows the same
		// rule.
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}
	
	public SiteFilter orderByLocation(boolean ascending)
	{
		addOrderBy((short) 10, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public SiteFilter isDownstreamFrom(IConnectable sourceConnectable)
	{
		if (sourceConnectable != null)
		{
			// The key and the object type resolved from getClassType are combined with type code
			// 170 into a string array, which is stored as one condition. isUpstreamFrom mirrors
			// this with a different second code.
			Keyed keyed = (Keyed)sourceConnectable;
			String[] value = ConnectableUtility.createIsDownstreamFromFilterValues(
					keyed.getKey(), DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()), (short) 170);
			addSearchBy((short) 2, (short) 18, value);
		}
		
		return this;
	}
	
	public SiteFilter isUpstreamFrom(IConnectable destinationConnectable)
	{
		if (destinationConnectable != null)
		{
			Keyed keyed = (Keyed)destinationConnectable;
			String[] value = ConnectableUtility.createIsUpstreamFromFilterValues(
					keyed.getKey(), DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()), (short) 170);			
			addSearchBy((short) 2, (short) 19, value);
		}
		
		return this;
	}

}
