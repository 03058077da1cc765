/*
 * Stores and loads FSM configurations for the object cache through the second-generation retrieval
 * and storage proxies, wrapping each `DFSMConfiguration` as an `FSMConfiguration`. A save returns
 * a key set: the object key becomes the result, and the first item key array is copied onto the
 * configuration's items by position. The audit revision list swaps its first active revision for
 * the current cached object, so callers see live state in that slot.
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

public class FSMConfigurationManager extends ObjectManager implements IAuditManager {

public FSMConfigurationManager(ServerImpl server) {
     super(server, server.getSiteCache().getFSMConfigurationCache());
}

/**
 * The data is cast without a type check, so a non-`DFSMConfiguration` argument throws
 * `ClassCastException`. Null passes through the cast to `ManagerSupport`.
 */
protected Keyed createObject(Object data) {
    return ManagerSupport.createFSMConfiguration((DFSMConfiguration) data,
        getServer());
}

/**
 * Copies the new configuration's data into the cached old object; pairs that are not both
 * `FSMConfiguration` are ignored.
 */
protected void updateObject(Keyed oldObj, Keyed newObj) {

    if (oldObj instanceof FSMConfiguration && newObj instanceof FSMConfiguration) {

       DFSMConfiguration data = ManagerSupport.getData((FSMConfiguration) newObj);
       ManagerSupport.setData((FSMConfiguration) oldObj, data);
    }
}

protected Keyed retrieveObjectFromDB(long key) throws MESException {

    try {
        DFSMConfiguration data = getServer().getProxyFactory()
            .getObjectRetrieval2Proxy().getFSMConfigurationByKey(key, null);
            
        return createObject(data);

    } catch (Exception any) {
        EventLog.logException(any, this, "retrieveObjectFromDB(" + key + ")");
        throw toMESException(any);
    }
}
 
protected Keyed retrieveObjectFromDB(String name) throws MESException {
    
     try {
       DFSMConfiguration data = getServer().getProxyFactory()
           .getObjectRetrieval2Proxy().getFSMConfigurationByName(name,
         null);
        
       return createObject(data);
   
    } catch (Exception any) {
        EventLog.logException(any, this, "retrieveObjectFromDB(" + name + ")");
        throw toMESException(any);
    }
}

protected Vector retrieveObjectsFromDB(List keys) throws MESException {

     return new Vector();

}
/**
 * The caller's filter is converted as is, with no default for null and no object-type adjustment.
 */
protected Vector retrieveObjectsFromDB(Filter filter) throws MESException {
   
    try {
        DFSMConfiguration[] data = getServer().getProxyFactory()
            .getObjectRetrieval2Proxy().getFSMConfigurations(
            FilterSupport.getData(filter), null);
        
        Vector retVector = createObjects(data);
        return retVector;
    
    } catch (Exception ex) {
    
        EventLog.logException(ex, this, "retrieveObjectsFromDB(" +
            filter.getClass().getName() + ")");
            
        throw toMESException(ex);
    }
}

protected void deleteFromDB(Keyed obj,
                            Calendar trxTime,
                            String comment,
                            AccessPrivilege accessPrivilege) throws MESException {

}

protected long saveToDB (Keyed obj,
                         Calendar trxTime,
                         String comment,
                         AccessPrivilege accessPrivilege) throws MESException
{
    long savedKey = -1L;
    
    try {
        DFSMConfiguration dConfig =
            ManagerSupport.getData((FSMConfiguration)obj);
        DKeySet dKeySet = getServer().getProxyFactory().getObjectStorage2Proxy()
                                              .saveFSMConfiguration(dConfig,
                                                                    toTimestamp(trxTime),
                                                                    comment,
                                                                    getCurrentTrxInfo(accessPrivilege));
        savedKey = dKeySet.getObjectKey();

        DFSMConfigurationItem[] items = dConfig.getFSMConfigurationItems();
        // Item keys are applied only when the key set holds a non-null first array. Items are
        // matched by index: with three items and keys {501, 502, 503}, `items[0]` gets 501,
        // `items[1]` 502 and `items[2]` 503.
        if ((dKeySet.getItemKeys() != null) &&
            (dKeySet.getItemKeys().length > 0) &&
            (dKeySet.getItemKeys()[0] != null)) {
            DLongArray itemKeys = dKeySet.getItemKeys()[0];
            for (int i = 0; ((items != null) && (i < items.length)); i++) {
                items[i].setKey(itemKeys.getLongArray()[i]);
            }
        }
    } catch (Exception any) {
        EventLog.logException(any, this, "saveToDB(" +
                              obj.getClass().getName() + ")");
        // The exception is converted without the object, unlike the event sheet save, which passes
        // it for context.
        throw toMESException(any);
    }
    
    return savedKey;
}

public long getAuditRevisionCount(long objectKey) throws MESException {
	// Counts audit revisions under object type 131.
	return getObjectRevisionCount(objectKey, (short) 131);
}

public List getAuditRevisions(long objectKey, int numRows) throws MESException {
	try {
		// get the revisions of the object
		DFSMConfiguration[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
			.getFSMConfigurationRevisions(objectKey, (short) 1, numRows, null);
		// Wraps each revision the proxy returns for this key, fetched with the arguments 1 and
		// `numRows`.
		List result = createObjects(data);
	
		// replace the first active revision with the current object
		for (int i = 0; i < result.size(); i++) {
			if (((Keyed) result.get(i)).isActive()) {
				// Only the first active revision is replaced, with `getObject(objectKey)`, and the
				// method returns at once. If no revision is active, the list stays as the proxy
				// returned it.
				result.set(i, getObject(objectKey));
				return result;
			}
		}
	
		return result;
	}
	catch (Exception ex) {

		throw toMESException(ex);
	}
}

}
