/*
 * Wraps a DMFC data object for one entry of a master recipe's list and exposes its fields through
 * locked getters and setters that fire property-change events. Six transient helper objects, built
 * from the keys stored in the DMFC, resolve the referenced user-defined attributes, carrier class,
 * part, process BOM item and in/out steps only when asked. getInnerData copies the helpers'
 * current keys back into the DMFC before it is handed out or serialized. initialize must run every
 * time the DMFC is assigned (constructor, deserialization, setInnerData), since the helpers are
 * not serialized. Type and reference-type codes decide which links and successors are allowed.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IMFCTypes;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * <p>Client-side representation of a Material Flow Control. A Master
 * Recipe is made up of a list of Material Flow Controls.</p>
 *
 */
public class MFC extends Dependent implements IBoundObject, ILinkObject, INamedUDA, IMFCTypes, Serializable {
    //~ Instance fields ----------------------------------------------------------------------------

    private DMFC mInnerData;
    /**
     * These helpers are rebuilt from mInnerData by initialize and are null right after default
     * deserialization, so readObject must rebuild them before any accessor is used.
     */
    private transient UDAInstance udaSupport;
    private transient CarrierClassSupport carrierClassSupport;
    private transient PartSupport partSupport;
    private transient ProcessBomItemSupport processBomItemSupport;
    private transient StepSupport inStepSupport;
    private transient StepSupport outStepSupport;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Construct with a new inner data object.
     */
    protected MFC(Categorical parent) {
        // The delegated constructor has already built the helpers from the empty DMFC, so markNew
        // runs on a fully initialized instance.
        this(new DMFC(), parent);
        markNew();
    }

    /**
     * Construct with an existing inner data object.
     */
    protected MFC(DMFC inner, Categorical parent) {
        // The same DMFC goes to the base class and to this typed field, so both views change the
        // same data object.
        super(inner, parent);
        mInnerData = inner;
        initialize(inner);
    }

    //~ Methods ------------------------------------------------------------------------------------

    /**
     * Deserialize this instance.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();

        // Without this call every helper would still be null after deserialization and the first
        // accessor would throw NullPointerException.
        initialize(mInnerData);
    }

    /**
     * Serialize this instance.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Edits held only in the transient helpers, such as a newly set part, reach mInnerData
        // here; otherwise they would be lost from the serialized form.
        getInnerData(); // update inner data

        out.defaultWriteObject();
    }

    protected Object getInnerData() {
        synchronized (getRootLockObject()) {
            // The base class syncs its own fields first, then each helper's key or attribute data
            // is copied into the DMFC under the same lock.
            super.getInnerData();

            mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
            mInnerData.setCarrierClassKey(carrierClassSupport.getInnerData());
            mInnerData.setPartKey(partSupport.getInnerData());
            mInnerData.setProcessBomItemKey(processBomItemSupport.getInnerData());
            mInnerData.setInStepKey(inStepSupport.getInnerData());
            mInnerData.setOutStepKey(outStepSupport.getInnerData());

            return mInnerData;
        }
    }

    protected void setInnerData(DMFC inner) {
        synchronized (getRootLockObject()) {
            super.setInnerData(inner);

            // cleanup local data
            if (mInnerData != null) {
                // The old helpers exist whenever the old mInnerData is non-null, because every
                // assignment of that field is followed by initialize; only the attribute helper
                // gets an explicit cleanup.
                udaSupport.cleanup();
                udaSupport = null;
                carrierClassSupport = null;
                partSupport = null;
                processBomItemSupport = null;
                inStepSupport = null;
                outStepSupport = null;
            }

            // initialize new inner data
            mInnerData = inner;

            // With a null argument no helpers are rebuilt and no refresh event fires.
            if (mInnerData != null) {
                initialize(mInnerData);
                fireRefreshed();
            }
        }
    }

    /**
     * Configure this instance with the specified inner data.
     */
    private void initialize(DMFC inner) {
        // Each helper takes this instance as owner plus the stored key, and looks up its object
        // only on first request.
        udaSupport = new UDAInstance(this, inner.getUserDefinedAttributes());
        carrierClassSupport = new CarrierClassSupport(this, inner.getCarrierClassKey());
        partSupport = new PartSupport(this, inner.getPartKey());
        processBomItemSupport = new ProcessBomItemSupport(this, inner.getProcessBomItemKey());
        inStepSupport = new StepSupport(this, inner.getInStepKey());
        outStepSupport = new StepSupport(this, inner.getOutStepKey());
    }

    /**
     * This returns what mInnerData holds, which includes helper edits only after getInnerData has
     * copied them back.
     */
    DUDAInstance getUserDefinedAttributes() {
        synchronized (getRootLockObject()) {
            return (mInnerData != null) ? mInnerData.getUserDefinedAttributes() : null;
        }
    }

