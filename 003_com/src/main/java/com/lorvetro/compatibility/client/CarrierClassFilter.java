/*
 * Builds a carrier-class query by chaining constraint and sort methods, each of which records an
 * entry on the base filter and returns this. Carrier constraints are not stored directly. They go
 * into a nested CarrierClassCarrierFilter that is created on first use and attached as a
 * sub-filter search entry. When inner data is loaded, an existing matching sub-filter entry is
 * moved into that nested filter. reset drops the nested filter and restores distinct-only results.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ICarrierClassFilterAttributes;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CarrierClassFilter extends Filter implements ICarrierClassFilterAttributes {
	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	/**
	 * Calls getInnerData before the default fields are written; its return value is not used.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	/**
	 * Binds the filter to object type 67 and turns on distinct-only results; reset sets the same
	 * flag again.
	 */
	public CarrierClassFilter(Server server) {
		super((short) 67, server);
		setDistinctOnly(true);
	}
	
	/**
	 * After the base class loads the data, looks for a sub-filter search entry with codes 2, 2, 3
	 * and 84. If one is found, the entry is removed and its DSubFilter data is copied into the
	 * nested carrier filter. When the nested filter is first created, it attaches its own entry.
	 * If nothing matches, no nested filter is created.
	 */
	protected void setInnerData(DFilter innerData) {
		super.setInnerData(innerData);
		
		FilterSearchConstraint fsc = getSearchBySubFilter((short) 2, (short) 2, (short) 3, (short) 84);
		if (fsc != null) {
			DSubFilter d = (DSubFilter) fsc.getSubFilter().getInnerData();
			removeSearchBy(fsc);
			getCarrierClassCarrierFilter().copyFrom(d);
		}
	}
	
	/**
	 * Nested filter that holds carrier constraints; it is null until a carrier constraint or
	 * loaded sub-filter needs it, and again after reset.
	 */
	private CarrierClassCarrierFilter itemFilter = null;

	public void reset() {
		super.reset();
		
		// Only the reference is dropped here, so the next carrier constraint builds and attaches a
		// fresh nested filter.
		itemFilter = null;	
		setDistinctOnly(true);
	}
	
	/** relation: CONTAINING */
	public CarrierClassFilter forNameContaining(String value) {
		// Name searches use attribute code 3, and the relation codes match the tags: 1 equal to, 8
		// starting with, 10 containing.
		addSearchBy((short) 3, (short) 10, value);
		return this;
	}
	
	/** relation: EQUAL_TO */
	public CarrierClassFilter forNameEqualTo(String value) {
		addSearchBy((short) 3, (short) 1, value);
		return this;
	}
	
	/** relation: STARTING_WITH */
	public CarrierClassFilter forNameStartingWith(String value) {
		addSearchBy((short) 3, (short) 8, value);
		return this;
	}
	
	/** relation: CONTAINING */
	public CarrierClassFilter forCategoryContaining(String value) {
		// Category searches use attribute code 6, with the same relation codes as the name
		// methods.
		addSearchBy((short) 6, (short) 10, value);
		return this;
	}
	
	/** relation: EQUAL_TO */
	public CarrierClassFilter forCategoryEqualTo(String value) {
		addSearchBy((short) 6, (short) 1, value);
		return this;
	}
	
	/** relation: STARTING_WITH */
	public CarrierClassFilter forCategoryStartingWith(String value) {
		addSearchBy((short) 6, (short) 8, value);
		return this;
	}
	
	/** relation: CONTAINING */
	public CarrierClassFilter forDescriptionContaining(String value) {
		// Description searches use attribute code 5.
		addSearchBy((short) 5, (short) 10, value);
		return this;
	}
	
	/** relation: EQUAL_TO */
	public CarrierClassFilter forDescriptionEqualTo(String value) {
		addSearchBy((short) 5, (short) 1, value);
		return this;
	}
	
	/** relation: STARTING_WITH */
	public CarrierClassFilter forDescriptionStartingWith(String value) {
		addSearchBy((short) 5, (short) 8, value);
		return this;
	}

	public CarrierClassFilter forCarrierEqualTo(long value) {
		// Goes through the lazy getter, so the first carrier constraint also creates and attaches
		// the nested filter.
		getCarrierClassCarrierFilter().forCarrierEqualTo(value);
		return this;
	}

	public CarrierClassFilter forUda0EqualTo(String value) {
		// UDA searches pass 1 for exact matches and 10 for containing, with the UDA index from 0
		// to 4 as the last argument.
		forUda((short) 1, value, 0);
		return this;
	}

	public CarrierClassFilter forUda1EqualTo(String value) {
		forUda((short) 1, value, 1);
		return this;
	}

	public CarrierClassFilter forUda2EqualTo(String value) {
		forUda((short) 1, value, 2);
		return this;
	}

	public CarrierClassFilter forUda3EqualTo(String value) {
		forUda((short) 1, value, 3);
		return this;
	}

	public CarrierClassFilter forUda4EqualTo(String value) {
		forUda((short) 1, value, 4);
		return this;
	}

	public CarrierClassFilter forUda0Containing(String value) {
		forUda((short) 10, value, 0);
		return this;
	}

	public CarrierClassFilter forUda1Containing(String value) {
		forUda((short) 10, value, 1);
		return this;
	}

	public CarrierClassFilter forUda2Containing(String value) {
		forUda((short) 10, value, 2);
		return this;
	}

	public CarrierClassFilter forUda3Containing(String value) {
		forUda((short) 10, value, 3);
		return this;
	}

	public CarrierClassFilter forUda4Containing(String value) {
		forUda((short) 10, value, 4);
		return this;
	}

	public CarrierClassFilter orderByCategory(boolean ascending) {
		// Ascending is passed as sort code 1 and descending as 2; the attribute codes match those
		// used by the search methods.
		addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public CarrierClassFilter orderByDescription(boolean ascending) {
		addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public CarrierClassFilter orderByName(boolean ascending) {
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}
	
	public CarrierClassFilter orderByUda(int index, boolean ascending) {
		// Turns the numeric index into a UDA key using 5 as the first argument, then sorts through
		// the key-based overload.
		String uda = UDADefinition.getUDAKeyFromIndex(5, index);
		orderByUda(uda, ascending);
		return this;
	}

	/**
	 * Lazily creates the nested filter, gives it this filter's object source, and attaches it as a
	 * sub-filter with codes 2, 2, 3.
	 */
	private CarrierClassCarrierFilter getCarrierClassCarrierFilter() {
		if (itemFilter == null) {
			itemFilter = new CarrierClassCarrierFilter(getServer());
			itemFilter.setObjectSource(getObjectSource());
			addSearchBy((short) 2, (short) 2, (short) 3, itemFilter);
			
			// copy the site number constraints onto the sub filter
			FilterSearchConstraint searchConstraint = null;
			// Only when the object source is 3 are site-number entries (attribute 4) copied to the
			// nested filter. Only entries that exist at creation time are copied; ones added later
			// are not.
			if (getObjectSource() == 3) {
				List siteNumberConstraints = getSearchBy((short) 4);
				if (siteNumberConstraints != null) {
					for (int i = 0; i < siteNumberConstraints.size(); i++) {
						searchConstraint = (FilterSearchConstraint) siteNumberConstraints.get(i);
						itemFilter.addSearchBy((short) 4, searchConstraint.getRelation(), searchConstraint.getValue());
					}
				}
			}
		}
		return itemFilter;
	}

	/**
	 * Passes 5 and 67, which is the same object type code used in the constructor.
	 */
	private void forUda(short op, String value, int udaIndex) {
		forUda(op, value, udaIndex, 5, (short) 67);
	}

	public CarrierClassFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
		// Every current-state variant passes code 2 and this filter's object type. The overloads
		// without a relationship name call the matching base overloads.
		super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, getObjectType());
		return this;
	} 
	
	public CarrierClassFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
		super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, getObjectType());
		return this;
	} 
	
	public CarrierClassFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
		super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, getObjectType());
		return this;
	} 
	
	public CarrierClassFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
		
		super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, getObjectType());
		return this;
	}
	
	public CarrierClassFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList) {
		super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, getObjectType());
		return this;
	}
		
	public CarrierClassFilter forCurrentStateNotEqualTo (String value) {
		super._forCurrentStateNotEqualTo((short) 2, value, getObjectType());
		return this;
	}
	
	public CarrierClassFilter forCurrentStateIn (String[] valueList) {
		super._forCurrentStateIn((short) 2, valueList, getObjectType());
		return this;
	}
	
	public CarrierClassFilter forCurrentStateStartingWith(String value) {
		super._forCurrentStateStartingWith((short) 2, value, getObjectType());
		return this;
	}
	
	public CarrierClassFilter forCurrentStateEqualTo(String value) {
		super._forCurrentStateEqualTo((short) 2, value, getObjectType());
		return this;
	} 
	
	public CarrierClassFilter forCurrentStateContaining(String value) {
		super._forCurrentStateContaining((short) 2, value, getObjectType());
		return this;
	}

}
