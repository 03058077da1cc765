/*
 * Manages FSMConfiguration objects in the site's FSM configuration cache, reading and saving
 * DFSMConfiguration data through getObjectRetrieval2Proxy and getObjectStorage2Proxy. createObject
 * wraps the data, and updateObject refreshes a cached configuration in place by setting the newer
 * data on it. Saving stores the configuration and writes the item keys returned by the server back
 * onto its items. Audit revision lists replace the first active revision with the object returned
 * by getObject.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DLongArray;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The FSMConfiguration manager class.
 */
public class FSMConfigurationManager extends ObjectManager implements IAuditManager {


    public FSMConfigurationManager(ServerImpl server) {
        super(server, server.getSiteCache().getFSMConfigurationCache());
    }


    @Override
    protected Keyed createObject(Object data) {
        // The data is cast to DFSMConfiguration, so any other non-null type raises
        // ClassCastException.
        return ManagerSupport.createFSMConfiguration((DFSMConfiguration)data, getServer());
    }

    @Override
    protected void updateObject(Keyed oldObj, Keyed newObj) {
        // Both objects must be FSMConfiguration instances; otherwise the cached object is left
        // unchanged.
        if (oldObj instanceof FSMConfiguration && newObj instanceof FSMConfiguration) {
            DFSMConfiguration data = ManagerSupport.getData((FSMConfiguration)newObj);
            ManagerSupport.setData((FSMConfiguration)oldObj, data);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws MESException {
        try {
            DFSMConfiguration data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getFSMConfigurationByKey(key, null);
            return createObject(data);
        }
        catch (Exception any) {
            EventLog.logException(any, this, "retrieveObjectFromDB(" + key + ")");
            throw toMESException(any);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(String name) throws MESException {
        try {
            DFSMConfiguration data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getFSMConfigurationByName(name, null);
            return createObject(data);
        }
        catch (Exception any) {
            EventLog.logException(any, this, "retrieveObjectFromDB(" + name + ")");
            throw toMESException(any);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws MESException {
        return new Vector();
    }

    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
        try {
            // The converted filter is passed as it is, with no object type adjustment around the
            // call.
            DFSMConfiguration[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getFSMConfigurations(FilterSupport.getData(filter), null);
            return createObjects(data);

        } catch(Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB("+filter.getClass().getName()+")");
            throw toMESException(ex);
        }
    }

    @Override
    protected void deleteFromDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    }

    @Override
    protected long saveToDB(Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        long savedKey = -1L;
        try {

            DFSMConfiguration dConfig =  ManagerSupport.getData((FSMConfiguration)obj);
            DKeySet dKeySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveFSMConfiguration(dConfig, toTimestamp(trxTime), comment, getCurrentTrxInfo(accessPrivilege));
            // The server's key set carries the configuration key, which is returned, plus arrays
            // of item keys.
            savedKey = dKeySet.getObjectKey();
            // keys will be assigned to the items
            DFSMConfigurationItem[] items =  dConfig.getFSMConfigurationItems();
            //now update the keys
            if(dKeySet.getItemKeys() != null && dKeySet.getItemKeys().length > 0 && dKeySet.getItemKeys()[0] != null) {
                DLongArray itemKeys = dKeySet.getItemKeys()[0];
                for(int i = 0; items != null && i < items.length; i++) {
                    // Only the first key array is used, and item i takes the key at index i. For
                    // example, three items take the first three keys in order.
                    items[i].setKey(itemKeys.getLongArray()[i]);
                }
            }

            return savedKey;
        }
        catch (Exception any) {
            EventLog.logException(any, this, "saveToDB(" + obj.getClass().getName() + ")");
            throw toMESException(any);
        }
    }



    //
    // methods that fulfill the IAuditManager interface
    //
    public long getAuditRevisionCount(long objectKey) throws MESException {
        // The revision count uses object type 131.
        return getObjectRevisionCount(objectKey, (short) 131);
    }

    public List getAuditRevisions(long objectKey, int numRows) throws MESException {
        try {
            // Fetches at most numRows revisions, passing 1 as the second argument.
            DFSMConfiguration[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getFSMConfigurationRevisions(objectKey, (short) 1, numRows, null);
            List result =  createObjects(data);
            for (int i = 0; i < result.size(); i++) {
                // Only the first revision reporting isActive is replaced, with the object that
                // getObject returns for this key, so that entry refers to the current instance
                // rather than a separate copy; the loop stops there.
                if (((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(objectKey));
                    break;
                }
            }
            return(result);
        } catch (Exception ex) {
            throw toMESException(ex);
        }
    }
}
