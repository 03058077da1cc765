/*
 * Adds a time interval setting to the inherited signature definition.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DVerifierESigDefinition", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DVerifierESigDefinition extends DESignatureDefinition {

	/**
	 * Starts at -1, so an instance whose interval was never set can be told apart from one set to
	 * 0.
	 */
	private int timeInterval = -1;

	public int getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

}
