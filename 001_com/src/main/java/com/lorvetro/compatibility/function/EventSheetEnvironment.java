/*
 * Runs event-sheet scripts written in Pnuts, mostly on a dedicated worker thread. Installing a
 * sheet stops the previous one and builds a chain of contexts and packages: base, then root, then
 * one per sheet, then a fresh one for each event. It binds the sheet's containers as script
 * variables, runs the "functions" definition and starts a thread that drains a bounded event
 * queue. Events arrive through processEvent, the listener callback, or processWebServiceEvent;
 * processWebServiceEvent2 and processUserWebServiceEvent run their script directly on the caller's
 * thread. Each handled event is timed into Statistics and kept in a history queue that drops its
 * oldest entry when full, and println output is kept the same way.
 */
package com.lorvetro.compatibility.function;

import EDU.oswego.cs.dl.util.concurrent.BoundedLinkedQueue;
import EDU.oswego.cs.dl.util.concurrent.LinkedNode;

import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.IntegratorClient;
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
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsImpl;
import pnuts.tools.CommandListener;

public class EventSheetEnvironment extends Environment implements EventSheetListener
{
  /**
   * History capacity. It is read only when the constructor builds historyQueue, so a change
   * affects environments created afterwards.
   */
  private static int MAX_OLD_EVENTS = 1000;
  private static int MAX_QUEUED_EVENTS = 1000;
  /**
   * Timeout in milliseconds for every offer and poll on the event queue. It also bounds how long
   * the worker takes to notice that processing was turned off.
   */
  private static int QUEUE_WAIT_TIME = 100;       // Wait 1/10 second to add/remove from the queue
  private static int MAX_PRINTLN_EVENTS = 500;

  /**
   * Set by installEventSheet and cleared by stopCurrentEventSheet. While it is null, handleEvent
   * and handleWebServiceEvent only log an error.
   */
  private EventSheet currentEventSheet;

  /**
   * True from the moment processEvents enters its loop until it leaves it.
   */
  private boolean eventThreadRunning = false;

  private HistoryBoundedLinkedQueue historyQueue = null;
  /**
   * When false, addToOldEvents records nothing.
   */
  private boolean queueHistoryEnabled = true;

  /**
   * Keeps both the worker loop and the retry loop in processEvent alive. It becomes true when the
   * worker starts and false only on the non-failover path of stopCurrentEventSheet.
   */
  private boolean processing = false;
  /**
   * The worker keeps looping only while it is the thread stored here. Replacing the field
   * therefore ends an older worker at its next poll, and volatile makes the new value visible to
   * it.
   */
  private volatile Thread processThread = null;
  /**
   * Holds events between the listener callback and the worker thread. Its capacity is
   * MAX_QUEUED_EVENTS as it stood at construction.
   */
  private BoundedLinkedQueue queue = null;

  private boolean statisticsEnabled = true;
  /**
   * Built on first use by getStatistics and discarded when setStatisticsEnabled changes the flag.
   */
  private Statistics stat = null;

  /**
   * Non-null only while an event script runs through handleEvent or handleWebServiceEvent. It is
   * shared by the worker and by web-service callers.
   */
  private EMEvent currentEvent = null;

  /**
   * Keeps the most recent println arguments as strings, dropping the oldest once
   * MAX_PRINTLN_EVENTS is reached.
   */
  private HistoryBoundedLinkedQueue printlnQueue = null;

  //store java client for later use
  private static Map<String, IntegratorClient> CLIENT_MAP = new HashMap<>();

  public EventSheetEnvironment(Server server, CommandListener commandListener, boolean testMode
          , IDebugSupport debugSupport, Object outputStream, Object errorStream)
  {
    super(server, commandListener, testMode, debugSupport, outputStream, errorStream);
    // initialize must run before getRootContext is called below, because initialize is what
    // creates rootContext.
    initialize();
    // All three queue capacities are taken from the static settings as they stand now.
    historyQueue = new HistoryBoundedLinkedQueue(MAX_OLD_EVENTS);
    queue = new BoundedLinkedQueue(MAX_QUEUED_EVENTS);
    printlnQueue = new HistoryBoundedLinkedQueue(MAX_PRINTLN_EVENTS);
    setDefaultEnvironment(this);

    // The default functions are bound to the root context that initialize just built.
    setDefaultFunctions(new FunctionsImpl(getRootContext()));
  }

  /** Changes the maximum number of entries in the history event queue */
  public static void setHistoryQueueSize(int size)
  {
    // Existing queues keep their capacity; only queues built by later constructors use the new
    // size.
    MAX_OLD_EVENTS = size;
  }

  /** Returns the maximum number of entries in the history event queue. */
  public static int getHistoryQueueSize()
  {
    return MAX_OLD_EVENTS;
  }

  /** Changes the maximum number of entries in the event queue */
  public static void setEventQueueSize(int size)
  {
    MAX_QUEUED_EVENTS = size;
  }

  /** Returns the maximum number of entries in the event queue */
  public static int getEventQueueSize()
  {
    return MAX_QUEUED_EVENTS;
  }

  /** Changes the maximum number of entries in the print queue. */
  public static void setPrintlnSize(int size)
  {
    MAX_PRINTLN_EVENTS = size;
  }

  /** Returns the maximum number of entries in the print queue. */
  public static int getPrinltnQueueSize()
  {
    return MAX_PRINTLN_EVENTS;
  }

  /** Changes the default pool size. */
  public static void setDefaultPoolSize(int size)
  {
    DEFAULT_POOL_SIZE = size;
  }

  /** Returns the default pool size. */
  public static int getDefaultPoolSize()
  {
    return DEFAULT_POOL_SIZE;
  }

  /**
   * Adds the event as a bounded history that keeps the newest entries. A zero-wait offer fails
   * only when the queue is full, so one poll removes the oldest entry and the offer is retried.
   * For example, at capacity 1000 with 1000 entries, the oldest entry is dropped and the count
   * stays 1000.
   */
  private void addToOldEvents(EMEvent eme)
  {
    if (queueHistoryEnabled)
    {
      try
      {
        while (!historyQueue.offer(eme, 0))
          historyQueue.poll(0);
      }
      catch (Exception e)
      {
        logException(e,"addToOldEvents");
      }
    }
  }

