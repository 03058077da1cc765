/*
 * Extends DAbstractResource with one array of DWorkFlowObject entries, kept and returned by
 * reference so edits to the returned array show in this object.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DWorkFlow", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DWorkFlow extends DAbstractResource {
	/**
	 * Null until setWorkFlowObjects is called.
	 */
	private DWorkFlowObject[] workFlowObjects;

	public DWorkFlowObject[] getWorkFlowObjects() {
		return workFlowObjects;
	}

	public void setWorkFlowObjects(DWorkFlowObject[] workFlowObjects) {
		this.workFlowObjects = workFlowObjects;
	}
}
