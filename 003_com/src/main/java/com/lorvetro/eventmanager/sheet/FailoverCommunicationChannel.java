package com.lorvetro.eventmanager.sheet;

import com.lorvetro.core.eventlog.EventLog;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Calendar;

public class FailoverCommunicationChannel extends Thread
{
   // Constant values for the status.
   public final static int STATUS_ACTIVE   = 1;   // Ready to receive and client connection.
   public final static int STATUS_INACTIVE = 2;   // Either in the middle of connecting to opponent or other failover issues.

   public final static String DEFAULT_HOST = "localhost";
   protected final static String PING_MESSAGE             = "PING";
   protected final static String IM_THE_MASTER_MESSAGE    = "I'M THE MASTER";   
   protected final static String IM_THE_SLAVE_MESSAGE     = "I'M THE SLAVE";
   protected final static String CLUSTER_STATUS_CHANGE    = "CLUSTER STATUS CHANGED";
   
   private FailoverConfig failoverConfig = null;
   private FCCClient      clientThread = null;
   private FCCServer      serverThread = null;
   private boolean        isClustered = false;
   private Calendar       clusterFormedLastCheckTime = null;
   private boolean        hasClusterEverBeenFormed = false;
   private IFCCListener   listener = null;
   private int            status = STATUS_INACTIVE;
   private long           clientThreadInterruptedCount = 0;
   private long           serverThreadInterruptedCount = 0;
   private boolean        stopRequest = false;
   // The time that this node was promoted to the master role.
   private Calendar       masterPromotionTime = null;
   
   public FailoverCommunicationChannel(FailoverConfig failoverConfig)
   {
      super();
      setFailoverConfig(failoverConfig);
   }
   public void close()
   {
      try
      {
         if(clientThread != null)
         {
            clientThread.closeClientConnection();
            clientThread = null;
         }
         if(serverThread != null)
         {
            serverThread.closeClientConnection();
            serverThread.closeServerConnection();
            serverThread = null;
         }
         isClustered = false;
      }
      catch(Exception e)
      {
         EventLog.logException(e, this, "close()");
      }
   }

   /**
    * Return the hostname of the connected client.
    * @return String
    */
   public String getClientHostName()
   {
      String s = null;
      if(serverThread != null)
         s = serverThread.getClientHostName();
      return s;
   }

