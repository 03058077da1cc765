/*
 * Holds a set's live data tags in one DLDTag array; the getter returns that same array, so a
 * caller's element changes alter the set.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A set of live data tags.
 */
@XmlRootElement
@XmlType(name = "DLDTagSet", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DLDTagSet extends DKeyed {

    private DLDTag[] ldTags;

    public DLDTag[] getLdTags() {
        return ldTags;
    }

    public void setLdTags(DLDTag[] ldTags) {
        this.ldTags = ldTags;
    }
}
