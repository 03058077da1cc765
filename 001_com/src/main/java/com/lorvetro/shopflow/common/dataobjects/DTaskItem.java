/*
 * Holds one item of a task: three access privilege keys, keys for an activity set, filter, form
 * and two images, a class name and back variable as strings, a row limit, a type code and a task
 * key. It extends a keyed base and adds only plain field accessors, so values go in and come out
 * unchanged.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An item of a task.
 */
@XmlRootElement
@XmlType(name = "DTaskItem", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTaskItem extends DKeyed {

    /**
     * Three numbered privilege keys held side by side; each has its own accessor pair, and none
     * falls back to another when left at 0.
     */
    private long accessPrivilege1Key;
    private long accessPrivilege2Key;
    private long accessPrivilege3Key;
    private long activitySetKey;
    private String backVariable;
    /**
     * Stored as a plain string; nothing here loads or checks a class by this name.
     */
    private String className;
    /**
     * The filter is named by both a category string and a key, and the two are set independently.
     */
    private String filterCategory;
    private long filterKey;
    private long formKey;
    private long largeImageKey;
    /**
     * The setter stores any int as given, including 0 or a negative value.
     */
    private int maxRows;
    private String shortDescription;
    private String shortDescriptionMsgId;
    private long smallImageKey;
    /**
     * A short type code that the setter stores without mapping it.
     */
    private short taskItemType;
    /**
     * A long key that defaults to 0; setting it does not add this item to any task's item array.
     */
    private long taskKey;
    /**
     * The display text and its message ID are kept apart, so setting one leaves the other
     * unchanged.
     */
    private String toolTip;
    private String toolTipMsgId;

    /**
     * Returns the first privilege key as last stored, or 0 if it was never set.
     */
    public long getAccessPrivilege1Key() {
        return accessPrivilege1Key;
    }

    public void setAccessPrivilege1Key(long accessPrivilege1Key) {
        this.accessPrivilege1Key = accessPrivilege1Key;
    }

    public long getAccessPrivilege2Key() {
        return accessPrivilege2Key;
    }

    public void setAccessPrivilege2Key(long accessPrivilege2Key) {
        this.accessPrivilege2Key = accessPrivilege2Key;
    }

    public long getAccessPrivilege3Key() {
        return accessPrivilege3Key;
    }

    public void setAccessPrivilege3Key(long accessPrivilege3Key) {
        this.accessPrivilege3Key = accessPrivilege3Key;
    }

    public long getActivitySetKey() {
        return activitySetKey;
    }

    public void setActivitySetKey(long activitySetKey) {
        this.activitySetKey = activitySetKey;
    }

    public String getBackVariable() {
        return backVariable;
    }

    public void setBackVariable(String backVariable) {
        this.backVariable = backVariable;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getFilterCategory() {
        return filterCategory;
    }

    public void setFilterCategory(String filterCategory) {
        this.filterCategory = filterCategory;
    }

    public long getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(long filterKey) {
        this.filterKey = filterKey;
    }

    public long getFormKey() {
        return formKey;
    }

    public void setFormKey(long formKey) {
        this.formKey = formKey;
    }

    public long getLargeImageKey() {
        return largeImageKey;
    }

    public void setLargeImageKey(long largeImageKey) {
        this.largeImageKey = largeImageKey;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getShortDescriptionMsgId() {
        return shortDescriptionMsgId;
    }

    public void setShortDescriptionMsgId(String shortDescriptionMsgId) {
        this.shortDescriptionMsgId = shortDescriptionMsgId;
    }

    public long getSmallImageKey() {
        return smallImageKey;
    }

    public void setSmallImageKey(long smallImageKey) {
        this.smallImageKey = smallImageKey;
    }

    public short getTaskItemType() {
        return taskItemType;
    }

    public void setTaskItemType(short taskItemType) {
        this.taskItemType = taskItemType;
    }

    public long getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(long taskKey) {
        this.taskKey = taskKey;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public String getToolTipMsgId() {
        return toolTipMsgId;
    }

    public void setToolTipMsgId(String toolTipMsgId) {
        this.toolTipMsgId = toolTipMsgId;
    }
}
