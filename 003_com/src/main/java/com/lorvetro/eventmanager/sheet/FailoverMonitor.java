package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.utility.GUID;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

class FailoverMonitor extends Thread implements IFCCListener {

  final String PROPERTIES = System.getProperty(Utility
      .stripClassName(getClass().getName()) + ".PROPERTIES");

  /** Constant indicating that this is the default state. */
  public static final int STATUS_HIBERNATE = 1;
  /** Constant indicating that there's no communication with the client side. */
  public static final int STATUS_STANDBY = 2;
  /** Constant indicating that there's communication with the client side. */
  public static final int STATUS_RUNNING = 3;

  private FailoverCommunicationChannel fcc;
  private String guid;
  private int status;
  private boolean isConfiguredMaster = false;
  private boolean isOtherHostTheMaster = false;
  private boolean isMaster = false;
  private Calendar lastVerifiedTime = null;
  private Calendar masterPromotionTime = null;

  private FailoverConfig failoverConfig = null;
  private List<String> appServerHostNames = null;
  private String appServerHostToPing = null;

  /**
   * Creates an instance of FailoverMonitor with the given failover
   * configuration.
   * 
   * @param failoverConfig
   *          The given failover configuration.
   */
  FailoverMonitor(FailoverConfig failoverConfig) throws Exception {
    this.failoverConfig = failoverConfig;
    guid = new GUID().toString();
    fcc = null;
    initFCC();
  }

  /**
   * Initializes the Failover Communication Channel.
   */
  private void initFCC() throws Exception {
    if (failoverConfig != null) {
      fcc = new FailoverCommunicationChannel(failoverConfig);
      fcc.setListener(this);
      if (fcc.isLocalHost(failoverConfig.getMasterHost())) {
        isConfiguredMaster = true;
      }
    }
  }

  /**
   * Writes the given objects to the event log.
   * 
   * @param src
   *          The given object.
   * @param value
   *          The given object.
   */
  private void verbose(Object src, Object value) {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append((src != null) ? src.toString() : guid);
    if (value != null) {
      sbuf.append(" ").append(value.toString());
    }
    EventLog.Write(sbuf.toString(), this, "verbose");
  }

  /**
   * Writes the given object to the event log, prefixed by the local host name.
   * 
   * @param value
   *          The given object.
   */
  private void verbose(Object value) {
    if (value != null) {
      verbose(((fcc != null) ? fcc.getLocalHostName() : "localhost"), value);
    }
  }

