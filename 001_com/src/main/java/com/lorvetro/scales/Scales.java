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

/**
 * A connection to a physical scales, the functionality of this implementation
 * should not bound to any user interface components.
 * <p>
 * This scales support permanent weighing facility and will always display
 * the weigh results which are read by the weighing thread. The permanent
 * weighing facility can be activated by the command startPermanentWeighing
 * and is stopped by the command stopPermanentWeighing.
 * </p>
 */
public class Scales
	implements	IScalesCommands,
				IScalesWeighMode,
				IScalesTareTypes
					{

// Public Propertynames
public final static String	PROP_DISPLAYSTRING = "displayString";
public final static String	PROP_TARETYPE = "tareType";
public final static String	PROP_SCALESCURRENTWEIGHINGMODE = "currentScalesWeighingMode";
public final static String	PROP_SCALESWEIGHINGMODE = "scalesWeighingMode";
public final static String	PROP_SCALESOPERATIONMODE = "operationMode";
public final static String	PROP_TOLERANCES = "tolerances";

private static final String[] BOUND_PROPERTIES = {
			PROP_DISPLAYSTRING,
			PROP_TARETYPE,
			PROP_SCALESCURRENTWEIGHINGMODE,
			PROP_SCALESWEIGHINGMODE,
			PROP_SCALESOPERATIONMODE,
			PROP_TOLERANCES
			};

// indexes into the tolerances array
public final static int	PROP_TOLERANCES_INDEX_MINUS_TOLERANCE	= 0;
public final static int	PROP_TOLERANCES_INDEX_NOMINAL_VALUE	= 1;
public final static int	PROP_TOLERANCES_INDEX_PLUS_TOLERANCE	= 2;

private HashMap properties;
private String underFlowIndicator = "<<";
private String overFlowIndicator = ">>";

private java.beans.PropertyChangeSupport  pcs;
private IScalesDriver 				   		 scalesDriver;
private boolean						 		 loaded = false;
private ScalesOfflineDriver					 scalesOfflineDriver;
private String						 		 initialDisplayString;
private int							 		 scale;
private boolean						 		 online = false;
private javax.swing.event.EventListenerList  listeners;
private AbstractScalesDescriptor			 descriptor;
private boolean								 synchron = true;

//------------------------------------------------------------------------------
//
// for asnychron execution
//
//------------------------------------------------------------------------------
private Thread				pwt = null;
private ScalesCommandWorker commandWorker; // only one command worker is active


//------------------------------------------------------------------------------
/**
 * Constructor
 *
 * @param initialDisplayString String the first value that will be displayed, 
 * @param scaleWeighingMode int the weighing mode
 * @param convertToUom String unused
 * @param descriptor AbstractScalesDescriptor
 * @param activeForm Form
 */
public Scales(String initialDisplayString
		, int scaleWeighingMode
		, String convertToUom
		, AbstractScalesDescriptor descriptor
		, Form activeForm
		){
DefaultOfflineControl offlineControl = new DefaultOfflineControl(activeForm, descriptor);
init(initialDisplayString, scaleWeighingMode, convertToUom,  descriptor, offlineControl);
}
//------------------------------------------------------------------------------
/**
 * Constructor
 *
 * @param initialDisplayString String the first value that will be displayed, 
 * @param scaleWeighingMode int the weighing mode
 * @param convertToUom String unused
 * @param descriptor AbstractScalesDescriptor
 * @param offlineScalesControl IOfflineScalesControl
 */
public Scales(String initialDisplayString
		, int scaleWeighingMode
		, String convertToUom
		, AbstractScalesDescriptor descriptor
		, IOfflineScalesControl offlineScalesControl
		){
init(initialDisplayString, scaleWeighingMode, convertToUom,  descriptor, offlineScalesControl);
}
//------------------------------------------------------------------------------
/**
 * 
 *
 * @param initialDisplayString String the first value that will be displayed, 
 * @param scaleWeighingMode int the weighing mode
 * @param convertToUom String unused
 * @param descriptor AbstractScalesDescriptor
 * @param offlineScalesControl IOfflineScalesControl
 */
private void init(String initialDisplayString
		, int scaleWeighingMode
		, String convertToUom
		, AbstractScalesDescriptor descriptor
		, IOfflineScalesControl offlineScalesControl
		){
// Properties start as null keys so setBoundProperty reports null as the first old value.
initializeBoundProperties();
this.pcs = new PropertyChangeSupport(this);
if(descriptor == null)
	throw new IllegalArgumentException(getClass().getName() + " must have a AbstractScalesDescriptor instance.");
this.descriptor = descriptor;
if(descriptor.getMvFormatter() == null)
	throw new IllegalArgumentException(descriptor.getClass().getName() + " must have a MeasuredValueFormat instance.");

// Without DsMessages the default "<<" and ">>" indicators stay in use.
DsMessages dsMessages = descriptor.getDsMessages();
if(dsMessages != null){
	underFlowIndicator = dsMessages.getValue("SCALE_UNDERFLOW_INDICATOR");
	overFlowIndicator = dsMessages.getValue("SCALE_OVERFLOW_INDICATOR");
	}

setInitialDisplayString(initialDisplayString);
setScalesWeighingMode(scaleWeighingMode);
// Both modes start equal; the current mode then changes to 2 on driver failure and is copied back
// from the weighing mode on success.
setScalesCurrentWeighingMode(scaleWeighingMode);
setOperationMode(0);


setTareType(0);

// create scalesDriver
scalesDriver = descriptor.createScalesDriver();
if(scalesDriver == null)
	throw new IllegalArgumentException("Parameter scales descriptor : " +
									   descriptor.getClass().getName() + " created no scales driver.");
// create offline scales driver
scalesOfflineDriver = new ScalesOfflineDriver(descriptor, offlineScalesControl);
}
//------------------------------------------------------------------------------
public final synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
pcs.addPropertyChangeListener(listener);
}
//------------------------------------------------------------------------------
public final synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
pcs.removePropertyChangeListener(listener); 
}
//------------------------------------------------------------------------------
private void initializeBoundProperties(){
// create properties hashmap and initial with null values
properties = new HashMap();
for(int i=0; i<BOUND_PROPERTIES.length; i++)
	properties.put(BOUND_PROPERTIES[i], null);
}
//------------------------------------------------------------------------------
private boolean isRegisteredScalesEventListener(ScalesListener scalesListener) {
if (listeners != null){
	EventListener[] elist = listeners.getListeners(ScalesListener.class);
	for (int i = 0; i < elist.length; i++){
		ScalesListener listener = (ScalesListener)elist[i];
		if( (ScalesListener)elist[i] == scalesListener )
			return true;
		}
	return false;
	}
return false;
}
//------------------------------------------------------------------------------
public final synchronized void addScalesEventListener(ScalesListener scalesListener) {
if (listeners == null)
    listeners = new javax.swing.event.EventListenerList();
// A listener is added only once, even across repeated initialize calls.
if(!isRegisteredScalesEventListener(scalesListener))
	listeners.add(ScalesListener.class, scalesListener);
}
//------------------------------------------------------------------------------
public final synchronized void removeScalesEventListener(ScalesListener scalesListener) {
if (listeners != null)
	listeners.remove(ScalesListener.class, scalesListener);
}
//------------------------------------------------------------------------------
private final synchronized void fireScalesEvent_(ScalesEvent event) {
if (listeners != null) {
	int cmd = event.getCommand();
	EventListener[] elist = listeners.getListeners(ScalesListener.class);
	for (int i = 0; i < elist.length; i++){
		ScalesListener listener = (ScalesListener)elist[i];
		dispatchScalesEvent_(event, listener);
	}
} //if
}
//------------------------------------------------------------------------------
private void dispatchScalesEvent_(ScalesEvent event, ScalesListener listener) throws Error {
if(event.getException() != null) {
	listener.exceptionOccured(event);
	}
else {
	switch(event.getCommand()) {
		case 0:
			{
				listener.initialized(event);
				loaded = true;
			}
			break;
		case 1:
			{
				listener.deinitialized(event);
				loaded = false;
			}
			break;
		case 2:
			{
				listener.pwtStarted(event);
			}
			break;
		case 3:
			{
				listener.pwtStopped(event);
			}
			break;
		case 10:
			{
				listener.zeroed(event);
			}
			break;
		case 11:
			{
				listener.tared(event);
			}
			break;
		// Weighed and preset tare both reach tared; listeners distinguish them by the event
		// command.
		case 12:
			{
				listener.tared(event);
			}
			break;
		case 13:
			{
				listener.tolerancesSet(event);
			}
			break;
		case 14:
			{
				listener.weighed(event);
			}
			break;
		case 15:
			{
				listener.serialNumberRead(event);
			}
			break;
		case 16:
			{
				listener.keysBlocked(event);
			}
			break;
		case 17:
			{
				listener.adjusted(event);
			}
			break;
		case 18:
			{
				listener.calibrated(event);
			}
			break;
		case 19:
			{
				listener.reset(event);
			}
			break;
		// Commands 4 and any unlisted value throw an Error out of the fire methods.
		default:
			throw new Error("Unsupported command: " + getCommandAsString(event.getCommand()));
		}
	}
}
//------------------------------------------------------------------------------
/**
 * Fires a valid event
 *  
 * @param command int
 */
