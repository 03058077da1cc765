/*
 * Describes one item shown for a task, as a JAXB-mapped value object: label text or a text id, an
 * image key, two hide flags, short location and source codes, three source strings (class, name,
 * attribute) and a task key. Accessors only store and return fields, with no checks between them.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An item shown on a task panel.
 */
@XmlRootElement
@XmlType(name = "DDisplayItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DDisplayItem extends DKeyed {

    /**
     * Both hide flags default to false and are set separately.
     */
    private boolean hideContent;
    private boolean hideLabel;
    private long imageKey;
    /**
     * labelText and labelTextId are independent fields; nothing here prefers one over the other or
     * keeps them consistent.
     */
    private String labelText;
    private String labelTextId;
    /**
     * A short code: a caller holding an int must cast, and the cast wraps outside -32768..32767,
     * so (short) 40000 becomes -25536; the meaning of each value is not defined here.
     */
    private short location;
    private short source;
    private String sourceAttribute;
    private String sourceClass;
    private String sourceName;
    private long taskKey;

    public boolean isHideContent() {
        return hideContent;
    }

    public void setHideContent(boolean hideContent) {
        this.hideContent = hideContent;
    }

    public boolean isHideLabel() {
        return hideLabel;
    }

    public void setHideLabel(boolean hideLabel) {
        this.hideLabel = hideLabel;
    }

    public long getImageKey() {
        return imageKey;
    }

    public void setImageKey(long imageKey) {
        this.imageKey = imageKey;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getLabelTextId() {
        return labelTextId;
    }

    public void setLabelTextId(String labelTextId) {
        this.labelTextId = labelTextId;
    }

    public short getLocation() {
        return location;
    }

    public void setLocation(short location) {
        this.location = location;
    }

    public short getSource() {
        return source;
    }

    public void setSource(short source) {
        this.source = source;
    }

    public String getSourceAttribute() {
        return sourceAttribute;
    }

    public void setSourceAttribute(String sourceAttribute) {
        this.sourceAttribute = sourceAttribute;
    }

    public String getSourceClass() {
        return sourceClass;
    }

    public void setSourceClass(String sourceClass) {
        this.sourceClass = sourceClass;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public long getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(long taskKey) {
        this.taskKey = taskKey;
    }
}
