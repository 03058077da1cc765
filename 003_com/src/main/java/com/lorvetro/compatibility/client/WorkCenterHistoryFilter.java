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

/**
 * History filter for work centers; user-defined field criteria are not stored on this filter but
 * on a lazily created WorkCenterFilter attached as a subfilter search.
 */
public class WorkCenterHistoryFilter extends ResourceHistoryFilter
		implements Serializable {

	/**
	 * Created on first use by getWorkCenterFilter and cleared by reset; null means no work center
	 * subfilter has been attached yet.
	 */
	private WorkCenterFilter mWorkCenterFilter = null;

	public WorkCenterHistoryFilter(Server server) {
		super(WorkCenter.class, server);
	}

	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {
		// Only default state is restored; the subfilter reference comes back with the serialized
		// fields and is not re-attached.
		aInputStream.defaultReadObject();

	}

	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		// Called for its side effect of bringing the inner data up to date before the default
		// fields are written.
		getInnerData();
		aOutputStream.defaultWriteObject();

	}

	protected ResourceManager getResourceManager() {
		return getServer().getWorkCenterManager();
	}

	/**
	 * The work center subfilter is deep copied so that later criteria added to the copy do not
	 * change this filter's subfilter.
	 */
	public Filter duplicate() throws MESException {
		WorkCenterHistoryFilter result = (WorkCenterHistoryFilter) super
				.duplicate();

		try {
			// When no subfilter exists, the copy also gets none, because getWorkCenterFilter is
			// only called on the copy inside this branch.
			if (mWorkCenterFilter != null) {
				result.getWorkCenterFilter().setInnerData(
						(DFilter) DataObjectCopier.deepCopy(mWorkCenterFilter
								.getInnerData()));
			}
			return result;
		} catch (Exception e) {
			// Any failure of the copy, including a cast or deep copy error, is wrapped into an
			// MESException.
			throw ErrorHandling.createMESException(this, e);
		}
	}

	/**
	 * After the inner data is replaced, a matching subfilter search is lifted out and merged into
	 * the work center filter, so the criteria stay reachable through the forUda and forUdt
	 * methods.
	 */
	protected void setInnerData(DFilter innerData) {
		super.setInnerData(innerData);
		// Move a work center subfilter found in the inner data into the
		// work center filter of this object:
		FilterSearchConstraint fsc = getSearchBySubFilter(
				(short) 5,
				(short) 2,
				(short) 2,
				(short) 51);
		// Without a matching subfilter search the work center filter is left as it was.
		if (fsc != null) {
			DSubFilter d = (DSubFilter) fsc.getSubFilter().getInnerData();
			// The search is removed before getWorkCenterFilter runs, because that call may add a
			// new subfilter search with the same codes, and a later lookup would then find two.
			removeSearchBy(fsc);
			getWorkCenterFilter().copyFrom(d);
		}
	}

	public void reset() {
		super.reset();
		// Dropping the reference makes the next criterion create and attach a fresh subfilter
		// instead of reusing one that reset has detached.
		mWorkCenterFilter = null;
	}

	/**
	 * Lazily creates the subfilter, gives it this filter's object source and attaches it once;
	 * later calls return the same instance.
	 */
	protected WorkCenterFilter getWorkCenterFilter() {
		if (mWorkCenterFilter == null) {
			mWorkCenterFilter = new WorkCenterFilter(getServer());
			mWorkCenterFilter.setObjectSource(getObjectSource());
			addSearchBy(
					(short) 5,
					(short) 2,
					(short) 2,
					mWorkCenterFilter);
		}
		return mWorkCenterFilter;
	}

	/**
	 * For the specified work center key.
	 * 
	 * @param key
	 *            the key
	 */
	public WorkCenterHistoryFilter forWorkCenterKeyEqualTo(long key) {
		// Matches on the key directly, without going through the work center subfilter.
		addSearchBy(
				(short) 5,
				(short) 1,
				key);
		return this;
	}

	/**
	 * For the work center being filtered upon to have the string specified for
	 * the UDA0 user defined unique string field.
	 * 
	 * @param value
	 *            - the string to be compared
	 */
	public WorkCenterHistoryFilter forUda0EqualTo(String value) {
		// All UDA and UDT methods write into the work center subfilter, so the first such call
		// attaches it.
		forUda((short) 1,
				value, 0);
		return this;
	}

	/**
	 * For the work center being filtered upon to have the string specified for
	 * the UDA1 user defined unique string field.
	 * 
	 * @param value
	 *            - the string to be compared
	 */
	public WorkCenterHistoryFilter forUda1EqualTo(String value) {
		forUda((short) 1,
				value, 1);
		return this;
	}

	/**
	 * For the work center being filtered upon to have the string specified for
	 * the UDA2 user defined unique string field.
	 * 
	 * @param value
	 *            - the string to be compared
	 */
	public WorkCenterHistoryFilter forUda2EqualTo(String value) {
		forUda((short) 1,
				value, 2);
		return this;
	}

	/**
	 * For the work center being filtered upon to have the string specified for
	 * the UDA3 user defined unique string field.
	 * 
	 * @param value
	 *            - the string to be compared
	 */
	public WorkCenterHistoryFilter forUda3EqualTo(String value) {
		forUda((short) 1,
				value, 3);
		return this;
	}

	/**
	 * For the work center being filtered upon to have the string specified for
	 * the UDA4 user defined unique string field.
	 * 
	 * @param value
	 *            - the string to be compared
	 */
	public WorkCenterHistoryFilter forUda4EqualTo(String value) {
		forUda((short) 1,
				value, 4);
		return this;
	}

	/**
	 * For the work center being filtered upon to have the string specified
	 * contained to the UDA0 user defined unique string field.
	 * 
	 * @param value
	 *            - the string to be contained in the specified computed value.
	 */
	public WorkCenterHistoryFilter forUda0Containing(String value) {
		forUda((short) 10,
				value, 0);
		return this;
	}

	/**
	 * For the work center being filtered upon to have the string specified
	 * contained to the UDA1 user defined unique string field.
	 * 
	 * @param value
	 *            - the string to be contained in the specified computed value.
	 */
	public WorkCenterHistoryFilter forUda1Containing(String value) {
		forUda((short) 10,
				value, 1);
		return this;
	}

	/**
	 * For the work center being filtered upon to have the string specified
	 * contained to the UDA2 user defined unique string field.
	 * 
	 * @param value
	 *            - the string to be contained in the specified computed value.
	 */
	public WorkCenterHistoryFilter forUda2Containing(String value) {
		forUda((short) 10,
				value, 2);
		return this;
	}

	/**
	 * For the work center being filtered upon to have the string specified
	 * contained to the UDA3 user defined unique string field.
	 * 
	 * @param value
	 *            - the string to be contained in the specified computed value.
	 */
	public WorkCenterHistoryFilter forUda3Containing(String value) {
		forUda((short) 10,
				value, 3);
		return this;
	}

	/**
	 * For the work center being filtered upon to have the string specified
	 * contained to the UDA4 user defined unique string field.
	 * 
	 * @param value
	 *            - the string to be contained in the specified computed value.
	 */
	public WorkCenterHistoryFilter forUda4Containing(String value) {
		forUda((short) 10,
				value, 4);
		return this;
	}

	/**
	 * For the work center being filtered upon to have a date greater than or
	 * equal to the value specified to the UDT0 user defined unique date field.
	 * 
	 * @param time
	 *            - the time to be compared
	 */
	public WorkCenterHistoryFilter forUdt0GreaterThanOrEqualTo(Time time) {
		// The UDT methods differ only in the operator code and the field index from 0 to 2; the
		// date and time-of-day variants use separate codes.
		forUdt(
				(short) 6,
				time, 0);
		return this;
	}

	/**
	 * For the work center being filtered upon to have a time of day greater
	 * than or equal to the value specified to the UDT0 user defined unique
	 * date field.
	 * 
	 * @param time
	 *            - the time to be compared
	 */
	public WorkCenterHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time) {
		forUdt(
				(short) 15,
				time, 0);
		return this;
	}

	/**
	 * For the work center being filtered upon to have a date less than of the
	 * value specified to the UDT0 user defined unique date field.
	 * 
	 * @param time
	 *            - the time to be compared
	 */
	public WorkCenterHistoryFilter forUdt0LessThan(Time time) {
		forUdt(
				(short) 5,
				time, 0);
		return this;
	}

	/**
	 * For the work center being filtered upon to have a time of day less than
	 * of the value specified to the UDT0 user defined unique date field.
	 * 
	 * @param time
	 *            - the time to be compared
	 */
	public WorkCenterHistoryFilter forUdt0TimeOfDayLessThan(Time time) {
		forUdt(
				(short) 14,
				time, 0);
		return this;
	}

	/**
	 * For the work center being filtered upon to have a date greater than or
	 * equal to the value specified to the UDT1 user defined unique date field.
	 * 
	 * @param time
	 *            - the time to be compared
	 */
	public WorkCenterHistoryFilter forUdt1GreaterThanOrEqualTo(Time time) {
		forUdt(
				(short) 6,
				time, 1);
		return this;
	}

	/**
	 * For the work center being filtered upon to have a time of day greater
	 * than or equal to the value specified to the UDT1 user defined unique
	 * date field.
	 * 
	 * @param time
	 *            - the time to be compared
	 */
	public WorkCenterHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time) {
		forUdt(
				(short) 15,
				time, 1);
		return this;
	}

	/**
	 * For the work center being filtered upon to have a date less than of the
	 * value specified to the UDT1 user defined unique date field.
	 * 
	 * @param time
	 *            - the time to be compared
	 */
	public WorkCenterHistoryFilter forUdt1LessThan(Time time) {
		forUdt(
				(short) 5,
				time, 1);
		return this;
	}

	/**
	 * For the work center being filtered upon to have a time of day less than
	 * of the value specified to the UDT1 user defined unique date field.
	 * 
	 * @param time
	 *            - the time to be compared
	 */
	public WorkCenterHistoryFilter forUdt1TimeOfDayLessThan(Time time) {
		forUdt(
				(short) 14,
				time, 1);
		return this;
	}

	/**
	 * For the work center being filtered upon to have a date greater than or
	 * equal to the value specified to the UDT2 user defined unique date field.
	 * 
	 * @param time
	 *            - the time to be compared
	 */
	public WorkCenterHistoryFilter forUdt2GreaterThanOrEqualTo(Time time) {
		forUdt(
				(short) 6,
				time, 2);
		return this;
	}

	/**
	 * For the work center being filtered upon to have a time of day greater
	 * than or equal to the value specified to the UDT2 user defined unique
	 * date field.
	 * 
	 * @param time
	 *            - the time to be compared
	 */
	public WorkCenterHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time) {
		forUdt(
				(short) 15,
				time, 2);
		return this;
	}

	/**
	 * For the work center being filtered upon to have a date less than of the
	 * value specified to the UDT2 user defined unique date field.
	 * 
	 * @param time
	 *            - the time to be compared
	 */
	public WorkCenterHistoryFilter forUdt2LessThan(Time time) {
		forUdt(
				(short) 5,
				time, 2);
		return this;
	}

	/**
	 * For the work center being filtered upon to have a time of day less than
	 * of the value specified to the UDT2 user defined unique date field.
	 * 
	 * @param time
	 *            - the time to be compared
	 */
	public WorkCenterHistoryFilter forUdt2TimeOfDayLessThan(Time time) {
		forUdt(
				(short) 14,
				time, 2);
		return this;
	}

	/**
	 * Ordering by a UDA (user defined string) of the work center subfilter is
	 * not supported; this always throws a RuntimeException.
	 * 
	 * @param index
	 *            - the 0 based index of the uda to order by
	 * @param ascending
	 *            - the desired result order
	 */
	public WorkCenterHistoryFilter orderByUda(int index, boolean ascending) {
		// Ordering cannot reach into the subfilter, so both order methods fail instead of silently
		// ignoring the request.
		cantDo("order by a subfilter criterion",
				"filter = ResourceHistoryFilter, subfilter = WorkCenterFilter");
		return this;
	}

	/**
	 * Ordering by a UDT (user defined time) of the work center subfilter is
	 * not supported; this always throws a RuntimeException.
	 * 
	 * @param index
	 *            - the 0 based index of the udt to order by
	 * @param ascending
	 *            - the desired result order
	 */
	public WorkCenterHistoryFilter orderByUdt(int index, boolean ascending) {
		cantDo("order by a subfilter criterion",
				"filter = ResourceHistoryFilter, subfilter = WorkCenterFilter");
		return this;
	}

	/**
	 * Forwards to the subfilter, creating and attaching it on first use.
	 */
	private void forUda(short op, String value, int udaIndex) {
		getWorkCenterFilter().forUda(op, value, udaIndex);
	}

	private void forUdt(short op, Time time, int udtIndex) {
		getWorkCenterFilter().forUdt(op, time, udtIndex);
	}

	/**
	 * Always throws; callers' return statements are never reached.
	 */
	private static void cantDo(String cantWhat, String reason) {
		throw new RuntimeException("Cannot " + cantWhat + ":  " + reason);
	}

}
