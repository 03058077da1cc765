/*
 * Holds a process order as a JAXB root object: an array of DProcessOrderItem entries, user-defined
 * attributes and the order's current states, each read and written through plain accessors. The
 * IAuditable accessors are not declared here, so this concrete class inherits them from
 * DCategorical or its ancestors.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DProcessOrder", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DProcessOrder extends DCategorical implements IExtendable, IAuditable, IStateful {

    private DProcessOrderItem[] orderItems;

    private DUDAInstance userDefinedAttributes;

    private DObjectState[] currentStates;

    /**
     * Method getCurrentStates.
     * @return DObjectState[]
     */
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    /**
     * Method getOrderItems.
     * @return DProcessOrderItem[]
     */
    public DProcessOrderItem[] getOrderItems() {
        // Returns the stored array itself. It is null until setOrderItems is called.
        return orderItems;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#getUserDefinedAttributes()
     */
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    /**
     * Method setCurrentStates.
     * @param states DObjectState[]
     */
    public void setCurrentStates(DObjectState[] states) {
        this.currentStates = states;
    }

    /**
     * Method setOrderItems.
     * @param items DProcessOrderItem[]
     */
    public void setOrderItems(DProcessOrderItem[] items) {
        // Keeps the caller's array by reference, so later edits to its elements show up in this
        // order.
        this.orderItems = items;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#setUserDefinedAttributes(DUDAInstance)
     */
    public void setUserDefinedAttributes(DUDAInstance instance) {
        this.userDefinedAttributes = instance;
    }

}