void fireScalesEvent(int command) {
ScalesEvent se = new ScalesEvent(this, command);
fireScalesEvent_(se);
}
//------------------------------------------------------------------------------
void fireScalesEvent(int command, String weigth) {
ScalesEvent se = new ScalesEvent(this, command, weigth);
fireScalesEvent_(se);
}
//------------------------------------------------------------------------------
void fireScalesEvent(int command, IMeasuredValue measuredValue) {
ScalesEvent se = new ScalesEvent(this, command, measuredValue);
fireScalesEvent_(se);
}
//------------------------------------------------------------------------------
/**
 * Fires an error event or an output event related to an occurred ScalesDriverException
 *  
 * @param command int
 * @param scalesDriverException ScalesDriverException
 */
void fireScalesEvent(int command, ScalesDriverException scalesDriverException) {
ScalesEvent se = new ScalesEvent(this, command, scalesDriverException);
fireScalesEvent_(se);
}
//------------------------------------------------------------------------------
/**
 * Parses the string with the given formatter, returns null if it can't be parsed.
 *
 * @param mvFormatter MeasuredValueFormat
 * @param measuredValueAsString String
 * @return IMeasuredValue
 */
public static IMeasuredValue parse(MeasuredValueFormat mvFormatter, String measuredValueAsString){
// Any parse failure, including a null string, yields null instead of an exception.
try {
    return mvFormatter.parse(measuredValueAsString);
}catch(Exception ignore){
		// do nothing
		return null;
	}
}
//------------------------------------------------------------------------------
/**
 * Verstion with one parameter String expected the IMeasuredValueFormatter will be get from the current descriptor
 *
 * @param measuredValueAsString String
 * @return IMeasuredValue
 */
