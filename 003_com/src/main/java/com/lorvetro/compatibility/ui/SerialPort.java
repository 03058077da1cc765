/*
 * Wraps a javax.comm serial port as a script-driven, non-visual component. Line settings live in a
 * Settings object that is applied to the port only after start_ has run and web mode is off.
 * Applying them opens the port if needed, which on Windows first prepares the comm driver through
 * intialize. Each data-available notification reads the waiting bytes into a queue and then runs
 * the DATA_RECEIVED script on the Swing thread; scripts take the chunks back with getReceivedData.
 * Every line setter works on a copy of the settings and stores it only after the port has accepted
 * it, then fires a property change.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.pnuts.Environment;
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
 * The component registers itself with the opened port as both event listener and ownership
 * listener, so serialEvent and ownershipChange are called by the comm driver.
 */
public class SerialPort extends CComponent implements
        INonVisualComponent, SerialPortEventListener,
        CommPortOwnershipListener {

    // events
    // data received
    public static final String DATA_RECEIVED = "dataReceived";

    /**
     * Names of the events a script can bind; DATA_RECEIVED is fired once for each data-available
     * notification.
     */
    private static final String[] events = new String[] { DATA_RECEIVED,
            "formPropertyChanged", "globalPropertyChanged" };

    // baud rates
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

    /**
     * setBaudRate parses any integer text, so rates outside this list still reach the driver,
     * which decides whether it accepts them.
     */
    public static final String BAUDRATE_115200 = "115200";

    // data bits
    public static final String DATABITS_5 = "5";

    public static final String DATABITS_6 = "6";

    public static final String DATABITS_7 = "7";

    public static final String DATABITS_8 = "8";

    // flow control
    public static final String FLOWCONTROL_NONE = "NONE";

    public static final String FLOWCONTROL_HARDWARE = "HARDWARE";

    /**
     * These names are the keys of mFlowControlValues; setFlowControl upper-cases its argument
     * first, so "hardware" matches too.
     */
    public static final String FLOWCONTROL_XONXOFF = "XONXOFF";

    // parity
    public static final String PARITY_NONE = "NO";

    public static final String PARITY_EVEN = "EVEN";

    public static final String PARITY_ODD = "ODD";

    public static final String PARITY_MARK = "MARK";

    /**
     * getParity returns these keys, so no parity is reported as "NO", not "NONE".
     */
    public static final String PARITY_SPACE = "SPACE";

    // stop bits
    public static final String STOPBITS_1 = "1";

    /**
     * Stored in mStopBitsValues as the int 3, not as 1.5, because the driver takes stop bits as an
     * int code.
     */
    public static final String STOPBITS_1_5 = "1.5";

    public static final String STOPBITS_2 = "2";

    // comm ports
    public static final String COM_1 = "COM1";

    public static final String COM_2 = "COM2";

    public static final String COM_3 = "COM3";

    public static final String COM_4 = "COM4";

    public static final String COM_5 = "COM5";

    public static final String COM_6 = "COM6";

    public static final String COM_7 = "COM7";

    /**
     * Names passed to CommPortIdentifier.getPortIdentifier; setPort also takes names not listed
     * here.
     */
    public static final String COM_8 = "COM8";

    // Windows properties
    static final String JAVA_COMM = "javax.comm.properties";

    /**
     * Read once when the class loads; intialize does its driver work only when this starts with
     * "Win".
     */
    static final String OS_NAME = System.getProperty("os.name");

    static final String JAVA_HOME = System.getProperty("java.home");

    static final String FILE_SEP = System.getProperty("file.separator");

    /**
     * Static, so the driver setup is shared by every SerialPort instance and done at most once per
     * class load.
     */
    protected static boolean initialized = false;

    /**
     * This static method must be called before javax.comm.* classes are used
     */
    protected static void intialize() {
        if (initialized) {
            return;
        }
        try {
            // The flag is set before the work, so a failure below is not retried on later calls;
            // the exception is only printed.
            initialized = true;
            // The properties file sits under the running JRE, e.g. JAVA_HOME +
            // "\lib\javax.comm.properties" with the Windows separator.
            java.io.File commPropertiesFileSystemFile = new java.io.File(
                    JAVA_HOME + FILE_SEP + "lib" + FILE_SEP + JAVA_COMM);

            String driverName = null;

            // On any other system only the flag changes and nothing is loaded here.
            if (OS_NAME.startsWith("Win")) {
                driverName = "com.sun.comm.Win32Driver";
                // An existing properties file is left as it is; a new one gets the single entry
                // Driver = the Win32 driver class name.
                if (!commPropertiesFileSystemFile.exists()) {
                    Properties props = new Properties();
                    props.put("Driver", driverName);
                    FileOutputStream fos = new FileOutputStream(
                            commPropertiesFileSystemFile);
                    props.store(fos, "Windows Serial Driver");
                    fos.close();
                }
                // The native library named win32com is loaded before the driver class is created
                // through the custom class loader and initialized, ahead of any port lookup in
                // openCommPort.
                System.loadLibrary("win32com");
                CommDriver commDriver = (CommDriver) Environment
                        .getCustomClassLoader().loadClass(driverName)
                        .newInstance();
                commDriver.initialize();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queue of byte[] chunks, one per data-available event; it stays null until the first chunk
     * arrives, and getReceivedData handles that null.
     */
    private Queue receivedData = null;

    /**
     * Synchronized so two callers cannot both see null and create separate queues.
     */
    private synchronized void addData(Object value) {
        if (receivedData == null) {
            receivedData = new ConcurrentLinkedQueue();
        }

        receivedData.add(value);
    }

    /**
     * @see javax.comm.CommPortOwnershipListener#ownershipChange(int)
     */
    public void ownershipChange(int type) {
        // ignored
    }

    /**
     * @see javax.comm.SerialPortEventListener#serialEvent(javax.comm.SerialPortEvent)
     */
    public void serialEvent(SerialPortEvent event) {
        // Only data-available events are handled; overrun notifications, enabled in openCommPort,
        // fall through and are ignored.
        if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
            byte[] input = null;
            try {
                // Reads exactly what is waiting at this moment, so one message can arrive as
                // several chunks; e.g. 12 waiting bytes become one 12-byte array.
                int bytesAvailable = mInputStream.available();
                if (bytesAvailable > 0) {
                    input = new byte[bytesAvailable];
                    mInputStream.read(input);
                }
            }
            catch (Exception e) {
                // Read errors are logged under the name "getReceivedData" and the event is still
                // fired below.
                EventLog.logException(e, this, "getReceivedData");
            }

            if (input != null) {
                addData(input);
            }

            // The script is posted even when nothing was read, so it can run while the queue is
            // empty and getReceivedData returns null.
            SwingUtilities.invokeLater(new DataReceived());
        }
    }

    /**
     * Snapshot of the line parameters as the int codes javax.comm expects; setters change a copy
     * and commit it only when apply succeeds.
     */
    private class Settings {
        public int mBaudRate;

        public int mDataBits;

        public int mFlowControl;

        public int mParity;

        public String mPortName;

        public int mStopBits;

        /**
         * Defaults: 9600 baud, 8 data bits, no parity, 1 stop bit, hardware flow control, port
         * COM1.
         */
        public Settings() {
            this.mBaudRate = 9600;
            this.mDataBits = 8;
            // hardware (RTS/CTS) flow control
            this.mFlowControl = 3;
            // no parity
            this.mParity = 0;
            this.mPortName = COM_1;
            // one stop bit
            this.mStopBits = 1;
        }

        /**
         * Copy constructor used by every setter so a rejected value never touches mSettings.
         */
        public Settings(Settings original) {
            this.mBaudRate = original.mBaudRate;
            this.mDataBits = original.mDataBits;
            this.mFlowControl = original.mFlowControl;
            this.mParity = original.mParity;
            this.mPortName = original.mPortName;
            this.mStopBits = original.mStopBits;
        }

        /**
         * Before start_ and in web mode the values are only held; start_ calls apply again later
         * to push them to the port.
         */
        public void apply() throws UnsupportedCommOperationException {
            // set up the defaults
            if (!started || isWeb()) {
                return;
            }

            // Driver setup happens lazily on the first apply that reaches this point.
            if (!initialized) {
                intialize();
            }

            // Open failures such as an unknown or busy port are logged, not thrown, so apply
            // continues and skips the parameters while mPort is still null.
            if (mPort == null) {
                try {
                    openCommPort();
                }
                catch (Exception e) {
                    EventLog.logException(e, this, "apply");
                }
            }

            // setSerialPortParams throws UnsupportedCommOperationException when the driver rejects
            // a combination; the calling setter then keeps its old settings.
            if (mPort != null) {
                mPort.setSerialPortParams(this.mBaudRate, this.mDataBits,
                        this.mStopBits, this.mParity);
                mPort.setFlowControlMode(this.mFlowControl);
            }
        }
    }

    /**
     * Committed settings; setters replace the whole object rather than changing its fields.
     */
    private Settings mSettings = new Settings();

    /**
     * Null means the port is closed; mInputStream and mOutputStream are set and cleared together
     * with it.
     */
    private javax.comm.SerialPort mPort = null;

    private InputStream mInputStream = null;

    private OutputStream mOutputStream = null;

    /**
     * Set by start_ and cleared by stop_; apply and openCommPort do nothing while it is false.
     */
    private boolean started = false;

    private boolean enabled = true;

    /**
     * Runs the DATA_RECEIVED script on the Swing event thread instead of the driver's event
     * thread.
     */
    private class DataReceived implements Runnable {
        public void run() {
            fireDataReceivedScript();
        }
    }

    private static final TreeSet mDataBitsValues = new TreeSet();

    /**
     * Name-to-code tables used by the setters; backLookup reverses them for the getters.
     */
    private static final Hashtable mFlowControlValues = new Hashtable();

    private static final Hashtable mParityValues = new Hashtable();

    private static final Hashtable mStopBitsValues = new Hashtable();

    static {
        mFlowControlValues.put(FLOWCONTROL_NONE, new Integer(0));
        mFlowControlValues.put(FLOWCONTROL_HARDWARE, new Integer(3));
        mFlowControlValues.put(FLOWCONTROL_XONXOFF, new Integer(12));

        mDataBitsValues.add(new Integer(5));
        mDataBitsValues.add(new Integer(6));
        mDataBitsValues.add(new Integer(7));
        mDataBitsValues.add(new Integer(8));

        mParityValues.put(PARITY_NONE, new Integer(0));
        mParityValues.put(PARITY_EVEN, new Integer(2));
        mParityValues.put(PARITY_ODD, new Integer(1));
        mParityValues.put(PARITY_MARK, new Integer(3));
        mParityValues.put(PARITY_SPACE, new Integer(4));

        mStopBitsValues.put(STOPBITS_1, new Integer(1));
        mStopBitsValues.put(STOPBITS_1_5, new Integer(3));
        mStopBitsValues.put(STOPBITS_2, new Integer(2));
    }

    public String getBaseName() {
        return "serialPort";
    }

    /**
     * Returns the events that can be bound to scripts.
     */
    public String[] getEvents() {
        return events;
    }

    /**
     * Returns null, serial port does not have a native component.
     */
    public Object getNativeComponent() {
        return null;
    }

    /**
     * lean is stored as web mode, and with web mode set apply returns at once, so no port is
     * opened.
     */
    protected void start_(boolean lean) {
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
     * Clearing started first stops later apply calls from reopening the port.
     */
    protected void stop_() {
        started = false;
        closeCommPort();
    }

    protected void fireDataReceivedScript() {
        fireEvaluateScript(DATA_RECEIVED, null);
    }

    /**
     * The script text is stored under the event name, the same key fireDataReceivedScript
     * evaluates.
     */
    public String getDataReceivedScript() {
        return retrieve(DATA_RECEIVED);
    }

    public void setDataReceivedScript(String script) {
        put(DATA_RECEIVED, script);
    }

    /**
     * Pending output is flushed before closing; a flush failure is logged and the port is still
     * closed and its streams dropped.
     */
    public synchronized void closeCommPort() {
        if (mPort != null) {
            try {
                mPort.getOutputStream().flush();
            }
            catch (Exception e) {
                EventLog.logException(e, this, "closeCommPort");
            }
            mPort.close();
            mPort = null;
            mInputStream = null;
            mOutputStream = null;
        }
    }

    public void flushReceiveBuffer() {
        // not implemented
    }

    public void flushTransmitBuffer() {
        // not implemented
    }

    public String getBaudRate() {
        return Integer.toString(mSettings.mBaudRate);
    }

    public String getDataBits() {
        return Integer.toString(mSettings.mDataBits);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    /**
     * backLookup returns null if the stored code has no name in the table.
     */
    public String getFlowControl() {
        return backLookup(mSettings.mFlowControl, mFlowControlValues);
    }

    public String getParity() {
        return backLookup(mSettings.mParity, mParityValues);
    }

    public String getPort() {
        return mSettings.mPortName;
    }

    public String getStopBits() {
        return backLookup(mSettings.mStopBits, mStopBitsValues);
    }

    /**
     * Removes and returns the oldest chunk, or null when none is queued or nothing has arrived
     * yet; e.g. with chunks of 5 and 3 bytes queued, calls return 5, then 3, then null.
     */
    public synchronized byte[] getReceivedData() {
        byte[] input = null;
        Object object = (receivedData == null) ? null : receivedData.poll();
        if ((object != null) && (object instanceof byte[])) {
            input = (byte[]) object;
        }
        return input;
    }

    public synchronized String getReceivedDataAsString() {
        byte[] received = getReceivedData();
        String result = null;
        if (received != null) {
            // Bytes are decoded with the platform default charset.
            result = new String(received);
        }
        return result;
    }

    /**
     * Returns false without opening while not started or disabled; an already open port is closed
     * first so the current mSettings.mPortName is used.
     */
    public boolean openCommPort() throws PortInUseException,
            NoSuchPortException, UnsupportedCommOperationException {
        if (!started || !enabled) {
            return false;
        }

        boolean controllable = false;

        if (mPort != null) {
            closeCommPort();
        }

        // Throws NoSuchPortException when the name is unknown to the driver.
        CommPortIdentifier portId = CommPortIdentifier
                .getPortIdentifier(mSettings.mPortName);
        portId.addPortOwnershipListener(this);
        // Waits up to 30000 ms for another owner to give up the port, else throws
        // PortInUseException.
        mPort = (javax.comm.SerialPort) portId.open("Plant Operations", 30000);

        try {
            mPort.addEventListener(this);
            mPort.notifyOnDataAvailable(true);
            mPort.notifyOnOverrunError(true);

            mInputStream = mPort.getInputStream();
            mOutputStream = mPort.getOutputStream();

            // Set before the receive timeout, because a driver that rejects the timeout still
            // leaves a usable port.
            controllable = true;

            // A 30 ms receive timeout; UnsupportedCommOperationException from it is swallowed
            // below.
            mPort.enableReceiveTimeout(30);
        }
        catch (TooManyListenersException tmle) {
            // shouldn't happen
            EventLog.logException(tmle, this, "openCommPort");
            throw (new RuntimeException(tmle.getMessage()));
        }
        catch (IOException ioe) {
            EventLog.logException(ioe, this, "openCommPort");
            throw (new UnsupportedCommOperationException(
                    "Couldn't open stream:  " + ioe.getMessage()));
        }
        catch (UnsupportedCommOperationException ucoe) {
            // receive timeout not supported, ignored
        }

        if (!controllable) {
            mPort.close();
            portId.removePortOwnershipListener(this);
            mPort = null;
            mInputStream = null;
            mOutputStream = null;
        }

        // True when the port is open after this call.
        return mPort != null;
    }

    /**
     * Before start_ any integer is stored unchecked; text such as "fast" fails parsing and is
     * rethrown as UnsupportedCommOperationException with mSettings unchanged.
     */
    public void setBaudRate(String baudRate)
            throws UnsupportedCommOperationException {
        Settings newSettings = new Settings(mSettings);
        try {
            String old = getBaudRate();
            newSettings.mBaudRate = Integer.parseInt(baudRate);
            newSettings.apply();
            mSettings = newSettings;
            // The event carries the caller's text as the new value and the previously formatted
            // rate as the old one.
            firePropertyChange("baudRate", old, baudRate);
        }
        catch (UnsupportedCommOperationException ucoe) {
            EventLog.logException(ucoe, this, "setBaudRate");
            throw ucoe;
        }
        catch (Exception e) {
            EventLog.logException(e, this, "setBaudRate");
            throw new UnsupportedCommOperationException(
                    "Cannot set baud rate to '" + baudRate + "'");
        }
    }

    public void setDataBits(String dataBits)
            throws UnsupportedCommOperationException {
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
            throw new UnsupportedCommOperationException(
                    "Cannot set data bits to '" + dataBits + "'");
        }
    }

    /**
     * While started, enabling reapplies the settings, which reopens the port, and disabling closes
     * it; the property change fires in every case.
     */
    public void setEnabled(boolean enabled) {
        boolean old = this.enabled;
        this.enabled = enabled;

        if (started) {
            if (enabled) {
                try {
                    mSettings.apply();
                }
                catch (Exception e) {
                    EventLog.logException(e, this, "start_");
                }
            }
            else {
                closeCommPort();
            }
        }

        firePropertyChange("enabled", old, enabled);
    }

    public void setFlowControl(String flowControl)
            throws UnsupportedCommOperationException {
        // The lookup is case-insensitive, and an unknown name is rejected before any copy or
        // apply.
        Number value = (Number) mFlowControlValues.get(flowControl
                .toUpperCase());
        if (value == null) {
            throw new UnsupportedCommOperationException(
                    "Cannot set flow control to '" + flowControl
                            + "', unknown value");
        }

        Settings newSettings = new Settings(mSettings);
        try {
            String old = getFlowControl();
            newSettings.mFlowControl = value.intValue();
            newSettings.apply();
            mSettings = newSettings;
            // The new value is reported in upper case, the form getFlowControl returns.
            firePropertyChange("flowControl", old, flowControl.toUpperCase());
        }
        catch (UnsupportedCommOperationException ucoe) {
            EventLog.logException(ucoe, this, "setFlowControl");
            throw ucoe;
        }
        catch (Exception e) {
            EventLog.logException(e, this, "setFlowControl");
            throw new UnsupportedCommOperationException(
                    "Cannot set flow control to '" + flowControl + "'");
        }
    }

    public void setParity(String parity)
            throws UnsupportedCommOperationException {
        Number value = (Number) mParityValues.get(parity.toUpperCase());
        if (value == null) {
            throw new UnsupportedCommOperationException(
                    "Cannot set parity to '" + parity + "', unknown value");
        }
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
            throw new UnsupportedCommOperationException("Cannot set parity to '"
                    + parity + "'");
        }
    }

    /**
     * Unlike the other setters nothing is caught here. Any open port is closed and the new settings
     * become active first, so the port named here is the one opened. Open failures inside apply()
     * are logged there, so a bad port name is stored and the port stays closed.
     */
    public void setPort(String portName) throws UnsupportedCommOperationException, NoSuchPortException {
        Settings newSettings = new Settings(mSettings);
        String old = getPort();
        newSettings.mPortName = portName;
        if (isPortOpen()) {
            closeCommPort();
        }
        mSettings = newSettings;
        newSettings.apply();
        // Also fires when opening the new port failed, since apply only logs that failure.
        firePropertyChange("port", old, portName);
    }

    public void setStopBits(String stopBits)
            throws UnsupportedCommOperationException {
        Number value = (Number) mStopBitsValues.get(stopBits.toUpperCase());
        if (value == null) {
            throw new UnsupportedCommOperationException(
                    "Cannot set stop bits to '" + stopBits + "', unknown value");
        }
        Settings newSettings = new Settings(mSettings);
        try {
            String old = getStopBits();
            newSettings.mStopBits = value.intValue();
            newSettings.apply();
            mSettings = newSettings;
            // Unlike parity and flow control, the new value is reported as the caller wrote it.
            firePropertyChange("stopBits", old, stopBits);
        }
        catch (UnsupportedCommOperationException ucoe) {
            EventLog.logException(ucoe, this, "setStopBits");
            throw ucoe;
        }
        catch (Exception e) {
            EventLog.logException(e, this, "setStopBits");
            throw new UnsupportedCommOperationException(
                    "Cannot set stop bits to '" + stopBits + "'");
        }
    }

    /**
     * The write runs later on the Swing thread and its result is dropped; the array itself is
     * captured, so changing it before then changes what is sent.
     */
    public void writeAsyncBinary(final byte[] bData) {
        final byte[] data = bData;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                writeBinary(data);
            }
        });
    }

    public void writeAsyncString(String data) {
        // String bytes use the platform default charset, as in writeString.
        writeAsyncBinary(data.getBytes());
    }

    /**
     * Returns false on any failure, including a closed port, where mPort is null and the resulting
     * exception is logged.
     */
    public boolean writeBinary(byte[] bData) {
        boolean result = false;
        try {
            // hardware flow control requires a carrier
            if (mPort.getFlowControlMode() == 3
                    && !mPort.isCD()) {
                throw new Exception("No Carrier Detected during write");
            }
            mOutputStream.write(bData);
            result = true;
        }
        catch (Exception e) {
            EventLog.logException(e, this, "writeBinary");
        }
        return result;
    }

    public boolean writeString(String stringData) {
        byte[] byteData = stringData.getBytes();
        return writeBinary(byteData);
    }

    private boolean isPortOpen() {
        return mPort != null;
    }

    /**
     * Linear scan of the table returning the first key whose code equals value, e.g. 3 in the
     * parity table gives "MARK"; null when no key matches.
     */
    private static String backLookup(int value, Hashtable hash) {
        Enumeration keys = hash.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (((Number) hash.get(key)).intValue() == value) {
                return key;
            }
        }
        return null;
    }
}
