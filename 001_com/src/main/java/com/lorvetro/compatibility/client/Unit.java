package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import com.lorvetro.shopflow.common.dataobjects.DUnitExtended;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstance;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstanceItem;
import com.lorvetro.shopflow.common.utility.TrackedObjectUtility;
import java.util.Iterator;
import java.util.List;

/**
 * Client-side unit whose public transactions all follow one shape: lock on the root lock object,
 * check the unit is not historical, look up the current user, then delegate to the server's unit
 * manager. Failures come back inside the returned Response instead of being thrown.
 *
 * Client-side view of a unit backed by a DUnit; the cached related objects are transient, so after
 * deserialization they are null and get fetched again on first use.
 *
 * Represents a unit being manufactured 
 *
 * Client-side Unit that forwards shop-floor transactions to the server managers. Public
 * transaction methods hold the root lock and report failures as a Response instead of throwing.
 */
@SuppressWarnings("serial")
public class Unit extends Keyed
		implements IBoundObject, INamedUDA, Serializable {
	
	public static final int TOTAL_UDA_COLUMN = 10;
	public static final int TOTAL_UDT_COLUMN = 3;

	private static final int BILL_ACCOUNT = 0;
	private static final int BUILD_ACCOUNT = 1;
	private static final int OWNER_ACCOUNT = 2;
	private static final int SHIP_ACCOUNT = 3;
	private static final int SUPPLIER_ACCOUNT = 4;
	private static final int ACCOUNT_SIZE = 5; 
	private static final int USER_ACCOUNT_SIZE = 1;

	private transient Lot m_lot = null;
	private transient Order m_order = null;
	// the route for this unit
	private transient Route m_route = null;
	private transient BillOfMaterials m_billOfMaterials = null;
	// the workcenter for this unit
	private transient WorkCenter m_workcenter = null;
	// the productionline for this unit
	private transient ProductionLine m_productionline = null;
	// the history for this unit
	/**
	 * Transient, so the history cache is not serialized and comes back null after deserialization.
	 * Code reading it must allow for null.
	 */
	private transient Vector m_unitHistoryVector = null;
	private transient Keyed m_container = null;
	/**
	 * These pending-change lists are serialized with the unit. Only the clear methods shown here
	 * empty them.
	 *
	 * list of to be consumed parts
	 */
	private Vector m_toBeConsumedItems = new Vector();
	/** list of to be corrected consumed parts */
	private Vector m_toBeCorrectedConsumedItems = new Vector();
	/**
	 * Parts queued for the next removeConsumedPart call. Every removal attempt empties this list,
	 * whether it succeeds or fails.
	 */
	private Vector m_toBeRemovedConsumedItems = new Vector();

	private DUnit dunit;

	private transient UDAInstance udaSupport;
	/**
	 * Transient, so this field is null after deserialization until it is set again. Every setter that
	 * uses it depends on that.
	 */
	private transient AccountSupport accountSupport;
	
	/**
	 * Transient like accountSupport, so removeWorkInstruction needs it to be restored after
	 * deserialization.
	 */
	private transient WorkInstructionListSupport wiSupport;

	protected Unit(Server server) {
		this( new DUnit(), server );
		markNew();
	}

	protected Unit(DUnit dunit, Server server) {
		super(dunit, server);
		this.dunit = dunit;
		initialize();
	}

	//
	// Java deep serialization support.
	//

	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
		// Transient fields such as the support objects and cached links are not serialized, so
		// they must be rebuilt here from the deserialized dunit; without this call udaSupport is
		// null and every UDA accessor throws NullPointerException.
		initialize();
		// Each deserialized Unit registers itself in the default server's unit cache, so reading
		// the same unit twice produces two instances that both pass through this cache.
		ServerImpl.getDefaultServer().getUnitManager().addObjectToCache( this );
		return;
	}

	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		// push the support objects' state back into dunit before writing it
		this.getInnerData();
		aOutputStream.defaultWriteObject();
		return;
	}

	@Override
	public String getClassType() {
		return "Unit";
	}

	@Override
	protected Object getInnerData() {
		// Holds the root lock so the support objects cannot change while their state is copied
		// into dunit, which makes the returned snapshot consistent.
		synchronized (this.getRootLockObject()) {
			super.getInnerData();

			this.dunit.setUserDefinedAttributes(this.udaSupport.getInnerData());
			// Account keys and work instruction keys live only on the extended attributes; without
			// them, accountSupport and wiSupport are never created in initialize(), so this guard
			// also keeps those fields from being dereferenced while null.
			if ( null != this.dunit.getExtendedAttributes() ) {
				long[] accountKeys = accountSupport.getAccountKeys();

				DUnitExtended dunitExt = dunit.getExtendedAttributes();

				// The index constants must stay in the same order as the array built in
				// initialize(), because the two together map positions to account kinds, for
				// example index 3 is always the ship account.
				dunitExt.setBillAccountKey(accountKeys[BILL_ACCOUNT]);
				dunitExt.setBuildAccountKey(accountKeys[BUILD_ACCOUNT]);
				dunitExt.setOwnerAccountKey(accountKeys[OWNER_ACCOUNT]);
				dunitExt.setShipAccountKey(accountKeys[SHIP_ACCOUNT]);
				dunitExt.setSupplierAccountKey(accountKeys[SUPPLIER_ACCOUNT]);
				// Only one user account is kept (USER_ACCOUNT_SIZE is 1), so only element 0 is
				// written back.
				dunitExt.setUserAccountKey(accountSupport.getUserAccountKeys()[0]);

				this.dunit.getExtendedAttributes().setWorkInstructionKeys( this.wiSupport.getInnerData() );
				this.dunit.getExtendedAttributes().setWorkInstructionKeysChanged( this.wiSupport.isChanged() );
			}
			
			return this.dunit;
		}
	}

	protected void setInnerData(DUnit innerData) {
		synchronized (this.getRootLockObject()) {
			super.setInnerData(innerData);
	        // Support objects belong to the previous dunit. The UDA support is cleaned up before
	        // it is dropped, while the account and work instruction supports are only released.
	        if ( this.dunit != null ) {
	            udaSupport.cleanup();
	            udaSupport = null;
	            // COMPTODO cleanup others
	            accountSupport = null;
	            wiSupport = null;
	        }
			// The new data is stored before initialize(), because initialize() reads this.dunit.
			// Passing null leaves the unit with no support objects and fires no refresh.
			this.dunit = innerData;

			if (dunit != null) {
				initialize();
				// Listeners are notified only after the supports have been rebuilt, so a refresh
				// handler sees a consistent state.
				fireRefreshed();
			}
		}
	}

	/**
	 * Clears every cached related object (lot, order, route and the rest) so they are looked up
	 * again against the current dunit, then builds new support objects from dunit. dunit must not
	 * be null at this point.
	 */
	private void initialize() {
		m_lot = null;
		m_order = null;
		m_route = null;
		m_billOfMaterials = null;
		m_workcenter = null;
		m_productionline = null;
		m_unitHistoryVector = null;
		m_container = null;

		udaSupport = new UDAInstance(this, dunit.getUserDefinedAttributes());

		if( null != dunit.getExtendedAttributes() ) {
			DUnitExtended dunitExt = dunit.getExtendedAttributes();
			// The element order must match the BILL_ACCOUNT through SUPPLIER_ACCOUNT indexes,
			// which getInnerData() uses to write the keys back. The array length must equal
			// ACCOUNT_SIZE, which is 5.
			long[] accountKeys = {
					dunitExt.getBillAccountKey(),
					dunitExt.getBuildAccountKey(),
					dunitExt.getOwnerAccountKey(),
					dunitExt.getShipAccountKey(),
					dunitExt.getSupplierAccountKey()};
			long[] userAccountKeys = { dunitExt.getUserAccountKey() }; 

			accountSupport = new AccountSupport(this, ACCOUNT_SIZE, 
					USER_ACCOUNT_SIZE, accountKeys, userAccountKeys);

			this.wiSupport = new WorkInstructionListSupport( this, this.dunit.getExtendedAttributes().getWorkInstructionKeys() );
		}
	}

	/**
	 * Gives package code direct access to the UDA support object, for example for
	 * getInnerData-style syncing. It returns null only if dunit was set to null.
	 */
	UDAInstance getUDA() {
		synchronized (this.getRootLockObject()) {
			return udaSupport;
		}
	}

	@Override
	public Object getUDA(String key) throws MESException {
		synchronized (this.getRootLockObject()) {
			return udaSupport.getUDA(key);
		}
	}

	@Override
	public void setUDA(Object value, String key) throws MESException {
		synchronized (this.getRootLockObject()) {
			udaSupport.setUDA(value, key);
		}
	}
	
	public String getUDA(int index) {
		synchronized (this.getRootLockObject()) {
			// The index is turned into a key inside a space of TOTAL_UDA_COLUMN (10) string
			// columns, so valid indexes are bounded by that count.
			return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
		}
	}
	
	public void setUDA(String value, int index) {
		synchronized (this.getRootLockObject()) {
			udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
		}
	}
	
    public Time getUDT(int index) {
    	synchronized (this.getRootLockObject()) {
    		// Date/time attributes use their own key space of TOTAL_UDT_COLUMN (3) columns,
    		// separate from the 10 string UDAs.
    		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index));
    	}
	}

    public void setUDT(Time value, int index) {
    	synchronized (this.getRootLockObject()) {
    		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index), value);
    	}	
	}
    
    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }
    
    public int getUDTCount() {
        return TOTAL_UDT_COLUMN;
    }
    
    @Override
	public String getName() {
		// The display name is built from both the serial number and the part number, so two units
		// can share a serial number and still differ by name.
		return AbstractClient.Utility.concat ( dunit.getSerialNumber(), dunit.getPartNumber() );
	}
    
    /** Adds the Unit to a queue.
     * 	Units at the production side need to move into queues
     * 	between certain operations in order to be ready for
     *  scheduling to the next operation.
	 * @param queue the Queue object
	 * @return A Response object containing the status of the transaction.
	 * @see Queue
	 * @see Response
	 */
	public Response addToQueue(Queue queue) {
        return addToQueue(null, queue, null, null);
    }
    
    /** Adds the Unit to a queue.
     * 	Units at the production side need to move into queues
     * 	between certain operations in order to be ready for
     *  scheduling to the next operation.
	 * @param queue the Queue object
     * @param accessPrivilege the AccessPrivilege object that is used for making access decisions.
	 * @return A Response object containing the status of the transaction.
	 * @see Queue
	 * @see AccessPrivilege
	 * @see Response
	 */
	public Response addToQueue(Queue queue, AccessPrivilege accessPrivilege) {
        return addToQueue(null, queue, null, accessPrivilege);
    }
    
    /** Adds the Unit to a queue.
     * 	Units at the production side need to move into queues
     * 	between certain operations in order to be ready for
     *  scheduling to the next operation.
	 * @param trxTime the Time object that represents the transaction time.
	 * @param queue the Queue object
	 * @param comment the comment string for the transaction.
	 * @return A Response object containing the status of the transaction.
	 * @see Time
	 * @see Queue
	 * @see Response
	 */
	public Response addToQueue(Time trxTime, Queue queue, String comment) {
        return addToQueue(trxTime, queue, comment, null);
    }
    
    /** Adds the Unit to a queue.
     * 	Units at the production side need to move into queues
     * 	between certain operations in order to be ready for
     *  scheduling to the next operation.
	 * @param trxTime the Time object that represents the transaction time.
	 * @param queue the Queue object
	 * @param comment the comment string for the transaction.
     * @param accessPrivilege the AccessPrivilege object that is used for making access decisions.
	 * @return A Response object containing the status of the transaction.
	 * @see Time
	 * @see Queue
	 * @see AccessPrivilege
	 * @see Response
	 */
	public Response addToQueue(Time trxTime, Queue queue, String comment, AccessPrivilege accessPrivilege) {
		// The queue is resolved to its name outside the lock, and only the name is passed to the
		// manager. A null queue throws NullPointerException here instead of producing an error
		// Response.
		String qName = queue.getName();

		synchronized (this.getRootLockObject()) {
			Response r = new Response();

			// A failure raised as MESException is turned into its Response, so callers check the
			// Response status rather than catching an exception. A default Response means success.
			try {
				addToQueue_(trxTime, qName, comment, accessPrivilege);
			} catch (MESException de) {
				r = de.getResponse();
			}

			return r;
		}
	}

	private void addToQueue_(Time trxTime, String queueName, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Historical units reject the transaction by throwing, which the public overloads report
		// as an error Response.
		disallowTransactionIfHistorical();

		getServerImpl().getUnitManager().addToQueue(trxTime, this, queueName, comment, accessPrivilege);
	}
	
	/**
	 * Adds a consumed item into this Unit
	 * @param bomItem the brought down BomItem that is consumed by this Unit
	 */
	public void addConsumedItem (BomItem bomItem) {
		synchronized (getRootLockObject()) {
			// Each pending list holds a given BomItem only once, where equality is decided by
			// BomItem.equals. The lists are kept until the unit is committed and are serialized
			// with it.
			if (!this.m_toBeConsumedItems.contains(bomItem)) {
				this.m_toBeConsumedItems.add(bomItem);
			}
		}
	}
	
	public void addCorrectConsumedItem(BomItem bomItem) {
		synchronized (getRootLockObject()) {
			if (!this.m_toBeCorrectedConsumedItems.contains(bomItem)) {
				this.m_toBeCorrectedConsumedItems.add(bomItem);
			}
		}
	}
	
	public void addRemoveConsumedItem(BomItem bomItem) {
		synchronized (getRootLockObject()) {
			if (!this.m_toBeRemovedConsumedItems.contains(bomItem)) {
				m_toBeRemovedConsumedItems.add(bomItem);
			}
		}
	}
	
	/**
	 * api to add unplanned consumed part before commit
	 * @param tbomKey
	 * @param cp
	 * @return the added BomItem. The caller can then do any additional modification then commit the unit...
	 */
	public BomItem addUnplannedConsumedPart(long tbomKey, ConsumedPart cp) {
		BomItem bomItem;
		// The part number and revision are read from cp before the lock is taken. A null cp throws
		// here, before anything has been added.
		String cpartNum = cp.getPartNumber();
		String cpartRev = cp.getPartRevision();
		synchronized (getRootLockObject()) {
			DRuntimeBomItem druntimebomItem = new DRuntimeBomItem();
			// The runtime item starts with a modification flag of 0 and is tied to this unit's key
			// and type, so it is linked to the unit once it is committed. Before the unit has been
			// saved, getKey() may not yet hold a stored key.
			druntimebomItem.setModificationFlag((short) 0);
			druntimebomItem.setTrackedObjectKey(this.getKey());
			druntimebomItem.setTrackedObjectType("Unit");
			bomItem = new BomItem(druntimebomItem, this.getServer());
			bomItem.setBomKey (tbomKey);
			bomItem.setPartNumber(cpartNum);
			bomItem.setPartRevision(cpartRev);
			bomItem.addConsumedPart(cp);
			this.addConsumedItem(bomItem);
		}
		return bomItem;
	}
	
	/**
	 * api to add unplanned consumed part before commit
	 * @param tbomKey
	 * @param partNumber
	 * @param partRevision
	 * @param consumeQuantity
	 * @param partSerial
	 * @param partBatch
	 * @param partInvoice
	 * @param placement
	 * @throws Exception
	 * @return the added BomItem. The caller can then do any additional modification then commit the unit...
	 */
	public BomItem addUnplannedConsumedPart(long tbomKey, String partNumber,
			String partRevision, double consumeQuantity, String partSerial,
			String partBatch, String partInvoice, String placement) throws Exception {
		BomItem bomItem;
		synchronized (getRootLockObject()) {
			DRuntimeBomItem druntimebomItem = new DRuntimeBomItem();
			druntimebomItem.setModificationFlag((short) 0);
			druntimebomItem.setTrackedObjectKey(this.getKey());
			druntimebomItem.setTrackedObjectType("Unit");
			bomItem = new BomItem(druntimebomItem, this.getServer());
			bomItem.setBomKey (tbomKey);
			bomItem.setPartNumber(partNumber);
			bomItem.setPartRevision(partRevision);
			// The consumed part gets the same part number and revision as its BOM item, so the two
			// always agree for unplanned parts created this way.
			ConsumedPart cp = new ConsumedPart(bomItem);
			cp.setPartQuantity(consumeQuantity);
			cp.setPartSerial(partSerial);
			cp.setPartBatch(partBatch);
			cp.setPartInvoice(partInvoice);
			cp.setPartNumber(partNumber);
			cp.setPartRevision(partRevision);
			cp.setPlacement(placement);
			bomItem.addConsumedPart(cp);
			this.addConsumedItem(bomItem);
		}
		return bomItem;
	}
	
	public void addWorkInstruction( WorkInstruction object )
	{
		synchronized (getRootLockObject()) {
			// On historical units this call does nothing and reports no error, unlike the ECO
			// methods, which return error 0152.
			if( this.isHistorical() ) {
				return;
			}
			
			// If the unit has no extended attributes, wiSupport was never created and this call
			// throws NullPointerException.
			this.wiSupport.addObject ( object );
		}
		
		return;
	}

	public Response applyECOFromBom (String bomName, String bomRevision){
		return applyECOFromBom(null, bomName, bomRevision, null);
	}
	
	public Response applyECOFromBom (String bomName, String bomRevision, AccessPrivilege accessPrivilege){
		return applyECOFromBom(null, bomName, bomRevision, null, accessPrivilege);
	}
	
	public Response applyECOFromBom (String bomName, String bomRevision, int updateOption){
		return applyECOFromBom(null, bomName, bomRevision, null, updateOption);
	}
	
	public Response applyECOFromBom (String bomName, String bomRevision, int updateOption, AccessPrivilege accessPrivilege){
		return applyECOFromBom(null, bomName, bomRevision, null, updateOption, accessPrivilege);
	}
	
	public Response applyECOFromBom (Time trxTime, String bomName, String bomRevision, String comment) {
		// When no update option is given, 0 is passed. The option is cast to short further down,
		// so values outside the short range wrap around.
		return applyECOFromBom_ (trxTime, bomName, bomRevision, comment, 0, null);
	}
	
	public Response applyECOFromBom (Time trxTime, String bomName, String bomRevision, String comment, AccessPrivilege accessPrivilege) {
		return applyECOFromBom_ (trxTime, bomName, bomRevision, comment, 0, accessPrivilege);
	}
	
	public Response applyECOFromBom (Time trxTime, String bomName, String bomRevision, String comment, int updateOption){
		return applyECOFromBom_ (trxTime, bomName, bomRevision, comment, updateOption, null);
	}
	
	public Response applyECOFromBom (Time trxTime, String bomName, String bomRevision, String comment, int updateOption, AccessPrivilege accessPrivilege){
		return applyECOFromBom_(trxTime, bomName, bomRevision, comment, updateOption, accessPrivilege);
	}
	
	private Response applyECOFromBom_ (
			Time trxTime, String bomName, String bomRevision, String comment, int updateOption, AccessPrivilege accessPrivilege) {
		synchronized (getRootLockObject()) {
			// Historical units cannot take an ECO. The check returns error 0152 through a Response
			// instead of throwing, and happens under the lock so it cannot race with a data
			// refresh.
			if (isHistorical()) {
				Error err = new Error( "0152", null, getServer() );
				return new Response(err);
			}
			return getServerImpl().getUnitManager().applyECOFromBom(trxTime, this, bomName, bomRevision, comment, (short)updateOption, accessPrivilege);
		}
	}
	
	public Response applyECOFromBomItem (long tbomKey, BomItem oldBomItem, BomItem newBomItem, boolean copyAdjustableAttributes, boolean removeConsumedPart) {
		return applyECOFromBomItem(null, tbomKey, oldBomItem, newBomItem, copyAdjustableAttributes, removeConsumedPart, null);
	}
	
	public Response applyECOFromBomItem (long tbomKey, BomItem oldBomItem, BomItem newBomItem, boolean copyAdjustableAttributes, boolean removeConsumedPart, AccessPrivilege accessPrivilege) {
		return applyECOFromBomItem(null, tbomKey, oldBomItem, newBomItem, copyAdjustableAttributes, removeConsumedPart, null, accessPrivilege);
	}

	public Response applyECOFromBomItem (Time trxTime, long tbomKey, BomItem oldBomItem, BomItem newBomItem, boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment) {
		return applyECOFromBomItem_ (trxTime, tbomKey, oldBomItem, newBomItem, copyAdjustableAttributes, removeConsumedPart, comment, null);
	}
	
	public Response applyECOFromBomItem (Time trxTime, long tbomKey, BomItem oldBomItem, BomItem newBomItem, boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment, AccessPrivilege accessPrivilege) {
		return applyECOFromBomItem_ (trxTime, tbomKey, oldBomItem, newBomItem, copyAdjustableAttributes, removeConsumedPart, comment, accessPrivilege);
	}
	
	private Response applyECOFromBomItem_ (Time trxTime, long tbomKey, BomItem oldBomItem, BomItem newBomItem, boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment, AccessPrivilege accessPrivilege) {
		synchronized (getRootLockObject()) {
			if (isHistorical()) {
				Error err = new Error( "0152", null, getServer() );
				return new Response(err);
			}
			return getServerImpl().getUnitManager().applyECOFromBomItem(trxTime, this, tbomKey, oldBomItem, newBomItem, copyAdjustableAttributes, removeConsumedPart, comment, accessPrivilege);
		}
	}
	
	public Response applyECOFromECODelta (Time trxTime, Vector ecoDeltaVector, String partNumber, String partRevision, int updateOption, boolean removeConsumedPart, String comment, AccessPrivilege accessPrivilege) {
		synchronized (getRootLockObject()) {
			if (isHistorical()) {
				Error err = new Error( "0152", null, getServer() );
				return new Response(err);
			}
			return getServerImpl().getUnitManager().applyECOFromECODelta(trxTime, this, ecoDeltaVector, partNumber, partRevision, (short)updateOption, removeConsumedPart, comment, accessPrivilege);
		}
	}
	
	public Response applyECOFromECODelta (Time trxTime, Vector ecoDeltaVector, String partNumber, String partRevision, int updateOption, boolean removeConsumedPart, String comment) {
		synchronized (getRootLockObject()) {
			if (isHistorical()) {
				Error err = new Error( "0152", null, getServer() );
				return new Response(err);
			}
			return getServerImpl().getUnitManager().applyECOFromECODelta(trxTime, this, ecoDeltaVector, partNumber, partRevision, (short)updateOption, removeConsumedPart, comment, null);
		}
	}
	
	public Response applyECOFromPart (String partNumber, String partRevision, AccessPrivilege accessPrivilege) {
		return applyECOFromPart(null, partNumber, partRevision, null, accessPrivilege);
	}
	
	public Response applyECOFromPart (String partNumber, String partRevision) {
		return applyECOFromPart(null, partNumber, partRevision, null);
	}
	
	public Response applyECOFromPart (String partNumber, String partRevision, int updateOption, AccessPrivilege accessPrivilege) {
		return applyECOFromPart(null, partNumber, partRevision, null, updateOption, accessPrivilege);
	}
	
	public Response applyECOFromPart (String partNumber, String partRevision, int updateOption) {
		return applyECOFromPart(null, partNumber, partRevision, null, updateOption);
	}
	
	public Response applyECOFromPart (Time trxTime, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
		return applyECOFromPart_ (trxTime, partNumber, partRevision, comment, 0, accessPrivilege);
	}
	
	public Response applyECOFromPart (Time trxTime, String partNumber, String partRevision, String comment) {
		return applyECOFromPart_ (trxTime, partNumber, partRevision, comment, 0, null);
	}
	
	public Response applyECOFromPart (Time trxTime, String partNumber, String partRevision, String comment, int updateOption) {
		return applyECOFromPart_ (trxTime, partNumber, partRevision, comment, updateOption, null);
	}
	
	public Response applyECOFromPart (Time trxTime, String partNumber, String partRevision, String comment, int updateOption, AccessPrivilege accessPrivilege) {
		return applyECOFromPart_ (trxTime, partNumber, partRevision, comment, updateOption, accessPrivilege);
	}
	
	private Response applyECOFromPart_ (Time trxTime, String partNumber, String partRevision, String comment, int updateOption, AccessPrivilege accessPrivilege) {
		synchronized (getRootLockObject()) {
			if (isHistorical()) {
				Error err = new Error( "0152", null, getServer() );
				return new Response(err);
			}
			return getServerImpl().getUnitManager().applyECOFromPart(trxTime, this, partNumber, partRevision, comment, (short)updateOption, accessPrivilege);
		}
	}
	
	public Response applyECOFromTemplateBom (BillOfMaterials templateBom, Vector oldNnewBomItemPairs, boolean copyAdjustableAttributes, boolean removeConsumedPart) {
		return applyECOFromTemplateBom(null, templateBom, oldNnewBomItemPairs, copyAdjustableAttributes, removeConsumedPart, null);
	}
	
	public Response applyECOFromTemplateBom (BillOfMaterials templateBom, Vector oldNnewBomItemPairs, boolean copyAdjustableAttributes, boolean removeConsumedPart, AccessPrivilege accessPrivilege) {
		return applyECOFromTemplateBom(null, templateBom, oldNnewBomItemPairs, copyAdjustableAttributes, removeConsumedPart, null, accessPrivilege);
	}
	
	public Response applyECOFromTemplateBom (Time trxTime, BillOfMaterials templateBom, Vector oldNnewBomItemPairs, boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment) {
		return applyECOFromTemplateBom_(trxTime, templateBom, oldNnewBomItemPairs, copyAdjustableAttributes, removeConsumedPart, comment, null);
	}
	
	public Response applyECOFromTemplateBom (Time trxTime, BillOfMaterials templateBom, Vector oldNnewBomItemPairs, boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment, AccessPrivilege accessPrivilege) {
		return applyECOFromTemplateBom_(trxTime, templateBom, oldNnewBomItemPairs, copyAdjustableAttributes, removeConsumedPart, comment, accessPrivilege);
	}
	
	private Response applyECOFromTemplateBom_ (Time trxTime, BillOfMaterials templateBom, Vector oldNnewBomItemPairs, boolean copyAdjustableAttributes, boolean removeConsumedPart, String comment, AccessPrivilege accessPrivilege) {
		synchronized (getRootLockObject()) {
			if (isHistorical()) {
				Error err = new Error( "0152", null, getServer() );
				return new Response(err);
			}
			// The template BOM ECO is the only one that passes the current user explicitly. That
			// user is read under the same lock as the historical check.
			User user = getServerImpl().getUserManager().getCurrentUser();
			return getServerImpl().getUnitManager().applyECOFromTemplateBom(trxTime, user, this, templateBom, oldNnewBomItemPairs, copyAdjustableAttributes, removeConsumedPart, comment, accessPrivilege);
		}
	}
			
	public Response applyRuntimeBom (BillOfMaterials bom) {
		// The string "NOTSET" is passed for the part number and revision when the caller gives
		// none, so whatever receives applyRuntimeBom_ must treat that value as "not specified" and
		// not as a real part.
		return applyRuntimeBom(null, "NOTSET", "NOTSET", bom, null);
	}
	
	public Response applyRuntimeBom (BillOfMaterials bom, AccessPrivilege accessPrivilege) {
		return applyRuntimeBom(null, "NOTSET", "NOTSET", bom, null, accessPrivilege);
	}
	
	public Response applyRuntimeBom (Time trxTime, BillOfMaterials bom, String comment) {
		return applyRuntimeBom_ (trxTime, "NOTSET", "NOTSET", bom, comment, null);
	}
	
	public Response applyRuntimeBom (Time trxTime, BillOfMaterials bom, String comment, AccessPrivilege accessPrivilege) {
		return applyRuntimeBom_ (trxTime, "NOTSET", "NOTSET", bom, comment, accessPrivilege);
	}
	
	public Response applyRuntimeBom (Time trxTime, String partNumber, String partRevision, BillOfMaterials bom, String comment) {
		return applyRuntimeBom_ (trxTime, partNumber, partRevision, bom, comment, null);
	}
	
	public Response applyRuntimeBom (Time trxTime, String partNumber, String partRevision, BillOfMaterials bom, String comment, AccessPrivilege accessPrivilege) {
		return applyRuntimeBom_ (trxTime, partNumber, partRevision, bom, comment, accessPrivilege);
	}

  /**
   * Shared body for the runtime BOM overloads. A historical unit gets an error Response back
   * rather than a thrown exception, and nothing is sent to the unit manager.
   */
  private Response applyRuntimeBom_(Time trxTime, String partNumber, String partRevision, BillOfMaterials bom, String comment, AccessPrivilege accessPrivilege) {
    Response response = null;

    // The historical check and the manager call both run under the root lock, so the unit cannot
    // change state between the two.
    synchronized (getRootLockObject()) {
      if (isHistorical() == true) {
        Error err = new Error("0152", (String[])null, getServer());
        return (new Response(err));
      }

      // The current user is looked up inside the lock, so the transaction is recorded against
      // whoever is calling at that moment.
      User user = getServerImpl().getUserManager().getCurrentUser();

      response = getServerImpl().getUnitManager().applyRuntimeBom(trxTime, user, this,
          partNumber, partRevision, bom, comment, accessPrivilege);
    }

    return (response);
  }

  /**
   * A null time and a null comment are passed on, and the unit manager decides what those mean.
   */
  public Response cancelAllHoldReservations() {
    return (cancelAllHoldReservations((Time) null, (String) null));
  }

  public Response cancelAllHoldReservations(AccessPrivilege accessPrivilege) {
    return (cancelAllHoldReservations((Time) null, (String) null, accessPrivilege));
  }

  public Response cancelAllHoldReservations(Time trxTime, String comment) {
    return (cancelAllHoldReservations_(trxTime, comment, null));
  }

  public Response cancelAllHoldReservations(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    return (cancelAllHoldReservations_(trxTime, comment, accessPrivilege));
  }

  /**
   * Shared body for the cancel-all overloads. Any MESException, including the one thrown for a
   * historical unit, is turned into its Response, so callers never see an exception.
   */
  private Response cancelAllHoldReservations_(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    Response response = null;

    synchronized (getRootLockObject()) {
      // This empty Response is replaced either by the manager's result or by the exception's
      // Response, so it is never what gets returned.
      response = new Response();

      try {
        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        response = getServerImpl().getUnitManager().cancelAllHoldReservations(trxTime,
          user, this, comment, accessPrivilege);
      } catch (MESException de) {
        response = de.getResponse();
      }
    }

    return (response);
  }

  public Response cancelAllHoldReservationsAtQueue(Queue queue) {
    return (cancelAllHoldReservationsAtQueue((Time) null, queue, (String) null));
  }

  public Response cancelAllHoldReservationsAtQueue(Queue queue, AccessPrivilege accessPrivilege) {
    return (cancelAllHoldReservationsAtQueue((Time) null, queue, (String) null, accessPrivilege));
  }

  /**
   * The route key is read from the queue's parent. A null queue fails here with
   * NullPointerException before any lock is taken.
   */
  public Response cancelAllHoldReservationsAtQueue(Time trxTime, Queue queue, String comment, AccessPrivilege accessPrivilege) {
    return (cancelAllHoldReservationsAtQueue_(trxTime,
        queue.getParent().getKey(), queue.getName(), comment, accessPrivilege));
  }

  public Response cancelAllHoldReservationsAtQueue(Time trxTime, Queue queue, String comment) {
    return (cancelAllHoldReservationsAtQueue_(trxTime,
        queue.getParent().getKey(), queue.getName(), comment, null));
  }

  public Response cancelAllHoldReservationsAtQueue(String routeName, String queueName) {
    return (cancelAllHoldReservationsAtQueue((Time) null, routeName, queueName, (String) null));
  }

  public Response cancelAllHoldReservationsAtQueue(String routeName, String queueName, AccessPrivilege accessPrivilege) {
    return (cancelAllHoldReservationsAtQueue((Time) null, routeName, queueName, (String) null, accessPrivilege));
  }

  public Response cancelAllHoldReservationsAtQueue(Time trxTime, String routeName, String queueName, String comment) {
    return (cancelAllHoldReservationsAtQueue_(trxTime, routeName, queueName, comment, null));
  }

  public Response cancelAllHoldReservationsAtQueue(Time trxTime, String routeName, String queueName, String comment, AccessPrivilege accessPrivilege) {
    return (cancelAllHoldReservationsAtQueue_(trxTime, routeName, queueName, comment, accessPrivilege));
  }

  /**
   * Route-by-name variant. It has the same locking and exception handling as the route-key variant
   * below, which the Queue overloads reach.
   */
  private Response cancelAllHoldReservationsAtQueue_(Time trxTime, String routeName, String queueName, String comment, AccessPrivilege accessPrivilege) {
    Response response = null;

    synchronized (getRootLockObject()) {
      response = new Response();

      try {
        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        response = getServerImpl().getUnitManager().cancelAllHoldReservationsAtQueueByName(
          trxTime, user, this, routeName, queueName, comment, accessPrivilege);
      } catch (MESException de) {
        response = de.getResponse();
      }
    }

    return (response);
  }

  /**
   * Route-key variant. It is chosen by overload resolution on the long parameter, so callers must
   * pass a key here, not a name.
   */
  private Response cancelAllHoldReservationsAtQueue_(Time trxTime, long routeKey, String queueName, String comment, AccessPrivilege accessPrivilege) {
    Response response = null;

    synchronized (getRootLockObject()) {
      response = new Response();

      try {
        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        response = getServerImpl().getUnitManager().cancelAllHoldReservationsAtQueueByName(
          trxTime, user, this, routeKey, queueName, comment, accessPrivilege);
      } catch (MESException de) {
        response = de.getResponse();
      }
    }

    return (response);
  }

  public Response cancelHoldAtQueue(Queue queue, String reason) {
    return (cancelHoldAtQueue((Time) null, queue, reason, (String) null));
  }

  public Response cancelHoldAtQueue(Queue queue, String reason, AccessPrivilege accessPrivilege) {
    return (cancelHoldAtQueue((Time) null, queue, reason, (String) null, accessPrivilege));
  }

  /**
   * This overload locks this object's own monitor, not the root lock object. The private body it
   * calls takes no lock of its own.
   */
  public synchronized Response cancelHoldAtQueue(Time trxTime, Queue queue, String reason, String comment) {
    // The queue's parent is cast to Route. A parent of any other type throws ClassCastException
    // here, outside the try block.
    return (cancelHoldAtQueue_(trxTime,
        ((Route) queue.getParent()).getRouteKey(), queue.getName(), reason, comment, null));
  }

  /**
   * Locks the same way as the overload above. Only the access privilege is added.
   */
  public synchronized Response cancelHoldAtQueue(Time trxTime, Queue queue, String reason,
                                              String comment, AccessPrivilege accessPrivilege) {
    return (cancelHoldAtQueue_(trxTime,
        ((Route) queue.getParent()).getRouteKey(), queue.getName(), reason, comment, accessPrivilege));
  }

  public Response cancelHoldAtQueue(String routeName, String queueName, String reason) {
    return (cancelHoldAtQueue((Time) null, routeName, queueName, reason, (String) null));
  }

  public Response cancelHoldAtQueue(String routeName, String queueName, String reason, AccessPrivilege accessPrivilege) {
    return (cancelHoldAtQueue((Time) null, routeName, queueName, reason, (String) null, accessPrivilege));
  }

  /**
   * The route-name overloads take no lock at all, because neither they nor cancelHoldAtQueue_
   * acquire one.
   */
  public Response cancelHoldAtQueue(Time trxTime, String routeName, String queueName, String reason, String comment) {
    return (cancelHoldAtQueue_(trxTime, routeName, queueName, reason, comment, null));
  }

  public Response cancelHoldAtQueue(Time trxTime, String routeName, String queueName, String reason,
                                    String comment, AccessPrivilege accessPrivilege) {
    return (cancelHoldAtQueue_(trxTime, routeName, queueName, reason, comment, accessPrivilege));
  }

  /**
   * Shared body for cancelling a hold when the route is given by key. Historical units and manager
   * failures come back as the exception's Response.
   */
  private Response cancelHoldAtQueue_(Time trxTime, long routeKey, String queueName, String reason,
                                    String comment, AccessPrivilege accessPrivilege) {
    Response response = new Response();

    try {
      disallowTransactionIfHistorical();

      User user = getServerImpl().getUserManager().getCurrentUser();

      // The manager's hold-cancel call works on a collection of units, so this single unit is
      // wrapped in a one-element Vector.
      Vector units = new Vector();
      units.addElement(this);

      response = getServerImpl().getUnitManager().cancelHoldAtQueueByName(trxTime, user,
          units, routeKey, queueName, reason, comment, accessPrivilege);
    }  catch (MESException de) {
      response = de.getResponse();
    }

    return (response);
  }

  /**
   * Same as the route-key body, except that the route is resolved by name inside the unit manager.
   */
  private Response cancelHoldAtQueue_(Time trxTime, String routeName, String queueName, String reason,
                                    String comment, AccessPrivilege accessPrivilege) {
    Response response = new Response();

    try {
      disallowTransactionIfHistorical();

      User user = getServerImpl().getUserManager().getCurrentUser();

      Vector units = new Vector();
      units.addElement(this);

      response = getServerImpl().getUnitManager().cancelHoldAtQueueByName(trxTime, user,
          units, routeName, queueName, reason, comment, accessPrivilege);
    }  catch (MESException de) {
      response = de.getResponse();
    }

    return (response);
  }

  /**
   * Changes the bill of materials of this business object.
   *
   */

  public Response changeBom(String bomName, String bomRevision) {
    return (changeBom((Time) null, bomName, bomRevision, null));
  }

  public Response changeBom(String bomName, String bomRevision, AccessPrivilege accessPrivilege) {
    return (changeBom((Time) null, bomName, bomRevision, null, accessPrivilege));
  }

  public Response changeBom(Time trxTime, String bomName, String bomRevision, String comment) {
    return (changeBom_(trxTime, bomName, bomRevision, comment, null));
  }

  public Response changeBom(Time trxTime, String bomName, String bomRevision, String comment, AccessPrivilege accessPrivilege) {
    return (changeBom_(trxTime, bomName, bomRevision, comment, accessPrivilege));
  }

  /**
   * A historical unit returns an error Response directly instead of going through
   * disallowTransactionIfHistorical, so no MESException is involved. Everything runs under the
   * root lock.
   */
  private Response changeBom_(Time trxTime, String bomName, String bomRevision, String comment, AccessPrivilege accessPrivilege) {
    Response response = null;

    synchronized (getRootLockObject()) {
      if (isHistorical() == true) {
        Error err = new Error("0152", (String[])null, getServer());
        return (new Response(err));
      }

      User user = getServerImpl().getUserManager().getCurrentUser();

      response = getServerImpl().getUnitManager().changeBom(trxTime,
          user, this, bomName, bomRevision, comment, accessPrivilege);
    }

    return (response);
  }


  /**
   * Wraps the throwing protected variant so that failures reach the caller as a Response.
   */
  public Response changeExpirationTime(Time trxTime, Time expirationTime,
                                       String comment) {
    Response r = new Response();

    try {
      r = changeExpirationTime_(trxTime, expirationTime, comment, null);
    }
    catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  public Response changeExpirationTime(Time trxTime, Time expirationTime, String comment, AccessPrivilege accessPrivilege) {
    Response r = new Response();

    try {
      r = changeExpirationTime_(trxTime, expirationTime, comment, accessPrivilege);
    }
    catch (MESException e) {
      r = e.getResponse();
    }

    return r;
  }

  /**
   * Subclasses can call this when they need the exception itself. The historical check and the
   * manager call share one root-lock section.
   */
  protected Response changeExpirationTime_(Time trxTime, Time expirationTime, String comment, AccessPrivilege accessPrivilege)
      throws MESException {
    synchronized (getRootLockObject()) {
      disallowTransactionIfHistorical();

      return getServerImpl().getUnitManager().changeExpirationTime(trxTime, this,
          expirationTime, comment, accessPrivilege);
    }
  }


  /**
   * Changes the lot of this business object.
   *
   */

  public Response changeLot(long lotKey) {
    return (changeLot((Time) null, lotKey, null));
  }

  public Response changeLot(long lotKey, AccessPrivilege accessPrivilege) {
    return (changeLot((Time) null, lotKey, null, accessPrivilege));
  }

  /**
   * A null lot throws NullPointerException when its key is read, before any lock is taken.
   */
  public Response changeLot(Lot lot) {
    return (changeLot((Time) null, lot.getLotKey(), null));
  }

  public Response changeLot(Lot lot, AccessPrivilege accessPrivilege) {
    return (changeLot((Time) null, lot.getLotKey(), null, accessPrivilege));
  }

  /**
   * changeLot_ returns nothing, so on success the caller gets the empty Response created here.
   * Only a failure fills it in.
   */
  public Response changeLot(Time trxTime, long lotKey, String comment) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeLot_(trxTime, lotKey, comment, null);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  public Response changeLot(Time trxTime, long lotKey, String comment, AccessPrivilege accessPrivilege) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeLot_(trxTime, lotKey, comment, accessPrivilege);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  public Response changeLot(Time trxTime, Lot lot, String comment) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeLot_(trxTime, lot.getLotKey(), comment, null);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  public Response changeLot(Time trxTime, Lot lot, String comment, AccessPrivilege accessPrivilege) {
    // The lot key is read before the lock is taken, so a null lot fails without ever taking the
    // root lock.
    long lotKey = lot.getLotKey();
    
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeLot_(trxTime, lotKey, comment, accessPrivilege);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  /**
   * The caller must already hold the root lock. This method takes none, and it lets MESException
   * through for the public wrappers to convert.
   */
  private void changeLot_(Time trxTime, long lotKey, String comment, AccessPrivilege accessPrivilege)
      throws MESException {
    disallowTransactionIfHistorical();

    User user = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changeLot(trxTime,
        user, this, lotKey, comment, accessPrivilege);
  }
  
  /**
   * Without a time or comment, null is passed for both.
   */
  public Response changeOnHandStatusToBad() {
    return (changeOnHandStatusToBad((Time) null, (String) null));
  }
  
  public Response changeOnHandStatusToBad(AccessPrivilege accessPrivilege) {
    return (changeOnHandStatusToBad((Time) null, (String) null, accessPrivilege));
  }

  public Response changeOnHandStatusToBad(Time trxTime, String comment) {
    return (changeOnHandStatusToBad_(trxTime, comment, null));
  }

  public Response changeOnHandStatusToBad(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    return (changeOnHandStatusToBad_(trxTime, comment, accessPrivilege));
  }

  /**
   * This body takes the root lock itself, unlike changeOnHandStatusToGood_, which relies on its
   * caller to hold it.
   */
  private Response changeOnHandStatusToBad_(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    synchronized (getRootLockObject()) {
      // r starts as null, but both the try path and the catch path assign it before it is
      // returned.
      Response r = null;

      try {
        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        // on-hand status 1 is "bad"
        r = getServerImpl().getUnitManager().changeOnHandStatus(trxTime, 
            user, this, 1, comment, accessPrivilege);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return (r);
    }
  }


  public Response changeOnHandStatusToGood() {
    return (changeOnHandStatusToGood((Time) null, (String) null));
  }

  public Response changeOnHandStatusToGood(AccessPrivilege accessPrivilege) {
    return (changeOnHandStatusToGood((Time) null, (String) null, accessPrivilege));
  }

  /**
   * The lock is taken here because changeOnHandStatusToGood_ does not take it.
   */
  public Response changeOnHandStatusToGood(Time trxTime, String comment) {
    synchronized (getRootLockObject()) {
      return (changeOnHandStatusToGood_(trxTime, comment, null));
    }
  }

  public Response changeOnHandStatusToGood(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    synchronized (getRootLockObject()) {
      return (changeOnHandStatusToGood_(trxTime, comment, accessPrivilege));
    }
  }

  /**
   * The caller must hold the root lock. The status value passed is the only difference from the
   * "bad" body.
   */
  private Response changeOnHandStatusToGood_(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
    Response r = null;

    try {
      disallowTransactionIfHistorical();

      User user = getServerImpl().getUserManager().getCurrentUser();

      // on-hand status 0 is "good"
      r = getServerImpl().getUnitManager().changeOnHandStatus(trxTime, 
          user, this, 0, comment, accessPrivilege);
    }
    catch (MESException e) {
      r = e.getResponse();
    }

    return (r);
  }


  /**
   * Changes the part type of this business object (its part and part revision).
   *
   */

  public Response changePart(String partNumber, String partRevision) {
    return (changePart((Time) null, partNumber, partRevision, null));
  }

  public Response changePart(String partNumber, String partRevision, AccessPrivilege accessPrivilege) {
    return (changePart((Time) null, partNumber, partRevision, null, accessPrivilege));
  }

  /**
   * The lock is held here so that the historical check in changePart_ and the manager call form
   * one atomic step.
   */
  public Response changePart(Time trxTime, String partNumber, String partRevision, String comment) {
    synchronized (getRootLockObject()) {
      return (changePart_(trxTime, partNumber, partRevision, comment, null));
    }
  }

  public Response changePart(Time trxTime, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
    synchronized (getRootLockObject()) {
      return (changePart_(trxTime, partNumber, partRevision, comment, accessPrivilege));
    }
  }

  /**
   * The caller must hold the root lock. A historical unit gets an error Response with no
   * exception.
   */
  private Response changePart_(Time trxTime, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
    if (isHistorical() == true) {
      Error err = new Error("0152", (String[])null, getServer());
      return (new Response(err));
    }

    User user = getServerImpl().getUserManager().getCurrentUser();

    return (getServerImpl().getUnitManager().changePart(trxTime,
        user, this, partNumber, partRevision, comment, accessPrivilege));
  }

  /**
   * Sent to the manager's changePartOnly operation, which is a different call from changePart and
   * keeps the same arguments.
   */
  public Response changePartOnly(String partNumber, String partRevision) {
    return (changePartOnly((Time) null, partNumber, partRevision, null));
  }

  public Response changePartOnly(String partNumber, String partRevision, AccessPrivilege accessPrivilege) {
    return (changePartOnly((Time) null, partNumber, partRevision, null, accessPrivilege));
  }

  public Response changePartOnly(Time trxTime, String partNumber, String partRevision, String comment) {
    synchronized (getRootLockObject()) {
      return (changePartOnly_(trxTime, partNumber, partRevision, comment, null));
    }
  }

  public Response changePartOnly(Time trxTime, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
    synchronized (getRootLockObject()) {
      return (changePartOnly_(trxTime, partNumber, partRevision, comment, accessPrivilege));
    }
  }

  /**
   * The caller must hold the root lock. This uses the same historical guard as changePart_.
   */
  private Response changePartOnly_(Time trxTime, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
    if (isHistorical() == true) {
      Error err = new Error("0152", (String[])null, getServer());
      return (new Response(err));
    }

    User user = getServerImpl().getUserManager().getCurrentUser();

    return (getServerImpl().getUnitManager().changePartOnly(trxTime,
        user, this, partNumber, partRevision, comment, accessPrivilege));
  }

  /**
   * Changes the priority of this business object.
   *
   */

  public Response changePriority(int priority) {
    return (changePriority((Time) null, priority, null));
  }

  public Response changePriority(int priority, AccessPrivilege accessPrivilege) {
    return (changePriority((Time) null, priority, null, accessPrivilege));
  }


  /**
   * This overload goes to the manager's changePriority that takes no access privilege. It is not
   * routed with a null privilege the way most other families here are.
   */
  public Response changePriority(Time trxTime, int priority, String comment) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        // On success the Response stays empty, because changePriority_ returns void.
        changePriority_(trxTime, priority, comment);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }


  public Response changePriority(Time trxTime, int priority, String comment, AccessPrivilege accessPrivilege) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changePriority_(trxTime, priority, comment, accessPrivilege);
      }
      catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  /**
   * The caller must hold the root lock. MESException goes back to the wrapper.
   */
  private void changePriority_(Time trxTime, int priority, String comment)
      throws MESException {
    disallowTransactionIfHistorical();

    User user = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changePriority(trxTime,
        user, this, priority, comment);
  }

  private void changePriority_(Time trxTime, int priority, String comment, AccessPrivilege accessPrivilege)
      throws MESException {
    disallowTransactionIfHistorical();

    User user = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changePriority(trxTime,
        user, this, priority, comment, accessPrivilege);
  }

  /**
   * Changes the production line where this business object resides.
   *
   */

  public Response changeProductionLine(String productionLineName) {
    return (changeProductionLine((Time) null, productionLineName,
                                 (String) null));
  }

  public Response changeProductionLine(String productionLineName, AccessPrivilege ap) {
    return (changeProductionLine((Time) null, productionLineName,
                                 (String) null, ap));
  }

  /**
   * The overload without an access privilege calls the manager variant that takes none.
   */
  public Response changeProductionLine(Time trxTime,
                                       String productionLineName,
                                       String comment) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeProductionLine_(trxTime, productionLineName, comment);
      } catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  public Response changeProductionLine(Time trxTime,
                                       String productionLineName,
                                       String comment, AccessPrivilege ap) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeProductionLine_(trxTime, productionLineName, comment, ap);
      } catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  /**
   * The caller must hold the root lock. A historical unit throws here, and the public wrapper
   * turns that into the returned Response.
   */
  private void changeProductionLine_(Time trxTime, String productionLineName,
                                     String comment) throws MESException  {
    disallowTransactionIfHistorical();

    User user = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changeProductionLine(
        trxTime, user, this, productionLineName, comment);
  }

  private void changeProductionLine_(Time trxTime, String productionLineName,
                                     String comment, AccessPrivilege ap) throws MESException  {
    disallowTransactionIfHistorical();

    User user = getServerImpl().getUserManager().getCurrentUser();

    getServerImpl().getUnitManager().changeProductionLine(
        trxTime, user, this, productionLineName, comment, ap);
  }


  /**
   * Changes the route of this business object.
   *
   */

  public Response changeRoute(String routeName) {
    return (changeRoute((Time) null, routeName, null));
  }

  public Response changeRoute(String routeName, AccessPrivilege ap) {
    return (changeRoute((Time) null, routeName, null, ap));
  }

  /**
   * The override flag passes straight through to the five-argument changeRoute.
   */
  public Response changeRoute(String routeName, boolean overrideRouteEnforcement) {
    return (changeRoute((Time) null, routeName, null, overrideRouteEnforcement));
  }

  public Response changeRoute(String routeName, boolean overrideRouteEnforcement, AccessPrivilege ap) {
    return (changeRoute((Time) null, routeName, null, overrideRouteEnforcement, ap));
  }

  /**
   * Route enforcement is never overridden on this path, because false is passed explicitly.
   */
  public Response changeRoute(Time trxTime, String routeName, String comment) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        // On success the empty Response created above is returned unchanged.
        changeRoute_(trxTime, routeName, comment, false);
      } catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

  /**
   * As above, the override is fixed to false and only the access privilege is forwarded.
   */
  public Response changeRoute(Time trxTime, String routeName, String comment, AccessPrivilege ap) {
    synchronized (getRootLockObject()) {
      Response r = new Response();

      try {
        changeRoute_(trxTime, routeName, comment, false, ap);
      } catch (MESException e) {
        r = e.getResponse();
      }

      return r;
    }
  }

	public Response changeRoute(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement) {
		// Every mutating call holds the root lock for its whole run, so two transactions on the
		// same object tree cannot interleave on this client.
		synchronized (getRootLockObject()) {
			// A fresh Response with no error stands for success; it is replaced only when an
			// MESException is caught.
			Response r = new Response();
			try {
				changeRoute_(trxTime, routeName, comment, overrideRouteEnforcement);
			} catch (MESException e) {
				// The exception's own Response is returned, so callers must inspect the Response
				// rather than catch exceptions.
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response changeRoute(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement,
			AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				changeRoute_(trxTime, routeName, comment, overrideRouteEnforcement, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response changeRoute(Time trxTime, Route route, String comment, boolean overrideRouteEnforcement,
			AccessPrivilege ap) {
		// The key is read before taking the lock, and only the key travels to the server. A null
		// route fails here with a NullPointerException, not an error Response.
		long routeKey = route.getKey();
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				changeRoute_(trxTime, routeKey, comment, overrideRouteEnforcement, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	private void changeRoute_(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement)
			throws MESException {
		// The historical check runs before anything reaches the server, so a historical unit is
		// rejected without touching the unit manager.
		disallowTransactionIfHistorical();
		// The acting user is always the server's current user and is never supplied by the caller.
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().changeRoute(trxTime, user, this, routeName, comment, overrideRouteEnforcement);
	}

	private void changeRoute_(Time trxTime, long routekey, String comment, boolean overrideRouteEnforcement,
			AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().changeRoute(trxTime, user, this, routekey, comment, overrideRouteEnforcement,
				ap);
	}

	private void changeRoute_(Time trxTime, String routeName, String comment, boolean overrideRouteEnforcement,
			AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().changeRoute(trxTime, user, this, routeName, comment, overrideRouteEnforcement,
				ap);
	}

	public Response changeSerialNumber(String serialNumber) {
		// Passing null for the transaction time and comment leaves their defaults to the unit
		// manager.
		return changeSerialNumber(null, serialNumber, null);
	}

	public Response changeSerialNumber(String serialNumber, AccessPrivilege ap) {
		return changeSerialNumber(null, serialNumber, null, ap);
	}

	public Response changeSerialNumber(Time trxTime, String serialNumber, String comment) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				changeSerialNumber_(trxTime, serialNumber, comment);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response changeSerialNumber(Time trxTime, String serialNumber, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				changeSerialNumber_(trxTime, serialNumber, comment, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	private void changeSerialNumber_(Time trxTime, String serialNumber, String comment) throws MESException {
		// Blank serial numbers are rejected before the historical check. A null, empty or
		// whitespace-only value yields error 0181 even on a historical unit.
		if ((serialNumber == null) || (serialNumber.trim().length() == 0)) {
			throw ErrorHandling.createMESException(this, "0181", null);
		}
		// Reached only with a non-blank serial number. The value passed on is untrimmed, so
		// surrounding spaces reach the server as given.
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().changeSerialNumber(trxTime, user, this, serialNumber, comment);

	}

	private void changeSerialNumber_(Time trxTime, String serialNumber, String comment, AccessPrivilege ap)
			throws MESException {
		if ((serialNumber == null) || (serialNumber.trim().length() == 0)) {
			throw ErrorHandling.createMESException(this, "0181", null);
		}
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().changeSerialNumber(trxTime, user, this, serialNumber, comment, ap);

	}

	public Response changeToRIP() {
		return changeToRIP(null, null);
	}

	public Response changeToRIP(AccessPrivilege ap) {
		return changeToRIP(null, null, ap);
	}

	/**
	 * Unlike the route and serial number calls, this returns the unit manager's own Response on
	 * success instead of a new empty one.
	 */
	public Response changeToRIP(Time trxTime, String comment) {
		synchronized (getRootLockObject()) {
			return changeToRIP_(trxTime, comment);
		}
	}

	public Response changeToRIP(Time trxTime, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			return changeToRIP_(trxTime, comment, ap);
		}
	}

	private Response changeToRIP_(Time trxTime, String comment) {
		// Stays null only if neither branch assigns it, so the result is whatever the unit manager
		// returned or the caught exception's Response.
		Response r = null;
		try {
			disallowTransactionIfHistorical();
			User user = getServerImpl().getUserManager().getCurrentUser();
			// The server's Response is passed straight back, so any warnings or errors it carries
			// reach the caller unchanged.
			r = getServerImpl().getUnitManager().changeToRIP(trxTime, user, this, comment);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	private Response changeToRIP_(Time trxTime, String comment, AccessPrivilege ap) {
		Response r = null;
		try {
			disallowTransactionIfHistorical();
			User user = getServerImpl().getUserManager().getCurrentUser();
			r = getServerImpl().getUnitManager().changeToRIP(trxTime, user, this, comment, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public Response changeToWIP() {
		return changeToWIP(null, null);
	}

	public Response changeToWIP(AccessPrivilege ap) {
		return changeToWIP(null, null, ap);
	}

	/**
	 * Same pattern as changeToRIP. The unit manager's Response is returned directly rather than an
	 * empty success Response.
	 */
	public Response changeToWIP(Time trxTime, String comment) {
		synchronized (getRootLockObject()) {
			return changeToWIP_(trxTime, comment);
		}
	}

	public Response changeToWIP(Time trxTime, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			return changeToWIP_(trxTime, comment, ap);
		}
	}

	private Response changeToWIP_(Time trxTime, String comment) {
		Response r = null;
		try {
			disallowTransactionIfHistorical();
			User user = getServerImpl().getUserManager().getCurrentUser();
			r = getServerImpl().getUnitManager().changeToWIP(trxTime, user, this, comment);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	private Response changeToWIP_(Time trxTime, String comment, AccessPrivilege ap) {
		Response r = null;
		try {
			disallowTransactionIfHistorical();
			User user = getServerImpl().getUserManager().getCurrentUser();
			r = getServerImpl().getUnitManager().changeToWIP(trxTime, user, this, comment, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public Response checkECOFromBom(String bomName, String bomRevision) {
		synchronized (getRootLockObject()) {
			// verify if it is current
			if (isHistorical()) {
				Error err = new Error("0152", null, getServer());
				return new Response(err);
			}
			// The ECO check is delegated without a current user, unlike the transactions above.
			return getServerImpl().getUnitManager().checkECOFromBom(this, bomName, bomRevision);
		}
	}

	public Response checkECOFromBom(String bomName, String bomRevision, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			// verify if it is current
			if (isHistorical()) {
				Error err = new Error("0152", null, getServer());
				return new Response(err);
			}
			return getServerImpl().getUnitManager().checkECOFromBom(this, bomName, bomRevision, ap);
		}
	}

	public Response checkECOFromPart(String partNumber, String partRevision) {
		synchronized (getRootLockObject()) {
			// verify if it is current
			if (isHistorical()) {
				Error err = new Error("0152", null, getServer());
				return new Response(err);
			}
			return getServerImpl().getUnitManager().checkECOFromPart(this, partNumber, partRevision);
		}
	}

	public Response checkECOFromPart(String partNumber, String partRevision, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			// verify if it is current
			if (isHistorical()) {
				Error err = new Error("0152", null, getServer());
				return new Response(err);
			}
			return getServerImpl().getUnitManager().checkECOFromPart(this, partNumber, partRevision, ap);
		}
	}

	public void clearToBeConsumedItems() {
		// Each BOM item's pending parts are cleared before the list itself. Clearing the list
		// first would leave the items holding stale parts. These clear methods take no lock.
		Iterator iterToBeConsumedItems = m_toBeConsumedItems.iterator();
		while (iterToBeConsumedItems.hasNext()) {
			BomItem item = (BomItem) iterToBeConsumedItems.next();
			item.clearToBeConsumedParts();
		}
		m_toBeConsumedItems.clear();
	}

	public void clearToBeCorrectedConsumedItems() {
		// Same order as clearToBeConsumedItems: item contents first, then the list.
		Iterator iterToBeCorrectedConsumedItems = m_toBeCorrectedConsumedItems.iterator();
		while (iterToBeCorrectedConsumedItems.hasNext()) {
			BomItem item = (BomItem) iterToBeCorrectedConsumedItems.next();
			item.clearToBeCorrectedConsumedParts();
		}
		m_toBeCorrectedConsumedItems.clear();
	}

	public void clearToBeRemovedConsumedItems() {
		// Same order as clearToBeConsumedItems: item contents first, then the list.
		Iterator iterToBeRemovedConsumedItems = m_toBeRemovedConsumedItems.iterator();
		while (iterToBeRemovedConsumedItems.hasNext()) {
			BomItem item = (BomItem) iterToBeRemovedConsumedItems.next();
			item.clearToBeRemovedConsumedParts();
		}
		m_toBeRemovedConsumedItems.clear();
	}

	public void clearUnitHistory() {
		synchronized (getRootLockObject()) {
			// Dropping the cached history under the root lock means the next reader rebuilds it
			// rather than seeing a half-cleared value.
			m_unitHistoryVector = null;
		}
	}

	public Response close(String reason) {
		// With no flag given, close validates route enforcement by default.
		return close(null, reason, null);
	}

	public Response close(String reason, AccessPrivilege ap) {
		return close(null, reason, null, ap);
	}

	public Response close(String reason, boolean validateRouteEnforcement) {
		return close(null, reason, null, validateRouteEnforcement);
	}

	public Response close(String reason, boolean validateRouteEnforcement, AccessPrivilege ap) {
		return close(null, reason, null, validateRouteEnforcement, ap);
	}

	public Response close(Time trxTime, String reason, String comment) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				// The overloads without a flag always pass true, so route enforcement is checked
				// unless the caller explicitly asks otherwise.
				close_(trxTime, reason, comment, true);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response close(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				close_(trxTime, reason, comment, true, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response close(Time trxTime, String reason, String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				close_(trxTime, reason, comment, validateRouteEnforcement);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response close(Time trxTime, String reason, String comment, boolean validateRouteEnforcement,
			AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				close_(trxTime, reason, comment, validateRouteEnforcement, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	private void close_(Time trxTime, String reason, String comment, boolean validateRouteEnforcement)
			throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().close(trxTime, user, this, reason, comment, validateRouteEnforcement);

	}

	private void close_(Time trxTime, String reason, String comment, boolean validateRouteEnforcement,
			AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().close(trxTime, user, this, reason, comment, validateRouteEnforcement, ap);

	}

	/*
	 * The implementation of these methods is entirely on the server.
	 */

	public Response completeAtOperation(String operationName, String reason) {
		return completeAtOperation(null, operationName, reason, null);
	}

	public Response completeAtOperation(String operationName, String reason, AccessPrivilege ap) {
		return completeAtOperation(null, operationName, reason, null, ap);
	}

	public Response completeAtOperation(String operationName, String reason, boolean validateRouteEnforcement) {
		return completeAtOperation(null, operationName, reason, null, validateRouteEnforcement);
	}

	public Response completeAtOperation(String operationName, String reason, boolean validateRouteEnforcement,
			AccessPrivilege ap) {
		return completeAtOperation(null, operationName, reason, null, validateRouteEnforcement, ap);
	}

	public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment) {
		// The short overloads funnel here with validation switched on. Only the boolean overloads
		// let a caller skip route enforcement.
		return completeAtOperation(trxTime, operationName, reason, comment, true);
	}

	public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment,
			AccessPrivilege ap) {
		return completeAtOperation(trxTime, operationName, reason, comment, true, ap);
	}

	public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment,
			boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				completeAtOperation_(trxTime, operationName, reason, comment, validateRouteEnforcement);
			} catch (MESException de) {
				r = de.getResponse();
			}
			return r;
		}
	}

	public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment,
			boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				completeAtOperation_(trxTime, operationName, reason, comment, validateRouteEnforcement, ap);
			} catch (MESException de) {
				r = de.getResponse();
			}
			return r;
		}
	}

	private void completeAtOperation_(Time trxTime, String operationName, String reason, String comment,
			boolean validateRouteEnforcement) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().completeAtOperation(trxTime, user, this, operationName, reason, comment,
				validateRouteEnforcement);
	}

	private void completeAtOperation_(Time trxTime, String operationName, String reason, String comment,
			boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().completeAtOperation(trxTime, user, this, operationName, reason, comment,
				validateRouteEnforcement, ap);
	}

	public Response completeAtRouteStep(String routeStepName, String reason) {
		return completeAtRouteStep(null, routeStepName, reason, null);
	}

	public Response completeAtRouteStep(String routeStepName, String reason, AccessPrivilege ap) {
		return completeAtRouteStep(null, routeStepName, reason, null, ap);
	}

	public Response completeAtRouteStep(String routeStepName, String reason, boolean validateRouteEnforcement) {
		return completeAtRouteStep(null, routeStepName, reason, null, validateRouteEnforcement);
	}

	public Response completeAtRouteStep(String routeStepName, String reason, boolean validateRouteEnforcement,
			AccessPrivilege ap) {
		return completeAtRouteStep(null, routeStepName, reason, null, validateRouteEnforcement, ap);
	}

	public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment) {
		// As with completeAtOperation, omitting the flag means route enforcement is validated.
		return completeAtRouteStep(trxTime, routeStepName, reason, comment, true);
	}

	public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment,
			AccessPrivilege ap) {
		return completeAtRouteStep(trxTime, routeStepName, reason, comment, true, ap);
	}

	public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment,
			boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				completeAtRouteStep_(trxTime, routeStepName, reason, comment, validateRouteEnforcement);
			} catch (MESException de) {
				r = de.getResponse();
			}
			return r;
		}
	}

	public Response completeAtRouteStep(Time trxTime, String routeStepName, String reason, String comment,
			boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				completeAtRouteStep_(trxTime, routeStepName, reason, comment, validateRouteEnforcement, ap);
			} catch (MESException de) {
				r = de.getResponse();
			}
			return r;
		}
	}

	private void completeAtRouteStep_(Time trxTime, String routeStepName, String reason, String comment,
			boolean validateRouteEnforcement) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().completeAtRouteStep(trxTime, user, this, routeStepName, reason, comment,
				validateRouteEnforcement);
	}

	private void completeAtRouteStep_(Time trxTime, String routeStepName, String reason, String comment,
			boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().completeAtRouteStep(trxTime, user, this, routeStepName, reason, comment,
				validateRouteEnforcement, ap);
	}

	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason) {
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, reason, null);
	}

	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason,
			AccessPrivilege ap) {
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, reason, null, ap);
	}

	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason,
			boolean validateRouteEnforcement) {
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, reason, null, validateRouteEnforcement);
	}

	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason,
			boolean validateRouteEnforcement, AccessPrivilege ap) {
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, reason, null, validateRouteEnforcement,
				ap);
	}

	/**
	 * The overloads that take equipments delegate to a variant with the same argument shape, so
	 * equipments can reach the server through this path.
	 */
	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, Vector equipments, String reason,
			boolean validateRouteEnforcement) {
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, equipments, reason, null,
				validateRouteEnforcement);
	}

	public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, Vector equipments, String reason,
			boolean validateRouteEnforcement, AccessPrivilege ap) {
		return completeAtStepAtWorkCenter(null, routeStepName, workCenterName, equipments, reason, null,
				validateRouteEnforcement, ap);
	}

	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason,
			String comment) {
		// Route enforcement defaults to true here as well.
		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, reason, comment, true);
	}

	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason,
			String comment, AccessPrivilege ap) {
		return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, reason, comment, true, ap);
	}

	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason,
			String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				// This path passes null for the two extra arguments of
				// completeAtStepAtWorkCenter_, so the server sees no equipment for it.
				completeAtStepAtWorkCenter_(trxTime, routeStepName, workCenterName, null, null, reason, comment,
						validateRouteEnforcement);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

	public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason,
			String comment, boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			try {
				completeAtStepAtWorkCenter_(trxTime, routeStepName, workCenterName, null, null, reason, comment,
						validateRouteEnforcement, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			return r;
		}
	}

    /**
     * Public calls report failure through the returned Response instead of throwing: an
     * MESException from the work below becomes the Response, and an empty Response means success.
     * The whole call runs under the root lock, so it does not interleave with other locked calls
     * on this object tree.
     */
    public Response completeAtStepAtWorkCenter( Time inTime,
            String inRouteStepName, String inWorkcenterName,
            Vector inEquipmentNames, String inReason, String inComment,
            boolean validate )
    {

        synchronized ( getRootLockObject() )
        {
            Response r = new Response();

            try
            {
                completeAtStepAtWorkCenter_( inTime, inRouteStepName,
                        inWorkcenterName, inEquipmentNames, null /* pq name */,
                        inReason, inComment, validate );
            }
            catch (MESException de)
            {
                // The exception carries its own Response, so the caller sees the failure details
                // the server built rather than a generic error.
                r = de.getResponse();
            }

            return r;

        }
    }

    /**
     * Same completion as the locked overload, but this variant hands the access privilege through
     * to the unit manager so it can check it for this activity.
     */
    public Response completeAtStepAtWorkCenter( Time inTime,
            String inRouteStepName, String inWorkcenterName,
            Vector inEquipmentNames, String inReason, String inComment,
            boolean validate, AccessPrivilege activityAccessPrivilege )
    {

            Response r = new Response();

            try
            {
                completeAtStepAtWorkCenter_( inTime, inRouteStepName,
                        inWorkcenterName, inEquipmentNames, null /* pq name */,
                        inReason, inComment, validate, activityAccessPrivilege );
            }
            catch (MESException de)
            {
                r = de.getResponse();
            }

            return r;
    }

    /**
     * This variant passes a named production queue; the overloads without one pass null for it.
     */
    public Response completeAtStepAtWorkCenter( Time inTime,
            String inRouteStepName, String inWorkcenterName,
            Vector inEquipmentNames, String inPQueueName, String inReason,
            String inComment, boolean validate )
    {

            Response r = new Response();

            try
            {
                completeAtStepAtWorkCenter_( inTime, inRouteStepName,
                        inWorkcenterName, inEquipmentNames, inPQueueName,
                        inReason, inComment, validate );
            }
            catch (MESException de)
            {
                r = de.getResponse();
            }

            return r;

    }

    public Response completeAtStepAtWorkCenter( Time inTime,
            String inRouteStepName, String inWorkcenterName,
            Vector inEquipmentNames, String inPQueueName, String inReason,
            String inComment, boolean validate,
            AccessPrivilege activityAccessPrivilege )
    {

            Response r = new Response();

            try
            {
                completeAtStepAtWorkCenter_( inTime, inRouteStepName,
                        inWorkcenterName, inEquipmentNames, inPQueueName,
                        inReason, inComment, validate, activityAccessPrivilege );
            }
            catch (MESException de)
            {
                r = de.getResponse();
            }

            return r;

    }

    /**
     * Every state-changing path starts with the historical check, so a unit loaded from history
     * cannot be moved along its route. The current user is read at call time and recorded with the
     * transaction.
     */
    private void completeAtStepAtWorkCenter_( Time inTime,
            String inRouteStepName, String inWorkcenterName,
            Vector inEquipmentNames, String inPQueueName, String inReason,
            String inComment, boolean validate ) throws MESException
    {

        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        getServerImpl().getUnitManager().completeAtStepAtWorkCenter( inTime,
                user, this, inRouteStepName, inWorkcenterName, inEquipmentNames,
                inPQueueName, inReason, inComment, validate );

    }

    /**
     * Identical to the overload above, except the access privilege is forwarded to the unit
     * manager.
     */
    private void completeAtStepAtWorkCenter_( Time inTime,
            String inRouteStepName, String inWorkcenterName,
            Vector inEquipmentNames, String inPQueueName, String inReason,
            String inComment, boolean validate,
            AccessPrivilege activityAccessPrivilege ) throws MESException
    {

        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        getServerImpl().getUnitManager().completeAtStepAtWorkCenter( inTime,
                user, this, inRouteStepName, inWorkcenterName, inEquipmentNames,
                inPQueueName, inReason, inComment, validate,
                activityAccessPrivilege );

    }

    /**
     * Defaults: a null time, no comment and validation on. The comments in this class read a null
     * time as the current timestamp.
     */
    public Response completeRoute( String inReason )
    {
        return completeRoute( null, inReason, null, true );
    }

    public Response completeRoute( String inReason,
            AccessPrivilege activityAccessPrivilege )
    {
        return completeRoute( null, inReason, null, true,
                activityAccessPrivilege );
    }

    /**
     * Route completion under the root lock; failures come back in the Response, not as exceptions.
     */
    public Response completeRoute( Time inTime, String inReason,
            String inComment, boolean validate )
    {

        synchronized ( getRootLockObject() )
        {
            Response r = new Response();

            try
            {
                completeRoute_( inTime, inReason, inComment, validate );
            }
            catch (MESException de)
            {
                r = de.getResponse();
            }

            return r;

        }
    }

    public Response completeRoute( Time inTime, String inReason,
            String inComment, boolean validate,
            AccessPrivilege activityAccessPrivilege )
    {

        synchronized ( getRootLockObject() )
        {
            Response r = new Response();

            try
            {
                completeRoute_( inTime, inReason, inComment, validate,
                        activityAccessPrivilege );
            }
            catch (MESException de)
            {
                r = de.getResponse();
            }

            return r;

        }
    }

    /**
     * The historical check must run before the user lookup and the server call, so a historical
     * unit never reaches the unit manager.
     */
    private void completeRoute_( Time inTime, String inReason,
            String inComment, boolean validate ) throws MESException
    {

        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        getServerImpl().getUnitManager().completeRoute( inTime, user, this,
                inReason, inComment, validate );

    }

    private void completeRoute_( Time inTime, String inReason,
            String inComment, boolean validate,
            AccessPrivilege activityAccessPrivilege ) throws MESException
    {

        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();

        getServerImpl().getUnitManager().completeRoute( inTime, user, this,
                inReason, inComment, validate, activityAccessPrivilege );

    }

    /**
     * Consume the parts previously set on this unit. Consumes the parts at the
     * current date/time. Does not override effectivity enforcement.
     */
    public Response consumePart()
    {
        synchronized ( getRootLockObject() )
        {
            // The three false flags keep every enforcement rule in force: effectivity, maximum
            // replacement percentage and replacement type.
            return consumePart( null /* current timestamp */,
                    m_toBeConsumedItems, null /* comment */,
                    false /* doNotOverrideEffectivityEnforcement */,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */);
        }
    }

    public Response consumePart( AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( null /* current timestamp */,
                    m_toBeConsumedItems, null /* comment */,
                    false /* doNotOverrideEffectivityEnforcement */,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */,
                    activityAccessPrivilege );
        }
    }

    /**
     * Consume the parts previously set on this unit with an explicit
     * effectivity enforcement setting. Consumes the parts at the current
     * date/time.
     */
    public Response consumePart( boolean overrideEffectivityEnforcement )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( null /* current timestamp */,
                    m_toBeConsumedItems, null /* comment */,
                    overrideEffectivityEnforcement,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */);
        }
    }

    public Response consumePart( boolean overrideEffectivityEnforcement,
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( null /* current timestamp */,
                    m_toBeConsumedItems, null /* comment */,
                    overrideEffectivityEnforcement,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */,
                    activityAccessPrivilege );
        }
    }

    /**
     * The caller may override each of the three enforcement rules on its own; any false flag keeps
     * that rule enforced.
     */
    public Response consumePart( boolean overrideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( null /* current timestamp */,
                    m_toBeConsumedItems, null /* comment */,
                    overrideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType );
        }
    }

    public Response consumePart( boolean overrideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType,
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( null /* current timestamp */,
                    m_toBeConsumedItems, null /* comment */,
                    overrideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType, activityAccessPrivilege );
        }
    }

    /**
     * A caller-given transaction time is passed through unchanged; the reason is passed where the
     * no-argument overloads pass a null comment.
     */
    public Response consumePart( Time trxTime, String reason )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( trxTime, m_toBeConsumedItems, reason,
                    false /* doNotOverrideEffectivityEnforcement */,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */);
        }
    }

    public Response consumePart( Time trxTime, String reason,
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( trxTime, m_toBeConsumedItems, reason,
                    false /* doNotOverrideEffectivityEnforcement */,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */,
                    activityAccessPrivilege );
        }
    }

    /**
     * Consume the parts previously set on this unit with an explicit
     * effectivity enforcement setting. Consumes the parts at a specified
     * date/time.
     */
    public Response consumePart( Time trxTime,
            boolean overrideEffectivityEnforcement, String reason )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( trxTime, m_toBeConsumedItems, reason,
                    overrideEffectivityEnforcement,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */);
        }
    }

    public Response consumePart( Time trxTime,
            boolean overrideEffectivityEnforcement, String reason,
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( trxTime, m_toBeConsumedItems, reason,
                    overrideEffectivityEnforcement,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    false /* doNotOverrideReplacementType */,
                    activityAccessPrivilege );
        }
    }

    public Response consumePart( Time trxTime,
            boolean overrideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType, String reason )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( trxTime, m_toBeConsumedItems, reason,
                    overrideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType );
        }
    }

    public Response consumePart( Time trxTime,
            boolean overrideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType, String reason,
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return consumePart( trxTime, m_toBeConsumedItems, reason,
                    overrideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType, activityAccessPrivilege );
        }
    }

    /**
     * Turns an MESException from the consumption into a Response. Callers hold the root lock, so
     * the pending list is not changed by another locked call while it is consumed and cleared.
     */
    private Response consumePart( Time trxTime, Vector tobeConsumedItems,
            String reason, boolean overRideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType )
    {

        Response r = new Response();

        try
        {
            consumePart_( trxTime, tobeConsumedItems, reason,
                    overRideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType );
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    private Response consumePart( Time trxTime, Vector tobeConsumedItems,
            String reason, boolean overRideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType,
            AccessPrivilege activityAccessPrivilege )
    {

        Response r = new Response();

        try
        {
            consumePart_( trxTime, tobeConsumedItems, reason,
                    overRideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType, activityAccessPrivilege );
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    /**
     * The clear sits in finally, so the pending list is emptied even when the historical check or
     * the BOM manager throws. A retry after a failure must therefore add the parts again;
     * otherwise it consumes an empty list.
     */
    private void consumePart_( Time trxTime, Vector toBeConsumedItems,
            String reason, boolean overRideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType ) throws MESException
    {

        try
        {

            disallowTransactionIfHistorical();

            User user = getServerImpl().getUserManager().getCurrentUser();

            // The null final argument means no activity access privilege is passed; the privileged
            // overload below passes one in the same position.
            getServerImpl().getTBomManager().consumePart( this, trxTime, user,
                    toBeConsumedItems, reason, overRideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType, null );

        }
        finally
        {
            clearToBeConsumedItems();
        }

    }

    /**
     * Same as the overload above, but the access privilege is forwarded to the BOM manager. The
     * list is still cleared in finally whatever the outcome.
     */
    private void consumePart_( Time trxTime, Vector toBeConsumedItems,
            String reason, boolean overRideEffectivityEnforcement,
            boolean overrideMaxConsumptionPercentEnforcement,
            boolean overrideReplacementType,
            AccessPrivilege activityAccessPrivilege ) throws MESException
    {

        try
        {

            disallowTransactionIfHistorical();

            User user = getServerImpl().getUserManager().getCurrentUser();

            getServerImpl().getTBomManager().consumePart( this, trxTime, user,
                    toBeConsumedItems, reason, overRideEffectivityEnforcement,
                    overrideMaxConsumptionPercentEnforcement,
                    overrideReplacementType, activityAccessPrivilege );

        }
        finally
        {
            clearToBeConsumedItems();
        }

    }

    /**
     * Corrects the consumed parts of this unit
     */
    public Response correctConsumedPart()
    {
        synchronized ( getRootLockObject() )
        {
            return correctConsumedPart( null /* current timestamp */,
                    m_toBeCorrectedConsumedItems, null /* comment */,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */);
        }
    }

    public Response correctConsumedPart(
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return correctConsumedPart( null /* current timestamp */,
                    m_toBeCorrectedConsumedItems, null /* comment */,
                    false /* doNotOverrideMaxReplacementPercentEnforcement */,
                    activityAccessPrivilege );
        }
    }

    /**
     * Corrects the consumed parts of this unit at the current time with ability
     * to override enforcement
     */
    public Response correctConsumedPart(
            boolean overrideMaxConsumptionPercentEnforcement )
    {
        synchronized ( getRootLockObject() )
        {
            return correctConsumedPart( null /* current timestamp */,
                    m_toBeCorrectedConsumedItems, null /* comment */,
                    overrideMaxConsumptionPercentEnforcement );
        }
    }

    public Response correctConsumedPart(
            boolean overrideMaxConsumptionPercentEnforcement,
            AccessPrivilege activityAccessPrivilege )
    {
        synchronized ( getRootLockObject() )
        {
            return correctConsumedPart( null /* current timestamp */,
                    m_toBeCorrectedConsumedItems, null /* comment */,
                    overrideMaxConsumptionPercentEnforcement,
                    activityAccessPrivilege );
        }
    }

    private Response correctConsumedPart( Time trxTime,
            Vector toBeCorrectedConsumedItems, String reason,
            boolean overrideMaxConsumptionPercentEnforcement )
    {

        Response r = new Response();

        try
        {
            correctConsumedPart_( trxTime, toBeCorrectedConsumedItems, reason,
                    overrideMaxConsumptionPercentEnforcement );
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    private Response correctConsumedPart( Time trxTime,
            Vector toBeCorrectedConsumedItems, String reason,
            boolean overrideMaxConsumptionPercentEnforcement,
            AccessPrivilege activityAccessPrivilege )
    {

        Response r = new Response();

        try
        {
            correctConsumedPart_( trxTime, toBeCorrectedConsumedItems, reason,
                    overrideMaxConsumptionPercentEnforcement,
                    activityAccessPrivilege );
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    /**
     * As with consumption, the correction list is cleared in finally. A failed correction leaves
     * nothing pending, so the items must be set again before retrying.
     */
    private void correctConsumedPart_( Time trxTime,
            Vector toBeCorrectedConsumedItems, String reason,
            boolean overrideMaxConsumptionPercentEnforcement )
            throws MESException
    {

        try
        {

            disallowTransactionIfHistorical();

            User user = getServerImpl().getUserManager().getCurrentUser();

            // The null last argument means no activity access privilege is passed.
            getServerImpl().getTBomManager().correctConsumedPart( this, trxTime,
                    user, toBeCorrectedConsumedItems, reason,
                    overrideMaxConsumptionPercentEnforcement, null );

        }
        finally
        {
            clearToBeCorrectedConsumedItems();
        }

    }

    private void correctConsumedPart_( Time trxTime,
            Vector toBeCorrectedConsumedItems, String reason,
            boolean overrideMaxConsumptionPercentEnforcement,
            AccessPrivilege activityAccessPrivilege ) throws MESException
    {

        try
        {

            disallowTransactionIfHistorical();

            User user = getServerImpl().getUserManager().getCurrentUser();

            getServerImpl().getTBomManager().correctConsumedPart( this, trxTime,
                    user, toBeCorrectedConsumedItems, reason,
                    overrideMaxConsumptionPercentEnforcement,
                    activityAccessPrivilege );

        }
        finally
        {
            clearToBeCorrectedConsumedItems();
        }

    }

    /**
     * Creates a new consumption set instance for this unit.
     *
     * @return ConsumptionSet a new ConsumptionSet instance.
     * @throws Exception
     *             on error
     */
    public ConsumptionSet createConsumptionSet() throws Exception
    {

        synchronized ( getRootLockObject() )
        {

            return new ConsumptionSet( this );

        }
    }

    /**
     * Create a new test instance of the named test definition for this unit.
     * The test instance will NOT be posted to the mes server with this method.
     */
    public TestInstance createTestInstance( String testDefinitionName )
            throws IllegalArgumentException
    {

        synchronized ( getRootLockObject() )
        {
            TestDefinition testDefinition = null;
            try
            {
                testDefinition = ( TestDefinition ) getServerImpl()
                        .getTestDefinitionManager()
                        .getObject( testDefinitionName );
            }
            catch (Exception e)
            {
                EventLog.logException( e, this, "createTestInstance()" );
            }
            if ( testDefinition == null )
                return null;

            // level 0 is the unit level
            if ( testDefinition.getLevel() != 0 )
                throw new IllegalArgumentException(
                        "Owner type doesn't match collection level" );

            return new TestInstance( testDefinition, this );
        }

    }

    /**
     * Unlike the other public operations, the lock is taken in the inner method, and its Response
     * is returned directly on success rather than a fresh empty one.
     */
    public Response destructiveSample( Time dateTime, String reason,
            String comment )
    {
        Response r = new Response();

        try
        {
            r = destructiveSample_( dateTime, reason, comment );
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    public Response destructiveSample( Time dateTime, String reason,
            String comment, AccessPrivilege activityAccessPrivilege )
    {
        Response r = new Response();

        try
        {
            r = destructiveSample_( dateTime, reason, comment,
                    activityAccessPrivilege );
        }
        catch (MESException de)
        {
            r = de.getResponse();
        }

        return r;
    }

    /**
     * Protected so a subclass can change the sampling step. It keeps the lock and the historical
     * check around the manager call.
     */
    protected Response destructiveSample_( Time dateTime, String reason,
            String comment ) throws MESException
    {

        synchronized ( getRootLockObject() )
        {

            disallowTransactionIfHistorical();

            return getServerImpl().getUnitManager().destructiveSample( dateTime,
                    this, reason, comment );
        }

    }

    protected Response destructiveSample_( Time dateTime, String reason,
            String comment, AccessPrivilege activityAccessPrivilege )
            throws MESException
    {

        synchronized ( getRootLockObject() )
        {

            disallowTransactionIfHistorical();

            return getServerImpl().getUnitManager().destructiveSample( dateTime,
                    this, reason, comment, activityAccessPrivilege );
        }

    }

    /**
     * Equality is by key once the unit has a positive key, so two separately loaded copies of the
     * same posted unit are equal. Before posting, a key of 0 or less makes only the same instance
     * equal, which keeps two new units from matching on a shared placeholder key.
     */
    @Override
    public boolean equals( Object obj )
    {
        synchronized ( getRootLockObject() )
        {
            boolean result = false;
            if ( obj instanceof Unit )
            {
                // if the keys are <= zero then this object has not been
                // posted
                if ( getKey() <= 0 )
                {
                    // check to see if they are the exact same reference.
                    result = this == ( Unit ) obj;
                }
                else
                {
                    // use the keys
                    result = getKey() == ( ( Unit ) obj ).getKey();
                }
            }
            return result;
        }
    }

    /**
     * Fetches the related lot object and stores it. If the required object is
     * already fetched - the new fetch is ignored.
     */

    protected void fetchLot()
    {
        synchronized ( getRootLockObject() )
        {
            try
            {
                if ( ( m_lot == null ) && ( getLotName() != null ) )
                {
                    if ( !isHistorical() )
                        m_lot = ( Lot ) getServerImpl().getLotManager()
                                .getObject( getLotName() );
                    else
                        m_lot = getServerImpl().getLotManager().getHdbLot(
                                getParentLotKey(), getSiteNumber() );
                }
            }
            catch (Exception ex)
            {
                // failure is logged and leaves the required object null.
                EventLog.logException( ex, this, "fetchLot()" );
            }
        }
    }

    /**
     * Fetches the related order object and stores it. If the required object
     * is already fetched - the new fetch is ignored.
     */
    protected void fetchOrder()
    {
        synchronized ( getRootLockObject() )
        {
            try
            {
                if ( ( m_order == null ) && ( getOrderNumber() != null ) )
                {
                    if ( !isHistorical() )
                        m_order = ( Order ) getServerImpl().getOrderManager()
                                .getObject( getOrderNumber() );
                    else
                    {
                        OrderFilter filter = new OrderFilter( getServer() );
                        filter.setHistorical( true );
                        filter.forOrderNumberEqualTo( getOrderNumber() );
                        filter.forSiteNumberEqualTo( getSiteNumber() );
                        filter.setMaxRows( 1 );
                        List l = getServerImpl().getOrderManager().getObjects(
                                filter );
                        if ( ( l != null ) && ( l.size() > 0 ) )
                            m_order = ( Order ) l.get( 0 );
                    }
                }
            }
            catch (Exception ex)
            {
                // failure is logged and leaves the required object null.
                EventLog.logException( ex, this, "fetchOrder()" );
            }
        }
    }

    /**
     * Fetches the related route object and stores it, then copies its key and
     * name into the unit data.
     */

    protected void fetchRoute()
    {
        synchronized ( getRootLockObject() )
        {
            try
            {
                if ( getRouteKey() > 0 )
                {
                    m_route = ( Route ) getServerImpl().getRouteManager()
                            .getObject( getRouteKey() );
                }
                else if ( ( getRouteName() != null ) && ( !isHistorical() ) )
                {
                    m_route = ( Route ) getServerImpl().getRouteManager()
                            .getObject( getRouteName() );
                }
            }
            catch (Exception ex)
            {
                // failure is logged and leaves the required object unchanged.
                EventLog.logException( ex, this, "fetchRoute()" );
            }
            // Runs outside the try, so after a failed fetch an older m_route is still copied into
            // dunit. On success the route's key and name overwrite the unit data, keeping the two
            // in step.
            if (m_route != null) {
                dunit.setRouteKey(m_route.getKey());
                dunit.setRouteName(m_route.getName());
            }
        }
    }

    /**
     * Fetches the related WorkCenter object and stores it.
     */
    protected void fetchWorkCenter()
    {
        synchronized ( getRootLockObject() )
        {
            try
            {
                if ( ( getWorkCenterName() != null ) && ( !isHistorical() ) )
                {
                    m_workcenter = ( WorkCenter ) getServerImpl()
                            .getWorkCenterManager().getObject(
                                    getWorkCenterName() );
                }
            }
            catch (Exception ex)
            {
                // failure is logged and leaves the required object unchanged.
                EventLog.logException( ex, this, "fetchWorkCenter()" );
            }
        }
    }

    /**
     * Fetches the related ProductionLine object and stores it.
     */
    protected void fetchProductionLine()
    {
        synchronized ( getRootLockObject() )
        {
            try
            {
                if ( ( getProductionLineName() != null )
                        && ( !isHistorical() ) )
                {
                    m_productionline = ( ProductionLine ) getServerImpl()
                            .getProductionLineManager().getObject(
                                    getProductionLineName() );
                }
            }
            catch (Exception ex)
            {
                // failure is logged and leaves the required object unchanged.
                EventLog.logException( ex, this, "fetchProductionLine()" );
            }
        }
    }

    /**
     * Fetches the related container object (if any) and stores it.
     */
    protected void fetchContainer()
    {
        synchronized ( getRootLockObject() )
        {
            try
            {
                // container type 2 is a box, 1 is a carrier
                if ( ( dunit.getContainerType() == 2 ) )
                {
                    m_container = getServerImpl().getBoxManager().getObject(
                            getContainerName() );
                }
                else
                    if ( ( dunit.getContainerType() == 1 ) )
                    {
                        m_container = getServerImpl().getCarrierManager()
                                .getObject( getContainerName() );
                    }
            }
            catch (Exception ex)
            {
                // failure is logged and leaves the required object unchanged.
                EventLog.logException( ex, this, "fetchContainer()" );
            }
        }
    }

    /**
     * Unlike the fetch methods above, this takes no root lock. It always leaves
     * m_unitHistoryVector non-null: a lookup failure, or a null result, becomes an empty Vector.
     * An empty history can therefore mean either no steps or a failed lookup, and the failure is
     * only logged.
     */
    private void fetchUnitHistory()
    {
        UnitHistoryFilter f = new UnitHistoryFilter( getServer() );
        f.forUnitKeyEqualTo( getKey() );
        try
        {
            // A historical unit must query historical data for its own site; a live unit is
            // filtered by unit key alone.
            if ( isHistorical() )
            {
                f.setHistorical( true );
                f.forSiteNumberEqualTo( getSiteNumber() );
            }
            m_unitHistoryVector = getServerImpl().getUnitManager()
                    .retrieveFilteredStepHistory( f );
        }
        catch (Exception e)
        {
            EventLog.logException( e, this, "fetchUnitHistory()" );
            m_unitHistoryVector = null;
        }
        if ( m_unitHistoryVector == null )
            m_unitHistoryVector = new Vector();
    }

    /**
     * Finishes the unit at the current time with the given reason.
     */
    public Response finish( String inReason )
    {
        return finish( null /* current timestamp */, inReason, null );
    }

    public Response finish( String inReason,
            AccessPrivilege activityAccessPrivilege )
    {
        return finish( null /* current timestamp */, inReason, null,
                activityAccessPrivilege );
    }

    /**
     * Finishes the unit at the current time with the given reason and route
     * enforcement validation setting.
     */
    public Response finish( String inReason, boolean validateRouteEnforcement )
    {
        return finish( null /* current timestamp */, inReason, null,
                validateRouteEnforcement );
    }

    public Response finish( String inReason, boolean validateRouteEnforcement,
            AccessPrivilege activityAccessPrivilege )
    {
        return finish( null /* current timestamp */, inReason, null,
                validateRouteEnforcement, activityAccessPrivilege );
    }

    //******************************************************************************
    // TRANSACTIONS
    //
    public Response finish ( Time trxTime, String reason, String comment ) {
        // Every public transaction and accessor locks on the root lock object, so a unit's reads
        // and transactions never run in parallel with other work under that same lock.
        synchronized ( getRootLockObject() ) {
            Response r = new Response();
            try {
                // This overload always turns route enforcement validation on; call the boolean
                // overload to turn it off.
                finish_( trxTime, reason, comment, true );
            }
            catch ( MESException e ) {
                // Failures come back as the exception's Response rather than being thrown, so
                // callers must inspect the returned Response to detect an error.
                r = e.getResponse();
            }
            return ( r );
        }
    }

    public Response finish ( Time trxTime, String reason, String comment, AccessPrivilege ap ) {
        synchronized ( getRootLockObject() ) {
            Response r = new Response();
            try {
                finish_( trxTime, reason, comment, true, ap );
            }
            catch ( MESException e ) {
                r = e.getResponse();
            }
            return ( r );
        }
    }

    public Response finish ( Time trxTime, String reason, String comment, boolean validateRouteEnforcement ) {
        synchronized ( getRootLockObject() ) {
            Response r = new Response();
            try {
                finish_( trxTime, reason, comment, validateRouteEnforcement );
            }
            catch ( MESException e ) {
                r = e.getResponse();
            }
            return ( r );
        }
    }

	public Response finish ( Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege ap ) {
		synchronized ( getRootLockObject() ) {
			Response r = new Response();
			try {
				finish_( trxTime, reason, comment, validateRouteEnforcement, ap );
			}
			catch ( MESException e ) {
				r = e.getResponse();
			}
			return ( r );
		}
	}

    private void finish_ (Time trxTime, String reason, String comment, boolean validateRouteEnforcement ) throws MESException {
        // Runs before any server work, so a historical unit never reaches the unit manager's
        // finish.
        disallowTransactionIfHistorical();

        // The finish is recorded against whichever user is current on the server side, not a user
        // passed in by the caller.
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getUnitManager().finish( trxTime, user, this,
                reason, comment, validateRouteEnforcement );
    }

    private void finish_ (Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege ap ) throws MESException {
        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getUnitManager().finish( trxTime, user, this,
                reason, comment, validateRouteEnforcement, ap );
    }

    //******************************************************************************
    // ACCESSORS
    //
    public Vector getAllBomItems() {
        synchronized ( getRootLockObject() ) {
            Vector bomItems = null;
            try {
                if ( isHistorical() ) {
                	// Historical units read from the history store and need the site number; live
                	// units pass a null filter to get every item.
                	bomItems = getServerImpl().getTBomManager().getHdbBomItems( dunit.getKey(), getSiteNumber() );
                }
                else {
                	bomItems = getServerImpl().getTBomManager().getBomItems( dunit.getKey(), null );
                }
            }
            catch ( Exception e ) {
                // Any failure is logged and turned into an empty Vector, so callers cannot tell an
                // error from a unit with no BOM items.
                EventLog.logException( e, this, "getAllBomItems()" );
        		bomItems = new Vector();
            }
            return bomItems;
        }
    }

    public Vector getAllFailedTestInstances(String testDefinitionName) {
        synchronized ( getRootLockObject() ) {
			TestInstanceFilter tif = new TestInstanceFilter(
					testDefinitionName, getServer() );
			tif.forTestValidEqualTo( true );
			tif.forTestPassedEqualTo( false );
        	return getFilteredInstances( tif );
		}
    }

    public Vector getAllPassedTestInstances(String testDefinitionName) {
        synchronized ( getRootLockObject() ) {
			TestInstanceFilter tif = new TestInstanceFilter(
					testDefinitionName, getServer() );
			tif.forTestValidEqualTo( true );
			tif.forTestPassedEqualTo( true );
        	return getFilteredInstances( tif );
		}
    }

    public Vector getAllTestInstances(String testDefinitionName) {
        synchronized ( getRootLockObject() ) {
			TestInstanceFilter tif = new TestInstanceFilter(
					testDefinitionName, getServer() );
        	return getFilteredInstances( tif );
		}
    }

    public Vector getAllValidTestInstances(String testDefinitionName) {
        synchronized ( getRootLockObject() ) {
			TestInstanceFilter tif = new TestInstanceFilter(
					testDefinitionName, getServer() );
			tif.forTestValidEqualTo( true );
        	return getFilteredInstances( tif );
		}
    }

    /**
     * Shared by the four test instance queries; the filter passed in is changed in place by adding
     * the object key and, for historical units, the site.
     */
    protected Vector getFilteredInstances(TestInstanceFilter filter) {
        synchronized ( getRootLockObject() ) {
            Vector result = null;
            try {
                if ( isHistorical() ) {
                    filter.setHistorical( true );
                    filter.forSiteNumberEqualTo( getSiteNumber() );
                }
                filter.forObjectKeyEqualTo( getUnitKey() );
                TestDefinition td = this._getTestDefinition( filter.getTestDefinitionName() );
                // A missing test definition falls back to level 0 instead of failing the query.
                int level = td != null ? td.getLevel() : 0;
                result = getServerImpl().getTestDefinitionManager().
                		getTestInstances( filter.getTestDefinitionName(), filter, level );
            }
            catch ( Exception e ) {
                EventLog.logException( e, this, "getFilteredInstances()" );
                result = new Vector();
            }
            return result;
        }
    }

    public Account getBillAccount() {
		synchronized ( getRootLockObject() )
		{
	        // Account slots are fixed by index: 0 is bill, 1 is build, 2 is owner, here and in the
	        // key getters below.
	        return accountSupport.getAccount( BILL_ACCOUNT );
		}
	}

	public long getBillAccountKey() {
		synchronized ( getRootLockObject() )
		{
	        // Indexes the key array directly, so an array shorter than 3 throws instead of
	        // returning a default.
	        return accountSupport.getAccountKeys()[ BILL_ACCOUNT ];
		}
	}

	public BillOfMaterials getBillOfMaterials() {
        synchronized ( getRootLockObject() ) {
            // Loaded only once and only for a saved unit with a key above 0; a failed load leaves
            // the field null, so the next call tries again.
            if ( m_billOfMaterials == null  &&  getKey() > 0 ) {
    			try {
                    if ( isHistorical() ) {
    		            m_billOfMaterials = getServerImpl().getTBomManager().
                        		getHdbBillOfMaterials( getTBomKey(), getSiteNumber() );
                    }
    				else {
    		        	m_billOfMaterials = getServerImpl().getTBomManager().
    	        				getBillOfMaterials( getTBomKey() );
                    }
                }
                catch ( MESException dse ) {
                    // Only MESException is caught here, unlike the other loaders; any other
                    // exception reaches the caller.
                    EventLog.logException( dse, this, "getBillOfMaterials(" + getTBomKey() + ")" );
                }
            }
            return m_billOfMaterials;
        }
    }

    public BomItem[] getBomItemsWithConsumptionPlans (Step step) {
        // A null step gives null before any lock is taken, and an inactive unit or a failure also
        // gives null, not an empty array, so callers must null-check.
        if ( step == null ) {
            return ( null );
        }
        long skey = step.getKey();
        synchronized ( getRootLockObject() ) {
            try {
                // Plans are only looked up for an active unit; checked inside the lock so the
                // state cannot change between the check and the query.
                if ( !isActive() ) {
                    return ( null );
                }
                return ( getServerImpl().getTBomManager().
                		getBomItemsWithConsumptionPlans( getKey(), skey ) );
            }
            catch ( Exception e ) {
                EventLog.logException( e, this, "getBomItemsWithConsumptionPlans(Step)" );
                return ( null );
            }
        }
    }

    public BomItem[] getBomItemsWithProductionPlans (Step step) {
        if ( step == null ) {
            return ( null );
        }
        long skey = step.getKey();
        synchronized ( getRootLockObject() ) {
            try {
                if ( !isActive() ) {
                    return ( null );
                }
                return ( getServerImpl().getTBomManager().
                		getBomItemsWithProductionPlans( getKey(), skey ) );
            }
            catch ( Exception e ) {
                EventLog.logException( e, this, "getBomItemsWithProductionPlans(Step)" );
                return ( null );
            }
        }
    }

    public Account getBuildAccount() {
        synchronized ( getRootLockObject() )
		{
	        return accountSupport.getAccount( BUILD_ACCOUNT );
		}
	}

    public long getBuildAccountKey() {
        synchronized ( getRootLockObject() )
		{
	        return accountSupport.getAccountKeys()[ BUILD_ACCOUNT ];
		}
	}

    public String getComment() {
        synchronized ( getRootLockObject() ) {
            // No null check on the extended attributes here, unlike the time getters, so a unit
            // without them throws.
            return dunit.getExtendedAttributes().getComment();
        }
    }

    public Vector getConsumedBomItems() {
        synchronized ( getRootLockObject() ) {
            Vector bomItems = null;
            try {
                if ( isHistorical() ) {
                	bomItems = getServerImpl().getTBomManager().getHdbConsumedBomItems( getKey(), getSiteNumber() );
                }
                else {
                	bomItems = getServerImpl().getTBomManager().getConsumedBomItems( getKey() );
                }
            }
            catch ( Exception e ) {
                EventLog.logException( e, this, "getConsumedBomItems(" + getKey() + ")" );
        		bomItems = new Vector();
            }
            return bomItems;
        }
    }

    // Return the boxes located in the Unit's container Boxes.
    public Vector getContainerBoxes() {
        synchronized ( getRootLockObject() ) {
            // Box, container box history and total history are only offered for live units;
            // historical units always get an empty Vector.
            if ( !isHistorical() ) {
	            try {
    	            // The literal "Unit" tells the box manager which kind of tracked object the
    	            // key belongs to.
    	            return getServerImpl().getBoxManager().getContainerBoxes( getKey(), "Unit" );
	            }
    	        catch ( Exception e ) {
        	        EventLog.logException( e, this, "getContainerBoxes(" + getKey() + ")" );
            	}
            }
        	return new Vector();
        }
   }

    // Return the history of boxes that were contained in the Unit's Boxes
    public Vector getContainerBoxHistory() {
        synchronized ( getRootLockObject() ) {
            if ( !isHistorical() ) {
	            try {
    	            return getServerImpl().getBoxManager().
        	    			getContainerBoxHistory( getKey(), "Unit" );
	            }
    	        catch ( Exception e ) {
        	        EventLog.logException( e, this, "getContainerBoxHistory(" + getKey() + ")" );
            	}
            }
        	return new Vector();
        }
   }

    public String getCurrentOperationName () {
        synchronized ( getRootLockObject() ) {
        	return dunit.getOperationName();
        }
    }

    public Vector getTotalHistory() {
        synchronized ( getRootLockObject() ) {
			if ( !isHistorical() ) {
	            try {
					return getServerImpl().getUtilityManager()
			            .getTotalHistory( getKey(), "Unit" );
				}
				catch ( Exception ex ) {
					EventLog.logException( ex, this, "getTotalHistory(" + getKey() + ")" );
				}
			}
            return new Vector();
		}
    }

    public long getContainerKey() {
        // Reads and fills the cache without the root lock, unlike getContainer; -1 means there is
        // no container.
        if ( m_container == null ) {
            fetchContainer();
        }
        // -1 marks no container here, while getLotKey and getOrderKey use 0 for the same case.
        return ( m_container != null ) ? m_container.getKey() : -1;
    }

    public Keyed getContainer () {
        synchronized ( getRootLockObject() ) {
        	if ( m_container == null ) {
	            fetchContainer();
            	return m_container;
        	}
        	else {
        		return m_container;
        	}
        }
    }

    public String getContainerName() {
        synchronized ( getRootLockObject() ) {
            return dunit.getContainerName();
        }
    }

    public String getContainerType() {
        synchronized ( getRootLockObject() ) {
            return TrackedObjectUtility.getContainerTypeString(
        			dunit.getContainerType() );
        }
    }

    public Vector getCreatedChecklists () {
        synchronized ( getRootLockObject() ) {
            Vector list = null;
            try {
                list = getCreatedChecklists_();
            }
            catch ( Exception e ) {
                EventLog.logException( e, this, "getCreatedChecklists()" );
                list = new Vector();
            }
            return list;
        }
    }

    private Vector getCreatedChecklists_() throws MESException {
        Vector list = new Vector();
        ChecklistInstanceFilter filter = new ChecklistInstanceFilter( this.getServer() );
        filter.forObjectKeyEqualTo( getKey() );
		filter.forObjectTypeEqualTo( "Unit" );
        if ( isHistorical() ) {
            filter.setHistorical( true );
            // Site number filtering applies only to historical lookups; live checklists are
            // matched by key and type alone.
            filter.forSiteNumberEqualTo( getSiteNumber() );      // site Only applied in historical case
        }

        List checklistInstances = getServerImpl().getChecklistInstanceManager().
                                    		getObjects( filter );
        // A null result from the manager leaves the empty list in place, so the caller never gets
        // null.
        if ( checklistInstances != null ) {
            list = new Vector( checklistInstances );
        }
        return ( list );
    }

    public String getCurrentStatus () {
        synchronized ( getRootLockObject() ) {
            return TrackedObjectUtility.getStatusString( dunit.getStatus() );
        }
    }

    public String getLocalizedCurrentStatus() {
        synchronized ( getRootLockObject() ) {
            String msgID = TrackedObjectUtility.getLocalizedStatusString( dunit.getStatus() );
            String result = null;
            try {
                result = getServerImpl().getMessagesManager().getLocalizedTrxMessage( msgID );
            }
            catch ( Exception e ) {
                // If the localized message cannot be loaded, the plain status string is used
                // instead, so this never fails outright.
                result = getCurrentStatus();
            }
            return ( result );
        }
    }

    public Vector getEquipment() {
        // Reads the work center cache without the root lock.
        if ( m_workcenter == null ) {
            fetchWorkCenter();
        }
        return ( m_workcenter != null )  ?  m_workcenter.getEquipment()  :  new Vector();
    }

    public String getEquipmentName() {
        Vector equipments = getEquipment();
        // A name is returned only when exactly one piece of equipment is attached; zero or several
        // give null.
        if ( equipments.size() == 1 ) {
            return ( (Equipment) equipments.elementAt( 0 ) ).getName();
        }
        else {
            return ( null );
        }
    }

    public Time getExpirationTime() {
        synchronized ( getRootLockObject() ) {
            return ( dunit.getExtendedAttributes() != null ) ?
                toTime( dunit.getExtendedAttributes().getExpirationTime() )  :
                null;
        }
    }

    public Vector getFilteredBomItems( BomItemFilter filter ) {
        synchronized ( getRootLockObject() ) {
            Vector bomItems = null;
            try {
            	// Changes the caller's filter by pinning it to this unit's key, so reusing that
            	// filter for another object carries this key along.
            	filter.forTobjKeyEqualTo( this.getKey() );
                if ( isHistorical() ) {
                    bomItems = getServerImpl().getTBomManager().
                    		getHdbBomItems( filter, getKey(), getSiteNumber() );
                }
                else {
                    bomItems = getServerImpl().getTBomManager().
                    		getBomItems( getKey(), filter );
                }
            }
            catch ( Exception e ) {
                EventLog.logException( e, this, "getFilteredBomItems()" );
        		bomItems = new Vector();
            }
            return bomItems;
        }
    }

    public Time getFinishedTime () {
        synchronized ( getRootLockObject() ) {
            return ( dunit.getExtendedAttributes() != null ) ?
                toTime( dunit.getExtendedAttributes().getFinishedTime() )  :
                null;
        }
    }

    public Vector getIncompleteChecklists () {
        // Each checklist is added at most once, on its first unchecked item; the break stops a
        // checklist with several open items from being listed twice.
        Vector list = new Vector();
        Vector checklists = getCreatedChecklists();
        for ( int i = 0;  i < checklists.size();  i++ ) {
            Checklist cl = (Checklist)checklists.elementAt( i );
            Vector items = cl.getChecklistItems();
            for ( int j = 0;  j < items.size();  j++ ) {
                ChecklistItem ci = (ChecklistItem)items.elementAt( j );
                // a check state of 0 marks an item not yet checked
                if ( ci.getCheckState() == 0 ) {
                    list.addElement( cl );
                    break;
                }
            }
        }
        return list;
    }

	public boolean getIsRevived()
	{
		synchronized( getRootLockObject() )
		{
			// True once the revived count is above zero, so a unit revived several times still
			// gives true.
			return ( dunit.getExtendedAttributes().getRevivedCount() > 0 );
		}
	}

	public Time getLastModifiedTime() {
        synchronized ( getRootLockObject() ) {
            return ( dunit.getExtendedAttributes() != null ) ?
                toTime( dunit.getExtendedAttributes().getLastModifiedTime() )  :
                null;
        }
    }

	/**
	 * Runs without the root lock and swallows every exception, so a lookup failure just yields
	 * null.
	 */
	public String getLocation() {
		String location = null;
		try {
			location = dunit.getLocationName();

			// Only when the unit has no location of its own does it borrow one, in this order of
			// precedence: carrier, box, parent unit, parent lot, production queue, work center,
			// production line. The first branch that applies is used even if it yields null.
			if ( location == null ) {
			    if ( "Carrier".equals( getContainerType() ) ) {
			        Carrier c = ( Carrier ) getServerImpl().getCarrierManager().
								getObject( getContainerName() );
					location = ( c != null ) ? c.getLocation() : null;
			    }
			    else if ( "Box".equals( getContainerType() ) ) {
			        Box b = ( Box ) getServerImpl().getBoxManager().
								getObject( getContainerName() );
					location = ( b != null ) ? b.getLocation() : null;
			    }
			    else if ( getParentKey() > 0 ) {
			        // Asking the parent unit can recurse up the whole parent chain until some
			        // ancestor has a location.
			        Unit u = ( Unit ) getServerImpl().getUnitManager().
								getObject( getParentKey() );
					location = ( u != null ) ? u.getLocation() : null;
		    	}
			    else if ( getParentLotKey() > 0 ) {
			        Lot l = ( Lot ) getServerImpl().getLotManager().
								getObject( getParentLotKey() );
					location = ( l != null ) ? l.getLocation() : null;
			    }
			    else if ( getProductionQueueName() != null ) {
			        ProductionQueue pq = ( ProductionQueue ) getServerImpl()
			        					.getProductionQueueManager().
											getObject( getProductionQueueName() );
					Location l = ( pq != null ) ? pq.getLocation() : null;
					location = ( l != null ) ? l.toString() : null;
			    }
			    else if ( getWorkCenterName() != null ) {
			        WorkCenter wc = ( WorkCenter ) getServerImpl().getWorkCenterManager().
												getObject( getWorkCenterName() );
					Location l = ( wc != null ) ? wc.getLocation() : null;
					location = ( l != null ) ? l.toString() : null;
			    }
			    else if ( getProductionLineName() != null ) {
			        ProductionLine pl = ( ProductionLine ) getServerImpl().
			        						getProductionLineManager().
												getObject( getProductionLineName() );
					Location l = ( pl != null ) ? pl.getLocation() : null;
					location = ( l != null ) ? l.toString() : null;
			    }
			}
		}
		catch ( Exception ex ) {
			EventLog.logException( ex, this, "getLocation()" );
		}
		return location;
	}

	public Lot getLot()
	{
		synchronized ( getRootLockObject() )
		{
			if ( m_lot == null )
			{
				fetchLot();
			}
			return m_lot;
		}
	}

	public long getLotKey()
	{
		// Called for its side effect of filling m_lot; the field is then read outside the lock.
		getLot();
		if ( m_lot != null )
		{
			return m_lot.getKey();
		}
		// 0, not -1, means no lot, unlike getContainerKey.
		return 0;
	}

	public String getLotName()
	{
		synchronized(getRootLockObject())
		{
			return dunit.getLotName();
		}
	}

	public String getLifecycle()
	{
		synchronized(getRootLockObject())
		{
			return dunit.getExtendedAttributes().getLifeCycle();
		}
	}

	public String getNote()
	{
		synchronized(getRootLockObject())
		{
			return dunit.getExtendedAttributes().getNote();
		}
	}

	public Order getOrder()
	{
		synchronized ( getRootLockObject() )
		{
			if ( m_order == null )
			{
				fetchOrder();
			}
			return m_order;
		}
	}

	public String getOrderItem()
	{
		synchronized( getRootLockObject() )
		{
			return dunit.getExtendedAttributes().getOrderItem();
		}
	}

	public long getOrderKey()
	{
		getOrder();
		if ( m_order != null )
		{
			return m_order.getKey();
		}
		// 0 means no order, the same as getLotKey.
		return 0;
	}

	public String getOrderNumber()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getOrderNumber();
		}
	}

	public long getOriginalParentKey()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getExtendedAttributes().getOriginalParentUnitKey();
		}
	}

	public int getOriginalParentSiteNumber()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getExtendedAttributes().getOriginalParentSiteNumber();
		}
	}

	public int getOriginalSiteNumber()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getExtendedAttributes().getOriginalSiteNumber();
		}
	}

	public long getOriginalUnitKey()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getExtendedAttributes().getOriginalUnitKey();
		}
	}

	public Account getOwnerAccount()
	{
		synchronized ( getRootLockObject() )
		{
	        return accountSupport.getAccount( OWNER_ACCOUNT );
		}
	}

	public long getOwnerAccountKey()
	{
		synchronized ( getRootLockObject() )
		{
	        return accountSupport.getAccountKeys()[ OWNER_ACCOUNT ];
		}
	}

	public long getParentKey()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getParentUnitKey();
		}
	}

	public long getParentLotKey() {
		synchronized ( getRootLockObject() )
		{
			return dunit.getParentLotKey();
		}
	}

	public Lot getParentLot()
	{
		synchronized ( getRootLockObject() )
		{
			Lot result = null;
			try 
			{
				// Live lots are tried first; only when none is found is the history store searched
				// using the parent site number.
				if ( getParentLotKey() > 0 )
				{
					result = (Lot)getServerImpl().getLotManager().getObject( getParentLotKey() );
					if ( result == null )
					{
						result = getServerImpl().getLotManager().getHdbLot( getParentLotKey(), getParentSiteNumber() );
					}
				}
			}
			catch ( Exception ex ) 
			{
				EventLog.logException( ex, this, "getParentLot()" );
			}
			return result;
		}
	}

	public int getParentSiteNumber()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getParentSiteNumber();
		}
	}

	public Unit getParentUnit()
	{
		synchronized ( getRootLockObject() )
		{
			Unit result = null;
			try 
			{
				if ( getParentKey() > 0 )
				{
					// A live parent is preferred; the history store is searched only when the live
					// lookup gives null.
					result = ( Unit ) getServerImpl().getUnitManager().
											getObject( getParentKey() );
					if ( result == null )
					{
						result = getServerImpl().getUnitManager()
								.getHdbUnit( getParentKey(), getParentSiteNumber() );
					}
				}
			}
			catch ( Exception ex ) 
			{
				EventLog.logException( ex, this, "getParentUnit()" );
			}
			return result;
		}
	}

	/**
	 * Builds the ancestry from the immediate parent upward, nearest first; ends at the first unit
	 * with no parent key above 0 or whose lookup fails. It does not stop on its own if the parent
	 * keys form a cycle.
	 */
	public Vector getParentUnits()
	{
		Vector result = new Vector();
		Unit unit = this.getParentUnit();
		while ( unit != null )
		{
			result.addElement( unit );
			unit = unit.getParentUnit();
		}
		return result;
	}

	public Part getPart ()
	{
		synchronized (getRootLockObject())
		{
			Part part = null;

			try
			{
				if (getPartNumber() != null && getPartRevision() != null)
				{
					// Historical units are found by name, revision and site with a row limit of
					// one; live parts are looked up directly by the concatenated name and
					// revision.
					if (isHistorical())
					{
						PartFilter filter = new PartFilter(getServer());
						filter.setHistorical(true);
						filter.forPartNameEqualTo (getPartNumber());
						filter.forPartRevisionEqualTo (getPartRevision());
						filter.forSiteNumberEqualTo (this.getSiteNumber());
						filter.setMaxRows(1);

						List parts = getServerImpl().getPartManager().getObjects (filter);
						if (parts != null && parts.size() > 0)
						{
							part = (Part) parts.get(0);
						}
					}
					else
					{
						part = (Part) getServerImpl().getPartManager().getObject(
							ManagerSupport.concatName(getPartNumber(), getPartRevision()));
					}
				}
			}
			catch (Exception ex)
			{
				EventLog.logException(ex, this, "getPart()");
			}

			// Null when either part field is null, nothing matched, or the lookup failed and was
			// logged.
			return part;
		}
	}
	
	/**
	 * Get the part number for this unit.
	 * @return The part number for this unit.
	 */
	public String getPartNumber() {
		synchronized(getRootLockObject()){
		  return dunit.getPartNumber();
		}
	}

	/**
	 * Get the part revision for this unit.
	 * @return The part revision for this unit.
	 */
	public String getPartRevision() {
		synchronized (getRootLockObject()){
		  return dunit.getPartRevision();
		}
	}
		
	/**
	 * Get the name of the present operation for this unit.
	 * @return The name of the present operation or null if in a queue
	 */
	public String getPresentOperationName() {
		synchronized(getRootLockObject()){
			if (dunit.getQueueName() != null)
			{
				// Unit is in a queue
				return null;
			}
			else
			{
				return dunit.getOperationName();
			}
		}
	}

	/**
	 * Get the present route step for this unit.
	 * @return The present route step or null if in a queue
	 */
	public Step getPresentRouteStep() {
		
		// This check and the route lookup run without the root lock, unlike
		// getPresentRouteStepName.
		if (dunit.getQueueName() != null)
		{
			// Unit is in a queue
			return null;		
		}

		Step step = null;
		String stepName = dunit.getRouteStepName();
		Route route = getRoute();

		if (stepName != null && route != null){
			step = route.getStep(stepName);
		}
		return step;
	}
	
	/**
	 * Get the present RouteStepName and OperationName for this unit.
	 * @return String The RouteStepName and OperationName of this unit's present position, or null if in a queue
	 */
	public String getPresentRouteStepAndOperationName () {
		synchronized (getRootLockObject()){
			if (dunit.getQueueName() != null) {
				// Unit is in a queue
				return null;		
			}
			else {
				String stepName = dunit.getRouteStepName();
				String opName   = dunit.getOperationName();
				// An empty string, not null, is returned when the unit is not queued but the step
				// or operation name is missing, so callers can tell the two cases apart.
				String rsoName  = "";
				if (stepName != null && opName != null) {
				   rsoName = stepName + " (" + opName +")";
				}
				return rsoName;
			}
		}
	}

	/**
	 * Get the present step name for this unit.
	 * @return The name of the present route step or null if in a queue
	 */
	public String getPresentRouteStepName() {
		synchronized (getRootLockObject())
		{
			if (dunit.getQueueName() != null)
			{
				// Unit is in a queue
				return null;
			}
			else
			{
				return dunit.getRouteStepName();
			}
		}
	}

	/**
	 * Get the preserialized lot key for this unit
	 * @return The key of the preserialized LotKey.
	 */
	public long getPreserializedLotKey() {
		synchronized (getRootLockObject()){
		  return dunit.getExtendedAttributes().getPreserializedLotKey();
		}
	}	

	/**
	 * Get the Previous NodeName for this unit.
	 * @return String 
	 */
	public String getPreviousNodeName() {
		synchronized (getRootLockObject()){
		  return dunit.getExtendedAttributes().getPreviousNodeName();
		}
	}

	/**
	 * Get the Previous NodeType for this unit.
	 * @return String 
	 */
	public String getPreviousNodeType () {
		synchronized (getRootLockObject()){
		  return dunit.getExtendedAttributes().getPreviousNodeType();
		}
	}
		
	/**
	 * Get the name of the previous operation for this unit.
	 * @return The name of the previous operation or null if not in a queue
	 */
	public String getPreviousOperationName() {
		synchronized (getRootLockObject())
		{
			if (dunit.getQueueName() == null){
				// Unit is not in a queue
				return null;
			} else{
				return dunit.getOperationName();
			}
		}
	}

	/**
	 * Get the previous route step for this unit.
	 * @return The previous route step or null if not in a queue
	 */
	public Step getPreviousRouteStep() {
		Step step = null;
		String stepName = null;
		Route route = null;
		
		// Only the step name and route are read under the lock; the step lookup happens after it
		// is released.
		synchronized (getRootLockObject()){
			if (dunit.getQueueName() == null){
				// Unit is not in a queue
				return null;
			}
			else{
				stepName = dunit.getRouteStepName();
				route = getRoute();
			}
		}
		if (stepName != null && route != null)
		{
			step = route.getStep(stepName);
		}
		return step;
	}

	/**
	 * Get the previous RouteStepName and OperationName for this unit.
	 * @return String The RouteStepName and OperationName of this unit's previous position, or null if not in a queue
	 */
	public String getPreviousRouteStepAndOperationName () {
		synchronized (getRootLockObject()){
			if (dunit.getQueueName() == null) {
				// Unit is not in a queue
				return null;		
			}
			else {
				String stepName = dunit.getRouteStepName();
				String opName   = dunit.getOperationName();
				// As above, an empty string means queued but with no complete step and operation
				// pair.
				String rsoName  = "";
				if (stepName != null && opName != null) {
				   rsoName = stepName + " (" + opName +")";
				}
				return rsoName;
			}
		}
	}

	/**
	 * Get the previous step name for this unit.
	 * @return The name of the previous route step or null if not in a queue
	 */
	public String getPreviousRouteStepName() {
		synchronized (getRootLockObject())
		{
			if (dunit.getQueueName() == null)
			{
				// Unit is not in a queue
				return null;
			}
			else
			{
				return dunit.getRouteStepName();
			}
		}
	}
	
	/**
	 * Get the priority for this unit.
	 * @return The priority of this unit.
	 */
	public int getPriority() {
		synchronized (getRootLockObject()){
		  return dunit.getExtendedAttributes().getPriority();
		}
	}
	
	/**
	 * Get the Key of the production line that this unit last moved to.
	 * @return The key of the unit's production line.
	 */
	public long getProductionLineKey() {
		
		synchronized (getRootLockObject()){
			if (m_productionline == null)
			{
				fetchProductionLine();
			}
		}

		// Read outside the lock, so it sees whatever the cached line was after the fetch; -1 when
		// no production line could be found.
		return m_productionline != null ? m_productionline.getKey() : -1;
	}

	/**
	 * Get the name of the production line that this unit last moved to.
	 * @return The name of the unit's production line.
	 */
	public String getProductionLineName() {
		synchronized (getRootLockObject()){
		  return dunit.getProductionLineName();
		}
	}
	
	/**
	 * Get the key of this unit's current production queue (part of the refined position environment
	 * 
	 * @return The key of the production queue for this unit.
	 */
	public long getProductionQueueKey() {
		// Unlike the other getters this runs without the root lock, so the cached production line
		// may be fetched twice under concurrent calls.
		if (m_productionline == null){
			fetchProductionLine();
		}
	
		long pqKey = -1;
	
		if (m_productionline != null) {
			List productionQueues = m_productionline.getProductionQueues();
			// The queue is matched by name against the unit's production queue name; -1 is
			// returned when the line has no queue of that name.
			for (Iterator iterProductionQueues = productionQueues.iterator(); iterProductionQueues.hasNext(); ){
				Keyed keyed = (Keyed)iterProductionQueues.next();
				// getName() is called on each queue, so a queue with a null name would throw here
				// rather than being skipped.
				if(keyed.getName().equals(getProductionQueueName())){
					pqKey = keyed.getKey();
					break;
				}
			}
		}
		return pqKey;
	}
	
	/** 
	 * Get the name of this unit's production queue (part of the refined position environment when Queue is non-null
	 * 
	 * @return The production queue name for this unit.
	 */
	public String getProductionQueueName() {
		synchronized (getRootLockObject()){
		    return dunit.getProductionQueueName();
		}
	} 
	
	/**
	 * Get the promised time 
	 * @return The unit's promised time 
	 */
	public Time getPromisedTime() {
		synchronized (getRootLockObject()){
			return dunit.getExtendedAttributes() != null ? toTime(dunit.getExtendedAttributes().getPromisedTime()) : null;
		}
	}

	/**
	 * While this unit is closed and consumed into a parent, follow the parent chain
	 * and return the topmost such parent.
	 * @return Unit        The parent to take the position from, or this unit.
	 */
	private Unit getPropagateUnit() {
		try
		{
			// A unit follows its parent only while it is both Closed and in the Consume state and
			// has a positive parent key; otherwise it reports its own position.
			if (!"Closed".equals(getCurrentStatus()) || !"Consume".equals(getTrxState()) ||
					dunit.getParentUnitKey() <= 0)
			{
				return this;
			}

			Unit parentUnit = (Unit) getServerImpl().getUnitManager().getObject(dunit.getParentUnitKey());
			// A missing parent ends the chain at this unit, and the recursion continues upward
			// until a unit fails the test above. An exception at any level is logged and this unit
			// is returned.
			if(parentUnit==null) return this;
			else return parentUnit.getPropagateUnit();
		} 
		catch( Exception ex )
		{
			EventLog.logException(ex, this, "getPropagateUnit()");
		}

		return this;
	}
	
	/**
	 * Get the name of the propagate operation for this unit
	 * @return The name of the propagate operation 
	 */
	public String getPropagateOperationName() {
		synchronized (getRootLockObject()){
			return getPropagateUnit().getPresentOperationName();
		}
	}

	/**
	 * Get the key of the propagate operation for this unit
	 * @return The key of the propagate operation 
	 */
	public long getPropagateOperationKey() {
		synchronized (getRootLockObject()){
			try {
				String name = getPropagateOperationName();
				// A null operation name, for example when the propagate unit is queued, gives -1
				// without a lookup.
				Keyed o = name!=null? getServerImpl().getOperationManager().getObject(name) : null;
				return o!=null? o.getKey() : -1;
			}catch(Exception ex){
				EventLog.logException(ex, this, "getPropagateOperationKey()");
			}
		}
		return -1;
	}

	/** 
	 * Get the name of the propagate production line for this unit
	 * 
	 * @return The production line name for this unit.
	 */
	public String getPropagateProductionLineName() {
		return getPropagateUnit().getProductionLineName();
    } 
	
	/**
	 * Get the key of the propagate production line for this unit
	 * @return The key of the unit's propagate production line.
	 */
	public long getPropagateProductionLineKey() {
		return getPropagateUnit().getProductionLineKey();
	}

	/** 
	 * Get the name of the propagate production queue for this unit
	 * 
	 * @return The production queue name for this unit
	 */
	public String getPropagateProductionQueueName() {
		return getPropagateUnit().getProductionQueueName();
	} 
	
	/**
	 * Get the key of the propagate production queue for this unit
	 * @return The key of the unit's propagate production queue, or -1 if none
	 */
	public long getPropagateProductionQueueKey() {
		return getPropagateUnit().getProductionQueueKey();
	}


	/** 
	 * Get the name of the propagate queue for this unit
	 * 
	 * @return The queue name for this unit --- may be null if this unit is not in a queue
	 */
	public String getPropagateQueueName() {
		return getPropagateUnit().getQueueName();
	} 
	
	/**
	 * Get the key of the queue for this unit
	 * @return The key of the unit's propagate queue --- may be -1 if this unit is not in a queue
	 */
	public long getPropagateQueueKey() {
		return getPropagateUnit().getQueueKey();
	}


	/**
	 * Get the name of the propagate route for this unit
	 * @return The name of the propagate route 
	 */
	public String getPropagateRouteName() {
		return getPropagateUnit().getRouteName();
	}

	/**
	 * Get the key of the propagate route for this unit
	 * @return The key of the propagate route 
	 */
	public long getPropagateRouteKey() {
		Unit propagateUnit = getPropagateUnit();
		// The null check on the propagate unit is extra: getPropagateUnit always returns a unit.
		if (propagateUnit != null && propagateUnit.getRoute() != null)
		{
			return propagateUnit.getRoute().getKey();
		}

		return -1;
	}

	/**
	 * Get the name of the propagate route step for this unit
	 * @return The name of the propagate route step
	 */
	public String getPropagateRouteStepName() {
		return getPropagateUnit().getPresentRouteStepName();
	}

	/**
	 * Get the key of the propagate route step for this unit
	 * @return The key of the propagate route step
	 */
	public long getPropagateRouteStepKey() {
		Step s = getPropagateUnit().getPresentRouteStep();
		return s!=null? s.getKey():-1;
	}

	/**
	 * Get the name of the propagate work center for this unit
	 * @return The name of the propagate work center 
	 */
	public String getPropagateWorkCenterName() {
		return getPropagateUnit().getWorkCenterName();
	}

	/**
	 * Get the key of the propagate work center for this unit
	 * @return The key of the propagate work center
	 */
	public long getPropagateWorkCenterKey() {
		return getPropagateUnit().getWorkCenterKey();
	}
		
	public Queue getQueue() {
		Route route = getRoute();
		// The queue is resolved by name on the unit's route; a unit with no route has no queue.
		return route!=null? route.getQueue(getQueueName()) : null;
	}
	
	public long getQueueKey() {
		Queue q = getQueue();
		return q!=null? q.getKey() : -1;
	}
	
	public String getQueueName() {
		synchronized (getRootLockObject()){
			return dunit.getQueueName();
		}
	}

	/**
	 * Get the reason for this unit.
	 * @return The reason for this unit.
	 */
	public String getReason() {
		synchronized (getRootLockObject()){
		  return dunit.getReason();
		}
	}

	/**
	 * Get the recorded BOM items for this unit.
	 * @return The vector of recorded BOM items, empty on error
	 */
	public Vector getRecordedBomItems() {
		synchronized (getRootLockObject()){
			Vector bomItems = null;
			try {
				if (isHistorical()) {
					bomItems = getServerImpl().getTBomManager().getHdbRecordedBomItems(getKey(), this.getSiteNumber());
				}
				else {
					bomItems = getServerImpl().getTBomManager().getRecordedBomItems(getKey());
				}
			}catch (Exception e){
				EventLog.logException(e, this, "getRecordedBomItems()");
				// On failure an empty vector is returned so callers never receive null from an
				// error.
				bomItems = new Vector();
			}
			return bomItems;
		}
	}

	/**
	 * Get the revived count for this unit.
	 * @return The revived count for this unit.
	 */
	public int getRevivedCount () {
		synchronized (getRootLockObject())
        {
			return dunit.getExtendedAttributes().getRevivedCount();
		}
    }

	/**
	 * Get the rework count for this unit.
	 * @return The unit's rework count.
	 */
	public int getReworkCount()  {
		synchronized (getRootLockObject()){
			return dunit.getExtendedAttributes().getReworkCount();
		}
	}
	
	/**
	 * Get the rework flag.
	 * @return boolean
	 */
	public boolean getReworkFlag()  {
		synchronized (getRootLockObject()){
		  return dunit.getExtendedAttributes().isReworkFlag();
		}
	}
	
	/**
	 * Get the route for this unit.
	 * @return The current Route for this unit.
	 */
	public Route getRoute() {
		synchronized (getRootLockObject())
		{
			if (m_route == null)
				fetchRoute();
			return m_route;
		}
	}

	/**
	 * Get the name of the current route for this unit.
	 * @return The current Route name for this unit.
	 */
	public String getRouteName() {
		synchronized (getRootLockObject()){
			return dunit.getRouteName();
		}
	}
	
	/**
	 * Get the key of the current route for this unit.
	 * @return The current Route key for this unit.
	 */
	public long getRouteKey() {
		synchronized (getRootLockObject())
		{
			return dunit.getRouteKey();
		}
	}

	/**
	 * Get the route step for this unit.
	 * @return The current RouteStep for this unit.
	 */
	public Step getRouteStep() {
		Step step = null;
		String stepName = getRouteStepName();
		Route route = getRoute();
		if (stepName != null && route != null){
			step = route.getStep(stepName);
		}
		return step;
	}

	/**
	 * Get the routestep name for this unit.
	 * @return The current RouteStep name for this unit.
	 */
	public String getRouteStepName() {
		synchronized (getRootLockObject()) {
			return dunit.getRouteStepName();
		}
	}
	
	/**
	 * Get both the RouteStepName and OperationName for this unit.
	 * @return String The RouteStepName and OperationName of this unit.
	 */
	public String getRouteStepAndOperationName () {
		synchronized (getRootLockObject()){
			
				String stepName = getRouteStepName();
				String opName   = getCurrentOperationName();
				// Unlike the present and previous variants, this ignores the queue state and never
				// returns null.
				String rsoName  = "";
				if (stepName != null && opName != null) {
				   rsoName = stepName + " (" + opName +")";
				}
				return rsoName;
		}
	}

	/**
	 * Fetch checklist for a route step
	 * @param stepName
	 * @return Checklist
	 */
	public Checklist getRouteStepChecklist(String stepName) {
		
		Checklist checklist = null;
		
		ChecklistInstanceFilter filter = new ChecklistInstanceFilter(getServer());
		filter.forRouteStepNameEqualTo (stepName);
		filter.forObjectKeyEqualTo (this.getKey());
		filter.forObjectTypeEqualTo ("Unit");
		if(isHistorical()){
			filter.setHistorical(true);
			filter.forSiteNumberEqualTo(this.getSiteNumber());
		}
		try{
			List checklistInstances = getServerImpl().getChecklistInstanceManager().getObjects (filter);
			 if(checklistInstances!=null && checklistInstances.size()>0){
				checklist = (Checklist)checklistInstances.get(0);
			}
			 
			 //Instantiate checklist if one is defined
			 if(!isHistorical() && checklist==null){
				 Route route = getRoute();
				 // Assumes the route exists and contains the step; a null here raises an exception
				 // that the MESException handler does not catch.
				 Step step = route.getStep(stepName);
				 long checklistDefinitionKey = step.getChecklistKey();
				 if(checklistDefinitionKey<=0){
					 checklistDefinitionKey = step.getOperation().getChecklistKey();
				 }
				 if(checklistDefinitionKey>0){
					checklist = getServerImpl().getChecklistInstanceManager().createChecklistInstance(checklistDefinitionKey,"checklist for "+this.getSerialNumber());
					DChecklistInstance dchecklistInstance = ManagerSupport.getData(checklist);
					dchecklistInstance.setObjectKey(this.getKey());
					dchecklistInstance.setObjectType("Unit");
					dchecklistInstance.setRouteStepName(stepName);
					dchecklistInstance.setRouteKey(route.getKey());
					// Each item is tagged with this unit's key and type so that it points at the
					// same owner as the instance, and setData then writes the changes back into
					// the checklist.
					DChecklistInstanceItem[] instanceItems = dchecklistInstance.getChecklistItems();
					if(instanceItems!=null)
						for(int i=0;i<instanceItems.length;i++){
							instanceItems[i].setObjectKey(this.getKey());
							instanceItems[i].setObjectType("Unit");
						}					
					ManagerSupport.setData(checklist, dchecklistInstance);
				 }
			 }
		}
		catch(MESException e){
			EventLog.logException(e, this, "getRouteStepChecklist()");
		}
		return checklist;
	}

	/**
	 * Get the entry time for the current route step.
	 * @return Time Time going into step, or null if the unit is in a queue
	 */
	public Time getRouteStepStartTime() {
		synchronized (getRootLockObject()) 
		{
			// The entry time is treated as the start time while the unit is at a step and as the
			// completion time once it sits in a queue, so exactly one of this pair and
			// getRouteStepCompletedTime is non-null.
			return getQueueName() == null ? toTime(dunit.getEntryTime()) : null;
		}
	} 
	
	/**
	 * Get the completion time for the current route step.
	 * @return Time entry time while the unit is in a queue, otherwise null.
	 */
	public Time getRouteStepCompletedTime() {
		synchronized (getRootLockObject())
		{
			return getQueueName() != null ? toTime(dunit.getEntryTime()) : null;
		} 
	}
		
	/**
	 * Get the Key for the routestep of this unit.
	 * @return The internal key for the unit's route step, or -1 if none
	 */
	public long getRouteStepKey() {
		synchronized (getRootLockObject()){
			Step step = getRouteStep();
				if(step != null)
					return step.getKey();
				else{
					return -1;
				}
			}
		}
		
	/**
	 * Get the serial number.
	 * @return The serial number of this unit.
	 */
	public String getSerialNumber() {
		// The only getter here that reads the data object without taking the root lock.
		return dunit.getSerialNumber();
	}

	/**
	 * Get the ship account for this unit.
	 * @return The ship location for this unit.
	 */
	public Account getShipAccount() {
		synchronized (getRootLockObject()){
			// slot 3 holds the ship account
			return accountSupport.getAccount(SHIP_ACCOUNT);
		}
	}
	
	/**
	 * Get the ship account key for this unit.
	 * @return The ship location key for this unit.
	 */	
	public long getShipAccountKey() {
		synchronized (getRootLockObject()){
			// Index 3 matches the ship account slot used by getShipAccount.
			return accountSupport.getAccountKeys()[SHIP_ACCOUNT];
		}
	}

	/**
	 * Get the ShippedTime of the unit.
	 * @return The ShippedTime of the unit.
	 */
	public Time getShippedTime() {
		synchronized (getRootLockObject())
		{
			return dunit.getExtendedAttributes() != null ? toTime(dunit.getExtendedAttributes().getShippedTime()) : null;
		}
	}

	/** 
	 * Determine if this unit has no lot.
	 * @return boolean standalone
	 */
	public boolean getStandAlone() {
		synchronized (getRootLockObject()){
			// A unit counts as standalone exactly when it has no lot name.
			return dunit.getLotName() == null;
		}
	}
		
	/**
	 * Get the supplier account for this unit.
	 * @return Supplier Account 
	 */
	public Account getSupplierAccount() {
		synchronized (getRootLockObject()){
			// slot 4 holds the supplier account
			return accountSupport.getAccount(SUPPLIER_ACCOUNT);
		}
	}
		
	/**
	 * Get the supplier account key for this unit.
	 * @return Supplier Account key
	 */	
	public long getSupplierAccountKey() {
		synchronized (getRootLockObject()){
			// Index 4 matches the supplier account slot used by getSupplierAccount.
			return accountSupport.getAccountKeys()[SUPPLIER_ACCOUNT];
		}
	}
	
	/**
	 * Get the Key of the input TBom for this unit.
	 *
	 * @return The key of the input TBom for this unit
	 */
	public long getTBomKey() {
		synchronized (getRootLockObject()){
			return dunit.getTBomKey();
		}
	}

	/**
	 * Get the state string for this unit.
	 * @return The state string for this unit.
	 */
	public String getTrxState() {
		synchronized(getRootLockObject()){
			return TrackedObjectUtility.getStateString (dunit.getState());
		}
	}

	/**
	 * Get the localized state string for this unit.
	 * @return The localized state string for this unit.
	 */
	public String getLocalizedTrxState() {
		synchronized (getRootLockObject()){
			String msgID = TrackedObjectUtility.getLocalizedStateString(dunit.getState());
			String result = null;
			try {
				result = getServerImpl().getMessagesManager().getLocalizedTrxMessage(msgID);
			} catch (Exception e) {
				// Not logged; fall back to the unlocalized state string.
				result = getTrxState();
			}
			return result;
		}
	}
	
	/**
	 * Get the user account for this unit.
	 * @return The user's Account 
	 */
	public Account getUserAccount(int index) {
		synchronized (getRootLockObject()){
			return accountSupport.getUserAccount(index);
		}
	}

	/**
	 * Get the user account key for this unit.
	 * @param index
	 * @return The key of the user's Account 
	 */
	public long getUserAccountKey(int index) {
		synchronized (getRootLockObject()){
			// only one user account slot
			if (index < 0 || index >= 1)
				return -1;
	   		return accountSupport.getUserAccountKeys()[index];
		}
	}

	/**
	 * Get the key of the work center for this unit.
	 * @return The key of the work center.
	 */
	public long getWorkCenterKey() {
		synchronized (getRootLockObject()){
			if (m_workcenter == null){
				fetchWorkCenter();
			}
			return m_workcenter != null ? m_workcenter.getKey() : -1;
		}
	}

	/**
	 * Get the name of the work center for this unit.
	 * @return The name of the work center for this unit.
	 */
	public String getWorkCenterName() {
		synchronized (getRootLockObject()){
			return dunit.getWorkCenterName();
		}
	}

	/**
	 * Get the remaining unconsumed BOM items for this unit.
	 * @return The vector of unconsumed BOM items, empty on error
	 */
  	public Vector getUnconsumedBomItems() {
		synchronized (getRootLockObject()) {
			Vector bomItems = null;
			try {
				if (isHistorical()) {
					bomItems = getServerImpl().getTBomManager().getHdbUnconsumedBomItems(getKey(), getSiteNumber());
				} else {
					bomItems = getServerImpl().getTBomManager().getUnconsumedBomItems(getKey());
				}
			} catch (Exception e)
			{
				EventLog.logException(e, this, "getUnconsumedBomItems()");
				bomItems = new Vector();
			}

			return bomItems;
		}
	}

	/**
	 * Get the un-consumed recorded BOM items for this unit.
	 * @return The vector of unconsumed recorded BOM items, empty on error
	 */
	public Vector getUnconsumedRecordedBomItems() {
		synchronized (getRootLockObject()) {
			Vector bomItems = null;
			try {
				if (isHistorical()) {
					bomItems = getServerImpl().getTBomManager().getHdbUnconsumedRecordedBomItems(getKey(), getSiteNumber());
				} else {
					bomItems = getServerImpl().getTBomManager().getUnconsumedRecordedBomItems(getKey());
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getUnconsumedRecordedBomItems()");
				bomItems = new Vector();
			}

			return bomItems;
		}
	}

	/**
	 * Get the unit's history.
	 * @return vector UnitHistory 
	 */
	public Vector getUnitHistory() {
		synchronized(getRootLockObject()){
			if(m_unitHistoryVector==null) fetchUnitHistory();
			return m_unitHistoryVector;
		}
	}
	
	/**
	 * Get the unit's queue history.
	 * @return vector getUnitQueueHistory
	 */
	public Vector getUnitQueueHistory() {
		synchronized(getRootLockObject()){
			try
			{
				UnitQueueHistoryFilter filter = new UnitQueueHistoryFilter(getServer());
				filter.forUnitKeyEqualTo (this.getKey());
				if (isHistorical()) 
				{
					filter.setHistorical(true);
					filter.forSiteNumberEqualTo(this.getSiteNumber());
				}
				return getServerImpl().getUnitManager().retrieveFilteredQueueHistory(filter); 
			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "getUnitQueueHistory()");
				// Errors are logged and replaced with an empty vector rather than rethrown.
				return new Vector();
			}
		}
	}

	/** 
	 * Get the unit's key.
	 *
	 * @return The key of the unit.
	 */
	public long getUnitKey() {
		return getKey();
	}
	
	/**
	 * Get the work instructions for this unit.
	 *
	 * @return A vector of work instructions. It may be empty but not null.
	 */
	public Vector getWorkInstructions() {
		synchronized(getRootLockObject()){
			// A new vector is returned so the caller's changes do not touch the support list.
			return new Vector (wiSupport.getAllObjects());
		}
	}

	/**
	 * Put this unit on hold. The comment field is set to null
	 * @param reason
	 * @return Response
	 */
	public Response hold(String reason) {
		return hold (null, reason, null);
	}

	/**
	 * Put this unit on hold using an AccessPrivilege for overrides. The comment field is set to null
	 * @param reason
	 * @param ap
	 * @return Response
	 */
	public Response hold(String reason, AccessPrivilege ap) {
		return hold (null, reason, null, ap);
	}

	/**
	 * Put this unit on hold.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @return Response
	 */
	public Response hold(Time trxTime, String reason, String comment) {
		synchronized (getRootLockObject())
		{
			Response r = new Response();
			try
			    {
				hold_(trxTime, reason, comment);
			    }
			catch (MESException de)
			    {
		            // Failures are turned into the exception's Response; a fresh Response means
		            // success.
		            r = de.getResponse();
		        }
			return r;
		}
	}
	
	/**
	 * Put this unit on hold using an AccessPrivilege.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param ap
	 * @return Response
	 */
	public Response hold(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject())
		{
			Response r = new Response();
			try
			    {
				hold_(trxTime, reason, comment, ap);
			    }
			catch (MESException de)
			    {
		            r = de.getResponse();
		        }
			return r;
		}
	}
	
	/**
	 * Hold this unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @throws MESException
	 */
	private void hold_(Time trxTime, String reason, String comment) throws MESException {
		// Historical units are refused before the manager is called, so history is never changed
		// by a hold.
		disallowTransactionIfHistorical ();
		getServerImpl().getUnitManager().hold(trxTime, this, reason, comment);
	}

	/**
	 * Hold this unit        
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param ap
	 * @throws MESException
	 */
	private void hold_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical ();
		getServerImpl().getUnitManager().hold(trxTime, this, reason, comment, ap);
	}
	
	/**
	 * Hold this unit at the specified queue
	 * @param queue
	 * @param reason
	 * @return Response
	 */
	public Response holdAtQueue(Queue queue, String reason) {
		return holdAtQueue(null, queue, reason, null);
	}

	/**
	 * Hold this unit at the specified queue using an AccessPrivilege
	 * @param queue
	 * @param reason
	 * @param ap
	 * @return Response
	 */
	public Response holdAtQueue(Queue queue, String reason, AccessPrivilege ap) {
		return holdAtQueue(null, queue, reason, null, ap);
	}

