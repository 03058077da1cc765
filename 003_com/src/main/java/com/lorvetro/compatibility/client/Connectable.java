package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.ui.controls.ConnectableControl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCategorical;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

/**
 * IConnectable Business Object
 * 
 *
 */
public abstract class Connectable extends Categorical implements IConnectable,INamedUDA {
  /**
   * Transient, so it is not written by writeObject and is null after deserialization until set
   * again; the UDA accessors below would then throw NullPointerException.
   */
  protected transient UDAInstance udaSupport;


class AreaListSupport extends ReferenceListSupport{
   AreaListSupport(AbstractClient owner,long[] keys){
      super(Area.class,owner,keys);
    }
}/*      AreaListSupport*/
class EquipmentListSupport extends ReferenceListSupport{
   EquipmentListSupport(AbstractClient owner,long[] keys){
      super(Equipment.class,owner,keys);
    }
}/*      EquipmentListSupport*/
class CarrierListSupport extends ReferenceListSupport{
    CarrierListSupport(AbstractClient owner,long[] keys){
      super(Carrier.class,owner,keys);
    }
}/*      CarrierListSupport*/
class StorageUnitListSupport extends ReferenceListSupport{
    StorageUnitListSupport(AbstractClient owner,long[] keys){
      super(StorageUnit.class,owner,keys);
    }
}/*      StorageUnitListSupport*/

class ProductionLineListSupport extends ReferenceListSupport{
   ProductionLineListSupport(AbstractClient owner,long[] keys){
      super(ProductionLine.class,owner,keys);
    }
}/*      ProductionLineListSupport*/

class StorageZoneListSupport extends ReferenceListSupport{
   StorageZoneListSupport(AbstractClient owner,long[] keys){
      super(StorageZone.class,owner,keys);
    }
}/*      StorageZoneListSupport*/


class LocationSupport extends ReferenceObjectSupport{
    LocationSupport(AbstractClient owner,long key){
        super(Location.class,owner,key);
    }
}/*      LocationSupport*/


class WorkCenterListSupport extends ReferenceListSupport{
    WorkCenterListSupport(AbstractClient owner,long[] keys){
      super(WorkCenter.class,owner,keys);
    }
}/*      WorkCenterListSupport*/

class WorkScheduleSupport extends ReferenceObjectSupport{
    WorkScheduleSupport(AbstractClient owner,long key){
        super(WorkSchedule.class,owner,key);
    }
}/*      WorkScheduleSupport*/

class ProductionQueueListSupport extends ReferenceListSupport{
    ProductionQueueListSupport(AbstractClient owner,long[] keys){
      super(ProductionQueue.class,owner,keys);
    }
}/*      ProductionQueueListSupport*/


protected Connectable(DCategorical dcategorical,Server server){
   super(dcategorical,server);
}/*      Connectable*/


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
    // bring the inner data object up to date before serializing
    getInnerData();
    aOutputStream.defaultWriteObject();
}


@Override
protected abstract void refresh_() throws MESException;

@Override
protected abstract void save_(Time time, String user, AccessPrivilege accessPrivilege) throws MESException;



@Override
public abstract String getClassType();

/** Removes any ports on this equipment regardless of type. */
protected void removeDefaultPorts() {
    // getPorts returns the list support's own list, so whether removing while iterating it is safe
    // depends on removePort not altering that list structurally.
    for (Port port : this.getPorts()) {
        this.removePort(port);
    }
}

/**
 * Set up the default unidirectional INPUT, OUTPUT ports for this piece of equipment.
 * Carriers that are not of the inventory type do not get default ports.
 */
