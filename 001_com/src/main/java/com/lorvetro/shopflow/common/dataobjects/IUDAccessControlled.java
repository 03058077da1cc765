/*
 * Declares getter and setter pairs for two separate keys, an update privilege key and a delete
 * privilege key.
 */
package com.lorvetro.shopflow.common.dataobjects;

public interface IUDAccessControlled {
    
    long getUpdatePrivilegeKey();
    long getDeletePrivilegeKey();
    
    void setUpdatePrivilegeKey( long updatePrivilegeKey );
    void setDeletePrivilegeKey( long deletePrivilegeKey );
}
