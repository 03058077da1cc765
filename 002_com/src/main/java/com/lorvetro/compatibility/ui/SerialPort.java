/*
 * Wraps a javax.comm serial port as a non-visual component. Its line settings are exposed as
 * string bean properties and applied to the hardware once the component is started. The line
 * parameters live in a Settings snapshot. Most setters copy the snapshot, change one field, apply
 * the copy to the port and keep it only if that succeeds, so a rejected value leaves the previous
 * settings in force. Settings.apply loads the Windows driver on first use and opens the port when
 * none is open. Incoming bytes arrive in serialEvent, are queued as chunks, and each
 * data-available event schedules the dataReceived script on the Swing event thread; callers drain
 * the chunks with getReceivedData.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.core.eventlog.EventLog;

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
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;
import javax.swing.SwingUtilities;

/**
 * @bean implements SerialPortEventListener
 * @bean.property name="dataReceivedScript"
 * @bean.eventset name="dataReceived"
 * @bean.property name="baudRate"
 * @bean.property name="dataBits"
 * @bean.property name="enabled"
 * @bean.property name="flowControl"
 * @bean.property name="parity"
 * @bean.property name="port"
 * @bean.property name="stopBits"
 */
public class SerialPort extends CComponent
    implements
        INonVisualComponent,
        SerialPortEventListener,
        CommPortOwnershipListener {
    /**
     * Key under which the data-received script is stored and retrieved, and the event name passed
     * when that script is fired.
     */
    public final static String DATA_RECEIVED = "dataReceived";
    /**
     * Event names reported by getEvents; the first equals DATA_RECEIVED.
     */
    private final static String[] events = {
        "dataReceived",
        "formPropertyChanged",
        "globalPropertyChanged" };

    /**
     * Baud rates in the string form the baudRate property takes and returns; setBaudRate parses
     * its argument with Integer.parseInt, so any integer string is passed to the driver, not only
     * these.
     */
    public static final String BAUDRATE_75 = "75";
    public static final String BAUDRATE_110 = "110";
    public static final String BAUDRATE_134 = "134";
    public static final String BAUDRATE_150 = "150";
    public static final String BAUDRATE_300 = "300";
    public static final String BAUDRATE_600 = "600";
    public static final String BAUDRATE_1200 = "1200";
    public static final String BAUDRATE_1800 = "1800";
    public static final String BAUDRATE_2400 = "2400";
    public static final String BAUDRATE_4800 = "4800";
    public static final String BAUDRATE_7200 = "7200";
    public static final String BAUDRATE_9600 = "9600";
    public static final String BAUDRATE_14400 = "14400";
    public static final String BAUDRATE_19200 = "19200";
    public static final String BAUDRATE_38400 = "38400";
    public static final String BAUDRATE_57600 = "57600";
    public static final String BAUDRATE_115200 = "115200";

    /**
     * Data-bit counts in the same string form; setDataBits parses them as integers.
     */
    public static final String DATABITS_5 = "5";
    public static final String DATABITS_6 = "6";
    public static final String DATABITS_7 = "7";
    public static final String DATABITS_8 = "8";

    /**
     * Flow-control names; mFlowControlValues maps each one to javax.comm flag bits, with HARDWARE
     * and XONXOFF each being the in and out flags combined.
     */
    public static final String FLOWCONTROL_NONE = "NONE";
    public static final String FLOWCONTROL_HARDWARE = "HARDWARE";
    public static final String FLOWCONTROL_XONXOFF = "XONXOFF";

    /**
     * Parity names; the name for no parity is "NO", which is the key getParity returns for
     * javax.comm PARITY_NONE.
     */
    public static final String PARITY_NONE = "NO";
    public static final String PARITY_EVEN = "EVEN";
    public static final String PARITY_ODD = "ODD";
    public static final String PARITY_MARK = "MARK";
    public static final String PARITY_SPACE = "SPACE";

    /**
     * Stop-bit names looked up in mStopBitsValues; upper-casing in setStopBits leaves these digit
     * strings unchanged.
     */
    public static final String STOPBITS_1 = "1";
    public static final String STOPBITS_1_5 = "1.5";
    public static final String STOPBITS_2 = "2";

    /**
     * Port names offered as choices; setPort itself takes any name and passes it to
     * CommPortIdentifier.
     */
    public static final String COM_1 = "COM1";
    public static final String COM_2 = "COM2";
    public static final String COM_3 = "COM3";
    public static final String COM_4 = "COM4";
    public static final String COM_5 = "COM5";
    public static final String COM_6 = "COM6";
    public static final String COM_7 = "COM7";
    public static final String COM_8 = "COM8";

    /**
     * Used by intialize to build the path of javax.comm.properties under the running JRE, as
     * java.home, separator, lib, separator, file name.
     */
    static final String JAVA_COMM = "javax.comm.properties";
    static final String OS_NAME = System.getProperty("os.name");
    static final String JAVA_HOME = System.getProperty("java.home");
    static final String FILE_SEP = System.getProperty("file.separator");

    /**
     * Static and shared by every instance, so the driver setup in intialize runs once per class,
     * not once per component.
     */
    protected static boolean initialized = false;

    /**
     * Snapshot of the line parameters. Baud rate and data bits are plain numbers, while flow
     * control, parity and stop bits hold javax.comm constants that backLookup turns back into
     * names.
     */
    private class Settings {
        public int mBaudRate;
        public int mDataBits;
        public int mFlowControl;
        public int mParity;
        public String mPortName;
        public int mStopBits;

        /**
         * Defaults are 9600 baud, 8 data bits, no parity, 1 stop bit and RTS/CTS flow control in
         * both directions, on COM1.
         */
        public Settings() {
            mBaudRate = 9600;
            mDataBits = 8;
            mFlowControl = javax.comm.SerialPort.FLOWCONTROL_RTSCTS_IN | javax.comm.SerialPort.FLOWCONTROL_RTSCTS_OUT;
            mParity = javax.comm.SerialPort.PARITY_NONE;
            mPortName = "COM1";
            mStopBits = javax.comm.SerialPort.STOPBITS_1;
        }

        /**
         * Copy constructor used by the setters, so that a change is tried on a copy before it
         * replaces mSettings.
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
         * Pushes these values to the hardware. Before start, or in web mode, it does nothing and
         * the values are only held. Otherwise it loads the driver on first use and opens the port
         * if none is open. A failure to open is logged rather than thrown and leaves mPort null,
         * in which case no parameters are set. Driver errors raised while setting parameters are
         * thrown to the caller.
         */
        public void apply()
            throws UnsupportedCommOperationException {
            if (!started || isWeb())
                return;
            if (!initialized)
                intialize();
            if (mPort == null) {
                try {
                    openCommPort();
                }
                catch (Exception e) {
                    EventLog.logException(e, this, "apply");
                }
            }
            if (mPort != null) {
                // Baud rate, data bits, stop bits and parity are set in one call, in that argument
                // order; flow control is set separately afterwards.
                mPort.setSerialPortParams(mBaudRate, mDataBits, mStopBits, mParity);
                mPort.setFlowControlMode(mFlowControl);
            }
        }
    };
    /**
     * The committed settings; every setter replaces the whole object rather than editing it in
     * place.
     */
    private Settings mSettings = new Settings();
    /**
     * The open driver port, or null when closed; isPortOpen, apply and closeCommPort all test
     * this.
     */
    private javax.comm.SerialPort mPort = null;
    /**
     * Streams of the open port, set together with mPort in openCommPort and cleared with it in
     * closeCommPort.
     */
    private InputStream mInputStream = null;
    private OutputStream mOutputStream = null;
    /**
     * FIFO of byte[] chunks, one per read in serialEvent; it is created on first data and left in
     * place when the port closes.
     */
    private Queue receivedData = null;
    /**
     * True between start_ and stop_; apply and openCommPort do nothing while it is false.
     */
    private boolean started = false;
    /**
     * User switch; while it is false openCommPort refuses to open, so apply only records the
     * settings.
     */
    private boolean enabled = true;

    private static final TreeSet mDataBitsValues = new TreeSet();
    /**
     * Name-to-value tables for the string properties; setters look values up by upper-cased name,
     * and getters reverse the lookup with backLookup.
     */
    private static final Hashtable mFlowControlValues = new Hashtable();
    private static final Hashtable mParityValues = new Hashtable();
    private static final Hashtable mStopBitsValues = new Hashtable();
    static {
        mFlowControlValues.put(FLOWCONTROL_NONE, new Integer(javax.comm.SerialPort.FLOWCONTROL_NONE));
        mFlowControlValues.put(FLOWCONTROL_HARDWARE, new Integer(javax.comm.SerialPort.FLOWCONTROL_RTSCTS_IN | javax.comm.SerialPort.FLOWCONTROL_RTSCTS_OUT));
        mFlowControlValues.put(FLOWCONTROL_XONXOFF, new Integer(javax.comm.SerialPort.FLOWCONTROL_XONXOFF_IN | javax.comm.SerialPort.FLOWCONTROL_XONXOFF_OUT));
        mDataBitsValues.add(new Integer(5));
        mDataBitsValues.add(new Integer(6));
        mDataBitsValues.add(new Integer(7));
        mDataBitsValues.add(new Integer(8));
        mParityValues.put(PARITY_NONE, new Integer(javax.comm.SerialPort.PARITY_NONE));
        mParityValues.put(PARITY_EVEN, new Integer(javax.comm.SerialPort.PARITY_EVEN));
        mParityValues.put(PARITY_ODD, new Integer(javax.comm.SerialPort.PARITY_ODD));
        mParityValues.put(PARITY_MARK, new Integer(javax.comm.SerialPort.PARITY_MARK));
        mParityValues.put(PARITY_SPACE, new Integer(javax.comm.SerialPort.PARITY_SPACE));
        mStopBitsValues.put(STOPBITS_1, new Integer(javax.comm.SerialPort.STOPBITS_1));
        mStopBitsValues.put(STOPBITS_1_5, new Integer(javax.comm.SerialPort.STOPBITS_1_5));
        mStopBitsValues.put(STOPBITS_2, new Integer(javax.comm.SerialPort.STOPBITS_2));
    }

// -------------------------------------------------------------------------------------------------
// EVENT HANDLERS
// -------------------------------------------------------------------------------------------------
/**
 * IMPLEMENTS:
 * @see javax.comm.CommPortOwnershipListener#ownershipChange(int)
 */
    public void ownershipChange(int type) {
    }
/**
 * @param value java.lang.Object
 */
    private synchronized void addData(Object value) {
        // The queue is created lazily; the method is synchronized, so two first writers cannot
        // each create their own queue.
        if (receivedData == null)
            receivedData = new ConcurrentLinkedQueue();
        ((ConcurrentLinkedQueue) receivedData).add(value);
    }
/**
 * IMPLEMENTS:
 * @see javax.comm.SerialPortEventListener#serialEvent(SerialPortEvent)
 */
    public void serialEvent(SerialPortEvent event) {
        // Only data-available events are handled; overrun notifications, which openCommPort
        // enables, fall through with no action.
        if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
            byte[] input = null;
            try {
                // Reads exactly what is available at this moment, so one event yields one chunk;
                // for example, 12 pending bytes produce one 12-byte array.
                int bytesAvailable = (int) mInputStream.available();
                if (bytesAvailable > 0) {
                    input = new byte[bytesAvailable];
                    mInputStream.read(input);
                }
            }
            catch (Exception e) {
                EventLog.logException(e, this, "getReceivedData");
            }
            // Nothing is queued when no bytes were read or when the read failed.
            if (input != null)
                addData(input);
            // The script is scheduled after every data-available event, even when nothing was
            // queued, so a handler can see getReceivedData return null.
            SwingUtilities.invokeLater(new DataReceived());
        }
    }
