/*
 * Filter over stations; its criteria and their execution come from Filter, and this class adds the
 * type code plus a write hook that calls getInnerData first.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IStationFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over stations.
 */
public class StationFilter extends Filter implements IStationFilterAttributes, Serializable
{
    public StationFilter(Server server)
    {
        super((short) 38, server);
    }

    /**
     * Kept private because serialization reaches it by reflection; the default read is all it
     * does.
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
