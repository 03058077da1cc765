package com.lorvetro.eventmanager.sheet;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.utility.GUID;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventListener;
import java.util.List;

import javax.swing.event.EventListenerList;

//-----------------< CLASS FailoverMonitor >----------------------------------
/**
 *   Monitors a two node failover cluster and decides whether this node runs
 *   as the Master or the Slave node.
 */
//---------------------------------------------------------------------------
class FailoverMonitor extends Thread implements IFCCListener {    
    public static final int STATUS_HIBERNATE    = 1;
    public static final int STATUS_STANDBY      = 2;
    public static final int STATUS_RUNNING      = 3;
    
    final String PROPERTIES                 = System.getProperty( Utility.stripClassName(getClass().getName()) + ".PROPERTIES" );
    
    private FailoverCommunicationChannel fcc;
    private String guid;
    private int status;    
    private boolean isConfiguredMaster = false; // Flag to detect if this node is configured to be the master node.
    private boolean isOtherHostTheMaster = false;
    private boolean isMaster = false;
    private Calendar lastVerifiedTime = null; // Last time a message was received while this node is not the master.
    private Calendar masterPromotionTime = null; // Holds the time when this node assumed the master role.
    private FailoverConfig failoverConfig = null;
    private List<String> appServerHostNames = null;
    private String appServerHostToPing = null;
    
    FailoverMonitor( FailoverConfig config ) throws Exception
    {
        super();        
        this.failoverConfig = config;
        this.guid = new GUID().toString();
        this.fcc = null;
        initFCC();
    }
    
    private void initFCC() throws Exception
    {
        // With no config, fcc stays null. run() then only sets STANDBY and returns, with no role
        // ever chosen.
        if ( this.failoverConfig != null )
        {
            this.fcc = new FailoverCommunicationChannel( failoverConfig );
            this.fcc.setListener( this );
            // If this node is configured to be the master node, need to keep it in mind.
            // If there is another node running and it is not assumed by the current master node
            // to be the master node, this node will start to be the master node negotiation.
            if ( this.fcc.isLocalHost( this.failoverConfig.getMasterHost() ) ) {
                isConfiguredMaster = true;
            }
        }
    }
    
    private void verbose( Object src, Object value )
    {
        StringBuffer sbuf = new StringBuffer();
        // Falls back to the guid when no source is given, so every line can still be traced to
        // this monitor.
        sbuf.append( (src != null) ? src.toString() : guid );
        if ( value != null )
            sbuf.append( " " ).append( value.toString() );
        EventLog.Write( sbuf.toString(), this, "verbose" );
    }
    
    private void verbose( Object value )
    {
        if ( value != null )
            verbose( (fcc != null) ? fcc.getLocalHostName() : "localhost", value );                
    }     
    
