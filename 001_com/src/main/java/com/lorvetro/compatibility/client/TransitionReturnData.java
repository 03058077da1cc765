/*
 * Wraps a DTransitionReturnData record that carries a list of transition results and captured
 * println output. The first call to getTransitionInfoItems wraps each DTransitionInfo in a
 * TransitionInfo bound to the server implementation, and later calls return that same Vector.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DTransitionInfo;
import com.lorvetro.shopflow.common.dataobjects.DTransitionReturnData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
* TransitionReturnData data object.
*/
public class TransitionReturnData extends AbstractClient implements
    Serializable 
{
  private DTransitionReturnData innerData = null;
  private Vector transitionInfoItems = null;

  /**
   * Builds a wrapper around a fresh empty record and flags it as new through markNew.
   */
  protected TransitionReturnData(Server server)
  {
    this(new DTransitionReturnData(), server);
    markNew();
  }
  
  protected TransitionReturnData(DTransitionReturnData aDTransitionReturnData, Server server)
  {
    super(aDTransitionReturnData, server);
    this.innerData = aDTransitionReturnData;
  }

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

  protected Object getInnerData()
  {
    return innerData;
  }

  protected void setInnerData(DTransitionReturnData aDTransitionReturnData)
  {
    this.innerData = aDTransitionReturnData;
  }

  public Vector getTransitionInfoItems()
  {
    if (transitionInfoItems == null)
    {
      DTransitionInfo[] dtransitionInfoItems = innerData.getTransitionInfoItems();
      transitionInfoItems = new Vector();
      
      // A null array leaves the cached Vector empty, so callers get an empty list rather than
      // null.
      for (int i = 0; dtransitionInfoItems != null && i < dtransitionInfoItems.length; i++)
      {
        transitionInfoItems.add(new TransitionInfo(dtransitionInfoItems[i], getServerImpl()));
      }
    }

    return transitionInfoItems;
  }
  
  /**
   * Read directly from the record on each call, unlike the cached item list.
   */
  public String getPrintlnOutput()
  {
    return innerData.getPrintlnOutput();
  }

  public boolean isHistorical()
  {
    return false;
  }

  public boolean isAudit()
  {
    return false;
  }

  public String getName()
  {
    return null;
  }

  public String getClassType()
  {
    // Names the class of the wrapped data object, not of this wrapper.
    return innerData.getClass().getName();
  }
}
