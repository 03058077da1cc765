/*
 * Carries one path segment as a connection key, source and destination port keys and an index, as
 * a JAXB root element with a plain getter and setter per field. The keys are bare long values that
 * read as 0 when unset and are not resolved here.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A segment of a named path.
 */
@XmlRootElement
@XmlType(name = "DNamedPathSegment", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DNamedPathSegment extends DKeyed implements IExtendable {

    private long connectionKey;
    private long destinationPortKey;
    /**
     * An int with no range check; it defaults to 0, and nothing here keeps it unique, so two
     * segments can share a value.
     */
    private int index;
    private long sourcePortKey;
    private DUDAInstance userDefinedAttributes;

    public long getConnectionKey() {
        return connectionKey;
    }

    public void setConnectionKey(long connectionKey) {
        this.connectionKey = connectionKey;
    }

    public long getDestinationPortKey() {
        return destinationPortKey;
    }

    public void setDestinationPortKey(long destinationPortKey) {
        this.destinationPortKey = destinationPortKey;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getSourcePortKey() {
        return sourcePortKey;
    }

    public void setSourcePortKey(long sourcePortKey) {
        this.sourcePortKey = sourcePortKey;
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
