/*
 * Builds search criteria for port queries through chained calls. Each for... method records one
 * criterion through an inherited helper, as short codes plus a value, and returns this;
 * orderByName records the sort order. The constructor binds the filter to object type 214, the
 * same value that Port.getObjectType returns and that every current-state helper here receives.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IPortFilterAttributes;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Defines the attributes that are available for filtering PortManager's getObjects.
 */
public class PortFilter extends Filter implements IPortFilterAttributes, Serializable {

    public PortFilter(Server server) {
        super((short) 214, server);
    }

    /**
     * Provides custom deserialization.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    /**
     * Provides custom serialization: brings the inner data up to date
     * before it is written to the stream.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    // keyed attributes
    public PortFilter forKeyEqualTo(long value) {
        // The first code selects the attribute, here 2; the second code is 1 in every ...EqualTo
        // method that calls addSearchBy.
        this.addSearchBy((short) 2, (short) 1, value);
        return this;
    }

    // named attributes
    public PortFilter forNameEqualTo(String value) {
        this.addSearchBy((short) 3, (short) 1, value);
        return this;
    }
    public PortFilter forNameStartingWith(String value) {
        // All name criteria use attribute code 3 and differ only in the second code: 1 for equal
        // to, 8 for starting with and 10 for containing.
        this.addSearchBy((short) 3, (short) 8, value);
        return this;
    }
    public PortFilter forNameContaining(String value) {
        this.addSearchBy((short) 3, (short) 10, value);
        return this;
    }

    // simple attributes
    public PortFilter forSiteIdEqualTo(String value) {
        // The site ID goes through a separate inherited helper that takes only the operator code,
        // with no attribute code.
        this.addSearchSiteIdBy((short) 1, value);
        return this;
    }
    public PortFilter forSiteNumberEqualTo(int value) {
        this.addSearchBy((short) 4, (short) 1, value);
        return this;
    }

    // created time
    public PortFilter forCreationTimeGreaterThanOrEqualTo (Time value) {
        // Used together with forCreationTimeLessThan, this gives a range that includes its lower
        // bound and excludes its upper bound. The TimeOfDay variants use codes 15 and 14 in place
        // of 6 and 5, on the same attribute 7.
        this.addSearchBy((short) 7, (short) 6, value);
        return this;
    }
    public PortFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time value) {
            this.addSearchBy((short) 7, (short) 15, value);
            return this;
    }
    public PortFilter forCreationTimeLessThan(Time value) {
        this.addSearchBy((short) 7, (short) 5, value);
        return this;
    }
    public PortFilter forCreationTimeOfDayLessThan(Time value) {
            this.addSearchBy((short) 7, (short) 14, value);
            return this;
    }

    // fsm state attributes    
	public PortFilter forCurrentStateStartingWith( String fsmRelationshipName, String value)
	{
		// Every state criterion forwards attribute code 2 and object type 214 to the inherited
		// helper; the overloads further down differ only in that they forward no relationship
		// name.
		super._forCurrentStateStartingWith( (short) 2, fsmRelationshipName, value, (short) 214 );
		return this;
	}
	public PortFilter forCurrentStateEqualTo( String fsmRelationshipName, String value)
	{
		super._forCurrentStateEqualTo( (short) 2, fsmRelationshipName, value, (short) 214 );
		return this;
	}
	public PortFilter forCurrentStateContaining( String fsmRelationshipName, String value)
	{
		super._forCurrentStateContaining( (short) 2, fsmRelationshipName, value, (short) 214 );
		return this;
	}
	public PortFilter forCurrentStateNotEqualTo( String fsmRelationshipName, String value)
	{
		super._forCurrentStateNotEqualTo( (short) 2, fsmRelationshipName, value, (short) 214 );
		return this;
	}
	public PortFilter forCurrentStateIn( String fsmRelationshipName, String[] value)
	{
		super._forCurrentStateIn( (short) 2, fsmRelationshipName, value, (short) 214 );
		return this;
	}

    // fsm state attributes without a relationship name
	public PortFilter forCurrentStateNotEqualTo( String value)
	{
		super._forCurrentStateNotEqualTo( (short) 2, value, (short) 214 );
		return this;
	}
	public PortFilter forCurrentStateIn( String[] value)
	{
		super._forCurrentStateIn( (short) 2, value, (short) 214 );
		return this;
	}
	public PortFilter forCurrentStateStartingWith( String value)
	{
		super._forCurrentStateStartingWith( (short) 2, value, (short) 214 );
		return this;
	}
	public PortFilter forCurrentStateEqualTo( String value)
	{
		super._forCurrentStateEqualTo( (short) 2, value, (short) 214 );
		return this;
	}
	public PortFilter forCurrentStateContaining( String value)
	{
		super._forCurrentStateContaining( (short) 2, value, (short) 214 );
		return this;
	}
    
    // port specific attributes
    public PortFilter forEnabledEqualTo(boolean value) {
        this.addSearchBy((short) 11, (short) 1, value);
        return this;
    }
    
    /**
     * Calls forOwnerKeyEqualTo and forOwnerTypeEqualTo
     */
    public PortFilter forOwnerEqualTo(IConnectable owner) {
      // A null owner adds no criterion and returns the filter unchanged, so the owner does not
      // narrow the query. Otherwise two criteria are added: the owner's key and the type code that
      // DataTypeMapper derives from the owner's class type. Port uses the same mapping when it
      // stores its owner type, so an owner with key 42 matches ports whose stored owner key is 42
      // and whose owner type matches.
      if (owner != null) {
        Keyed obj = (Keyed)owner;
        this.forOwnerKeyEqualTo(obj.getKey());
        this.forOwnerTypeEqualTo(DataTypeMapper.getObjectTypeByClassName(obj.getClassType()));
      }
      return this;
    }
    public PortFilter forOwnerKeyEqualTo(long value) {
        this.addSearchBy((short) 9, (short) 1, value);
        return this;
    }
    public PortFilter forOwnerTypeEqualTo(short value) {
        this.addSearchBy((short) 10, (short) 1, value);
        return this;
    }

    // ordering
	public PortFilter orderByName( boolean ascending )
	{
		// true maps to order code 1 and false maps to 2.
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}
}
