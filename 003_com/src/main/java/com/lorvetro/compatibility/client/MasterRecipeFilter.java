package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IMasterRecipeFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Allows MasterRecipes to be filtered.
 */
public class MasterRecipeFilter extends Filter implements IMasterRecipeFilterAttributes, Serializable {
	/**
	 * Constructs a new Filter for master recipes.
	 * 
	 * @param		server			the server to retrieve the objects from.
	 */
	public MasterRecipeFilter(Server server) {
		// The object type 107 is passed to the base filter, and the same 107 is passed again to
		// every current-state search below.
		super((short) 107, server);
	}
	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		// Filter state is read with the default mechanism; no transient fields are rebuilt here.
		aInputStream.defaultReadObject();
	}
		
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// getInnerData() runs first so that the filter's current state is synced before the
		// default write.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Filter objects to include only those objects whose name equals the 
	 * specified value. The name value must be identical to the filtered objects.
	 * 
	 * @param		value						the name
	 */
	public MasterRecipeFilter forNameEqualTo(String value) {
		// Each addSearchBy call takes an attribute code followed by an operator code. Here 3 is
		// the name attribute and 1 is equality; the name searches below use 8 for prefix, 9 for
		// suffix and 10 for contains.
		addSearchBy((short) 3, (short) 1, value);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose name begins with 
	 * the specified value. The filtered name must begin with the characters 
	 * of value.
	 * 
	 * @param		value						the name prefix
	 */
	public MasterRecipeFilter forNameStartingWith(String value) {
		addSearchBy((short) 3, (short) 8, value);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose name ends with 
	 * the specified value. The filtered name must end with the characters 
	 * of value.
	 * 
	 * @param		value						the name postfix
	 */
	public MasterRecipeFilter forNameEndsWith(String value) {
		addSearchBy((short) 3, (short) 9, value);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose name contains 
	 * the specified value. The filtered name must contain the characters 
	 * of value.
	 * 
	 * @param		value						the names subcomponent
	 */
	public MasterRecipeFilter forNameContaining(String value) {
		addSearchBy((short) 3, (short) 10, value);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose site number equals the
	 * specified value. The site number value must be identical to the filtered objects.
	 * 
	 * @param		value					the site number
	 */
	public MasterRecipeFilter forSiteNumberEqualTo(String value) {
		addSearchBy((short) 4, (short) 1, value);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose creation time is less than the 
	 * specified value. The creation time must occur before the date represented by value.
	 * 
	 * @param		date					the date
	 */
	public MasterRecipeFilter forCreationTimeLessThan(Time date) {
		// Attribute 7 is the creation time. Operators 5 and 6 compare the full date; 14 and 15
		// compare only the time of day.
		addSearchBy((short) 7, (short) 5, date);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose creation time is on or after the specified date. 
	 * Combining this filter with forCreationTimeLessThan can produce a time range search.
	 * 
	 * @param		date					the date
	 * @see				forCreationTimeLessThan
	 */	
	public MasterRecipeFilter forCreationTimeGreaterThanOrEqualTo(Time date) {
		addSearchBy((short) 7, (short) 6, date);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose creation time of day is less than the 
	 * specified value. The creation time must occur before the time of day represented by value,
	 * on any date.
	 * 
	 * @param		date					the time of day
	 */
	public MasterRecipeFilter forCreationTimeOfDayLessThan(Time date) {
		addSearchBy((short) 7, (short) 14, date);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose creation time of day is on or after the specified time. 
	 * Combining this filter with forCreationTimeOfDayLessThan can produce a time of day range search that will
	 * encompass all objects created during the specified time of day on any date.
	 * 
	 * @param		date					the time of day
	 * @see				forCreationTimeOfDayLessThan
	 */	
	public MasterRecipeFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time date) {
		addSearchBy((short) 7, (short) 15, date);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose last modified time is less than the 
	 * specified value. The last modified time must occur before the date represented by value.
	 * 
	 * @param		date					the date
	 */
	public MasterRecipeFilter forLastModifiedTimeLessThan(Time date) {
		addSearchBy((short) 8, (short) 5, date);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose last modified time is on or after the specified date. 
	 * Combining this filter with forLastModifiedTimeLessThan can produce a time range search.
	 * 
	 * @param		date					the date
	 * @see				forLastModifiedTimeLessThan
	 */	
	public MasterRecipeFilter forLastModifiedTimeGreaterThanOrEqualTo(Time date) {
		addSearchBy((short) 8, (short) 6, date);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose last modified time of day is less than the 
	 * specified value. The last modified time must occur before the time of day represented by value,
	 * on any date.
	 * 
	 * @param		date					the time of day
	 */
	public MasterRecipeFilter forLastModifiedTimeOfDayLessThan(Time date) {
		addSearchBy((short) 8, (short) 14, date);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose last modified time of day is on or after the specified time. 
	 * Combining this filter with forLastModifiedTimeOfDayLessThan can produce a time of day range search that will
	 * encompass all objects last modified during the specified time of day on any date.
	 * 
	 * @param		date					the time of day
	 * @see				forLastModifiedTimeOfDayLessThan
	 */	
	public MasterRecipeFilter forLastModifiedTimeOfDayGreaterThanOrEqualTo(Time date) {
		addSearchBy((short) 8, (short) 15, date);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose category equals the specified value. 
	 * The category value must be identical to the filtered objects.
	 * 
	 * @param		value					the category
	 */
	public MasterRecipeFilter forCategoryEqualTo(String value) {
		addSearchBy((short) 6, (short) 1, value);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose category begins with 
	 * the specified value. The filtered category must begin with the characters 
	 * of value.
	 * 
	 * @param		value					the category prefix
	 */
	public MasterRecipeFilter forCategoryStartingWith(String value) {
		addSearchBy((short) 6, (short) 8, value);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose category contains 
	 * the specified value. The filtered category must contain the characters 
	 * of value.
	 * 
	 * @param		value					the category subcomponent
	 */
	public MasterRecipeFilter forCategoryContaining(String value) {
		addSearchBy((short) 6, (short) 10, value);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose description equals the specified value. 
	 * The description value must be identical to the filtered objects.
	 * 
	 * @param		value					the description
	 */
	public MasterRecipeFilter forDescriptionEqualTo(String value) {
		addSearchBy((short) 5, (short) 1, value);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose description begins with 
	 * the specified value. The filtered description must begin with the characters 
	 * of value.
	 * 
	 * @param		value					the description prefix
	 */
	public MasterRecipeFilter forDescriptionStartingWith(String value) {
		addSearchBy((short) 5, (short) 8, value);
		return this;
	}
	/**
	 * Filter objects to include only those objects whose description contains 
	 * the specified value. The filtered description must contain the characters 
	 * of value.
	 * 
	 * @param		value					the description subcomponent
	 */
	public MasterRecipeFilter forDescriptionContaining(String value) {
		addSearchBy((short) 5, (short) 10, value);
		return this;
	}
	/**
	 * Filter objects to include only those master recipes that use the specified process bom.
	 * Nothing is added if processBom is null.
	 * 
	 * @param		processBom				the process bom
	 */
	public MasterRecipeFilter forProcessBomEqualTo(ProcessBillOfMaterials processBom) {
		if (processBom != null) {
			// The search uses the bom's key with operator 10, the same code the string searches
			// use for contains.
			addSearchBy((short) 14, (short) 10, processBom.getKey());
		}
		return this;
	}				
	/**
	 * Filter objects to include only those master recipes whose process bom produces the specified part.
	 * Nothing is added if producedPart is null.
	 * 
	 * @param		producedPart			the part to manufacture
	 */
	public MasterRecipeFilter forProducedPartEqualTo(Part producedPart) {
		if (producedPart != null) {
			ProcessBomFilter subFilter = new ProcessBomFilter(getServer());
			subFilter.forPartEqualTo(producedPart);
			// This form adds a sub-filter that runs on process boms, so the recipes matched are
			// those whose bom matches the part.
			addSearchBy((short) 14, (short) 2, (short) 2, subFilter);
		}
		return this;
	}
			
	/**
	 * Filter objects to include only those master recipes that use the specified route.
	 * Nothing is added if route is null.
	 * 
	 * @param		route				the route
	 */
	public MasterRecipeFilter forRouteEqualTo(Route route) {
		if (route != null) {
			addSearchBy((short) 9, (short) 10, route.getKey());
		}
		return this;
	}			
		
	/**
	 * Orders the objects returned in ascending or descending order. The last order by for an attribute
	 * specified before the query will be used as the actual order by.
	 * 
	 * @param		ascending		true for ascending
	 * 									false for descending
	 * @return		this filter
	 * @see			forNameEqualTo
	 */
	public MasterRecipeFilter orderByName(boolean ascending) {
		// The direction code is 1 for ascending and 2 for descending.
		addOrderBy((short) 3, (short) (ascending ? 1 : 2));
		return this;
	}
	/**
	 * Orders the objects returned in ascending or descending order. The last order by for an attribute
	 * specified before the query will be used as the actual order by.
	 * 
	 * @param		ascending		true for ascending
	 * 									false for descending
	 * @return		this filter
	 * @see			forCategoryEqualTo
	 */
	public MasterRecipeFilter orderByCategory(boolean ascending) {
		addOrderBy((short) 6, (short) (ascending ? 1 : 2));
		return this;
	}
	/**
	 * Orders the objects returned in ascending or descending order. The last order by for an attribute
	 * specified before the query will be used as the actual order by.
	 * 
	 * @param		ascending		true for ascending
	 * 									false for descending
	 * @return		this filter
	 * @see			forDescriptionEqualTo
	 */
	public MasterRecipeFilter orderByDescription(boolean ascending) {
		addOrderBy((short) 5, (short) (ascending ? 1 : 2));
		return this;
	}
	/**
		 * Filter objects to include only those objects whose current state begins with 
		 * the specified value. The filtered state must begin with the characters 
		 * of value.
		 * 
		 * @param		value					the current state prefix
		 */
		public MasterRecipeFilter forCurrentStateStartingWith(String fsmRelationshipName, String value) {
			// Attribute 2 is the current state. The overloads that take fsmRelationshipName
			// restrict the match to that named state relationship.
			super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 107);
			return this;
		}
	
		public MasterRecipeFilter forCurrentStateEqualTo(String fsmRelationshipName, String value) {
			super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 107);
			return this;
		}
		
		public MasterRecipeFilter forCurrentStateContaining(String fsmRelationshipName, String value) {
			super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, (short) 107);
			return this;
		}
		
		public MasterRecipeFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value) {
			super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, (short) 107);
			return this;
		}
		
		public MasterRecipeFilter forCurrentStateIn(String fsmRelationshipName, String value[]) {
			super._forCurrentStateIn((short) 2, fsmRelationshipName, value, (short) 107);
			return this;
		}
		
		/**
		 * Filter objects to include only those objects whose current state does 
		 * not equal the specified value. The filtered state must be different than 
		 * the characters of value.
		 * 
		 * @param		value					the current state
		 */
		public MasterRecipeFilter forCurrentStateNotEqualTo(String value) {
			super._forCurrentStateNotEqualTo((short) 2, value, (short) 107);
			return this;
		}
		/**
		 * Filter objects to include only those objects whose current state is found in the 
		 * values array.
		 * 
		 * @param		value					the current state values
		 */
		public MasterRecipeFilter forCurrentStateIn(String value[]) {
			super._forCurrentStateIn((short) 2, value, (short) 107);
			return this;
		}
		/**
		 * Filter objects to include only those objects whose current state begins with 
		 * the specified value. The filtered state must begin with the characters 
		 * of value.
		 * 
		 * @param		value					the current state prefix
		 */
		public MasterRecipeFilter forCurrentStateStartingWith(String value) {
			super._forCurrentStateStartingWith((short) 2, value, (short) 107);
			return this;
		}
		
		public MasterRecipeFilter forCurrentStateEqualTo(String value) {
			super._forCurrentStateEqualTo((short) 2, value, (short) 107);
			return this;
		}
		
		public MasterRecipeFilter forCurrentStateContaining(String value) {
			super._forCurrentStateContaining((short) 2, value, (short) 107);
			return this;
		}
		public MasterRecipeFilter forEffectivityStartTimeOfDayLessThan(Time date) {
			addSearchBy((short) 10, (short) 14, date);
			return this;
		}
		
		/**
		 * Attribute 11 uses operator 16 here, while the start-time searches use 14 and 15.
		 */
		public MasterRecipeFilter foreEffectivityEndTimeOfDayLessThanOrEqualTo(Time date) {
			addSearchBy((short) 11, (short) 16, date);
			return this;
		}
		
		public MasterRecipeFilter forEffectivityStartTimeOfDayGreaterThanOrEqualTo(Time date) {
			addSearchBy((short) 10, (short) 15, date);
			return this;
		}
		
		public MasterRecipeFilter forEffectivityEndTimeOfDayGreaterThanOrEqualTo(Time date) {
			addSearchBy((short) 11, (short) 15, date);
			return this;
		}
		
		public MasterRecipeFilter forRevisionEqual(String revision) {
         // Attribute 12 is the revision, and 13 below is the extended revision; both use equality.
         addSearchBy((short) 12, (short) 1, revision);
         return this;
		}
		
		public MasterRecipeFilter forExtendedRevisionEqual(String value) {
         addSearchBy((short) 13, (short) 1, value);
         return this;
		}
}
