/*
 * Extends DCategorical into a template whose content is a single definition string, together with
 * the delete and update privilege keys that IUDAccessControlled requires.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DLDTemplate", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLDTemplate extends DCategorical implements IUDAccessControlled {
    
    /**
     * Stored and returned as is; this class never parses or validates the text.
     */
    private String definition;
    /**
     * Both keys are zero until set, since no constructor assigns them.
     */
    private long deletePrivilegeKey;
    private long updatePrivilegeKey;
    
    //<editor-fold defaultstate="collapsed" desc="GettersSetters">
    public String getDefinition() {
        return definition;
    }
    
    public void setDefinition(String definition) {
        this.definition = definition;
    }
//</editor-fold>
    
    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }
    
    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }
    
}
