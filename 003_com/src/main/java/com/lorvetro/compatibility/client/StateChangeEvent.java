package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventObject;

/**
 * StateChangeEvent
 */
@SuppressWarnings("unchecked")
public class StateChangeEvent extends EventObject implements Serializable

{
  private static final long serialVersionUID = -2303222572160297841L;

  /**
   * The dObjectState field.
   */
  private DObjectState dObjectState;

  /**
   * The dKeyed field.
   */
  private DKeyed dKeyed;

  /**
   * The objectType field.
   */
  private short objectType;

  /**
   * The object field.
   */
  private transient Keyed object;

  /**
   * The objectState field.
   */
  private transient ObjectState objectState;

  /**
   * The sta field.
   */
  private STAInstance sta;

  /**
   * StateChangeEvent constructor.
   */
  public StateChangeEvent(
                          @SuppressWarnings("hiding") short objectType,
                          Keyed object,
                          ObjectState currentState,
                          @SuppressWarnings("unused") Server server,
                          STAInstance sta)
  {
    super(object);
    // The data objects are kept for serialization, since the live object and state are transient
    // and are rebuilt lazily after deserialization.
    this.dKeyed = object.getDataTransferObject();
    this.dObjectState = (DObjectState) currentState.getDataTransferObject();
    this.object = object;
    this.objectState = currentState;

    // for an order step (114) the object type is taken from the order step itself
    if (objectType == 114)
    {
      DOrderStep dOrderStep = (DOrderStep) dKeyed;
      this.objectType = dOrderStep.getObjectType();
    }
    else
    {
      this.objectType = objectType;
    }

    this.sta = sta;
  }

  /**
   * setSTAInstance method.
   * 
   * @param sta
   */
  public void setSTAInstance(STAInstance sta)
  {
    this.sta = sta;
  }

  /**
   * getSTAInstance method.
   * 
   * @return STAInstance
   */
  public STAInstance getSTAInstance()
  {
    return sta;
  }

  /**
   * {@inheritDoc}
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    aInputStream.defaultReadObject();
  }

  /**
   * {@inheritDoc}
   */
  private void writeObject(java.io.ObjectOutputStream aOutputStream) throws IOException
  {
    aOutputStream.defaultWriteObject();
  }

  /**
   * @return Keyed
   */
  public Keyed getObject()
  {

    // After deserialization the object is recreated through the default server's object manager
    // for the stored type.
    if (object == null)
    {
      // object types 119 and 120 are created by the order step (114) manager
      if ((objectType == 119)
          || (objectType == 120))
        object = ServerImpl.getDefaultServer().getObjectManager((short) 114).createKeyedObject(dKeyed);
      else
        object = ServerImpl.getDefaultServer().getObjectManager(objectType).createKeyedObject(dKeyed);
    }

    return object;
  }

  /**
   * @return ObjectState
   */
  public ObjectState getObjectState()
  {

    // Rebuilt from the serialized state data on first use after deserialization.
    if (objectState == null)
      objectState = ManagerSupport.createObjectState(dObjectState, ServerImpl.getDefaultServer());

    return objectState;
  }

  /**
   * @return short
   */
  public short getObjectType()
  {
    return objectType;
  }
}
