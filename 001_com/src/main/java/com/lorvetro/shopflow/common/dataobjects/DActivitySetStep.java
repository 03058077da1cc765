/*
 * Describes one step of an activity set as a JAXB-bound bean, with one getter and setter pair per
 * field and no logic between them. The step points back to its set through a numeric key and
 * carries three blob holders, one each for the activity and for its input and output mappings. It
 * also records a grid cell given by two int coordinates. Nothing is checked or derived, so every
 * value is returned exactly as it was stored.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A step of an activity set: the activity it runs and where it is drawn.
 */
@XmlRootElement
@XmlType(name = "DActivitySetStep", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DActivitySetStep extends DKeyed implements IExtendable {

    /**
     * Three separate holders of one type keep the activity itself and its input and output
     * mappings apart; each stays null until its own setter is called.
     */
    private DActivitySetStepBlobData activityBlob;
    private String activityClassName;
    /**
     * A primitive long, so an unset key reads as 0 rather than null; the same holds for addonKey
     * and imageKey.
     */
    private long activitySetKey;
    private long addonKey;
    /**
     * The grid coordinates are plain ints with no range check, so negative values or two steps on
     * one cell are stored as given.
     */
    private int gridX;
    private int gridY;
    private String guid;
    private long imageKey;
    private DActivitySetStepBlobData inputMappingBlob;
    private DActivitySetStepBlobData outputMappingBlob;
    /**
     * A primitive flag that reads false until set; the JavaBeans "is" prefix on its getter lets
     * bean-based binding such as JAXB treat it as a property.
     */
    private boolean savePoint;
    private String text;
    /**
     * Kept beside text as a separate string; neither one is filled in from the other here.
     */
    private String textID;
    /**
     * Stored as a bare int with no check against any set of allowed values.
     */
    private int type;
    private DUDAInstance userDefinedAttributes;

    public DActivitySetStepBlobData getActivityBlob() {
        return activityBlob;
    }

    public void setActivityBlob(DActivitySetStepBlobData activityBlob) {
        this.activityBlob = activityBlob;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public long getActivitySetKey() {
        return activitySetKey;
    }

    public void setActivitySetKey(long activitySetKey) {
        this.activitySetKey = activitySetKey;
    }

    public long getAddonKey() {
        return addonKey;
    }

    public void setAddonKey(long addonKey) {
        this.addonKey = addonKey;
    }

    public int getGridX() {
        return gridX;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getImageKey() {
        return imageKey;
    }

    public void setImageKey(long imageKey) {
        this.imageKey = imageKey;
    }

    public DActivitySetStepBlobData getInputMappingBlob() {
        return inputMappingBlob;
    }

    public void setInputMappingBlob(DActivitySetStepBlobData inputMappingBlob) {
        this.inputMappingBlob = inputMappingBlob;
    }

    public DActivitySetStepBlobData getOutputMappingBlob() {
        return outputMappingBlob;
    }

    public void setOutputMappingBlob(DActivitySetStepBlobData outputMappingBlob) {
        this.outputMappingBlob = outputMappingBlob;
    }

    public boolean isSavePoint() {
        return savePoint;
    }

    public void setSavePoint(boolean savePoint) {
        this.savePoint = savePoint;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextID() {
        return textID;
    }

    public void setTextID(String textID) {
        this.textID = textID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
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
}
