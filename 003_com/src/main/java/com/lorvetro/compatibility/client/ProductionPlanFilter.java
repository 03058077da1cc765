package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IProductionPlanFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over production plans of bill of materials items.
 */
public class ProductionPlanFilter extends Filter implements IProductionPlanFilterAttributes, Serializable
{
    public ProductionPlanFilter(Server server)
    {
        // Each filter class passes its own number to Filter; this one differs from that of the
        // consumption plan filter and the others here.
        super((short) 78, server);
    }

    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        // Nothing needs rebuilding after the default read.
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
