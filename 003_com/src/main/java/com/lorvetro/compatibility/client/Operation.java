package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * A route operation.
 * An <code>Operation</code> references data such as: Image, 
 * Form, Checklist, 
 * Data Collection sets, and Work Instructions.
 */
public class Operation extends Categorical implements IAccessControl, IBoundObject, IDataCollection, ILinkObject, INamedUDA, IWorkInstruction, IUpdateDeleteAccessControlled, IStatefulObject, java.io.Serializable {
    
    //--- Constant for the number of allowed UDA's.
    protected static final int TOTAL_UDA_COLUMN = 5;
    
    /**
     * The persisted data object; it is the only non-transient state here, so it alone travels
     * through serialization and every support below is rebuilt from it.
     */
    private DRouteOperation dOperation;
    /**
     * Supports are transient wrappers over fields of dOperation; initialize() recreates all seven
     * together, and getInnerData() writes them back before the object is sent or saved.
     */
    private transient AccessControlSupport accessCtrlSupport;
    private transient UDAInstance udaSupport;
    private transient ChecklistSupport checklistSupport;
    private transient FormSupport formSupport;
    private transient ImageSupport imageSupport;
    private transient DCSDefinitionListSupport dcsSupport;
    private transient WorkInstructionListSupport wiSupport;
    
    /** Creates a new Operation */
    protected Operation(Server server) {
        // A fresh, empty data object backs a client object not yet stored; markNew() then flags it
        // so the first save creates rather than updates.
        this(new DRouteOperation(), server);
        markNew();
    }
    
    protected Operation(DRouteOperation dOperation, Server server) {
        super(dOperation, server);
        this.dOperation = dOperation;
        // The supports must exist before any accessor runs, because every getter and setter below
        // dereferences them without a null check.
        initialize(dOperation);
    }
    
    /**
     * Custom deserialization is needed.  
     */
    private void readObject(
    ObjectInputStream aInputStream) throws ClassNotFoundException,
    IOException {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
               
        // The transient supports come back null after default deserialization, so they are rebuilt
        // from the restored dOperation before the object is used.
        initialize(dOperation);
        
        // The deserialized copy is registered with the default server's operation manager cache,
        // so this depends on a default server being available at read time.
        ServerImpl.getDefaultServer().getOperationManager().addObjectToCache(this);
    }
    
    /**
     * Synchronizes the inner data before the default serialization.  
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Support edits live only in the transient supports until copied back; without this call
        // the serialized dOperation would carry stale references, UDAs and access info.
        getInnerData();
        //perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
    }
    
    /**
     * Applies a transition to this object.
     * @param trxTime This parameter is not used for client objects
     * @param relationshipName This value of relationshipName will be "default".
     * @param transitionName The name of the transition being applied.
     * @param comment the optional comment for change
     * @param accessPrivilege The accessPrivilege making the change.
     */
    @Override
    public Response applyTransition(
    Time trxTime, 
    String relationshipName, 
    String transitionName, 
    String comment, 
    AccessPrivilege accessPrivilege) {
        // A null STAInstance is passed so both overloads share the synchronized implementation
        // below.
        return applyTransition(trxTime, relationshipName, transitionName, null, comment, accessPrivilege);
    }
    
    /**
     * Applies a transition to this object.
     * @param trxTime This parameter is not used for client objects
     * @param relationshipName This value of relationshipName will be "default".
     * @param transitionName The name of the transition being applied.
     * @param staInstance The STAInstance governing this transition
     * @param comment the optional comment for change
     * @param accessPrivilege The accessPrivilege making the change.
     */
    @Override
    public synchronized Response applyTransition(
    Time trxTime, 
    String relationshipName, 
    String transitionName, 
    STAInstance staInstance, 
    String comment, 
    AccessPrivilege accessPrivilege) {
        return super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
    }
    
    /**
     * Changes the state to this object.
     * @param relationshipName This value of relationshipName will be "default".
     * @param stateName The name of the state.
     * @param comment the optional comment for change
     * @param accessPrivilege The access privilege making the change.
     */
    @Override
    public Response changeState(
    Time trxTime, 
    String relationshipName, 
    String stateName, 
    String comment, 
    AccessPrivilege accessPrivilege) {
        // Delegates with a null STAInstance, like the transition overload above.
        return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
    }
    
    /**
     * Changes the state to this object.
     * @param relationshipName This value of relationshipName will be "default".
     * @param stateName The name of the state.
     * @param staInstance The State Action Instance associated with the state we are changing to
     * @param comment the optional comment for change
     * @param accessPrivilege The access privilege making the change.
     */
    @Override
    public synchronized Response changeState(
    Time trxTime, 
    String relationshipName, 
    String stateName, 
    STAInstance staInstance, 
    String comment, 
    AccessPrivilege accessPrivilege) {
        return super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
    }
    
