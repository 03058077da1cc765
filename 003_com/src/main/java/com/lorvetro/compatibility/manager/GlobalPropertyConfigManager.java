/*
 * Reads and writes global property configurations in batches through the second set of retrieval
 * and storage proxies. The per-object database hooks inherited from ObjectManager do nothing here:
 * the read hooks return null, the save hook returns 0 and the delete hook is empty. Values are
 * fetched by an array of names and saved as one array. A successful save then clears the
 * transaction signature and the current user's approver.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.GlobalPropertyConfig;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DGlobalPropertyConfig;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class GlobalPropertyConfigManager extends ObjectManager {

    public GlobalPropertyConfigManager(ServerImpl server) {
        // The manager is built with a null cache, unlike the form managers, which pass a site
        // cache.
        super(server, null);
    }

    @Override
    protected Keyed createObject(Object data) {
        // Anything other than a DGlobalPropertyConfig, including null, yields null without an
        // exception.
        if (data instanceof DGlobalPropertyConfig) {
            return ManagerSupport.createGlobalPropertyConfig((DGlobalPropertyConfig)data, getServer());
        }
        return null;
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Copies the new object's data into the existing instance when both are
        // GlobalPropertyConfig; other pairs are ignored.
        if (oldObj instanceof GlobalPropertyConfig && newObj instanceof GlobalPropertyConfig) {
            DGlobalPropertyConfig data = ManagerSupport.getData((GlobalPropertyConfig)newObj);
            ManagerSupport.setData((GlobalPropertyConfig)oldObj, data);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        // retrieve by key not supported
        return null;
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        // retrieve by name not supported

        return null;
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        // retrieve by keys not supported
        return null;
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        // retrieve with filter not supported
        return null;
    }

    /**
     * Returns 0 without storing anything, so any save routed through ObjectManager does not
     * persist.
     */
    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // save to db is implemented by setGlobalProperty
        return 0;
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // delete not supported
    }


    /**
     * get global properties according to an array of property names
     */
    public Vector getGlobalProperties(String[] names) throws MESException {
        try {
            // The names array goes straight to the proxy, and the records that come back are
            // wrapped by createObject.
            final DGlobalPropertyConfig[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getApplicationProperties(names, null);
            return createObjects(data);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getApplicationProperties()");
            throw toMESException(ex);
        }
    }

    private void cleanAccessPriviledgeCache(AccessPrivilege accessPrivilege) {
        // The signature and approver are cleared only after a successful save; if saving throws,
        // this call is skipped and they stay set.
        getServer().getTrxInfo().setSignature(null);
        getServer().getUserManager().getCurrentUser().clearApprover();

    }

    public void setGlobalProperty(final GlobalPropertyConfig[] globalProperties,
                   final Calendar trxTime,
                   final String comment,
                   final AccessPrivilege accessPrivilege) throws MESException {
        try {

            // A null array fails on its length, and the catch below converts that into
            // MESException.
            DGlobalPropertyConfig[] dObjects = new DGlobalPropertyConfig[globalProperties.length];
            for (int dd=0; dd<globalProperties.length; dd++) {
                dObjects[dd] = ManagerSupport.getData(globalProperties[dd]);
            }
            getServer().getProxyFactory().getObjectStorage2Proxy().saveApplicationConfigs(dObjects,
                          toTimestamp(trxTime),
                          comment,
                          getCurrentTrxInfo(accessPrivilege));
            cleanAccessPriviledgeCache(accessPrivilege);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveApplicationProperties()");
            throw toMESException(ex);
        }
    }

    public void setGlobalProperty(GlobalPropertyConfig globalPropertyConfig,
                                  AccessPrivilege accessPrivilege) throws MESException {
        // Wraps the single config in a one-element array and saves it with a null transaction time
        // and a null comment.
        GlobalPropertyConfig[] properties = new GlobalPropertyConfig[1];
        properties[0] = globalPropertyConfig;
        setGlobalProperty(properties, null, null, accessPrivilege);
    }

    public GlobalPropertyConfig createGlobalPropertyConfig(final String propertyName) throws MESException {
        GlobalPropertyConfig globalPropertyConfig = null;
        
        // If getObject returns null, a new config with no backing data is named and cached;
        // otherwise the returned object is cast and reused.
        Keyed cachedObj = getObject(propertyName);
        if (cachedObj == null) {
            globalPropertyConfig = ManagerSupport.createGlobalPropertyConfig(null, getServer());

            globalPropertyConfig.setName(propertyName);
            addObjectToCache(globalPropertyConfig);
        }
        else {
            globalPropertyConfig = (GlobalPropertyConfig) cachedObj;
        }
        return globalPropertyConfig;

    }
}
