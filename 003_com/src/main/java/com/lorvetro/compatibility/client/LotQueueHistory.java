package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;

/**
 * Queue history entry for a Lot; the Lot itself is looked up again on each access rather than held
 * from construction.
 */
public class LotQueueHistory extends QueueHistory
                             implements IBoundObject,
                                        java.io.Serializable {
                                            
  //instance variables
  private Lot mLot = null;


    
  /**
   * Constructor
   * @param dtractedObjectQueueHistory
   * @param server
   */
  protected LotQueueHistory(DTrackedObjectQueueHistory dtractedObjectQueueHistory,
                            Server server) {
    super(dtractedObjectQueueHistory, server);
  }
  

 /**
   * This method needs to be implemented here since it is used by reflection
   */
  private void readObject(java.io.ObjectInputStream aInputStream) 
    throws ClassNotFoundException, java.io.IOException {
    //always perform the default deserialization first
    aInputStream.defaultReadObject();
  }

  /**
   * This method needs to be implemented here since it is used by reflection
   */
  private void writeObject(java.io.ObjectOutputStream aOutputStream) 
    throws java.io.IOException {
    //populate innerData for its persistence
    getInnerData();
    //always perform the default serialization first
    aOutputStream.defaultWriteObject();
  }


  /**
   *	Returns the Lot associated to the QueueHistory entry.
   * */
  public synchronized Lot getLot()
  {
    // Refreshes the Lot on every call; when the tracked object key is not positive, the previously
    // held value, null at first, is returned.
    fetchLot();
    return mLot;
  }

  
  /**
   * Gets the name of the associated Lot
   *
   * @return The name of the Lot, or null if there is none
   */
  public String getName()
  {
    // Null when there is no tracked object key or the lookup failed.
    Lot l = getLot();
    return l != null ? l.getName() : null;
  }
  
  
  /**
   * Sets the name of the associated Lot
   *
   * @param value The new name for the Lot
   */
  public void setName(String value)
  {
    // No null check: with no key or a failed lookup, mLot stays null and setName throws a
    // NullPointerException.
    fetchLot();
    mLot.setName(value);
  }


  
  /**
   * Loads the Lot only for a positive tracked object key; historical entries are read from the
   * history store by key and site, others from the lot manager's current objects.
   */
  private void fetchLot()
  {
    if(getTrackedObjectKey() > 0){
    	try{
    		if(isHistorical()){
    			mLot = getServerImpl().getLotManager().getHdbLot(getTrackedObjectKey(), getSiteNumber());
    		}else{
    			mLot = (Lot)getServerImpl().getLotManager().getObject(getTrackedObjectKey());
    		}
    	}catch(Exception e){
    		// Lookup failures are logged with the key and turned into a null Lot rather than
    		// passed to the caller.
    		EventLog.logException(e,this,"fetchLot("+getTrackedObjectKey()+")");
    		mLot = null;
    	}
    }
  }
}
