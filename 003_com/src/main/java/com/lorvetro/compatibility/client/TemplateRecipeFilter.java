package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ITemplateRecipeFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * TemplateRecipeFilter is a search filter used to control the number of
 * templaterecipe that are returned from the server during a search operation.
 */
public class TemplateRecipeFilter extends Filter
implements ITemplateRecipeFilterAttributes, Serializable {

	/*------------------------------------------------------------------------------------------------------------------------------*/
	/* Constructor																													*/
	/*------------------------------------------------------------------------------------------------------------------------------*/
	public TemplateRecipeFilter(Server server) {
		// The same object type code, 221, is passed to every current-state filter in this class
		// and must stay consistent with them.
		super((short) 221, server);
	}
	
	/*------------------------------------------------------------------------------------------------------------------------------*/
	/* Serializable support																											*/
	/*------------------------------------------------------------------------------------------------------------------------------*/
	private void readObject (ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		// The class adds no state of its own, so default deserialization is enough.
		aInputStream.defaultReadObject();
	}
	
	private void writeObject (ObjectOutputStream aOutputStream) throws IOException {
		// Brings the flattened superclass data up to date before it is written, as in TemplateMFC.
		getInnerData();	// make sure flattened version is up to date
		aOutputStream.defaultWriteObject();
	}


	
	/**
	 * Search for templaterecipe with a name equal to the given name, using an
	 * exact match.
	 * 
	 * @param name -
	 *            the string to use when searching for the templaterecipe.
	 */
	public TemplateRecipeFilter forNameEqualTo(String name) {
		// The first argument is the attribute (3 name, 4 site number, 5 description, 6 category, 7
		// creation time, 8 last modified, 9 route). The second is the operator; in this class 1 is
		// equals, 8 starts with, 9 ends with, 10 contains, 5 less than and 6 greater than or
		// equal.
		addSearchBy((short) 3, (short) 1, name);
		return this;
	}

	/**
	 * Search for templaterecipe with a name starting with (or equal to) the
	 * given string. The search will not take into account differences in case.
	 * 
	 * @param name -
	 *            the string to use when searching for templaterecipe.
	 */
	public TemplateRecipeFilter forNameStartingWith(String name) {
		addSearchBy((short) 3, (short) 8, name);
		return this;
	}

	/**
	 * Search for templaterecipe with a name ending with (or equal to) the
	 * given string. The search will not take into account differences in case.
	 * 
	 * @param name -
	 *            the string to use when searching for templaterecipe.
	 */
	public TemplateRecipeFilter forNameEndsWith(String name) {
		addSearchBy((short) 3, (short) 9,	name);
		return this;
	}

	/**
	 * Search for templaterecipe with name containing (or equal to) the given
	 * string. The search will not take into account differences in case.
	 * 
	 * @param name -
	 *            the string to use when searching for templaterecipe.
	 */
	public TemplateRecipeFilter forNameContaining(String name) {
		addSearchBy((short) 3, (short) 10, name);
		return this;
	}

	public TemplateRecipeFilter forSiteNumberEqualTo(String siteNum) {
		addSearchBy((short) 4, (short) 1, siteNum);
		return this;
	}

	/**
	 * Search for templaterecipe with a creationTime time less than the given
	 * time.
	 * 
	 * @param time -
	 *            the time to use when searching for templaterecipe.
	 */
	public TemplateRecipeFilter forCreationTimeLessThan(Time time) {
		// Operators 5 and 6 split the timeline at the given time with no overlap: before it, and
		// at or after it.
		addSearchBy((short) 7, (short) 5, time);
		return this;
	}

	/**
	 * Search for templaterecipe with a creationTime time equal to the given time
	 * or with a creationTime time after the given time.
	 * 
	 * @param time -
	 *            the time to use when searching for templaterecipe.
	 */
	public TemplateRecipeFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
		addSearchBy((short) 7, (short) 6, time);
		return this;
	}

	/**
	 * Search for templaterecipe with a creationTime time of day less than the given time.
	 * 
	 * @param time -
	 *            the time to use when searching for templaterecipe.
	 */
	public TemplateRecipeFilter forCreationTimeOfDayLessThan(Time time) {
		// Operators 14 and 15 compare only the time of day and ignore the date.
		addSearchBy((short) 7, (short) 14, time);
		return this;
	}

	/**
	 * Search for templaterecipe with a creationTime time of day equal to the given time
	 * or with a creationTime time of day after the given time.
	 * 
	 * @param time -
	 *            the time to use when searching for templaterecipe.
	 */
	public TemplateRecipeFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time) {
		addSearchBy((short) 7, (short) 15, time);
		return this;
	}

	/**
	 * Search for templaterecipe with a last modified time less than the given
	 * time.
	 * 
	 * @param time -
	 *            the time to use when searching for templaterecipe.
	 */
	public TemplateRecipeFilter forLastModifiedTimeLessThan(Time time) {
		addSearchBy((short) 8, (short) 5, time);
		return this;
	}

	/**
	 * Search for templaterecipe with a last modified time equal to the given
	 * time or with a last modified time after the given time.
	 * 
	 * @param time -
	 *            the time to use when searching for templaterecipe.
	 */
	public TemplateRecipeFilter forLastModifiedTimeGreaterThanOrEqualTo(Time time) {
		addSearchBy((short) 8, (short) 6, time);
		return this;
	}

	/**
	 * Search for templaterecipe with a last modified time of day less than the given time.
	 * 
	 * @param time -
	 *            the time to use when searching for templaterecipe.
	 */
	public TemplateRecipeFilter forLastModifiedTimeOfDayLessThan(Time time) {
		addSearchBy((short) 8, (short) 14, time);
		return this;
	}

	/**
	 * Search for templaterecipe with a last modified time of day equal to the given time
	 * or with a last modified time of day after the given time.
	 * 
	 * @param time -
	 *            the time to use when searching for templaterecipe.
	 */

	public TemplateRecipeFilter forLastModifiedTimeOfDayGreaterThanOrEqualTo(Time time) {
		addSearchBy((short) 8, (short) 15, time);
		return this;
	}

	/**
	 * Category and description have no ends-with variant.
	 */
	public TemplateRecipeFilter forCategoryEqualTo(String category) {
		addSearchBy((short) 6, (short) 1, category);
		return this;
	}

	public TemplateRecipeFilter forCategoryStartingWith(String category) {
		addSearchBy((short) 6, (short) 8, category);
		return this;
	}

	public TemplateRecipeFilter forCategoryContaining(String category) {
		addSearchBy((short) 6, (short) 10, category);
		return this;
	}

	public TemplateRecipeFilter forDescriptionEqualTo(String description) {
		addSearchBy((short) 5, (short) 1, description);
		return this;
	}

	public TemplateRecipeFilter forDescriptionStartingWith(String description) {
		addSearchBy((short) 5, (short) 8, description);
		return this;
	}

	public TemplateRecipeFilter forDescriptionContaining(String description) {
		addSearchBy((short) 5, (short) 10, description);
		return this;
	}

	public TemplateRecipeFilter forRouteEqualTo(Route route) {
		// A null route adds no criterion and leaves the filter unchanged. The route key is passed
		// with operator 10, the same code as the contains searches.
		if (route != null) {
		    addSearchBy((short) 9, (short) 10, route.getKey());
		}
		return this;
	}

	public TemplateRecipeFilter orderByName(boolean ascending) {
		// Direction code 1 is ascending and 2 is descending. Order clauses are added in the
		// sequence of the calls.
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public TemplateRecipeFilter orderByCategory(boolean ascending) {
		addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
		return this;
	}

	public TemplateRecipeFilter orderByDescription(boolean ascending) {
		addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
		return this;
	}

	/**
	 * Compares the current state of the TemplateRecipe with the given state.
	 * 
	 * @param fsmRelationshipName -
	 *            the name of the FSM associated with the state.
	 * @param state -
	 *            a valid state of the FSM.
	 */
	public TemplateRecipeFilter forCurrentStateStartingWith(
		String fsmRelationshipName,
		String state) {
		// Attribute 2 is the current state. The overloads without an FSM name use the default FSM.
		super._forCurrentStateStartingWith(
			(short) 2,
			fsmRelationshipName,
			state,
			(short) 221);
		return this;
	}
	
	/**
	 * Compares the current state of the TemplateRecipe with the given state. This is
	 * the most common form of filter.
	 * 
	 * @param fsmRelationshipName -
	 *            the name of the FSM associated with the state.
	 * @param state -
	 *            a valid state of the FSM.
	 */
	public TemplateRecipeFilter forCurrentStateEqualTo(
		String fsmRelationshipName,
		String state) {
		super._forCurrentStateEqualTo(
			(short) 2,
			fsmRelationshipName,
			state,
			(short) 221);
		return this;
	}
	
	public TemplateRecipeFilter forCurrentStateContaining(
		String fsmRelationshipName,
		String state) {
		super._forCurrentStateContaining(
			(short) 2,
			fsmRelationshipName,
			state,
			(short) 221);
		return this;
	}

	/**
	 * Compares the current state of the TemplateRecipe with the given state.
	 * 
	 * @param fsmRelationshipName -
	 *            the name of the FSM associated with the state.
	 * @param state -
	 *            a valid state of the FSM.
	 */
	public TemplateRecipeFilter forCurrentStateNotEqualTo(
		String fsmRelationshipName,
		String state) {
		super._forCurrentStateNotEqualTo(
			(short) 2,
			fsmRelationshipName,
			state,
			(short) 221);
		return this;
	}

	/**
	 * Compares the current state of the TemplateRecipe with the given set of
	 * states.
	 * 
	 * @param fsmRelationshipName -
	 *            the name of the FSM associated with the state.
	 * @param states -
	 *            an array of valid states of the FSM.
	 */
	public TemplateRecipeFilter forCurrentStateIn(
		String fsmRelationshipName,
		String[] states) {
		super._forCurrentStateIn(
			(short) 2,
			fsmRelationshipName,
			states,
			(short) 221);
		return this;
	}
	
	/**
	 * Compares the current state of the TemplateRecipe with the given state.
	 * The FSM used is the default FSM.
	 * 
	 * @param state -
	 *            a valid state of the FSM.
	 */
	public TemplateRecipeFilter forCurrentStateNotEqualTo(String state) {
		super._forCurrentStateNotEqualTo(
			(short) 2,
			state,
			(short) 221);
		return this;
	}
	
	/**
	 * Compares the current state of the TemplateRecipe with the given set of
	 * states. The FSM used is the default FSM.
	 * 
	 * @param states -
	 *            an array of valid states of the FSM.
	 */
	public TemplateRecipeFilter forCurrentStateIn(String[] states) {
		super._forCurrentStateIn(
			(short) 2,
			states,
			(short) 221);
		return this;
	}
	
	/**
	 * Compares the current state of the TemplateRecipe with the given state.
	 * The FSM used is the default FSM.
	 * 
	 * @param state -
	 *            a valid state of the FSM.
	 */
	public TemplateRecipeFilter forCurrentStateStartingWith(String state) {
		super._forCurrentStateStartingWith(
			(short) 2,
			state,
			(short) 221);
		return this;
	}
	
	/**
	 * Compares the current state of the TemplateRecipe with the given state. This is
	 * the most common form of filter. The FSM used is the default FSM.
	 * 
	 * @param state -
	 *            a valid state of the FSM.
	 */
	public TemplateRecipeFilter forCurrentStateEqualTo(String state) {
		super._forCurrentStateEqualTo(
			(short) 2,
			state,
			(short) 221);
		return this;
	}
	
	public TemplateRecipeFilter forCurrentStateContaining(String state) {
		super._forCurrentStateContaining(
			(short) 2,
			state,
			(short) 221);
		return this;
	}

}
