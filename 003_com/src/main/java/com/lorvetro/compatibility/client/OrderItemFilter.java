/*
 * Builds search conditions for order items as a chainable filter. The constructor passes the
 * superclass the code 55 together with the server. Each for... method then records one condition
 * through addSearchBy, giving an attribute code, an operator code and the value, and returns this
 * so calls can be strung together. Serialization uses custom hooks, and the writer calls
 * getInnerData before the default field write.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IWorkOrderItemFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class OrderItemFilter extends Filter implements
IWorkOrderItemFilterAttributes, Serializable {
	public OrderItemFilter(Server server) {
		super((short) 55, server);
	}

	private void readObject(ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream)
	throws IOException {
		// The result of getInnerData is discarded. The call is there only so that whatever it does
		// to the filter's state happens before defaultWriteObject writes the fields.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

    /**
     * Returns true for every instance, whatever conditions have been added.
     */
    protected boolean isSubFilterOnly()
    { return true; }

	// order item attributes
	public OrderItemFilter forBomNameEqualTo(String value) {
		// Attribute 5 is paired with operator 1. Every EqualTo method here passes operator 1, and
		// the NotEqualTo variants pass 3 for the same attribute; status, for example, uses
		// attribute 26 with 1 or 3.
		this.addSearchBy((short) 5, (short) 1, value);
		return this;
	}

	public OrderItemFilter forBomRevisionEqualTo(String value) {
		this.addSearchBy((short) 6, (short) 1, value);
		return this;
	}

	public OrderItemFilter forOrderKeyEqualTo(long value) {
		this.addSearchBy((short) 11, (short) 1, value);
		return this;
	}

	public OrderItemFilter forPartNumberEqualTo(String value) {
		this.addSearchBy((short) 13, (short) 1, value);
		return this;
	}

	public OrderItemFilter forPartRevisionEqualTo(String value) {
		this.addSearchBy((short) 14, (short) 1, value);
		return this;
	}

	public OrderItemFilter forQuantityClosedEqualTo(int value) {
		this.addSearchBy((short) 19, (short) 1, value);
		return this;
	}

	public OrderItemFilter forQuantityFinishedEqualTo(int value) {
		this.addSearchBy((short) 20, (short) 1, value);
		return this;
	}

	public OrderItemFilter forQuantityInProgressEqualTo(int value) {
		this.addSearchBy((short) 21, (short) 1, value);
		return this;
	}

	public OrderItemFilter forQuantityOrderedEqualTo(int value) {
		this.addSearchBy((short) 22, (short) 1, value);
		return this;
	}

	public OrderItemFilter forQuantityShippedEqualTo(int value) {
		this.addSearchBy((short) 23, (short) 1, value);
		return this;
	}


	/////////////////////////////
	// common attributes
	public OrderItemFilter forSiteIdEqualTo(String siteId) {
		// The site id goes through addSearchSiteIdBy with a single code of 1 and no operator
		// argument. By contrast, siteNumber uses the general addSearchBy with attribute 4 and
		// operator 1.
		this.addSearchSiteIdBy((short) 1, siteId);
		return this;
	}

	public OrderItemFilter forSiteNumberEqualTo(int siteNumber) {
		this.addSearchBy((short) 4, (short) 1, siteNumber);
		return this;
	}

	public OrderItemFilter forStatusEqualTo(String status) {
		this.addSearchBy((short) 26, (short) 1, status);
		return this;
	}

	public OrderItemFilter forStatusNotEqualTo(String status) {
		this.addSearchBy((short) 26, (short) 3, status);
		return this;
	}

	public OrderItemFilter forStateEqualTo(String state) {
		this.addSearchBy((short) 25, (short) 1, state);
		return this;
	}

	public OrderItemFilter forStateNotEqualTo(String state) {
		this.addSearchBy((short) 25, (short) 3, state);
		return this;
	}
}
