package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IActivitySetFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <p>Title: ActivitySetFilter</p>
 *
 * <p>Description:
 * A builder to create activity set filters.
 * </p>
 */
public class ActivitySetFilter extends Filter implements IActivitySetFilterAttributes, Serializable
{
    
	/**
	 * Constructor for the ActivitySetFilter.
	 */
    public ActivitySetFilter( Server aServer )
    {
        // The type code 123 passed here is the same value every current-state method passes as its
        // last argument, so the two must be changed together.
        super((short) 123, aServer);
    }

    //
    // Serialization support
    //
    private void readObject( ObjectInputStream aInputStream) throws ClassNotFoundException, IOException 
    {
        aInputStream.defaultReadObject();
    }

    private void writeObject( ObjectOutputStream aOutputStream) throws IOException 
    {
        // getInnerData copies the from and to guids and the UDA values back into the data object,
        // so the serialized form carries current state rather than whatever was last loaded.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }



    /**
     * Adds to the filter the condition that the name contains the specified value.
     * @param value The value that must occur.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forNameContaining( String value )
    {
        // Each search condition is a pair of numeric codes: the first selects the attribute and
        // the second the comparison. Name always uses attribute 3, and "containing" always uses
        // comparison 10.
        addSearchBy(
            (short) 3,
            (short) 10, 
            value);
        return this;
    }
    
    /**
     * Adds to the filter the condition that the name is equal to the specified value.
     * @param value The value that must be matched.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forNameEqualTo( String value )
    {
        // Comparison code 1 is shared by every "equal to" method in this class (name, category,
        // description and revision).
        addSearchBy(
            (short) 3,
            (short) 1, 
            value);
        return this;
    }
    
    /**
     * Adds to the filter the condition that the name starts with the specified value.
     * @param value The value that must be matched.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forNameStartingWith( String value )
    {
        // Comparison code 8 is the "starting with" code and is reused unchanged for category and
        // description.
        addSearchBy(
            (short) 3,
            (short) 8, 
            value);
        return this;
    }

    /**
     * Adds to the filter the condition that the category contains the specified value.
     * @param value The value that must occur.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forCategoryContaining( String value )
    {
        // Category is attribute 6 in both the search methods and orderByCategory, so these values
        // have to stay in step.
        addSearchBy(
            (short) 6,
            (short) 10, 
            value);
        return this;
    }
    
    /**
     * Adds to the filter the condition that the category is equal to the specified value.
     * @param value The value that must be matched.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forCategoryEqualTo( String value )
    {
        addSearchBy(
            (short) 6,
            (short) 1, 
            value);
        return this;
    }
    
    /**
     * Adds to the filter the condition that the category starts with the specified value.
     * @param value The value that must be matched.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forCategoryStartingWith( String value )
    {
        addSearchBy(
            (short) 6,
            (short) 8, 
            value);
        return this;
    }

    /**
     * Adds to the filter the condition that the description contains the specified value.
     * @param value The value that must occur.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forDescriptionContaining( String value )
    {
        // Description is attribute 5 here and in orderByDescription.
        addSearchBy(
            (short) 5,
            (short) 10, 
            value);
        return this;
    }
    
    /**
     * Adds to the filter the condition that the description is equal to the specified value.
     * @param value The value that must be matched.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forDescriptionEqualTo( String value )
    {
        addSearchBy(
            (short) 5,
            (short) 1, 
            value);
        return this;
    }
    
    /**
     * Adds to the filter the condition that the description starts with the specified value.
     * @param value The value that must be matched.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forDescriptionStartingWith( String value )
    {
        addSearchBy(
            (short) 5,
            (short) 8, 
            value);
        return this;
    }
    
   

    /**
     * Adds the order by category attribute to the order by list.
     * @param booAscending - true if in ascending order.
     * @return This object is returned, so that the method call can be chained with other calls to
     *      this object.
     */
    public ActivitySetFilter orderByCategory( boolean booAscending )
    {
        // Sort direction is encoded as 1 for ascending and 2 for descending. The attribute codes
        // match those used by the search methods.
        addOrderBy(
            (short) 6,
            booAscending ? (short) 1
                : (short) 2 );
        return this;
    }
    
    /**
     * Adds the order by description attribute to the order by list.
     * @param booAscending - true if in ascending order.
     * @return This object is returned, so that the method call can be chained with other calls to
     *      this object.
     */
    public ActivitySetFilter orderByDescription( boolean booAscending )
    {
        addOrderBy(
            (short) 5,
            booAscending ? (short) 1
                : (short) 2 );
        return this;
    }
    
    /**
     * Adds the order by name attribute to the order by list.
     * @param booAscending - true if in ascending order.
     * @return This object is returned, so that the method call can be chained with other calls to
     *      this object.
     */
    public ActivitySetFilter orderByName( boolean booAscending )
    {
        addOrderBy(
            (short) 3,
            booAscending ? (short) 1
                : (short) 2 );
        return this;
    }

    /**
     * Adds to the filter the condition that the StartTimeOfDay is LT-less than the specified time.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forEffectivityStartTimeOfDayLessThan(Time time)
    {
        // Comparison 14 is the strict "less than" test on attribute 9. Unlike the string
        // conditions, the value passed is a Time.
        addSearchBy(
        		(short) 9,
        		(short) 14,
            time);
        return this;
    }

    /**
     * Adds to the filter the condition that the EndTimeOfDay is LE-less than or equal to the specified time.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forEffectivityEndTimeOfDayLessThanOrEqualTo(Time time)
    {
        // The end time uses a different attribute (10) and comparison (16) from the start time, so
        // the two bounds are not symmetric.
        addSearchBy(
        		(short) 10,
        		(short) 16,
            time);
        return this;
    }

    /**
     * Adds to the filter the condition that the StartTimeOfDay is LE-less than or equal to the specified time.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forEffectivityStartTimeOfDayLessThanOrEqualTo(Time time)
    {
        addSearchBy(
        		(short) 9,
        		(short) 16,
            time);
        return this;
    }

    /**
     * Adds to the filter the condition that the EndTimeOfDay is GE-greater than or equal to the specified time.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forEffectivityEndTimeOfDayGreaterThanOrEqualTo(Time time)
    {
        addSearchBy(
        		(short) 10,
        		(short) 15,
            time);
        return this;
    }

    /**
     * Adds to the filter the condition that the Revision is equal to the specified revision.
     * @return The object on which called, in order to permit further method calls.
     */
    public ActivitySetFilter forRevisionEqual(String revision)
    {
        // Revision is attribute 11 and can only be matched exactly.
        addSearchBy(
        		(short) 11,
            	(short) 1,
            	revision);
        return this;
    }

    /**
     * The current-state conditions are delegated to the superclass with attribute 2 and this
     * filter's type code 123. None of them call addSearchBy directly.
     */
    public ActivitySetFilter forCurrentStateStartingWith(String value)
    {
        super._forCurrentStateStartingWith((short) 2, value, (short) 123);
        return this;
    }

    public ActivitySetFilter forCurrentStateEqualTo(String value)
    {
        super._forCurrentStateEqualTo((short) 2, value, (short) 123);
        return this;
    }

    public ActivitySetFilter forCurrentStateContaining(String value)
    {
        super._forCurrentStateContaining((short) 2, value, (short) 123);
        return this;
    }

    /**
     * This overload also names the state-machine relationship whose current state is tested. The
     * overloads without it leave that choice to the superclass.
     */
    public ActivitySetFilter forCurrentStateStartingWith(String fsmRelationshipName, String value)
    {
        super._forCurrentStateStartingWith((short) 2, fsmRelationshipName, value, (short) 123);
        return this;
    }

    public ActivitySetFilter forCurrentStateEqualTo(String fsmRelationshipName, String value)
    {
        super._forCurrentStateEqualTo((short) 2, fsmRelationshipName, value, (short) 123);
        return this;
    }

    public ActivitySetFilter forCurrentStateContaining(String fsmRelationshipName, String value)
    {
        super._forCurrentStateContaining((short) 2, fsmRelationshipName, value, (short) 123);
        return this;
    }

    public ActivitySetFilter forCurrentStateNotEqualTo(String fsmRelationshipName, String value)
    {
        super._forCurrentStateNotEqualTo((short) 2, fsmRelationshipName, value, (short) 123);
        return this;
    }

    /**
     * Matches any of the states in valueList, which is passed through as given.
     */
    public ActivitySetFilter forCurrentStateIn(String fsmRelationshipName, String[] valueList)
    {
        super._forCurrentStateIn((short) 2, fsmRelationshipName, valueList, (short) 123);
        return this;
    }

    public ActivitySetFilter forCurrentStateNotEqualTo(String value)
    {
        super._forCurrentStateNotEqualTo((short) 2, value, (short) 123);
        return this;
    }

    public ActivitySetFilter forCurrentStateIn(String[] valueList)
    {
        super._forCurrentStateIn((short) 2, valueList, (short) 123);
        return this;
    }
}
