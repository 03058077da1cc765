package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IUnitOfMeasureFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Fluent query builder. Each for* call adds one search condition and returns this filter, so calls
 * can be chained.
 */
public class UnitOfMeasureFilter
	extends Filter
	implements IUnitOfMeasureFilterAttributes
{
	//------------------------------------------------------------------------
	/**
	 * Constructs a new UnitOfMeasureFilter.
	 */
	//------------------------------------------------------------------------
	public UnitOfMeasureFilter(Server server)
	{
		// The short codes passed to the Filter base class are attribute and operator identifiers
		// it interprets; their meanings are not defined here.
		super((short)91, server);
	}
    
    	/**
	* The readObject method is responsible for reading from the stream and restoring the class.
	* It may call defaultReadObject to invoke the default mechanism for restoring the object's
	* non-static and non-transient fields.  The defaultReadObject method uses information in the
	* stream to assign the fields of the object saved in the stream with the correspondingly
	* named fields in the current object. This handles the case when the class has evolved to 
	* add new fields. The method doesn't need to concern itself with the state belonging to its
	* superclass.
	* <p>
	* 
	* @param     aInputStream     The stream from which to read. 
	* @exception java.io.IOException               Includes any I/O exceptions that may occur.
	* @exception java.lang.ClassNotFoundException  Includes classes for the objects being restored.
	*/
	//----------------------------------------------------------------------------------------------------------
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException  
	{
		aInputStream.defaultReadObject();
	}
	
	/**
	* The writeObject method is responsible for writing the state of the object for its particular
	* class so that the corresponding readObject method can restore it.  The defaultWriteObject 
	* method may be invoked to save the non-static and non-transient fields of the class.  This is 
	* handled automatically be Java's built-in serialization.
	* <p>
	* 
	* @param     aOutputStream     The stream to which to write. 
	* @exception java.io.IOException - Any exception thrown by the underlying OutputStream.
	*/
	//-------------------------------------------------------------------------------------
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	//------------------------------------------------------------------------
	/**
	 * Create a where clause to include units of measure with a name starting
	 * with an input string value.
	 *
	 * @param value   The value of the string prefix.
	 *
	 * @return        A reference to this object.
	 */
	//------------------------------------------------------------------------
	public UnitOfMeasureFilter forNameStartingWith(String value)
	{
		// This uses the same attribute code as forNameEqualTo and forNameContaining; only the
		// operator code differs.
		addSearchBy((short)3, (short)8, value);
    	return this;
	}
    
	public UnitOfMeasureFilter forNameEqualTo(String value)
	{
		addSearchBy((short)3, (short)1, value);
    	return this;
	}
    
	public UnitOfMeasureFilter forNameContaining(String value)
	{
		addSearchBy((short)3, (short)10, value);
		return this;
	}

	//-------------------------------------------------------------------------
	/**
	 * Create a where clause for site id equals value.
	 *
	 * @param value   The value of the site id.
	 *
	 * @return A reference to this filter object.
	 */
	//-------------------------------------------------------------------------
	public UnitOfMeasureFilter forSiteIdEqualTo(String value)
	{
		addSearchSiteIdBy((short)1, value);
		return this;
	}
	
	public UnitOfMeasureFilter forSiteNumberEqualTo(int value)
	{
		addSearchBy((short)4, (short)1, value);
		return this;
	}
    
	//------------------------------------------------------------------------
	/**
	 * Create a where clause to include objects with a creation time 
	 * greater than or equal to a start time.
	 * 
	 * Note: this method is "inclusive" in that all objects that were created
	 * exactly on the start time or created afterwards are included in the
	 * Filter.
	 *
	 * @param time    The Time against which to compare Object create times.
	 *
	 * @return        A reference to this filter.
	 */
	//------------------------------------------------------------------------
	public UnitOfMeasureFilter forCreationTimeGreaterThanOrEqualTo(Time time)
	{
		// Per the comments here, this pairing of operator codes makes a half-open range [start,
		// end) together with forCreationTimeLessThan.
		addSearchBy((short)7, (short)6, time);
		return this;
	}
	
	public UnitOfMeasureFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time)
	{
		addSearchBy((short)7, (short)15, time);
		return this;
	}

	//------------------------------------------------------------------------
	/**
	 * Create a where clause to include units with a creation time less than
	 * a given end time (exclusive).
	 *
	 * @param time    The non-inclusive end time against which to compare 
	 *                Object create times.
	 *
	 * @return        A reference to this filter.
	 */
	//------------------------------------------------------------------------
	public UnitOfMeasureFilter forCreationTimeLessThan(Time time)
	{
		addSearchBy((short)7, (short)5, time);
		return this;
	}

	public UnitOfMeasureFilter forCreationTimeOfDayLessThan(Time time)
	{
		addSearchBy((short)7, (short)14, time);
		return this;
	}

	//------------------------------------------------------------------------
	/**
	 * Sort the resulting collection by name.
	 *
	 * @return        A reference to this filter.
	 */
	//------------------------------------------------------------------------
	public UnitOfMeasureFilter orderByName(boolean ascending)
	{
		// Operator code 1 is used for ascending order and 2 for descending.
		addOrderBy ((short)3,
					ascending ? (short)1 :
					(short)2);
		return this;
	}
    	
	public UnitOfMeasureFilter forTypeEqualTo(String value)
	{
		addSearchBy ((short)10, (short)1, value);
    	return this;
	}
    
	public UnitOfMeasureFilter forSystemEqualTo(String value)
	{
		addSearchBy ((short)11, (short)1, value);
		return this;
	}
    
	/**
	 * Null adds no condition. Otherwise the boolean is sent as 1 or 0.
	 */
	public UnitOfMeasureFilter isSystemDefined(Boolean value)
	{
		if (value != null)
			addSearchBy ((short)12, (short)1, value.booleanValue() ? 1 : 0);
		return this;
	}

}