public IMeasuredValue parse(String measuredValueAsString) {
return parse(getDescriptor().getMvFormatter(), measuredValueAsString);
}
//------------------------------------------------------------------------------
public static IMeasuredValue parse(MeasuredValueFormat mvFormatter, ScalesDriverResult value){
return parse(mvFormatter, value.getResult());
}
//------------------------------------------------------------------------------
/**
 * Version with ScalesDriverResult expected the IMeasuredValueFormatter will be get from the current descriptor
 *
 * @param value ScalesDriverResult
 * @return IMeasuredValue
 */
private IMeasuredValue parse(ScalesDriverResult value){
return parse(getDescriptor().getMvFormatter(), value.getResult());
}
//------------------------------------------------------------------------------
/**
 * formats the value with the formatter of the current descriptor
 *
 * @param measuredValue IMeasuredValue
 * @return String
 */
public String format(IMeasuredValue measuredValue){
return getDescriptor().getMvFormatter().format(measuredValue);
}
//------------------------------------------------------------------------------
private void setBoundProperty(String name, Object value){
// PropertyChangeSupport fires nothing when the old and new values are equal and not null, so
// repeating a value sends no event.
Object oldValue = properties.get(name);
properties.put(name, value);
pcs.firePropertyChange(name, oldValue, value);
}
//------------------------------------------------------------------------------
private Object getBoundProperty(String name){
return properties.get(name);
}
//------------------------------------------------------------------------------
/** 
 * Sets a new value to the property display string. All property change suport Listeners will be informed.
 *
 * @param value String
 */
public void setDisplayString(String value) {
setBoundProperty(PROP_DISPLAYSTRING, value);
}
//------------------------------------------------------------------------------
/** 
 * Returns value of a property displayString
 *
 * @return String
 */
public String getDisplayString(){
return (String)getBoundProperty(PROP_DISPLAYSTRING);
}
//------------------------------------------------------------------------------
public static final String getCommandAsString(int command){
switch(command){
	case -1:
		return "no command";
	case 0:
		return "initialize";
	case 1:
		return "deinitialize";
	case 2:
		return "permanent weighing start";
	case 4:
		return "permanent weighing run";
	case 3:
		return "permanent weighing stop";
	case 10:
		return "zero";
	case 11:
		return "tare";
	case 12:
		return "tare manual";
	case 13:
		return "set tolerances";
	case 14:
		return "weigh";
	case 15:
		return "get serial number";
	case 16:
		return "keys";
	case 17:
		return "adjust";
	case 18:
		return "calibrate";
	default:
		return new StringBuffer("unknown command: ").append(command).toString(); 
	}
}
//------------------------------------------------------------------------------
private void initialize_() throws ScalesDriverException {
scalesDriver.load();
loaded = true;
}
//------------------------------------------------------------------------------
public void initialize(ScalesListener listener) throws Exception {
addScalesEventListener(listener);
ScalesCommandWorker t = new ScalesCommandWorker(this, 0){
	Object execute() throws ScalesDriverException {
		initialize_();
		return null;
		}
	};
executeScalesCommand(t);
}
//------------------------------------------------------------------------------
/**
 * Loads the scales driver synchronously
 * 
 * @throws Exception
 */
public synchronized ScalesEvent syncInitialize() throws Exception {
assertSynchronMode();
try {
	initialize_();
	return new ScalesEvent(this, 0);
	}
catch(ScalesDriverException e){
	// Sync commands report driver failures as an event with the exception and set the current
	// weighing mode to 2; any other exception propagates.
	setScalesCurrentWeighingMode(2);
	return new ScalesEvent(this, 0, e);
	}
}
//------------------------------------------------------------------------------
private void deinitialize_() throws ScalesDriverException {
// Permanent weighing must stop before unload, otherwise the weighing thread would keep calling an
// unloaded driver.
stopPermanentWeighing_(); // stop permanent weighing if it is running
scalesDriver.unload();
loaded = false;
}
//------------------------------------------------------------------------------
public void deinitialize(ScalesListener listener) throws Exception {
addScalesEventListener(listener);
ScalesCommandWorker t = new ScalesCommandWorker(this, 1){
	Object execute() throws ScalesDriverException {
		deinitialize_();
		return null;
		}
	};
executeScalesCommand(t);
//wait for deinitializing
waitForWorker();
}
//------------------------------------------------------------------------------
/** 
 * Stops the permanent weighing and unloads the scales driver synchronously
 *
 * @throws Exception
 */
public synchronized ScalesEvent syncDeinitialize() throws Exception {
assertSynchronMode();
try {
	deinitialize_();
	// wait for deinitializing
	waitForWorker();
	return new ScalesEvent(this, 1);
	}
catch(ScalesDriverException e){
	setScalesCurrentWeighingMode(2);
	waitForWorker();
	return new ScalesEvent(this, 1, e);
	}
}
//------------------------------------------------------------------------------
/**
 * De initialize and release all resources
 */
public void finalize() throws Throwable {
try {
	// Unloads only if the driver is still loaded, so an object that was never initialized or was
	// already deinitialized makes no driver call here.
	if(scalesDriver != null && loaded){
       	deinitialize_();
		scalesDriver = null;
		}
	}
finally {
	super.finalize();
	} 
}
//------------------------------------------------------------------------------


