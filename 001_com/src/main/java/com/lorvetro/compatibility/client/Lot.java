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
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstance;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import com.lorvetro.shopflow.common.utility.TrackedObjectUtility;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Client side wrapper of a lot. Holds the lot's wrapped data, its user-defined
 * attributes, accounts, work instructions and units, and offers the queue, unit
 * and ECO operations that act on the lot.
 *
 * Maintains a lot record.
 *
 * Represents a Lot data type.
 *
 * Client side view of a lot. The persistent data of the lot is held in a
 * <code>DTrackable</code>, which is either a <code>DLot</code> or a
 * <code>DFlowLot</code>.
 *
 * The client-side Lot wraps a DTrackable that is either a DLot or a DFlowLot. Its transactions
 * follow one pattern: unsynchronized public overloads fill in defaults and turn MESException into
 * a Response, and synchronized internal methods reject historical Lots and delegate to the
 * LotManager.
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

    // Cached references
    // the associated order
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

    // stores the lot history of changed fields
    /**
     * Cached history of this lot.
     *
     * The history is transient, so it is not serialized with the lot. After deserialization it is
     * null, which is the same state clearLotHistory leaves it in.
     */
    private transient Vector m_lotHistoryVector = null;

    private boolean m_unitsLoaded = false;

    /**
     * Internal KeyedSupport for units.
     *
     * This is transient, so it is not carried across serialization. unload resets it after unloading
     * the Units.
     */
    private transient KeyedSupport unitSupport;

    // Persistent data of the lot, either a DLot or a DFlowLot
    /**
     * This holds the actual data to be wrapped.
     *
     * Holds either a DLot or a DFlowLot. Every accessor tests for DLot and otherwise casts to
     * DFlowLot, so no other DTrackable type may be stored here.
     *
     * The getters and setters here cast this to DLot or DFlowLot. It must hold one of those two types
     * before they are called.
     */
    private DTrackable dtrackableLot;

    //Partial lots, only used by Flow Lot
    /**
     * The partial lots of this Lot when it is a flow lot.
     * Cleared whenever the wrapped data is replaced.
     */
    private Vector partialLots = null;

    // ******************
    // Support Objects
    // ******************
    /**
     * Internal support for accounts.
     *
     * Not serialized with the lot; the setOwnerAccount, setShipAccount, setSupplierAccount and
     * setUserAccount calls use it directly, so it has to be set again after deserialization before
     * any of them runs.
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
    /**
     * The three pending lists below hold BomItem objects, and each clear method casts their
     * elements to BomItem. Putting any other type in these lists would make the matching clear
     * method fail with ClassCastException.
     *
     * Holds the items the no-list consumePart overloads hand to the consumer. Starts empty, so
     * those overloads pass an empty list until items are added.
     */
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

    /**
     * Historical lots are refused up front with error "0152", so the lot manager is never called
     * for them. The method is synchronized, so two transactions on the same lot object are handed
     * to the lot manager one at a time.
     */
    public synchronized Response applyECOFromECODelta(Time trxTime, Vector ecoDeltaVector,
            String partNumber, String partRevision, int updateOption, boolean removeConsumedPart, String comment) {
    	/* Not allowed for historicals. */
    	if (isHistorical()) {
    		Error err = new Error("0152", null, getServer());
            return new Response(err);
        }

    	// The int update option is narrowed to short here. Values outside -32768..32767 wrap
    	// around; for example 65536 arrives as 0 and 32768 as -32768.
    	return getServerImpl().getLotManager().applyECOFromECODelta(trxTime, this, ecoDeltaVector, partNumber, partRevision, (short) updateOption, removeConsumedPart, comment, null);
    }
    /**
     * Same as the overload above, but forwards the caller's access privilege instead of null.
     */
    public synchronized Response applyECOFromECODelta(Time trxTime, Vector ecoDeltaVector,
            String partNumber, String partRevision, int updateOption, boolean removeConsumedPart, String comment,
        	AccessPrivilege accessPrivilege) {
    	/* Not allowed for historicals. */
    	if (isHistorical()) {
    		Error err = new Error("0152", null, getServer());
            return new Response(err);
        }

    	return getServerImpl().getLotManager().applyECOFromECODelta(trxTime, this, ecoDeltaVector, partNumber, partRevision, (short) updateOption, removeConsumedPart, comment, accessPrivilege);
    }

    /**
     * Without a transaction time or comment, null is passed for both and the update option
     * defaults to 0.
     */
    public Response applyECOFromPart(String partNumber, String partRevision) {
    	return applyECOFromPart(null, partNumber, partRevision, null, 0);
    }
    public Response applyECOFromPart(String partNumber, String partRevision, AccessPrivilege accessPrivilege) {
    	return applyECOFromPart(null, partNumber, partRevision, null, 0, accessPrivilege);
    }
    public Response applyECOFromPart(String partNumber, String partRevision, int updateOption) {
    	return applyECOFromPart(null, partNumber, partRevision, null, updateOption);
    }
    public Response applyECOFromPart(String partNumber, String partRevision, int updateOption, AccessPrivilege accessPrivilege) {
    	return applyECOFromPart(null, partNumber, partRevision, null, updateOption, accessPrivilege);
    }
    public Response applyECOFromPart(Time trxTime, String partNumber, String partRevision, String comment) {
    	return applyECOFromPart_(trxTime, partNumber, partRevision, comment, 0);
    }
    public Response applyECOFromPart(Time trxTime, String partNumber, String partRevision, String comment, AccessPrivilege accessPrivilege) {
    	return applyECOFromPart_(trxTime, partNumber, partRevision, comment, 0, accessPrivilege);
    }
    public Response applyECOFromPart(Time trxTime, String partNumber, String partRevision, String comment, int updateOption) {
    	return applyECOFromPart_(trxTime, partNumber, partRevision, comment, updateOption);
    }
    public Response applyECOFromPart(Time trxTime, String partNumber, String partRevision, String comment,
            int updateOption, AccessPrivilege accessPrivilege) {
    	return applyECOFromPart_(trxTime, partNumber, partRevision, comment, updateOption, accessPrivilege);
    }

    /**
     * Guards and forwards an ECO-from-part request. This variant always passes a null access
     * privilege to the lot manager.
     */
    protected synchronized Response applyECOFromPart_(Time trxTime, String partNumber, String partRevision, String comment,
            int updateOption) {
    	/* Not allowed for historicals. */
    	if (isHistorical()) {
    		Error err = new Error("0152", null, getServer());
            return new Response(err);
        }

    	// The update option is narrowed to short, so out-of-range ints wrap in the same way as in
    	// applyECOFromECODelta.
    	return getServerImpl().getLotManager().applyECOFromPart(trxTime, this, partNumber, partRevision, comment, (short) updateOption, null);
    }
    /**
     * Same as the variant above, except that the caller's access privilege reaches the lot
     * manager.
     */
    protected synchronized Response applyECOFromPart_(Time trxTime, String partNumber, String partRevision, String comment,
            int updateOption, AccessPrivilege accessPrivilege) {
    	/* Not allowed for historicals. */
    	if (isHistorical()) {
    		Error err = new Error("0152", null, getServer());
            return new Response(err);
        }

    	return getServerImpl().getLotManager().applyECOFromPart(trxTime, this, partNumber, partRevision, comment, (short) updateOption, accessPrivilege);
    }

    /**
     * Part number and revision default to the literal "NOTSET", and BOM item quantities are
     * multiplied by the lot quantity (true).
     */
    public Response applyRuntimeBom(BillOfMaterials bom) {
        // With null as the first argument, this resolves to the six-argument public overload,
        // which leaves the access privilege null.
        return applyRuntimeBom(null, "NOTSET", "NOTSET", bom, true, null);
    }
    public Response applyRuntimeBom(BillOfMaterials bom, AccessPrivilege accessPrivilege) {
        return applyRuntimeBom(null, "NOTSET", "NOTSET", bom, true, null, accessPrivilege);
    }
    public Response applyRuntimeBom(Time trxTime, BillOfMaterials bom, String comment) {
        return applyRuntimeBom_(trxTime, "NOTSET", "NOTSET", bom, true, comment);
    }
    public Response applyRuntimeBom(Time trxTime, BillOfMaterials bom, String comment, AccessPrivilege accessPrivilege) {
        return applyRuntimeBom_(trxTime, "NOTSET", "NOTSET", bom, true, comment, accessPrivilege);
    }
    public Response applyRuntimeBom(Time trxTime, String partNumber, String partRevision,
            BillOfMaterials bom, String comment) {
        return applyRuntimeBom_(trxTime, partNumber, partRevision, bom, true, comment);
    }
    public Response applyRuntimeBom(Time trxTime, String partNumber, String partRevision,
            BillOfMaterials bom, String comment, AccessPrivilege accessPrivilege) {
        return applyRuntimeBom_(trxTime, partNumber, partRevision, bom, true, comment, accessPrivilege);
    }
    public Response applyRuntimeBom(Time trxTime, String partNumber, String partRevision,
        BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity, String comment) {
        return applyRuntimeBom_(trxTime, partNumber, partRevision, bom, multiplyBomItemQuantityByLotQuantity, comment);
    }
    public Response applyRuntimeBom(Time trxTime, String partNumber, String partRevision,
        BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity, String comment,
        AccessPrivilege accessPrivilege) {
        return applyRuntimeBom_(trxTime, partNumber, partRevision,  bom,
                multiplyBomItemQuantityByLotQuantity, comment, accessPrivilege);
    }
    /**
     * This variant hands the BillOfMaterials object itself to the lot manager. The overload below
     * converts it to its DBom data first.
     */
    protected Response applyRuntimeBom_(Time trxTime, String partNumber, String partRevision,
        BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity, String comment) {
        // Only the historical check and the manager call are under the lot's lock, not the whole
        // method.
        synchronized (this) {
        	/* Not allowed for historicals. */
        	if (isHistorical()) {
        		Error err = new Error("0152", null, getServer());
                return new Response(err);
            }

            return getServerImpl().getLotManager().applyRuntimeBom(trxTime, this, partNumber, partRevision,
                    bom, multiplyBomItemQuantityByLotQuantity, comment, null);
        }
    }
    /**
     * Converts the BOM to its DBom data before taking the lot's lock, so the conversion does not
     * hold the lock. A null or foreign object fails in that cast or lookup before any historical
     * check runs.
     */
    protected Response applyRuntimeBom_(Time trxTime, String partNumber, String partRevision,
            BillOfMaterials bom, boolean multiplyBomItemQuantityByLotQuantity, String comment,
            AccessPrivilege accessPrivilege) {

        // The DBom type is the one the lot manager's privileged applyRuntimeBom takes.
        DBom dbom;
        dbom = (DBom)ManagerSupport.getData(bom);

        synchronized (this) {
            /* Not allowed for historicals. */
            if (isHistorical()) {
                Error err = new Error("0152", null, getServer());
                return new Response(err);
            }

            return getServerImpl().getLotManager().applyRuntimeBom(trxTime, this, partNumber, partRevision,
                    dbom, multiplyBomItemQuantityByLotQuantity, comment, accessPrivilege);
        }
    }

    /**
     * With no time or comment, both are passed as null to changeBom_, and so is the access
     * privilege.
     */
    public Response changeBom(String bomName, String bomRevision) {
        return changeBom(bomName, bomRevision, null);
    }
    public Response changeBom(String bomName, String bomRevision, AccessPrivilege accessPrivilege) {
        return changeBom_(null, bomName, bomRevision, null, accessPrivilege);
    }
    public Response changeBom(Time trxTime, String bomName, String bomRevision, String comment) {
        return changeBom(trxTime, bomName, bomRevision, comment, null);
    }
    public Response changeBom(Time trxTime, String bomName, String bomRevision, String comment,
            AccessPrivilege accessPrivilege) {
        return changeBom_(trxTime, bomName, bomRevision, comment, accessPrivilege);
    }
    protected Response changeBom_(Time trxTime, String bomName, String bomRevision, String comment) {
        return changeBom_(trxTime, bomName, bomRevision, comment, null);
    }
    /**
     * Historical lots get error "0152". Otherwise the request goes to the lot manager while the
     * lot's lock is held.
     */
    protected synchronized Response changeBom_(Time trxTime, String bomName, String bomRevision, String comment,
            AccessPrivilege accessPrivilege) {
        /* Not allowed for historicals. */
        if (isHistorical()) {
            Error err = new Error("0152", null, getServer());
            return new Response(err);
        }

        return getServerImpl().getLotManager().changeBom(trxTime, this, bomName, bomRevision, comment, accessPrivilege);
    }

    /**
     * The changeBulkLotQuantity overloads accept any mix of double and BigDecimal for the new
     * quantity and the default scaling. All of them end in changeBulkLotQuantity_ with BigDecimal
     * values.
     */
    public Response changeBulkLotQuantity(Time trxTime, BigDecimal newQuantity,
        BigDecimal defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity(trxTime, newQuantity, defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
        	comment, null);
    }
    public Response changeBulkLotQuantity(Time trxTime, BigDecimal newQuantity,
        BigDecimal defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
        return changeBulkLotQuantity_(trxTime, newQuantity, defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
        	comment, accessPrivilege);
    }
    public Response changeBulkLotQuantity(Time trxTime, double newQuantity,
        double defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity(trxTime, newQuantity, defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
            comment, null);
    }
    public Response changeBulkLotQuantity(Time trxTime, double newQuantity,
        double defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
        // new BigDecimal(double) keeps the exact binary value of the double. For example, 0.1
        // becomes 0.1000000000000000055511151231257827021181583404541015625, not 0.1, so callers
        // who need exact decimal quantities should use the BigDecimal overloads.
        return changeBulkLotQuantity_(trxTime, new BigDecimal(newQuantity),
        	new BigDecimal(defaultBomItemQuantityScaling), specificBomItemQuantityBomItems,
            comment, accessPrivilege);
    }
    public Response changeBulkLotQuantity(Time trxTime, double newQuantity,
        BigDecimal defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity(trxTime, newQuantity, defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
            comment, null);
    }
    public Response changeBulkLotQuantity(Time trxTime, double newQuantity,
        BigDecimal defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
        return changeBulkLotQuantity_(trxTime, new BigDecimal(newQuantity),
        	defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
            comment, accessPrivilege);
    }
    public Response changeBulkLotQuantity(Time trxTime, BigDecimal newQuantity,
        double defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity(trxTime, newQuantity, defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
            comment, null);
    }
    public Response changeBulkLotQuantity(Time trxTime, BigDecimal newQuantity,
        double defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
        return changeBulkLotQuantity_(trxTime, newQuantity,
            new BigDecimal(defaultBomItemQuantityScaling), specificBomItemQuantityBomItems, comment, accessPrivilege);
    }
    /**
     * Overloads without a default scaling pass null for it, leaving the scaling to the specific
     * BOM item list and the lot manager.
     */
    public Response changeBulkLotQuantity(Time trxTime, double newQuantity,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity(trxTime, newQuantity, specificBomItemQuantityBomItems, comment, null);
    }
    public Response changeBulkLotQuantity(Time trxTime, double newQuantity,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
        return changeBulkLotQuantity_(trxTime, new BigDecimal(newQuantity),
            null, specificBomItemQuantityBomItems, comment, accessPrivilege);
    }
    public Response changeBulkLotQuantity(Time trxTime, BigDecimal newQuantity,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity(trxTime, newQuantity, specificBomItemQuantityBomItems, comment, null);
    }
    public Response changeBulkLotQuantity(Time trxTime, BigDecimal newQuantity,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
        return changeBulkLotQuantity_(trxTime, newQuantity,
        	null, specificBomItemQuantityBomItems, comment, accessPrivilege);
    }
    protected Response changeBulkLotQuantity_(Time trxTime, BigDecimal newQuantity,
        BigDecimal defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment) {
        return changeBulkLotQuantity_(trxTime, newQuantity, defaultBomItemQuantityScaling, specificBomItemQuantityBomItems,
            comment, null);
    }
    /**
     * Unlike the Error-returning guards above, this path uses disallowTransactionIfHistorical. Any
     * MESException from that check or from the lot manager is turned into its Response, so callers
     * receive a Response rather than an exception.
     */
    protected synchronized Response changeBulkLotQuantity_(Time trxTime, BigDecimal newQuantity,
        BigDecimal defaultBomItemQuantityScaling,
        Vector specificBomItemQuantityBomItems,
        String comment, AccessPrivilege accessPrivilege) {
    	// Stays null only if neither the manager call nor the catch assigns it. Both paths assign
    	// it before the return.
    	Response r = null;

    	try
    	{
    		/* Not allowed for historicals. */
    		disallowTransactionIfHistorical();

    		r = getServerImpl().getLotManager().changeBulkLotQuantity(trxTime, this, newQuantity, defaultBomItemQuantityScaling,
    				specificBomItemQuantityBomItems, comment, accessPrivilege);
    	}
    	catch(MESException e)
    	{
    		r = e.getResponse();
    	}

    	return r;
    }

    public Response changeExpirationTime(Time trxTime, Time expirationTime, String comment) {
        return changeExpirationTime(trxTime, expirationTime, comment, null);
    }
    /**
     * Public entry point that converts MESException into a Response. The protected
     * changeExpirationTime_ lets the exception propagate instead.
     */
    public Response changeExpirationTime(Time trxTime, Time expirationTime, String comment,
            AccessPrivilege accessPrivilege) {
    	// The initial empty Response is always replaced, either by the manager's result or by the
    	// exception's response.
    	Response r = new Response();

    	try
    	{
    		r = changeExpirationTime_(trxTime, expirationTime, comment, accessPrivilege);
    	}
    	catch(MESException e)
    	{
    		r = e.getResponse();
    	}

    	return r;
    }
    protected Response changeExpirationTime_(Time trxTime, Time expirationTime, String comment) throws MESException {
    	return changeExpirationTime_(trxTime, expirationTime, comment, null);
    }
    /**
     * Throws MESException for historical lots instead of returning an error Response. Callers that
     * need a Response must catch it, as changeExpirationTime does.
     */
    protected synchronized Response changeExpirationTime_(Time trxTime, Time expirationTime, String comment,
            AccessPrivilege accessPrivilege) throws MESException {
		// Not allowed for historicals.
		disallowTransactionIfHistorical();

		return getServerImpl().getLotManager().changeExpirationTime(trxTime, this, expirationTime, comment, accessPrivilege);
    }

    public Response changeLocation(Location location) {
        return changeLocation(location, null);
    }
    public Response changeLocation(Location location, AccessPrivilege accessPrivilege) {
        return changeLocation(null, location, null, accessPrivilege);
    }
    public Response changeLocation(Time trxTime, Location location, String comment) {
        return changeLocation(trxTime, location, comment, null);
    }
    /**
     * Converts MESException into a Response. The protected changeLocation_ overloads throw it
     * instead.
     */
    public Response changeLocation(Time trxTime, Location location, String comment,
            AccessPrivilege accessPrivilege) {
    	Response r = new Response();

    	try
    	{
    		r = changeLocation_(trxTime, location, comment, accessPrivilege);
    	}
    	catch(MESException e)
    	{
    		r = e.getResponse();
    	}

    	return r;
    }
    protected Response changeLocation_(Time trxTime, Location location, String comment) throws MESException {
    	return changeLocation_(trxTime, location, comment, null);
    }
    /**
     * Historical lots raise MESException here. The lock is held while the lot manager changes the
     * location.
     */
    protected synchronized Response changeLocation_(Time trxTime, Location location, String comment,
            AccessPrivilege accessPrivilege) throws MESException {

		// Not allowed for historicals.
		disallowTransactionIfHistorical();

		return getServerImpl().getLotManager().changeLocation(trxTime, this, location, comment, accessPrivilege);
    }

    public Response changeOnHandStatusToBad() {
        return changeOnHandStatusToBad(null);
    }
    public Response changeOnHandStatusToBad(AccessPrivilege accessPrivilege) {
        return changeOnHandStatusToBad(null, null, accessPrivilege);
    }
    public Response changeOnHandStatusToBad(Time trxTime, String comment) {
        return changeOnHandStatusToBad(trxTime, comment, null);
    }
    public Response changeOnHandStatusToBad(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        return changeOnHandStatusToBad_(trxTime, comment, accessPrivilege);
    }
    protected Response changeOnHandStatusToBad_(Time trxTime, String comment) {
        return changeOnHandStatusToBad_(trxTime, comment, null);
    }
    /**
     * The bad on-hand status is sent to the lot manager as code 1. The matching good method sends
     * 0, so the two codes must stay in step with the manager.
     */
    protected synchronized Response changeOnHandStatusToBad_(Time trxTime, String comment,
            AccessPrivilege accessPrivilege) {
    	Response r = null;

    	try
    	{
    		/* Not allowed for historicals. */
    		disallowTransactionIfHistorical();

    		// 1 is the code this method uses for the bad status.
    		r = getServerImpl().getLotManager().changeOnHandStatus(trxTime, this,
                1, comment, accessPrivilege);
    	}
    	catch(com.lorvetro.compatibility.client.MESException e)
    	{
    		r = e.getResponse();
    	}

    	return r;
    }

    public Response changeOnHandStatusToGood() {
        return changeOnHandStatusToGood(null);
    }
    public Response changeOnHandStatusToGood(AccessPrivilege accessPrivilege) {
        return changeOnHandStatusToGood(null, null, accessPrivilege);
    }
    public Response changeOnHandStatusToGood(Time trxTime, String comment) {
        return changeOnHandStatusToGood(trxTime, comment, null);
    }
    public Response changeOnHandStatusToGood(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        return changeOnHandStatusToGood_(trxTime, comment, accessPrivilege);
    }
    protected Response changeOnHandStatusToGood_(Time trxTime, String comment) {
        return changeOnHandStatusToGood_(trxTime, comment, null);
    }
    /**
     * The good on-hand status is sent as code 0, the counterpart of the 1 sent by
     * changeOnHandStatusToBad_.
     */
    protected synchronized Response changeOnHandStatusToGood_(Time trxTime, String comment,
            AccessPrivilege accessPrivilege) {

    	Response r = null;

    	try
    	{
    		/* Not allowed for historicals. */
    		disallowTransactionIfHistorical();

    		// 0 is the code this method uses for the good status.
    		r = getServerImpl().getLotManager().changeOnHandStatus(trxTime, this,
                0, comment, accessPrivilege);
    	}
    	catch(com.lorvetro.compatibility.client.MESException e)
    	{
    		r = e.getResponse();
    	}

    	return r;
    }

    public Response changeOrderItem(OrderItem orderItem) {
        return changeOrderItem(orderItem, null);
    }
    public Response changeOrderItem(OrderItem orderItem, AccessPrivilege accessPrivilege) {
        return changeOrderItem(null, orderItem, null, accessPrivilege);
    }
    public Response changeOrderItem(Time trxTime, OrderItem orderItem, String comment) {
        return changeOrderItem(trxTime, orderItem, comment, null);
    }
    public Response changeOrderItem(Time trxTime, OrderItem orderItem, String comment,
            AccessPrivilege accessPrivilege) {
        return changeOrderItem_(trxTime, orderItem, comment, accessPrivilege);
    }
    protected Response changeOrderItem_(Time trxTime, OrderItem orderItem, String comment) {
        return changeOrderItem_(trxTime, orderItem, comment, null);
	}
    /**
     * A null order item is passed through to the lot manager unchanged. Only the historical check
     * and the manager call run under the lot's lock.
     */
    protected Response changeOrderItem_(Time trxTime, OrderItem orderItem, String comment,
            AccessPrivilege accessPrivilege) {
		// Holds -1 when no order item is given; otherwise it takes the item's key.
		long oitemKey = -1;
		if (orderItem != null)
			oitemKey = orderItem.getKey();

		synchronized(this) {

				Response r = null;

				try
				{
					/* Not allowed for historicals. */
					disallowTransactionIfHistorical();

					r = getServerImpl().getLotManager().changeOrderItem(trxTime, this, orderItem, comment, accessPrivilege);
				}
				catch(com.lorvetro.compatibility.client.MESException e)
				{
					r = e.getResponse();
				}

				return r;
		}
	}

    public Response changePart(String partNumber, String partRevision) {
        return changePart(partNumber, partRevision, null);
    }
    public Response changePart(String partNumber, String partRevision, AccessPrivilege accessPrivilege) {
        return changePart(null, partNumber, partRevision, null, accessPrivilege);
    }
    public Response changePart(Time trxTime, String partNumber, String partRevision, String comment) {
        return changePart(trxTime, partNumber, partRevision, comment, null);
    }
    public Response changePart(Time trxTime, String partNumber, String partRevision, String comment,
            AccessPrivilege accessPrivilege) {
        return changePart_(trxTime, partNumber, partRevision, comment, accessPrivilege);
    }
    protected Response changePart_(Time trxTime, String partNumber, String partRevision,
            String comment) {
        return changePart_(trxTime, partNumber, partRevision, comment, null);
    }
    /**
     * Historical lots get error "0152" rather than an exception, unlike the methods built on
     * disallowTransactionIfHistorical.
     */
    protected synchronized Response changePart_(Time trxTime, String partNumber, String partRevision,
            String comment, AccessPrivilege accessPrivilege) {
    	/* Not allowed for historicals. */
    	if (isHistorical()) {
    		Error err = new Error("0152", null, getServer());
            return new Response(err);
        }

    	return getServerImpl().getLotManager().changePart(trxTime, this, partNumber, partRevision, comment, accessPrivilege);
    }

    /**
     * Without a privilege, the access privilege is null. Without a time or comment, both are
     * passed as null.
     */
    public Response changePartOnly(String partNumber, String partRevision) {
    	return changePartOnly(partNumber, partRevision, null);
    }
    public Response changePartOnly(String partNumber, String partRevision, AccessPrivilege accessPrivilege) {
        return changePartOnly(null, partNumber, partRevision, null, accessPrivilege);
    }
    public Response changePartOnly(Time trxTime, String partNumber, String partRevision, String comment) {
        return changePartOnly(trxTime, partNumber, partRevision, comment, null);
    }


//################
//  MANAGER CALLS
//################

/**
 * This method changes the part and revision of this lot.
 * <BR>
 * @param part - The new part name.
 * @param revision - The new part revision.
 * @param comment - A comment for this action.
 * @return Response
*/
 
public Response changePartOnly (Time trxTime, String part, String revision,
 	String comment, AccessPrivilege accessPrivilege)
{
	// The public method delegates directly to changePartOnly_, which needs no try/catch because it
	// reports a historical lot as an error Response instead of throwing.
	return changePartOnly_ (trxTime, part, revision, comment, accessPrivilege);
}


protected Response changePartOnly_ (Time trxTime, String part, String revision, String comment)
{
	return changePartOnly_ (trxTime, part, revision, comment, null);
}


/**
 * The historical check here returns an error Response with code "0152". It does not go through
 * disallowTransactionIfHistorical, so no exception is thrown. The same code is used by the yield
 * and ECO methods.
 */
protected synchronized Response changePartOnly_ (Time trxTime, String part, String revision,
 	String comment, AccessPrivilege accessPrivilege)
{
	// If lot is historical, return the proper response
	if (isHistorical ())
	{
		Error err = new Error ("0152", null, getServer ());
		return new Response (err);
	}

	// Call lot changePartOnly for this server and return the result
	return (getServerImpl ().getLotManager ().changePartOnly (trxTime, this,
 		part, revision, comment, accessPrivilege));
}


public Response changePriority (int newPriority)
{
	return changePriority (newPriority, null);
}


public Response changePriority (int newPriority, AccessPrivilege accessPrivilege)
{
	return changePriority (null, newPriority, null, accessPrivilege);
}


public Response changePriority (Time trxTime, int newPriority, String comment)
{
	return changePriority (trxTime, newPriority, comment, null);
}


public Response changePriority (Time trxTime, int newPriority, String comment,
	AccessPrivilege accessPrivilege)
{
	Response r = new Response ();
	try
	{
		r = changePriority_ (trxTime, newPriority, comment, accessPrivilege);
	}
	catch (MESException e)
	{
		r = e.getResponse ();
	}
	return r;
}


protected Response changePriority_ (Time trxTime, int newPriority, String comment)
	throws MESException
{
	return changePriority_ (trxTime, newPriority, comment, null);
}


/**
 * Throws MESException when the lot is historical. The public wrapper turns that exception into a
 * Response, so public callers always get a Response back and never the exception.
 */
protected synchronized Response changePriority_ (Time trxTime, int newPriority, String comment,
	AccessPrivilege accessPrivilege)
	throws MESException
{
	disallowTransactionIfHistorical ();

	return (getServerImpl ().getLotManager ().changePriority (trxTime, this,
		newPriority, comment, accessPrivilege));
}


/**
 * Change the production line for the lot.
 * @param productionLineName the new production line name
 * @return Response
*/
public Response changeProductionLine (String productionLineName)
{
	return changeProductionLine (productionLineName, null);
}


