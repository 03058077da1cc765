/*
 * Runs the Pnuts scripts of one installed event sheet, either in response to queued live data
 * events or synchronously for web service calls. Scripts run in a chain of contexts: a base
 * context that imports the function packages, a root context, one context per sheet, and a fresh
 * context for each event. Installing a sheet stops the previous one, builds the sheet's context,
 * runs its start scripts and starts a single worker thread. That worker drains a bounded queue
 * that processEvent fills, evaluates each event's script, samples Statistics and keeps a bounded
 * history of processed events. Before every event script, a Java client class named after the
 * event's container is loaded once, cached and has fired() called on it.
 */
package com.lorvetro.compatibility.pnuts;

import EDU.oswego.cs.dl.util.concurrent.BoundedLinkedQueue;
import EDU.oswego.cs.dl.util.concurrent.LinkedNode;

import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.client.IntegratorClient;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.manager.EventSheetManager;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.compatibility.ui.ThreadStop;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.eventmanager.sheet.EMEvent;
import com.lorvetro.eventmanager.sheet.EventComponent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventDefinitionContainer;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.sheet.EventSheetListener;
import com.lorvetro.eventmanager.sheet.FailoverConfig;
import com.lorvetro.eventmanager.sheet.LiveDataEventDefinition;
import com.lorvetro.eventmanager.sheet.UserWebServiceEventContainer;

import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import pnuts.ext.CompositePackage;
import pnuts.ext.PublicMemberAccessor;
import pnuts.lang.Context;
import pnuts.lang.Package;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsImpl;
import pnuts.tools.CommandListener;

/**
 * Subclass of Environment that handles live data events
 */
public class EventSheetEnvironment extends Environment implements EventSheetListener
{
	/**
	 * Read only by the constructor, so changing it through setHistoryQueueSize affects only
	 * environments built afterwards; the same holds for MAX_QUEUED_EVENTS and MAX_PRINTLN_EVENTS.
	 */
	private static int MAX_OLD_EVENTS = 1000;	//max number of events to store, defaults to 1000
	
	/**
	 * Capacity of the pending event queue; once it is full, processEvent keeps retrying the insert
	 * until a slot frees or processing stops.
	 */
	private static int MAX_QUEUED_EVENTS = 1000;
	/**
	 * Timeout in milliseconds used both for each insert attempt in processEvent and for each poll
	 * in processEvents, so the worker re-checks its stop conditions at least this often.
	 */
	private static int QUEUE_WAIT_TIME = 100;
	private static int MAX_PRINTLN_EVENTS = 500;			//max number of println entries to store, defaults to 500

	private EventSheet currentEventSheet;
	/**
	 * True only while processEvents is inside its loop.
	 */
	private boolean eventThreadRunning = false;
	/**
	 * Holds the most recently processed events; when it is full the oldest entry is dropped to
	 * make room.
	 */
	private HistoryBoundedLinkedQueue historyQueue = null;
	private boolean queueHistoryEnabled = true;
	/**
	 * True while the worker should keep taking events; cleared in stopCurrentEventSheet, which
	 * ends the worker loop and makes processEvent give up retrying. installEventSheet starts a new
	 * worker only while this is false.
	 */
	private boolean processing = false;
	/**
	 * The worker loop exits as soon as this no longer names its own thread, so assigning a new
	 * thread here retires any older loop; volatile so that change is visible to the running
	 * worker.
	 */
	private volatile Thread processThread = null;
	private BoundedLinkedQueue queue = null;
	private boolean statisticsEnabled = true;
	/**
	 * Built lazily by getStatistics from the sheet current at that moment, and dropped whenever
	 * statistics are switched on or off.
	 */
	private Statistics stat = null;
	/**
	 * Set only while handleEvent or handleWebServiceEvent is running a script, so getCurrentEvent
	 * returns null between events.
	 */
	private EMEvent currentEvent = null;
	/**
	 * Keeps the string form of recently printed values, dropping the oldest when full.
	 */
	private HistoryBoundedLinkedQueue printlnQueue = null;