  /** Start the failover server monitoring in a thread looping until close(). */
  public void run() {
    try {
      // We wait for client during this period.
      setStatus(STATUS_STANDBY);
      if (fcc != null) {
        fcc.setPriority(Thread.MAX_PRIORITY);
        fcc.start();
        waitForClusterToForm();
        String masterMessage = fcc.getMasterMessage();
        long connectionTimeout = fcc.getFailoverConfig().getConnectionTimeout();
        long pingPeriod = fcc.getFailoverConfig().getPingPeriod();

        Object previousValue = null;
        isAppServerReachable(true);
        Calendar appServerReachableLastCheckTime = Calendar.getInstance();
        Calendar fccStartTime = Calendar.getInstance();
        boolean sentSlaveMessage = false;
        while (fcc != null) { // close() ends the monitoring
          try {
            // Sleep for ping period
            Thread.sleep(pingPeriod);
            if (isMaster) {
              masterMessage = fcc.getMasterMessage();
              // Send Msg to Client for clustering
              fcc.sendMessage(masterMessage);
            } else {
              if (fcc.isClustered()) {
                // Only a slave that is not the configured master and has heard no master message
                // sends the slave message, and only once per run, so the configured master can
                // react to it in receive().
                if (!isMaster && !isConfiguredMaster && !isOtherHostTheMaster && 
                    !sentSlaveMessage) {
                  EventLog.Write("Send Slave Message.");
                  String slaveMessage = fcc.getSlaveMessage();
                  fcc.sendMessage(slaveMessage);
                  sentSlaveMessage = true;
                }
              } else {
                Calendar endTime = Calendar.getInstance();
                if (lastVerifiedTime == null) {
                  lastVerifiedTime = endTime;
                }
                long waitForMessageDuration = endTime.getTimeInMillis()
                    - lastVerifiedTime.getTimeInMillis();
                // A slave acts only after going longer than the connection timeout without a
                // message; lastVerifiedTime is refreshed by receive(), so any incoming message
                // restarts this wait.
                if (waitForMessageDuration > connectionTimeout) {
                  long appServerCheckDuration = endTime.getTimeInMillis()
                      - appServerReachableLastCheckTime.getTimeInMillis();
                  // The host check runs at most once per twice the connection timeout, e.g. every
                  // 20000 ms for a 10000 ms timeout, so a slave that keeps missing messages does
                  // not ping on every pass.
                  if (appServerCheckDuration > (connectionTimeout * 2)) {
                    if (isAppServerReachable(true)) {
                      // This is the scenario when the other node is down or
                      // unplugged. The
                      // current node can mark itself as the master.
                      Thread.sleep(connectionTimeout);
                      if (fcc.isOtherNodeReachable()) {
                        waitForClusterToReForm();
                      }
                      // Promotion happens only if the cluster is still down after the waits;
                      // otherwise the slave stays a slave.
                      if (!fcc.isClustered()) {
                        promoteCurrentNodeToBeMaster();
                      }
                    } else {
                      verbose("The application server is not reachable.  " +
                          "This node continues to be the slave node.");
                    }
                    // Reset the period to check the host again.
                    appServerReachableLastCheckTime = Calendar.getInstance();
                  }
                }
              }
            }

            // This branch runs on both master and slave; it handles a cluster that formed once and
            // has since broken.
            if (!fcc.isClustered() && fcc.hasClusterEverBeenFormed()) {
              // This is the scenario that the cluster was formed
              // but now the cluster is broken.
              Calendar now = Calendar.getInstance();
              Calendar clusterLastCheckTime = fcc.getClusterFormedLastCheckTime();
              long clusterDuration = now.getTimeInMillis()
                  - clusterLastCheckTime.getTimeInMillis();
              long fccStartDuration = now.getTimeInMillis()
                  - fccStartTime.getTimeInMillis();
              long waitDuration = failoverConfig.getClusteredTimeout();
              Boolean isOtherNodeReachable = fcc.isOtherNodeReachable();

              // The debug line is logged only when reachability of the other node changes, not on
              // every ping period, to keep the log from filling.
              if (previousValue == null
                  || (!isOtherNodeReachable.equals(previousValue))) {
                ThreadMXBean threadMXBean = ManagementFactory
                    .getThreadMXBean();
                int threadCount = threadMXBean.getThreadCount();
                String debugMsg = "Debug Info: hasClusterEverBeenFormed="
                    + fcc.hasClusterEverBeenFormed() + ", "
                    + "isClustered=" + fcc.isClustered() + ", "
                    + "isOtherNodeReacable=" + isOtherNodeReachable + ", "
                    + "clusterDuration=" + clusterDuration + ", "
                    + "fccStartDuration=" + fccStartDuration + ", "
                    + "threadCount=" + threadCount;
                EventLog.Write(debugMsg);
                previousValue = isOtherNodeReachable;
              }
              // The channel is rebuilt only when the other node answers and both the cluster loss
              // and the channel's own age exceed the clustered timeout; without the age check a
              // new channel would be torn down again before it could form a cluster.
              if (!fcc.isClustered() && fcc.isOtherNodeReachable()
                  && clusterDuration > waitDuration
                  && fccStartDuration > waitDuration) {
                ThreadMXBean threadMXBean = ManagementFactory
                    .getThreadMXBean();
                int threadCount = threadMXBean.getThreadCount();
                EventLog.Write("Detecting the cluster is broken, but the "
                    + "other node is reachable. "
                    + " Rebuilding the failover communication channel. "
                    + " ThreadCount=" + threadCount);
                // The old channel is stopped before initFCC replaces the fcc field; a Thread
                // cannot be started twice, so a new instance is required.
                fcc.stopRunning();
                Thread.sleep(connectionTimeout);
                try {
                  initFCC();
                } catch (Throwable t) {
                  EventLog.logException(t, this, "initFCC");
                }
                // If initFCC threw, fcc still refers to the stopped channel and starting it again
                // throws; the outer catch logs that and the loop goes on.
                fcc.setPriority(Thread.MAX_PRIORITY);
                fcc.start();
                // Promotion time and cluster history are carried over to the new channel so the
                // master conflict check and this broken-cluster branch still work after the
                // restart.
                fcc.setMasterPromotionTime(masterPromotionTime);
                fcc.setHasClusterEverBeenFormed(true);
                fcc.setClusterFormedLastCheckTime(clusterLastCheckTime);
                Thread.sleep(connectionTimeout);
                fccStartTime = Calendar.getInstance();
                EventLog.Write("The failover communication channel is restarted.");
              } else if (isMaster && !fcc.isClustered() && 
                  !fcc.isOtherNodeReachable() &&
                  !isAppServerReachable(false)) {
                // This node is the Master but can reach neither the other
                // node nor the application server, so it restarts itself in
                // case there's something wrong with the network.
                String msg = "Restarting Master after detecting " +
                    "network problem.";
                EventLog.Write(msg);
                System.out.println(msg);
                restartSOS();
              }
            }
          } catch (Throwable t) {
            EventLog.logException(t, this, "run(while(true))");
          }
        }
      }
    } catch (Exception e) {
      EventLog.logException(e, this, "run()");
    }
  }

