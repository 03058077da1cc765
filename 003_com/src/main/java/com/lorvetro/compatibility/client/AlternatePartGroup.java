package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;

import java.util.List;
import java.util.Vector;

/**
 * An AlternatePartGroup implements the IAlternatePart interface. 
 * It represents a group of AlternateParts. For example if Part A is to be replaced by Part B, but Part C can also be used, 
 * Part B and Part C will be under the same AlternatePartGroup. For all practical purposes, this group is treated as a single alternate part.
 */
public class AlternatePartGroup extends Keyed implements IChildren, ILinkObject, INamedUDA, IAlternatePart {
   /**
    * Must match the 5 passed to getUDAKeyFromIndex in the index-based UDA accessors.
    */
   public static final int TOTAL_UDA_COLUMN = 5;

   private DAlternatePartGroup mInnerData;
   private Keyed parent = null;
   
   private transient MeasuredValueSupport maxReplacementPercentSupport;
   private transient AlternatePartListSupport alternatePartListSupport;
   private transient UDAInstance udaSupport;

    /**
    * This is called by the server to create a new instance.
    */
   protected AlternatePartGroup(Keyed parent) {
      // Create a new data object
      this(new DAlternatePartGroup(), parent);

      mInnerData.setParentKey(parent.getKey());
      mInnerData.setParentType(ClassUtility.toObjectType(parent));

      markNew();
   }

   /**
    * This is called by the server to initialize an existing instance.
    */
   protected AlternatePartGroup(DAlternatePartGroup data, Keyed parent) {
      super(data, (parent != null) ? parent.getServer(): null);

      mInnerData = data;
      this.parent = parent;

      initialize(data);
   }

   /**
    * Special deserialize method to handle serializing the inner data.
    */
   private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
      // read defaults
      aInputStream.defaultReadObject();

