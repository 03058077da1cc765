/*
 * Holds one test result for transfer as a JAXB-bound bean. It links to its test instance by key
 * and carries a result code and comment, creation and last-modified timestamps, audit info and
 * user-defined attributes. Every method is a plain accessor; nothing here fills in timestamps or
 * audit info, so whoever builds or updates the object must set them.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a test result.
 */
@XmlRootElement
@XmlType(name="DTestResult", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DTestResult extends DKeyed implements IAuditable, IExtendable {
	/**
	 * Defaults to -1 until setTestInstanceKey is called, so a result not yet tied to a test
	 * instance reads back -1.
	 */
	private long testInstanceKey = -1;
	/**
	 * Code and comment start null and are stored as given, with no check against any code list.
	 */
	private String testResultCode = null;
	private String testResultComment = null;
	/**
	 * Both timestamps start null and are independent; setting one never touches the other, so no
	 * setter advances lastModifiedTime.
	 */
	private DTimestamp creationTime;
	private DTimestamp lastModifiedTime;
	/**
	 * Read and replaced through the IAuditable accessors; null until setAuditInfo is called.
	 */
	private DAuditInfo auditInfo;
	private DUDAInstance userDefinedAttributes;
	
	
	/**
	 * @see com.lorvetro.shopflow.common.dataobjects.IAuditable#getAuditInfo()
	 */
	public DAuditInfo getAuditInfo() {
		return auditInfo;
	}
	public DTimestamp getCreationTime() {
		return creationTime;
	}
	public DTimestamp getLastModifiedTime() {
		return lastModifiedTime;
	}
	/**
	 * @return Returns the testInstanceKey.
	 */
	public long getTestInstanceKey() {
		return testInstanceKey;
	}
	public String getTestResultCode() {
		return testResultCode;
	}
	public String getTestResultComment() {
		return testResultComment;
	}
	/**
	 * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#getUserDefinedAttributes()
	 */
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	/**
	 * @see com.lorvetro.shopflow.common.dataobjects.IAuditable#setAuditInfo(com.lorvetro.shopflow.common.dataobjects.DAuditInfo)
	 */
	public void setAuditInfo(DAuditInfo auditInfo) {
		this.auditInfo = auditInfo;
	}
	/**
	 * @param creationTime The creationTime to set.
	 */
	public void setCreationTime(DTimestamp creationTime) {
		this.creationTime = creationTime;
	}
	/**
	 * @param lastModifiedTime The lastModifiedTime to set.
	 */
	public void setLastModifiedTime(DTimestamp lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
	/**
	 * @param testInstanceKey The testInstanceKey to set.
	 */
	public void setTestInstanceKey(long testInstanceKey) {
		this.testInstanceKey = testInstanceKey;
	}
	/**
	 * @param testResultCode The testResultCode to set.
	 */
	public void setTestResultCode(String testResultCode) {
		this.testResultCode = testResultCode;
	}
	/**
	 * @param testResultComment The testResultComment to set.
	 */
	public void setTestResultComment(String testResultComment) {
		this.testResultComment = testResultComment;
	}
	/**
	 * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#setUserDefinedAttributes(com.lorvetro.shopflow.common.dataobjects.DUDAInstance)
	 */
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		// Stores the reference as given, and getUserDefinedAttributes returns that same object, so
		// later changes to it show through.
		this.userDefinedAttributes = userDefinedAttributes;
	}

}