	public void run()
	{	    
	    try
	    {
		    this.setStatus(STATUS_STANDBY);
	        if ( fcc != null ) 
	        {
                this.fcc.setPriority( Thread.MAX_PRIORITY );
	            fcc.start();
	            // Need to deal with the case when either one or both of the nodes is removed from the cluster.
	            // This issue is dealt with in the function - waitForClusterToForm().
	            waitForClusterToForm();
	            
	            String masterMessage = fcc.getMasterMessage();
	            long connectionTimeout = fcc.getFailoverConfig().getConnectionTimeout();
	            long pingPeriod = fcc.getFailoverConfig().getPingPeriod();
	            Boolean previousValue = null;
	            
	            // Check with the application server to see if it is reachable.
	            isAppServerReachable( true );
	            
	            // when an application server is not reachable, this node (running as the slave node) should NOT promote itself to be the master node.
	            // Use this variable to keep the last time when the application is checked & failed.
	            // Check application reachability regularly after the last attempt is failed.
	            Calendar appServerReachableLastCheckTime = Calendar.getInstance();
                // These are used by the code when there is a problem with the cluster breakdown.
	            
	            // cannot wait the cluster to break before we try to see if rebuild the communication channel is a good idea.
	            // Need to keep track of the time when the failover channel object is built.
	            Calendar fccStartTime = Calendar.getInstance();
	            boolean sentSlaveMessage = false;
	            
		        while (true)
		        {
		            try
		            {		                
		                // Sleeps before doing any work, so every step below runs at most once per
		                // ping period. This includes the master announcement.
		                Thread.sleep( pingPeriod );
		                
		                // The master node announces itself on every ping period.
		                if ( isMaster )
		                {
		                    masterMessage = fcc.getMasterMessage();
		                    fcc.sendMessage( masterMessage );
		                }
                        else
                        {
                            if ( fcc.isClustered() )
                            {
                                // When the other node is reacheabe, we know that we have a cluster running.
                                // Now, we want to make sure we always follow the configured master node when there are 2 nodes.
                                // And we always make sure we have One Master, One Slave situation.
                                if (!isMaster && !isConfiguredMaster && !isOtherHostTheMaster 
                                        && !sentSlaveMessage)
                                {
                                    EventLog.Write( "Send Slave Message." );
                                    String slaveMessage = fcc.getSlaveMessage();
                                    fcc.sendMessage(slaveMessage);
                                    sentSlaveMessage = true;
                                }
                                
                            }
                            else // If there is no cluster running.
                            {			                
                                // FIXME: We might need to not to use current time to start the time checking.
                                // We have to use the last time when the cluster is formed.
                                
                                // check to see if the cluster is timing out?
                                Calendar endTime = Calendar.getInstance();
                                
                                // On the first pass with no cluster, the count starts from now and
                                // not from the start of the process. So the connection timeout is
                                // measured from the first time no cluster is seen.
                                if ( lastVerifiedTime == null )
                                    lastVerifiedTime = endTime;
                                long waitForMessageDuration = endTime.getTimeInMillis() - lastVerifiedTime.getTimeInMillis();
                                if ( waitForMessageDuration > connectionTimeout )
                                {
                                    // Each failed check waits at least two connection timeouts
                                    // before the next one. With a 5000 ms timeout, a slave that
                                    // cannot reach the application server checks again only after
                                    // more than 10000 ms.
                                    long appServerCheckDuration = endTime.getTimeInMillis() - appServerReachableLastCheckTime.getTimeInMillis();
                                    // Only check for app server reachability every two connection timeouts.
                                    if ( appServerCheckDuration > (connectionTimeout * 2L) )
                                    {
                                        // A slave promotes itself only when an application server
                                        // is reachable, including the database time call. A node
                                        // that has lost the network on every side therefore stays
                                        // slave instead of creating a second master.
                                        if ( isAppServerReachable( true ) )
                                        {
                                            // Waits one more connection timeout and then checks
                                            // the peer again, so a slow peer is not taken as gone.
                                            // If the peer answers, the cluster gets up to two more
                                            // timeouts to reform before promotion.
                                            Thread.sleep( connectionTimeout );
        			                        // check one more time to see if the other node is really not visible.
        			                        if ( fcc.isOtherNodeReachable() )
        			                            waitForClusterToReForm();
        			                        if ( !fcc.isClustered() )
        			                            promoteCurrentNodeToBeMaster();
                                        }
		                                else
		                                {
		                                    verbose( "The application server is not reachable.  This node continues to be the slave node." );
		                                }
		                                appServerReachableLastCheckTime = Calendar.getInstance();
                                    }
		                        }
		                    }
				        }    
		                
		                // This code will try to rebuild the Communication Channel when the cluster is NOT formed.
		                if ( !fcc.isClustered() && fcc.hasClusterEverBeenFormed() )
		                {				            
		                    Calendar now = Calendar.getInstance();
                            Calendar clusterLastCheckTime = fcc.getClusterFormedLastCheckTime();
                            long clusterDuration = now.getTimeInMillis() - clusterLastCheckTime.getTimeInMillis();
                            long fccStartDuration = now.getTimeInMillis() - fccStartTime.getTimeInMillis();
                            long waitDuration = failoverConfig.getClusteredTimeout();
                            
                            // This code will try to rebuild the Communication Channel when the other node is reachable.
                            Boolean isOtherNodeReachable = fcc.isOtherNodeReachable();
                            
                            // The debug line is written only the first time and whenever peer
                            // reachability flips. The time-based checks below still run on every
                            // pass.
                            if ( ( previousValue == null ) // for status transition.
                                    || !isOtherNodeReachable.equals(previousValue))

                            {
                                int threadCount = ManagementFactory.getThreadMXBean().getThreadCount();
                                String debugMsg = new StringBuilder().append( "Debug Info: hasClusterEverBeenFormed=" )
                                	.append( fcc.hasClusterEverBeenFormed() )
                                    .append( ", isClustered=" ).append( fcc.isClustered() )
                                    .append( ", isOtherNodeReacable=" ).append( isOtherNodeReachable )
                                    .append( ", clusterDuration=" ).append( clusterDuration )
                                    .append( ", fccStartDuration=" ).append( fccStartDuration )
                                    .append( ", threadCount=" ).append( threadCount )
                                    .toString();
                                EventLog.Write( debugMsg );
                                previousValue = isOtherNodeReachable;
                            }

                            // Both durations must pass the clustered timeout. The first keeps the
                            // channel from being rebuilt on a short gap in the cluster. The second
                            // stops a new channel from being torn down again before it has had one
                            // full timeout to form.
                            if ( !fcc.isClustered() && fcc.isOtherNodeReachable()
                                    && clusterDuration > waitDuration && fccStartDuration > waitDuration )
                            {                                  
                                int threadCount = ManagementFactory.getThreadMXBean().getThreadCount();
                                EventLog.Write(new StringBuilder().append( "Detecting the cluster is broken, but the other node is reachable.  Rebuilding the failover communication channel.  ThreadCount=" ).append( threadCount ).toString() );

                                // The old channel is stopped and then left idle for one connection
                                // timeout before the new one is built. This gives the old channel
                                // time to wind down before a second channel starts.
                                fcc.stopRunning();

                                Thread.sleep( connectionTimeout );

                                try
                                {
                                    // This replaces fcc with a new channel. If construction
                                    // throws, fcc may still refer to the stopped channel, and the
                                    // start call below will then act on that channel. Any
                                    // exception from that call is caught by the loop's own catch.
                                    this.initFCC();
                                } catch ( Throwable t )
                                {
                                   EventLog.logException( t, this, "initFCC" ); 
                                }

                                this.fcc.setPriority( Thread.MAX_PRIORITY );
                                this.fcc.start();
                                // The new channel knows nothing of the old one's state. The
                                // promotion time, the formed flag and the last cluster check time
                                // are copied over so later checks and outgoing master messages
                                // stay the same across the rebuild.
                                this.fcc.setMasterPromotionTime( this.masterPromotionTime );
                                this.fcc.setHasClusterEverBeenFormed( true );
                                this.fcc.setClusterFormedLastCheckTime( clusterLastCheckTime );
                                // wait for the new communication channel to activate.
                                Thread.sleep( connectionTimeout );
                                // Record the last time when the failover communication channel is built.
                                fccStartTime = Calendar.getInstance();
                                EventLog.Write( "The failover communication channel is restarted." );
                                // Skips the master-restart check below for this pass. That check
                                // then runs against the new channel on a later period.
                                continue;
                            }

                            // After a FCC restart is attempted, we can handle this
                            // issue using a different approach due to other possible
                            // issues in the network.
                            if ( isMaster && !fcc.isClustered() && !fcc.isOtherNodeReachable() && !isAppServerReachable( false ) )
                            {
                                String msg = "Restarting Master after detecting network problem.";
                                EventLog.Write( msg );
                                System.out.println( msg );

                                restartSOS();                               
                            }
                        }
                    }
		            catch ( Throwable t )
                    {
		                // Any failure in one pass is logged and the loop goes on. The monitor
		                // thread only ends if the setup before the loop fails.
		                EventLog.logException( t, this, "run(while(true))" );
                    }
				}
	        }            
	    } catch ( Exception e ) {
	        EventLog.logException( e, this, "run()");
        }
	}
	
