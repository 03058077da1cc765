/*
 * Wraps a production-plan data object as a client-side keyed object. The data object can be the
 * build-time, runtime or template variant. Amounts and unit of measure are read from and written
 * to that data object, and each setter fires a property change with the old and new stored values.
 * User-defined attributes live in a UDAInstance built from the data object's attribute set and are
 * copied back into it by getInnerData, which writeObject calls before default serialization. The
 * route step and parent BOM item are transient caches looked up lazily by stored key through
 * server managers, and readObject reloads them along with the UDA wrapper.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DTemplateProductionPlan;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ProductionPlan
extends Keyed
implements ILinkObject, INamedUDA, Serializable
{
    /**
     * The only serialized state and the source of every accessor's value; setInnerData replaces
     * it.
     */
    private DAbstractProductionPlan     dAbstractProductionPlan;
    /**
     * Transient, so readObject rebuilds it. Every construction path creates it through initialize,
     * and getInnerData, getUDA and setUDA use it without a null check.
     */
    private transient UDAInstance       udaSupport;
    /**
     * Cache for the owning BOM item: set by the BomItem constructors, otherwise looked up by
     * bomItemKey in getParent.
     */
    private transient BomItem           parent = null;
    /**
     * Cache for the route step: filled lazily by getStep or directly by setStep.
     */
    private transient Step              step   = null;
    
    /**
     * The server comes from the parent, or is null without one; presetting the parent cache means
     * getParent never has to look it up.
     */
    protected ProductionPlan(BomItem parent)
    {
        this((parent != null ? parent.getServer() : null));
        this.parent = parent;
    }
    
    protected ProductionPlan(DAbstractProductionPlan dAbstractProductionPlan, BomItem parent)
    {
        this(dAbstractProductionPlan, (parent != null ? parent.getServer() : null));
        this.parent = parent;
    }

    /**
     * Constructs a new ProductionPlan object with default attributes.
     *
     * @param server      the server this object belongs to
     ****************************************************************************
     */
    protected ProductionPlan(Server server)
    {
        // Starts from a fresh build-time data object, so isBuildtime is true for objects made this
        // way.
        this(new DProductionPlan(), server);
        markNew();
    }

    /**
     * Constructs a new ProductionPlan object from a distributed object.
     *
     * @param dAbstractProductionPlan   the Distributed Object for this
     ****************************************************************************
     */
    protected ProductionPlan(DAbstractProductionPlan dAbstractProductionPlan, Server server)
    {
        super(dAbstractProductionPlan, server);
        this.dAbstractProductionPlan = dAbstractProductionPlan;

        // Builds the UDA wrapper from the data object's attributes; without it the first getUDA or
        // getInnerData call would hit a null wrapper.
        initialize(dAbstractProductionPlan);
    }
    
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
    {
       //perform the default de-serialization first
       aInputStream.defaultReadObject();
       // Default deserialization leaves every transient field null, so the UDA wrapper is rebuilt
       // here. Step and parent are then fetched eagerly; lookup failures are only logged, which
       // can leave them null.
       initialize(dAbstractProductionPlan);
       this.getStep();	//sync call to populate the transient attribute Step
       this.getParent();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException
    {
    	// Called only for its side effect of copying the current UDA values into
    	// dAbstractProductionPlan, so the serialized data object carries them; its return value is
    	// ignored.
    	getInnerData();
        aOutputStream.defaultWriteObject();
    }
    
    public String getClassType()
    {
        return "ProductionPlan";
    }

    /**
     * Get the contents of this ProductionPlan as its data object,
     * with the user-defined attributes stored into it.
     * @return The inner data.
     ****************************************************************************
     */
    protected synchronized Object getInnerData()
    {
        super.getInnerData();
        // Pushes UDA values into the data object so callers receive one complete object.
        dAbstractProductionPlan.setUserDefinedAttributes(udaSupport.getInnerData());
        return dAbstractProductionPlan;
    }

    /**
     * These three overloads cast to the common base type so every variant goes through the single
     * synchronized setter below.
     */
    protected void setInnerData(DProductionPlan innerData)
    {
        setInnerData((DAbstractProductionPlan) innerData);
    }
    protected void setInnerData(DRuntimeProductionPlan innerData)
    {
        setInnerData((DAbstractProductionPlan) innerData);
    }
    protected void setInnerData(DTemplateProductionPlan innerData)
    {
        setInnerData((DAbstractProductionPlan) innerData);
    }

    protected synchronized void setInnerData(DAbstractProductionPlan innerData)
    {
        super.setInnerData(innerData);
        // The old wrapper is released only when a previous data object existed, since the wrapper
        // is created exactly when one is set.
        if (this.dAbstractProductionPlan != null)
        {
            udaSupport.cleanup();
            udaSupport = null;
        }
        // After a null innerData the wrapper stays null, so getUDA, setUDA and getInnerData need a
        // non-null data object set again first.
        this.dAbstractProductionPlan = innerData;
        if (this.dAbstractProductionPlan != null)
        {
            initialize(innerData);
            // Listeners are notified only after the new UDA wrapper is in place.
            fireRefreshed();
        }
    }

    private void initialize(DAbstractProductionPlan innerData)
    {
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
    }

    /**
     * Appends the step's parent rather than the step itself, then the unit of measure found by its
     * symbol. A failed unit lookup is logged and swallowed, so the links gathered so far are kept.
     */
    public void getLinkedObject(List result)
    {
        Step l_step = getStep();
        if (l_step != null)
        {
            appendLinks(result, l_step.getParent());
        }
        
        // unit of measure
        try 
        {
            if(getUnitOfMeasure() != null)
                appendLinks(result, (UnitOfMeasure) getServerImpl().getUnitOfMeasureManager().getUnitOfMeasureBySymbol(getUnitOfMeasure()));
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getLinkedObject(" + getKey() + ")");
        }
    }

    /**
     * A key of zero or less is treated as unsaved, so equality falls back to identity. For
     * example, two distinct plans both with key 0 are unequal, while two instances with key 42 are
     * equal. Only this object's key decides which rule applies.
     */
    public synchronized boolean equals(Object obj)
    {
        boolean result = false;
        if(obj instanceof ProductionPlan)
        {
            if(dAbstractProductionPlan.getKey() <= 0)
            {
                result = (this == (ProductionPlan)obj);
            }
            else
            {
                result = (this.dAbstractProductionPlan.getKey() == ((ProductionPlan)obj).getKey());
            }
        }
        return result;
    }

    protected UDAInstance getUDA()
    {
        return udaSupport;
    }

    /**
     * Returns a user-defined attribute value.
     *
     * @param key the attribute
     * @return the value
     *****************************************************************************
     */
    public synchronized Object getUDA( String key ) throws com.lorvetro.compatibility.client.MESException
    {
        return udaSupport.getUDA(key);
    }

    /**
     * Sets a user-defined attribute value.
     *
     * @param value the value
     * @param key the attribute
     *****************************************************************************
     */
    public synchronized void setUDA( Object value, String key ) throws MESException
    {
        udaSupport.setUDA(value, key);
    }
    
    public BomItem getParent()
    {
        // On a failed lookup the exception is logged and null is returned; the cache stays null,
        // so the next call tries again.
        if (parent == null)
        {
            try
            {
                parent = getServerImpl().getBomManager().getBomItem(dAbstractProductionPlan.getBomItemKey());
            }
            catch (Exception x)
            {
                EventLog.logException(x, this, "getParent(" + dAbstractProductionPlan.getBomItemKey() + ")");
            }
        }
        return this.parent;
    }
    
    /**
     * The change reaches the parent BOM item only when the parent is already cached; no lookup is
     * triggered here.
     */
    protected synchronized void markChanged()
    {
        super.markChanged();
        if (parent != null)
        {
            parent.markChanged();
        }
    }
    
    protected synchronized void markUnchanged()
    {
        super.markUnchanged();
        // The null check covers the wrapper being cleared by setInnerData(null).
        if (udaSupport != null)
        {
            udaSupport.markUnchanged();
        }
    }

    // -------------------------------------------------------------------------
    // ---- Accessors ----
    // -------------------------------------------------------------------------
    /**
     * Method getLowerAmount
     *
     * @return the value of the lowerAmount field
     * @see DProductionPlan (in com.lorvetro.shopflow.common.dataobjects)
     *
     */
    public synchronized BigDecimal getLowerAmount()
    {
        return dAbstractProductionPlan.getLowerAmount();
    }
    /**
     * Method getStep
     *
     * @return the step referenced by the routeStepKey field
     * @see DProductionPlan (in com.lorvetro.shopflow.common.dataobjects)
     *
     */
    public synchronized Step getStep()
    {
        // Lazy lookup by routeStepKey; on failure it logs, returns null and retries on the next
        // call.
        if (this.step == null)
        {
            try
            {
                this.step = getServerImpl().getRouteManager().getStep(dAbstractProductionPlan.getRouteStepKey());
            }
            catch (Exception x)
            {
                EventLog.logException(x, this, "getStep(" + dAbstractProductionPlan.getRouteStepKey() + ")");
            }
        }
        return this.step;
    }
    /**
     * Method getTargetAmount
     *
     * @return the value of the targetAmount field
     * @see DProductionPlan (in com.lorvetro.shopflow.common.dataobjects)
     *
     */
    public synchronized BigDecimal getTargetAmount()
    {
        return dAbstractProductionPlan.getTargetAmount();
    }
    /**
     * Method getUnitOfMeasure
     *
     * @return the value of the unitOfMeasure field
     * @see DProductionPlan (in com.lorvetro.shopflow.common.dataobjects)
     *
     */
    public synchronized String getUnitOfMeasure()
    {
        return dAbstractProductionPlan.getUnitOfMeasure();
    }
    /**
     * Method getUpperAmount
     *
     * @return the value of the upperAmount field
     * @see DProductionPlan (in com.lorvetro.shopflow.common.dataobjects)
     *
     */
    public synchronized BigDecimal getUpperAmount()
    {
        return dAbstractProductionPlan.getUpperAmount();
    }

    // -------------------------------------------------------------------------
    // ---- Measured value accessors ----
    // -------------------------------------------------------------------------
    public MeasuredValue getMeasuredValueLowerAmount()
    {
        // The scale and unit come from the parent BOM item, not from this plan's own unitOfMeasure
        // field, so a resolvable parent is required.
        return toMeasuredValue(getLowerAmount(),
            getParent().getDecimalScale(), getParent().getUnitOfMeasure());
    }

    // -------------------------------------------------------------------------
    public MeasuredValue getMeasuredValueTargetAmount()
    {
        return toMeasuredValue(getTargetAmount(),
            getParent().getDecimalScale(), getParent().getUnitOfMeasure());
    }

    // -------------------------------------------------------------------------
    public MeasuredValue getMeasuredValueUpperAmount()
    {
        return toMeasuredValue(getUpperAmount(),
            getParent().getDecimalScale(), getParent().getUnitOfMeasure());
    }

    // -------------------------------------------------------------------------
    // ---- Mutators ----
    // -------------------------------------------------------------------------
    /**
     * Method setLowerAmount
     *
     * @param lowerAmount, the new value to fire and set for lowerAmount
     * @see DProductionPlan (in com.lorvetro.shopflow.common.dataobjects)
     *
     */
    public synchronized void setLowerAmount(BigDecimal lowerAmount) throws Exception
    {
        // Validation against the parent's decimal scale runs first; if it throws, the data object
        // is unchanged and no event fires.
        AbstractClient.Utility.validateDecimalRescaling(this, "setLowerAmount", lowerAmount,
            this.getParent().getDecimalScale());

        BigDecimal oldValue = getLowerAmount();
        dAbstractProductionPlan.setLowerAmount(lowerAmount);
        // The new value is read back from the data object so the event reports what was actually
        // stored.
        firePropertyChange("lowerAmount", oldValue, getLowerAmount());
    }
    /**
     * Method setStep
     *
     * @param step  new Step to set in member variable
     * @see DProductionPlan
     *
     */
    public synchronized void setStep(Step step)
    {
        // Null is rejected before any state changes.
        if (step == null)
        {
            throw new IllegalArgumentException("Step is null.");
        }
        // The cache and the stored key are updated together so getStep and routeStepKey agree.
        this.step = step;
        
        long oldValue = dAbstractProductionPlan.getRouteStepKey();
        dAbstractProductionPlan.setRouteStepKey(step.getKey());
        // The event uses the key property name and carries long keys, not Step objects.
        firePropertyChange("routeStepKey", oldValue, dAbstractProductionPlan.getRouteStepKey());
    }
    /**
     * Method setTargetAmount
     *
     * @param targetAmount, the new value to fire and set for targetAmount
     * @see DProductionPlan (in com.lorvetro.shopflow.common.dataobjects)
     *
     */
    public void setTargetAmount(BigDecimal targetAmount) throws Exception
    {
        // As with the lower amount, the parent's decimal scale is checked before anything is
        // written.
        AbstractClient.Utility.validateDecimalRescaling(this, "setTargetAmount", targetAmount,
            this.getParent().getDecimalScale());

        BigDecimal oldValue = getTargetAmount();
        dAbstractProductionPlan.setTargetAmount(targetAmount);
        firePropertyChange("targetAmount", oldValue, getTargetAmount());
    }
    /**
     * Method setUnitOfMeasure
     *
     * @param unitOfMeasure, the new value to fire and set for unitOfMeasure
     * @see DProductionPlan (in com.lorvetro.shopflow.common.dataobjects)
     *
     */
    public void setUnitOfMeasure(String unitOfMeasure)
    {
        String oldValue = getUnitOfMeasure();
        dAbstractProductionPlan.setUnitOfMeasure(unitOfMeasure);
        // No validation or lookup: the symbol is stored as given and is resolved only later, in
        // getLinkedObject.
        firePropertyChange("unitOfMeasure", oldValue, getUnitOfMeasure());
    }
    /**
     * Method setUpperAmount
     *
     * @param upperAmount, the new value to fire and set for upperAmount
     * @see DProductionPlan (in com.lorvetro.shopflow.common.dataobjects)
     *
     */
    public void setUpperAmount(BigDecimal upperAmount) throws Exception
    {
        // The same scale check as the other amount setters, run before the write.
        AbstractClient.Utility.validateDecimalRescaling(this, "setUpperAmount", upperAmount,
            this.getParent().getDecimalScale());

        BigDecimal oldValue = getUpperAmount();
        dAbstractProductionPlan.setUpperAmount(upperAmount);
        firePropertyChange("upperAmount", oldValue, getUpperAmount());
    }

    // -------------------------------------------------------------------------
    // ---- Measured value mutators ----
    // -------------------------------------------------------------------------
    public void setMeasuredValueLowerAmount(MeasuredValue newMVQuantity)
        throws Exception
    {
        // A null argument is silently ignored.
        if (newMVQuantity != null)
        {
            BigDecimal oldValue = getLowerAmount();
            // The parent converts the value into its own measure. The converted value is written
            // straight to the data object, and the event fires under the same lowerAmount name
            // that setLowerAmount uses.
            MeasuredValue convertedValue = getParent().convertMeasuredValue(
                this, "setMeasuredValueLowerAmount", newMVQuantity);
            dAbstractProductionPlan.setLowerAmount(convertedValue.getValue());
            firePropertyChange("lowerAmount", oldValue, getLowerAmount());
        }
    }

    // -------------------------------------------------------------------------
    public void setMeasuredValueTargetAmount(MeasuredValue newMVQuantity)
        throws Exception
    {
        if (newMVQuantity != null)
        {
            BigDecimal oldValue = getTargetAmount();
            // The parent converts the value before storage, the same way as for the lower amount.
            MeasuredValue convertedValue = getParent().convertMeasuredValue(
                this, "setMeasuredValueTargetAmount", newMVQuantity);

            dAbstractProductionPlan.setTargetAmount(convertedValue.getValue());
            firePropertyChange("targetAmount", oldValue, getTargetAmount());
        }
    }

    // -------------------------------------------------------------------------
    public void setMeasuredValueUpperAmount(MeasuredValue newMVQuantity)
        throws Exception
    {
        if (newMVQuantity != null)
        {
            BigDecimal oldValue = getUpperAmount();
            // The parent converts the value before storage, the same way as for the lower amount.
            MeasuredValue convertedValue = getParent().convertMeasuredValue(
                this, "setMeasuredValueUpperAmount", newMVQuantity);

            dAbstractProductionPlan.setUpperAmount(convertedValue.getValue());
            firePropertyChange("upperAmount", oldValue, getUpperAmount());
        }
    }

    protected synchronized boolean isBuildtime()
    {
        // The variant is decided by the runtime class of the current data object, so calling
        // setInnerData with another variant changes the answer.
        return (dAbstractProductionPlan instanceof DProductionPlan);
    }

    protected synchronized boolean isRuntime()
    {
        return (dAbstractProductionPlan instanceof DRuntimeProductionPlan);
    }

    protected synchronized boolean isTemplate()
    {
        return (dAbstractProductionPlan instanceof DTemplateProductionPlan);
    }

}
