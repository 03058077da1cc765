/*
 * Drives one scale through a driver obtained from the descriptor and offers each command
 * (initialize, zero, tare, weigh, tolerances, adjust, calibrate, reset, keys, id) in two forms.
 * The sync methods run on the caller and return a ScalesEvent. The async methods hand a
 * ScalesCommandWorker to a single worker slot, and the outcome reaches registered ScalesListeners.
 * The synchron flag decides which form is allowed, and the other form throws. While online, most
 * commands and permanent weighing use the real driver; offline, getScalesDriver substitutes the
 * offline driver. Readings and errors update bound properties such as the display string and the
 * current weighing mode.
 */
package com.lorvetro.scales;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.scales.driver.IScalesDriver;
import com.lorvetro.scales.driver.ScalesDriverException;
import com.lorvetro.scales.driver.ScalesDriverResult;
import com.lorvetro.scales.driver.ScalesOfflineDriver;
import com.lorvetro.scales.ui.ScalesEvent;
import com.lorvetro.scales.ui.ScalesListener;
import com.lorvetro.shopflow.common.measuredvalue.IMeasuredValue;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EventListener;
import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class Scales implements IScalesCommands, IScalesWeighMode, IScalesTareTypes
{
    /**
     * Names of the bound properties: each is a key in the properties map and the property name
     * reported to PropertyChangeListeners.
     */
    public static final String	PROP_DISPLAYSTRING					= "displayString";
    
    public static final String	PROP_TARETYPE						= "tareType";
    
    public static final String	PROP_SCALESCURRENTWEIGHINGMODE		= "currentScalesWeighingMode";
    
    public static final String	PROP_SCALESWEIGHINGMODE				= "scalesWeighingMode";
	
	public static final String	PROP_SCALESOPERATIONMODE				= "operationMode";
    
    public static final String	PROP_TOLERANCES						= "tolerances";

    /**
     * Keys seeded into the properties map by initializeBoundProperties, so each exists with a null
     * value before its first set.
     */
    private static final String	BOUND_PROPERTIES[]					= {
																PROP_DISPLAYSTRING, // index = 0
																PROP_TARETYPE, // index = 1
																PROP_SCALESCURRENTWEIGHINGMODE, // index = 2
																PROP_SCALESWEIGHINGMODE, // index = 3
																PROP_SCALESOPERATIONMODE, // index = 4
                                                                PROP_TOLERANCES		// index = 5
																};

    /**
     * Positions within the three-element IMeasuredValue array stored under PROP_TOLERANCES, as
     * built by setNominalWithTolerances_ and read by getTolerance.
     */
    public static final int PROP_TOLERANCES_INDEX_MINUS_TOLERANCE = 0;
    public static final int PROP_TOLERANCES_INDEX_NOMINAL_VALUE = 1;
    public static final int PROP_TOLERANCES_INDEX_PLUS_TOLERANCE = 2;
    
    /**
     * Holds each bound property's value by name. setBoundProperty reads the old value from here
     * before storing the new one, so the change event carries both.
     */
    private HashMap properties;
    
    /**
     * Shown in the display during permanent weighing when the driver reports underload or
     * overload. When the descriptor supplies DsMessages, init replaces both with whatever getValue
     * returns for the two keys.
     */
    private String underFlowIndicator = "<<";
    private String overFlowIndicator = ">>";
    
    private PropertyChangeSupport pcs;
	
    private IScalesDriver scalesDriver;
    /**
     * Set by initialize_ and by dispatch of an INITIALIZE event, and cleared by deinitialize_ and
     * by DEINITIALIZE dispatch. finalize unloads the driver only while this is true.
     */
    private boolean loaded = false;
    /**
     * Stands in for scalesDriver in getScalesDriver while the scale is offline.
     */
    private ScalesOfflineDriver scalesOfflineDriver;

    /**
     * Display text restored when permanent weighing starts or stops, and after a driver timeout.
     */
    private String initialDisplayString;
    
    private int	scale;

    /**
     * Gates starting permanent weighing, publishing its readings and errors, and the choice
     * between the real and the offline driver.
     */
    private boolean online = false;
    
    /**
     * Created lazily on the first listener registration. While null, firing an event does nothing.
     */
    private EventListenerList listeners;

    private AbstractScalesDescriptor descriptor;

    /**
     * Starts true, so the sync methods are allowed and every async command throws until
     * setSynchron(false) is called.
     */
    private boolean synchron = true;

    private Thread pwt = null; // permanent weighing thread
    /**
     * Polls the real driver in dynamic mode until interrupted. If entering dynamic mode fails, it
     * publishes a PWT_START exception and returns, but the finally block still runs, so
     * dynamic(false) and a PWT_STOP publication follow even then. A driver exception inside the
     * loop is published and polling goes on.
     */
    class PermanentWeighingThread extends Thread{

    	public void run() {
    		String result = "";
    		
    		try {
    			
				try {
					scalesDriver.dynamic(true);
	    			publishPWTScalesEvent(PWT_START); // permanent weighing start
				}
				catch (ScalesDriverException exc) {
	    			publishPWTScalesDriverException(PWT_START, exc);
					return;
				}
				
				// interrupted() here is the static Thread method, so it tests and clears this
				// thread's own flag; stopPermanentWeighing_ sets it to end the loop. An
				// InterruptedException declared by the publish methods also leaves the loop
				// through the outer catch.
				while(!interrupted())  {
					try {
						result = scalesDriver.weigh(true).getResult();
						// Empty readings are skipped, so the display keeps its last value.
						if (result.length() != 0) {
							publishPWTScalesEvent(result);
						}
					} catch (ScalesDriverException exc) {
			    		publishPWTScalesDriverException(PWT_RUN, exc); // permanent weighing run
					}
				}
			} catch (InterruptedException ignore) {
			}
			finally {
				// The inner try leaves dynamic mode and reports the stop. The outer one swallows
				// InterruptedException from the publish calls, since the thread is ending anyway.
				try {
	    			try {
						scalesDriver.dynamic(false);
		    			publishPWTScalesEvent(PWT_STOP); // permanent weighing stop
					}
					catch (ScalesDriverException exc) {
		    			publishPWTScalesDriverException(PWT_STOP, exc);
					}
				} catch (InterruptedException ignore) {
				}
			}
    	}

    }

    /**
     * Throws unless the synchron flag equals expectedMode: assertAsynchronMode requires false and
     * assertSynchronMode requires true.
     */
    private void assertCommandMode_(boolean expectedMode) throws Exception {
    	if (synchron != expectedMode)
    		throw new Exception("Invalid command mode: " + (expectedMode ? "asynchron" : "synchron"));
    }
    
    private void assertAsynchronMode() throws Exception {
    	assertCommandMode_(false);
    }

    private void assertSynchronMode() throws Exception {
    	assertCommandMode_(true);
    }
    
    /**
     * The async command that is running, or has finished but not yet been joined; null when there
     * is none. It is replaced only in executeScalesCommand.
     */
    private ScalesCommandWorker commandWorker;

    /**
     * Keeps at most one async command running. After the mode check it joins any previous worker,
     * then stores and starts the new one. The object lock is held while waiting, so a second
     * caller blocks until the first has started its worker. Passing a null worker only clears the
     * slot after waiting.
     */
    private synchronized void executeScalesCommand(ScalesCommandWorker worker) throws Exception {
    	assertAsynchronMode();
    	waitForWorker();
    	this.commandWorker = worker;
    	if (worker != null)
    		worker.start();
    }
    
    /**
     * An interrupt of the caller during join is swallowed and the join retried, so this returns
     * only after the worker has ended, however often the caller is interrupted.
     */
    private synchronized void waitForWorker() {
    	while (commandWorker != null) {
    		try {
    			commandWorker.join();

    			// only set to null AFTER the thread is really dead
    			this.commandWorker = null;
    		}
    		catch (InterruptedException ignore) {
    		}
    	}
    }
    
	/**
	 * Builds a DefaultOfflineControl from the active form and the descriptor, then delegates to
	 * init.
	 */
	public Scales(String		initialDisplayString,
				  int			scaleWeighingMode,
				  String		convertToUom,
                  AbstractScalesDescriptor descriptor,
                  Form activeForm
                  )
	{
        super();

        DefaultOfflineControl offlineControl = new DefaultOfflineControl(activeForm, descriptor);
			
		init(initialDisplayString,
			 scaleWeighingMode,
			 convertToUom,
			 descriptor,
             offlineControl
		);
	}
    
    /**
     * Takes the offline control directly, for callers that supply their own IOfflineScalesControl.
     */
    public Scales(String 						initialDisplayString,
                  int 							scaleWeighingMode,
                  String 						convertToUom,
                  AbstractScalesDescriptor 		descriptor,
                  IOfflineScalesControl			offlineScalesControl
	)
	{
		init(initialDisplayString,
			 scaleWeighingMode,
			 convertToUom,
			 descriptor,
             offlineScalesControl
		);
	}

	/**
	 * Order matters here. The map and the PropertyChangeSupport must exist before any setter runs,
	 * because every setter goes through setBoundProperty. The descriptor and its formatter are
	 * checked before use, since parse and format depend on them. Both weighing modes start equal,
	 * the operation mode at 0 and the tare type at TaraNo. A descriptor that yields no driver
	 * fails construction with IllegalArgumentException.
	 */
	private void init(String 					initialDisplayString,
                      int 						scaleWeighingMode,
                      String 					convertToUom,
                      AbstractScalesDescriptor 	descriptor,
                      IOfflineScalesControl		offlineScalesControl
	)
	{
        initializeBoundProperties();
        
        pcs = new PropertyChangeSupport(this);
        
    	if (descriptor == null) {
    		throw new IllegalArgumentException(
    				getClass().getName()+ 
    				" must have a AbstractScalesDescriptor instance.");
    	}
    	this.descriptor = descriptor;
    	
    	if (this.descriptor.getMvFormatter() == null) {
        	throw new IllegalArgumentException(
        		descriptor.getClass().getName()+ 
    			" must have a MeasuredValueFormat instance.");
        }

        DsMessages dsMessages = descriptor.getDsMessages();
        if (dsMessages != null) {
            underFlowIndicator = dsMessages.getValue("SCALE_UNDERFLOW_INDICATOR");
            overFlowIndicator = dsMessages.getValue("SCALE_OVERFLOW_INDICATOR");
        }

        setInitialDisplayString(initialDisplayString);
        setScalesWeighingMode(scaleWeighingMode);
        setScalesCurrentWeighingMode(scaleWeighingMode);
		setOperationMode(0);
        setTareType(TaraNo);
        
        scalesDriver = descriptor.createScalesDriver(); 
        if (scalesDriver == null) {
        	throw new IllegalArgumentException(
        		"Parameter scales descriptor : " +
        		descriptor.getClass().getName() +
        		" created no scales driver.");
        }
        
		scalesOfflineDriver = new ScalesOfflineDriver(descriptor, offlineScalesControl);
	}

    public final synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        pcs.addPropertyChangeListener(listener);
    }

    public final synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        pcs.removePropertyChangeListener(listener);
    }

    private void initializeBoundProperties()
    {
        properties = new HashMap();
        for (int idx = 0; idx < BOUND_PROPERTIES.length; idx++)
        {
            // create all properties, no matter if existing or not
            properties.put(BOUND_PROPERTIES[idx], null); 
        }
    }
    
	/**
	 * Compares by identity, so a distinct listener object that is merely equal counts as
	 * unregistered.
	 */
	private boolean isRegisteredScalesEventListener(ScalesListener listener)
	{
		if (listeners != null) {
            EventListener[] scalesListeners = listeners.getListeners(ScalesListener.class);
            for (int idx = 0;idx < scalesListeners.length; idx++) {
                ScalesListener existingListener = ((ScalesListener)scalesListeners[idx]);
				if (((ScalesListener)scalesListeners[idx]) == listener) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Registers each listener instance at most once. initialize and deinitialize call this on
	 * every call, and the check keeps repeated calls from delivering each event twice.
	 */
	public final synchronized void addScalesEventListener(ScalesListener listener) {
		if (listeners == null)
			listeners = new EventListenerList();
		if (!isRegisteredScalesEventListener(listener))
			listeners.add(ScalesListener.class, listener);
	}

	public final synchronized void removeScalesEventListener(ScalesListener listener)
	{
		if (listeners != null)
			listeners.remove(ScalesListener.class, listener);
	}

	/**
	 * Delivers the event to the array getListeners returns, one listener after another, on the
	 * calling thread while holding the object lock.
	 */
	private final synchronized void fireScalesEvent_(ScalesEvent event) {
		if (listeners != null) {
			event.getCommand();
            EventListener[] scalesListeners = listeners.getListeners(ScalesListener.class);
            for (int idx = 0;idx < scalesListeners.length; idx++) {
                ScalesListener listener = ((ScalesListener)scalesListeners[idx]);
				dispatchScalesEvent_(event, listener);
			}
		}
	}

	/**
	 * An event that carries an exception goes to exceptionOccured whatever its command; otherwise
	 * the command picks the callback. Dispatching INITIALIZE or DEINITIALIZE also updates loaded.
	 * A command with no case here, such as NO_COMMAND or PWT_RUN without an exception, raises an
	 * Error.
	 */
	private void dispatchScalesEvent_(ScalesEvent event, ScalesListener listener) throws Error {
		if (event.getException() != null)
			listener.exceptionOccured(event);
		else
			switch(event.getCommand()) {
		case INITIALIZE: // initialize
				listener.initialized(event);
				loaded = true;
				break;
		case DEINITIALIZE: // deinitialize
				listener.deinitialized(event);
				loaded = false;
				break;
		case PWT_START: // permanent weighing start
				listener.pwtStarted(event);
				break;
		case PWT_STOP: // permanent weighing stop
				listener.pwtStopped(event);
				break;
		case ZERO: // zero
				listener.zeroed(event);
				break;
		case TARE: // tare
		case TARE_MANUAL: // tare manual
				listener.tared(event);
				break;
		case SET_TOLERANCES: // set tolerances
				listener.tolerancesSet(event);
				break;
		case WEIGH: // weigh
				listener.weighed(event);
				break;
		case GET_ID: // serial number
				listener.serialNumberRead(event);
				break;
		case KEYS: // keys
				listener.keysBlocked(event);
				break;
		case ADJUST: // adjust
				listener.adjusted(event);
				break;
		case CALIBRATE: // calibrate
				listener.calibrated(event);
				break;
		case RESET: // reset
				listener.reset(event);
				break;
		default:
			throw new Error("Unsupported command: " + getCommandAsString(event.getCommand()));
		}
	}

	/**
	 * These overloads wrap a command and an optional payload (text, measured value or driver
	 * exception) in a ScalesEvent and fire it on the calling thread.
	 */
	void fireScalesEvent(int command) {
		fireScalesEvent_(new ScalesEvent(this, command));
	}
	
	void fireScalesEvent(int command, String value) {
		fireScalesEvent_(new ScalesEvent(this, command, value));
	}
	
	void fireScalesEvent(int command, IMeasuredValue value) {
		fireScalesEvent_(new ScalesEvent(this, command, value));
	}

	void fireScalesEvent(int command, ScalesDriverException value) {
		fireScalesEvent_(new ScalesEvent(this, command, value));
	}

	/**
	 * Any exception from the formatter becomes a null result. Callers treat null as "not a
	 * measured value"; publishPWTScalesEvent, for one, then leaves the weighing mode untouched.
	 */
	public static IMeasuredValue parse(MeasuredValueFormat mvFormatter, String str) {
		try {
			return mvFormatter.parse(str);
		} catch (Exception ignore) {
		}
		return null;
	}

	public IMeasuredValue parse(String str) {
		return parse(getDescriptor().getMvFormatter(), str);
	}

	/**
	 * Parses the driver's result text with the given formatter.
	 */
	public static IMeasuredValue parse(MeasuredValueFormat mvFormatter, ScalesDriverResult result) {
		return parse(mvFormatter, result.getResult());
	}
	private IMeasuredValue parse(ScalesDriverResult result) {
		return parse(getDescriptor().getMvFormatter(), result.getResult());
	}

	public String format(IMeasuredValue mv) {
		return getDescriptor().getMvFormatter().format(mv);
	}

    /**
     * PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
     * Setting the same mode or text again therefore notifies no one, while the first set from null
     * always fires.
     */
    private void setBoundProperty(String propertyName, Object value)
    {
        Object old = properties.get(propertyName);
        properties.put(propertyName, value);
        pcs.firePropertyChange(propertyName, old, value);
    }

    private Object getBoundProperty(String propertyName)
    {
        return properties.get(propertyName);
    }
    
    public void setDisplayString(String value)
    {
        setBoundProperty(PROP_DISPLAYSTRING, value);
    }

    public String getDisplayString()
    {
        return (String)getBoundProperty(PROP_DISPLAYSTRING);
    }

	/**
	 * Readable command names used in error texts. Any value without a case comes back as "unknown
	 * command: " followed by the number.
	 */
	public static final String getCommandAsString(int command) {
		switch(command) {
		case NO_COMMAND:
			return "no command";
		case INITIALIZE:
			return "initialize";
		case DEINITIALIZE:
			return "deinitialize";
		case PWT_START:
			return "permanent weighing start";
		case PWT_STOP:
			return "permanent weighing stop";
		case PWT_RUN:
			return "permanent weighing run";
		case ZERO:
			return "zero";
		case TARE:
			return "tare";
		case TARE_MANUAL:
			return "tare manual";
		case SET_TOLERANCES:
			return "set tolerances";
		case WEIGH:
			return "weigh";
		case GET_ID:
			return "get serial number";
		case KEYS:
			return "keys";
		case ADJUST:
			return "adjust";
		case CALIBRATE:
			return "calibrate";
		
		default:
			return "unknown command: " + command;
		}
	}	

	/**
	 * Uses scalesDriver directly even while offline, unlike the commands that go through
	 * getScalesDriver.
	 */
	private void initialize_() throws ScalesDriverException {
		scalesDriver.load();
		loaded = true;
	}

	/**
	 * Registers the listener before queueing, so it receives this command's outcome; the load
	 * itself happens in the worker's execute.
	 */
	public void initialize(ScalesListener listener) throws Exception {
		addScalesEventListener(listener);
		ScalesCommandWorker worker = new ScalesCommandWorker(this, INITIALIZE) {
			Object execute() throws ScalesDriverException
            {
				initialize_();
                return null;
			}
		};
		executeScalesCommand(worker);
	}
	/**
	 * Every sync command follows the same pattern. Under the object lock it requires sync mode,
	 * runs the private step, and returns a ScalesEvent holding the result. On a
	 * ScalesDriverException it sets the current weighing mode to WeighError and returns an event
	 * carrying the exception instead of throwing.
	 */
	public synchronized ScalesEvent syncInitialize() throws Exception {
		assertSynchronMode();
		try {
			initialize_();
			return new ScalesEvent(this, INITIALIZE);
		}
		catch (ScalesDriverException exc) {
		    setScalesCurrentWeighingMode(WeighError);
			return new ScalesEvent(this, INITIALIZE, exc);
		}
	}
	
	/**
	 * Stops permanent weighing first, so the polling thread has left dynamic mode before the
	 * driver is unloaded.
	 */
	private void deinitialize_() throws ScalesDriverException {	
		stopPermanentWeighing_();
		
		scalesDriver.unload();
		loaded = false;
    }
	
    /**
     * Unlike the other async commands, this waits for its own worker after starting it, so it
     * returns only once the unload step has finished.
     */
    public void deinitialize(ScalesListener listener) throws Exception {
		addScalesEventListener(listener);
    	ScalesCommandWorker worker = new ScalesCommandWorker(this, DEINITIALIZE) {
			Object execute() throws ScalesDriverException
            {
				deinitialize_();
                return null;
			}
		};
		executeScalesCommand(worker);
		waitForWorker();
    }
	/**
	 * The waitForWorker calls let any async worker left from before finish, on both the success
	 * path and the failure path.
	 */
	public synchronized ScalesEvent syncDeinitialize() throws Exception {
		assertSynchronMode();
		try {
			deinitialize_();
			waitForWorker();
			return new ScalesEvent(this, DEINITIALIZE);
		}
		catch (ScalesDriverException exc) {
		    setScalesCurrentWeighingMode(WeighError);
			waitForWorker();
			return new ScalesEvent(this, DEINITIALIZE, exc);
		}
    }

	/**
	 * Unloads a driver that is still loaded when the object is collected; deinitialize_ also stops
	 * permanent weighing.
	 */
	public void finalize() throws Throwable
    {
		try {
			if (scalesDriver != null && loaded){
				deinitialize_();
				scalesDriver = null;
			} 
	    }
	    finally
	    {
	        super.finalize();
	    }
    }
    
    /**
     * Allows only one polling thread, and only while online; a call while one is already running
     * does nothing.
     */
    public synchronized void startPermanentWeighing()
    {
		if (pwt == null && isOnline()) {
			pwt = new PermanentWeighingThread();
			pwt.start();
	    }
    }

    /**
     * Interrupts the thread, then joins it so its finally block has switched dynamic mode off
     * before pwt is cleared. If the caller is interrupted during join, that is ignored and the
     * reference is cleared anyway. setOnline, stopPermanentWeighing and deinitialize_ all reach
     * this.
     */
    private void stopPermanentWeighing_() {
		while(pwt != null) {
			pwt.interrupt();
    		try {
    			pwt.join();
			} catch (InterruptedException ignore) {
			}
			pwt = null;
		}
	}
	public synchronized void stopPermanentWeighing() {
		stopPermanentWeighing_();
	}
	
	/**
	 * Zeroing drops any tare, so the tare type goes back to TaraNo.
	 */
	private void zero_() throws ScalesDriverException {
		getScalesDriver().zero();
		setTareType(TaraNo);
	}
	public void zero() throws Exception {
		ScalesCommandWorker worker = new ScalesCommandWorker(this, ZERO) {
			Object execute() throws ScalesDriverException
            {
				zero_();
                return null;
			}
		};
		executeScalesCommand(worker);
	}
	public synchronized ScalesEvent syncZero() throws Exception {
		assertSynchronMode();
		try {
			zero_();
			return new ScalesEvent(this, ZERO);
		}
		catch (ScalesDriverException exc) {
		    setScalesCurrentWeighingMode(WeighError);
			return new ScalesEvent(this, ZERO, exc);
		}
	}

	/**
	 * A successful tare records TaraWeigh. The returned value is null when the driver's reply text
	 * does not parse.
	 */
	private IMeasuredValue tare_() throws ScalesDriverException {
		IMeasuredValue value = parse(getScalesDriver().tareWeighed());
		setTareType(TaraWeigh);
		return value;
	}
	public void tare() throws Exception {
		ScalesCommandWorker worker = new ScalesCommandWorker(this, TARE) {
			public Object execute() throws ScalesDriverException {
				return tare_();
			}
		};
		executeScalesCommand(worker);
	}
	public synchronized ScalesEvent syncTare() throws Exception {
		assertSynchronMode();
		try {
			IMeasuredValue value = tare_();
			return new ScalesEvent(this, TARE, value);
		}
		catch (ScalesDriverException exc) {
		    setScalesCurrentWeighingMode(WeighError);
			return new ScalesEvent(this, TARE, exc);
		}
	}

	/**
	 * A parsed preset tare of zero sets tare type 0, the same as after zero_; any other value sets
	 * 2. parse returns null on unparsable text, which keeps tare type 2.
	 */
	private IMeasuredValue tare_(String tareValueString) throws ScalesDriverException {
		IMeasuredValue value = parse(getScalesDriver().tarePreset(tareValueString));
		int tareType = TaraMan;
		if (value != null && value.signum() == 0){
			tareType = TaraNo;
		}
		setTareType(tareType);
		return value;
	}
	/**
	 * The tare is converted to its range's unit and formatted on the caller's thread, so a
	 * conversion or format failure throws here before any worker starts.
	 */
	public void tare(IMeasuredValue tareValue) throws Exception {
    	final String tareValueString = getDescriptor().getMvFormatter().format(convert(tareValue));
		ScalesCommandWorker worker = new ScalesCommandWorker(this, TARE_MANUAL) {
			public Object execute() throws ScalesDriverException {
				return tare_(tareValueString);
			}
		};
		executeScalesCommand(worker);
	}
	public synchronized ScalesEvent syncTare(IMeasuredValue tareValue) throws Exception {
		assertSynchronMode();
    	String tareValueString = getDescriptor().getMvFormatter().format(convert(tareValue));
		try {
			IMeasuredValue value = tare_(tareValueString);
			return new ScalesEvent(this, TARE_MANUAL, value);
		}
		catch (ScalesDriverException exc) {
		    setScalesCurrentWeighingMode(WeighError);
			return new ScalesEvent(this, TARE_MANUAL, exc);
		}
	}

    /**
     * Takes the Range that getRangeInfinite selects for the value among the descriptor's ranges
     * and converts the value into that range's unit of measure.
     */
    private IMeasuredValue convert(IMeasuredValue value) throws Exception {
		Range range = Range.getRangeInfinite(descriptor.getRanges(), value);
        return value.convert(range.getUnitOfMeasure());
    }

	/**
	 * A single reading with weigh(false); the polling thread instead calls weigh(true) in dynamic
	 * mode.
	 */
	private IMeasuredValue weigh_() throws ScalesDriverException {
		return parse(getScalesDriver().weigh(false));
	}
	public void weigh() throws Exception {
		ScalesCommandWorker worker = new ScalesCommandWorker(this, WEIGH) {
			public Object execute() throws ScalesDriverException {
				return weigh_();
			}
		};
		executeScalesCommand(worker);
	}
	public synchronized ScalesEvent syncWeigh() throws Exception {
		assertSynchronMode();
		try {
			IMeasuredValue value = weigh_();
			return new ScalesEvent(this, WEIGH, value);
		}
		catch (ScalesDriverException exc) {
		    setScalesCurrentWeighingMode(WeighError);
			return new ScalesEvent(this, WEIGH, exc);
		}
	}

	private IMeasuredValue adjust_() throws ScalesDriverException {
		return parse(getScalesDriver().adjust());
	}
	public synchronized ScalesEvent syncAdjust() throws Exception {
		assertSynchronMode();
		try {
			IMeasuredValue value = adjust_();
			return new ScalesEvent(this, ADJUST, value);
		}
		catch (ScalesDriverException exc) {
		    setScalesCurrentWeighingMode(WeighError);
			return new ScalesEvent(this, ADJUST, exc);
		}
	}
	public void adjust() throws Exception {
		ScalesCommandWorker worker = new ScalesCommandWorker(this, ADJUST) {
			public Object execute() throws ScalesDriverException {
				return adjust_();
			}
		};
		executeScalesCommand(worker);
	}

	private IMeasuredValue calibrate_() throws ScalesDriverException {
		return parse(getScalesDriver().calibrate());
	}
	public synchronized ScalesEvent syncCalibrate() throws Exception {
		assertSynchronMode();
		try {
			IMeasuredValue value = calibrate_();
			return new ScalesEvent(this, CALIBRATE, value);
		}
		catch (ScalesDriverException exc) {
		    setScalesCurrentWeighingMode(WeighError);
			return new ScalesEvent(this, CALIBRATE, exc);
		}
	}
	public void calibrate() throws Exception {
		ScalesCommandWorker worker = new ScalesCommandWorker(this, CALIBRATE) {
			public Object execute() throws ScalesDriverException {
				return calibrate_();
			}
		};
		executeScalesCommand(worker);
	}

	/**
	 * Like initialize_, this uses scalesDriver directly rather than getScalesDriver.
	 */
	private void reset_() throws ScalesDriverException {
		scalesDriver.reset();
	}
	public synchronized ScalesEvent syncReset() throws Exception {
		assertSynchronMode();
		try {
			reset_();
			return new ScalesEvent(this, RESET);
		}
		catch (ScalesDriverException exc) {
		    setScalesCurrentWeighingMode(WeighError);
			return new ScalesEvent(this, RESET, exc);
		}
	}
	public void reset() throws Exception {
		ScalesCommandWorker worker = new ScalesCommandWorker(this, RESET) {
			public Object execute() throws ScalesDriverException {
				reset_();
                return null;
			}
		};
		executeScalesCommand(worker);
	}

	/**
	 * Stores the three values as the tolerances property, in the order minus, nominal, plus,
	 * before calling the driver. The property therefore changes even if the driver call then
	 * fails. The driver receives the values in a different order: nominal, plus, minus.
	 */
	private void setNominalWithTolerances_(IMeasuredValue minusToleranceValue, IMeasuredValue nominalValue, IMeasuredValue plusToleranceValue, boolean sendToScalesDriver) throws ScalesDriverException {
		MeasuredValueFormat mvFormatter = getDescriptor().getMvFormatter();
		setTolerances(new IMeasuredValue[] {
			minusToleranceValue,
			nominalValue,
			plusToleranceValue
		});
		if (sendToScalesDriver)
			getScalesDriver().nominal(
				mvFormatter.format(nominalValue),
				mvFormatter.format(plusToleranceValue),
				mvFormatter.format(minusToleranceValue)
			);
	}
	public synchronized ScalesEvent syncSetNominalWithTolerances(IMeasuredValue minusToleranceValue, IMeasuredValue nominalValue, IMeasuredValue plusToleranceValue) throws Exception {
		return syncSetNominalWithTolerances(minusToleranceValue, nominalValue, plusToleranceValue, true);
	}
	/**
	 * The three conversions run before the try, so a conversion failure propagates from this
	 * method instead of becoming an error event.
	 */
	public synchronized ScalesEvent syncSetNominalWithTolerances(final IMeasuredValue minusToleranceValue, final IMeasuredValue nominalValue, final IMeasuredValue plusToleranceValue, boolean sendToScalesDriver) throws Exception {
		assertSynchronMode();
        final IMeasuredValue minusToleranceValueConverted = convert(minusToleranceValue);
        final IMeasuredValue nominalValueConverted = convert(nominalValue);
        final IMeasuredValue plusToleranceValueConverted = convert(plusToleranceValue);

        try {
			setNominalWithTolerances_(minusToleranceValueConverted, nominalValueConverted, plusToleranceValueConverted, sendToScalesDriver);
			return new ScalesEvent(this, SET_TOLERANCES);
		}
		catch (ScalesDriverException exc) {
		    setScalesCurrentWeighingMode(WeighError);
			return new ScalesEvent(this, SET_TOLERANCES, exc);
		}
	}
	public void setNominalWithTolerances(IMeasuredValue minusToleranceValue, IMeasuredValue nominalValue, IMeasuredValue plusToleranceValue) throws Exception {
		setNominalWithTolerances(minusToleranceValue, nominalValue, plusToleranceValue, true);
	}
	/**
	 * The converted values are field initializers of the anonymous worker. Conversion therefore
	 * runs on the caller's thread while the worker is being constructed, and only the driver step
	 * runs on the worker.
	 */
	public void setNominalWithTolerances(final IMeasuredValue minusToleranceValue, final IMeasuredValue nominalValue, final IMeasuredValue plusToleranceValue, final boolean sendToScalesDriver) throws Exception {
		ScalesCommandWorker worker = new ScalesCommandWorker(this, SET_TOLERANCES) {
            final IMeasuredValue minusToleranceValueConverted = convert(minusToleranceValue);
            final IMeasuredValue nominalValueConverted = convert(nominalValue);
            final IMeasuredValue plusToleranceValueConverted = convert(plusToleranceValue);

            public Object execute() throws ScalesDriverException
            {
				setNominalWithTolerances_(minusToleranceValueConverted, nominalValueConverted, plusToleranceValueConverted, sendToScalesDriver);
                return null;
			}
		};
		executeScalesCommand(worker);
	}

	/**
	 * Returns the raw id text without parsing it as a measured value.
	 */
	private String id_() throws ScalesDriverException {
		return getScalesDriver().id().getResult();
	}
	public void id() throws Exception {
		ScalesCommandWorker worker = new ScalesCommandWorker(this, GET_ID) {
			Object execute() throws ScalesDriverException
            {
				return id_();
			}
		};
		executeScalesCommand(worker);
	}
	public synchronized ScalesEvent syncId() throws Exception {
		assertSynchronMode();
		try {
			String value = id_();
			return new ScalesEvent(this, GET_ID, value);
		}
		catch (ScalesDriverException exc) {
		    setScalesCurrentWeighingMode(WeighError);
			return new ScalesEvent(this, GET_ID, exc);
		}
	}

	private void keys_(boolean on) throws ScalesDriverException {
		getScalesDriver().keys(on);
	}
	public void keys(final boolean on) throws Exception {
		ScalesCommandWorker worker = new ScalesCommandWorker(this, KEYS) {
			Object execute() throws ScalesDriverException
            {
				keys_(on);
                return null;
			}
		};
		executeScalesCommand(worker);
	}
	public synchronized ScalesEvent syncKeys(boolean on) throws Exception {
		assertSynchronMode();
		try {
			keys_(on);
			return new ScalesEvent(this, KEYS);
		}
		catch (ScalesDriverException exc) {
		    setScalesCurrentWeighingMode(WeighError);
			return new ScalesEvent(this, KEYS, exc);
		}
	}

	public void setInitialDisplayString(String initialDisplayString)
	{
    	this.initialDisplayString = initialDisplayString;
	}

    public String getInitialDisplayString()
    {
        return initialDisplayString;
    }

	/**
	 * The value is validated before it is stored; an invalid mode throws IllegalArgumentException
	 * and leaves the property unchanged.
	 */
	public void setScalesWeighingMode(int scalesWeighingMode)
    {
		checkWeighingModeValid(scalesWeighingMode);
        setBoundProperty(PROP_SCALESWEIGHINGMODE, new Integer(scalesWeighingMode));
    }

	/**
	 * Unboxing relies on init having set this property; an unset (null) value would fail here.
	 */
	public int getScalesWeighingMode()
    {
        return ((Integer)getBoundProperty(PROP_SCALESWEIGHINGMODE)).intValue();
    }

	/**
	 * The mode actually in force. Driver errors set it to WeighError, and a parsed polling
	 * reading, a permanent weighing start or a permanent weighing stop copies the configured mode
	 * back.
	 */
	public void setScalesCurrentWeighingMode(int scalesCurrentWeighingMode)
    {
		checkWeighingModeValid(scalesCurrentWeighingMode);
        setBoundProperty(PROP_SCALESCURRENTWEIGHINGMODE, new Integer(scalesCurrentWeighingMode));
    }
    
	public int getScalesCurrentWeighingMode()
    {
        return ((Integer)getBoundProperty(PROP_SCALESCURRENTWEIGHINGMODE)).intValue();
    }

	/**
	 * Only WeighFromZero, WeighToZero and WeighError pass; any other value throws.
	 */
	private void checkWeighingModeValid(int value)
    {
        if (value != WeighFromZero &&
			value != WeighToZero &&
			value != WeighError)
			throw new IllegalArgumentException("Invalid ScalesWeighingMode value");
	}

	public void setOperationMode(int operationMode)
    {
		checkOperationModeValid(operationMode);
        setBoundProperty(PROP_SCALESOPERATIONMODE, new Integer(operationMode));
    }

	public int getOperationMode()
    {
        return ((Integer)getBoundProperty(PROP_SCALESOPERATIONMODE)).intValue();
    }

	private void checkOperationModeValid(int value)
	{
		if (value != 0 && value != 1)
			throw new IllegalArgumentException("Invalid OperationMode value");
	}


    /**
     * Stores any value, without the validation the mode setters apply.
     */
    public void setTareType(int tareType)
    {
        setBoundProperty(PROP_TARETYPE, new Integer(tareType));
    }

	public int getTareType()
    {
        return ((Integer)getBoundProperty(PROP_TARETYPE)).intValue();
    }

	
	
    private void setScale(int scale) {
		this.scale = scale;
	}

	private int getScale() {
		return scale;
	}
	
    public IMeasuredValue getMinusToleranceValue()
    {
        return getTolerance(PROP_TOLERANCES_INDEX_MINUS_TOLERANCE);
    }

    public IMeasuredValue getNominalValue()
    {
        return getTolerance(PROP_TOLERANCES_INDEX_NOMINAL_VALUE);
    }

    public IMeasuredValue getPlusToleranceValue()
    {
        return getTolerance(PROP_TOLERANCES_INDEX_PLUS_TOLERANCE);
    }

    /**
     * Returns null until tolerances have been set. The index must be one of the three
     * PROP_TOLERANCES_INDEX constants.
     */
    private IMeasuredValue getTolerance(int index)
    {
        Object propertyTolerances = getBoundProperty(PROP_TOLERANCES);
        if(propertyTolerances == null)
        {
            return null;
        }
        
        IMeasuredValue[] tolerances = (IMeasuredValue[])propertyTolerances;
        return tolerances[index];
    }
    
	private void setTolerances(IMeasuredValue[] tolerances) {
        setBoundProperty(PROP_TOLERANCES, tolerances);
	}
    
    /**
     * Called on the polling thread but defers the work to the Swing event thread. Readings are
     * dropped while offline. Text that parses is shown and restores the configured weighing mode,
     * clearing an earlier WeighError. Text that does not parse is shown as it is and leaves the
     * mode unchanged.
     */
    private	void publishPWTScalesEvent(final String value) throws InterruptedException {
        if (isOnline()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    IMeasuredValue mValue = Scales.this.parse(value);
                    if (mValue == null) {
                        setDisplayString(value);
                    }
                    else
                    {
                        setScalesCurrentWeighingMode(getScalesWeighingMode());
                        setDisplayString(value);
                    }
                }
            });
        }
	}

	/**
	 * Not gated by the online state, so a PWT_STOP after going offline still resets the display to
	 * the initial text and notifies listeners on the event thread. Any other command raises an
	 * Error there.
	 */
	private	void publishPWTScalesEvent(final int command) throws InterruptedException, Error {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                switch (command) {
                    case PWT_START: // permanent weighing start
                    case PWT_STOP: // permanent weighing stop
                        setScalesCurrentWeighingMode(getScalesWeighingMode());
                        setDisplayString(getInitialDisplayString());
                        fireScalesEvent(command);
                        break;
                    default:
                        throw new Error("Invalid command: " + getCommandAsString(command));
                }        
            }
        });
	}

    /**
     * On the event thread it marks the mode as WeighError and shows the overflow indicator, the
     * underflow indicator, or the initial text for a timeout. Other exception types are printed to
     * standard output. Listeners then receive the event through exceptionOccured. Nothing is
     * published while offline.
     */
    private void publishPWTScalesDriverException(final int command, final ScalesDriverException exc) throws InterruptedException {
        if (isOnline()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setScalesCurrentWeighingMode(WeighError);
                    switch (exc.getType()) {
                        case ScalesDriverException.STATE_OVERLOAD: // overflow
                            setDisplayString(overFlowIndicator);
                            break;

                        case ScalesDriverException.STATE_UNDERLOAD: // underflow
                            setDisplayString(underFlowIndicator);
                            break;

                        case ScalesDriverException.STATE_TIMEOUT:
                            setDisplayString(getInitialDisplayString());
                            break;

                        default:
                            System.out.println(exc.getTypeAsString());
                            exc.printStackTrace(System.out);
                            break;
                    }
                    fireScalesEvent(command, exc);
                }
            });
        }
    }
    
    /**
     * Going offline stops permanent weighing before the flag is cleared, so the thread does not
     * keep polling the real driver after the switch.
     */
    public synchronized void setOnline(boolean value)
    {
    	if (!value) {
			stopPermanentWeighing_();
		}
    	this.online = value;
    }
    
    public boolean isOnline()
    {
        return online;
    }

	public AbstractScalesDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * The driver is chosen on each call, so a command queued while online but run after going
	 * offline uses the offline driver.
	 */
	private final IScalesDriver getScalesDriver() {
       if (isOnline())
            return scalesDriver;
        else
            return scalesOfflineDriver;
	}


	public final boolean isSynchron() {
		return synchron;
	}

	/**
	 * Not coordinated with command execution; each command checks the flag only when it starts.
	 */
	public final void setSynchron(boolean synchron) {
		this.synchron = synchron;
	}

	
}
