/*
 * Wraps one TCP, UDP datagram or multicast endpoint as a non-visual, script-driven component that
 * acts as either a client or a server. openConnection starts a ServerThread or ClientThread,
 * chosen by isServer, and polls for up to about 30 seconds until the socket for the chosen
 * socketStyle exists; closeConnection stops that thread and, for TCP, waits for its socket to go
 * away. Data read by client threads and by the DATAGRAM server goes into one shared queue read
 * through getReceivedData, while each client the TCP server accepts gets its own handler thread
 * and ReceiveData store keyed by a SocketUID. New connections, arrivals and closes are reported by
 * evaluating the connectsToServer, dataReceived and connectionClosed scripts, some posted to the
 * Swing event thread and some called straight from a network thread. The send methods route text
 * or bytes by socketStyle, role and sendAndReceiveLines, and report failures as Error entries on a
 * Response.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.Error;
import com.lorvetro.compatibility.client.Response;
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

import javax.swing.SwingUtilities;

/**
 * Connection state lives in fields shared by the caller's thread and the network threads: the
 * sockets, the peer address, the received-data queue and the worker thread itself. openConnection,
 * closeConnection, isConnectionEstablished and the queue methods are synchronized on this
 * component, while the network threads assign the socket fields without taking that lock.
 */
public class SocketControl2 extends CComponent implements INonVisualComponent {

    private static final String DATA_RECEIVED = "dataReceived";
    private static final String CONNECTION_CLOSED = "connectionClosed";
    private static final String CONNECTS_TO_SERVER = "connectsToServer";
    /**
     * Event names offered to scripts; only the first three are raised in this class, through
     * fireEvaluateScript with the constants above.
     */
    private static final String[] events = { CONNECTION_CLOSED, DATA_RECEIVED, CONNECTS_TO_SERVER, "formPropertyChanged", "globalPropertyChanged" };
    /**
     * Values for socketStyle. Each is compared with ==, so they are not combined as flags even
     * though they are powers of two.
     */
    public static final int TCPIP = 1;
    public static final int DATAGRAM = 2;
    public static final int MULTICAST = 4;
    private static final int MAX_PORT_NUMBER = 65535;
    private static final int MIN_PORT_NUMBER = 0;
    /**
     * Set only at the end of openConnection, from isConnectionEstablished, and cleared at the end
     * of closeConnection; closeConnection does nothing but log while it is false.
     */
    private boolean connectionOpen;
    private String hostName;
    private boolean isServer;
    private int maxMessageSize;
    private int portNumber;
    private boolean sendAndReceiveLines;
    private int socketStyle;
    /**
     * Used by the UDP client, by the DATAGRAM server and by the MULTICAST server, which only sends
     * on it; the multicast client uses multicastSocket instead.
     */
    private DatagramSocket datagramSocket = null;
    /**
     * Resolved address of hostName: the server for a datagram client and the group for multicast.
     * It is null after a failed lookup, and sendData then tries the lookup again.
     */
    private InetAddress inetAddress = null;
    private MulticastSocket multicastSocket = null;
    private ServerSocket serverSocket = null;
    private Socket clientSocket = null;
    /**
     * Lazily created ConcurrentLinkedQueue of Strings in line mode or byte arrays in byte mode,
     * filled by the client threads and the DATAGRAM server; TCP server handlers keep their data in
     * their own ReceiveData instead.
     */
    private Object receivedData = null;
    /**
     * Source of the last datagram the DATAGRAM server received; -1 means none yet, and sendData
     * then sends nothing. Every received packet overwrites both fields, so replies go to the most
     * recent sender.
     */
    private int peerPort = -1;
    private InetAddress peerAddress = null;
    /**
     * The current ServerThread or ClientThread; set by openConnection and cleared by
     * closeConnection. The server-only getters cast it to ServerThread.
     */
    private Thread thread = null;
    private Pooler pooler = null;
    /**
     * While true, the fire*Script methods return without evaluating anything; stop_ sets it before
     * closing so a shutdown raises no connectionClosed event.
     */
    private boolean shuttingDown = false;
    /**
     * SO_LINGER settings, applied to every accepted server socket and to the client socket, and
     * only when soLinger is true.
     */
    private boolean soLinger = false;
    private int soLingerSeconds;
    /**
     * Set by closeConnectionOnError and handed to the ClientThread's closeIO by closeConnection,
     * where it decides whether failures while closing streams are logged.
     */
    private boolean connectionCloseOnError = false;

    @Override
    public String getBaseName() {
        return "socketControl2";
    }

    @Override
    public String[] getEvents() {
        return events;
    }

    @Override
    public Object getNativeComponent() {
        return null;
    }

    @Override
    protected void start_(boolean lean) {
        // The lean flag is passed to setWeb, and openConnection returns at once while isWeb is
        // true. Clearing shuttingDown lets events fire again after an earlier stop_.
        this.setWeb(lean);
        this.shuttingDown = false;
    }

    @Override
    protected void stop_() {
        // Set before closing so that the closes done by closeConnection, and any ConnectionClosed
        // still queued for the Swing thread, raise no script events.
        this.shuttingDown = true;
        this.closeConnection();
    }

