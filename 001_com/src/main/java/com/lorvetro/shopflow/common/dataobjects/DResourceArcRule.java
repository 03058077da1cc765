package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB data object for one entry rule on a resource arc. The type name and namespace are part of
 * the XML contract.
 */
@XmlRootElement()
@XmlType(name="DResourceArcRule", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DResourceArcRule extends DDataObject {
	private String reason;
	/**
	 * Stored and returned as the same array reference, with no copy. It may be null.
	 */
	private String[] arcHistory;
	

	/**
	 * @return the arcHistory
	 */
	public String[] getArcHistory() {
		return arcHistory;
	}


	/**
	 * @return the reason
	 */
	public String getReason() {
		return reason;
	}


	/**
	 * @param arcHistory the arcHistory to set
	 */
	public void setArcHistory(String[] arcHistory) {
		this.arcHistory = arcHistory;
	}


	/**
	 * @param reason the reason to set
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}
}
