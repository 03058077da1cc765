/*
 * Holds a part class with its list of memberships and its user-defined attributes as a
 * JAXB-bindable bean. The membership array and a separate changed flag are set independently.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A part class and its parts.
 */
@XmlRootElement
@XmlType(name = "DPartClass", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DPartClass extends DCategorical implements IExtendable {

    private DPartClassPart[] partClassParts;
    /**
     * False until set. setPartClassParts does not touch it, so callers that replace the
     * memberships set the flag themselves.
     */
    private boolean partClassPartsChanged;
    private DUDAInstance userDefinedAttributes;

    public DPartClassPart[] getPartClassParts() {
        return partClassParts;
    }

    /**
     * Stores the caller's array itself. Later changes to that array show through
     * getPartClassParts.
     */
    public void setPartClassParts(DPartClassPart[] partClassParts) {
        this.partClassParts = partClassParts;
    }

    public boolean isPartClassPartsChanged() {
        return partClassPartsChanged;
    }

    public void setPartClassPartsChanged(boolean partClassPartsChanged) {
        this.partClassPartsChanged = partClassPartsChanged;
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
