/*
 * Holds the access level, checkout user key and version of an object as a concrete JAXB-bound bean
 * whose accessors store and return primitives unchanged.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Access control of a versioned object: access level, version and who has it checked out.
 */
@XmlRootElement
@XmlType(name = "DAccessControlInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DAccessControlInfo extends DDataObject {

    private short accessLevel;
    /**
     * A primitive long that reads 0 until set; it cannot be null.
     */
    private long checkoutUserKey;
    /**
     * Never incremented by this class; only setVersion changes it.
     */
    private int version;

    public short getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(short accessLevel) {
        this.accessLevel = accessLevel;
    }

    public long getCheckoutUserKey() {
        return checkoutUserKey;
    }

    public void setCheckoutUserKey(long checkoutUserKey) {
        this.checkoutUserKey = checkoutUserKey;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
