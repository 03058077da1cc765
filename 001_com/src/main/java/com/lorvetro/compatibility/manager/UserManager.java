/*
 * Converts user records from the server proxies into cached User objects and back. ObjectManager
 * drives the hook methods. createObject and updateObject convert DUser data, the retrieve methods
 * load through the object retrieval proxy, and saveToDB and deleteFromDB write through the
 * security proxy with a transaction time, comment and trx info. The public methods add user
 * creation, password change, current-user lookup, crew saving, audit revisions, cross references
 * and password checks. Every password check encrypts the password with EncryptionUtils before
 * passing it to the security proxy. Proxy failures are turned into MESException, mostly after
 * being written to EventLog.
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
import java.util.List;
import java.util.Vector;

public class UserManager
extends ObjectManager
implements IAuditManager {

	/************************
	 * Constructor *
	 ************************/
	public UserManager(ServerImpl pServerImpl) {
		// Hands the site's user cache to the base manager as this manager's cache.
		super(pServerImpl, pServerImpl.getSiteCache().getUserCache());
	}
	/********************************
	 * hook method overrides for ObjectManager *
	 ********************************/
	// Hook method
	@Override
	protected Keyed createObject(Object pObj) {
		Keyed newObject = null;
		// Only DUser data is accepted. Null input gives a null result, so a lookup that finds
		// nothing returns null rather than failing. Any other type throws IllegalArgumentException
		// naming its class.
		if (pObj instanceof DUser) {
			newObject = ManagerSupport.createUser((DUser) pObj, super.getServer());
		} else if (pObj != null) {
			throw new IllegalArgumentException(pObj.getClass().getName());
		}
		return newObject;
	}

	// Hook method
	@Override
	protected void updateObject(Keyed pObj2Upd, Keyed pObjToUpdWith) {
		if ((pObj2Upd instanceof User) && (pObjToUpdWith instanceof User)) {
			// Copies the data of the second user into the first. If either argument is not a User,
			// nothing changes.
			DUser data = ManagerSupport.getData((User) pObjToUpdWith);
			ManagerSupport.setData((User) pObj2Upd, data);
		}
	}

	// Hook method
	@Override
	protected Keyed retrieveObjectFromDB(long pKey) throws MESException {
		try {
			DUser data =
					super.getServer().getProxyFactory().getObjectRetrievalProxy().getUserByKey(pKey, null);
			// A null DUser from the proxy becomes a null result through createObject.
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + pKey + ")");
			throw toMESException(ex);
		}
	}

	// Hook method
	@Override
	protected Keyed retrieveObjectFromDB(String pName) throws MESException {
		try {
			DUser data =
					super.getServer().getProxyFactory().getObjectRetrievalProxy().getUserByName(pName, null);
			return createObject(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + pName + ")");
			throw toMESException(ex);
		}
	}

	@Override
	protected Vector retrieveObjectsFromDB(List keys) throws MESException {
		// With no keys the database is not queried and an empty Vector is returned.
		if ((keys != null) && !keys.isEmpty()) {
			Filter filter = new UserFilter(super.getServer());
			// search by key, comparison "in"
			filter.addSearchBy((short) 2, (short) 2, keys);
			return retrieveObjectsFromDB(filter);
		}

		return new Vector();
	}

	// Hook method
	@Override
	protected long saveToDB(Keyed pObj2Save, Calendar pTrxTime, String pComment, AccessPrivilege pTrxInfo)
			throws MESException {
		try {
			DUser dUser = ManagerSupport.getData((User) pObj2Save);
			long savedKey =
					super
					.getServer()
					.getProxyFactory()
					.getSecurityProxy()
					.saveUser(dUser, toTimestamp(pTrxTime), pComment, super.getCurrentTrxInfo(pTrxInfo));
			// The proxy may return a key different from the local one. For example, a user created
			// with local key 7 and stored as 1200 has both its DUser and each of its user-group
			// links set to 1200, so the links point at the stored user.
			if (dUser.getKey() != savedKey) {
				dUser.setKey(savedKey);
				DUserGroupUser[] usus = dUser.getUserGroupUsers();
				for (int i = 0; (usus != null) && (i < usus.length); i++) {
					usus[i].setUserKey(savedKey);
				}
			}

			// Only for this modification flag value does each changed user-group link have both
			// its user and its group refreshed after the save.
			if (dUser.getModificationFlag() == 2) {
				// Refresh the Object associated with it.
				Vector<UserGroupUser> uguVector = ((User) pObj2Save).getUserGroupUsers();
				for (UserGroupUser ugu : uguVector) {
					if (ugu.isChanged()) {
						ugu.getUser().refresh();
						ugu.getUserGroup().refresh();
					}
				}
			}
			return savedKey;
		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveToDB(" + pObj2Save.getName() + ")");
			throw toMESException(ex, pObj2Save);
		}
	}

	// Hook method
	@Override
	protected void deleteFromDB(Keyed pObj2Del, Calendar pTrxTime, String pComment, AccessPrivilege pTrxInfo)
			throws MESException {
		try {
			super
			.getServer()
			.getProxyFactory()
			.getSecurityProxy()
			.removeUser(pObj2Del.getKey(), toTimestamp(pTrxTime), pComment,
					super.getCurrentTrxInfo(pTrxInfo));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "deleteFromDB(" + pObj2Del.getKey() + ")");
			throw toMESException(ex, pObj2Del);
		}
	}

	// Hook method
	@Override
	protected Vector retrieveObjectsFromDB(Filter pFilter) throws MESException {
		try {
			// A null filter skips this check and is passed through. Any filter whose object type
			// is not 48 is refused before the proxy is called, and that IllegalArgumentException
			// is logged and converted like a proxy failure.
			if ((pFilter != null) && (pFilter.getObjectType() != 48)) {
				throw new IllegalArgumentException("Invalid type: " + pFilter.getObjectType());
			}
			DUser[] data =
					super
					.getServer()
					.getProxyFactory()
					.getObjectRetrievalProxy()
					.getUsers(FilterSupport.getData(pFilter), null);
			return createObjects(data);
		} catch (Exception ex) {
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toMESException(ex, pFilter);
		}
	}

	/***************************
	 * local public methods *
	 ***************************/

	public void changePassword(User pUser, String pOldPassword, String pNewPassword)
			throws MESException {
		// Delegates to the server by user name, passing the two trailing arguments as null.
		super.getServer().changePassword(pUser.getName(), pOldPassword, pNewPassword, null, null);
	}

	public User createUser(String pName) {
		// The user is built from null data, then given a name, an empty password and a key from
		// getNextNewKey before the default group is looked up.
		User result = ManagerSupport.createUser(null, super.getServer());
		result.setName(pName);
		result.setPassword(""); // this is telling you that the password is not set.
		ManagerSupport.getData(result).setKey(getNextNewKey());

		// Set up default user Group.
		try {
			String defaultUserGroupName =
					super
					.getServer()
					.getProxyFactory()
					.getSystemProxy()
					.getDBInfo(null)
					.getDefaultUserGroupNameForNewUser();
			// A group is added only when the configured name is non-empty and the user group
			// manager finds it. Any exception while reading the name or the group is ignored, so
			// the user is still cached, just without a default group.
			if ((defaultUserGroupName != null) && (!defaultUserGroupName.equals(""))) {
				Object o = super.getServer().getUserGroupManager().getObject(defaultUserGroupName);
				if (o != null) {
					result.addUserGroup((UserGroup) o);
				}
			}
		} catch (Exception ex) {
		}
		// The user is cached here; createUser makes no proxy save call.
		addObjectToCache(result);
		return result;
	}

	protected User _getCurrentUser() {
		Keyed result = null;
		try {
			// Fetches the session's user from the security proxy and returns what addObjectToCache
			// returns for it. Any failure leaves the result null.
			DUser data =
					super.getServer().getProxyFactory().getSecurityProxy().getCurrentUser(null);
			result = addObjectToCache(createObject(data));
		} catch (Exception ex) {
		}
		return (User) result;
	}

	public User getCurrentUser() {
		// Returns null when the server is not logged in or when looking up loggedInUser throws.
		if (super.getServer().isLoggedIn()) {
			try {
				return (User) getObject(super.getServer().loggedInUser);
			} catch (Exception ex) {
			}
		}
		return null;
	}

	@Override
	public Class getType() {
		return User.class;
	}

	public Response loginUser(String pUser, String pPassword) {
		return null;
	}

	public Response loginUser(String pUser, String pPassword, String pCrewName) {
		return null;
	}

	public boolean loginUser(User pUser) {
		return true;
	}

	//	It really doesnt do anything.
	public void logoffAll() {
	}

	public User logoffCurrentUser() {
		return getCurrentUser();
	}

	public DUserTicket authenticateLoggedOnUserSignature(String pUserName, String pPassword,
			String pReason, Time pTrxTime, String pComment, AccessPrivilege pTrxInfo)
					throws MESException {
		// The password is encrypted outside the try block, so an exception from EncryptionUtils
		// reaches the caller unconverted, unlike in validateUser.
		String reversibleEncryptedPassword = EncryptionUtils.getEncryptedPassword(pPassword, true);

		try {
			return super
					.getServer()
					.getProxyFactory()
					.getSecurityProxy()
					.authenticateLoggedOnUserSignatureWithTime(
							pUserName,
							reversibleEncryptedPassword,
							pReason,
							toTimestamp(pTrxTime),
							pComment,
							getCurrentTrxInfo(pTrxInfo));
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public DUserTicket validateUser(User pUser, String pPassword, AccessPrivilege pAuthPriv)
			throws MESException {
		// Delegates using getNameIgnoreCrew rather than getName; the same holds for the logging
		// variant below.
		return validateUser(pUser.getNameIgnoreCrew(), pPassword, pAuthPriv);
	}

	public DUserTicket validateUserAndCreateLogEntry(
			User pUser, String pPassword, AccessPrivilege pAuthPriv) throws MESException {
		return validateUserAndCreateLogEntry(pUser.getNameIgnoreCrew(), pPassword, pAuthPriv);
	}

	public AccessPrivilege getAuthenticationPrivilege() {
		try {
			// Looks up the privilege named UserAccess from the database. A MESException gives null
			// instead of an error.
			return getServer().getAccessPrivilegeManager().getAccessPrivilegeFromDB("UserAccess");
		} catch (MESException e) {
			return null;
		}
	}

	public DUserTicket validateUser(String pName, String pPassword, AccessPrivilege pAuthPriv)
			throws MESException {
		try {
			// Encryption is inside the try here, so its failures are converted to MESException as
			// well.
			String reversibleEncryptedPassword = EncryptionUtils.getEncryptedPassword(pPassword, true);
			return super
					.getServer()
					.getProxyFactory()
					.getSecurityProxy()
					.authenticateAppUser(pName, reversibleEncryptedPassword, super.getCurrentTrxInfo(pAuthPriv));
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public DUserTicket validateUserAndCreateLogEntry(String pName, String pPassword,  AccessPrivilege pAuthPriv) throws MESException {
		try {
			String reversibleEncryptedPassword = EncryptionUtils.getEncryptedPassword(pPassword, true);
			return super.getServer().getProxyFactory().getSecurityProxy()
			.authenticateAppUserAndCreateLogEntry(pName, reversibleEncryptedPassword,
					super.getCurrentTrxInfo(pAuthPriv));
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	/**
	 * This method is used to populate the CrewUser table
	 */
	public DCrew saveCrew(Crew pCrew, Calendar pTrxTime, String pComment, AccessPrivilege pTrxInfo)
			throws MESException {
		try {
			// Sends the crew's user rows and returns the DCrew the proxy gives back.
			DCrewUser[] data = ManagerSupport.getData(pCrew);
			return super
					.getServer()
					.getProxyFactory()
					.getSecurityProxy()
					.saveCrew(data, toTimestamp(pTrxTime), pComment, super.getCurrentTrxInfo(pTrxInfo));
		} catch (Exception ex) {
			EventLog.logException(ex, this, "saveCrew(...)");
			throw toMESException(ex);
		}
	}

	@Override
	public long getAuditRevisionCount(long pObjectKey) throws MESException	{
		// Counts revisions using the same object type code 48 that the filter check and xref use.
		return super.getObjectRevisionCount(pObjectKey, (short) 48);
	}

	@Override
	public List getAuditRevisions(long pObjectKey, int pNumRows) throws MESException	{
		try {
			DUser[] data =
					getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getUserRevisions(
							pObjectKey, (short) 1, pNumRows, null);
			// Revisions are scanned in proxy order, and only the first active one is swapped for
			// the current object from getObject before the list is returned. For example, with
			// revisions inactive, active, active, only the second entry is replaced. With no
			// active revision, the list is returned as converted.
			List result = createObjects(data);
			int numberRev = result.size();
			for (int i = 0; i < numberRev; i++) {
				if (((Keyed) result.get(i)).isActive()) {
					result.set(i, getObject(pObjectKey));
					return result;
				}
			}
			return result;
		} catch (Exception ex) {
			throw toMESException(ex);
		}
	}

	public XRefResults xref(Keyed pObj) throws MESException	{
		// Cross references are looked up by the object's key under type code 48.
		return getCrossReferences(pObj.getKey(), (short) 48);
	}

	public DUserTicket authPerformerEsignature(
			String pPerformerUserName, String pPassword, String pReason,
			AccessPrivilege pOptionalAuthenticationPriv, Time pTrxTime,
			String pComment, AccessPrivilege pTrxInfo)
	throws MESException
	{
		// A null pOptionalAuthenticationPriv is sent as key -1, no explicit privilege.
		String reversibleEncryptedPassword = EncryptionUtils.getEncryptedPassword(pPassword, true);

		try	{
			return super.getServer().getProxyFactory().getSecurityProxy().
			authPerformerEsignature(pOptionalAuthenticationPriv == null ? -1 : pOptionalAuthenticationPriv.getKey(),
					pPerformerUserName, reversibleEncryptedPassword, pReason,
					toTimestamp(pTrxTime), pComment, getCurrentTrxInfo(pTrxInfo));
		}
		catch (Exception ex)	{
			throw toMESException(ex);
		}
	}

	public DUserTicket authVerifierEsignature(
			String pVerifierUserName, String pPassword, String pReason,
			AccessPrivilege pOptionalAuthenticationPriv, Time pTrxTime,
			String pComment, AccessPrivilege pTrxInfo)
	throws MESException
	{
		try	{
			String reversibleEncryptedPassword = EncryptionUtils.getEncryptedPassword(pPassword, true);

			// The verifier call passes the trx info before the timestamp and comment, an order
			// that differs from the performer call above.
			return super.getServer().getProxyFactory().getSecurityProxy().
			authVerifierEsignature(pOptionalAuthenticationPriv == null ? -1 : pOptionalAuthenticationPriv.getKey(),
					pVerifierUserName, reversibleEncryptedPassword,
					pReason, super.getCurrentTrxInfo(pTrxInfo), toTimestamp(pTrxTime), pComment);
			}
		catch (Exception ex)	{
			throw toMESException(ex);
		}
	}
}
