package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.TrackableManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;

/**
 * A Filter for lot queue history queries
 *
 */
public class LotQueueHistoryFilter extends TrackedQueueHistoryFilter implements java.io.Serializable {

	//instance variables
	private LotFilter lotFilter = null;
	
	/**
	 * Constructor 
	 * @param server The Server to query against.
	 */
	public LotQueueHistoryFilter(Server server) 
	{
		super(Lot.class, server);
	}
	
	/**
	 * Override implementation
	 */
	protected TrackableManager getTrackableManager() {
		return getServer().getLotManager();
	}

	/**
	 * This method needs to be implemented here since it is used by reflection
	 */
	private void readObject(java.io.ObjectInputStream aInputStream) 
		throws ClassNotFoundException, java.io.IOException {
		//always perform the default deserialization first
		aInputStream.defaultReadObject();
	}
	
	/**
	 * This method needs to be implemented here since it is used by reflection
	 */
	private void writeObject(java.io.ObjectOutputStream aOutputStream) 
		throws java.io.IOException {
		//populate innerData for its persistence
		getInnerData();
		//always perform the default serialization first
		aOutputStream.defaultWriteObject();
	}	
	
    /**
     * Duplicates the filter, giving the copy its own deep copy of the lot sub-filter data.
     *
     * @return The copy of the filter
     * @throws MESException if anything goes wrong during the duplication of the filter object.
     */
    public Filter duplicate() throws MESException {
    	// super.duplicate() copies the base filter state; the lot sub-filter data is then
    	// deep-copied so later changes to either filter's lot constraints do not leak into the
    	// other.
    	LotQueueHistoryFilter result = (LotQueueHistoryFilter)super.duplicate();
    	try {
	    	if(lotFilter != null) {
	    		// getLotFilter() on the copy creates and links its own LotFilter if it has none,
	    		// so the deep-copied data goes into a sub-filter owned by the copy.
	    		result.getLotFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(lotFilter.getInnerData()));
	    	}
	    	return result;
    } catch(Exception e){
    	throw ErrorHandling.createMESException(this,e);
    }
    }
	
	/**
	 * Sets the inner data and moves an existing lot sub-filter constraint into the lot filter.
	 */
	protected void setInnerData(com.lorvetro.shopflow.common.dataobjects.DFilter innerData) {
		
		// The base inner data must be set first so the lot sub-filter constraint can be looked up
		// among its search constraints.
		super.setInnerData(innerData);
		
		// Looks for an existing sub-filter constraint with the same four keys that getLotFilter()
		// uses when it links a lot sub-filter; the extra fourth value narrows the match.
		FilterSearchConstraint fsc = getSearchBySubFilter((short)5, (short)2, (short)2, (short)19);
		if(fsc != null){
			DSubFilter d = (DSubFilter)fsc.getSubFilter().getInnerData();
			// The found constraint is removed before getLotFilter() runs, because a null lotFilter
			// makes getLotFilter() add a fresh constraint, and keeping the old one would leave
			// two.
			removeSearchBy(fsc);
			// Copies the removed constraint's data into the lot filter so its criteria stay in
			// force through the single linked sub-filter.
			getLotFilter().copyFrom(d);
		}
		
		
	}


	public void reset()
	{
		super.reset();
		// Dropped after super.reset(), so a later getLotFilter() links a new sub-filter rather
		// than reusing a stale one.
		lotFilter = null;
	}
	
	/**
	 * Creates and links a lot sub-filter.
	 */
	private LotFilter getLotFilter()
	{
		// Created lazily and only once, so the lot sub-filter constraint is added only after a lot
		// criterion is set.
		if(lotFilter == null){
			lotFilter = new LotFilter(getServer());
			lotFilter.setObjectSource(getObjectSource());
			// Links the sub-filter as a search constraint; the same keys are matched in
			// setInnerData, so they must stay in step.
			addSearchBy((short)5, (short)2, (short)2, lotFilter);
		}
		
		return lotFilter;
	}
	
	
	/** *
	 * Restricts significant query results to the specified Part Number.
	 *
	 * @param value The part number being searched for.
	 */
	public LotQueueHistoryFilter forPartNumberEqualTo(String value)
	{
		// Every lot criterion goes through getLotFilter(), so the first call of any of these
		// builders creates and links the lot sub-filter.
		getLotFilter().forPartNumberEqualTo(value);
		
		return this;
	}	
	
	/** *
	 * Restricts significant query results to Part Numbers starting with the specified value.
	 *
	 * @param value The start of the part number being searched for.
	 */
	public LotQueueHistoryFilter forPartNumberStartingWith(String value)
	{
		getLotFilter().forPartNumberStartingWith(value);
		return this;
	}	
	
	/** *
	 * Restricts significant query results to a Lot with the specified Lot Key.
	 */
	public LotQueueHistoryFilter forLotKeyEqualTo(long value)
	{
		getLotFilter().forLotKeyEqualTo(value);
		return this;
	}
	
	/** *
	 * Restricts significant query results to Lots with a Bulk type.
	 */
	public LotQueueHistoryFilter forLotTypeBulk()
	{
		getLotFilter().forLotTypeBulk();
		return this;
	}

	/**
	 *  Restricts significant query results to Lots with a Flow type. */
	public LotQueueHistoryFilter forLotTypeFlow()
	{
		getLotFilter().forLotTypeFlow();
		return this;
	}

	/**
	 *  Restricts significant query results to Lots with a Normal type. */
	public LotQueueHistoryFilter forLotTypeNormal()
	{
		getLotFilter().forLotTypeNormal();
		return this;
	}


	/**
	 *  Restricts significant query results to Lots with a Partial type */
	public LotQueueHistoryFilter forLotTypePartial()
	{
		getLotFilter().forLotTypePartial();
		return this;
	}

	/**
	 *  Restricts significant query results to Lots with a Serialized type. */
	public LotQueueHistoryFilter forLotTypeSerialized()
	{
		getLotFilter().forLotTypeSerialized();
		return this;
	}

	/**
	 *  Restricts significant query results to Lots with a Unserialized type */
	public LotQueueHistoryFilter forLotTypeUnserialized()
	{
		getLotFilter().forLotTypeUnserialized();
		return this;
	}

	/**
	 *  Restricts query results to the non Bulk Lots.
	 */
	public LotQueueHistoryFilter forLotTypeNotBulk()
	{
		getLotFilter().forLotTypeNotBulk();
		return this;
	}

	/**
	 *  Restricts query results to the non Flow Lots.
	 */
	public LotQueueHistoryFilter forLotTypeNotFlow()
	{
		getLotFilter().forLotTypeNotFlow();
		return this;
	}

	/**
	 *  Restricts query results to the non Normal Lots.
	 */
	public LotQueueHistoryFilter forLotTypeNotNormal()
	{
		getLotFilter().forLotTypeNotNormal();
		return this;
	}

	/**
	 *  Restricts query results to the non Partial Lots.
	 */
	public LotQueueHistoryFilter forLotTypeNotPartial()
	{
		getLotFilter().forLotTypeNotPartial();
		return this;
	}

	/**
	 *  Restricts query results to the non Serialized Lots.
	 */
	public LotQueueHistoryFilter forLotTypeNotSerialized()
	{
		getLotFilter().forLotTypeNotSerialized();
		return this;
	}

	/**
	 *  Restricts query results to the non Unserialized Lots.
	 */
	public LotQueueHistoryFilter forLotTypeNotUnserialized()
	{
		getLotFilter().forLotTypeNotUnserialized();
		return this;
	}


	/************************************************************
	*
	*	Resricting parameters by UDA's
	*
	*************************************************************/

	/**
	 *	Restricts significant query results for Lots with a UDA0 value equal to the specify value. */
	public LotQueueHistoryFilter forUda0EqualTo(String value)
	{
		getLotFilter().forUda0EqualTo(value);
		return this;
	}

	/**
	 *	Restricts significant query results for Lots with a UDA1 value equal to the specify value.	 */
	public LotQueueHistoryFilter forUda1EqualTo(String value)
	{
		getLotFilter().forUda1EqualTo(value);
		return this;
	}

	/**
	 *	Restricts significant query results for Lots with a UDA2 value equal to the specify value.	 */
	public LotQueueHistoryFilter forUda2EqualTo(String value)
	{
		getLotFilter().forUda2EqualTo(value);
		return this;
	}

	/**
	 *	Restricts significant query results for Lots with a UDA3 value equal to the specify value.	 */
	public LotQueueHistoryFilter forUda3EqualTo(String value)
	{
		getLotFilter().forUda3EqualTo(value);
		return this;
	}

	/**
	 *	Restricts significant query results for Lots with a UDA4 value equal to the specify value.	 */
	public LotQueueHistoryFilter forUda4EqualTo(String value)
	{
		getLotFilter().forUda4EqualTo(value);
		return this;
	}

	/**
	 *	Restricts significant query results for Lots with a UDA5 value equal to the specify value.	 */
	public LotQueueHistoryFilter forUda5EqualTo(String value)
	{
		getLotFilter().forUda5EqualTo(value);
		return this;
	}

	/**
	 *	Restricts significant query results for Lots with a UDA6 value equal to the specify value.	 */
	public LotQueueHistoryFilter forUda6EqualTo(String value)
	{
		getLotFilter().forUda6EqualTo(value);
		return this;
	}

	/**
	 *	Restricts significant query results for Lots with a UDA7 value equal to the specify value.	 */
	public LotQueueHistoryFilter forUda7EqualTo(String value)
	{
		getLotFilter().forUda7EqualTo(value);
		return this;
	}

	/**
	 *	Restricts significant query results for Lots with a UDA8 value equal to the specify value.	 */
	public LotQueueHistoryFilter forUda8EqualTo(String value)
	{
		getLotFilter().forUda8EqualTo(value);
		return this;
	}

	/**
	 *	Restricts significant query results for Lots with a UDA9 value equal to the specify value.	 */
	public LotQueueHistoryFilter forUda9EqualTo(String value)
	{
		getLotFilter().forUda9EqualTo(value);
		return this;
	}

	/**
	 *	Restricts query results for Lots with UDA0 values containing the specified value.	 */
	public LotQueueHistoryFilter forUda0Containing(String value)
	{
		getLotFilter().forUda0Containing(value);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDA1 values containing the specified value. */
	public LotQueueHistoryFilter forUda1Containing(String value)
	{
		getLotFilter().forUda1Containing(value);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDA2 values containing the specified value. */
	public LotQueueHistoryFilter forUda2Containing(String value)
	{
		getLotFilter().forUda2Containing(value);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDA3 values containing the specified value. */
	public LotQueueHistoryFilter forUda3Containing(String value)
	{
		getLotFilter().forUda3Containing(value);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDA4 values containing the specified value. */
	public LotQueueHistoryFilter forUda4Containing(String value)
	{
		getLotFilter().forUda4Containing(value);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDA5 values containing the specified value. */
	public LotQueueHistoryFilter forUda5Containing(String value)
	{
		getLotFilter().forUda5Containing(value);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDA6 values containing the specified value. */
	public LotQueueHistoryFilter forUda6Containing(String value)
	{
		getLotFilter().forUda6Containing(value);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDA7 values containing the specified value. */
	public LotQueueHistoryFilter forUda7Containing(String value)
	{
		getLotFilter().forUda7Containing(value);
		return this;
	}

	/**
	 *	Restricts query results for Lots with UDA8 values containing the specified value. */
	public LotQueueHistoryFilter forUda8Containing(String value)
	{
		getLotFilter().forUda8Containing(value);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDA9 values containing the specified value. */
	public LotQueueHistoryFilter forUda9Containing(String value)
	{
		getLotFilter().forUda9Containing(value);
		return this;
	}



	/************************************************************
	*
	*	Utilities for resticting by UDT's
	*
	************************************************************/


	/**
	 *	Restricts query results for Lots with UDT0 values greater then or equal to the specified DateTime value. */
	public LotQueueHistoryFilter forUdt0GreaterThanOrEqualTo(Time time)
	{
		getLotFilter().forUdt0GreaterThanOrEqualTo(time);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDT0 Time values greater then or equal to the specified DateTime value. */
	public LotQueueHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time)
	{
		getLotFilter().forUdt0TimeOfDayGreaterThanOrEqualTo(time);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDT0 values less than the specified DateTime value. */
	public LotQueueHistoryFilter forUdt0LessThan(Time time)
	{
		getLotFilter().forUdt0LessThan(time);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDT0 Time values less than the specified DateTime value. */
	public LotQueueHistoryFilter forUdt0TimeOfDayLessThan(Time time)
	{
		getLotFilter().forUdt0TimeOfDayLessThan(time);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDT1 values greater then or equal to the specified DateTime value. */
	public LotQueueHistoryFilter forUdt1GreaterThanOrEqualTo(Time time)
	{
		getLotFilter().forUdt1GreaterThanOrEqualTo(time);
		return this;
	}



	/**
	 *	Restricts query results for Lots with UDT1 Time values greater then or equal to the specified DateTime value. */
	public LotQueueHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time)
	{
		getLotFilter().forUdt1TimeOfDayGreaterThanOrEqualTo(time);
		return this;
	}



	/**
	 *	Restricts query results for Lots with UDT1 values less than the specified DateTime value. */
	public LotQueueHistoryFilter forUdt1LessThan(Time time)
	{
		getLotFilter().forUdt1LessThan(time);
		return this;
	}

	/**
	 *	Restricts query results for Lots with UDT1 Time values less than the specified DateTime value. */
	public LotQueueHistoryFilter forUdt1TimeOfDayLessThan(Time time)
	{
		getLotFilter().forUdt1TimeOfDayLessThan(time);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDT2 values greater then or equal to the specified DateTime value. */
	public LotQueueHistoryFilter forUdt2GreaterThanOrEqualTo(Time time)
	{
		getLotFilter().forUdt2GreaterThanOrEqualTo(time);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDT2 Time values greater then or equal to the specified DateTime value. */
	public LotQueueHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time)
	{
		getLotFilter().forUdt2TimeOfDayGreaterThanOrEqualTo(time);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDT2 values less than the specified DateTime value. */
	public LotQueueHistoryFilter forUdt2LessThan(Time time)
	{
		getLotFilter().forUdt2LessThan(time);
		return this;
	}


	/**
	 *	Restricts query results for Lots with UDT2 Time values less than the specified DateTime value. */
	public LotQueueHistoryFilter forUdt2TimeOfDayLessThan(Time time)
	{
		getLotFilter().forUdt2TimeOfDayLessThan(time);
		return this;
	}

	
	/**
	 *	Ordering by Part Number is not applied; the filter is returned unchanged. */
	public LotQueueHistoryFilter orderByPartNumber(boolean ascending)
	{		
		// The argument is ignored and no ordering is recorded; only the chaining result is kept.
		return this;
	}

	
	/**
	 *	Ordering by UDA is not applied; the filter is returned unchanged.
	 */
	public LotQueueHistoryFilter orderByUda(int index, boolean ascending)
	{		
		return this;
	}

	/**
	 *	Ordering by UDT is not applied; the filter is returned unchanged.
	 */
	public LotQueueHistoryFilter orderByUdt(int index, boolean ascending)
	{		
		return this;
	}


}
