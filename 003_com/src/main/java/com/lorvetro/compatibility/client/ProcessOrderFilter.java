package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IProcessOrderFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *  Specific filter class for ProcessOrder filterable attributes.
 *
 *  @see IProcessOrderFilterAttributes
 */
public class ProcessOrderFilter extends Filter implements IProcessOrderFilterAttributes, Serializable
{

    /**
     * The object type code passed to the base class is repeated as the last argument of every
     * current-state call below, so both must change together.
     */
    public ProcessOrderFilter( Server aServer )
    {
        // Every search and order-by call below depends on this type code, so the attribute codes
        // only make sense for this filter type.
        super( (short) 111, aServer );
    }
    
    /**
     * Allows this filter to be serialized via java serialization.
     * 
     * @param aInputStream allows the data to be read from the input stream.
     * @throws ClassNotFoundException
     * @throws IOException
     */
    private void readObject( ObjectInputStream aInputStream ) 
        throws ClassNotFoundException, IOException
    {
        // No extra state is restored here; the fields written by defaultWriteObject are enough to
        // rebuild the filter.
        aInputStream.defaultReadObject();
    }    
    
    /**
     * Allows this filter to be serialized via java serialization.
     * 
     * @param aOutputStream
     * @throws IOException 
     */
    private void writeObject( ObjectOutputStream aOutputStream )  
        throws IOException
    {
        // getInnerData is called only for its side effect before writing: whatever it brings up to
        // date in the base class is then captured by defaultWriteObject. Removing it could
        // serialize stale criteria.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     *  Specifies that the name of the Process Order to be retrieved must be equal to the specified value.
     *
     * @param  value  specified order name
     * @return  updated filter object
     */
    public ProcessOrderFilter forNameEqualTo( String value )
    {
        // The first code picks the attribute and the second the comparison. Every name method
        // shares attribute code 3 and differs only in the comparison code, so keep that pairing
        // when adding variants.
        addSearchBy( (short) 3, (short) 1, value );
        return this;
    }


    /**
     *  Specifies that the name attribute must contain the specified value.
     *
     * @param  value  specified substring
     * @return  updated filter object
     */
    public ProcessOrderFilter forNameContaining( String value )
    {
        // Comparison code 10 is used for every "containing" method in these filters, and 8 and 9
        // for "starting with" and "ending with"; reuse the same code when adding a new substring
        // match.
        addSearchBy( (short) 3, (short) 10, value );
        return this;
    }


    /**
     *  Specifies that the name attribute must start with the specified value.
     *
     * @param  value  specified substring
     * @return  updated filter object
     */
    public ProcessOrderFilter forNameStartingWith( String value )
    {
        addSearchBy( (short) 3, (short) 8, value );
        return this;
    }


    /**
     *  Specifies that the name attribute must end with the specified value.
     *
     * @param  value  specified substring
     * @return  updated filter object
     */
    public ProcessOrderFilter forNameEndsWith( String value )
    {
        addSearchBy( (short) 3, (short) 9, value );
        return this;
    }


    /**
     *  Specifies that the category attribute must start with the specified value.
     *
     * @param  value  specified substring
     * @return  updated filter object
     */
    public ProcessOrderFilter forCategoryStartingWith( String value )
    {
        // Category criteria use attribute code 6 throughout, for both searches and
        // orderByCategory.
        addSearchBy( (short) 6, (short) 8, value );
        return this;
    }


    /**
     *  Specified that the category attribute must equal the specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderFilter forCategoryEqualTo( String value )
    {
        addSearchBy( (short) 6, (short) 1, value );
        return this;
    }


    /**
     *  Specifies that the category attribute must contain the specified value.
     *
     * @param  value  specified substring
     * @return  updated filter object
     */
    public ProcessOrderFilter forCategoryContaining( String value )
    {
        addSearchBy( (short) 6, (short) 10, value );
        return this;
    }


    /**
     *  Specifies that the description attribute must start with the specified value.
     *
     * @param  value  specified substring
     * @return  updated filter object
     */
    public ProcessOrderFilter forDescriptionStartingWith( String value )
    {
        // Description criteria use attribute code 5 throughout, for both searches and
        // orderByDescription.
        addSearchBy( (short) 5, (short) 8, value );
        return this;
    }


    /**
     *  Specified that the description attribute must equal the specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderFilter forDescriptionEqualTo( String value )
    {
        addSearchBy( (short) 5, (short) 1, value );
        return this;
    }


    /**
     *  Specifies that the description attribute must contain the specified value.
     *
     * @param  value  specified substring
     * @return  updated filter object
     */
    public ProcessOrderFilter forDescriptionContaining( String value )
    {
        addSearchBy( (short) 5, (short) 10, value );
        return this;
    }


    /**
     *  Specifies that the Site Id attribute of the Process Orders to be retrieved must be equal to the specified value.
     *
     * @param  value  specified Site Id
     * @return  updated filter object
     */
    public ProcessOrderFilter forSiteIdEqualTo( String value )
    {
        // The site id goes through its own base-class helper instead of addSearchBy, and only the
        // comparison code is passed.
        addSearchSiteIdBy( (short) 1, value );
        return this;
    }


    /**
     *  Specifies that the Site Number attribute of the Process Orders to be retrieved must be equal to the specified value.
     *
     * @param  value  specified Site number
     * @return  updated filter object
     */
    public ProcessOrderFilter forSiteNumberEqualTo( int value )
    {
        // The site number is an int criterion on attribute code 4, separate from the string site
        // id above.
        addSearchBy( (short) 4, (short) 1, value );
        return this;
    }


    /**
     *  Specifies that the creation time attribute of the Process Orders to be retrieved must be greater than
     *  or equal to the specified value.
     *
     * @param  time specified time
     * @return  updated filter object
     */
    public ProcessOrderFilter forCreationTimeGreaterThanOrEqualTo( Time time )
    {
        // Creation time uses attribute code 7. The range methods pair 6 (greater or equal) with 5
        // (less than), so two calls give a half-open interval.
        addSearchBy( (short) 7, (short) 6, time );
        return this;
    }


    /**
     *  Specifies that the creation time of day attribute of the Process Orders to be retrieved must be greater
     *  than or equal to the specified value.
     *
     * @param  time specified time
     * @return  updated filter object
     */
    public ProcessOrderFilter forCreationTimeOfDayGreaterThanOrEqualTo( Time time )
    {
        // The time-of-day variants use comparison codes 15 and 14 on the same attribute, distinct
        // from the full-timestamp codes 6 and 5.
        addSearchBy( (short) 7, (short) 15, time );
        return this;
    }


    /**
     *  Specifies that the creation time attribute of the Process Orders to be retrieved must be less
     *  than the specified value.
     *
     * @param  time specified time
     * @return  updated filter object
     */
    public ProcessOrderFilter forCreationTimeLessThan( Time time )
    {
        addSearchBy( (short) 7, (short) 5, time );
        return this;
    }


    /**
     *  Specifies that the creation time of day attribute of the Process Orders to be retrieved must be less
     *  than the specified value.
     *
     * @param  time specified time
     * @return  updated filter object
     */
    public ProcessOrderFilter forCreationTimeOfDayLessThan( Time time )
    {
        addSearchBy( (short) 7, (short) 14, time );
        return this;
    }


    /**
     *  Specifies that the process orders should be returned in order of creation time.
     *
     * @param  ascending if true then the process orders are sorted in an ascending order else a
     *      descending order
     * @return  this for chaining
     */
    public ProcessOrderFilter orderByCreationTime( boolean ascending )
    {
        // Sort direction is 1 for ascending and 2 for descending; the same mapping is used by
        // every orderBy method in these filters.
        addOrderBy( (short) 7, ( ascending ) ? (short) 1 : (short) 2 );
        return this;
    }


    /**
     *  Specifies that the results should be ordered by category.
     *
     * @param  ascending if true then the process orders are sorted in an ascending order else a
     *      descending order
     * @return  this for chaining
     */
    public ProcessOrderFilter orderByCategory( boolean ascending )
    {
        addOrderBy( (short) 6, ( ascending ) ? (short) 1 : (short) 2 );
        return this;
    }


    /**
     *  Specifies that the results should be ordered by description.
     *
     * @param  ascending if true then the process orders are sorted in an ascending order else a
     *      descending order
     * @return  this for chaining
     */
    public ProcessOrderFilter orderByDescription( boolean ascending )
    {
        addOrderBy( (short) 5, ( ascending ) ? (short) 1 : (short) 2 );
        return this;
    }


    // current state

    /**
     *  Specifies that the current state of the Process Orders to be retrieved must start with the specified value.
     *
     * @param  fsmRelationshipName  relationship to the fsm attribute
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderFilter forCurrentStateStartingWith( String fsmRelationshipName, String value )
    {
        // The fsm relationship name selects which state machine's current state is tested. The
        // single-argument overloads further down leave it out.
        super._forCurrentStateStartingWith( (short) 2, fsmRelationshipName, value, (short) 111 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Orders to be retrieved must be equal to the specified value.
     *
     * @param  fsmRelationshipName  relationship to the fsm attribute
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderFilter forCurrentStateEqualTo( String fsmRelationshipName, String value )
    {
        super._forCurrentStateEqualTo( (short) 2, fsmRelationshipName, value, (short) 111 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Orders to be retrieved must contain the specified value.
     *
     * @param  fsmRelationshipName  relationship to the fsm attribute
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderFilter forCurrentStateContaining( String fsmRelationshipName, String value )
    {
        super._forCurrentStateContaining( (short) 2, fsmRelationshipName, value, (short) 111 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Orders to be retrieved must be not equal (i.e. !=) to the 
     *  specified value.
     *
     * @param  fsmRelationshipName  relationship to the fsm attribute
     * @param  value  specified val
     * @return  updated filter object
     */
    public ProcessOrderFilter forCurrentStateNotEqualTo( String fsmRelationshipName, String value )
    {
        super._forCurrentStateNotEqualTo( (short) 2, fsmRelationshipName, value, (short) 111 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Order to be retrieved must be equal to any one of the
     *  specified values.
     *
     * @param  fsmRelationshipName  relationship to the fsm attribute
     * @param  valueList  an array of values
     * @return  updated filter object
     */
    public ProcessOrderFilter forCurrentStateIn( String fsmRelationshipName, String[] valueList )
    {
        // The whole array is passed on as one criterion, so a state matches if it equals any
        // element.
        super._forCurrentStateIn( (short) 2, fsmRelationshipName, valueList, (short) 111 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Orders to be retrieved must not be equal to the specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderFilter forCurrentStateNotEqualTo( String value )
    {
        // These overloads take no relationship name and rely on the base class to choose the state
        // machine.
        super._forCurrentStateNotEqualTo( (short) 2, value, (short) 111 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Orders to be retrieved must be equal to any one of the
     *  specified values.
     *
     * @param  valueList  an array of states
     * @return  updated filter object
     */
    public ProcessOrderFilter forCurrentStateIn( String[] valueList )
    {
        super._forCurrentStateIn( (short) 2, valueList, (short) 111 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Orders to be retrieved must start with the specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderFilter forCurrentStateStartingWith( String value )
    {
        super._forCurrentStateStartingWith( (short) 2, value, (short) 111 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process order to be retrieved must be equal to the specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderFilter forCurrentStateEqualTo( String value )
    {
        super._forCurrentStateEqualTo( (short) 2, value, (short) 111 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process orders to be retrieved must contain the specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderFilter forCurrentStateContaining( String value )
    {
        super._forCurrentStateContaining( (short) 2, value, (short) 111 );
        return this;
    }


/**
     *  Specifies that the time attribute (last modified time) of the Process Orders to be retrieved must be greater than
     *  or equal to the specified value.
     *
     * @param  timestamp specified timestamp
     * @return  updated filter object
     */
    public ProcessOrderFilter forLastModifiedTimeGreaterThanOrEqualTo( Time timestamp )
    {
        // Last-modified time uses attribute code 8 with the same comparison codes as creation
        // time: 6 and 5 for timestamps, 15 and 14 for time of day.
        addSearchBy( (short) 8, (short) 6, timestamp );
        return this;
    }


    /**
     *  Specifies that the time of day attribute (last modified) of the orders to be retrieved must be greater than
     *  or equal to the specified value.
     *
     * @param  time specified time
     * @return  updated filter object
     */
    public ProcessOrderFilter forLastModifiedTimeOfDayGreaterThanOrEqualTo( Time time )
    {
        addSearchBy( (short) 8, (short) 15, time );
        return this;
    }


/**
     *  Specifies that the time attribute (last modified time) of the Process Orders to be retrieved must be less than
     *  the specified value.
     *
     * @param  timestamp specified timestamp
     * @return  updated filter object
     */
    public ProcessOrderFilter forLastModifiedTimeLessThan( Time timestamp )
    {
        addSearchBy( (short) 8, (short) 5, timestamp );
        return this;
    }


    /**
     *  Specifies that the time of day attribute (last modified) of the orders to be retrieved must be less than
     *  the specified value.
     *
     * @param  time specified time
     * @return  updated filter object
     */
    public ProcessOrderFilter forLastModifiedTimeOfDayLessThan( Time time )
    {
        addSearchBy( (short) 8, (short) 14, time );
        return this;
    }


}
