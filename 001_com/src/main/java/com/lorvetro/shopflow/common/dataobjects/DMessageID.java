/*
 * Holds one language-neutral message identifier string on top of DDataObject, with a plain getter
 * and setter used for JAXB binding.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class models a Language-Neutral message identifier.
 */
@XmlRootElement
@XmlType(name = "DMessageID", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DMessageID extends DDataObject  implements Serializable {
    /**
     * Null until set; the setter accepts any string, including null.
     */
    private String messageId;
    
    public String getMessageId() {
        return messageId;
    }
    
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
