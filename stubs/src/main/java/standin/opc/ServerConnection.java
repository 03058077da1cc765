/*
 * Stand-in for the DCOM session of the Utgard OPC client (j-interop's JISession and JIComServer):
 * one TCP connection to the stand-in OPC server on the given host (port: the system property
 * opc.standin.port, see Wire), logged in with the domain, user and password. A request waits for
 * its reply; an ERR reply becomes a JIException with the server's HRESULT, a broken connection a
 * JIException 0x8001FFFF.
 */
package standin.opc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.jinterop.dcom.common.JIException;

public class ServerConnection {

    private final Socket socket;
    private final BufferedReader in;
    private final PrintWriter out;
    private boolean closed;

    private ServerConnection(Socket socket) throws IOException {
        this.socket = socket;
        this.in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        this.out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
    }

    public static ServerConnection open(String host, String domain, String user, String password)
            throws UnknownHostException, JIException {
        if (host == null || host.length() == 0) {
            throw new IllegalArgumentException("No host");
        }
        InetAddress address = InetAddress.getByName(host);
        ServerConnection c;
        try {
            Socket s = new Socket();
            // A single fixed port is dialled here, whereas DCOM first asks the RPC endpoint mapper
            // on TCP port 135 and then connects to the port it names.
            s.connect(new InetSocketAddress(address, Wire.port()), 10000);
            c = new ServerConnection(s);
        } catch (IOException e) {
            throw new JIException(Wire.RPC_S_SERVER_UNAVAILABLE,
                    "The RPC server is unavailable: " + host + ":" + Wire.port() + " [0x800706BA]", e);
        }
        try {
            c.request("LOGIN", domain == null ? "" : domain, user == null ? "" : user, password == null ? "" : password);
        } catch (JIException e) {
            c.close();
            throw e;
        }
        return c;
    }

    /** Sends one request and returns the fields of its OK reply after "OK". */
    public synchronized String[] request(String... fields) throws JIException {
        if (closed) {
            throw new JIException(Wire.RPC_E_UNEXPECTED, "The connection is closed [0x8001FFFF]");
        }
        String reply;
        try {
            out.println(Wire.line(fields));
            if (out.checkError()) {
                throw new IOException("write failed");
            }
            reply = in.readLine();
            if (reply == null) {
                throw new IOException("closed by the server");
            }
        } catch (IOException e) {
            close();
            throw new JIException(Wire.RPC_E_UNEXPECTED, "Connection to the OPC server lost: " + e.getMessage()
                    + " [0x8001FFFF]", e);
        }
        String[] f = Wire.fields(reply);
        if ("OK".equals(f[0])) {
            return Arrays.copyOfRange(f, 1, f.length);
        }
        int hresult = Wire.unhex(f[1]);
        throw new JIException(hresult, f[2] + " [0x" + String.format("%08X", hresult) + "]");
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        try {
            out.println("QUIT");
            socket.close();
        } catch (IOException e) {
            // already gone
        }
    }
}