/**
 * IMPLEMENTS:
 * @see com.lorvetro.compatibility.ui.INonVisualComponent#getBaseName()
 */
    public String getBaseName() {
        return "serialPort";
    }
/**
 * IMPLEMENTS:
 * @see com.lorvetro.compatibility.ui.INonVisualComponent#getEvents()
 */
    public String[] getEvents() {
        return events;
    }
	/**
	 * IMPLEMENTS:
	 * @see com.lorvetro.compatibility.ui.INonVisualComponent#getNativeComponent()
	 */
	public Object getNativeComponent() {
		// A non-visual component has no native widget, so null is returned.
		return null;
	}
/**
 * IMPLEMENTS:
 * @see com.lorvetro.compatibility.ui.INonVisualComponent#start(boolean)
 */
    protected void start_(boolean lean) {
        // The started flag and web mode are recorded before applying, because apply checks both;
        // in web mode no port is opened. Failures are logged, not thrown.
        started = true;
        setWeb(lean);
        try {
            mSettings.apply();
        }
        catch (Exception e) {
            EventLog.logException(e, this, "start_");
        }
    }
/**
 * IMPLEMENTS:
 * @see com.lorvetro.compatibility.ui.INonVisualComponent#stop()
 */
    protected void stop_() {
        // Clearing started first makes later apply calls do nothing until the next start; any
        // queued data is kept.
        started = false;
        closeCommPort();
    }

    protected void fireDataReceivedScript() {
    	// Passes the event name with no arguments to fireEvaluateScript; DataReceived calls this
    	// on the Swing event thread.
    	fireEvaluateScript(DATA_RECEIVED, null);
    }