  /**
   * Restart SOS.
   */
  private void restartSOS() {
    try {
      Class wrapperManager = Class.forName("org.tanukisoftware.wrapper.WrapperManager");
      Method m = wrapperManager.getMethod("restart", null);
      m.invoke(wrapperManager, null).toString();
    } catch (Throwable e) {
      EventLog.writeError( 
          "Problem restarting SOS using WrapperManager.restart method call. " + 
          " Shutting down using System.exit instead.");
      System.exit(5);
    }
  }

  /**
   * Close all underlying activities on this failover monitor.
   */
  public void close() {
    if (fcc != null) {
      fcc.stopRunning();
      fcc.close();
      fcc = null;
    }
  }

  /**
   * Check if the failover monitor is in the running status.
   * 
   * @return <code>true</code> if the status is running, else return
   *         <code>false</code>.
   */
  private boolean isRunning() {
    return status == STATUS_RUNNING;
  }

  /** Print status of this node. */
  private void printStatus() {
    String msg;
    if (isMaster) {
      msg = "This is the Master node.";
      verbose(msg);
      System.out.println(msg);
    } else {
      msg = "This is the Slave node.";
      verbose(msg);
      System.out.println(msg);
    }
  }

  /**
   * Print detailed status report of this node.
   */
  private void printStatusDetail() {
    String msg = "Current Status: isMaster=" + isMaster + ", " + "isClustered="
        + fcc.isClustered() + ", " + "hasClusterEverBeenFormed="
        + fcc.hasClusterEverBeenFormed();
    EventLog.Write(msg);
  }

