/*
 * Wraps a TCP, UDP datagram or multicast socket as a non-visual component that works either as
 * server or client and turns incoming data into a message queue plus a "dataReceived" script
 * event. openConnection starts a ServerThread, or a ClientThread after opening its streams, then
 * polls every 100 ms until a socket field is set, a creation exception is recorded or the thread
 * dies. Background readers push each message through addData into a shared queue and raise the
 * data script, mostly via SwingUtilities.invokeLater; scripts pull messages one at a time with
 * getReceivedData. send routes through sendData, which picks the line or byte path from
 * sendAndReceiveLines; a TCP server writes to every accepted client's handler. closeConnection
 * stops the thread, closes the sockets and waits up to about 15 s for a TCP socket to be closed.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.core.eventlog.EventLog;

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
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.SwingUtilities;

public class SocketControl extends CComponent implements INonVisualComponent {

	private static final String DATA_RECEIVED 		 = "dataReceived";
	private static final String CONNECTION_CLOSED 	 = "connectionClosed";
	/**
	 * The event names returned by getEvents; the two script keys above are also the keys used with
	 * put and retrieve to store the connectionClosed and dataReceived scripts.
	 */
	private static final String[] events = new String[]{CONNECTION_CLOSED,DATA_RECEIVED,"formPropertyChanged","globalPropertyChanged"};
	
	/**
	 * Every branch compares the style with ==, and setSocketStyle accepts any int. A value other
	 * than these three takes no branch in run, sendData or isConnectionEstablished, so no socket
	 * is opened and the connection is never reported as established.
	 */
	public static final int TCPIP = 1;
	public static final int DATAGRAM = 2;
	public static final int MULTICAST = 4;
	
	/**
	 * Inclusive bounds checked by setPortNumber. 0 passes, and a ServerSocket or DatagramSocket
	 * created on port 0 binds a port chosen by the system.
	 */
	private static final int MAX_PORT_NUMBER = 65535;
	private static final int MIN_PORT_NUMBER = 0;
	
	private boolean connectionOpen; // As long as you are connected to a server ( maybe an endpoint is not available
	// this is true ). The state changes only when you call closeConnection() or openConnection()
	private String hostName;
	private boolean isServer;
	/**
	 * Size of every receive buffer and of the TCP buffered streams. A UDP datagram longer than
	 * this is cut to this many bytes by DatagramSocket.receive.
	 */
	private int maxMessageSize;
	private int portNumber;
	/**
	 * Selects line mode (readLine/println, and text cut at the first NUL byte for datagrams) or
	 * raw byte mode. Receivers read it when their loop or handler starts, while send reads it on
	 * every call.
	 */
	private boolean sendAndReceiveLines;
	private int socketStyle;

	private DatagramSocket datagramSocket = null;
	/**
	 * Resolved in setHostName and resolved again in sendData when null. Client datagram and
	 * multicast threads overwrite it, and it is the group address passed to leaveGroup on close.
	 */
	private InetAddress inetAddress = null;
	private MulticastSocket multicastSocket = null;
	private ServerSocket serverSocket = null;
	private Socket clientSocket = null;

	/**
	 * Created lazily by addData as a FIFO ConcurrentLinkedQueue; getReceivedData returns null
	 * until the first message arrives and again whenever the queue is empty.
	 */
	private Object receivedData = null;

	/**
	 * Sender of the most recent datagram seen by a DATAGRAM server, so replies go only to the last
	 * sender. While peerPort is still -1, sendData for that case sends nothing and reports no
	 * error.
	 */
	private int peerPort = -1;
	private InetAddress peerAddress = null;
	/**
	 * Holds the running ServerThread or ClientThread and is set back to null by closeConnection.
	 * Handler cleanup and isThreadRunning test only whether it is non-null.
	 */
	private Thread thread = null;	
	private Pooler pooler = null;

	/**
	 * Set by stop_ so that closing sockets during shutdown runs neither the connectionClosed nor
	 * the dataReceived script.
	 */
	private boolean shuttingDown  = false;

	/*
	 *  When close() is invoked on TCP/IP Socket class, a segment is sent 
	 *  with the FIN flag (finished) on and no option is present.
     *  This means that the connection closed is regarded as normal.
     *  
     *  When soLinger is set, the SO_LINGER option (with soLingerSeconds)
     *  is applied to the TCP sockets to change how unsent data is handled
     *  when the socket is closed.
     */
	private boolean soLinger = false;
	private int soLingerSeconds;
	/**
	 * Set by closeConnectionOnError and passed to ClientThread.closeIO as its flag for logging IO
	 * errors on close.
	 */
	private boolean connectionCloseOnError = false;
	
	public String getBaseName() {
		return "socketControl";
	}
	
	public String[] getEvents() {
		return events;
	}
	
	public Object getNativeComponent() {
		return null;
	}
	
    /**
     * When load is true, isWeb becomes true and openConnection returns without opening anything.
     * Clearing shuttingDown lets scripts fire again after a previous stop_.
     */
    protected void start_(boolean load) {
        setWeb(load);
        shuttingDown = false;
    }
    
    /**
     * shuttingDown is set before closing so the connectionClosed script raised by the closing
     * threads is suppressed.
     */
    protected void stop_() {
    	shuttingDown = true;
    	closeConnection();
    }
    
	/**
	 * Defaults give a TCP client to localhost:4000 with 1024-byte messages and no linger.
	 * inetAddress stays null until setHostName runs; sendData resolves it on demand.
	 */
	public SocketControl(){
		super();
		hostName = "localhost";
		isServer = false;
		maxMessageSize = 1024;
		portNumber = 4000;
		socketStyle = SocketControl.TCPIP;
		sendAndReceiveLines = false;
		connectionOpen = false;
		soLinger = false;
		soLingerSeconds = 0;
    }
    
	/**
	 * Used by both send overloads when sendData throws; the flag makes the client cleanup log IO
	 * errors it meets while closing.
	 */
	private void closeConnectionOnError(){
		connectionCloseOnError = true;
		closeConnection();
    }
    
    /**
     * Synchronized with openConnection and isConnectionEstablished, so an open and a close cannot
     * interleave. It does nothing but log when no open succeeded, because connectionOpen is only
     * set at the end of openConnection.
     */
    public synchronized void closeConnection(){
    	
    	if (connectionOpen == false) {
    		com.lorvetro.core.eventlog.EventLog.Write("SocketControl::closeConnection called while connectionOpen  is false");
    		return;
    	}
    	
    	if (this.thread != null) {
			if (this.thread instanceof ServerThread) {
				// Stop this ServerThread immediately; the local connection wakes up the pending accept()
				((ServerThread) thread).turnOff();
				// A DATAGRAM or MULTICAST ServerThread ends when its datagram socket is closed.
				closeUdpResources();
				try {
					// The socket exists only to unblock accept() so the ServerThread sees powerOn
					// false; it is not kept, and any failure here is ignored because in the UDP
					// styles closing the datagram socket has already ended the loop.
					Socket socket = new Socket("localhost",this.portNumber);
				}
				catch (Exception e){
				}
			}
			else if (this.thread instanceof ClientThread) {
				// Stop this ClientThread immediately
				((ClientThread) thread).keepRunning = false;
				((ClientThread) thread).closeIO(connectionCloseOnError);
			}
			// Cleared before the wait below, so handlers finishing later skip removing themselves
			// from a list that closeServerSocket clears anyway.
			this.thread = null;
		}
		
    	// Waits in 100 ms steps until the listening or client socket is closed or its field is
    	// null; the break after 150 steps caps the wait near 15.1 s. For a client, closeIO above
    	// has usually closed clientSocket already, so the loop ends at once. The monitor stays
    	// held here, so addData and getReceivedData wait too.
    	if (socketStyle == SocketControl.TCPIP) {
    		int counter = 0;
    		if (isServer == true) {
			    try {
			    	while ((serverSocket != null) && (serverSocket.isBound()) && (!serverSocket.isClosed())) {
			    		Thread.sleep(100);
			    		counter++;
			    		if (counter > 150) {
			    			break;
			    		}
			    	}	
				}
				catch (Exception e) {
				}
			}
			else {
				try {
					while ((clientSocket != null) && (clientSocket.isBound()) && (!clientSocket.isClosed())) {
						Thread.sleep(100);
			    		counter++;
			    		if (counter > 150) {
			    			break;
			    		}
			    	}
				}
				catch (Exception e){
				}
			}
    	}
		
		// Set only after the wait, so a later openConnection does not see a half-closed socket as
		// established.
		connectionOpen = false;
	}
	
	public String getConnectionClosedScript(){
		return retrieve(SocketControl.CONNECTION_CLOSED);
	}
	
	public String getDataReceivedScript(){
		return retrieve(SocketControl.DATA_RECEIVED);
	}
	
	public String getHostName(){
		return hostName;
    }
    
	public boolean getIsServer(){
		return isServer;
	}
	
	public int getMaxMessageSize(){
		return maxMessageSize;
    }
    
	public int getPortNumber(){
		return portNumber;
	}

	public boolean getSoLinger(){
		return soLinger;
	}
	
	public int getSoLingerSeconds(){
		return soLingerSeconds;
    }

	/**
	 * Synchronized with getReceivedData so the lazy creation of the queue happens once. Each call
	 * adds one message, matching one dataReceived event raised by the caller.
	 */
	private synchronized void addData(Object data) {
		if (receivedData == null) {
			receivedData = new ConcurrentLinkedQueue();
		}
		if (receivedData instanceof ConcurrentLinkedQueue) {
			((ConcurrentLinkedQueue) receivedData).add(data);
		}
    }

	/**
	 * Removes and returns the oldest message: a String in line mode or a byte[] in byte mode. It
	 * returns null when nothing is queued, so a script can loop until null to drain everything.
	 */
	public synchronized Object getReceivedData(){
		Object data = null;
		if (receivedData instanceof ConcurrentLinkedQueue) {
			data = ((ConcurrentLinkedQueue) receivedData).poll();
		}
		return data;
    }
	
	public boolean getSendAndReceiveLines(){
		return sendAndReceiveLines;
	}
	public int getSocketStyle(){
		return socketStyle;
    }
    
    /**
     * A TCP server counts as established once its listening socket is bound, even with no client
     * connected, while a TCP client must also be connected. For DATAGRAM both roles need only
     * datagramSocket; a MULTICAST server uses datagramSocket because ServerThread opens a plain
     * DatagramSocket for both UDP styles.
     */
    public synchronized boolean isConnectionEstablished(){
		boolean connectionEstablished = false;
		if (this.socketStyle == SocketControl.TCPIP) {
			if (this.isServer == true) {
				connectionEstablished = ((this.serverSocket != null) && (this.serverSocket.isBound()));
			}
			else {
				connectionEstablished = ((this.clientSocket != null) && (this.clientSocket.isBound()) && (this.clientSocket.isConnected()));
			}
		}
		else if (this.socketStyle == SocketControl.DATAGRAM) {
			connectionEstablished = (this.datagramSocket != null);
		}
		else if (this.socketStyle == SocketControl.MULTICAST) {
			if (this.isServer == true) {
				connectionEstablished = (this.datagramSocket != null);
			}
			else {
				connectionEstablished = (this.multicastSocket != null);
			}
		}
		
		return connectionEstablished;
	}
	
	/**
	 * Reports only that a thread object is held, not that it is still alive; a ClientThread whose
	 * stream opening failed is never started but stays referenced.
	 */
	public boolean isThreadRunning(){
		if (this.thread != null) {
			return true;
		}
		return false;
	}
	
    /**
     * A TCP client connects synchronously inside openInputAndOutputStream on the caller's thread;
     * for the UDP styles that call returns true at once and run creates the socket. A server's
     * socket is always created asynchronously by the thread.
     */
    public synchronized void openConnection() {
    	
    	if ((isWeb() == true) || (this.isConnectionEstablished() == true)) {
    		return;
    	}
    	
    	boolean openOK = false;
    	if (this.isServer == true) {
    		this.thread = new ServerThread();
    		// Listen for incoming clients
    		this.thread.start();
    	}
    	else {
    		this.thread = new ClientThread();
    		// Explicitly open the input and output stream - do not wait for incoming data
    		openOK = ((ClientThread) this.thread).openInputAndOutputStream();
    		if (openOK == true) {
	    		// Listen for incoming data
	    		this.thread.start();
    		}
    		else {
    			this.closeConnection();
    			com.lorvetro.core.eventlog.EventLog.Write("SocketControl::openConnection ClientThread FAILED to open IO");
    		}
    	}
    	
    	// Now, we poll every 100 milliseconds to get the status of the connection
    	int maxcounter = 300;
    	// Up to 300 steps of 100 ms, about 30 s. UDP styles stop once a socket exists or the
    	// thread has died, for example after its socket creation threw. A TCP server stops once
    	// serverSocket is set or a creation exception is recorded. A TCP client normally stops on
    	// the first pass because the socket was created before the thread started.
    	for (int counter=0 ; counter<maxcounter ; counter++) {
    		try {
    			if (this.socketStyle != SocketControl.TCPIP) {
    				if ((this.isConnectionEstablished() == true) || (this.thread.isAlive() == false)) {
    					break;
    				}
    				Thread.sleep(100);
    			}
    			else if (this.isServer == true) {
    				if ((this.serverSocket == null) && (((ServerThread) this.thread).serverSocketCreationException == null)) {
    					Thread.sleep(100);
    				}
    				else {
    					break;
    				}
    			}
    			else {
    				if ((this.clientSocket == null) && (((ClientThread) this.thread).socketCreationException == null)) {
    					Thread.sleep(100);
    				}
    				else {
    					break;
    				}
    			}
    		}
    		catch (Exception anyException) {
    			break;
    		}
    	}
    	
    	// If the 30 s ran out with nothing open, this stays false, and a later closeConnection
    	// will only log.
    	this.connectionOpen = this.isConnectionEstablished();
    	
    }

	/**
	 * In byte mode the text is encoded with the platform default charset. An exception, including
	 * "The socket may not be connected", becomes one Error in the Response and closes the
	 * connection, while failures per client from a TCP server are only added as Errors and leave
	 * the connection open.
	 */
	public Response send(String data){

		Response res = new Response();
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;
        try {
            if(sendAndReceiveLines){
                errorList = sendData(data);
            }
            else{
                errorList = sendData(data.getBytes());
            }
        }
        catch (Exception any) {
        	com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(any,this.getTopParent().getServer());
			res.addError(error);
			closeConnectionOnError();
		}
        
        if (errorList != null) {
			for (int ee=0;ee<errorList.size();ee++) {
				res.addError(errorList.get(ee));
			}
			return res;
		}

        return res;  
	}
	
	/**
	 * In line mode the bytes are decoded with the platform default charset before being sent as a
	 * line. Error handling matches send(String).
	 */
	public Response send(byte[] data){

		Response res = new Response();
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;
        try {
            if(sendAndReceiveLines){
                errorList = sendData(new String(data));
            }
            else{
                errorList = sendData(data);
            }
        }
        catch (Exception any) {	
        	com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(any,this.getTopParent().getServer());
			res.addError(error);
			closeConnectionOnError();
		}
        
        if (errorList != null) {
			for (int ee=0;ee<errorList.size();ee++) {
				res.addError(errorList.get(ee));
			}
			return res;
		}
                      
        return res;  
	}
	
	public void setConnectionClosedScript(String connectionClosedScript) {
		put(SocketControl.CONNECTION_CLOSED,connectionClosedScript);
	}
	
	public void setDataReceivedScript(String dataReceivedScript) {
		put(SocketControl.DATA_RECEIVED,dataReceivedScript);
	}
	
	/**
	 * A name that fails to resolve leaves inetAddress null; sendData then resolves it again at
	 * send time, and a failure there is reported by send as an Error.
	 */
	public void setHostName(String hostName) {
		String oldHostName = getHostName();
		this.hostName = hostName;
		try {
			inetAddress = InetAddress.getByName(this.hostName);
		}
		catch (Exception e) {
			inetAddress = null;
		}
		firePropertyChange("hostName",oldHostName,hostName);
	}
	
	public void setIsServer(boolean isServer) {
		boolean oldIsServer = getIsServer();
		this.isServer = isServer;
		firePropertyChange("isServer",oldIsServer,isServer);
    }

	/**
	 * Zero passes this check, but BufferedInputStream and BufferedOutputStream reject a size of 0,
	 * so TCP byte-mode streams then fail to open.
	 */
	public void setMaxMessageSize(int maxMessageSize) {
		if (maxMessageSize < 0) {
			throw new IllegalArgumentException("MaxMessageSize cannot be negative.");
		}	
		int oldMaxMessageSize = getMaxMessageSize();
		this.maxMessageSize = maxMessageSize;
		firePropertyChange("maxMessageSize",oldMaxMessageSize,maxMessageSize);
	}
	
	/**
	 * Example: 70000 and -1 throw, while 0 and 65535 are stored.
	 */
	public void setPortNumber(int portNumber) {
		if ((portNumber < SocketControl.MIN_PORT_NUMBER) || (portNumber > SocketControl.MAX_PORT_NUMBER)){
			throw new IllegalArgumentException("Invalid port number! Port number range " + SocketControl.MIN_PORT_NUMBER +"-" + SocketControl.MAX_PORT_NUMBER + "!");	
		}
		int oldPortNumber = getPortNumber();
		this.portNumber = portNumber;
		firePropertyChange("portNumber",oldPortNumber,portNumber);
	}
	
	public void setSendAndReceiveLines(boolean sendAndReceiveLines) {
		boolean oldSendAndReceiveLines = getSendAndReceiveLines();
		this.sendAndReceiveLines = sendAndReceiveLines;
		firePropertyChange("sendAndReceiveLines",oldSendAndReceiveLines,sendAndReceiveLines);
	}
	
	public void setSocketStyle(int socketStyle) {
		int oldSocketStyle = getSocketStyle();
		this.socketStyle = socketStyle;
		firePropertyChange("socketStyle",oldSocketStyle,socketStyle);
	}

	public void setSoLinger(boolean soLinger) {
		boolean oldSoLinger = getSoLinger();
		this.soLinger = soLinger;
		firePropertyChange("soLinger",oldSoLinger,soLinger);
	}

	/**
	 * The value is used only when soLinger is true, and only when a socket is accepted or
	 * connected. With 0, Socket.setSoLinger(true, 0) makes close reset the connection instead of
	 * sending pending data.
	 */
	public void setSoLingerSeconds(int soLingerSeconds) {
		if (soLingerSeconds < 0) {
			throw new IllegalArgumentException("Invalid soLingerSeconds value (only 0 or positive allowed)");
		}
		int oldSoLingerSeconds = getSoLingerSeconds();
		this.soLingerSeconds = soLingerSeconds;
		firePropertyChange("soLingerSeconds",oldSoLingerSeconds,soLingerSeconds);
	}
	
	/**
	 * Called on the event thread through ConnectionClosed and directly on the ServerThread from
	 * closeServerSocket.
	 */
	protected void fireConnectionClosedScript() {
		if (shuttingDown == false){
			fireEvaluateScript(CONNECTION_CLOSED,null);
		}
	}
	
	/**
	 * Called on the event thread through DataReceived, except in TCP server line mode, where the
	 * handler thread calls it directly.
	 */
	protected void fireDataReceivedScript() {
		if (shuttingDown == false){
			fireEvaluateScript(DATA_RECEIVED,null);
		}
	}
	
	/**
	 * A TCP server writes the line to every accepted client and returns their errors, while a TCP
	 * client's failures propagate as exceptions. A DATAGRAM server replies to the last sender, and
	 * a DATAGRAM client sends to hostName:portNumber. A MULTICAST server sends to the group
	 * hostName:portNumber, and a MULTICAST client sends nothing and returns an empty list. For
	 * datagrams the text goes as default-charset bytes with no terminator.
	 */
	private ArrayList<com.lorvetro.compatibility.client.Error> sendData(String data) throws Exception {
		if (isConnectionEstablished() == false) {
			throw new Exception("The socket may not be connected");
		}

		ArrayList<com.lorvetro.compatibility.client.Error> errorList = new ArrayList<com.lorvetro.compatibility.client.Error>();
		if (socketStyle == SocketControl.TCPIP) {
			if (thread instanceof ServerThread) {
				Exception[] exceptions = ((ServerThread) thread).doSendString(data);
				for (int ee=0;ee<exceptions.length;ee++){
					if (exceptions[ee] != null){
						errorList.add(new com.lorvetro.compatibility.client.Error(exceptions[ee],getTopParent().getServer()));
					}
				}
				return errorList;
			}
			((ClientThread) thread).doSendString(data);
		} 
		else if (socketStyle == SocketControl.DATAGRAM) {
			byte[] bdata = data.getBytes();
			if (isServer){
				if ((peerPort != -1) && (datagramSocket != null)) {
					DatagramPacket packet = new DatagramPacket(bdata,bdata.length,peerAddress,peerPort);
					datagramSocket.send(packet);
				}
			}
			else{
				if (inetAddress == null){
					inetAddress = InetAddress.getByName(hostName);
				}
				if ((inetAddress != null) && (datagramSocket!= null)){
					DatagramPacket packet = new DatagramPacket(bdata,bdata.length,inetAddress,portNumber);
					datagramSocket.send(packet);
				}
			}
		}
		else if (socketStyle == SocketControl.MULTICAST){
			byte[] bdata = data.getBytes();
			if (isServer){
				if (inetAddress == null){
					inetAddress = InetAddress.getByName(hostName);
				}
				if ((inetAddress != null) && (datagramSocket!= null)){
					DatagramPacket packet = new DatagramPacket(bdata,bdata.length,inetAddress,portNumber);
					datagramSocket.send(packet);
				}
			}
		}
		
		return errorList;		
	}
	
	/**
	 * Same routing as the String overload; for the UDP styles the whole array goes in a single
	 * datagram.
	 */
	private ArrayList<com.lorvetro.compatibility.client.Error> sendData(byte[] data) throws Exception {
		if (isConnectionEstablished() == false) {
			throw new Exception("The socket may not be connected");
		}
		
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = new ArrayList<com.lorvetro.compatibility.client.Error>();
		if (socketStyle == SocketControl.TCPIP) {
			if (thread instanceof ServerThread) {
				Exception[] exceptions = ((ServerThread) thread).doSendByte(data);
				for (int ee=0;ee<exceptions.length;ee++){
					if (exceptions[ee] != null){
						errorList.add(new com.lorvetro.compatibility.client.Error(exceptions[ee],getTopParent().getServer()));
					}
				}
				return errorList;
			}
			((ClientThread) thread).doSendByte(data);
		} 
		else if (socketStyle == SocketControl.DATAGRAM) {
			if (isServer){
				if ((peerPort != -1) && (datagramSocket != null)) {
					DatagramPacket packet = new DatagramPacket(data,data.length,peerAddress,peerPort);
					datagramSocket.send(packet);
				}
			}
			else{
				if (inetAddress == null){
					inetAddress = InetAddress.getByName(hostName);
				}
				if ((inetAddress != null) && (datagramSocket!= null)){
					DatagramPacket packet = new DatagramPacket(data,data.length,inetAddress,portNumber);
					datagramSocket.send(packet);
				}
			}
		}
		else if (socketStyle == SocketControl.MULTICAST){
			if (isServer){
				if (inetAddress == null){
					inetAddress = InetAddress.getByName(hostName);
				}
				if ((inetAddress != null) && (datagramSocket!= null)){
					DatagramPacket packet = new DatagramPacket(data,data.length,inetAddress,portNumber);
					datagramSocket.send(packet);
				}
			}
		}
		return errorList;		
	}
	
	/**
	 * Posted with SwingUtilities.invokeLater so the data script runs on the event dispatch thread,
	 * once per queued message.
	 */
	private class DataReceived implements Runnable {
		public void run(){
			fireDataReceivedScript();
		}
	}
	
	private class ConnectionClosed implements Runnable {
		public void run(){
			fireConnectionClosedScript();
		}
	}
	
	/**
	 * In TCP style it accepts clients and gives each its own SocketControlServerTCPHandler thread;
	 * in the UDP styles it binds a DatagramSocket and, for DATAGRAM only, receives into the queue.
	 */
	private class ServerThread extends Thread {
	
		/**
		 * The first zero-length datagram this thread receives is dropped, which matches the empty
		 * packet a DATAGRAM ClientThread sends on start so that the server learns its address. Any
		 * later empty datagram is queued as data.
		 */
		private boolean emptyDatagramReceived = false;
		/**
		 * Guarded by synchronizing on the list itself. Handlers add themselves on accept and
		 * remove themselves in their own cleanup.
		 */
		ArrayList<SocketControlServerTCPHandler> dataHandlers = new ArrayList<SocketControlServerTCPHandler>();
		/**
		 * Volatile because closeConnection clears it from another thread while run loops on it.
		 */
		private volatile boolean powerOn;
		
		/**
		 * Read by openConnection's poll to stop waiting when the ServerSocket could not be
		 * created.
		 */
		private Exception serverSocketCreationException;
		
		public ServerThread() {
			super("SocketControl_ServerThread");
			turnOn();
		}
		
		private void turnOn(){
	    	powerOn = true;
	    }
	    
		private void turnOff(){
			powerOn = false;
		}
	
		/**
		 * The array is sized to the handler count at the start, and a failure is stored at that
		 * handler's index, so callers skip the null slots.
		 */
		private Exception[] doSendByte(byte[] bytes){
			synchronized (dataHandlers) {
			Exception[] problems = new Exception[dataHandlers.size()];
			for (int aa=0;aa<dataHandlers.size();aa++){
				try {
					SocketControlServerTCPHandler tcpHandler = (SocketControlServerTCPHandler) dataHandlers.get(aa);
					tcpHandler.doSendByte(bytes);
				}
				catch (Exception any){
					com.lorvetro.core.eventlog.EventLog.logException(any,this,"doSendByte");
					problems[aa] = any;
				}
			}
			return problems;
			}
		}
		
		private Exception[] doSendString(String string){
			synchronized (dataHandlers) {
			Exception[] problems = new Exception[dataHandlers.size()];
			for (int aa=0;aa<dataHandlers.size();aa++){
				try {
					SocketControlServerTCPHandler tcpHandler = (SocketControlServerTCPHandler) dataHandlers.get(aa);
					tcpHandler.doSendString(string);
				}
				catch (Exception any){
					com.lorvetro.core.eventlog.EventLog.logException(any,this,"doSendString");
					problems[aa] = any;
				}
			}
			return problems;
			}
		}
		
        /**
         * Closing the listening socket is what closeConnection's wait loop observes; the
         * connectionClosed script runs here on this thread. Each handler is then told to stop and
         * closed without logging, and the list is emptied.
         */
        private void closeServerSocket(){
			if (serverSocket != null){
			    try {
			        serverSocket.close();
			        fireConnectionClosedScript();
			    }
			    catch (IOException said){
			    }
			    serverSocket = null;
			    try {
				    synchronized (dataHandlers) {
				    for (int aa=0;aa<dataHandlers.size();aa++){
						SocketControlServerTCPHandler tcpHandler = (SocketControlServerTCPHandler) dataHandlers.get(aa);
						tcpHandler.stopReadingData();
						tcpHandler.closeIO(false);
					}
					dataHandlers.clear();
				    }
				}
				catch (Exception any){
				}
			} 
        }
		
		/**
		 * When ServerSocket creation fails, the exception is recorded and run returns, which ends
		 * openConnection's poll.
		 */
		public void run() {
			if (socketStyle == SocketControl.TCPIP){
				try {
					serverSocket = new ServerSocket(portNumber);
				}
				catch (Exception netExc){
					
					this.serverSocketCreationException = netExc;
					
					com.lorvetro.core.eventlog.EventLog.writeError(netExc.getMessage(),this,"ServerThread::run socketStyle == TCPIP");
					return;
				}
				try {
					while (powerOn == true) {
						Socket socket = null;
						try {
							socket = serverSocket.accept();
		
							// These options apply to each accepted client. The 15000 ms read
							// timeout makes handler reads throw SocketTimeoutException, which the
							// handlers catch and loop on, so they recheck readingData about every
							// 15 s.
							if (soLinger ) {
								socket.setSoLinger(soLinger,soLingerSeconds);
							}
				            /*
				             *  A value of 0 for this option means 
				             *  that the reading call will block indefinitively. 
				             */
				            socket.setSoTimeout(15000);
				            socket.setKeepAlive(true);
						}
						catch (Exception any) {
							com.lorvetro.core.eventlog.EventLog.logException(any,this,"run::serverSocket.accept");
							synchronized (dataHandlers) {
							for (int aa=0;aa<dataHandlers.size();aa++){
								SocketControlServerTCPHandler tcpHandler = (SocketControlServerTCPHandler) dataHandlers.get(aa);
								tcpHandler.stopReadingData();
								tcpHandler.closeIO(true);
							}
							}
							break;
						}
						// After turnOff, the socket just accepted is the wake-up connection from
						// closeConnection or a late client; it gets no handler, and the existing
						// handlers are told to stop.
						if (powerOn == false) {
							synchronized (dataHandlers) {
							for (int aa=0;aa<dataHandlers.size();aa++){
								SocketControlServerTCPHandler tcpHandler = (SocketControlServerTCPHandler) dataHandlers.get(aa);
								tcpHandler.stopReadingData();
							}
							}
							break;
						}
						SocketControlServerTCPHandler tcpHandler = null;
						// The handler mode is fixed at accept time, so changing
						// sendAndReceiveLines later does not affect clients already connected.
						if (sendAndReceiveLines == true){
							tcpHandler = new SocketControlServerTCPHandler(socket,SocketControl.SEND_RECEIVE_LINE);
						}
						else{
							tcpHandler = new SocketControlServerTCPHandler(socket,SocketControl.SEND_RECEIVE_BYTE);
						}
						// Added before start so the handler's own cleanup can always find and
						// remove it.
						synchronized (dataHandlers) {
							dataHandlers.add(tcpHandler);
						}
						tcpHandler.start();
					}
					closeServerSocket();
				}
				catch (Exception exc) {
					com.lorvetro.core.eventlog.EventLog.writeError(exc.getMessage(),this,"ServerThread::run socketStyle == TCPIP");
					closeServerSocket();
				}
			}
			else if ((socketStyle == SocketControl.DATAGRAM) || (socketStyle == SocketControl.MULTICAST)) {
				try {
					datagramSocket = new DatagramSocket(portNumber);

					while (powerOn == true) {
						// A fresh zeroed buffer per packet matters in line mode, which scans the
						// whole buffer rather than the packet length for a NUL byte.
						byte[] buffer = new byte[maxMessageSize];
						DatagramPacket packet = new DatagramPacket(buffer,maxMessageSize);
						if (socketStyle == SocketControl.DATAGRAM) {
							datagramSocket.receive(packet);
							// Recorded before the empty check, so even the dropped first packet
							// sets the reply target.
							peerPort = packet.getPort();
							peerAddress = packet.getAddress();
							int length = packet.getLength();
							if ((length == 0) && (emptyDatagramReceived == false)){
								emptyDatagramReceived = true;
							}
							else {
								// Example: with a 1024-byte buffer and a 2-byte packet "hi", the
								// scan finds the NUL at index 2 and queues "hi". A packet with no
								// NUL that fills the buffer uses all 1024 bytes.
								if (sendAndReceiveLines == true) {
									byte[] rd = packet.getData();
									int end = rd.length;
									for (int a=0;a<rd.length;a++) {
										if (rd[a] == '\0') {
											end = a;
											break;
										}
									}
									byte[] sb = new byte[end];
									System.arraycopy(rd,0,sb,0,end);
									addData(new String(sb));
								}
								else {
									byte[] receivedBytes = new byte[packet.getLength()];
									System.arraycopy(packet.getData(),0,receivedBytes,0,packet.getLength());
									addData(receivedBytes);
								}
								SwingUtilities.invokeLater(new DataReceived());
							}
						}
						else {
							try {
								this.sleep(1000);
							}
							catch (InterruptedException ie){
							}
						}								
					}								
				}
				catch (Exception e) {
					com.lorvetro.core.eventlog.EventLog.writeError(e.getMessage(),this,"ServerThread::run socketStyle = " + socketStyle);
					// powerOn still true means the failure did not come from closeConnection,
					// which has already closed the UDP sockets itself, so they are closed here.
					if (powerOn == true) {
						closeUdpResources();
					}
				}							
			}			
		}
	}
	
	private class ClientThread extends Thread {

		private Exception socketCreationException;
		
		private PrintWriter printWriter = null;
		private BufferedInputStream bufferedInputStream = null;
		private BufferedOutputStream bufferedOutputStream = null;
		private BufferedReader bufferedReader = null;
		/**
		 * Cleared by closeConnection; the loops check it between reads, and closeIO closes the
		 * streams so a blocked read fails instead of waiting out the timeout.
		 */
		boolean keepRunning = true;
		/**
		 * Makes closeIO do nothing while doCleanUp is already running, for example when
		 * closeConnection and run both close at once.
		 */
		private boolean closeIOInProcess;
		
		public ClientThread() {
			super("SocketControl::ClientThread");
		}

		/**
		 * Streams are closed first, then any UDP sockets, then the TCP socket; the
		 * connectionClosed event is posted only when a TCP socket was open. bError controls
		 * logging for stream and TCP close failures, while multicast leave failures are always
		 * logged.
		 */
		private void doCleanUp(boolean bError) {

			closeIOInProcess = true;
			
			if (printWriter != null) {
				printWriter.close();
				printWriter = null;
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				}
				catch (IOException io) {
					if (bError == true) {
						com.lorvetro.core.eventlog.EventLog.logException(io,this,"closeIO()");
					}
				}
				bufferedReader = null;
			}
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				}
				catch (IOException io) {
					if (bError == true) {
						com.lorvetro.core.eventlog.EventLog.logException(io,this,"closeIO()");
					}
				}
				bufferedInputStream = null;
			}
			if (bufferedOutputStream != null){
				try {
					bufferedOutputStream.close();
				}
				catch (IOException io) {
					if (bError == true) {
						com.lorvetro.core.eventlog.EventLog.logException(io,this,"closeIO()");
					}
				}
				bufferedOutputStream = null;
			}

			if (datagramSocket != null){
				datagramSocket.close();
				datagramSocket = null;
			}

			if (multicastSocket != null){
				try {
					multicastSocket.leaveGroup(inetAddress);
					multicastSocket.close();
				}
				catch (IOException io){
					com.lorvetro.core.eventlog.EventLog.logException(io,this,"closeIO()");
				}
				multicastSocket = null;
			}
	
			if (clientSocket != null) {
				try {
					clientSocket.close();
				}
				catch (IOException io) {
					if (bError == true) {
						com.lorvetro.core.eventlog.EventLog.logException(io,this,"closeIO()");
					}
				}
				SwingUtilities.invokeLater(new ConnectionClosed());
				clientSocket = null;
			}

			closeIOInProcess = false;
		}

		private void closeIO(boolean bError) {
			if (closeIOInProcess == false) {
				doCleanUp(bError);
			}
		}

		/**
		 * A new autoflush PrintWriter wraps the socket stream on each call, and println appends
		 * the platform line separator. It writes straight to the socket, so it does not depend on
		 * which buffered streams were opened.
		 */
		void doSendString(String string) throws Exception {
			OutputStream os = clientSocket.getOutputStream();
			printWriter = new PrintWriter(clientSocket.getOutputStream(),true);
			printWriter.println(string);
			os.flush();
		}
		
		/**
		 * Relies on bufferedOutputStream, which openInputAndOutputStream creates only in byte
		 * mode; send reaches this only when sendAndReceiveLines is false.
		 */
		void doSendByte(byte[] byteToSend) throws Exception {	
			OutputStream os = clientSocket.getOutputStream();
			bufferedOutputStream.write(byteToSend);
			bufferedOutputStream.flush();
			os.flush();
		}
		
		/**
		 * The Socket constructor blocks the caller until connected or failed; a recorded creation
		 * exception lets openConnection's poll stop. In line mode only a reader is created,
		 * because doSendString writes to the raw stream. For the UDP styles nothing is opened and
		 * true is returned.
		 */
		public boolean openInputAndOutputStream() {
			
			boolean status = true;
			if (socketStyle == SocketControl.TCPIP) {
	            try {
	            	clientSocket = new Socket(hostName,portNumber);
	            	clientSocket.setReuseAddress(false);

		            if (soLinger == true) {
		            	clientSocket.setSoLinger(soLinger,soLingerSeconds);
		            }
		            clientSocket.setSoTimeout(15000);
		            clientSocket.setKeepAlive(true);
	            }
				catch (Exception netExc) {
					this.socketCreationException = netExc;
					com.lorvetro.core.eventlog.EventLog.logException(netExc,this,"openInputAndOutputStream");
					return false;
				}
				
	            try {
	            	if (sendAndReceiveLines == true) {
	            		bufferedReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
	            	}
	            	else {
	            		bufferedOutputStream = new BufferedOutputStream(clientSocket.getOutputStream(),maxMessageSize);
	            		bufferedInputStream = new BufferedInputStream(clientSocket.getInputStream(),maxMessageSize);
	            	}
	            }
	            catch (Exception e) {
	            	com.lorvetro.core.eventlog.EventLog.logException(e,this,"openInputAndOutputStream()");
	            	status = false;
	            }
			}
			
			return status;
		}
		
		public void run() {
			if (socketStyle == SocketControl.TCPIP) {
	            try {
		            // A null from readLine means the server closed the stream, so cleanup runs
		            // without logging; any other IOException closes with logging. Timeouts simply
		            // loop.
		            if (sendAndReceiveLines == true) {
			            while (keepRunning) {
			            	try {
			            		Object value = bufferedReader.readLine();
				            	if (value != null) {
								    addData(value);
								    SwingUtilities.invokeLater(new DataReceived());
						        }
				            	else {
				            		closeIO(false);
				            		break;
				            	}
			            	}
			            	catch (SocketTimeoutException to) {
			            		// read timed out - keep waiting
			            	}
			            	catch (IOException io) {
			            		closeIO(true);
			            		break;
			            	}
			            }
		            }
					else {
			            // TCP keeps no message boundaries: each read yields up to maxMessageSize
			            // bytes. Example: 3000 bytes sent with a 1024 buffer arrive as at least
			            // three queued arrays, such as 1024, 1024 and 952. Each chunk is copied
			            // because the buffer is reused.
			            byte[] buffer = new byte[maxMessageSize];
		            	while (keepRunning) {
		            		try {
			            		int numread = bufferedInputStream.read(buffer,0,maxMessageSize);
				            	if (numread != -1) {
								    byte[] receivedBytes = new byte[numread];
								    System.arraycopy(buffer,0,receivedBytes,0,numread);
								    addData(receivedBytes);
								    SwingUtilities.invokeLater(new DataReceived());
						        }
				            	else {
				            		closeIO(false);
				            		break;
				            	}
		            		}
		            		catch (SocketTimeoutException to) {
		            			// read timed out - keep waiting
		            		}
		            		catch (IOException io) {
		            			closeIO(true);
		            			break;
		            		}
		            	}
		            }
	            }
				catch (Exception e){
					com.lorvetro.core.eventlog.EventLog.writeError(e.getMessage(),this,"ClientThread::run socketStyle = " + socketStyle);
					closeIO(false);
				}
			}
			else if (socketStyle == SocketControl.DATAGRAM) {
				try {
	            	datagramSocket = new DatagramSocket();
	            	inetAddress = InetAddress.getByName(hostName);
		            byte[] buffer = new byte[0];
					DatagramPacket packet = new DatagramPacket(buffer,buffer.length,inetAddress,portNumber);
					datagramSocket.send(packet);
					
					while (true) {
						buffer = new byte[maxMessageSize];
		            	packet = new DatagramPacket(buffer,buffer.length,inetAddress,portNumber);
		            	datagramSocket.receive(packet);
		            	if (sendAndReceiveLines == true) {
		            		byte[] rd = packet.getData();
							int end = rd.length;
							for (int a=0;a<rd.length;a++) {
								if (rd[a] == '\0') {
									end = a;
									break;
								}
							}
							byte[] sb = new byte[end];
							System.arraycopy(rd,0,sb,0,end);
							addData(new String(sb));
		            	}
		            	else {
		            		byte[] receivedBytes = new byte[packet.getLength()];
		            		System.arraycopy(packet.getData(),0,receivedBytes,0,packet.getLength());
		            		addData(receivedBytes);
		            	}
						SwingUtilities.invokeLater(new DataReceived());
					}
				} 
				catch (Exception e) {
					com.lorvetro.core.eventlog.EventLog.writeError(e.getMessage(),this,"ClientThread::run socketStyle = " + socketStyle);
					closeUdpResources();
				}
			}
			else if (socketStyle == SocketControl.MULTICAST) {
				
				try {
					// Binds portNumber, joins the group named by hostName and only receives; as
					// with the datagram client, the loop ends through an exception when the socket
					// is closed.
					multicastSocket = new MulticastSocket(portNumber);
					inetAddress = InetAddress.getByName(hostName);
					multicastSocket.joinGroup(inetAddress);

					while (true) {
						byte[] buffer = new byte[maxMessageSize];
						DatagramPacket packet = new DatagramPacket(buffer,maxMessageSize);
						multicastSocket.receive(packet);
						if (sendAndReceiveLines == true) {
							// A multicast line holds only the packet data.
							addData(new String(packet.getData(),0,packet.getLength()));
						}
						else {
							byte[] receivedBytes = new byte[packet.getLength()];
		            		System.arraycopy(packet.getData(),0,receivedBytes,0,packet.getLength());
		            		addData(receivedBytes);
		            	}
						SwingUtilities.invokeLater(new DataReceived());
					}
				} 
				catch (Exception e) {
					com.lorvetro.core.eventlog.EventLog.writeError(e.getMessage(),this,"ClientThread::run socketStyle = " + socketStyle);
					closeUdpResources();
				}									
			}
		}
	}

	/**
	 * A checked exception that carries only a message.
	 */
	private class UserErrorException extends Exception {
		private UserErrorException(String errormsg) {
			super(errormsg);
		}
	}

	/**
	 * Mode values passed to each handler to pick its read loop in run.
	 */
	private static int SEND_RECEIVE_LINE = 0;
	private static int SEND_RECEIVE_BYTE = 1;

	/**
	 * Serves one accepted client on its own thread until readingData is cleared, the client
	 * closes, or an error occurs, then closes its socket and removes itself from the server's
	 * list.
	 */
	private class SocketControlServerTCPHandler extends Thread{
		private boolean readingData;
		private int operationMode = SocketControl.SEND_RECEIVE_LINE;
		private Socket socket = null;
		private PrintWriter printWriter = null;
		private BufferedInputStream bufferedInputStream = null;
		private BufferedOutputStream bufferedOutputStream = null;
		private BufferedReader bufferedReader = null;
		private boolean closeIOInProcess;
		
		SocketControlServerTCPHandler(Socket socket1,int operationMode1){
			socket = socket1;
			operationMode = operationMode1;
			readingData = true;
		}
		
		private void stopReadingData(){
			readingData = false;
		}
		
		/**
		 * Beyond closing streams and the socket, it removes this handler from the ServerThread's
		 * list under that list's lock; when closeConnection has already cleared thread, removal is
		 * skipped.
		 */
		private void doCleanUp(boolean bError) {

			closeIOInProcess = true;

			if (printWriter != null) {
				printWriter.close();
				printWriter = null;
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				}
				catch (IOException io) {
					if (bError == true) {
						com.lorvetro.core.eventlog.EventLog.logException(io,this,"closeIO()");
					}
				}
				bufferedReader = null;
			}
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				}
				catch (IOException io) {
					if (bError == true ) {
						com.lorvetro.core.eventlog.EventLog.logException(io,this,"closeIO()");
					}
				}
				bufferedInputStream = null;
			}
			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				}
				catch (IOException io) {
					if (bError == true) {
						com.lorvetro.core.eventlog.EventLog.logException(io,this,"closeIO()");
					}
				}
				bufferedOutputStream = null;
			}
			if (socket != null) {
				try {
					socket.close();	
				}
				catch (IOException io) {
					if (bError == true) {
						com.lorvetro.core.eventlog.EventLog.logException(io,this,"closeIO()");
					}
				}
				socket = null;
			}
			if (thread != null) {
				ArrayList<SocketControlServerTCPHandler> handlers = ((ServerThread) thread).dataHandlers;
				synchronized (handlers) {
					handlers.remove(this);
				}
			}
			
			closeIOInProcess = false;
		}

		private void closeIO(boolean bError) {
			if (closeIOInProcess == false) {
				doCleanUp(bError);
			}
		}
		
		/**
		 * On failure this client's connection is closed with logging and the exception is rethrown
		 * so ServerThread.doSendString stores it at this handler's index.
		 */
		void doSendString(String string) throws Exception{
			try {
				printWriter = new PrintWriter(socket.getOutputStream(),true);
				printWriter.println(string);
			}
			catch (Exception any) {
				com.lorvetro.core.eventlog.EventLog.logException(any,this,"doSendString");
				closeIO(true);
				throw any;
			}
		}

		/**
		 * The buffered stream exists only after handle_SEND_RECEIVE_BYTE has started, so it
		 * matches handlers created in byte mode.
		 */
		void doSendByte(byte[] byteToSend) throws Exception{
			try {
				bufferedOutputStream.write(byteToSend);
				bufferedOutputStream.flush();
			}
			catch (Exception any) {
				com.lorvetro.core.eventlog.EventLog.logException(any,this,"doSendByte");
				closeIO(true);
				throw any;
			}
		}

        /**
         * The data script is called directly on this handler thread here, not through invokeLater.
         * A null line means the client closed. A NullPointerException, as when another thread's
         * cleanup has cleared bufferedReader, also ends the loop.
         */
        private void handle_SEND_RECEIVE_LINE(){
        	Object value;
        	try {
		        bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
	        	while (readingData) {
	        		try {
		        		value = bufferedReader.readLine();
		        		if (value != null) {
						    addData(value);
						    fireDataReceivedScript();
					    }
					    else {
					    	break;
					    }
	        		}
	        		catch (SocketTimeoutException sto){
	        			// try again - just continue
	        		}
	        		catch (NullPointerException npt){
	        			// abort
	        			break;
	        		}
	            }
			    closeIO(false);
        	}
        	catch (Exception any) {
        		com.lorvetro.core.eventlog.EventLog.logException(any,this,"handle_SEND_RECEIVE_LINE()");
        		closeIO(true);
			}
        }
        
        /**
         * Both streams use maxMessageSize buffers, and each chunk read is copied out of the reused
         * buffer before it is queued and announced on the event thread.
         */
        private void handle_SEND_RECEIVE_BYTE(){
        	try {
		        bufferedOutputStream = new BufferedOutputStream(socket.getOutputStream(),maxMessageSize);
		        bufferedInputStream = new BufferedInputStream(socket.getInputStream(),maxMessageSize);
				final byte[] buffer = new byte[maxMessageSize];
				byte[] receivedBytes;				
				
				while (readingData) {
					try {
						final int numread = bufferedInputStream.read(buffer,0,maxMessageSize);
				        if (numread >= 0) {
				            receivedBytes = new byte[numread];
				            System.arraycopy(buffer,0,receivedBytes,0,numread);
				            addData(receivedBytes);
				            SwingUtilities.invokeLater(new DataReceived());
				        }
					    else {
					    	break;
					    }
					}
					catch (SocketTimeoutException sto){
						// try again - just continue
					}
					catch (NullPointerException npt){
						// abort
						break;
					}
				}
				closeIO(false);
			}
			catch (Exception any) {
				com.lorvetro.core.eventlog.EventLog.logException(any,this,"handle_SEND_RECEIVE_LINE()");
				closeIO(true);
			}
		}
        
		/**
		 * An operationMode matching neither value leaves run empty, so the socket stays open
		 * without being read.
		 */
		public void run(){
			if (operationMode == SocketControl.SEND_RECEIVE_LINE) {
				handle_SEND_RECEIVE_LINE();
			}
			else if (operationMode == SocketControl.SEND_RECEIVE_BYTE) {
				handle_SEND_RECEIVE_BYTE();
			}
		}
		
	}
	
    /**
     * Each field is set to null after closing, so a second call does nothing; it is called by
     * closeConnection for servers and by the threads when their UDP loops fail.
     */
    private void closeUdpResources(){
		if (datagramSocket != null){
			datagramSocket.close();
			datagramSocket = null;
		}
		if (multicastSocket != null){
			try {
				multicastSocket.leaveGroup(inetAddress);
				multicastSocket.close();
			}
			catch (IOException io){
				com.lorvetro.core.eventlog.EventLog.logException(io,this,"closeIO()");
			}
			multicastSocket = null;
		}
	}
    
    /**
     * Resolves hostName and tests it with isReachable using a 10 s timeout, storing the result in
     * remoteAlive, until stopPooling clears keepPooling. Exceptions are swallowed and the loop
     * repeats.
     */
    private class Pooler extends Thread {
    	
    	private boolean keepPooling = true;
    	private boolean remoteAlive = true;
    	
    	Pooler() {
    		super("PoolingThread");
    	}
    	
    	void stopPooling() {
    		keepPooling = false;
    	}
    	
    	/**
		 * @return the remoteAlive
		 */
		boolean isRemoteAlive() {
			return this.remoteAlive;
		}
		
		public void run() {
    			while (keepPooling == true) {
	    		try {
	    			InetAddress remoteAddress = InetAddress.getByName(hostName);
	    			this.remoteAlive = remoteAddress.isReachable(10000);
	    			if (this.remoteAlive == true) {
	    				this.wait(5000);
	    			}
	    			else {
	    				this.wait(30000);
	    			}
	    		}
	    		catch (Exception e) {
	    			
	    		}
    		}
    	}
    }
}
