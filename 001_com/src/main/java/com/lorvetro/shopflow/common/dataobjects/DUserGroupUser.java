package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p><b>Description</b> - An object that represents a user's role in a user group.</p>
 *
 */
@XmlRootElement
@XmlType(name = "DUserGroupUser", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUserGroupUser extends DCategorical {

    /**
     * The key of the user group.
     */
    private long groupKey;
    /**
     * The user's role in the user group.
     */
    private String role;
    /**
     * The key of the user.
     */
    private long userKey;

    /**
     * Returns the key of the user group.
     * 
     * @return the key of the user group.
     */
    public long getGroupKey() {
        // This is a primitive long, so an unset group key reads as 0.
        return this.groupKey;
    }

    /**
     * Returns the user's role in the user group.
     * 
     * @return the user's role in the user group.
     */
    public String getRole() {
        // The role is a free string, and no check is made on its content.
        return this.role;
    }

    /**
     * Returns the key of the user.
     * 
     * @return the key of the user.
     */
    public long getUserKey() {
        // This is a primitive long, so an unset user key reads as 0.
        return this.userKey;
    }

    /**
     * Sets the key of the user group.
     * 
     * @param groupKey the key of the user group.
     */
    public void setGroupKey(long groupKey) {
        this.groupKey = groupKey;
    }

    /**
     * Sets the user's role in the user group.
     * 
     * @param role the user's role in the user group.
     */
    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Sets the key of the user.
     * 
     * @param userKey the key of the user.
     */
    public void setUserKey(long userKey) {
        // Nothing checks that this key matches a DUser that holds this link.
        this.userKey = userKey;
    }
}
