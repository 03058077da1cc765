/*
 * Holds criteria on the object a workflow is attached to, namely its key and its type name. It
 * works as a subfilter: isSubFilterOnly returns true, and WorkFlowFilter creates it and registers
 * it.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IWorkFlowObjectFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WorkFlowObjectFilter extends Filter implements
        IWorkFlowObjectFilterAttributes, Serializable {

    public WorkFlowObjectFilter(Server server) {
        // Type code 56 is the value that WorkFlowFilter.setInnerData matches to recognise this
        // subfilter in stored data, so the two values must stay equal.
        super((short) 56, server);
    }

    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
        // Always perform the default de-serialization first.
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        // Lazy populate the child subfilters.
        getInnerData();

        // Perform the default serialization for all non-transient, non-static
        // fields
        aOutputStream.defaultWriteObject();
    }

    @Override
    protected boolean isSubFilterOnly() {
        return true;
    }

    /**
     * The key criterion uses field 2 and the type criterion uses field 3, both with operator 1,
     * and each method returns this for chaining.
     */
    public WorkFlowObjectFilter forObjectKeyEqualTo(long key) {
        addSearchBy((short) 2, (short) 1, key);
        return this;
    }

    public WorkFlowObjectFilter forObjectTypeEqualTo(String value) {
        addSearchBy((short) 3, (short) 1, value);
        return this;
    }
}
