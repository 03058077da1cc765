/*
 * Shared base for tracked-object managers, adding filtered queries over step history and queue
 * history. Each query rejects filters for the wrong type code (45 for step history, 44 for queue
 * history), fetches data objects through the retrieval proxy and wraps them with the subclass's
 * createObject via createObjects. Both count methods delegate to the inherited getCount.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;

import java.util.Vector;

/**
 * Abstract class with common tracked object history methods.
 */
public abstract class TrackableManager extends ObjectManager {

    /**
     * Constructor
     */
    public TrackableManager(ServerImpl server, ClientCache cache) {
        // The cache is supplied by the concrete subclass.
        super(server, cache);
    }

    public long retrieveFilteredStepHistoryCount(Filter filter) throws MESException {
        // No type check happens here, unlike in the matching retrieval, so the count depends only
        // on how the inherited getCount handles the filter.
        return getCount(filter);
    }

    public Vector retrieveFilteredStepHistory(Filter filter) throws MESException {
        try {
            // A null filter passes through to the proxy; a wrong type raises an exception that the
            // catch below logs and converts to an MESException.
            if (filter != null && filter.getObjectType() != 45)
                throw new IllegalArgumentException("Invalid type: "
                        + filter.getObjectType());
            DTrackedObjectStepHistory[] data =
                    getServer().getProxyFactory().getObjectRetrievalProxy()
                            .getTrackedObjectStepHistories(FilterSupport.getData(filter), null);
            // create persistent objects from data objects
            return createObjects(data);
        } catch (Exception ex) {
            com.lorvetro.core.eventlog.EventLog.logException(ex, this,
                    "retrieveFilteredStepHistory(...)");
            throw toMESException(ex, filter);
        }
    }

    public long retrieveFilteredQueueHistoryCount(Filter filter) throws MESException {
        return getCount(filter);
    }

    public Vector retrieveFilteredQueueHistory(Filter filter) throws MESException {
        try {
            // Works like the step-history check, but with type code 44; the exception is likewise
            // converted by the catch below.
            if (filter != null && filter.getObjectType() != 44)
                throw new IllegalArgumentException("Invalid type: "
                        + filter.getObjectType());
            DTrackedObjectQueueHistory[] data =
                    getServer().getProxyFactory().getObjectRetrievalProxy()
                            .getTrackedObjectQueueHistories(FilterSupport.getData(filter), null);
            // create persistent objects from data objects
            return createObjects(data);
        } catch (Exception ex) {
            com.lorvetro.core.eventlog.EventLog.logException(ex, this,
                    "retrieveFilteredQueueHistory(...)");
            throw toMESException(ex, filter);
        }
    }

}