/**
 * @return java.lang.String
 * @bean.property
 */
    public String getDataReceivedScript() {
    	return retrieve(DATA_RECEIVED);
    }
/**
 * @param script java.lang.String
 */
    public void setDataReceivedScript(String script) {
        put(DATA_RECEIVED, script);
    }
// -------------------------------------------------------------------------------------------------
// COMMUNICATIONS
// -------------------------------------------------------------------------------------------------
    public synchronized void closeCommPort() {
        // Pending output is flushed before closing; a flush failure is logged and the port is
        // still closed.
        if (mPort != null) {
            try {
                mPort.getOutputStream().flush();
            }
            catch (Exception e) {
                EventLog.logException(e, this, "closeCommPort");
            }
            mPort.close();
            // Nulling the port and its streams marks it closed, so the next apply opens it again.
            mPort = null;
            mInputStream = null;
            mOutputStream = null;
        }
    }
/**
 * @bean.operation
 */
    public void flushReceiveBuffer() {
    }
/**
 * @bean.operation
 */
    public void flushTransmitBuffer() {
    }
/**
 * @return java.lang.String
 * @bean.property
 */
    public String getBaudRate() {
        // Returned as a decimal string, for example 9600 becomes "9600", which matches the
        // BAUDRATE_ names.
        return Integer.toString(mSettings.mBaudRate);
    }
