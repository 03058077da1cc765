/*
 * Runs one TCP, UDP datagram or multicast endpoint, as either a server or a client, chosen by
 * socketStyle and isServer at the moment openConnection is called, and reports activity to
 * scripts. openConnection starts a ServerThread or ClientThread worker, then polls for up to about
 * 30 seconds until that worker has created its socket; closeConnection stops the worker and waits
 * for the TCP socket to close. Client threads and the UDP server put each received message into
 * one shared FIFO that getReceivedData drains. A TCP server instead gives every accepted
 * connection its own handler thread and its own ReceiveData, keyed by a SocketUID. Every send
 * overload goes through one of two sendData methods, which pick the transport and turn failures
 * into Error entries on a Response.
 */
package com.lorvetro.compatibility.ui;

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
 * Keeps the endpoint settings and the live sockets in fields that the caller's thread and the
 * worker threads share; openConnection, closeConnection, isConnectionEstablished, addData and
 * getReceivedData synchronize on this instance.
 */
public class SocketControl2 extends CComponent implements INonVisualComponent
{
    /**
     * Script event names
     */
    private static final String DATA_RECEIVED = "dataReceived";
    private static final String CONNECTION_CLOSED = "connectionClosed";
    private static final String CONNECTS_TO_SERVER = "connectsToServer";
    /**
     * Event names returned by getEvents; of these, the code here fires only connectionClosed,
     * dataReceived and connectsToServer.
     */
    private static final String[] events =
    {
        CONNECTION_CLOSED,
        DATA_RECEIVED,
        CONNECTS_TO_SERVER,
        "formPropertyChanged",
        "globalPropertyChanged"
    };

    /**
     * Values for socketStyle; with any other value isConnectionEstablished returns false and both
     * worker run methods do nothing.
     */
    public static final int TCPIP = 1;
    public static final int DATAGRAM = 2;
    public static final int MULTICAST = 4;

    /**
     * Inclusive bounds checked by setPortNumber: 65535 is accepted, 65536 throws.
     */
    private static final int MAX_PORT_NUMBER = 65535;
    private static final int MIN_PORT_NUMBER = 0;

    /**
     * Set from isConnectionEstablished at the end of openConnection and cleared by
     * closeConnection, which returns early while it is false.
     */
    private boolean connectionOpen;
    private String hostName;
    private boolean isServer;
    private int maxMessageSize;
    private int portNumber;
    private boolean sendAndReceiveLines;
    private int socketStyle;
    /**
     * UDP socket used by the DATAGRAM client and by both UDP server styles; it is created inside
     * the worker's run, so it stays null until that thread has started.
     */
    private DatagramSocket datagramSocket = null;
    /**
     * Resolved form of hostName: setHostName sets it, sendData resolves it again when it is null,
     * and the multicast client uses it as the group address to join and leave.
     */
    private InetAddress inetAddress = null;
    /**
     * Used only by a MULTICAST client, which joins the group in run.
     */
    private MulticastSocket multicastSocket = null;
    /**
     * Listening socket of a TCP server; ServerThread sets it and closeServerSocket sets it back to
     * null, which is the change closeConnection's wait loop watches for.
     */
    private ServerSocket serverSocket = null;
    /**
     * Connection of a TCP client; openInputAndOutputStream creates it on the caller's thread and
     * ClientThread.doCleanUp sets it back to null.
     */
    private Socket clientSocket = null;
    /**
     * FIFO of received messages, String in line mode and byte[] otherwise, created lazily by
     * addData; client threads and the UDP server fill it, a TCP server does not.
     */
    private Object receivedData = null;
    /**
     * Sender of the latest datagram seen by a DATAGRAM server; it is -1 until the first packet
     * arrives, and sendData skips server replies until then.
     */
    private int peerPort = -1;
    private InetAddress peerAddress = null;
    /**
     * Worker started by openConnection: a ServerThread when isServer is true, otherwise a
     * ClientThread; handler cleanup reads it to reach the owner's dataHandlers list.
     */
    private Thread thread = null;
    private Pooler pooler = null;
    /**
     * Set by stop_ and cleared by start_; while it is true, the three fire methods for scripts do
     * nothing.
     */
    private boolean shuttingDown = false;
    /**
     * When true, each TCP socket created here gets SO_LINGER with soLingerSeconds; when false the
     * socket keeps the platform default.
     */
    private boolean soLinger = false;
    private int soLingerSeconds;
    /**
     * Set by closeConnectionOnError and passed to ClientThread.closeIO as its onError flag, which
     * decides whether failures while closing are logged.
     */
    private boolean connectionCloseOnError = false;

    @Override
    public String getBaseName()
    {
        return "socketControl2";
    }

    @Override
    public String[] getEvents()
    {
        return events;
    }

    @Override
    public Object getNativeComponent()
    {
        return null;
    }

    @Override
    protected void start_(boolean lean)
    {
        // Stores the lean flag through setWeb; openConnection returns at once while isWeb() is
        // true.
        setWeb(lean);
        shuttingDown = false;
    }

    @Override
    protected void stop_()
    {
        // Raised before closing, so connectionClosed scripts posted by the close path find it set
        // and do not run during shutdown.
        shuttingDown = true;
        closeConnection();
    }

    /**
     * Constructor
     */
    public SocketControl2()
    {
        // Defaults: a TCP client for localhost port 4000, with 1024-byte message buffers, byte
        // mode and no SO_LINGER.
        hostName = "localhost";
        isServer = false;
        maxMessageSize = 1024;
        portNumber = 4000;
        socketStyle = TCPIP;
        sendAndReceiveLines = false;
        connectionOpen = false;
        soLinger = false;
        soLingerSeconds = 0;
    }

    private void closeConnectionOnError()
    {
        // Marks the close as caused by an error before closing, so a client's closeIO logs any
        // failure while closing its streams and socket.
        connectionCloseOnError = true;
        closeConnection();
    }

    /**
     * Close connection.
     */
    public synchronized void closeConnection()
    {
        // There is nothing to close unless openConnection ended with a live socket; a failed
        // openConnection also reaches this point, and here the call is only logged.
        if ( ! connectionOpen )
        {
            EventLog.Write( "SocketControl2::closeConnection called while connectionOpen " +
                            " is false" );
            return;
        }
        
        if ( thread != null )
        {
            // A server thread is stopped in three steps: clear powerOn, close its UDP sockets,
            // then open a throwaway TCP connection to the local port. The connection wakes the
            // blocking accept(), so the loop sees powerOn false, stops its handlers and closes the
            // listening socket.
            if ( thread instanceof ServerThread )
            {
                ((ServerThread) thread).turnOff();
                // A DATAGRAM or MULTICAST ServerThread ends when its datagram socket is closed.
                closeUdpResources();
                // connect once so the blocking accept() returns
                try
                {
                    new Socket( "localhost", portNumber );
                }
                catch ( Exception ignore )
                {
                }
            }
            else if ( thread instanceof ClientThread )
            {
                ((ClientThread) thread).keepRunning = false;
                ((ClientThread) thread).closeIO( connectionCloseOnError );
            }
           
            // From here on isThreadRunning returns false, and handler cleanups that run later find
            // thread null and skip removing themselves from dataHandlers.
            thread = null;
        }
        
        if ( socketStyle == TCPIP )
        {
            // Polls every 100 ms until the TCP socket is null, unbound or closed, giving up after
            // the 151st poll (about 15 seconds). For a server this ends once closeServerSocket
            // runs; for a client, the closeIO call above has normally already set clientSocket to
            // null.
            int count = 0;

            if ( isServer )
            {
                try
                {
                    while ( serverSocket != null )
                    {
                        if ( serverSocket.isBound() && ! serverSocket.isClosed() )
                        {
                            Thread.sleep( 100L );

                            if ( ++count > 150 )
                            {
                                break;
                            }
                        }
                        else
                        {
                            break;
                        }
                    }
                }
                catch ( Exception ignored )
                {
                }
            }
            else
            {
                try
                {
                    while ( clientSocket != null )
                    {
                        if ( clientSocket.isBound() && ! clientSocket.isClosed() )
                        {
                            Thread.sleep( 100L );

                            if ( ++count > 150 )
                            {
                                break;
                            }
                        }
                        else
                        {
                            break;
                        }
                    }
                }
                catch ( Exception ignored )
                {
                }
            }
        }
        
        // Cleared even when the wait timed out, so the next closeConnection is only logged until
        // openConnection succeeds again.
        connectionOpen = false;
    }