  private void buildAppServerHostNames(String url) {
    if (url != null) {
      if (!url.contains(",")) {
        String[] arrays = url.split(":");
        if (arrays != null && arrays.length > 0) {
          for (int i = 0; i < arrays.length; i++) {
            String token = arrays[i];
            if (token.startsWith("//")) {
              String hostName = token.substring(2);
              if (!appServerHostNames.contains(hostName)) {
                appServerHostNames.add(hostName);
              }
            }
          }
        }
      } else if (url.contains("//")) {
        // Comma-separated host:port list after "//".
        String[] arrays = url.substring(url.indexOf("//") + 2).split(",");
        if (arrays != null && arrays.length > 0) {
          for (int i = 0; i < arrays.length; i++) {
            String token = arrays[i];
            String hostName = token.substring(0, token.lastIndexOf(":"));
            if (!appServerHostNames.contains(hostName)) {
              appServerHostNames.add(hostName);
            }
          }
        }
      } else if (url.contains("::")) {
        // Comma-separated :host:port list after "::".
        String[] arrays = url.substring(url.indexOf("::") + 1).split(",");
        if (arrays != null && arrays.length > 0) {
          for (int i = 0; i < arrays.length; i++) {
            String token = arrays[i];
            String hostName = token.substring(1, token.lastIndexOf(":"));
            if (!appServerHostNames.contains(hostName)) {
              appServerHostNames.add(hostName);
            }
          }
        }
      }
    }
  }

  /**
   * The list is built once and reused; it is rebuilt only while it is null or empty.
   */
  private List<String> getAppServerHostNames(String url) {
    if (appServerHostNames == null || appServerHostNames.isEmpty()) {
      appServerHostNames = new ArrayList<String>();
      buildAppServerHostNames(url);
    }
    return appServerHostNames;
  }

  /**
   * An application server counts as reachable when one of its hosts answers the ping and, if
   * asked, the server returns a DB time; any exception counts as unreachable. The first host that
   * answers is remembered and later calls ping only that host until it stops answering.
   */
  private boolean isAppServerReachable(boolean alsoCallGetDBTime) {
    boolean isAppServerReachable = false;
    try {
      // Verify that an app server is reachable.
      boolean isAnyAppServerReachable = false;
      String appServerURL = null;

      // The IIOP URL is preferred; the HTTP URL is used only when the IIOP URL is empty.
      if (appServerHostToPing == null || appServerHostToPing.length() == 0) {
        if (failoverConfig.getIiopURL() != null && failoverConfig.getIiopURL().length() > 0) {
          appServerURL = failoverConfig.getIiopURL();
        } else if (failoverConfig.getHttpURL() != null && failoverConfig.getHttpURL().length() > 0) {
          appServerURL = failoverConfig.getHttpURL();
        }

        List<String> hostNames = getAppServerHostNames(appServerURL);
        for (String hostName : hostNames) {
          EventLog.Write("Checking to see if application server " + hostName + " is reachable.");
          if (fcc.isHostReachable(hostName, (int) failoverConfig.getConnectionTimeout())) {
            isAnyAppServerReachable = true;
            appServerHostToPing = hostName;
            break;
          }
        }
      } else {
        EventLog.Write("Checking to see if application server " + appServerHostToPing + " is reachable.");
        if (fcc.isHostReachable(appServerHostToPing, (int) failoverConfig.getConnectionTimeout())) {
          isAnyAppServerReachable = true;
        } else {
          // Scan the whole host list again on the next check.
          appServerHostToPing = null;
        }
      }

      // Additionally make sure we are able to connect to the db.
      // This is needed to make sure the app server to the db is reachable.
      if (isAnyAppServerReachable) {
        if (alsoCallGetDBTime) {
          Time dbTime = ServerImpl.getDefaultServer().getUtilityManager().getDBTime();
          if (dbTime != null) {
            isAppServerReachable = true;
          }
        } else {
          isAppServerReachable = true;
        }
      }
    } catch (Exception e) {
      isAppServerReachable = false;
    }
    if (isAppServerReachable) {
      EventLog.Write("Application server is reachable.");
    } else {
      EventLog.Write("Application server is not reachable.");
    }

    return isAppServerReachable;
  }

  /**
   * Mark the current node to be the Master node.
   * 
   * @throws Exception
   *           Thrown if there's an error setting specifying this node to be the
   *           master.
   */
  public void promoteCurrentNodeToBeMaster() throws Exception {
    if (!isMaster) {
      verbose("Promoting this node to be the Master!");
      isOtherHostTheMaster = false;
      setMaster(InetAddress.getLocalHost().getHostName());
    }
  }

