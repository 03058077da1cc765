/*
 * Carries a quantity-on-hand row: a part named by number and revision, a container named by name,
 * type and subtype, and separate good and bad quantities. Every accessor reads or writes one
 * field, with no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The quantity of a part on hand in a container.
 */
@XmlRootElement
@XmlType(name = "DPartQuantityOnHand", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DPartQuantityOnHand extends DDataObject {

    /**
     * Good and bad quantities are two independent BigDecimals, and no total is kept here. For
     * example, good 8 and bad 2 are stored as given, and nothing adds them or rejects a negative
     * value.
     */
    private BigDecimal badQuantity;
    /**
     * The container is identified only by its name, type and subtype strings, with no key, and
     * each stays null until set.
     */
    private String containerName;
    private String containerSubType;
    private String containerType;
    private BigDecimal goodQuantity;
    /**
     * The part is identified by number and revision strings rather than a key; nothing here checks
     * that they match an existing part.
     */
    private String partNumber;
    private String partRevision;

    public BigDecimal getBadQuantity() {
        return badQuantity;
    }

    public void setBadQuantity(BigDecimal badQuantity) {
        this.badQuantity = badQuantity;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getContainerSubType() {
        return containerSubType;
    }

    public void setContainerSubType(String containerSubType) {
        this.containerSubType = containerSubType;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public BigDecimal getGoodQuantity() {
        return goodQuantity;
    }

    public void setGoodQuantity(BigDecimal goodQuantity) {
        this.goodQuantity = goodQuantity;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getPartRevision() {
        return partRevision;
    }

    public void setPartRevision(String partRevision) {
        this.partRevision = partRevision;
    }
}
