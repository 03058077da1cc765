/*
 * Search filter for alternate parts that adds no criteria of its own; it only fixes the type code
 * handed to Filter and calls getInnerData before serializing.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IAlternatePartFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over alternate parts.
 */
public class AlternatePartFilter extends Filter implements IAlternatePartFilterAttributes, Serializable
{
    public AlternatePartFilter(Server server)
    {
        super((short) 194, server);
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
        // This write must follow getInnerData, since defaultWriteObject stores the fields as they
        // stand at that moment.
        aOutputStream.defaultWriteObject();
    }
}
