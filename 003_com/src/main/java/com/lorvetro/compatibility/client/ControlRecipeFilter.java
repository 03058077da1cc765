/*
 * Builds a query filter by chaining criteria. The constructor passes type code 113 to the
 * superclass and immediately adds an equality criterion on attribute 11 with that same code. Every
 * public method then appends one more search or ordering entry through the inherited addSearchBy,
 * addOrderBy or _forCurrentState helpers and returns this, so calls can be chained. Serialization
 * hooks only run the default mechanism, with getInnerData called first on write.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IControlRecipeFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Filter for querying control recipes (object type 113).
 */
public class ControlRecipeFilter
extends Filter
implements IControlRecipeFilterAttributes, Serializable
{
	public ControlRecipeFilter(
    Server server)
	{
		// The same code goes to forObjectTypeEqualTo on the next line, so each filter built here
		// already carries one criterion before any caller adds more.
		super((short) 113, server);
		this.forObjectTypeEqualTo((short) 113);
	}

	
	private void readObject(
    ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}

	
	private void writeObject(
    ObjectOutputStream aOutputStream)
	throws IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	
	/**
	 * All name methods share attribute code 3 and differ only in the second code. Code 1 here is
	 * the one every EqualTo method in this class uses, for category, description, master recipe
	 * key, process order item key, site number and object type alike.
	 */
	public ControlRecipeFilter forNameEqualTo(
    String value)
	{
		this.addSearchBy((short) 3, (short) 1, value);
		return this;
	}

	
	public ControlRecipeFilter forNameEndsWith(
    String value)
	{
		this.addSearchBy((short) 3, (short) 9, value);
		return this;
	}

	
	public ControlRecipeFilter forNameStartingWith(
    String value)
	{
		this.addSearchBy((short) 3, (short) 8, value);
		return this;
	}

	
	public ControlRecipeFilter forNameContaining(
    String value)
	{
		this.addSearchBy((short) 3, (short) 10, value);
		return this;
	}

	
	/**
	 * Category uses attribute code 6, which orderByCategory also passes to addOrderBy, so search
	 * and ordering on category refer to the same code.
	 */
	public ControlRecipeFilter forCategoryStartingWith(
    String value)
	{
		this.addSearchBy((short) 6, (short) 8, value);		
		return this;
	}

	
	public ControlRecipeFilter forCategoryEqualTo(
    String value)
	{
		this.addSearchBy((short) 6, (short) 1, value);
		return this;
	}

	
	public ControlRecipeFilter forCategoryContaining(
    String value)
	{
		this.addSearchBy((short) 6, (short) 10, value);
		return this;
	}

	
	/**
	 * Last-modified methods use attribute 8 with operator codes 6, 15, 5 and 14. The creation-time
	 * methods below reuse exactly these operator codes with attribute 7.
	 */
	public ControlRecipeFilter forLastModifiedTimeGreaterThanOrEqualTo(
    Time time)
	{
		this.addSearchBy((short) 8, (short) 6, time);
		return this;
	}

	
	/**
	 * Each time-of-day variant differs from its plain counterpart only in the operator code (15
	 * instead of 6, 14 instead of 5). The Time value is passed on unchanged.
	 */
	public ControlRecipeFilter forLastModifiedTimeOfDayGreaterThanOrEqualTo(
    Time time)
	{
		this.addSearchBy((short) 8, (short) 15, time);
		return this;
	}

	
	public ControlRecipeFilter forLastModifiedTimeLessThan(
    Time time)
	{
		this.addSearchBy((short) 8, (short) 5, time);
		return this;
	}
	
	
	public ControlRecipeFilter forLastModifiedTimeOfDayLessThan(
    Time time)
	{
		this.addSearchBy((short) 8, (short) 14, time);
		return this;
	}

	
	public ControlRecipeFilter forCreationTimeGreaterThanOrEqualTo(
    Time time)
	{
		this.addSearchBy((short) 7, (short) 6, time);
		return this;
	}

	
	public ControlRecipeFilter forCreationTimeOfDayGreaterThanOrEqualTo(
    Time time)
	{
		this.addSearchBy((short) 7, (short) 15, time);
		return this;
	}

	
	public ControlRecipeFilter forCreationTimeLessThan(
    Time time)
	{
		this.addSearchBy((short) 7, (short) 5, time);
		return this;
	}
	
	
	public ControlRecipeFilter forCreationTimeOfDayLessThan(
    Time time)
	{
		this.addSearchBy((short) 7, (short) 14, time);
		return this;
	}

	
	/**
	 * Description uses attribute code 5, the same code orderByDescription passes to addOrderBy.
	 */
	public ControlRecipeFilter forDescriptionStartingWith(
    String value)
	{
		this.addSearchBy((short) 5, (short) 8, value);		
		return this;
	}

	
	public ControlRecipeFilter forDescriptionEqualTo(
    String value)
	{
		this.addSearchBy((short) 5, (short) 1, value);
		return this;
	}

	
	public ControlRecipeFilter forDescriptionContaining(
    String value)
	{
		this.addSearchBy((short) 5, (short) 10, value);
		return this;
	}

	
	/**
	 * The long key is handed to addSearchBy as given, with the equality code 1.
	 */
	public ControlRecipeFilter forMasterRecipeKeyEqualTo(
    long value)
	{
		this.addSearchBy((short) 9, (short) 1, value);
		return this;
	}

	
	/**
	 * Delegates to the inherited helper with attribute code 2 and this filter's type code 113,
	 * passing the relationship name through. The overloads further down without a relationship
	 * name call the matching helpers with one fewer argument.
	 */
	public ControlRecipeFilter forCurrentStateStartingWith(
    String fsmRelationshipName,
    String value)
	{
        super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 113);
		return this;
	}
	
	
	public ControlRecipeFilter forCurrentStateEqualTo(
    String fsmRelationshipName,
    String value)
	{
        super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 113);
		return this;
	}

	
	public ControlRecipeFilter forCurrentStateContaining(
    String fsmRelationshipName,
    String value)
	{
        super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, (short) 113);
		return this;	
	}

	
	public ControlRecipeFilter forCurrentStateNotEqualTo(
    String fsmRelationshipName,
    String value)
	{
        super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, (short) 113);
		return this;	
	}

	
	/**
	 * The array is passed straight to the superclass; it is not copied in this method.
	 */
	public ControlRecipeFilter forCurrentStateIn(
    String fsmRelationshipName,
    String[] valueList)
	{
        super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, (short) 113);
		return this;	
	}
	
	public ControlRecipeFilter forCurrentStateNotEqualTo(
    String value)
	{
        super._forCurrentStateNotEqualTo((short) 2, value, (short) 113);
		return this;	

	}
	public ControlRecipeFilter forCurrentStateIn(
    String[] valueList)
	{
        super._forCurrentStateIn((short) 2, valueList, (short) 113);
		return this;	

	}
	
	public ControlRecipeFilter forCurrentStateStartingWith(
    String value)
	{
		      super._forCurrentStateStartingWith((short) 2, value, (short) 113);		
		return this;
	}

	
	public ControlRecipeFilter forCurrentStateEqualTo(
    String value)
	{
		super._forCurrentStateEqualTo((short) 2, value, (short) 113);
		return this;
	}

	
	public ControlRecipeFilter forCurrentStateContaining(
    String value)
	{
		super._forCurrentStateContaining((short) 2, value, (short) 113);		
		return this;	
	}

	
	/**
	 * This method is protected and is called from the constructor. Nothing in it prevents a second
	 * call from adding another type criterion.
	 */
	protected ControlRecipeFilter forObjectTypeEqualTo(
    short value)
	{
		this.addSearchBy((short) 11, (short) 1, value);
		return this;
	}

	
	public ControlRecipeFilter forProcessOrderItemKeyEqualTo(
    long value)
	{
		this.addSearchBy((short) 10, (short) 1, value);
		return this;
	}

	
	/**
	 * ascending selects direction code 1, otherwise 2; for example, orderByCategory(false) calls
	 * addOrderBy(6, 2).
	 */
	public ControlRecipeFilter orderByCategory(
    boolean ascending)
	{
		this.addOrderBy((short) 6, ascending ? (short) 1 : (short) 2);
		return this;
	}

	
	public ControlRecipeFilter orderByDescription(
    boolean ascending)
	{
		this.addOrderBy((short) 5, ascending ? (short) 1 : (short) 2);
		return this;
	}

	
	/**
	 * The int site number is passed with the equality code 1 under attribute code 4.
	 */
	public ControlRecipeFilter forSiteNumberEqualTo(
    int value)
	{
		this.addSearchBy((short) 4, (short) 1, value);
		return this;
	}
}
