/*
 * Builds a query filter over sublot quantity history records by chaining constraints. Each for...
 * method hands a short attribute code, a comparison code and a value to the inherited addSearchBy,
 * then returns this so calls can be chained. The constructor fixes the filter's type code at 229
 * through Filter. Writing the object calls getInnerData before the default field serialization.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.ISublotQuantityHistoryFilterAttributes;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SublotQuantityHistoryFilter extends Filter implements
		ISublotQuantityHistoryFilterAttributes, Serializable {

	/**
	 * @param server
	 */
	public SublotQuantityHistoryFilter(Server server) {
		super((short) 229, server);
	}

	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream)
			throws java.io.IOException {
		getInnerData(); // force the inner data item to be updated.
		aOutputStream.defaultWriteObject();
	}

	public SublotQuantityHistoryFilter forSublotsIn(SublotFilter sublotFilter) {
		// The four-argument form takes another filter rather than a plain value, so matching
		// sublots come from that filter's own query.
		addSearchBy((short) 9, (short) 2, (short) 2, sublotFilter);
		return this;
	}
	
	public SublotQuantityHistoryFilter forSublotEqualTo(Sublot sublot)
	  {
		// A null sublot adds no constraint and leaves the filter unchanged, instead of failing on
		// getKey.
		if(sublot!= null)
		{
		  addSearchBy((short) 9, (short) 1, sublot.getKey() );
		}
		return this;
	  }
	
	public SublotQuantityHistoryFilter forBeginTimeOfDayLessThan(Time t) {
		// Both time-of-day bounds share attribute 10 and differ only in the comparison code, so
		// the two can be combined into one range.
		addSearchBy((short) 10, (short) 14, t);
		return this;
	}
	
	public SublotQuantityHistoryFilter forBeginTimeOfDayGreaterThanOrEqualTo(
			Time t) {
		addSearchBy((short) 10, (short) 15, t);
		return this;
	}

	public SublotQuantityHistoryFilter forEndTimeOfDayLessThan(Time t) {
		addSearchBy((short) 11, (short) 14, t);
		return this;
	}

	public SublotQuantityHistoryFilter forEndTimeOfDayGreaterThanOrEqualTo(Time t) {
		addSearchBy((short) 11, (short) 15, t);
		return this;
	}

	public SublotQuantityHistoryFilter forTransactionNameEqualTo(String transNameTEXT) {
		addSearchBy((short) 13, (short) 1, transNameTEXT);
		return this;
	}

	public SublotQuantityHistoryFilter forTransactionNameIn(String transName) {
		addSearchBy((short) 13, (short) 2, transName);
		return this;
	}

}
