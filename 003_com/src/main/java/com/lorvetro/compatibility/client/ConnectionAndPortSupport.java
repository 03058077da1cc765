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
 * Helper methods for creating and querying the Connections and Ports
 * of a Connectable.
 */
public class ConnectionAndPortSupport implements Serializable {

// temporary keys for newly created ports
static long newkey= Long.MIN_VALUE;

/**
 *@param aInputStream java.io.ObjectInputStream
 */
private void readObject(ObjectInputStream aInputStream)
    throws ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
}

/**
 *@param aOutputStream java.io.ObjectOutputStream
 */
private void writeObject(ObjectOutputStream aOutputStream)
    throws IOException {
    aOutputStream.defaultWriteObject();
}

/**
 * Creates a new Connection between the given ports, owned by the given
 * Connectable, and sets its name.
 * @return the newly created Connection.
 */
protected static Connection createConnection(IConnectable owner, String connectionName, Port sourcePort, Port destinationPort)throws MESException{

    Connection c=new Connection(sourcePort,destinationPort,owner);
    c.setName(connectionName);
    return c;
} /*     createConnection*/


protected static Port createPort(IConnectable owner, String portName, short portType) throws MESException {

	// An invalid port type fails with error 9201, with the type as the message argument; the owner
	// must be a Keyed.
	if (!ConnectableUtility.isValidPortType(portType)) {
		String[] args = {String.valueOf(portType)};
		throw ErrorHandling.createMESException("9201", args, ((Keyed)owner).getServer());
	}

	Port newPort = new Port(owner);
	newPort.setName(portName);
	newPort.setType(portType);
    // Edge associations are OUTPUT 4, type 3 gives 1, and every other valid type gives 2, which
    // matches setUpDefaultPorts.
    switch (portType) {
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

	// generate a temporary key
	ManagerSupport.getData(newPort).setKey(newkey++);

	return newPort;
}

protected static Vector<Connection> getConnections(Vector<Connection> connections, Port port){
    Vector<Connection> result=new Vector<Connection>();

    // A null port gives an empty result rather than an error.
    if(port==null)
        return result;

    for (Connection con : connections) {
		Vector<ConnectionDirection> dirs = con.getDirections();
		for (ConnectionDirection direction : dirs) {

			// Ports are compared by key, so a connection is added only once even if it touches the
			// port at both ends.
			if(direction.getSourcePort().getKey()==port.getKey()){
				result.add(con);
				break;
			}
			if(direction.getDestinationPort().getKey()==port.getKey()){
				result.add(con);
				break;
			}
		}
	}

    return result;
}/*       getConnections*/


/**
 * Returns all of the Connectables that branch into
 * the connectable that owns the ports.
 * @param ports the ports of the connectable
 * @param connections the connections of the connectable
 * @return Vector<IConnectable>
 */
protected static Vector<IConnectable> getInputConnectables(Vector<Port> ports, Vector<Connection> connections){
	Vector<IConnectable> result = new Vector<IConnectable>();
	Vector<Port> srcPorts = ports;
	for (Port srcPort : srcPorts) {

		if(srcPort.isInput() || srcPort.isBidirectional()){

            //get Outgoing connections for this port
			Vector<Connection> outGoingConnections = srcPort.getOutgoingConnectionsForSameOwner(connections);

			Iterator<Connection> outConIter = outGoingConnections.iterator();
			while(outConIter.hasNext()){
				Connection connection=outConIter.next();

				Vector<Port> dstPorts = connection.getDestinationPorts();
				Iterator<Port> dstPortIter = dstPorts.iterator();
				while(dstPortIter.hasNext()){
					Port dstPort = dstPortIter.next();
					// The port's own end is skipped so that a connection looping back to the same
					// port does not list its own owner.
					if(dstPort.getKey()==srcPort.getKey())
						continue;

					IConnectable connectable = dstPort.getOwner();
					// contains keeps each connectable only once, in the order it was first found.
					if(!result.contains(connectable))
						result.add(connectable);
				}
			}
		}
	}
	return result;
}/*       getInputConnectables*/


/**
 * Returns the Connectables at the ends of the uni-directional
 * Connections. This include output and bidirectional output connectables.
 * That is within the output and bi-directional ports, it returns
 * the opposite ends of those Ports' Connections.
 *
 * @param ports the ports of the connectable
 * @param connections the connections of the connectable
 * @return Vector<IConnectable>
 */
protected static Vector<IConnectable> getOutputConnectables(Vector<Port> ports, Vector<Connection> connections){
	Vector<IConnectable> result = new Vector<IConnectable>();

	Vector<Port> dstPorts = ports;
	for (Port dstPort : dstPorts) {

		if(dstPort.isOutput() || dstPort.isBidirectional() ){
            //get incoming connections for this port
			Vector<Connection> incomingConnections = dstPort.getIncomingConnectionsForTheSameOwner(connections);
			Iterator<Connection> inConIter = incomingConnections.iterator();
			while(inConIter.hasNext()){
				Connection connection=inConIter.next();

				Vector<Port> srcPorts = connection.getSourcePorts();
                Iterator<Port> srcPortIter = srcPorts.iterator();
                while(srcPortIter.hasNext()){
                    Port srcPort = srcPortIter.next();
                    // The same self-skip as in getInputConnectables, here applied to source ports.
                    if(srcPort.getKey()==dstPort.getKey())
                        continue;

					IConnectable connectable=srcPort.getOwner();
					if(!result.contains(connectable))
						result.add(connectable);
				}
			}
		}
	}

	return result;
}/*       getOutputConnectables*/


} /*- End of class ConnectionAndPortSupport*/
