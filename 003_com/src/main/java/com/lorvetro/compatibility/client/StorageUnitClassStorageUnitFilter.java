/*
 * Describes a storage-unit-to-storage-unit-class condition that is only meant to be nested inside
 * another filter, as StorageUnitFilter.forStorageUnitClassEqualTo does. Each for* method appends
 * one search term through addSearchBy and returns this, so calls chain.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IStorageUnitClassStorageUnitFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class StorageUnitClassStorageUnitFilter extends Filter implements IStorageUnitClassStorageUnitFilterAttributes, Serializable
{

    public StorageUnitClassStorageUnitFilter(Server server)
    {
        super((short)210, server);
    }

    private void readObject(ObjectInputStream inputStream)
        throws ClassNotFoundException, IOException
    {
        inputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream outputStream)
        throws IOException
    {
        // getInnerData runs before defaultWriteObject, so anything it updates on this object is in
        // place when the fields are written; its return value is not used.
        getInnerData();
        outputStream.defaultWriteObject();
    }

    protected boolean isSubFilterOnly()
    {
        return true;
    }

    public StorageUnitClassStorageUnitFilter forStorageUnitEqualTo(long value)
    {
        addSearchBy((short)4, (short)1, value);
        return this;
    }

    public StorageUnitClassStorageUnitFilter forStorageUnitClassEqualTo(long value)
    {
        addSearchBy((short)3, (short)1, value);
        return this;
    }
}
