package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DProducedSublotInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Client view of the sublots produced in one process step transaction. Sublots are loaded from the
 * server on first use and kept in a cache until they are cleared or the inner data changes.
 */
public class ProcessStepProducedSublotInfo extends AbstractClient implements Serializable {
    private OrderStepOutput parent = null;
    private DProducedSublotInfo innerData = null;

    private Vector cachedSublots = new Vector();

    protected ProcessStepProducedSublotInfo(OrderStepOutput aParent, Server aServer) {
        this(aParent, new DProducedSublotInfo(), aServer);
        // A new object is marked new so that it is treated as not yet saved on the server.
        this.markNew();
    }

    protected ProcessStepProducedSublotInfo(OrderStepOutput aParent, DProducedSublotInfo aProducedSublotInfo, Server aServer) {
        super(aProducedSublotInfo, aServer);
        this.innerData = aProducedSublotInfo;
        // The object type is forced to 190, the type that ProcessStepProducedSublotInfoFilter
        // queries, even when the data object is passed in by the caller.
        this.innerData.setObjectType((short) 190);

        this.parent = aParent;
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }

    @Override
    protected Object getInnerData() {
        return this.innerData;
    }

    protected void setInnerData(DProducedSublotInfo producedSublotInfo) {
        // The cache is cleared because the cached sublots belong to the previous data object's
        // keys.
        this.innerData = producedSublotInfo;

        // Clear any currently cached objects
        this.cachedSublots.clear();
    }

    /**
     * Clears the cached sublots.
     */
    public void clearSublotsCache() {
        this.cachedSublots.clear();
    }

    /**
     * Returns a vector containing one or more Sublot objects produced from the order step
     * 
     * @return java.util.Vector - A vector of sublot objects.
     */
    public java.util.Vector getSublots() {
        try {
            // An empty cache triggers a load, so a result with no sublots is fetched again on
            // every call.
            if (cachedSublots != null) {
                boolean isEmpty = cachedSublots.isEmpty();
                if (isEmpty) {
                    // Get the Sublot Objects, based upon the data we already received from our original
                    // query.
                    long[] keys = this.innerData.getSublotKeys();
                    // If a lookup fails partway through, the sublots already loaded stay in the
                    // cache and the cache is no longer empty, so the remaining ones are not
                    // fetched later.
                    for (int i = 0; i < keys.length; i++) {
                        Sublot sublot = (Sublot) getServerImpl().getSublotManager().getObject(keys[i]);
                        cachedSublots.add(sublot);
                    }
                }
            }

        } catch (MESException e) {
            EventLog.logException(e, this, "getSublots()");
        }

        // This returns the cache itself, not a copy, so callers that change it change the cache.
        return cachedSublots;
    }

    /**
     * Returns the batch that the produced sublots belong to
     * 
     * @return com.lorvetro.compatibility.client.Batch - associated batch or null if unable to retrieve batch
     */
    public com.lorvetro.compatibility.client.Batch getBatch() {

        Batch returnObject = null;
        try {
            Object object = getServerImpl().getBatchManager().getObject(this.innerData.getBatchKey());
            if (null != object) {
                returnObject = (Batch) object;
            }

        } catch (MESException ex) {
            EventLog.logException(ex, this, "getBatch()");

        }
        return returnObject;
    }

    /**
     * Returns the OrderStepOutput (Link To Parent) object
     * 
     * @return OrderStepOutput the OrderStepOutput object
     */
    private com.lorvetro.compatibility.client.OrderStepOutput getParent() {
        return this.parent;
    }

    /**
     * Returns the Part associated with the produced sublots
     * 
     * @return com.lorvetro.compatibility.client.Part - The part object or null if there is no parent
     */
    public com.lorvetro.compatibility.client.Part getPart() {
        if (this.getParent() != null) {
            return this.getParent().getPart();
        }

        return null;
    }

    /**
     * Returns the part number associated with this ProducedSublotInfo.
     * 
     * @return java.lang.String - The part number associated with this object or null if there is no related part number.
     */
    public String getPartNumber() {
        Part part = this.getPart();
        if (part != null) {
            return part.getPartNumber();
        }

        return null;
    }

    /**
     * Returns the part revision associated with this ProducedSublotInfo.
     * 
     * @return java.lang.String - The part revision associated with this object or null if there is no related part revision.
     */
    public String getPartRevision() {
        Part part = this.getPart();
        if (part != null) {
            return part.getPartRevision();
        }

        return null;
    }

