/*
 * Holds a definition's item array with its audit info and two predefined item counts, each read
 * and written directly, and meets IAuditable through the audit accessors.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The user defined attributes defined for an object type.
 */
@XmlRootElement
@XmlType(name = "DUDADefinition", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUDADefinition extends DKeyed implements IAuditable {

    private DAuditInfo auditInfo;
    /**
     * Stored and returned by reference and null until set, so edits to the caller's array after
     * setting show through getItems.
     */
    private DUDADefinitionItem[] items;
    /**
     * Both counts are plain ints set independently of items, so nothing here keeps them in line
     * with the array's contents.
     */
    private int predefinedDateItemCount;
    private int predefinedStringItemCount;

    @Override
    public DAuditInfo getAuditInfo() {
        return auditInfo;
    }

    @Override
    public void setAuditInfo(DAuditInfo auditInfo) {
        this.auditInfo = auditInfo;
    }

    public DUDADefinitionItem[] getItems() {
        return items;
    }

    public void setItems(DUDADefinitionItem[] items) {
        this.items = items;
    }

    public int getPredefinedDateItemCount() {
        return predefinedDateItemCount;
    }

    public void setPredefinedDateItemCount(int predefinedDateItemCount) {
        this.predefinedDateItemCount = predefinedDateItemCount;
    }

    public int getPredefinedStringItemCount() {
        return predefinedStringItemCount;
    }

    public void setPredefinedStringItemCount(int predefinedStringItemCount) {
        this.predefinedStringItemCount = predefinedStringItemCount;
    }
}
