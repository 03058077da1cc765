/*
 * Filters workflow history records. Criteria on the history record itself, such as
 * forWorkFlowKeyEqualTo, go on this filter, while each UDA and UDT criterion is delegated to a
 * lazily created WorkFlowFilter child that is registered as a subfilter. setInnerData lifts a
 * stored workflow subfilter back into that child, reset drops the child, and duplicate gives the
 * copy its own child with copied data. Ordering by UDA or UDT always throws, because those values
 * live in the subfilter.
 */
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

public class WorkFlowHistoryFilter extends ResourceHistoryFilter implements
		Serializable {

	public WorkFlowHistoryFilter(Server server) {
		// Passing WorkFlow.class ties the parent history filter to workflow resources, and
		// getResourceManager supplies the matching manager.
		super(WorkFlow.class, server);
	}

	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {
		// Always perform the default de-serialization first.
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		// Lazy populate the child subfilters.
		getInnerData();

		// Perform the default serialization for all non-transient, non-static
		// fields
		aOutputStream.defaultWriteObject();
	}

	@Override
	protected ResourceManager getResourceManager() {
		return getServer().getWorkFlowManager();
	}

	@Override
	public Filter duplicate() throws MESException {
		// The result of the parent copy is cast to this class, so super.duplicate must return an
		// instance of the runtime class.
		WorkFlowHistoryFilter result = (WorkFlowHistoryFilter) super
				.duplicate();
		try {
			// The copy gets a child only when this filter has one. Calling getWorkFlowFilter on
			// the copy builds and registers a new child there, which then receives a
			// DataObjectCopier.deepCopy result rather than the same DFilter object.
			if (mWorkFlowFilter != null) {
				result.getWorkFlowFilter().setInnerData(
						(DFilter) DataObjectCopier.deepCopy(mWorkFlowFilter
								.getInnerData()));
			}
			return result;
		} catch (Exception e) {
			// Any failure while building the child or copying its data is wrapped by ErrorHandling
			// into the MESException this method declares.
			throw ErrorHandling.createMESException(this, e);
		}
	}

	@Override
	protected void setInnerData(DFilter innerData) {
		super.setInnerData(innerData);
		// Matches the stored constraint by the codes that getWorkFlowFilter registers with (5, 2,
		// 2), plus 52, the type code WorkFlowFilter passes to its parent. Removing the constraint
		// before calling the getter leaves a single workflow subfilter when the field is null.
		FilterSearchConstraint fsc = getSearchBySubFilter(
				(short) 5,
				(short) 2,
				(short) 2,
				(short) 52);
		if (fsc != null) {
			DSubFilter d = (DSubFilter) fsc.getSubFilter().getInnerData();
			removeSearchBy(fsc);
			getWorkFlowFilter().copyFrom(d);
		}
	}

	@Override
	public void reset() {
		super.reset();
		// Clearing the field makes the next delegated UDA or UDT criterion build and register a
		// fresh child.
		mWorkFlowFilter = null;
	}

	protected WorkFlowFilter getWorkFlowFilter() {
		// The child shares this filter's object source and is registered once, when it is created.
		if (mWorkFlowFilter == null) {
			mWorkFlowFilter = new WorkFlowFilter(getServer());
			mWorkFlowFilter.setObjectSource(getObjectSource());
			addSearchBy(
					(short) 5,
					(short) 2,
					(short) 2,
					mWorkFlowFilter);
		}
		return mWorkFlowFilter;
	}

	/**
	 * Uses field 5 with operator 1 on this filter itself, not on the workflow subfilter, so it
	 * creates no child.
	 */
	public WorkFlowHistoryFilter forWorkFlowKeyEqualTo(long key) {
		addSearchBy((short) 5, (short) 1, key);
		return this;
	}

	/**
	 * Every UDA and UDT method below goes to the workflow subfilter. The EqualTo variants pass
	 * operator 1 and the Containing variants pass 10, for indices 0 to 9, and the UDT variants use
	 * the same operator codes as WorkFlowFilter, for indices 0 to 2.
	 */
	public WorkFlowHistoryFilter forUda0EqualTo(String value) {
		forUda((short) 1, value, 0);
		return this;
	}

	public WorkFlowHistoryFilter forUda1EqualTo(String value) {
		forUda((short) 1, value, 1);
		return this;
	}

	public WorkFlowHistoryFilter forUda2EqualTo(String value) {
		forUda((short) 1, value, 2);
		return this;
	}

	public WorkFlowHistoryFilter forUda3EqualTo(String value) {
		forUda((short) 1, value, 3);
		return this;
	}

	public WorkFlowHistoryFilter forUda4EqualTo(String value) {
		forUda((short) 1, value, 4);
		return this;
	}

	public WorkFlowHistoryFilter forUda5EqualTo(String value) {
		forUda((short) 1, value, 5);
		return this;
	}

	public WorkFlowHistoryFilter forUda6EqualTo(String value) {
		forUda((short) 1, value, 6);
		return this;
	}

	public WorkFlowHistoryFilter forUda7EqualTo(String value) {
		forUda((short) 1, value, 7);
		return this;
	}

	public WorkFlowHistoryFilter forUda8EqualTo(String value) {
		forUda((short) 1, value, 8);
		return this;
	}

	public WorkFlowHistoryFilter forUda9EqualTo(String value) {
		forUda((short) 1, value, 9);
		return this;
	}

	public WorkFlowHistoryFilter forUda0Containing(String value) {
		forUda((short) 10, value, 0);
		return this;
	}

	public WorkFlowHistoryFilter forUda1Containing(String value) {
		forUda((short) 10, value, 1);
		return this;
	}

	public WorkFlowHistoryFilter forUda2Containing(String value) {
		forUda((short) 10, value, 2);
		return this;
	}

	public WorkFlowHistoryFilter forUda3Containing(String value) {
		forUda((short) 10, value, 3);
		return this;
	}

	public WorkFlowHistoryFilter forUda4Containing(String value) {
		forUda((short) 10, value, 4);
		return this;
	}

	public WorkFlowHistoryFilter forUda5Containing(String value) {
		forUda((short) 10, value, 5);
		return this;
	}

	public WorkFlowHistoryFilter forUda6Containing(String value) {
		forUda((short) 10, value, 6);
		return this;
	}

	public WorkFlowHistoryFilter forUda7Containing(String value) {
		forUda((short) 10, value, 7);
		return this;
	}

	public WorkFlowHistoryFilter forUda8Containing(String value) {
		forUda((short) 10, value, 8);
		return this;
	}

	public WorkFlowHistoryFilter forUda9Containing(String value) {
		forUda((short) 10, value, 9);
		return this;
	}

	public WorkFlowHistoryFilter forUdt0GreaterThanOrEqualTo(Time time) {
		forUdt((short) 6, time, 0);
		return this;
	}

	public WorkFlowHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time) {
		forUdt((short) 15, time, 0);
		return this;
	}

	public WorkFlowHistoryFilter forUdt0LessThan(Time time) {
		forUdt((short) 5, time, 0);
		return this;
	}

	public WorkFlowHistoryFilter forUdt0TimeOfDayLessThan(Time time) {
		forUdt((short) 14, time, 0);
		return this;
	}

	public WorkFlowHistoryFilter forUdt1GreaterThanOrEqualTo(Time time) {
		forUdt((short) 6, time, 1);
		return this;
	}

	public WorkFlowHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time) {
		forUdt((short) 15, time, 1);
		return this;
	}

	public WorkFlowHistoryFilter forUdt1LessThan(Time time) {
		forUdt((short) 5, time, 1);
		return this;
	}

	public WorkFlowHistoryFilter forUdt1TimeOfDayLessThan(Time time) {
		forUdt((short) 14, time, 1);
		return this;
	}

	public WorkFlowHistoryFilter forUdt2GreaterThanOrEqualTo(Time time) {
		forUdt((short) 6, time, 2);
		return this;
	}

	public WorkFlowHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time) {
		forUdt((short) 15, time, 2);
		return this;
	}

	public WorkFlowHistoryFilter forUdt2LessThan(Time time) {
		forUdt((short) 5, time, 2);
		return this;
	}

	public WorkFlowHistoryFilter forUdt2TimeOfDayLessThan(Time time) {
		forUdt((short) 14, time, 2);
		return this;
	}

	public WorkFlowHistoryFilter orderByUda(int index, boolean ascending) {
		// Always throws a RuntimeException, so the return is never reached. The message reads
		// "Cannot order by a subfilter criterion:  filter = ResourceHistoryFilter, subfilter =
		// WorkFlowFilter".
		cantDo("order by a subfilter criterion",
				"filter = ResourceHistoryFilter, subfilter = WorkFlowFilter");
		return this;
	}

	public WorkFlowHistoryFilter orderByUdt(int index, boolean ascending) {
		cantDo("order by a subfilter criterion",
				"filter = ResourceHistoryFilter, subfilter = WorkFlowFilter");
		return this;
	}

	/**
	 * Calls the child's protected helpers, which supply the UDA or UDT count and type code 52. The
	 * first such call also creates and registers the child.
	 */
	private void forUda(short op, String value, int udaIndex) {
		getWorkFlowFilter().forUda(op, value, udaIndex);
	}

	private void forUdt(short op, Time time, int udtIndex) {
		getWorkFlowFilter().forUdt(op, time, udtIndex);
	}

	/**
	 * Builds "Cannot " + cantWhat + ":  " + reason, with two spaces after the colon, and throws it
	 * as an unchecked exception, so callers need no throws clause.
	 */
	private static void cantDo(String cantWhat, String reason) {
		throw new RuntimeException(new StringBuilder()
				.append("Cannot ")
				.append(cantWhat)
				.append(":  ").append(reason).toString());
	}

	/**
	 * Stays null until the first delegated criterion, a stored workflow subfilter or a duplicate
	 * needs it. It is serialized with the filter because it is not transient.
	 */
	private WorkFlowFilter mWorkFlowFilter = null;
}