    /**
     * Get method for connectionClosedScript
     */
    public String getConnectionClosedScript()
    {
        return retrieve( CONNECTION_CLOSED );
    }

    /**
     * Get method for dataReceivedScript
     */
    public String getDataReceivedScript()
    {
        return retrieve( DATA_RECEIVED );
    }

    /**
     * Get method for connectsToServerScript
     */
    public String getConnectsToServerScript()
    {
        return retrieve( CONNECTS_TO_SERVER );
    }

    /**
     * Get method for hostName
     */
    public String getHostName()
    {
        return hostName;
    }

    /**
     * Get method for isServer
     */
    public boolean getIsServer()
    {
        return isServer;
    }

    /**
     * Get method for maxMessageSize
     */
    public int getMaxMessageSize()
    {
        return maxMessageSize;
    }

    /**
     * Get method for portNumber
     */
    public int getPortNumber()
    {
        return portNumber;
    }

    /**
     * Get method for soLinger
     */
    public boolean getSoLinger()
    {
        return soLinger;
    }

    /**
     * Get method for soLingerSeconds
     */
    public int getSoLingerSeconds()
    {
        return soLingerSeconds;
    }

    /**
     * Called from worker threads; the queue is created on first use under this instance's lock,
     * and getReceivedData takes items back oldest first.
     */
    private synchronized void addData( Object value )
    {
        if ( receivedData == null )
        {
            receivedData = new ConcurrentLinkedQueue<>();
        }

        ((ConcurrentLinkedQueue)receivedData).add( value );
    }

    /**
     * Get method for receivedData
     **/
    public synchronized Object getReceivedData()
    {
        // Removes and returns the oldest queued message; returns null if nothing has arrived yet
        // or every message has already been taken. Each addData by a client thread or the UDP
        // server is followed by one posted DataReceived.
        Object result = null;

        if ( receivedData instanceof ConcurrentLinkedQueue )
        {
            result = ((ConcurrentLinkedQueue)receivedData).poll();
        }

        return result;
    }

    public List<ReceiveData> getAllReceivedData()
    {
        // For a server, returns one ReceiveData per TCP client connected at the time, taken from a
        // copy of the handler list; a client gets null. A server must have its ServerThread
        // running, because thread is cast to it.
        if ( isServer )
        {
            return ((ServerThread)thread).getAllReceivedData();
        }
        else
        {
            return null;
        }
    }

    public ReceiveData getReceivedData( SocketUID client )
    {
        // Looks up one client's ReceiveData by address and GUID, or returns null when no connected
        // handler matches; thread must hold a running ServerThread.
        return ((ServerThread)thread).getReceivedData( client );
    }

    public List<SocketUID> getConnectedClients()
    {
        // Builds the SocketUIDs of all connected TCP clients from a copy of the handler list; each
        // id pairs the peer address with a GUID string made when that connection was accepted.
        List<SocketControl2ServerTCPHandler> lsth =
                ((ServerThread)thread).getConnectedClients();

        List<SocketUID> lst = new ArrayList<>();

        for ( SocketControl2ServerTCPHandler s : lsth )
        {
            lst.add( s.getReceivedData().getClient() );
        }

        return lst;
    }

    /**
     * Get method for sendAndReceiveLines field
     */
    public boolean getSendAndReceiveLines()
    {
        return sendAndReceiveLines;
    }

    /**
     * Get method for socketStyle
     */
    public int getSocketStyle()
    {
        return socketStyle;
    }

    public synchronized boolean isConnectionEstablished()
    {
        // A TCP server counts as established once its listening socket is bound, a TCP client only
        // once it is connected, and the UDP styles as soon as their socket object exists.
        // openConnection waits on this, and sendData requires it.
        boolean flag = false;

        if ( socketStyle == TCPIP )
        {
            if ( isServer )
            {
                flag = (serverSocket != null) && serverSocket.isBound();
            }
            else
            {
                flag = (clientSocket != null) && clientSocket.isBound() && clientSocket.isConnected();
            }
        }
        else if ( socketStyle == DATAGRAM )
        {
            flag = datagramSocket != null;
        }
        else if ( socketStyle == MULTICAST )
        {
            if ( isServer )
            {
                flag = datagramSocket != null;
            }
            else
            {
                flag = multicastSocket != null;
            }
        }

        return flag;
    }

    public boolean isThreadRunning()
    {
        // Reports only whether a worker is assigned; closeConnection clears it, but a worker whose
        // run ends by itself leaves it set.
        return thread != null;
    }

    public synchronized void openConnection()
    {
        if ( (isWeb()) || (isConnectionEstablished()) )
        {
            // nothing to do in web mode or when already connected
            return;
        }

        // isServer at this moment fixes the worker kind. A server creates its socket inside run,
        // while a client opens its TCP socket and streams here, on the calling thread, before its
        // thread starts.
        if ( isServer )
        {
            thread = new ServerThread();
            thread.start();
        }
        else
        {
            thread = new ClientThread();
            boolean openOK = ((ClientThread) thread).openInputAndOutputStream();

            if ( openOK )
            {
                thread.start();
            }
            else
            {
                // On failure the thread is never started, and closeConnection only logs because
                // connectionOpen is still false.
                closeConnection();
                EventLog.Write("SocketControl2::openConnection ClientThread " +
                               "FAILED to open IO" );
            }
        }

        // Waits at most 300 polls of 100 ms, about 30 seconds, for the worker either to produce a
        // socket or to record why it could not; a TCP server usually ends the wait on the first
        // poll after its ServerSocket exists.
        int max = 300;

        for ( int count = 0; count < max; count++ )
        {
            try
            {
                if ( isConnectionEstablished() )
                {
                    break;
                }
                if ( isServer )
                {
                    // serverSocketCreationException is set only on the TCP path, so a UDP server
                    // keeps polling until isConnectionEstablished sees its datagramSocket.
                    if ( (serverSocket != null) ||
                         (((ServerThread) thread).serverSocketCreationException != null) )
                    {
                        break;
                    }
                    Thread.sleep( 100L );
                }
                else
                {
                    // For DATAGRAM or MULTICAST clients clientSocket stays null and no creation
                    // exception is set, so the wait ends once the worker has made its socket.
                    if ( (clientSocket != null) ||
                         (((ClientThread) thread).socketCreationException != null) )
                    {
                        break;
                    }
                    Thread.sleep( 100L );
                }
            }
            catch ( Exception any )
            {
                // An interrupted sleep ends the wait early.
                break;
            }
        }

        // For UDP styles the socket field is null only if the worker did not create it within
        // the wait, leaving connectionOpen false.
        connectionOpen = isConnectionEstablished();
    }

    public Response send( SocketUID id , String data )
    {
        // Sends to the TCP client of a server identified by id, or to every client when id is
        // null; a client endpoint and the UDP styles ignore id. In line mode the text is written
        // as a line, otherwise data.getBytes() in the platform default charset is sent raw. Any
        // exception, including an unconnected socket, becomes an Error in the Response and closes
        // the connection; per-client failures on a server come back as a list and leave the
        // connection open.
        Response res = new Response();
        ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;

        try
        {
            if ( sendAndReceiveLines )
            {
                errorList = sendData(id, data );
            }
            else
            {
                errorList = sendData(id, data.getBytes());
            }
        }
        catch ( Exception any )
        {
            com.lorvetro.compatibility.client.Error error =
                    new com.lorvetro.compatibility.client.Error(any, getTopParent().getServer());

            res.addError(error);
            closeConnectionOnError();
        }

        if ( errorList != null )
        {
            for ( int ee = 0; ee < errorList.size(); ee++ )
            {
                res.addError(errorList.get(ee));
            }
        }
        return res;
    }

