/*
 * Wraps one TCP, UDP or multicast endpoint as an event-sheet container, acting as client or server
 * according to isServer and socketStyle. openConnection starts a ServerThread or ClientThread,
 * then polls until a socket appears, creation fails or the thread dies; closeConnection stops that
 * thread and, for TCP, waits for the socket field to clear. Incoming data reaches callers in two
 * ways: client-side and UDP-server reads go into one shared queue drained by getReceivedData and
 * getReceivedDataAsString, while TCP-server reads go into a ReceiveData per accepted connection,
 * reached through getAllReceivedData and getRecieveData. Each arrival fires the sheet's first
 * child event. The public send overloads convert between String and byte[] according to
 * sendAndReceiveLines and then call one of two private sendData methods, which branch on
 * socketStyle; the socket fields are shared between these callers and the worker threads.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.client.Error;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.utility.ReceiveData;
import com.lorvetro.compatibility.utility.SocketUID;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.utility.GUID;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * socketStyle is compared against the literals 1, 2 and 4, which match TCPIP, DATAGRAM and
 * MULTICAST below; any other value leaves both threads idle and makes every send fail as not
 * connected.
 */
public class SocketEventContainer2 extends EventDefinitionContainer {
    private static final long serialVersionUID = 1L;
    private final int MAX_PORT_NUMBER = 65535;
    private final int MIN_PORT_NUMBER = 0;
    /**
     * Mode codes passed to each ServerThread_TCP_Handler to choose line-based or byte-chunk
     * reading; the choice is fixed when the connection is accepted.
     */
    private static int SEND_RECEIVE_LINE = 0;
    private static int SEND_RECEIVE_BYTE = 1;
    public static final int DATAGRAM = 2;
    public static final int MULTICAST = 4;
    public static final int TCPIP = 1;
    /**
     * The UDP server binds this socket to portNumber. A multicast server also binds one and uses
     * it only for sending. A UDP client opens an unbound one for both directions.
     */
    private DatagramSocket datagramSocket = null;
    private String hostName;
    /**
     * Resolved from hostName; it is the send target for UDP clients and multicast servers, and the
     * group that a multicast client joins and later leaves.
     */
    private InetAddress inetAddress = null;
    private boolean isServer;
    private int maxMessageSize;
    private MulticastSocket multicastSocket = null;
    /**
     * Updated by the UDP server from every received datagram, so server replies go to whichever
     * peer sent most recently; -1 means nothing has arrived yet.
     */
    private InetAddress peerAddress = null;
    private int peerPort = -1;
    private int portNumber;
    /**
     * Created lazily by addData as a queue of String items in line mode or byte[] items in byte
     * mode; TCP server connections do not use it.
     */
    private Object receivedData = null;
    private boolean sendAndReceiveLines;
    private ServerSocket serverSocket = null;
    private Socket clientSocket = null;
    /**
     * Set by stop_ before teardown so that data arriving during shutdown does not reach the event
     * sheet.
     */
    private boolean shuttingDown = false;
    private int socketStyle;
    /**
     * Holds the running ServerThread or ClientThread; closeConnection sets it to null, and casts
     * elsewhere assume its type matches isServer.
     */
    private Thread thread = null;
    private Pooler pooler = null;
    private boolean soLinger = false;
    private int soLingerSeconds = 0;
    /**
     * Records whether openConnection saw an established connection; closeConnection returns at
     * once when it is false.
     */
    private boolean connectionOpen;
    /**
     * Passed to ClientThread.closeIO so that cleanup logs IO errors when the close was caused by a
     * failed send.
     */
    private boolean connectionCloseOnError = false;

    /**
     * Defaults describe a TCP client in byte mode that connects to localhost:4000 with 1024-byte
     * read buffers and no SO_LINGER.
     */
    public SocketEventContainer2() {
        super(Socket2EventDefinition.class);
        this.hostName = "localhost";
        this.isServer = false;
        this.maxMessageSize = 1024;
        this.portNumber = 4000;
        this.socketStyle = 1;
        this.sendAndReceiveLines = false;
        this.connectionOpen = false;
        this.soLinger = false;
        this.soLingerSeconds = 0;
    }

    /**
     * Used by the send overloads after an exception so the client-side cleanup logs every stream
     * close failure it meets.
     */
    private void closeConnectionOnError() {
        this.connectionCloseOnError = true;
        closeConnection();
    }

    /**
     * Synchronized with openConnection and isConnectionEstablished so that opening and closing
     * cannot interleave on the same container.
     */
    public synchronized void closeConnection() {
        logMessage("Closed socket connection.", this, "closeConnection");
        // A second close, or a close after a failed open, only logs and leaves every field as it
        // is.
        if (!this.connectionOpen) {
            EventLog.Write("SocketEventContainer::closeConnection called while connectionOpen  is false");
            return;
        }
        if (this.thread != null) {
            // turnOff clears the accept/receive loop flag, and closing the UDP sockets makes a
            // blocked datagram receive throw, which ends that loop.
            if ((this.thread instanceof ServerThread)) {
                ((ServerThread) this.thread).turnOff();
                closeUdpResources();
                // connect to our own server socket so that the blocking accept() returns
                try {
                    // The accepted end of this connection is never handed to a handler; the accept
                    // loop sees powerOn false, tells existing handlers to stop reading, and closes
                    // the server socket. If nothing listens on the port, the exception is ignored.
                    new Socket("localhost", this.portNumber);
                } catch (Exception localException) {
                }
            } else if ((this.thread instanceof ClientThread)) {
                ((ClientThread) this.thread).keepRunning = false;
                ((ClientThread) this.thread).closeIO(this.connectionCloseOnError);
            }
            this.thread = null;
        }
        // Only TCP waits here: up to 151 sleeps of 100 ms (about 15 s) until the worker thread has
        // nulled or closed the socket; the do-while sleeps once for count 0 through 150 before
        // ++count reaches 151.
        if (this.socketStyle == 1) {
            int count = 0;
            if (this.isServer) {
                try {
                    do {
                        if ((this.serverSocket == null) || (!this.serverSocket.isBound()) || (this.serverSocket.isClosed()))
                            break;
                        Thread.sleep(100L);
                    } while (++count <= 150);
                } catch (Exception localException1) {
                }
            } else {
                try {
                    do {
                        if ((this.clientSocket == null) || (!this.clientSocket.isBound()) || (this.clientSocket.isClosed())) break;
                        Thread.sleep(100L);
                    } while (++count <= 150);
                } catch (Exception localException2) {
                }
            }
        }
        // Cleared even when the wait above timed out, so a later openConnection will try again.
        this.connectionOpen = false;
    }

    /**
     * Empty hook invoked after the server socket or the client TCP socket is closed; subclasses
     * can override it.
     */
    protected void fireConnectionClosedScript() {
    }

    /**
     * Arguments go to the first child event definition. TCP server handlers pass a single "uid"
     * argument naming the client, while client and UDP paths pass null.
     */
    protected void fireDataReceivedScript(ScriptArgument[] message) {
        if ((shuttingDown) || (getEventSheet() == null)) return;
        getEventSheet().processEvent((EventDefinition) getChild(0), message);
    }

    public String getBaseName() {
        return "esSocket";
    }

