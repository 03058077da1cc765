package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.core.eventlog.EventLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Queue;
import java.util.TooManyListenersException;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.comm.CommDriver;
import javax.comm.CommPortIdentifier;
import javax.comm.CommPortOwnershipListener;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 *
 *	This component provides access to the system serial port.
 *	It allows you to configure the following settings:
 *		Baud Rate:	75, 110, 134, 150, 300, 600, 1200, 1800, 2400, 4800, 7200,
 *					9600, 14400, 19200, 38400, 57600, 115200
 *		Parity:		NO, ODD, EVEN, MARK, SPACE
 *		Data Bits:	5, 6, 7, 8
 *		Stop Bits: 	1, 1.5, 2
 *		Port:		COM1 - COM8 for windows, /dev/ttyS0 - /dev/ttyS3 for linux.
 *		Flow Control:	NONE, HARDWARE, XONXOFF
 *
 * @see javax.comm.SerialPort
 */
public class SerialEventContainer extends EventDefinitionContainer implements SerialPortEventListener,CommPortOwnershipListener {
	
	public final static String BAUDRATE_110 = "110";

	public final static String BAUDRATE_115200 = "115200";

	public final static String BAUDRATE_1200 = "1200";

	public final static String BAUDRATE_134 = "134";

	public final static String BAUDRATE_14400 = "14400";

	public final static String BAUDRATE_150 = "150";

	public final static String BAUDRATE_1800 = "1800";

	public final static String BAUDRATE_19200 = "19200";

	public final static String BAUDRATE_2400 = "2400";

	public final static String BAUDRATE_300 = "300";

	public final static String BAUDRATE_38400 = "38400";

	public final static String BAUDRATE_4800 = "4800";

	public final static String BAUDRATE_57600 = "57600";

	public final static String BAUDRATE_600 = "600";

	public final static String BAUDRATE_7200 = "7200";

	public final static String BAUDRATE_75 = "75";

	public final static String BAUDRATE_9600 = "9600";

	public final static String COM_1 = "COM1";

	public final static String COM_2 = "COM2";

	public final static String COM_3 = "COM3";

	public final static String COM_4 = "COM4";

	public final static String COM_5 = "COM5";

	public final static String COM_6 = "COM6";

	public final static String COM_7 = "COM7";

	public final static String COM_8 = "COM8";

	public final static String TTYS_0 = "/dev/ttyS0";

	public final static String TTYS_1 = "/dev/ttyS1";

	public final static String TTYS_2 = "/dev/ttyS2";

	public final static String TTYS_3 = "/dev/ttyS3";

	public final static String DATABITS_5 = "5";

	public final static String DATABITS_6 = "6";
	
	public final static String DATABITS_7 = "7";

	public final static String DATABITS_8 = "8";

	public final static String FLOWCONTROL_HARDWARE = "HARDWARE";

	public final static String FLOWCONTROL_NONE = "NONE";

	public final static String FLOWCONTROL_XONXOFF = "XONXOFF";

	public final static String PARITY_EVEN = "EVEN";

	public final static String PARITY_MARK = "MARK";

	public final static String PARITY_NONE = "NO";

	public final static String PARITY_ODD = "ODD";

	public final static String PARITY_SPACE = "SPACE";

	public final static String STOPBITS_1 = "1";

	public final static String STOPBITS_1_5 = "1.5";

	public final static String STOPBITS_2 = "2";
	static final String FILE_SEP = System.getProperty("file.separator");
	static final String JAVA_COMM = "javax.comm.properties";
	static final String JAVA_HOME = System.getProperty("java.home");
	static final String OS_NAME = System.getProperty("os.name");

	/**
	 * Returns the name in the back lookup table for a value.
	 * @param value the value you are looking for.
	 * @param hash the Hashtable to find the value in.
	 * @return the name associated with the given int value.
	 */
	private static String backLookup(int value, Hashtable hash) {
		/*
		 * I need to loop through the hash and return the
		 * string that has the value 'value'
		 */
		Enumeration keys = hash.keys();
		// The first key whose value matches wins; with duplicate values the result depends on
		// Hashtable enumeration order. Returns null when no key maps to the value, so getters can
		// return null for a mode set outside these tables.
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (((Number) hash.get(key)).intValue() == value) {
				return key;
			}
		}

