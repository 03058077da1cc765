/*
 * Describes one task: its short description and tool tip, with their message IDs, its images,
 * whether it hides parts of the screen, whether it can be paused or stopped, its privilege keys
 * and its nested display and task items. Each item array has its own changed flag, and the caller
 * must set that flag, because the array setters store the array without touching it. The update
 * and delete key accessors override supertype members, so code that works through that supertype
 * reads the keys held here.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A task shown in the task panel.
 */
@XmlRootElement
@XmlType(name = "DTask", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTask extends DCategorical implements IUDAccessControlled {

    private boolean confirmOnDelete;
    private long deletePrivilegeKey;
    /**
     * Held by reference: the setter keeps the caller's array and the getter returns that same
     * array, so changes to its elements show through both.
     */
    private DDisplayItem[] displayItems;
    /**
     * setDisplayItems does not update this flag; a caller that replaces or edits the array sets it
     * itself, and it stays false until then.
     */
    private boolean displayItemsChanged;
    private String helpDocument;
    private boolean hideMasthead;
    private boolean hideNavigator;
    private boolean hideTaskPanel;
    /**
     * Image keys are primitive longs, so an image that was never set reads as 0.
     */
    private long largeImageKey;
    private long messagePackKey;
    private boolean pausable;
    /**
     * Each text has a paired message ID field; the two are stored independently and neither setter
     * fills in the other.
     */
    private String shortDescription;
    private String shortDescriptionMsgId;
    private long smallImageKey;
    private boolean stoppable;
    /**
     * Like displayItemsChanged, this flag is not touched by setTaskItems and stays false until a
     * caller sets it.
     */
    private boolean taskItemChanged;
    private DTaskItem[] taskItems;
    /**
     * Of the three privilege keys, this is the only one whose accessors do not override a
     * supertype member.
     */
    private long taskPermittedPrivilegeKey;
    /**
     * The setter stores any short value as given, with no mapping to named constants here.
     */
    private short taskType;
    private String toolTip;
    private String toolTipMsgId;
    private long updatePrivilegeKey;

    public boolean isConfirmOnDelete() {
        return confirmOnDelete;
    }

    public void setConfirmOnDelete(boolean confirmOnDelete) {
        this.confirmOnDelete = confirmOnDelete;
    }

    /**
     * Overrides a supertype member, so code that handles tasks through that supertype reads this
     * key, which is 0 until set.
     */
    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    /**
     * Stores the key as given, independent of the update key and the task-permitted key.
     */
    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public DDisplayItem[] getDisplayItems() {
        return displayItems;
    }

    public void setDisplayItems(DDisplayItem[] displayItems) {
        this.displayItems = displayItems;
    }

    public boolean isDisplayItemsChanged() {
        return displayItemsChanged;
    }

    public void setDisplayItemsChanged(boolean displayItemsChanged) {
        this.displayItemsChanged = displayItemsChanged;
    }

    public String getHelpDocument() {
        return helpDocument;
    }

    public void setHelpDocument(String helpDocument) {
        this.helpDocument = helpDocument;
    }

    public boolean isHideMasthead() {
        return hideMasthead;
    }

    public void setHideMasthead(boolean hideMasthead) {
        this.hideMasthead = hideMasthead;
    }

    public boolean isHideNavigator() {
        return hideNavigator;
    }

    public void setHideNavigator(boolean hideNavigator) {
        this.hideNavigator = hideNavigator;
    }

    public boolean isHideTaskPanel() {
        return hideTaskPanel;
    }

    public void setHideTaskPanel(boolean hideTaskPanel) {
        this.hideTaskPanel = hideTaskPanel;
    }

    public long getLargeImageKey() {
        return largeImageKey;
    }

    public void setLargeImageKey(long largeImageKey) {
        this.largeImageKey = largeImageKey;
    }

    public long getMessagePackKey() {
        return messagePackKey;
    }

    public void setMessagePackKey(long messagePackKey) {
        this.messagePackKey = messagePackKey;
    }

    public boolean isPausable() {
        return pausable;
    }

    public void setPausable(boolean pausable) {
        this.pausable = pausable;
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

    public boolean isStoppable() {
        return stoppable;
    }

    public void setStoppable(boolean stoppable) {
        this.stoppable = stoppable;
    }

    public boolean isTaskItemChanged() {
        return taskItemChanged;
    }

    public void setTaskItemChanged(boolean taskItemChanged) {
        this.taskItemChanged = taskItemChanged;
    }

    public DTaskItem[] getTaskItems() {
        return taskItems;
    }

    public void setTaskItems(DTaskItem[] taskItems) {
        this.taskItems = taskItems;
    }

    public long getTaskPermittedPrivilegeKey() {
        return taskPermittedPrivilegeKey;
    }

    public void setTaskPermittedPrivilegeKey(long taskPermittedPrivilegeKey) {
        this.taskPermittedPrivilegeKey = taskPermittedPrivilegeKey;
    }

    public short getTaskType() {
        return taskType;
    }

    public void setTaskType(short taskType) {
        this.taskType = taskType;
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

    /**
     * Overrides a supertype member in the same way as the delete key and returns whatever
     * setUpdatePrivilegeKey last stored.
     */
    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }
}
