/*
 * Wraps a DDCSDefinition record (a named set of data collection items, plus access-control data
 * and work-instruction keys) as a client object. initialize builds three helpers from the record:
 * one for items, one for access control and one for work instructions. getInnerData writes their
 * current state back into the record before it is serialized or handed on. Lifecycle and
 * access-control calls go to the DCS manager of the server, and only then update local access
 * state and fire change events. The per-item getters find an item by name and throw
 * IllegalArgumentException when no item has that name.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class DataCollectionSet extends Categorical
    implements IAccessControl, IChildren, ILinkObject, IWorkInstruction, IUpdateDeleteAccessControlled, Serializable
{
    /**
     * Backing record. getInnerData writes helper state into it, and setInnerData swaps it for
     * another record.
     */
    private DDCSDefinition ddcsDefinition;
    /**
     * The helpers are transient, so they are null after deserialization until readObject calls
     * initialize to rebuild them from the restored record.
     */
    private transient AccessControlSupport accessCtrlSupport;
    private transient WorkInstructionListSupport wiSupport;
    private transient DCSDefinitionItemSupport itemSupport;

/**
 * Constructor for new objects.  If you use this constructor
 * you'll need to set the following properties before persisting the object:
 *   - name
 */
protected DataCollectionSet(Server server)
{
    // The gateway constructor builds the helpers first, and markNew then flags the object as
    // unsaved. canSetName depends on that flag, so only objects made this way accept setName.
    this(new DDCSDefinition(), server);
    markNew();
}

/**
 * Constructor for gateway objects.
 */
protected DataCollectionSet(DDCSDefinition ddcsDefinition, Server server)
{
    super(ddcsDefinition, server);
    // Kept as a field of the exact record type so record-specific getters and setters can be
    // called without casting.
    this.ddcsDefinition = (DDCSDefinition) ddcsDefinition;
    initialize(ddcsDefinition);
}
private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
{
    // Restores ddcsDefinition. The transient helpers must be rebuilt before any getter that uses
    // them can run.
    aInputStream.defaultReadObject();
    initialize(this.ddcsDefinition);

    // Registers the restored instance in the cache of the default server's DCS manager, not with
    // the server reference it was serialized with.
    ServerImpl.getDefaultServer().getDcsManager().addObjectToCache(this);
}
private void writeObject(ObjectOutputStream aOutputStream) throws IOException
{
    // Copies the helpers' current lists and flags into the record. Without this, edits held only
    // in the transient helpers would not be written by defaultWriteObject.
    getInnerData();
    aOutputStream.defaultWriteObject();
}

    public String getClassType() { return "DataCollectionSet"; }
protected Object getInnerData()
{
    super.getInnerData();
    // The item helper's inner data is cast to a DDCSDefinitionItem array, the element type named
    // by getInnerType in the item helper class below.
    ddcsDefinition.setDefinitionItems( (DDCSDefinitionItem[])itemSupport.getInnerData() );
    // The changed flags travel with the record, so the receiver can tell whether the item and
    // work-instruction lists were edited.
    ddcsDefinition.setDefinitionItemsChanged(itemSupport.isChanged());
    ddcsDefinition.setAccessControlInfo( accessCtrlSupport.getInnerData() );
    ddcsDefinition.setWorkInstructionKeys( wiSupport.getInnerData() );
    ddcsDefinition.setWorkInstructionKeysChanged( wiSupport.isChanged() );

    return ddcsDefinition;
}
protected void setInnerData(DDCSDefinition innerData)
{
    super.setInnerData(innerData);
    // When a record is already present, the old work-instruction helper is cleaned up and the
    // access and work-instruction helpers are dropped. itemSupport is kept so initialize can
    // refresh it.
    if (this.ddcsDefinition != null)
    {
        wiSupport.cleanup(); 
        accessCtrlSupport = null;
        wiSupport = null;
    }
    this.ddcsDefinition = innerData;
    // Passing null leaves the object with no record and null access and work-instruction helpers.
    // No refresh event fires in that case.
    if (this.ddcsDefinition != null)
    {
        this.initialize(this.ddcsDefinition);
        // Listeners are notified only after the helpers reflect the new record.
        fireRefreshed();
    }
}
private void initialize(DDCSDefinition innerData)
{
    // The item helper is created once and then refreshed, so the same instance survives a record
    // swap. The access-control and work-instruction helpers are recreated on every call.
    if (itemSupport == null)
    {
        itemSupport = new DCSDefinitionItemSupport(this, innerData.getDefinitionItems());
    }
    else
    {
        itemSupport.refresh(innerData.getDefinitionItems());
    }
    accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
    wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
}

