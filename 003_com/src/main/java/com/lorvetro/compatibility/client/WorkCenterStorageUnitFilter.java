package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IWorkCenterStorageUnitFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Search specification for work center storage unit object data.
 * <P>
 * Call search on this object to filter the server for work center storage unit
 * facade object data using the specified filtering criteria.
 * </P>
 * 
 */
public class WorkCenterStorageUnitFilter extends Filter implements
		IWorkCenterStorageUnitFilterAttributes, Serializable {

	/**
	 * Construct a work center storage unit filter.
	 */
	public WorkCenterStorageUnitFilter(Server server) {
		// The type code is passed to the base filter; this filter is usable only as a subfilter.
		super((short) 217, server);
	}

	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();

	}

	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		// Brings the inner data up to date before the default fields are written.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * This filter type is only allowed as a subfilter on another filter.
	 * 
	 * @see Filter#isSubFilterOnly()
	 */
	protected boolean isSubFilterOnly() {
		// Searching with this filter on its own is refused by the base class; it must be attached
		// to another filter.
		return true;
	}

	/**
	 * For the specified work center key.
	 * 
	 * @param value
	 *            the key
	 */
	public WorkCenterStorageUnitFilter forWorkCenterKeyEqualTo(long value) {
		addSearchBy(
				(short) 2,
				(short) 1,
				value);
		return this;
	}

	/**
	 * For the specified storage unit key
	 * 
	 * @param value
	 *            the key
	 */
	public WorkCenterStorageUnitFilter forStorageUnitKeyEqualTo(long value) {
		addSearchBy(
				(short) 3,
				(short) 1,
				value);
		return this;
	}

	/**
	 * For the specified site number
	 * 
	 * @param value
	 *            the site number
	 */
	public WorkCenterStorageUnitFilter forSiteNumberEqualTo(int value) {
		addSearchBy(
				(short) 4,
				(short) 1,
				value);
		return this;
	}

	/**
	 * For the storage units applying for the specified storage unit filter.
	 */
	public WorkCenterStorageUnitFilter forChildStorageUnitsIn(
			StorageUnitFilter storageUnitFilter) {
		// The storage unit filter becomes a subfilter search on the storage unit attribute, which
		// is also the attribute compared in forStorageUnitKeyEqualTo.
		addSearchBy(
				(short) 3,
				(short) 2,
				(short) 2,
				storageUnitFilter);
		return this;
	}

	/**
	 * For the work centers that have been filtered on by the specified work
	 * center filter.
	 */
	public WorkCenterStorageUnitFilter forParentWorkCentersIn(
			WorkCenterFilter workCenterFilter) {
		// The work center filter becomes a subfilter search on the work center attribute, which is
		// also the attribute compared in forWorkCenterKeyEqualTo.
		addSearchBy(
				(short) 2,
				(short) 2,
				(short) 2,
				workCenterFilter);
		return this;

	}
}
