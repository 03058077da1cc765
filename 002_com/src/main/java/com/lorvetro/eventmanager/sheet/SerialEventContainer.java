/*
 * Wraps a javax.comm serial port as an event source. When started, it loads a platform serial
 * driver once, opens the configured port with the current settings, and on each data-available
 * notification reads the waiting bytes into a queue and asks the event sheet to process the child
 * at index 0. Callers then drain that queue with getReceivedData or getReceivedDataAsString and
 * send bytes with the write methods. Port settings live in an inner Settings object that each
 * setter copies, changes and applies to the open port, swapping it in only afterwards, so a failed
 * change leaves the previous settings in place. The started flag (set by start_, cleared by stop_)
 * gates apply and openCommPort, and openCommPort also needs enabled.
 */
package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.function.Environment;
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

public class SerialEventContainer extends EventDefinitionContainer implements SerialPortEventListener, CommPortOwnershipListener {
	public static final String BAUDRATE_110 = "110";

	public static final String BAUDRATE_115200 = "115200";

	public static final String BAUDRATE_1200 = "1200";

	public static final String BAUDRATE_134 = "134";

	public static final String BAUDRATE_14400 = "14400";

	public static final String BAUDRATE_150 = "150";

	public static final String BAUDRATE_1800 = "1800";

	public static final String BAUDRATE_19200 = "19200";

	public static final String BAUDRATE_2400 = "2400";

	public static final String BAUDRATE_300 = "300";

	public static final String BAUDRATE_38400 = "38400";

	public static final String BAUDRATE_4800 = "4800";

	public static final String BAUDRATE_57600 = "57600";

	public static final String BAUDRATE_600 = "600";

	public static final String BAUDRATE_7200 = "7200";

	public static final String BAUDRATE_75 = "75";

	public static final String BAUDRATE_9600 = "9600";

	/**
	 * Shared by every instance in the JVM, so the driver is loaded at most once per process no
	 * matter how many containers start.
	 */
	protected static boolean initialized = false;

	public static final String COM_1 = "COM1";

	public static final String COM_2 = "COM2";

	public static final String COM_3 = "COM3";

	public static final String COM_4 = "COM4";

	public static final String COM_5 = "COM5";

	public static final String COM_6 = "COM6";

	public static final String COM_7= "COM7";

	public static final String COM_8 = "COM8";

	public static final String TTYS_0 = "/dev/ttyS0";

	public static final String TTYS_1 = "/dev/ttyS1";

	public static final String TTYS_2 = "/dev/ttyS2";

	public static final String TTYS_3 = "/dev/ttyS3";

	public static final String DATABITS_5 = "5";

	public static final String DATABITS_6 = "6";

	public static final String DATABITS_7 = "7";

	public static final String DATABITS_8 = "8";

	static final String FILE_SEP = System.getProperty("file.separator");

	public static final String FLOWCONTROL_HARDWARE = "HARDWARE";

	public static final String FLOWCONTROL_NONE = "NONE";

	public static final String FLOWCONTROL_XONXOFF = "XONXOFF";

	/**
	 * File name looked up under java.home/lib; intialize writes a default one there when it does
	 * not exist yet.
	 */
	static final String JAVA_COMM = "javax.comm.properties";

	static final String JAVA_HOME = System.getProperty("java.home");

	private static final TreeSet mDataBitsValues = new TreeSet();

	/**
	 * Maps upper-case flow control names to javax.comm mode bit masks; setFlowControl looks names
	 * up here and getFlowControl reverses the lookup with backLookup.
	 */
	private static final Hashtable mFlowControlValues = new Hashtable();

	private static final Hashtable mParityValues = new Hashtable();

	private static final Hashtable mStopBitsValues = new Hashtable();

	static final String OS_NAME = System.getProperty("os.name");

	public static final String PARITY_EVEN = "EVEN";

	public static final String PARITY_MARK = "MARK";

	/**
	 * The key is "NO", not "NONE"; setParity upper-cases its argument, so "No" or "no" also
	 * resolves to SerialPort.PARITY_NONE.
	 */
	public static final String PARITY_NONE = "NO";

