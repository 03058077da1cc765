/*
 * Describes one step of a resource route as a JAXB-bound bean: behavior flags, an enforcement
 * level, reasons, a linked resource condition and a step key, a drawing position and label width,
 * two key lists with list keys and changed flags, and user-defined attributes. All accessors read
 * or write a single field with no checks or derived values. The step refers to other objects only
 * through long keys.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A step of a resource route.
 */
@XmlRootElement
@XmlType(name = "DResourceStep", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DResourceStep extends DKeyed implements IExtendable, IHasWorkInstructions {

    private boolean allowFinish;
    private boolean allowNewStart;
    private boolean allowProcessing;
    /**
     * allowFinish, allowNewStart, allowProcessing, border, failure and repair are separate
     * booleans, all false on a new step; no method here links one to another.
     */
    private boolean border;
    /**
     * Stored and returned by reference, and setDcsKeys does not set dcsKeysChanged, so a caller
     * replacing the keys must also update that flag if it matters.
     */
    private long[] dcsKeys;
    private boolean dcsKeysChanged;
    private long dcsListKey;
    /**
     * An int kept exactly as given; this class enforces no range or set of allowed values.
     */
    private int enforcement;
    private boolean failure;
    private long initialFormKey;
    private int labelWidth;
    /**
     * pixelX, pixelY and labelWidth are stored without bounds, so negative or zero values pass
     * through unchanged.
     */
    private int pixelX;
    private int pixelY;
    /**
     * The getter returns the stored array itself, null until set, so callers must guard against
     * null before iterating.
     */
    private String[] reasons;
    private boolean repair;
    /**
     * resourceConditionKey links to a resource condition by key, while resourceStepKey is a
     * separate key field on this step; both default to 0.
     */
    private long resourceConditionKey;
    private long resourceStepKey;
    private DUDAInstance userDefinedAttributes;
    /**
     * Same rules as dcsKeys: shared array reference, and setWorkInstructionKeys leaves
     * workInstructionKeysChanged as it was.
     */
    private long[] workInstructionKeys;
    private boolean workInstructionKeysChanged;
    private long workInstructionListKey;

    public boolean isAllowFinish() {
        return allowFinish;
    }

    public void setAllowFinish(boolean allowFinish) {
        this.allowFinish = allowFinish;
    }

    public boolean isAllowNewStart() {
        return allowNewStart;
    }

    public void setAllowNewStart(boolean allowNewStart) {
        this.allowNewStart = allowNewStart;
    }

    public boolean isAllowProcessing() {
        return allowProcessing;
    }

    public void setAllowProcessing(boolean allowProcessing) {
        this.allowProcessing = allowProcessing;
    }

    public boolean isBorder() {
        return border;
    }

    public void setBorder(boolean border) {
        this.border = border;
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

    public String[] getReasons() {
        return reasons;
    }

    public void setReasons(String[] reasons) {
        this.reasons = reasons;
    }

    public boolean isRepair() {
        return repair;
    }

    public void setRepair(boolean repair) {
        this.repair = repair;
    }

    public long getResourceConditionKey() {
        return resourceConditionKey;
    }

    public void setResourceConditionKey(long resourceConditionKey) {
        this.resourceConditionKey = resourceConditionKey;
    }

    public long getResourceStepKey() {
        return resourceStepKey;
    }

    public void setResourceStepKey(long resourceStepKey) {
        this.resourceStepKey = resourceStepKey;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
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