	// Restarts the service through the wrapper, or exits the process if that fails.
	private void restartSOS()
	{	
	    // The restart method is looked up by reflection, so the wrapper library is only needed at
	    // run time. If it is absent or the call fails, the process exits with code 5.
	    try
        {
       		Class wrapperManager = Class.forName( "org.tanukisoftware.wrapper.WrapperManager" );
       		Method m = wrapperManager.getMethod("restart", null);
       		Object o = m.invoke(wrapperManager,null);
       		String res = o.toString();
        }
        catch ( Throwable e )
        {
            EventLog.writeError( "Problem restarting SOS using WrapperManager.restart method call.  Shutting down using System.exit instead." );            
            System.exit( 5 );
        }		    
	}		
	
	// Use this method to close all communication thread including the fcc.
	public void close()
	{
	    // Sets the field to null so close can be called twice. Once closed, run() must not be
	    // running, since it uses fcc without checking for null.
	    if ( fcc != null )
	    {
	        fcc.stopRunning();
	        fcc.close();
	        fcc = null;
	    }
	}
			
	private boolean isRunning() {
	    if ( status == STATUS_RUNNING )
	        return true;
	    return false;
    }
	
	private void printStatus()
	{
        if ( isMaster )
        {
            String msg = "This is the Master node.";
            verbose( msg );
            System.out.println( msg );
        }
        else
        {
            String msg = "This is the Slave node.";
            verbose( msg );
            System.out.println( msg );
        }
	}
	
