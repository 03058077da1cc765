/*
 * Describes an activity set as a concrete JAXB-bound bean that gathers its steps, transitions,
 * links and variables as arrays, together with revision and effectivity data, current states,
 * access-control information, privilege keys and several keys to other definitions. It implements
 * IExtendable, IAccessControlled, IUDAccessControlled, IStateful and IVPVersion, and each
 * @Override accessor pair below serves one of them. Every accessor only assigns or returns a
 * field, so the class neither checks that transitions refer to existing steps nor keeps the arrays
 * in any order.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An activity set: its steps, transitions, links and variables.
 */
@XmlRootElement
@XmlType(name = "DActivitySet", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DActivitySet extends DCategorical implements IExtendable, IAccessControlled, IUDAccessControlled, IStateful, IVPVersion {

    /**
     * Null until set; the IAccessControlled accessors hand out this same DAccessControlInfo
     * object, so changing its version or checkout user through the getter changes what this
     * activity set holds.
     */
    private DAccessControlInfo accessControlInfo;
    /**
     * A boolean that starts as false; nothing in this class acts on it.
     */
    private boolean autoRestart;
    /**
     * Held by reference for IStateful; an empty array and null are both stored as given.
     */
    private DObjectState[] currentStates;
    private long deletePrivilegeKey;
    /**
     * The effectivity window is two independent DTimestamp references, not compared with each
     * other.
     */
    private DTimestamp effectivityEnd;
    private DTimestamp effectivityStart;
    /**
     * revision and extendedRevision are separate Strings for IVPVersion; setting one does not
     * derive or update the other.
     */
    private String extendedRevision;
    /**
     * Stored as given; no identifier is generated when it is null.
     */
    private String guid;
    /**
     * steps, transitions, links and variables are four independent arrays kept by reference:
     * setSteps does not touch the transitions, and replacing an element in a returned array
     * changes this object directly.
     */
    private DActivitySetLink[] links;
    private long messagePackKey;
    /**
     * An int code with no range check; it reads 0 until set.
     */
    private int persistenceType;
    private String revision;
    /**
     * rwTagSetDefinitionKey, tagSetDefinitionKey and messagePackKey are primitive longs that read
     * 0 until set.
     */
    private long rwTagSetDefinitionKey;
    private DActivitySetStep[] steps;
    private long tagSetDefinitionKey;
    /**
     * text and textID are separate fields; setting the ID does not look up or change the text.
     */
    private String text;
    private String textID;
    private DActivitySetTransition[] transitions;
    private long updatePrivilegeKey;
    private DUDAInstance userDefinedAttributes;
    private DActivitySetVariable[] variables;

    @Override
    public DAccessControlInfo getAccessControlInfo() {
        return accessControlInfo;
    }

    @Override
    public void setAccessControlInfo(DAccessControlInfo accessControlInfo) {
        this.accessControlInfo = accessControlInfo;
    }

    public boolean isAutoRestart() {
        return autoRestart;
    }

    public void setAutoRestart(boolean autoRestart) {
        this.autoRestart = autoRestart;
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

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public DActivitySetLink[] getLinks() {
        return links;
    }

    public void setLinks(DActivitySetLink[] links) {
        this.links = links;
    }

    public long getMessagePackKey() {
        return messagePackKey;
    }

    public void setMessagePackKey(long messagePackKey) {
        this.messagePackKey = messagePackKey;
    }

    public int getPersistenceType() {
        return persistenceType;
    }

    public void setPersistenceType(int persistenceType) {
        this.persistenceType = persistenceType;
    }

    @Override
    public String getRevision() {
        return revision;
    }

    @Override
    public void setRevision(String revision) {
        this.revision = revision;
    }

    public long getRwTagSetDefinitionKey() {
        return rwTagSetDefinitionKey;
    }

    public void setRwTagSetDefinitionKey(long rwTagSetDefinitionKey) {
        this.rwTagSetDefinitionKey = rwTagSetDefinitionKey;
    }

    public DActivitySetStep[] getSteps() {
        return steps;
    }

    public void setSteps(DActivitySetStep[] steps) {
        this.steps = steps;
    }

    public long getTagSetDefinitionKey() {
        return tagSetDefinitionKey;
    }

    public void setTagSetDefinitionKey(long tagSetDefinitionKey) {
        this.tagSetDefinitionKey = tagSetDefinitionKey;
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

    public DActivitySetTransition[] getTransitions() {
        return transitions;
    }

    public void setTransitions(DActivitySetTransition[] transitions) {
        this.transitions = transitions;
    }

    @Override
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    @Override
    public void setUpdatePrivilegeKey(long updatePrivilegeKey) {
        this.updatePrivilegeKey = updatePrivilegeKey;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    public DActivitySetVariable[] getVariables() {
        return variables;
    }

    public void setVariables(DActivitySetVariable[] variables) {
        this.variables = variables;
    }
}
