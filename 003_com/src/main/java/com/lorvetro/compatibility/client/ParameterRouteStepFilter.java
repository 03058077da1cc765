package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IParameterRouteStepFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over parameter/route step links. It is used only as a sub-filter of the parameter filter.
 */
public class ParameterRouteStepFilter extends Filter implements IParameterRouteStepFilterAttributes, Serializable
{
    public ParameterRouteStepFilter(Server server)
    {
        // Each filter class passes its own number to Filter; this one differs from those of the
        // other filters here.
        super((short) 81, server);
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

    /**
     * Matches the links of the given route step.
     */
    public ParameterRouteStepFilter forObjectKeyEqualTo(Step step)
    {
        // step must not be null. Only its key, read at the time of the call, goes into the search.
        addSearchBy(ROUTE_STEP_KEY, (short) 1, step.getKey());
        return this;
    }
}
