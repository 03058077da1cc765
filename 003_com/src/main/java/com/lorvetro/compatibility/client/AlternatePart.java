package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.common.measuredvalue.IUoMConversion;

import java.util.Hashtable;
import java.util.List;

/**
 * An implementation of the IAlternatePart interface.
 */
public class AlternatePart extends Keyed implements ILinkObject, INamedUDA, IAlternatePart {
   public static final int TOTAL_UDA_COLUMN = 5;

   private DAlternatePart mInnerData;

   Keyed parent = null;
   Part part = null;
   Hashtable map = null; // source unit symbol to target unit symbol

   private transient MeasuredValueSupport maxReplacementPercentSupport;
   private transient UDAInstance udaSupport;

   /**
    * This is called by the server to create a new instance.
    */
   protected AlternatePart(Keyed parent) {
      // Create a new data object
      this(new DAlternatePart(), parent);

      // The parent key and type are recorded so that getParent can reload the parent later; the
      // parent must be non-null here, since parent.getKey() is called.
      mInnerData.setParentKey(parent.getKey());
      mInnerData.setParentType(ClassUtility.toObjectType(parent));

      markNew();
   }

   /**
    * This is called by the server to initialize an existing instance.
    */
   protected AlternatePart(DAlternatePart data, Keyed parent) {
      // A null parent leaves the object without a server, so server lookups such as getParent and
      // fetchPart depend on a parent being given.
      super(data, (parent != null) ? parent.getServer(): null);

      mInnerData = data;
      this.parent = parent;

      // The support objects are transient and are rebuilt from the inner data here, in readObject
      // and in setInnerData.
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
      return "AlternatePart";
   }

