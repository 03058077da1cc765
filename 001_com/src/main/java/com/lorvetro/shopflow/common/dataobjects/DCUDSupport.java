/*
 * Holds a class name, a short object type, the keys of the create, update and delete privileges
 * and audit information, as a keyed JAXB-bound object. Every accessor is a direct field read or
 * write. The three privilege keys are independent longs that stay 0 until set.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DCUDSupport", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DCUDSupport extends DKeyed implements IAuditable {

	private DAuditInfo auditInfo;
	
	/**
	 * A plain string. Nothing here checks that it names a real class or that it matches
	 * objectType.
	 */
	private String className;
	
	private long createPrivilegeKey;
	
	private long deletePrivilegeKey;
	
	private short objectType;
	
	private long updatePrivilegeKey;

	@Override
	public DAuditInfo getAuditInfo() {
		return this.auditInfo;
	}

	public String getClassName() {
		return this.className;
	}

	public long getCreatePrivilegeKey() {
		return this.createPrivilegeKey;
	}

	public long getDeletePrivilegeKey() {
		return this.deletePrivilegeKey;
	}

	public short getObjectType() {
		return this.objectType;
	}

	public long getUpdatePrivilegeKey() {
		return this.updatePrivilegeKey;
	}

	@Override
	public void setAuditInfo( DAuditInfo auditInfo ) {
		this.auditInfo = auditInfo;
	}

	public void setClassName( String className ) {
		this.className = className;
	}

	public void setCreatePrivilegeKey( long createPrivilegeKey ) {
		this.createPrivilegeKey = createPrivilegeKey;
	}

	public void setDeletePrivilegeKey( long deletePrivilegeKey ) {
		this.deletePrivilegeKey = deletePrivilegeKey;
	}
	
	public void setObjectType(short objectType){
		this.objectType = objectType;
	}

	public void setUpdatePrivilegeKey( long updatePrivilegeKey ) {
		this.updatePrivilegeKey = updatePrivilegeKey;
	}
	
}
