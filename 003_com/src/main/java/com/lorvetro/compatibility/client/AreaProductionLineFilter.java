package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IAreaProductionLineFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Link filter between an Area and its production lines. It is meant to be nested in AreaFilter or
 * a production line filter, not run alone.
 */
public class AreaProductionLineFilter extends Filter implements IAreaProductionLineFilterAttributes
{
	public AreaProductionLineFilter(Server iServer)
	{
		super((short) 178, iServer);
	}

	/**
	 * readObject
	 * 
	 * And the corresponding implementation
	 * of the readObject method, used in exactly the same way: to
	 * call defaultReadObject().
	 * 
	 * @param aInputStream ObjectInputStream
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * 
	 */
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
	}

	/**
	 * writeObject
	 * 
	 * Note the definition of the private writeObject method.
	 * This save method does two things. It first calls getInnerData
	 * and then calls defaultWriteObject .
	 * 
	 * @param aOutputStream ObjectOutputStream
	 * @throws IOException
	 *  
	 */
	private void writeObject(java.io.ObjectOutputStream aOutputStream)
		throws IOException
	{
		//perform the default serialization for all non-transient, non-static
		//fields
		getInnerData();
		// getInnerData must run before defaultWriteObject, so the fields it prepares are written
		// along with the rest.
		aOutputStream.defaultWriteObject();
	}

	/**
	 * This filter is used only in context of a sub filter - it is not 
	 * used at the top level.
	 * 
	 * @return boolean - return true when used only as a sub filter
	 */
	protected boolean isSubFilterOnly()
	{
		// Returning true keeps this filter from being used at the top level.
		return true;
	}

	/**
	 * Finds all AreaProductionLine objects that match the specified area key. 
	 *
	 * @param value long object key value
	 * @return AreaProductionLineFilter
	 */
	public AreaProductionLineFilter forAreaKeyEqualTo(long value)
	{
		// Attribute 2 is the area side of the link and attribute 3 is the production-line side.
		// The key and sub-filter searches below use the same numbers.
		addSearchBy((short) 2, (short) 1, value);
		return this;
	}

	/**
	 * Finds all AreaProductionLine objects that match the specified production
	 * line key. 
	 *
	 * @param value long object key value
	 * @return AreaPRoductionLineFilter
	 */
	public AreaProductionLineFilter forProductionLineKeyEqualTo(long value)
	{
		addSearchBy((short) 3, (short) 1, value);
		return this;
	}

	/**
	 * Searches for AreaProductionLine objects that are managed by a site.
	 * The site is referenced using the site number attribute.
	 * 
	 * @param value int value of the site number attribute for a site
	 * @return AreaProductionLineFilter
	 */
	public AreaProductionLineFilter forSiteNumberEqualTo(int value)
	{
		addSearchBy((short) 4, (short) 1, value);
		return this;
	}

	/**
	 * Searches for the AreaProductionLines whose Production Line references match the 
	 * specified Production Lines query. 
	 * 
	 * 
	 * @param productionLineFilter ProductionLineFilter used to find Production Line objects
	 * 
	 * @return AreaPRoductionLineFilter
	 */
	public AreaProductionLineFilter forChildProductionLinesIn(ProductionLineFilter productionLineFilter)
	{
		// Nests the given production line filter on the production-line side.
		// AreaFilter.forChildProductionLinesIn then wraps this filter again.
		addSearchBy((short) 3, (short) 2, (short) 2, productionLineFilter);
		return this;
	}

	/**
	 * Searches for the AreaProductionLines whose Area references match the 
	 * specified Areas query. 
	 * 
	 * 
	 * @param areaFilter AreaFilter used to find Area objects
	 * 
	 * @return AreaPRoductionLineFilter
	 */
	public AreaProductionLineFilter forParentAreasIn(AreaFilter areaFilter)
	{
		// Nests the given area filter on the area side of the link.
		addSearchBy((short) 2, (short) 2, (short) 2, areaFilter);
		return this;
	}
}