protected void setUpDefaultPorts() {
    // Non-inventory carriers keep no default ports and return before any port is added.
    if ((this instanceof Carrier) && !((Carrier) this).isTypeInventory()) {
        return;
    }

    // Type 1 is INPUT and type 2 OUTPUT here; a failed add is skipped silently and only the
    // successful port is placed.
    Response resp = this.addPort("INPUT", (short) 1);
    if (resp.isOk() && resp.getResult() instanceof Port) {
        ((Port) resp.getResult()).setEdgeAssociation((short) 2);
        // The input port sits 17 pixels left of and 17 below the top-left corner of the default
        // boundary.
        this.setCoordinate((Port) resp.getResult(), new Point(ConnectableControl.DEFAULT_BOUNDARY.x - 17, ConnectableControl.DEFAULT_BOUNDARY.y + 17));
    }
    resp = this.addPort("OUTPUT", (short) 2);
    if (resp.isOk() && resp.getResult() instanceof Port) {
        ((Port) resp.getResult()).setEdgeAssociation((short) 4);
        // The output port sits at the right edge plus 75 minus 17, 34 pixels above the boundary
        // bottom. With width 100 and x 0, x is 158.
        this.setCoordinate((Port) resp.getResult(), new Point(ConnectableControl.DEFAULT_BOUNDARY.x + ConnectableControl.DEFAULT_BOUNDARY.width + 75 - 17, ConnectableControl.DEFAULT_BOUNDARY.y + ConnectableControl.DEFAULT_BOUNDARY.height - 34));
    }
}

/**
 * Adds a Connection to this Connectable.
 *
 * @param
 *         connectionName a String of any length.
 *         sourcePort a Port, possibly null. (All or none of the ports may be null.)
 *         destinationPort a Port, possibly null. (All or none of the ports may be null.)
 * @return
 *         Response an encapsulation of the results of the
 *            operation: if successful in its result field it contains the Connection
 *            object added, otherwise it contains an error message in the same
 *            field.
 */
@Override
public Response addConnection(String connectionName, Port sourcePort, Port destinationPort) {
    // Errors are logged and turned into a Response rather than thrown; use addConnection_ to get
    // the exception.
    Response response = new Response();
    Connection newConnection = null;
    try {
        newConnection = addConnection_(connectionName, sourcePort, destinationPort);
        response.setResult(newConnection);
    } catch (MESException e) {
        EventLog.logException(e,this,"addConnection");
        response = e.getResponse();
    }
    return response;
}

@Override
public Connection addConnection_(String connectionName, Port sourcePort, Port destinationPort) throws MESException {
    Connection newConnection = null;
    try {
        newConnection = ConnectionAndPortSupport.createConnection(this, connectionName, sourcePort, destinationPort);
        this.getConnectionListSupport().addObject(newConnection);
        return newConnection;
    } catch (MESException e) {
        EventLog.logException(e,this,"addConnection_");
        throw e;
    }
}

/**
 * Adds a Port to this Connectable.
 *
 * @param         portName a String of any length
 *                portType a short indicating whether the Port is an INPUT, OUTPUT,or BIDIRECTIONAL. @see ConnectableUtility.
 * @return
 *                Response an encapsulation of the results of the operation: if successful in its
 * result field it contains the Port object added, otherwise it contains an error message in the same field.
 */
@Override
public Response addPort(String portName, short portType) {
    Response response = new Response();
    Port newPort = null;
    try {
        newPort = addPort_(portName, portType);
        response.setResult(newPort);
    } catch (MESException mesj) {
        // Unlike addConnection, failures here are not logged before being returned in the
        // Response.
        response = mesj.getResponse();
    }
    return response;
}

@Override
public Port addPort_(String portName, short portType) throws MESException {
    Port newPort = null;
    newPort = ConnectionAndPortSupport.createPort(this, portName, portType);
    // The port already holds a temporary key from createPort when it is added to the list.
    this.getPortListSupport().addObject(newPort);
    return newPort;
}

/**
 * Returns a Connection by name.
 * @param connectionName
 * @return Connection
 */
@Override
public Connection getConnection(String connectionName) {
    return (Connection) this.getConnectionListSupport().getObject(connectionName);
}

/**
 * Returns all Connections of this Connectable.
 */
@Override
public Vector<Connection> getConnections() {
    return (Vector) this.getConnectionListSupport().getAllObjects();
}

/**
 * returns a Vector of Connections associated with a Port.
 * @param port the port
 * @return
 *         java.util.Vector<Connection>
 */
