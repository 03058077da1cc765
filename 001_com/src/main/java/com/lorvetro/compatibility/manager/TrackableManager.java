/*
 * Adds tracked-object history queries to ObjectManager for its subclasses, returning step and
 * queue history records as client objects built by createObjects. Each query checks the filter's
 * object type, fetches data objects through the retrieval proxy, and turns failures into logged
 * MESExceptions.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;

import java.util.Vector;

public abstract class TrackableManager extends ObjectManager {

  public TrackableManager(ServerImpl server, ClientCache cache) {
    super(server, cache);
  }


  public long retrieveFilteredStepHistoryCount(Filter filter) 
    throws MESException {
    
    // Both history counts pass the filter unchanged to the inherited getCount, with none of the
    // type checks the retrieval methods make.
    return this.getCount(filter);
  }

  public Vector retrieveFilteredStepHistory(Filter filter) 
    throws MESException {
    
    Vector result;
    try {
      // A null filter passes through. Any other type than 45 is rejected inside the try, so the
      // caller receives an MESException.
      if (filter != null && filter.getObjectType() 
        != 45) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }
        
      DTrackedObjectStepHistory[] data = (DTrackedObjectStepHistory[])getServer().getProxyFactory().getObjectRetrievalProxy()
        .getTrackedObjectStepHistories
        (FilterSupport.getData(filter), null);
        
      result = this.createObjects(data);
    } catch (Exception e) {
      EventLog.logException(e, this, "retrieveFilteredStepHistory(...)");
      throw this.toMESException(e, filter);
    }
      
    return result;
  }

  public long retrieveFilteredQueueHistoryCount(Filter filter) 
  throws MESException {
    
    return this.getCount(filter);
  }

  public Vector retrieveFilteredQueueHistory(Filter filter) 
  throws MESException {
    
    Vector result;
    try {
      // Same pattern as the step history, with type 44 required.
      if (filter != null && filter.getObjectType() 
        != 44) {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }
        
      DTrackedObjectQueueHistory[] data = (DTrackedObjectQueueHistory[])getServer().getProxyFactory().getObjectRetrievalProxy()
        .getTrackedObjectQueueHistories
      (FilterSupport.getData(filter), null);
  
      result = this.createObjects(data);
    } catch (Exception e) {
      EventLog.logException(e, this, "retrieveFilteredQueueHistory(...)");
      throw this.toMESException(e, filter);
    }
      
    return result;
  }
    
}