  /**
   * Runs one event's script and returns what Pnuts.load returns, or null. The Java client hook
   * runs first, even when there is no script. The script runs in a fresh context over the sheet
   * context, with a CompositePackage over the sheet package, so argument variables stay out of the
   * shared sheet package. The context parameter is used only by callInvokeClass.
   */
  public Object evaluateScript(EMEvent evt, Context context)
  {
    EventDefinition ed = evt.getEventDefinition();
    ScriptArgument[] args = evt.getArgs();
    String script = ed.getScript();
    Object result = null;
    EventSheet es = ed.getEventSheet();

    // 设置java客户端接口
    callInvokeClass(ed,args,context,evt);

    // A null or empty script skips evaluation and returns null. Unlike evaluateWebServiceScript, a
    // script of only spaces is still loaded here.
    if (script != null && script.length() != 0)
    {
      Context currentContext = null;
      pnuts.lang.Package currentPackage = null;

      currentPackage = new CompositePackage(es.getPackage());
      currentContext = new Context(es.getContext());

      currentContext.setCurrentPackage(currentPackage);
      currentContext.setClassLoader(Environment.getCustomClassLoader());

      // Each argument becomes a script variable under its interned name in the per-event package.
      if (args != null)
      {
        for (int i = 0; i < args.length; i++)
          currentPackage.set(args[i].getName().intern(), args[i].getArgument(), currentContext);
      }

      // The event timestamp is wrapped in a Time in the default time zone and exposed to the
      // script as tmeOfEvent.
      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(evt.getEventTime());
      Time eventTime = new Time(cal);
      currentPackage.set("tmeOfEvent".intern(),eventTime,currentContext);

      // The path-like name identifies the script to Pnuts.load, and it also keys the timing data
      // below.
      String name = toEventSheetURL(es, ed, sessionIdStr);
      try
      {
        long start = 0;
        if (collectTiming)
        {
          start = System.currentTimeMillis();
        }
        result = Pnuts.load(name, currentContext);
        // The first timed run of a name creates its TimingData with that duration; later runs add
        // to it.
        if( collectTiming )
        {
          long end = System.currentTimeMillis();
          long duration = end-start;
          logScriptTime(name,duration);
          // Tracking event script timings.
          TimingData td = (TimingData)timingData.get(name);
          if( td == null )
          {
            td = new TimingData(sessionIdStr, es.getName(), ed.getName(), "", duration);
            timingData.put(name, td);
          }
          else
          {
            td.addDuration(duration);
          }
        }
      }
      catch (DebugExit de)
      {
      }
      catch (ThreadStop ts)
      {
      }
      catch (Exception e)
      {
        // Any other exception goes to the debugger when one is attached, otherwise to the event
        // log, and result stays null. DebugExit and ThreadStop above end the script silently with
        // result still null.
        handleExceptionDisplay(e);
      }
    }
    return result;
  }

