package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Exit rule for a state: the expression picks which of two named transitions to follow.
 */
@XmlRootElement
@XmlType(name = "DStateExitExpression", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStateExitExpression extends DKeyed {

    private String expression;
    /**
     * Field names keep the is prefix, so the accessors are getIs/setIs, not boolean-style isX
     * methods.
     */
    private String isTrueTransitionName;
    private String isFalseTransitionName;
    /**
     * Key of the owning state; 0 when unset.
     */
    private long stateKey;

    /**
     * Empty Constructor for serialization
     */
    public DStateExitExpression() {
    }

    /**
     * @return the expression
     */
    public String getExpression() {
        return expression;
    }

    /**
     * @return the falseTransitionName
     */
    public String getIsFalseTransitionName() {
        return isFalseTransitionName;
    }

    /**
     * @return the trueTransitionName
     */
    public String getIsTrueTransitionName() {
        return isTrueTransitionName;
    }

    /**
     * @return the stateKey
     */
    public long getStateKey() {
        return stateKey;
    }

    /**
     * @param expression the expression to set
     */
    public void setExpression(String expression) {
        this.expression = expression;
    }

    /**
     * @param falseTransitionName the falseTransitionName to set
     */
    public void setIsFalseTransitionName(String falseTransitionName) {
        isFalseTransitionName = falseTransitionName;
    }

    /**
     * @param trueTransitionName the trueTransitionName to set
     */
    public void setIsTrueTransitionName(String trueTransitionName) {
        isTrueTransitionName = trueTransitionName;
    }

    /**
     * @param stateKey the stateKey to set
     */
    public void setStateKey(long stateKey) {
        this.stateKey = stateKey;
    }
}
