/*
 * Holds one event sheet: a tree whose top level is a fixed set of named event containers. The tree
 * is built by the named constructor, or restored from exported bytes or a stream and then topped
 * up with any missing containers. processEvent logs each incoming event and hands it to the single
 * registered script listener when the event's container is enabled. start and stop cascade to
 * every child container, and stop also ends any failover wait. waitFailover blocks the caller on a
 * zero-permit semaphore, which a background thread releases once the failover monitor reports the
 * running status or the thread ends.
 */
package com.lorvetro.eventmanager.sheet;

import EDU.oswego.cs.dl.util.concurrent.Semaphore;

import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnuts.Environment;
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

public class EventSheet extends EventContainer
	implements	Saveable, Serializable

{
	// Event Containers for all of the different types of Events
	public static final String SYSTEM_EVENT_CONTAINER			=	"EventSheetDefinitions";
	public static final String CALENDAR_EVENT_CONTAINER			=	"CalendarEvents";
	public static final String LIVE_DATA_EVENT_CONTAINER		=	"LiveDataEvents";
	public static final String MESSAGE_GROUP_EVENT_CONTAINER	=	"MessageGroupEvents";
	public static final String SERIAL_EVENT_CONTAINER			=	"SerialEvents";
	public static final String SOCKET_EVENT_CONTAINER			=	"SocketEvents";
    public static final String SOCKET2_EVENT_CONTAINER			=	"Socket2Events";
	public static final String TIMER_EVENT_CONTAINER			=	"TimerEvents";
	public static final String WEB_SERVICE_EVENT_CONTAINER		=	"WebServiceEvents";
	public static final String JMS_MESSAGE_EVENT_CONTAINER		=	"JMSMessageEvents";
	public static final String ACTIVITY_EVENT_CONTAINER			=	"ActivityEvents";
	public static final String ACTIVITY_SET_EVENT_CONTAINER		=	"ActivitySetEvents";
	public static final String USER_WEB_SERVICE_EVENT_CONTAINER	=	"UserWebServiceEvents";
    public static final String WORK_SCHEDULE_EVENT_CONTAINER	=	"WorkScheduleEvents";
	/**
	 * Rebuilds a sheet from exported bytes and returns null unless the importer yields exactly one
	 * sheet; exceptions are printed, not thrown. After the missing containers are back-filled, the
	 * children are sorted case-insensitively by name. The system definitions container is mapped
	 * to an empty key, so it sorts ahead of the rest: TimerEvents, EventSheetDefinitions,
	 * ActivityEvents become EventSheetDefinitions, ActivityEvents, TimerEvents. Children that are
	 * not containers sort by String.valueOf.
	 */
	public static EventSheet fromByteArray (byte [] ba)
	{
		EventSheet es	=	null;

		try
		{
			EventSheetImporter	importer	=	new EventSheetImporter();
			EventSheet []		esa			=	importer.fromByteArray(ba);

			if (esa != null && esa.length == 1)
			{
				es	=	esa [0];

				es.addContainersIfNonExist();

				Collections.sort(es.children, new Comparator()
					{
						private String toString (Object o)
						{
							String	result;

							if (o instanceof EventContainer)
							{
								result	=	((EventContainer)o).getName();

								return(SYSTEM_EVENT_CONTAINER.equals(result) ? "" : result);
							}
							else
							{
								return(String.valueOf(o));
							}
						}

						public int compare(Object o1, Object o2)
						{
							return(String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2)));
						}
					});
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return(es);
	}
	/**
	 * Runs the same import, back-fill and sort as fromByteArray, but reads the exported form from
	 * a stream.
	 */
	public static EventSheet open (InputStream is)
	{
		EventSheet es = null;

		   try
		   {
		     EventSheetImporter importer = new EventSheetImporter();
		     EventSheet[] esa = importer.open(is);
		     if ( (esa != null) && (esa.length == 1) )
		     {
		       es = esa[0];
		       es.addContainersIfNonExist();
		       Collections.sort(es.children, new Comparator()
		       {
		         private String toString(Object o)
		         {
		           String result;
		           if ((o instanceof EventContainer))
		           {
		             result = ((EventContainer)o).getName();
		             return (SYSTEM_EVENT_CONTAINER.equals(result) ? "" : result);
		           }
		           return String.valueOf(o);
		         }
		         public int compare(Object o1, Object o2) { return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2)); }
		       });
		     }
		   }
		   catch (Exception ex)
		   {
		     ex.printStackTrace();
		   }
		   return es;	  
	}

	/**
	 * Optional record that supplies and stores the category and description. When it is null,
	 * those getters return null and the setters do nothing; setName keeps its name in step.
	 */
	private IFormCategorical	eventSheetCategorical 	= null;
	@Deprecated
	private boolean				failover				= false;
	@Deprecated
	private String				initialHosts			= null;
	@Deprecated
	private String				startPort				= null;
	private Context				eventSheetContext		= null;
	private pnuts.lang.Package	eventSheetPackage		= null;
	/**
	 * Receives dispatched events; at most one can be held at a time, see setScriptListener.
	 */
	protected EventSheetListener scriptListener;
	/**
	 * Failover wait thread started by waitFailover; it is transient, so it is not serialized with
	 * the sheet.
	 */
	transient FailoverThread monitor;

	/**
	 * Creates a sheet with no containers; imported sheets get theirs from the importer and from
	 * addContainersIfNonExist.
	 */
	public EventSheet ()

	{
		super();
	}

	/**
	 * Builds a new sheet with all fourteen top-level containers. The system definitions container
	 * comes first and holds one SystemEventDefinition per entry of
	 * SystemEventDefinition.systemEvents; the thirteen typed containers follow in the order added
	 * below.
	 */
	public EventSheet (String name)

	{
		super();
		setChildClassString(EventContainer.class.getName());

		EventContainer	sec	=	new EventContainer(SystemEventDefinition.class, SYSTEM_EVENT_CONTAINER);

		addChild(sec);

		// Add in all the default SystemEvents for a new EventSheet

		for (int j = 0; j < SystemEventDefinition.systemEvents.length; j ++)
		{
			SystemEventDefinition sed = new SystemEventDefinition(SystemEventDefinition.systemEvents [j]);

			sec.addChild(sed);
		}

		EventContainer	actec	=	new EventContainer(ActivityEventContainer.class, ACTIVITY_EVENT_CONTAINER);

		addChild(actec);

		EventContainer	actsetec	=	new EventContainer(ActivitySetEventContainer.class, ACTIVITY_SET_EVENT_CONTAINER);

		addChild(actsetec);

		EventContainer	cec	=	new EventContainer(CalendarEventContainer.class, CALENDAR_EVENT_CONTAINER);

		addChild(cec);

		EventContainer	jmec	=	new EventContainer(JMSMessageEventContainer.class, JMS_MESSAGE_EVENT_CONTAINER);

		addChild(jmec);

		EventContainer	ldec	=	new EventContainer(LiveDataEventContainer.class, LIVE_DATA_EVENT_CONTAINER);

		addChild(ldec);

		EventContainer	mgec	=	new EventContainer(MessageGroupEventContainer.class, MESSAGE_GROUP_EVENT_CONTAINER);

		addChild(mgec);

		EventContainer	rec	=	new EventContainer(SerialEventContainer.class, SERIAL_EVENT_CONTAINER);

		addChild(rec);

		EventContainer	kec	=	new EventContainer(SocketEventContainer.class, SOCKET_EVENT_CONTAINER);

		addChild(kec);

        EventContainer	kec2	=	new EventContainer(SocketEventContainer2.class, SOCKET2_EVENT_CONTAINER);

		addChild(kec2);

		EventContainer	tec	=	new EventContainer(TimerEventContainer.class, TIMER_EVENT_CONTAINER);

		addChild(tec);

		EventContainer	uwsec	=	new EventContainer(UserWebServiceEventContainer.class, USER_WEB_SERVICE_EVENT_CONTAINER);

		addChild(uwsec);

		EventContainer	wsec	=	new EventContainer(WebServiceEventContainer.class, WEB_SERVICE_EVENT_CONTAINER);

		addChild(wsec);

        EventContainer	wshec	=	new EventContainer(WorkScheduleEventContainer.class, WORK_SCHEDULE_EVENT_CONTAINER);

		addChild(wshec);
	}

	// Registers a listener for changes to the EventDefinitions of this EventSheet
	public void addEventContainerListener(EventContainerListener listener)

	{

		if (listener != null)
		{
			addEventListener(EventContainerListener.class, listener);
		}
	}

	// Looks up an EventDefinition at a leaf in the EventSheet tree, one
	// path element per level

	public EventDefinition getEventDefinition (String [] treePath)

	{
		EventDefinition	ed	=	null;

		if (treePath != null)
		{
			EventComponent	ec	=	this;

			// Each path element selects a child by name from the current container. Once a step
			// lands on a non-container, the remaining elements are ignored, and a missing child
			// ends in a null result. For {"TimerEvents", "Tick"} the result is the Tick node under
			// TimerEvents if that node is an EventDefinition, otherwise null.
			for (int i = 0; i < treePath.length; i ++)
			{
				if (ec instanceof EventContainer)
				{
					ec	=	((EventContainer)ec).getChild(treePath [i]);
				}
			}

			if (ec instanceof EventDefinition)
			{
				ed	=	(EventDefinition)ec;
			}
		}

		return(ed);
	}

	/**
	 * Must be called before setScriptListener will accept a different listener.
	 */
	public void clearScriptListener ()

	{
		scriptListener	=	null;
	}

	public String getCategory ()

	{
		String	result	=	null;

		if (eventSheetCategorical != null)
		{
			result	=	eventSheetCategorical.getCategory();
		}

		return(result);
	}

	public Context getContext ()
	{
		return(eventSheetContext);
	}

	public String getDescription ()

	{
		String	result	=	null;

		if (eventSheetCategorical != null)
		{
			result	=	eventSheetCategorical.getDescription();
		}

		return(result);
	}

	@Override
	public EventSheet getEventSheet ()

	{
		return(this);
	}

	/**
	 * Looks up the environment symbol in the script package using the sheet's context. Returns
	 * null when no package was set or when the value is not an Environment.
	 */
	public Environment getEnvironment ()

	{
		Object	result	=	null;

		if (eventSheetPackage != null)
		{
			result	=	eventSheetPackage.get("environment".intern(), getContext());
		}

		return((Environment)((result instanceof Environment) ? result : null));
	}

	public pnuts.lang.Package getPackage ()
	{
		return(eventSheetPackage);
	}

	@Deprecated
	public boolean getFailover ()
	{
		return failover;
	}

	// Method to return the initial host names
	@Deprecated
	public String getInitialHosts ()

	{
		return initialHosts;
	}

	// Method to return the start port
	@Deprecated
	public String getStartPort ()
	{
		return startPort;
	}

	// Method to return initial hosts (failover)
	@Deprecated
	public String[] getFailoverHosts()
	{
		return split(getInitialHosts(), ",");
	}
    /**
     * Trims the input, splits it on the regex and drops blank pieces, returning null rather than
     * an empty array when nothing is left. " a, ,b " gives {"a","b"}, while null or "," gives
     * null.
     */
    private String[] split(String target, String regex)
    {
		String[] values = target != null ? target.trim().split(regex) : null;
        Vector result = new Vector();
		if (null != values)
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && values[i].trim().length() > 0) {
				result.add(values[i].trim());
            }
        }
		return(!result.isEmpty() ? Utility.toArray(String.class, result) : null);
    }
    
	/**
	 * Returns the process-wide default server; setName uses it to reach the event sheet cache.
	 */
	public ServerImpl getServer ()
	{
		ServerImpl	server	=	ServerImpl.getDefaultServer();

		return(server);
	}

	/**
	 * Dispatches only when a script listener is set and the definition's parent container, which
	 * must be an EventDefinitionContainer, is enabled; otherwise the event is dropped without
	 * notice.
	 */
	protected final void processEvent (EventDefinition ed, ScriptArgument [] args)
	{
		if ( (scriptListener != null) && ((EventDefinitionContainer)ed.getParent()).isEnabled())
		{
			logMessage(format(ed, args), this, "processEvent");

			EMEvent	evt	=	new EMEvent(ed, args);

			scriptListener.processEvent(evt);
		}
	}

	/**
	 * Builds a log label of the form Parent.Name(arg, arg), using the sheet's name as prefix when
	 * the parent is not a definition container. For parent TimerEvents, definition Tick and
	 * arguments a and b it gives TimerEvents.Tick(a, b); with no arguments the parentheses are
	 * left out.
	 */
	private String format (EventDefinition ed, ScriptArgument [] args)
	{
		StringBuffer	sbuf	=	new StringBuffer();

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
			StringBuffer	tmp	=	new StringBuffer();

			for (int i = 0; i < args.length; i ++)
			{
				tmp.append(", " + args [i].getName());
			}

			// substring(2) strips the comma and space added before the first argument.
			sbuf.append("(" + tmp.substring(2) + ")");
		}

		return(sbuf.toString());
	}

	// Removes a listener registered with addEventContainerListener

	public void removeEventContainerListener (EventContainerListener listener)
	{
		if (listener != null)
		{
			removeEventListener(EventContainerListener.class, listener);
		}
	}

	/**
	 * Fires a category change carrying the previous value; without a categorical it neither stores
	 * nor fires.
	 */
	public void setCategory (String value)
	{
		if (eventSheetCategorical != null)
		{
			String	old	=	getCategory();

			eventSheetCategorical.setCategory(value);
			changes.firePropertyChange("category", old, value);
		}
	}

	public void setDescription (String value)
	{
		if (eventSheetCategorical != null)
		{
			String	old	=	getDescription();

			eventSheetCategorical.setDescription(value);
			changes.firePropertyChange("description", old, value);
		}
	}

	public void setEventSheetCategorical (IFormCategorical eventSheetCategorical)
	{
		this.eventSheetCategorical	=	eventSheetCategorical;
	}

	/**
	 * The duplicate check runs only on a rename; the first naming of an unnamed sheet skips it. A
	 * clash with any EventSheetHolder in the server's event sheet cache, ignoring case, throws
	 * IllegalArgumentException before anything changes.
	 */
	@Override
	public void setName (String name)
	{
        
        String currentName = getName();
        
        // If current name is the same as new name (case insensitive)
        // nothing to do
        if(currentName != null && currentName.equalsIgnoreCase(name))
            return;
        
        // If current name is not set or is empty
        // skip looking for possible duplicates
        if(currentName != null && currentName.trim().length() > 0) {
            
            // Scans every cached entry; entries that are not EventSheetHolder are skipped.
            ClientCache evtSheetCache = getServer().getSiteCache().getEventSheetCache();
            
            Collection evtSheetCollection = evtSheetCache.values();
            Iterator iter = evtSheetCollection.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if(obj instanceof EventSheetHolder) {
                    EventSheetHolder evsHolder = (EventSheetHolder)obj;
                    String evsHolderName = evsHolder.getName();
                    
                    // reject a name already used by another event sheet
                    // (case insensitive)
                        
                    if(evsHolderName.equalsIgnoreCase(name) &&
                        ( evsHolderName != name)) {
                        throw new IllegalArgumentException("An object named " + name + " already exists.");
                    }
                }
            }
        }
        
        // An IllegalArgumentException from the superclass is replaced by one with the fixed
        // message Illegal Name, and the categorical then keeps its old name.
        try {
            super.setName(name);
            
        } catch(IllegalArgumentException iae) {
            throw new IllegalArgumentException( "Illegal Name" );
        }
        
        // Failsafe to keep eventSheetCategorical properties in synch with eventSheet
        if(eventSheetCategorical != null)
            eventSheetCategorical.setName(name);
    }

	@Deprecated
	public void setFailover (boolean value)
	{
		boolean	old	=	getFailover();

		failover	=	value;
		changes.firePropertyChange("failover", old, value);
	}

	@Deprecated
	public void setInitialHosts (String values)
	{
		String	old	=	getInitialHosts();

		initialHosts	=	values;
		changes.firePropertyChange("initialHosts", old, values);
	}

	@Deprecated
	public void setStartPort (String value)
	{
		// Null or blank is accepted. Anything else must parse as an int after trimming, so "80a"
		// throws IllegalArgumentException, while " 8080 " is stored as given, untrimmed.
		if (value != null && value.trim().length() > 0)
		{
			try
			{
				Integer.parseInt(value.trim());
			}
			catch (Throwable x)
			{
				throw(new IllegalArgumentException("setStartPort(" + value + ")"));
			}
		}

		String	old	=	getStartPort();

		startPort	=	value;
		changes.firePropertyChange("startPort", old, value);
	}

	/**
	 * Stores the listener only when none is held. Passing an equal listener again changes nothing;
	 * a different one throws until clearScriptListener is called.
	 */
	public void setScriptListener (EventSheetListener l)
	{

		if (scriptListener == null)
		{
			scriptListener	=	l;
		}
		else if (!scriptListener.equals(l))
			throw(new RuntimeException("Only one script listener allowed at a time."));
	}

	/**
	 * Stores the pnuts context and package that getContext, getPackage and getEnvironment read.
	 */
	public void setScriptState (Context c, pnuts.lang.Package p)
	{
		eventSheetContext	=	c;
		eventSheetPackage	=	p;
	}

	/**
	 * Starts each top-level child in list order through start_.
	 */
	public void start ()

	{
		for (int i = 0; i < children.size(); i ++)
		{
			EventComponent	ec	=	getChild(i);

			ec.start_();
		}
	}

	/**
	 * Interrupts the failover wait thread first, whose cleanup closes the monitor and releases any
	 * waiter. Each child is then stopped, and the timer state held by TimerEventContainer is
	 * cleared last.
	 */
	public void stop ()

	{

		if (monitor != null)
		{
			monitor.interrupt();
		}

		for (int i = 0; i < children.size(); i ++)
		{
			EventComponent	ec	=	getChild(i);

			ec.stop_();
		}

		TimerEventContainer.clearTimer();
	}

	/**
	 * Returns null, after printing the trace, if the export throws.
	 */
	@Override
	public byte [] toByteArray ()

	{
		byte []	bytes	=	null;

		try
		{
			EventSheetExporter	exporter	=	new EventSheetExporter(this);

			bytes	=	exporter.toByteArray();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return(bytes);
	}

	/**
	 * Back-fills only these five containers; the others are expected from the import itself. Each
	 * is appended at the end of the children, so callers that need order sort afterwards, as
	 * fromByteArray and open do.
	 */
	public void addContainersIfNonExist()
	{
	   addContainerIfNonExist(ACTIVITY_SET_EVENT_CONTAINER,
			   ActivitySetEventContainer.class);

	   addContainerIfNonExist(ACTIVITY_EVENT_CONTAINER,
			   ActivityEventContainer.class);

	   addContainerIfNonExist(USER_WEB_SERVICE_EVENT_CONTAINER,
		UserWebServiceEventContainer.class);

	   addContainerIfNonExist(JMS_MESSAGE_EVENT_CONTAINER,
		JMSMessageEventContainer.class);

      addContainerIfNonExist(WORK_SCHEDULE_EVENT_CONTAINER,
            WorkScheduleEventContainer.class);
	}

	/**
	 * Matches on the exact, case-sensitive container name. A new container is wired by hand: its
	 * parent is set and the sheet listens to its property changes. It goes straight into the
	 * children list rather than through addChild, and the sheet event fires before it is added.
	 * getEventSheet returns this here, so the null test always passes.
	 */
	@SuppressWarnings("unchecked")
	private void addContainerIfNonExist(String target, Class type)
	{
	   boolean exist = false;
	   for(int i = 0; i < children.size(); i ++)
	   {
	      EventComponent child = (EventComponent)children.get(i);
	      if (target.equals(child.getName()))
	      {
	         exist = true;
	         break;
	      }
	   }
	   if(!exist)
	   {
	      EventContainer ec = new EventContainer(type, target);
	      ec.setParent(this);
	      ec.addPropertyChangeListener(this);
	      if(getEventSheet() != null)
	      {
	         getEventSheet().fireEventSheetEvent(this,
	               900,
	               ec);
	      }
	      children.add(ec);
	   }
	}
	
	/**
	 * Blocks the calling thread until the monitor reports status 3 or the wait thread ends, since
	 * both paths release the zero-permit semaphore. A failure while creating, starting or waiting
	 * is logged with the group name, and the call returns.
	 */
	public void waitFailover (FailoverConfig failoverConfig)
	{
		try
		{
			monitor	=	new FailoverThread(failoverConfig);
			monitor.start();
			monitor.acquire();
		}
		catch (Throwable x)
		{
			EventLog.logException(x, this, "waitFailover(" + failoverConfig.getGroupName() + ")");
		}
	}

	/**
	 * True from the thread's creation until its semaphore is released, because release clears the
	 * field.
	 */
	public boolean isWaitFailover ()

	{
		return(monitor != null && monitor.semaphore != null);
	}

	/**
	 * Runs a FailoverMonitor and turns its status reports into a one-shot release of the thread
	 * blocked in waitFailover.
	 */
	class FailoverThread
		extends Thread
		implements	PropertyChangeListener

	{
		FailoverMonitor	monitor;
		/**
		 * Starts with zero permits, so acquire blocks until release; the field is nulled after the
		 * single release.
		 */
		Semaphore		semaphore	=	new Semaphore(0L);

		FailoverThread (FailoverConfig failoverConfig)
			throws Throwable

		{
			monitor	=	new FailoverMonitor(failoverConfig);
			monitor.addEventListener(this);
		}

		public void propertyChange (PropertyChangeEvent evt)

		{

			// Only the status property is handled. Statuses 1 and 2 are only logged, 3 is logged
			// and releases the waiter, and other values are ignored.
			if ("status".equals(evt.getPropertyName()))
			{
				int	status	=	((Number)evt.getNewValue()).intValue();

				switch (status)
				{
					case	1	:
						EventComponent.logMessage("status HIBERNATE", this, "propertyChange");
						break;
					case	2	:
						EventComponent.logMessage("status STANDBY", this, "propertyChange");
						break;
					case	3	:
						EventComponent.logMessage("status RUNNING", this, "propertyChange");
						release();
				}
			}
		}

		public void acquire ()
			throws Exception

		{

			// A null semaphore means the release already happened, so the caller returns without
			// blocking.
			if (semaphore != null)
			{
				semaphore.acquire();
			}
		}

		/**
		 * Releases one permit and clears the field, so later calls from propertyChange or from
		 * run's cleanup do nothing.
		 */
		public void release ()

		{

			if (semaphore != null)
			{
				semaphore.release();

				semaphore	=	null;
			}
		}

		/**
		 * Starts the monitor, then idles in one-second sleeps until stop interrupts it. Whatever
		 * way the loop ends, the finally block closes the monitor and releases the waiter, so
		 * waitFailover is not left blocked once the thread exits.
		 */
		public void run ()

		{

			try
			{
				monitor.start();

				for (;;)
				{
					sleep(1000L);
				}
			}
			catch (InterruptedException x)
			{
				;
			}
			catch (Throwable x)
			{
				x.printStackTrace();
			}
			finally
			{
				monitor.close();
				release();
			}
		}
	}
}
