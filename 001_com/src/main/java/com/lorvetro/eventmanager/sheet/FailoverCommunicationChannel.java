/*
 * Keeps a heartbeat link between two failover nodes of a group. Each node runs a server thread
 * listening on its own port and a client thread that connects to the partner's port; it picks the
 * master or slave port by whether the configured master host resolves to this machine. Every ping
 * period the client sends a ping or a queued message and reads one reply. The server reads each
 * incoming message, answers with a queued message or an acknowledgement, and forwards master and
 * slave announcements to the listener. The outer thread's loop checks how recently either side
 * heard from the partner, sets the clustered flag and notifies the listener when that flag flips.
 * Messages travel as serialized strings, and the input streams refuse every other class.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.core.eventlog.EventLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Calendar;
import java.util.Date;

/**
 * Runs as its own thread. run() starts the server and client threads and then polls their
 * last-received times, while the public methods let the owner queue announcements, build and parse
 * them, and query the connection state.
 */
public class FailoverCommunicationChannel extends Thread
{
    /**
     * Values of status: active once run() has passed its configuration check, inactive before that
     * and again after run() ends.
     */
    public static final    int     STATUS_ACTIVE               = 1;
    public static final    int     STATUS_INACTIVE             = 2;
    
	public static final    String  DEFAULT_HOST         		    = "localhost";

    protected static final String  PING_MESSAGE                 = "PING";                   // Heartbeat between nodes
    /**
     * The markers are found by substring search in received text, so their text must not occur
     * inside a host or group name, or a message would be misclassified.
     */
    protected static final String  IM_THE_MASTER_MESSAGE        = "I'M THE MASTER";
    protected static final String  IM_THE_SLAVE_MESSAGE         = "I'M THE SLAVE";
    /**
     * This marker is passed to listener.receive by run() itself and is never written to a socket.
     */
    protected static final String  CLUSTER_STATUS_CHANGE        = "CLUSTER STATUS CHANGED";

    private   FailoverConfig        failoverConfig              = null;
    /**
     * Dials the partner's server; created by runClient() and dropped by close().
     */
    private   FCCClient             clientThread                = null;
    /**
     * Accepts the partner's connection on this node's own port; created by runServer() and dropped
     * by close().
     */
    private   FCCServer             serverThread                = null;

    /**
     * Recomputed on every pass of run()'s loop from the two received times; close() resets it to
     * false.
     */
    private   boolean               isClustered                 = false;
    /**
     * Time of the latest pass that found the cluster formed; stays null until the first such pass.
     */
    private   Calendar              clusterFormedLastCheckTime  = null;
    private   boolean               hasClusterEverBeenFormed    = false;

    private   IFCCListener          listener                    = null;
    private   int                   status                      = STATUS_INACTIVE;

    private   long                  clientThreadInterruptedCount;
    private   long                  serverThreadInterruptedCount;

    /**
     * Ends run()'s loop at its next check; set by stopRunning().
     */
    private   boolean               stopRequest                 = false;

    private   Calendar              masterPromotionTime         = null;         // Time when the master node is promoted


    public FailoverCommunicationChannel(FailoverConfig failoverConfig)
    {
        clientThreadInterruptedCount    = 0;
        serverThreadInterruptedCount    = 0;
        setFailoverConfig(failoverConfig);
    }
    