	//store java client for later use
	private static Map<String, IntegratorClient> CLIENT_MAP = new HashMap<>();

/**
 * Construct an EventSheetEnvironment
 * @param server, Server
 * @param commandListener, CommandListener
 * @param testMode, boolean
 * @param debugSupport, IDebugSupport
 * @param outputStream, Object
 * @param errorStream, Object
 */
public EventSheetEnvironment(Server server, CommandListener commandListener,
		boolean testMode, IDebugSupport debugSupport, Object outputStream,
		Object errorStream)
{
	// initialize runs right after the base class constructor, building the base and root contexts
	// before the queues are sized from the current static limits and before the later calls that
	// use those contexts.
	super(server, commandListener, testMode, debugSupport, outputStream, errorStream);	
	initialize();
	historyQueue = new HistoryBoundedLinkedQueue(MAX_OLD_EVENTS);
	
	//accept no more than MAX_QUEUED_EVENTS before blocking on insertion into queue
	queue = new BoundedLinkedQueue(MAX_QUEUED_EVENTS);
	//store no more than MAX_PRINTLN_EVENTS
	printlnQueue = new HistoryBoundedLinkedQueue(MAX_PRINTLN_EVENTS);
	setDefaultEnvironment(this);
	setDefaultFunctions(new FunctionsImpl(getRootContext()));
}
/**
 * Sets the maximum history queue size 
 * @param int, size
 */
public static void setHistoryQueueSize(int size)
{
	// Affects only environments constructed after the call, because the constructor sizes the
	// history queue once.
	MAX_OLD_EVENTS = size;
}
/**
 * Gets the maximum history queue size
 * @return int
*/
public static int getHistoryQueueSize()
{
	return MAX_OLD_EVENTS;
}
/**
 * Sets the event queue size
 * @param int, size
 */
public static void setEventQueueSize(int size)
{
	MAX_QUEUED_EVENTS = size;
}
/**
 * Gets the event queue size
 * @return int
 */
public static int getEventQueueSize()
{
	return MAX_QUEUED_EVENTS;
}
/**
 * Sets the size for the PrintLn histories
 * @param int, size
 */
public static void setPrintlnSize(int size)
{
	MAX_PRINTLN_EVENTS = size;
}
/**
 * Gets the size for the PrintLn histories
 * @return int
 */
public static int getPrinltnQueueSize()
{
	return MAX_PRINTLN_EVENTS;
}
/**
 * Sets the default concurrent pool size
 * @param int, size
 */
public static void setDefaultPoolSize(int size)
{
	// Stores into DEFAULT_POOL_SIZE, a static field that belongs to the base class rather than to
	// this one.
	DEFAULT_POOL_SIZE = size;
}
/**
 * Gets the default concurrent pool size
 * @return int
 */
public static int getDefaultPoolSize()
{
	return DEFAULT_POOL_SIZE;
}
/**
 * add the event to the old event queue
 * @param eme, EMEvent 
 */
private void addToOldEvents(EMEvent eme)
{
	// Nothing is recorded while history is disabled.
	if (queueHistoryEnabled) {
		try {
			// An offer with zero timeout fails when the queue is full, so the oldest entry is
			// polled off and the offer retried. Example: capacity 3 holding e1, e2, e3; adding e4
			// removes e1 and leaves e2, e3, e4.
			while (!historyQueue.offer(eme, 0)) { historyQueue.poll(0);}
		}
		catch(Exception e) {
			logException(e,"addToOldEvents");
		}
	}
}
/**
 * Treats the event's container name as a Java class name, builds one IntegratorClient for it
 * through its (Context, EventContainer, String, EMEvent) constructor, caches it in CLIENT_MAP and
 * calls fired() on it for this event.
 */
private void callInvokeClass(EventDefinition ed, ScriptArgument[] args, Context context, EMEvent emEvent) {
	EventContainer eventContainer = ed.getParent();
	String eventName = ed.getName();
	String className = eventContainer.getName();
	// Writes the event and container names to standard output on every call.
	System.out.println(eventName);
	System.out.println(className);

	//从map中获取类的实例
	IntegratorClient client;
	synchronized (CLIENT_MAP) {
	client = CLIENT_MAP.get(className);
	// CLIENT_MAP is a plain HashMap, so every read and write of it is done while holding its lock.
	if(client == null) {
		//加载类，并实例化类   加载类的同时也执行类中的所有静态代码块
		try {
			// Class.forName with one argument resolves through the loader of this class, not the
			// custom class loader that the script contexts use.
			Class clazz = Class.forName(className);

			Constructor constructor = clazz.getConstructor(Context.class, EventContainer.class, String.class, EMEvent.class);

			// The instance is given the context, container, event name and event of the first
			// event that triggers it; later events reuse that same instance.
			client = (IntegratorClient) constructor.newInstance(context, eventContainer, eventName, emEvent);
		} catch (ClassNotFoundException e) {
			// Every failure below only prints or logs and leaves client null. Storing that null
			// still lets the next event for the same name try to load the class again, because get
			// returns null either way.
			System.err.println("无法找到自定义类" + className);
		} catch (NoSuchMethodException | SecurityException e) {
			System.err.println("无法找到自定义类" + className + "中的构造函数");
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			System.err.println("构造自定义类时参数类型出错，请检查");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		//将实例加入到map中
		CLIENT_MAP.put(className, client);
	}
	}

	//回调类中的方法
	if (client != null) {
		// Runs for each event whose container names a loadable class. It happens before the script
		// is evaluated, and it happens even when the script is empty.
		client.fired();
	}
}

/**
 * Evaluate the given expression in this environment using given context.
 * @param evt, EMEvent
 * @param context, Context
 * @return Object
 */
public Object evaluateScript(EMEvent evt, Context context)
{
	// Runs one event's script. The Java client callback comes first. Then a new package that wraps
	// the sheet's package and a new context over the sheet's context are built, the event
	// arguments and the event time are bound into that package, and the script is loaded by its
	// pseudo URL. Script errors are shown or logged, never rethrown.
	EventDefinition ed = evt.getEventDefinition();
	ScriptArgument[] args = evt.getArgs();
	String script = ed.getScript();
	Object result = null;
	EventSheet es = ed.getEventSheet();

	// 设置java客户端接口
	callInvokeClass(ed,args,context,evt);

	// An empty or blank script returns null at once, but only after the client callback has
	// already run.
	if (script == null || script.trim().length() <= 0)
		return result;

	Context currentContext = null;
	Package currentPackage = null;
	
	// A fresh package for each event keeps the argument bindings of one event out of the sheet's
	// shared package.
	currentPackage = new CompositePackage(es.getPackage());
	
	// When debugging, a DsDebugContext passed in is wrapped with the flag true, and any other
	// context is replaced by a debug context over the sheet context. Outside debugging the passed
	// context is ignored and the sheet context becomes the parent.
	if (isDebugging()) {
		if (context instanceof DsDebugContext)
			currentContext = new DsDebugContext(context,true);
		else
			currentContext = new DsDebugContext(es.getContext());
		((DsDebugContext)currentContext).addCommandListener(commandListener);
	}
	else
		currentContext = new Context(es.getContext());
		
	currentContext.setCurrentPackage(currentPackage);
	currentContext.setClassLoader(Environment.getCustomClassLoader());

	if (args != null)
	{
		// Each argument is bound under its interned name, the same way as every other name this
		// class sets into a package, matching Pnuts' interned identifiers.
		for (int i = 0; i < args.length; i++)
			currentPackage.set(args[i].getName().intern(), args[i].getArgument(), currentContext);
	}
	
	// The event time in milliseconds is turned into a Calendar and wrapped as a Time, which
	// scripts see under the name tmeOfEvent.
	Calendar cal = Calendar.getInstance();
	cal.setTimeInMillis(evt.getEventTime());
	Time eventTime = new Time(cal);
	
	currentPackage.set("tmeOfEvent".intern(), eventTime, currentContext);
	
	// The pseudo URL is both the name Pnuts.load receives and the key under which timing data for
	// this definition is kept.
	String name = toEventSheetURL(es, ed, sessionIdStr);
	
	try {
		long start = 0;
		// Timing is measured only while collectTiming is set. The first run of a name creates its
		// TimingData with that duration, and later runs add to it.
		if (collectTiming)
			start = System.currentTimeMillis();
		result = Pnuts.load(name, currentContext);
		if (collectTiming) {
			long end = System.currentTimeMillis();
			long duration = end - start;
			logScriptTime(name,duration);
			TimingData td = (TimingData)timingData.get(name);
			if (td==null) {
				td = new TimingData(sessionIdStr,es.getName(),ed.getName(),"",duration);
				timingData.put(name,td);
			}
			else {
				td.addDuration(duration);
			}
		}
	}
	catch(DebugExit de) {
	}
	catch(ThreadStop ts) {	
	}
	catch(PnutsException pe) {	// Pnuts hands on a DebugExit or ThreadStop of the script wrapped
		if (!isScriptExit(pe)) handleExceptionDisplay(pe);
	}
	catch(Exception e) { 
		handleExceptionDisplay(e);
	}
	return result;
}
/*
 * Evaluate the script of the given web service event using given context.
 */
public Object evaluateWebServiceScript(EMEvent evt, Context context)
{
	// Runs a web service event's script the same way evaluateScript does, but with no Java client
	// callback and no timing collection.
	EventDefinition ed = evt.getEventDefinition();
	ScriptArgument[] args = evt.getArgs();
	String script = ed.getScript();
	Object result = null;
	EventSheet es = ed.getEventSheet();

	if (script == null || script.trim().length() <= 0)
		return result;

	Context currentContext = null;
	Package currentPackage = null;
	
	currentPackage = new CompositePackage(es.getPackage());
	
	if (isDebugging()) {
		if (context instanceof DsDebugContext)
			currentContext = new DsDebugContext(context,true);
		else
			currentContext = new DsDebugContext(es.getContext());
		((DsDebugContext)currentContext).addCommandListener(commandListener);
	}
	else
		currentContext = new Context(es.getContext());
		
	currentContext.setCurrentPackage(currentPackage);
	currentContext.setClassLoader(Environment.getCustomClassLoader());

	if (args != null)
	{
		for (int i = 0; i < args.length; i++)
			currentPackage.set(args[i].getName().intern(), args[i].getArgument(), currentContext);
	}
	
	Calendar cal = Calendar.getInstance();
	cal.setTimeInMillis(evt.getEventTime());
	Time eventTime = new Time(cal);
	
	currentPackage.set("tmeOfEvent".intern(), eventTime, currentContext);
	
	String name = toEventSheetURL(es, ed, sessionIdStr);
	
	try {
		result = Pnuts.load(name, currentContext);
	}
	catch(DebugExit de) {
	}
	catch(ThreadStop ts) {	
	}
	catch(PnutsException pe) {	// Pnuts hands on a DebugExit or ThreadStop of the script wrapped
		if (!isScriptExit(pe)) handleExceptionDisplay(pe);
	}
	catch(Exception e) { 
		handleExceptionDisplay(e);
	}
	return result;
}
/*
 * Generate a psuedo URL for the given event definition.eg
 * eventsheet/eventSheetName/containerName1/containerName2/eventDefinitionName/sessionId
 */
private String toEventSheetURL(EventSheet es, EventDefinition ed, String sessionIdStr)
{
	// Example: sheet "S" with containers A then B holding definition "d" in session "7" gives
	// "eventsheet/S/A/B/d/7".
	return "eventsheet/" + es.getName() + "/" +
			Utility.concat(getParentContainerNames(ed), "/") +
			"/" + ed.getName() + "/" + sessionIdStr;
}
/*
 * Trace the given event definition to its root evenet sheet and return 
 * the String array for parent containers (none inclusive).
 */
private String[] getParentContainerNames(EventDefinition target)
{
	// Walks up the parent chain while the parent is an EventContainer, skipping the sheet itself.
	// Each name is inserted at the front, so the result runs from the outermost container down.
	// Example: S > A > B > d gives [A, B].
	EventComponent ec = target;
	List result = new Vector();

	while (ec.getParent() instanceof EventContainer) 
	{
		ec = ec.getParent();
		if (ec instanceof EventSheet) continue;
		result.add(0, ec.getName());
	}
	return Utility.toArray(String.class, result);
}

/**
 * Converts an EventSheet holder to a  eventsheet
 * @param esh, EventSheetHolder 
 * @return EventSheet
 */
protected EventSheet eventSheetHolderToEventSheet(EventSheetHolder esh)
{
	// Decodes the sheet from the byte form that the holder stores.
	return EventSheet.fromByteArray(esh.getEventSheet());
}
/**
 * No implementation.
 * @param key, String 
 * @param newValue, Object
 * @param oldValue, Object
 */
protected void fireGlobalPropertyChange(String key, Object newValue, Object oldValue)
{
}
/**
 * Gets the current live event
 * @return EMEvent
 */
public EMEvent getCurrentEvent(){ return currentEvent;}
/**
 * Get the current eventsheet
 * @return EventSheet
 */
public EventSheet getCurrentEventSheet()
{
	return currentEventSheet;
}
/**
 * Get the name of the current loaded live data eventsheet
 * @return String
 */
public String getCurrentEventSheetName()
{
	String result = null;
	if (currentEventSheet != null)
		result = currentEventSheet.getName();
	return result;
}

/**
 Get the specified eventsheet*/
public EventSheet getEventSheet(String name) throws Exception
{
	// The holder is refreshed before decoding, so the sheet reflects what the manager currently
	// stores. An unknown name raises IllegalArgumentException instead of returning null.
	EventSheetHolder esh = (EventSheetHolder)getEventSheetManager().getObject(name);
	if (esh != null) {
		esh.refresh();
		return eventSheetHolderToEventSheet(esh);
	}
	else throw new IllegalArgumentException("Can't find a eventsheet named '" + name + "'");
}

public EventSheetHolder getEventSheetHolder(String name) throws Exception
{
	// Unlike getEventSheet, this does no refresh and returns whatever the manager gives, including
	// null for an unknown name.
	return (EventSheetHolder)getEventSheetManager().getObject(name);
}

protected EventSheetManager getEventSheetManager()
{
	return getServer().getEventSheetManager();
}

protected DBInfo getDBInfo()
{
	return getServer().getDBInfo();
}

public Station getStation()
{
	// Looks up the station named by the station field. It returns null when no station is
	// configured, when none matches (after logging an error), or when the lookup throws (after
	// logging the exception).
	Station curStation = null;
	
	if (station != null)
	{
		try {
			curStation = (Station)getStationManager().getObject(station);
			if (curStation == null)
				EventLog.writeError("Configured Station: " + station + " not found.", EventSheetEnvironment.class, "getStation");
		}
		catch(Exception x) { curStation = null; logException(x,"getStation failed");}
		return curStation;
	}
	return null;
}

public boolean isContainLiveData(String eventSheetName) throws Exception
{
	// Throws through getEventSheet when no sheet has that name.
	EventSheet es = getEventSheet(eventSheetName);
	return isContainLiveData(es.getChildren());
}

/**
 * Depth-first search that returns true at the first LiveDataEventDefinition found at any depth. A
 * null or empty array gives false.
 */
private boolean isContainLiveData(EventComponent[] ecs) 
{
	if (ecs == null || ecs.length == 0) return false;
	int num = ecs.length;
	for (int i =0; i < num; i++) {
	   	if (ecs[i] instanceof EventContainer) {
	   		if (isContainLiveData(((EventContainer)ecs[i]).getChildren())) {
	   			return true;
	   		}
	   	}
	   	else if (ecs[i] instanceof LiveDataEventDefinition)
    		return true;
	}
	return false;
}
/**
 * Gets list of old events
 * @return List
 */
public List getEventHistories(boolean ascending){return historyQueue.getAll(ascending);}
/**
 * Removes all old events
 */
public void clearHistories()
{
	// Takes out up to the queue's capacity in entries.
	try {
		historyQueue.removeAll();
	}
	catch (Exception e)
		{ logException(e,"clearHistories failed");}
}
/**
 * Gets the statistics
 * @return Statistics
 */
public Statistics getStatistics()
{
	// The first call builds the statistics from whatever sheet is current then. With no sheet, the
	// map starts empty and fills as events are sampled.
	if (stat == null)
		stat = new Statistics(currentEventSheet);
	return stat;
}
/**
 * Handle a given Exception
 * <ul>
 * <li> <code> debugSupport </code>
 * @param e, Exception
 */
public void handleExceptionDisplay(Exception e)
{
	// With a debug support attached the exception is shown there; otherwise it is logged under the
	// name evaluateScript.
	if (debugSupport != null)
		debugSupport.showException(e);
	else 
		logException(e,"evaluateScript");
}

protected void handleEvent(EMEvent eme)
{
	// Without an installed sheet that has a script context, the event is logged as an error and
	// skipped.
	if (currentEventSheet == null || currentEventSheet.getContext() == null)
   	{
		String msg = "The current event sheet is not defined.";
		RuntimeException ex = new RuntimeException(msg);
		logException(ex,"handleEvent");
		return;
	}
   	currentEvent = eme;
   	// The finally clears currentEvent even when the script throws, so it never outlives the event.
   	try {
   		evaluateScript(eme, currentEventSheet.getContext());
   	}
   	finally {
   		currentEvent = null;
   	}
}
/**
 * Add to the PrintLn histories
 * @param obj, Object
 */
private void addToPrintlnQueue_(Object obj)
{
	try {
		// A null argument is stored as "<null>", and other values are stored as their toString at
		// the time of the call. When the queue is full the oldest entry is dropped, as in
		// addToOldEvents.
		String s = (obj == null) ? "<null>" : obj.toString();
		while (!printlnQueue.offer(s, 0)) {
			printlnQueue.poll(0);}
		}
		catch (Exception e)	{
			logException(e, "addToPrintlnQueue_");
		}
	}
/**
 * Add to the PrintLn histories
 * @param obj, Object[]
 */
private void addToPrintlnQueue(Object[] obj)
{
	// Each argument becomes its own history entry.
	for (int i = 0; i< obj.length;i++)
		addToPrintlnQueue_(obj[i]);
}
/**
 * Gets list of printLn events
 * @return List
 */
public List getPrintlnHistories(boolean asc){return printlnQueue.getAll(asc);}
/**
 * Removes all println events
 */
public void clearPrintlnHistories()
{
	try {
		printlnQueue.removeAll();
	}
	catch (Exception e)
		{ logException(e,"clearPrintlnHistories failed");}
}
/**
 * Initialize this environment.
 */
protected void initialize()
{
	// Rebuilds all script state: an empty property table, caching switched off, and in test mode
	// this session's cached forms, subroutines and event sheets emptied. The base context and root
	// context that every event sheet context descends from are created afterwards.
	properties = new Hashtable(); 
	globalFunctions = null;
	disableCaching = true;
	
	// In test mode, clear out the protocol caches
	if (testMode)
	{
		Hashtable forms = getFormProtocolMap(sessionIdStr);
		Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);
		Hashtable eventSheets = getEventSheetProtocolMap(sessionIdStr);
		
		forms.clear();
		subroutines.clear();
		eventSheets.clear();
	}
	
	// The base package binds this environment as "environment" for scripts; the usePackage calls
	// that follow import the library and domain function modules into the base context.
	basePackage = new Package("basePackage", null);	
	
	if (isDebugging()) {
		baseContext = new DsDebugContext(basePackage);
		((DsDebugContext)baseContext).addCommandListener(commandListener);
	}
	else
		baseContext = new Context(basePackage);
		
	baseContext.setClassLoader(Environment.getCustomClassLoader());
	if (errorStream != null)
		baseContext.setErrorStream(errorStream);
	if (outputStream != null)
		baseContext.setOutputStream(outputStream);
	
 	basePackage.set("environment".intern(),this,baseContext); 

 	baseContext.usePackage("pnuts.lib"); 
 	baseContext.usePackage("pnuts.multithread");
 	baseContext.usePackage("pnuts.io");
 	baseContext.usePackage("pnuts.regex.jsr51");
 	baseContext.usePackage("pnuts.beans");
 	baseContext.usePackage("pnuts.xml");
 	baseContext.usePackage("pnuts.util");
 	baseContext.usePackage("pnuts.math");
 	baseContext.usePackage("pnuts.text");
 	baseContext.usePackage("colors");
 	baseContext.usePackage("metaobject");
 	baseContext.usePackage("unitsys");

 	//Load VBScript Package and Jacob
 	baseContext.usePackage("vbscript"); 
 	baseContext.usePackage("win32com.jacob");

 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.accessprivilege"); 
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.account");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.activityset");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.application");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.applicationlogitem");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.area");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.at");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.batch");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.bom");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.box"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.carrier");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.carrierclass"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.connection");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.controlrecipe"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.datacollection"); 
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.datadictionary"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.site");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.equipment");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.equipmentclass"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.filter"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.gui"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.hierarchy"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.image"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.inventorybatch"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.inventorycontainerhistory"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.label");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.labeldesign");	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.labelvariable");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.list"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.livedata");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.ldtemplate");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.location"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.lot");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.masterrecipe");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.messages");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.orderstep");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.orderstepinput");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.orderstepoutput"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.operation");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.pallet");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.parameter");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.part");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.partclass");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.persistentobject");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.port"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.processbom");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.productionline");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.productionqueue");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.report"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.resourcecondition");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.resourceroute"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.route");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.station"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.storageunit");	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.storageunitclass"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.storagezone");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.sublot");	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.sublotrelation");  	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.sublotstoragehistory");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.test");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.unit");
	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.unitofmeasure"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.user");
	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.usergroup"); 	
	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.usersequence");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.usertransaction");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.utility");	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.workcenter");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.workcenterclass"); 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.workflow");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.workinstruction");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.workorder");

 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.measuredvalue"); 

 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.processorder");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.processorderitem"); 	
 	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.semanticproperty"); 
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset");	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel");	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration");	
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.objectstatehistory");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.vpversionconfig");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.activity");

 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.library");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.shift");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.workschedule");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.templaterecipe");

 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.stateproxy");
 	baseContext.usePackage("com.lorvetro.compatibility.pnutsfunctions.namedpath");
 	// Public member access is configured on the base context, below which the root, sheet and
 	// event contexts are created.
 	baseContext.setConfiguration(new PublicMemberAccessor());

	// The root package wraps the base package, and the root context is a child of the base
	// context; every sheet context is created over this root.
	rootPackage = new CompositePackage(basePackage);
	rootContext = null;

	if (isDebugging()) {
		rootContext = new DsDebugContext(baseContext);
		((DsDebugContext)rootContext).addCommandListener(commandListener);
	}
	else
		rootContext = new Context(baseContext);
	
	rootContext.setCurrentPackage(rootPackage);
	if (isDebugging()) {
		// Both branches install the same kind of PnutsImpl.
		rootContext.setPnutsImpl(new PnutsImpl());
	}
	else
		rootContext.setPnutsImpl(new PnutsImpl());

		
	rootContext.setClassLoader(Environment.getCustomClassLoader());
	
}
/**
 * Initialize the eventsheet
 * <ul>
 * <li> <code> package </code>
 * <li> <code> context </code>
 * <li> load the script of the functions event definition
 * </ul>
 * @param es, EventSheet
 * @param failoverConfig, FailoverConfig
 */
