/*
 * Builds the search criteria for storage unit queries as a fluent chain: each for* method records
 * one condition through addSearchBy or a Filter helper and returns this, and the orderBy methods
 * record sort columns. Relationship criteria are expressed by nesting another filter, either one
 * the caller supplies or a link filter built here on getServer(). The lookups taking a Location,
 * StorageUnitClass, PartClass or IConnectable skip a null argument rather than failing.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IStorageUnitFilterAttributes;
import com.lorvetro.shopflow.common.utility.ConnectableUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class StorageUnitFilter extends Filter implements IStorageUnitFilterAttributes, Serializable,
		IConnectableFilter {
	public StorageUnitFilter(Server server) {
		// 208 is this filter's type code; the current-state helpers and the connectable value
		// builders below pass the same 208, so it must stay in step with them.
		super((short) 208, server);
	}

	private void readObject(ObjectInputStream inputStream) throws ClassNotFoundException, IOException {
		inputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream outputStream) throws IOException {
		// As in the sub-filter classes, getInnerData is called only for its effect before the
		// default field serialization; its result is discarded.
		getInnerData();
		outputStream.defaultWriteObject();
	}

	/**
	 * The three name matchers share attribute code 3, which orderByName also sorts on; they differ
	 * only in the operator code (8, 1 and 10).
	 */
	public StorageUnitFilter forNameStartingWith(String value) {
		addSearchBy((short) 3, (short) 8, value);
		return this;
	}

	public StorageUnitFilter forNameEqualTo(String value) {
		addSearchBy((short) 3, (short) 1, value);
		return this;
	}

	public StorageUnitFilter forNameContaining(String value) {
		addSearchBy((short) 3, (short) 10, value);
		return this;
	}

	public StorageUnitFilter forLocationKeyEqualTo(long value) {
		addSearchBy((short) 9, (short) 1, value);
		return this;
	}

	public StorageUnitFilter forLocationEqualTo(Location value) {
		// Only a saved location counts: null or a key of 0 or less adds no condition, so an
		// unsaved Location leaves the filter unchanged, while a key of 42 becomes
		// forLocationKeyEqualTo(42).
		if ((value != null) && (value.getKey() > 0)) {
			return forLocationKeyEqualTo(value.getKey());
		} else {
			return this;
		}
	}

	public StorageUnitFilter forSiteIdEqualTo(String value) {
		// Site ID goes through its own addSearchSiteIdBy helper with operator code 1 and no
		// attribute code, unlike forSiteNumberEqualTo, which uses attribute 4.
		addSearchSiteIdBy((short) 1, value);
		return this;
	}

	public StorageUnitFilter forSiteNumberEqualTo(int value) {
		addSearchBy((short) 4, (short) 1, value);
		return this;
	}

	/**
	 * Creation time uses attribute 7 with operator codes 6 and 5, the same pair the capacity,
	 * empty-quantity and duration bounds use; the TimeOfDay variants use 15 and 14 on the same
	 * attribute.
	 */
	public StorageUnitFilter forCreationTimeGreaterThanOrEqualTo(Time value) {
		addSearchBy((short) 7, (short) 6, value);
		return this;
	}

	public StorageUnitFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time value) {
		addSearchBy((short) 7, (short) 15, value);
		return this;
	}

	public StorageUnitFilter forCreationTimeLessThan(Time value) {
		addSearchBy((short) 7, (short) 5, value);
		return this;
	}

	public StorageUnitFilter forCreationTimeOfDayLessThan(Time value) {
		addSearchBy((short) 7, (short) 14, value);
		return this;
	}

	public StorageUnitFilter forCurrentStateStartingWith(String relationshipName, String value) {
		// The current-state methods delegate to Filter helpers with attribute 2 and this filter's
		// type 208; the overloads taking relationshipName pass it through, while the others omit
		// it.
		super._forCurrentStateStartingWith((short) 2, relationshipName, value, (short) 208);
		return this;
	}

	public StorageUnitFilter forCurrentStateEqualTo(String relationshipName, String value) {
		super._forCurrentStateEqualTo((short) 2, relationshipName, value, (short) 208);
		return this;
	}

	public StorageUnitFilter forCurrentStateContaining(String relationshipName, String value) {
		super._forCurrentStateContaining((short) 2, relationshipName, value, (short) 208);
		return this;
	}

	public StorageUnitFilter forCurrentStateNotEqualTo(String relationshipName, String value) {
		super._forCurrentStateNotEqualTo((short) 2, relationshipName, value, (short) 208);
		return this;
	}

	public StorageUnitFilter forCurrentStateIn(String relationshipName, String[] value) {
		super._forCurrentStateIn((short) 2, relationshipName, value, (short) 208);
		return this;
	}

	public StorageUnitFilter forCurrentStateNotEqualTo(String value) {
		super._forCurrentStateNotEqualTo((short) 2, value, (short) 208);
		return this;
	}

	public StorageUnitFilter forCurrentStateIn(String[] value) {
		super._forCurrentStateIn((short) 2, value, (short) 208);
		return this;
	}

	public StorageUnitFilter forCurrentStateStartingWith(String value) {
		super._forCurrentStateStartingWith((short) 2, value, (short) 208);
		return this;
	}

	public StorageUnitFilter forCurrentStateEqualTo(String value) {
		super._forCurrentStateEqualTo((short) 2, value, (short) 208);
		return this;
	}

	public StorageUnitFilter forCurrentStateContaining(String value) {
		super._forCurrentStateContaining((short) 2, value, (short) 208);
		return this;
	}

	/**
	 * A null class adds nothing. Otherwise the class key goes into a new
	 * StorageUnitClassStorageUnitFilter on the same server, and that sub-filter is attached as a
	 * relationship search with link code 4.
	 */
	public StorageUnitFilter forStorageUnitClassEqualTo(StorageUnitClass value) {
		if (value == null) {
			return this;
		}
		StorageUnitClassStorageUnitFilter subFilter = new StorageUnitClassStorageUnitFilter(
				getServer());
		subFilter.forStorageUnitClassEqualTo(value.getKey());
		addSearchBy((short) 2, (short) 2, (short) 4, subFilter);
		return this;
	}

	public StorageUnitFilter forSublotAccessTypeEqualTo(short value) {
		addSearchBy((short) 10, (short) 1, value);
		return this;
	}

	public StorageUnitFilter forSublotCapacityGreaterThanOrEqualTo(MeasuredValue value) {
		addSearchBy((short) 11, (short) 6, value);
		return this;
	}

	public StorageUnitFilter forSublotCapacityLessThan(MeasuredValue value) {
		addSearchBy((short) 11, (short) 5, value);
		return this;
	}

	public StorageUnitFilter forLogicallyEmptyQuantityGreaterThanOrEqualTo(MeasuredValue value) {
		addSearchBy((short) 17, (short) 6, value);
		return this;
	}

	public StorageUnitFilter forLogicallyEmptyQuantityLessThan(MeasuredValue value) {
		addSearchBy((short) 17, (short) 5, value);
		return this;
	}

	public StorageUnitFilter forPartClassKeyEqualTo(long value) {
		addSearchBy((short) 12, (short) 1, value);
		return this;
	}

	/**
	 * Adds the same condition as forPartClassKeyEqualTo on attribute 12, but skips a null
	 * PartClass; unlike forLocationEqualTo, a key of 0 or less is still added.
	 */
	public StorageUnitFilter forPartClassEqualTo(PartClass value) {
		if (value != null) {
			addSearchBy((short) 12, (short) 1, value.getKey());
		}
		return this;
	}

	public StorageUnitFilter forMinimumStorageDurationGreaterThanOrEqualTo(int value) {
		addSearchBy((short) 13, (short) 6, value);
		return this;
	}

	public StorageUnitFilter forMinimumStorageDurationLessThan(int value) {
		addSearchBy((short) 13, (short) 5, value);
		return this;
	}

	public StorageUnitFilter forMaximumStorageDurationGreaterThanOrEqualTo(int value) {
		addSearchBy((short) 14, (short) 6, value);
		return this;
	}

	public StorageUnitFilter forMaximumStorageDurationLessThan(int value) {
		addSearchBy((short) 14, (short) 5, value);
		return this;
	}

	public StorageUnitFilter forDurabilityTypeEqualTo(short value) {
		addSearchBy((short) 15, (short) 1, value);
		return this;
	}

	public StorageUnitFilter forMobilityTypeEqualTo(short value) {
		addSearchBy((short) 16, (short) 1, value);
		return this;
	}

	public StorageUnitFilter forSublotStorageHistoriesIn(SublotStorageHistoryFilter value) {
		// The caller's SublotStorageHistoryFilter is attached directly under relationship code 6,
		// with no intermediate link filter.
		addSearchBy((short) 2, (short) 2, (short) 6, value);
		return this;
	}

	/**
	 * The parent-zone filter is wrapped in a StorageZoneStorageUnitFilter link filter before being
	 * attached under relationship code 3; the production-line and work-center methods below follow
	 * the same pattern with their own link filters and the same code 3.
	 */
	public StorageUnitFilter forParentStorageZonesIn(StorageZoneFilter value) {
		StorageZoneStorageUnitFilter subFilter = new StorageZoneStorageUnitFilter(getServer());
		subFilter.forParentStorageZonesIn(value);
		addSearchBy((short) 2, (short) 2, (short) 3, subFilter);
		return this;
	}

	public StorageUnitFilter forParentProductionLinesIn(ProductionLineFilter value) {
		ProductionLineStorageUnitFilter subFilter = new ProductionLineStorageUnitFilter(
				getServer());
		subFilter.forParentProductionLinesIn(value);
		addSearchBy((short) 2, (short) 2, (short) 3, subFilter);
		return this;
	}

	public StorageUnitFilter forParentWorkCentersIn(WorkCenterFilter value) {
		WorkCenterStorageUnitFilter subFilter = new WorkCenterStorageUnitFilter(getServer());
		subFilter.forParentWorkCentersIn(value);
		addSearchBy((short) 2, (short) 2, (short) 3, subFilter);
		return this;
	}

	/**
	 * true passes direction code 1 and false passes code 2 to addOrderBy for attribute 3, the name
	 * attribute the name matchers also use.
	 */
	public StorageUnitFilter orderByName(boolean value) {
		addOrderBy((short) 3, value ? (short) 1 : (short) 2);
		return this;
	}

	public StorageUnitFilter orderByLocation(boolean value) {
		addOrderBy((short) 9, value ? (short) 1 : (short) 2);
		return this;
	}

	public StorageUnitFilter orderBySublotAccessType(boolean value) {
		addOrderBy((short) 10, value ? (short) 1 : (short) 2);
		return this;
	}

	public StorageUnitFilter isDownstreamFrom(IConnectable value) {
		// Null adds nothing. The argument must also implement Keyed or the cast throws
		// ClassCastException; its key, the object type mapped from its class type name, and 208
		// are turned into a string array by ConnectableUtility and stored under attribute 2 with
		// operator 18.
		if (value != null) {
			Keyed keyed = (Keyed) value;

			String[] values = ConnectableUtility.createIsDownstreamFromFilterValues(keyed.getKey(),
					DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()), (short) 208);

			addSearchBy((short) 2, (short) 18, values);
		}
		return this;
	}

	public StorageUnitFilter isUpstreamFrom(IConnectable value) {
		// Mirrors isDownstreamFrom, using the upstream value builder and operator code 19.
		if (value != null) {
			Keyed keyed = (Keyed) value;

			String[] values = ConnectableUtility.createIsUpstreamFromFilterValues(keyed.getKey(),
					DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()), (short) 208);

			addSearchBy((short) 2, (short) 19, values);
		}
		return this;
	}
}
