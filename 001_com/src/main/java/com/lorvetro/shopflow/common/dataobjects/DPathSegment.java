/*
 * Holds one step of a path: the connection used, its source and destination port keys, and the
 * step's index. All four are plain values that the accessors store as given.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A segment of a path.
 */
@XmlRootElement
@XmlType(name = "DPathSegment", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DPathSegment extends DDataObject {

    /**
     * The connection and port keys are 0 until set, and nothing here checks that the ports belong
     * to the connection.
     */
    private long connectionKey;
    private long destinationPortKey;
    /**
     * Stored as given; uniqueness and contiguity of indexes across a path's segments are not
     * enforced here.
     */
    private int index;
    private long sourcePortKey;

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
}
