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
 * History filter for production lines, with a ProductionLineFilter subfilter
 * 
 * @see ResourceHistoryFilter
 */
public class ProductionLineHistoryFilter extends ResourceHistoryFilter implements Serializable {

	// Attributes
	private ProductionLineFilter mProductionLineFilter = null;

	/**
	 * @param server
	 */
	public ProductionLineHistoryFilter(Server server) {
		super(ProductionLine.class, server);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		// Default deserialization 
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Get the inner data to make it coherent with subfilters
		getInnerData();

		// Default serialization
		aOutputStream.defaultWriteObject();
	}

	protected ResourceManager getResourceManager() {
		return getServer().getProductionLineManager();
	}

	public Filter duplicate() throws MESException {
		// The superclass copy shares no production line subfilter. Calling getProductionLineFilter
		// on the copy creates and registers a fresh one, and this filter's data is then
		// deep-copied into it.
		ProductionLineHistoryFilter result = (ProductionLineHistoryFilter) super.duplicate();
		try {
			if (mProductionLineFilter != null)
				result.getProductionLineFilter().setInnerData(
						(DFilter) DataObjectCopier.deepCopy(mProductionLineFilter.getInnerData()));
		} catch (Exception e) {
			// Any copy failure, checked or not, is rethrown as an MESException.
			throw ErrorHandling.createMESException(this, e);
		}
		return result;
	}

	protected void setInnerData(DFilter innerData) {
		super.setInnerData(innerData);

		// Move the production line subfilter constraint into the dedicated subfilter
		FilterSearchConstraint fsc = getSearchBySubFilter((short) 5, (short) 2, (short) 2, (short) 23);
		if (fsc != null) {
			DSubFilter d = (DSubFilter) fsc.getSubFilter().getInnerData();
			// The constraint is removed before getProductionLineFilter can create the subfilter
			// and add a new subfilter constraint of its own.
			removeSearchBy(fsc);
			getProductionLineFilter().copyFrom(d);
		}
	}

	/**
	 * Removes all the search options of this filter and drops the production line subfilter.
	 */
	public void reset() {
		super.reset();
		// Only the field is dropped; the subfilter constraint removed by super.reset() is
		// registered again by the next subfilter call.
		mProductionLineFilter = null;
	}

	protected ProductionLineFilter getProductionLineFilter() {
		// The subfilter is created and attached as a search constraint on first use only. Later
		// calls reuse the same instance, so all uda and udt criteria collect in one subfilter.
		if (mProductionLineFilter == null) {
			mProductionLineFilter = new ProductionLineFilter(getServer());
			// The subfilter shares this filter's object source.
			mProductionLineFilter.setObjectSource(getObjectSource());
			addSearchBy((short) 5, (short) 2, (short) 2, mProductionLineFilter);
		}
		return mProductionLineFilter;
	}


	// *********************************
	// Subfilter attributes set Methods
	// *********************************

	// Equal To