	private void printStatusDetail()
	{
	    String msg = new StringBuilder().append( "Current Status: isMaster=" ).append( isMaster ).append( ", isClustered=" ).append( fcc.isClustered() ).append( ", hasClusterEverBeenFormed=" ).append( fcc.hasClusterEverBeenFormed() ).toString();
        EventLog.Write( msg );	 
	}
	
    // From the application server URL string, get the host names.
    private void buildAppServerHostNames(String url)
    {
        if ( url != null )
        {
            if ( !url.contains(",") )
            {        
                String[] arrays = url.split(":");
                if ( arrays != null && arrays.length > 0 )
                {
                    for (int i = 0; i < arrays.length; i++)
                    {
                        String token = arrays[i];
                        if ( token.startsWith("//") )
                        {
                            String hostName = token.substring(2);
                            if ( !appServerHostNames.contains(hostName) )
                                appServerHostNames.add(hostName);
                        }
                    }
                }
            } else {                
                if ( url.contains("//") ) {
                    // List of host:port entries after "//", separated by commas.
                    String[] arrays = url.substring( url.indexOf("//") + 2 ).split(",");
                    if ( arrays != null && arrays.length > 0 )
                    {
                        for (int i = 0; i < arrays.length; i++)
                        {
                            String token = arrays[i];
                            String hostName = token.substring(0,token.lastIndexOf(":"));
                            if ( !appServerHostNames.contains(hostName) )
                                appServerHostNames.add(hostName);
                        }
                    }                
                } else if ( url.contains("::") ) {
                    // List of :host:port entries, separated by commas.
                    String[] arrays = url.substring( url.indexOf("::") + 1 ).split(",");
                    if ( arrays != null && arrays.length > 0 )
                    {
                        for (int i = 0; i < arrays.length; i++)
                        {
                            String token = arrays[i];
                            String hostName = token.substring(1,token.lastIndexOf(":"));
                            if ( !appServerHostNames.contains(hostName) )
                                appServerHostNames.add(hostName);
                        }
                    }                         
                }
            }
        }	        
    } 
    
    private List<String> getAppServerHostNames( String url )    
    {
        // The list is built once and kept for later calls. It is only rebuilt when empty, for
        // example when the URL produced no hosts.
        if ( ( appServerHostNames == null ) || ( appServerHostNames.isEmpty() ) )
        {            
            appServerHostNames = new ArrayList<String>();
            // initialize the host names based on the socket url string.
            buildAppServerHostNames(url);
        }
        return appServerHostNames;
    }    
	
