/*
 * Wraps one consumed-part data record (a DConsumedPart) so client code can read and change it as a
 * bean attached to a BOM item. Every getter reads and most setters write that record while holding
 * the root lock object, which is found by walking up the parent chain, so all parts under one root
 * share a single monitor. Most setters capture the old value, write the new one and then fire a
 * property change with both values. Lot, unit and sublot lookups build a filter from the stored
 * tracked-object key and query the server's managers. Serialization refreshes the data through
 * getInnerData before writing and re-runs initialize after reading.
 */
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

public class ConsumedPart extends CategoricalAttribute implements IBoundObject {

    /**
     * The record that all getters read and most setters write; setInnerData can swap it for a new
     * one, and default deserialization restores it.
     */
    private DConsumedPart dconsumedPart;

    /**
     * Owning BOM item; it gives this part its server, lock root, decimal scale and unit of
     * measure, and it stays null when constructed without one.
     */
    private BomItem parent = null;
    /*
     * Construction
     * */
    protected ConsumedPart(BomItem parent) {
        // The server comes from the parent, or is null if there is none. The parent field is
        // assigned only after the chained constructor returns, so initialize runs before parent is
        // set.
        this(parent != null ? parent.getServer() : null);
        this.parent = parent;
    }
    protected ConsumedPart(DConsumedPart dconsumedPart, BomItem parent) {
        this(dconsumedPart, parent != null ? parent.getServer() : null);
        this.parent = parent;
    }
    /**
     * No stored record exists yet, so an empty DConsumedPart is created and the object is flagged
     * with markNew.
     */
    private ConsumedPart(Server server) {
        this(new DConsumedPart(), server);
        markNew();
    }
    /**
     * The record is handed to the superclass before it is kept locally, and initialize then runs
     * on it, matching the path taken after deserialization.
     */
    private ConsumedPart(DConsumedPart DConsumedPart, Server server) {
        super(DConsumedPart, server);
        this.dconsumedPart = DConsumedPart;
        initialize(dconsumedPart);
    }

