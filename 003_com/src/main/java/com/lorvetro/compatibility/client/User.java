package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.EncryptionUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A user of the system: the person who logs on, signs and performs transactions.
 * <p>
 * A user is a member of user groups (through UserGroupUser links); the privilege level of
 * version 7 (0 guest to 4 administrator) follows from membership of the default groups. The
 * security mask gives, per object type, no access, read or read/write access (ISecurityMask).
 * <p>
 * Besides its persistent data (the DUser it wraps) a user holds the state of its session: the
 * ticket of its last successful authentication, the crew it leads and the approver who
 * confirmed that crew's transactions. The UserManager of the server does the reads and writes.
 */
public class User extends Categorical
    implements INamedUDA, IUpdateDeleteAccessControlled, Serializable
{
    /**
     * Kept in step with the support objects by getInnerData, which copies their state back into
     * it before it is written or handed on.
     */
    private DUser dUser;

    /**
     * The support objects are transient and are rebuilt by initialize, both in the constructors
     * and after deserialization.
     */
    private transient UDAInstance udaSupport;
    private transient UserGroupUserSupport itemSupport;
    private transient ShiftSupport shiftSupport;
    private transient FormSupport formSupport;

    /** The ticket of the last successful authentication of this user, or null. */
    private DUserTicket ticket;
    /** Set once this user's password has been checked. */
    private boolean valid;

    /** The crew this user leads, its identifier once saved, and whether it is in use. */
    private Crew crew;
    private String crewID;
    private boolean crewActive;

    /** The user who approved the transactions of this user's crew, in the given role. */
    private User approver;
    private String approverRole;

    class ShiftSupport
        extends ReferenceObjectSupport
    {
        ShiftSupport(AbstractClient owner, long key)
        {
            super(Shift.class, owner, key);
        }
    }

    /**
     * The privilege levels of version 7 and the default user groups that stand for them. A
     * user's level is the highest level among the default groups he is a member of; the level
     * is kept as the role of the membership.
     */
    public static class BackwardSupport7xUser
    {
        /** The default groups, indexed by privilege level: 0 guest ... 4 administrator. */
        static final String[] PRIVILEGE_GROUPS =
        {
            "PlantOpsGuest",
            "PlantOpsOperator",
            "PlantOpsSupervisor",
            "PlantOpsDesigner",
            "PlantOpsAdmin"
        };

        /**
         * @param userGroupName the name of a user group
         * @return the privilege level of the group, such as "1" for PlantOpsOperator, or an
         *         empty string for a group that is not a default group
         */
        public static String getPrivilegeLevel(String userGroupName)
        {
            // The array index is the level, so reordering PRIVILEGE_GROUPS changes the role given
            // to new memberships and the level getPrivilege reads back from existing ones.
            for (int i = 0; i < PRIVILEGE_GROUPS.length; i++)
            {
                if (PRIVILEGE_GROUPS[i].equals(userGroupName))
                    return String.valueOf(i);
            }
            // A null name also ends here. The empty role fails Integer.parseInt in getPrivilege,
            // so such memberships add no level.
            return "";
        }
    }

    /**
     * Constructor of a new user.
     */
    protected User(Server server)
    {
        // The delegating constructor has already run initialize on the empty DUser before the
        // object is marked new.
        this(new DUser(), server);
        markNew();
    }

    /**
     * Constructor.
     *
     * @param dUser the data object that User shadows
     */
    protected User(DUser dUser, Server server)
    {
        super(dUser, server);
        this.dUser = dUser;
        initialize(dUser);
    }

    /**
     * The deserialized instance rebuilds its support objects and registers itself with the
     * default server's user manager, so the cache holds this copy.
     */
    private void readObject(ObjectInputStream s)
        throws ClassNotFoundException, IOException
    {
        // dUser must be restored before initialize reads it. The support fields are transient and
        // stay null until then.
        s.defaultReadObject();
        initialize(dUser);
        // Registered only once fully rebuilt. It always goes to the default server's manager,
        // whatever server the instance was written from.
        ServerImpl.getDefaultServer().getUserManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream os)
        throws IOException
    {
        getInnerData(); // copy the support data into dUser before writing
        os.defaultWriteObject();
    }

    private void initialize(DUser innerData)
    {
        // The UDA, shift and form supports are replaced on every call. After deserialization
        // itemSupport is null, being transient, so a new one is built below.
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
        shiftSupport = new ShiftSupport(this, innerData.getShiftKey());
        formSupport = new FormSupport(this, innerData.getInitialFormKey());

        // The membership support is reused across refreshes, so its identity stays stable for
        // holders of it.
        if (itemSupport == null)
            itemSupport = new UserGroupUserSupport(this, innerData.getUserGroupUsers());
        else
            itemSupport.refresh(innerData.getUserGroupUsers());
    }

    public String getClassType()
    {
        return "User";
    }

    protected synchronized Object getInnerData()
    {
        // The base state is gathered first, then the support state is copied into the same dUser
        // object, which is returned, not a copy.
        super.getInnerData();

        dUser.setUserDefinedAttributes(udaSupport.getInnerData());
        dUser.setUserGroupUsers((DUserGroupUser[]) itemSupport.getInnerData());
        // The changed flag is taken from itemSupport, so it overwrites any flag set directly on
        // dUser since the last call.
        dUser.setUserGroupUsersChanged(itemSupport.isChanged());
        dUser.setShiftKey(shiftSupport.getInnerData());
        dUser.setInitialFormKey(formSupport.getInnerData());
        return dUser;
    }

    protected synchronized void setInnerData(DUser innerData)
    {
        super.setInnerData(innerData);

        // A null current data object means there is no support state yet to dispose of.
        if (dUser != null)
        {
            // Only the UDA support is cleaned up. itemSupport is kept and refreshed by initialize.
            udaSupport.cleanup();
            udaSupport = null;
            shiftSupport = null;
            formSupport = null;
        }

        dUser = innerData;

        // With a null innerData the supports stay cleared and no refresh event fires.
        if (dUser != null)
        {
            initialize(dUser);
            fireRefreshed();
        }
    }

    /**
     * Deletes this User from persistent storage.
     *
     * @return OK if successful, or the appropriate error Response otherwise
     */
    public Response delete(Time trxTime, String comment)
    {
        // A null privilege is passed on to the manager as is.
        return delete(trxTime, comment, (AccessPrivilege) null);
    }

    public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            // Only MESException becomes an error Response; other exceptions reach the caller.
            Delete(trxTime, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }

    public void Delete(Time trxTime, String comment) throws MESException
    {
        Delete(trxTime, comment, (AccessPrivilege) null);
    }

    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
    {
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * The deleted event fires only when the manager's delete returns normally.
     */
    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        getServerImpl().getUserManager().delete(this, trxTime, comment, accessPrivilege);
    }

    protected synchronized void refresh_() throws MESException
    {
        getServerImpl().getUserManager().refresh(this);
    }

    protected synchronized void save_(Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        getServerImpl().getUserManager().save(this, trxTime, comment, accessPrivilege);
    }

    public synchronized Response save()
    {
        // Time, comment and privilege are all passed as null.
        return save(null, null, null);
    }

    public synchronized Response save(AccessPrivilege accessPrivilege)
    {
        return save(null, null, accessPrivilege);
    }

    public Response xref()
    {
        Response r = new Response();
        try
        {
            // Only MESException becomes an error Response; other exceptions reach the caller.
            r.setResult(xref_());
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }

    protected synchronized XRefResults xref_() throws MESException
    {
        return getServerImpl().getUserManager().xref(this);
    }

    /**
     * Two saved users are equal when their keys are; an unsaved one (key 0 or less) only
     * equals itself.
     */
    public synchronized boolean equals(Object o)
    {
        boolean result = false;
        if (o instanceof User)
        {
            // Only this object's key is tested. A saved user never equals an unsaved one, whose
            // key is 0 or less.
            if (getKey() <= 0)
                result = (this == o);
            else
                result = (getKey() == ((User) o).getKey());
        }
        return result;
    }

    public long getUserKey()
    {
        return getKey();
    }

    /**
     * @return the logon name, whether or not the user leads a crew
     */
    public String getNameIgnoreCrew()
    {
        // Unlike getCrewId, this never returns a crew identifier.
        return getName();
    }

    /////////////////////////////////////////////////////////////////////
    // Personal data

    public synchronized String getFirstName()
    {
        return dUser.getFirstName();
    }

    public synchronized void setFirstName(String value)
    {
        // The old value is read before the change and the new one read back after it, so the event
        // carries the stored values.
        String oldValue = getFirstName();
        dUser.setFirstName(value);
        firePropertyChange("firstName", oldValue, getFirstName());
    }

    public synchronized String getLastName()
    {
        return dUser.getLastName();
    }

    public synchronized void setLastName(String value)
    {
        String oldValue = getLastName();
        dUser.setLastName(value);
        firePropertyChange("lastName", oldValue, getLastName());
    }

    public synchronized String getEmail()
    {
        return dUser.getEmail();
    }

    public synchronized void setEmail(String value)
    {
        String oldValue = getEmail();
        dUser.setEmail(value);
        firePropertyChange("email", oldValue, getEmail());
    }

    public synchronized String getNote()
    {
        return dUser.getNote();
    }

    public synchronized void setNote(String value)
    {
        String oldValue = getNote();
        dUser.setNote(value);
        firePropertyChange("note", oldValue, getNote());
    }

    public synchronized int getLoginCount()
    {
        return dUser.getLoginCount();
    }

    public synchronized int getFailedLoginAttemptCount()
    {
        return dUser.getFailedLoginAttemptCount();
    }

    /////////////////////////////////////////////////////////////////////
    // Account and password

    /**
     * @return the password as it is stored: encrypted, or empty when none is set
     */
    public synchronized String getPassword()
    {
        return dUser.getPassword();
    }

    /**
     * Sets a new password. It is kept encrypted in the same reversible form in which passwords
     * are sent for authentication; an empty password stays empty, meaning none is set.
     */
    public synchronized void setPassword(String value)
    {
        String oldValue = getPassword();
        // Null and empty values are stored unencrypted as they are. Any other value is stored only
        // in encrypted form.
        dUser.setPassword((value == null || value.length() == 0)
            ? value : EncryptionUtils.getEncryptedPassword(value, true));
        // Flagged as changed even when the new value equals the old one.
        dUser.setPasswordChanged(true);
        // Both values in the event are in stored form, so encrypted.
        firePropertyChange("password", oldValue, getPassword());
    }

    public synchronized int getPasswordDuration()
    {
        return dUser.getPasswordDuration();
    }

    public synchronized void setPasswordDuration(int value)
    {
        int oldValue = getPasswordDuration();
        dUser.setPasswordDuration(value);
        firePropertyChange("passwordDuration", oldValue, getPasswordDuration());
    }

    public synchronized Time getPasswordExpiration()
    {
        return toTime(dUser.getPasswordExpiration());
    }

    public synchronized void setPasswordExpiration(Time value)
    {
        Time oldValue = getPasswordExpiration();
        dUser.setPasswordExpiration(toTimestamp(value));
        firePropertyChange("passwordExpiration", oldValue, getPasswordExpiration());
    }

    public synchronized boolean isPasswordModifiable()
    {
        return dUser.isPasswordModifiable();
    }

    public synchronized void setPasswordModifiable(boolean value)
    {
        boolean oldValue = isPasswordModifiable();
        dUser.setPasswordModifiable(value);
        firePropertyChange("passwordModifiable", oldValue, isPasswordModifiable());
    }

    public synchronized Time getUserExpiration()
    {
        return toTime(dUser.getUserExpiration());
    }

    public synchronized void setUserExpiration(Time value)
    {
        Time oldValue = getUserExpiration();
        dUser.setUserExpiration(toTimestamp(value));
        firePropertyChange("userExpiration", oldValue, getUserExpiration());
    }

    /**
     * @return the status, one of IUserStatusConstants
     */
    public synchronized String getStatus()
    {
        return dUser.getStatus();
    }

    /**
     * A change of status is flagged and stamped with the current time.
     */
    public synchronized void setStatus(String value)
    {
        String oldValue = getStatus();
        // Null-safe equality: an unchanged status returns here, with no flag, no timestamp and no
        // event.
        if ((value == null) ? (oldValue == null) : value.equals(oldValue))
            return;
        dUser.setStatus(value);
        dUser.setStatusChanged(true);
        // The stamp is this client's current time, not the server's.
        dUser.setStatusChangeTime(toTimestamp(new Time()));
        firePropertyChange("status", oldValue, getStatus());
    }

    public synchronized Time getStatusChangeTime()
    {
        return toTime(dUser.getStatusChangeTime());
    }

    /**
     * @return true when the security provider is that of the MES, so that the account data
     *         (name, password, expiration, status) is kept and can be edited here
     */
    public boolean isMESSecurity()
    {
        DBInfo dbInfo = getServerImpl().getDBInfo();
        // A server without DBInfo is treated as under MES security.
        return (dbInfo == null) || dbInfo.isSecurityProviderIsMES();
    }

    /**
     * The password is only kept here under the security of the MES.
     */
    public boolean canSetPassword()
    {
        return isMESSecurity();
    }

    /**
     * Only a user with read/write access to users may change a security mask.
     */
    public boolean canSetSecurityMask()
    {
        User current = getServerImpl().getUserManager().getCurrentUser();
        // False when no one is logged on. Only READ_WRITE_ACCESS counts; READ_ACCESS is not
        // enough.
        return (current != null) && (current.getUserSecurity(User.class) == ISecurityMask.READ_WRITE_ACCESS);
    }

    /////////////////////////////////////////////////////////////////////
    // Privilege and security

    /**
     * @return the privilege level of version 7: the highest level among the default groups the
     *         user is a member of (0 guest ... 4 administrator), or -1 when he is in none
     */
    public synchronized int getPrivilege()
    {
        // -1 stays when there are no memberships or none has a numeric role. Roles "1", "" and "3"
        // give 3.
        int result = -1;
        for (Iterator it = getUserGroupUsers().iterator(); it.hasNext();)
        {
            String role = ((UserGroupUser) it.next()).getRole();
            try
            {
                // Integer.parseInt throws NumberFormatException for a null role too, so a null
                // role is also skipped.
                result = Math.max(result, Integer.parseInt(role));
            }
            catch (NumberFormatException x)
            {
                // the membership of a group that is not a default group
            }
        }
        return result;
    }

    /**
     * @param accessPrivilegeName the name of an access privilege, such as "OpenCloseForm"
     * @return true when the user is a member of one of the performer groups of that privilege;
     *         false when he is not or when there is no such privilege
     */
    public boolean hasPrivilege(String accessPrivilegeName)
    {
        try
        {
            // A name unknown to the manager gives false. A lookup failure is logged and also gives
            // false.
            AccessPrivilege privilege =
                (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(accessPrivilegeName);
            if (privilege == null)
                return false;
            Vector performers = privilege.getPerformerGroups();
            for (Iterator it = getUserGroupUsers().iterator(); it.hasNext();)
            {
                UserGroup group = ((UserGroupUser) it.next()).getUserGroup();
                // Memberships whose group no longer resolves are skipped. Matching uses
                // UserGroup.equals through Vector.contains.
                if (group != null && performers.contains(group))
                    return true;
            }
        }
        catch (MESException x)
        {
            EventLog.logException(x, this, "hasPrivilege(" + accessPrivilegeName + ")");
        }
        return false;
    }

    /**
     * @return the security mask; a user without one gets the default mask of his privilege
     *         level, or full access when he has no level
     */
    public synchronized String getSecurityMask()
    {
        String mask = dUser.getSecurityMask();
        if (mask == null)
        {
            int privilege = getPrivilege();
            // The level indexes DEFAULT_MASK. Level 2 gives DEFAULT_MASK[2]; -1, or a level past
            // the end, gives the last entry.
            mask = (privilege >= 0 && privilege < ISecurityMask.DEFAULT_MASK.length)
                ? ISecurityMask.DEFAULT_MASK[privilege]
                : ISecurityMask.DEFAULT_MASK[ISecurityMask.DEFAULT_MASK.length - 1];
        }
        return mask;
    }

    public synchronized void setSecurityMask(String value)
    {
        String oldValue = getSecurityMask();
        dUser.setSecurityMask(value);
        firePropertyChange("securityMask", oldValue, getSecurityMask());
    }

    /**
     * @param type a client object class, such as Route.class
     * @return the access of this user to objects of the type: ISecurityMask.NO_ACCESS,
     *         READ_ACCESS or READ_WRITE_ACCESS. Types the mask does not cover are read/write.
     */
    public synchronized char getUserSecurity(Class type)
    {
        int offset = getSecurityMaskOffset(type);
        String mask = getSecurityMask();
        // A type not in CLASS_MAP, or one past the end of a short mask, gets read/write. With a
        // mask of length 10, offset 12 gives READ_WRITE_ACCESS.
        if (offset < 0 || offset >= mask.length())
            return ISecurityMask.READ_WRITE_ACCESS;
        return mask.charAt(offset);
    }

    /**
     * The position of the type in the security mask: that of the class itself, else that of the
     * nearest listed superclass; -1 when it has none.
     */
    private static int getSecurityMaskOffset(Class type)
    {
        // An exact class match wins over any superclass entry. Matching is by identity, so
        // interfaces are never matched.
        for (int i = 0; i < ISecurityMask.CLASS_MAP.length; i++)
        {
            if (ISecurityMask.CLASS_MAP[i][0] == type)
                return ((Number) ISecurityMask.CLASS_MAP[i][1]).intValue();
        }
        // Superclasses are searched nearest first. A null type skips this loop and gives -1.
        for (Class c = (type != null) ? type.getSuperclass() : null; c != null; c = c.getSuperclass())
        {
            for (int i = 0; i < ISecurityMask.CLASS_MAP.length; i++)
            {
                if (ISecurityMask.CLASS_MAP[i][0] == c)
                    return ((Number) ISecurityMask.CLASS_MAP[i][1]).intValue();
            }
        }
        return -1;
    }

    /////////////////////////////////////////////////////////////////////
    // Authentication

    public synchronized DUserTicket getTicket()
    {
        return ticket;
    }

    public synchronized void setTicket(DUserTicket ticket)
    {
        this.ticket = ticket;
    }

    /**
     * @return true once the password of this user has been checked
     */
    public synchronized boolean isValid()
    {
        return valid;
    }

    public synchronized void setValid(boolean valid)
    {
        this.valid = valid;
    }

    /**
     * Checks the password of this user with the server. On success the user keeps the ticket
     * the server issued and is valid.
     *
     * @return false when the server refuses the password
     */
    public boolean validateUser(String password, AccessPrivilege accessPrivilege)
    {
        try
        {
            DUserTicket t = getServerImpl().getUserManager().validateUser(this, password, accessPrivilege);
            // A null ticket returns false and leaves any earlier ticket and validity unchanged. A
            // failure is logged and also returns false.
            if (t != null)
            {
                setTicket(t);
                setValid(true);
                return true;
            }
        }
        catch (MESException x)
        {
            EventLog.logException(x, this, "validateUser()");
        }
        return false;
    }

    /////////////////////////////////////////////////////////////////////
    // Crew

    /**
     * Sets the crew this user leads; it is in use once its identifier is set and it is
     * activated.
     */
    public synchronized void setCrew(Crew crew)
    {
        this.crew = crew;
    }

    public synchronized void setCrewID(String crewID)
    {
        this.crewID = crewID;
    }

    /**
     * Puts the saved crew in use; without a crew identifier nothing changes.
     */
    public synchronized void activateCrew()
    {
        // Without a crew identifier this also deactivates a crew that was active.
        crewActive = (crewID != null);
    }

    public synchronized void clearCrew()
    {
        crew = null;
        crewID = null;
        crewActive = false;
    }

    /**
     * @return the identifier of the crew in use, which then stands for this user in what he
     *         records; the logon name when he leads no crew
     */
    public synchronized String getCrewId()
    {
        // Both the flag and the identifier are needed. After clearCrew the logon name is returned
        // again.
        return (crewActive && crewID != null) ? crewID : getName();
    }

    /////////////////////////////////////////////////////////////////////
    // Approver

    /**
     * Sets the approver after checking his password.
     *
     * @throws MESException 0275 without an approver, 0276 when the password is refused
     */
    public void validateApprover_(User approver, String password, String role, AccessPrivilege accessPrivilege)
        throws MESException
    {
        if (approver == null)
            throw ErrorHandling.createMESException("0275", null, getServer());
        // On success validateUser has already stored the approver's new ticket and marked him
        // valid.
        if (!approver.validateUser(password, accessPrivilege))
            throw ErrorHandling.createMESException("0276", new String[] { approver.getName() }, getServer());
        // The approver and role are replaced only after both checks pass. On either exception the
        // previous approver stays.
        setApprover(approver, role);
    }

    /**
     * Sets the approver named after checking his password.
     *
     * @throws MESException 0276 when the user is unknown or the password is refused
     */
    public void validateApprover_(String userName, String password, String role, AccessPrivilege accessPrivilege)
        throws MESException
    {
        User user = null;
        try
        {
            // Any exception from the check or the lookup becomes 0276. That includes the one
            // setTicket throws if getObject returns null.
            DUserTicket t = getServerImpl().getUserManager().validateUser(userName, password, accessPrivilege);
            user = (User) getServerImpl().getUserManager().getObject(userName);
            user.setTicket(t);
            user.setValid(true);
        }
        catch (Exception x)
        {
            throw ErrorHandling.createMESException("0276", new String[] { userName }, getServer());
        }
        // Reached only when nothing above threw, so the previous approver stays on failure.
        setApprover(user, role);
    }

    private synchronized void setApprover(User approver, String role)
    {
        this.approver = approver;
        this.approverRole = role;
    }

    public synchronized User getApprover()
    {
        return approver;
    }

    public synchronized String getApproverRole()
    {
        return approverRole;
    }

    /**
     * @return the logon name of the approver, or null when there is none
     */
    public synchronized String getApproverUserName()
    {
        return (approver != null) ? approver.getName() : null;
    }

    public synchronized void clearApprover()
    {
        approver = null;
        approverRole = null;
    }

    /////////////////////////////////////////////////////////////////////
    // User groups

    /**
     * @return the UserGroupUser links of this user
     */
    public synchronized Vector getUserGroupUsers()
    {
        // A copy: callers may change it, and setUserGroups iterates it while memberships are
        // removed.
        return new Vector(itemSupport.getAllObjects());
    }

    /**
     * @return the UserGroups this user is a member of
     */
    public synchronized Vector getUserGroups()
    {
        Vector result = new Vector();
        for (Iterator it = getUserGroupUsers().iterator(); it.hasNext();)
        {
            UserGroup group = ((UserGroupUser) it.next()).getUserGroup();
            if (group != null)
                result.add(group);
        }
        return result;
    }

    /**
     * Makes the user a member of exactly the given groups: memberships of other groups are
     * removed and the missing ones added.
     *
     * @param groups UserGroups; null for none
     */
    public synchronized void setUserGroups(Vector groups)
    {
        Vector oldValue = getUserGroups();
        // Null means no groups, so every membership is removed.
        List wanted = (groups != null) ? groups : new Vector();
        for (Iterator it = getUserGroupUsers().iterator(); it.hasNext();)
        {
            UserGroupUser ugu = (UserGroupUser) it.next();
            // Groups are compared with equals. A membership whose group does not resolve is
            // removed unless the wanted list holds null.
            if (!wanted.contains(ugu.getUserGroup()))
                removeUserGroupUser(ugu);
        }
        for (Iterator it = wanted.iterator(); it.hasNext();)
        {
            UserGroup group = (UserGroup) it.next();
            // Compared with the memberships before any removal, so groups already joined are not
            // added again.
            if (!oldValue.contains(group))
                addUserGroup(group);
        }
        // Fired once, with the group lists before and after the whole change.
        firePropertyChange("userGroups", oldValue, getUserGroups());
    }

    /**
     * Makes the user a member of the group; the role of the membership is the privilege level
     * of the group (see BackwardSupport7xUser).
     *
     * @return the new membership
     */
    public synchronized UserGroupUser addUserGroup(UserGroup group)
    {
        UserGroupUser object = new UserGroupUser(this);
        // Takes the key dUser has now. For a user not yet saved, that is whatever key a new DUser
        // carries.
        object.setUserKey(dUser.getKey());
        object.setGroupKey(group.getKey());
        // A group that is not a default group gets an empty role, which getPrivilege ignores.
        object.setRole(BackwardSupport7xUser.getPrivilegeLevel(group.getName()));
        itemSupport.addObject(object);
        dUser.setUserGroupUsersChanged(true);
        return object;
    }

    public synchronized void removeUserGroupUser(UserGroupUser object)
    {
        // No changed flag is set here. getInnerData takes the flag from itemSupport.
        itemSupport.removeObject(object);
    }

    /////////////////////////////////////////////////////////////////////
    // Initial form and shift

    /**
     * @return the form opened when the user logs on, or null
     */
    public synchronized DeAnzaForm getForm()
    {
        return (DeAnzaForm) formSupport.getObject();
    }

    public synchronized void setForm(DeAnzaForm form)
    {
        DeAnzaForm oldValue = getForm();
        formSupport.setObject(form);
        firePropertyChange("form", oldValue, getForm());
    }

    public synchronized Shift getShift()
    {
        return (Shift) shiftSupport.getObject();
    }

    public synchronized long getShiftKey()
    {
        // Read from the support, so a shift set since the last getInnerData is already reflected
        // here.
        return shiftSupport.getInnerData();
    }

    public synchronized void setShift(Shift shift)
    {
        // Unlike setForm, this fires no property change event.
        shiftSupport.setObject(shift);
    }

    /////////////////////////////////////////////////////////////////////
    // Methods for access to the UserDefinedAttributes of this User

    protected synchronized UDAInstance getUDA()
    {
        return udaSupport;
    }

    public synchronized Object getUDA(String key) throws MESException
    {
        return udaSupport.getUDA(key);
    }

    public synchronized void setUDA(Object value, String key) throws MESException
    {
        udaSupport.setUDA(value, key);
    }

    /////////////////////////////////////////////////////////////////////
    // Update and delete privileges

    public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
    {
        // Going through getInnerData also copies the current support state into dUser each time.
        long oldKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        // Fired with the old and new keys; the old key comes from before the change.
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldKey, privilegeKey);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege)
    {
        long oldKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
        // As for update, a null privilege is stored as key -1.
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldKey, privilegeKey);
    }

    public synchronized AccessPrivilege getUpdatePrivilege()
    {
        try
        {
            return (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
                .getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        }
        catch (MESException e)
        {
            // A lookup failure is logged and returns null, the same as having no privilege.
            EventLog.logException(e, this, "getUpdatePrivilege()");
            return null;
        }
    }

    public synchronized AccessPrivilege getDeletePrivilege()
    {
        try
        {
            return (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
                .getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        }
        catch (MESException e)
        {
            // A lookup failure is logged and returns null, the same as having no privilege.
            EventLog.logException(e, this, "getDeletePrivilege()");
            return null;
        }
    }
}
