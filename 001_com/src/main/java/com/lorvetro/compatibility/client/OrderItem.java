/*
 * Wraps a DWorkOrderItem data object and exposes it as an order item whose getters read fields
 * under the root lock, converting stored timestamps to Time, and whose setters write through and
 * usually fire property changes. Two transient helpers, a UDAInstance for user-defined attributes
 * and an AccountSupport for bill, build, ship and user account keys, are built from the data
 * object by initialize and hold edits until getInnerData copies them back. Serialization relies on
 * that step: writeObject flushes the helpers first, and readObject rebuilds them. Part and bill of
 * materials are looked up lazily and cached in transient fields.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrderItem;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.TrackedObjectUtility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * This is a class wrapping the 'view' methods of a <code>Shop Order Item</code>
 * object, which is a subordinate entity to a <code>Shop Order</code> object.
 * </p>
 */
public class OrderItem extends Dependent implements IBoundObject, INamedUDA, Serializable
{
    /**
     * Number of string UDA slots; passed to getUDAKeyFromIndex to turn a slot index into a key,
     * and returned unchanged by getUDACount.
     */
    public static final int TOTAL_UDA_COLUMN = 10;
    /**
     * Number of time UDA slots, used the same way by getUDT, setUDT and getUDTCount.
     */
    public static final int TOTAL_UDT_COLUMN = 3;
    
    // This class maintains an enumeration array for bills, builds and ships
    //
    private final static int BILL_ACCOUNT = 0;
    /**
     * Slot indexes into the account key array; initialize builds that array literally in bill,
     * build, ship order, so the literal and these indexes must stay in step.
     */
    private final static int BUILD_ACCOUNT = 1;
    private final static int SHIP_ACCOUNT = 2;
    /**
     * Derived as SHIP_ACCOUNT + 1 = 3, the slot count handed to AccountSupport and the length of
     * the keys array built in initialize.
     */
    private final static int ACCOUNT_SIZE = SHIP_ACCOUNT + 1;
    
    // This class maintains one only user account
    //
    private final static int USER_ACCOUNT_SIZE = 1;

    //////////////////////////////////////////////
    //
    // Fields:
    //
    //////////////////////////////////////////////

    // Associated inner data
    private DWorkOrderItem dworkOrderItem;

    // Helper classes
    private transient AccountSupport accountSupport;
    /**
     * Both helpers are transient, so their state reaches a serialized form only through
     * dworkOrderItem after getInnerData; they are rebuilt by initialize after construction,
     * deserialization and setInnerData.
     */
    private transient UDAInstance udaSupport;

    // CACHES AND OTHER RUNTIME-ONLY INFORMATION:
    //
    private transient Part m_part = null;
    /**
     * Lazy caches filled by getPart and getBillOfMaterials; null means not fetched yet or the
     * lookup failed, so the next getter call tries again.
     */
    private transient BillOfMaterials m_bom = null;
    private transient List m_transactions = null;

    //////////////////////////////////////////////
    //
    // Constructors:
    //
    //////////////////////////////////////////////

    protected OrderItem(Categorical parent)
    {
        // Starts from an empty data object, and markNew flags the item as not yet stored.
        this(new DWorkOrderItem(), parent);
        markNew();
    }

    protected OrderItem(Server server)
    {
        // Same as the Categorical form, but with a Server as parent.
        this(new DWorkOrderItem(), server);
        markNew();
    }

    /**
     * This is a convenience constructor.
     * 
     * @param aDataObject
     *            an kernel DataObject to be wrapped.
     * @param parent
     *            Server.
     */
    protected OrderItem(DWorkOrderItem aDataObject, Server parent)
    {
        super(aDataObject, parent);

        // Keeps a typed reference to the same object given to the superclass so the typed getters
        // and setters below can reach its fields.
        dworkOrderItem = aDataObject;

        initialize(aDataObject);
    }

    /**
     * This is a convenience constructor.
     * 
     * @param aDataObject
     *            an kernel DataObject to be wrapped.
     * @param parent
     *            Categorical.
     */
    protected OrderItem(DWorkOrderItem aDataObject, Categorical parent)
    {
        super(aDataObject, parent);

        dworkOrderItem = aDataObject;

        initialize(aDataObject);
    }

