/*
 * Describes a path as four arrays (connectables, connections, path segments and ports), each
 * stored and returned by reference. The arrays are set independently, with no cross-checks.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A path through connected objects: its connectables, connections, ports and segments.
 */
@XmlRootElement
@XmlType(name = "DPath", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DPath extends DDataObject {

    /**
     * Nothing here checks that the ports and connections named by the segments appear in these
     * arrays, or that the arrays have any particular lengths; each is null until set.
     */
    private DConnectable[] connectables;
    private DConnection[] connections;
    private DPathSegment[] pathSegments;
    private DPort[] ports;

    public DConnectable[] getConnectables() {
        return connectables;
    }

    public void setConnectables(DConnectable[] connectables) {
        this.connectables = connectables;
    }

    public DConnection[] getConnections() {
        return connections;
    }

    public void setConnections(DConnection[] connections) {
        this.connections = connections;
    }

    public DPathSegment[] getPathSegments() {
        return pathSegments;
    }

    public void setPathSegments(DPathSegment[] pathSegments) {
        this.pathSegments = pathSegments;
    }

    public DPort[] getPorts() {
        return ports;
    }

    public void setPorts(DPort[] ports) {
        this.ports = ports;
    }
}
