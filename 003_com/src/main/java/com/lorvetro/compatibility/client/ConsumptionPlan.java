/*
 * Wraps one consumption-plan data object, which may be of the build-time, runtime or template
 * kind, and exposes its amounts, reference designators, unit of measure and route step, firing
 * property-change events from the plain setters. User-defined attributes live in a transient
 * UDAInstance built from the data object, and getInnerData copies them back before the data object
 * is handed out or serialized. The owning BOM item and the route step are transient caches,
 * fetched lazily by key from the server's managers when first needed. Amounts can also be read and
 * written as measured values, using the parent BOM item's decimal scale, unit and conversion.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DTemplateConsumptionPlan;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.List;

public class ConsumptionPlan extends Keyed implements ILinkObject, INamedUDA {
    /**
     * The serialized data object; every getter and setter reads or writes it directly, and
     * setInnerData may swap it for a plan of another kind.
     */
    private DAbstractConsumptionPlan dAbstractConsumptionPlan;
    /**
     * Transient, so it is null after default deserialization until initialize rebuilds it from the
     * data object's user-defined attributes.
     */
    private transient UDAInstance udaSupport;
    /**
     * Cached owner and step; both are transient and start null, so after deserialization getParent
     * and getStep look them up again by the keys stored in the data object.
     */
    private transient BomItem parent = null;
    private transient Step step = null;

    protected ConsumptionPlan(BomItem parent) {
        // The parent's server is used only when a parent is given, otherwise null is passed on.
        // Either way the plan starts as a new build-time plan marked new.
        this(parent != null ? parent.getServer() : null);
        this.parent = parent;
    }
    protected ConsumptionPlan(DAbstractConsumptionPlan dAbstractConsumptionPlan, BomItem parent) {
        this(dAbstractConsumptionPlan, parent != null ? parent.getServer() : null);
        this.parent = parent;
    }
    protected ConsumptionPlan(Server server) {
        // A plan made here always wraps a fresh DConsumptionPlan, so isBuildtime is true for it,
        // and markNew runs only after the data object and UDA support are set up.
        this(new DConsumptionPlan(), server);
        markNew();
    }
    protected ConsumptionPlan(DAbstractConsumptionPlan dAbstractConsumptionPlan, Server server) {
        // The other constructors all end here. UDA support is initialized at once because the UDA
        // accessors and getInnerData dereference it without a check.
        super(dAbstractConsumptionPlan, server);
        this.dAbstractConsumptionPlan = dAbstractConsumptionPlan;
        initialize(this.dAbstractConsumptionPlan);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // After the default read the transient UDA support is null, so it is rebuilt from the
        // restored data object; parent and step stay null until first asked for.
        aInputStream.defaultReadObject();
        initialize(this.dAbstractConsumptionPlan);
    }
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // getInnerData runs first so the current UDA values are copied into the data object, which
        // the default serialization then writes.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    public String getClassType() {
        return "ConsumptionPlan";
    }
    protected synchronized Object getInnerData() {
        // The base class prepares its part first. The current UDA values are then stored into the
        // data object, and that same data object is returned.
        super.getInnerData();
        dAbstractConsumptionPlan.setUserDefinedAttributes(udaSupport.getInnerData());
        return dAbstractConsumptionPlan;
    }
    protected synchronized void setInnerData(DConsumptionPlan innerData) {
        // These three overloads only cast to the abstract type, so every kind of data object goes
        // through the single synchronized setter below.
        setInnerData((DAbstractConsumptionPlan)innerData);
    }
    protected void setInnerData(DRuntimeConsumptionPlan innerData) {
        setInnerData((DAbstractConsumptionPlan)innerData);
    }
    protected void setInnerData(DTemplateConsumptionPlan innerData) {
        setInnerData((DAbstractConsumptionPlan)innerData);
    }
    protected synchronized void setInnerData(DAbstractConsumptionPlan innerData) {
        // Order matters here. The base class takes the new data first, and the old UDA support is
        // cleaned up only if there was old data. Then UDA support is rebuilt and listeners are
        // told of the refresh. With null input the data is cleared, no UDA support is created and
        // no refresh event fires.
        super.setInnerData(innerData);
        if(this.dAbstractConsumptionPlan != null) {
            udaSupport.cleanup();
            udaSupport = null;
        }
        this.dAbstractConsumptionPlan = innerData;
        if(this.dAbstractConsumptionPlan != null) {
            initialize(this.dAbstractConsumptionPlan);
            fireRefreshed();
        }
    }
    private void initialize(DAbstractConsumptionPlan innerData) {
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
    }

    public void getLinkedObject(List result) {
        // Appends links for the parent of the plan's step, when a step resolves, and for the unit
        // of measure looked up by symbol. A failure in that lookup is logged, and the links
        // gathered so far are kept.
        Step step = getStep();
        if ( step != null ) appendLinks(result, step.getParent());
        
        try {
            if ( getUnitOfMeasure() != null )
                appendLinks(result, (UnitOfMeasure)getServerImpl().getUnitOfMeasureManager().getUnitOfMeasureBySymbol(getUnitOfMeasure()));
        }
        catch ( Exception e ) { EventLog.logException(e, this, "getLinkedObject(" + getKey() + ")"); }
    }
    public synchronized boolean equals(Object obj) {
        boolean result=false;
        if(obj instanceof ConsumptionPlan) {
            if( dAbstractConsumptionPlan.getKey() <= 0 ) {
               // objects with nothing in the ID are supposed to be identical
               // only if references point to the exact same container. Therefore
               // an equals test cannot be used. Must perform an identity test
                result = this == (ConsumptionPlan)obj;
            } else {
                // Saved plans compare by key value, so two separate wrappers both loaded for key
                // 42 are equal, while two unsaved plans with key 0 are equal only if they are the
                // same instance.
                result = dAbstractConsumptionPlan.getKey() == ((ConsumptionPlan)obj).getKey();
            }
        }
        return result;
    }

    protected synchronized UDAInstance getUDA() {
        // Returns the live UDA support held in the field; it is null after setInnerData(null).
        return udaSupport;
    }
    public synchronized Object getUDA(String key) throws MESException {
        return udaSupport.getUDA(key);
    }
    public synchronized void setUDA(Object value, String key) throws MESException {
        udaSupport.setUDA(value, key);
    }

    public synchronized BomItem getParent() {
        // The lookup runs only while no parent is cached. If it throws, the error is logged, null
        // is returned, and the next call tries again.
        if(parent == null) {
            try {
                parent = getServerImpl().getBomManager().getBomItem(dAbstractConsumptionPlan.getBomItemKey());
            } catch(Exception x) {
                EventLog.logException(x, this, "getParent("+dAbstractConsumptionPlan.getBomItemKey()+")");
            }
        }
        return parent;
    }
    protected synchronized void markChanged() {
        super.markChanged();
        // A change here also marks the owning BOM item as changed
        if(parent != null) {
            // Only a cached parent is marked, so a plan whose parent was never passed in or
            // fetched by getParent leaves its BOM item unmarked.
            parent.markChanged();
        }
    }
    protected synchronized void markUnchanged() {
        super.markUnchanged();
        // UDA support is null once setInnerData has been given null, hence the check.
        if (udaSupport!=null) udaSupport.markUnchanged();
    }

    public synchronized BigDecimal getLowerAmount() {
        return dAbstractConsumptionPlan.getLowerAmount();
    }
    public synchronized String getReferenceDesignators() {
        return dAbstractConsumptionPlan.getReferenceDesignators();
    }
    public synchronized Step getStep() {
        // Same lazy pattern as getParent: the step is fetched by its stored key only while none is
        // cached, and a failed fetch is logged and returns null.
        if(step == null) {
            try {
                step = getServerImpl().getRouteManager().getStep(dAbstractConsumptionPlan.getRouteStepKey());
            } catch(Exception x) {
                EventLog.logException(x, this, "getStep("+dAbstractConsumptionPlan.getRouteStepKey()+")");
            }
        }
        return step;
    }
    public synchronized BigDecimal getTargetAmount() {
        return dAbstractConsumptionPlan.getTargetAmount();
    }
    public synchronized String getUnitOfMeasure() {
        return dAbstractConsumptionPlan.getUnitOfMeasure();
    }
    public synchronized BigDecimal getUpperAmount() {
        return dAbstractConsumptionPlan.getUpperAmount();
    }
    public MeasuredValue getMeasuredValueLowerAmount() {
        // These three read the stored amount but take scale and unit from the parent BOM item, not
        // from this plan's own unit of measure, so the parent is resolved first.
        return toMeasuredValue(getLowerAmount(), getParent().getDecimalScale(), getParent().getUnitOfMeasure());
    }
    public MeasuredValue getMeasuredValueTargetAmount() {
        return toMeasuredValue(getTargetAmount(), getParent().getDecimalScale(), getParent().getUnitOfMeasure());
    }
    public MeasuredValue getMeasuredValueUpperAmount() {
        return toMeasuredValue(getUpperAmount(), getParent().getDecimalScale(), getParent().getUnitOfMeasure());
    }

    public synchronized void setLowerAmount(BigDecimal value) throws Exception {
        // The amount is checked against the parent's decimal scale before anything changes; if
        // validation throws, the stored value is kept and no event fires. Old and new values are
        // read through the getter, so the event reports what was stored.
        AbstractClient.Utility.validateDecimalRescaling(this, "setLowerAmount", value, getParent().getDecimalScale());
        BigDecimal oldValue = getLowerAmount();
        dAbstractConsumptionPlan.setLowerAmount(value);
        firePropertyChange("lowerAmount", oldValue, getLowerAmount());
    }
    public synchronized void setReferenceDesignators(String value) {
        String oldValue = getReferenceDesignators();
        dAbstractConsumptionPlan.setReferenceDesignators(value);
        firePropertyChange("referenceDesignators", oldValue, getReferenceDesignators());
    }
    public synchronized void setStep(Step step) {
        // A null step is rejected before any change. Otherwise the cached step and the stored key
        // are updated together, so getStep and the data object agree.
        if ( step != null ){
            this.step = step;
            long oldValue=this.dAbstractConsumptionPlan.getRouteStepKey();
            this.dAbstractConsumptionPlan.setRouteStepKey(step.getKey());
            firePropertyChange("routeStepKey", oldValue, this.dAbstractConsumptionPlan.getRouteStepKey());
        }
        else{
            throw new IllegalArgumentException("Step is null.");
        }
    }
    public synchronized void setTargetAmount(BigDecimal value) throws Exception {
        AbstractClient.Utility.validateDecimalRescaling(this, "setTargetAmount", value, getParent().getDecimalScale());
        BigDecimal oldValue = getTargetAmount();
        dAbstractConsumptionPlan.setTargetAmount(value);
        firePropertyChange("targetAmount", oldValue, getTargetAmount());
    }
    public synchronized void setUnitOfMeasure(String value) {
        // Unlike the amount setters, the unit of measure is stored with no validation.
        String oldValue = getUnitOfMeasure();
        dAbstractConsumptionPlan.setUnitOfMeasure(value);
        firePropertyChange("unitOfMeasure", oldValue, getUnitOfMeasure());
    }
    public synchronized void setUpperAmount(BigDecimal value) throws Exception {
        AbstractClient.Utility.validateDecimalRescaling(this, "setUpperAmount", value, getParent().getDecimalScale());
        BigDecimal oldValue = getUpperAmount();
        dAbstractConsumptionPlan.setUpperAmount(value);
        firePropertyChange("upperAmount", oldValue, getUpperAmount());
    }

    public synchronized void setMeasuredValueLowerAmount(MeasuredValue newMVQuantity) throws Exception {
        // A null measured value is ignored and fires no event. Otherwise the parent converts it
        // and only the converted number is stored, and the event uses the plain lowerAmount name,
        // just as the BigDecimal setter does.
        if ( newMVQuantity != null ) {
            BigDecimal oldValue = getLowerAmount();
            MeasuredValue convertedValue = getParent().convertMeasuredValue(this, "setMeasuredValueLowerAmount", newMVQuantity);
            dAbstractConsumptionPlan.setLowerAmount(convertedValue.getValue());
            this.firePropertyChange("lowerAmount", oldValue, getLowerAmount());
        }
    }
    public synchronized void setMeasuredValueTargetAmount(MeasuredValue newMVQuantity) throws Exception {
        if ( newMVQuantity != null ) {
            BigDecimal oldValue = getTargetAmount();
            MeasuredValue convertedValue = getParent().convertMeasuredValue(this, "setMeasuredValueTargetAmount", newMVQuantity);
            dAbstractConsumptionPlan.setTargetAmount(convertedValue.getValue());
            this.firePropertyChange("targetAmount", oldValue, getTargetAmount());
        }
    }
    public synchronized void setMeasuredValueUpperAmount(MeasuredValue newMVQuantity) throws Exception {
        if ( newMVQuantity != null ) {
            BigDecimal oldValue = getUpperAmount();
            MeasuredValue convertedValue = getParent().convertMeasuredValue(this, "setMeasuredValueUpperAmount", newMVQuantity);
            dAbstractConsumptionPlan.setUpperAmount(convertedValue.getValue());
            this.firePropertyChange("upperAmount", oldValue, getUpperAmount());
        }
    }

    /**
     * The kind follows only from the runtime class of the data object, so a call to setInnerData
     * can change it.
     */
    protected synchronized boolean isBuildtime() { return dAbstractConsumptionPlan instanceof DConsumptionPlan; }
    protected synchronized boolean isRuntime() { return dAbstractConsumptionPlan instanceof DRuntimeConsumptionPlan; }
    protected synchronized boolean isTemplate() { return dAbstractConsumptionPlan instanceof DTemplateConsumptionPlan; }
}
