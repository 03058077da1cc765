/*
 * Extends DAbstractProductionPlan with audit information for JAXB, storing one DAuditInfo behind
 * the IAuditable accessors.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DProductionPlan", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DProductionPlan extends DAbstractProductionPlan
    implements IAuditable
{
	private DAuditInfo auditInfo;

	@Deprecated
	public int getTemp()
	{
		// Returns the constant 0 whatever setTemp was given, because setTemp stores nothing.
		return 0;
	}

	@Deprecated
	public void setTemp(int value)
	{
	
	}
	
	/**
	 * @see com.lorvetro.shopflow.common.dataobjects.IAuditable#getAuditInfo()
	 */
	public DAuditInfo getAuditInfo() {
		return auditInfo;
	}

	/**
	 * @see com.lorvetro.shopflow.common.dataobjects.IAuditable#setAuditInfo(DAuditInfo)
	 */
	public void setAuditInfo(DAuditInfo auditInfo) {
		this.auditInfo = auditInfo;
		
	}

}