/**
 * PermanentWeighingThread continuously weighs in dynamic mode and publishes
 * each result as display string.
 */
class PermanentWeighingThread extends Thread {

public void run() {
try {
	String result = "";
	//---------------------------------------
	// start permanent weighing mode
    try {
    	scalesDriver.dynamic(true);
    	publishPWTScalesEvent(2);
		}
    catch(ScalesDriverException e){
		publishPWTScalesDriverException(2, e);
    	return;
		}
    // run permanent weighing mode
    while(true){
        // The interrupt flag is checked once per loop; stopPermanentWeighing_ interrupts and
        // joins, so a blocking weigh call delays the stop until it returns.
        if(this.interrupted())
            break;

        try {
	        result = scalesDriver.weigh(true).getResult();
			// Empty results are skipped so the display keeps its last value rather than being
			// blanked.
			if(result.length() != 0)
        		publishPWTScalesEvent(result);
			}
        catch(ScalesDriverException e){
			// Failures during the loop are reported as command 4 and the loop keeps running; only
			// an interrupt ends it.
			publishPWTScalesDriverException(4, e);
			}
    	}
    }
catch(InterruptedException ignore){
	// do nothing, exit and go to finally part
	}
finally {
	// stop permanent weighing mode
	try {
		try {
		    scalesDriver.dynamic(false);
	    	publishPWTScalesEvent(3);
	    	}
	  	catch(ScalesDriverException e){
			publishPWTScalesDriverException(3, e);
	    	}
		}
	catch(InterruptedException ignore){
		//do nothing
		}
	}
}

}
//------------------------------------------------------------------------------
/**
 * Starts the permanent weighing mode
 */
public synchronized void startPermanentWeighing(){
// Only one permanent weighing thread is kept; calls while one runs, or while offline, do nothing.
if(pwt == null){
	if(isOnline()){
		pwt = new PermanentWeighingThread();
		pwt.start();
		}
	}
}
//------------------------------------------------------------------------------
/**
 * Stops the permanent weighing mode
 */
private void stopPermanentWeighing_() {
// The loop only runs while a thread exists; pwt is cleared even if the join was interrupted, so
// the thread may still be finishing when this returns.
while(pwt != null){
	pwt.interrupt();
	try {
		pwt.join();
		}
	catch(InterruptedException ignore){
		// ignore
		}
	pwt = null;
	}
}
//------------------------------------------------------------------------------
/**
 * Stops the permanent weighing mode
 */
public synchronized void stopPermanentWeighing(){
stopPermanentWeighing_();
}
//------------------------------------------------------------------------------
private void zero_() throws ScalesDriverException {
getScalesDriver().zero();
setTareType(0);
}
//------------------------------------------------------------------------------
/**
 * Calls zero on the scales driver and fires the event with the result
 *
 * @exception Exception
 */
public void zero() throws Exception {
ScalesCommandWorker t = new ScalesCommandWorker(this, 10){
	Object execute() throws ScalesDriverException {
		zero_();
		return null;
		}
	};
executeScalesCommand(t);
}
//------------------------------------------------------------------------------
/**
 * Description in the method zero()
 *
 * @throws Exception
 * @see zero()
 */
public synchronized ScalesEvent syncZero() throws Exception {
assertSynchronMode();
try {
	zero_();
	return new ScalesEvent(this, 10);
	}
catch(ScalesDriverException e){
	setScalesCurrentWeighingMode(2);
	return new ScalesEvent(this, 10, e);
	}
}
//------------------------------------------------------------------------------
private IMeasuredValue tare_() throws ScalesDriverException {
IMeasuredValue mValue = parse(getScalesDriver().tareWeighed());
// A weighed tare sets tare type 1, while zero_ resets it to 0.
setTareType(1);
return mValue;
}
//------------------------------------------------------------------------------
/**
 * Calls tare weighed on the scales driver and publishes the event with the result
 *
 * @exception Exception
 */
public void tare() throws Exception {
ScalesCommandWorker t = new ScalesCommandWorker(this, 11){
	public Object execute() throws ScalesDriverException {
		return tare_();
		}
	};
executeScalesCommand(t);
}
//------------------------------------------------------------------------------
/**
 * Description in the method tare()
 *
 * @throws Exception
 * @see tare()
 */
public synchronized ScalesEvent syncTare() throws Exception {
assertSynchronMode();
try {
	IMeasuredValue mValue = tare_();
	return new ScalesEvent(this, 11, mValue);
	}
catch(ScalesDriverException e){
	setScalesCurrentWeighingMode(2);
	return new ScalesEvent(this, 11, e);
	}
}
//------------------------------------------------------------------------------
private IMeasuredValue tare_(String preSetTareValue) throws ScalesDriverException {
// The tare type becomes 2 for a preset tare, or 0 when the driver returns a zero tare. parse
// returns null for an unparseable result, which keeps tare type 2.
IMeasuredValue mValue = parse(getScalesDriver().tarePreset(preSetTareValue));
int tareType = 2;
if(mValue != null && mValue.signum() == 0)
	tareType = 0;
setTareType(tareType);
return mValue;
}
//------------------------------------------------------------------------------
/**
 * Calls tare preset on the scales driver and publishes the event with the result
 */
