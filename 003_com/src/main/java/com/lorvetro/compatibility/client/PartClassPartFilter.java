/*
 * Defines the filter on which PartClassFilter records part constraints and PartFilter records a
 * part-class key, before each attaches it to itself as a sub-filter constraint; it is flagged as
 * usable only in that role.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IPartClassPartFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PartClassPartFilter extends Filter
    implements IPartClassPartFilterAttributes, Serializable
{
    // constructor
    
    public PartClassPartFilter(Server server) {
        super((short) 86, server);
    }
    
    // serializable methods
    
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException
    {
        aInputStream.defaultReadObject();
    }
    
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException
    {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    // only used as subFilter
    
    protected boolean isSubFilterOnly() {
        // Returning true marks this filter as usable only as a sub filter, never as a top-level
        // query.
        return true;
    }

    // search methods
    
    public PartClassPartFilter forPartEqualTo(long value) {
        // PartClassFilter.forPartEqualTo adds its constraints through this method, on its shared
        // sub filter.
        addSearchBy(
            (short) 4,
            (short) 1,
            value
        );
        return this;
    }

    public PartClassPartFilter forPartClassKeyEqualTo(long value) {
        addSearchBy(
            (short) 3,
            (short) 1,
            value
        );
        return this;
    }
}
