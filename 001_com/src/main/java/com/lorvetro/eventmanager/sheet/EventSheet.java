/*
 * Acts as the root event container, whose children are one container per event category. A sheet
 * can be built fresh, loaded from XML bytes or a stream, or saved back through the importer and
 * exporter. Loaded sheets get any missing standard containers added, and their containers are
 * sorted by name with the system container first. At run time the sheet stores the script Context
 * and Package, accepts one script listener, and passes definition firings to it through
 * processEvent. start and stop fan out to every container, and waitFailover can block the caller
 * on a semaphore until a failover monitor reports the running status.
 */
package com.lorvetro.eventmanager.sheet;

import EDU.oswego.cs.dl.util.concurrent.Semaphore;

import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.eventmanager.xml.EventSheetExporter;
import com.lorvetro.eventmanager.xml.EventSheetImporter;
import com.lorvetro.manager.ClientCache;
import com.lorvetro.manager.Saveable;
import com.lorvetro.shopflow.utility.IFormCategorical;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import pnuts.lang.Context;

public class EventSheet
  extends EventContainer
  implements Saveable, Serializable {

  /**
   * Container names; addContainerIfNonExist matches existing children by these exact strings, and
   * the loaders' sort ranks SYSTEM_EVENT_CONTAINER first.
   */
  public static final String SYSTEM_EVENT_CONTAINER = "EventSheetDefinitions";
  public static final String CALENDAR_EVENT_CONTAINER = "CalendarEvents";
  public static final String LIVE_DATA_EVENT_CONTAINER = "LiveDataEvents";
  public static final String MESSAGE_GROUP_EVENT_CONTAINER = "MessageGroupEvents";
  public static final String SERIAL_EVENT_CONTAINER = "SerialEvents";
  public static final String SOCKET_EVENT_CONTAINER = "SocketEvents";
  public static final String SOCKET2_EVENT_CONTAINER = "Socket2Events";
  public static final String TIMER_EVENT_CONTAINER = "TimerEvents";
  public static final String WEB_SERVICE_EVENT_CONTAINER = "WebServiceEvents";
  public static final String JMS_MESSAGE_EVENT_CONTAINER = "JMSMessageEvents";
  public static final String ACTIVITY_EVENT_CONTAINER = "ActivityEvents";
  public static final String ACTIVITY_SET_EVENT_CONTAINER = "ActivitySetEvents";
  public static final String USER_WEB_SERVICE_EVENT_CONTAINER = "UserWebServiceEvents";
  public static final String WORK_SCHEDULE_EVENT_CONTAINER = "WorkScheduleEvents";

  /**
   * Returns null when the importer yields null, anything but exactly one sheet, or throws, and the
   * exception is only printed. Missing containers are added before sorting so they land in name
   * order too. Sorting the list directly fires no sheet events.
   */
  public static EventSheet fromByteArray(byte[] ba)
  {
    EventSheet es = null;
    try
    {
      EventSheetImporter importer = new EventSheetImporter();
      EventSheet[] esa = importer.fromByteArray(ba);
      if (esa != null)
      {
        if (esa.length == 1)
        {
          es = esa[0];
          es.addContainersIfNonExist();
          // Sort containers by name, keeping the system container first.
          Collections.sort(
              es.children,
              new Comparator()
              {
                  // Maps the system container to the empty string so it sorts before every other
                  // name; e.g. TimerEvents, EventSheetDefinitions and ActivityEvents sort as
                  // EventSheetDefinitions, ActivityEvents, TimerEvents.
                  private String toString(Object o)
                  {
                      if (o instanceof EventContainer)
                      {
                          String result = ((EventContainer)o).getName();
                          return (SYSTEM_EVENT_CONTAINER.equals(result) ? "" : result);
                      }
                      return String.valueOf(o);
                  }

                  public int compare(Object o1, Object o2)
                  {
                      return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
                  }
              });
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return es;
  }

  /**
   * Takes the same steps as fromByteArray but reads the sheet from a stream, returning null on any
   * failure.
   */
  public static EventSheet open(InputStream is)
  {
    EventSheet es = null;
    try
    {
      EventSheetImporter importer = new EventSheetImporter();
      EventSheet[] esa = importer.open(is);
      if (esa != null)
      {
        if (esa.length == 1)
        {
          es = esa[0];
          es.addContainersIfNonExist();
          // Sort containers by name, keeping the system container first.
          Collections.sort(
              es.children,
              new Comparator()
              {
                  private String toString(Object o)
                  {
                      if (o instanceof EventContainer)
                      {
                          String result = ((EventContainer)o).getName();
                          return (SYSTEM_EVENT_CONTAINER.equals(result) ? "" : result);
                      }
                      return String.valueOf(o);
                  }

                  public int compare(Object o1, Object o2)
                  {
                      return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
                  }
              });
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return es;
  }

  /**
   * Backs category, description and name; when it is null the category and description setters do
   * nothing and their getters return null.
   */
  private IFormCategorical eventSheetCategorical = null;
  @Deprecated
  private boolean failover = false;
  @Deprecated
  private String initialHosts = null;
  @Deprecated
  private String startPort = null;
  private Context eventSheetContext = null;
  private pnuts.lang.Package eventSheetPackage = null;
  protected EventSheetListener scriptListener;

  /**
   * Transient, so a serialized sheet carries no failover thread; waitFailover sets it and stop
   * interrupts it.
   */
  transient FailoverThread monitor;

  /**
   * Leaves the child class unset, so addChild rejects every child until setChildClassString is
   * called.
   */
  public EventSheet()
  {
     super();
  }

  /**
   * Accepts only plain EventContainer instances as children, because the check compares exact
   * class names. The system container is added first and filled with one SystemEventDefinition per
   * systemEvents entry. The other thirteen containers follow, each limited to its own definition
   * class.
   */
  public EventSheet(String name)
  {
    super();
    setChildClassString(EventContainer.class.getName());
    EventContainer sec = new EventContainer(SystemEventDefinition.class, SYSTEM_EVENT_CONTAINER);
    addChild(sec);
    for (int j = 0; j < SystemEventDefinition.systemEvents.length; j++)
    {
        SystemEventDefinition sed = new SystemEventDefinition(SystemEventDefinition.systemEvents[j]);
        sec.addChild(sed);
    }

    EventContainer actec = new EventContainer(ActivityEventContainer.class, ACTIVITY_EVENT_CONTAINER);
    addChild(actec);
    EventContainer actsetec = new EventContainer(ActivitySetEventContainer.class, ACTIVITY_SET_EVENT_CONTAINER);
    addChild(actsetec);
    EventContainer cec = new EventContainer(CalendarEventContainer.class, CALENDAR_EVENT_CONTAINER);
    addChild(cec);
    EventContainer jmec = new EventContainer(JMSMessageEventContainer.class, JMS_MESSAGE_EVENT_CONTAINER);
    addChild(jmec);
    EventContainer ldec = new EventContainer(LiveDataEventContainer.class, LIVE_DATA_EVENT_CONTAINER);
    addChild(ldec);
    EventContainer mgec = new EventContainer(MessageGroupEventContainer.class, MESSAGE_GROUP_EVENT_CONTAINER);
    addChild(mgec);
    EventContainer rec = new EventContainer(SerialEventContainer.class, SERIAL_EVENT_CONTAINER);
    addChild(rec);
    EventContainer kec = new EventContainer(SocketEventContainer.class, SOCKET_EVENT_CONTAINER);
    addChild(kec);
    EventContainer kec2 = new EventContainer(SocketEventContainer2.class, SOCKET2_EVENT_CONTAINER);
    addChild(kec2);
    EventContainer tec = new EventContainer(TimerEventContainer.class, TIMER_EVENT_CONTAINER);
    addChild(tec);
    EventContainer uwsec = new EventContainer(UserWebServiceEventContainer.class, USER_WEB_SERVICE_EVENT_CONTAINER);
    addChild(uwsec);
    EventContainer wsec = new EventContainer(WebServiceEventContainer.class, WEB_SERVICE_EVENT_CONTAINER);
    addChild(wsec);
    EventContainer wshec = new EventContainer(WorkScheduleEventContainer.class, WORK_SCHEDULE_EVENT_CONTAINER);
    addChild(wshec);
  }

  public void addEventContainerListener(EventContainerListener listener)
  {
    if (listener != null)
    {
      addEventListener(EventContainerListener.class, listener);
    }
  }

  /**
   * Resolves each name in turn against the current container's children; e.g.
   * {TIMER_EVENT_CONTAINER, name} finds the timer container and then the named definition inside
   * it. A missing name makes the result null, and once a non-container is reached the remaining
   * names are skipped. Only an EventDefinition is returned; anything else gives null.
   */
  public EventDefinition getEventDefinition(String[] treePath)
  {
      if (treePath != null)
      {
          EventComponent ec = this;
          for (int i = 0; i < treePath.length; i++)
          {
              if (ec instanceof EventContainer)
              {
                  ec = ((EventContainer)ec).getChild(treePath[i]);
              }
          }
          if (ec instanceof EventDefinition)
          {
              return (EventDefinition)ec;
          }
          return null;
      }
      return null;
  }

  public void clearScriptListener() {
    this.scriptListener = null;
  }

  public String getCategory()
  {
    if (eventSheetCategorical != null)
    {
        return eventSheetCategorical.getCategory();
    }
    return null;
  }

  /**
   * @return the context
   */
  public Context getContext() {
      return eventSheetContext;
  }
  public String getDescription()
  {
      if (eventSheetCategorical != null)
      {
          return eventSheetCategorical.getDescription();
      }
      return null;
  }

  public EventSheet getEventSheet() {
      return this;
  }

  /**
   * @return the environment
   */
  public Environment getEnvironment() {
      // Null when no script package has been set or when its environment entry is not an
      // Environment.
      Object result = null;
      if (eventSheetPackage != null) {
          result = eventSheetPackage.get("environment".intern(), getContext());
      }
      return result instanceof Environment ? (Environment)result : null;
  }

  /**
   * @return the pnuts package
   */
  public pnuts.lang.Package getPackage() {
      return eventSheetPackage;
  }

  @Deprecated
  public boolean getFailover()
  {
      return failover;
  }

  @Deprecated
  public String getInitialHosts()
  {
      return initialHosts;
  }

  @Deprecated
  public String getStartPort()
  {
      return startPort;
  }

  /**
   * Splits the comma-separated initial hosts, trimming each part and dropping blanks; e.g. " a, ,b
   * " gives {a, b}, while null or blank input gives null.
   */
  @Deprecated
  public String[] getFailoverHosts()
  {
      return split(getInitialHosts(), ",");
  }

  /**
   * The separator is a regular expression passed to String.split; an empty result becomes null
   * rather than a zero-length array.
   */
  private String[] split(String target, String regex)
  {
    Vector result = new Vector();
    String[] values = (target != null ? target.trim().split(regex) : null);
    if (values != null)
    {
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] != null && values[i].trim().length() > 0)
            {
                result.add(values[i].trim());
            }
        }
    }
    return (!result.isEmpty() ? Utility.toArray(String.class, result) : null);
  }

  public ServerImpl getServer()
  {
      ServerImpl server = ServerImpl.getDefaultServer();
      return server;
  }

  /**
   * @param ed    the event definition that caused this event to be processed
   * @param args  the arguments passed with the event
   */
  protected final void processEvent(EventDefinition ed, ScriptArgument[] args) {
      // Reads the listener once so that the null check and the call use the same object even if
      // clearScriptListener runs in between. Events are dropped when no listener is set or the
      // definition's parent container is disabled. The parent must be an EventDefinitionContainer,
      // or the cast throws.
      EventSheetListener l = scriptListener;
      if (l!=null && ((EventDefinitionContainer)ed.getParent()).isEnabled()) {
          logMessage(format(ed, args), this, "processEvent");
          EMEvent evt = new EMEvent(ed, args);
          l.processEvent(evt);
      }
  }

  /**
   * Builds the log text parent.definition(arg, arg); e.g. parent TimerEvents, definition tick and
   * arguments a and b give TimerEvents.tick(a, b). With no arguments the parentheses are left out,
   * and the sheet's name is used when the parent is not an EventDefinitionContainer.
   */
  private String format(EventDefinition ed, ScriptArgument[] args)
  {
      StringBuffer sbuf = new StringBuffer();
      if (ed.getParent() instanceof EventDefinitionContainer)
      {
          sbuf.append(ed.getParent().getName() + ".");
      }
      else
      {
          sbuf.append(getName() + ".");
      }
      sbuf.append(ed.getName());
      if (args != null && args.length > 0)
      {
          StringBuffer tmp = new StringBuffer();
          for (int i = 0; i < args.length; i++)
          {
              tmp.append(", " + args[i].getName());
          }
          // substring(2) drops the leading comma and space added before the first argument.
          sbuf.append("(" + tmp.substring(2) + ")");
      }
      return sbuf.toString();
  }

  public void removeEventContainerListener(EventContainerListener listener)
  {
    if (listener != null)
    {
      removeEventListener(EventContainerListener.class, listener);
    }
  }

  /**
   * The old value is read before delegating so the property change event reports both the old and
   * the new value.
   */
  public void setCategory(String value)
  {
    if (eventSheetCategorical != null)
    {
        String old = getCategory();
        eventSheetCategorical.setCategory(value);
        changes.firePropertyChange("category", old, value);
    }
  }

  public void setDescription(String value)
  {
    if (eventSheetCategorical != null)
    {
        String old = getDescription();
        eventSheetCategorical.setDescription(value);
        changes.firePropertyChange("description", old, value);
    }
  }

  public void setEventSheetCategorical(IFormCategorical eventSheetCategorical)
  {
    this.eventSheetCategorical = eventSheetCategorical;
  }

  /**
   * A name equal to the current one ignoring case returns early, with no duplicate check and no
   * events. The site-wide event sheet cache is checked only when the sheet already has a non-blank
   * name, so the first naming skips it. Any rejection from the parent setter is replaced by a
   * generic Illegal Name message.
   */
  public void setName(String name)
  {
    String currentName = getName();
    if (currentName != null && currentName.equalsIgnoreCase(name))
    {
        return;
    }
    if (currentName!=null && currentName.trim().length()>0) {
        ClientCache evtSheetCache = getServer().getSiteCache().
                getEventSheetCache();
        Collection evtSheetCollection = evtSheetCache.values();
        Iterator iter = evtSheetCollection.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof EventSheetHolder) {
                    EventSheetHolder evsHolder =
                                          (EventSheetHolder) obj;
                    String evsHolderName = evsHolder.getName();
                    if (evsHolderName.equalsIgnoreCase(name) && (evsHolderName != name)) {
                        throw new IllegalArgumentException("An object named " + name +
                                        " already exists.");
                    }
                }
            }
    }
    try
    {
        super.setName(name);
    }
    catch (IllegalArgumentException iae)
    {
        throw new IllegalArgumentException("Illegal Name");
    }
    // Keeps the categorical's name in step, and only after the rename has succeeded.
    if (eventSheetCategorical != null)
    {
        eventSheetCategorical.setName(name);
    }
  }

  @Deprecated
  public void setFailover(boolean value)
  {
      boolean old = getFailover();
      failover = value;
      changes.firePropertyChange("failover", old, value);
  }

  @Deprecated
  public void setInitialHosts(String values)
  {
      String old = getInitialHosts();
      initialHosts = values;
      changes.firePropertyChange("initialHosts", old, values);
  }

  @Deprecated
  public void setStartPort(String value)
  {
      // Null or blank ports are accepted unchecked; otherwise the trimmed value must parse as an
      // int, so e.g. 80a throws IllegalArgumentException with message setStartPort(80a).
      if (value != null && value.trim().length() > 0)
      {
          try
          {
              Integer.parseInt(value.trim());
          }
          catch (Throwable x)
          {
              throw new IllegalArgumentException("setStartPort(" + value + ")");
          }
      }
      String old = getStartPort();
      startPort = value;
      changes.firePropertyChange("startPort", old, value);
  }

  /**
   * Registering the listener already held, compared by equals, is a no-op. While a listener is
   * set, any other value, null included, throws, so clearScriptListener must run first to replace
   * it.
   */
  public void setScriptListener(EventSheetListener l) {
    if (this.scriptListener==null)
    {
        this.scriptListener = l;
    }
    else if (!scriptListener.equals(l))
    {
        throw new RuntimeException("Only one script listener allowed at a time.");
    }
  }

  /**
   * getEnvironment looks values up in this package using this context, so both should be set
   * together.
   */
  public void setScriptState(Context c, pnuts.lang.Package p) {
    this.eventSheetContext = c;
    this.eventSheetPackage = p;
  }

  public void start()
  {
    for (int i = 0; i < children.size(); i++)
    {
        EventComponent ec = getChild(i);
        ec.start_();
    }
  }

  /**
   * Interrupting the monitor ends the failover thread, whose cleanup closes the failover monitor
   * and releases any caller blocked in waitFailover. Containers are then stopped in list order,
   * and the static timer in TimerEventContainer is cleared.
   */
  public void stop()
  {
    if (monitor != null)
    {
        monitor.interrupt();
    }
    for (int i = 0; i < children.size(); i++)
    {
        EventComponent ec = getChild(i);
        ec.stop_();
    }
    TimerEventContainer.clearTimer();
  }

  /**
   * Returns null when the export fails, and the exception is only printed.
   */
  public byte[] toByteArray()
  {
    byte[] bytes = null;
    try
    {
      EventSheetExporter exporter = new EventSheetExporter(this);
      bytes = exporter.toByteArray();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return bytes;
  }

  /**
   * Adds each of these five containers that the sheet lacks, matched by name.
   */
  public void addContainersIfNonExist() {
    addContainerIfNonExist(ACTIVITY_SET_EVENT_CONTAINER, ActivitySetEventContainer.class);
    addContainerIfNonExist(ACTIVITY_EVENT_CONTAINER, ActivityEventContainer.class);
    addContainerIfNonExist(USER_WEB_SERVICE_EVENT_CONTAINER, UserWebServiceEventContainer.class);
    addContainerIfNonExist(JMS_MESSAGE_EVENT_CONTAINER, JMSMessageEventContainer.class);
    addContainerIfNonExist(WORK_SCHEDULE_EVENT_CONTAINER, WorkScheduleEventContainer.class);
  }

  /**
   * Matches by exact child name. A new container is wired as addChild does but without its type
   * check, and its added event fires before it joins the list. It is appended at the end, so the
   * loaders sort afterwards.
   */
  private void addContainerIfNonExist(String target, Class type) {
    boolean exist = false;
    for (int i = 0; i < children.size(); i++)
    {
        EventComponent child = (EventComponent)children.get(i);
        if (target.equals(child.getName()))
        {
            exist = true;
            break;
        }
    }
    if (! exist) {
        EventContainer ec = new EventContainer(type, target);
        ec.setParent(this);
        ec.addPropertyChangeListener(this);
        if (getEventSheet() != null)
        {
            getEventSheet().fireEventSheetEvent(this, EventContainerEvent.EVENT_DEFINITION_ADDED, ec);
        }
        children.add(ec);
    }
  }

  /*
   *  use for failover
   */
  public void waitFailover(FailoverConfig failoverConfig) {
      // Blocks the calling thread until the monitor reports status 3 or the thread ends, because
      // the semaphore starts with no permits. A failure building the monitor or an interrupted
      // wait is logged and the method returns.
      try {
          monitor = new FailoverThread(failoverConfig);
          monitor.start();
          monitor.acquire();
      }
      catch (Throwable x) {
          EventLog.logException(x, this, "waitFailover("+failoverConfig.getGroupName()+")");
      }
  }

  /**
   * True from the start of a wait until release clears the semaphore.
   */
  public boolean isWaitFailover() {
      if (monitor!=null && monitor.semaphore!=null)
          return true;
      else
          return false;
  }

  /**
   * Runs a FailoverMonitor in the background and turns its status reports into a single release of
   * the thread waiting in waitFailover.
   */
  class FailoverThread extends Thread implements PropertyChangeListener {

      FailoverMonitor monitor;
      Semaphore semaphore = new Semaphore(0);

      FailoverThread(FailoverConfig failoverConfig) throws Throwable {
          monitor = new FailoverMonitor(failoverConfig);
          monitor.addEventListener(this);
      }

      public void propertyChange(PropertyChangeEvent evt) {
          if ("status".equals(evt.getPropertyName())) {
              int status = ((Number)evt.getNewValue()).intValue();
              switch (status) {
              // Statuses 1 and 2 are only logged; 3 releases the waiter, and any other value is
              // ignored.
              case 1:
                  logMessage("status HIBERNATE", this, "propertyChange");
                  break;
              case 2:
                  logMessage("status STANDBY", this, "propertyChange");
                  break;
              case 3:
                  logMessage("status RUNNING", this, "propertyChange");
                  release();
                  break;
              }
          }
      }

      public void acquire() throws Exception {
          if (semaphore != null)
              semaphore.acquire();
      }

      /**
       * Nulling the semaphore makes later releases no-ops and makes later acquires return at once.
       */
      public void release() {
          if (semaphore != null) {
              semaphore.release();
              semaphore = null;
          }
      }

      /**
       * Keeps the thread alive with one-second sleeps until stop interrupts it. The finally block
       * closes the monitor and releases the waiter even when the monitor never reached status 3 or
       * failed to start.
       */
      public void run() {
          try {
              monitor.start();
              while (true) {
                  sleep(1000);
              }
          }
          catch (InterruptedException ex) {
              // interrupted by stop(); shut down the monitor below
          }
          catch (Throwable x) {
              x.printStackTrace();
          }
          finally {
              monitor.close();
              release();
          }
      }
  }

}
// EventSheet
