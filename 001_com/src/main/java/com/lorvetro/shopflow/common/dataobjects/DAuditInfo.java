/*
 * Carries an audit time as a DTimestamp and an audit transaction id string. The timestamp is kept
 * by reference, so changes made to it through another holder show here too.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DAuditInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DAuditInfo extends DDataObject {
	
	private DTimestamp auditTime;
	private String auditTrxId;

	public DTimestamp getAuditTime() {
		return this.auditTime;
	}

	public String getAuditTrxId() {
		return this.auditTrxId;
	}

	public void setAuditTime(DTimestamp value) {
		this.auditTime = value;
	}

	public void setAuditTrxId(String auditTrxId) {
		this.auditTrxId = auditTrxId;
	}
}
