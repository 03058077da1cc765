/*
 * Client-side wrapper around a DLocation record that keeps the parent link, the child links and
 * the user-defined attributes in transient helper objects built from the record's keys.
 * Persistence, deletion, cross-reference and content queries go through the server's location
 * manager. initialize creates the helpers from the record, getInnerData copies their keys back
 * into it, and setInnerData discards the helpers and rebuilds them, so helpers and record are
 * resynchronised before serialisation. Public methods that return a Response wrap the throwing
 * variants and turn an MESException into its Response. Most state-model methods just delegate to
 * the superclass while holding this object's lock.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Location
    extends Categorical
    implements IBoundObject, ILinkObject,
               INamedUDA, IUpdateDeleteAccessControlled,
               IStatefulObject, Serializable
{
    /**
     * Number of user-defined attribute columns reported by getUDACount; the index-based UDA
     * accessors pass the same value, 5, as a literal.
     */
    public static final int TOTAL_UDA_COLUMN = 5;

    private DLocation dLocation;
    /**
     * These transient helpers are rebuilt by initialize from the keys in dLocation. They hold the
     * live parent key, child keys and attribute values until getInnerData writes them back.
     */
    private transient LocationSupport parentLocation;
    private transient LocationListSupport childLocations;
    private transient UDAInstance udaSupport;

    /**
     * Creates a new empty object instance.
     */
    protected Location(Server server){
        // Starts from a fresh DLocation, so every helper is built from that blank record before
        // markNew flags the object for saving.
        this(new DLocation(), server);

        // Make sure this object is marked as an object that needs to be saved
        markNew();
    }

    protected Location(DLocation dLocation, Server server)
    {
        super(dLocation, server);
        this.dLocation = dLocation;
        // The helpers must exist before any accessor runs, because getInnerData and the location,
        // parent and UDA methods use them without null checks.
        initialize(dLocation);
    }

    /**
     * Custom deserialization of the DTO data.
     */
    private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException
    {
      //always perform the default de-serialization first
      aInputStream.defaultReadObject();

      //initialize the dlocation on client side
      this.initialize(this.dLocation);

      //recreate cache upon client side
      ServerImpl.getDefaultServer().getLocationManager().addObjectToCache(this);
    }

    /**
     * New writeObject() to use DTO data
     */
    private void writeObject(ObjectOutputStream aOutputStream)
    throws IOException {
      // The helper fields are transient, so their parent key, child keys and attributes must be
      // copied into dLocation here. Without this step, the written record would carry only the
      // keys it held when it was last synced.
      getInnerData();  //sync the DTO data before writing
      aOutputStream.defaultWriteObject();
    }

    public String getClassType() {
        return "Location";
    }

    /**
     * Runs the superclass sync first, then overwrites the record's parent key, child key array and
     * attribute data with the helpers' current values. The returned DLocation therefore reflects
     * any addLocation, removeLocation or setUDA calls made since the helpers were built.
     */
    protected synchronized Object getInnerData() {
        super.getInnerData();
        dLocation.setParentLocationKey(parentLocation.getInnerData());
        dLocation.setChildLocationKeys(childLocations.getInnerData());
        dLocation.setUserDefinedAttributes(udaSupport.getInnerData());
        return dLocation;
    }

    /**
     * Releases the old helpers through cleanup before switching records, then rebuilds them from
     * the new record and notifies listeners. When innerData is null the helpers stay null, so a
     * later non-null call is needed before getInnerData or any link or attribute accessor is used.
     */
    protected synchronized void setInnerData(DLocation innerData) {
        super.setInnerData(innerData);
        if (dLocation != null) {
            childLocations.cleanup();
            udaSupport.cleanup();
            parentLocation = null;
            childLocations = null;
            udaSupport = null;
        }
        dLocation = innerData;
        if (dLocation != null) {
            initialize(dLocation);
            fireRefreshed();
        }
    }

    /**
     * Each call replaces all three helpers, dropping any link or attribute changes on the previous
     * ones that getInnerData had not yet copied back.
     */
    private void initialize(DLocation innerData) {
        parentLocation = new LocationSupport(this,
            innerData.getParentLocationKey());
        childLocations = new LocationListSupport(this,
            innerData.getChildLocationKeys());
        udaSupport = new UDAInstance(this,
            innerData.getUserDefinedAttributes());
    }

     public Response delete(Time trxTime, String comment){
        return delete(trxTime, comment, null);

    }

    /**
     * Turns the throwing Delete into a Response: an empty one on success, or the MESException's
     * own Response on failure.
     */
    public Response delete(Time trxTime, String comment,
        AccessPrivilege accessPrivilege){
        Response r = new Response();

        try {
            Delete(trxTime, comment, accessPrivilege);
        } catch (MESException e){
            r = e.getResponse();
        }
        return r;
    }

    public void Delete(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, null);
    }

    /**
     * Same as Delete, but uses the privilege returned by getDeletePrivilegeWithCUDSupport instead
     * of none.
     */
    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
    	Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }
    
    /**
     * fireDeleted runs only after delete_ returns, so listeners are never told of a deletion that
     * the location manager rejected with an MESException.
     */
    public synchronized void Delete(Time trxTime, String comment,
        AccessPrivilege accessPrivilege) throws MESException
    {
        delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        getServerImpl().getLocationManager().delete(this,
            trxTime, comment, accessPrivilege);
    }

    /**
     * Hands this object to the location manager for reloading; refresh_, save_ and xref_ all let
     * MESException propagate to their callers.
     */
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getLocationManager().refresh(this);
    }

    public Response save()
    {
        // Saves with no transaction time, comment or access privilege.
        return save(null, null, null);
    }

    protected synchronized void save_(Time trxTime, String comment, AccessPrivilege accessPrivilege)
        throws MESException
    {
        getServerImpl().getLocationManager().save(this, trxTime, comment,
            accessPrivilege);
    }

    /**
     * On success the manager's XRefResults is placed in the Response as its result; on failure the
     * Response comes from the exception and holds no results.
     */
    public Response xref()
    {
        Response r = new Response();
        try
        {
            XRefResults results = xref_();
            r.setResult(results);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }

    protected synchronized XRefResults xref_()
        throws MESException
    {
        return getServerImpl().getLocationManager().xref(this);
    }

    synchronized UDAInstance getUDA()
    {
        return udaSupport;
    }

    /**
     * The attribute accessors lock this object so that reads and writes on udaSupport cannot
     * interleave with setInnerData replacing it.
     */
    public synchronized Object getUDA(String key) throws MESException
    {
        return udaSupport.getUDA(key);
    }

    public synchronized void setUDA(Object value, String key) throws MESException
    {
        udaSupport.setUDA(value, key);
    }

    /**
     * Maps the index to a UDA key with getUDAKeyFromIndex, using the same column count as
     * TOTAL_UDA_COLUMN, and reads the value as a string. setUDA(String, int) uses the same
     * mapping, so both methods address the same attribute for a given index.
     */
    public synchronized String getUDA(int index)
    {
        return udaSupport.getUDAString(UDADefinition.
                                       getUDAKeyFromIndex(
                                               5, index));
    }

    public synchronized void setUDA(String value, int index)
    {
        udaSupport.setUDAString(UDADefinition.
                                       getUDAKeyFromIndex(
                                               5, index), value);
    }

    public int getUDACount()
    {
        return Location.TOTAL_UDA_COLUMN;
    }

    /**
     * Passes the recursive child locations, then the current states, to appendLinks. Any exception
     * is logged and swallowed, leaving result with whatever had been appended before it.
     */
    public void getLinkedObject(List result)
    {
        try
        {
            appendLinks(result, getLocations(true));
            appendLinks(result, getCurrentStates());
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getLinkedObject()");
        }
    }

    /**
     * Performs an equality test between two <code>Location</code> objects:
     * by identity for unsaved objects, otherwise by key.
     */

    public synchronized boolean equals(Object obj)
    {
        // Unsaved locations (key zero or below) equal only themselves, so two new objects with
        // identical fields differ. Saved ones match any Location with the same key; for example,
        // two separately loaded copies of key 42 compare equal.
        boolean result = false;
        if(obj instanceof Location) {
            if(this.getKey() <= 0) {
                result = (this == (Location) obj);
            }
            else {
                result = (this.getKey() == ((Location) obj).getKey());
            }
        }
        return result;
    }

    /**
     * <code>checkRecursion</code> checks if the adding of a particular
     * location will cause a recursion error.
     */

    private boolean checkRecursion(Location loc)
    {

        if(this == loc) {
            return true; //true, since adding itself will cause recursion error
        }

        if(loc != null) {
            // Collects loc's descendants through getLinkedObject; contains relies on equals, so
            // any saved copy with this key counts as a match. Example: if B lies under A, calling
            // B.canAddLocation(A) finds B among A's descendants and reports a cycle.
            Vector descendant = new Vector();
            (loc).getLinkedObject(descendant);
            return descendant.contains(this); //true if this location is linked below loc
        }
        else  //loc is null
            return false;
    }

    protected synchronized void canAddLocation(Location object)
        throws Exception
    {

        if(checkRecursion(object)) { //first check if it will introduce recursion error
            throw new IllegalArgumentException("Cannot add " + object.toString());
        }

        // A location may have only one parent, so an object already attached elsewhere is refused
        // with the same message as a cycle.
        Location l = object.getParentLocation();
        if (l != null)
        {
            throw new IllegalArgumentException("Cannot add " + object.toString());
        }
    }

    /**
     * Validation runs before the child list changes, so a rejected location leaves childLocations
     * untouched.
     */
    public synchronized void addLocation(Location object)
        throws Exception
    {
        canAddLocation(object);
        childLocations.addObject(object);
    }

    public synchronized void removeLocation(Location object)
    {
        childLocations.removeObject(object);
    }

    public String getLocation()
    {
        return this.getName();
    }

    /**
     * With recursive set, the children come from the location manager by this key rather than from
     * childLocations, so unsaved changes to the child list are not reflected. On MESException the
     * error is logged and an empty Vector is returned, which looks the same as having no children.
     */
    public synchronized Vector getLocations(boolean recursive)
    {
        if (!recursive)
        {
            return getLocations();
        }
        else
        {
            try
            {
                return getServerImpl().getLocationManager().getChildLocations(getKey());
            }
            catch (MESException e)
            {
                EventLog.logException(e, this, "getLocations(" + recursive + ")");
                return new Vector();
            }
        }
    }

    public synchronized Vector getLocations()
    {
        // Returns the direct children held by the list helper, including ones added but not yet
        // saved.
        return (Vector) childLocations.getAllObjects();
    }

    public synchronized Location getParentLocation()
    {
        return (Location) parentLocation.getObject();
    }

    private long getParentKey()
    {
        return parentLocation.getInnerData();
    }

    /**
     * Carriers are looked up by this location's key on the carrier manager; failures are logged
     * and give an empty Vector, as in getTools.
     */
    public synchronized Vector getCarriers(boolean recursive)
    {
        try
        {
            return getServerImpl().
                        getCarrierManager().getCarriersAtLocation(this.getKey(), recursive);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getCarriers(" + recursive + ")");
            return new Vector();
        }
    }

    public synchronized Vector getTools(boolean recursive)
    {
        try
        {
            return getServerImpl().getEquipmentManager().
                        getToolsAtLocation(this.getKey(), recursive);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getTools(" + recursive + ")");
            return new Vector();
        }
    }

    public Response reportContentsByPartNumber()
    {
        return reportContentsByPartNumber(null, null);
    }

    public Response reportContentsByPartNumber(String partNumber)
    {
        return reportContentsByPartNumber(partNumber, null);
    }

    /**
     * On success the location manager's Response is returned as is. A null part number or revision
     * is passed through unchanged, as the one-argument and no-argument overloads do.
     */
    public synchronized Response reportContentsByPartNumber(String partNumber, String partRevision)
    {
        Response r = new Response();
        try
        {
            return getServerImpl().getLocationManager()
                .getPartQuantityOnHandAtLocation(this.getKey(),partNumber,partRevision);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }

    public void setLocation(String location)
    {
        this.setName(location);
    }

    protected synchronized void setLocations(List objects) {
        childLocations.setObjects(objects);
    }

    /**
     * Fills the base fields first, then sets the target's location to this location's name.
     */
    protected void setupDCInstance(DCInstance target)
    {
        super.setupDCInstance(target);
        target.setLocation(getLocation());
    }

    public String toString(){
        return this.getName();
    }

    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        // Records the old key, stores the new one in the record returned by getInnerData, then
        // fires the change with both values. A null privilege is stored as -1, so clearing a
        // privilege with key 7 fires 7 to -1.
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        long privilegeKey = privilege == null? -1: privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);;
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = privilege == null? -1: privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);;
    }

    /**
     * Looks up the stored update privilege key through the access privilege manager; a lookup
     * failure is logged and null is returned.
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege)getServerImpl()
                .getAccessPrivilegeManager().getObject(
                ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege)getServerImpl()
                .getAccessPrivilegeManager().getObject(
                ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }

    public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege) {
        return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }

    /**
     * The state-model overrides here add this object's lock around the superclass calls; the
     * testPreTransitionEventListeners overloads are left unsynchronized.
     */
    public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
        return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
    }

    public synchronized Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege) {
        return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
    }

    public synchronized Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
        return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
    }

    public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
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

    public Response testPreTransitionEventListeners(String relationshipName, String transitionName) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }

    public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }

    public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
        return super.getFlexibleStateModel(relationshipName);
    }

    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }

    /**
     * Reference helpers bound to Location.class, so the parent key and the child keys are treated
     * as references to other Location objects owned by this one.
     */
    class LocationSupport extends ReferenceObjectSupport {
        LocationSupport(AbstractClient owner, long key) {
            super(Location.class, owner, key);
        }
    }

    class LocationListSupport extends ReferenceListSupport {
        LocationListSupport(AbstractClient owner, long[] keys) {
            super(Location.class, owner, keys);
        }
    }
}
