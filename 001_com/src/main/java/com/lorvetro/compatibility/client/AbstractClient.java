/*
 * Wraps a server data object as a client object. It holds the wrapped DDataObject, the ServerImpl
 * the object came from, and listener lists that are created only when first needed. The
 * modification flag in the data object records whether the object is new, unchanged, changed or
 * deleted. Each firePropertyChange overload marks the object changed before it notifies property
 * listeners, so subclass setters both track edits and broadcast them. The protected _get helpers
 * resolve referenced objects through the server's managers in audit, current or historical mode,
 * as the subclass's isAudit and isHistorical answers decide. The static appendLinks walk collects
 * an object and everything it references into one result list, and a nested Utility class supplies
 * conversions and the tab-and-dot convention that joins a name to its revision.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.manager.IAuditManager;
import com.lorvetro.compatibility.manager.ProcessOrderManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.TestDefinitionManager;
import com.lorvetro.compatibility.manager.UnitOfMeasureManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DATCell;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAttribute;
import com.lorvetro.shopflow.common.dataobjects.DDataObject;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.common.utility.GUID;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;
import com.lorvetro.shopflow.controls.LocaleSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Subclasses supply the type name, the audit and historical answers and the inner data through the
 * abstract methods. Most lookup helpers below branch on the audit and historical answers.
 */
public abstract class AbstractClient implements Serializable {
    /**
     * Returned by getListenerList when no listener was ever added. Being zero-length, it cannot be
     * written to, so all instances can share it.
     */
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    /**
     * A key equal to this value is treated as absent. The class-based key lookups return null for
     * it without asking the server.
     */
    public static final int NO_KEY = 0;

    // Not serialized; restored from the default server in readObject
    transient private ServerImpl server;

    /**
     * Created on the first addEventListener call and never serialized. A freshly deserialized
     * object therefore has no listeners until one is added again.
     */
    transient private EventListenerList listeners;

    /**
     * Serialized with the client. It carries the modification flag that the mark and is methods
     * read and write, so those methods need it to be non-null.
     */
    private DDataObject mDataObject;

    /** Creates a client object wrapping the given data object and server. */
    protected AbstractClient(DDataObject data, Server server) {
        // The server must be assigned before initialize runs, because initialize rejects a null
        // server. The cast means a Server that is not a ServerImpl fails here with
        // ClassCastException.
        this.server = (ServerImpl) server;
        mDataObject = data;
        initialize(data);
    }

    /**
     * Restores the serialized fields, then reattaches the process-wide default server, because the
     * server reference is transient and is never written. The listener list stays null until a
     * listener is added.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        server = com.lorvetro.compatibility.manager.ServerImpl.getDefaultServer();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        aOutputStream.defaultWriteObject();
    }

    /**
     * Replaces the wrapped data object. A non-null replacement is validated
     * before use.
     */
    protected void setInnerData(DDataObject innerData) {
        mDataObject = innerData;
        // A null replacement is stored without the checks in initialize. The flag methods below
        // dereference the data object, so a non-null one must be set again before they are used.
        if (mDataObject != null) {
            initialize(mDataObject);
        }
    }

    /**
     * Guards both required references. The data check also covers a null passed to the
     * constructor.
     */
    private void initialize(DDataObject data) {
        if (data == null) {
            throw new IllegalArgumentException("Null data object is not allowed");
        }
        if (server == null) {
            throw new IllegalArgumentException("Null Server is not allowed");
        }
    }

    public abstract String getClassType();

    /**
     * When true, the key lookups fetch the latest audit revision instead of the current object,
     * and filter and name lookups refuse to run. This test is made before isHistorical in every
     * branch.
     */
    public abstract boolean isAudit();

    /**
     * Also decides where getSiteNumber reads the site: from the wrapped keyed data when true,
     * otherwise from the server.
     */
    public abstract boolean isHistorical();

    protected abstract Object getInnerData();

    public abstract String getName();

    /**
     * Flag values used in this class: 0 new, 1 unchanged, 2 changed and 3 deleted, as read back by
     * isNew, isChanged and isDeleted.
     */
    protected void markUnchanged() {
        mDataObject.setModificationFlag((short) 1);
    }

    protected final void markNew() {
        mDataObject.setModificationFlag((short) 0);
    }

    protected void markChanged() {
        // Any flag other than new (0) or deleted (3) becomes 2. A new object keeps 0 and a deleted
        // one keeps 3 after any property edit.
        if (!isNew() && !isDeleted()) {
            mDataObject.setModificationFlag((short) 2);
        }
    }

    protected final void markDeleted() {
        mDataObject.setModificationFlag((short) 3);
    }

    public final boolean isNew() {
        return mDataObject.getModificationFlag() == 0;
    }

    public final boolean isChanged() {
        return mDataObject.getModificationFlag() == 2;
    }

    public final boolean isDeleted() {
        return mDataObject.getModificationFlag() == 3;
    }

    protected final void setServer(ServerImpl server) {
        this.server = server;
    }

    public final ServerImpl getServerImpl() {
        return server;
    }

    public final com.lorvetro.compatibility.client.Server getServer() {
        return server;
    }

    public final DBInfo getDBInfo() {
        return server.getDBInfo();
    }

    public final ServerInfo getServerInfo() {
        return server.getServerInfo();
    }

    public final String getSiteId() {
        // A historical object resolves the site identifier for the site number stored in its own
        // data. A current object reports the server's own site.
        if (isHistorical()) {
            return server.getDBInfo().getHistoricalSiteId(getSiteNumber());
        } else {
            return server.getDBInfo().getSiteId();
        }
    }

    public final int getSiteNumber() {
        if (isHistorical()) {
            // Casts the wrapped data to DKeyed, so a historical subclass must wrap keyed data or
            // this throws ClassCastException. The number also supplies the site condition of every
            // historical filter in the lookup helpers.
            return ((DKeyed) mDataObject).getSiteNumber();
        } else {
            return server.getDBInfo().getSiteNumber();
        }
    }

    public String getTypeString() {
        // Uses the runtime class, so each subclass reports its own stripped class name rather than
        // this base class's.
        return com.lorvetro.core.utility.Utility.stripClassName(this.getClass().getName());
    }

    //
    // =================== EventListener Management ========================
    //

    protected final void addEventListener(Class type, EventListener listener) {
        // Lazy creation keeps objects that never get a listener from allocating a list.
        if (listeners == null) {
            listeners = new EventListenerList();
        }
        listeners.add(type, listener);
    }

    protected final void removeEventListener(Class type, EventListener listener) {
        // Removing a listener before any listener was added does nothing.
        if (listeners != null) {
            listeners.remove(type, listener);
        }
    }

    protected final int getListenerCount(Class type) {
        if (listeners != null) {
            return listeners.getListenerCount(type);
        } else {
            return 0;
        }
    }

    /**
     * EventListenerList returns alternating pairs of listener class and listener instance. The
     * shared empty array stands in when there is no list.
     */
    protected final Object[] getListenerList() {
        if (listeners == null) {
            return EMPTY_OBJECT_ARRAY;
        } else {
            return listeners.getListenerList();
        }
    }

    protected final EventListener[] getListeners(Class type) {
        if (listeners != null) {
            return listeners.getListeners(type);
        } else {
            // Array.newInstance builds an empty array of the requested listener type, so callers
            // can cast the result to that type. The type must be an EventListener subtype, or the
            // cast to EventListener[] fails.
            return (EventListener[]) Array.newInstance(type, 0);
        }
    }

