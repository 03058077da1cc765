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

public class EventSheet extends EventContainer implements Saveable, Serializable
{
	/**
	 * Name of children system event container
	 */
	public static final String SYSTEM_EVENT_CONTAINER = "EventSheetDefinitions";

	/**
	 * Name of the children calendar event container
	 */
	public static final String CALENDAR_EVENT_CONTAINER = "CalendarEvents";


	/**
	 * Name of the children live data event container
	 */
	public static final String LIVE_DATA_EVENT_CONTAINER = "LiveDataEvents";


	/**
	 * Name of children event container
	 */
	public static final String MESSAGE_GROUP_EVENT_CONTAINER = "MessageGroupEvents";


	/**
	 * Name of children event container
	 */
	public static final String SERIAL_EVENT_CONTAINER = "SerialEvents";


	/**
	 * Name of children event container
	 */
	public static final String SOCKET_EVENT_CONTAINER = "SocketEvents";


	/**
	 * Name of children event container
	 */
	public static final String SOCKET2_EVENT_CONTAINER = "Socket2Events";


	/**
	 * Name of children event container
	 */
	public static final String TIMER_EVENT_CONTAINER = "TimerEvents";

	/**
	 * Name of children event container
	 */
	public static final String WEB_SERVICE_EVENT_CONTAINER = "WebServiceEvents";


	/**
	 * Name of child event container
	 */
	public static final String JMS_MESSAGE_EVENT_CONTAINER = "JMSMessageEvents";


	
	/**
	 * Name of child event container
	 */
	public static final String ACTIVITY_EVENT_CONTAINER = "ActivityEvents";
	

	
	/**
	 * Name of child event container
	 */
	public static final String ACTIVITY_SET_EVENT_CONTAINER = "ActivitySetEvents";
	
	
	
	/**
	 * Name of child event container
	 */
	public static final String USER_WEB_SERVICE_EVENT_CONTAINER = "UserWebServiceEvents";
	
	
	
	/**
	 * Name of child event container
	 */
	public static final String WORK_SCHEDULE_EVENT_CONTAINER = "WorkScheduleEvents";
	
	
    /**
     * Parses exactly one sheet from bytes and returns null on any failure or on any count other
     * than one. Missing containers are added before sorting, so they are ordered along with the
     * rest.
     */
    public static EventSheet fromByteArray(byte[] bytes)
    {
    	EventSheet es = null;
    	try
    	{
            EventSheetImporter importer = new EventSheetImporter();
            EventSheet[] esa = importer.fromByteArray(bytes);
            if((esa != null) && (esa.length == 1))
            {
            	es = esa[0];
            	
            	// automatically add new event containers if these does not exists under sheet
            	es.addContainersIfNonExist();
            	
            	Collections.sort(es.children,new Comparator()
            	{
					private String toString(Object obj)
					{
						if(obj instanceof EventContainer)
						{
							String result = ((EventContainer)obj).getName();
							// Mapping the system container to the empty string sorts it ahead of
							// every named container, which keeps it first in the tree.
							return (EventSheet.SYSTEM_EVENT_CONTAINER.equals(result)) ? "" : result;
						}
						return(String.valueOf(obj));
					}
					
					public int compare(Object o1, Object o2)
					{
						return(String.CASE_INSENSITIVE_ORDER.compare(toString(o1),toString(o2)));
					}
            	});
            }
    	}
    	catch(Exception ex)
    	{
    		// Import errors are printed and swallowed, so callers have to check for a null result.
    		ex.printStackTrace();
    	}
    	return(es);
    }


