package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * The UserGroupUser class is the client object that represents the serialized UserGroupUser object information.
 * The information include the GroupKey, UserKey, and Role.
 */
public class UserGroupUser extends Dependent implements ILinkObject, Comparable, Serializable {
  /**
   * The inner data object; every getter and setter reads and writes through it, so it must be
   * non-null once construction or deserialization has finished.
   */
  DUserGroupUser dUserGroupUser;

  //------------------------------------------------------
  // Constructor(s)
  //------------------------------------------------------
  /**
   * Constructs a UserGroupUser object with a new, empty DUserGroupUser object and a parent.
   * @param parent the parent object of this UserGroupUser object
   */
  protected UserGroupUser(Server parent) {
    this(new DUserGroupUser(), parent);
    markNew();
  }

  /**
   * Same as the Server constructor, but for a link owned by a Categorical parent; markNew flags
   * the empty link as not yet persisted.
   */
  protected UserGroupUser(Categorical parent) {
    this(new DUserGroupUser(), parent);
    markNew();
  }

  /**
   * Constructs a UserGroupUser object with the specified DUserGroupUser object and a parent.
   * @param dUserGroupUser the inner DUserGroupUser data object
   * @param parent the parent object of this UserGroupUser object
   */
  protected UserGroupUser(DUserGroupUser dUserGroupUser, Server parent) {
    super(dUserGroupUser, parent);
    this.dUserGroupUser = dUserGroupUser;
    initialize(dUserGroupUser);
  }

  /**
   * Both constructors store the same object passed to the superclass, so this field and the
   * superclass view of the inner data stay identical.
   */
  protected UserGroupUser(DUserGroupUser dUserGroupUser, Categorical parent) {
    super(dUserGroupUser, parent);
    this.dUserGroupUser = dUserGroupUser;
    initialize(dUserGroupUser);
  }

