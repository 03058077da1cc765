package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DListItem;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class DsList extends Categorical implements IAccessControl, ILinkObject, IUpdateDeleteAccessControlled, Serializable
{
    private DList                 mInnerData;
    private transient ListValueSupport            valueSupport;
    private transient AccessControlSupport        accessCtrlSupport;

    //--- STRING Property Type Enumeration ---//
    public static final short     TYPE_OBJECT = 8;
    public static final short     TYPE_STRING = 4;

    //--- Object Type Enumeration ---//
    private static final short OFFSET = 1000;

    public static final short OBJECT_TYPE_ACCOUNT = 1;
    public static final short OBJECT_TYPE_BOM = 2;
    public static final short OBJECT_TYPE_CARRIER = 5;
    public static final short OBJECT_TYPE_CHECKLIST = 6;
    public static final short OBJECT_TYPE_CONNECTION = 206;
    public static final short OBJECT_TYPE_DATADICTCLASS = 141;
    public static final short OBJECT_TYPE_DCSDEFINITION = 8;
    public static final short OBJECT_TYPE_EQUIPMENT = 12;
    public static final short OBJECT_TYPE_FORM = 13;
    public static final short OBJECT_TYPE_IMAGE = 14;
    public static final short OBJECT_TYPE_HIERARCHY = 15;
    public static final short OBJECT_TYPE_LIST = 17;
    public static final short OBJECT_TYPE_LOCATION = 18;
    public static final short OBJECT_TYPE_MASTERRECIPE = 107;
    public static final short OBJECT_TYPE_MESSAGEPACK = 20;
    public static final short OBJECT_TYPE_NAMEDFILTER = 66;
    public static final short OBJECT_TYPE_PART = 21;
    public static final short OBJECT_TYPE_PORT = 214;
    public static final short OBJECT_TYPE_PROCESSBOM = 109;
    public static final short OBJECT_TYPE_PRODUCTIONLINE = 23;
    public static final short OBJECT_TYPE_PRODUCTIONQUEUE = 24;
    public static final short OBJECT_TYPE_RESOURCECONDITION = 26;
    public static final short OBJECT_TYPE_REPORTDATADEFINITION = 115;
    public static final short OBJECT_TYPE_REPORTDESIGN = 117;
    public static final short OBJECT_TYPE_RESOURCEROUTE = 28;
    public static final short OBJECT_TYPE_ROUTE = 30;
    public static final short OBJECT_TYPE_ROUTEOPERATION = 32;
    public static final short OBJECT_TYPE_STATION = 38;
    public static final short OBJECT_TYPE_STORAGEUNIT = 208;
    public static final short OBJECT_TYPE_STORAGEZONE = 211;
    public static final short OBJECT_TYPE_SUBROUTINE = 16;
    public static final short OBJECT_TYPE_TESTDEFINITION = 41;
    public static final short OBJECT_TYPE_USER = 48;
    public static final short OBJECT_TYPE_WORKCENTER = 51;
    public static final short OBJECT_TYPE_WORKINSTRUCTION = 53;

    /** Constructor
     * Default constructor.
     */
    protected DsList(Server server) {
        this(new DList(), server);
        markNew();
        // New lists default to string values with duplicates allowed.
        mInnerData.setType(TYPE_STRING);
        mInnerData.setAllowDuplicates(true);
    }

    /** Constructor
     * Associated with an exising DataStore list.
     */
    protected DsList( DList innerDataArg,
                      Server server ) {
        super(innerDataArg,server);
        mInnerData = innerDataArg;
        initialize(mInnerData);
    }

    /**
     * Deserialization: Restores the object state from an input stream.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // We must read object's non-static and non-transient fields with the defaultReadObject() method.
        aInputStream.defaultReadObject();

        // We must initialize the transient fields after calling defaultReadObject().
        // Or else we'll get NullPointerException when getInnerData() is called.
        initialize(mInnerData);

        // We need to place it into the local cache to be retured later when it is referenced by other objects.  This will ensure
        // that we'll have referencial integrity.  For example, if other objects contains this object, when they are
        // deserialized (read back), they will get this object from this local cache.
        ServerImpl.getDefaultServer().getListManager().addObjectToCache(this);
    }

    /**
     * Serialize: Writes the object state to an output stream.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Before doing defaultWriteObject(), we need to set the fields of the transient objects into the inner data fields
        // of the object.  This is to update the changes that happen to the transient objects to the object before writing
        // (serializing) them to the stream.
        getInnerData();

        // We must write the object's non-static and non-transient fields with the defaultWriteObject() method.
        aOutputStream.defaultWriteObject();
    }

    /**
     * Returns the class name of this object.
     *
     * @return the class name string of the instance.
     */
    @Override
    public String getClassType() {
        return "DsList";
    }

    /** getInnerData()
     *    When implemented, sets all fields from the contained inner data object, and
     *         returns that object.
     */
    @Override
    synchronized protected Object getInnerData() {
        super.getInnerData();
        // Copies the current items and the changed flag back into the DList before it is returned,
        // so the DList reflects edits made through valueSupport.
        mInnerData.setListItems(valueSupport.getInnerData());
        mInnerData.setListItemsChanged(valueSupport.isChanged());
        mInnerData.setAccessControlInfo(accessCtrlSupport.getInnerData());
        return mInnerData;
    }

    /** setInnerData()
     *    Called from parent when inner data has been refreshed, loaded, or
     *        otherwise initialized after the object has been retrieved
     *        from the server.
     */
    synchronized protected void setInnerData(DList innerDataArg) {
        super.setInnerData(innerDataArg);
        // The old value support is still registered as a keyed-status listener, so it is
        // unregistered first; otherwise a discarded helper would go on receiving save events.
        if (mInnerData != null) {
            valueSupport.cleanup();
            valueSupport = null;
            accessCtrlSupport = null;
        }
        mInnerData = innerDataArg;
        if (mInnerData != null) {
            initialize(mInnerData);
            // A null inner data leaves both support objects null, and later property calls on this
            // object will throw NullPointerException.
            fireRefreshed();
        }
    }

    //--- property support ---//

    private void initialize(DList innerDataArg) {
        valueSupport = new ListValueSupport(this,innerDataArg.getListItems());
        accessCtrlSupport = new AccessControlSupport(this,innerDataArg.getAccessControlInfo());
    }

    //--- Save and other persistence methods ---//
    /**
     * Delete.  Errors are returned in the response.
     */
    public Response delete(Time trxTime, String comment) {
        return delete(trxTime, comment, null);
    }

    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            Delete(trxTime, comment, accessPrivilege);
        }
        catch ( MESException e ) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Delete.
     * <p>
     * Returns void, throws exceptions on error conditions.
     */
    public void Delete(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, null);
    }

    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    synchronized public void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    /** delete_()
     *    Part of the delete() and Delete() implementations that must occur in the
     *    Client
     */
    synchronized protected void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getListManager().delete(this, time, comment, accessPrivilege);
    }

    /** refresh_()
     *    When implemented, will refresh the inner data object from the server, for
     *    the key represented by that object.
     */
    @Override
    synchronized protected void refresh_() throws MESException {
        getServerImpl().getListManager().refresh(this);
    }

    /** save()
     *    Saves this object without time, comment or access privilege.
     */
    public Response save() {
        return save(null,null,null);
    }

    /** save_()
     *    When implemented, will contact the Server instance to save this object.
     */
    @Override
    synchronized protected void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getListManager().save(this, time, comment, accessPrivilege);
    }

    public Response xref() {
        Response r = new Response();
        try {
            XRefResults results = xref_();
            r.setResult(results);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    synchronized protected XRefResults xref_() throws MESException {
        return getServerImpl().getListManager().xref(this);
    }

    @Override
    public void getLinkedObject(List result) {
        // Only return if the DS List contains objects.
        if (getType() == TYPE_OBJECT) {
            appendLinks(result,getItems());
        }
    }

    /**
     * Checks object equality.
     * Objects are equal if they represent the same object in the datastore.
     * New objects are equal only if they are the same instance in memory.
     */
    @Override
    synchronized public boolean equals(Object obj) {
        boolean result = false;

        if( obj instanceof DsList ) {
            // A key of zero or less marks an unsaved object; such objects have no datastore
            // identity, so only the same instance counts as equal.
            if( this.getKey() <= 0 ) {
                // Newly created temporary objects are comparable on memory instance only.
                result = (this == ((DsList)obj));
            }
            else {
                // Saved lists compare by key alone. hashCode is not overridden here, so hash-based
                // collections may not agree with this equality.
                result = (this.getKey() == ((DsList)obj).getKey());
            }
        }
        return result;
    }

    /** checkIn
     *    Checks-in the checked out object.
     */
    @Override
    public void checkIn(boolean bRefresh) throws Exception {
        checkIn(bRefresh, null);
    }

    @Override
    synchronized public void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getListManager().checkIn(this,bRefresh, null);
        // Check-in clears the checked-out user key to 0 locally after the server call succeeds; if
        // the call throws, local state is unchanged.
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(2, bRefresh);
    }

     /** checkOut
     *    Checks-out the object from the database where it is checked-in and
     *    locks it for exclusive editing.
     */
    @Override
    public void checkOut(boolean bRefresh) throws Exception {
        checkOut(bRefresh, null);
    }

    @Override
    synchronized public void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getListManager().checkOut(this,bRefresh, null);
        // Records the logged-in user locally as the holder of the check-out.
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, bRefresh);
    }

    @Override
    synchronized public short getAccessLevel() {
        return accessCtrlSupport.getAccessLevel();
    }

    /** getCheckedOutBy
     *    Returns the user that this object has been checked-out
     *    by, if it is checked out.
     */
    @Override
    synchronized public User getCheckedOutBy() {
        return accessCtrlSupport.getCheckedOutUser();
    }

    /** getVersion
     *    Returns this CheckInOut object's version number.
     */
    @Override
    synchronized public int getVersion() {
        return accessCtrlSupport.getVersion();
    }

    /** isCheckedOut
     *    Returns true if this object is checked out for exclusive
     *    editing.
     */
    @Override
    synchronized public boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
    }

    @Override
    public void setAccessLevel(short value) throws Exception {
        setAccessLevel(value, null);
    }

    @Override
    synchronized public void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception
    {
        // The server is updated first; the local access level only changes if that call does not
        // throw.
        getServerImpl().getListManager().changeAccessLevel(this, value, null);
        accessCtrlSupport.setAccessLevel(value);
        fireAccessChanged(value);
    }

    /** setVersion
     *    Sets the version within the object instance - does not affect
     *    version metadata on the server.
     */
    @Override
    synchronized public void setVersion(int value) {
        accessCtrlSupport.setVersion(value);
    }

    /** undoCheckOut
     *    Undo's a check-out from the database where it was checked-out and
     *    returns the object to its 'checked-in' state.
     */
    @Override
    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }

    @Override
    synchronized public void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception
    {
        getServerImpl().getListManager().undoCheckOut(this,null);
        accessCtrlSupport.setCheckedOutUserKey(0);
        fireAccessChanged(8);
    }

    //--- Items & Values Properties ---//

    // Get the objects in the DS List of the objects if exist, otherwise get the array of values.
      synchronized public java.util.List getItems() {
        List l = valueSupport.getObjectValues();
         // Returns a copy, so changing the returned Vector does not change the list; an empty list
         // yields an empty Vector, never null.
         return (l!=null) ? new Vector(l) : new Vector();
    }

    synchronized public java.util.Vector getValues() {
        String[] values = valueSupport.getValues();
        return (values!=null) ? new Vector(Arrays.asList(values)) : new Vector();
    }

    public synchronized void setValues(Vector values) {
        if( getType() == TYPE_STRING ) {
            // An empty or null vector is stored as null values. The change is ignored silently for
            // lists whose type is not TYPE_STRING.
            String[] s = (values!=null && values.size()>0) ? (String[])values.toArray(new String[values.size()]) : null;

            Vector oldValue = getValues();
            valueSupport.setValues(s);
            firePropertyChange("values", oldValue, getValues());
        }
    }

    // Set all objects (ie. remove all objects and add all those passed) to the DS List of objects if allowed.
    public synchronized void setItems(java.util.List items) {
        if (items != null) {
            // Every item is validated before anything is replaced, so one bad item throws
            // IllegalArgumentException and leaves the list unchanged.
            validateItems(items);
            java.util.List oldValue = getItems();
            valueSupport.setObjectValues( items );
            firePropertyChange("items", oldValue, getItems());
        }
    }

    // Add the object to the DS List of objects if allowed.
    public synchronized void addItem(Object item) {
        if(item != null) {
            validateItem(item);
            java.util.List oldValue = getItems();
            valueSupport.add(item);
            firePropertyChange("items", oldValue, getItems());
        }
    }

    // Add the objects to the DS List of objects if allowed.
    public synchronized void addItems(java.util.List items) {
        if( items != null) {
            validateItems(items);
            java.util.List oldValue = getItems();
            valueSupport.addAll(items);
            firePropertyChange("items", oldValue, getItems());
        }
    }

    //--- Other Property Support methods ---//

    public synchronized void removeItem(int index) {
        java.util.List oldValue = getItems();
        valueSupport.remove(index);
        firePropertyChange("items", oldValue, getItems());
    }

    public synchronized void removeItem(Object item) {
        if ( item != null ) {
            java.util.List oldValue = getItems();
            valueSupport.remove(item);
            firePropertyChange("items", oldValue, getItems());
        }
    }

    public synchronized void removeItems(List itemsToRemove, boolean removeAll) {
        if ( itemsToRemove != null ) {
            java.util.List oldValue = getItems();
            // Removing only one occurrence is done only when duplicates are allowed; otherwise
            // every match of each item is removed.
            if (removeAll == false && isAllowDuplicates()) {
                valueSupport.removeOccurences(itemsToRemove); // Removing one occurence only.  If duplicates exists, items left in the list.
            }
            else {
                valueSupport.removeAll(itemsToRemove);    // Removing all occurences of the item to remove.
            }
            firePropertyChange("items", oldValue, getItems());
        }
    }

    // Get the object if exist, otherwise the string value.
      synchronized public Object getItem( int index ) {
        return valueSupport.getObjectValue(index);
    }

    @Override
    public String toString() {
        return getName();
    }

    synchronized public boolean isAllowDuplicates() {
        return mInnerData.isAllowDuplicates();
    }

    synchronized public void setAllowDuplicates(boolean value) {
        boolean oldValue = isAllowDuplicates();
        mInnerData.setAllowDuplicates(value);
        firePropertyChange("allowDuplicates", oldValue, isAllowDuplicates());
    }

    /** getObjectType
     *    Get the value indicating the type of object in the list.
     */
    synchronized public short getObjectType() {
        return mInnerData.getObjectType();
    }

    public String getListObjectTypeString() {
        return DataTypeMapper.getClassNameByType(getObjectType()) ;
    }

    /** getType
     *    Get the value indicating the type of list:
     *     Either values or items.
     */
    synchronized public short getType() {
        return mInnerData.getType();
    }

    public String getListTypeString() {
        return DataTypeMapper.convertToItemTypeString(getType());
    }

    /** getListType
     *    Get the value combining the object type and list type.
     *  This is intended for use when setting/getting list types from UI.
     */
    synchronized public short getListType() {
        if (getType() == TYPE_OBJECT) {
            return getObjectType();
        }
        else {
            // Any non-object list reports TYPE_STRING + OFFSET (1004) here, whatever its stored
            // type, so setListType receives the same encoding back.
            return (short)(TYPE_STRING + OFFSET);
        }
    }

    synchronized public boolean canSetListType() {
        java.util.List items = getItems();
        if (items == null || items.size() == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /** setListType
     *    Use to set both object type and list type.
     */
    synchronized public void setListType(short value) {

        short oldValue = getListType();

        // Values above OFFSET encode a plain list type as type + OFFSET (a string list is 1004)
        // and clear the object type to -1; any other value is taken as an object type code for an
        // object list.
        if (value > OFFSET) {
            mInnerData.setType((short)(value - OFFSET));
            mInnerData.setObjectType((short)-1);
        }
        else {
            mInnerData.setType(TYPE_OBJECT);
            mInnerData.setObjectType(value);
        }
        // Changing the list type discards all existing values, because stored strings are not
        // meaningful under a different type.
        valueSupport.setValues(null);
        firePropertyChange("listType", oldValue, getListType());
    }


    /** setObjectType
     *    Can be used to set objectType for the list.
     */
    synchronized public void setObjectType(short value) {

        short oldValue = getObjectType();

        mInnerData.setObjectType(value);
        firePropertyChange("objectType", oldValue, getObjectType());
    }

    /** setType
     *     Used to set the list type:  items or values.
     */
    synchronized public void setType(short value) {

        short oldValue = getType();

        mInnerData.setType(value);
        firePropertyChange("type", oldValue, getType());
    }


    // Validate the collection of items to add.
    synchronized protected void validateItems(java.util.List listItems) {
        Iterator i = listItems.iterator();
        while (i.hasNext()) {
            validateItem(i.next());
        }
    }

    // Validate item against the DS List's type and allow duplicates settings.
    synchronized protected void validateItem(Object item) {
        //Check if item is the same class/type as the list.
        if (getType() == TYPE_OBJECT) {
            Class itemClass = getClientClass(getObjectType());
            // Carrier lists also accept an instance of a direct subclass of the carrier client
            // class; every other object type must match the class exactly.
            if( !(itemClass.equals(item.getClass())) && !(getObjectType() == OBJECT_TYPE_CARRIER && itemClass.equals(item.getClass().getSuperclass()))) {
                throw new IllegalArgumentException("List only allows " + com.lorvetro.core.utility.Utility.stripClassName(itemClass.getName()) + " objects.");
            }
        }
        //Check if allow duplicates
        java.util.List existingItems = getItems();
        if (!isAllowDuplicates() && existingItems != null)
        {
            // contains relies on the items' equals, so for DsList items two saved lists with the
            // same key count as duplicates, while unsaved ones only match themselves.
            if(existingItems.contains(item)) {
                throw new IllegalArgumentException("List doesn't allow duplicate elements");
            }
        }
    }

    // Used to fire update priviliege.
    @Override
    synchronized public void setUpdatePrivilege(AccessPrivilege privilege) {
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = privilege == null ? -1 : privilege.getKey();

        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);

        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    // Used to fire delete priviliege.
    @Override
    synchronized public void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = privilege == null ? -1 : privilege.getKey();

        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);

        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    // Get the update privilege
    @Override
    synchronized public AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;

        try {
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }

        return privilege;
    }

    // Get the delete privilege
    @Override
    synchronized public AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;

        try {
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }

        return privilege;
    }

    //--- Here lie the support classes ---//
    class ListValueSupport implements KeyedStatusListener {

        protected AbstractClient owner;
        protected String[] values;
        protected List objectValues;
        protected boolean changed;

        ListValueSupport(AbstractClient owner, DListItem[] items) {
            this.changed = false;
            this.owner = owner;

            setInnerData(items);

            // register with owner if keyed
            if (owner instanceof Keyed) {
                ((Keyed)owner).addKeyedStatusListener(this);
            }
        }

        protected final void cleanup() {
            // unregister with owner if keyed
            if(owner instanceof Keyed) {
                ((Keyed)owner).removeKeyedStatusListener(this);
            }
        }

        @Override
        public void objectSaved( KeyedStatusEvent event ) {
            // A save clears the changed flag only while the list is not checked out, so edits made
            // under a check-out stay marked as changed.
            if (!(DsList.this.isCheckedOut()))    //If list object was checkedin, setChanged to false.
            {
                setChanged(false);
            }
        }

        @Override
        public void objectRefreshed( KeyedStatusEvent event ) {}
        @Override
        public void objectDeleted( KeyedStatusEvent event ) {}

        protected boolean isChanged() {
            return changed;
        }

        protected void setChanged(boolean value) {
            if (changed != value) {
                changed = value;
            }
        }

        DListItem[] getInnerData() {
            // Null values produce null items, which is distinct from an empty array.
            if (values == null) {
               return null;
            }

            DListItem[] result = new DListItem[values.length];
            for (int i=0; i<values.length; i++) {
                result[i] = new DListItem();
                // Item order is the array position, so the values are written back in the order
                // they are held.
                result[i].setItemOrder(i);
                result[i].setItemValue(values[i]);
            }
            return result;
        }

        private void setInnerData(Object[] objects) {
            values = new String[objects != null ? objects.length : 0];

            for (int i=0; i<values.length; i++) {
                DListItem item = (DListItem)objects[i];
                // values is indexed by each item's stored order, not by its position in the array,
                // so the items must carry orders 0..n-1 with no gaps or repeats; an order at or
                // beyond the item count throws ArrayIndexOutOfBoundsException.
                values[item.getItemOrder()] = item.getItemValue();
            }

            populateObjectValues();
        }

        String[] getValues() {
            // Object lists report each object's toString rather than the stored keys.
            if( getType() == TYPE_OBJECT && objectValues != null ) {
                 String[] result = new String[objectValues.size()];
                 for (int i = 0; i < result.length; i++) {
                    result[i] = objectValues.get(i).toString();
                 }
                 return result;
            }
            return values;
        }

        void setValues(String[] values) {
            this.values = values;
            populateObjectValues();
            setChanged(true);
        }

        List getObjectValues() {
            return objectValues;
        }

        Object getObjectValue(int index) {
            if( objectValues != null && index >=0 && index < objectValues.size()) {
                return objectValues.get(index);
            }
            return null;
        }

        private void populateObjectValues() {
            if( values != null ) {
                if( getType() == TYPE_OBJECT ) {
                    try {
                        long [] keys = DataConverter.toLongArray( values );
                        // Keys are parsed from the stored strings; any parse or lookup failure is
                        // logged and leaves objectValues as it was before this call, or as the
                        // fetched but unordered result if the failure came after the fetch.
                        objectValues = _getObjects( getClientClass(getObjectType()), keys );

                        //Get all objects from the DB and put them in temp list.
                        List tempObjectValues = new ArrayList();
                        for (int i =0; i <keys.length; i++)
                        {
                            long key = keys[i];
                            //See whether the current object of keys exists in the populated object values.
                            for (int j = 0; j < objectValues.size(); j++)
                            {
                                Keyed objectValue = (Keyed)objectValues.get(j);
                                long objectKey = objectValue.getKey();
                                if (key == objectKey)
                                {
                                    tempObjectValues.add(objectValue);
                                    break;
                                }
                            }
                        }
                        // The lookup may return objects in any order and skips keys it cannot
                        // resolve, so the list is rebuilt in key order. A repeated key yields the
                        // same object again, so duplicates in the stored values survive, and a key
                        // with no object is dropped.
                        objectValues = tempObjectValues; //Set objectValues to the order from the DS List values(keys).
                    } catch( Exception e ) {
                        EventLog.dispatchException( e, this, "populateObjectValues()" );
                    }
                } else {
                    // String lists copy the values into a mutable ArrayList so that add and remove
                    // work on it without touching the values array.
                    objectValues = new ArrayList(Arrays.asList(values));
                }
            } else {
                objectValues = null;
            }
        }

        private void populateValues() {
            if (objectValues != null) {
                if (getType() == TYPE_OBJECT) {
                    values = new String[objectValues.size()];
                    for (int i = 0; i < objectValues.size(); i++) {
                        // Object lists persist each object's key as a string, so the items must
                        // implement Keyed or this cast throws ClassCastException.
                        values[i] = String.valueOf(((Keyed)objectValues.get(i)).getKey());
                    }
                }
                else {
                    // String lists require every item to be a String; any other type makes toArray
                    // throw ArrayStoreException.
                    values = (String[])objectValues.toArray(new String[objectValues.size()]);
                }
            }
            else {
                values = null;
            }

        }

        void setObjectValues(List items) {
            objectValues = items;    // Replace all objects in the list with the passed in list
                                //of objects.
            populateValues();
            setChanged(true);
        }

        void add(Object obj) {
            if( objectValues == null ) {
                objectValues = new ArrayList();
            }
            objectValues.add(obj);
            populateValues();
            setChanged(true);
        }

        void addAll(Collection c) {
            if( objectValues == null ) {
                objectValues = new ArrayList();
            }
            objectValues.addAll(c);
            populateValues();
            setChanged(true);
        }

        void remove(Object obj) {
            if( objectValues != null && objectValues.contains(obj) ) {
                objectValues.remove(obj);
                populateValues();
                setChanged(true);
            }
        }

        void removeAll(Collection c) {
            if( objectValues != null ) {
                    objectValues.removeAll(c);
                populateValues();
                setChanged(true);
            }
        }

        void removeOccurences(Collection c) {
            if( objectValues != null ) {
                Iterator iterToRemove = c.iterator();
                int lastIndex = -1;
                while (iterToRemove.hasNext())
                {
                    // Removes the last occurrence of each requested item, once per entry in c.
                    // Removing [A] from [A, B, A] leaves [A, B]; listing A twice removes both.
                    lastIndex = objectValues.lastIndexOf(iterToRemove.next());
                    if (lastIndex != -1)
                    {
                        objectValues.remove(lastIndex);
                    }
                }
                populateValues();
                setChanged(true);
            }
        }

        void remove(int index ) {
            if( objectValues != null && index >=0 && index < objectValues.size() ) {
                objectValues.remove(index);
                populateValues();
                setChanged(true);
            }
        }


        /**
         * Remove duplicates if they exist.  The objectValues list is cleared and refilled in place,
         * not replaced.
         */
        void removeDuplicates() {
            if( objectValues != null ) {
                // Use set to remove duplicates without losing ordering.
                Set listItemSet = new LinkedHashSet();
                for(int i=0; i<objectValues.size(); i++) {
                    listItemSet.add(objectValues.get(i));
                }

                // Cleared and refilled in place, so a caller holding this list object sees the
                // deduplicated contents.
                objectValues.clear();
                objectValues.addAll(listItemSet);
                populateValues();
                setChanged(true);
            }
        }
    }

}