    public String getHostName() {
        return this.hostName;
    }

    public boolean getIsServer() {
        return this.isServer;
    }

    public int getMaxMessageSize() {
        return this.maxMessageSize;
    }

    public int getPortNumber() {
        return this.portNumber;
    }

    /**
     * Synchronized on the container, so creating the queue and adding to it cannot race between
     * reader threads.
     */
    private synchronized void addData(Object value) {
        if (this.receivedData == null) {
            this.receivedData = new ConcurrentLinkedQueue();
        }
        ((ConcurrentLinkedQueue) this.receivedData).add(value);
    }

    /**
     * Returns the oldest queued item, or null when the queue is empty or has never been created.
     */
    private synchronized Object getData() {
        if ((this.receivedData instanceof ConcurrentLinkedQueue)) {
            return ((ConcurrentLinkedQueue) this.receivedData).poll();
        }
        return null;
    }

    /**
     * Converts with the platform default charset; the cast assumes sendAndReceiveLines has the
     * same value as when the item was queued, since line mode queues String and byte mode queues
     * byte[].
     */
    public byte[] getReceivedData() {
        Object data = getData();
        if (data == null) {
            return null;
        }
        if (this.sendAndReceiveLines) {
            return ((String) data).getBytes();
        }
        return (byte[]) data;
    }

    /**
     * Requires this container to be an open server: the cast fails with a ClassCastException for a
     * ClientThread and a NullPointerException when no thread exists.
     */
    public List<SocketUID> getConnectedClients() {

        List<ServerThread.ServerThread_TCP_Handler> lsth = ((ServerThread) this.thread).getConnectedClients();
        List lst = new ArrayList();

        // Works on a snapshot of the handler list, so connections that close during iteration
        // still appear in the result.
        for (ServerThread.ServerThread_TCP_Handler s : lsth) {
            lst.add(s.getRecieveData().getClient());
        }

        return lst;

    }

    /**
     * Byte items are decoded with the platform default charset, so non-ASCII data depends on that
     * charset matching the sender's.
     */
    public String getReceivedDataAsString() {
        Object data = getData();
        if (data == null) {
            return null;
        }
        if (this.sendAndReceiveLines) {
            return (String) data;
        }
        return new String((byte[]) data);
    }

    /**
     * Like getConnectedClients, this is valid only while a ServerThread is running; each entry is
     * the live ReceiveData of one accepted connection.
     */
    public List<ReceiveData> getAllReceivedData() {
        return ((ServerThread) this.thread).getAllReceivedData();
    }

    /**
     * Returns null when no connected handler matches both the address and the GUID of the given
     * client.
     */
    public ReceiveData getRecieveData(SocketUID client) {
        return ((ServerThread) this.thread).getReceivedData(client);
    }

    public boolean getSendAndReceiveLines() {
        return this.sendAndReceiveLines;
    }

    public int getSocketStyle() {
        return this.socketStyle;
    }

    /**
     * TCP servers count as established once bound, even with no clients; TCP clients also need
     * isConnected. UDP and multicast count as soon as their socket object exists, because there is
     * no connection to check.
     */
    public synchronized boolean isConnectionEstablished() {
        boolean flag = false;
        if (this.socketStyle == 1) {
            if (this.isServer)
                flag = (this.serverSocket != null) && (this.serverSocket.isBound());
            else {
                flag = (this.clientSocket != null) && (this.clientSocket.isBound()) && (this.clientSocket.isConnected());
            }
        } else if (this.socketStyle == 2) {
            flag = this.datagramSocket != null;
        } else if (this.socketStyle == 4) {
            if (this.isServer)
                flag = this.datagramSocket != null;
            else {
                flag = this.multicastSocket != null;
            }
        }
        return flag;
    }

    /**
     * True only while the worker thread has been started and has not yet finished its run method.
     */
    public boolean isThreadRunning() {
        if (this.thread != null) {
            return this.thread.isAlive();
        }
        return false;
    }

    public boolean getSoLinger() {
        return this.soLinger;
    }

    public int getSoLingerSeconds() {
        return this.soLingerSeconds;
    }

    /**
     * Blocks the caller for up to about 30 s while the worker creates its socket; the result is
     * stored in connectionOpen.
     */
    public synchronized void openConnection() {
        logMessage("Opened socket connection.", this, "openConnection");
        // Reopening an established connection is a no-op, so the existing thread and socket are
        // kept.
        if (isConnectionEstablished()) {
            logMessage("openConnection called again - doing nothing", this, "openConnection");
            return;
        }
        boolean openOK = false;
        // The server socket is created inside ServerThread.run, so the wait loop below is what
        // lets callers see it.
        if (this.isServer) {
            this.thread = new ServerThread();
            this.thread.start();
        } else {
            // For TCP the client connects on this caller thread before the reader starts; for UDP
            // and multicast openInputAndOutputStream returns true and the sockets are created in
            // run.
            this.thread = new ClientThread();
            openOK = ((ClientThread) this.thread).openInputAndOutputStream();
            if (openOK)
                this.thread.start();
            else {
                // connectionOpen is still false at this point, so closeConnection only logs; the
                // loop below then exits on its first pass because this thread was never started.
                closeConnection();
                EventLog.Write("SocketControl::openConnection ClientThread FAILED to open IO");
            }
        }
        // Waits up to 300 polls of 100 ms (30 s) and stops early once the socket field is set, a
        // creation exception has been recorded, isConnectionEstablished is true, or the worker has
        // died.
        int max = 300;
        for (int count = 0; count < max; count++) {
            try {
                if (this.isServer) {
                    if ((this.serverSocket != null) || (((ServerThread) this.thread).serverSocketCreationException != null) || isConnectionEstablished() || !this.thread.isAlive())
                        break;
                    Thread.sleep(100L);
                } else {
                    if ((this.clientSocket != null) || (((ClientThread) this.thread).socketCreationException != null) || isConnectionEstablished() || !this.thread.isAlive())
                        break;
                    Thread.sleep(100L);
                }
            } catch (Exception localException) {
                // An interrupt during the sleep ends the wait at once, and connectionOpen is then
                // set from whatever state has been reached.
                break;
            }
        }
        // If the wait ran out before the socket appeared, this stays false and the later
        // closeConnection will not stop the thread.
        this.connectionOpen = isConnectionEstablished();
    }

    /**
     * The id selects one TCP server connection; other paths ignore it. An exception thrown by
     * sendData becomes one Error and closes the whole connection, while per-client TCP server
     * failures come back as separate Errors and leave other clients open.
     */
    public Response send(SocketUID id, byte[] data) {
        Response res = new Response();
        ArrayList<Error> errorList = null;
        try {
            // In line mode the bytes are decoded to a String with the default charset so that the
            // line path, which appends a line separator on TCP, is used.
            if (this.sendAndReceiveLines)
                errorList = sendData(id, new String(data));
            else
                errorList = sendData(id, data);
        } catch (Exception any) {
            // getEventSheet must be non-null here; the Error is built against the sheet's server.
            Error error = new Error(any, getEventSheet().getServer());
            res.addError(error);
            closeConnectionOnError();
        }
        // Both branches return the same Response; the list only adds per-client errors to it.
        if (errorList != null) {
            for (int ee = 0; ee < errorList.size(); ee++) {
                res.addError(errorList.get(ee));
            }
            return res;
        }
        return res;
    }

