/*
 * Static logging front end shared by the whole process: the application type picks which backend
 * supplies the java.util.logging Logger, log file and log folder, and each backend logger is
 * looked up once per type and cached. The Write, writeDebug, writeError and logException paths
 * send a record to that logger, tagged with the calling class and method when these can be found.
 * When consolidated logging is enabled, they also build a DLogItem and add it to a shared
 * in-memory queue that other code reads through getLogItemQueue. dispatchException logs an
 * exception this way and then passes it to every registered IExceptionEventListener. Set the
 * application type before the first queued message, since writeToQueue fixes the queue's source
 * type from it once.
 */
package com.lorvetro.core.eventlog;

import com.lorvetro.core.ExceptionEvent;
import com.lorvetro.core.IExceptionEventListener;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DLogItem;
import com.lorvetro.shopflow.common.dataobjects.DLoggingProperties;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.event.EventListenerList;

public class EventLog  
{
	/**
	 * Values for applicationType; any other value is handled like PLANT_OPS_CLIENT by every switch
	 * below.
	 */
	public static final int PLANT_OPS_CLIENT = 1; 
	public static final int SHOP_OPS_SERVER = 2;

	private static EventListenerList m_listeners = new EventListenerList();
	/**
	 * Cache of loaded loggers keyed by the application type as an Integer, so a backend logger is
	 * built only once per type.
	 */
	private static Hashtable map = new Hashtable();
	private static int applicationType = PLANT_OPS_CLIENT;
	/**
	 * Created with the default constructor, so its capacity is Integer.MAX_VALUE; items are added
	 * here and consumed by whoever holds the reference returned by getLogItemQueue.
	 */
	private static LinkedBlockingQueue<DLogItem> logItemQueue = new LinkedBlockingQueue<DLogItem>();


	/**
	 * Cached level of the current logger, filled by getLogger on first load, by getLogLevel, or by
	 * setLogLevel.
	 */
	private static Level logLevel = null;

	/**
	 * Port appended to the source type of server-side log items; stays -1 until setJettyPort is
	 * called.
	 */
	private static int jettyPort = -1;
	public EventLog() 
	{
		super();
	}

	public static LinkedBlockingQueue<DLogItem> getLogItemQueue() {
		return logItemQueue;
	}
	
	/**
	 * Queues an already built item only when consolidated logging is enabled and the item has a
	 * message; anything else is dropped without notice. A failed add is reported through the
	 * file-only logging methods, which never queue, so a full queue cannot recurse back into this
	 * method.
	 */
	public static void writeLogItem(DLogItem objectToAdd) {
		boolean added = false;
		if(isConsolidatedLogEnabled && objectToAdd != null && objectToAdd.getLogMessage() != null){
			synchronized (logItemQueue) {
				try{
					added = logItemQueue.add(objectToAdd);
				}catch (IllegalStateException illegalStateException) {
					logExceptionToFile(illegalStateException, objectToAdd, "Error adding logitem to queue");
				}
	
			}
	
			// added stays false both when add threw and when it returned false, so either case
			// leaves a SEVERE line with the item and the current queue size.
			if(!added){
				String tempMessage = "Cannot add this item to queue:"+objectToAdd.toString()+";queueSize="+logItemQueue.size();
				logUnexpectedErrorToFile(tempMessage);
			}
		}

	}

	/**
	 * Builds a DLogItem stamped with the current local time in ISO 8601 form plus the time zone
	 * ID, then hands it to the overload above. The enabled and null checks run first, so no object
	 * is built when logging is off.
	 */
	public static void writeLogItem(String logMessage, String logLevel, String srcType, String srcId, String srcIpAddress){
		if(isConsolidatedLogEnabled && logMessage != null){
			DLogItem logItem = new DLogItem();
			logItem.setModificationFlag((short) 0);
			logItem.setLogLevel(logLevel); 
			logItem.setLogMessage(logMessage);
			
			Calendar calendar = Calendar.getInstance();
	
			DTimestamp timestamp = new DTimestamp();
			timestamp.setTimestamp(ISO8601CalendarFormat.format(calendar));
			timestamp.setTimezone(calendar.getTimeZone().getID());
	
			logItem.setSrcTime(timestamp); 
			
			// on the server the source type is tagged with the Jetty port
			if(srcType != null && getApplicationType() == SHOP_OPS_SERVER) {
				// For example source type "ui" on a server whose port was set to 8080 becomes
				// "ui@8080"; if setJettyPort was never called it becomes "ui@-1".
				srcType = srcType + "@" + jettyPort;
			}
			logItem.setSrcType(srcType); 
			logItem.setSrcId(srcId); 
			logItem.setSrcIpAddress(srcIpAddress);
			
			writeLogItem(logItem);
		}
	}
	