/**
 * ILifecycle: delete
 */
public synchronized Response delete(Time trxTime, String comment)
{
    // Delegates with a null privilege.
    return delete (trxTime, comment, null);
}
/**
 * ILifecycle: delete
 */
public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
{
    // Converts a thrown MESException into its own Response. On success the caller gets a fresh,
    // empty Response.
    Response r = new Response();
    try
    {
        this.Delete(trxTime, comment, accessPrivilege);
    }
    catch (MESException e)
    {
        r = e.getResponse();
    }
    return r;
}

/**
 * ILifecycle: Delete
 */
public synchronized void Delete(Time trxTime, String comment) throws MESException
{
    Delete(trxTime, comment, null);
}
/**
 * ILifeCycle: Delete
 */
public synchronized void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
{
    // Same as Delete, but uses the privilege returned by getDeletePrivilegeWithCUDSupport.
    Delete(trxTime, comment,  getDeletePrivilegeWithCUDSupport());
}
/**
 * ILifeCycle: Delete
 */
public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    delete_(trxTime, comment, accessPrivilege);
    // Runs only if delete_ returned without throwing, so listeners never see a delete that failed.
    fireDeleted();
}

/**
 * Implementation for ILifecycle.delete()
 */
protected void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    ((ServerImpl)getServerImpl()).getDcsManager().delete(this, time, comment, accessPrivilege);
}

/**
 * ILifecycle: refresh
 */
protected void refresh_() throws MESException
{
    ((ServerImpl)getServerImpl()).getDcsManager().refresh(this);
}

/**
 * ILifecycle: save
 */
protected void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    ((ServerImpl)getServerImpl()).getDcsManager().save(this, time, comment, accessPrivilege);
}

/**
 * ILifecycle: xref
 */
public synchronized Response xref()
{
    Response r = new Response();
    try
    {
        // Errors reach the caller only inside the Response, never as an exception.
        XRefResults results = xref_();
        r.setResult(results);
    }
    catch (MESException e)
    {
        r = e.getResponse();
    }
    return r;
}

/**
 * Implementation for ILifecycle.xref()
 */
protected XRefResults xref_() throws MESException
{
    return ((ServerImpl)getServerImpl()).getDcsManager().xref(this);
}

/**
 * IDataCollectionSet: hasData
 */
public synchronized boolean hasData() throws Exception
{
    // Whether collected data exists is decided by the DCS manager, not by local state.
    return ((ServerImpl)getServerImpl()).getDcsManager().hasData(this);
}

/**
 * Returns the first name of the form Item_n, counting n from 1, that no current item uses. With
 * Item_1 and Item_2 present it returns Item_3. With only Item_2 present it returns Item_1. The
 * loop ends because the item list is finite.
 */
private String generateName()
{
    String ret;
    int n = 1;
    do
    {
        ret = "Item_" + n;
        n++;
    }
    while (getDataCollectionItem(ret) != null);
    return ret;
}

/**
 * IDataCollectionSet: addDataCollectionItem
 */
public synchronized DataCollectionItem addDataCollectionItem()
{
    // The item is named before it is added, so generateName does not find the new item's own name.
    DataCollectionItem dcsItem = new DataCollectionItem(this);
    dcsItem.setName( generateName() );
    itemSupport.addObject(dcsItem);
    return dcsItem;
}

