/*
 * Holds one filled-in checklist item: instance and object keys, the object type, a check state, a
 * comment and a data array, added to the fields of its checklist item parent. Each accessor maps
 * one field directly.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * data object which holds a checklist instance item.
 *
 */
@XmlRootElement()
@XmlType(namespace = "dataobjects.common.shopflow.lorvetro.com", name = "DChecklistInstanceItem")
public class DChecklistInstanceItem extends DAbstractChecklistItem {

	private long    instanceKey;
	private long    objectKey;
	/**
	 * A plain int with no range check here; it reads 0 until set.
	 */
	private int     checkState;
	private String        comment;
	/**
	 * Stored and returned by reference, so the caller and this object share the same array.
	 */
	private String  data[];
	private String        objectType;
	
	public int getCheckState() {
		return checkState;
	}
	public String getComment() {
		return comment;
	}
	public String[] getData() {
		return data;
	}
	public long getInstanceKey() {
		return instanceKey;
	}
	public long getObjectKey() {
		return objectKey;
	}
	public String getObjectType() {
		return objectType;
	}
	public void setCheckState(int checkState) {
		this.checkState = checkState;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setData(String[] data) {
		this.data = data;
	}
	public void setInstanceKey(long instanceKey) {
		this.instanceKey = instanceKey;
	}
	public void setObjectKey(long objectKey) {
		this.objectKey = objectKey;
	}
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	
	
}
