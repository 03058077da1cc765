package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DConsumedPart;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.List;

/**
 * Represents a part consumed for a bill of materials item during production.
 * A ConsumedPart object describes the quantity of parts consumed and their source.
 */
public class ConsumedPart extends CategoricalAttribute
    implements IBoundObject {
    /**
     * A new, blank part under the given BOM item. A null parent is allowed; the server is then
     * null and the part becomes its own lock root.
     */
    protected ConsumedPart(BomItem parent) {
        this(parent != null ? parent.getServer() : null);
        this.parent = parent;

    }

    /**
     * Wraps existing data for the given parent. The server comes from the parent, or is null when
     * there is no parent.
     */
    protected ConsumedPart(DConsumedPart dconsumedPart, BomItem parent) {
        this((DConsumedPart) dconsumedPart, parent != null ? parent.getServer() : null);
        this.parent = parent;

    }

    /**
     * Only this path calls markNew, so parts built from existing DConsumedPart data are not marked
     * new.
     */
    private ConsumedPart(com.lorvetro.compatibility.client.Server server) {
        this(new DConsumedPart(), server);
        markNew();
    }

    private ConsumedPart(DConsumedPart dconsumedPart,
                         com.lorvetro.compatibility.client.Server server) {
        super(dconsumedPart, server);
        // The field is assigned before initialize so that initialize sees the same data object the
        // superclass holds.
        this.dconsumedPart = dconsumedPart;
        initialize(dconsumedPart);
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // Called for the lock and superclass side effects before defaultWriteObject writes the
        // fields.
        this.getInnerData(); // Make sure the inner data is available before serializing.
        aOutputStream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // Re-runs the same initialization the constructors do, after the fields are restored.
        this.initialize(dconsumedPart);
    }

    private void initialize(DConsumedPart dconsumedPart) {
    }

    private DConsumedPart dconsumedPart;

    private BomItem parent = null;

    @Override
    public String getClassType() {
        return "ConsumedPart";
    }

    /**
     * Every accessor locks on the topmost parent, so all parts under one BOM tree share a single
     * monitor and cannot run their accessors at the same time.
     */
    @Override
    protected Keyed getRootLockObject() {
        if (this.getParent() == null) {
            return this;
        } else {
            return this.getParent().getRootLockObject();
        }
    }

    @Override
    protected Object getInnerData() {
        synchronized (this.getRootLockObject()) {
            super.getInnerData();
            return dconsumedPart;
        }
    }

    /**
     * The method is synchronized on this and also on the root lock. The refresh event fires only
     * when the new data is not null; a null leaves the field null, and later accessors would then
     * throw.
     */
    protected synchronized void setInnerData(DConsumedPart to) {
        synchronized (this.getRootLockObject()) {
            super.setInnerData(to);
            this.dconsumedPart = to;
            if (dconsumedPart != null) {
                this.initialize(dconsumedPart);
                this.fireRefreshed();
            }
        }
    }

    @Override
    protected void refresh_() throws MESException {
        // Nothing here, yet.
    }

    /**
     * Compares this instance with the specified object for equality and returns
     * true if they are equal.
     * The keys must be equal; an instance without a key (-1) is only equal to itself.
     * @param obj Object The instance with which to compare this instance.
     * @return boolean true if the two instances are equal.
     */
    @Override
    public boolean equals(Object obj) {
        synchronized (this.getRootLockObject()) {
            boolean result = false;
            if (obj != null) {
                if (obj instanceof ConsumedPart) {
                    // A key of -1 marks an unsaved part. Such a part is equal only to itself, so
                    // two unsaved parts never count as equal. hashCode is not overridden here.
                    if (this.getKey() == -1) {
                        result = (this == (ConsumedPart) obj);
                    } else {
                        result = (this.getKey() == ((ConsumedPart) obj).getKey());
                    }
                }
            }
            return result;
        }
    }

    protected BomItem getParent() {
        return this.parent;
    }

    /**
     * Gets the AlternateBomItem, if any, of this ConsumedPart.
     * @see AlternateBomItem
     * @return  com.lorvetro.compatibility.client.AlternateBomItem The AlternateBomItem, or null if none.
     */
    public AlternateBomItem getAlternateBomItem() {
        synchronized (this.getRootLockObject()) {
            AlternateBomItem alternate = null;
            // Keys of 0 or below mean there is no alternate. Without a parent it also returns
            // null, because the lookup goes through the parent BOM item.
            if (dconsumedPart.getAlternateBomItemKey() > 0 && this.getParent() != null) {
                alternate = this.getParent().getAlternateBomItem(dconsumedPart.
                    getAlternateBomItemKey());
            }
            return alternate;
        }
    }

    /**
     * Gets the version of the Runtime Bill of Materials the consumed part and parent BomItem belongs to.
     * This is helpful when determining which BomItem or consumed part was used on which unit and
     * which Runtime Bill of Materials item the consumed part and parent BomItem belongs to.
     * @return BillOfMaterials The version of the BillOfMaterials it belongs to, or null if none.
     */
    public BillOfMaterials getBillOfMaterials() {
        synchronized (this.getRootLockObject()) {
            BillOfMaterials rbom = null;
            // A runtime BOM key of 0 or below gives null, and a failed lookup is logged and also
            // gives null, so callers cannot tell these two cases apart.
            if (dconsumedPart.getPartTBomKey() > 0) {
                try {
                    rbom = this._getRuntimeBom(dconsumedPart.getPartTBomKey());

                } catch (Exception de) {
                    EventLog.logException(de, this, "getBillOfMaterials(" + this.toString() + ")");
                }
            }
            return rbom;
        }
    }

    /**
     * Gets the unique identifier (primary key) of this consumed part.
     * @return  long the key of this object.
     */
    public long getConsumedPartKey() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getKey();
        }
    }

    /**
     * Gets the Consumption Status of this ConsumedPart.
     * @see Activity
     * @return  String the Consumption Status.
     */
    public String getConsumptionStatus() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getConsumptionStatus();
        }
    }

    /**
     * Get consumed part creator name
     */
    public String getCreatorName() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getCreatorName();
        }
    }

    /**
     * Get consumed part last comment, if any.
     */
    public String getLastComment() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getLastComment();
        }
    }

    /**
     * Get consumed part last modifier name
     */
    public String getLastModifierName() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getLastModifierName();
        }
    }

    /**
     * Returns the MeasuredValue class instance which contains
     * the quantity of the consumed part with the unit of measure.
     * @return MeasuredValue The instance of MeasuredValue class
     */
    public MeasuredValue getMeasuredValuePartQuantity() {
        synchronized (this.getRootLockObject()) {
            // Both scale and unit come from the parent BOM item, so this throws
            // NullPointerException when the part has no parent.
            return toMeasuredValue(getPrecisePartQuantity(),
                                   this.getParent().getDecimalScale(),
                                   this.getParent().getUnitOfMeasure());
        }
    }

    /**
     * Returns the name of the Operation instance in this Bill of Materials
     * line item.
     * @return String - The name of the Operation in this Bill of Materials line item.
     */
    public String getOperationName() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getOperationName();
        }
    }

    /**
     * Returns the user-specified part invoice number of the record for this consumed part.
     * @return String - The name of the part invoice number of the consumed part.
     */
    public String getPartInvoice() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getPartInvoice();
        }
    }

    /**
     * Returns the user-specified part batch number of the record for this consumed part.
     * @return String - The name of the part batch number of the consumed part.
     */
    public String getPartBatch() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getPartBatch();
        }
    }

    /**
     * Gets the part number of the BOM item.
     * @return String the Part number.
     */
    public String getPartNumber() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getPartNumber();
        }
    }

    /**
     * Gets the part quantity of this ConsumedPart. This is the precise value recorded
     * when the part was consumed as part of an activity.
     * @see Activity
     * @return  double Decimal Quantity of the part based on the Parent's set unit of measure.
     */
    public double getPartQuantity() {
        synchronized (this.getRootLockObject()) {
            // The double conversion can lose precision; use getPrecisePartQuantity when the exact
            // value matters.
            return dconsumedPart.getPartQuantity().doubleValue();
        }
    }

    /**
     * Gets the Part Quantity as a BigDecimal of this ConsumedPart.
     * @see Activity
     * @return Returns the Part Quantity as a BigDecimal.
     */
    public BigDecimal getPrecisePartQuantity() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getPartQuantity();
        }
    }

    /**
     * Returns the user-specified part revision of the record for this consumed part.
     * @return String The part revision of the consumed part.
     */
    public String getPartRevision() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getPartRevision();
        }
    }

    /**
     * Returns the user-specified part serial of the record for this consumed part.
     * @return String - The name of the part serial of the consumed part.
     */
    public String getPartSerial() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getPartSerial();
        }
    }

    /**
     * Returns the user-specified part sublot of the record for this consumed part.
     * @return String - The part sublot of the consumed part.
     */
    public String getPartSublot() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getPartSublot();
        }
    }

    /**
     * Gets the TBomKey of the part.
     * @return Long - The TBomKey of the part.
     */
    public long getPartTBomKey() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getPartTBomKey();
        } // getPartTBomKey(
    }

    /**
     * Gets the TrackedObjectKey of the part.
     * @return Long - The TrackedObjectKey of the part.
     */
    public long getPartTrackedObjectKey() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getPartTrackedObjectKey();
        } // getPartTrackedObjectKey(
    }

    /**
     * Gets the TrackedObjectSiteNumber of the part.
     * Note: Read-only.
     * @return Long - The TrackedObjectSiteNumber of the part.
     */
    public long getPartTrackedObjectSiteNumber() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getPartTrackedObjectSiteNumber();
        } // getPartTrackedObjectSiteNumber(
    }

    /**
     * Gets the TrackedObjectType of the part.
     * @return  String The TrackedObjectType of the part.
     */
    public String getPartTrackedObjectType() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getPartTrackedObjectType();
        } // getPartTrackedObjectType(
    }

    /**
     * Gets the Placement of the part.
     * @return  String The Placement of the part.
     */
    public String getPlacement() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getPlacement();
        } // getPlacement(
    }

    /**
     * Gets the name of the ProductionLine the part was consumed from.
     * Note: Read-only.
     * @return  String The name of the ProductionLine the part was consumed from.
     */
    public String getProductionLineName() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getProductionLineName();
        } // getProductionLineName(
    }

    /**
     * Gets the name of the Route the part was consumed from.
     * @return  String The name of the Route the part was consumed from.
     */
    public String getRouteName() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getRouteName();
        }
    }

    /**
     * Gets the name of the RouteStep the part was consumed from.
     * @return  String The name of the RouteStep the part was consumed from.
     */
    public String getRouteStepName() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getRouteStepName();
        }
    }

    /**
     * Gets the Scaled Quantity of this ConsumedPart.
     * @see Activity
     * @return  BigDecimal Scaled Quantity of the part.
     */
    public BigDecimal getScaledQuantity() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getScaledQuantity();
        }
    }

    /**
     * Gets the unique identifier (primary key) of the tracked object
     * i.e. Lot or Unit for which this consumed part is held.
     * @return  long The key of the tracked object.
     */
    public long getTrackedObjectKey() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getTrackedObjectKey();
        }
    }

    /**
     * Gets the type of the tracked object i.e. Lot or Unit for which this
     * consumed part is held.
     * @return  String the type of the tracked object.
     */
    public String getTrackedObjectType() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getTrackedObjectType();
        }
    }

    /**
     * Gets the Unit if the part being consumed is a Unit.
     * @return Unit - The Unit, if the part tracked object is a Unit.
     * Null otherwise.
     */
    public Unit getUnit() {
        synchronized (this.getRootLockObject()) {
            UnitFilter filter = new UnitFilter(this.getServer());
            Unit unit = null;
            // Returns null before querying unless the tracked object type is exactly "Unit"
            // (case-sensitive), so no server call is made for lots or sublots.
            if (!"Unit".equals(dconsumedPart.getPartTrackedObjectType())) {
                return unit;
            }
            filter.addSearchBy((short) 2,
                               (short) 1,
                               dconsumedPart.getPartTrackedObjectKey());
            // Historical records add a site-number filter, because the tracked object key alone is
            // searched together with the site in history.
            if (this.isHistorical()) {
                filter.setHistorical(true);
                filter.addSearchBy((short) 4,
                                   (short) 1,
                                   dconsumedPart.getPartTrackedObjectSiteNumber());
            }
            try {
                List units = this.getServerImpl().getUnitManager().getObjects(filter);
                // Only the first match is used, and an error from the query is logged and gives
                // null, the same result as no match.
                if (units != null && units.size() > 0) {
                    unit = (Unit) units.get(0);
                }
            } catch (Exception de) {
                EventLog.logException(de, this, "getUnit(" + this.toString() + ")");
            }
            return unit;
        }
    } // getUnit(

    /**
     * Gets the name of the WorkCenter the part was consumed from.
     * Note: Read-only.
     * @return  String The name of the WorkCenter the part was consumed from.
     */
    public String getWorkCenterName() {
        synchronized (this.getRootLockObject()) {
            return dconsumedPart.getWorkCenterName();
        }
    }

    /**
     * Sets a unique identifier (primary key) for this object.
     * @param consumedPartKey Primary Key
     */
    public void setKey(long consumedPartKey) {
        // Unlike the other setters, this one takes no lock and fires no property change.
        this.dconsumedPart.setKey(consumedPartKey);
    }

    /**
     * Sets the AlternateBomItem of this ConsumedPart.
     * @see AlternateBomItem
     * @param alternate a BomItem to use as the AlternateBomItem.
     */
    public void setAlternateBomItem(AlternateBomItem alternate) {
        synchronized (this.getRootLockObject()) {
            // A null argument is ignored and does not clear an existing alternate.
            if (alternate != null) {
                dconsumedPart.setAlternateBomItemKey(alternate.getKey());
            }
        }
    }

    /**
     * Sets the ConsumptionType of this ConsumedPart.
     * @param value The consumption type
     * @see Activity
     */
    public void setConsumptionType(short value) {
        synchronized (this.getRootLockObject()) {
            dconsumedPart.setConsumptionType(value);
        }
    }

    /**
     * Sets the name of the FSM relationship of this consumed part.
     */
    protected void setFSMRelationshipName(String fsmRelationshipName) {
        synchronized (this.getRootLockObject()) {
            String oldValue = dconsumedPart.getFSMRelationshipName();
            dconsumedPart.setFSMRelationshipName(fsmRelationshipName);
            this.firePropertyChange("fsmRelationshipName", oldValue, fsmRelationshipName);
        }
    }

    /**
     * Sets the name of the FSM transition of this consumed part.
     */
    protected void setFSMTransitionName(String fsmTransitionName) {
        synchronized (this.getRootLockObject()) {
            String oldValue = dconsumedPart.getFSMTransitionName();
            dconsumedPart.setFSMTransitionName(fsmTransitionName);
            this.firePropertyChange("fsmTransitionName", oldValue, fsmTransitionName);
        }
    }

    /**
     * Sets the part quantity with the MeasuredValue instance.
     * The MeasuredValue instance contains the quantity and Unit of Measure.
     * @param newMVQuantity the instance of MeasuredValue class.
     * @exception Exception thrown if the value cannot be converted.
     */
    public void setMeasuredValuePartQuantity(MeasuredValue newMVQuantity) throws Exception {
        synchronized (this.getRootLockObject()) {
            if (newMVQuantity != null) {
                BigDecimal oldValue = this.getPrecisePartQuantity();
                MeasuredValue convertedValue = null;
                // The value is converted into the parent's unit for this property, so the stored
                // quantity is always in the parent's unit. This needs a parent.
                convertedValue = this.getParent().convertMeasuredValue(this,
                    "partQuantity", newMVQuantity);
                dconsumedPart.setPartQuantity(convertedValue.getValue());
                // The new value is read back from the data object, so listeners see the value as
                // it was actually stored.
                this.firePropertyChange("partQuantity", oldValue, this.getPrecisePartQuantity());
            }
        }
    }

    /**
     * Sets the user-specified part invoice number of the consumed part.
     * @param partInvoice part invoice number
     */
    public void setPartInvoice(String partInvoice) {
        synchronized (this.getRootLockObject()) {
            String oldValue = this.getPartInvoice();
            dconsumedPart.setPartInvoice(partInvoice);
            this.firePropertyChange("partInvoice", oldValue, this.getPartInvoice());
        }
    }

    /**
     * Sets the user-specified part batch number of the consumed part.
     * @param partBatch part batch number
     */
    public void setPartBatch(String partBatch) {
        synchronized (this.getRootLockObject()) {
            String oldValue = this.getPartBatch();
            dconsumedPart.setPartBatch(partBatch);
            this.firePropertyChange("partBatch", oldValue, this.getPartBatch());
        }
    }

    /**
     * Sets the part number of the BOM item. 
     * @param partNumber Part number.
     */
    public void setPartNumber(String partNumber) {
        // This setter takes no root lock, unlike the other setters.
        String oldValue = this.getPartNumber();
        dconsumedPart.setPartNumber(partNumber);
        this.firePropertyChange("partNumber", oldValue, this.getPartNumber());
    }

    /**
     * Sets the part quantity.
     * @param partQuantity Decimal Quantity of the part based on the Parent's set unit of measure.
     * @see #getPartQuantity
     */
    public void setPartQuantity(BigDecimal partQuantity) throws Exception {
        synchronized (this.getRootLockObject()) {
            // Rejects a quantity that does not fit the parent's decimal scale before storing it.
            // No property change is fired for this setter.
            AbstractClient.Utility.validateDecimalRescaling(this,
                "setPartQuantity",
                partQuantity, this.parent.getDecimalScale());
            dconsumedPart.setPartQuantity(partQuantity);
        }
    } // setPartQuantity(

    /**
     * Sets the part quantity.
     * @param partQuantity Decimal Quantity of the part based on the set unit of measure.
     * @see #getPartQuantity
     * @exception Exception thrown if passed parameters are not consistent or valid.
     */
    public void setPartQuantity(double partQuantity) throws Exception {
        synchronized (this.getRootLockObject()) {
            // Goes through the BigDecimal overload, so the same scale check applies.
            this.setPartQuantity(DataConverter.toDecimal(partQuantity));
        }
    } // setPartQuantity(

    /**
     * Sets the user-specified part revision of the part.
     * @param partRevision part revision
     */
    public void setPartRevision(String partRevision) {
        synchronized (this.getRootLockObject()) {
            String oldValue = this.getPartRevision();
            dconsumedPart.setPartRevision(partRevision);
            this.firePropertyChange("partRevision", oldValue, this.getPartRevision());
        }
    }

    /**
     * Sets the user-specified part serial of the consumed part.
     * @param partSerial part serial
     */
    public void setPartSerial(String partSerial) {
        synchronized (this.getRootLockObject()) {
            String oldValue = this.getPartSerial();
            dconsumedPart.setPartSerial(partSerial);
            this.firePropertyChange("partSerial", oldValue, this.getPartSerial());
        }
    }

    /**
     * Sets the user-specified part sublot of the consumed part.
     * @param partSublot part sublot
     */
    public void setPartSublot(String partSublot) {
        synchronized (this.getRootLockObject()) {
            String oldValue = this.getPartSublot();
            dconsumedPart.setPartSublot(partSublot);
            this.firePropertyChange("partSublot", oldValue, this.getPartSublot());
        }
    }

    /**
     * Set part sublot and batch number for ConsumedPart.
     * @param partSublot Sublot
     */
    public void setPartSublot(Sublot partSublot) {
        if (partSublot != null) {
            this.setPartSublot(partSublot.getName());
            // Sets the sublot name and the batch name from the same Sublot, so the two fields stay
            // consistent; a null argument changes neither.
            this.setPartBatch(partSublot.getBatch().getName());
        }
    }

    /**
     * Sets the tracked object key of the part consumed.
     * @param partTrackedObjectKey Sets the TrackedObjectKey
     */
    public void setPartTrackedObjectKey(long partTrackedObjectKey) {
        synchronized (this.getRootLockObject()) {
            long oldValue = this.getPartTrackedObjectKey();
            dconsumedPart.setPartTrackedObjectKey(partTrackedObjectKey);
            this.firePropertyChange("partTrackedObjectKey", oldValue, this.getPartTrackedObjectKey());
        }
    }

    /**
     * Sets the name of the tracked object type.
     * @param partTrackedObjectType the TrackedObjectType
     */
    public void setPartTrackedObjectType(String partTrackedObjectType) {
        synchronized (this.getRootLockObject()) {
            String oldValue = this.getPartTrackedObjectType();
            dconsumedPart.setPartTrackedObjectType(partTrackedObjectType);
            this.firePropertyChange("partTrackedObjectType", oldValue, this.getPartTrackedObjectType());
        }
    }

    /**
     * Sets the status key of the part tracked object.
     * @param partTrackedObjectStatusKey the status key
     */
    public void setPartTrackedObjectStatusKey(long partTrackedObjectStatusKey) {
        synchronized (this.getRootLockObject()) {
            dconsumedPart.setPartTrackedObjectStatusKey(partTrackedObjectStatusKey);
        }
    }

    /**
     * Sets the placement of part consumed at point of use.
     * Placements can be a single value or multiple delimited values.
     * For example, 10 or 1,2C,3L,4L
     * @param placement The placement of the part if applicable.
     */
    public void setPlacement(String placement) {
        synchronized (this.getRootLockObject()) {
            String oldValue = this.getPlacement();
            dconsumedPart.setPlacement(placement);
            this.firePropertyChange("placement", oldValue, this.getPlacement());
        }
    }

    /**
     * Sets the Expiration Time of this consumed part.
     * @param value Time
     */
    public void setExpirationTime(Time value) {
        synchronized (this.getRootLockObject()) {
            Time oldValue = this.getExpirationTime();
            // The value is stored as a timestamp and read back through toTime, so the old and new
            // values in the event both use the Time form.
            dconsumedPart.setExpirationTime(this.toTimestamp(value));
            this.firePropertyChange("expirationTime", oldValue, this.getExpirationTime());
        }
    }

    /**
     * Gets the Expiration Time of this consumed part.
     */
    public Time getExpirationTime() {
        synchronized (this.getRootLockObject()) {
            return this.toTime(dconsumedPart.getExpirationTime());
        }
    }

    @Override
    protected void setupDCInstance(DCInstance dcInstance) {
        super.setupDCInstance(dcInstance);
        // Names the instance "partNumber.partRevision", for example "P100.A".
        dcInstance.setObjectName(this.getPartNumber() + "." + this.getPartRevision());
    }

    /**
     * Gets the lot object if the part being consumed is held by the Lot.
     * @return Lot The Lot if the part being consumed is held by the Lot. Otherwise return null.
     */
    public Lot getLot() {
        synchronized (this.getRootLockObject()) {
            LotFilter filter = new LotFilter(this.getServer());
            Lot lot = null;
            // The same pattern as getUnit: only the exact type "Lot" triggers a query, and a
            // historical part also filters by site number.
            if (!"Lot".equals(dconsumedPart.getPartTrackedObjectType())) {
                return lot;
            }
            filter.addSearchBy((short) 2,
                               (short) 1,
                               dconsumedPart.getPartTrackedObjectKey());
            if (this.isHistorical()) {
                filter.setHistorical(true);
                filter.addSearchBy((short) 4,
                                   (short) 1,
                                   dconsumedPart.getPartTrackedObjectSiteNumber());
            }
            try {
                List lots = this.getServerImpl().getLotManager().getObjects(filter);
                if (lots != null && lots.size() > 0) {
                    lot = (Lot) lots.get(0);
                }
            } catch (Exception de) {
                EventLog.logException(de, this, "getLot(" + this.toString() + ")");
            }
            return lot;
        }
    }

    /**
     * Gets the sublot object if the part being consumed is held by the Sublot.
     * @return Sublot The Sublot if the part being consumed is held by the Sublot. Otherwise return null.
     */
    public Sublot getSublot() {
        synchronized (this.getRootLockObject()) {
            SublotFilter filter = new SublotFilter(this.getServer());
            Sublot sublot = null;
            // Only the exact type "Sublot" triggers a query; the rest matches getLot.
            if (!"Sublot".equals(dconsumedPart.getPartTrackedObjectType())) {
                return sublot;
            }
            filter.addSearchBy((short) 2,
                               (short) 1,
                               dconsumedPart.getPartTrackedObjectKey());
            if (this.isHistorical()) {
                filter.setHistorical(true);
                filter.addSearchBy((short) 4,
                                   (short) 1,
                                   dconsumedPart.getPartTrackedObjectSiteNumber());
            }
            try {
                List sublots = this.getServerImpl().getSublotManager().getObjects(filter);
                if (sublots != null && sublots.size() > 0) {
                    sublot = (Sublot) sublots.get(0);
                }
            } catch (Exception de) {
                EventLog.logException(de, this, "getSublot(" + this.toString() + ")");
            }
            return sublot;
        }
    }

    /**
     * Convenience method to obtain the tracked object of the part based on its type. This
     * method will return an instance of Unit, Lot or Sublot depending on the type.
     * @return Keyed The KeyedObject for this instance.
     */
    public Keyed getPartTrackedObject() {
        // Any type other than Lot, Unit or Sublot, including null, gives null without a query.
        Keyed partTrackedObject = null;
        String type = this.getPartTrackedObjectType();
        if ("Lot".equals(type)) {
            partTrackedObject = this.getLot();
        } else if ("Unit".equals(type)) {
            partTrackedObject = this.getUnit();
        } else if ("Sublot".equals(type)) {
            partTrackedObject = this.getSublot();
        }
        return partTrackedObject;
    }
}