    /**
     * Returns the part name associated with this ProducedSublotInfo.
     * 
     * @return java.lang.String - The part name associated with this object or null if there is no related part name.
     */
    public String getPartName() {
        Part part = this.getPart();
        if (part != null) {
            return part.getName();
        }

        return null;
    }

    /**
     * Returns the part description associated with this ProducedSublotInfo.
     * 
     * @return java.lang.String - The part description associated with this object or null if there is no related part description.
     */
    public String getPartDescription() {
        Part part = this.getPart();
        if (part != null) {
            return part.getDescription();
        }

        return null;
    }

    /**
     * Returns the produced quantity for a specific sublot produced in this transaction.
     * 
     * @param sublot The sublot object for which you want to determine produced quantity.
     * @return com.lorvetro.compatibility.client.MeasuredValue - Produced quantity information.
     */
    public com.lorvetro.compatibility.client.MeasuredValue getProducedQuantity(Sublot sublot) {
        MeasuredValue producedQuantity = null;

        try {
            if (sublot == null) {
                return producedQuantity;
            }

            // Take the produced quantity at the position of the matching sublot key
            long[] keys = this.innerData.getSublotKeys();
            // The produced quantity array runs parallel to the sublot keys: the quantity at index
            // i belongs to the sublot whose key is at i. The first match wins, and no match gives
            // null.
            for (int i = 0; producedQuantity == null && i < keys.length; i++) {
                if (keys[i] == sublot.getKey()) {
                    producedQuantity = ManagerSupport.createMeasuredValue(this.innerData.getProducedQuantities()[i], this.getServer());
                }
            }

        } catch (Exception e) {
            // Any failure, including arrays that do not line up, is logged and results in null.
            EventLog.logException(e, this, "getProducedQuantity()");
        }

        return producedQuantity;
    }

    /**
     * Returns the ProcessStepControlRecipe that was used to produce this batch of sublots
     * 
     * @return com.lorvetro.compatibility.client.ProcessStepControlRecipe - Control recipe, or null if unable to retrieve control recipe
     */
    public com.lorvetro.compatibility.client.ProcessStepControlRecipe getProcessStepControlRecipe() {
        ProcessStepControlRecipe returnObject = null;
        try {
            Object object = getServerImpl().getProcessStepControlRecipeManager().getObject(this.innerData.getControlRecipeKey());
            if (null != object) {
                returnObject = (ProcessStepControlRecipe) object;
            }

        } catch (MESException ex) {
            EventLog.logException(ex, this, "getProcessStepControlRecipe()");

        }
        return returnObject;
    }

    /**
     * Returns the ProcessOrderItem that was used to produce this batch of sublots
     * 
     * @return com.lorvetro.compatibility.client.ProcessOrderItem - order item, or null if unable to retrieve order item
     */
    public com.lorvetro.compatibility.client.ProcessOrderItem getProcessOrderItem() {
        ProcessOrderItem returnObject = null;
        try {
            Object object = getServerImpl().getProcessOrderManager().getOrderItem(this.innerData.getProcessOrderItemKey());
            if (null != object) {
                returnObject = (ProcessOrderItem) object;
            }

        } catch (MESException ex) {
            EventLog.logException(ex, this, "getProcessOrderItem()");

        }
        return returnObject;
    }

    /**
     * Returns the User object that executed the ProcessStep
     * 
     * @return com.lorvetro.compatibility.client.User - the user object, or null if unable to retrieve user
     */
    public com.lorvetro.compatibility.client.User getUser() {
        User returnObject = null;
        try {
            Object object = getServerImpl().getUserManager().getObject(this.innerData.getUserKey());
            if (null != object) {
                returnObject = (User) object;
            }

        } catch (MESException ex) {
            EventLog.logException(ex, this, "getUser()");

        }
        return returnObject;
    }

    /**
     * Returns the date and time when the ProcessStep was executed
     * 
     * @return com.lorvetro.compatibility.ui.Time - Time at which the process step was executed
     */
    public Time getTrxTime() {
        return toTime(this.innerData.getTrxTime());
    }

    /**
     * Returns a comment related to the ProcessStep
     * 
     * @return java.lang.String - The comment, or null if no comment
     */
    public String getComment() {
        return this.innerData.getComment();
    }

    // ------Class Compatibility Layer -----------//  

    @Override
    public String getClassType() {
        return "ProcessStepProducedSublotInfo";
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isAudit() {
        return false;
    }

    @Override
    public boolean isHistorical() {
        return false;
    }

    public long getKey() {
        return this.innerData.getKey();
    }

    /**
     * This gives the same value as getTrxTime.
     */
    public Time getProductionTime() {
        return toTime(this.innerData.getTrxTime());
    }

}