public void tare(IMeasuredValue measuredValue) throws Exception {
// The preset is converted to its range's unit and formatted before the worker is created, so
// conversion errors are thrown to the caller and not reported as events.
final String preSetTareValue = getDescriptor().getMvFormatter().format(convert(measuredValue));
ScalesCommandWorker t = new ScalesCommandWorker(this, 12){
	public Object execute() throws ScalesDriverException {
		return tare_(preSetTareValue);
		}
	};
executeScalesCommand(t);
}
//------------------------------------------------------------------------------
/**
 * Description in the method tare(IMeasuredValue)
 *
 * @throws Exception
 * @see tare(IMeasuredValue)
 */
public synchronized ScalesEvent syncTare(IMeasuredValue measuredValue) throws Exception {
assertSynchronMode();
final String preSetTareValue = getDescriptor().getMvFormatter().format(convert(measuredValue));
try {
	IMeasuredValue mValue = tare_(preSetTareValue);
	return new ScalesEvent(this, 12, mValue);
	}
catch(ScalesDriverException e){
	setScalesCurrentWeighingMode(2);
	return new ScalesEvent(this, 12, e);
	}
}
//------------------------------------------------------------------------------
/**
 * converts the value into the unit of measure of its range
 *
 * @param measuredValue IMeasuredValue
 * @return IMeasuredValue
 * @throws Exception
 */
private IMeasuredValue convert(IMeasuredValue measuredValue) throws Exception {
// The range is chosen from the descriptor's ranges for this value, and the value is expressed in
// that range's unit of measure before it is formatted for the driver.
Range range = Range.getRangeInfinite(descriptor.getRanges(), measuredValue);
return measuredValue.convert(range.getUnitOfMeasure());
}
//------------------------------------------------------------------------------
private IMeasuredValue weigh_() throws ScalesDriverException {
IMeasuredValue mValue = parse(getScalesDriver().weigh(false));
return mValue;
}
//------------------------------------------------------------------------------
/**
 * Calls weigh on the scales driver and publishes the event with the result
 *
 * @exception Exception
 */
public void weigh() throws Exception {
ScalesCommandWorker t = new ScalesCommandWorker(this, 14){
	public Object execute() throws ScalesDriverException {
		return weigh_();
		}
	};
executeScalesCommand(t);
}
//------------------------------------------------------------------------------
/**
 * Description in the method weigh()
 *
 * @throws Exception
 * @see weigh()
 */
public synchronized ScalesEvent syncWeigh() throws Exception {
assertSynchronMode();
try {
	IMeasuredValue mValue = weigh_();
	return new ScalesEvent(this, 14, mValue);
	}
catch(ScalesDriverException e){
	setScalesCurrentWeighingMode(2);
	return new ScalesEvent(this, 14, e);
	}
}
//------------------------------------------------------------------------------
private IMeasuredValue adjust_() throws ScalesDriverException {
IMeasuredValue mValue = parse(getScalesDriver().adjust());
return mValue;
}
//------------------------------------------------------------------------------
/**
 * Description in the method adjust()
 *
 * @throws Exception
 * @see adjust()
 */
public synchronized ScalesEvent syncAdjust() throws Exception {
assertSynchronMode();
try {
	IMeasuredValue mValue = adjust_();
	return new ScalesEvent(this, 17, mValue);
	}
catch(ScalesDriverException e){
	setScalesCurrentWeighingMode(2);
	return new ScalesEvent(this, 17, e);
	}
}
//------------------------------------------------------------------------------
/**
 * Calls adjust on the scales driver and publishes the event with the result
 *
 * @exception Exception
 */
public void adjust() throws Exception {
ScalesCommandWorker t = new ScalesCommandWorker(this, 17){
	public Object execute() throws ScalesDriverException {
		return adjust_();
		}
	};
executeScalesCommand(t);
}
//------------------------------------------------------------------------------
private IMeasuredValue calibrate_() throws ScalesDriverException {
IMeasuredValue mValue = parse(getScalesDriver().calibrate());
return mValue;
}
//------------------------------------------------------------------------------
/**
 * Description in the method calibrate()
 *
 * @throws Exception
 * @see calibrate()
 */
public synchronized ScalesEvent syncCalibrate() throws Exception {
assertSynchronMode();
try {
	IMeasuredValue mValue = calibrate_();
	return new ScalesEvent(this, 18, mValue);
	}
catch(ScalesDriverException e){
	setScalesCurrentWeighingMode(2);
	return new ScalesEvent(this, 18, e);
	}
}
//------------------------------------------------------------------------------
/**
 * Calls calibrate on the scales driver and publishes the event with the result
 *
 * @exception Exception
 */
public void calibrate() throws Exception {
ScalesCommandWorker t = new ScalesCommandWorker(this, 18){
	public Object execute() throws ScalesDriverException {
		return calibrate_();
		}
	};
executeScalesCommand(t);
}
//------------------------------------------------------------------------------
private void reset_() throws ScalesDriverException {
scalesDriver.reset();
}
//------------------------------------------------------------------------------
/**
 * Description in the method reset()
 *
 * @throws Exception
 * @see reset()
 */
public synchronized ScalesEvent syncReset() throws Exception {
assertSynchronMode();
try {
	reset_();
	return new ScalesEvent(this, 19);
	}
catch(ScalesDriverException e){
	setScalesCurrentWeighingMode(2);
	return new ScalesEvent(this, 19, e);
	}
}
//------------------------------------------------------------------------------
/**
 * Calls reset on the scales driver
 *
 * @exception Exception
 */
