/*
 * Runs Pnuts scripts for forms, subroutines and event sheets, one session per instance, and also
 * sets up a local HSQLDB log database when the class loads. The constructor takes a new session id
 * and registers empty form, subroutine and event-sheet maps for it in static tables. Later calls
 * cache Subroutine objects in those maps and load them with Pnuts under paths like
 * subroutine/<name>/<session>. The static URL helpers split such a path to find the session id and
 * read the same maps back without an instance. The static initializer loads the JDBC driver,
 * connects to or starts a server, creates the log table and sequence, and sets the write delay to
 * zero.
 */
package com.lorvetro.compatibility.function;

import com.lorvetro.activity.ActivityList;
import com.lorvetro.common.logging.CommonLogManager;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.SiteCache;
import com.lorvetro.compatibility.manager.StationManager;
import com.lorvetro.compatibility.manager.SubroutineManager;
import com.lorvetro.compatibility.manager.UserManager;
import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.ScriptArgument;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.eventmanager.sheet.EventDefinition;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.stylesheet.productioncentresupport.ProductionCentreStyleUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.net.BindException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandler;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

import org.hsqldb.Server;
import org.hsqldb.jdbcDriver;
import org.hsqldb.persist.HsqlProperties;

import pnuts.ext.CompositePackage;
import pnuts.lang.Context;
import pnuts.lang.Pnuts;
import pnuts.lang.PnutsException;
import pnuts.tools.CommandListener;

/**
 * Server, listeners, properties, timing data and thread pool are per instance, but the per-session
 * script maps are static. That lets the static URL helpers reach any session's objects by the id
 * taken from a path.
 */
public class Environment
{
  
	/**
	 * Read once when the class loads. hsqlRunnable puts the database files under a directory with
	 * this name, so server.database.0 becomes file:<name>/mydb.
	 */
	static final String DB_NAME = EventLog.getApplicationLogger();
	static final String DB_FILE_NAME = "xdb";
	// -----------------------------------------------------------------------
    
	private static Environment defaultEnvironment = null;
	
    /**
	 * @param defaultEnvironment The defaultEnvironment to set.
	 */
	protected void setDefaultEnvironment(Environment defaultEnvironment) {
		// An instance method that writes a static field, so getDefaultEnvironment returns
		// whichever Environment called this last, to every caller.
		Environment.defaultEnvironment = defaultEnvironment;
	}

	/**
	 * @return Returns the defaultEnvironment.
	 */
	public static Environment getDefaultEnvironment() {
		return Environment.defaultEnvironment;
	}

	private static Functions defaultFunctions = null;
	
    /**
	 * @param defaultFunctions The defaultFunctions to set.
	 */
	protected void setDefaultFunctions(Functions defaultFunctions) {
		// Like setDefaultEnvironment, this writes a static field shared by all instances; the last
		// call wins.
		Environment.defaultFunctions = defaultFunctions;
	}

	/**
	 * @return Returns the defaultFunctions.
	 */
	public static Functions getDefaultFunctions() {
		return Environment.defaultFunctions;
	}

	//The Env class is used by the script compatibility layer. Protocols can be defined for Forms, Subs and EventSheets
    //and these protocols can reference the returned compatibility objects.
    
    public static void startHsqldbServer() {
    	//start the hsql server if it's not running already
    	try {
    		(new Thread(hsqlRunnable)).start();
    	} catch (Exception ex) {
    		if (ex instanceof BindException) { //this means it's already open...
    			System.out.println("HSQLDB database server is already running?...");
    		} else {
    			System.out.println(ex.getMessage());
    		}
    	}
    }
    
    /**
     * Starts a silent HSQLDB server on localhost that serves one file database. startHsqldbServer
     * runs it on its own thread so the caller is not held up.
     */
    static final Runnable hsqlRunnable = new Runnable() {
    	public void run() {
    		HsqlProperties props = new HsqlProperties();
    		// Index 0 pairs the file location with the alias below; HSQLDB matches the two
    		// properties by that shared index.
    		props.setProperty("server.database.0", 
    				new StringBuilder("file:").append(DB_NAME).append(File.separator).append("mydb").toString());
    		
    		props.setProperty("server.dbname.0", DB_FILE_NAME);
    		props.setProperty("server.address", "localhost");
    	    
	        Server server = new Server();
	         
	        // If the properties are rejected, the runnable returns without starting the server and
	        // logs nothing here.
	        try {
	            server.setProperties(props);
	        } catch (Exception e) {
	            return;
	        }      
	        
	        // Silent mode stops the server writing its own status output to the console.
	        server.setSilent(true);         
	        server.start();            
	    }
	};
	// -----------------------------------------------------------------------
    
    
    protected Object errorStream;
    /**
     * Typed as Object. print_ and println write only when the value is a PrintStream and ignore
     * any other value, including null.
     */
    protected Object outputStream;
    
    /**
     * Created lazily by addEventListener. While it is null, getListeners, getListenerCount and
     * getListenerList all report no listeners.
     */
    protected EventListenerList listeners;
    
    /**
     * Shared zero-length result for getListenerList, so no new array is made when there are no
     * listeners.
     */
    protected static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    protected ServerImpl server;
    protected CommandListener commandListener;
    protected IDebugSupport debugSupport;
    protected boolean testMode;
    /**
     * Holds only the station name; getStation asks StationManager for the Station object on every
     * call.
     */
    protected String station;
    /**
     * Hashtable rejects null keys and values, which is why setProperty turns a null value into
     * deleteProperty instead of a put.
     */
    protected Hashtable properties = new Hashtable();
    protected boolean disableCaching = true;
    protected Response response;
    
    /**
     * One pool per Environment, sized DEFAULT_POOL_SIZE. assign and the statistics methods
     * delegate to it.
     */
    protected FunctionThreadPool threadPool;
    
    /**
     * Keyed by session id string. Each value is that session's own Hashtable from event sheet name
     * to EventSheet.
     */
    protected static Hashtable protocolEventSheets = new Hashtable();  //protocol map of event sheet map objects
    protected static int DEFAULT_POOL_SIZE = 25;
    /**
     * Keyed by session id string. Each value maps form name to Form for that session, as read by
     * getComponentFromURLFile and getScriptFromURLFile.
     */
    protected static Hashtable protocolForms = new Hashtable();  //protocol map of form map objects
    /**
     * Keyed by session id string. Each value maps subroutine name to the Subroutine cached by
     * checkSubroutine for that session.
     */
    protected static Hashtable protocolSubroutines = new Hashtable();  //protocol map of sub map objects
    
