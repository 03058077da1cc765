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

/**
 * Used to represent the consumption "plan" for an item consumed at a particular step. Each plan
 * belongs to a bom item and refers to a routing step, and specifies how much of the bom item
 * will be consumed by that step.
 */

@SuppressWarnings("serial")
public class ConsumptionPlan extends Keyed implements ILinkObject, INamedUDA
{
    protected ConsumptionPlan(DAbstractConsumptionPlan dAbstractConsumptionPlan, Server server)
    {
        super(dAbstractConsumptionPlan, server);
    
        // Kept in a field of this class because the superclass constructor runs first;
        // setInnerData compares against this field to decide whether old UDA support must be
        // released.
        this.dAbstractConsumptionPlan = dAbstractConsumptionPlan; //cache this so that setInnerData will work
    
        initialize(dAbstractConsumptionPlan);
    }

    /**
     * Helper to initialize in our transient values (ctor helper)
     *
     */
    private void initialize(
            DAbstractConsumptionPlan inData)
    {
        udaSupport =
            new UDAInstance(
                this,
                inData.getUserDefinedAttributes());
    }

    /**
     * ctor
     *
     */
    protected ConsumptionPlan(BomItem parent)
    {
        this(parent == null ? null : parent.getServer());
        this.parent = parent;
    
    }

    /**
     * ctor
     *
     */
    protected ConsumptionPlan(Server server)
    {
        this(new DConsumptionPlan(), server);
        markNew();
    }

    /**
     * construct an instance populated with the same data as the passed in data object
     *
     */
    protected ConsumptionPlan(
            DAbstractConsumptionPlan inData,
            BomItem parent)
    {
        this(inData, (parent == null ? null : parent.getServer()));
        this.parent = parent;
    }

    /**
     * restores from serialized state (only stored attributes) and re-creates the transient
     * UDA support from the restored data object
     *
     * @param aInputStream
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException
    {
        //perform the default de-serialization first
        aInputStream.defaultReadObject();
    
        // udaSupport is transient and so is null after default deserialization; it must be rebuilt
        // from the restored data object before any UDA call. parent and step are also transient
        // and come back null, so they are looked up again through the server on first access.
        initialize(dAbstractConsumptionPlan);
    
    }

    /**
     * The transient UDA values are not written by default serialization, so they are copied into
     * the data object first; without that step, edits made after the last getInnerData would be
     * lost in the stream.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException
    {
        // synchronize the transient UDA values into the data object before serializing
        getInnerData();
    
        //perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
    }

    /**
     * gets the class type
     *
     */
    public String getClassType(){
        return "ConsumptionPlan";
    }

    /***
     * getInnerData
     *
     */
    @Override
    protected synchronized Object getInnerData()
    {
        super.getInnerData();
    
        // UDA edits live only in udaSupport until this call copies them back, so callers must go
        // through getInnerData rather than reading the data object field directly.
        dAbstractConsumptionPlan.setUserDefinedAttributes(udaSupport.getInnerData());
    
        return dAbstractConsumptionPlan;
    }
    
    /***
     * setInnerData
     *
     * This method is hidden from the web clients. (IDL)
     */
    protected synchronized void setInnerData(DConsumptionPlan inDataObject)
    {
        // The double cast picks the DAbstractConsumptionPlan overload; without it, overload
        // resolution would choose this same method and it would recurse forever.
        setInnerData((DAbstractConsumptionPlan)(DConsumptionPlan) inDataObject);
    }
    
    /***
     * setInnerData
     *
     * This method is hidden from the web clients. (IDL)
     * 
     */
    protected void setInnerData(DRuntimeConsumptionPlan inDataObject)
    {
        setInnerData((DAbstractConsumptionPlan)(DRuntimeConsumptionPlan) inDataObject);
    }
    
    
    /***
     * setInnerData
     *
     * This method is hidden from the web clients. (IDL)
     */
    protected void setInnerData(DTemplateConsumptionPlan inDataObject)
    {
        setInnerData((DAbstractConsumptionPlan)(DTemplateConsumptionPlan) inDataObject);
    }
    
