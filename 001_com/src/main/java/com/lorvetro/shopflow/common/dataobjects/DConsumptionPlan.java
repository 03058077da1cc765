/*
 * Consumption plan data object bound to XML that adds audit information to the fields inherited
 * from DAbstractConsumptionPlan, exposed through the IAuditable accessors.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DConsumptionPlan", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DConsumptionPlan extends DAbstractConsumptionPlan implements IAuditable
{
	/**
	 * Holds whatever the caller last set, and stays null until setAuditInfo is called.
	 */
	private DAuditInfo auditInfo;
	
	@Deprecated
	public int getTemp()
	{
		return 0;
	}
	
	@Deprecated
	public void setTemp(int temp)
	{
		
	}
	
	@Override
	public DAuditInfo getAuditInfo()
	{
		return auditInfo;
	}
	@Override
	public void setAuditInfo(DAuditInfo auditInfo)
	{
		this.auditInfo = auditInfo;
	}
}