    DParameter[] getDParameters() {
        synchronized (getRootLockObject()) {
            return (mInnerData != null) ? mInnerData.getParameters() : null;
        }
    }

    public String getClassType() {
        return "MFC";
    }

    protected UDAInstance getUDA() {
        synchronized (getRootLockObject()) {
            return udaSupport;
        }
    }

    public Object getUDA(String key) throws MESException {
        synchronized (getRootLockObject()) {
            return udaSupport.getUDA(key);
        }
    }

    public void setUDA(Object value, String key) throws MESException {
        synchronized (getRootLockObject()) {
            udaSupport.setUDA(value, key);
        }
    }

    /**
     * Each getter takes the lock by itself; getPart yields null unless the reference type is 21,
     * and that null is still passed to appendLinks.
     */
    public void getLinkedObject(List retVal) {
        appendLinks(retVal, getCarrierClass());
        appendLinks(retVal, getPart());
    }

    public CarrierClass getCarrierClass() {
        synchronized (getRootLockObject()) {
            return (CarrierClass) carrierClassSupport.getObject();
        }
    }

    public void setCarrierClass(CarrierClass object) {
        synchronized (getRootLockObject()) {
            // canSetCarrierClass takes the same lock again, which Java monitors allow; an MFC of
            // type 1, for example, throws here.
            if (canSetCarrierClass()) {
                carrierClassSupport.setObject(object);
            } else {
                throw new IllegalArgumentException(
                    "Only applicable for Output/Transfer/Co-Product/By-Product Material Flow Control");
            }
        }
    }

    public boolean canSetCarrierClass() {
        synchronized (getRootLockObject()) {
            // output, transfer, co-product or by-product
            return (getType() == 3) || (getType() == 2) ||
            (getType() == 4) || (getType() == 5);
        }
    }

    public Step getInStep() {
        synchronized (getRootLockObject()) {
            return (Step) inStepSupport.getObject();
        }
    }

    public void setInStep(Step object) {
        synchronized (getRootLockObject()) {
            inStepSupport.setObject(object);
        }
    }

    public Step getOutStep() {
        synchronized (getRootLockObject()) {
            return (Step) outStepSupport.getObject();
        }
    }

    public void setOutStep(Step object) {
        synchronized (getRootLockObject()) {
            outStepSupport.setObject(object);
        }
    }

    public Part getPart() {
        synchronized (getRootLockObject()) {
            // 21: part reference type
            return (getReferenceType() != 21) ? null
                                              : (Part) partSupport.getObject();
        }
    }

    public void setPart(Part object) {
        synchronized (getRootLockObject()) {
            partSupport.setObject(object);
        }
    }

    public ProcessBomItem getProcessBomItem() {
        synchronized (getRootLockObject()) {
            // 110: process BOM item reference type
            return (getReferenceType() != 110) ? null
                                               : (ProcessBomItem) processBomItemSupport
                .getObject();
        }
    }

    public void setProcessBomItem(ProcessBomItem object) {
        synchronized (getRootLockObject()) {
            processBomItemSupport.setObject(object);
        }
    }

    /**
     * An MFC built with a null DMFC never reaches this point, because initialize would already
     * have thrown.
     */
    public short getReferenceType() {
        synchronized (getRootLockObject()) {
            return mInnerData.getReferenceType();
        }
    }

    public void setReferenceType(short value) {
        synchronized (getRootLockObject()) {
            // only process BOM item (110) or part (21) references are allowed
            if ((value == 110) || (value == 21)) {
                // The old value is read before the write so the event carries both old and new
                // values.
                final short oldValue = getReferenceType();
                mInnerData.setReferenceType(value);
                firePropertyChange("referenceType", oldValue, getReferenceType());
            } else {
                // Any code other than 110 or 21 is rejected before mInnerData changes, so a failed
                // call leaves the reference type untouched.
                throw new IllegalArgumentException("Invalid type specified: " +
                    Utility.getEnum(IObjectTypes.class, value));
            }
        }
    }

    public MFC getSuccessor() {
        // The parent must be a MasterRecipe or this cast throws ClassCastException; the successor
        // is found by key in that recipe's list.
        MasterRecipe masterRecipe = (MasterRecipe) getParent();

        return masterRecipe.getMFC(mInnerData.getSuccessorKey());
    }

    public void setSuccessor(MFC object) {
        // Two checks apply: this MFC must be type 1 or 2, and a non-null target must pass
        // canBeSuccessor. For example, a type 1 MFC given a type 3 successor stores that key,
        // while a type 1 target throws.
        if (canSetSuccessor()) {
            if ((object != null) && !canBeSuccessor(object)) {
                throw new IllegalArgumentException(
                    "Only Output/Transfer/Co-Product/By-Product Material Flow Control can be successor");
            }

            final MFC oldValue = getSuccessor();
            // A key of 0 stores "no successor", so passing null clears the link.
            mInnerData.setSuccessorKey((object != null) ? object.getKey() : 0L);
            firePropertyChange("successor", oldValue, getSuccessor());
        } else {
            throw new IllegalArgumentException(
                "Only applicable for Input/Transfer Material Flow Control");
        }
    }

