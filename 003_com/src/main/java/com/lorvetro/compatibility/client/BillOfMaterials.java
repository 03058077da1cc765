/*
 * Wraps one BOM data object and exposes it with its items, user-defined attributes and work
 * instructions; the runtime class of that object (DBom, DRuntimeBom or DTemplateBom) decides
 * whether the BOM is build-time, runtime or template. The constructors and setInnerData call
 * initialize, which builds the transient item, UDA and work-instruction supports from the data
 * object. getInnerData writes their current state back into it before saving or serialization.
 * Save, refresh, delete, unload and cross-reference calls go to the server's BOM managers, and
 * setters fire property-change events. Three nested DependentListSupport subclasses convert
 * between BomItem wrappers and each flavour's item data type.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractBom;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBom;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateBom;
import com.lorvetro.shopflow.common.dataobjects.DTemplateBomItem;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This is the API-level facade class for Bill of Materials (BOM).
 **/
public class
  BillOfMaterials
  extends
    Categorical
  implements
    IBoundObject,
    IChildren,
    ILinkObject,
    INamedUDA,
    IWorkInstruction,
    IUpdateDeleteAccessControlled {

  /** UDA column count. **/
  public static final int TOTAL_UDA_COLUMN = 5;

  /** The current expiration time of template bom. **/
  private transient long m_templateExpirationTime = -1L;

  /** @serial The BOM inner data. **/
  private DAbstractBom dAbstractBom = null;

  /** Support for the BOM items. **/
  private transient DependentListSupport itemSupport;

  /** Support for the user defined attributes. **/
  private transient UDAInstance udaSupport;

  /** Support for the work instructions. **/
  private transient WorkInstructionListSupport wiSupport;

  /** Class Constructor. Create a new BOM object to be saved. **/
  protected BillOfMaterials(Server server) {

    // A BOM created here is always build-time, because its data is a new DBom; it is typed
    // "Standard" and marked new so that a later save inserts it.
    this(new DBom(), server);
    setBomType("Standard");
    markNew();
  }

  /** Class Constructor setting the inner data object. **/
  protected BillOfMaterials(DAbstractBom dAbstractBom, Server server) {
    super(dAbstractBom, server);

    // The field must be set before initialize runs, because initialize reads the data object's
    // class and contents and would fail on a null field.
    this.dAbstractBom = dAbstractBom;
    initialize();
  }

  /** Support for serialization. **/
  private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException {

    // The support fields are transient, so they are null after default deserialization; initialize
    // rebuilds them from the restored data object before the BOM is registered in the cache.
    aInputStream.defaultReadObject();
    initialize();

    // Register the deserialized object in the BOM cache.
    ServerImpl
      .getDefaultServer()
      .getBomManager()
      .addObjectToCache(this);
  }

  /** Support for serialization. **/
  private void writeObject(ObjectOutputStream aOutputStream)
    throws IOException {

    // Calling getInnerData first copies the items, UDAs and work-instruction keys from the
    // transient supports into dAbstractBom, so the serialized form holds the current edits.
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  public String getClassType() {
    return "BillOfMaterials";
  }

  /** Update inner data from containing state. **/
  protected synchronized Object getInnerData() {
    super.getInnerData();

    // The flavour is picked from the data object's class, and the item array is cast to that
    // flavour's item type. Only build-time BOMs also record whether the item list changed.
    if (isBuildtimeBom()) {
      ((DBom) dAbstractBom)
        .setBomItems((DBomItem[]) itemSupport.getInnerData());
      ((DBom) dAbstractBom)
        .setBomItemsChanged(itemSupport.isChanged());
    }
    else if (isRuntimeBom()) {
      ((DRuntimeBom) dAbstractBom)
        .setBomItems((DRuntimeBomItem[]) itemSupport.getInnerData());
    }
    else {
      ((DTemplateBom) dAbstractBom)
        .setBomItems((DTemplateBomItem[]) itemSupport.getInnerData());
    }

    // UDAs and work-instruction keys, with their changed flag, are written back for every flavour.
    dAbstractBom.setUserDefinedAttributes(udaSupport.getInnerData());
    dAbstractBom.setWorkInstructionKeys(wiSupport.getInnerData());
    dAbstractBom.setWorkInstructionKeysChanged(wiSupport.isChanged());
    return dAbstractBom;
  }

  /** Replace inner data with a new instance. **/
  protected synchronized void setInnerData(DAbstractBom innerData) {
    super.setInnerData(innerData);

    // The old UDA and work-instruction supports are cleaned up only when a previous data object
    // existed. The item support is kept and is later refreshed in place by initialize.
    if (this.dAbstractBom != null) {
      udaSupport.cleanup();
      wiSupport.cleanup();
      udaSupport = null;
      wiSupport = null;
    }

    this.dAbstractBom = innerData;

    // Passing null leaves the data and both supports null, and no refresh event is fired.
    if (this.dAbstractBom != null) {
      initialize();
      fireRefreshed();
    }
  }

  /** Initialize transient fields. **/
  private void initialize() {
    // Only the first call creates the item support, using the subclass for the flavour. Later
    // calls refresh the existing instance with the new item array instead of replacing it.
    if (isBuildtimeBom()) {
      if (this.itemSupport == null) {
        this.itemSupport =
          new BomItemSupport(this, ((DBom) dAbstractBom).getBomItems());
      }
      else {
        this.itemSupport.refresh(((DBom) dAbstractBom).getBomItems());
      }
    }
    else if (isRuntimeBom()) {
      if (this.itemSupport == null) {
        this.itemSupport =
          new RuntimeBomItemSupport(
            this,
            ((DRuntimeBom) dAbstractBom).getBomItems());
      }
      else {
        this.itemSupport.refresh(
          ((DRuntimeBom) dAbstractBom).getBomItems());
      }
    }
    else {
      if (this.itemSupport == null) {
        this.itemSupport =
          new TemplateBomItemSupport(
            this,
            ((DTemplateBom) dAbstractBom).getBomItems());
      }
      else {
        this.itemSupport.refresh(
          ((DTemplateBom) dAbstractBom).getBomItems());
      }
    }

    // Unlike the item support, the UDA and work-instruction supports are recreated on every call.
    this.udaSupport =
      new UDAInstance(this, dAbstractBom.getUserDefinedAttributes());
    this.wiSupport =
      new WorkInstructionListSupport(this, dAbstractBom.getWorkInstructionKeys());
  }

  protected synchronized void refresh_() throws MESException {
    getServerImpl().getBomManager().refresh(this);
  }

  protected synchronized void save_(
    Time trxTime,
    String trxComment,
    AccessPrivilege updatePrivilege)
    throws MESException {

    // The historical check runs before any manager is called.
    disallowTransactionIfHistorical();

    // Build-time BOMs are saved through the BOM manager and runtime BOMs through the TBom manager.
    // Template BOMs cannot be saved and throw a RuntimeException.
    if (isBuildtimeBom()) {
      getServerImpl().getBomManager().save(
        this,
        trxTime,
        trxComment, updatePrivilege);
    }
    else if (isRuntimeBom()) {
      getServerImpl().getTBomManager().save(
        this,
        trxTime,
        trxComment,
        updatePrivilege);
    }
    else {
      throw new RuntimeException("save is not valid on Template Boms.");
    }
  }

  /** See {@link AbstractClient#fireSaved()}. **/
  protected synchronized void fireSaved() {
    super.fireSaved();

    // Items are told that their parent was saved only after the BOM's own saved event has fired.
    if (itemSupport != null) {
      Iterator e = itemSupport.getAllObjects().listIterator();

      while (e.hasNext()) {
        ((BomItem) e.next()).parentSaved();
      }
    }
  }

  synchronized UDAInstance getUDA() {
    return udaSupport;
  }

  public synchronized Object getUDA(String key) throws MESException {
    return udaSupport.getUDA(key);
  }

  public synchronized void setUDA(Object value, String key)
    throws MESException {

    udaSupport.setUDA(value, key);
  }

  /**
   * The index is turned into a UDA key with a column count of 5, which matches TOTAL_UDA_COLUMN.
   */
  public synchronized String getUDA(int index) {
    return udaSupport.getUDAString(
      UDADefinition.getUDAKeyFromIndex(
        5,
        index));
  }

  public synchronized void setUDA(String value, int index) {
    udaSupport.setUDAString(
      UDADefinition.getUDAKeyFromIndex(
        5,
        index),
      value);
  }

  /**
   * The number of the UDAs.
   *
   * @return the number of the UDAs
   **/
  public int getUDACount() {
    return TOTAL_UDA_COLUMN;
  }

  /** See {@link INamedUDA#getName()}. **/
  public String getName() {
    // The name depends on both BOM name and revision, which is why setBomName and setBomRevision
    // also fire a "name" change.
    return Utility.concat(getBomName(), getBomRevision());
  }

  /**
   * Create a new BomItem and add it to this BOM and optionally fill in the attributes
   * from the specified part. The new Bom Item
   * is created with a unique name, according to Bom rules.
   *
   * @param part the optional Part to copy attributes from
   * @return the new Bom Item.
   * @see #generateName
   **/
  public BomItem addBomItem(Part part) {
    // Part attributes are read before the root lock is taken, so the part is not accessed while
    // the lock is held.
    String partNum = null;
    String partRev = null;
    String partDes = null;
    if(part != null){
          partNum = part.getPartNumber();
          partRev = part.getPartRevision();
          partDes = part.getDescription();

    }
    // Generating the name and adding the item happen under the root lock, so two callers sharing
    // that lock cannot both get the same free name.
    synchronized (getRootLockObject()) {
      BomItem object = new BomItem(this);

      object.setName(generateName());
      // Every new item starts with quantity 1. Any exception from the setter is swallowed, so the
      // item is still added.
      try{
         object.setQuantity(new BigDecimal(1));
      }
      catch (Exception x){
          //ignore
      }
      if (part != null) {
      object.setPartNumber(partNum);
      object.setPartRevision(partRev);
      object.setDescription(partDes);
      }
      object.setBomKey(getKey());
      itemSupport.addObject(object);
      return object;
    }
  }

  public synchronized void addBomItem(BomItem object) {
    // On a historical BOM the call returns without attaching or adding the item.
    if (isHistorical()) {
      return;
    }

    // The item is reparented and keyed to this BOM before it is added. Template BOMs throw a
    // RuntimeException instead.
    object.setParent(this);
    object.setBomKey(dAbstractBom.getKey());

    if (isBuildtimeBom()) {
      itemSupport.addObject(object);
    }
    else if (isRuntimeBom()) {
      itemSupport.addObject(object);
    }
    else {
      throw new RuntimeException("addBomItem only valid on Template Boms.");
    }
  }

  /** Generate a name for a new Bom Item. **/
  private String generateName() {

    // Names are probed upward from BomItem1 until a name lookup returns null. With BomItem1 and
    // BomItem2 present it returns BomItem3. With only BomItem2 present it returns BomItem1, so
    // gaps are filled first.
    int n = 1;

    while (getBomItem("BomItem" + n) != null) {
      n++;
    }

    return "BomItem" + n;
  }

  public synchronized void addWorkInstruction(WorkInstruction object) {
    wiSupport.addObject(object);
  }

  public synchronized void removeWorkInstruction(WorkInstruction object) {
    wiSupport.removeObject(object);
  }

  /**
   * Replace the work instructions of this BOM.
   */
  public final synchronized void setWorkInstructions(List objects) {
    wiSupport.setObjects(objects);
  }

  /** See {@link IChildren#getChildren()}. **/
  public synchronized List getChildren() {

    // The result holds one element, the whole item Vector, not each item separately.
    Vector result = new Vector();
    result.add(getBomItems());
    return result;
  }

  /** See {@link ILinkObject#getLinkedObject(List)}. **/
  public void getLinkedObject(List result) {

    // Linked objects are appended in this order: work instructions, then items, then the unit of
    // measure found by its symbol.
    appendLinks(result, getWorkInstructions());

    // add bom items
    appendLinks(result, getBomItems());

    try {
      if (getUnitOfMeasure() != null) {
        appendLinks(
          result,
          (UnitOfMeasure) getServerImpl()
            .getUnitOfMeasureManager()
            .getUnitOfMeasureBySymbol(
            getUnitOfMeasure()));
      }
    }
    catch (Exception e) {
      // A failed unit-of-measure lookup is logged and not rethrown, so the links gathered so far
      // are kept.
      EventLog.logException(e, this, "getLinkedObject(" + getKey() + ")");
    }
  }

  /** See {@link Object#equals(Object)}. **/
  public synchronized boolean equals(Object obj) {

    boolean result = false;

    if (obj instanceof BillOfMaterials) {
      // An unsaved BOM (key -1) equals only itself. A saved one equals any BillOfMaterials with
      // the same key.
      if (getKey() == -1) {
        result = (this == ((BillOfMaterials) obj));
      }
      else {
        result = (this.getKey() == ((BillOfMaterials) obj).getKey());
      }
    }

    return result;
  }

  public synchronized long getBomKey() {
    return getKey();
  }

  /**
   * Return the BomItem based on the specified key.
   *
   * @param bomItemKey the key to search for
   * @return the found Bom Item
   **/
  public synchronized BomItem getBomItem(long bomItemKey) {

    return (BomItem) itemSupport.getObject(bomItemKey);
  }

  /**
   * Return the BomItem based on the specified name.
   *
   * @param bomItemName the Name to search for
   * @return the found Bom Item
   **/
  public synchronized BomItem getBomItem(String bomItemName) {

    return (BomItem) itemSupport.getObject(bomItemName);
  }

  public synchronized Vector getBomItems() {
    // Callers get a new Vector holding the items, so adding to or removing from it does not change
    // the BOM.
    return new Vector(itemSupport.getAllObjects());
  }

  public String getBomName() {
    return dAbstractBom.getBomName();
  }

  public String getBomRevision() {
    return dAbstractBom.getRevision();
  }

  public synchronized String getBomType() {
    return dAbstractBom.getType();
  }

  public synchronized long getTemplateHandleKey() {
    // Non-template BOMs return -1.
    if (isTemplateBom()) {
      return ((DTemplateBom) dAbstractBom).getHandleKey();
    }

    return -1L;
  }

  public synchronized long getTrackedObjectKey() {
    // Only runtime BOMs carry a tracked object; the other flavours get -1 here and null in
    // getTrackedObjectType.
    if (!isBuildtimeBom() && !isTemplateBom()) {
      return ((DRuntimeBom) dAbstractBom).getTrackedObjectKey();
    }

    return -1;
  }

  public synchronized String getTrackedObjectType() {
    if (!isBuildtimeBom() && !isTemplateBom()) {
      return ((DRuntimeBom) dAbstractBom).getTrackedObjectType();
    }

    return null;
  }

  /**
   * The unit key is the tracked object key, so it is -1 for build-time and template BOMs.
   */
  public synchronized long getUnitKey() {
    return getTrackedObjectKey();
  }

  public synchronized String getUnitOfMeasure() {
    return dAbstractBom.getUnitOfMeasure();
  }

  /**
   * Return a java.util.Vector of WorkInstruction objects.
   *
   * @return the work instructions of this BOM
   **/
  public synchronized Vector getWorkInstructions() {
    return (Vector) wiSupport.getAllObjects();
  }

  /** Return the BOM revision. **/
  public String getRevision() {
    return getBomRevision();
  }

  public synchronized boolean isBuildtimeBom() {
    return dAbstractBom instanceof DBom;
  }

  public synchronized boolean isRuntimeBom() {
    return dAbstractBom instanceof DRuntimeBom;
  }

  public synchronized boolean isTemplateBom() {
    return dAbstractBom instanceof DTemplateBom;
  }

  public synchronized void removeBomItem(BomItem object) {
    itemSupport.removeObject(object);
  }

  public Response save() {
    return save(null, null, null);
  }

  public synchronized void setBomName(String bomName) {
    // Old BOM name and old combined name are captured before the change, so both events carry
    // correct old and new values.
    String oldBomName = getBomName();
    String oldName = getName();
    dAbstractBom.setBomName(bomName);
    firePropertyChange("bomName", oldBomName, getBomName());
    firePropertyChange("name", oldName, getName());
  }

  public synchronized void setBomRevision(String bomRevision) {
    String oldValue = getRevision();
    String oldName = getName();
    dAbstractBom.setRevision(bomRevision);
    firePropertyChange("revision", oldValue, getRevision());
    firePropertyChange("name", oldName, getName());
  }

  public synchronized void setBomType(String bomType) {
    String oldValue = getBomType();
    dAbstractBom.setType(bomType);
    firePropertyChange("bomType", oldValue, getBomType());
  }

  public synchronized void setUnitOfMeasure(String value) {
    String oldValue = dAbstractBom.getUnitOfMeasure();
    dAbstractBom.setUnitOfMeasure(value);
    firePropertyChange("unitOfMeasure", oldValue, value);
  }

  /** See {@link Object#toString()}. **/
  public String toString() {
    return Utility.format(getBomName(), getBomRevision());
  }

  public synchronized boolean unload() {
    // A historical BOM reports success without asking the BOM manager to unload it.
    if (isHistorical()) {
      return true;
    }

    boolean bFlag = getServerImpl().getBomManager().unloadObject(this);
    return bFlag;
  }

  public Response xref() {
    Response r = new Response();

    // On success the cross-reference results go into the response; an MESException is turned into
    // its own response instead of being thrown.
    try {
      XRefResults results = xref_();
      r.setResult(results);
    }
    catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  protected synchronized XRefResults xref_() throws MESException {
    return getServerImpl().getBomManager().xref(this);
  }
public Response delete(Time trxTime, String comment) {
	  return delete(trxTime, comment, null);
}
public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
	// A failed delete is reported through the exception's response; success returns an empty
	// Response.
	Response r = new Response();
    try {
      Delete(trxTime, comment, accessPrivilege);
    }
    catch (MESException e) {
      r = e.getResponse();
    }

    return r;
}
public void Delete(Time trxTime, String comment) throws MESException {
	Delete(trxTime, comment,null);
}
public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
// The delete privilege used here comes from getDeletePrivilegeWithCUDSupport rather than being
// passed in.
Delete(trxTime, comment,getDeletePrivilegeWithCUDSupport());
}
public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {  
	// The deleted event fires only if the manager's delete returned without throwing.
	delete_(trxTime, comment, accessPrivilege);
    fireDeleted();
}
protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
    getServerImpl().getBomManager().delete(this, trxTime, comment, accessPrivilege);
}