    /**
     * A null id makes a TCP server write to every connected handler; for a client or a UDP socket
     * this behaves the same as send(byte[]).
     */
    public Response sendToAll(byte[] data) {
        Response res = new Response();
        ArrayList<Error> errorList = null;
        try {
            if (this.sendAndReceiveLines)
                errorList = sendData(null, new String(data));
            else
                errorList = sendData(null, data);
        } catch (Exception any) {
            Error error = new Error(any, getEventSheet().getServer());
            res.addError(error);
            closeConnectionOnError();
        }
        if (errorList != null) {
            for (int ee = 0; ee < errorList.size(); ee++) {
                res.addError(errorList.get(ee));
            }
            return res;
        }
        return res;
    }

    /**
     * Also passes a null id, so on a TCP server this writes to every connected client, exactly as
     * sendToAll(byte[]) does.
     */
    public Response send(byte[] data) {
        Response res = new Response();
        ArrayList<Error> errorList = null;
        try {
            if (this.sendAndReceiveLines)
                errorList = sendData(null, new String(data));
            else
                errorList = sendData(null, data);
        } catch (Exception any) {
            Error error = new Error(any, getEventSheet().getServer());
            res.addError(error);
            closeConnectionOnError();
        }
        if (errorList != null) {
            for (int ee = 0; ee < errorList.size(); ee++) {
                res.addError(errorList.get(ee));
            }
            return res;
        }
        return res;
    }

    /**
     * Byte mode encodes the text with the platform default charset; line mode sends it as a line,
     * which on TCP gains a trailing line separator.
     */
    public Response send(SocketUID id, String data) {
        Response res = new Response();
        ArrayList<Error> errorList = null;
        try {
            if (this.sendAndReceiveLines)
                errorList = sendData(id, data);
            else
                errorList = sendData(id, data.getBytes());
        } catch (Exception any) {
            Error error = new Error(any, getEventSheet().getServer());
            res.addError(error);
            closeConnectionOnError();
        }
        if (errorList != null) {
            for (int ee = 0; ee < errorList.size(); ee++) {
                res.addError(errorList.get(ee));
            }
            return res;
        }
        return res;
    }

    /**
     * Same conversion rules as send(SocketUID, String), but it broadcasts to every TCP server
     * client by passing a null id.
     */
    public Response sendToAll(String data) {
        Response res = new Response();
        ArrayList<Error> errorList = null;
        try {
            if (this.sendAndReceiveLines)
                errorList = sendData(null, data);
            else
                errorList = sendData(null, data.getBytes());
        } catch (Exception any) {
            Error error = new Error(any, getEventSheet().getServer());
            res.addError(error);
            closeConnectionOnError();
        }
        if (errorList != null) {
            for (int ee = 0; ee < errorList.size(); ee++) {
                res.addError(errorList.get(ee));
            }
            return res;
        }
        return res;
    }

    /**
     * Equivalent to sendToAll(String), because the null id also reaches every handler on a TCP
     * server.
     */
    public Response send(String data) {
        Response res = new Response();
        ArrayList<Error> errorList = null;
        try {
            if (this.sendAndReceiveLines)
                errorList = sendData(null, data);
            else
                errorList = sendData(null, data.getBytes());
        } catch (Exception any) {
            Error error = new Error(any, getEventSheet().getServer());
            res.addError(error);
            closeConnectionOnError();
        }
        if (errorList != null) {
            for (int ee = 0; ee < errorList.size(); ee++) {
                res.addError(errorList.get(ee));
            }
            return res;
        }
        return res;

    }

    /**
     * Throws when isConnectionEstablished is false; callers turn that into an Error and close the
     * connection.
     */
    private ArrayList<Error> sendData(SocketUID id, byte[] data) throws Exception {
        if (!isConnectionEstablished()) throw new Exception("The socket may not be connected");
        ArrayList<Error> errorList = new ArrayList<>();
        if (this.socketStyle == 1) {
            // Only a TCP server collects exceptions per client; a null slot in the array means
            // that client succeeded or was not targeted.
            if ((this.thread instanceof ServerThread)) {
                Exception[] exceptions = ((ServerThread) this.thread).doSendByte(id, data);
                for (int ee = 0; ee < exceptions.length; ee++) {
                    if (exceptions[ee] != null) {
                        errorList.add(new Error(exceptions[ee], getEventSheet().getServer()));
                    }
                }
                return errorList;
            }
            ((ClientThread) this.thread).doSendByte(data);
        } else if (this.socketStyle == 2) {
            // A UDP server can only reply to the last sender; before any datagram arrives peerPort
            // is -1, nothing is sent, and no error is reported.
            DatagramPacket packet = null;
            if (this.isServer) {
                if ((this.peerPort != -1) && (this.datagramSocket != null)) {
                    packet = new DatagramPacket(data, data.length, this.peerAddress, this.peerPort);
                    this.datagramSocket.send(packet);
                }
            } else {
                // The address is re-resolved here when setHostName failed to resolve it, so a
                // resolution failure surfaces as an exception on send.
                if (this.inetAddress == null) {
                    this.inetAddress = InetAddress.getByName(this.hostName);
                }
                if ((this.inetAddress != null) && (this.datagramSocket != null)) {
                    packet = new DatagramPacket(data, data.length, this.inetAddress, this.portNumber);
                    this.datagramSocket.send(packet);
                }
            }
        } else if (this.socketStyle == 4) {
            // Multicast sends go to the group address and portNumber from the server's datagram
            // socket; a multicast client falls through, sending nothing and reporting no error.
            DatagramPacket packet = null;
            if (this.isServer) {
                if (this.inetAddress == null) {
                    this.inetAddress = InetAddress.getByName(this.hostName);
                }
                if ((this.inetAddress != null) && (this.datagramSocket != null)) {
                    packet = new DatagramPacket(data, data.length, this.inetAddress, this.portNumber);
                    this.datagramSocket.send(packet);
                }
            }
        }
        return errorList;
    }

    /**
     * On UDP and multicast the text is sent as raw bytes with no line terminator, unlike the TCP
     * path, which uses println.
     */
    private ArrayList<Error> sendData(SocketUID id, String data) throws Exception {
        if (!isConnectionEstablished()) throw new Exception("The socket may not be connected");
        ArrayList<Error> errorList = new ArrayList<>();
        if (this.socketStyle == 1) {
            if ((this.thread instanceof ServerThread)) {
                Exception[] exceptions = ((ServerThread) this.thread).doSendString(id, data);
                for (int ee = 0; ee < exceptions.length; ee++) {
                    if (exceptions[ee] != null) {
                        errorList.add(new Error(exceptions[ee], getEventSheet().getServer()));
                    }
                }
                return errorList;
            }
            ((ClientThread) this.thread).doSendString(data);
        } else if (this.socketStyle == 2) {
            // Encoded with the platform default charset; the datagram length is the encoded byte
            // count, not the character count.
            byte[] bdata = data.getBytes();
            DatagramPacket packet = null;
            if (this.isServer) {
                if ((this.peerPort != -1) && (this.datagramSocket != null)) {
                    packet = new DatagramPacket(bdata, bdata.length, this.peerAddress, this.peerPort);
                    this.datagramSocket.send(packet);
                }
            } else {
                if (this.inetAddress == null) {
                    this.inetAddress = InetAddress.getByName(this.hostName);
                }
                if ((this.inetAddress != null) && (this.datagramSocket != null)) {
                    packet = new DatagramPacket(bdata, bdata.length, this.inetAddress, this.portNumber);
                    this.datagramSocket.send(packet);
                }
            }
        } else if (this.socketStyle == 4) {
            byte[] bdata = data.getBytes();
            DatagramPacket packet = null;
            if (this.isServer) {
                if (this.inetAddress == null) {
                    this.inetAddress = InetAddress.getByName(this.hostName);
                }
                if ((this.inetAddress != null) && (this.datagramSocket != null)) {
                    packet = new DatagramPacket(bdata, bdata.length, this.inetAddress, this.portNumber);
                    this.datagramSocket.send(packet);
                }
            }
        }
        return errorList;
    }

