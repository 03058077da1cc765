/*
 * Runs a single socket connection and passes what it receives to the event sheet. The connection
 * is TCP, UDP datagram or multicast, chosen by socketStyle, and acts as client or server, chosen
 * by isServer. openConnection creates a ServerThread or ClientThread, starts it and polls until
 * the socket exists. Each receive loop queues every message through addData, as a String in line
 * mode or a byte[] otherwise, and then fires the data-received event. A TCP server instead gives
 * each accepted client a ServerThread_TCP_Handler, which keeps that client's data in its own
 * ReceiveData, and the send methods route through sendData to one handler or to all of them. The
 * socket, address and peer fields are shared between this object and whichever thread is running.
 * closeConnection stops that thread and, for TCP, waits up to about 15 seconds for the socket to
 * close.
 */
package com.lorvetro.eventmanager.sheet;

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
 * Events go to child 0 of this container, whose definition class is Socket2EventDefinition, passed
 * to the superclass in the constructor.
 */
public class SocketEventContainer2 extends EventDefinitionContainer {

	private static final long serialVersionUID = 1L;
	/**
	 * setPortNumber checks against these bounds inclusively, so both 0 and 65535 are accepted.
	 */
	private final int MAX_PORT_NUMBER = 65535;
	private final int MIN_PORT_NUMBER = 0;

	/**
	 * For TCP, openConnection opens the socket and streams on the caller's thread through
	 * openInputAndOutputStream before start(), and run() only reads. For DATAGRAM and MULTICAST,
	 * openInputAndOutputStream does nothing and run() creates the socket itself.
	 */
	private class ClientThread extends Thread {
		/**
		 * Set when the TCP Socket constructor or one of its option calls throws; openConnection
		 * polls this field so it can stop waiting early.
		 */
		private Exception socketCreationException;
		/**
		 * While true, closeIO skips cleanup, so a close started from inside doCleanUp is not
		 * re-entered. It is reset at the end, and because doCleanUp nulls every field, a later
		 * call finds nothing left to close.
		 */
		private boolean closeIOInProcess;
		private PrintWriter printWriter = null;
		private BufferedInputStream bufferedInputStream = null;
		private BufferedOutputStream bufferedOutputStream = null;
		private BufferedReader bufferedReader = null;

		public ClientThread() {
			super("SocketEventContainerClientThread");
		}

