/*
 * Wraps a DPart data object as a client-side part. It exposes the part's attributes, its bill of
 * materials link, accounts, work instructions, carrier and storage unit classes, user-defined
 * attributes and alternate parts, and its scalar setters fire property changes with the old and
 * new values. Reference-valued fields live in transient support objects that initialize builds
 * from the DPart; getInnerData copies their state back into the DPart, and setInnerData swaps in a
 * new DPart and rebuilds them. State, transition and versioning calls go to the superclass under
 * this object's monitor, while persistence, cross references, cache work and lookups go through
 * the server's part manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IPartBomTrackedModes;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.VersioningRulesCheckingUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

public class Part 
    extends Categorical
    implements IBoundObject,
               IChildren,
               ILinkObject,
               INamedUDA,
               IPartBomTrackedModes,
               IWorkInstruction,
               IUpdateDeleteAccessControlled,
               IStatefulObject,
               IVPVersionObject,
               Serializable
{
    /**
     * Names of the consumption types.
     */
    public final static String[] CONSUMPTION_TYPE = { "Quantity", "SerialNumber" };

    /**
     * Backing data object that every scalar getter and setter reads and writes directly; its
     * reference fields (accounts, work instructions, classes, alternates, UDAs) can lag behind the
     * supports until getInnerData copies them back.
     */
    private DPart dPart;

    /**
     * The supports are transient, so serialization skips them; readObject rebuilds them from
     * dPart, which is why writeObject flushes their state into dPart first.
     */
    private transient UDAInstance udaSupport;
    private transient AccountArraySupport accountSupport;
    private transient AccountArraySupport userAccountSupport;
    private transient WorkInstructionListSupport wiSupport;
    private transient CarrierClassSupport carrierClassSupport; 
    private transient StorageUnitClassSupport storageUnitClassSupport;
    private transient MeasuredValueSupport logicallyEmptyQuantitySupport;
    private transient AlternatePartListSupport alternatePartListSupport;
    private transient AlternatePartGroupListSupport alternatePartGroupListSupport;

    /**
     * Number of indexed UDA slots; getUDA(int) and setUDA(String, int) map an index to a key
     * against this total, and getUDACount reports it.
     */
    public static final int TOTAL_UDA_COLUMN = 10; 

    /**
     * Slot indexes into accountSupport's array, giving ACCOUNT_SIZE of 3; the order must match
     * both the key array built in initialize and the slots read back in getInnerData, or bill,
     * build and ship keys would be swapped.
     */
    private final static int BILL_ACCOUNT  = 0;
    private final static int BUILD_ACCOUNT = BILL_ACCOUNT + 1;
    private final static int SHIP_ACCOUNT  = BUILD_ACCOUNT + 1;
    private final static int ACCOUNT_SIZE  = SHIP_ACCOUNT + 1;

    public final static int USER_ACCOUNT_SIZE = 1; // < ACCOUNT_SIZE !

    /**
     * Starts from an empty DPart and calls markNew only after the full constructor chain has built
     * the supports, so the object is treated as not yet saved.
     */
    protected Part(Server s) {
        this(new DPart(), s);
        markNew();
    }

    /**
     * Stores the data object before building the supports, because later calls such as
     * getInnerData and the setters work on the dPart field rather than on the constructor
     * argument.
     */
    protected Part(DPart innerObject, Server s) {
        super(innerObject, s);

        dPart = innerObject;
        initialize(dPart);
    }

    /**
     * After the default fields (including dPart) are restored, the transient supports are null, so
     * initialize constructs all of them fresh before the object is used.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    	aInputStream.defaultReadObject();

    	initialize(dPart);
        // Registers the deserialized instance with the part manager of ServerImpl's default
        // server, so later lookups through that manager can find it.
        ServerImpl.getDefaultServer().getPartManager().addObjectToCache(this);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    	// Called only for its side effect of copying support state into dPart, so the default
    	// serialization writes current accounts, work instructions, classes, UDAs and alternates.
    	this.getInnerData();
    	
    	aOutputStream.defaultWriteObject();
    }

    /**
     * Convenience overload that passes a null STAInstance to the full form.
     */
    public Response applyTransition(Time trxTime, String dcmName, String transitionName, String txnComment,
            AccessPrivilege accessPrivilege) {
        return applyTransition(trxTime, dcmName, transitionName, null, txnComment, accessPrivilege);
    }

    /**
     * This overload and the other synchronized state methods only delegate to the superclass;
     * declaring them synchronized runs them on this instance's monitor alongside the synchronized
     * getters and setters.
     */
    public synchronized Response applyTransition(Time trxTime, String dcmName, String transitionName, STAInstance sta,
            String txnComment, AccessPrivilege accessPrivilege) {
        return super.applyTransition(trxTime, dcmName, transitionName, sta, txnComment, accessPrivilege);
    }

    public Response changeState(Time trxTime, String dcmName, String newStateName, String txnComment,
            AccessPrivilege accessPrivilege) {
        return changeState(trxTime, dcmName, newStateName, null, txnComment, accessPrivilege);
    }

    public synchronized Response changeState(Time trxTime, String dcmName, String newStateName, STAInstance sta,
            String txnComment, AccessPrivilege accessPrivilege) {
        return super.changeState(trxTime, dcmName, newStateName, sta, txnComment, accessPrivilege);
    }

    public synchronized Response changeFSM(Time trxTime, String dcmName, FlexibleStateModel newFSM, String txnComment,
			AccessPrivilege accessPrivilege) {
    	return super.changeFSM(trxTime, dcmName, newFSM, txnComment, accessPrivilege);
    }

    public synchronized Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    public synchronized ObjectState getCurrentState(String dcmName) {
        return super.getCurrentState(dcmName);
    }

    public synchronized String getCurrentStateName(String dcmName) {
        return super.getCurrentStateName(dcmName);
    }

    public synchronized String getCurrentLocalizedStateName(String dcmName) {
        return super.getCurrentLocalizedStateName(dcmName);
    }

    public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }

    public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }

    /**
     * Unlike the transition and state methods, the listener test calls are not synchronized; this
     * overload passes a null STAInstance.
     */
    public Response testPreTransitionEventListeners(String dcmName, String transitionName) {
        return super.testPreTransitionEventListeners(dcmName, transitionName, null);
    }

    public Response testPreTransitionEventListeners(String dcmName, String transitionName, STAInstance sta) {
        return super.testPreTransitionEventListeners(dcmName, transitionName, sta);
    }

    public synchronized FlexibleStateModel getFlexibleStateModel(String dcmName) {
        return super.getFlexibleStateModel(dcmName);
    }

    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String dcmName, SemanticProperty property) {
        return super.isSemanticPropertyDefinedForCurrentState(dcmName, property);
    }


    public String getClassType() {
        return "Part";
    }

    /**
     * Runs the superclass step first, then writes each support's current state into dPart and
     * returns that same object, so callers get the live backing data rather than a snapshot.
     */
    protected synchronized Object getInnerData() {
        super.getInnerData();
        dPart.setAlternateParts((DAlternatePart[])alternatePartListSupport.getInnerData());
        dPart.setAlternatePartGroups((DAlternatePartGroup[])alternatePartGroupListSupport.getInnerData());
        dPart.setLogicallyEmptyQuantity(logicallyEmptyQuantitySupport.getInnerData());
        dPart.setUserDefinedAttributes(udaSupport.getInnerData());
        // Each slot is read from a fresh getInnerData array; for example, keys {5, 7, 9} give bill
        // 5, build 7 and ship 9.
        dPart.setBillAccountKey(accountSupport.getInnerData()[BILL_ACCOUNT]);
        dPart.setBuildAccountKey(accountSupport.getInnerData()[BUILD_ACCOUNT]);
        dPart.setShipAccountKey(accountSupport.getInnerData()[SHIP_ACCOUNT]);
        dPart.setUserAccountKeys(userAccountSupport.getInnerData());
        dPart.setWorkInstructionKeys(wiSupport.getInnerData());
        // The changed flag is copied alongside the keys so the saving side can tell whether the
        // work instruction list was edited.
        dPart.setWorkInstructionKeysChanged(wiSupport.isChanged());
        dPart.setCarrierClassKey(carrierClassSupport.getInnerData());
        dPart.setStorageUnitClassKey(storageUnitClassSupport.getInnerData());
        return dPart;
    }


    /**
     * Replaces the backing data object, discarding the old supports and building new ones from
     * newDPart.
     */
    protected synchronized void setInnerData(DPart newDPart) {
        super.setInnerData(newDPart);
        // Only the UDA and work instruction supports get cleanup before being dropped; the
        // alternate part supports are kept and later refreshed in place by initialize.
        if (dPart != null) {
            udaSupport.cleanup();
            wiSupport.cleanup();
            logicallyEmptyQuantitySupport = null;
            udaSupport = null;
            accountSupport = null;
            userAccountSupport = null;
            wiSupport = null;
            carrierClassSupport = null;
            storageUnitClassSupport = null;
        }
        dPart = newDPart;

        // With a null newDPart the nulled supports stay null and no refresh event fires; otherwise
        // listeners are told after the supports are rebuilt.
        if (dPart != null) {
            initialize(dPart);
            fireRefreshed();
        }
    }


    /**
     * The two alternate list supports are created once and refreshed afterwards, while all other
     * supports are recreated on every call; the account support receives the three keys in slot
     * order.
     */
    private void initialize(DPart newDPart) {
        if (alternatePartListSupport == null) {
            alternatePartListSupport = new AlternatePartListSupport(this, newDPart.getAlternateParts());
        } else {
            alternatePartListSupport.refresh(newDPart.getAlternateParts());
        }

        if (alternatePartGroupListSupport == null) {
            alternatePartGroupListSupport = new AlternatePartGroupListSupport(this, newDPart.getAlternatePartGroups());
        } else {
            alternatePartGroupListSupport.refresh(newDPart.getAlternatePartGroups());
        }

        logicallyEmptyQuantitySupport = new MeasuredValueSupport(this, newDPart.getLogicallyEmptyQuantity());
        udaSupport = new UDAInstance(this, newDPart.getUserDefinedAttributes());
        accountSupport = new AccountArraySupport(this,
                                                 ACCOUNT_SIZE, 
                                                 new long[] { newDPart.getBillAccountKey(),
                                                              newDPart.getBuildAccountKey(),
                                                              newDPart.getShipAccountKey() });
        // The user account support gets USER_ACCOUNT_SIZE slots from the key array stored in the
        // DPart.
        userAccountSupport = new AccountArraySupport(this,
                                                     USER_ACCOUNT_SIZE, 
                                                     newDPart.getUserAccountKeys());
        wiSupport = new WorkInstructionListSupport(this, newDPart.getWorkInstructionKeys());
        carrierClassSupport = new CarrierClassSupport(this, newDPart.getCarrierClassKey());
        storageUnitClassSupport = new StorageUnitClassSupport(this, newDPart.getStorageUnitClassKey());
    }


    /**
     * Forwards with a null access privilege.
     */
    public Response delete(Time trxTime, String txnComment) {
        return delete(trxTime, txnComment, null);
    }


    /**
     * Non-throwing form: an MESException from Delete is turned into its Response, and success
     * returns an empty new Response.
     */
    public Response delete(Time trxTime, String txnComment, AccessPrivilege accessPrivilege) {
        Response r = new Response();
        try {
            Delete(trxTime, txnComment, accessPrivilege);
        } 
        catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }        


    public void Delete(Time trxTime, String txnComment) throws MESException {
        Delete(trxTime, txnComment, null);
    }

    
    /**
     * Same as Delete but uses the privilege supplied by getDeletePrivilegeWithCUDSupport.
     */
    public void DeleteWithCUDSupport(Time trxTime, String txnComment) throws MESException {
    	Delete(trxTime, txnComment, this.getDeletePrivilegeWithCUDSupport());
    }

    /**
     * fireDeleted runs only when delete_ returns normally; if the part manager throws, no deletion
     * event is fired.
     */
    public synchronized void Delete(Time trxTime, String txnComment, AccessPrivilege accessPrivilege) throws MESException {
        delete_(trxTime, txnComment, accessPrivilege);
        fireDeleted();
    }

    protected synchronized void delete_(Time trxTime, String txnComment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getPartManager().delete(this, trxTime, txnComment, accessPrivilege);
    }        


    /**
     * Asks the part manager to reload this object, which is expected to come back through
     * setInnerData.
     */
    protected synchronized void refresh_() throws MESException {
        getServerImpl().getPartManager().refresh(this);
    }


    /**
     * Save the object to the database.
     * 
     * @return Response
     */
    public Response save() {
        // Passes null time, comment and privilege to the three-argument save of the superclass.
        return save(null, null, null);
    }

    /**
     * Historical objects are rejected before the part manager is asked to save.
     */
    protected synchronized void save_(Time trxTime, String txnComment, AccessPrivilege accessPrivilege) throws MESException {
        disallowTransactionIfHistorical();
        getServerImpl().getPartManager().save(this, trxTime, txnComment, accessPrivilege);
    }

    /**
     * Get cross reference for the part.
     * 
     * @return Response
     */
    public Response xref() {
        // Wraps xref_ so callers get a Response carrying the XRefResults, or the exception's
        // Response on failure.
        Response r = new Response();
        try {
            XRefResults xRefResults = xref_();
            r.setResult(xRefResults);
        } 
        catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    protected synchronized XRefResults xref_() throws MESException {
        return getServerImpl().getPartManager().xref(this);
    }


    /**
     * Package-private access to the UDA support itself, not a single attribute value.
     */
    synchronized UDAInstance getUDA() {
        return udaSupport;
    }

    public synchronized Object getUDA(String key) throws MESException {
        return udaSupport.getUDA(key);
    }

    public synchronized void setUDA(Object value, String key) throws MESException {
        udaSupport.setUDA(value, key);
    }

    /**
     * The index is turned into a key using TOTAL_UDA_COLUMN, so string access by index and access
     * by key reach the same stored attribute.
     */
    public synchronized String getUDA(int index) {
        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
    }
     
    public synchronized void setUDA(String value, int index) {
        udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
    }

    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }


    /** 
     * @return a List of children objects
     */
    public synchronized List getChildren() {
        // Returns a one-element list whose only element is itself the combined list of alternate
        // parts and groups, not the alternates spread out.
        List result = new Vector();
        result.add(getAlternateParts());
        return result;
    }

    /** 
     * Adds all linked objects to the given list.
     */
    public void getLinkedObject(List result) {
        // Collects every object this part refers to: bill of materials, work instructions, carrier
        // class, states, all three accounts, user accounts, alternates and units of measure.
        try {
            appendLinks(result, getBillOfMaterials());
            appendLinks(result, getWorkInstructions());
            appendLinks(result, getCarrierClass());
            appendLinks(result, getCurrentStates());
            // Walks every bill, build and ship slot, and each user account slot below, passing the
            // account as found, even when it is empty.
            for (int i = 0; i < ACCOUNT_SIZE; i++) {
                appendLinks(result, getAccount(i));
            }
            for (int i = 0; i < USER_ACCOUNT_SIZE; i++) {
                appendLinks(result, getUserAccount(i));
            }
            appendLinks(result, getAlternateParts());

            // The unit of measure is stored as a symbol string, so it is resolved through the unit
            // of measure manager before being linked.
            if (getUnitOfMeasure() != null) {
                appendLinks(result, 
                            (UnitOfMeasure)getServerImpl().getUnitOfMeasureManager().getUnitOfMeasureBySymbol(getUnitOfMeasure()));
            }
            if (getLogicallyEmptyQuantity() != null) {
                appendLinks(result, 
                            (UnitOfMeasure)getLogicallyEmptyQuantity().getUnitOfMeasure());
            }
        } catch (Exception x) {
            // Any failure is logged and ends collection, leaving whatever links were already
            // appended in the caller's list.
            com.lorvetro.core.eventlog.EventLog.logException(x, this, "getLinkedObject()");
        }
    }
    

    /**
     * Saved parts compare by key; a part with key 0 or below is equal only to itself, so two
     * unsaved parts with key 0 are not equal unless they are the same instance.
     */
    public synchronized boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Part) {
            if (getKey() <= 0) {
                result = (this == (Part)o);
            } else {
                result = (getKey() == ((Part)o).getKey());
            }
        }
        return result;
    }


    /**
     * Clears whichever reference matches the removed object's type; historical parts are left
     * unchanged.
     */
    public synchronized void removeObject(Keyed object) {
        if (isHistorical()) return;

        if (object instanceof BillOfMaterials) {
            setBillOfMaterials(null);
        } else if (object instanceof WorkInstruction) {
            wiSupport.removeObject((WorkInstruction)object);
        } else if (object instanceof CarrierClass) {
            carrierClassSupport.setObject(null);
        } else if (object instanceof StorageUnitClass) {
            storageUnitClassSupport.setObject(null);
        } else if (object instanceof Account) {
            // Accounts are matched by identity, so the same Account held in several bill, build,
            // ship or user slots is cleared from each of them.
            for (int i = 0; i < ACCOUNT_SIZE; i++) {
                if (getAccount(i) == object) {
                    setAccount(i, null);
                }
            }
            for (int i = 0; i < USER_ACCOUNT_SIZE; i++) {
                if (getUserAccount(i) == object) {
                    setUserAccount(i, null);
                }
            }
        }
    }

    public synchronized void addWorkInstruction(WorkInstruction object) {
        wiSupport.addObject(object);
    }

    public synchronized void removeWorkInstruction(WorkInstruction object) {
        wiSupport.removeObject(object);
    }

    /**
     * Unsynchronized helper; its public callers hold the monitor.
     */
    private Account getAccount(int n) {
        return (Account) accountSupport.getObject(n);
    }

    public synchronized Account getBillAccount() {
        return getAccount(BILL_ACCOUNT);
    }

    /**
     * Looks up the bill of materials by the stored name and revision each time; any lookup error
     * is logged and yields null.
     */
    public synchronized BillOfMaterials getBillOfMaterials() {
        BillOfMaterials result = null;
        try {
            result = getServerImpl().getBomManager().getBillOfMaterials(getBomName(), getBomRevision());
        } catch (Exception x) {
            com.lorvetro.core.eventlog.EventLog.logException(x, this, "getBillOfMaterials()");
        }
        return result;
    }

    public synchronized String getBomName() {
        return dPart.getBomName();
    }

    public synchronized String getBomRevision() {
        return dPart.getBomRevision();
    }

    /**
     * Mode 0 is what isExploded tests and markExploded sets, 1 goes with isUnexploded and
     * markUnexplodedAndUntracked, and 2 with isTracked, isTrack and markUnexplodedAndTracked.
     */
    public int getBomTrackedMode() {
        return dPart.getBomTrackedMode();
    }

    public synchronized Account getBuildAccount() {
        return getAccount(BUILD_ACCOUNT);
    }

    public CarrierClass getCarrierClass() { 
        return (CarrierClass) carrierClassSupport.getObject();
    }

    public StorageUnitClass getStorageUnitClass() { 
        return (StorageUnitClass) storageUnitClassSupport.getObject();
    }


    public synchronized int getConsumptionDuration() {
        return dPart.getConsumptionDuration();
    }

    public synchronized String getConsumptionType() {
        return dPart.getConsumptionType();
    }

    /**
     * An unset start is reported as a default-constructed Time rather than null.
     */
    public synchronized Time getEffectivityStart() {
        Time t = toTime(dPart.getEffectivityStart());
        return t != null ? t : new Time();
    }

    public synchronized Time getEffectivityEnd() {
        Time t = toTime(dPart.getEffectivityEnd());
        // An unset end is reported as a fixed far-future Time, so callers always get a bounded
        // range.
        return t != null ? t : new Time(9999, 12, 31);
    }

    public synchronized boolean getIsRevived() {
        return dPart.isRevived();
    }


    public MeasuredValue getLogicallyEmptyQuantity() {
        return logicallyEmptyQuantitySupport.getObject();
    }

    public short getMixingType() {
        return dPart.getMixingType();
    }

    /**
     * Derived from number and revision, which is why setPartNumber and setPartRevision also fire a
     * change for "name".
     */
    public String getName() {
        return Utility.concat(getPartNumber(), getPartRevision());
    }

    public String getUniqueName() {
        return getName();
    }

    public long getPartKey() {
        return dPart.getKey();
    }

    public String getPartNumber() {
        return dPart.getPartNumber();
    }

    public String getPartRevision() {
        // The stored marker "NOT_VERSIONED" is reported as an empty revision, so it never reaches
        // getName, toString or the self-check in addAlternatePart.
        if ("NOT_VERSIONED".equals(dPart.getRevision())) {
            return "";
        }
        return dPart.getRevision();
    }

    public synchronized String getReplacementType() {
        return dPart.getReplacementType();
    }

    public synchronized int getQuantity() {
        return dPart.getQuantity();
    }

    public synchronized int getShelfLife()
    {
        return dPart.getShelfLife();
    }

    public synchronized Account getShipAccount() {
        return getAccount(SHIP_ACCOUNT);
    }

    public synchronized BigDecimal getStandardCost() {
        BigDecimal result = dPart.getStandardCost();
        // A missing cost is reported as -1 instead of null.
        return result == null ? new BigDecimal(-1) : result;
    }

    public synchronized Account getUserAccount(int n) {
        return (Account) userAccountSupport.getObject(n);
    }

    public synchronized String getUnitOfMeasure() {
        return dPart.getUnitOfMeasure();
    }

    public synchronized int getWarrantyPeriod() {
        return dPart.getWarrantyPeriod();
    }

    /**
     * The cast assumes the support hands back its objects as a Vector.
     */
    public synchronized Vector getWorkInstructions() {
        return (Vector) wiSupport.getAllObjects();
    }

    /**
     * Delegates to the part manager by number and revision; an MESException is logged and reported
     * as not current.
     */
    public synchronized boolean isCurrent() {
        try {
            return getServerImpl().getPartManager().isCurrent(getPartNumber(), getPartRevision());
        } catch (MESException ex) {
            EventLog.logException(ex, this, "isCurrent("+toString()+")");
            return false;
        }
    }


    /**
     * Same pattern as isCurrent: a failed lookup is logged and treated as not effective.
     */
    public synchronized boolean isEffective() {
        try {
            return getServerImpl().getPartManager().isEffective(getPartNumber(), getPartRevision());
        } catch (MESException ex) {
            EventLog.logException(ex, this, "isEffective("+toString()+")");
            return false;
        }
    }

    public boolean isExploded() {
        if (getBomTrackedMode() == 0) {
            return true;
        }
        return false;
    }

    public boolean isStorageClassEnforced() {
        return dPart.isStorageClassEnforced();
    }

    /**
     * Same test as isTracked, both true only for mode 2.
     */
    public boolean isTrack() {
        if (getBomTrackedMode() == 2) {
            return true;
        }
        return false;
    }

    public boolean isTracked() {
        if (getBomTrackedMode() == 2) {
            return true;
        }
        return false;
    }

    public boolean isUnexploded() {
        if (getBomTrackedMode() == 1) {
            return true;
        }
        return false;
    }

    public void markExploded() {
        setBomTrackedMode(0);
    }

    public void markUnexplodedAndTracked() {
        setBomTrackedMode(2);
    }

    public void markUnexplodedAndUntracked() {
        setBomTrackedMode(1);
    }

    /**
     * Unsynchronized slot setter; the public account setters hold the monitor.
     */
    private void setAccount(int n, Account account) {
        accountSupport.setObject(n, account);
    }

    public synchronized void setBillAccount(Account account) {
        setAccount(BILL_ACCOUNT, account);
    }

    /**
     * Set the <code>BillOfMaterials</code> that this <code>Part</code> exploded to. 
     *
     * @param bom The <code>BillOfMaterials</code> that this <code>Part</code> exploded to
    */
    public void setBillOfMaterials(BillOfMaterials bom) {
        // Name and revision are read from the BOM before taking the lock; a null BOM clears both.
        String bomName = bom == null ? null : bom.getBomName();
        String revision = bom == null ? null : bom.getRevision();
        // Holds the root lock so both fields change under one lock; between the two calls the
        // lookup sees the new name with the old revision, and each setter fires its own events.
        synchronized(getRootLockObject()) {
            setBomName(bomName);
            setBomRevision(revision);
        }
    }

    public synchronized void setBomName(String newValue) {
        // The BOM is resolved before and after the change and compared by reference; when it
        // differs, code 11001 is fired with the old BOM and 11000 with the new one, skipping
        // whichever is null.
        BillOfMaterials oldObject = getBillOfMaterials();
        String oldValue = dPart.getBomName();
        dPart.setBomName(newValue);
        firePropertyChange("bomName", oldValue, newValue);
        BillOfMaterials newObject = getBillOfMaterials();
        if (oldObject != newObject) {
            if (oldObject != null) {
                fireClientObjectEvent(11001, oldObject);
            }
            if (newObject != null) {
                fireClientObjectEvent(11000, newObject);
            }
        }
    }

    public synchronized void setBomRevision(String newValue) {
        // Mirrors setBomName: the property change fires first, then the client object events if
        // the resolved BOM changed.
        BillOfMaterials oldObject = getBillOfMaterials();
        String oldValue = dPart.getBomRevision();
        dPart.setBomRevision(newValue);
        firePropertyChange("bomRevision", oldValue, newValue);

        BillOfMaterials newObject = getBillOfMaterials();
        if (oldObject != newObject) {
            if (oldObject != null) {
                fireClientObjectEvent(11001, oldObject);
            }
            if (newObject != null) {
                fireClientObjectEvent(11000, newObject);
            }
        }
    }

    public synchronized void setBomTrackedMode(int newValue) {
        int oldValue = dPart.getBomTrackedMode();
        dPart.setBomTrackedMode(newValue);
        firePropertyChange("bomTrackedMode", oldValue, newValue);
    }

    public synchronized void setBuildAccount(Account account) {
        setAccount(BUILD_ACCOUNT, account);
    }

    public void setCarrierClass(CarrierClass object) {
        carrierClassSupport.setObject(object);
    }

    public void setStorageUnitClass(StorageUnitClass object) {
        storageUnitClassSupport.setObject(object);
    }


    public synchronized void setConsumptionDuration(int newValue)
    {
        int oldValue = dPart.getConsumptionDuration();
        dPart.setConsumptionDuration(newValue);
        firePropertyChange("consumptionDuration", oldValue, newValue);
    }

    public synchronized void setConsumptionType(String newValue) {
        String oldValue = dPart.getConsumptionType();
        dPart.setConsumptionType(newValue);
        firePropertyChange("consumptionType", oldValue, newValue);
    }


    /**
     * Old and new values are read through the getter, so listeners see the defaulted Time rather
     * than null when the start is unset.
     */
    public synchronized void setEffectivityStart(Time t) {
        Time oldValue = getEffectivityStart();
        dPart.setEffectivityStart(toTimestamp(t));
        firePropertyChange("effectivityStart", oldValue, getEffectivityStart());
    }

    /**
     * As with the start, listeners get the defaulted far-future end rather than null.
     */
    public synchronized void setEffectivityEnd(Time t) {
        Time oldValue = getEffectivityEnd();
        dPart.setEffectivityEnd(toTimestamp(t));
        firePropertyChange("effectivityEnd", oldValue, getEffectivityEnd());
    }

    public synchronized void setIsRevived(boolean value) {
        boolean oldValue = dPart.isRevived();
        dPart.setRevived(value);
        firePropertyChange("isRevived", oldValue, value);
    }


    /**
     * The support holds the MeasuredValue; getInnerData later copies it into dPart.
     */
    public void setLogicallyEmptyQuantity(MeasuredValue newValue) {
        MeasuredValue oldValue = getLogicallyEmptyQuantity();
        logicallyEmptyQuantitySupport.setObject(newValue);
        firePropertyChange("logicallyEmptyQuantity", oldValue, newValue);
    }

    public void setMixingType(short newValue) {
        short oldValue = getMixingType();
        dPart.setMixingType(newValue);
        firePropertyChange("mixingType", oldValue, newValue);
    }

    /**
     * The old name is captured first so the extra "name" event carries both derived values.
     */
    public synchronized void setPartNumber(String newValue) {
        String oldName = getName();
        String oldValue = dPart.getPartNumber();
        dPart.setPartNumber(newValue);
        firePropertyChange("partNumber", oldValue, newValue);
        firePropertyChange("name", oldName, getName());
    }

    public synchronized void setPartRevision(String newValue) {
        String oldName = getName();
        // The old revision is read from the DPart's part revision field, and a "revision" change
        // fires along with "name".
        String oldValue = dPart.getPartRevision();
        dPart.setPartRevision(newValue);
        firePropertyChange("revision", oldValue, newValue);
        firePropertyChange("name", oldName, getName());
    }

    public synchronized void setReplacementType(String newValue) {
        String oldValue = dPart.getReplacementType();
        dPart.setReplacementType(newValue);
        firePropertyChange("replacementType", oldValue, newValue);
    }


    public synchronized void setQuantity(int newValue) {
        int oldValue = dPart.getQuantity();
        dPart.setQuantity(newValue);
        firePropertyChange("quantity", oldValue, newValue);
    }

    public synchronized void setShelfLife(int newValue)
    {
        int oldValue = dPart.getShelfLife();
        dPart.setShelfLife(newValue);
        firePropertyChange("shelfLife", oldValue, newValue);
    }

    public synchronized void setShipAccount(Account account)
    {
        setAccount(SHIP_ACCOUNT, account);
    }

    public synchronized void setStandardCost(BigDecimal newValue) {
        BigDecimal oldValue = dPart.getStandardCost();
        dPart.setStandardCost(newValue);
        firePropertyChange("standardCost", oldValue, newValue);
    }

    public void setStorageClassEnforced(boolean newValue) {
        boolean oldValue = isStorageClassEnforced();
        dPart.setStorageClassEnforced(newValue);
        firePropertyChange("storageClassEnforced", oldValue, newValue);
    }

    public synchronized void setUnitOfMeasure(String newValue) {
        String oldValue = dPart.getUnitOfMeasure();
        dPart.setUnitOfMeasure(newValue);
        firePropertyChange("unitOfMeasure", oldValue, newValue);
    }

    public synchronized void setUserAccount(int n, Account account) {
        userAccountSupport.setObject(n, account);
    }

    public synchronized void setWarrantyPeriod(int newValue) {
        int oldValue = dPart.getWarrantyPeriod();
        dPart.setWarrantyPeriod(newValue);
        firePropertyChange("warrantyPeriod", oldValue, newValue);
    }

    public synchronized void setWorkInstructions(List objects) {
        wiSupport.setObjects(objects);
    }


    /**
     * Display form built from number and revision, which with NOT_VERSIONED becomes an empty
     * revision.
     */
    public String toString() {
        return Utility.format(getPartNumber(), getPartRevision());
    }

    /**
     * A historical part reports success without contacting the part manager; otherwise the manager
     * decides whether it can be unloaded.
     */
    public synchronized boolean unload() {
        if (isHistorical()) return true;

        return getServerImpl().getPartManager().unloadObject(this);
    }

    protected void setupDCInstance(DCInstance instance) {
        super.setupDCInstance(instance);
        // Names the instance as number, dot, revision, for example "P100.A", or "P100." when the
        // revision is empty.
        instance.setObjectName(getPartNumber() + "." + getPartRevision());
    }
    
    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#setUpdatePrivilege(com.lorvetro.compatibility.client.AccessPrivilege)
     */
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
    	// Reading through getInnerData also flushes all support state into dPart before the key is
    	// changed.
    	long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
    	// A null privilege is stored as key -1.
    	long privilegeKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
    }

    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#setDeletePrivilege(com.lorvetro.compatibility.client.AccessPrivilege)
     */
    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
    	long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
    	// Same rule as the update privilege: null becomes -1, and listeners get old and new keys.
    	long privilegeKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
    }

    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#getUpdatePrivilege()
     */
    public synchronized AccessPrivilege getUpdatePrivilege() {
        // Resolves the stored key through the access privilege manager; a lookup error is logged
        // and null is returned.
        AccessPrivilege privilege = null;
        try { 
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        }
        catch (MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled#getDeletePrivilege()
     */
    public synchronized AccessPrivilege getDeletePrivilege() {
        // Same lookup as getUpdatePrivilege but for the delete privilege key.
        AccessPrivilege privilege = null;
        try { 
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        }
        catch (MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }

    /**
     * Same mapping as getPartRevision: "NOT_VERSIONED" becomes an empty string.
     */
    public synchronized String getRevision() {
        if( "NOT_VERSIONED".equals( dPart.getRevision() ) )
            return "";
        else
            return dPart.getRevision();
    }

    public synchronized void setRevision(String revision) {
        String oldValue = dPart.getRevision();
        dPart.setRevision(revision);
        firePropertyChange("revision", oldValue, revision);
    }

    /**
     * The change is published under the property name "firstLevel", so listeners must watch that
     * name.
     */
    public synchronized void setExtendedRevision( String extRevision ) {
        String oldValue = dPart.getExtendedRevision();
        dPart.setExtendedRevision(extRevision);
        firePropertyChange("firstLevel", oldValue, extRevision);
    }

    /**
     * "NOT_VERSIONED" yields an empty string; an unset extended revision falls back to the raw
     * stored revision.
     */
    public synchronized String getExtendedRevision() {
        String rvalue = dPart.getExtendedRevision();
        if("NOT_VERSIONED".equals( rvalue ) )
            return "";
        else
            return (rvalue == null ? dPart.getRevision() : rvalue);
    }

    /**
     * Reads the state of the versioning relationship named by VersioningRulesCheckingUtil.
     */
    public ObjectState getCurrentVersioningState() { 
        return getCurrentState( VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME );
    }


    /**
     * Always reports rank 0.
     */
    public int getVPVersionRank() {
        return 0;
    }

    /**
     * Binds a reference array to Account, with a slot count and the initial keys; used both for
     * the three fixed accounts and for the user accounts.
     */
    class AccountArraySupport extends ReferenceArraySupport {
        AccountArraySupport(AbstractClient owner, int size, long[] keys) {
            super(Account.class, owner, size, keys);
        }
    }

    /**
     * Apply a transition to the default relationship to move to a new versioning state.
     */
    public synchronized Response changeVersioningState(Time trxTime, String newStateName, String txnComment,
                                                       AccessPrivilege accessPrivilege) {
        return super.changeVersioningState(trxTime, newStateName, txnComment, accessPrivilege);
    }

    public synchronized Response removeFromVersioningFSM(Time trxTime, FlexibleStateModel fsm, String txnComment,
                                                         AccessPrivilege accessPrivilege ) {
        return super.removeFromVersioningFSM(trxTime, fsm, txnComment, accessPrivilege );
    }

    public synchronized Response addToVersioningFSM( String rev, String extRev, 
                                                     Time effectiveStart, Time effectiveEnd,
                                                     Time trxTime, FlexibleStateModel fsm, String txnComment,
                                                     AccessPrivilege accessPrivilege ) {
        return super.addToVersioningFSM(rev, extRev, effectiveStart, effectiveEnd, trxTime, fsm, txnComment, accessPrivilege );
    }

    /*
     * Apply a versioning transition for this Part with the given transition name,
     * timestamp, comment, extra revision information, and access privilege.
     */     
    public synchronized StateChangeResponse applyVersioningTransition(Time trxTime, 
                                                                      String transitionName, 
                                                                      String txnComment,
                                                                      String extendedRevision,
                                                                      AccessPrivilege accessPrivilege) throws MESException {
    	
    	// Passes a null STAInstance and the same fixed short code used by the other versioning
    	// overload and getVPHierarchyTreeInfo.
    	return super.applyVersioningTransition(trxTime, transitionName, (STAInstance)null, txnComment, extendedRevision, accessPrivilege, (short) 21);
    }

    public synchronized StateChangeResponse applyVersioningTransition(Time trxTime, 
                                                                      String transitionName, 
                                                                      STAInstance sta, 
                                                                      String txnComment,
                                                                      String extendedRevision,
                                                                      AccessPrivilege accessPrivilege) throws MESException {
    	
    	return super.applyVersioningTransition(trxTime, transitionName, sta, txnComment, extendedRevision, accessPrivilege, (short) 21);

    }


    /**
     * Get the VPHierarchy object for this Part.  It will return the 
     * root node associated with the VPHierarchy.
     */
    public synchronized VersionHierarchyRoot getVPHierarchyTreeInfo() throws MESException {
    	// Looks up the hierarchy by this part's key and the same fixed code passed to
    	// applyVersioningTransition.
    	return getServerImpl().getPartManager().getVPHierarchy(getKey(), (short) 21);
    }

    
    /**
     * Counts up from 1 until the name is unused among both alternate parts and groups; with
     * "Alternate 1 for P100" taken, it returns "Alternate 2 for P100".
     */
    private String generateName(String prefix) {
        String suffix = " for " + getPartNumber();
        int n = 1;

        while (getAlternatePart(prefix + n + suffix) != null) {
            n++;
        }

        return prefix + n + suffix;
    }

    
    /**
     * A null part still adds an alternate, with null part number and revision.
     */
    public AlternatePart addAlternatePart(Part part) throws Exception {
        if (part != null) {
            return addAlternatePart(part.getPartNumber(), part.getPartRevision());
        } 
        return addAlternatePart(null, null);
    }

    
    /**
     * Uses a generated unique name and leaves the replacement percent and conversion factor unset.
     */
    private AlternatePart addAlternatePart(String partNumber, String partRevision) throws Exception {
        return addAlternatePart(generateName("Alternate "), partNumber, partRevision, null, null);
    }

    
    /**
     *  Creates a new alternate part object.
     *  
     *  @param name - the name of the alternate part. It must be unique.
     *  @param partNumber - the part number of the part.
     *  @param partRevision - the part revision of the part.
     *  @param maxReplacementPercent - how much, at most, the alternate part can be used as a replacement.
     *  Can be null. If null, the maximum replacement percent of the new object is left unset.
     *  @param conversionFactor - conversion factor used to convert the quantity of the part to the quantity 
     *  of the alternate part. Can be null. If null, the conversion factor of the new object 
     *  is left unset.
     *
     * @return AlternatePart
     */
    public synchronized AlternatePart addAlternatePart(String name,
                                                       String partNumber,
                                                       String partRevision,
                                                       MeasuredValue maxReplacementPercent,
                                                       UoMConversion conversionFactor ) throws Exception {
        // Rejects the part as its own alternate when both number and revision match, using the
        // revision after NOT_VERSIONED is mapped to empty.
        if (getPartNumber().equals(partNumber) && getPartRevision().equals(partRevision)) {
            throw new IllegalArgumentException("Cannot add itself " + partNumber + "." + partRevision + " as the alternate part.");
        }

        // The new alternate is built with this part as owner, then filled in and added to the list
        // support, so getInnerData includes it on the next save.
        AlternatePart result = new AlternatePart(this);
        result.setAlternatePartName(name);
        result.setPartNumber(partNumber);
        result.setPartRevision(partRevision);
        if (maxReplacementPercent != null) {
            result.setMaxReplacementPercent(maxReplacementPercent);
        }
        if (conversionFactor != null) {
            result.setConversionFactor(conversionFactor);
        }
        alternatePartListSupport.addObject(result);
        return result;
    }

    
    /**
     * Generates a name unique across alternates and groups, with no replacement percent.
     */
    public AlternatePartGroup addAlternatePartGroup() {
        return addAlternatePartGroup(generateName("Alternate Group "), null);
    }

    
    /**
     * Groups go into their own support list, separate from single alternate parts, but share the
     * name space checked by generateName.
     */
    public synchronized AlternatePartGroup addAlternatePartGroup(String name, MeasuredValue maxReplacementPercent) {
        AlternatePartGroup result = new AlternatePartGroup(this);
        result.setAlternatePartName(name);
        if (maxReplacementPercent != null) {
            result.setMaxReplacementPercent(maxReplacementPercent);
        }
        alternatePartGroupListSupport.addObject(result);
        return result;
    }

    
    /**
     * Returns a new list with single alternates first, then groups; changing it does not change
     * the supports.
     */
    public synchronized List<IAlternatePart> getAlternateParts() {
        List<IAlternatePart> result = new Vector<IAlternatePart>();
        result.addAll(alternatePartListSupport.getAllObjects());
        result.addAll(alternatePartGroupListSupport.getAllObjects());
        return result;
    }

    
    /**
     * Routes removal to the list matching the concrete type; other IAlternatePart types are
     * ignored.
     */
    public synchronized void removeAlternate(IAlternatePart object) {
        if (object instanceof AlternatePart) {
            alternatePartListSupport.removeObject(object);
        }
        else if (object instanceof AlternatePartGroup) {
            alternatePartGroupListSupport.removeObject(object);
        }
    }

    
    /**
     * Searches single alternates first, then groups; anything found that is not an IAlternatePart
     * is treated as absent.
     */
    protected synchronized IAlternatePart getAlternatePart(String name) {
        Object result = alternatePartListSupport.getObject(name);
        if (result == null) {
            result = alternatePartGroupListSupport.getObject(name);
        }
        return result instanceof IAlternatePart ? (IAlternatePart)result : null;
    }
   
    
    /**
     * Binds a single reference to CarrierClass through its stored key.
     */
    class CarrierClassSupport extends ReferenceObjectSupport {
        CarrierClassSupport(AbstractClient owner, long refKey) {
            super(CarrierClass.class, owner, refKey);
        }
    }   // End class CarrierClassSupport


    /**
     * Binds a single reference to StorageUnitClass through its stored key.
     */
    class StorageUnitClassSupport extends ReferenceObjectSupport {
        StorageUnitClassSupport(AbstractClient owner, long refKey) {
            super(StorageUnitClass.class, owner, refKey);
        }
    }   // End class StorageUnitClassSupport

}   // End class Part