    public Response send( String data )
    {
        // Same as send(SocketUID, String) with a null id, so a TCP server writes to every
        // connected client.
        Response res = new Response();
        ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;

        try
        {
            if ( sendAndReceiveLines )
            {
                errorList = sendData(null, data );
            }
            else
            {
                errorList = sendData(null, data.getBytes());
            }
        }
        catch ( Exception any )
        {
            com.lorvetro.compatibility.client.Error error =
                    new com.lorvetro.compatibility.client.Error(any, getTopParent().getServer());

            res.addError(error);
            closeConnectionOnError();
        }

        if ( errorList != null )
        {
            for ( int ee = 0; ee < errorList.size(); ee++ )
            {
                res.addError(errorList.get(ee));
            }
        }
        return res;
    }

    public Response sendToAll( String data )
    {
        // Same effect as send(String); the null id is what makes a TCP server write to every
        // handler.
        Response res = new Response();
        ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;

        try
        {
            if ( sendAndReceiveLines )
            {
                errorList = sendData(null, data );
            }
            else
            {
                errorList = sendData(null, data.getBytes());
            }
        }
        catch ( Exception any )
        {
            com.lorvetro.compatibility.client.Error error =
                    new com.lorvetro.compatibility.client.Error(any, getTopParent().getServer());

            res.addError(error);
            closeConnectionOnError();
        }

        if ( errorList != null )
        {
            for ( int ee = 0; ee < errorList.size(); ee++ )
            {
                res.addError(errorList.get(ee));
            }
        }
        return res;
    }

    public Response sendToAll( byte[] data )
    {
        // In line mode the bytes are first decoded with the platform default charset and sent as a
        // line; otherwise they go out unchanged.
        Response res = new Response();
        ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;

        try
        {
            if ( sendAndReceiveLines )
            {
                errorList = sendData(null, new String(data) );
            }
            else
            {
                errorList = sendData(null, data);
            }
        }
        catch ( Exception any )
        {
            com.lorvetro.compatibility.client.Error error =
                    new com.lorvetro.compatibility.client.Error(any, getTopParent().getServer());

            res.addError(error);
            closeConnectionOnError();
        }

        if ( errorList != null )
        {
            for ( int ee = 0; ee < errorList.size(); ee++ )
            {
                res.addError(errorList.get(ee));
            }
        }
        return res;
    }

    public Response send( SocketUID id, byte[] data )
    {
        // Byte form of send(SocketUID, String), with the same line-mode decoding as
        // sendToAll(byte[]).
        Response res = new Response();
        ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;

        try
        {
            if ( sendAndReceiveLines )
            {
                errorList = sendData(id, new String(data) );
            }
            else
            {
                errorList = sendData(id, data);
            }
        }
        catch ( Exception any )
        {
            com.lorvetro.compatibility.client.Error error =
                    new com.lorvetro.compatibility.client.Error(any, getTopParent().getServer());

            res.addError(error);
            closeConnectionOnError();
        }

        if ( errorList != null )
        {
            for ( int ee = 0; ee < errorList.size(); ee++ )
            {
                res.addError(errorList.get(ee));
            }
        }
        return res;
    }

    public Response send( byte[] data )
    {
        // Byte form of send(String): all clients of a TCP server, or the single peer of a client.
        Response res = new Response();
        ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;

        try
        {
            if ( sendAndReceiveLines )
            {
                errorList = sendData(null , new String(data) );
            }
            else
            {
                errorList = sendData(null, data);
            }
        }
        catch ( Exception any )
        {
            com.lorvetro.compatibility.client.Error error =
                    new com.lorvetro.compatibility.client.Error(any, getTopParent().getServer());

            res.addError(error);
            closeConnectionOnError();
        }

        if ( errorList != null )
        {
            for ( int ee = 0; ee < errorList.size(); ee++ )
            {
                res.addError(errorList.get(ee));
            }
        }
        return res;
    }

    /**
     * Set method for connectionClosedScript
     */
    public void setConnectionClosedScript( String script )
    {
        put( CONNECTION_CLOSED, script );
    }

    /**
     * Set method for dataReceivedScript
     */
    public void setDataReceivedScript( String script )
    {
        put( DATA_RECEIVED, script );
    }

    /**
     * Set method for connectsToServerScript
     */
    public void setConnectsToServerScript( String script )
    {
        put( CONNECTS_TO_SERVER, script );
    }

    /**
     * Set method for hostName
     */
    public void setHostName( String value )
    {
        // Resolves the name at once so sendData can use inetAddress directly. A failed lookup
        // leaves inetAddress null; sendData then tries the lookup again and throws if it fails a
        // second time.
        String old = getHostName();

        hostName = value;

        try
        {
            inetAddress = InetAddress.getByName( hostName );
        }
        catch ( Exception e )
        {
            inetAddress = null;
        }

        firePropertyChange( "hostName", old, value );
    }

    /**
     * Set method for isServer  If set to true, this object will start a
     * server.
     */
    public void setIsServer( boolean value )
    {
        boolean old = getIsServer();

        // openConnection reads this to pick the worker, and the send, query and close paths read
        // it again later.
        isServer = value;

        firePropertyChange( "isServer", old, value );
    }

    /**
     * Set method for maxMessageSize
     */
    public void setMaxMessageSize( int value )
    {
        // Zero is allowed. The value sizes every receive buffer and the TCP stream buffers, so a
        // datagram longer than this is cut to this many bytes.
        if ( value < 0 )
        {
            throw new IllegalArgumentException("MaxMessageSize cannot be " +
                                               "negative.");
        }

        int old = getMaxMessageSize();

        maxMessageSize = value;

        firePropertyChange( "maxMessageSize", old, value );
    }

    /**
     * Set method for portNumber
     */
    public void setPortNumber( int value )
    {
        if ( (value < MIN_PORT_NUMBER) || (value > MAX_PORT_NUMBER) )
        {
            throw new IllegalArgumentException( "Invalid port number! Port " +
                                                "number range " +
                                                MIN_PORT_NUMBER + "-" +
                                                MAX_PORT_NUMBER + "!");
        }

        int old = getPortNumber();

        portNumber = value;

        firePropertyChange( "portNumber", old, value );
    }

    /**
     * Set method for sendAndReceiveLines field
     */
    public void setSendAndReceiveLines( boolean value )
    {
        boolean old = getSendAndReceiveLines();

        // In line mode TCP reads use readLine and sends use println, and UDP receivers turn each
        // packet into a String; in byte mode each read or packet is queued as a byte[]. The value
        // is read when streams and handlers are created and again on every send.
        sendAndReceiveLines = value;

        firePropertyChange( "sendAndReceiveLines", old, value );
    }

    /**
     * Set method for socketStyle
     */
    public void setSocketStyle( int value )
    {
        int old = getSocketStyle();

        socketStyle = value;

        firePropertyChange( "socketStyle", old, value );
    }

    /**
     * Set method for soLinger
     */
    public void setSoLinger( boolean value )
    {
        boolean old = getSoLinger();

        soLinger = value;

        firePropertyChange( "soLinger", old, value );
    }

    /**
     * Set method for soLingerSeconds
     */
    public void setSoLingerSeconds( int value )
    {
        // Zero is accepted; with soLinger on, it makes the socket close without lingering.
        if ( value < 0 )
        {
            throw new IllegalArgumentException("Invalid soLingerSeconds value " +
                                               "(only 0 or positive allowed)");
        }

        int old = getSoLingerSeconds();

        soLingerSeconds = value;

        firePropertyChange( "soLingerSeconds", old, value );
    }

    // Script firing methods
    protected void fireConnectionClosedScript()
    {
        // Does nothing while shuttingDown is set; the other two fire methods below make the same
        // check.
        if ( ! shuttingDown )
        {
            fireEvaluateScript( CONNECTION_CLOSED, null );
        }
    }

    protected void fireDataReceivedScript( ScriptArgument[] message )
    {
        if ( ! shuttingDown )
        {
            fireEvaluateScript( DATA_RECEIVED, message );
        }
    }

    protected void fireConnectsToServerScript()
    {
        if ( ! shuttingDown )
        {
            fireEvaluateScript( CONNECTS_TO_SERVER, null );
        }
    }

    ////////////////////////////////////////
    // Support classes.
    ////////////////////////////////////////
    private class DataReceived implements Runnable
    {
        /**
         * Arguments for the dataReceived script: null when built with the no-argument constructor,
         * as client and UDP paths do, or a one-element array holding the client's "uid" when a
         * byte-mode TCP handler builds it.
         */
        private ScriptArgument[] message = null;

