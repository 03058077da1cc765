package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IOrderStepOutputTypes;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepOutput;
import com.lorvetro.shopflow.common.dataobjects.DProducedSublotInfo;
import com.lorvetro.shopflow.common.utility.GUID;
import com.lorvetro.shopflow.common.utility.GuidReference;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class OrderStepOutput extends Dependent implements
        IBoundObject, IOrderStepOutputTypes, INamedUDA,
        IStatefulObject, Serializable {

    private Vector<OrderStep> associatedOrderSteps;
    transient Vector associatedOrderStepInputReferences = new Vector();
    private transient UDAInstance udaSupport;
    private transient PartSupport partSupport;
    private transient CarrierClassSupport carrierClassSupport;
    private Vector<OrderStep> predecessorOrderSteps;
    private DOrderStepOutput mInnerData;

    class CarrierClassSupport extends ReferenceObjectSupport {
        protected CarrierClassSupport(AbstractClient owner, long key) {
            super(CarrierClass.class, owner, key);
        }
    }

    /***************************************************************************
     * This constructor creates a new child in an unsaved state.
     *
     * @param parent
     */
    protected OrderStepOutput(Categorical parent, Part part, int processingType) {
        this(new DOrderStepOutput(), parent);
        markNew();
        //assign a guid for the name field
        try {
            GUID guid = new GUID();
            String theName = guid.toString();
            super.setName(theName);
        } catch (Exception ex) {
            EventLog.dispatchException(ex, this, "OrderStepOutput()");
        }

        setPart(part);
        setProcessingType(processingType);
    }

    /***************************************************************************
     * This constructor creates a new child in an unsaved state.  This constructor
     * is used when the output definition is derived from a RuntimeMFC.
     *
     * @param parent
     */
    protected OrderStepOutput(Categorical parent,
                              Part part,
                              RuntimeMFC runtimeMFC) {
        this(new DOrderStepOutput(), parent);
        markNew();

        //assign a guid for the name field
        try {
            GUID guid = new GUID();
            String theName = guid.toString();
            super.setName(theName);
        } catch (Exception ex) {
            EventLog.dispatchException(ex, this, "OrderStepOutput()");
        }

        setPart(part);
        // The runtime MFC is stored by key only; getRuntimeMFC resolves it later through the
        // parent step's control recipe.
        mInnerData.setRuntimeMFCKey(runtimeMFC.getKey());
        // Map the runtime MFC type to a processing type
        short mfcType = (short) runtimeMFC.getType();
        if (mfcType == 3) {
            setProcessingType(1);
        } else if (mfcType == 2) {
            setProcessingType(2);
        } else if (mfcType == 4) {
            setProcessingType(3);
        } else if (mfcType == 5) {
            setProcessingType(4);
        }
    }

    /***************************************************************************
     * Internal constructor.  Use this constructor when you already have the
     * DOrderStepOutput data object.
     *
     * @param mInnerData a DOrderStepOutput
     * @param parent     a Categorical
     */
    protected OrderStepOutput(DOrderStepOutput mInnerData, Categorical parent) {
        super(mInnerData, parent);
        this.mInnerData = mInnerData;
        initialize(mInnerData);
    }

    /***************************************************************************
     * Implements a ServerProxy
     */
    protected OrderStepOutput(DOrderStepOutput d_os_output, Server server) {
        super(d_os_output, server);
        mInnerData = d_os_output;
        initialize(d_os_output);
    }

    /***************************************************************************
     * This constructor creates a new DOrderStepOutput in an unsaved state.
     */
    protected OrderStepOutput(Server server) {
        this(new DOrderStepOutput(), server);
        markNew();
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
      // Transient helpers (UDA, part and carrier class support, input references) are not
      // serialized, so they must be rebuilt from the restored data object right after the default
      // fields are read, or every accessor would hit a null helper.
      aInputStream.defaultReadObject();
      initialize(mInnerData);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Called only for its side effect: it copies the transient helpers' state into mInnerData
        // so that defaultWriteObject serializes current UDA, part, carrier class and input
        // references instead of stale values.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public Response applyTransition(Time trxTime,
                                    String relationshipName,
                                    String transitionName,
                                    String comment,
                                    AccessPrivilege accessPrivilege) {
        return applyTransition(trxTime, relationshipName, transitionName, null,
                comment, accessPrivilege);
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public Response applyTransition(Time trxTime,
                                    String relationshipName,
                                    String transitionName,
                                    STAInstance staInstance,
                                    String comment,
                                    AccessPrivilege accessPrivilege) {
        Response response = null;
        // All state operations take the root lock, so changes to this output and its parent
        // hierarchy are serialized against each other.
        synchronized (this.getRootLockObject()) {
            response = super.applyTransition(trxTime, relationshipName, transitionName, staInstance, comment, accessPrivilege);
        }
        return response;
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public Response changeState(Time trxTime,
                                String relationshipName,
                                String stateName,
                                String comment,
                                AccessPrivilege accessPrivilege) {
        return changeState(trxTime, relationshipName, stateName, null, comment, accessPrivilege);
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public Response changeState(Time trxTime,
                                String relationshipName,
                                String stateName,
                                STAInstance staInstance,
                                String comment,
                                AccessPrivilege accessPrivilege) {
        Response response = null;
        synchronized (this.getRootLockObject()) {
            response = super.changeState(trxTime, relationshipName, stateName, staInstance, comment, accessPrivilege);
        }
        return response;
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public Response changeFSM(Time trxTime,
                              String relationshipName,
                              FlexibleStateModel fsm,
                              String comment,
                              AccessPrivilege accessPrivilege) {
        Response response = null;
        synchronized (this.getRootLockObject()) {
            response = super.changeFSM(trxTime, relationshipName, fsm, comment, accessPrivilege);
        }
        return response;
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public Vector getCurrentStates() {
        Vector currentStates = null;
        synchronized (this.getRootLockObject()) {
            currentStates = super.getCurrentStates();
        }
        return currentStates;
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public ObjectState getCurrentState(String relationshipName) {
        ObjectState currentState = null;
        synchronized (this.getRootLockObject()) {
            currentState = super.getCurrentState(relationshipName);
        }
        return currentState;
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public String getCurrentStateName(String relationshipName) {
        String currentStateName = null;
        synchronized (this.getRootLockObject()) {
            currentStateName = super.getCurrentStateName(relationshipName);
        }
        return currentStateName;
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public synchronized String getCurrentLocalizedStateName(String relationshipName) {
        return super.getCurrentLocalizedStateName(relationshipName);
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public void addTransitionEventListener(ITransitionEventListener listener) {
        synchronized (this.getRootLockObject()) {
            super.addTransitionEventListener(listener);
        }
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public void removeTransitionEventListener(ITransitionEventListener listener) {
        synchronized (this.getRootLockObject()) {
            super.removeTransitionEventListener(listener);
        }
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public Response testPreTransitionEventListeners(String relationshipName,
                                                    String transitionName) {
        // Passes a null STA instance, like the other short overloads.
        return super.testPreTransitionEventListeners(relationshipName, transitionName, null);
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public Response testPreTransitionEventListeners(String relationshipName,
                                                    String transitionName,
                                                    STAInstance staInstance) {
        return super.testPreTransitionEventListeners(relationshipName, transitionName, staInstance);
    }

    /***************************************************************************
     * Overrides Dependent method and add the state behavior properties
     *
     */
    @Override
    public FlexibleStateModel getFlexibleStateModel(String relationshipName) {
        FlexibleStateModel flexibleStateModel = null;
        synchronized (this.getRootLockObject()) {
            flexibleStateModel = super.getFlexibleStateModel(relationshipName);
        }
        return flexibleStateModel;
    }

    /***************************************************************************
     * Tests for the existence of the named semantic property.
     */
    @Override
    public boolean isSemanticPropertyDefinedForCurrentState(String relationshipName,
                                                            SemanticProperty property) {
        boolean defined = false;
        synchronized (this.getRootLockObject()) {
            defined = super.isSemanticPropertyDefinedForCurrentState(relationshipName, property);
        }
        return defined;
    }

    /***************************************************************************
     * Associates an OrderStepOutput to an OrderStepInput.
     *
     * @param osi an OrderStepInput
     * @see com.lorvetro.compatibility.client.OrderStepOutput#associateOrderStepInput
     */
    public boolean associateOrderStepInput(OrderStepInput osi) {

        boolean result = false;
        synchronized (this.getRootLockObject()) {
            if (osi != null) {
                result = true;
                // See if it has already been associated
                GuidReference gr = GuidReference.findGuidReference(associatedOrderStepInputReferences, osi.getName());
                if (gr == null) {
                    associatedOrderStepInputReferences.add(new GuidReference(osi.getName()));
                    // Only a genuinely new reference marks the proxy changed; reviving a deleted
                    // one restores the saved state, so nothing new needs saving.
                    markChanged();
                } else if (gr.isDeleted()) {
                    // Let's just mark it as unchanged.
                    gr.markUnchanged();
                } else {
                    // Returns false both for a null input and for an input that is already
                    // actively associated; true means the association state changed.
                    result = false; // It is already associated with us
                }
            }
        }
        return result;
    }

    /***********************************************************************
     * The <code> equals </code> method compares this <code>OrderStepOutput</code> instance's key against
     * the given <code> OrderStepOutput</code> object's key.
     *
     * @param   obj   a <code>OrderStepOutput</code> object
     * @return  true if key's are same, else otherwise.
     **********************************************************************/
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        synchronized (this.getRootLockObject()) {
            if (obj instanceof OrderStepOutput) {
                // If this a local copy then compare memory pointers
                // otherwise compare the key
                if (getKey() <= 0) {
                    result = this == (OrderStepOutput) obj;
                } else {
                    result = getKey() == ((OrderStepOutput) obj).getKey();
                }
            }
        }
        return result;
    }



    /***************************************************************************
     * Returns the actual quantity (number of units and unit of measure) that
     * the producing order step actually produced.
     *
     * @return the MeasuredValue representing the actual quantity
     * @see com.lorvetro.compatibility.client.OrderStepOutput#getActualQuantity
     */
    public MeasuredValue getActualQuantity() {
        MeasuredValue measuredValue = null;
        synchronized (this.getRootLockObject()) {
            measuredValue = toMeasuredValue(mInnerData.getActualQuantity());
        }
        return measuredValue;
    }

    /***************************************************************************
     * Returns the order step inputs of the related order steps that are
     * associated with this output.
     *
     * @return the Vector of associated OrderStepInput objects
     */
    public Vector getAssociatedOrderStepInputs() {
        synchronized (this.getRootLockObject()) {
            // The related order steps (relation 0) are fetched from the server once and cached;
            // setInnerData clears the cache so new data triggers a fresh fetch.
            if (associatedOrderSteps == null) {
                associatedOrderSteps = getServerImpl().getOrderStepManager()
                                                       .getRelatedOrderStepsForOrderStepOutput(this, (short) 0);
            }
            Vector osiAll = new Vector();
            OrderStepInput osi = null;

            // Loop through the related order steps
            Iterator its = associatedOrderSteps.iterator();
            while (its.hasNext()) {
                OrderStep os = (OrderStep) its.next();
                // Loop through all the input requirements of a related order step
                Vector osiRequired = os.getOrderStepInputItems();
                Iterator it = osiRequired.iterator();
                while (it.hasNext()) {
                    osi = (OrderStepInput) it.next();
                    // Check to see if the related OSO is in the list of associated OSIs
                    if (isOrderStepInputAssociated(osi)) {
                        osiAll.add(osi);
                    }
                }
            }
            return osiAll;
        }
    }

    /***************************************************************************
     * Return a vector of OrderStepInputs that are consuming sublots that are
     * associated to sublots that are being produced by this OutputItem.
     * In other words, get a list of OSI's that the OSO is feeding.
     **************************************************************************/
    public Vector getPredecessorOrderStepInputs() {
        synchronized (this.getRootLockObject()) {
            // Same caching as the associated steps, but with relation 1; here the filter asks each
            // input whether it points back at this output, not whether this output points at the
            // input.
            if (predecessorOrderSteps == null) {
                predecessorOrderSteps = getServerImpl().getOrderStepManager()
                                                       .getRelatedOrderStepsForOrderStepOutput(this, (short) 1);
            }
            Vector osiAll = new Vector();
            OrderStepInput osi = null;

            // Loop through the related order steps
            Iterator its = predecessorOrderSteps.iterator();
            while (its.hasNext()) {
                OrderStep os = (OrderStep) its.next();
                // Loop through all the input requirements of a related order step
                Vector osiRequired = os.getOrderStepInputItems();
                Iterator it = osiRequired.iterator();
                while (it.hasNext()) {
                    osi = (OrderStepInput) it.next();
                    // Check to see if OSO is in the list of associated OSIs

                    if (osi.isOrderStepOutputAssociated(this)) {
                        osiAll.add(osi);
                    }
                }
            }
            return osiAll;
        }
    }

    /**
     *
     * @return com.lorvetro.compatibility.client.CarrierClass
     */
    public CarrierClass getCarrierClass() {
        CarrierClass result = null;
        synchronized (this.getRootLockObject()) {
            result = (CarrierClass) carrierClassSupport.getObject();
        }
        return result;
    }

    /***************************************************************************
     * Gets the class type name of this object.
     */
    @Override
    public String getClassType() {
        return "OrderStepOutput";
    }

    /***************************************************************************
     * Returns the proxy's inner data object
     */
    @Override
    protected Object getInnerData() {
        DOrderStepOutput dOrderStepOutput = null;
        synchronized (this.getRootLockObject()) {
            // The base class refreshes its share of the data object first; then the transient
            // helper values and the input references are written into mInnerData.
            super.getInnerData();
            mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
            mInnerData.setPartKey(partSupport.getInnerData());
            mInnerData.setCarrierClassKey(carrierClassSupport.getInnerData());

            //Put the Active Links into the inner data...
            mInnerData.setOrderStepInputReferences(GuidReference.toArray(associatedOrderStepInputReferences));
            dOrderStepOutput = mInnerData;
        }
        return dOrderStepOutput;
    }

    /***************************************************************************
     * Returns the order step output's parent order step.
     *
     * @return the parent OrderStep
     * @see com.lorvetro.compatibility.client.OrderStepOutput#getOrderStep
     */
    public OrderStep getOrderStep() {
        OrderStep orderStep = null;
        synchronized (this.getRootLockObject()) {
            orderStep = (OrderStep) this.getParent();
        }
        return orderStep;
    }

    /***************************************************************************
     * Returns an order step input by name.
     *
     * @return the OrderStepInput that has the specified name
     */
    private OrderStepInput getOrderStepInput(String name) {

        // Searches every order step of the parent's control recipe, not just the parent step, and
        // returns the first input with the name, or null.
        OrderStep orderStep = (OrderStep) this.getParent();
        ControlRecipe ctrlRecipe = orderStep.getControlRecipe();
        Vector orderSteps = ctrlRecipe.getOrderSteps();

        Iterator it = orderSteps.iterator();
        OrderStep oneStep;
        OrderStepInput osi;

        while (it.hasNext()) {
            oneStep = (OrderStep) it.next();
            osi = oneStep.getOrderStepInput(name);
            if (osi != null) {
                return osi;
            }
        }
        return null;
    }

    /***************************************************************************
     * Returns the Part associated with the created/produced sublot.
     *
     * @return the Part associated with the created/produced sublot
     */
    public Part getPart() {
        // Unlike most accessors, this runs without the root lock.
        return (Part) partSupport.getObject();
    }

    /***************************************************************************
     * Returns the processing type of the output item.
     *
     * @return the processing type
     */
    public int getProcessingType() {
        int processingType = 0;
        synchronized (this.getRootLockObject()) {
            processingType = mInnerData.getProcessingType();
        }
        return processingType;
    }

    /***************************************************************************
     * Gets the UDAInstance.
     */
    UDAInstance getUDA() {
        UDAInstance myReturn = null;
        synchronized (this.getRootLockObject()) {
            myReturn = udaSupport;
        }
        return myReturn;
    }

    /***************************************************************************
     * Returns the Object of a UDA by the given name.
     * @param udaName  The name of the user defined attribute
     */
    @Override
    public Object getUDA(String udaName) throws MESException {
        Object result = null;
        synchronized (this.getRootLockObject()) {
            result = udaSupport.getUDA(udaName);
        }
        return result;
    }

    /***************************************************************************
     * Initializes the DM Output Item's links, creating UDA instances.
     */
    private void initialize(DOrderStepOutput d_os_output) {
        // A data object arriving with object type 0 is stamped as 120 so that new and loaded
        // outputs carry the same type; a nonzero type from the server is left untouched.
        if (d_os_output.getObjectType() == 0) {
            mInnerData.setObjectType((short) 120);
        }

        udaSupport = new UDAInstance(this, d_os_output.getUserDefinedAttributes());
        partSupport = new PartSupport(this, d_os_output.getPartKey());
        carrierClassSupport = new CarrierClassSupport(this, d_os_output.getCarrierClassKey());
        // Associations are held as name-keyed GuidReference entries with new, deleted and
        // unchanged flags rather than object links, so that add and remove can be staged and
        // settled by saved().
        associatedOrderStepInputReferences = GuidReference.toVector(d_os_output.getOrderStepInputReferences());
    }

    /***************************************************************************
     * Tests whether this output item is associated with the given input item.
     *
     * @param osi the OrderStepInput
     * @return true if the items are associated
     * @see com.lorvetro.compatibility.client.OrderStepOutput#isOrderStepInputAssociated
     */
    public boolean isOrderStepInputAssociated(OrderStepInput osi) {
        boolean orderStepInputAssociated = false;
        synchronized (this.getRootLockObject()) {
            orderStepInputAssociated = this.isOrderStepInputAssociated(osi.getName());
        }
        return orderStepInputAssociated;
    }

    /***************************************************************************
     * Tests whether this output item is associated with an OrderStepInput with
     * the given name.
     *
     * @param orderStepInputName the name of the desired OrderStepInput
     * @return true if the items are associated
     * @see com.lorvetro.compatibility.client.OrderStepOutput#isOrderStepInputAssociated
     */
    public boolean isOrderStepInputAssociated(String orderStepInputName) {
        boolean result = false;
        synchronized (this.getRootLockObject()) {
            GuidReference gr = GuidReference.findGuidReference(associatedOrderStepInputReferences, orderStepInputName);
            // A reference pending deletion counts as not associated, so callers see the staged
            // state rather than the last saved one.
            if ((gr != null) && !gr.isDeleted()) {
                result = true;
            }
        }
        return result;
    }

    /***************************************************************************
     * Produces (splits or creates) sublots of an in progress order step and attaches
     * them to this output.  This method will retrieve SourceSublotInfo objects for
     * attachment from inputs on the parent order step.
     *
     * @param transDate            the transaction date
     * @param batchName            the sublot batch name
     * @param creatingSublotInfos  the vector of creating sublot infos
     * @param comment              a descriptive comment
     * @param accessPrivilege      the AccessPrivilege of the user
     * @return the status of the attempt to produce sublots
     */
    public Response produceSublots(Time transDate,
                                   String batchName,
                                   Vector creatingSublotInfos,
                                   String comment,
                                   AccessPrivilege accessPrivilege) {

        synchronized (this.getRootLockObject()) {

            Vector sourceSublotInfoItems = null;

            // Builds one source sublot info per input of the parent step that lists this output
            // among its associated outputs. If the step has no inputs, the list stays null and is
            // passed on as null.
            Vector orderStepInputs = this.getOrderStep().getOrderStepInputItems();
            if ((orderStepInputs != null) && (!orderStepInputs.isEmpty())) {
                sourceSublotInfoItems = new Vector();
                Iterator it = orderStepInputs.iterator();
                while (it.hasNext()) {
                    OrderStepInput orderStepInput = (OrderStepInput) it.next();

                    // Find all OrderStepOutputs for this input
                    Vector associatedOuputs = orderStepInput.getAssociatedOrderStepOutputs();
                    // An input without associated outputs contributes no source sublot and is
                    // skipped instead of failing the call.
                    if (associatedOuputs == null) {
                        continue; // next input...
                    }

                    // See if this output is among them
                    boolean found = false;
                    Iterator itRef = associatedOuputs.iterator();
                    while (!found && itRef.hasNext()) {
                        OrderStepOutput guidRef = (OrderStepOutput) itRef.next();
                        // See if this is us
                        if (guidRef.getName().equals(this.getName())) {
                            // Now validate we have an attached sublot!
                            if (orderStepInput.getAttachSublot() == null) {
                                // return an error response naming the input
                                String[] args = {"produceSublots", Long.toString(orderStepInput.getKey())};
                                Response r = new Response(new Error("8194",
                                                                    args,
                                                                    this.getServer()));
                                return r;
                            }
                            // We have found an input
                            // All we need to do is add a SourceSublotInfo
                            SourceSublotInfo sourceSublotInfo = orderStepInput.createSourceSublotInfo(orderStepInput.getActualQuantity());
                            sourceSublotInfoItems.add(sourceSublotInfo);
                            found = true;
                        }

                    }
                }
            }

            return this.produceSublots(transDate,
                                       batchName,
                                       creatingSublotInfos,
                                       sourceSublotInfoItems,
                                       comment,
                                       accessPrivilege);
        }
    }

    /***************************************************************************
     * Produces (splits or creates) sublots of an in progress order step and attaches
     * them to this output.
     *
     * @param transDate            the transaction date
     * @param batchName            the sublot batch name
     * @param creatingSublotInfos  the vector of creating sublot infos
     * @param sourceSublotInfos    the vector of source sublot infos
     * @param comment              a descriptive comment
     * @param accessPrivilege      the AccessPrivilege of the user
     * @return the status of the attempt to produce sublots
     */
    public Response produceSublots(Time transDate,
                                   String batchName,
                                   Vector creatingSublotInfos,
                                   Vector sourceSublotInfos,
                                   String comment,
                                   AccessPrivilege accessPrivilege) {

        synchronized (this.getRootLockObject()) {

            Response rs = new Response();

            // The server-side manager does the actual production; this overload only passes the
            // parent step and this output along under the root lock, so the caller's source list
            // is used as given.
            rs = this.getServerImpl().getOrderStepManager().
                    produceSublots(transDate,
                                   this.getOrderStep(),
                                   this,
                                   batchName,
                                   creatingSublotInfos,
                                   sourceSublotInfos,
                                   comment,
                                   accessPrivilege);
            return rs;
        }
    }

    /***************************************************************************
     * Removes an association to an OrderStepInput.
     *
     * @param osi an OrderStepInput
     * @see com.lorvetro.compatibility.client.OrderStepOutput#removeAssociatedOrderStepInput
     */
    public boolean removeAssociatedOrderStepInput(OrderStepInput osi) {
        boolean result = false;
        synchronized (this.getRootLockObject()) {
            GuidReference gr = GuidReference.findGuidReference(associatedOrderStepInputReferences, osi.getName());
            if ((gr != null) && (gr != null)) {
                // If the reference is "NEW" then merely remove it
                if (gr.isNew()) {
                    result = associatedOrderStepInputReferences.remove(gr);
                } else {
                    gr.markDeleted();
                    markChanged();
                    result = true;
                }
            }
        }
        return result;
    }

    /***************************************************************************
     * The proxy has been saved.
     */
    protected void saved() {
        // Drop deleted references and mark the remaining ones as unchanged
        for (Iterator it = associatedOrderStepInputReferences.iterator(); it.hasNext(); ) {
            GuidReference gr = (GuidReference) it.next();
            if (gr.isDeleted()) {
                it.remove();
            } else {
                gr.markUnchanged();
            }
        }
    }

    /***************************************************************************
     * Sets the output item's CarrierClass.
     *
     * @param carrierClass the CarrierClass
     * @see com.lorvetro.compatibility.client.OrderStepOutput#setCarrierClass
     */
    public void setCarrierClass(CarrierClass carrierClass) {
        synchronized (this.getRootLockObject()) {
            carrierClassSupport.setObject(carrierClass);
        }
    }

    /***************************************************************************
     * Represents an type-safe way of setting the inner data.  Guaranteed that
     * the localized copy of the UDA instances is current.
     */
    protected void setInnerData(DOrderStepOutput dOrderStepOutput) {
        synchronized (this.getRootLockObject()) {
            super.setInnerData(dOrderStepOutput);
            // Old helpers are torn down only when there was previous data; on the first call from
            // a null state there is nothing to clean up. The cached related-step lists are dropped
            // too, because they were computed for the old data.
            if (mInnerData != null) {
                udaSupport.cleanup();
                udaSupport = null;
                partSupport = null;
                carrierClassSupport = null;

                // In case they have been cached
                associatedOrderSteps = null;
                predecessorOrderSteps = null;
            }
            // After the swap, initialize must run before fireRefreshed so that listeners reacting
            // to the refresh already see helpers built from the new data object.
            mInnerData = dOrderStepOutput;
            if (mInnerData != null) {
                initialize(mInnerData);
                fireRefreshed();
            }
        }
    }

    /***************************************************************************
     * Does nothing; the name of an output item is an assigned GUID.
     */
    @Override
    public void setName(String name) {
    }

    /***************************************************************************
     * Sets the output item's Part.
     *
     * @param part the Part
     * @see com.lorvetro.compatibility.client.OrderStepOutput#setPart
     */
    private void setPart(Part part) {
        synchronized (this.getRootLockObject()) {
            partSupport.setObject(part);
        }
    }

    /***************************************************************************
     * Sets the processing type of the output item.
     *
     * @param processingType the processing type; values outside 1..4 are ignored
     */
    public void setProcessingType(int processingType) {
        synchronized (this.getRootLockObject()) {
            // Values outside 1..4 are ignored without an error or a property change event.
            if ((processingType >= 1) && (processingType <= 4)) {
                // The old value is read before the write so the change event carries both values,
                // e.g. 1 to 2.
                Object oldValue = this.getProcessingType();
                mInnerData.setProcessingType(processingType);
                firePropertyChange("processingType", oldValue, Integer.valueOf(this.getProcessingType()));
            }
        }
    }

    /***************************************************************************
     * Set a user defined attribute on this order step output.
     *
     * @param newValue the Object to set
     * @param udaName  uda attribute name
     */
    @Override
    public void setUDA(Object newValue, String udaName) throws MESException {
        synchronized (this.getRootLockObject()) {
            udaSupport.setUDA(newValue, udaName);
        }
    }

    public Vector getProducedSublotInfoItems() {
        // Asks the server for produced sublot infos each time; nothing is cached here.
        return getServerImpl().getOrderStepManager().getProducedSublotInfoItems(this);
    }

    /***************************************************************************
     * Produces (creates) co-product sublots of an in progress order step and attaches
     * them to this output.  This method will retrieve SourceSublotInfo objects for
     * attachment from inputs on the parent order step.
     *
     * @param transDate            the transaction date
     * @param batchName            the sublot batch name
     * @param creatingSublotInfos  the vector of creating sublot infos
     * @param comment              a descriptive comment
     * @param accessPrivilege      the AccessPrivilege of the user
     * @return the status of the attempt to produce co-product sublots
     */
    public Response produceCoproductSublots(Time transDate,
                                            String batchName,
                                            Vector creatingSublotInfos,
                                            String comment,
                                            AccessPrivilege accessPrivilege) {

        synchronized (this.getRootLockObject()) {

            Vector sourceSublotInfoItems = null;

            // Gathers source sublot infos exactly as produceSublots does; only the method name
            // reported in error 8194 and the final manager call differ.
            Vector orderStepInputs = this.getOrderStep().getOrderStepInputItems();
            if ((orderStepInputs != null) && (!orderStepInputs.isEmpty())) {
                sourceSublotInfoItems = new Vector();
                Iterator it = orderStepInputs.iterator();
                while (it.hasNext()) {
                    OrderStepInput orderStepInput = (OrderStepInput) it.next();

                    // Find all OrderStepOutputs for this input
                    Vector associatedOuputs = orderStepInput.getAssociatedOrderStepOutputs();
                    if (associatedOuputs == null) {
                        continue; // next input...
                    }

                    // See if this output is among them
                    boolean found = false;
                    Iterator itRef = associatedOuputs.iterator();
                    while (!found && itRef.hasNext()) {
                        OrderStepOutput guidRef = (OrderStepOutput) itRef.next();
                        // See if this is us
                        if (guidRef.getName().equals(this.getName())) {
                            // Now validate we have an attached sublot!
                            if (orderStepInput.getAttachSublot() == null) {
                                // return an error response naming the input
                                String[] args = {"produceCoproductSublots", Long.toString(orderStepInput.getKey())};
                                Response r = new Response(new Error("8194",
                                                                    args,
                                                                    this.getServer()));

                                return r;
                            }
                            // We have found an input
                            // All we need to do is add a SourceSublotInfo
                            SourceSublotInfo sourceSublotInfo = orderStepInput.createSourceSublotInfo(orderStepInput.getActualQuantity());
                            sourceSublotInfoItems.add(sourceSublotInfo);
                            found = true;
                        }

                    }
                }
            }

            return this.produceCoproductSublots(transDate,
                                                batchName,
                                                creatingSublotInfos,
                                                sourceSublotInfoItems,
                                                comment,
                                                accessPrivilege);
        }
    }

    /***************************************************************************
     * Produces (creates) co-product sublots of an in progress order step and attaches
     * them to this output.
     *
     * @param transDate            the transaction date
     * @param batchName            the sublot batch name
     * @param creatingSublotInfos  the vector of creating sublot infos
     * @param sourceSublotInfos    the vector of source sublot infos
     * @param comment              a descriptive comment
     * @param accessPrivilege      the AccessPrivilege of the user
     * @return the status of the attempt to produce co-product sublots
     */
    public Response produceCoproductSublots(Time transDate,
                                            String batchName,
                                            Vector creatingSublotInfos,
                                            Vector sourceSublotInfos,
                                            String comment,
                                            AccessPrivilege accessPrivilege) {

        synchronized (this.getRootLockObject()) {

            Response rs = new Response();

            // Delegates co-product creation to the manager with this output and its parent step.
            rs = this.getServerImpl().getOrderStepManager().
                    produceCoproductSublots(transDate,
                                            this.getOrderStep(),
                                            this,
                                            batchName,
                                            creatingSublotInfos,
                                            sourceSublotInfos,
                                            comment,
                                            accessPrivilege);
            return rs;
        }
    }

    /**
     * RuntimeMFC associated to this OrderStepOutput.
     */
    public RuntimeMFC getRuntimeMFC() {
        RuntimeMFC runtimeMfc = null;
        try {
            long runtimeMfcKey = mInnerData.getRuntimeMFCKey();
            // Keys of 0 or less mean no runtime MFC is linked. Lookup failures are logged and also
            // return null.
            if (runtimeMfcKey > 0) {
                OrderStep os = (OrderStep) this.getParent();
                ControlRecipe cr = os.getControlRecipe();
                runtimeMfc = cr.getRuntimeMFC(runtimeMfcKey);
            }
        } catch (Exception exc) {
            EventLog.logException(exc, this, "getRuntimeMFC()");
        }
        return runtimeMfc;
    }

    public MeasuredValue getPlannedQuantity() {
        synchronized (getRootLockObject()) {
            try {
                // Any failure while wrapping the planned quantity, including missing data, is
                // logged and null is returned.
                return new MeasuredValue(mInnerData.getPlannedQuantity(), getServerImpl());
            }
            catch (Exception e) {
                EventLog.logException(e, this, "getPlannedQuantity()");
            }
        }
        return null;
    }

    public void setPlannedQuantity(MeasuredValue plannedQuantity) {
        synchronized (getRootLockObject()) {
            DMeasuredValue dObject = null;
            // A null quantity, or one without a value, clears the planned quantity by storing
            // null; otherwise scale, unit symbol and value are copied into a new data object.
            if (plannedQuantity != null && plannedQuantity.getValue() != null) {
                dObject = new DMeasuredValue();
                dObject.setScale(plannedQuantity.getScale());
                dObject.setUnitOfMeasure(plannedQuantity.getSymbol());
                dObject.setValue(plannedQuantity.getValue());
            }
            mInnerData.setPlannedQuantity(dObject);
        }
    }

    public int getObjectType() {
        synchronized (getRootLockObject()) {
            return mInnerData.getObjectType();
        }
    }

    public Vector<ProcessStepProducedSublotInfo> getProcessStepProducedSublotInfoItems() {
        synchronized (getRootLockObject()) {
            Vector<ProcessStepProducedSublotInfo> results = new Vector<ProcessStepProducedSublotInfo>();
            // Unlike getProducedSublotInfoItems, this builds its list from the infos already held
            // in the local data object.
            DProducedSublotInfo[] dObjects = mInnerData.getProducedSublotInfoItems();
            if (dObjects != null) {
                for (int ii = 0; ii < dObjects.length; ii++) {
                    // Null entries in the array are skipped; entries of any other object type are
                    // logged and left out of the result instead of failing the whole list.
                    if (dObjects[ii] != null) {
                        // 190 is the object type of a produced sublot info
                        if (dObjects[ii].getObjectType() == 190) {
                            results.add(
                                    ManagerSupport.createProcessStepProducedSublotInfo(this, dObjects[ii], getServer()));
                        } else {
                            EventLog.writeError("DProducedSublotInfo " + dObjects[ii].getKey() +
                                    " has invalid object_type " + dObjects[ii].getObjectType());
                        }
                    }
                }
            }
            return results;
        }
    }

    class PartSupport extends ReferenceObjectSupport {
        protected PartSupport(AbstractClient owner, long key) {
            super(Part.class, owner, key);
        }
    }
}
