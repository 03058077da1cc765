/*
 * Holds one DSTADefinition as a JAXB root-element bean: an FSMKey, arrays of items and indexes,
 * and an instance table name. Each array comes with its own changed flag, and the class implements
 * IAuditable to carry audit info.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A state transition attribute definition: its items and indexes.
 */
@XmlRootElement
@XmlType(name = "DSTADefinition", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSTADefinition extends DKeyed implements IAuditable {

    private DAuditInfo auditInfo;
    private long FSMKey;
    /**
     * Null until set and returned without copying. setSTADefinitionIndexes does not raise
     * STADefinitionIndexesChanged, so callers must set that flag themselves.
     */
    private DSTADefinitionIndex[] STADefinitionIndexes;
    private boolean STADefinitionIndexesChanged;
    /**
     * The items follow the same pattern: setSTADefinitionItems leaves STADefinitionItemsChanged as
     * it was.
     */
    private DSTADefinitionItem[] STADefinitionItems;
    private boolean STADefinitionItemsChanged;
    /**
     * Stored as the exact string given. Nothing here checks that it names an existing table.
     */
    private String STAInstanceTableName;

    @Override
    public DAuditInfo getAuditInfo() {
        return auditInfo;
    }

    @Override
    public void setAuditInfo(DAuditInfo auditInfo) {
        this.auditInfo = auditInfo;
    }

    public long getFSMKey() {
        return FSMKey;
    }

    public void setFSMKey(long FSMKey) {
        this.FSMKey = FSMKey;
    }

    public DSTADefinitionIndex[] getSTADefinitionIndexes() {
        return STADefinitionIndexes;
    }

    public void setSTADefinitionIndexes(DSTADefinitionIndex[] STADefinitionIndexes) {
        this.STADefinitionIndexes = STADefinitionIndexes;
    }

    public boolean isSTADefinitionIndexesChanged() {
        return STADefinitionIndexesChanged;
    }

    public void setSTADefinitionIndexesChanged(boolean STADefinitionIndexesChanged) {
        this.STADefinitionIndexesChanged = STADefinitionIndexesChanged;
    }

    public DSTADefinitionItem[] getSTADefinitionItems() {
        return STADefinitionItems;
    }

    public void setSTADefinitionItems(DSTADefinitionItem[] STADefinitionItems) {
        this.STADefinitionItems = STADefinitionItems;
    }

    public boolean isSTADefinitionItemsChanged() {
        return STADefinitionItemsChanged;
    }

    public void setSTADefinitionItemsChanged(boolean STADefinitionItemsChanged) {
        this.STADefinitionItemsChanged = STADefinitionItemsChanged;
    }

    public String getSTAInstanceTableName() {
        return STAInstanceTableName;
    }

    public void setSTAInstanceTableName(String STAInstanceTableName) {
        this.STAInstanceTableName = STAInstanceTableName;
    }
}
