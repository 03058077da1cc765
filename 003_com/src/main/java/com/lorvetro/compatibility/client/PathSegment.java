/*
 * Wraps one DPathSegment of a path and resolves its stored source port, destination port and
 * connection keys through the server's port and connection managers on each call. Segments order
 * themselves by index, and next and previous ask the parent path for the neighbouring index.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPathSegment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PathSegment extends AbstractClient implements Serializable, Comparable {
    private DPathSegment innerData = null;
    private Path parent = null;

    protected PathSegment(final Path parent, final DPathSegment dPathSegment, final Server server) {
        super(dPathSegment, server);
        this.innerData = dPathSegment;
        this.parent = parent;
    }

    protected PathSegment(final Path parent, final Server server) {
        this(parent, new DPathSegment(), server);
        markNew();
    }

    private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
        // getInnerData here only returns the field, so nothing is rebuilt before writing.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Casts the argument to PathSegment, so comparing with another type throws ClassCastException.
     * The private overload orders by index, so index 2 against index 5 gives -1.
     */
    public int compareTo(Object other) {
        return compareTo((PathSegment) other);
    }

    private int compareTo(PathSegment other) {
        if (this.getIndex() == other.getIndex())
            return 0;
        else if (this.getIndex() > other.getIndex())
            return 1;
        else
            return -1;
    }

    public String getClassType() {
        return Converter.toClassName(PathSegment.class);
    }

    /**
     * Looks up the connection by key on every call without caching it. A MESException is logged
     * and null is returned, just as in the two port getters.
     */
    public Connection getConnection() {
        try {
            return (Connection) getServerImpl().getConnectionManager().getObject(innerData.getConnectionKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getConnection");
        }

        return null;
    }

    public Port getDestinationPort() {
        try {
            return (Port) getServerImpl().getPortManager().getObject(innerData.getDestinationPortKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getDestinationPort");
        }

        return null;
    }

    protected int getIndex() {
        return innerData.getIndex();
    }

    protected Object getInnerData() {
        return innerData;
    }

    public String getName() {
        return null;
    }

    public Path getPath() {
        return parent;
    }

    public Port getSourcePort() {
        try {
            return (Port) getServerImpl().getPortManager().getObject(innerData.getSourcePortKey());
        } catch (MESException e) {
            EventLog.logException(e, this, "getSourcePort");
        }

        return null;
    }

    public boolean isAudit() {
        return false;
    }

    public boolean isHistorical() {
        return false;
    }

    /**
     * Returns null at the last segment, since the parent finds no segment one index higher;
     * previous behaves the same way at the first segment.
     */
    public PathSegment next() {
        return parent.getPathSegment(this.getIndex() + 1);
    }

    public PathSegment previous() {
        return parent.getPathSegment(this.getIndex() - 1);
    }

    protected void setInnerData(DPathSegment innerData) {
        this.innerData = innerData;
    }
}
