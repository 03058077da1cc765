/*
 * Wraps a DProductionQueue data object as a client-side production queue. The object's
 * user-defined attributes, work-instruction keys and location key live in three transient helper
 * objects that initialize builds from that data. getInnerData copies the helpers' state back into
 * the data object; serialization and the privilege setters and getters call it, so they see the
 * helpers' latest state. Save, delete, refresh and cross-reference calls go to the server's
 * production queue manager. Related boxes, lots, units and production lines are found through
 * filters on this queue's name or key, and state-model calls pass through to the superclass under
 * this object's lock.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class ProductionQueue extends Categorical implements IBoundObject, ILinkObject, INamedUDA, IWorkInstruction,
        IUpdateDeleteAccessControlled, IStatefulObject, Serializable {

    /**
     * Data object holding the persisted fields; it is serialized directly, while the three helpers
     * below are transient and rebuilt from it.
     */
    private DProductionQueue dProductionQueue;

    /**
     * Helper for user-defined attributes; rebuilt by initialize after construction,
     * deserialization or setInnerData, and cleaned up in setInnerData before it is replaced.
     */
    private transient UDAInstance udaSupport;

    /**
     * Tracks work-instruction keys and whether they changed; getInnerData copies both the keys and
     * the changed flag into the data object.
     */
    private transient WorkInstructionListSupport wiSupport;

    /**
     * Holds the single location reference by key; unlike the other two helpers it gets no cleanup
     * call when setInnerData replaces it.
     */
    private transient LocationSupport locationSupport;

    // CONSTRUCTORS
    protected ProductionQueue(Server server) {
        // Starts from an empty data object, then sets resource type 23 and marks the object new;
        // objects wrapped around existing data through the other constructor get neither step.
        this(new DProductionQueue(), server);
        // one-time initialization of all new ProductionQueues
        dProductionQueue.setResourceType((short) 23);
        markNew();
    }

    protected ProductionQueue(DProductionQueue dproductionQueue, Server server) {
        super(dproductionQueue, server);
        // The field is assigned only after the superclass constructor returns, and initialize then
        // builds the helpers from that same data object.
        this.dProductionQueue = dproductionQueue;
        initialize(dProductionQueue);
    }

    // INTERNAL/UTILITY METHODS
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // always perform the default de-serialization first
        aInputStream.defaultReadObject();

        // retrieved object is constructed using DProductionQueue
        this.initialize(this.dProductionQueue);
        // add current reference to localcache in ProductionQueueManager so that future reference to this object
        // can be resolved
        ServerImpl.getDefaultServer().getProductionQueueManager().addObjectToCache(this);
    }

    /**
     * The helpers are transient, so their state is flushed into dProductionQueue before default
     * serialization; without this flush, pending UDA, location and work-instruction changes would
     * be missing from the stream.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public String getClassType() {
        return "ProductionQueue";
    }

    /**
     * Superclass data is flushed first, then each helper's state is written into dProductionQueue;
     * the returned object is the instance held in the field.
     */
    protected synchronized Object getInnerData() {
        super.getInnerData();

        this.dProductionQueue.setUserDefinedAttributes(udaSupport.getInnerData());

        this.dProductionQueue.setLocationKey(locationSupport.getInnerData());

        this.dProductionQueue.setWorkInstructionKeys(wiSupport.getInnerData());

        this.dProductionQueue.setWorkInstructionKeysChanged(wiSupport.isChanged());

        return this.dProductionQueue;
    }

    /**
     * Replaces the data object. The old UDA and work-instruction helpers are cleaned up and all
     * three are dropped; then new helpers are built and listeners are told of the refresh. Passing
     * null leaves all three helpers null and fires no refresh event.
     */
    protected synchronized void setInnerData(DProductionQueue innerData) {
        super.setInnerData(innerData);
        if (this.dProductionQueue != null) {
            this.udaSupport.cleanup();
            this.wiSupport.cleanup();
            this.udaSupport = null;
            this.wiSupport = null;
            this.locationSupport = null;
        }
        this.dProductionQueue = innerData;
        if (this.dProductionQueue != null) {
            initialize(this.dProductionQueue);
            this.fireRefreshed();
        }
    }

    /**
     * Creates fresh helpers bound to this object from the data object's stored attributes and
     * keys; any earlier helpers are simply overwritten.
     */
    private void initialize(DProductionQueue innerData) {
        this.udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
        this.wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
        this.locationSupport = new LocationSupport(this, innerData.getLocationKey());
    }

    // OPERATIONS ON FSM's AND STATES
    public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment,
            AccessPrivilege accessPrivilege) {
        // Convenience overload: delegates with a null STAInstance to the synchronized version
        // below.
        return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }

    public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName,
            STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
        return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
    }

    public Response changeState(Time trxTime, String relationshipName, String stateName, String comment,
            AccessPrivilege accessPrivilege) {
        // Same pattern as applyTransition: a null STAInstance is passed to the full overload.
        return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
    }

    public synchronized Response changeState(Time trxTime, String relationshipName, String stateName,
            STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
        return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
    }

    public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm,
            String comment, AccessPrivilege accessPrivilege) {
        return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
    }

    public synchronized Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    public synchronized ObjectState getCurrentState(String relationshipName) {
        return super.getCurrentState(relationshipName);
    }

    public synchronized String getCurrentStateName(String relationshipName) {
        return super.getCurrentStateName(relationshipName);
    }

    public synchronized String getCurrentLocalizedStateName(String relationshipName) {
        return super.getCurrentLocalizedStateName(relationshipName);
    }

    public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }

    public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }

    /**
     * Unlike most state-model methods here, this one and its overload are not synchronized; this
     * one passes a null STAInstance.
     */
    public Response testPreTransitionEventListeners(String relationshipName, String transitionName) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }

    public Response testPreTransitionEventListeners(String relationshipName, String transitionName,
            STAInstance staInstance) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }

    public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
        return super.getFlexibleStateModel(relationshipName);
    }

    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName,
            SemanticProperty semanticProperty) {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }

    // OPERATIONS ON PROPERTIES
    public synchronized void setPriority(int priority) {
        // The old priority is read before writing so the property-change event carries both
        // values; for example, changing 3 to 5 fires "priority" with 3 and 5.
        int old = this.getPriority();
        this.dProductionQueue.setPriority(priority);
        this.firePropertyChange("priority", old, priority);
    }

    public synchronized void setLocation(Location location) {
        // The helper stores the location; it reaches the data object only when getInnerData next
        // runs.
        this.locationSupport.setObject(location);
    }

    protected void setupDCInstance(DCInstance target) {
        super.setupDCInstance(target);
        // A missing location becomes an empty string rather than null; getLocation resolves
        // through the helper on each of its two calls.
        target.setLocation(this.getLocation() != null ? this.getLocation().toString() : "");
    }

    // RESOURCE ACCESS CONTROL METHODS
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        // A null privilege is stored as key -1, and the old and new keys go into the
        // privilege-changed event; each getInnerData call also flushes the helpers.
        long oldUpdatePrivlegeKey = ((IUDAccessControlled) this.getInnerData()).getUpdatePrivilegeKey();
        long privilegeKey = privilege == null ? -1 : privilege.getKey();
        ((IUDAccessControlled) this.getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled) this.getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = privilege == null ? -1 : privilege.getKey();
        ((IUDAccessControlled) this.getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    /**
     * Resolves the stored update key through the access privilege manager; a lookup failure is
     * logged and yields null, the same result as having no privilege.
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege) this.getServerImpl().getAccessPrivilegeManager().getObject(
                    ((IUDAccessControlled) this.getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    /**
     * Same lookup as getUpdatePrivilege, using the stored delete key.
     */
    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege) this.getServerImpl().getAccessPrivilegeManager().getObject(
                    ((IUDAccessControlled) this.getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }

    // TRANSACTIONAL OPERATIONS
    public Response delete(Time trxTime, String comment) {
        return delete(trxTime, comment, null);
    }

    /**
     * Turns a thrown MESException into its Response; on success a new, empty Response is returned.
     */
    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            this.Delete(trxTime, comment, accessPrivilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    public void Delete(Time trxTime, String comment) throws MESException {
        this.Delete(trxTime, comment, null);
    }

    /**
     * Uses the delete privilege from getDeletePrivilegeWithCUDSupport in place of one supplied by
     * the caller.
     */
    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
        this.Delete(trxTime, comment, this.getDeletePrivilegeWithCUDSupport());
    }

    /**
     * fireDeleted runs only if the manager's delete returns normally; a failure propagates before
     * any listener hears of it.
     */
    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        this.delete_(trxTime, comment, accessPrivilege);
        this.fireDeleted();
    }

    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege)
            throws MESException {
        this.getServerImpl().getProductionQueueManager().delete(this, time, comment, accessPrivilege);
    }

    protected synchronized void refresh_() throws MESException {
        this.getServerImpl().getProductionQueueManager().refresh(this);
    }

    public Response save() {
        // All three arguments are null, so no time, comment or privilege is supplied.
        return save(null, null, null);
    }

    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // Historical objects are rejected before the manager sees the save.
        this.disallowTransactionIfHistorical();
        this.getServerImpl().getProductionQueueManager().save(this, time, comment, accessPrivilege);
    }

    /**
     * Cross-reference results are returned as the Response's result; a failure returns the
     * exception's own Response instead.
     */
    public synchronized Response xref() {
        Response r = new Response();
        try {
            XRefResults results = this.xref_();
            r.setResult(results);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    protected XRefResults xref_() throws MESException {
        return this.getServerImpl().getProductionQueueManager().xref(this);
    }

    // UDA SUPPORT
    synchronized UDAInstance getUDA() {
        return udaSupport;
    }

    public synchronized Object getUDA(String key) throws MESException {
        return udaSupport.getUDA(key);
    }

    public synchronized void setUDA(Object value, String key) throws MESException {
        udaSupport.setUDA(value, key);
    }

    // OBJECT LIST SUPPORT

    // clears a referenced Location or removes a WorkInstruction
    public synchronized void removeObject(Keyed object) {
        // Keyed objects of any other type are ignored.
        if (object instanceof Location) {
            this.locationSupport.setObject(null);
        } else if (object instanceof WorkInstruction) {
            this.wiSupport.removeObject(object);
        }
    }

    public synchronized void addWorkInstruction(WorkInstruction object) {
        this.wiSupport.addObject(object);
    }

    public synchronized void removeWorkInstruction(WorkInstruction object) {
        this.wiSupport.removeObject(object);
    }

    public final synchronized void setWorkInstructions(List objects) {
        this.wiSupport.setObjects(objects);
    }

    // LINK OBJECT IMPLEMENTATION
    public void getLinkedObject(List result) {
        // Links are appended in a fixed order: work instructions, then location, then current
        // states.
        appendLinks(result, this.getWorkInstructions());
        appendLinks(result, this.getLocation());
        appendLinks(result, this.getCurrentStates());
    }

    // EQUALITY
    public synchronized boolean equals(Object obj) {
        // Null or objects that are not ProductionQueues never compare equal.
        boolean result = false;
        if (obj instanceof ProductionQueue) {
            // unsaved ProductionQueues (no key yet) compare by object identity
            if (this.getKey() <= 0)
                result = (this == (ProductionQueue) obj);
            else
                result = (this.getKey() == ((ProductionQueue) obj).getKey());
        }
        return result;
    }

    // Resource Navigation
    public synchronized Vector getBoxes() {
        try {
            // Boxes are matched by this queue's name, not its key; any failure is logged and an
            // empty Vector returned, so an error looks the same as having no boxes.
            BoxFilter bf = new BoxFilter(this.getServer());
            bf.forProductionQueueNameEqualTo(this.getName());
            return (Vector) this.getServerImpl().getBoxManager().getObjects(bf);
        } catch (Exception x) {
            EventLog.logException(x, this, "getBoxes()");
        }
        return new Vector();
    }

    public Location getLocation() {
        return (Location) this.locationSupport.getObject();
    }

    public synchronized Vector getLots() {
        // Same pattern as getBoxes: lots are matched by queue name, and a failure is logged and
        // gives an empty Vector.
        try {
            LotFilter lf = new LotFilter(this.getServer());
            lf.forProductionQueueNameEqualTo(this.getName());
            return (Vector) this.getServerImpl().getLotManager().getObjects(lf);
        } catch (Exception x) {
            EventLog.logException(x, this, "getLots()");
        }
        return new Vector();
    }

    public synchronized Vector getProductionLines() {
        // Integer.MAX_VALUE means no practical row limit; a null or empty key array gives an empty
        // Vector without calling the manager.
        long[] keys = this.getProductionLineKeys(Integer.MAX_VALUE);
        if (keys != null && keys.length > 0) {
            try {
                return (Vector) this.getServerImpl().getProductionLineManager().getObjects(keys);
            } catch (Throwable x) {
                EventLog.dispatchException(x, this, "getProductionLines()");
            }
        }
        return new Vector();
    }

    public synchronized ProductionLine getProductionLine() {
        // The key is -1 when the key query failed or found nothing, so no lookup happens then; a
        // lookup failure is dispatched and null returned.
        long key = this.getProductionLineKey();
        if (key > 0) {
            try {
                return (ProductionLine) this.getServerImpl().getProductionLineManager().getObject(key);
            } catch (Throwable x) {
                EventLog.dispatchException(x, this, "getProductionLine(" + key + ")");
            }
        }
        return null;
    }

    private long getProductionLineKey() {
        // Asks for one row and takes its first key, or -1 when the query failed (null) or matched
        // nothing.
        long[] keys = this.getProductionLineKeys(1);
        return keys != null && keys.length > 0 ? keys[0] : -1;
    }

    private long[] getProductionLineKeys(int maxRows) {
        // ProductionLine_ProductionQueue sub-filter (productionQueueKey == this.key)
        ProductionLineProductionQueueFilter subFilter = new ProductionLineProductionQueueFilter(this.getServer());
        subFilter.forProductionQueueKeyEqualTo(this.getKey());

        // ProductionLineFilter
        ProductionLineFilter filter = new ProductionLineFilter(this.getServer());
        // The link sub-filter becomes a search constraint of the line filter, so only lines linked
        // to this queue's key are selected.
        filter.addSearchBy((short) 2, (short) 2, (short) 2, subFilter);
        filter.setMaxRows(maxRows);

        // for historical queues -- ensure historical subfiltering
        if (this.isHistorical()) {
            // Both filters are switched to historical and restricted to this object's site number.
            subFilter.setHistorical(true);
            subFilter.forSiteNumberEqualTo(this.getSiteNumber());
            filter.setHistorical(true);
            filter.forSiteNumberEqualTo(this.getSiteNumber());
        }

        try {
            // Only the line key column is fetched, and each row is parsed from a string; for
            // example, "42" becomes 42L. Any query or parse failure is dispatched and null
            // returned, which callers treat as no lines.
            Vector rows = filter.getArrayData(new String[] { "LINE.p_line_key" });
            long[] result = new long[rows.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = Long.parseLong((String) rows.get(i));
            }
            return result;
        } catch (Throwable x) {
            EventLog.dispatchException(x, this, "getProductionLineKeys(" + maxRows + ")");
            return null;
        }
    }

    public synchronized Vector getUnits() {
        // Same name-based pattern as getBoxes, applied to units.
        try {
            UnitFilter uf = new UnitFilter(this.getServer());
            uf.forProductionQueueNameEqualTo(this.getName());
            return (Vector) this.getServerImpl().getUnitManager().getObjects(uf);
        } catch (Exception x) {
            EventLog.logException(x, this, "getUnits()");
        }
        return new Vector();
    }

    // ATTRIBUTES G/S
    public synchronized int getPriority() {
        return this.dProductionQueue.getPriority();
    }

    public synchronized Vector getWorkInstructions() {
        // Returns the helper's full object list cast to Vector.
        return (Vector) this.wiSupport.getAllObjects();
    }

    /**
     * Reference helper typed to Location; the owner and key tie it to this queue's stored location
     * key.
     */
    class LocationSupport extends ReferenceObjectSupport {

        LocationSupport(AbstractClient owner, long key) {
            super(Location.class, owner, key);
        }
    }
}
