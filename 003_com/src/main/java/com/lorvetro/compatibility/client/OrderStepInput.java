package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IOrderStepInputTypes;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.utility.GUID;
import com.lorvetro.shopflow.common.utility.GuidReference;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * OrderStepInput is related to OrderStep by composition.
 * It is an input used to complete an OrderStep.
 */
public class OrderStepInput extends Dependent
implements IBoundObject, IOrderStepInputTypes, INamedUDA, IStatefulObject, Serializable
{
    /**
     * Names of associated OrderStepOutputs, each wrapped in a GuidReference so that removals can
     * be held as deleted marks until saved() runs; initialize() rebuilds this list from the inner
     * data.
     */
    transient Vector associatedOrderStepOutputReferences = new Vector();
    /**
     * The support objects are transient and are rebuilt from the keys in mInnerData by
     * initialize(), both in the constructors and after deserialization.
     */
    private transient UserSupport userSupport;
    private transient SublotSupport sublotSupport;
    private transient UDAInstance udaSupport;
    private transient PartSupport partSupport;
    /**
     * The only non-transient state of this class, so after readObject it is the source from which
     * every support object is rebuilt.
     */
    private DOrderStepInput mInnerData;
    /**
     * Lazily filled by getAssociatedOrderStepOutputs() and reset to null by setInnerData(), so a
     * refresh forces a new lookup.
     */
    private Vector<OrderStep> associatedOrderSteps;
    /**
     * Lazily filled by getPredecessorOrderStepOutputs() and reset to null by setInnerData().
     */
    private Vector<OrderStep> predecessorOrderSteps;

    /* 
     * The following class is used to provide Part instance reference for 
     * DOrderStepInput internal data object.
     */
    class PartSupport extends ReferenceObjectSupport {
        
        protected PartSupport(AbstractClient owner, long key) {
            super(Part.class, owner, key);
        }
    }

    /* 
     * The following class is used to provide Sublot instance reference for 
     * DOrderStepInput internal data object.
     */
    class SublotSupport extends ReferenceObjectSupport {

        protected SublotSupport(AbstractClient owner, long key) {
            super(Sublot.class, owner, key);
        }
    }

    /* 
     * The following class is used to provide User instance reference for 
     * DOrderStepInput internal data object.
     */
    class UserSupport extends ReferenceObjectSupport {

        protected UserSupport(AbstractClient owner, long key) {
            super(User.class, owner, key);
        }
    }
    
    /**
     * Constructor.
     * 
     * @param   parent          OrderStep instance.
     * @param   part            Part to be consumed.
     * @param   plannedQuantity Expected quantity to be consumed.
     * @param   processingType  The processing type for this input.
     */
    protected OrderStepInput(Categorical parent, Part part, 
        MeasuredValue plannedQuantity, int processingType) {
        
        // Chaining to the inner-data constructor runs initialize() first, so partSupport exists
        // before setObject() is called below.
        this(new DOrderStepInput(), parent);
        // The object is marked new before any setter runs, so the following changes count as part
        // of a new object rather than edits to a saved one.
        markNew();
        try {
            // Give the new input a unique name.
            String name = new GUID().toString();
            // super.setName is called because this class's own setName ignores its argument; this
            // is the only place shown where the name is assigned.
            super.setName(name);
        } catch (Exception ex) {
            // A failure while naming is only logged, and construction goes on with the name the
            // inner data already held.
            EventLog.dispatchException(ex, this, "OrderStepInput()");
        }
        // The part is stored as a reference object; getInnerData() copies its key into mInnerData
        // when the object is written.
        partSupport.setObject(part);
        setPlannedQuantity(plannedQuantity);
        // setProcessingType ignores any value outside 1..2, so an invalid argument leaves the
        // default from the inner data.
        setProcessingType(processingType);
    }

    /**
     * Constructor
     * 
     * @param   parent          OrderStep instance.
     * @param   part            Part to be consumed.
     * @param   plannedQuantity Expected quantity to be consumed.
     * @param   runtimeMFC      the runtimeMFC, its type selects the processing type
     */
    protected OrderStepInput(Categorical parent, Part part, 
        MeasuredValue plannedQuantity, RuntimeMFC runtimeMFC){
        
        // Same setup as the other creating constructor: initialize() has to run before partSupport
        // is used.
        this(new DOrderStepInput(), parent);
        markNew();
        try {
            // Give the new input a unique name.
            String name = new GUID().toString();
            super.setName(name);
        } catch (Exception ex) {
            EventLog.dispatchException(ex, this, "OrderStepInput()");
        }
        partSupport.setObject(part);
        setPlannedQuantity(plannedQuantity);
        // runtimeMFC must not be null; its key is read before its type is checked.
        mInnerData.setRuntimeMFCKey(runtimeMFC.getKey());
        // Only RuntimeMFC types 1 and 2 set a processing type; any other type leaves the inner
        // data's default unchanged.
        if(runtimeMFC.getType() == 1){
            setProcessingType(1);
        } else if(runtimeMFC.getType() == 2){
            setProcessingType(2);
        }
    }

    
    /**
     * Constructor
     * 
     * @param mInnerData    The inner data.
     * @param parent        The parent instance.
     */
    protected OrderStepInput(DOrderStepInput mInnerData, Categorical parent) {
        // Both the superclass and this class hold the same DOrderStepInput instance, so a write
        // through either one is seen by the other.
        super(mInnerData, parent);
        this.mInnerData = mInnerData;
        // initialize() reads the field set on the line before it, so these two lines must stay in
        // this order.
        initialize(mInnerData);
    }

    /**
     * Constructor
     * 
     * @param dOrderStepInput      Inner data object.
     * @param server               Server instance.
     */
    protected OrderStepInput(DOrderStepInput dOrderStepInput, Server server) {
        // Builds a server-bound instance from existing data; unlike the Server-only constructor,
        // it does not call markNew().
        super(dOrderStepInput, server);
        mInnerData = dOrderStepInput;
        initialize(dOrderStepInput);
    }
    
    /**
     * New OrderStepInput instance.
     * 
     * @param   server  Server instance.
     */
    protected OrderStepInput(Server server) {
        // Starts from an empty DOrderStepInput and marks it new, so saving it creates a record.
        this(new DOrderStepInput(), server);
        markNew();
    }
    
    /**
     * Read the instance.
     * 
     * @param   aInputStream    Object input stream.
     */
    private void readObject(ObjectInputStream aInputStream) 
        throws ClassNotFoundException, IOException {
        
        // defaultReadObject restores mInnerData and the other non-transient fields; the transient
        // support objects are still null until initialize() runs on the next line.
        aInputStream.defaultReadObject();
        
        // Refresh the inner data.
        initialize(mInnerData);
    }
    
    /**
     * Write the instance.
     * 
     * @param   aOutputStream   Output stream.
     */
    private void writeObject(ObjectOutputStream aOutputStream) 
        throws IOException {
        
        // Refresh the inner data first.
        getInnerData();
        
        // Output the state.
        aOutputStream.defaultWriteObject();
    }
    
    /**
     * @see     IBoundObject#applyTransition(Time, String, String, String, AccessPrivilege)
     */
    @Override
    public Response applyTransition(Time trxTime, String relationshipName,
        String transitionName, String comment, AccessPrivilege accessPrivilege) {
        
        // A null STAInstance is passed on to the full overload, which takes the root lock.
        return applyTransition(trxTime, relationshipName, transitionName, 
            null, comment, accessPrivilege);
    }
    
    /**
     * @see     IBoundObject#applyTransition(Time, String, String, STAInstance, String, AccessPrivilege)
     */
    @Override
    public Response applyTransition(Time trxTime, String relationshipName,
        String transitionName, STAInstance staInstance, String comment, 
        AccessPrivilege accessPrivilege) {

        Response response;

        // State changes hold the root lock so they cannot interleave with other changes to the
        // same object tree.
        synchronized(getRootLockObject()) {
            response = super.applyTransition(trxTime, relationshipName, 
                transitionName, staInstance, comment, accessPrivilege);
        }

        return response;
    }
    
    /**
     * @see     IBoundObject#changeState(Time, String, String, String, AccessPrivilege)
     */
    @Override
    public Response changeState(Time trxTime, String relationshipName,
        String stateName, String comment, AccessPrivilege accessPrivilege) {
        
        // Delegates with a null STAInstance; locking happens in the overload it calls.
        return changeState(trxTime, relationshipName, stateName, 
            null, comment, accessPrivilege);
    }
    
    /**
     * @see     IBoundObject#changeState(Time, String, String, STAInstance, String, AccessPrivilege)
     */
    @Override
    public Response changeState(Time trxTime, String relationshipName,
        String stateName, STAInstance staInstance, String comment, 
        AccessPrivilege accessPrivilege) {

        Response response;

        synchronized(getRootLockObject()) {
            response = super.changeState(trxTime, relationshipName, stateName, 
                staInstance, comment, accessPrivilege);
        }

        return response;
    }
    
    /**
     * @see     IBoundObject#changeFSM(Time, String, FlexibleStateModel, String, AccessPrivilege)
     */
    @Override
    public Response changeFSM(Time trxTime, String relationshipName,
        FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege) {
        
        Response response;

        synchronized(getRootLockObject()) {
            response = super.changeFSM(trxTime, relationshipName, fsm, 
                comment, accessPrivilege);
        }

        return response;
    }
    
    /**
     * @see     IStatefulObject#getCurrentStates
     */
    @Override
    public Vector getCurrentStates() {

        Vector currentStates;

        synchronized(getRootLockObject()) {
            currentStates = super.getCurrentStates();
        }

        return currentStates;
    }
    
    /**
     * @see     IStatefulObject#getCurrentState
     */
    @Override
    public ObjectState getCurrentState(String assignedRelationshipName) {

        ObjectState currentState;

        synchronized(getRootLockObject()) {
            currentState = super.getCurrentState(assignedRelationshipName);
        }

        return currentState;
    }
    
    /**
     * @see     IStatefulObject#getCurrentStateName
     */
    @Override
    public String getCurrentStateName(String assignedRelationshipName) {

        String currentStateName;

        synchronized(getRootLockObject()) {
            currentStateName = super.getCurrentStateName(
                assignedRelationshipName);
        }

        return currentStateName;
    }
    
    /**
     * @see IStatefulObject#getCurrentLocalizedStateName
     */
    @Override
    public synchronized String getCurrentLocalizedStateName(
        String assignedRelationshipName) {
        
        return super.getCurrentLocalizedStateName(assignedRelationshipName);
    }
    
    /**
     * @see     IStatefulObject#addTransitionEventListener
     */
    @Override
    public void addTransitionEventListener(ITransitionEventListener listener) {
        
        synchronized(getRootLockObject()) {
            super.addTransitionEventListener(listener);
        }
    }
    
    /**
     * @see     IStatefulObject#removeTransitionEventListener
     */
    @Override
    public void removeTransitionEventListener(ITransitionEventListener listener) {
        // Unlike addTransitionEventListener, removal runs without taking the root lock.
        super.removeTransitionEventListener(listener);
    }
    
    /**
     * @see     IStatefulObject#testPreTransitionEventListeners(String, String)
     */
    @Override
    public Response testPreTransitionEventListeners(String relationshipName,
        String transitionName) {
        
        Response response;

        synchronized(getRootLockObject()) {
            // The STAInstance is passed as null here, and the three-argument overload below does
            // not take the lock itself.
            response = super.testPreTransitionEventListeners(relationshipName,
                transitionName, null);
        }
        
        return response;
    }
    
    /**
     * @see     IStatefulObject#testPreTransitionEventListeners(String, String, STAInstance)
     */
    @Override
    public Response testPreTransitionEventListeners(String relationshipName,
        String transitionName, STAInstance staInstance) {
        
        return super.testPreTransitionEventListeners(relationshipName,
            transitionName, staInstance);
    }
    
    /**
     * @see     IStatefulObject#getFlexibleStateModel(String)
     */
    @Override
    public FlexibleStateModel getFlexibleStateModel(String assignedRelationshipName) {

        FlexibleStateModel flexibleStateModel;

        synchronized(getRootLockObject()) {
            flexibleStateModel = super.getFlexibleStateModel(
                assignedRelationshipName);
        }

        return flexibleStateModel;
    }
    
    /**
     * Check whether the given semantic property is defined for the current state.
     */
    @Override
    public boolean isSemanticPropertyDefinedForCurrentState(String assignedRelationshipName, SemanticProperty semanticProperty) {
        
        boolean semanticPropertyDefinedForCurrentState;

        synchronized(getRootLockObject()) {
            semanticPropertyDefinedForCurrentState = super.isSemanticPropertyDefinedForCurrentState(assignedRelationshipName, semanticProperty);
        }

        return semanticPropertyDefinedForCurrentState;
    }

    /**
     * Associate an OrderStepOutput to this OrderStepInput.
     * 
     * @param   oso     The OrderStepOutput to be associated to this OrderStepInput.
     * @return  True indicates successful associate.
     */
    public boolean associateOrderStepOutput(OrderStepOutput oso) {
        
        // Returns true when a new association is added or a deleted one is restored, false when
        // oso is null or already actively associated.
        synchronized(getRootLockObject()) {
            
            boolean result = false;
            
            if (oso != null) {
                result = true;
                GuidReference gr = GuidReference.findGuidReference(
                    associatedOrderStepOutputReferences, oso.getName());
                
                if (gr == null) {
                    associatedOrderStepOutputReferences.add(new GuidReference(oso.getName()));
                    // Only a newly added reference calls markChanged(); restoring a deleted
                    // reference calls markUnchanged() on it and does not mark this object changed.
                    markChanged();
                }
                else {
                    if (gr.isDeleted()) {
                        // A reference marked deleted but not yet saved is brought back instead of
                        // being added a second time, so the list never holds two entries for one
                        // name.
                        gr.markUnchanged();
                    }
                    else {
                        result = false;
                    }
                }
            }
            
            return result;
        }
    }
    
    /**
     * Attach the sublot for use.
     * 
     * @param   time    Transaction time value.
     * @param   sublot  The Sublot to be attached. 
     * @param   comment Transaction comment.
     * @param   accessPrivilege Access privilege.
     * @return  Result of this transaction.
     */
    public Response attachSublot(Time time, Sublot sublot, 
                                 String comment, AccessPrivilege accessPrivilege){
    
        synchronized(getRootLockObject()) {
            
            Response rs = new Response();
            
            // Delegate the transaction to OrderStepManager.
            rs = getServerImpl().getOrderStepManager()
                .attachSublot(time, (OrderStep) getParent(), this, sublot,
                    comment, accessPrivilege);
            
            return rs;
        }
    }
    
    /**
     * Detach the sublot.
     * 
     * @param   time    The transaction time value.
     * @param   comment Transaction comment.
     * @param   accessPrivilege Access privilege.
     * @return  Result of this transaction.
     */
    public Response detachSublot(Time time, String comment, AccessPrivilege accessPrivilege) {
    
        synchronized(getRootLockObject()) {
            
            Response rs = new Response();
            
            // Delegate the transaction to OrderStepManager.
            rs = getServerImpl().getOrderStepManager()
                .detachSublot(time, (OrderStep) getParent(), this, comment, accessPrivilege);
            
            return rs;
        }
    }
    
    /**
     * Test for equality based on Key or object identity. 
     * If no Key exists then the test is based on Object identity.
     * 
     * @param   obj     Object to compare to.
     * @return  True if the compared is OrderStepInput instance.
     */
    @Override
    public boolean equals(Object obj) {
        
        synchronized(getRootLockObject()) {
            
            // If obj is an instance of OrderStepInput, 
            // then check for Key equality or Object identity.
            boolean result = false;
            
            if (obj instanceof OrderStepInput) {
                // A key of zero or less means there is no key yet, so only identity counts; for
                // example, two unsaved inputs are never equal even if their data matches.
                if (this.getKey() <= 0) {
                    result = this == ((OrderStepInput) obj);
                }
                else {
                    // With a positive key, two different instances carrying the same key compare
                    // as equal.
                    result = this.getKey() == ((OrderStepInput) obj).getKey();
                }
            }
            
            return result;
        }
    }
        
    /**
     * Get the actual quantity of this OrderStepInput.
     * 
     * @return  Actual quantity of this OrderStepInput.
     */
    public MeasuredValue getActualQuantity() {
        
        synchronized(getRootLockObject()) {
            return toMeasuredValue(mInnerData.getActualQuantity());
        }
    }
    
    /**
     * Get all OrderStepOutputs that are associated with this OrderStepInput.
     * 
     * @return  All OrderStepOutputs that this OrderStepInput is associated to.
     */
    public Vector getAssociatedOrderStepOutputs() {
        
        synchronized(getRootLockObject()) {
            
            // The related steps are looked up once (mode 0) and cached; the output list is rebuilt
            // on every call, from the outputs those steps currently have.
            if (associatedOrderSteps == null) {
            
                // Find all the OrderStepOutput items needed by this OrderStepInput.
                associatedOrderSteps = getServerImpl().getOrderStepManager()
                    .getRelatedOrderStepsForOrderStepInput(this, (short) 0);
            }
            
            Vector osoAll = new Vector();
            OrderStep orderStep;
            OrderStepOutput oso = null;
            Iterator its = associatedOrderSteps.iterator();
            
            while (its.hasNext()) {
                orderStep = (OrderStep) its.next();
                Vector osoRequired = orderStep.getOrderStepOutputItems();
                Iterator it = osoRequired.iterator();
                
                while (it.hasNext()) {
                    oso = (OrderStepOutput) it.next();
                    // Keeps only outputs that this input references by name and that are not
                    // marked deleted.
                    if (isOrderStepOutputAssociated(oso)) {
                        osoAll.add(oso);
                    }
                }
            }
            
            return osoAll;
        }
    }
    
     /**
     * Follow the predecessor relationship until the destination is found.
     * @return  the predecessor OrderStepOutputs
     */
    public Vector getPredecessorOrderStepOutputs() {
        
        synchronized(getRootLockObject()) {
            
            // Same caching pattern as the associated lookup, using mode 1.
            if (predecessorOrderSteps == null) {
                // Find all the predecessor OrderStepOutput items needed by this OrderStepInput.
                predecessorOrderSteps = getServerImpl().getOrderStepManager()
                    .getRelatedOrderStepsForOrderStepInput(this, (short) 1);
            }
            
            Vector osoAll = new Vector();
            OrderStep orderStep;
            OrderStepOutput oso = null;
            Iterator its = predecessorOrderSteps.iterator();
            
            while (its.hasNext()) {
                orderStep = (OrderStep) its.next();
                Vector osoRequired = orderStep.getOrderStepOutputItems();
                Iterator it = osoRequired.iterator();
                
                while (it.hasNext()) {
                    oso = (OrderStepOutput) it.next();
                    // Here the direction is reversed: the output is asked whether it references
                    // this input.
                    if (oso.isOrderStepInputAssociated(this)) {
                        osoAll.add(oso);
                    }
                }
            }
            
            return osoAll;
        }
    }

    /**
     * Get attach sublot.
     * 
     * @return  The attach sublot.
     */
    public Sublot getAttachSublot() {
        
        synchronized(getRootLockObject()) {
            return (Sublot) sublotSupport.getObject();
        }
    }
    
    /**
     * Get attach user.
     * 
     * @return  The user who attached.
     */
    public User getAttachUser() {

        synchronized(getRootLockObject()) {
            return (User) userSupport.getObject();
        }
    }
    
    /**
     * Get attach time.
     * 
     * @return  The time when attach the sublot.
     */
    public Time getAttachTime() {
        
        synchronized(getRootLockObject()) {
            return toTime(mInnerData.getAttachTime());
        }
    }
    
    /**
     * Get the class name of his instance.
     * 
     * @return The class name, "OrderStepInput".
     */
    @Override
    public String getClassType() {
        return "OrderStepInput";
    }

    /**
     * Get the inner data.
     * 
     * @return  Inner data.
     */
    @Override
    protected Object getInnerData() {
        
        synchronized(getRootLockObject()) {
            
            // super.getInnerData() runs first so the base state is current; then the references
            // held by this class are copied back into mInnerData.
            super.getInnerData();
            mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
            mInnerData.setPartKey(partSupport.getInnerData());
            // Deleted-but-unsaved references are written too, so the server can see their deleted
            // mark.
            mInnerData.setOrderStepOutputReferences(
                GuidReference.toArray(associatedOrderStepOutputReferences));
            
            return mInnerData;
        }
    }

    /**
     * Get OrderStep instance.
     * 
     * @return  OrderStep instance.
     */
    public OrderStep getOrderStep() {
        
        synchronized(getRootLockObject()) {
            return (OrderStep) this.getParent();
        }
    }
    
    /**
     * Return an OrderStepOutput instance with a given unique name.
     * Since the OrderSteps belong to a ControlRecipe,
     * then all of the OrderStepOutput instances must be searched.
     * 
     * @param   name    The unique name of an OrderStepOutput instance.
     * @return  An OrderStepOutput instance with a given name.
     */
    private OrderStepOutput getOrderStepOutput(String name) {
        
        // Searches every step of the parent's ControlRecipe and returns the first output with a
        // matching name, or null. Unlike the public methods, it takes no lock.
        OrderStep orderStep = (OrderStep) this.getParent();
        Vector orderSteps = orderStep.getControlRecipe().getOrderSteps();
        
        Iterator it = orderSteps.iterator();
        
        while (it.hasNext()) {
            OrderStep oneStep = (OrderStep) it.next();
            OrderStepOutput oso = oneStep.getOrderStepOutput(name);
            if (oso != null) {
                return oso;
            }
        }
        
        return null;
    }
    
    /**
     * Get the part.
     * 
     * @return  Part instance.
     */
    public Part getPart() {
        
        synchronized(getRootLockObject()) {
            return (Part) partSupport.getObject();
        }
    }
    
    /**
     * Get the planned quantity of this OrderStepInput.
     * 
     * @return  Planned quantity of this OrderStepInput.
     */
    public MeasuredValue getPlannedQuantity() {
        
        synchronized(getRootLockObject()) {
            return toMeasuredValue(mInnerData.getPlannedQuantity());
        }
    }
    
    /**
     * Get the processing type of this OrderStepInput.
     * 
     * @return  The processing type of this OrderStepInput.
     */
    public int getProcessingType() {
        
        synchronized(getRootLockObject()) {
            return mInnerData.getProcessingType();
        }
    }

    /**
     * Get the UDA support object.
     * 
     * @return  The UDA support object.
     */
    UDAInstance getUDA() {
        return udaSupport;
    }

    /**
     * Get a named UDA for this OrderStepInput.
     * 
     * @param   name    Name of the UDA.
     * @return  The value of the UDA.
     */
    @Override
    public Object getUDA(String name) throws MESException {
        synchronized(getRootLockObject()) {
            return udaSupport.getUDA(name);
        }
    }
    
    /**
     * Initialize the support objects.
     * 
     * @param   innerData   The inner data object.
     */
    private void initialize(DOrderStepInput innerData) {
        
        // The object type is set on mInnerData, not on the innerData argument; the two are the
        // same instance for every caller shown.
        mInnerData.setObjectType((short) 119);
        // Rebuilds every support object from the keys in the inner data. Any change made earlier
        // through an old support object is only kept if it was already copied into the inner data.
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
        partSupport = new PartSupport(this, innerData.getPartKey());
        associatedOrderStepOutputReferences = GuidReference.toVector(
            innerData.getOrderStepOutputReferences());
        sublotSupport = new SublotSupport(this, innerData.getAttachSublotKey());
        userSupport = new UserSupport(this, innerData.getAttachUserKey());
    }

    /**
     * Check if a given OrderStepOutput is associated to this OrderStepInput.
     * 
     * @param   oso     An OrderStepOutput
     */
    public boolean isOrderStepOutputAssociated(OrderStepOutput oso) {
        
        synchronized(getRootLockObject()) {
            // oso must not be null; its name is read without a check.
            return isOrderStepOutputAssociated(oso.getName());
        }
    }
    
    /**
     * Check if an OrderStepOutput, specified by name, is associated to this OrderStepInput
     * 
     * @param   orderStepOutputName     The name of an OrderStepOutput
     */
    public boolean isOrderStepOutputAssociated(String orderStepOutputName){
        
        synchronized(getRootLockObject()) {
            
            GuidReference gr = GuidReference.findGuidReference(
                associatedOrderStepOutputReferences, orderStepOutputName);
            // A reference marked deleted counts as not associated, even though it stays in the
            // list until saved() runs.
            return ((gr != null) && (!gr.isDeleted())); 
        }
    }
    
    /**
     * Remove the association of an OrderStepOutput to this OrderStepInput
     * 
     * @param   oso     The OrderStepOutput to be removed.
     */
    public boolean removeAssociatedOrderStepOutput(OrderStepOutput oso) {
        
        synchronized(getRootLockObject()) {
            
            boolean result = false;
            // oso must not be null. Returns false when no reference with that name exists.
            GuidReference gr = GuidReference.findGuidReference(
                associatedOrderStepOutputReferences, oso.getName());
            
            if (gr != null) {
                
                // A reference that was never saved can simply be taken out of the list; a saved
                // one is only marked deleted, so the deletion still reaches the server on the next
                // save.
                if (gr.isNew()) {
                    // then we can remove it out-right.
                    result = associatedOrderStepOutputReferences.remove(gr);
                }
                else { // not new item
                    // then set as deleted     
                    gr.markDeleted();
                    markChanged();
                    result = true;
                }
            }
            
            return result;
        }
    }

    /**
     * Clean up the dirty flags and remove the deleted components.
     */
    protected void saved() {
        
        // Meant to run after a save: deleted references are dropped for good and the rest are
        // marked unchanged.
        Iterator it = associatedOrderStepOutputReferences.iterator();
        
        while (it.hasNext()) {
            GuidReference gr = (GuidReference) it.next();
            if (gr.isDeleted()) {
                it.remove();
            }
            else {
                gr.markUnchanged();
            }
        }
    }
    
    /**
     * Change the actual quantity.
     * 
     * @param   trxTime             Transaction time value.
     * @param   newActualQuantity   The new actual quantity value.
     * @param   comment             Transaction comment.
     * @param   accessPrivilege     Access privilege. 
     * @return  Result of this transaction.
     */
    public Response changeActualQuantity(Time trxTime, 
                                         MeasuredValue newActualQuantity,
                                         String comment, AccessPrivilege accessPrivilege) {
    
        synchronized(getRootLockObject()) {
            
            Response response = 
                getServerImpl().getOrderStepManager().changeActualQuantity(
                trxTime, this.getOrderStep(), this, newActualQuantity, 
                comment, accessPrivilege);
            
            return response;
        }
    }
    
    /**
     * Set the inner data.
     * 
     * @param   innerData  The inner data object.
     */
    protected void setInnerData(DOrderStepInput innerData) {
        
        synchronized(getRootLockObject()) {
            
            super.setInnerData(innerData);
            
            // Tears down the support objects built from the old data and clears the cached step
            // lists so they are fetched again from the new data.
            if (mInnerData != null) {
                udaSupport.cleanup();
                udaSupport = null;
                partSupport = null;
                associatedOrderSteps = null;
                predecessorOrderSteps = null;
            }
            
            mInnerData = innerData;
            
            if (mInnerData != null) {
                // fireRefreshed is only called when the new data is not null; passing null leaves
                // the support objects null.
                initialize(mInnerData);
                fireRefreshed();
            }            
        }
    }
    
    /**
     * Unsupported.
     */
    @Override
    public void setName(String name) {
        // do nothing
    }
    
    /**
     * Set the planned quantity.
     * 
     * @param   plannedQuantity Planed quantity to be set.
     */
    public void setPlannedQuantity(MeasuredValue plannedQuantity) {
        
        synchronized(getRootLockObject()) {
            // Old and new values are both read through getPlannedQuantity, so listeners get the
            // values after conversion.
            MeasuredValue oldValue = getPlannedQuantity();
            mInnerData.setPlannedQuantity(toMeasuredValue(plannedQuantity));
            firePropertyChange("plannedQuantity", oldValue, 
                getPlannedQuantity());
        }
    }
    
    /**
     * Set the processing type.
     * 
     * @param   processingType  Processing type to be used.
     */
    public void setProcessingType(int processingType) {
        
        synchronized(getRootLockObject()) {
            
            // Only processing types 1 and 2 are accepted.
            if ((processingType >= 1) 
                && (processingType <= 2)) {
                
                int oldValue = getProcessingType();
                mInnerData.setProcessingType(processingType);
                firePropertyChange("processingType", oldValue, 
                    getProcessingType());
            }
        }
    }

    /**
     * Set a UDA for this OrderStepInput.
     * 
     * @param   value               UDA value.
     * @param   name  UDA name.
     */
    @Override
    public void setUDA(Object value, String name) throws MESException {
        synchronized(getRootLockObject()) {
            udaSupport.setUDA(value, name);
        }
    }
    
    /**
     * Checks if production data has been attached to this OrderStepInput instance.
     *
     * @return True if production data exists
     */
    public boolean hasProductionOccurred() throws MESException {
        synchronized(getRootLockObject()) {
            // Without an attached sublot, this returns false without asking the server.
            if (getAttachSublot() != null) {
                return getServerImpl().getOrderStepManager().hasProductionOccurred(getKey(), getAttachSublot().getKey());
            }
            return false;
        }
    }
    
    /**
     * Helper method to create an SourceSublotInfo instance to accompany this OrderStepInput.
     * @param   quantity the Quantity that will go on the SourceSublotInfo instance.
     * @return  an SourceSublotInfo instance.
     */
    public SourceSublotInfo createSourceSublotInfo(MeasuredValue quantity) {
        
        synchronized(getRootLockObject()) {
        
            Sublot sublot = getAttachSublot();
            
            // Returns null when no sublot is attached, so callers must check for null.
            if (sublot == null) {
                return null;
            } else {
                
                SourceSublotInfo sourceSublotInfo = ManagerSupport.createSourceSublotInfo(null, getServerImpl());
                sourceSublotInfo.setSublot(sublot);
                sourceSublotInfo.setQuantity(quantity);
                sourceSublotInfo.setOrderStepInput(this);
                
                return sourceSublotInfo;
                
            }
        }
    }
    
    /**
     * Returns the RuntimeMFC instance that this OrderStepInput is an input for.
     * @return RuntimeMFC associated with this step input instance.
     */
    public RuntimeMFC getRuntimeMFC() {
        RuntimeMFC runtimeMfc = null;
        // Any failure while resolving the RuntimeMFC is only logged, and the method returns null.
        try {
            long runtimeMfcKey = mInnerData.getRuntimeMFCKey();
            // A key of zero or less means no RuntimeMFC is linked.
            if (runtimeMfcKey > 0) {
                OrderStep os = (OrderStep)this.getParent();
                runtimeMfc = os.getControlRecipe().getRuntimeMFC(runtimeMfcKey);
            }
        } catch (Exception exc) {
            EventLog.logException(exc, this, "getRuntimeMFC()");
        }
        return runtimeMfc;
    }
}
