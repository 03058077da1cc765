/*
 * Keeps user accounts in a site cache and reads and writes them through the server's
 * first-generation retrieval and storage proxies, not the "2" variants. createAccount issues a
 * provisional key and caches the account; saveToDB stores the key the DB returns. Filter queries
 * are limited to object type 1, the code also used for the audit count and cross references. Proxy
 * failures are wrapped as MESException, most of them after logging to EventLog, and the audit list
 * has its active revision replaced by the current object.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.AccountFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAccount;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * 用户账号管理，继承自ObjectManager。
 */
public class AccountManager extends ObjectManager implements IAuditManager {
    public AccountManager(ServerImpl server) {
        // Ties this manager to the account cache of the server's site cache.
        super(server, server.getSiteCache().getAccountCache());
    }

    /**
     * Creates an unsaved account with no data record, names it, gives it the next new key and
     * caches it before any DB write.
     */
    public Account createAccount(String name) {
        Account account = ManagerSupport.createAccount(null, getServer());
        account.setName(name);

        ManagerSupport.getData(account).setKey(getNextNewKey());
        addObjectToCache(account);
        return account;
    }

    /**
     * A DAccount is wrapped, null yields null so a missing row reads as null, and any other type
     * raises IllegalArgumentException with its class name.
     */
    protected Keyed createObject(Object arg) {
        if (arg instanceof DAccount)
            return ManagerSupport.createAccount((DAccount) arg, getServer());
        else if (null == arg)
            return null;
        else
            throw new IllegalArgumentException(arg.getClass().getName());
    }

    protected void deleteFromDB(Keyed o, Calendar calendar, String syncKey, AccessPrivilege trxInfo) throws MESException {
        try {
            // Removes by key alone and wraps any failure with the account for context.
            getServer().getProxyFactory().getObjectStorageProxy().removeAccount(o.getKey(), toTimestamp(calendar), syncKey,
                getCurrentTrxInfo(trxInfo));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + o.getKey() + ")");
            throw toMESException(e, o);
        }
    }

    public Class getType() {
        return Account.class;
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DAccount data = getServer().getProxyFactory().getObjectRetrievalProxy().getAccountByKey(key, null);
            return createObject(data);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DAccount data = getServer().getProxyFactory().getObjectRetrievalProxy().getAccountByName(name, null);
            return createObject(data);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(e);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // A null filter passes this check; a filter of another type throws
            // IllegalArgumentException, which the catch below logs and rethrows as MESException,
            // so a type-98 filter never reaches the proxy.
            if(filter != null && filter.getObjectType() != 1)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

            DAccount[] data =
                getServer().getProxyFactory().getObjectRetrievalProxy().getAccounts(
                    FilterSupport.getData(filter), null);
            return createObjects(data);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(...)");
            throw toMESException(e, filter);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // A null or empty key list returns an empty Vector with no proxy call; other lists become
        // one criterion on an AccountFilter.
        if (keys == null || keys.isEmpty())
            return new Vector();
        Filter filter = new AccountFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    /**
     * Starts at -1 so the variable has a value before the proxy returns; on failure the method
     * throws instead of returning it.
     */
    public long saveToDB(Keyed o, Calendar calendar, String syncKey, AccessPrivilege trxInfo) throws MESException {
        long key = -1;
        try {
            DAccount data = ManagerSupport.getData((Account) o);
            key = getServer().getProxyFactory().getObjectStorageProxy().saveAccount(data, toTimestamp(calendar), syncKey,
                getCurrentTrxInfo(trxInfo));
            // The DB key overwrites the provisional key only when they differ, so a later save of
            // the same account leaves its key unchanged.
            if (data.getKey() != key)
                data.setKey(key);
            return key;
        } catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + o.getName() + ")");
            throw toMESException(e, o);
        }
    }

    /**
     * Gives oldObject the data record of newObject; if either is not an Account nothing changes.
     */
    protected void updateObject(Keyed oldObject, Keyed newObject) {
        if (oldObject instanceof Account && newObject instanceof Account) {
            DAccount data = ManagerSupport.getData((Account) newObject);
            ManagerSupport.setData((Account) oldObject, data);
        }
    }

    public long getAuditRevisionCount(long key) throws com.lorvetro.compatibility.client.MESException {
        return getObjectRevisionCount(key, (short) 1);
    }

    public List getAuditRevisions(long key, int rows) throws com.lorvetro.compatibility.client.MESException {
        try {
            // Fetches up to rows revision records and wraps them with createObject.
            DAccount[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getAccountRevisions(key,
                (short) 1, rows, null);
            List revisions = createObjects(data);

            int tripIndex = -1;
            for (int i = 0; i < revisions.size(); ++i) {
                Keyed revision = (Keyed) revisions.get(i);
                // Only the first active revision is replaced, by the current object from
                // getObject; without one the list is returned as fetched.
                if (revision.isActive()) {
                    tripIndex = i;
                    break;
                }
            }
            // the active revision is replaced by the current object
            if (-1 != tripIndex) {
                revisions.set(tripIndex, getObject(key));
            }
            return revisions;
        } catch (Exception e) {
            // Failures here are wrapped without an EventLog entry.
            throw toMESException(e);
        }
    }

    public XRefResults xref(Keyed object) throws com.lorvetro.compatibility.client.MESException {
        return getCrossReferences(object.getKey(), (short) 1);
    }
}