public void initializeEventSheet(EventSheet es, FailoverConfig failoverConfig) throws Exception
{	
	// Replaces any earlier entry for a sheet of the same name in this session's event sheet map.
	Hashtable eventSheets = getEventSheetProtocolMap(sessionIdStr);
	eventSheets.remove(es.getName());
	eventSheets.put(es.getName(), es);
	
	// The sheet gets its own package over the root package and its own context over the root
	// context, and it is bound there as "eventsheet". setScriptState hands both to the sheet;
	// handleEvent needs the sheet's getContext() to be non-null.
	Package eventSheetPackage = new CompositePackage(rootPackage);
	Context eventSheetContext = null;

	if (isDebugging()) {
		eventSheetContext = new DsDebugContext(rootContext);
		((DsDebugContext)eventSheetContext).addCommandListener(commandListener);
	}
	else
		eventSheetContext = new Context(rootContext);
	eventSheetContext.setCurrentPackage(eventSheetPackage);
	
	if (isDebugging()) {
		eventSheetContext.setPnutsImpl(new PnutsImpl());
	}
	else
		eventSheetContext.setPnutsImpl(new PnutsImpl());
	
	eventSheetContext.setClassLoader(Environment.getCustomClassLoader());
	
	eventSheetPackage.set("eventsheet".intern(), es, eventSheetContext);
	es.setScriptState(eventSheetContext, eventSheetPackage);
	
	// With a failover config, the group name becomes the sheet name followed by its manager key in
	// angle brackets, for example "Line1<42>". Any failure in that lookup is swallowed and leaves
	// the name as it was. Timeouts come from DBInfo when it is present, and waitFailover is called
	// before the containers are registered.
	if (failoverConfig != null) {
		try {
			Keyed keyed = getServer().getEventSheetManager().getObject(es.getName());
			if (keyed != null)
				failoverConfig.setGroupName(es.getName() + "<" + keyed.getKey() + ">");				
		}
		catch(Throwable x) {}
		DBInfo dbInfo = getDBInfo();
		if (dbInfo != null) {
			failoverConfig.setClusteredTimeout(dbInfo.getSosFailoverClusterTimeout());
			failoverConfig.setConnectionTimeout(dbInfo.getSosFailoverConnectionTimeout());
			failoverConfig.setPingPeriod(dbInfo.getSosFailoverPingPeriod());
		}
		es.waitFailover(failoverConfig);
	}
	
	// Registers every event definition container by name in the sheet package so scripts can refer
	// to it.
	initializeEventContainer(es, eventSheetContext, eventSheetPackage);
	
   	// The "functions" script is loaded straight into the sheet context rather than a per-event
   	// context, so whatever it defines lands in the sheet package, which every later event package
   	// wraps. Its errors propagate to the caller, and its run is sampled into Statistics.
   	EventDefinition ed = es.getEventDefinition(new String[] {"EventSheetDefinitions", "functions"});
   	
   	if(ed!=null && ed.isEnabled()){
   		String script = ed.getScript();
	   	if (script != null && script.trim().length() > 0)
		{
	   		String name = toEventSheetURL(es, ed, sessionIdStr);
	   		EMEvent evt = new EMEvent(ed,null);
	   		long start = System.currentTimeMillis();
	   		evt.setProcessedTime(start);
	   		Pnuts.load(name, eventSheetContext);
	   		long finish = System.currentTimeMillis();
	   		evt.setProcessingTime(finish - start);
	   		getStatistics().sample(evt);
	   	}
   	}
}