public Response holdAtQueue(Time trxTime, Queue queue, String reason, String comment) {
	// The queue's parent must be a Route, or this cast throws ClassCastException. The route key
	// and queue name are read before the root lock is taken.
	long routeKey = ((Route) queue.getParent()).getRouteKey();
	String qName = queue.getName();
	synchronized (getRootLockObject()) {
		return holdAtQueue_(trxTime, routeKey, qName, reason, comment);
	}
}

public Response holdAtQueue(Time trxTime, Queue queue, String reason, String comment, AccessPrivilege ap) {
	long routeKey = ((Route) queue.getParent()).getRouteKey();
	String qName = queue.getName();
	synchronized (getRootLockObject()) {
		return holdAtQueue_(trxTime, routeKey, qName, reason, comment, ap);
	}
}

public Response holdAtQueue(String routeName, String queueName, String reason) {
	return holdAtQueue(null, routeName, queueName, reason, null);
}

public Response holdAtQueue(String routeName, String queueName, String reason, AccessPrivilege ap) {
	return holdAtQueue(null, routeName, queueName, reason, null, ap);
}

public Response holdAtQueue(Time trxTime, String routeName, String queueName, String reason, String comment) {
	synchronized (getRootLockObject()) {
		return holdAtQueue_(trxTime, routeName, queueName, reason, comment);
	}
}

