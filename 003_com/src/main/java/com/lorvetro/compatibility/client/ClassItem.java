package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DAbstractClassItem;

import java.io.IOException;
import java.io.Serializable;

/**
 * A contained class of the Inner list class.
 * 
 */
public class ClassItem implements Serializable
{

  /**
   * The reference to the wrapped class item data object.
   */
  private DAbstractClassItem dabstractClassItem;

  /**
   * The linked client object is transient and is not serialized; after reading it is null until it
   * is set again.
   */
  private transient Object itemObject = null;
  

  /**
   *@param dabstractClassItem The data object contained in this class item client obj.
   */
  protected ClassItem(DAbstractClassItem dabstractClassItem)
  {
    // Assigning the data object clears any earlier linked object, so a new wrapper starts with no
    // link.
    this.dabstractClassItem = dabstractClassItem;
    this.initialize();
  }

  /**
   * Handles the custom deserialization needs of this client class
   * 
   * @param aInputStream
   *          The stream from which the data will be read.
   * @throws ClassNotFoundException
   *           if an unknown class is serialized.
   * @throws IOException
   *           if there is a problem reading the stream.
   */
  private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException
  {
    aInputStream.defaultReadObject();
    this.initialize();
  }

  /**
   * Handles the custom serialization needs for this client class.
   * 
   * @param aOutputStream
   *          An output stream into which the serialization data is written.
   * @throws IOException
   *           propagates any io exceptions.
   */
  private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
  {
    this.getInnerData();
    aOutputStream.defaultWriteObject();
  }

  /**
   * Sets the inner dataobject.
   * 
   * @param innerData
   *          The data object contained in this client object.
   */
  protected void setInnerData(DAbstractClassItem innerData)
  {
    this.dabstractClassItem = innerData;
    this.initialize();
  }

  /**
   * Sets the client object which is of the same class as the dataobject's link class.
   * @param obj The object the dataobject is linked to.
   */
  protected void setItemObject(Object obj)
  {
    this.itemObject = obj;
  }

  /**
   * Returns the client object which is of the same class as the dataobject's link class.
   * @return the object the dataobject is linked to.
   */
  protected Object getItemObject()
  {
    return (itemObject);
  }

  /**
   * Returns the data object from this client object.
   * @return the data object from this client object.
   */
  protected DAbstractClassItem getInnerData()
  {
    return (this.dabstractClassItem);
  }

  /**
   * Clears the linked client object.
   */
  private void initialize()
  {
    // Called on construction, on deserialization and on every setInnerData, so the link never
    // outlasts the data object it belongs to.
    this.itemObject = null;
  }
  
}