    /**
     * Closes the client's socket and both the server's accepted and listening sockets, then drops
     * both thread references; any error is logged rather than thrown.
     */
    public void close()
    {
        try
        {
            if (clientThread != null)
            {
                clientThread.closeClientConnection();
                clientThread = null;
            }
            if (serverThread != null)
            {
                serverThread.closeClientConnection();
                serverThread.closeServerConnection();
                serverThread = null;
            }
            isClustered = false;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "close()");
        }
    }
    
    /**
     * Host name of the peer the server thread last accepted; null when there is no server thread.
     */
    public String getClientHostName()
    {
        if (serverThread != null)
        {
            return serverThread.getClientHostName();
        }
        return null;
    }
    
	/**
	 * Address of the partner node. If the configured master host is this machine, the partner is
	 * the slave host, otherwise it is the master host. A name that cannot be resolved gives null.
	 */
	public String getClientHostAddress() throws Exception
	{
		if(isLocalHost(failoverConfig.getMasterHost()))
		{
			return getHostAddress(failoverConfig.getSlaveHost());
		}
		return getHostAddress(failoverConfig.getMasterHost());
    }

    /**
     * Uses clientThread directly, so it needs run() to have created the client thread; the
     * returned time is null while the client is disconnected.
     */
    public Calendar getClientThreadConnectedTime()
    {
        return clientThread.getConnectedTime();
    }

    public long getClientThreadInterruptedCount()
    {
        return clientThreadInterruptedCount;
    }

    public Calendar getClusterFormedLastCheckTime()
    {
        return clusterFormedLastCheckTime;
    }    

    public void setClusterFormedLastCheckTime(Calendar value)
    {
    	clusterFormedLastCheckTime = value;
    }    
    
    /**
     * Uses serverThread directly, so it needs run() to have created the server thread; the
     * returned time is null while no peer is connected.
     */
    public Calendar getServerThreadConnectedTime()
    {
        return serverThread.getConnectedTime();
    }

    public long getServerThreadInterruptedCount()
    {
        return serverThreadInterruptedCount;
    }

    public FailoverConfig getFailoverConfig()
    {
        return failoverConfig;
    }

    /**
     * Falls back to the literal "localhost" when the local host cannot be resolved; the stack
     * trace is printed, not logged.
     */
    public String getLocalHostName()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return "localhost";
    }

    /**
     * Resolves hostName to its textual IP address, or returns null when resolution fails.
     */
    public String getHostAddress(String hostName)
	{
		try
		{
			return InetAddress.getByName(hostName).getHostAddress();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

    /**
     * Serves as the sender identity in ping, master and slave messages, so the echo check in
     * isMasterMessage depends on it; falls back to "localhost" on failure.
     */
    public String getLocalHostAddress()
    {
        try
        {
            return InetAddress.getLocalHost().getHostAddress();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return "localhost";
    }
    
    /**
     * Builds a new ping on each call, with text "PING$$" plus the group name (for example
     * "PING$$grpA") and this node's address as sender. FCCClient sends its toString() form as the
     * heartbeat.
     */
    public FCCMessage getPingMessage() throws Exception
    {
    		String message = PING_MESSAGE + "$$" + failoverConfig.getGroupName();
            FCCMessage pingMessage = new FCCMessage();
            pingMessage.setGroupName(failoverConfig.getGroupName());
            pingMessage.setMessage(message);
    		pingMessage.setSenderHostname(getLocalHostAddress());
    		return pingMessage;
    }


    public String getSlaveMessage()
    {
        String message = getLocalHostAddress() + "$$" + failoverConfig.getGroupName()
                         + "$$" + IM_THE_SLAVE_MESSAGE;
        return message;
    }
    
    public String getMasterMessage()
    {
        // Announce to other members that I'm the master. When set, the master promotion time
        // is appended so that the receiving node can compare promotion times.
        String message        = getLocalHostAddress() + "$$" + failoverConfig.getGroupName()
                                + "$$" + IM_THE_MASTER_MESSAGE;
        
        if (masterPromotionTime != null)
        {
            message += "$$" + masterPromotionTime.getTime().getTime();
        }
        
        return message;
    }

    public Calendar getMasterPromotionTimeFromMessage(String message) throws Exception
    {
        Calendar timeLocal = null;
        int idx;
        if (isMasterMessage(message))
        {
            try
            {
                idx = message.indexOf(IM_THE_MASTER_MESSAGE);
                idx += IM_THE_MASTER_MESSAGE.length() + "$$".length();
                String strTime = message.substring(idx);

                if (strTime == null)
                {
                    return null;
                }

                Date date = new Date(Long.parseLong(strTime));

                timeLocal = Calendar.getInstance();
                timeLocal.setTime(date);

                return timeLocal;
            }
            catch (Exception e)
            {
                EventLog.writeError("getMasterPromotionTimeFromMessage() call failed: " + "message=" + message + ", "
                                    + "Error=" + e.getMessage());
            }
        }

        return null;
    }

    /**
     * True only when the text contains the master marker and differs from the message
     * getMasterMessage() builds for this node now. An echo of this node's own announcement is
     * therefore not counted. The comparison includes the current promotion-time suffix. Null gives
     * false.
     */
    public boolean isMasterMessage(String message) throws Exception
    {
        if (message == null)
        {
            return false;
        }

        if (message.indexOf(IM_THE_MASTER_MESSAGE) >= 0)
        {
            String clientMasterMessage = getMasterMessage();

            // A master message identical to the one this node would send is
            // discarded; otherwise it is treated as a master message.
            if (!message.equals(clientMasterMessage))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * A plain substring test; unlike isMasterMessage it does not exclude this node's own
     * announcement. Null gives false.
     */
    public boolean isSlaveMessage(String message) throws Exception
    {
        if (message == null)
        {
            return false;
        }
        
        if (message.indexOf(IM_THE_SLAVE_MESSAGE) >= 0)
        {
            return true;
        }
        
        return false;
    }
    
    public boolean isClustered()
    {
        return isClustered;
    }

    public boolean isClientThreadConnected()
    {
        if (clientThread != null)
        {
            return clientThread.isConnected();
        }
        return false;
    }

    /**
     * Probes the partner with InetAddress.isReachable. It tries first the address the client
     * dialled and, only if that fails, the address the server last accepted from. Each probe uses
     * the configured connection timeout cast to int. Errors are logged and give false.
     */
    public boolean isOtherNodeReachable()
    {
        boolean isReachable = false;
        
        try
        {
            int timeout = (int)failoverConfig.getConnectionTimeout();
            if (clientThread != null)
            {
                isReachable = clientThread.isServerReachable(timeout);
            }
            if (!isReachable && (serverThread != null))
            {
                isReachable = serverThread.isClientReachable(timeout);
            }            
        }            
        catch (Exception e)
        {
            EventLog.writeError("Invoke isOtherNodeReacable method has failed with this error: "
                                            + e.getMessage());
        }
        
        return isReachable;
    }
    
    /**
     * Formats as month:day:year hour:minute:second.millis from raw Calendar fields. The month is
     * therefore zero-based, the hour is the 12-hour value without AM/PM, and nothing is
     * zero-padded; for example, 15:07:09.045 prints its time part as "3:7:9.45".
     */
    private String getTimeString(Calendar cal)
    {
    	String str = cal.get(Calendar.MONTH) + ":" + cal.get(Calendar.DATE) + ":" + cal.get(Calendar.YEAR) + " " 
                + cal.get(Calendar.HOUR) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND) + "." + cal.get(Calendar.MILLISECOND);
    	return str;
    }
    
    private void logDebugMessage(String msg)
    {
    Calendar cal = Calendar.getInstance();
    String nowString = getTimeString(cal);
        msg = nowString + " - " + msg;
        EventLog.Write(msg);
    }    
    
	/**
	 * Wraps InetAddress.isReachable with timestamped log lines before and after. Any failure,
	 * including a name that cannot be resolved, is swallowed and reported as false.
	 */
	public boolean isHostReachable(String hostname, int timeout)
	{
		boolean isReachable = false;
		
	    logDebugMessage("Begin isHostReachable " + hostname);
    	
		try
        {
            isReachable = InetAddress.getByName(hostname).isReachable(timeout);
        }
        catch (Throwable th1)
        {
        }
    	
        logDebugMessage("End isHostReachable " + hostname + ", " + isReachable);

		return isReachable;
	}
	
    public boolean isServerThreadConnected()
    {
        if (serverThread != null)
        {
            return serverThread.isConnected();
        }
        return false;
    }
    

    /**
     * Compares IP addresses, so a name matches only when it resolves to the same address
     * InetAddress.getLocalHost() returns. A loopback name such as DEFAULT_HOST matches only if the
     * local host itself resolves to loopback. Null gives false; a name that cannot be resolved
     * throws.
     */
    public boolean isLocalHost(String configHostName) throws Exception
    {
        if (configHostName != null)
        {
            InetAddress localHost = InetAddress.getLocalHost();
            InetAddress fromConfig = InetAddress.getByName(configHostName);
            if ( localHost.equals(fromConfig))
            {
                return true;
            }
        }
        return false;
    }

    public boolean hasClusterEverBeenFormed()
    {
    	return hasClusterEverBeenFormed;
    }

    public void setHasClusterEverBeenFormed(boolean value)
    {
    	hasClusterEverBeenFormed = value;
    }
    
    public boolean isActive()
    {
        if (status == STATUS_ACTIVE)
        {
            return true;
        }
        return false;
    }


    public void setFailoverConfig(FailoverConfig failoverConfig)
    {
        this.failoverConfig = failoverConfig;
    }

    /**
     * Queues the message on whichever side is connected, preferring the client, and clears the
     * other side's queue so only one link carries it. A queued message is not cleared after
     * sending: the client re-sends it each ping period instead of a ping, and the server sends it
     * instead of the acknowledgement, until another call replaces it. When neither side is
     * connected the call changes nothing.
     */
    public synchronized void sendMessage(String message)
    {
        if ((clientThread != null) && (clientThread.isConnected()))
        {
            clientThread.setQueuedMessage(message);
            if (serverThread != null)
            {
                serverThread.setQueuedMessage(null);
            }
        }
        else if ((serverThread != null) && (serverThread.isConnected()))
        {
            serverThread.setQueuedMessage(message);
            if (clientThread != null)
            {
                clientThread.setQueuedMessage(null);
            }
        }
    }

    public void setListener(IFCCListener listener)
    {
        this.listener = listener;
    }

    protected Calendar getMasterPromotionTime()
    {
        return masterPromotionTime;
    }
    protected void setMasterPromotionTime(Calendar value)
    {
        masterPromotionTime = value;
    }
    
    /**
     * Sets each thread's stop flag and interrupts it so that a pending sleep or wait ends early.
     * This thread's own flag is checked only after its current sleep, so stopping can take up to
     * one ping period.
     */
    protected void stopRunning()
    {
        EventLog.Write("Stopping the failover communication channel.");
        if (clientThread != null)
        {
            clientThread.stopRunning();
            clientThread.interrupt();
        }
        if (serverThread != null)
        {
            serverThread.stopRunning();
            serverThread.interrupt();
        }
        stopRequest = true;
    }    
    
    public void printMessage(String message)
    {
        Calendar now = Calendar.getInstance();
        EventLog.Write(now.getTime().toString() + ": " + message);
    }

    /**
     * Wraps the socket stream so that any serialized class other than java.lang.String, and any
     * proxy class, is refused with InvalidClassException before an instance is created. In both
     * thread loops that exception ends the current connection.
     */
    private static ObjectInputStream createMessageInputStream(InputStream in) throws IOException
    {
        return new ObjectInputStream(in)
        {
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                if (!String.class.getName().equals(desc.getName()))
                {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in failover message");
                }
                return super.resolveClass(desc);
            }

            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
            {
                throw new InvalidClassException("Unexpected proxy class in failover message");
            }
        };
    }

    /**
     * The client dials the slave's host and port when this machine is the configured master, and
     * the master's host and port otherwise. Failures are logged, not thrown.
     */
    private void runClient()
    {
        try
        {
            if(isLocalHost(failoverConfig.getMasterHost()))
            {
                clientThread = new FCCClient(failoverConfig.getSlaveHost(), failoverConfig.getSlavePort());
            }
            else
            {
                clientThread = new FCCClient(failoverConfig.getMasterHost(), failoverConfig.getMasterPort());
            }
            
            clientThread.setPriority(Thread.MAX_PRIORITY);
            clientThread.start();
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "runClient()");
        }
    }

    /**
     * The server listens on the master port when this machine is the configured master and on the
     * slave port otherwise, so each node's client meets the other node's server.
     */
    private void runServer()
    {
        try
        {
            if(isLocalHost(failoverConfig.getMasterHost()))
            {
                serverThread = new FCCServer(failoverConfig.getMasterPort());
            }
            else
            {
                serverThread = new FCCServer(failoverConfig.getSlavePort());
            }
            
            serverThread.setPriority(Thread.MAX_PRIORITY);
            serverThread.start();
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "runServer()");
        }
    }

    public void run()
    {
        try
        {
            // Without a complete configuration the thread ends at once, and status stays inactive.
            if ((failoverConfig == null) || (!failoverConfig.isFullyConfig()))
            {
                return;
            }

            status = STATUS_ACTIVE;

            // The server starts before the client; each thread then retries its own connection
            // until the partner answers.
            runServer();
            runClient();

            // Milliseconds of silence after which a side no longer counts as having heard from the
            // partner.
            long    connectionTimeout = failoverConfig.getConnectionTimeout();

            Calendar        now                     = null;
            Calendar        serverReceivedTime      = null;
            Calendar        clientReceivedTime      = null;
            long            duration;
            boolean         clientHasResponded;
            boolean         serverHasResponded;
            // Null until the first pass ends, so no change event fires on the very first check.
            Boolean         isClusteredPreviousValue = null;

            while (!stopRequest)
            {
                // stopRunning() does not interrupt this thread, so this sleep always runs its full
                // ping period.
                sleep(failoverConfig.getPingPeriod());

                // Get current time. We will use this time to count how long it has passed since
                // the last message has been received from the partner, to determine whether the
                // partner is still alive.
                now = Calendar.getInstance();

                // Assume that clients have not responded yet
                clientHasResponded = false;
                serverHasResponded = false;

                //---------------------------------------------------------------------------------
                // Test to see whether server has sent any message. When the last message has been
                // pass for more than a connectionTimeout, then the server is likely dead.
                //---------------------------------------------------------------------------------
                serverReceivedTime = serverThread.getReceivedTime();

                if (serverReceivedTime != null)
                {
                    // For example, with a 3000 ms timeout, a message received 2500 ms ago counts
                    // as a response and one received 3500 ms ago does not.
                    duration = now.getTimeInMillis() - serverReceivedTime.getTimeInMillis();

                    if (duration <= connectionTimeout)
                    {
                       serverHasResponded = true;
                    }
                }

                //---------------------------------------------------------------------------------
                // Test the same for the client thread: if it has not received a response for
                // more than connectionTimeout milliseconds, the partner is likely dead.
                //---------------------------------------------------------------------------------
                clientReceivedTime = clientThread.getReceivedTime();

                if (clientReceivedTime != null)
                {
                    duration = now.getTimeInMillis() - clientReceivedTime.getTimeInMillis();

                    if (duration <= connectionTimeout)
                    {
                        clientHasResponded = true;
                    }
                }
                
                // One live direction is enough: the cluster counts as formed if either link has
                // heard from the partner within the timeout.
                isClustered = serverHasResponded || clientHasResponded;

                if (isClustered)
                {
                	hasClusterEverBeenFormed = true;

                	clusterFormedLastCheckTime = Calendar.getInstance();
				}

                // Fires only when the flag flips between passes, for example false then true.
                // listener is used here without a null check, so it must be set before the status
                // can change.
                if ((isClusteredPreviousValue != null) && (this.isClustered != isClusteredPreviousValue))
                {
                    listener.receive(FailoverCommunicationChannel.CLUSTER_STATUS_CHANGE);
                }
                
                isClusteredPreviousValue = this.isClustered;
            }

            // Waits up to connectionTimeout for each thread to end, then closes the sockets
            // whether or not the threads have finished.
            clientThread.join(connectionTimeout);
            serverThread.join(connectionTimeout);

            close();
        }
        catch (Throwable th)
        {
            EventLog.logException(th, this, "run()");
        }
        finally
        {            
            // Reset in finally so status also goes inactive when the loop ends through an
            // exception.
            status = STATUS_INACTIVE;
            EventLog.Write("The failover communication channel is stopped.");
        }
    }

    /**
     * Outbound side of the link. It connects to the partner's server, then each ping period writes
     * one message and reads one reply, and it reconnects after any failure.
     */
    private class FCCClient extends Thread
    {
        private Socket            clientSocket                  = null;
        private ObjectInputStream inStream                      = null;
        private ObjectOutputStream      outStream           = null;
        private int               serverPort                    = 0;
        private String            serverHost                    = null;
        private String            serverHostAddress             = null;
        private Calendar          receivedTime                  = null;
        private boolean           connected;
        private Calendar          connectedTime                 = null;
        private boolean           stopRequest                   = false;
        
        /**
         * Written by the outer sendMessage() from another thread and read here once per period.
         */
        String                    queuedMessage                 = null;

        FCCClient(String serverHost, int serverPort) 
        {        
            this.serverHost         = serverHost;
            this.serverPort         = serverPort;
            connected               = false;
        }
        
        /**
         * Marks the link down first, then closes output, input and socket, each in its own try so
         * that one failure does not leave the others open. All references and connectedTime are
         * cleared.
         */
        protected void closeClientConnection()
        {
            connected = false;

            try
            {
                if (outStream != null)
                {
                    outStream.close();
                }
            }
            catch (Throwable th1)
            {
                // nothing to do
            }
            finally
            {
                outStream = null;
            }

            try
            {
                if (inStream != null)
                {
                    inStream.close();
                }
            }
            catch (Throwable th2)
            {
                // Nothing to do
            }
            finally
            {
            	inStream = null;
            }

            try
            {
                if (clientSocket != null)
                {
                    clientSocket.close();
                }
            }
            catch (Throwable th3)
            {
                // Nothing to do
            }
            finally
            {
                clientSocket = null;
                connectedTime = null;
            }        	
        }
        
        protected Calendar getConnectedTime()
        {
            return connectedTime;
        }

        protected Calendar getReceivedTime()
        {
            return receivedTime;
        }

        /**
         * Blocks until a string arrives or the socket's read timeout expires; the timeout throws
         * and ends the connection in run(). Returns null only when no stream is open.
         */
        protected synchronized String getMessage() throws Exception
        {
            if (inStream == null)
            {
                return null;
            }

            String value = (String) inStream.readObject();
            
            return value;
        }
        
        protected String getServerHostAddress()
        {
            return serverHostAddress;
        }
        
        protected boolean isConnected()
        {
            return connected;
        }

        /**
         * Does nothing without an open stream or with a null message; flush sends the object at
         * once.
         */
        protected synchronized void sendMessage(String message) throws Exception
        {
            if ((outStream == null) || (message == null))
            {
                return;
            }

            outStream.writeObject(message);
            outStream.flush();
        }

        protected void setQueuedMessage(String message)
        {
            queuedMessage = message;
        }
        
        protected void stopRunning()
        {
            stopRequest = true;
        }
        
        protected void connect() throws Exception
        {
            connected = false;
            InetAddress inetAddress = InetAddress.getByName(serverHost);
            // Cached so isServerReachable() probes the address actually dialled.
            serverHostAddress = inetAddress.getHostAddress();
            SocketAddress socketAddr = new InetSocketAddress(inetAddress, serverPort);
            clientSocket = new Socket();
            // Reads time out after half the connection timeout; for example, 4000 ms gives 2000
            // ms. The int cast is applied before the division.
            clientSocket.setSoTimeout((int)(getFailoverConfig().getConnectionTimeout())/2);
            clientSocket.setKeepAlive(true);
            clientSocket.connect(socketAddr);
            clientSocket.setTcpNoDelay(true);
            EventLog.Write("Connected to " + serverHost + " on port " + serverPort);
            // The output stream is created and flushed before the input stream because the
            // ObjectInputStream constructor blocks reading the peer's stream header. The server
            // follows the same order, so the two sides do not wait on each other.
            outStream = new ObjectOutputStream(clientSocket.getOutputStream());
            outStream.flush();
            inStream = createMessageInputStream(clientSocket.getInputStream());
            
            connected = true;
            connectedTime = Calendar.getInstance();
        }
        
        protected boolean isServerReachable(int timeout) throws Exception
        {
        	return isHostReachable(getServerHostAddress(), timeout);
        }

        public void run()
        {
            try
            {
                // Built once per thread start and reused for every heartbeat on every
                // reconnection.
                String      pingMessage = getPingMessage().toString();

                while (!stopRequest)
                {
                    try
                    {
                        connect();
                        
                        while ((!stopRequest))
                        {
                            sleep(failoverConfig.getPingPeriod());

                            // A queued message replaces the ping and is sent again every period
                            // until the outer sendMessage() changes it.
                            if (queuedMessage != null)
                            {
                                sendMessage(queuedMessage);
                            }
                            else
                            {
                                sendMessage(pingMessage);
                            }

                            String message = getMessage();
                            
                            if (message != null)
                            {
                                // Any reply, including the server's plain acknowledgement,
                                // refreshes receivedTime and so keeps the cluster counted as
                                // formed.
                                receivedTime = Calendar.getInstance();
	                            // isMasterMessage drops an echo of this node's own master
	                            // announcement before the listener sees it.
	                            if ((isMasterMessage(message)) || (isSlaveMessage(message)))
	                            {
                                	if (listener != null)
	                                {
	                                    listener.receive(message);
	                                }
	                            }
                            }
                        }
                    }
                    catch( Throwable th )
                    {
                        // Any failure, such as a read timeout, a refused connection or an
                        // interrupt from stopRunning(), drops the link and waits one ping period.
                        // The outer loop then reconnects or exits on stopRequest.
                        closeClientConnection();
                        
                        sleep( failoverConfig.getPingPeriod() );
                    }
                }
            }
            catch (Throwable th)
            {
                EventLog.logException(th, this, "run()");
            }
            finally
            {
            	closeClientConnection();
            }
        }
    }

    /**
     * Inbound side of the link. It listens on this node's port, accepts one partner at a time and
     * answers each message it reads.
     */
    private class FCCServer extends Thread
    {
        private String      clientHostName              = null;
        private String      clientHostAddress           = null;
        private Socket      clientSocket                = null;
        private ObjectInputStream inStream               = null;
        private ObjectOutputStream      outStream       = null;
        private Calendar    receivedTime                = null;
        private int         serverPort                  = 0;
        private ServerSocket serverSocket               = null;
        private boolean     connected;
        private Calendar    connectedTime               = null;
        private boolean     stopRequest                 = false;
        private String      queuedMessage               = null;

        FCCServer(int serverPort) 
        {
            this.serverPort         = serverPort;
            connected               = false;
        }
        
        protected synchronized void closeClientConnection()
        {
            connected = false;

            try
            {
                if (inStream != null)
                {
                    inStream.close();
                }
            }
            catch (Throwable th1)
            {
                // nothing to do
            }
            finally
            {
            	inStream = null;
            }

            try
            {
                if (outStream != null)
                {
                    outStream.close();
                }
            }
            catch (Throwable th2)
            {
                // nothing to do
            }
            finally
            {
            	outStream = null;
            }
            
            try
            {
                if (clientSocket != null)
                {
                    clientSocket.close();
                }
            }
            catch (Throwable th3)
            {
                // nothing to do
            }
            finally
            {
                clientSocket = null;
                connectedTime = null;
            }
        }
        
        /**
         * Closing the listening socket also makes a pending accept() in waitForClientConnection()
         * fail with an exception.
         */
        protected synchronized void closeServerConnection()
        {
            try
            {
                connected = false;
                if (serverSocket != null)
                {
                    serverSocket.close();
                }
            }
            catch (Throwable th1)
            {
                // nothing to do
            }
            finally
            {
                serverSocket = null;
            }
        }
        
        /**
         * Reuse-address lets the port be bound again right after closeServerConnection(), even
         * while earlier connections on it are still closing; the backlog holds 10 pending
         * connections.
         */
        protected synchronized void open() throws Exception
        {
            // If server is already running, then no need create a new server socket
            if (serverSocket != null)
            {
                return;
            }

            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(serverPort), 10 );
        }

        protected String getClientHostName()
        {
            return clientHostName;
        }
        
        protected String getClientHostAddress()
        {
            return clientHostAddress;
        }

        protected Calendar getConnectedTime()
        {
            return connectedTime;
        }

        /**
         * Unlike the client, the server stamps receivedTime here, for every string it reads, pings
         * included.
         */
        protected synchronized String getMessage() throws Exception
        {
            if (inStream == null)
            {
                return null;
            }
            
            String value = (String) inStream.readObject();
            receivedTime = Calendar.getInstance();
            
            return value;
        }

        protected Calendar getReceivedTime()
        {
            return receivedTime;
        }
        
        protected boolean isClientReachable(int timeout) throws Exception
        {
        	return isHostReachable(getClientHostAddress(), timeout);
        }
        
        
        protected boolean isConnected()
        {
            return connected;
        }

        protected synchronized void sendMessage(String msg) throws Exception
        {
            if ((outStream == null) || (msg == null))
            {
                return;
            }
            
              outStream.writeObject(msg);
              outStream.flush();
        }

        protected void setQueuedMessage(String message)
        {
            queuedMessage = message;
        }
        
        protected void stopRunning()
        {
            stopRequest = true;
        }
        
        /**
         * Returns at once when no listening socket exists. accept() has no timeout, so this blocks
         * until a partner connects or the listening socket is closed.
         */
        protected void waitForClientConnection() throws Exception
        {
            if (serverSocket == null)
            {
                return;
            }

        	connected = false;
            
            clientSocket    = serverSocket.accept(); // This call will wait until any of the node is trying to establish the connection with this node.
            // Same read timeout as the client, half the connection timeout, so a partner that
            // stops sending ends this connection.
            clientSocket.setSoTimeout((int)(getFailoverConfig().getConnectionTimeout())/2);
            clientSocket.setKeepAlive(true);
            clientSocket.setTcpNoDelay(true);
            clientHostName = clientSocket.getInetAddress().getHostName();
            clientHostAddress = clientSocket.getInetAddress().getHostAddress();
            printMessage("Connection received from " + clientHostName + " on port " + serverPort);
            // Output before input, as in the client, so the two ObjectInputStream constructors do
            // not wait on each other's headers.
            outStream = new ObjectOutputStream(clientSocket.getOutputStream());
            outStream.flush();
            inStream = createMessageInputStream(clientSocket.getInputStream());                       
            
            connected = true;
            connectedTime = Calendar.getInstance();
        }
        
        public void run()
        {
            try
            {
                while (!stopRequest)
                {
                    try
                    {
                        // Make sure that a socket is open. However, when the server socket is already
                        // running, then there is no need to create a new one.
                        if (serverSocket == null)
                        {
                            this.open();
                        }
                        
                        waitForClientConnection();
                        String message;

                        while (!stopRequest)
                        {
                            // The client always writes first, so the server reads and then
                            // replies, keeping the two sides in lockstep, one message each way per
                            // period.
                            message = getMessage();

                            if (message != null)
                            {
                                // Only announcements reach the listener; pings are read just to
                                // refresh receivedTime.
                                if ((message.indexOf(IM_THE_MASTER_MESSAGE) >= 0) || (message.indexOf(IM_THE_SLAVE_MESSAGE) >= 0))
                                {
                                    if (message.indexOf(IM_THE_SLAVE_MESSAGE) >= 0)
                                    {
                                                EventLog.Write("Get Slave Message");
                                    }
                                    
                                    if (listener != null)
                                    {
                                        listener.receive(message);
                                    }
                                }
                            }

                            // If someone has requested that we send message to the client, get it out.
                            if (queuedMessage != null)
                            {
                                sendMessage(queuedMessage);
                            }
                            else
                            {
                                // Otherwise, echo to the sender that I've received something from him.
                                sendMessage("Acknowledge received.");
                            }
                        }
                    }
                    catch (Throwable th1)
                    {
                        // On any failure both the accepted and the listening socket are closed, so
                        // the next pass binds the port again with open() before accepting.
                        closeClientConnection();
                        closeServerConnection();
                    }
                }
            }
            catch (Throwable th)
            {
                EventLog.logException(th, this, "run()");
            }
            finally
            {
                closeClientConnection();
                closeServerConnection();
            }
        }
    }
}
