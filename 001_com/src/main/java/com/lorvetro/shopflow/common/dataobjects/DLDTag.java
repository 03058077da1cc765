/*
 * Binds one live data tag path to its tag definition, which is held by reference as a nested
 * DLDTagDefinition that JAXB writes inside the tag's XML.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A live data tag of a tag set.
 */
@XmlRootElement
@XmlType(name = "DLDTag", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DLDTag extends DKeyed {

    private DLDTagDefinition tagDefinition;
    /**
     * A plain string stored as given; null until set.
     */
    private String tagPath;

    public DLDTagDefinition getTagDefinition() {
        return tagDefinition;
    }

    public void setTagDefinition(DLDTagDefinition tagDefinition) {
        this.tagDefinition = tagDefinition;
    }

    public String getTagPath() {
        return tagPath;
    }

    public void setTagPath(String tagPath) {
        this.tagPath = tagPath;
    }
}
