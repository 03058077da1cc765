/*
 * Filter over resource routes; the class adds only its type code and the readObject/writeObject
 * pair, while all search criteria come from the inherited Filter methods.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IResourceRouteFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over resource routes.
 */
public class ResourceRouteFilter extends Filter implements IResourceRouteFilterAttributes, Serializable
{
    public ResourceRouteFilter(Server server)
    {
        super((short) 28, server);
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        // Does nothing beyond the default read, so no extra setup runs after a filter is
        // deserialized.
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
