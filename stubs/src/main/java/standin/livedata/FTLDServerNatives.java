/*
 * Stand-in for the LiveData DLL: the native methods of com.lorvetro.livedata.FTLDServer, answered
 * from LiveDataRuntime. Connecting needs a path of a data server; a connected server holds the id
 * of its connection in nativeObject and owns the groups it creates. A server object may listen for
 * shutdown requests before it connects.
 */
package standin.livedata;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.lorvetro.livedata.FTException;
import com.lorvetro.livedata.FTLDGroup;
import com.lorvetro.livedata.FTLDServer;
import com.lorvetro.livedata.ItemProperty;

public final class FTLDServerNatives {

    private static final AtomicLong ids = new AtomicLong();
    private static final Map<Long, Connection> open = new ConcurrentHashMap<Long, Connection>();
    private static final Set<FTLDServer> listening = Collections.newSetFromMap(new WeakHashMap<FTLDServer, Boolean>());

    /** One connection of an FTLDServer object to a data server. */
    static final class Connection {
        final long id = ids.incrementAndGet();
        final FTLDServer owner;
        final LiveDataRuntime.Node server;

        Connection(FTLDServer owner, LiveDataRuntime.Node server) {
            this.owner = owner;
            this.server = server;
        }

        void notifyShutdown(String reason) {
            boolean wanted;
            synchronized (listening) {
                wanted = listening.contains(owner);
            }
            if (wanted) {
                Jni.call(owner, "notifyShutdown", new Class<?>[] { String.class }, reason);
            }
        }
    }

    private FTLDServerNatives() {
    }

    static Connection connection(Object server) throws FTException {
        Connection c = open.get((Long) Jni.get(server, "nativeObject"));
        if (c == null) {
            throw Jni.error(FTException.ERR_NOT_CONNECTED);
        }
        return c;
    }

    public static void nativeConnect(FTLDServer self) throws FTException {
        LiveDataRuntime.Node server = FTLDPathNatives.node(self.getFtldPath());
        if (server.items == null) {
            throw Jni.error(FTException.ERR_NO_LIVE_DATA);
        }
        Connection c = new Connection(self, server);
        open.put(c.id, c);
        LiveDataRuntime.get().connections.add(c);
        Jni.set(self, "nativeObject", c.id);
    }

    public static void nativeDisconnect(FTLDServer self) {
        Connection c = open.remove((Long) Jni.get(self, "nativeObject"));
        if (c != null) {
            LiveDataRuntime.get().connections.remove(c);
            FTLDGroupNatives.deleteGroups(c);
        }
        Jni.set(self, "nativeObject", 0L);
    }

    public static FTLDGroup nativeCreateGroup(FTLDServer self, String name) throws FTException {
        return FTLDGroupNatives.create(connection(self), name);
    }

    public static void nativeDeleteGroup(FTLDServer self, FTLDGroup group) throws FTException {
        connection(self);
        FTLDGroupNatives.delete(group);
    }

    /** The OPC properties of an item: data type, value, quality, timestamp, access rights. */
    public static ItemProperty[] nativeGetItemProperties(FTLDServer self, String itemId) throws FTException {
        Connection c = connection(self);
        LiveDataRuntime runtime = LiveDataRuntime.get();
        synchronized (runtime) {
            LiveDataRuntime.Item item = LiveDataRuntime.item(c.server, itemId);
            if (item == null) {
                throw Jni.error(FTException.ERR_NOT_FOUND);
            }
            Object[][] props = { { 1, Integer.valueOf(item.vt) }, { 2, item.value }, { 3, Integer.valueOf(item.quality) },
                    { 4, item.timestamp }, { 5, Integer.valueOf(3) } };
            ItemProperty[] result = new ItemProperty[props.length];
            for (int i = 0; i < props.length; i++) {
                result[i] = Jni.create(ItemProperty.class, new Class<?>[] { int.class, Object.class }, props[i][0], props[i][1]);
            }
            return result;
        }
    }

    public static void nativeStartListening(FTLDServer self) {
        synchronized (listening) {
            listening.add(self);
        }
    }

    public static void nativeStopListening(FTLDServer self) {
        synchronized (listening) {
            listening.remove(self);
        }
    }
}
