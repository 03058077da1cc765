/*
 * Stand-in for the DCOM wire between an OPC-DA client (Utgard) and an OPC server, which cannot
 * run on this machine: a line protocol over TCP, one request line and one reply line, fields
 * separated by tabs. A reply is "OK" with its fields, or "ERR", an HRESULT in hex and a text.
 * Values travel as a VARIANT type number and a text, and are turned back into the library's own
 * JIVariant on the client.
 */
package standin.opc;

import java.util.ArrayList;
import java.util.List;

import org.jinterop.dcom.common.JIException;
import org.jinterop.dcom.core.JIString;
import org.jinterop.dcom.core.JIVariant;

public final class Wire {

    /** Port of the stand-in OPC server, the system property opc.standin.port. */
    public static final int DEFAULT_PORT = 10135;

    // HRESULTs the stand-in answers with
    public static final int E_ACCESSDENIED = 0x00000005;
    public static final int REGDB_E_CLASSNOTREG = 0x80040154;
    public static final int RPC_E_UNEXPECTED = 0x8001FFFF;
    public static final int RPC_E_DISCONNECTED = 0x80010108;
    public static final int RPC_S_SERVER_UNAVAILABLE = 0x800706BA;
    public static final int CO_E_CLASSSTRING = 0x800401F3;
    public static final int DISP_E_TYPEMISMATCH = 0x80020005;
    public static final int E_INVALIDARG = 0x80070057;
    public static final int OPC_E_INVALIDHANDLE = 0xC0040001;
    public static final int OPC_E_UNKNOWNITEMID = 0xC0040007;
    public static final int OPC_E_DUPLICATENAME = 0xC004000C;

    public static final short QUALITY_GOOD = 0xC0;
    public static final short QUALITY_OUT_OF_SERVICE = 0x1C;

    private Wire() {
    }

    public static int port() {
        return Integer.getInteger("opc.standin.port", DEFAULT_PORT);
    }

    public static String line(String... fields) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                b.append('\t');
            }
            b.append(escape(fields[i]));
        }
        return b.toString();
    }

    public static String[] fields(String line) {
        List<String> out = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\t') {
                out.add(cur.toString());
                cur.setLength(0);
            } else if (c == '\\' && i + 1 < line.length()) {
                char n = line.charAt(++i);
                cur.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n == '0' ? '\0' : n);
            } else {
                cur.append(c);
            }
        }
        out.add(cur.toString());
        return out.toArray(new String[0]);
    }

    private static String escape(String s) {
        if (s == null) {
            return "\\0";
        }
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
            case '\\': b.append("\\\\"); break;
            case '\t': b.append("\\t"); break;
            case '\n': b.append("\\n"); break;
            case '\r': b.append("\\r"); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }

    public static String hex(int hresult) {
        return Integer.toHexString(hresult);
    }

    public static int unhex(String s) {
        return (int) Long.parseLong(s, 16);
    }

    /** The VARIANT type and text of a value to send. */
    public static String[] encode(JIVariant v) throws JIException {
        if (v == null) {
            return new String[] { Integer.toString(JIVariant.VT_EMPTY), "" };
        }
        int vt = v.getType();
        Object o = v.getObject();
        if (o instanceof JIString) {
            o = ((JIString) o).getString();
        }
        if (vt == JIVariant.VT_EMPTY || vt == JIVariant.VT_NULL) {
            o = "";
        }
        return new String[] { Integer.toString(vt), String.valueOf(o) };
    }

    /** The JIVariant of a received type and text. */
    public static JIVariant decode(String vt, String text) {
        switch (Integer.parseInt(vt)) {
        case JIVariant.VT_BSTR:
            return new JIVariant(new JIString(text));
        case JIVariant.VT_BOOL:
            return new JIVariant(Boolean.parseBoolean(text));
        case JIVariant.VT_I2:
            return new JIVariant(Short.parseShort(text));
        case JIVariant.VT_I4:
            return new JIVariant(Integer.parseInt(text));
        case JIVariant.VT_I8:
            return new JIVariant(Long.parseLong(text));
        case JIVariant.VT_R4:
            return new JIVariant(Float.parseFloat(text));
        case JIVariant.VT_R8:
            return new JIVariant(Double.parseDouble(text));
        case JIVariant.VT_NULL:
            return JIVariant.NULL();
        default:
            return JIVariant.EMPTY();
        }
    }
}