	public static String getApplicationLogJarDirectory() throws Exception 
	{
		String result = null;
		result = PlantOpsClientLog.getApplicationLogJarDirectory();
		return result;
	}

	/**
	 * Returns the same classpath string as getApplicationLogJarDirectory, by delegating to the
	 * same PlantOpsClientLog method.
	 */
	public static String getApplicationLogHSQLDBJarPath() throws Exception 
	{
		String result = null;
		result = PlantOpsClientLog.getApplicationLogJarDirectory();
		return result;
	}

	public static void setJettyPort(int jettyPort) {
		EventLog.jettyPort = jettyPort;
	}
	private static int getApplicationType() 
	{
		return applicationType;
	}
	
	public static void setApplicationType(int type)
	{
		applicationType = type;
	}

	public static void initLoggingProperties(DLoggingProperties[] loggingPropsArray) {
		
	}
	
	/**
	 * Every application type, the server included, resolves this path through PlantOpsClientLog; a
	 * failure is printed to standard error and null is returned.
	 */
	public static String getApplicationLogger()
	{
		String result = null;

		if( result == null )
		{
			try 
			{
				switch( getApplicationType() )
				{
					case PLANT_OPS_CLIENT :
					default:
						result = PlantOpsClientLog.getApplicationLogger();
						break;
				}
			}
			catch (Throwable t) 
			{
				System.err.println("Could not initialize ApplicationLogger : " + t.getMessage());
				t.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Returns the cached logger for the current type, or builds it through the matching backend.
	 * If building throws, the error is printed to standard error, nothing is cached and null is
	 * returned, so the next call tries again. A successful build also refreshes the cached
	 * logLevel.
	 */
	private static Logger getLogger()
	{
		Logger result = (Logger) map.get( new Integer( getApplicationType() ) );

		if( result == null )
		{
			try 
			{
				switch( getApplicationType() )
				{
					case SHOP_OPS_SERVER:
						result = ShopOpsServerLog.getLogger();
						break;
					case PLANT_OPS_CLIENT :
					default:
						result = PlantOpsClientLog.getLogger();
						break;
				}
			}
			catch (Throwable t) 
			{
				System.err.println("Could not initialize Logger : " + t.getMessage());
				t.printStackTrace();
			}

			if( result != null )
			{
				map.put( new Integer( getApplicationType() ), result );
				logLevel = result.getLevel();
			}

		}
		return result;
	}

	public static File getLogFile()
	{
		switch( getApplicationType() )
		{
			case SHOP_OPS_SERVER:
				return ShopOpsServerLog.getLogFile();
			case PLANT_OPS_CLIENT :
			default:
				return PlantOpsClientLog.getLogFile();
		}
	}
	
	public static String getLogFolder()
	{
		switch( getApplicationType() )
		{
			case SHOP_OPS_SERVER:
				return ShopOpsServerLog.getLogFolder();
			case PLANT_OPS_CLIENT :
			default:
				return PlantOpsClientLog.getLogFolder();
		}
	}
	
	/**
	 * Logger.getLevel returns null when the level is inherited from a parent; logLevel then stays
	 * null and is queried again on the next call.
	 */
	public static Level getLogLevel()
	{
		if( logLevel == null )
			logLevel = getLogger().getLevel();
		return logLevel;
	}

	public static boolean isDebugLogLevel()
	{
		// Compares by identity, so only the three standard fine-grained levels count; CONFIG, ALL
		// or a custom level return false.
		return ((getLogLevel() == Level.FINE) || (getLogLevel() == Level.FINER) || (getLogLevel() == Level.FINEST));
	}

	/**
	 * Unknown or malformed names are ignored: the cached level is first reset to the logger's
	 * current level, so a failed parse leaves both unchanged. The string is upper-cased so that
	 * "fine" works like "FINE"; Level.parse also accepts numbers such as "500".
	 */
	public static void setLogLevel(String levelString)
	{
		if( levelString == null )
			return;

		logLevel = getLogger().getLevel();

		
		try
		{
			logLevel = Level.parse(levelString.toUpperCase());
			getLogger().setLevel(logLevel);
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Writes a SEVERE record to the log file only, never to the consolidated queue, which lets it
	 * report queue failures.
	 */
	public static void logUnexpectedErrorToFile(String message)
	{
		if( message != null )
		{
			Logger logger = getLogger();
			if( logger != null )
				logger.log(Level.SEVERE, message);
		}
	}
	
	/**
	 * Chooses the source class name from src: a String is used as given, a Class or any other
	 * object gives its stripped class name, and null gives "N/A". Like logUnexpectedErrorToFile,
	 * this goes to the file logger only.
	 */
	public static void logExceptionToFile(Throwable e, Object src, String method)
	{
		if( e != null )
		{
			Logger logger = getLogger();
			if( logger != null )
			{
				String className = "N/A";
				if( src instanceof String)
					className = (String)src;
				else if( src instanceof Class )
					className = Utility.stripClassName(((Class) src).getName());
				else if( src != null )
					className = Utility.stripClassName(src.getClass().getName());

				if( e != null )
					logger.logp(Level.SEVERE, className, method, e.getMessage(), e);
				else
					logger.logp(Level.SEVERE, className, method, "", e);
			}
		}
	}

	/**
	 * Same as logExceptionToFile, but also queues the exception message at SEVERE; the queue step
	 * runs even when no logger could be built.
	 */
	public static void logException(Throwable e, Object src, String method)
	{
		if( e != null )
		{
			Logger logger = getLogger();
			if( logger != null )
			{
				String className = "N/A";
				if( src instanceof String)
					className = (String)src;
				else if( src instanceof Class )
					className = Utility.stripClassName(((Class) src).getName());
				else if( src != null )
					className = Utility.stripClassName(src.getClass().getName());

				if( e != null )
					logger.logp(Level.SEVERE, className, method, e.getMessage(), e);
				else
					logger.logp(Level.SEVERE, className, method, "", e);
			}
			writeToQueue(Level.SEVERE.toString(), e.getMessage());	
		}
	}

	/**
	 * Source details cached on first use by writeToQueue and reused for every later item.
	 */
	private static String hostName = "";
	private static String srcIp = "";
	private static String srcType = "";
	
	private static boolean isConsolidatedLogEnabled = false;
	
	public static boolean isConsolidatedLogEnabled() {
		return isConsolidatedLogEnabled;
	}

	public static void setConsolidatedLogEnabled(boolean isConsolodatedLogEnabled) {
		EventLog.isConsolidatedLogEnabled = isConsolodatedLogEnabled;
	}
	
	/**
	 * Unlike writeLogItem, this path stamps the time through DataConverter and leaves the
	 * modification flag unset. If that conversion fails, the item is dropped and a file log entry
	 * is written instead.
	 */
	public static void writeToQueue(String logLevel, String logMessage){
		if(isConsolidatedLogEnabled && logMessage != null){
		
			DLogItem logItem = new DLogItem();
			logItem.setLogLevel(logLevel); 
			logItem.setLogMessage(logMessage);
			// The source type is fixed the first time a message is queued, as the application type
			// number, for example "2" on the server; later type changes do not update it.
			if(srcType.equals(""))
				srcType = ""+ getApplicationType();
			logItem.setSrcType(srcType); 
			// Host name and IP lookups are retried on each call while they hold the failure text,
			// and kept once a lookup succeeds.
			if(hostName.equals("") || hostName.equals("Cannot get hostName")){
				try {
					hostName = InetAddress.getLocalHost().getHostName();
				} catch (UnknownHostException e1) {
					hostName ="Cannot get hostName";
				}
			}
			logItem.setSrcId( hostName);
			if(srcIp.equals("") || srcIp.equals("Cannot get IP address")){
				try {
					srcIp =InetAddress.getLocalHost().getHostAddress();
				} catch (UnknownHostException e1) {
					srcIp ="Cannot get IP address";
				}
			}
			logItem.setSrcIpAddress(srcIp);
			DTimestamp srcTimeStamp = null;
			try {
				srcTimeStamp = DataConverter.toTimestamp(Calendar.getInstance());
				logItem.setSrcTime(srcTimeStamp);
				
				synchronized (logItemQueue) {
					try{
						logItemQueue.add(logItem); 
					}catch (IllegalStateException illegalStateException) {
						logExceptionToFile(illegalStateException, logItem, "writeToQueue() capacity full");
					}
		
				}
			} catch (ParseException e) {
				logExceptionToFile(e,logItem,"ParseException occured");
			}
		}
	}

	/**
	 * Logs first, then notifies listeners, so the log entry exists before any listener reacts.
	 */
	public static void dispatchException(Throwable e, Object src, String method)
	{
		logException(e, src, method);	
		
		invoke( new ExceptionEvent( e, src, method ) );
	}

	private static void Write(Level level, String msg)
	{
		if( msg != null )
		{
			String[] callerInfo = getCallerInfo();
			Logger logger = getLogger();
			if( logger != null )
			{
				if( (callerInfo == null) || (callerInfo.length != 2) )
					logger.log(level, msg);
				else
					logger.logp(level, callerInfo[0], callerInfo[1], msg);
			}
			writeToQueue(level.toString(), msg);
		}
	}
	
	/**
	 * Without caller info, the parameters travel in a LogRecord so the handler still sees them;
	 * the queued copy gets only the message text, without parameters.
	 */
	private static void Write(Level level, String msg, Object[] params)
	{
		String[] callerInfo = getCallerInfo();
		
		if( msg != null )
		{
			Logger logger = getLogger();
			if( logger != null )
			{
				if( (callerInfo == null) || (callerInfo.length != 2) )
				{
					LogRecord logrec = new LogRecord(level, msg);
					logrec.setParameters(params);
					logger.log( logrec );
				}
				else
				{
					logger.logp(level, callerInfo[0], callerInfo[1], msg, params);
				}
			}
			writeToQueue(level.toString(), msg);
		}
	}
	
	/**
	 * When a logger exists, src must not be null: a Class gives its own name, and any other object
	 * gives its runtime class name.
	 */
	private static void Write(Level level, String msg, Object src, String method)
	{
		if( msg != null )
		{
			Logger logger = getLogger();
			if( logger != null )
			{
				String className = Utility.stripClassName((src instanceof Class) ? ((Class) src).getName() :
					src.getClass().getName());

				logger.logp(level, className, method, msg);
			}
			writeToQueue(level.toString(), msg);
		}
	}
	
	public static void Write(String msg)
	{
		if( msg != null )
			Write(Level.INFO, msg);
	}
	
	public static void Write(String msg, Object src, String method)
	{
		if( msg != null )
			Write(Level.INFO, msg, src, method);
	}

	public static void Write(String msg, String userName)
	{
		if( msg != null )
			Write(Level.INFO, msg, new Object[] {userName});
	}

	/**
	 * The level check comes first, so nothing is logged or queued unless the current level is
	 * FINE, FINER or FINEST; a null message then stops inside Write.
	 */
	public static void writeDebug(String msg)
	{
		if( isDebugLogLevel() )
			Write(Level.FINE, msg);
	}
	
	public static void writeDebug(String msg, Object src, String method)
	{
		if( isDebugLogLevel() )
			Write(Level.FINE, msg, src, method);
	}
		
	public static void writeError(String msg)
	{
		if( msg != null )
			Write(Level.SEVERE, msg);
	}

	public static void writeError(String msg, Object src, String method)
	{
		if( msg != null )
		{
			Write(Level.SEVERE, msg, src, method);
		}
	}

	public static void writeError(String msg, String userName)
	{
		if( msg != null )
			Write(Level.SEVERE, msg, new Object[] {userName});
	}
	
    public static void addEventListener(IExceptionEventListener listener)
    {
    	m_listeners.add(IExceptionEventListener.class, listener );
    }

    public static void removeEventListener(IExceptionEventListener listener )
    {
    	m_listeners.remove(IExceptionEventListener.class, listener );
    }

    private static void invoke(ExceptionEvent e )
    {
    	Object[] listeners = m_listeners.getListenerList();

    	// getListenerList holds (class, listener) pairs, so the loop steps by two from the last
    	// pair down. With two listeners the array has four entries, i takes 2 then 0, and the
    	// listener added last is notified first.
    	for ( int i = listeners.length - 2; i >= 0; i -= 2 )
    	{
    		if( listeners[i] == IExceptionEventListener.class )
    		{
    			((IExceptionEventListener) listeners[i + 1]).onExceptionEvent(e);
    		}
    	}
    }

	// class and method of the first stack frame outside this class
	private static String[] getCallerInfo()
	{
		String[] callerInfo = null;
		try 
		{
			// The first frame belongs to getCallerInfo itself and is followed by other EventLog
			// frames, all skipped by the class-name check. If no outside frame is found or
			// capturing the stack fails, null is returned and callers log without class and
			// method.
			StackTraceElement[] ste = new Throwable().getStackTrace();
			for( StackTraceElement e : ste )
			{
				if(!e.getClassName().equals(com.lorvetro.core.eventlog.EventLog.class.getName())) 
			    {
			    	String className = Utility.stripClassName(e.getClassName());
			    	String methodName = e.getMethodName();

			    	callerInfo = new String[ ] { className, methodName };
			    	break;
			    }
			}
		} 
		catch (Throwable e) 
		{
		}

		return callerInfo;
	}

}