public Response holdAtQueue(Time trxTime, String routeName, String queueName, String reason, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		return holdAtQueue_(trxTime, routeName, queueName, reason, comment, ap);
	}
}

/**
 * The routeName and routeKey overloads differ only in how the route is identified for
 * holdAtQueueByName. The unit is wrapped in a single-element Vector because that call takes a
 * collection of units.
 */
private Response holdAtQueue_(Time trxTime, String routeName, String queueName, String reason, String comment) {
	Response r = new Response();
	try {
		// A historical unit is refused here, before any server call. Its MESException becomes the
		// returned Response.
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		Vector units = new Vector<>();
		units.addElement(this);
		r = getServerImpl().getUnitManager().holdAtQueueByName(trxTime, user, units, routeName, queueName, reason, comment);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

private Response holdAtQueue_(Time trxTime, long routeKey, String queueName, String reason, String comment) {
	Response r = new Response();
	try {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		Vector units = new Vector<>();
		units.addElement(this);
		r = getServerImpl().getUnitManager().holdAtQueueByName(trxTime, user, units, routeKey, queueName, reason, comment);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

private Response holdAtQueue_(Time trxTime, String routeName, String queueName, String reason, String comment, AccessPrivilege ap) {
	Response r = new Response();
	try {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		Vector units = new Vector<>();
		units.addElement(this);
		r = getServerImpl().getUnitManager().holdAtQueueByName(trxTime, user, units, routeName, queueName, reason, comment, ap);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

private Response holdAtQueue_(Time trxTime, long routeKey, String queueName, String reason, String comment, AccessPrivilege ap) {
	Response r = new Response();
	try {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		Vector units = new Vector<>();
		units.addElement(this);
		r = getServerImpl().getUnitManager().holdAtQueueByName(trxTime, user, units, routeKey, queueName, reason, comment, ap);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

/**
 * Consumed means the DUnit state equals 0.
 */
public boolean isConsumed() {
	synchronized (getRootLockObject()) {
		return dunit.getState() == 0;
	}
}

/**
 * A server failure is reported as false, so callers cannot tell "no history" from "lookup failed".
 */
public boolean isContainerBoxHistoryPresent() {
	synchronized (getRootLockObject()) {
		try {
			return getServerImpl().getBoxManager().isContainerBoxHistoryPresent(getKey());
		} catch (MESException e) {
			return false;
		}
	}
}

/**
 * RIP and WIP are inventory status values 1 and 0. Any other value makes both of these methods
 * false.
 */
public boolean isInventoryStatusRIP() {
	synchronized (getRootLockObject()) {
		return dunit.getExtendedAttributes().getInventoryStatus() == 1;
	}
}

public boolean isInventoryStatusWIP() {
	synchronized (getRootLockObject()) {
		return dunit.getExtendedAttributes().getInventoryStatus() == 0;
	}
}

/**
 * Bad and Good are on-hand status values 1 and 0. Any other value makes both methods false.
 */
public boolean isOnHandStatusBad() {
	synchronized (getRootLockObject()) {
		return dunit.getExtendedAttributes().getOnHandStatus() == 1;
	}
}

public boolean isOnHandStatusGood() {
	synchronized (getRootLockObject()) {
		return dunit.getExtendedAttributes().getOnHandStatus() == 0;
	}
}

/** Pause this Unit.
	@param reason the reason code to log with this Unit pause operation
	(optional - can pass null if no reason code required)
	@return a <tt>Response</tt> object containing the outcome of the pause
	operation */
public Response pause(String reason) {
	return pause(null, reason, null);
}

public Response pause(String reason, AccessPrivilege ap) {
	return pause(null, reason, null, ap);
}

/** Pause this Unit.
	@param reason the reason code to log with this Unit pause operation
	(optional - can pass null if no reason code required)
	@param comment comment to log with this Unit pause operation
	@return a <tt>Response</tt> object containing the outcome of the pause
	operation */
public Response pause(Time trxTime, String reason, String comment) {
	// The Response stays empty when the pause succeeds. It is replaced only by the Response
	// carried in a failure's MESException.
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			pause_(trxTime, reason, comment);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response pause(Time trxTime, String reason, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			pause_(trxTime, reason, comment, ap);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

private void pause_(Time trxTime, String reason, String comment) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().pause(trxTime, user, this, reason, comment);
}

private void pause_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().pause(trxTime, user, this, reason, comment, ap );
}

public Response quarantine(String reason) {
	return quarantine(null, reason, null);
}

public Response quarantine(String reason, AccessPrivilege ap) {
	return quarantine(null, reason, null, ap);
}

/** Quarantine this Unit.
	@param reason the reason code to log with this Unit quarantine operation
	(optional - can pass null if no reason code required)
	@param comment comment to log with this Unit quarantine operation
	@return a <tt>Response</tt> object containing the outcome of the quarantine
	operation */
public Response quarantine(Time trxTime, String reason, String comment) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			quarantine_(trxTime, reason, comment);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response quarantine(Time trxTime, String reason, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			quarantine_(trxTime, reason, comment, ap);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

private void quarantine_(Time trxTime, String reason, String comment) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().quarantine(trxTime, user, this, reason, comment);
}

private void quarantine_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().quarantine(trxTime, user, this, reason, comment, ap );
}

/**
 * Refresh is skipped for historical units. Failures are logged and not rethrown, so callers get no
 * sign that the refresh failed.
 */
public void refresh() {
	synchronized (getRootLockObject()) {
		if (!isHistorical()) { // invoke service on server if in visible world
			try {
				getServerImpl().getUnitManager().refresh(this);
			} catch (Exception e) {
				EventLog.logException(e, this, "refresh()");
			}
		}
	}
}

public Response release(String reason) {
	return release(null, reason, null);
}

public Response release(String reason, AccessPrivilege ap) {
	return release(null, reason, null, ap);
}

/** Release this Unit.
	@param reason the reason code to log with this Unit release operation
	(optional - can pass null if no reason code required)
	@param comment comment to log with this Unit release operation
	@return a <tt>Response</tt> object containing the outcome of the release
	operation */
public Response release(Time trxTime, String reason, String comment) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			release_(trxTime, reason, comment);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response release(Time trxTime, String reason, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			release_(trxTime, reason, comment, ap);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

private void release_(Time trxTime, String reason, String comment) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().release(trxTime, user, this, reason, comment);
}

private void release_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().release(trxTime, user, this, reason, comment, ap);
}

/**
 * This passes the shared pending list itself. Because the list is cleared in a finally block, the
 * items must be queued again before retrying after a failure.
 */
public Response removeConsumedPart() {
	return removeConsumedPart(null, m_toBeRemovedConsumedItems, null);
}

public Response removeConsumedPart(AccessPrivilege ap) {
	return removeConsumedPart(null, m_toBeRemovedConsumedItems, null, ap);
}

/**
 * Unlike most transactions here, the removeConsumedPart overloads take no root lock.
 */
protected Response removeConsumedPart(Time trxTime, Vector toBeRemovedConsumedItems, String comment) {
	Response r = new Response();
	try {
		removeConsumedPart_(trxTime, toBeRemovedConsumedItems, comment);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

protected Response removeConsumedPart(Time trxTime, Vector toBeRemovedConsumedItems, String comment, AccessPrivilege ap) {
	Response r = new Response();
	try {
		removeConsumedPart_(trxTime, toBeRemovedConsumedItems, comment, ap);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

private void removeConsumedPart_(Time trxTime, Vector toBeRemovedConsumedItems, String comment) throws MESException{
	try {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		// The null is the access privilege argument for the overload without a privilege.
		getServerImpl().getTBomManager().removeConsumedPart(this, trxTime, user, toBeRemovedConsumedItems, comment,null);
	} finally {
		// This runs even when the historical check or the server call throws, so the pending list
		// never outlives one attempt.
		clearToBeRemovedConsumedItems();
	}
}

private void removeConsumedPart_(Time trxTime, Vector toBeRemovedConsumedItems, String comment, AccessPrivilege ap) throws MESException{
	try {
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getTBomManager().removeConsumedPart(this, trxTime, user, toBeRemovedConsumedItems, comment,ap);
	} finally {
		clearToBeRemovedConsumedItems();
	}
}

/** Remove a WorkInstruction from this Unit.
	@param removeMe the WorkInstruction to remove */
public void removeWorkInstruction(WorkInstruction removeMe) {
	synchronized (getRootLockObject()) {
		wiSupport.removeObject(removeMe);
	}
}

public Response restart() {
	return restart(null, null);
}

public Response restart(AccessPrivilege ap) {
	return restart(null, null, ap);
}

/** Restart this Unit.
	@param comment comment to log with this Unit restart operation
	@return a <tt>Response</tt> object containing the outcome of the restart
	operation */
public Response restart(Time trxTime, String comment) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			restart_(trxTime, comment);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response restart(Time trxTime, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			restart_(trxTime, comment, ap);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}


private void restart_(Time trxTime, String comment) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().restart(trxTime, user, this, comment);
}

private void restart_(Time trxTime, String comment, AccessPrivilege ap) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().restart(trxTime, user, this, comment, ap);
}

public Response revive(String parentLifecycle) {
	return revive(null, parentLifecycle, null);
}

public Response revive(String parentLifecycle, AccessPrivilege ap) {
	return revive(null, parentLifecycle,null, ap);
}

public Response revive(Time trxTime, String parentLifecycle, String comment) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			// The result of a successful revive is the Unit returned by the server, which is
			// placed in the Response. It is not necessarily this instance.
			Unit unit = revive_(trxTime, parentLifecycle, comment);
			r.setResult(unit);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response revive(Time trxTime, String parentLifecycle, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			Unit unit = revive_(trxTime, parentLifecycle, comment, ap);
			r.setResult(unit);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

/**
 * Unlike the other transactions, revive does not call disallowTransactionIfHistorical first. It
 * passes this unit's site id to the server.
 */
private Unit revive_(Time trxTime, String parentLifecycle, String comment) throws MESException {
	User user = getServerImpl().getUserManager().getCurrentUser();
	return getServerImpl().getUnitManager().revive(trxTime, user, this, this.getSiteId(), parentLifecycle, comment);
}

private Unit revive_(Time trxTime, String parentLifecycle, String comment, AccessPrivilege ap) throws MESException {
	User user = getServerImpl().getUserManager().getCurrentUser();
	return getServerImpl().getUnitManager().revive(trxTime, user, this, this.getSiteId(), parentLifecycle, comment, ap);
}

/**
 * The local variable makes the call resolve to save(Time, String) rather than the Checklist
 * overload.
 */
public Response save() {
	String comment = null;
	return save(null, comment);
}

public Response save(AccessPrivilege ap) {
	return save(null, null, ap);
}

/**
 * Do a save(...) call on the specified checklist.
 <P>
 @param checklist the checklist to save
 */
public Response save(Checklist checklist) {
	return save(null, checklist, null);
}

public Response save(Checklist checklist, AccessPrivilege ap) {
	return save(null, checklist, null, ap);
}

/**
 * Saving a checklist neither takes the root lock nor marks this unit unchanged.
 */
public Response save(Time trxTime, Checklist checklist, String comment) {
	Response r = new Response();
	try {
		save_(trxTime, checklist,comment);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

public Response save(Time trxTime, Checklist checklist, String comment, AccessPrivilege ap) {
	Response r = new Response();
	try {
		save_(trxTime, checklist,comment, ap);
	} catch (MESException de) {
		r = de.getResponse();
	}
	return r;
}

protected void save_(Time trxTime, Checklist checklist ,String comment) throws MESException {
	disallowTransactionIfHistorical();
	// The current user is fetched but not used. Any MESException this call throws still aborts the
	// save.
	getServerImpl().getUserManager().getCurrentUser();
	Response r = checklist.save(trxTime, comment);
	// The checklist reports failure through its Response. Rethrowing it as an MESException lets
	// the public wrapper return that same Response.
	if ( r.isError() ) throw new MESException( r );
}

protected void save_(Time trxTime, Checklist checklist ,String comment, AccessPrivilege ap) throws MESException {
	disallowTransactionIfHistorical();
	getServerImpl().getUserManager().getCurrentUser();
	Response r = checklist.save(trxTime, comment, ap);
	if ( r.isError() ) throw new MESException( r );
}

public Response save(Time trxTime, String comment) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			save_(trxTime, comment);
			// markUnchanged and fireSaved run only if save_ did not throw. They come after the
			// server save so listeners see a unit that has already been persisted.
			markUnchanged();
			fireSaved();
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response save(Time trxTime, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			save_(trxTime, comment, ap);
			markUnchanged();
			fireSaved();
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

/**
 * Only MESException reaches the caller. Any other exception is logged and swallowed, so the
 * wrapper still marks the unit unchanged and fires saved.
 */
private void save_(Time trxTime, String comment) throws MESException {
	try {
		disallowTransactionIfHistorical();
		getServerImpl().getUnitManager().save(this, trxTime, comment, null);
	} catch (MESException dse) {
		throw dse;
	} catch (Exception ex) {
		EventLog.logException(ex, this, "save_(...)");
	}
}

private void save_(Time trxTime, String comment, AccessPrivilege ap) throws MESException {
	try {
		disallowTransactionIfHistorical();
		getServerImpl().getUnitManager().save(this, trxTime, comment, ap);
	} catch (MESException dse) {
		throw dse;
	} catch (Exception ex) {
		EventLog.logException(ex, this, "save_(...)");
	}
}

public Response scrap(String reason) {
	return scrap(null, reason, null);
}

public Response scrap(String reason, AccessPrivilege ap) {
	return scrap(null, reason, null, ap);
}

/** Scrap this Unit.
	@param reason the reason code to log with this Unit scrap operation
	(optional - can pass null if no reason code required)
	@param comment comment to log with this Unit scrap operation
	@return a <tt>Response</tt> object containing the outcome of the scrap
	operation */
public Response scrap(Time trxTime, String reason, String comment) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			scrap_(trxTime, reason, comment);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

public Response scrap(Time trxTime, String reason, String comment, AccessPrivilege ap) {
	synchronized (getRootLockObject()) {
		Response r = new Response();
		try {
			scrap_(trxTime, reason, comment, ap);
		} catch (MESException de) {
			r = de.getResponse();
		}
		return r;
	}
}

/**
 * This overload and the one without a privilege are identical except that ap is forwarded to the
 * scrap call.
 */
private void scrap_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().scrap(trxTime, user, this, reason, comment, ap);
}

private void scrap_(Time trxTime, String reason, String comment) throws MESException {
	disallowTransactionIfHistorical();
	User user = getServerImpl().getUserManager().getCurrentUser();
	getServerImpl().getUnitManager().scrap(trxTime, user, this, reason, comment);
}

// account slots: 0 bill, 1 build, 2 owner, 3 ship, 4 supplier
public void setBillAccount(Account account) {
	synchronized (getRootLockObject()) {
		accountSupport.setAccount(BILL_ACCOUNT, account);
	}
}

public void setBuildAccount(Account account) {
	synchronized (getRootLockObject()) {
		accountSupport.setAccount(BUILD_ACCOUNT, account);
	}
}

public void setComment(String comment) {
	synchronized (getRootLockObject()) {
		// The old value is read before the change and the new value is read back through the
		// getter. Listeners therefore see what is actually stored, not the raw argument.
		String oldValue = getComment();
		dunit.getExtendedAttributes().setComment(comment);
		firePropertyChange("comment", oldValue, getComment());
	}
}

public void setNote(String note) {
	synchronized (getRootLockObject()) {
		String oldValue = getNote();
		dunit.getExtendedAttributes().setNote(note);
		firePropertyChange("note", oldValue, getNote());
	}
}

public void setOwnerAccount(Account account) {
	synchronized (getRootLockObject()) {
		accountSupport.setAccount(OWNER_ACCOUNT, account);
	}
}

public void setPromisedTime(Time promisedTime) {
	synchronized (getRootLockObject()) {
		Time oldValue = getPromisedTime();
		// The Time is converted to a timestamp for storage. getPromisedTime is read again
		// afterwards, so the event carries the value as converted.
		dunit.getExtendedAttributes().setPromisedTime(toTimestamp(promisedTime));
		firePropertyChange("promisedTime", oldValue, getPromisedTime());
	}
}

public void setReworkCount(int value) {
	synchronized (getRootLockObject()) {
		int oldValue = getReworkCount();
		dunit.getExtendedAttributes().setReworkCount(value);
		firePropertyChange("reworkCount", oldValue, getReworkCount());
	}
}

public void setReworkFlag(boolean value) {
	synchronized (getRootLockObject()) {
		boolean oldValue = getReworkFlag();
		dunit.getExtendedAttributes().setReworkFlag(value);
		firePropertyChange("reworkFlag", oldValue, getReworkFlag());
	}
}

public void setShipAccount(Account account) {
	synchronized (getRootLockObject()) {
		accountSupport.setAccount(SHIP_ACCOUNT, account);
	}
}

public void setSupplierAccount(Account account) {
	synchronized (getRootLockObject()) {
		accountSupport.setAccount(SUPPLIER_ACCOUNT, account);
	}
}

/**
 * accountID selects a user-defined account slot. These are separate from the fixed slots 0 to 4
 * used by the named setters.
 */
public void setUserAccount(int accountID, Account account) {
	synchronized (getRootLockObject()) {
		accountSupport.setUserAccount(accountID, account);
	}
}

@Override
protected void setupDCInstance(DCInstance target) {
	// The superclass fills its fields first, and the unit-specific values are then written on top
	// of them. Route step and operation names come directly from the DUnit.
	super.setupDCInstance(target);
	target.setObjectName(getSerialNumber());
	target.setRouteName(getRouteName());
	target.setRouteKey(getRouteKey());
	target.setRouteStepName(dunit.getRouteStepName());
	target.setOperationName(dunit.getOperationName());
	target.setLocation(getLocation());
}

public Response ship(String reason) {
	// Of the ship overloads, only this one takes the root lock here before delegating.
	synchronized (getRootLockObject()) {
		return ship(null, reason, null);
	}
}

public Response ship(String reason, AccessPrivilege ap) {
	return ship(null, reason, null, ap);
}

/**
 * validateRouteEnforcement is forwarded as given. Trx time and comment default to null.
 */
public Response ship(String reason, boolean validateRouteEnforcement) {
	return ship(null, reason, null, validateRouteEnforcement);
}

	/**
	 * Ships the unit.
	 * @param reason Translatable name of a move reason
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 * @return Response
	 */
	public Response ship(String reason, boolean validateRouteEnforcement, AccessPrivilege ap) {
		// The Time and comment are passed as null. What the unit manager does with a null
		// transaction time is decided there, not here.
		return ship(null, reason, null, validateRouteEnforcement, ap);
	}

	/**
	 * Ships the unit with route enforcement validated.
	 * @return Response
	 * @param trxTime
	 * @param reason
	 * @param comment
	 */
	public Response ship(Time trxTime, String reason, String comment) {
		// Every public transaction wrapper follows the same rule. It holds the root lock for the
		// whole call, turns an MESException into its Response, and returns a new, empty Response
		// when the call succeeds. Callers must inspect the Response, because no exception reaches
		// them.
		synchronized (getRootLockObject()) {
		Response r = new Response();
		
		try {
			this.ship_(trxTime, reason, comment, true);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
		}
	}

	/**
	 * Ships the unit with route enforcement validated.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param ap AccessPrivilege
	 */
	public Response ship(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
		Response r = new Response();
		
		try {
			this.ship_(trxTime, reason, comment, true, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
		}
	}

	/**
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param validateRouteEnforcement
	 */
	public Response ship(Time trxTime, String reason, String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
		Response r = new Response();
		
		try {
			this.ship_(trxTime, reason, comment, validateRouteEnforcement);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
		}
	}

	/**
	 * Ships the unit.
	 * @param trxTime
	 * @param reason Translatable name of a move reason
	 * @param comment String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response ship(Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
		Response r = new Response();
		
		try {
			this.ship_(trxTime, reason, comment, validateRouteEnforcement, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
		}
	}

	/**
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param validateRouteEnforcement
	 * @throws MESException
	 */
	private void ship_(Time trxTime, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
		// The historical check must run before anything else in every private transaction method.
		// A transaction on a historical unit then stops with MESException before the current user
		// is looked up or the unit manager is called.
		disallowTransactionIfHistorical();
		// The acting user is always the server's current user, never one given by the caller. Both
		// the AccessPrivilege overloads and the plain overloads resolve the user the same way.
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().ship(trxTime, user, this, reason, comment, validateRouteEnforcement);
	}

	/**
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param validateRouteEnforcement
	 * @param ap
	 * @throws MESException
	 */
	private void ship_(Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		// This variant passes the caller's AccessPrivilege to the unit manager unchanged. A null
		// ap is not checked here.
		disallowTransactionIfHistorical();
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().ship(trxTime, user, this, reason, comment, validateRouteEnforcement, ap);
	}

	/**
	 * Starts this unit at the operation with the given name.
	 * @param operationName String
	 */
	public Response startAtOperation(String operationName) {
		// The one-argument form passes no route-enforcement flag, so it reaches the three-argument
		// overload, which turns on route enforcement validation.
		return startAtOperation(null, operationName, null);
	}
	
	/**
	 * Starts this unit at the operation with the given name.
	 * @param operationName
	 * @param ap AccessPrivilege
	 */
	public Response startAtOperation(String operationName, AccessPrivilege ap) {
		return startAtOperation(null, operationName, null, ap);
	}

	/**
	 * Starts this unit at the operation with the given name.
	 * @param operationName
	 * @param validateRouteEnforcement
	 */
	public Response startAtOperation(String operationName, boolean validateRouteEnforcement) {
		// Passing false here skips route enforcement validation in the unit manager. The short
		// overloads without the flag always pass true.
		return startAtOperation(null, operationName, null, validateRouteEnforcement);
	}
	
	/**
	 * Starts this unit at the operation with the given name.
	 * @param operationName
	 * @param validateRouteEnforcement
	 * @param ap AccessPrivilege
	 */
	public Response startAtOperation(String operationName, boolean validateRouteEnforcement, AccessPrivilege ap) {
		return startAtOperation(null, operationName, null, validateRouteEnforcement, ap);
	}

	/**
	 * Starts this unit at the operation with the given name, with route enforcement validated.
	 * @param trxTime
	 * @param operationName
	 * @param comment
	 */
	public Response startAtOperation(Time trxTime, String operationName, String comment) {
		return startAtOperation(trxTime, operationName, comment, true);
	}
	
	/**
	 * Starts this unit at the operation with the given name, with route enforcement validated.
	 * @param trxTime
	 * @param operationName
	 * @param comment
	 * @param ap AccessPrivilege
	 */
	public Response startAtOperation(Time trxTime, String operationName, String comment, AccessPrivilege ap) {
		return startAtOperation(trxTime, operationName, comment, true, ap);
	}

	/**
	 * Starts this unit at the operation with the given name.
	 * @param trxTime
	 * @param operationName
	 * @param comment
	 * @param validateRouteEnforcement
	 */
	public Response startAtOperation(Time trxTime, String operationName, String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startAtOperation_(trxTime, operationName, comment, validateRouteEnforcement);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
	}

	/**
	 * Starts this unit at the operation with the given name.
	 * @param trxTime
	 * @param operationName String
	 * @param comment String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response startAtOperation(Time trxTime, String operationName, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startAtOperation_(trxTime, operationName, comment, validateRouteEnforcement, ap);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
	}

	/**
	 * @param trxTime
	 * @param operationName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @throws MESException
	 */
	private void startAtOperation_(Time trxTime, String operationName, String comment, boolean validateRouteEnforcement) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startAtOperation(trxTime, user, this, operationName, comment, validateRouteEnforcement);
	}

	/**
	 * @param trxTime
	 * @param operationName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @param ap
	 * @throws MESException
	 */
	private void startAtOperation_(Time trxTime, String operationName, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startAtOperation(trxTime, user, this, operationName, comment, validateRouteEnforcement, ap);
	}

	/**
	 * Starts this unit at the route step with the given name.
	 * @param routeStepName String
	 */
	public Response startAtRouteStep(String routeStepName) {
		return startAtRouteStep(null, routeStepName, null);
		}
	
	/**
	 * Starts this unit at the route step with the given name.
	 * @param routeStepName String
	 * @param ap AccessPrivilege
	 */
	public Response startAtRouteStep(String routeStepName, AccessPrivilege ap) {
		return startAtRouteStep(null, routeStepName, null, ap);
		}

	/**
	 * Starts this unit at the route step with the given name.
	 * @param routeStepName String
	 * @param validateRouteEnforcement boolean
	 */
	public Response startAtRouteStep(String routeStepName, boolean validateRouteEnforcement) {
		return startAtRouteStep(null, routeStepName, null, validateRouteEnforcement);
		}
	
	/**
	 * Starts this unit at the route step with the given name.
	 * @param routeStepName String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response startAtRouteStep(String routeStepName, boolean validateRouteEnforcement, AccessPrivilege ap) {
		return startAtRouteStep(null, routeStepName, null, validateRouteEnforcement, ap);
		}

	/**
	 * Starts this unit at the route step with the given name, with route enforcement validated.
	 * @param trxTime
	 * @param routeStepName
	 * @param comment
	 */
	public Response startAtRouteStep(Time trxTime, String routeStepName, String comment) {
		return startAtRouteStep(trxTime, routeStepName, comment, true);
		}
	
	/**
	 * Starts this unit at the route step with the given name, with route enforcement validated.
	 * @param trxTime
	 * @param routeStepName String
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response startAtRouteStep(Time trxTime, String routeStepName, String comment, AccessPrivilege ap) {
		return startAtRouteStep(trxTime, routeStepName, comment, true, ap);
		}
		
	/**
	 * Starts this unit at the route step with the given name.
	 * @param trxTime
	 * @param routeStepName
	 * @param comment
	 * @param validateRouteEnforcement
	 */
	public Response startAtRouteStep(Time trxTime, String routeStepName, String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startAtRouteStep_(trxTime, routeStepName, comment, validateRouteEnforcement);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}
	
	/**
	 * Starts this unit at the route step with the given name.
	 * @param trxTime
	 * @param routeStepName String
	 * @param comment String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response startAtRouteStep(Time trxTime, String routeStepName, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startAtRouteStep_(trxTime, routeStepName, comment, validateRouteEnforcement, ap);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}
	
	/**
	 * @param trxTime
	 * @param routeStepName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @throws MESException
	 */
	private void startAtRouteStep_(Time trxTime, String routeStepName, String comment, boolean validateRouteEnforcement) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startAtRouteStep(trxTime, user, this, routeStepName, comment, validateRouteEnforcement);
		}

	/**
	 * @param trxTime
	 * @param routeStepName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @param ap
	 * @throws MESException
	 */
	private void startAtRouteStep_(Time trxTime, String routeStepName, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startAtRouteStep(trxTime, user, this, routeStepName, comment, validateRouteEnforcement, ap);
		}

	/**
	 * Starts this unit at the route step with the given name at the given work center.
	 * @param routeStepName String
	 * @param workCenterName String
	 */
	public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName) {
		return startAtStepAtWorkCenter(null, routeStepName, workCenterName, null);
		}
	
	/**
	 * Starts this unit at the route step with the given name at the given work center.
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param ap AccessPrivilege
	 */
	public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName, AccessPrivilege ap) {
		return startAtStepAtWorkCenter(null, routeStepName, workCenterName, null, ap);
		}
		
	/**
	 * Starts this unit at the route step with the given name at the given work center.
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param validateRouteEnforcement boolean
	 */
	public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName, boolean validateRouteEnforcement) {
		return startAtStepAtWorkCenter(null, routeStepName, workCenterName, null, validateRouteEnforcement);
		}

	/**
	 * Starts this unit at the route step with the given name at the given work center.
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response startAtStepAtWorkCenter(String routeStepName, String workCenterName, boolean validateRouteEnforcement, AccessPrivilege ap) {
		return startAtStepAtWorkCenter(null, routeStepName, workCenterName, null, validateRouteEnforcement, ap);
		}

	/**
	 * Starts this unit at the route step with the given name at the given work center,
	 * with route enforcement validated.
	 * @param trxTime
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param comment String
	 */
	public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment) {
		return startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, true);
		}
	
	/**
	 * Starts this unit at the route step with the given name at the given work center,
	 * with route enforcement validated.
	 * @param trxTime
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, AccessPrivilege ap) {
		return startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, true, ap);
		}
		
	/**
	 * Starts this unit at the route step with the given name at the given work center.
	 * @param trxTime
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param comment String
	 * @param validateRouteEnforcement boolean
	 */
	public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startAtStepAtWorkCenter_(trxTime, routeStepName, workCenterName, comment, validateRouteEnforcement);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}
		
	/**
	 * Starts this unit at the route step with the given name at the given work center.
	 * @param trxTime
	 * @param routeStepName String
	 * @param workCenterName String
	 * @param comment String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startAtStepAtWorkCenter_(trxTime, routeStepName, workCenterName, comment, validateRouteEnforcement, ap);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}
		
	/**
	 * @param trxTime
	 * @param routeStepName
	 * @param workCenterName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @throws MESException
	 */
	private void startAtStepAtWorkCenter_(Time trxTime, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startAtStepAtWorkCenter(trxTime, user, this, routeStepName, workCenterName, comment, validateRouteEnforcement);
		}

	/**
	 * @param trxTime
	 * @param routeStepName
	 * @param workCenterName
	 * @param comment
	 * @param validateRouteEnforcement
	 * @param ap
	 * @throws MESException
	 */
	private void startAtStepAtWorkCenter_(Time trxTime, String routeStepName, String workCenterName, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startAtStepAtWorkCenter(trxTime, user, this, routeStepName, workCenterName, comment, validateRouteEnforcement, ap);
		}

	/**
	 * Starts the unit on the given route, with route enforcement validated.
	 * @param route
	 */
	public Response startRoute(Route route) {
		// Unlike the other short forms, this one passes true explicitly. There is no
		// startRoute(Time, Route, String) overload to delegate to.
		return startRoute(null, route, null, true);
		}
	
	/**
	 * Starts the unit on the given route, with route enforcement validated.
	 * @param route
	 * @param ap AccessPrivilege
	 */
	public Response startRoute(Route route, AccessPrivilege ap) {
		return startRoute(null, route, null, true, ap);
		}
		
	/**
	 * Starts the unit on the given route.
	 * @param trxTime
	 * @param route
	 * @param comment
	 * @param validateRouteEnforcement
	 */
	public Response startRoute(Time trxTime, Route route, String comment, boolean validateRouteEnforcement) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startRoute_(trxTime, route, comment, validateRouteEnforcement);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}

	/**
	 * Starts the unit on the given route.
	 * @param trxTime
	 * @param route Route
	 * @param comment String
	 * @param validateRouteEnforcement boolean
	 * @param ap AccessPrivilege
	 */
	public Response startRoute(Time trxTime, Route route, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.startRoute_(trxTime, route, comment, validateRouteEnforcement, ap);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}

		
	/**
	 * Starts the unit on the given route.
	 * @param trxTime
	 * @param route
	 * @param comment
	 * @param validateRouteEnforcement
	 * @throws MESException
	 */
	private void startRoute_(Time trxTime, Route route, String comment, boolean validateRouteEnforcement) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startRoute(trxTime, user, this, route, comment, validateRouteEnforcement);
		}

	/**
	 * @param trxTime
	 * @param route
	 * @param comment
	 * @param validateRouteEnforcement
	 * @param ap
	 * @throws MESException
	 */
	private void startRoute_(Time trxTime, Route route, String comment, boolean validateRouteEnforcement, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();
		User user;
		user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().startRoute(trxTime, user, this, route, comment, validateRouteEnforcement, ap);
		}

	/**
	 * Performs a substitution between this unit and otherUnit.
	 * @param trxTime
	 * @param otherUnit
	 * @param comment
	 * @param accessPrivilege AccessPrivilege
	 */
	public Response substitute(Time trxTime, Unit otherUnit, String comment, AccessPrivilege accessPrivilege) {
		// Substitution has no private helper. Its historical check and manager call run inline,
		// still inside the root lock, so an MESException from either becomes the returned
		// Response.
		synchronized (getRootLockObject()) {
				Response r = new Response();
		
		try {
			this.disallowTransactionIfHistorical();		
			User user;
			user = getServerImpl().getUserManager().getCurrentUser();
			// Only this unit is checked for being historical. otherUnit is handed to the unit
			// manager without a check here.
			getServerImpl().getUnitManager().substitute(trxTime, user, this, otherUnit, comment, accessPrivilege);
		} catch (MESException de) {
				r = de.getResponse();
		}
		return r;
		}
		}

	/**
	 * Answer the unit's serial number
	 */
	
	@Override
	public String toString() {
		// Returns the serial number as-is, so toString can be null if the serial number is unset.
		return getSerialNumber();
	}

	/**
	 * Undoes the close of the unit.
	 * @param reason Translatable name of a move reason
	 */
	public Response undoClose(String reason) {
		return undoClose(null, reason, null);
	}

	/**
	 * Undoes the close of the unit.
	 * @param reason String
	 * @param ap AccessPrivilege
	 */
	public Response undoClose(String reason, AccessPrivilege ap) {
		return undoClose(null, reason, null, ap);
	}

	/**
	 * Undoes the close of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 */
	public Response undoClose(Time trxTime, String reason, String comment) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoClose_(trxTime, reason, comment);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the close of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response undoClose(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoClose_(trxTime, reason, comment, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the close of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @throws MESException
	 */
	private void undoClose_(Time trxTime, String reason, String comment) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoClose(trxTime, user, this, reason, comment);
	}

	/**
	 * Undoes the close of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param ap
	 * @throws MESException
	 */
	private void undoClose_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoClose(trxTime, user, this, reason, comment, ap);
	}

	/**
	 * Undoes the destructive sample of the unit.
	 * @param trxTime
	 * @param reason Translatable name of a move reason
	 * @param comment
	 */
	public Response undoDestructiveSample(Time trxTime, String reason, String comment) {
		// Unlike the other public transaction methods, this one takes no lock itself. The lock is
		// taken inside undoDestructiveSample_, so the Response returned by the unit manager is
		// built under the lock while the error path is not.
		Response r = new Response();
		
		try {
			// The unit manager's own Response is returned here. A fresh empty Response is only the
			// fallback, and it is replaced again if an MESException is caught.
			r = this.undoDestructiveSample_(trxTime, reason, comment);
		} catch (MESException e) {
			r = e.getResponse();
		}
		
		return r;
	}
	
	/**
	 * Undoes the destructive sample of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response undoDestructiveSample(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		Response r = new Response();
		
		try {
			r = this.undoDestructiveSample_(trxTime, reason, comment, ap);
		} catch (MESException e) {
			r = e.getResponse();
		}
		
		return r;
	}
	
	/**
	 * Undoes the destructive sample of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @return Response
	 * @throws MESException
	 */
	protected Response undoDestructiveSample_(Time trxTime, String reason, String comment) throws MESException {
		
		// This protected variant returns the unit manager's Response and lets MESException escape.
		// Subclasses that override it must keep the historical check inside the synchronized
		// block, because the public wrapper holds no lock.
		Response r;
		
		synchronized (getRootLockObject()) {
			disallowTransactionIfHistorical();
			r = getServerImpl().getUnitManager().undoDestructiveSample(trxTime, this, reason, comment);
		}
		return r;
	}

	/**
	 * Undoes the destructive sample of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param ap AccessPrivilege
	 * @return Response
	 * @throws MESException
	 */
	protected Response undoDestructiveSample_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
		
		Response r;
		
		// Holds the root lock across both the historical check and the manager call, so the unit's
		// state cannot change between them.
		synchronized (getRootLockObject()) {
			disallowTransactionIfHistorical();
			r = getServerImpl().getUnitManager().undoDestructiveSample(trxTime, this, reason, comment, ap);
		}
		return r;
	}

	/**
	 * Undoes the finish of the unit.
	 * @param reason Translatable name of a move reason
	 */
	public Response undoFinish(String reason) {
		return undoFinish(null, reason, null);
	}

	/**
	 * Undoes the finish of the unit.
	 * @param reason String
	 * @param ap AccessPrivilege
	 */
	public Response undoFinish(String reason, AccessPrivilege ap) {
		return undoFinish(null, reason, null, ap);
	}

	/**
	 * Undoes the finish of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 */
	public Response undoFinish(Time trxTime, String reason, String comment) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoFinish_(trxTime, reason, comment);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the finish of the unit.
	 * @param trxTime Time
	 * @param reason String
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response undoFinish(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoFinish_(trxTime, reason, comment, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the finish of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @throws MESException
	 */
	private void undoFinish_(Time trxTime, String reason, String comment) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoFinish(trxTime, user, this, reason, comment);
	}

	/**
	 * Undoes the finish of the unit.
	 * @param trxTime Time
	 * @param reason String
	 * @param comment String
	 * @param ap AccessPrivilege
	 * @throws MESException
	 */
	private void undoFinish_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoFinish(trxTime, user, this, reason, comment, ap);
	}

	/**
	 * Undoes the revive of the unit.
	 */
	public Response undoRevive() {
		// The revive undo takes neither a time, a reason nor a comment. The unit manager receives
		// only the user and this unit.
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoRevive_();
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the revive of the unit.
	 * @param ap AccessPrivilege
	 */
	public Response undoRevive(AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoRevive_(ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the revive of the unit.
	 * @throws MESException
	 */
	private void undoRevive_() throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		// Unlike the other undo calls, no transaction time is passed, so the time of the undo is
		// left entirely to the unit manager.
		getServerImpl().getUnitManager().undoRevive(user, this);
	}

	/**
	 * Undoes the revive of the unit.
	 * @param ap AccessPrivilege
	 * @throws MESException
	 */
	private void undoRevive_(AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoRevive(user, this, ap);
	}

	/**
	 * Undoes the scrap of the unit.
	 * @param reason Translatable name of a move reason
	 */
	public Response undoScrap(String reason) {
		return undoScrap(null, reason, null);
	}
	
	/**
	 * Undoes the scrap of the unit.
	 * @param reason String
	 * @param ap AccessPrivilege
	 */
	public Response undoScrap(String reason, AccessPrivilege ap) {
		return undoScrap(null, reason, null, ap);
	}
	
	/**
	 * Undoes the scrap of the unit.
	 * @param trxTime Time
	 * @param reason String
	 * @param comment String
	 */
	public Response undoScrap(Time trxTime, String reason, String comment) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoScrap_(trxTime, reason, comment);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the scrap of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response undoScrap(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoScrap_(trxTime, reason, comment, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the scrap of the unit.
	 * @param trxTime Time
	 * @param reason String
	 * @param comment String
	 * @throws MESException
	 */
	private void undoScrap_(Time trxTime, String reason, String comment) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoScrap(trxTime, user, this, reason, comment);
	}

	/**
	 * Undoes the scrap of the unit.
	 * @param trxTime
	 * @param reason String
	 * @param comment String
	 * @param ap AccessPrivilege
	 * @throws MESException
	 */
	private void undoScrap_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoScrap(trxTime, user, this, reason, comment, ap);
	}

	/**
	 * Undoes the shipment of the unit.
	 * @param reason Translatable name of a move reason
	 */
	public Response undoShip(String reason) {
		return undoShip(null, reason, null);
	}

	/**
	 * Undoes the shipment of the unit.
	 * @param reason String
	 * @param ap AccessPrivilege
	 */
	public Response undoShip(String reason, AccessPrivilege ap) {
		return undoShip(null, reason, null, ap);
	}

	/**
	 * Undoes the shipment of the unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 */
	public Response undoShip(Time trxTime, String reason, String comment) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoShip_(trxTime, reason, comment);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the shipment of the unit.
	 * @param trxTime Time
	 * @param reason String
	 * @param comment String
	 * @param ap AccessPrivilege
	 */
	public Response undoShip(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject()) {
			Response r = new Response();
			
			try {
				this.undoShip_(trxTime, reason, comment, ap);
			} catch (MESException e) {
				r = e.getResponse();
			}
			
			return r;
		}
	}

	/**
	 * Undoes the shipment of the unit.
	 * @param trxTime
	 * @param reason String
	 * @param comment String
	 * @throws MESException
	 */
	private void undoShip_(Time trxTime, String reason, String comment) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoShip(trxTime, user, this, reason, comment);
	}

	/**
	 * Undoes the shipment of the unit.
	 * @param trxTime Time
	 * @param reason String
	 * @param comment String
	 * @param ap AccessPrivilege
	 * @throws MESException
	 */
	private void undoShip_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical();		
		User user = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getUnitManager().undoShip(trxTime, user, this, reason, comment, ap);
	}

	/**
	 * Unloads this object through the unit manager.
	 * @return true for historical units, otherwise the unit manager's result
	 */
	public boolean unload() {
		// Historical units report success without asking the unit manager, so a caller cannot tell
		// a skipped historical unload from a real one by the return value.
		if (isHistorical()) {
			// Historical units are not unloaded
			return true;
		}
		return getServerImpl().getUnitManager().unloadObject(this);
	}	

	/**
	 * Reads through dunit under the root lock so the value is consistent with any transaction
	 * running on the same root. toTime converts the stored value to the ui Time type.
	 */
	public final Time getCreationTime() {
		synchronized (getRootLockObject()) {
			return toTime(dunit.getExtendedAttributes().getCreationTime());
		}
	}

	/**
	 * dunit must be set before this call. The getter does not check it for null.
	 */
	public final String getDescription() {
		synchronized (getRootLockObject()) {
			return dunit.getExtendedAttributes().getDescription();
		}
	}

	/**
	 * Reads the old value under the root lock and sets the new one, so no other transaction on
	 * this unit can change the description between the two. The event carries the value as read
	 * back after the set, not the argument as passed.
	 */
	public final void setDescription(String description) {
		synchronized (getRootLockObject()) {
			String oldValue = getDescription();
			dunit.getExtendedAttributes().setDescription(description);
			firePropertyChange("description", oldValue, getDescription());
		}
	}	
}
