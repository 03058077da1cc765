package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DContactAddress;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Client-side Account that wraps a DAccount and syncs contact addresses and UDAs with it.
 */
public class Account extends Categorical implements IBoundObject, INamedUDA
											                              ,   IUpdateDeleteAccessControlled, Serializable
{
    /**
     * Five UDA string columns and three UDA time columns; the index accessors map onto these
     * counts.
     */
    public static final int   TOTAL_UDA_COLUMN = 5;
    public static final int   TOTAL_UDT_COLUMN = 3;

    /**
   * Container object for the Account attributes.
   */
  private DAccount daccount;

  /**
   * Container for ContactAddress objects.
   */
  private transient ContactAddressSupport contactAddressSupport;

  /**
   * UDAInstance object for the Account object.
   */
  private transient UDAInstance udaSupport;

  /**
   * Internal constructor for a new account.
   * @param server  the server this account instance links to
   */
  protected Account(Server server)
  {
    this(new DAccount(), server);
    // A new account is marked new so that saving inserts it instead of updating it.
    markNew();
  }

  /**
   * Internal constructor wrapping an existing data object.
   * @param daccount  an Account object retrieved from the Server.
   * @param server  the server this Account object links to
   */
  protected Account(DAccount daccount, Server server)
  {
    super(daccount, server);
    this.daccount = daccount;
    initialize(daccount);
  }

  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
  {
    // The transient supports are rebuilt from daccount and the instance is registered in the
    // default server's account cache, so a deserialized account is reachable like a fetched one.
    aInputStream.defaultReadObject();
    initialize(daccount);
    ServerImpl.getDefaultServer().getAccountManager().addObjectToCache(this);
  }
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException
  {
    // getInnerData is called first so the current addresses and UDAs are written into daccount
    // before it is serialized.
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  /**
   * @return this class name.
   */
  public String getClassType()
  {
    return "Account";
  }

  /**
   * @return the daccount data object accessed by this Account object.
   */
  protected synchronized Object getInnerData()
  {
    super.getInnerData();

    // Address and UDA state in the support objects is flushed into daccount here; callers read
    // daccount only through this method.
    daccount.setContactAddresses(contactAddressSupport.getInnerData());
    daccount.setUserDefinedAttributes(udaSupport.getInnerData());
    return daccount;
  }

  /**
   * Replaces the daccount store object referenced by this Account object and
   * fires a refresh when a new store is set.
   * @param innerData  the new DAccount store
   */
  protected synchronized void setInnerData(DAccount innerData)
  {
    super.setInnerData(innerData);
    // UDA support is cleaned up only when a previous store existed. A null store leaves udaSupport
    // null, and later UDA calls would fail.
    if (daccount != null)
    {
      udaSupport.cleanup();
      udaSupport = null;
    }
    daccount = innerData;
    if (daccount != null)
    {
      initialize(daccount);
      // The refresh fires only when a new, non-null store is set.
      fireRefreshed();
    }
  }

  /**
   * Internal initializer. Called from the constructor, after Serialization, and after super.setInnerData.
   * @param innerData  the data object to build the support objects from
   */
  private void initialize(DAccount innerData)
  {
    // an account holds three contact addresses
    contactAddressSupport = new ContactAddressSupport(3, innerData.getContactAddresses());

    udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
  }

  /**
   * Deletes this data object from the environment.
   * @param trxTime  Transaction time
   * @param comment  The comment string
   * @return  the response indicating which properties have errors.
   */
  public Response delete(Time trxTime, String comment)
  {
      // The null privilege is cast so that the three-argument overload is chosen.
      return (delete(trxTime, comment, (AccessPrivilege)null));
  }

  /**
   * Deletes this data object from the environment.
   * @param trxTime  Transaction time
   * @param comment  The comment string
   * @param accessPrivilege  The AccessPrivilege used to delete this data object.
   * @return  the response indicating which properties have errors.
   */
  public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
  {
    Response r = new Response();

    try
    {
      // An MESException is turned into its Response, so this variant never throws it.
      Delete(trxTime, comment, accessPrivilege);
    }
    catch (MESException e)
    {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Deletes this data object from the environment.
   * @param trxTime  Transaction time
   * @param comment  The comment string
   * @exception  MESException  if errors are encountered in the logic.
   * The response from delete processing is in the MESException if an exception is
   * thrown.
   */
  public void Delete(Time trxTime, String comment) throws MESException
  {
      Delete(trxTime, comment, (AccessPrivilege)null);
  }

  /**
   * Deletes this data object from the environment, using the delete privilege
   * obtained with CUD support.
   * @param trxTime  Transaction time
   * @param comment  The comment string
   * @exception  MESException  if errors are encountered in the logic.
   * The response from delete processing is in the MESException if an exception is
   * thrown.
   */
  public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
  {
    Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
  }

  /**
   * Deletes this data object from the environment.
   * @param trxTime  Transaction time
   * @param comment  The comment string
   * @param accessPrivilege  The AccessPrivilege used to delete this data object.
   * @exception  MESException  if errors are encountered in the logic.
   * The response from delete processing is in the MESException if an exception is
   * thrown.
   */
  public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
  {
    delete_(trxTime, comment, accessPrivilege);
    // The deletion event fires only after the manager delete succeeds; an exception skips it.
    fireDeleted();
  }

  /**
   * Deletes this data object through the account manager.
   * @param time  Transaction time
   * @param comment  The comment string
   * @param accessPrivilege  The AccessPrivilege used to delete this data object.
   */
  protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
  {
    getServerImpl().getAccountManager().delete(this, time, comment, accessPrivilege);
  }

  /**
   * Refreshes this data object through the account manager.
   */
  protected synchronized void refresh_() throws MESException
  {
    getServerImpl().getAccountManager().refresh(this);
  }

    /**
     * Saves this data object through the account manager.
     * @param time  the transaction time stamp
     * @param comment  the comment
     * @param accessPrivilege  The AccessPrivilege used to Insert or Update this data object.
     * @exception MESException
     */
  protected synchronized void save_( Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
  {
    getServerImpl().getAccountManager().save(this, time, comment, accessPrivilege);
  }

  /**
   * Returns a response containing the results of a cross-reference check.
   * @return  The Response object containing any error information
   */
  public Response xref()
  {
    Response r = new Response();

    try
    {
      XRefResults results = xref_();
      r.setResult(results);
    }
    catch(MESException e)
    {
      r = e.getResponse();
    }
    return r;
  }

  /**
   * Runs the cross-reference check through the account manager.
   * @return  The XRef results
   */
  protected synchronized XRefResults xref_() throws MESException
  {
    return getServerImpl().getAccountManager().xref(this);
  }

  /**
   * Save this data object to the environment.
   * Normally an empty response is returned.
   * However, errors may be encountered that require validation of properties to
   * occur. In this case errors are returned.
   * @return the response indicating which properties have errors.
   */
  public synchronized Response save()
  {
    // With no time, comment or privilege, every argument is passed as null.
    return save(null, null, null);
  }

  /**
   * Save this data object to the environment.
   * Normally an empty response is returned.
   * However, errors may be encountered that require validation of properties to
   * occur. In this case errors are returned.
   * @param accessPrivilege  The AccessPrivilege used to Insert or Update this data object.
   * @return the response indicating which properties have errors.
   */
  public synchronized Response save(AccessPrivilege accessPrivilege)
  {
    return save(null, null, accessPrivilege);
  }

  /**
   * Overrides object identity to return true, even if they are not the same Java object,
   * but if their unique ID's are the same. Unsaved objects compare by identity.
   */
  public synchronized boolean equals(Object obj)
  {
    boolean result = false;
    if(obj instanceof Account)
    {
      // A key of 0 or below marks an unsaved account, which is equal only to itself. Saved
      // accounts compare by key. hashCode is not overridden here.
      if(daccount.getKey() <= 0)
      {
        result = (this == (Account)obj);
      }
      else
      {
        result = (daccount.getKey() == ((Account)obj).getKey());
      }
    }
    return result;
  }

  /**
   * Returns the UDA implementation support.
   *
   * @return UDAInstance  the UDA handler
   */
  protected synchronized UDAInstance getUDA()
  {
    return udaSupport;
  }

  /**
   * Returns a value for the UDA named by the given uniqueID.
   * @param key  The unique ID of the UDA
   * @return  the value of the attribute
   */
  public synchronized Object getUDA(String key)
  throws MESException
  {
    return udaSupport.getUDA(key);
  }

  /**
   * Sets the value of a UDA field.
   * @param value  The value to set
   * @param key  The unique ID of the UDA
   * @exception MESException  if the value cannot be set for the UDA field
   */
  public synchronized void setUDA(Object value, String key)
  throws MESException
  {
    udaSupport.setUDA(value, key);
  }

  /**
   * Returns the accountId property.
   */
  public String getAccountId()
  {
    return daccount.getId();
  }

  /**
   * Returns the ContactAddress at the given index.
   */
  public synchronized ContactAddress getContactAddress(int index)
  {
    return contactAddressSupport.getContactAddress(index);
  }

  /**
   * Returns the lastYearRevenue property.
   */
  public synchronized double getLastYearRevenue()
  {
    return daccount.getLastYearRevenue();
  }

  /**
   * Returns the name property.
   */
  public String getName()
  {
    return super.getName();
  }

  /**
   * Returns the numberOfEmployees property.
   */
  public synchronized int getNumberOfEmployees()
  {
    return daccount.getNumberOfEmployees();
  }

  /**
   * Returns the sicCode property.
   */
  public synchronized String getSicCode()
  {
    return daccount.getSicCode();
  }

  /**
   * Returns the status property.
   */
  public synchronized String getStatus()
  {
    return daccount.getStatus();
  }

  /**
   * Gets the user-defined attribute string value at the specified index.
   * @param index  the index of the UDA string
   * @return  the specified UDA string
   */
  public synchronized String getUDA(int index)
  {
    // The index is mapped to a UDA key against the five-column layout, and for UDTs against the
    // three-column layout.
    return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(Account.TOTAL_UDA_COLUMN, index));
  }

  /**
   * Gets the number of UDA string columns.
   * @return  the number of UDA string columns
   */
  public int getUDACount()
  {
    return Account.TOTAL_UDA_COLUMN;
  }

  /**
   * Gets the user-defined attribute Time value at the specified index.
   * @param index  the index of the UDT
   * @return  the specified UDT.
   */
  public synchronized Time getUDT(int index)
  {
    return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(Account.TOTAL_UDT_COLUMN, index));
  }

  /**
   * Gets the number of UDT columns.
   * @return  the number of UDT columns
   */
  public int getUDTCount()
  {
    return Account.TOTAL_UDT_COLUMN;
  }

  /**
   * Sets the value of accountId
   */
  public synchronized void setAccountId(String accountId)
  {
    String oldValue = getAccountId();
    daccount.setId(accountId);
    firePropertyChange("accountId", oldValue, getAccountId());
  }

  /**
   * Assigns the ContactAddress at the given index.
   */
  public synchronized void setContactAddress(int index, ContactAddress value)
  {
    // A missing address array is created with three slots before the bounds check.
    if (daccount.getContactAddresses() == null)
    {
      daccount.setContactAddresses(new DContactAddress[3]);
    }
    // An index past the stored array is ignored silently; a negative index is not checked here.
    if (index >= daccount.getContactAddresses().length)
    {
      return;
    }
    ContactAddress oldValue = getContactAddress(index);
    DContactAddress[] daa = daccount.getContactAddresses();
    // The data array and the ContactAddressSupport wrapper are updated together.
    daa[index] = value.getInnerData();
    contactAddressSupport.contactAddresses[index] = value;
    firePropertyChange("contactAddress" + index, oldValue, getContactAddress(index));
  }

  /**
   * Sets the update AccessPrivilege for the object, if there is one.
   */
  public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
  {
    long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
    // A null privilege is stored as key -1, meaning no update privilege.
    long privilegeKey = (null == privilege)? -1 : privilege.getKey();

    ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);

    fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
  }

  /**
   * Sets the delete AccessPrivilege for the object, if there is one.
   */
  public synchronized void setDeletePrivilege(AccessPrivilege privilege)
  {
    long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
    // A null privilege is stored as key -1, meaning no delete privilege.
    long privilegeKey = (null == privilege)? -1 : privilege.getKey();

    ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);

    fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
  }

  /**
   * Gets the update AccessPrivilege for the object, if there is one.
   */
  public synchronized AccessPrivilege getUpdatePrivilege()
  {
    AccessPrivilege privilege = null;
    try
    {
      // Lookup failures are logged and null is returned, so callers cannot tell a failure from no
      // privilege.
      privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
    }
    catch (MESException e)
    {
      EventLog.logException(e, this, "getUpdatePrivilege()");
    }
    return privilege;
  }

  /**
   * Gets the delete AccessPrivilege for the object, if there is one.
   */
  public synchronized AccessPrivilege getDeletePrivilege()
  {
    AccessPrivilege privilege = null;
    try
    {
      privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
    }
    catch (MESException e)
    {
      EventLog.logException(e, this, "getDeletePrivilege()");
    }
    return privilege;
  }

  /**
   * Sets the value of lastYearRevenue
   */
  public synchronized void setLastYearRevenue(double value)
  {
    double oldValue = getLastYearRevenue();
    daccount.setLastYearRevenue(value);
    firePropertyChange("lastYearRevenue", oldValue, getLastYearRevenue());
  }

  /**
   * Sets the value of name
   */
  public void setName(String name)
  {
    // setName is not synchronized, unlike the other setters.
    String oldValue = getName();
    daccount.setName(name);
    firePropertyChange("name", oldValue, getName());
  }

  /**
   * Sets the value of numberOfEmployees
   */
  public synchronized void setNumberOfEmployees(int value)
  {
    int oldValue = getNumberOfEmployees();
    daccount.setNumberOfEmployees(value);
    firePropertyChange("numberOfEmployees", oldValue, getNumberOfEmployees());
  }

  /**
   * Sets the value of sicCode
   */
  public synchronized void setSicCode(String value)
  {
    String oldValue = getSicCode();
    daccount.setSicCode(value);
    firePropertyChange("sicCode", oldValue, getSicCode());
  }

  /**
   * Sets the value of status
   */
  public synchronized void setStatus(String value)
  {
    String oldValue = getStatus();
    daccount.setStatus(value);
    firePropertyChange("status", oldValue, getStatus());
  }

  /**
   * Sets the user-defined attribute string value at the specified index.
   * @param value  the value of the UDA String
   * @param index  the index of the UDA string
   */
  public synchronized void setUDA(String value, int index)
  {
    udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(Account.TOTAL_UDA_COLUMN, index), value);
  }

  /**
   * Sets the user-define attribute Time value at the specified index.
   * @param value  the value of the UDT
   * @param index  the index of the UDT
   */
  public synchronized void setUDT(Time value, int index)
  {
    udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(Account.TOTAL_UDT_COLUMN, index), value);
  }

  /**
   * The support class for contactAddresses.
   * Holds the array and controls access.
   */
  class ContactAddressSupport
  {
    /**
     * count is the expected slot count; getContactAddress bounds indexes by it and by the
     * stored array length.
     */
    private int count;
    private ContactAddress[] contactAddresses;

    /**
     * Constructs the contactAddressSupport class with the specified array size, and an optinal array of
     * specific ContactAddresseses to initialize the array with.
     * @param count  the size of the array
     * @param dcontactAddresses  the optional ContactAddresse array to initialize with
     */
    ContactAddressSupport(int count, DContactAddress[] dcontactAddresses)
    {
      this.count = count;
      // Stored addresses are wrapped one for one; otherwise count empty addresses are created,
      // which is 3 from initialize.
      if (dcontactAddresses != null)
      {
        contactAddresses = new ContactAddress[dcontactAddresses.length];
        for (int i = 0; i < dcontactAddresses.length; i++)
        {
          contactAddresses[i] = new ContactAddress(dcontactAddresses[i], Account.this);
        }
      }
      else
      {
        contactAddresses = new ContactAddress[count];
        for (int i = 0; i < count; i++)
        {
          contactAddresses[i] = new ContactAddress(Account.this);
        }
      }
    }

    /**
     * Gets the array of inner ContactAddress data objects for storage in the ContactAddress.
     * @return  the array
     */
    DContactAddress[] getInnerData()
    {
      DContactAddress[] dca = new DContactAddress[contactAddresses.length];
      for (int i = 0; i < contactAddresses.length; i++)
      {
        dca[i] = contactAddresses[i].getInnerData();
      }
      return dca;
    }

    /**
     * Gets the specified ContactAddress instance.
     * @param index  the index of the ContactAddress instance
     * @return  the requested ContactAddress instance
     */
    ContactAddress getContactAddress(int index)
    {
      ContactAddress value = null;
      if ((index < 0) || (index >= count) || (index >= contactAddresses.length))
      {
        value = null;
      }
      else
      {
        value = contactAddresses[index];
      }
      return value;
    }

    /**
     * Sets the value of a specific ContactAddresse at the specified index.
     * @param index  the index of the ContactAddress instance
     * @param value  the ContactAddress instance to set
     */
    void setContactAddress(int index, ContactAddress value)
    {
      if ((index >= 0) && (index < count))
      {
        contactAddresses[index] = value;
      }
      else
      {
        // An out-of-range index throws here, while the getter returns null.
        throw new ArrayIndexOutOfBoundsException("Invalid ContactAddress index");
      }
    }
  }
}
