/*
 * Holds one row of an application table as a plain data object mapped to XML through JAXB, with
 * each public getter/setter pair bound as a property under JAXB's default access. The row nests
 * further DATRow arrays for dependent and detail rows, so a single row can carry a whole tree of
 * rows.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One row of an application table, with its cells and its dependent and detail rows.
 */
@XmlRootElement
@XmlType(name = "DATRow", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DATRow extends DKeyed implements IAuditable {

    private long atDefinitionKey;
    private DAuditInfo auditInfo;
    private DTimestamp creationTime;
    /**
     * Cells of the row, stored and handed back as the same array without copying; null until set.
     */
    private DATCell[] dataCells;
    /**
     * Dependent and detail rows are two separate arrays of this same type, each null until set,
     * and their setters only store the array without tying it to this row's key or parentKey.
     */
    private DATRow[] dependentATRows;
    private DATRow[] detailRows;
    private DTimestamp lastModifiedTime;
    private long parentKey;
    /**
     * Defaults to false; its setter only stores the flag and removes nothing.
     */
    private boolean purgeStatus;
    private short type;

    public long getAtDefinitionKey() {
        return atDefinitionKey;
    }

    public void setAtDefinitionKey(long atDefinitionKey) {
        this.atDefinitionKey = atDefinitionKey;
    }

    @Override
    public DAuditInfo getAuditInfo() {
        return auditInfo;
    }

    @Override
    public void setAuditInfo(DAuditInfo auditInfo) {
        this.auditInfo = auditInfo;
    }

    public DTimestamp getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(DTimestamp creationTime) {
        this.creationTime = creationTime;
    }

    public DATCell[] getDataCells() {
        return dataCells;
    }

    public void setDataCells(DATCell[] dataCells) {
        this.dataCells = dataCells;
    }

    public DATRow[] getDependentATRows() {
        return dependentATRows;
    }

    public void setDependentATRows(DATRow[] dependentATRows) {
        this.dependentATRows = dependentATRows;
    }

    public DATRow[] getDetailRows() {
        return detailRows;
    }

    public void setDetailRows(DATRow[] detailRows) {
        this.detailRows = detailRows;
    }

    public DTimestamp getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(DTimestamp lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public long getParentKey() {
        return parentKey;
    }

    public void setParentKey(long parentKey) {
        this.parentKey = parentKey;
    }

    public boolean isPurgeStatus() {
        return purgeStatus;
    }

    public void setPurgeStatus(boolean purgeStatus) {
        this.purgeStatus = purgeStatus;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }
}
