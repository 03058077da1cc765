/*
 * Describes a group of tasks with its descriptions, images, a jump page flag and image, a start
 * task key, and the relationship records that link it to its tasks. User-defined attributes and
 * the update and delete privilege keys are reached through members that override supertype ones,
 * so code working with those supertypes reads the fields here. Each accessor reads or writes one
 * field; none derives a value or checks another.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A group of tasks.
 */
@XmlRootElement
@XmlType(name = "DTaskGroup", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTaskGroup extends DCategorical implements IExtendable, IUDAccessControlled {

    private long deletePrivilegeKey;
    /**
     * The jump page flag and its image key are separate fields; setting the flag leaves the image
     * key at whatever value it had, which is 0 by default.
     */
    private boolean jumpPage;
    private long jumpPageImageKey;
    private long largeImageKey;
    private long messagePackKey;
    private String shortDescription;
    private String shortDescriptionMsgId;
    private long smallImageKey;
    /**
     * A single long key, not an index into the relationship array; the setter does not check that
     * it matches any task there.
     */
    private long startTaskKey;
    /**
     * Stored by reference; the getter returns the caller's own array, so edits to its elements are
     * shared.
     */
    private DTaskGroupTaskRelationship[] taskGroupTaskRelationships;
    /**
     * setTaskGroupTaskRelationships does not set this flag; it stays false until a caller sets it
     * after changing the array.
     */
    private boolean taskGroupTaskRelationshipsChanged;
    private String toolTip;
    private String toolTipMsgId;
    private long updatePrivilegeKey;
    /**
     * An object reference, so it is null until set, and readers must allow for null.
     */
    private DUDAInstance userDefinedAttributes;

    /**
     * Overrides a supertype member; the key is a long, so 0 is returned until a key is set.
     */
    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public boolean isJumpPage() {
        return jumpPage;
    }

    public void setJumpPage(boolean jumpPage) {
        this.jumpPage = jumpPage;
    }

    public long getJumpPageImageKey() {
        return jumpPageImageKey;
    }

    public void setJumpPageImageKey(long jumpPageImageKey) {
        this.jumpPageImageKey = jumpPageImageKey;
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

    public long getStartTaskKey() {
        return startTaskKey;
    }

    public void setStartTaskKey(long startTaskKey) {
        this.startTaskKey = startTaskKey;
    }

    public DTaskGroupTaskRelationship[] getTaskGroupTaskRelationships() {
        return taskGroupTaskRelationships;
    }

    public void setTaskGroupTaskRelationships(DTaskGroupTaskRelationship[] taskGroupTaskRelationships) {
        this.taskGroupTaskRelationships = taskGroupTaskRelationships;
    }

    public boolean isTaskGroupTaskRelationshipsChanged() {
        return taskGroupTaskRelationshipsChanged;
    }

    public void setTaskGroupTaskRelationshipsChanged(boolean taskGroupTaskRelationshipsChanged) {
        this.taskGroupTaskRelationshipsChanged = taskGroupTaskRelationshipsChanged;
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

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }

    /**
     * Overrides a supertype member, so callers that hold this group as that supertype read the
     * attributes stored here.
     */
    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
