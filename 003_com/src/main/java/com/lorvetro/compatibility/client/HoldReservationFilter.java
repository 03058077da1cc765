/*
 * Filter for hold reservations with no query methods beyond those of Filter; the subclass supplies
 * the type code and calls getInnerData before it is serialized.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IHoldReservationFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over hold reservations.
 */
public class HoldReservationFilter extends Filter implements IHoldReservationFilterAttributes, Serializable
{
    public HoldReservationFilter(Server server)
    {
        super((short) 59, server);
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
        // The value getInnerData returns is dropped; the call runs for its effect on the fields
        // this line then writes.
        aOutputStream.defaultWriteObject();
    }
}
