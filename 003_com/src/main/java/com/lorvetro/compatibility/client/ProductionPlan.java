/*
 * Wraps a production-plan data object (build-time, runtime or template variant) as a client object
 * tied to a parent BomItem and a route Step. Getters read straight from the inner data, and
 * setters write to it and fire property-change events with the old and new values; amount setters
 * first check the value's decimal scale against the parent's. User-defined attributes live in a
 * UDAInstance that is rebuilt from the inner data whenever that data is set or deserialized, and
 * copied back into it by getInnerData before serialization. Parent and step are transient, loaded
 * lazily through server managers, and load failures are logged instead of thrown.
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

public class ProductionPlan extends Keyed implements ILinkObject, INamedUDA, Serializable {

  /**
   * The server comes from the parent, so a null parent gives a null server; parent is stored after
   * delegating so getParent need not look it up.
   */
  protected ProductionPlan(BomItem parent) {
    this(parent != null ? parent.getServer() : null);
    this.parent = parent;
  }

  protected ProductionPlan(DAbstractProductionPlan innerData, BomItem parent) {
    this(innerData, parent != null ? parent.getServer() : null);
    this.parent = parent;
  }

  /**
   * Starts from a fresh build-time DProductionPlan and flags the object as new.
   */
  protected ProductionPlan(Server server) {
    this(new DProductionPlan(), server);
    markNew();
  }

  /**
   * Every constructor ends here; the inner data is stored before initialize because initialize
   * builds the UDA support from it.
   */
  protected ProductionPlan(DAbstractProductionPlan innerData, Server server) {
    super(innerData, server);
    dAbstractProductionPlan = innerData;
    initialize(innerData);     
  }
  
  /**
   * Only dAbstractProductionPlan is serialized, so after defaultReadObject the transient UDA
   * support is rebuilt, and step and parent are reloaded through the server.
   */
  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
   aInputStream.defaultReadObject();
   initialize(dAbstractProductionPlan);
   // Eagerly fetch the step and the parent.
   getStep();
   getParent();
  }

  /**
   * getInnerData copies current UDA values into the inner data first, since udaSupport itself is
   * transient and would otherwise be lost.
   */
  private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  public String getClassType() {
    return "ProductionPlan";
  }

  /**
   * Calls the superclass first, then folds the UDA values into the inner data that is returned.
   */
  protected synchronized Object getInnerData() {
    super.getInnerData();
    dAbstractProductionPlan.setUserDefinedAttributes(udaSupport.getInnerData());
    return dAbstractProductionPlan;
  }

  /**
   * These overloads narrow each concrete variant to the abstract setter, which does the work.
   */
  protected void setInnerData(DProductionPlan innerData) {
    setInnerData((DAbstractProductionPlan)innerData);
  }

  protected void setInnerData(DRuntimeProductionPlan innerData) {
    setInnerData((DAbstractProductionPlan)innerData);
  }

  protected void setInnerData(DTemplateProductionPlan innerData) {
    setInnerData((DAbstractProductionPlan)innerData);
  }

  /**
   * The old UDA support is cleaned up only when there was earlier data; a null argument leaves
   * udaSupport null and fires no refresh, while non-null data gets new UDA support and a refresh
   * event.
   */
  protected synchronized void setInnerData(DAbstractProductionPlan innerData) {
    super.setInnerData(innerData);
    if (dAbstractProductionPlan != null) {
        udaSupport.cleanup();
        udaSupport = null;
    }
    dAbstractProductionPlan = innerData;
    if (dAbstractProductionPlan != null) {
        initialize(dAbstractProductionPlan);
        fireRefreshed();
    }
  }

  private void initialize(DAbstractProductionPlan innerData) {
    udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
  }

  /**
   * Adds links for the step's parent and for the unit of measure looked up by its symbol; a failed
   * lookup is logged, so result may hold only the step link.
   */
  public void getLinkedObject(List result) {
     Step step = this.getStep();
     if (step != null) {
       appendLinks(result, step.getParent());
     }
     try {
       if (this.getUnitOfMeasure() != null) {
         appendLinks(result, (UnitOfMeasure) getServerImpl().getUnitOfMeasureManager().getUnitOfMeasureBySymbol(this.getUnitOfMeasure()));
       }
     } catch (Exception e) {
       EventLog.logException(e, this, "getLinkedObject(" + getKey() + ")");
     }
  }
  
  /**
   * Unsaved plans (key zero or less) equal only themselves; saved plans compare by key, so two
   * separate wrappers for key 42 are equal, and any non-ProductionPlan gives false.
   */
  public synchronized boolean equals(Object obj) {
    boolean result = false;

    if (obj instanceof ProductionPlan) {
        if (dAbstractProductionPlan.getKey() <= 0) {
            result = (this == (ProductionPlan)obj);
        } else {
            result = (dAbstractProductionPlan.getKey() == ((ProductionPlan)obj).getKey());
        }
    }

    return result;
  }

  protected UDAInstance getUDA() {
    return udaSupport;
  }
   
  public synchronized Object getUDA(String name) throws MESException {
    return udaSupport.getUDA(name);
  }

  public synchronized void setUDA(Object value, String name) throws MESException  {
    udaSupport.setUDA(value, name);
  }

  
   /**
    * Returns the parent BomItem.
    * 
    * @return The parent BomItem; null if the parent could not be loaded.
    */
   public BomItem getParent() {
     // When the lookup fails, parent stays null, and the next call tries again.
     if (parent == null) {
       try {
         parent = getServerImpl().getBomManager().getBomItem(dAbstractProductionPlan.getBomItemKey());
       } catch (Exception x) {
         EventLog.logException(x, this, "getParent(" + dAbstractProductionPlan.getBomItemKey() + ")");
       }
     }
     
     return parent;
   }
   
  /**
   * Marks the object as having been changed since load.
   * Marks the parent as changed as well.
   */
  protected synchronized void markChanged() {
    // Marking propagates upward so the parent BomItem also reports itself changed.
    super.markChanged();
    if (parent != null) {
        parent.markChanged();
    }
  }

  /**
   * Marks the object and its UDAs as unchanged.
   */
  protected synchronized void markUnchanged() {
    super.markUnchanged();
    // udaSupport can be null after setInnerData(null), hence the check.
    if (udaSupport != null) udaSupport.markUnchanged();
  }


   public synchronized BigDecimal getLowerAmount() {
    return (dAbstractProductionPlan.getLowerAmount() );
  }
   public synchronized Step getStep() {
    // Loaded on first use; a failure is logged, null is returned and the next call retries.
    if ( step == null ) {
     try {
       step = getServerImpl().getRouteManager().getStep(dAbstractProductionPlan.getRouteStepKey());
      } catch (Exception x) {
       EventLog.logException (x, this, "getStep(" + dAbstractProductionPlan.getRouteStepKey() + ")");
      }
    }
    return (step);
  }
   public synchronized BigDecimal getTargetAmount() {
    return (dAbstractProductionPlan.getTargetAmount() );
  }
   public synchronized String getUnitOfMeasure() {
    return (dAbstractProductionPlan.getUnitOfMeasure());
  }
   public synchronized BigDecimal getUpperAmount() {
    return (dAbstractProductionPlan.getUpperAmount() );
  }
  /**
   * Returns a MeasuredValue representing the lower amount of this production plan. 
   * 
   * @return the MeasuredValue.
   */
  public MeasuredValue getMeasuredValueLowerAmount(){
    // Uses the parent's decimal scale and unit, not this plan's unitOfMeasure, so these three
    // methods need getParent to return non-null.
    return toMeasuredValue(getLowerAmount(), getParent().getDecimalScale(), getParent().getUnitOfMeasure());
  }
  /**
   * Returns a MeasuredValue representing the target amount of this production plan. 
   * 
   * @return the MeasuredValue.
   */
  public MeasuredValue getMeasuredValueTargetAmount() {
    return toMeasuredValue(getTargetAmount(), getParent().getDecimalScale(), getParent().getUnitOfMeasure());
  }
  /**
   * Returns a MeasuredValue representing the upper amount of this production plan. 
   * 
   * @return the MeasuredValue.
   */
  public MeasuredValue getMeasuredValueUpperAmount() {
    return toMeasuredValue(getUpperAmount(), getParent().getDecimalScale(), getParent().getUnitOfMeasure());
  }
   public synchronized void setLowerAmount(BigDecimal lowerAmount) throws Exception{
    // Validation runs before anything changes, so if it throws, the inner data keeps its old value
    // and no event fires.
    AbstractClient.Utility.validateDecimalRescaling(this, "setLowerAmount", lowerAmount, getParent().getDecimalScale());
    BigDecimal oldValue = getLowerAmount();
    dAbstractProductionPlan.setLowerAmount(lowerAmount);
    // The new value in the event is read back from the inner data after the set.
    firePropertyChange("lowerAmount", oldValue, getLowerAmount());
  }
   public synchronized void setStep(Step step) {
    // A null step is rejected before any state changes; the cached step and the stored route step
    // key are then updated together.
    if (step == null) throw new IllegalArgumentException ("Step is null.");
    this.step = step;
    long oldValue = dAbstractProductionPlan.getRouteStepKey();
    dAbstractProductionPlan.setRouteStepKey(step.getKey());
    firePropertyChange("routeStepKey", oldValue, dAbstractProductionPlan.getRouteStepKey());
  }
   public void setTargetAmount(BigDecimal targetAmount)  throws Exception{
    AbstractClient.Utility.validateDecimalRescaling(this, "setTargetAmount", targetAmount, getParent().getDecimalScale());
    BigDecimal oldValue = getTargetAmount();
    dAbstractProductionPlan.setTargetAmount(targetAmount);
    firePropertyChange("targetAmount", oldValue, getTargetAmount());
  }
   public void setUnitOfMeasure(String unitOfMeasure) {
    String oldValue = getUnitOfMeasure();
    dAbstractProductionPlan.setUnitOfMeasure(unitOfMeasure);
    firePropertyChange("unitOfMeasure", oldValue, getUnitOfMeasure());
  }
   public void setUpperAmount(BigDecimal upperAmount) throws Exception{
    AbstractClient.Utility.validateDecimalRescaling(this, "setUpperAmount", upperAmount, getParent().getDecimalScale());
    BigDecimal oldValue = getUpperAmount();
    dAbstractProductionPlan.setUpperAmount(upperAmount);
    firePropertyChange("upperAmount", oldValue, getUpperAmount());
  }
  /**
   * A null argument is ignored; the parent converts the value, and only its numeric part is
   * stored, in whatever unit the conversion produced.
   */
  public void setMeasuredValueLowerAmount(MeasuredValue newMVQuantity) throws Exception {
    if (newMVQuantity != null) {
      BigDecimal oldValue = getLowerAmount();
      MeasuredValue convertedValue =
          getParent().convertMeasuredValue(this, "setMeasuredValueLowerAmount", newMVQuantity);
      dAbstractProductionPlan.setLowerAmount(convertedValue.getValue());
      firePropertyChange("lowerAmount", oldValue, getLowerAmount());
    }
  }
  public void setMeasuredValueTargetAmount(MeasuredValue newMVQuantity) throws Exception {
    if (newMVQuantity != null) {
      BigDecimal oldValue = getTargetAmount();
      MeasuredValue convertedValue =
          getParent().convertMeasuredValue(this, "setMeasuredValueTargetAmount", newMVQuantity);
      dAbstractProductionPlan.setTargetAmount(convertedValue.getValue());
      firePropertyChange("targetAmount", oldValue, getTargetAmount());
    }
  }
  public void setMeasuredValueUpperAmount(MeasuredValue newMVQuantity) throws Exception {
    if (newMVQuantity != null) {
      BigDecimal oldValue = getUpperAmount();
      MeasuredValue convertedValue =
          getParent().convertMeasuredValue(this, "setMeasuredValueUpperAmount", newMVQuantity);
      dAbstractProductionPlan.setUpperAmount(convertedValue.getValue());
      firePropertyChange("upperAmount", oldValue, getUpperAmount());
    }
  }
  /**
   * The variant follows the runtime class of the inner data, so for the three concrete classes
   * exactly one of these is true.
   */
  protected synchronized boolean isBuildtime() { return (dAbstractProductionPlan instanceof DProductionPlan); }
  protected synchronized boolean isRuntime() { return (dAbstractProductionPlan instanceof DRuntimeProductionPlan); }
  protected synchronized boolean isTemplate() { return (dAbstractProductionPlan instanceof DTemplateProductionPlan); }

  /**
   * Transient fields are rebuilt or reloaded after deserialization; dAbstractProductionPlan is the
   * only state here that is written.
   */
  private transient BomItem parent = null;
  private transient UDAInstance udaSupport;
  private transient Step step = null;
  private DAbstractProductionPlan dAbstractProductionPlan;
}
