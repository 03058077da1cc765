/*
 * Filter over semantic property sets; it implements the shared ICategoricalFilterAttributes rather
 * than a set-specific interface, and adds only a type code and serialization hooks.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ICategoricalFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over semantic property sets.
 */
public class SemanticPropertySetFilter extends Filter implements ICategoricalFilterAttributes, Serializable
{
    public SemanticPropertySetFilter(Server server)
    {
        super((short) 130, server);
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
        // Runs after getInnerData so the stream gets the refreshed fields.
        aOutputStream.defaultWriteObject();
    }
}