        /**
         * Constructor for DataReceived
         */
        public DataReceived()
        {
        }

        public DataReceived( ScriptArgument[] message )
        {
            this.message = message;
        }

        /**
         * run method for DataReceived
         **/
        public void run()
        {
            // Posted with SwingUtilities.invokeLater, so the script runs on the Swing event thread
            // rather than on the network thread.
            fireDataReceivedScript( message );
        }

    }// End of inner class DataReceived

    private class ConnectionClosed implements Runnable
    {
        /**
         * run method for ConnectionClosed
         **/
        public void run()
        {
            // Posted by ClientThread cleanup after it closes a TCP client socket.
            fireConnectionClosedScript();
        }

    }// End of inner class ConnectionClosed

    private ArrayList<com.lorvetro.compatibility.client.Error>
    sendData( SocketUID id, String data )
            throws Exception
    {
        // Throws when isConnectionEstablished is false; the send methods turn that exception into
        // an Error and call closeConnectionOnError. Only a TCP server puts entries in the returned
        // list; every other path either throws or returns the list empty.
        if ( !isConnectionEstablished() )
        {
            throw new Exception("The socket may not be connected");
        }

        ArrayList<com.lorvetro.compatibility.client.Error> errorList = new ArrayList<>();

        if ( socketStyle == TCPIP )
        {
            if ( thread instanceof ServerThread )
            {
                // One slot per handler; only non-null slots, the handlers whose write failed,
                // become Error entries.
                Exception[] exceptions = ((ServerThread) thread).doSendString(id, data);

                for (int ee=0; ee < exceptions.length; ee++)
                {
                    if (exceptions[ee] != null)
                    {
                        errorList.add(new com.lorvetro.compatibility.client.Error(exceptions[ee], getTopParent().getServer()));
                    }
                }
            }
            else
            {
                ((ClientThread) thread).doSendString(data);
            }
        }
        else if ( socketStyle == DATAGRAM )
        {
            // UDP text goes out as the platform-default bytes of the string, with no line
            // terminator, as one datagram per call.
            byte[] bdata = data.getBytes();

            if ( isServer )
            {
                // A DATAGRAM server replies only to the sender of the most recent packet; before
                // any packet arrives peerPort is -1, and the send is skipped with an empty error
                // list.
                if ( (peerPort != -1) && (datagramSocket != null) )
                {
                    DatagramPacket packet = new DatagramPacket( bdata, bdata.length,
                                                            peerAddress, peerPort );
                    datagramSocket.send( packet );
                }
            }
            else
            {
                // A client sends to hostName:portNumber, resolving the name here if setHostName's
                // lookup failed; a failed lookup throws out of sendData.
                if (inetAddress == null)
                {
                    inetAddress = InetAddress.getByName( hostName );
                }

                if ( (inetAddress != null) && (datagramSocket != null) )
                {
                    DatagramPacket packet = new DatagramPacket( bdata, bdata.length,
                                                 inetAddress, portNumber );
                    datagramSocket.send( packet );
                }
            }
        }
        else if ( socketStyle == MULTICAST )
        {
            byte[] bdata = data.getBytes();

            // A MULTICAST server sends through its plain DatagramSocket to the group named by
            // hostName on portNumber; a multicast client sends nothing and returns an empty list.
            if ( isServer )
            {
                if ( inetAddress == null )
                {
                    inetAddress = InetAddress.getByName( hostName );
                }

                if ( (inetAddress != null) && (datagramSocket != null) )
                {
                    DatagramPacket packet =
                        new DatagramPacket( bdata, bdata.length,
                                            inetAddress, portNumber );
                    datagramSocket.send( packet );
                }
            }
        }

        return errorList;
    }

    private ArrayList<com.lorvetro.compatibility.client.Error>
    sendData( SocketUID id, byte[] data )
            throws Exception
    {
        // Routes like the String overload, except that the bytes are sent unchanged and a TCP
        // client writes them through bufferedOutputStream.
        if ( !isConnectionEstablished() )
        {
            throw new Exception("The socket may not be connected");
        }

        ArrayList<com.lorvetro.compatibility.client.Error> errorList = new ArrayList<>();

        if ( socketStyle == TCPIP )
        {
            if (thread instanceof ServerThread)
            {
                Exception[] exceptions = ((ServerThread) thread).doSendByte(id, data);

                for (int ee=0; ee < exceptions.length; ee++)
                {
                    if (exceptions[ee] != null)
                    {
                        errorList.add(new com.lorvetro.compatibility.client.Error(exceptions[ee], getTopParent().getServer()));
                    }
                }
            }
            else
            {
                ((ClientThread) thread).doSendByte(data);
            }
        }
        else if ( socketStyle == DATAGRAM )
        {
            if ( isServer )
            {
                if ( (peerPort != -1) && (datagramSocket != null) )
                {
                    DatagramPacket packet =
                        new DatagramPacket( data, data.length,
                                            peerAddress, peerPort );
                    datagramSocket.send( packet );
                }
            }
            else
            {
                if ( inetAddress == null )
                {
                    inetAddress = InetAddress.getByName( hostName );
                }

                if ( (inetAddress != null) && (datagramSocket != null) )
                {
                    DatagramPacket packet =
                        new DatagramPacket( data, data.length,
                                            inetAddress, portNumber );
                    datagramSocket.send( packet );
                }
            }
        }
        else if ( socketStyle == MULTICAST )
        {
            if ( isServer )
            {
                if ( inetAddress == null )
                {
                    inetAddress = InetAddress.getByName( hostName );
                }

                if ( (inetAddress != null) && (datagramSocket != null) )
                {
                    DatagramPacket packet =
                        new DatagramPacket( data, data.length,
                                            inetAddress, portNumber );
                    datagramSocket.send( packet );
                }
            }
        }
        return errorList;
    }

    ////////////////////////////////////////
    // Support classes.
    ////////////////////////////////////////
    private class ServerThread extends Thread
    {
        /**
         * Lets one zero-length datagram through without queuing anything, such as the greeting a
         * DATAGRAM ClientThread sends when it starts; any later empty datagram is queued as an
         * empty message.
         */
        private boolean emptyDatagramReceived = false;
        /**
         * Shared with handler threads, which remove themselves on close, while the server thread
         * adds to it; it is only changed or copied while holding its lock.
         */
        ArrayList<SocketControl2ServerTCPHandler> dataHandlers = new ArrayList<>();
        /**
         * Volatile so the accept and receive loops see turnOff, which is called from the thread
         * running closeConnection.
         */
        private volatile boolean powerOn;
        /**
         * Set when the ServerSocket cannot be created, for example when the port is already bound;
         * openConnection's wait loop stops polling once it is non-null.
         */
        private Exception serverSocketCreationException;

        public ServerThread()
        {
            super( "SocketControl2_ServerThread" );
            turnOn();
        }

        private ArrayList<SocketControl2ServerTCPHandler> getConnectedClients()
        {
            return snapshotHandlers();
        }

        /**
         * Copies the list under its lock, so callers can iterate while handlers add or remove
         * themselves on other threads.
         */
        private ArrayList<SocketControl2ServerTCPHandler> snapshotHandlers()
        {
            synchronized ( dataHandlers )
            {
                return new ArrayList<>( dataHandlers );
            }
        }

        private void turnOn()
        {
            powerOn = true;
        }

        private void turnOff()
        {
            powerOn = false;
        }

