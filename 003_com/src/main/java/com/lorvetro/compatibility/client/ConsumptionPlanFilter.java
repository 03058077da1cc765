package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IConsumptionPlanFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over consumption plans of bill of materials items.
 */
public class ConsumptionPlanFilter extends Filter implements IConsumptionPlanFilterAttributes, Serializable
{
    public ConsumptionPlanFilter(Server server)
    {
        // Each filter class passes its own number to Filter; this one differs from that of the
        // production plan filter and the others here.
        super((short) 75, server);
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
