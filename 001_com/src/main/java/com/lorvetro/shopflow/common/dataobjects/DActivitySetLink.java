/*
 * Holds one link of an activity set as a JAXB-bound bean: the guid where the link starts, the guid
 * where it ends, and optional user-defined attributes, each kept by a plain getter and setter pair
 * with no checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A link between two elements of an activity set, named by their guids.
 */
@XmlRootElement
@XmlType(name = "DActivitySetLink", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DActivitySetLink extends DKeyed implements IExtendable {

    /**
     * Both guids are stored exactly as passed, so null or empty strings are accepted and no match
     * against any element is made here.
     */
    private String fromGuid;
    private String toGuid;
    /**
     * Null until set; the IExtendable getter returns this same reference.
     */
    private DUDAInstance userDefinedAttributes;

    public String getFromGuid() {
        return fromGuid;
    }

    public void setFromGuid(String fromGuid) {
        this.fromGuid = fromGuid;
    }

    public String getToGuid() {
        return toGuid;
    }

    public void setToGuid(String toGuid) {
        this.toGuid = toGuid;
    }

    @Override
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    @Override
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }
}
