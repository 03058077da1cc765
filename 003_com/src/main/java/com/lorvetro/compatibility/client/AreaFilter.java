package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IAreaFilterAttributes;
import com.lorvetro.shopflow.common.utility.ConnectableUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Query builder for Area objects. Every condition is added to this filter, and each method returns
 * this so calls can be chained.
 */
public class AreaFilter extends Filter implements IAreaFilterAttributes, IConnectableFilter
{
	public AreaFilter(Server iServer)
	{
		// The same object-type code 171 is passed again to the current-state and connectable
		// helpers below.
		super((short) 171, iServer);
	}

	/**
	 * readObject
	 * 
	 * And the corresponding implementation
	 * of the readObject method, used in exactly the same way: to
	 * call defaultReadObject().
	 * 
	 * @param aInputStream ObjectInputStream
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * 
	 */
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
	}

	/**
	 * writeObject
	 * 
	 * Note the definition of the private writeObject method.
	 * This save method does two things. It first calls getInnerData
	 * and then calls defaultWriteObject .
	 * 
	 * @param aOutputStream ObjectOutputStream
	 * @throws IOException
	 *  
	 */
	private void writeObject(java.io.ObjectOutputStream aOutputStream)
		throws IOException
	{
		//perform the default serialization for all non-transient, non-static
		//fields
		getInnerData();
		// getInnerData runs before the default write, so whatever it prepares is part of the
		// serialized fields.
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Searz the names of Area objects so that the name starts with the
	 * specified string.
	 */
	public AreaFilter forNameStartingWith(String iValue)
	{
		addSearchBy((short) 3, (short) 8, iValue);
		return this;
	}

	/**
	 * Searz the names of Area objects so that the name string matches
	 * this string.
	 */
	public AreaFilter forNameEqualWith(String iValue)
	{
		addSearchBy((short) 3, (short) 1, iValue);
		return this;
	}

	/**
	 * Searz the names of Area objects so that the name string contains
	 * this string.
	 */
	public AreaFilter forNameContaining(String iValue)
	{
		addSearchBy((short) 3, (short) 10, iValue);
		return this;
	}

	/**
	 * Searchs for area objects whose Location object key equals the
	 * specified key value.
	 */
	public AreaFilter forLocationKeyEqualTo(long value)
	{
		addSearchBy((short) 9, (short) 1, value);
		return this;
	}

	/**
	 * Searchs for area objects whose Location object name string equals the
	 * specified name.
	 */
	public AreaFilter forLocationEqualTo(String name)
	{
		addSearchBy((short) 10, (short) 1, name);
		return this;
	}

	/**
	 * Searchs for area objects whose site id equals the
	 * specified site id value.
	 */
	public AreaFilter forSiteIdEqualTo(String value)
	{
		addSearchSiteIdBy((short) 1, value);
		return this;
	}

	/**
	 * Searchs for area objects whose site number equals the
	 * specified site number value.
	 */
	public AreaFilter forSiteNumberEqualTo(int value)
	{
		addSearchBy((short) 4, (short) 1, value);
		return this;
	}

	/**
	 * Search for area objects whose creation time is greater than or
	 * equal to the specified timestamp value.
	 */
	public AreaFilter forCreationTimeGreaterThanOrEqualTo(Time iTime)
	{
		addSearchBy((short) 7, (short) 6, iTime);
		return this;
	}

	/**
	 * Search for area objects whose creation time of day is greater than
	 * or equal to the specified time of day value.
	 */
	public AreaFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time iTime)
	{
		addSearchBy((short) 7, (short) 15, iTime);
		return this;
	}

	/**
	 * Search for area objects whose creation time is less than
	 * the specified timestamp value.
	 */
	public AreaFilter forCreationTimeLessThan(Time iValue)
	{
		addSearchBy((short) 7, (short) 5, iValue);
		return this;
	}

	/**
	 * Search for area objects whose creation time of day is less than
	 * the specified time of day value.
	 */
	public AreaFilter forCreationTimeOfDayLessThan(Time iValue)
	{
		addSearchBy((short) 7, (short) 14, iValue);
		return this;
	}

	/**
	 * Catch all method for FSM Controllable objects. This version handles
	 * state values that start with the specified word
	 */
	public AreaFilter forCurrentStateStartingWith(String fsmRelationshipName, String iValue)
	{
		// These overloads take an FSM relationship name, for areas with more than one state
		// machine. The overloads without it further down pass only the state value.
		super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, iValue, (short) 171);
		return this;
	}

	/**
	 * Catch all method for FSM Controllable objects. This version handles
	 * state values that match the specified word
	 */
	public AreaFilter forCurrentStateEqualTo(String fsmRelationshipName, String iValue)
	{
		super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, iValue, (short) 171);
		return this;
	}

	/**
	 * Catch all method for FSM Controllable objects. This version handles
	 * state values that contain the specified word
	 */
	public AreaFilter forCurrentStateContaining(String fsmRelationshipName, String iValue)
	{
		super._forCurrentStateContaining((short) 2, fsmRelationshipName, iValue, (short) 171);
		return this;
	}

	/**
	 * Catch all method for FSM Controllable objects. This version handles
	 * state values that do not match (not equal) the specified value
	 */
	public AreaFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String iValue)
	{
		super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, iValue, (short) 171);
		return this;
	}

	/**
	 * Catch all method for FSM Controllable objects. This version handles
	 * state values that match the specified list
	 */
	public AreaFilter forCurrentStateIn(String fsmRelationshipName, String[] iValueList)
	{
		super._forCurrentStateIn((short) 2, fsmRelationshipName, iValueList, (short) 171);
		return this;
	}

	/**
	 * Searches for areas objects whose current state is not equal
	 * to the specified value.
	 */
	public AreaFilter forCurrentStateNotEqualTo(String iValue)
	{
		super._forCurrentStateNotEqualTo((short) 2, iValue, (short) 171);
		return this;
	}

	/**
	 * Searches for areas objects whose current state matches
	 * one of the values in the specified list.
	 */
	public AreaFilter forCurrentStateIn(String[] iValueList)
	{
		super._forCurrentStateIn((short) 2, iValueList, (short) 171);
		return this;
	}

	/**
	 * Searches for areas whose current state starts with the specified word.
	 */
	public AreaFilter forCurrentStateStartingWith(String iValue)
	{
		super._forCurrentStateStartingWith((short) 2, iValue, (short) 171);
		return this;
	}

	/**
	 * Searches for areas whose current state is exactly equal to the
	 * state value string.
	 */
	public AreaFilter forCurrentStateEqualTo(String iValue)
	{
		super._forCurrentStateEqualTo((short) 2, iValue, (short) 171);
		return this;
	}

	/**
	 * Searches for areas whose current state contains the specified
	 * state value string.
	 */
	public AreaFilter forCurrentStateContaining(String iValue)
	{
		super._forCurrentStateContaining((short) 2, iValue, (short) 171);
		return this;
	}

	/**
	 * Searches for areas that are assigned to the specified WorkSchedule.
	 * A null WorkSchedule adds no condition.
	 * 
	 * @param ws WorkSchedule the areas are assigned to
	 * @return AreaFilter for looking up areas
	 */
	public AreaFilter forWorkScheduleEqualTo(WorkSchedule ws)
	{
		if (ws != null)
		{
			// Delegates to the key search, so searching by object and by key add the same
			// condition.
			return forWorkScheduleKeyEqualTo(ws.getKey());
		}

		return this;
	}

	/**
	 * Searches for areas that have an assigned Work Schedule
	 *
	 * @param value long value key
	 * @return AreaFilter for chaining if desired
	 *
	 */
	public AreaFilter forWorkScheduleKeyEqualTo(long value)
	{
		addSearchBy((short) 11, (short) 1, value);
		return this;
	}

	/**
	 * Searches for areas that are assigned to a Work Schedule
	 * that has a particular name.
	 * 
	 * @param iValue String name value
	 * @return AreaFilter for looking up areas
	 * 
	 */
	public AreaFilter forWorkScheduleNameEqualTo(String iValue)
	{
		WorkScheduleFilter wsFilter = new WorkScheduleFilter(getServer());
		wsFilter.forNameEqualTo(iValue);
		// Nests a WorkScheduleFilter on attribute 11, the same attribute as the key search above,
		// rather than comparing a name string directly.
		addSearchBy((short) 11, (short) 2, (short) 2, wsFilter);

		return this;
	}

	/**
	 * Searches for areas whose child areas match the specified
	 * AreaFilter.
	 *
	 * @param iFilter AreaFilter for finding child areas
	 */
	public AreaFilter forChildAreasIn(AreaFilter iFilter)
	{
		// The area-to-area link is searched through an AreaAreaFilter sub filter, so the caller's
		// filter is wrapped one level deeper.
		AreaAreaFilter subFilter = new AreaAreaFilter(getServer());
		subFilter.forChildAreasIn(iFilter);
		addSearchBy((short) 2, (short) 2, (short) 2, subFilter);
		return this;
	}

	/**
	 * Searches for areas whose child storage zones match the specified
	 * StorageZoneFilter.
	 *
	 * @param storageZoneFilter StorageZoneFilter for finding storage zones
	 */
	public AreaFilter forChildStorageZonesIn(StorageZoneFilter storageZoneFilter)
	{
		AreaStorageZoneFilter subFilter = new AreaStorageZoneFilter(getServer());
		subFilter.forChildStorageZonesIn(storageZoneFilter);
		addSearchBy((short) 2, (short) 2, (short) 2, subFilter);
		return this;
	}

	/**
	 * Searches for areas whose child production lines match the specified
	 * ProductionLineFilter.
	 *
	 * @param productionLineFilter ProductionLineFilter for finding production lines
	 */
	public AreaFilter forChildProductionLinesIn(ProductionLineFilter productionLineFilter)
	{
		AreaProductionLineFilter subFilter = new AreaProductionLineFilter(getServer());
		subFilter.forChildProductionLinesIn(productionLineFilter);
		addSearchBy((short) 2, (short) 2, (short) 2, subFilter);
		return this;
	}

	/**
	 * Searches for areas whose parent areas match the specified
	 * AreaFilter.
	 *
	 * @param areaFilter AreaFilter for finding parent areas
	 */
	public AreaFilter forParentAreasIn(AreaFilter areaFilter)
	{
		AreaAreaFilter subFilter = new AreaAreaFilter(getServer());
		subFilter.forParentAreasIn(areaFilter);
		// Parent searches pass 3 as the last argument where the child searches pass 2. The link
		// filter is the same, and only the direction of the relationship differs.
		addSearchBy((short) 2, (short) 2, (short) 3, subFilter);
		return this;
	}

	/**
	 * Searches for areas whose parent sites match the specified
	 * SiteFilter.
	 *
	 * @param siteFilter SiteFilter for finding corresponding sites
	 */
	public AreaFilter forParentSitesIn(SiteFilter siteFilter)
	{
		// Parent sites are reached through a SiteAreaFilter link, just as child zones and lines
		// are reached through their own link filters.
		SiteAreaFilter subFilter = new SiteAreaFilter(getServer());
		subFilter.forParentSitesIn(siteFilter);
		addSearchBy((short) 2, (short) 2, (short) 3, subFilter);
		return this;
	}

	/**
	 * Adds an ORDER BY clause to the search query for the Area names.
	 * 
	 * @param iAscending true for ascending, false for descending order
	 */
	public AreaFilter orderByName(boolean iAscending)
	{
		// 1 sorts ascending and 2 sorts descending.
		addOrderBy((short) 3, iAscending ? (short) 1 : (short) 2);
		return this;
	}

	/**
	 * Adds an ORDER BY clause to the search query for the locations.
	 * 
	 * @param iAscending true for ascending, false for descending order
	 */
	public AreaFilter orderByLocation(boolean iAscending)
	{
		addOrderBy((short) 10, iAscending ? (short) 1 : (short) 2);
		return this;
	}

	/**
	 * isDownstreamFrom
	 * 
	 * Finds all Area objects downstream of the specified source
	 * connectable. A null source adds no condition.
	 * 
	 * @param sourceConnectable IConnectable
	 * @return AreaFilter
	 *  
	 */
	public AreaFilter isDownstreamFrom(IConnectable sourceConnectable)
	{
		if (sourceConnectable != null)
		{
			// The cast assumes every IConnectable passed in is also Keyed. Any other
			// implementation throws ClassCastException here.
			Keyed keyed = (Keyed) sourceConnectable;

			// The key and resolved object type of the source are turned into the filter values,
			// with 171 as the type searched for.
			String[] value =
				ConnectableUtility.createIsDownstreamFromFilterValues(
					keyed.getKey(),
					DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()),
					(short) 171);
			addSearchBy((short) 2, (short) 18, value);
		}
		return this;
	}

	/**
	 * isUpstreamFrom
	 * 
	 * Performs the opposite of the downstream search: finds all Area
	 * objects upstream of the specified destination connectable.
	 * A null destination adds no condition.
	 * 
	 * @param destinationConnectable IConnectable
	 * @return AreaFilter
	 * 
	 */
	public AreaFilter isUpstreamFrom(IConnectable destinationConnectable)
	{
		if (destinationConnectable != null)
		{
			Keyed keyed = (Keyed) destinationConnectable;

			String[] value =
				ConnectableUtility.createIsUpstreamFromFilterValues(
					keyed.getKey(),
					DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()),
					(short) 171);
			// The upstream search uses operator 19, while the downstream search uses 18.
			addSearchBy((short) 2, (short) 19, value);
		}

		return this;
	}
}
