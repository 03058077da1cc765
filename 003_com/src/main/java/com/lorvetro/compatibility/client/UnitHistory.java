/*
 * Represents a unit's step history record, built from a DTrackedObjectStepHistory and the server,
 * and resolves the unit itself lazily. getName, getSerialNumber and getUnit each call fetchUnit
 * first, which looks the unit up through the server's unit manager and caches it in mUnit.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UnitHistory
    extends TrackedObjectHistory
    implements IBoundObject
    , Serializable {
    
    /**
     * Holds the cached result of fetchUnit. The field is non-transient, so once loaded,
     * defaultWriteObject writes it with the other fields.
     */
    private Unit mUnit = null;
    
    protected  UnitHistory ( DTrackedObjectStepHistory aTrackedObjectStepHistory, Server aServer) {
        super( aTrackedObjectStepHistory, aServer);
    }
    
    /**
     * Customized deserialization method
     */
    private void readObject ( ObjectInputStream aInputStream )
        throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }
    /**
     * Customized seralization method.
     */
    private void writeObject ( ObjectOutputStream aOutputStream )
        throws IOException {
        
        getInnerData(); // ensure that InnerData has been loaded before saving out
        
        aOutputStream.defaultWriteObject();
    }
    
    @Override
    public String getName() {
        fetchUnit();
        return mUnit.getName();
    }

    public String getSerialNumber() {
        fetchUnit();
        return mUnit.getSerialNumber();
    }
    
    public String getStepMode() {
        return null;
    }
    
    public Unit getUnit() {
        fetchUnit();
        return mUnit;
    }
    
    public void setStepMode(String newStepMode) {
    }
    
    private void fetchUnit() {
        long lKey = getTrackedObjectKey();
        
        try {
            // Loads only when nothing is cached and the key is positive. With a key of 0, mUnit
            // stays null and getUnit returns null.
            if (mUnit == null && lKey > 0 ) {
                // Historical records come from getHdbUnit, keyed by both the key and the record's
                // site number. Other records come from getObject, whose result is cast to Unit.
                if ( isHistorical () ){
                    mUnit = getServerImpl().getUnitManager().getHdbUnit( lKey, getSiteNumber(), null);
                } else {
                    mUnit = (Unit)getServerImpl().getUnitManager().getObject ( lKey );
                }
            }
        } catch ( Exception lException ) {
            // Any exception, including a failed cast, leaves mUnit null. Because the check above
            // tests for null, the lookup runs again on the next call.
            mUnit = null;
        }
        
    }
    
}
