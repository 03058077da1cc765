/*
 * Stand-in for the Java Communications API (javax.comm, not served by Maven Central): only the
 * members the project calls. The identifiers come from one driver, loaded on first use: the class
 * named by the system property javax.comm.driver, else by the Driver key of javax.comm.properties
 * on the class path (e.g. standin.comm.LoopbackDriver). Without a driver there are no ports.
 * A port has one owner at a time; open() waits for the owner to close it, up to the timeout.
 */
package javax.comm;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;
    public static final int PORT_PARALLEL = 2;

    private static final Map<String, CommPortIdentifier> ports = new LinkedHashMap<String, CommPortIdentifier>();
    private static boolean driverLoaded = false;

    private final String name;
    private final int portType;
    private final CommDriver driver;
    private final List<CommPortOwnershipListener> ownershipListeners = new ArrayList<CommPortOwnershipListener>();
    private String currentOwner;
    private CommPort openPort;

    private CommPortIdentifier(String name, int portType, CommDriver driver) {
        this.name = name;
        this.portType = portType;
        this.driver = driver;
    }

    /**
     * Called by a driver from its initialize() for each port it serves.
     */
    public static void addPortName(String portName, int portType, CommDriver driver) {
        synchronized (ports) {
            ports.put(portName, new CommPortIdentifier(portName, portType, driver));
        }
    }

    public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
        loadDriver();
        synchronized (ports) {
            CommPortIdentifier id = ports.get(portName);
            if (id == null) {
                throw new NoSuchPortException("No such port: " + portName);
            }
            return id;
        }
    }

    private static void loadDriver() {
        synchronized (ports) {
            if (driverLoaded) {
                return;
            }
            driverLoaded = true;
        }
        String driverName = System.getProperty("javax.comm.driver");
        try {
            if (driverName == null) {
                InputStream in = CommPortIdentifier.class.getClassLoader().getResourceAsStream("javax.comm.properties");
                if (in != null) {
                    Properties props = new Properties();
                    try {
                        props.load(in);
                    } finally {
                        in.close();
                    }
                    driverName = props.getProperty("Driver");
                }
            }
            if (driverName != null) {
                CommDriver driver = (CommDriver) Class.forName(driverName.trim()).getDeclaredConstructor().newInstance();
                driver.initialize();
            }
        } catch (Exception e) {
            System.err.println("javax.comm: cannot load driver " + driverName + ": " + e);
        }
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return portType;
    }

    public synchronized String getCurrentOwner() {
        return currentOwner;
    }

    public synchronized boolean isCurrentlyOwned() {
        return currentOwner != null;
    }

    public void addPortOwnershipListener(CommPortOwnershipListener listener) {
        synchronized (ownershipListeners) {
            ownershipListeners.add(listener);
        }
    }

    public void removePortOwnershipListener(CommPortOwnershipListener listener) {
        synchronized (ownershipListeners) {
            ownershipListeners.remove(listener);
        }
    }

    /**
     * Opens the port for appname. If another application owns it, its listeners are asked to give
     * it up and the call waits up to timeout ms for the port to be closed.
     */
    public CommPort open(String appname, int timeout) throws PortInUseException {
        synchronized (this) {
            if (currentOwner != null) {
                fireOwnershipChange(CommPortOwnershipListener.PORT_OWNERSHIP_REQUESTED);
                long end = System.currentTimeMillis() + timeout;
                while (currentOwner != null) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        throw new PortInUseException(name + " is owned by " + currentOwner);
                    }
                    try {
                        wait(left);
                    } catch (InterruptedException e) {
                        throw new PortInUseException(name + " is owned by " + currentOwner);
                    }
                }
            }
            CommPort port = driver.getCommPort(name, portType);
            if (port == null) {
                throw new PortInUseException("The driver could not open " + name);
            }
            currentOwner = appname;
            openPort = port;
        }
        fireOwnershipChange(CommPortOwnershipListener.PORT_OWNED);
        return openPort;
    }

    /**
     * Called by CommPort.close(): the identifier of the port becomes unowned.
     */
    static void released(CommPort port) {
        CommPortIdentifier id;
        synchronized (ports) {
            id = ports.get(port.getName());
        }
        if (id == null) {
            return;
        }
        synchronized (id) {
            if (id.openPort != port) {
                return;
            }
            id.openPort = null;
            id.currentOwner = null;
            id.notifyAll();
        }
        id.fireOwnershipChange(CommPortOwnershipListener.PORT_UNOWNED);
    }

    private void fireOwnershipChange(int type) {
        CommPortOwnershipListener[] listeners;
        synchronized (ownershipListeners) {
            listeners = ownershipListeners.toArray(new CommPortOwnershipListener[0]);
        }
        for (CommPortOwnershipListener l : listeners) {
            l.ownershipChange(type);
        }
    }
}
