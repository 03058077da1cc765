/*
 * Answers graph questions about connectables (areas, carriers, production lines, work centers,
 * equipment, storage zones and units) by asking the server's retrieval proxy, and turns the data
 * objects it returns into client objects through the type-specific managers, which create and
 * cache them. Each public query turns its client arguments into a key plus a numeric object type
 * from DataTypeMapper, calls the proxy, converts what comes back, and on any exception logs it and
 * throws the result of toMESException. Path queries also create and cache every connectable,
 * connection and port carried in each path, filling the other managers' caches. The persistence
 * hooks inherited from ObjectManager are stubs that return null or -1, or do nothing.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Path;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DConnectable;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DGraphInfo;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DPath;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.utility.ConnectableUtility;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Holds no state of its own; every lookup goes through getServer(), so the managers and proxy it
 * reaches are those of the server given to the constructor.
 */
public class ConnectableManager extends ObjectManager {
    public ConnectableManager(ServerImpl server) {
        // The base class gets the site cache's connection cache as this manager's cache.
        super(server, server.getSiteCache().getConnectionCache());
    }

    /**
     * Unwraps a holder that has one getter per connectable kind and hands the first non-null one
     * to the DKeyed overload below. The tests run in a fixed order (area, carrier, production
     * line, work center, equipment, storage zone, storage unit), so if a holder has two members
     * set, the earlier one wins. If none are set, the result is null and nothing is cached.
     */
    private IConnectable createConnectable(DConnectable dConnectable, Server server) {
        IConnectable connectable = null;

        // Check type of connectable
        if (dConnectable.getArea() != null) {
            connectable = createConnectable(dConnectable.getArea(), server);
        }
        else if (dConnectable.getCarrier() != null) {
            connectable = createConnectable(dConnectable.getCarrier(), server);
        }
        else if (dConnectable.getProductionLine() != null) {
            connectable = createConnectable(dConnectable.getProductionLine(), server);
        }
        else if (dConnectable.getWorkCenter() != null) {
            connectable = createConnectable(dConnectable.getWorkCenter(), server);
        }
        else if (dConnectable.getEquipment() != null) {
            connectable = createConnectable(dConnectable.getEquipment(), server);
        }
        else if (dConnectable.getStorageZone() != null) {
            connectable = createConnectable(dConnectable.getStorageZone(), server);
        }
        else if (dConnectable.getStorageUnit() != null) {
            connectable = createConnectable(dConnectable.getStorageUnit(), server);
        }

        return connectable;
    }

    // Creates the client object for the given data object and adds it to its manager's cache
    private IConnectable createConnectable(DKeyed dKeyed, Server server) {
        IConnectable connectable = null;

        // Check type of connectable
        if (dKeyed instanceof DCarrier) {
        	connectable = (IConnectable) getServer().getCarrierManager().createObject(dKeyed);
        	getServer().getCarrierManager().addObjectToCache((Carrier)connectable);
        }
        else if (dKeyed instanceof DSite) {
            connectable = (IConnectable) getServer().getSiteManager().createObject(dKeyed);
            getServer().getSiteManager().addObjectToCache((Area)connectable);
        }
        else if (dKeyed instanceof DArea) {
        	connectable = (IConnectable) getServer().getAreaManager().createObject(dKeyed);
            getServer().getAreaManager().addObjectToCache((Area)connectable);
        }
        else if (dKeyed instanceof DProductionLine) {
            connectable = (IConnectable) getServer().getProductionLineManager().createObject(dKeyed);
            getServer().getProductionLineManager().addObjectToCache((ProductionLine)connectable);
        }
        else if (dKeyed instanceof DWorkCenter) {
            connectable = (IConnectable) getServer().getWorkCenterManager().createObject(dKeyed);
        	getServer().getWorkCenterManager().addObjectToCache((WorkCenter)connectable);
        }
        else if (dKeyed instanceof DEquipment) {
            connectable = (IConnectable) getServer().getEquipmentManager().createObject(dKeyed);
            getServer().getEquipmentManager().addObjectToCache((Equipment)connectable);
        }
        else if (dKeyed instanceof DStorageZone) {
        	connectable = (IConnectable) getServer().getStorageZoneManager().createObject(dKeyed);
            getServer().getStorageZoneManager().addObjectToCache((StorageZone)connectable);
        }
        else if (dKeyed instanceof DStorageUnit) {
            connectable = (IConnectable) getServer().getStorageUnitManager().createObject(dKeyed);
            getServer().getStorageUnitManager().addObjectToCache((StorageUnit)connectable);
        }

        return connectable;
    }