protected void setupDCInstance(DCInstance target) {
    super.setupDCInstance(target);

    // The data-collection object name is name and revision joined by a dot, for example "Frame"
    // and "A" give "Frame.A".
    target.setObjectName(getBomName() + "." + getBomRevision());
}


public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
	  // getInnerData also syncs items, UDAs and work instructions into the data object before the
	  // key is read. A null privilege is stored as key -1.
	  long oldUpdatePrivlegeKey= ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
	  long privilegeKey= privilege==null?-1:privilege.getKey();
	  ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
	  this.fireAccessPrivilegeChanged("updatePrivilegeKey",oldUpdatePrivlegeKey,privilegeKey);
	  }
	  
public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
	  long oldDeletePrivlegeKey= ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
	  long privilegeKey= privilege==null?-1:privilege.getKey();
	  ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
	  this.fireAccessPrivilegeChanged("deletePrivilegeKey",oldDeletePrivlegeKey,privilegeKey);
}

public synchronized  AccessPrivilege getUpdatePrivilege(){
		  AccessPrivilege privilege=null;
		  try {
		   // A failed lookup is logged and null is returned.
		   privilege=(AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		  } catch (MESException e) {
		   EventLog.logException(e,this,"getUpdatePrivilege()" );

		  }
		  return privilege;
}

public synchronized AccessPrivilege getDeletePrivilege(){
	  AccessPrivilege privilege=null;
	  try {
	   privilege=(AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
	  } catch (MESException e) {
	   EventLog.logException(e,this,"getDeletePrivilege()" );

	  }
	  return privilege;
}

/** Support class for managing BOM items. **/
class BomItemSupport extends DependentListSupport {

  BomItemSupport(AbstractClient owner, DBomItem[] objects) {
    super(owner, objects);
  }

  /** See {@link DependentListSupport#getInnerType()}. **/
  protected Class getInnerType() {
    return DBomItem.class;
  }

  /** See {@link DependentListSupport#toInnerData(Object)}. **/
  protected Object toInnerData(Object target) {
    return ((BomItem) target).getInnerData();
  }

  /** See {@link DependentListSupport#fromInnerData(Object)}. **/
  protected Object fromInnerData(Object data) {
    // Each build-time item data object is wrapped in a new BomItem whose parent is the owning BOM.
    return new BomItem((DBomItem) data, (Categorical) owner);
  }
}

/** Support class for managing BOM items. **/
class RuntimeBomItemSupport extends DependentListSupport {

  RuntimeBomItemSupport(AbstractClient owner, DRuntimeBomItem[] objects) {
    super(owner, objects);
  }

  /** See {@link DependentListSupport#getInnerType()}. **/
  protected Class getInnerType() {
    return DRuntimeBomItem.class;
  }

  /** See {@link DependentListSupport#fromInnerData(Object)}. **/
  protected Object fromInnerData(Object data) {
    // Runtime item data objects are wrapped in the same BomItem class, with the owning BOM as
    // parent.
    return new BomItem(
      (DRuntimeBomItem) data,
      (Categorical) owner);
  }

  /** See {@link DependentListSupport#toInnerData(Object)}. **/
  protected Object toInnerData(Object target) {
    return ((BomItem) target).getInnerData();
  }
}

/** Support class for managing BOM items. **/
class TemplateBomItemSupport extends DependentListSupport {

  TemplateBomItemSupport(AbstractClient owner, DTemplateBomItem[] objects) {
    super(owner, objects);
  }

  /** See {@link DependentListSupport#getInnerType()}. **/
  protected Class getInnerType() {
    return DTemplateBomItem.class;
  }

  /** See {@link DependentListSupport#toInnerData(Object)}. **/
  protected Object toInnerData(Object target) {
    return ((BomItem) target).getInnerData();
  }

  /** See {@link DependentListSupport#fromInnerData(Object)}. **/
  protected Object fromInnerData(Object data) {
    // Template item data objects are wrapped in the same BomItem class, with the owning BOM as
    // parent.
    return new BomItem((DTemplateBomItem) data, (Categorical) owner);
  }
}
}