private void initializeEventContainer(EventContainer ec, Context context, Package pkg)
{   	
	// An EventDefinitionContainer is registered and not descended into; other containers are
	// searched recursively; any other child is ignored.
	EventComponent eca[] = ec.getChildren();
    if (eca != null) {
	    for (int i = 0; i < eca.length; i++) {
	    	if (eca[i] instanceof EventDefinitionContainer) {
	    		pkg.set(eca[i].getName().intern(), eca[i], context);
	    	}
	    	else if (eca[i] instanceof EventContainer) {
	    		initializeEventContainer((EventContainer)eca[i], context, pkg);
	    	}
	    }
    }
}

public void installEventSheet(String name) throws Exception
{
	installEventSheet(getEventSheet(name), null);
}

public void installEventSheet(EventSheet es) throws Exception
{
	installEventSheet(es, null);
}

public void installEventSheet(EventSheet es, FailoverConfig failoverConfig) throws Exception
{
	// Order: stop the old sheet, make the new one current and listen to it, build its script
	// state, run beforeStart, start the worker if none is running, start the sheet, then run
	// afterStart.
	stopCurrentEventSheet();
	if (es != null) {	
		currentEventSheet = es;
		es.setScriptListener(this);
		initializeEventSheet(es, failoverConfig);
		// If the sheet was cleared while initializing, the start scripts, the worker and the sheet
		// start are all skipped.
		if(currentEventSheet==null) return;
		Context context = currentEventSheet.getContext();
		runEventDefinitionScript(context,"EventSheetDefinitions","beforeStart");
		if (!processing)
		{
			try {
				// Events left over from an earlier sheet are discarded before the new worker
				// starts.
				while(!queue.isEmpty()) {
					queue.poll(0);
				}
				processing = true;
				// processThread is assigned before start(), so the worker's identity check passes
				// from its first iteration.
				processThread = new Thread(new Runnable()
				{
					public void run()
					{
						processEvents();
					}
				}, "Event Process Thread");
				processThread.start();
			}
			catch(Exception e) {
				e.printStackTrace();
				System.out.println(e);
			}
		}
		// The sheet is started only after the worker is running, so its first events already have
		// a consumer.
		currentEventSheet.start();
		runEventDefinitionScript(context,"EventSheetDefinitions","afterStart");
	}
}
/**
 * Specify if old events should be stored
 * @return boolean
 */
