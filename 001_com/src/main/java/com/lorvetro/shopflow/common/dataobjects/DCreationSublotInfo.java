/*
 * Describes a sublot to create, its name, its container and its quantity, as a JAXB-bound bean
 * whose accessors only read and write fields.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * What to create a sublot with: its name, container and quantity.
 */
@XmlRootElement
@XmlType(name = "DCreationSublotInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DCreationSublotInfo extends DDataObject {

    /**
     * containerKey and containerType are stored as a pair with no link between them; when unset,
     * both read as 0.
     */
    private long containerKey;
    private short containerType;
    /**
     * quantity and sublotName start null and stay so until their setters are called.
     */
    private DMeasuredValue quantity;
    private String sublotName;

    public long getContainerKey() {
        return containerKey;
    }

    public void setContainerKey(long containerKey) {
        this.containerKey = containerKey;
    }

    public short getContainerType() {
        return containerType;
    }

    public void setContainerType(short containerType) {
        this.containerType = containerType;
    }

    public DMeasuredValue getQuantity() {
        return quantity;
    }

    public void setQuantity(DMeasuredValue quantity) {
        this.quantity = quantity;
    }

    public String getSublotName() {
        return sublotName;
    }

    public void setSublotName(String sublotName) {
        this.sublotName = sublotName;
    }
}
