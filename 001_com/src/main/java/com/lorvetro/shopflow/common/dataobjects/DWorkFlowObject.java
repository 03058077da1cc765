/*
 * Describes one entry of a DWorkFlow: a long object key, a string object type, and dcsName and
 * atName strings, each read and written directly with no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DWorkFlowObject", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DWorkFlowObject extends DDataObject {

	/**
	 * Left at 0 until set; objectType is a free string, so nothing ties it to the key.
	 */
	private long objectKey;

	private String objectType;

	private String dcsName;

	private String atName;

	public String getAtName() {
		return atName;
	}

	public String getDcsName() {
		return dcsName;
	}

	public long getObjectKey() {
		return objectKey;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setAtName(String atName) {
		this.atName = atName;
	}

	public void setDcsName(String dcsName) {
		this.dcsName = dcsName;
	}

	public void setObjectKey(long objectKey) {
		this.objectKey = objectKey;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

}
