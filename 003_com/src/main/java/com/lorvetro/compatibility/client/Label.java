/*
 * Client-side label object that wraps a DLabel record, with a UDAInstance holding its user-defined
 * attributes; initialize rebuilds both after construction, refresh or deserialization. Property
 * setters write to the record and fire change events, and save hands the label to the label
 * manager. The created, previewed, printed, reprinted and scrapped calls each record one history
 * entry through doLabelHistory and the label history manager. Every read through getInnerData
 * first copies the UDA values back into the record. The GUID is generated on first read, and
 * setName, setGuid and setScrapped do not change the label.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLabel;
import com.lorvetro.shopflow.common.utility.GUID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class Label extends Keyed implements IBoundObject, INamedUDA, Serializable 
{  
  public static final int TOTAL_UDA_COLUMN                     = 5;
  public static final int TOTAL_UDT_COLUMN                     = 3;

  /**
   * Both fields are transient, so default serialization skips them and readObject rebuilds them
   * through initialize.
   */
  private transient UDAInstance udaSupport = null;
  private transient DLabel dLabel = null;
  
  protected Label(DKeyed dkeyed, Server server)
  {
    super(dkeyed, server);
    // The cast throws ClassCastException for any DKeyed that is not a DLabel. A null dkeyed passes
    // the cast, and initialize then creates an empty DLabel.
    dLabel = (DLabel) dkeyed;
    initialize();
  }
  
  protected Label(Server server)
  {
    super(new DLabel(), server);
    // initialize makes dLabel non-null and builds the UDA support before markNew flags the label
    // as new.
    initialize();
    markNew();
  }
  
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    aInputStream.defaultReadObject();
    
    // After defaultReadObject the transient dLabel is null, so initialize starts from a new empty
    // DLabel with fresh UDA support.
    initialize();
    ServerImpl.getDefaultServer().getLabelManager().addObjectToCache(this); // Add myself to cache.
  }
  
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException
  {
    getInnerData();
    aOutputStream.defaultWriteObject();
  }
  
  // Private/protected section
  
  @Override
  public String getClassType()
  {
    return "Label";
  }
  
  @Override
  public synchronized Object getUDA(String key) throws MESException
  {
    return udaSupport.getUDA(key);
  }
  
  @Override
  public synchronized void setUDA(Object value, String key) throws MESException
  {
    udaSupport.setUDA(value, key);
  }
  
  protected synchronized UDAInstance getUDA()
  {
    return udaSupport;
  }
  
  /**
   * This overload stores udaInst as the UDA support; later getUDA(key), setUDA and getInnerData
   * all go through the new instance.
   */
  protected synchronized void getUDA(UDAInstance udaInst)
  {
    udaSupport = udaInst;
  }
    
  @Override
  protected synchronized Object getInnerData()
  {
    super.getInnerData();
    // Copies the current UDA values into the record on every call, so values set through setUDA
    // reach the returned DLabel.
    dLabel.setUserDefinedAttributes(udaSupport.getInnerData());
      return dLabel;
    }
  
  protected synchronized void setInnerData(DLabel innerData)
  {
    super.setInnerData(innerData);
    dLabel = innerData;    
    // With null innerData, dLabel becomes null and udaSupport keeps its previous instance until
    // initialize runs again.
    if (innerData != null) // if actually refreshed with a value don't just reset it to null
      initialize();
  }
  
  private void initialize()
  {
    if(dLabel == null)
    {     
      dLabel = new DLabel();
    }
    // The UDA support is rebuilt over the record's current attributes, replacing any earlier
    // UDAInstance and the values it held.
    udaSupport = new UDAInstance(this, dLabel.getUserDefinedAttributes());
  }
  
  // Public section

  public synchronized Response save(Time trxTime, String comment, AccessPrivilege accessPrivilege)
  {
    Response r = new Response();
    try 
    {   
      save_(trxTime, comment, accessPrivilege);   
      // Exceptions other than MESException are logged inside save_ and not rethrown, so in that
      // case the label is still marked unchanged and fireSaved still runs.
      markUnchanged(); 
      fireSaved();
    }catch(MESException de)
    {
      r = de.getResponse();
    }
    return r;
  }
  
  private void save_(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
  {
    try
    {
      // Runs before the manager call, so if it throws, no save is attempted.
      disallowTransactionIfHistorical();
      
      // The manager receives null in place of the trxTime argument.
      getServerImpl().getLabelManager().saveToDB(this, null, comment, accessPrivilege);
    }catch(MESException dse)
    {
      throw dse;
    }catch(Exception ex)
    {
      EventLog.logException(ex, this, "save_(...)");
    }  
  }
  
  protected synchronized Response doLabelHistory(Time trxTime, String type, String result, String printer, String workstation, String guid, String comment, byte[] data, AccessPrivilege accessPrivilege)
  {
    Response r = new Response();
    try 
    {
      // Returns the exception's Response on MESException and an empty new Response otherwise;
      // other exceptions are logged in doLabelHistory_.
      doLabelHistory_(trxTime, type, result, printer, workstation, guid, comment, data, accessPrivilege);
    }catch (MESException de)
    {
      r = de.getResponse();
    }
    
    return r;
  }
  
  private void doLabelHistory_(Time trxTime, String type, String result, String printer, String workstation, String guid, String comment, byte[] data, AccessPrivilege accessPrivilege) throws MESException
  {
    try
    {
      disallowTransactionIfHistorical();
       
      // As in save_, null goes to the manager in place of trxTime; type carries the event name,
      // such as "printed".
      getServerImpl().getLabelHistoryManager().doLabelHistory(this, null, type, result, printer, workstation, guid, comment, data, accessPrivilege);
    }catch(MESException dse)
    {
      throw dse;
    }catch(Exception ex)
    {
      EventLog.logException(ex, this, "doLabelHistory_(...)");
    }  
  }
 
  @Override
  public String getName()
  {
    return dLabel.getName();
  }

  public synchronized String getDescription()
  {
    return dLabel.getDescription();
  }

  public synchronized void setDescription(String description)
  {
    String oldValue = getDescription();
    dLabel.setDescription(description);
    firePropertyChange("description", oldValue, getDescription());
  }

  public synchronized byte[] getLabelData()
  {
    return dLabel.getLabelData();
  } 
  
  protected synchronized void setLabelData(byte[] labelData)
  {
    byte[] old = dLabel.getLabelData();
    dLabel.setLabelData(labelData);    
    firePropertyChange("labelData", old, getLabelData());  
  }

  public synchronized String getLabelDesignName()
  {
    return dLabel.getLabelDesignName();
  }

  public synchronized void setLabelDesignName(String labelDesignName)
  {
    String oldValue = getLabelDesignName();
    dLabel.setLabelDesignName(labelDesignName);
    firePropertyChange("labelDesignName", oldValue, getLabelDesignName());
  }

  public synchronized String getLabelDesignRevision()
  {
    return dLabel.getLabelDesignRevision();
  }

  public synchronized void setLabelDesignRevision(String labelDesignRevision)
  {
    String oldValue = getLabelDesignRevision();
    dLabel.setLabelDesignRevision(labelDesignRevision);
    firePropertyChange("labelDesignRevision", oldValue, getLabelDesignRevision());
  }

  public synchronized Integer getReprintCounter()
  {
    return dLabel.getReprintCounter(); 
  }

  public synchronized Boolean getScrapped()
  {
    return dLabel.getScrapped();
  }

  public long getObjectKey()
  {
    return dLabel.getObjectKey(); 
  }
  
  public synchronized String getObjectType()
  {
    return dLabel.getObjectType(); 
  }
  
  public synchronized void setObject(String objectType, long trackedObjectKey)
  {
    // Two events fire, objectKey first and objectType second, each with values read just before
    // and just after its own change.
    long oldValue = 0L;
    oldValue = getObjectKey();
    dLabel.setObjectKey(trackedObjectKey);
    firePropertyChange("objectKey", oldValue, getObjectKey());
    
    String oldValue1 = null;
    oldValue1 = getObjectType();
    dLabel.setObjectType(objectType);
    firePropertyChange("objectType", oldValue1, getObjectType());

  }

  public Response created(AccessPrivilege accessPrivilege)
  { 
    return doLabelHistory(null, "created", null, null, null, null, null, null, accessPrivilege);
  }
  
  public Response previewed(String result, String printer, String workstation, AccessPrivilege accessPrivilege)
  { 
    return doLabelHistory(null, "previewed", result, printer, workstation, null, null, null, accessPrivilege);
  }
  
  public Response printed(String result, String printer, String workstation, AccessPrivilege accessPrivilege)
  {
    return doLabelHistory(null, "printed", result, printer, workstation, null, null, null, accessPrivilege);
  }
  
  public synchronized Response reprinted(String result, String printer, String workstation, byte[] labelData, String guid, AccessPrivilege accessPrivilege)
  { 
    // The counter is read before and after the history call, so the event reports whatever value
    // the record holds afterwards. It fires even when the call returns an error Response.
    Integer oldValue = getReprintCounter();
    Response res = doLabelHistory(null, "reprinted", result, printer, workstation, guid, null, labelData, accessPrivilege);
    firePropertyChange("reprintCounter", oldValue, getReprintCounter());
    return res;
  }
  
  public synchronized Response scrapped(AccessPrivilege accessPrivilege)
  {  
    Boolean oldValue = getScrapped();
    Response res = doLabelHistory(null, "scrapped", null, null, null, null, null, null, accessPrivilege);
    firePropertyChange("scrapped", oldValue, getScrapped());
    return res;
  }
  
  public synchronized Vector getLabelHistory() throws MESException
  {
    Filter filter = new LabelHistoryFilter(getServer());
    // Selects history entries by comparing field code 5, with operator code 2, against this
    // label's key.
    filter.addSearchBy((short) 5, (short) 2, getKey());
    return getServerImpl().getLabelHistoryManager().retrieveObjectsFromDB(filter);
  }  
  
  @Override
  public void setName(String name)
  {}

  public synchronized String getGuid()
  {    
    // The GUID is created on first read. If generation throws, the error is logged, null is
    // returned and the next call tries again.
    if(dLabel.getGuid() == null)
    {
      try
      {
        dLabel.setGuid(new GUID().toString()) ;
      }catch (Exception ex)
      {
        EventLog.logException(ex, this, "getGuid(...) generate GUID for new Label");
      }
    }  
    return dLabel.getGuid();
  }

  public void setGuid(String guid) throws Exception
  {
    // Always throws, so the value produced by getGuid cannot be replaced through this method.
    throw new Exception("The GUID is generated by the system and could not be overwritten.");
  }

  /** Using this method to change Label Scrapped status is prohibited in Compatibility Layer. */
  public void setScrapped(boolean bool) throws Exception
  {
    // Always throws; use scrapped() instead, which records a history entry and reports the change.
    throw new Exception("A Label could only be scrapped by the server. Use the scrapped Method instead.");
  }
}