    /**
     * Defaults describe a TCP client to localhost port 4000, byte mode, 1024-byte messages and
     * SO_LINGER off.
     */
    public SocketControl2() {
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
     * Called by the send methods when sendData throws; it marks the close as an error close before
     * running it.
     */
    private void closeConnectionOnError() {
        this.connectionCloseOnError = true;
        this.closeConnection();
    }

    /**
     * Stops the worker thread, then for TCP polls every 100 ms until the server or client socket
     * is null, unbound or closed. The do-while checks, sleeps and stops once ++count reaches 151,
     * so the worst case is 151 sleeps, about 15.1 seconds. Because it is synchronized,
     * openConnection and isConnectionEstablished block for that whole time.
     */
    public synchronized void closeConnection() {
        if (!this.connectionOpen) {
            EventLog.Write("SocketControl2::closeConnection called while connectionOpen  is false");
            return;
        }
        // The mode is captured before the thread is torn down so the wait below follows the socket
        // kind that was opened, even if isServer changes meanwhile.
        boolean isServerOld = this.isServer;
        if (thread != null) {
            if (thread instanceof ServerThread) {
                ((ServerThread) thread).turnOff();
                // For a UDP server this closes the datagram socket, so its blocked receive throws;
                // the thread's catch then sees powerOn false and leaves the closing to this call.
                // For a TCP server there is nothing to close here.
                this.closeUdpResources();
                // connect once so the blocked accept() returns and the server thread sees it was turned off
                try {
                    // The wake-up socket is never read or closed here. The server thread sees
                    // powerOn false after accept and breaks out before creating a handler, then
                    // closeServerSocket sets serverSocket to null, which ends the wait below. Any
                    // failure, such as no TCP listener on the port, is ignored.
                    Socket tmp = new Socket("localhost", this.portNumber);
                } catch (Exception e) {
                }
            } else if (thread instanceof ClientThread) {
                ((ClientThread) thread).keepRunning = false;
                ((ClientThread) thread).closeIO(this.connectionCloseOnError);
            }
            // Once this is null, handler cleanups find no owner and skip removing themselves from
            // dataHandlers; closeServerSocket's clear() empties the list instead.
            thread = null;
        }
        int count = 0;
        // UDP styles need no wait, because their sockets were already closed synchronously by
        // closeUdpResources or by the client's closeIO.
        if (this.socketStyle == TCPIP) {
            if (isServerOld) {
                try {
                    do {
                        // serverSocket becomes null when the server thread's closeServerSocket
                        // runs, and stays null when ServerSocket creation failed, which ends the
                        // wait at once.
                        if (serverSocket == null || (!serverSocket.isBound() || serverSocket.isClosed())) {
                            break;
                        }
                        Thread.sleep(100);
                    } while (++count <= 150);
                } catch (Exception e) {
                }
            } else {
                try {
                    do {
                        // closeIO above has already closed and nulled clientSocket, so for a
                        // client this normally breaks on the first check.
                        if (clientSocket == null || (!clientSocket.isBound() || clientSocket.isClosed())) {
                            break;
                        }
                        Thread.sleep(100);
                    } while (++count <= 150);
                } catch (Exception e) {
                }
            }
        }
        // Cleared even when the wait ran out of tries.
        this.connectionOpen = false;
    }

    /**
     * Script text is stored and read through the base class's put and retrieve, under the same
     * event-name keys that fireEvaluateScript receives.
     */
    public String getConnectionClosedScript() {
        return retrieve(CONNECTION_CLOSED);
    }

    public String getDataReceivedScript() {
        return retrieve(DATA_RECEIVED);
    }

    public String getConnectsToServerScript() {
        return retrieve(CONNECTS_TO_SERVER);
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

    public boolean getSoLinger() {
        return this.soLinger;
    }

    public int getSoLingerSeconds() {
        return this.soLingerSeconds;
    }

    /**
     * Creates the queue on first use; synchronized so two network threads cannot each create a
     * queue and lose an item.
     */
    private synchronized void addData(Object value) {
        if (this.receivedData == null) {
            this.receivedData = new ConcurrentLinkedQueue();
        }
        ((ConcurrentLinkedQueue) receivedData).add(value);
    }

    /**
     * Removes and returns the oldest queued item, or null when nothing is queued or the queue was
     * never created. The caller must check whether a String or a byte[] came back, and data from
     * TCP server handlers never appears here.
     */
    public synchronized Object getReceivedData() {
        if (this.receivedData instanceof ConcurrentLinkedQueue) {
            return ((ConcurrentLinkedQueue) this.receivedData).poll();
        } else {
            return null;
        }
    }

    /**
     * Returns one ReceiveData per handler in a snapshot of the TCP server's list, and null in
     * client mode. In server mode it needs this.thread to be the running ServerThread; with no
     * open connection the null thread or the cast throws.
     */
    public List<ReceiveData> getAllReceivedData() {
        if (this.isServer) {
            return ((ServerThread) this.thread).getAllReceivedData();
        }
        return null;
    }

    /**
     * Looks the client up by both its address and its GUID and returns null when no handler
     * matches; like the method above it needs a running ServerThread.
     */
    public ReceiveData getReceivedData(SocketUID client) {
        return ((ServerThread) this.thread).getReceivedData(client);
    }

    /**
     * Builds the SocketUIDs of the handlers present at the moment of the call, so a client that
     * disconnects right afterwards can still be listed.
     */
    public List<SocketUID> getConnectedClients() {
        List<SocketControl2ServerTCPHandler> lsth = ((ServerThread) this.thread).getConnectedClients();
        List<SocketUID> lst = new ArrayList<SocketUID>();
        for (SocketControl2ServerTCPHandler s : lsth) {
            lst.add(s.getReceivedData().getClient());
        }
        return lst;
    }

    public boolean getSendAndReceiveLines() {
        return this.sendAndReceiveLines;
    }

    public int getSocketStyle() {
        return this.socketStyle;
    }

    /**
     * A TCP server counts as connected as soon as its listening socket is bound, with or without
     * clients; a TCP client must be bound and connected; UDP styles only check that the socket
     * object exists. An unknown socketStyle always gives false.
     */
    public synchronized boolean isConnectionEstablished() {
        boolean flag = false;
        if (this.socketStyle == TCPIP) {
            if (this.isServer) {
                flag = (this.serverSocket != null && this.serverSocket.isBound());
            } else {
                flag = (this.clientSocket != null && this.clientSocket.isBound() && this.clientSocket.isConnected());
            }
        } else if (this.socketStyle == DATAGRAM) {
            flag = (this.datagramSocket != null);
        } else if (this.socketStyle == MULTICAST) {
            if (this.isServer) {
                flag = (this.datagramSocket != null);
            } else {
                flag = (this.multicastSocket != null);
            }
        }
        return flag;
    }

    /**
     * Reports whether a thread object is held, not whether it is alive: a client thread that
     * returned after the peer closed leaves this true until closeConnection runs.
     */
    public boolean isThreadRunning() {
        if (this.thread != null) {
            return true;
        }
        return false;
    }

    /**
     * Starts the worker for the chosen role and polls every 100 ms, at most 300 times (about 30
     * seconds), for its socket, then records the outcome in connectionOpen. It returns at once in
     * web mode or when already connected, and holds this component's lock throughout, so the other
     * synchronized methods wait.
     */
    public synchronized void openConnection() {
        if (this.isWeb()) {
            return;
        }
        if (this.isConnectionEstablished()) {
            return;
        }
        if (this.isServer) {
            this.thread = new ServerThread();
            this.thread.start();
        } else {
            this.thread = new ClientThread();
            // A TCP client connects here, on the caller's thread; for UDP styles this returns true
            // without doing anything, and the socket is created later in run.
            boolean openOK = ((ClientThread) this.thread).openInputAndOutputStream();
            if (openOK) {
                this.thread.start();
            } else {
                // connectionOpen is still false here, so closeConnection only logs and returns;
                // the unstarted ClientThread stays in this.thread for the loop below.
                this.closeConnection();
                EventLog.Write("SocketControl2::openConnection ClientThread FAILED to open IO");
            }
        }
        int count = 0;
        int max = 300;
        for (count = 0; count < max; ++count) {
            try {
                if (this.isConnectionEstablished()) {
                    break;
                }
                // A TCP server breaks as soon as the listening socket exists or its creation
                // failed. A UDP server sets neither, so it waits for datagramSocket through
                // isConnectionEstablished.
                if (this.isServer) {
                    if (this.serverSocket != null) {
                        break;
                    }
                    if (((ServerThread) this.thread).serverSocketCreationException != null) {
                        break;
                    }
                    Thread.sleep(100);
                    continue;
                }
                // A TCP client already has clientSocket after a successful connect and
                // socketCreationException after a failed one, so this usually ends on the first
                // pass; UDP clients set neither and poll until their socket exists.
                if (this.clientSocket != null) {
                    break;
                }
                if (((ClientThread) this.thread).socketCreationException != null) {
                    break;
                }
                Thread.sleep(100);
            } catch (Exception any) {
                // An InterruptedException from sleep, or any other failure, ends polling with
                // whatever state exists.
                break;
            }
        }
        // Example: a TCP server whose port is taken sets serverSocketCreationException, the loop
        // breaks, serverSocket stays null and connectionOpen ends false.
        this.connectionOpen = this.isConnectionEstablished();
    }

    /**
     * Sends to one TCP client chosen by SocketUID; other roles ignore the id. In line mode the
     * text goes out as one line, otherwise as its default-charset bytes. An exception from
     * sendData, such as not being connected, is recorded and also closes the connection.
     */
    public Response send(SocketUID id, String data) {
        Response res = new Response();
        ArrayList<Error> errorList = null;
        try {
            if (this.sendAndReceiveLines) {
                errorList = sendData(id, data);
            } else {
                errorList = this.sendData(id, data.getBytes());
            }
        } catch (Exception any) {
            Error error = new Error(any, this.getTopParent().getServer());
            res.addError(error);
            closeConnectionOnError();
        }

        // errorList is null only when sendData threw; a call that returned normally can still
        // carry one Error per failed TCP handler.
        if (errorList != null) {
            for (int ee = 0; ee < errorList.size(); ++ee) {
                res.addError(errorList.get(ee));
            }
            return res;
        }

        return res;
    }

    /**
     * Reaches every connected TCP client when this is a server and the single peer otherwise, with
     * the same error handling as send(SocketUID, String).
     */
    public Response send(String data) {
        Response res = new Response();
        ArrayList<Error> errorList = null;
        try {
            if (this.sendAndReceiveLines) {
                errorList = sendData(null, data);
            } else {
                errorList = this.sendData(null, data.getBytes());
            }
        } catch (Exception any) {
            Error error = new Error(any, this.getTopParent().getServer());
            res.addError(error);
            closeConnectionOnError();
        }

        if (errorList != null) {
            for (int ee = 0; ee < errorList.size(); ++ee) {
                res.addError(errorList.get(ee));
            }
            return res;
        }

        return res;
    }

    /**
     * Same call as send(String): sendData with a null id already reaches every connected TCP
     * client.
     */
    public Response sendToAll(String data) {
        Response res = new Response();
        ArrayList<Error> errorList = null;
        try {
            if (this.sendAndReceiveLines) {
                errorList = sendData(null, data);
            } else {
                errorList = this.sendData(null, data.getBytes());
            }
        } catch (Exception any) {
            Error error = new Error(any, this.getTopParent().getServer());
            res.addError(error);
            closeConnectionOnError();
        }

        if (errorList != null) {
            for (int ee = 0; ee < errorList.size(); ++ee) {
                res.addError(errorList.get(ee));
            }
            return res;
        }

        return res;
    }

    /**
     * In line mode the bytes are decoded with the default charset and sent as a text line;
     * otherwise they go out unchanged.
     */
    public Response sendToAll(byte[] data) {
        Response res = new Response();
        ArrayList<Error> errorList = null;
        try {
            if (this.sendAndReceiveLines) {
                errorList = sendData(null, new String(data));
            } else {
                errorList = this.sendData(null, data);
            }
        } catch (Exception any) {
            Error error = new Error(any, this.getTopParent().getServer());
            res.addError(error);
            closeConnectionOnError();
        }

        if (errorList != null) {
            for (int ee = 0; ee < errorList.size(); ++ee) {
                res.addError(errorList.get(ee));
            }
            return res;
        }

        return res;
    }

    /**
     * Byte form of send(SocketUID, String); in line mode the bytes are decoded to a String first.
     */
    public Response send(SocketUID id, byte[] data) {
        Response res = new Response();
        ArrayList<Error> errorList = null;
        try {
            if (this.sendAndReceiveLines) {
                errorList = sendData(id, new String(data));
            } else {
                errorList = this.sendData(id, data);
            }
        } catch (Exception any) {
            Error error = new Error(any, this.getTopParent().getServer());
            res.addError(error);
            closeConnectionOnError();
        }

        if (errorList != null) {
            for (int ee = 0; ee < errorList.size(); ++ee) {
                res.addError(errorList.get(ee));
            }
            return res;
        }

        return res;
    }

    /**
     * Sends to the peer, or to every TCP client in server mode, with the same conversions as
     * sendToAll(byte[]).
     */
    public Response send(byte[] data) {
        Response res = new Response();
        ArrayList<Error> errorList = null;
        try {
            if (this.sendAndReceiveLines) {
                errorList = sendData(null, new String(data));
            } else {
                errorList = this.sendData(null, data);
            }
        } catch (Exception any) {
            Error error = new Error(any, this.getTopParent().getServer());
            res.addError(error);
            closeConnectionOnError();
        }

        if (errorList != null) {
            for (int ee = 0; ee < errorList.size(); ++ee) {
                res.addError(errorList.get(ee));
            }
            return res;
        }

        return res;
    }

    public void setConnectionClosedScript(String script) {
        this.put(CONNECTION_CLOSED, script);
    }

    public void setDataReceivedScript(String script) {
        this.put(DATA_RECEIVED, script);
    }

    public void setConnectsToServerScript(String script) {
        this.put(CONNECTS_TO_SERVER, script);
    }

    /**
     * Resolves the name at once so datagram and multicast sends can use the address; a failed
     * lookup stores null and sendData retries it. An open TCP client socket keeps its old host
     * until the next openConnection.
     */
    public void setHostName(String value) {
        String old = this.getHostName();
        this.hostName = value;
        try {
            this.inetAddress = InetAddress.getByName(this.hostName);
        } catch (Exception e) {
            this.inetAddress = null;
        }
        this.firePropertyChange("hostName", old, value);
    }

    /**
     * Takes effect at the next openConnection, which chooses ServerThread or ClientThread from it.
     */
    public void setIsServer(boolean value) {
        boolean old = this.getIsServer();
        this.isServer = value;
        this.firePropertyChange("isServer", old, value);
    }

    /**
     * 0 is accepted. The value sizes every receive buffer and the client's buffered streams, and a
     * datagram longer than the buffer is cut to that length by the receive call.
     */
    public void setMaxMessageSize(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("MaxMessageSize cannot be negative.");
        }
        int old = this.getMaxMessageSize();
        this.maxMessageSize = value;
        this.firePropertyChange("maxMessageSize", old, value);
    }

    /**
     * Both ends of the range, 0 and 65535, are accepted.
     */
    public void setPortNumber(int value) {
        if (value < SocketControl2.MIN_PORT_NUMBER || value > SocketControl2.MAX_PORT_NUMBER) {
            throw new IllegalArgumentException("Invalid port number! Port number range 0-65535!");
        }
        int old = this.getPortNumber();
        this.portNumber = value;
        this.firePropertyChange("portNumber", old, value);
    }

    /**
     * Selects line mode, with readers and a PrintWriter, or byte mode, with raw reads of up to
     * maxMessageSize bytes; the streams are built from this value when a connection opens.
     */
    public void setSendAndReceiveLines(boolean value) {
        boolean old = this.getSendAndReceiveLines();
        this.sendAndReceiveLines = value;
        this.firePropertyChange("sendAndReceiveLines", old, value);
    }

    /**
     * Not checked against TCPIP, DATAGRAM or MULTICAST; any other value makes every style branch
     * skip, so the thread starts but opens nothing.
     */
    public void setSocketStyle(int value) {
        int old = this.getSocketStyle();
        this.socketStyle = value;
        this.firePropertyChange("socketStyle", old, value);
    }

    public void setSoLinger(boolean value) {
        boolean old = this.getSoLinger();
        this.soLinger = value;
        this.firePropertyChange("soLinger", old, value);
    }

    /**
     * 0 is allowed; with soLinger on, setSoLinger(true, 0) makes closing the socket reset the
     * connection instead of lingering.
     */
    public void setSoLingerSeconds(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Invalid soLingerSeconds value (only 0 or positive allowed)");
        }
        int old = this.getSoLingerSeconds();
        this.soLingerSeconds = value;
        this.firePropertyChange("soLingerSeconds", old, value);
    }