  /**
   * Set the given host to be the master node. This node becomes the master
   * only if the given host is the local host.
   * 
   * @param configHostName
   *          Name of the host to be the master.
   * @throws Exception
   *           Thrown if there's an error specifying the master.
   */
  public void setMaster(String configHostName) throws Exception {
    if (fcc.isLocalHost(configHostName)) {
      masterPromotionTime = Calendar.getInstance();
      isMaster = true;
      startRunning();
    } else {
      masterPromotionTime = null;
      isMaster = false;
      setStatus(STATUS_HIBERNATE);
    }
    fcc.setMasterPromotionTime(masterPromotionTime);
    printStatus();
    printStatusDetail();
  }

  /**
   * Set the status of this Failover Monitor.
   * 
   * @param value
   *          The given value.
   */
  private void setStatus(int value) {
    int oldValue = status;
    status = value;
    firePropertyChangeEvent("status", oldValue, status);
  }

  /**
   * Set the status to running unless it is already running.
   */
  private void startRunning() {
    if (isRunning()) { // already running
      return;
    }
    // set status
    setStatus(STATUS_RUNNING);
  }

  /**
   * Returns the String representation of this object.
   * 
   * @return The String representation of this object.
   */
  public String toString() {
    return guid;
  }

  /** Eventlistener delegate field. */
  transient EventListenerList listeners;

  /**
   * Fires a property change event to the registered listeners if the value
   * changed.
   * 
   * @param property
   *          Property name.
   * @param oldValue
   *          Old value.
   * @param newValue
   *          New value.
   */
  private final void firePropertyChangeEvent(String property, int oldValue,
      int newValue) {
    if (oldValue != newValue) {
      firePropertyChangeEvent(property, new Integer(oldValue), new Integer(
          newValue));
    }
  }

  /**
   * Fires a property change event to the registered listeners.
   * 
   * @param property
   *          Property name.
   * @param oldValue
   *          Old value.
   * @param newValue
   *          New value.
   */
  private final void firePropertyChangeEvent(String property, Object oldValue,
      Object newValue) {
    EventListener[] listeners = getListeners(PropertyChangeListener.class);
    if (listeners.length > 0) {
      PropertyChangeEvent event = new PropertyChangeEvent(this, property,
          oldValue, newValue);
      // Listeners are called last-registered first.
      for (int i = listeners.length - 1; i >= 0; i--) {
        ((PropertyChangeListener) listeners[i]).propertyChange(event);
      }
    }
  }

  /**
   * Returns an EventListener object of given type.
   * 
   * @param type
   *          EventListener class type.
   * @return An array of EventListener object of given type. Never null.
   */
  protected final EventListener[] getListeners(Class type) {
    if (listeners != null) {
      return listeners.getListeners(type);
    }
    // Returns an empty array of the requested type, so callers never have to check for null.
    return (EventListener[]) java.lang.reflect.Array.newInstance(type, 0);
  }

  /**
   * Adds a new event listener to this instance.
   * 
   * @param listener
   *          EventListener.
   */
  public final void addEventListener(PropertyChangeListener listener) {
    if (listeners == null)
      listeners = new EventListenerList();
    listeners.add(PropertyChangeListener.class, listener);
  }

  /**
   * Removes an existing event listener from this instance.
   * 
   * @param listener
   *          EventListener.
   */
  public final void removeEventListener(PropertyChangeListener listener) {
    if (listeners != null)
      listeners.remove(PropertyChangeListener.class, listener);
  }

