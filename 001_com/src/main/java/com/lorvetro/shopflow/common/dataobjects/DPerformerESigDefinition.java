/*
 * Adds a single boolean, twoTocken, to the signature definition it extends.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The electronic signature a performer must give.
 */
@XmlRootElement
@XmlType(name = "DPerformerESigDefinition", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DPerformerESigDefinition extends DESignatureDefinition {

    /**
     * False until set.
     */
    private boolean twoTocken;

    public boolean isTwoTocken() {
        return twoTocken;
    }

    public void setTwoTocken(boolean twoTocken) {
        this.twoTocken = twoTocken;
    }
}