        /**
         * The result has one slot per handler in a copy of the list taken at the time of the call,
         * holding null where the send succeeded or was skipped. A failing handler closes and
         * removes itself from dataHandlers, but the loop walks the copy, so no handler is skipped.
         */
        private Exception[] doSendByte(SocketUID id, byte[] bytes)
        {
            ArrayList<SocketControl2ServerTCPHandler> handlers = snapshotHandlers();
            Exception[] problems = new Exception[handlers.size()];

            // With an id, only handlers whose peer address and GUID both equal the id's are
            // written to; all other handlers keep null slots.
            if (id != null)
            {
                for (int aa = 0; aa < handlers.size(); aa++)
                {
                    if (handlers.get(aa).getReceivedData().getClient().getInetAddress().equals(id.getInetAddress())
                            && handlers.get(aa).getReceivedData().getClient().getSocketGUID().equals(id.getSocketGUID()))
                    {
                        try
                        {
                            SocketControl2ServerTCPHandler tcpHandler = handlers.get(aa);
                            tcpHandler.doSendByte(bytes);
                        }
                        catch (Exception any)
                        {
                            EventLog.logException(any, this, "doSendByte");
                            problems[aa] = any;
                        }
                    }
                }
            }
            else
            {
                for (int aa = 0; aa < handlers.size(); aa++)
                {
                    try
                    {
                        SocketControl2ServerTCPHandler tcpHandler = handlers.get(aa);
                        tcpHandler.doSendByte(bytes);
                    }
                    catch (Exception any)
                    {
                        EventLog.logException(any, this, "doSendByte");
                        problems[aa] = any;
                    }
                }
            }

            return problems;
        }

        /**
         * String form of doSendByte, with the same slot layout: each matching handler prints the
         * string as a line, and a failing handler closes itself before its exception is stored.
         */
        private Exception[] doSendString(SocketUID uid, String string)
        {
            ArrayList<SocketControl2ServerTCPHandler> handlers = snapshotHandlers();
            Exception[] problems = new Exception[handlers.size()];

            if (uid != null)
            {
                for (int aa = 0; aa < handlers.size(); aa++)
                {
                    if (handlers.get(aa).getReceivedData().getClient().getInetAddress().equals(uid.getInetAddress())
                            && handlers.get(aa).getReceivedData().getClient().getSocketGUID().equals(uid.getSocketGUID()))
                    {
                        try
                        {
                            SocketControl2ServerTCPHandler tcpHandler = handlers.get(aa);
                            tcpHandler.doSendString(string);
                        }
                        catch (Exception any)
                        {
                            EventLog.logException(any, this, "doSendString");
                            problems[aa] = any;
                        }
                    }
                }
            }
            else
            {
                for (int aa = 0; aa < handlers.size(); aa++)
                {
                    try
                    {
                        SocketControl2ServerTCPHandler tcpHandler = handlers.get(aa);
                        tcpHandler.doSendString(string);
                    }
                    catch (Exception any)
                    {
                        EventLog.logException(any, this, "doSendString");
                        problems[aa] = any;
                    }
                }
            }

            return problems;
        }

        /**
         * Closes the listening socket, fires the closed script, then stops and closes every client
         * handler in a copy of dataHandlers. Each handler's close removes it from dataHandlers; the
         * final clear() drops whatever is left.
         */
        private void closeServerSocket()
        {
            if ( serverSocket != null )
            {
                try
                {
                    serverSocket.close();
                    // connectionClosed fires here, on the server thread, only if close() did not
                    // throw.
                    fireConnectionClosedScript();
                }
                catch ( IOException ignore )
                {
                }

                // Set to null so closeConnection's wait loop and isConnectionEstablished see the
                // server as down.
                serverSocket = null;

                ArrayList<SocketControl2ServerTCPHandler> handlers = snapshotHandlers();
                int aa = 0;

                try
                {
                    for ( aa = 0; aa < handlers.size(); aa++ )
                    {
                        SocketControl2ServerTCPHandler tcpHandler = handlers.get( aa );
                        tcpHandler.stopReadingData();
                        tcpHandler.closeIO( false );
                    }

                    synchronized ( dataHandlers )
                    {
                        dataHandlers.clear();
                    }
                }
                catch ( Exception ignored )
                {
                }
            }
        }

        /**
         * run method.
         **/
        public void run()
        {
            // For TCP, binds a ServerSocket on portNumber on all local addresses and loops on
            // accept, starting one handler thread per connection. For UDP, binds a DatagramSocket
            // on portNumber; DATAGRAM then queues each packet, while a MULTICAST server only
            // idles, since it sends and never receives.
            if ( socketStyle == TCPIP )
            {
                try
                {
                    serverSocket = new ServerSocket( portNumber );
                }
                catch ( Exception netExc )
                {
                    // Stored before returning so openConnection stops waiting; the thread then
                    // ends with serverSocket still null.
                    serverSocketCreationException = netExc;
                    EventLog.writeError( netExc.getMessage(), this,
                                                  "ServerThread::run socketStyle == TCPIP" );
                    return;
                }

                try
                {
                    while (powerOn)
                    {
                        Socket socket = null;
                        
                        try
                        {
                            socket = serverSocket.accept();
                            // Fires on this server thread for each accepted connection, before the
                            // socket options are applied.
                            fireConnectsToServerScript();
                            
                            if ( soLinger )
                            {
                                socket.setSoLinger( soLinger, soLingerSeconds );
                            }
                            
                            // The 15-second read timeout makes a handler's blocking reads return
                            // periodically, so it can notice stopReadingData; keep-alive lets the
                            // connection detect a dead peer.
                            socket.setSoTimeout( 15000 );
                            socket.setKeepAlive( true );
                        }
                        catch ( Exception any )
                        {
                            // accept() fails when the listening socket is closed or broken; each
                            // handler is then stopped and closed as an error, the loop ends, and
                            // closeServerSocket runs after it.
                            EventLog.logException( any, this, "run::serverSocket.accept");
                            
                            ArrayList<SocketControl2ServerTCPHandler> handlers = snapshotHandlers();
                            for ( int aa = 0; aa < handlers.size(); aa++ )
                            {
                                SocketControl2ServerTCPHandler tcpHandler = handlers.get( aa );
                                tcpHandler.stopReadingData();
                                tcpHandler.closeIO( true );
                            }
                            
                            break;
                        }

                        // powerOn is checked again after accept because closeConnection wakes
                        // accept with its own connection after turning power off; that connection
                        // gets no handler.
                        if (powerOn)
                        {
                            SocketControl2ServerTCPHandler tcpHandler = null;
                            
                            // sendAndReceiveLines at accept time sets the handler's mode: line
                            // mode reads with readLine, byte mode reads raw chunks.
                            if ( sendAndReceiveLines )
                            {
                                tcpHandler = new SocketControl2ServerTCPHandler( socket, SEND_RECEIVE_LINE );
                            }
                            else
                            {
                                tcpHandler = new SocketControl2ServerTCPHandler( socket, SEND_RECEIVE_BYTE );
                            }

                            // Added under the list's lock before start(), so sends see the
                            // handler, and its own cleanup can remove it, from the moment it runs.
                            synchronized ( dataHandlers )
                            {
                                dataHandlers.add( tcpHandler );
                            }
                            tcpHandler.start();
                        }
                        else
                        {
                            // On shutdown the handlers are only told to stop; closeServerSocket,
                            // called below, then closes each one's streams and socket.
                            ArrayList<SocketControl2ServerTCPHandler> handlers = snapshotHandlers();
                            for ( int aa = 0; aa < handlers.size(); aa++ )
                            {
                                SocketControl2ServerTCPHandler tcpHandler = handlers.get( aa );
                                tcpHandler.stopReadingData();
                            }
                            break;
                        }
                    }

                    closeServerSocket();
                }
                catch ( Exception exc )
                {
                    EventLog.writeError( exc.getMessage(), this, "ServerThread::run socketStyle == TCPIP" );
                    closeServerSocket();
                }
            }
            else if ( (socketStyle == DATAGRAM) || (socketStyle == MULTICAST) )
            {
                try
                {
                    // Bound to portNumber for both UDP styles; isConnectionEstablished and
                    // openConnection's wait treat the server as up once this field is set.
                    datagramSocket = new DatagramSocket( portNumber );

                    while (powerOn)
                    {
                        // A new zero-filled buffer for each packet; line mode relies on the zero
                        // fill to find where the text ends.
                        byte[] buffer = new byte[ maxMessageSize ];
                        DatagramPacket packet =
                            new DatagramPacket( buffer, maxMessageSize );

                        if ( socketStyle == DATAGRAM )
                        {
                            datagramSocket.receive(packet);
                            // Each packet replaces the stored peer, so a DATAGRAM server's sends
                            // go to whoever sent last.
                            peerPort = packet.getPort();
                            peerAddress = packet.getAddress();
                            
                            int length = packet.getLength();
                            
                            if (length == 0 && ! emptyDatagramReceived)
                            {
                                emptyDatagramReceived = true;
                                continue;
                            }
                            
                            // Line mode ends the text at the first zero byte instead of using the
                            // packet length. For example, the 3-byte packet "abc" in a 1024-byte
                            // buffer stops at index 3 and queues "abc", while a payload with a
                            // zero byte inside is cut at that byte.
                            if (sendAndReceiveLines)
                            {
                                byte[] rd = packet.getData();
                                int end = rd.length;
                                
                                for (int k = 0; k < rd.length; k++)
                                {
                                    if (rd[k] == 0)
                                    {
                                        end = k;
                                        break;
                                    }
                                }
                                
                                byte[] sb = new byte[end];
                                System.arraycopy(rd, 0, sb, 0, end);
                                
                                addData(new String(sb));
                            }
                            else
                            {
                                // Byte mode copies exactly packet.getLength() bytes, so a 10-byte
                                // datagram queues a 10-byte array.
                                byte[] receivedBytes = new byte[packet.getLength()];
                                System.arraycopy( packet.getData(), 0, receivedBytes,
                                                  0, packet.getLength() );
                                addData(receivedBytes);
                            }

                            // One dataReceived event per queued message, run later on the Swing
                            // event thread with no arguments.
                            SwingUtilities.invokeLater( new DataReceived() );
                        }
                        else
                        {
                            try
                            {
                                // A MULTICAST server receives nothing; the loop sleeps one second
                                // at a time until turnOff.
                                sleep(1000);
                            }
                            catch (InterruptedException interruptedExc)
                            {
                            }
                        }
                    }
                }
                catch ( Exception e )
                {
                    EventLog.writeError( e.getMessage(), this, "ServerThread::run socketStyle = " + socketStyle );
                    // Any receive error ends the loop and releases the UDP sockets, unless
                    // closeConnection closed them already.
                    if ( powerOn )
                    {
                        closeUdpResources();
                    }
                }
            }
        }

