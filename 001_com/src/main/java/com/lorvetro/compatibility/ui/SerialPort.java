/*
 * Wraps a javax.comm serial port as a non-visual form component whose settings are held as strings
 * and translated to driver constants. Setters copy the current Settings, change one field and call
 * apply. Apply does nothing until start_ runs; after that it opens or reopens the port and pushes
 * all parameters, and the copy replaces mSettings only if apply succeeds. Incoming bytes arrive
 * through serialEvent on the driver's thread and are queued as one byte array per event. The
 * dataReceived script is then fired on the Swing event thread, where scripts drain the queue with
 * getReceivedData; stop_ and setEnabled(false) close the port.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.core.eventlog.EventLog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Queue;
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
 * The listener interfaces are registered on the port in openCommPort, so the driver calls
 * serialEvent and ownershipChange rather than this class.
 */
public class SerialPort extends CComponent implements INonVisualComponent, SerialPortEventListener, CommPortOwnershipListener
{
	
	
	/**
	 * Serves both as the key under which the script is stored with put/retrieve and as the event
	 * name fired when bytes arrive.
	 */
	public static final String DATA_RECEIVED = "dataReceived";

	/**
	 * Event names reported by getEvents; of these, this class itself fires only DATA_RECEIVED.
	 */
	private static final String[] events = new String[] { DATA_RECEIVED, "formPropertyChanged",	"globalPropertyChanged" };

	/**
	 * setBaudRate parses any integer string, so a value is not checked against these constants.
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

	public static final String DATABITS_5 = "5";

	public static final String DATABITS_6 = "6";

	public static final String DATABITS_7 = "7";

	public static final String DATABITS_8 = "8";

	/**
	 * Keys of mFlowControlValues; the setter upper-cases its argument before lookup, so "hardware"
	 * also matches.
	 */
	public static final String FLOWCONTROL_NONE = "NONE";

	public static final String FLOWCONTROL_HARDWARE = "HARDWARE";

	public static final String FLOWCONTROL_XONXOFF = "XONXOFF";

	/**
	 * Keys of mParityValues; the no-parity key is NO, not NONE, so setParity("none") is rejected
	 * as an unknown value.
	 */
	public static final String PARITY_NONE = "NO";

	public static final String PARITY_EVEN = "EVEN";

	public static final String PARITY_ODD = "ODD";

	public static final String PARITY_MARK = "MARK";

	public static final String PARITY_SPACE = "SPACE";

	/**
	 * Keys of mStopBitsValues; lookup is exact after upper-casing, so "1.5" matches but "1,5" does
	 * not.
	 */
	public static final String STOPBITS_1 = "1";

	public static final String STOPBITS_1_5 = "1.5";

	public static final String STOPBITS_2 = "2";

	/**
	 * Port names for setPort; the setter passes any name through to CommPortIdentifier without
	 * checking it against these.
	 */
	public static final String COM_1 = "COM1";

	public static final String COM_2 = "COM2";

	public static final String COM_3 = "COM3";

	public static final String COM_4 = "COM4";

	public static final String COM_5 = "COM5";

	public static final String COM_6 = "COM6";

	public static final String COM_7 = "COM7";

	public static final String COM_8 = "COM8";

	static final String JAVA_COMM = "javax.comm.properties";

	/**
	 * Read once at class load; intialize joins these into the path of javax.comm.properties under
	 * the JRE lib directory.
	 */
	static final String OS_NAME = System.getProperty("os.name");

	static final String JAVA_HOME = System.getProperty("java.home");

	static final String FILE_SEP = System.getProperty("file.separator");
        
