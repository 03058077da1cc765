/*
 * Holds a flexible state model as a JAXB-mapped value object: arrays of states, transitions and
 * transition instances, a default state, an STA definition, semantic property set keys with a
 * changed flag, a message pack key, delete and update privilege keys, two behaviour flags and
 * user-defined attributes. Each accessor only stores or returns its own field, so no rule ties the
 * parts together here: the default state need not appear in the states array, and transitions are
 * not checked against the states.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A flexible state model: its states, transitions and transition instances.
 */
@XmlRootElement
@XmlType(name = "DFlexibleStateModel", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DFlexibleStateModel extends DCategorical implements IExtendable, IUDAccessControlled {

    /**
     * Held as a separate reference; setting the states leaves it unchanged, and it reads null
     * until set.
     */
    private DState defaultState;
    /**
     * The delete and update privilege keys read 0 until set.
     */
    private long deletePrivilegeKey;
    /**
     * Both boolean flags default to false until set.
     */
    private boolean failOnNullTransitionInstance;
    private boolean loggingEnabled;
    private long messagePackKey;
    private DSTADefinition STADefinition;
    /**
     * A primitive long array stored by reference, so editing an entry through the getter edits
     * this model's keys as well.
     */
    private long[] semanticPropertySetKeys;
    /**
     * setSemanticPropertySetKeys does not change this flag; whoever replaces the key array sets it
     * too if it should reflect that.
     */
    private boolean semanticPropertySetKeysChanged;
    /**
     * The three arrays of states, transition instances and transitions are independent, each null
     * until set, and their lengths need not match.
     */
    private DState[] states;
    private DTransitionInstance[] transitionInstances;
    private DTransition[] transitions;
    private long updatePrivilegeKey;
    private DUDAInstance userDefinedAttributes;

    public DState getDefaultState() {
        return defaultState;
    }

    public void setDefaultState(DState defaultState) {
        this.defaultState = defaultState;
    }

    @Override
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    @Override
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    public boolean isFailOnNullTransitionInstance() {
        return failOnNullTransitionInstance;
    }

    public void setFailOnNullTransitionInstance(boolean failOnNullTransitionInstance) {
        this.failOnNullTransitionInstance = failOnNullTransitionInstance;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public long getMessagePackKey() {
        return messagePackKey;
    }

    public void setMessagePackKey(long messagePackKey) {
        this.messagePackKey = messagePackKey;
    }

    public DSTADefinition getSTADefinition() {
        return STADefinition;
    }

    public void setSTADefinition(DSTADefinition STADefinition) {
        this.STADefinition = STADefinition;
    }

    public long[] getSemanticPropertySetKeys() {
        return semanticPropertySetKeys;
    }

    public void setSemanticPropertySetKeys(long[] semanticPropertySetKeys) {
        this.semanticPropertySetKeys = semanticPropertySetKeys;
    }

    public boolean isSemanticPropertySetKeysChanged() {
        return semanticPropertySetKeysChanged;
    }

    public void setSemanticPropertySetKeysChanged(boolean semanticPropertySetKeysChanged) {
        this.semanticPropertySetKeysChanged = semanticPropertySetKeysChanged;
    }

    public DState[] getStates() {
        return states;
    }

    public void setStates(DState[] states) {
        this.states = states;
    }

    public DTransitionInstance[] getTransitionInstances() {
        return transitionInstances;
    }

    public void setTransitionInstances(DTransitionInstance[] transitionInstances) {
        this.transitionInstances = transitionInstances;
    }

    public DTransition[] getTransitions() {
        return transitions;
    }

    public void setTransitions(DTransition[] transitions) {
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
}