public boolean isQueueHistoryEnabled()
{
	return queueHistoryEnabled;
}
/**
 * Specify if statistics are on
 * @return boolean
 */
public boolean isStatisticsEnabled()
{
	return statisticsEnabled;
}
/**
 * Log the given exception.
 * @param e, Exception
 * @param extra, String
 */
protected void logException(Exception e,String extra)
{
	EventLog.logException(e, EventSheetEnvironment.class, extra);
}
/**
 * Logs off the current environment.
 */
public void logoff()
{
	try{
		// Stopping the sheet first runs its stop scripts before the server session ends. Any
		// failure is logged, and the garbage collector is requested in every case.
		stopCurrentEventSheet();
		getServer().logout();
	}
	catch(Exception e) {
		logException(e,"logoff)");
	}
	finally {
		System.gc();
	}
}
/**
 * Log on to the current environment.
 * @param name, String 
 * @param password, String 
 * @return boolean, if the use is logged on
 */
public boolean logon(String name, String password)
{
	// Returns false on any login failure after logging it, instead of throwing.
	boolean result = false;
	try{
		getServer().login(name, password);
		result = true;
	}
	catch(Exception e) {
		logException(e,"logon");
	}
	return result;
}
/**
 * Not implemented.
 * @param name, String
 * @param password, String
 * @param flag, boolean
 * @return boolean nothing
 */
