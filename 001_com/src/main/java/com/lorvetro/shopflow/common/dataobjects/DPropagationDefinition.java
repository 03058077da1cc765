/*
 * Holds the settings for carrying a transition over to related objects as a JAXB-bound bean: an
 * expression, a relationship name, a target object type, a transition name and a flag. The setters
 * store their arguments unchecked, so a new instance has null strings, objectType 0 and the flag
 * false.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * How a transition propagates to related objects.
 */
@XmlRootElement
@XmlType(name = "DPropagationDefinition", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DPropagationDefinition extends DKeyed {

    private String expression;
    private String FSMRelationshipName;
    private boolean ignoreIfTransitionNameDoesNotExist;
    private short objectType;
    private String transitionName;

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    /**
     * Under default JAXB rules the XML property name comes from this getter's name, so renaming it
     * changes the serialized form.
     */
    public String getFSMRelationshipName() {
        return FSMRelationshipName;
    }

    public void setFSMRelationshipName(String FSMRelationshipName) {
        this.FSMRelationshipName = FSMRelationshipName;
    }

    public boolean isIgnoreIfTransitionNameDoesNotExist() {
        return ignoreIfTransitionNameDoesNotExist;
    }

    public void setIgnoreIfTransitionNameDoesNotExist(boolean ignoreIfTransitionNameDoesNotExist) {
        this.ignoreIfTransitionNameDoesNotExist = ignoreIfTransitionNameDoesNotExist;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public String getTransitionName() {
        return transitionName;
    }

    public void setTransitionName(String transitionName) {
        this.transitionName = transitionName;
    }
}