    /**
     * Associates a new <code>FlexibleStateModel</code> to an object in a specific relationship
     * @param relationshipName This value of relationshipName will be "default".
     * @param fsm The new flexible state model
     * @param comment the optional user comment
     */
    @Override
    public synchronized Response changeFSM(Time trxTime, String relationshipName, FlexibleStateModel fsm,
    String comment, AccessPrivilege accessPrivilege) {
        return super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
    }
    
    /**
     * @return a Vector of ObjectState defining this objects current states 
     */
    @Override
    public synchronized Vector getCurrentStates() {
        return super.getCurrentStates();
    }
    
    /**
     * @param relationshipName This value of relationshipName will be "default".
     * @return the ObjectState representing this objects current state
     * in the requested relationship
     */
    @Override
    public synchronized ObjectState getCurrentState(String relationshipName) {
        return super.getCurrentState(relationshipName);
    }    
    
    /**
     * @param relationshipName the relationship name
     * @return the current state name
     */
    @Override
    public synchronized String getCurrentStateName(String relationshipName) {
        return super.getCurrentStateName(relationshipName);
    }
    
    /**
     * @param relationshipName the relationship name
     * @return the current localized state name
     */
    @Override
    public synchronized String getCurrentLocalizedStateName(String relationshipName) {
        return super.getCurrentLocalizedStateName(relationshipName);
    }
    
