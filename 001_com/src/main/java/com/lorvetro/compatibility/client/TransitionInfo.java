/*
 * Wraps a DTransitionInfo record for client code, exposing its object key and type and turning its
 * nested data into client objects on demand. The current states, the FSM configuration and the
 * state history are each built on the first call to their getter and then kept. Later calls
 * therefore return the same objects rather than rereading the record.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInfo;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
* TransitionInfo data object.
*/
public class TransitionInfo extends AbstractClient implements
    Serializable 
{
  private DTransitionInfo innerData = null;
  private Vector objectStates = null;
  private FSMConfiguration fsmConfig = null;
  private ObjectStateHistory objectStateHistory = null;

  protected TransitionInfo(Server server)
  {
    this(new DTransitionInfo(), server);
    markNew();
  }
  
  protected TransitionInfo(DTransitionInfo aDTransitionInfo, Server server)
  {
    super(aDTransitionInfo, server);
    this.innerData = aDTransitionInfo;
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

  protected void setInnerData(DTransitionInfo aDTransitionInfo)
  {
    this.innerData = aDTransitionInfo;
  }

  public long getObjectKey()
  {
    return innerData.getObjectKey();
  }
  
  public long getObjectType()
  {
    return innerData.getObjectType();    
  }
  
  public String getObjectClassType()
  {
    return DataTypeMapper.getClassNameByType(innerData.getObjectType());
  }

  /**
   * Each DObjectState is wrapped in an ObjectState bound to the server implementation, and a null
   * array leaves the Vector empty. Callers share this one Vector, so any changes they make to it
   * persist.
   */
  public Vector getObjectStates()
  {
    if (objectStates == null)
    {
      objectStates = new Vector();
      DObjectState[] dObjectStates = innerData.getCurrentStates();
      
      for (int i = 0; dObjectStates != null && i < dObjectStates.length; i++)
      {
        objectStates.add(new ObjectState(dObjectStates[i], getServerImpl()));
      }
    }

    return objectStates;
  }
  
  public FSMConfigurationItem getFSMConfigurationItem()
  {
    FSMConfiguration config = getFSMConfiguration();
    if (config != null)
    {
      Vector items = config.getConfigurationItems();
      if (items != null)
      {
        Iterator it = items.iterator();
        while (it.hasNext())
        {
          FSMConfigurationItem item = (FSMConfigurationItem)it.next();
          // Returns the first item whose key matches the record's configuration item key. The
          // result is null when there is no configuration, no item list, or no match.
          if (item.getKey() ==  innerData.getFsmConfigItemKey())
            return item;
        }
      }
    }
    
    return null;
  }
  
  public FSMConfiguration getFSMConfiguration()
  {
    try
    {
      // The object type is mapped to a class name, which is the key for the manager lookup. On
      // MESException the error is logged and the field stays null, so the method returns null and
      // the next call retries.
      if (fsmConfig == null)
      {
        short objectType = innerData.getObjectType();
        String className = DataTypeMapper.getClassNameByType(objectType);
        FSMConfigurationManager configMngr = getServerImpl().getFSMConfigurationManager();
        fsmConfig = (FSMConfiguration)configMngr.getObject(className);
      }
    }
    catch(MESException e)
    {
      EventLog.logException(e, this, "getFSMConfiguration()");
    }
    
    return fsmConfig;
  }
  
  public ObjectStateHistory getObjectStateHistory()
  {
    if (objectStateHistory == null)
    {
      DObjectStateHistory osh = innerData.getObjectStateHistory();
      // ManagerSupport builds the client history from the record's DObjectStateHistory and the
      // server.
      objectStateHistory = ManagerSupport.createObjectStateHistory(osh, getServer());
    }
    return objectStateHistory;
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
    // Reports the class name of the wrapped record, not of this wrapper.
    return innerData.getClass().getName();
  }
}
