/*
 * Test result filter with no search methods of its own; it passes type code 43 to Filter and calls
 * getInnerData before each serialized write of its fields.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ITestResultFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A filter over test results.
 */
public class TestResultFilter extends Filter implements ITestResultFilterAttributes, Serializable
{
    public TestResultFilter(Server server)
    {
        super((short) 43, server);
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
        // Placing this before getInnerData would write stale fields into the stream.
        aOutputStream.defaultWriteObject();
    }
}
