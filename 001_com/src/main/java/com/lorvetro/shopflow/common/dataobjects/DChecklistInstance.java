/*
 * Describes a filled-in checklist as a JAXB-bound bean extending DAbstractChecklist. It holds its
 * array of items, the checklist name, and the key and type of the object it belongs to. It also
 * holds a route key, a route step name and a user name. The accessors store and return values with
 * no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A filled-in checklist of an object.
 */
@XmlRootElement
@XmlType(name = "DChecklistInstance", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DChecklistInstance extends DAbstractChecklist {

    /**
     * The item array is held by reference, with no copy on get or set, and is null until set.
     */
    private DChecklistInstanceItem[] checklistItems;
    private String checklistName;
    /**
     * The object key and the object type are stored separately; the type is a string, and nothing
     * here checks it against the key.
     */
    private long objectKey;
    private String objectType;
    /**
     * The route key and the step name are independent, and an unset route key reads as 0, since a
     * long cannot be null.
     */
    private long routeKey;
    private String routeStepName;
    private String userName;

    public DChecklistInstanceItem[] getChecklistItems() {
        return checklistItems;
    }

    public void setChecklistItems(DChecklistInstanceItem[] checklistItems) {
        this.checklistItems = checklistItems;
    }

    public String getChecklistName() {
        return checklistName;
    }

    public void setChecklistName(String checklistName) {
        this.checklistName = checklistName;
    }

    public long getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public long getRouteKey() {
        return routeKey;
    }

    public void setRouteKey(long routeKey) {
        this.routeKey = routeKey;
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