    /**
     * Default deserialization fills dconsumedPart from the stream, and initialize is then re-run
     * on it just as the constructors do.
     */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        initialize(dconsumedPart);
    }
    /**
     * getInnerData runs first, under the root lock, so the superclass can bring the inner data up
     * to date before the fields are written; its return value is not used.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

	@Override
	public String getClassType() {
	    return "ConsumedPart";
	}

    /**
     * Recurses up the chain: a part with a parent takes its parent's root lock object, and a part
     * without one locks on itself. For example, two parts under the same BOM item end up
     * synchronizing on the same object.
     */
    protected Keyed getRootLockObject() {
        if (getParent() == null) {
            return this;
        }
        return getParent().getRootLockObject();
    }

    /**
     * The superclass step runs under the same root lock before the local record is returned, so
     * callers get data that has been through that step.
     */
    protected Object getInnerData() {
        synchronized (getRootLockObject()) {
            super.getInnerData();
            return dconsumedPart;
        }
    }
    /**
     * Holds this object's monitor and then the root lock. A non-null record is initialized and
     * listeners are told to refresh. A null argument clears the record without any notification.
     */
    protected synchronized void setInnerData(DConsumedPart anInnerData) {
        synchronized (getRootLockObject()) {
            super.setInnerData(anInnerData);
            if (dconsumedPart != null) {}
            dconsumedPart = anInnerData;
            if (dconsumedPart != null) {
                initialize(dconsumedPart);
                fireRefreshed();
            }
        }
    }

    private void initialize(DConsumedPart ConsumedPartData) {
    }
    protected void refresh_() throws MESException {
    }

    /*
     * business methods
     * */

    public boolean equals(Object obj) {
        synchronized (getRootLockObject()) {
            boolean result = false;
            if (obj != null && obj instanceof ConsumedPart) {
                if (getKey() == -1) {
                    result = (this == (ConsumedPart) obj);
                } else {
                    result = (getKey() == ((ConsumedPart) obj).getKey());
                }
            }
            return result;
        }
    }

    protected BomItem getParent() {
        return parent;
    }
    /**
     * Only a positive key with a parent present is resolved through the parent. A key of 0 or less
     * gives null without asking the parent.
     */
    public AlternateBomItem getAlternateBomItem() {
        synchronized (getRootLockObject()) {
            AlternateBomItem alternate = null;
            if (dconsumedPart.getAlternateBomItemKey() > 0 && getParent() != null) {
        	alternate = getParent().getAlternateBomItem(dconsumedPart.getAlternateBomItemKey());
            }
            return alternate;
        }
    }
    /**
     * A BOM is fetched only for a positive partTBomKey. Any exception is logged and null is
     * returned, so a failed lookup looks the same as having no BOM.
     */
    public BillOfMaterials getBillOfMaterials() {
        synchronized (getRootLockObject()) {
            BillOfMaterials rbom = null;
            if (dconsumedPart.getPartTBomKey() > 0) {
                try {
                    rbom = _getRuntimeBom(dconsumedPart.getPartTBomKey());
                } catch (Exception de) {
                    EventLog.logException(de, this, "getBillOfMaterials(" + this.toString() + ")");
                }
            }
            return rbom;
        }
    }

    public long getConsumedPartKey() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getKey();
        }
    }
    public String getConsumptionStatus() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getConsumptionStatus();
        }
    }
    public String getCreatorName() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getCreatorName();
        }
    }
    public String getLastComment() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getLastComment();
        }
    }
    public String getLastModifierName() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getLastModifierName();
        }
    }
    /**
     * The decimal scale and unit of measure both come from the parent, so this call needs a parent
     * to be set.
     */
    public MeasuredValue getMeasuredValuePartQuantity() {
        synchronized (getRootLockObject()) {
	    return toMeasuredValue(getPrecisePartQuantity(),
				   getParent().getDecimalScale(),
				   getParent().getUnitOfMeasure());
        }
    }
    public String getOperationName() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getOperationName();
        }
    }
    public String getPartInvoice() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getPartInvoice();
        }
    }
    public String getPartBatch() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getPartBatch();
        }
    }
    public String getPartNumber() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getPartNumber();
        }
    }
    /**
     * BigDecimal.doubleValue may round; getPrecisePartQuantity returns the exact stored value.
     */
    public double getPartQuantity() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getPartQuantity().doubleValue();
        }
    }
    public BigDecimal getPrecisePartQuantity() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getPartQuantity();
        }
    }
    public String getPartRevision() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getPartRevision();
        }
    }
    public String getPartSerial() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getPartSerial();
        }
    }
    public String getPartSublot() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getPartSublot();
        }
    }
    public long getPartTBomKey() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getPartTBomKey();
        }
    }
    public long getPartTrackedObjectKey() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getPartTrackedObjectKey();
        }
    }
    public long getPartTrackedObjectSiteNumber() {
	synchronized (getRootLockObject()) {
	    return dconsumedPart.getPartTrackedObjectSiteNumber();
	}
    }
    public String getPartTrackedObjectType() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getPartTrackedObjectType();
        }
    }
    public String getPlacement() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getPlacement();
        }
    }
    public String getProductionLineName() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getProductionLineName();
        }
    }
    public String getRouteName() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getRouteName();
        }
    }
    public String getRouteStepName() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getRouteStepName();
        }
    }
    public BigDecimal getScaledQuantity() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getScaledQuantity();
        }
    }
    public long getTrackedObjectKey() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getTrackedObjectKey();
        }
    }
    public String getTrackedObjectType() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getTrackedObjectType();
        }
    }
    /**
     * Returns null unless the tracked type is exactly "Unit". In historical mode the filter is
     * also flagged historical and narrowed by the stored site number. Only the first match is
     * returned, and an empty result or a logged exception gives null.
     */
    public Unit getUnit() {
        synchronized (getRootLockObject()) {
            UnitFilter filter = new UnitFilter(getServer());
            Unit unit = null;
	    //If not a Unit, return null.
	    if ( !"Unit".equals(dconsumedPart.getPartTrackedObjectType()) ) return unit;
            filter.addSearchBy(
                    (short) 2,
		    (short) 1,
		    dconsumedPart.getPartTrackedObjectKey());
	    if( isHistorical() ){
	      filter.setHistorical(true);
	      filter.addSearchBy((short) 4, (short) 1,
				 dconsumedPart.getPartTrackedObjectSiteNumber());
	    }
            try {
                List units = getServerImpl().getUnitManager().getObjects(filter);
                if (units != null && units.size() > 0) {
                    unit = (Unit) units.get(0);
                }
            } catch (Exception de) {
                EventLog.logException(de, this, "getUnit(" + this.toString() + ")");
            }
            return unit;
        }
    }
    public String getWorkCenterName() {
        synchronized (getRootLockObject()) {
            return dconsumedPart.getWorkCenterName();
        }
    }
    public void setKey(long consumedPartKey) {
        dconsumedPart.setKey(consumedPartKey);
    }
    /**
     * A null alternate is ignored, so the previously stored key stays in place; no property change
     * is fired.
     */
    public void setAlternateBomItem(AlternateBomItem alternate) {
	synchronized (getRootLockObject()) {
	    if (alternate != null) {
		dconsumedPart.setAlternateBomItemKey(alternate.getKey());
	    }
	}
    }
    public void setConsumptionType( short value ){
	synchronized (getRootLockObject()) {
	    dconsumedPart.setConsumptionType( value );
	}
    }
    /**
     * The old name is read before the write so the event carries both values. The FSM transition
     * setter below follows the same pattern.
     */
    protected void setFSMRelationshipName(String _fsmRelationshipName) {
        synchronized (getRootLockObject()) {
            String oldFSMRelationshipName = dconsumedPart.getFSMRelationshipName();
            dconsumedPart.setFSMRelationshipName(_fsmRelationshipName);
            firePropertyChange("fsmRelationshipName", oldFSMRelationshipName, _fsmRelationshipName);
        }
    }
    protected void setFSMTransitionName(String _fsmTransitionName) {
        synchronized (getRootLockObject()) {
            String oldFSMTransitionName = dconsumedPart.getFSMTransitionName();
            dconsumedPart.setFSMTransitionName(_fsmTransitionName);
            firePropertyChange("fsmTransitionName", oldFSMTransitionName, _fsmTransitionName);
        }
    }

    /**
     * The parent converts the given value for the partQuantity property, and only its numeric
     * value is stored. A null argument changes nothing and fires no event. The old quantity is
     * captured first so the event reports the before and after values.
     */
    public void setMeasuredValuePartQuantity(MeasuredValue newMVQuantity) throws Exception {
        synchronized (getRootLockObject()) {
            if (newMVQuantity != null) {
                BigDecimal oldPartQuantity = getPrecisePartQuantity();
        	MeasuredValue mvQuantity = getParent().
		    convertMeasuredValue(this,
					 "partQuantity",
					 newMVQuantity);
                dconsumedPart.setPartQuantity(mvQuantity.getValue());
                firePropertyChange("partQuantity", oldPartQuantity, getPrecisePartQuantity());
            }
        }
    }

    /**
     * Reading through the getter before and after the write gives the event both values; the
     * setters below repeat this pattern.
     */
    public void setPartInvoice(String partInvoice) {
        synchronized (getRootLockObject()) {
            String oldPartInvoice = getPartInvoice();
            dconsumedPart.setPartInvoice(partInvoice);
            firePropertyChange("partInvoice", oldPartInvoice, getPartInvoice());
        }
    }
    public void setPartBatch(String partBatch) {
        synchronized (getRootLockObject()) {
            String oldPartBatch = getPartBatch();
            dconsumedPart.setPartBatch(partBatch);
            firePropertyChange("partBatch", oldPartBatch, getPartBatch());
        }
    }
    public void setPartNumber(String partNumber) {
        String oldPartNumber = getPartNumber();
        dconsumedPart.setPartNumber(partNumber);
        firePropertyChange("partNumber", oldPartNumber, getPartNumber());
    }
    /**
     * The value is checked against the parent's decimal scale before it is stored, so if the check
     * throws, the stored quantity is left as it was. No property change is fired here.
     */
    public void setPartQuantity(BigDecimal partQuantity) throws Exception {
        synchronized (getRootLockObject()) {
            AbstractClient.Utility.validateDecimalRescaling(this,
								"setPartQuantity",
								partQuantity,
								parent.getDecimalScale());
            dconsumedPart.setPartQuantity(partQuantity);
        }
    }
    /**
     * The double is converted with DataConverter.toDecimal and then goes through the same scale
     * check. Re-entering the root lock in the overload is allowed because Java monitors are
     * reentrant.
     */
    public void setPartQuantity(double partQuantity) throws Exception {
        synchronized (getRootLockObject()) {
            setPartQuantity(DataConverter.toDecimal(partQuantity));
        }
    }
    public void setPartRevision(String partRevision) {
        synchronized (getRootLockObject()) {
            String oldPartRevision = getPartRevision();
            dconsumedPart.setPartRevision(partRevision);
            firePropertyChange("partRevision", oldPartRevision, getPartRevision());
        }
    }
    public void setPartSerial(String partSerial) {
        synchronized (getRootLockObject()) {
            String oldPartSerial = getPartSerial();
            dconsumedPart.setPartSerial(partSerial);
            firePropertyChange("partSerial", oldPartSerial, getPartSerial());
        }
    }
    public void setPartSublot(String partSublot) {
        synchronized (getRootLockObject()) {
            String oldPartSublot = getPartSublot();
            dconsumedPart.setPartSublot(partSublot);
            firePropertyChange("partSublot", oldPartSublot, getPartSublot());
        }
    }

    /**
     * Copies the sublot's name and then its batch's name through the two String setters, so two
     * events fire, sublot first. A null sublot changes nothing.
     */
    public void setPartSublot(Sublot partSublot) {
      if( partSublot != null ){
	setPartSublot(partSublot.getName());
	setPartBatch(partSublot.getBatch().getName());
      }
    }
    public void setPartTrackedObjectKey(long partTrackedObjectKey) {
        synchronized (getRootLockObject()) {
            long oldPartTrackedObjectKey = getPartTrackedObjectKey();
            dconsumedPart.setPartTrackedObjectKey(partTrackedObjectKey);
            firePropertyChange("partTrackedObjectKey", oldPartTrackedObjectKey, getPartTrackedObjectKey());
        }
    }
    public void setPartTrackedObjectType(String partTrackedObjectType) {
        synchronized (getRootLockObject()) {
            String oldPartTrackedObjectType = getPartTrackedObjectType();
            dconsumedPart.setPartTrackedObjectType(partTrackedObjectType);
            firePropertyChange("partTrackedObjectType", oldPartTrackedObjectType, getPartTrackedObjectType());
        }
    }

    /**
     * Stored without reading the old value and without firing a property change.
     */
    public void setPartTrackedObjectStatusKey(long partTrackedObjectStatusKey) {
        synchronized (getRootLockObject()) {
            dconsumedPart.setPartTrackedObjectStatusKey(partTrackedObjectStatusKey);
        }
    }
    public void setPlacement(String _placementName) {
        synchronized (getRootLockObject()) {
            String oldPlacement = getPlacement();
            dconsumedPart.setPlacement(_placementName);
            firePropertyChange("placement", oldPlacement, getPlacement());
        }
    }
    /**
     * The value is stored as a timestamp via toTimestamp, and the event compares Time values
     * converted back with toTime.
     */
    public void setExpirationTime(Time _expirationTime) {
	    synchronized (getRootLockObject()) {
	        Time oldExpirationTime = getExpirationTime();
	        dconsumedPart.setExpirationTime(toTimestamp(_expirationTime));
	        firePropertyChange("expirationTime", oldExpirationTime, getExpirationTime());
	    }
    }
    public Time getExpirationTime() {
        synchronized (getRootLockObject()) {
        	return toTime(dconsumedPart.getExpirationTime());
        	
        }
	}

    /**
     * The DC instance is named from part number and revision; for example, part "A100" at revision
     * "B" gives "A100.B".
     */
    protected void setupDCInstance(DCInstance dc_T) {
        super.setupDCInstance(dc_T);
        dc_T.setObjectName(getPartNumber() + "." + getPartRevision());
    }
    /**
     * Works like getUnit but only for type "Lot" and through the lot manager, with the same
     * historical narrowing, first-match rule and logged-exception null.
     */
    public Lot getLot() {
        synchronized (getRootLockObject()) {
            LotFilter filter = new LotFilter(getServer());
            Lot lot = null;
	    //If not a Lot, return null.
	    if ( !"Lot".equals(dconsumedPart.getPartTrackedObjectType()) ) return lot;
            filter.addSearchBy(
                    (short) 2,
                    (short) 1,
                    dconsumedPart.getPartTrackedObjectKey());
	    if( isHistorical() ){
	      filter.setHistorical(true);
	      filter.addSearchBy((short) 4, (short) 1,
				 dconsumedPart.getPartTrackedObjectSiteNumber());
	    }

            try {
                List lots = getServerImpl().getLotManager().getObjects(filter);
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
     * Works like getLot but only for type "Sublot" and through the sublot manager.
     */
    public Sublot getSublot() {
        synchronized (getRootLockObject()) {
            SublotFilter filter = new SublotFilter(getServer());
            Sublot sublot = null;
	    //If not a Sublot, return null.
	    if ( !"Sublot".equals(dconsumedPart.getPartTrackedObjectType()) ) return sublot;
            filter.addSearchBy(
                    (short) 2,
                    (short) 1,
                    dconsumedPart.getPartTrackedObjectKey());
	    if( isHistorical() ){
	      filter.setHistorical(true);
	      filter.addSearchBy((short) 4, (short) 1,
				 dconsumedPart.getPartTrackedObjectSiteNumber());
	    }

            try {
                List sublots = getServerImpl().getSublotManager().getObjects(filter);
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
     * Chooses the lookup by the stored type string, and any other type, including null, yields
     * null. This method takes no lock itself; each lookup takes the root lock on its own.
     */
    public Keyed getPartTrackedObject() {
	Keyed partTrackedObject = null;
	String type = getPartTrackedObjectType();
	if( "Lot".equals(type) ){
	    partTrackedObject = getLot();
	} else if( "Unit".equals(type) ){
	    partTrackedObject = getUnit();
	} else if( "Sublot".equals(type) ){
	    partTrackedObject = getSublot();
	}
	return partTrackedObject;
    }
}