/**
 * @return java.lang.String
 * @bean.property
 */
    public String getDataBits() {
        return Integer.toString(mSettings.mDataBits);
    }
/**
 * @return boolean
 * @bean.property
 */
    public boolean getEnabled() {
        return enabled;
    }
/**
 * @return java.lang.String
 * @bean.property
 */
    public String getFlowControl() {
        // Reverse lookup of the stored flags; for example, RTS/CTS in and out together gives
        // "HARDWARE".
        return backLookup(mSettings.mFlowControl, mFlowControlValues);
    }
/**
 * @return java.lang.String
 * @bean.property
 */
    public String getParity() {
        return backLookup(mSettings.mParity, mParityValues);
    }
/**
 * @return java.lang.String
 * @bean.property
 */
    public String getPort() {
        return mSettings.mPortName;
    }
/**
 * @return java.lang.String
 * @bean.property
 */
    public String getStopBits() {
        return backLookup(mSettings.mStopBits, mStopBitsValues);
    }
/**
 * @bean.operation
 */
    public synchronized byte[] getReceivedData() {
        // Takes only the oldest chunk, so call repeatedly until null to drain the queue. Null is
        // also returned before any data has arrived.
        byte[] input = null;
        Object object = receivedData != null ? receivedData.poll() : null;
        if (object != null && object instanceof byte[])
            input = (byte[]) object;
        return input;
    }
/**
 * @bean.operation
 */
    public synchronized String getReceivedDataAsString() {
        // Decodes one chunk with the platform default charset; returns null when the queue is
        // empty.
        byte[] received = getReceivedData();
        String result = null;
        if (received != null)
            result = new String(received);
        return result;
    }
