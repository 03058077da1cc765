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
	private transient Route m_route = null;
	private transient BillOfMaterials m_billOfMaterials = null;
	private transient WorkCenter m_workcenter = null;
	private transient ProductionLine m_productionline = null;
	private transient Vector m_unitHistoryVector = null;
	private transient Keyed m_container = null;
	private Vector m_toBeConsumedItems = new Vector();
	private Vector m_toBeCorrectedConsumedItems = new Vector();
	private Vector m_toBeRemovedConsumedItems = new Vector();

	private DUnit dunit;

	private transient UDAInstance udaSupport;
	private transient AccountSupport accountSupport;
	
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
}
