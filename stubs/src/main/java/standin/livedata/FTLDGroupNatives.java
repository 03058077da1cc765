/*
 * Stand-in for the LiveData DLL: the native methods of com.lorvetro.livedata.FTLDGroup, answered
 * from LiveDataRuntime as an OPC server does for a group. Items must exist on the server; a read
 * from the cache (source 1) of an inactive group or item has quality out of service, a read from
 * the device (source 2) always reads the item; a write is converted to the item's type or fails.
 * While the group has listeners and is active, its active items are scanned at the group's update
 * rate and changed values and qualities are sent to dataChange (all of them on the first scan).
 * Asynchronous reads, writes and refreshes run on a worker thread and end in readComplete,
 * writeComplete or dataChange; one not yet run can be cancelled.
 */
package standin.livedata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import com.lorvetro.livedata.FTException;
import com.lorvetro.livedata.FTLDGroup;
import com.lorvetro.livedata.FTLDItem;
import com.lorvetro.livedata.FTLDTransaction;
import com.lorvetro.livedata.TagData;

public final class FTLDGroupNatives {

    private static final int CACHE = 1;
    private static final AtomicLong ids = new AtomicLong();
    private static final Map<Long, Group> groups = new ConcurrentHashMap<Long, Group>();
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "LiveData stand-in");
        t.setDaemon(true);
        return t;
    });

    /** The server side of one group. */
    static final class Group {
        final long id = ids.incrementAndGet();
        final FTLDGroup owner;
        final FTLDServerNatives.Connection connection;
        int updateRate = 1000;
        boolean active = true;
        int timeBias;
        double deadband;
        int lcid;
        final Map<Long, Entry> items = new HashMap<Long, Entry>();
        final Map<Long, String> lastSent = new HashMap<Long, String>();
        final Map<FTLDTransaction, ScheduledFuture<?>> pending = new HashMap<FTLDTransaction, ScheduledFuture<?>>();
        boolean listening;
        ScheduledFuture<?> scan;

        Group(FTLDGroup owner, FTLDServerNatives.Connection connection) {
            this.owner = owner;
            this.connection = connection;
        }
    }

    /** The server side of one item of a group. */
    static final class Entry {
        final long handle = ids.incrementAndGet();
        final FTLDItem item;
        final String itemId;
        boolean active;

        Entry(FTLDItem item, String itemId) {
            this.item = item;
            this.itemId = itemId;
        }
    }

    private FTLDGroupNatives() {
    }

    // ------------------------------------------------------------ groups (from FTLDServerNatives)

    static FTLDGroup create(FTLDServerNatives.Connection c, String name) throws FTException {
        if (name == null || name.trim().length() == 0) {
            throw Jni.error(FTException.ERR_SET_GROUP_NAME);
        }
        FTLDGroup g = Jni.create(FTLDGroup.class);
        Group group = new Group(g, c);
        Jni.set(g, "name", name);
        Jni.set(g, "server", c.owner);
        Jni.set(g, "nativeObject", group.id);
        Jni.set(g, "nativeServerHandle", group.id);
        Jni.set(g, "nativeClientHandle", group.id);
        groups.put(group.id, group);
        return g;
    }

    static void delete(FTLDGroup g) {
        Group group = groups.remove((Long) Jni.get(g, "nativeObject"));
        if (group != null) {
            synchronized (group) {
                stopScan(group);
                for (ScheduledFuture<?> f : group.pending.values()) {
                    f.cancel(false);
                }
                group.pending.clear();
            }
        }
    }

    static void deleteGroups(FTLDServerNatives.Connection c) {
        for (Group group : new ArrayList<Group>(groups.values())) {
            if (group.connection == c) {
                delete(group.owner);
            }
        }
    }

    private static Group group(FTLDGroup self) throws FTException {
        Group group = groups.get((Long) Jni.get(self, "nativeObject"));
        if (group == null) {
            throw Jni.error(FTException.ERR_NOT_CONNECTED);
        }
        return group;
    }

    private static Entry entry(Group group, FTLDItem item) {
        return group.items.get((Long) Jni.get(item, "nativeServerHandle"));
    }

    // ------------------------------------------------------------ state

    public static boolean nativeIsPublic(FTLDGroup self) {
        return false;
    }

    public static Object nativeGetState(FTLDGroup self) throws FTException {
        Group group = group(self);
        Object state = Jni.create("com.lorvetro.livedata.FTLDGroupState");
        synchronized (group) {
            Jni.set(state, "updateRate", group.updateRate);
            Jni.set(state, "active", group.active);
            Jni.set(state, "name", self.getName());
            Jni.set(state, "timeBias", group.timeBias);
            Jni.set(state, "percentDeadband", group.deadband);
            Jni.set(state, "lcid", group.lcid);
        }
        return state;
    }

    public static void nativeSetState(FTLDGroup self, Object state) throws FTException {
        Group group = group(self);
        int rate = (Integer) Jni.get(state, "updateRate");
        double deadband = (Double) Jni.get(state, "percentDeadband");
        // Rejects 0 and rates above 60000 ms. An OPC DA server takes 0 as its fastest rate, and
        // revises a rate it cannot keep instead of failing.
        if (rate < 1 || rate > 60000) {
            throw Jni.error(FTException.ERR_BAD_UPDATERATE);
        }
        if (deadband < 0 || deadband > 100) {
            throw Jni.error(FTException.ERR_SET_GROUP_STATE);
        }
        String name = (String) Jni.get(state, "name");
        synchronized (group) {
            boolean rescan = group.updateRate != rate || group.active != (Boolean) Jni.get(state, "active");
            group.updateRate = rate;
            group.active = (Boolean) Jni.get(state, "active");
            group.timeBias = (Integer) Jni.get(state, "timeBias");
            group.deadband = deadband;
            group.lcid = (Integer) Jni.get(state, "lcid");
            if (name != null && name.trim().length() > 0) {
                Jni.set(self, "name", name);
            }
            if (rescan && group.listening) {
                stopScan(group);
                startScan(group);
            }
        }
    }

    // ------------------------------------------------------------ items

    public static FTLDItem nativeAddItem(FTLDGroup self, String itemId, String requestedType) throws FTException {
        Group group = group(self);
        LiveDataRuntime.Item tag;
        synchronized (LiveDataRuntime.get()) {
            tag = LiveDataRuntime.item(group.connection.server, itemId);
        }
        if (tag == null) {
            throw Jni.error(FTException.ERR_ADD_ITEM);
        }
        // This only checks that the requested type names a loadable class, and reads keep
        // returning the item's own type. An OPC DA server converts values to the requested type.
        checkType(requestedType);
        FTLDItem item = Jni.create(FTLDItem.class);
        Entry entry = new Entry(item, itemId);
        Jni.set(item, "group", self);
        Jni.set(item, "name", itemId);
        Jni.set(item, "canonicalType", LiveDataRuntime.vtString(tag.vt));
        // Every item is reported readable and writable (3), where an OPC DA server reports each
        // item's own access rights.
        Jni.set(item, "access", 3);
        Jni.set(item, "nativeServerHandle", entry.handle);
        Jni.set(item, "nativeClientHandle", entry.handle);
        synchronized (group) {
            group.items.put(entry.handle, entry);
        }
        return item;
    }

    public static void nativeRemoveItem(FTLDGroup self, FTLDItem item) throws FTException {
        Group group = group(self);
        synchronized (group) {
            if (group.items.remove((Long) Jni.get(item, "nativeServerHandle")) == null) {
                throw Jni.error(FTException.ERR_REMOVE_ITEM);
            }
        }
    }

    public static void nativeSetItemActive(FTLDGroup self, FTLDItem item, boolean active) throws FTException {
        Group group = group(self);
        synchronized (group) {
            Entry e = entry(group, item);
            if (e == null) {
                throw Jni.error(FTException.ERR_NOT_FOUND);
            }
            if (active && !e.active) {
                // an activated item reports its current value on the next scan
                group.lastSent.remove(e.handle);
            }
            e.active = active;
        }
    }

    public static void nativeRequestType(FTLDGroup self, FTLDItem item, String typeName) throws FTException {
        Group group = group(self);
        synchronized (group) {
            if (entry(group, item) == null) {
                throw Jni.error(FTException.ERR_NOT_FOUND);
            }
        }
        checkType(typeName);
    }

    private static void checkType(String typeName) throws FTException {
        if (typeName == null) {
            return;
        }
        try {
            Class.forName(typeName);
        } catch (ClassNotFoundException e) {
            throw Jni.error(FTException.ERR_TYPE);
        }
    }

    // ------------------------------------------------------------ reads and writes

    private static TagData read(Group group, int source, FTLDItem item) {
        TagData data = Jni.create(TagData.class);
        synchronized (group) {
            Entry e = entry(group, item);
            LiveDataRuntime runtime = LiveDataRuntime.get();
            synchronized (runtime) {
                LiveDataRuntime.Item tag = e == null ? null : LiveDataRuntime.item(group.connection.server, e.itemId);
                if (tag == null) {
                    Jni.set(data, "error", Jni.error(FTException.ERR_READ));
                    return data;
                }
                Jni.set(data, "value", tag.value);
                Jni.set(data, "timestamp", tag.timestamp);
                boolean inService = source != CACHE || group.active && e.active;
                Jni.set(data, "quality", inService ? tag.quality : LiveDataRuntime.QUALITY_OUT_OF_SERVICE);
            }
        }
        return data;
    }

    private static TagData[] read(Group group, int source, FTLDItem[] items) {
        TagData[] result = new TagData[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = read(group, source, items[i]);
        }
        return result;
    }

    private static FTException write(Group group, FTLDItem item, Object value) {
        if (value == null) {
            return Jni.error(FTException.ERR_WRITE_NULL);
        }
        synchronized (group) {
            Entry e = entry(group, item);
            LiveDataRuntime runtime = LiveDataRuntime.get();
            synchronized (runtime) {
                LiveDataRuntime.Item tag = e == null ? null : LiveDataRuntime.item(group.connection.server, e.itemId);
                Object converted = tag == null ? null : LiveDataRuntime.convert(value, tag.vt);
                if (converted == null) {
                    return Jni.error(FTException.ERR_WRITE);
                }
                LiveDataRuntime.store(tag, converted);
            }
        }
        return null;
    }

    private static FTException[] write(Group group, FTLDItem[] items, Object[] values) {
        FTException[] errors = new FTException[items.length];
        for (int i = 0; i < items.length; i++) {
            errors[i] = write(group, items[i], values[i]);
        }
        return errors;
    }

    public static TagData[] nativeSyncRead(FTLDGroup self, int source, FTLDItem[] items) throws FTException {
        return read(group(self), source, items);
    }

    public static FTException[] nativeSyncWrite(FTLDGroup self, FTLDItem[] items, Object[] values) throws FTException {
        return write(group(self), items, values);
    }

    private static void async(final Group group, final FTLDTransaction tx, final Runnable work) {
        synchronized (group) {
            group.pending.put(tx, worker.schedule(() -> {
                synchronized (group) {
                    if (group.pending.remove(tx) == null) {
                        return;
                    }
                }
                work.run();
            }, 0, TimeUnit.MILLISECONDS));
        }
    }

    public static void nativeAsyncRead(FTLDGroup self, final FTLDItem[] items, final FTLDTransaction tx) throws FTException {
        final Group group = group(self);
        async(group, tx, () -> Jni.call(self, "notifyReadComplete",
                new Class<?>[] { FTLDTransaction.class, FTLDItem[].class, TagData[].class }, tx, items,
                read(group, 2, items)));
    }

    public static void nativeAsyncWrite(FTLDGroup self, final FTLDItem[] items, final Object[] values, final FTLDTransaction tx)
            throws FTException {
        final Group group = group(self);
        async(group, tx, () -> Jni.call(self, "notifyWriteComplete",
                new Class<?>[] { FTLDTransaction.class, FTLDItem[].class, FTException[].class }, tx, items,
                write(group, items, values)));
    }

    /** Sends the values of all active items of the active group to dataChange. */
    public static void nativeAsyncRefresh(FTLDGroup self, final int source, final FTLDTransaction tx) throws FTException {
        final Group group = group(self);
        final FTLDItem[] items;
        synchronized (group) {
            List<FTLDItem> active = new ArrayList<FTLDItem>();
            for (Entry e : group.items.values()) {
                if (e.active) {
                    active.add(e.item);
                }
            }
            if (!group.active || active.isEmpty()) {
                throw Jni.error(FTException.ERR_READ);
            }
            items = active.toArray(new FTLDItem[0]);
        }
        async(group, tx, () -> Jni.call(self, "notifyDataChange",
                new Class<?>[] { FTLDTransaction.class, FTLDItem[].class, TagData[].class }, tx, items,
                read(group, source, items)));
    }

    public static void nativeAsyncCancel(FTLDGroup self, FTLDTransaction tx) throws FTException {
        Group group = group(self);
        synchronized (group) {
            ScheduledFuture<?> f = group.pending.remove(tx);
            if (f == null || !f.cancel(false)) {
                throw Jni.error(FTException.ERR_CANCEL);
            }
        }
        worker.execute(() -> Jni.call(self, "notifyCancelComplete", new Class<?>[] { FTLDTransaction.class }, tx));
    }

    // ------------------------------------------------------------ subscription

    public static void nativeStartListening(FTLDGroup self) throws FTException {
        Group group = group(self);
        synchronized (group) {
            if (!group.listening) {
                group.listening = true;
                group.lastSent.clear();
                startScan(group);
            }
        }
    }

    public static void nativeStopListening(FTLDGroup self) throws FTException {
        Group group = groups.get((Long) Jni.get(self, "nativeObject"));
        if (group == null) {
            return;
        }
        synchronized (group) {
            group.listening = false;
            stopScan(group);
        }
    }

    private static void startScan(final Group group) {
        group.scan = worker.scheduleWithFixedDelay(() -> scan(group), 0, group.updateRate, TimeUnit.MILLISECONDS);
    }

    private static void stopScan(Group group) {
        if (group.scan != null) {
            group.scan.cancel(false);
            group.scan = null;
        }
    }

    private static void scan(Group group) {
        List<FTLDItem> changed = new ArrayList<FTLDItem>();
        List<TagData> data = new ArrayList<TagData>();
        synchronized (group) {
            if (!group.listening || !group.active) {
                return;
            }
            for (Entry e : group.items.values()) {
                if (!e.active) {
                    continue;
                }
                TagData d = read(group, CACHE, e.item);
                // Any change is sent, because the group's percent deadband is stored but never
                // applied here. An OPC DA server holds back changes of analog items that stay
                // within the deadband.
                String key = d.hasError() ? "error" : d.getQuality() + "/" + d.getValue();
                if (!key.equals(group.lastSent.get(e.handle))) {
                    group.lastSent.put(e.handle, key);
                    changed.add(e.item);
                    data.add(d);
                }
            }
        }
        if (!changed.isEmpty()) {
            Jni.call(group.owner, "notifyDataChange",
                    new Class<?>[] { FTLDTransaction.class, FTLDItem[].class, TagData[].class }, null,
                    changed.toArray(new FTLDItem[0]), data.toArray(new TagData[0]));
        }
    }
}