  /**
   * Deserializes the UserGroupUser client object.
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    // always perform the default de-serialization first
    aInputStream.defaultReadObject();
    // initialize the client object after deserialization
    initialize(this.dUserGroupUser);
  }

  /**
   * Serializes the UserGroupUser client object.
   */
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    // refresh the innerData
    getInnerData();
    // perform the default serialization
    aOutputStream.defaultWriteObject();
  }

  /**
   * Refreshes this UserGroupUser by refreshing its user and its user group.
   */
  protected void refresh_() throws MESException {
    // Both refreshes run under the root lock so no other thread sees the user refreshed while the
    // group is still stale.
    synchronized (getRootLockObject()) {
      getUser().refresh();
      getUserGroup().refresh();
    }
  }

  /**
   * Saves this UserGroupUser through the user group manager.
   *
   * @param time the Time to save the Client
   * @param description the description of the save operation
   * @param privilege the AccessPrivilege of the transaction
   *
   */
  protected void save_(Time time, String description, AccessPrivilege privilege) throws MESException {
    synchronized (getRootLockObject()) {
      getServerImpl().getUserGroupManager().save(this, time, description, privilege);
    }
  }

  /**
   * Gets the modification flag from the DUserGroupUser server object associated with this client object.
   * @return the modification flag from the DUserGroupUser server object
   */
  public int getModificationFlag() {
    return dUserGroupUser.getModificationFlag();
  }

  /**
   * Determines if two UserGroupUser objects are equal according to their GroupKey and UserKey.
   * @param obj the other UserGroupUser object to compare
   * @return true if this UserGroupUser object equals the specified UserGroupUser object; false otherwise
   */
  public boolean equals(Object obj) {
    // Equality uses only the group and user keys, not the role, so two links for the same pair
    // with different roles compare equal.
    synchronized (getRootLockObject()) {
      boolean result = false;
      if (obj instanceof UserGroupUser) {
        UserGroupUser usu = (UserGroupUser)obj;
        // Keys are primitive longs, so == compares values here.
        result = (usu.getGroupKey() == getGroupKey()) && (usu.getUserKey() == getUserKey());
      }
      return result;
    }
  }

  /**
   * Returns the Class type of this particular derived object.
   * @return the "UserGroupUser" client object class type
   */
  public String getClassType() {
    return "UserGroupUser";
  }

  /**
   * Returns the DUserGroupUser object which is affiliated with this UserGroupUser method.
   * @return the DUserGroupUser object which is affiliated with this UserGroupUser method
   */
  protected Object getInnerData() {
    synchronized (getRootLockObject()) {
      // The superclass call runs first so any shared state it syncs is current before the inner
      // object is returned or serialized.
      super.getInnerData();
      return dUserGroupUser;
    }
  }

  /**
   * Returns the list of possible linked objects to this UserGroupUser object.
   * @return the list of possible linked objects to this UserGroupUser object
   */
  public void getLinkedObject(List result) {
    // Only the user group is reported as a linked object; the user is not appended.
    appendLinks(result, getUserGroup());
  }

  /**
   * Sets the internal UserGroupUser object to the specified DUserGroupUser object.
   * @param data the DUserGroupUser object to associate
   */
  protected void setInnerData(DUserGroupUser data) {
    synchronized (getRootLockObject()) {
      super.setInnerData(data);
      this.dUserGroupUser = data;
      // A null argument clears the inner data but fires no refresh event.
      if ( this.dUserGroupUser != null ) {
        initialize(this.dUserGroupUser);
        fireRefreshed();
      }
    }
  }

  private void initialize(DUserGroupUser dUserGroupUser) {
  }

  /**
   * Gets the user of this UserGroupUser object.
   * @return the user of this UserGroupUser object
   */
  public com.lorvetro.compatibility.client.User getUser() {
    synchronized (getRootLockObject()) {
      // Returns null when the lookup fails or finds nothing; the exception is logged, not thrown.
      com.lorvetro.compatibility.client.User user = null;
      try {
        Object result = getServerImpl()
            .getUserManager().getObject(getUserKey());
        if ( result != null ) {
          user = (com.lorvetro.compatibility.client.User)result;
        }
      } catch (MESException ex) {
        EventLog.logException(ex, this,
            "fetchUser(" + toString() + ")");
      }
      return user;
    }
  }

  /**
   * Gets the user group of this UserGroupUser object.
   * @return the user group of this UserGroupUser object
   */
  public UserGroup getUserGroup() {
    synchronized (getRootLockObject()) {
      // Returns null when the lookup fails or finds nothing; the exception is logged, not thrown.
      UserGroup result = null;
      try {
        Object ug = getServerImpl()
            .getUserGroupManager().getObject(getGroupKey());
        if ( ug != null ) {
          result = (UserGroup)ug;
        }
      }
      catch (MESException ex) {
        EventLog.logException(ex, this,
            "fetchUserGroup(" + toString() + ")");
      }
      return result;
    }
  }

  /**
   * Returns the role of this UserGroupUser object.
   * @return the role of this UserGroupUser object
   */
  public String toString() {
    // The role stands in for the whole link here, so log messages built from toString show the
    // role and never null.
    return getRole();
  }

  /**
   * Returns the group key of this UserGroupUser object.
   * @return the group key of this UserGroupUser object
   */
  public long getGroupKey() {
    synchronized (getRootLockObject()) {
      return dUserGroupUser.getGroupKey();
    }
  }

  /**
 * Sets the group key of this UserGroupUser object.
 * @param key the group key of this UserGroupUser object
 */
public void setGroupKey(long key) {
    synchronized (getRootLockObject()) {
      // The old value is read before the change so listeners get a before and after pair; the new
      // value is read back rather than taken from the argument.
      long oldValue = getGroupKey();
      dUserGroupUser.setGroupKey(key);
      firePropertyChange("groupKey", oldValue, getGroupKey());
    }
  }

  /**
   * Returns the user key of this UserGroupUser object.
   * @return the user key of this UserGroupUser object
   */
  public long getUserKey() {
    synchronized (getRootLockObject()) {
      return dUserGroupUser.getUserKey();
    }
  }

  /**
 * Sets the user key of this UserGroupUser object.
 * @param key the user key of this UserGroupUser object
 */
