/*
 * Adds to DAbstractClassItem only a deprecated temp property that keeps no state.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DWorkCenterClassWorkCenter", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DWorkCenterClassWorkCenter extends DAbstractClassItem {

	/**
	 * temp operation
	 * 
	 * @deprecated
	 */
	@Deprecated
	public int getTemp() {
		// Always 0, because setTemp discards its argument and there is no field to read.
		return 0;
	}

	/**
	 * temp operation
	 * 
	 * @deprecated
	 */
	@Deprecated
	public void setTemp(int temp) {
	}

}
