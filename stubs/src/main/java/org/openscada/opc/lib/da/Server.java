/*
 * Stand-in for Utgard's org.openscada.opc.lib.da.Server (org.openscada.utgard:org.openscada.opc.lib),
 * whose DCOM connection needs a Windows OPC host this machine lacks. It connects instead to the
 * stand-in OPC server on the host of the ConnectionInformation (standin.opc.OPCServerStandIn, port
 * from the system property opc.standin.port), logs in with its domain, user and password and binds
 * to the class id or prog id. Only the members the project calls; the library's own value types
 * (ConnectionInformation, ItemState, WriteRequest, JIVariant, ...) are used as they are. Being
 * before the Utgard jar on the class path, the stand-ins Server, Group, Item, AccessBase,
 * Async20Access, AutoReconnectController and ServerList replace the classes that open DCOM.
 */
package org.openscada.opc.lib.da;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;

import org.jinterop.dcom.common.JIException;
import org.openscada.opc.dcom.common.FILETIME;
import org.openscada.opc.dcom.da.OPCSERVERSTATE;
import org.openscada.opc.dcom.da.OPCSERVERSTATUS;
import org.openscada.opc.lib.common.AlreadyConnectedException;
import org.openscada.opc.lib.common.ConnectionInformation;
import org.openscada.opc.lib.common.NotConnectedException;

import standin.opc.ServerConnection;
import standin.opc.Wire;

public class Server {

    private final ConnectionInformation connectionInformation;
    private final ScheduledExecutorService scheduler;
    private final List<ServerConnectionStateListener> stateListeners = new CopyOnWriteArrayList<ServerConnectionStateListener>();
    private final Map<Integer, Group> groups = new HashMap<Integer, Group>();
    private ServerConnection connection;
    private boolean defaultActive = true;
    private int defaultUpdateRate = 1000;

    public Server(ConnectionInformation connectionInformation, ScheduledExecutorService scheduler) {
        this.connectionInformation = connectionInformation;
        this.scheduler = scheduler;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    public void connect() throws IllegalArgumentException, UnknownHostException, JIException, AlreadyConnectedException {
        synchronized (this) {
            if (connection != null) {
                throw new AlreadyConnectedException();
            }
            ConnectionInformation ci = connectionInformation;
            ServerConnection c = ServerConnection.open(ci.getHost(), ci.getDomain(), ci.getUser(), ci.getPassword());
            try {
                c.request("CONNECT", ci.getClsOrProgId());
            } catch (JIException e) {
                c.close();
                throw e;
            }
            connection = c;
        }
        fireConnectionStateChanged(true);
    }

    public void disconnect() {
        synchronized (this) {
            if (connection == null) {
                return;
            }
            connection.close();
            connection = null;
            groups.clear();
        }
        fireConnectionStateChanged(false);
    }

    public void dispose() {
        disconnect();
    }

    public synchronized boolean isDefaultActive() {
        return defaultActive;
    }

    public synchronized void setDefaultActive(boolean defaultActive) {
        this.defaultActive = defaultActive;
    }

    public synchronized int getDefaultUpdateRate() {
        return defaultUpdateRate;
    }

    public synchronized void setDefaultUpdateRate(int defaultUpdateRate) {
        this.defaultUpdateRate = defaultUpdateRate;
    }

    public Group addGroup(String name) throws NotConnectedException, IllegalArgumentException, UnknownHostException,
            JIException, DuplicateGroupException {
        if (!isConnected()) {
            throw new NotConnectedException();
        }
        String[] r;
        try {
            // The library creates the group on the server with the default update rate; this stub
            // never sends it.
            r = call("ADDGROUP", name == null ? "" : name);
        } catch (JIException e) {
            if (e.getErrorCode() == Wire.OPC_E_DUPLICATENAME) {
                throw new DuplicateGroupException();
            }
            throw e;
        }
        Group group = new Group(this, Integer.parseInt(r[0]), r[1], isDefaultActive());
        synchronized (this) {
            groups.put(group.getServerHandle(), group);
        }
        return group;
    }

    public Group addGroup() throws IllegalArgumentException, UnknownHostException, NotConnectedException, JIException,
            DuplicateGroupException {
        return addGroup(null);
    }

    public void removeGroup(Group group, boolean force) throws JIException {
        synchronized (this) {
            if (groups.remove(group.getServerHandle()) == null || connection == null) {
                return;
            }
        }
        // force is ignored here; the library passes it on to the server's removal of the group.
        call("REMOVEGROUP", Integer.toString(group.getServerHandle()));
    }

    /**
     * The status the server reports, or null when it cannot be asked.
     */
    public OPCSERVERSTATUS getServerState() {
        try {
            String[] r = call("STATUS");
            OPCSERVERSTATUS status = new OPCSERVERSTATUS();
            status.setServerState(OPCSERVERSTATE.valueOf(r[0]));
            status.setStartTime(toFiletime(Long.parseLong(r[1])));
            // The local clock; the library gives the current time the server reports.
            status.setCurrentTime(toFiletime(System.currentTimeMillis()));
            status.setGroupCount(Integer.parseInt(r[2]));
            // A fixed text; the library gives the vendor info the server reports.
            status.setVendorInfo("OPC server stand-in");
            return status;
        } catch (Exception e) {
            return null;
        }
    }

    private static FILETIME toFiletime(long millis) {
        // 100 ns ticks since 1601-01-01
        long ticks = (millis + 11644473600000L) * 10000L;
        return new FILETIME((int) (ticks >>> 32), (int) ticks);
    }

    /**
     * Like the library, a new listener is told the current state at once.
     */
    public void addStateListener(ServerConnectionStateListener listener) {
        stateListeners.add(listener);
        listener.connectionStateChanged(isConnected());
    }

    public void removeStateListener(ServerConnectionStateListener listener) {
        stateListeners.remove(listener);
    }

    synchronized boolean isConnected() {
        return connection != null;
    }

    private void fireConnectionStateChanged(boolean connected) {
        for (ServerConnectionStateListener l : stateListeners) {
            l.connectionStateChanged(connected);
        }
    }

    /**
     * One request to the stand-in server; a lost connection disconnects this server, which tells
     * the state listeners.
     */
    String[] call(String... request) throws JIException {
        ServerConnection c;
        synchronized (this) {
            c = connection;
        }
        if (c == null) {
            throw new JIException(Wire.RPC_E_DISCONNECTED, "The server is not connected [0x80010108]");
        }
        try {
            return c.request(request);
        } catch (JIException e) {
            if (c.isClosed()) {
                synchronized (this) {
                    if (connection != c) {
                        throw e;
                    }
                }
                disconnect();
            }
            throw e;
        }
    }
}
