/*
 * Stand-in for an OPC-DA server (a Windows DCOM host such as a KEPServerEx, which this machine
 * lacks). It answers on a TCP port of this machine (see Wire) for one account and one class id,
 * holds tags with a VARIANT type, value, quality and timestamp, lets clients add groups and items,
 * read and write (a written value is converted to the tag's type or refused), and lets the plant
 * side change a value (set, or the console command SET), which subscribed clients then receive.
 *
 *   java standin.opc.OPCServerStandIn [-port 10135] -user U -password P [-domain D]
 *        -clsid CLSID [-progid PROGID] NAME=TYPE:VALUE ...
 * TYPE is BSTR, BOOL, I2, I4, I8, R4 or R8. Console: SET NAME VALUE, GET NAME, LIST, QUIT.
 */
package standin.opc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jinterop.dcom.core.JIVariant;

public class OPCServerStandIn {

    private static final String[] TYPE_NAMES = { "BSTR", "BOOL", "I2", "I4", "I8", "R4", "R8" };
    private static final int[] TYPES = { JIVariant.VT_BSTR, JIVariant.VT_BOOL, JIVariant.VT_I2, JIVariant.VT_I4,
            JIVariant.VT_I8, JIVariant.VT_R4, JIVariant.VT_R8 };

    static final class Tag {
        final int vt;
        Object value;
        short quality = Wire.QUALITY_GOOD;
        long timestamp = System.currentTimeMillis();

        Tag(int vt, Object value) {
            this.vt = vt;
            this.value = value;
        }
    }

    private final String domain;
    private final String user;
    private final String password;
    private final String clsid;
    private final String progid;
    private final Map<String, Tag> tags = new TreeMap<String, Tag>();
    private final AtomicInteger handles = new AtomicInteger();
    private final long startTime = System.currentTimeMillis();
    private final List<Socket> clients = new ArrayList<Socket>();
    private ServerSocket serverSocket;

    public OPCServerStandIn(String domain, String user, String password, String clsid, String progid) {
        this.domain = domain == null ? "" : domain;
        this.user = user;
        this.password = password;
        this.clsid = normalize(clsid);
        this.progid = progid;
    }

    private static String normalize(String id) {
        if (id == null) {
            return null;
        }
        String s = id.trim();
        if (s.startsWith("{") && s.endsWith("}")) {
            s = s.substring(1, s.length() - 1);
        }
        return s.toUpperCase();
    }

    // ---------------------------------------------------------------- plant side