	/**
	 * Set filter criterion For KEY = value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forProductionLineKeyEqualTo(long key) {
		// This criterion goes on this filter itself, not on the production line subfilter.
		addSearchBy((short) 5, (short) 1, key);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Attribute 0 = value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUda0EqualTo(String value) {
		// Each forUda method passes the operator code and the attribute index to the subfilter;
		// only the operator code and the index differ between methods.
		forUda((short) 1, value, 0);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Attribute 1 = value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUda1EqualTo(String value) {
		forUda((short) 1, value, 1);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Attribute 2 = value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUda2EqualTo(String value) {
		forUda((short) 1, value, 2);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Attribute 3 = value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUda3EqualTo(String value) {
		forUda((short) 1, value, 3);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Attribute 4 = value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUda4EqualTo(String value) {
		forUda((short) 1, value, 4);
		return this;
	}

	// Containing

	/**
	 * Set filter criterion For the User Defined Attribute 0 contains value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUda0Containing(String value) {
		forUda((short) 10, value, 0);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Attribute 1 contains value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUda1Containing(String value) {
		forUda((short) 10, value, 1);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Attribute 2 contains value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUda2Containing(String value) {
		forUda((short) 10, value, 2);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Attribute 3 contains value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUda3Containing(String value) {
		forUda((short) 10, value, 3);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Attribute 4 contains value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUda4Containing(String value) {
		forUda((short) 10, value, 4);
		return this;
	}

	// User Defined Time 0

	/**
	 * Set filter criterion For the User Defined Time 0 >= value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUdt0GreaterThanOrEqualTo(Time time) {
		// Each forUdt method passes the operator code and the time index to the subfilter; only
		// the operator code and the index differ between methods.
		forUdt((short) 6, time, 0);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Time 0 >= value (time of day only)
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time time) {
		forUdt((short) 15, time, 0);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Time 0 < value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUdt0LessThan(Time time) {
		forUdt((short) 5, time, 0);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Time 0 < value (time of day only)
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUdt0TimeOfDayLessThan(Time time) {
		forUdt((short) 14, time, 0);
		return this;
	}

	// User Defined Time 1

	/**
	 * Set filter criterion For the User Defined Time 1 >= value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUdt1GreaterThanOrEqualTo(Time time) {
		forUdt((short) 6, time, 1);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Time 1 >= value (time of day only)
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time time) {
		forUdt((short) 15, time, 1);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Time 1 < value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUdt1LessThan(Time time) {
		forUdt((short) 5, time, 1);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Time 1 < value (time of day only)
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUdt1TimeOfDayLessThan(Time time) {
		forUdt((short) 14, time, 1);
		return this;

	}

	// User Defined Time 2

	/**
	 * Set filter criterion For the User Defined Time 2 >= value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUdt2GreaterThanOrEqualTo(Time time) {
		forUdt((short) 6, time, 2);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Time 2 >= value (time of day only)
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time time) {
		forUdt((short) 15, time, 2);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Time 2 < value
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUdt2LessThan(Time time) {
		forUdt((short) 5, time, 2);
		return this;
	}

	/**
	 * Set filter criterion For the User Defined Time 2 < value (time of day only)
	 * 
	 * @return filter this
	 */
	public ProductionLineHistoryFilter forUdt2TimeOfDayLessThan(Time time) {
		forUdt((short) 14, time, 2);
		return this;

	}


	// *********************************
	// Orders by Methods
	// *********************************

	/**
	 * Ordering by a subfilter criterion is not supported; always throws a RuntimeException
	 * 
	 * @param index
	 *            of the User Defined Attribute
	 * @param ascending
	 *            or descending order
	 * @return filter this
	 */
	public ProductionLineHistoryFilter orderByUda(int index, boolean ascending) {
		// Never returns normally, because cantDo always throws.
		cantDo("order by a subfilter criterion", "filter = ResourceHistoryFilter, subfilter = ProductionLineFilter");
		return this;
	}

	/**
	 * Ordering by a subfilter criterion is not supported; always throws a RuntimeException
	 * 
	 * @param index
	 *            of the User Defined Time
	 * @param ascending
	 *            or descending order
	 * @return filter this
	 */
	public ProductionLineHistoryFilter orderByUdt(int index, boolean ascending) {
		cantDo("order by a subfilter criterion", "filter = ResourceHistoryFilter, subfilter = ProductionLineFilter");
		return this;
	}

	/**
	 * Executes a forUda() on the mProductionLineFilter
	 * 
	 * @param op
	 *            operator
	 * @param value
	 *            to compare
	 * @param udaIndex
	 *            index of the User Defined Attribute
	 */
	private void forUda(short op, String value, int udaIndex) {
		// Calling this creates and registers the subfilter if it does not exist yet.
		getProductionLineFilter().forUda(op, value, udaIndex);
	}

	/**
	 * Executes a forUdt() on the mProductionLineFilter
	 * 
	 * @param op
	 *            operator
	 * @param value
	 *            to compare
	 * @param udtIndex
	 *            index of the User Defined Time
	 */
	private void forUdt(short op, Time value, int udtIndex) {
		getProductionLineFilter().forUdt(op, value, udtIndex);
	}

	// *********************************
	// error method
	// *********************************

	/**
	 * throws a Runtime Exception
	 * 
	 * @param cantWhat
	 *            what cannot be done
	 * @param reason
	 *            why it cannot be done
	 */
	private static void cantDo(String cantWhat, String reason) {
		// This is an unchecked exception, so callers are not made to handle it.
		throw new java.lang.RuntimeException("Cannot " + cantWhat + ":  " + reason);
	}

}
