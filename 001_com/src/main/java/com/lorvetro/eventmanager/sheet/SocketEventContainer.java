/*
 * Runs one socket endpoint for an event sheet, as a TCP client or server, a UDP datagram endpoint,
 * or a multicast endpoint, depending on socketStyle and isServer. openConnection starts a
 * ClientThread or ServerThread, then waits until that worker has created its socket. The worker
 * reads incoming data and queues each line or byte chunk through addData, then fires the first
 * child event definition, which takes the item back out with getReceivedData or
 * getReceivedDataAsString. Outgoing data goes from send through sendData to the worker's send
 * methods or straight to the datagram socket. The socket fields are shared by the caller thread
 * and the workers, and closeConnection stops the worker by closing or unblocking those sockets.
 * sendAndReceiveLines decides whether queued items are Strings or byte arrays.
 */
package com.lorvetro.eventmanager.sheet;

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

/**
 * Settings are plain fields read by the worker threads when they run, so a change to host, port,
 * style or mode takes effect on the next openConnection.
 */
public class SocketEventContainer extends EventDefinitionContainer
{
	/**
	 * Inclusive bounds checked by setPortNumber, so 0 and 65535 are both accepted.
	 */
	private final int MAX_PORT_NUMBER = 65535;
	private final int MIN_PORT_NUMBER = 0;

	/**
	 * Client side of all three styles. For TCP, openInputAndOutputStream must run before start,
	 * because run reads from the streams that method creates. For DATAGRAM and MULTICAST, run
	 * creates the socket itself.
	 */
	private class ClientThread extends Thread
	{
		/**
		 * Set only when constructing the TCP socket fails, and read by openConnection so its wait
		 * loop can stop early.
		 */
		private Exception socketCreationException;
		/**
		 * True while doCleanUp runs, so a closeIO call made during cleanup (for example from
		 * fireConnectionClosedScript) returns at once instead of closing the same resources again.
		 */
		private boolean closeIOInProcess;
		private PrintWriter printWriter = null;
		private BufferedInputStream bufferedInputStream = null;
		private BufferedOutputStream bufferedOutputStream = null;
		private BufferedReader bufferedReader = null;
		/**
		 * Checked before each TCP read. The 15 s read timeout wakes a blocked read, so the loop
		 * sees a false value from closeConnection within one timeout even if no data arrives.
		 */
		boolean keepRunning = true;

		public ClientThread()
		{
			super("SocketEventContainerClientThread");
		}

		/**
		 * Closes resources in a fixed order: writer, reader, input, output, then the outer
		 * datagram, multicast and client sockets. Each reference is nulled after its close
		 * attempt, so a second call skips it, and isConnectionEstablished turns false afterwards.
		 * onError only controls whether close failures are logged, except for the multicast
		 * socket, whose failures are always logged.
		 */
		private void doCleanUp(boolean onError)
		{
			closeIOInProcess = true;
			if (null != printWriter)
			{
				printWriter.close();
				printWriter = null;
			}
			if (null != bufferedReader)
			{
				try
				{
					bufferedReader.close();
				}
				catch (IOException e)
				{
					if (onError)
					{
						EventLog.logException(e, this, "closeIO()");
					}
				}
				bufferedReader = null;
			}
			if (null != bufferedInputStream)
			{
				try
				{
					bufferedInputStream.close();
				}
				catch (IOException e)
				{
					if (onError)
					{
						EventLog.logException(e, this, "closeIO()");
					}
				}
				bufferedInputStream = null;
			}
			if (null != bufferedOutputStream)
			{
				try
				{
					bufferedOutputStream.close();
				}
				catch (IOException e)
				{
					if (onError)
					{
						EventLog.logException(e, this, "closeIO()");
					}
				}
				bufferedOutputStream = null;
			}
			if (null != datagramSocket)
			{
				datagramSocket.close();
				datagramSocket = null;
			}

			if (null != multicastSocket)
			{
				try
				{
					// Leaving the group uses inetAddress, which run or setHostName resolved from
					// hostName.
					multicastSocket.leaveGroup(inetAddress);
					multicastSocket.close();
				}
				catch (IOException e)
				{
					EventLog.logException(e, this, "closeIO()");
				}
				multicastSocket = null;
			}
			if (null != clientSocket)
			{
				try
				{
					clientSocket.close();
				}
				catch (IOException e)
				{
					if (onError)
					{
						EventLog.logException(e, this, "closeIO()");
					}
				}
				// Runs after the close attempt even if close threw, and only when a client socket
				// existed, so UDP-only cleanups never fire it.
				fireConnectionClosedScript();
				clientSocket = null;
			}
			closeIOInProcess = false;
		}

		private void closeIO(boolean onError)
		{
			if (!closeIOInProcess)
			{
				doCleanUp(onError);
			}
		}

		/**
		 * Wraps the raw socket stream in a new autoflush PrintWriter on each call and keeps it in
		 * printWriter so cleanup closes the last one. println appends the line separator, so a
		 * peer reading lines gets one line per call.
		 */
		void doSendString(String string)
			throws Exception
		{
			OutputStream os = clientSocket.getOutputStream();
			os.flush();
			printWriter = new PrintWriter(os, true);
			printWriter.println(string);
		}

		/**
		 * Writes through the buffered stream created in byte mode by openInputAndOutputStream; the
		 * flush pushes the whole array out at once instead of waiting for the buffer to fill.
		 */
		void doSendByte(byte[] byteToSend)
			throws Exception
		{
			OutputStream os = clientSocket.getOutputStream();
			os.flush();
			bufferedOutputStream.write(byteToSend);
			bufferedOutputStream.flush();
		}

