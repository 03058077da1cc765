package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An element drawn in an ActivitySet: a step or a transition. Elements are placed on the
 * set's grid and joined by ActivitySetLinks; each has a guid that identifies it within the
 * set, and can check whether it is complete.
 */
public abstract class ActivitySetElement extends Dependent
{
    protected ActivitySetElement(DKeyed anInnerData, Categorical aParent)
    {
        super(anInnerData, aParent);
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        // Reading needs no extra step at this level.
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // Called for its effect only: it brings the inner data up to date before the default
        // write. Its result is unused.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * @return the identifier of this element within its activity set
     */
    public abstract String getGuid();

    /**
     * @return the problems found in this element; OK when it is complete
     */
    public abstract Response validate();
}