public Response changeProductionLine (String productionLineName,
	AccessPrivilege accessPrivilege)
{
	return changeProductionLine (null, productionLineName, null, accessPrivilege);
}


public Response changeProductionLine (Time trxTime, String productionLineName,
	String comment)
{
	return changeProductionLine (trxTime, productionLineName, comment, null);
}


public Response changeProductionLine (Time trxTime, String productionLineName,
	String comment, AccessPrivilege accessPrivilege)
{
	Response r = new Response ();
	try
	{
		r = changeProductionLine_ (trxTime, productionLineName, comment, accessPrivilege);
	}
	catch (MESException e)
	{
		r = e.getResponse ();
	}
	return r;
}


protected Response changeProductionLine_ (Time trxTime, String productionLineName,
	String comment)
	throws MESException
{
	return changeProductionLine_ (trxTime, productionLineName, comment, null);
}


protected synchronized Response changeProductionLine_ (Time trxTime,
	String productionLineName, String comment,
	AccessPrivilege accessPrivilege)
	throws MESException
{
	disallowTransactionIfHistorical ();

	return (getServerImpl ().getLotManager ().changeProductionLine (trxTime, this,
		productionLineName, comment, accessPrivilege));
}


public Response changeQuantity (BigDecimal newQuantity)
{
 return changeQuantity (newQuantity, null);
}


public Response changeQuantity (BigDecimal newQuantity, AccessPrivilege accessPrivilege)
{
 return changeQuantity (null, newQuantity, null, accessPrivilege);
}


public Response changeQuantity (int newQuantity)
{
 return changeQuantity (newQuantity, null);
}


public Response changeQuantity (int newQuantity, AccessPrivilege accessPrivilege)
{
 return changeQuantity (null, new BigDecimal (newQuantity), null, accessPrivilege);
}


public Response changeQuantity (double newQuantity)
{
 return changeQuantity (newQuantity, null);
}


public Response changeQuantity (double newQuantity, AccessPrivilege accessPrivilege)
{
 // new BigDecimal(double) keeps the exact binary value of the double. For example, 0.1 becomes
 // 0.1000000000000000055511151231257827..., not 0.1, and that full value is what the lot manager
 // receives.
 return changeQuantity (null, new BigDecimal (newQuantity), null, accessPrivilege);
}


public Response changeQuantity (Time trxTime, BigDecimal newQuantity, String comment)
{
 return changeQuantity (trxTime, newQuantity, comment, null);
}


public Response changeQuantity (Time trxTime, BigDecimal newQuantity, String comment,
 	AccessPrivilege accessPrivilege)
{
 return changeQuantity_ (trxTime, newQuantity, comment, accessPrivilege);
}


public Response changeQuantity (Time trxTime, int newQuantity, String comment)
{
 return changeQuantity (trxTime, newQuantity, comment, null);
}


public Response changeQuantity (Time trxTime, int newQuantity, String comment,
 	AccessPrivilege accessPrivilege)
{
 return changeQuantity (trxTime, new BigDecimal (newQuantity), comment, accessPrivilege);
}


public Response changeQuantity (Time trxTime, double newQuantity, String comment)
{
 return changeQuantity (trxTime, newQuantity, comment, null);
}


public Response changeQuantity (Time trxTime, double newQuantity, String comment,
 	AccessPrivilege accessPrivilege)
{
 // Same conversion as above. The double is not rounded, so a fractional quantity arrives with its
 // binary expansion.
 return changeQuantity_ (trxTime, new BigDecimal (newQuantity), comment, accessPrivilege);
}


protected Response changeQuantity_ (Time trxTime, BigDecimal newQuantity, String comment)
{
 return changeQuantity_ (trxTime, newQuantity, comment, null);
}


/**
 * The historical check and the manager call are both inside the try block. A historical lot
 * therefore produces an error Response here instead of an exception, and this protected method
 * never throws MESException.
 */
protected synchronized Response changeQuantity_ (Time trxTime, BigDecimal newQuantity, String comment,
 	AccessPrivilege accessPrivilege)
{
 Response r;

 try
 {
  disallowTransactionIfHistorical ();

  r = (getServerImpl ().getLotManager ().changeQuantity (trxTime, this, newQuantity, comment, accessPrivilege));
 }
 catch (MESException e)
 {
  r = e.getResponse ();
 }
 return r;
}


/**
 * Change the route of this lot.
 * @param newRouteName the name of the new route
 * @return Response
 */
public Response changeRoute (String newRouteName)
{
 return changeRoute (newRouteName, null);
}


public Response changeRoute (String newRouteName, AccessPrivilege accessPrivilege)
{
 return changeRoute (null, newRouteName, null, accessPrivilege);
}


public Response changeRoute (String newRouteName, boolean overrideRouteEnforcement)
{
 return changeRoute (newRouteName, overrideRouteEnforcement, null);
}


public Response changeRoute (String newRouteName, boolean overrideRouteEnforcement,
 	AccessPrivilege accessPrivilege)
{
 return changeRoute (null, newRouteName, null, overrideRouteEnforcement, accessPrivilege);
}


public Response changeRoute (Time trxTime, String newRouteName, String comment)
{
 return changeRoute (trxTime, newRouteName, comment, null);
}


public Response changeRoute (Time trxTime, String newRouteName, String comment,
 	AccessPrivilege accessPrivilege)
{
 Response r = new Response ();
 try
 {
  // This overload always passes false for overrideRouteEnforcement, so route enforcement is never
  // overridden through it.
  r = (changeRoute_ (trxTime, newRouteName, comment, false, accessPrivilege));
 }
 catch (MESException e)
 {
  r = e.getResponse ();
 }
 return r;
}


public Response changeRoute (Time trxTime, String newRouteName, String comment,
 	boolean overrideRouteEnforcement)
{
 return changeRoute (trxTime, newRouteName, comment, overrideRouteEnforcement, null);
}


public Response changeRoute (Time trxTime, String newRouteName, String comment,
 	boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege)
{
 Response r = new Response ();
 try
 {
  r = changeRoute_ (trxTime, newRouteName, comment, overrideRouteEnforcement, accessPrivilege);
 }
 catch (MESException e)
 {
  r = e.getResponse ();
 }
 return r;
}


public Response changeRoute (Time trxTime, Route route, String comment,
	boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege)
{
	Response r = new Response ();

	try
	{
		r = changeRoute_ (trxTime, route, comment, overrideRouteEnforcement,
			accessPrivilege);
	}
	catch (MESException e)
	{
		r = e.getResponse ();
	}
	return r;
}


protected Response changeRoute_ (Time trxTime, String newRouteName, String comment,
 	boolean overrideRouteEnforcement)
 	throws MESException
{
 return changeRoute_ (trxTime, newRouteName, comment, overrideRouteEnforcement, null);
}


protected synchronized Response changeRoute_ (Time trxTime, String newRouteName, String comment,
 	boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege)
 	throws MESException
{
 // A historical lot makes this throw MESException before the lot manager is called. The public
 // wrappers turn that exception into the returned Response.
 disallowTransactionIfHistorical ();

 // Call lot changeRoute for this server and return the result
 return getServerImpl ().getLotManager ().changeRoute (trxTime, this, newRouteName,
  comment, overrideRouteEnforcement, accessPrivilege);
}


/**
 * Overload that takes a Route object instead of a route name. It follows the same historical check
 * and hands the Route to the lot manager.
 */
protected synchronized Response changeRoute_ (Time trxTime, Route route, String comment,
	boolean overrideRouteEnforcement, AccessPrivilege accessPrivilege)
	throws MESException
{
	disallowTransactionIfHistorical ();

	// Call lot changeRoute for this server and return the result
	return getServerImpl ().getLotManager ().changeRoute (trxTime, this, route,
		comment, overrideRouteEnforcement, accessPrivilege);
}

 
/**
 * Change this lot's state to 'rip'.
 * <BR>
 *
 * @return Response 
 * 
 */
public Response changeToRIP ()
{
 return changeToRIP (null);
}


public Response changeToRIP (AccessPrivilege accessPrivilege)
{
 return changeToRIP (null, null, accessPrivilege);
}


public Response changeToRIP (Time trxTime, String comment)
{
 return changeToRIP (trxTime, comment, null);
}


public Response changeToRIP (Time trxTime, String comment, AccessPrivilege accessPrivilege)
{
 return changeToRIP_ (trxTime, comment, accessPrivilege);
}


protected Response changeToRIP_ (Time trxTime, String comment)
{
 return changeToRIP_ (trxTime, comment, null);
}


/**
 * Catches MESException itself, like changeQuantity_. r starts as null but is always assigned,
 * either by the manager call or by the catch block.
 */
protected synchronized Response changeToRIP_ (Time trxTime, String comment, AccessPrivilege accessPrivilege)
{
 Response r = null;
 try
 {
  disallowTransactionIfHistorical ();
 
  r = (getServerImpl ().getLotManager ().changeToRIP (trxTime, this, comment, accessPrivilege));
 }
 catch (MESException e)
 {
  r = e.getResponse ();
 }
 return r;
}


/**
 * Change this lot's state to 'wip'.
 * <BR>
 *
 * @return Response 
 * 
 */
public Response changeToWIP ()
{
 return changeToWIP (null);
}


public Response changeToWIP (AccessPrivilege accessPrivilege)
{
 return changeToWIP (null, null, accessPrivilege);
}


public Response changeToWIP (Time trxTime, String comment)
{
 return changeToWIP (trxTime, comment, null);
}


public Response changeToWIP (Time trxTime, String comment, AccessPrivilege accessPrivilege)
{
 return changeToWIP_ (trxTime, comment, accessPrivilege);
}


protected Response changeToWIP_ (Time trxTime, String comment)
{
 return changeToWIP_ (trxTime, comment, null);
}


protected synchronized Response changeToWIP_ (Time trxTime, String comment, AccessPrivilege accessPrivilege)
{
 Response r = null;
 try
 {
  disallowTransactionIfHistorical ();

  r = (getServerImpl ().getLotManager ().changeToWIP (trxTime, this, comment, accessPrivilege));
 }
 catch (MESException e)
 {
  r = e.getResponse ();
 }
 return r;
}


/**
 * 
 * Changes a Lot's yield initial quantity.
 */


public Response changeYieldInitialQuantity (Time trxTime, BigDecimal qty, String comment)
{
 return changeYieldInitialQuantity (trxTime, qty, comment, null);
}


/**
 * The method is synchronized on the lot, so it does not run at the same time as other synchronized
 * changes to this lot.
 */
public synchronized Response changeYieldInitialQuantity (Time trxTime, BigDecimal qty, String comment,
 	AccessPrivilege accessPrivilege)
{
 // If lot is historical, return the proper response
 if (isHistorical ())
 {
  Error err = new Error ("0152", null, getServer ());
  return new Response (err);
 }

 return getServerImpl ().getLotManager ().changeYieldInitialQuantity (trxTime, this, qty, comment,
 	accessPrivilege);
}


/**
 * 
 * Changes a Lot's yield finished quantity.
 */


public Response changeYieldFinishedQuantity (Time trxTime, BigDecimal qty, String comment)
{
 return changeYieldFinishedQuantity (trxTime, qty, comment, null);
}


public synchronized Response changeYieldFinishedQuantity (Time trxTime, BigDecimal qty, String comment,
	AccessPrivilege accessPrivilege)
{
 // If lot is historical, return the proper response
 if (isHistorical ())
 {
  Error err = new Error ("0152", null, getServer ());
  return new Response (err);
 }

 return getServerImpl ().getLotManager ().changeYieldFinishedQuantity (trxTime, this, qty, comment,
 	accessPrivilege);
}


/**
 * This method checks the changes between the lot's BOM and the specified BOM.
 * <BR>
 * The lot cannot be historical.
 * <BR>
 *
 * @param bomName - The BOM name to use.
 * @param bomRevision - The BOM revision to use.
 * @return Response
 * 
 */
 
public Response checkECOFromBom (String bomName, String bomRevision)
{
 return checkECOFromBom (bomName, bomRevision, null);
}


/**
 * The lot must not be historical. It is only compared with the named BOM here, and this method
 * does not change the lot itself.
 */
public synchronized Response checkECOFromBom (String bomName, String bomRevision, AccessPrivilege accessPrivilege)
{
 // If lot is historical, return the proper response
 if (isHistorical ())
 {
  Error err = new Error ("0152", null, getServer ());
  return new Response (err);
 }

 return getServerImpl ().getLotManager ().checkECOFromBom (this, bomName, bomRevision, accessPrivilege);
}


/**
 * This method checks the changes between the lot's BOM and the BOM of the target part.
 * <BR>
 * The lot cannot be historical.
 * <BR>
 *
 * @param partName - The new part name.
 * @param partRevision - The new part revision.
 * @return Response
 * 
 */
 
public Response checkECOFromPart (String partName, String partRevision)
{
 return checkECOFromPart (partName, partRevision, null);
}


public synchronized Response checkECOFromPart (String partName, String partRevision, AccessPrivilege accessPrivilege)
{
 // If lot is historical, return the proper response
 if (isHistorical ())
 {
  Error err = new Error ("0152", null, getServer ());
  return new Response (err);
 }

 return getServerImpl ().getLotManager ().checkECOFromPart (this, partName, partRevision, accessPrivilege);
}


/**
 * Clear the lot's history
 */
 
public synchronized void clearLotHistory ()
{
 // Setting the history to null drops the cached copy. This method is synchronized, while the clear
 // methods for the pending item lists below are not.
 m_lotHistoryVector = null;
}


/**
 * Each item's own pending parts are cleared first, and only then is the list emptied. Emptying the
 * list first would leave the items' parts uncleared with no way left to reach them. An empty list
 * makes this a no-op.
 */
public void clearToBeConsumedItems ()
{
	Iterator iterToBeConsumedItems = m_toBeConsumedItems.iterator ();
	while (iterToBeConsumedItems.hasNext ())
	{
		BomItem item = (BomItem)iterToBeConsumedItems.next ();
		item.clearToBeConsumedParts ();
	}
	m_toBeConsumedItems.clear ();
}


/**
 * Same order as clearToBeConsumedItems: the parts on each item are cleared, then the list itself.
 */
public void clearToBeCorrectedConsumedItems ()
{
	Iterator iterToBeCorrectedConsumedItems = m_toBeCorrectedConsumedItems.iterator ();
	while (iterToBeCorrectedConsumedItems.hasNext ())
	{
		BomItem item = (BomItem)iterToBeCorrectedConsumedItems.next ();
		item.clearToBeCorrectedConsumedParts ();
	}
	m_toBeCorrectedConsumedItems.clear ();
}


/**
 * Same order again: the removed parts on each item are cleared before the list is emptied.
 */
public void clearToBeRemovedConsumedItems ()
{
	Iterator iterToBeRemovedConsumedItems = m_toBeRemovedConsumedItems.iterator ();
	while (iterToBeRemovedConsumedItems.hasNext ())
	{
		BomItem item = (BomItem)iterToBeRemovedConsumedItems.next ();
		item.clearToBeRemovedConsumedParts ();
	}
	m_toBeRemovedConsumedItems.clear ();
}


/**
 * This method closes this lot.
 * <BR>
 * @param reason The reason that the lot was closed
 * @param validateRouteEnforcement whether or not to validate route/lot link
 * @return Response
 * 
 */
 
public Response close (String reason)
{
 return close (reason, null);
}


public Response close (String reason, AccessPrivilege accessPrivilege)
{
 // The quantity -1 is passed when the caller gives none. At line 742 it becomes new BigDecimal(-1)
 // and reaches the lot manager unchanged. validateRouteEnforcement defaults to true in every
 // overload that does not take it.
 return close (null, -1, reason, null, true, accessPrivilege);
}


public Response close (String reason, boolean validateRouteEnforcement)
{
 return close (reason, validateRouteEnforcement, null);
}