public boolean logon(String name, String password, boolean flag)
	throws NotImplementedException
{
	throw new NotImplementedException();
}
/**
 * Formats given objects as a string and print the string with a trailing new-line character.
 * @param obj, Object[]
 */
public void println(Object[] obj)
{
	print(obj);
	
	// The newline is written only when the output stream is a PrintStream; the values are recorded
	// in the println history either way.
	if (outputStream != null && outputStream instanceof PrintStream)
		((PrintStream)outputStream).println();
	addToPrintlnQueue(obj);
}
/**
 * Process the given live data event. Place the given event as the last entry
 * in the serial queue for processing.
 * @param eme, EMEvent
 */
public void processEvent(EMEvent eme)
{
	// Retries the insert in QUEUE_WAIT_TIME steps for as long as the queue is full and processing
	// is on. If processing is off, the event is dropped without notice. The first wait is logged
	// once per call; for example, a queue that stays full for 350 ms causes about four attempts
	// and one log entry. An interrupt is swallowed and the loop retries.
	boolean notLogged = true;
	boolean working = true;
	while (working && processing) {
	   	try {
	   		working = !queue.offer(eme, QUEUE_WAIT_TIME);
		}
	   	catch(InterruptedException e){}
	   	if (notLogged && working) {
			String msg = "A wait was required in order to insert into the queue.";
			RuntimeException ex = new RuntimeException(msg);
			logException(ex,"processEvent");
			notLogged = false;
	   	}
	}
}
/*
 * Process the given web service event synchronously, without queueing it,
 * and return the result of its script.
 * @param eme, EMEvent
 */
protected Object handleWebServiceEvent(EMEvent eme)
{
	// Runs the event on the caller's thread without queueing it, so queue size and queue time are
	// recorded as zero. Processing time runs from just before the script until just after it.
	if (currentEventSheet == null || currentEventSheet.getContext() == null)
   	{
		String msg = "The current event sheet is not defined.";
		RuntimeException ex = new RuntimeException(msg);
		logException(ex,"handleEvent");
		return null;
	}
   	long start = System.currentTimeMillis();
   	long finish = 0;
   	int queueSize = 0;
   	currentEvent = eme;
	
	if (statisticsEnabled)
		eme.setQueueSize(0);
	eme.setProcessedTime(start);	
	Object result = evaluateWebServiceScript(eme, currentEventSheet.getContext());
	currentEvent = null;
	
	if (statisticsEnabled) {
		finish = System.currentTimeMillis();
		eme.setQueueTime(0);
		eme.setProcessingTime(finish - start);
		getStatistics().sample(eme);
	}
	addToOldEvents(eme);
	return result;
}
/*
 * Process the given web service event synchronously and return the result of its script.
 * @param eventName, String
 * @param data, String[]
 */
public Object processWebServiceEvent2(String eventName, String[] data)
{
	String msg;
	// The definition is looked up at WebServiceEvents/<eventName>/webServiceEvent and must have an
	// enabled parent container. The data array is passed to the script as wsData. A missing or
	// disabled event is logged and gives null, the same value a script that returns nothing gives.
	EventDefinition ed = currentEventSheet.getEventDefinition(new String[] {"WebServiceEvents", eventName, "webServiceEvent"});
		
	if (ed!=null && ((EventDefinitionContainer)ed.getParent()).isEnabled())
	{
		ScriptArgument[] args = null;
		if (data!= null) {
			args = new ScriptArgument[1];
			args[0] = new ScriptArgument("wsData",data);
		}
		EMEvent eme = new EMEvent(ed,args);
		return handleWebServiceEvent(eme);
	}
	else {
		msg="";
		if (ed == null)
			msg = eventName + " is not defined.";
		else
			msg = eventName + " is not enabled.";
		EventLog.Write(msg,this,"processWebServiceEvent2");
	}
	return null;
}
/*
 * Process the user web service event matching the given interface synchronously
 * and return the result of its script.
 * @param serviceInteraceClass, Class
 * @param methodName, String
 * @param map, HashMap
 */
public Object processUserWebServiceEvent(Class serviceInteraceClass, String methodName, HashMap map)
{
		
	try {
		// Finds the sheet's container for user web service events and takes the first child whose
		// interface class name equals the given class's name; its first child is the definition to
		// run.
		EventContainer ec = currentEventSheet.getContainerForClass(UserWebServiceEventContainer.class);
		EventComponent[] eventComponents = ec.getChildren();
		EventDefinition ed = null;
		int i;
		for ( i = 0; i < eventComponents.length; i++ )
		{
			if ( eventComponents[i] instanceof UserWebServiceEventContainer )
			{
				UserWebServiceEventContainer uwsec = (UserWebServiceEventContainer)eventComponents[i];
				if ( serviceInteraceClass.getName().equals(uwsec.getInterfaceClass()) )
				{
					ed = (EventDefinition)uwsec.getChild(0);
					break;
				}	 
			}
		}
		if (ed!=null && ((EventDefinitionContainer)ed.getParent()).isEnabled())
		{
			// The script receives "method" first and then one argument per map entry, in key set
			// order. Example: method "post" with a map holding qty=5 gives method="post" followed
			// by qty=5. Map keys are cast to String.
			ScriptArgument[] args = null;
			if (map != null) {
				Set keySet = map.keySet();
				if (keySet != null) {
					Object[] keys = keySet.toArray();
					args = new ScriptArgument[keys.length+1];
					args[0] = new ScriptArgument("method",methodName);
					for (i = 0; i < keys.length; i++)
						args[i+1] = new ScriptArgument((String)keys[i],map.get(keys[i]));
				}				
			}
			else {
				args = new ScriptArgument[1];
				args[0] = new ScriptArgument("method",methodName);
			}
			EMEvent eme = new EMEvent(ed,args);
			return handleWebServiceEvent(eme);
		}
		// Every other failure in this method, such as no matching container, is caught and logged,
		// and null is returned.
		if (ed == null)
			EventLog.writeError("EventSheetEnvironment - processUserWebServiceEvent: can't find match for interface: " + serviceInteraceClass.getName());
	}
	catch(Exception e) {
		logException(e, "processUserWebServiceEvent");
	}

	return null;
}

