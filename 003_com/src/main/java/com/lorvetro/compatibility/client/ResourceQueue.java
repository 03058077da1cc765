/*
 * Serializable queue object created only through its protected constructor from a ResourceStep,
 * whose server implementation goes to Keyed with a null first argument, so a null step throws
 * NullPointerException. Deserialization and setInnerData both end in initialize, and toString
 * reports getName().
 */
package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ResourceQueue extends Keyed implements Serializable
{
// private data members
private String m_name = null;
private int m_queueKey = -1;

protected static final int RADIUS = 6;

// constructors
protected ResourceQueue(ResourceStep step)
{
   super(null, step.getServerImpl());
}

protected Object getInnerData()
{
   return null;
}

protected void setInnerData(Object data)
{
	initialize();
}

private void initialize()
{
}

// Serializable methods
private void writeObject(ObjectOutputStream aOutputStream) throws IOException
{
   getInnerData();
   aOutputStream.defaultWriteObject();
}

private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
{
   // Fields are restored before initialize runs, so it sees deserialized state.
   aInputStream.defaultReadObject();
   initialize();
}

public String toString()
{
   return this.getName();
}

public String getClassType() { return null; }
}