  /**
   * Treats the name of the definition's parent container as a Java class name. The class must
   * implement IntegratorClient and have a public constructor taking (Context, EventContainer,
   * String, EMEvent). One instance per class name is cached in the static map and shared by every
   * environment, so it keeps the constructor arguments of the event that created it. A failed
   * construction stores null, and the next event tries again.
   */
  private void callInvokeClass(EventDefinition ed, ScriptArgument[] args, Context context, EMEvent emEvent) {
    EventContainer eventContainer = ed.getParent();
    String eventName = ed.getName();
    String className = eventContainer.getName();
    System.out.println(eventName);
    System.out.println(className);

    //从map中获取类的实例
    IntegratorClient client;
    // Lookup and creation happen under one lock, so two threads cannot both build an instance for
    // the same name.
    synchronized (CLIENT_MAP) {
    client = CLIENT_MAP.get(className);
    // CLIENT_MAP is a plain HashMap, so every read and write of it is done while holding its lock.
    if(client == null) {
      //加载类，并实例化类   加载类的同时也执行类中的所有静态代码块
      try {
        // Class.forName here uses the loader of this class, not the custom class loader that
        // scripts run with.
        Class clazz = Class.forName(className);

        Constructor constructor = clazz.getConstructor(Context.class, EventContainer.class, String.class, EMEvent.class);

        client = (IntegratorClient) constructor.newInstance(context, eventContainer, eventName, emEvent);
      } catch (ClassNotFoundException e) {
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
      // fired is called outside the lock, so a slow client does not hold up other threads'
      // lookups.
      client.fired();
    }
  }

  /** Webservice dedicated script interpreter. Debug Context is used conditionally if the Environment is set to debug mode. */
  public Object evaluateWebServiceScript(EMEvent evt, Context context)
  {
    EventDefinition ed = evt.getEventDefinition();
    ScriptArgument[] args = evt.getArgs();
    String script = ed.getScript();
    Object result = null;
    EventSheet es = ed.getEventSheet();

    if (script != null && script.trim().length() > 0)
    {
      Context currentContext = null;
      pnuts.lang.Package currentPackage = null;

      currentPackage = new CompositePackage(es.getPackage());
      if(this.isDebugging())
      {
        // A caller context that is already a debug context is wrapped. Otherwise a new debug
        // context is built over the sheet context.
        if( context instanceof DsDebugContext)
          currentContext = new DsDebugContext(context, true);
        else
          currentContext = new DsDebugContext(es.getContext());
        ((DsDebugContext)currentContext).addCommandListener(this.commandListener);
      }
      else
        currentContext = new Context(es.getContext());

      // The per-event package is installed before arguments are set, so they land in it and not in
      // the sheet package.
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
      currentPackage.set("tmeOfEvent".intern(),eventTime,currentContext);

      String name = toEventSheetURL(es, ed, sessionIdStr);
      try
      {
        result = Pnuts.load(name, currentContext);
      }
      catch (DebugExit de)
      {
      }
      catch (ThreadStop ts)
      {
      }
      catch (Exception e)
      {
        handleExceptionDisplay(e);
      }
    }
    return result;
  }

  /**
   * Builds "eventsheet/", the sheet name, the names of the containers between sheet and
   * definition, the definition name and the session id, joined by slashes. For example, sheet
   * Line1, containers A then B, definition onStart and session s1 give
   * eventsheet/Line1/A/B/onStart/s1.
   */
  private String toEventSheetURL(EventSheet es, EventDefinition ed, String sessionIdStr)
  {
    return new StringBuilder("eventsheet/")
            .append(es.getName())
            .append("/")
            .append(Utility.concat(getParentContainerNames(ed), "/"))
            .append("/")
            .append(ed.getName())
            .append("/")
            .append(sessionIdStr)
            .toString();
  }

  /**
   * Walks up while the parent is an EventContainer and collects every container name except the
   * sheet itself. Each name is inserted at index 0, so the outermost comes first: for sheet, then
   * A, then B, then the definition, the result is [A, B].
   */
  private String[] getParentContainerNames(EventDefinition target)
  {
    EventComponent ec = target;
    List result = new Vector();

    while (ec.getParent() instanceof EventContainer
            )
    {
      ec = ec.getParent();
      if (!(ec instanceof EventSheet))
        result.add(0, ec.getName());
    }
    return Utility.toArray(String.class, result);
  }

  /**
   * Deserializes the holder's bytes, so each call yields a separate EventSheet instance.
   */
  protected EventSheet eventSheetHolderToEventSheet(EventSheetHolder esh)
  {
    EventSheet es = EventSheet.fromByteArray(esh.getEventSheet());
    return es;
  }

  @Override
  protected void fireGlobalPropertyChange(String key, Object newValue, Object oldValue)
  {
  }

  public EMEvent getCurrentEvent()
  {
    return currentEvent;
  }

  public EventSheet getCurrentEventSheet()
  {
    return currentEventSheet;
  }

  public String getCurrentEventSheetName()
  {
    String result = null;
    if (currentEventSheet != null)
    {
      result = currentEventSheet.getName();
    }
    return result;
  }

  /**
   * Refreshes the holder before deserializing, so the returned sheet reflects the manager's
   * current copy. An unknown name throws IllegalArgumentException.
   */
  public EventSheet getEventSheet(String name) throws Exception
  {
    EventSheetHolder esh = (EventSheetHolder) getEventSheetManager().getObject(name);
    if (esh != null)
    {
      esh.refresh();
    }
    else
    {
      throw new IllegalArgumentException(new StringBuilder("Can't find a eventsheet named '").append(name).append("'").toString());
    }
    EventSheet es = eventSheetHolderToEventSheet(esh);
    return es;
  }

  /**
   * Unlike getEventSheet, this does not refresh the holder and returns null for an unknown name.
   */
  public EventSheetHolder getEventSheetHolder(String name) throws Exception
  {
    EventSheetHolder esh = (EventSheetHolder) getEventSheetManager().getObject(name);
    return esh;
  }

  protected EventSheetManager getEventSheetManager()
  {
    return getServer().getEventSheetManager();
  }

  protected DBInfo getDBInfo()
  {
    return getServer().getDBInfo();
  }

  /**
   * Returns null when no station is configured, when the lookup throws (logged) or when the
   * station is not found (an error is written).
   */
  @Override
  public Station getStation()
  {
    Station curStation = null;

    if( station != null )
    {
      try
      {
        curStation = (Station)getStationManager().getObject(station);
        if (curStation == null)
        {
          EventLog.writeError(new StringBuilder("Configured Station: ").append(station).append(" not found.").toString(), EventSheetEnvironment.class,"getStation");
        }
      }
      catch (Exception x)
      {
        logException(x,"getStation failed");
        return null;
      }
      return curStation;
    }
    return null;
  }

  /**
   * Loads the sheet by name, so an unknown name throws through getEventSheet.
   */
  public boolean isContainLiveData(String eventSheetName) throws Exception
  {
    EventSheet es = getEventSheet(eventSheetName);
    return isContainLiveData(es.getChildren());
  }

  /**
   * Depth-first search that returns true at the first LiveDataEventDefinition at any nesting
   * depth. A null or empty array gives false.
   */
  private boolean isContainLiveData(EventComponent[] ecs)
  {
    if (ecs == null || ecs.length==0)
    {
      return false;
    }

    int num = ecs.length;
    for (int i = 0; i < num; i++)
    {
      if (ecs[i] instanceof EventContainer)
      {
        if (isContainLiveData(((EventContainer) ecs[i]).getChildren()))
        {
          return true;
        }
      }
      else if (ecs[i] instanceof LiveDataEventDefinition)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns a new list built from the history queue; see getAll for ordering.
   */
  public List getEventHistories(boolean ascending)
  {
    return historyQueue.getAll(ascending);
  }

  public void clearHistories()
  {
    try
    {
      historyQueue.removeAll();
    }
    catch (Exception e)
    {
      logException(e,"clearHistories failed");
    }
  }

  /**
   * Built lazily from whatever sheet is current on the first call. With no sheet it starts empty,
   * and sample adds entries as events arrive.
   */
  public Statistics getStatistics()
  {
    if (stat == null)
    {
      stat = new Statistics(currentEventSheet);
    }
    return stat;
  }

  @Override
  public void handleExceptionDisplay(Exception e)
  {
    if (debugSupport != null)
    {
      debugSupport.showException(e);
    }
    else
    {
      logException(e, "evaluateScript");
    }
  }

  /**
   * Called on the worker thread for each dequeued event. currentEvent is exposed to the script and
   * cleared in finally, even if evaluation throws.
   */
  protected void handleEvent(EMEvent eme)
  {
    if (currentEventSheet == null || currentEventSheet.getContext() == null)
    {
      String msg = "The current event sheet is not defined.";
      RuntimeException ex = new RuntimeException(msg);
      logException(ex,"handleEvent");
    }
    else
    {
      currentEvent = eme;
      try
      {
        evaluateScript(eme, currentEventSheet.getContext());
      }
      finally
      {
        currentEvent = null;
      }
    }
  }

  /**
   * Stores the text form, or "<null>" for null, using the same drop-oldest loop as addToOldEvents.
   */
  private void addToPrintlnQueue_(Object obj)
  {
    try
    {
      String text = (obj == null ? "<null>" : obj.toString());
      while (!printlnQueue.offer(text, 0))
        printlnQueue.poll(0);
    }
    catch (Exception e)
    {
      logException(e,"addToPrintlnQueue_");
    }
  }

  /**
   * Each element becomes its own history entry rather than one joined line.
   */
  private void addToPrintlnQueue(Object[] obj)
  {
    for (int i = 0; i < obj.length; i++)
      addToPrintlnQueue_(obj[i]);
  }

  public List getPrintlnHistories(boolean asc)
  {
    return printlnQueue.getAll(asc);
  }

  /** Clears the output history queue. */
  public void clearPrintlnHistories()
  {
    try
    {
      printlnQueue.removeAll();
    }
    catch (Exception e)
    {
      logException(e,"clearPrintlnHistories failed");
    }
  }

  /**
   * Builds the base package and context, binding this environment and importing the Pnuts
   * libraries and function packages. It then builds the root context as a child of the base
   * context, with a CompositePackage over the base package, so names set at root do not change the
   * base package. In debug mode each level is a debug context wired to the command listener.
   */
  protected void initialize()
  {
    // Properties start empty, global functions are cleared and caching is turned off for every new
    // environment.
    properties = new java.util.Hashtable();
    globalFunctions = null;
    disableCaching = true;

    // In test mode the session's form, subroutine and event sheet maps are emptied, so earlier
    // entries for the same session are not reused.
    if (testMode)
    {
      Hashtable forms = getFormProtocolMap(sessionIdStr);
      Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);
      Hashtable eventSheets = getEventSheetProtocolMap(sessionIdStr);

      forms.clear();
      subroutines.clear();
      eventSheets.clear();
    }

    basePackage = new pnuts.lang.Package("basePackage", null);
    if (isDebugging())
    {
      baseContext = new DsDebugContext(basePackage);
      ((DsDebugContext)baseContext).addCommandListener(this.commandListener);
    }
    else
    {
      baseContext = new Context(basePackage);
    }
    baseContext.setClassLoader(Environment.getCustomClassLoader());
    if (errorStream != null) baseContext.setErrorStream(errorStream);
    if (outputStream != null) baseContext.setOutputStream(outputStream);

    // Scripts reach this object through the variable named environment.
    basePackage.set("environment".intern(), this, baseContext);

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

    baseContext.usePackage("vbscript");

    baseContext.usePackage("win32com.jacob");

    baseContext.usePackage("com.lorvetro.compatibility.functions.accessprivilege");
    baseContext.usePackage("com.lorvetro.compatibility.functions.account");
    baseContext.usePackage("com.lorvetro.compatibility.functions.activityset");
    baseContext.usePackage("com.lorvetro.compatibility.functions.application");
    baseContext.usePackage("com.lorvetro.compatibility.functions.applicationlogitem");
    baseContext.usePackage("com.lorvetro.compatibility.functions.area");
    baseContext.usePackage("com.lorvetro.compatibility.functions.at");
    baseContext.usePackage("com.lorvetro.compatibility.functions.batch");
    baseContext.usePackage("com.lorvetro.compatibility.functions.bom");
    baseContext.usePackage("com.lorvetro.compatibility.functions.box");
    baseContext.usePackage("com.lorvetro.compatibility.functions.carrier");
    baseContext.usePackage("com.lorvetro.compatibility.functions.carrierclass");
    baseContext.usePackage("com.lorvetro.compatibility.functions.connection");
    baseContext.usePackage("com.lorvetro.compatibility.functions.controlrecipe");
    baseContext.usePackage("com.lorvetro.compatibility.functions.datacollection");
    baseContext.usePackage("com.lorvetro.compatibility.functions.datadictionary");
    baseContext.usePackage("com.lorvetro.compatibility.functions.site");
    baseContext.usePackage("com.lorvetro.compatibility.functions.equipment");
    baseContext.usePackage("com.lorvetro.compatibility.functions.equipmentclass");
    baseContext.usePackage("com.lorvetro.compatibility.functions.filter");
    baseContext.usePackage("com.lorvetro.compatibility.functions.gui");
    baseContext.usePackage("com.lorvetro.compatibility.functions.hierarchy");
    baseContext.usePackage("com.lorvetro.compatibility.functions.image");
    baseContext.usePackage("com.lorvetro.compatibility.functions.inventorybatch");
    baseContext.usePackage("com.lorvetro.compatibility.functions.inventorycontainerhistory");
    baseContext.usePackage("com.lorvetro.compatibility.functions.label");
    baseContext.usePackage("com.lorvetro.compatibility.functions.labeldesign");
    baseContext.usePackage("com.lorvetro.compatibility.functions.labeldatadefinition");
    baseContext.usePackage("com.lorvetro.compatibility.functions.labelvariable");
    baseContext.usePackage("com.lorvetro.compatibility.functions.list");
    baseContext.usePackage("com.lorvetro.compatibility.functions.livedata");
    baseContext.usePackage("com.lorvetro.compatibility.functions.ldtagsetdefinition");
    baseContext.usePackage("com.lorvetro.compatibility.functions.ldtemplate");
    baseContext.usePackage("com.lorvetro.compatibility.functions.location");
    baseContext.usePackage("com.lorvetro.compatibility.functions.lot");
    baseContext.usePackage("com.lorvetro.compatibility.functions.masterrecipe");
    baseContext.usePackage("com.lorvetro.compatibility.functions.messages");
    baseContext.usePackage("com.lorvetro.compatibility.functions.orderstep");
    baseContext.usePackage("com.lorvetro.compatibility.functions.orderstepinput");
    baseContext.usePackage("com.lorvetro.compatibility.functions.orderstepoutput");
    baseContext.usePackage("com.lorvetro.compatibility.functions.operation");
    baseContext.usePackage("com.lorvetro.compatibility.functions.pallet");
    baseContext.usePackage("com.lorvetro.compatibility.functions.parameter");
    baseContext.usePackage("com.lorvetro.compatibility.functions.part");
    baseContext.usePackage("com.lorvetro.compatibility.functions.partclass");
    baseContext.usePackage("com.lorvetro.compatibility.functions.persistentobject");
    baseContext.usePackage("com.lorvetro.compatibility.functions.port");
    baseContext.usePackage("com.lorvetro.compatibility.functions.processbom");
    baseContext.usePackage("com.lorvetro.compatibility.functions.productionline");
    baseContext.usePackage("com.lorvetro.compatibility.functions.productionqueue");
    baseContext.usePackage("com.lorvetro.compatibility.functions.report");
    baseContext.usePackage("com.lorvetro.compatibility.functions.resourcecondition");
    baseContext.usePackage("com.lorvetro.compatibility.functions.resourceroute");
    baseContext.usePackage("com.lorvetro.compatibility.functions.route");
    baseContext.usePackage("com.lorvetro.compatibility.functions.station");
    baseContext.usePackage("com.lorvetro.compatibility.functions.storageunit");
    baseContext.usePackage("com.lorvetro.compatibility.functions.storageunitclass");
    baseContext.usePackage("com.lorvetro.compatibility.functions.storagezone");
    baseContext.usePackage("com.lorvetro.compatibility.functions.sublot");
    baseContext.usePackage("com.lorvetro.compatibility.functions.sublotrelation");
    baseContext.usePackage("com.lorvetro.compatibility.functions.sublotstoragehistory");
    baseContext.usePackage("com.lorvetro.compatibility.functions.test");
    baseContext.usePackage("com.lorvetro.compatibility.functions.unit");
    baseContext.usePackage("com.lorvetro.compatibility.functions.unitofmeasure");
    baseContext.usePackage("com.lorvetro.compatibility.functions.user");
    baseContext.usePackage("com.lorvetro.compatibility.functions.usergroup");
    baseContext.usePackage("com.lorvetro.compatibility.functions.usersequence");
    baseContext.usePackage("com.lorvetro.compatibility.functions.usertransaction");
    baseContext.usePackage("com.lorvetro.compatibility.functions.utility");
    baseContext.usePackage("com.lorvetro.compatibility.functions.workcenter");
    baseContext.usePackage("com.lorvetro.compatibility.functions.workcenterclass");
    baseContext.usePackage("com.lorvetro.compatibility.functions.workflow");
    baseContext.usePackage("com.lorvetro.compatibility.functions.workinstruction");
    baseContext.usePackage("com.lorvetro.compatibility.functions.workorder");
    baseContext.usePackage("com.lorvetro.compatibility.functions.measuredvalue");
    baseContext.usePackage("com.lorvetro.compatibility.functions.processorder");
    baseContext.usePackage("com.lorvetro.compatibility.functions.processorderitem");
    baseContext.usePackage("com.lorvetro.compatibility.functions.semanticproperty");
    baseContext.usePackage("com.lorvetro.compatibility.functions.semanticpropertyset");
    baseContext.usePackage("com.lorvetro.compatibility.functions.flexiblestatemodel");
    baseContext.usePackage("com.lorvetro.compatibility.functions.fsmconfiguration");
    baseContext.usePackage("com.lorvetro.compatibility.functions.objectstatehistory");
    baseContext.usePackage("com.lorvetro.compatibility.functions.vpversionconfig");
    baseContext.usePackage("com.lorvetro.compatibility.functions.activity");
    baseContext.usePackage("com.lorvetro.compatibility.functions.library");
    baseContext.usePackage("com.lorvetro.compatibility.functions.shift");
    baseContext.usePackage("com.lorvetro.compatibility.functions.workschedule");
    baseContext.usePackage("com.lorvetro.compatibility.functions.templaterecipe");
    baseContext.usePackage("com.lorvetro.compatibility.functions.stateproxy");
    baseContext.usePackage("com.lorvetro.compatibility.functions.namedpath");

    baseContext.setConfiguration(new PublicMemberAccessor());

    // Layering a CompositePackage over the base package gives root its own name layer while still
    // resolving base names.
    rootPackage = new CompositePackage(basePackage);
    rootContext = null;
    if (isDebugging())
    {
      rootContext = new DsDebugContext(baseContext);
      ((DsDebugContext)rootContext).addCommandListener(this.commandListener);
    }
    else
      rootContext = new Context(baseContext);


    rootContext.setCurrentPackage(rootPackage);
    // A fresh PnutsImpl is set in either mode.
    if (isDebugging())
      rootContext.setPnutsImpl(new PnutsImpl());
    else
      rootContext.setPnutsImpl(new PnutsImpl());

    // Root context for the environment
    rootContext.setClassLoader(Environment.getCustomClassLoader());
  }

  /**
   * Prepares a sheet for running. It replaces any same-named entry in the session's event sheet
   * map, builds the sheet-level context and package over root, binds eventsheet and hands both to
   * the sheet. It then binds its definition containers and runs its functions script. The
   * functions script is loaded straight into the sheet-level context rather than a per-event
   * child, so what it defines stays available afterwards.
   */
  public void initializeEventSheet(EventSheet es, FailoverConfig failoverConfig) throws Exception
  {
    Hashtable eventSheets = getEventSheetProtocolMap(sessionIdStr);
    eventSheets.remove(es.getName());
    eventSheets.put(es.getName(), es);

    pnuts.lang.Package eventSheetPackage = new CompositePackage(rootPackage);
    Context eventSheetContext = null;
    if (isDebugging())
    {
      eventSheetContext = new DsDebugContext(rootContext);
      ((DsDebugContext)eventSheetContext).addCommandListener(this.commandListener);
    }
    else
      eventSheetContext = new Context(rootContext);
    eventSheetContext.setCurrentPackage(eventSheetPackage);
    if (isDebugging())
      eventSheetContext.setPnutsImpl(new PnutsImpl());
    else
      eventSheetContext.setPnutsImpl(new PnutsImpl());

    eventSheetContext.setClassLoader(Environment.getCustomClassLoader());

    eventSheetPackage.set("eventsheet".intern(), es, eventSheetContext);
    es.setScriptState(eventSheetContext, eventSheetPackage);

    // With a failover config, the group name becomes the sheet name followed by the manager key in
    // angle brackets, for example Line1<42>. Any Throwable during the lookup is ignored and leaves
    // the group name unset. The timeouts come from DBInfo when it is available.
    if( failoverConfig != null )
    {
      try
      {
        Keyed keyed = getServer().getEventSheetManager().getObject(es.getName());
        if( keyed != null )
          failoverConfig.setGroupName(new StringBuilder().append(es.getName()).append("<").append(keyed.getKey()).append(">").toString());
      }
      catch( Throwable t )
      {
      }
      DBInfo dbInfo = getDBInfo();
      if( dbInfo != null )
      {
          failoverConfig.setClusteredTimeout(dbInfo.getSosFailoverClusterTimeout());
          failoverConfig.setConnectionTimeout(dbInfo.getSosFailoverConnectionTimeout());
          failoverConfig.setPingPeriod(dbInfo.getSosFailoverPingPeriod());
      }
      es.waitFailover(failoverConfig);
    }


    // Process all event containers that are descendants of the eventsheet, which includes event definition containers
    initializeEventContainer(es, eventSheetContext, eventSheetPackage);

    // Process the functions event definition in the event definition container named EventSheetDefinitions
    EventDefinition ed = es.getEventDefinition(new String[]{"EventSheetDefinitions", "functions"});
    if (ed != null && ed.isEnabled())
    {
      String script = ed.getScript();
      if (script != null && script.trim().length() > 0)
      {
        String name = toEventSheetURL(es, ed, sessionIdStr);
        // The functions run is wrapped in an EMEvent only so its processing time can be sampled
        // into the statistics.
        EMEvent evt = new EMEvent(ed, null);
        long start = System.currentTimeMillis();
        evt.setProcessedTime(start);
        Pnuts.load(name, eventSheetContext);
        long finish = System.currentTimeMillis();
        evt.setProcessingTime(finish-start);
        getStatistics().sample(evt);
      }
    }
  }

  /**
   * Binds each EventDefinitionContainer in the tree to a script variable of its own name in the
   * sheet package, without descending into it. Other containers are searched recursively. A later
   * container with the same name replaces an earlier binding.
   */
  private void initializeEventContainer(EventContainer ec, Context context, pnuts.lang.Package pkg)
  {
    EventComponent[] children = ec.getChildren();
    if (children != null)
    {
      for (int i=0;i<children.length;i++)
      {
        if (children[i] instanceof EventDefinitionContainer)
        {
          pkg.set(children[i].getName().intern(), children[i], context);
        }
        else if (children[i] instanceof EventContainer)
        {
          initializeEventContainer((EventContainer)children[i], context, pkg);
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

  /**
   * The order is: stop the previous sheet, make this one current and register as its listener,
   * initialize it, start the worker if none is running, then start the sheet. Starting the sheet
   * last means events it fires already have a consumer. A null sheet only stops the previous one.
   */
  public void installEventSheet(EventSheet es, FailoverConfig failoverConfig) throws Exception
  {
    stopCurrentEventSheet();
    if( es != null )
    {
      currentEventSheet = es;
      es.setScriptListener(this);

      initializeEventSheet(es, failoverConfig);

      if (currentEventSheet == null)
      {
        return;
      }

      currentEventSheet.getContext();

      // A new worker is started only when processing is false. After a failover stop, processing
      // stays true, so the existing worker is reused.
      if (!processing)
      {
        try
        {
          // Events left from the previous sheet are discarded before the new worker starts.
          while (queue.isEmpty() != true)
          {
            queue.poll(0);
          }
          processing = true;
          processThread = new Thread(new Runnable()
          {
            @Override
            public void run()
            {
              processEvents();
            }
          },"Event Process Thread");
          processThread.start();
        }
        catch (Exception e)
        {
          e.printStackTrace();
          System.out.println(e);
        }
      }
      currentEventSheet.start();
    }
  }

  public boolean isQueueHistoryEnabled()
  {
    return queueHistoryEnabled;
  }

  public boolean isStatisticsEnabled() { return statisticsEnabled; }

  /**
   * Everything is logged under this class, with extra naming the failing operation.
   */
  protected void logException(Exception e, String extra)
  {
    EventLog.logException(e, EventSheetEnvironment.class, extra);
  }

  /**
   * Stops the current sheet before logging out. The garbage collector is requested even if either
   * step fails.
   */
  @Override
  public void logoff()
  {
    try
    {
      stopCurrentEventSheet();
      getServer().logout();
    }
    catch (Exception e)
    {
      logException(e,"logoff)");
    }
    finally
    {
      System.gc();
    }
  }

  /**
   * Returns true only when login completes without an exception; failures are logged and return
   * false.
   */
  @Override
  public boolean logon(String name, String password)
  {
    boolean result = false;
    try
    {
      getServer().login(name, password);
      result = true;
    }
    catch (Exception e)
    {
      logException(e,"logon");
    }
    return result;
  }

  /**
   * This variant always throws NotImplementedException.
   */
  @Override
  public boolean logon(String name, String password, boolean defPrivCheck) throws NotImplementedException
  {
    throw new NotImplementedException();
  }

  /**
   * A newline is written only when the output stream is a PrintStream, but every element is
   * recorded in the println history either way.
   */
  @Override
  public void println(Object[] obj)
  {
    print(obj);
    if( this.outputStream != null && this.outputStream instanceof PrintStream )
      ((PrintStream)outputStream).println();

    addToPrintlnQueue(obj);
  }

  /**
   * The sheet's listener callback. It blocks the caller, retrying the offer every QUEUE_WAIT_TIME
   * ms while the queue is full and processing is on, and it logs the wait once per call. When
   * processing is off, the loop does not run and the event is dropped. An interrupt only causes
   * another attempt.
   */
  @Override
  public void processEvent(EMEvent eme)
  {
    boolean notLogged = true;
    boolean working = true;
    while (working && processing)
    {
      try
      {
        working = !queue.offer(eme, QUEUE_WAIT_TIME);
      }
      catch (InterruptedException e)
      {
      }
      if (notLogged && working)
      {
        String msg = "A wait was required in order to insert into the queue.";
        RuntimeException ex = new RuntimeException(msg);
        logException(ex,"processEvent");
        notLogged = false;
      }
    }
  }

  /** Used to handle web service events */
  protected Object handleWebServiceEvent(EMEvent eme)
  {
    if (currentEventSheet == null || currentEventSheet.getContext() == null)
    {
      String msg = "The current event sheet is not defined.";
      RuntimeException ex = new RuntimeException(msg);
      logException(ex,"handleEvent");
    }
    else
    {
      long start = System.currentTimeMillis();
      long finish = 0;
      int queueSize = 0;
      currentEvent = eme;
      if (statisticsEnabled)
      {
        eme.setQueueSize(0);
      }
      eme.setProcessedTime(start);

      Object result = evaluateWebServiceScript(eme, currentEventSheet.getContext());

      currentEvent = null;
      if (statisticsEnabled)
      {
        finish = System.currentTimeMillis();
        eme.setQueueTime(0);
        eme.setProcessingTime(finish-start);
        getStatistics().sample(eme);
      }
      addToOldEvents(eme);
      return result;
    }
    return null;
  }

/**
 * <p>Processes a web service event directly, without queueing it.</p>
 * @param eventName Name of the event in the WebServiceEvents container.
 * @param data Passed to the script as wsData.
 * @return Object Returns the object returned by the script, or null if the event is not defined or not enabled.
 */
  public Object processWebServiceEvent2(String eventName, String[] data)
  {
    EventDefinition ed = currentEventSheet.getEventDefinition(new String[] {"WebServiceEvents", eventName, "webServiceEvent"});
    if (ed != null && ((EventDefinitionContainer)ed.getParent()).isEnabled())
    {
      ScriptArgument[] args = null;
      if (data != null)
      {
        args = new ScriptArgument[1];
        args[0] = new ScriptArgument("wsData", data);
      }
      EMEvent eme = new EMEvent(ed, args);
      return handleWebServiceEvent(eme);
    }
    else
    {
      String msg = "";
      if( ed == null )
        msg = eventName + " is not defined.";
      else
        msg = eventName + " is not enabled.";
      EventLog.Write( msg, this, "processWebServiceEvent2" );
    }
    return null;
  }

  /**
   * Finds the UserWebServiceEventContainer whose interface name equals the given class's name and
   * uses its first child as the definition. The script gets method set to methodName plus one
   * variable per map key. A missing match writes an error, and a disabled container returns null
   * without logging. Any exception is logged and gives null.
   */
  public Object processUserWebServiceEvent(Class serviceInteraceClass, String methodName, HashMap map)
  {
    try
    {
      EventContainer ec = currentEventSheet.getContainerForClass(UserWebServiceEventContainer.class);
      EventComponent[] eventComponents = ec.getChildren();
      EventDefinition ed = null;

      for (int i = 0; i < eventComponents.length; i++)
      {
        if (eventComponents[i] instanceof UserWebServiceEventContainer)
        {
          UserWebServiceEventContainer uwsec = (UserWebServiceEventContainer)eventComponents[i];
          if (serviceInteraceClass.getName().equals(uwsec.getInterfaceClass()))
          {
            ed = (EventDefinition)uwsec.getChild(0);
            break;
          }
        }
      }

      if (ed != null && ((EventDefinitionContainer)ed.getParent()).isEnabled())
      {
        ScriptArgument[] args = null;
        if( map != null )
        {
          Set keySet = map.keySet();
          if( keySet != null )
          {
            Object[] keys = keySet.toArray();
            // Slot 0 holds the method name, so the map entries start at index 1.
            args = new ScriptArgument[keys.length+1];
            args[0] = new ScriptArgument("method" ,methodName);
            for( int i = 0; i < keys.length; i++ )
            {
                args[i+1] = new ScriptArgument((String)keys[i], map.get(keys[i]));
            }
          }
        }
        else
        {
            args = new ScriptArgument[1];
            args[0] = new ScriptArgument("method", methodName);
        }

        EMEvent eme = new EMEvent(ed, args);
        return handleWebServiceEvent(eme);
      }
      else
      {
        if (ed == null)
          EventLog.writeError("EventSheetEnvironment - processUserWebServiceEvent: can't find match for interface: " + serviceInteraceClass.getName());
      }
    }
    catch(Exception e)
    {
      logException(e, "processUserWebServiceEvent");
    }
    return null;
  }

/**
 * <p>Adds a web service event to the queue to be processed.</p>
 * @param eventName Name of the event in the WebServiceEvents container.
 * @param data Passed to the script as wsData.
 * @return boolean Returns true if event was put into the queue otherwise returns false.
 */
  public boolean processWebServiceEvent(String eventName, String[] data)
  {
    boolean queued = false;
    EventDefinition ed = currentEventSheet.getEventDefinition(new String[] {"WebServiceEvents", eventName, "webServiceEvent"});
    if (ed != null && ((EventDefinitionContainer)ed.getParent()).isEnabled())
    {
      ScriptArgument[] args = null;
      if (data != null)
      {
        args = new ScriptArgument[1];
        args[0] = new ScriptArgument("wsData", data);
      }
      EMEvent eme = new EMEvent(ed, args);
      processEvent(eme);
      queued = true;
    }
    else
    {
      String msg = "";
      if( ed == null )
        msg = eventName + " is not defined.";
      else
        msg = eventName + " is not enabled.";
      EventLog.Write( msg, this, "processWebServiceEvent" );
    }
    return queued;
  }

  /**
   * Worker loop. Each poll waits at most QUEUE_WAIT_TIME ms, so the processing flag and the thread
   * check are re-read at least that often. Events whose definition is null or disabled are dropped
   * without statistics or history. An exception from one event is logged and the loop goes on to
   * the next.
   */
  protected void processEvents()
  {
    eventThreadRunning = true;
    while (processing && Thread.currentThread() == processThread)
    {
      try
      {
        EMEvent eme = (EMEvent)queue.poll(QUEUE_WAIT_TIME);
        if (eme != null)
        {
          EventDefinition ed = eme.getEventDefinition();
          if( ed != null && ed.isEnabled())
          {
            long start = System.currentTimeMillis();
            long finish = 0;
            int queueSize = 0;
            if (statisticsEnabled)
            {
              // The size is read after this event was removed, so it counts the events still
              // waiting behind it.
              queueSize = queue.size();
              eme.setQueueSize(queueSize);
            }
            eme.setProcessedTime(start);
            handleEvent(eme);
            if (statisticsEnabled)
            {
              finish = System.currentTimeMillis();
              // Queue time runs from the event's creation to the start of processing. An event
              // stamped at 10000 ms and started at 10250 ms gives 250.
              eme.setQueueTime(start-eme.getEventTime());
              eme.setProcessingTime(finish-start);
              getStatistics().sample(eme);
            }
            addToOldEvents(eme);
          }
        }
      }
      catch (Exception e)
      {
        logException(e,"processEvents");
      }
    }

    eventThreadRunning = false;
    System.out.println("Finished event processing");
  }

  /**
   * Runs the named definition synchronously on the caller's thread with the given context. It
   * returns the script result, or null when no sheet is current or the definition is missing or
   * disabled. Only definitions with a non-blank script are sampled.
   */
  public Object runEventDefinitionScript(Context context, String eventContainerName, String eventDefinitionName) throws Exception
  {
    Object result = null;

    if (currentEventSheet != null)
    {
      EventDefinition ed = currentEventSheet.getEventDefinition(new String[]{eventContainerName, eventDefinitionName});
      if (ed != null && ed.isEnabled())
      {
        EMEvent evt = new EMEvent(ed, null);
        long start = System.currentTimeMillis();
        evt.setProcessedTime(start);
        result = evaluateScript(evt, context);
        long finish = System.currentTimeMillis();
        evt.setProcessingTime(finish-start);
        String script = ed.getScript();
        if (script != null && script.trim().length() > 0)
        {
          getStatistics().sample(evt);
        }
      }
    }
    return result;
  }

  /**
   * Any change of the flag, on or off, empties the history.
   */
  public void setQueueHistoryEnabled(boolean oldQueueEnabled)
  {
    if (queueHistoryEnabled != oldQueueEnabled)
    {
      queueHistoryEnabled = oldQueueEnabled;
      // Clear the existing old queue.
      try
      {
      while (!historyQueue.isEmpty())
        historyQueue.poll(0);
      }
      catch (Exception e)
      {
        logException(e,"setQueueHistorEnabled");
      }
    }
  }

  /**
   * Clearing stat makes the next getStatistics call build fresh statistics. The inherited function
   * setting is updated even when the flag is unchanged.
   */
  public void setStatisticsEnabled(boolean statisticsEnabled)
  {
    if (this.statisticsEnabled != statisticsEnabled)
    {
      this.statisticsEnabled = statisticsEnabled;
      this.stat = null;
    }

    setFunctionStatisticsEnabled(statisticsEnabled);
  }

  /**
   * Stops the sheet and the thread pool, then drops this session's form, subroutine and event
   * sheet maps.
   */
  public void shutdown()
  {
    stopCurrentEventSheet();
    threadPool.stop();
    protocolForms.remove(sessionIdStr);
    protocolSubroutines.remove(sessionIdStr);
    protocolEventSheets.remove(sessionIdStr);
  }

  /**
   * For a sheet waiting on failover, this only stops the sheet and drains the queue, and
   * processing stays true so the worker keeps running. Otherwise it runs beforeStop, switches
   * processing off so the worker exits within one poll timeout, stops the sheet, drains the queue
   * and runs afterStop with the saved context. currentEventSheet is cleared only at the end,
   * because afterStop is looked up through it. On an exception it stays set.
   */
  protected void stopCurrentEventSheet( )
  {
    if( currentEventSheet == null )
    {
      return;
    }
    try
    {
      if( currentEventSheet.isWaitFailover() )
      {
        currentEventSheet.stop();
        while( !queue.isEmpty() )
        {
          queue.poll(0);
        }
      }
      else
      {
        Context context = currentEventSheet.getContext();
        runEventDefinitionScript(context, "EventSheetDefinitions", "beforeStop");
        processing = false;
        currentEventSheet.stop();
        while(!queue.isEmpty())
        {
          queue.poll(0);
        }
        runEventDefinitionScript(context, "EventSheetDefinitions", "afterStop");
      }
      currentEventSheet.clearScriptListener();
      currentEventSheet = null;
    }
    catch( Exception e)
    {
      logException(e,"stopCurrentEventSheet");
    }
  }

  /**
   * Bounded queue that can also be read without consuming. It uses the head_ sentinel of
   * BoundedLinkedQueue, whose next node is the oldest entry.
   */
  class HistoryBoundedLinkedQueue extends BoundedLinkedQueue
  {
    HistoryBoundedLinkedQueue(int capacity)
    {
      super(capacity);
    }

    /**
     * Locks head_ so polls cannot unlink nodes during the walk. With ascending true, each value is
     * inserted at index 0, giving newest first: offers a, b, c yield [c, b, a]. With false, the
     * result is [a, b, c].
     */
    List getAll(boolean ascending)
    {
      List result = new Vector(capacity());
      synchronized(head_)
      {
        if (ascending)
        {
          for (LinkedNode i = head_.next; i != null; i = i.next)
            result.add(0, i.value);
        }
        else
        {
          for (LinkedNode i = head_.next; i != null; i = i.next)
            result.add(i.value);
        }
      }
      return result;
    }

    /**
     * Polls capacity times with zero wait, which empties the queue because polls on an empty queue
     * return at once. For example, capacity 500 with 3 entries removes 3 and then does 497 empty
     * polls. Nested locking of head_ by poll is allowed because Java monitors are reentrant.
     */
    void removeAll() throws Exception
    {
      synchronized (head_)
      {
        for (int i = 0; i < capacity(); i++)
          poll(0);
      }
    }
  }

  /**
   * Maps each EventDefinition to a long[3] holding count, total processing ms and maximum
   * processing ms. Queue totals are kept separately for all definitions together.
   */
  public class Statistics
  {
    private Hashtable map = new Hashtable();

    private long totalQueueTime = 0;
    private long maxQueueTime = 0;
    private long maxNumberOfEventsQueued = 0;

    /**
     * Seeds zeroed entries for the sheet's definitions that have a script, so they show up before
     * their first run.
     */
    protected Statistics(EventSheet eventSheet)
    {
      if (eventSheet != null)
      {
        List events = new Vector();
        getEventDefinitions(eventSheet, events);
        for (int i=0; i<events.size(); i++)	// only events with a script get statistics
        {
          String script = ((EventDefinition)events.get(i)).getScript();
          if (script != null && script.trim().length() != 0)
            map.put(events.get(i), new long[3]);
        }
      }
    }

    /**
     * Unlike the outer getEventDefinitions, this collects definitions without changing their
     * enabled state.
     */
    public void getEventDefinitions(EventComponent ec, List result)
    {
      if (ec instanceof EventContainer)
      {
        for (int i=0; i<((EventContainer)ec).getChildCount(); i++)
        {
          getEventDefinitions(((EventContainer)ec).getChild(i), result);
        }
      }
      else if (ec instanceof EventDefinition)
      {
        result.add(ec);
      }
    }

    /**
     * Returns the live map, which later samples keep updating.
     */
    public Hashtable getProcessedTimeStatistics()
    {
      return map;
    }

    /**
     * Sums slot 0 over all entries; entries with counts 3 and 5 give 8.
     */
    public long getNumberOfEventsProcessed()
    {
      long result = 0;
      long[] data;
      Enumeration e = map.keys();
      while (e.hasMoreElements())
      {
        data = (long[])map.get(e.nextElement());
        result += data[0];
      }
      return result;
    }

    public long getTotalQueueTime()
    {
      return totalQueueTime;
    }

    public long getMaxQueueTime()
    {
      return maxQueueTime;
    }

    public long getMaxNumberOfEventsQueued()
    {
      return maxNumberOfEventsQueued;
    }

    /**
     * A definition not seeded by the constructor gets a new zeroed entry here. For example, runs
     * of 40 ms and 60 ms leave {2, 100, 60}.
     */
    protected void sample(EMEvent eme)
    {
      long[] data;
      Object key = eme.getEventDefinition();
      data = (long[])map.get(key);
      if (data == null)
      {
        data = new long[3];
        map.put(key, data);
      }
      data[0]++;                                    // number of events processed for a definition
      data[1] += eme.getProcessingTime();           // total time processing for a definition
      data[2] = Math.max(data[2], eme.getProcessingTime());  // maximum time processing for a definition
      totalQueueTime += eme.getQueueTime();         // total time all events waited in queue
      maxQueueTime = Math.max(maxQueueTime, eme.getQueueTime());  // maximum time a single event spent queued
      maxNumberOfEventsQueued = Math.max(maxNumberOfEventsQueued, eme.getQueueSize()); // maximum number of events waiting before processing
    }
  }


  /**
   * Collects all event definitions below the given component; definitions whose
   * parent container is disabled are disabled as well.
   * @param ec
   * @param result
   */
  public void getEventDefinitions(EventComponent ec, List result)
  {
    // Only the direct parent container is checked, and definitions are only ever set to disabled
    // here, never re-enabled.
    if (ec instanceof EventContainer)
    {
      for (int i=0; i<((EventContainer)ec).getChildCount(); i++)
      {
        getEventDefinitions(((EventContainer)ec).getChild(i), result);
      }
    }
    else if (ec instanceof EventDefinition)
    {
      EventComponent pec = ec.getParent();
      if (pec != null && pec instanceof EventDefinitionContainer)
      {
        boolean enabled = ((EventDefinitionContainer)pec).isEnabled();
        if (!enabled){
          ((EventDefinition)ec).setEnabled(enabled);
        }
      }
      result.add(ec);
    }
  }

  /**
   * Maps each definition of the current sheet that has a non-blank script to its enabled flag. The
   * walk also disables definitions whose direct container is disabled. With no current sheet, the
   * map is empty.
   */
  public Hashtable getMapEnable()
  {
    Hashtable map = new Hashtable();
    List events = new Vector();
    getEventDefinitions(currentEventSheet, events);
    for (int i=0; i<events.size(); i++)
    {
      String script = ((EventDefinition)events.get(i)).getScript();
      if (script != null && script.trim().length() != 0)
      {
        boolean enable = ((EventDefinition)events.get(i)).isEnabled();
        map.put(events.get(i), enable);
      }
    }
    return map;
  }
}