		/**
		 * For TCP this connects on the caller's thread, so openConnection learns about a failed
		 * connect before the worker starts. For the other styles it does nothing and returns true.
		 * Example: with sendAndReceiveLines false and maxMessageSize 1024, both buffered streams
		 * get a 1024-byte buffer.
		 */
		public boolean openInputAndOutputStream()
		{
			boolean status = true;
			if (socketStyle == TCPIP)
			{
				try
				{
					clientSocket = new Socket(hostName, portNumber);
					clientSocket.setReuseAddress(false);
					if (soLinger)
					{
						clientSocket.setSoLinger(soLinger, soLingerSeconds);
					}
					// A 15 s read timeout makes blocking reads throw SocketTimeoutException, which
					// the read loops treat as a chance to recheck keepRunning.
					clientSocket.setSoTimeout(15000);
					clientSocket.setKeepAlive(true);
				}
				catch (Exception netExc)
				{
					socketCreationException = netExc;
					EventLog.logException(netExc, this, "openInputAndOutputStream");
					// status stays untouched here; false is returned directly, after
					// socketCreationException was stored for openConnection.
					return false;
				}
				try
				{
					if (sendAndReceiveLines)
					{
						bufferedReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
					}
					else
					{
						bufferedOutputStream = new BufferedOutputStream(clientSocket.getOutputStream(), maxMessageSize);
						bufferedInputStream = new BufferedInputStream(clientSocket.getInputStream(), maxMessageSize);
					}
				}
				catch (Exception e)
				{
					EventLog.logException(e, this, "openInputAndOutputStream()");
					status = false;
				}
			}
			return status;
		}