    /**
     * Unsupported by this manager
     */
    protected Keyed createObject( Object data ) {
        // Returns null for any input, so callers must build connectables through the type-specific
        // managers, as createConnectable does.
        return null;
    };

    /**
     * Unsupported by this manager
     */
    protected void deleteFromDB( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege ) throws MESException {
    };

    /**
     * Neighbours come back as DConnectable holders. Each is unwrapped with
     * ConnectableUtility.getDKeyed and then created and cached through its own manager. The result
     * keeps the proxy's order, and an element whose class matches no branch is added as null. A
     * fromConnectable that is null or not Keyed fails the cast inside the try and comes out as an
     * MESException.
     */
    public Vector<IConnectable> getDownstreamConnectables( IConnectable fromConnectable ) throws MESException {
        try {
            long objectKey = ((Keyed) fromConnectable).getKey();
            short objectType = DataTypeMapper.getObjectTypeByClassName(((Keyed) fromConnectable).getClassType());

            // Retrieve DData from server
            DConnectable[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getDownstreamConnectables(objectKey,
                    objectType, null);

            Vector<IConnectable> connectables = new Vector<IConnectable>();
            // The null check in the loop condition makes a null response give an empty vector
            // rather than an exception.
            for (int i = 0; data != null && i < data.length; i++) {
                // Create Connectable
                DKeyed dKeyed = ConnectableUtility.getDKeyed(data[i]);
                IConnectable connectable = createConnectable(dKeyed, getServer());
                connectables.add(connectable);
            }

            return connectables;
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getDownstreamConnectables()");
            // The exception is logged before it is converted, so the log keeps the original cause
            // whatever toMESException wraps it in.
            throw toMESException(ex);
        }
    }

    /**
     * Retrieve graphical information for the specified owner.
     * 
     * @param owner Connectable used to find graph info
     * @return Array of graphical info for the specified owner.
     * @throws MESException
     */
    public DGraphInfo[] getDGraphInfoForOwner(IConnectable owner) throws MESException {
        try {
        	// The owner is identified to the proxy only by key and mapped type code, not by the
        	// client object.
        	long ownerKey = ((Keyed) owner).getKey();
        	short ownerType = DataTypeMapper.getObjectTypeByClassName(((Keyed) owner).getClassType());

            // Retrieve DData from server
            DGraphInfo[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getGraphInfoForOwner(ownerKey, ownerType, null);

            // The proxy's array is copied into a Vector so that a null response passes through as
            // an empty list before conversion back to an array.
            Vector<DGraphInfo> list = new Vector<DGraphInfo>();
            for (int i = 0; data != null && i < data.length; i++) {
                DGraphInfo dGraphInfo = data[i];
                list.add(dGraphInfo);
            }

            // The cast is needed because listToArray is called with the element class and its
            // result is cast here to DGraphInfo[].
            return (DGraphInfo[]) DataConverter.listToArray(list, DGraphInfo.class);
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getDGraphInfoForOwner()");
            throw toMESException(ex);
        }
    }

    /**
     * Method that returns all the paths between two IConnectable objects for a
     * specific connection
     */
    public Vector<Path> getPaths( IConnectable fromConnectable, IConnectable toConnectable, Connection connection )
            throws MESException {
        // Created before the try but returned only from inside it, so a failure never returns a
        // partial list; it always ends in an MESException.
        Vector<Path> paths = new Vector<Path>();

        try {
            long fromConnectableKey = ((Keyed) fromConnectable).getKey();
            short fromConnectableType = DataTypeMapper
                    .getObjectTypeByClassName(((Keyed) fromConnectable).getClassType());
            long toConnectableKey = ((Keyed) toConnectable).getKey();
            short toConnectableType = DataTypeMapper.getObjectTypeByClassName(((Keyed) toConnectable).getClassType());
            // A null connection is sent as key -1 instead of failing, so the connection argument
            // is optional while both connectables are required.
            long connectionKey = connection == null ? -1 : connection.getKey();

            // Retrieve DData from server
            DPath[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getPaths(fromConnectableKey,
                    fromConnectableType, toConnectableKey, toConnectableType, connectionKey, null);

            for (int i = 0; data != null && i < data.length; i++) {
                // The Path is built with the server of fromConnectable, not with getServer(); the
                // connectables, connections and ports below are cached through getServer()'s
                // managers.
                Path path = ManagerSupport.createPath(data[i], ((Keyed) fromConnectable).getServer());
                paths.add(path);

                // Get connectables
                DConnectable[] dConnectables = data[i].getConnectables();

                // Get connections
                DConnection[] connections = data[i].getConnections();

                // Get ports
                DPort[] ports = data[i].getPorts();

                // Create Connectables
                for (int j = 0; dConnectables != null && j < dConnectables.length; j++) {
                    // The return value is discarded; the call is made only so the connectable is
                    // created and lands in its manager's cache. For example, a path holding 3
                    // connectables, 2 connections and 4 ports adds 9 cached objects and 1 Path to
                    // the result.
                    createConnectable(dConnectables[j], getServer());
                }

                // Create Connections
                for (int j = 0; connections != null && j < connections.length; j++) {
                    DConnection dConnection = connections[j];

                    // Create Connection
                    Connection conn = (Connection)getServer().getConnectionManager().createObject(dConnection);
                    // Each returned connection is added to the cache again on every call, so
                    // repeated queries over the same path re-cache the same keys.
                    getServer().getConnectionManager().addObjectToCache(conn);
                }

                // Create Ports
                for (int j = 0; ports != null && j < ports.length; j++) {
                    DPort dPort = ports[j];

                    // Create Port
                    Port port = (Port)getServer().getPortManager().createObject(dPort);
                    // Ports are handled last, after every connectable and connection of the same
                    // path has been cached.
                    getServer().getPortManager().addObjectToCache(port);
                }
            }

            return paths;
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getPaths()");
            throw toMESException(ex);
        }
    }

    /**
     * Method that returns the paths between two IConnectable objects for a
     * specific connection, retrieved by status
     */
    public Vector<Path> getPaths( boolean ignoreDisabledStatus, IConnectable fromConnectable, IConnectable toConnectable,
            Connection connection ) throws MESException {
        // Same flow as the overload above, except that the proxy call is getPathsByStatus with
        // ignoreDisabledStatus passed through first. The conversion loop is duplicated, so a
        // change to how paths or their parts are cached must be made in both methods.
        Vector<Path> paths = new Vector<Path>();

        try {
            long fromConnectableKey = ((Keyed) fromConnectable).getKey();
            short fromConnectableType = DataTypeMapper
                    .getObjectTypeByClassName(((Keyed) fromConnectable).getClassType());
            long toConnectableKey = ((Keyed) toConnectable).getKey();
            short toConnectableType = DataTypeMapper.getObjectTypeByClassName(((Keyed) toConnectable).getClassType());
            // As above, a null connection becomes key -1.
            long connectionKey = connection == null ? -1 : connection.getKey();
            // Retrieve DData from server
            DPath[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getPathsByStatus(
                    ignoreDisabledStatus, fromConnectableKey, fromConnectableType, toConnectableKey, toConnectableType,
                    connectionKey, null);

            for (int i = 0; data != null && i < data.length; i++) {
                // Again uses fromConnectable's server for the Path itself.
                Path path = ManagerSupport.createPath(data[i], ((Keyed) fromConnectable).getServer());
                paths.add(path);

                // Get connectables
                DConnectable[] dConnectables = data[i].getConnectables();

                // Get connections
                DConnection[] connections = data[i].getConnections();

                // Get ports
                DPort[] ports = data[i].getPorts();

                // Create Connectables
                for (int j = 0; dConnectables != null && j < dConnectables.length; j++) {
                    // Called for its caching side effect only.
                    createConnectable(dConnectables[j], getServer());
                }

                // Create Connections
                for (int j = 0; connections != null && j < connections.length; j++) {
                    DConnection dConnection = connections[j];

                    // Create Connection
                    Connection conn = (Connection)getServer().getConnectionManager().createObject(dConnection);
                    // Caches each connection of this path with the connection manager.
                    getServer().getConnectionManager().addObjectToCache(conn);
                }

                // Create Ports
                for (int j = 0; ports != null && j < ports.length; j++) {
                    DPort dPort = ports[j];

                    // Create Port
                    Port port = (Port)getServer().getPortManager().createObject(dPort);
                    // Caches each port of this path with the port manager.
                    getServer().getPortManager().addObjectToCache(port);
                }
            }

            return paths;
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getPaths()");
            throw toMESException(ex);
        }
    }

    /**
     * Method is not supported by this manager
     */
    protected Keyed retrieveObjectFromDB( long key ) throws MESException {
        // Lookup by key returns null, so this manager never loads an object by key itself.
        return null;
    }

    /**
     * Method is not supported by this manager
     */
    protected Keyed retrieveObjectFromDB( String name ) throws MESException {
        // Lookup by name also returns null.
        return null;
    }

    /**
     * Method is not supported by this manager
     */
    protected Vector retrieveObjectsFromDB( Filter filter ) throws MESException {
        // Returns null rather than an empty vector for any filter.
        return null;
    }

    /**
     * Method is not supported by this manager
     */
    protected Vector retrieveObjectsFromDB( List keys ) throws MESException {
        // Returns null for any key list.
        return null;
    }

    /**
     * Method is not supported by this manager
     */
    protected long saveToDB( Keyed obj, Calendar trxTime, String comment, AccessPrivilege accessPrivilege )
            throws MESException {
        // Returns -1 and writes nothing for any object.
        return -1;
    }

    /**
     * Method is not supported by this manager
     */
    protected void updateObject( Keyed oldObj, Keyed newObj ) {

    }

    /**
     * Mirror of getDownstreamConnectables that asks the proxy for upstream neighbours. It has the
     * same null handling, the same conversion through getDKeyed and the type-specific managers,
     * and the same possible null elements.
     */
    public Vector<IConnectable> getUpstreamConnectables( IConnectable fromConnectable ) throws MESException {
        try {
            long objectKey = ((Keyed) fromConnectable).getKey();
            short objectType = DataTypeMapper.getObjectTypeByClassName(((Keyed) fromConnectable).getClassType());

            // Retrieve DData from server
            DConnectable[] data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getUpstreamConnectables(objectKey,
                    objectType, null);

            // A null response from the proxy leaves this vector empty.
            Vector<IConnectable> connectables = new Vector<IConnectable>();
            for (int i = 0; data != null && i < data.length; i++) {
                // Create Connectable
                DKeyed dKeyed = ConnectableUtility.getDKeyed(data[i]);
                IConnectable connectable = createConnectable(dKeyed, getServer());
                connectables.add(connectable);
            }

            return connectables;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getUpstreamConnectables()");
            throw toMESException(ex);
        }
    }

    /**
     * Only a yes/no question; nothing is created or cached. Both arguments are mapped to key and
     * type in the order given, and the proxy receives them in that order, so swapping connectable1
     * and connectable2 asks a different question.
     */
    public boolean isDownstreamFrom(IConnectable connectable1, IConnectable connectable2) throws MESException {
        try {
            long connectable1Key = ((Keyed) connectable1).getKey();
            short connectable1Type = DataTypeMapper
                    .getObjectTypeByClassName(((Keyed) connectable1).getClassType());
            long connectable2Key = ((Keyed) connectable2).getKey();
            short connectable2Type = DataTypeMapper.getObjectTypeByClassName(((Keyed) connectable2).getClassType());
            // The answer is returned exactly as the proxy computes it; this method adds no local
            // reasoning about the graph.
            boolean isDownstream = getServer().getProxyFactory().getObjectRetrieval2Proxy().isDownstreamFrom(connectable1Key,
                    connectable1Type, connectable2Key, connectable2Type, null);
            return isDownstream;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "isDownstreamFrom()");
            throw toMESException(ex);
        }
    }

    /**
     * Same shape as isDownstreamFrom but calls the proxy's isUpstreamFrom. Argument order again
     * matters and nothing is cached.
     */
    public boolean isUpstreamFrom(IConnectable connectable1, IConnectable connectable2) throws MESException {
        try {
            long connectable1Key = ((Keyed) connectable1).getKey();
            short connectable1Type = DataTypeMapper
                    .getObjectTypeByClassName(((Keyed) connectable1).getClassType());
            long connectable2Key = ((Keyed) connectable2).getKey();
            short connectable2Type = DataTypeMapper.getObjectTypeByClassName(((Keyed) connectable2).getClassType());
            // A failed cast or proxy error reaches the catch below and is logged under this
            // method's name.
            boolean isUpstream = getServer().getProxyFactory().getObjectRetrieval2Proxy().isUpstreamFrom(connectable1Key,
                    connectable1Type, connectable2Key, connectable2Type, null);
            return isUpstream;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "isUpstreamFrom()");
            throw toMESException(ex);
        }
    }

	/**
	 * Reports IConnectable as the type this manager serves, although the objects it creates are
	 * cached by the type-specific managers.
	 */
	public Class getType() {
		return IConnectable.class;
	}

}