@Override
public Vector<Connection> getConnections(Port port) {
    return ConnectionAndPortSupport.getConnections(this.getConnections(), port);
}

@Override
public Point getCoordinate(Keyed target) {
    return getGraphInfoSupport().getLocation(target);
}

/**
 * Returns all of the Connectables that branch off of this Connectable.
 */
@Override
public Vector<IConnectable> getDownstreamConnectables() {
    Vector<IConnectable> connectables = null;
    try {
        // On failure an empty Vector is returned, so callers cannot tell an error from having no
        // downstream connectables.
        connectables = this.getServerImpl().getConnectableManager().getDownstreamConnectables(this);
    } catch (MESException e) {
        EventLog.logException(e,this,"getDownstreamConnectables");
        connectables = new Vector<IConnectable>();
    }
    return connectables;
}

/**
 * Returns the Connectables at the ends of the uni-directional
 * Connections. That is within the input and bi-directional ports, it returns
 * the opposite ends of those Ports' Connections.
 *
 * @return java.util.Vector<IConnectable>
 */
@Override
public Vector<IConnectable> getInputConnectables() {
    return ConnectionAndPortSupport.getInputConnectables(this.getPorts(), this.getConnections());
}

/**
 * @return java.util.Vector<IConnectable>
 */
@Override
public Vector<IConnectable> getOutputConnectables() {
    return ConnectionAndPortSupport.getOutputConnectables(this.getPorts(), this.getConnections());
}

@Override
public Vector<Path> getPathsFrom(IConnectable connectable, Connection connection)
{
	Vector<Path> paths = null;
	try {
		// This Connectable is passed as the destination, so paths run from the given connectable
		// to this one; any exception yields an empty Vector.
		paths = this.getServerImpl().getConnectableManager().getPaths(connectable, this, connection);
	} catch (Exception e) {
		EventLog.logException(e,this,"getPathsFrom");
		paths = new Vector<Path>();
	}
	return paths;
}

@Override
public Vector<Path> getPathsFrom(boolean ignoreDisabledStatus, IConnectable connectable, Connection connection)
{
	Vector<Path> paths = null;
	try {
		if (ignoreDisabledStatus) {
			paths = this.getServerImpl().getConnectableManager().getPaths(ignoreDisabledStatus,connectable, this, connection);
		} else paths = getPathsFrom(connectable, connection);
	} catch (Exception e) {
		EventLog.logException(e,this,"getPathsFrom");
		paths = new Vector<Path>();
	}
	return paths;
}


@Override
public Vector<Path> getPathsTo(IConnectable connectable, Connection connection)
{
	Vector<Path> paths = null;
	try {
		// Here this Connectable is the source and the given connectable the destination, the
		// reverse of getPathsFrom.
		paths = this.getServerImpl().getConnectableManager().getPaths(this, connectable,connection);
	} catch (Exception e) {
		EventLog.logException(e,this,"getPathsTo");
		paths = new Vector<Path>();
	}
	return paths;
}

@Override
public Vector<Path> getPathsTo(boolean ignoreDisabledStatus, IConnectable connectable, Connection connection)
{
	Vector<Path> paths = null;
	try {
		if (ignoreDisabledStatus) {
			paths = this.getServerImpl().getConnectableManager().getPaths(ignoreDisabledStatus, this, connectable,connection);
		} else paths = getPathsTo(connectable,connection);
	} catch (Exception e) {
		EventLog.logException(e,this,"getPathsTo");
		paths = new Vector<Path>();
	}
	return paths;
}

@Override
public Port getPort(String portName) {
    return (Port) this.getPortListSupport().getObject(portName);
}

/**
 * @return
 *         java.util.Vector<Port>
 */
@Override
public Vector<Port> getPorts() {
    return (Vector) this.getPortListSupport().getAllObjects();
}

@Override
public Vector<Port> getPorts(short portType) {
    Vector<Port> ports = new Vector<Port>();
    for (Port port : this.getPorts()) {
        if (port.getType() == portType) {
            ports.add(port);
        }
    }
    return ports;
}


