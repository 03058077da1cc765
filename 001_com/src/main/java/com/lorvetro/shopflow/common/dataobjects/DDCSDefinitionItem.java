/*
 * Holds one item of a data collection set definition, with its prompt, text rules, numeric limits
 * and work-instruction links, as a JAXB-bound bean whose accessors only read and write fields; the
 * @Override accessors fulfil the work-instruction contract it implements.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An item of a data collection set definition with its limits.
 */
@XmlRootElement
@XmlType(name = "DDCSDefinitionItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DDCSDefinitionItem extends DKeyed implements IHasWorkInstructions {

    private String category;
    private String description;
    /**
     * The limits and target are primitive doubles, so an unset limit reads as 0.0 and looks the
     * same as a real limit of 0.0.
     */
    private double lowerBoundary;
    /**
     * No comparison between the limits is made in this class: a lowerSpec of 5.0 with an upperSpec
     * of 2.0 is stored as given.
     */
    private double lowerControl;
    private double lowerSpec;
    /**
     * mandatory starts false, so an item is optional until set otherwise.
     */
    private boolean mandatory;
    private String prompt;
    private double target;
    /**
     * textLength and textMask are kept alongside the limits and are not applied to any value here.
     */
    private int textLength;
    private String textMask;
    /**
     * type is a short code stored without a range check; unset it reads as 0.
     */
    private short type;
    private double upperBoundary;
    private double upperControl;
    private double upperSpec;
    /**
     * workInstructionKeys starts null and is returned as the same array instance, so changes
     * through the getter's result show here.
     */
    private long[] workInstructionKeys;
    /**
     * The changed flag is independent of the keys: setWorkInstructionKeys leaves it as it was.
     */
    private boolean workInstructionKeysChanged;
    private long workInstructionListKey;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLowerBoundary() {
        return lowerBoundary;
    }

    public void setLowerBoundary(double lowerBoundary) {
        this.lowerBoundary = lowerBoundary;
    }

    public double getLowerControl() {
        return lowerControl;
    }

    public void setLowerControl(double lowerControl) {
        this.lowerControl = lowerControl;
    }

    public double getLowerSpec() {
        return lowerSpec;
    }

    public void setLowerSpec(double lowerSpec) {
        this.lowerSpec = lowerSpec;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * Returns the stored target, 0.0 if never set.
     */
    public double getTarget() {
        return target;
    }

    public void setTarget(double target) {
        this.target = target;
    }

    public int getTextLength() {
        return textLength;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    public String getTextMask() {
        return textMask;
    }

    public void setTextMask(String textMask) {
        this.textMask = textMask;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public double getUpperBoundary() {
        return upperBoundary;
    }

    public void setUpperBoundary(double upperBoundary) {
        this.upperBoundary = upperBoundary;
    }

    public double getUpperControl() {
        return upperControl;
    }

    public void setUpperControl(double upperControl) {
        this.upperControl = upperControl;
    }

    public double getUpperSpec() {
        return upperSpec;
    }

    public void setUpperSpec(double upperSpec) {
        this.upperSpec = upperSpec;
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
