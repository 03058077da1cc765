package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Plain JAXB-bound data object for a port. It holds values only and runs no checks, so range and
 * consistency rules belong to whoever fills it in.
 */
@XmlRootElement
@XmlType(name = "DPort", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DPort extends DCategorical implements IExtendable, IStateful {

    private DUDAInstance userDefinedAttributes;

    private boolean enabled;

    private short type;

    private short ownerType;

    /**
     * Read together with ownerType: the key alone does not say which kind of object owns the port.
     */
    private long ownerKey;

    private String text;

    private DObjectState[] currentStates;

    /**
     * Kept as a raw short, so any value is accepted here and its meaning is left to the callers.
     */
    private short edgeAssociation;

    /**
     * The key to the production Queue
     */
    private long productionQueueKey;

    /**
     * Method getCurrentStates.
     * @return DObjectState[]
     */
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    /**
     * Method getOwnerKey.
     * @return long
     */
    public long getOwnerKey() {
        return ownerKey;
    }

    /**
     * Method getOwnerType.
     * @return short
     */
    public short getOwnerType() {
        return ownerType;
    }

    /**
     * Method getText.
     * @return String
     */
    public String getText() {
        return text;
    }

    /**
     * Method getType.
     * @return short
     */
    public short getType() {
        return type;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#getUserDefinedAttributes()
     */
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    /**
     * Method isEnabled.
     * @return boolean
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Method setCurrentStates.
     * @param states DObjectState[]
     */
    public void setCurrentStates(DObjectState[] states) {
        // The caller's array is stored as given, so later changes made through either reference
        // are seen by both.
        this.currentStates = states;
    }

    /**
     * Method setEnabled.
     * @param b boolean
     */
    public void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * Method setOwnerKey.
     * @param l long
     */
    public void setOwnerKey(long l) {
        ownerKey = l;
    }

    /**
     * Method setOwnerType.
     * @param s short
     */
    public void setOwnerType(short s) {
        ownerType = s;
    }

    /**
     * Method setText.
     * @param string String
     */
    public void setText(String string) {
        text = string;
    }

    /**
     * Method setType.
     * @param s short
     */
    public void setType(short s) {
        type = s;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#setUserDefinedAttributes(DUDAInstance)
     */
    public void setUserDefinedAttributes(DUDAInstance instance) {
        userDefinedAttributes = instance;
    }

    /**
     * Returns the edgeAssociation.
     * @return short
     */
    public short getEdgeAssociation() {
        return edgeAssociation;
    }

    /**
     * Sets the edgeAssociation.
     * @param edgeAssociation The edgeAssociation to set
     */
    public void setEdgeAssociation(short edgeAssociation) {
        this.edgeAssociation = edgeAssociation;
    }

    public long getProductionQueueKey() {
        return productionQueueKey;
    }

    public void setProductionQueueKey(long productionQueueKey) {
        this.productionQueueKey = productionQueueKey;
    }
}
