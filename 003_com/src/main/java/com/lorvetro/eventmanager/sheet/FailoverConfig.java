package com.lorvetro.eventmanager.sheet;

import java.io.Serializable;

/**
 * Configuration for a two-node master/slave pair. Timeouts and the ping period are in
 * milliseconds.
 */
public class FailoverConfig implements Serializable
{
   public final static int  DEFAULT_CLUSTER_TIMEOUT    = 60 * 1000;
   public final static int  DEFAULT_CONNECTION_TIMEOUT = 3000;
   public final static int  DEFAULT_PING_PERIOD        = 500; // Send a ping message every half a second.
   public final static int  DEFAULT_PORT               = 7700;
   /**
    * Field delimiter inside the failover message strings, for example "<ipaddr>$$<GroupName>$$I'M
    * THE MASTER".
    */
   public final static String SEPARATOR = "$$";
   private String groupName;        // Use to identify the group of failover nodes.
   private String masterHost;       // Which node is the master.
   private int masterPort;          // The port that the master listens to accept slave connection request.
   private String slaveHost;        // The node that is defined as the slave.
   private int slavePort = 7700;           // The port that the slave listens to accept the master connection request.
   private String iiopURL;
   private String httpURL;
   private int    clusteredTimeout    = DEFAULT_CLUSTER_TIMEOUT;
   // A connectionTimeout of N indicates to the client thread that N milliseconds will
   // pass before the connection with the server thread is considered down.
   private int    connectionTimeout   = DEFAULT_CONNECTION_TIMEOUT;
   private int    pingPeriod                = DEFAULT_PING_PERIOD;

   public FailoverConfig(String masterHost, String slaveHost, int port)
   {
      super();
      this.masterHost = masterHost;
      this.slaveHost = slaveHost;
      this.masterPort = port;
      slavePort = port;
      // initialize the groupName to be null.  When null, the groupName is not used
      // as a message criteria to communicate between master node and slave node.
      this.groupName = null;
   }
   public FailoverConfig(String masterHost, int masterPort, String slaveHost, int slavePort)
   {
      super();
      this.masterHost = masterHost;
      this.masterPort = masterPort;
      this.slaveHost = slaveHost;
      this.slavePort = slavePort;
      // initialize the groupName to be null.  When null, the groupName is not used
      // as a message criteria to communicate between master node and slave node.
      this.groupName = null;
   }

   public long getClusteredTimeout()
   {
       return clusteredTimeout;
   }
   public void setClusteredTimeout(int value)
   {
     clusteredTimeout = value;
     // A zero or negative value falls back to the default instead of being stored.
     if(clusteredTimeout <= 0)
        clusteredTimeout = DEFAULT_CLUSTER_TIMEOUT;
   }
   public long getConnectionTimeout()
   {
      return connectionTimeout;
   }
   public void setConnectionTimeout(int value)
   {
      connectionTimeout = value;
      if(connectionTimeout <= 0)
         connectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
   }
   public long getPingPeriod()
   {
      return pingPeriod;
   }
   public void setPingPeriod(int value)
   {
      pingPeriod = value;
      if(pingPeriod <= 0)
         pingPeriod = DEFAULT_PING_PERIOD;
   }
   /**
    * Return true indicate that this failover config has all the configuration values populated.
    */
   public boolean isFullyConfig()
   {
      // Ports must be positive and both hosts non-null. Timeouts and the group name are not
      // checked.
      if(masterHost == null || masterPort <= 0 || slaveHost == null || slavePort <= 0)
         return false;
      return true;
   }
   public String getGroupName() { return groupName; }
   public String getMasterHost()
   {
      return masterHost;
   }
   public int getMasterPort()
   {
      // An out-of-range value is replaced by DEFAULT_PORT and that replacement is kept. A port of
      // 0 passes here but still fails isFullyConfig.
      if(masterPort < 0 || masterPort > 65535)
         masterPort = DEFAULT_PORT;
      return masterPort;
   }
   public String getSlaveHost()
   {
      return slaveHost;
   }
   public int getSlavePort()
   {
      if(slavePort < 0 || slavePort > 65535)
         slavePort = DEFAULT_PORT;
      return slavePort;
   }
   public void setGroupName(String eventSheetName)
   {
      groupName = eventSheetName;
   }
   public void setMasterHost(String masterHost)
   {
      this.masterHost = masterHost;
   }
   public void setMasterPort(int masterPort)
   {
      this.masterPort = masterPort;
   }
   public void setSlaveHost(String slaveHost)
   {
      this.slaveHost = slaveHost;
   }
   public void setSlavePort(int slavePort)
   {
      this.slavePort = slavePort;
   }
   public String getIiopURL()
   {
      return iiopURL;
   }
   public void setIiopURL(String iiopURL)
   {
      this.iiopURL = iiopURL;
   }
   public String getHttpURL()
   {
      return httpURL;
   }
   public void setHttpURL(String httpURL)
   {
      this.httpURL = httpURL;
   }
}