public void reset() throws Exception {
ScalesCommandWorker t = new ScalesCommandWorker(this, 19){
	public Object execute() throws ScalesDriverException {
		reset_();
		return null;
		}
	};
executeScalesCommand(t);
}
//------------------------------------------------------------------------------
private void setNominalWithTolerances_(IMeasuredValue minusToleranceValue,
								       IMeasuredValue nominalValue,
								       IMeasuredValue plusToleranceValue,
								       boolean sendToScalesDriver
								      ) throws ScalesDriverException
{
MeasuredValueFormat mvFormatter = getDescriptor().getMvFormatter();

// first store the values localy
setTolerances(new IMeasuredValue[]{minusToleranceValue, nominalValue, plusToleranceValue});

// then set values to the driver
if(sendToScalesDriver){
	// The driver takes nominal, plus, minus, which is a different order from this method's
	// parameters.
	getScalesDriver().nominal(mvFormatter.format(nominalValue),
							  mvFormatter.format(plusToleranceValue),
							  mvFormatter.format(minusToleranceValue));
	}
}
//------------------------------------------------------------------------------
/**
 * Sets the nominal value with its tolerances and sends them to the scales driver
 * 
 * @throws Exception
 * @see syncSetNominalWithTolerances(IMeasuredValue, IMeasuredValue, IMeasuredValue, boolean)
 */
public synchronized ScalesEvent syncSetNominalWithTolerances(IMeasuredValue minusToleranceValue,
														     IMeasuredValue nominalValue,
														     IMeasuredValue plusToleranceValue
														    )
		throws Exception {
return syncSetNominalWithTolerances(minusToleranceValue, nominalValue, plusToleranceValue, true);
}
//------------------------------------------------------------------------------
/**
 * Sets the nominal value with its tolerances
 *
 * @param minusToleranceValue IMeasuredValue
 * @param nominalValue IMeasuredValue
 * @param plusToleranceValue IMeasuredValue
 * @param sendToScalesDriver boolean
 * @throws Exception
 */
public synchronized ScalesEvent syncSetNominalWithTolerances(
			IMeasuredValue minusToleranceValue,
		    IMeasuredValue nominalValue,
		    IMeasuredValue plusToleranceValue,
		    boolean sendToScalesDriver)
		throws Exception {
assertSynchronMode();

// convert Values to scales unit of measure
minusToleranceValue = convert(minusToleranceValue);
nominalValue = convert(nominalValue);
plusToleranceValue = convert(plusToleranceValue);

try {
    setNominalWithTolerances_(minusToleranceValue, nominalValue, plusToleranceValue, sendToScalesDriver);
    return new ScalesEvent(this, 13);
	}
catch(ScalesDriverException e){
	setScalesCurrentWeighingMode(2);
	return new ScalesEvent(this, 13, e);
	}
}
//------------------------------------------------------------------------------
/**
 * Sets the nominal value with its tolerances and sends them to the scales driver
 * 
 * @throws Exception
 * @see setNominalWithTolerances(IMeasuredValue, IMeasuredValue, IMeasuredValue, boolean)
 */
public void setNominalWithTolerances(IMeasuredValue minusToleranceValue,
								     IMeasuredValue nominalValue,
								     IMeasuredValue plusToleranceValue
								    ) throws Exception {
setNominalWithTolerances(minusToleranceValue, nominalValue, plusToleranceValue, true);
}
//------------------------------------------------------------------------------
/**
 * Sets the nominal value with its tolerances
 *
 * @param minusToleranceValue IMeasuredValue
 * @param nominalValue IMeasuredValue
 * @param plusToleranceValue IMeasuredValue
 * @param sendToScalesDriver boolean
 * @throws Exception
 */
public void setNominalWithTolerances(
			final IMeasuredValue minusToleranceValue,
			final IMeasuredValue nominalValue,
			final IMeasuredValue plusToleranceValue,
			final boolean sendToScalesDriver)
		throws Exception {
ScalesCommandWorker t = new ScalesCommandWorker(this, 13){
	// These initializers run while the worker is constructed, in the caller's thread, so
	// conversion errors reach the caller before any command is queued.
	final IMeasuredValue minusToleranceValueConverted = convert(minusToleranceValue);
	final IMeasuredValue nominalValueConverted = convert(nominalValue);
	final IMeasuredValue plusToleranceValueConverted = convert(plusToleranceValue);
	public Object execute() throws ScalesDriverException {
	    setNominalWithTolerances_(
	    	minusToleranceValueConverted ,
	    	nominalValueConverted,
	    	plusToleranceValueConverted,
	    	sendToScalesDriver
	    	);
		return null;
		}
	};
executeScalesCommand(t);
}
//------------------------------------------------------------------------------
private String id_() throws ScalesDriverException {
return getScalesDriver().id().getResult();
}
//------------------------------------------------------------------------------
/**
 * Reads the id of the scales
 * 
 * @throws Exception
 */
