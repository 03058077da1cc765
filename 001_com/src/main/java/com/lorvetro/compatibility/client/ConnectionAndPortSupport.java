package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.utility.ConnectableUtility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Does all the logic of creating Connections and Ports including assignment of name etc.
 */
public class ConnectionAndPortSupport
    implements
        Serializable {
    private void readObject( ObjectInputStream aInputStream )
        throws ClassNotFoundException, IOException {
        // always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    /**
     * This method is called when ObjectOutputStream.writeObject is called
     * to preserve its state.
     * @param aOutputStream ObjectOutputStream
     * @throws IOException
     **/
    private void writeObject( ObjectOutputStream aOutputStream )
        throws IOException {
        aOutputStream.defaultWriteObject();
    }

    /**
     * Shared by every port this class creates; each createPort takes the current value and then
     * increments it, so temporary keys start at Long.MIN_VALUE and rise by one. The increment is
     * not synchronized.
     */
    static long newkey = Long.MIN_VALUE;

    /**
     * Builds a connection between the two ports for the given owner and names it; no check is made
     * that the ports belong to that owner.
     */
    protected static Connection createConnection(IConnectable owner,
                                                 String connectionName,
                                                 Port sourcePort,
                                                 Port destinationPort) throws MESException {
        Connection newConnection = new Connection(sourcePort, destinationPort, owner);
        newConnection.setName(connectionName);
        return newConnection;
    }

    /**
     * Rejects an invalid port type before any Port is built, so no temporary key is used up by a
     * failed call.
     */
    protected static Port createPort(IConnectable owner, String portName, short portType) throws MESException {
        // ensure port type is valid
        if (!ConnectableUtility.isValidPortType(portType)) {
            // this is a client API exception
            String[] args = {String.valueOf(portType)};
            // The owner is cast to Keyed to reach its server for the error; an owner that is not
            // Keyed fails here with a ClassCastException instead of the error "9201".
            throw ErrorHandling.createMESException("9201", args, ((Keyed) owner).getServer());
        }

        // create the port
        Port newPort = new Port(owner);
        newPort.setName(portName);
        newPort.setType(portType);
        // set the edge association
        switch (portType) {
            // The edge association depends only on the port type: type 2 maps to 4, type 3 maps to
            // 1, and every other valid type maps to 2.
            case 2:
                newPort.setEdgeAssociation((short) 4);
                break;
            case 3:
                newPort.setEdgeAssociation((short) 1);
                break;
            default:
                newPort.setEdgeAssociation((short) 2);
                break;
        }

        // Assign a temporary key from the static counter.
        ManagerSupport.getData(newPort).setKey(newkey++);
        return newPort;
    }

    /**
     * Loops through the specified connections to finds those which are related to the given port and adds those
     * connections to the specified vector and returns it.
     * @param connections Connections of connectable for which port associated to given, is selected.
     * @param port Port whose associated connections are requested.
     * @return Connections related directly to the port.
     */
    protected static Vector<Connection> getConnections(Vector<Connection> connections, Port port) {
        //if port is null - return empty vector.
        Vector<Connection> result = new Vector<Connection>();
        // A null port gives an empty, modifiable vector, never null.
        if (port == null) return result;

        for (Connection con : connections) {
            Iterator iterator = con.getDirections().iterator();

            while (iterator.hasNext()) {
                ConnectionDirection direction = (ConnectionDirection) iterator.next();
                if (direction.getSourcePort().getKey() == port.getKey()) {
                    result.add(con);
                    // The break stops at the first matching direction, so each connection is added
                    // at most once even if several of its directions touch the port.
                    break;
                } else if (direction.getDestinationPort().getKey() == port.getKey()) {
                    result.add(con);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Collects the owners on the other side of outgoing connections from each input or
     * bidirectional port. Each owner appears once, in the order it is first found.
     */
    protected static Vector<IConnectable> getInputConnectables(Vector<Port> ports, Vector<Connection> connections) {
        Vector<IConnectable> result = new Vector<IConnectable>();

        // Loop through the input ports.
        for (Port srcPort : ports) {
            if (srcPort.isInput() || srcPort.isBidirectional()) {
                // Find the outgoing connections to other objects for the port.
                Vector<Connection> outGoingConnections = srcPort.getOutgoingConnectionsForSameOwner(connections);

                for (Connection connection : outGoingConnections) {
                    // Find the destination ports of the connections and compare with the port
                    Vector<Port> dstPorts = connection.getDestinationPorts();

                    for (Port dstPort : dstPorts) {
                        // Skips the destination port that has the same key as the source port, so
                        // a connection that loops back to the same port does not list its own
                        // owner.
                        if (dstPort.getKey() != srcPort.getKey()) {
                            IConnectable connectable = dstPort.getOwner();
                            // contains relies on IConnectable equals, and it turns the dedupe into
                            // a linear scan for each candidate.
                            if (!result.contains(connectable)) {
                                result.add(connectable);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The mirror of getInputConnectables. It walks incoming connections of output or bidirectional
     * ports and collects the owners of their source ports, each once.
     */
    protected static Vector<IConnectable> getOutputConnectables(Vector<Port> ports, Vector<Connection> connections) {
        Vector<IConnectable> result = new Vector<IConnectable>();

        // Loop through the output ports.
        for (Port dstPort : ports) {
            if (dstPort.isOutput() || dstPort.isBidirectional()) {
                // Find the incoming connections from other objects for the port.
                Vector<Connection> incomingConnections = dstPort.getIncomingConnectionsForTheSameOwner(connections);

                for (Connection connection : incomingConnections) {
                    // Find the source ports of the connections and compare with the port
                    Vector<Port> srcPorts = connection.getSourcePorts();

                    for (Port srcPort : srcPorts) {
                        // Skips a source port with the same key as the destination port, so
                        // self-loops are ignored.
                        if (srcPort.getKey() != dstPort.getKey()) {
                            IConnectable connectable = srcPort.getOwner();
                            if (!result.contains(connectable)) {
                                result.add(connectable);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

}
