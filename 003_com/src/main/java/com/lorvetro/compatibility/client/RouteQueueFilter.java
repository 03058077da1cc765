/*
 * Route queue filter that adds no criteria of its own: construction fixes type code 33, and
 * serialization first calls getInnerData, then writes the default fields.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IRouteQueueFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over the queues of routes.
 */
public class RouteQueueFilter extends Filter implements IRouteQueueFilterAttributes, Serializable
{
    public RouteQueueFilter(Server server)
    {
        super((short) 33, server);
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }

    /**
     * Java serialization calls this private method by reflection; renaming it or changing its
     * signature would skip the getInnerData call.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // The inner data is refreshed before the default write.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
}
