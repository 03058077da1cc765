/*
 * Holds the data of an index on an STA definition as a JAXB-bindable bean: a description, the key
 * of the STA definition it belongs to and an array of column entries. Each is read and written
 * through a plain getter and setter pair, and identity fields come from DKeyed.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An index of a state transition attribute definition.
 */
@XmlRootElement
@XmlType(name = "DSTADefinitionIndex", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSTADefinitionIndex extends DKeyed {

    /**
     * Column entries of the index. The setter keeps the caller's array reference rather than a
     * copy, so later changes to that array show through the getter; the field is null until set.
     */
    private DSTADefinitionIndexColumn[] columnInfo;
    private String description;
    /**
     * Key of the owning STA definition; it reads 0 until set, because a long field starts at zero.
     */
    private long STADefinitionKey;

    public DSTADefinitionIndexColumn[] getColumnInfo() {
        return columnInfo;
    }

    public void setColumnInfo(DSTADefinitionIndexColumn[] columnInfo) {
        this.columnInfo = columnInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getSTADefinitionKey() {
        return STADefinitionKey;
    }

    public void setSTADefinitionKey(long STADefinitionKey) {
        this.STADefinitionKey = STADefinitionKey;
    }
}
