/*
 * A concrete FTPCEvent subtype that adds nothing but its source, so FTPCEvent defines its equality
 * and hashing.
 */
package com.lorvetro.shopflow.common.event;

public class DataChangeEvent extends FTPCEvent {

	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -5174573745311670319L;

	/**
	 * DataChangeEvent.
	 *
	 * @param source - <code>Object</code>
	 */
	public DataChangeEvent(Object source) {
		super(source);
	}
}