      // recreate support objects
      initialize(mInnerData);
   }

   /**
    * Special serialize method to handle serializing the inner data.
    */
   private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
      // make sure the inner data is up to date
      getInnerData();

      // write defaults
      aOutputStream.defaultWriteObject();
   }

   public String getClassType() {
      return "AlternatePartGroup";
   }

   /**
    * Return the inner data object for this object. This is an internal method.
    */
   protected Object getInnerData() {
      // Unlike AlternatePart, the superclass call here runs outside the root lock.
      super.getInnerData();
      
      synchronized (getRootLockObject()) {
         mInnerData.setMaxReplacementPercent(maxReplacementPercentSupport.getInnerData());
         // Member parts are written back as a DAlternatePart array so that they are saved together
         // with the group.
         mInnerData.setAlternateParts((DAlternatePart[]) alternatePartListSupport.getInnerData());
         mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());

         return mInnerData;
      }
   }

   /**
    * Set a new inner data object. Used by the manager to tell this object about an inner data update.
    */
   protected void setInnerData(DAlternatePartGroup innerData) {
      super.setInnerData(innerData);
      
      synchronized (getRootLockObject()) {
         // The part list support is not cleaned up here; initialize then replaces it with one
         // built from the new data.
         if (mInnerData != null) {
            // unregister uda support
            udaSupport.cleanup();
            udaSupport = null;
            
            maxReplacementPercentSupport = null;
         }

         mInnerData = innerData;

         if (mInnerData != null) {
            initialize(mInnerData);
            fireRefreshed();
         }
      }
   }

   private void initialize(DAlternatePartGroup innerData) {
      maxReplacementPercentSupport = new MeasuredValueSupport(this, innerData.getMaxReplacementPercent());
      alternatePartListSupport = new AlternatePartListSupport(this, innerData.getAlternateParts());
      udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
   }
   
   public List getChildren() {
      List result = new Vector();
      // The whole list is added as a single element, so the children list always has size one.
      result.add(getAlternateParts());
      return result;
   }

   public void getLinkedObject(List result) {
      appendLinks(result, getAlternateParts());
      if (getMaxReplacementPercent() != null) {
         appendLinks(result, (UnitOfMeasure) getMaxReplacementPercent().getUnitOfMeasure());
      }
   }

   public boolean equals(Object obj) {
      synchronized (getRootLockObject()) {
         boolean result = false;

         if (obj instanceof AlternatePartGroup) {
            if (mInnerData.getKey() <= 0) {
               result = (this == (AlternatePartGroup)obj);
            } else {
               result = (mInnerData.getKey() == ((AlternatePartGroup)obj).getKey());
            }
         }
         return result;
      }
   }

   /**
    * Unlike AlternatePart, this runs without taking the root lock.
    */
   protected void markChanged() {
      super.markChanged();

      if (parent != null) {
         parent.markChanged();
      }
   }

   protected void markUnchanged() {
      super.markUnchanged();

      if (udaSupport != null) {
         udaSupport.markUnchanged();
      }
   }

   protected UDAInstance getUDA() {
      return udaSupport;
   }

   public Object getUDA(String key) throws MESException {
      synchronized (getRootLockObject()) {
         return udaSupport.getUDA(key);
      }
   }

   public void setUDA(Object value, String key) throws MESException {
      synchronized (getRootLockObject()) {
         udaSupport.setUDA(value, key);
      }
   }  

   public String getUDA(int index) {
      synchronized (getRootLockObject()) {
         return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(5, index));
      }
   }

   public void setUDA(String value, int index) {
      synchronized (getRootLockObject()) {
         udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(5, index), value);
      }
   }

   public int getUDACount() {
      return TOTAL_UDA_COLUMN;
   }
   
   protected Keyed getRootLockObject() {
      if (getParent() == null) {
         return this;
      } else {
         return getParent().getRootLockObject();
      }
   }


   public Keyed getParent() {
      if (parent == null) {
         try {
            // Unlike AlternatePart, there is no case that skips the lookup; every parent type
            // except 110 uses the generic object manager.
            switch (mInnerData.getParentType()) {
               case 110:
                  parent = getServerImpl().getProcessBomManager().getProcessBomItem(mInnerData.getParentKey());
                  break;
               default:
                  parent = getServerImpl().getObjectManager(mInnerData.getParentType()).getObject(mInnerData.getParentKey());
                  break;
            }
         } catch (Exception x) {
            EventLog.logException(x, this, "getParent(" + com.lorvetro.core.utility.Utility.getEnum(IObjectTypes.class, mInnerData.getParentType()) + ", " + mInnerData.getParentKey() + ")");
         }
      }
      return parent;
   }

   /**
    * Add an alternate part to this group without a conversion factor.
    * @param part the part of the alternate part.
    */
   public AlternatePart addAlternatePart(Part part) throws Exception {      
      if (part != null) {
         // A null part adds a member with no part number or revision.
         return addAlternatePart(part.getPartNumber(), part.getPartRevision());
      } else {
         return addAlternatePart(null, null);
      }
   }

   /**
    * Add an alternate part to this group without a conversion factor.
    * @param partNumber the part number of the alternate part.
    * @param partRevision the part revision of the alternate part.
    */
   private AlternatePart addAlternatePart(String partNumber, String partRevision) throws Exception {
      return addAlternatePart(partNumber, partRevision, null);
   }

   /**
    * Add an alternate part to this group.
    * @param partNumber the part number of the alternate part.
    * @param partRevision the part revision of the alternate part.
    * @param conversionFactor to be applied on the parent quantity.
    */
   public AlternatePart addAlternatePart(String partNumber, String partRevision, UoMConversion conversionFactor) throws Exception {
      synchronized (getRootLockObject()) {
         // The new part's parent is this group, so its name, percent and lock all come from the
         // group.
         AlternatePart result = new AlternatePart(this);
         result.setPartNumber(partNumber);
         result.setPartRevision(partRevision);
         if (conversionFactor != null) {
            // The conversion is validated against the group's parent BOM item before the part is
            // added; if it fails, nothing is added.
            result.setConversionFactor(conversionFactor);
         }
         alternatePartListSupport.addObject(result);

         return result;
      }
   }

   /**
    * Return a List of AlternateParts.
    */
   public List<AlternatePart> getAlternateParts() {
      synchronized (getRootLockObject()) {
         return alternatePartListSupport.getAllObjects();
      }
   }
   
   /**
    * Remove an alternate part from this AlternatePartGroup.
    * @param object the alternate part to be removed.
    */
   public void removeAlternatePart(AlternatePart object) {
      synchronized (getRootLockObject()) {
         alternatePartListSupport.removeObject(object);
      }
   }

   /**
    * Get group name.
    */
   public String getAlternatePartName() {
       // Member parts report this name as their alternate part name.
       return getName(); // This is the group name
   }
   
   /**
    * Set group name.
    */
   public void setAlternatePartName(String value) {
      IAlternatePart o = null;
      // Uniqueness is checked among the alternates of the owning Part or ProcessBomItem; for any
      // other parent there is no check.
      if (getParent() instanceof Part) {
         o = ((Part) getParent()).getAlternatePart(value);
      } else if (getParent() instanceof ProcessBomItem) {
         o = ((ProcessBomItem) getParent()).getAlternatePart(value);
      }
      if (o != null && o != this) {
         throw new IllegalArgumentException(value + " already in use");
      }
      super.setName(value);
   }

   /**
    * Set group name.
    */
   public void setName(String value) {
       setAlternatePartName(value);
   }

   /**
    * Return the MeasuredValue for max replacement percent.
    */
   public MeasuredValue getMaxReplacementPercent() {
      synchronized (getRootLockObject()) {
         return maxReplacementPercentSupport.getObject();
      }
   }

   /**
    * Set the measured value for max replacement percent.
    */
   public void setMaxReplacementPercent(MeasuredValue value) {
      synchronized (getRootLockObject()) {
         if (value instanceof MeasuredValue) {
             IUnitOfMeasure uom = value.getUnitOfMeasure();
             if (uom == null || !"%".equals(uom.getSymbol())) {
                 throw new IllegalArgumentException("Only '%' is allowed as a Unit of Measure");
             }
         }
         MeasuredValue oldValue = getMaxReplacementPercent();
         maxReplacementPercentSupport.setObject(value);
         firePropertyChange("maxReplacementPercent", oldValue, getMaxReplacementPercent());
      }
   }

   /**
    * If this method returns true, this Object is an AlternatePartGroup.
    */
   public boolean isGroup() {
      return true;
   }
}