/**
 * Process the given web service event. Place the event as the last entry
 * in the serial queue for processing.
 * @param eventName, String
 * @param data, String[]
 * @return boolean, if the event was queued
 */
public boolean processWebServiceEvent(String eventName, String[] data)
{
	String msg;
	boolean queued = false;
	// Queued counterpart of processWebServiceEvent2. A true result only means the event was passed
	// to processEvent, which drops it if processing has stopped.
	EventDefinition ed = currentEventSheet.getEventDefinition(new String[] {"WebServiceEvents", eventName, "webServiceEvent"});
		
	if (ed!=null && ((EventDefinitionContainer)ed.getParent()).isEnabled())
	{
		ScriptArgument[] args = null;
		if (data!= null) {
			args = new ScriptArgument[1];
			args[0] = new ScriptArgument("wsData",data);
		}
		EMEvent eme = new EMEvent(ed,args);
		processEvent(eme);
		queued = true;
	}
	else {
		msg="";
		if (ed == null)
			msg = eventName + " is not defined.";
		else
			msg = eventName + " is not enabled.";
		EventLog.Write(msg,this,"processWebServiceEvent");
	}
	return queued;
}
/**
 * Take an event from the queue and process it
 */
protected void processEvents()
{
	// Worker loop. It keeps running while processing is on and this thread is still processThread,
	// and the timed poll makes it re-check both flags at least every QUEUE_WAIT_TIME. Exceptions
	// are logged and the loop goes on.
	eventThreadRunning = true;
	while(processing && Thread.currentThread() == processThread)
	{
		try {
			EMEvent eme = (EMEvent)queue.poll(QUEUE_WAIT_TIME);
			if (eme != null)
			{
				EventDefinition ed = eme.getEventDefinition();
				// An event whose definition is missing or disabled is dropped without statistics
				// or history.
				if(ed==null || !ed.isEnabled()) continue;
				long start = System.currentTimeMillis();
				long finish = 0;
				int queueSize = 0;
				if (statisticsEnabled) {
					// The size recorded is what is still waiting after this event was taken.
					queueSize = queue.size();
					eme.setQueueSize(queueSize);
				}
				eme.setProcessedTime(start);
				handleEvent(eme);
				if (statisticsEnabled) {
					finish = System.currentTimeMillis();
					// Queue time is the gap from the event's own time to the start of processing.
					// Example: event time 1000, start 1250, finish 1400 give a queue time of 250
					// and a processing time of 150.
					eme.setQueueTime(start - eme.getEventTime());
					eme.setProcessingTime(finish - start);
					getStatistics().sample(eme);
				}
				addToOldEvents(eme);
			}
		}
		catch (Exception e)
		{logException(e,"processEvents");}
	}
	eventThreadRunning = false;
	System.out.println("Finished event processing");
}
/**
 * Run the script of the named event definition of the current eventsheet,
 * if it is enabled, and sample its statistics.
 * @param context, Context
 * @param eventContainerName, String
 * @param eventDefinitionName, String
 * @return Object, result of the script
 */
public Object runEventDefinitionScript(Context context, String eventContainerName, String eventDefinitionName)
	throws Exception
{
	// Looks up the definition at [eventContainerName, eventDefinitionName] in the current sheet
	// and runs it through evaluateScript, so script errors are shown or logged there instead of
	// thrown. It returns null when there is no sheet or the definition is missing or disabled, and
	// it samples statistics only for a non-empty script.
	Object r = null;
	if (currentEventSheet != null) {
		EventDefinition ed = currentEventSheet.getEventDefinition(new String[] {eventContainerName, eventDefinitionName});
		if (ed != null && ed.isEnabled()) {
			EMEvent evt = new EMEvent(ed,null);
			long start = System.currentTimeMillis();
			evt.setProcessedTime(start);
			r = evaluateScript(evt, context);
			long finish = System.currentTimeMillis();
			evt.setProcessingTime(finish - start);
			String script = ed.getScript();
			if (script != null && script.trim().length() > 0)
				getStatistics().sample(evt);
		}
	}
	return r;
}
/**
 * Specify if old events should be stored
 * @param oldQueueEnabled, boolean 
 */
public void setQueueHistoryEnabled(boolean oldQueueEnabled)
{
	// Any change of the setting empties the history.
	if (queueHistoryEnabled != oldQueueEnabled)
	{
		queueHistoryEnabled = oldQueueEnabled;
		try
		{
			while (!historyQueue.isEmpty()) {historyQueue.poll(0);}
		}
		catch (Exception e) {logException(e,"setQueueHistorEnabled");}
	}
}
/**
 * Enable statistics
 * @param statisticsEnabled, boolean
 */
public void setStatisticsEnabled(boolean statisticsEnabled)
{
	// Only a real change discards the collected statistics; the base class's function statistics
	// setting is passed on every call.
	if (this.statisticsEnabled != statisticsEnabled)
	{
		this.statisticsEnabled = statisticsEnabled;
		stat = null;
	}
	setFunctionStatisticsEnabled(statisticsEnabled);
}

public void shutdown() {
	// Stops the sheet, stops the thread pool and drops this session's entries from the form,
	// subroutine and event sheet protocol maps.
	stopCurrentEventSheet();
	threadPool.stop();
	protocolForms.remove(sessionIdStr);
	protocolSubroutines.remove(sessionIdStr);
	protocolEventSheets.remove(sessionIdStr);
}
	

