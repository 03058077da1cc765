/*
 * Carries a lot key together with a tracked-object status key, mapped for JAXB under a fixed XML
 * type name and namespace.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DLiteLot",namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLiteLot extends DDataObject {
	/**
	 * Both keys are primitive longs, so an unset key reads as zero rather than null, and nothing
	 * here checks that either key is positive.
	 */
	private long lotKey;
	private long trackedObjectStatusKey;

	public DLiteLot() {
		super();
	}
	public long getLotKey() {
		return lotKey;
	}
	public long getTrackedObjectStatusKey() {
		return trackedObjectStatusKey;
	}
	public void setLotKey(long lotKey) {
		this.lotKey = lotKey;
	}
	public void setTrackedObjectStatusKey(long trackedObjectStatusKey) {
		this.trackedObjectStatusKey = trackedObjectStatusKey;
	}
	
}