    /**
     * Enabling or disabling the container has no effect on the socket.
     */
    protected void setEnabledImpl(boolean oldValue, boolean newValue) {
    }

    /**
     * Resolves eagerly so a later send does not have to; on failure inetAddress is null and
     * sendData tries to resolve it again.
     */
    public void setHostName(String value) {
        String old = getHostName();
        this.hostName = value;
        try {
            this.inetAddress = InetAddress.getByName(this.hostName);
        } catch (Exception e) {
            this.inetAddress = null;
        }
        this.changes.firePropertyChange("hostName", old, value);
    }

    public void setIsServer(boolean value) {
        boolean old = getIsServer();
        this.isServer = value;
        this.changes.firePropertyChange("isServer", old, value);
    }

    /**
     * Negative values are logged and ignored rather than thrown; the value sizes read buffers and
     * datagram buffers on the next open or, for UDP server receives, on the next datagram.
     */
    public void setMaxMessageSize(int value) {
        if (value < 0) {
            EventLog.writeError("MaxMessageSize cannot be negative.");
            return;
        }
        int old = getMaxMessageSize();
        this.maxMessageSize = value;
        this.changes.firePropertyChange("maxMessageSize", old, value);
    }

    /**
     * Out-of-range values are logged and ignored. closeConnection uses the current portNumber to
     * wake the accept loop, so changing it while a TCP server is open makes that wake-up connect
     * to the new port.
     */
    public void setPortNumber(int value) {
        if ((value < 0) || (value > 65535)) {
            EventLog.writeError("Invalid port number! Port number range 0-65535!");
            return;
        }
        int old = getPortNumber();
        this.portNumber = value;
        this.changes.firePropertyChange("portNumber", old, value);
    }

    public void setSendAndReceiveLines(boolean value) {
        boolean old = getSendAndReceiveLines();
        this.sendAndReceiveLines = value;
        this.changes.firePropertyChange("sendAndReceiveLines", old, value);
    }

    /**
     * The style is read by the threads when they start and again by sendData and closeConnection,
     * so it should not change between open and close.
     */
    public void setSocketStyle(int value) {
        int old = getSocketStyle();
        this.socketStyle = value;
        this.changes.firePropertyChange("socketStyle", old, value);
    }

    public void setSoLinger(boolean value) {
        boolean old = getSoLinger();
        this.soLinger = value;
        this.changes.firePropertyChange("soLinger", old, value);
    }

