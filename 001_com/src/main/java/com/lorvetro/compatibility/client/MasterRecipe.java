/*
 * Represents one master recipe on the client side, backed by a DMasterRecipe data object that is
 * the only non-transient state. Transient helper objects, built from that data in initialize, hold
 * the MFC list, the step capacities, access control, user-defined attributes and the keys of the
 * linked process BOM and route. getInnerData copies the helpers' current contents back into the
 * data object, and both serialization and the privilege setters rely on it. Save, delete, refresh,
 * cross-reference, check-in/out and access-level changes go to the server's MasterRecipeManager.
 * State-machine and versioning calls pass through to Categorical while holding this object's lock.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DStepCapacity;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.VersioningRulesCheckingUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class MasterRecipe extends Categorical
        implements IAccessControl, IBoundObject, IChildren,
        ILinkObject, INamedUDA, IUpdateDeleteAccessControlled, IStatefulObject,
        IVPVersionObject, Serializable
{
    
    /**
     * The single serialized field; the transient helpers below are rebuilt from it by initialize
     * after construction, deserialization or setInnerData.
     */
    private DMasterRecipe mInnerData;

    /**
     * The MFC and step-capacity helpers are kept and refreshed in place when data is replaced,
     * while the other four helpers are recreated each time.
     */
    private transient MFCListSupport mfcSupport;
    private transient StepCapacityListSupport stepCapacitySupport;
    private transient AccessControlSupport accessCtrlSupport;
    private transient UDAInstance UDASupport;
    private transient ProcessBOMSupport processBOMSupport;
    private transient RouteSupport routeSupport;
    
    
    /**
     * Builds an unsaved recipe on a fresh DMasterRecipe and links it to a BOM and route; any
     * exception from the two setters is logged through EventLog and not rethrown, so construction
     * always completes.
     */
    protected MasterRecipe(ProcessBillOfMaterials bom, Route route, Server server) {
        this(new DMasterRecipe(), server);
        // markNew comes before the setters so the linking happens on an object already flagged as
        // new.
        markNew();
        try {
            // BOM is set before route; each setter throws if the recipe already has MFCs.
            this.setProcessBOM(bom);
            this.setRoute(route);
        } catch (Exception x) {
            EventLog.dispatchException(x, this, "MasterRecipe()");
        }
    }
    
    protected MasterRecipe(DMasterRecipe data, Server server) {
        // super receives the same data object, then the typed reference is kept here so the
        // subclass helpers can be built from it.
        super(data, server);
        mInnerData = data;
        initialize(mInnerData);
    }

    /**
     * Default deserialization restores only mInnerData, because every helper field is transient
     * and arrives as null.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // Helpers must be rebuilt before the object is cached, or the cached instance would fail
        // on any helper access.
        initialize(mInnerData);
        // Registers the restored instance with the default server's MasterRecipeManager cache, not
        // with the server this object was created with.
        ServerImpl.getDefaultServer().getMasterRecipeManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Flushes helper state into mInnerData first; without this, edits held only in the
        // transient helpers would be lost from the stream.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    // inherit javadoc
    public Response applyTransition(Time trxTime, String relationshipName, String transitionName, String comment, AccessPrivilege accessPrivilege) {
        // Delegates to the six-argument overload with no state transition attribute.
        return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }

    /**
     * Applies <code>transitionName</code> in the <code>relationshipName</code>, with the State Transition Attribute (<code>staInstance</code>), comment and <code>AccessPrivilege</code>.
     * @param relationshipName The Relationship where the Transition must be applied.
     * @param transitionName The state transition to be applied.
     * @param staInstance State Transition Attribute to add to <code>ObjectStateContext</code>
     * @param comment The comment
     * @return The Response object of the operation.
     */
     public synchronized Response applyTransition(Time trxTime, String relationshipName, String transitionName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
        // The state methods below are synchronized overrides so that transitions, state reads and
        // listener changes share this object's monitor with the MFC, capacity and access-control
        // methods.
        return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
    }

    /**
     * Change the current <code>ObjectState</code> of this object for the <code>relationshipName</code> to another one named <code>stateName</code>.
     * @param relationshipName The Relationship that links the current <code>ObjectState</code> related to <code>stateName</code>.
     * @param stateName The new State where the FlexibleStateModel must go to. 
     * @param comment The comment associated to the State Change.
     * @return The Response object of the operation.
     */
    public Response changeState(Time trxTime, String relationshipName, String stateName, String comment, AccessPrivilege accessPrivilege) {
        // Same as the six-argument changeState with a null STAInstance.
        return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
    }
    
    /**
     * Change the current <code>ObjectState</code> of this object for the <code>relationshipName</code> to another one named <code>stateName</code>.
     * @param relationshipName The Relationship that links the current <code>ObjectState</code> related to <code>stateName</code>.
     * @param stateName The new State where the FlexibleStateModel must go to. 
     * @param staInstance State Transition Attribute to add to <code>ObjectStateContext</code>
     * @param comment The comment associated to the State Change.
     * @return The Response object of the operation.
     */
    public synchronized Response changeState(Time trxTime, String relationshipName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
        return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
    }

    /**
     * Change the current <code>FlexibleStateModel</code> of this object for the <code>relationshipName</code> to another one.
     * @param relationshipName The Relationship that links the current <code>ObjectState</code> related to <code>fsm</code>.
     * @param fsm The new <code>FlexibleStateModel</code> to associate to the <code>ObjectState</code>.
     * @param comment The comment associated to the State Change.
     * @return The Response object of the operation.
     */
    public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
        return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
    }

    /**
     * Returns a Vector with all the current <code>ObjectState</code> related to this object.
     * @return A Vector with all the current <code>ObjectState</code> related to this object
     */
    public synchronized Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    /**
     * Returns the current <code>ObjectState</code> for the given Relationship.
     * @return The current <code>ObjectState</code> for the given Relationship
     */
    public synchronized ObjectState getCurrentState(String relationshipName) {
        return super.getCurrentState(relationshipName);
    }

    /**
     * Returns the current State Name for the <code>ObjectState</code> related to the given Relationship.
     * @return The current State Name for the <code>ObjectState</code> related.
     */
    public synchronized String getCurrentStateName(String relationshipName) {
        return super.getCurrentStateName(relationshipName);
    }

    /**
     * Returns a localized String representing the current state on the FSM that uses the specified relationship.
     * @param relationshipName relationship name for which to get the current state
     * @return Returns a localized String representing the current state on the FSM that uses the specified relationship. 
     */
    public synchronized String getCurrentLocalizedStateName(String relationshipName) {
        return super.getCurrentLocalizedStateName(relationshipName);
    }

    /**
     * Adds a transition listener.
     * @param listener ITransitionEventListener to be added to the transition listeners
     * @see ITransitionEventListener 
     */
    public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }
    
    /**
     * Removes a transition listener.
     * @param listener ITransitionEventListener to be removed from the transition listeners
     * @see ITransitionEventListener 
     */
    public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }
    
    /**
     * Executes all transition listener tests. 
     * @param relationshipName relationship where the transition is made
     * @param transitionName transition to be checked
     * @return Response object of the listener tests
     */
    public synchronized Response testPreTransitionEventListeners(String relationshipName, String transitionName) {
        // Passes a null STAInstance straight to the superclass, not through the overload below.
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }
    
    /**
     * Executes all transition listener tests. 
     * @param relationshipName relationship where the transition is made
     * @param transitionName transition to be checked
     * @param staInstance object to be used to test transactionEvents fired to transition listeners.
     * @return Response object of the listener tests
     */
    public synchronized Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }
    
    /**
     * Returns the <code>FlexibleStateModel</code> associated with the current ObjectState related to a relationship. 
     * @param relationshipName The Relationship name that links the <code>Categorical</code> with the <code>ObjectState</code>
     * @return The <code>FlexibleStateModel</code> of the current <code>ObjectState</code> for a particular Relationship. 
     */
    public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
        return super.getFlexibleStateModel(relationshipName);
    }

    /**
     * Whether this object's current state defines a given semantic property or not
     * @param relationshipName the relationship to check the current state for
     * @param semanticProperty the semantic property to check are defined for the current state.
     * @return boolean true if the current state of this object's state machine for the given relationship
     * has the given semantic property defined, false otherwise
    */
    public boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
        // Unlike the surrounding state methods, this one is not synchronized and takes no lock on
        // this object.
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }

    /**
     * Returns a fixed literal, independent of any data held by the instance.
     */
    public String getClassType() {
        return "MasterRecipe";
    }

    @Override
    protected synchronized Object getInnerData() {
        // Lets the superclass sync its own fields into the shared data object before the
        // recipe-specific parts are written.
        super.getInnerData();
        // Each helper's current contents overwrite the matching field, so the returned
        // DMasterRecipe reflects all in-memory edits; the same mutated object is returned, not a
        // copy.
        mInnerData.setMfc((DMFC []) mfcSupport.getInnerData());
        mInnerData.setStepCapacities((DStepCapacity []) stepCapacitySupport.getInnerData());
        mInnerData.setAccessControlInfo(accessCtrlSupport.getInnerData());
        mInnerData.setUserDefinedAttributes(UDASupport.getInnerData());
        mInnerData.setProcessBOMKey(processBOMSupport.getInnerData());
        mInnerData.setRouteKey(routeSupport.getInnerData());

        return mInnerData;
    }

    /**
     * Replaces the backing data, for example after a refresh, and rebuilds helpers around the new
     * data.
     */
    protected synchronized void setInnerData(DMasterRecipe innerData) {
        super.setInnerData(innerData);
        // Old helpers are discarded only when there was previous data; the UDA helper is cleaned
        // up before it is dropped.
        if (mInnerData != null) {
            UDASupport.cleanup();
            // mfcSupport and stepCapacitySupport are deliberately left in place so initialize can
            // refresh them rather than recreate them.
            this.accessCtrlSupport = null;
            this.UDASupport = null;
            this.processBOMSupport = null;
            this.routeSupport = null;
        }
        mInnerData = innerData;
        // A null innerData leaves the four reset helpers null, and no refresh event is fired.
        if (mInnerData != null) {
            this.initialize(mInnerData);
            // Listeners are told after initialize, so they observe the new helper contents.
            this.fireRefreshed();
        }
    }

    /**
     * Builds or refreshes all six helpers from the given data; called from both constructors'
     * path, readObject and setInnerData.
     */
    private void initialize(DMasterRecipe innerData) {
        this.processBOMSupport = new ProcessBOMSupport(this, innerData.getProcessBOMKey());
        this.routeSupport = new RouteSupport(this, innerData.getRouteKey());
        // The list helpers are created once and refreshed later, which keeps the same helper
        // instances across data replacement.
        if (this.mfcSupport == null) {
            this.mfcSupport = new MFCListSupport(this, innerData.getMfc());
        } else {
            this.mfcSupport.refresh(innerData.getMfc());
        }
        if (this.stepCapacitySupport == null) {
            this.stepCapacitySupport = new StepCapacityListSupport(this, innerData.getStepCapacities());
        } else {
            this.stepCapacitySupport.refresh(innerData.getStepCapacities());
        }
        this.accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
        this.UDASupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
    }

    /**
     * Deletes the MasterRecipe
     * @param trxTime Time to be registered in the Audit Trail
     * @param comment The comment of the Operation for the Audit Trail
     * @return The Response object of the operation.
     */
    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        // Wraps Delete: a fresh Response on success, or the Response carried by the MESException
        // on failure.
        Response r = new Response();
        try {
            this.Delete(trxTime, comment, accessPrivilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        // If the manager delete throws, fireDeleted is skipped, so listeners hear of deletion only
        // after it succeeded.
        this.delete_(trxTime, comment, accessPrivilege);
        fireDeleted();
    }

    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        this.getServerImpl().getMasterRecipeManager().delete(this, time, comment, accessPrivilege);
    }

    protected synchronized void refresh_() throws MESException {
        this.getServerImpl().getMasterRecipeManager().refresh(this);
    }

    /**
     * Saves the changes made on this object.
     * @return The Response object of the operation.
     */
    public Response save() {
        // Saves with no transaction time and no comment through the inherited save overload.
        return save(null, null);
    }

    /**
     * Saves the changes made on this object through the MasterRecipe manager.
     * @throws MESException
     */
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        this.getServerImpl().getMasterRecipeManager().save(this, time, comment, accessPrivilege);
    }

    /**
     * the results of the cross-reference for this object
     */
    public Response xref() {
        // On success the XRefResults become the Response result; on MESException the exception's
        // Response is returned instead.
        Response r = new Response();
        try {
            XRefResults results = xref_();
            r.setResult(results);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    protected synchronized XRefResults xref_() throws MESException {
        return this.getServerImpl().getMasterRecipeManager().xref(this);
    }

    /**
     * Gives subclasses and package code the UDA helper itself, while the public overloads below
     * read and write single attributes by key.
     */
    protected synchronized UDAInstance getUDA() {
        return this.UDASupport;
    }

    public synchronized Object getUDA(String key) throws MESException {
        return this.UDASupport.getUDA(key);
    }

    public synchronized void setUDA(Object value, String key) throws MESException {
        this.UDASupport.setUDA(value, key);
    }

    /**
     * Returns a one-element list whose only entry is the Vector of MFCs, not the MFCs flattened
     * into the list.
     */
    public synchronized List getChildren() {
        List result = new Vector();
        result.add(this.getMFCs());
        return result;
    }

    /**
     * Appends, in order, the MFCs, step capacities, process BOM, route and current states to the
     * caller's list.
     */
    public void getLinkedObject(List result) {
        appendLinks(result, this.getMFCs());
        appendLinks(result, this.getStepCapacities());
        appendLinks(result, this.getProcessBOM());
        appendLinks(result, this.getRoute());
        appendLinks(result, this.getCurrentStates());
    }

    /**
     * Unsaved recipes (key zero or negative) are equal only to themselves; saved ones are equal
     * when keys match, so two instances with key 42 compare equal even if distinct objects.
     */
    public synchronized boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof MasterRecipe) {
            // Key checks use only this object's key; a saved recipe compared to an unsaved one
            // with a different key yields false.
            if (this.getKey() <= 0) {
                result = this == (MasterRecipe) obj;
            } else {
                result = this.getKey() == ((MasterRecipe) obj).getKey();
            }
        }
        return result;
    }

    public void checkIn(boolean bRefresh) throws Exception {
        // Checks in without an access privilege.
        checkIn(bRefresh, null);
    }

    public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        // The manager call runs first; if it throws, the local checked-out user and listeners are
        // left untouched.
        this.getServerImpl().getMasterRecipeManager().checkIn(this, bRefresh, accessPrivilege);
        // Zero clears the checked-out user locally, matching undoCheckOut.
        this.accessCtrlSupport.setCheckedOutUserKey(0);
        // Listeners receive the code 2 for check-in; checkOut and undoCheckOut pass 4 and 8.
        this.fireAccessChanged(2, bRefresh);
    }

    public void checkOut(boolean bRefresh) throws Exception {
        checkOut(bRefresh, null);
    }

    public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        this.getServerImpl().getMasterRecipeManager().checkOut(this, bRefresh, accessPrivilege);
        // Records the logged-in user's key as the checked-out user once the server accepted the
        // checkout.
        this.accessCtrlSupport.setCheckedOutUserKey(this.getServerImpl().getLoggedUser().getKey());
        this.fireAccessChanged(4, bRefresh);
    }

    public synchronized short getAccessLevel() {
        return this.accessCtrlSupport.getAccessLevel();
    }

    public synchronized User getCheckedOutBy() {
        return this.accessCtrlSupport.getCheckedOutUser();
    }

    public synchronized int getVersion() {
        return this.accessCtrlSupport.getVersion();
    }

    public synchronized boolean isCheckedOut() {
        return this.accessCtrlSupport.isCheckedOut();
    }

    public void setAccessLevel(short value) throws Exception {
        setAccessLevel(value, null);
    }

    public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception {
        // Server change first, then the local copy, then listeners; a failure in the manager call
        // leaves all three unchanged.
        this.getServerImpl().getMasterRecipeManager().changeAccessLevel(this, value, accessPrivilege);
        this.accessCtrlSupport.setAccessLevel(value);
        this.fireAccessChanged(value);
    }

    /**
     * Updates only the local access-control helper; no manager call or event is made.
     */
    public synchronized void setVersion(int value) {
        this.accessCtrlSupport.setVersion(value);
    }

    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }

    public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
        this.getServerImpl().getMasterRecipeManager().undoCheckOut(this, accessPrivilege);
        this.accessCtrlSupport.setCheckedOutUserKey(0);
        this.fireAccessChanged(8);
    }

    /**
     * The add*MFC methods share one pattern: validate arguments, create an MFC owned by this
     * recipe, set type, unique name, reference type, source and steps, assign a temporary key,
     * then add it to the MFC list.
     */
    public synchronized MFC addInputMFC(ProcessBomItem processBomItem, Step step) {
        MFC object;

        // Argument checks run before the MFC is created, so an IllegalArgumentException leaves the
        // list unchanged.
        if (processBomItem == null) {
            throw new IllegalArgumentException("Required Process Bom Item missing");
        }
        if (step == null) {
            throw new IllegalArgumentException("Required Step missing");
        }
        object = new MFC(this);
        // Input MFCs use type 1 and set only the in-step; the ProcessBomItem overloads use
        // reference type 110 and the Part overloads use 21.
        object.setType((short) 1);
        object.setName(this.generateMFCItemName("INPUT"));
        object.setReferenceType((short) 110);
        object.setProcessBomItem(processBomItem);
        object.setInStep(step);
        // The key is set on the MFC's data object before the MFC joins the list, so generateMFCKey
        // for the next MFC sees it.
        ManagerSupport.getData(object).setKey(this.generateMFCKey());
        this.mfcSupport.addObject(object);

        return object;
    }

    /**
     * Part-based counterpart of the input MFC above, differing only in reference type and source.
     */
    public synchronized MFC addInputMFC(Part part, Step step) {
        MFC object;

        if (part == null) {
            throw new IllegalArgumentException("Required Part missing");
        }
        if (step == null) {
            throw new IllegalArgumentException("Required Step missing");
        }
        object = new MFC(this);
        object.setType((short) 1);
        object.setName(this.generateMFCItemName("INPUT"));
        object.setReferenceType((short) 21);
        object.setPart(part);
        object.setInStep(step);
        ManagerSupport.getData(object).setKey(this.generateMFCKey());
        this.mfcSupport.addObject(object);

        return object;
    }

    /**
     * Transfer MFCs use type 2 and are the only kind that set both an out-step and an in-step.
     */
    public synchronized MFC addTransferMFC(ProcessBomItem processBomItem, Step outStep, Step inStep) {
        MFC object;

        if (processBomItem == null) {
            throw new IllegalArgumentException("Required Process Bom Item missing");
        }
        if (outStep == null) {
            throw new IllegalArgumentException("Required out Step missing");
        }
        if (inStep == null) {
            throw new IllegalArgumentException("Required in Step missing");
        }
        object = new MFC(this);
        // Outputs, co-products and by-products below (types 3, 4, 5) set only the out-step.
        object.setType((short) 2);
        object.setName(this.generateMFCItemName("TRANSFER"));
        object.setReferenceType((short) 110);
        object.setProcessBomItem(processBomItem);
        object.setOutStep(outStep);
        object.setInStep(inStep);
        ManagerSupport.getData(object).setKey(this.generateMFCKey());
        this.mfcSupport.addObject(object);

        return object;
    }

    /**
     * Same as the ProcessBomItem transfer, but linked to a Part with reference type 21.
     */
    public synchronized MFC addTransferMFC(Part part, Step outStep, Step inStep) {
        MFC object;

        if (part == null) {
            throw new IllegalArgumentException("Required Part missing");
        }
        if (outStep == null) {
            throw new IllegalArgumentException("Required out Step missing");
        }
        if (inStep == null) {
            throw new IllegalArgumentException("Required in Step missing");
        }
        object = new MFC(this);
        object.setType((short) 2);
        object.setName(this.generateMFCItemName("TRANSFER"));
        object.setReferenceType((short) 21);
        object.setPart(part);
        object.setOutStep(outStep);
        object.setInStep(inStep);
        ManagerSupport.getData(object).setKey(this.generateMFCKey());
        this.mfcSupport.addObject(object);

        return object;
    }

    /**
     * Output MFCs are named OUTPUT1, OUTPUT2 and so on by generateMFCItemName.
     */
    public synchronized MFC addOutputMFC(ProcessBomItem processBomItem, Step step) {
        MFC object;

        if (processBomItem == null) {
            throw new IllegalArgumentException("Required Process Bom Item missing");
        }
        if (step == null) {
            throw new IllegalArgumentException("Required Step missing");
        }
        object = new MFC(this);
        object.setType((short) 3);
        object.setName(this.generateMFCItemName("OUTPUT"));
        object.setReferenceType((short) 110);
        object.setProcessBomItem(processBomItem);
        object.setOutStep(step);
        ManagerSupport.getData(object).setKey(this.generateMFCKey());
        this.mfcSupport.addObject(object);

        return object;
    }

    public synchronized MFC addOutputMFC(Part part, Step step) {
        MFC object;

        if (part == null) {
            throw new IllegalArgumentException("Required Part missing");
        }
        if (step == null) {
            throw new IllegalArgumentException("Required Step missing");
        }
        object = new MFC(this);
        object.setType((short) 3);
        object.setName(this.generateMFCItemName("OUTPUT"));
        object.setReferenceType((short) 21);
        object.setPart(part);
        object.setOutStep(step);
        ManagerSupport.getData(object).setKey(this.generateMFCKey());
        this.mfcSupport.addObject(object);

        return object;
    }

    /**
     * Co-product MFCs share the output shape, differing in type 4 and the CO-PRODUCT name prefix.
     */
    public synchronized MFC addCoProductMFC(ProcessBomItem processBomItem, Step step) {
        MFC object;

        if (processBomItem == null) {
            throw new IllegalArgumentException("Required Process Bom Item missing");
        }
        if (step == null) {
            throw new IllegalArgumentException("Required Step missing");
        }
        object = new MFC(this);
        object.setType((short) 4);
        object.setName(this.generateMFCItemName("CO-PRODUCT"));
        object.setReferenceType((short) 110);
        object.setProcessBomItem(processBomItem);
        object.setOutStep(step);
        ManagerSupport.getData(object).setKey(this.generateMFCKey());
        this.mfcSupport.addObject(object);

        return object;
    }

    public synchronized MFC addCoProductMFC(Part part, Step step) {
        MFC object;

        if (part == null) {
            throw new IllegalArgumentException("Required Part missing");
        }
        if (step == null) {
            throw new IllegalArgumentException("Required Step missing");
        }
        object = new MFC(this);
        object.setType((short) 4);
        object.setName(this.generateMFCItemName("CO-PRODUCT"));
        object.setReferenceType((short) 21);
        object.setPart(part);
        object.setOutStep(step);
        ManagerSupport.getData(object).setKey(this.generateMFCKey());
        this.mfcSupport.addObject(object);

        return object;
    }

    /**
     * By-product MFCs share the output shape, differing in type 5 and the BY-PRODUCT name prefix.
     */
    public synchronized MFC addByProductMFC(ProcessBomItem processBomItem, Step step) {
        MFC object;

        if (processBomItem == null) {
            throw new IllegalArgumentException("Required Process Bom Item missing");
        }
        if (step == null) {
            throw new IllegalArgumentException("Required Step missing");
        }
        object = new MFC(this);
        object.setType((short) 5);
        object.setName(this.generateMFCItemName("BY-PRODUCT"));
        object.setReferenceType((short) 110);
        object.setProcessBomItem(processBomItem);
        object.setOutStep(step);
        ManagerSupport.getData(object).setKey(this.generateMFCKey());
        this.mfcSupport.addObject(object);

        return object;
    }

    public synchronized MFC addByProductMFC(Part part, Step step) {
        MFC object;

        if (part == null) {
            throw new IllegalArgumentException("Required Part missing");
        }
        if (step == null) {
            throw new IllegalArgumentException("Required Step missing");
        }
        object = new MFC(this);
        object.setType((short) 5);
        object.setName(this.generateMFCItemName("BY-PRODUCT"));
        object.setReferenceType((short) 21);
        object.setPart(part);
        object.setOutStep(step);
        ManagerSupport.getData(object).setKey(this.generateMFCKey());
        this.mfcSupport.addObject(object);

        return object;
    }

    // New MFCs get temporary keys below every existing key (and below zero)
    private long generateMFCKey() {
        // Starting at zero keeps the result negative even when all keys are positive; with no MFCs
        // the result is -1.
        long min = 0;
        ListIterator e;

        e = this.getMFCs().listIterator();
        while (e.hasNext()) {
            // Example: existing keys 12, -1, -3 give min -3, so the new key is -4, which no
            // current MFC uses.
            min = Math.min(min, ((Keyed) e.next()).getKey());
        }

        return min - 1;
    }

    /**
     * Returns the first free name for the prefix, counting from 1.
     */
    private String generateMFCItemName(String prefix) {
        int n = 1;

        // Example: if INPUT1 and INPUT2 exist the result is INPUT3; if only INPUT2 exists the gap
        // is reused and INPUT1 is returned.
        while (this.getMFC(prefix + n) != null) {
            n++;
        }
        return prefix + n;
    }

    /**
     * Detaches the target from any MFC whose successor it is, then removes it from the list.
     */
    public synchronized void removeMFC(MFC target) {
        ListIterator e;

        e = this.mfcSupport.getAllObjects().listIterator();
        while (e.hasNext()) {
            MFC o = (MFC) e.next();
            // Identity comparison, so only the exact target instance is unlinked.
            if (o.getSuccessor() == target) {
                o.setSuccessor(null);
            }
        }

        // Removal comes last so the loop above scans the list that still contains the target.
        this.mfcSupport.removeObject(target);
    }

    public synchronized MFC getMFC(String name) {
        return (MFC) mfcSupport.getObject(name);
    }

    public synchronized MFC getMFC(long key) {
        return (MFC) mfcSupport.getObject(key);
    }

    public synchronized Vector getMFCs() {
        // Returns a new Vector holding the current MFCs; adding or removing entries on it does not
        // change the recipe.
        return new Vector(this.mfcSupport.getAllObjects());
    }

    /**
     * Returns the existing capacity for this step when there is one, so a step never gets a second
     * capacity through this method.
     */
    public synchronized StepCapacity addStepCapacity(Step step) {
        StepCapacity result;

        if (step == null) {
            throw new IllegalArgumentException("Required Step missing");
        }
        result = this.getStepCapacity(step);
        if (result == null) {
            result = new StepCapacity(step, this);
            this.stepCapacitySupport.addObject(result);
        }
        return result;
    }

    /**
     * Copies a capacity from another recipe by matching the source step's name against this
     * recipe's route.
     */
    public synchronized void copyStepCapacity(StepCapacity source) throws Exception {
        StepCapacity copied;
        Step copiedToStep;
        Step sourceStep;

        sourceStep = source.getStep();
        // Lookup by name, so the copy lands on this route's step even though it is a different
        // object from the source step.
        copiedToStep = this.getRoute().getStep(sourceStep.getName());
        // When this route has no step of that name, nothing is copied and no error is raised.
        if (copiedToStep != null) {
            copied = new StepCapacity(copiedToStep, this);
            copied.setCapacity(source.getCapacity());
            this.stepCapacitySupport.addObject(copied);
        }
    }

    public synchronized void removeStepCapacity(StepCapacity target) {
        this.stepCapacitySupport.removeObject(target);
    }

    /**
     * Linear scan using Step.equals; a null step or no match returns null.
     */
    public synchronized StepCapacity getStepCapacity(Step step) {
        ListIterator e;
        StepCapacity o;

        if (step != null) {
            e = this.stepCapacitySupport.getAllObjects().listIterator();
            while (e.hasNext()) {
                o = (StepCapacity) e.next();
                if (step.equals(o.getStep())) {
                    return o;
                }
            }
        }
        return null;
    }

    public synchronized Vector getStepCapacities() {
        return new Vector(stepCapacitySupport.getAllObjects());
    }

    /**
     * Derived from the process BOM's produced part rather than stored on the recipe.
     */
    public synchronized Part getPart() {
        return this.getProcessBOM().getPartProduced();
    }

    public ProcessBillOfMaterials getProcessBOM() {
        return (ProcessBillOfMaterials) this.processBOMSupport.getObject();
    }

    /**
     * Changing the BOM is refused once any MFC exists, since MFCs reference this BOM's items.
     */
    public synchronized void setProcessBOM(ProcessBillOfMaterials object) throws Exception {
        if (this.getMFCs().size() > 0) {
            throw new Exception();
        }

        processBOMSupport.setObject(object);
    }

    public Route getRoute() {
        return (Route) this.routeSupport.getObject();
    }

    /**
     * Same guard as setProcessBOM: the route cannot change while MFCs refer to its steps.
     */
    public synchronized void setRoute(Route object) throws Exception {
        if (this.getMFCs().size() > 0) {
            throw new Exception();
        }

        this.routeSupport.setObject(object);
    }

    /**
     * Sets the route without the MFC guard that setRoute applies.
     */
    protected synchronized void _setRoute(Route object) {
        routeSupport.setObject(object);
    }

    /**
     * Reads the production lines from the current route.
     */
    public Vector getProductionLines() {
        return this.getRoute().getProductionLines();
    }

    /**
     * Uses getRevision, so a NOT_VERSIONED revision is formatted as empty.
     */
    public synchronized String toString() {
        return Utility.format(this.getName(), this.getRevision());
    }

    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        // getInnerData syncs all helpers into the data object before the old key is read.
        long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();

        // A null privilege is stored as key -1.
        long privilegeKey = (privilege == null) ? -1L : privilege.getKey();

        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        // Listeners get the property name plus the old and new privilege keys, not the privilege
        // objects.
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();

        // Same null-to -1 mapping as setUpdatePrivilege.
        long privilegeKey = (privilege == null) ? -1L : privilege.getKey();

        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            // Looks up the privilege by its stored key through the AccessPrivilegeManager; an
            // MESException is logged and null returned.
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }

        return privilege;
    }

    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            // Same lookup and error handling as getUpdatePrivilege, using the delete privilege
            // key.
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }

        return privilege;
    }

    public synchronized void setEffectivityStart(Time sTime) {
        // The old value is kept as a Time while the event carries the new stored value from the
        // data object, so the two may differ in type.
        Time oldValue = toTime(mInnerData.getEffectivityStart());

        mInnerData.setEffectivityStart(toTimestamp(sTime));

        // The event is named validityStartTime, not after the effectivity field.
        firePropertyChange("validityStartTime", oldValue, mInnerData.getEffectivityStart());
    }

    public synchronized Time getEffectivityStart() {
        Time t = toTime(mInnerData.getEffectivityStart());
        // A missing start is reported as a newly constructed Time rather than null.
        return t != null ? t : new Time();
    }

    public synchronized void setEffectivityEnd(Time eTime) {
        Time oldValue = toTime(mInnerData.getEffectivityEnd());

        mInnerData.setEffectivityEnd(toTimestamp(eTime));

        // Fired under the name validityEndTime.
        firePropertyChange("validityEndTime", oldValue, mInnerData.getEffectivityEnd());
    }

    public synchronized Time getEffectivityEnd() {
        Time t = toTime(mInnerData.getEffectivityEnd());
        // A missing end is replaced by a fixed default Time instead of null.
        return t != null ? t : new Time(9999, 12, 31);
    }

    public String getRevision() {
        String rvalue = mInnerData.getRevision();
        // The NOT_VERSIONED marker is hidden from callers as an empty string.
        if("NOT_VERSIONED".equals(rvalue))
            return "";
        else
            return rvalue;
    }

    public synchronized void setRevision(String revision) {
        String oldValue = mInnerData.getRevision();

        mInnerData.setRevision(revision);

        // Fires the change with the old raw value, which may be the NOT_VERSIONED marker.
        firePropertyChange("revision", oldValue, revision);
    }

    public synchronized void setExtendedRevision(String extRevision) {
        String oldValue = mInnerData.getExtendedRevision();

        mInnerData.setExtendedRevision(extRevision);

        // The property event is named firstLevel, which listeners must match.
        firePropertyChange("firstLevel", oldValue, extRevision);
    }

    public String getExtendedRevision() {
        String rvalue = mInnerData.getExtendedRevision();
        // Order matters: the marker check comes first, then a null extended revision falls back to
        // the raw revision.
        if("NOT_VERSIONED".equals(rvalue))
            return "";
        else if (rvalue == null)
            return mInnerData.getRevision();
        else
            return rvalue;
    }

    public ObjectState getCurrentVersioningState() {
        // The versioning state lives under a reserved relationship name defined by
        // VersioningRulesCheckingUtil.
        return getCurrentState(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME);
    }

    public int getVPVersionRank() {
        // Always ranks zero for this type.
        return 0;
    }



    /**
     * Converts between MFC client objects and the DMFC array held in the data object; getInnerData
     * uses it to write MFCs back and initialize to read them.
     */
    class MFCListSupport extends DependentListSupport {
        MFCListSupport(AbstractClient owner, DMFC[] objects) {
            super(owner, objects);
        }

        @Override
        protected Class getInnerType() {
            return (DMFC.class);
        }

        @Override
        protected Object toInnerData(Object target) {
            return ((MFC) target).getInnerData();
        }

        @Override
        protected Object fromInnerData(Object data) {
            // Each DMFC read from data becomes a new MFC owned by the list's owner.
            return new MFC((DMFC) data, (Categorical) owner);
        }
    }

    /**
     * Same conversion role as MFCListSupport, for StepCapacity and DStepCapacity.
     */
    class StepCapacityListSupport extends DependentListSupport {
        StepCapacityListSupport(AbstractClient owner, DStepCapacity[] objects) {
            super(owner, objects);
        }

        @Override
        protected Class getInnerType() {
            return (DStepCapacity.class);
        }

        @Override
        protected Object toInnerData(Object target) {
            return ((StepCapacity) target).getInnerData();
        }

        @Override
        protected Object fromInnerData(Object data) {
            return new StepCapacity((DStepCapacity) data, (Categorical) owner);
        }
    }

    /**
     * Holds the process BOM by key and resolves it as a ProcessBillOfMaterials; getInnerData
     * writes that key back as processBOMKey.
     */
    class ProcessBOMSupport extends ReferenceObjectSupport {
        protected ProcessBOMSupport(AbstractClient owner, long key) {
            super(ProcessBillOfMaterials.class, owner, key);
        }
    }

    /**
     * Holds the route by key; its key is written back as routeKey by getInnerData.
     */
    class RouteSupport extends ReferenceObjectSupport {
        protected RouteSupport(AbstractClient owner, long key) {
            super(Route.class, owner, key);
        }
    }

    @Override
    public synchronized Response changeVersioningState(Time trxTime, String stateName, String comment, AccessPrivilege accessPrivilege) {
        return super.changeVersioningState(trxTime, stateName, comment, accessPrivilege);
    }

    @Override
    public synchronized Response removeFromVersioningFSM(Time trxTime, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
        return super.removeFromVersioningFSM(trxTime, fsm, comment, accessPrivilege);
    }

    @Override
    public synchronized Response addToVersioningFSM(String revision, String revisionExt, Time effectiveStart, Time effectiveEnd, Time trxTime, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
        return super.addToVersioningFSM(revision, revisionExt, effectiveStart, effectiveEnd, trxTime, fsm, comment, accessPrivilege);
    }

    @Override
    public synchronized StateChangeResponse applyVersioningTransition(Time trxTime, String transitionName, String comment, String extendedRevision, AccessPrivilege accessPrivilege) throws MESException {
        // Adds a null STAInstance and the type code 107 before delegating, the same code
        // getVPHierarchyTreeInfo passes to the manager.
        return super.applyVersioningTransition(trxTime, transitionName, (STAInstance)null, comment, extendedRevision, accessPrivilege, (short) 107);
    }

    @Override
    public synchronized StateChangeResponse applyVersioningTransition(Time trxTime, String transitionName, STAInstance staInstance, String comment, String extendedRevision, AccessPrivilege accessPrivilege) throws MESException {
        // Same as the overload above, but forwards the caller's STAInstance.
        return super.applyVersioningTransition(trxTime, transitionName, staInstance, comment, extendedRevision, accessPrivilege, (short) 107);
    }

    public synchronized VersionHierarchyRoot getVPHierarchyTreeInfo() throws MESException {
        // Asks the manager for the version hierarchy by this recipe's key and type code 107.
        return getServerImpl().getMasterRecipeManager().getVPHierarchy(this.getKey(), (short) 107);
    }

    public String getUniqueName() {
        // Joins the raw name with getRevision, so an unversioned recipe contributes an empty
        // revision.
        return Utility.concat(mInnerData.getName(), getRevision());
    }
}