    /**
     * Called directly from the server thread and through ConnectionClosed on the Swing thread; no
     * event is raised while shuttingDown is true.
     */
    protected void fireConnectionClosedScript() {
        if (this.shuttingDown) {
            return;
        }
        this.fireEvaluateScript(CONNECTION_CLOSED, null);
    }

    /**
     * message is null for data placed in the shared queue and a one-element uid argument for data
     * from a TCP server handler.
     */
    protected void fireDataReceivedScript(ScriptArgument[] message) {
        if (this.shuttingDown) {
            return;
        }
        this.fireEvaluateScript(DATA_RECEIVED, message);
    }

    /**
     * Called on the server thread for each accepted connection, before the new socket's options
     * are set.
     */
    protected void fireConnectsToServerScript() {
        if (this.shuttingDown) {
            return;
        }
        this.fireEvaluateScript(CONNECTS_TO_SERVER, null);
    }

    /**
     * Picks the transport by socketStyle and role. A TCP server sends to the matching handler or
     * to all of them and turns each handler failure into an Error, while a TCP client writes to
     * its socket and lets exceptions reach the caller. Datagram and multicast sends are one packet
     * of the text's default-charset bytes, or nothing when no target is known; a multicast client
     * sends nothing.
     */
    private ArrayList<Error> sendData(SocketUID id, String data) throws Exception {
        // The throw makes the calling send method record an Error and call closeConnectionOnError.
        if (!this.isConnectionEstablished()) {
            throw new Exception("The socket may not be connected");
        }
        ArrayList<Error> errorList = new ArrayList<Error>();
        if (this.socketStyle == TCPIP) {
            if (this.thread instanceof ServerThread) {
                Exception[] exceptions = ((ServerThread) this.thread).doSendString(id, data);
                for (int ee = 0; ee < exceptions.length; ++ee) {
                    if (exceptions[ee] != null) {
                        errorList.add(new Error(exceptions[ee], this.getTopParent().getServer()));
                    }
                }
                return errorList;
            } else {
                ((ClientThread) this.thread).doSendString(data);
            }
        } else if (this.socketStyle == DATAGRAM) {
            DatagramPacket packet = null;
            byte[] bdata = data.getBytes();
            if (this.isServer) {
                // The DATAGRAM server can only answer someone who has written first; until then
                // the send is skipped and no Error is returned.
                if (this.peerPort == -1) {
                    //nobody sent data to us yet
                } else if (this.datagramSocket != null) {
                    packet = new DatagramPacket(bdata, bdata.length, this.peerAddress, this.peerPort);
                    this.datagramSocket.send(packet);
                }
            } else {
                // Retries the lookup that setHostName may have failed; an unknown host throws out
                // to the send method.
                if (this.inetAddress == null) {
                    this.inetAddress = InetAddress.getByName(this.hostName);
                }
                if (this.inetAddress != null && this.datagramSocket != null) {
                    packet = new DatagramPacket(bdata, bdata.length, this.inetAddress, this.portNumber);
                    this.datagramSocket.send(packet);
                }
            }
        } else if (this.socketStyle == MULTICAST) {
            byte[] bdata = data.getBytes();
            // The multicast server's datagramSocket is bound locally to portNumber and sends to
            // the group at hostName on the same port, which is where ClientThread joins.
            if (this.isServer) {
                DatagramPacket packet = null;
                if (this.inetAddress == null) {
                    this.inetAddress = InetAddress.getByName(this.hostName);
                }
                if (this.inetAddress != null && this.datagramSocket != null) {
                    packet = new DatagramPacket(bdata, bdata.length, this.inetAddress, this.portNumber);
                    this.datagramSocket.send(packet);
                }
            }
        }
        return errorList;
    }

