package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p><b>Description</b> - An object that represents a user group.</p>
 * 
 * <p>The user-group relationships of a user group are held as DUserGroupUser objects.</p>
 *
 */
@XmlRootElement
@XmlType(name = "DUserGroup", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUserGroup extends DCategorical implements IExtendable, IUDAccessControlled, IStateful {

    /**
     * The access control information of this object.
     */
    private DAccessControlInfo accessControlInfo;
    /**
     * The current states for this object.
     */
    private DObjectState[] currentStates;
    /**
     * The ID for the privilege that is required to delete this object.
     */
    private long deletePrivilegeKey;
    /**
     * The display name for this user group.
     */
    private String displayName;
    /**
     * The email address for this user group.
     */
    private String emailAddress;
    /**
     * The key of the working shift of this user group.
     */
    private long shiftKey;
    /**
     * The ID for the privilege that is required to update this object.
     */
    private long updatePrivilegeKey;
    /**
     * All the user defined attributes for this user group.
     */
    private DUDAInstance userDefinedAttributes;
    /**
     * A list of the user-group relationships of this user group.
     */
    private DUserGroupUser[] userGroupUsers;
    /**
     * Whether any of the user-group relationships of this user group
     * have been changed.
     */
    private boolean userGroupUsersChanged;

    /**
     * Returns the current states for this object.
     * 
     * @return the current states for this object
     */
    @Override
    public DObjectState[] getCurrentStates() {
        // The array is returned as held and may be null, because the field has no default value.
        return this.currentStates;
    }

    /**
     * Sets the current states for this object.
     * 
     * @param currentStates the current states for this object
     */
    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        // The caller's array is kept by reference, not copied.
        this.currentStates = currentStates;
    }

    /**
     * Returns the ID for the privilege that is required to delete this object.
     * 
     * @return the ID for the privilege that is required to delete this object
     */
    @Override
    public long getDeletePrivilegeKey() {
        // This is a primitive long, so an unset privilege key reads as 0.
        return this.deletePrivilegeKey;
    }

    /**
     * Sets the ID for the privilege that is required to delete this object.
     * 
     * @param deletePrivilegeKey the ID for the privilege that is required to delete this object
     */
    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    /**
     * Returns the display name for this user group.
     * 
     * @return the display name for this user group
     */
    public String getDisplayName() {
        // This field and the inherited name fields are separate, and nothing here keeps them in
        // step.
        return this.displayName;
    }

    /**
     * Sets the display name for this user group.
     * 
     * @param displayName the display name for this user group
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the email address for this user group.
     * 
     * @return the email address for this user group
     */
    public String getEmailAddress() {
        // This string is stored as given, and no check is made on its format.
        return this.emailAddress;
    }

    /**
     * Sets the email address for this user group.
     * 
     * @param emailAddress the email address for this user group
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Returns the key of the working shift of this user group.
     * 
     * @return the key of the working shift of this user group
     */
    public long getShiftKey() {
        // This is a primitive long, so an unset shift key reads as 0.
        return this.shiftKey;
    }

    /**
     * Sets the key of the working shift of this user group.
     * 
     * @param shiftKey the key of the working shift of this user group
     */
    public void setShiftKey(long shiftKey) {
        this.shiftKey = shiftKey;
    }

    /**
     * Returns the ID for the privilege that is required to update this object.
     *
     * @return the ID for the privilege that is required to update this object,
     *         the value of updatePrivilegeKey attribute
     */
    @Override
    public long getUpdatePrivilegeKey() {
        // This is a primitive long, so an unset privilege key reads as 0.
        return this.updatePrivilegeKey;
    }

    /**
     * Sets the ID for the privilege that is required to update this object.
     * 
     * @param updatePrivilegeKey the ID for the privilege that is required to update this object
     */
    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }

    /**
     * Returns all the user defined attributes for this user group.
     * See DUDAInstanceItem.java.
     * 
     * @return all the user defined attributes for this user group. 
     */
    @Override
    public DUDAInstance getUserDefinedAttributes() {
        // This may be null, because the field has no default value.
        return this.userDefinedAttributes;
    }

    /**
     * Sets all the user defined attributes for this user group.
     * See DUDAInstanceItem.java.
     * 
     * @param userDefinedAttributes all the user defined attributes for this user group
     */
    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    /**
     * Returns a list of the user-group relationships of this user group.
     * 
     * @return a list of the user-group relationships of this user group
     */
    public DUserGroupUser[] getUserGroupUsers() {
        // The array is returned as held and may be null. These are separate objects from the
        // arrays a DUser holds, so neither side updates the other.
        return this.userGroupUsers;
    }

    /**
     * Sets a list of the user-group relationships of this user group.
     * 
     * @param userGroupUsers a list of the user-group relationships of this user group
     */
    public void setUserGroupUsers(DUserGroupUser[] userGroupUsers) {
        // Setting the array does not set userGroupUsersChanged, so a caller must set that flag
        // separately.
        this.userGroupUsers = userGroupUsers;
    }

    /**
     * Returns whether any of the user-group relationships of this user group
     * have been changed.
     * 
     * @return true if any of the user-group relationships of this user group
     *           have been changed
     */
    public boolean isUserGroupUsersChanged() {
        // This flag starts false and only ever changes through its setter.
        return this.userGroupUsersChanged;
    }

    /**
     * Sets whether any of the user-group relationships of this user group
     * have been changed.
     * 
     * @param userGroupUsersChanged whether any of the user-group relationships of this user group
     *                              have been changed
     */
    public void setUserGroupUsersChanged(boolean userGroupUsersChanged) {
        this.userGroupUsersChanged = userGroupUsersChanged;
    }
}
