/*
 * Holds a work instruction as a JAXB-mapped bean: a file path with a link flag and an int file
 * type, raw blob bytes, user-defined attributes, current states and update and delete privilege
 * keys. Each accessor reads or writes one field directly; nothing here checks that filePath, link
 * and blobData agree with one another.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DWorkInstruction", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DWorkInstruction extends DCategorical implements IExtendable,
		IUDAccessControlled, IStateful {
	private String filePath;

	/**
	 * A plain flag with no effect inside this class; isLink is its getter, in the is-prefix form
	 * JavaBeans uses for booleans.
	 */
	private boolean link;

	/**
	 * Any int is accepted; no values are defined or checked here.
	 */
	private int fileType;

	/**
	 * Stored and returned as the same array, not a copy, so edits on either side show in both;
	 * JAXB writes a byte array as base64 text.
	 */
	private byte[] blobData;

	private DUDAInstance userDefinedAttributes;

	private DObjectState[] currentStates;

	private long deletePrivilegeKey;

	private long updatePrivilegeKey;

	public byte[] getBlobData() {
		return blobData;
	}

	public DObjectState[] getCurrentStates() {
		return currentStates;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getFileType() {
		return fileType;
	}

	public boolean isLink() {
		return link;
	}

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}

	public void setBlobData(byte[] blobData) {
		this.blobData = blobData;
	}

	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setLink(boolean link) {
		this.link = link;
	}

	public void setUserDefinedAttributes(
			DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	
	public long getDeletePrivilegeKey() {
		return deletePrivilegeKey;
	}

	public long getUpdatePrivilegeKey() {
		return updatePrivilegeKey;
	}

	public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
		this.updatePrivilegeKey = updatePrivilegeKey;
	}

	public void setDeletePrivilegeKey(long deletePrivilegeKey) {
		this.deletePrivilegeKey = deletePrivilegeKey;
	}

}
