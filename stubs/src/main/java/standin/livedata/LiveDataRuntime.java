/*
 * Stand-in for the FactoryTalk LiveData runtime (the Windows service and DLL behind the native
 * methods of com.lorvetro.livedata, which this machine lacks): a namespace of paths "RNA://a/b",
 * some of which are data servers holding items (tags) with a VARIANT type, value, quality and
 * timestamp. The FTLD*Natives classes answer the native methods from it.
 *
 * It is filled from the file named by the system property livedata.standin.namespace (lines
 * "RNA://path/of/server::item.id=TYPE:value", TYPE one of BSTR, BOOL, I1, I2, I4, R4, R8; '#'
 * starts a comment) or through defineItem. When the system property livedata.standin.users lists
 * accounts ("user:password,..."), a security context must name one of them. set() changes a value
 * as the plant does; subscribed groups then report it at their next scan. shutdown() asks the clients of a server to
 * disconnect.
 */
package standin.livedata;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LiveDataRuntime {

    public static final String ROOT = "RNA://";

    // VARIANT types (FTLDConstants)
    static final int VT_I2 = 2, VT_I4 = 3, VT_R4 = 4, VT_R8 = 5, VT_BSTR = 8, VT_BOOL = 11, VT_I1 = 16;
    private static final String[] TYPE_NAMES = { "I2", "I4", "R4", "R8", "BSTR", "BOOL", "I1" };
    private static final int[] TYPES = { VT_I2, VT_I4, VT_R4, VT_R8, VT_BSTR, VT_BOOL, VT_I1 };

    static final short QUALITY_GOOD = 0xC0;
    static final short QUALITY_OUT_OF_SERVICE = 0x1C;

    /** One branch of the namespace. */
    static final class Node {
        final long id;
        final String name;
        final Node parent;
        final Map<String, Node> children = new LinkedHashMap<String, Node>();
        /** The items when this branch is a data server, else null. */
        Map<String, Item> items;

        Node(long id, String name, Node parent) {
            this.id = id;
            this.name = name;
            this.parent = parent;
        }

        String path() {
            if (parent == null) {
                return ROOT;
            }
            String p = parent.path();
            return p.equals(ROOT) ? ROOT + name : p + "/" + name;
        }
    }

    /** One tag of a data server. */
    static final class Item {
        final String id;
        final int vt;
        Object value;
        short quality = QUALITY_GOOD;
        Date timestamp = new Date();

        Item(String id, int vt, Object value) {
            this.id = id;
            this.vt = vt;
            this.value = value;
        }
    }

    private static LiveDataRuntime instance;

    private final Map<Long, Node> nodes = new LinkedHashMap<Long, Node>();
    private final Node root;
    private long nextId = 1;
    /** The connections of FTLDServer objects, told about shutdowns. */
    final List<FTLDServerNatives.Connection> connections = new CopyOnWriteArrayList<FTLDServerNatives.Connection>();

    private LiveDataRuntime() {
        root = new Node(nextId++, "", null);
        nodes.put(root.id, root);
    }

    /** The runtime, filled from livedata.standin.namespace on first use. */
    public static synchronized LiveDataRuntime get() {
        if (instance == null) {
            instance = new LiveDataRuntime();
            String file = System.getProperty("livedata.standin.namespace");
            if (file != null) {
                try {
                    instance.load(file);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read the LiveData namespace " + file + ": " + e, e);
                }
            }
        }
        return instance;
    }

    private void load(String file) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                int sep = line.indexOf("::");
                int eq = line.indexOf('=', sep);
                if (sep < 0 || eq < 0) {
                    throw new IOException("Bad line: " + line);
                }
                defineItem(line.substring(0, sep), line.substring(sep + 2, eq), line.substring(eq + 1));
            }
        } finally {
            in.close();
        }
    }

    // ------------------------------------------------------------ plant side

    /** Defines an item of the data server at serverPath (created with its branches) from TYPE:value. */
    public synchronized void defineItem(String serverPath, String itemId, String typeAndValue) {
        Node server = makePath(serverPath);
        if (server.items == null) {
            server.items = new LinkedHashMap<String, Item>();
        }
        int colon = typeAndValue.indexOf(':');
        String type = colon < 0 ? typeAndValue : typeAndValue.substring(0, colon);
        String text = colon < 0 ? "" : typeAndValue.substring(colon + 1);
        int vt = -1;
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equalsIgnoreCase(type)) {
                vt = TYPES[i];
            }
        }
        if (vt < 0) {
            throw new IllegalArgumentException("Unknown type " + type);
        }
        Object value = convert(text, vt);
        if (value == null) {
            throw new IllegalArgumentException(text + " is no " + type);
        }
        server.items.put(itemId, new Item(itemId, vt, value));
    }

    /** The plant changes an item; the text is converted to the item's type. */
    public synchronized void set(String serverPath, String itemId, String text) {
        Item item = item(find(serverPath), itemId);
        if (item == null) {
            throw new IllegalArgumentException("No item " + itemId + " at " + serverPath);
        }
        Object value = convert(text, item.vt);
        if (value == null) {
            throw new IllegalArgumentException(text + " does not fit " + itemId);
        }
        store(item, value);
    }

    /** The current value of an item, null when there is none. */
    public synchronized Object get(String serverPath, String itemId) {
        Item item = item(find(serverPath), itemId);
        return item == null ? null : item.value;
    }

    /** The server at serverPath asks its connected clients to disconnect. */
    public void shutdown(String serverPath, String reason) {
        Node server;
        synchronized (this) {
            server = find(serverPath);
        }
        for (FTLDServerNatives.Connection c : connections) {
            if (c.server == server) {
                c.notifyShutdown(reason);
            }
        }
    }

    // ------------------------------------------------------------ namespace

    private Node makePath(String path) {
        if (!path.startsWith(ROOT)) {
            throw new IllegalArgumentException("A path starts with " + ROOT + ": " + path);
        }
        Node n = root;
        for (String name : path.substring(ROOT.length()).split("/")) {
            if (name.length() == 0) {
                continue;
            }
            Node child = n.children.get(name);
            if (child == null) {
                child = new Node(nextId++, name, n);
                n.children.put(name, child);
                nodes.put(child.id, child);
            }
            n = child;
        }
        return n;
    }

    synchronized Node find(String path) {
        if (path == null || !path.startsWith(ROOT)) {
            return null;
        }
        Node n = root;
        for (String name : path.substring(ROOT.length()).split("/")) {
            if (name.length() > 0 && (n = n.children.get(name)) == null) {
                return null;
            }
        }
        return n;
    }

    synchronized Node root() {
        return root;
    }

    synchronized Node node(long id) {
        return nodes.get(id);
    }

    static Item item(Node server, String itemId) {
        return server == null || server.items == null ? null : server.items.get(itemId);
    }

    synchronized List<String> itemIds(Node server) {
        return server.items == null ? new ArrayList<String>() : new ArrayList<String>(server.items.keySet());
    }

    // ------------------------------------------------------------ accounts

    /** Whether a login is allowed: always without accounts, else only for a listed one. */
    boolean login(String user, String password) {
        String users = System.getProperty("livedata.standin.users");
        if (users == null) {
            return true;
        }
        for (String account : users.split(",")) {
            int colon = account.indexOf(':');
            if (colon > 0 && account.substring(0, colon).trim().equals(user)
                    && account.substring(colon + 1).equals(password == null ? "" : password)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------ values

    static void store(Item item, Object value) {
        item.value = value;
        item.quality = QUALITY_GOOD;
        item.timestamp = new Date();
    }

    /** Converts a value (any object; its text when not of the type) to VARIANT type vt; null when it does not fit. */
    static Object convert(Object value, int vt) {
        if (value == null) {
            return null;
        }
        String t = value instanceof Boolean && vt != VT_BSTR && vt != VT_BOOL ? ((Boolean) value ? "-1" : "0")
                : value.toString().trim();
        try {
            switch (vt) {
            case VT_BSTR:
                return value.toString();
            case VT_BOOL:
                if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) {
                    return Boolean.valueOf(t);
                }
                return Double.parseDouble(t) != 0;
            case VT_R4:
                return Float.parseFloat(t);
            case VT_R8:
                return Double.parseDouble(t);
            default:
                double d = Double.parseDouble(t);
                long l = Math.round(d);
                if (vt == VT_I1 && (l < Byte.MIN_VALUE || l > Byte.MAX_VALUE)
                        || vt == VT_I2 && (l < Short.MIN_VALUE || l > Short.MAX_VALUE)
                        || vt == VT_I4 && (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE)) {
                    return null;
                }
                return vt == VT_I1 ? (Object) (byte) l : vt == VT_I2 ? (Object) (short) l : (Object) (int) l;
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String vtString(int vt) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == vt) {
                return "VT_" + TYPE_NAMES[i];
            }
        }
        return "VT_EMPTY";
    }
}
