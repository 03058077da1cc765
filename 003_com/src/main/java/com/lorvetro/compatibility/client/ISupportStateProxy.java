package com.lorvetro.compatibility.client;

/**
 * Each class that implements this interface
 * represents client object has an associate
 * StateProxy object
 */
public interface ISupportStateProxy {
    /**
     * Returns the StateProxy associated with this object.
     */
    StateProxy getStateProxy();
    long getObjectKey();
    short getObjectType();
}