    /**
     * Last id handed out. Only getNextSessionId changes it, under the class lock, so the first
     * Environment gets 1, the next 2, and so on.
     */
    protected static long sessionId = 0;
    /**
     * This instance's id as text. It is the last path segment of each subroutine path built here
     * and the key into the three static maps.
     */
    protected String sessionIdStr = null;
    
    /**
     * Names already loaded into rootContext by createGlobalFunctions, so each is loaded at most
     * once per instance. It stays null until the first load.
     */
    protected ArrayList globalFunctions = null; 

    public Environment(com.lorvetro.compatibility.client.Server server, 
            CommandListener commandListener, 
            boolean testMode,
            IDebugSupport debugSupport,
            Object outputStream,
            Object errorStream) {
        // The cast accepts only ServerImpl; any other Server implementation fails here with
        // ClassCastException.
        this.server = (ServerImpl)server;
        this.commandListener = commandListener;
        this.testMode = testMode;
        this.debugSupport = debugSupport;
        this.outputStream = outputStream;
        this.errorStream = errorStream;

        threadPool = new FunctionThreadPool(DEFAULT_POOL_SIZE);
        
        // A fresh id per instance keeps two environments that use the same subroutine name from
        // sharing cached copies.
        sessionIdStr = String.valueOf(getNextSessionId());
        // The maps are registered at construction, so lookups by this instance's own id find a map
        // and not null.
        protocolForms.put(sessionIdStr, new Hashtable());
        protocolSubroutines.put(sessionIdStr, new Hashtable());
        protocolEventSheets.put(sessionIdStr, new Hashtable());
    }
    public final void addCurrentObjectListener(CurrentObjectListener listener) {
        addEventListener(CurrentObjectListener.class, listener);
    }
    /**
     * Null is rejected with IllegalArgumentException. EventListenerList does not check for
     * duplicates, so a listener added twice is notified twice.
     */
    protected final void addEventListener(Class type, EventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("null parameter not allowed");
        }
        if (listeners == null) {
            listeners = new EventListenerList();
        }
        listeners.add(type, listener);
    }
    public void assign(FunctionThread ft) {
        threadPool.assign(ft);
    }
    
    /**
     * Returns true when the named subroutine is cached for this session or can be fetched with a
     * non-blank body. It throws IllegalArgumentException when SubroutineManager has no such name,
     * and returns false when the body is blank or fetching fails.
     */
    protected boolean checkSubroutine(String name) {
        //check if the sub todo compile is already in the protocol map array
        Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);
        
        Subroutine sub = (Subroutine)subroutines.get(name);
        
        if (sub == null) {                    
            try {
                // A miss in the session map falls back to SubroutineManager.
                sub = (Subroutine)getSubroutineManager().getObject(name);
                if (sub == null) {
                    throw new IllegalArgumentException("No subroutine named: " + name);
                }
                String subroutine = sub.getSubroutine();
                // Only a non-blank body is cached. A blank one returns false without caching, so
                // the manager is asked again on the next call.
                if ((subroutine != null) && (subroutine.trim().length() > 0)) {
                    subroutines.put(name, sub);                    
                } else {
                    return false;
                }
            } catch (Exception e) {
                // The no-such-name error goes back to the caller. Any other failure from the
                // manager is logged with the session id and reported as false.
                if (e instanceof IllegalArgumentException) {
                    throw (IllegalArgumentException)e;
                }
                EventLog.logException(e, Environment.class, "checkSubroutine(): SessionId: " + sessionIdStr);
                return false;
            }
        }

        return true;
    }         
        
    /**
     * Loads a subroutine once into rootContext so its definitions sit there and not in the
     * caller's context; the context argument is not used. It returns quietly when checkSubroutine
     * gives false or the name is already recorded.
     */
    public void createGlobalFunctions(String name, Context context) throws Exception {
        //check if the sub todo compile is already in the protocol map array
        if (!checkSubroutine(name)) {
            return;
        }
        
        if (globalFunctions == null) {
        	globalFunctions = new ArrayList();
        } else {
        	if (globalFunctions.contains(name)) {
        		//already exists
        		return;
        	}
        }

        // For name calc in session 3 the path is subroutine/calc/3, the same layout
        // getSubroutineFromURLFile parses back into name and session.
        String pname = new StringBuilder("subroutine/").append(name).append("/").append(sessionIdStr).toString();
        Pnuts.load(pname, rootContext);
        
        // Recorded only after Pnuts.load returns. If the load throws, the name is not added and a
        // later call tries again.
        globalFunctions.add(name);
    }
    /**
     * Fires with null as the new value and the removed value as the old one; that is null when the
     * name was absent.
     */
    public void deleteProperty(String name) {
        Object old = properties.get(name);
        properties.remove(name);
        fireGlobalPropertyChange(name, null, old);
    }
    /**
     * Runs one cached subroutine in a child context of the caller's, with the arguments set as
     * variables, and returns what Pnuts.load returns. It returns null without running anything
     * when checkSubroutine reports false.
     */
    protected Object evaluateSubroutine(Context context, String name, ScriptArgument[] args) throws Exception {
        //setup context so it can reference user namespace
        Object result = null;
        
        //check if the sub todo compile is already in the protocol map array
        if (!checkSubroutine(name)) {
            return result;
        }
        
        Context currentContext = null;
        pnuts.lang.Package currentPackage = null;
        
        pnuts.lang.Package pkg = context.getCurrentPackage();
        // The caller's package is wrapped so the arguments below are set on this CompositePackage
        // and not on pkg itself.
        currentPackage = new CompositePackage(pkg);
        
        // A debug context is used whenever a CommandListener was given, and the listener is
        // attached so it receives the debugger's commands.
        if (isDebugging()) {        
        	currentContext = new DsDebugContext(context, true);
            ((DsDebugContext)currentContext).addCommandListener(commandListener);
        } else {
            currentContext = new Context(context);
        }        
        
        currentContext.setCurrentPackage(currentPackage);
        // The loader from getCustomClassLoader adds the dscp:/ base URL, and the context uses it
        // for the subroutine/... path loaded below.
        currentContext.setClassLoader(getCustomClassLoader());
        
        if (args != null) {
            //set any arguments in the current package
            for (int i = 0; i < args.length; i++) {
                // Each ScriptArgument becomes a variable under its interned name. The subroutine
                // overloads name them arg1 to arg4.
                currentPackage.set(args[i].getName().intern(), args[i].getArgument(), currentContext);
            }
        }
        
        String pname = new StringBuilder("subroutine/").append(name).append("/").append(sessionIdStr).toString();
        long start=0;
        
        // The clock is read only while timing is on, so untimed runs skip both reads.
        if (collectTiming) {
            start = System.currentTimeMillis();
        }
        
        result = Pnuts.load(pname, currentContext);
        
        if (collectTiming) {
            long end = System.currentTimeMillis();
            long duration = end - start;
            //write out the time to the log
            logScriptTime(pname, duration);
            // Timings are keyed by path, so runs of one subroutine in this session share a
            // TimingData. Runs of 12 ms and then 8 ms create one entry with 12 and then add 8 to
            // it.
            TimingData td = (TimingData)timingData.get(pname);
            if (td == null) {
            	td = new TimingData(sessionIdStr, name, duration);
                timingData.put(pname, td);
            } else {
            	td.addDuration(duration);
            }
        }
        
        return result;
    }
    /**
     * The event object is built only when there are listeners. Listeners are called from the last
     * added to the first, and one that throws stops the rest.
     */
    public final void fireCurrentObjectEvent(String currentObjectType, Object value) {
        EventListener[] listeners = getListeners(CurrentObjectListener.class);
        CurrentObjectEvent e = listeners.length > 0
            ? new CurrentObjectEvent(this, currentObjectType, value) : null;
        for (int i = listeners.length - 1; i >= 0; i--) {
            ((CurrentObjectListener)listeners[i]).currentObjectChanged(e);
        }
    }
    /**
     * Same pattern as fireCurrentObjectEvent: the event is built only when listened for, and
     * listeners are called in reverse order of adding.
     */
    public final void fireEvaluateScriptEvent(Object source, String event) {
        EventListener[] listeners = getListeners(EvaluateScriptEventListener.class);
        EvaluateScriptEvent e = listeners.length > 0 ? new EvaluateScriptEvent(source, event) : null;
        for (int i = listeners.length - 1; i >= 0; i--) {
            ((EvaluateScriptEventListener)listeners[i]).onEvaluateScript(e);
        }
    }
    /**
     * Empty here, so setProperty and deleteProperty notify no one unless a subclass overrides
     * this.
     */
    protected void fireGlobalPropertyChange(String key, Object newValue, Object oldValue) {
        
    }
    public void handleExceptionDisplay(Exception e) {
        
    }
    /**
     * Each error's localized message is followed by the platform line separator. Two errors give
     * two lines, ending with a separator.
     */
    protected String format(MESException x) {
        Response r = x.getResponse();
        com.lorvetro.compatibility.client.Error[] errors = r.getErrors();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < errors.length; i++) {
            sb.append(errors[i].getLocalizedErrorMessage()).
                append(System.getProperty("line.separator"));
        }
        return sb.toString();
    }
    /**
     * Prefers the exception's own message. Only when that is null or empty does it build text from
     * toString, adding the MES error lines when the cause is an MESException.
     */
    protected String format(PnutsException x) {
        String result = x.getMessage();
        if (result != null && result.length() > 0) {
            return result;
        }
        result = x.toString();
        if (x.getThrowable() instanceof MESException) {
            // Keeps the text up to the first colon-newline and replaces the rest with the
            // formatted MES errors. When that break is missing or at position 0, the plain
            // toString is returned.
            int i = result.indexOf(":\n");
            if (i > 0) {
                return new StringBuilder(result.substring(0, i)).
                    append(":").
                    append(System.getProperty("line.separator")).
                    append(format((MESException)x.getThrowable())).toString();
            }
        }
        return result;
    }
    /**
     * Styling is applied only while ProductionCentreStyleUtility.getPropagateToPopups() is true;
     * otherwise the component is left as it is.
     */
    protected void setStyle(CComponent cc) {
        if (ProductionCentreStyleUtility.getPropagateToPopups()) {
            ProductionCentreStyleUtility.style(cc);
        }
    }
    protected void setStyle(JComponent component) {
        if (ProductionCentreStyleUtility.getPropagateToPopups()) {
            ProductionCentreStyleUtility.style(component);
        }
    }
    public final void removeCurrentObjectListener(CurrentObjectListener listener) {
        removeEventListener(CurrentObjectListener.class, listener);
    }
    /**
     * Null is still rejected. Removing when no listener was ever added does nothing.
     */
    protected final void removeEventListener(Class type, EventListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("null parameter not allowed");
        }
        if (listeners != null) {
            listeners.remove(type, listener);
        }
    }
    /**
     * After removal this session's map has no entry for the sheet, so URL lookups for it fail
     * until it is put back.
     */
    protected void resetProtocolEvent(String eventSheetName) {         
        Hashtable eventSheets = getEventSheetProtocolMap(sessionIdStr);
        eventSheets.remove(eventSheetName);
    }     
    /**
     * After removal, form lookups by URL for this name in this session find nothing until the form
     * is registered again.
     */
    protected void resetProtocolForm(String formName) {         
        Hashtable forms = getFormProtocolMap(sessionIdStr);
        forms.remove(formName);
    }     
    /**
     * Dropping the cached Subroutine makes the next checkSubroutine fetch it again from
     * SubroutineManager, so a changed body is picked up.
     */
    protected void resetProtocolSubroutine(String subroutineName) {         
        Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);
        subroutines.remove(subroutineName);
    }
    
    /**
     * Writes the add-on's jar bytes to fileName, replacing any file there. Errors are logged and
     * printed but not thrown.
     */
    public static void createJarFile(String fileName, AddOn addon) {
        
        try {
            //write jar bytes to file             
            FileOutputStream fos = null;
            // When the add-on has no jar bytes, no file is created or touched.
            if (addon.getJarBytes() != null) {
                fos = new FileOutputStream(fileName);
                fos.write(addon.getJarBytes());
                fos.flush();
                fos.close();
            }         
        } catch (Exception ex) {
            EventLog.writeError("ActivityList.createJarFile failed. Exception ignore:" + ex.getMessage());
            ex.printStackTrace();
        }        
    }     
    
    /**
     * Uses ActivityList's configured jar directory when it gives one. Otherwise it builds the path
     * from the JARLOCATION kind and creates the folder if it is missing.
     */
    private static String getJarDirectory() {
    	
    	String jarDirectory = ActivityList.getJarDirectory();
    	
    	System.out.println("jarDirectory="+jarDirectory);
    	
    	if (jarDirectory == null) {
    		String fileSeparator = System.getProperty("file.separator"); 
            // The first two location kinds build on CommonLogManager.DEFAULT_ADVANTAGE_HOME, and
            // the other two on ActivityList.getDefaultSOSLogHome().
            if (ActivityList.JARLOCATION == ActivityList.PDJAR) {
                jarDirectory = new StringBuffer().append(CommonLogManager.DEFAULT_ADVANTAGE_HOME).append(
                        fileSeparator).append(ActivityList.getPDJarDirectory()).toString();                
            } else if (ActivityList.JARLOCATION == ActivityList.SOJAR) {
                jarDirectory = new StringBuffer().append(CommonLogManager.DEFAULT_ADVANTAGE_HOME).append(
                        fileSeparator).append(ActivityList.getSOJarDirectory()).toString();    
            } else if (ActivityList.JARLOCATION == ActivityList.SOSJAR) {
                jarDirectory = new StringBuffer().append(ActivityList.getDefaultSOSLogHome()).append(
                        fileSeparator).append(ActivityList.getSOSJarDirectory()).toString();    
            } else if (ActivityList.JARLOCATION == ActivityList.THINJAR) {
                jarDirectory = new StringBuffer().append(ActivityList.getDefaultSOSLogHome()).append(
                        fileSeparator).append(ActivityList.getThinJarDirectory()).toString();    
            } 

            File jarDir = new File(jarDirectory);        	
            try {
	        	// A failed mkdirs is only printed. The method still returns the path string, so
	        	// callers cannot tell from the result that the folder is missing.
	        	if (!jarDir.exists()) {
	        		if (!jarDir.mkdirs()) {
	        			System.out.println("Environment.setJarDirectory Failed to create directory: " + jarDir.getPath());
	        			jarDir=null;
	        		}
	        	}
	        } catch (Exception e) {
	        	 EventLog.writeError("Environment attempt to create the JarDirectory failed. Exception ignore: "+e.getMessage());
	        	 jarDir=null;
	        }	            
    	}

        return jarDirectory;
    }
  
    
    
    /**
     * Creates the APPLICATIONLOG text table, binds it to its source file and creates
     * APPLOGSEQUENCE, in that order on one connection. Any failing statement throws out of the
     * method and the rest are skipped.
     */
    private static void createTableAndSequence(Connection conn) throws Exception {
        PreparedStatement stmt;
        // A TEXT table keeps its rows in a delimited text file and not in HSQLDB's own data files;
        // the next statement names that file.
        String tableCmd="CREATE TEXT TABLE APPLICATIONLOG(SEQUENCE_NUMBER BIGINT , APPLICATION BIGINT , APPLOGKEY BIGINT , " +
        "PARENTAPPLOGKEY BIGINT ,APPMESSAGELEVELNAME VARCHAR(2000), LOGMESSAGE VARCHAR(2000), LOGTIME TIMESTAMP )";
        // The fs=, setting makes the comma the field separator in the source file.
        String tableFileCmd = "SET TABLE APPLICATIONLOG SOURCE \"ApplicationLogDatafile;fs=,\"";
        // Numbers start at 1 and go up by 1, presumably for SEQUENCE_NUMBER or APPLOGKEY values;
        // nothing here uses it.
        String seqCmd = "CREATE SEQUENCE APPLOGSEQUENCE START WITH 1 INCREMENT BY 1";
        
        int result;
        ResultSet rs;
        System.out.println("Executing table create statements on HSQLDB.");
        // When the table already exists this first statement throws, so the file binding and the
        // sequence are not re-run. The static initializer catches that and carries on.
        stmt = conn.prepareStatement(tableCmd);
        // For DDL statements executeUpdate returns 0, which is the result printed below.
        result = stmt.executeUpdate();
        System.out.println("Completed executing table create statements on HSQLDB.result = "+result);
        rs = stmt.getResultSet();
        if (rs != null) {
            System.out.println("rs=" + rs.toString());
        }        
        
        System.out.println("Setting up table text file.");
        stmt = conn.prepareStatement(tableFileCmd);
        result = stmt.executeUpdate();
        System.out.println("Completed setting up table text file on HSQLDB.result=" + result);
        rs = stmt.getResultSet();
        if (rs != null) {
            System.out.println("rs=" + rs.toString());
        }        
        
        System.out.println("Executing Sequence create statements on HSQLDB.");
        stmt = conn.prepareStatement(seqCmd);
        result = stmt.executeUpdate();
        System.out.println("Completed executing Sequence create statements on HSQLDB.result=" + result);
        rs = stmt.getResultSet();
        if (rs != null) {
            System.out.println("rs=" + rs.toString());
        }
    }
    
    
    static {	    
        // Runs once when the class loads. It loads the HSQLDB driver and then makes sure the log
        // database answers, starting a server only if the first connection attempt fails.
        boolean loadedDriver = false;
        
    	String hostname = "localhost";
    	String userHome = System.getProperty("ALLUSERSPROFILE");
    	// When the variable is not set, a fixed default folder is used as the base for the two jar
    	// paths below.
    	if (userHome == null) {
    		userHome = "C:\\Documents and Settings\\All Users";
    	}
    	
    	String pdJar = new StringBuilder(userHome)
    		.append(File.separator).append("MES Software")
    		.append(File.separator).append("ProductionCentre")
    		.append(File.separator).append("ProcessDesigner")
    		.append(File.separator).append("hsqldb-1.8.0-10.jar").toString();
    	
    	String soJar = new StringBuilder(userHome)
    		.append(File.separator).append("MES Software")
    		.append(File.separator).append("ShopOperation")
    		.append(File.separator).append("hsqldb-1.8.0-10.jar").toString();
    	
        try {
            // Errors are caught as well as exceptions, because a missing or broken driver class
            // can surface as an Error. Either way loadedDriver stays false and everything after
            // this is skipped.
            Class.forName("org.hsqldb.jdbcDriver");
            loadedDriver = true;
        } catch (Exception e) {
            System.out.println("ERROR: failed to load HSQLDB JDBC driver.");
            e.printStackTrace();
        }catch (Error er ) {
            System.out.println("ERROR: failed to load HSQLDB JDBC driver.");
            er.printStackTrace();
        }
        
        // Local copies of the class constants, captured together with hostname by serverRunnable
        // below.
        final String dbName = EventLog.getApplicationLogger();
        final String DB_FILE_NAME = "xdb";
        
        // Same server setup as hsqlRunnable, but it reads the local hostname and copies captured
        // above.
        final Runnable serverRunnable = new Runnable() {
        	public void run() {
        		HsqlProperties props = new HsqlProperties();
        		props.setProperty("server.database.0", 
        				new StringBuilder("file:").append(dbName).append(File.separator).append("mydb").toString());
        		
        		props.setProperty("server.dbname.0", DB_FILE_NAME);
        		props.setProperty("server.address", hostname);
        	    
		        Server server = new Server();
		         
		        try {
		            server.setProperties(props);
		        } catch (Exception e) {
		            return;
		        }      
		        
		        server.setSilent(true);         
		        server.start();            
		    }
		};
        
        if (loadedDriver) {
            boolean dbServerAvailable = false;
            String HSQL_DB_SERVER = "org.hsqldb.Server";
            
            try {
                String envp = 
                  "classpath=%classpath%;.;" +
                  "\"" +
                  pdJar +
                  File.pathSeparator +
                  soJar +
                  ";" +
                  EventLog.getApplicationLogHSQLDBJarPath() + "\"";
                
                EventLog.getApplicationLogJarDirectory(); //return value is not used
                envp = "classpath=%classpath%;.;"  + EventLog.getApplicationLogHSQLDBJarPath();
                File jarFile = null;
	            try {
	            	jarFile = new File(jdbcDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
	            } catch (Exception exs) {
	            	System.out.println("exception in jar uri:" + exs.getMessage());
	            }
	
                envp = "%classpath%;.;" + EventLog.getApplicationLogHSQLDBJarPath();

                envp = "%classpath%;.;" + EventLog.getApplicationLogHSQLDBJarPath();
                
                if (jarFile != null) {
                	envp = "\"%classpath%;.;" + jarFile + ";" + EventLog.getApplicationLogHSQLDBJarPath() + "\"";
                } else {
                	envp = "\"%classpath%;.;" + EventLog.getApplicationLogHSQLDBJarPath() + "\"";
                }
                // Reaching this line marks the server as worth trying, so the connection attempt
                // below runs.
                dbServerAvailable = true;
            } catch (BindException bindException) { 
                // apparently the server is already running
                System.out.println("HSQLDB database server is already running?...");
                dbServerAvailable = true;
                
            } catch (Exception e) {
                dbServerAvailable = false;
                System.out.println("ERROR: failed to start HSQLDB database server." );
                
            } catch (Throwable t) {
                dbServerAvailable = false;
                System.out.println("ERROR: failed to start HSQLDB database server." + "Full trace is:");
                t.printStackTrace();
            }

            //make sure HSQL DB server is started
            boolean connectionObtained = false;
            if (dbServerAvailable) {
                Connection conn = null;
				try {
					String dbString = new StringBuilder("jdbc:hsqldb:hsql://")
						.append(hostname).append("/").append(DB_FILE_NAME).toString();

                    System.out.println("dbString==" + dbString);
                    conn = DriverManager.getConnection(dbString, "sa", "");
                    // Set before the table is created, so a failed CREATE is told apart from a
                    // failed connection and does not cause a server start.
                    connectionObtained = true;
                    System.out.println("Connection obtained to existing database: " + conn);
                    //create the log table and sequence
                    createTableAndSequence(conn);
                } catch (Exception e) {
                    if (connectionObtained) {
                        System.out.println("No need to reattempt table creation as " + e.getMessage());
                    }
                }
                // Only a failed connection leads here. The server is started on a new thread
                // because the JDBC connection goes to a separate server that must be running
                // first.
                if (!connectionObtained) {
                    System.out.println("Will attempt to start hsql server as first connection attempt was not sucessfaul.");
                    //start the hsql server if it's not running already
                    try {
                        (new Thread(serverRunnable)).start();
                    } catch (Exception ex) {
                        if (ex instanceof BindException) { //this means it's already open...
                            System.out.println("HSQLDB database server is already running?...");
                            dbServerAvailable = true;
                        } else {
                            System.out.println(ex.getMessage());
                        }
                    }
                    // A fixed six-second wait gives the new server time to open before the retry.
                    // It does not check that the server is ready.
                    try {
                    	//hsql server needs time to start
                        Thread.sleep(6000);
                        System.out.println("Completed start of hsqldb");
                    } catch (Exception ex) { 
                        //just print the error and then proceed
                        System.out.println(ex.getMessage());
                    }
                    dbServerAvailable = true;
                }

                // conn is still null only when the first attempt failed, so this is the single
                // retry after starting the server.
                if (conn == null) {
                    try {
                        String dbString = new StringBuilder("jdbc:hsqldb:hsql://")
                        	.append(hostname).append("/").append(DB_FILE_NAME).toString();
                        
                        System.out.println("dbString==" + dbString);
                        conn = DriverManager.getConnection(dbString, "sa", "");
                        // The table and sequence are created on this second path too; an already
                        // existing table is just reported.
                        if (conn != null) {
                            try {
                            	//create the log table and sequence
                                createTableAndSequence(conn);
                            } catch (Exception e) {
                                System.out.println("No need to reattempt table creation as " + e.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        EventLog.logException(e, Environment.class, "Error initializing hsqldb in Environment.");
                        System.err.println(e);
                    }
                }

                // WRITE_DELAY 0 makes HSQLDB write changes to its files without delay, so log rows
                // are stored right away.
                if (conn != null) {
                    try {							    
                        //Set the write delay to 0 millis
                        String setWriteDelayCmd = "SET WRITE_DELAY 0 MILLIS";
                        
                        int result;
                        ResultSet rs;
                        
                        System.out.println("Executing write delay set statement on HSQLDB.");
                        PreparedStatement stmt = conn.prepareStatement(setWriteDelayCmd);
                        result = stmt.executeUpdate();
                        System.out.println("Completed setting write delay value for hsqldb in Environment.result = "+result);
                        rs = stmt.getResultSet();
                        if (rs != null) {
                            System.out.println("rs=" + rs.toString());
                        }    
                    } catch(Exception e) {
                        EventLog.logException(e, Environment.class, "Error setting write delay value for hsqldb in Environment.");
                    } finally {
                        try {
                            // The connection is closed whatever happens above; it was opened only
                            // for setup.
                            conn.close();
                        } catch (Exception ex) {
                            EventLog.logException(ex, Environment.class, "Error closing hsqldb connection in Environment.");
                        }
                    }
                }
            }
        }
    }
    

    /**
     * Returns null for an id that was never registered. The URL helpers use the result without a
     * null check.
     */
    protected static Hashtable getEventSheetProtocolMap(String id) {
        return (Hashtable)protocolEventSheets.get(id);
    }
    
    protected static Hashtable getFormProtocolMap(String id) {
        return (Hashtable)protocolForms.get(id);
    }
    
    public FunctionThreadStatistics[] getFunctionStatistics() {
        return threadPool.getStatistics();
    }
    /**
     * Synchronized and pre-increment, so ids start at 1 and two threads constructing at once never
     * get the same id.
     */
    protected static synchronized long getNextSessionId() {
        return ++sessionId;
    }
    
    /**
     * A plain prefix test: "/formula/x" passes as well as "/form/x".
     */
    public static boolean isDscpProtocol(String path) {
        boolean value = (path.startsWith("/form") || path.startsWith("/subroutine") || path.startsWith("/eventsheet"));
        return value;
    }
	
    public static boolean URLFileReferencesForm(String urlFile) {
        boolean value = (urlFile.startsWith("/form"));
        return value;
    }
    
    public static boolean URLFileReferencesEventSheet(String urlFile) {
        boolean value = (urlFile.startsWith("/eventsheet"));
        return value;
    }
    
    /**
     * StringTokenizer drops empty tokens, so "a//b" gives two parts and a path with a doubled
     * slash shifts no indexes.
     */
    private static String[] split(String target) {
        StringTokenizer st = new StringTokenizer(target, "/");
        String[] result = new String[st.countTokens()];
        for (int i = 0, n = result.length; i < n; i++) {
            result[i] = st.nextToken();
        }
        return result;
    }
    
    /**
     * Cuts at the first ".pnut" anywhere in the text, not only at the end. For example
     * "form/F/c/click/3.pnut" becomes "form/F/c/click/3".
     */
    private static String stripSuffix(String target) {
        int indx = target.indexOf(".pnut");
        
        if (indx >= 0) {
			return target.substring(0,indx);
		} else {
			return target;
		}
    }
    
    /**
     * Turns %20 into a space and then %25 into a percent sign, and returns null for null. Because
     * of that order, "%2520" becomes "%20" and not a space.
     */
    public static String changeStringFormate(String fomatStr){
    	String returnValue = null;
    	String tempstr = null; 
    	
    	if(fomatStr != null){
    		int i = fomatStr.indexOf("%20");
    		int j = fomatStr.indexOf("%25");
    		
    		if(i == -1 && j == -1){
    			returnValue = fomatStr;
    		}else{
    			tempstr = fomatStr.replace("%20", " ");
    			returnValue = tempstr.replace("%25", "%");
    		}
    	}
    	return returnValue;
    }
    
    /**
     * Expects /form/<form>/<component>/<event>/<session>. For example "/form/My%20Form/ok/click/3"
     * picks form "My Form" from session 3's map, and then the control "ok" unless that is the
     * form's own name.
     */
    public static CComponent getComponentFromURLFile(String urlFile) {
        CComponent cc = null;
        if (urlFile.startsWith("/form")) {
            String[] parts = split(stripSuffix(changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("form")) {
                Hashtable forms = getFormProtocolMap(parts[4]);
                
                // The form must already be in that session's map; a missing session or form ends
                // in a NullPointerException.
                Form form = (Form)forms.get(parts[1]);        
                if (form.getName().equals(parts[2])) {
                    //fine, select the form
                    cc = form;
                } else {
                    //find named control
                    cc = form.findNamedControl(parts[2]);
                }            
            } 
        }
        return cc;
    }
	
    /**
     * Returns the third segment, the component name, decoded by changeStringFormate; it does not
     * check that the form exists.
     */
    public static String getComponentNameFromURLFile(String urlFile) {
        String componentName = null;
        
        if (urlFile.startsWith("/form")) {
            String[] parts = split(stripSuffix(changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("form")) {
                componentName = parts[2];
            } 
        }
        return componentName;
    }
     
    /**
     * Builds a class loader whose only URL is dscp:/, handled by the dscp Handler class, with this
     * class's loader as parent. A new loader is made on every call.
     */
    public static ClassLoader getCustomClassLoader() {
        ClassLoader cl = Environment.class.getClassLoader();
        try {
            // When the handler class cannot be loaded or created, the catch below logs this and
            // returns the plain loader without the dscp:/ base.
            Class cls = cl.loadClass("sun.net.www.protocol.dscp.Handler");
            URL url = new URL(null, "dscp:/", (URLStreamHandler)cls.newInstance());
            URL[] urla = {url};
            ClassLoader cl1 = new URLClassLoader(urla, cl);
            return cl1;
        } catch (Exception ex) {
            EventLog.logException(ex, Environment.class, "getCustomClassLoader()");
            System.err.println(ex);
            return cl;
        }
    }
    /**
     * Unlike getEventDefinitionFromURLFile, this does not run changeStringFormate, so encoded
     * spaces stay as %20 in the returned segments. It returns null for non-eventsheet paths.
     */
    public static String[] getEventDefinitionPathFromURLFile(String urlFile) {
        if (urlFile.startsWith("/eventsheet")) {
            String[] parts = split(stripSuffix(urlFile.substring(1)));
            if (parts[0].equals("eventsheet")) {
                return Utility.subArray(parts, 2, parts.length - 1);
            } 
        }        
        return null;
    }
    
    /**
     * Expects /eventsheet/<sheet>/.../<event>/<session>. The session id is the last segment, and
     * the segments after the sheet name select the EventDefinition within the sheet.
     */
    public static EventDefinition getEventDefinitionFromURLFile(String urlFile) {
        EventDefinition ed = null;
        
        if (urlFile.startsWith("/eventsheet")) {
            String[] parts = split(stripSuffix(changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("eventsheet")) {
                Hashtable eventsheets = getEventSheetProtocolMap(parts[parts.length - 1]);

                EventSheet es = (EventSheet)eventsheets.get(parts[1]);
                ed = es.getEventDefinition(Utility.subArray(parts, 2, parts.length - 2));                     
            } 
        }
        return ed;
    }
    
    /**
     * The raw path is split without changeStringFormate, so an event name containing %20 comes
     * back encoded. Forms use segment 3; event sheets use the segment before the session id.
     */
    public static String getEventNameFromURLFile(String urlFile) {
        String eventName = null;
        if (urlFile.startsWith("/form") || urlFile.startsWith("/eventsheet")) {
            String[] parts = split(stripSuffix(urlFile.substring(1)));
            if (parts[0].equals("form")) {
                eventName = parts[3];
            } else if (parts[0].equals("eventsheet")) {
                eventName = parts[parts.length - 2];
            }
        }
        return eventName;
    }
    
    /**
     * The owner is the second segment for all three kinds: form name, subroutine name or event
     * sheet name.
     */
    public static String getOwnerNameFromURLFile(String urlFile) {
        String name = null;
        if (urlFile.startsWith("/form") || urlFile.startsWith("/subroutine") || urlFile.startsWith("/eventsheet")) {
            String[] parts = split(stripSuffix(changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("form")) {
                name = parts[1];
            } else if (parts[0].equals("subroutine")) {
                name = parts[1];
            }  else if (parts[0].equals("eventsheet")) {
                name = parts[1];
            } 
        }
        
        return name;
    }
    
    /**
     * Looks up the live object the path names in its session's map and returns its script text.
     * That is a control's stored script for forms, the body for subroutines and the definition's
     * script for event sheets.
     */
    public static String getScriptFromURLFile(String urlFile) {
        String script = null;
        if (urlFile.startsWith("/form") || urlFile.startsWith("/subroutine") || urlFile.startsWith("/eventsheet")) {
            String[] parts = split(stripSuffix(changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("form")) {
                Hashtable forms = getFormProtocolMap(parts[4]);
                
                Form form = (Form)forms.get(parts[1]);        
                CComponent c = null;
                if (form.getName().equals(parts[2])) {
                    //fine, select the form
                    c = form;
                } else {
                    //find named control
                    c = form.findNamedControl(parts[2]);
                }
                
                // When the named control is not found, the result stays null and nothing is
                // thrown.
                if (c != null) { 
                    //get the control for it's script contents
                    script = c.retrieve(parts[3]);
                }
            } else if (parts[0].equals("subroutine")) {
                // Subroutine paths are /subroutine/<name>/<session>, so segment 2 is the session
                // id, matching the path built in evaluateSubroutine.
                Hashtable subroutines = getSubroutineProtocolMap(parts[2]);
                
                script = ((Subroutine)subroutines.get(parts[1])).getSubroutine();
            }  else if (parts[0].equals("eventsheet")) {
                Hashtable eventSheets = getEventSheetProtocolMap(parts[parts.length - 1]);
                
                EventSheet es = (EventSheet)eventSheets.get(parts[1]);
                
                EventDefinition ed = es.getEventDefinition(Utility.subArray(parts, 2, parts.length - 2));
                script = ed.getScript();                
            } 
        }
        
        return script;
    }    
    
    /**
     * Returns the cached Subroutine for /subroutine/<name>/<session>, or null for other paths or
     * an uncached name. A session id with no map fails with a NullPointerException.
     */
    public static Subroutine getSubroutineFromURLFile(String urlFile) {
        Subroutine s = null;
        if (urlFile.startsWith("/subroutine")) {
            String[] parts = split(stripSuffix(changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("subroutine")) {
                Hashtable subroutines = getSubroutineProtocolMap(parts[2]);
                s = (Subroutine)subroutines.get(parts[1]);
            } 
        }
        
        return s;
    }    
    
    protected static Hashtable getSubroutineProtocolMap(String id) {
        return (Hashtable)protocolSubroutines.get(id);
    }
    
    /**
     * For event sheets this reads the part just before the session id, as
     * getEventNameFromURLFile does.
     */
    public static String getURLFileEvent(String urlFile) {
        // Only the prefix is checked, not the first segment, and the path is not decoded. A form
        // path must have at least four segments or the index read throws.
        String event = null;
        
        if (urlFile.startsWith("/form")) {
            String[] parts = split(stripSuffix(urlFile.substring(1)));
            event = parts[3];
        } else if (urlFile.startsWith("/eventsheet")) {
            String[] parts = split(stripSuffix(urlFile.substring(1)));
            
            event = parts[parts.length - 2];
        }
        return event;
    }
    
    /**
     * Returns the decoded second segment of a subroutine path, or null for other paths; it does
     * not check that the subroutine exists.
     */
    public static String getURLFileSubroutineName(String urlFile) {
        String name = null;
        if (urlFile.startsWith("/subroutine")) {
            String[] parts = split(stripSuffix(changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("subroutine")) {
                name = parts[1];
            } 
        }
        
        return name;
    }

    public boolean getCollectTiming() {
        return collectTiming;
    }
    /**
     * The test locale wins, then the browser locale, then the JVM default, so the result is never
     * null.
     */
    public Locale getCurrentLocale() {
        Locale tl = getServer().getMessagesManager().getTestLocale();
        Locale bl = getServer().getMessagesManager().getBrowserLocale();
        return tl != null ? tl : (bl != null ? bl : Locale.getDefault());
    }
    
    public TimeZone getCurrentTimeZone() {        
        return getServer().getTimeZone();
    }    
    
    public Response getLastResponse() {
        return response;
    }
    
    protected final int getListenerCount(Class type) {
        return (listeners != null) ? listeners.getListenerCount(type) : 0;
    }
    protected final Object[] getListenerList() {
        return (listeners != null) ? listeners.getListenerList() : EMPTY_OBJECT_ARRAY;
    }
    /**
     * When no listener was ever added, the empty array is made with the requested listener type,
     * so callers can cast its elements to that type.
     */
    protected final EventListener[] getListeners(Class type) {
        if (listeners != null) {
            return listeners.getListeners(type);
        }
        return (EventListener[])Array.newInstance(type, 0);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public ServerImpl getServer() {
        return server;
    }
    
    protected SiteCache getSiteCache() {
        return getServer().getSiteCache();
    }
    
    /**
     * Returns null when no station name is set and also when the manager lookup throws, so callers
     * cannot tell a missing station from a failed lookup.
     */
    public Station getStation() {
        if (station != null) {
            try {
                return (Station)getStationManager().getObject(station);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
    
    protected StationManager getStationManager() {
        return getServer().getStationManager();
    }
    
    public String getStationName() {
        return station;
    }
    
    protected SubroutineManager getSubroutineManager() {
        return getServer().getSubroutineManager();
    }
    
    public boolean getTestMode() {
        return testMode;
    }   
    
    /**
     * Returns a copy of the TimingData values in Hashtable order, which is not defined. Later runs
     * do not change the returned list.
     */
    public ArrayList getTimingData() {
        ArrayList td = new ArrayList();
        
        Enumeration e = timingData.elements();
        
        while (e.hasMoreElements()) {
            td.add(e.nextElement());
        }
        
        return td;
    }
    
    protected UserManager getUserManager() {
        return getServer().getUserManager();
    }
    
    /**
     * Debugging simply means a CommandListener was passed in; evaluateSubroutine then uses
     * DsDebugContext.
     */
    public boolean isDebugging() {
        if (commandListener != null) {
            return true;
        }
        return false;
    }      

    /**
     * Loads the subroutine into the given context each time it is called, with no record of
     * earlier loads, unlike createGlobalFunctions.
     */
    public void importSubroutine(String name, Context context) throws Exception {
        if (!checkSubroutine(name)) {
            return;
        }
        
        String pname = new StringBuilder("subroutine/").append(name).append("/").append(sessionIdStr).toString();
        
        Pnuts.load(pname, context);
    }
    
    public boolean isFunctionStatisticsEnabled() {
        return threadPool.isStatisticsEnabled();
    }
        
    /**
     * Any exception from the server counts as not logged in.
     */
    public boolean isLoggedIn() {
        boolean result = false;
        try {
            result = getServer().isLoggedIn();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
    
    /**
     * Unlike checkSubroutine, this never throws for an unknown name, does not cache what it finds
     * and accepts a blank body as valid.
     */
    public boolean isValidSubroutine(String name) {
        boolean value = true;
        
        //check if the name of the sub is in the protocol map
        Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);
        
        Subroutine sub = (Subroutine)subroutines.get(name);
        
        if (sub == null) {            
            try {
                //check the subroutine manager for the subroutine
                sub = (Subroutine)getSubroutineManager().getObject(name);
                if (sub == null) {
                    value = false;
                }
            } catch (Exception e) {
                EventLog.logException(e, Environment.class, "isValidSubroutine(): SessionId: " + sessionIdStr);
                value = false;
            }
        }

        return value;
    }
    
    /**
     * The logon and logoff methods here do nothing and report failure; signing in is left to other
     * code.
     */
    public void logoff() {
        
    }
    public boolean logon(String name, String password) {
        return false;        
    }
    public boolean logon(String name, String password, boolean umReset) throws NotImplementedException {
        return false;
    }
    
    //Log script timing to the EventLog
    protected void logScriptTime(String name, long duration) {
        // For example "Script subroutine/calc/3 ran for 12 milliseconds", written with
        // EventLog.writeError.
        String msg = new StringBuilder("Script ").append(name).append(" ran for ").append(duration).append(" milliseconds").toString();
        EventLog.writeError(msg);
    }
     
    
    /**
     * Writes each element in order with no separator between them.
     */
    public void print(Object[] obj) {
        for (int i = 0; i < obj.length; i++) {
            print_(obj[i]);
        }
    }
    private void print_(Object obj) {
        if (outputStream != null) {
            if (outputStream instanceof PrintStream) {
                // Null elements print as <null> so the output still shows a value for them.
                String text = obj == null ? "<null>" : obj.toString();
                ((PrintStream)outputStream).print(text);
            }
        }
    }    
    /**
     * Prints the elements and then one line break, only when the output stream is a PrintStream.
     */
    public void println(Object[] obj) {
        print(obj);
        if (outputStream != null) {
            if (outputStream instanceof PrintStream) {
                ((PrintStream)outputStream).println();
            }
        }
    }
    
    /**
     * Turning timing on clears earlier data so totals start fresh. Turning it off keeps the
     * collected data readable through getTimingData.
     */
    public void setCollectTiming(boolean value) {
        collectTiming = value;
        
        if (collectTiming) {
            timingData.clear();
        }
    }
    public void setErrorStream(Object stream) {
        this.errorStream = stream;
    }
    public void setFunctionStatisticsEnabled(boolean value) {
        threadPool.setStatisticsEnabled(value);
    }
    public void setOutputStream(Object stream) {
        this.outputStream = stream;
    }
    /**
     * A null value deletes the property and reports it as a change to null, so the listener hook
     * sees both cases.
     */
    public void setProperty(String name, Object value) {
        if (value != null) {
            Object old = properties.get(name);
            properties.put(name, value);
            fireGlobalPropertyChange(name, value, old);
        } else {
            deleteProperty(name);
        }
    }
    /**
     * The lot, unit, order and box caches are switched together to the same state.
     */
    protected void setRuntimeCaching(boolean value) {
        getSiteCache().getLotCache().setCacheEnabled(value);
        getSiteCache().getUnitCache().setCacheEnabled(value);
        getSiteCache().getOrderCache().setCacheEnabled(value);        
        getSiteCache().getBoxCache().setCacheEnabled(value);
    }
    public void setStation(String value) {
        station = value;
    }    
    /**
     * Each overload wraps its values as ScriptArgument entries named arg1 up to arg4, and they
     * become script variables of those names inside the subroutine.
     */
    public Object subroutine(Context context, String name) throws Exception {        
        ScriptArgument[] args = {};

        return evaluateSubroutine(context, name, args);        
    }
    public Object subroutine(Context context, String name, Object arg1) throws Exception {
        ScriptArgument[] args = {new ScriptArgument("arg1", arg1)};

        return evaluateSubroutine(context, name, args);
    }    
    public Object subroutine(Context context, String name, Object arg1, Object arg2) throws Exception {
        ScriptArgument[] args = {new ScriptArgument("arg1", arg1),
                                 new ScriptArgument("arg2", arg2)};

        return evaluateSubroutine(context, name, args);
    }    
    public Object subroutine(Context context, String name, Object arg1, Object arg2, Object arg3) throws Exception {
        ScriptArgument[] args = {new ScriptArgument("arg1", arg1),
                                 new ScriptArgument("arg2", arg2),
                                 new ScriptArgument("arg3", arg3) };

        return evaluateSubroutine(context, name, args);
    }
    public Object subroutine(Context context, String name, Object arg1, Object arg2, Object arg3, Object arg4) throws Exception {
        ScriptArgument[] args = {new ScriptArgument("arg1", arg1),
                                 new ScriptArgument("arg2", arg2),
                                 new ScriptArgument("arg3", arg3),
                                 new ScriptArgument("arg4", arg4) };

        return evaluateSubroutine(context, name, args);
    }
    
    /**
     * Read by evaluateSubroutine on every run; setCollectTiming is the only method here that
     * changes it.
     */
    protected boolean collectTiming = false;    
    /**
     * Maps a subroutine path such as subroutine/calc/3 to its TimingData, so entries from one
     * session never mix with another's.
     */
    protected Hashtable timingData = new Hashtable();
    
    /**
     * Target of createGlobalFunctions; it stays null until setRootContext is called.
     */
    protected Context rootContext = null;
	/**
	 * @return Returns the rootContext.
	 */

	public Context getRootContext() {
		return rootContext;
	}

	/**
	 * @param rootContext The rootContext to set.
	 */
	public void setRootContext(Context rootContext) {
		this.rootContext = rootContext;
	}

	   	protected Context baseContext = null;
	   	protected pnuts.lang.Package basePackage = null;
	   	protected pnuts.lang.Package rootPackage = null;

}