	private boolean isAppServerReachable( boolean alsoCallGetDBTime )
	{
	    boolean isAppServerReachable = false;
	    
	    try
	    {
	        boolean isAnyAppServerReachable = false;
	        String appServerURL = null;
            // The IIOP URL is preferred over the HTTP URL.
            
            if ( ( appServerHostToPing == null ) || ( appServerHostToPing.length() == 0 ) )
            {
    	        if ( ( failoverConfig.getIiopURL() != null ) && ( failoverConfig.getIiopURL().length() > 0 ) ) {
    	            appServerURL = failoverConfig.getIiopURL();
    	        } else if ( ( failoverConfig.getHttpURL() != null ) && ( failoverConfig.getHttpURL().length() > 0 ) ) {
    	            appServerURL = failoverConfig.getHttpURL();
    	        }
    	        
                List<String> hostNames = this.getAppServerHostNames( appServerURL );
    	        
                // Follow the order of the applicatino server's host listed in the hostNames array.
        	    for (String hostName : hostNames)
                {   
        	        EventLog.Write( new StringBuilder().append( "Checking to see if application server " ).append( hostName ).append( " is reachable." ).toString() ) ;	            
	                // The connection timeout is cast to int. Values above Integer.MAX_VALUE ms
	                // would wrap around.
	                if ( fcc.isHostReachable( hostName, (int) failoverConfig.getConnectionTimeout() ) ) {
	                    isAnyAppServerReachable = true;
	                    appServerHostToPing = hostName;
	                    break;
	                }
                }
            } else {
    	        EventLog.Write( new StringBuilder().append( "Checking to see if application server " ).append( appServerHostToPing ).append( " is reachable." ).toString() ) ;
    	        if ( fcc.isHostReachable( appServerHostToPing, (int) failoverConfig.getConnectionTimeout() ) ) {
    	            isAnyAppServerReachable = true;
    	        } else {
    	            // Scan the whole host list again on the next check.
    	            appServerHostToPing = null;
    	        }
            }

	        if (isAnyAppServerReachable)
	        {
	            // need to make sure we can reach the application server and its database service.
	            if ( alsoCallGetDBTime )
	            {
            		// connect to application server and get the DBTimeHandler test passed.
                	Time dbTime = ServerImpl.getDefaultServer().getUtilityManager().getDBTime(); 
                	if ( dbTime != null )
                	    isAppServerReachable = true;
	            } else {
	                isAppServerReachable = true;
	            }
            }
        }
        catch (Exception e)
        {
            // Any failure counts as not reachable.
        }
        
        if ( isAppServerReachable )
            EventLog.Write( "Application server is reachable." );
        else
            EventLog.Write( "Application server is not reachable." );
	    return isAppServerReachable;
	}
    
    public void promoteCurrentNodeToBeMaster() throws Exception
    {
        // Does nothing when this node is already master, so repeated calls from run() and
        // receive() are harmless.
        if ( !isMaster )  // Only promote this node when the master is NOT running.
        {
            verbose("Promoting this node to be the Master!");
            isOtherHostTheMaster = false;
            this.setMaster( InetAddress.getLocalHost().getHostName() );
        }
    }
    
	// master can either be this node or another node based on the hostName.
	public void setMaster( String configHostName ) throws Exception
	{			    		    
		// The role is decided by comparing the given host to this host. Both branches then pass
		// the promotion time on to the channel, so that master messages carry the time, or null
		// when this node is not master.
		if (fcc.isLocalHost(configHostName))
		{
		    // The time is taken at each promotion. It is what receive() compares when both nodes
		    // claim to be master.
		    this.masterPromotionTime = Calendar.getInstance();
		    this.isMaster = true;
		    this.startRunning();		   
		}
		else
		{
		    this.masterPromotionTime = null;
		    this.isMaster = false;
		    this.setStatus(STATUS_HIBERNATE);
		}
		fcc.setMasterPromotionTime( this.masterPromotionTime );
		
		printStatus();
		printStatusDetail();
	}			
	
