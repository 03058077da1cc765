/*
 * Filter over checklist definitions with no search methods of its own: Filter does the searching,
 * and this class supplies the type code and the serialization hooks.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IChecklistFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over checklist definitions.
 */
public class ChecklistFilter extends Filter implements IChecklistFilterAttributes, Serializable
{
    public ChecklistFilter(Server server)
    {
        super((short) 6, server);
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }

    /**
     * Java serialization finds this private hook by reflection, so its exact signature and private
     * access must stay as they are.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        // The inner data is refreshed before the default write.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
}
