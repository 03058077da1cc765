/*
 * Holds one direction of a connection as three keys: the connection it belongs to, its source port
 * and its destination port, next to the key it inherits. Each accessor maps one field, and all
 * three read 0 until set.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * data object to hold a connection direction.
 *
 */
@XmlRootElement()
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DConnectionDirection")
public class DConnectionDirection extends DKeyed {
	private long connectionKey;
	/**
	 * No check ties source and destination, so they may hold the same key.
	 */
	private long sourcePortKey;
	private long destinationPortKey;
	

	public long getConnectionKey() {
		return connectionKey;
	}

	public long getSourcePortKey() {
		return sourcePortKey;
	}

	public long getDestinationPortKey() {
		return destinationPortKey;
	}

	public void setConnectionKey(long connectionKey) {
		this.connectionKey = connectionKey;
	}

	public void setSourcePortKey(long sourcePortKey) {
		this.sourcePortKey = sourcePortKey;
	}

	public void setDestinationPortKey(long destinationPortKey) {
		this.destinationPortKey = destinationPortKey;
	}
	
	
	
}