	private void setStatus(int value)
	{
	    int oldValue = status;
	    status = value;
	    firePropertyChangeEvent("status",oldValue,status);
	}
		
	private void startRunning()
	{
	    // Keeps a repeated promotion from setting the status again. setStatus itself would already
	    // skip the event.
	    if (isRunning())
	        return;
	    this.setStatus(STATUS_RUNNING);
	}
	
	public String toString()
	{
	    return guid;
	}
	
	private final void firePropertyChangeEvent(String property,Object oldValue,Object newValue)
	{
	    EventListener[] listeners = this.getListeners(PropertyChangeListener.class);
	    if (listeners.length > 0) {
	        PropertyChangeEvent event = 
	            new PropertyChangeEvent(this, property, oldValue, newValue);
	        
	        // Listeners are notified in reverse order of registration.
	        for (int i = listeners.length -1; i >= 0; i--)
	                ((PropertyChangeListener) listeners[i]).propertyChange(event);
	    }
	}
	
	private final void firePropertyChangeEvent(String property,int oldValue,int newValue)
	{
	    // Events are fired only on a real change, so setting the same status again notifies no
	    // one.
	    if (oldValue != newValue)
	            this.firePropertyChangeEvent(property, new Integer(oldValue), new Integer(newValue));
	}	
	
	// Stuff for managing listeners.	                                
	transient EventListenerList listeners;
	/**
	 * Return all listeners of the given type for this object.
	 */
	protected final EventListener[] getListeners(Class type) {
	    if (this.listeners != null)
	            return this.listeners.getListeners(type);
	    else
	            return (EventListener[]) Array.newInstance(type, 0);
	}	
	
	public final void addEventListener(PropertyChangeListener listener)
	{
	    if ( this.listeners == null )
	        this.listeners = new EventListenerList();
	    this.listeners.add(PropertyChangeListener.class, listener);
	}
			
	public final void removeEventListener(PropertyChangeListener listener)
	{
	    if ( this.listeners != null )
	        this.listeners.remove(PropertyChangeListener.class, listener);
	}	
	
	public void waitForClusterToForm() throws Exception
	{	    
	    verbose("Waiting for cluster to form....");
	    
	    Calendar startTime = Calendar.getInstance();
        boolean clusterWaitTimeout = false;
        // Polls once per ping period until the cluster forms or the clustered timeout passes. The
        // timeout is counted from when this method is entered.
        while (!clusterWaitTimeout)
        {
    	    Thread.sleep( fcc.getFailoverConfig().getPingPeriod() );
            if (fcc.isClustered())
            {
    	        verbose("Cluster has formed.");
    	        break;
    	    } else {
    	        // check if timeout has occurred.
                Calendar now = Calendar.getInstance();
                long duration = now.getTimeInMillis() - startTime.getTimeInMillis();
    	        if (duration >= fcc.getFailoverConfig().getClusteredTimeout()) {
    	            verbose("Timeout waiting for cluster to form.");  
    	            clusterWaitTimeout = true;
    	        }
    	    }
    	}

        // FIXME: Need to check the behavior when there are 2 clusters.
        // We need to develop a algorithm to figure out which node should be promoted to be the Master node.
        
        if ( fcc.isClustered() )
        {
            if ( isConfiguredMaster ) // if this node is configured to be the Master node, need to check if there is another node running the Master node already.
            {
                String message = "This node is configured to be the Master. Checking to see if the other node is presently the Master.";
                verbose(message);                

                int i = 0; // retry i counter.
                // Gives a peer that is already master up to three connection timeouts to announce
                // itself. During that time receive() may set isOtherHostTheMaster, and it is then
                // followed instead of taking over.
                while ( !isOtherHostTheMaster && (i < 3) )
                {                    
                    // Sleeps before checking again, so the full three timeouts pass even when the
                    // flag is set quickly. The flag is only read after each sleep.
                    Thread.sleep( fcc.getFailoverConfig().getConnectionTimeout() );
                    i++;
                }
                
                // After timeout period and there is no master for the cluster, need to assume this node as the master node.
                if (!isOtherHostTheMaster)
                {
                    setMaster( fcc.getLocalHostName() );
                }
            } else {
                // this node is not configured as the master, so it starts as the slave node.
                printStatus();
            }
        } else { // no other node is running in the cluster.
            // Only when we think that no other node is running the current master node, the master node is initialized to be the current host.
            
            // set the current host as master node.
            setMaster( fcc.getLocalHostName() );
            isOtherHostTheMaster = false;
        }        
	}
	