   /**
    * Return the address of the other configured failover node.
    * @return String
    */
   public String getClientHostAddress() throws Exception
   {
      // Whichever configured host is not this machine counts as the other node, so a node that is
      // not the master treats the master as its peer.
      if(isLocalHost(failoverConfig.getMasterHost()))
         return getHostAddress(failoverConfig.getSlaveHost());
      else
         return getHostAddress(failoverConfig.getMasterHost());
   }
   /**
    * Return the time that the client thread has connected to the server.
    * @return Calendar
    */
   public Calendar getClientThreadConnectedTime()
   {
      return clientThread.getConnectedTime();
   }
   public long getClientThreadInterruptedCount()
   {
      return clientThreadInterruptedCount;
   }
   /**
    * Get the last time that the isClustered flag was verified
    */
   public Calendar getClusterFormedLastCheckTime()
   {
      return clusterFormedLastCheckTime;
   }
   public void setClusterFormedLastCheckTime(Calendar value)
   {
      clusterFormedLastCheckTime = value;
   }
   /**
    * Return the time that the server thread has connected to the client.
    * @return Calendar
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

   public String getLocalHostName()
   {
      String s = "localhost";
      try
      {
         s = java.net.InetAddress.getLocalHost().getHostName();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      return s;
   }

   /**
    * Returns null when the name cannot be resolved, unlike the local-host getters, which fall back
    * to "localhost".
    */
   public String getHostAddress(String hostName)
   {
      String s = null;
      try
      {
         s = java.net.InetAddress.getByName(hostName).getHostAddress();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      return s;
   }

   public String getLocalHostAddress()
   {
      String s = "localhost";
      try
      {
         s = java.net.InetAddress.getLocalHost().getHostAddress();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      return s;
   }

   /**
    * Get the ping message to send to the other failover node.
    * @throws Exception
    * @return FCCMessage
    */
   public FCCMessage getPingMessage() throws Exception
   {
      // The ping text is "PING", the separator and the group name. With a null group name it ends
      // in "null".
      String message = PING_MESSAGE + FailoverConfig.SEPARATOR + failoverConfig.getGroupName();
      FCCMessage pingMessage = new FCCMessage();
      pingMessage.setGroupName(failoverConfig.getGroupName());
      pingMessage.setMessage(message);
      pingMessage.setSenderHostname(getLocalHostAddress());
      return pingMessage;
   }

   public String getSlaveMessage()
   {
      String message = getLocalHostAddress() + FailoverConfig.SEPARATOR +
             failoverConfig.getGroupName() +
             FailoverConfig.SEPARATOR +  IM_THE_SLAVE_MESSAGE;
      return message;
   }
   public String getMasterMessage()
   {
      String message = getLocalHostAddress() + FailoverConfig.SEPARATOR +
             failoverConfig.getGroupName() +
             FailoverConfig.SEPARATOR + IM_THE_MASTER_MESSAGE;
      // The promotion time is appended in epoch milliseconds only once it is set. Without it, the
      // message has just three separator-delimited parts.
      if(masterPromotionTime != null)
         message += FailoverConfig.SEPARATOR + masterPromotionTime.getTime().getTime();
      return message;
   }
   
   /**
    * Extract the masterPromotionTime from the specified master message.
    */
   public Calendar getMasterPromotionTimeFromMessage(String message) throws Exception
   {
      // Returns null for null input, for this node's own master message, for a message without a
      // time suffix, and for an unparsable time.
      if(isMasterMessage(message))
      {
         try
         {  // This master master message contains the promotion time for consistency check.
            int index = message.indexOf(IM_THE_MASTER_MESSAGE);
            index += IM_THE_MASTER_MESSAGE.length() + FailoverConfig.SEPARATOR.length();
            String strTime = message.substring(index);
            if(strTime != null)
            { // Extract the time and convert to a Calendar object and return it.
               java.util.Date date = new java.util.Date(Long.parseLong(strTime));
               java.util.Calendar time = java.util.Calendar.getInstance();
               time.setTime(date);
               return time;
            }
         }
         catch(Exception e)
         {
            EventLog.writeError("getMasterPromotionTimeFromMessage() call failed: message=" + message + ", Error=" + e.getMessage());               
            return null;
         }
      }
      return null;      
   }
   
   public boolean isMasterMessage(String message) throws Exception
   {
      // Possible messages: 
      //    <ipaddr>$$<GroupName>$$I'M THE MASTER
      //    <ipaddr>$$<GroupName>$$I'M THE MASTER$$<promotionTime:long>
      if(message != null && message.indexOf(IM_THE_MASTER_MESSAGE) >= 0)
      {  // Ignore the master message that this node sends itself.
         // Exact equality with this node's own current master message, including the promotion
         // time. Any master message that differs in any character is treated as coming from the
         // other node.
         String clientMasterMessage = getMasterMessage();
         if(message.equals(clientMasterMessage))
            return false; // This is me.
         return true;
      }
      return false;
   }
   
   public boolean isSlaveMessage(String message) throws Exception
   {
      // Possible messages: 
      //    <ipaddr>$$<GroupName>$$I'M THE SLAVE
      if(message != null)
      {
         if(message.indexOf(IM_THE_SLAVE_MESSAGE) >= 0)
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
      boolean b = false;
      if(clientThread != null)
         b = clientThread.isConnected();
      return b;
   }

   /**
    * isOtherNodeReachable returns true if either clientThread or serverThread are able
    * to ping the other side successfully.
    */
   public boolean isOtherNodeReachable()
   {
      // The server side is tried only when the client side fails, so the result is true if either
      // direction answers within the timeout.
      boolean isReachable = false;
      try
      {
         int timeout = (int)failoverConfig.getConnectionTimeout();
         if(clientThread != null)
            isReachable = clientThread.isServerReachable(timeout);
         if(!isReachable)
         {
            if(serverThread != null)
               isReachable = serverThread.isClientReachable(timeout);
         }            
      }
      catch(Exception e)
      {
         EventLog.writeError("Invoke isOtherNodeReacable method has failed with this error: " + e.getMessage());
      }
      return isReachable;
   }
   
   /**
    * Create the input stream for the failover messages, which are plain strings.
    */
   private static ObjectInputStream createMessageInputStream(java.io.InputStream in) throws java.io.IOException
   {
      // Only java.lang.String may be deserialized; any other class or proxy raises
      // InvalidClassException. In the read loops that exception closes the connection, and the
      // loop then reconnects.
      return new ObjectInputStream(in)
      {
         protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws java.io.IOException, ClassNotFoundException
         {
            if(!String.class.getName().equals(desc.getName()))
               throw new java.io.InvalidClassException(desc.getName(), "Unexpected message type");
            return super.resolveClass(desc);
         }
         protected Class<?> resolveProxyClass(String[] interfaces) throws java.io.IOException, ClassNotFoundException
         {
            throw new java.io.InvalidClassException("Unexpected message type");
         }
      };
   }

   private String getTimeString(java.util.Calendar cal)
   {
    // Calendar.MONTH is zero-based and HOUR uses a 12-hour clock with no AM/PM marker or zero
    // padding. A January afternoon therefore prints month 0 and hour 1 to 11.
    String str = cal.get(java.util.Calendar.MONTH)+":"+cal.get(java.util.Calendar.DAY_OF_MONTH)+":"+cal.get(java.util.Calendar.YEAR)+" "+cal.get(java.util.Calendar.HOUR)+":"+cal.get(java.util.Calendar.MINUTE)+":"+cal.get(java.util.Calendar.SECOND)+"."+cal.get(java.util.Calendar.MILLISECOND);
    return str;
   }
   
   private void logDebugMessage(String msg)
   {
      EventLog.Write(getTimeString(java.util.Calendar.getInstance()) + " - " + msg);      
   }
   
   /**
    * Indicate whether the specified hostname can be reached in the given timeout period.
    * @param hostname String
    * @return boolean
    */
   public boolean isHostReachable(String hostname, int timeout) 
   {
      boolean isReachable = false;
      logDebugMessage("Begin isHostReachable " + hostname);
      try 
      {
         java.net.InetAddress hostAddress = java.net.InetAddress.getByName(hostname);
         // Any Throwable, including an unresolvable name, is swallowed and reported as
         // unreachable.
         isReachable = hostAddress.isReachable(timeout);
      } 
      catch(Throwable t) 
      {
      }
      logDebugMessage("End isHostReachable " + hostname + ", " + isReachable);
      return isReachable;
   }
   public boolean isServerThreadConnected()
   {
      boolean b = false;
      if(serverThread != null)
         b = serverThread.isConnected();
      return b;
   }
   /**
    * Compares resolved addresses rather than names. An unresolvable name throws instead of
    * returning false, and null returns false.
    */
   public boolean isLocalHost(String configHostName) throws Exception
   {
      if(configHostName != null)
      {
         java.net.InetAddress localHost = java.net.InetAddress.getLocalHost();
         java.net.InetAddress configHost = java.net.InetAddress.getByName(configHostName);
         if(localHost.equals(configHost))
            return true;
      }
      return false;
   }
   // This indicates whether the cluster has ever been formed.
   public boolean hasClusterEverBeenFormed()
   {
      return hasClusterEverBeenFormed;
   }
   // This indicates whether the cluster has ever been formed.
   public void setHasClusterEverBeenFormed(boolean value)
   {
      hasClusterEverBeenFormed = value;
   }
   /**
    * isActive returns true if the status flag has been set to STATUS_ACTIVE.
    * This indicates the failover communication channel is ready to receive
    * and accept client connections.
    */
   public boolean isActive()
   {
      return (status == STATUS_ACTIVE);
   }
   public void setFailoverConfig(FailoverConfig failoverConfig)
   {
      this.failoverConfig = failoverConfig;
   }

   public synchronized void sendMessage(String message)
   {
      // The message goes to whichever side is connected, preferring the client, and the other
      // side's queue is cleared. The queued text is never cleared after sending, so it replaces
      // the ping on every cycle until replaced. If neither side is connected, the message is
      // dropped.
      if(clientThread != null && clientThread.isConnected())
      {
         clientThread.setQueuedMessage(message);
         if(serverThread != null)
            serverThread.setQueuedMessage(null);
      }
      else if(serverThread != null && serverThread.isConnected())
      {
         serverThread.setQueuedMessage(message);
         if(clientThread != null)
            clientThread.setQueuedMessage(null);
      }
   }

   public void setListener(IFCCListener listener)
   {
      this.listener = listener;
   }
   /**
    * Return the time that this node was promoted to the master role.
    */
   protected Calendar getMasterPromotionTime() { return masterPromotionTime; }
   protected void setMasterPromotionTime(Calendar value) { masterPromotionTime = value; }
   
   /**
    * Interrupting wakes the threads from their sleep. A thread blocked in accept or readObject is
    * released only by a socket timeout or close. The channel's own loop exits after its current
    * sleep.
    */
   protected void stopRunning()
   {
      EventLog.Write("Stopping the failover communication channel.");
      if(clientThread != null)
      {
         clientThread.stopRunning();
         clientThread.interrupt();
      }
      if(serverThread != null)
      {
         serverThread.stopRunning();
         serverThread.interrupt();
      }

      stopRequest = true;
   }

   public void printMessage(String message)
   {
      java.util.Calendar now = java.util.Calendar.getInstance();
      EventLog.Write(now.getTime().toString() + ": " + message);
   }

   /**
    * The client always dials the other node. If this host is the master it dials the slave host
    * and port, otherwise the master's.
    */
   private void runClient()
   {
      // Do not connect to yourself!!!.
      try
      {
         if(isLocalHost(failoverConfig.getMasterHost()))
            clientThread = new FCCClient(failoverConfig.getSlaveHost(), failoverConfig.getSlavePort());
         else
            clientThread = new FCCClient(failoverConfig.getMasterHost(), failoverConfig.getMasterPort());
         clientThread.setPriority(Thread.MAX_PRIORITY); // Set highest priority here.
         clientThread.start();
      }
      catch(Exception e)
      {
         EventLog.logException(e, this, "runClient()");
      }
   }
   /**
    * The server listens on this node's own role port: the master port when this host is the
    * master, otherwise the slave port.
    */
   private void runServer()
   {
      // Do not connect to yourself!!!.
      try
      {
         if(isLocalHost(failoverConfig.getMasterHost()))
            serverThread = new FCCServer(failoverConfig.getMasterPort());
         else
            serverThread = new FCCServer(failoverConfig.getSlavePort());

         serverThread.setPriority(Thread.MAX_PRIORITY); // Set highest priority here.
         serverThread.start();
      }
      catch(Exception e)
      {
         EventLog.logException(e, this, "runServer()");
      }
   }
   /* The execution of the role play thread (the thread outside of the messaging
      client and server thread).  The rolePlay thread initiates the client and server
      thread.  The role of the thread that causes the failover communication channel to work.
    */
   public void run()
   {
      try
      {
         if(failoverConfig == null || failoverConfig.isFullyConfig() == false)
            return;
         // Active is set before the threads are started, and the finally block below always resets
         // it to inactive, even when setup or the loop throws.
         status = STATUS_ACTIVE;
         // The server thread is created and started before the client thread. The loop below reads
         // both threads without null checks.
         runServer();
         runClient();

         final long connectionTimeout = failoverConfig.getConnectionTimeout();
         Boolean isClusteredPreviousValue = null;
         while(stopRequest == false)
         {
            Thread.sleep(failoverConfig.getPingPeriod());
            Calendar now = Calendar.getInstance();

            Calendar serverReceivedTime = serverThread.getReceivedTime();
            boolean clientHasResponded = false;
            boolean serverHasResponded = false;
            if(serverReceivedTime != null)
            {
               // Fresh if the last receipt is no older than connectionTimeout. With the defaults
               // (ping every 500 ms, timeout 3000 ms), about six silent cycles pass before that
               // side counts as not responding.
               long duration = now.getTimeInMillis() - serverReceivedTime.getTimeInMillis();
               if(duration <= connectionTimeout)
                  serverHasResponded = true;
            }
            Calendar clientReceivedTime = clientThread.getReceivedTime();
            if(clientReceivedTime != null)
            {
               long duration = now.getTimeInMillis() - clientReceivedTime.getTimeInMillis();
               if(duration <= connectionTimeout)
                  clientHasResponded = true;
            }
            // Clustered when either side has recently heard from the other node.
            isClustered = (serverHasResponded || clientHasResponded);

            if(isClustered)
            {
               // Indicate whether the cluster could be possibly formed before because
               // that determine whether the logic goes down the master election path.
               hasClusterEverBeenFormed = true;
               // This flag indicates the last time that the cluster is formed.
               clusterFormedLastCheckTime = Calendar.getInstance();
            }
            // Notify the EventSheet the change of the cluster status:
            if(isClusteredPreviousValue != null && isClustered != isClusteredPreviousValue.booleanValue())
               listener.receive(CLUSTER_STATUS_CHANGE);
            isClusteredPreviousValue = Boolean.valueOf(isClustered);
         }
         // Each join waits at most connectionTimeout, so stopping takes about two timeouts at
         // worst before the sockets are closed.
         clientThread.join(connectionTimeout);
         serverThread.join(connectionTimeout);
         close();
      }
      catch(Throwable e)
      {
         EventLog.logException(e, this, "run()");
      }
      finally
      {
         status = STATUS_INACTIVE;
         EventLog.Write("The failover communication channel is stopped.");
      }
   }

   /**
    * Dials the peer, sends a ping or the queued message every ping period, and then waits for one
    * reply.
    */
   private class FCCClient extends Thread
   {
      private Socket clientSocket;
      private ObjectInputStream inStream;
      private ObjectOutputStream outStream;
      private int serverPort;
      private String serverHost = null;
      private String serverHostAddress = null;
      private Calendar receivedTime = null;  // The time that a message has been received.
      private boolean connected;
      private Calendar connectedTime = null; // The time that the socket has connected to the server socket.
      private boolean stopRequest = false;
      String queuedMessage = null;

      FCCClient(String serverHost, int serverPort)
      {
         super();
         this.serverHost = serverHost;
         this.serverPort = serverPort;
         this.connected = false;
      }
      /**
       * Safe to call repeatedly. Each resource is closed and nulled on its own, so one failing
       * close does not skip the others.
       */
      protected void closeClientConnection()
      {
         connected = false;
         try{if(outStream != null) outStream.close();} catch(Throwable t){} finally{outStream = null;}
         try{if(inStream != null) inStream.close();} catch(Throwable t){} finally{inStream = null;}
         try{if(clientSocket != null) clientSocket.close();} catch(Throwable t){} finally{clientSocket = null; connectedTime = null;}
      }
      protected Calendar getConnectedTime()
      {
         return connectedTime;
      }
      protected Calendar getReceivedTime()
      {
         return receivedTime;
      }
      protected synchronized String getMessage() throws Exception
      {
         String value = null;
         if(inStream == null)
            return value;

         value = (String)inStream.readObject();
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
      protected synchronized void sendMessage(String message) throws Exception
      {
         if(outStream != null)
         {
            if(message != null)
            {
               outStream.writeObject(message);
               outStream.flush();
            }
         }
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
         serverHostAddress = inetAddress.getHostAddress();
         SocketAddress socketAddr = new InetSocketAddress(inetAddress, serverPort);
         clientSocket = new Socket();
         // The cast applies to the timeout before the division, so 3000 ms gives a 1500 ms read
         // timeout. A silent peer makes readObject throw, and the outer catch closes and
         // reconnects.
         clientSocket.setSoTimeout((int)getFailoverConfig().getConnectionTimeout() / 2);
         clientSocket.setKeepAlive(true);
         clientSocket.connect(socketAddr);
         clientSocket.setTcpNoDelay(true);
         EventLog.Write("Connected to " + serverHost + " on port " + serverPort);
         // The output stream is created and flushed before the input stream. The ObjectInputStream
         // constructor blocks until it reads the peer's stream header, so if both ends built their
         // input stream first, neither would ever send a header.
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
      /**
       * The client-side of the hand shaking between the two failover destinations.
       * The activity involves sending, waiting for reply or timeout.
       */
      public void run()
      {
         try
         {
            final String pingMessage = getPingMessage().toString();
            while(stopRequest == false)
            {
               try
               {
                  connect();
                  // Start to play the ping-reply ping-reply game when connected
                  while(stopRequest == false)
                  {
                     Thread.sleep(failoverConfig.getPingPeriod());

                     if(queuedMessage != null)
                        sendMessage(queuedMessage);
                     else
                        sendMessage(pingMessage);
                     // The reply is read right after sending, so one request and one reply
                     // alternate. getMessage returns null only when no stream is open.
                     String message = getMessage();
                     if(message != null)
                        receivedTime = Calendar.getInstance();
                     // Singal the listener when
                     // another node wants to be master or wants to be slave
                     if(isMasterMessage(message) || isSlaveMessage(message))
                     {
                        if(listener != null)
                           listener.receive(message);
                     }
                  }
               }
               catch(Throwable t)
               {
                  closeClientConnection();
                  // After any failure the client waits one ping period before reconnecting, so an
                  // unreachable peer is not dialled in a tight loop.
                  Thread.sleep(failoverConfig.getPingPeriod());
               }
            }
         }
         catch(Throwable e)
         {
            EventLog.logException(e, this, "run()");
         }
         finally
         {
            closeClientConnection();
         }
      }
   }

   /**
    * Accepts one peer connection at a time, reads a message, then answers with the queued message
    * or an acknowledgement.
    */
   private class FCCServer extends Thread
   {
      private String clientHostName;
      private String clientHostAddress;
      private Socket clientSocket = null;
      private ObjectInputStream inStream;
      private ObjectOutputStream outStream;
      private Calendar receivedTime = null; // The last time a request was received from the client system.
      private int serverPort;
      private ServerSocket serverSocket;
      private boolean connected;
      private Calendar connectedTime = null; // The time that the socket was connected to the client side.
      private boolean stopRequest = false;
      private String queuedMessage = null;
      
      FCCServer(int serverPort)
      {
         super();
         this.serverPort = serverPort;
         connected = false;
      }
      protected synchronized void closeClientConnection()
      {
         connected = false;
         try{if(inStream != null) inStream.close();} catch(Throwable t){} finally{inStream = null;}
         try{if(outStream != null) outStream.close();} catch(Throwable t){} finally{outStream = null;}
         try{if(clientSocket != null) clientSocket.close();} catch(Throwable t){} finally{clientSocket = null; connectedTime = null;}
      }
      protected synchronized void closeServerConnection()
      {
         try
         {
            connected = false;
            if(serverSocket != null)
               serverSocket.close();
         }
         catch(Throwable t)
         {
         }
         finally
         {
            serverSocket = null;
         }
      }
      protected synchronized void open() throws Exception
      {
         // Only opens when no socket exists. The catch below nulls the socket after any failure,
         // so the next loop pass binds afresh.
         if(serverSocket != null)
            return;
         serverSocket = new ServerSocket();
         // Reuse lets the port be bound again right after a failure closes the server socket. The
         // backlog is 10 pending connections.
         serverSocket.setReuseAddress(true);
         serverSocket.bind(new InetSocketAddress(serverPort), 10);
      }

      protected String getClientHostName()
      {
         return clientHostName;
      }
      protected java.lang.String getClientHostAddress()
      {
         return clientHostAddress;
      }
      protected Calendar getConnectedTime()
      {
         return connectedTime;
      }
      protected synchronized String getMessage() throws Exception
      {
         String value = null;
         if(inStream == null)
            return value;

         value = (String)inStream.readObject();
         // The receipt time is recorded only after a whole object has been read. A timeout or
         // invalid class leaves it unchanged.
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
         if(outStream != null)
         {
            if(msg != null)
            {
               outStream.writeObject(msg);
               outStream.flush();
            }
         }
      }
      protected void setQueuedMessage(String message)
      {
         queuedMessage = message;
      }
      protected void stopRunning()
      {
         stopRequest = true;
      }
      protected void waitForClientConnection() throws Exception
      {
         if(serverSocket == null)
            return;
         connected = false;
         clientSocket = serverSocket.accept();
         // Same half-timeout as the client, for example 3000 ms gives 1500 ms. A client that stops
         // sending makes getMessage throw, which closes both sockets and reopens the server
         // socket.
         clientSocket.setSoTimeout((int)getFailoverConfig().getConnectionTimeout() / 2);
         clientSocket.setKeepAlive(true);
         clientSocket.setTcpNoDelay(true);
         clientHostName = clientSocket.getInetAddress().getHostName();
         clientHostAddress = clientSocket.getInetAddress().getHostAddress();
         printMessage("Connection received from " + clientHostName + " on port " + serverPort);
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
            while(stopRequest == false)
            {
               try
               {  // Attempt to to accept a new client connection

                  if(serverSocket == null)
                     open();
                  waitForClientConnection();
                  // Sit in a loop waiting for comminication from the client side:
                  while(stopRequest == false)
                  {
                     // The server reads first and replies afterwards, matching the client's
                     // send-then-read order.
                     String message = getMessage();
                     // Singal the listener when
                     // another node wants to be master or wants to be slave
                     if (message != null && (( message.indexOf(IM_THE_MASTER_MESSAGE) >= 0 ) || ( message.indexOf(IM_THE_SLAVE_MESSAGE) >= 0 )))
                     {
                        if ( message.indexOf(IM_THE_SLAVE_MESSAGE) >= 0 ) {
                        	EventLog.Write("Get Slave Message");
                        }
                        if(listener != null)
                           listener.receive(message);
                     }
                     if(queuedMessage != null)
                        sendMessage(queuedMessage);
                     else
                        sendMessage("Acknowledge received.");
                  }
               }
               catch(Throwable t)
               {
                  // Shutdown the client before waiting for new connection,
                  // because it is possible that the client socket could be created
                  // but expcetion occurred during the push input/outputstreams.
                  closeClientConnection();
                  // This indicates that the server socket has the trouble.  
                  // Shutdown then restart below.
                  closeServerConnection();
               }
            }
         }
         catch(Throwable e)
         {
            EventLog.logException(e, this, "run()");
         }
         finally
         {
            closeClientConnection();
            closeServerConnection();
         }
      }
   }
}
