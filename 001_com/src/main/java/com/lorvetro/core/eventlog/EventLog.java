/*
 * Static logging front end used from anywhere in the program. Each call resolves a
 * java.util.logging Logger for the current application type through a client or server helper and
 * caches it per type in map. Messages are tagged with the calling class and method, found by
 * walking the stack past this class. When consolidated logging is switched on, messages are also
 * turned into DLogItem records and added to a shared queue, which consumers reach through
 * getLogItemQueue. dispatchException additionally notifies registered exception listeners after
 * logging.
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

public class EventLog {

	public static final int PLANT_OPS_CLIENT = 1;
	public static final int SHOP_OPS_SERVER = 2;

	/**
	 * Holds the IExceptionEventListener instances that invoke notifies.
	 */
	private static EventListenerList m_listeners = new EventListenerList();
	/**
	 * Maps the application type, boxed as an Integer, to the Logger built for it; a type gets an
	 * entry only after its logger has been built successfully.
	 */
	private static Hashtable map = new Hashtable();
	private static int applicationType = PLANT_OPS_CLIENT;

	/**
	 * Created without a capacity, so it is bounded only by Integer.MAX_VALUE; add throws
	 * IllegalStateException only when that bound is reached.
	 */
	private static LinkedBlockingQueue<DLogItem> logItemQueue = new LinkedBlockingQueue<DLogItem>();
	/**
	 * Cached level; getLogger refreshes it whenever it builds a new logger, and setLogLevel
	 * overwrites it.
	 */
	private static Level logLevel = null; // will get this value when first time creating logger
	/**
	 * Stays -1 until setJettyPort is called, so server-side source types read "name@-1" before
	 * then.
	 */
	private static int jettyPort = -1;
		
	/**
	 * Returns the live queue itself, so items taken by a consumer are removed for every caller.
	 */
	public static LinkedBlockingQueue<DLogItem> getLogItemQueue() {
		return logItemQueue;
	}
	
	/**
	 * Drops the item silently when consolidated logging is off or when the item or its message is
	 * null. If add throws, added stays false, so the failure is written to the file log twice:
	 * once with the exception and once with the item and the current queue size.
	 */
	public static void writeLogItem(DLogItem objectToAdd) {
		if(!isConsolidatedLogEnabled) {
			return;
		}
		if(objectToAdd != null && objectToAdd.getLogMessage() != null) {
			boolean added = false;
			// The same monitor guards the add in writeToQueue, so additions from the two writers
			// are serialized.
			synchronized(logItemQueue) {
				try {
					added = logItemQueue.add(objectToAdd);
				}
				catch(java.lang.IllegalStateException illegalStateException) {
					logExceptionToFile(illegalStateException, objectToAdd, "Error adding logitem to queue");
				}
			}
			if(!added) {
				logUnexpectedErrorToFile("Cannot add this item to queue:" + objectToAdd.toString() + ";queueSize=" + logItemQueue.size());
			}
		}
	}
	
	/**
	 * Builds a DLogItem stamped with the current time as ISO 8601 text plus the default time zone
	 * ID, then passes it to writeLogItem, which checks the enabled flag again. A null message
	 * creates nothing.
	 */
	public static void writeLogItem(String log_msg, String log_level, String src_type, String src_id, String src_ip_address) {
		
		if(!isConsolidatedLogEnabled) {
			return;
		}
		
		if(log_msg != null) {
			DLogItem logitem= new DLogItem();
			logitem.setModificationFlag((short)0);
			logitem.setLogLevel(log_level);		
			logitem.setLogMessage(log_msg);
			DTimestamp srcTimeStamp= null;
			
			Calendar srcDate = Calendar.getInstance();
			srcTimeStamp= new DTimestamp();
			srcTimeStamp.setTimestamp(ISO8601CalendarFormat.format(srcDate));
			srcTimeStamp.setTimezone(srcDate.getTimeZone().getID());
			logitem.setSrcTime(srcTimeStamp);
			
			if(src_type != null){
				// Only server-type applications get the port suffix; for example "web" with port
				// 8080 becomes "web@8080". A null src_type stays null.
				if(EventLog.getApplicationType() == SHOP_OPS_SERVER){
					src_type = src_type + "@" + jettyPort;
				}
			}
			logitem.setSrcType(src_type);
			logitem.setSrcId(src_id);
			logitem.setSrcIpAddress(src_ip_address);
			EventLog.writeLogItem(logitem);
		}
	}
	
	
	
	
