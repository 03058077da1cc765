package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.ILotTypes;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DFlowLotExtended;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DLotExtended;
import com.lorvetro.shopflow.common.dataobjects.DPartialLot;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTrackable;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * Client side wrapper of a lot. Holds the lot's wrapped data, its user-defined
 * attributes, accounts, work instructions and units, and offers the queue, unit
 * and ECO operations that act on the lot.
 */
public class Lot extends Keyed implements IBoundObject, INamedUDA,  ILotTypes, Serializable
{

    public static final int TOTAL_UDA_COLUMN = 10;
    public static final int TOTAL_UDT_COLUMN = 3;

    // indexes into the account key array
    private static final int BILL_ACCOUNT = 0;
    private static final int BUILD_ACCOUNT = 1;
    private static final int OWNER_ACCOUNT = 2;
    private static final int SHIP_ACCOUNT = 3;
    private static final int SUPPLIER_ACCOUNT = 4;
    private static final int ACCOUNT_SIZE = 5;

    // indexes into the user account key array
    private static final int USER_ACCOUNT = 0;
    private static final int USER_ACCOUNT_SIZE = 1;

    public static final short LOT_TYPE_FLOW = 4;
    public static final short LOT_TYPE_PARTIAL = 5;
    public static final String LOT_TYPE_STR_FLOW = "Flow";
    public static final String LOT_TYPE_STR_PARTIAL = "Partial";

    public static final int NORMAL = 0;
    public static final int UNSERIALIZED = 1;
    public static final int SERIALIZED = 2;
    public static final int BULK = 3;
    public static final int FLOW = 4;
    public static final int PARTIAL = 5;
    public static final String[] LOT_TYPES = {"Normal", "Unserialized", "Serialized", "Bulk", "Flow", "Partial"};

    /**
     * Cached order of this lot.
     */
    private transient Order m_order = null;

    /**
     * Cached route of this lot.
     */
    private transient Route m_route = null;

    /**
     * Cached bill of materials of this lot.
     */
    private transient BillOfMaterials m_billOfMaterials = null;

    /**
     * Cached history of this lot.
     */
    private transient Vector m_lotHistoryVector = null;

    private boolean m_unitsLoaded = false;

    /**
     * Internal KeyedSupport for units.
     */
    private transient KeyedSupport unitSupport;

    /**
     * This holds the actual data to be wrapped.
     */
    private DTrackable dtrackableLot;

    /**
     * The partial lots of this Lot when it is a flow lot.
     * Cleared whenever the wrapped data is replaced.
     */
    private Vector partialLots = null;

    /**
     * Internal support for accounts.
     */
    private transient AccountSupport accountSupport;

    /**
     * Internal support for user defined attributes.
     */
    private transient UDAInstance udaSupport;

    /**
     * Internal support for Routing Work Instructions.
     */
    private transient WorkInstructionListSupport wiSupport;


    //Parts to consume at userdefined bom
    private Vector m_toBeConsumedItems = new Vector();
    private Vector m_toBeCorrectedConsumedItems = new Vector();
    private Vector m_toBeRemovedConsumedItems = new Vector();



    protected Lot(Server server)
    {
        // The DLot is new, so setInternalDLot below gives it an empty DLotExtended and the
        // constructor resets its type and statuses before markNew.
        this(new DLot(), server); // Create new lot
        markNew();

    }

