/*
 * Runs one network connection as a non-visual component: a TCP server or client, a UDP datagram
 * server or client, or a multicast sender or receiver, chosen by the isServer and socketStyle
 * properties. openConnection starts a ServerThread or ClientThread, then polls until that thread
 * has made its socket or given up, and records the outcome in connectionOpen. The threads put each
 * received String or byte[] into a shared queue through addData and raise dataReceived events, and
 * script code takes items back out with getReceivedData. send routes data through sendData to the
 * accepted TCP clients, the client socket or a datagram socket. closeConnection stops the thread
 * and, for TCP, waits for the socket to close; the socket fields are shared between these threads
 * and the component's methods.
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

/**
 * The worker threads read the property fields directly, not copies, so a setter called while a
 * connection is open can change what a running thread uses on its next read or buffer allocation.
 */
public class SocketControl extends CComponent implements INonVisualComponent {
	/**
	 * Holds the one active ServerThread or ClientThread; closeConnection sets it back to null.
	 */
	private Thread thread;
	private Pooler pooler;
	/**
	 * Set only at the end of openConnection, from isConnectionEstablished, and cleared at the end
	 * of closeConnection; closeConnection returns early while it is false.
	 */
	private boolean connectionOpen;

	/**
	 * Both event names also serve as the keys under which put and retrieve store the script text.
	 */
	private static final String DATA_RECEIVED = "dataReceived";
	private static final String CONNECTION_CLOSED = "connectionClosed";

	private String hostName;
	private boolean isServer;
	/**
	 * Size of every read buffer and of the buffered streams; the default is 1024.
	 */
	private int maxMessageSize;
	private int portNumber;
	private boolean sendAndReceiveLines;
	private int socketStyle;
	/**
	 * While true, the fire methods skip their scripts, so events raised during stop_ never reach
	 * user script.
	 */
	private boolean shuttingDown;

	/**
	 * The linger option is applied to the client socket and to each accepted socket only when this
	 * is true, using soLingerSeconds.
	 */
	private boolean soLinger;
	private int soLingerSeconds;

//--- Events that the user can call from within user interface script -------------//
	private static final String[] events = { CONNECTION_CLOSED, DATA_RECEIVED, "formPropertyChanged",
			"globalPropertyChanged" };
	@Override
	public String getBaseName() {
		return "socketControl";
	}

	@Override
	public String[] getEvents() {
		return events;
	}

	@Override
	public Object getNativeComponent() {
		// The component has no widget behind it, so there is no native component to return.
		return null;
	}

	@Override
	protected void start_(boolean lean) {
		// A lean start sets the web flag, and openConnection returns at once while isWeb() is
		// true, so no socket is opened in that mode.
		setWeb(lean);
		shuttingDown = false;
	}

	@Override
	protected void stop_() {
		// The flag is set before closing so that connectionClosed events raised by the close,
		// including those queued to the Swing thread and run later, are suppressed.
		shuttingDown = true;
		closeConnection();
	}


//---- Socket style types ---//
	public final static int TCPIP = 1;
	/**
	 * The style values are distinct bits, but they are always compared with ==, so only a single
	 * value selects a style.
	 */
	public final static int DATAGRAM = 2;
	public final static int MULTICAST = 4;

	//---- Socket style internal members ---//
	private DatagramSocket datagramSocket;
	/**
	 * Resolved from hostName by setHostName and again by the client threads; sendData re-resolves
	 * it when it is null. It is the datagram client's destination and the multicast group address.
	 */
	private InetAddress inetAddress;
	private MulticastSocket multicastSocket;
	private ServerSocket serverSocket;
	private Socket clientSocket;

	//---- Received data queue ---//
	private Object receivedData;

	//---- Datagram Responder ---//
	private int peerPort;
	/**
	 * Set by the datagram server from every packet it receives; peerPort stays -1 until the first
	 * packet arrives, and until then server sends are skipped.
	 */
	private InetAddress peerAddress;
	//---- Range Constants ---//
	private static final int MAX_PORT_NUMBER = 65535;
	/**
	 * Port 0 passes the range check, as does 65535.
	 */
	private static final int MIN_PORT_NUMBER = 0;

	/**
	 * Passed to ClientThread.closeIO so that failures while closing are logged when the close
	 * follows a send error.
	 */
	private boolean connectionCloseOnError;

