package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfigItem;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * The VPVersioConfiguration class represents a VPA Versioning Configuration for a VPA Version object.
 * This object identifies which version of each object type is needed to frame a particular VPA Version object.
 * Instances of the VPVersioConfigurationImpl class contain zero or more VPConfigurationItem instances.
 */
public class VPVersionConfiguration
    extends Categorical
    implements ILinkObject, IUpdateDeleteAccessControlled, Serializable {

  /**
   * The inner data object; getInnerData copies the client-side item list back into it before
   * returning it.
   */
  private DVPVersionConfiguration dConfiguration;
  /**
   * Transient, so it is rebuilt from the inner data's items when readObject calls initialize.
   */
  private transient VPConfigItemListSupport configItemListSupport;

  //------------------------------------------------------
  // Constructor(s)
  //------------------------------------------------------
  /**
   * Constructs an empty VPVersionConfiguration object with the specified parent.
   * @param parent the ServerImpl object of this VPVersionConfiguration object
   */
  protected VPVersionConfiguration(final Server parent) {
    this(new DVPVersionConfiguration(), parent);
    markNew();
  }

  /**
   * Constructs a VPVersionConfiguration object with the given data and parent.
   * @param data the DVPVersionConfiguration object to associate(embed)
   * @param parent the ServerImpl object of this VPVersionConfiguration object
   */
  protected VPVersionConfiguration(DVPVersionConfiguration data, Server parent) {
    super(data, parent);
    dConfiguration = data;

    initialize();
  }

  /**
   * Deserializes the VPVersionConfiguration object using default deserialization.
   */
  private void readObject(ObjectInputStream aInputStream)
      throws ClassNotFoundException, IOException {
    // always perform the default de-serialization first
    aInputStream.defaultReadObject();

    // initialize the client object after deserialization
    initialize();
  }

  /**
   * Serializes this VPVersionConfiguration object using default serialization.
   */
  private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
    // refresh the innerData
    getInnerData();

    // perform the default serialization first
    aOutputStream.defaultWriteObject();
  }

  /**
   * Creates the configuration item list support, or refreshes it from the inner data if it already exists.
   */
  private void initialize() {
    if (configItemListSupport == null) {
      // The first call wraps the inner data's item array; later calls refresh the same support
      // object so it is kept between calls.
      configItemListSupport = new VPConfigItemListSupport(this, dConfiguration.getVPVersionConfigurationItems());
    }
    else {
      configItemListSupport.refresh(dConfiguration.getVPVersionConfigurationItems());
    }
  }

  //------------------------------------------------------
  // Public methods.
  //------------------------------------------------------
  /**
   * Returns the class type of this particular derived object.
   * @return the "VPVersionConfiguration" client object class type
   */
  public String getClassType() {
    return "VPVersionConfiguration";
  }

  /**
   * Returns whether the name may be edited.
   * @return false
   */
  public boolean isNameEditable() {
    // The name of a version configuration can never be edited.
    return false;
  }

  /**
   * Returns the DVPVersionConfiguration object encapsulated with this VPVersionConfiguration
   * object.
   * @return the DVPVersionConfiguration inner-data object
   */
  protected synchronized Object getInnerData() {
    // The superclass runs first; the item array is then written back so the returned data, which
    // writeObject serializes, holds the current items.
    super.getInnerData();

    // put all VPVersioConfigItem client objects into the DVPVersionConfig object
    dConfiguration.setVPVersionConfigurationItems((DVPVersionConfigItem[])configItemListSupport.getInnerData());

    return dConfiguration;
  }

  /**
   * Sets the DVPVersionConfiguration object encapsulated with this VPVersionConfiguration object.
   * @param data the DVPVersionConfiguration object to be this inner-data.
   */
  protected synchronized void setInnerData( DVPVersionConfiguration data ) {
    super.setInnerData(data);
    dConfiguration = data;
    // A null argument clears the data but skips initialize, since initialize would dereference it.
    if ( dConfiguration != null ) {
      initialize();
      fireRefreshed();
    }
  }

  /**
   * Deletes this VPVersionConfiguration via the ServerImpl object.
   * @param transactionObject the transaction Time to use
   * @param transactionDescription the String description of the transaction
   * @param privilege the AccessPrivilege of the transaction
   */
  protected synchronized void delete_(Time transactionObject, String transactionDescription,
      AccessPrivilege privilege) throws MESException {
    getServerImpl().getVPVersionConfigurationManager().delete(this, transactionObject,
        transactionDescription, privilege);
  }

  /**
   * Refreshes the VPVersionConfiguration object by the ServerImpl object.
   */
  protected synchronized void refresh_() throws MESException {
    getServerImpl().getVPVersionConfigurationManager().refresh(this);
  }

  /**
   * Saves this VPVersionConfiguration via the ServerImpl object.
   * @param transactionObject the transaction Time to use
   * @param transactionDescription the String description of the transaction
   * @param privilege the AccessPrivilege of the transaction
   */
  protected synchronized void save_(Time transactionObject, String transactionDescription,
      AccessPrivilege privilege) throws MESException {
    getServerImpl().getVPVersionConfigurationManager().save(this, transactionObject,
        transactionDescription, privilege);
    // The saved event fires only after the manager save returns; if the save throws, no event is
    // fired.
    fireSaved();
  }

  /**
   * Adds a new configuration item to the current versioning configuration.
   * @return the newly created VPVersionConfigItem
   */
  public synchronized VPVersionConfigItem addConfigurationItem() {
    // A new item is built with null data under this configuration, then added and flagged as
    // changed so the next save includes it.
    VPVersionConfigItem configItem = ManagerSupport.createVPVersionConfigItem(null, this);
    configItemListSupport.addObject(configItem);
    configurationItemModified();
    return configItem;
  }

  /**
   * Removes the given configuration item from the current versioning configuration.
   *
   * @param toBeRemovedItem the VPVersionConfigItem to be removed
   *
   */
  public synchronized boolean removeConfigurationItem(VPVersionConfigItem toBeRemovedItem) {
    // The configuration is marked changed even when the item was not in the list and removeObject
    // returns false.
    boolean retVal = configItemListSupport.removeObject(toBeRemovedItem);
    configurationItemModified();
    return retVal;
  }

  /**
   * Marks the configuration items as changed.
   */
  public synchronized void configurationItemModified() {
    // The list support, the inner data flag and this object are all marked changed, so the save
    // sees the item change.
    configItemListSupport.setChanged(true);
    dConfiguration.setVPVersionConfigurationItemsChanged(true);
    markChanged();
  }

  /**
   * Returns the contained configuration items of this configuration.
   *
   * @return Vector of all VPVersionConfigItem objects
   */
  public synchronized Vector getConfigurationItems() {
    return (Vector)configItemListSupport.getAllObjects();
  }

  /**
   * Gets the object type from inner data of the VPVersionConfiguration object.
   * @return the object type from inner data
   */
  public synchronized short getObjectType() {
    return dConfiguration.getObjectType();
  }

  /**
   * Returns the list of possible linked objects to this VPVersionConfiguration object.
   *
   * @return the list of possible linked objects to this VPVersionConfiguration object
   */
  public void getLinkedObject(List result) {
    appendLinks(result, getConfigurationItems());
  }

  /**
   * Determines if two VPVersionConfiguration objects are equal: by identity when this object
   * has no key yet, otherwise by their unique keys.
   *
   * @param obj the other VPVersionConfiguration object to compare
   * @return true if both objects are equal; false otherwise
   */
  public synchronized boolean equals(Object obj) {
    boolean result = false;
    if ( obj instanceof VPVersionConfiguration ) {
      // A key of zero or less means the object has not been saved yet, so only the same instance
      // counts as equal.
      if (getKey() <= 0) {
        result = (this == (VPVersionConfiguration)obj);
      }
      else {
        result = (getKey()  == ((VPVersionConfiguration)obj).getKey());
      }
    }
    return result;
  }

  /**
   * Sets the UpdatePrivilege (as an AccessPrivilege object) to put on this VPVersionConfiguration.
   *
   * @param  privilege the AccessPrivilege which will be applied to this VPVersionConfiguration object
   */
  public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
    long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
    // A null privilege is stored as key -1.
    long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
    ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
  }

  /**
   * Sets the DeletePrivilege (as an AccessPrivilege object) to put on this VPVersionConfiguration.
   *
   * @param  privilege the AccessPrivilege which will be applied to this VPVersionConfiguration object
   */
  public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
    long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
    // A null privilege is stored as key -1.
    long privilegeKey = (privilege == null) ? -1 : privilege.getKey();
    ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
    fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
  }

  /**
   * Retrieves the AccessPrivilege which will be applied to this VPVersionConfiguration object.
   *
   * @return  the AccessPrivilege which will be applied to this VPVersionConfiguration object
   */
  public synchronized AccessPrivilege getUpdatePrivilege() {
    AccessPrivilege privilege = null;
    try {
      // getInnerData also writes the item list back into the data object as a side effect of this
      // lookup. A lookup failure is logged and returns null.
      privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager()
          .getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
    }
    catch (MESException e) {
      EventLog.logException(e, this, "getUpdatePrivilege()");
    }
    return privilege;
  }

  /**
   * Retrieves the AccessPrivilege which will be applied to this VPVersionConfiguration object.
   *
   * @return  the AccessPrivilege which will be applied to this VPVersionConfiguration object
   */
  public synchronized AccessPrivilege getDeletePrivilege() {
    AccessPrivilege privilege = null;
    try {
      // Same as getUpdatePrivilege but for the delete privilege key; a lookup failure is logged
      // and returns null.
      privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager()
          .getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
    }
    catch (MESException e) {
      EventLog.logException(e, this, "getDeletePrivilege()");
    }
    return privilege;
  }

  //
  // Class Implementation
  //
  /**
   * The VPConfigItemListSupport class is used to manage the contained VPVersionConfigItems in
   * a VPVersionConfiguration object.
   */
  class VPConfigItemListSupport
      extends DependentListSupport {
    VPConfigItemListSupport(AbstractClient owner, DVPVersionConfigItem[] objects) {
      super(owner, objects);
    }
    protected Class getInnerType() {
      return DVPVersionConfigItem.class;
    }
    protected Object toInnerData(Object target) {
      return ( (VPVersionConfigItem) target).getInnerData();
    }
    protected Object fromInnerData(Object data) {
      // Each item is rebuilt from its data with the owning configuration as its parent.
      return new VPVersionConfigItem( (DVPVersionConfigItem) data, (Categorical)owner);
    }
  }

  // Each method below adds a configuration item preset to a specific object type.
  public synchronized VPVersionConfigItem addActivitySetConfigurationItem() {
    // The item is added and marked changed first, then its object type is set, so the item is
    // already in the list when its type changes.
    VPVersionConfigItem item = addConfigurationItem();
    item.setObjectType((short) 123);
    return item;
  }

  public synchronized VPVersionConfigItem addPartConfigurationItem() {
    VPVersionConfigItem item = addConfigurationItem();
    item.setObjectType((short) 21);
    return item;
  }

  public synchronized VPVersionConfigItem addRouteConfigurationItem() {
    VPVersionConfigItem item = addConfigurationItem();
    item.setObjectType((short) 30);
    return item;
  }

  public synchronized VPVersionConfigItem addProcessBOMConfigurationItem() {
    VPVersionConfigItem item = addConfigurationItem();
    item.setObjectType((short) 109);
    return item;
  }

  public synchronized VPVersionConfigItem addMasterRecipeConfigurationItem() {
    VPVersionConfigItem item = addConfigurationItem();
    item.setObjectType((short) 107);
    return item;
  }

}