    protected Lot(DTrackable lot, Server server)
    {
        super(lot, server);
        // The wrapped data must be set before initialize, which reads the UDAs, accounts and work
        // instructions from it.
        setInternalDLot(lot);
        initialize();
        if(lot instanceof DLot){
            // A modification flag of 0 marks a freshly created lot, which gets type 0 (NORMAL) and
            // zeroed inventory and on-hand status. Lots loaded with any other flag keep their
            // stored values.
            if(((DLot)lot).getModificationFlag() == 0){
                DLot dlot = (DLot)dtrackableLot;
                DLotExtended dlotExt = dlot.getExtendedAttributes();
                dlotExt.setInventoryStatus((short) 0);
                dlot.setType((short) 0);
                dlotExt.setOnHandStatus((short) 0);
            }
        }
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
         // The support objects are transient, so they are rebuilt from the deserialized wrapped
         // data before the lot is registered in the default server's lot cache.
         aInputStream.defaultReadObject();
         initialize();
        ServerImpl.getDefaultServer().getLotManager().addObjectToCache(this);
    }


    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
         // Copies the UDAs, accounts and work instructions held in the support objects back into
         // the wrapped data, so the serialized state carries any pending edits.
         getInnerData();
         aOutputStream.defaultWriteObject();
    }

    private void setInternalDLot(DTrackable lot)
    {
        dtrackableLot = lot;
        partialLots = null;
        
         // The two modification flag checks are the same test, so a DLot gets an empty
         // DLotExtended only when it has none and its flag is 0. Later reads of extended
         // attributes can still see null for other flags.
         if (lot instanceof DLot && ((DLot)lot).getExtendedAttributes() == null
                 && (((DLot)lot).getModificationFlag() == 0
                        || ((DLot)lot).getModificationFlag() == 0) ) {
        	 ((DLot)lot).setExtendedAttributes( new DLotExtended());
         }
    }

    public String getClassType()
    {
        return "Lot";
    }

    /**
     * Pushes the state of the support objects back into the wrapped lot and returns it. The
     * account arrays are indexed by the BILL_ACCOUNT to SUPPLIER_ACCOUNT and USER_ACCOUNT
     * constants, which must match the order used when they are built in initialize.
     */
    protected synchronized Object getInnerData()
    {
        super.getInnerData();

        if(dtrackableLot instanceof DFlowLot){
            //update UDAs
            ((DFlowLot)dtrackableLot).setUserDefinedAttributes(udaSupport.getInnerData());
            // Without extended attributes, accountSupport and wiSupport may never have been built
            // by initialize, so they are touched only inside this check.
            DFlowLotExtended dflowLotExtended = ((DFlowLot) dtrackableLot).getExtendedAttributes();
            //update extended attributes
            if(dflowLotExtended != null){
                //account keys
                long[] accountKeys = accountSupport.getAccountKeys();
                dflowLotExtended.setBillAccountKey(accountKeys[BILL_ACCOUNT]);
                dflowLotExtended.setBuildAccountKey(accountKeys[BUILD_ACCOUNT]);
                dflowLotExtended.setOwnerAccountKey(accountKeys[OWNER_ACCOUNT]);
                dflowLotExtended.setShipAccountKey(accountKeys[SHIP_ACCOUNT]);
                dflowLotExtended.setSupplierAccountKey(accountKeys[SUPPLIER_ACCOUNT]);
                dflowLotExtended.setUserAccountKey(accountSupport.getUserAccountKeys()[USER_ACCOUNT]);

                // Work Instructions
                dflowLotExtended.setWorkInstructionKeys(wiSupport.getInnerData());
                dflowLotExtended.setWorkInstructionKeysChanged(wiSupport.isChanged());
            }
        }else{
            //update UDAs
            ((DLot)dtrackableLot).setUserDefinedAttributes(udaSupport.getInnerData());
            DLotExtended dlotExtended = ((DLot) dtrackableLot).getExtendedAttributes();
            if(dlotExtended != null){
                //account keys
                long[] accountKeys = accountSupport.getAccountKeys();
                dlotExtended.setBillAccountKey(accountKeys[BILL_ACCOUNT]);
                dlotExtended.setBuildAccountKey(accountKeys[BUILD_ACCOUNT]);
                dlotExtended.setOwnerAccountKey(accountKeys[OWNER_ACCOUNT]);
                dlotExtended.setShipAccountKey(accountKeys[SHIP_ACCOUNT]);
                dlotExtended.setSupplierAccountKey(accountKeys[SUPPLIER_ACCOUNT]);
                dlotExtended.setUserAccountKey(accountSupport.getUserAccountKeys()[USER_ACCOUNT]);

                // Work Instructions
                dlotExtended.setWorkInstructionKeys(wiSupport.getInnerData());
                dlotExtended.setWorkInstructionKeysChanged(wiSupport.isChanged());
            }
        }

        return dtrackableLot;
    }


    /**
     * Replaces the wrapped data, drops all cached objects and rebuilds the support objects before
     * listeners are told of the refresh. Any exception is logged and swallowed, so callers get no
     * error back.
     */
    protected synchronized void setInnerData(DTrackable innerData)
    {
        try{
            if(innerData instanceof DFlowLot)
            {
                DPartialLot[] plots = ((DFlowLot) innerData).getPartialLots(); 
            	// Only a flow lot with partial lots whose first partial lot has the same status as
            	// the flow lot itself is converted to a plain DLot. Only index 0 is checked, so an
            	// empty non-null array throws here and is logged by the catch below.
            	if ( plots != null  && plots[0].getTrackedObjectStatusKey() == ((DFlowLot)innerData).getTrackedObjectStatusKey() )
            		innerData = Converter.fromDFLowLotToDLot((DFlowLot) innerData);
            }
            // The superclass is updated first, so that initialize and initUnitSupport below see
            // the new key, name and historical flag.
            super.setInnerData(innerData);
            setInternalDLot(innerData);
            initialize();
            fireRefreshed();
        }catch(Exception e){
            EventLog.logException(e, this,"setInnerData()");
        }
    }


    /**
     * Clears the cached order, route, bill of materials and history so they are fetched again for
     * the new data. UDA support is always rebuilt, but account and work instruction support only
     * when extended attributes exist. Otherwise the previous instances are kept.
     */
    private void initialize()
    {
        m_order = null;
        m_route = null;
        m_billOfMaterials = null;
        m_lotHistoryVector = null;

        if(dtrackableLot instanceof DFlowLot){
            DFlowLotExtended dflowLotExtended = ((DFlowLot)dtrackableLot).getExtendedAttributes();
            udaSupport = new UDAInstance(this,((DFlowLot)dtrackableLot).getUserDefinedAttributes());
            if(dflowLotExtended != null){
                // The order of the keys here must follow BILL_ACCOUNT, BUILD_ACCOUNT,
                // OWNER_ACCOUNT, SHIP_ACCOUNT and SUPPLIER_ACCOUNT, and the array length must
                // equal ACCOUNT_SIZE.
                long[] accountKeys = new long[]{dflowLotExtended.getBillAccountKey(),dflowLotExtended.getBuildAccountKey(),dflowLotExtended.getOwnerAccountKey(),dflowLotExtended.getShipAccountKey(),dflowLotExtended.getSupplierAccountKey()};
                long[] userAccountKeys = new long[]{dflowLotExtended.getUserAccountKey()};
                accountSupport = new AccountSupport(this,ACCOUNT_SIZE,USER_ACCOUNT_SIZE,accountKeys,userAccountKeys);
                wiSupport = new WorkInstructionListSupport(this,dflowLotExtended.getWorkInstructionKeys());
               
            }
        }else{
            DLotExtended dlotExtended = ((DLot) dtrackableLot).getExtendedAttributes();
            udaSupport = new UDAInstance(this,((DLot)dtrackableLot).getUserDefinedAttributes());
            if(dlotExtended != null){
                // Same key order as the flow lot branch: bill, build, owner, ship, supplier, which
                // gives ACCOUNT_SIZE = 5.
                long[] accountKeys = new long[]{dlotExtended.getBillAccountKey(),dlotExtended.getBuildAccountKey(),dlotExtended.getOwnerAccountKey(),dlotExtended.getShipAccountKey(),dlotExtended.getSupplierAccountKey()};
                long[] userAccountKeys = new long[]{dlotExtended.getUserAccountKey()};
                accountSupport = new AccountSupport(this,ACCOUNT_SIZE,USER_ACCOUNT_SIZE,accountKeys,userAccountKeys);
                wiSupport = new WorkInstructionListSupport(this, dlotExtended.getWorkInstructionKeys());

            }
        }
         initUnitSupport();
    }

    private void initUnitSupport()
    {
        // A lot without a name gets an unrestricted filter. A historical lot is further limited to
        // its site number.
        UnitFilter unitFilter = new UnitFilter(getServer());
        // only restrict the filter to this lot once the lot has a name
        if(getName()!=null ){
                unitFilter.forLotKeyEqualTo(getKey() );
                unitFilter.setHistorical(isHistorical());
                if ( isHistorical() )
                	unitFilter.forSiteNumberEqualTo(getSiteNumber()); 
            }

            // The KeyedSupport instance is reused across refreshes and only its filter is
            // replaced, so anything still holding the old instance stays valid.
            if(unitSupport == null){
                unitSupport = new KeyedSupport(Unit.class,this,unitFilter);
            }else{
                unitSupport.setFilter(unitFilter);

            }
    }

    synchronized UDAInstance getUDA()
    {
        return udaSupport;
    }

    //various implementations of getting/setting UDAs and UDTs
    public synchronized Object getUDA(String key) throws MESException
    {
        return udaSupport.getUDA(key);
    }


    public synchronized void setUDA(Object value, String key) throws MESException
    {
        udaSupport.setUDA(value, key);
    }


    /**
     * The index is mapped to a UDA key over TOTAL_UDA_COLUMN (10) columns. The valid range of the
     * index is set by UDADefinition.
     */
    public synchronized String getUDA(int index)
    {
        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
    }


    public synchronized void setUDA(String value, int index)
    {
    	udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
    }


    /**
     * The index is mapped over TOTAL_UDT_COLUMN (3) time columns.
     */
    public synchronized Time getUDT(int index)
    {
        return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index));
    }


    public synchronized void setUDT(Time value, int index)
    {    	
        udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index), value);
    }


    public int getUDACount()
    {
        return TOTAL_UDA_COLUMN;
    }


    public int getUDTCount()
    {
        return TOTAL_UDT_COLUMN;
    }
    
  //Parts to consume at userdefined bom
    public synchronized void addConsumedItem(BomItem bomItem){
    	// Duplicates are skipped using BomItem equality, so adding the same item twice queues it
    	// once.
    	if(!m_toBeConsumedItems.contains(bomItem)) m_toBeConsumedItems.add(bomItem);      	
    }
    
    //Parts to be corrected at userdefined bom
    public synchronized void addCorrectConsumedItem(BomItem bomItem){  
    	if(!m_toBeCorrectedConsumedItems.contains(bomItem)) m_toBeCorrectedConsumedItems.add(bomItem);           	
    }
    
    //Parts to be removed at userdefined bom
    public synchronized void addRemoveConsumedItem(BomItem bomItem){
    	if(!m_toBeRemovedConsumedItems.contains(bomItem)) m_toBeRemovedConsumedItems.add(bomItem);           	
    }

    /**
     * Adds one unit with the given serial number to the Lot.
     * @return a Response object containing a Success object if successful or an Error
     * object if a problem was encountered
     */
        public Response addOneUnit(String serialNumber)
        {
            return addOneUnit(null, serialNumber, null);
        }

         /**
          * Secure version of addOneUnit(String) method.
          */
        public Response addOneUnit(String serialNumber, AccessPrivilege accessPrivilege)
        {
            return addOneUnit(null, serialNumber, null, accessPrivilege);
        }


    /**
     * Adds one unit with the given serial number to the Lot.
     * @param trxTime The time in which the transaction is to occur.
     * @param comment The comment associated with the transaction.
     * @return a Response object containing a Success object if successful or an Error
     * object if a problem was encountered
     */
    public Response addOneUnit(Time trxTime, String serialNumber, String comment)
    {
        Response r = new Response();
        try
        {
            r = addOneUnit_(trxTime, serialNumber, comment);
        }
        catch(MESException e)
        {
            r = e.getResponse();
        }
        return r;
     }



         /**
          * Secure version of addOneUnit(Time,String,String) method.
          */
    public Response addOneUnit(Time trxTime, String serialNumber, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            r = addOneUnit_(trxTime, serialNumber, comment, accessPrivilege);
        }
        catch(MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }

    
    protected synchronized Response addOneUnit_(Time trxTime, String serialNumber, String comment) throws MESException
    {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().addOneUnit(trxTime, this, serialNumber, comment, null);
    }

    
    protected synchronized Response addOneUnit_(Time trxTime, String serialNumber, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().addOneUnit(trxTime, this, serialNumber, comment, accessPrivilege);
    }

    /**
     * Adds this Lot to the specified queue.
     * @param queue the queue to add this Lot to
     * @return a Response object containing a Success object if successful or an Error
     * object if a problem was encountered
     */
        public Response addToQueue(Queue queue)
        {
            // A quantity of -1 is passed on to the lot manager in place of an explicit quantity.
            return addToQueue(null, -1, queue, null);
        }

         /**
         * Secure version of addToQueue(Queue) method.
         */
        public Response addToQueue(Queue queue, AccessPrivilege accessPrivilege)
        {
            return addToQueue(null, -1, queue, null, accessPrivilege);
        }


    /**
     * Adds this Lot to the specified queue.
     * @param trxTime The time in which the transaction is to occur.
     * @param queue the queue to add this Lot to
     * @param comment The comment associated with the transaction.
     * @return a Response object containing a Success object if successful or an Error
     * object if a problem was encountered
     */
        public Response addToQueue(Time trxTime, Queue queue, String comment)
        {
            return addToQueue(trxTime, -1, queue, comment);
        }


         /**
         * Secure version of addToQueue(Time,Queue,String) method.
         */
       public Response addToQueue(Time trxTime, Queue queue, String comment, AccessPrivilege accessPrivilege)
        {
            return addToQueue(trxTime, -1, queue, comment, accessPrivilege);
        }

         /**
         * Adds the given quantity of this Lot to the specified queue.
         */
        public Response addToQueue(Time trxTime, int quantity, Queue queue, String comment)
         {
        	 BigDecimal bdQuantity = DataConverter.toDecimal(quantity);
        	 return addToQueue(trxTime, bdQuantity, queue, comment);
         }

        public Response addToQueue(Time trxTime, int quantity, Queue queue, String comment, AccessPrivilege accessPrivilege)
        {
       	 BigDecimal bdQuantity = DataConverter.toDecimal(quantity);
       	 return addToQueue(trxTime, bdQuantity, queue, comment, accessPrivilege);
        }
         
        public Response addToQueue(Time trxTime, BigDecimal quantity, Queue queue, String comment)
        {
            Response r = new Response();
            try
            {
                r = addToQueue_(trxTime,quantity,queue, comment);
            }
            catch (MESException de)
            {
                r = de.getResponse();
            }

            return r;
        }

        public Response addToQueue(Time trxTime, BigDecimal quantity, Queue queue, String comment, AccessPrivilege accessPrivilege)
        {
            Response r = new Response();
            try
            {
                r = addToQueue_(trxTime,quantity,queue, comment, accessPrivilege);
            }
            catch (MESException de)
            {
                r = de.getResponse();
            }

            return r;
        }


      protected Response addToQueue_(Time trxTime, BigDecimal quantity, Queue queue, String comment) throws MESException
        {
            String qNamme = queue.getName();
            // The historical check and the manager call run under the root lock, unlike the other
            // transactions here, which lock only this lot.
            synchronized (getRootLockObject())
            {
                disallowTransactionIfHistorical();
                return getServerImpl().getLotManager().addToQueue(trxTime, this,quantity, qNamme, comment, null);

            }

        }

      protected Response addToQueue_(Time trxTime, BigDecimal quantity, Queue queue, String comment, AccessPrivilege accessPrivilege) throws MESException
        {
            String qNamme = queue.getName();
            synchronized (getRootLockObject())
            {
                disallowTransactionIfHistorical();
                return getServerImpl().getLotManager().addToQueue(trxTime, this,quantity, qNamme, comment, accessPrivilege);

            }

        }

            
   
    public Response addUnits(int quantity)
    {
        return addUnits(null, quantity, null);
    }


         /**
         * Secure version of addUnits(int) method.
         */
   public Response addUnits(int quantity, AccessPrivilege accessPrivilege)
    {
        return addUnits(null, quantity, null, accessPrivilege);
    }


    /**
     * Adds the given number of units to the Lot. When the units of this Lot are
     * loaded, the new units are added to them.
     *
     * @return a Response object containing a Vector of the new units or an Error object if a
     * problem was encountered
     */
    public Response addUnits(Time trxTime, int quantity, String comment)
    {
        Response r = new Response();
        try
        {
            r = addUnits_(trxTime,quantity, comment);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }

        return r;
    }


             /**
         * Secure version of addUnits(Time,int,String) method.
         */
    public Response addUnits(Time trxTime, int quantity, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            r = addUnits_(trxTime,quantity, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }

        return r;
    }


    protected synchronized Response addUnits_(Time trxTime, int quantity, String comment) throws MESException
    {
        disallowTransactionIfHistorical();
        Response r = getServerImpl().getLotManager().addUnit(trxTime, this, quantity, comment,null);

        if(r.isOk())
        {
            Vector units = (Vector) r.getResult();
            // New units are added to the local unit support only when the units have already been
            // loaded. Otherwise they are picked up when the units are next loaded through the
            // filter.
            for(int i=0; m_unitsLoaded && i<units.size(); i++)
            {
                Unit u = (Unit) units.get(i);
                unitSupport.addObject(u);

            }
        }

        return r;
    }


    protected synchronized Response addUnits_(Time trxTime, int quantity, String comment, AccessPrivilege accessPrivilege) throws MESException
    {
        disallowTransactionIfHistorical();
        Response r = getServerImpl().getLotManager().addUnit(trxTime, this, quantity, comment, accessPrivilege);

        if(r.isOk())
        {
            Vector units = (Vector) r.getResult();
            for(int i=0; m_unitsLoaded && i<units.size(); i++)
            {
                Unit u = (Unit) units.get(i);
                unitSupport.addObject(u);

            }
        }

        return r;
    }
    
    /**
     * Creates an unplanned BOM item for this Lot that holds the given consumed part
     * and queues it for consumption.
	 */    
    public BomItem addUnplannedConsumedPart(long tbomKey, ConsumedPart cp){        
        DRuntimeBomItem druntimebomItem = new DRuntimeBomItem();
        // Modification flag 0 marks the runtime BOM item as new. The item is attached to this lot
        // by its key and the type "Lot".
        druntimebomItem.setModificationFlag((short) 0);
        druntimebomItem.setTrackedObjectKey(getKey());
        druntimebomItem.setTrackedObjectType("Lot");
        BomItem bomItem = new BomItem(druntimebomItem, getServer());
        bomItem.setBomKey(tbomKey);
        bomItem.setPartNumber(cp.getPartNumber());
        bomItem.setPartRevision(cp.getPartRevision());
        bomItem.addConsumedPart(cp);
        
        addConsumedItem(bomItem);          
        return bomItem;
    }
    
    public synchronized BomItem addUnplannedConsumedPart(
    		long tbomKey, 
    		String partNumber, String partRevision, 
    		double consumeQuantity, 
    		String partSerial, String partBatch, String partInvoice, 
    		String placement) throws Exception
    {
        DRuntimeBomItem druntimebomItem = new DRuntimeBomItem();
        druntimebomItem.setModificationFlag((short) 0);
        druntimebomItem.setTrackedObjectKey(getKey());
        druntimebomItem.setTrackedObjectType("Lot");
        BomItem bomItem = new BomItem(druntimebomItem, getServer());
        bomItem.setBomKey(tbomKey);
        bomItem.setPartNumber(partNumber);
        bomItem.setPartRevision(partRevision);
        
		// The consumed part repeats the part number and revision of its BOM item.
		ConsumedPart cp = new ConsumedPart(bomItem);
		cp.setPartQuantity(consumeQuantity);
		cp.setPartSerial(partSerial);
		cp.setPartBatch(partBatch);
		cp.setPartInvoice(partInvoice);

		cp.setPartNumber(partNumber);
		cp.setPartRevision(partRevision);
		cp.setPlacement(placement);
        
        bomItem.addConsumedPart(cp);
        addConsumedItem(bomItem);          
        return bomItem;
    }

    /**
     * Adds a work instruction to this Lot.
     * @param object the work instruction
     */
    public synchronized void addWorkInstruction(WorkInstruction object)
    {
    	// Work instructions on a historical lot are ignored silently, with no error returned.
    	if (!isHistorical()){
    		wiSupport.addObject(object);
    	}
    }


    /**
     * Applies an ECO change from the given BOM to this Lot.
     * @param bomName - the BOM name
     * @param bomRevision the BOM revision
     * @return result the Success or Error that results
     */
    public Response applyECOFromBom(String bomName, String bomRevision)
    {
    	
          return applyECOFromBom(null, bomName, bomRevision, null, 0);
    }

         /**
     * Secure version of applyECOFromBom(String,String) method.
     */
     public Response applyECOFromBom(String bomName, String bomRevision, AccessPrivilege accessPrivilege)
     {
    	
           return applyECOFromBom(null, bomName, bomRevision, null, 0, accessPrivilege);
     }

     /**
     * Applies an ECO change from the given BOM to this Lot.
     * @param bomName - the BOM name
     * @param bomRevision the BOM revision
     * @param updateOption - the update option passed on to the lot manager
     * @return result the Success or Error that results
     */
     public Response applyECOFromBom(String bomName,
                                   String bomRevision,
                                   int updateOption)
     {
          return applyECOFromBom(null, bomName, bomRevision, null, updateOption);
     }

     /**
     * Secure version of applyECOFromBom(String,String,int) method.
     */
     public Response applyECOFromBom(String bomName,
                                   String bomRevision,
                                   int updateOption, AccessPrivilege accessPrivilege)
     {
          return applyECOFromBom(null, bomName, bomRevision, null, updateOption, accessPrivilege);
     }

     /**
     * Applies an ECO change from the given BOM to this Lot.
     * @param trxTime the time of the transaction.
     * @param bomName - the BOM name
     * @param comment - The comment associated with the transaction.
     * @param bomRevision the BOM revision
     * @return result the Success or Error that results
     */
     public Response applyECOFromBom(Time trxTime,
                                   String bomName,
                                   String bomRevision, String comment)
     {
          
          return applyECOFromBom_(trxTime, bomName ,bomRevision, comment, 0);
     }

     /**
     * Secure version of applyECOFromBom(Time,String,String,String) method.
     */
     public Response applyECOFromBom(Time trxTime,
                                   String bomName,
                                   String bomRevision, String comment, AccessPrivilege accessPrivilege)
     {
          return applyECOFromBom_(trxTime, bomName ,bomRevision, comment, 0, accessPrivilege);
     }

          /**
     * Applies an ECO change from the given BOM to this Lot.
     * @param trxTime the time of the transaction.
     * @param bomName - the BOM name
     * @param comment - The comment associated with the transaction.
     * @param bomRevision the BOM revision
     * @param updateOption - the update option passed on to the lot manager
     * @return result the Success or Error that results
     */
     public Response applyECOFromBom(Time trxTime,
                                   String bomName,
                                   String bomRevision, String comment, int updateOption)
     {
          return applyECOFromBom_(trxTime, bomName ,bomRevision, comment, updateOption);
     }

     /**
     * Secure version of applyECOFromBom(Time,String,String,String,int) method.
     */
     public Response applyECOFromBom(Time trxTime,
                                   String bomName,
                                   String bomRevision, String comment, int updateOption, AccessPrivilege accessPrivilege)
     {
          return applyECOFromBom_(trxTime, bomName ,bomRevision, comment, updateOption, accessPrivilege);
     }


     protected synchronized Response applyECOFromBom_(Time trxTime,
                                   String bomName,
                                   String bomRevision, String comment, int updateOption)
     {
          // A historical lot returns error "0152" as a Response instead of throwing, unlike the
          // other transactions, which call disallowTransactionIfHistorical.
          if (isHistorical())
          {
             Error err;
             err = new Error("0152", null, getServer());

             return new Response(err);
          }

          // The int update option is narrowed to short, so values outside the short range wrap
          // around.
          return getServerImpl().getLotManager().applyECOFromBom(trxTime, this, bomName ,bomRevision, comment, (short)updateOption, null);
     }


     protected synchronized Response applyECOFromBom_(Time trxTime,
                                   String bomName,
                                   String bomRevision, String comment, int updateOption, AccessPrivilege accessPrivilege)
     {
          if (isHistorical())
          {
             Error err;
             err = new Error("0152", null, getServer());

             return new Response(err);
          }

          return getServerImpl().getLotManager().applyECOFromBom(trxTime, this, bomName ,bomRevision, comment, (short)updateOption, accessPrivilege);

     }
}