        /**
         * Collects each connected handler's ReceiveData from a copy of the list, in the order the
         * connections were accepted.
         */
        private List<ReceiveData> getAllReceivedData()
        {
            List<ReceiveData> lst = new ArrayList<>();

            for ( SocketControl2ServerTCPHandler ssh : snapshotHandlers() )
            {
                lst.add( ssh.getReceivedData() );
            }

            return lst;
        }

        /**
         * Returns the ReceiveData of the first handler whose peer address and GUID both equal the
         * client's, or null if there is none; a null client throws when its address is read.
         */
        private ReceiveData getReceivedData( SocketUID client )
        {
            for ( SocketControl2ServerTCPHandler ssh : snapshotHandlers() )
            {
                if ( ssh.getReceivedData().getClient().getInetAddress().equals( client.getInetAddress() ) &&
                     ssh.getReceivedData().getClient().getSocketGUID().equals( client.getSocketGUID() ) )
                {
                    return ssh.getReceivedData();
                }
            }

            return null;
        }

    }

    ////////////////////////////////////////
    // Support classes.
    ////////////////////////////////////////
    private class ClientThread extends Thread
    {
        /**
         * Set only when the TCP client socket cannot be created, so openConnection's wait loop can
         * stop early.
         */
        private Exception socketCreationException;
        /**
         * True while doCleanUp runs; a closeIO call made during that time skips the cleanup.
         */
        private boolean closeIOInProcess;
        /**
         * Replaced by each doSendString call; cleanup closes only the latest one.
         */
        private PrintWriter printWriter = null;
        private BufferedInputStream bufferedInputStream = null;
        private BufferedOutputStream bufferedOutputStream = null;
        private BufferedReader bufferedReader = null;
        /**
         * Cleared by closeConnection. The TCP read loops test it between reads, which wake at
         * least every 15 seconds through the socket timeout; the UDP loops do not test it and end
         * only when their socket is closed.
         */
        boolean keepRunning = true;

        public ClientThread()
        {
            super( "SocketControl2::ClientThread" );
        }
        
        /**
         * Closes whatever this client holds: the writer and streams first, then the UDP sockets,
         * then the TCP socket. Each field is set to null after closing, so a repeated call does
         * nothing. Failures closing the streams or the TCP socket are logged only when onError is
         * true, multicast failures in every case.
         */
        private void doCleanUp( boolean onError )
        {
            closeIOInProcess = true;
            
            if ( printWriter != null )
            {
                printWriter.close();
                printWriter = null;
            }
            
            if ( bufferedReader != null )
            {
                try
                {
                    bufferedReader.close();
                }
                catch ( IOException ioe )
                {
                    if ( onError )
                    {
                        EventLog.logException( ioe, this, "closeIO()" );
                    }
                }

                bufferedReader = null;
            }

            if ( bufferedInputStream != null )
            {
                try
                {
                    bufferedInputStream.close();
                }
                catch (IOException ioe )
                {
                    if ( onError )
                    {
                        EventLog.logException( ioe, this, "closeIO()" );
                    }
                }

                bufferedInputStream = null;
            }

            if ( bufferedOutputStream != null )
            {
                try
                {
                    bufferedOutputStream.close();
                }
                catch ( IOException ioe )
                {
                    if ( onError )
                    {
                        EventLog.logException( ioe, this, "closeIO()" );
                    }
                }

                bufferedOutputStream = null;
            }

            if ( datagramSocket != null )
            {
                datagramSocket.close();
                datagramSocket = null;
            }
            
            if ( multicastSocket != null )
            {
                try
                {
                    // Leaves the group joined in run before closing the socket.
                    multicastSocket.leaveGroup( inetAddress );
                    multicastSocket.close();
                }
                catch ( IOException ioe )
                {
                    EventLog.logException( ioe, this, "closeIO()" );
                }
                
                multicastSocket = null;
            }
            
            if ( clientSocket != null )
            {
                try
                {
                    clientSocket.close();
                }
                catch ( IOException ioe )
                {
                    if ( onError )
                    {
                        EventLog.logException( ioe, this, "closeIO()" );
                    }
                }

                // connectionClosed is posted to the Swing thread only when a TCP socket was
                // actually open, so repeated cleanups post it once.
                SwingUtilities.invokeLater( new ConnectionClosed() );
                clientSocket = null;
            }
            
            closeIOInProcess = false;
        }
        
        private void closeIO( boolean onError )
        {
            if ( ! closeIOInProcess )
            {
                doCleanUp( onError );
            }
        }

        /**
         * Wraps the socket output in a new auto-flushing PrintWriter on each call and writes the
         * string plus the platform line separator; the writer is kept so cleanup can close it.
         */
        void doSendString( String string ) throws Exception
        {
            OutputStream os = clientSocket.getOutputStream();

            printWriter = new PrintWriter(clientSocket.getOutputStream(), true);
            printWriter.println(string);
            os.flush();
        }

        /**
         * Writes through bufferedOutputStream, which exists only in byte mode; the send methods
         * route bytes here only when sendAndReceiveLines is false, the same condition under which
         * openInputAndOutputStream created it.
         */
        void doSendByte( byte[] byteToSend ) throws Exception
        {
            OutputStream os = clientSocket.getOutputStream();
            bufferedOutputStream.write(byteToSend);
            bufferedOutputStream.flush();
            os.flush();
        }

