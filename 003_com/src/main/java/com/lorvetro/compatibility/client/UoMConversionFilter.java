/*
 * Builds a search over unit-of-measure conversion records by chaining criteria onto the base
 * filter, which is constructed with the code 92 and the given server. Each for... method adds one
 * criterion and returns this, so calls can be chained. Most criteria go through addSearchBy with
 * an attribute code and an operator code; the site id goes through addSearchSiteIdBy. orderByName
 * adds a sort on attribute code 3, the same code the name searches use.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.constants.filtering.IUoMConversionFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UoMConversionFilter extends Filter implements IUoMConversionFilterAttributes, Serializable {
	public UoMConversionFilter(Server server) {
		super((short) 92, server);
	}

	/**
	 * Only the default fields are read back; nothing else is rebuilt after deserialization.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Called for its effect before the default fields are written; its return value is not
		// kept.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public UoMConversionFilter forNameStartingWith(String value) {
		addSearchBy((short) 3, (short) 8, value);
		return this;
	}

	public UoMConversionFilter forNameEqualWith(String value) {
		addSearchBy((short) 3, (short) 1, value);
		return this;
	}

	public UoMConversionFilter forNameContaining(String value) {
		addSearchBy((short) 3, (short) 10, value);
		return this;
	}

	public UoMConversionFilter forSiteIdEqualTo(String value) {
		addSearchSiteIdBy((short) 1, value);
		return this;
	}

	/**
	 * The site number is an int and goes through addSearchBy with attribute code 4, unlike the
	 * string site id above.
	 */
	public UoMConversionFilter forSiteNumberEqualTo(int value) {
		addSearchBy((short) 4, (short) 1, value);
		return this;
	}

	/**
	 * The four creation-time methods share attribute code 7 and differ only in the operator code
	 * they pass.
	 */
	public UoMConversionFilter forCreationTimeGreaterThanOrEqualTo(Time time) {
		addSearchBy((short) 7, (short) 6, time);
		return this;
	}

	public UoMConversionFilter forCreationTimeOfDayGreaterThanOrEqualTo(Time time) {
		addSearchBy((short) 7, (short) 15, time);
		return this;
	}

	public UoMConversionFilter forCreationTimeLessThan(Time time) {
		addSearchBy((short) 7, (short) 5, time);
		return this;
	}

	public UoMConversionFilter forCreationTimeOfDayLessThan(Time time) {
		addSearchBy((short) 7, (short) 14, time);
		return this;
	}

	public UoMConversionFilter orderByName(boolean ascending) {
		// true sorts with code 1 and false with code 2.
		addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
		return this;
	}
}