    private void waitForClusterToReForm() throws Exception
    {
        // Returns at once if the cluster is already formed. Otherwise it waits at most two
        // connection timeouts.
        if (!fcc.isClustered())
        {
            verbose("Waiting for cluster to reform....");
            
            int loopCount = 0;
            int MAX_COUNT = 2;
            // Wait for one connection timeout at a time
            // for self initiated waiting for cluster to reform.
            for ( int i = 0; i < MAX_COUNT; i++)
            {
                loopCount++;
                verbose(new StringBuilder().append( "Loop Count: " ).append( loopCount ).toString());
                Thread.sleep( fcc.getFailoverConfig().getConnectionTimeout() );
                if (fcc.isClustered())
                {
                    verbose("Cluster has reformed.");
                    break;
                }
            }
        }
    }	
	
    // Handles a message received from the failover communication channel.
    public synchronized void receive( String message ) throws Exception
    {
        try
        {
            // The channel's own notice of a cluster change only logs the current state and never
            // changes the role.
            if ( message.equals( "CLUSTER STATUS CHANGED" ) )
            {
                printStatusDetail();                
            }
            else if ( isMaster )
            {
                if ( fcc.isMasterMessage(message) )
                {
                    EventLog.writeError( "Detecting both master nodes are running." );
                    Calendar otherNodeTime = fcc.getMasterPromotionTimeFromMessage( message );
                    if ( otherNodeTime != null )
                    {
                        // The node that became master later gives way. Equal times fall to the
                        // else branch, so this node keeps running. The peer is only logged here
                        // and is never stopped from this side.
                        if ( this.masterPromotionTime.after( otherNodeTime ) )
                        {
                            EventLog.writeError( new StringBuilder().append( "Shutting down this node: " ).append( fcc.getLocalHostName() ).toString() ); 
                            restartSOS();
                        }
                        else
                        {
                            EventLog.writeError( new StringBuilder().append( "Client host should be shutdown.  Client hostname=Shutting down node: " ).append( fcc.getClientHostName() ).toString() );
                        }
                    }
                }
            }
            // This node is not the Master.  Will enable slave mode.
            else 
            {            
                // This node is not the master node.
                lastVerifiedTime = Calendar.getInstance();
                
                // The configured master node follows another node that announces itself as the master.
                if ( isConfiguredMaster && !isOtherHostTheMaster )
                {
                    if ( fcc.isMasterMessage(message) )
                    {
                        setMaster( fcc.getClientHostAddress() );
                        isOtherHostTheMaster = true;
                    }
                }
                // A problem has occurred. We have the configured master node running as slave.
                else if ( isConfiguredMaster )
                {
                    // Need to promote this node to be the master node.
                    // This is when a Node A has crashed at which time the Node B has been promoted to be the master.
                    // Then Node A is restarted at the next moment. And run as the Slave node until the cluster has formed.
                    if ( fcc.isSlaveMessage(message) )
                    {
                        EventLog.Write( "Detecting a double Slave nodes situation. Promote the configured Master node to be the master." );
                        promoteCurrentNodeToBeMaster();
                    }                
                }
            }
        } catch ( Exception e )
        {
            EventLog.logException( e, this, "receive()" );
        }            
    }              
}
