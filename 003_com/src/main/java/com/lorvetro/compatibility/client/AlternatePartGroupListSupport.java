/*
 * Keyed list support for alternate part groups that converts between AlternatePartGroup client
 * objects and DAlternatePartGroup data objects for AbstractKeyedListSupport, and serializes by
 * default after calling getInnerData.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * AlternatePartGroupListSupport <br></br>
 */
class AlternatePartGroupListSupport extends AbstractKeyedListSupport implements Serializable
{

    AlternatePartGroupListSupport( AbstractClient owner, DAlternatePartGroup[] objects ) {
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
        return DAlternatePartGroup.class;
    }

    /**
     * Unwraps a client object to its data object; a target that is not an AlternatePartGroup
     * throws ClassCastException.
     */
    protected Object toInnerData( Object target ) {
        return ( ( AlternatePartGroup )target ).getInnerData();
    }

    /**
     * Wraps each data object in a new AlternatePartGroup whose parent is this list's owner, which
     * must be Keyed or the cast fails.
     */
    protected Object fromInnerData( Object data ) {
        return new AlternatePartGroup( ( DAlternatePartGroup )data, ( Keyed )owner );
    }
}