    /***
     * setInnerData
     *
     * This method is hidden from the web clients. (IDL)
     */
    protected synchronized void setInnerData(DAbstractConsumptionPlan inDataObject)
    {
        // The superclass is updated before the local field, so the superclass state already
        // reflects the new data object when the refresh event fires.
        super.setInnerData(inDataObject);
    
        // free old uda support
        if (dAbstractConsumptionPlan != null)
        {
            // The old UDA instance is released only when a previous data object existed; the
            // constructor path always has one, because initialize ran with it.
            udaSupport.cleanup();
            // A null argument leaves udaSupport null, so getUDA and setUDA would then throw
            // NullPointerException until new data is set.
            udaSupport = null;
        }
    
        dAbstractConsumptionPlan = inDataObject;
    
        if(dAbstractConsumptionPlan != null)
        {
            initialize(dAbstractConsumptionPlan);
    
            /**
             * notify that we have been refreshed
             */
            fireRefreshed();
        }
    }

    /**
     * returns the linked objects for this ConsumptionPlan... for MES's cloning/transport purposes
     *
     * @see ILinkObject
     *
     */
    public void getLinkedObject(List result)
    {
        // dependencies
        Step s = getStep();
        if (s != null)
        {
            // The step's parent is linked, not the step itself, so the whole owning object travels
            // along with this plan when cloning or transporting.
            appendLinks(result, s.getParent());
        }
    
        // A failed unit of measure lookup is only logged, so the step link already appended is
        // still returned to the caller.
        try
        {
            if(getUnitOfMeasure() != null)
            {
                appendLinks(
                    result,
                    (UnitOfMeasure)getServerImpl().getUnitOfMeasureManager().
                        getUnitOfMeasureBySymbol(getUnitOfMeasure()));
            }
            }
        catch(Exception ex)
        {
            // log and bury exceptions.
            EventLog.logException(
                ex,
                this,
                new StringBuilder("getLinkedObject(")
                    .append(getKey())
                    .append(")").toString());
        }
    }
    
    /**
     * Compares two objects for equality. Two ConsumptionPlans are considered equal if they have the same
     * stored key; a ConsumptionPlan that has not been saved yet is only equal to itself.
     *
     * @return true if equal, false if not.
     *
     */
    @Override
    public synchronized boolean equals(Object obj)
    {
        boolean equal = false;
    
        if(obj instanceof ConsumptionPlan)
        {
            // Keys of zero or below mean the plan has not been stored yet; two unsaved plans are
            // then equal only when they are the same instance. No matching hashCode is defined in
            // this class, so this must be checked before using plans as hash keys.
            if(dAbstractConsumptionPlan.getKey() <= 0 )
            {
                    /** Not stored in the database yet.  Assume that object equality is sufficient */
                    equal = (this == (ConsumptionPlan)obj);
            }
            else
            {
                // Any stored plan is compared only by key, so a build-time and a runtime plan that
                // share a key compare equal.
                equal = dAbstractConsumptionPlan.getKey() == ((ConsumptionPlan)obj).getKey();
            }
        }
    
        return equal;
    }
    
    /**
     * return UDAInstance
     *
     */
    protected synchronized UDAInstance getUDA()
    {
        return udaSupport;
    }
    
    /**
     * return the system representation for the uda value
     *
     * @param udaName to get
     * @return UDA value
     * @throws MESException
     *
     */
    public synchronized Object getUDA(String udaName) throws MESException
    {
        return udaSupport.getUDA(udaName);
    }
    
    /**
     * sets the UDA value with the system representation
     *
     * @param value - new value for the uda
     * @param udaName - name of the uda
     * @throws MESException
     *
     */
    public synchronized void setUDA(
            Object value,
            String udaName)
            throws MESException
    {
        udaSupport.setUDA(value, udaName);
    }
    
