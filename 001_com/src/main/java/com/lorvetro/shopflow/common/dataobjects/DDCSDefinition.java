/*
 * Carries a data collection set definition with its items, access-control data and
 * work-instruction links as a JAXB-bound bean; the accessors marked @Override fulfil the
 * access-control and work-instruction contracts it implements, and every accessor only reads or
 * overwrites a field.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A data collection set definition and its items.
 */
@XmlRootElement
@XmlType(name = "DDCSDefinition", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DDCSDefinition extends DCategorical implements IAccessControlled, IUDAccessControlled, IHasWorkInstructions {

    /**
     * accessControlInfo starts null, so readers must handle a definition that has none.
     */
    private DAccessControlInfo accessControlInfo;
    private String author;
    /**
     * definitionItems is stored and returned as the same array instance, so edits made through the
     * getter's result show in this definition.
     */
    private DDCSDefinitionItem[] definitionItems;
    /**
     * definitionItemsChanged is a separate flag: setDefinitionItems does not touch it, so it keeps
     * whatever value it last had whatever happens to the array.
     */
    private boolean definitionItemsChanged;
    /**
     * The privilege keys are primitive longs, so an unset key reads as 0.
     */
    private long deletePrivilegeKey;
    private boolean staticData;
    private long updatePrivilegeKey;
    /**
     * workInstructionKeys starts null, which is distinct from an empty array.
     */
    private long[] workInstructionKeys;
    /**
     * workInstructionKeysChanged likewise does not follow workInstructionKeys; a caller replacing
     * the keys sets the flag separately.
     */
    private boolean workInstructionKeysChanged;
    private long workInstructionListKey;

    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }

    @Override
    public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
        this.accessControlInfo = accessControlInfo;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public DDCSDefinitionItem[] getDefinitionItems() {
        return definitionItems;
    }

    public void setDefinitionItems(DDCSDefinitionItem[] definitionItems) {
        this.definitionItems = definitionItems;
    }

    public boolean isDefinitionItemsChanged() {
        return definitionItemsChanged;
    }

    public void setDefinitionItemsChanged(boolean definitionItemsChanged) {
        this.definitionItemsChanged = definitionItemsChanged;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public boolean isStaticData() {
        return staticData;
    }

    public void setStaticData(boolean staticData) {
        this.staticData = staticData;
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
    public long[] getWorkInstructionKeys() {
        return workInstructionKeys;
    }

    @Override
    public void setWorkInstructionKeys(long[] workInstructionKeys) {
        this.workInstructionKeys = workInstructionKeys;
    }

    @Override
    public boolean isWorkInstructionKeysChanged() {
        return workInstructionKeysChanged;
    }

    @Override
    public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
        this.workInstructionKeysChanged = workInstructionKeysChanged;
    }

    @Override
    public long getWorkInstructionListKey() {
        return workInstructionListKey;
    }

    @Override
    public void setWorkInstructionListKey(long workInstructionListKey) {
        this.workInstructionListKey = workInstructionListKey;
    }
}