    /**
     * defaultReadObject restores dworkOrderItem but leaves the transient helpers null; initialize
     * rebuilds them from the restored object, while the part and BOM caches stay null and are
     * refetched on demand.
     */
    private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException
    {
        stream.defaultReadObject();
        initialize(dworkOrderItem);
    }

    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        // Called only for its side effect: it copies UDA values and account keys from the
        // transient helpers into dworkOrderItem so that the default write below includes edits
        // still held in the helpers.
        getInnerData();
        stream.defaultWriteObject();
    }

    //////////////////////////////////////////////
    //
    // IMESObject methods:
    //
    //////////////////////////////////////////////

    @Override
    public String getClassType()
    {
        return "OrderItem";
    }

    public final Time getCreationTime()
    {
        // Consult the inner DataObject for the creation time.
        //
        synchronized (getRootLockObject())
        {
            return toTime(dworkOrderItem.getCreationTime());
        }
    }

    public final Time getLastModifiedTime()
    {
        // Consult the inner DataObject for the last-modified time.
        //
        synchronized (getRootLockObject())
        {
            return toTime(dworkOrderItem.getLastModifiedTime());
        }
    }

    @Override
    public String getName()
    {
        // Reads the name directly; getOrderItem and toString return the same value.
        return dworkOrderItem.getName();
    }

    //////////////////////////////////////////////
    //
    // Methods for synchronize inner dataObject and this dataObject
    //
    //////////////////////////////////////////////
    @Override
    protected Object getInnerData()
    {
        // Runs under the root lock so that the helper state and the data object are copied in one
        // step relative to the other locked accessors; the superclass part runs first, then UDAs,
        // then account keys, and the same updated object is returned.
        synchronized (getRootLockObject())
        {
            super.getInnerData();

            // Update and synchronize the UDAs
            //
            dworkOrderItem.setUserDefinedAttributes(udaSupport.getInnerData());

            // Update the bill, build, ship account keys
            //
            long[] keys = accountSupport.getAccountKeys();

            // Keys come back in slot order, so for keys {11, 12, 13} bill gets 11, build 12 and
            // ship 13.
            dworkOrderItem.setBillAccountKey(keys[BILL_ACCOUNT]);
            dworkOrderItem.setBuildAccountKey(keys[BUILD_ACCOUNT]);
            dworkOrderItem.setShipAccountKey(keys[SHIP_ACCOUNT]);
            // USER_ACCOUNT_SIZE is 1, so index 0 is the only user account key written back.
            dworkOrderItem.setUserAccountKey(accountSupport.getUserAccountKeys()[0]);

            return dworkOrderItem;
        }
    }

    /**
     * Swaps the wrapped data object: the superclass is updated first, old helpers are released,
     * then helpers are rebuilt for the new object; passing null leaves both helpers null until a
     * non-null object is set.
     */
    protected void setInnerData(DWorkOrderItem dataObject)
    {
        synchronized (getRootLockObject())
        {
            super.setInnerData(dataObject);

            // Clean up old data object and helpers
            //
            if (dworkOrderItem != null)
            {
                // Clean up the older helper instances.
                //
                udaSupport.cleanup();

                // Set them to null so garbage collector can free them
                udaSupport = null;

                accountSupport = null;
            }

            // Assigned only after the old helpers are released, so initialize binds fresh helpers
            // to the new object.
            dworkOrderItem = dataObject;

            if (dworkOrderItem != null)
            {
                initialize(dworkOrderItem);

                // Fired after the helpers exist so listeners that read back through this item see
                // the new data and its UDAs and accounts.
                fireRefreshed();
            }
        }
    }

    /**
     * Builds both helpers from the data object: UDAs from its attribute data, account keys in
     * bill, build, ship order to match the slot constants, plus the single user account key; any
     * existing helpers are replaced without cleanup.
     */
    private void initialize(DWorkOrderItem dataObject)
    {
        // Initialize user defined attributes (UDA)
        //
        udaSupport = new UDAInstance(this, dataObject.getUserDefinedAttributes());

        // Initialize and synchronize the accounts
        //
        long[] keys = { dataObject.getBillAccountKey(), dataObject.getBuildAccountKey(),
                dataObject.getShipAccountKey() };

        // Tells AccountSupport there are three account slots and one user slot, matching the
        // lengths of the two key arrays passed with them.
        accountSupport = new AccountSupport(this, ACCOUNT_SIZE, USER_ACCOUNT_SIZE, keys,
                new long[] { dataObject.getUserAccountKey() });

    }

    //////////////////////////////////////////////
    //
    // Public methods for OrderItem
    //
    //////////////////////////////////////////////
    UDAInstance getUDA()
    {
        // Returns the live helper itself, so package callers read and change the same UDA state
        // that getInnerData later copies into the data object.
        synchronized (getRootLockObject())
        {
            return udaSupport;
        }
    }

    @Override
    public Object getUDA(String calledName) throws MESException
    {
        synchronized (getRootLockObject())
        {
            return udaSupport.getUDA(calledName);
        }
    }

    @Override
    public void setUDA(Object data, String calledName) throws MESException
    {
        synchronized (getRootLockObject())
        {
            udaSupport.setUDA(data, calledName);
        }
    }

    public String getUDA(int index)
    {
        synchronized (getRootLockObject())
        {
            // The slot index is mapped to a UDA key through getUDAKeyFromIndex with the 10-slot
            // total; which indexes are accepted is decided there.
            return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
        }
    }

    public void setUDA(String value, int attributeIndex)
    {
        synchronized (getRootLockObject())
        {
            udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, attributeIndex), value);
        }
    }

    public Time getUDT(int index)
    {
        synchronized (getRootLockObject())
        {
            // Time slots use getUDTKeyFromIndex with the 3-slot total in the same way.
            return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index));
        }
    }

    public void setUDT(Time value, int index)
    {
        synchronized (getRootLockObject())
        {
            udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index), value);
        }
    }

    public int getUDACount()
    {
        // A fixed count, not derived from the stored attributes.
        return TOTAL_UDA_COLUMN;
    }

    public int getUDTCount()
    {
        return TOTAL_UDT_COLUMN;
    }

    //////////////////////////////////////////////
    //
    // Associated Object dereferencing methods:
    //
    //////////////////////////////////////////////

    /**
     * Obtains the BillOfMaterials object.
     * 
     */
    protected void fetchBillOfMaterials()
    {
        synchronized (getRootLockObject())
        {
            // The lookup runs only when a BOM name is set, a server is available and the item is
            // not historical; otherwise m_bom is left as it was, so getBillOfMaterials may return
            // null.
            if (getBomName() != null && getServerImpl() != null && !isHistorical())
            {
                try
                {
                    // Looks up by name and revision together; the revision may be null and is
                    // passed through as is.
                    m_bom = getServerImpl().getBomManager().getBillOfMaterials(getBomName(), getBomRevision());
                }
                catch (MESException eEx)
                {
                    // The failure is logged and swallowed, leaving m_bom unchanged, so a null
                    // cache stays null and the next getter call retries.
                    EventLog.logException(eEx, this, "fetchBillOfMaterials(" + toString() + ")");
                }
            }
        }
    }

    protected void fetchPart()
    {
        synchronized (getRootLockObject())
        {
            try
            {
                if (getPartNumber() != null && getServerImpl() != null && !isHistorical())
                {
                    // With a revision the exact part revision is requested; without one the part
                    // manager is asked for the current part of that number.
                    if (getPartRevision() != null)
                    {
                        m_part = getServerImpl().getPartManager().getPart(getPartNumber(), getPartRevision());
                    }
                    else
                    {
                        m_part = getServerImpl().getPartManager().getCurrentPart(getPartNumber());
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception is logged and the cache reset to null, so getPart returns null and
                // retries on its next call.
                EventLog.logException(e, this, "fetchPart()");
                m_part = null;
            }
        }
    }

    private void clearPart()
    {
        // Goes through the setters so each field fires its own property change before the cached
        // Part is dropped.
        setPartNumber(null);
        setPartRevision(null);
        m_part = null;
    }

    private void clearBom()
    {
        // Same pattern as clearPart, for the BOM name, revision and cached BillOfMaterials.
        setBomName(null);
        setBomRevision(null);
        m_bom = null;
    }

    //////////////////////////////////////////////
    //
    // equals override
    //
    //////////////////////////////////////////////

    @Override
    public boolean equals(Object otherObject)
    {
        synchronized (getRootLockObject())
        {
            boolean result = false;

            if (otherObject instanceof OrderItem)
            {
                // A key of zero or less marks an item not yet given an identity, which is equal
                // only to itself; items with positive keys are equal when keys match, and null or
                // non-OrderItem arguments give false through instanceof.
                if (getKey() <= 0)
                {
                    result = (this == (OrderItem) otherObject);
                }
                else
                {
                    result = getKey() == ((OrderItem) otherObject).getKey();
                }
            }

            return result;
        }
    }

    //////////////////////////////////////////////
    //
    // OrderItem methods:
    //
    //////////////////////////////////////////////

    public Account getBillAccount()
    {
        synchronized (getRootLockObject())
        {
            // Resolves the Account through the helper's bill slot.
            return accountSupport.getAccount(BILL_ACCOUNT);
        }
    }

    public long getBillAccountKey()
    {
        synchronized (getRootLockObject())
        {
            // Read from the helper's current keys rather than the data object, so it reflects
            // setBillAccount even before getInnerData has copied it back.
            return accountSupport.getAccountKeys()[BILL_ACCOUNT];
        }
    }

    public BillOfMaterials getBillOfMaterials()
    {
        synchronized (getRootLockObject())
        {
            // Fetched on first use and then served from the cache.
            if (m_bom == null)
            {
                fetchBillOfMaterials();
            }

            return m_bom;
        }
    }

    public String getBomName()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getBomName();
        }
    }

    public String getBomRevision()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getBomRevision();
        }
    }

    public Account getBuildAccount()
    {
        synchronized (getRootLockObject())
        {
            return accountSupport.getAccount(BUILD_ACCOUNT);
        }
    }

    public long getBuildAccountKey()
    {
        synchronized (getRootLockObject())
        {
            return accountSupport.getAccountKeys()[BUILD_ACCOUNT];
        }
    }

    public String getCurrentStatus()
    {
        synchronized (getRootLockObject())
        {
            // The stored status value is converted to its display string by TrackedObjectUtility.
            return TrackedObjectUtility.getStatusString(dworkOrderItem.getStatus());
        }
    }

    public int getEstRemainingDuration()
    {
        // No estimation is available; always -1
        int estRD = -1;

        if (!isHistorical())
        {
        }

        return estRD;
    }

    public Time getFinishedTime()
    {
        synchronized (getRootLockObject())
        {
            return toTime(dworkOrderItem.getFinishedTime());
        }
    }

    public String getNote()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getNote();
        }
    }

    /**
     * Returns the data object's name, the same value as getName.
     */
    public String getOrderItem()
    {
        return dworkOrderItem.getName();
    }

    /**
     * The order item key is the key held by the superclass.
     */
    public long getOrderItemKey()
    {
        return getKey();
    }

    public long getOrderKey()
    {
        return dworkOrderItem.getOrderKey();
    }

    public String getOrderState()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getOrderState();
        }
    }

    public Part getPart()
    {
        synchronized (getRootLockObject())
        {
            // Lazy fetch; if the lookup fails or its conditions are not met the result is null and
            // the next call tries again.
            if (m_part == null)
            {
                fetchPart();
            }

            return m_part;
        }
    }

    public String getPartNumber()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getPartNumber();
        }
    }

    public String getPartRevision()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getPartRevision();
        }
    }

    public Time getPlannedFinishTime()
    {
        synchronized (getRootLockObject())
        {
            return toTime(dworkOrderItem.getPlannedFinishTime());
        }
    }

    public String getPlannedProductionLine()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getPlannedProductionLine();
        }
    }

    public String getPlannedRoute()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getPlannedRoute();
        }
    }

    public Time getPlannedStartTime()
    {
        synchronized (getRootLockObject())
        {
            return toTime(dworkOrderItem.getPlannedStartTime());
        }
    }

    public BigDecimal getPreciseQuantityClosed()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getPreciseQuantityClosed();
        }
    }

    public BigDecimal getPreciseQuantityFinished()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getPreciseQuantityFinished();
        }
    }

    public BigDecimal getPreciseQuantityInProgress()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getPreciseQuantityInProgress();
        }
    }

    public BigDecimal getPreciseQuantityOrdered()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getPreciseQuantityOrdered();
        }
    }

    public BigDecimal getPreciseQuantityShipped()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getPreciseQuantityShipped();
        }
    }

    public int getQuantityClosed()
    {
        synchronized (getRootLockObject())
        {
            // intValue drops the fraction, so a precise value of 2.75 gives 2; the integer
            // quantity getters below convert the same way.
            return getPreciseQuantityClosed().intValue();
        }
    }

    public int getQuantityFinished()
    {
        synchronized (getRootLockObject())
        {
            return getPreciseQuantityFinished().intValue();
        }
    }

    public int getQuantityInProgress()
    {
        synchronized (getRootLockObject())
        {
            return getPreciseQuantityInProgress().intValue();
        }
    }

    public int getQuantityOrdered()
    {
        synchronized (getRootLockObject())
        {
            return getPreciseQuantityOrdered().intValue();
        }
    }

    public int getQuantityShipped()
    {
        synchronized (getRootLockObject())
        {
            // Reads the data object's integer field directly instead of converting the precise
            // shipped quantity.
            return dworkOrderItem.getQuantityShipped();
        }
    }

    public int getRevision()
    {
        synchronized (getRootLockObject())
        {
            return dworkOrderItem.getRevision();
        }
    }

    public Time getScheduledFinishTime()
    {
        synchronized (getRootLockObject())
        {
            return toTime(dworkOrderItem.getScheduledFinishTime());
        }
    }

    public Time getScheduledStartTime()
    {
        synchronized (getRootLockObject())
        {
            return toTime(dworkOrderItem.getScheduledStartTime());
        }
    }

    public Account getShipAccount()
    {
        synchronized (getRootLockObject())
        {
            return accountSupport.getAccount(SHIP_ACCOUNT);
        }
    }

    public long getShipAccountKey()
    {
        synchronized (getRootLockObject())
        {
            return accountSupport.getAccountKeys()[SHIP_ACCOUNT];
        }
    }

    public Time getShippedTime()
    {
        synchronized (getRootLockObject())
        {
            return toTime(dworkOrderItem.getShippedTime());
        }
    }

    public String getTrxState()
    {
        synchronized (getRootLockObject())
        {
            // The stored state value is converted to its display string by TrackedObjectUtility.
            return TrackedObjectUtility.getStateString(dworkOrderItem.getState());
        }
    }

    //////////////////////////////////////////////
    //
    // OrderItem setter methods:
    //
    //////////////////////////////////////////////

    public void setBillAccount(Account acc)
    {
        synchronized (getRootLockObject())
        {
            // Updates only the helper's bill slot; the data object's key changes when getInnerData
            // next runs, and no property change is fired.
            accountSupport.setAccount(BILL_ACCOUNT, acc);
        }
    }

    public void setBomName(String name)
    {
        String oldValue = getBomName();
        // The new value is read back through the getter so listeners receive what the data object
        // actually holds.
        dworkOrderItem.setBomName(name);

        firePropertyChange("bomName", oldValue, getBomName());
    }

    public void setBomRevision(String rev)
    {
        String oldValue = getBomRevision();
        dworkOrderItem.setBomRevision(rev);

        firePropertyChange("bomRevision", oldValue, getBomRevision());
    }

    public void setBuildAccount(Account acc)
    {
        synchronized (getRootLockObject())
        {
            accountSupport.setAccount(BUILD_ACCOUNT, acc);
        }
    }

    public void setNote(String note)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = getNote();
            dworkOrderItem.setNote(note);

            firePropertyChange("note", oldValue, getNote());
        }
    }

    protected void setOrderKey(long key)
    {
        dworkOrderItem.setOrderKey(key);
    }

    public void setOrderItem(String orderitem)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = getOrderItem();
            dworkOrderItem.setName(orderitem);

            firePropertyChange("orderItem", oldValue, getOrderItem());
        }
    }

    public void setOrderState(String orderstate)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = getOrderState();
            dworkOrderItem.setOrderState(orderstate);

            firePropertyChange("orderState", oldValue, getOrderState());
        }
    }

    public void setPart(Part apart)
    {
        synchronized (getRootLockObject())
        {
            // Caches the Part and copies only its number into the data object, leaving the
            // revision unchanged and firing no property change; a null part clears the cache but
            // keeps the stored number, so the next getPart refetches by that number.
            m_part = apart;

            if (m_part != null)
            {
                String pnum = m_part.getPartNumber();

                dworkOrderItem.setPartNumber(pnum);
            }
        }
    }

    public void setPartNumber(String number)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = getPartNumber();
            dworkOrderItem.setPartNumber(number);

            firePropertyChange("partNumber", oldValue, getPartNumber());
        }
    }

    public void setPartRevision(String rev)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = getPartRevision();
            dworkOrderItem.setPartRevision(rev);

            firePropertyChange("partRevision", oldValue, getPartRevision());
        }
    }

    public void setPlannedFinishTime(Time finishTime)
    {
        synchronized (getRootLockObject())
        {
            Time oldValue = getPlannedFinishTime();
            // toTimestamp converts the Time into the data object's timestamp, while the old and
            // new values for the event are read back as Time through the getter.
            dworkOrderItem.setPlannedFinishTime(toTimestamp(finishTime));

            firePropertyChange("plannedFinishTime", oldValue, getPlannedFinishTime());
        }
    }

    public void setPlannedProductionLine(String prodLine)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = getPlannedProductionLine();
            dworkOrderItem.setPlannedProductionLine(prodLine);

            firePropertyChange("plannedProductionLine", oldValue, getPlannedProductionLine());
        }
    }

    public void setPlannedRoute(String routeKey)
    {
        synchronized (getRootLockObject())
        {
            String oldValue = getPlannedRoute();
            dworkOrderItem.setPlannedRoute(routeKey);
            // A route set by name alone is not tied to a known route key, so the key is reset to
            // -1.
            dworkOrderItem.setPlannedRouteKey(-1);

            firePropertyChange("plannedRoute", oldValue, getPlannedRoute());
        }
    }

    public void setPlannedRouteKey(Route plannedRoute)
    {
        // Key and name are read from the Route before taking the lock, and both are stored
        // together; this fires no property change and only calls markChanged.
        long rKey = plannedRoute.getKey();
        String rName = plannedRoute.getName();

        synchronized (getRootLockObject())
        {
            dworkOrderItem.setPlannedRouteKey(rKey);
            dworkOrderItem.setPlannedRoute(rName);
            markChanged();
        }
    }

    public void setPlannedStartTime(Time startTime)
    {
        synchronized (getRootLockObject())
        {
            Time oldValue = getPlannedStartTime();
            dworkOrderItem.setPlannedStartTime(toTimestamp(startTime));

            firePropertyChange("plannedStartTime", oldValue, getPlannedStartTime());
        }
    }

    public void setQuantityOrdered(BigDecimal qOrdered)
    {
        synchronized (getRootLockObject())
        {
            // DataConverter.setDecimalScale normalizes the scale before storing; the change is
            // recorded with markChanged rather than a property change.
            qOrdered = DataConverter.setDecimalScale(qOrdered);

            dworkOrderItem.setPreciseQuantityOrdered(qOrdered);
            markChanged();
        }
    }

    public void setQuantityOrdered(int qOrdered)
    {
        synchronized (getRootLockObject())
        {
            // Delegates to the BigDecimal overload, which re-enters the same lock since Java
            // monitors are reentrant, then also sets the integer field so both ordered quantities
            // stay in step.
            setQuantityOrdered(DataConverter.toDecimal(qOrdered));
            dworkOrderItem.setQuantityOrdered(qOrdered);
            markChanged();
        }
    }

    public void setScheduledFinishTime(Time time)
    {
        synchronized (getRootLockObject())
        {
            Time oldValue = getScheduledFinishTime();
            dworkOrderItem.setScheduledFinishTime(toTimestamp(time));

            firePropertyChange("scheduledFinishTime", oldValue, getScheduledFinishTime());
        }
    }

    public void setScheduledStartTime(Time time)
    {
        synchronized (getRootLockObject())
        {
            Time oldValue = getScheduledStartTime();
            dworkOrderItem.setScheduledStartTime(toTimestamp(time));

            firePropertyChange("scheduledStartTime", oldValue, getScheduledStartTime());
        }
    }

    public void setShipAccount(Account acc)
    {
        synchronized (getRootLockObject())
        {
            accountSupport.setAccount(SHIP_ACCOUNT, acc);
        }
    }

    /**
     * Sets an <code>Account</code> to a user account at the specified position.
     * 
     * @param indexPosition
     * @param acc
     */
    public void setUserAccount(int indexPosition, Account acc)
    {
        synchronized (getRootLockObject())
        {
            // Updates only the helper's user slot; the data object receives the key on the next
            // getInnerData.
            accountSupport.setUserAccount(indexPosition, acc);
        }
    }

    /**
     * Returns an <code>Account</code> from user account at the specified
     * position.
     * 
     * @param indexPosition
     * @return
     */
    public Account getUserAccount(int indexPosition)
    {
        synchronized (getRootLockObject())
        {
            return accountSupport.getUserAccount(indexPosition);
        }
    }

    /**
     * Returns an <code>Account</code> key from user account at the specified
     * position, or -1 if the position is out of range.
     * 
     * @param indexPosition
     * @return
     */
    public long getUserAccountKey(int indexPosition)
    {
        synchronized (getRootLockObject())
        {
            // USER_ACCOUNT_SIZE is 1, so only index 0 returns a key; for example, index 1 or -1
            // returns -1.
            if (indexPosition < 0 || indexPosition >= USER_ACCOUNT_SIZE)
            {
                return -1;
            }

            return accountSupport.getUserAccountKeys()[indexPosition];
        }
    }

    @Override
    public String toString()
    {
        // The item name, which fetchBillOfMaterials also uses in its log message.
        return getOrderItem();
    }
}