    /**
     * Adds a transition event listener to this object.
     * @param listener The TransitionEventListener.
     */
    @Override
    public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }
    
    /**
     * Removes a TransitionEventListener from this object.
     * @param listener The TransitionEventListener.
     */
    @Override
    public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }
    
    /**
     * Tests to see if a transition will throw a veto exception to this object.
     * It is possible that a state machine transition may
     * not execute, because a veto was generated
     * @param relationshipName the relationshipName of the transition.
     * @param transitionName the name of the transition
     */
    @Override
    public Response testPreTransitionEventListeners(String relationshipName, String transitionName) {
        // Unlike the other state methods, the veto test is not synchronized on this object.
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }
    
    /**
     * Tests to see if a transition will throw a veto exception to this object.
     * It is possible that a state machine transition may
     * not execute, because a veto was generated
     * @param relationshipName the relationshipName of the transition.
     * @param transitionName the name of the transition
     * @param staInstance the STAInstance associated with the transition notification
     */
    @Override
    public Response testPreTransitionEventListeners(String relationshipName, String transitionName, STAInstance staInstance) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }
    
    /**
     * @param relationshipName normally "default".
     * @return the Flexible State Model for this object in this relationship
     */
    @Override
    public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
        return super.getFlexibleStateModel(relationshipName);
    }
    
    /**
     * Get the ObjectState for this object in this relationship and answer the question:
     * If this relationship would fire an event now, would a semantic property associated
     * with this state be true?
     * @param relationshipName the ObjectState for this relationship
     * @param semanticProperty the SemanticProperty to test
     * @return true if there is an ObjectState, and the ObjectState will fire an event
     * corresponding to the SemanticProperty
     */
    @Override
    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName, SemanticProperty semanticProperty) {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName, semanticProperty);
    }
    
    /**
     * @return the object type name
     */
    @Override
    public String getClassType() {
        return "Operation";
    }
    
    /**
     * Synchronizes and returns current data.
     */
    @Override
    protected synchronized Object getInnerData() {
        // The superclass syncs its own part first; then every support pushes its current value
        // into dOperation, so callers always get an up-to-date data object.
        super.getInnerData();
        //---
        dOperation.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dOperation.setUserDefinedAttributes(udaSupport.getInnerData());
        dOperation.setChecklistKey(checklistSupport.getInnerData());
        dOperation.setInitialFormKey(formSupport.getInnerData());
        dOperation.setImageKey(imageSupport.getInnerData());
        dOperation.setDcsKeys(dcsSupport.getInnerData());
        // The changed flags let the receiver tell an untouched key list from one the user edited,
        // even when both end up with the same keys.
        dOperation.setDcsKeysChanged(dcsSupport.isChanged());
        dOperation.setWorkInstructionKeys(wiSupport.getInnerData());
        dOperation.setWorkInstructionKeysChanged(wiSupport.isChanged());
        
        return dOperation;
    }
    
    //--- Object/UI state modification methods ---
    
    /**
     * Replaces current data.
     */
    protected synchronized void setInnerData(DRouteOperation innerData) {
        super.setInnerData(innerData);
        //---
        if (dOperation != null) {
            // Only the three list-style supports are cleaned up before being dropped; the others
            // are simply released.
            udaSupport.cleanup();
            dcsSupport.cleanup();
            wiSupport.cleanup();
            accessCtrlSupport = null;
            udaSupport = null;
            checklistSupport = null;
            formSupport = null;
            imageSupport = null;
            dcsSupport = null;
            wiSupport = null;
        }
        //---
        dOperation = innerData;
        // A null replacement leaves every support null, so accessors would fail until new data is
        // set; listeners are notified only when real data arrives.
        if (dOperation != null) {
            initialize(dOperation);
            fireRefreshed();
        }
    }
    
    /**
     * Initialize the supports.
     */
    private void initialize(DRouteOperation innerData) {
        accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
        checklistSupport = new ChecklistSupport(this, innerData.getChecklistKey());
        formSupport = new FormSupport(this, innerData.getInitialFormKey());
        imageSupport = new ImageSupport(this, innerData.getImageKey());
        dcsSupport = new DCSDefinitionListSupport(this, innerData.getDcsKeys());
        wiSupport = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
    }
    
    /**
     * Deletes this object.
     * @param trxTime This parameter is not used for client objects
     * @param comment the comment for the object to be deleted.
     */
    public Response delete(Time trxTime, String comment) {
        return delete(trxTime, comment, null);
    }
    
    /**
     * Deletes this object.
     * @param trxTime This parameter is not used for client objects
     * @param comment the comment for the object to be deleted.
     * @param accessPrivilege The Access Privilege Object.
     */
    public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            // Errors are folded into the returned Response instead of being thrown; an empty
            // Response means success.
            Delete(trxTime, comment, accessPrivilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }
    
    
    public void Delete(
    Time trxTime, 
    String comment) throws MESException {
        Delete(trxTime, comment, null);
    }
    
    public void DeleteWithCUDSupport(
    Time trxTime, 
    String comment) throws MESException {
        // Uses the delete privilege resolved with CUD support rather than passing none.
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }
    
    public synchronized void Delete(
    Time trxTime, 
    String comment, 
    AccessPrivilege accessPrivilege) throws MESException {
        // Listeners hear of the deletion only after the server delete returns normally; an
        // exception skips fireDeleted().
        delete_(trxTime, comment, accessPrivilege);
        // Notify listeners that the object is deleted.
        fireDeleted();
    }
    
    /**
     * Deletes this object state
     */
    protected synchronized void delete_(
    Time trxTime, 
    String comment, 
    AccessPrivilege accessPrivilege) throws MESException {        
        getServerImpl().getOperationManager().delete(this, trxTime, comment, accessPrivilege);
    }
    
    /**
     * Refreshes this object from the server.
     */
    @Override
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getOperationManager().refresh(this);
    }
    
    public Response save() {
        // All three nulls: no transaction time, no comment and no access privilege.
        return save(null, null, null);
    }
    
    @Override
    protected synchronized void save_(
    Time time, 
    String comment, 
    AccessPrivilege accessPrivilege) throws MESException {
        // Checked before contacting the server, so a historical object is refused locally.
        disallowTransactionIfHistorical();
        getServerImpl().getOperationManager().save(this, time, comment, accessPrivilege);
    }
    
    /**
     * Returns the relationships that reference this source object.
     * @return The response with the XREF results, the result is of type XRefResults
     */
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
    
    /**
     * Returns the relationships that reference this source object.
     * @return the XREF results
     */
    protected synchronized XRefResults xref_() throws MESException {
        return getServerImpl().getOperationManager().xref(this);
    }
    
    /**
     * @return instance the UDA instance that manage UDAs.
     */
    protected synchronized UDAInstance getUDA() {
        return udaSupport;
    }
    
    /**
     * @return the value of the specified UDA
     * @param key the key of the UDA
     */
    @Override
    public synchronized Object getUDA(String key) throws MESException {
        return udaSupport.getUDA(key);
    }
    
    /**
     * Sets a value into the specified UDA.
     * @param value the new value
     * @param key the key of the UDA
     */
    @Override
    public synchronized void setUDA(Object value, String key) throws MESException {
        udaSupport.setUDA(value, key);
    }
    
    /**
     * @return the UDA value at given index.
     */
    public synchronized String getUDA(int index) {
        // Index is mapped to a UDA key within the fixed set of TOTAL_UDA_COLUMN columns.
        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
    }
    
    /**
     * Sets a i-th UDA value.
     */
    public synchronized void setUDA(String value, int index) {
        udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
    }
    
    /**
     * Number of UDAs.
     */
    public int getUDACount() {
        // Fixed at TOTAL_UDA_COLUMN, regardless of how many UDAs hold values.
        return TOTAL_UDA_COLUMN;
    }
    
    /**
     * Appends the objects linked to this operation to the given list.
     */
    @Override
    public void getLinkedObject(List result) {
        // Order of the appended links follows this call sequence; current states are appended
        // last.
        appendLinks(result, getChecklist());
        appendLinks(result, getForm());
        appendLinks(result, getImage());
        appendLinks(result, getWorkInstructions());
        appendLinks(result, getDataCollections());
        //---
        appendLinks(result, getCurrentStates());
    }
    
    @Override    
    public synchronized void addDataCollection(DataCollectionSet object) {
        dcsSupport.addObject(object);
    }
    
    @Override    
    public synchronized void removeDataCollection(DataCollectionSet object) {
        dcsSupport.removeObject(object);
    }
    
    @Override
    public synchronized void addWorkInstruction(WorkInstruction object) {
        wiSupport.addObject(object);
    }
    
    @Override    
    public synchronized void removeWorkInstruction(WorkInstruction object) {
        wiSupport.removeObject(object);
    }
    
    
    /**
     * @return true if this object is equal to the given object.
     */
    @Override
    public synchronized boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof Operation) {
            // A key of zero or less means not yet stored, so only identity counts; two unsaved
            // operations are never equal. Stored ones compare by key alone.
            if (getKey() <= 0) {
                result = (this == (Operation) obj);
            } else {
                result = (getKey() == ((Operation) obj).getKey());
            }
        }
        return result;
    }
    
    /**
     * Checks this item in.
     */
    @Override
    public void checkIn(boolean bRefresh) throws Exception {
        checkIn(bRefresh, null);
    }
    
    /**
     * Checks this item in.
     */
    @Override
    public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getOperationManager().checkIn(this, bRefresh, accessPrivilege);
        //---
        accessCtrlSupport.setCheckedOutUserKey(0L);
        // Each access event passes a distinct code: 2 for check-in, 4 for check-out, 8 for undo
        // check-out.
        fireAccessChanged(2, bRefresh);
    }
    
    /**
     * Check this item out.
     */
    @Override
    public void checkOut(boolean bRefresh) throws Exception {
        checkOut(bRefresh, null);
    }
    
    /**
     * Check this item out.
     */
    @Override
    public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getOperationManager().checkOut(this, bRefresh, accessPrivilege);
        //---
        accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
        fireAccessChanged(4, bRefresh);
    }
    
    /**
     * @return the access control level.
     */
    @Override
    public synchronized short getAccessLevel() {
        return accessCtrlSupport.getAccessLevel();
    }
    
    /**
     * @return the User who checked out.
     */
    @Override
    public synchronized User getCheckedOutBy() {
        return accessCtrlSupport.getCheckedOutUser();
    }
    
    /**
     * @return the version of this object.
     */
    @Override
    public synchronized int getVersion() {
        return accessCtrlSupport.getVersion();
    }
    
    /**
     * @return true if this object is checked out.
     */
    @Override
    public synchronized boolean isCheckedOut() {
        return accessCtrlSupport.isCheckedOut();
    }
    
    /**
     * Sets the access level.
     */
    @Override
    public void setAccessLevel(short value) throws Exception {
        setAccessLevel(value, null);
    }
    
    /**
     * Sets the access level.
     */
    @Override
    public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getOperationManager().changeAccessLevel(this, value, accessPrivilege);
        //---
        accessCtrlSupport.setAccessLevel(value);
        fireAccessChanged(value);
    }
    
    /**
     * Sets the version.
     */
    @Override
    public synchronized void setVersion(int value) {
        // Changes only the local value; no server call and no event.
        accessCtrlSupport.setVersion(value);
    }
    
    /**
     * Undo the check out.
     */
    @Override
    public void undoCheckOut() throws Exception {
        undoCheckOut(null);
    }
    
    /**
     * Undo the check out.
     */
    @Override
    public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
        getServerImpl().getOperationManager().undoCheckOut(this, accessPrivilege);
        //---
        accessCtrlSupport.setCheckedOutUserKey(0L);
        fireAccessChanged(8);
    }
    
    //--- Client property access methods ---
    
    /**
     * @return the Collections property.
     */
    public Vector getCollections() {
        return getDataCollections();
    }
    
    /**
     * @return the DataCollections property.
     */
    @Override
    public synchronized Vector getDataCollections() {
        // The support's list is returned as a Vector, matching IDataCollection.
        return (Vector) dcsSupport.getAllObjects();
    }
    
    /**
     * @return the CycleDuration property.
     */
    public synchronized int getCycleDuration() {
        return dOperation.getCycleDuration();
    }
    
    /**
     * @return the Checklist property.
     */
    public synchronized ChecklistDefinition getChecklist() {
        return (ChecklistDefinition) checklistSupport.getObject();
    }
    
    /**
     * @return the checklist key
     */
    protected synchronized long getChecklistKey() {
        return dOperation.getChecklistKey();
    }
    
    /**
     * @return the Failure property.
     */
    public synchronized boolean getFailure() {
        return dOperation.isFailure();
    }
    
    /**
     * @return the Form property.
     */
    public synchronized DeAnzaForm getForm() {
        return (DeAnzaForm) formSupport.getObject();
    }
    
    /**
     * @return the Image property.
     */
    public synchronized DsImage getImage() {
        return (DsImage) imageSupport.getObject();
    }
    
    /**
     * @return the ValueAdded property.
     */
    public synchronized boolean getValueAdded() {
        return dOperation.isValueAdded();
    }
    
    /**
     * @return the WorkInstructions property.
     */
    @Override
    public synchronized Vector getWorkInstructions() {
        return (Vector) wiSupport.getAllObjects();
    }
    
    /**
     * Sets the CycleDuration property.
     */
    public synchronized void setCycleDuration(int value) {
        int oldValue = dOperation.getCycleDuration();
        dOperation.setCycleDuration(value);
        //---
        firePropertyChange("cycleDuration", oldValue, value);
    }
    
    /**
     * Sets the Checklist property.
     */
    public synchronized void setChecklist(ChecklistDefinition checklist) {
        checklistSupport.setObject(checklist);
    }
    
    /**
     * Sets the Data Collection structures.
     */
    protected synchronized void setDataCollections(List objects) {
        dcsSupport.setObjects(objects);
    }
    
    /**
     * Sets the Failure property.
     */
    public synchronized void setFailure(boolean value) {
        boolean oldValue = dOperation.isFailure();
        dOperation.setFailure(value);
        //---
        firePropertyChange("failure", oldValue, value);
    }
    
 
    /**
     * Sets the Form property.
     */
    public synchronized void setForm(DeAnzaForm object) {
        formSupport.setObject(object);
    }
    
    /**
     * Rejects images larger than 32x32 pixels.
     */
    protected synchronized void canSetImage(DsImage object) throws Exception {
        ImageIcon img = ((object != null) && (object.getImageHolder() != null))? object.getImageHolder().getImageIcon() : null;
        // Either dimension over 32 pixels rejects the image, e.g. 32x33 fails while 32x32 passes;
        // a null image or one without an icon is always accepted.
        if ((img != null) && ((img.getIconHeight() > 32) || (img.getIconWidth() > 32))) {
            throw new IllegalArgumentException("Image '" + object.toString() + "' too big.");
        }
    }

    /**
     * Sets the Image property.
     */
    public synchronized void setImage(DsImage value) throws Exception {
        // Validation runs first so a rejected image never reaches imageSupport.
        canSetImage(value);
        imageSupport.setObject(value);
    }
    
    /**
     * Sets the ValueAdded property.
     */
    public synchronized void setValueAdded(boolean value) {
        boolean oldValue = dOperation.isValueAdded();
        dOperation.setValueAdded(value);
        //---
        firePropertyChange("valueAdded", oldValue, value);
    }
    
    /**
     * Sets the Work Instructions.
     */
    protected synchronized void setWorkInstructions(List objects) {
        wiSupport.setObjects(objects);
    }
    
    //--- Object Access Privilege methods.
    
    @Override
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = (privilege == null) ? -1L : privilege.getKey();
        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        //---
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    @Override
    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = (privilege == null) ? -1L : privilege.getKey();
        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
        //---
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }
    
    @Override
    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            // A lookup failure is logged and null returned, so callers cannot tell a failure from
            // no privilege.
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().
                    getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }
    
    @Override
    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().
                    getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }
    
    //--- Reference supports.
    
    class ChecklistSupport extends ReferenceObjectSupport {
        
        ChecklistSupport(AbstractClient owner, long key) {
            // Ties the reference to ChecklistDefinition objects held by key.
            super(ChecklistDefinition.class, owner, key);
        }
    }
    
    //--- Reference supports.
    
    class ImageSupport extends ReferenceObjectSupport {
        
        ImageSupport(AbstractClient owner, long key) {
            // Ties the reference to DsImage objects held by key.
            super(DsImage.class, owner, key);
        }
    }
}
