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

/**
 * A client-side Location.
 */
public class Location extends Categorical
implements IBoundObject, ILinkObject, INamedUDA, IUpdateDeleteAccessControlled,
           IStatefulObject, Serializable {

    /** Total number of user defined attributes for this object type. */
    public static final int TOTAL_UDA_COLUMN = 5;

    /**
     * Constructs a new <code>Location</code>.
     */
    protected Location(Server server){
        // Fresh inner data with no parent, children or UDAs; markNew makes the first save an
        // insert.
        this(new DLocation(), server);
        markNew();
    }

    /** Constructs a pre-existing <code>Location</code>. */
    protected Location(DLocation dLocation, Server server) {
        super(dLocation, server);
        this.dLocation = dLocation;
        // The transient helpers are built from the same inner data the base class received, so
        // both views agree.
        initialize(dLocation);
    }

    /**
     * Contains the inner data for this object.
     */
    private DLocation dLocation;

    /**
     * These helpers are transient and are rebuilt from dLocation after deserialization; every
     * accessor that uses them assumes initialize has run.
     */
    private transient LocationSupport parentLocation;
    private transient LocationListSupport childLocations;
    private transient UDAInstance udaSupport;

    //------------------------------------------------------------------
    // Serialization
    //------------------------------------------------------------------

    private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // Runs after default reading because the helpers are transient and would otherwise be
        // null.
        initialize(dLocation);
        // A deserialized copy is registered in the default server's location cache, not in the
        // server it came from.
        ServerImpl.getDefaultServer().getLocationManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Copies the helper state back into dLocation first, so the serialized inner data carries
        // current parent, child and UDA keys.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    //------------------------------------------------------------------
    //  IInnerDataSupport Interface
    //------------------------------------------------------------------

    /**
     * Returns the class type name of this object.
     */
    public java.lang.String getClassType(){
        return "Location";
    }

    /**
     * Returns the inner data for this object.
     */
    protected synchronized Object getInnerData() {
        // Call base class get inner data.
        super.getInnerData();

        // Helper state is folded into the inner data on every read, so callers always see the
        // latest parent, children and UDAs.
        dLocation.setParentLocationKey(parentLocation.getInnerData());
        dLocation.setChildLocationKeys(childLocations.getInnerData());
        dLocation.setUserDefinedAttributes(udaSupport.getInnerData());

        return dLocation;
    }

    protected synchronized void setInnerData(DLocation dLocation) {
        // Call base class set inner data.
        super.setInnerData(dLocation);

        // Cleanup the old inner data.
        if (this.dLocation != null) {
            // The old helpers are cleaned up only when there was previous data; the parent helper
            // is just dropped, without cleanup.
            childLocations.cleanup();
            udaSupport.cleanup();

            parentLocation = null;
            childLocations = null;
            udaSupport = null;
        }

        // Set the new inner data.
        this.dLocation = dLocation;

        // Setting null leaves every helper null, and any later accessor that uses them will throw
        // NullPointerException.
        if (dLocation != null) {
            initialize(dLocation);
            fireRefreshed();
        }
    }

    //------------------------------------------------------------------
    //  Initialization/Cleanup
    //------------------------------------------------------------------

    private void initialize(DLocation dLocation) {
        parentLocation = new LocationSupport(this, dLocation.getParentLocationKey());
        childLocations = new LocationListSupport(this, dLocation.getChildLocationKeys());
        udaSupport = new UDAInstance(this, dLocation.getUserDefinedAttributes());
    }

    //------------------------------------------------------------------
    //  CRUD Methods
    //------------------------------------------------------------------

    /**
     * Deletes this <code>Location</code> from the system using the
     * specified <code>Time</code> as the transaction time.
     *
     * @param trxTime The transaction time.
     * @param comment A comment.
     *
     * @return A response indicating a success or failure.
     */
    public Response delete(Time trxTime, String comment) {
        return delete(trxTime, comment, null);
    }

    /**
     * Deletes this <code>Location</code> from the system using the
     * specified <code>Time</code> as the transaction time.
     *
     * @param trxTime The transaction time.
     * @param comment A comment.
     * @param ap An access privilege.
     *
     * @return A response indicating a success or failure.
     */
    public Response delete(Time trxTime, String comment, AccessPrivilege ap) {
        Response r = new Response();
        try {
            // Failures come back inside the Response instead of as an exception; a success returns
            // an empty Response.
            Delete(trxTime, comment, ap);
        } catch(MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Deletes this <code>Location</code> from the system without an
     * access privilege.
     *
     * @param trxTime The transaction time.
     * @param comment A comment.
     *
     * @throws MESException
     */
    public void Delete(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, null);
    }

    /**
     * Deletes this <code>Location</code> from the system using the delete
     * privilege with CUD support.
     *
     * @param trxTime The transaction time.
     * @param comment A comment.
     *
     * @throws MESException
     */
    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * Deletes this <code>Location</code> from the system.
     *
     * @param trxTime The transaction time.
     * @param comment A comment.
     * @param ap An access privilege.
     *
     * @throws MESException
     */
    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege ap) throws MESException {
        // Listeners hear of the deletion only when the manager call did not throw.
        delete_(trxTime, comment, ap) ;
        fireDeleted();
    }
    /**
     * Internal implementation for deleting this object from the system.
     *
     * @throws MESException if an error occurs during the deletion.
     */
    protected synchronized void delete_(Time trxTime, String comment,
                                        AccessPrivilege ap) throws MESException {
        getServerImpl().getLocationManager().delete(this, trxTime, comment, ap);
    }


    /**
     * Internal implementation for refreshing this object from the system.
     *
     * @throws MESException if an error occurs during the refresh.
     */
    protected synchronized void refresh_() throws MESException {
       getServerImpl().getLocationManager().refresh(this);
    }


    /**
     * Saves this <code>Location</code> in the system using null as the
     * transaction time for the save.
     *
     * @return A response indicating a success or failure.
     */
    public Response save() {
        // Null time, comment and privilege are passed through; the base class save decides how
        // nulls are treated.
        return save(null, null, null);
    }

    /**
     * Internal implementation for saving this object in the system.
     *
     * @throws MESException if an error occurs during the save.
     */
    protected synchronized void save_(Time time, String comment, AccessPrivilege ap)
    throws MESException {
       getServerImpl().getLocationManager().save(this, time, comment, ap);
    }

    /**
     * Returns the list cross-references for this <code>Location</code>.
     *
     * @return A response that can contain the cross-reference results.
     */
    public Response xref() {
        // calls xref_ method
        Response r = new Response();
        try {
            XRefResults results = xref_();
            r.setResult(results);
        } catch(MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Internal implementation for running the list cross-references.
     *
     * @throws MESException if an error occurs.
     */
    protected synchronized XRefResults xref_() throws MESException{
           return getServerImpl().getLocationManager().xref(this);
    }

    //------------------------------------------------------------------
    //  IUDASupport Interface
    //------------------------------------------------------------------

    /**
     * Returns this object's <code>UDAInstance</code>.
     *
     * @return This object's UDA.
     */
    synchronized UDAInstance getUDA() {
        return udaSupport;
    }

    /**
     * Returns the value of the specified user defined attribute key.
     *
     * @param key The UDA key.
     *
     * @return The value represented by the UDA key.
     *
     * @throws MESException if an error occurs.
     */
    public synchronized Object getUDA(String key) throws MESException {
        return udaSupport.getUDA(key);
    }

    /**
     * Sets the value for the specified user defined attribute key.
     *
     * @param value The value represented by the UDA key.
     * @param key The UDA key.
     *
     * @throws MESException if an error occurs.
     */
    public synchronized void setUDA(Object value, String key) throws MESException {
        udaSupport.setUDA(value, key);
    }


    //------------------------------------------------------------------
    //  INamedUDA Interface
    //------------------------------------------------------------------

    /**
     * Returns the value of the specified user defined attribute index.
     *
     * @param index A zero-based index for retrieving a user defined attribute.
     *
     * @return The value as a <code>String</code> for the specified UDA index.
     */
    public synchronized String getUDA(int index) {
        // The zero-based index is turned into a UDA key using the fixed column count of 5.
        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
    }

    /**
     * Sets the value of the specified user defined attribute index .
     *
     * @param value The value to set.
     * @param index A zero-based index for retrieving a user defined attribute.
     */
    public synchronized void setUDA(String value, int index) {
        udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
    }


    /**
     * Returns the total number of UDAs (user defined attributes) contained by
     * this object.
     *
     * @return The total number of UDAs (user defined attributes).
     */
    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }


    //------------------------------------------------------------------
    //  ILinkObject Interface
    //------------------------------------------------------------------

    /**
     * Appends the child locations (recursively) and the current states of
     * this location to the specified list.
     *
     * @param result A pre-existing list to append the linked objects to.
     */
    public void getLinkedObject(List result) {
        try {
            // Recursive children come first, then current states; any failure is logged and leaves
            // whatever was already appended.
            appendLinks(result, getLocations(true));
            appendLinks(result, getCurrentStates());
        } catch (Exception e) {
            EventLog.logException(e, this, "getLinkedObject()");
        }
    }

    //------------------------------------------------------------------
    //  Overriding Methods
    //------------------------------------------------------------------

    public synchronized boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof Location) {
            // An unsaved object (key zero or below) equals only itself; once saved, equality is by
            // key alone.
            if(getKey() <= 0){
                result = (this == (Location) obj);
            }
            else{
                result = (getKey() == ((Location) obj).getKey());
            }
        }
        return result;
    }

    //------------------------------------------------------------------
    //  Logic Methods
    //------------------------------------------------------------------

    private boolean checkRecursion(Location loc) {
       // Rejecting this location itself, or any location that already reaches this one through its
       // linked objects, prevents cycles in the hierarchy.
       if(this == loc)
           return true;
       if(loc != null) {
           Vector descendant = new Vector();
           loc.getLinkedObject(descendant);
           return descendant.contains(this);
       }
       return false;
   }

    /**
     * Checks to see if this location can contain the specified location.
     *
     * @param object The specified location.
     *
     * @throws Exception If this location cannot contain the specified location.
     */
   protected synchronized void canAddLocation(Location object) throws Exception {

       // An object already holding this location as a descendant would create a loop.
       if(checkRecursion(object))
            throw new IllegalArgumentException("Cannot add " + object.toString());

       // A location may have only one parent, so one that is already attached elsewhere is
       // rejected.
       Location l = object.getParentLocation();
       if(l != null)
            throw new IllegalArgumentException("Cannot add " + object.toString());
   }

    /**
     * Adds the specified location to this location.
     *
     * @param object The location to add.
     *
     * @throws Exception.
     */
    public synchronized void addLocation(Location object) throws Exception {
        // The checks throw before anything changes, so a rejected location is never added.
        canAddLocation(object);
        childLocations.addObject(object);
    }

    /**
     * Removes the specified location from this location.
     *
     * @param object The location to remove.
     */
    public synchronized void removeLocation(Location object) {
        childLocations.removeObject(object);
    }

    /**
     * Returns the name of the location.
     *
     * @return The name of the location.
     */
    public String getLocation() {
        return getName();
    }

    /**
     * Returns the locations for this <code>Location</code>.
     *
     * @param recursive A flag indicating that the search should recurse
     *                  child locations.
     *
     * @return A <code>List</code> of locations.  Returns an empty list if
     *         the lookup fails.
     */
    public synchronized Vector getLocations(boolean recursive) {
        // The non-recursive path reads local child references; the recursive path asks the server
        // and may hit the database.
        if(!recursive)
            return getLocations();

        try {
            return getServerImpl().getLocationManager().getChildLocations(getKey());
        } catch(MESException e) {
            EventLog.logException(e, this, "getLocations("+recursive+")");
            // A failed lookup gives an empty Vector, so callers cannot tell a failure from no
            // children.
            return new Vector();
        }
    }

    /**
     * Returns the locations for this <code>Location</code>.
     *
     * @return A <code>List</code> of locations.
     */
    public synchronized Vector getLocations() {
        // The cast assumes the reference list hands back a Vector.
        return (Vector) childLocations.getAllObjects();
    }

    /**
     * Returns the parent <code>Location</code>.
     *
     * @return The parent <code>Location</code> or null if there isn't any.
     */
    public synchronized Location getParentLocation() {
        return (Location)parentLocation.getObject();
    }

    private long getParentKey() {
        return parentLocation.getInnerData();
    }

    /**
     * Returns all carriers at this <code>Location</code>.
     *
     * @param recursive A flag indicating that the search should recurse
     *                  child locations.
     *
     * @return A <code>List</code> of carriers.  Returns an empty list if
     *         the lookup fails.
     */
    public synchronized Vector getCarriers(boolean recursive) {
        try {
            return getServerImpl().getCarrierManager().getCarriersAtLocation(getKey(), recursive);
        } catch(MESException e) {
            EventLog.logException(e, this, "getCarriers("+recursive+")");
            return new Vector();
        }
    }

    /**
     * Returns a list of tools at this <code>Location</code>.
     *
     * @param recursive A flag indicating that the search should recurse
     *                  child locations.
     *
     * @return A list of tools at this <code>Location</code>.
     */
    public synchronized Vector getTools(boolean recursive) {
        try {
            return getServerImpl().getEquipmentManager().getToolsAtLocation(getKey(), recursive);
        } catch(MESException e) {
            EventLog.logException(e, this, "getTools("+recursive+")");
            return new Vector();
        }
    }


   // --------------------------------------------------------------------------------
   //    Report the on-hand inventory at this location, optionally restricted
   //    to a part number and revision.
   //---------------------------------------------------------------------------------

   public Response reportContentsByPartNumber() {
        return reportContentsByPartNumber(null, null);
    }

   public Response reportContentsByPartNumber(String partNumber) {
        return reportContentsByPartNumber(partNumber, null);
    }

   synchronized public Response reportContentsByPartNumber(String partNumber, String revision) {
        Response r = new Response();
        try {
            // On success the manager's Response is returned directly; the local Response is used
            // only on failure.
            return getServerImpl().getLocationManager()
              .getPartQuantityOnHandAtLocation(this.getKey(), partNumber, revision);

        } catch(MESException e) {
            r = e.getResponse();
        }

        return r;
    }



    /**
     * Sets the name of the location.
     *
     * @param location The name of the location.
     */
    public void setLocation(String location) {
        setName(location);
    }

    protected synchronized void setLocations(List objects) {
        childLocations.setObjects(objects);
    }

    protected void setupDCInstance(DCInstance target) {
        super.setupDCInstance(target);
        target.setLocation(getLocation());
    }

    public String toString() {
        return getName();
    }


    /**
     * Sets the updatePrivilege attribute of the Location object
     *
     * @param privilege The new updatePrivilege value
     */
    public synchronized void setUpdatePrivilege( AccessPrivilege privilege ) {

        long oldUpdatePrivlegeKey = ( (IUDAccessControlled)getInnerData() ).getUpdatePrivilegeKey();

        // A null privilege is stored as key -1, which marks the access control as unset.
        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();

        ( (IUDAccessControlled)getInnerData() ).setUpdatePrivilegeKey(privilegeKey);

        // Listeners get the old and new keys, so they can see the change even when the value is
        // -1.
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    /**
     * Sets the deletePrivilege attribute of the Location object
     *
     * @param privilege The new deletePrivilege value
     */
    public synchronized void setDeletePrivilege( AccessPrivilege privilege ) {

        long oldDeletePrivlegeKey = ( (IUDAccessControlled)getInnerData() ).getDeletePrivilegeKey();

        long privilegeKey = (privilege == null) ? -1 : privilege.getKey();

        ( (IUDAccessControlled)getInnerData() ).setDeletePrivilegeKey(privilegeKey);

        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    /**
     * Gets the updatePrivilege attribute of the Location object
     *
     * @return The updatePrivilege value
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {

        AccessPrivilege privilege = null;

        try {
            // Lookup failures are logged and give null, the same result as no privilege being set.
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject( ( (IUDAccessControlled)getInnerData() ).getUpdatePrivilegeKey() );

        } catch( MESException e ) {
             EventLog.logException(e, this, "getUpdatePrivilege()");
        }

        return privilege;
    }

    /**
     * Gets the deletePrivilege attribute of the Location object
     *
     * @return The deletePrivilege value
     */
    public synchronized AccessPrivilege getDeletePrivilege() {

        AccessPrivilege privilege = null;

        try {
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject( ( (IUDAccessControlled)getInnerData() ).getDeletePrivilegeKey() );

        } catch( MESException e ) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }

        return privilege;
    }

    /**
     * Apply the specified transition of the specified finite state model (FSM) relationship to the catagorical.
     *
     * @param trxTime - The time of the transition
     * @param relationshipName - name of finite state model relationship to use for calculating next state.
     * @param transitionName - transition name identifying a transition to be applied.
     * @param comment - added comment during transition
     * @param ap - The access privilege.
     *
     * @return A Response object.
     */
    public Response applyTransition( Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege ap ) {

      return applyTransition( trxTime, relationshipName, transitionName, null, comment, ap );
    }

    /**
       * Apply the specified transition of the specified finite state model (FSM) relationship to the catagorical.
       *
       * @param trxTime - The time of the transition
       * @param relationshipName - Name of the processing relationship.
       * @param transitionName - Name of the state transition to apply.
       * @param moreData - staInstance information to be passed along
       * @param comment - added comment
       * @param ap - The access privilege.
       *
       * @return A Response object.
      */
    synchronized public Response applyTransition( Time trxTime, String relationshipName, String transitionName, STAInstance moreData, String comment, AccessPrivilege ap ) {

      Response response = super.applyTransition( trxTime, relationshipName, transitionName, moreData, comment, ap );

      return response;
    }

    /**
     * Changes the current state of the finite state model (FSM) relationship
     * defined by the <code>relationshipName</code> parameter to the specified state.
     *
     * @param trxTime - The time of the transition.
     * @param relationshipName - Name of the processing relationship for the current state of the system resource.
     * @param stateName - name of the next state to apply.
     * @param comment - processing comment
     * @param ap - The access privilege.
     *
     * @return A Response object.
    */
    synchronized public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege ap){
        return changeState(trxTime, relationshipName, stateName, null, comment, ap);
    }

    synchronized public Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege ap){
             return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, ap);
    }

    /**
     * Changes the flexible state model of the specified relationship.
     */
   public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege ap){
       return super.changeFSM( trxTime, relationshipName, fsm, comment, ap );
   }

    /**
     * Return all of the processing relationships which this object is currently involved with.
     *
     * @return The Vector of processing relationships.
     */
    synchronized public java.util.Vector getCurrentStates(){
        return super.getCurrentStates();
    }

    /**
     * Return the namedObjectState (the relationship and state) which this object is currently involved with.
     * @param relationshipName - name of finite state model relationship to use for retrieving.
     *
     * @return The current object state for this object.
     */
    synchronized public ObjectState getCurrentState(java.lang.String relationshipName){
        return super.getCurrentState(relationshipName);
    }

    /**
     * Return the namedObjectState (the relationship and state) which this object is currently involved with.
     * @param relationshipName - name of finite state model relationship to use for retrieving.
     *
     * @return The current state name for this object.
     */
    synchronized public String getCurrentStateName(java.lang.String relationshipName){
        return super.getCurrentStateName(relationshipName);
    }

    /**
     * Returns the localized name of the current state of the specified relationship.
     */
    synchronized public String getCurrentLocalizedStateName(java.lang.String relationshipName){
        return super.getCurrentLocalizedStateName(relationshipName);
    }


    /**
     * This method is invoked to register an event lister for this object.
     *
     * @param listener The transition event listener.
     */
    synchronized public void addTransitionEventListener(ITransitionEventListener listener){
        super.addTransitionEventListener(listener);
    }


    /**
     * This method is invoked to remove a previously registered event lister for this object.
     *
     * @param listener The transition event listener.
     */
    synchronized public void removeTransitionEventListener(ITransitionEventListener listener){
        super.removeTransitionEventListener(listener);
    }



    /**
     * Test an set of state data to determine if its state transition results in a
     * valid transition.
     *
     * @param relationshipName - The name of the finite state model relationship.
     * @param transitionNameOrEventName - The name of the transition.
     *
     * @return The Response object indicating a pass or fail.
     */
    public Response testPreTransitionEventListeners(String relationshipName, String transitionNameOrEventName){
        return super.testPreTransitionEventListeners( relationshipName, transitionNameOrEventName, null);
    }


    /**
     * Test an set of state data to determine if its state transition results in a
     * valid transition.
     *
     * @param relationshipName - The name of the finite state model relationship.
     * @param transitionNameOrEventName - The name of the transition.
     * @param sta - The state data associated with this state transition.
     *
     * @return The Response object indicating a pass or fail.
     */
    public Response testPreTransitionEventListeners(String relationshipName, String transitionNameOrEventName, STAInstance sta){
        return super.testPreTransitionEventListeners( relationshipName, transitionNameOrEventName, sta);
    }




    /**
     * Returns the flexible state model of the specified relationship.
     */
    public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
        return super.getFlexibleStateModel(relationshipName);
    }

    /**
     *  Tests whether the semanticProperty specified applies to the current state of the FSM Relationship specified.
     *  @param relationshipName - The name of the finite state model relationship.
     *  @param semanticProperty - the semantic property being looked for.
     *  @return - boolean true - if the semantic property applies to the current state of the FSM;
     *            otherwise false.
     */
    synchronized public boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty){
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }

    /**
     * Resolves the single parent key to a Location object on demand.
     */
    class LocationSupport extends ReferenceObjectSupport {
        LocationSupport(AbstractClient owner, long key) {
            super(Location.class, owner, key);
        }
    }

    /**
     * Resolves the child key array to Location objects on demand.
     */
    class LocationListSupport extends ReferenceListSupport {
        LocationListSupport(AbstractClient owner, long[] keys) {
            super(Location.class, owner, keys);
        }
    }
}
