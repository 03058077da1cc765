package com.lorvetro.activityset;

import com.lorvetro.compatibility.manager.ServerImpl;

import java.io.Serializable;

/**
 * transient wrapper around a persistent value.
 * contains the interface for the PersistenceHandler of the RuntimeActivitySet to persist transient
 * ItemDescriptor values.
 *
 * specific PersistentValues can by implemented by extending this class.
 *
 * PersistentValue is transient so if the server is down, unstored persistent values will be lost forever.
 *
 */
public abstract class PersistentValue implements Serializable
{
    /**
     * server implementation (transient)
     */
    private transient ServerImpl serverImpl;

    /**
     * wraps the transientValue as a persistent value.
     * @param transientValue transient value
     */
    public abstract void setValue(Object transientValue);

    /**
     * returns a clone of the transient value which is created from the PersistentValue's value.
     * @return clone of the transient value
     * @throws Exception ...
     */
    public abstract Object getValue() throws Exception;

    /**
     * used in recovery of runtime state. restores a value from a string representation.
     * @param cls class of the value object
     * @param strValue string representation of the value object
     * @return value
     * @throws Exception
     */
    public abstract Object fromString(Class cls, String strValue) throws Exception;

    /**
     * true if this persistent value supports persisting the supplied class.
     * @param transientClass persistent class
     * @return true if this persistent value supports persisting the supplied class.
     */
    public abstract boolean supportsClass(Class transientClass);

    /**
     * @return Returns the server.
     */
    public ServerImpl getServerImpl()
    {
        // Null after deserialization, because the field is transient, until setServerImpl is
        // called again.
        return serverImpl;
    }

    /**
     * @param impl Set server.
     */
    public void setServerImpl(final ServerImpl impl)
    {
        // Must be set again after the object is restored from its serialized form.
        serverImpl = impl;
    }

}
