package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * <CODE>NamedUDADefinition</CODE> represents a user-defined attribute whose
 * definition may be shared between several objects.
 */
public class UDADefinition extends Keyed implements IAuditInfo, ILinkObject, Serializable {
    /**
     * Read by getValue, setValue and isValidIndex; it starts empty, so those methods treat every
     * index as out of range until columns are held.
     */
    private Vector m_columns = new Vector();  // The local cache of columns, may not be current 

    // The inner data object wrapped by this class.
    private DUDADefinition data;

    // The list of UDADefitionItem objects to wrap the items in this definition.
    private transient UDADefinitionItemSupport itemSupport;

    /**
         * Create a new, empty UDADefinition.
         * @param  _handle       The parent Server handle.
         */
    protected UDADefinition(Server _handle) {
        // The no-argument path wraps a fresh inner object and then marks it new, so refresh()
        // skips it until it has been saved.
        this(new DUDADefinition(), _handle);
        markNew();
    }

    /**
         * Wrap this new UDADefinition around an existing inner data object.
         * Associate with an existing server handle.
         * @param  _data         The inner data object to wrap.
         * @param  _handle       The parent Server handle.
         */
    protected UDADefinition(DUDADefinition _data, Server _handle) {
        // The field is assigned before initialize() so the item wrapper and the base class share
        // the same inner object.
        super(_data, _handle);
        this.data = _data;
        initialize(_data);
    }

    // Deserialize this class from disk.
    private void readObject(ObjectInputStream aInputStream)
        throws ClassNotFoundException, IOException {
        // Deserialize the "non-transient" and "non-static" part. (The "default" part).
        aInputStream.defaultReadObject();
        // Now initialize our inner data from the deserialized data.
        initialize(data);
    }

    // Serialize this class to disk.
    private void writeObject(ObjectOutputStream aOutputStream)
        throws IOException {
        // Called for its side effect: it copies the current item wrappers back into the inner
        // data, so the default serialization below writes the items as edited rather than as last
        // loaded.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
         * Return the type of object, as a String representation.
         * @return               Object type.
         */
    @Override
    public String getClassType() {
        return "NamedUDADefinition";
    }

    /**
         * Get the inner data object for writing to the database.
         * @return               The inner data object.
         */
    @Override
    protected synchronized Object getInnerData() {
        // The items are pushed into the inner data on every call so that a save or serialization
        // always sees the current list, including added and removed items.
        super.getInnerData();
        data.setItems((DUDADefinitionItem[]) itemSupport.getInnerData());
        return data;
    }

    /**
         * Refresh this NamedUDADefinition from the database
         */
    protected synchronized void setInnerData(DUDADefinition _data) {
        // The old item wrapper is cleaned up before the reference is replaced. A null argument
        // leaves no wrapper at all, so later item calls will throw until new data is set.
        super.setInnerData(_data);
        if (data != null) {itemSupport.cleanup();
        itemSupport = null;}
        data = _data;
        // The refreshed event fires only after the new wrappers exist, so listeners see the
        // reloaded items.
        if (data != null) {initialize(data);fireRefreshed();}
    }

    // Initialize our inner wrapper.
    private void initialize(DUDADefinition _data) {
        // Each call builds a new wrapper from the inner items array; any earlier wrapper is
        // dropped without cleanup, which setInnerData does itself.
        itemSupport = new UDADefinitionItemSupport(this, _data.getItems());
    }

    public final synchronized void refresh()
        throws MESException {
        // New objects have no database row yet, and historical objects cannot change, so both
        // return without contacting the server or firing an event.
        if (isNew() || isHistorical()) return;
        refresh_();
        fireRefreshed();
    }

    /**
         * Refresh this UDADefinition from the database
         * @exception MESException     Thrown for MES errors.
         */
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getUDAManager().refresh(this);
    }

