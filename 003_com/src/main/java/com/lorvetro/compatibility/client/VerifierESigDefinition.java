/*
 * Extends an electronic signature definition with a time interval held in a
 * DVerifierESigDefinition. getInnerData and setInnerData keep this class's reference to the data
 * in step with the base class. copy builds a new definition from a fresh data object, and equals
 * compares the base fields plus the interval.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DVerifierESigDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Class definition for the VerifierESig Definition class.
 */
public class VerifierESigDefinition extends ESignatureDefinition implements Serializable {
    
    private DVerifierESigDefinition dVerifierESigDefinition;
    /** Instance Construction */
    protected VerifierESigDefinition(DVerifierESigDefinition dkeyed, Server server) {
        super(dkeyed, server);
        this.dVerifierESigDefinition = dkeyed;
    }
    
    public VerifierESigDefinition(Server server) {
        this(new DVerifierESigDefinition(), server);
    }
    
    /** Serialization Support */
    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
        
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream)
    throws IOException {
        
        // Calls getInnerData, which also calls the base version, before the default field write.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    /** Other methods for the Verifier ESig definition */
    public synchronized int getTimeInterval() {
           return this.dVerifierESigDefinition.getTimeInterval();
    }
    
    public synchronized void setTimeInterval(int timeInterval) {
        // Writes straight to the data object; no change event is fired.
        this.dVerifierESigDefinition.setTimeInterval(timeInterval);
    }
    
    /** Inner Data Support */
    protected synchronized Object getInnerData() {
        super.getInnerData();
        return this.dVerifierESigDefinition;
    }
    
    protected synchronized void setInnerData(DVerifierESigDefinition innerData) {
        
        super.setInnerData(innerData);
        this.dVerifierESigDefinition = innerData;
    }
    
    public String toString() 
    {
        // A missing reason gives an empty string rather than null.
        return (this.dVerifierESigDefinition.getReason() == null ? "" :
            this.dVerifierESigDefinition.getReason() );
    }
    
    
    public VerifierESigDefinition copy() {
        DVerifierESigDefinition dVerifierESigDefinitionCopy = new DVerifierESigDefinition();
        // initCopy fills the base fields into the new data object. The interval is then copied
        // here, and ManagerSupport wraps the result for the same server.
        super.initCopy(dVerifierESigDefinitionCopy);
        dVerifierESigDefinitionCopy.setTimeInterval( this.getTimeInterval() );
        return ManagerSupport.createVerifierESignature(dVerifierESigDefinitionCopy,
                 this.getServerImpl());
    }
    
    public boolean equals(Object target) {
        
        boolean result = false;
        
        if (target instanceof VerifierESigDefinition) {
            VerifierESigDefinition cmpSig = (VerifierESigDefinition)target;
            // Example: two definitions that are equal by the base class but have intervals of 5
            // and 10 are not equal. Any object that is not a VerifierESigDefinition gives false.
            result = super.equals( cmpSig ) && 
                        (this.getTimeInterval() == cmpSig.getTimeInterval());
        }
        
        return result;
    }
    
    
}