		/**
		 * Closes the writer, the reader and the streams first, then the shared datagram, multicast
		 * and client sockets, nulling each one. onError controls whether close failures are
		 * logged, except for the multicast socket, whose failures are always logged.
		 */
		private void doCleanUp(boolean onError) {
			closeIOInProcess = true;
			if (printWriter != null) {
				printWriter.close();
				printWriter = null;
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException ex) {
					if (onError) {
						EventLog.logException(ex, this, "closeIO()");
					}
				}
				bufferedReader = null;
			}
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException ex) {
					if (onError) {
						EventLog.logException(ex, this, "closeIO()");
					}
				}
				bufferedInputStream = null;
			}
			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (IOException ex) {
					if (onError) {
						EventLog.logException(ex, this, "closeIO()");
					}
				}
				bufferedOutputStream = null;
			}
			if (datagramSocket != null) {
				datagramSocket.close();
				datagramSocket = null;
			}
			if (multicastSocket != null) {
				try {
					// Leaves the group that run() joined through inetAddress before closing the
					// socket.
					multicastSocket.leaveGroup(inetAddress);
					multicastSocket.close();
				} catch (IOException ex) {
					EventLog.logException(ex, this, "closeIO()");
				}
				multicastSocket = null;
			}
			if (clientSocket != null) {
				try {
					clientSocket.close();
				} catch (IOException ex) {
					if (onError) {
						EventLog.logException(ex, this, "closeIO()");
					}
				}
				// The connection-closed event is fired only when a TCP client socket existed.
				fireConnectionClosedScript();
				clientSocket = null;
			}
			closeIOInProcess = false;
		}

		private void closeIO(boolean onError) {
			if (!closeIOInProcess) {
				doCleanUp(onError);
			}
		}

		/**
		 * Builds a new auto-flushing PrintWriter on every call and stores it in printWriter so
		 * that doCleanUp can close it. println adds the line separator, so a peer that reads lines
		 * sees a complete line.
		 */
		void doSendString(String string) throws Exception {
			OutputStream os = clientSocket.getOutputStream();
			os.flush();
			printWriter = new PrintWriter(os, true);
			printWriter.println(string);
		}

		/**
		 * Writes through the bufferedOutputStream that openInputAndOutputStream creates in byte
		 * mode. The flush afterwards pushes the bytes out at once instead of waiting until
		 * maxMessageSize bytes are buffered.
		 */
		void doSendByte(byte[] byteToSend) throws Exception {
			OutputStream os = clientSocket.getOutputStream();
			os.flush();
			bufferedOutputStream.write(byteToSend);
			bufferedOutputStream.flush();
		}

		/**
		 * Returns true without doing anything for styles other than TCPIP. For TCP it connects in
		 * the Socket constructor, which blocks, and returns false if connecting or creating the
		 * streams fails. Only a connect failure records socketCreationException.
		 */
		public boolean openInputAndOutputStream() {
			boolean status = true;
			if (socketStyle == TCPIP) {
				try {
					EventLog.Write("hostname:" + hostName + "------port:" + portNumber);
					clientSocket = new Socket(hostName, portNumber);
					clientSocket.setReuseAddress(false);
					// SO_LINGER is applied only when it is enabled; soLingerSeconds then sets how
					// long close may block.
					if (soLinger) {
						clientSocket.setSoLinger(soLinger, soLingerSeconds);
					}
					// The 15000 ms read timeout makes each read throw SocketTimeoutException
					// regularly, so the loops in run() come back to check keepRunning.
					clientSocket.setSoTimeout(15000);
					clientSocket.setKeepAlive(true);
				} catch (Exception netExc) {
					socketCreationException = netExc;
					EventLog.logException(netExc, this, "openInputAndOutputStream");
					return false;
				}
				try {
					// Line mode creates only a reader, because writes go through doSendString's
					// own PrintWriter. Byte mode creates both buffered streams, each sized
					// maxMessageSize.
					if (sendAndReceiveLines) {
						bufferedReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
					} else {
						bufferedOutputStream = new BufferedOutputStream(clientSocket.getOutputStream(), maxMessageSize);
						bufferedInputStream = new BufferedInputStream(clientSocket.getInputStream(), maxMessageSize);
					}
				} catch (Exception ex) {
					EventLog.logException(ex, this, "openInputAndOutputStream()");
					status = false;
				}
			}
			return status;
		}

		/**
		 * Cleared by closeConnection and checked only between reads, so the stop takes effect
		 * after the current read times out, or at once when closeIO closes the stream under the
		 * read.
		 */
		boolean keepRunning = true;

		@Override
		public void run() {
			// For TCP, every line or chunk goes to the shared queue through addData, followed by
			// the data-received event with null arguments.
			if (socketStyle == TCPIP) {
				try {
					if (sendAndReceiveLines) {
						Object value;
						while (keepRunning) {
							try {
								// readLine removes the line terminator and returns null once the
								// peer has closed its side.
								value = bufferedReader.readLine();
								if (value == null) {
									// end of input stream
									closeIO(false);
									return;
								}
								addData(value);
								fireDataReceivedScript(null);
							} catch (SocketTimeoutException ste) {
								// Waiting data. Continue.
							} catch (IOException ex) {
								// Socket closed
								closeIO(true);
								return;
							}
						}
					} else {
						// A single read returns whatever has arrived, up to maxMessageSize bytes,
						// and each read becomes one queued entry. With a size of 1024, 3000 bytes
						// sent at once could be queued as 1024, 1024 and 952.
						byte[] buffer = new byte[maxMessageSize];
						int numread;
						while (keepRunning) {
							try {
								numread = bufferedInputStream.read(buffer, 0, maxMessageSize);
								if (numread == -1) {
									// end of input stream
									closeIO(false);
									return;
								}
								byte[] receivedBytes;
								// The bytes are copied out because buffer is reused by the next
								// read.
								receivedBytes = new byte[numread];
								System.arraycopy(buffer, 0, receivedBytes, 0, numread);
								addData(receivedBytes);
								fireDataReceivedScript(null);
							} catch (SocketTimeoutException ste) {
								// Waiting data. Continue.
							} catch (IOException ioex) {
								// Socket closed
								closeIO(true);
								return;
							}
						}
					}
				} catch (Exception ex) {
					// Socket closed
					closeIO(false);
					EventLog.logException(ex, this, "run::bufferedInputStream.read");
				}
			} else if (socketStyle == DATAGRAM) {
				// The DATAGRAM client sends one empty packet first, so that the server records
				// this socket's address and port as its peer. ServerThread swallows the first
				// empty datagram it receives.
				try {
					datagramSocket = new DatagramSocket();
					inetAddress = InetAddress.getByName(hostName);
					byte[] buffer = new byte[0];
					DatagramPacket packet;
					packet = new DatagramPacket(buffer, buffer.length, inetAddress, portNumber);
					datagramSocket.send(packet);
					// The loop has no exit condition. It ends only through an exception, for
					// example when closeUdpResources or doCleanUp closes datagramSocket while
					// receive is blocked.
					while (true) {
						buffer = new byte[maxMessageSize];
						packet = new DatagramPacket(buffer, buffer.length, inetAddress, portNumber);
						datagramSocket.receive(packet);
						// The scan runs over the whole buffer, not just getLength(). Because a new
						// zeroed buffer is allocated each pass, the data ends at the first zero
						// byte. A packet "AB" gives end 2 and the string "AB". A packet that
						// contains a zero byte is cut at that byte.
						if (sendAndReceiveLines) {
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
							// new String and getBytes use the platform default charset.
							addData(new String(sb));
						} else {
							byte[] receivedBytes;
							receivedBytes = new byte[packet.getLength()];
							System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());
							addData(receivedBytes);
						}
						fireDataReceivedScript(null);
					}
				} catch (Exception e) {
					closeUdpResources();
				}
			} else if (socketStyle == MULTICAST) {
				try {
					// Binds portNumber, joins the group named by hostName and receives from then
					// on. The packet carries no address because it is only ever received into.
					multicastSocket = new MulticastSocket(portNumber);
					inetAddress = InetAddress.getByName(hostName);
					multicastSocket.joinGroup(inetAddress);
					byte[] buffer;
					DatagramPacket packet;
					while (true) {
						buffer = new byte[maxMessageSize];
						packet = new DatagramPacket(buffer, buffer.length);
						multicastSocket.receive(packet);
						if (sendAndReceiveLines) {
							// In line mode the String holds only the packet's own bytes.
							addData(new String(packet.getData(), 0, packet.getLength()));
						} else {
							byte[] receivedBytes;
							receivedBytes = new byte[packet.getLength()];
							System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());
							addData(receivedBytes);
						}
						fireDataReceivedScript(null);
					}
				} catch (Exception e) {
					closeUdpResources();
				}
			}
		}
	}

	/**
	 * The first two values select a handler's read mode. The public three are the socketStyle
	 * values, compared with ==. setSocketStyle accepts any int, and with another value the thread
	 * does nothing and isConnectionEstablished stays false.
	 */
	private static int SEND_RECEIVE_LINE = 0;
	private static int SEND_RECEIVE_BYTE = 1;
	public static final int DATAGRAM = 2;
	public static final int MULTICAST = 4;
	public static final int TCPIP = 1;

	/**
	 * One handler runs on its own thread for each accepted TCP client. It reads in the mode fixed
	 * at accept time and stores the data in its own ReceiveData, not in the container's queue.
	 */
	private class ServerThread_TCP_Handler extends Thread {

		/**
		 * Cleared by stopReadingData when the server shuts down; the read loops check it only
		 * between reads.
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

		ServerThread_TCP_Handler(Socket socket, int operationMode) throws Exception {
			this.socket = socket;
			this.operationMode = operationMode;
			readingData = true;
			// The fresh GUID tells apart two connections from the same address. Sends and lookups
			// match a handler on both the address and the GUID.
			this.receiveData = new ReceiveData(new SocketUID(socket.getInetAddress(), new GUID().toString()));
		}

		private ReceiveData getRecieveData() {
			return receiveData;
		}

		private void stopReadingData() {
			readingData = false;
		}

		/**
		 * Releases the same resources as ClientThread's cleanup, then removes this handler from
		 * the server's list so that later sends and lookups no longer see it.
		 */
		private void doCleanUp(boolean onError) {
			closeIOInProcess = true;
			if (printWriter != null) {
				printWriter.close();
				printWriter = null;
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException ex) {
					if (onError) {
						EventLog.logException(ex, this, "closeIO()");
					}
				}
				bufferedReader = null;
			}
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException ex) {
					if (onError) {
						EventLog.logException(ex, this, "closeIO()");
					}
				}
				bufferedInputStream = null;
			}
			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (IOException ex) {
					if (onError) {
						EventLog.logException(ex, this, "closeIO()");
					}
				}
				bufferedOutputStream = null;
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException ex) {
					if (onError) {
						EventLog.logException(ex, this, "closeIO()");
					}
				}
				socket = null;
			}
			// The handler removes itself from the server's list. The loops in ServerThread walk a
			// copy of the list, so no other handler is skipped.
			if (thread != null) {
				ArrayList<ServerThread_TCP_Handler> handlers = ((ServerThread) thread).dataHandlers;
				// Locks the same monitor as getConnectedClients and the add in ServerThread.run,
				// so a copy is never taken while the list is changing.
				synchronized (handlers) {
					handlers.remove(this);
				}
			}
			closeIOInProcess = false;
		}

		private void closeIO(boolean onError) {
			if (!closeIOInProcess) {
				doCleanUp(onError);
			}
		}

		/**
		 * On failure the handler logs the error, closes itself, which also removes it from the
		 * server's list, and rethrows so that ServerThread can record the exception in its result
		 * array.
		 */
		void doSendString(String string) throws Exception {
			try {
				printWriter = new PrintWriter(socket.getOutputStream(), true);
				printWriter.println(string);
			} catch (Exception any) {
				EventLog.logException(any, this, "doSendString");
				closeIO(true);
				throw any;
			}
		}

		/**
		 * bufferedOutputStream exists only after handle_SEND_RECEIVE_BYTE has started.
		 */
		void doSendByte(byte[] byteToSend) throws Exception {
			try {
				bufferedOutputStream.write(byteToSend);
				bufferedOutputStream.flush();
			} catch (Exception any) {
				EventLog.logException(any, this, "doSendString");
				closeIO(true);
				throw any;
			}
		}

		/**
		 * Reads lines until end of stream or stopReadingData. Each line is added to this handler's
		 * ReceiveData, and the event gets a "uid" argument holding the client's SocketUID, which
		 * scripts can pass to getRecieveData.
		 */
		private void handle_SEND_RECEIVE_LINE() {
			try {
				Object value;
				bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				while (readingData) {
					try {
						value = bufferedReader.readLine();
						if (value == null) {
							// end of input stream
							break;
						}
						receiveData.addData(value);
						ScriptArgument[] args = new ScriptArgument[1];
						args[0] = new ScriptArgument("uid", receiveData.getClient());
						fireDataReceivedScript(args);
					} catch (SocketTimeoutException ste) {
						// Receive timed out. Continue.

					} catch (NullPointerException npt) {
						break;
					}
				}
				// If cleanup has already run, every field is null by now, so this call only
				// repeats the removal from the server's list, which does nothing.
				closeIO(false);
			} catch (Exception any) {
				EventLog.logException(any, this, "handle_SEND_RECEIVE_LINE()");
				closeIO(true);
			}
		}

		private void handle_SEND_RECEIVE_BYTE() {
			try {

				bufferedOutputStream = new BufferedOutputStream(socket.getOutputStream(), maxMessageSize);
				bufferedInputStream = new BufferedInputStream(socket.getInputStream(), maxMessageSize);
				byte[] buffer = new byte[maxMessageSize];
				int numread;
				while (readingData) {
					try {
						numread = bufferedInputStream.read(buffer, 0, maxMessageSize);
						// This closeIO and the one after the loop both run on end of stream; the
						// second finds nothing left to close.
						if (numread < 0) {
							// end of input stream
							closeIO(false);
							break;
						}
						byte[] receivedBytes;
						receivedBytes = new byte[numread];
						System.arraycopy(buffer, 0, receivedBytes, 0, numread);
						receiveData.addData(receivedBytes);
						ScriptArgument[] args = new ScriptArgument[1];
						args[0] = new ScriptArgument("uid", receiveData.getClient());
						fireDataReceivedScript(args);
					} catch (SocketTimeoutException ste) {
						// Receive timed out. Continue.
					} catch (NullPointerException npt) {
						break;
					}
				}
				closeIO(false);
			} catch (Exception any) {
				EventLog.logException(any, this, "handle_SEND_RECEIVE_BYTE()");
				closeIO(true);
			}
		}

		@Override
		public void run() {
			if (operationMode == SEND_RECEIVE_LINE) {
				handle_SEND_RECEIVE_LINE();
			} else if (operationMode == SEND_RECEIVE_BYTE) {
				handle_SEND_RECEIVE_BYTE();
			}
		}
	}

	/**
	 * For TCP it accepts clients and starts a handler for each one. For DATAGRAM it receives
	 * packets into the shared queue. For MULTICAST it only keeps a socket to send from.
	 */
	private class ServerThread extends Thread {

		/**
		 * Set by the constructor and cleared by closeConnection through turnOff. The accept loop
		 * checks it after each accept returns.
		 */
		private boolean powerOn;
		/**
		 * Guarded by its own monitor. Readers work on a copy from getConnectedClients, so handlers
		 * can remove themselves while those readers loop.
		 */
		private ArrayList<ServerThread_TCP_Handler> dataHandlers = new ArrayList<ServerThread_TCP_Handler>();
		/**
		 * Set when binding the ServerSocket fails; openConnection polls it so it can stop waiting
		 * early.
		 */
		private Exception serverSocketCreationException;

		public ServerThread() {
			super("Socket ServerThread");
			turnOn();
		}

		private ArrayList<ServerThread_TCP_Handler> getConnectedClients() {
			synchronized (dataHandlers) {
				return new ArrayList<ServerThread_TCP_Handler>(dataHandlers);
			}
		}

		private void turnOn() {
			powerOn = true;
		}

		private void turnOff() {
			powerOn = false;
		}

		/**
		 * A null id sends to every handler; otherwise only handlers whose address and GUID both
		 * match are sent to. With three handlers where only index 1 fails, the result is {null,
		 * exception, null}.
		 */
		private Exception[] doSendByte(SocketUID id, byte[] bytes) {
			ServerThread_TCP_Handler tcpHandler;
			// The slots match the indexes of a copy of dataHandlers taken at this call. A null slot
			// means the send succeeded or that handler was not the target.
			ArrayList<ServerThread_TCP_Handler> handlers = getConnectedClients();
			Exception[] problems = new Exception[handlers.size()];

			// Send data to the socket indicated
			if (id != null) {
				for (int aa = 0; aa < handlers.size(); aa++) {
					if (handlers.get(aa).getRecieveData().getClient().getInetAddress().equals(id.getInetAddress())
							&& handlers.get(aa).getRecieveData().getClient().getSocketGUID().equals(id.getSocketGUID())) {
						try {
							tcpHandler = handlers.get(aa);
							tcpHandler.doSendByte(bytes);
						} catch (Exception any) {
							EventLog.logException(any, this, "doSendByte");
							problems[aa] = any;
						}
					}
				}
			} // Send data to all the socket the server is connected to
			else {
				for (int aa = 0; aa < handlers.size(); aa++) {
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

		/**
		 * Works like doSendByte, but each matching handler gets the text as one line.
		 */
		private Exception[] doSendString(SocketUID uid, String string) {
			ServerThread_TCP_Handler tcpHandler;
			ArrayList<ServerThread_TCP_Handler> handlers = getConnectedClients();
			Exception[] problems = new Exception[handlers.size()];

			// Send data to the socket indicated
			if (uid != null) {
				for (int aa = 0; aa < handlers.size(); aa++) {
					if (handlers.get(aa).getRecieveData().getClient().getInetAddress().equals(uid.getInetAddress())
							&& handlers.get(aa).getRecieveData().getClient().getSocketGUID().equals(uid.getSocketGUID())) {
						try {
							tcpHandler = handlers.get(aa);
							tcpHandler.doSendString(string);
						} catch (Exception any) {
							EventLog.logException(any, this, "doSendString");
							problems[aa] = any;
						}
					}
				}
			} // Send data to all the socket the server is connected to
			else {
				for (int aa = 0; aa < handlers.size(); aa++) {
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

		/**
		 * Closing the ServerSocket makes isClosed() true, which is what ends closeConnection's
		 * wait for a server. Setting the field to null also makes isConnectionEstablished false.
		 */
		void closeServerSocket() {
			if (serverSocket != null) {
				try {
					serverSocket.close();
					fireConnectionClosedScript();
				} catch (Exception any) {
					EventLog.logException(any, this, "closeServerSocket");
				}
				serverSocket = null;
			}
		}

		/**
		 * Lets the first zero-length datagram through silently, since it is the greeting that
		 * ClientThread sends. Later empty datagrams are delivered as empty data.
		 */
		private boolean m_emptyDatagramReceived = false;

		@Override
		public void run() {
			if (socketStyle == TCPIP) {
				try {
					// If binding fails, the exception is stored and the thread ends;
					// openConnection sees the stored exception and stops polling.
					serverSocket = new ServerSocket(portNumber);
				} catch (Exception netExc) {
					serverSocketCreationException = netExc;
					EventLog.writeError(netExc.getMessage(), this, "ServerThread::run m_SocketStyle == TCPIP");
					return;
				}
				try {
					Socket socket;
					logMessage("ServerThread opens ServerSocket on port " + portNumber, this, "run");
					while (powerOn) {
						socket = null;
						try {
							// If accept throws, for example because the ServerSocket was closed,
							// every handler is stopped and closed and the loop ends.
							socket = serverSocket.accept();
							if (soLinger) {
								socket.setSoLinger(soLinger, soLingerSeconds);
							}
							socket.setSoTimeout(15000);
							socket.setKeepAlive(true);
						} catch (Exception any) {
							// Loop through all the clients and send them the
							// disconnect instruction.
							ArrayList<ServerThread_TCP_Handler> handlers = getConnectedClients();
							for (int aa = 0; aa < handlers.size(); aa++) {
								ServerThread_TCP_Handler tcpHandler = handlers.get(aa);
								tcpHandler.stopReadingData();
								tcpHandler.closeIO(true);
							}
							break;
						}
						// After turnOff, the next accepted connection is the wake-up connection
						// that closeConnection opens. It gets no handler, and the existing
						// handlers are only told to stop reading, so each one finishes after its
						// current read returns or times out.
						if (powerOn) {
							ServerThread_TCP_Handler tcpHandler = null;
							if (sendAndReceiveLines) {
								tcpHandler = new ServerThread_TCP_Handler(socket, SEND_RECEIVE_LINE);
							} else {
								tcpHandler = new ServerThread_TCP_Handler(socket, SEND_RECEIVE_BYTE);
							}
							synchronized (dataHandlers) {
								dataHandlers.add(tcpHandler);
							}
							tcpHandler.start();
						} else { // This is from a turnDown
							// Loop through all the clients and send them the
							// disconnect instruction.
							ArrayList<ServerThread_TCP_Handler> handlers = getConnectedClients();
							for (int aa = 0; aa < handlers.size(); aa++) {
								ServerThread_TCP_Handler tcpHandler = handlers.get(aa);
								tcpHandler.stopReadingData();
							}
							break;
						}
					}
					closeServerSocket();
				} catch (Exception ex) {
					EventLog.logException(ex, this, "run()");
					closeServerSocket();
				}
			} else if (socketStyle == DATAGRAM || socketStyle == MULTICAST) {
				try {
					// DATAGRAM and MULTICAST servers both bind a plain DatagramSocket on
					// portNumber. A MULTICAST server sends to the group through sendData and
					// receives nothing here.
					datagramSocket = new DatagramSocket(portNumber);
					while (powerOn) {
						byte[] buffer = new byte[maxMessageSize];
						DatagramPacket packet = new DatagramPacket(buffer, maxMessageSize);
						if (socketStyle == DATAGRAM) {
							datagramSocket.receive(packet);
							// Every packet overwrites the peer, so a DATAGRAM server's sends go to
							// whichever client sent last. Until the first packet arrives, peerPort
							// stays -1 and sendData sends nothing.
							peerPort = packet.getPort();
							peerAddress = packet.getAddress();
							int length = packet.getLength();
							if (length == 0 && !m_emptyDatagramReceived) {
								m_emptyDatagramReceived = true;
							} else {
								// Same zero-terminated conversion as the DATAGRAM client, which
								// relies on the new zeroed buffer allocated each pass.
								if (sendAndReceiveLines) {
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
									addData(new String(sb));
								} else {
									byte[] receivedBytes;
									receivedBytes = new byte[packet.getLength()];
									System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());
									addData(receivedBytes);
								}
								fireDataReceivedScript(null);
							}
						} else {// MULTICAST socket as listener
							try {
								// Sleeping 300 ms keeps the multicast loop from spinning while it
								// waits for powerOn to turn false.
								this.sleep(300);
							} catch (InterruptedException e) { // Here not need to do anything. Just continue
							}
						}
					}
				} catch (Exception e) {
					// Reached when receive fails, for example on a socket closed by
					// closeUdpResources; the thread then ends.
					closeUdpResources();
					EventLog.logException(e, this, "run");
				}
			}
		}

		/**
		 * Takes its list from a copy of the handlers, so a client that disconnects drops out of
		 * the result.
		 */
		private List<ReceiveData> getAllReceivedData() {
			List<ReceiveData> lst = new ArrayList<ReceiveData>();
			for (ServerThread_TCP_Handler ssh : getConnectedClients()) {
				lst.add(ssh.getRecieveData());
			}
			return lst;
		}

		/**
		 * Matches on both address and GUID, like the send methods, and returns null when no
		 * connected handler matches.
		 */
		private ReceiveData getReceivedData(SocketUID client) {
			for (ServerThread_TCP_Handler ssh : getConnectedClients()) {
				if (ssh.getRecieveData().getClient().getInetAddress().equals(client.getInetAddress()) &&
						ssh.getRecieveData().getClient().getSocketGUID().equals(client.getSocketGUID())) {
					return ssh.getRecieveData();
				}
			}
			return null;
		}
	}
	/**
	 * Created by the DATAGRAM client thread or by a UDP server thread. Closed by closeUdpResources
	 * or by the client's cleanup, both of which set it back to null.
	 */
	private DatagramSocket datagramSocket = null;

	private String hostName;

	/**
	 * Resolved by setHostName, by the client thread for UDP, or on demand in sendData. Multicast
	 * cleanup uses it to leave the group.
	 */
	private InetAddress inetAddress = null;

	private boolean isServer;

	private int maxMessageSize;

	private MulticastSocket multicastSocket = null;

	private InetAddress peerAddress = null;

	/**
	 * -1 until a DATAGRAM server receives its first packet.
	 */
	private int peerPort = -1;

	private int portNumber;

	/**
	 * Created on first use as a queue. It holds Strings in line mode and byte arrays otherwise,
	 * and the getters cast entries according to the current sendAndReceiveLines.
	 */
	private Object receivedData = null;

	private boolean sendAndReceiveLines;

	private ServerSocket serverSocket = null;

	private Socket clientSocket = null;

	/**
	 * Set by stop_ and cleared by start_; while it is true, no data-received event is fired.
	 */
	private boolean shuttingDown = false;

	private int socketStyle;

	/**
	 * A ServerThread when isServer is set, otherwise a ClientThread. closeConnection sets it to
	 * null, and the methods that cast it to ServerThread assume a running server.
	 */
	private Thread thread = null;
	private Pooler pooler = null;
	private boolean soLinger = false;
	private int soLingerSeconds = 0;

	/**
	 * Passed to ClientThread.closeIO as onError. It is set only by closeConnectionOnError, and in
	 * this class nothing sets it back to false.
	 */
	private boolean connectionCloseOnError = false;
	/**
	 * Set at the end of openConnection from isConnectionEstablished. closeConnection returns early
	 * while it is false.
	 */
	private boolean connectionOpen;

	/**
	 * Defaults to a TCP client for localhost:4000 in byte mode, with 1024-byte messages and
	 * SO_LINGER off.
	 */
	public SocketEventContainer2() {
		super(Socket2EventDefinition.class);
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

	private void closeConnectionOnError() {
		connectionCloseOnError = true;
		closeConnection();
	}

	/**
	 * Synchronized together with openConnection. It stops the running thread, then, for TCP, waits
	 * up to about 15 seconds for the socket to close before marking the connection as no longer
	 * open.
	 */
	public synchronized void closeConnection() {
		logMessage("Closed socket connection.", this, "closeConnection");
		if (!connectionOpen) {
			// Should never happend
			EventLog.Write("SocketEventContainer::closeConnection called while connectionOpen  is false");
			return;
		}
		if (thread != null) {
			if (thread instanceof ServerThread) {
				((ServerThread) thread).turnOff();
				closeUdpResources();
				try {
					// Wakes up the blocking accept() so the server thread can see it was turned off
					Socket sock = new Socket("localhost", portNumber);
				} catch (Exception ignore) {
				}

			} else if (thread instanceof ClientThread) {
				((ClientThread) thread).keepRunning = false;
				((ClientThread) thread).closeIO(connectionCloseOnError);
			}
			thread = null;
		}
		// if it is TCP/IP type, waits to really close the socket before
		// signaling the close process finish
		if (socketStyle == TCPIP) {
			if (isServer) {
				int count = 0;
				try {
					// This ends once ServerThread.closeServerSocket has run. The break comes after
					// 151 sleeps of 100 ms, about 15.1 seconds.
					while (serverSocket != null && serverSocket.isBound() && !serverSocket.isClosed()) {
						Thread.sleep(100);
						count++;
						if (count > 150) {
							// 15 seconds
							break;
						}
					}
				} catch (Exception ignored) {
				}
			} else {
				int count = 0;
				try {
					// ClientThread cleanup sets clientSocket to null, so this loop usually ends on
					// its first check.
					while (clientSocket != null && clientSocket.isBound() && !clientSocket.isClosed()) {
						Thread.sleep(100);
						count++;
						if (count > 150) {
							// 15 seconds
							break;
						}
					}
				} catch (Exception ignored) {
				}
			}
		}
		connectionOpen = false;
	}

	protected void fireConnectionClosedScript() {
		if (!shuttingDown) {
		}
	}

	/**
	 * TCP handlers pass a "uid" argument; the client and UDP threads pass null.
	 */
	protected void fireDataReceivedScript(ScriptArgument[] message) {
		if (!shuttingDown) {
			if (getEventSheet() != null) {
				getEventSheet().processEvent((EventDefinition) getChild(0), message);
			}
		}
	}

	@Override
	public String getBaseName() {
		return "esSocket";
	}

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

	/**
	 * Synchronized together with getData. The queue is created on the first message.
	 */
	private synchronized void addData(Object value) {
		if (receivedData == null) {
			receivedData = new ConcurrentLinkedQueue();
		}
		((ConcurrentLinkedQueue) receivedData).add(value);
	}

	/**
	 * poll returns the oldest entry, or null when nothing is queued or no data has arrived yet.
	 */
	private synchronized Object getData() {
		if (receivedData instanceof ConcurrentLinkedQueue) {
			return ((ConcurrentLinkedQueue) receivedData).poll();
		}
		return null;
	}

	/**
	 * Reads only the container's queue, which is filled by the client and UDP threads; data for a
	 * TCP server is held per handler. In line mode the String is encoded with the platform default
	 * charset.
	 */
	public byte[] getReceivedData() {
		Object data = getData();

		if (data == null) {
			return null;
		}

		if (sendAndReceiveLines) {
			return ((String) data).getBytes();
		} else {
			return (byte[]) data;
		}
	}

	/**
	 * Valid only while thread is a running ServerThread, because of the cast.
	 */
	public List<SocketUID> getConnectedClients() {
		List<ServerThread_TCP_Handler> lsth = ((ServerThread) thread).getConnectedClients();
		List<SocketUID> lst = new ArrayList<SocketUID>();
		for (ServerThread_TCP_Handler s : lsth) {
			lst.add(s.getRecieveData().getClient());
		}
		return lst;
	}

	/**
	 * In byte mode the bytes are decoded with the platform default charset.
	 */
	public String getReceivedDataAsString() {
		Object data = getData();
		if (data == null) {
			return null;
		}
		if (sendAndReceiveLines) {
			return (String) data;
		} else {
			return new String((byte[]) data);
		}
	}

	/**
	 * Like getConnectedClients, this needs a running ServerThread.
	 */
	public List<ReceiveData> getAllReceivedData() {
		return ((ServerThread) thread).getAllReceivedData();
	}

	public ReceiveData getRecieveData(SocketUID client) {
		return ((ServerThread) thread).getReceivedData(client);
	}

	public boolean getSendAndReceiveLines() {
		return sendAndReceiveLines;
	}

	public int getSocketStyle() {
		return socketStyle;
	}

	/**
	 * Indicates if the connection was established.
	 * @return true if the socket needed for the configured style and role exists
	 */
	public synchronized boolean isConnectionEstablished() {
		boolean flag = false;
		if (socketStyle == TCPIP) {
			if (isServer) {
				// Server must have a ServerSocket
				flag = serverSocket != null && serverSocket.isBound();
			} else {
				// Client must have a Socket
				flag = clientSocket != null && clientSocket.isBound() && clientSocket.isConnected();
			}
		} else if (socketStyle == DATAGRAM) {
			// For DATAGRAM, the socket only has to exist, whether this is a client or a server.
			flag = datagramSocket != null;
		} else if (socketStyle == MULTICAST) {
			// A MULTICAST server sends through datagramSocket, while a client receives through
			// multicastSocket.
			if (isServer) {
				flag = datagramSocket != null;
			} else {
				flag = multicastSocket != null;
			}
		}
		return flag;
	}

	public boolean isThreadRunning() {
		if (thread != null) {
			return thread.isAlive();
		}
		return false;
	}

	public boolean getSoLinger() {
		return soLinger;
	}

	public int getSoLingerSeconds() {
		return soLingerSeconds;
	}

	/**
	 * Synchronized together with closeConnection. If the connection is already established,
	 * nothing changes. Otherwise the matching thread is created and started, and connectionOpen is
	 * then set from the result of the polling.
	 */
	public synchronized void openConnection() {
		logMessage("Opened socket connection.", this, "openConnection");
		if (isConnectionEstablished()) {
			// Should not happend
			logMessage("openConnection called again - doing nothing", this, "openConnection");
			return;
		}
		if (isServer) {
			thread = new ServerThread();
			thread.start();
		} else {
			thread = new ClientThread();
			boolean openOK = ((ClientThread) thread).openInputAndOutputStream();
			if (openOK) {
				thread.start();
			} else {
				// connectionOpen is still false at this point, so closeConnection only logs and
				// returns. The poll below stops on its first pass because clientSocket or
				// socketCreationException is already set.
				closeConnection();
				EventLog.Write("SocketControl::openConnection ClientThread FAILED to open IO");
			}
		}
		// This polls at most 300 times, 100 ms apart, which is about 30 seconds. It stops early
		// once the socket exists or its creation has failed, once a socket of any style is
		// established, or once the thread has ended.
		int count = 0;
		int max = 300;// Enough time to open port
		for (count = 0; count < max; count++) {
			try {
				if (isServer) {
					if (serverSocket != null || ((ServerThread) thread).serverSocketCreationException != null
							|| isConnectionEstablished() || !thread.isAlive()) {
						break;
					} else {
						Thread.sleep(100);
					}
				} else {
					if (clientSocket != null || ((ClientThread) thread).socketCreationException != null
							|| isConnectionEstablished() || !thread.isAlive()) {
						break;
					} else {
						Thread.sleep(100);
					}
				}
			} catch (Exception any) {
				break;
			}
		}
		connectionOpen = isConnectionEstablished();
	}

	/**
	 * Send byte data to the client indicated as argument. It is a programmer responsibility to
	 * determine if instructions executed in a client are appropriate.
	 *
	 * @param id Client indicator
	 * @param data byte array of data to be sent to the client indicated
	 * @return Response holding the errors that occurred while sending, if any.
	 */
	public Response send(SocketUID id, byte[] data) {
		Response res = new Response();
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;
		try {
			if (sendAndReceiveLines) {
				// Convert to chars then to String
				errorList = sendData(id, new String(data));
			} else {
				errorList = sendData(id, data);
			}
		} catch (Exception any) {
			com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(any, getEventSheet().getServer());
			res.addError(error);
			closeConnectionOnError();
		}
		if (errorList != null) {
			for (int ee = 0; ee < errorList.size(); ee++) {
				res.addError(errorList.get(ee));
			}
		}
		return res;
	}

	/**
	 * Send byte data to all the sockets the server is connected to.
	 * It is a programmer responsibility to determine if instructions executed in a client are appropriate.
	 *
	 * @param data byte array of data to be sent
	 * @return Response holding the errors that occurred while sending, if any.
	 */
	public Response sendToAll(byte[] data) {
		Response res = new Response();
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;
		try {
			if (sendAndReceiveLines) {
				// Convert to chars then to String
				errorList = sendData(null, new String(data));
			} else {
				errorList = sendData(null, data);
			}
		} catch (Exception any) {
			com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(any, getEventSheet().getServer());
			res.addError(error);
			closeConnectionOnError();
		}
		if (errorList != null) {
			for (int ee = 0; ee < errorList.size(); ee++) {
				res.addError(errorList.get(ee));
			}
		}
		return res;
	}

	/**
	 * Send byte data to all the sockets the server is connected to.
	 * It is a programmer responsibility to determine if instructions executed in a client are appropriate.
	 *
	 * @param data byte array of data to be sent
	 * @return Response holding the errors that occurred while sending, if any.
	 */
	public Response send(byte[] data) {
		Response res = new Response();
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;
		try {
			if (sendAndReceiveLines) {
				// Convert to chars then to String
				errorList = sendData(null, new String(data));
			} else {
				errorList = sendData(null, data);
			}
		} catch (Exception any) {
			com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(any, getEventSheet().getServer());
			res.addError(error);
			closeConnectionOnError();
		}
		if (errorList != null) {
			for (int ee = 0; ee < errorList.size(); ee++) {
				res.addError(errorList.get(ee));
			}
		}
		return res;
	}

	/**
	 * Send a String to the socket indicated as argument. It is a programmer responsibility
	 * to determine if instructions executed in a client are appropriate.
	 *
	 * @param id Client indicator
	 * @param data String to be sent to the socket indicated.
	 * @return Response holding the errors that occurred while sending, if any.
	 */
	public Response send(SocketUID id, String data) {
		Response res = new Response();
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;
		try {
			if (sendAndReceiveLines) {
				errorList = sendData(id, data);
			} else {
				errorList = sendData(id, data.getBytes());
			}
		} catch (Exception any) {
			com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(any, getEventSheet().getServer());
			res.addError(error);
			closeConnectionOnError();
		}
		if (errorList != null) {
			for (int ee = 0; ee < errorList.size(); ee++) {
				res.addError(errorList.get(ee));
			}
		}
		return res;
	}

	/**
	 * Send a String to all sockets the server is connected to. It is a programmer responsibility
	 * to determine if instructions executed in a client are appropriate.
	 *
	 * @param data String to be sent.
	 * @return Response holding the errors that occurred while sending, if any.
	 */
	public Response sendToAll(String data) {
		Response res = new Response();
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;
		try {
			if (sendAndReceiveLines) {
				errorList = sendData(null, data);
			} else {
				errorList = sendData(null, data.getBytes());
			}
		} catch (Exception any) {
			com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(any, getEventSheet().getServer());
			res.addError(error);
			closeConnectionOnError();
		}
		if (errorList != null) {
			for (int ee = 0; ee < errorList.size(); ee++) {
				res.addError(errorList.get(ee));
			}
		}
		return res;
	}

	/**
	 * Send a String to all sockets the server is connected to. It is a programmer responsibility
	 * to determine if instructions executed in a client are appropriate.
	 *
	 * @param data String to be sent.
	 * @return Response holding the errors that occurred while sending, if any.
	 */
	public Response send(String data) {
		Response res = new Response();
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;
		try {
			if (sendAndReceiveLines) {
				errorList = sendData(null, data);
			} else {
				errorList = sendData(null, data.getBytes());
			}
		} catch (Exception any) {
			com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(any, getEventSheet().getServer());
			res.addError(error);
			closeConnectionOnError();
		}
		if (errorList != null) {
			for (int ee = 0; ee < errorList.size(); ee++) {
				res.addError(errorList.get(ee));
			}
		}
		return res;
	}

	/**
	 * Throws when no socket is established. A TCP server collects the failure of each handler as
	 * an Error, while a TCP client lets its exception propagate. A DATAGRAM server replies to the
	 * last peer, and a DATAGRAM client sends to hostName and portNumber. Only a MULTICAST server
	 * sends, to the group; a MULTICAST client returns an empty list.
	 */
	private ArrayList<com.lorvetro.compatibility.client.Error> sendData(SocketUID id, byte[] data) throws Exception {
		if (!isConnectionEstablished()) {
			throw new Exception("The socket may not be connected");
		}
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = new ArrayList<com.lorvetro.compatibility.client.Error>();
		if (socketStyle == TCPIP) {
			if (thread instanceof ServerThread) {
				Exception[] exceptions = ((ServerThread) thread).doSendByte(id, data);
				for (int ee = 0; ee < exceptions.length; ee++) {
					if (exceptions[ee] != null) {
						errorList.add(new com.lorvetro.compatibility.client.Error(exceptions[ee], getEventSheet().getServer()));
					}
				}
			} else {
				((ClientThread) thread).doSendByte(data);
			}
		} else if (socketStyle == DATAGRAM) {
			if (isServer) {
				if (peerPort != -1 && datagramSocket != null) {
					DatagramPacket packet;
					packet = new DatagramPacket(data, data.length, peerAddress, peerPort);
					datagramSocket.send(packet);
				}
			} else {
				if (inetAddress == null) {
					inetAddress = InetAddress.getByName(hostName);
				}
				if (inetAddress != null && datagramSocket != null) {
					DatagramPacket packet;
					packet = new DatagramPacket(data, data.length, inetAddress, portNumber);
					datagramSocket.send(packet);
				}
			}
		} else if (socketStyle == MULTICAST) {
			if (isServer) {
				if (inetAddress == null) {
					inetAddress = InetAddress.getByName(hostName);
				}
				if (inetAddress != null && datagramSocket != null) {
					DatagramPacket packet;
					packet = new DatagramPacket(data, data.length, inetAddress, portNumber);
					datagramSocket.send(packet);
				}
			}

		}
		return errorList;
	}

	/**
	 * TCP sends the text as one line. UDP sends the encoded bytes of the String without any line
	 * separator.
	 */
	private ArrayList<com.lorvetro.compatibility.client.Error> sendData(SocketUID id, String data) throws Exception {
		if (!isConnectionEstablished()) {
			throw new Exception("The socket may not be connected");
		}
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = new ArrayList<com.lorvetro.compatibility.client.Error>();
		if (socketStyle == TCPIP) {
			if (thread instanceof ServerThread) {
				Exception[] exceptions = ((ServerThread) thread).doSendString(id, data);
				for (int ee = 0; ee < exceptions.length; ee++) {
					if (exceptions[ee] != null) {
						errorList.add(new com.lorvetro.compatibility.client.Error(exceptions[ee], getEventSheet().getServer()));
					}
				}
			} else {
				((ClientThread) thread).doSendString(data);
			}
		} else if (socketStyle == DATAGRAM) {
			byte[] bdata = data.getBytes();
			if (isServer) {
				if (peerPort != -1 && datagramSocket != null) {
					DatagramPacket packet;
					packet = new DatagramPacket(bdata, bdata.length, peerAddress, peerPort);
					datagramSocket.send(packet);
				}
			} else {
				if (inetAddress == null) {
					inetAddress = InetAddress.getByName(hostName);
				}
				if (inetAddress != null && datagramSocket != null) {
					DatagramPacket packet;
					packet = new DatagramPacket(bdata, bdata.length, inetAddress, portNumber);
					datagramSocket.send(packet);
				}
			}
		} else if (socketStyle == MULTICAST) {
			byte[] bdata = data.getBytes();
			if (isServer) {
				if (inetAddress == null) {
					inetAddress = InetAddress.getByName(hostName);
				}
				if (inetAddress != null && datagramSocket != null) {
					DatagramPacket packet;
					packet = new DatagramPacket(bdata, bdata.length, inetAddress, portNumber);
					datagramSocket.send(packet);
				}
			}

		}
		return errorList;
	}

	@Override
	protected void setEnabledImpl(boolean oldValue, boolean newValue) {
	}

	/**
	 * Resolves the address at once. If resolution fails, inetAddress is left null, and sendData
	 * tries again when it next sends over UDP.
	 */
	public void setHostName(String value) {
		String old = getHostName();
		hostName = value;
		try {
			inetAddress = InetAddress.getByName(hostName);
		} catch (Exception ex) {
			inetAddress = null;
		}
		changes.firePropertyChange("hostName", old, value);
	}

	public void setIsServer(boolean value) {
		boolean old = getIsServer();
		isServer = value;
		changes.firePropertyChange("isServer", old, value);
	}

	/**
	 * A negative value is logged and ignored, leaving the old size and firing no change event.
	 */
	public void setMaxMessageSize(int value) {
		if (value < 0) {
			EventLog.writeError("MaxMessageSize cannot be negative.");
			return;
		}

		int old = getMaxMessageSize();
		maxMessageSize = value;
		changes.firePropertyChange("maxMessageSize", old, value);
	}

	/**
	 * An out-of-range port is logged and ignored, leaving the old value.
	 */
	public void setPortNumber(int value) {
		if (value < MIN_PORT_NUMBER || value > MAX_PORT_NUMBER) {
			EventLog.writeError("Invalid port number! Port number range " + MIN_PORT_NUMBER + "-" + MAX_PORT_NUMBER + "!");
			return;
		}

		int old = getPortNumber();
		portNumber = value;
		changes.firePropertyChange("portNumber", old, value);
	}

	public void setSendAndReceiveLines(boolean value) {
		boolean old = getSendAndReceiveLines();
		sendAndReceiveLines = value;
		changes.firePropertyChange("sendAndReceiveLines", old, value);
	}

	/**
	 * No range check; see the style constants for what an unknown value does.
	 */
	public void setSocketStyle(int value) {
		int old = getSocketStyle();
		socketStyle = value;
		changes.firePropertyChange("socketStyle", old, value);
	}

	public void setSoLinger(boolean value) {
		boolean old = getSoLinger();
		soLinger = value;
		changes.firePropertyChange("soLinger", old, value);
	}

	/**
	 * Unlike the other setters, a negative value throws instead of being logged.
	 */
	public void setSoLingerSeconds(int value) {
		if (value < 0) {
			throw (new IllegalArgumentException("Invalid soLingerSeconds value (only 0 or positive allowed)"));
		}
		int old = getSoLingerSeconds();
		soLingerSeconds = value;
		changes.firePropertyChange("soLingerSeconds", old, value);
	}

	@Override
	protected void start_() {
		shuttingDown = false;
	}

	@Override
	protected void stop_() {
		// shuttingDown is set before closing, so no event fires while the connection is being
		// closed.
		shuttingDown = true;
		closeConnection();
	}

	/**
	 * Used by closeConnection and by the error paths of the UDP threads. Each socket is set to
	 * null after closing, so a repeated call does nothing.
	 */
	private void closeUdpResources() {
		if (datagramSocket != null) {
			datagramSocket.close();
			datagramSocket = null;
		}
		if (multicastSocket != null) {
			try {
				multicastSocket.leaveGroup(inetAddress);
				multicastSocket.close();
			} catch (IOException ex) {
				EventLog.logException(ex, this, "closeIO()");
			}
			multicastSocket = null;
		}
	}

	/**
	 * Loops while keepPooling is true. Each pass resolves hostName and stores in remoteAlive
	 * whether the host answers, which isRemoteAlive reports. Every exception is swallowed, so the
	 * loop keeps running until stopPooling.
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

		boolean isRemoteAlive() {
			return remoteAlive;
		}

		@Override
		public void run() {
			while (keepPooling) {
				try {
					// Resolving on every pass picks up any host name set through setHostName.
					InetAddress remoteAddress = InetAddress.getByName(hostName);
					// host counts as unreachable if it does not answer within 10 seconds
					remoteAlive = remoteAddress.isReachable(10000);
					if (remoteAlive) {
						// pooling each 5 seconds if remote host is available
						wait(5000);
					} else {
						// pooling each 30 seconds if remote host is not available
						wait(30000);
					}
				} catch (Exception any) {
				}
			}
		}
	}
}