    /**
     * Byte twin of the String version with the same routing; the data is sent unchanged. A TCP
     * client needs bufferedOutputStream, which exists only when the connection was opened in byte
     * mode.
     */
    private ArrayList<Error> sendData(SocketUID id, byte[] data) throws Exception {
        if (!this.isConnectionEstablished()) {
            throw new Exception("The socket may not be connected");
        }
        ArrayList<Error> errorList = new ArrayList<Error>();
        if (this.socketStyle == TCPIP) {
            if (this.thread instanceof ServerThread) {
                Exception[] exceptions = ((ServerThread) this.thread).doSendByte(id, data);
                for (int ee = 0; ee < exceptions.length; ++ee) {
                    if (exceptions[ee] != null) {
                        errorList.add(new Error(exceptions[ee], this.getTopParent().getServer()));
                    }
                }
                return errorList;
            } else {
                ((ClientThread) this.thread).doSendByte(data);
            }
        } else if (this.socketStyle == DATAGRAM) {
            DatagramPacket packet = null;
            if (this.isServer) {
                if (this.peerPort == -1) {
                    //nobody sent data to us yet
                } else if (this.datagramSocket != null) {
                    packet = new DatagramPacket(data, data.length, this.peerAddress, this.peerPort);
                    this.datagramSocket.send(packet);
                }
            } else {
                if (this.inetAddress == null) {
                    this.inetAddress = InetAddress.getByName(this.hostName);
                }
                if (this.inetAddress != null && this.datagramSocket != null) {
                    packet = new DatagramPacket(data, data.length, this.inetAddress, this.portNumber);
                    this.datagramSocket.send(packet);
                }
            }
        } else if (this.socketStyle == MULTICAST) {
            if (this.isServer) {
                DatagramPacket packet = null;
                if (this.inetAddress == null) {
                    this.inetAddress = InetAddress.getByName(this.hostName);
                }
                if (this.inetAddress != null && this.datagramSocket != null) {
                    packet = new DatagramPacket(data, data.length, this.inetAddress, this.portNumber);
                    this.datagramSocket.send(packet);
                }
            }
        }
        return errorList;
    }

    /**
     * Posted to the Swing event thread to raise dataReceived after data arrives; the no-argument
     * form passes a null message.
     */
    private class DataReceived implements Runnable {

        private ScriptArgument[] message = null;

        public DataReceived() {
        }

        public DataReceived(ScriptArgument[] message) {
            this.message = message;
        }

        public void run() {
            SocketControl2.this.fireDataReceivedScript(this.message);
        }
    }

    /**
     * Posted by the client cleanup so connectionClosed is evaluated on the Swing event thread.
     */
    private class ConnectionClosed implements Runnable {

        public void run() {
            SocketControl2.this.fireConnectionClosedScript();
        }
    }

    /**
     * The server thread owns the listening socket and one handler thread per accepted client.
     * dataHandlers is a plain ArrayList shared by several threads, so it is only changed or copied
     * while holding its lock.
     */
    private class ServerThread extends Thread {

        /**
         * Lets the DATAGRAM server skip exactly one zero-length packet, the one a ClientThread
         * sends to announce itself; later empty packets are queued as empty data.
         */
        private boolean emptyDatagramReceived = false;
        ArrayList<SocketControl2ServerTCPHandler> dataHandlers = new ArrayList<SocketControl2ServerTCPHandler>();
        /**
         * volatile because closeConnection's thread calls turnOff while run reads this flag in its
         * loops.
         */
        private volatile boolean powerOn;
        /**
         * Set when the listening socket cannot be created; openConnection polls it to stop waiting
         * early.
         */
        private Exception serverSocketCreationException;

        public ServerThread() {
            super("SocketControl2_ServerThread");
            turnOn();
        }

        /**
         * Returns a copy, so callers may iterate while handlers add or remove themselves.
         */
        private ArrayList<SocketControl2ServerTCPHandler> getConnectedClients() {
            return snapshotHandlers();
        }

        /**
         * Copies under the list's lock; callers work on the copy, so a handler removing itself in
         * doCleanUp cannot disturb their loops.
         */
        private ArrayList<SocketControl2ServerTCPHandler> snapshotHandlers() {
            synchronized (this.dataHandlers) {
                return new ArrayList<SocketControl2ServerTCPHandler>(this.dataHandlers);
            }
        }

        private void turnOn() {
            this.powerOn = true;
        }

        private void turnOff() {
            this.powerOn = false;
        }

        /**
         * The result array is indexed like a copy of dataHandlers taken at the moment of the call,
         * with a null entry for each handler that sent successfully. A handler that fails removes
         * itself from dataHandlers, but the loop walks the copy, so no handler is skipped.
         */
        private Exception[] doSendByte(SocketUID id, byte[] bytes) {
            ArrayList<SocketControl2ServerTCPHandler> handlers = snapshotHandlers();
            Exception[] problems = new Exception[handlers.size()];
            if (id != null) {
                for (int aa = 0; aa < handlers.size(); ++aa) {
                    // Both the address and the GUID must match, so two connections from the same
                    // address are told apart by the GUID made for each accepted socket.
                    if (handlers.get(aa).getReceivedData().getClient().getInetAddress().equals(id.getInetAddress()) && handlers.get(aa).getReceivedData().getClient().getSocketGUID().equals(id.getSocketGUID())) {
                        try {
                            SocketControl2ServerTCPHandler tcpHandler = handlers.get(aa);
                            tcpHandler.doSendByte(bytes);
                        } catch (Exception any) {
                            EventLog.logException(any, this, "doSendByte");
                            problems[aa] = any;
                        }
                    }
                }
                return problems;
            }
            for (int aa = 0; aa < handlers.size(); ++aa) {
                try {
                    SocketControl2ServerTCPHandler tcpHandler = handlers.get(aa);
                    tcpHandler.doSendByte(bytes);
                } catch (Exception any) {
                    EventLog.logException(any, this, "doSendByte");
                    problems[aa] = any;
                }
            }
            return problems;
        }

