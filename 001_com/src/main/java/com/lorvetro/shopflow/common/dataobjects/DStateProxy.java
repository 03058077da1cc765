/*
 * Represents a state proxy as a categorical, JAXB-bound bean that holds only its current object
 * states and user-defined attributes. Both are set and read through the overridden interface
 * accessors, which store and return the given references without copying. Both fields are null
 * until set.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DStateProxy", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStateProxy extends DCategorical implements IExtendable, IStateful {

    private DObjectState[] currentStates;
    private DUDAInstance userDefinedAttributes;

    /**
     * Empty Constructor for serialization
     */
    public DStateProxy() {
    }

    /**
     * @return the currentStates
     */
    @Override
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setCurrentStates(DObjectState[] currentStates) {
        this.currentStates = currentStates;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
