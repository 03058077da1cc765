/*
 * Stand-in for Utgard's org.openscada.opc.lib.da.Group (see Server): a group of the stand-in OPC
 * server. Items are added by id (an unknown id fails with OPC_E_UNKNOWNITEMID); a cache read of an
 * inactive group or item gives OPC_QUALITY_OUT_OF_SERVICE, a device read always reads the tag.
 * Only the members the project calls.
 */
package org.openscada.opc.lib.da;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.jinterop.dcom.common.JIException;
import org.jinterop.dcom.core.JIVariant;

import standin.opc.Wire;

/**
 * Sends each operation as a request through its server and handles items one at a time. addItem
 * turns error codes of the 0xC004 family into AddFailedException and takes client handles from one
 * counter shared by all groups, starting at 1. A failed read of that family gives a state holding
 * the error code and an empty value, and other read errors are rethrown. write records each item's
 * error code and rethrows only the two disconnection codes.
 */
public class Group {

    private static final AtomicInteger clientHandles = new AtomicInteger();

    private final Server server;
    private final int serverHandle;
    private final String name;
    private boolean active;

    Group(Server server, int serverHandle, String name, boolean active) {
        this.server = server;
        this.serverHandle = serverHandle;
        this.name = name;
        this.active = active;
    }

    public Server getServer() {
        return server;
    }

    public int getServerHandle() {
        return serverHandle;
    }

    public String getName() throws JIException {
        return name;
    }

    public synchronized boolean isActive() throws JIException {
        return active;
    }

    public synchronized void setActive(boolean active) throws JIException {
        this.active = active;
    }

    public void remove() throws JIException {
        server.removeGroup(this, true);
    }

    public Item addItem(String item) throws JIException, AddFailedException {
        String[] r;
        try {
            r = server.call("ADDITEM", item);
        } catch (JIException e) {
            if ((e.getErrorCode() & 0xFFFF0000) == 0xC0040000) {
                throw new AddFailedException(Collections.singletonMap(item, e.getErrorCode()),
                        Collections.<String, Item> emptyMap());
            }
            throw e;
        }
        return new Item(this, Integer.parseInt(r[0]), clientHandles.incrementAndGet(), item);
    }

    public Map<Item, ItemState> read(boolean device, Item... items) throws JIException {
        Map<Item, ItemState> result = new HashMap<Item, ItemState>();
        for (Item item : items) {
            ItemState state;
            try {
                String[] r = server.call("READ", item.getId());
                Calendar timestamp = Calendar.getInstance();
                timestamp.setTimeInMillis(Long.parseLong(r[3]));
                short quality = Short.parseShort(r[2]);
                if (!device && !(isActive() && item.isActive())) {
                    quality = Wire.QUALITY_OUT_OF_SERVICE;
                }
                state = new ItemState(0, Wire.decode(r[0], r[1]), timestamp, quality);
            } catch (JIException e) {
                if ((e.getErrorCode() & 0xFFFF0000) != 0xC0040000) {
                    throw e;
                }
                state = new ItemState(e.getErrorCode(), JIVariant.EMPTY(), null, (short) 0);
            }
            result.put(item, state);
        }
        return result;
    }

    public Map<Item, Integer> write(WriteRequest... requests) throws JIException {
        Map<Item, Integer> result = new HashMap<Item, Integer>();
        for (WriteRequest request : requests) {
            String[] value = Wire.encode(request.getValue());
            int hresult = 0;
            try {
                server.call("WRITE", request.getItem().getId(), value[0], value[1]);
            } catch (JIException e) {
                if (e.getErrorCode() == Wire.RPC_E_UNEXPECTED || e.getErrorCode() == Wire.RPC_E_DISCONNECTED) {
                    throw e;
                }
                hresult = e.getErrorCode();
            }
            result.put(request.getItem(), hresult);
        }
        return result;
    }
}
