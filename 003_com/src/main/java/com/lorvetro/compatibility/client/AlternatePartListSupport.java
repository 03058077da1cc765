/*
 * Keyed list support for alternate parts that converts between AlternatePart client objects and
 * DAlternatePart data objects for AbstractKeyedListSupport, and serializes by default after
 * calling getInnerData.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * AlternatePartListSupport <br></br>
 */
class AlternatePartListSupport extends AbstractKeyedListSupport implements Serializable
{

    AlternatePartListSupport( AbstractClient owner, DAlternatePart[] objects ) {
        super( owner, objects );
    }

    private void readObject( ObjectInputStream aInputStream ) throws ClassNotFoundException, IOException {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    private void writeObject( ObjectOutputStream aOutputStream ) throws IOException {
        getInnerData();
        //perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
    }

    protected Class getInnerType() {
        return DAlternatePart.class;
    }

    /**
     * Unwraps a client object to its data object; a target that is not an AlternatePart throws
     * ClassCastException.
     */
    protected Object toInnerData( Object target ) {
        return ( ( AlternatePart )target ).getInnerData();
    }

    /**
     * Wraps each data object in a new AlternatePart whose parent is this list's owner, which must
     * be Keyed or the cast fails.
     */
    protected Object fromInnerData( Object data ) {
        return new AlternatePart( ( DAlternatePart )data, ( Keyed )owner );
    }
}