public void id() throws Exception {
ScalesCommandWorker t = new ScalesCommandWorker(this, 15){
	Object execute() throws ScalesDriverException {
		return id_();
		}
	};
executeScalesCommand(t);
}
//------------------------------------------------------------------------------
public synchronized ScalesEvent syncId() throws Exception {
assertSynchronMode();
try {
	String id = id_();
	return new ScalesEvent(this, 15, id);
	}
catch(ScalesDriverException e){
	setScalesCurrentWeighingMode(2);
	return new ScalesEvent(this, 15, e);
	}
}
//------------------------------------------------------------------------------
private void keys_(boolean on) throws ScalesDriverException {
getScalesDriver().keys(on);
}
//------------------------------------------------------------------------------
/**
 * Switches the scale keys on or off.
 * 
 * @param on boolean
 * @throws Exception
 */
public void keys(boolean on) throws Exception {
ScalesCommandWorker t = new ScalesCommandWorker(this, 16){
	Object execute() throws ScalesDriverException {
		keys_(on);
		return null;
		}
	};
executeScalesCommand(t);
}
//------------------------------------------------------------------------------
/**
 * Switches the scale keys on or off.
 *
 * @param on boolean
 * @throws Exception
 */
public synchronized ScalesEvent syncKeys(boolean on) throws Exception {
assertSynchronMode();
try {
	keys_(on);
	return new ScalesEvent(this, 16);
	}
catch(ScalesDriverException e){
	setScalesCurrentWeighingMode(2);
	return new ScalesEvent(this, 16, e);
	}
}
//------------------------------------------------------------------------------
public void setInitialDisplayString(String initialDisplayString){
this.initialDisplayString = initialDisplayString;
}
//------------------------------------------------------------------------------
public String getInitialDisplayString(){
return initialDisplayString;
}
//------------------------------------------------------------------------------
public void setScalesWeighingMode(int value) {
checkWeighingModeValid(value);
setBoundProperty(PROP_SCALESWEIGHINGMODE, new Integer(value));
}
//------------------------------------------------------------------------------
public int getScalesWeighingMode(){
// Unboxes the stored Integer; this works because init sets the mode, current mode, operation mode
// and tare type before any getter can be called.
return ((Integer)getBoundProperty(PROP_SCALESWEIGHINGMODE)).intValue();
}
//------------------------------------------------------------------------------
public void setScalesCurrentWeighingMode(int value) {
checkWeighingModeValid(value);
setBoundProperty(PROP_SCALESCURRENTWEIGHINGMODE, new Integer(value));
}
//------------------------------------------------------------------------------
public int getScalesCurrentWeighingMode(){
return ((Integer)getBoundProperty(PROP_SCALESCURRENTWEIGHINGMODE)).intValue();
}
//------------------------------------------------------------------------------
private void checkWeighingModeValid(int value){
// 2 is the mode set after a driver failure
if( 	(value != 0) &&
        (value != 1) &&
           (value != 2) )
    	throw new IllegalArgumentException("Invalid ScalesWeighingMode value");
}
//------------------------------------------------------------------------------
public void setOperationMode(int value) {
checkOperationModeValid(value);
setBoundProperty(PROP_SCALESOPERATIONMODE, new Integer(value));
}
//------------------------------------------------------------------------------
public int getOperationMode(){
return ((Integer)getBoundProperty(PROP_SCALESOPERATIONMODE)).intValue();
}
//------------------------------------------------------------------------------
private void checkOperationModeValid(int value){
if( 	(value != 0) &&
           (value != 1) )
    	throw new IllegalArgumentException("Invalid OperationMode value");
}
//------------------------------------------------------------------------------
public void setTareType(int value){
setBoundProperty(PROP_TARETYPE, new Integer(value));
}
//------------------------------------------------------------------------------
public int getTareType(){
return ((Integer)getBoundProperty(PROP_TARETYPE)).intValue();
}
//------------------------------------------------------------------------------
private void setScale(int scale){
this.scale = scale;
}
//------------------------------------------------------------------------------
private int getScale(){
return scale;
}
//------------------------------------------------------------------------------
public IMeasuredValue getMinusToleranceValue(){
return getTolerance(PROP_TOLERANCES_INDEX_MINUS_TOLERANCE);
}
//------------------------------------------------------------------------------
public IMeasuredValue getNominalValue(){
return getTolerance(PROP_TOLERANCES_INDEX_NOMINAL_VALUE);
}
//------------------------------------------------------------------------------
public IMeasuredValue getPlusToleranceValue(){
return getTolerance(PROP_TOLERANCES_INDEX_PLUS_TOLERANCE);
}
//------------------------------------------------------------------------------
private IMeasuredValue getTolerance(int index){
Object propertyTolerances = getBoundProperty(PROP_TOLERANCES);
if(propertyTolerances == null)
	return null;
// Returns null until tolerances have been set once, otherwise the entry at one of the
// PROP_TOLERANCES_INDEX constants 0 to 2.
return ((IMeasuredValue[])propertyTolerances)[index];
}
//------------------------------------------------------------------------------
private void setTolerances(IMeasuredValue[] tolerances){
setBoundProperty(PROP_TOLERANCES, tolerances);
}
//------------------------------------------------------------------------------
/**
 * Publishes a weighed value as display string
 * 
 * @throws InterruptedException
 */