/**
 * @return boolean
 * @bean.operation
 */
    public boolean openCommPort()
        throws PortInUseException, NoSuchPortException, UnsupportedCommOperationException {
        // While stopped or disabled it returns false and leaves any open port alone.
        if (!started || !enabled)
            return false;
        boolean controllable = false;
        // An open port is closed before reopening, so mPort always refers to the most recently
        // opened port.
        if (mPort != null)
            closeCommPort();
        // An unknown name throws NoSuchPortException; open waits up to 30000 ms and throws
        // PortInUseException if another owner keeps the port.
        CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(mSettings.mPortName);
        portId.addPortOwnershipListener(this);
        mPort = (javax.comm.SerialPort) portId.open("Plant Operations", 30000);
        try {
            mPort.addEventListener(this);
            // Data-available events drive serialEvent; overrun events are requested as well.
            mPort.notifyOnDataAvailable(true);
            mPort.notifyOnOverrunError(true);
            mInputStream = mPort.getInputStream();
            mOutputStream = mPort.getOutputStream();
            // Set before the receive timeout, so a driver that throws
            // UnsupportedCommOperationException for receive timeouts still leaves the port open
            // and usable.
            controllable = true;
            mPort.enableReceiveTimeout(30);
        }
        catch (TooManyListenersException tmle) {
            EventLog.logException(tmle, this, "openCommPort");
            // A second listener on the port is turned into an unchecked exception carrying the
            // original message.
            throw new RuntimeException(tmle.getMessage());
        }
        catch (IOException ioe) {
            EventLog.logException(ioe, this, "openCommPort");
            // Stream failures surface as UnsupportedCommOperationException, with the I/O message
            // appended.
            throw new UnsupportedCommOperationException("Couldn't open stream:  " + ioe.getMessage());
        }
        catch (UnsupportedCommOperationException ucoe) {
            // Ignore it so we can set the serial port parameters.
        }
        // If the streams were not obtained, the port and the ownership listener are released and
        // the fields cleared, so the result is false.
        if (!controllable) {
            mPort.close();
            portId.removePortOwnershipListener(this);
            mPort = null;
            mInputStream = null;
            mOutputStream = null;
        }
        return mPort != null;
    }
/**
 * @param baudRate java.lang.String
 * @throws javax.comm.UnsupportedCommOperationException
 */
    public void setBaudRate(String baudRate)
        throws UnsupportedCommOperationException {
        // The change is tried on a copy, and mSettings changes only after apply succeeds. For
        // example, "abc" fails in parseInt, is logged and rethrown as
        // UnsupportedCommOperationException, and the old rate stays.
        Settings newSettings = new Settings(mSettings);
        try {
            // The old value is read before the change, for the property-change event.
            String old = getBaudRate();
            newSettings.mBaudRate = Integer.parseInt(baudRate);
            newSettings.apply();
            mSettings = newSettings;
            firePropertyChange("baudRate", old, baudRate);
        }
        catch (UnsupportedCommOperationException ucoe) {
            EventLog.logException(ucoe, this, "setBaudRate");
            // Driver rejections are logged and rethrown unchanged; other failures, such as a
            // non-numeric string, are wrapped below.
            throw ucoe;
        }
        catch (Exception e) {
            EventLog.logException(e, this, "setBaudRate");
            throw new UnsupportedCommOperationException("Cannot set baud rate to '" + baudRate + "'");
        }
    }
/**
 * @param dataBits java.lang.String
 * @throws javax.comm.UnsupportedCommOperationException
 */
    public void setDataBits(String dataBits)
        throws UnsupportedCommOperationException {
        // Same copy, apply, commit order as setBaudRate; for example, "9" parses and reaches the
        // driver, which may reject it.
        Settings newSettings = new Settings(mSettings);
        try {
            String old = getDataBits();
            newSettings.mDataBits = Integer.parseInt(dataBits);
            newSettings.apply();
            mSettings = newSettings;
            firePropertyChange("dataBits", old, dataBits);
        }
        catch (UnsupportedCommOperationException ucoe) {
            EventLog.logException(ucoe, this, "setDataBits");
            throw ucoe;
        }
        catch (Exception e) {
            EventLog.logException(e, this, "setDataBits");
            throw new UnsupportedCommOperationException("Cannot set data bits to '" + dataBits + "'");
        }
    }