    /**
     * Returns the parent BOM item that owns this consumption plan
     *
     */
    public synchronized BomItem getParent()
    {
        // The parent is resolved once and then cached. If the lookup fails it stays null and the
        // lookup is tried again on the next call, so callers may get null back.
        if (parent == null)
        {
            try
            {
                parent = getServerImpl().getBomManager().getBomItem(dAbstractConsumptionPlan.getBomItemKey());
            }
    
            catch(Exception x)
            {
                EventLog.logException(x, this, new StringBuilder("getParent(").append(dAbstractConsumptionPlan.getBomItemKey()).append(")").toString());
            }
        }
    
        return parent;
    
    }
    
    /**
     * Sets this dirty, dependency aware
     *
     */
    @Override
    protected synchronized void markChanged()
    {
        // Changes are passed up to the owning BOM item so it gets saved as dirty too; this only
        // happens if the parent has already been set or resolved.
        super.markChanged();
    
        //dependency aware
        if (parent != null)
        {
            parent.markChanged();
        }
    }
    
    /**
     * Sets this unchanged, including the UDA values
     *
     */
    @Override
    protected synchronized void markUnchanged()
    {
        super.markUnchanged();
    
        // The null check covers the window after setInnerData(null), when udaSupport has been
        // cleared.
        if (udaSupport != null)
        {
            udaSupport.markUnchanged();
        }
    }
    
    /**
     * Returns the lower limit of this plan.
     *
     * @return BigDecimal The lower limit of the plan
     *
     */
    public synchronized BigDecimal getLowerAmount()
    {
        return dAbstractConsumptionPlan.getLowerAmount();
    }
    
    /**
     * Returns the reference designators to be applied to this plan.
     *
     * @return String The reference designators
     *
     */
    public synchronized String getReferenceDesignators()
    {
        return dAbstractConsumptionPlan.getReferenceDesignators();
    }
    
    /**
     * Returns the step where this consumption plan takes place
     *
     */
    public synchronized Step getStep()
    {
        if (step == null)
        {
            try
            {
                // The lookup is tried again on each call while the step is still null, so a step
                // that cannot be found costs a manager call every time.
                step = getServerImpl().getRouteManager().getStep(dAbstractConsumptionPlan.getRouteStepKey());
            }
    
            catch(Exception x)
            {
                EventLog.logException(x, this, new StringBuilder("getStep(").append(dAbstractConsumptionPlan.getRouteStepKey()).append(")").toString());
            }
        }
    
        return step;
    
    }
    
    /**
     * Returns the target amount of this plan.
     *
     */
    public synchronized BigDecimal getTargetAmount()
    {
        return dAbstractConsumptionPlan.getTargetAmount();
    
    }
    
    
    /**
     * The preferred unit to use when performing the consumption of this plan
     *
     */
    public synchronized String getUnitOfMeasure()
    {
        return dAbstractConsumptionPlan.getUnitOfMeasure();
    
    }
    
    /**
     * Returns the upper limit of this plan
     *
     * @return BigDecimal The upper limit of the plan
     *
     */
    public synchronized BigDecimal getUpperAmount()
    {
        return dAbstractConsumptionPlan.getUpperAmount();
    }
    
    /**
     * Gets the lower amount as a MeasuredValue object, using the parent's decimal scale and unit of measure.
     */
    public MeasuredValue getMeasuredValueLowerAmount()
    {
        // getParent can return null after a failed lookup, which would make these MeasuredValue
        // accessors throw NullPointerException.
        return toMeasuredValue(getLowerAmount(),
                getParent().getDecimalScale(),
                getParent().getUnitOfMeasure());
    }
    
    /**
     * Gets the target amount as a MeasuredValue object, using the parent's decimal scale and unit of measure.
     */
    public MeasuredValue getMeasuredValueTargetAmount()
    {
        return toMeasuredValue(getTargetAmount(),
                getParent().getDecimalScale(),
                getParent().getUnitOfMeasure());
    }
    