    public boolean canSetSuccessor() {
        synchronized (getRootLockObject()) {
            // input or transfer
            return (getType() == 1) || (getType() == 2);
        }
    }

    /**
     * Type 2 passes both this test and canSetSuccessor, so transfer entries can chain to other
     * transfer entries.
     */
    public static boolean canBeSuccessor(MFC object) {
        // output, transfer, co-product or by-product
        return (object.getType() == 3) || (object.getType() == 2) ||
        (object.getType() == 4) || (object.getType() == 5);
    }

    public final String getCategory() {
        synchronized (getRootLockObject()) {
            return mInnerData.getCategory();
        }
    }

    public final String getDescription() {
        synchronized (getRootLockObject()) {
            return mInnerData.getDescription();
        }
    }

    public final void setCategory(String value) {
        synchronized (getRootLockObject()) {
            final String oldValue = getCategory();
            mInnerData.setCategory(value);
            firePropertyChange("category", oldValue, getCategory());
        }
    }

    public final void setDescription(String value) {
        synchronized (getRootLockObject()) {
            final String oldValue = getDescription();
            mInnerData.setDescription(value);
            firePropertyChange("description", oldValue, getDescription());
        }
    }

    public int getType() {
        synchronized (getRootLockObject()) {
            return mInnerData.getType();
        }
    }

    /**
     * The old value is captured first so the event reports the change from it to the new type.
     */
    protected void setType(short value) {
        final short oldValue = mInnerData.getType();
        mInnerData.setType(value);
        firePropertyChange("type", oldValue, mInnerData.getType());
    }

    /**
     * The name comes from the base class, so list displays show it directly.
     */
    public String toString() {
        return getName();
    }

    //~ Inner Classes ------------------------------------------------------------------------------

    class CarrierClassSupport extends ReferenceObjectSupport {
        /**
         * Constructor.
         */
        CarrierClassSupport(AbstractClient owner, long key) {
            // Each helper subclass fixes the class its key refers to; the base helper keeps the
            // key and caches the resolved object.
            super(CarrierClass.class, owner, key);
        }
    }

    class PartSupport extends ReferenceObjectSupport {
        /**
         * Constructor.
         */
        PartSupport(AbstractClient owner, long key) {
            super(Part.class, owner, key);
        }
    }

    class ProcessBomItemSupport extends ReferenceObjectSupport {
        /**
         * Constructor.
         */
        ProcessBomItemSupport(AbstractClient owner, long key) {
            super(ProcessBomItem.class, owner, key);
        }

        /**
         * Override to force object retrieval from MasterRecipe's ProcessBOM
         *
         * @return the retrieved object, or null on error
         */
        Keyed getObject() {
            // A key of 0 or less means no reference and returns null without lookup. The item is
            // fetched from the parent recipe's process BOM, not by a generic key lookup.
            if ((object == null) && (key > 0)) {
                try {
                    final MasterRecipe mRecipe = (MasterRecipe) ((MFC) owner).getParent();
                    object = mRecipe.getProcessBOM().getBomItem(key);
                } catch (Exception x) {
                    // After a logged failure object stays null, so the next call tries the lookup
                    // again.
                    EventLog.logException(x, this, "getObject(" + key + ")");
                }
            }

            return object;
        }
    }

    class StepSupport extends ReferenceObjectSupport {
        /**
         * Constructor.
         */
        StepSupport(AbstractClient owner, long key) {
            super(Step.class, owner, key);
        }

        /**
         * Override to force steps to be picked up from the Master Recipe's Route.
         *
         * @return the retrieved object, or null on error
         */
        Keyed getObject() {
            // The route is searched whatever the key is, while the generic lookup below runs only
            // for a positive key.
            if (object == null) {
                try {
                    final MasterRecipe mRecipe = (MasterRecipe) ((MFC) owner).getParent();
                    final Route route = mRecipe.getRoute();

                    if (route != null) {
                        // The recipe's route is searched first so the step comes from the same
                        // route object the recipe holds.
                        object = route.getStep(key);
                    }

                    if ((object == null) && (key > 0)) {
                        // 34: step object type
                        object = MFC.this._getObject((short) 34, key);
                    }
                } catch (Exception x) {
                    // A failure is logged and null returned; since object stays null, the next
                    // call retries both lookups.
                    EventLog.logException(x, this, "getObject(" + key + ")");
                }
            }

            return object;
        }
    }
}