public Response close (String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
{
 return close (null, reason, null, validateRouteEnforcement, accessPrivilege);
}


public Response close (Time trxTime, String reason, String comment)
{
 return close (trxTime, reason, comment, null);
}


public Response close (Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
{
 return close (trxTime, -1, reason, comment, true, accessPrivilege);
}


public Response close (Time trxTime, String reason, String comment,
	boolean validateRouteEnforcement)
{
	return close (trxTime, reason, comment, validateRouteEnforcement, null);
}


public Response close (Time trxTime, String reason, String comment,	
	boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
{
	return close (trxTime, -1, reason, comment, validateRouteEnforcement, accessPrivilege);
}


public Response close (Time trxTime, int quantity, String reason, String comment,
 	boolean validateRouteEnforcement)
{
 return close (trxTime, quantity, reason, comment, validateRouteEnforcement, null);
}


public Response close (Time trxTime, int quantity, String reason, String comment,
 	boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
{
 // Converting an int to BigDecimal is exact. For example, 5 becomes 5 with scale 0 and -1 becomes
 // -1.
 BigDecimal bdQuantity = new BigDecimal (quantity);
 return close (trxTime, bdQuantity, reason, comment, validateRouteEnforcement, accessPrivilege);
}


public Response close (Time trxTime, BigDecimal quantity, String reason, String comment,
 	boolean validateRouteEnforcement)
{
 return close (trxTime, quantity, reason, comment, validateRouteEnforcement, null);
}


public Response close (Time trxTime, BigDecimal quantity, String reason, String comment,
 	boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
{
 Response r = new Response ();
 try
 {
  r = close_ (trxTime, quantity, reason, comment, validateRouteEnforcement, accessPrivilege);
 }
 catch (MESException e)
 {
  r = e.getResponse ();
 }
 return r;
}


protected Response close_ (Time trxTime, BigDecimal quantity, String reason, String comment,
 	boolean validateRouteEnforcement)
 	throws MESException
{
 return close_ (trxTime, quantity, reason, comment, validateRouteEnforcement, null);
}


protected synchronized Response close_ (Time trxTime, BigDecimal quantity, String reason, String comment,
 	boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
 	throws MESException
{
 disallowTransactionIfHistorical ();

 // Call lot close for this server and return the result
 return (getServerImpl ().getLotManager ().close (trxTime, this, quantity, reason, comment,
  validateRouteEnforcement, accessPrivilege));
}

 
/**
 * This method completes this lot at the given route step at the work center of the
 * given equipment.  If the equipment or its work center is not found, an empty
 * response is returned and nothing is done.
 * <BR>
 *
 * @param resultingStepName - The route step name.
 * @param equipmentName - The equipment on which this operation is done.
 * @param reason - The reason for this action.
 * @param comment - A comment for this action.
 * @param validateRouteEnforcement - Whether or not to validate route/lot link
 * @return Response
 * 
 */
 
public Response completeAtStepOnEquipment (String resultingStepName,	String equipmentName, String reason)
{
	return completeAtStepOnEquipment (resultingStepName, equipmentName, reason, null);
}


public Response completeAtStepOnEquipment (String resultingStepName,
	String equipmentName, String reason, AccessPrivilege accessPrivilege)
{
	return completeAtStepOnEquipment (null, resultingStepName, equipmentName, reason,
		null, accessPrivilege);
}


public Response completeAtStepOnEquipment (String resultingStepName,
	String equipmentName, String reason, boolean validateRouteEnforcement)
{
	return completeAtStepOnEquipment (resultingStepName, equipmentName, reason,
		validateRouteEnforcement, null);
}


public Response completeAtStepOnEquipment (String resultingStepName,
	String equipmentName, String reason, boolean validateRouteEnforcement,
	AccessPrivilege accessPrivilege)
{
	return completeAtStepOnEquipment (null, resultingStepName, equipmentName, reason,
		null, validateRouteEnforcement, accessPrivilege);
}


public Response completeAtStepOnEquipment (Time trxTime, String resultingStepName,
	String equipmentName, String reason, String comment)
{
	return completeAtStepOnEquipment (trxTime, resultingStepName, equipmentName, reason, comment,
		null);
}


public Response completeAtStepOnEquipment (Time trxTime, String resultingStepName,
	String equipmentName, String reason, String comment,
	AccessPrivilege accessPrivilege)
{
	return completeAtStepOnEquipment (trxTime, resultingStepName, equipmentName, reason,
		comment, true, accessPrivilege);
}


public Response completeAtStepOnEquipment (Time trxTime,
	String resultingStepName, String equipmentName, String reason, String comment,
	boolean validateRouteEnforcement)
{
	return completeAtStepOnEquipment (trxTime, resultingStepName, equipmentName, reason, comment,
		validateRouteEnforcement, null);
}


public Response completeAtStepOnEquipment (Time trxTime,
	String resultingStepName, String equipmentName, String reason, String comment,
	boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
{
	Response r = new Response ();

	try
	{
		r = completeAtStepOnEquipment_ (trxTime, resultingStepName, equipmentName, reason, comment,
			validateRouteEnforcement, accessPrivilege);
	}
	catch (MESException e)
	{
		r = e.getResponse ();
	}

	return r;
}


protected Response completeAtStepOnEquipment_ (Time trxTime,
	String resultingStepName, String equipmentName, String reason, String comment,
	boolean validateRouteEnforcement)
	throws MESException
{
	return completeAtStepOnEquipment_ (trxTime, resultingStepName, equipmentName, reason, comment,
		validateRouteEnforcement, null);
}


/**
 * Unlike the other mutating calls, this method is not synchronized as a whole. The equipment and
 * work-center lookups run without holding the lot's lock, and only the lot manager call is made
 * under synchronized (this). Any exception raised here, including the MESException from the
 * historical check, is rethrown through ErrorHandling.createMESException.
 */
protected Response completeAtStepOnEquipment_ (Time trxTime,
	String resultingStepName, String equipmentName, String reason, String comment,
	boolean validateRouteEnforcement, AccessPrivilege accessPrivilege)
	throws MESException
{
	try
	{
	 	disallowTransactionIfHistorical ();

		// Setup the equipment objects needed for the lot manager method
		Equipment equipment = (Equipment)getServerImpl ().getEquipmentManager ().getObject (equipmentName);
		// An unknown equipment name is not treated as an error. The method returns an empty
		// Response and does nothing, as the public javadoc promises. Callers cannot tell this case
		// apart from a success unless they inspect the Response.
		if (equipment == null)
		{
			return new Response ();
		}

		WorkCenter wc = equipment.getWorkCenter ();
		// Equipment that has no work center also yields an empty Response, for the same reason.
		// The lot manager call needs a work center name, so there is nothing it could be called
		// with.
		if (wc == null)
		{
			return new Response ();
		}

		// The lot manager takes a collection of equipment, so the single equipment found by name
		// is wrapped in a one-element Vector.
		Vector equipments = new Vector ();
		equipments.addElement (equipment);
		String wcName = wc.getName ();

		// Call the lot manager function with the specified parameters
		synchronized (this)
		{
			// A quantity of -1 is passed, the same marker that the close overloads use when no
			// quantity is given. The null argument after the equipment list is passed through to
			// the lot manager unchanged.
			return (getServerImpl ().getLotManager ().completeAtStepAtWorkCenter (trxTime, this, DataConverter.toDecimal (-1.0),
				resultingStepName, wcName, equipments, null, reason, comment,
				validateRouteEnforcement, accessPrivilege));
		}
	}
	catch (Exception e)
	{
		throw ErrorHandling.createMESException (this, e);
	}
}

    public Response completeAtOperation(String operationName, String reason) {
        // A null privilege is passed on. How null is treated is left to the lot manager.
        return completeAtOperation(operationName, reason, (AccessPrivilege)null);
    }

    public Response completeAtOperation(String operationName, String reason, AccessPrivilege accessPrivilege) {
        // Unlike the other short overloads, this goes through the five-argument form, which turns
        // route enforcement on.
        return this.completeAtOperation((Time)null, operationName, reason, (String)null, accessPrivilege);
    }

    public Response completeAtOperation(String operationName, String reason, boolean validateRouteEnforcement) {
        return completeAtOperation(operationName, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtOperation(String operationName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        // Null time and comment are passed through unchanged.
        return completeAtOperation((Time)null, operationName, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    /**
     * Complete the lot at the named operation.
     * 
     * @param trxTime
     *          transaction time.
     * @param operationName
     *          completes Lot at the named operation.
     * @param reason
     *          reason for performing this action.
     * @param comment
     *          comment for the action.
     * @return response
     */
    public Response completeAtOperation(Time trxTime,
                                        String operationName,
                                        String reason,
                                        String comment) {

        return completeAtOperation(trxTime, operationName, reason, comment, (AccessPrivilege)null);
    }

    /**
     * Complete the lot at the named operation.
     *
     * @param trxTime
     *          transaction time.
     * @param operationName
     *          completes Lot at the named operation.
     * @param reason
     *          reason for performing this action.
     * @param comment
     *          comment for the action.
     * @return response
     */
    public Response completeAtOperation(Time trxTime,
                                        String operationName,
                                        String reason,
                                        String comment,
                                        AccessPrivilege accessPrivilege)
    {
        // Route enforcement defaults to true when the caller does not choose.
        return completeAtOperation(trxTime, operationName, reason, comment, true,
                                   accessPrivilege);
    }

    public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtOperation(trxTime, operationName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Turns any MESException into its Response, so callers of the public overloads get a Response
     * instead of an exception. The Response created first is replaced on both paths.
     */
    public Response completeAtOperation(Time trxTime, String operationName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            r = completeAtOperation_(trxTime, operationName, reason, comment, validateRouteEnforcement, accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    protected Response completeAtOperation_(Time trxTime, String operationName, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        return completeAtOperation_(trxTime, operationName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Synchronized on this lot, so two completions on the same instance run one at a time.
     * Historical lots are rejected before the server is called. The exception from that check
     * reaches the public overloads as a Response.
     */
    protected synchronized Response completeAtOperation_(Time trxTime, String operationName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        // This check must come before the server call, or a completion would be recorded against a
        // historical snapshot.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeAtOperation(trxTime, this, operationName, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtRouteStep(String routeStepName, String reason) {
        return completeAtRouteStep(routeStepName, reason, (AccessPrivilege)null);
    }

    public Response completeAtRouteStep(String routeStepName, String reason, AccessPrivilege accessPrivilege) {
        // With no quantity given, -1 is passed, and route enforcement is on.
        return completeAtRouteStep((Time)null, -1, routeStepName, reason, (String)null, true, accessPrivilege);
    }

    public Response completeAtRouteStep(String routeStepName, String reason, boolean validateRouteEnforcement) {
        return completeAtRouteStep(routeStepName, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtRouteStep(String routeStepName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtRouteStep((Time)null, -1, routeStepName, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtRouteStep(BigDecimal quantity, String routeStepName, String reason, boolean validateRouteEnforcement) {
        return completeAtRouteStep(quantity, routeStepName, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtRouteStep(BigDecimal quantity, String routeStepName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtRouteStep((Time)null, quantity, routeStepName, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    /**
     * Complete the lot at the named step.
     * 
     * @param trxTime
     *          transaction time.
     * @param stepName
     *          the name of the step at which the lot is completed.
     * @param reason
     *          reason for performing this action.
     * @param comment
     *          the comment for the action.
     * @return response
     */
    public Response completeAtRouteStep(Time trxTime,
                                        String stepName,
                                        String reason,
                                        String comment) {
        return completeAtRouteStep(trxTime, stepName, reason, comment, (AccessPrivilege)null);
    }

    /**
     * Complete the lot at the named step.
     *
     * @param trxTime
     *          transaction time.
     * @param stepName
     *          the name of the step at which the lot is completed.
     * @param reason
     *          reason for performing this action.
     * @param comment
     *          the comment for the action.
     * @return response
     */
    public Response completeAtRouteStep(Time trxTime,
                                        String stepName,
                                        String reason,
                                        String comment,
                                        AccessPrivilege accessPrivilege)
    {
        // Defaults are quantity -1 and route enforcement on.
        return completeAtRouteStep(trxTime, -1, stepName, reason, comment, true,
                                   accessPrivilege);
    }

    public Response completeAtRouteStep(Time trxTime, String stepName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtRouteStep(trxTime, stepName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtRouteStep(Time trxTime, String stepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtRouteStep(trxTime, -1, stepName, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtRouteStep(Time trxTime, int quantity, String routeStepName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtRouteStep(trxTime, quantity, routeStepName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtRouteStep(Time trxTime, int quantity, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        // The int is converted exactly, so -1 stays -1 when it reaches the BigDecimal path.
        BigDecimal bdQuantity = new BigDecimal(quantity);
        return completeAtRouteStep(trxTime, bdQuantity, routeStepName, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtRouteStep(Time trxTime, BigDecimal quantity, String routeStepName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtRouteStep(trxTime, quantity, routeStepName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Public overloads of completeAtRouteStep funnel into this method. Failures come back as the
     * Response carried by the exception.
     */
    public Response completeAtRouteStep(Time trxTime, BigDecimal quantity, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            r = completeAtRouteStep_(trxTime, quantity, routeStepName, reason, comment, validateRouteEnforcement, accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    protected Response completeAtRouteStep_(Time trxTime, BigDecimal quantity, String routeStepName, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        return completeAtRouteStep_(trxTime, quantity, routeStepName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Same locking and historical check as completeAtOperation_. A quantity of -1 comes from the
     * overloads that take no quantity. What that value means is decided by the lot manager, not
     * here.
     */
    protected synchronized Response completeAtRouteStep_(Time trxTime, BigDecimal quantity, String routeStepName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeAtRouteStep(trxTime, this, quantity, routeStepName, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason) {
        return completeAtStepAtWorkCenter(routeStepName, workCenterName, reason, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason, AccessPrivilege accessPrivilege) {
        // Defaults are no time, quantity -1, no equipment, no production queue, no comment, and
        // route enforcement on.
        return completeAtStepAtWorkCenter((Time)null, -1, routeStepName, workCenterName, (Vector)null, (String)null, reason, (String)null, true, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(routeStepName, workCenterName, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtStepAtWorkCenter((Time)null, -1, routeStepName, workCenterName, (Vector)null, (String)null, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, Vector equipments, String reason, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(routeStepName, workCenterName, equipments, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(String routeStepName, String workCenterName, Vector equipments, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtStepAtWorkCenter((Time)null, -1, routeStepName, workCenterName, equipments, (String)null, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal quantity, String routeStepName, String workCenterName, String reason, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(quantity, routeStepName, workCenterName, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal quantity, String routeStepName, String workCenterName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtStepAtWorkCenter((Time)null, quantity, routeStepName, workCenterName, (Vector)null, (String)null, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(quantity, routeStepName, workCenterName, equipments, productionQueueName, reason, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtStepAtWorkCenter((Time)null, quantity, routeStepName, workCenterName, equipments, productionQueueName, reason, (String)null, validateRouteEnforcement, accessPrivilege);
    }

    /**
     * Complete the lot at the named step, at the named work center.
     *
     * @param trxTime
     *          transaction time.
     * @param stepName
     *          name of step with work center specified.
     * @param workCenterName
     *          name of work center at the step.
     * @param reason
     *          reason for performing this action.
     * @param comment
     *          comment for the action.
     * @return response
     */
    public Response completeAtStepAtWorkCenter(Time trxTime,
                                               String stepName,
                                               String workCenterName,
                                               String reason,
                                               String comment) {
        return completeAtStepAtWorkCenter(trxTime, stepName, workCenterName,  reason, comment, (AccessPrivilege)null);
    }

    /**
     * Complete the lot at the named step, at the named work center.
     *
     * @param trxTime
     *          transaction time.
     * @param stepName
     *          name of step with work center specified.
     * @param workCenterName
     *          name of work center at the step.
     * @param reason
     *          reason for performing this action.
     * @param comment
     *          comment for the action.
     * @return response
     */
    public Response completeAtStepAtWorkCenter(Time trxTime,
                                               String stepName,
                                               String workCenterName,
                                               String reason,
                                               String comment,
                                               AccessPrivilege accessPrivilege)
    {
        // Same defaults as the short overload, but with the caller's time and comment.
        return completeAtStepAtWorkCenter(trxTime, -1, stepName, workCenterName, (Vector)null, (String)null, reason, comment, true, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtStepAtWorkCenter(trxTime, -1, routeStepName, workCenterName, (Vector)null, (String)null, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, Vector equipments, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, equipments, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, Vector equipments, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeAtStepAtWorkCenter(trxTime, -1, routeStepName, workCenterName, equipments, (String)null, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, int quantity, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(trxTime, quantity, routeStepName, workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, int quantity, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        // The int becomes an exact BigDecimal, so -1 reaches the server unchanged.
        BigDecimal bdQuantity = new BigDecimal(quantity);
        return completeAtStepAtWorkCenter(trxTime, bdQuantity, routeStepName, workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeAtStepAtWorkCenter(Time trxTime, BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement) {
        return completeAtStepAtWorkCenter(trxTime, quantity, routeStepName, workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Every completeAtStepAtWorkCenter overload ends here. A thrown MESException is returned as
     * its Response.
     */
    public Response completeAtStepAtWorkCenter(Time trxTime, BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String productionQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            r = completeAtStepAtWorkCenter_(trxTime, quantity, routeStepName, workCenterName, equipments, productionQueueName, reason, comment, validateRouteEnforcement, accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    protected Response completeAtStepAtWorkCenter_(Time trxTime, BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String pQueueName, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        return completeAtStepAtWorkCenter_(trxTime, quantity, routeStepName, workCenterName, equipments, pQueueName, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Null equipments, production queue and comment are passed on unchanged when the shorter
     * overloads are used. A quantity of -1 means the caller gave none.
     */
    protected synchronized Response completeAtStepAtWorkCenter_(Time trxTime, BigDecimal quantity, String routeStepName, String workCenterName, Vector equipments, String pQueueName, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeAtStepAtWorkCenter(trxTime, this, quantity, routeStepName, workCenterName, equipments, pQueueName, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeRoute(String reason) {
        return completeRoute(reason, (AccessPrivilege)null);
    }

    public Response completeRoute(String reason, AccessPrivilege accessPrivilege) {
        // Defaults are quantity -1, no time, no comment, and route enforcement on.
        return completeRoute((Time)null, -1, reason, (String)null, true, accessPrivilege);
    }

    public Response completeRoute(Time trxTime, String reason, String comment, boolean validateRouteEnforcement) {
        return completeRoute(trxTime, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeRoute(Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        return completeRoute(trxTime, -1, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeRoute(Time trxTime, int quantity, String reason, String comment, boolean validateRouteEnforcement) {
        return completeRoute(trxTime, quantity, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response completeRoute(Time trxTime, int quantity, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        // The conversion is exact, so the -1 default is kept.
        BigDecimal bdQuantity = new BigDecimal(quantity);
        return completeRoute(trxTime, bdQuantity, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    public Response completeRoute(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement) {
        return completeRoute(trxTime, quantity, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Every completeRoute overload ends here. Errors come back in the Response, not as exceptions.
     */
    public Response completeRoute(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            r = completeRoute_(trxTime, quantity, reason, comment, validateRouteEnforcement, accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    protected Response completeRoute_(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
        return completeRoute_(trxTime, quantity, reason, comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Same locking and historical check as the other completions. Quantity and route enforcement
     * go to the lot manager unchanged.
     */
    protected synchronized Response completeRoute_(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().completeRoute(trxTime, this, quantity, reason, comment, validateRouteEnforcement, accessPrivilege);
    }

    /**
     * Refreshes first, so the ratio uses the lot's current quantity rather than a cached one. Both
     * zeros become 1, so the result is never a division by zero. Example: an original of 40 and a
     * new quantity of 10 give 0.2500000000. An original of 0 and a new quantity of 5 give 5, and a
     * new quantity of 0 against an original of 40 gives 0.0250000000, not 0.
     */
    public synchronized BigDecimal computeScalingFactorForNewQuantity(BigDecimal newQty) {
        refresh();

        BigDecimal zero = DataConverter.toDecimal("0.0");
        BigDecimal orgQty = getPreciseQuantity();

        // A zero original quantity is treated as 1, so the new quantity itself becomes the factor.
        if(orgQty.compareTo(zero) == 0)
            orgQty = DataConverter.toDecimal("1.0");

        // A zero new quantity is also replaced by 1, so this method never returns a factor of
        // zero.
        if (newQty.compareTo(zero) == 0) {
            newQty = DataConverter.toDecimal("1.0");
        }

        // The result is rounded half-up to exactly ten decimal places. Example: a new quantity of
        // 1 over an original of 3 gives 0.3333333333.
        return newQty.divide(orgQty, 10, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Converts the double through DataConverter before scaling, so any binary rounding in the
     * double carries into the factor.
     */
    public BigDecimal computeScalingFactorForNewQuantity(double newQuantity) {
        return computeScalingFactorForNewQuantity(DataConverter.toDecimal(newQuantity));
    }

    public Response consumePart() {
        return consumePart((AccessPrivilege)null);
    }

    public Response consumePart(AccessPrivilege accessPrivilege) {
        // Uses the list returned by getToBeConsumedItems(), while the other no-list overloads read
        // m_toBeConsumedItems directly. Both sources must stay in step for these overloads to
        // agree. All three override flags are false here.
        return consumePart_((Time)null, getToBeConsumedItems(), (String)null, false, false, false, accessPrivilege);
    }

    public Response consumePart(Time trxTime, Vector tobeConsumedItems, String comment) {
        return consumePart(trxTime, tobeConsumedItems, comment, (AccessPrivilege)null);
    }

    public Response consumePart(Time trxTime, Vector tobeConsumedItems, String comment, AccessPrivilege accessPrivilege) {
        return consumePart_(trxTime, tobeConsumedItems, comment, false, false, false, accessPrivilege);
    }

    public Response consumePart(boolean overrideEffectivityEnforcement) {
        return consumePart(overrideEffectivityEnforcement, (AccessPrivilege)null);
    }

    public Response consumePart(boolean overrideEffectivityEnforcement, AccessPrivilege accessPrivilege) {
        // Passes the field itself, not a copy, so anything the consumer does to the list is done
        // to this lot's pending items.
        return consumePart_((Time)null, m_toBeConsumedItems, (String)null, overrideEffectivityEnforcement, false, false, accessPrivilege);
    }

    public Response consumePart(Time trxTime, String comment) {
        return consumePart(trxTime, comment, (AccessPrivilege)null);
    }

    public Response consumePart(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        return consumePart_(trxTime, m_toBeConsumedItems, comment, false, false, false, accessPrivilege);
    }

    public Response consumePart(Time trxTime, boolean overrideEffectivityEnforcement, String comment) {
        return consumePart(trxTime, overrideEffectivityEnforcement, comment, (AccessPrivilege)null);
    }

    public Response consumePart(Time trxTime, boolean overrideEffectivityEnforcement, String comment, AccessPrivilege accessPrivilege) {
        return consumePart_(trxTime, m_toBeConsumedItems, comment, overrideEffectivityEnforcement, false, false, accessPrivilege);
    }

    public Response consumePart(Time trxTime, boolean overrideEffectivityEnforcement, boolean overrideMaxReplacementPercentEnforcement, boolean overrideReplacementType, String comment) {
        return consumePart(trxTime, overrideEffectivityEnforcement, overrideMaxReplacementPercentEnforcement, overrideReplacementType, comment, (AccessPrivilege)null);
    }

    public Response consumePart(Time trxTime, boolean overrideEffectivityEnforcement, boolean overrideMaxReplacementPercentEnforcement, boolean overrideReplacementType, String comment, AccessPrivilege accessPrivilege) {
        // This is the only public overload that lets the caller set all three override flags.
        // Every other overload passes false for the replacement-percent and replacement-type
        // overrides.
        return consumePart_(trxTime, m_toBeConsumedItems, comment, overrideEffectivityEnforcement, overrideMaxReplacementPercentEnforcement, overrideReplacementType, accessPrivilege);
    }

	/**
	 * Consume toBeConsumedItems for this Lot.
	 * <p>
	 * The toBeConsumedItems vector will be cleared after the call.
	 */
	public Response consumePart(boolean overrideEffectivityEnforcement, boolean overrideMaxReplacementPercentEnforcement,
			boolean overrideReplacementType) {
		return consumePart(overrideEffectivityEnforcement, overrideMaxReplacementPercentEnforcement, overrideReplacementType, null);
	}

	public Response consumePart(boolean overrideEffectivityEnforcement, boolean overrideMaxReplacementPercentEnforcement,
			boolean overrideReplacementType, AccessPrivilege accessPrivilege) {
		// Passes the lot's own m_toBeConsumedItems vector, which consumePart_ then clears in its
		// finally block, so the same vector is both the input and the thing emptied.
		return consumePart_(null, m_toBeConsumedItems, null, overrideEffectivityEnforcement, overrideMaxReplacementPercentEnforcement,
				overrideReplacementType, accessPrivilege);
	}

	/**
	 * Consume the given vector of items for this lot.
	 */
	public Response consumePart(Time trxTime, Vector tobeConsumedItems, String comment, boolean overrideEffectivityEnforcement) {
		return consumePart(trxTime, tobeConsumedItems, comment, overrideEffectivityEnforcement, null);
	}

	public Response consumePart(Time trxTime, Vector tobeConsumedItems, String comment, boolean overrideEffectivityEnforcement,
			AccessPrivilege accessPrivilege) {
		return consumePart_(trxTime, tobeConsumedItems, comment, overrideEffectivityEnforcement, false, false, accessPrivilege);
	}

	/**
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 */
	protected Response consumePart_(Time trxTime, Vector toBeConsumedItems, String comment, boolean overrideEffectivityEnforcement,
			boolean overrideMaxReplacementPercentEnforcement, boolean overrideReplacementType) {
		return consumePart_(trxTime, toBeConsumedItems, comment, overrideEffectivityEnforcement, overrideMaxReplacementPercentEnforcement,
				overrideReplacementType, null);
	}

	protected Response consumePart_(Time trxTime, Vector toBeConsumedItems, String comment, boolean overrideEffectivityEnforcement,
			boolean overrideMaxReplacementPercentEnforcement, boolean overrideReplacementType, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {

			// Historical lots are rejected before the current user is looked up, so no manager
			// call is made for them.
			disallowTransactionIfHistorical();
			User user = this.getServerImpl().getUserManager().getCurrentUser();
			getServerImpl().getTBomManager().consumePart(this, trxTime, user, toBeConsumedItems, comment, overrideEffectivityEnforcement,
					overrideMaxReplacementPercentEnforcement, overrideReplacementType, accessPrivilege);
		} catch (MESException de) {
			// Only MESException becomes an error Response; any other exception propagates to the
			// caller, although the finally block still clears the pending items.
			r = de.getResponse();
		} finally {
			// Runs even when the manager throws, so the to-be-consumed vector is always emptied
			// after an attempt, successful or not. A caller who wants to retry a failed
			// consumption must add the items again.
			clearToBeConsumedItems();
		}
		return r;
	}

	/**
	 * Correct toBeCorrectedConsumedItems for this Lot.
	 * <p>
	 * The toBeCorrectedConsumedItems vector will be cleared after the call.
	 */
	public Response correctConsumedPart() {
		return correctConsumedPart((AccessPrivilege) null);
	}

	public Response correctConsumedPart(AccessPrivilege accessPrivilege) {
		return correctConsumedPart_(null, getToBeCorrectedConsumedItems(), null, false, accessPrivilege);
	}

	public Response correctConsumedPart(boolean overrideMaxReplacementPercentEnforcement) {
		return correctConsumedPart(overrideMaxReplacementPercentEnforcement, null);
	}

	public Response correctConsumedPart(boolean overrideMaxReplacementPercentEnforcement, AccessPrivilege accessPrivilege) {
		return correctConsumedPart_(null, getToBeCorrectedConsumedItems(), null, overrideMaxReplacementPercentEnforcement, accessPrivilege);
	}

	/**
	 * Correct the given consumed items for this Lot.
	 * <p>
	 * The toBeCorrectedConsumedItems vector of this Lot will be cleared after the call.
	 */
	public Response correctConsumedPart(Time trxTime, Vector toBeCorrectedConsumedItems, String comment) {
		return correctConsumedPart(trxTime, toBeCorrectedConsumedItems, comment, (AccessPrivilege) null);
	}

	public Response correctConsumedPart(Time trxTime, Vector toBeCorrectedConsumedItems, String comment, AccessPrivilege accessPrivilege) {
		return correctConsumedPart_(trxTime, toBeCorrectedConsumedItems, comment, false, accessPrivilege);
	}

	/**
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 */
	protected Response correctConsumedPart_(Time trxTime, Vector toBeCorrectedConsumedItems, String comment,
			boolean overrideMaxReplacementPercentEnforcement) {
		return correctConsumedPart_(trxTime, toBeCorrectedConsumedItems, comment, overrideMaxReplacementPercentEnforcement, null);
	}

	protected Response correctConsumedPart_(Time trxTime, Vector toBeCorrectedConsumedItems, String comment,
			boolean overrideMaxReplacementPercentEnforcement, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {

			disallowTransactionIfHistorical();
			User user = this.getServerImpl().getUserManager().getCurrentUser();
			getServerImpl().getTBomManager().correctConsumedPart(this, trxTime, user, toBeCorrectedConsumedItems, comment,
					overrideMaxReplacementPercentEnforcement, accessPrivilege);
		} catch (MESException de) {
			r = de.getResponse();
		} finally {
			// Always clears this lot's pending corrections, even when the caller passed in a
			// different vector, so any items queued on the lot are discarded by every correction
			// call.
			clearToBeCorrectedConsumedItems();
		}
		return r;
	}

	/**
	 * Create output lot(s) for an active lot, and with an optional new source quantity.
	 */
	public Response createOutputLots(Time trxTime, OutputLotInfo[] outputLotInfoArray, BigDecimal optionalNewQuantity, String comment) {
		return createOutputLots(trxTime, outputLotInfoArray, optionalNewQuantity, comment, null);
	}

	public synchronized Response createOutputLots(Time trxTime, OutputLotInfo[] outputLotInfoArray, BigDecimal optionalNewQuantity,
			String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {

			disallowTransactionIfHistorical();
			// On success the manager's Response is returned directly; the Response created above
			// is only used when an MESException is caught.
			return getServerImpl().getLotManager().createOutputLots(trxTime, this, outputLotInfoArray, optionalNewQuantity, comment,
					accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Create a ConsumptionSet object for this lot.
	 */
	public ConsumptionSet createConsumptionSet() throws Exception {
		return new ConsumptionSet(this);
	}

	/**
	 * Create an OutputLotInfo object.
	 */
	public OutputLotInfo createOutputLotInfo() {
		return new OutputLotInfo();
	}

	/**
	 * Create a test instance object for the given test definition.
	 */
	public synchronized TestInstance createTestInstance(String testDefinitionName) throws IllegalArgumentException {
		// Need to get TestDefinition in order to instantiate TestInstance
		TestDefinition testDefinition = null;
		try {
			testDefinition = (TestDefinition) this.getServerImpl().getTestDefinitionManager().getObject(testDefinitionName);
		} catch (Exception x) {
			EventLog.logException(x, this, "createTestInstance(" + testDefinitionName + ")");
		}
		if (testDefinition == null) {
			// A missing or unreadable test definition yields null rather than an exception; the
			// lookup failure is only logged.
			return null;
		} else {
			// level 2 is the lot collection level
			if (testDefinition.getLevel() != 2) {
				throw new IllegalArgumentException("Owner type doesn\'t match collection level");
			} else
				return new TestInstance(testDefinition, this);
		}
	}

	/**
	 * Decrement the number of objects consumed.
	 */
	public Response decrementQuantityConsumed(double quantityConsumed) {
		return decrementQuantityConsumed(quantityConsumed, null);
	}

	public Response decrementQuantityConsumed(double quantityConsumed, AccessPrivilege accessPrivilege) {
		return decrementQuantityConsumed(null, quantityConsumed, null, accessPrivilege);
	}

	public Response decrementQuantityConsumed(Time trxTime, double quantityConsumed, String comment) {
		return decrementQuantityConsumed(trxTime, quantityConsumed, comment, null);
	}

	public Response decrementQuantityConsumed(Time trxTime, double quantityConsumed, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = decrementQuantityConsumed_(trxTime, quantityConsumed, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 */
	protected Response decrementQuantityConsumed_(Time trxTime, double quantityConsumed, String comment) throws MESException {
		return decrementQuantityConsumed_(trxTime, quantityConsumed, comment, null);
	}

	protected synchronized Response decrementQuantityConsumed_(Time trxTime, double quantityConsumed, String comment,
			AccessPrivilege accessPrivilege) throws MESException {
		disallowTransactionIfHistorical();
		// The double is converted with new BigDecimal(double), which keeps its exact binary value;
		// for example 0.1 becomes 0.1000000000000000055511151231257827..., not 0.1.
		return getServerImpl().getLotManager().decrementQuantityConsumed(trxTime, this, new BigDecimal(quantityConsumed), comment, accessPrivilege);
	}

	@Override
	public synchronized boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof Lot) {
			// Lots with a key of zero or below are compared by identity, so two unsaved Lot
			// objects are never equal even when they hold the same data; once a key is assigned,
			// equality depends only on the key. hashCode is not overridden here, so equal keyed
			// lots may still hash apart.
			if (dtrackableLot.getKey() <= 0) {
				result = (this == (Lot) obj); // default behavior without a
												// key
			} else {
				result = (dtrackableLot.getKey() == ((Lot) obj).getKey());
			}
		}
		return result;
	}

	/**
	 * Perform a destructive sample transaction on this active lot.
	 */
	public Response destructiveSample(Time trxTime, String reason, String comment) {
		return destructiveSample(trxTime, reason, comment, null);
	}

	public Response destructiveSample(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = destructiveSample_(trxTime, reason, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 */
	protected Response destructiveSample_(Time trxTime, String reason, String comment) throws MESException {
		return destructiveSample_(trxTime, reason, comment, null);
	}

	protected synchronized Response destructiveSample_(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
			throws MESException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().destructiveSample(trxTime, this, reason, comment, accessPrivilege);
	}

	protected synchronized void fetchBillOfMaterials() throws MESException {
		// lot type 0 has no bill of materials
		if (getLotType() == NORMAL) {
			m_billOfMaterials = null;
		} else if (isHistorical()) {
			// Historical lots read the bill from the historical store, which is keyed by both the
			// BOM key and the site number.
			m_billOfMaterials = getServerImpl().getTBomManager().getHdbBillOfMaterials(getTBomKey(), getSiteNumber());
		} else {
			m_billOfMaterials = this.getServerImpl().getTBomManager().getBillOfMaterials(getTBomKey());
		}
	}

	private void fetchLotHistory() {
		LotHistoryFilter filter = new LotHistoryFilter(this.getServer());
		filter.forLotKeyEqualTo(this.getKey());

		try {
			if (isHistorical()) {
				filter.setHistorical(true);
				filter.forSiteNumberEqualTo(getSiteNumber());
			}
			m_lotHistoryVector = this.getServerImpl().getLotManager().retrieveFilteredStepHistory(filter);
		} catch (Exception e) {
			EventLog.logException(e, this, "fetchLotHistory()");
			m_lotHistoryVector = null;
		}

		// Both a failed lookup and a null result leave an empty vector, so readers of
		// m_lotHistoryVector never see null after this runs.
		if (m_lotHistoryVector == null) {
			m_lotHistoryVector = new Vector();
		}
	}

	/**
	 * Fetch Order for this active lot, if any. However, may fetch an historical order if lot is historical.
	 */
	protected synchronized void fetchOrder() {
		// The order is cached after the first successful fetch; if no order is found, m_order
		// stays null and the lookup is repeated on the next call.
		if ((m_order == null) && (getOrderNumber() != null)) {
			try {
				if (!isHistorical()) {
					m_order = (Order) this.getServerImpl().getOrderManager().getObject(getOrderNumber());
				} else {
					OrderFilter filter = new OrderFilter(this.getServer());
					filter.setHistorical(true);
					filter.forOrderNumberEqualTo(getOrderNumber());
					filter.forSiteNumberEqualTo(getSiteNumber());
					// Only the first matching historical order for this site is kept.
					filter.setMaxRows(1);
					List orders = this.getServerImpl().getOrderManager().getObjects(filter);
					if ((orders != null) && (orders.size() > 0)) {
						m_order = (Order) orders.get(0);
					}
				}
			} catch (Exception ex) {
				EventLog.logException(ex, this, "fetchOrder()");
			}
		}
	}

	/**
	 * Fetch the selected route for this multi-step lot and also set its name and key into the underlying lot data.
	 */
	protected void fetchRoute() {
		try {

			// fetchRouteKey is called twice, once for the check and once for the lookup, so it may
			// do its work twice.
			if (fetchRouteKey() > 0) {
				m_route = (Route) this.getServerImpl().getRouteManager().getObject(fetchRouteKey());
			}
			// The name fallback is skipped for historical lots, because a route looked up by name
			// reflects current data rather than the route the lot used.
			if (m_route == null && getRouteName() != null && !isHistorical()) { // fall back to the route name
				m_route = (Route) this.getServerImpl().getRouteManager().getObject(getRouteName());
			}
			if (m_route != null) {
				// For partial lots the route is written to the first partial-lot record, not to
				// the parent record; this assumes that array has at least one entry.
				if (isPartial()) {
					((DFlowLot) dtrackableLot).getPartialLots()[0].setRouteName(m_route.getName());
					((DFlowLot) dtrackableLot).getPartialLots()[0].setRouteKey(m_route.getKey());
				} else {
					dtrackableLot.setRouteName(m_route.getName());
					dtrackableLot.setRouteKey(m_route.getKey());
				}
			}
		} catch (MESException e) {
			EventLog.logException(e, this, "fetchRoute(" + getRouteName() + ")");
		}
	}

	/**
	 * Perform a Finish transaction with enforcement of route.
	 * <p>
	 * 
	 * @param reason
	 *            predefined reason for finishing the lot.
	 */
	public Response finish(String reason) {
		return finish(reason, (AccessPrivilege) null);
	}

	public Response finish(String reason, AccessPrivilege accessPrivilege) {
		// A quantity of -1 is passed when no quantity is given.
		return finish(null, -1, reason, null, true, accessPrivilege);
	}

	/**
	 * <p>
	 * 
	 * @param reason
	 *            predefined reason for finishing the lot.
	 * @param validateRouteEnforcement
	 *            for a true flag value, require adherence to route enforcement.
	 */
	public Response finish(String reason, boolean validateRouteEnforcement) {
		return finish(reason, validateRouteEnforcement, null);
	}

	public Response finish(String reason, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
		return finish(null, -1, reason, null, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Perform a Finish transaction with enforcement of route.
	 * <p>
	 * 
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 * @param reason
	 *            predefined reason for finishing the lot.
	 * @param comment
	 *            optional additional information pertaining to the Finish transaction.
	 */
	public Response finish(Time trxTime, String reason, String comment) {
		return finish(trxTime, reason, comment, (AccessPrivilege) null);
	}

	public Response finish(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege) {
		return finish(trxTime, -1, reason, comment, true, accessPrivilege);
	}

	/**
	 * 
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 * @param reason
	 *            predefined reason for finishing the lot.
	 * @param comment
	 *            optional additional information pertaining to the Finish transaction.
	 * @param validateRouteEnforcement
	 *            for a true flag value, require adherence to route enforcement.
	 */
	public Response finish(Time trxTime, String reason, String comment, boolean validateRouteEnforcement) {
		return finish(trxTime, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}

	public Response finish(Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
		return finish(trxTime, -1, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * <p>
	 * 
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 * @param quantity
	 *            for the quantity being finished.
	 * @param reason
	 *            predefined reason for finishing the lot.
	 * @param comment
	 *            optional additional information pertaining to the Finish transaction.
	 * @param validateRouteEnforcement
	 *            for a true flag value, require adherence to route enforcement.
	 */
	public Response finish(Time trxTime, int quantity, String reason, String comment, boolean validateRouteEnforcement) {
		return finish(trxTime, quantity, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}

	public Response finish(Time trxTime, int quantity, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege accessPrivilege) {
		// The int quantity converts to BigDecimal exactly, so -1 from the shorter overloads
		// reaches the manager as -1.
		BigDecimal bdQuantity = new BigDecimal(quantity);
		return finish(trxTime, bdQuantity, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * <p>
	 * 
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 * @param quantity
	 *            for the quantity being finished.
	 * @param reason
	 *            predefined reason for finishing the lot.
	 * @param comment
	 *            optional additional information pertaining to the Finish transaction.
	 * @param validateRouteEnforcement
	 *            for a true flag value, require adherence to route enforcement.
	 */
	public Response finish(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement) {
		return finish(trxTime, quantity, reason, comment, validateRouteEnforcement, (AccessPrivilege) null);
	}

	public Response finish(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement,
			AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			r = finish_(trxTime, quantity, reason, comment, validateRouteEnforcement, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * @param trxTime
	 *            when not null, use this time as transaction timestamp
	 */
	protected Response finish_(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement) throws MESException {
		return finish_(trxTime, quantity, reason, comment, validateRouteEnforcement, null);
	}

	protected synchronized Response finish_(Time trxTime, BigDecimal quantity, String reason, String comment, boolean validateRouteEnforcement,
			AccessPrivilege accessPrivilege) throws MESException {
		disallowTransactionIfHistorical();
		return getServerImpl().getLotManager().finish(trxTime, this, quantity, reason, comment, validateRouteEnforcement, accessPrivilege);
	}

	/**
	 * Fetch all BomItems for this Lot.
	 */
	public synchronized Vector getAllBomItems() {
		try {
			return getServerImpl().getTBomManager().getBomItems(dtrackableLot.getKey(), null);
		} catch (Exception e) {
			EventLog.logException(e, this, "getAllBomItems(" + dtrackableLot.getKey() + ")");
			// Returns an empty vector on failure so callers can iterate without null checks; the
			// same holds for the other vector getters here, which log and return empty.
			return new Vector<BomItem>(); // return empty to avoid NPE issue
		}
	}

	/**
	 * Get all failed test instances for this Lot of the given test name.
	 */
	public synchronized Vector getAllFailedTestInstances(String testDefinitionName) {
		TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName, getServer());
		tif.forTestValidEqualTo(true);
		tif.forTestPassedEqualTo(false);
		return getFilteredInstances(tif);
	}

	/**
	 * Get all passed test instances for this Lot of the given test name.
	 */
	public synchronized Vector getAllPassedTestInstances(String testDefinitionName) {
		TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName, getServer());
		tif.forTestValidEqualTo(true);
		tif.forTestPassedEqualTo(true);
		return getFilteredInstances(tif);
	}

	/**
	 * Get all test instances for this Lot of the given test name.
	 */
	public synchronized Vector getAllTestInstances(String testDefinitionName) {
		TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName, getServer());
		return getFilteredInstances(tif);
	}

	/**
	 * Get all valid test instances for this Lot of the given test name.
	 */
	public synchronized Vector getAllValidTestInstances(String testDefinitionName) {
		TestInstanceFilter tif = new TestInstanceFilter(testDefinitionName, getServer());
		tif.forTestValidEqualTo(true);
		return getFilteredInstances(tif);
	}

	/**
	 * Get filtered test instances for this Lot by the given filter.
	 */
	protected synchronized Vector getFilteredInstances(TestInstanceFilter filter) {
		Vector result = new Vector();
		try {
			// Filter scope is forced to this lot's site, key and historical state, overriding
			// anything the caller set for those fields.
			filter.setHistorical(isHistorical());
			filter.forSiteIdEqualTo(getSiteId());
			filter.forObjectKeyEqualTo(getLotKey());

			TestDefinition td = _getTestDefinition(filter.getTestDefinitionName());
			// default to the lot collection level
			int level = (td != null) ? (td.getLevel()) : 2;

			result = this.getServerImpl().getTestDefinitionManager().getTestInstances(filter.getTestDefinitionName(), filter, level);
		} catch (Exception e) {
			EventLog.logException(e, this, "getFilteredInstances()");
		}
		return result;
	}

	public synchronized Account getBillAccount() {
		// Index 0 of the account support is the bill account and index 1 is the build account;
		// both getters assume accountSupport has been set.
		return accountSupport.getAccount(BILL_ACCOUNT);
	}

	public synchronized long getBillAccountKey() {
		return accountSupport.getAccountKeys()[BILL_ACCOUNT];
	}

	/**
	 * Bill of materials for this active or historical Lot.
	 * 
	 */
	public synchronized BillOfMaterials getBillOfMaterials() {
		// A null result from a failed fetch is not cached, so the next call tries again.
		if (m_billOfMaterials == null) {
			try {
				fetchBillOfMaterials();
			} catch (Exception e) {
				EventLog.logException(e, this, "getBillOfMaterials()");
				m_billOfMaterials = null;
			}
		}
		return m_billOfMaterials;
	}

	/**
	 * Bill of materials items for this Lot enabled by a consumption plan for the given Step.
	 */
	public BomItem[] getBomItemsWithConsumptionPlans(Step step) {
		try {
			// Plans are only looked up for active lots; inactive lots and lookup failures both
			// return null, not an empty array.
			if (!isActive())
				return null;
			return getServerImpl().getTBomManager().getBomItemsWithConsumptionPlans(getKey(), step);
		} catch (Exception e) {
			EventLog.logException(e, this, "getBomItemsWithConsumptionPlans(Step)");
			return null;
		}
	}

	/**
	 * Bill of materials items for this Lot enabled by a production plan for the given Step.
	 */
	public BomItem[] getBomItemsWithProductionPlans(Step step) {
		try {
			if (!isActive())
				return null;
			return getServerImpl().getTBomManager().getBomItemsWithProductionPlans(getKey(), step);
		} catch (Exception e) {
			EventLog.logException(e, this, "getBomItemsWithProductionPlans(Step)");
			return null;
		}
	}

	public synchronized Account getBuildAccount() {
		return accountSupport.getAccount(BUILD_ACCOUNT);
	}

	public synchronized long getBuildAccountKey() {
		return accountSupport.getAccountKeys()[BUILD_ACCOUNT];
	}

	/**
	 * @see Carrier
	 */
	public synchronized String getCarrier() {
		// The container name and key are reported as the carrier only when the container type is
		// exactly "Carrier"; otherwise the result is null or -1.
		return "Carrier".equals(getContainerType()) ? getContainerName() : null;
	}

	/**
	 * @see Carrier
	 */
	public synchronized long getCarrierKey() {
		return "Carrier".equals(getContainerType()) ? getContainerKey() : -1;
	}

	/**
	 * Get all closed partial lots for this lot, if any (empty, if none).
	 */
	public synchronized Vector getClosedPartialLots() {
		Vector lots = new Vector();

		Vector partialLots = getPartialLots();
		for (int i = 0; i < partialLots.size(); i++) {
			Lot partialLot = (Lot) partialLots.elementAt(i);

			// Assumes every partial lot has a non-null status, since equals is called on it.
			if (partialLot.getCurrentStatus().equals("Closed")) {
				lots.addElement(partialLot);
			}
		}
		return lots;
	}

	public synchronized String getComment() {
		// A DTrackable that is not a DLot is assumed to be a DFlowLot; any other type fails the
		// cast.
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().getComment();
		} else {
			return ((DFlowLot) dtrackableLot).getExtendedAttributes().getComment();
		}
	}

	/**
	 * Get all consumed bomItems for this active or historical Lot.
	 */
	public Vector getConsumedBomItems() {
		Vector bomItems = new Vector();
		try {
			if (isHistorical()) {
				bomItems = getServerImpl().getTBomManager().getHdbConsumedBomItems(getKey(), getSiteNumber());
			} else {
				bomItems = getServerImpl().getTBomManager().getConsumedBomItems(getKey());
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getConsumedBomItems(" + getKey() + ")");
		}
		return bomItems;
	}

	/**
	 * Get the boxes associated with this Lot.
	 * 
	 */
	public Vector getContainerBoxes() {
		// Historical lots always get an empty vector without a query.
		if (!isHistorical()) {
			try {
				return getServerImpl().getBoxManager().getContainerBoxes(getKey(), "Lot");
			} catch (Exception e) {
				EventLog.logException(e, this, "getContainerBoxes(" + getKey() + ")");
			}
		}
		return new Vector();
	}

/**
 * Return the container box history for this lot.
 */
public Vector getContainerBoxHistory()
{
	// Historical lots have no live box history, so an empty vector is returned. The same happens
	// after a logged failure.
	if(!isHistorical())
	{
		try
			{ return getServerImpl().getBoxManager().getContainerBoxHistory(getKey(),"Lot"); }
		catch(Exception e)
			{ EventLog.logException(e, this, "getContainerBoxHistory(" + getKey() + ")"); }
	}

	//Return an empty Vector.
	return new Vector();
}

/**
 * Return the total history for this lot.
 */
public synchronized Vector getTotalHistory()
{
	// Historical lots and failed lookups both yield an empty vector, never null.
	if(!isHistorical())
	{
		try
			{ return getServerImpl().getUtilityManager().getTotalHistory(getKey(), "Lot"); }
		catch(Exception e)
			{ EventLog.logException(e, this, "getTotalHistory(" + getKey() + ")"); }
	}

	//Return an empty Vector.
	return new Vector();
}

	public synchronized long getContainerKey()
	{
		// Any tracked object that is not a DLot is cast to DFlowLot. Another DTrackable type would
		// throw ClassCastException here and in every accessor below that uses the same pattern.
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getExtendedAttributes().getContainerKey();
		else
			return ((DFlowLot)dtrackableLot).getExtendedAttributes().getContainerKey();
	}

	public synchronized String getContainerName()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getContainerName();
		else
			return ((DFlowLot)dtrackableLot).getContainerName();
	}

	public synchronized String getContainerType()
	{
		if (dtrackableLot instanceof DLot)
			return TrackedObjectUtility.getContainerTypeString(((DLot)dtrackableLot).getContainerType());
		else
			return TrackedObjectUtility.getContainerTypeString(((DFlowLot)dtrackableLot).getContainerType());
	}

	   public Vector getCreatedChecklists() {
        Vector list = null;
        try {
            list = getCreatedChecklists_();
        } catch (Exception e) {
            EventLog.logException(e, this, "getCreatedChecklists()");
            // Any failure is logged and replaced by an empty vector.
            list = new Vector();
        }
        return list;
    }

    protected synchronized Vector getCreatedChecklists_() throws MESException {
        Vector list = new Vector();

        ChecklistInstanceFilter filter = new ChecklistInstanceFilter(this.getServer());
        filter.forObjectKeyEqualTo(getKey());
        filter.forObjectTypeEqualTo("Lot");
        // Historical instances are filtered by site number as well, since keys alone are queried
        // per site.
        if (this.isHistorical()) {
            filter.setHistorical(true);
            filter.forSiteNumberEqualTo(this.getSiteNumber());
        }

        List checklistInstances = this.getServerImpl()
                .getChecklistInstanceManager().getObjects(filter);
        // A null result from the manager keeps the empty vector, so callers always get a list.
        if (checklistInstances != null) {
            list = new Vector(checklistInstances);
        }
        return list;
    }	public synchronized String getCurrentOperationName()
	{
		if (this.isPartial()) {
			// Partial lots are read from their only partial entry, index 0, rather than from the
			// flow lot itself.
			return ((DFlowLot)dtrackableLot).getPartialLots()[0].getOperationName();
		}
		return dtrackableLot.getOperationName();
	}

	public synchronized String getCurrentStatus()
	{
		short status = dtrackableLot.getStatus();
		if (this.isPartial()) {
			status = ((DFlowLot)dtrackableLot).getPartialLots()[0].getStatus();
		}
		return TrackedObjectUtility.getStatusString(status);
	}

	public synchronized String getLocalizedCurrentStatus()
	{
		short status = dtrackableLot.getStatus();
		String result=null;
		if (this.isPartial())
		{
			status = ((DFlowLot)dtrackableLot).getPartialLots()[0].getStatus();
		}
		String msgID=TrackedObjectUtility.getLocalizedStatusString(status);
		try
		{
			// If localisation fails for any reason, the unlocalised status string is returned
			// instead.
			result=getServerImpl().getMessagesManager().getLocalizedTrxMessage(msgID);
		}
		catch (Exception e)
		{
			result=getCurrentStatus();
		}
		return result;
	}

	public Vector getEquipment()
	{
		WorkCenter wc = null;
		try
		{
			wc = _getWorkCenter(getWorkCenterKey());
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "getEquipment(" + getWorkCenterKey() + ")");
		}
		// Return the list of associated equipment.
		return (wc != null) ? wc.getEquipment() : new Vector();
	}

	public long getEquipmentKey()
	{
		Vector equipments = getEquipment();
		// A key is returned only when exactly one piece of equipment is attached. Zero or several
		// both give -1.
		if (equipments.size() == 1)
		{
			return ((Equipment)equipments.elementAt(0)).getEquipmentKey();
		}
		return -1;
	}

	public String getEquipmentName()
	{
		Vector equipments = getEquipment();
		// Null unless exactly one piece of equipment is attached, matching getEquipmentKey.
		if (equipments.size() == 1)
		{
			return ((Equipment)equipments.elementAt(0)).getName();
		}
		return null;
	}

	/**
	 * Estimated remaining consume duration; not computed here, always 0.
	 * @return int
	 */
	public int getEstRemainingConsumeDuration()
	{
		return 0;
	}

	public synchronized Time getExpirationTime()
	{
		DTimestamp ts = (dtrackableLot instanceof DLot)?((DLot)dtrackableLot).getExtendedAttributes().getExpirationTime():((DFlowLot)dtrackableLot).getExtendedAttributes().getExpirationTime();
		return toTime(ts);
	}

	/**
	 * Return the list of BOM items that match the specified filter, for this object.
	 * @param filter The filter to apply.
	 */
	public Vector getFilteredBomItems(BomItemFilter filter)
	{
		Vector bomItems = new Vector();
		try
		{
			// Historical lots read BOM items scoped to their site; live lots read by key alone. On
			// failure the empty vector is returned.
			if(this.isHistorical())
				bomItems = this.getServerImpl().getTBomManager().getHdbBomItems(filter, dtrackableLot.getKey(), this.getSiteNumber());
			else
				bomItems = this.getServerImpl().getTBomManager().getBomItems(dtrackableLot.getKey(), filter);
		}
		catch(Exception e)
			{ EventLog.logException(e, this, "getFilteredBomItems()"); }

		return bomItems;
	}

	/**
	 * Return a vector of finished partial lots.
	 * Valid only if the type of this lot is flow lot.
	 */
	public synchronized Vector getFinishedPartialLots()
	{
		Vector lots = new Vector();
		Vector partialLots = getPartialLots();
		for (int i = 0; i < partialLots.size(); i++) {
			Lot partialLot = (Lot)partialLots.elementAt(i);
			// A partial lot counts as finished once it has any finished time.
			if (partialLot.getFinishedTime() != null) {
				lots.addElement(partialLot);
			}
		}
		return lots;
	}

	public synchronized Time getFinishedTime()
	{
		DTimestamp ts = (dtrackableLot instanceof DLot)?((DLot)dtrackableLot).getExtendedAttributes().getFinishedTime():((DFlowLot)dtrackableLot).getExtendedAttributes().getFinishedTime();
		return toTime(ts);
	}

	public Vector getIncompleteChecklists()
	{
		Vector result = new Vector();
		Vector temp = getCreatedChecklists();
		Enumeration e = temp.elements();
		while (e.hasMoreElements())
		{
			Checklist cl = (Checklist)e.nextElement();
			Enumeration ee = cl.getChecklistItems().elements();
			boolean complete = true;
			while (ee.hasMoreElements())
			{
				ChecklistItem ci = (ChecklistItem)ee.nextElement();
				// check state 0: item not checked yet
				if (ci.getCheckState() == 0)
				{
					complete = false;
					break;
				}
			}
			if (!complete)
				result.addElement(cl);
		}
		return result;
	}

	public synchronized Time getLastModifiedTime()
	{
		DTimestamp ts = (dtrackableLot instanceof DLot)?((DLot)dtrackableLot).getExtendedAttributes().getLastModifiedTime():((DFlowLot)dtrackableLot).getExtendedAttributes().getLastModifiedTime();
		return toTime(ts);
	}

	public Vector getLoadedUnits()
	{
		{
				// Historical lots never report loaded units. The live lookup is not wrapped, so
				// its exceptions reach the caller.
				if (this.isHistorical())
					return new Vector();
				else
				{
					return getServerImpl().getUnitManager().getLoadedUnitsForLot(dtrackableLot.getKey());
				}
		}
	}

	public String getLocation()
	{
		String location = null;

		try
		{
			// Get from carrier.
			if ("Carrier".equals(this.getContainerType()))
			{
				// A container name with no matching carrier gives a null location rather than
				// falling through to the queue.
				Carrier c = (Carrier)this.getServerImpl().getCarrierManager().getObject(this.getContainerName());
				location = (c != null) ? c.getLocation() : null;
			}
			// Get from box.
			else if ("Box".equals(this.getContainerType()))
			{
				Box b = (Box)this.getServerImpl().getBoxManager().getObject(this.getContainerName());
				location = (b != null) ? b.getLocation() : null;
			}
			// No carrier or box associated.  Get location from PQ.
			else if (this.getProductionQueueName() != null)
			{
				ProductionQueue pq =
					(ProductionQueue)this.getServerImpl().getProductionQueueManager().getObject(this.getProductionQueueName());
				Location l = (pq != null) ? pq.getLocation() : null;
				location = (l != null) ? l.toString() : null;
			}
			// No carrier, no box, no PQ.  Get location from WC.
			else if (this.getWorkCenterName() != null)
			{
				WorkCenter wc = (WorkCenter)this.getServerImpl().getWorkCenterManager().getObject(this.getWorkCenterName());
				Location l = (wc != null) ? wc.getLocation() : null;
				location = (l != null) ? l.toString() : null;
			}
			// Not on a carrier, not in a box, not in PQ and not in WC.  Get location from PL.
			else if (this.getProductionLineName() != null)
			{
				ProductionLine pl =
					(ProductionLine)this.getServerImpl().getProductionLineManager().getObject(this.getProductionLineName());
				Location l = (pl != null) ? pl.getLocation() : null;
				location = (l != null) ? l.toString() : null;
			}
		}
		catch (Exception ex)
			{ EventLog.logException(ex, this, "getLocation()"); }

		// Null when no source applies, the found object has no location, or a lookup throws; the
		// exception is only logged.
		return location;
	}

	/**
	 * Fetch from the data-server the history of changes to the lot.
	 * @return Vector the lot history for this lot.
	 */
	synchronized public Vector getLotHistory()
	{
		// The history is fetched once and cached. A null result from the fetch causes a new fetch
		// on the next call.
		if (m_lotHistoryVector == null)
			fetchLotHistory();

		return m_lotHistoryVector;
	}

	/*
	 * Return the queue history for this lot.
	 */
	synchronized public Vector getLotQueueHistory()
	{
		try
		{
			LotQueueHistoryFilter filter = new LotQueueHistoryFilter(this.getServer());
			filter.forLotKeyEqualTo(this.getKey());

			// Historical queue history is filtered by site as well as by lot key.
			if (this.isHistorical())
			{
				filter.setHistorical(true);
				filter.forSiteNumberEqualTo(this.getSiteNumber());
			}

			return this.getServerImpl().getLotManager().retrieveFilteredQueueHistory(filter);
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "getLotQueueHistory()");
			return new Vector();
		}
	}

	/**
	 * Returns the lotKey.
	 * @return long
	 */
	public long getLotKey()
	{
		return dtrackableLot.getKey();
	}
	/**
	 * Return the type of this lot.
	 */
	public synchronized int getLotType()
	{
		if (dtrackableLot instanceof DLot)
		{
			return ((DLot)dtrackableLot).getType();
		}
		else
		{
			DPartialLot[] dpartialLots = ((DFlowLot)dtrackableLot).getPartialLots();

			// 4: flow, 5: partial, 1: unserialized
			if (dpartialLots == null || dpartialLots.length == 0 || dpartialLots.length > 1)
				return FLOW;
			else {
				// One partial lot yields 5 when its status key differs from the flow lot's own
				// status key, and 1 when the keys match.
				if (((DFlowLot)dtrackableLot).getTrackedObjectStatusKey() != dpartialLots[0].getTrackedObjectStatusKey()) {
					return PARTIAL;
				} else {
					return UNSERIALIZED;
				}
			}

		}
	}
	/**
	 * Return localized lot type string
	 */
	public synchronized String getLocalizedLotTypeString()
	{
		String lotTypeID=null;
		String result=null;
		switch(getLotType())
		{
			case 0: lotTypeID="LOT_TYPE_NORMAL"; break;
			case 1: lotTypeID="LOT_TYPE_UNSERIALIZED"; break;
			case 2: lotTypeID="LOT_TYPE_SERIALIZED"; break;
			case 3: lotTypeID="LOT_TYPE_BULK"; break;
			case 4: lotTypeID="LOT_TYPE_FLOW"; break;
			case 5: lotTypeID="LOT_TYPE_PARTIAL"; break;
			default: break;
			}
		try
		{
			// An unmatched lot type leaves the message id null. A failed lookup falls back to the
			// plain type string, which is also null for unmatched types.
			result=getServerImpl().getMessagesManager().getLocalizedTrxMessage(lotTypeID);
		}
		catch (Exception e)
		{
			result=getLotTypeString();
		}
		return result;
	}
	/**
	 * Return the type string of this lot.
	 */
	public synchronized String getLotTypeString()
	{
		String lotTypeStr = null;
		switch(getLotType())
		{
			case 0: lotTypeStr = "Normal"; break;
			case 1: lotTypeStr = "Unserialized"; break;
			case 2: lotTypeStr = "Serialized"; break;
			case 3: lotTypeStr = "Bulk"; break;
			case 4: lotTypeStr = "Flow"; break;
			case 5: lotTypeStr = "Partial"; break;
			default: break;
		}
		// Null for any type outside 0 to 5.
		return lotTypeStr;
	}

	/**
	* Returns the motherLotKey
	* @return long
	*/
	public synchronized long getMotherLotKey()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getExtendedAttributes().getMotherLotKey();
		else
			return ((DFlowLot)dtrackableLot).getExtendedAttributes().getMotherLotKey();
	}

	/**
	 * Get the lot name.
	 * @return String
	 */
	@Override
	public String getName()
	{
		return dtrackableLot.getName();
	}

	/** Gets the note attribute of the lot */
	public synchronized String getNote()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getExtendedAttributes().getNote();
		else
			return ((DFlowLot)dtrackableLot).getExtendedAttributes().getNote();
	}

	/**
	 * Returns the lot's order.
	 */
	public synchronized Order getOrder()
	{
		// Fetch the order.
		if (m_order == null)
			fetchOrder();

		return m_order;
	}

	/**
	 * Returns the orderKey.
	 * @return long
	 */
	public long getOrderKey()
	{
		return getOrder().getKey();
	}

	/**
	 * Return the order item name.
	 */
	public synchronized String getOrderItem()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getOrderItem();
		else
			return ((DFlowLot)dtrackableLot).getOrderItem();
	}

	public long getOrderItemKey()
	{
		Order o = this.getOrder();
		// Returns -1 when there is no order or the order has no item with this lot's item name.
		OrderItem oi = (o != null) ? o.getOrderItem(this.getOrderItem()) : null;
		return (oi != null) ? oi.getKey() : -1;
	}

	/**
	 * Return the order number.
	 */
	public synchronized String getOrderNumber()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getOrderNumber();
		else
			return ((DFlowLot)dtrackableLot).getOrderNumber();
	}

	/**
	 * Return the DLot's outputLotParentLotKey attribute.
	 */
	public synchronized long getOutputLotParentLotKey()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getOutputLotParentLotKey();
		else
			return ((DFlowLot)dtrackableLot).getOutputLotParentLotKey();
	}

	/**
	 * Return the DLot's outputLotSourceLotKey attribute.
	 */
	public synchronized long getOutputLotSourceLotKey()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getOutputLotSourceLotKey();
		else
			return ((DFlowLot)dtrackableLot).getOutputLotSourceLotKey();
	}

	/**
	 * Return the DLot's outputLotTBomItemKey attribute.
	 */
	public synchronized long getOutputLotTBomItemKey()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getOutputLotTBomItemKey();
		else
			return ((DFlowLot)dtrackableLot).getOutputLotTBomItemKey();
	}

	/**
	 *	Return the Owner Account, which may not be the current.
	 */
	public synchronized Account getOwnerAccount()
	{
		// index 2: owner account
		return accountSupport.getAccount(OWNER_ACCOUNT);
	}

	/**
	 *	Return the key of the Owner Account, which may not be the current.
	 */
	public synchronized long getOwnerAccountKey()
	{
		// Index 2 of the account key array holds the owner account, matching getOwnerAccount.
		return accountSupport.getAccountKeys()[OWNER_ACCOUNT];
	}

	public synchronized Part getPart()
	{
		Part part = null;
		try
		{
			String partNumber = this.getPartNumber();
			String partRevision = this.getPartRevision();

			// With a revision the exact part is fetched; without one the current revision of the
			// number is used. No part number gives null.
			if(partNumber != null && partRevision != null)
				part = this.getServerImpl().getPartManager().getPart(partNumber, partRevision);
			else if(partNumber != null)
				part = this.getServerImpl().getPartManager().getCurrentPart(partNumber);
		}
		catch (Exception e)
			{ EventLog.logException(e, this, "getPart()"); }

		return part;
	}

	public synchronized String getPartNumber()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getPartNumber();
		else
			return ((DFlowLot)dtrackableLot).getPartNumber();
	}

	public synchronized String getPartRevision()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getPartRevision();
		else
			return ((DFlowLot)dtrackableLot).getPartRevision();
	}

	/**
	 * Return all partial lots for the lot.
	 * Valid only if the type of this lot is flow lot.
	 */
	public synchronized Vector getPartialLots()
	{
		// The cache is reused only when it holds something, so an empty result is built again on
		// every call. That includes a non-flow lot or a failure part way through.
		if (partialLots != null && !partialLots.isEmpty()) {
			return partialLots;
		}

		try
		{
				 // Valid only for a flow lot.
			if (getLotType() == FLOW)
			{
				// The vector is assigned before the loop, so an exception partway through leaves
				// the lots built so far cached and returned.
				partialLots = new Vector();
				DPartialLot[] dpartialLots = ((DFlowLot)dtrackableLot).getPartialLots();
				for (int i = 0; i < dpartialLots.length; i++)
				{

					//create a temporary flow lot, copy the partial flow from it to initialize the partial lot
					DFlowLot thePartialLot = new DFlowLot();
					// The whole flow lot is copied first so the new object carries every shared
					// attribute. The next line then narrows its partial lot array to this one
					// entry.
					DataObjectCopier.copy((DFlowLot)dtrackableLot, thePartialLot);

					// Each created Lot wraps a flow lot with exactly one partial lot. Its
					// getLotType therefore returns 5 or 1, never 4.
					thePartialLot.setPartialLots(new DPartialLot[]{dpartialLots[i]});
					Lot partialLot = ManagerSupport.createLot(thePartialLot, this.getServer());
					partialLots.addElement(partialLot);
				}
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getPartialLots()");
		}
		return partialLots;
	}

	public synchronized BigDecimal getQuantityYieldInitial()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getExtendedAttributes().getQuantityYieldInitial();
		else
			return ((DFlowLot)dtrackableLot).getExtendedAttributes().getQuantityYieldInitial();
	}

	public synchronized BigDecimal getQuantityYieldFinished()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getExtendedAttributes().getQuantityYieldFinished();
		else
			return ((DFlowLot)dtrackableLot).getExtendedAttributes().getQuantityYieldFinished();
	}

	/**
	 * Get the name of the lot's present operation.
	 * Returns null if the lot is sitting in a queue; otherwise the current operation name.
	 */
	public synchronized String getPresentOperationName()
	{
		// A lot that names a queue has left its operation, so the current operation counts as
		// previous, not present.
		if (getQueueName() != null)
			return null;
		else
			return getCurrentOperationName();
	}

	/**
	 * Get the present RouteStep of the lot.
	 * Returns null if the lot is sitting in a queue.
	 */
	public Step getPresentRouteStep()
	{
		if (getQueueName() != null)
			return null;
		else
		{
			Step step = null;
			String stepName = getRouteStepName();
			Route route = getRoute();
			// No route or no step name yields null rather than an exception.
			if (stepName != null && route != null)
				step = route.getStep(stepName);
			return step;
		}
	}

	/**
	 * Get the name combination of the present RouteStep and the current operation.
	 * Returns null if the lot is sitting in a queue.
	 */
	public synchronized String getPresentRouteStepAndOperationName()
	{
		if (getQueueName() != null)
			return null;
		else
		{
			String stepName = getRouteStepName();
			String opName = getCurrentOperationName();
			// Outside a queue this returns an empty string when the step or operation is missing,
			// and null only when the lot is queued.
			String rsoName = "";
			if (stepName != null && opName != null)
				rsoName = stepName + " (" + opName + ")";

			return rsoName;
		}
	}

	/**
	 * Get the present RouteStepName.
	 * Returns null if the lot is sitting in a queue.
	 */
	public synchronized String getPresentRouteStepName()
	{
		if (getQueueName() != null)
			return null;
		else
			return getRouteStepName();
	}

	/**
	 * Get the name of the lot's previous operation.
	 * Only valid for lots that are sitting in a queue; otherwise null is returned.
	 */
	public synchronized String getPreviousOperationName()
	{
		// This is the mirror of getPresentOperationName. The same current operation is reported
		// here only while the lot sits in a queue.
		if (getQueueName() == null)
			return null;
		else
			return getCurrentOperationName();
	}

	/**
	 * Get the previous RouteStep of the lot.
	 * Only valid for lots that are sitting in a queue; otherwise null is returned.
	 */
	public Step getPreviousRouteStep()
	{
		if (getQueueName() == null)
			return null;
		else
		{
			Step step = null;
			String stepName = getRouteStepName();
			Route route = getRoute();
			if (stepName != null && route != null)
				step = route.getStep(stepName);
			return step;
		}
	}

	/**
	 * Get the name combination of the previous RouteStep and the previous operation.
	 * Only valid for lots that are sitting in a queue; otherwise null is returned.
	 */
	public synchronized String getPreviousRouteStepAndOperationName()
	{
		if (getQueueName() == null)
			return null;
		else
		{
			String stepName = getRouteStepName();
			String opName = getCurrentOperationName();
			// Returns an empty string, not null, when the lot is queued but the step or operation
			// name is missing.
			String rsoName = "";
			if (stepName != null && opName != null)
				rsoName = stepName + " (" + opName + ")";

			return rsoName;
		}
	}

	/**
	 * Get the previous RouteStepName.
	 * Only valid for lots that are sitting in a queue; otherwise null is returned.
	 */
	public synchronized String getPreviousRouteStepName()
	{
		if (getQueueName() == null)
			return null;
		else
			return getRouteStepName();
	}

	/**
	 * Return the production lot priority of the lot.
	 */
	public synchronized int getPriority()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getExtendedAttributes().getPriority();
		else
			return ((DFlowLot)dtrackableLot).getExtendedAttributes().getPriority();
	}

	/**
	 * Gets the production line key for the lot.
	 * @return long
	 */
	public long getProductionLineKey()
	{
		// Returns -1 when the lot names no production line, the line is not found, or the lookup
		// fails.
		long plKey = -1;
		if (this.getProductionLineName() != null) {
			try {
				Keyed pl =
					this.getServerImpl().getProductionLineManager().getObject(this.getProductionLineName());
				if(pl != null) {
					plKey = pl.getKey();
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getProductionLineKey(" + this.getProductionLineName() + ")");
			}
		}
		return plKey;
	}

	/**
	 * Return the production line this lot is on.
	 */
	public synchronized String getProductionLineName()
	{
		if (this.isPartial()) {
			return ((DFlowLot)dtrackableLot).getPartialLots()[0].getProductionLineName();
		}
		return dtrackableLot.getProductionLineName();
	}

	/**
	 * Return the key of the production queue this lot is in.
	 * Return -1 if the lot is not in a PQ.
	 */
	public synchronized long getProductionQueueKey()
	{
		// Returns -1 when there is no queue name, the queue is not found, or the lookup fails;
		// failures are only logged.
		long pqKey = -1;
		if (this.getProductionQueueName() != null) {
			try {
				Keyed pq =
					this.getServerImpl().getProductionQueueManager().getObject(this.getProductionQueueName());
				if(pq != null) {
					pqKey = pq.getKey();
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getProductionQueueKey(" + this.getProductionQueueName() + ")");
			}
		}
		return pqKey;
	}

	/**
	 * Return the production queue this lot is in.
	 */
	public synchronized String getProductionQueueName()
	{
		if (this.isPartial()) {
			return ((DFlowLot)dtrackableLot).getPartialLots()[0].getProductionQueueName();
		}
		return dtrackableLot.getProductionQueueName();
	}

	/**
	 * Return the promised time of the lot.
	 */
	public synchronized Time getPromisedTime()
	{
		DTimestamp ts = (dtrackableLot instanceof DLot)?((DLot)dtrackableLot).getExtendedAttributes().getPromisedTime():((DFlowLot)dtrackableLot).getExtendedAttributes().getPromisedTime();
		return toTime(ts);
	}

	/**
	 * Return the quantity of the lot.
	 */
	public synchronized int getQuantity()
	{
		// intValue drops the fraction, so 12.7 becomes 12. A value beyond the int range keeps only
		// its low 32 bits and can change sign.
		return getPreciseQuantity().intValue();
	}

	
	public synchronized BigDecimal getPreciseQuantity()
	{		
		// A lot is backed by either a DLot or a DFlowLot; any other DTrackable would fail the cast
		// in the else branch. A partial flow lot reports the quantity of its first partial lot
		// rather than the flow lot total.
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantity();
		} else {
			if (isPartial()) {
				// Only index 0 is read, so a partial lot must have at least one partial entry or
				// this throws.
				return ((DFlowLot) dtrackableLot).getPartialLots()[0].getQuantity();
			} else {
				return ((DFlowLot) dtrackableLot).getQuantity();
			}
		}		
	}	
			


	
	public synchronized int getQuantityClosed()
	{			
		// intValue drops the fraction, so 2.7 closed reports as 2.
		return getPreciseQuantityClosed().intValue();		
	}
	
	public synchronized BigDecimal getPreciseQuantityClosed()	
	{
		
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityClosed();
		} else {
			return ((DFlowLot) dtrackableLot).getQuantityClosed();
		}				
	}
	
	public synchronized double getQuantityConsumed()
	{		
		// Unlike the other quantity getters this one keeps the fraction by returning a double.
		return getPreciseQuantityConsumed().doubleValue();		
	}
	
	public synchronized BigDecimal getPreciseQuantityConsumed()
	{		
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityConsumed();
		} else {
			return ((DFlowLot) dtrackableLot).getQuantityConsumed();
		}				
	}
	

	public synchronized int getQuantityFinished()
	{		
		return getPreciseQuantityFinished().intValue();		
	}	

	public synchronized BigDecimal getPreciseQuantityFinished()
	{	
		
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityFinished();			
		} else {
			return ((DFlowLot) dtrackableLot).getQuantityFinished();
		}				
	}
	


	
	public synchronized int getQuantitySampled()
	{		
		return getPreciseQuantitySampled().intValue();		
	}		
	
	public synchronized BigDecimal getPreciseQuantitySampled()
	{		
		// Flow lots keep no destructive-sample count, so they always report zero here.
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityDestructiveSampled();
		} else {
			return DataConverter.toDecimal("0.0");
		}				
	}
	

	public synchronized int getQuantityScrapped()
	{			
		return getPreciseQuantityScrapped().intValue();		
	}
	
	public synchronized BigDecimal getPreciseQuantityScrapped()
	{
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityScrapped();
		} else {
			return ((DFlowLot) dtrackableLot).getQuantityScrapped();
		}				
	}
	
	/**
	 * Returns the BigDecimal directly and is not synchronized itself; the lock is taken by the
	 * delegate.
	 */
	public BigDecimal getQuantitySerialized() 
	{	
		return getPreciseQuantitySerialized();		
	}

	public synchronized BigDecimal getPreciseQuantitySerialized()
	{
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantitySerialized();
		} else {
			return ((DFlowLot) dtrackableLot).getQuantitySerialized();
		}				
	}
	
	
	public synchronized int getQuantityShipped()
	{			
		return getPreciseQuantityShipped().intValue();		
	}
	
	public synchronized BigDecimal getPreciseQuantityShipped()
	{		
		
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityShipped();
		} else {			
			return ((DFlowLot) dtrackableLot).getQuantityShipped();
		}				
	}
	

	
	/**
	 * Not synchronized; the precise getter it calls takes the lock.
	 */
	public int getQuantityScrappedConsumed()
	{
		return getPreciseQuantityScrappedConsumed().intValue();
	}
	
	public synchronized BigDecimal getPreciseQuantityScrappedConsumed()
	{		
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityScrappedConsumed();
		} else {
			return ((DFlowLot) dtrackableLot).getQuantityScrappedConsumed();
		}				
	}
	
	
	public Queue getQueue()
	{
		Route route = getRoute();
		if (route != null)
			return route.getQueue(getQueueName());
		else
			return null;
	}


	/**
	 * Returns -1 when the lot has no route or the queue name does not resolve on it.
	 */
	public long getQueueKey()
	{
		Queue queue = getQueue();
		if (queue != null)
			return queue.getKey();
		else
			return -1;
	}
	

	public String getQueueName()
	{
		if (isPartial())
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getQueueName();
		else
			return dtrackableLot.getQueueName();
	}
	

	public synchronized String getReason()
	{
		if (isPartial())
		{
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getReason();
		}
		else
		{
			return dtrackableLot.getReason();
		}
	}
	

	/**
	 * On any failure the error is logged and an empty Vector is returned, so callers never get
	 * null from the catch path. Historical lots are read from the site-specific history store.
	 */
	public synchronized Vector getRecordedBomItems()
	{
		Vector	bomItems = null;
		
		try
		{
			// Historical lots need the site number as well as the key to be found.
			if (isHistorical())
				bomItems = getServerImpl().getTBomManager().getHdbRecordedBomItems(dtrackableLot.getKey(),
																				   getSiteNumber());
			else
				bomItems = getServerImpl().getTBomManager().getRecordedBomItems(dtrackableLot.getKey());
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getRecordedBomItems(" + dtrackableLot.getKey() + ")");
			bomItems = new Vector();
		}
		
		return bomItems;
	}
	

	public synchronized int getReworkCount()
	{	
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().getReworkCount();
		} else {
			return ((DFlowLot) dtrackableLot).getExtendedAttributes().getReworkCount();
		}								
	}
	
	public boolean getReworkFlag() {
		return isReworkFlag();
	}

	
	public synchronized boolean isReworkFlag() 
	{
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().isReworkFlag();
		} else {
			return ((DFlowLot) dtrackableLot).getExtendedAttributes().isReworkFlag();
		}
	}
	
	
	
	public synchronized Route getRoute()
	{
		// The route is fetched lazily and cached in a transient field, so after deserialization it
		// is fetched again on first use. A null result is not cached and triggers another fetch on
		// the next call.
		if (m_route == null) {
			fetchRoute();
		}
		
		return m_route;
	}
	

	/**
	 * Returns -1 when no route can be fetched.
	 */
	public synchronized long getRouteKey() {
		Route route = getRoute();
		
		if (route != null)
			return route.getKey();
		else
			return -1;
	}
	
	
	public synchronized String getRouteName()
	{
		if (isPartial()) {
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getRouteName();
		} else {
			return dtrackableLot.getRouteName();
		}
	}
	
	private long fetchRouteKey() {
		if (isPartial()) {
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getRouteKey();
		} else {
			return dtrackableLot.getRouteKey();
		}
	}

	public Step getRouteStep()
	{
		Step		step = null;
		String	stepName = getRouteStepName();
		Route	route = getRoute();
		
		if (stepName != null && route != null)
		{
			step = route.getStep(stepName);
		}

		return step;
	}
	

	

	/**
	 * Yields an empty string, never null, unless both names are present; e.g. step "S10" and
	 * operation "Drill" give "S10 (Drill)".
	 */
	public synchronized String getRouteStepAndOperationName()
	{
		String	stepName = getRouteStepName();
		String	opName = getCurrentOperationName();
		String	rsoName = "";
		
		if (stepName != null && opName != null)
			rsoName = stepName + " (" + opName + ")";
			
		return rsoName;
	}
	

	public Checklist getRouteStepChecklist(String stepName)
	{
		Checklist	checklist = null;

		// The lookup matches step name, lot key and the object type "Lot"; historical lots are
		// searched in the history store of their site.
		ChecklistInstanceFilter filter = new ChecklistInstanceFilter(getServer());
		filter.forRouteStepNameEqualTo(stepName);
		filter.forObjectKeyEqualTo(getKey());
		filter.forObjectTypeEqualTo("Lot");
		if(isHistorical()) {
			filter.setHistorical(true);
			filter.forSiteNumberEqualTo(getSiteNumber());
		}
		
		List checklistInstances;
		
		try {
			checklistInstances = getServerImpl().getChecklistInstanceManager().getObjects(filter);
		
		
			if ( checklistInstances!= null && checklistInstances.size() > 0) {
				// If several instances match, only the first returned is used.
				checklist = (Checklist) checklistInstances.get(0);
			}
			
			// no stored instance yet: create one from the step's or the operation's checklist definition
			if (!isHistorical() && checklist == null) {
						
				Route route = getRoute();
				// Assumes the route is present and contains stepName; otherwise this throws a
				// NullPointerException, which the MESException catch does not handle.
				Step	step = route.getStep(stepName);
				long	checklistDefinitionKey = step.getChecklistKey();
				if (checklistDefinitionKey <= 0)
					checklistDefinitionKey = step.getOperation().getChecklistKey();
				
				// With no definition on either the step or the operation, the method returns null.
				if (checklistDefinitionKey > 0)
				{
					checklist = getServerImpl().getChecklistInstanceManager().createChecklistInstance(checklistDefinitionKey, "checklist for " + getName());
					// The new instance and every item in it are tagged with this lot, step and
					// route so that the filter above finds it next time.
					DChecklistInstance dchecklistInstance = ManagerSupport.getData(checklist);
					dchecklistInstance.setObjectKey(getKey());
					dchecklistInstance.setObjectType("Lot");
					dchecklistInstance.setRouteStepName(stepName);
					dchecklistInstance.setRouteKey(route.getKey());
					DChecklistInstanceItem[] instanceItems = dchecklistInstance.getChecklistItems();
					if( instanceItems != null ) {
						for ( int i=0; i<instanceItems.length; i++ ) {
							instanceItems[i].setObjectKey(getKey());
							instanceItems[i].setObjectType("Lot");
						}
					}
					
					// The edited data object must be written back, or the tags set above are not
					// kept on the checklist.
					ManagerSupport.setData(checklist, dchecklistInstance);
				}
			}
			
		} catch (MESException e) {
			// Only MESException is caught and logged; the method then returns whatever checklist
			// it had so far, possibly null.
			EventLog.logException(e, this, "getRouteStepChecklist(" + stepName + ")");
		}
		
		return checklist;
	}

	/**
	 * Returns -1 when no route step can be resolved.
	 */
	public long getRouteStepKey()
	{
		Step	step = getRouteStep();
		
		if (step != null)
			return step.getKey();
		else
			return -1;
	}
	
	
	public synchronized String getRouteStepName()
	{
		if (isPartial())
		{
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getRouteStepName();
		}
		else
		{
			return dtrackableLot.getRouteStepName();
		}
	}
	

	public synchronized Time getRouteStepStartTime()
	{
		Time time = null;
		
		// The start time is only reported while the lot has no queue name; once it is queued, the
		// same entry time is reported by getRouteStepCompletedTime instead, so exactly one of the
		// two returns a value.
		if (getQueueName() == null)
		{
			
			DTimestamp ts = null;
			
			if (isPartial())
			{
				ts = ((DFlowLot) dtrackableLot).getPartialLots()[0].getEntryTime();
			}
			else
			{
				ts = dtrackableLot.getEntryTime();					
			}
		
			time = toTime(ts);
		}
		
		return time;
	}	
	

	public synchronized Time getRouteStepCompletedTime()
	{
		Time time = null;
		
		// This mirrors getRouteStepStartTime: both read the same entry time, and the presence of a
		// queue name decides which one returns it. Null when the lot is not in a queue.
		if (getQueueName() != null)
		{
			DTimestamp ts = null;
			
			if (isPartial())
			{
				ts = ((DFlowLot) dtrackableLot).getPartialLots()[0].getEntryTime();
			}
			else 
			{
				ts = dtrackableLot.getEntryTime();		
			}
				
			time = toTime(ts);
		}
		
		return time;
	}
	

    //
    // ***** shipping related methods *****************************************
    //
	
	
	public synchronized Account getShipAccount()
	{
		// account slot 3 holds the ship-to account
		return accountSupport.getAccount(SHIP_ACCOUNT);		
	}
	
	public synchronized long getShipAccountKey()
	{
		// Index 3 of the key array is the ship-to slot used by getShipAccount; the array must have
		// at least five entries, given the supplier slot at 4.
		return accountSupport.getAccountKeys()[SHIP_ACCOUNT];
	}
	
	
	public synchronized Vector getShippedPartialLots()
	{
		Vector lots = new Vector();
		// Keeps only partial lots that carry a shipped time, in their original order.
		Vector partialLots = getPartialLots();
		Lot    lot;
					
		for (int i = 0; i < partialLots.size(); ++i)
		{
			lot = (Lot)partialLots.elementAt(i);
			
			if (lot.getShippedTime() != null)
			{
				lots.addElement(lot);
			}
		}			
		
		return lots;
	}
	
	public synchronized Time getShippedTime()
	{		
		DTimestamp ts = null;
		
		if (dtrackableLot instanceof DLot) {
			ts = ((DLot) dtrackableLot).getExtendedAttributes().getShippedTime();
		} else {			
			ts = ((DFlowLot) dtrackableLot).getExtendedAttributes().getShippedTime();
		}		
		
		Time time = toTime(ts);
				
		return time;
	}
	
	public synchronized long getSplitParentLotKey()
	{
		long key;
		
		if (dtrackableLot instanceof DLot) {
			key = ((DLot) dtrackableLot).getExtendedAttributes().getSplitParentLotKey();
		} else {			
			key = ((DFlowLot) dtrackableLot).getExtendedAttributes().getSplitParentLotKey();
		}		
				
		return key;
	}

	public synchronized boolean getStandAlone() {
		// A lot counts as stand-alone when it has no order item or an empty one.
		return(getOrderItem() == null || getOrderItem().length() <= 0 );
	}
	

	public synchronized Account getSupplierAccount()
	{
		// account slot 4 holds the supplier account
		return accountSupport.getAccount(SUPPLIER_ACCOUNT);		
	}
	
	public synchronized long getSupplierAccountKey()
	{
		return accountSupport.getAccountKeys()[SUPPLIER_ACCOUNT];
	}

	
	public synchronized long getTBomKey()
	{
		long key;
		
		if (dtrackableLot instanceof DLot) {
			key = ((DLot) dtrackableLot).getTBomKey();			
		} else {
			key = ((DFlowLot) dtrackableLot).getTBomKey();
		}
		return key;
	}
	
	/**
	 * The three pending-item lists are created again on demand, so callers never receive null even
	 * if a field has been cleared.
	 */
	protected synchronized Vector getToBeConsumedItems()
	{
		if(m_toBeConsumedItems == null)
		{
			m_toBeConsumedItems = new Vector();
		}
		
		return m_toBeConsumedItems;				
	}
	
	protected synchronized Vector getToBeCorrectedConsumedItems()
	{
		if(m_toBeCorrectedConsumedItems == null)
		{
			m_toBeCorrectedConsumedItems = new Vector();
		}
		
		return m_toBeCorrectedConsumedItems;				
	}
	
	protected synchronized Vector getToBeRemovedConsumedItems()
	{
		if(m_toBeRemovedConsumedItems == null)
		{
			m_toBeRemovedConsumedItems = new Vector();
		}
		
		return m_toBeRemovedConsumedItems;
	}
	

	public synchronized long getTObjStatusKey()
	{
		if (isPartial())
		{
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getTrackedObjectStatusKey();
		}
		else
		{
			return dtrackableLot.getTrackedObjectStatusKey();
		}
	}


	public synchronized String getTrxState()
	{
		// The state of the lot itself is replaced by the first partial lot's state when the lot is
		// partial.
		short state = dtrackableLot.getState();
		
		if (isPartial()) 
		{
			state = ((DFlowLot) dtrackableLot).getPartialLots()[0].getState();			
		}
		
		return TrackedObjectUtility.getStateString(state);
	}
	

	public synchronized String getLocalizedTrxState()
	{
		short state = dtrackableLot.getState();
		String result = null;
		
		if (isPartial()) 
		{
			state = ((DFlowLot) dtrackableLot).getPartialLots()[0].getState();			
		}
		
		String msgID = TrackedObjectUtility.getLocalizedStateString(state);
		
		// If localization fails for any reason, the plain state string is returned instead, so the
		// result is never left null by an exception.
		try {
			result = getServerImpl().getMessagesManager().getLocalizedTrxMessage(msgID);
		} catch (Exception e) {
			result = getTrxState();
		}
		
		return result;
	}
	

	
	public synchronized Account getUserAccount(int index)
	{
		return accountSupport.getUserAccount(index);		
	}
	
	public synchronized long getUserAccountKey(int index)
	{
		return accountSupport.getUserAccountKeys()[0];
	}	

	
	/**
	 * On error the failure is logged and the initially created empty Vector is returned.
	 */
	public synchronized Vector getUnconsumedBomItems()
	{
		Vector	bomItems = new Vector();

		try
		{	
			if (isHistorical())
				bomItems = getServerImpl().getTBomManager().getHdbUnconsumedBomItems(dtrackableLot.getKey(),
																					 getSiteNumber());
			else
				bomItems = getServerImpl().getTBomManager().getUnconsumedBomItems(dtrackableLot.getKey());
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getUnconsumedBomItems(" + dtrackableLot.getKey() + ")");
		}
		
		return bomItems;
	}

	/**
	 * Same fallback as getUnconsumedBomItems: a failure is logged and an empty Vector comes back.
	 */
	public synchronized Vector getUnconsumedRecordedBomItems()
	{
		Vector	bomItems = new Vector();

		try
		{
			if (isHistorical())
				bomItems = getServerImpl().getTBomManager().getHdbUnconsumedRecordedBomItems(dtrackableLot.getKey(),
																							 getSiteNumber());
			else
				bomItems = getServerImpl().getTBomManager().getUnconsumedRecordedBomItems(dtrackableLot.getKey());
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getUnconsumedRecordedBomItems(" + dtrackableLot.getKey() + ")");
		}
		
		return bomItems;
	}	


	public synchronized Vector getUnits()
	{
		// Marks the units as loaded and resets the support object so that the full set is re-read,
		// not served from cache.
		m_unitsLoaded = true;
		unitSupport.reset();
		return unitSupport.getAllObjects();
	}
	
	/**
	 * Returns cached units only after getUnits has run at least once; before that it returns an
	 * empty Vector without querying the server.
	 */
	public synchronized Vector getUnitsIfLoaded()
	{
		if(m_unitsLoaded) {
			return unitSupport.getCachedObjects();
		} else {
			return new Vector();
		}
	}

	
	/**
	 * A work center name that is unknown, or a lookup that fails, both give -1; failures are
	 * logged.
	 */
	public long getWorkCenterKey()
	{
		try
		{
			Keyed wc = getServerImpl().getWorkCenterManager().getObject(getWorkCenterName());
			
			if (wc == null)
				return -1;
			else
				return wc.getKey();
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getWorkCenterKey()");
			return -1;
		}
	}

	
	public synchronized String getWorkCenterName()
	{
		if (isPartial())
		{
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getWorkCenterName(); 
		}
		else
		{
			return dtrackableLot.getWorkCenterName(); 
		}
	}
	

	/**
	 * Copies the list into a new Vector so callers get a Vector type.
	 */
	public synchronized Vector getWorkInstructions() {
		List objects = wiSupport.getAllObjects();
		return new Vector(objects);
	}
	
    //
    // ***** misc. workflow specific methods ***********************************
    //
		

	public Response hold(String reason) {
		return hold(reason, (AccessPrivilege) null);
	}
    
	public Response hold(String reason, AccessPrivilege accessPrivilege) {
		return hold((Time)null, reason, (String)null, accessPrivilege);
	}
    
	public Response hold(Time trxTime, String reason, String comment) {
		return hold(trxTime, reason, comment, (AccessPrivilege)null);
	}

	/**
	 * MESException is turned into its Response, so callers inspect the Response instead of
	 * catching.
	 */
	public Response hold(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();

		try {
			r = hold_(trxTime, reason, comment, accessPrivilege);
		} catch (MESException de) {
			r = de.getResponse();
		}

		return r;
	}
	
	protected Response hold_(Time trxTime, String reason, String comment) throws MESException {
    return hold_(trxTime, reason, comment, (AccessPrivilege)null);
	}

	protected synchronized Response hold_(Time trxTime,
				                          String reason,
				                          String comment,
														      AccessPrivilege accessPrivilege) throws MESException
	{
    // Transactions are rejected on historical lots before the manager is called.
    disallowTransactionIfHistorical();
    return getServerImpl().getLotManager().hold(trxTime, this, reason, comment, accessPrivilege);
  }
	
	
	public Response incrementQuantityConsumed(double quantityConsumed) {
		return incrementQuantityConsumed(quantityConsumed, null);
	}
	
	public Response incrementQuantityConsumed(double quantityConsumed, AccessPrivilege accessPrivilege) {
		return incrementQuantityConsumed((Time)null, quantityConsumed, (String)null, accessPrivilege);
	}
	
	public Response incrementQuantityConsumed(Time trxTime, double quantityConsumed, String comment) {
		return incrementQuantityConsumed(trxTime, quantityConsumed, comment, null);
	}

	/**
	 * Errors come back in the returned Response rather than being thrown.
	 */
	public Response incrementQuantityConsumed(Time trxTime,
				                                    double quantityConsumed,
				                                    String comment,
				                                    AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		
		try {
			r = incrementQuantityConsumed_(trxTime, quantityConsumed, comment, accessPrivilege);
		} catch (MESException e) {			
			r = e.getResponse();			
		} 
		
		return r;
	}
	
	protected Response incrementQuantityConsumed_(Time trxTime,
												  double quantityConsumed,
												  String comment) throws MESException {
       return incrementQuantityConsumed_(trxTime, quantityConsumed, comment, null);
	}

	protected synchronized Response incrementQuantityConsumed_(Time trxTime,
															   double quantityConsumed,
															   String comment,
															   AccessPrivilege accessPrivilege) throws MESException {
		
		// Historical lots are rejected before any quantity change is sent.
		disallowTransactionIfHistorical();
		
		// new BigDecimal(double) keeps the binary value exactly, so 0.1 becomes
		// 0.1000000000000000055511151231257827…; pass values that are exact in binary when the
		// exact decimal matters.
		return getServerImpl().getLotManager().incrementQuantityConsumed(trxTime, this, 
				new BigDecimal(quantityConsumed), 
				comment, 
				accessPrivilege);		
	}
	

    //
    // ***** boolean tests *****************************************************
    //

	
	public synchronized boolean isContainerBoxHistoryPresent() {
		// Any MESException is reported as no history present.
		try {
			return getServerImpl().getBoxManager().isContainerBoxHistoryPresent(getKey());
		} catch (MESException e) {
			return false;
		}
	}
	
	public synchronized boolean isBulk() {
		if (getLotType() == BULK)
			return true;
		else
			return false;
	}

	public synchronized boolean isFlow() {
		if (getLotType() == FLOW)
			return true;
		else
			return false;
	}
	

	/**
	 * An inventory status of 1 is treated as RIP here and 0 as WIP below; any other value is
	 * neither.
	 */
	public synchronized boolean isInventoryStatusRIP()
	{
		if (dtrackableLot instanceof DLot)
		{		
			if (((DLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			if (((DFlowLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 1) {
				return true;
			} else {
				return false;
			}
		}		
	}
	

	public synchronized boolean isInventoryStatusWIP()
	{
		if (dtrackableLot instanceof DLot)
		{		
			if (((DLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 0) {
				return true;
			} else {
				return false;
			}
		} else {			
			if (((DFlowLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 0) {
				return true;
			} else {
				return false;
			}
		}		
	}
	

	public synchronized boolean isNormal()
	{
		if (getLotType() == NORMAL)
			return true;
		else
			return false;
	}
	

	/**
	 * An on-hand status of 1 is treated as bad; every other value is not.
	 */
	public synchronized boolean isOnHandStatusBad()
	{
		if (dtrackableLot instanceof DLot)
		{		
			if (((DLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			if (((DFlowLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 1) {
				return true;
			} else {
				return false;
			}
		}		
	}

    /**
     * Returns true if the On Hand Status indicates a Good Lot (status 0).  Returns false for
     * any other On Hand status.
     */
    public synchronized boolean isOnHandStatusGood() {
        // Any holder that is not a DLot is cast to DFlowLot. Only an On Hand status of exactly 0
        // counts as good.
        if (dtrackableLot instanceof DLot) {
            if (((DLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            if (((DFlowLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Determines if the lot's type is PARTIAL (type 5).
     *
     * @return true if the lot's type is PARTIAL.  Otherwise, return false;
     */
    public synchronized boolean isPartial() {
        if (getLotType() == PARTIAL) {
            return true;
        }

        return false;
    }

    /**
     * Determines if the lot's type is SERIALIZED (type 2).
     *
     * @return true if the lot's type is SERIALIZED.  Otherwise, return false;
     */
    public synchronized boolean isSerialized() {
        if (getLotType() == SERIALIZED) {
            return true;
        }

        return false;
    }

    /**
     * Returns true if the lot type is the unserialized type (type 1).
     */
    public boolean isUnserialized() {
        if (getLotType() == UNSERIALIZED) {
            return true;
        }
        return false;
    }

    /**
     * Merge the given Lot into 'this' Lot.
     *
     * @param theLot Lot
     * @return <tt>Response</tt> of the lot transaction.
     */
    public Response mergeLot(Lot theLot) {
        return mergeLot(theLot, null);
    }

    /**
     * Merge the given Lot into 'this' Lot. 'This' lot must not be historical.<p>
     *
     * @param theLot     the Lot
     * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response mergeLot(Lot theLot, AccessPrivilege privilege) {
        return mergeLot(null, theLot, null, privilege);
    }

    /**
     * Merge the given Lot into 'this' Lot with transaction time and comment.
     *
     * @param transactionTime when it occured
     * @param theLot          the lot to merge
     * @param comment         comment
     * @return <tt>Response</tt> of the lot transaction.
     *
     */
    public Response mergeLot(Time transactionTime, Lot theLot, String comment) {
        return mergeLot(transactionTime, theLot, comment, null);
    }

    /**
     * Merge the given Lot into 'this' Lot with transaction time and comment.
     *
     * @param transactionTime when it occured
     * @param theLot          the lot to merge
     * @param comment         comment
     * @param privilege       access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     *
     */
    public Response mergeLot(Time transactionTime, Lot theLot, String comment, AccessPrivilege privilege) {
        // The initial Response is always replaced, either by the manager's result or by the one
        // carried in the MESException. Callers of the public form never see an MESException, but
        // other exceptions still propagate.
        Response r = new Response();

        try {
            r = mergeLot_(transactionTime, theLot, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Merge the given Lot into 'this' Lot with transaction time and comment.
     *
     * @param transactionTime when it occured
     * @param lot             the particular Lot to fuse
     * @param comment         comment
     * @return a <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     *
     */
    protected Response mergeLot_(Time transactionTime, Lot lot, String comment) throws MESException {
        return mergeLot_(transactionTime, lot, comment, null);
    }

    /**
     * Merge the given Lot into 'this' Lot with transaction time and comment.
     * This lot must not be historical.
     *
     * @param transactionTime when it occured
     * @param lot             the particular Lot to fuse
     * @param comment         comment
     * @param privilege       access privilege for the transaction
     * @return a <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     *
     */
    protected synchronized Response mergeLot_(Time transactionTime, Lot lot, String comment, AccessPrivilege privilege)
            throws MESException {
        // Called before the manager, so a historical lot never reaches the server transaction.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().mergeLot(transactionTime, this, lot, comment, privilege);
    }

    /**
     * Merge the given Unit into 'this' Lot.
     *
     * @param theUnit the Unit
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response mergeUnit(Unit theUnit) {
        return mergeUnit(theUnit, null);
    }

    /**
     * Merge the given Unit into 'this' Lot.
     *
     * @param theUnit the Unit
     * @param privilege access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response mergeUnit(Unit theUnit, AccessPrivilege privilege) {
        return mergeUnit(null, theUnit, null, privilege);
    }

    /**
     * Merge the given Unit into 'this' Lot.
     *
     * @param transactionTime when it occured
     * @param theUnit the unit to merge with this lot
     * @param comment the comment
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response mergeUnit(Time transactionTime, Unit theUnit, String comment) {
        return mergeUnit(transactionTime, theUnit, comment, null);
    }


    /**
     * Merge the given Unit into 'this' Lot.
     *
     * @param transactionTime when it occured
     * @param theUnit the unit to merge with this lot
     * @param comment the comment
     * @param privilege access privilege for the transaction
     *
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response mergeUnit(Time transactionTime, Unit theUnit, String comment, AccessPrivilege privilege) {
        // Same pattern as mergeLot: an MESException becomes the returned Response.
        Response r = new Response();

        try {
            r = mergeUnit_(transactionTime, theUnit, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Merge the given Unit into 'this' Lot.
     *
     * @param transactionTime when it occured
     * @param unit the unit to merge with this lot
     * @param comment the comment
     * @return the <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     */
    protected Response mergeUnit_(Time transactionTime, Unit unit, String comment) throws MESException {
        return mergeUnit_(transactionTime, unit, comment, null);
    }

    /**
     * Merge the given Unit into 'this' Lot. This lot must not be historical.
     *
     * @param transactionTime when it occured
     * @param unit the unit to merge with this lot
     * @param comment the comment
     * @param privilege access privilege for the transaction
     *
     * @return the <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     */
    protected synchronized Response mergeUnit_(Time transactionTime, Unit unit, String comment, AccessPrivilege privilege)
            throws MESException {
        // The historical check comes before the unit manager call.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().mergeUnit(transactionTime, this, unit, comment, privilege);
    }


    /**
     * Open the lot.
     *
     * @param reason the reason
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response open(String reason) {
        return open(reason, null);
    }

    /**
     * Open the lot.
     *
     * @param reason the reason
     * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response open(String reason, AccessPrivilege privilege) {
        return open(null, reason, null, privilege);
    }

    /**
     * Open the lot.
     *
     * @param transactionTime when it occured
     * @param reason          the reason
     * @param comment         the comment
     * @return the response of open the lot.
     */
    public Response open(Time transactionTime, String reason, String comment) {
        return open(transactionTime, reason, comment, null);
    }

    /**
     * Open the lot.
     *
     * @param transactionTime when it occured
     * @param reason          the reason
     * @param comment         the comment
     * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response open(Time transactionTime, String reason, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = open_(transactionTime, reason, comment, privilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Open this Lot. This lot must not be historical.
     *
     * @param transactionTime
     * @param reason
     * @param comment
     * @return a Reponse of the lot transaction.
     * @throws MESException in case of failure
     */
    protected Response open_(Time transactionTime, String reason, String comment) throws MESException {
        return open_(transactionTime, reason, comment, null);
    }

    /**
     * Open this Lot. This lot must not be historical.
     *
     * @param transactionTime
     * @param reason
     * @param comment
     * @param privilege access privilege for the transaction
     * @return a Reponse of the lot transaction.
     * @throws MESException in case of failure
     */
    protected synchronized Response open_(Time transactionTime, String reason, String comment, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().open(transactionTime, this, reason, comment, privilege);
    }

    /**
     * Pause the lot.
     *
     * @param reason the reason
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response pause(String reason) {
        return pause(reason, null);
    }

    /**
     * Pause the lot.
     *
     * @param reason the reason
     * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response pause(String reason, AccessPrivilege privilege) {
        return pause(null, reason, null, privilege);
    }

    /**
     * Pause the lot.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
     * @return the response of pause the lot.
     */
    public Response pause(Time transactionTime, String reason, String comment) {
        return pause(transactionTime, reason, comment, null);
    }

    /**
     * Pause the lot.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
	 * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response pause(Time transactionTime, String reason, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = pause_(transactionTime, reason, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Pause the lot.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
     * @return the <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     */
    protected Response pause_(Time transactionTime, String reason, String comment) throws MESException {
        return pause_(transactionTime, reason, comment, null);
    }

    /**
     * Pause the lot. This lot must not be historical.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
	 * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     */
    protected synchronized Response pause_(Time transactionTime, String reason, String comment, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().pause(transactionTime, this, reason, comment, privilege);
    }

    /**
     * Quarantine the lot.
     *
     * @param reason the reason
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response quarantine(String reason) {
        return quarantine(reason, null);
    }

    /**
     * Quarantine the lot.
     *
     * @param reason the reason
     * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response quarantine(String reason, AccessPrivilege privilege) {
        return quarantine(null, reason, null, privilege);
    }

    /**
     * Quarantine the lot.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
     * @return the response of quarantine the lot.
     */
    public Response quarantine(Time transactionTime, String reason, String comment) {
        return quarantine(transactionTime, reason, comment, null);
    }

    /**
     * Quarantine the lot.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
	 * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response quarantine(Time transactionTime, String reason, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = quarantine_(transactionTime, reason, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Quarantine the lot.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
     * @return the <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     */
    protected Response quarantine_(Time transactionTime, String reason, String comment) throws MESException {
        return quarantine_(transactionTime, reason, comment, null);
    }

    /**
     * Quarantine the lot. This lot must not be historical.
     *
     * @param transactionTime when it occured
     * @param reason the reason
     * @param comment the comment
	 * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     *
     * @throws MESException business exception
     */
    protected synchronized Response quarantine_(Time transactionTime, String reason, String comment, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().quarantine(transactionTime, this, reason, comment, privilege);
    }

    /**
     * Refresh the lot.
     */
    public void refresh() {
        // Historical lots are skipped silently. Any exception during the refresh is logged and
        // swallowed, so callers get no failure signal.
        if (!isHistorical()) {
            try {
                //refresh lot
                getServerImpl().getLotManager().refresh(this);
                // The return value is not used. The call only touches the units that are already
                // loaded.
                getUnitsIfLoaded();
            } catch (Exception e) {
                EventLog.logException(e, this, "refresh()");
            }
        }
    }

    /**
     * Refresh the loaded units in the lot.
     *
     * @throws MESException server exception
     */
    public synchronized void refreshLoadedUnits() throws MESException {
        if (!isHistorical()) {
            Vector units = getUnitsIfLoaded();
            // A null or empty unit list skips the server query entirely.
            if (units != null && units.size() > 0) {
                // Turns the loaded units into a list of their keys for the filter.
                List unitkeys = Converter.longArrayToLongVector(
                        Converter.keyedVectorToLongArray(
                                units));
                UnitFilter unitFilter = new UnitFilter(getServer());
                // search the units by their keys
                unitFilter.addSearchBy((short) 2
                        , (short) 2, unitkeys);
                // The fetched objects are not kept here; the call is made for its effect on the
                // loaded units.
                getServerImpl().getUnitManager().getObjects(unitFilter);
            }
        }
    }

    /**
     * Release the lot from the quarantine.
     *
     * @param reason
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response release(String reason) {
        return release(reason, null);
    }

    /**
     * Release the lot from the quarantine.
     *
     * @param reason the reason
     * @param privilege  access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     */
    public Response release(String reason, AccessPrivilege privilege) {
        return release(null, reason, null, privilege);
    }

    /**
     * Release the lot from the quarantine.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @return a Response
     */
    public Response release(Time transactionTime, String reason, String comment) {
        return release(transactionTime, reason, comment, null);
    }

    /**
     * Release the lot from the quarantine.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response release(Time transactionTime, String reason, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = release_(transactionTime, reason, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Release the lot from the quarantine.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @return a Response
     *
     * @throws MESException in case of failure
     */
    protected Response release_(Time transactionTime, String reason, String comment) throws MESException {
        return release_(transactionTime, reason, comment,    null);
    }

    /**
     * Release the lot from the quarantine. This lot must not be historical.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @param privilege
     * @return a Response
     *
     * @throws MESException in case of failure
     */
    protected synchronized Response release_(Time transactionTime, String reason, String comment, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().release(transactionTime, this, reason, comment, privilege);
    }


    /**
     * Removes the consumed parts marked to be removed from the lot.
     *
     * @return a Response
     */
    public Response removeConsumedPart() {
        return removeConsumedPart(null);
    }

    /**
     * Removes the consumed parts marked to be removed from the lot.
     *
     * @param privilege access privilege for the transaction
     * @return a Response
     */
    public Response removeConsumedPart(AccessPrivilege privilege) {
        // Reads the items currently marked for removal; removeConsumedPart_ clears that list
        // afterwards, so a second call without new marks passes whatever the list holds after
        // clearing.
        return removeConsumedPart(null, getToBeRemovedConsumedItems(), null, privilege);
    }

    /**
     * Removes the given consumed parts from the lot.
     *
     * @param localTrxTime time of transaction
     * @param toBeRemovedConsumedItems the consumed parts to remove
     * @param comment of user for this transaction
     * @return a Response
     */
    public Response removeConsumedPart(Time localTrxTime, Vector toBeRemovedConsumedItems, String comment) {
        return removeConsumedPart(localTrxTime, toBeRemovedConsumedItems, comment, null);
    }

    /**
     * Removes the given consumed parts from the lot.
     *
     * @param localTrxTime time of transaction
     * @param toBeRemovedConsumedItems the consumed parts to remove
     * @param comment of user for this transaction
     * @param privilege access privilege for the transaction
     * @return a Response
     */
    public Response removeConsumedPart(Time localTrxTime, Vector toBeRemovedConsumedItems, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            // The server call returns nothing here, so on success the caller gets the freshly
            // created Response; only a failure fills it, from the exception.
            removeConsumedPart_(localTrxTime, toBeRemovedConsumedItems, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Removes the given consumed parts from the lot.
     *
     * @param trxTime time of transaction
     * @param toBeRemovedConsumedItem the consumed parts to remove
     * @param comment of user for this transaction
     *
     * @throws MESException from the server
     */
    protected void removeConsumedPart_(Time trxTime, Vector toBeRemovedConsumedItem, String comment) throws MESException {
        removeConsumedPart_(trxTime, toBeRemovedConsumedItem, comment, null);
    }

    /**
     * Removes the given consumed parts from the lot. This lot must not be historical.
     * The list of consumed items to be removed is cleared afterwards.
     *
     * @param trxTime time of transaction
     * @param toBeRemovedConsumedItem the consumed parts to remove
     * @param comment of user for this transaction
     * @param privilege access privilege for the transaction
     *
     * @throws MESException from the server
     */
    protected void removeConsumedPart_(Time trxTime, Vector toBeRemovedConsumedItem, String comment, AccessPrivilege privilege)
            throws MESException {
        try {
            // The current user is looked up inside the try, so a failed lookup also clears the
            // marked list.
            disallowTransactionIfHistorical();
            User user = getServerImpl().getUserManager().getCurrentUser();
            getServerImpl().getTBomManager().removeConsumedPart(this, trxTime, user, toBeRemovedConsumedItem, comment,
                    privilege);
        } finally {
            // Runs whether or not the server call succeeds, so the marked list is cleared even
            // after a failed or historical-lot attempt. Callers that retry after a failure must
            // mark the items again.
            clearToBeRemovedConsumedItems();
        }
    }

    /**
     * Remove the given WI from the lot.
     *
     * @param theWorkInstruction the WI
     */
    public synchronized void removeWorkInstruction(WorkInstruction theWorkInstruction) {
        wiSupport.removeObject(theWorkInstruction);
    }

    /**
     * Restart the particular Lot.
     *
     * @return a Response
     */
    public Response restart() {
        return restart(null);
    }

    /**
     * Restart the particular Lot.
     *
     * @param privilege access privilege for the transaction
     * @return a Response
     */
    public Response restart(AccessPrivilege privilege) {
        return restart(null, null, privilege);
    }

    /**
     * Restart the particular lot.
     *
     * @param transactionTime when the transaction happened.
     * @param comment         comment
     *
     * @return the Response of restarting the particular lot.
     */
    public Response restart(Time transactionTime, String comment) {
        return restart(transactionTime, comment, null);
    }

    /**
     * Restart the particular lot.
     *
     * @param transactionTime when the transaction happened.
     * @param comment         comment
     * @param privilege access privilege for the transaction
     *
     * @return the Response of restarting the particular lot.
     */
    public Response restart(Time transactionTime, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = restart_(transactionTime, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Restart the particular lot.
     *
     * @param transactionTime when this occured
     * @param comment         comment entered
     * @return the <tt>Response</tt> of the lot transaction.
     * @throws MESException business exception
     */
    protected Response restart_(Time transactionTime, String comment) throws MESException {
        return restart_(transactionTime, comment, null);
    }

    /**
     * Restart the particular lot. This lot must not be historical.
     *
     * @param transactionTime when this occured
     * @param comment         comment entered
     * @param privilege access privilege for the transaction
     * @return the <tt>Response</tt> of the lot transaction.
     * @throws MESException business exception
     */
    protected synchronized Response restart_(Time transactionTime, String comment, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().restart(transactionTime, this, comment, privilege);
    }

    /**
     * Save the lot to the database.
     *
     * @return a Response
     */
    public Response save() {
        // The typed local picks save(AccessPrivilege); a bare null literal would be ambiguous with
        // save(Checklist).
        AccessPrivilege privilege = null;
        return save(privilege);
    }

    /**
     * Save the lot to the database.
     *
     * @param privilege access privilege for the transaction
     * @return a Response
     */
    public Response save(AccessPrivilege privilege) {
        return save(null, null, privilege);
    }

    /**
     * Save the lot to the database.
     *
     * @param transactionTime
     * @param comment
     * @return a Response
     */

    public Response save(Time transactionTime, String comment) {
        return save(transactionTime, comment, null);
    }

    /**
     * Save the lot to the database. This lot must not be historical.
     * On success the lot is marked unchanged and listeners are notified.<p>
     *
     * @param transactionTime when the transaction happened.
     * @param comment      the comment
     * @param privilege access privilege for the transaction
     * @return the response of saving the lot holding the returned Vector as result
     */
    public synchronized Response save(Time transactionTime, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            // The lot is marked unchanged and listeners notified only after save_ returns
            // normally. On an MESException the lot keeps its changed state and no saved event
            // fires.
            Vector units = save_(transactionTime, comment, privilege);
            // The Vector returned by the lot manager is handed back to the caller as the Response
            // result.
            r.setResult(units);
            markUnchanged();
            fireSaved();
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }

    /**
     * Save the lot to the database. This lot must not be historical.<p>
     *
     * @param transactionTime when the transaction happened.
     * @param comment      the comment
     * @return a Vector returned by the lot manager
     * @throws MESException business exception
     */
    protected Vector save_(Time transactionTime, String comment) throws MESException {
        return save_(transactionTime, comment, null);
    }

    /**
     * Save the lot to the database. This lot must not be historical.<p>
     *
     * @param transactionTime when the transaction happened.
     * @param comment      the comment
     * @param privilege access privilege for the transaction
     * @return a Vector returned by the lot manager
     * @throws MESException business exception
     */
    protected Vector save_(Time transactionTime, String comment, AccessPrivilege privilege) throws MESException {
        // Both save forms run the historical check before calling saveLot.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().saveLot(transactionTime, this, comment, privilege);
    }

    /**
     * Save the given checklist. This lot must not be historical.<p>
     *
     * @param checklist the checklist
     * @return the response of saving the checklist
     *
     */
    public Response save(Checklist checklist) {
        // The typed local picks save(Checklist, AccessPrivilege) over save(Time, String).
        AccessPrivilege privilege = null;
        return save(checklist, privilege);
    }

    /**
     * Save the given checklist. This lot must not be historical.<p>
     *
     * @param checklist the checklist
     * @param privilege access privilege for the transaction
     * @return the response of saving the checklist
     *
     */
    public Response save(Checklist checklist, AccessPrivilege privilege) {
        return save(null, checklist, null, privilege);
	}

    /**
     * Save the given checklist. This lot must not be historical.<p>
     *
     * @param transactionTime when the transaction happened.
	 * @param checklist checklist generating saving
     * @param comment      the comment
	 *
     * @return the response of saving the checklist
	 *
     */
	public Response save(Time transactionTime, Checklist checklist, String comment) {
		return save(transactionTime, checklist, comment, null);
	}
	
    /**
     * Save the given checklist. This lot must not be historical.<p>
     *
     * @param transactionTime when the transaction happened.
	 * @param checklist checklist generating saving
     * @param comment      the comment
	 * @param privilege access privilege for the transaction
	 *
     * @return the response of saving the checklist
	 *
     */
	public Response save(Time transactionTime, Checklist checklist, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = save_(transactionTime, checklist, comment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
	}

    /**
     * Save the given checklist. This lot must not be historical.<p>
     *
     * @param transactionTime when the transaction happened.
     * @param checklist checklist generating saving
     * @param comment      the comment
     * @param privilege access privilege for the transaction
     *
     * @return the response of saving the checklist
     * @throws MESException business exception
     */
	protected Response save_(Time transactionTime, Checklist checklist, String comment, AccessPrivilege privilege)
			throws MESException {
		disallowTransactionIfHistorical();
		// The checklist must not be null. The historical check still runs first, so a historical
		// lot fails before the checklist is touched.
		return checklist.save(transactionTime, comment, privilege);
	}

	/**
	 * Scrap the particular lot.
	 *
	 * @param reason the reason
	 * @return the Response of scrapping the lot.
	 */
    public Response scrap(String reason) {
        return scrap(reason, null);
    }

    /**
     * Scrap the particular lot.
     *
     * @param reason the reason
     * @param privilege  access privilege for the transaction
     * @return the Response of scrapping the lot.
     */
    public Response scrap(String reason, AccessPrivilege privilege) {
        return scrap(null, reason, null, privilege);
    }

    /**
     * Scrap the particular lot.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @return a Response
     */
    public Response scrap(Time transactionTime, String reason, String comment) {
        return scrap(transactionTime, reason, comment, null);
    }

    /**
     * Scrap the particular lot.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response scrap(Time transactionTime, String reason, String comment, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = scrap_(transactionTime, reason, comment, privilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Scrap the particular lot.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     *
     * @return a Response
     *
     * @throws MESException in case of failure.
     */
    protected Response scrap_(Time transactionTime, String reason, String comment) throws MESException {
        return scrap_(transactionTime, reason, comment, null);
    }

    /**
     * Scrap the particular lot. This lot must not be historical.
     *
     * @param transactionTime
     * @param reason the reason
     * @param comment the comment
     * @param privilege
     *
     * @return a Response
     *
     * @throws MESException in case of failure.
     */
    protected synchronized Response scrap_(Time transactionTime, String reason, String comment, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().scrap(transactionTime, this, reason, comment, privilege);
    }


    /**
     * Serialize the units in the lot.
     *
     * @return a Response
     */
    public Response serialize() {
        return serialize(null);
    }

    /**
     * Serialize the units in the lot.
     *
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response serialize(AccessPrivilege privilege) {
        // Defaults applyLotBomToUnit to false; the time and comment are null.
        return serialize(null, null, false, privilege);
    }

    /**
     * Serialize the units in the lot.
     *
     * @param time time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     *
     * @return a Response
     */
    public Response serialize(Time time, String comment) {
        return serialize(time, comment, null);
    }

    /**
     * Serialize the units in the lot.
     *
     * @param time time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response serialize(Time time, String comment, AccessPrivilege privilege) {
        return serialize(time, comment, false, privilege);
    }

    /**
     * Serialize the units in the lot.
     *
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     *
     * @return a Response
     */
    public Response serialize(Time time, String comment, boolean applyLotBomToUnit) {
        return serialize(time, comment, applyLotBomToUnit, null);
    }

    /**
     * Serialize the units in the lot.
     *
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response serialize(Time time, String comment, boolean applyLotBomToUnit, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = serialize_(time, comment, applyLotBomToUnit, privilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Serialize the units in the lot.
     *
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     *
     * @return a Response
     *
     * @throws MESException in case of failure.
     */
    protected Response serialize_(Time time, String comment, boolean applyLotBomToUnit) throws MESException {
        return serialize_(time, comment, applyLotBomToUnit, null);
    }

    /**
     * Serialize the units in the lot. This lot must not be historical.
     *
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     * @param privilege access privilege for the transaction
     * @return a Response
     *
     * @throws MESException in case of failure.
     */
    protected synchronized Response serialize_(Time time, String comment, boolean applyLotBomToUnit, AccessPrivilege privilege)
            throws MESException {
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().serialize(time, this, comment, applyLotBomToUnit, privilege);
    }


    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param queryODS whether the ODS is queried
     *
     * @return a Response
     */
    public Response serialize(Vector newUnitSerialNumbers, boolean queryODS) {
        return serialize(newUnitSerialNumbers, queryODS, null);
    }

    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param queryODS whether the ODS is queried
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response serialize(Vector newUnitSerialNumbers, boolean queryODS, AccessPrivilege privilege) {
        // Defaults applyLotBomToUnit to false and leaves the time and comment null.
        return serialize(newUnitSerialNumbers, null, null, false, queryODS, privilege);
    }

    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param queryODS whether the ODS is queried
     *
     * @return a Response
     */
    public Response serialize(Vector newUnitSerialNumbers, Time time, String comment, boolean queryODS) {
        return serialize(newUnitSerialNumbers, time, comment, queryODS, null);
    }


    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param queryODS whether the ODS is queried
     * @param privilege  access privilege for the transaction
     * @return a Response
     */
    public Response serialize(Vector newUnitSerialNumbers, Time time, String comment, boolean queryODS, AccessPrivilege privilege) {
        return serialize(newUnitSerialNumbers, time, comment, false, queryODS, privilege);
    }


    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     * @param queryODS whether the ODS is queried
     *
     * @return a Response
     */
    public Response serialize(Vector newUnitSerialNumbers, Time time, String comment,
                                            boolean applyLotBomToUnit, boolean queryODS) {
        return serialize(newUnitSerialNumbers, time, comment, applyLotBomToUnit, queryODS, null);
    }

    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     * @param queryODS whether the ODS is queried
     * @param privilege access privilege for the transaction
     *
     * @return a Response
     */
    public Response serialize(Vector newUnitSerialNumbers, Time time, String comment,
                              boolean applyLotBomToUnit, boolean queryODS, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = serialize_(newUnitSerialNumbers, time, comment, applyLotBomToUnit, queryODS, privilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Serialize the units in the lot with the given serial numbers.
     *
     * @param newUnitSerialNumbers
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     * @param queryODS whether the ODS is queried
     *
     * @return a Response
     *
     * @throws MESException in case of failure.
     */
    protected Response serialize_(Vector newUnitSerialNumbers, Time time, String comment,
                                            boolean applyLotBomToUnit, boolean queryODS) throws MESException {
        return serialize_(newUnitSerialNumbers, time, comment, applyLotBomToUnit, queryODS, null);
    }

    /**
     * Serialize the units in the lot with the given serial numbers.
     * This lot must not be historical.
     *
     * @param newUnitSerialNumbers
     * @param time when the serialize transaction happened.
     * @param comment the comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the units
     * @param queryODS whether the ODS is queried
     * @param overridePrivilege
     *
     * @return a Response
     *
     * @throws MESException in case of failure.
     */
    protected synchronized Response serialize_(Vector newUnitSerialNumbers, Time time, String comment,
                                               boolean applyLotBomToUnit, boolean queryODS,
                                               AccessPrivilege overridePrivilege)
            throws MESException {
        // The historical check runs before the serial numbers are sent to the lot manager.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().serialize(time, this, comment, applyLotBomToUnit,
                newUnitSerialNumbers, queryODS, overridePrivilege);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'serialString'.
     *
     * @param serialString The new serial number of the serialized unit.
     *
     * @return a Response
     */
    public Response serializeOneUnit(String serialString) {
        return serializeOneUnit(serialString, null);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'serialString'.
     *
     * @param serialString The new serial number of the serialized unit.
     * @param privilege  access privilege for the transaction
     *
     * @return a Response
     */
    public Response serializeOneUnit(String serialString, AccessPrivilege privilege) {
        // Defaults applyLotBomToUnit to false.
        return serializeOneUnit(null, serialString, null, false, privilege);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'serialString'.
     *
     * @param time when this transaction occurred
     * @param serialString The new serial number of the serialized unit.
     * @param comment      The comment for the transaction.
     *
     * @return a Response
     */
    public Response serializeOneUnit(Time time, String serialString, String comment) {
        return serializeOneUnit(time, serialString, comment, null);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'serialString'.
     *
     * @param time when this transaction occurred
     * @param serialString The new serial number of the serialized unit.
     * @param comment      The comment for the transaction.
     * @param privilege  access privilege for the transaction
     *
     * @return a Response
     */
    public Response serializeOneUnit(Time time, String serialString, String comment, AccessPrivilege privilege) {
        return serializeOneUnit(time, serialString, comment, false, privilege);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'newSerialNumber'.
     *
     * @param transactionTime when this transaction occurred
     * @param newSerialNumber The new serial number of the serialized unit.
     * @param comment         The comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the unit
     *
     * @return a Response
     */
    public Response serializeOneUnit(Time transactionTime, String newSerialNumber, String comment,
                                                   boolean applyLotBomToUnit) {
        return serializeOneUnit(transactionTime, newSerialNumber, comment, applyLotBomToUnit, null);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'newSerialNumber'.
     *
     * @param transactionTime when this transaction occurred
     * @param newSerialNumber The new serial number of the serialized unit.
     * @param comment         The comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the unit
     * @param privilege  access privilege for the transaction
     *
     * @return a Response
     */
    public Response serializeOneUnit(Time transactionTime, String newSerialNumber, String comment,
                                                   boolean applyLotBomToUnit, AccessPrivilege privilege) {
        Response r = new Response();

        try {
            r = serializeOneUnit_(transactionTime, newSerialNumber, comment, applyLotBomToUnit, privilege);
        } catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'newSerialNumber'.
     *
     * @param time when this transaction occurred
     * @param newSerialNumber The new serial number of the serialized unit.
     * @param comment      The comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the unit
     *
     * @return a Response
     *
     * @throws MESException in case of serialize failure.
     */
    protected Response serializeOneUnit_(Time time, String newSerialNumber, String comment,
                                                       boolean applyLotBomToUnit) throws MESException {
        return serializeOneUnit_(time, newSerialNumber, comment, applyLotBomToUnit, null);
    }

    /**
     * Serialize one particular unit in the lot with the serial string 'newSerialNumber'.
     * This lot must not be historical.
     *
     * @param time when this transaction occurred
     * @param newSerialNumber The new serial number of the serialized unit.
     * @param comment      The comment for the transaction.
     * @param applyLotBomToUnit whether the lot's BOM is applied to the unit
     * @param privilege access privilege for the transaction
     *
     * @return a Response
     *
     * @throws MESException in case of serialize failure.
     */
    protected synchronized Response serializeOneUnit_(Time time, String newSerialNumber, String comment,
                                        boolean applyLotBomToUnit, AccessPrivilege privilege) throws MESException {
        // The historical check runs before the single-unit serialize call.
        disallowTransactionIfHistorical();
        return getServerImpl().getLotManager().serializeOneUnit(time, this, newSerialNumber,
                comment, applyLotBomToUnit,privilege);
    }

    /**
     * Set the BILL account of the lot.
     *
     * @param anAccount the Account
     */
    public synchronized void setBillAccount(Account anAccount) {
        // Account slot 0 is used for the bill account.
        accountSupport.setAccount(BILL_ACCOUNT, anAccount);
    }

    /**
     * Set the Build account of the lot.
     *
     * @param anAccount the Account
     */
    public synchronized void setBuildAccount(Account anAccount) {
        // Account slot 1 is used for the build account.
        accountSupport.setAccount(BUILD_ACCOUNT, anAccount);
    }

    /**
     * Set this lot to bulk type (type 3).
     */
    public void setBulk() {
        // Has effect only while the lot is new (see setLotType).
        setLotType(BULK);
    }

    /**
     * Set the expiration time of this lot.
     *
     * @param newExpirationTime Time
     */
    public synchronized void setExpirationTime(Time newExpirationTime) {
        // The old value is read before the write, so listeners get the pair of before and after
        // values.
        Time oldValue = this.getExpirationTime();
        if (dtrackableLot instanceof DLot) {
            ((DLot) dtrackableLot).getExtendedAttributes().setExpirationTime(toTimestamp(newExpirationTime));
        } else {
            ((DFlowLot) dtrackableLot).getExtendedAttributes().setExpirationTime(toTimestamp(newExpirationTime));
        }
        // The new value is read back through the getter rather than taken from the argument, so
        // the event carries what was actually stored after the toTimestamp conversion.
        firePropertyChange("expirationTime", oldValue, this.getExpirationTime());
    }

    /**
     * Set the comment of this lot.
     *
     * @param newComment comment string
     */
    public synchronized void setComment(String newComment) {
        // The old value is captured before the write so the property event can carry both values.
        String oldValue = getComment();
        if (dtrackableLot instanceof DLot) {
            ((DLot) dtrackableLot).getExtendedAttributes().setComment(newComment);
        } else {
            ((DFlowLot) dtrackableLot).getExtendedAttributes().setComment(newComment);
        }
        // The lot is marked changed before the event fires, so listeners already see it as
        // changed.
        markChanged();
        firePropertyChange("comment", oldValue, this.getComment());
    }

    /**
     * Set the type of this lot.
     * Only applies while this lot is new.
     * <p>
     *
     * @param lotType the lot type
     */
    protected synchronized void setLotType(int lotType) {
        // For a lot that is not new, the call does nothing: no type change, no changed mark and no
        // property event. The cast expects the held object to be a DLot.
        if (this.isNew()) {
            ((DLot) dtrackableLot).setType((short) lotType);
            this.markChanged();
        }
    }

    /**
     * Set the name of this lot.
     *
     * @param lotName lot name
     */
    @Override
    public void setName(String lotName) {
        // The old name is captured first; the event reports the name read back after the change.
        String oldValue = this.getName();
        dtrackableLot.setName(lotName);
        markChanged();
        firePropertyChange("name", oldValue, this.getName());
    }

    /**
     * update the note
     *
     * @param note
     */
    public synchronized void setNote(String note) {
        // The old note is captured before the write so the event carries both values.
        String oldValue = getNote();
        if (dtrackableLot instanceof DLot) {
            ((DLot) dtrackableLot).getExtendedAttributes().setNote(note);
        } else  {
            ((DFlowLot) dtrackableLot).getExtendedAttributes().setNote(note);
        }
        this.markChanged();
        firePropertyChange("note", oldValue, this.getNote());
    }

    /**
     * Set the order line item of this lot.
     */
    public synchronized void setOrderItem(String value) {
        // Only a lot that is still new can have its order item changed; for an existing lot the
        // call does nothing and no event is fired.
        if (isNew()) {
            String oldValue = getOrderItem();
            // Any trackable that is not a DLot is cast to DFlowLot, so a third DTrackable subtype
            // would cause a ClassCastException here.
            if (dtrackableLot instanceof DLot)
                ((DLot)dtrackableLot).setOrderItem(value);
            else
                ((DFlowLot)dtrackableLot).setOrderItem(value);
            markChanged();
            firePropertyChange("orderItem", 
                               oldValue, 
                               getOrderItem());
        }
    }

    /**
     * Unlike setOrderItem, this reads the old value before the isNew check and does not call
     * markChanged, so the new order number is not flagged as a pending change by this method.
     */
    protected synchronized void setOrderNumber(String value) {
        String oldValue = getOrderNumber();
        if (isNew()) {
            if (dtrackableLot instanceof DLot)
                ((DLot)dtrackableLot).setOrderNumber(value);
            else
                ((DFlowLot)dtrackableLot).setOrderNumber(value);
            firePropertyChange("orderNumber", 
                               oldValue, 
                               getOrderNumber());
        }
    }

    /**
     * Set the account for the owner of this lot.
     */
    public synchronized void setOwnerAccount(Account account) {
        // Slot 2 in accountSupport holds the owner account; setShipAccount uses 3 and
        // setSupplierAccount uses 4, so these indexes must stay distinct.
        accountSupport.setAccount(OWNER_ACCOUNT, account);
    }

    /**
     * Set the part number for this lot.
     */
    public synchronized void setPartNumber(String value) {
        // Only a new lot accepts a part number; for an existing lot the call is ignored.
        if (isNew()) {
            String oldValue = getPartNumber();
            ((DLot)dtrackableLot).setPartNumber(value);
            markChanged();
            firePropertyChange("partNumber", 
                               oldValue, 
                               getPartNumber());
        }
    }

    /**
     * Set an optional lot priority.
     */
    public synchronized void setPriority(int value) {
        // Priority can be changed whether or not the lot is new, because it is stored in the
        // extended attributes.
        int oldValue = getPriority();
        if (dtrackableLot instanceof DLot)
            ((DLot)dtrackableLot).getExtendedAttributes().setPriority(value);
        else
            ((DFlowLot)dtrackableLot).getExtendedAttributes().setPriority(value);
        markChanged();
        firePropertyChange("priority", 
                           oldValue, 
                           getPriority());
    }

    /**
     * Set the promised delivery time of the lot (a due date for the lot).
     */
    public synchronized void setPromisedTime(Time time) {
        // This setter does not call markChanged, although it fires a property change and works on
        // lots that are not new.
        Time oldValue = getPromisedTime();
        if (dtrackableLot instanceof DLot)
            ((DLot)dtrackableLot).getExtendedAttributes().setPromisedTime(toTimestamp(time));
        else
            ((DFlowLot)dtrackableLot).getExtendedAttributes().setPromisedTime(toTimestamp(time));
        firePropertyChange("promisedTime", 
                           oldValue, 
                           getPromisedTime());
    }

    /**
     * Set the quantity of a new lot.
     */
    public synchronized void setQuantity(BigDecimal quantity) {
        // Only a new lot accepts a quantity, and no property change event is fired.
        if (isNew()) {
            if (dtrackableLot instanceof DLot)
                ((DLot)dtrackableLot).setQuantity(quantity);
            else
                ((DFlowLot)dtrackableLot).setQuantity(quantity);
            // The change is marked but no "quantity" event is sent, so listeners bound to the
            // quantity are not told of it.
            markChanged();
        }
    }

    /**
     * Set the quantity of a new lot from a double.
     */
    public void setQuantity(double quantity) {
        // Convert the double quantity to a BigDecimal quantity
        setQuantity(new BigDecimal(DataConverter.fromDouble(quantity)));
    }

    /**
     * Set the rework count.
     */
    public synchronized void setReworkCount(int value) {
        // Like the priority, the rework count is kept in the extended attributes and can be
        // changed after the lot is created.
        int oldValue = getReworkCount();
        if (dtrackableLot instanceof DLot)
            ((DLot)dtrackableLot).getExtendedAttributes().setReworkCount(value);
        else
            ((DFlowLot)dtrackableLot).getExtendedAttributes().setReworkCount(value);
        markChanged();
        firePropertyChange("reworkCount", 
                           oldValue, 
                           getReworkCount());
        
    }

    /**
     * Set the rework flag.
     */
    public synchronized void setReworkFlag(boolean value) {
        // The rework flag is always written, and the event is fired with the values read before
        // and after the write.
        boolean oldValue = getReworkFlag();
        if (dtrackableLot instanceof DLot) 
            ((DLot)dtrackableLot).getExtendedAttributes().setReworkFlag(value);
        else
            ((DFlowLot)dtrackableLot).getExtendedAttributes().setReworkFlag(value);
        markChanged();
        firePropertyChange("reworkFlag", 
                           oldValue, 
                           getReworkFlag());
    }

    /**
     * Set the route name to use with this lot when it is started.
     * The route key is reset to -1, so only the name identifies the route.
     * Use <code>setRoute(Route route)</code> to set both name and key.
     */
    public synchronized void setRouteName(String routeName) {
        // The route name can only be changed before the lot is started; once the lot is not new
        // the call is ignored.
        if (isNew()) { 
            String oldValue = getRouteName();
            dtrackableLot.setRouteName(routeName);
            // A key of -1 leaves only the name to identify the route, so a key left from an
            // earlier setRoute call does not point to a different route.
            dtrackableLot.setRouteKey(-1L);
            markChanged();
            firePropertyChange("routeName", 
                               oldValue, 
                               getRouteName());        
        }
    }

    /**
     * Set the route to use with this lot when it is started.
     */
    public synchronized void setRoute(Route route)  {
        // Unlike setRouteName, this fires no property change. A null route throws
        // NullPointerException only when the lot is new.
        if (isNew()) {
            dtrackableLot.setRouteName(route.getName());
            dtrackableLot.setRouteKey(route.getKey());
            markChanged();
        }
    }

    /**
     * Set the account for the ship to company of this lot.
     */
    public synchronized void setShipAccount(Account account) {
        accountSupport.setAccount(SHIP_ACCOUNT, account);
    }

    /**
     * Set the account for the supplier of this lot.
     */
    public synchronized void setSupplierAccount(Account account) {
        accountSupport.setAccount(SUPPLIER_ACCOUNT, account);
    }

    /**
     * Adds the lot's current route, step, operation and location to whatever the superclass fills
     * in, so a data collection instance records where the lot was when it was taken.
     */
    @Override
    protected void setupDCInstance(DCInstance dataInstance) {
        // The superclass is called first, so the route and location values set after it take
        // precedence over any it may have set.
        super.setupDCInstance(dataInstance);
        dataInstance.setRouteName(getRouteName());
        dataInstance.setRouteKey(getRouteKey());
        dataInstance.setRouteStepName(getRouteStepName());
        dataInstance.setOperationName(getCurrentOperationName());
        dataInstance.setLocation(getLocation());
    }

    /**
     * Mark this lot as unserialized.
     */
    public void setUnserialized() {
        // Lot type 1 marks the lot as unserialized; the method is not synchronized, so any locking
        // is up to setLotType.
        setLotType(UNSERIALIZED);
    }

    /**
     * Set the user define account.
     */
    public synchronized void setUserAccount(int index, Account account) {
        // The index chooses one of the user-defined account slots, and accountSupport keeps its
        // range.
        accountSupport.setUserAccount(index, account);
    }

    /**
     * Ship the lot.
     */
    public Response ship(String comment) {
        return ship(comment, (AccessPrivilege)null);
    }

    public Response ship(String comment, AccessPrivilege privilege) {
        // Passes -1 as the quantity, null as the transaction time and operation comment, and turns
        // route enforcement validation on.
        return ship(null, -1, comment, null, true, privilege);
    }

    public Response ship(String comment, boolean validateRouteEnforcement) {
        return ship(comment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response ship(String comment, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        // Same as the comment-only overload, except that route enforcement validation is left to
        // the caller.
        return ship(null, -1, comment, null, validateRouteEnforcement, privilege);
    }

    public Response ship(Time trxTime, String trxComment, String operationComment) {
        return ship(trxTime, trxComment, operationComment, (AccessPrivilege)null);
    }

    public Response ship(Time trxTime, String trxComment, String operationComment, AccessPrivilege privilege) {
        // Passes -1 as the quantity and turns route enforcement validation on, keeping the
        // caller's time and both comments.
        return ship(trxTime, -1, trxComment, operationComment, true, privilege);
    }

    public Response ship(Time trxTime, String trxComment, String operationComment, boolean validateRouteEnforcement) {
        return ship(trxTime, trxComment, operationComment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response ship(Time trxTime, String trxComment, String operationComment, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        // Passes -1 as the quantity with the caller's validation choice.
        return ship(trxTime, -1, trxComment, operationComment, validateRouteEnforcement, privilege);
    }

    public Response ship(Time trxTime, 
                         int  quantity, 
                         String trxComment, 
                         String operationComment, 
                         boolean validateRouteEnforcement) {
        return ship(trxTime, quantity, trxComment, operationComment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response ship(Time trxTime, 
                         int  quantity, 
                         String trxComment, 
                         String operationComment, 
                         boolean validateRouteEnforcement, 
                         AccessPrivilege privilege) {
        // An int quantity of -1 becomes a BigDecimal of -1 here, so the -1 that the shorter ship
        // overloads pass goes on to the lot manager as a decimal -1 with scale 0, not as null.
        BigDecimal bdQuantity = new BigDecimal(quantity);
        return ship(trxTime,
                    bdQuantity,
                    trxComment,
                    operationComment,
                    validateRouteEnforcement, privilege);
    }

    public Response ship(Time trxTime,
                         BigDecimal quantity, 
                         String trxComment,
                         String operationComment,
                         boolean validateRouteEnforcement) {
        return ship(trxTime, quantity, trxComment, operationComment, validateRouteEnforcement, (AccessPrivilege)null);
    }

    /**
     * Ship the lot. A failure is returned in the <code>Response</code>.
     */
    public Response ship(Time trxTime,
                         BigDecimal quantity, 
                         String trxComment,
                         String operationComment,
                         boolean validateRouteEnforcement,
                         AccessPrivilege privilege) {
        // This empty Response is always replaced, either by the result of ship_ or by the response
        // carried in the exception, so callers never get it back.
        Response r = new Response();
        try {
            r = ship_(trxTime,
                      quantity,
                      trxComment,
                      operationComment,
                      validateRouteEnforcement, privilege);
        } catch (MESException de) {
            // An MESException is not rethrown; its Response goes back to the caller, so the caller
            // has to inspect the result to tell success from failure.
            r = de.getResponse();
        }
        return r;
    }

    protected Response ship_(Time transactionTime,
                             BigDecimal quantity, 
                             String transactionComment,
                             String operationComment,
                             boolean validateRouteEnforcement) throws MESException {
        return ship_(transactionTime, quantity, transactionComment, operationComment, validateRouteEnforcement, null);
    }

    protected synchronized Response ship_(Time transactionTime,
                                          BigDecimal quantity, 
                                          String transactionComment,
                                          String operationComment,
                                          boolean validateRouteEnforcement,
                                          AccessPrivilege privilege) throws MESException {
        // Do not permit transactions on historical objects
        disallowTransactionIfHistorical();

        // The lot manager receives this Lot itself, not a copy of its data, and the call runs
        // while this instance's monitor is held.
        return getServerImpl().getLotManager().ship(transactionTime, 
                                                    this, 
                                                    quantity,
                                                    transactionComment,
                                                    operationComment,
                                                    validateRouteEnforcement,
                                                    privilege);
    }
    
    /**
     * Split the quantity from the original lot (this instance) into the new lot.
     */
    public Response splitLot(String newLotName, BigDecimal quantity) {
        return splitLot(newLotName, quantity, (AccessPrivilege)null);
    }
    
    public Response splitLot(String newLotName, BigDecimal quantity, AccessPrivilege privilege) {
        return splitLot(null, newLotName, quantity, null, privilege);
    }
    
    /**
     * Split the quantity from the original lot (this instance) into this new lot.
     */
    public Response splitLot(String newLotName, double quantity) {
        return splitLot(newLotName, quantity, (AccessPrivilege)null);
    }
    
    /**
     * Split the quantity from the original lot (this instance) into the new lot.
     */
    public Response splitLot(String newLotName, double quantity, AccessPrivilege privilege) {
        // new BigDecimal(double) keeps the exact binary value, so a quantity of 0.1 arrives as
        // 0.1000000000000000055511151231257827..., not as 0.1.
        return splitLot(null, newLotName, new BigDecimal(quantity), null, privilege);
    }
    
    /**
     * Split this quantity from this lot into a lot without a given name.
     */
    public Response splitLot(BigDecimal quantity) {
        return splitLot(quantity, null);
    }
    
    
    /**
     * Split this quantity from this lot into a lot without a given name.
     */
    public Response splitLot(BigDecimal quantity, AccessPrivilege privilege) {
        return splitLot(null, null, quantity, null, privilege);
    }
    
    /**
     * Split this quantity from this lot into a lot without a given name.
     */
    public Response splitLot(double quantity) {
        return splitLot(quantity, null);
    }
    
    /**
     * Split this quantity from this lot into a lot without a given name.
     */
    public Response splitLot(double quantity, AccessPrivilege privilege) {
        // Builds the BigDecimal from the exact binary value of the double, like the named
        // overload, and leaves the new lot name null.
        return splitLot(null, null, new BigDecimal(quantity), null, privilege);
    }
    
    /**
     * Split this lot putting the split quantity into the new lot name.
     */
    public Response splitLot(Time transactionTime, String newLotName, BigDecimal quantity, String comment) {
        return splitLot(transactionTime, newLotName, quantity, comment, null);
    }
    
    public Response splitLot(Time transactionTime, String newLotName, BigDecimal quantity, String comment, AccessPrivilege privilege) {
        return splitLot_(transactionTime, newLotName, quantity, comment, privilege);
    }
    
    public Response splitLot(Time transactionTime, String newLotName, double quantity, String comment) {
        return splitLot(transactionTime, newLotName, quantity, comment, null);
    }
    
    public Response splitLot(Time transactionTime, String newLotName, double quantity, String comment, AccessPrivilege privilege) {
        // new BigDecimal(double) is used here, whereas setQuantity(double) goes through
        // DataConverter.fromDouble, so the same double can give different decimals on these two
        // paths.
        return splitLot_(transactionTime, newLotName, new BigDecimal(quantity), comment, privilege);
    }
    
    protected Response splitLot_(Time transactionTime, String newLotName, double quantity, String comment) {
        return splitLot_(transactionTime, newLotName, quantity, comment, null);
    }
    
    protected Response splitLot_(Time transactionTime, String newLotName, double quantity, String comment, AccessPrivilege privilege) {
        return splitLot_(transactionTime, newLotName, new BigDecimal(quantity), comment, privilege);
    }
    
    protected Response splitLot_(Time transactionTime, String newLotName, BigDecimal quantity, String comment) {
        return splitLot_(transactionTime, newLotName, quantity, comment, null);
    }
    
    /**
     * Split this lot; a failure is returned in the <code>Response</code>.
     */
    protected synchronized Response splitLot_(Time transactionTime, String newLotName, BigDecimal quantity, String comment, AccessPrivilege privilege) {
        // Starts as null, but the method always returns either the manager's result or the
        // exception's response.
        Response r = null;
        try {
          // Do not permit transactions on historical objects
          disallowTransactionIfHistorical();
  
          // The historical check runs inside the try, so when it fails its exception's Response is
          // returned rather than thrown, as is any failure from the manager.
          r = getServerImpl().getLotManager().splitLot(transactionTime, this, newLotName, quantity, comment, privilege);
        } catch (MESException e) {
          r = e.getResponse();
        }
        return r;
    }
    
    /**
     * Split out the specified unit into its own lot.
     */
    public Response splitUnit(Unit unit) {
        return splitUnit(unit, (AccessPrivilege)null);
    }
    
    public Response splitUnit(Unit unit, AccessPrivilege privilege) {
        return splitUnit(null, unit, null, privilege);
    }
    
    /**
     * Split out the specified unit into its own lot.
     */
    public Response splitUnit(Time transactionTime, Unit unit, String transactionComment) {
        return splitUnit(transactionTime, unit, transactionComment, (AccessPrivilege)null);
    }
    
    /**
     * Split out the specified unit into its own lot.
     */
    public Response splitUnit(Time transactionTime, Unit unit, String transactionComment, AccessPrivilege privilege) {
        // This placeholder Response is always replaced before it is returned.
        Response r = new Response();
        try {
            r = splitUnit_(transactionTime, unit, transactionComment, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r; 
    }
    
    protected Response splitUnit_(Time transactionTime, Unit unit, String transactionComment) throws MESException {
        return splitUnit_(transactionTime, unit, transactionComment, null);
    }
    
    /**
     * Split out the specified unit into its own lot.
     */
    protected synchronized Response splitUnit_(Time transactionTime, Unit unit, String transactionComment, AccessPrivilege privilege) throws MESException {
        // Do not permit transactions on historical objects
        disallowTransactionIfHistorical();
        // splitUnit_ throws MESException to its callers; only the public splitUnit wrapper turns
        // it into a returned Response.
        return getServerImpl().getLotManager().splitUnit(transactionTime, this, unit, transactionComment, privilege);
    }
    
    /**
     * Start the lot at the given route step on the given equipment.
     * @param routeStepName The name of the route step to start from.
     */
    public Response startAtStepOnEquipment(String routeStepName, String equipmentName) {
        return startAtStepOnEquipment(routeStepName, equipmentName, (AccessPrivilege)null);
    }
    
    public Response startAtStepOnEquipment(String routeStepName, String equipmentName, AccessPrivilege privilege) {
        return startAtStepOnEquipment(null, routeStepName, equipmentName, null, privilege);
    }

    public Response startAtStepOnEquipment(String routeStepName, String equipmentName, boolean validateRouteEnforcement) {
        return startAtStepOnEquipment(routeStepName, equipmentName, validateRouteEnforcement, (AccessPrivilege)null);
    }

    public Response startAtStepOnEquipment(String routeStepName, String equipmentName, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        // Passes null time and comment with the caller's validation choice; the shorter overloads
        // above it pass true.
        return startAtStepOnEquipment(null, routeStepName, equipmentName, null, validateRouteEnforcement, privilege);
    }
    
    public Response startAtStepOnEquipment(Time trxTime, String routeStepName, String equipmentName, String transactionComment) {
        return startAtStepOnEquipment(trxTime, routeStepName, equipmentName, transactionComment, (AccessPrivilege)null);
    }
    
    public Response startAtStepOnEquipment(Time trxTime, String routeStepName, String equipmentName, String transactionComment, AccessPrivilege privilege) {
        // Route enforcement validation is on whenever the caller does not pass a choice.
        return startAtStepOnEquipment(trxTime, routeStepName, equipmentName, transactionComment, true, privilege);
    }
    
    public Response startAtStepOnEquipment(Time trxTime, String routeStepName, String equipmentName, String transactionComment, boolean validateRouteEnforcement) {
        return startAtStepOnEquipment(trxTime, routeStepName, equipmentName, transactionComment, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    /**
     * Start the lot at the given route step on the given equipment.
     * A failure is returned in the <code>Response</code>.
     * @param trxTime The time to set the trx transaction time to.
     * @param routeStepName The name of the route step to start from.
     */
    public Response startAtStepOnEquipment(Time trxTime, String routeStepName, String equipmentName, String transactionComment, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        Response r = new Response();
        try {
            r = startAtStepOnEquipment_(trxTime, routeStepName, equipmentName, transactionComment, validateRouteEnforcement, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }
    
    protected Response startAtStepOnEquipment_(Time trxTime, String routeStepName, String equipmentName, String transactionComment, boolean validateRouteEnforcement) throws MESException {
        return startAtStepOnEquipment_(trxTime, routeStepName, equipmentName, transactionComment, validateRouteEnforcement, null);
    }
    
    protected synchronized Response startAtStepOnEquipment_(Time trxTime, 
                                                            String routeStepName,
                                                            String equipmentName,
                                                            String transactionComment,
                                                            boolean validateRouteEnforcement,
                                                            AccessPrivilege privilege) throws MESException {
        // Do not permit transactions on historical objects
        disallowTransactionIfHistorical();

        // The quantity is always passed as -1 in decimal form; the route step and equipment name
        // are forwarded unchanged.
        return getServerImpl().getLotManager().startAtStepAtWorkCenter(trxTime,
                                                                       this,
                                                                       DataConverter.toDecimal(-1.0),
                                                                       routeStepName, 
                                                                       equipmentName, 
                                                                       transactionComment,
                                                                       validateRouteEnforcement,
                                                                       privilege);
    }
    
    /**
     * Move to the specified operation.
     */
    public Response startAtOperation(String operationName) {
        return startAtOperation(operationName, (AccessPrivilege)null); 
    }
    
    /**
     * Move to the specified operation.
     */
    public Response startAtOperation(String operationName, AccessPrivilege privilege) {
        // A null time and a null comment are passed on; the next overload with a time turns
        // validation on.
        return startAtOperation(null, operationName, null, privilege);
    }
    
    /**
     * Move to the specified operation.
     */
    public Response startAtOperation(String operationName, boolean validateRouteEnforcement) {
        return startAtOperation(operationName, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    /**
     * Move to the specified operation.
     */
    public Response startAtOperation(String operationName, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        return startAtOperation(null, operationName, null, validateRouteEnforcement, privilege);
    }
    
    public Response startAtOperation(Time trxTime,
                                     String operationName,
                                     String transactionComment) {
        return startAtOperation(trxTime, operationName, transactionComment, (AccessPrivilege)null);
    }
    
    /**
     * Move to the specified operation.
     * @param trxTime The time to set the trx transaction time to.
     */
    public Response startAtOperation(Time trxTime,
                                     String operationName,
                                     String transactionComment,
                                     AccessPrivilege privilege) {
        // With no explicit choice, route enforcement validation is on.
        return startAtOperation(trxTime, operationName, transactionComment, true, privilege);
    }
    
    /**
     * Move to the specified operation.
     * @param trxTime The time to set the trx transaction time to.
     */
    public Response startAtOperation(Time trxTime,
                                     String operationName,
                                     String transactionComment,
                                     boolean validateRouteEnforcement) {
        return startAtOperation(trxTime, operationName, transactionComment, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    /**
     * Move to the specified operation. A failure is returned in the <code>Response</code>.
     * @param trxTime The time to set the trx transaction time to.
     */
    public  Response startAtOperation(Time trxTime,
                                      String operationName,
                                      String transactionComment,
                                      boolean validateRouteEnforcement,
                                      AccessPrivilege privilege) {
        Response r = new Response();
        try {
            r = startAtOperation_(trxTime, operationName, transactionComment, validateRouteEnforcement, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }
    
    protected Response startAtOperation_(Time trxTime,
                                         String operationName,
                                         String transactionComment,
                                         boolean validateRouteEnforcement) throws MESException {
        return startAtOperation_(trxTime, operationName, transactionComment, validateRouteEnforcement, null);
    }
    
    protected synchronized Response startAtOperation_(Time trxTime,
                                                      String operationName,
                                                      String transactionComment,
                                                      boolean validateRouteEnforcement,
                                                      AccessPrivilege privilege) throws MESException {
        // Do not permit transactions on historical objects
        disallowTransactionIfHistorical();

        // The manager is called only after the historical check in this method has passed.
        return getServerImpl().getLotManager().startAtOperation(trxTime,
                                                                this,
                                                                operationName,
                                                                transactionComment,
                                                                validateRouteEnforcement,
                                                                privilege);
    }
    
    /**
     * Start the lot at the given route step.
     * @param routeStepName The name of the route step to start from.
     */
    public Response startAtRouteStep(String routeStepName) {
        return startAtRouteStep(routeStepName, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(String routeStepName, AccessPrivilege privilege) {
        // A quantity of -1 is passed as an int and becomes a BigDecimal of -1 in the int overload
        // further on.
        return startAtRouteStep(null, -1, routeStepName, null, true, privilege);
    }
    
    public Response startAtRouteStep(String routeStepName, boolean validateRouteEnforcement) {
        return startAtRouteStep(routeStepName, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(String routeStepName, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        return startAtRouteStep(null, -1, routeStepName, null, validateRouteEnforcement, privilege);
    }
    
    /**
     * Start the given quantity of the lot at the given route step.
     * @param quantity The quantity of units to start.
     * @param routeStepName The name of the route step to start from.
     */
    public Response startAtRouteStep(BigDecimal quantity, String routeStepName, boolean validateRouteEnforcement) {
        return startAtRouteStep(quantity, routeStepName, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(BigDecimal quantity, String routeStepName, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        return startAtRouteStep(null, quantity, routeStepName, null, validateRouteEnforcement, privilege);
    }
    
    public Response startAtRouteStep(int quantity, String routeStepName, boolean validateRouteEnforcement) {
        return startAtRouteStep(quantity, routeStepName, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(int quantity, String routeStepName, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        // Uses DataConverter.toDecimal, while the timed int overload uses new BigDecimal(int), so
        // the resulting scale can differ between these two paths.
        BigDecimal bdQuantity = DataConverter.toDecimal(quantity);
        return startAtRouteStep(null, bdQuantity, routeStepName, null, validateRouteEnforcement, privilege);
    }
    
    /**
     * Start the lot at the given route step.
     * @param trxTime The time to set the trx transaction time to.
     * @param routeStepName The name of the route step to start from.
     */
    public Response startAtRouteStep(Time trxTime, String routeStepName, String transactionComment) {
        return startAtRouteStep(trxTime, routeStepName, transactionComment, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(Time trxTime, String routeStepName, String transactionComment, AccessPrivilege privilege) {
        // Passes -1 as the quantity and turns route enforcement validation on.
        return startAtRouteStep(trxTime, -1, routeStepName, transactionComment, true, privilege);
    }
    
    public Response startAtRouteStep(Time trxTime, String routeStepName, String transactionComment, boolean validateRouteEnforcement) {
        return startAtRouteStep(trxTime, routeStepName, transactionComment, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(Time trxTime, String routeStepName, String transactionComment, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        return startAtRouteStep(trxTime, -1, routeStepName, transactionComment, validateRouteEnforcement, privilege);
    }
    
    public Response startAtRouteStep(Time trxTime, int quantity, String routeStepName, String transactionComment, boolean validateRouteEnforcement) {
        return startAtRouteStep(trxTime, quantity, routeStepName, transactionComment, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    public Response startAtRouteStep(Time trxTime, int quantity, String routeStepName, String transactionComment, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        // new BigDecimal(int) is exact with scale 0; for example, 5 becomes 5.
        BigDecimal bdQuantity = new BigDecimal(quantity);
        return startAtRouteStep(trxTime, bdQuantity, routeStepName, transactionComment, validateRouteEnforcement, privilege);
    }
    
    public Response startAtRouteStep(Time trxTime, BigDecimal quantity, String routeStepName, String transactionComment, boolean validateRouteEnforcement) {
        return startAtRouteStep(trxTime, quantity, routeStepName, transactionComment, validateRouteEnforcement, (AccessPrivilege)null);
    }
    
    /**
     * Start the given quantity of the lot at the given route step.
     * A failure is returned in the <code>Response</code>.
     * @param trxTime The time to set the trx transaction time to.
     * @param quantity The quantity of units to start.
     */
    public Response startAtRouteStep(Time trxTime, BigDecimal quantity, String routeStepName, String transactionComment, boolean validateRouteEnforcement, AccessPrivilege privilege) {
        // Placeholder only; it is replaced by the result or by the exception's response.
        Response r = new Response();
        try {
            r = startAtRouteStep_(trxTime, quantity, routeStepName, transactionComment, validateRouteEnforcement, privilege);
        } catch (MESException de) {
            r = de.getResponse();
        }
        return r;
    }
    
    protected Response startAtRouteStep_(Time trxTime, BigDecimal quantity, String routeStepName, String transactionComment, boolean validateRouteEnforcement) throws MESException {
        // Passes a null privilege to the overload that takes one.
        return startAtRouteStep_(trxTime, quantity, routeStepName, transactionComment, validateRouteEnforcement, null);
    }

/**
 * Internal version of startAtRouteStep().
 */
protected synchronized Response startAtRouteStep_(Time trxTime, BigDecimal quantity, String routeStepName, String comment, boolean bValidateRouteEnforcement,
    AccessPrivilege accessPrivilege) throws MESException
{
    // This check runs before delegating so a historical Lot raises MESException instead of
    // starting a transaction. The method is synchronized so the check and the call are not
    // interleaved with other synchronized operations on this Lot.
    disallowTransactionIfHistorical();

    // The Lot itself is passed to the LotManager, which performs the transaction. This method does
    // no local state change.
    return getServerImpl().getLotManager().startAtRouteStep(trxTime, this, quantity, routeStepName, comment, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 *
 * @return com.lorvetro.compatibility.client.Response
 * @param stepname    java.lang.String
 */
public Response startAtStepAtWorkCenter(String stepname, String workCenterName)
{
    return startAtStepAtWorkCenter(stepname, workCenterName, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @return com.lorvetro.compatibility.client.Response
 * @param stepname    java.lang.String
 */
public Response startAtStepAtWorkCenter(String stepname, String workCenterName, AccessPrivilege accessPrivilege)
{
    // No time, quantity -1, no comment and route enforcement validation on are passed through to
    // the full overload.
    return startAtStepAtWorkCenter(null, -1, stepname, workCenterName, null, true, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param stepname    java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(String stepname, String workCenterName, boolean bValidateRouteEnforcement )
{
    return startAtStepAtWorkCenter(stepname, workCenterName, bValidateRouteEnforcement, null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param stepname    java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(
    String stepname, String workCenterName, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // The same defaults as the shorter overload, except that the caller chooses whether route
    // enforcement is validated.
    return startAtStepAtWorkCenter(null, -1, stepname, workCenterName, null, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param qty java.math.BigDecimal quantity to start
 * @param stepname    java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(BigDecimal qty, String stepname, String workCenterName, boolean bValidateRouteEnforcement)
{
    return startAtStepAtWorkCenter(qty, stepname, workCenterName, bValidateRouteEnforcement, null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param qty java.math.BigDecimal quantity to start
 * @param stepname    java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(BigDecimal qty, String stepname, String workCenterName, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // Only the time and comment are left null here. The given quantity is forwarded without a
    // check.
    return startAtStepAtWorkCenter(null, qty, stepname, workCenterName, null, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param startTime Time
 * @param routeStepName java.lang.String
 * @param comment     java.lang.String
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time startTime, String routeStepName, String workCenterName, String comment)
{
    return startAtStepAtWorkCenter(startTime, routeStepName, workCenterName, comment, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, AccessPrivilege accessPrivilege)
{
    // Quantity -1 and route enforcement validation on are used when only a time and comment are
    // supplied.
    return startAtStepAtWorkCenter(trxTime, -1, routeStepName, workCenterName, comment, true, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement)
{
    return startAtStepAtWorkCenter(trxTime, routeStepName, workCenterName, comment, bValidateRouteEnforcement, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // Quantity is forwarded as -1 because this overload takes no quantity.
    return startAtStepAtWorkCenter(trxTime, -1, routeStepName, workCenterName, comment, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param qty int
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, int qty, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement)
{
    return startAtStepAtWorkCenter(trxTime, qty, routeStepName, workCenterName, comment, bValidateRouteEnforcement, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param qty int
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, int qty, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // new BigDecimal(int) is exact with scale 0. The -1 passed by the shorter overloads becomes
    // BigDecimal -1 and is forwarded as is; it is not rejected here.
    BigDecimal bdQty = new BigDecimal(qty);
    return startAtStepAtWorkCenter(trxTime, bdQty, routeStepName, workCenterName, comment, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, BigDecimal qty, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement)
{
    return startAtStepAtWorkCenter(trxTime, qty, routeStepName, workCenterName, comment, bValidateRouteEnforcement, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startAtStepAtWorkCenter(Time trxTime, BigDecimal qty, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // This placeholder is always replaced, either by the result of the internal call or by the
    // Response carried in the MESException.
    Response response = new Response();

    try
    {
        // Only MESException is converted into a Response. Runtime exceptions from the call
        // propagate to the caller unchanged.
        response = startAtStepAtWorkCenter_(trxTime, qty, routeStepName, workCenterName, comment, bValidateRouteEnforcement, accessPrivilege);
    }
    catch(MESException de)
    {
        // The failure is reported as the Response carried by the exception, so callers of the
        // public API check the Response instead of catching exceptions.
        response = de.getResponse();
    }

    return response;
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
protected Response startAtStepAtWorkCenter_(Time trxTime, BigDecimal qty, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement) throws MESException
{
    return startAtStepAtWorkCenter_(trxTime, qty, routeStepName, workCenterName, comment, bValidateRouteEnforcement, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the step with the name in the route
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param routeStepName java.lang.String
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
protected synchronized Response startAtStepAtWorkCenter_(Time trxTime, BigDecimal qty, String routeStepName, String workCenterName, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
{
    // This check is done under the Lot's lock, before the LotManager call, so historical Lots
    // never start at a step.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().startAtStepAtWorkCenter(trxTime, this, qty, routeStepName, workCenterName, comment, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param route com.lorvetro.compatibility.client.Route非空
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Route route)
{
    return startRoute(route, (AccessPrivilege)null);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param route com.lorvetro.compatibility.client.Route非空
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Route route, AccessPrivilege accessPrivilege)
{
    // Defaults are null time, quantity -1, null comment and route enforcement validation on.
    return startRoute(null, -1, route, null, true, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param route com.lorvetro.compatibility.client.Route非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Time trxTime, Route route, String comment, boolean bValidateRouteEnforcement)
{
    return startRoute(trxTime, route, comment, bValidateRouteEnforcement, null);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param route com.lorvetro.compatibility.client.Route 非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Time trxTime, Route route, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // Quantity -1 is forwarded because this overload takes no quantity.
    return startRoute(trxTime, -1, route, comment, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param qty int
 * @param route com.lorvetro.compatibility.client.Route非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Time trxTime, int qty, Route route, String comment, boolean bValidateRouteEnforcement)
{
    return startRoute(trxTime, qty, route, comment, bValidateRouteEnforcement, null);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param qty int
 * @param route com.lorvetro.compatibility.client.Route非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Time trxTime, int qty, Route route, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    // The int quantity, including -1 from the shorter overloads, is converted exactly to
    // BigDecimal before delegating.
    BigDecimal bdQty = new BigDecimal(qty);
    return startRoute(trxTime, bdQty, route, comment, bValidateRouteEnforcement, accessPrivilege);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param route com.lorvetro.compatibility.client.Route非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Time trxTime, BigDecimal qty, Route route, String comment, boolean bValidateRouteEnforcement)
{
    return startRoute(trxTime, qty, route, comment, bValidateRouteEnforcement, null);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param route com.lorvetro.compatibility.client.Route 非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
public Response startRoute(Time trxTime, BigDecimal qty, Route route, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Only MESException is converted into a Response. A NullPointerException from a null route
        // escapes to the caller.
        response = startRoute_(trxTime, qty, route, comment, bValidateRouteEnforcement, accessPrivilege);
    }
    catch(MESException de)
    {
        // The failure is returned as the exception's Response, the same pattern as the other
        // public transaction methods.
        response = de.getResponse();
    }

    return response;
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param route com.lorvetro.compatibility.client.Route 非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @return com.lorvetro.compatibility.client.Response
 */
protected Response startRoute_(Time trxTime, BigDecimal qty, Route route, String comment, boolean bValidateRouteEnforcement) throws MESException
{
    return startRoute_(trxTime, qty, route, comment, bValidateRouteEnforcement, null);
}
/**
 * Causes the lot to be started with this qty at the first step of the route.
 * @param trxTime Time
 * @param qty java.math.BigDecimal
 * @param route com.lorvetro.compatibility.client.Route 非空
 * @param comment java.lang.String
 * @param bValidateRouteEnforcement boolean
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
protected Response startRoute_(
    Time trxTime, BigDecimal qty, Route route, String comment, boolean bValidateRouteEnforcement, AccessPrivilege accessPrivilege) throws MESException
{
    // The route name is read before the lock is taken. A null route throws NullPointerException
    // here, and the public startRoute wrapper does not turn that into a Response because it only
    // catches MESException.
    String routeToStart = route.getName();

    // Only the historical check and the server call run under the Lot's lock. The lock ensures the
    // check and the transaction run as one step for other synchronized callers.
    synchronized(this) {
        // This check must come before the server call so a historical Lot never reaches the
        // LotManager. Any failure surfaces as MESException, which the public wrapper turns into a
        // Response.
        disallowTransactionIfHistorical();

        // The server receives the route name, not the Route object.
        return getServerImpl().getLotManager().startRoute(trxTime, this, qty, routeToStart, comment, bValidateRouteEnforcement, accessPrivilege);
    }
}
/**
 * Returns this Lot's name.
 * @return java.lang.String
 */
@Override
public synchronized String toString()
{
    // This is synchronized so the name is read under the same lock as the transaction methods. It
    // returns whatever getName() returns, with no null handling.
    return getName();
}
/**
 * Undo the closing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(String reason)
{
    return undoClose(reason, (AccessPrivilege)null);
}
/**
 * Undo the closing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(String reason, AccessPrivilege accessPrivilege)
{
    // Defaults are null time, quantity -1 and null comment.
    return undoClose(null, -1, reason, null, accessPrivilege);
}
/**
 * Undo the closing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot close is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(Time trxTime, String reason, String comment)
{
    return undoClose(trxTime, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the closing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot close is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
{
    // Quantity -1 is forwarded because this overload takes no quantity.
    return undoClose(trxTime, -1, reason, comment, accessPrivilege);
}
/**
 * Undo the closing of this Lot.
 * @param qty int Quantity
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot close is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(Time trxTime, int qty, String reason, String comment)
{
    return undoClose(trxTime, qty, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the closing of this Lot.
 * @param qty int Quantity
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot close is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(Time trxTime, int qty, String reason, String comment, AccessPrivilege accessPrivilege)
{
    // The conversion is exact, so -1 stays -1 and is passed on to the LotManager.
    BigDecimal bdQty = new BigDecimal(qty);
    return undoClose(trxTime, bdQty, reason, comment, accessPrivilege);
}
/**
 * Undo the closing of this Lot.
 * @param qty java.math.BigDecimal Quantity
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot close is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(Time trxTime, BigDecimal qty, String reason, String comment)
{
    return undoClose(trxTime, qty, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the closing of this Lot.
 * @param qty java.math.BigDecimal Quantity
 * @param reason java.lang.String Reason code describing why the Lot close is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot close is being undone
 * @param accessPrivilege AccessPrivilege
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoClose(Time trxTime, BigDecimal qty, String reason, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Runtime exceptions are not caught. Only MESException becomes a Response.
        response = undoClose_(trxTime, qty, reason, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoClose().
 */
protected Response undoClose_(Time trxTime, BigDecimal qty, String reason, String comment) throws MESException
{
    return undoClose_(trxTime, qty, reason, comment, null);
}
/**
 * Internal version of undoClose().
 */
protected synchronized Response undoClose_(Time trxTime, BigDecimal qty, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // A historical Lot fails here with MESException before the LotManager is called.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().undoClose(trxTime, this, qty, reason, comment, accessPrivilege);
}
/**
 * This method can be used to undo a destructive sample on a Lot.
 * @param desciption Desciption for this transaction
 * @param comment A comment
 */
public Response undoDestructiveSample(Time trxTime, String desciption, String comment)
{
    // This overload passes a null AccessPrivilege, as every overload without that parameter does.
    return undoDestructiveSample(trxTime, desciption, comment, (AccessPrivilege)null);
}
/**
 * This method can be used to undo a destructive sample on a Lot.
 * @param desciption Desciption for this transaction
 * @param comment A comment
 */
public Response undoDestructiveSample(Time trxTime, String desciption, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Only MESException is converted into the returned Response.
        response = undoDestructiveSample_(trxTime, desciption, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoDestructiveSample().
 */
protected Response undoDestructiveSample_(Time trxTime, String desciption, String comment) throws MESException
{
    return undoDestructiveSample_(trxTime, desciption, comment, null);
}
/**
 * Internal version of undoDestructiveSample().
 */
protected synchronized Response undoDestructiveSample_(Time trxTime, String desciption, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // The historical check comes first, under the Lot's lock, as in every other transaction.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().undoDestructiveSample(trxTime, this, desciption, comment, accessPrivilege);
}
/**
 * Undo the finishing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(String reason)
{
    return undoFinish(reason, (AccessPrivilege)null);
}
/**
 * Undo the finishing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(String reason, AccessPrivilege accessPrivilege)
{
    // Defaults are null time, quantity -1 and null comment.
    return undoFinish(null, -1, reason, null, accessPrivilege);
}
/**
 * Undo the finishing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot finish is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(Time trxTime, String reason, String comment)
{
    return undoFinish(trxTime, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the finishing of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot finish is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
{
    // Quantity -1 is forwarded because this overload takes no quantity.
    return undoFinish(trxTime, -1, reason, comment, accessPrivilege);
}
/**
 * Undo the finishing of this Lot.
 * @param quantity int Quantity
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot finish is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(Time trxTime, int quantity, String reason, String comment)
{
    return undoFinish(trxTime, quantity, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the finishing of this Lot.
 * @param quantity int Quantity
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot finish is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(Time trxTime, int quantity, String reason, String comment, AccessPrivilege accessPrivilege)
{
    // The conversion of the int quantity to BigDecimal is exact, including the -1 default.
    BigDecimal bdQuantity = new BigDecimal(quantity);
    return undoFinish(trxTime, bdQuantity, reason, comment, accessPrivilege);
}
/**
 * Undo the finishing of this Lot.
 * @param quantity java.math.BigDecimal Quantity
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot finish is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(Time trxTime, BigDecimal quantity, String reason, String comment)
{
    return undoFinish(trxTime, quantity, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the finishing of this Lot.
 * @param quantity java.math.BigDecimal Quantity
 * @param reason java.lang.String Reason code describing why the Lot finish is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot finish is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoFinish(Time trxTime, BigDecimal quantity, String reason, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Only MESException is converted into a Response. Other exceptions propagate.
        response = undoFinish_(trxTime, quantity, reason, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoFinish().
 */
protected Response undoFinish_(Time trxTime, BigDecimal quantity, String reason, String comment) throws MESException
{
    return undoFinish_(trxTime, quantity, reason, comment, null);
}
/**
 * Internal version of undoFinish().
 */
protected synchronized Response undoFinish_(Time trxTime, BigDecimal quantity, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // A historical Lot is rejected before the LotManager is called.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().undoFinish(trxTime, this, quantity, reason, comment, accessPrivilege);
}
/**
 * Undo the scrapping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot scrap is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoScrap(String reason)
{
    return undoScrap(reason, (AccessPrivilege)null);
}
/**
 * Undo the scrapping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot scrap is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoScrap(String reason, AccessPrivilege accessPrivilege)
{
    // Undoing a scrap takes no quantity at any level, so there is no -1 default here, unlike
    // undoClose, undoFinish and undoShip.
    return undoScrap(null, reason, null, accessPrivilege);
}
/**
 * Undo the scrapping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot scrap is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot scrap is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoScrap(Time trxTime, String reason, String comment)
{
    return undoScrap(trxTime, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the scrapping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot scrap is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot scrap is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoScrap(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Only MESException is converted into a Response.
        response = undoScrap_(trxTime, reason, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoScrap().
 */
protected Response undoScrap_(Time trxTime, String reason, String comment) throws MESException
{
    return undoScrap_(trxTime, reason, comment, null);
}
/**
 * Internal version of undoScrap().
 */
protected synchronized Response undoScrap_(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // The historical check precedes the server call under the Lot's lock.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().undoScrap(trxTime, this, reason, comment, accessPrivilege);
}
/**
 * Undo the serialization of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot serialization is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(String reason)
{
    return undoSerialize(reason, (AccessPrivilege)null);
}
/**
 * Undo the serialization of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot serialization is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(String reason, AccessPrivilege accessPrivilege)
{
    // Undoing a whole-Lot serialization takes no quantity; time and comment default to null.
    return undoSerialize(null, reason, null, accessPrivilege);
}
/**
 * Undo the serialization of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot serialization is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot serialization is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(Time trxTime, String reason, String comment)
{
    return undoSerialize(trxTime, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the serialization of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot serialization is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot serialization is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Only MESException is converted into a Response.
        response = undoSerialize_(trxTime, reason, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoSerialize().
 */
protected Response undoSerialize_(Time trxTime, String reason, String comment) throws MESException
{
    return undoSerialize_(trxTime, reason,comment, null);
}
/**
 * Internal version of undoSerialize().
 */
protected synchronized Response undoSerialize_(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // A historical Lot is rejected before the LotManager is called.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().undoSerialize(trxTime, this, reason, comment, accessPrivilege);
}
/**
 * Undo the serialization of the listed Unit.
 * @param unit com.lorvetro.compatibility.client.Unit The Unit whose serialization is undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(Unit unit)
{
    return undoSerialize(unit, (AccessPrivilege)null);
}
/**
 * Undo the serialization of the listed Unit.
 * @param unit com.lorvetro.compatibility.client.Unit The Unit whose serialization is undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(Unit unit, AccessPrivilege accessPrivilege)
{
    // Time, reason and comment all default to null when only the Unit is given.
    return undoSerialize(null, unit, null, null, accessPrivilege);
}
/**
 * Undo the serialization of the listed Unit.
 * @param reason java.lang.String Reason code describing why the serialization is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the serialization is being undone
 * @param unit com.lorvetro.compatibility.client.Unit The Unit whose serialization is undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(Time trxTime, Unit unit, String reason, String comment)
{
    return undoSerialize(trxTime, unit, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the serialization of the listed Unit.
 * @param reason java.lang.String Reason code describing why the serialization is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the serialization is being undone
 * @param unit com.lorvetro.compatibility.client.Unit The Unit whose serialization is undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoSerialize(Time trxTime, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // This overload goes to the single-Unit transaction, not the whole-Lot undoSerialize_.
        response = undoSerializeOneUnit_(trxTime, unit, reason, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoSerialize(Unit).
 */
protected Response undoSerializeOneUnit_(Time trxTime, Unit unit, String reason, String comment) throws MESException
{
    return undoSerializeOneUnit_(trxTime, unit, reason, comment, null);
}
/**
 * Internal version of undoSerialize(Unit).
 */
protected synchronized Response undoSerializeOneUnit_(Time trxTime, Unit unit, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // The historical check is on this Lot, not on the Unit being passed.
    disallowTransactionIfHistorical();

    // The Lot and the Unit are both handed to the LotManager. Whether the Unit belongs to this Lot
    // is not checked here.
    return getServerImpl().getLotManager().undoSerializeOneUnit(trxTime, this, unit, reason, comment, accessPrivilege);
}
/**
 * Undo the shipping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(String reason)
{
    return undoShip(reason, (AccessPrivilege)null);
}
/**
 * Undo the shipping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(String reason, AccessPrivilege accessPrivilege)
{
    // Defaults are null time, quantity -1 and null comment.
    return undoShip(null, -1, reason, null, accessPrivilege);
}
/**
 * Undo the shipping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot ship is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(Time trxTime, String reason, String comment)
{
    return undoShip(trxTime, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the shipping of this Lot.
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot ship is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
{
    // Quantity -1 is forwarded because this overload takes no quantity.
    return undoShip(trxTime, -1, reason, comment, accessPrivilege);
}
/**
 * Undo the shipping of this Lot.
 * @param quantity int Quantity
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot ship is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(Time trxTime, int quantity, String reason, String comment)
{
    return undoShip(trxTime, quantity, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the shipping of this Lot.
 * @param quantity int Quantity
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot ship is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(Time trxTime, int quantity, String reason, String comment, AccessPrivilege accessPrivilege)
{
    // The conversion is exact, so -1 is forwarded as BigDecimal -1.
    BigDecimal bdQuantity = new BigDecimal(quantity);
    return undoShip(trxTime, bdQuantity, reason, comment, accessPrivilege);
}
/**
 * Undo the shipping of this Lot.
 * @param quantity java.math.BigDecimal Quantity
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot ship is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(Time trxTime, BigDecimal quantity, String reason, String comment)
{
    return undoShip(trxTime, quantity, reason, comment, (AccessPrivilege)null);
}
/**
 * Undo the shipping of this Lot.
 * @param quantity java.math.BigDecimal Quantity
 * @param reason java.lang.String Reason code describing why the Lot ship is
 *        being undone
 * @param comment java.lang.String Free-form comment describing
 *        why the Lot ship is being undone
 * @return com.lorvetro.compatibility.client.Response
 */
public Response undoShip(Time trxTime, BigDecimal quantity, String reason, String comment, AccessPrivilege accessPrivilege)
{
    Response response = new Response();

    try
    {
        // Only MESException is converted into a Response.
        response = undoShip_(trxTime, quantity, reason, comment, accessPrivilege);
    }
    catch(MESException e)
    {
        response = e.getResponse();
    }

    return response;
}
/**
 * Internal version of undoShip().
 */
protected Response undoShip_(Time trxTime, BigDecimal quantity, String reason, String comment) throws MESException
{
    return undoShip_(trxTime, quantity, reason, comment, null);
}
/**
 * Internal version of undoShip().
 */
protected synchronized Response undoShip_(Time trxTime, BigDecimal quantity, String reason, String comment, AccessPrivilege accessPrivilege) throws MESException
{
    // A historical Lot is rejected before the LotManager is called.
    disallowTransactionIfHistorical();

    return getServerImpl().getLotManager().undoShip(trxTime, this, quantity, reason, comment, accessPrivilege);
}
/**
 * Unloads all information specific to this Lot.
 * If the boolean parameter is true, then the loaded Units of this Lot are unloaded first.
 * Historical Lots are not unloaded.
 * @return boolean Success constant indicating whether all data was successfully
 *         unloaded for this Lot
 * @param bUnloadContainedObjects boolean
 */
   public boolean unload( boolean bUnloadContainedObjects)
   {
      // Historical lots are never unloaded and always report success, so callers cannot tell
      // "skipped" from "unloaded" by the return value.
      if(isHistorical())
         return true;

      // The Lot itself is unloaded after its Units.
      boolean bRetVal = true;
      // When false, loaded Units and the unit cache are left as they are and only the Lot is
      // unloaded.
      if(bUnloadContainedObjects)
      {
         // This iterates the list returned by getLoadedUnits(). Unit.unload() must not change that
         // list structurally during this loop.
         final ListIterator iter = getLoadedUnits().listIterator();
         while( iter.hasNext())
         {
              // The non-short-circuit &= still tries to unload every remaining Unit after one
              // fails, and the result stays false if any Unit failed.
              bRetVal &= ((Unit)iter.next()).unload();
         }
         // The unit cache is reset only after every loaded Unit has been asked to unload, so the
         // iterator above is not walking a list that is being cleared.
         unitSupport.reset();
      }

      // The Lot itself is unloaded even when some Units failed to unload. That failure only shows
      // in the combined false result.
      bRetVal &= getServerImpl().getLotManager().unloadObject( this);

      return bRetVal;
   }
/**
 * Returns the creation time for this Lot.
 * @return com.lorvetro.compatibility.ui.Time
 */
public final synchronized Time getCreationTime()
{
    DTimestamp dateTime = null;
    // Precondition: dtrackableLot is either a DLot or a DFlowLot. Anything that is not a DLot is
    // cast to DFlowLot, and any other DTrackable type throws ClassCastException here.
    if(dtrackableLot instanceof DLot)
        dateTime = ((DLot) dtrackableLot).getExtendedAttributes().getCreationTime();
    else
        dateTime = ((DFlowLot) dtrackableLot).getExtendedAttributes().getCreationTime();

    // The conversion of a DTimestamp that may be null is left to toTime. This method adds no null
    // check of its own.
    return toTime(dateTime);
}
/**
 * Returns the description of this Lot.
*/
public final synchronized String getDescription()
{
    // This mirrors getCreationTime with the test reversed. Anything that is not a DFlowLot is cast
    // to DLot, so the same two-type precondition applies.
    if(dtrackableLot instanceof DFlowLot)
        return ((DFlowLot) dtrackableLot).getExtendedAttributes().getDescription();
    else
        return ((DLot) dtrackableLot).getExtendedAttributes().getDescription();
}
/**
 * Sets the description of this Lot and fires a "description" property change.
 */
public final synchronized void setDescription(String newValue)
{
    // The old value is read before the write so the property change event can carry both values.
    String oldValue = getDescription();
    // The same DLot or DFlowLot dispatch as getDescription, so both methods must keep the same set
    // of types.
    if(dtrackableLot instanceof DFlowLot)
        ((DFlowLot) dtrackableLot).getExtendedAttributes().setDescription(newValue);
    else
        ((DLot) dtrackableLot).getExtendedAttributes().setDescription(newValue);

    // The new value is re-read through the getter rather than taken from newValue, so listeners
    // see what the Lot actually stores. The whole method holds the Lot's lock, so no other
    // synchronized call can change the description between the write and the event.
    firePropertyChange("description", oldValue, getDescription());
}
}