        /*
         * The serial driver is initialized only once per JVM.
         */
        protected static boolean initialized = false;
        /**
         * Sets initialized before doing any work, so a failure while writing the file or loading
         * the driver is printed once and not retried on later calls. Only Windows hosts get a
         * driver here; elsewhere the call just sets the flag.
         */
        protected static void intialize()
        {
            if (initialized)
                return;

            try
            {
                initialized = true;
		java.io.File commPropertiesFileSystemFile = new java.io.File(JAVA_HOME + FILE_SEP + "lib" + FILE_SEP + "javax.comm.properties");
		String driverName = null;

		if (OS_NAME.startsWith("Win"))
		{
			driverName = "com.sun.comm.Win32Driver";
	
			// The properties file naming the Win32 driver is written only when absent, so an
			// existing file is left untouched.
			if (commPropertiesFileSystemFile.exists() == false)
			{
				Properties props = new Properties();

				props.put("Driver", driverName);

				FileOutputStream fos = new FileOutputStream(commPropertiesFileSystemFile);

				props.store(fos, "Windows Serial Driver");

				fos.close();
			}
			
			// The native library is loaded before the driver class is instantiated and
			// initialized.
			System.loadLibrary("win32com");

			// The driver class is loaded through the application's custom class loader and
			// initialized directly.
			CommDriver commDriver = (CommDriver)com.lorvetro.compatibility.function.Environment.getCustomClassLoader().loadClass(driverName).newInstance();

			commDriver.initialize();
		}
            }
            catch(Exception ex)
            {
		ex.printStackTrace();
            }
        }
        
	/**
	 * Snapshot of port parameters. Setters edit a copy and swap it into mSettings only after apply
	 * succeeds, so a rejected value leaves the old settings in place. Defaults are 9600 baud, 8
	 * data bits, RTS/CTS in both directions (HARDWARE), no parity, COM1 and one stop bit.
	 */
	private class Settings
	{
		public int mBaudRate = 9600;
		public int mDataBits = javax.comm.SerialPort.DATABITS_8;
		public int mFlowControl = javax.comm.SerialPort.FLOWCONTROL_RTSCTS_OUT | javax.comm.SerialPort.FLOWCONTROL_RTSCTS_IN;
		public int mParity = javax.comm.SerialPort.PARITY_NONE;
		public String mPortName = COM_1;
		public int mStopBits = javax.comm.SerialPort.STOPBITS_1;

		public Settings()
		{
		}

		/**
		 * Copies every field; each setter uses this so the live mSettings is not modified before
		 * apply succeeds.
		 */
		public Settings(Settings original)
		{
			mBaudRate = original.mBaudRate;
			mDataBits = original.mDataBits;
			mFlowControl = original.mFlowControl;
			mParity = original.mParity;
			mPortName = original.mPortName;
			mStopBits = original.mStopBits;
		}

		/**
		 * Pushes these values to the port, opening it first if it is closed or open under another
		 * port name. Before start_() or in
		 * web mode it returns at once, so setters only store the values and they are applied on
		 * start.
		 */
		public void apply() throws UnsupportedCommOperationException
		{
			if ((started == false) || (isWeb() == true)) return;
                    
                        // Driver setup is deferred to the first apply after start.
                        if (initialized == false)
                            intialize();

			// Compares against the live mSettings, not this copy: a setPort call with a new name
			// closes the open port so it can be reopened under the new name.
			if ((mPort != null) && (mSettings.mPortName.equals(mPortName) == false))
				closeCommPort();

			// openCommPort reads mSettings.mPortName, so this copy is installed for the duration
			// of the open and the previous settings are restored in finally; committing the copy
			// is left to the caller. Open failures are logged, not thrown, which leaves mPort null
			// and skips the parameter push below.
			if (mPort == null)
			{
				Settings current = mSettings;
				mSettings = this;
				try
				{
					openCommPort();
				} 
				catch (Exception e)
				{
					EventLog.logException(e, this, "apply");
				}
				finally
				{
					mSettings = current;
				}
			}

			// Parameters are pushed on every apply, so a baud-rate change on an already open port
			// takes effect without reopening. A value the driver refuses surfaces as
			// UnsupportedCommOperationException to the calling setter.
			if (mPort != null)
			{
				mPort.setSerialPortParams(mBaudRate, mDataBits, mStopBits, mParity);
			
				mPort.setFlowControlMode(mFlowControl);
				
			}        
		}
	}

	/**
	 * The committed settings; the getters read from here whether or not the port is open.
	 */
	private Settings mSettings = new Settings();

	/**
	 * Open port or null; mInputStream and mOutputStream are set and cleared together with it.
	 */
	private javax.comm.SerialPort mPort = null;

	private InputStream mInputStream = null;

	private OutputStream mOutputStream = null;