		/**
		 * Runs until the peer closes, an I/O error occurs, or closeConnection closes the socket
		 * under it. Each received item goes to the queue before the script fires, so the script
		 * can read it.
		 */
		public void run()
		{
			if (socketStyle == TCPIP)
			{
				try
				{
					if (sendAndReceiveLines)
					{
						while (keepRunning)
						{
							try
							{
								Object value = bufferedReader.readLine();
								// readLine returns null once the peer has closed the stream, an
								// expected end, so cleanup does not log.
								if (null == value)
								{
									closeIO(false);
									return;
								}
								addData(value);
								fireDataReceivedScript();
							}
							catch (SocketTimeoutException e)
							{
								// continue polling
							}
							catch (IOException io)
							{
								// Any other I/O error, including the one raised when
								// closeConnection closes the reader, ends the thread with cleanup
								// logging switched on.
								closeIO(true);
								return;
							}
						}
					}
					else
					{
						// The read buffer is reused, so each chunk is copied into an array of
						// exactly numread bytes. A read returns whatever is available up to
						// maxMessageSize, so one queued array need not match one write by the
						// peer; for example, 300 bytes arriving together with a 1024 limit become
						// one 300-byte array.
						byte[] buffer = new byte[maxMessageSize];
						while (keepRunning)
						{
							try
							{
								int numread = bufferedInputStream.read(buffer, 0, maxMessageSize);
								if (numread == -1)
								{
									closeIO(false);
									return;
								}

								byte[] receivedBytes = new byte[numread];
								System.arraycopy(buffer, 0, receivedBytes, 0, numread);
								addData(receivedBytes);
								fireDataReceivedScript();
							}
							catch (SocketTimeoutException e)
							{
								// continue polling
							}
							catch (IOException io)
							{
								closeIO(true);
								return;
							}
						}
					}
				}
				catch (Exception e)
				{
					closeIO(false);
					EventLog.logException(e, this, "run::bufferedInputStream.read");
				}
			}
			else if (socketStyle == DATAGRAM)
			{
				try
				{
					// Binds an ephemeral local port and first sends an empty packet to
					// hostName:portNumber. The server side records the sender of every packet and
					// swallows the first empty one, so this registers the client as the reply
					// address.
					datagramSocket = new DatagramSocket();
					inetAddress = InetAddress.getByName(hostName);
					byte[] buffer = new byte[0];
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length, inetAddress, portNumber);
					datagramSocket.send(packet);
					// Ends only when receive throws, for example when closeConnection's cleanup
					// closes datagramSocket.
					while (true)
					{
						buffer = new byte[maxMessageSize];
						packet = new DatagramPacket(buffer, buffer.length, inetAddress, portNumber);
						datagramSocket.receive(packet);
						// In line mode the text ends at the first zero byte of the whole backing
						// array rather than at getLength. A fresh zeroed buffer is allocated for
						// every packet, so the text usually ends where the payload does. Example:
						// "hi" in a 1024-byte buffer gives end 2. A payload that fills the buffer
						// with no zero byte keeps all 1024 bytes.
						if (sendAndReceiveLines)
						{
							byte[] rd = packet.getData();
							int end = rd.length;
							for (int k = 0; k < rd.length; k++)
							{
								if (0 == rd[k])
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
							// Byte mode copies exactly getLength bytes, so trailing buffer space
							// is never queued.
							byte[] receivedBytes = new byte[packet.getLength()];
							System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());
							addData(receivedBytes);
						}
						fireDataReceivedScript();
					}
				}
				catch (Exception e)
				{
					closeUdpResources();
				}
			}
			else if (socketStyle == MULTICAST)
			{
				try
				{
					// Binds to portNumber and joins the group named by hostName. A multicast
					// client only receives, since sendData has a multicast branch only for the
					// server.
					multicastSocket = new MulticastSocket(portNumber);
					inetAddress = InetAddress.getByName(hostName);
					multicastSocket.joinGroup(inetAddress);
					while (true)
					{
						byte[] buffer = new byte[maxMessageSize];
						DatagramPacket packet = new DatagramPacket(buffer, maxMessageSize);
						multicastSocket.receive(packet);
						if (sendAndReceiveLines)
						{
							// Unlike the datagram branch, multicast text is cut at getLength, not
							// at a zero byte.
							addData(new String(packet.getData(), 0, packet.getLength()));
						}
						else
						{
							byte[] receivedBytes = new byte[packet.getLength()];
							System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());
							addData(receivedBytes);
						}
						fireDataReceivedScript();
					}
				}
				catch (Exception e)
				{
					closeUdpResources();
				}
			}
		}
	}

	/**
	 * Mode codes for ServerThread_TCP_Handler, separate from the socket style values below.
	 */
	private static int SEND_RECEIVE_LINE = 0;
	private static int SEND_RECEIVE_BYTE = 1;

	/**
	 * Socket style values compared against socketStyle; setSocketStyle stores any int without
	 * checking it.
	 */
	public static final int DATAGRAM = 2;
	public static final int MULTICAST = 4;
	public static final int TCPIP = 1;
	/**
	 * True only after openConnection found the socket established; closeConnection returns early
	 * while it is false.
	 */
	private boolean connectionOpen;

	/**
	 * One handler per accepted TCP connection. It reads on its own thread and sits in
	 * ServerThread.dataHandlers, so broadcasts reach it until its cleanup removes it.
	 */
	private class ServerThread_TCP_Handler extends Thread
	{
		/**
		 * Cleared by ServerThread when accept fails or the server is switched off. The loops check
		 * it after each read or read timeout.
		 */
		private boolean readingData;
		private int operationMode = SEND_RECEIVE_LINE;
		private Socket socket = null;
		private PrintWriter printWriter = null;
		private BufferedInputStream bufferedInputStream = null;
		private BufferedOutputStream bufferedOutputStream = null;
		private BufferedReader bufferedReader = null;
		private boolean closeIOInProcess;

		ServerThread_TCP_Handler(Socket socket, int operationMode)
		{
			this.socket = socket;
			this.operationMode = operationMode;
			readingData = true;
		}

		private void stopReadingData()
		{
			readingData = false;
		}

		/**
		 * Same ordered close as the client cleanup, plus removal from the server's handler list.
		 * Removal goes through the outer thread field, so it only happens while that field still
		 * refers to the server thread.
		 */
		private void doCleanUp(boolean onError)
		{
			closeIOInProcess = true;
			if (null != printWriter)
			{
				printWriter.close();
				printWriter = null;
			}
			if (null != bufferedReader)
			{
				try
				{
					bufferedReader.close();
				}
				catch (IOException e)
				{
					if (onError)
					{
						EventLog.logException(e, this, "closeIO()");
					}
				}
				bufferedReader = null;
			}
			if (null != bufferedInputStream)
			{
				try
				{
					bufferedInputStream.close();
				}
				catch (IOException e)
				{
					if (onError)
					{
						EventLog.logException(e, this, "closeIO()");
					}
				}
				bufferedInputStream = null;
			}
			if (null != bufferedOutputStream)
			{
				try
				{
					bufferedOutputStream.close();
				}
				catch (IOException e)
				{
					if (onError)
					{
						EventLog.logException(e, this, "closeIO()");
					}
				}
				bufferedOutputStream = null;
			}
			if (null != socket)
			{
				try
				{
					socket.close();
				}
				catch (IOException e)
				{
					if (onError)
					{
						EventLog.logException(e, this, "closeIO()");
					}
				}
				socket = null;
			}
			if (null != thread)
			{
				((ServerThread)thread).dataHandlers.remove(this);
			}
			closeIOInProcess = false;
		}

		private void closeIO(boolean onError)
		{
			if (!closeIOInProcess)
			{
				doCleanUp(onError);
			}
		}

		/**
		 * On failure this handler closes itself, which also takes it off the handler list, and
		 * rethrows so ServerThread can record the exception in its result slot.
		 */
		void doSendString(String string)
			throws Exception
		{
			try
			{
				printWriter = new PrintWriter(socket.getOutputStream(), true);
				printWriter.println(string);
			}
			catch (Exception any)
			{
				EventLog.logException(any, this, "doSendString");
				closeIO(true);
				throw any;
			}
		}

		/**
		 * Writes through the stream that handle_SEND_RECEIVE_BYTE set up when this handler
		 * started.
		 */
		void doSendByte(byte[] byteToSend)
			throws Exception
		{
			try
			{
				bufferedOutputStream.write(byteToSend);
				bufferedOutputStream.flush();
			}
			catch (Exception any)
			{
				EventLog.logException(any, this, "doSendString");
				closeIO(true);
				throw any;
			}
		}

		/**
		 * Reads lines until end of stream or until readingData is cleared, then closes quietly. An
		 * exception that escapes the loop, such as failing to open the input stream, closes with
		 * logging.
		 */
		private void handle_SEND_RECEIVE_LINE()
		{
			try
			{
				bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				while (readingData)
				{
					try
					{
						Object value = bufferedReader.readLine();
						if (null != value)
						{
							addData(value);
							fireDataReceivedScript();
						}
						else
						{
							break;
						}
					}
					catch (SocketTimeoutException e)
					{
						// continue polling
					}
					catch (NullPointerException npt)
					{
						// If another thread's cleanup has already nulled bufferedReader, the
						// readLine call throws NullPointerException, and that is treated as a
						// request to stop.
						break;
					}
				}
				closeIO(false);
			}
			catch (Exception any)
			{
				EventLog.logException(any, this, "handle_SEND_RECEIVE_LINE()");
				closeIO(true);
			}
		}

		/**
		 * Same loop as the line handler but queues byte chunks. Each chunk is copied to its exact
		 * length from a reused buffer of maxMessageSize bytes.
		 */
		private void handle_SEND_RECEIVE_BYTE()
		{
			try
			{
				bufferedOutputStream = new BufferedOutputStream(socket.getOutputStream(), maxMessageSize);
				bufferedInputStream = new BufferedInputStream(socket.getInputStream(), maxMessageSize);
				byte[] buffer = new byte[maxMessageSize];
				while (readingData)
				{
					try
					{
						int numread = bufferedInputStream.read(buffer, 0, maxMessageSize);
						if (numread >= 0)
						{
							byte[] receivedBytes = new byte[numread];
							System.arraycopy(buffer, 0, receivedBytes, 0, numread);
							addData(receivedBytes);
							fireDataReceivedScript();
						}
						else
						{
							// End of stream
							closeIO(false);
							// The closeIO after the loop runs again, but every resource is already
							// null by then, so it only repeats the list removal.
							break;
						}
					}
					catch (SocketTimeoutException e)
					{
						// continue polling
					}
					catch (NullPointerException npt)
					{
						break;
					}
				}
				closeIO(false);
			}
			catch (Exception any)
			{
				EventLog.logException(any, this, "handle_SEND_RECEIVE_BYTE()");
				closeIO(true);
			}
		}

		/**
		 * The mode was fixed at construction from sendAndReceiveLines, so changing that setting
		 * does not affect handlers that are already running.
		 */
		public void run()
		{
			if (operationMode == SEND_RECEIVE_LINE)
			{
				handle_SEND_RECEIVE_LINE();
			}
			else if (operationMode == SEND_RECEIVE_BYTE)
			{
				handle_SEND_RECEIVE_BYTE();
			}
		}
	}

	/**
	 * For TCP it accepts connections and starts one handler per client. For DATAGRAM it receives
	 * packets and remembers the last sender for replies. For MULTICAST it binds a datagram socket
	 * that sendData uses to send to the group, and only idles. It runs until turnOff together with
	 * something that unblocks accept or receive.
	 */
	private class ServerThread extends Thread
	{
		/**
		 * Set by the first empty datagram, which is then not queued. It is only ever set once per
		 * server thread, so any later empty datagram is queued as empty data.
		 */
		private boolean m_emptyDatagramReceived = false;
		/**
		 * Checked only after accept or receive returns. turnOff alone does not unblock a waiting
		 * accept, which is why closeConnection opens a throwaway connection.
		 */
		private boolean powerOn;
		/**
		 * Added to by run and removed from by handler cleanup; both send methods loop over a copy,
		 * so a removal during a broadcast does not shift their indexes.
		 */
		private ArrayList<ServerThread_TCP_Handler> dataHandlers = new ArrayList<ServerThread_TCP_Handler>();
		/**
		 * Set when the ServerSocket cannot be created, and read by openConnection to stop waiting.
		 */
		private Exception serverSocketCreationException;

		public ServerThread()
		{
			super("Socket ServerThread");
			turnOn();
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
		 * Sends the bytes to every connected handler. The returned array has one slot per handler,
		 * and a slot is non-null only where that send failed. A handler that fails is closed and
		 * leaves the list, while the loop works on a copy so every other handler is still reached.
		 */
		private Exception[] doSendByte(byte[] bytes)
		{
			ArrayList<ServerThread_TCP_Handler> handlers = new ArrayList<ServerThread_TCP_Handler>(dataHandlers);
			Exception[] problems = new Exception[handlers.size()];
			for (int aa = 0; aa < handlers.size(); aa++)
			{
				try
				{
					ServerThread_TCP_Handler tcpHandler = handlers.get(aa);
					tcpHandler.doSendByte(bytes);
				}
				catch (Exception any)
				{
					EventLog.logException(any, this, "doSendByte");
					problems[aa] = any;
				}
			}
			return problems;
		}

		/**
		 * Works like doSendByte, for text lines. Example: with three handlers where the second
		 * fails, the result is [null, e, null], and sendData turns the one non-null slot into a
		 * single Error.
		 */
		private Exception[] doSendString(String string)
		{
			ArrayList<ServerThread_TCP_Handler> handlers = new ArrayList<ServerThread_TCP_Handler>(dataHandlers);
			Exception[] problems = new Exception[handlers.size()];
			for (int aa = 0; aa < handlers.size(); aa++)
			{
				try
				{
					ServerThread_TCP_Handler tcpHandler = handlers.get(aa);
					tcpHandler.doSendString(string);
				}
				catch (Exception any)
				{
					EventLog.logException(any, this, "doSendString");
					problems[aa] = any;
				}
			}
			return problems;
		}

		/**
		 * The connection-closed script fires only when close succeeds, but the field is nulled
		 * either way, so isConnectionEstablished reports false afterwards.
		 */
		void closeServerSocket()
		{
			if (null != serverSocket)
			{
				try
				{
					serverSocket.close();
					fireConnectionClosedScript();
				}
				catch (Exception any)
				{
					EventLog.logException(any, this, "closeServerSocket");
				}
				serverSocket = null;
			}
		}

		public void run()
		{
			if (socketStyle == TCPIP)
			{
				try
				{
					// Binds on portNumber; openConnection polls serverSocket and
					// serverSocketCreationException to learn which of the two outcomes happened.
					serverSocket = new ServerSocket(portNumber);
				}
				catch (Exception netExc)
				{
					serverSocketCreationException = netExc;
					EventLog.writeError(netExc.getMessage(), this, "ServerThread::run m_SocketStyle == TCPIP");
					return;
				}
				try
				{
					logMessage("ServerThread opens ServerSocket on port " + Integer.toString(portNumber), this, "run");
					while (powerOn)
					{
						Socket socket = null;
						try
						{
							// Accepted sockets get the same linger, 15 s read timeout and
							// keep-alive settings as the client socket; the timeout lets handler
							// loops recheck readingData.
							socket = serverSocket.accept();
							if (soLinger)
							{
								socket.setSoLinger(soLinger, soLingerSeconds);
							}
							socket.setSoTimeout(15000);
							socket.setKeepAlive(true);
						}
						catch (Exception any)
						{
							// accept failing, for example because the server socket was closed,
							// stops and closes every handler before leaving the loop.
							ArrayList<ServerThread_TCP_Handler> handlers = new ArrayList<ServerThread_TCP_Handler>(dataHandlers);
							for (int aa = 0; aa < handlers.size(); aa++)
							{
								ServerThread_TCP_Handler tcpHandler = handlers.get(aa);
								tcpHandler.stopReadingData();
								tcpHandler.closeIO(true);
							}
							break;
						}
						// After turnOff, the throwaway connection from closeConnection wakes
						// accept. It is caught here instead of getting a handler, and the existing
						// handlers are told to stop at their next read or timeout.
						if (!powerOn)
						{
							for (int aa = 0; aa < dataHandlers.size(); aa++)
							{
								ServerThread_TCP_Handler tcpHandler = dataHandlers.get(aa);
								tcpHandler.stopReadingData();
							}
							break;
						}
						ServerThread_TCP_Handler tcpHandler = null;
						if (sendAndReceiveLines)
						{
							tcpHandler = new ServerThread_TCP_Handler(socket, SEND_RECEIVE_LINE);
						}
						else
						{
							tcpHandler = new ServerThread_TCP_Handler(socket, SEND_RECEIVE_BYTE);
						}
						// Listed before start so the handler is already in the list if its cleanup
						// runs immediately.
						dataHandlers.add(tcpHandler);
						tcpHandler.start();
					}
					closeServerSocket();
				}
				catch (Exception any)
				{
					EventLog.logException(any, this, "run()");
					closeServerSocket();
				}
			}
			else if (socketStyle == DATAGRAM || socketStyle == MULTICAST)
			{
				try
				{
					// DATAGRAM and MULTICAST servers both bind a plain DatagramSocket to
					// portNumber; only DATAGRAM receives on it.
					datagramSocket = new DatagramSocket(portNumber);
					while (powerOn)
					{
						byte[] buffer = new byte[maxMessageSize];
						DatagramPacket packet = new DatagramPacket(buffer, maxMessageSize);
						if (socketStyle == DATAGRAM)
						{
							datagramSocket.receive(packet);
							// The sender is recorded for every packet, the empty registration
							// packet included, so replies go to whoever sent most recently.
							peerPort = packet.getPort();
							peerAddress = packet.getAddress();
							int length = packet.getLength();
							// Example: the client's first empty packet sets the flag and queues
							// nothing. A second empty packet goes to the else branch and queues an
							// empty String or array.
							if ((length == 0) && !m_emptyDatagramReceived)
							{
								m_emptyDatagramReceived = true;
							}
							else
							{
								if (sendAndReceiveLines)
								{
									byte[] rd = packet.getData();
									int end = rd.length;
									for (int k = 0; k < rd.length; k++)
									{
										if (0 == rd[k])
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
									System.arraycopy(packet.getData(), 0, receivedBytes, 0, packet.getLength());
									addData(receivedBytes);
								}
								fireDataReceivedScript();
							}
						}
						else // Multicast
						{
							try
							{
								// A 300 ms pause between checks of powerOn, since the multicast
								// server never receives.
								sleep(300);
							}
							catch (InterruptedException e)
							{
							}
						}
					}
				}
				catch (Exception e)
				{
					// receive throws once closeConnection closes the datagram socket, and that
					// ends the thread here.
					closeUdpResources();
					EventLog.logException(e, this, "run");
				}
			}
		}
	}

	/**
	 * Created by the worker's run, used by sendData and isConnectionEstablished, and closed by
	 * closeUdpResources or the client cleanup.
	 */
	private DatagramSocket datagramSocket = null;
	private String hostName;
	/**
	 * Resolved from hostName by setHostName, by the UDP client and multicast code, and lazily by
	 * sendData; it is also the multicast group address.
	 */
	private InetAddress inetAddress = null;
	private boolean isServer;
	private int maxMessageSize;
	private MulticastSocket multicastSocket = null;
	/**
	 * Last datagram sender. peerPort -1 means nothing has arrived yet, and a DATAGRAM server's
	 * sendData sends nothing until then.
	 */
	private InetAddress peerAddress = null;
	private int peerPort = -1;
	private int portNumber;
	/**
	 * Typed as Object and replaced by a ConcurrentLinkedQueue on the first addData; null means
	 * nothing has been received yet.
	 */
	private Object receivedData = null;
	private boolean sendAndReceiveLines;
	private ServerSocket serverSocket = null;
	private Socket clientSocket = null;
	private boolean shuttingDown = false;
	private int socketStyle;
	/**
	 * Current worker, a ServerThread or ClientThread chosen by isServer in openConnection;
	 * sendData casts it to the matching type.
	 */
	private Thread thread = null;
	@SuppressWarnings("unused")
	private Pooler pooler = null;
	private boolean soLinger = false;
	private int soLingerSeconds = 0;
	/**
	 * Passed to the client cleanup as its onError flag; closeConnectionOnError sets it.
	 */
	private boolean connectionCloseOnError = false;

	/**
	 * Defaults give a TCP client in byte mode to localhost:4000 with 1024-byte messages and no
	 * linger.
	 */
	public SocketEventContainer()
	{
		super(SocketEventDefinition.class);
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
	 * Used by send when sendData throws, so close failures on that path get logged.
	 */
	private void closeConnectionOnError()
	{
		connectionCloseOnError = true;
		closeConnection();
	}

	/**
	 * A server worker is switched off, its UDP sockets are closed to unblock receive, and a
	 * throwaway TCP connection to localhost:portNumber unblocks accept; that connect fails
	 * silently when nothing listens. A client worker is stopped and closed directly. For TCP the
	 * method then waits in 100 ms steps until the socket is gone or closed, giving up when count
	 * reaches 151, about 15 s.
	 */
	public synchronized void closeConnection()
	{
		logMessage("Closed socket connection.", this, "closeConnection");
		if (!connectionOpen)
		{
			EventLog.Write("SocketEventContainer::closeConnection called while connectionOpen  is false");
			return;
		}
		if (null != thread)
		{
			if (thread instanceof ServerThread)
			{
				((ServerThread)thread).turnOff();
				closeUdpResources();
				try
				{
					new Socket("localhost", portNumber);
				}
				catch (Exception any)
				{
				}
			}
			else if (thread instanceof ClientThread)
			{
				((ClientThread)thread).keepRunning = false;
				((ClientThread)thread).closeIO(connectionCloseOnError);
			}
			// The worker may still be finishing after this; later calls only see a null thread.
			thread = null;
		}

		if (socketStyle == TCPIP)
		{
			int count = 0;
			if (isServer)
			{
				try
				{
					while (null != serverSocket)
					{
						if (   serverSocket.isBound()
							&& !serverSocket.isClosed())
						{
							Thread.sleep(100);
							if (++count > 150)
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
				catch (Exception any)
				{
				}
			}
			else
			{
				try
				{
					while (null != clientSocket)
					{
						if (   clientSocket.isBound()
							&& !clientSocket.isClosed())
						{
							Thread.sleep(100);
							if (++count > 150)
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
				catch (Exception any)
				{
				}
			}
		}
		connectionOpen = false;
	}

	/**
	 * Empty hook called from the client cleanup and from closeServerSocket; subclasses can
	 * override it.
	 */
	protected void fireConnectionClosedScript()
	{
	}

	/**
	 * Runs on the receiving worker thread, once per queued item. Nothing is passed, so the event
	 * code must poll the queue itself. Once stop_ sets shuttingDown, no script runs.
	 */
	protected void fireDataReceivedScript()
	{
		if (!shuttingDown)
		{
			if (null != getEventSheet())
			{
				getEventSheet().processEvent((EventDefinition)getChild(0), null);
			}
		}
	}

	public String getBaseName()
	{
		return "esSocket";
	}

	public String getHostName()
	{
		return hostName;
	}

	public boolean getIsServer()
	{
		return isServer;
	}

	public int getMaxMessageSize()
	{
		return maxMessageSize;
	}

	public int getPortNumber()
	{
		return portNumber;
	}

	/**
	 * Synchronized with getData, so lazy creation of the queue cannot race with a poll.
	 */
	private synchronized void addData(Object value)
	{
		if (null == receivedData)
		{
			receivedData = new ConcurrentLinkedQueue<Object>();
		}
		((ConcurrentLinkedQueue<Object>)receivedData).add(value);
	}

	/**
	 * Returns null both before anything has been received and when the queue is empty.
	 */
	private synchronized Object getData()
	{
		if (receivedData instanceof ConcurrentLinkedQueue)
		{
			return ((ConcurrentLinkedQueue<Object>)receivedData).poll();
		}
		return null;
	}

	/**
	 * Removes one item. In line mode the String is turned into bytes with the platform default
	 * charset. Example: a TCP line "ok" comes back as two bytes, because readLine drops the
	 * terminator.
	 */
	public byte[] getReceivedData()
	{
		Object data = getData();
		if (null == data)
		{
			return null;
		}
		if (sendAndReceiveLines)
		{
			return ((String)data).getBytes();
		}
		else
		{
			return (byte[])data;
		}
	}

	/**
	 * Mirror of getReceivedData. Byte chunks are decoded with the platform default charset.
	 */
	public String getReceivedDataAsString()
	{
		Object data = getData();
		if (null == data)
		{
			return null;
		}
		if (sendAndReceiveLines)
		{
			return (String)data;
		}
		else
		{
			return new String((byte[])data);
		}
	}

	public boolean getSendAndReceiveLines()
	{
		return sendAndReceiveLines;
	}

	public int getSocketStyle()
	{
		return socketStyle;
	}

	/**
	 * A TCP server counts as established once its ServerSocket is bound, even with no client. A
	 * TCP client also needs a connected socket. The UDP styles only need their socket to exist.
	 */
	public synchronized boolean isConnectionEstablished()
	{
		boolean flag = false;
		if (socketStyle == TCPIP)
		{
			if (isServer)
			{
				flag = ((null != serverSocket) && serverSocket.isBound());
			}
			else
			{
				flag = ((null != clientSocket) && clientSocket.isBound() && clientSocket.isConnected());
			}
		}
		else if (socketStyle == DATAGRAM)
		{
			flag = (null != datagramSocket);
		}
		else if (socketStyle == MULTICAST)
		{
			if (isServer)
			{
				flag = (null != datagramSocket);
			}
			else
			{
				flag = (null != multicastSocket);
			}
		}
		return flag;
	}

	public boolean isThreadRunning()
	{
		if (null != thread)
		{
			return thread.isAlive();
		}
		else
		{
			return false;
		}
	}

	public boolean getSoLinger()
	{
		return soLinger;
	}

	public int getSoLingerSeconds()
	{
		return soLingerSeconds;
	}

	/**
	 * Does nothing if a connection already exists. Otherwise it starts the worker and polls every
	 * 100 ms, up to 300 times or about 30 s, until the socket exists or its creation failed.
	 * connectionOpen then reflects the actual socket state. The wait also ends as soon as the
	 * socket of any style is established or the worker thread is no longer alive.
	 */
	public synchronized void openConnection()
	{
		logMessage("Opened socket connection.", this, "openConnection");
		if (isConnectionEstablished())
		{
			logMessage("openConnection called again - doing nothing", this, "openConnection");
			// openConnection() already called.
			return;
		}
		boolean openOK;
		if (isServer)
		{
			thread = new ServerThread();
			thread.start();
		}
		else
		{
			thread = new ClientThread();
			// The TCP client connects here on the caller's thread before the worker starts.
			openOK = ((ClientThread)thread).openInputAndOutputStream();
			if (openOK)
			{
				thread.start();
			}
			else
			{
				// connectionOpen is still false, so closeConnection only logs and returns. The
				// unstarted thread then makes the wait loop below exit on its first pass.
				closeConnection();
				EventLog.Write("SocketControl::openConnection ClientThread FAILED to open IO");
			}
		}
		int count = 0;
		int max = 300;
		while (count < max)
		{
			try
			{
				if (isConnectionEstablished() || !thread.isAlive())
				{
					break;
				}
				if (isServer)
				{
					if (null != serverSocket)
					{
						break;
					}
					else if (null != ((ServerThread)thread).serverSocketCreationException)
					{
						break;
					}
					Thread.sleep(100);
				}
				else
				{
					if (null != clientSocket)
					{
						break;
					}
					else if (null != ((ClientThread)thread).socketCreationException)
					{
						break;
					}
					Thread.sleep(100);
				}
			}
			catch (Exception any)
			{
				break;
			}
			count++;
		}
		connectionOpen = isConnectionEstablished();
	}

	/**
	 * Line mode turns the bytes into a String and sends it as a line. A failure on one server
	 * handler comes back as an Error in the Response without closing the connection. Only an
	 * exception from sendData itself, such as a missing connection or a failed client write, adds
	 * one Error and closes the connection.
	 */
	public Response send(byte[] data)
	{
		Response res = new Response();
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;
		try
		{
			if (sendAndReceiveLines)
			{
				errorList = sendData(new String(data));
			}
			else
			{
				errorList = sendData(data);
			}
		}
		catch (Exception any)
		{
			com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(any, getEventSheet().getServer());
			res.addError(error);
			closeConnectionOnError();
		}
		if (errorList != null)
		{
			for (int ee = 0; ee < errorList.size(); ee++)
			{
				res.addError(errorList.get(ee));
			}
			return res;
		}
		return res;
	}

	/**
	 * Mirror of the byte overload. Byte mode sends the String's default-charset bytes without a
	 * line terminator.
	 */
	public Response send(String data)
	{
		Response res = new Response();
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = null;
		try
		{
			if (sendAndReceiveLines)
			{
				errorList = sendData(data);
			}
			else
			{
				errorList = sendData(data.getBytes());
			}
		}
		catch (Exception any)
		{
			com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(any, getEventSheet().getServer());
			res.addError(error);
			closeConnectionOnError();
		}
		if (errorList != null)
		{
			for (int ee = 0; ee < errorList.size(); ee++)
			{
				res.addError(errorList.get(ee));
			}
			return res;
		}
		return res;
	}

	/**
	 * Throws when no connection is established. A TCP server broadcasts to every handler and
	 * collects per-handler failures, while a TCP client writes directly. A DATAGRAM server replies
	 * to the last sender, and a DATAGRAM client sends to hostName:portNumber. A MULTICAST server
	 * sends to the group. The other cases send nothing and return an empty list.
	 */
	private ArrayList<com.lorvetro.compatibility.client.Error> sendData(byte[] data)
		throws Exception
	{
		if (!isConnectionEstablished())
		{
			throw new Exception("The socket may not be connected");
		}
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = new ArrayList<com.lorvetro.compatibility.client.Error>();
		if (socketStyle == TCPIP)
		{
			if (thread instanceof ServerThread)
			{
				Exception[] exceptions = ((ServerThread)thread).doSendByte(data);
				for (int ee = 0; ee < exceptions.length; ee++)
				{
					if (exceptions[ee] != null)
					{
						errorList.add(new com.lorvetro.compatibility.client.Error(exceptions[ee], getEventSheet().getServer()));
					}
				}
				return errorList;
			}
			else
			{
				((ClientThread)thread).doSendByte(data);
			}
		}
		else if (socketStyle == DATAGRAM)
		{
			if (isServer)
			{
				if (peerPort != -1 && datagramSocket != null)
				{
					DatagramPacket packet = new DatagramPacket(data, data.length, peerAddress, peerPort);
					datagramSocket.send(packet);
				}
			}
			else
			{
				// Resolving here covers the case where setHostName was never called or its
				// resolution failed. A failure now throws out to send.
				if (null == inetAddress)
				{
					inetAddress = InetAddress.getByName(hostName);
				}
				if (inetAddress != null && datagramSocket != null)
				{
					DatagramPacket packet = new DatagramPacket(data, data.length, inetAddress, portNumber);
					datagramSocket.send(packet);
				}
			}
		}
		else if (socketStyle == MULTICAST)
		{
			if (isServer)
			{
				if (null == inetAddress)
				{
					inetAddress = InetAddress.getByName(hostName);
				}
				if (inetAddress != null && datagramSocket != null)
				{
					DatagramPacket packet = new DatagramPacket(data, data.length, inetAddress, portNumber);
					datagramSocket.send(packet);
				}
			}
		}
		return errorList;
	}

	/**
	 * Same routing as the byte version. TCP sends a line through println, and the UDP styles send
	 * the String's default-charset bytes.
	 */
	private ArrayList<com.lorvetro.compatibility.client.Error> sendData(String data)
		throws Exception
	{
		if (!isConnectionEstablished())
		{
			throw new Exception("The socket may not be connected");
		}
		ArrayList<com.lorvetro.compatibility.client.Error> errorList = new ArrayList<com.lorvetro.compatibility.client.Error>();
		if (socketStyle == TCPIP)
		{
			if (thread instanceof ServerThread)
			{
				Exception[] exceptions = ((ServerThread)thread).doSendString(data);
				for (int ee = 0; ee < exceptions.length; ee++)
				{
					if (exceptions[ee] != null)
					{
						errorList.add(new com.lorvetro.compatibility.client.Error(exceptions[ee], getEventSheet().getServer()));
					}
				}
				return errorList;
			}
			else
			{
				((ClientThread)thread).doSendString(data);
			}
		}
		else if (socketStyle == DATAGRAM)
		{
			byte[] bdata = data.getBytes();
			if (isServer)
			{
				if (peerPort != -1 && datagramSocket != null)
				{
					DatagramPacket packet = new DatagramPacket(bdata, bdata.length, peerAddress, peerPort);
					datagramSocket.send(packet);
				}
			}
			else
			{
				if (null == inetAddress)
				{
					inetAddress = InetAddress.getByName(hostName);
				}
				if (inetAddress != null && datagramSocket != null)
				{
					DatagramPacket packet = new DatagramPacket(bdata, bdata.length, inetAddress, portNumber);
					datagramSocket.send(packet);
				}
			}
		}
		else if (socketStyle == MULTICAST)
		{
			byte[] bdata = data.getBytes();
			if (isServer)
			{
				if (null == inetAddress)
				{
					inetAddress = InetAddress.getByName(hostName);
				}
				if (inetAddress != null && datagramSocket != null)
				{
					DatagramPacket packet = new DatagramPacket(bdata, bdata.length, inetAddress, portNumber);
					datagramSocket.send(packet);
				}
			}
		}
		return errorList;
	}

	@Override
	protected void setEnabledImpl(boolean oldValue, boolean newValue)
	{

	}

	/**
	 * Resolves the address eagerly. On failure inetAddress is left null, so sendData tries again
	 * later.
	 */
	public void setHostName(String value)
	{
		String old = getHostName();
		hostName = value;
		try
		{
			inetAddress = InetAddress.getByName(hostName);
		}
		catch (Exception any)
		{
			inetAddress = null;
		}
		changes.firePropertyChange("hostName", old, value);
	}

	public void setIsServer(boolean value)
	{
		boolean old = getIsServer();
		isServer = value;
		changes.firePropertyChange("isServer", old, value);
	}

	/**
	 * Negative values are logged and ignored, while 0 is stored.
	 */
	public void setMaxMessageSize(int value)
	{
		if (value < 0)
		{
			EventLog.writeError("MaxMessageSize cannot be negative.");
			return;
		}
		int old = getMaxMessageSize();
		maxMessageSize = value;
		changes.firePropertyChange("maxMessageSize", old, value);
	}

	/**
	 * Values outside 0 to 65535 are logged and leave the old port in place, with no change event.
	 */
	public void setPortNumber(int value)
	{
		if (value < MIN_PORT_NUMBER || value > MAX_PORT_NUMBER)
		{
			EventLog.writeError("Invalid port number! Port number range " + MIN_PORT_NUMBER + "-" + MAX_PORT_NUMBER + "!");
			return;
		}
		int old = getPortNumber();
		portNumber = value;
		changes.firePropertyChange("portNumber", old, value);
	}

	public void setSendAndReceiveLines(boolean value)
	{
		boolean old = getSendAndReceiveLines();
		sendAndReceiveLines = value;
		changes.firePropertyChange("sendAndReceiveLines", old, value);
	}

	public void setSocketStyle(int value)
	{
		int old = getSocketStyle();
		socketStyle = value;
		changes.firePropertyChange("socketStyle", old, value);
	}

	public void setSoLinger(boolean value)
	{
		boolean old = getSoLinger();
		soLinger = value;
		changes.firePropertyChange("soLinger", old, value);
	}

	/**
	 * Unlike the other validating setters, a negative value throws instead of being logged.
	 */
	public void setSoLingerSeconds(int value)
	{
		if (value < 0)
		{
			throw new IllegalArgumentException("Invalid soLingerSeconds value (only 0 or positive allowed)");
		}
		else
		{
			int old = getSoLingerSeconds();
			soLingerSeconds = value;
			changes.firePropertyChange("soLingerSeconds", old, value);
		}
	}

	@Override
	protected void start_()
	{
		shuttingDown = false;
	}

	/**
	 * shuttingDown is set before the close, so data arriving while the connection closes no longer
	 * fires scripts.
	 */
	@Override
	protected void stop_()
	{
		shuttingDown = true;
		closeConnection();
	}

	/**
	 * Shared by closeConnection and the workers' error paths. Nulling each socket makes a second
	 * call skip it, and leaving the group uses inetAddress.
	 */
	private void closeUdpResources()
	{
		if (null != datagramSocket)
		{
			datagramSocket.close();
			datagramSocket = null;
		}
		if (null != multicastSocket)
		{
			try
			{
				multicastSocket.leaveGroup(inetAddress);
				multicastSocket.close();
			}
			catch (IOException e)
			{
				EventLog.logException(e, this, "closeIO()");
			}
			multicastSocket = null;
		}
	}

	/**
	 * Repeatedly checks whether hostName answers within 10 s, keeping the latest result in
	 * remoteAlive until stopPooling clears keepPooling.
	 */
	private class Pooler extends Thread
	{
		private boolean keepPooling = true;
		private boolean remoteAlive = true;

		Pooler()
		{
			super("PoolingThread");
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
			while (keepPooling)
			{
				try
				{
					InetAddress remoteAddress = InetAddress.getByName(hostName);
					remoteAlive = remoteAddress.isReachable(10000);
					if (remoteAlive)
					{
						wait(5000);
					}
					else
					{
						wait(30000);
					}
				}
				catch (Exception any)
				{
				}
			}
		}
	}
}
