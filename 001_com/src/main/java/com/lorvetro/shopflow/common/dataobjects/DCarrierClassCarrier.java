package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * data object which holds a carrier of a carrier class.
 *
 */
@XmlRootElement()
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DCarrierClassCarrier")
public class DCarrierClassCarrier extends DAbstractClassItem {

	/**
	 * Placeholder property; always returns 0.
	 */
	@Deprecated
	public int getTemp() { return 0; }
	/**
	 * Placeholder property; the value is ignored.
	 */
	@Deprecated
	public void setTemp(int temp) {}
}
