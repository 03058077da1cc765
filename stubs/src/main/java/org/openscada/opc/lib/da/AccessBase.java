/*
 * Stand-in for Utgard's org.openscada.opc.lib.da.AccessBase (see Server): a subscription of items
 * with a callback each. When bound and the server is connected it makes a group of the stand-in
 * server with its items; the subclass brings the values, and a callback is called when the value,
 * quality or error of its item differs from the last one it got. When the connection goes, the
 * group goes; when it comes back (e.g. through AutoReconnectController), the group is made again.
 * Only the members the project calls.
 */
package org.openscada.opc.lib.da;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jinterop.dcom.common.JIException;
import org.openscada.opc.lib.common.NotConnectedException;

import standin.opc.Wire;

public abstract class AccessBase implements ServerConnectionStateListener {

    protected final Server server;
    protected Group group;
    private final int period;
    private final Map<String, DataCallback> items = new LinkedHashMap<String, DataCallback>();
    private final Map<Item, DataCallback> itemCallbacks = new HashMap<Item, DataCallback>();
    private final Map<Item, String> lastStates = new HashMap<Item, String>();
    private boolean bound;
    private boolean active;

    public AccessBase(Server server, int period) throws IllegalArgumentException, UnknownHostException,
            NotConnectedException, JIException, DuplicateGroupException {
        this.server = server;
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }

    public synchronized boolean isBound() {
        return bound;
    }

    public synchronized boolean isActive() {
        return active;
    }

    public synchronized void bind() {
        if (bound) {
            return;
        }
        bound = true;
        server.addStateListener(this);
    }

    public synchronized void unbind() throws JIException {
        if (!bound) {
            return;
        }
        bound = false;
        server.removeStateListener(this);
        stop();
    }

    public synchronized void addItem(String itemId, DataCallback dataCallback) throws JIException, AddFailedException {
        if (items.containsKey(itemId)) {
            return;
        }
        items.put(itemId, dataCallback);
        if (active) {
            realizeItem(itemId, dataCallback);
        }
    }

    public synchronized void removeItem(String itemId) {
        items.remove(itemId);
        itemCallbacks.entrySet().removeIf(e -> e.getKey().getId().equals(itemId));
    }

    public synchronized void clear() {
        items.clear();
        itemCallbacks.clear();
        lastStates.clear();
    }

    public void connectionStateChanged(boolean connected) {
        try {
            if (connected) {
                start();
            } else {
                stop();
            }
        } catch (Exception e) {
            System.err.println("OPC access: " + e);
        }
    }

    protected synchronized void start() throws JIException, IllegalArgumentException, UnknownHostException,
            NotConnectedException, DuplicateGroupException {
        if (active || !bound) {
            return;
        }
        group = server.addGroup();
        group.setActive(true);
        active = true;
        for (Map.Entry<String, DataCallback> e : items.entrySet()) {
            try {
                realizeItem(e.getKey(), e.getValue());
            } catch (AddFailedException x) {
                System.err.println("OPC access: cannot add item " + e.getKey() + ": " + x.getErrors());
            }
        }
        startSubscription();
    }

    protected synchronized void stop() throws JIException {
        if (!active) {
            return;
        }
        active = false;
        stopSubscription();
        itemCallbacks.clear();
        lastStates.clear();
        Group g = group;
        group = null;
        try {
            g.remove();
        } catch (JIException e) {
            if (e.getErrorCode() != Wire.RPC_E_DISCONNECTED && e.getErrorCode() != Wire.RPC_E_UNEXPECTED) {
                throw e;
            }
        }
    }

    private void realizeItem(String itemId, DataCallback dataCallback) throws JIException, AddFailedException {
        Item item = group.addItem(itemId);
        itemCallbacks.put(item, dataCallback);
    }

    protected synchronized Item[] activeItems() {
        return itemCallbacks.keySet().toArray(new Item[0]);
    }

    protected abstract void startSubscription() throws JIException;

    protected abstract void stopSubscription() throws JIException;

    /**
     * Calls the item's callback when its state differs from the last one it got.
     */
    protected void updateItem(Item item, ItemState state) {
        DataCallback callback;
        synchronized (this) {
            callback = itemCallbacks.get(item);
            if (callback == null) {
                return;
            }
            String key = describe(state);
            if (key.equals(lastStates.get(item))) {
                return;
            }
            lastStates.put(item, key);
        }
        callback.changed(item, state);
    }

    /**
     * Unlike Utgard's AccessBase, which compares each new ItemState with the cached one by equals,
     * this stub compares a key built from the error code, the quality and the encoded value only.
     * The timestamp is not part of the key.
     */
    private static String describe(ItemState state) {
        String value;
        try {
            value = java.util.Arrays.toString(Wire.encode(state.getValue()));
        } catch (JIException e) {
            value = String.valueOf(state.getValue());
        }
        return state.getErrorCode() + "/" + state.getQuality() + "/" + value;
    }
}
