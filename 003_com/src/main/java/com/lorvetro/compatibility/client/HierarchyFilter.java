/*
 * Hierarchy search filter that adds no criteria; it fixes type code 15 for the inherited Filter
 * machinery and otherwise only hooks serialization.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IHierarchyFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over hierarchies.
 */
public class HierarchyFilter extends Filter implements IHierarchyFilterAttributes, Serializable
{
    public HierarchyFilter(Server server)
    {
        super((short) 15, server);
    }

    /**
     * Only the default field read happens; unlike User, no support objects are rebuilt and nothing
     * is put in a cache after deserializing.
     */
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
