package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ICarrierClassCarrierFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over carrier class/carrier links. It is used only as a sub-filter of the carrier class filter.
 */
public class CarrierClassCarrierFilter extends Filter implements ICarrierClassCarrierFilterAttributes, Serializable
{
    public CarrierClassCarrierFilter(Server server)
    {
        // Each filter class passes its own number to Filter; this one differs from those of the
        // other filters here.
        super((short) 84, server);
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

    protected boolean isSubFilterOnly()
    {
        return true;
    }

    public CarrierClassCarrierFilter forCarrierEqualTo(long value)
    {
        // Returns this, so further conditions can be chained onto the same filter.
        addSearchBy(CARRIER_KEY, (short) 1, value);
        return this;
    }
}
