/*
 * Records one filled-in data collection set for an object, with its items, the definition key,
 * times, place and route, as a JAXB-bound bean whose accessors only read and overwrite fields.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A data collection set as filled in for an object.
 */
@XmlRootElement
@XmlType(name = "DDCSInstance", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DDCSInstance extends DKeyed {

    /**
     * comment, location and the name fields start null and are stored verbatim.
     */
    private String comment;
    /**
     * creationTime and lastModifiedTime are separate values; setting one never updates the other,
     * and both start null.
     */
    private DTimestamp creationTime;
    /**
     * dataItems is held and returned as the same array instance, so edits through the getter's
     * result change this instance.
     */
    private DDCSInstanceItem[] dataItems;
    /**
     * dcsDefinitionKey is a primitive long, so when unset it reads as 0.
     */
    private long dcsDefinitionKey;
    /**
     * finished starts false, and the setter takes either value at any time, so it can go from true
     * back to false.
     */
    private boolean finished;
    private DTimestamp lastModifiedTime;
    private String location;
    /**
     * objectKey is a long and objectType a String; the two halves of the pair are set separately.
     */
    private long objectKey;
    private String objectName;
    private String objectType;
    private String operationName;
    /**
     * routeKey and routeName are independent fields; changing one leaves the other as it was.
     */
    private long routeKey;
    private String routeName;
    private String routeStepName;
    /**
     * userName is free text kept as given.
     */
    private String userName;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public DTimestamp getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(DTimestamp creationTime) {
        this.creationTime = creationTime;
    }

    public DDCSInstanceItem[] getDataItems() {
        return dataItems;
    }

    public void setDataItems(DDCSInstanceItem[] dataItems) {
        this.dataItems = dataItems;
    }

    public long getDcsDefinitionKey() {
        return dcsDefinitionKey;
    }

    public void setDcsDefinitionKey(long dcsDefinitionKey) {
        this.dcsDefinitionKey = dcsDefinitionKey;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public DTimestamp getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(DTimestamp lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public long getRouteKey() {
        return routeKey;
    }

    public void setRouteKey(long routeKey) {
        this.routeKey = routeKey;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteStepName() {
        return routeStepName;
    }

    public void setRouteStepName(String routeStepName) {
        this.routeStepName = routeStepName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
