/*
 * A deprecated FTPCEvent subtype that adds nothing but its source, so FTPCEvent defines its
 * equality and hashing.
 */
package com.lorvetro.shopflow.common.event;

@Deprecated
public class QMEvent extends FTPCEvent {
	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = -1543079408149058052L;

	/**
	 * QMEvent
	 * 
	 * @param source
	 */
	public QMEvent(Object source) {
		super(source);
	}
}