    /** Defines a tag from TYPE:VALUE, e.g. BOOL:false. */
    public synchronized void defineTag(String name, String typeAndValue) {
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
            throw new IllegalArgumentException("Unknown tag type " + type + " of " + name);
        }
        Object value = convert(text, vt);
        if (value == null) {
            throw new IllegalArgumentException("Value " + text + " does not fit type " + type + " of " + name);
        }
        tags.put(name, new Tag(vt, value));
    }

    /** The plant changes a tag: the text is converted to the tag's type. */
    public synchronized void set(String name, String text) {
        Tag tag = tags.get(name);
        if (tag == null) {
            throw new IllegalArgumentException("Unknown tag " + name);
        }
        Object value = convert(text, tag.vt);
        if (value == null) {
            throw new IllegalArgumentException("Value " + text + " does not fit tag " + name);
        }
        store(tag, value);
    }

    /** The current value of a tag as text, null for an unknown tag. */
    public synchronized String get(String name) {
        Tag tag = tags.get(name);
        return tag == null ? null : String.valueOf(tag.value);
    }

    private void store(Tag tag, Object value) {
        tag.value = value;
        tag.quality = Wire.QUALITY_GOOD;
        tag.timestamp = System.currentTimeMillis();
    }

    /**
     * Converts the text of a value to VARIANT type to, as VariantChangeType would; null when it
     * does not fit.
     */
    static Object convert(String text, int to) {
        try {
            String t = text.trim();
            if (to == JIVariant.VT_BSTR) {
                return text;
            }
            if (to == JIVariant.VT_BOOL) {
                if (t.equalsIgnoreCase("true")) {
                    return Boolean.TRUE;
                }
                if (t.equalsIgnoreCase("false")) {
                    return Boolean.FALSE;
                }
                return Double.parseDouble(t) != 0;
            }
            if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) {
                // VARIANT_TRUE is -1
                t = t.equalsIgnoreCase("true") ? "-1" : "0";
            }
            switch (to) {
            case JIVariant.VT_R4:
                // Text beyond the float range, such as 1e39, gives Infinity here instead of being
                // refused; VariantChangeType reports an overflow for it.
                return Float.parseFloat(t);
            case JIVariant.VT_R8:
                return Double.parseDouble(t);
            default:
                double d = Double.parseDouble(t);
                // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2, where
                // VariantChangeType rounds halves to the even number (2 and -2). For I8, a value
                // beyond the long range is clamped to Long.MAX_VALUE or Long.MIN_VALUE rather than
                // refused. Passing through double also loses digits, so 9007199254740993 becomes
                // 9007199254740992.
                long l = Math.round(d);
                if (to == JIVariant.VT_I2 && (l < Short.MIN_VALUE || l > Short.MAX_VALUE)
                        || to == JIVariant.VT_I4 && (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE)) {
                    return null;
                }
                return to == JIVariant.VT_I2 ? (Object) (short) l : to == JIVariant.VT_I4 ? (Object) (int) l : (Object) l;
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- network side

    /** Starts answering on the port (0 for any free port); returns the port. */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port);
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket s = serverSocket.accept();
                    synchronized (clients) {
                        clients.add(s);
                    }
                    Thread t = new Thread(() -> serve(s), "opc stand-in session " + s.getRemoteSocketAddress());
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "opc stand-in server");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        synchronized (clients) {
            for (Socket s : clients) {
                s.close();
            }
            clients.clear();
        }
    }

    private void serve(Socket socket) {
        Session session = new Session();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = Wire.fields(line);
                if ("QUIT".equals(f[0])) {
                    break;
                }
                out.println(answer(session, f));
            }
        } catch (IOException e) {
            // client gone
        } finally {
            synchronized (clients) {
                clients.remove(socket);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private static final class Session {
        boolean loggedIn;
        boolean connected;
        final Map<String, Integer> groups = new HashMap<String, Integer>();
    }

    private static String error(int hresult, String text) {
        return Wire.line("ERR", Wire.hex(hresult), text);
    }

    String answer(Session s, String[] f) {
        String cmd = f[0];
        if ("LOGIN".equals(cmd)) {
            // The user name and password must match exactly, while the domain may differ in case;
            // a Windows logon treats account names as case-insensitive.
            if (f.length < 4 || !domain.equalsIgnoreCase(f[1]) || !f[2].equals(user) || !f[3].equals(password)) {
                return error(Wire.E_ACCESSDENIED, "Access is denied");
            }
            s.loggedIn = true;
            return "OK";
        }
        if (!s.loggedIn) {
            return error(Wire.E_ACCESSDENIED, "Not logged in");
        }
        if ("SERVERS".equals(cmd)) {
            return Wire.line("OK", clsid, progid, "OPC server stand-in");
        }
        if ("CONNECT".equals(cmd)) {
            String wanted = f.length > 1 ? f[1] : "";
            if (!normalize(wanted).equals(clsid) && !wanted.equalsIgnoreCase(String.valueOf(progid))) {
                return error(Wire.REGDB_E_CLASSNOTREG, "Class not registered: " + wanted);
            }
            s.connected = true;
            return Wire.line("OK", clsid);
        }
        if (!s.connected) {
            return error(Wire.E_ACCESSDENIED, "No server object");
        }
        synchronized (this) {
            switch (cmd) {
            case "STATUS":
                return Wire.line("OK", "OPC_STATUS_RUNNING", Long.toString(startTime), Integer.toString(s.groups.size()));
            case "ADDGROUP": {
                String name = f.length > 1 ? f[1] : "";
                int handle = handles.incrementAndGet();
                if (name.length() == 0) {
                    name = "group" + handle;
                }
                if (s.groups.containsKey(name)) {
                    return error(Wire.OPC_E_DUPLICATENAME, "Duplicate group name " + name);
                }
                s.groups.put(name, handle);
                return Wire.line("OK", Integer.toString(handle), name);
            }
            case "REMOVEGROUP": {
                boolean removed = s.groups.values().remove(Integer.valueOf(f[1]));
                return removed ? "OK" : error(Wire.OPC_E_INVALIDHANDLE, "No group " + f[1]);
            }
            // Items are added by tag name alone and no group handle is checked, whereas OPC DA
            // adds items through a group. READ and WRITE take the tag name too, so the handle
            // returned here is never used by them.
            case "ADDITEM": {
                Tag tag = tags.get(f[1]);
                if (tag == null) {
                    return error(Wire.OPC_E_UNKNOWNITEMID, "Unknown item " + f[1]);
                }
                return Wire.line("OK", Integer.toString(handles.incrementAndGet()), Integer.toString(tag.vt));
            }
            case "READ": {
                Tag tag = tags.get(f[1]);
                if (tag == null) {
                    return error(Wire.OPC_E_UNKNOWNITEMID, "Unknown item " + f[1]);
                }
                return Wire.line("OK", Integer.toString(tag.vt), String.valueOf(tag.value),
                        Integer.toString(tag.quality), Long.toString(tag.timestamp));
            }
            case "WRITE": {
                Tag tag = tags.get(f[1]);
                if (tag == null) {
                    return error(Wire.OPC_E_UNKNOWNITEMID, "Unknown item " + f[1]);
                }
                Object value = convert(f[3], tag.vt);
                if (value == null) {
                    return error(Wire.DISP_E_TYPEMISMATCH, "Type mismatch writing " + f[3] + " to " + f[1]);
                }
                store(tag, value);
                return "OK";
            }
            default:
                return error(Wire.E_INVALIDARG, "Unknown request " + cmd);
            }
        }
    }

    // ---------------------------------------------------------------- program

    public static void main(String[] args) throws Exception {
        int port = Wire.port();
        String domain = "", user = null, password = null, clsid = null, progid = null;
        List<String> tagArgs = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("-port")) {
                port = Integer.parseInt(args[++i]);
            } else if (a.equals("-user")) {
                user = args[++i];
            } else if (a.equals("-password")) {
                password = args[++i];
            } else if (a.equals("-domain")) {
                domain = args[++i];
            } else if (a.equals("-clsid")) {
                clsid = args[++i];
            } else if (a.equals("-progid")) {
                progid = args[++i];
            } else {
                tagArgs.add(a);
            }
        }
        if (user == null || password == null || clsid == null) {
            System.err.println("usage: OPCServerStandIn [-port N] -user U -password P [-domain D] -clsid CLSID"
                    + " [-progid PROGID] NAME=TYPE:VALUE ...");
            System.exit(2);
        }
        OPCServerStandIn server = new OPCServerStandIn(domain, user, password, clsid, progid);
        for (String t : tagArgs) {
            int eq = t.indexOf('=');
            server.defineTag(t.substring(0, eq), t.substring(eq + 1));
        }
        System.out.println("OPC server stand-in " + server.clsid + " answering on port " + server.start(port));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                if (w[0].equalsIgnoreCase("SET") && w.length == 3) {
                    server.set(w[1], w[2]);
                    System.out.println(w[1] + " = " + server.get(w[1]));
                } else if (w[0].equalsIgnoreCase("GET") && w.length == 2) {
                    System.out.println(w[1] + " = " + server.get(w[1]));
                } else if (w[0].equalsIgnoreCase("LIST")) {
                    synchronized (server) {
                        for (Map.Entry<String, Tag> e : server.tags.entrySet()) {
                            System.out.println(e.getKey() + " = " + e.getValue().value);
                        }
                    }
                } else if (w[0].equalsIgnoreCase("QUIT")) {
                    break;
                } else if (w[0].length() > 0) {
                    System.out.println("SET NAME VALUE | GET NAME | LIST | QUIT");
                }
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
        server.stop();
    }
}
