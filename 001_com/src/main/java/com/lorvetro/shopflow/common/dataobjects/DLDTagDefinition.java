/*
 * Extends DKeyed to describe one tag definition with a description, a short data type, a
 * last-modified timestamp and the key of its tag set definition.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DLDTagDefinition", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DLDTagDefinition extends DKeyed{
    
    /**
     * Held only as a long key; nothing here checks that a matching tag set definition exists, and
     * it is zero until set.
     */
    private long tagSetDefinitionKey;
    private short dataType;
    private String description;
    /**
     * Stored and returned as the same reference the caller passed in.
     */
    private DTimestamp lastModifiedTime;

    public DTimestamp getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(DTimestamp lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
    
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public long getTagSetDefinitionKey() {
        return tagSetDefinitionKey;
    }
    
    public void setTagSetDefinitionKey(long tagSetDefinitionKey) {
        this.tagSetDefinitionKey = tagSetDefinitionKey;
    }
    
    public short getDataType() {
        return dataType;
    }
    
    public void setDataType(short dataType) {
        this.dataType = dataType;
    }
    
}
