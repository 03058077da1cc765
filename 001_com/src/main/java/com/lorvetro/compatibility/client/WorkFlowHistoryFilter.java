package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ResourceManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** WorkFlow History (time interval) search filter supporting class. */
@SuppressWarnings("serial")
public class WorkFlowHistoryFilter extends ResourceHistoryFilter
			implements Serializable {

	/** Sub-filter for the WorkFlow filter. */
	private WorkFlowFilter mWorkFlowFilter = null;

	/** Class constructor which object types this filter corresponds to
		and WorkFlow server reference.
	*/
	public WorkFlowHistoryFilter(Server server) {
		super(WorkFlow.class, server);
	}


	//=====================================================================
	//	Serializable methods.

	/**
	 * Required implementation of Serializable for deserialization of this
	 * object.
	 * @exception ClassNotFoundException 
	 * @exception IOException 
	 * */
	private void readObject(ObjectInputStream aInputStream) 
			throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject(); 
	}

	/**
	 * Required implementation of Serializable for serialization of this
	 * object to prevent out-of-sync inner data.
	 * @exception IOException 
	 * */
	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		// Serializing while the WorkFlow sub-filter holds clauses not yet pushed into the inner
		// data would write a stale filter; getInnerData is called first for its side effect of
		// syncing them, and its result is discarded.
		getInnerData();  // bring inner data up to date
		aOutputStream.defaultWriteObject(); 
	}


	//=====================================================================
	//	Internal (i.e., implementation) methods.

	/** @return the appropriate ResourceManager for the filter's class. */
	protected ResourceManager getResourceManager() {
		return getServer().getWorkFlowManager();
	}

	/**
		Creates the initial copy of this filter to be used for duplication by
		other methods, with object source and data filter cloned.
	*/
	public Filter duplicate() throws MESException {
		WorkFlowHistoryFilter result = 
				(WorkFlowHistoryFilter) super.duplicate();
		try {
			// Only a sub-filter that exists is copied; the copy's sub-filter is created on the
			// duplicate through getWorkFlowFilter, and its inner data is deep-copied so later
			// edits to either filter do not affect the other.
			if (mWorkFlowFilter != null)
				result.getWorkFlowFilter().setInnerData(
						(DFilter) DataObjectCopier
							.deepCopy(mWorkFlowFilter.getInnerData()));
		} catch (Exception e) {
			// Any copy failure, checked or not, is reported as an MESException tied to this
			// filter.
			throw ErrorHandling.createMESException(this, e);
		}
		return result;
	}

	protected void setInnerData(DFilter innerData) {
		super.setInnerData(innerData);

		// move an embedded WorkFlow sub-filter clause into mWorkFlowFilter
		FilterSearchConstraint fsc = getSearchBySubFilter((short) 5, 
				(short) 2, (short) 2, (short) 52);
		if (fsc != null) {
			DSubFilter d = (DSubFilter) fsc.getSubFilter().getInnerData();
			// The clause is removed before getWorkFlowFilter runs, because that call adds a fresh
			// sub-filter clause to the outer filter; removing afterwards would leave two.
			removeSearchBy(fsc);
			getWorkFlowFilter().copyFrom(d);
		}
	}

	public void reset() {
		super.reset();
		// Dropping the reference means the next UDA/UDT call builds a new sub-filter and registers
		// it again with the outer filter.
		mWorkFlowFilter = null;
	}

	protected WorkFlowFilter getWorkFlowFilter() {
		// The sub-filter is created lazily and registered with the outer filter only once, on
		// first use; every UDA/UDT clause is routed here so it applies to the WorkFlow objects
		// rather than to the history records.
		if (mWorkFlowFilter == null) {
			mWorkFlowFilter = new WorkFlowFilter(getServer());
			// The sub-filter shares this filter's object source so both query the same server
			// data.
			mWorkFlowFilter.setObjectSource(getObjectSource());
			addSearchBy((short) 5, (short) 2, (short) 2,
					mWorkFlowFilter);
		}
		return mWorkFlowFilter;
	}


	//=====================================================================
	// Methods to enforce UDA and UDT filtering on the appropriate objects.
	//
	// Current (outer) object is history filter for resource objects.
	// Next (inner) object is the WorkFlow sub-filter, so the UDA and UDT
	// clauses are added to mWorkFlowFilter instead of 'super'.
	//
	// Also note special restriction that UDA/UDT fields cannot be 'ordered by'
	// in History queries.
	//=====================================================================

	/**
		Adds a filter clause for the WorkFlow key to the specified filter.
	*/	
	public WorkFlowHistoryFilter forWorkFlowKeyEqualTo(long key) {
		// The key clause goes on this outer filter, not on the WorkFlow sub-filter.
		addSearchBy((short) 5, (short) 1, key);
		return this;
	}
	
	/**
		Adds a filter clause for the UDA column 0 of class WorkFlow to the
		specified filter.  Error will be reported if the column type does
		not support equality comparisons.
	*/	
	public WorkFlowHistoryFilter forUda0EqualTo(String value) {
		forUda((short) 1, value, 0); return this; }

	public WorkFlowHistoryFilter forUda1EqualTo(String value) {
		forUda((short) 1, value, 1); return this; }

	public WorkFlowHistoryFilter forUda2EqualTo(String value) {
		forUda((short) 1, value, 2); return this; }

	public WorkFlowHistoryFilter forUda3EqualTo(String value) {
		forUda((short) 1, value, 3); return this; }

	public WorkFlowHistoryFilter forUda4EqualTo(String value) {
		forUda((short) 1, value, 4); return this; }

	public WorkFlowHistoryFilter forUda5EqualTo(String value) {
		forUda((short) 1, value, 5); return this; }

	public WorkFlowHistoryFilter forUda6EqualTo(String value) {
		forUda((short) 1, value, 6); return this; }

	public WorkFlowHistoryFilter forUda7EqualTo(String value) {
		forUda((short) 1, value, 7); return this; }

	public WorkFlowHistoryFilter forUda8EqualTo(String value) {
		forUda((short) 1, value, 8); return this; }

	public WorkFlowHistoryFilter forUda9EqualTo(String value) {
		forUda((short) 1, value, 9); return this; }


	/**
		Adds a "containing" filter clause for the UDA column 0 of class
		WorkFlow to the specified filter.
	*/	
	public WorkFlowHistoryFilter forUda0Containing(String value) {
		forUda((short) 10, value, 0); return this; }

	public WorkFlowHistoryFilter forUda1Containing(String value) {
		forUda((short) 10, value, 1); return this; }

	public WorkFlowHistoryFilter forUda2Containing(String value) {
		forUda((short) 10, value, 2); return this; }

	public WorkFlowHistoryFilter forUda3Containing(String value) {
		forUda((short) 10, value, 3); return this; }

	public WorkFlowHistoryFilter forUda4Containing(String value) {
		forUda((short) 10, value, 4); return this; }

	public WorkFlowHistoryFilter forUda5Containing(String value) {
		forUda((short) 10, value, 5); return this; }

	public WorkFlowHistoryFilter forUda6Containing(String value) {
		forUda((short) 10, value, 6); return this; }

	public WorkFlowHistoryFilter forUda7Containing(String value) {
		forUda((short) 10, value, 7); return this; }

	public WorkFlowHistoryFilter forUda8Containing(String value) {
		forUda((short) 10, value, 8); return this; }

	public WorkFlowHistoryFilter forUda9Containing(String value) {
		forUda((short) 10, value, 9); return this; }


	/**
		Adds a filter clause for the UDT column corresponding to the specified
		suffix character to the specified filter.  Error will be reported if
		the column type does not support date comparisons.
	*/
	public WorkFlowHistoryFilter forUdt0GreaterThanOrEqualTo(Time value) {
		// UDT clauses for columns 0 to 2 each offer a date comparison and a time-of-day
		// comparison, both routed to the WorkFlow sub-filter.
		forUdt((short) 6, value, 0); return this; }

	public WorkFlowHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(
			Time value) {
		forUdt((short) 15,
				value, 0); return this; }

	public WorkFlowHistoryFilter forUdt0LessThan(Time value) {
		forUdt((short) 5, value, 0); return this; }

	public WorkFlowHistoryFilter forUdt0TimeOfDayLessThan(Time value) {
		forUdt((short) 14,
				value, 0); return this; }


	public WorkFlowHistoryFilter forUdt1GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6, value, 1); return this; }

	public WorkFlowHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(
			Time value) {
		forUdt((short) 15,
				value, 1); return this; }

	public WorkFlowHistoryFilter forUdt1LessThan(Time value) {
		forUdt((short) 5, value, 1); return this; }

	public WorkFlowHistoryFilter forUdt1TimeOfDayLessThan(Time value) {
		forUdt((short) 14,
				value, 1); return this; }


	public WorkFlowHistoryFilter forUdt2GreaterThanOrEqualTo(Time value) {
		forUdt((short) 6, value, 2); return this; }

	public WorkFlowHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(
			Time value) {
		forUdt((short) 15,
				value, 2); return this; }

	public WorkFlowHistoryFilter forUdt2LessThan(Time value) {
		forUdt((short) 5, value, 2); return this; }

	public WorkFlowHistoryFilter forUdt2TimeOfDayLessThan(Time value) {
		forUdt((short) 14,
				value, 2); return this; }


	/**
		Disallow ordering query results by UDA subfilter criteria.
	*/	
	public WorkFlowHistoryFilter orderByUda(int index, boolean ascending) {
		// History queries cannot sort on sub-filter columns, so this always throws and the return
		// is never reached.
		cantDo("order by a subfilter criterion",
				"filter = ResourceHistoryFilter, subfilter = WorkFlowFilter");
		return this; 
	}

	/**
		Disallow ordering query results by UDT subfilter criteria.
	*/	
	public WorkFlowHistoryFilter orderByUdt(int index, boolean ascending) {
		cantDo("order by a subfilter criterion",
				"filter = ResourceHistoryFilter, subfilter = WorkFlowFilter");
		return this; 
	}

	/**
		Adds a filter clause for a UDA column for class WorkFlow.
	*/	
	private void forUda(short op, String value, int udaIndex) {
		getWorkFlowFilter().forUda(op, value, udaIndex);
	}

	/**
		Adds a filter clause for a UDT column for class WorkFlow.
	*/
	private void forUdt(short op, Time value, int udtIndex) {
		getWorkFlowFilter().forUdt(op, value, udtIndex);
	}

	/**
		Throws a "can't do it" RuntimeException.
	*/
	private static void cantDo(String cantWhat, String reason) {
		// An unchecked exception is used so the fluent filter methods need no throws clause.
		throw new RuntimeException("Cannot " + cantWhat + ":  " + reason);
	}

}
