/*
 * Wraps a DPath data object as a client-side path made of segments, each linking a source port to
 * a destination port through a connection. A PathSegmentListSupport holds the segments, turning
 * DPathSegment records into PathSegment objects and back. initialize rebuilds that list and
 * empties the port and connection caches whenever inner data is set or deserialized. Ports and
 * connections are then collected lazily from the segments on first request. Transitions and
 * semantic-property checks go to the server's flexible state model manager, which receives either
 * this path or selections built from its segments.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.Converter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPath;
import com.lorvetro.shopflow.common.dataobjects.DPathSegment;
import com.lorvetro.shopflow.common.dataobjects.DTransitionReturnData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class Path extends AbstractClient implements Iterable<PathSegment> {
    /**
     * Adapts the generic list support to path segments: each DPathSegment record becomes a
     * PathSegment owned by the enclosing path, and toInnerData maps it back to its record.
     */
    class PathSegmentListSupport extends AbstractClientListSupport {
        PathSegmentListSupport(Path owner, DPathSegment[] objects) {
            super(owner, objects);
        }

        protected Object fromInnerData(Object data) {
            return new PathSegment((Path) owner, (DPathSegment) data,
                Path.this.getServer());
        }

        protected Class getInnerType() {
            return DPathSegment.class;
        }

        /**
         * Linear scan for the element whose key equals k; returns null when the list is absent or
         * holds no match, and with duplicate keys the first one in list order wins.
         */
        protected Object getObject(long k) {
            if (objects != null) {
                for (int i = 0; i < objects.size(); i++) {
                    HierarchyNode temp = (HierarchyNode) objects.get(i);

                    if (k == temp.getKey()) {
                        return temp;
                    }
                }
            }

            return null;
        }

        /**
         * Orders segments with the path's comparator, which compares segments by their index.
         */
        protected void sort() {
            Collections.sort(objects, Path.this.comparator);
        }

        protected Object toInnerData(Object target) {
            return ((PathSegment) target).getInnerData();
        }
    }

    // ------------------------------------------------------------------------------------------------
    // 'Path' attributes
    private transient Comparator<PathSegment> comparator = null;
    /**
     * The only non-transient field, so the current segment list must be copied into it before
     * default serialization, as writeObject does.
     */
    private DPath innerData = null;
    private transient PathSegmentListSupport pathSegmentListSupport = null;
    /**
     * Caches filled by populatePortsAndConnections; being transient, they are recreated empty by
     * initialize after deserialization.
     */
    private transient Vector<Port> ports;
    private transient Vector<Connection> connections;

    // ------------------------------------------------------------------------------------------------
    // Constructors
    protected Path(final DPath dPath, final Server server) {
        super(dPath, server);

        innerData = dPath;
        initialize(innerData);
    }

    protected Path(final Server server) {
        this(new DPath(), server);
        markNew();
    }

    // ------------------------------------------------------------------------------------------------
    // Serialization
    private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // defaultReadObject leaves the transient segment list, comparator and caches unset, so
        // they are rebuilt from the deserialized DPath.
        initialize(innerData);
    }

    private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
        // Copies the current segment objects back into innerData so the written DPath reflects
        // them.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    // ------------------------------------------------------------------------------------------------
    // 'Path' as business object
    public Response applyTransition(final Time trxTime, final String portRelationshipName, final String portTransitionName, final String connectionRelationshipName, final String connectionTransitionName, final String comment, final AccessPrivilege accessPrivilege) {
        Response r = new Response();

        try {
            // A MESException from the manager replaces the whole response, so callers get either
            // the wrapped results or the error response.
            DTransitionReturnData[] dtransitionReturnDataArray = getServerImpl().getFlexibleStateModelManager().applyTransitionOnPath(trxTime, this, portRelationshipName, portTransitionName, connectionRelationshipName, connectionTransitionName, comment, accessPrivilege);

            // A null or empty result leaves the response without a result rather than holding an
            // empty array.
            if ((dtransitionReturnDataArray != null) && (dtransitionReturnDataArray.length > 0)) {
                TransitionReturnData[] transitionReturnDataArray = new TransitionReturnData[dtransitionReturnDataArray.length];

                for (int i = 0; i < dtransitionReturnDataArray.length; i++) {
                    transitionReturnDataArray[i] = new TransitionReturnData(dtransitionReturnDataArray[i], getServerImpl());
                }

                r.setResult(transitionReturnDataArray);
            }
        } catch (MESException e) {
            r = e.getResponse();
        }

        return r;
    }

    public String getClassType() {
        return Converter.toClassName(Path.class);
    }

    public Vector<Connection> getConnections() {
        // Rebuilds when either cache is empty, so a path whose segments yield no connections
        // rescans on every call. Existing entries are kept, since populate only adds missing ones.
        if (ports.isEmpty() || connections.isEmpty())
            populatePortsAndConnections();
        return connections;
    }

    protected Object getInnerData() {
        // Syncs the DPath with the current segment objects before returning it; writeObject relies
        // on this.
        innerData.setPathSegments((DPathSegment[]) pathSegmentListSupport.getInnerData());

        return innerData;
    }

    public String getName() {
        return null;
    }

    /**
     * Searches by segment index, not list position. With indices 0, 1 and 2, a request for 3
     * returns null, which is how next and previous detect the ends.
     */
    public PathSegment getPathSegment(int index) {
        Vector<PathSegment> pathSegments = getPathSegments();

        for (PathSegment segment : pathSegments) {
            if (segment.getIndex() == index)
                return segment;
        }

        return null;
    }

    public Vector<PathSegment> getPathSegments() {
        return ((Vector<PathSegment>) pathSegmentListSupport.getAllObjects());
    }

    public Vector<Port> getPorts() {
        if (ports.isEmpty() || connections.isEmpty())
            populatePortsAndConnections();
        return ports;
    }

    /**
     * Called from the constructor, readObject and setInnerData. It replaces the segment list and
     * empties both caches, so cached ports and connections never outlive a data change.
     */
    private void initialize(DPath innerData) {
        pathSegmentListSupport = new PathSegmentListSupport(this, innerData.getPathSegments());
        sortPathSegments();
        ports = new Vector<Port>();
        connections = new Vector<Connection>();
        comparator = new Comparator<PathSegment>() {
            public int compare(PathSegment o1, PathSegment o2) {
                return o1.compareTo(o2);
            }

            public boolean equals(Object obj) {
                return ((PathSegment) obj).compareTo(this) == 0;
            }
        };
    }

    public boolean isAudit() {
        return false;
    }

    public boolean isHistorical() {
        return false;
    }

    /**
     * Builds one FSM relationship selection per distinct key, naming portFSMRelationshipName for
     * ports and connectionFSMRelationshipName for connections. A port shared by two segments, such
     * as the destination of segment 0 that is also the source of segment 1, is added only once.
     * The manager then tests all selections together, and a MESException is logged and yields
     * false.
     */
    public boolean isSemanticPropertyDefinedForCurrentStates(final String portFSMRelationshipName, final String connectionFSMRelationshipName, final SemanticProperty semanticProperty) {
        try {
            HashMap<Long, FSMRelationshipSelection> selectionsMap = new HashMap<Long, FSMRelationshipSelection>();

            Iterator<PathSegment> e = iterator();

            while (e.hasNext()) {
                PathSegment pathSegment = e.next();
                Port sourcePort = pathSegment.getSourcePort();
                Port destPort = pathSegment.getDestinationPort();
                Connection connection = pathSegment.getConnection();

                // Add source ports in the path..
                FSMRelationshipSelection selection = selectionsMap.get(sourcePort.getKey());

                if (selection == null) {
                    selection = ManagerSupport.createFSMRelationshipSelection(null, getServerImpl());
                    selectionsMap.put(sourcePort.getKey(), selection);
                    selection.addRelationshipName(portFSMRelationshipName);
                    selection.setObject(sourcePort);
                }

                // Add destination ports in the path..
                selection = selectionsMap.get(destPort.getKey());

                if (selection == null) {
                    selection = ManagerSupport.createFSMRelationshipSelection(null, getServerImpl());
                    selectionsMap.put(destPort.getKey(), selection);
                    selection.addRelationshipName(portFSMRelationshipName);
                    selection.setObject(destPort);
                }

                // Add all connections in the path..
                selection = selectionsMap.get(connection.getKey());

                if (selection == null) {
                    selection = ManagerSupport.createFSMRelationshipSelection(null, getServerImpl());
                    selectionsMap.put(connection.getKey(), selection);
                    selection.addRelationshipName(connectionFSMRelationshipName);
                    selection.setObject(connection);
                }
            }

            Vector<FSMRelationshipSelection> selections = new Vector<FSMRelationshipSelection>(selectionsMap.values());

            return getServerImpl().getFlexibleStateModelManager().testPropertyExistsInCurrentState(selections, semanticProperty);
        } catch (MESException de) {
            EventLog.logException(de, this, "testPropertyExistsInSegmentStates");
        }

        return false;
    }

    public Iterator<PathSegment> iterator() {
        return getPathSegments().iterator();
    }

    private void populatePortsAndConnections() {
        Vector<PathSegment> segments = getPathSegments();

        for (PathSegment segment : segments) {
            Port srcPort = segment.getSourcePort();
            Port dstPort = segment.getDestinationPort();
            Connection connection = segment.getConnection();

            // contains relies on equals, so a port reached by several segments appears once, kept
            // in first-seen order.
            if (!ports.contains(srcPort))
                ports.add(srcPort);

            if (!ports.contains(dstPort))
                ports.add(dstPort);

            if (!connections.contains(connection))
                connections.add(connection);
        }
    }

    /**
     * Cleans up the old segment list and drops the caches before adopting the new data. A null
     * argument leaves all of them null until data is set again.
     */
    protected void setInnerData(final DPath innerData) {
        if (this.innerData != null) {
            pathSegmentListSupport.cleanup();
            pathSegmentListSupport = null;

            if (ports != null) {
                ports.clear();
                ports = null;
            }

            if (connections != null) {
                connections.clear();
                connections = null;
            }
        }

        this.innerData = innerData;

        if (this.innerData != null) {
            initialize(this.innerData);
        }
    }

    protected void sortPathSegments() {
        pathSegmentListSupport.sort();
    }
}
