package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Abstract, so only subclasses such as DBlobData are ever created.
 */
@XmlRootElement
@XmlType(name="DBlobDataBase",namespace="dataobjects.common.shopflow.lorvetro.com")
public abstract class DBlobDataBase extends DKeyed implements IAuditable {

    /**
     * The array is stored and returned as is; a caller that changes it afterwards changes this
     * object.
     */
    private byte[] blobData;
    private DAuditInfo auditInfo;

    /**
     * Information describing the last change to this object.
     * @return DAuditInfo object containing object change information
     */
    @Override
    public DAuditInfo getAuditInfo() {
        return this.auditInfo;
    }

    /**
     * The actual Binary data stored by this BlobData object
     * @return byte[] array containing the binary data
     */
    public byte[] getBlobData() {
        return this.blobData;
    }

    @Override
    public void setAuditInfo(DAuditInfo auditInfo) {
        this.auditInfo = auditInfo;
    }

    public void setBlobData(byte[] blobData) {
        this.blobData = blobData;
    }
}
