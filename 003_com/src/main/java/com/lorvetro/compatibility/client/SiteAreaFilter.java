/*
 * Builds query conditions for a filter created with type code 177, matching on site and area keys
 * or on a site number, or nesting an AreaFilter or SiteFilter. Each for method adds one condition
 * through the inherited addSearchBy and returns this, so calls can be chained. isSubFilterOnly
 * returns true, and SiteFilter.forChildAreasIn uses this class as a nested sub-filter.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ISiteAreaFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 
* <b>Description:</b>
* <p>
* The <code>SiteAreaFilter</code> is used to limit the results of a query for <code>Connectables</code> using 
* their attributes and relationships based on the filter conditions specified.
*
 */
public class SiteAreaFilter extends Filter implements ISiteAreaFilterAttributes, Serializable
{
	public SiteAreaFilter(Server server)
	{
		super((short) 177, server);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// getInnerData is called before default serialization, as in the other client classes in
		// this package.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}	
			
	
	protected boolean isSubFilterOnly()
	{
		return true;
	}
    
    public SiteAreaFilter forSiteKeyEqualTo(long value)
    {
    	// forSiteKeyEqualTo and forAreaKeyEqualTo differ only in the first code; both compare a
    	// long key with the same second code.
    	addSearchBy( (short) 2, (short) 1, value );
    	return this;
    }

    public SiteAreaFilter forAreaKeyEqualTo(long value)
    {
    	addSearchBy( (short) 3, (short) 1, value );
    	return this;
    }
    
    public SiteAreaFilter forSiteNumberEqualTo(int value)
    {
    	addSearchBy( (short) 4, (short) 1, value );
    	return this;
    }
    
    public SiteAreaFilter forChildAreasIn(AreaFilter areaFilter)
    {
    	// The four-argument form passes a nested filter as the condition value. forParentSitesIn
    	// has the same shape and reuses the first code of forSiteKeyEqualTo.
    	addSearchBy( (short) 3, (short) 2, (short) 2, areaFilter );
    	return this;
    }
    
    public SiteAreaFilter forParentSitesIn(SiteFilter siteFilter)
    {
    	addSearchBy( (short) 2, (short) 2, (short) 2, siteFilter );
    	return this;
    }
}