        /**
         * Same indexing and matching as doSendByte, writing one text line to each chosen handler
         * instead of raw bytes.
         */
        private Exception[] doSendString(SocketUID uid, String string) {
            ArrayList<SocketControl2ServerTCPHandler> handlers = snapshotHandlers();
            Exception[] problems = new Exception[handlers.size()];
            if (uid != null) {
                for (int aa = 0; aa < handlers.size(); ++aa) {
                    if (handlers.get(aa).getReceivedData().getClient().getInetAddress().equals(uid.getInetAddress()) && handlers.get(aa).getReceivedData().getClient().getSocketGUID().equals(uid.getSocketGUID())) {
                        try {
                            SocketControl2ServerTCPHandler tcpHandler = handlers.get(aa);
                            tcpHandler.doSendString(string);
                        } catch (Exception any) {
                            EventLog.logException(any, this, "doSendString");
                            problems[aa] = any;
                        }
                    }
                }
                return problems;
            }
            for (int aa = 0; aa < handlers.size(); ++aa) {
                try {
                    SocketControl2ServerTCPHandler tcpHandler = handlers.get(aa);
                    tcpHandler.doSendString(string);
                } catch (Exception any) {
                    EventLog.logException(any, this, "doSendString");
                    problems[aa] = any;
                }
            }
            return problems;
        }