    /**
     * Unlike the other setters, this one throws on a negative value; 0 is accepted and is applied
     * only when soLinger is true.
     */
    public void setSoLingerSeconds(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Invalid soLingerSeconds value (only 0 or positive allowed)");
        }
        int old = getSoLingerSeconds();
        this.soLingerSeconds = value;
        this.changes.firePropertyChange("soLingerSeconds", old, value);
    }

    /**
     * Re-enables event delivery after stop_.
     */
    protected void start_() {
        this.shuttingDown = false;
    }

    /**
     * shuttingDown is set first so that data read while closing does not fire events.
     */
    protected void stop_() {
        this.shuttingDown = true;
        closeConnection();
    }

    /**
     * Called when a server closes and when a UDP receive loop fails. The multicast socket leaves
     * the group held in inetAddress before closing, and both fields are set to null afterwards.
     */
    private void closeUdpResources() {
        if (this.datagramSocket != null) {
            this.datagramSocket.close();
            this.datagramSocket = null;
        }
        if (this.multicastSocket != null) {
            try {
                this.multicastSocket.leaveGroup(this.inetAddress);
                this.multicastSocket.close();
            } catch (IOException e) {
                EventLog.logException(e, this, "closeIO()");
            }
            this.multicastSocket = null;
        }
    }

    /**
     * Background reachability check of hostName: each pass resolves the name again and stores the
     * isReachable result with a 10 s timeout; stopPooling ends the loop at the top of the next
     * pass.
     */
    private class Pooler extends Thread {
        private boolean keepPooling = true;
        private boolean remoteAlive = true;

        Pooler() {
            super("PoolingThread");
        }

        void stopPooling() {
            this.keepPooling = false;
        }

        boolean isRemoteAlive() {
            return this.remoteAlive;
        }

        public void run() {
            while (this.keepPooling) {
                try {
                    InetAddress remoteAddress = InetAddress.getByName(SocketEventContainer2.this.hostName);

                    this.remoteAlive = remoteAddress.isReachable(10000);
                    if (this.remoteAlive)
                        wait(5000L);
                    else
                        wait(30000L);
                } catch (Exception localException) {
                }
            }
        }
    }

    /**
     * Server-side worker. For TCP it accepts connections and starts one ServerThread_TCP_Handler
     * per connection. For UDP it receives datagrams into the container's shared queue. A multicast
     * server only idles here and sends through sendData.
     */
    private class ServerThread extends Thread {
        /**
         * Guarded by its own monitor; handlers add themselves through run and remove themselves in
         * doCleanUp.
         */
        private ArrayList<ServerThread_TCP_Handler> dataHandlers;
        private boolean powerOn;
        /**
         * Set when the ServerSocket cannot be bound, so openConnection stops waiting early.
         */
        private Exception serverSocketCreationException;
        /**
         * The UDP client sends a zero-length datagram to announce itself. Only the first empty
         * datagram a ServerThread receives is swallowed, so later empty ones are delivered as
         * empty data.
         */
        private boolean m_emptyDatagramReceived = false;

        public ServerThread() {
            super("Socket ServerThread");

            this.dataHandlers = new ArrayList<>();
            turnOn();
        }

        /**
         * Copies under the lock so callers can iterate and send without holding it while handlers
         * remove themselves.
         */
        private ArrayList<ServerThread_TCP_Handler> getConnectedClients() {
            synchronized (this.dataHandlers) {
                return new ArrayList<>(this.dataHandlers);
            }
        }

        private void turnOn() {
            this.powerOn = true;
        }

        private void turnOff() {
            this.powerOn = false;
        }

        /**
         * The result is index-aligned with the snapshot. With three handlers where only index 1
         * matches the id and its write fails, the result is [null, exception, null].
         */
        private Exception[] doSendByte(SocketUID id, byte[] bytes) {
            ServerThread_TCP_Handler tcpHandler;
            ArrayList<ServerThread_TCP_Handler> handlers = getConnectedClients();
            Exception[] problems = new Exception[handlers.size()];
            if (id != null) {
                for (int aa = 0; aa < handlers.size(); aa++) {
                    // A client matches only when both its remote address and the GUID given to its
                    // connection at accept time are equal, so two connections from one host stay
                    // distinct.
                    if ((handlers.get(aa).getRecieveData().getClient().getInetAddress().equals(id.getInetAddress())) && (handlers.get(aa).getRecieveData().getClient().getSocketGUID().equals(id.getSocketGUID()))) {
                        try {
                            tcpHandler = handlers.get(aa);
                            tcpHandler.doSendByte(bytes);
                        } catch (Exception any) {
                            EventLog.logException(any, this, "doSendByte");
                            problems[aa] = any;
                        }
                    }
                }
                return problems;
            }
            // With a null id, every handler in the snapshot is written to, and one failure does
            // not stop the rest.
            for (int aa = 0; aa < handlers.size(); aa++) {
                try {
                    tcpHandler = handlers.get(aa);
                    tcpHandler.doSendByte(bytes);
                } catch (Exception any) {
                    EventLog.logException(any, this, "doSendByte");
                    problems[aa] = any;
                }
            }
            return problems;
        }

        /**
         * Same matching and index-aligned error reporting as doSendByte, but each handler writes
         * the text as a line.
         */
        private Exception[] doSendString(SocketUID uid, String string) {
            ServerThread_TCP_Handler tcpHandler;
            ArrayList<ServerThread_TCP_Handler> handlers = getConnectedClients();
            Exception[] problems = new Exception[handlers.size()];
            if (uid != null) {
                for (int aa = 0; aa < handlers.size(); aa++) {
                    if ((handlers.get(aa).getRecieveData().getClient().getInetAddress().equals(uid.getInetAddress())) && (handlers.get(aa).getRecieveData().getClient().getSocketGUID().equals(uid.getSocketGUID()))) {
                        try {
                            tcpHandler = handlers.get(aa);
                            tcpHandler.doSendString(string);
                        } catch (Exception any) {
                            EventLog.logException(any, this, "doSendString");
                            problems[aa] = any;
                        }
                    }
                }
                return problems;
            }
            for (int aa = 0; aa < handlers.size(); aa++) {
                try {
                    tcpHandler = handlers.get(aa);
                    tcpHandler.doSendString(string);
                } catch (Exception any) {
                    EventLog.logException(any, this, "doSendString");
                    problems[aa] = any;
                }
            }
            return problems;
        }

        /**
         * Nulling serverSocket is what ends closeConnection's wait loop; the closed hook fires
         * only when close did not throw.
         */
        void closeServerSocket() {
            if (SocketEventContainer2.this.serverSocket != null) {
                try {
                    SocketEventContainer2.this.serverSocket.close();
                    SocketEventContainer2.this.fireConnectionClosedScript();
                } catch (Exception any) {
                    EventLog.logException(any, this, "closeServerSocket");
                }
                SocketEventContainer2.this.serverSocket = null;
            }
        }

        public void run() {
            ServerThread_TCP_Handler tcpHandler;
            if (SocketEventContainer2.this.socketStyle == 1) {
                try {
                    // A bind failure, for example when the port is in use, is recorded for
                    // openConnection and ends the thread before anything is accepted.
                    SocketEventContainer2.this.serverSocket = new ServerSocket(SocketEventContainer2.this.portNumber);
                } catch (Exception netExc) {
                    this.serverSocketCreationException = netExc;
                    EventLog.writeError(netExc.getMessage(), this, "ServerThread::run m_SocketStyle == TCPIP");
                    return;
                }
                try {
                    logMessage("ServerThread opens ServerSocket on port " + SocketEventContainer2.this.portNumber, this, "run");
                    while (this.powerOn) {
                        Socket socket = null;
                        try {
                            socket = SocketEventContainer2.this.serverSocket.accept();
                            // SO_LINGER is applied per accepted socket only when enabled, using
                            // the configured seconds.
                            if (SocketEventContainer2.this.soLinger) {
                                socket.setSoLinger(SocketEventContainer2.this.soLinger, SocketEventContainer2.this.soLingerSeconds);
                            }
                            // The 15 s read timeout makes handler reads throw
                            // SocketTimeoutException periodically; the handlers ignore it and
                            // re-check readingData.
                            socket.setSoTimeout(15000);
                            socket.setKeepAlive(true);
                        } catch (Exception any) {
                            ArrayList<ServerThread_TCP_Handler> handlers = getConnectedClients();
                            for (int aa = 0; aa < handlers.size(); aa++) {
                                tcpHandler = handlers.get(aa);
                                tcpHandler.stopReadingData();
                                tcpHandler.closeIO(true);
                            }
                            break;
                        }
                        // Reaching here with powerOn false means this was closeConnection's
                        // wake-up connection; handlers are only told to stop reading, so they
                        // finish when their current read returns or times out.
                        if (!this.powerOn) {
                            ArrayList<ServerThread_TCP_Handler> handlers = getConnectedClients();
                            for (int aa = 0; aa < handlers.size(); aa++) {
                                tcpHandler = handlers.get(aa);
                                tcpHandler.stopReadingData();
                            }
                            break;
                        }
                        tcpHandler = null;
                        // The mode is read at accept time, so changing sendAndReceiveLines affects
                        // only later connections.
                        if (SocketEventContainer2.this.sendAndReceiveLines) {
                            tcpHandler = new ServerThread_TCP_Handler(socket, SocketEventContainer2.SEND_RECEIVE_LINE);
                        } else {
                            tcpHandler = new ServerThread_TCP_Handler(socket, SocketEventContainer2.SEND_RECEIVE_BYTE);
                        }
                        // The handler is listed before it starts, so its own cleanup can always
                        // find and remove it.
                        synchronized (this.dataHandlers) {
                            this.dataHandlers.add(tcpHandler);
                        }
                        tcpHandler.start();
                    }
                    closeServerSocket();
                    return;
                } catch (Exception any) {
                    EventLog.logException(any, this, "run()");
                    closeServerSocket();
                }
            } else if ((SocketEventContainer2.this.socketStyle == 2) || (SocketEventContainer2.this.socketStyle == 4)) {
                try {
                    SocketEventContainer2.this.datagramSocket = new DatagramSocket(SocketEventContainer2.this.portNumber);
                    while (this.powerOn) {
                        // A fresh zero-filled buffer each pass. Datagrams longer than
                        // maxMessageSize are truncated to that size by receive.
                        byte[] buffer = new byte[SocketEventContainer2.this.maxMessageSize];
                        DatagramPacket packet = new DatagramPacket(buffer, SocketEventContainer2.this.maxMessageSize);
                        // Only plain UDP receives here; a multicast server sleeps 300 ms between
                        // powerOn checks and uses the socket only for sending.
                        if (SocketEventContainer2.this.socketStyle == 2) {
                            SocketEventContainer2.this.datagramSocket.receive(packet);
                            // Stored before the empty-datagram check, so the client's announcement
                            // packet already sets the reply target.
                            SocketEventContainer2.this.peerPort = packet.getPort();
                            SocketEventContainer2.this.peerAddress = packet.getAddress();
                            int length = packet.getLength();
                            if ((length == 0) && (!this.m_emptyDatagramReceived)) {
                                this.m_emptyDatagramReceived = true;
                            } else {
                                // The text ends at the first zero byte in the whole buffer rather
                                // than at the packet length. With maxMessageSize 1024 and a 2-byte
                                // payload "hi", rd[2] is 0, so end is 2; a payload with an
                                // embedded zero is cut there, and a full 1024-byte payload without
                                // zeros keeps all 1024 bytes.
                                if (SocketEventContainer2.this.sendAndReceiveLines) {
                                    byte[] rd = packet.getData();
                                    int end = rd.length;
                                    for (int k = 0; k < rd.length; k++) {
                                        if (rd[k] == 0) {
                                            end = k;
                                            break;
                                        }
                                    }
                                    byte[] sb = new byte[end];
                                    System.arraycopy(rd, 0, sb, 0, end);


                                    SocketEventContainer2.this.addData(new String(sb));
                                } else {
                                    // Byte mode copies exactly the received length, so the queued
                                    // array never carries the unused tail of the buffer.
                                    byte[] receivedBytes = new byte[packet.getLength()];
                                    System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());

                                    SocketEventContainer2.this.addData(receivedBytes);
                                }
                                // UDP arrivals fire the event with no arguments, since the sender
                                // is known only through peerAddress.
                                SocketEventContainer2.this.fireDataReceivedScript(null);
                            }
                        } else
                            try {
                                Thread.sleep(300L);
                            } catch (InterruptedException localInterruptedException) {
                            }
                    }
                } catch (Exception e) {
                    SocketEventContainer2.this.closeUdpResources();
                    EventLog.logException(e, this, "run");
                }
            }
        }

        /**
         * One entry per currently connected handler, in snapshot order; entries are the live
         * ReceiveData objects, not copies.
         */
        private List<ReceiveData> getAllReceivedData() {
            List lst = new ArrayList();
            for (ServerThread_TCP_Handler ssh : getConnectedClients()) {
                lst.add(ssh.getRecieveData());
            }
            return lst;
        }

        /**
         * Matches on both remote address and connection GUID, the same rule the send methods use.
         */
        private ReceiveData getReceivedData(SocketUID client) {
            for (ServerThread_TCP_Handler ssh : getConnectedClients()) {
                if ((ssh.getRecieveData().getClient().getInetAddress().equals(client.getInetAddress())) && (ssh.getRecieveData().getClient().getSocketGUID().equals(client.getSocketGUID()))) {
                    return ssh.getRecieveData();
                }
            }
            return null;
        }

        /**
         * Reader for one accepted TCP connection. It stores each line or byte chunk in its own
         * ReceiveData and fires the event with that client's SocketUID.
         */
        private class ServerThread_TCP_Handler extends Thread {
            private boolean readingData;
            private int operationMode = SocketEventContainer2.SEND_RECEIVE_LINE;
            private Socket socket = null;
            private PrintWriter printWriter = null;
            private BufferedInputStream bufferedInputStream = null;
            private BufferedOutputStream bufferedOutputStream = null;
            private BufferedReader bufferedReader = null;
            private boolean closeIOInProcess;
            private ReceiveData receiveData = null;

            ServerThread_TCP_Handler(Socket socket, int operationMode) throws Exception {
                this.socket = socket;
                this.operationMode = operationMode;
                this.readingData = true;

                // A fresh GUID per connection makes the SocketUID unique even when several
                // connections come from the same address.
                this.receiveData = new ReceiveData(new SocketUID(socket.getInetAddress(), new GUID().toString()));
            }

            private ReceiveData getRecieveData() {
                return this.receiveData;
            }

            private void stopReadingData() {
                this.readingData = false;
            }

            /**
             * closeIOInProcess stops re-entry while cleanup runs. Each resource is closed and
             * nulled, the onError flag controls only logging, and the handler then removes itself
             * from the server's list unless the container's thread has already been cleared.
             */
            private void doCleanUp(boolean onError) {
                this.closeIOInProcess = true;
                if (this.printWriter != null) {
                    this.printWriter.close();
                    this.printWriter = null;
                }
                if (this.bufferedReader != null) {
                    try {
                        this.bufferedReader.close();
                    } catch (IOException e) {
                        if (onError) EventLog.logException(e, this, "closeIO()");
                    }
                    this.bufferedReader = null;
                }
                if (this.bufferedInputStream != null) {
                    try {
                        this.bufferedInputStream.close();
                    } catch (IOException e) {
                        if (onError) EventLog.logException(e, this, "closeIO()");
                    }
                    this.bufferedInputStream = null;
                }
                if (this.bufferedOutputStream != null) {
                    try {
                        this.bufferedOutputStream.close();
                    } catch (IOException e) {
                        if (onError) EventLog.logException(e, this, "closeIO()");
                    }
                    this.bufferedOutputStream = null;
                }
                if (this.socket != null) {
                    try {
                        this.socket.close();
                    } catch (IOException e) {
                        if (onError) EventLog.logException(e, this, "closeIO()");
                    }
                    this.socket = null;
                }

                if (SocketEventContainer2.this.thread != null) {
                    // Reaches the list through the container's current thread, so this assumes
                    // that thread is still the ServerThread that created this handler.
                    ArrayList<ServerThread_TCP_Handler> handlers = ((SocketEventContainer2.ServerThread) SocketEventContainer2.this.thread).dataHandlers;
                    synchronized (handlers) {
                        handlers.remove(this);
                    }
                }
                this.closeIOInProcess = false;
            }

            /**
             * Skips cleanup while one is already running, for example when a send failure and the
             * read loop both try to close the connection.
             */
            private void closeIO(boolean onError) {
                if (!this.closeIOInProcess) doCleanUp(onError);
            }

            /**
             * A new auto-flushing PrintWriter wraps the socket stream on each call, and println
             * appends the platform line separator. Failures close this connection and are rethrown
             * so ServerThread can report them.
             */
            void doSendString(String string) throws Exception {
                try {
                    this.printWriter = new PrintWriter(this.socket.getOutputStream(), true);
                    this.printWriter.println(string);
                    return;
                } catch (Exception any) {
                    EventLog.logException(any, this, "doSendString");
                    closeIO(true);
                    throw any;
                }
            }

            /**
             * Writes through the stream created in handle_SEND_RECEIVE_BYTE, so this needs a
             * byte-mode connection; flush pushes the data out at once instead of waiting for the
             * buffer to fill.
             */
            void doSendByte(byte[] byteToSend) throws Exception {
                try {
                    this.bufferedOutputStream.write(byteToSend);
                    this.bufferedOutputStream.flush();
                    return;
                } catch (Exception any) {
                    EventLog.logException(any, this, "doSendString");
                    closeIO(true);
                    throw any;
                }
            }

            /**
             * Runs until end of stream, a NullPointerException, or readingData being cleared; the
             * 15 s socket timeout only makes the loop re-check the flag.
             */
            private void handle_SEND_RECEIVE_LINE() {
                try {
                    this.bufferedReader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));

                    while (this.readingData) {
                        try {
                            Object value = this.bufferedReader.readLine();
                            // readLine returns null when the peer closes its side, which ends the
                            // loop and leads to the quiet close below.
                            if (value == null) {
                                break;
                            }
                            this.receiveData.addData(value);
                            ScriptArgument[] args = new ScriptArgument[1];
                            args[0] = new ScriptArgument("uid", this.receiveData.getClient());
                            SocketEventContainer2.this.fireDataReceivedScript(args);
                        } catch (SocketTimeoutException e) {
                        } catch (NullPointerException npt) {
                            break;
                        }
                    }
                    // Normal loop exit closes without logging; the catch below covers failures
                    // such as getInputStream throwing, and logs them.
                    closeIO(false);
                    return;
                } catch (Exception any) {
                    EventLog.logException(any, this, "handle_SEND_RECEIVE_LINE()");
                    closeIO(true);
                }
            }

            /**
             * Both streams are sized to maxMessageSize. Each read delivers whatever bytes are
             * available up to that size, not the sender's message boundaries: with 1024 and a peer
             * sending 3000 bytes at once, at least three chunks are stored and three events fire.
             */
            private void handle_SEND_RECEIVE_BYTE() {
                try {
                    this.bufferedOutputStream = new BufferedOutputStream(this.socket.getOutputStream(), SocketEventContainer2.this.maxMessageSize);
                    this.bufferedInputStream = new BufferedInputStream(this.socket.getInputStream(), SocketEventContainer2.this.maxMessageSize);

                    byte[] buffer = new byte[SocketEventContainer2.this.maxMessageSize];

                    while (this.readingData) {
                        try {
                            int numread = this.bufferedInputStream.read(buffer, 0, SocketEventContainer2.this.maxMessageSize);
                            byte[] receivedBytes;
                            // A negative count marks end of stream; cleanup runs here and again,
                            // as a no-op, after the loop.
                            if (numread < 0) {
                                closeIO(false);
                                break;
                            }

                            receivedBytes = new byte[numread];
                            System.arraycopy(buffer, 0, receivedBytes, 0, numread);
                            this.receiveData.addData(receivedBytes);

                            ScriptArgument[] args = new ScriptArgument[1];
                            args[0] = new ScriptArgument("uid", this.receiveData.getClient());
                            SocketEventContainer2.this.fireDataReceivedScript(args);

                        } catch (SocketTimeoutException e) {
                        } catch (NullPointerException npt) {
                            break;
                        }
                    }
                    closeIO(false);
                    return;
                } catch (Exception any) {
                    EventLog.logException(any, this, "handle_SEND_RECEIVE_BYTE()");
                    closeIO(true);
                }
            }

            /**
             * Any mode value other than the two known codes makes the handler end without reading
             * or closing its socket.
             */
            public void run() {
                if (this.operationMode == SocketEventContainer2.SEND_RECEIVE_LINE)
                    handle_SEND_RECEIVE_LINE();
                else if (this.operationMode == SocketEventContainer2.SEND_RECEIVE_BYTE)
                    handle_SEND_RECEIVE_BYTE();
            }
        }
    }

    /**
     * Client-side worker for all three styles. For TCP the socket and streams are opened by
     * openInputAndOutputStream on the caller's thread, and run only reads; for UDP and multicast
     * run creates the sockets itself. All received data goes to the container's shared queue.
     */
    private class ClientThread extends Thread {
        /**
         * Set when the TCP connect fails, so openConnection can stop waiting.
         */
        private Exception socketCreationException;
        private boolean closeIOInProcess;
        private PrintWriter printWriter = null;
        private BufferedInputStream bufferedInputStream = null;
        private BufferedOutputStream bufferedOutputStream = null;
        private BufferedReader bufferedReader = null;

        /**
         * Cleared by closeConnection and checked between reads, so a blocked read ends only when
         * it times out or its stream is closed.
         */
        boolean keepRunning = true;


        public ClientThread() {
            super("SocketEventContainerClientThread");
        }

        /**
         * Closes streams and then any UDP, multicast or TCP socket, nulling each field. Nulling
         * clientSocket ends closeConnection's wait loop, and the closed hook fires only when a TCP
         * socket existed. Multicast leave errors are always logged; other errors only when onError
         * is true.
         */
        private void doCleanUp(boolean onError) {
            this.closeIOInProcess = true;
            if (this.printWriter != null) {
                this.printWriter.close();
                this.printWriter = null;
            }
            if (this.bufferedReader != null) {
                try {
                    this.bufferedReader.close();
                } catch (IOException e) {
                    if (onError) EventLog.logException(e, this, "closeIO()");
                }
                this.bufferedReader = null;
            }
            if (this.bufferedInputStream != null) {
                try {
                    this.bufferedInputStream.close();
                } catch (IOException e) {
                    if (onError) EventLog.logException(e, this, "closeIO()");
                }
                this.bufferedInputStream = null;
            }
            if (this.bufferedOutputStream != null) {
                try {
                    this.bufferedOutputStream.close();
                } catch (IOException e) {
                    if (onError) EventLog.logException(e, this, "closeIO()");
                }
                this.bufferedOutputStream = null;
            }

            if (SocketEventContainer2.this.datagramSocket != null) {
                SocketEventContainer2.this.datagramSocket.close();
                SocketEventContainer2.this.datagramSocket = null;
            }
            if (SocketEventContainer2.this.multicastSocket != null) {
                try {
                    SocketEventContainer2.this.multicastSocket.leaveGroup(SocketEventContainer2.this.inetAddress);
                    SocketEventContainer2.this.multicastSocket.close();
                } catch (IOException e) {
                    EventLog.logException(e, this, "closeIO()");
                }
                SocketEventContainer2.this.multicastSocket = null;
            }

            if (SocketEventContainer2.this.clientSocket != null) {
                try {
                    SocketEventContainer2.this.clientSocket.close();
                } catch (IOException e) {
                    if (onError) EventLog.logException(e, this, "closeIO()");
                }

                SocketEventContainer2.this.fireConnectionClosedScript();
                SocketEventContainer2.this.clientSocket = null;
            }
            this.closeIOInProcess = false;
        }

        /**
         * Guards against two cleanups running at once, such as closeConnection and the read loop
         * closing together.
         */
        private void closeIO(boolean onError) {
            if (!this.closeIOInProcess) {
                doCleanUp(onError);
            }
        }

        /**
         * A new auto-flushing PrintWriter per call; println appends the platform line separator,
         * which is what a line-mode peer's readLine needs.
         */
        void doSendString(String string) throws Exception {
            OutputStream os = SocketEventContainer2.this.clientSocket.getOutputStream();
            os.flush();
            this.printWriter = new PrintWriter(os, true);
            this.printWriter.println(string);
        }

        /**
         * bufferedOutputStream exists only in byte mode, so this requires sendAndReceiveLines to
         * have been false when the connection opened.
         */
        void doSendByte(byte[] byteToSend) throws Exception {
            OutputStream os = SocketEventContainer2.this.clientSocket.getOutputStream();
            os.flush();
            this.bufferedOutputStream.write(byteToSend);
            this.bufferedOutputStream.flush();
        }

        /**
         * Returns true without doing anything for UDP and multicast. For TCP it returns false on
         * connect failure, with the exception recorded, or on stream setup failure, without it.
         */
        public boolean openInputAndOutputStream() {
            boolean status = true;
            if (SocketEventContainer2.this.socketStyle == 1) {
                try {
                    EventLog.Write("hostname:" + SocketEventContainer2.this.hostName + "------port:" + SocketEventContainer2.this.portNumber);

                    // The connect blocks the thread that called openConnection until it succeeds
                    // or fails.
                    SocketEventContainer2.this.clientSocket = new Socket(SocketEventContainer2.this.hostName, SocketEventContainer2.this.portNumber);
                    SocketEventContainer2.this.clientSocket.setReuseAddress(false);
                    if (SocketEventContainer2.this.soLinger) {
                        SocketEventContainer2.this.clientSocket.setSoLinger(SocketEventContainer2.this.soLinger, SocketEventContainer2.this.soLingerSeconds);
                    }
                    // The 15 s read timeout makes reads in run throw SocketTimeoutException so
                    // keepRunning is re-checked.
                    SocketEventContainer2.this.clientSocket.setSoTimeout(15000);
                    SocketEventContainer2.this.clientSocket.setKeepAlive(true);
                } catch (Exception netExc) {
                    this.socketCreationException = netExc;
                    EventLog.logException(netExc, this, "openInputAndOutputStream");
                    return false;
                }
                try {
                    // Line mode creates only a reader because writes build a PrintWriter per send;
                    // byte mode creates both buffered streams, sized to maxMessageSize.
                    if (SocketEventContainer2.this.sendAndReceiveLines) {
                        this.bufferedReader = new BufferedReader(new InputStreamReader(SocketEventContainer2.this.clientSocket.getInputStream()));
                    } else {
                        this.bufferedOutputStream = new BufferedOutputStream(SocketEventContainer2.this.clientSocket.getOutputStream(), SocketEventContainer2.this.maxMessageSize);
                        this.bufferedInputStream = new BufferedInputStream(SocketEventContainer2.this.clientSocket.getInputStream(), SocketEventContainer2.this.maxMessageSize);
                    }
                } catch (Exception e) {
                    EventLog.logException(e, this, "openInputAndOutputStream()");
                    status = false;
                }
            }
            return status;
        }

        /**
         * Reads until end of stream, an IO failure or keepRunning being cleared, queueing each
         * line or chunk and firing the event without arguments.
         */
        public void run() {
            if (SocketEventContainer2.this.socketStyle == 1) {
                try {
                    if (SocketEventContainer2.this.sendAndReceiveLines) {
                        while (this.keepRunning) {
                            try {
                                Object value = this.bufferedReader.readLine();
                                // End of stream closes quietly and ends the thread.
                                if (value == null) {
                                    closeIO(false);
                                    return;
                                }
                                SocketEventContainer2.this.addData(value);

                                SocketEventContainer2.this.fireDataReceivedScript(null);
                            } catch (SocketTimeoutException localSocketTimeoutException) {
                            } catch (IOException io) {
                                closeIO(true);
                                return;
                            }
                        }

                        return;
                    }

                    // Byte mode delivers read-sized chunks of at most maxMessageSize bytes, with
                    // the same chunking as the server handler.
                    byte[] buffer = new byte[SocketEventContainer2.this.maxMessageSize];


                    while (this.keepRunning) {
                        try {
                            int numread = this.bufferedInputStream.read(buffer, 0, SocketEventContainer2.this.maxMessageSize);
                            byte[] receivedBytes;
                            // read returns -1 only at end of stream; a zero-byte read would queue
                            // an empty array.
                            if (numread == -1) {
                                closeIO(false);
                                break;
                            }

                            receivedBytes = new byte[numread];
                            System.arraycopy(buffer, 0, receivedBytes, 0, numread);
                            SocketEventContainer2.this.addData(receivedBytes);

                            SocketEventContainer2.this.fireDataReceivedScript(null);

                        } catch (SocketTimeoutException localSocketTimeoutException1) {
                        } catch (IOException io) {
                            closeIO(true);
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    closeIO(false);
                    EventLog.logException(e, this, "run::bufferedInputStream.read");
                }
            } else if (SocketEventContainer2.this.socketStyle == 2) {
                try {
                    SocketEventContainer2.this.datagramSocket = new DatagramSocket();
                    SocketEventContainer2.this.inetAddress = InetAddress.getByName(SocketEventContainer2.this.hostName);
                    byte[] buffer = new byte[0];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length, SocketEventContainer2.this.inetAddress, SocketEventContainer2.this.portNumber);

                    SocketEventContainer2.this.datagramSocket.send(packet);

                    // Ends only by exception, typically when closeConnection closes datagramSocket
                    // and receive throws.
                    while (true) {
                        buffer = new byte[SocketEventContainer2.this.maxMessageSize];
                        packet = new DatagramPacket(buffer, buffer.length, SocketEventContainer2.this.inetAddress, SocketEventContainer2.this.portNumber);
                        SocketEventContainer2.this.datagramSocket.receive(packet);
                        byte[] receivedBytes;
                        // Same zero-byte scan as the UDP server, so text stops at the first zero
                        // in the buffer rather than at the packet length.
                        if (SocketEventContainer2.this.sendAndReceiveLines) {
                            byte[] rd = packet.getData();
                            int end = rd.length;
                            for (int k = 0; k < rd.length; k++) {
                                if (rd[k] == 0) {
                                    end = k;
                                    break;
                                }
                            }
                            byte[] sb = new byte[end];
                            System.arraycopy(rd, 0, sb, 0, end);


                            SocketEventContainer2.this.addData(new String(sb));
                        } else {
                            receivedBytes = new byte[packet.getLength()];
                            System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());
                            SocketEventContainer2.this.addData(receivedBytes);
                        }
                        SocketEventContainer2.this.fireDataReceivedScript(null);
                    }
                } catch (Exception e) {
                    SocketEventContainer2.this.closeUdpResources();
                }
            } else if (SocketEventContainer2.this.socketStyle == 4)
                try {
                    // The multicast client binds to portNumber and joins the group named by
                    // hostName; closeIO leaves that group again.
                    SocketEventContainer2.this.multicastSocket = new MulticastSocket(SocketEventContainer2.this.portNumber);
                    SocketEventContainer2.this.inetAddress = InetAddress.getByName(SocketEventContainer2.this.hostName);

                    SocketEventContainer2.this.multicastSocket.joinGroup(SocketEventContainer2.this.inetAddress);

                    while (true) {
                        byte[] buffer = new byte[SocketEventContainer2.this.maxMessageSize];


                        DatagramPacket packet = new DatagramPacket(buffer, SocketEventContainer2.this.maxMessageSize);
                        SocketEventContainer2.this.multicastSocket.receive(packet);
                        byte[] receivedBytes;
                        if (SocketEventContainer2.this.sendAndReceiveLines) {
                            // Unlike the UDP paths, multicast line mode decodes exactly the packet
                            // length, so embedded zero bytes are kept.
                            SocketEventContainer2.this.addData(new String(packet.getData(), 0, packet.getLength()));
                        } else {
                            receivedBytes = new byte[packet.getLength()];
                            System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());
                            SocketEventContainer2.this.addData(receivedBytes);
                        }
                        SocketEventContainer2.this.fireDataReceivedScript(null);
                    }
                } catch (Exception e) {
                    SocketEventContainer2.this.closeUdpResources();
                }
        }
    }
}
