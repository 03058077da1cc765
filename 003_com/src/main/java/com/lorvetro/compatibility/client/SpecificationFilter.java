/*
 * Specification search filter; besides choosing its type code, it only hooks serialization, so
 * getInnerData runs before the fields are written.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ISpecificationFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over specifications.
 */
public class SpecificationFilter extends Filter implements ISpecificationFilterAttributes, Serializable
{
    public SpecificationFilter(Server server)
    {
        super((short) 71, server);
    }

    /**
     * A plain default read with no setup afterwards, so a deserialized filter holds exactly the
     * stored field values.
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
