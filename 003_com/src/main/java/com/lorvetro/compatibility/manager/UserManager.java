/*
 * Loads, saves and deletes user records through the server's proxy factory, filling in the
 * retrieval, storage and filter hooks that ObjectManager calls. DUser data comes from the object
 * retrieval proxy and is wrapped into cached User objects by createObject. Saves, deletes,
 * password checks and e-signatures go through the security proxy with a transaction time, a
 * comment and trx info built from an access privilege. New users get a temporary key from
 * getNextNewKey, and saveToDB later writes back the key the store assigns. Passwords are encrypted
 * reversibly before any authentication call, and most proxy failures are rethrown as MESException.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Crew;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserFilter;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.UserGroupUser;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCrew;
import com.lorvetro.shopflow.common.dataobjects.DCrewUser;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;
import com.lorvetro.shopflow.common.utility.EncryptionUtils;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class UserManager extends ObjectManager implements IAuditManager {

    /**
     * Hands the site cache's user cache to ObjectManager, so every User built here is held in that
     * shared cache.
     */
    public UserManager(ServerImpl server) {
        super(server, server.getSiteCache().getUserCache());
    }

    /**
     * Wraps one DUser in a User bound to this server. Null data yields null, and any other type
     * raises IllegalArgumentException naming its class, so callers may pass only DUser or null.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DUser) return ManagerSupport.createUser((DUser)data, getServer());
        else if (data != null) throw new IllegalArgumentException(data.getClass().getName());
        else return null;
    }

    /**
     * Moves the newer User's data object into the existing instance, so code already holding
     * oldObj sees the refreshed state. The call is silently ignored unless both arguments are
     * Users.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if ((oldObj instanceof User) && (newObj instanceof User)) {
            DUser data = ManagerSupport.getData((User)newObj);
            ManagerSupport.setData((User)oldObj, data);
        }
    }

    /**
     * Looks up one user by key. If the proxy returns null, createObject passes that null back.
     * Failures are logged with the key and rethrown as MESException.
     */
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DUser data = getServer().getProxyFactory().getObjectRetrievalProxy().getUserByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }    
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DUser data = getServer().getProxyFactory().getObjectRetrievalProxy().getUserByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * Turns a key list into a UserFilter search and reuses the filter-based query. A null or empty
     * list returns an empty Vector without calling the store.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        if ((keys == null) || (keys.isEmpty())) return new Vector();
        else {
            Filter filter = new UserFilter(getServer());
            filter.addSearchBy((short)2, (short)2, keys);
            return retrieveObjectsFromDB(filter);
        }
    }

    protected long saveToDB(Keyed obj, Calendar trxTime, String comment,
                            AccessPrivilege accessPrivilege) throws MESException {
        try {
            DUser dUser = ManagerSupport.getData((User)obj);
            long key = getServer().getProxyFactory().getSecurityProxy().saveUser(dUser,
                                             toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));

            // Update object to have assigned key in case it is used right away
            if (dUser.getKey() != key) {
                // The store's key is copied to the user and to each attached DUserGroupUser, so
                // the links point at the saved user. For example, a user held under key 7 and
                // saved as 1200 gets 1200 on every link.
                dUser.setKey(key);
                DUserGroupUser[] usus = dUser.getUserGroupUsers();
                for (int i=0; ((usus != null) && (i < usus.length)); i++) usus[i].setUserKey(key);
            }
            // When the modification flag is 2, each changed user-group link refreshes both its
            // user and its group, so both sides reload after the save.
            if (dUser.getModificationFlag() == 2) {
                Vector uguVector = ((User) obj).getUserGroupUsers();
                Enumeration e = uguVector.elements();
                while (e.hasMoreElements()) {
                    UserGroupUser ugu = (UserGroupUser) e.nextElement();
                    if (ugu.isChanged()) {
                        ugu.getUser().refresh();
                        ugu.getUserGroup().refresh();
                    }
                }
            }
            return key;
        } catch (Exception ex) {
            // Logged under the user's name and rethrown with the object attached, so the caller's
            // error refers to this user.
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ")");
            throw toMESException(ex, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment,
                                AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getSecurityProxy().removeUser(obj.getKey(),
                                             toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toMESException(ex, obj);
        }
    }
    
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // Only filters with object type 48 are accepted, and any other type fails before the
            // query. A null filter skips the check and goes straight to FilterSupport.getData.
            if ((filter != null) && (filter.getObjectType() != 48))
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            else {
                DUser[] data =
                    getServer().getProxyFactory().getObjectRetrievalProxy().
                       getUsers(FilterSupport.getData(filter), null);
                return createObjects(data);
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Delegates to the server by user name. The two trailing arguments are passed as null.
     */
    public void changePassword(User user, String oldPassword, String newPassword) throws MESException {
        getServer().changePassword(user.getName(), oldPassword, newPassword, null, null);
    }

    public User createUser(String name) {
        User result = ManagerSupport.createUser(null, getServer());
        result.setName(name);
        result.setPassword("");
        // The temporary key lets the unsaved user be cached and looked up until saveToDB replaces
        // it with the stored key.
        ManagerSupport.getData(result).setKey(getNextNewKey());

        // Set default user group if one has been set
        try {
            // Any exception while reading the database info or looking up the group is swallowed,
            // so the user is still created. A null or empty group name, or a group that is not
            // found, also leaves the user with no group.
            String defaultUserGroupName =
                getServer().getProxyFactory().getSystemProxy().getDBInfo(null).getDefaultUserGroupNameForNewUser();

            if ((null != defaultUserGroupName) && !defaultUserGroupName.equals("")) {
                Object o = getServer().getUserGroupManager().getObject(defaultUserGroupName);
                if (null != o) {
                    result.addUserGroup((UserGroup)o);
                }
            }
        } catch (Exception e) {}

        // Caching makes the new user reachable through getObject before it is ever saved.
        addObjectToCache(result);
        return result;
    }

    /**
     * Asks the security proxy for the current user and caches the wrapped result. Any exception
     * during the lookup yields null instead of propagating.
     */
    protected User _getCurrentUser() {
        Keyed result = null;
        try {
          DUser data = getServer().getProxyFactory().getSecurityProxy().getCurrentUser(null);
          result = addObjectToCache(createObject(data));
        } catch (Exception x) {
            // No current user available; return null
        }
        return (User)result;
    }

    /**
     * Resolves the server's loggedInUser through getObject. Returns null when nobody is logged in
     * or when the lookup throws.
     */
    public User getCurrentUser() {
        if (getServer().isLoggedIn()) {
            try { return (User)getObject(getServer().loggedInUser); }
            catch (Exception x) {}
        }
        return null;
    }

    public Class getType() {
        return User.class;
    }

    public Response loginUser(String userName, String password) {
        return null;
    }

    public Response loginUser(String userName, String password, String domain) {
        return null;
    }

    public boolean loginUser(User user) {
        return true;
    }

    public void logoffAll() {
    }

    public User logoffCurrentUser() {
        return getCurrentUser();
    }

    public DUserTicket authenticateLoggedOnUserSignature(String userName, String password, String reason,
                                                             Time trxTime, String comment,
                                                             AccessPrivilege accessPrivilege)
        throws MESException
    {
        // The encryption runs outside the try block, so an exception it throws reaches the caller
        // without passing through toMESException.
        String reversibleEncryptedPassword = EncryptionUtils.getEncryptedPassword(password,true);
        try {
            return getServer().getProxyFactory().getSecurityProxy().authenticateLoggedOnUserSignatureWithTime(userName,
                                                  reversibleEncryptedPassword, reason, toTimestamp(trxTime),
                                                  comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * Both User overloads pass getNameIgnoreCrew() to the matching String overloads below.
     */
    public DUserTicket validateUser(User user, String password, AccessPrivilege accessPrivilege) throws MESException {
        return validateUser(user.getNameIgnoreCrew(), password, accessPrivilege);
    }
    public DUserTicket validateUserAndCreateLogEntry(User user, String password, AccessPrivilege accessPrivilege) throws MESException {
        return validateUserAndCreateLogEntry(user.getNameIgnoreCrew(), password, accessPrivilege);
    }

    /**
     * Loads the privilege named UserAuthentication from the database. An MESException becomes
     * null, so callers must handle a missing privilege.
     */
    public AccessPrivilege getAuthenticationPrivilege(){
        try {
            return getServer().getAccessPrivilegeManager().getAccessPrivilegeFromDB("UserAuthentication");
        }
        catch (MESException e){
            return null;
        }
    }

    public DUserTicket validateUser(String userName, String password, AccessPrivilege accessPrivilege) throws MESException {
        try {
            // Here the encryption runs inside the try, so its failures are also turned into
            // MESException. The returned ticket comes straight from the proxy, and errors are not
            // logged.
            String reversibleEncryptedPassword = EncryptionUtils.getEncryptedPassword(password,true);
            return getServer().getProxyFactory().getSecurityProxy().
                authenticateAppUser(userName, reversibleEncryptedPassword, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public DUserTicket validateUserAndCreateLogEntry(String userName, String password, AccessPrivilege accessPrivilege)
        throws MESException {
        try {
            // Differs from validateUser only in calling the proxy method that also writes a log
            // entry.
            String reversibleEncryptedPassword = EncryptionUtils.getEncryptedPassword(password,true);
            return getServer().getProxyFactory().getSecurityProxy().
                authenticateAppUserAndCreateLogEntry(userName, reversibleEncryptedPassword, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * Sends the crew's DCrewUser rows to the security proxy and returns the DCrew it gives back.
     * Failures are logged and rethrown.
     */
    public DCrew saveCrew(Crew crew, Calendar trxTime, String comment,
						  AccessPrivilege accessPrivilege) throws MESException {
	    try {
		  DCrewUser[] data = ManagerSupport.getData(crew);
		  return getServer().getProxyFactory().getSecurityProxy().
		      saveCrew(data, toTimestamp(trxTime), comment,getCurrentTrxInfo(accessPrivilege));
	    } catch (Exception ex) {
            EventLog.logException(ex, this, "saveCrew(...)");
            throw toMESException(ex);
        }
    }

    //IAuditManager implementation

    public long getAuditRevisionCount(long objectKey) throws MESException {
	// Counts revisions under type code 48, the same code that retrieveObjectsFromDB requires of
	// filters.
	return getObjectRevisionCount(objectKey, (short)48);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DUser[] data =
                getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
                    getUserRevisions(objectKey, (short)1, numRows, null);
            // Fetches up to numRows revisions, then replaces the first active revision with the
            // live cached user and returns at once, so at most one entry is swapped. If no entry
            // is active, the list is returned unchanged.
            List result = createObjects(data);
            for(int i = 0; i < result.size(); i++){
                if ( ((Keyed)result.get(i)).isActive() ){
                    result.set(i, getObject(objectKey));
                    return result;
                }
            }
            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public XRefResults xref(Keyed target) throws MESException {
        // Cross-references are looked up by the target's key under the same type code 48.
        return getCrossReferences(target.getKey(), (short)48);
    }


    /**
     * A null esignAccessPrivilege is sent as key -1, no explicit privilege.
     */
    public DUserTicket authPerformerEsignature(String userName, String password, String reason,
                                                AccessPrivilege esignAccessPrivilege, Time trxTime,
                                                String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        // As in authenticateLoggedOnUserSignature, encryption happens before the try, so its
        // exceptions are not converted.
        String reversibleEncryptedPassword = EncryptionUtils.getEncryptedPassword(password,true);
        try {
            return getServer().getProxyFactory().getSecurityProxy().authPerformerEsignature(esignAccessPrivilege == null ? -1 : esignAccessPrivilege.getKey(),
                                                  userName, reversibleEncryptedPassword, reason, toTimestamp(trxTime),
                                                  comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    public DUserTicket authVerifierEsignature(String userName, String password, String reason,
                                               AccessPrivilege esignAccessPrivilege, Time trxTime, String comment,
                                               AccessPrivilege accessPrivilege)
        throws MESException
    {
        try {
            String reversibleEncryptedPassword = EncryptionUtils.getEncryptedPassword(password,true);
            // The verifier proxy call takes trx info before the time and comment, which is the
            // reverse of the performer call. A null esign privilege is sent as -1 here too.
            return getServer().getProxyFactory().getSecurityProxy().authVerifierEsignature(esignAccessPrivilege == null ? -1 : esignAccessPrivilege.getKey(),
                                                  userName, reversibleEncryptedPassword, reason, getCurrentTrxInfo(accessPrivilege),
                                                  toTimestamp(trxTime), comment);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }
}
