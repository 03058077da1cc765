package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IRuntimeBOMItemFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over the items of runtime bills of materials.
 */
public class RuntimeBomItemFilter extends Filter implements IRuntimeBOMItemFilterAttributes, Serializable
{
    /**
     * 36 is this filter's fixed code, passed to Filter with the server; keep it unchanged.
     */
    public RuntimeBomItemFilter(Server server)
    {
        super((short) 36, server);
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
