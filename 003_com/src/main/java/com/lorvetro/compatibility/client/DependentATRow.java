/*
 * Models a row that lives under a parent row. Each constructor takes the server from the parent,
 * writes the parent's key into the wrapped DATRow as its parent key, and keeps the parent
 * reference. markChanged then passes each change mark up to that parent.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A base class for rows that depend upon existing in the context of (i.e., under the authority of) a
 * parent row.
 */
public class DependentATRow extends ATRowBase implements Serializable {
    private ParentATRow parent;

    /**
     * aParent must not be null here or in the other two constructors, because its server and key
     * are read before anything else.
     */
    protected DependentATRow(DATDefinition aDATDefinition, ParentATRow aParent) {
        super(aDATDefinition, aParent.getServer());
        datRow.setParentKey(aParent.getKey());
        parent = aParent;
    }

    protected DependentATRow(ATDefinition aATDefinition, ParentATRow aParent) {
        super(aATDefinition, aParent.getServer());
        datRow.setParentKey(aParent.getKey());
        parent = aParent;
    }

    protected DependentATRow(DATRow anInnerData, ParentATRow aParent) {
        super(anInnerData, aParent.getServer());
        anInnerData.setParentKey(aParent.getKey());
        parent = aParent;
    }


    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    @Override
    protected void setInnerData(DATRow anInnerData) {
        super.setInnerData(anInnerData);
    }

    public ParentATRow getParent() {
        return parent;
    }

    protected void setParent(ParentATRow aParent) {
        parent = aParent;
    }


    /**
     * Mark the parent of the receiver changed.
     */
    @Override
    protected void markChanged() {
        // This row is marked first, then its parent. A null parent is skipped, which can only come
        // from setParent(null) or deserialization.
        super.markChanged();

        if (parent != null) {
            parent.markChanged();
        }
    }
}
