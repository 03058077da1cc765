/*
 * Describes one state of an FSM as a JAXB-bindable keyed bean. It holds the FSM key it belongs to,
 * a message id for its name, the semantic property keys it carries with a changed flag, override
 * values for those properties and an optional exit expression. All fields are set and read through
 * plain accessors with no logic between them.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A state of a flexible state model.
 */
@XmlRootElement
@XmlType(name = "DState", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DState extends DKeyed {

    private long FSMKey;
    /**
     * Message id for the name, not the name text itself; null until set.
     */
    private String nameMessageId;
    /**
     * Overrides of semantic property values. Each element carries its own parentKey and
     * parentType, and this class does not match them against its own key.
     */
    private DSemanticPropertyOverride[] overrideValues;
    /**
     * Keys of the semantic properties on this state; the array is stored by reference.
     */
    private long[] semanticPropertyKeys;
    /**
     * setSemanticPropertyKeys does not set this flag, so callers must set both themselves.
     */
    private boolean semanticPropertyKeysChanged;
    /**
     * Null when no exit expression was set.
     */
    private DStateExitExpression stateExitExpression;

    public long getFSMKey() {
        return FSMKey;
    }

    public void setFSMKey(long FSMKey) {
        this.FSMKey = FSMKey;
    }

    public String getNameMessageId() {
        return nameMessageId;
    }

    public void setNameMessageId(String nameMessageId) {
        this.nameMessageId = nameMessageId;
    }

    public DSemanticPropertyOverride[] getOverrideValues() {
        return overrideValues;
    }

    public void setOverrideValues(DSemanticPropertyOverride[] overrideValues) {
        this.overrideValues = overrideValues;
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

    public DStateExitExpression getStateExitExpression() {
        return stateExitExpression;
    }

    public void setStateExitExpression(DStateExitExpression stateExitExpression) {
        this.stateExitExpression = stateExitExpression;
    }
}
