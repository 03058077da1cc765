/*
 * Links one object to a state proxy as a JAXB-bindable keyed bean. The object is named by its key
 * and a short type code, and the proxy by its key. An atDefinitionKey and an error string are kept
 * alongside.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An object that is a member of a state proxy.
 */
@XmlRootElement
@XmlType(name = "DStateProxyMember", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DStateProxyMember extends DKeyed {

    private long atDefinitionKey;
    /**
     * Error text kept for this member; null when none was set.
     */
    private String error;
    private long objectKey;
    /**
     * objectKey and objectType are read together to name the member object; both read zero until
     * set.
     */
    private short objectType;
    /**
     * Key of the state proxy this member belongs to; it reads zero until set.
     */
    private long stateProxyKey;

    public long getAtDefinitionKey() {
        return atDefinitionKey;
    }

    public void setAtDefinitionKey(long atDefinitionKey) {
        this.atDefinitionKey = atDefinitionKey;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }

    public short getObjectType() {
        return objectType;
    }

    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }

    public long getStateProxyKey() {
        return stateProxyKey;
    }

    public void setStateProxyKey(long stateProxyKey) {
        this.stateProxyKey = stateProxyKey;
    }
}
