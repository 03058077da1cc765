package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Plain Serializable holder, not a DDataObject, so it carries none of that base class's fields.
 */
@XmlRootElement
@XmlType(name = "DSiteInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DSiteInfo implements Serializable {

    /**
     * Primitive int, so an unset site number reads as 0, not null.
     */
    private int siteNumber;
    private String siteId;
    private String siteHostName;

    /**
     * Empty Constructor for serialization
     */
    public DSiteInfo() {
    }

    /**
     * @return the siteHostName
     */
    public String getSiteHostName() {
        return siteHostName;
    }

    /**
     * @return the siteId
     */
    public String getSiteId() {
        return siteId;
    }

    /**
     * @return the siteNumber
     */
    public int getSiteNumber() {
        return siteNumber;
    }

    /**
     * @param siteHostName the siteHostName to set
     */
    public void setSiteHostName(String siteHostName) {
        this.siteHostName = siteHostName;
    }

    /**
     * @param siteId the siteId to set
     */
    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    /**
     * @param siteNumber the siteNumber to set
     */
    public void setSiteNumber(int siteNumber) {
        this.siteNumber = siteNumber;
    }
}
