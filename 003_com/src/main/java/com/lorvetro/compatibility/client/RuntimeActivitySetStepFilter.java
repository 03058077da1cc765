package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IRuntimeActivitySetStepFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over the steps of runtime activity sets.
 */
public class RuntimeActivitySetStepFilter extends Filter implements IRuntimeActivitySetStepFilterAttributes, Serializable
{
    /**
     * 138 is this filter's fixed code, passed to Filter with the server; keep it unchanged.
     */
    public RuntimeActivitySetStepFilter(Server server)
    {
        super((short) 138, server);
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        // Only the default read: this class declares no fields of its own, so everything restored
        // belongs to Filter.
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // The inner data is refreshed before the default write.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
}
