/*
 * Message pack filter: a thin Filter subclass whose only code of its own is the type code and the
 * pair of serialization hooks.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IMessagePackFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over message packs.
 */
public class MessagesFilter extends Filter implements IMessagePackFilterAttributes, Serializable
{
    public MessagesFilter(Server server)
    {
        super((short) 20, server);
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
        // Swapping this with the getInnerData call above would store the fields in the stream
        // before they are refreshed.
        aOutputStream.defaultWriteObject();
    }
}
