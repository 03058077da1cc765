package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.TrackableManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UnitQueueHistoryFilter extends TrackedQueueHistoryFilter
{
	private UnitFilter mUnitFilter= null;
	/**
	 * Create a new UnitQueueHistoryFilter object for searching the
	 * UnitQueueHistory class.  Optional settings can be applied 
	 * using the "forXxx" methods.
 	 * @param server the UnitQueueHistoryFilter object's host server
 	 * @see UnitQueueHistoryFilter#getServer
	 */
	public UnitQueueHistoryFilter(Server server){
		// Queue history is searched for the Unit class; unit-specific constraints go through the
		// lazily created UnitFilter.
		super(Unit.class, server);
	}
	
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
  	{
	  	aInputStream.defaultReadObject();
  	}

	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException
	{
		//"ensure the existence of the data elements"
		getInnerData();
		aOutputStream.defaultWriteObject();
	}


	/**
	 * Units are resolved through the server's unit manager.
	 */
	protected TrackableManager getTrackableManager()
	{
		return getServer().getUnitManager();
	}

	/**
	 * Returns a duplicate of this object.  
	 * @return the duplicated copy of the UnitQueueHistoryFilter.
	 * @throws com.lorvetro.compatibility.client.MESException if encountered
	 */
	public Filter duplicate() throws com.lorvetro.compatibility.client.MESException {
		// The unit filter's data is deep copied so the duplicate and this filter do not share
		// constraint state. Any copy failure is raised as an MESException.
		UnitQueueHistoryFilter result = (UnitQueueHistoryFilter) super.duplicate();

		try
        {
        	if (mUnitFilter != null)
				result.getUnitFilter().setInnerData((DFilter) DataObjectCopier.deepCopy(mUnitFilter.getInnerData()));
        }
        catch (Exception e)
        {
			throw ErrorHandling.createMESException(this, e);
        }

		return result;
	}


	protected void setInnerData(com.lorvetro.shopflow.common.dataobjects.DFilter aData)
	{
		super.setInnerData(aData);

		// move a stored unit subfilter constraint into the unit filter
		FilterSearchConstraint fsc= this.getSearchBySubFilter((short) 5, (short) 2, (short) 2, (short) 47);
		DSubFilter d;

		if (fsc != null) {
			d= (DSubFilter)fsc.getSubFilter().getInnerData();
			this.removeSearchBy(fsc);
			this.getUnitFilter().copyFrom(d);
		}
	}

	/**
	 * Clear all the qualifications from this filter.  All search conditions
	 * and ordering criteria will be removed.
	 */
	public void reset() {
		// The reference is dropped because super.reset() removes all search conditions, including
		// the registered unit sub-filter.
		super.reset();
		mUnitFilter= null;
	}

	/**
	 * Created lazily and registered as a search constraint only once. After reset() clears it, the
	 * next call creates and registers a new one.
	 */
	private UnitFilter getUnitFilter(){
		if(mUnitFilter == null){
			mUnitFilter = new UnitFilter(getServer());
			mUnitFilter.setObjectSource(getObjectSource());
			this.addSearchBy((short) 5, (short) 2, (short) 2, mUnitFilter);
		}
		return mUnitFilter;
	}
	
	/**
	 * The instance has a partNumber that is case-sensitive and matches the
	 * given value.  If the value is null, this search is ignored.  An empty
	 * value will match instances with their part number set to the empty string.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#setPartNumber
	 */
	public UnitQueueHistoryFilter forPartNumberEqualTo(String value)
	{
		// Each for* method adds its condition to the unit sub-filter, creating that sub-filter on
		// first use, and returns this for chaining.
		getUnitFilter().forPartNumberEqualTo(value);

		return this;
	}
	
	/**
	 * The instance has a partNumber that is case-sensitive and 
	 * begins with the given value.
	 * If the value is null, the value "" is assumed, and will match all objects.
	 * @param value The string to match the beginning chars of the field.
	 * @return this
	 * @see Unit#setPartNumber 
	 */
	public UnitQueueHistoryFilter forPartNumberStartingWith(String value)
	{
		getUnitFilter().forPartNumberStartingWith(value);
		return this;
	}

	/** The instance Unit key must be equal to the given value.
 	* Note: the unit key is the database primary key.
 	* @param value The primary key of the unit you are interested in.
 	* @return this
 	* @see Unit#getUnitKey
	*/
	public UnitQueueHistoryFilter forUnitKeyEqualTo(long value){
		getUnitFilter().forUnitKeyEqualTo(value);
		return this;
	}
	
	/**
	 * The instance has a User Defined Attribute(UDA0) that is case-sensitive 
	 * and equal to the given value.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda0Containing
	 */
	public UnitQueueHistoryFilter forUda0EqualTo(String value) {
		getUnitFilter().forUda0EqualTo(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA1) that is case-sensitive 
	 * and equal to the given value.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda1Containing
	 */
	public UnitQueueHistoryFilter forUda1EqualTo(String value) {
		getUnitFilter().forUda1EqualTo(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA2) that is case-sensitive 
	 * and equal to the given value.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda2Containing
	 */
	public UnitQueueHistoryFilter forUda2EqualTo(String value) {
		getUnitFilter().forUda2EqualTo(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA3) that is case-sensitive 
	 * and equal to the given value.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda3Containing
	 */
	public UnitQueueHistoryFilter forUda3EqualTo(String value) {
		getUnitFilter().forUda3EqualTo(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA4) that is case-sensitive 
	 * and equal to the given value.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda4Containing
	 */
	public UnitQueueHistoryFilter forUda4EqualTo(String value) {
		getUnitFilter().forUda4EqualTo(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA5) that is case-sensitive 
	 * and equal to the given value.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda5Containing
	 */
	public UnitQueueHistoryFilter forUda5EqualTo(String value) {
		getUnitFilter().forUda5EqualTo(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA6) that is case-sensitive 
	 * and equal to the given value.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda6Containing
	 */
	public UnitQueueHistoryFilter forUda6EqualTo(String value) {
		getUnitFilter().forUda6EqualTo(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA7) that is case-sensitive 
	 * and equal to the given value.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda7Containing
	 */
	public UnitQueueHistoryFilter forUda7EqualTo(String value) {
		getUnitFilter().forUda7EqualTo(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA8) that is case-sensitive 
	 * and equal to the given value.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda8Containing
	 */
	public UnitQueueHistoryFilter forUda8EqualTo(String value) {
		getUnitFilter().forUda8EqualTo(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA9) that is case-sensitive 
	 * and equal to the given value.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda9Containing
	 */
	public UnitQueueHistoryFilter forUda9EqualTo(String value) {
		getUnitFilter().forUda9EqualTo(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA0) that is case-sensitive 
	 * and contains the given value.
	 * For example, if the send value was 'cat', the following four UDA0
	 * values would qualify: cat, education, catalog, scatted.  However, 
	 * 'Cat' would not qualify.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda0EqualTo
	 */
	public UnitQueueHistoryFilter forUda0Containing(String value) {
		getUnitFilter().forUda0Containing(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA1) that is case-sensitive 
	 * and contains the given value.
	 * For example, if the send value was 'cat', the following four UDA1
	 * values would qualify: cat, education, catalog, scatted.  However, 
	 * 'Cat' would not qualify.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda1EqualTo
	 */
	public UnitQueueHistoryFilter forUda1Containing(String value) {
		getUnitFilter().forUda1Containing(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA2) that is case-sensitive 
	 * and contains the given value.
	 * For example, if the send value was 'cat', the following four UDA2
	 * values would qualify: cat, education, catalog, scatted.  However, 
	 * 'Cat' would not qualify.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda2EqualTo
	 */
	public UnitQueueHistoryFilter forUda2Containing(String value) {
		getUnitFilter().forUda2Containing(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA3) that is case-sensitive 
	 * and contains the given value.
	 * For example, if the send value was 'cat', the following four UDA3
	 * values would qualify: cat, education, catalog, scatted.  However, 
	 * 'Cat' would not qualify.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda3EqualTo
	 */
	public UnitQueueHistoryFilter forUda3Containing(String value) {
		getUnitFilter().forUda3Containing(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA4) that is case-sensitive 
	 * and contains the given value.
	 * For example, if the send value was 'cat', the following four UDA4
	 * values would qualify: cat, education, catalog, scatted.  However, 
	 * 'Cat' would not qualify.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda4EqualTo
	 */
	public UnitQueueHistoryFilter forUda4Containing(String value) {
		getUnitFilter().forUda4Containing(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA5) that is case-sensitive 
	 * and contains the given value.
	 * For example, if the send value was 'cat', the following four UDA5
	 * values would qualify: cat, education, catalog, scatted.  However, 
	 * 'Cat' would not qualify.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda5EqualTo
	 */
	public UnitQueueHistoryFilter forUda5Containing(String value) {
		getUnitFilter().forUda5Containing(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA6) that is case-sensitive 
	 * and contains the given value.
	 * For example, if the send value was 'cat', the following four UDA6
	 * values would qualify: cat, education, catalog, scatted.  However, 
	 * 'Cat' would not qualify.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda6EqualTo
	 */
	public UnitQueueHistoryFilter forUda6Containing(String value) {
		getUnitFilter().forUda6Containing(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA7) that is case-sensitive 
	 * and contains the given value.
	 * For example, if the send value was 'cat', the following four UDA7
	 * values would qualify: cat, education, catalog, scatted.  However, 
	 * 'Cat' would not qualify.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda7EqualTo
	 */
	public UnitQueueHistoryFilter forUda7Containing(String value) {
		getUnitFilter().forUda7Containing(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA8) that is case-sensitive 
	 * and contains the given value.
	 * For example, if the send value was 'cat', the following four UDA8
	 * values would qualify: cat, education, catalog, scatted.  However, 
	 * 'Cat' would not qualify.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda8EqualTo
	 */
	public UnitQueueHistoryFilter forUda8Containing(String value) {
		getUnitFilter().forUda8Containing(value);
		return this;
	}

	/**
	 * The instance has a User Defined Attribute(UDA9) that is case-sensitive 
	 * and contains the given value.
	 * For example, if the send value was 'cat', the following four UDA9
	 * values would qualify: cat, education, catalog, scatted.  However, 
	 * 'Cat' would not qualify.
	 * @param value The value you want to match.
	 * @return this
	 * @see Unit#getUda
	 * @see Unit#setUda
	 * @see #forUda9EqualTo
	 */
	public UnitQueueHistoryFilter forUda9Containing(String value) {
		getUnitFilter().forUda9Containing(value);
		return this;
	}
  
    /**
     * The instance has a User Defined Time(UDT0) is greater than 
     * or equal to the given value.
  	 * @param time The time you want to match.
  	 * @return this
     * @see com.lorvetro.compatibility.client.Unit#getUdt
     * @see com.lorvetro.compatibility.client.Unit#setUdt
     * @see #forUdt0LessThan
     * @see #forUdt0TimeOfDayGreaterThanOrEqualTo
     * @see #forUdt0TimeOfDayLessThan
     */
  	public UnitQueueHistoryFilter forUdt0GreaterThanOrEqualTo(Time time) {
  		getUnitFilter().forUdt0GreaterThanOrEqualTo(time);
        return this;
    }
  
    /**
     * The unit User Defined Time 0 is less than the given value.
     * @param time The time you want to match.
     * @return this
     * @see com.lorvetro.compatibility.client.Unit#getUdt
     * @see com.lorvetro.compatibility.client.Unit#setUdt
     * @see #forUdt0GreaterThanOrEqualTo
     * @see #forUdt0TimeOfDayGreaterThanOrEqualTo
     * @see #forUdt0TimeOfDayLessThan
     */
	public UnitQueueHistoryFilter forUdt0LessThan(Time time) {
		getUnitFilter().forUdt0LessThan(time);
		return this;
	}

    /**
     * The instance has a User Defined Time Of Day(UDT0) is greater than 
     * or equal to the given value.
     *
     * @param time The time you want to match.
     * @return this
     * @see com.lorvetro.compatibility.client.Unit#getUdt
     * @see com.lorvetro.compatibility.client.Unit#setUdt
     * @see #forUdt0LessThan
     * @see #forUdt0GreaterThanOrEqualTo
     * @see #forUdt0TimeOfDayLessThan
     */
  	public UnitQueueHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time) {
  		getUnitFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(time);
        return this;
    }
  
    /**
     * The instance has a User Defined Time Of Day(UDT0) is less than the 
     * given value.
     * @param time The time you want to match.
     * @return this
     * @see com.lorvetro.compatibility.client.Unit#getUdt
     * @see com.lorvetro.compatibility.client.Unit#setUdt
     * @see #forUdt0LessThan
     * @see #forUdt0GreaterThanOrEqualTo
     * @see #forUdt0TimeOfDayGreaterThanOrEqualTo
     */
	public UnitQueueHistoryFilter forUdt0TimeOfDayLessThan(Time time) {
		getUnitFilter().forUdt0TimeOfDayLessThan(time);
		return this;
	}

    /**
     * The instance has a User Defined Time(UDT1) is greater than 
     * or equal to the given value.
  	 * @param time The time you want to match.
  	 * @return this
     * @see com.lorvetro.compatibility.client.Unit#getUdt
     * @see com.lorvetro.compatibility.client.Unit#setUdt
     * @see #forUdt1LessThan
     * @see #forUdt1TimeOfDayGreaterThanOrEqualTo
     * @see #forUdt1TimeOfDayLessThan
     */
  	public UnitQueueHistoryFilter forUdt1GreaterThanOrEqualTo(Time time) {
  		getUnitFilter().forUdt1GreaterThanOrEqualTo(time);
        return this;
    }
  
    /**
     * The unit User Defined Time 1 is less than the given value.
     * @param time The time you want to match.
     * @return this
     * @see com.lorvetro.compatibility.client.Unit#getUdt
     * @see com.lorvetro.compatibility.client.Unit#setUdt
     * @see #forUdt1GreaterThanOrEqualTo
     * @see #forUdt1TimeOfDayGreaterThanOrEqualTo
     * @see #forUdt1TimeOfDayLessThan
     */
	public UnitQueueHistoryFilter forUdt1LessThan(Time time) {
		getUnitFilter().forUdt1LessThan(time);
		return this;
	}

    /**
     * The instance has a User Defined Time Of Day(UDT1) is greater than 
     * or equal to the given value.
     *
     * @param time The time you want to match.
     * @return this
     * @see com.lorvetro.compatibility.client.Unit#getUdt
     * @see com.lorvetro.compatibility.client.Unit#setUdt
     * @see #forUdt1LessThan
     * @see #forUdt1GreaterThanOrEqualTo
     * @see #forUdt1TimeOfDayLessThan
     */
  	public UnitQueueHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time) {
  		getUnitFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(time);
        return this;
    }
  
    /**
     * The instance has a User Defined Time Of Day(UDT1) is less than the 
     * given value.
     * @param time The time you want to match.
     * @return this
     * @see com.lorvetro.compatibility.client.Unit#getUdt
     * @see com.lorvetro.compatibility.client.Unit#setUdt
     * @see #forUdt1LessThan
     * @see #forUdt1GreaterThanOrEqualTo
     * @see #forUdt1TimeOfDayGreaterThanOrEqualTo
     */
	public UnitQueueHistoryFilter forUdt1TimeOfDayLessThan(Time time) {
		getUnitFilter().forUdt1TimeOfDayLessThan(time);
		return this;
	}

    /**
     * The instance has a User Defined Time(UDT2) is greater than 
     * or equal to the given value.
  	 * @param time The time you want to match.
  	 * @return this
     * @see com.lorvetro.compatibility.client.Unit#getUdt
     * @see com.lorvetro.compatibility.client.Unit#setUdt
     * @see #forUdt2LessThan
     * @see #forUdt2TimeOfDayGreaterThanOrEqualTo
     * @see #forUdt2TimeOfDayLessThan
     */
  	public UnitQueueHistoryFilter forUdt2GreaterThanOrEqualTo(Time time) {
  		getUnitFilter().forUdt2GreaterThanOrEqualTo(time);
        return this;
    }
  
    /**
     * The unit User Defined Time 2 is less than the given value.
     * @param time The time you want to match.
     * @return this
     * @see com.lorvetro.compatibility.client.Unit#getUdt
     * @see com.lorvetro.compatibility.client.Unit#setUdt
     * @see #forUdt2GreaterThanOrEqualTo
     * @see #forUdt2TimeOfDayGreaterThanOrEqualTo
     * @see #forUdt2TimeOfDayLessThan
     */
	public UnitQueueHistoryFilter forUdt2LessThan(Time time) {
		getUnitFilter().forUdt2LessThan(time);
		return this;
	}

    /**
     * The instance has a User Defined Time Of Day(UDT2) is greater than 
     * or equal to the given value.
     *
     * @param time The time you want to match.
     * @return this
     * @see com.lorvetro.compatibility.client.Unit#getUdt
     * @see com.lorvetro.compatibility.client.Unit#setUdt
     * @see #forUdt2LessThan
     * @see #forUdt2GreaterThanOrEqualTo
     * @see #forUdt2TimeOfDayLessThan
     */
  	public UnitQueueHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time) {
  		getUnitFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(time);
        return this;
    }
  
    /**
     * The instance has a User Defined Time Of Day(UDT2) is less than the 
     * given value.
     * @param time The time you want to match.
     * @return this
     * @see com.lorvetro.compatibility.client.Unit#getUdt
     * @see com.lorvetro.compatibility.client.Unit#setUdt
     * @see #forUdt2LessThan
     * @see #forUdt2GreaterThanOrEqualTo
     * @see #forUdt2TimeOfDayGreaterThanOrEqualTo
     */
	public UnitQueueHistoryFilter forUdt2TimeOfDayLessThan(Time time) {
		getUnitFilter().forUdt2TimeOfDayLessThan(time);
		return this;
	}



	/**
	 * Always throws an unchecked exception, so callers never reach their return.
	 */
	private void cantDo(String cantWhat, String reason)
	{
		throw new RuntimeException("Cannot " + cantWhat + ":  " + reason);
	}
  	

/* ---------- subfilter instance-specific ordering methods follow ---------- */



	public UnitQueueHistoryFilter orderByPartNumber( boolean ascending ) {
		// Ordering by a unit sub-filter field is not supported here; this always throws.
		cantDo( "order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter" );
		return this;
	}



/**
 * Always throws; ordering by a unit UDA is not supported through this filter.
 */
public UnitQueueHistoryFilter orderByUda( int index, boolean ascending ) {
		cantDo( "order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter" );
		return this;
	}



/**
 * Always throws; ordering by a unit UDT is not supported through this filter.
 */
public UnitQueueHistoryFilter orderByUdt( int index, boolean ascending ) {
		cantDo( "order by a subfilter criterion", "filter = TrackedQueueHistoryFilter, subfilter = UnitFilter" );
		return this;
	}
}
