/*
 * Holds the extra attributes of a box as a JAXB-bound bean extending DDataObject. These are four
 * account keys for bill, build, ship and user, the free-text category, comment and description,
 * and finished, last-modified and shipped times as DTimestamp. It also holds the name and type of
 * the previous node. Every field has a plain getter and setter pair with no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The extended attributes of a box: its accounts.
 */
@XmlRootElement
@XmlType(name = "DBoxExtended", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DBoxExtended extends DDataObject {

    /**
     * The account keys are primitive longs, so an unset account reads as 0 rather than null.
     */
    private long billAccountKey;
    private long buildAccountKey;
    /**
     * Category, comment and description are free text with no length or content check.
     */
    private String category;
    private String comment;
    private String description;
    /**
     * The timestamps stay null until set, and nothing here orders them against one another, such
     * as finished against shipped.
     */
    private DTimestamp finishedTime;
    private DTimestamp lastModifiedTime;
    /**
     * The previous node's name and type are separate strings set one at a time, and this class
     * does not check that they agree.
     */
    private String previousNodeName;
    private String previousNodeType;
    private long shipAccountKey;
    private DTimestamp shippedTime;
    private long userAccountKey;

    public long getBillAccountKey() {
        return billAccountKey;
    }

    public void setBillAccountKey(long billAccountKey) {
        this.billAccountKey = billAccountKey;
    }

    public long getBuildAccountKey() {
        return buildAccountKey;
    }

    public void setBuildAccountKey(long buildAccountKey) {
        this.buildAccountKey = buildAccountKey;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DTimestamp getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(DTimestamp finishedTime) {
        this.finishedTime = finishedTime;
    }

    public DTimestamp getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(DTimestamp lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getPreviousNodeName() {
        return previousNodeName;
    }

    public void setPreviousNodeName(String previousNodeName) {
        this.previousNodeName = previousNodeName;
    }

    public String getPreviousNodeType() {
        return previousNodeType;
    }

    public void setPreviousNodeType(String previousNodeType) {
        this.previousNodeType = previousNodeType;
    }

    public long getShipAccountKey() {
        return shipAccountKey;
    }

    public void setShipAccountKey(long shipAccountKey) {
        this.shipAccountKey = shipAccountKey;
    }

    public DTimestamp getShippedTime() {
        return shippedTime;
    }

    public void setShippedTime(DTimestamp shippedTime) {
        this.shippedTime = shippedTime;
    }

    public long getUserAccountKey() {
        return userAccountKey;
    }

    public void setUserAccountKey(long userAccountKey) {
        this.userAccountKey = userAccountKey;
    }
}
