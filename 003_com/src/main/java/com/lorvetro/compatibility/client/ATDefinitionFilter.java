package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IATDefinitionFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//-------------------------------------------------------------------------------
// ATDefinitionFilter
//-------------------------------------------------------------------------------

/**
 * search filter. can be set to search conditions and sort orders to utilize 
 * server-side data sorting operations. accurate retrieving of total count also depends on
 * some of these settings
 * 
 * a Filter object can be attached to a QueryList. QueryList then uses the Filter during 
 * record retrieval. QueryList adjusts to attached Filter's settings
 * so that appropriate items are bought and ordered before buying.
 * 
 */
public class ATDefinitionFilter
    extends
        Filter
    implements
        IATDefinitionFilterAttributes
{
    //-------------------------------------------------------------------------------
    // ATDefinitionFilter::ATDefinitionFilter
    //-------------------------------------------------------------------------------
    public ATDefinitionFilter(Server server)
    {
        // The short codes passed here and below are interpreted by Filter; each method only pairs
        // an attribute code with an operator code.
        super((short)60, server);
    }
    			
	public ATDefinitionFilter forATDefinitionKeyEqualTo( long value )
	{
		// Every for* method adds a condition and returns this, so calls can be chained.
		addSearchBy( (short) 2, (short) 1, value );
		return this;		
	}
	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{		
		// Deserialize all non-transient data
		aInputStream.defaultReadObject();		
	}
	
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// initialize ALL transient Lazy Fetch Collections
		getInnerData();
		
		// Serialize all non-transient data
		aOutputStream.defaultWriteObject();		
	}
	
	public ATDefinitionFilter forATDefinitionNameEqualTo( String value )
	{
		addSearchBy( (short) 3, (short) 1, value );
		return this;		
	}
	
	public ATDefinitionFilter forATDefinitionNameStartingWith( String value )
	{
		addSearchBy( (short) 3, (short) 8, value );
		return this;		
	}
	
	public ATDefinitionFilter forATDefinitionNameContaining( String value )
	{
		addSearchBy( (short) 3, (short) 10, value );
		return this;		
	}
	
	public ATDefinitionFilter orderByATDefinitionName( boolean ascending )
	{
		// Ascending and descending use different codes in the same slot; a second call adds
		// another sort key and does not replace the first.
		addOrderBy( (short) 3, ascending ? (short) 1 : (short) 2 );
		return this;		
	}
	
	public ATDefinitionFilter forCreatedTimeGreaterThanOrEqualTo( Time value )
	{
		addSearchBy( (short) 7, (short) 6, value );
		return this;
	}
	
	/**
	 * The TimeOfDay variants use their own operator codes but the same attribute code as the
	 * full-time comparisons.
	 */
	public ATDefinitionFilter forCreatedTimeOfDayGreaterThanOrEqualTo( Time value )
	{
		addSearchBy( (short) 7, (short) 15, value );
		return this;
	}
	
	public ATDefinitionFilter forCreatedTimeLessThan( Time value )
	{
		addSearchBy( (short) 7, (short) 5, value );
		return this;
		
	}
	
	public ATDefinitionFilter forCreatedTimeOfDayLessThan( Time value )
	{
		addSearchBy( (short) 7, (short) 14, value );
		return this;
	}
	
	public ATDefinitionFilter forLastSaveTimeGreaterThanOrEqualTo( Time value )
	{
		addSearchBy( (short) 8, (short) 6, value );
		return this;
	}
	
	public ATDefinitionFilter forLastSaveTimeOfDayGreaterThanOrEqualTo( Time value )
	{
		addSearchBy( (short) 8, (short) 15, value );
		return this;
	}
	
	public ATDefinitionFilter forLastSaveTimeLessThan( Time value )
	{
		addSearchBy( (short) 8, (short) 5, value );
		return this;
		
	}
	
	public ATDefinitionFilter forLastSaveTimeOfDayLessThan( Time value )
	{
		addSearchBy( (short) 8, (short) 14, value );
		return this;
	}
	
	public ATDefinitionFilter forSiteIdEqualTo( String value )
	{
		// Site id goes through a separate method, while site number below uses the generic
		// addSearchBy.
		addSearchSiteIdBy( (short) 1, value );
		return this;
	}
	  
	public ATDefinitionFilter forSiteNumberEqualTo( int value )
	{
		addSearchBy( (short) 4, (short) 1, value );
		return this;
	}	
	
	/**
	 * Exposed publicly so callers can exclude dependent definitions; it only delegates.
	 */
	public void forTypeNotEqualToDependent()
    {
        super.forTypeNotEqualToDependent();
    }
}
