/*
 * Manages Account objects in the same cache-backed way as the other object managers, but through
 * the first-generation retrieval and storage proxies. createAccount adds an account to the cache
 * with a key from getNextNewKey, saveToDB writes it and takes the key the server returns, and
 * reads pass proxy rows through createObject. Filter reads accept only a null filter or one whose
 * object type is 1, and audit and cross-reference calls use that same code. Most proxy failures
 * are logged through EventLog and rethrown as MESException.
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
 * Manager for Account
 */
public class AccountManager extends ObjectManager implements IAuditManager {

    public AccountManager(ServerImpl server) {
        super(server, server.getSiteCache().getAccountCache());
    }

    /**
     * Names a new account, gives it the next key from getNextNewKey and caches it before anything
     * is saved; saveToDB later replaces that key with the stored one.
     */
    public Account createAccount(String name) {
        Account obj = ManagerSupport.createAccount(null, getServer());
        obj.setName(name);
        ManagerSupport.getData(obj).setKey(getNextNewKey());
        addObjectToCache(obj);
        return obj;
    }

    /**
     * A null row maps to null, so lookups of missing accounts return null; any other non-DAccount
     * input throws IllegalArgumentException with its class name.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DAccount) {
            return ManagerSupport.createAccount((DAccount)data, getServer());
        } else if (data == null) {
            return null;
        } else {
            throw new IllegalArgumentException(data.getClass().getName());
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeAccount(
                obj.getKey(), toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + obj.getKey() + ')');
            throw toMESException(ex, obj);
        }
    }

    /**
     * Reports Account as the managed class.
     */
    public Class getType() {
        return Account.class;
    }

    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DAccount data = getServer().getProxyFactory().getObjectRetrievalProxy().getAccountByKey(key, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DAccount data = getServer().getProxyFactory().getObjectRetrievalProxy().getAccountByName(name, null);
            return createObject(data);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(ex);
        }
    }

    /**
     * A null filter is accepted and passed on through FilterSupport.getData. A filter of another
     * type throws IllegalArgumentException inside the try, so it is logged and turned into a
     * MESException like any proxy failure.
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            if (filter == null || filter.getObjectType() == 1) {
                DAccount[] data = getServer().getProxyFactory().
                        getObjectRetrievalProxy().getAccounts(FilterSupport.getData(filter), null);
                return createObjects(data);
            }
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(...)");
            throw toMESException(ex, filter);
        }
    }

    /**
     * Empty or null key lists return an empty Vector with no remote call; otherwise the keys go
     * into a search using codes 2 and 2.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws  MESException{
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        }
        Filter fil = new AccountFilter(getServer());
        fil.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(fil);
    }

    /**
     * The storage proxy returns the stored key directly. For example, a new account with a
     * provisional key that the server saves as 1005 has its key set to 1005, which is returned.
     * Unlike the access-privilege save, no signature keys are copied back. The initial -1 is never
     * returned, because every failure is thrown.
     */
    public long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        long result = -1;
        try {
            DAccount account = ManagerSupport.getData((Account)obj);
            result = getServer().getProxyFactory().getObjectStorageProxy().saveAccount(account, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            if (account.getKey() != result) {
                account.setKey(result);
            }
            return result;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + obj.getName() + ')');
            throw toMESException(ex, obj);
        }
    }

    /**
     * Swaps in the new data so code holding the cached instance sees the refresh; mismatched types
     * are ignored.
     */
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        if ((oldObj instanceof Account) && (newObj instanceof Account)) {
            DAccount data = ManagerSupport.getData((Account) newObj);
            ManagerSupport.setData((Account)oldObj, data);
        }
    }

    public long getAuditRevisionCount(long objectKey) throws MESException {
        return getObjectRevisionCount(objectKey, (short) 1);
    }

    /**
     * Only the first active revision is replaced by the instance from getObject(objectKey); errors
     * are rethrown without logging.
     */
    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            DAccount[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
                getAccountRevisions(objectKey, (short) 1, numRows, null);
            List result = createObjects(data);
            for (int i = 0; i < result.size(); i++) {
                if (((Keyed)result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            return result;
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }

    /**
     * Cross-references by key, using the same type code 1 as the audit count and the filter check.
     */
    public XRefResults xref(Keyed target) throws MESException {
        return getCrossReferences(target.getKey(), (short) 1);
    }

}
