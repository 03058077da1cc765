/*
 * Keeps one owner's DSemanticPropertyOverride records in a DependentListSupport list and converts
 * between them and SemanticPropertyOverride wrappers. toInnerData unwraps a wrapper, and
 * fromInnerData wraps a record with the owner as its parent. getObjectBySemanticPropertyKey
 * searches the wrapped objects by semantic property key.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

class SemanticPropertyOverrideListSupport
    extends DependentListSupport
    implements Serializable {
    SemanticPropertyOverrideListSupport(AbstractClient owner,
                                        DSemanticPropertyOverride[] objects)
    {
        super(owner, objects);
    }

    //=======================================================================
    //  serialization methods.
    //=======================================================================
    //------------------------------------------
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
   }

    //-----------------------------------------------------------------
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    //----------------------------------------------------------------------
    protected Class getInnerType()
    {
        return DSemanticPropertyOverride.class;
    }

    //----------------------------------------------------------------------
    protected Object toInnerData(Object target)
    {
        // Target must be a SemanticPropertyOverride; the record it holds is returned.
        return ((SemanticPropertyOverride)target).getInnerData();
    }

    //----------------------------------------------------------------------
    protected Object fromInnerData(Object data)
    {
        // Builds a new wrapper on every call. The owner must be a Categorical, or the cast fails.
        return new SemanticPropertyOverride((DSemanticPropertyOverride)data,
                                            (Categorical)owner);
    }

    //----------------------------------------------------------------------
    public SemanticPropertyOverride getObjectBySemanticPropertyKey(long semanticPropKey)
    {
        SemanticPropertyOverride foundObj = null;
        SemanticPropertyOverride thisOverride;
        // getAllObjects must return a Vector for this cast to succeed.
        Vector all = (Vector)getAllObjects();
        for (int ii = 0; ii < all.size(); ii++)
        {
            thisOverride = (SemanticPropertyOverride)all.get(ii);
            // Linear scan: if several overrides share the key, the first one wins, and null is
            // returned when none match.
            if (thisOverride.getSemanticPropertyKey() == semanticPropKey) {
                foundObj = thisOverride;
                break;
            }
        }
        return foundObj;
    }
}
