/*
 * Stand-in for Utgard's org.openscada.opc.lib.list.ServerList (org.openscada.utgard), which reads
 * the OPC servers registered on a Windows host over DCOM. It asks the stand-in OPC server on the
 * host instead (standin.opc.OPCServerStandIn, see org.openscada.opc.lib.da.Server), which is an
 * OPC-DA 1.0/2.0/3.0 server requiring no category. Only the members the project calls.
 */
package org.openscada.opc.lib.list;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jinterop.dcom.common.JIException;
import org.openscada.opc.dcom.list.ClassDetails;

import standin.opc.ServerConnection;
import standin.opc.Wire;

public class ServerList {

    private static final List<Category> IMPLEMENTED = Arrays.asList(Categories.OPCDAServer10,
            Categories.OPCDAServer20, Categories.OPCDAServer30);

    private final ServerConnection connection;

    public ServerList(String host, String user, String password) throws IllegalArgumentException,
            UnknownHostException, JIException {
        this(host, user, password, "");
    }

    public ServerList(String host, String user, String password, String domain) throws IllegalArgumentException,
            UnknownHostException, JIException {
        this.connection = ServerConnection.open(host, domain, user, password);
    }

    private ClassDetails server() throws JIException {
        String[] r = connection.request("SERVERS");
        ClassDetails details = new ClassDetails();
        details.setClsId(r[0]);
        details.setProgId(r[1]);
        details.setDescription(r[2]);
        return details;
    }

    /**
     * The class ids of the servers that implement one of the implemented categories (all when none
     * is given) and require no category outside the required ones.
     */
    public Collection<String> listServers(Category[] implemented, Category[] required) throws IllegalArgumentException,
            UnknownHostException, JIException {
        List<String> result = new ArrayList<String>();
        boolean matches = implemented == null || implemented.length == 0;
        for (int i = 0; implemented != null && i < implemented.length; i++) {
            matches |= IMPLEMENTED.contains(implemented[i]);
        }
        if (matches) {
            result.add(server().getClsId());
        }
        return result;
    }

    public ClassDetails getDetails(String clsId) throws JIException {
        ClassDetails details = server();
        if (!strip(details.getClsId()).equalsIgnoreCase(strip(clsId))) {
            throw new JIException(Wire.REGDB_E_CLASSNOTREG);
        }
        return details;
    }

    public String getClsIdFromProgId(String progId) throws JIException {
        ClassDetails details = server();
        if (progId == null || !progId.equalsIgnoreCase(details.getProgId())) {
            throw new JIException(Wire.CO_E_CLASSSTRING, "Invalid class string " + progId + " [0x800401F3]");
        }
        return details.getClsId();
    }

    private static String strip(String id) {
        String s = id == null ? "" : id.trim();
        return s.startsWith("{") && s.endsWith("}") ? s.substring(1, s.length() - 1) : s;
    }
}
