/*
 * Stand-in for Utgard's org.openscada.opc.lib.da.Async20Access (see Server and AccessBase): the
 * values of the subscribed items come from the stand-in server at the update rate (the period),
 * on the server's scheduler, and each change goes to the item's callback. As an OPC server sends
 * the current values when a subscription starts, the first values come at once with or without
 * initialRefresh. Only the members the project calls.
 */
package org.openscada.opc.lib.da;

import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.jinterop.dcom.common.JIException;
import org.openscada.opc.lib.common.NotConnectedException;

public class Async20Access extends AccessBase {

    private ScheduledFuture<?> updates;

    public Async20Access(Server server, int period, boolean initialRefresh) throws IllegalArgumentException,
            UnknownHostException, NotConnectedException, JIException, DuplicateGroupException {
        super(server, period);
    }

    protected synchronized void startSubscription() throws JIException {
        // Values are polled every period ms, or every 1 ms when the period is 0 or less. In
        // Utgard, the OPC server pushes them through data callbacks instead.
        updates = server.getScheduler().scheduleWithFixedDelay(this::update, 0, Math.max(getPeriod(), 1),
                TimeUnit.MILLISECONDS);
    }

    protected synchronized void stopSubscription() throws JIException {
        if (updates != null) {
            updates.cancel(false);
            updates = null;
        }
    }

    private void update() {
        Group g;
        Item[] items;
        synchronized (this) {
            g = group;
            items = activeItems();
        }
        if (g == null || items.length == 0) {
            return;
        }
        try {
            Map<Item, ItemState> states = g.read(false, items);
            for (Item item : items) {
                updateItem(item, states.get(item));
            }
        } catch (JIException e) {
            // the connection is gone; the server has told its listeners
        }
    }
}