		return null;
	}

	/**
	 * This does any initialization necessary to setup the system for accessing
	 * the port.
	 *
	 */
	protected static void intialize() {
		// Runs the driver setup at most once per class load, shared by every container.
		if (initialized) {
			return;
		}

		try {
			// Set before the work so a failure is not retried on every apply; the exception is
			// only printed and later opens may fail.
			initialized = true;
			CommDriver commDriver;
			String driverName = null;
			// The comm API reads its driver choice from this file under the runtime's lib
			// directory, so it is written only when absent and an existing one is left untouched.
			File commPropertiesFileSystemFile = new File(JAVA_HOME + FILE_SEP +
					"lib" + FILE_SEP + SerialEventContainer.JAVA_COMM);

			if (OS_NAME.startsWith("Win")) {
				driverName = "com.sun.comm.Win32Driver";
				if (!commPropertiesFileSystemFile.exists()) {
					Properties props = new Properties();

					props.put("Driver", driverName);

					FileOutputStream fos = 
							new FileOutputStream(commPropertiesFileSystemFile);

					props.store(fos, "Windows Serial Driver");
					fos.close();
				}

				// The native library must be loaded before the Win32 driver class is instantiated
				// and initialized.
				System.loadLibrary("win32com");

				// Loaded through the custom class loader so the driver jar need not be on the
				// system class path.
				commDriver = (CommDriver) Environment.getCustomClassLoader().loadClass(driverName)
						.newInstance();
				commDriver.initialize();
			} else if (OS_NAME.startsWith("Linux")) {
				driverName = "com.ibm.comm.NSCommDriver";
				if (!commPropertiesFileSystemFile.exists()) {
					Properties props = new Properties();

					props.put("Driver", driverName);
					// Written only into a newly created file; an existing properties file keeps
					// its own entries.
					props.put("Polltime", "3");
					props.put("/dev/ttyS", "PORT_SERIAL");

					FileOutputStream fos = 
							new FileOutputStream(commPropertiesFileSystemFile);

					props.store(fos, "IBM Linux Serial Driver");
					fos.close();
				}
				commDriver = (CommDriver) Environment.getCustomClassLoader().loadClass(driverName)
						.newInstance();
				commDriver.initialize();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean enabled = true;
	private InputStream mInputStream = null;
	private OutputStream mOutputStream = null;
	private SerialPort mPort = null;
	protected static boolean initialized = false;
	private Settings mSettings = new Settings();
	private boolean started = false;
	private static final TreeSet mDataBitsValues = new TreeSet();
	private static final Hashtable mFlowControlValues = new Hashtable();
	private static final Hashtable mParityValues = new Hashtable();
	private static final Hashtable mStopBitsValues = new Hashtable();

	static {
		mFlowControlValues.put(FLOWCONTROL_NONE, new Integer(SerialPort.FLOWCONTROL_NONE));
		// HARDWARE means RTS/CTS in both directions; writeBinary checks for exactly this combined
		// value.
		mFlowControlValues.put(FLOWCONTROL_HARDWARE, new Integer(SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT));
		mFlowControlValues.put(FLOWCONTROL_XONXOFF, new Integer(SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT));

		mDataBitsValues.add(new Integer(SerialPort.DATABITS_5));
		mDataBitsValues.add(new Integer(SerialPort.DATABITS_6));
		mDataBitsValues.add(new Integer(SerialPort.DATABITS_7));
		mDataBitsValues.add(new Integer(SerialPort.DATABITS_8));

		mParityValues.put(PARITY_NONE, new Integer(SerialPort.PARITY_NONE));
		mParityValues.put(PARITY_EVEN, new Integer(SerialPort.PARITY_EVEN));
		mParityValues.put(PARITY_ODD, new Integer(SerialPort.PARITY_ODD));
		mParityValues.put(PARITY_MARK, new Integer(SerialPort.PARITY_MARK));
		mParityValues.put(PARITY_SPACE, new Integer(SerialPort.PARITY_SPACE));

		mStopBitsValues.put(STOPBITS_1, new Integer(SerialPort.STOPBITS_1));
		mStopBitsValues.put(STOPBITS_1_5, new Integer(SerialPort.STOPBITS_1_5));
		mStopBitsValues.put(STOPBITS_2, new Integer(SerialPort.STOPBITS_2));
	}
	
	/**
	 * Creates a new SerialEventContainer object.
	 */
	public SerialEventContainer() {
		super(SerialEventDefinition.class);
	}

	/**
	 * This method flushes the output stream and closes the port.
	 */
	public synchronized void closeCommPort() {
		// Flushing may throw on a dead port; that is logged and the port is still closed and
		// cleared.
		if (mPort != null) {
			try {
				mPort.getOutputStream().flush();
			} catch (Exception e) {
				logException(e,this, "closeCommPort");
			}
			mPort.close();
			mPort = null;
			mInputStream = null;
			mOutputStream = null;
		}
	}
	
	public void flushReceiveBuffer() {
	}

	public void flushTransmitBuffer() {
	}

	/**
	 * Gets the baud rate used to open the port.
	 * @return the baud rate.
	 */
	public String getBaudRate() {
		return Integer.toString(mSettings.mBaudRate);
	}

	/** 
	 * Gets the number of data bits used on the port.
	 * @return an integer between 5 and 8, inclusive.
	 */
	public String getDataBits() {
		return Integer.toString(mSettings.mDataBits);
	}

	/**
	 * Gets the type of flow control used (ie NONE, Hardware).
	 * @return the type of flow control used.
	 */
	public String getFlowControl() {
		return backLookup(mSettings.mFlowControl, mFlowControlValues);
	}

	/**
	 * Gets the one of the NO_PARITY, EVEN_PARITY, etc. for the port.
	 * @return the name of the parity used for the port.
	 */
	public String getParity() {
		return backLookup(mSettings.mParity, mParityValues);
	}

	/**
	 * Gets the name of the port.
	 * @return the name of the port.
	 */
	public String getPort() {
		return mSettings.mPortName;
	}
	
	private Queue receivedData = null;

	/**
	 * Gets the current value of the input stream.
	 * @return the current value of the input stream.
	 */
	public synchronized byte[] getReceivedData() {
		// Each call removes one received chunk; returns null when nothing has arrived yet.
		Object object = (receivedData == null) ? null : receivedData.poll();
		byte[] input = null;
		if(object != null && object instanceof byte[]) {
			input = (byte[])object;
		}
		
		return input;
	}

	/** 
	 * Gets the current value of the input stream as a String.
	 * @return the current value of the input stream as a String.
	 */
	public synchronized String getReceivedDataAsString() {
		String received = null;
		byte[] input = this.getReceivedData();
		if(input != null) {
			// Decoded with the platform default charset, so the text depends on the host.
			received =  new String(input);
		}
		
		return received;
	}

	/**
	 * Gets the number of stop bits used for the port.
	 * @return the name of the number of stop bits used for the port, ie 1, 1.5 or 2.
	 */
	public String getStopBits() {
		return backLookup(mSettings.mStopBits, mStopBitsValues);
	}

	private boolean isPortOpen() {
		return (mPort != null);
	}

	/**
	 * This plugs the event listeners into the port and initializes the
	 * input and output streams.
	 * @return true if the port was opened properly.
	 * @exception javax.comm.PortInUseException
	 * @exception javax.comm.NoSuchPortException
	 * @exception javax.comm.UnsupportedCommOperationException
	 */
	public boolean openCommPort() throws PortInUseException, NoSuchPortException, UnsupportedCommOperationException {
		// The port is only opened after start_ and while enabled; otherwise nothing is touched.
		if (!started || !enabled) {
			return false;
		}
		boolean controllable = false;
		if(mPort != null) {
			this.closeCommPort();
		}
		CommPortIdentifier portId = 
				CommPortIdentifier.getPortIdentifier(mSettings.mPortName);
		// The ownership listener is added before open so a contention notice during open is seen.
		portId.addPortOwnershipListener(this);
		// Waits up to 30000 ms for another owner to release the port before PortInUseException.
		mPort = (SerialPort) portId.open("Plant Operations", 30000);

		try {
			mPort.addEventListener(this);
			mPort.notifyOnDataAvailable(true);
			mPort.notifyOnOverrunError(true);
			mInputStream = mPort.getInputStream();
			mOutputStream = mPort.getOutputStream();
			// Set before the receive timeout so a port without timeout support still counts as
			// usable.
			controllable = true;
			mPort.enableReceiveTimeout(30);
		} catch (TooManyListenersException tmle) {
			logException(tmle, this, "openCommPort");
			throw new RuntimeException(tmle.getMessage());
		} catch (IOException ioe) {
			logException(ioe, this, "openCommPort");
			throw new UnsupportedCommOperationException("Couldn't open stream:  " + ioe.getMessage());
		} catch (UnsupportedCommOperationException ucoe) {
			// receive timeout not supported; the port stays usable
		}

		// Only reached with controllable false if an unchecked exception escaped none of the
		// handlers; otherwise the port stays open.
		if(!controllable) {
			mPort.close();
			portId.removePortOwnershipListener(this);
			mPort = null;
			mInputStream = null;
			mOutputStream = null;
		}

		return (mPort != null);
	}

	public void ownershipChange(int type) {
	}
	
	
	
	/**
	 * Synchronized so two first arrivals cannot each create a queue and lose data.
	 */
	private synchronized void addData(Object value) {
		if(receivedData == null) {
			receivedData = new ConcurrentLinkedQueue();
		}
		((ConcurrentLinkedQueue)receivedData).add(value);
	}

	public void serialEvent(SerialPortEvent event) {
		// Data is only read while an event sheet is attached; otherwise it stays in the driver
		// buffer.
		if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE && getEventSheet() != null) {
			byte[] input = null;

			try {
				// Reads exactly what is available now; one burst may arrive as several chunks.
				int bytesAvailable = mInputStream.available();

				if(bytesAvailable > 0) {
					input = new byte[bytesAvailable];
					mInputStream.read(input);
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getReceivedData");
			}

			if (input != null) {
				this.addData(input);
			}

			// Fires the container's first child even when the read produced nothing, so handlers
			// must expect a null poll.
			getEventSheet().processEvent((EventDefinition) getChild(0), null);
		}
	}

	/**
	 * Sets the baud rate to the given value.  Valid values are
	 * 9600, 19200, and so on..
	 * @param baudRate the baudRate to use.<br>Values recognized are:
	 *<li>BAUDRATE_110</li><p>
	 *<li>BAUDRATE_115200</li><p>
	 *<li>BAUDRATE_1200</li><p>
	 *<li>BAUDRATE_134</li><p>
	 *<li>BAUDRATE_14400</li><p>
	 *<li>BAUDRATE_150</li><p>
	 *<li>BAUDRATE_1800</li><p>
	 *<li>BAUDRATE_19200</li><p>
	 *<li>BAUDRATE_2400</li><p>
	 *<li>BAUDRATE_300</li><p>
	 *<li>BAUDRATE_38400</li><p>
	 *<li>BAUDRATE_4800</li><p>
	 *<li>BAUDRATE_57600</li><p>
	 *<li>BAUDRATE_600</li><p>
	 *<li>BAUDRATE_7200</li><p>
	 *<li>BAUDRATE_75</li><p>
	 *<li>BAUDRATE_9600</li><p>
	 * @exception UnsupportedCommOperationException
	 */
	public void setBaudRate(String baudRate) throws UnsupportedCommOperationException {
		// Works on a copy so mSettings only changes after apply succeeds; a failed set leaves the
		// old values.
		Settings newSettings = new Settings(mSettings);

		try {
			String old = this.getBaudRate();
			// A non-numeric value throws NumberFormatException, reported as
			// UnsupportedCommOperationException.
			newSettings.mBaudRate = Integer.parseInt(baudRate);
			newSettings.apply();
			mSettings = newSettings;
			changes.firePropertyChange("baudRate", old, baudRate);
		} catch (UnsupportedCommOperationException ucoe) {
			logException(ucoe, this, "setBaudRate");
			throw ucoe;
		} catch (Exception e) {
			logException(e, this, "setBaudRate");
			throw new UnsupportedCommOperationException("Cannot set baud rate to '" + baudRate + 
					"'");
		}
	}

	/**
	 * Sets the number of data bits to use on the port.
	 * @param dataBits the number of data bits to use.<br>Values recognized are:
	 *<li>DATABITS_5</li><p>
	 *<li>DATABITS_6</li><p>
	 *<li>DATABITS_7</li><p>
	 *<li>DATABITS_8</li><p>
	 * @exception UnsupportedCommOperationException
	 */
	public void setDataBits(String dataBits) throws UnsupportedCommOperationException {
		Settings newSettings = new Settings(mSettings);

		try {
			String old = this.getDataBits();
			newSettings.mDataBits = Integer.parseInt(dataBits);
			newSettings.apply();
			mSettings = newSettings;
			changes.firePropertyChange("dataBits", old, dataBits);
		} catch (UnsupportedCommOperationException ucoe) {
			logException(ucoe, this, "setDataBits");
			throw ucoe;
		} catch (Exception e) {
			logException(e, this, "setDataBits");
			throw new UnsupportedCommOperationException("Cannot set data bits to '" + dataBits + 
					"'");
		}
	}
	
	@Override
	protected void setEnabledImpl(boolean old, boolean enabled) {
		this.enabled = enabled;
		if (started) {
			if(this.enabled) {//open the port
				try {
					// Re-enabling reopens the port through apply; failures are logged, not thrown.
					mSettings.apply();
				}
				catch(Exception e) {
					logException(e, this, "start_");
				}
			}
			else { //close the port
				closeCommPort();
			}
		}
	}

	/**
	 * Sets the type of flow control to use on the port.
	 * @param flowControl the type of flow control to use.<br>Values recognized are:
	 *<li>FLOWCONTROL_NONE</li><p>
	 *<li>FLOWCONTROL_HARDWARE</li><p>
	 *<li>FLOWCONTROL_XONXOFF</li><p>
	 */
	public void setFlowControl(String flowControl) throws UnsupportedCommOperationException {
		// Names match case-insensitively, e.g. "xonxoff" finds XONXOFF; a null argument throws.
		Number value = (Number) mFlowControlValues.get(flowControl.toUpperCase());

		if (value == null) {
			throw new UnsupportedCommOperationException("Cannot set flow control to '" + flowControl + 
					"', unknown value");
		}

		Settings newSettings = new Settings(mSettings);

		try {
			String old = this.getFlowControl();
			newSettings.mFlowControl = value.intValue();
			newSettings.apply();
			mSettings = newSettings;
			changes.firePropertyChange("flowControl", old, flowControl.toUpperCase());
		} catch (UnsupportedCommOperationException ucoe) {
			logException(ucoe, this, "setFlowControl");
			throw ucoe;
		} catch (Exception e) {
			logException(e, this, "setFlowControl");
			throw new UnsupportedCommOperationException("Cannot set flow control to '" + flowControl + "'");
		}
	}

	/**
	 * Sets the parity to use on the port.
	 * @param parity the type of parity to use on the port.<br>Values recognized are:
	 *<li>PARITY_NONE</li><p>
	 *<li>PARITY_EVEN</li><p>
	 *<li>PARITY_MARK</li><p>
	 *<li>PARITY_ODD</li><p>
	 *<li>PARITY_SPACE</li><p>
	 * @exception UnsupportedCommOperationException
	 */
	public void setParity(String parity) throws UnsupportedCommOperationException {
		Number value = (Number) mParityValues.get(parity.toUpperCase());

		if (value == null) {
			throw new UnsupportedCommOperationException("Cannot set parity to '" + parity + 
					"', unknown value");
		}

		Settings newSettings = new Settings(mSettings);

		try {
			String old = this.getParity();
			newSettings.mParity = value.intValue();
			newSettings.apply();
			mSettings = newSettings;
			changes.firePropertyChange("parity", old, parity.toUpperCase());
		} catch (UnsupportedCommOperationException ucoe) {
			logException(ucoe, this, "setParity");
			throw ucoe;
		} catch (Exception e) {
			logException(e, this, "setParity");
			throw new UnsupportedCommOperationException("Cannot set parity to '" + parity + "'");
		}
	}

	/**
	 * Sets which port to open.
	 * @param portName the name of the port to open, ie. COM1.<br>Values recognized are:
	 *<li>COM_1</li><p>
	 *<li>COM_2</li><p>
	 *<li>COM_3</li><p>
	 *<li>COM_4</li><p>
	 *<li>COM_5</li><p>
	 *<li>COM_6</li><p>
	 *<li>COM_7</li><p>
	 *<li>COM_8</li><p>
	 *<li>TTYS_0</li><p>
	 *<li>TTYS_1</li><p>
	 *<li>TTYS_2</li><p>
	 *<li>TTYS_3</li><p>
	 */
	public void setPort(String portName) throws UnsupportedCommOperationException, NoSuchPortException {
		Settings newSettings = new Settings(mSettings);

		String old = this.getPort();
		// The name is not checked here; an unknown port only fails when apply opens it.
		newSettings.mPortName = portName;

		newSettings.apply();
		mSettings = newSettings;
		changes.firePropertyChange("port", old, portName);
	}

	/**
	 * Sets the number of stop bits to use on the port.
	 * @param stopBits the number of stop bits to use.<br>Values recognized are:
	 *<li>STOPBITS_1</li><p>
	 *<li>STOPBITS_1_5</li><p>
	 *<li>STOPBITS_2</li><p>
	 * @exception UnsupportedCommOperationException
	 */
	public void setStopBits(String stopBits) throws UnsupportedCommOperationException {
		Number value = (Number) mStopBitsValues.get(stopBits.toUpperCase());

		if (value == null) {
			throw new UnsupportedCommOperationException("Cannot set stop bits to '" + stopBits + "', unknown value");
		}

		Settings newSettings = new Settings(mSettings);

		try {
			String old = this.getStopBits();
			newSettings.mStopBits = value.intValue();
			newSettings.apply();
			mSettings = newSettings;
			changes.firePropertyChange("stopBits", old, stopBits);
		} catch (UnsupportedCommOperationException ucoe) {
			logException(ucoe, this, "setStopBits");
			throw ucoe;
		} catch (Exception e) {
			logException(e, this, "setStopBits");
			throw new UnsupportedCommOperationException("Cannot set stop bits to '" + stopBits + "'");
		}
	}

	/**
	 * Marks the container as started and applies the current settings,
	 * which opens the port.
	 */
	protected void start_() {
		// started must be true first, or apply returns without opening the port.
		started = true;
		try {
			mSettings.apply();
		}
		catch(Exception e) {
			logException(e, this, "start_");
		}
	}
	
	/**
	 * Marks the container as stopped and closes the serial port.
	 */
	protected void stop_() {
		started = false;
		this.closeCommPort();
	}

	/**
	 * This sends the binary data asynchronously.
	 * It is asynchronous in that it creates a thread and then writes the
	 * data to the port immediately and exits.  This also means there is no
	 * way of the caller knowing whether this failed.
	 * @param bData the data to write.
	 * @see SerialEventContainer#writeBinary(byte[] data)
	 * @see SerialEventContainer#writeString(String data)
	 * @see SerialEventContainer#writeAsyncString(String data)
	 */
	public void writeAsyncBinary(byte[] bData) {
		// Each call starts its own thread, so two async writes can reach the port in either order.
		final byte[] data = bData;
		new Thread() {
			public void run() {
				writeBinary(data);
			}
		}.start();
	}

	/**
	 * This sends the string data asynchronously.
	 * It is asynchronous in that it creates a thread and then writes the
	 * data to the port immediately and exits.  This also means there is no
	 * way of the caller knowing whether this failed.
	 * @param data the data to write.
	 * @see SerialEventContainer#writeString(String data)
	 * @see SerialEventContainer#writeBinary(byte[] data)
	 * @see SerialEventContainer#writeAsyncBinary(byte[] data)
	 */
	public void writeAsyncString(String data) {
		writeAsyncBinary(data.getBytes());
	}

	/**
	 * This sends the data to the port.
	 * @param bData The data to send.
	 * @return true if the data was successfully sent.
	 * @see SerialEventContainer#writeAsyncBinary(byte[] data)
	 * @see SerialEventContainer#writeString(String data)
	 * @see SerialEventContainer#writeAsyncString(String data)
	 */
	public boolean writeBinary(byte[] bData) {
		boolean result = false;
		try {
			// With hardware flow control a write without carrier detect is refused and returns
			// false.
			if ((mPort.getFlowControlMode() == (SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT)) && !mPort.isCD()) {
				throw new Exception("No Carrier Detected during write");
			}
			// Throws NullPointerException, logged and returned as false, when the port is not
			// open.
			mOutputStream.write(bData);
			result = true;
		} catch (Exception e) {
			logException(e, this, "writeBinary");
		}
		return result;
	}

	/**
	 * This sends the string data to the serial port.
	 * @param stringData The string to send to the port.
	 * @return true if the data was successfully sent.
	 * @see SerialEventContainer#writeAsyncString(String data)
	 * @see SerialEventContainer#writeBinary(byte[] data)
	 * @see SerialEventContainer#writeAsyncBinary(byte[] data)
	 */
	public boolean writeString(String stringData) {
		boolean result = false;
		// Encoded with the platform default charset.
		byte[] byteData = stringData.getBytes();
		result = this.writeBinary(byteData);
		return result;
	}
	
	/**
	 * This is the base name for the Event, if none is provided when creating
	 * the event.
	 */
	public String getBaseName() {
		return "esSerial";
	}
	
	private class Settings {
		public Settings() {
			mBaudRate = 9600;
			mDataBits = SerialPort.DATABITS_8;
			mFlowControl = SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT;
			mParity = SerialPort.PARITY_NONE;
			mPortName = COM_1;
			mStopBits = SerialPort.STOPBITS_1;
		}

		public Settings(Settings s) {
			mBaudRate = s.mBaudRate;
			mDataBits = s.mDataBits;
			mFlowControl = s.mFlowControl;
			mParity = s.mParity;
			mPortName = s.mPortName;
			mStopBits = s.mStopBits;
		}

		public void apply() throws UnsupportedCommOperationException {
			// Before start the values are only stored; they reach the port on start_.
			if (!started) {
				return;
			}
			if(!initialized) {
				intialize();
			}
			// Opens lazily on the first apply after start; an open failure is logged and leaves
			// mPort null.
			if (mPort == null) 	{
				try {
					openCommPort();
				}
				catch(Exception e) {
					logException(e, this, "apply");
				}
			}
			if (mPort != null) {
				// Only runs with an open port, so settings made while closed are pushed on the
				// next open.
				mPort.setSerialPortParams(mBaudRate, mDataBits, mStopBits, mParity);
				mPort.setFlowControlMode(mFlowControl);
			}
		}

		public int mBaudRate;

		public int mDataBits;

		public int mFlowControl;

		public int mParity;

		public String mPortName;

		public int mStopBits;
	}
}