	//---- Constructor to initialize with default values ---//
	public SocketControl() {
		datagramSocket = null;
		inetAddress = null;
		multicastSocket = null;
		serverSocket = null;
		clientSocket = null;
		receivedData = null;
		// -1 marks that no datagram peer has been heard from yet.
		peerPort = -1;
		peerAddress = null;

		thread = null;
		pooler = null;

		shuttingDown = false;
		connectionCloseOnError = false;

		// These defaults describe a TCP client to localhost port 4000 that exchanges raw bytes in
		// reads of up to 1024 bytes.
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

	/**
	 * Used by both send methods when sending throws, so that a failed send also tears down the
	 * connection.
	 */
	private void closeConnectionOnError() {
		connectionCloseOnError = true;
		closeConnection();
	}

	//---- Close the Connection and remove the connectivity resources ---//
	public synchronized void closeConnection() {
		// Reached when no open connection was recorded, for example on a second call; it only
		// writes the log entry.
		if ( connectionOpen == false ) {
			EventLog.Write("SocketControl::closeConnection called while connectionOpen "
								  + " is false");
			return;
		}

		//---- Terminate the thread ---//
		if ( thread != null ) {
			// turnOff clears powerOn first. Closing the UDP sockets then makes a blocked receive
			// throw, which ends a DATAGRAM server loop, and the dummy TCP connection lets a
			// blocked accept return so the accept loop sees powerOn false. Any failure of that
			// connect, such as nothing listening, is ignored.
			if ( thread instanceof ServerThread ) {
				( ( ServerThread ) thread ).turnOff();
				// A DATAGRAM or MULTICAST ServerThread ends when its datagram socket is closed.
				closeUdpResources();
				//-- Wake up anything waiting on a socket.accept()
				try {
					// The accept loop then stops its handlers and closes serverSocket, which the
					// wait below watches for.
					new Socket("localhost", portNumber);
				} catch (Exception ignore) {
				}
			} else if (thread instanceof ClientThread) {
				( ( ClientThread ) thread ).keepRunning = false;
				//-- close resources used by the thread
				( ( ClientThread ) thread ).closeIO(connectionCloseOnError);
			}
			// The reference is cleared before the wait, so isThreadRunning already reports false
			// while the socket is still closing.
			thread = null;
		}

		// Only TCP waits. The loop checks at count 0 through 150 and sleeps 100 ms after each
		// check, so it gives up after about 15 seconds even if the socket is still open.
		if ( socketStyle == TCPIP ) {
			int count = 0;
			if ( isServer ) {   
				//// Wait for the Thread to close serverSocket
				try {
					do	{
						if ( serverSocket == null || serverSocket.isBound() == false || serverSocket.isClosed() ) {
							break;
						}
						Thread.sleep(100);
					} while( ++count <= 150 );
				} catch ( Exception ignored ) {
				}
			} else {
				//// Wait for the Thread to close clientSocket
				try {
					do {
						if ( clientSocket == null || clientSocket.isBound() == false || clientSocket.isClosed() ) {
							break;
						}
						Thread.sleep(100);
					} while( ++count <= 150 );
				} catch ( Exception ignored ) {	
				}
			}
		} 
		// Cleared even when the wait above timed out.
		connectionOpen = false;
		
	}

//--- strings to be evaluated externally on events ----------------------//
	public String getConnectionClosedScript() {
		// The script text is kept under the event name by the inherited put and retrieve.
		return retrieve(CONNECTION_CLOSED);
	}

	public String getDataReceivedScript() {
		return retrieve(DATA_RECEIVED);
	}

//--- Property Getters --------------------------------------------------//
	public String getHostName() {
		return hostName;
	}

	public boolean getIsServer() {
		return isServer;
	}

	public int getMaxMessageSize() {
		return maxMessageSize;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public boolean getSoLinger() {
		return soLinger;
	}

	public int getSoLingerSeconds() {
		return soLingerSeconds;
	}

	/**
	 * The queue is created on the first item and is never replaced. Items are Strings in line mode
	 * and byte arrays in byte mode; UDP line-mode items are also Strings.
	 */
	private synchronized void addData(Object value) {
	   if (receivedData == null) {
		   receivedData = new ConcurrentLinkedQueue<Object>();
	   }

	   ((ConcurrentLinkedQueue<Object>)receivedData).add(value);
	}
	/**
	 * Removes and returns the oldest item, or null when the queue is empty or was never created.
	 * Each call takes one item, so a caller empties the queue by calling until it gets null.
	 */
	public synchronized Object getReceivedData() {
		if(receivedData instanceof ConcurrentLinkedQueue) {
			return ((ConcurrentLinkedQueue<Object>)receivedData).poll();
		}
		else {
			return null;
		}
	}

	public boolean getSendAndReceiveLines() {
		return sendAndReceiveLines;
	}

	public int getSocketStyle() {
		return socketStyle;
	}

	//---- Determine whether the connection is established or not ---//
	public synchronized boolean isConnectionEstablished() {
		boolean flag = false;

		if ( socketStyle == TCPIP ) {
		    if ( isServer ) {
		        flag = ( serverSocket != null && serverSocket.isBound() );
		    } else {
		        flag = clientSocket != null && clientSocket.isBound() && clientSocket.isConnected();
		    }
		} else if ( socketStyle == DATAGRAM ) {
		    flag = ( datagramSocket != null );
		} else if ( socketStyle == MULTICAST ) {
		    if ( isServer ) {
		        flag = ( datagramSocket != null );
		    } else {
		        flag = ( multicastSocket != null );
		    }
		}
		return flag;
	}

	//---- Determines whether the main processing thread is running ---//
	public boolean isThreadRunning() {
		return thread != null;
	}

	//---- Open a Connection ---//
	public synchronized void openConnection() {
		// An already established connection is left alone, for example a TCP server whose socket
		// is still bound.
		if ( isWeb() || isConnectionEstablished() ) {
			return;
		} else if ( isServer ) {
			//// Create a server thread that will listen for a client connection
			thread = new ServerThread();
			// The server thread creates its socket inside run, which is why the wait loop below
			// polls for it.
			thread.start();
		} else {
			//// Create a client thread that will create client socket connection
			thread = new ClientThread();

			// For TCP this connects on the calling thread before the thread starts; for the UDP
			// styles it does nothing and returns true, and run creates the socket.
			boolean openOK = ( ( ClientThread ) thread ).openInputAndOutputStream();
			if ( openOK ) {
				thread.start();
			} else {
				// After a TCP failure either clientSocket or socketCreationException is already
				// set, so the wait loop below stops on its first pass.
				closeConnection();
				EventLog.Write("SocketControl::openConnection ClientThread "
									  + "FAILED to open IO");
			}
		}

		// Waits up to 300 × 100 ms, about 30 seconds, for the thread to create its socket or
		// report that it could not. An exception such as an interrupt also ends the wait.
		int count = 0;
		int max = 300;
		while ( count < max ) {
			try {
				if ( socketStyle != TCPIP ) {
					// A UDP thread that died before creating its socket also ends the wait.
					if ( isConnectionEstablished() || !thread.isAlive() ) {
						break;
					}
					Thread.sleep(100);

				} else if ( isServer ) {
					if ( serverSocket != null ) {
						break;
					}
					// Set by ServerThread.run when the ServerSocket constructor fails, for example
					// when the port is already in use.
					if ( ( ( ServerThread ) thread ).serverSocketCreationException != null ) {
						break;
					}
					Thread.sleep(100);

				} else {
					if ( clientSocket != null ) {
						break;
					}
					// socketCreationException is set by openInputAndOutputStream() when the TCP
					// connection fails.
					if ( ( ( ClientThread ) thread ).socketCreationException != null ) {
						break;
					}
					Thread.sleep(100);
				}
			} catch ( Exception any ) {
				break;
			}
			count++;

		}
		// The flag reflects whether the socket came up within the wait, not merely that a thread
		// was started.
		connectionOpen = isConnectionEstablished();
	}

//--- Send Methods ------------------------------------------------------//
	//---- Data to be sent to the other socket communicant ---//
	public Response send(String data) {
	    // In line mode the string is sent as one line; otherwise it is encoded with the platform
	    // default charset. An exception from sendData, including the not-connected check, becomes
	    // one Error on the Response and closes the connection. Failures of individual TCP clients
	    // come back in errorList and are added without closing anything.
	    Response res = new Response();
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;
	    try	{
	        if ( sendAndReceiveLines ) {
	        	errorList = sendData(data);
	        } else {
	            errorList = sendData(data.getBytes());
	        }
	    } catch ( Exception any ) {
	        com.lorvetro.compatibility.client.Error error = 
	        	new com.lorvetro.compatibility.client.Error(any, getTopParent().getServer());
	        res.addError(error);
	        closeConnectionOnError();
	    }
	    if (errorList != null) {
	        for (int ee=0; ee<errorList.size(); ee++) {
	        	res.addError(errorList.get(ee));
	        }
	    }
		return res;
	}

	//---- Data to be sent to the other socket communicant ---//
	public Response send(byte[] data) {
	    // Same flow as the String overload; in line mode the bytes are first decoded with the
	    // platform default charset.
	    Response res = new Response();
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;
	    try {
	        if ( sendAndReceiveLines ) {
	        	errorList = sendData(new String(data));
	        } else {
	            errorList = sendData(data);
	        }
	    } catch ( Exception any ) {
	        com.lorvetro.compatibility.client.Error error = 
	        	new com.lorvetro.compatibility.client.Error(any, getTopParent().getServer());
	        res.addError(error);
	        closeConnectionOnError();
	    }

	    if (errorList != null) {
	        for (int ee=0; ee<errorList.size(); ee++) {
	        	res.addError(errorList.get(ee));
	        }
	    }
		return res;
	}

//--- Property Setters --------------------------------------------------//
	public void setConnectionClosedScript(String script) {
		put(CONNECTION_CLOSED, script); 
	}

	public void setDataReceivedScript(String script) {
		put(DATA_RECEIVED, script); 
	}

	public void setHostName(String value) {
		String old = getHostName();
		hostName = value;
        // The name is resolved right away; if that fails inetAddress becomes null and sendData
        // tries to resolve it again, letting the exception reach send.
        try {
            inetAddress = InetAddress.getByName(hostName);
        } catch ( Exception e ) {
            inetAddress = null;
        }	
		firePropertyChange("hostName", old, value);

	}

	public void setIsServer(boolean value) {
		boolean old = getIsServer();
		isServer = value;
		firePropertyChange("isServer", old, value);
	}

	public void setMaxMessageSize(int value) {
		// Zero passes this check. A rejected value throws before any change, so no property event
		// is fired.
		if ( value < 0 ) {
			throw new IllegalArgumentException("MaxMessageSize cannot be negative.");
		}
		int old = getMaxMessageSize();
		maxMessageSize = value;
		firePropertyChange("maxMessageSize", old, value);
	}

	public void setPortNumber(int value) {
		// The range is inclusive: 65536 throws and leaves the old port in place.
		if ( value < MIN_PORT_NUMBER || value > MAX_PORT_NUMBER ) {
			throw new IllegalArgumentException("Invalid port number! Port number " //$NON-NLS-1$
					+ "range " + MIN_PORT_NUMBER + "-" + MAX_PORT_NUMBER + "!"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		int old = getPortNumber();
		portNumber = value;
		firePropertyChange("portNumber", old, value);
	}

	public void setSendAndReceiveLines(boolean value) {
		boolean old = getSendAndReceiveLines();
		sendAndReceiveLines = value;
		firePropertyChange("sendAndReceiveLines", old, value);
	}

	/**
	 * No range check is made here; the threads act only on TCPIP, DATAGRAM or MULTICAST.
	 */
	public void setSocketStyle(int value) {
		int old = getSocketStyle();
		socketStyle = value;
		firePropertyChange("socketStyle", old, value);
	}

	public void setSoLinger(boolean value) {
		boolean old = getSoLinger();
		soLinger = value;
		firePropertyChange("soLinger", old, value);
	}

	public void setSoLingerSeconds(int value) {
		// Zero is accepted and is passed through to setSoLinger along with the flag.
		if ( value < 0 ) {
			throw new IllegalArgumentException("Invalid soLingerSeconds value (only 0 or positive allowed)"); //$NON-NLS-1$
		}
		int old = getSoLingerSeconds();
		soLingerSeconds = value;
		firePropertyChange("soLingerSeconds", old, value);
	}

//--- Event Firing Methods ------------------------------------------------//
	protected void fireConnectionClosedScript() {
		// Runs the script on the calling thread: directly on the server thread from
		// closeServerSocket, or on the Swing thread through ConnectionClosed.
		if ( !shuttingDown ) {
			fireEvaluateScript(CONNECTION_CLOSED, null);
		}
	}

	protected void fireDataReceivedScript() {
		// Line-mode TCP server handlers call this directly on their own thread; all other readers
		// post DataReceived so it runs on the Swing thread.
		if ( !shuttingDown ) {
			fireEvaluateScript(DATA_RECEIVED, null);
		}
	}

	//---- Send a string over the socket of the current style ---//
	private ArrayList<com.lorvetro.compatibility.client.Error> sendData(String data) throws Exception {
		// A TCP server broadcasts to every accepted client and gets back one exception slot per
		// client; a TCP client writes to its socket. A datagram server replies to the last peer
		// and a datagram client sends to hostName:portNumber. Only a multicast server sends, to
		// the group. Sends that have no target are skipped silently and return an empty list.
		if ( !isConnectionEstablished() ) {
			throw new Exception("The socket may not be connected");
		}
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = new ArrayList<com.lorvetro.compatibility.client.Error>();
		if ( socketStyle == TCPIP ) {
			// A server connection always holds a ServerThread and a client connection a
			// ClientThread, which is what makes the cast in the else branch valid.
			if ( thread instanceof ServerThread ) {
				Exception[] exceptions = ( ( ServerThread ) thread ).doSendString(data);
				for ( int ee = 0; ee < exceptions.length; ee++ ) {
					if ( exceptions[ee] != null ) {
						errorList.add(new com.lorvetro.compatibility.client.Error(exceptions[ee], getTopParent().getServer()));
					}
				}
			} else {
				( ( ClientThread ) thread ).doSendString(data);
			}
		} else if ( socketStyle == DATAGRAM ) {
			byte[] bdata = data.getBytes();
			if ( isServer ) {
				//// Reply to the last peer we heard from
				if ( peerPort != -1 && datagramSocket != null ) {
					DatagramPacket packet = new DatagramPacket(bdata, bdata.length, peerAddress, peerPort);
					datagramSocket.send(packet);
				}
			} else {
				if ( inetAddress == null ) {
					inetAddress = InetAddress.getByName(hostName);
				}
				if ( inetAddress != null && datagramSocket != null ) {
					DatagramPacket packet = new DatagramPacket(bdata, bdata.length, inetAddress, portNumber);
					datagramSocket.send(packet);
				}
			}
		} else if ( socketStyle == MULTICAST ) {
			byte[] bdata = data.getBytes();
			// A multicast client matches none of these branches, so its sends do nothing.
			if ( isServer ) {
				if ( inetAddress == null ) {
					inetAddress = InetAddress.getByName(hostName);
				}
				if ( inetAddress != null && datagramSocket != null ) {
					DatagramPacket packet = new DatagramPacket(bdata, bdata.length, inetAddress, portNumber);
					datagramSocket.send(packet);
				}
			}
		}
		return errorList;
	}

	//---- Send bytes over the socket of the current style ---//
	private ArrayList<com.lorvetro.compatibility.client.Error> sendData(byte[] data) throws Exception {
		// Follows the same routing as the String overload, sending the bytes without any encoding.
		if ( !isConnectionEstablished() ) {
			throw new Exception("The socket may not be connected");
		}
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = new ArrayList<com.lorvetro.compatibility.client.Error>();
		if ( socketStyle == TCPIP ) {
			if ( thread instanceof ServerThread ) {
				Exception[] exceptions = ( ( ServerThread ) thread ).doSendByte(data);
				for ( int ee = 0; ee < exceptions.length; ee++ ) {
					if ( exceptions[ee] != null ) {
						errorList.add(new com.lorvetro.compatibility.client.Error(exceptions[ee], getTopParent().getServer()));
					}
				}
			} else {
				( ( ClientThread ) thread ).doSendByte(data);
			}
		} else if ( socketStyle == DATAGRAM ) {
			if ( isServer ) {
				//// Reply to the last peer we heard from
				if ( peerPort != -1 && datagramSocket != null ) {
					DatagramPacket packet = new DatagramPacket(data, data.length, peerAddress, peerPort);
					datagramSocket.send(packet);
				}
			} else {
				if ( inetAddress == null ) {
					inetAddress = InetAddress.getByName(hostName);
				}
				if ( inetAddress != null && datagramSocket != null ) {
					DatagramPacket packet = new DatagramPacket(data, data.length, inetAddress, portNumber);
					datagramSocket.send(packet);
				}
			}
		} else if ( socketStyle == MULTICAST && isServer ) {
			if ( inetAddress == null ) {
				inetAddress = InetAddress.getByName(hostName);
			}
			if ( inetAddress != null && datagramSocket != null ) {
				DatagramPacket packet = new DatagramPacket(data, data.length, inetAddress, portNumber);
				datagramSocket.send(packet);
			}
		}
		return errorList;
	}

	private class UserErrorException extends Exception {
		private UserErrorException(String errorMsg) {
			super(errorMsg);
		}
	}

	/**
	 * For TCP the socket and streams are opened by openInputAndOutputStream on the opener's thread
	 * before start, and run only reads. For the UDP styles run creates its own socket. Line mode
	 * uses bufferedReader only, while byte mode uses the two buffered streams.
	 */
	private class ClientThread extends Thread {
		/**
		 * Set when the TCP connect fails; openConnection polls it to stop waiting.
		 */
		private Exception socketCreationException;
		/**
		 * closeIO skips cleanup while this is set, so a close requested while doCleanUp is running
		 * does not start a second pass over the same resources.
		 */
		private boolean closeIOInProcess;

		private PrintWriter printWriter = null;
		private BufferedInputStream bufferedInputStream = null;
		private BufferedOutputStream bufferedOutputStream = null;
		private BufferedReader bufferedReader = null;

		/**
		 * Checked only by the TCP read loops; the UDP loops run until their socket is closed.
		 */
		boolean keepRunning;

		public ClientThread() {
			super("SocketControl::ClientThread");
			keepRunning = true;
		}

		/**
		 * Closes the writer, reader and streams, then the UDP sockets, then the TCP socket, and
		 * nulls each field so a later call skips it. onError decides whether close failures are
		 * logged, except for the multicast socket, whose failures are always logged. Only closing
		 * a TCP socket posts a connectionClosed event.
		 */
		private void doCleanUp(boolean onError) {
			closeIOInProcess = true;
			if ( printWriter != null ) {
				printWriter.close();
				printWriter = null;
			}

			if ( bufferedReader != null ) {
				try {
					bufferedReader.close();
				} catch ( IOException e ) {
					if ( onError ) {
						EventLog.logException(e, this, "closeIO()");
					}
				}
				bufferedReader = null;
			}

			if ( bufferedInputStream != null ) {
				try {
					bufferedInputStream.close();
				} catch ( IOException e ) {
					if ( onError ) {
						EventLog.logException(e, this, "closeIO()");
					}
				}
				bufferedInputStream = null;
			}

			if ( bufferedOutputStream != null ) {
				try {
					bufferedOutputStream.close();
				} catch ( IOException e ) {
					if ( onError ) {
						EventLog.logException(e, this, "closeIO()");
					}
				}
				bufferedOutputStream = null;
			}

			if ( datagramSocket != null ) {
				datagramSocket.close();
				datagramSocket = null;
			}

			if ( multicastSocket != null ) {
				try {
					// The socket leaves the group before it is closed; if either step throws, the
					// failure is logged and the field is still set to null.
					multicastSocket.leaveGroup(inetAddress);
					multicastSocket.close();
				} catch ( IOException e ) {
					EventLog.logException(e, this, "closeIO()");
				}
				multicastSocket = null;
			}

			if ( clientSocket != null ) {
				try {
					clientSocket.close();
				} catch ( IOException e ) {
					if ( onError ) {
						EventLog.logException(e, this, "closeIO()");
					}
				}
				//// Fire the closed script
				SwingUtilities.invokeLater(new ConnectionClosed());
				clientSocket = null;
			}
			closeIOInProcess = false;
		}

		private void closeIO(boolean onError) {
			if ( !closeIOInProcess ) {
				doCleanUp(onError);
			}
		}

		/**
		 * Builds an auto-flushing PrintWriter over the socket each call and keeps it in
		 * printWriter so cleanup closes it. println appends the platform line separator, which
		 * readLine on the other side treats as the end of the line.
		 */
		void doSendString(String string) throws Exception {

			// open new PrintWriter
			OutputStream os = clientSocket.getOutputStream();

			printWriter = new PrintWriter(clientSocket.getOutputStream(), true);
			printWriter.println(string);
			os.flush();
		}

		void doSendByte(byte[] byteToSend) throws Exception {
			// send routes only byte-mode data here, and byte mode is the only mode in which
			// bufferedOutputStream is created.
			OutputStream os = clientSocket.getOutputStream();
			bufferedOutputStream.write(byteToSend);
			bufferedOutputStream.flush();
			os.flush();
		}

		/**
		 * Works only for TCP: it connects synchronously and then builds the streams for the
		 * current mode. A connect failure is recorded in socketCreationException and returns
		 * false; a stream failure returns false without recording anything. The UDP styles return
		 * true untouched.
		 */
		public boolean openInputAndOutputStream() {
			boolean status = true;
			if ( socketStyle == TCPIP ) {
				try {
					clientSocket = new Socket(hostName, portNumber);
					
					clientSocket.setReuseAddress(false);
					
					if ( soLinger ) {
						clientSocket.setSoLinger(soLinger, soLingerSeconds);
					}
					// The 15 second read timeout makes blocked reads throw SocketTimeoutException,
					// so the read loops check keepRunning again at least that often.
					clientSocket.setSoTimeout(15000); // 15 sec
					clientSocket.setKeepAlive(true);
				} catch ( Exception netExc ) {
					socketCreationException = netExc;
					EventLog.logException(netExc, this, "openInputAndOutputStream");
					return false;
				}

				try {
					// Line mode creates only the reader, because doSendString makes its writer per
					// call; byte mode sizes both buffers to maxMessageSize.
					if ( sendAndReceiveLines ) {
						bufferedReader =
								new BufferedReader(new InputStreamReader(
										clientSocket.getInputStream()));

					} else {
						bufferedOutputStream =
								new BufferedOutputStream(clientSocket.getOutputStream(), maxMessageSize);
						bufferedInputStream =
								new BufferedInputStream(clientSocket.getInputStream(), maxMessageSize);
					}
				} catch ( Exception e ) {
					EventLog.logException(e, this, "openInputAndOutputStream()");
					status = false;
				}

			}
			return status;
		}

		public void run() {
			if ( socketStyle == TCPIP ) {
				try {
					if ( sendAndReceiveLines ) {
						//  Server is a line at a time.
						while ( keepRunning ) {
							try {
						        // readLine returns null when the peer has closed its side; closeIO
						        // then closes quietly and doCleanUp posts connectionClosed.
						        Object value = bufferedReader.readLine();
						        if (value != null) { 
						        	addData(value) ;
						        	//// Fire the event
									SwingUtilities.invokeLater(new DataReceived());
						         } else {
						         	closeIO(false);
						         	break;
						         }						
							}  catch ( SocketTimeoutException timeOut ) {
								// A timeout is not an error; the loop continues and rechecks
								// keepRunning.
								continue;
							} catch(IOException io) {
								// Any other I/O failure, including one caused by closeConnection
								// closing the reader under a blocked read, closes with logging
								// enabled.
								closeIO(true);
								break;
							}
						}
					} else {
						//   Server is a byte stream.  Read without
						//   using message delimiters.
						int numread = 0;
						// One buffer is reused for every read, so each chunk is copied into an
						// array of exactly its length before the next read overwrites it. A
						// 300-byte arrival with the default size queues a 300-byte array. Chunk
						// boundaries follow TCP arrival, not the sender's writes.
						byte[] buffer = new byte[maxMessageSize];
						while ( keepRunning ) {
							try {
								numread = bufferedInputStream.read(buffer, 0, maxMessageSize);

								// -1 marks end of stream, meaning the peer closed the connection.
								if ( numread == -1 ) {
									closeIO(false);
									break;
								}
								byte[] receivedBytes = new byte[numread];
								System.arraycopy(buffer, 0, receivedBytes, 0, numread);

								//// Add to datastream
								addData(receivedBytes);

								// Fire up the Event
								SwingUtilities.invokeLater(new DataReceived());
							} 
							catch(SocketTimeoutException ste) {
								continue;
							}
							catch(IOException io) {
								closeIO(true);
								break;
							}
						}
					}

				} catch ( Exception e ) {
					// Catches unexpected failures outside the per-read handlers, such as a null
					// stream.
					EventLog.writeError(e.getMessage(), this,
												"ClientThread::run socketStyle = " + socketStyle); //$NON-NLS-1$
					closeIO(false);
				}
			} else if (socketStyle == DATAGRAM ) {
				try {
					// Bound to any free local port; the server learns it from the hello packet
					// sent below.
					datagramSocket = new DatagramSocket();
					inetAddress = InetAddress.getByName(hostName);
					//  Create a zero length UDP datagram and send it to
					//   the server so that it can get our socket address.

					byte[] buffer = new byte[0];
					// The zero-length hello lets the server record this socket as its peer; the
					// server drops the first empty datagram it sees.
					DatagramPacket packet =
							new DatagramPacket(buffer, buffer.length, inetAddress, portNumber);
					datagramSocket.send(packet);

					//  Server is a line at a time.  Read without
					//   using message delimiters.


					while ( true ) {
						buffer = new byte[maxMessageSize];
						// The address and port given to a receive packet are replaced by the
						// sender's when receive returns.
						packet = new DatagramPacket(buffer, buffer.length, inetAddress, portNumber);
						datagramSocket.receive(packet);
						
						if ( sendAndReceiveLines ) {
							byte[] rd = packet.getData();
							//// The buffer was initialized to 0.  There may
							//// not be maxMessageSize valid characters in
							//// the byte array.  Parse out the first byte
							//// with a value of <0>
							int end = rd.length;
							// In line mode the text ends at the first zero byte, or at the buffer
							// end if there is none, instead of at packet.getLength(). For example,
							// "hi" in a 1024-byte buffer gives end = 2, and a message that
							// contains a zero byte is cut at that byte.
							for ( int k = 0; k < rd.length; k++ ) {
								if ( rd[k] == 0 ) {
									end = k;
									break;
								}
							}
							byte[] sb = new byte[end];
							System.arraycopy(rd, 0, sb, 0, end);
							
							//// Add string
							addData(new String(sb));
						} else {
							// Byte mode copies exactly packet.getLength() bytes, so zero bytes
							// inside the data are kept.
							byte[] receivedBytes = new byte[packet.getLength()];
							System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());

							//// Add array
							addData(receivedBytes);
						}
						// The loop has no exit of its own; it ends when closing datagramSocket
						// makes receive throw, which leads to the catch below.
						SwingUtilities.invokeLater(new DataReceived());	
					}

				} catch ( Exception e ) {
					EventLog.writeError(e.getMessage(), this,
												"ClientThread::run socketStyle = " + socketStyle); //$NON-NLS-1$
					closeUdpResources();
				}
			} else if (socketStyle == MULTICAST ) {
				try {
					// Binds to portNumber and joins the group named by hostName; joinGroup throws
					// if that is not a multicast address, and the catch then cleans up.
					multicastSocket = new MulticastSocket(portNumber);
					inetAddress = InetAddress.getByName(hostName);
					multicastSocket.joinGroup(inetAddress);
					while ( true ) {
						byte[] buffer = new byte[maxMessageSize];
						DatagramPacket packet = new DatagramPacket(buffer, maxMessageSize);
						multicastSocket.receive(packet);
						// Multicast line mode builds the string from packet.getLength(), unlike
						// the datagram branch, which scans for a zero byte.
						if ( sendAndReceiveLines ) {
							//// Add string
							addData(new String(packet.getData(), 0, packet.getLength()));
						} else {
							byte[] receivedBytes = new byte[packet.getLength()];
							System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());

							//// Add array
							addData(receivedBytes);
						}
						SwingUtilities.invokeLater(new DataReceived());	
					}
				} catch ( Exception e ) {
					EventLog.writeError(e.getMessage(), this,
												"ClientThread::run socketStyle = " + socketStyle); //$NON-NLS-1$
					closeUdpResources();
				}
			}
		}
	}

	/**
	 * Mode values passed to each TCP handler, chosen from sendAndReceiveLines when the connection
	 * is accepted.
	 */
	private static int SEND_RECEIVE_LINE = 0;
	private static int SEND_RECEIVE_BYTE = 1;

	/**
	 * One of these runs per accepted TCP client, reading in its own thread. ServerThread adds it
	 * to dataHandlers before starting it, and it removes itself when it cleans up.
	 */
	private class SocketControlServerTCPHandler extends Thread {

		/**
		 * Cleared by stopReadingData; the read loops check it after each read or each 15 second
		 * timeout.
		 */
		private boolean readingData;

		private int operationMode;
		private Socket socket;

		private PrintWriter printWriter = null;
		private BufferedInputStream bufferedInputStream = null;
		private BufferedOutputStream bufferedOutputStream = null;
		private BufferedReader bufferedReader = null;
		private boolean closeIOInProcess;

		SocketControlServerTCPHandler(Socket socket, int operationMode) {
			this.operationMode = SEND_RECEIVE_LINE;
			this.socket = null;
			this.socket = socket;
			this.operationMode = operationMode;
			readingData = true;
		}

		private void stopReadingData() {
			readingData = false;
		}

		/**
		 * Works like the client cleanup but fires no connectionClosed event. As its last step it
		 * removes this handler from the server's list so broadcasts no longer target it; when the
		 * thread reference has already been cleared, that removal is skipped.
		 */
		private void doCleanUp(boolean onError) {
			closeIOInProcess = true;
			if ( printWriter != null ) {
				printWriter.close();
				printWriter = null;
			}

			if ( bufferedReader != null ) {
				try {
					bufferedReader.close();
				} catch ( IOException e ) {
					if ( onError ) {
						EventLog.logException(e, this, "closeIO()");
					}
				}
				bufferedReader = null;
			}

			if ( bufferedInputStream != null ) {
				try {
					bufferedInputStream.close();
				} catch ( IOException e ) {
					if ( onError ) {
						EventLog.logException(e, this, "closeIO()");
					}
				}
				bufferedInputStream = null;
			}

			if ( bufferedOutputStream != null ) {
				try {
					bufferedOutputStream.close();
				} catch ( IOException e ) {
					if ( onError ) {
						EventLog.logException(e, this, "closeIO()");
					}
				}
				bufferedOutputStream = null;
			}

			if ( socket != null ) {
				try {
					socket.close();
				} catch ( IOException e ) {
					if ( onError ) {
						EventLog.logException(e, this, "closeIO()");
					}
				}
				socket = null;
			}

			if ( thread != null ) {
				ArrayList<SocketControlServerTCPHandler> handlers = ( ( ServerThread ) thread ).dataHandlers;
				// Holds the same lock that the accept loop and the broadcasts use on this list.
				synchronized ( handlers ) {
					handlers.remove(this);
				}
			}
			closeIOInProcess = false;
		}

		private void closeIO(boolean onError) {
			if ( !closeIOInProcess ) {
				doCleanUp(onError);
			}
		}

		/**
		 * Uses a fresh auto-flushing PrintWriter per call. On failure the handler closes itself,
		 * which also removes it from the list, and rethrows so that ServerThread records the
		 * exception in its slot.
		 */
		void doSendString(String string) throws Exception {
			try {
				printWriter = new PrintWriter(socket.getOutputStream(), true);
				printWriter.println(string);
			} catch ( Exception any ) {
				EventLog.logException(any, this, "doSendString");
				closeIO(true);
				throw any;
			}
		}

		void doSendByte(byte[] byteToSend) throws Exception {
			try {
				bufferedOutputStream.write(byteToSend);
				bufferedOutputStream.flush();
			} catch ( Exception any ) {
				EventLog.logException(any, this, "doSendByte");
				closeIO(true);
				throw any;
			}
		}

		/**
		 * Reads lines until the peer closes or readingData is cleared, raising dataReceived
		 * directly on this thread. A NullPointerException arises when a concurrent cleanup nulls
		 * bufferedReader, and it ends the loop.
		 */
		private void handle_SEND_RECEIVE_LINE() {
			try {
				bufferedReader =
						new BufferedReader(new InputStreamReader(socket.getInputStream()));

				while ( readingData ) {
					try {
						Object value = bufferedReader.readLine();
						if (value != null) {
							addData(value);
							fireDataReceivedScript();
						} else {
							break;
						}
					} catch ( SocketTimeoutException timeOut ) {
						continue;
					} catch ( NullPointerException npt ) {
						break;
					}
				}
				// A normal end of reading closes without logging.
				closeIO(false);
			} catch ( Exception any ) {
				// Other I/O failures, such as the socket being closed underneath the reader, are
				// logged and close the handler with logging enabled.
				EventLog.logException(any, this, "handle_SEND_RECEIVE_LINE()");
				closeIO(true);
			}
		}

		/**
		 * Copies each chunk into an array of its exact length as the client does, but posts
		 * dataReceived to the Swing thread. End of stream (-1) closes the handler.
		 */
		private void handle_SEND_RECEIVE_BYTE() {
			int numread = 0;

			try {
				bufferedOutputStream =
						new BufferedOutputStream(socket.getOutputStream(), maxMessageSize);
				bufferedInputStream =
						new BufferedInputStream(socket.getInputStream(), maxMessageSize);

				byte[] buffer = new byte[maxMessageSize];

				while ( readingData ) {
					try {
						numread = bufferedInputStream.read(buffer, 0, maxMessageSize);

						if ( numread >= 0 ) {
							byte[] receivedBytes = new byte[numread];
							System.arraycopy(buffer, 0, receivedBytes, 0, numread);

							//// add bytes to the received data array.
							addData(receivedBytes);
							SwingUtilities.invokeLater(new DataReceived());
						}
						else {
							closeIO(false);
							break;
						}
					}
					catch(SocketTimeoutException ste) {
						continue;
					}
					catch ( NullPointerException npt ) {
						break;
					}
				} // end while
				closeIO(false);
			} catch ( Exception any ) {
				EventLog.logException(any, this, "handle_SEND_RECEIVE_LINE()");
				closeIO(true);
			}
		}

		public void run() {

			// Any other mode value leaves run with nothing done.
			if ( operationMode == SEND_RECEIVE_LINE ) {
				handle_SEND_RECEIVE_LINE();
			} else if ( operationMode == SEND_RECEIVE_BYTE ) {
				handle_SEND_RECEIVE_BYTE();
			}
		}
	}

	/**
	 * For TCP, run accepts clients in a loop and starts one handler per client, with broadcasts
	 * going through dataHandlers. A DATAGRAM server receives packets and remembers the last
	 * sender. A MULTICAST server only holds the sending socket open until it is turned off.
	 */
	private class ServerThread extends Thread {
		/**
		 * Only the first zero-length datagram in this thread's life is treated as a hello. A
		 * second client's hello is queued as data: an empty string in line mode, since the fresh
		 * buffer is all zeros, or an empty array in byte mode.
		 */
		private boolean emptyDatagramReceived;
		/**
		 * The list is mutated by accept (add), handler cleanup (remove) and sends (iteration) on
		 * different threads, so each of them holds the list's lock. A handler that fails removes
		 * itself inside an index-based loop, so that loop can skip the next entry.
		 */
		ArrayList<SocketControlServerTCPHandler> dataHandlers;
		/**
		 * Written by the thread that calls closeConnection and read by this loop, hence volatile.
		 */
		private volatile boolean powerOn;
		/**
		 * Polled by openConnection so that a failed bind ends its wait early.
		 */
		private Exception serverSocketCreationException;

		public ServerThread() {
			super("SocketControl_ServerThread");
			emptyDatagramReceived = false;
			dataHandlers = new ArrayList<SocketControlServerTCPHandler>();
			turnOn();
		}

		private void turnOn() {
			powerOn = true;
		}

		private void turnOff() {
			powerOn = false;
		}

		/**
		 * The lock keeps accepts and cleanups from changing the list during the broadcast. The
		 * result has one slot per handler present at the start, and a null slot means that send
		 * succeeded. With no clients it returns an empty array, so send reports no error even
		 * though nothing was delivered.
		 */
		private Exception[] doSendByte(byte[] bytes) {
			synchronized ( dataHandlers ) {
			Exception[] problems = new Exception[dataHandlers.size()];
			for ( int aa = 0; aa < dataHandlers.size(); aa++ ) {
				try	{
					SocketControlServerTCPHandler tcpHandler = 
							dataHandlers.get(aa);
					tcpHandler.doSendByte(bytes);
				} catch ( Exception any ) {
					EventLog.logException(any, this, "doSendByte");
					problems[aa] = any;
				}
			}
			return problems;
			}
		}

		/**
		 * Broadcasts a line under the same locking and result rules as doSendByte.
		 */
		private Exception[] doSendString(String string) {
			synchronized ( dataHandlers ) {
			Exception[] problems = new Exception[dataHandlers.size()];
			for ( int aa = 0; aa < dataHandlers.size(); aa++ ) {
				try {
					SocketControlServerTCPHandler tcpHandler = 
							dataHandlers.get(aa);
					tcpHandler.doSendString(string);
				} catch ( Exception any ) {
					EventLog.logException(any, this, "doSendString");
					problems[aa] = any;
				}
			}
			return problems;
			}
		}

		/**
		 * Closes the listening socket, then runs the connectionClosed script on this thread if the
		 * close did not throw, and finally stops and closes every handler and empties the list.
		 */
		private void closeServerSocket() {
			if ( serverSocket != null ) {
				try {
					//// Attempt to close the server
					serverSocket.close();
					fireConnectionClosedScript();
				} catch ( IOException e ) {
				}

				// closeConnection's wait loop watches for this field becoming null.
				serverSocket = null;
				try {
					
					///// Force all data handlers to close down
					synchronized ( dataHandlers ) {
					for ( int aa = 0; aa < dataHandlers.size(); aa++ ) {
						SocketControlServerTCPHandler tcpHandler = 
									dataHandlers.get(aa);
						tcpHandler.stopReadingData();
						tcpHandler.closeIO(false);
					}

					dataHandlers.clear();
					}
				} catch ( Exception ignored ) {
				}
			}
		}

		@Override
		public void run() {
			if ( socketStyle == TCPIP ) {
				try {
					// Binds on all local addresses; a failure is recorded and ends the thread,
					// which also ends openConnection's wait.
					serverSocket = new ServerSocket(portNumber);
				} catch ( Exception netExc ) {
					serverSocketCreationException = netExc;
					EventLog.writeError(netExc.getMessage(), this,
												"ServerThread::run socketStyle == TCPIP");
					return;
				}

				Socket socket;
				try {
					while ( powerOn ) {
						socket = null;
						try {
							// Blocks until a client connects or until closeConnection makes its
							// dummy connection.
							socket = serverSocket.accept();
							// Accepted sockets get the same options as the client socket: optional
							// linger, a 15 second read timeout and keep-alive.
							if ( soLinger ) {
								socket.setSoLinger(soLinger, soLingerSeconds);
							}
							socket.setSoTimeout(15000);
							socket.setKeepAlive(true);
						} catch ( Exception any ) {
							// Any accept failure ends the serving: every handler is stopped and
							// closed with logging, then the loop exits and the server socket is
							// closed.
							EventLog.logException(any, this, "run::serverSocket.accept");
							//// Force all handlers to terminate
							synchronized ( dataHandlers ) {
							for ( int aa = 0; aa < dataHandlers.size(); aa++ ) {
								SocketControlServerTCPHandler tcpHandler = 
										dataHandlers.get(aa);
								tcpHandler.stopReadingData();
								tcpHandler.closeIO(true);
							}
							}
							break;
						} 

						// powerOn is false when the connection came from closeConnection's wake-up
						// connect; that socket gets no handler, the handlers are only told to
						// stop, and closeServerSocket below closes them.
						if ( powerOn ) {
							//// Create a handler for the socket connection
							SocketControlServerTCPHandler tcpHandler = null;
							if ( sendAndReceiveLines ) {
								tcpHandler =
										new SocketControlServerTCPHandler(socket, SEND_RECEIVE_LINE);
							} else {
								tcpHandler =
										new SocketControlServerTCPHandler(socket, SEND_RECEIVE_BYTE);
							}

							// The handler is added before it starts, so its own cleanup can always
							// find it in the list.
							synchronized ( dataHandlers ) {
								dataHandlers.add(tcpHandler);
							}
							tcpHandler.start();
						} else {
							//// Force all handlers to terminate
							synchronized ( dataHandlers ) {
							for ( int aa = 0; aa < dataHandlers.size(); aa++ ) {
								SocketControlServerTCPHandler tcpHandler = 
										dataHandlers.get(aa);
								tcpHandler.stopReadingData();
							}
							}
							break;
						}
					}
					//// Close the server socket
					closeServerSocket();
				} catch ( Exception exc ) {
					EventLog.writeError(exc.getMessage(), this,
												"ServerThread::run socketStyle == TCPIP");
					closeServerSocket();
				}
			} else if (socketStyle == DATAGRAM || socketStyle == MULTICAST) {
				try {
					// A MULTICAST server binds an ordinary datagram socket. It sends to the group
					// but never receives, so it just sleeps in the loop until it is turned off.
					datagramSocket = new DatagramSocket(portNumber);
					// For DATAGRAM, receive blocks until a packet arrives or the socket is closed,
					// so powerOn is checked only between packets.
					while ( powerOn ) {
						byte[] buffer = new byte[maxMessageSize];
						DatagramPacket packet =
								new DatagramPacket(buffer, maxMessageSize);

						if ( socketStyle == DATAGRAM ) {
							// Every packet overwrites the stored peer, including the hello, so
							// replies always go to the most recent sender.
							datagramSocket.receive(packet);

							//// Save information so that we can reply
							peerPort = packet.getPort();
							peerAddress = packet.getAddress();

							//  Client transmits first with empty buffer
							//  so that we can get the client's socket
							//  information.  If we already have it
							//  proceed with consuming the packet immediately

							int length = packet.getLength();
							if ( length == 0 && !emptyDatagramReceived ) {
								emptyDatagramReceived = true;
								continue;
							}
							if ( sendAndReceiveLines ) {
								byte[] rd = packet.getData();

								//// The buffer was initialized to 0.  There may
								//// not be maxMessageSize valid characters in
								//// the byte array.  Parse out the first byte
								//// with a value of <0>
								int end = rd.length;
								for ( int k = 0; k < rd.length; k++ ) {
									if ( rd[k] == 0 ) {
										end = k;
										break;
									}
								}
								byte[] sb = new byte[end];
								System.arraycopy(rd, 0, sb, 0, end);
								
								//// Add as a string to the received data
								addData(new String(sb));
							}
							else {
								byte[] receivedBytes = new byte[packet.getLength()];
								System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());

								//// Add array to the received data byte array
								addData(receivedBytes);
							}

							//// Tell external world that we have received data
							SwingUtilities.invokeLater(new DataReceived());
							// A received packet skips the sleep below and goes straight back to
							// receive.
							continue;

						}

				        try	{
							// Only a MULTICAST server reaches this point; it sleeps one second per
							// turn, so after turnOff it ends within about a second.
							sleep(1000);
				        } catch ( InterruptedException ignore ) {
				        }
					}
				} catch ( Exception e ) {
					EventLog.writeError(e.getMessage(), this,
												"ServerThread::run socketStyle = " + socketStyle); //$NON-NLS-1$
					// After turnOff an exception from the closed socket is expected and
					// closeConnection has already released the sockets, so cleanup here happens
					// only while the server is still meant to run.
					if ( powerOn ) {
						closeUdpResources();
					}
				}
			}
		}
	}

	/**
	 * Probes hostName with isReachable and a 10 second timeout in a loop while keepPooling is set,
	 * storing each result in remoteAlive.
	 */
	private class Pooler extends Thread {
		
		private boolean keepPooling = true;
		/**
		 * Starts true, so isRemoteAlive reports true before the first probe completes.
		 */
		private boolean remoteAlive = true;
		
		Pooler() {
			super ("PoolingThread");
		}
		
		void stopPooling() {
			keepPooling = false;
		}
		
		boolean isRemoteAlive() {
			return remoteAlive;
		}
		
		public void run() {
			while ( keepPooling ) {
		        try	{
		        	InetAddress remoteAddress = InetAddress.getByName(hostName);
		        	remoteAlive = remoteAddress.isReachable(10000);
		        	if (remoteAlive) {
		        		wait(5000);
		        	}
		        	else {
		        		wait(30000);
		        	}		        		
		        } catch ( Exception any ) {
		        }
			}
		}
	}

	/**
	 * Posted with invokeLater so the script runs on the Swing event thread; shuttingDown is
	 * checked when it runs, not when it is posted.
	 */
	private class ConnectionClosed implements Runnable {
		public void run() {
			fireConnectionClosedScript();
		}
	}

	private class DataReceived implements Runnable {
		public void run() {
			fireDataReceivedScript();
		}
	}

	/**
	 * Used by closeConnection for servers and by the UDP error paths. The multicast socket leaves
	 * its group before closing, and both fields end up null, so isConnectionEstablished reports
	 * false for the UDP styles.
	 */
	private void closeUdpResources() {
		if ( datagramSocket != null ) {
			datagramSocket.close();
			datagramSocket = null;
		}

		if ( multicastSocket != null ) {
			try {
				multicastSocket.leaveGroup(inetAddress);
				multicastSocket.close();
			} catch ( IOException e ) {
				EventLog.logException(e, this, "closeIO()");
			}
			multicastSocket = null;
		}
	}
}
