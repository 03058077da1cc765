/*
 * Defines a serializable filter kind over user group/user links that gives the Filter base a fixed
 * type code and the server, and hooks Java serialization so that getInnerData is called before the
 * fields are written.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IUserGroupUserFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over user group/user links.
 */
public class UserGroupUserFilter extends Filter implements IUserGroupUserFilterAttributes, Serializable
{
    public UserGroupUserFilter(Server server)
    {
        // The short 99 is the type code passed to Filter.
        super((short) 99, server);
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        // Only the default fields are read back.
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
