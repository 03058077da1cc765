/*
 * Filter for runtime bills of materials, the RTBom objects; it adds no criteria of its own and
 * relies on Filter for the search itself.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IRuntimeBOMFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over runtime bills of materials.
 */
public class RuntimeBomFilter extends Filter implements IRuntimeBOMFilterAttributes, Serializable
{
    public RuntimeBomFilter(Server server)
    {
        // 35 is the object type of the runtime bill of materials, the same type RTBom stands for.
        super((short) 35, server);
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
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
