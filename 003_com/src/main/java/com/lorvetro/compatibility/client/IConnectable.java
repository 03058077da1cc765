/*
 * Declares the graph contract for connectable client objects: named ports of a short type, joined
 * by named connections. Upstream, downstream, input and output neighbours and paths are derived
 * from these ports and connections. Each add operation comes in two forms: one returns a Response,
 * and an underscore form returns the created object or throws MESException.
 */
package com.lorvetro.compatibility.client;

import java.awt.Point;
import java.util.Vector;

/*****************************************************************
* This interface is implemented by all connectable 
* objects in the MES System.
*/

public interface IConnectable extends IBoundObject, ILinkObject,
   IUpdateDeleteAccessControlled
{

   Response addConnection(String name, Port sourcePort, Port destinationPort);
   Connection addConnection_(String name, Port sourcePort, Port destinationPort) throws MESException;
   Response addPort(String name, short type);
   Port addPort_(String name, short type) throws MESException;
   Connection getConnection(String name);
   Vector<Connection> getConnections();
   Vector<Connection> getConnections(Port port);

   Vector<IConnectable> getDownstreamConnectables();
   
   Vector<IConnectable> getInputConnectables();
   Vector<IConnectable> getOutputConnectables();
   /**
    * The overloads with a leading boolean restrictTo take the same peer object and the same
    * connection to ignore.
    */
   Vector<Path> getPathsFrom(IConnectable downstreamObject,Connection ignoreConnection);
   Vector<Path> getPathsFrom(boolean restrictTo,IConnectable downstreamObject,Connection ignoreConnection);
   Vector<Path> getPathsTo(IConnectable upstreamObject,Connection ignoreConnection);
   Vector<Path> getPathsTo(boolean restrictTo,IConnectable upstreamObject,Connection ignoreConnection);
   
   Port getPort(String name);
   Vector<Port> getPorts();
   Vector<Port> getPorts(short type);

   Vector<IConnectable> getUpstreamConnectables();
   boolean isDownstream(IConnectable upstreamObject);
   boolean isUpstream(IConnectable upstreamObject);

   void removeConnection(Connection connection);
   
   void removePort(Port port);

   
   /**
    * Stores a drawing position for each Keyed object, so one connectable can hold a different
    * Point for each key.
    */
   public Point getCoordinate(Keyed key);
   public void setCoordinate(Keyed key, Point value);

   long getKey();
   short getObjectType();
}
