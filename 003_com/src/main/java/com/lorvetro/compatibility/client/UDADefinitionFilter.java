/*
 * Filter over user-defined attribute definitions; it implements the general IKeyedFilterAttributes
 * rather than a definition-specific interface, and adds only a type code and serialization hooks.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IKeyedFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over user-defined attribute definitions.
 */
public class UDADefinitionFilter extends Filter implements IKeyedFilterAttributes, Serializable
{
    public UDADefinitionFilter(Server server)
    {
        super((short) 46, server);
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
        // defaultWriteObject records the fields as they are now, so this line has to come after
        // the getInnerData call.
        aOutputStream.defaultWriteObject();
    }
}