    /**
     * Save this UDADefinition in the database.
     * @param      trxTime           The unique transaction time to be applied to all
     *                               updates in this set of transactions.  This
     *                               is used to keep track of which class information
     *                               is kept beyond simple object or work order data.
     * @param comment <CODE>String</CODE> that describes the "why" of the change.
     * @return An object which contains success/failure information.
     */
    public final Response save(Time trxTime, String comment) {
        return save(trxTime, comment, null);
    }

    /**
         * Save this UDADefinition in the database.
         * @param      trxTime           The unique transaction time to be applied to all
         *                               updates in this set of transactions.  This
         *                               is used to keep track of which class information
         *                               is kept beyond simple object or work order data.
         * @param comment <CODE>String</CODE> that describes the "why" of the change.
         * @return An object which contains success/failure information.
         */
    public final Response save(Time trxTime, String comment,
                               AccessPrivilege accessPrivilege) {
        // Failures are returned in the Response instead of thrown; a new empty Response means
        // success.
        Response r = new Response();
        try {
            Save(trxTime, comment, accessPrivilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Save this UDADefinition in the database.
     * @param      trxTime           The unique transaction time to be applied to all
     *                               updates in this set of transactions.  This
     *                               is used to keep track of which class information
     *                               is kept beyond simple object or work order data.
     * @param comment <CODE>String</CODE> that describes the "why" of the change.
     * @exception MESException     Thrown for MES errors.
     */
    public final void Save(Time trxTime, String comment) throws MESException {
        Save(trxTime, comment, null);
    }

    public final void SaveWithCUDSupport(Time trxTime, String comment) throws
        MESException {
        // Same as Save with a privilege chosen for create-or-update support.
        Save(trxTime, comment, getCreateOrUpdatePrivilegeWithCUDSupport());
    }

    /**
         * Save this UDADefinition in the database.
         * @param      trxTime           The unique transaction time to be applied to all
         *                               updates in this set of transactions.  This
         *                               is used to keep track of which class information
         *                               is kept beyond simple object or work order data.
         * @param comment <CODE>String</CODE> that describes the "why" of the change.
         * @exception MESException     Thrown for MES errors.
         */
    public final synchronized void Save(Time trxTime, String comment,
                                        AccessPrivilege accessPrivilege)
        throws MESException {
        // Audit and historical copies are read-only, so saving them does nothing: no server call,
        // no state change, and no saved event.
        if (isAudit() || isHistorical()) return;
        save_(trxTime, comment, accessPrivilege);
        // Marked unchanged only if save_ did not throw, so a failed save leaves the object dirty.
        markUnchanged();
        fireSaved();
    }

    /**
         * Save this UDADefinition in the database.
         * @param      trxTime           The unique transaction time to be applied to all
         *                               updates in this set of transactions.  This
         *                               is used to keep track of which class information
         *                               is kept beyond simple object or work order data.
         * @param comment <CODE>String</CODE> that describes the "why" of the change.
         * @exception MESException     Thrown for MES errors.
         */
    protected synchronized void save_(Time trxTime, String comment,
                                      AccessPrivilege accessPrivilege)
        throws MESException {
        // Checks historical state again here because subclasses or other callers may reach save_
        // without going through Save.
        disallowTransactionIfHistorical();
        getServerImpl().getUDAManager().save(this, trxTime, comment,
                                            accessPrivilege);
    }

    /**
         * Gets the AuditTime
         * @return               The time at which this object was audited.
         */
    public final synchronized Time getAuditTime() {
        // Null when the inner data has no audit information, so this object has no audit time.
        return data.getAuditInfo() != null ? toTime(data.getAuditInfo().
            getAuditTime()) : null;
    }

    /**
         * Gets the auditTrxId
         * @return               The AuditTrxId for this object.
         */
    public final synchronized String getAuditTrxId() {
        return data.getAuditInfo() != null ?
            data.getAuditInfo().getAuditTrxId() : null;
    }

    /**
     * Accumulate any objects that are linked by this instance. Any object
     * reference on any attribute is linked. Collections are not linked. This
     * function is meant to support a "graph walking" paradigm whereby the
     * entire linked set of objects can be persisted by an external data
     * access mechanism, such as RMI.
     *
     * @param _objects The List to which linked objects are to be added.
     * An accumulated object may be added more than once. Callers can use the
     * 'contains' test to insure uniqueness, or if performance is an issue the
     * 'indexOf' method to manage the order.
     */
    public void getLinkedObject(List _objects) {
        // Walks every item and adds the objects its default value or definition refers to. The
        // type and object-type codes below select which accessor gives the linked object.
        Iterator e = getItems().iterator();
        while (e.hasNext()) {
            UDADefinitionItem current = (UDADefinitionItem) e.next();
            if (current.getType() == 8) {
                switch (current.getObjectType()) {
                // Items of this object type link nothing.
                case 144:
                    break; // no linked object
                case 64:
                case 168:
                    // For these object types the link is the referred definition, not the default
                    // value.
                    appendLinks(_objects, current.getDefinition());
                    break;
                default:
                    appendLinks(_objects, current.getDefaultValue());
                }
            } else if (current.getType() == 10) {
                appendLinks(_objects, current.getDefaultValue());
            } else if (current.getType() == 13) {
                // The default value is cast to UoMConversion without a type check, so a different
                // default type here throws ClassCastException.
                Object ob = current.getDefaultValue();
                if (ob != null) {
                    ((UoMConversion) ob).getLinkedObject(_objects);
                }
            }
        }
    }

    /**
         * Generate a name for a new item unique within this definition.
         * @return               The generated name.
         */
    private String generateName() {
        // Tries Item_1, Item_2, … and returns the first name not in use. With Item_1 and Item_2
        // taken, it returns Item_3. The search always ends because the item list is finite.
        for (int n = 1; true; ++n)
            if (getItem("Item_" + n) == null) return "Item_" + n;
    }

    /**
         * Add a new data item to this definition.
         * @param  type          The type of data.
         * @param  subtype       The subtype of data, if it applies.
         * @return               The new NamedUDADefinitionItem.
         */
    public synchronized UDADefinitionItem addItem(short type, short subtype) {
        UDADefinitionItem item = new UDADefinitionItem(this);
        item.setName(generateName());
        item.setType(type);
        // The subtype is stored only for type 8; other types ignore it.
        if (type == 8) item.setObjectType(subtype);
        itemSupport.addObject(item);
        return item;
    }

    /**
         * Remove a data item from this definition.
         * @param  item          The NamedUDADefinitionItem to remove.
         */
    public synchronized void removeItem(UDADefinitionItem item) {
        itemSupport.removeObject(item);
    }

    public boolean canSetName() {
        return false;
    }

    public String getDBValue(int col) {
        return null;
    }

    /**
         * Gets the NamedUDADefinitionData with a given name from an existing NamedUDADefinition.
         *
         * @param  _name        The name of a NamedUDADefinitionData.
         * @return              The NamedUDADefinitionData with _name.
         *                      Returns null if _name is not in the definition.
         */
    public synchronized UDADefinitionItem getItem(String _name) {
        return (UDADefinitionItem) itemSupport.getObject(_name);
    }

    /**
         * Gets a List of the NamedUDADefinitionItems for this definition.
         * @return               The list of NamedUDADefinitionItems.
         */
    public synchronized List getItems() {
        return itemSupport.getAllObjects();
    }

    public synchronized List getNamedItems() {
        List result = new Vector();

        ListIterator e = getItems().listIterator();
        while (e.hasNext()) {
            UDADefinitionItem item = (UDADefinitionItem) e.next();
            // Names starting with "#" are the generated "#uda"/"#udt" keys. setName rejects that
            // prefix, so only internal columns carry it and they are left out of this list.
            if (item.getName().startsWith("#")) continue;
            result.add(item);
		}
		return result;
    }

    /**
         * Returns the defined value at this index as a <CODE>String</CODE>.
         *
         * @param _index    The index of the value.
         * @return          The UDA value that is currently defined for this instance.
         */
    public synchronized String getString(int _index) {
        Object val = getValue(_index);
        return (val != null) ? val.toString() : null;
    }

    /**
         * Returns the defined value at this index.
         *
         * @param _index    The index of the value.
         * @return          The UDA value that is currently defined for this instance.
         */
    public synchronized Object getValue(int _index) {
        // An out-of-range index yields null rather than an exception, so null cannot tell a bad
        // index from an empty value.
        if (isValidIndex(_index)) {
            DBColumn udaColumn = (DBColumn) m_columns.elementAt(_index);
            return udaColumn.getValue();
        } else {
            return null;
        }

    }

    public synchronized boolean isValidIndex(int _index) {
        if ((_index < 0) || (_index >= m_columns.size())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An out-of-range index is ignored without any error.
     */
    public synchronized void setValue(Object _val, int _index) {
        if (isValidIndex(_index)) {
            DBColumn column = (DBColumn) m_columns.elementAt(_index);
            column.setValue(_val);
        }
    }

    /**
         * Has data in database for this object.
         * @return               <CODE>true</CODE> if the database holds data for this definition.
         * @exception Exception  Thrown if the check fails.
         */
    public synchronized boolean hasData() throws Exception {
        return getServerImpl().getUDAManager().hasData(this);
    }

    /**
         * Returns the UDT key from the index being passed in.  These keys are used in the hashtable
         * to store and retrieve the correct column information.
         *
         * @param _max      The total number of UDT columns.
         * @param _index    The current index for the UDT.
         * @return          The UDT key which is a unique way to reference the column within a hashtable.
         */
    public static String getUDTKeyFromIndex(int _max, int _index) {
        // Valid range is 0 to _max-1. For example, _max 5 and index 2 gives "#udt2", while index 5
        // throws. With _max 0 every index throws.
        if ((_index < 0) || (_index >= _max)) {
            throw new IllegalArgumentException(
                "The UDT index is not valid.  Valid range is: 0-" + (_max - 1));
        } else {
            return "#udt" + _index;
        }
    }

    /**
         * Returns the UDA key from the index being passed in.  These keys are used in the hashtable
         * to store and retrieve the correct column information.
         *
         * @param _max      The total number of UDA columns.
         * @param _index    The current index for the UDA.
         * @return          The UDA key which is a unique way to reference the column within a hashtable.
         */
    public static String getUDAKeyFromIndex(int _max, int _index) {
        // Same rule as for UDT keys but with the "#uda" prefix. For example, _max 3 and index 0
        // gives "#uda0".
        if ((_index < 0) || (_index >= _max)) {
            throw new IllegalArgumentException(
                "The UDA index is not valid.  Valid range is: 0-" + (_max - 1));
        } else {
            return "#uda" + _index;
        }
    }

    /**
     * UDADefinitionItemSupport manages the collection of UDADefinitionItems
     * that are part of this UDADefinition.
     */
    class UDADefinitionItemSupport extends AbstractClientListSupport {
        UDADefinitionItemSupport(Keyed owner, DUDADefinitionItem[] objects) {
            super(owner, objects);
        }

        @Override
        protected Class getInnerType() {
            return DUDADefinitionItem.class;
        }

        @Override
        protected Object toInnerData(Object obj) {
            // Converts each wrapper back to its inner object for the items array that getInnerData
            // stores.
            return ((UDADefinitionItem) obj).getInnerData();
        }

        @Override
        protected Object fromInnerData(Object obj) {
            // Each loaded inner item is wrapped with this definition as its parent, so changes to
            // items mark the definition changed.
            return new UDADefinitionItem((UDADefinition) owner,
                                         (DUDADefinitionItem) obj);
        }
    }
}