/**
 * Internal function:  Add a brand new DCItem to the Data Collection Set.
 */
protected synchronized void addDataCollectionItem(DataCollectionItem dcsItem)
{
    // Adds the item with whatever name it already has; no name is generated here.
    itemSupport.addObject(dcsItem);
}

/**
 * IDataCollectionSet: removeDataCollectionItem
 */
public synchronized void removeDataCollectionItem(DataCollectionItem delItem)
{
    itemSupport.removeObject(delItem);
}

public synchronized void addWorkInstruction (WorkInstruction wi)
{
    // Changes go through wiSupport, whose changed flag getInnerData copies into the record.
    wiSupport.addObject(wi);
}
public synchronized void removeWorkInstruction (WorkInstruction delWorkInstruction)
{
    wiSupport.removeObject(delWorkInstruction);
}
public final synchronized void setWorkInstructions(List objects)
{
    wiSupport.setObjects(objects);
}

/**
 * Compares by key, or by identity if this set is unsaved
 * @return true if both refer to the same data collection set
 */
public synchronized boolean equals(Object obj)
{
    // A key of zero or less marks an unsaved set. Such a set equals only itself. A saved set with
    // key 42 equals any DataCollectionSet whose key is 42.
    if (obj instanceof DataCollectionSet)
    {
        if (this.getKey() <= 0)
        {
            // unsaved, return whether we're the same object or not
            return ((this == (DataCollectionSet) obj));
        }
        return (this.getKey() == ((DataCollectionSet) obj).getKey());
    }
    return false;
}

/**
 * IChildren: getChildren
 * @return the list of Dependent Objects.(DataCollectionItem)
 */
public synchronized List getChildren()
{
    // The result has exactly one element: the whole item vector, not the individual items.
    List result = new Vector();
    result.add(getDataCollectionItems());
    return result;
}

/**
 * ILinkObject: getLinkedObject
 */
public void getLinkedObject(List result)
{
    // Work instructions are appended before the items.
    appendLinks(result, getWorkInstructions());
    appendLinks(result, this.getDataCollectionItems());
}

/**
 * IAccessControl: checkIn
 */
public void checkIn(boolean bRefresh) throws Exception
{
    // Delegates with a null privilege.
    checkIn(bRefresh, null);
}

/**
 * IAccessControl: checkIn
 */
public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception
{
    ((ServerImpl)getServerImpl()).getDcsManager().checkIn(this, bRefresh, null);
    // Runs only after the manager check-in succeeds. It clears the local checked-out user and
    // fires an access event with a different code from checkOut and undoCheckOut.
    accessCtrlSupport.setCheckedOutUserKey( 0 );
    fireAccessChanged(2, bRefresh);
}

/**
 * IAccessControl: checkOut
 */
public void checkOut(boolean bRefresh) throws Exception 
{
    checkOut(bRefresh, null);
}

/**
 * IAccessControl: checkOut
 */
public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception
{
    ((ServerImpl)getServerImpl()).getDcsManager().checkOut(this, bRefresh, null);
    // Records the logged-in user as the holder of the checkout, after the manager accepts it.
    accessCtrlSupport.setCheckedOutUserKey( getServerImpl().getLoggedUser().getKey() );
    fireAccessChanged(4, bRefresh);
}

/**
 * IAccessControl: getAccessLevel
 * @return the access level
 */
public synchronized short getAccessLevel()
{
    // Access getters read only the local helper, which reflects the last record loaded and any
    // local check-in or check-out since then.
    return accessCtrlSupport.getAccessLevel();
}

/**
 * IAccessControl: getCheckedOutBy
 * @return the user
 */
public synchronized User getCheckedOutBy()
{
    return accessCtrlSupport.getCheckedOutUser();
}

/**
 * IAccessControl: getVersion
 * @return the version
 */
public synchronized int getVersion()
{
    return accessCtrlSupport.getVersion();
}

/**
 * IAccessControl: isCheckedOut
 * @return the boolean
 */
public synchronized boolean isCheckedOut()
{
    return accessCtrlSupport.isCheckedOut();
}

