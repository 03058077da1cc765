package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IProcessOrderItemFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *  Specific filter class for ProcessOrderItem filterable attributes.
 */
public class ProcessOrderItemFilter extends Filter implements IProcessOrderItemFilterAttributes, Serializable
{

    /**
     * Type code 112 must match the last argument of every current-state call in this class.
     */
    public ProcessOrderItemFilter( Server aServer )
    {
        // Every search and order-by call below depends on this type code, so the attribute codes
        // only make sense for this filter type.
        super( (short) 112, aServer );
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
        // Nothing beyond the default fields is restored.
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
        // getInnerData is called only for its side effect, so the base class state is current
        // before defaultWriteObject captures it.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }    

    /**
     *  Specifies that all Order Item filters are subFilter only.
     *
     * @return  true
     */
    @Override
    protected boolean isSubFilterOnly()
    {
        // Returning true marks this filter as usable only as a sub-filter. Overriding it to false
        // would change how the base class lets it be used.
        return true;
    }
   

     /**
     *  Specifies that the category attribute of the Process Order items to be retrieved must start with the
     *  specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forCategoryStartingWith( String value )
    {
        // Category (6) and description (5) share attribute codes with the order filter, but they
        // apply to items here because of type code 112.
        addSearchBy( (short) 6, (short) 8, value );
        return this;
    }


    /**
     *  Specifies that the category attribute of the Process Order items to be retrieved must contain the specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forCategoryContaining( String value )
    {
        addSearchBy( (short) 6, (short) 10, value );
        return this;
    }


    /**
     *  Specifies that the description attribute of the Process Order items to be retrieved must start with the
     *  specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forDescriptionStartingWith( String value )
    {
        addSearchBy( (short) 5, (short) 8, value );
        return this;
    }


    /**
     *  Specifies that the description attribute of the Process Order items to be retrieved must contain the
     *  specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forDescriptionContaining( String value )
    {
        addSearchBy( (short) 5, (short) 10, value );
        return this;
    }


    /**
     *  Specifies that the specified Order Key must be used when selecting the Order Items to be returned.
     *
     * @param  value  specified Order Key
     * @return  this for chaining
     */
    public ProcessOrderItemFilter forOrderKeyEqualTo( long value )
    {
        // The order key is a long criterion that ties the items to one parent order.
        addSearchBy( (short) 9, (short) 1, value );
        return this;
    }


    /**
     *  Specifies that the specified part association type must be used when selecting the object(s)
     *  returned.
     *
     * @param  value  specified part association type
     * @return  this for chaining
     */
    public ProcessOrderItemFilter forPartAssociationTypeEqualTo( int value )
    {
        // Part association type, part number and part revision use attribute codes 12, 10 and 11,
        // all compared with code 1 for equality.
        addSearchBy( (short) 12, (short) 1, value );
        return this;
    }


    /**
     *  Specifies that the specified part number must be used when selecting the object(s) returned
     *
     * @param  value  specified part number
     * @return  this for chaining
     */
    public ProcessOrderItemFilter forPartNumberEqualTo( String value )
    {
        addSearchBy( (short) 10, (short) 1, value );
        return this;
    }


    /**
     *  Specifies that the specified part revision must be used when selecting the object(s) returned
     *
     * @param  value  specified part revision
     * @return  this for chaining
     */
    public ProcessOrderItemFilter forPartRevisionEqualTo( String value )
    {
        addSearchBy( (short) 11, (short) 1, value );
        return this;
    }


    /**
     *  Specifies that the Site Id attribute of the Process Order Items to be retrieved must be equal to the
     *  specified value.
     *
     * @param  value  specified Site Id
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forSiteIdEqualTo( String value )
    {
        // As in the order filter, site id goes through its own helper and only the comparison code
        // is passed.
        addSearchSiteIdBy( (short) 1, value );
        return this;
    }


    /**
     *  Specifies that the Site Number attribute of the Process Order Items to be retrieved must be equal to the
     *  specified value.
     *
     * @param  value  specified site number
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forSiteNumberEqualTo( int value )
    {
        addSearchBy( (short) 4, (short) 1, value );
        return this;
    }


    // current state

    /**
     *  Specifies that the current state of the Process Order Items to be retrieved must start with the specified value.
     *
     * @param  fsmRelationshipName  relationship to the fsm attribute
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forCurrentStateStartingWith( String fsmRelationshipName, String value )
    {
        // The type code passed here must stay 112 to match the constructor.
        super._forCurrentStateStartingWith( (short) 2, fsmRelationshipName, value, (short) 112 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Order Items to be retrieved must be equal to the specified value.
     *
     * @param  fsmRelationshipName  relationship to the fsm attribute
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forCurrentStateEqualTo( String fsmRelationshipName, String value )
    {
        super._forCurrentStateEqualTo( (short) 2, fsmRelationshipName, value, (short) 112 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Order Items to be retrieved must contain the specified value.
     *
     * @param  fsmRelationshipName  relationship to the fsm attribute
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forCurrentStateContaining( String fsmRelationshipName, String value )
    {
        super._forCurrentStateContaining( (short) 2, fsmRelationshipName, value, (short) 112 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Order Items to be retrieved must be not equal (i.e. !=)
     *  to the specified value.
     *
     * @param  fsmRelationshipName  relationship to the fsm attribute
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forCurrentStateNotEqualTo( String fsmRelationshipName, String value )
    {
        super._forCurrentStateNotEqualTo( (short) 2, fsmRelationshipName, value, (short) 112 );
        return this;
    }


    /**
     *  Specifies that the current state of the Order Items to be retrieved must be equal to any one of the
     *  specified values.
     *
     * @param  fsmRelationshipName  relationship to the fsm attribute
     * @param  valueList  an array of values
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forCurrentStateIn( String fsmRelationshipName, String[] valueList )
    {
        super._forCurrentStateIn( (short) 2, fsmRelationshipName, valueList, (short) 112 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Order items to be retrieved must not be equal to the specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forCurrentStateNotEqualTo( String value )
    {
        // These overloads take no relationship name and leave the choice of state machine to the
        // base class.
        super._forCurrentStateNotEqualTo( (short) 2, value, (short) 112 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Order items to be retrieved must be equal to any one of the specified
     *  values.
     *
     * @param  valueList  an array of states
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forCurrentStateIn( String[] valueList )
    {
        super._forCurrentStateIn( (short) 2, valueList, (short) 112 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Order items to be retrieved must start with the specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forCurrentStateStartingWith( String value )
    {
        super._forCurrentStateStartingWith( (short) 2, value, (short) 112 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Order items to be retrieved must be equal to the specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forCurrentStateEqualTo( String value )
    {
        super._forCurrentStateEqualTo( (short) 2, value, (short) 112 );
        return this;
    }


    /**
     *  Specifies that the current state of the Process Order items to be retrieved must contain the specified value.
     *
     * @param  value  specified value
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forCurrentStateContaining( String value )
    {
        super._forCurrentStateContaining( (short) 2, value, (short) 112 );
        return this;
    }


    /**
     *  Specifies that the quantity attribute of the Process Order items to be retrieved must be greater than
     *  or equal to the specified value.
     *
     * @param  value specified MeasuredValue
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forQuantityGreaterThanOrEqualTo( MeasuredValue value )
    {
        // Quantity uses attribute code 13. The comparison codes run 4 (>), 5 (<), 6 (>=) and 7
        // (<=), the same ones the target-quantity filter uses.
        addSearchBy( (short) 13, (short) 6, value );
        return this;
    }


    /**
     *  Specifies that the quantity attribute of the Process Order items to be retrieved must be greater
     *  than the specified value.
     *
     * @param  value  specified MeasuredValue
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forQuantityGreaterThan( MeasuredValue value )
    {
        addSearchBy( (short) 13, (short) 4, value );
        return this;
    }


    /**
     *  Specifies that the quantity attribute of the Process Order items to be retrieved must be less
     *  than the specified value.
     *
     * @param  value specified MeasuredValue
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forQuantityLessThan( MeasuredValue value )
    {
        addSearchBy( (short) 13, (short) 5, value );
        return this;
    }


    /**
     *  Specifies that the quantity attribute of the Process Order items to be retrieved must be less
     *  than or equal to the specified value.
     *
     * @param  value specified MeasuredValue
     * @return  updated filter object
     */
    public ProcessOrderItemFilter forQuantityLessThanOrEqualTo( MeasuredValue value )
    {
        addSearchBy( (short) 13, (short) 7, value );
        return this;
    }


    /**
     *  Specifies that the order items should be returned in order of quantity.
     *
     * @param  ascending if true then the order items are sorted in an ascending order else a descending
     *      order
     * @return  this for chaining
     */
    public ProcessOrderItemFilter orderByQuantity( boolean ascending )
    {
        // Direction codes are the same as elsewhere: 1 for ascending and 2 for descending.
        addOrderBy( (short) 13, ( ascending ) ? (short) 1 : (short) 2 );
        return this;
    }


}