/**
 * @param enabled boolean
 * @bean.property activityHidden="true"
 */
    public void setEnabled(boolean enabled) {
        // When stopped, only the flag changes, and it takes effect at the next start through
        // openCommPort.
        boolean old = this.enabled;
        this.enabled = enabled;
        // While started, enabling re-applies the settings, which opens the port, and disabling
        // closes it.
        if (started)
            if (enabled) {
                try {
                    mSettings.apply();
                }
                catch (Exception e) {
                    EventLog.logException(e, this, "start_");
                }
            }
            else
                closeCommPort();
        // The change event is fired whether or not the port action succeeded, since apply failures
        // are only logged here.
        firePropertyChange("enabled", old, enabled);
    }
/**
 * @param flowControl java.lang.String
 * @throws javax.comm.UnsupportedCommOperationException
 */
    public void setFlowControl(String flowControl)
        throws UnsupportedCommOperationException {
        // Names match case-insensitively, so "xonxoff" finds XONXOFF. An unknown name throws here,
        // before the copy and without logging; a null name throws NullPointerException.
        Number value = (Number) mFlowControlValues.get(flowControl.toUpperCase());
        if (value == null)
            throw new UnsupportedCommOperationException("Cannot set flow control to '" + flowControl + "', unknown value");
        Settings newSettings = new Settings(mSettings);
        try {
            String old = getFlowControl();
            newSettings.mFlowControl = value.intValue();
            newSettings.apply();
            mSettings = newSettings;
            // The event carries the upper-cased name, which is the form getFlowControl returns.
            firePropertyChange("flowControl", old, flowControl.toUpperCase());
        }
        catch (UnsupportedCommOperationException ucoe) {
            EventLog.logException(ucoe, this, "setFlowControl");
            throw ucoe;
        }
        catch (Exception e) {
            EventLog.logException(e, this, "setFlowControl");
            throw new UnsupportedCommOperationException("Cannot set flow control to '" + flowControl + "'");
        }
    }
/**
 * @param parity java.lang.String
 */
    public void setParity(String parity)
        throws UnsupportedCommOperationException {
        // Looked up the same way as flow control; since the no-parity key is "NO", the input
        // "none" becomes "NONE" and is not accepted.
        Number value = (Number) mParityValues.get(parity.toUpperCase());
        if (value == null)
            throw new UnsupportedCommOperationException("Cannot set parity to '" + parity + "', unknown value");
        Settings newSettings = new Settings(mSettings);
        try {
            String old = getParity();
            newSettings.mParity = value.intValue();
            newSettings.apply();
            mSettings = newSettings;
            firePropertyChange("parity", old, parity.toUpperCase());
        }
        catch (UnsupportedCommOperationException ucoe) {
            EventLog.logException(ucoe, this, "setParity");
            throw ucoe;
        }
        catch (Exception e) {
            EventLog.logException(e, this, "setParity");
            throw new UnsupportedCommOperationException("Cannot set parity to '" + parity + "'");
        }
    }
/**
 * @param portName java.lang.String
 */
    public void setPort(String portName)
        throws UnsupportedCommOperationException, NoSuchPortException {
        Settings newSettings = new Settings(mSettings);
        String old = getPort();
        newSettings.mPortName = portName;
        // Any open port is closed and the new settings become active first, so the port named
        // here is the one opened. Exceptions pass through unlogged.
        if (isPortOpen())
            closeCommPort();
        mSettings = newSettings;
        newSettings.apply();
        // Fired only if apply returned normally.
        firePropertyChange("port", old, portName);
    }
/**
 * @param stopBits java.lang.String
 * @throws javax.comm.UnsupportedCommOperationException
 */
    public void setStopBits(String stopBits)
        throws UnsupportedCommOperationException {
        // "1", "1.5" and "2" are the accepted keys; the event carries the string exactly as given.
        Number value = (Number) mStopBitsValues.get(stopBits.toUpperCase());
        if (value == null)
            throw new UnsupportedCommOperationException("Cannot set stop bits to '" + stopBits + "', unknown value");
        Settings newSettings = new Settings(mSettings);
        try {
            String old = getStopBits();
            newSettings.mStopBits = value.intValue();
            newSettings.apply();
            mSettings = newSettings;
            firePropertyChange("stopBits", old, stopBits);
        }
        catch (UnsupportedCommOperationException ucoe) {
            EventLog.logException(ucoe, this, "setStopBits");
            throw ucoe;
        }
        catch (Exception e) {
            EventLog.logException(e, this, "setStopBits");
            throw new UnsupportedCommOperationException("Cannot set stop bits to '" + stopBits + "'");
        }
    }
