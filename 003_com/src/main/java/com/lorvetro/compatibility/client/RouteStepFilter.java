/*
 * Filter over route steps with no methods beyond construction and serialization; unlike
 * ParameterRouteStepFilter it is not marked as sub-filter only.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IRouteStepFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over the steps of routes.
 */
public class RouteStepFilter extends Filter implements IRouteStepFilterAttributes, Serializable
{
    public RouteStepFilter(Server server)
    {
        super((short) 34, server);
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
        // Must stay after getInnerData, because the default write copies the field values at the
        // moment it runs.
        aOutputStream.defaultWriteObject();
    }
}
