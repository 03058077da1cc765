package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IProcessBomItemProcessingTypes;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

/**
 * A Process Bill of Materials Item represents a Part that is needed
 * (usually in a specified amount) as a sub-component, referenced as
 * the {@link #getPart Part} of this item.
 *
 */

public class ProcessBomItem extends Dependent
    implements IBoundObject, IChildren, ILinkObject, INamedUDA,
        IProcessBomItemProcessingTypes,Serializable
{
    private DProcessBomItem mInnerData;
    private transient MeasuredValueSupport lowerBoundaryQuantitySupport;
    private transient MeasuredValueSupport quantitySupport;
    private transient MeasuredValueSupport upperBoundaryQuantitySupport;
    private transient AlternatePartListSupport alternatePartListSupport;
    private transient AlternatePartGroupListSupport alternatePartGroupListSupport;
    private transient UDAInstance udaSupport;
    private transient Part part = null;

    /**
     * Creates a new, unsaved item with an empty inner data object, turns scaling on and sets a
     * quantity of zero as the default. A failure while setting these defaults is only logged, so
     * the item still exists without them.
     */
    protected ProcessBomItem(Categorical parent) {
        this(new DProcessBomItem(), parent);

        markNew();

        try {
            setDoScaling(true);
            // Set defaults
            setQuantity(toMeasuredValue(BigDecimal.valueOf(0L), 0, null));
        } catch(Exception x) {
            EventLog.dispatchException(x, this, "ProcessBomItem()");
        }
    }
    /**
     * To maintain compatibility with serialization, initialize the transient properties 
     * associated with this class when its being deserialized.
    */
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // The support objects are transient and are not written, so they must be rebuilt from the
        // restored inner data before the item is used again.
        aInputStream.defaultReadObject();
        initialize( mInnerData);
    }
    /**
     * Prepare class to be serialized by including association objects before being serialized.
    */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // The values held in the support objects are copied back into mInnerData first, because
        // only mInnerData is written by defaultWriteObject.
        getInnerData();
        aOutputStream.defaultWriteObject();
    } 
    
    protected ProcessBomItem(
            DProcessBomItem dProcessBomItem,
            Categorical parent)
    {
        super(dProcessBomItem, parent);

        // mInnerData must be assigned before initialize, which builds every support object from
        // this same instance.
        mInnerData = dProcessBomItem;
        initialize(dProcessBomItem);
    }

    /**
     * Value returned: ProcessBomItem
     */
    @Override
    public String getClassType() {
        return "ProcessBomItem";
    }
    /**
     * Get the UDAInstance associated with the ProcessBomItem
     */
    UDAInstance getUDA() {
        synchronized (getRootLockObject()) {
            return udaSupport;
        }
    }
    /**
     * Get the value of a user defined attribute
     * @param key The name of the attribute
     * @return The value of the user defined attribute or null, if it doesn't exist.
     * @exception MESException if a server error occurs.
     */
    @Override
    public Object getUDA(String key) throws MESException {
        synchronized (getRootLockObject()) {
            return udaSupport.getUDA(key);
        }
    }
    /**
     * Set the value of a user defined attribute
     * @param value The value of the user defined attribute.
     * @param key The name of the user defined attribute.
     * @exception MESException if a server error occurs.
     */
    @Override
    public void setUDA(Object value, String key) throws MESException {
        synchronized (getRootLockObject()) {
            udaSupport.setUDA(value, key);
        }
    }
    @Override
    protected Object getInnerData() {
        synchronized (getRootLockObject()) {
            // The values are copied from the support objects into the inner data in this call, so
            // the returned object always reflects local edits made through the setters.
            super.getInnerData();
            mInnerData.setLowerBoundaryQuantity(lowerBoundaryQuantitySupport.getInnerData());
            mInnerData.setQuantity(quantitySupport.getInnerData());
            mInnerData.setUpperBoundaryQuantity(upperBoundaryQuantitySupport.getInnerData());
            mInnerData.setAlternateParts((DAlternatePart[]) alternatePartListSupport.getInnerData());
            mInnerData.setAlternatePartGroups((DAlternatePartGroup[]) alternatePartGroupListSupport.getInnerData());
            mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
            return mInnerData;
        }
    }
    protected void setInnerData(DProcessBomItem innerData) {
        synchronized (getRootLockObject()) {
            super.setInnerData(innerData);

            // The old UDA instance is cleaned up only when earlier data existed. The two alternate
            // list supports are not cleared here, so initialize refreshes them in place and keeps
            // their identity.
            if (mInnerData != null) {
                udaSupport.cleanup();

                lowerBoundaryQuantitySupport = null;
                quantitySupport = null;
                upperBoundaryQuantitySupport = null;
                udaSupport = null;
            }

            mInnerData = innerData;

            // A null argument leaves every support object null, and later getters that use them
            // will fail until non-null data is set.
            if (mInnerData != null) {
                initialize(mInnerData);
                fireRefreshed();
            }
        }
    }
    /**
     * The three quantity supports and the UDA instance are always replaced, while the alternate
     * list supports are created only once and refreshed after that.
     */
    private void initialize(DProcessBomItem innerData) {
        lowerBoundaryQuantitySupport = new MeasuredValueSupport(this, innerData.getLowerBoundaryQuantity());
        quantitySupport = new MeasuredValueSupport(this, innerData.getQuantity());
        upperBoundaryQuantitySupport = new MeasuredValueSupport(this, innerData.getUpperBoundaryQuantity());
        if (alternatePartListSupport == null) {
            alternatePartListSupport = new AlternatePartListSupport(this, innerData.getAlternateParts());
        } else {
            alternatePartListSupport.refresh(innerData.getAlternateParts());
        }
        if (alternatePartGroupListSupport == null) {
            alternatePartGroupListSupport = new AlternatePartGroupListSupport(this, innerData.getAlternatePartGroups());
        } else {
            alternatePartGroupListSupport.refresh(innerData.getAlternatePartGroups());
        }
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
    }
    @Override
    public List getChildren() {
        synchronized (getRootLockObject()) {
            // The single element added is the whole list of alternates, not each alternate on its
            // own.
            Vector result = new Vector();
            result.add(getAlternateParts());
            return result;
        }
    }
    /**
     * Get all of the objects related to this object via Links.
     * gets the Part referenced by the Process Bill of Materials Item.
     * gets the AlternateParts referenced by the Process Bill of Materials Item.
     * gets the Lower Boundary Quantity UoM that the Process Bill of Materials Item refer to.
     * gets the Quantity UoM represented by this Process Bill of Materials detail.
     * gets the Upper Boundary Quantity UoM that the Process Bill of Materials Item refer to.
     */
    @Override
    public void getLinkedObject(List result) {
        // getPart may return null when no part number is set or the lookup fails.
        appendLinks(result, getPart());
        appendLinks(result, getAlternateParts());

        if (getLowerBoundaryQuantity() != null) {
            appendLinks(result, (UnitOfMeasure) getLowerBoundaryQuantity().getUnitOfMeasure());
        }

        if (getQuantity() != null) {
            appendLinks(result, (UnitOfMeasure) getQuantity().getUnitOfMeasure());
        }

        if (getUpperBoundaryQuantity() != null) {
            appendLinks(result, (UnitOfMeasure) getUpperBoundaryQuantity().getUnitOfMeasure());
        }
    }
    /**
     * A non-empty revision selects that exact revision, a number alone selects the current
     * revision, and with neither the result is null. Lookup errors are logged and also give null.
     */
    protected Part fetchPart() {
        synchronized (getRootLockObject()) {
            Part part = null;
            try {
                String partRevision = getPartRevision();
                String partNumber = getPartNumber();
                // When the revision is set, the part number is passed as it is, even if it is null
                // or empty.
                if ((partRevision != null) && (partRevision.length() > 0)) {
                    part = getServerImpl().getPartManager().getPart(partNumber, partRevision);
                } else if ((partNumber != null) && (partNumber.length() > 0)) {
                    part = getServerImpl().getPartManager().getCurrentPart(partNumber);
                }
            } catch(MESException ex) {
                EventLog.logException(ex, this, "fetchPart(" + toString() + ")");
            }
            return part;
        }
    }
    /**
     * Get the name for this Process Bill of Materials Item.
     */
    public String getBomItemName() {
        return mInnerData.getName();
    }
    /**
     * Get the key for this Process Bill of Materials Item.
     */
    public long getBomKey() {
        return mInnerData.getBomKey();
    }
    /**
     * Get the category for this Process Bill of Materials Item.
     */
    public String getCategory() {
        synchronized (getRootLockObject()) {
            return mInnerData.getCategory();
        }
    }
    /**
     * Get the description for this Process Bill of Materials Item.
     */
    public String getDescription() {
        synchronized (getRootLockObject()) {
            return mInnerData.getDescription();
        }
    }
    /**
     * Get the Lower Boundary Quantity for this object.
     */
    public MeasuredValue getLowerBoundaryQuantity() {
        synchronized (getRootLockObject()) {
            return lowerBoundaryQuantitySupport.getObject();
        }
    }
    /**
     * Get the Part referenced by this Process Bill of Materials Item.
     */
    public Part getPart() {
        // The part is cached without the root lock. A null result is not cached, so each call
        // retries the lookup until it succeeds. setPartNumber and setPartRevision clear the cache.
        if (part == null) {
            part = fetchPart();
        } 
        return part;
    }
    /**
     * Get the part number for this Process Bill of Materials Item.
     */
    public String getPartNumber() {
        synchronized (getRootLockObject()) {
            return mInnerData.getPartNumber();
        }
    }
    
    /**
     * Get the part revision for this Process Bill of Materials Item.
     */
    public String getPartRevision() {
        synchronized (getRootLockObject()) {
            return mInnerData.getPartRevision();
        }
    }
    /*
     * Get the part name for this Process Bill of Materials Item.
     */
    public String getPartName() {
        Part part = getPart();
        if (part != null) {
            return part.getName();
        } else {
            return null;
        }
    }
    /**
     * Get the description of the Part for this Process Bill of Materials Item.
     */
    public String getPartDescription() {
        Part part = getPart();
        if (part != null) {
            return part.getDescription();
        } else {
            return null;
        }
    }
    /**
     * Get the processing type for this Process Bill of Materials Item.
     */
    public short getProcessingType() {
        synchronized (getRootLockObject()) {
            return mInnerData.getProcessingType();
        }
    }
    /**
     * Get the Quantity represented by this Process Bill of Materials detail.
     */
    public MeasuredValue getQuantity() {
        return quantitySupport.getObject();
    }
    /**
     * Get the replacement type for this Process Bill of Materials Item.
     */
    public String getReplacementType() {
        synchronized (getRootLockObject()) {
            return mInnerData.getReplacementType();
        }
    }
    /**
     * Get true if the Quantity factor is to be scaled.
     */
    public boolean getDoScaling() {
        synchronized (getRootLockObject()) {
            return mInnerData.isDoScaling();
        }
    }
    /**
     * Get the Upper Boundary Quantity for this object.
     */
    public MeasuredValue getUpperBoundaryQuantity() {
        synchronized (getRootLockObject()) {
            return upperBoundaryQuantitySupport.getObject();
        }
    }
    /**
     * Set the entry key for this Process Bill of Materials Item.
     */
    protected void setBomKey(long bomKey) {
        long oldValue;
        oldValue = getBomKey();
        mInnerData.setBomKey(bomKey);
        firePropertyChange("bomKey", oldValue, getBomKey());
    }
    /**
     * Set the name value for this Process Bill of Materials entry.
     * @param bomItemName the name to be set for this entry.
     */
    public void setBomItemName(String bomItemName) {
        synchronized (getRootLockObject()) {
            String oldValue;
            oldValue = getBomItemName();
            mInnerData.setName(bomItemName);
            // The new value is read from getName, not from getBomItemName.
            firePropertyChange("bomItemName", oldValue, getName());
        }
    }
    /**
     * Set the category for this Process Bill of Materials Item.
     */
    public void setCategory(String category) {
        synchronized (getRootLockObject()) {
            String oldValue;
            oldValue = getCategory();
            mInnerData.setCategory(category);
            firePropertyChange("category", oldValue, getCategory());
        }
    }
    /**
     * - Set the description for this Process Bill of Materials Item.
     */
    public void setDescription(String description) {
        synchronized (getRootLockObject()) {
            String oldValue;
            oldValue = getDescription();
            mInnerData.setDescription(description);
            firePropertyChange("description", oldValue, getDescription());
        }
    }
    /**
     * Set the Lower Boundary Quantity for this object.
     * @param lowerBoundaryQuantity MeasuredValue the quantity to be used
     * when a quantity range is applied.
     */
    public void setLowerBoundaryQuantity(MeasuredValue lowerBoundaryQuantity) throws Exception {
        synchronized (getRootLockObject()) {
            MeasuredValue oldValue;
            oldValue = getLowerBoundaryQuantity();
            lowerBoundaryQuantitySupport.setObject(lowerBoundaryQuantity);
            firePropertyChange("lowerBoundaryQuantity", oldValue, getLowerBoundaryQuantity());
        }
    }
    /**
     * Set the part number for this Process Bill of Materials Item. The
     * cached Part is cleared and bound components are notified.
     */
    public void setPartNumber(String partNumber) {
        // The cached part is cleared first, so the next getPart looks it up again using the new
        // number.
        part = null;
        String oldValue = getPartNumber();
        mInnerData.setPartNumber(partNumber);
        firePropertyChange("partNumber", oldValue, getPartNumber());
    }
    /**
     * Set the part revision for this Process Bill of Materials Item. The
     * cached Part is cleared and bound components are notified.
     */
    public void setPartRevision(String partRevision) {
        part = null;
        String oldValue = getPartRevision();
        mInnerData.setPartRevision(partRevision);
        firePropertyChange("partRevision", oldValue, getPartRevision());
    }
    /**
     * Set the processing type for this Process Bill of Materials Item.
     * @exception java.lang.IllegalArgumentException
     */
    public void setProcessingType(short processingType) {
        synchronized (getRootLockObject()) {
            // Only the values 0 to 5 are accepted, matching the six processing types listed in the
            // bean info.
            if (!isValidProcessingType(processingType)) {
                throw new IllegalArgumentException("Invalid Processing Type");
            }
            short oldValue = getProcessingType();
            mInnerData.setProcessingType(processingType);
            firePropertyChange("processingType", oldValue, getProcessingType());
        }
    }
    private boolean isValidProcessingType(short processingType) {
        // This range must stay in step with processingTypeValues in ProcessBomItemBeanInfo.
        return (processingType == 0)
            || (processingType == 1)
            || (processingType == 2)
            || (processingType == 3)
            || (processingType == 4)
            || (processingType == 5);
    }
    /**
     * Set the Quantity represented by this Process Bill of Materials detail.
     * @param quantity MeasuredValue the quantity to be used.
     */
    public void setQuantity(MeasuredValue quantity) throws Exception {
        synchronized (getRootLockObject()) {
            MeasuredValue oldValue;
            oldValue = getQuantity();
            quantitySupport.setObject(quantity);
            firePropertyChange("quantity", oldValue, getQuantity());
        }
    }
    /**
     * Set the replacement type for this Process Bill of Materials Item.
     */
    public void setReplacementType(String replacementType) {
        synchronized (getRootLockObject()) {
            String oldValue;
            oldValue = getReplacementType();
            mInnerData.setReplacementType(replacementType);
            firePropertyChange("replacementType", oldValue, getReplacementType());
        }
    }
    /**
     * Set true if the Quantity factor is to be scaled.
     */
    public void setDoScaling(boolean arg) {
        synchronized (getRootLockObject()) {
            boolean oldValue;
            oldValue = getDoScaling();
            mInnerData.setDoScaling(arg);
            firePropertyChange("doScaling", oldValue, getDoScaling());
        }
    }
    /**
     * Set the Upper Boundary Quantity for this object.
     * @param upperBoundaryQuantity MeasuredValue the quantity to be used
     * when a quantity range is applied.
     */
    public void setUpperBoundaryQuantity(MeasuredValue upperBoundaryQuantity) throws Exception {
        synchronized (getRootLockObject()) {
            MeasuredValue oldValue;
            oldValue = getUpperBoundaryQuantity();
            upperBoundaryQuantitySupport.setObject(upperBoundaryQuantity);
            firePropertyChange("upperBoundaryQuantity", oldValue, getUpperBoundaryQuantity());
        }
    }
    /**
     * The name takes the form prefix, then the lowest free n starting at 1, then " for " and the
     * item name. For example, "Alternate 2 for Item" is returned when "Alternate 1 for Item" is
     * taken. Both parts and groups are checked, so the two kinds share one number sequence.
     */
    private String generateName(String prefix) {
        // Find an object name that is unique. Assume that there is only one
        // name sequence for alternates, alternate groups of items.
        String suffix = " for " + getBomItemName();
        int n = 1;
        while (getAlternatePart(prefix + n + suffix) != null) {
            n++;
        }
        return prefix + n + suffix;
    }
    public AlternatePart addAlternatePart(Part part) throws Exception {
        synchronized (getRootLockObject()) {
            if (part != null) {
                return addAlternatePart(part.getPartNumber(), part.getPartRevision());
            } else {
                // A null part still adds an alternate, with no part number or revision set.
                return addAlternatePart(null, null);
            }
        }
    }
    /**
     * Creates and adds an Alternate Part object with a generated name.
     * @return A new AlternatePart instance.
     */
    private AlternatePart addAlternatePart(String partNumber, String partRevision) throws Exception {
        return addAlternatePart(generateName("Alternate "), partNumber, partRevision, null, null);
    }
    public AlternatePart addAlternatePart(String name, String partNumber, String partRevision, MeasuredValue maxReplacementPercent, UoMConversion conversionFactor) throws Exception {
        synchronized (getRootLockObject()) {
            AlternatePart result = new AlternatePart(this);
            result.setAlternatePartName(name);
            result.setPartNumber(partNumber);
            result.setPartRevision(partRevision);
            // A null maxReplacementPercent or conversionFactor leaves the alternate's own default
            // in place.
            if (maxReplacementPercent != null) {
                result.setMaxReplacementPercent(maxReplacementPercent);
            }
            if (conversionFactor != null) {
                result.setConversionFactor(conversionFactor);
            }
            alternatePartListSupport.addObject(result);
            return result;
        }
    }
    /**
     * Creates an Alternate Group on the ProcessBomItem.
     * @return A new AlternateGroup instance.
     */
    public AlternatePartGroup addAlternatePartGroup() {
        synchronized (getRootLockObject()) {
            return addAlternatePartGroup(generateName("Alternate Group "), null);
        }
    }
    /**
     * Creates an Alternate Part Group.
     * @param name java.lang.String the name of the AlternateGroup.
     * @param maxReplacementPercent MeasuredValue the maxReplacementPercent
     * for the alternate Group; ignored when null.
     * @return A new AlternateGroup instance.
     */
    public AlternatePartGroup addAlternatePartGroup(String name, MeasuredValue maxReplacementPercent) {
        synchronized (getRootLockObject()) {
            AlternatePartGroup result = new AlternatePartGroup(this);
            result.setAlternatePartName(name);
            if (maxReplacementPercent != null) {
                result.setMaxReplacementPercent(maxReplacementPercent);
            }
            alternatePartGroupListSupport.addObject(result);
            return result;
        }
    }
    /**
     * Get the Alternates for this ProcessBomItem
     */
    public List<IAlternatePart> getAlternateParts() {
        synchronized (getRootLockObject()) {
            // Parts are listed first and groups after them. The result is a new list, so changing
            // it does not change the item.
            List<IAlternatePart> result = new Vector<IAlternatePart>();
            result.addAll(alternatePartListSupport.getAllObjects());
            result.addAll(alternatePartGroupListSupport.getAllObjects());
            return result;
        }
    }
    /**
     * Remove Alternate Part/Group from this Item
     * @param alternate the alternate part or group to be removed.
     */
    public void removeAlternate(IAlternatePart alternate) {
        synchronized (getRootLockObject()) {
            // An object of any other type is silently ignored.
            if (alternate instanceof AlternatePart) {
                alternatePartListSupport.removeObject(alternate);
            } else if (alternate instanceof AlternatePartGroup) {
                alternatePartGroupListSupport.removeObject(alternate);
            }
        }
    }
    /**
     * Look for a named Alternate
     */
    protected IAlternatePart getAlternatePart(String alternatePartName) {
        synchronized (getRootLockObject()) {
            Object result = alternatePartListSupport.getObject(alternatePartName);
            if (result == null) {
                result = alternatePartGroupListSupport.getObject(alternatePartName);
            }
            // A match that is not an IAlternatePart is treated as not found.
            if (result instanceof IAlternatePart) {
                return (IAlternatePart) result;
            } else {
                return null;
            }
        }
    }
    /**
     * Unmark this object changed locally.
     */
    @Override
    protected void markUnchanged() {
        synchronized (getRootLockObject()) {
            super.markUnchanged();
            // The UDA instance is null after setInnerData is called with null, so it is checked
            // first.
            if (udaSupport != null) {
                udaSupport.markUnchanged();
            }
        }
    }
    @Override
    public String toString() {
        return getName();
    }
}
