package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ICarrierFilterAttributes;
import com.lorvetro.shopflow.common.utility.ConnectableUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Client-side query builder for carriers (object type 5), with support for connectable upstream
 * and downstream search.
 */
public class CarrierFilter extends Filter implements ICarrierFilterAttributes, IConnectableFilter {

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// getInnerData() runs before the default write so the current inner data is serialized.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	/**
	 * Creates an empty filter.
	 */
	public CarrierFilter(Server server) {
		super((short) 5, server);
	}

	/** relation: EQUAL_TO */
	public CarrierFilter forCarrierNameEqualTo(String value) {
		addSearchBy((short) 3, (short) 1, value);
		return this;
	}

	/** relation: NOT_EQUAL_TO */
	public CarrierFilter forCarrierNameNotEqualTo(String value) {
		addSearchBy((short) 3, (short) 3, value);
		return this;
	}

	/** relation: STARTING_WITH */
	public CarrierFilter forCarrierNameStartingWith(String value) {
		addSearchBy((short) 3, (short) 8, value);
		return this;
	}

	/** relation: CONTAINING */
	public CarrierFilter forCarrierNameContaining(String value) {
		addSearchBy((short) 3, (short) 10, value);
		return this;
	}

	/** relation: EQUAL_TO */
	public CarrierFilter forCarrierTypeEqualTo(int value) {
		addSearchBy((short) 9, (short) 1, value);
		return this;
	}

	/** relation: EQUAL_TO */
	public CarrierFilter forCategoryEqualTo(String value) {
		addSearchBy((short) 6, (short) 1, value);
		return this;
	}

	/** relation: EQUAL_TO */
	public CarrierFilter forLocationEqualTo(String value) {
		addSearchBy((short) 11, (short) 1, value);
		return this;
	}

	/** relation: EQUAL_TO */
	public CarrierFilter forParentCarrierNameEqualTo(String value) {
		addSearchBy((short) 12, (short) 1, value);
		return this;
	}

	/** relation: EQUAL_TO */
	protected CarrierFilter forParentCarrierKeyEqualTo(long value) {
		addSearchBy((short) 13, (short) 1, value);
		return this;
	}

	/** relation: EQUAL_TO */
	public CarrierFilter forSublotAccessTypeEqualTo(short value) {
		addSearchBy((short) 14, (short) 1, value);
		return this;
	}