        /**
         * Every handler in a copy of dataHandlers is stopped and closed. Each closeIO also removes
         * its handler from dataHandlers, and clear() catches any left over.
         */
        private void closeServerSocket() {
            if (SocketControl2.this.serverSocket != null) {
                try {
                    SocketControl2.this.serverSocket.close();
                    // This runs on the server thread, so connectionClosed is evaluated outside the
                    // Swing thread; it is skipped during shutdown.
                    fireConnectionClosedScript();
                } catch (IOException e2) {
                }
                // Clearing the field is what ends closeConnection's wait for the server socket.
                SocketControl2.this.serverSocket = null;
                ArrayList<SocketControl2ServerTCPHandler> handlers = snapshotHandlers();
                int aa = 0;
                try {
                    while (aa < handlers.size()) {
                        SocketControl2ServerTCPHandler tcpHandler = handlers.get(aa);
                        // stopReadingData comes first so a handler whose read returns does not
                        // loop again; closeIO(false) then closes it without logging close
                        // failures.
                        tcpHandler.stopReadingData();
                        tcpHandler.closeIO(false);
                        ++aa;
                    }
                    synchronized (this.dataHandlers) {
                        this.dataHandlers.clear();
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * For TCP, creates the listening socket, then accepts until powerOn is cleared or accept
         * fails, starting one handler per client. For DATAGRAM it receives packets into the shared
         * queue; for MULTICAST it only holds the sending socket and sleeps in one-second steps
         * until turned off.
         */
        public void run() {
            Socket socket;
            if (SocketControl2.this.socketStyle == TCPIP) {
                try {
                    SocketControl2.this.serverSocket = new ServerSocket(SocketControl2.this.portNumber);
                } catch (Exception netExc) {
                    this.serverSocketCreationException = netExc;
                    EventLog.writeError(netExc.getMessage(), this, "ServerThread::run socketStyle == TCPIP");
                    return;
                }
                try {
                    while (this.powerOn) {
                        socket = null;
                        try {
                            socket = SocketControl2.this.serverSocket.accept();
                            fireConnectsToServerScript();
                            if (SocketControl2.this.soLinger) {
                                socket.setSoLinger(SocketControl2.this.soLinger, SocketControl2.this.soLingerSeconds);
                            }
                            // The 15-second read timeout makes each handler's blocked read return
                            // regularly, so its readingData flag is seen even when the client is
                            // silent.
                            socket.setSoTimeout(15 * 1000);
                            socket.setKeepAlive(true);
                        } catch (Exception any) {
                            // Any failure in accept or in setting options on the new socket closes
                            // all existing client connections, logging close failures, and ends
                            // the accept loop.
                            EventLog.logException(any, this, "run::serverSocket.accept");
                            ArrayList<SocketControl2ServerTCPHandler> handlers = snapshotHandlers();
                            int aa = 0;
                            while (aa < handlers.size()) {
                                SocketControl2ServerTCPHandler tcpHandler = handlers.get(aa);
                                tcpHandler.stopReadingData();
                                tcpHandler.closeIO(true);
                                ++aa;
                            }
                            break;
                        }
                        // This is the wake-up connection from closeConnection: handlers are told
                        // to stop reading, and closeServerSocket below closes them.
                        if (!this.powerOn) {
                            ArrayList<SocketControl2ServerTCPHandler> handlers = snapshotHandlers();
                            int aa = 0;
                            while (aa < handlers.size()) {
                                SocketControl2ServerTCPHandler tcpHandler = handlers.get(aa);
                                tcpHandler.stopReadingData();
                                ++aa;
                            }
                            break;
                        }
                        SocketControl2ServerTCPHandler tcpHandler = null;
                        // The mode is read per accepted client, so changing sendAndReceiveLines
                        // while the server runs affects only later clients.
                        if (SocketControl2.this.sendAndReceiveLines) {
                            tcpHandler = new SocketControl2ServerTCPHandler(socket, SEND_RECEIVE_LINE);
                        } else {
                            tcpHandler = new SocketControl2ServerTCPHandler(socket, SEND_RECEIVE_BYTE);
                        }
                        // Added under the list's lock because handlers remove themselves from
                        // their own threads.
                        synchronized (this.dataHandlers) {
                            this.dataHandlers.add(tcpHandler);
                        }
                        tcpHandler.start();
                    }
                    // Reached when the loop breaks; closing here is what lets closeConnection's
                    // wait end.
                    this.closeServerSocket();
                } catch (Exception exc) {
                    EventLog.writeError(exc.getMessage(), this, "ServerThread::run socketStyle == TCPIP");
                    this.closeServerSocket();
                }
            } else if (SocketControl2.this.socketStyle == DATAGRAM || SocketControl2.this.socketStyle == MULTICAST) {
                try {
                    byte[] buffer;
                    DatagramPacket packet;
                    // Bound to portNumber for both the DATAGRAM and the MULTICAST server.
                    SocketControl2.this.datagramSocket = new DatagramSocket(SocketControl2.this.portNumber);
                    do {
                        buffer = new byte[SocketControl2.this.maxMessageSize];
                        // A fresh buffer per packet keeps earlier queued data from being
                        // overwritten and starts zeroed, which the line-mode trimming below relies
                        // on.
                        packet = new DatagramPacket(buffer, SocketControl2.this.maxMessageSize);
                        if (SocketControl2.this.socketStyle == DATAGRAM) {
                            // Blocks until a packet arrives; closing the socket from
                            // closeConnection makes this throw and ends the thread.
                            SocketControl2.this.datagramSocket.receive(packet);
                            SocketControl2.this.peerPort = packet.getPort();
                            SocketControl2.this.peerAddress = packet.getAddress();
                            int length = packet.getLength();
                            // Example: a client's zero-byte hello sets peerPort and peerAddress
                            // but queues nothing; a second empty packet from anyone is queued as
                            // an empty String or byte array.
                            if (length == 0 && !this.emptyDatagramReceived) {
                                this.emptyDatagramReceived = true;
                                continue;
                            }
                            if (SocketControl2.this.sendAndReceiveLines) {
                                // getData returns the whole buffer, not just the payload, so the
                                // text ends at the first zero byte. Example: maxMessageSize 1024
                                // and payload "hi" give 'h', 'i', 0, ..., so end is 2 and "hi" is
                                // queued; a payload with a zero byte inside is cut there, and a
                                // full buffer without zeros keeps all 1024 bytes.
                                byte[] rd = packet.getData();
                                int end = rd.length;
                                for (int k = 0; k < rd.length; ++k) {
                                    if (rd[k] != 0) {
                                        continue;
                                    }
                                    end = k;
                                    break;
                                }
                                byte[] sb = new byte[end];
                                System.arraycopy(rd, 0, sb, 0, end);
                                SocketControl2.this.addData(new String(sb));
                            } else {
                                // Byte mode copies exactly getLength() bytes, so unused buffer
                                // space is never queued.
                                byte[] receivedBytes = new byte[packet.getLength()];
                                System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());
                                SocketControl2.this.addData(receivedBytes);
                            }
                            // The data is already in the shared queue, so the event carries no
                            // argument.
                            SwingUtilities.invokeLater(new SocketControl2.DataReceived());
                            continue;
                        }
                        try {
                            Thread.sleep(1000);
                            continue;
                        } catch (InterruptedException localInterruptedException) {
                            continue;
                        }
                    } while (this.powerOn);
                } catch (Exception e) {
                    EventLog.writeError(e.getMessage(), this, "ServerThread::run socketStyle = " + SocketControl2.this.socketStyle);
                    // closeConnection closes the UDP sockets itself after turning the thread off.
                    if (this.powerOn) {
                        SocketControl2.this.closeUdpResources();
                    }
                }
            }
        }

        /**
         * One entry per handler at the time of the call; each entry is the live ReceiveData its
         * handler keeps adding to.
         */
        private List<ReceiveData> getAllReceivedData() {
            List<ReceiveData> lst = new ArrayList<ReceiveData>();
            for (SocketControl2ServerTCPHandler ssh : snapshotHandlers()) {
                lst.add(ssh.getReceivedData());
            }
            return lst;
        }

        private ReceiveData getReceivedData(SocketUID client) {
            for (SocketControl2ServerTCPHandler ssh : snapshotHandlers()) {
                if (ssh.getReceivedData().getClient().getInetAddress().equals(client.getInetAddress()) && ssh.getReceivedData().getClient().getSocketGUID().equals(client.getSocketGUID())) {
                    return ssh.getReceivedData();
                }
            }
            return null;
        }
    }

    /**
     * Holds a client connection's streams and reads from it. The TCP socket is opened by
     * openInputAndOutputStream on the caller's thread before start, while datagram and multicast
     * sockets are created inside run.
     */
    private class ClientThread extends Thread {

        private Exception socketCreationException;
        /**
         * Keeps a second cleanup from starting while one is running, as when closeConnection and a
         * failing read close at the same moment.
         */
        private boolean closeIOInProcess;
        private PrintWriter printWriter = null;
        private BufferedInputStream bufferedInputStream = null;
        private BufferedOutputStream bufferedOutputStream = null;
        private BufferedReader bufferedReader = null;
        /**
         * Cleared by closeConnection; the TCP read loops test it after each read or 15-second
         * timeout.
         */
        boolean keepRunning = true;

        public ClientThread() {
            super("SocketControl2::" + ClientThread.class.getSimpleName());
        }

        /**
         * Closes and nulls the streams, the UDP sockets and the TCP socket, so a repeated call
         * finds nothing left to do. onError decides whether failures closing streams and the TCP
         * socket are logged; multicast failures are logged in every case. A connectionClosed event
         * is posted only when a TCP socket was open.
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
                } catch (IOException e3) {
                    if (onError) {
                        EventLog.logException(e3, this, "closeIO()");
                    }
                }
                this.bufferedReader = null;
            }
            if (this.bufferedInputStream != null) {
                try {
                    this.bufferedInputStream.close();
                } catch (IOException e3) {
                    if (onError) {
                        EventLog.logException(e3, this, "closeIO()");
                    }
                }
                this.bufferedInputStream = null;
            }
            if (this.bufferedOutputStream != null) {
                try {
                    this.bufferedOutputStream.close();
                } catch (IOException e3) {
                    if (onError) {
                        EventLog.logException(e3, this, "closeIO()");
                    }
                }
                this.bufferedOutputStream = null;
            }
            if (SocketControl2.this.datagramSocket != null) {
                SocketControl2.this.datagramSocket.close();
                SocketControl2.this.datagramSocket = null;
            }
            if (SocketControl2.this.multicastSocket != null) {
                try {
                    // The client leaves the group it joined in run before closing.
                    SocketControl2.this.multicastSocket.leaveGroup(SocketControl2.this.inetAddress);
                    SocketControl2.this.multicastSocket.close();
                } catch (IOException e3) {
                    EventLog.logException(e3, this, "closeIO()");
                }
                SocketControl2.this.multicastSocket = null;
            }
            if (SocketControl2.this.clientSocket != null) {
                try {
                    SocketControl2.this.clientSocket.close();
                } catch (IOException e3) {
                    if (onError) {
                        EventLog.logException(e3, this, "closeIO()");
                    }
                }
                // Posted rather than called so connectionClosed is evaluated on the Swing event
                // thread; it still returns early if shuttingDown is true when it runs.
                SwingUtilities.invokeLater(new ConnectionClosed());
                SocketControl2.this.clientSocket = null;
            }
            this.closeIOInProcess = false;
        }

        private void closeIO(boolean onError) {
            if (!closeIOInProcess) {
                doCleanUp(onError);
            }
        }

        /**
         * Writes one line ending in the platform line separator through a PrintWriter created for
         * this call; autoflush pushes it out on println. Only the latest PrintWriter is kept in
         * the field for doCleanUp.
         */
        void doSendString(String string) throws Exception {
            OutputStream os = SocketControl2.this.clientSocket.getOutputStream();
            printWriter = new PrintWriter(SocketControl2.this.clientSocket.getOutputStream(), true);
            printWriter.println(string);
            os.flush();
        }

        /**
         * Requires byte mode: bufferedOutputStream is created only when sendAndReceiveLines was
         * false at open.
         */
        void doSendByte(byte[] byteToSend) throws Exception {
            OutputStream os = SocketControl2.this.clientSocket.getOutputStream();
            bufferedOutputStream.write(byteToSend);
            bufferedOutputStream.flush();
            os.flush();
        }

        /**
         * For TCP, connects to hostName:portNumber, applies the timeout, keep-alive and optional
         * linger, then wraps the streams for the current mode. A connect failure is kept in
         * socketCreationException for openConnection's poll, and UDP styles return true because
         * their sockets open later in run.
         */
        public boolean openInputAndOutputStream() {
            boolean status = true;
            if (SocketControl2.this.socketStyle == TCPIP) {
                try {
                    SocketControl2.this.clientSocket = new Socket(SocketControl2.this.hostName, SocketControl2.this.portNumber);
                    SocketControl2.this.clientSocket.setReuseAddress(false);
                    if (SocketControl2.this.soLinger) {
                        SocketControl2.this.clientSocket.setSoLinger(SocketControl2.this.soLinger, SocketControl2.this.soLingerSeconds);
                    }
                    // Same 15-second read timeout and keep-alive as the sockets the server
                    // accepts.
                    SocketControl2.this.clientSocket.setSoTimeout(15 * 1000);
                    SocketControl2.this.clientSocket.setKeepAlive(true);
                } catch (Exception netExc) {
                    this.socketCreationException = netExc;
                    EventLog.logException(netExc, this, "openInputAndOutputStream");
                    return false;
                }
                try {
                    if (SocketControl2.this.sendAndReceiveLines) {
                        // Line mode only needs a reader here; each send builds its own
                        // PrintWriter.
                        this.bufferedReader = new BufferedReader(new InputStreamReader(SocketControl2.this.clientSocket.getInputStream()));
                    } else {
                        // Both buffers are maxMessageSize bytes, matching the largest chunk run
                        // reads at once.
                        this.bufferedOutputStream = new BufferedOutputStream(SocketControl2.this.clientSocket.getOutputStream(), SocketControl2.this.maxMessageSize);
                        this.bufferedInputStream = new BufferedInputStream(SocketControl2.this.clientSocket.getInputStream(), SocketControl2.this.maxMessageSize);
                    }
                } catch (Exception e) {
                    EventLog.logException(e, this, "openInputAndOutputStream()");
                    status = false;
                }
            }
            return status;
        }

        /**
         * Reads until the peer closes, an I/O error occurs or keepRunning is cleared; each item
         * goes to the shared queue and raises dataReceived through the Swing thread.
         */
        public void run() {
            if (SocketControl2.this.socketStyle == TCPIP) {
                try {
                    if (SocketControl2.this.sendAndReceiveLines) {
                        while (keepRunning) {
                            try {
                                // Blocks up to the 15-second socket timeout; a timeout lands in
                                // the empty catch below and the loop checks keepRunning again.
                                Object value = bufferedReader.readLine();
                                // readLine returns null at end of stream, meaning the server
                                // closed its side; this is a normal close, not logged.
                                if (value == null) {
                                    this.closeIO(false);
                                    return;
                                } else {
                                    SocketControl2.this.addData(value);
                                }
                                SwingUtilities.invokeLater(new DataReceived());
                            } catch (SocketTimeoutException e) {
                            } catch (IOException io) {
                                this.closeIO(true);
                                return;
                            }
                        }
                    } else {
                        // One reused buffer; each chunk is copied out before the next read
                        // overwrites it.
                        byte[] buffer = new byte[SocketControl2.this.maxMessageSize];
                        while (keepRunning) {
                            try {
                                // read returns as soon as some bytes are available, so a queued
                                // item is whatever has arrived, up to maxMessageSize bytes, not a
                                // whole message from the peer. Example: two 600-byte sends with
                                // maxMessageSize 1024 may be queued as 1024 and 176 bytes.
                                int numread = this.bufferedInputStream.read(buffer, 0, SocketControl2.this.maxMessageSize);
                                if (numread == -1) {
                                    this.closeIO(false);
                                    return;
                                } else if (numread >= 0) {
                                    byte[] receivedBytes = new byte[numread];
                                    System.arraycopy(buffer, 0, receivedBytes, 0, numread);
                                    SocketControl2.this.addData(receivedBytes);
                                }
                                SwingUtilities.invokeLater(new DataReceived());
                            } catch (SocketTimeoutException e) {
                            } catch (IOException io) {
                                this.closeIO(true);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    EventLog.writeError(e.getMessage(), this, "ClientThread::run socketStyle = " + SocketControl2.this.socketStyle);
                    this.closeIO(false);
                }
            } else if (SocketControl2.this.socketStyle == DATAGRAM) {
                byte[] buffer;
                try {
                    // Bound to any free local port; the server learns that port from the first
                    // packet.
                    SocketControl2.this.datagramSocket = new DatagramSocket();
                    SocketControl2.this.inetAddress = InetAddress.getByName(SocketControl2.this.hostName);
                    // The zero-byte packet registers this client's address and port with a
                    // DATAGRAM server, which records them as its peer and drops this first empty
                    // packet.
                    buffer = new byte[0];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length, SocketControl2.this.inetAddress, SocketControl2.this.portNumber);
                    SocketControl2.this.datagramSocket.send(packet);
                    // Runs until receive throws, which closeIO causes by closing datagramSocket;
                    // keepRunning is not read here.
                    do {
                        buffer = new byte[SocketControl2.this.maxMessageSize];
                        // receive overwrites the address and port given here, so packets from any
                        // sender are accepted.
                        packet = new DatagramPacket(buffer, buffer.length, SocketControl2.this.inetAddress, SocketControl2.this.portNumber);
                        SocketControl2.this.datagramSocket.receive(packet);
                        if (SocketControl2.this.sendAndReceiveLines) {
                            // Same zero-byte trimming of the whole buffer as the DATAGRAM server.
                            byte[] rd = packet.getData();
                            int end = rd.length;
                            for (int k = 0; k < rd.length; ++k) {
                                if (rd[k] != 0) {
                                    continue;
                                }
                                end = k;
                                break;
                            }
                            byte[] sb = new byte[end];
                            System.arraycopy(rd, 0, sb, 0, end);
                            SocketControl2.this.addData(new String(sb));
                        } else {
                            byte[] receivedBytes = new byte[packet.getLength()];
                            System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());
                            SocketControl2.this.addData(receivedBytes);
                        }
                        SwingUtilities.invokeLater(new DataReceived());
                    } while (true);
                } catch (Exception e) {
                    EventLog.writeError(e.getMessage(), this, "ClientThread::run socketStyle = " + SocketControl2.this.socketStyle);
                    SocketControl2.this.closeUdpResources();
                }
            } else if (SocketControl2.this.socketStyle == MULTICAST) {
                byte[] buffer;
                try {
                    // Binds to portNumber and joins the group named by hostName, where a multicast
                    // server sends.
                    SocketControl2.this.multicastSocket = new MulticastSocket(SocketControl2.this.portNumber);
                    SocketControl2.this.inetAddress = InetAddress.getByName(SocketControl2.this.hostName);
                    SocketControl2.this.multicastSocket.joinGroup(SocketControl2.this.inetAddress);
                    do {
                        buffer = new byte[SocketControl2.this.maxMessageSize];
                        // Packets larger than maxMessageSize are cut to that size by receive.
                        DatagramPacket packet = new DatagramPacket(buffer, SocketControl2.this.maxMessageSize);
                        SocketControl2.this.multicastSocket.receive(packet);
                        if (SocketControl2.this.sendAndReceiveLines) {
                            // Multicast line mode converts only the packet length of the buffer.
                            SocketControl2.this.addData(new String(packet.getData(), 0, packet.getLength()));
                        } else {
                            byte[] receivedBytes = new byte[packet.getLength()];
                            System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());
                            SocketControl2.this.addData(receivedBytes);
                        }
                        SwingUtilities.invokeLater(new DataReceived());
                    } while (true);
                } catch (Exception e) {
                    EventLog.writeError(e.getMessage(), this, "ClientThread::run socketStyle = " + SocketControl2.this.socketStyle);
                    SocketControl2.this.closeUdpResources();
                }
            }
        }
    }

    private class UserErrorException extends Exception {

        private UserErrorException(String errorMsg) {
            super(errorMsg);
        }
    }

    /**
     * Operation modes for SocketControl2ServerTCPHandler, chosen per accepted socket from
     * sendAndReceiveLines.
     */
    private static int SEND_RECEIVE_LINE = 0;
    private static int SEND_RECEIVE_BYTE = 1;

    /**
     * Serves one accepted TCP client on its own thread: it reads in line or byte mode into its
     * ReceiveData, raises dataReceived with the client's uid, and removes itself from the server's
     * dataHandlers when it closes.
     */
    private class SocketControl2ServerTCPHandler extends Thread {

        /**
         * Cleared by the server thread to ask the read loop to stop; tested after each read or
         * 15-second timeout.
         */
        private boolean readingData;
        private int operationMode = SEND_RECEIVE_LINE;
        private Socket socket = null;
        private PrintWriter printWriter = null;
        private BufferedInputStream bufferedInputStream = null;
        private BufferedOutputStream bufferedOutputStream = null;
        private BufferedReader bufferedReader = null;
        private boolean closeIOInProcess;
        private ReceiveData receiveData = null;

        SocketControl2ServerTCPHandler(Socket socket, int operationMode) throws Exception {
            this.socket = socket;
            this.operationMode = operationMode;
            this.readingData = true;
            // The SocketUID pairs the peer address with a new GUID string, and sends and lookups
            // need both to match. Construction does not start reading; the server adds the handler
            // to dataHandlers before start.
            this.receiveData = new ReceiveData(new SocketUID(socket.getInetAddress(), new GUID().toString()));
        }

        public ReceiveData getReceivedData() {
            return receiveData;
        }

        public void setReceivedData(ReceiveData receiveData) {
            this.receiveData = receiveData;
        }

        private void stopReadingData() {
            this.readingData = false;
        }

        /**
         * Closes this client's streams and socket, then removes this handler from the current
         * ServerThread's list under the list lock.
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
                } catch (IOException e3) {
                    if (onError) {
                        EventLog.logException(e3, this, "closeIO()");
                    }
                }
                this.bufferedReader = null;
            }
            if (this.bufferedInputStream != null) {
                try {
                    this.bufferedInputStream.close();
                } catch (IOException e3) {
                    if (onError) {
                        EventLog.logException(e3, this, "closeIO()");
                    }
                }
                this.bufferedInputStream = null;
            }
            if (this.bufferedOutputStream != null) {
                try {
                    this.bufferedOutputStream.close();
                } catch (IOException e3) {
                    if (onError) {
                        EventLog.logException(e3, this, "closeIO()");
                    }
                }
                this.bufferedOutputStream = null;
            }
            if (this.socket != null) {
                try {
                    this.socket.close();
                } catch (IOException e3) {
                    if (onError) {
                        EventLog.logException(e3, this, "closeIO()");
                    }
                }
                this.socket = null;
            }
            // this.thread is read once into owner so it cannot become null between the check and
            // the cast; when closeConnection has already cleared it, removal is skipped and
            // closeServerSocket clears the list instead.
            Thread owner = SocketControl2.this.thread;
            if (owner != null) {
                ArrayList<SocketControl2ServerTCPHandler> handlers = ((ServerThread) owner).dataHandlers;
                synchronized (handlers) {
                    handlers.remove(this);
                }
            }
            this.closeIOInProcess = false;
        }

        private void closeIO(boolean onError) {
            if (!closeIOInProcess) {
                doCleanUp(onError);
            }
        }

        /**
         * Creates a fresh autoflushing PrintWriter per call and prints one line. On failure the
         * handler closes itself, which removes it from dataHandlers, and rethrows so the
         * ServerThread records the exception at this handler's index.
         */
        void doSendString(String string) throws Exception {
            try {
                this.printWriter = new PrintWriter(this.socket.getOutputStream(), true);
                this.printWriter.println(string);
            } catch (Exception any) {
                EventLog.logException(any, this, "doSendString");
                this.closeIO(true);
                throw any;
            }
        }

        /**
         * Flushes so the bytes leave at once; any exception closes this handler and is rethrown so
         * the ServerThread's doSendByte records it.
         */
        void doSendByte(byte[] byteToSend) throws Exception {
            try {
                this.bufferedOutputStream.write(byteToSend);
                this.bufferedOutputStream.flush();
            } catch (Exception any) {
                EventLog.logException(any, this, "doSendByte");
                this.closeIO(true);
                throw any;
            }
        }

        /**
         * Reads lines until the client closes, stopReadingData is called or an error occurs. Each
         * line is added to this client's ReceiveData and dataReceived is evaluated directly on
         * this handler thread with a uid argument, unlike byte mode, which posts to the Swing
         * thread.
         */
        private void handle_SEND_RECEIVE_LINE() {
            try {
                this.bufferedReader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
                String value = null;
                do {
                    try {
                        // readingData is tested before every read, so a stop request takes effect
                        // once the current read returns or times out after 15 seconds.
                        if (!readingData) {
                            this.closeIO(false);
                            return;
                        } else if ((value = this.bufferedReader.readLine()) != null) {
                            this.receiveData.addData(value);
                            ScriptArgument[] args = new ScriptArgument[1];
                            // The uid argument is the same SocketUID that
                            // getReceivedData(SocketUID) and send(SocketUID, ...) match on.
                            args[0] = new ScriptArgument("uid", this.receiveData.getClient());
                            fireDataReceivedScript(args);
                            continue;
                        } else {
                            this.closeIO(false);
                            return;
                        }
                    } catch (SocketTimeoutException e) {
                    } catch (NullPointerException npt) {
                        // the reader was closed by another thread
                        this.closeIO(false);
                        return;
                    }
                } while (true);
            } catch (Exception any) {
                EventLog.logException(any, this, "handle_SEND_RECEIVE_LINE()");
                this.closeIO(true);
            }
        }

        /**
         * Reads chunks of up to maxMessageSize bytes into this client's ReceiveData and posts a
         * dataReceived event with the client's uid to the Swing thread for each chunk.
         */
        private void handle_SEND_RECEIVE_BYTE() {
            try {
                this.bufferedOutputStream = new BufferedOutputStream(this.socket.getOutputStream(), SocketControl2.this.maxMessageSize);
                this.bufferedInputStream = new BufferedInputStream(this.socket.getInputStream(), SocketControl2.this.maxMessageSize);
                int numread = -1;
                byte[] buffer = new byte[SocketControl2.this.maxMessageSize];
                while (readingData) {
                    try {
                        numread = this.bufferedInputStream.read(buffer, 0, SocketControl2.this.maxMessageSize);
                        // End of stream closes normally; the closeIO after the loop then finds
                        // nothing left to close.
                        if (numread < 0) {
                            this.closeIO(false);
                            break;
                        } else {
                            // Copied because the buffer is reused by the next read.
                            byte[] receivedBytes = new byte[numread];
                            System.arraycopy(buffer, 0, receivedBytes, 0, numread);
                            this.receiveData.addData(receivedBytes);
                            ScriptArgument[] args = new ScriptArgument[1];
                            args[0] = new ScriptArgument("uid", this.receiveData.getClient());
                            SwingUtilities.invokeLater(new DataReceived(args));
                            continue;
                        }
                    } catch (SocketTimeoutException e) {
                    } catch (NullPointerException npt) {
                        // the stream was closed by another thread
                        break;
                    }
                }
                // Also reached when stopReadingData ended the loop, so the socket is closed from
                // this handler's own thread.
                this.closeIO(false);
            } catch (Exception any) {
                EventLog.logException(any, this, "handle_SEND_RECEIVE_LINE()");
                this.closeIO(true);
            }
        }

        @Override
        public void run() {
            if (this.operationMode == SEND_RECEIVE_LINE) {
                this.handle_SEND_RECEIVE_LINE();
            } else if (this.operationMode == SEND_RECEIVE_BYTE) {
                this.handle_SEND_RECEIVE_BYTE();
            }
        }
    }

    /**
     * Closes and nulls both UDP sockets; used by closeConnection for a server and by both threads
     * when their receive loops fail. The multicast socket leaves its group before closing.
     */
    private void closeUdpResources() {
        if (SocketControl2.this.datagramSocket != null) {
            SocketControl2.this.datagramSocket.close();
            SocketControl2.this.datagramSocket = null;
        }
        if (SocketControl2.this.multicastSocket != null) {
            try {
                SocketControl2.this.multicastSocket.leaveGroup(SocketControl2.this.inetAddress);
                SocketControl2.this.multicastSocket.close();
            } catch (IOException e2) {
                EventLog.logException(e2, this, "closeIO()");
            }
            SocketControl2.this.multicastSocket = null;
        }
    }

    /**
     * Each pass resolves hostName again and stores in remoteAlive, read by isRemoteAlive, whether
     * the host answered within 10 seconds. Any exception restarts the loop, and stopPooling clears
     * the flag tested before each pass.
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
            return remoteAlive;
        }

        @Override
        public void run() {
            while (keepPooling) {
                try {
                    InetAddress remoteAddress = InetAddress.getByName(SocketControl2.this.hostName);
                    remoteAlive = remoteAddress.isReachable(10 * 1000);
                    if (remoteAlive) {
                        wait(5 * 1000);
                    } else {
                        wait(30 * 1000);
                    }
                } catch (Exception any) {
                    continue;
                }
            }
        }
    }
}