/**
 * @bean.operation
 */
    public void writeAsyncBinary(final byte[] bData) {
    	// Writes later on the Swing event thread; the boolean result of writeBinary is dropped, so
    	// failures show only in the log.
    	final byte[] data = bData;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                writeBinary(data);
            }
        });
    }
/**
 * @bean.operation
 */
    public void writeAsyncString(String data) {
        // Encodes with the platform default charset.
        writeAsyncBinary(data.getBytes());
    }
/**
 * @param bData byte[]
 * @bean.operation
 */
    public boolean writeBinary(byte[] bData) {
        // Returns true only once the whole array has been handed to the output stream; any
        // failure, including having no open port, is logged and gives false.
        boolean result = false;
        try {
            // In hardware mode, meaning exactly RTS/CTS in and out, the write is refused unless
            // carrier detect is raised; other modes write without that check.
            if (mPort.getFlowControlMode() == (javax.comm.SerialPort.FLOWCONTROL_RTSCTS_IN | javax.comm.SerialPort.FLOWCONTROL_RTSCTS_OUT)) {
                if (!mPort.isCD()) {
                    throw new Exception("No Carrier Detected during write");
                }
            }
            mOutputStream.write(bData);
            result = true;
        }
        catch (Exception e){
            EventLog.logException(e, this, "writeBinary");
        }
        return result;
    }
/**
 * @param stringData String
 * @bean.operation
 */
    public boolean writeString(String stringData) {
        // Bytes in the default charset, written synchronously on the calling thread.
        byte[] byteData = stringData.getBytes();
        return writeBinary(byteData);
    }
/**
 * @return boolean
 */
    private boolean isPortOpen() {
        return mPort != null;
    }

    protected static void intialize() {
        // Runs at most once per class, because the flag is set before the attempt and a failed
        // setup is therefore not retried. Only an operating system whose name starts with "Win"
        // gets any setup.
        if (initialized)
            return;
        try {
            initialized = true;
            java.io.File commPropertiesFileSystemFile = new java.io.File(JAVA_HOME + FILE_SEP + "lib" + FILE_SEP + JAVA_COMM);
            String driverName = null;
            if (OS_NAME.startsWith("Win")) {
                driverName = "com.sun.comm.Win32Driver";
                
                // If there's no javax.comm.properties file then create one.
                if (!commPropertiesFileSystemFile.exists()) {
                    Properties props = new Properties();
                    props.put("Driver", driverName);
                    // Writes a properties file naming the driver where javax.comm looks for it,
                    // which needs write access to the JRE's lib directory.
                    FileOutputStream fos = new FileOutputStream(commPropertiesFileSystemFile);
                    props.store(fos, "Windows Serial Driver");
                    fos.close();
                }
                // The native library is loaded first; the driver is then created through
                // Environment's custom class loader and initialized.
                System.loadLibrary("win32com");
                CommDriver commDriver =
                    (CommDriver) Environment.getCustomClassLoader().loadClass(driverName).newInstance();
                commDriver.initialize();
            }
        }
        catch (Exception e) {
            // Failures go to standard error rather than the event log, and the flag stays set.
            e.printStackTrace();
            return;
        }
    }
/**
 * @param value int
 * @param hash java.util.Hashtable
 */
    private static String backLookup(int value, Hashtable hash) {
    	// Linear search that returns the first key whose value equals the given one, or null if
    	// none does; the values in each table here differ, so at most one key matches.
    	Enumeration keys = hash.keys();
    	while (keys.hasMoreElements()) {
    		String key = (String) keys.nextElement();
    		if (((Number) hash.get(key)).intValue() == value)
    			return key;
    	}
    	return null;
    }

    /**
     * Runnable that serialEvent queues, so the script fires on the Swing event thread rather than
     * the driver's thread.
     */
    private class DataReceived
        implements Runnable {
        public void run() {
            fireDataReceivedScript();
        }
    }
}