    /**
     * Same as fromByteArray but reads from a stream. It returns null when parsing fails or the
     * stream does not hold exactly one sheet.
     */
    public static EventSheet open(InputStream is)
    {
    	EventSheet es = null;
    	try
    	{
            EventSheetImporter importer = new EventSheetImporter();
            EventSheet[] esa = importer.open(is);
            if((esa != null) && (esa.length == 1))
            {
            	es = esa[0];
            	
            	// automatically add new event containers if these does not exists under sheet
            	es.addContainersIfNonExist();
            	
            	Collections.sort(es.children,new Comparator()
            	{
					private String toString(Object obj)
					{
						if(obj instanceof EventContainer)
						{
							String result = ((EventContainer)obj).getName();
							return (EventSheet.SYSTEM_EVENT_CONTAINER.equals(result)) ? "" : result;
						}
						return(String.valueOf(obj));
					}
					
					public int compare(Object o1, Object o2)
					{
						return(String.CASE_INSENSITIVE_ORDER.compare(toString(o1),toString(o2)));
					}
            	});
            }
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	return(es);
    }
	
	private IFormCategorical eventSheetCategorical = null;

	
	/**
	 * Based upon the Socket event configurations,
	 * the Event Sheet can be set up as HA (High Availability) config.
	 * @deprecated this is replace by sheet.waitFailover() in your event script
	 */
	@Deprecated
	private boolean failover = false;
	
	
	/**
	 * The initialHosts may share to Socket event configurations,
	 * if it contain multiple host(s).
	 * @deprecated this is replace by sheet.waitFailover() in your event script
	 */
	@Deprecated
	private String initialHosts = null;
	
	
	/**
	 * Based upon Socket event configuration, the Event Sheet can be
	 * set up the manager server "start port" to optional number.
	 * @deprecated this is replace by sheet.waitFailover() in your event script
	 */
	@Deprecated
	private String startPort = null;
	

	 
	private Context eventSheetContext = null;
	private pnuts.lang.Package eventSheetPackage = null;

	protected EventSheetListener scriptListener;

	
	/**
	 * The default constructor is used by the XML parser.
	 */
	public EventSheet()
	{
	}




	/**
	 * The constructor is used by the system controller when
	 * a new Event Sheet is created.
	 */
	public EventSheet(String name)
	{
		setChildClassString(EventContainer.class.getName());

		// Every system event definition is created up front under its own container. The other
		// containers start empty.
		EventContainer sec = new EventContainer(SystemEventDefinition.class, SYSTEM_EVENT_CONTAINER);
		addChild(sec);
		for(int j=0; j<SystemEventDefinition.systemEvents.length; j++)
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
		if(listener != null)
		{
			addEventListener(EventContainerListener.class, listener);
		}
	}




	/**
	 * Walks the path by child names. If a step reaches a non-container, the remaining names are
	 * ignored and the result is null unless that node is already a definition.
	 */
	public EventDefinition getEventDefinition(String[] treePath)
	{
		if(treePath != null)
		{
			EventComponent ec = this;
			for(int i=0; i<treePath.length; i++)
			{
				if(ec instanceof EventContainer)
				{
					ec = ((EventContainer)ec).getChild(treePath[i]);
				}
			}
			if(ec instanceof EventDefinition)
			{
				return((EventDefinition)ec);
			}
		}
		return(null);
	}




	public void clearScriptListener()
	{
		scriptListener = null;
	}




	public String getCategory()
	{
		if(eventSheetCategorical != null)
		{
			return(eventSheetCategorical.getCategory());
		}
		return(null);
	}




	public Context getContext()
	{
		return(eventSheetContext);
	}




	public String getDescription()
	{
		if(eventSheetCategorical != null)
		{
			return(eventSheetCategorical.getDescription());
		}
		return(null);
	}




	public EventSheet getEventSheet()
	{
		return(this);
	}




	public Environment getEnvironment()
	{
		Object result = null;
		if(eventSheetPackage != null)
		{
			// The script variable "environment" is read from the sheet package. Null is returned
			// when no package is set or the value is not an Environment.
			result = eventSheetPackage.get("environment".intern(), getContext());
		}
		return((result instanceof Environment) ? (Environment)result : null);
	}




	public pnuts.lang.Package getPackage()
	{
		return(eventSheetPackage);
	}




	/**
	 * Set false, by default, to enable this event sheet for High
	 * Availability config.
	 * @deprecated this is replace by sheet.waitFailover() in your event script
	 */
	@Deprecated
	public boolean getFailover()
	{
		return failover;
	}




	/**
	 * Provided multiple hosts, the first host is the primary, while
	 * the rest of host(s) are secondary. Separated each host by
	 * comma(,).
	 * @deprecated this is replace by sheet.waitFailover() in your event script
	 */
	@Deprecated
	public String getInitialHosts()
	{
		return initialHosts;
	}




	/**
	 * The "start port" used by the manager server.
	 * @deprecated this is replace by sheet.waitFailover() in your event script
	 */
	@Deprecated
	public String getStartPort()
	{
		return startPort;
	}




	/**
	 * Array size varied based upon the 'initialHosts' setting.
	 * @deprecated this is replace by sheet.waitFailover() in your event script
	 */
	@Deprecated
	public String[] getFailoverHosts()
	{
		return(split(getInitialHosts(), ","));
	}




	/**
	 * Splits the string, trims each part and drops empty ones. It returns null rather than an
	 * empty array, for example " a, ,b " gives {"a","b"} and "" gives null.
	 */
	private String[] split(String target, String regex)
	{
		Vector result = new Vector();
		String[] values = ((target != null) ? target.trim().split(regex) : null);
		if(values != null)
		{
			for(int i=0; i<values.length; i++)
			{
				if((values[i] != null) && (values[i].trim().length()>0))
				{
					result.add(values[i].trim());
				}
			}
		}
		return((!result.isEmpty()) ? (String[])Utility.toArray(String.class, result) : null);
	}




	/**
	 * Gets the default server implementation.
	 */
	public ServerImpl getServer()
	{
		ServerImpl server = ServerImpl.getDefaultServer();
		return(server);
	}




	/**
	 * Constructs an event object with producer and arguments.
	 * Process the event.
	 * @param ed the event producer
	 * @param args the list of arguments into this event
	 */
	protected final void processEvent(EventDefinition ed, ScriptArgument[] args)
	{
		if(scriptListener != null)
		{
			// Events are dropped silently when no listener is set or when the parent container is
			// disabled. The cast assumes the parent is an EventDefinitionContainer.
			if(((EventDefinitionContainer)ed.getParent()).isEnabled())
			{
				EventComponent.logMessage(format(ed, args), this, "processEvent");
				EMEvent evt = new EMEvent(ed, args);
				scriptListener.processEvent(evt);
			}
		}
	}




	private String format(EventDefinition ed, ScriptArgument[] args)
	{
		StringBuffer sbuf = new StringBuffer();
        if(ed.getParent() instanceof EventDefinitionContainer)
        {
            sbuf.append(ed.getParent().getName()+".");
        }
        else
        {
            sbuf.append(getName()+".");
        }
		sbuf.append(ed.getName());
		if((args != null) && (args.length>0))
		{
			StringBuffer tmp = new StringBuffer();
			for(int i=0; i<args.length; i++)
			{
				tmp.append(", " + args[i].getName());
			}
			// substring(2) removes the leading ", " of the first argument, so two arguments x and
			// y give "(x, y)".
			sbuf.append("("+ tmp.substring(2) +")");
		}
		return(sbuf.toString());
	}




	public void removeEventContainerListener(EventContainerListener listener)
	{
		if(listener != null)
		{
			removeEventListener(EventContainerListener.class, listener);
		}
	}




	/**
	 * Category of the event sheet
	 */
	public void setCategory(String value)
	{
		if(eventSheetCategorical != null)
		{
			String old = getCategory();
			eventSheetCategorical.setCategory(value);
			changes.firePropertyChange("category", old, value);
		}
	}




	/**
	 * Short description of the event sheet
	 */
	public void setDescription(String value)
	{
		if(eventSheetCategorical != null)
		{
			String old = getDescription();
			eventSheetCategorical.setDescription(value);
			changes.firePropertyChange("description", old, value);
		}
	}




	/**
	 * A category holder object
	 */
	public void setEventSheetCategorical(IFormCategorical eventSheetCategorical)
	{
		this.eventSheetCategorical = eventSheetCategorical;
	}




	public void setName(String name)
	{
		String currentName = getName();

		//if currentName is the same as the new name. Just return.
		if(currentName != null && currentName.equalsIgnoreCase(name))
		{
			return;
		}

		// If currentName is not empty, then check if the new name
		// already exists. If it does, reject the new name.
		if(currentName != null && currentName.trim().length() > 0)
		{
			ClientCache evtSheetCache = getServer().getSiteCache().getEventSheetCache();

			Collection evtSheetCollection = evtSheetCache.values();
			Iterator iter = evtSheetCollection.iterator();
			while(iter.hasNext())
			{
				Object obj = iter.next();
				if(obj instanceof EventSheetHolder)
				{
					EventSheetHolder evsHolder = (EventSheetHolder)obj;
					String evsHolderName = evsHolder.getName();
					if(evsHolderName.equalsIgnoreCase(name) && (evsHolderName != name))
					{
						throw(new IllegalArgumentException("An object named " + name + " already exists."));
					}
				}
			}
		}

		try
		{
			super.setName(name);
		}
		catch(IllegalArgumentException iae)
		{
			// Replaces the base class message with a generic one.
			throw(new IllegalArgumentException("Illegal Name"));
		}

		if(eventSheetCategorical != null)
		{
			eventSheetCategorical.setName(name);
		}
	}




	/**
	 * Set false, by default, to enable this event sheet for High
	 * Availability config.
	 * @deprecated this is replace by sheet.waitFailover() in your event script
	 */
	@Deprecated
	public void setFailover(boolean value)
	{
		boolean old = getFailover();
		failover = value;
		changes.firePropertyChange("failover", old, value);
	}




	/**
	 * Comma separated list of hosts.
	 * @deprecated this is replace by sheet.waitFailover() in your event script
	 */
	@Deprecated
	public void setInitialHosts(String values)
	{
		String old = getInitialHosts();
		initialHosts = values;
		changes.firePropertyChange("initialHosts", old, values);
	}




	/**
	 * Must be a numerical value.
	 * @deprecated this is replace by sheet.waitFailover() in your event script
	 */
	@Deprecated
	public void setStartPort(String value)
	{
		if((value != null) && (value.trim().length()>0))
		{
			//
			// test if client Event Sheet base value is a number
			//
			try
			{
				Integer.parseInt(value.trim());
			}
			catch(Throwable x)
			{
				throw new IllegalArgumentException("setStartPort("+value+")");
			}
		}
		String old = getStartPort();
		startPort = value;
		changes.firePropertyChange("startPort", old, value);
	}




	/**
	 * Setting the same listener again is allowed. Any other listener is rejected until
	 * clearScriptListener is called.
	 */
	public void setScriptListener(EventSheetListener l)
	{
		if(scriptListener == null)
		{
			scriptListener = l;
		}
		else if(!scriptListener.equals(l))
		{
			throw new RuntimeException("Only one script listener allowed at a time.");
		}
	}




	public void setScriptState(Context c, pnuts.lang.Package p)
	{
		eventSheetContext = c;
		eventSheetPackage = p;
	}




	public void start()
	{
		for(int i=0; i<children.size(); i++)
		{
			EventComponent ec = getChild(i);

			ec.start_();
		}
	}




	public void stop()
	{
		// The failover monitor is interrupted before children stop, which ends its run loop and
		// releases any waiter.
		if(monitor != null)
		{
			monitor.interrupt();
		}
		
		for(int i=0; i<children.size(); i++)
		{
			EventComponent ec = getChild(i);

			ec.stop_();
		}
		// Clears the shared timer that TimerEventContainer holds statically, after all children
		// are stopped.
		TimerEventContainer.clearTimer();
	}




	public byte[] toByteArray()
	{
		byte[] bytes = null;
	    try
		{
            EventSheetExporter exporter = new EventSheetExporter(this);
            bytes = exporter.toByteArray();
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    }
	    return(bytes);
	}




	/**
	 * If a configuration is being opened but does not have the event containers associated with this release then add them.
	 * These hold new events from this release and should be added if not already present.
	 */
	public void addContainersIfNonExist()
	{
    	// Only these five containers are back-filled for older configurations, and the others are
    	// expected to be present already.
    	addContainerIfNonExist(ACTIVITY_SET_EVENT_CONTAINER,ActivitySetEventContainer.class);
    	addContainerIfNonExist(ACTIVITY_EVENT_CONTAINER,ActivityEventContainer.class);
    	addContainerIfNonExist(USER_WEB_SERVICE_EVENT_CONTAINER,UserWebServiceEventContainer.class);
       	addContainerIfNonExist(JMS_MESSAGE_EVENT_CONTAINER,JMSMessageEventContainer.class);
       	addContainerIfNonExist(WORK_SCHEDULE_EVENT_CONTAINER,WorkScheduleEventContainer.class);
	}	
	
	
	
	private void addContainerIfNonExist(String target, Class type)
	{
		boolean exist = false;
    	for(int i=0;i<children.size();i++)
    	{
    		EventComponent child = (EventComponent)children.get(i);
    		if(target.equals(child.getName()))
    		{
    			exist = true;
    			break;
    		}
    	}
    	
    	if(!exist)
    	{
            EventContainer ec = new EventContainer(type,target);
            // Wired like a child added through the normal path, with parent, property listener and
            // a created event (900), before it is appended.
            ec.setParent(this);
            ec.addPropertyChangeListener(this);
            if(getEventSheet() != null)
            {
                // 900: child created event
                getEventSheet().fireEventSheetEvent(this, 900, ec);
            }
            children.add(ec);
    	}		
	}
	


	/**
	 * Monitor thread deciding whether this is the primary or secondary server.
	 */
	transient FailoverThread monitor;
	/**
	 * Blocks the caller until the monitor reports RUNNING or the thread ends. Errors, including a
	 * failed monitor setup, are logged and the method then returns without waiting.
	 */
	public void waitFailover(FailoverConfig failoverConfig)
	{
		try 
         {
			monitor = new FailoverThread(failoverConfig);
			monitor.start();
			
			// wait for the primary or secondary to be acquired
			monitor.acquire();
         } 
		 catch (Throwable x) 
		 {
			 EventLog.logException(x, this, "waitFailover("+failoverConfig.getGroupName()+")");
		 }		
	}
	
	
	
	/**
	 * Returns true while waiting for the primary or secondary acquisition.
	 */
	public boolean isWaitFailover()
	{
		// The semaphore is nulled on release, so this turns false once this server is running or
		// the monitor has stopped.
		return((monitor != null) && (monitor.semaphore != null));
	}

	
	
	
	/**
	 * Monitor the configured Server Cluster(s) to decide if this is the primary or secondary server.
	 */
	class FailoverThread extends Thread implements PropertyChangeListener
	{
		FailoverMonitor monitor;
		/**
		 * Starts with zero permits so acquire blocks until release is called.
		 */
		Semaphore semaphore = new Semaphore(0);
		
		FailoverThread(FailoverConfig failoverConfig) throws Throwable
		{
			monitor = new FailoverMonitor(failoverConfig);
			monitor.addEventListener(this);
		}
		
		
	    /**
	     * Fired from FailoverMonitor, when 'status' changes.
	     */
		public void propertyChange(PropertyChangeEvent evt) 
		{
			if("status".equals(evt.getPropertyName()))
			{
				int status = ((Number)evt.getNewValue()).intValue();
			    switch(status)
			    {
			    	// Fired from FailoverMonitor, when the status change to HIBERNATE.
			    	case 1:
			    		EventComponent.logMessage("status HIBERNATE", this, "propertyChange");
			    		break;
			    		
			    	// Fired from FailoverMonitor, when the status change to STANDBY.
			    	case 2:
			    		EventComponent.logMessage("status STANDBY", this, "propertyChange");
			    		break;
			    		
			    	// Fired from FailoverMonitor, when the status change to RUNNING.
			    	case 3:
			    		EventComponent.logMessage("status RUNNING", this, "propertyChange");
			    		// Only RUNNING unblocks waitFailover, and HIBERNATE and STANDBY are just
			    		// logged.
			    		release();
			    	    break;
			    }				
			}
		}

		
		/**
		 * Used by the waitFailover() to acquire the semaphore
		 */
		public void acquire() throws Exception 
		{
			if(semaphore != null) semaphore.acquire();
		}
		
		
		
		/**
		 * Used by itself to release the semaphore
		 */
		public void release()
		{
			// Releasing once and then nulling makes later calls no-ops, so the finally block and
			// propertyChange can both call this.
			if(semaphore != null)
			{
				semaphore.release();
				semaphore = null;
			}
		}
		
		
	    /**
	     * Every 1 sec.
	     */
		public void run() 
		{
			try
			{
				monitor.start();
				
				// Keeps the thread alive until it is interrupted, which is what stop() does. The
				// finally block then closes the monitor.
				while(true)
				{
					try
					{
						sleep(1000);
					}
					catch(InterruptedException x)
					{
						break;
					}
				}
			}
			catch(Throwable x) 
			{
				x.printStackTrace();
			}
			finally
			{
				monitor.close();
				
				// in case not release by FailoverMonitor
				release();
			}
		}
	}
}
