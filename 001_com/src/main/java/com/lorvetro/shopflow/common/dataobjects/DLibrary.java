/*
 * Extends DCategorical into a library entry holding an author, an int type, a block of raw bytes,
 * access control info, and delete and update privilege keys for IAccessControlled and
 * IUDAccessControlled. The accessors only store and return values, with no checks on type or size.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DLibrary", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLibrary extends DCategorical implements IAccessControlled, IUDAccessControlled {
    
    private String author;
    /**
     * Kept by reference, not copied, so a caller changing the array after setBlobData or
     * getBlobData changes this library's data too.
     */
    private byte[] blobData;
    /**
     * Stored as a raw int with no range check, and zero until set.
     */
    private int type;
    private DAccessControlInfo accessControlInfo;
    private long deletePrivilegeKey;
    private long updatePrivilegeKey;

    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }
    
    public String getAuthor() {
        return author;
    }
    
    public byte[] getBlobData() {
        return blobData;
    }
    
    public int getType() {
        return type;
    }
    
    @Override
    public void setAccessControlInfo(DAccessControlInfo info) {
        accessControlInfo = info;
    }
    
    public void setAuthor(String author) {
        this.author = author;
    }
    
    public void setBlobData(byte[] blobData) {
        this.blobData = blobData;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }
    
    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }
    
    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }
    
}