        /**
         * Creates the input and output streams.
         *
         * @return A boolean value indicating whether the socket and
         * corresponding streams were opened successfully.
         **/
        public boolean openInputAndOutputStream()
        {
            // Only TCP does work here, on the caller's thread; for DATAGRAM and MULTICAST the
            // method returns true and run creates the sockets.
            boolean status = true;

            if ( socketStyle == TCPIP )
            {
                try
                {
                    // Connects synchronously, so openConnection blocks until the connect succeeds
                    // or fails; a failure is stored for openConnection's wait loop, and the method
                    // returns false.
                    clientSocket = new Socket( hostName, portNumber );
                    clientSocket.setReuseAddress( false );
                    
                    if ( soLinger )
                    {
                        clientSocket.setSoLinger( soLinger, soLingerSeconds );
                    }

                    // Reads time out every 15 seconds, so run's loops can check keepRunning again.
                    clientSocket.setSoTimeout(15000);
                    clientSocket.setKeepAlive(true);
                }
                catch ( Exception netExc )
                {
                    socketCreationException = netExc;
                    EventLog.logException( netExc, this,
                                                  "openInputAndOutputStream" );
                    status = false;

                    return status;
                }

                try
                {
                    // Line mode needs only a reader, since each send makes its own PrintWriter;
                    // byte mode buffers both directions with maxMessageSize bytes.
                    if ( sendAndReceiveLines )
                    {
                        bufferedReader =
                            new BufferedReader( new InputStreamReader(clientSocket.getInputStream()) );
                    }
                    else
                    {
                        bufferedOutputStream =
                            new BufferedOutputStream( clientSocket.getOutputStream(), maxMessageSize );
                        bufferedInputStream =
                            new BufferedInputStream( clientSocket.getInputStream(), maxMessageSize );
                    }
                }
                catch ( Exception e )
                {
                    EventLog.logException( e, this, "openInputAndOutputStream()" );
                    // A stream failure returns false with clientSocket already set and
                    // socketCreationException still null.
                    status = false;
                }
            }

            return status;
        }// End of method openInputAndOutputStream

        /**
         * run method.
         **/
        public void run()
        {
            if ( socketStyle == TCPIP )
            {
                try
                {
                    // Each readLine result is queued as a String and announced with one
                    // DataReceived. End of stream closes normally, a timeout just loops, and any
                    // other I/O error closes as an error.
                    if ( sendAndReceiveLines )
                    {
                        while (keepRunning)
                        {
                            Object value = null;
                            
                            try
                            {
                                value = bufferedReader.readLine();
                                if (value == null)
                                {
                                    closeIO(false);
                                    break;
                                }
    
                                addData(value);
                                SwingUtilities.invokeLater(new DataReceived());
                            }
                            catch ( SocketTimeoutException timeOut )
                            {
                            }
                            catch (IOException io)
                            {
                                closeIO(true);
                                break;
                            }
                        }
                    }
                    else
                    {
                        // Each successful read queues exactly the bytes read as a new array. TCP
                        // keeps no message boundaries, so one send from the peer may arrive as
                        // several items, or several sends as one, each at most maxMessageSize
                        // bytes.
                        byte[] buffer = new byte[ maxMessageSize ];

                        while (keepRunning == true)
                        {
                            int numread;
                            
                            try
                            {
                                numread = bufferedInputStream.read(buffer, 0, maxMessageSize);

                                if ( numread == -1 )
                                {
                                    closeIO( false );
                                    break;
                                }

                                byte[] receivedBytes = new byte[numread];
                                System.arraycopy(buffer, 0, receivedBytes, 0, numread);
                                addData( receivedBytes );
                                SwingUtilities.invokeLater( new DataReceived() );
                            }
                            catch ( SocketTimeoutException timeOut )
                            {
                                continue;
                            }
                            catch ( IOException io )
                            {
                                closeIO(true);
                                break;
                            }
                        }
                    }
                }
                catch ( Exception e )
                {
                    EventLog.writeError( e.getMessage(), this, "ClientThread::run socketStyle = " + socketStyle );
                    closeIO( false );
                }
            }
            else if (socketStyle == DATAGRAM)
            {
                try
                {
                    // Bound to a local port the system picks; the server learns that port from the
                    // empty packet sent below.
                    datagramSocket = new DatagramSocket();
                    inetAddress = InetAddress.getByName( hostName );
                    // an empty datagram lets the server learn this peer's address
                    byte[] buffer = new byte[ 0 ];
                    DatagramPacket packet = new DatagramPacket( buffer, buffer.length,
                                                            inetAddress, portNumber );
                    datagramSocket.send( packet );

                    // Runs until cleanup closes the socket, which makes receive throw and lands in
                    // the catch; keepRunning is not checked here.
                    while (true)
                    {
                        buffer = new byte[ maxMessageSize ];
                        packet = new DatagramPacket( buffer, buffer.length,
                                                 inetAddress, portNumber );

                        datagramSocket.receive( packet );
                        
                        // Same zero-byte scan as the DATAGRAM server: the fresh zero-filled buffer
                        // marks where the text ends, unless the payload itself holds a zero byte.
                        if (sendAndReceiveLines)
                        {
                            byte[] rd = packet.getData();
                            int end = rd.length;
                            
                            for (int k = 0; k < rd.length; k++)
                            {
                                if (rd[k] == 0)
                                {
                                    end = k;
                                    break;
                                }
                            }
                            
                            byte[] sb = new byte[end];
                            System.arraycopy(rd, 0, sb, 0, end);
                            
                            addData(new String(sb));
                        }
                        else
                        {
                            byte[] receivedBytes = new byte[packet.getLength()];
                            System.arraycopy( packet.getData(), 0, receivedBytes,
                                              0, packet.getLength() );
                            addData( receivedBytes );
                        }
                        
                        SwingUtilities.invokeLater( new DataReceived() );
                    }
                }
                catch ( Exception e )
                {
                    EventLog.writeError( e.getMessage(), this, "ClientThread::run socketStyle = " + socketStyle );
                    closeUdpResources();
                }
            }
            else if (socketStyle == MULTICAST)
            {
                try
                {
                    // Bound to portNumber and joined to the group named by hostName, so hostName
                    // must resolve to a multicast address; the loop then runs until the socket is
                    // closed.
                    multicastSocket = new MulticastSocket( portNumber );
                    inetAddress = InetAddress.getByName( hostName );
                    multicastSocket.joinGroup( inetAddress );

                    while ( true )
                    {
                        byte[] buffer = new byte[ maxMessageSize ];
                        DatagramPacket packet =
                            new DatagramPacket( buffer, maxMessageSize );
                        multicastSocket.receive( packet );

                        if (sendAndReceiveLines)
                        {
                            // Only the packet length of the buffer becomes the string.
                            addData(new String(packet.getData(), 0, packet.getLength()));
                        }
                        else
                        {
                            byte[] receivedBytes = new byte[packet.getLength()];
                            System.arraycopy( packet.getData(), 0, receivedBytes,
                                              0, packet.getLength() );
                            addData(receivedBytes);
                        }
                        
                        SwingUtilities.invokeLater(new DataReceived());
                    }
                }
                catch ( Exception e )
                {
                    EventLog.writeError( e.getMessage(), this, "ClientThread::run socketStyle = " + socketStyle );
                    // Does nothing when cleanup has already closed the socket and set the field to
                    // null.
                    closeUdpResources();
                }
            }
        }
    }

    ////////////////////////////////////////
    // Support classes.
    ////////////////////////////////////////
    private class UserErrorException extends Exception
    {
        /**
         * Constructor for UserErrorException
         */
        private UserErrorException( String errorMsg )
        {
            super( errorMsg );
        }

    }// End of inner class UserErrorException

    ////////////////////////////////////////
    // Support classes.
    ////////////////////////////////////////
    private static int SEND_RECEIVE_LINE = 0;
    /**
     * Mode values passed to each TCP handler; SEND_RECEIVE_LINE, which is 0, is also a handler's
     * starting value.
     */
    private static int SEND_RECEIVE_BYTE = 1;

    /**
     * One per accepted TCP connection, running its own read loop; received data goes to its
     * ReceiveData rather than to the shared queue, and it removes itself from the server's
     * dataHandlers when it cleans up.
     */
    private class SocketControl2ServerTCPHandler extends Thread
    {
        private boolean readingData;
        private int operationMode = SEND_RECEIVE_LINE;
        private Socket socket = null;
        private PrintWriter printWriter = null;
        private BufferedInputStream bufferedInputStream = null;
        private BufferedOutputStream bufferedOutputStream = null;
        private BufferedReader bufferedReader = null;
        private boolean closeIOInProcess;
        private ReceiveData receiveData = null;

        SocketControl2ServerTCPHandler( Socket socket , int operationMode )
                throws Exception
        {
            this.socket = socket;
            this.operationMode = operationMode;
            readingData = true;
            // Each connection gets a SocketUID made of its peer address and a new GUID string;
            // sends and lookups by SocketUID compare both parts.
            receiveData =
                new ReceiveData( new SocketUID( socket.getInetAddress(),
                                                new GUID().toString() ) );
        }

        public ReceiveData getReceivedData()
        {
            return receiveData;
        }

