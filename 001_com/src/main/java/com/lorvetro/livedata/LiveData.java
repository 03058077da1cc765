package com.lorvetro.livedata;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.FunctionInfo;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.livedata.LiveDataControl;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.sheet.LiveDataEventContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

/**
 * Manages a list of LiveData servers and forwards server and group events
 * to the registered listeners.
 */
public class LiveData implements FTLDServerListener,
                                 FTLDGroupListener
{
  private List servers = null;
  private String username = null;
  private String password = null;
  transient boolean started = false;
  transient EventListenerList listeners;

  /**
   * returns the started flag.
   *
   * @return The started flag
   */
  public boolean isStarted() {return started;}

  /**
   * Starts this LiveData instance.
   *
   * @exception FTException When the start fails.
   */
  public void start() throws FTException
  {
    // The flag is set before the servers start, so if one start throws, the flag stays true and
    // the later servers stay unstarted.
    started = true;
    LiveDataServer[] servers = getServers();
    if (servers != null)
      for (int i = 0; i < servers.length; i++)
        servers[i].start();
  }

  /**
   * Stops this LiveData instance.
   *
   * @exception FTException When the stop fails.
   */
  public void stop() throws FTException
  {
    // As in start, the flag is cleared first and a failing stop leaves the remaining servers
    // running.
    started = false;
    LiveDataServer[] servers = getServers();
    if (servers != null)
      for (int i = 0; i < servers.length; i++)
        servers[i].stop();
  }

  /**
   * Called when a shutdown is requested by the server.
   */
  public void shutdownRequest(FTLDShutdownEvent e)
  {
    EventListener[] listeners = getListeners(FTLDServerListener.class);
    for (int i = 0; i < listeners.length; i++)
      ((FTLDServerListener)listeners[i]).shutdownRequest(e);
  }

  /**
   * This Event signifies a data Change Event for an asynch read item.
   */
  public void dataChange(FTLDGroupDataEvent e)
  {
    EventListener[] listeners = getListeners(FTLDGroupListener.class);
    for (int i = 0; i < listeners.length; i++)
      ((FTLDGroupListener)listeners[i]).dataChange(e);
  }

  /**
   * This Event signifies a read completion event.
   */
  public void readComplete(FTLDGroupDataEvent e)
  {
    EventListener[] listeners = getListeners(FTLDGroupListener.class);
    for (int i = 0; i < listeners.length; i++)
      ((FTLDGroupListener)listeners[i]).readComplete(e);
  }

  /**
   * This Event signifies a write completion event.
   */
  public void writeComplete(FTLDGroupWriteEvent e)
  {
    EventListener[] listeners = getListeners(FTLDGroupListener.class);
    for (int i = 0; i < listeners.length; i++)
      ((FTLDGroupListener)listeners[i]).writeComplete(e);
  }

  /**
   * This Event signifies a cancel completion event.
   */
  public void cancelComplete(FTLDGroupCancelEvent e)
  {
    EventListener[] listeners = getListeners(FTLDGroupListener.class);
    for (int i = 0; i < listeners.length; i++)
      ((FTLDGroupListener)listeners[i]).cancelComplete(e);
  }

  //-------------------------------------------------------------------------
  //
  // Accessor methods
  //
  //-------------------------------------------------------------------------

  /**
   * Getter for property userName.
   * @return Value of property userName.
   */
  public String getUserName() {return username;}

  /**
   * Setter for property userName.
   * @param value New value of property userName.
   */
  public void setUserName(String value) {
    String oldValue= getUserName();
    username= value;
    // The new value is read back through the getter so the event reports what the property now
    // returns.
    firePropertyChange("userName", oldValue, getUserName());
  }

  /**
   * Getter for property password.
   * @return Value of property password.
   */
  public String getPassword() {return password;}

  /**
   * Setter for property password.
   * @param value New value of property password.
   */
  public void setPassword(String value) {
    String oldValue= getPassword();
    password= value;
    firePropertyChange("password", oldValue, getPassword());
  }

  /**
   * Return a list of servers.
   *
   * @return The list of servers.
   */
  public List getServerList()
  {
    // The server list is created lazily on first use, so callers always get a non-null list.
    if (servers == null)
      servers = new Vector();

    return servers;
  }

  /**
   * Add a server to the list of servers.
   *
   * @param server The server to add.
   */
  public void addServer(LiveDataServer server)
  {
    server.setParent(this);
    getServerList().add(server);
  }

  /**
   * Add a server by the path name.
   *
   * @param path The full path name of the remote server to add.
   * @return The LiveDataServer object that was added.
   * @exception FTException When the added server cannot be started.
   */
  public LiveDataServer addServer(String path) throws FTException
  {
    // Adding a path that is already present returns the existing server and fires no event.
    LiveDataServer rc = getServer(path);
    if (rc == null)
    {
      // The old array is taken before the add so the "servers" event carries a before and after
      // snapshot rather than the same live list twice.
      LiveDataServer[] oldValues = getServers();
      rc = new LiveDataServer();
      rc.setPath(path);
      addServer(rc);
      firePropertyChange("servers", oldValues, getServers());
      // A server added while this instance is started is started at once; one added while stopped
      // waits for start().
      if (isStarted())
        rc.start();
    }

    return rc;
  }

  /**
   * Remove a server from the list of servers.
   *
   * @param target The Server to remove.
   * @exception FTException When the server remove fails.
   */
  public void removeServer(LiveDataServer target) throws FTException
  {
    // The server is stopped only while this instance is started, and before it leaves the list, so
    // a failing stop leaves it in the list.
    if (isStarted())
      target.stop();

    LiveDataServer[] oldValues = getServers();
    getServerList().remove(target);
    firePropertyChange("servers", oldValues, getServers());
  }

  /**
   * Return the server specified by the path.
   *
   * @param path The path name to look for.
   * @return The server.
   */
  public LiveDataServer getServer(String path)
  {
    if (path != null)
    {
      for (ListIterator i = getServerList().listIterator(); i.hasNext();)
      {
        LiveDataServer server = (LiveDataServer)i.next();
        // Paths are compared with equals, so the match is exact and case sensitive; a null path
        // never matches.
        if (path.equals(server.getPath()))
          return server;
      }
    }
    return null;
  }

  /**
   * Return the LiveDataServer based on the FTLDServer object.
   *
   * @param target The target to search for.
   * @return The LiveDataServer object.
   * @exception FTException When the lookup fails.
   */
  public LiveDataServer getServer(FTLDServer target) throws FTException
  {
    LiveDataServer[] servers = getServers();
    if (servers != null)
    {
      for (int i = 0; i < servers.length; i++)
        if (servers[i].getFTLDServer() == target)
          return servers[i];
    }
    return null;
  }

  /**
   * Get list of servers.
   *
   * @return Array of LiveDataServer objects.
   */
  public LiveDataServer[] getServers()
  {
    return (LiveDataServer[])Utility.toArray(LiveDataServer.class, getServerList());
  }

  /**
   * Set server list.
   *
   * @param servers array of servers.
   */
  public void setServers(LiveDataServer[] servers)
  {
    // Dropping the old list makes the next getServerList call create a fresh one, so the given
    // array replaces the servers instead of being appended; no "servers" property change fires and
    // no server is started or stopped here.
    this.servers = null;
    if (servers != null)
      for (int i = 0; i < servers.length; i++)
        addServer(servers[i]);
  }

  /**
   * Return the LiveDataGroup based on the FTLDGroup object.
   *
   * @param target The target to search for.
   * @return The LiveDataGroup object.
   * @exception FTException When the lookup fails.
   */

  public LiveDataGroup getGroup(FTLDGroup target) throws FTException
  {
    LiveDataServer[] servers = getServers();
    if (servers != null)
    {
      for (int i = 0; i < servers.length; i++)
      {
        // Servers are searched in list order and the first group found wins.
        LiveDataGroup group = servers[i].getGroups().getGroup(target);
        if (group != null)
          return group;
      }
    }
    return null;
  }

  /**
   * Return the security context for this connection.
   */
  public FTSecurityContext getFTSecurityContext() throws FTException
  {
    // An empty or null user name means no security context; the password alone is never used.
    if (username != null && username.length() != 0)
      return new FTSecurityContext(username, password);
    else
      return null;
  }

  /**
   * This method adds a listener for the specified event class.
   *
   * @param clazz    Class representing an event listener type.
   * @param listener Listener to add.
   */
  public final void addEventListener(Class clazz, EventListener listener)
  {
    // The listener list is also created lazily, so a fresh instance holds no listener storage
    // until one is added.
    if (listeners == null)
    {
      listeners = new EventListenerList();
    }

    listeners.add(clazz, listener);
  }

  /**
   * This method removes a listener for the specified event class.
   *
   * @param clazz    Class representing an event listener type.
   * @param listener Listener to remove.
   *
   */
  public final void removeEventListener(Class clazz, EventListener listener)
  {
    if (listeners != null)
    {
      listeners.remove(clazz, listener);
    }
  }

  /**
   * Fires a property change for the given property.
   */
  protected void propertyChanged(String propertyName, java.lang.Object oldValue,
                                 java.lang.Object newValue)
  {
    firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Null-safe equality check.
   */
  private boolean equals(java.lang.Object value1, java.lang.Object value2)
  {
    if (value1 == null)
    {
      return (value2 == null);
    }
    else
    {
      return value1.equals(value2);
    }
  }

  /**
   * This convenience method is used to generate a propertyChange event (defined
   * by java.beans package).  Each Listener registered for this event will
   * have its propertyChange method called.
   */
  protected final void firePropertyChange(String propertyName,
                                          java.lang.Object oldValue,
                                          java.lang.Object newValue)
  {
    // Equal old and new values fire nothing, so setting a property to its current value or
    // replacing null with null is silent.
    if (!equals(oldValue, newValue))
      firePropertyChangeEvent(propertyName, oldValue, newValue);
  }

  /**
   * Local method to get listeners defined by JDK EventListenerList implementation.
   */
  private final EventListener[] getListeners(Class clazz)
  {
    EventListener[] rc = null;
    if (listeners != null)
      rc = listeners.getListeners(clazz);
    // An empty array is returned when no listener was ever added, which lets every fire loop run
    // without a null check.
    return rc == null ? new EventListener[0] : rc;
  }

  /**
   * This method sets off the propertyChanged PropertyChangeEvent.
   */
  private final void firePropertyChangeEvent(String propertyName,
                                       java.lang.Object oldValue,
                                       java.lang.Object newValue)
  {
    EventListener[] list = getListeners(PropertyChangeListener.class);
    if (list.length > 0)
    {
      PropertyChangeEvent e = new PropertyChangeEvent(this, propertyName, oldValue,
                                                      newValue);
      // Listeners are notified from the last registered to the first, and all of them share one
      // event object.
      for (int i = list.length-1; i >= 0; i--)
        ((PropertyChangeListener)list[i]).propertyChange(e);
    }
  }

  /**
   * Get the function info
   */
  protected FunctionInfo getFunctionInfo(String functionName)
  {
    Object host = getHost();

    Context context = null;
    Environment environment = null;
    Object function = null;

    if (host instanceof LiveDataControl)
    {
      Form form = ((LiveDataControl)host).getTopParent();
      context = form.getContext();

      if (form.getScriptListener() instanceof Environment)
        environment = (Environment)form.getScriptListener();
    }
    else if (host instanceof LiveDataEventContainer)
    {
      EventSheet e = ((LiveDataEventContainer)host).getEventSheet();
      context = e.getContext();
      environment = e.getEnvironment();
    }

    // The name is interned before lookup because the Pnuts context resolves symbols by the
    // interned string.
    if (context != null)
      function = context.resolveSymbol(functionName.intern());

    // Both a Pnuts function and an environment are needed; a symbol bound to a non-function value
    // gives null.
    if (function instanceof PnutsFunction && environment != null)
      return new FunctionInfo((PnutsFunction)function, environment, context);
    else
      return null;
  }

  /**
   * The host is the first registered property change listener that is a LiveDataControl or a
   * LiveDataEventContainer, so getFunctionInfo only finds a script context after such a host has
   * added itself as a listener.
   */
  private Object getHost()
  {
    EventListener[] listeners = getListeners(PropertyChangeListener.class);
    if (listeners != null)
    {
      for (int i = 0; i < listeners.length; i++)
      {
        if (listeners[i] instanceof LiveDataControl)
          return listeners[i];
        else if (listeners[i] instanceof LiveDataEventContainer)
        return listeners[i];
      }
    }
    return null;
  }
}