    /**
     * Gets the upper amount as a MeasuredValue object, using the parent's decimal scale and unit of measure.
     */
    public MeasuredValue getMeasuredValueUpperAmount()
    {
        return toMeasuredValue(getUpperAmount(),
                getParent().getDecimalScale(),
                getParent().getUnitOfMeasure());
    }
    
    /**
     * set the lower amount of this plan
     *
     * @param newLowerAmount The new amount
     *
     * @throws Exception thrown if the new amount fails the decimal scale validation against the parent.
     *
     */
    public synchronized void setLowerAmount(BigDecimal newLowerAmount) throws Exception
    {
        //check the amount against the parent's decimal scale
        AbstractClient.Utility.validateDecimalRescaling(this, "setLowerAmount", newLowerAmount, getParent().getDecimalScale());
    
        // Validation runs before the old value is read or the field is written, so a rejected
        // amount leaves the plan unchanged and fires no event.
        BigDecimal oldAmount = getLowerAmount();
        dAbstractConsumptionPlan.setLowerAmount(newLowerAmount);
        firePropertyChange("lowerAmount", oldAmount, getLowerAmount());
    }
    
    /**
     * Sets the reference designators to be applied to this plan.
     *
     * @param newRefDesig The new reference designators
     *
     */
    public synchronized void setReferenceDesignators(String newRefDesig)
    {
        String oldRefDesig = getReferenceDesignators();
        dAbstractConsumptionPlan.setReferenceDesignators(newRefDesig);
        firePropertyChange("referenceDesignators", oldRefDesig, this.getReferenceDesignators());
    }
    
    /**
     * sets the step where this consumption plan takes place
     *
     * @param newStep The new step
     *
     */
    public synchronized void setStep(Step newStep)
    {
        if (newStep == null)
        {
            throw new IllegalArgumentException("Step is null.");
        }
    
        // The cached step is replaced together with the key, so getStep does not need to look it
        // up again.
        step = newStep;
        long oldKey = dAbstractConsumptionPlan.getRouteStepKey();
        // The event carries the route step key as a long, not the Step object; listeners for
        // "routeStepKey" get boxed Long values.
        dAbstractConsumptionPlan.setRouteStepKey(step.getKey());
    
        firePropertyChange("routeStepKey", oldKey, dAbstractConsumptionPlan.getRouteStepKey());
    }
    
    /**
     * Sets the target amount of this plan.
     *
     * @param newAmount The new amount
     *
     * @throws Exception thrown if the new amount fails the decimal scale validation against the parent.
     *
     */
    public synchronized void setTargetAmount(
            BigDecimal newAmount) throws Exception
    {
        //check the amount against the parent's decimal scale
        AbstractClient.Utility.validateDecimalRescaling(this, "setTargetAmount", newAmount, getParent().getDecimalScale());
    
        BigDecimal oldAmount = getTargetAmount();
        dAbstractConsumptionPlan.setTargetAmount(newAmount);
        firePropertyChange("targetAmount", oldAmount, getTargetAmount());
    }
    
    /**
     * sets the preferred unit to use when performing the consumption of this plan
     *
     * @param newUOM The new Unit of Measure
     *
     */
    public synchronized void setUnitOfMeasure(String newUOM)
    {
        String oldUOM = getUnitOfMeasure();
        dAbstractConsumptionPlan.setUnitOfMeasure(newUOM);
        firePropertyChange("unitOfMeasure", oldUOM, this.getUnitOfMeasure());
    }
    
    /**
     * sets the upper amount of this plan
     *
     * @param newUpperAmount The new amount
     *
     * @throws Exception thrown if the new amount fails the decimal scale validation against the parent.
     *
     */
    public synchronized void setUpperAmount(BigDecimal newUpperAmount) throws Exception
    {
        //check the amount against the parent's decimal scale
        AbstractClient.Utility.validateDecimalRescaling(this, "setUpperAmount", newUpperAmount, getParent().getDecimalScale());
    
        BigDecimal oldAmount = getUpperAmount();
        dAbstractConsumptionPlan.setUpperAmount(newUpperAmount);
        firePropertyChange("upperAmount", oldAmount, getUpperAmount());
    }
    