    /**
     * This method adds a property change listener to the component.
     *
     * @param listener java.beans.PropertyChangeListener The listener to registered.
     *
     * @exception java.lang.IllegalArgumentException Thrown if the listner passed to
     *            the method is null.
     *
     * @see removePropertyChangeListener()
     */
    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        // Unlike addClientObjectListener, a null listener is rejected here with an exception.
        if (listener == null) {
            throw new IllegalArgumentException("null parameter not allowed");
        }
        addEventListener(PropertyChangeListener.class, listener);
    }

    /**
     * This method removes the specified listener from the component's collection of
     * property change listeners.
     *
     * @param listener java.beans.PropertyChanged The listener to be removed.
     *
     * @exception java.lang.IllegalArgumentException Thrown if the listener paramter
     *            is null.
     *
     * @see addPropertyChangeListener()
     */
    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("null parameter not allowed");
        }
        removeEventListener(PropertyChangeListener.class, listener);
    }

    /**
     * These methods fire property change events when a property of this object has
     * changed and the old and new values differ.
     */
    protected void firePropertyChange(String propertyName, byte oldValue, byte newValue) {
        // The primitive overloads compare with != and box only when the values differ. An
        // unchanged value neither marks the object changed nor creates boxed objects.
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Byte(oldValue), new Byte(newValue));
        }
    }

    protected void firePropertyChange(String propertyName, char oldValue, char newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Character(oldValue), new Character(newValue));
        }
    }

    protected void firePropertyChange(String propertyName, short oldValue, short newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Short(oldValue), new Short(newValue));
        }
    }

    protected void firePropertyChange(String propertyName, int oldValue, int newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Integer(oldValue), new Integer(newValue));
        }
    }

    protected void firePropertyChange(String propertyName, long oldValue, long newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Long(oldValue), new Long(newValue));
        }
    }

    protected void firePropertyChange(String propertyName, float oldValue, float newValue) {
        // Under !=, NaN never equals itself, so writing NaN over NaN still fires an event and
        // marks the object changed. In contrast 0.0 and -0.0 compare equal and fire nothing.
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Float(oldValue), new Float(newValue));
        }
    }

    protected void firePropertyChange(String propertyName, double oldValue, double newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Double(oldValue), new Double(newValue));
        }
    }

    protected void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        if (oldValue != newValue) {
            // The shared Boolean constants are passed instead of new instances.
            firePropertyChangeEvent(propertyName, (oldValue ? Boolean.TRUE : Boolean.FALSE),
                    (newValue ? Boolean.TRUE : Boolean.FALSE));
        }
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Uses the null-safe comparison below. Two nulls are equal and fire nothing, while a null
        // old value with a non-null new value fires.
        if (!equals(oldValue, newValue)) {
            firePropertyChangeEvent(propertyName, oldValue, newValue);
        }
    }

    protected void firePropertyChange(String propertyName, Object[] oldValues, Object[] newValues) {
        // Arrays are compared element by element, not by identity. For example, a freshly built
        // {"A", null} replacing an older {"A", null} fires nothing.
        if (!equals(oldValues, newValues)) {
            firePropertyChangeEvent(propertyName, oldValues, newValues);
        }
    }

    /**
     * Null equals only null. Arrays of different length differ before any element is examined, and
     * each pair of elements goes through the null-safe element test.
     */
    private boolean equals(Object[] a, Object[] b) {
        if (a == null && b == null) {
            return true;
        }
        if (a != null && b != null) {
            if (a.length != b.length) {
                return false;
            }
            for (int i = 0; i < a.length; i++) {
                if (!equals(a[i], b[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private boolean equals(Object a, Object b) {
        if (a == null) {
            if (b == null) {
                return true;
            } else {
                return false;
            }
        }
        // Equality follows the element class's own equals method.
        return a.equals(b);
    }

    /**
     * Marks this object as changed and fires a property change event to all
     * registered PropertyChange listeners. The PropertyChangeEvent object passed to
     * listeners is created from the parameters passed to this method.
     *
     * @param property java.lang.String The property name.
     *
     * @param oldValue java.lang.Object The old property value.
     *
     * @param newValue java.lang.Object The new property value.
     *
     * @see addPropertyChangeListener()
     */
    private final void firePropertyChangeEvent(String property, Object oldValue, Object newValue) {
        // The object is marked changed before listeners run, even when none are registered. A
        // listener that reads isChanged therefore already sees the new state.
        markChanged();
        EventListener[] listeners = getListeners(PropertyChangeListener.class);
        if (listeners.length > 0) {
            PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
            // Listeners run from the last registered to the first, over the array copy that
            // getListeners returned. Adding or removing a listener during a call does not change
            // this round.
            for (int i = listeners.length - 1; i >= 0; i--) {
                ((PropertyChangeListener) listeners[i]).propertyChange(event);
            }
        }
    }

    /**
     * Adds a ClientObjectListener to the set of registered listeners.
     *
     * @param l com.lorvetro.client.event.ClientObjectListener
     */
    public final void addClientObjectListener(ClientObjectListener l) {
        // Unlike the property listener methods, there is no null check here. EventListenerList
        // ignores a null listener when adding it.
        addEventListener(ClientObjectListener.class, l);
    }

    /**
     * Removes a ClientObjectListener from the set of registered listeners.
     *
     * @param l com.lorvetro.client.event.ClientObjectListener
     */
    public final void removeClientObjectListener(ClientObjectListener l) {
        removeEventListener(ClientObjectListener.class, l);
    }

    /**
     * Dispatches a ClientObjectEvent to all registered ClientObjectListeners.
     *
     * @param type int The event type.
     *
     * @param child Object The object the event refers to.
     */
    protected void fireClientObjectEvent(int type, Object child) {
        EventListener[] listeners = getListeners(ClientObjectListener.class);
        if (listeners.length > 0) {
            // One event instance is shared by all listeners and is built only when at least one is
            // registered. Unlike property events, this leaves the modification flag untouched.
            ClientObjectEvent event = new ClientObjectEvent(this, type, child);
            for (int i = listeners.length - 1; i >= 0; i--) {
                ((ClientObjectListener) listeners[i]).dispatch(event);
            }
        }
    }

    protected final long[] listToLongArray(List keyList) {
        // Each element must be a Long, or the loop throws ClassCastException, and a null element
        // throws NullPointerException. An empty list gives an empty array.
        long[] keys = new long[keyList.size()];
        for (int i = 0; i < keyList.size(); i++) {
            keys[i] = ((Long) keyList.get(i)).longValue();
        }
        return keys;
    }

    private static void appendATDefinition(List result, UTDefinition object) {
        // Only a parent definition contributes. Each dependent definition goes to appendLinks,
        // which walks its links but does not add it to the result, because dependent definitions
        // are excluded there.
        if (object.isParent()) {
            Vector vector = object.getDependentUTDefinitions();
            for (int i = 0; i < vector.size(); i++) {
                appendLinks(result, vector.get(i));
            }
        }
    }

    private static void appendATRowLinks(List result, UTRowBase object) {
        // Walks one table row: its definition when that is not dependent, the child rows of a
        // parent row, quality recipe dependents, and the values of its data cells. An exception is
        // logged and ends the walk of this row only, so anything already added stays in result and
        // a failing child row does not stop its parent.
        try {
            UTDefinition obj = object.getUTDefinition();
            // don't add the following to the list if the ATDef is dependent.
            if (!obj.isDependent()) {
                appendLinks(result, obj);
            }
            DATCell[] datcells = ((DATRow) object.getInnerData()).getDataCells();
            if (object instanceof ParentUTRow) {
                Vector vector = ((ParentUTRow) object).getDependentUTRows();
                for (int i = 0; i < vector.size(); i++) {
                    // Child rows go through this method directly, not through appendLinks. The
                    // rows themselves are never added to result here, only what they reference.
                    appendATRowLinks(result, (UTRowBase) vector.get(i));
                }
            } else if (object instanceof UTRow
                    && ((UTRow) object).getUTDefinition().getDataManagementType() == 2) {
                // Not every row of this management type belongs to a quality recipe.
                boolean isQRATRow = QualityRecipeHandler.isQualityRecipeATRow((UTRow) object);
                if (isQRATRow) {
                    // qmState is reset to -1 so that it is not exported with the row.
                    object.setValue("qmState", Long.valueOf(-1));
                    // Dependents are loaded through the default server rather than this object's
                    // server. Each one passes through appendLinks, so the usual inclusion rules
                    // and duplicate check apply.
                    Vector qrAllDependentATRows = QualityRecipeHandler
                            .getQualityRecipeDependents(ServerImpl.getDefaultServer(), ((UTRow) object).getKey());
                    for (int i = 0; i < qrAllDependentATRows.size(); i++) {
                        appendLinks(result, (UTRow) qrAllDependentATRows.get(i));
                    }
                }
            }
            // Only cells of data type 8, 10 or 13 are followed; all other cells contribute
            // nothing.
            for (int i = 0; i < datcells.length; i++) {
                if (datcells[i].getDataType() == 8) {
                    // A type 8 cell is resolved to the object it references. A failed response is
                    // skipped, and only objects accepted by checkCanExportable are passed on.
                    Response r = object.getKeyed(datcells[i].getName());
                    if (r.isOk()) {
                        Object keyed = r.getResult();
                        if (checkCanExportable(keyed)) {
                            appendLinks(result, keyed);
                        }
                    }
                } else if ((datcells[i].getDataType() == 10)
                        || (datcells[i].getDataType() == 13)) {
                    // Type 10 and 13 values go straight to appendLinks. It flattens lists and
                    // arrays, handles client objects and measured values, and ignores anything
                    // else, including null.
                    Object ob = object.getValue(datcells[i].getName());
                    appendLinks(result, ob);
                }
            }
        } catch (Exception x) {
            EventLog.dispatchException(x, AbstractClient.class,
                    "appendATRowLinks(" + object.toString() + ")");
        }

    }

    /**
     * Public variant of appendATRowLinks with two differences. It has no quality recipe handling,
     * and it keeps a referenced object from a type 8 cell only when that cell's column is not
     * nullable. The child rows of a parent row are walked with this same variant.
     */
    public static void appendATRowLinksForCMD(List result, UTRowBase object) {
        try {
            UTDefinition obj = object.getUTDefinition();
            // don't add the following to the list if the ATDef is dependent.
            if (!obj.isDependent()) {
                appendLinks(result, obj);
            }
            DATCell[] datcells = ((DATRow) object.getInnerData()).getDataCells();
            if (object instanceof ParentUTRow) {
                Vector vector = ((ParentUTRow) object).getDependentUTRows();
                for (int i = 0; i < vector.size(); i++) {
                    appendATRowLinksForCMD(result, (UTRowBase) vector.get(i));
                }
            }
            for (int i = 0; i < datcells.length; i++) {
                if (datcells[i].getDataType() == 8) {
                    Response r = object.getKeyed(datcells[i].getName());
                    if (r.isOk()) {
                        Object keyed = r.getResult();
                        // For example, a reference held in a nullable column is skipped here even
                        // when checkCanExportable accepts it.
                        if (checkCanExportable(keyed) && (!obj.getUTColumnDefinition(datcells[i].getName()).isNullable())) {
                            appendLinks(result, keyed);
                        }
                    }
                } else if ((datcells[i].getDataType() == 10)
                        || (datcells[i].getDataType() == 13)) {
                    Object ob = object.getValue(datcells[i].getName());
                    appendLinks(result, ob);
                }
            }
        } catch (Exception x) {
            EventLog.dispatchException(x, AbstractClient.class,
                    "appendATRowLinksForCMD(" + object.toString() + ")");
        }

    }

    private static boolean checkCanExportable(Object dataCellObj) {
        // These types are rejected even when they are Categorical.
        boolean runtimeObj = dataCellObj instanceof ProcessStepControlRecipe
                || dataCellObj instanceof ControlRecipe || dataCellObj instanceof ProcessStep
                || dataCellObj instanceof OrderStep || dataCellObj instanceof Batch
                || dataCellObj instanceof InventoryBatch || dataCellObj instanceof Sublot
                || dataCellObj instanceof ProcessOrder || dataCellObj instanceof Order
                || dataCellObj instanceof ConsumedPart || dataCellObj instanceof Report
                || dataCellObj instanceof TestInstance;
        // Accepts every UTRow, and any Categorical that is not one of the runtime types above. A
        // Batch is therefore rejected, and so is anything that is neither Categorical nor UTRow,
        // including null.
        return (!runtimeObj && dataCellObj instanceof Categorical) || dataCellObj instanceof UTRow;
    }

    private static void appendNamedUDALinks(List result, INamedUDA object) {
        try {
            // getDeclaredMethod finds only methods declared on the exact class, not inherited
            // ones. Subclasses of Connectable, and EmbeddedStep, are therefore redirected to the
            // class that declares getUDA. Invoking that Method on the subclass instance still
            // works. Any other class must declare getUDA itself, or the lookup throws and the
            // catch logs it.
            Class c = object.getClass();
            // If the object is a subclass of Connectable, then
            // we want to invoke the method using the Connectable class.
            if (Connectable.class.isAssignableFrom(c)) {
                c = Connectable.class;
            } else if (c == EmbeddedStep.class) {
                c = Step.class;
            }
            // Passing null for both the parameter types and the arguments selects and calls a
            // method with no parameters.
            Method m = (Method) c.getDeclaredMethod("getUDA", null);
            UDAInstance udaInstance = (UDAInstance) m.invoke(object, null);
            UDADefinition uda = udaInstance.getUDADefinition();
            // A definition with no named items contributes nothing, not even itself.
            if (uda != null && !(uda.getNamedItems().isEmpty())) {
                appendLinks(result, uda);
                ListIterator e = uda.getNamedItems().listIterator();
                while (e.hasNext()) {
                    UDADefinitionItem item = (UDADefinitionItem) e.next();
                    // Type 8 items are followed unless their object type is in
                    // RTUdaSupport.TR_UDA_TYPE. Type 10 and 13 items are always followed, matching
                    // the cell rules for table rows.
                    if (item.getType() == 8) {
                        if (!RTUdaSupport.TR_UDA_TYPE.contains(new Short(item.getObjectType()))) {
                            appendLinks(result, udaInstance.getUDA(item.getName(), false));
                        }
                    } else if ((item.getType() == 10) || (item.getType() == 13)) {
                        appendLinks(result, udaInstance.getUDA(item.getName(), false));
                    }
                }
            }
        } catch (Exception x) {
            EventLog.dispatchException(x, AbstractClient.class,
                    "appendNamedUDALinks(" + object.toString() + ")");
        }
    }

    private static void appendUDADefaultValueLinks(List result, UDADefinition object) {
        try {
            // Applies the same item rules as appendNamedUDALinks, but to each item's default value
            // rather than to a value held by an instance.
            ListIterator e = object.getNamedItems().listIterator();
            while (e.hasNext()) {
                UDADefinitionItem item = (UDADefinitionItem) e.next();
                if (item.getType() == 8) {
                    if (!RTUdaSupport.TR_UDA_TYPE.contains(new Short(item.getObjectType()))) {
                        appendLinks(result, item.getDefaultValue());
                    }
                } else if ((item.getType() == 10) || (item.getType() == 13)) {
                    appendLinks(result, item.getDefaultValue());
                }
            }
        } catch (Exception x) {
            EventLog.dispatchException(x, AbstractClient.class,
                    "appendUDADefaultValueLinks(" + object.toString() + ")");
        }
    }

    private static void appendParameterLinks(List result, Keyed object) {
        // Objects without parameter support are skipped before any work is done.
        if (!object.isParameterSupported()) {
            return;
        }
        try {
            Parameter[] a = object.getParameters();
            for (int i = 0; i < a.length; i++) {
                // Each parameter appends its own linked objects to result. A failure is logged,
                // and the additions made by earlier parameters stay in place.
                a[i].getLinkedObject(result);
            }
        } catch (Exception x) {
            EventLog.dispatchException(x, AbstractClient.class,
                    "appendParameterLinks(" + object.toString() + ")");
        }
    }

    /**
     * Collects the given object and the objects it links to into the result list.
     *
     * @param result List The result list
     *
     * @param object Object may be a List, array, client object or MeasuredValue
     *
     */
    protected static void appendLinks(List result, Object object) {
        // Lists and arrays are flattened recursively, so nested collections work. Null and any
        // object of an unhandled type are ignored.
        if (object instanceof List) /* element is List */ {
            ListIterator e = ((List) object).listIterator();
            while (e.hasNext()) {
                appendLinks(result, e.next());
            }
        } else if (object instanceof Object[]) /* element is array */ {
            Object[] a = (Object[]) object;
            for (int i = 0; i < a.length; i++) {
                appendLinks(result, a[i]);
            }
        } else if (object instanceof AbstractClient) /* element is client object */ {
            // result.contains both prevents duplicates and stops cycles: an object already in
            // result is neither added nor walked again. The excluded types below are never added,
            // so reaching one of them again walks its links again, until the walk meets objects
            // already in result.
            if (!result.contains(object)) {
                // Kept out of result: dependents, alternates, connections, ports, consumption and
                // production plans, application items, configuration properties, work events,
                // dependent table definitions, and table rows whose definition has a data
                // management type other than 2. Their links are still walked below.
                if (!(object instanceof Dependent) && !(object instanceof AlternateBomItem)
                        && !(object instanceof AlternatePart) && !(object instanceof AlternatePartGroup)
                        && !(object instanceof Connection) && !(object instanceof ConsumptionPlan)
                        && !(object instanceof Port) && !(object instanceof ProductionPlan)
                        && !(object instanceof ApplicationItem) && !(object instanceof ConfigurationProperty)
                        && !(object instanceof WorkEvent)
                        && (!(object instanceof UTDefinition) || (!((UTDefinition) object).isDependent()))
                        && (!(object instanceof UTRow)
                        || ((UTRow) object).getUTDefinition()
                        .getDataManagementType() == 2)) {
                    // UoMConversions are only added when they have a valid key.
                    if (object instanceof UoMConversion) {
                        // For example, an unsaved conversion with key 0 is left out, while one
                        // with key 12 is added.
                        DKeyed dkeyd = (DKeyed) ((AbstractClient) object).getInnerData();
                        if (dkeyd.getKey() > 0) {
                            result.add(object);
                        }
                    } else {
                        result.add(object);
                    }
                }
                // From here on, links are followed whether or not the object itself was added.
                if (object instanceof INamedUDA) {
                    appendNamedUDALinks(result, (INamedUDA) object);
                }
                /* handle special cases first */
                if (object instanceof UTRow
                        && ((UTRow) object).getUTDefinition()
                        .getDataManagementType() == 2) {
                    // Only rows with data management type 2 have their cells and dependents
                    // walked.
                    appendATRowLinks(result, (UTRow) object);
                }
                if (object instanceof UTDefinition) {
                    appendATDefinition(result, (UTDefinition) object);
                }

                // Processing of STADefinition to obtain
                // corresponding linked objects.
                if (object instanceof FlexibleStateModel) {
                    STADefinition sta = ((FlexibleStateModel) object).getSTADefinition();
                    if (sta != null) {
                        List items = sta.getSTADefinitionItems();
                        for (int i = 0; i < items.size(); i++) {
                            STADefinitionItem item = (STADefinitionItem) items.get(i);
                            /*
                             * Here checking whether the item refers to an AT type, and whether its
                             * definition is an implicit link type.
                             */
                            if (item.getObjectType() == 64
                                    || item.getObjectType() == 168) {
                                UTDefinition at = (UTDefinition) item.getObjectDefinition();
                                if (at != null && at instanceof ILinkObject) {
                                    item.getLinkedObject(result);
                                }
                            }
                        }
                    }
                }
                // Collect objects referenced by UDA default values.
                if (object instanceof UDADefinition) {
                    appendUDADefaultValueLinks(result, (UDADefinition) object);
                }
                // Report parameter based linked objects
                if (object instanceof Keyed) {
                    appendParameterLinks(result, (Keyed) object);
                }

                // Any object implementing ILinkObject appends its own linked objects, in addition
                // to the type-specific handling above.
                if (object instanceof ILinkObject) {
                    ((ILinkObject) object).getLinkedObject(result);
                }
                if (object instanceof Keyed && object instanceof IUpdateDeleteAccessControlled) {
                    // The update and delete privileges are walked like any client object. A null
                    // privilege is ignored by appendLinks.
                    appendLinks(result, ((IUpdateDeleteAccessControlled) object).getUpdatePrivilege());
                    appendLinks(result, ((IUpdateDeleteAccessControlled) object).getDeletePrivilege());
                }

                if (object instanceof IConnectable) {
                    // The ports and connections of a connectable object are walked, and each of
                    // them leads back to its owner. An owner already in result stops that loop at
                    // the duplicate check.
                    appendLinks(result, ((IConnectable) object).getPorts());
                    appendLinks(result, ((IConnectable) object).getConnections());
                    ((Keyed) object).getGraphInfoSupport();
                } else if (object instanceof Port) {
                    appendLinks(result, ((Port) object).getOwner());
                } else if (object instanceof Connection) {
                    appendLinks(result, ((Connection) object).getOwner());
                }
            }
        } else if (object instanceof MeasuredValue) {
            // A measured value contributes only its unit of measure, which is then walked like any
            // other client object.
            MeasuredValue mv = (MeasuredValue) object;
            appendLinks(result, (UnitOfMeasure) mv.getUnitOfMeasure());
        }
    }

    public static Class getClientClass(short objectType) {
        // Maps an object type code to its client class; for instance, 64 yields UTRow and 168
        // yields ParentUTRow. Codes not listed, such as 3, go to the default branch.
        switch (objectType) {
            case 1 :
                return Account.class;
            case 2 :
                return BillOfMaterials.class;
            case 5 :
                return Carrier.class;
            case 6 :
                return ChecklistDefinition.class;
            case 8 :
                return DataCollectionSet.class;
            case 10 :
                return DefectRepairEntry.class;
            case 12 :
                return Equipment.class;
            case 13 :
                return DeAnzaForm.class;
            case 14 :
                return DsImage.class;
            case 15 :
                return Hierarchy.class;
            case 16 :
                return Subroutine.class;
            case 17 :
                return DsList.class;
            case 18 :
                return Location.class;
            case 20 :
                return DsMessages.class;
            case 21 :
                return Part.class;
            case 23 :
                return ProductionLine.class;
            case 24 :
                return ProductionQueue.class;
            case 26 :
                return ResourceCondition.class;
            case 28 :
                return ResourceRoute.class;
            case 30 :
                return Route.class;
            case 32 :
                return Operation.class;
            case 35 :
                return RTBom.class;
            case 38 :
                return Station.class;
            case 41 :
                return TestDefinition.class;
            case 48 :
                return User.class;
            case 49 :
                return UserGroup.class;
            case 51 :
                return com.lorvetro.compatibility.client.WorkCenter.class;
            case 53 :
                return WorkInstruction.class;
            case 57 :
                return Checklist.class;
            case 60 :
                return UTDefinition.class;
            case 64 :
                return UTRow.class;
            case 66 :
                return NamedFilter.class;
            case 67 :
                return CarrierClass.class;
            case 68 :
                return com.lorvetro.compatibility.client.EquipmentClass.class;
            case 69 :
                return com.lorvetro.compatibility.client.PartClass.class;
            case 87 :
                return EventSheetHolder.class;
            case 88 :
                return Locale.class;
            case 91 :
                return UnitOfMeasure.class;
            case 92 :
                return UoMConversion.class;
            case 93 :
                return Application.class;
            case 96 :
                return AddOn.class;
            case 98 :
                return AccessPrivilege.class;
            case 100 :
                return LabelDataDefinition.class;
            case 101 :
                return LabelDesign.class;
            case 102 :
                return LabelVariable.class;
            case 103 :
                return Label.class;
            case 105 :
                return Batch.class;
            case 107 :
                return MasterRecipe.class;
            case 109 :
                return ProcessBillOfMaterials.class;
            case 111 :
                return ProcessOrder.class;
            case 113 :
                return ControlRecipe.class;
            case 114 :
                return OrderStep.class;
            case 115 :
                return ReportDataDefinition.class;
            case 117 :
                return ReportDesign.class;
            case 118 :
                return Report.class;
            case 119 :
                return OrderStepInput.class;
            case 120 :
                return OrderStepOutput.class;
            case 121 :
                return OrderStepRelationship.class;
            case 128 :
                return FlexibleStateModel.class;
            case 129 :
                return SemanticProperty.class;
            case 130 :
                return SemanticPropertySet.class;
            case 131 :
                return FSMConfiguration.class;
            case 141 :
                return DataDictionaryClass.class;
            case 147 :
                return LibraryHolder.class;
            case 166 :
                return WorkCenterClass.class;
            case 168 :
                return ParentUTRow.class;
            case 169 :
                return DependentUTRow.class;
            case 170 :
                return Site.class;
            case 171 :
                return Area.class;
            case 198 :
                return Shift.class;
            case 199 :
                return WorkSchedule.class;
            case 206 :
                return Connection.class;
            case 207 :
                return Pallet.class;
            case 208 :
                return StorageUnit.class;
            case 209 :
                return StorageUnitClass.class;
            case 211 :
                return StorageZone.class;
            case 214 :
                return Port.class;
            case 221 :
                return TemplateRecipe.class;
            case 231 :
                return StateProxy.class;
            case 233 :
                return InventoryBatch.class;
            case 234 :
                return NamedPath.class;
            default :
                // Support RT UDA log records
                Class rtUDA = RTUdaSupport.getClientClass(objectType);
                if (rtUDA != null) {
                    return rtUDA;
                }
                throw new IllegalArgumentException("object type "
                        + com.lorvetro.core.utility.Utility.getEnum(IObjectTypes.class, objectType)
                        + " provided is not valid.");
        }
    }

    protected AbstractClient _getObject(Class type, long key) throws MESException {
        // Same lookup with no definition passed to the manager lookup.
        return _getObject(type, key, (Keyed) null);
    }

    protected AbstractClient _getObject(Class type, long key, Keyed definition) throws MESException {
        // Returns null without contacting the server when the key is NO_KEY or no server is
        // attached. Otherwise audit mode fetches the newest single audit revision, current mode
        // fetches the live object, and historical mode fetches the one row matching the key and
        // this object's site number.
        if (key != 0 && server != null) {
            if (isAudit()) {
                // Audit lookups need a manager implementing IAuditManager. A UnitOfMeasureManager
                // serves the plain object instead, and any other manager yields null.
                if ((server.getObjectManager(type)) instanceof IAuditManager) {
                    java.util.List objects = ((IAuditManager) server.getObjectManager(type, definition))
                            .getAuditRevisions(key, 1);
                    // An empty or null revision list falls through to the final null.
                    if ((objects != null) && (objects.size() > 0)) {
                        return (AbstractClient) objects.get(0);
                    }
                } else if ((server.getObjectManager(type, definition)) instanceof UnitOfMeasureManager) {
                    return (AbstractClient) ((UnitOfMeasureManager) server.getObjectManager(type)).getObject(key);
                }
            } else if (!isHistorical()) {
                // TestInstance and ProcessOrderItem are fetched through their dedicated
                // manager methods.
                if (type == TestInstance.class) {
                    // TestInstance and ProcessOrderItem bypass the generic getObject and use their
                    // manager's dedicated method instead.
                    return (AbstractClient) ((TestDefinitionManager) server.getObjectManager(type))
                            .getTestInstance(key);
                }
                if (type == ProcessOrderItem.class) {
                    return (AbstractClient) ((ProcessOrderManager) server.getObjectManager(type))
                            .getOrderItem(key);
                } else {
                    // The definition argument reaches the manager lookup only here and in the
                    // audit branch; the historical branch ignores it.
                    return server.getObjectManager(type, definition).getObject(key);
                }
            } else {
                // The filter is limited to this key and this object's site number and asks for one
                // row, so no matching row gives null.
                Filter filter = FilterSupport.createFilter(type, server);
                filter.setHistorical(true);
                filter.addSearchBy((short) 2, (short) 1, key);
                filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
                filter.setMaxRows(1);
                List objects = server.getObjectManager(type).getObjects(filter);
                if (objects != null && objects.size() > 0) {
                    return (AbstractClient) objects.get(0);
                }
            }
        }
        return null;
    }

    protected AbstractClient _getObject(Class type, String name) throws MESException {
        // A null name, or no server, returns null. In audit mode, however, this throws
        // IllegalArgumentException instead of returning null.
        if (name != null && server != null) {
            if (isAudit()) {
                throw new IllegalArgumentException("fetching of audit objects by name not supported");
            } else if (!isHistorical()) { // Not isHistorical or not isAudit
                return server.getObjectManager(type).getObject(name);
            } else {
                // Historical name lookups follow the key lookup pattern, matching the name within
                // this object's site and limited to one row.
                Filter filter = FilterSupport.createFilter(type, server);
                filter.setHistorical(true);
                filter.addSearchBy((short) 3, (short) 1, name);
                filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
                filter.setMaxRows(1);
                List objects = server.getObjectManager(type).getObjects(filter);
                if (objects != null && objects.size() > 0) {
                    return (AbstractClient) objects.get(0);
                }
            }
        }
        return null;
    }

    protected java.util.List _getObjects(Class type, long[] keys) throws MESException {
        if (keys != null && server != null) {
            // In audit mode each key goes through _getObject on its own. NO_KEY entries and keys
            // without a revision are dropped, so the list can be shorter than keys and positions
            // do not line up. For example, keys {5, 0, 9} with no revision for 9 give a
            // one-element list.
            if (isAudit()) {
                // Audit objects are fetched one key at a time
                List result = new Vector(keys.length);
                for (int i = 0; i < keys.length; i++) {
                    Object o = _getObject(type, keys[i]);
                    if (o != null) {
                        result.add(o);
                    }
                }
                return result;
            } else if (!isHistorical()) { // Not isHistorical or not isAudit
                return server.getObjectManager(type).getObjects(keys);
            } else {
                // Historical mode matches all the keys in one filter within this object's site.
                // Unlike the single-key lookup, no row limit is set.
                Filter filter = FilterSupport.createFilter(type, server);
                filter.setHistorical(true);
                filter.addSearchBy((short) 2, (short) 2, keys);
                filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
                return server.getObjectManager(type).getObjects(filter);
            }
        }
        return null;
    }

    protected Keyed _getObject(short type, long key) throws MESException {
        // Dispatches on a numeric object type to the manager method for that type, with the
        // generic object manager as the fallback. Unlike the class-based lookups, it ignores audit
        // and historical mode and does not test for NO_KEY.
        switch (type) {
            // Codes 3 and 36 both load a bill of materials through the same manager call.
            case 3 :
                return getServerImpl().getTBomManager().getBillOfMaterials(key);
            case 36 :
                return getServerImpl().getTBomManager().getBillOfMaterials(key);
            case 40 :
                return getServerImpl().getBomManager().getBomItem(key);
            // Cases 72 and 73 hold only empty statements and fall through to 74, so all three load
            // an alternate BOM item. Codes 75 to 77 and 78 to 80 are grouped the same way.
            case 72 :
                ;
            case 73 :
                ;
            case 74 :
                return getServerImpl().getBomManager().getAlternateBomItem(key);
            case 110 :
                return getServerImpl().getProcessBomManager().getProcessBomItem(key);
            case 10 :
                return getServerImpl().getTestDefinitionManager().getDefectRepairEntry(key);
            case 43 :
                return getServerImpl().getTestDefinitionManager().getTestResult(key);
            case 42 :
                return getServerImpl().getTestDefinitionManager().getTestInstance(key);
            case 105 :
                return getServerImpl().getBatchManager().getBatch(key);
            case 233 :
                return getServerImpl().getInventoryBatchManager().getInventoryBatch(key);
            case 33 :
                return getServerImpl().getRouteManager().getQueue(key);
            case 34 :
                return getServerImpl().getRouteManager().getStep(key);
            case 75 :
                ;
            case 76 :
                ;
            case 77 :
                return getServerImpl().getBomManager().getConsumptionPlan(key);
            case 78 :
                ;
            case 79 :
                ;
            case 80 :
                return getServerImpl().getBomManager().getProductionPlan(key);
            case 112 :
                return getServerImpl().getProcessOrderManager().getOrderItem(key);
            case 55 :
                return getServerImpl().getOrderManager().getOrderItem(key);
            default :
                // The manager's result must be Keyed, or the cast throws ClassCastException.
                return (Keyed) getServerImpl().getObjectManager(type).getObject(key);
        }

    }

    /**
     * Same three-mode lookup as _getObject, but through the supplied ATManager. In audit mode a
     * manager that is not an IAuditManager gives null, and getDetails is passed on only for
     * current objects.
     */
    protected com.lorvetro.compatibility.client.UTRow getATRow(ATManager manager, long key, boolean getDetails)
            throws MESException {
        Class type = com.lorvetro.compatibility.client.UTRow.class;
        if (key != 0 && server != null) {
            if (isAudit()) {
                if (manager instanceof com.lorvetro.compatibility.manager.IAuditManager) {
                    List objects = ((com.lorvetro.compatibility.manager.IAuditManager) manager).getAuditRevisions(key, 1);
                    if ((objects != null) && (objects.size() > 0)) {
                        return (com.lorvetro.compatibility.client.UTRow) objects.get(0);
                    }
                }
            } else if (!isHistorical()) {
                return (com.lorvetro.compatibility.client.UTRow) manager.getATRow(key, getDetails);
            } else {
                Filter filter = FilterSupport.createFilter(type, server);
                filter.setHistorical(true);
                filter.addSearchBy((short) 2, (short) 1, key);
                filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
                filter.setMaxRows(1);
                List objects = manager.getObjects(filter);
                if (objects != null && objects.size() > 0) {
                    return (com.lorvetro.compatibility.client.UTRow) objects.get(0);
                }
            }
        }
        return null;
    }

    protected Vector _getObjectAttributes(Class type, DAttribute[] attrs, Filter filter) throws MESException {
        // Audit mode returns null because filters are not supported there.
        if (filter != null && server != null) {
            if (isAudit()) {
                // Filter not supported with audit objects
                return null;
            } else if (!isHistorical()) {
                return server.getObjectManager(type).getObjectAttributes(attrs, filter);
            } else {
                // Changes the caller's filter in place by marking it historical and adding this
                // object's site condition. Reusing the same filter for another call adds that
                // condition again.
                filter.setHistorical(true);
                filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
                return server.getObjectManager(type).getObjectAttributes(attrs, filter);
            }
        }
        return null;
    }

    protected List _getObjects(Class type, Filter filter) throws MESException {
        // A new object (flag 0) returns null before the filter, the server or the mode is
        // examined.
        if (isNew()) {
            return null;
        }
        if (filter != null && server != null) {
            if (isAudit()) {
                // Filter not supported with audit objects
                return null;
            } else if (!isHistorical()) {
                return server.getObjectManager(type).getObjects(filter);
            } else {
                // As in _getObjectAttributes, the caller's filter is changed in place.
                filter.setHistorical(true);
                filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
                return server.getObjectManager(type).getObjects(filter);
            }
        }
        return null;
    }

    protected AccessPrivilege _getAccessPrivilege(long key) throws MESException {
        // Each typed getter below is a thin cast over _getObject. It inherits the audit,
        // historical, NO_KEY and null rules, and a manager returning another type causes
        // ClassCastException at the cast.
        return (AccessPrivilege) _getObject(AccessPrivilege.class, key);
    }

    protected Account _getAccount(long key) throws MESException {
        return (Account) _getObject(Account.class, key);
    }

    protected BillOfMaterials _getBom(long key) throws MESException {
        return (BillOfMaterials) _getObject(BillOfMaterials.class, key);
    }

    protected Box _getBox(long key) throws MESException {
        return (Box) _getObject(Box.class, key);
    }

    protected Carrier _getCarrier(long key) throws MESException {
        return (Carrier) _getObject(Carrier.class, key);
    }

    protected CarrierClass _getCarrierClass(long key) throws MESException {
        return (CarrierClass) _getObject(CarrierClass.class, key);
    }

    protected Checklist _getChecklist(long key) throws MESException {
        return (Checklist) _getObject(Checklist.class, key);
    }

    protected DsImage _getDsImage(long key) throws MESException {
        return (DsImage) _getObject(DsImage.class, key);
    }

    protected DsList _getDsList(long key) throws MESException {
        return (DsList) _getObject(DsList.class, key);
    }

    protected DsMessages _getDsMessages(long key) throws MESException {
        return (DsMessages) _getObject(DsMessages.class, key);
    }

    protected Equipment _getEquipment(long key) throws MESException {
        return (Equipment) _getObject(Equipment.class, key);
    }

    protected java.util.List _getEquipment(long[] keys) throws MESException {
        return _getObjects(Equipment.class, keys);
    }

    protected EquipmentClass _getEquipmentClass(long key) throws MESException {
        return (EquipmentClass) _getObject(EquipmentClass.class, key);
    }

    protected Hierarchy _getHierarchy(long key) throws MESException {
        return (Hierarchy) _getObject(Hierarchy.class, key);
    }

    protected LabelDesign _getLabelDesign(long key) throws MESException {
        return (LabelDesign) _getObject(LabelDesign.class, key);
    }

    protected LabelDataDefinition _getLabelDataDefinition(long key) throws MESException {
        return (LabelDataDefinition) _getObject(LabelDataDefinition.class, key);
    }

    protected Locale _getLocale(long key) throws MESException {
        // Goes straight to the locale manager, so unlike the other getters it skips the audit and
        // historical modes and the NO_KEY check.
        return (Locale) getServerImpl().getLocaleManager().getObject(key);
    }

    protected Locale _getLocale(java.util.Locale locale) throws MESException {
        // The Java locale is turned into its US-English string form, and that string is used as
        // the name for the lookup.
        String locName = LocaleSupport.toUsEnglishString(locale);
        return (Locale) getServerImpl().getLocaleManager().getObject(locName);
    }

    protected Location _getLocation(long key) throws MESException {
        return (Location) _getObject(Location.class, key);
    }

    protected Lot _getLot(long key) throws MESException {
        return (Lot) _getObject(Lot.class, key);
    }

    protected Operation _getOperation(long key) throws MESException {
        return (Operation) _getObject(Operation.class, key);
    }

    protected UDADefinition _getNamedUDADefinition(long key) throws MESException {
        return (UDADefinition) _getObject(UDADefinition.class, key);
    }

    protected com.lorvetro.compatibility.client.Part _getPart(long key) throws MESException {
        return (com.lorvetro.compatibility.client.Part) _getObject(com.lorvetro.compatibility.client.Part.class, key);
    }

    protected PartClass _getPartClass(long key) throws MESException {
        return (PartClass) _getObject(PartClass.class, key);
    }

    protected ProductionLine _getProductionLine(long key) throws MESException {
        return (ProductionLine) _getObject(ProductionLine.class, key);
    }

    protected ProductionLine _getProductionLine(String name) throws MESException {
        // The name overloads use the name lookup, which throws in audit mode instead of returning
        // null.
        return (ProductionLine) _getObject(ProductionLine.class, name);
    }

    protected ProductionQueue _getProductionQueue(long key) throws MESException {
        return (ProductionQueue) _getObject(ProductionQueue.class, key);
    }

    protected ProductionQueue _getProductionQueue(String name) throws MESException {
        return (ProductionQueue) _getObject(ProductionQueue.class, name);
    }

    protected ReportDataDefinition _getReportDataDefinition(long key) throws MESException {
        return (ReportDataDefinition) _getObject(ReportDataDefinition.class, key);
    }

    protected ReportDesign _getReportDesign(long key) throws MESException {
        return (ReportDesign) _getObject(ReportDesign.class, key);
    }

    protected ResourceCondition _getResourceCondition(long key) throws MESException {
        return (ResourceCondition) _getObject(ResourceCondition.class, key);
    }

    protected ResourceCondition _getResourceCondition(String name) throws MESException {
        return (ResourceCondition) _getObject(ResourceCondition.class, name);
    }

    protected ResourceRoute _getResourceRoute(long key) throws MESException {
        return (ResourceRoute) _getObject(ResourceRoute.class, key);
    }

    protected ResourceRoute _getResourceRoute(String name) throws MESException {
        return (ResourceRoute) _getObject(ResourceRoute.class, name);
    }

    protected Route _getRoute(long key) throws MESException {
        return (Route) _getObject(Route.class, key);
    }

    protected Route _getRoute(String routeName) throws MESException {
        return (Route) _getObject(Route.class, routeName);
    }

    protected Station _getStation(long key) throws MESException {
        return (Station) _getObject(Station.class, key);
    }

    protected TestInstance _getTestInstance(long key) throws MESException {
        return (TestInstance) _getObject(TestInstance.class, key);
    }

    protected BillOfMaterials _getRuntimeBom(long key) throws MESException {
        // Resolves through BillOfMaterials exactly as _getBom does.
        return (BillOfMaterials) _getObject(BillOfMaterials.class, key);
    }

    protected Unit _getUnit(long key) throws MESException {
        return (Unit) _getObject(Unit.class, key);
    }

    protected TestDefinition _getTestDefinition(long key) throws MESException {
        return (TestDefinition) _getObject(TestDefinition.class, key);
    }

    protected TestDefinition _getTestDefinition(String testDefinitionName) throws MESException {
        return (TestDefinition) _getObject(TestDefinition.class, testDefinitionName);
    }

    protected User _getUser(long key) throws MESException {
        return (User) _getObject(User.class, key);
    }

    protected UserGroup _getUserGroup(long key) throws MESException {
        return (UserGroup) _getObject(UserGroup.class, key);
    }

    protected com.lorvetro.compatibility.client.WorkCenter _getWorkCenter(long key) throws MESException {
        return (com.lorvetro.compatibility.client.WorkCenter) _getObject(com.lorvetro.compatibility.client.WorkCenter.class, key);
    }

    protected com.lorvetro.compatibility.client.WorkCenter _getWorkCenter(String name) throws MESException {
        return (com.lorvetro.compatibility.client.WorkCenter) _getObject(com.lorvetro.compatibility.client.WorkCenter.class,
                name);
    }

    protected WorkCenterClass _getWorkCenterClass(long key) throws MESException {
        return (WorkCenterClass) _getObject(WorkCenterClass.class, key);
    }

    protected WorkInstruction _getWorkInstruction(long key) throws MESException {
        return (WorkInstruction) _getObject(WorkInstruction.class, key);
    }

    protected WorkFlow _getWorkFlow(long key) throws MESException {
        return (WorkFlow) _getObject(WorkFlow.class, key);
    }

    protected Order _getWorkOrder(long key) throws MESException {
        return (Order) _getObject(Order.class, key);
    }

    private TimeZone getTimeZone() {
        // The server's time zone is the zone that every Time built or read by the conversions
        // below is tied to.
        return getServerImpl().getTimeZone();
    }

    ////////////////////////////////////////////////////////////////
    protected Time toTime(String value) throws java.text.ParseException {
        // DataConverter parses the text and may throw ParseException. A null calendar gives null;
        // otherwise the Time is tied to the server's time zone.
        Calendar c = DataConverter.toCalendar(value);
        return (c != null ? new Time(c, getTimeZone()) : null);
    }

    protected Time toTime(DTimestamp value) {
        // A missing value, or a value with no timestamp text, gives null. Parsing uses the zone ID
        // stored with the value, while the resulting Time is tied to the server zone.
        if (value == null || value.getTimestamp() == null) {
            return null;
        }
        try {
            Calendar c = ISO8601CalendarFormat.parse(value.getTimestamp(), value.getTimezone());
            return (c != null ? new Time(c, getTimeZone()) : null);
        } catch (Exception x) {
            // A parse failure is logged with the timestamp and zone joined by a semicolon, and is
            // reported as null rather than thrown.
            String t = ((value.getTimestamp() != null ? value.getTimestamp() : "") + ";" + value.getTimezone());
            EventLog.logException(x, this, "toTime(" + t + ")");
            return null;
        }

    }

    protected DTimestamp toTimestamp(Time value) {
        if (value == null) {
            return null;
        }
        DTimestamp result = new DTimestamp();
        // The calendar is taken in the server zone and that same zone ID is stored. toTime on the
        // result therefore parses the text with the zone it was written in.
        result.setTimestamp(ISO8601CalendarFormat.format(value.getCalendar(getTimeZone())));
        result.setTimezone(getTimeZone().getID());
        return result;
    }

    protected MeasuredValue toMeasuredValue(BigDecimal value, int scale, String symbol) {
        // Builds the transfer object from the parts and reuses the conversion below, so both paths
        // share its failure handling.
        DMeasuredValue data = new DMeasuredValue();
        data.setValue(value);
        data.setScale(scale);
        data.setUnitOfMeasure(symbol);
        return toMeasuredValue(data);
    }

    protected MeasuredValue toMeasuredValue(DMeasuredValue data) {
        if (data != null) {
            try {
                // A failure while building the MeasuredValue is logged, and the method returns
                // null.
                return new MeasuredValue(data, getServer());
            } catch (Exception x) {
                EventLog.logException(x, this, "toMeasuredValue()");
                return null;
            }
        }
        return null;
    }

    protected DMeasuredValue toMeasuredValue(MeasuredValue data) {
        if (data != null) {
            // The reverse conversion copies value, scale and unit symbol, and maps null to null.
            DMeasuredValue result = new DMeasuredValue();
            result.setValue(data.getValue());
            result.setScale(data.getScale());
            result.setUnitOfMeasure(data.getSymbol());
            return result;
        }
        return null;
    }

    public void forceChanged() {
        // For example, an unchanged object (flag 1) becomes changed; old false and new true
        // differ, so a forceChanged event fires. An object that is new, deleted or already changed
        // keeps its flag, so old and new match and no event fires.
        boolean oldValue = isChanged();
        markChanged();
        firePropertyChange("forceChanged", oldValue, isChanged());
    }

    static class Utility {
        static Vector toVector(Object[] values) {
            // A null array gives an empty Vector instead of null.
            Vector result = new Vector(values != null ? values.length : 0);
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    result.add(values[i]);
                }
                return result;
            }
            return result;
        }

        static List toList(Object[] values) {
            // The returned list is a Vector, so it supports the same mutation as toVector's
            // result.
            return toVector(values);
        }

        static Object[] toArray(Class type, List values) {
            // Array.newInstance creates an array of the given component type, so callers can cast
            // it to that type. A null list gives an empty array, and an element of another type
            // throws ArrayStoreException.
            Object[] result = (Object[]) Array.newInstance(type, values != null ? values.size() : 0);
            for (int i = 0; i < result.length; i++) {
                result[i] = (Object) values.get(i);
            }
            return result;
        }

        /**
         * Joins a name to its revision in stored names: a tab followed by a dot, so a plain dot
         * inside a name is not taken as a join point by splitName.
         */
        private static final String SEPARATOR = "\t.";

        static String concat(Route route) {
            // A null route gives the empty string; otherwise its name and revision are joined.
            if (route != null) {
                String routeName = route.getName();
                String routeRevision = route.getRevision();
                return concat(routeName, routeRevision);
            }
            return "";
        }

        static String concat(String name, String revision) {
            // For example, ("P100", "A") gives P100\t.A. An empty or null revision gives the bare
            // name, and a null name then gives the empty string.
            if (revision == null || revision.length() == 0) {
                return (name != null ? name : "");
            }
            return name + SEPARATOR + revision;
        }

        static String[] splitName(String name) {
            // Only the first separator splits: P100\t.A gives {P100, A}, and a name without a
            // separator gets an empty revision. Null or empty names, and names that start with the
            // separator, throw IllegalArgumentException.
            if (name == null || name.length() == 0) {
                throw new IllegalArgumentException("PartNumber cannot be null or empty.");
            }
            String[] splitStr = new String[2];
            int index = name.indexOf(SEPARATOR);
            if (index == -1) {
                splitStr[0] = name; /* Main name with out version */
                splitStr[1] = ""; /* No version */
            } else {
                if (index == 0) {
                    throw new IllegalArgumentException(
                            "PartNumber cannot begin with the reserved string '\\t.'.");
                }
                splitStr[0] = name.substring(0, index);
                splitStr[1] = name.substring(index + SEPARATOR.length());
            }
            return splitStr;

        }

        // Joins name and revision with a dot for display
        static String format(String name, String revision) {
            // The display form uses a plain dot, so ("P100", "A") gives P100.A and an empty
            // revision gives the bare name.
            if (revision == null || revision.length() == 0) {
                return (name != null ? name : "");
            }
            return (name + "." + revision);
        }

        // Throws if the value cannot be rescaled to the given scale
        static void validateDecimalRescaling(Keyed object, String methodName, BigDecimal value, int scale)
                throws Exception {

            // A null value passes. Otherwise a value that cannot be rescaled to the scale becomes
            // an MES exception with message code 0388, carrying the value, the scale, the class
            // type, and the object together with the method name.
            if (value != null && !DataObjectUtility.isValidBigDecimalRescaling(value, scale)) {
                Exception x = ErrorHandling.createMESException(
                        object,
                        "0388",
                        new String[]{value.toString(), DataConverter.fromInt(scale), object.getClassType(),
                                object.toString() + ", Method=" + methodName});
                throw x;
            }
        }

        static void checkUserPermission(Server server) throws SecurityException {
            return;
        }

        public static String createGuid() {
            // Returns the new GUID's string form, or null after logging when construction fails,
            // so callers must handle null.
            GUID newGuid = null;
            try {
                newGuid = new GUID();
            } catch (Exception exc) {
                EventLog.logException(exc, Utility.class, "Error on creating a GUID");
                return null;
            }
            return newGuid.toString();
        }

        /**
         * Replaces the separator ("\t.") in the object name with a dot, if the name
         * contains it.
         */
        static String removeTab(String objName) {
            String result = objName;
            // Converts only when the separator appears after the first character and the name does
            // not end with it. P100\t.A becomes P100.A, while \t.A and P100\t. are returned
            // unchanged, so splitName's leading-separator exception is never reached from here.
            if (objName != null && objName.indexOf(SEPARATOR) > 0 && !objName.endsWith(SEPARATOR)) {
                String str[] = splitName(result);
                result = str[0] + "." + str[1];
            }
            return result;
        }

        /**
         * Replaces the last dot in the object name with the separator ("\t."), if the
         * name has no separator yet.
         */
        static String addTab(String objName) {
            String result = objName;
            // Converts only when there is no separator yet and a dot appears after the first
            // character but not at the end. The last dot is used, so P.1.A becomes P.1\t.A and
            // round-trips with removeTab. A revision that itself contains a dot does not
            // round-trip: P\t.A.B comes back as P.A\t.B.
            if (objName != null && objName.indexOf(SEPARATOR) == -1 && objName.indexOf(".") > 0
                    && !objName.endsWith(".")) {
                int index = objName.lastIndexOf(".");
                result = objName.substring(0, index) + SEPARATOR + objName.substring(index + 1);
            }
            return result;
        }
    }
}
