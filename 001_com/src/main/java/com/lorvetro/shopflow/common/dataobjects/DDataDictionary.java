/*
 * Holds a data dictionary's class array with its access control info and separate update and
 * delete privilege keys, mapped to XML by JAXB. Each accessor only stores or returns its field,
 * with no checks or copying.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Top level container for a data dictionary, holding its classes and the
 * access control and update / delete privilege information.
 */
@XmlRootElement
@XmlType(
		name = "DDataDictionary", 
		namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DDataDictionary 
										extends DCategorical
										implements IAccessControlled, IUDAccessControlled {
	private DAccessControlInfo accessControlInfo;
	/**
	 * Until set, both privilege keys hold the long default of zero, not the dictionary's empty
	 * sentinel of minus one.
	 */
	private long deletePrivilegeKey;
	private long updatePrivilegeKey;
	/**
	 * The array is kept by reference, so changing it after setClasses or getClasses changes this
	 * dictionary too; it stays null until set.
	 */
	private DDataDictionaryClass[] classes;
	@Override
	public DAccessControlInfo getAccessControlInfo() {
		return accessControlInfo;
	}
	@Override
	public void setAccessControlInfo(DAccessControlInfo acInfo) {
		accessControlInfo = acInfo;
	}
	@Override
	public long getUpdatePrivilegeKey() {
		return updatePrivilegeKey;
	}
	@Override
	public long getDeletePrivilegeKey() {
		return deletePrivilegeKey;
	}
	@Override
	public void setUpdatePrivilegeKey(long key) {
		updatePrivilegeKey = key;
	}
	@Override
	public void setDeletePrivilegeKey(long key) {
		deletePrivilegeKey = key;
	}
	public DDataDictionaryClass[] getClasses() {
		return classes;
	}
	public void setClasses(DDataDictionaryClass[] clsesIn) {
		classes = clsesIn;
	}
}