public void setUserKey(long key) {
    synchronized (getRootLockObject()) {
      long oldValue = getUserKey();
      dUserGroupUser.setUserKey(key);
      firePropertyChange("userKey", oldValue, getUserKey());
    }
  }

  /**
   * Returns the role of this UserGroupUser object.
   * @return the role of this UserGroupUser object
   */
  public String getRole() {
    synchronized (getRootLockObject()) {
      // A null role reads as the empty string, so callers and property change events never see
      // null.
      return (dUserGroupUser.getRole() == null) ? "" : dUserGroupUser.getRole();
    }
  }

  /**
 * Sets the role of this UserGroupUser object.
 * @param role the role of this UserGroupUser object
 */
public void setRole(String role) {
    synchronized (getRootLockObject()) {
      // Both values pass through getRole, so a change from null to "" is reported as "" to "".
      String oldValue = getRole();
      dUserGroupUser.setRole(role);
      firePropertyChange("role", oldValue, getRole());
    }
  }

  public String getGroupName() {
    // Throws NullPointerException when the group cannot be found, because getUserGroup returns
    // null then.
    return getUserGroup().getName();
  }

  public String getUserName() {
    // Throws NullPointerException when the user cannot be found, because getUser returns null
    // then.
    return getUser().getName();
  }

  /**
   * Changing the group does not edit this link in place: a new link is created for the same user
   * and the named group, it takes this role, and then this link is removed from the user. A null
   * name throws NullPointerException.
   */
  public void setGroupName(String userGroupName) {
    synchronized (getRootLockObject()) {
      if (!userGroupName.equals(getGroupName())) {
        try {
          com.lorvetro.compatibility.client.User origUser = getUser();
          UserGroup newUserGroup = (UserGroup) getServerImpl().getUserGroupManager().
              getObject(userGroupName);
          // The role is copied from this link onto the new one before this link is removed, while
          // getRole still reads this link's data.
          UserGroupUser newUserGroupUser = origUser.addUserGroup(newUserGroup);
          // set new info
          newUserGroupUser.setRole(getRole());
          // remove old
          getUser().removeUserGroupUser(this);
        } catch (MESException ex) {
          EventLog.logException(ex, this, "setGroupName(" + toString() + ")");
        }
      }
    }
  }
  /**
   * Mirrors setGroupName: a new link is added to the same group for the named user, it copies the
   * role, and this link is removed from the group.
   */
  public void setUserName(String userName) {
    synchronized (getRootLockObject()) {
      if (!userName.equals(getUserName())) {
        try {
          UserGroup origUserGroup = getUserGroup();
          com.lorvetro.compatibility.client.User newUser = (com.lorvetro.compatibility.client.User) getServerImpl().
              getUserManager().getObject(userName);
          UserGroupUser newUserGroupUser = origUserGroup.addUser(newUser);
          // set new info
          newUserGroupUser.setRole(getRole());
          // remove old
          getUserGroup().removeUserGroupUser(this);
        } catch (MESException ex) {
          EventLog.logException(ex, this, "setUserName(" + toString() + ")");
        }
      }
    }
  }


  /**
   * Order depends on the parent: under a UserGroup, links sort by user name; under a User, by
   * group name, both ignoring case. With any other parent every pair compares as 0. Null or a
   * non-UserGroupUser sorts as -1.
   */
  public int compareTo(Object o) {
    synchronized (getRootLockObject()) {
      if (o == null)
        return -1;
      if (!(o instanceof UserGroupUser))
        return -1;
      int index = 0;
      if (getParent() instanceof UserGroup)
        index = this.getUserName().compareToIgnoreCase( ( (UserGroupUser) o).
            getUserName());
      else if (getParent() instanceof com.lorvetro.compatibility.client.User)
        index = this.getGroupName().compareToIgnoreCase( ( (UserGroupUser) o).
            getGroupName());
      return index;
    }
  }
}
