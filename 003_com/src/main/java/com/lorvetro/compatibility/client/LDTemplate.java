/*
 * Client-side template object that wraps a DLDTemplate record and exposes its name, definition and
 * update/delete privileges as properties that fire change events. Reads and writes go straight to
 * the wrapped record. Save, refresh and delete are handed to the server's template manager through
 * the save_, refresh_ and delete_ hooks. Deserialized instances put themselves into the default
 * server's template cache. Equality is by key once the key is positive, and by reference before
 * that.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LDTemplate extends Categorical implements IUpdateDeleteAccessControlled, Serializable 
{
  // The wildcards in LiveData.
  
  public static final String AREA = "<AREA>";
  public static final String PLC = "<PLC>";
  public static final String PRODUCTION_LINE = "<PRODUCTION_LINE>";
  public static final String WORK_CENTER = "<WORK_CENTER>";
  public static final String OBJECT = "<OBJECT>";
  public static final String FUNCTION = "<FUNCTION>";
  public static final String ITEM_NAME = "<ITEM>";
  
  /**
   * Used both as the starting definition of a new template and as the value getDefinition returns
   * when the stored definition is null or blank.
   */
  public static final String DEFAULT_TEMPLATE = "<PLC>.<ITEM>";
  
  private DLDTemplate dLDTemplate;
    
  protected LDTemplate(Server server)
  {
    this(new DLDTemplate(), server);
    // this(...) has already assigned the dLDTemplate field, so the default definition lands in the
    // same record the superclass was given.
    dLDTemplate.setDefinition(DEFAULT_TEMPLATE);
    markNew();
  }
  
  protected LDTemplate(DLDTemplate dLDTemplate, Server server)
  {
    super(dLDTemplate, server);
    this.dLDTemplate = dLDTemplate;
  }
  
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    aInputStream.defaultReadObject();
    ServerImpl.getDefaultServer().getLDTemplateManager().addObjectToCache(this); // Add myself to cache.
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
    return "LDTemplate";
  }
  
  @Override
  protected synchronized Object getInnerData()
  {
    super.getInnerData();
    return dLDTemplate;
    }
  
  protected synchronized void setInnerData(DLDTemplate innerData)
  {
    super.setInnerData(innerData);
    if(dLDTemplate != null)
    {
      // currently we are not saving reference to the LDTagSetDefinition
    }
    dLDTemplate = innerData;
    if(dLDTemplate != null) // if actually refreshed with a value don't just reset it to null
    {
      fireRefreshed();
    }
  }
  
  protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
  {
    getServerImpl().getLDTemplateManager().delete(this, time, comment, accessPrivilege);
  }

  @Override
  protected synchronized void refresh_() throws MESException
  {
    getServerImpl().getLDTemplateManager().refresh(this);
  }
  
  @Override
  protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
  {
    getServerImpl().getLDTemplateManager().save(this, time, comment, accessPrivilege);
  }

  
  // Public section

  public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
  {
    // If delete_ throws, the exception propagates before fireDeleted runs, so listeners are told
    // only about deletes that returned normally.
    delete_(trxTime, comment, accessPrivilege);
    fireDeleted();
  }
  
  @Override
  public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
  {
    long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
    // A null privilege is stored as key -1. The event carries the old and new keys, so clearing a
    // privilege whose key is 42 fires 42 -> -1.
    long privilegeKey = privilege == null ? -1 : privilege.getKey();
    ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
  }
  
  @Override
  public synchronized void setDeletePrivilege(AccessPrivilege privilege)
  {
    long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
    long privilegeKey = privilege == null ? -1 : privilege.getKey();
    ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
  }
  
  @Override
  public synchronized AccessPrivilege getUpdatePrivilege()
  {
    AccessPrivilege privilege = null;
    try
    {
      // Resolves the stored key through the access privilege manager. A MESException is logged and
      // null is returned, so a failed lookup looks the same to the caller as having no privilege.
      privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
    }catch(MESException e)
    {
      EventLog.logException(e, this, "getUpdatePrivilege()");
    }
    return privilege;
  }
  
  @Override
  public synchronized AccessPrivilege getDeletePrivilege()
  {
    AccessPrivilege privilege = null;
    try
    {
      privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
    }catch(MESException e)
    {
      EventLog.logException(e, this, "getDeletePrivilege()");
    }
    return privilege;
  }

  @Override
  public void setName(String name)
  {
    // Null or whitespace-only names are ignored without an event, so this method never replaces
    // the stored name with a blank one.
    if(name != null && name.trim().length() > 0)
    {
      String oldValue = getName();
      dLDTemplate.setName(name);
      firePropertyChange("name", oldValue, getName());
    }
  }

  public synchronized String getDefinition()
  {
    // A null or whitespace-only stored definition reads back as "<PLC>.<ITEM>", so callers of this
    // getter never receive an empty definition.
    String definition = dLDTemplate.getDefinition();
    if(definition == null || definition.trim().length() == 0)
      definition = DEFAULT_TEMPLATE;
    return definition;
  }

  public synchronized void setDefinition(String definition)
  {
    if(definition != null && definition.trim().length() > 0)
    {
      // The old value comes from getDefinition, so replacing an empty stored definition reports
      // DEFAULT_TEMPLATE as the old value in the event.
      String oldValue = getDefinition();
      dLDTemplate.setDefinition(definition);
      firePropertyChange("definition", oldValue, getDefinition());
    }
  }

  public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
  {
    // Returns a new Response when Delete succeeds and the exception's own Response when it throws
    // MESException. Other exceptions are not caught here.
    Response r = new Response();
    try
    {
      Delete(trxTime, comment, accessPrivilege);
    }catch (MESException e)
    {
      r = e.getResponse();
    }
    return r;
  }

  @Override
  public synchronized boolean equals(Object obj)
  {
    boolean result = false;
    
    if(obj instanceof LDTemplate)
    {
      // Keys of zero or less compare by reference, so two such templates are equal only when they
      // are the same instance.
      if(getKey() <= 0)
      {
        result = this == (LDTemplate)obj;
      }
      else
      {
        result = getKey() == ((LDTemplate)obj).getKey();
      }
      
      if( hashCode() != obj.hashCode() )
        result = false;
    }
    
    return result;
  }
  
  @Override
  public int hashCode() 
  {
    // Keeps the low 31 bits of the key. Key 5 hashes to 5, key -1 hashes to 2147483647, and keys
    // 0x100000005 and 5 both hash to 5.
    return (int) (getKey()  & 0x7fffffff);
  }

}