  /**
   * Wait for the cluster to form during startup.
   * 
   * @throws Exception
   *           if there's a problem waiting for cluster to form.
   */
  public void waitForClusterToForm() throws Exception {
    verbose("Waiting for cluster to form....");
    boolean clusterWaitTimeout = false;
    Calendar startTime = Calendar.getInstance();
    while (true) {
      if (clusterWaitTimeout) {
        break;
      }
      Thread.sleep(fcc.getFailoverConfig().getPingPeriod());
      if (fcc.isClustered()) {
        verbose("Cluster has formed.");
        break;
      } else {
        Calendar now = Calendar.getInstance();
        long duration = now.getTimeInMillis() - startTime.getTimeInMillis();
        if (duration >= fcc.getFailoverConfig().getClusteredTimeout()) {
          verbose("Timeout waiting for cluster to form.");
          clusterWaitTimeout = true;
        }
      }
    }

    if (fcc.isClustered()) {
      if (isConfiguredMaster) {
        String message = "This node is configured to be the " +
              "Master. Checking to see if the other node is " +
              "presently the Master.";
        verbose(message);
        for (int i = 0; !isOtherHostTheMaster && i < 3; i++) {
          Thread.sleep(fcc.getFailoverConfig().getConnectionTimeout());
        }
        if (!isOtherHostTheMaster) {
          setMaster(fcc.getLocalHostName());
        }
      } else {
        printStatus();
      }
    } else {
      setMaster(fcc.getLocalHostName());
      isOtherHostTheMaster = false;
    }
  }

  /**
   * Wait some time and see if the cluster reforms. This is called when the
   * slave is not detecting the cluster.
   * 
   * @throws Exception
   *           Thrown if there's a problem waiting for the cluster to reform
   *           again.
   */
  private void waitForClusterToReForm() throws Exception {
    if (!fcc.isClustered()) {
      verbose("Waiting for cluster to reform....");
      int loopCount = 0;
      int MAX_COUNT = 2;
      for (int i = 0; i < MAX_COUNT; i++) {
        loopCount++;
        verbose("Loop Count: " + loopCount);
        Thread.sleep(fcc.getFailoverConfig().getConnectionTimeout());
        if (fcc.isClustered()) {
          verbose("Cluster has reformed.");
          return;
        }
      }
    }
  }

  /**
   * Received a message.
   * 
   * @param message
   *          The given message.
   * @throws Exception
   *           Thrown if there's a problem receiving the message.
   */
  public synchronized void receive(String message) throws Exception {
    try {
      if (message.equals("CLUSTER STATUS CHANGED")) {
        printStatusDetail();
      } else {
        if (isMaster) {
          if (fcc.isMasterMessage(message)) {
            EventLog.writeError("Detecting both master nodes are running.");
            Calendar otherNodeTime = fcc.getMasterPromotionTimeFromMessage(message);
            if (otherNodeTime != null) {
              // When both nodes are master, the node promoted later restarts and the earlier one
              // stays master.
              if (masterPromotionTime.after(otherNodeTime)) {
                EventLog.writeError("Shutting down this node: "
                    + fcc.getLocalHostName());
                restartSOS();
              } else {
                // Shutdown the client
                EventLog.writeError("Client host should be shutdown.  "
                    + "Client hostname=" + "Shutting down node: "
                    + fcc.getClientHostName());
              }
            }
          }
        } else {
          // Any message to a slave counts as contact and restarts the timeout in run().
          lastVerifiedTime = Calendar.getInstance();
          if (isConfiguredMaster && !isOtherHostTheMaster) {
            // This is the case that the other node is the master. Need to
            // switch.
            if (fcc.isMasterMessage(message)) {
              // The configured master gives way to a master that is already running and marks the
              // other host as master so this happens only once.
              setMaster(fcc.getClientHostAddress());
              isOtherHostTheMaster = true;
            }
          } else if (isConfiguredMaster && fcc.isSlaveMessage(message)) {
            // This is the case both the client side and the server side are
            // each
            // configured as the slave nodes.
            // The client side will promote itself to the master because this
            // client is configured to be the master.
            EventLog.Write("Detecting a double Slave nodes situation. "
                + "Promote the configured Master node to be the master.");
            promoteCurrentNodeToBeMaster();
          }
        }
      }
    } catch (Exception e) {
      EventLog.logException(e, this, "receive()");
    }
  }
}
