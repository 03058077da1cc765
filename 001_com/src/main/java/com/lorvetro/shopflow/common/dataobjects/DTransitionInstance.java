/*
 * Describes one move in a state model by holding the current state, the transition taken and the
 * next state, along with override values, propagation definitions and semantic property keys.
 * Every member is a direct field accessor with no logic, so the class checks neither that the
 * states differ nor that the transition fits them.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A transition from one state to another in a flexible state model.
 */
@XmlRootElement
@XmlType(name = "DTransitionInstance", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTransitionInstance extends DKeyed {

    private DState currentState;
    private DTransition currentTransition;
    private DState nextState;
    private DSemanticPropertyOverride[] overrideValues;
    private DPropagationDefinition[] propagationDefinitions;
    /**
     * The arrays here are stored and returned by reference, so a caller who edits one after
     * setting it also edits this object's contents.
     */
    private long[] semanticPropertyKeys;
    /**
     * This flag is separate from the keys: setSemanticPropertyKeys does not raise it, so code that
     * replaces the keys must also call setSemanticPropertyKeysChanged(true) if readers depend on
     * the flag. It starts false.
     */
    private boolean semanticPropertyKeysChanged;

    public DState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(DState currentState) {
        this.currentState = currentState;
    }

    public DTransition getCurrentTransition() {
        return currentTransition;
    }

    public void setCurrentTransition(DTransition currentTransition) {
        this.currentTransition = currentTransition;
    }

    public DState getNextState() {
        return nextState;
    }

    public void setNextState(DState nextState) {
        this.nextState = nextState;
    }

    public DSemanticPropertyOverride[] getOverrideValues() {
        return overrideValues;
    }

    public void setOverrideValues(DSemanticPropertyOverride[] overrideValues) {
        this.overrideValues = overrideValues;
    }

    public DPropagationDefinition[] getPropagationDefinitions() {
        return propagationDefinitions;
    }

    public void setPropagationDefinitions(DPropagationDefinition[] propagationDefinitions) {
        this.propagationDefinitions = propagationDefinitions;
    }

    public long[] getSemanticPropertyKeys() {
        return semanticPropertyKeys;
    }

    public void setSemanticPropertyKeys(long[] semanticPropertyKeys) {
        this.semanticPropertyKeys = semanticPropertyKeys;
    }

    public boolean isSemanticPropertyKeysChanged() {
        return semanticPropertyKeysChanged;
    }

    public void setSemanticPropertyKeysChanged(boolean semanticPropertyKeysChanged) {
        this.semanticPropertyKeysChanged = semanticPropertyKeysChanged;
    }
}
