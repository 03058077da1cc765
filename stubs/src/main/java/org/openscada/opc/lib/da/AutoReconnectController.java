/*
 * Stand-in for Utgard's org.openscada.opc.lib.da.AutoReconnectController (see Server): once
 * connect() is asked for, a thread connects the server to the stand-in OPC server and connects it
 * again, after the delay, whenever the connection is lost or an attempt fails, until disconnect().
 * Only the members the project calls.
 */
package org.openscada.opc.lib.da;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.openscada.opc.lib.common.AlreadyConnectedException;

/**
 * Registers itself as a state listener of the server when built, so it hears the server's current
 * state at once. connect() sets the request and starts a daemon thread unless one is still alive.
 * The thread reports WAITING before each delayed try and CONNECTING before each attempt. It stops
 * once the server is connected, the request is withdrawn, the server reports it is already
 * connected, or the thread is interrupted. A lost connection while requested starts a delayed
 * retry and reports DISCONNECTED. Listeners hear only changes of state, and each new listener
 * first hears the current one.
 */
public class AutoReconnectController implements ServerConnectionStateListener {

    private static final int DEFAULT_DELAY = 5000;

    private final Server server;
    private final List<AutoReconnectListener> listeners = new CopyOnWriteArrayList<AutoReconnectListener>();
    private int delay;
    private boolean requested;
    private Thread connectTask;
    private AutoReconnectState state = AutoReconnectState.DISABLED;

    public AutoReconnectController(Server server) {
        this(server, DEFAULT_DELAY);
    }

    public AutoReconnectController(Server server, int delay) {
        this.server = server;
        this.delay = delay;
        server.addStateListener(this);
    }

    public void addListener(AutoReconnectListener listener) {
        listeners.add(listener);
        listener.stateChanged(state);
    }

    public void removeListener(AutoReconnectListener listener) {
        listeners.remove(listener);
    }

    public synchronized int getDelay() {
        return delay;
    }

    public synchronized void setDelay(int delay) {
        this.delay = delay;
    }

    public synchronized boolean isRequested() {
        return requested;
    }

    public synchronized void connect() {
        requested = true;
        triggerReconnect(false);
    }

    public void disconnect() {
        synchronized (this) {
            requested = false;
            if (connectTask != null) {
                connectTask.interrupt();
            }
        }
        server.disconnect();
        notifyState(AutoReconnectState.DISABLED);
    }

    public void connectionStateChanged(boolean connected) {
        if (connected) {
            notifyState(AutoReconnectState.CONNECTED);
            return;
        }
        synchronized (this) {
            if (!requested) {
                return;
            }
            triggerReconnect(true);
        }
        notifyState(AutoReconnectState.DISCONNECTED);
    }

    private void triggerReconnect(final boolean wait) {
        if (connectTask != null && connectTask.isAlive()) {
            return;
        }
        connectTask = new Thread(() -> reconnect(wait), "OPC reconnect");
        connectTask.setDaemon(true);
        connectTask.start();
    }

    private void reconnect(boolean wait) {
        while (isRequested() && !server.isConnected()) {
            try {
                if (wait) {
                    notifyState(AutoReconnectState.WAITING);
                    Thread.sleep(getDelay());
                }
                notifyState(AutoReconnectState.CONNECTING);
                server.connect();
            } catch (AlreadyConnectedException e) {
                return;
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // not reachable yet: wait and try again
            }
            wait = true;
        }
    }

    private void notifyState(AutoReconnectState newState) {
        synchronized (this) {
            if (state == newState) {
                return;
            }
            state = newState;
        }
        for (AutoReconnectListener l : listeners) {
            l.stateChanged(newState);
        }
    }
}