/**
 * Returns all of the Connectables that branch into this Connectable.
 */
@Override
public Vector<IConnectable> getUpstreamConnectables() {
    Vector<IConnectable> connectables = null;
    try {
        connectables = this.getServerImpl().getConnectableManager().getUpstreamConnectables(this);
    } catch (MESException e) {
        EventLog.logException(e,this,"getUpstreamConnectables");
        connectables = new Vector<IConnectable>();
    }
    return connectables;
}

@Override
public boolean isDownstream(IConnectable connectable) {
    // Stays false when the lookup fails, so an error reads as not downstream.
    boolean retValue = false;
    try {
        retValue = this.getServerImpl().getConnectableManager().isDownstreamFrom(connectable, this);
    } catch (MESException e) {
        EventLog.logException(e,this,"isDownstream");
    }
    return retValue;
}


/**
 * Returns true if the connectable is anywhere upstream.
 * @param connectable
 */
@Override
public boolean isUpstream(IConnectable connectable) {
    boolean retValue = false;
    try {
        retValue = this.getServerImpl().getConnectableManager().isUpstreamFrom(this, connectable);
    } catch (MESException e) {
        EventLog.logException(e,this,"isUpstream");
    }
    return retValue;
}

@Override
protected void markUnchanged() {
    // Ports and connections are reset after the object itself so that nothing owned still reports
    // changes.
    super.markUnchanged();
    // update Ports
    Vector<Port> ports = this.getPorts();
    for (Port port : ports) {
        port.markUnchanged();
    }
    // update Connection
    Vector<Connection> connections = this.getConnections();
    for (Connection connection : connections) {
        connection.markUnchanged();
    }

}

@Override
public void removeConnection(Connection connection) {
    this.getConnectionListSupport().removeObject(connection);
}

/**
 * Removes a Port from this Connectable.
 *
 * @param
 *            port the port to remove
 */
@Override
public void removePort(Port port) {
    // Connections touching the port are removed first so that none is left referring to a removed
    // port.
    for (Connection c : this.getConnections(port)) {
        this.removeConnection(c);
    }
    this.getPortListSupport().removeObject(port);
}

@Override
public void setCoordinate(Keyed target, Point value) {
    this.getGraphInfoSupport().setLocation(target, value);
}

/**
 * Fills the given list with the objects linked with this object.
 *
 * @param arg1 the list to fill
 */
@Override
public abstract void getLinkedObject(List arg1);


@Override
public synchronized void setUpdatePrivilege(AccessPrivilege updatePrivilege){
  long oldUpdatePrivlegeKey=((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
  // A null privilege is stored as key -1; listeners get the old and new keys.
  long privilegeKey = (updatePrivilege==null)?-1:updatePrivilege.getKey();
  ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
  fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
}
@Override
public synchronized void setDeletePrivilege(AccessPrivilege deletePrivilege){
  long oldDeletePrivlegeKey=((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
  long privilegeKey = (deletePrivilege==null)?-1:deletePrivilege.getKey();
  ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
  fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey,privilegeKey);
}

@Override
public synchronized AccessPrivilege getUpdatePrivilege() {
  AccessPrivilege privilege = null;
  try {
      // Returns null when the lookup fails, after logging the exception.
      privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
  }
  catch (MESException e) {
  	EventLog.logException(e,this, "getUpdatePrivilege()");
  }
  return privilege;
}
@Override
public synchronized AccessPrivilege getDeletePrivilege(){
  AccessPrivilege privilege = null;
  try {
      privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
  }
  catch (MESException e) {
  	EventLog.logException(e,this, "getDeletePrivilege()");
  }
  return privilege;
}


protected synchronized UDAInstance getUDA(){
  return udaSupport;
}


@Override
public synchronized Object getUDA(String udaName)throws MESException{
  return udaSupport.getUDA(udaName);
}

@Override
public synchronized void setUDA(Object value,String udaName)throws MESException {
    udaSupport.setUDA(value,udaName);
}


}