        /**
         * True between start_ and stop_; apply and openCommPort do nothing while it is false.
         */
        private boolean started = false;
        
        /**
         * When false, openCommPort refuses to open, so a disabled component keeps its settings but
         * holds no port.
         */
        private boolean enabled = true;

	/**
	 * Created lazily by addData; each element is the byte array read in one serialEvent.
	 */
	private Queue receivedData = null;

	/**
	 * Data bits values.
	 */
	private static final TreeSet mDataBitsValues = new TreeSet();

	/**
	 * Flow control values.
	 */
	private static final Hashtable mFlowControlValues = new Hashtable();
	
	/**
	 * Parity values.
	 */
	private static final Hashtable mParityValues = new Hashtable();

	/**
	 * Stop bits values.
	 */
	private static final Hashtable mStopBitsValues = new Hashtable();

	/**
	 * Maps string property values to javax.comm constants; backLookup uses the same maps in
	 * reverse for the getters.
	 */
	static
	{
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
	
	/**
	 * Ownership notifications are accepted and ignored.
	 */
	public void ownershipChange(int type)
	{
	}

	/**
	 * Synchronized with getReceivedData so the lazy creation of the queue cannot race with a
	 * reader on another thread.
	 */
	private synchronized void addData(Object value)
	{
		if (receivedData == null)
                    receivedData = new ConcurrentLinkedQueue();
                
                ((ConcurrentLinkedQueue)receivedData).add(value);
	}

	/**
	 * Runs on the driver's event thread. Reads exactly the bytes reported available at that moment
	 * and queues them as one chunk; for example, three available bytes give a byte[3] element. The
	 * script is scheduled even when nothing was read, so a handler may get null from
	 * getReceivedData. Other event types, including the overrun notification enabled in
	 * openCommPort, are ignored.
	 */
	public void serialEvent(SerialPortEvent event)
	{
		if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE)
		{
			byte[] input = null;

			try 
			{
				int bytesAvailable = mInputStream.available();

				if (bytesAvailable > 0)
				{
					input = new byte[bytesAvailable];

					mInputStream.read(input);
				}
			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "getReceivedData");
			}

			if (input != null)
			{
				addData(input);
			}

			SwingUtilities.invokeLater(new DataReceived());
		} 
	}

	@Override
	public String getBaseName()
	{
		return "serialPort";
	}

	@Override
	public String[] getEvents()
	{
		return events;
	}

	@Override
	public java.lang.Object getNativeComponent()
	{
		return null;
	}

	/**
	 * started must be set before apply, which returns early otherwise. lean is stored as the web
	 * flag, and in web mode apply leaves the port closed. Open failures are logged and do not stop
	 * the start.
	 */
	@Override
	protected void start_(boolean lean)
	{
            started = true;
            
            setWeb(lean);
                
            try
            {
                mSettings.apply();
            }
            catch(Exception ex)
            {
                EventLog.logException(ex, this, "start_");
            }
	}

	@Override
	protected void stop_()
	{
            // Cleared first so that a later apply does not reopen the port.
            started = false;
            
            closeCommPort();
	}

	protected void fireDataReceivedScript()
	{
		this.fireEvaluateScript(DATA_RECEIVED, null);
	}

	public String getDataReceivedScript()
	{
		return retrieve(DATA_RECEIVED);
	}

	public void setDataReceivedScript(String script)
	{
		put(DATA_RECEIVED, script);
	}

	/**
	 * Flushes pending output before closing. A flush failure is logged, and the port is still
	 * closed and all three handles nulled.
	 */
	public synchronized void closeCommPort()
	{
		if (mPort != null)
		{
			try
			{
				mPort.getOutputStream().flush();
			}
			catch(Exception ex)
			{
				EventLog.logException(ex, this, "closeCommPort");
			}

			mPort.close();
			mPort = null;
			mInputStream = null;
			mOutputStream = null;
		}
	}

	public void flushReceiveBuffer()
	{}

	public void flushTransmitBuffer()
	{}

	public String getBaudRate()
	{
		return Integer.toString(mSettings.mBaudRate);
	}

	public String getDataBits()
	{
            return Integer.toString(mSettings.mDataBits);
	}

	public boolean getEnabled()
	{
		return enabled;
        }

	/**
	 * Returns the key whose constant equals the stored mode, or null if none matches. For example,
	 * the default RTS/CTS in|out mode gives HARDWARE.
	 */
	public String getFlowControl()
	{
		return backLookup(mSettings.mFlowControl, mFlowControlValues);
	}

	public String getParity()
	{
		return backLookup(mSettings.mParity, mParityValues);
	}

	public String getPort()
	{
		return mSettings.mPortName;
	}

	public String getStopBits()
	{
            return backLookup(mSettings.mStopBits, mStopBitsValues);
	}

	/**
	 * Removes and returns the oldest queued chunk, or null if nothing is queued. Each call
	 * consumes exactly one chunk, so a handler that wants all pending data must loop until null.
	 */
	public synchronized byte[] getReceivedData()
	{
		byte[] input = null;

		Object object = (receivedData == null) ? null : receivedData.poll();

		if ((object != null) && (object instanceof byte[]))
			input = (byte[]) object;
	
		return input;
	}

	/**
	 * Decodes one chunk with the platform default charset. A multi-byte character split across two
	 * chunks is decoded in two separate calls.
	 */
	public synchronized String getReceivedDataAsString()
	{
		byte[] received = getReceivedData();
		String result = null;

		if (received != null)
			result = new String(received);

		return result;
	}

	/**
	 * Returns false without opening when not started or when disabled. Any port already open is
	 * closed first. The port named in mSettings is then opened, waiting up to 30 seconds for
	 * ownership.
	 */
	public boolean openCommPort() throws PortInUseException, NoSuchPortException, UnsupportedCommOperationException
	{
            if ((started == false) || (enabled == false)) return false;
            
            boolean controllable = false;

            if (mPort != null)
		closeCommPort();

            CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(mSettings.mPortName);

            portId.addPortOwnershipListener(this);

            mPort = (javax.comm.SerialPort) portId.open("Plant Operations", 30000);

            try
            {
		mPort.addEventListener(this);

		mPort.notifyOnDataAvailable(true);

		mPort.notifyOnOverrunError(true);

		mInputStream = mPort.getInputStream();

		mOutputStream = mPort.getOutputStream();

		// controllable is set before the receive timeout so that a driver without timeout support
		// still leaves the port open; that exception is swallowed below.
		controllable = true;
		
		mPort.enableReceiveTimeout(30);
            }
            catch (java.util.TooManyListenersException tmle)
            {
		EventLog.logException(tmle, this, "openCommPort");
		throw new java.lang.RuntimeException(tmle.getMessage());
            }
            catch (java.io.IOException ioe)
            {
		EventLog.logException(ioe, this, "openCommPort");
		throw new javax.comm.UnsupportedCommOperationException("Couldn't open stream:  " + ioe.getMessage());
            }
            catch(javax.comm.UnsupportedCommOperationException uex)
            {}
            
            if (controllable == false)
            {
		mPort.close();
		portId.removePortOwnershipListener(this);
		mPort = null;
		mInputStream = null;
		mOutputStream = null;
            }
            
            if (mPort != null)
            	return true;
            else
                    return false;
	}

	/**
	 * Parses the string, applies a copy and commits it only on success. For example, "19200" with
	 * the port open reprograms it immediately, while "abc" fails in parseInt and is rethrown as
	 * UnsupportedCommOperationException with the settings unchanged. The change event carries the
	 * old getBaudRate value and the argument as passed.
	 */
	public void setBaudRate(String baudRate) throws javax.comm.UnsupportedCommOperationException
	{
            Settings newSettings = new Settings(mSettings);

            try
            {
                String old = getBaudRate();
                
		newSettings.mBaudRate = Integer.parseInt(baudRate);
		
		newSettings.apply();
                mSettings = newSettings;

                firePropertyChange("baudRate", old, baudRate);
	    }
            catch (javax.comm.UnsupportedCommOperationException ucoe)
            {
		com.lorvetro.core.eventlog.EventLog.logException(ucoe, this, "setBaudRate");
		throw ucoe;
            } 
	    catch (Exception e)
	    {
		com.lorvetro.core.eventlog.EventLog.logException(e, this, "setBaudRate");
		throw new javax.comm.UnsupportedCommOperationException("Cannot set baud rate to '" + baudRate + "'");
	    }
	    
	}

	/**
	 * Same pattern as setBaudRate; the parsed number is stored as is and reaches
	 * setSerialPortParams when the port is open.
	 */
	public void setDataBits(String dataBits) throws javax.comm.UnsupportedCommOperationException
	{
            Settings newSettings = new Settings(mSettings);

            try
            {
                String old = getDataBits();
                
		newSettings.mDataBits = Integer.parseInt(dataBits);

		newSettings.apply();
                mSettings = newSettings;
		firePropertyChange("dataBits", old, dataBits);
	    } 
	    catch (javax.comm.UnsupportedCommOperationException ucoe)
	    {
		com.lorvetro.core.eventlog.EventLog.logException(ucoe, this, "setDataBits");
		throw ucoe;
	    } 
	    catch (Exception e)
	    {
		com.lorvetro.core.eventlog.EventLog.logException(e, this, "setDataBits");
		throw new javax.comm.UnsupportedCommOperationException("Cannot set data bits to '" + dataBits + "'");
	    }
	}

	/**
	 * Before start only the flag changes. After start, enabling runs apply, which reopens the port
	 * with the committed settings, and disabling closes it. The change event fires in every case.
	 */
	public void setEnabled(boolean enabled)
	{
            boolean old = this.enabled;

            this.enabled = enabled;
            
            if (started)
            {
                if (enabled)
                {
                    try
                    {
                        mSettings.apply();
                    }
                    catch(Exception ex)
                    {
                        EventLog.logException(ex, this, "start_");
                    }
                }
                else
                    closeCommPort();
            }
            
            firePropertyChange("enabled", old, enabled);            
	}

	/**
	 * The upper-cased name is looked up first, so an unknown name is rejected before any copy or
	 * apply. For example, "xonxoff" becomes XONXOFF, meaning XON/XOFF in both directions, and the
	 * event reports the upper-cased name.
	 */
	public void setFlowControl(String flowControl) throws javax.comm.UnsupportedCommOperationException
	{
            Number value = (Number)mFlowControlValues.get(flowControl.toUpperCase());

            if (value != null)
            {
                Settings newSettings = new Settings(mSettings);

		try
		{
                    String old = getFlowControl();
                    
                    newSettings.mFlowControl = value.intValue();

                    newSettings.apply();
                    mSettings = newSettings;
                    firePropertyChange("flowControl", old, flowControl.toUpperCase());
		}
		catch (javax.comm.UnsupportedCommOperationException ucoe)
		{
                    com.lorvetro.core.eventlog.EventLog.logException(ucoe, this, "setFlowControl");
                    throw ucoe;
		}
		catch (Exception e)
		{
                    com.lorvetro.core.eventlog.EventLog.logException(e, this, "setFlowControl");
                    throw new javax.comm.UnsupportedCommOperationException("Cannot set flow control to '" + flowControl + "'");
		}
            }
            else
                throw new javax.comm.UnsupportedCommOperationException("Cannot set flow control to '" + flowControl + "', unknown value");
	}

	/**
	 * Same lookup-then-apply flow as setFlowControl; "odd" maps to PARITY_ODD and is reported as
	 * ODD.
	 */
	public void setParity(String parity) throws javax.comm.UnsupportedCommOperationException
	{
            Number value = (Number)mParityValues.get(parity.toUpperCase());

            if (value != null)
            {
                Settings newSettings = new Settings(mSettings);

                try
		{
                    String old = getParity();
                    
                    newSettings.mParity = value.intValue();
			
                    newSettings.apply();
                    mSettings = newSettings;
                    firePropertyChange("parity", old, parity.toUpperCase());
		} 
		catch (javax.comm.UnsupportedCommOperationException ucoe)
		{
                    com.lorvetro.core.eventlog.EventLog.logException(ucoe, this, "setParity");
                    throw ucoe;
		} 
		catch (Exception e)
		{
                    com.lorvetro.core.eventlog.EventLog.logException(e, this, "setParity");
                    throw new javax.comm.UnsupportedCommOperationException("Cannot set parity to '" + parity + "'");
		}
            }
            else
                throw new javax.comm.UnsupportedCommOperationException("Cannot set parity to '" + parity + "', unknown value");
	}

	/**
	 * apply errors propagate directly. With COM1 open, setPort("COM2") makes apply close COM1 and
	 * open COM2. If that open fails, it is logged inside apply, mPort stays null and the new name
	 * is still committed, so the next start or enable tries COM2 again.
	 */
	public void setPort(String portName) throws javax.comm.UnsupportedCommOperationException, javax.comm.NoSuchPortException
	{
            Settings newSettings = new Settings(mSettings);
            String old = getPort();
            newSettings.mPortName = portName;

            newSettings.apply();

            mSettings = newSettings;

            firePropertyChange("port", old, portName);

	}

	/**
	 * Unlike the parity and flow-control setters, the event reports the argument as passed rather
	 * than upper-cased; stop-bit keys contain no letters, so the lookup is unaffected.
	 */
	public void setStopBits(String stopBits) throws javax.comm.UnsupportedCommOperationException
	{
            Number value = (Number)mStopBitsValues.get(stopBits.toUpperCase());

            if (value != null)
            {
                Settings newSettings = new Settings(mSettings);

                try
		{
                    String old = getStopBits();
                    
                    newSettings.mStopBits = value.intValue();

                    newSettings.apply();
                    mSettings = newSettings;
                    
                    firePropertyChange("stopBits", old, stopBits);
		}
		catch (javax.comm.UnsupportedCommOperationException ucoe)
		{
                    com.lorvetro.core.eventlog.EventLog.logException(ucoe, this, "setStopBits");
                    throw ucoe;
		}
		catch (Exception e)
		{
                    com.lorvetro.core.eventlog.EventLog.logException(e, this, "setStopBits");
                    throw new javax.comm.UnsupportedCommOperationException("Cannot set stop bits to '" + stopBits + "'");
		}
            }
            else
                throw new javax.comm.UnsupportedCommOperationException("Cannot set stop bits to '" + stopBits + "', unknown value");
	}

	/**
	 * Defers the write to the Swing event thread and discards its boolean result, so a failed
	 * write is visible only in the event log.
	 */
	public void writeAsyncBinary(byte[] bData)
	{
            final byte[] data = bData;
            
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
		public void run()
		{
                    writeBinary(data);
		}        
            });
	}

	public void writeAsyncString(String data)
	{
            writeAsyncBinary(data.getBytes());
	}


	/**
	 * Under hardware flow control the write is refused unless carrier detect is up; the check
	 * matches only the exact RTS/CTS in|out mode. Any failure, including a call while no port is
	 * open, is logged and returns false.
	 */
	public boolean writeBinary(byte[] bData)
	{
            boolean result = false;

            try
            {
                if (mPort.getFlowControlMode() == (javax.comm.SerialPort.FLOWCONTROL_RTSCTS_IN | javax.comm.SerialPort.FLOWCONTROL_RTSCTS_OUT))
		{
                    if (mPort.isCD() == false)
                        throw new Exception("No Carrier Detected during write");
		}

                mOutputStream.write(bData);
                
                result = true;
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "writeBinary");
            }

            return result;
	}

	/**
	 * Encodes with the platform default charset before writing.
	 */
	public boolean writeString(String stringData)
	{
            byte[] byteData = stringData.getBytes();

            return writeBinary(byteData);
	}

	private boolean isPortOpen()
	{
            if (mPort != null)
    		return true;
    	
            return false;
	}

	/**
	 * Linear reverse lookup over a map from key to Number. Each map holds distinct constants, so
	 * at most one key matches, and a value not in the map gives null.
	 */
	private static String backLookup(int value, Hashtable hash)
	{
		for (Enumeration e = hash.keys(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();

			if (((Number) hash.get(key)).intValue() == value)
				return key;
		}

		return null;
	}

	/**
	 * Posted by serialEvent so the dataReceived script runs on the Swing thread rather than the
	 * driver thread.
	 */
	private class DataReceived implements Runnable
	{
		public void run()
		{
			fireDataReceivedScript();
		}
	}
}