private void publishPWTScalesEvent(final String value) throws InterruptedException {
// Readings are only published while online; each one is queued to the Swing event thread, so the
// thread never touches bound properties directly.
if(isOnline()){
	SwingUtilities.invokeLater(
		new Runnable(){
			public void run(){
				IMeasuredValue mValue = parse(value);
				// A reading that cannot be parsed is still shown as text but leaves the current
				// weighing mode unchanged, so mode 2 stays set after a failure until a parseable
				// reading arrives.
				if(mValue == null)
					setDisplayString(value);
				else{
					setScalesCurrentWeighingMode(getScalesWeighingMode());
					setDisplayString(value);
					}
				}
			}
		);
	}
}
//------------------------------------------------------------------------------
/**
 * Publishes the an event with a parameter command,<br>
 * the values for this commands are:<br>
 * - 2 (permanent weighing start),<br>
 * - 3 (permanent weighing stop)<br>
 * 
 * @param command
 * @throws InterruptedException
 * @throws Error for invalid command
 */
private void publishPWTScalesEvent(final int command) throws InterruptedException, Error {
// Always dispatches to the Swing event thread, even when offline, so the start and stop events
// reach listeners after setOnline(false) has already stopped the thread; any command other than 2
// or 3 throws an Error on the event thread.
SwingUtilities.invokeLater(
	new Runnable(){
		public void run(){
			switch(command){
				case 2:
				case 3:
					setScalesCurrentWeighingMode(getScalesWeighingMode());
					setDisplayString(getInitialDisplayString());
					fireScalesEvent(command);
					break;
				default:
					throw new Error("Invalid command: " +
									Scales.getCommandAsString(command));
					}
			}
		}
	);
}
//------------------------------------------------------------------------------
/**
 * Publishes a ScalesDriverException according to the passed command<br>
 * and the type of the ScalesDriverException to the event handling mechanism
 *
 * @param command int
 * @param e ScalesDriverException
 * @throws InterruptedException
 */
private void publishPWTScalesDriverException(final int command, final ScalesDriverException e) throws InterruptedException {
// Errors from the weighing thread are dropped while offline; when online they are handled on the
// Swing event thread so display and mode changes happen where the UI reads them.
if(isOnline()){
	SwingUtilities.invokeLater(
		new Runnable(){
			public void run(){
				// Any driver failure during permanent weighing switches the current weighing mode
				// to 2 before the display is updated and the event is fired.
				setScalesCurrentWeighingMode(2);
				switch(e.getType()){
					// Exception types 112 and 113 show the overflow and underflow indicators,
					// which come from DsMessages when the descriptor supplies them and default to
					// ">>" and "<<".
					case 112:
						setDisplayString(overFlowIndicator);
						break;
					case 113:
						setDisplayString(underFlowIndicator);
						break;
					// Type 119 restores the initial display string instead of showing an
					// indicator; all other types are only printed to System.out, and the event is
					// fired in every case.
					case 119:
						setDisplayString(getInitialDisplayString());
						break;
					default:
						// print stacktrace to System.out
						System.out.println(e.getTypeAsString());
						e.printStackTrace(System.out);
						break;
					}
				fireScalesEvent(command, e);
				}
			}
		);
	}
}
//------------------------------------------------------------------------------
/**
 * Switch to online or offline.<br>
 * Switching to offline stops the permanent weighing.
 * 
 * @param value boolean
 */
public synchronized void setOnline(boolean value){
// Permanent weighing is stopped before the flag is cleared, so the thread never keeps weighing
// against the offline driver.
if(!value)
	stopPermanentWeighing_();
online = value;
}
//------------------------------------------------------------------------------
public boolean isOnline(){
return online;
}
//------------------------------------------------------------------------------
public AbstractScalesDescriptor getDescriptor(){
return descriptor;
}
//------------------------------------------------------------------------------
private final IScalesDriver getScalesDriver(){
// Every command goes to the real driver only while online; offline it goes to the offline driver
// built in init. initialize_, deinitialize_, reset_ and permanent weighing use scalesDriver
// directly regardless of this flag.
return isOnline() ? scalesDriver : scalesOfflineDriver;
}
//------------------------------------------------------------------------------
private void assertCommandMode_(boolean synchron) throws Exception {
// A sync method in asynchron mode, or an async method in synchron mode, throws. The text names the
// mode the object is actually in, which is the opposite of the requested one.
if(this.synchron != synchron)
	throw new Exception("Invalid command mode: " + ((synchron) ? "asynchron" : "synchron"));
}
//------------------------------------------------------------------------------
private void assertAsynchronMode() throws Exception {
assertCommandMode_(false);
}
//------------------------------------------------------------------------------
private void assertSynchronMode() throws Exception {
assertCommandMode_(true);
}
//------------------------------------------------------------------------------
private synchronized void executeScalesCommand(ScalesCommandWorker t) throws Exception {
assertAsynchronMode();
waitForWorker();
// A null worker only clears the slot, after the previous worker has been joined.
commandWorker = t;
if(t != null)
	commandWorker.start();
}
//------------------------------------------------------------------------------
/**
 * waits for the end of the commandWorker
 */
private synchronized void waitForWorker(){
// An interrupt while joining is ignored and the join is retried, so this only returns once the
// worker has finished.
while(commandWorker != null){
	try {
		commandWorker.join();
		commandWorker = null;
		}
	catch(InterruptedException e){
		// try to join again
		}
	}
}
//------------------------------------------------------------------------------
/**
 * 
 * @return boolean true for synchron commands
 */
public final boolean isSynchron(){
return synchron;
}
//------------------------------------------------------------------------------
/**
 * Set the command Mode to synchron or asynchron
 * 
 * @param synchron boolean true will set the command mode to synchron
 */
public final void setSynchron(boolean synchron){
this.synchron = synchron;
}
//------------------------------------------------------------------------------
}
