/*
 * Extends DCategorical into a label data definition holding an array of label variables together
 * with access control info, delete and update privilege keys, and user-defined attributes, to meet
 * IAccessControlled, IUDAccessControlled and IExtendable. Every accessor stores or returns its
 * value unchanged, so arrays and info objects are shared with callers.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DLabelDataDefinition", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLabelDataDefinition extends DCategorical implements IAccessControlled, IUDAccessControlled, IExtendable {
    
    private DUDAInstance userDefinedAttributes;
    /**
     * Reached only through getDLabelVariables and setDLabelVariables, whose names do not match
     * this field.
     */
    private DLabelVariable[] myLabelVariables;
    private DAccessControlInfo accessControlInfo;
    private long deletePrivilegeKey;
    /**
     * Privilege keys start at zero and are only stored; nothing here compares them.
     */
    private long updatePrivilegeKey;  
    
    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }
    
    @Override
    public void setAccessControlInfo(DAccessControlInfo info) {
        accessControlInfo = info;
    }
    
    //<editor-fold defaultstate="collapsed" desc="GettersSetters">
    public DLabelVariable[] getDLabelVariables() {
        return myLabelVariables;
    }
    
    public void setDLabelVariables(DLabelVariable[] variables) {
        this.myLabelVariables = variables;
    }
    
    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }
    
    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
//</editor-fold>
    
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
