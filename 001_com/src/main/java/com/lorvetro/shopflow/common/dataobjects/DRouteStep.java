/*
 * Holds the data of one step of a route as a JAXB root-element bean of type DRouteStep, and all
 * its members are plain getter and setter pairs that store and return values unchanged. It extends
 * DKeyed and fills in the accessor contracts of IExtendable and IHasWorkInstructions, which are
 * the members marked @Override. Many fields mirror those of DRouteOperation, and operationKey is a
 * plain long, so a step and an operation are tied together only by that number. Key arrays,
 * assignment flags and changed flags are all independent fields that callers must keep consistent.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A step of a route.
 */
@XmlRootElement
@XmlType(name = "DRouteStep", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DRouteStep extends DKeyed implements IExtendable, IHasWorkInstructions {

    /**
     * Defaults to false. Like failure and valueAdded, it is a plain flag with no effect on other
     * fields.
     */
    private boolean border;
    private long checklistKey;
    /**
     * cycleDuration and cycleDurationType are set separately. Nothing here ties one to the other
     * or checks either value.
     */
    private int cycleDuration;
    private int cycleDurationType;
    /**
     * Null until set and returned without copying. setDcsKeys does not raise dcsKeysChanged, so
     * callers must set that flag themselves.
     */
    private long[] dcsKeys;
    private boolean dcsKeysChanged;
    private long dcsListKey;
    /**
     * Stands beside productionLineKeys and workCenterKeys with no checks on length or content. Any
     * matching between these arrays is up to the code that fills them.
     */
    private long[] defaultWorkCenterKeysForProductionLines;
    /**
     * Stored as the exact string given, including null or empty. This class does not parse or
     * validate it.
     */
    private String dependencies;
    private String description;
    /**
     * Null until set. The returned array is the stored one, so edits to it change this step.
     */
    private long[] embeddedRouteKeys;
    /**
     * Any int is accepted, and no value is checked here.
     */
    private int enforcement;
    private boolean failure;
    private long initialFormKey;
    private int labelWidth;
    /**
     * A long key that defaults to 0, and the setter accepts any value. A step with no operation
     * set and one keyed 0 therefore look alike.
     */
    private long operationKey;
    private int pixelX;
    private int pixelY;
    private long[] productionLineKeys;
    /**
     * Null until set. The array and its strings are kept as passed, so null elements are possible.
     */
    private String[] reasons;
    private short type;
    private DUDAInstance userDefinedAttributes;
    private boolean valueAdded;
    /**
     * Set independently of workCenterKeys, since setWorkCenterKeys leaves this flag untouched.
     */
    private boolean workCenterAssigned;
    private long[] workCenterKeys;
    /**
     * Follows the same pattern as dcsKeys: setWorkInstructionKeys does not change
     * workInstructionKeysChanged or workInstructionListKey.
     */
    private long[] workInstructionKeys;
    private boolean workInstructionKeysChanged;
    private long workInstructionListKey;

    public boolean isBorder() {
        return border;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    public long getChecklistKey() {
        return checklistKey;
    }

    public void setChecklistKey(long checklistKey) {
        this.checklistKey = checklistKey;
    }

    public int getCycleDuration() {
        return cycleDuration;
    }

    public void setCycleDuration(int cycleDuration) {
        this.cycleDuration = cycleDuration;
    }

    public int getCycleDurationType() {
        return cycleDurationType;
    }

    public void setCycleDurationType(int cycleDurationType) {
        this.cycleDurationType = cycleDurationType;
    }

    public long[] getDcsKeys() {
        return dcsKeys;
    }

    public void setDcsKeys(long[] dcsKeys) {
        this.dcsKeys = dcsKeys;
    }

    public boolean isDcsKeysChanged() {
        return dcsKeysChanged;
    }

    public void setDcsKeysChanged(boolean dcsKeysChanged) {
        this.dcsKeysChanged = dcsKeysChanged;
    }

    public long getDcsListKey() {
        return dcsListKey;
    }

    public void setDcsListKey(long dcsListKey) {
        this.dcsListKey = dcsListKey;
    }

    public long[] getDefaultWorkCenterKeysForProductionLines() {
        return defaultWorkCenterKeysForProductionLines;
    }

    public void setDefaultWorkCenterKeysForProductionLines(long[] defaultWorkCenterKeysForProductionLines) {
        this.defaultWorkCenterKeysForProductionLines = defaultWorkCenterKeysForProductionLines;
    }

    public String getDependencies() {
        return dependencies;
    }

    public void setDependencies(String dependencies) {
        this.dependencies = dependencies;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long[] getEmbeddedRouteKeys() {
        return embeddedRouteKeys;
    }

    public void setEmbeddedRouteKeys(long[] embeddedRouteKeys) {
        this.embeddedRouteKeys = embeddedRouteKeys;
    }

    public int getEnforcement() {
        return enforcement;
    }

    public void setEnforcement(int enforcement) {
        this.enforcement = enforcement;
    }

    public boolean isFailure() {
        return failure;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }

    public long getInitialFormKey() {
        return initialFormKey;
    }

    public void setInitialFormKey(long initialFormKey) {
        this.initialFormKey = initialFormKey;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public long getOperationKey() {
        return operationKey;
    }

    public void setOperationKey(long operationKey) {
        this.operationKey = operationKey;
    }

    public int getPixelX() {
        return pixelX;
    }

    public void setPixelX(int pixelX) {
        this.pixelX = pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }

    public void setPixelY(int pixelY) {
        this.pixelY = pixelY;
    }

    public long[] getProductionLineKeys() {
        return productionLineKeys;
    }

    public void setProductionLineKeys(long[] productionLineKeys) {
        this.productionLineKeys = productionLineKeys;
    }

    public String[] getReasons() {
        return reasons;
    }

    public void setReasons(String[] reasons) {
        this.reasons = reasons;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    public boolean isValueAdded() {
        return valueAdded;
    }

    public void setValueAdded(boolean valueAdded) {
        this.valueAdded = valueAdded;
    }

    public boolean isWorkCenterAssigned() {
        return workCenterAssigned;
    }

    public void setWorkCenterAssigned(boolean workCenterAssigned) {
        this.workCenterAssigned = workCenterAssigned;
    }

    public long[] getWorkCenterKeys() {
        return workCenterKeys;
    }

    public void setWorkCenterKeys(long[] workCenterKeys) {
        this.workCenterKeys = workCenterKeys;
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