/**
 * IAccessControl: setAccessLevel
 * @param value the value to use to set access level
 */
public void setAccessLevel(short value) throws Exception 
{
    setAccessLevel(value, null);
}
/**
 * IAccessControl: setAccessLevel
 * @param value the value to use to set access level
 * @param accessPrivilege the privilege required to make this change
 */
public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception
{
    ((ServerImpl)getServerImpl()).getDcsManager().changeAccessLevel(this, value, null);
    // The local level and the event change only if the manager call does not throw.
    accessCtrlSupport.setAccessLevel(value);
    fireAccessChanged(value);
}

/**
 * IAccessControl: setVersion
 * @param value
 */
public synchronized void setVersion(int value)
{
    // Sets only the local helper; there is no manager call and no event.
    accessCtrlSupport.setVersion(value);
}

/**
 * IAccessControl: undoCheckOut
 */
public void undoCheckOut() throws Exception 
{
    undoCheckOut(null);
}
/**
 * ILifecycle: undoCheckOut
 */
public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception
{
    ((ServerImpl)getServerImpl()).getDcsManager().undoCheckOut(this, null);
    accessCtrlSupport.setCheckedOutUserKey( 0 );
    fireAccessChanged(8);
}


/**
 * IDataCollectionSet: getAuthor
 */
public synchronized String getAuthor()
{
    return ddcsDefinition.getAuthor();
}

/**
 * IDataCollectionSet: getDataCollectionItem
 * @return a data collection item by name, or null if there is no such item
 */
public synchronized DataCollectionItem getDataCollectionItem(String itemName)
{
    // itemSupport is cast to DependentListSupport for the name lookup, which returns null when no
    // item has that name.
    return (DataCollectionItem) ((DependentListSupport) itemSupport).getObject(itemName);
}

/**
 * IDataCollectionSet: getDataCollectionItems
 */
public synchronized Vector getDataCollectionItems()
{
    // The cast means the helper's getAllObjects result must be a Vector.
    return (Vector) itemSupport.getAllObjects();
}
/**
 * getDCItem
 * @param String itemName
 * @return DataCollectionItem
 */
private DataCollectionItem getDCItem(String itemName) throws IllegalArgumentException
{
    // Turns a missing item into IllegalArgumentException. Every per-item getter below uses this,
    // so an unknown name throws instead of returning a default value.
    DataCollectionItem item = getDataCollectionItem(itemName);
    if (item == null)
    {
        throw new IllegalArgumentException("No item with name: " + itemName);
    }
    return item;
}

/**
 * IDataCollectionSet: getItemNames
 */
public synchronized Vector getItemNames()
{
    // Names come back in the same order as getDataCollectionItems.
    Vector items = getDataCollectionItems();
    Vector result = new Vector(items.size());
    ListIterator i = items.listIterator();
    while (i.hasNext())
    {
        result.addElement( ((DataCollectionItem) i.next()).getName() );
    }
    return result;
}

/**
 * IDataCollectionSet: getLowerBoundary
 */
public synchronized double getLowerBoundary(String parmName) throws IllegalArgumentException
{
    DataCollectionItem item = getDCItem(parmName);
    return item.getLowerBoundary();
}

/**
 * IDataCollectionSet: getLowerControl
 */
public synchronized double getLowerControl(String parmName) throws IllegalArgumentException
{
    DataCollectionItem item = getDCItem(parmName);
    return item.getLowerControl();
}

/**
 * IDataCollectionSet: getLowerSpec
 */
public synchronized double getLowerSpec(String parmName) throws IllegalArgumentException
{
    DataCollectionItem item = getDCItem(parmName);
    return item.getLowerSpec();
}

/**
 * IDataCollectionSet: getMandatory
 */
public synchronized boolean getMandatory(String parmName) throws IllegalArgumentException
{
    DataCollectionItem item = getDCItem(parmName);
    return item.getMandatory();
}

/**
 * IDataCollectionSet: getPrompt
 */
