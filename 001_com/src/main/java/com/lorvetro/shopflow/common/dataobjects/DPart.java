/*
 * Holds one part's data as a mutable bean that JAXB can bind to XML under the DPart type name and
 * namespace set on the class. Each accessor only reads or writes its own field, with no checks or
 * conversion; arrays and mutable objects are stored and returned by reference. The overridden
 * accessors supply the state, privilege-key, effectivity, revision, user-defined-attribute and
 * work-instruction members of its supertypes. The revision value is held once and reachable
 * through two getter/setter pairs.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A part.
 */
@XmlRootElement
@XmlType(name = "DPart", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DPart extends DCategorical implements IExtendable, IUDAccessControlled, IStateful, IHasWorkInstructions, IVPVersion {

    /**
     * Alternate part groups and alternate parts are two independent arrays; nothing here links an
     * entry in one to an entry in the other, and both stay null until set.
     */
    private DAlternatePartGroup[] alternatePartGroups;
    private DAlternatePart[] alternateParts;
    /**
     * The bill, build and ship account keys, like the other long keys here, are 0 until their
     * setters run; this class gives 0 no special meaning.
     */
    private long billAccountKey;
    private long bomKey;
    private String bomName;
    private String bomRevision;
    /**
     * Kept as a plain int: the setter stores any value, negative or out of range, unchanged.
     */
    private int bomTrackedMode;
    private long buildAccountKey;
    private long carrierClassKey;
    /**
     * consumptionDuration is an int and consumptionType a String; the two are set separately, and
     * nothing here checks one against the other.
     */
    private int consumptionDuration;
    private String consumptionType;
    /**
     * Null until set. The getter hands back this same array, so changing its elements changes the
     * part's current states.
     */
    private DObjectState[] currentStates;
    private long deletePrivilegeKey;
    /**
     * The effectivity start and end are stored independently; nothing here checks that the start
     * comes before the end or that either is present.
     */
    private DTimestamp effectivityEnd;
    private DTimestamp effectivityStart;
    private String extendedRevision;
    /**
     * Held by reference, so changing the DMeasuredValue after setting it also changes what this
     * part reports.
     */
    private DMeasuredValue logicallyEmptyQuantity;
    private short mixingType;
    private String partNumber;
    private int quantity;
    private String replacementType;
    /**
     * The single field behind both getRevision/setRevision and getPartRevision/setPartRevision, so
     * a write through either pair is seen by both.
     */
    private String revision;
    /**
     * False until set.
     */
    private boolean revived;
    private int shelfLife;
    private long shipAccountKey;
    /**
     * A BigDecimal keeps the scale it was given: a cost set as 12.50 is returned with scale 2, not
     * as 12.5.
     */
    private BigDecimal standardCost;
    private boolean storageClassEnforced;
    private long storageUnitClassKey;
    private String unitOfMeasure;
    private long updatePrivilegeKey;
    /**
     * The array is kept as given, with no copy, de-duplication or sorting, so duplicate keys stay.
     */
    private long[] userAccountKeys;
    private DUDAInstance userDefinedAttributes;
    private int warrantyPeriod;
    private long[] workInstructionKeys;
    /**
     * A flag separate from workInstructionKeys: replacing the keys leaves it unchanged, so callers
     * that rely on it must set it themselves.
     */
    private boolean workInstructionKeysChanged;
    private long workInstructionListKey;

    /**
     * Returns the stored array itself, not a copy.
     */
    public DAlternatePartGroup[] getAlternatePartGroups() {
        return alternatePartGroups;
    }

    public void setAlternatePartGroups(DAlternatePartGroup[] alternatePartGroups) {
        this.alternatePartGroups = alternatePartGroups;
    }

    public DAlternatePart[] getAlternateParts() {
        return alternateParts;
    }

    public void setAlternateParts(DAlternatePart[] alternateParts) {
        this.alternateParts = alternateParts;
    }

    public long getBillAccountKey() {
        return billAccountKey;
    }

    public void setBillAccountKey(long billAccountKey) {
        this.billAccountKey = billAccountKey;
    }

    public long getBomKey() {
        return bomKey;
    }

    public void setBomKey(long bomKey) {
        this.bomKey = bomKey;
    }

    public String getBomName() {
        return bomName;
    }

    public void setBomName(String bomName) {
        this.bomName = bomName;
    }

    public String getBomRevision() {
        return bomRevision;
    }

    public void setBomRevision(String bomRevision) {
        this.bomRevision = bomRevision;
    }

    public int getBomTrackedMode() {
        return bomTrackedMode;
    }

    public void setBomTrackedMode(int bomTrackedMode) {
        this.bomTrackedMode = bomTrackedMode;
    }

    public long getBuildAccountKey() {
        return buildAccountKey;
    }

    public void setBuildAccountKey(long buildAccountKey) {
        this.buildAccountKey = buildAccountKey;
    }

    public long getCarrierClassKey() {
        return carrierClassKey;
    }

    public void setCarrierClassKey(long carrierClassKey) {
        this.carrierClassKey = carrierClassKey;
    }

    public int getConsumptionDuration() {
        return consumptionDuration;
    }

    public void setConsumptionDuration(int consumptionDuration) {
        this.consumptionDuration = consumptionDuration;
    }

    public String getConsumptionType() {
        return consumptionType;
    }

    public void setConsumptionType(String consumptionType) {
        this.consumptionType = consumptionType;
    }

    @Override
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    @Override
    public DTimestamp getEffectivityEnd() {
        return effectivityEnd;
    }

    @Override
    public void setEffectivityEnd(DTimestamp effectivityEnd) {
        this.effectivityEnd = effectivityEnd;
    }

    @Override
    public DTimestamp getEffectivityStart() {
        return effectivityStart;
    }

    @Override
    public void setEffectivityStart(DTimestamp effectivityStart) {
        this.effectivityStart = effectivityStart;
    }

    @Override
    public String getExtendedRevision() {
        return extendedRevision;
    }

    @Override
    public void setExtendedRevision(String extendedRevision) {
        this.extendedRevision = extendedRevision;
    }

    public DMeasuredValue getLogicallyEmptyQuantity() {
        return logicallyEmptyQuantity;
    }

    public void setLogicallyEmptyQuantity(DMeasuredValue logicallyEmptyQuantity) {
        this.logicallyEmptyQuantity = logicallyEmptyQuantity;
    }

    public short getMixingType() {
        return mixingType;
    }

    public void setMixingType(short mixingType) {
        this.mixingType = mixingType;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    /**
     * Reads the same field as getRevision, so the two getters always return the same value.
     */
    public String getPartRevision() {
        return revision;
    }

    /**
     * Overwrites the value getRevision returns too. For example, setRevision("A") followed by
     * setPartRevision("B") leaves both getters returning "B".
     */
    public void setPartRevision(String partRevision) {
        this.revision = partRevision;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getReplacementType() {
        return replacementType;
    }

    public void setReplacementType(String replacementType) {
        this.replacementType = replacementType;
    }

    @Override
    public String getRevision() {
        return revision;
    }

    /**
     * Also changes what getPartRevision returns, because both pairs share one field.
     */
    @Override
    public void setRevision(String revision) {
        this.revision = revision;
    }

    public boolean isRevived() {
        return revived;
    }

    public void setRevived(boolean revived) {
        this.revived = revived;
    }

    public int getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(int shelfLife) {
        this.shelfLife = shelfLife;
    }

    public long getShipAccountKey() {
        return shipAccountKey;
    }

    public void setShipAccountKey(long shipAccountKey) {
        this.shipAccountKey = shipAccountKey;
    }

    /**
     * BigDecimal is immutable, so handing out the stored instance cannot let a caller change this
     * part's cost.
     */
    public BigDecimal getStandardCost() {
        return standardCost;
    }

    public void setStandardCost(BigDecimal standardCost) {
        this.standardCost = standardCost;
    }

    public boolean isStorageClassEnforced() {
        return storageClassEnforced;
    }

    public void setStorageClassEnforced(boolean storageClassEnforced) {
        this.storageClassEnforced = storageClassEnforced;
    }

    public long getStorageUnitClassKey() {
        return storageUnitClassKey;
    }

    public void setStorageUnitClassKey(long storageUnitClassKey) {
        this.storageUnitClassKey = storageUnitClassKey;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }

    /**
     * Null until set, and returned by reference like the other arrays here.
     */
    public long[] getUserAccountKeys() {
        return userAccountKeys;
    }

    public void setUserAccountKeys(long[] userAccountKeys) {
        this.userAccountKeys = userAccountKeys;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    public int getWarrantyPeriod() {
        return warrantyPeriod;
    }

    public void setWarrantyPeriod(int warrantyPeriod) {
        this.warrantyPeriod = warrantyPeriod;
    }

    @Override
    public long[] getWorkInstructionKeys() {
        return workInstructionKeys;
    }

    @Override
    public void setWorkInstructionKeys(long[] workInstructionKeys) {
        this.workInstructionKeys = workInstructionKeys;
    }

    @Override
    public boolean isWorkInstructionKeysChanged() {
        return workInstructionKeysChanged;
    }

    @Override
    public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
        this.workInstructionKeysChanged = workInstructionKeysChanged;
    }

    @Override
    public long getWorkInstructionListKey() {
        return workInstructionListKey;
    }

    @Override
    public void setWorkInstructionListKey(long workInstructionListKey) {
        this.workInstructionListKey = workInstructionListKey;
    }
}