    /**
     * Sets the lower amount from a MeasuredValue, converted by the parent BOM item. Does nothing if the value is null.
     *
     * @param newMVQuantity A new MeasuredValue instance value for the consumption plan.
     * @throws Exception Thrown if the parent fails to convert the value.
     *
     */
    public synchronized void setMeasuredValueLowerAmount(MeasuredValue newMVQuantity) throws Exception
    {
        // A null value is ignored rather than clearing the amount, unlike setLowerAmount, which
        // passes its argument on to validation.
        if (newMVQuantity != null)
        {
            BigDecimal oldAmount = getLowerAmount();
            // The parent's conversion replaces the decimal-scale validation used by the plain
            // setters, and its result, not the argument, is what gets stored.
            MeasuredValue converted = getParent().convertMeasuredValue(this, "setMeasuredValueLowerAmount", newMVQuantity);
            dAbstractConsumptionPlan.setLowerAmount(converted.getValue());
            firePropertyChange("lowerAmount", oldAmount, getLowerAmount());
        }
    
    
    }
    
    /**
     * Sets the target amount from a MeasuredValue, converted by the parent BOM item. Does nothing if the value is null.
     *
     * @param newMVQuantity A new MeasuredValue instance value for the consumption plan.
     * @throws Exception Thrown if the parent fails to convert the value.
     *
     */
    public synchronized void setMeasuredValueTargetAmount(MeasuredValue newMVQuantity) throws Exception
    {
        if (newMVQuantity != null)
        {
            BigDecimal oldAmount = getTargetAmount();
            MeasuredValue converted = getParent().convertMeasuredValue(this, "setMeasuredValueTargetAmount", newMVQuantity);
            dAbstractConsumptionPlan.setTargetAmount(converted.getValue());
            firePropertyChange("targetAmount", oldAmount, getTargetAmount());
        }
    
    
    }
    
    /**
     * Sets the upper amount from a MeasuredValue, converted by the parent BOM item. Does nothing if the value is null.
     *
     * @param newMVQuantity A new MeasuredValue instance value for the consumption plan.
     * @throws Exception Thrown if the parent fails to convert the value.
     *
     */
    public synchronized void setMeasuredValueUpperAmount(MeasuredValue newMVQuantity) throws Exception
    {
        if (newMVQuantity != null)
        {
            BigDecimal oldAmount = getUpperAmount();
            MeasuredValue converted = getParent().convertMeasuredValue(this, "setMeasuredValueUpperAmount", newMVQuantity);
            dAbstractConsumptionPlan.setUpperAmount(converted.getValue());
            firePropertyChange("upperAmount", oldAmount, getUpperAmount());
    
    
        }
    
    }
    
    /**
     * Helper to determine the instance type
     *
     */
    protected synchronized boolean isBuildtime()
    {
        // These three checks test the concrete type of the data object, so at most one of them is
        // true; all are false once the data object has been set to null.
        return (dAbstractConsumptionPlan instanceof DConsumptionPlan);
    }
    
    /**
     * Helper to determine the instance type
     *
     */
    protected synchronized boolean isRuntime()
    {
        return (dAbstractConsumptionPlan instanceof DRuntimeConsumptionPlan);
    }
    
    /**
     * Helper to determine the instance type
     *
     */
    protected synchronized boolean isTemplate()
    {
        return (dAbstractConsumptionPlan instanceof DTemplateConsumptionPlan);
    }
    
    /**
     * This is the only serialized field of this class; everything the plan stores, including UDA
     * values once synced, lives in it.
     */
    private DAbstractConsumptionPlan dAbstractConsumptionPlan;

    private transient UDAInstance udaSupport;
    
    private transient BomItem parent = null;
    
    private transient Step step = null; /* resolved lazily from the route step key */

}
