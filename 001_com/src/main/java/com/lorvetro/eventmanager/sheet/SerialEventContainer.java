/*
 * Connects a serial port to an event sheet through the javax.comm API. Port parameters live in a
 * Settings object. Each setter builds a modified copy, calls apply() and then swaps the copy in,
 * while start_, stop_ and setEnabledImpl open or close the port. apply() loads a platform driver
 * once, opens the port if none is open, and pushes baud rate, data bits, stop bits, parity and
 * flow control into it. When the port reports data, serialEvent reads the waiting bytes into a
 * queue and fires the first child event definition, whose handler pulls those chunks with
 * getReceivedData.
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

public class SerialEventContainer extends EventDefinitionContainer implements
        SerialPortEventListener, CommPortOwnershipListener {

    /**
     * Holds one full set of port parameters as SerialPort int constants plus the port name. The
     * setters change a copy, and mSettings is only reassigned after apply() returns, so a failure
     * leaves the current set in place.
     */
    private class Settings {
        public int mBaudRate;

        public int mDataBits;

        public int mFlowControl;

        public int mParity;

        public String mPortName;

        public int mStopBits;

        /**
         * Defaults are 9600 baud, 8 data bits, 1 stop bit, no parity and RTS/CTS flow control in
         * both directions, on COM1. The getters report these as "9600", "8", "1", "NO" and
         * "HARDWARE".
         */
        public Settings() {
            mBaudRate = 9600;
            mDataBits = 8;
            mFlowControl = SerialPort.FLOWCONTROL_RTSCTS_IN
                    | SerialPort.FLOWCONTROL_RTSCTS_OUT;
            mParity = SerialPort.PARITY_NONE;
            mPortName = COM_1;
            mStopBits = SerialPort.STOPBITS_1;
        }

        /**
         * Field-by-field copy that every setter takes before it changes one field.
         */
        public Settings(Settings cpy) {
            mBaudRate = cpy.mBaudRate;
            mDataBits = cpy.mDataBits;
            mFlowControl = cpy.mFlowControl;
            mParity = cpy.mParity;
            mPortName = cpy.mPortName;
            mStopBits = cpy.mStopBits;
        }

        /**
         * Does nothing until start_ has set started. Otherwise it loads the drivers once and tries
         * to open the port when none is open, logging any failure. If a port is then open, it
         * writes these fields into it. A combination the port rejects throws
         * UnsupportedCommOperationException from setSerialPortParams or setFlowControlMode.
         */
        public void apply() throws UnsupportedCommOperationException {
            if (!started)
                return;

            if (!initialized)
                intialize();
            // openCommPort returns false without opening while the container is disabled, so mPort
            // stays null and the parameter step below is skipped.
            if (mPort == null) {
                try {
                    openCommPort();
                } catch (Exception exIgnored) {
                    logException(exIgnored, this,"apply");
                }
            }

            if (mPort != null) {
                mPort.setSerialPortParams(mBaudRate, mDataBits, mStopBits,
                        mParity);
                mPort.setFlowControlMode(mFlowControl);
            }
        }
    };

    /**
     * Text forms of common baud rates; setBaudRate parses any integer text, so it accepts values
     * outside this list.
     */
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
     * Port names offered for Windows (COM_n) and for Linux (TTYS_n); setPort stores any name it is
     * given.
     */
    public static final String COM_1 = "COM1";

    public static final String COM_2 = "COM2";

    public static final String COM_3 = "COM3";

    public static final String COM_4 = "COM4";

    public static final String COM_5 = "COM5";

    public static final String COM_6 = "COM6";

    public static final String COM_7 = "COM7";

    public static final String COM_8 = "COM8";

    public static final String TTYS_0 = "/dev/ttyS0";

    public static final String TTYS_1 = "/dev/ttyS1";
    
    public static final String TTYS_2 = "/dev/ttyS2";
    
    public static final String TTYS_3 = "/dev/ttyS3";
    
    /**
     * Text forms of the data-bit counts, parsed by setDataBits with Integer.parseInt.
     */
    public static final String DATABITS_5 = "5";

    public static final String DATABITS_6 = "6";

    public static final String DATABITS_7 = "7";

    public static final String DATABITS_8 = "8";

    /**
     * Keys of mFlowControlValues; setFlowControl upper-cases its input before matching against
     * them.
     */
    public static final String FLOWCONTROL_HARDWARE = "HARDWARE";

    public static final String FLOWCONTROL_NONE = "NONE";

    public static final String FLOWCONTROL_XONXOFF = "XONXOFF";

    /**
     * Keys of mParityValues; no parity is spelled "NO", so setParity("none") is rejected as
     * unknown.
     */
    public static final String PARITY_EVEN = "EVEN";

    public static final String PARITY_MARK = "MARK";

    public static final String PARITY_NONE = "NO";

    public static final String PARITY_ODD = "ODD";

    public static final String PARITY_SPACE = "SPACE";

    /**
     * Keys of mStopBitsValues; "1.5" maps to SerialPort.STOPBITS_1_5.
     */
    public static final String STOPBITS_1 = "1";

    public static final String STOPBITS_1_5 = "1.5";

    public static final String STOPBITS_2 = "2";
    
    /**
     * Read once at class load. intialize() builds the path <java.home>/lib/javax.comm.properties
     * from these values and chooses a driver by the prefix of os.name.
     */
    final static String FILE_SEP = System.getProperty( "file.separator" );
	final static String JAVA_HOME = System.getProperty( "java.home" );
	final static String JAVA_COMM = "javax.comm.properties";
	final static String OS_NAME = System.getProperty( "os.name" );

    // Finds the name that maps to the given numeric setting
    private static String backLookup(int intValue, Hashtable ht) {
        // Keys are scanned in the Hashtable's own order, and the first key whose Number value
        // equals intValue wins; an int missing from the table gives null. Example:
        // SerialPort.PARITY_NONE yields "NO", and RTSCTS_IN | RTSCTS_OUT yields "HARDWARE".
        Enumeration enumValues = ht.keys();
        String next;
        while (enumValues.hasMoreElements()) {
            next = (String) enumValues.nextElement();
            if (((Number) ht.get(next)).intValue() == intValue)
                return next;
        }
        return null;
    }

    /**
     * Shared by all instances, and set at the start of intialize(), so driver loading is tried at
     * most once per class load even when it fails.
     */
    protected static boolean initialized = false;

    /**
     * If no javax.comm.properties file exists, writes one naming the driver. It then creates the
     * driver class through the custom class loader and calls initialize() on it. Windows first
     * loads the native win32com library. Linux also writes Polltime and a /dev/ttyS port-type
     * entry. Any other OS loads no driver. Exceptions, such as an unwritable lib directory, are
     * printed and swallowed.
     */
    protected static void  intialize() {
        if (initialized) return;
        try {
        	initialized = true;

        	File commPropertiesFileSystemFile = new File(
        			JAVA_HOME + FILE_SEP + "lib" + FILE_SEP + JAVA_COMM);
        	String driverName = null;
        	CommDriver commDriver = null;

        	if( OS_NAME.startsWith( "Win" ))
        	{
        		driverName = "com.sun.comm.Win32Driver";
        		if (!commPropertiesFileSystemFile.exists()) {
        			Properties props = new Properties();
        			props.put("Driver", driverName);
        			FileOutputStream fos = new FileOutputStream(commPropertiesFileSystemFile);
        			props.store(fos, "Windows Serial Driver");
        			fos.close();
        		}

        		System.loadLibrary( "win32com" );
        		commDriver = (CommDriver) Environment.getCustomClassLoader().loadClass(driverName).newInstance();
        		commDriver.initialize();

        	}
        	else if( OS_NAME.startsWith( "Linux" ))
        	{
        		driverName = "com.ibm.comm.NSCommDriver";
        		if (!commPropertiesFileSystemFile.exists()) {
        			Properties props = new Properties();
        			props.put("Driver", driverName);
        			props.put("Polltime", "3");
        			props.put("/dev/ttyS", "PORT_SERIAL");
        			FileOutputStream fos = new FileOutputStream(commPropertiesFileSystemFile);
        			props.store(fos, "IBM Linux Serial Driver");
        			fos.close();
        		}

        		commDriver = (CommDriver) Environment.getCustomClassLoader().loadClass(driverName).newInstance();
        		commDriver.initialize();
        	}
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    /**
     * Mirrors the flag last passed to setEnabledImpl; openCommPort refuses to open a port while it
     * is false.
     */
    private boolean enabled = true;

    /**
     * Streams of the open port, set by openCommPort and cleared along with mPort by closeCommPort.
     */
    private InputStream mInputStream = null;

    private OutputStream mOutputStream = null;

    /**
     * The open port, or null when none is open; apply(), writeBinary and closeCommPort all test or
     * use it.
     */
    private SerialPort mPort = null;

    /**
     * Current settings; the setters replace this object with a modified copy instead of changing
     * its fields.
     */
    private Settings mSettings = new Settings();

    /**
     * True from start_ until stop_; while it is false, apply() does nothing and openCommPort
     * returns false.
     */
    private boolean started = false;

    /**
     * Map the text options to SerialPort int constants for the setters, and back to text for the
     * getters through backLookup. HARDWARE and XONXOFF each combine the IN and OUT bits.
     */
    private static final Hashtable mFlowControlValues = new Hashtable();

    /**
     * Holds the four SerialPort data-bit constants in ascending order.
     */
    private static final TreeSet mDataBitsValues = new TreeSet();

    private static final Hashtable mParityValues = new Hashtable();

    private static final Hashtable mStopBitsValues = new Hashtable();

    static {
        mFlowControlValues.put(FLOWCONTROL_NONE, new Integer(
                SerialPort.FLOWCONTROL_NONE));
        mFlowControlValues.put(FLOWCONTROL_HARDWARE, new Integer(
                SerialPort.FLOWCONTROL_RTSCTS_IN
                        | SerialPort.FLOWCONTROL_RTSCTS_OUT));
        mFlowControlValues.put(FLOWCONTROL_XONXOFF, new Integer(
                SerialPort.FLOWCONTROL_XONXOFF_IN
                        | SerialPort.FLOWCONTROL_XONXOFF_OUT));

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
        mStopBitsValues
                .put(STOPBITS_1_5, new Integer(SerialPort.STOPBITS_1_5));
        mStopBitsValues.put(STOPBITS_2, new Integer(SerialPort.STOPBITS_2));
    }

    public SerialEventContainer() {
        super(SerialEventDefinition.class);
    }

    /**
     * Flushes pending output before closing; a flush failure is logged and the port is still
     * closed. Clearing mPort and the streams makes a later writeBinary return false.
     */
    public synchronized void closeCommPort() {
        if (mPort != null) {
            try {
                mPort.getOutputStream().flush();
            } catch (Exception exIgnored) {
                logException(exIgnored, this,"closeCommPort");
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

    public String getBaseName() {
        return "esSerial";
    }

    public String getBaudRate() {
        return Integer.toString(mSettings.mBaudRate);
    }

    public String getDataBits() {
        return Integer.toString(mSettings.mDataBits);
    }

    /**
     * Returns null if the stored mode is not one of the three table entries.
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

    private Queue receivedData = null;

    /**
     * Returns one received chunk per call, in arrival order, where a chunk is whatever one
     * DATA_AVAILABLE event read. Returns null before any data has arrived, and when the queue is
     * empty.
     */
    public synchronized byte[] getReceivedData() {
        Object oData;
        byte[] data = null;
        if (receivedData == null) {
            return null;
        }
        oData = receivedData.poll();
        if (oData != null) {
            if (oData instanceof byte[]) {
                data = (byte[]) oData;
            }
        }
        return data;
    }
    
    /**
     * Decodes one chunk on its own with the platform default charset; returns null when
     * getReceivedData does.
     */
    public synchronized String getReceivedDataAsString() {
        byte[] l_bytes = getReceivedData();
        String l_rData = null;
        if (l_bytes != null) {
            l_rData = new String(l_bytes);
        }
        return l_rData;
    }

    public String getStopBits() {
        return backLookup(mSettings.mStopBits, mStopBitsValues);
    }

    private boolean isPortOpen() {
        if (mPort != null)
            return true;
        return false;
    }

    
    /**
     * Returns false without touching any port unless the container is both started and enabled.
     * Otherwise it closes any open port and looks up mSettings.mPortName, throwing
     * NoSuchPortException if the name is unknown. It opens the port as owner "Plant Operations",
     * waiting up to 30000 ms before PortInUseException. It then registers for data-available and
     * overrun events, takes both streams and sets a 30 ms receive timeout. Returns true when a
     * port is left open.
     */
    public boolean openCommPort() 
            throws PortInUseException,
                   NoSuchPortException,
                   UnsupportedCommOperationException {
        if (!started || !enabled){
            return false;
        }
        // Becomes true once both streams are obtained, so an unsupported receive timeout, which
        // throws after that point, is ignored and the port stays open.
        boolean telling=false;
        if (mPort != null)
            closeCommPort();
        CommPortIdentifier portId=CommPortIdentifier
                .getPortIdentifier(mSettings.mPortName);
        portId.addPortOwnershipListener(this);
        mPort = (SerialPort) portId.open("Plant Operations", 30000);
        try {
            mPort.addEventListener(this);
            mPort.notifyOnDataAvailable(true);
            mPort.notifyOnOverrunError(true);
            mInputStream = mPort.getInputStream();
            mOutputStream = mPort.getOutputStream();
            telling=true;
            mPort.enableReceiveTimeout(30);
        } catch (TooManyListenersException tmle) {
            logException(tmle, this, "openCommPort");
            throw new RuntimeException(tmle.getMessage());
        } catch (IOException ioe) {
            logException(ioe, this, "openCommPort");
            throw new UnsupportedCommOperationException(
                    "Couldn't open stream:  "+ioe.getMessage());
        } catch (UnsupportedCommOperationException ucoe) {
        }
        // Releases the port and the ownership listener when setup stopped before the streams were
        // taken.
        if (!telling){
            mPort.close();
            portId.removePortOwnershipListener(this);
            mPort = null;
            mInputStream = null;
            mOutputStream = null;
        }
        return (mPort!=null);
    }

    /**
     * Ownership notifications registered in openCommPort are received here and not acted on.
     */
    public void ownershipChange(int type) {

    }
    
    /**
     * Synchronized like getReceivedData, so the lazy queue creation happens once and never races a
     * poll.
     */
    private synchronized void addData(Object data){
        if (receivedData==null){
            receivedData=new ConcurrentLinkedQueue();
        }
        ((ConcurrentLinkedQueue)receivedData).add(data);
    }

    /**
     * Only DATA_AVAILABLE does anything, and only while an event sheet is attached; without a
     * sheet, incoming bytes stay in the input stream. It reads all bytes available at that moment
     * as one chunk and queues it. It then fires child 0, even when nothing was read or the read
     * failed. Example: 12 waiting bytes become one 12-byte array, which the handler gets back from
     * getReceivedData.
     */
    public void serialEvent(SerialPortEvent event) {
        switch (event.getEventType()) {
        case SerialPortEvent.DATA_AVAILABLE:
            if (getEventSheet() != null) {
                byte[] readBuffer=null;
                try {                 
                    int numBytes = 0;
                    numBytes = mInputStream.available();
                    if (numBytes>0){ 
                        readBuffer = new byte[numBytes];
                        numBytes = mInputStream.read(readBuffer);
                    }
                } catch (Exception ex) {
                    EventLog.logException(ex, this, "getReceivedData");
                }
                if (readBuffer!=null){
                    addData(readBuffer);
                }
                getEventSheet().processEvent(
                        (EventDefinition) getChild(0), null);
            }
            break;
        // Status and error events are ignored, including the overrun events that openCommPort asks
        // for.
        case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
        case SerialPortEvent.CD:
        case SerialPortEvent.CTS:
        case SerialPortEvent.DSR:
        case SerialPortEvent.RI:
        case SerialPortEvent.BI:
        case SerialPortEvent.FE:
        case SerialPortEvent.OE:
        case SerialPortEvent.PE:
        default:
            break;
        }
    }

    /**
     * The parsed value goes into a copy. apply() is called on the current settings, and the copy
     * becomes current only after that, so mSettings is unchanged on any exception. Text that is
     * not an integer, such as "96OO", fails in parseInt and is logged and rethrown as "Cannot set
     * baud rate to '96OO'". The property change carries the old and new text.
     */
    public void setBaudRate(String baudRate)
            throws UnsupportedCommOperationException {
        Settings settingsTest = new Settings(mSettings);
        try {
            String oldValue = getBaudRate();
            settingsTest.mBaudRate = Integer.parseInt(baudRate);
            mSettings.apply();
            mSettings = settingsTest;
            changes.firePropertyChange("baudRate", oldValue, baudRate);
        } catch (UnsupportedCommOperationException ucoe) {
            logException(ucoe, this, "setBaudRate");
            throw ucoe;
        } catch (Exception e) {
            logException(e, this, "setBaudRate");
            throw new UnsupportedCommOperationException(
                    "Cannot set baud rate to '" + baudRate + "'");
        }
    }

    /**
     * Follows the same pattern as setBaudRate; non-integer text such as "eight" is logged and
     * rethrown as UnsupportedCommOperationException.
     */
    public void setDataBits(String dataBits)
            throws UnsupportedCommOperationException {
        Settings settingsTest = new Settings(mSettings);
        try {
            String oldValue = getDataBits();
            settingsTest.mDataBits = Integer.parseInt(dataBits);
            mSettings.apply();
            mSettings = settingsTest;
            changes.firePropertyChange("dataBits", oldValue, dataBits);
        } catch (UnsupportedCommOperationException ucoe) {
            logException(ucoe, this, "setDataBits");
            throw ucoe;
        } catch (Exception e) {
            logException(e, this, "setDataBits");
            throw new UnsupportedCommOperationException(
                    "Cannot set data bits to '" + dataBits + "'");
        }
    }

    /**
     * Records the flag, then acts only while started. Enabling calls apply(), which opens the port
     * and pushes the settings, with failures logged. Disabling closes the port. Before start_,
     * only the flag changes, and start_ then honours it through openCommPort.
     */
    protected void setEnabledImpl(boolean oldValue, boolean newValue) {
        enabled = newValue;
        if (started) {
            if (newValue)
                try {
                    mSettings.apply();
                } catch (Exception e) {
                    logException(e, this,"start_");
                }
            else
                closeCommPort();
        }
    }

    /**
     * Matches the name case-insensitively; for example, "xonxoff" maps to XONXOFF_IN |
     * XONXOFF_OUT. An unknown name throws before anything is copied or logged, and a null name
     * throws NullPointerException. The event carries the upper-cased name, which is also what
     * getFlowControl later returns.
     */
    public void setFlowControl(String flowControl)
            throws UnsupportedCommOperationException {
        Number nmbrValue = (Number) mFlowControlValues.get(flowControl
                .toUpperCase());
        if (nmbrValue == null)
            throw new UnsupportedCommOperationException(
                    "Cannot set flow control to '" + flowControl
                            + "', unknown value");
        Settings settingsTest = new Settings(mSettings);
        try {
            String oldValue = getFlowControl();
            settingsTest.mFlowControl = nmbrValue.intValue();
            mSettings.apply();
            mSettings = settingsTest;
            changes.firePropertyChange("flowControl", oldValue, flowControl
                    .toUpperCase());
        } catch (UnsupportedCommOperationException ucoe) {
            logException(ucoe, this, "setFlowControl");
            throw ucoe;
        } catch (Exception e) {
            logException(e, this, "setFlowControl");
            throw new UnsupportedCommOperationException(
                    "Cannot set flow control to '" + flowControl + "'");
        }
    }

    /**
     * Uses the same lookup as setFlowControl. "none" upper-cases to "NONE", which is not a key, so
     * it throws as unknown.
     */
    public void setParity(String parity)
            throws UnsupportedCommOperationException {
        Number nmbrValue = (Number) mParityValues.get(parity.toUpperCase());
        if (nmbrValue == null)
            throw new UnsupportedCommOperationException(
                    "Cannot set parity to '" + parity + "', unknown value");
        Settings settingsTest = new Settings(mSettings);
        try {
            String oldValue = getParity();
            settingsTest.mParity = nmbrValue.intValue();
            mSettings.apply();
            mSettings = settingsTest;
            changes.firePropertyChange("parity", oldValue, parity
                    .toUpperCase());
        } catch (UnsupportedCommOperationException ucoe) {
            logException(ucoe, this, "setParity");
            throw ucoe;
        } catch (Exception e) {
            logException(e, this, "setParity");
            throw new UnsupportedCommOperationException("Cannot set parity to '"
                    + parity + "'");
        }
    }

    /**
     * Unlike the other setters, this calls apply() on the copy and neither logs nor wraps
     * exceptions, so they reach the caller directly and mSettings keeps the old name. The name
     * itself is only looked up when openCommPort runs.
     */
    public void setPort(String portName)
            throws UnsupportedCommOperationException,
                   NoSuchPortException {
        Settings settingsTest = new Settings(mSettings);
        String oldValue = getPort();
        settingsTest.mPortName = portName;
        settingsTest.apply();
        mSettings = settingsTest;
        changes.firePropertyChange("port", oldValue, portName);
    }

    /**
     * Accepts "1", "1.5" or "2"; upper-casing leaves these unchanged, and the event carries the
     * caller's text as given.
     */
    public void setStopBits(String stopBits)
            throws UnsupportedCommOperationException {
        Number nmbrValue = (Number) mStopBitsValues.get(stopBits.toUpperCase());
        if (nmbrValue == null)
            throw new UnsupportedCommOperationException(
                    "Cannot set stop bits to '" + stopBits + "', unknown value");
        Settings settingsTest = new Settings(mSettings);
        try {
            String oldValue = getStopBits();
            settingsTest.mStopBits = nmbrValue.intValue();
            mSettings.apply();
            mSettings = settingsTest;
            changes.firePropertyChange("stopBits", oldValue, stopBits);
        } catch (UnsupportedCommOperationException ucoe) {
            logException(ucoe, this, "setStopBits");
            throw ucoe;
        } catch (Exception e) {
            logException(e, this, "setStopBits");
            throw new UnsupportedCommOperationException(
                    "Cannot set stop bits to '" + stopBits + "'");
        }
    }

    /**
     * Sets started first because apply() returns at once while it is false; this is where the port
     * is first opened. Failures are only logged.
     */
    protected void start_() {
        started = true;
        try {
            mSettings.apply();
        } catch (Exception e) {
            logException(e, this, "start_");
        }
    }

    /**
     * Clears started so later apply() and openCommPort calls leave the port closed until the next
     * start_.
     */
    protected void stop_() {
        started = false;
        closeCommPort();
    }

    /**
     * Starts a new thread for each call and discards writeBinary's result, so failures show only
     * in the log. Separate calls run independently and may reach the port in either order.
     */
    public void writeAsyncBinary(byte[] bData) {
        final byte[] data=bData;
        new Thread(){
            @Override
            public void run(){
                writeBinary(data);
            }
        }.start();
        
    }
    
    /**
     * Encodes with the platform default charset.
     */
    public void writeAsyncString(String data){
        writeAsyncBinary(data.getBytes());
    }
    
    /**
     * Writes the whole array to the port's output stream. Under RTS/CTS flow control in both
     * directions, it first requires carrier detect to be up and fails otherwise. Any exception,
     * including a closed port with mPort null, is logged and gives false. True means the stream
     * accepted the bytes.
     */
    public boolean writeBinary(byte[] bData) {
        boolean rval = false;
        try {
            if (mPort.getFlowControlMode() == (SerialPort.FLOWCONTROL_RTSCTS_IN
                    | SerialPort.FLOWCONTROL_RTSCTS_OUT)) {
                if (!mPort.isCD()) {
                    throw new Exception("No Carrier Detected during write");
                }
            }
            mOutputStream.write(bData);
            rval = true;
        } catch (Exception ex) {
            logException(ex,this,"writeBinary");
        }
        return rval;
    }
    
    /**
     * Encodes with the platform default charset and returns writeBinary's result unchanged.
     */
    public boolean writeString(String stringData) {
        boolean rval;
        byte[] byteData = stringData.getBytes();
        rval = writeBinary(byteData);
        return rval;
    }
}