        public void setReceivedData( ReceiveData receiveData )
        {
            this.receiveData = receiveData;
        }

        /**
         * Takes effect when the current read returns, which with the 15-second timeout happens at
         * most that long after the call, or sooner if data arrives or the socket closes.
         */
        private void stopReadingData()
        {
            readingData = false;
        }

        /**
         * Closes the writer, the streams and the socket, setting each to null, then removes this
         * handler from the owning server's list under its lock; the removal is skipped once
         * closeConnection has cleared thread.
         */
        private void doCleanUp( boolean onError )
        {
            closeIOInProcess = true;

            if ( printWriter != null )
            {
                printWriter.close();
                printWriter = null;
            }

            if ( bufferedReader != null )
            {
                try
                {
                    bufferedReader.close();
                }
                catch ( IOException ioe )
                {
                    if ( onError )
                    {
                        EventLog.logException( ioe, this, "closeIO()" );
                    }
                }

                bufferedReader = null;
            }

            if ( bufferedInputStream != null )
            {
                try
                {
                    bufferedInputStream.close();
                }
                catch ( IOException ioe )
                {
                    if ( onError )
                    {
                        EventLog.logException( ioe, this, "closeIO()" );
                    }
                }

                bufferedInputStream = null;
            }

            if ( bufferedOutputStream != null )
            {
                try
                {
                    bufferedOutputStream.close();
                }
                catch ( IOException ioe )
                {
                    if ( onError )
                    {
                        EventLog.logException( ioe, this, "closeIO()" );
                    }
                }

                bufferedOutputStream = null;
            }

            if ( socket != null )
            {
                try
                {
                    socket.close();
                }
                catch ( IOException ioe )
                {
                    if ( onError )
                    {
                        EventLog.logException( ioe, this, "closeIO()" );
                    }
                }

                socket = null;
            }

            Thread owner = thread;
            if ( owner != null )
            {
                ArrayList<SocketControl2ServerTCPHandler> handlers = ((ServerThread) owner).dataHandlers;
                synchronized ( handlers )
                {
                    handlers.remove( this );
                }
            }

            closeIOInProcess = false;
        }

        private void closeIO( boolean onError )
        {
            if ( ! closeIOInProcess )
            {
                doCleanUp( onError );
            }
        }

        /**
         * A new auto-flushing PrintWriter per call writes the line; on failure the handler logs,
         * closes itself as an error and rethrows, so ServerThread stores the exception in this
         * handler's slot.
         */
        void doSendString( String string ) throws Exception
        {
            try
            {
                printWriter = new PrintWriter(socket.getOutputStream(), true);
                printWriter.println(string);
            }
            catch ( Exception any )
            {
                EventLog.logException( any, this, "doSendString" );
                closeIO( true );
                throw any;
            }
        }

        /**
         * bufferedOutputStream is created in handle_SEND_RECEIVE_BYTE on this handler's own
         * thread, with a buffer of maxMessageSize bytes.
         */
        void doSendByte( byte[] byteToSend ) throws Exception
        {
            try
            {
                bufferedOutputStream.write(byteToSend);
                bufferedOutputStream.flush();
            }
            catch ( Exception any )
            {
                EventLog.logException( any, this, "doSendByte" );
                closeIO( true );
                throw any;
            }
        }

        /**
         * Reads lines until readingData is cleared, the stream ends or an error occurs. Each line
         * goes into receiveData and fires dataReceived directly on this handler thread, passing
         * the client's SocketUID as the "uid" argument.
         */
        private void handle_SEND_RECEIVE_LINE()
        {
            try
            {
                bufferedReader =
                new BufferedReader( new InputStreamReader(socket.getInputStream()) );

                while ( readingData )
                {
                    Object value = null;
                    try
                    {
                        value = bufferedReader.readLine();

                        if ( value != null )
                        {
                            receiveData.addData( value );
                            ScriptArgument[] args = new ScriptArgument[1];
                            args[0] = new ScriptArgument( "uid", receiveData.getClient() );
                            fireDataReceivedScript( args );
                            continue;
                        }
                    }
                    catch ( SocketTimeoutException timeOut )
                    {
                        // A timeout goes round the loop again, which is how stopReadingData gets
                        // noticed.
                        continue;
                    }
                    catch ( NullPointerException npt )
                    {
                    }
                    // Reached on end of stream, when readLine returns null, or after a
                    // NullPointerException; both end the loop and close normally.
                    break;
                }

                closeIO( false );
            }
            catch ( Exception any )
            {
                EventLog.logException( any, this, "handle_SEND_RECEIVE_LINE()" );
                closeIO( true );
            }
        }

        /**
         * Byte-mode loop: each read becomes a new array in receiveData, and the dataReceived
         * script is posted to the Swing thread with the client's uid.
         */
        private void handle_SEND_RECEIVE_BYTE()
        {
            try
            {
                bufferedOutputStream =
                    new BufferedOutputStream( socket.getOutputStream(), maxMessageSize );
                bufferedInputStream =
                    new BufferedInputStream( socket.getInputStream(), maxMessageSize );

                byte[] buffer = new byte[ maxMessageSize ];
                int numread;

                while ( readingData )
                {
                    try
                    {
                        numread = bufferedInputStream.read( buffer, 0, maxMessageSize );

                        if ( numread >= 0 )
                        {
                            byte[] receivedBytes = new byte[ numread ];
                            System.arraycopy(buffer, 0, receivedBytes, 0, numread);
                            receiveData.addData( receivedBytes );
                            ScriptArgument[] args = new ScriptArgument[1];
                            args[0] = new ScriptArgument( "uid", receiveData.getClient() );
                            SwingUtilities.invokeLater( new DataReceived(args) );
                            continue;
                        }
                        else
                        {
                            // End of stream closes here and then breaks; the closeIO after the
                            // loop finds every field already null.
                            closeIO( false );
                        }
                    }
                    catch ( SocketTimeoutException timeOut )
                    {
                        continue;
                    }
                    catch ( NullPointerException npt )
                    {
                    }
                    break;
                }

                closeIO( false );
            }
            catch ( Exception any )
            {
                EventLog.logException( any, this, "handle_SEND_RECEIVE_LINE()" );
                closeIO( true );
            }
        }

        /**
         * run method.
         **/
        public void run()
        {
            // The mode fixed in the constructor picks the loop; with any other value the thread
            // ends at once.
            if ( operationMode == SEND_RECEIVE_LINE )
            {
                handle_SEND_RECEIVE_LINE();
            }
            else if ( operationMode == SEND_RECEIVE_BYTE )
            {
                handle_SEND_RECEIVE_BYTE();
            }
        }
    }

    /**
     * Used by closeConnection and by the UDP worker loops. Each socket is closed at most once
     * because its field is set to null after closing; closing a socket blocked in receive makes
     * that receive throw, which ends its loop.
     */
    private void closeUdpResources()
    {
        if ( datagramSocket != null )
        {
            datagramSocket.close();
            datagramSocket = null;
        }

        if ( multicastSocket != null )
        {
            try
            {
                multicastSocket.leaveGroup( inetAddress );
                multicastSocket.close();
            }
            catch ( IOException ioe )
            {
                EventLog.logException( ioe, this, "closeIO()" );
            }

            multicastSocket = null;
        }
    }

    /**
     * Probes whether hostName is reachable, with a 10-second timeout, and keeps the latest result
     * in remoteAlive until stopPooling clears keepPooling.
     */
    private class Pooler extends Thread
    {
        private boolean keepPooling = true;
        private boolean remoteAlive = true;

        Pooler()
        {
            super( "PoolingThread" );
        }

        void stopPooling()
        {
            keepPooling = false;
        }

        boolean isRemoteAlive()
        {
            return remoteAlive;
        }

        public void run()
        {
            while ( keepPooling )
            {
                try
                {
                    InetAddress remoteAddress = InetAddress.getByName( hostName );
                    // false means no reply came within the 10 seconds.
                    remoteAlive = remoteAddress.isReachable( 10000 );

                    if ( remoteAlive )
                    {
                        wait( 5000 );
                    }
                    else
                    {
                        wait( 30000 );
                    }
                }
                catch ( Exception any )
                {
                }
            }
        }
    }
}