public synchronized String getPrompt(String parmName) throws IllegalArgumentException
{
    DataCollectionItem item = getDCItem(parmName);
    return item.getPrompt();
}

/**
 * IDataCollectionSet: getStatic
 */
public synchronized boolean getStatic()
{
    return ddcsDefinition.isStaticData();
}

/**
 * IDataCollectionSet: getTarget
 */
public synchronized double getTarget(String parmName) throws IllegalArgumentException
{
    DataCollectionItem item = getDCItem(parmName);
    return item.getTarget();
}

/**
 * IDataCollectionSet: getTextLength
 */
public synchronized int getTextLength(String parmName) throws IllegalArgumentException
{
    DataCollectionItem item = getDCItem(parmName);
    return item.getTextLength();
}

/**
 * IDataCollectionSet: getTextMask
 */
public synchronized String getTextMask(String parmName) throws IllegalArgumentException
{
    DataCollectionItem item = getDCItem(parmName);
    return item.getTextMask();
}

/**
 * IDataCollectionSet: getType
 */
public synchronized String getType(String parmName) throws IllegalArgumentException
{
    DataCollectionItem item = getDCItem(parmName);
    return item.getType();
}

/**
 * IDataCollectionSet: getUpperBoundary
 */
public synchronized double getUpperBoundary(String parmName) throws IllegalArgumentException
{
    DataCollectionItem item = getDCItem(parmName);
    return item.getUpperBoundary();
}

/**
 * IDataCollectionSet: getUpperControl
 */
public synchronized double getUpperControl(String parmName) throws IllegalArgumentException
{
    DataCollectionItem item = getDCItem(parmName);
    return item.getUpperControl();
}

/**
 * IDataCollectionSet: getUpperSpec
 */
public synchronized double getUpperSpec(String parmName) throws IllegalArgumentException
{
    DataCollectionItem item = getDCItem(parmName);
    return item.getUpperSpec();
}

/**
 * IDataCollectionSet: getWorkInstructions
 * @return a vector
 */
public synchronized Vector getWorkInstructions(String parmName) throws IllegalArgumentException
{
    // These are the work instructions of one named item. The overload without arguments returns
    // the set's own list.
    DataCollectionItem item = getDCItem(parmName);
    return item.getWorkInstructions();
}

/**
 * IWorkInstruction: getWorkInstructions
 * @return a vector
 */
public synchronized Vector getWorkInstructions()
{
    // Set-level work instructions, held by wiSupport.
    return (Vector) wiSupport.getAllObjects();
}

/**
 * Rejects "DCS" in any letter case and any value containing a space; null passes. For example,
 * "dcs" and "Item A" return false, and "ItemA" returns true.
 */
private boolean isValidName (String value)
{
    // the name must not be "DCS" and cannot contain spaces
    if ("DCS".equalsIgnoreCase(value))
    {
        return false;
    }
    if ((value != null) && (value.indexOf(' ') != -1))
    {
        return false;
    }
    return true;
}

/**
 * IDataCollectionSet: setAuthor
 */
public synchronized void setAuthor(String value)
{
    // Old and new values are both read through getAuthor, so the event carries the values as
    // stored.
    String oldValue = getAuthor();
    ddcsDefinition.setAuthor(value);
    firePropertyChange("author", oldValue, getAuthor());
}

/**
 * Can you set the name of this data collection set?
 */
public synchronized boolean canSetName()
{
    // The name can be set only while the set is new, that is, built with the Server-only
    // constructor and never saved.
    return isNew();
}
/**
 * IDataCollectionSet: setName
 * @param value
 * @exception IllegalStateException thrown if <code>canSetName</code> returns false
 * @exception IllegalArgumentException thrown if the name fails to meet naming conventions
 */
