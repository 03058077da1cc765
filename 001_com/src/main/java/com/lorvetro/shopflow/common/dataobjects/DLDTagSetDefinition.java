/*
 * Extends DCategorical into a tag set definition that holds arrays of tag definitions and tag sets
 * and, for IUDAccessControlled, delete and update privilege keys. Getters and setters store and
 * return the arrays and keys unchanged, with no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DLDTagSetDefinition", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLDTagSetDefinition extends DCategorical implements IUDAccessControlled {
    
    /**
     * Setting this array does not set each definition's own tagSetDefinitionKey; the two links are
     * separate and each must be assigned on its own side.
     */
    private DLDTagDefinition[] tagDefinitions;
    private DLDTagSet[] tagSets;
    /**
     * Both privilege keys are plain longs that start at zero; this class only stores and returns
     * them and never compares them against anything.
     */
    private long deletePrivilegeKey;
    private long updatePrivilegeKey;
    
    //<editor-fold defaultstate="collapsed" desc="GettersSetters">
    public DLDTagDefinition[] getTagDefinitions() {
        return tagDefinitions;
    }
    
    public void setTagDefinitions(DLDTagDefinition[] tagDefinitions) {
        this.tagDefinitions = tagDefinitions;
    }
    
    public DLDTagSet[] getTagSets() {
        return tagSets;
    }
    
    public void setTagSets(DLDTagSet[] tagSets) {
        this.tagSets = tagSets;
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
