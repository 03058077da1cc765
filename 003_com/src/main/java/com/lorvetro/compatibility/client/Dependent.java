package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An abstract base class for objects that depend upon existing in the context of (i.e., under the authority of) a
 * parent object.
 */
abstract public class Dependent extends Keyed {
    /**
     * Null when the object was built from a Server alone; markChanged then stops at this object.
     */
    private Categorical parent = null;


    protected Dependent(DKeyed anInnerData, Categorical aParent) {
        // Takes the server from the parent when there is one, so parent and child use the same
        // server; with a null parent the server is null.
        this(anInnerData, (aParent != null) ? aParent.getServer() : null);
        // Set after the chained constructor, which does not receive the parent.
        parent = aParent;
    }

    protected Dependent(DKeyed anInnerData, Server aServer) {
        super(anInnerData, aServer);
    }

    private void readObject(ObjectInputStream aInputStream)
                     throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
                      throws IOException {
        // Called only for its side effect before the default write; the result is not used.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    @Override
    protected void setInnerData(DKeyed anInnerData) {
        super.setInnerData(anInnerData);
    }


    public Categorical getParent() {
        return parent;
    }

    protected void setParent(Categorical aParent) {
        parent = aParent;
    }


    /**
     * Mark the parent of the receiver changed.
     **/
    @Override
    protected void markChanged() {
        // Marks this object first and then the parent, so a change to a child also shows as a
        // change to its parent.
        super.markChanged();

        if (parent != null) {
            // The parent is only marked, not saved; saving is still done through the parent.
            parent.markChanged();
        }
    }
}