public synchronized void setName(String value)
{
    // The state check comes first, so a saved set given an invalid name throws
    // IllegalStateException, not IllegalArgumentException.
    if (!canSetName())
    {
        throw new IllegalStateException("setName(" + (value != null ? value : "null") + ")");
    }
    if (!isValidName(value))
    {
        throw new IllegalArgumentException("setName(" + (value != null ? value : "null") + ")");
    }
    String oldValue = getName();
    ddcsDefinition.setName(value);
    firePropertyChange("name", oldValue, getName());
}

/**
 * IDataCollectionSet: setStatic
 */
public synchronized void setStatic(boolean value)
{
    // The event fires even when the value is unchanged; no comparison happens here.
    boolean oldValue = getStatic();
    ddcsDefinition.setStaticData(value);
    firePropertyChange("static", oldValue, getStatic());
}

/**
 * IUpdateDeleteAccessControlled: setUpdatePrivilege
 */
public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
{
    // getInnerData also writes all helper state into the record as a side effect before the key is
    // read.
    long oldUpdatePrivlegeKey = ((IUDAccessControlled) this.getInnerData()).getUpdatePrivilegeKey();
    // A null privilege is stored as key -1.
    long privilegeKey = (privilege == null)?-1:privilege.getKey();
    ((IUDAccessControlled) this.getInnerData()).setUpdatePrivilegeKey(privilegeKey);
    this.fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
}
/**
 * IUpdateDeleteAccessControlled: setDeletePrivilege
 */
public synchronized void setDeletePrivilege(AccessPrivilege privilege)
{
    // Follows the same pattern as setUpdatePrivilege, with -1 for a null privilege.
    long oldDeletePrivlegeKey = ((IUDAccessControlled) this.getInnerData()).getDeletePrivilegeKey();
    long privilegeKey = (privilege == null)?-1:privilege.getKey();
    ((IUDAccessControlled) this.getInnerData()).setDeletePrivilegeKey(privilegeKey);
    this.fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
}
/**
 * IUpdate/DeleteAccessControlled: getUpdatePrivilege
 */
public synchronized AccessPrivilege getUpdatePrivilege()
{
    AccessPrivilege privilege = null;
    try
    {
        // Looks up the privilege by the stored key. An MESException is logged and null is returned
        // instead of thrown.
        privilege = (AccessPrivilege) ((ServerImpl)getServerImpl()).getAccessPrivilegeManager().getObject(((IUDAccessControlled) this.getInnerData()).getUpdatePrivilegeKey());
    } catch (MESException e) {
        com.lorvetro.core.eventlog.EventLog.logException(e, this, "getUpdatePrivilege()");
    }
    return privilege;
}
/**
 * IUpdate/DeleteAccessControlled: getDeletePrivilege
 */
public synchronized AccessPrivilege getDeletePrivilege()
{
    AccessPrivilege privilege = null;
    try
    {
        // The same lookup as getUpdatePrivilege, applied to the delete key.
        privilege = (AccessPrivilege) ((ServerImpl)getServerImpl()).getAccessPrivilegeManager().getObject(((IUDAccessControlled) this.getInnerData()).getDeletePrivilegeKey());
    } catch (MESException e) {
        com.lorvetro.core.eventlog.EventLog.logException(e, this, "getDeletePrivilege()");
    }
    return privilege;
}
/**
 * Adapts the dependent-list helper to items: each DataCollectionItem is stored as its
 * DDCSDefinitionItem record and rebuilt from it.
 */
class DCSDefinitionItemSupport extends DependentListSupport
{
    DCSDefinitionItemSupport(DataCollectionSet owner, DDCSDefinitionItem[] objects)
    {
        super(owner, objects);
    }
    protected Class getInnerType()
    {
        return DDCSDefinitionItem.class;
    }
    protected Object toInnerData(Object target)
    {
        // Each item's record comes from that item's own getInnerData.
        return ((DataCollectionItem) target).getInnerData();
    }
    protected Object fromInnerData(Object data)
    {
        // Each record is wrapped in a new DataCollectionItem whose parent is the owning set, so
        // refresh gives new item objects rather than updating the old ones.
        return new DataCollectionItem((DDCSDefinitionItem) data, (DataCollectionSet) owner);
    }
}
}