	public static final String PARITY_ODD = "ODD";

	public static final String PARITY_SPACE = "SPACE";

	public static final String STOPBITS_1 = "1";

	public static final String STOPBITS_1_5 = "1.5";

	public static final String STOPBITS_2 = "2";

	/**
	 * Queue of byte[] chunks, one per data-available event that actually read bytes; it stays null
	 * until addData first runs.
	 */
	private Queue receivedData = null;

	/**
	 * Linear reverse lookup: walks every key and returns the first whose Number value equals
	 * value, or null when none matches, e.g. SerialPort.FLOWCONTROL_NONE in mFlowControlValues
	 * gives "NONE".
	 */
	private static String backLookup(int value, Hashtable hash) {
		Enumeration keys = hash.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (((Number) hash.get(key)).intValue() == value) return key;
		}
		return null;
	}

	/**
	 * Picks a driver class by the os.name prefix "Win" or "Linux"; on any other system nothing is
	 * loaded. If javax.comm.properties is missing it writes one naming that driver, then
	 * instantiates the driver through Environment's custom class loader and calls initialize. Any
	 * exception is only printed.
	 */
	protected static void intialize() {
		if (initialized) return;
		try {
			// Set before any work, so a failing driver load is not attempted again on every later
			// apply.
			initialized = true;
			File commPropertiesFileSystemFile = new File(
						JAVA_HOME + FILE_SEP + "lib" + FILE_SEP + JAVA_COMM
					);
			String driverName = null;
			if (OS_NAME.startsWith("Win")) {
				driverName = "com.sun.comm.Win32Driver";
				if (!commPropertiesFileSystemFile.exists()) {
					Properties props = new Properties();
					props.put("Driver", driverName);
					FileOutputStream fos = new FileOutputStream(commPropertiesFileSystemFile);
					props.store(fos, "Windows Serial Driver");
					fos.close();
				}
				// Loads the native library the Windows driver depends on before the driver class
				// is instantiated.
				System.loadLibrary("win32com");
				CommDriver commDriver = (CommDriver) Environment.getCustomClassLoader().loadClass(driverName)
																.newInstance();
				commDriver.initialize();
			} else if (OS_NAME.startsWith("Linux")) {
				driverName = "com.ibm.comm.NSCommDriver";
				if (!commPropertiesFileSystemFile.exists()) {
					Properties props = new Properties();
					props.put("Driver", driverName);
					// Besides the driver name, the Linux file carries a poll time and maps the
					// /dev/ttyS device prefix to serial ports.
					props.put("Polltime", "3");
					props.put("/dev/ttyS", "PORT_SERIAL");
					FileOutputStream fos = new FileOutputStream(commPropertiesFileSystemFile);
					props.store(fos, "IBM Linux Serial Driver");
					fos.close();
				}
				CommDriver commDriver = (CommDriver) Environment.getCustomClassLoader().loadClass(driverName)
						.newInstance();
				commDriver.initialize();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updated by setEnabledImpl; openCommPort refuses to open a port while this is false.
	 */
	private boolean enabled = true;

	private InputStream mInputStream = null;

	private OutputStream mOutputStream = null;

	/**
	 * Non-null exactly while a port is open; closeCommPort resets it together with both streams,
	 * and apply uses null as the cue to open.
	 */
	private SerialPort mPort = null;

	/**
	 * Replaced, never edited in place: setters build a changed copy and assign it here only after
	 * apply succeeds.
	 */
	private Settings mSettings = new Settings();

	/**
	 * Until start_ sets this, apply returns at once, so setters only record values without
	 * touching any driver.
	 */
	private boolean started = false;

    static {
        // HARDWARE means RTS/CTS in both directions and XONXOFF means software flow control in
        // both directions, each formed by OR-ing the in and out bits.
        mFlowControlValues.put(FLOWCONTROL_NONE, new Integer(SerialPort.FLOWCONTROL_NONE));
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
	 * Constructor for SerialEventContainer.
	 */
	public SerialEventContainer() {
		super(SerialEventDefinition.class);
	}

	/**
	 * Flushes pending output first; a flush failure is logged and the port is still closed.
	 * Clearing port and streams lets a later openCommPort or apply open it again. Does nothing
	 * when no port is open.
	 */
	public synchronized void closeCommPort() {
		if (mPort != null) {
			// flush the port before closing
			try {
				mPort.getOutputStream().flush();
			} catch (Exception e) {
				logException(e, this, "closeCommPort");
			}
			// now close the port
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
	 * @see EventDefinitionContainer#getBaseName()
	 */
	public String getBaseName() {
		return "esSerial";
	}

	/**
	 * Gets the rate at which data is transferred through the serial port.
	 * @return String  a baud rate, typically (but not limited to):
	 * <ul>
	 *	<li>75</li>
	 *	<li>300</li>
	 *	<li>1200</li>
	 *	<li>9600 (default)</li>
	 *	<li>38400</li>
	 *	<li>115200</li>
	 * </ul>
	 */
	public String getBaudRate() {
		// Reads the stored setting, so it answers even when no port is open.
		return Integer.toString(mSettings.mBaudRate);
	}

	/**
	 * Gets the number of binary data bits sent for each message character.
	 * @return String the number of data bits per message.  Typically 7 or 8 (default).
	 */
	public String getDataBits() {
		return Integer.toString(mSettings.mDataBits);
	}

	/**
	 * Gets flow control.
	 * @return the flow control name: NONE, HARDWARE or XONXOFF.
	 */
	public String getFlowControl() {
		// Returns null if the stored mode is not one of the three table entries.
		return backLookup(mSettings.mFlowControl, mFlowControlValues);
	}

	/**
	 * Retrieves the parity setting for this serial port.
	 * @return String  the parity code.
	 */
	public String getParity() {
		return backLookup(mSettings.mParity, mParityValues);
	}

	public String getPort() {
		return mSettings.mPortName;
	}

	/**
	 * @return byte[] the oldest chunk of data received at the port that has
	 * not been retrieved yet, or null if there is none.
	 */
	public synchronized byte[] getReceivedData() {
		// Each call removes one chunk, oldest first; returns null when the queue is empty or was
		// never created, and an entry that is not a byte[] is dropped.
		byte[] input = null;
		if (receivedData == null) return input;
		Object object = receivedData.poll();
		if ((object != null) && (object instanceof byte[]))
			input = (byte[]) object;
		return input;
	}

	/**
	 * 
  	 * @return String the next chunk of data received at the port
  	 * as a regular String.
	 */
	public synchronized String getReceivedDataAsString() {
		byte[] received = getReceivedData();
		String result = null;
		// Decodes with the platform default charset.
		if (received != null) result = new String(received);
		return result;
	}

	/**
	 * Gets the type of stop bit.
	 * @return the type of stop bit that will terminate a message.
	 */
	public String getStopBits() {
		return backLookup(mSettings.mStopBits, mStopBitsValues);
	}

	private boolean isPortOpen() {
		return mPort != null;
	}

	/**
	 * Opens the configured communication port using the current settings.
	 * @return true if the port is open afterwards.
	 */
	public boolean openCommPort()
		throws PortInUseException, NoSuchPortException, UnsupportedCommOperationException
	{
		// Returns false without side effects unless both started and enabled.
		if (!started) return false;
		if (!enabled) return false;
		boolean controllable = false;
		// close the existing port, if any
		if (mPort != null) closeCommPort();
		// The name comes from mSettings, the settings already committed; an unknown name throws
		// NoSuchPortException.
		CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(mSettings.mPortName);
		portId.addPortOwnershipListener(this);
		// Waits up to 30000 ms for another owner to release the port, otherwise throws
		// PortInUseException.
		mPort = (SerialPort) portId.open("Plant Operations", 30000);
		try {
			// The listener is registered before notifications are enabled so no data-available
			// event is missed.
			mPort.addEventListener(this);
			mPort.notifyOnDataAvailable(true);
			mPort.notifyOnOverrunError(true);
			mInputStream = mPort.getInputStream();
			mOutputStream = mPort.getOutputStream();
			controllable = true;
			// A 30 ms receive timeout keeps reads from blocking indefinitely; it comes after
			// controllable is set, so a driver that rejects it still leaves a usable port.
			mPort.enableReceiveTimeout(30);
		} catch (TooManyListenersException tmle) {
			logException(tmle, this, "openCommPort");
			throw new RuntimeException(tmle.getMessage());
		} catch (IOException ioe) {
			logException(ioe, this, "openCommPort");
			throw new UnsupportedCommOperationException("Couldn't open stream:  " + ioe.getMessage());
		} catch (UnsupportedCommOperationException ucoe) {
			// ignored: the port stays usable without a receive timeout
		}
		// Releases the port and ownership listener and clears the state so the method reports
		// false.
		if (!controllable) {
			// there was a problem
			mPort.close();
			portId.removePortOwnershipListener(this);
			mPort = null;
			mInputStream = null;
			mOutputStream = null;
		}
		return mPort != null;
	}

	public void ownershipChange(int type) {
		/*
		 * TODO Implement Port Ownership Change
		 */
	}

	/**
	 * Creates the queue on first use; being synchronized with getReceivedData means creation and
	 * polling cannot interleave.
	 */
	private synchronized void addData(Object object) {
		if (receivedData == null) 
			receivedData = new ConcurrentLinkedQueue();
		((ConcurrentLinkedQueue) receivedData).add(object);
	}

	/* (non-Javadoc)
	 * @see javax.comm.SerialPortEventListener#serialEvent(javax.comm.SerialPortEvent)
	 */
	
	public void serialEvent(SerialPortEvent event) {
		// Called from the driver's event thread. Only DATA_AVAILABLE is handled; overrun
		// notifications enabled in openCommPort arrive here but fall through.
		if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
			// Without an event sheet it returns before reading, so the bytes stay in the driver's
			// buffer.
			if (getEventSheet() == null) return;
			// Load incoming data into internal buffer
			byte[] input = null;
			try {
				// Reads in one call as many bytes as available reports; a read error is logged and
				// nothing is queued.
				int bytesAvailable = mInputStream.available();
				if (bytesAvailable > 0) {
					input = new byte[bytesAvailable];
					mInputStream.read(input);
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getReceivedData");
			}
			if (input != null) addData(input);
			/*
			* This will fire whether or not there is data in the input buffer.
			*/
			getEventSheet().processEvent((EventDefinition) getChild(0), null);
		}
	}

	/**
	 * Copy, parse, apply, swap, notify: "19200" becomes 19200 on the copy, apply pushes it to the
	 * open port, and only then does mSettings change and "baudRate" fire with the old value, e.g.
	 * "9600". Non-numeric input such as "abc" is rethrown as UnsupportedCommOperationException and
	 * mSettings stays as it was. Before start_, apply does nothing, so any integer is stored
	 * unchecked.
	 */
	public void setBaudRate(String baudRate) throws UnsupportedCommOperationException {
		Settings newSettings = new Settings(mSettings);
		try {
			// Captured before the change so the property event carries the previous value.
			String old = getBaudRate();
			newSettings.mBaudRate = Integer.parseInt(baudRate);
			newSettings.apply();
			mSettings = newSettings;
			changes.firePropertyChange("baudRate", old, baudRate);
		} catch (UnsupportedCommOperationException ucoe) {
			logException(ucoe, this, "setBaudRate");
			throw ucoe;
		} catch (Exception e) {
			logException(e, this, "setBaudRate");
			throw new UnsupportedCommOperationException("Cannot set baud rate to '" + baudRate + "'");
		}
	}

	/**
	 * Sets the number of binary data bits sent for each message character.
	 * @param dataBits  the number of data bits per message character.  Typically 7 or 8.
	 *        default = 8.
	 */
	public void setDataBits(String dataBits)
		throws UnsupportedCommOperationException
	{
		// Same copy, apply, swap pattern as setBaudRate; the parsed integer goes to the driver
		// unchanged as the data-bits argument.
		Settings newSettings = new Settings(mSettings);
		try {
			String old = getDataBits();
			newSettings.mDataBits = Integer.parseInt(dataBits);
			newSettings.apply();
			mSettings = newSettings;
			changes.firePropertyChange("dataBits", old, dataBits);
		} catch (UnsupportedCommOperationException ucoe) {
			logException(ucoe, this, "setDataBits");
			throw ucoe;
		} catch (Exception e) {
			logException(e, this, "setDataBits");
			throw new UnsupportedCommOperationException("Cannot set data bits to '" + dataBits + "'");
		}
	}

	/**
	 * While running, enabling calls apply, which opens the port because openCommPort now sees
	 * enabled true, and disabling closes it. Before start_ only the flag changes.
	 */
	protected void setEnabledImpl(boolean old, boolean enabled) {
		this.enabled = enabled;
		if (started) {
			if (enabled) {
				try {
					mSettings.apply();
				} catch (Exception e) {
					logException(e, this, "start_");
				}
			} else closeCommPort();
		}
	}

	/**
	 * Sets flow control.
	 * @param flowControl  the flow control name:
	 * <ul>
	 * <li>NONE</li>
	 * <li>HARDWARE  (default)</li>
	 * <li>XONXOFF</li>
	 * </ul>
	 */
	public void setFlowControl(String flowControl)
		throws UnsupportedCommOperationException
	{
		// Names match case-insensitively by upper-casing; an unknown name is rejected before
		// anything is copied, and a null argument throws NullPointerException.
		Number value = (Number) mFlowControlValues.get(flowControl.toUpperCase());
		if (value == null) throw new UnsupportedCommOperationException("Cannot set flow control to '" + flowControl + "', unknown value");
		Settings newSettings = new Settings(mSettings);
		try {
			String old = getFlowControl();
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
	 * Sets the Parity code.
	 * @param parity  the parity name:
	 *	NO - default
	 *	EVEN (parity bit used to force an even number of ones)
	 *	MARK (parity bit always set to one)
	 *	ODD (parity bit used to force an odd number of ones)
	 *	SPACE (parity bit always set to zero)
	 * @exception UnsupportedCommOperationException
	 */
	public void setParity(String parity) throws UnsupportedCommOperationException {
		// For example "Even" becomes "EVEN" and maps to SerialPort.PARITY_EVEN; the event reports
		// the upper-cased name.
		Number value = (Number) mParityValues.get(parity.toUpperCase());
		if (value == null) throw new UnsupportedCommOperationException("Cannot set parity to '" + parity + "', unknown value");
		Settings newSettings = new Settings(mSettings);
		try {
			String old = getParity();
			newSettings.mParity = value.intValue();
			newSettings.apply();
			mSettings = newSettings;
			changes.firePropertyChange("parity",  old, parity.toUpperCase());
		} catch (UnsupportedCommOperationException ucoe) {
			logException(ucoe, this, "setParity");
			throw ucoe;
		} catch (Exception e) {
			logException(e, this, "setParity");
			throw new UnsupportedCommOperationException("Cannot set parity to '" + parity + "'");
		}
	}

	public void setPort(String portName) throws UnsupportedCommOperationException, NoSuchPortException {
		// Unlike the other setters, exceptions from apply propagate without being logged. Since
		// apply opens a port only when none is open, while one is open the new name is stored and
		// used at the next openCommPort.
		Settings newSettings = new Settings(mSettings);
		String old = getPort();
		newSettings.mPortName = portName;
		newSettings.apply();
		mSettings = newSettings;
		changes.firePropertyChange("port", old, portName);
	}

	/**
	 * Sets the stop bits.
	 * @param stopbits  the type of stop bit that will terminate a string request.
	 *	1 - default
	 * 	1.5
	 * 	2
	 */
	public void setStopBits(String stopbits) throws UnsupportedCommOperationException {
		// Keys are "1", "1.5" and "2", so upper-casing changes nothing; the event reports the
		// string exactly as passed.
		Number value = (Number) mStopBitsValues.get(stopbits.toUpperCase());
		if (value == null) throw new UnsupportedCommOperationException("Cannot set stop bits to '" + stopbits + "', unknown value");
		Settings newSettings = new Settings(mSettings);
		try {
			String old = getStopBits();
			newSettings.mStopBits = value.intValue();
			newSettings.apply();
			mSettings = newSettings;
			changes.firePropertyChange("stopBits", old, stopbits);
		} catch (UnsupportedCommOperationException ucoe) {
			logException(ucoe, this, "setStopBits");
			throw ucoe;
		} catch (Exception e) {
			logException(e, this, "setStopBits");
			throw new UnsupportedCommOperationException("Cannot set stop bits to '" + stopbits + "'");
		}
	}

	/* (non-Javadoc)
	 * @see EventDefinitionContainer#start_()
	 */
	protected void start_() {
		// started is set before apply so apply proceeds: it loads the driver once, opens the port
		// and applies settings. Failures are logged and the container still counts as started.
		started = true;
		try {
			mSettings.apply();
		} catch (Exception e) {
			logException(e, this, "start_");
		}
	}

	/* (non-Javadoc)
	 * @see EventDefinitionContainer#stop_()
	 */
	protected void stop_() {
		// Clears started before closing so nothing reopens the port during shutdown.
		started = false;
		closeCommPort();
	}

	/**
	 * Starts a new thread for each call, so successive asynchronous writes have no guaranteed
	 * order; the result is discarded and failures are only logged by writeBinary.
	 */
	public void writeAsyncBinary(final byte[] bData) {
		new Thread() {
			public void run() {
				writeBinary(bData);
			}
		}.start();
	}

	public void writeAsyncString(String aData) {
		writeAsyncBinary(aData.getBytes());
	}

	/**
	 * Writes an array of bytes to a serial channel.
	 * @param bData byte[], the data to write
	 * @return boolean  true if the data was written; otherwise false.
	 */
	public boolean writeBinary(byte[] bData) {
		boolean result = false;
		try {
			// With RTS/CTS flow control in both directions, a write is refused unless carrier
			// detect is asserted. Any failure, including no open port, is logged and yields false.
			if (mPort.getFlowControlMode() == (SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT)
			&& !mPort.isCD())
				throw new Exception("No Carrier Detected during write");
			mOutputStream.write(bData);
			result = true;
		} catch (Exception e) {
			logException(e, this, "writeBinary");
		}
		return result;
	}

	public boolean writeString(String stringData) {
		// Encodes with the platform default charset, matching getReceivedDataAsString.
		byte[] byteData = stringData.getBytes();
		return writeBinary(byteData);
	}

	/**
	 * Holds the serial settings
	 */
	private class Settings {

		public int mBaudRate;

		public int mDataBits;

		public int mFlowControl;

		public int mParity;

		public String mPortName;

		public int mStopBits;

		/**
		 * Defaults: 9600 baud, 8 data bits, no parity, 1 stop bit, RTS/CTS flow control, port
		 * COM1.
		 */
		public Settings() {
			mBaudRate = 9600;
			mDataBits = SerialPort.DATABITS_8;
			mFlowControl = SerialPort.FLOWCONTROL_RTSCTS_IN
				| SerialPort.FLOWCONTROL_RTSCTS_OUT;
			mParity = SerialPort.PARITY_NONE;
			mPortName = COM_1;
			mStopBits = SerialPort.STOPBITS_1;
		}

		/**
		 * Used by every setter so changes go to a copy that is dropped if apply throws.
		 */
		public Settings(Settings original) {
			mBaudRate = original.mBaudRate;
			mDataBits = original.mDataBits;
			mFlowControl = original.mFlowControl;
			mParity = original.mParity;
			mPortName = original.mPortName;
			mStopBits = original.mStopBits;
		}

		/**
		 * As an inner class it reads the container's started and mPort. Once started, it loads the
		 * driver if needed and opens a port when none is open; open errors are logged, and with no
		 * port the parameters are simply not pushed. Otherwise it sets line parameters and then
		 * flow control on the open port.
		 */
		public void apply() throws UnsupportedCommOperationException {
			if (!started) return;
			if (!initialized) intialize();
			if (mPort == null)
				try {
					openCommPort();
				} catch (Exception e) {
					logException(e, this, "apply");
				}
			if (mPort != null) {
				mPort.setSerialPortParams(
					mBaudRate, mDataBits, mStopBits, mParity
				);
				mPort.setFlowControlMode(mFlowControl);
			}
		}

	}

}