/**
 *  Sets the port to be included in the LogItem "source" column for Jetty log entries.
 */
	public static void setJettyPort(int jettyPort) {
		EventLog.jettyPort = jettyPort;
	}
	
	private static int getApplicationType() {
		return applicationType;
	}

	public static void setApplicationType(int type) {
		applicationType = type;
	}

	public static void initLoggingProperties(
			final DLoggingProperties[] loggingProps) {
	}

	/**
	 * Whatever the application type, the path comes from PlantOpsClientLog, because the switch has
	 * only the client branch. Any failure is printed to standard error, and null is returned.
	 */
	public static String getApplicationLogger() {
		String applicationLogger = null;

		if (applicationLogger == null) {
			try {

				switch (getApplicationType()) {
				case PLANT_OPS_CLIENT:
				default:
					applicationLogger = PlantOpsClientLog.getApplicationLogger();
					break;
				}

			} catch (Throwable t) {
				System.err.println("Could not initialize ApplicationLogger : "
						+ t.getMessage());
				t.printStackTrace();
			}
		}

		return applicationLogger;
	}

	/**
	 * Builds the logger lazily for the current type. When building fails, null is returned and
	 * nothing is cached, so the next call tries again; callers therefore check for null.
	 */
	private static Logger getLogger() {
		Logger logger = (Logger) map.get(new Integer(getApplicationType()));

		if (logger == null) {
			try {
				switch (getApplicationType()) {
				case SHOP_OPS_SERVER:
					logger = ShopOpsServerLog.getLogger();
					break;
				case PLANT_OPS_CLIENT:
				default:
					logger = PlantOpsClientLog.getLogger();
					break;
				}
			} catch (Throwable t) {
				System.err.println("Could not initialize Logger : "
						+ t.getMessage());
				t.printStackTrace();
			}
			if (logger != null) {
				map.put(new Integer(getApplicationType()), logger);
				logLevel = logger.getLevel();
			}
		}
		return logger;
	}

	/**
	 * Types other than SHOP_OPS_SERVER, including unknown values, fall through to the client
	 * helper; getLogFolder chooses the same way.
	 */
	public static File getLogFile() {
		switch (getApplicationType()) {
		case SHOP_OPS_SERVER:
			return ShopOpsServerLog.getLogFile();
		case PLANT_OPS_CLIENT:
		default:
			return PlantOpsClientLog.getLogFile();
		}
	}
	
	public static String getLogFolder() {
		switch (getApplicationType()) {
		case SHOP_OPS_SERVER:
			return ShopOpsServerLog.getLogFolder();
		case PLANT_OPS_CLIENT:
		default:
			return PlantOpsClientLog.getLogFolder();
		}
	}

	/**
	 * Returns the same ';'-separated list of jar paths as getApplicationLogJarDirectory.
	 */
	public static String getApplicationLogHSQLDBJarPath() throws Exception {
		return PlantOpsClientLog.getApplicationLogJarDirectory();
	}
	
	
	public static String getApplicationLogJarDirectory() throws Exception {
        String jarDirectory= PlantOpsClientLog.getApplicationLogJarDirectory(); 
	    return jarDirectory;
	}

	/**
	 * Logger.getLevel returns null when the level is inherited from a parent logger, and in that
	 * case this asks the logger again on each call.
	 */
	public static Level getLogLevel() {
		if (logLevel == null) {
			logLevel = getLogger().getLevel();
		}
		return logLevel;
	}

	/**
	 * The comparisons are by identity against the standard constants, so ALL, custom levels or a
	 * null level all count as not debug.
	 */
	public static boolean isDebugLogLevel() {
		if (getLogLevel() == Level.FINE || getLogLevel() == Level.FINER
				|| getLogLevel() == Level.FINEST) {
			return true;
		}
		return false;
	}

	/**
	 * The value is uppercased before parsing, so "fine" gives Level.FINE, and a numeric string
	 * such as "500" also parses to FINE. An unknown name makes Level.parse throw, which is
	 * swallowed; logLevel then keeps the value read from the logger just before.
	 */
	public static void setLogLevel(String logLevelStr) {
		if (logLevelStr == null) {
			return;
		}
		logLevel = getLogger().getLevel();
		try {
			logLevel = Level.parse(logLevelStr.toUpperCase());
			getLogger().setLevel(logLevel);
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Writes only to the file logger, never to the queue, so writeLogItem can report queue
	 * failures here without going back into the queue.
	 */
	public static void logUnexpectedErrorToFile(String errMsg) {

		if (errMsg != null) {
			Logger l = getLogger();
			if (l != null) {
				l.log(Level.SEVERE, errMsg);
			}
		}
	}
	
	/**
	 * The source name is chosen as follows: a String is used as is; a Class, or any other object's
	 * class, is reduced by Utility.stripClassName; null becomes "N/A". Nothing is sent to the
	 * queue.
	 */
	public static void logExceptionToFile(final Throwable e, final Object src, String method){
		if(e != null){
			Logger l= getLogger();
			if (l != null) {
				String name= "N/A";
				if (src instanceof String) {            	
					name= (String) src;
				} else if (src instanceof Class) {
					name= Utility.stripClassName(((Class)src).getName());
				} else if (src != null) {
					name= Utility.stripClassName(src.getClass().getName());            			
				}

				if(e != null){
					l.logp(Level.SEVERE, name, method, e.getMessage(), e);
				}
				else{
					l.logp(Level.SEVERE, name, method, "", e);
				}
			}
		}
		
	}

	/**
	 * Same file record as logExceptionToFile, and also queues a SEVERE item carrying the
	 * exception's message; writeToQueue skips it when that message is null.
	 */
	public static void logException(final Throwable e, final Object src, String method) {
		if (e != null) {
			Logger l = getLogger();
			if (l != null) {
				String name = "N/A";
				if (src instanceof String) {
					name = (String) src;
				} else if (src instanceof Class) {
					name = Utility.stripClassName(((Class) src).getName());
				} else if (src != null) {
					name = Utility.stripClassName(src.getClass().getName());
				}

				if(e != null){
					l.logp(Level.SEVERE, name, method, e.getMessage(), e);
				}
				else{
					l.logp(Level.SEVERE, name, method, "", e);
				}
				
			}
			writeToQueue(Level.SEVERE.toString(), e.getMessage());
		}
	}
	
	/**
	 * These caches start empty, which means not yet resolved; once filled, they are reused by
	 * every writeToQueue call.
	 */
	private static String hostName= "";
	private static String srcIp= "";
	private static String srcType= "";
	private static boolean isConsolidatedLogEnabled= false;
	
	public static boolean isConsolidatedLogEnabled() {
		return isConsolidatedLogEnabled;
	}

	public static void setConsolidatedLogEnabled(boolean isConsolodatedLogEnabled) {
		isConsolidatedLogEnabled = isConsolodatedLogEnabled;
	}
	
	/**
	 * Queue items built here carry the application type number as their source type (for example
	 * "2" for the server), without the port suffix that the five-argument writeLogItem adds.
	 */
	public static void writeToQueue(String logLevel, String logMessage){
		if(!isConsolidatedLogEnabled) {
			return;
		}
		if(logMessage != null) {
		
		DLogItem logItem= new DLogItem();
		logItem.setLogLevel(logLevel);	
		logItem.setLogMessage(logMessage);
		
		// Set on first use and never reset, so calling setApplicationType afterwards does not
		// change the source type of queued items.
		if(srcType.equals("")){
			srcType= "" + getApplicationType();
		}
		logItem.setSrcType(srcType);
		
		// A failed lookup stores a placeholder text, and that placeholder makes the next call try
		// the lookup again.
		if(hostName.equals("") || hostName.equals("Cannot get hostName")){
			try{
			   hostName= InetAddress.getLocalHost().getHostName();
			}catch(UnknownHostException ee){
				hostName= "Cannot get hostName";
			}
		}
		logItem.setSrcId(hostName);
		
		if(srcIp.equals("") || srcIp.equals("Cannot get IP address")){
			try{
			   srcIp= InetAddress.getLocalHost().getHostAddress();
			}catch(UnknownHostException ee){
				srcIp= "Cannot get IP address";
			}
		}
		logItem.setSrcIpAddress(srcIp);		
		
		DTimestamp srcTimeStamp= null;
		// If the timestamp cannot be converted, the ParseException goes to the file log and the
		// item is never queued.
		try{
			srcTimeStamp= DataConverter.toTimestamp(Calendar.getInstance());
		    logItem.setSrcTime(srcTimeStamp);
		    synchronized (logItemQueue) {
		    	try {
			       logItemQueue.add(logItem);
		    	} catch(java.lang.IllegalStateException illegalStateException) {
		    		logExceptionToFile(illegalStateException, logItem, "writeToQueue() capacity full");
		    	}
		    }  
		}catch(ParseException e){
			logExceptionToFile(e, logItem, "ParseException occured");
		}
	  }
	}
	
	/**
	 * Logging happens first, so listeners run only after the exception has been written to the
	 * file and the queue.
	 */
	public static void dispatchException(final Throwable e, final Object src,
			String method) {
		logException(e, src, method);
		invoke(new ExceptionEvent(e, src, method));
	}

	/**
	 * With caller info, logp records that class and method; without it, plain log leaves the
	 * logger to infer the source. The message is queued whether or not a logger exists.
	 */
	private static void Write(Level level, String msg) {
		if (msg != null) {
			String[] callerMethod = getCallerInfo();
			Logger l = getLogger();
			if (l != null) {
				if (callerMethod != null && callerMethod.length == 2) {
					l.logp(level, callerMethod[0], callerMethod[1], msg);
				} else {
					l.log(level, msg);
				}
			}
			writeToQueue(level.toString(), msg);
		}
	}

	/**
	 * The params are attached to the record for the formatter to fill placeholders such as {0},
	 * but the queue receives the unformatted msg.
	 */
	private static void Write(Level level, String msg, Object[] params) {
		String[] stackTrace = getCallerInfo();

		if (msg != null) {
			Logger l = getLogger();
			if (l != null) {
				if (stackTrace != null && stackTrace.length == 2) {

					l.logp(level, stackTrace[0], stackTrace[1], msg, params);
				} else {
					LogRecord rec = null;

					rec = new LogRecord(level, msg);

					rec.setParameters(params);
					l.log(rec);
				}
			}
			writeToQueue(level.toString(), msg);
		}
	}

	/**
	 * For a Class, src contributes its own name; for any other object, its runtime class name,
	 * shortened by Utility.stripClassName.
	 */
	private static void Write(Level level, String msg, Object src, String method) {
		if (msg != null) {
			Logger l = getLogger();
			if (l != null) {
				String name = Utility
						.stripClassName((src instanceof Class) ? ((Class) src)
								.getName() : src.getClass().getName());

				l.logp(level, name, method, msg);
			}
			writeToQueue(level.toString(), msg);
		}
	}

	public static void Write(String msg) {
		if (msg != null) {
			Write(Level.INFO, msg);
		}
	}

	public static void Write(String msg, Object src, String method) {
		if (msg != null) {
			Write(Level.INFO, msg, src, method);
		}
	}

	public static void Write(String msg, String userName) {
		if (msg != null) {
			Write(Level.INFO, msg, new Object[] { userName });
		}
	}

	/**
	 * Checks the level before the message, so FINE records are built only when the cached level is
	 * FINE, FINER or FINEST.
	 */
	public static void writeDebug(String msg) {
		if (isDebugLogLevel()) {
			Write(Level.FINE, msg);
		}
	}

	public static void writeDebug(String msg, Object src, String method) {
		if (isDebugLogLevel()) {
			Write(Level.FINE, msg, src, method);
		}
	}

	public static void writeError(String msg) {
		if (msg != null) {
			Write(Level.SEVERE, msg);
		}
	}

	public static void writeError(String msg, Object src, String method) {
		if (msg != null) {
			Write(Level.SEVERE, msg, src, method);
		}
	}

	public static void writeError(String msg, String userName) {
		if (msg != null) {
			Write(Level.SEVERE, msg, new Object[] { userName });
		}
	}

	public static void addEventListener(final IExceptionEventListener listener) {
		m_listeners.add(IExceptionEventListener.class, listener);
	}

	public static void removeEventListener(
			final IExceptionEventListener listener) {
		m_listeners.remove(IExceptionEventListener.class, listener);
	}

	/**
	 * EventListenerList stores entries as pairs of class and listener, so the loop steps by two
	 * from the end and notifies the most recently added listener first.
	 */
	private static void invoke(ExceptionEvent e) {
		Object[] listeners = m_listeners.getListenerList();

		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == IExceptionEventListener.class) {
				((IExceptionEventListener) listeners[i + 1]).onExceptionEvent(e);
			}
		}
	}

	/**
	 * Walks the stack until it reaches the first frame from a class other than EventLog, which
	 * skips the nested Write helpers and finds the code that called in. It returns the shortened
	 * class name and the method name, or null if no such frame is found or the walk fails.
	 */
	private static String[] getCallerInfo() {
		String[] s = null;
		try {
			StackTraceElement[] stack = new Throwable().getStackTrace();
			for (StackTraceElement e : stack) {
				if (!e.getClassName().equals(EventLog.class.getName())) {
					String className = Utility.stripClassName(e
							.getClassName());
					String methodName = e.getMethodName();
					s = new String[] { className, methodName };
					break;
				}
			}
		} catch (Throwable t) {
		}
		return s;
	}

}
