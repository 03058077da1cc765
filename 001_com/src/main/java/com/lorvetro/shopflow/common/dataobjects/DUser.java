package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p><b>Description</b> - An object that represents a user of
 * shopflow system.</p>
 *
 */
@XmlRootElement
@XmlType(name = "DUser", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DUser extends DCategorical implements IExtendable, IUDAccessControlled, IStateful {

    /**
     * The current state(s) of this object.
     */
    private DObjectState[] currentStates;
    /**
     * This user's email address.
     */
    private String email = null;
    /**
     * The number of failed login attempts of this user.
     */
    private int failedLoginAttemptCount = 0;
    /**
     * This user's first name.
     */
    private String firstName;
    /**
     * This user's last name.
     */
    private String lastName;
    /**
     * The number of times that this user has logged in.
     */
    private int loginCount;
    /**
     * The note for this user.
     */
    private String note = null;
    /**
     * The id of the note for this user.
     */
    private long noteKey;
    /**
     * The user's password.
     */
    private String password = null;
    /**
     * Indicates whether value of password has changed since initial load.
     */
    private boolean passwordChanged = false;
    /**
     * The password duration of this user in days, i.e. the length of time that this password
     * is in use.
     */
    private int passwordDuration = 0;
    /**
     * The expiration date of this user's password
     */
    private DTimestamp passwordExpiration = null;
    /**
     * The history of user's password.
     */
    private String passwordHistory;
    /**
     * Whether user's password is modifiable.
     */
    private boolean passwordModifiable = false;
    /**
     * The ID for the privilege that is required to delete this object.
     */
    private long deletePrivilegeKey;
    /**
     * Indicates who can access this user and what type of access is can do.
     */
    private String securityMask;
    /**
     * The id of the user's initial form.
     */
    private long initialFormKey = -1;
    /**
     * The security realm for integration.
     */
    private String securityRealm = null;
    /**
     * Indicates the current status change time for this user
     */
    private DTimestamp statusChangeTime;
    /**
     * The ID for the privilege that is required to update this object.
     */
    private long updatePrivilegeKey;
    /**
     * All the user defined attributes for this user.
     * See DUDAInstanceItem.java.
     */
    private DUDAInstance userDefinedAttributes;
    /**
     * The expiration date of this user.
     */
    private DTimestamp userExpiration = null;
    /**
     * A list of the user-group relationships of this user
     */
    private DUserGroupUser[] userGroupUsers;
    /**
     * Whether any of the user-group relationships of this user
     * has been changed (new or deleted).
     */
    private boolean userGroupUsersChanged;
    /**
     * The key of the working shift of this user.
     */
    private long shiftKey;
    /**
     * The status of this user.
     */
    private String status = "Normal";
    /**
     * Indicates whether value of status has changed since initial load
     */
    private boolean statusChanged = false;
    /**
     * The id of the transaction that inserts a new user.
     */
    private String transactionId;

    /**
     * Returns an array of DObjectState object(s) that represents the
     * different state information for this object.
     * 
     * @return an array of DObjectState object(s), the value of currentStates attribute
     */
    @Override
    public DObjectState[] getCurrentStates() {
        // The array is returned as held, so changes made to it also change this user's states.
        return this.currentStates;
    }

    /**
     * Sets the current state(s) of this object.
     * 
     * @param currentStates the new value for currentStates attribute
     */
    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;

    }

    /**
     * Returns the ID for the privilege that is required to delete this object.
     * 
     * @return the ID for the privilege that is required to delete this object,
     *         the value of deletePrivilegeKey attribute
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
     * Returns the user's email address.
     * 
     * @return the user's email address, the value of email attribute
     */
    public String getEmail() {
        return this.email;
    }

    /**
     * Sets the user's email address.
     * 
     * @param email the user's email address
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the number of failed login attempts of this user.
     * 
     * @return the number of failed login attempts of this user,
     *         the value of failedLoginAttemptCount attribute
     */
    public int getFailedLoginAttemptCount() {
        // This counter starts at 0, and nothing here raises it or resets it on its own.
        return this.failedLoginAttemptCount;
    }

    /**
     * Sets the number of failed login attempts of this user.
     * 
     * @param failedLoginAttemptCount the number of failed login attempts of this user
     */
    public void setFailedLoginAttemptCount(int failedLoginAttemptCount) {
        // Any int is stored as given, including a negative one, and no bounds are checked.
        this.failedLoginAttemptCount = failedLoginAttemptCount;
    }

    /**
     * Returns the user's first name.
     * 
     * @return the user's first name, the value of firstName attribute
     */
    public String getFirstName() {
        return this.firstName;
    }

    /**
     * Sets the user's first name.
     * 
     * @param firstName the user's first name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Returns the ID for the form that the user initially sees.
     * 
     * @return the ID for the initial form, the value of initialFormKey attribute
     */
    public long getInitialFormKey() {
        // The field starts at -1, not 0, so -1 is the value read back when no initial form has
        // been set.
        return this.initialFormKey;
    }

    /**
     * Sets the ID for the form that the user initially sees.
     * 
     * @param initialFormKey the ID for the initial form
     */
    public void setInitialFormKey(long initialFormKey) {
        this.initialFormKey = initialFormKey;
    }

    /**
     * Returns the user's last name.
     * 
     * @return the user's last name, the value of lastName attribute
     */
    public String getLastName() {
        return this.lastName;
    }

    /**
     * Sets the user's last name.
     * 
     * @param lastName the user's last name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Returns the number of times that this user has logged in.
     * 
     * @return the number of times that this user has logged in,
     *         the value of loginCount attribute
     */
    public int getLoginCount() {
        // This is a primitive int, so an unset count reads as 0.
        return this.loginCount;
    }

    /**
     * Sets the number of times that this user has logged in.
     * 
     * @param loginCount the number of times that this user has logged in
     */
    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    /**
     * Returns the note for this user.
     * 
     * @return the note for this user, the value of note attribute
     */
    public String getNote() {
        return note;
    }

    /**
     * Sets the note for this user.
     * 
     * @param note the note for this user
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the id of the note for this user.
     * 
     * @return the id of the note for this user, the value of noteKey attribute
     */
    public long getNoteKey() {
        return noteKey;
    }

    /**
     * Sets the id of the note for this user.
     * 
     * @param noteKey the id of the note for this user
     */
    public void setNoteKey(long noteKey) {
        this.noteKey = noteKey;
    }

    /**
     * Returns the user's password.
     * 
     * @return the user's password, the value of password attribute
     */
    public String getPassword() {
        // The value is returned exactly as stored, and no hashing or masking is done in this
        // class.
        return this.password;
    }

    /**
     * Sets the user's password.
     * 
     * @param password the user's password
     */
    public void setPassword(String password) {
        // Setting the password does not set passwordChanged, so a caller who needs that flag must
        // call setPasswordChanged as well.
        this.password = password;
    }

    /**
     * Returns whether the value of password has changed since initial load.
     * 
     * @return true if the value of password has changed since initial load, 
     *         the value of passwordChanged attribute
     */
    public boolean isPasswordChanged() {
        // This flag starts false and only ever changes through setPasswordChanged.
        return passwordChanged;
    }

    /**
     * Sets whether the value of password has changed since initial load.
     * 
     * @param passwordChanged whether the value of password has changed since initial load
     */
    public void setPasswordChanged(boolean passwordChanged) {
        this.passwordChanged = passwordChanged;
    }

    /**
     * Returns the password duration of this user in days, i.e. the length
     * of time that this password is in use.
     * 
     * @return the password duration of this user in days, i.e. the length 
     *         of time that this password is in use, the value of passwordDuration attribute
     */
    public int getPasswordDuration() {
        // This starts at 0 and is not tied to passwordExpiration, so updating one leaves the other
        // unchanged.
        return this.passwordDuration;
    }

    /**
     * Sets the password duration of this user in days.
     * 
     * @param passwordDuration the password duration of this user in days
     */
    public void setPasswordDuration(int passwordDuration) {
        this.passwordDuration = passwordDuration;
    }

    /**
     * Returns the expiration date of this user's password.
     * 
     * @return the expiration date of this user's password, the value of passwordExpiration attribute
     */
    public DTimestamp getPasswordExpiration() {
        // This starts as null, so callers must be ready for a user who has no password expiration.
        return this.passwordExpiration;
    }

    /**
     * Sets the expiration date of this user's password
     * 
     * @param passwordExpiration the expiration date of this user's password
     */
    public void setPasswordExpiration(DTimestamp passwordExpiration) {
        this.passwordExpiration = passwordExpiration;
    }

    /**
     * Returns the history of user's password.
     * 
     * @return the history of user's password, the value of passwordHistory attribute
     */
    public String getPasswordHistory() {
        return this.passwordHistory;
    }

    /**
     * Sets the history of user's password.
     * 
     * @param passwordHistory the history of user's password
     */
    public void setPasswordHistory(String passwordHistory) {
        this.passwordHistory = passwordHistory;
    }

    /**
     * Returns whether user's password is modifiable.
     * 
     * @return true if user's password is modifiable, the value of passwordModifiable attribute
     */
    public boolean isPasswordModifiable() {
        return this.passwordModifiable;
    }

    /**
     * Sets whether user's password is modifiable.
     * 
     * @param passwordModifiable whether user's password is modifiable
     */
    public void setPasswordModifiable(boolean passwordModifiable) {
        this.passwordModifiable = passwordModifiable;
    }

    /**
     * Returns a String that indicates who can access this user and what type of 
     * access is can do.
     * 
     * @return a String that indicates who can access this user and what type of 
     *         access is can do, the value of securityMask attribute
     */
    public String getSecurityMask() {
        // The mask is an opaque string, and this class never reads or checks it.
        return this.securityMask;
    }

    /**
     * Sets a String that indicates who can access this user and what type of access
     * is can do.
     * 
     * @param securityMask a String that indicates who can access this user and what type of access
     */
    public void setSecurityMask(String securityMask) {
        this.securityMask = securityMask;
    }

    /**
     * Returns the security realm for integration.
     * 
     * @return the security realm for integration, the value of securityRealm attribute
     */
    public String getSecurityRealm() {
        return this.securityRealm;
    }

    /**
     * Sets the security realm for integration.
     * 
     * @param securityRealm the security realm for integration. 
     */
    public void setSecurityRealm(String securityRealm) {
        this.securityRealm = securityRealm;
    }

    /**
     * Returns the key of the working shift of this user.
     * 
     * @return the key of the working shift of this user, the value of shiftKey attribute
     */
    public long getShiftKey() {
        return this.shiftKey;
    }

    /**
     * Sets the key of the working shift of this user.
     *
     * @param shiftKey the key of the working shift of this user. 
     */
    public void setShiftKey(long shiftKey) {
        this.shiftKey = shiftKey;
    }

    /**
     * Returns the status of this user.
     * 
     * @return the status of this user, the value of status attribute
     */
    public String getStatus() {
        // The status starts as "Normal", not null, and any string may be stored here.
        return this.status;
    }

    /**
     * Sets the status of this user.
     * 
     * @param status the status of this user. 
     */
    public void setStatus(String status) {
        // Setting the status does not set statusChanged or statusChangeTime, so a caller must
        // update those as well.
        this.status = status;
    }

    /**
     * Returns whether the value of status has changed since initial load.
     * 
     * @return whether the value of status has changed since initial load, the value of 
     *         statusChanged attribute.
     */
    public boolean isStatusChanged() {
        // This flag starts false and only ever changes through setStatusChanged.
        return this.statusChanged;
    }

    /**
     * Sets whether the value of status has changed since initial load.
     * 
     * @param statusChanged whether the value of status has changed since initial load.  
     */
    public void setStatusChanged(boolean statusChanged) {
        this.statusChanged = statusChanged;
    }

    /**
     * Returns the current status change time for this user.
     * 
     * @return the current status change time for this user, the value of 
     *         statusChangeTime attribute
     */
    public DTimestamp getStatusChangeTime() {
        return this.statusChangeTime;
    }

    /**
     * Sets the current status change time for this user.
     * 
     * @param statusChangeTime the current status change time for this user. 
     */
    public void setStatusChangeTime(DTimestamp statusChangeTime) {
        this.statusChangeTime = statusChangeTime;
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
     * Returns all the user defined attributes for this user.
     * See DUDAInstanceItem.java.
     * 
     * @return all the user defined attributes for this user, the value of userDefinedAttributes attribute
     */
    @Override
    public DUDAInstance getUserDefinedAttributes() {
        // This may be null, because the field has no default value.
        return this.userDefinedAttributes;
    }

    /**
     * Sets all the user defined attributes for this user.
     * See DUDAInstanceItem.java.
     * 
     * @param userDefinedAttributes all the user defined attributes for this user
     */
    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    /**
     * Returns the expiration date of this user.
     * 
     * @return the expiration date of this user, the value of userExpiration attribute
     */
    public DTimestamp getUserExpiration() {
        // This starts as null, so callers must be ready for a user who has no expiration.
        return this.userExpiration;
    }

    /**
     * Sets the expiration date of this user.
     * 
     * @param userExpiration the expiration date of this user
     */
    public void setUserExpiration(DTimestamp userExpiration) {
        this.userExpiration = userExpiration;
    }

    /**
     * Returns a list of the user-group relationships of this user.
     * 
     * @return a list of the user-group relationships of this user,
     *         the value of userGroupUsers attribute
     */
    public DUserGroupUser[] getUserGroupUsers() {
        // The array is returned as held and may be null, because the field has no default value.
        return this.userGroupUsers;
    }

    /**
     * Sets a list of the user-group relationships of this user.
     * 
     * @param userGroupUsers a list of the user-group relationships of this user
     */
    public void setUserGroupUsers(DUserGroupUser[] userGroupUsers) {
        // Setting the array does not set userGroupUsersChanged, so a caller must set that flag
        // separately.
        this.userGroupUsers = userGroupUsers;
    }

    /**
     * Returns whether any of the user-group relationships of this user
     * has been changed (new or deleted).
     * 
     * @return true if any of the user-group relationships of this user has been 
     *         changed (new or deleted), the value of userGroupUsersChanged attribute
     */
    public boolean isUserGroupUsersChanged() {
        // This flag starts false and only ever changes through its setter.
        return this.userGroupUsersChanged;
    }

    /**
     * Sets whether any of the user-group relationships of this user
     * has been changed (new or deleted).
     * 
     * @param userGroupUsersChanged whether any of the user-group relationships of
     *                              this user has been changed (new or deleted)
     */
    public void setUserGroupUsersChanged(boolean userGroupUsersChanged) {
        this.userGroupUsersChanged = userGroupUsersChanged;
    }

    /**
     * Gets the transaction ID
     */
    public String getTransactionId() {
        // This may be null, because the field has no default value.
        return transactionId;
    }

    /**
     * Sets the transaction ID
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