   /**
    * Return the inner data object for this object. This is an internal method.
    */
   protected Object getInnerData() {
      // Every access locks on the root of the parent chain, so a whole tree of parts, groups and
      // their owner shares one monitor.
      synchronized (getRootLockObject()) {
         super.getInnerData();

         // The support objects hold the live values; they are copied back into the inner data
         // before it is returned or serialized.
         mInnerData.setMaxReplacementPercent(maxReplacementPercentSupport.getInnerData());
         mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());

         return mInnerData;
      }
   }

   protected Keyed getRootLockObject() {
      // Walks up the parent chain, which may trigger a lazy parent lookup; an object with no
      // resolvable parent locks on itself.
      if (getParent() == null) {
         return this;
      } else {
         return getParent().getRootLockObject();
      }
   }

   /**
    * Set a new inner data object. Used by the manager to tell this object about an inner data update.
    */
   protected void setInnerData(DAlternatePart innerData) {
      synchronized (getRootLockObject()) {
         super.setInnerData(innerData);

         // The old UDA support is cleaned up before the new one is created; skipping this would
         // leave the previous instance registered.
         if (mInnerData != null) {
            // unregister uda support
            udaSupport.cleanup();
            udaSupport = null;
            
            maxReplacementPercentSupport = null;
         }

         mInnerData = innerData;

         if (mInnerData != null) {
            initialize(mInnerData);
            // Listeners are told of the refresh only when new inner data is present; setting null
            // clears the object without firing.
            fireRefreshed();
         }
      }
   }

   private void initialize(DAlternatePart innerData) {
      maxReplacementPercentSupport = new MeasuredValueSupport(this, innerData.getMaxReplacementPercent());
      udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
   }
       
   public void getLinkedObject(List result) {
      appendLinks(result, getPart());
      try {
         // getConversionFactor builds a new object on each call; any failure is logged so the part
         // and percent links are still appended.
         if (getConversionFactor() != null) {
            appendLinks(result, (UnitOfMeasure) getConversionFactor().getSourceUnitOfMeasure());
            appendLinks(result, (UnitOfMeasure) getConversionFactor().getTargetUnitOfMeasure());
         }
      } catch (Exception e) {
         EventLog.logException(e, this, "getLinkedObject(" + getKey() + ")");
      }         
      // For an alternate part inside a group, this is the group's percent, so the group's unit is
      // linked.
      if (getMaxReplacementPercent() != null) {
         appendLinks(result, (UnitOfMeasure) getMaxReplacementPercent().getUnitOfMeasure());
      }
   }

   public boolean equals(Object obj) {
      synchronized (getRootLockObject()) {
         boolean result = false;

         if (obj instanceof AlternatePart) {
            // An unsaved object (key zero or below) equals only itself; once saved, equality is by
            // key alone. hashCode is not overridden here.
            if (mInnerData.getKey() <= 0) {
               result = (this == (AlternatePart)obj);
            } else {
               result = (mInnerData.getKey() == ((AlternatePart)obj).getKey());
            }
         }
         return result;
      }
   }

   protected void markChanged() {
      synchronized (getRootLockObject()) {
         super.markChanged();

         // A change to this part also marks its owner as changed, so saving the parent picks it
         // up.
         if (parent != null) {
            parent.markChanged();
         }
      }
   }

   protected void markUnchanged() {
      synchronized (getRootLockObject()) {
         super.markUnchanged();

         if (udaSupport != null) {
            udaSupport.markUnchanged();
         }
      }
   }

   protected UDAInstance getUDA() {
      synchronized (getRootLockObject()) {
         return udaSupport;
      }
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
         // Index-based UDA access maps the index to a key using a count of 5, the same as
         // TOTAL_UDA_COLUMN.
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

   /**
    * Return the parent of this Object, loading it on first use.
    */
   public Keyed getParent() {
      if (parent == null) {
         try {
            // Type 110 is resolved through the process BOM manager, and type 195 is never looked
            // up, so parent stays null and the lookup repeats on every call; all other types go
            // through the generic object manager.
            switch (mInnerData.getParentType()) {
               case 110:
                  parent = getServerImpl().getProcessBomManager().getProcessBomItem(mInnerData.getParentKey());
                  break;
               case 195:
                  break; // parent is not looked up for this type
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
    * Retrieve the part.
    * Obtained through the part number and revision, or the current revision if no revision is set.
    */
   protected Part fetchPart() {
      synchronized (getRootLockObject()) {
         Part part = null;
         String partNumber = getPartNumber();
         String partRevision = getPartRevision();

         try {
            // A non-empty revision takes precedence and selects that exact revision; with only a
            // part number, the current revision is used; with neither, the result is null.
            if ((partRevision != null) && (partRevision.length() > 0)) {
               part = getServerImpl().getPartManager().getPart(partNumber, partRevision);
            } else if ((partNumber != null) && (partNumber.length() > 0)) {
               part = getServerImpl().getPartManager().getCurrentPart(partNumber);
            }
         } catch (MESException ex) {
            EventLog.logException(ex, this, "fetchPart(" + toString() + ")");
         }

         return part;
      }
   }

   /**
    * Return the part.
    * Possible to be null if the part number and part revision is not valid.
    */
   public Part getPart() {
      synchronized (getRootLockObject()) {
         // The part is cached after the first successful fetch and is not cleared when the part
         // number or revision changes; a null result is retried on each call.
         if (part == null) {
            part = fetchPart();
         }

         return part;
      }
   }   

   /**
    * Return the name of the alternate part.
    */
   public String getAlternatePartName() {
      // Inside a group, the name shown is the group name, not this part's own name.
      if (getParent() instanceof AlternatePartGroup) {
         return ((AlternatePartGroup) getParent()).getAlternatePartName();
      } else {
         return getName(); 
      }
   }
   
   /**
    * Return the conversion factor to be applied on the parent quantity.
    */
   public UoMConversion getConversionFactor() throws Exception {
      synchronized (getRootLockObject()) {
         DUoMConversion data = mInnerData.getConversionFactor();

         if (data != null) {
            String source = (data.getSourceDUnitOfMeasure() != null) ? data.getSourceDUnitOfMeasure().getSymbol(): null;
            String target = (data.getTargetDUnitOfMeasure() != null) ? data.getTargetDUnitOfMeasure().getSymbol(): null;
            // A new UoMConversion is built on each call, so callers must not rely on identity or
            // on changes to the returned object being stored.
            UoMConversion result = new UoMConversion(source, target, data.getFactor(), data.getOffset(), getServer());
            result.setOwner(this); // UoMConversion needs to reference back to its owner
            return result;
         }
         return null;
      }
   }

   /**
    * Return the MeasuredValue for max replacement percent.
    */
   public MeasuredValue getMaxReplacementPercent() {
      synchronized (getRootLockObject()) {
         // Inside a group, the percent is delegated to the group, and this part's own stored value
         // is ignored.
         if (getParent() instanceof AlternatePartGroup) {
            return ((AlternatePartGroup) getParent()).getMaxReplacementPercent();
         } else {
            return maxReplacementPercentSupport.getObject();
         }
      }
   }

   /**
    * Return the part number.
    */
   public String getPartNumber() {
      synchronized (getRootLockObject()) {
         return mInnerData.getPartNumber();
      }
   }

   /**
    * Return the part revision.
    */
   public String getPartRevision() {
      synchronized (getRootLockObject()) {
         return mInnerData.getPartRevision();
      }
   }

   /**
    * Returns true if this alternate part belongs to an alternate part group.
    */
   public boolean isParentAlternatePartGroup() {
      synchronized (getRootLockObject()) {
         return getParent() instanceof AlternatePartGroup;
      }
   }

   private boolean isConvertible(IUnitOfMeasure uom1, IUnitOfMeasure uom2) {
      // Two missing units count as convertible, while one missing unit does not.
      if (uom1 == null && uom2 == null) {
         return true;
      }
      if (uom1 == null || uom2 == null) {
         return false;
      }

      if (uom1.getSymbol().equals(uom2.getSymbol())) {
         return true;
      }

      // The source-to-target symbol map is loaded once per instance and never refreshed. A source
      // unit listed twice keeps only its last target. If loading fails, the map stays empty, so
      // only identical symbols match from then on.
      if (map == null) {
         map = new Hashtable();

         try {
            IUoMConversion[] conversions = getServerImpl().getUoMConversionManager().getUoMConversions();
            if (conversions != null) {
               for (int i = 0; i < conversions.length; i++) {
                  map.put(conversions[i].getSourceUnitOfMeasure().getSymbol(), conversions[i].getTargetUnitOfMeasure().getSymbol());
               }
            }
         } catch (Throwable x) {
            EventLog.dispatchException(x, this, "isConvertible(" + uom1.getSymbol() + ", " + uom2.getSymbol() + ")");
         }
      }

      // Both units are convertible if they convert to the same target unit
      String target1 = (String) map.get(uom1.getSymbol());
      String target2 = (String) map.get(uom2.getSymbol());

      if (target1 != null && target1.equals(target2)) {
         return true;
      }

      return false;
   }

   /**
    * Set the name of the alternate part.
    * @param value name of the alternate part.
    */
   public void setAlternatePartName(String value) {
      if (getParent() instanceof AlternatePartGroup) {
         ((AlternatePartGroup) getParent()).setAlternatePartName(value);
      } else {
         IAlternatePart o = null;
         if (getParent() instanceof Part) {
            o = ((Part) getParent()).getAlternatePart(value);
         } else if (getParent() instanceof ProcessBomItem) {
            o = ((ProcessBomItem) getParent()).getAlternatePart(value);
         }
         // Names must be unique among the alternates of the owning Part or ProcessBomItem;
         // renaming to the current name is allowed.
         if (o != null && o != this) {
            throw new IllegalArgumentException(value + " already in use");
         }
         
         super.setName(value);
      }
   }

   /**
    * Set the name of the alternate part.
    */
   public void setName(String value) {
      // Routing setName through here applies the group delegation and the uniqueness check to
      // every rename.
      setAlternatePartName(value);
   }

   /**
    * Set the conversion factor to be applied on the parent quantity.
    * Validation: if the parent is a ProcessBomItem, the target unit must be convertible to the unit of its quantity.
    */
   public void setConversionFactor(UoMConversion value) throws Exception {
      synchronized (getRootLockObject()) {
         // When the part is in a group, validation is done against the group's own parent, the BOM
         // item.
         Keyed parent = getParent();
         if (parent instanceof AlternatePartGroup) {
            parent = ((AlternatePartGroup) parent).getParent();
         }
         if (parent instanceof ProcessBomItem) {
            // Validate the source and target unit of measure
            MeasuredValue qty = ((ProcessBomItem) parent).getQuantity();
            IUnitOfMeasure uom1 = (qty != null) ? qty.getUnitOfMeasure(): null;
            IUnitOfMeasure uom2 = (value != null) ? value.getTargetUnitOfMeasure(): null;
            
            // The check is skipped when the BOM item has no quantity unit. A null value is
            // rejected only when a quantity unit exists.
            if (uom1 != null && !isConvertible(uom1, uom2)) {
               throw new IllegalArgumentException("Not convertible from " + ((uom2 != null) ? uom2.getSymbol(): "null") + " to " + ((uom1 != null) ? uom1.getSymbol(): "null"));
            }
         }

         UoMConversion oldValue = getConversionFactor();
         // The old value is read before the change so listeners receive both the old and the new
         // conversion.
         mInnerData.setConversionFactor((DUoMConversion)((value != null) ? value.getInnerData(): null));
         firePropertyChange("conversionFactor", oldValue, getConversionFactor());
      }
   }

   /**
    * Set the measured value for max replacement percent.
    */
   public void setMaxReplacementPercent(MeasuredValue value) throws Exception {
      synchronized (getRootLockObject()) {
         if (getParent() instanceof AlternatePartGroup) {
            ((AlternatePartGroup) getParent()).setMaxReplacementPercent(value);
         } else {
            // null is allowed and clears the value; any non-null value must be in '%'.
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
   }

   /**
    * Set the part number.
    */
   public void setPartNumber(String value) {
      synchronized (getRootLockObject()) {
         String oldValue = getPartNumber();
         mInnerData.setPartNumber(value);
         part = null;
         firePropertyChange("partNumber", oldValue, getPartNumber());
      }
   }

   /**
    * Set the part revision.
    */
   public void setPartRevision(String value) {
      synchronized (getRootLockObject()) {
         String oldValue = getPartRevision();
         mInnerData.setPartRevision(value);
         part = null;
         firePropertyChange("partRevision", oldValue, getPartRevision());
      }
   }

   /**
    * If this method returns true, this Object is an AlternatePartGroup.
    */
   public boolean isGroup() {
      return false;
   }
}