protected void stopCurrentEventSheet()
{
   	if (currentEventSheet == null) return;
   	try {
   		// A sheet still waiting for failover is stopped and its queue drained without running the
   		// stop scripts, and processing stays on. Otherwise beforeStop runs, processing is cleared
   		// so the worker exits within one poll timeout, the sheet is stopped, the queue drained,
   		// and afterStop runs on this thread.
   		if (currentEventSheet.isWaitFailover()) {
   			currentEventSheet.stop();	
   			while (!queue.isEmpty())
				queue.poll(0);
   		}
   		else {
	   		Context context = currentEventSheet.getContext();
	   		runEventDefinitionScript(context,"EventSheetDefinitions","beforeStop");
	   		processing = false;	   		
	   		currentEventSheet.stop();	
	   		while (!queue.isEmpty())
				queue.poll(0);
	   		runEventDefinitionScript(context,"EventSheetDefinitions","afterStop");
   		}
   		// Reached only when no exception occurred above; after an exception the sheet stays
   		// current and only a log entry remains.
   		currentEventSheet.clearScriptListener();
   		currentEventSheet = null;
   	}
   	catch (Exception e)
   	{logException(e,"stopCurrentEventSheet");}
}
	/**
	 * Bounded queue that can also list or empty its contents without a consumer. It walks the
	 * protected head_ chain while holding head_'s monitor, the lock the queue's removal side
	 * takes.
	 */
	class HistoryBoundedLinkedQueue extends BoundedLinkedQueue {
		HistoryBoundedLinkedQueue(int capacity) {
			super(capacity);
		}
		List getAll(boolean ascending)
		{
			// Traversal runs from oldest to newest. With true, each value is inserted at the
			// front, giving newest first; with false they are appended. Example: e1, e2, e3 gives
			// [e3, e2, e1] for true and [e1, e2, e3] for false.
			List result = new Vector(capacity());
			synchronized (head_) {
				if (ascending) {
					for (LinkedNode i = head_.next; i != null; i = i.next) {
						result.add(0, i.value);
					}
				}
				else {
					for (LinkedNode i = head_.next; i != null; i = i.next) {
						result.add(i.value);		
					}
				}
			}
			return result;
		}	
		void removeAll() throws Exception
		{
			// Polls capacity() times with zero timeout, which empties the queue because a poll on
			// an empty queue returns null. The monitor is reentrant, so poll can take head_ again
			// inside this block.
			synchronized (head_) {
				for (int i=0; i<capacity(); i++) {
					poll(0);
				}
			}
		}
	}
	/**
	 * Per-definition counters plus queue totals across all sampled events. map holds, for each
	 * EventDefinition, a long[] of {events run, total processing ms, longest processing ms}.
	 */
	public class Statistics
	{
		private Hashtable map = new Hashtable();
		private long totalQueueTime = 0;
		private long maxQueueTime = 0;
		private long maxNumberOfEventsQueued = 0;

		protected Statistics(EventSheet eventSheet)
		{
			// Definitions with a non-empty script start with zeroed counters; any other definition
			// gets an entry the first time it is sampled.
			if (eventSheet != null)
			{
				List l = new Vector();
				getEventDefinitions(eventSheet, l);
				for (int i = 0; i < l.size(); i++)
				{
					String script = ((EventDefinition)l.get(i)).getScript();
					if(script==null||script.trim().length()==0)continue;
					map.put(l.get(i), new long[]{0, 0, 0});
				}
			}
		}
	/**
	 * Add all of the event definitions for the given event component and its children
	 * to the given List.
	 * @param ec, EventComponent
	 * @param result, List
	 */
		public void getEventDefinitions(EventComponent ec, List result)
		{
			// This inner version only collects definitions; unlike the outer method of the same
			// name, it never changes whether a definition is enabled.
			if (ec instanceof EventContainer)
			{
				for (int i = 0; i < ((EventContainer)ec).getChildCount(); i++)
				{ getEventDefinitions(((EventContainer)ec).getChild(i), result); }
			}
			else if (ec instanceof EventDefinition){
				result.add(ec);
			}
		}
		/**
		 * Gets time statistics for each event definitition
		 * @return Hashtable, map of event definition
		 */
		public Hashtable getProcessedTimeStatistics()
		{
			// Returns the live table, so callers see later samples and changes they make affect
			// these statistics.
			return map;
		}
		/**
		 * Gets the total number of events processed
		 * @return long
		 */
		public long getNumberOfEventsProcessed()
		{
			// Sums the first counter of every entry across all definitions.
			long result = 0;
			Enumeration e = map.keys();
			while (e.hasMoreElements())
			{
				long[] values = (long[])map.get(e.nextElement());
				result += values[0];
			}
			return result;
		}
		/**
		 * Get sum of queue times
		 * @return long
		 */
		public long getTotalQueueTime()
		{
			return totalQueueTime;
		}
		/**
		 * Get max queue time
		 * @return long
		 */
		public long getMaxQueueTime()
		{
			return maxQueueTime;
		}
		/**
		 * Get max number of events queued
		 * @return long
		 */
		public long getMaxNumberOfEventsQueued()
		{
			return maxNumberOfEventsQueued;
		}
		/**
		 * Sets current values for total queue time, max queue time,
		 * and max number of events in the queue
		 */
		protected void sample(EMEvent eme)
		{
			// Example: two runs of one definition taking 20 ms and then 50 ms leave {2, 70, 50}.
			// Queue time is summed and its maximum kept across all definitions.
			Object key = eme.getEventDefinition();
			long[] data = (long[])map.get(key);
			if (data == null)
			{
				data = new long[]{0, 0, 0};
				map.put(key, data);
			}
			data[0]++;
			data[1] += eme.getProcessingTime();
			data[2] = Math.max(data[2], eme.getProcessingTime());
			totalQueueTime += eme.getQueueTime();
			maxQueueTime = Math.max(maxQueueTime, eme.getQueueTime());
			maxNumberOfEventsQueued = Math.max(maxNumberOfEventsQueued, eme.getQueueSize());
		}
	}
	 public void getEventDefinitions(EventComponent ec, List result)
	 {
		// Collects every definition below the component. As a side effect it disables any
		// definition whose parent EventDefinitionContainer is disabled; it never enables one.
		if (ec instanceof EventContainer){
			for (int i = 0; i < ((EventContainer)ec).getChildCount(); i++)
			{ getEventDefinitions(((EventContainer)ec).getChild(i), result); }
		}
		else if (ec instanceof EventDefinition){
			// a disabled parent container disables the event definition
			EventComponent pec = ec.getParent();
			if ( pec != null && pec instanceof EventDefinitionContainer ) {
				boolean enabled = ((EventDefinitionContainer)pec).isEnabled();
				if (enabled == false)
					((EventDefinition)ec).setEnabled(enabled);
			}
			result.add(ec);
		}
	 }
	public Hashtable getMapEnable()
	 {
		// Maps each definition with a non-empty script to its enabled flag, read after
		// getEventDefinitions has disabled definitions under disabled containers. With no current
		// sheet the map is empty.
		Hashtable map = new Hashtable();
		List l = new Vector();
		getEventDefinitions(currentEventSheet, l);
		for (int i = 0; i < l.size(); i++)
		{
			String script = ((EventDefinition)l.get(i)).getScript();
			if(script==null||script.trim().length()==0) continue;
			boolean enable = ((EventDefinition)l.get(i)).isEnabled();
			map.put(l.get(i),enable);
		}
		return map;
	}
	
	
}