	/** relation: STARTING_WITH */
	public CarrierFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
		super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 5);
		return this;
	} 
	
	/** relation: EQUAL_TO */
	public CarrierFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
		super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 5);
		return this;
	} 
	
	/** relation: CONTAINING */
	public CarrierFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
		super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, (short) 5);
		return this;
	} 
	
	/** relation: NOT_EQUAL_TO */
	public CarrierFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
		super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, (short) 5);
		return this;
	}
	
	/** relation: IN */
	public CarrierFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList) {
		super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, (short) 5);
		return this;
	}
		
	/** relation: NOT_EQUAL_TO */
	public CarrierFilter forCurrentStateNotEqualTo(String value) {
		super._forCurrentStateNotEqualTo((short) 2, value, (short) 5);
		return this;
	}
	
	/** relation: IN */
	public CarrierFilter forCurrentStateIn (String[] valueList) {
		super._forCurrentStateIn((short) 2, valueList, (short) 5);
		return this;
	}
	
	/** relation: STARTING_WITH */
	public CarrierFilter forCurrentStateStartingWith(String value) {
		super._forCurrentStateStartingWith((short) 2, value, (short) 5);
		return this;
	}
	
	/** relation: EQUAL_TO */
	public CarrierFilter forCurrentStateEqualTo(String value) {
		super._forCurrentStateEqualTo((short) 2, value, (short) 5);
		return this;
	} 
	
	/** relation: CONTAINING */
	public CarrierFilter forCurrentStateContaining(String value) {
		super._forCurrentStateContaining((short) 2, value, (short) 5);
		return this;
	}

	public CarrierFilter forUda0EqualTo(String value) {
		forUda((short) 1, value, 0);
		return this;
	}

	public CarrierFilter forUda1EqualTo(String value) {
		forUda((short) 1, value, 1);
		return this;
	}

	public CarrierFilter forUda2EqualTo(String value) {
		forUda((short) 1, value, 2);
		return this;
	}

	public CarrierFilter forUda3EqualTo(String value) {
		forUda((short) 1, value, 3);
		return this;
	}

	public CarrierFilter forUda4EqualTo(String value) {
		forUda((short) 1, value, 4);
		return this;
	}

	public CarrierFilter forUda0Containing(String value) {
		forUda((short) 10, value, 0);
		return this;
	}

	public CarrierFilter forUda1Containing(String value) {
		forUda((short) 10, value, 1);
		return this;
	}

	public CarrierFilter forUda2Containing(String value) {
		forUda((short) 10, value, 2);
		return this;
	}

	public CarrierFilter forUda3Containing(String value) {
		forUda((short) 10, value, 3);
		return this;
	}

	public CarrierFilter forUda4Containing(String value) {
		forUda((short) 10, value, 4);
		return this;
	}

	/**
	 * Attribute 6 joins to a sublot storage history sub-filter, while the parent filters below use
	 * attribute 3.
	 */
	public CarrierFilter forSublotStorageHistoriesIn(SublotStorageHistoryFilter value) {
		addSearchBy((short) 2, (short) 2, (short) 6, value);
		return this;
	}

	public CarrierFilter forParentStorageZonesIn(StorageZoneFilter value) {
		// Each call wraps the given filter in a new intermediate sub-filter and adds a separate
		// constraint, so repeated calls stack up.
		StorageZoneCarrierFilter subFilter = new StorageZoneCarrierFilter(getServer());
		subFilter.forParentStorageZonesIn(value);
		addSearchBy((short) 2, (short) 2, (short) 3, subFilter);
		return this;
	}

	public CarrierFilter forParentProductionLinesIn(ProductionLineFilter value) {
		ProductionLineCarrierFilter subFilter = new ProductionLineCarrierFilter(getServer());
		subFilter.forParentProductionLinesIn(value);
		addSearchBy((short) 2, (short) 2, (short) 3, subFilter);
		return this;
	}

	public CarrierFilter forParentWorkCentersIn(WorkCenterFilter value) {
		WorkCenterCarrierFilter subFilter = new WorkCenterCarrierFilter(getServer());
		subFilter.forParentWorkCentersIn(value);
		addSearchBy((short) 2, (short) 2, (short) 3, subFilter);
		return this;
	}

	public CarrierFilter orderByCarrierName(boolean ascending) {
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public CarrierFilter orderByLocation(boolean ascending) {
		addOrderBy((short) 11, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public CarrierFilter orderByUda(int index, boolean ascending) {
		// UDA category 5 is the same one used by forUda in this class.
		String uda = UDADefinition.getUDAKeyFromIndex(5, index);
		orderByUda(uda, ascending);
		return this;
	}

	/**
	* Limits the Query by the Enterprise Unique ID of a Site.
	* Sites are identified by their unique Enterprise ID. Only Data from that Site is retrieved
	*
	* @param value A Site identified by Enterprise ID.
	*/
	public CarrierFilter forSiteIdEqualTo(String value) {
		addSearchSiteIdBy((short) 1, value);
		return this;
	} 

	/**
	* Limits the Query by the Site Number
	*
	* @param value A Site identified by Site Number.
	*/
	public CarrierFilter forSiteNumberEqualTo(int value) {
		addSearchBy((short) 4, (short) 1, value);
		return this;
	}

	private void forUda(short op, String value, int udaIndex) {
		// Passes UDA category 5 and this filter's object type 5.
		forUda(op, value, udaIndex, 5, (short) 5);
	}

	/**
	 * Adds a constraint to restrict the search to the item that are 
	 * downstream of the source connectable object.
	 * @param sourceConnectable The item from which the downstream have to be 
	 * 		  identified.
	 * @return this CarrierFilter instance that has been configured.
	 */
	public CarrierFilter isDownstreamFrom(IConnectable sourceConnectable){
		// A null argument adds no constraint, and the filter is returned unchanged.
		if (sourceConnectable != null){
			// The cast throws ClassCastException if the IConnectable implementation does not
			// extend Keyed.
			Keyed keyed = (Keyed)sourceConnectable;
			// The filter values combine the source key, its object type taken from its class, and
			// this filter's type 5. They use relation 18.
			String[] value = ConnectableUtility.createIsDownstreamFromFilterValues(keyed.getKey(), DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()), (short) 5);
			addSearchBy((short) 2, (short) 18, value);
		}
		return this;
	}
	
	/**
	 * Adds a constraint to restrict the search to the item that are 
	 * upstream of the destination connectable object.
	 * @param destinationConnectable The item from which the upstream have 
	 *        to be identified.
	 * @return this CarrierFilter instance that has been configured.
	 */
	public CarrierFilter isUpstreamFrom(IConnectable destinationConnectable){
		if (destinationConnectable != null){
			Keyed keyed = (Keyed)destinationConnectable;
			// This mirrors isDownstreamFrom but uses relation 19.
			String[] value = ConnectableUtility.createIsUpstreamFromFilterValues(keyed.getKey(), DataTypeMapper.getObjectTypeByClassName(keyed.getClassType()), (short) 5);
			addSearchBy((short) 2, (short) 19, value);
		}
		return this;
	}
}
