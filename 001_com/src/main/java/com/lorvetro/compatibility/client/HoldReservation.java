/*
 * Wraps a DHoldReservation data object as a keyed client object owned by a Server. The data is
 * passed to the Keyed superclass, and this class keeps its own typed reference to it. Public
 * access covers only the name and the inner data. Each private setter records the old value,
 * writes the new one into the data object and fires a property change with the value read back.
 * Serialization writes the field only after getInnerData has run, and deserialization re-runs
 * initialize on the restored data.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DHoldReservation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class HoldReservation extends Keyed implements Serializable {
    /**
     * The same object is handed to the superclass; setInnerData replaces both together, so the two
     * references stay in step.
     */
    private DHoldReservation dholdReservation;
    
    /**
     * Builds an empty data object and marks the wrapper new, which the data-taking constructor
     * does not do, so wrappers built from existing data are not flagged new.
     */
    protected HoldReservation(Server owner) {
        this(new DHoldReservation(), owner);
        markNew();
    }
    
    protected HoldReservation(DHoldReservation holdReservation, Server owner) {
        super(holdReservation, owner);
        dholdReservation = holdReservation;
        initialize(dholdReservation);
    }
    
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();
        initialize(dholdReservation);
    }
    
    /**
     * Calls getInnerData first so the superclass hook runs before this object's fields are
     * written.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {                
        getInnerData();
        oos.defaultWriteObject();
    }
      
    public String getClassType() {
        return null;
    }
    
    public String getName() {
        return dholdReservation.getName();
    }
                
    protected Object getInnerData() {
        super.getInnerData();
        return dholdReservation;
    }
        
    /**
     * A null argument still reaches the superclass and clears the field, but it skips initialize
     * and the refresh event.
     */
    protected void setInnerData(DHoldReservation data) {
        super.setInnerData(data);
        dholdReservation = data;
        if (dholdReservation != null) {
            initialize(dholdReservation);
            fireRefreshed();
        }
    }
    
    private void initialize(DHoldReservation data) {
         
    }
                      
    private long getHoldReservationKey() {
        return dholdReservation.getKey();
    }
    
    private String getHoldReason() { 
        return dholdReservation.getHoldReason();
    }
    
    private long getQueueKey() {
        return dholdReservation.getQueueKey();
    }
    
    private String getQueueName() {
        return dholdReservation.getQueueName();
    }
    
    private long getTObjKey() {
        return dholdReservation.getTrackedObjectKey();
    }
    
    private String getTObjType() {
        return dholdReservation.getTrackedObjectType();
    }
    
    /**
     * Each setter reads the old value before writing and reads the new one back afterward, so
     * listeners receive the values as the data object stores them.
     */
    private void setHoldReservationKey(long holdReservationKey) {
        long oldHoldReservationKey = getHoldReservationKey();
        dholdReservation.setKey(holdReservationKey);
        firePropertyChange("holdReservationKey", oldHoldReservationKey, getHoldReservationKey());              
    }
    
    private void setHoldReason(String holdReason) {
        String oldHoldReason = getHoldReason();
        dholdReservation.setHoldReason(holdReason);
        firePropertyChange("holdReason", oldHoldReason, getHoldReason());              
    }
    
    private void setQueueKey(long queueKey) {
        long oldQueueKey = getQueueKey();
        dholdReservation.setQueueKey(queueKey);
        firePropertyChange("queueKey", oldQueueKey, getQueueKey());              
    }
    
    private void setQueueName(String queueName) {
        String oldQueueName = getQueueName();
        dholdReservation.setQueueName(queueName);
        firePropertyChange("queueName", oldQueueName, getQueueName());              
    }
    
    private void setTObjKey(long tObjKey) {
        long oldTObjKey = getTObjKey();
        dholdReservation.setTrackedObjectKey(tObjKey);
        firePropertyChange("tObjKey", oldTObjKey, getTObjKey());              
    }
    
    private void setTObjType(String tObjType) {
        String oldTObjType = getTObjType();
        dholdReservation.setTrackedObjectType(tObjType);
        firePropertyChange("tObjType", oldTObjType, getTObjType());              
    }
}
