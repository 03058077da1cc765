/*
 * Carries a single message id string on top of the keyed base, through a getter and setter that
 * store and return it unchanged; it is null until set.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A transition of a flexible state model.
 */
@XmlRootElement
@XmlType(name = "DTransition", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTransition extends DKeyed {

    private String nameMessageId;

    public String getNameMessageId() {
        return nameMessageId;
    }

    public void setNameMessageId(String nameMessageId) {
        this.nameMessageId = nameMessageId;
    }
}
