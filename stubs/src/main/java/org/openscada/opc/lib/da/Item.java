/*
 * Stand-in for Utgard's org.openscada.opc.lib.da.Item (see Server): one item of a group of the
 * stand-in OPC server. Only the members the project calls.
 */
package org.openscada.opc.lib.da;

import org.jinterop.dcom.common.JIException;
import org.jinterop.dcom.core.JIVariant;

public class Item {

    private final Group group;
    private final int serverHandle;
    private final int clientHandle;
    private final String id;
    private boolean active = true;

    Item(Group group, int serverHandle, int clientHandle, String id) {
        this.group = group;
        this.serverHandle = serverHandle;
        this.clientHandle = clientHandle;
        this.id = id;
    }

    public Group getGroup() {
        return group;
    }

    public int getServerHandle() {
        return serverHandle;
    }

    public int getClientHandle() {
        return clientHandle;
    }

    public String getId() {
        return id;
    }

    /**
     * Local only; the library sets the item's active state on the server.
     */
    public synchronized void setActive(boolean state) throws JIException {
        this.active = state;
    }

    synchronized boolean isActive() {
        return active;
    }

    public ItemState read(boolean device) throws JIException {
        return group.read(device, this).get(this);
    }

    /**
     * 0 when written, else the (negative) HRESULT the server refused the value with.
     */
    public Integer write(JIVariant value) throws JIException {
        return group.write(new WriteRequest(this, value)).get(this);
    }
}
