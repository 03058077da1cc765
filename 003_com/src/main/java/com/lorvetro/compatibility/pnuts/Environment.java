/*
 * Hosts the Pnuts scripting runtime for one client session. Each instance takes a session id and
 * registers per-session tables of forms, subroutines and event sheets in static maps keyed by that
 * id. Subroutine calls go through checkSubroutine, which fills the subroutine table from the
 * server's SubroutineManager, and then through evaluateSubroutine, which loads the script by a
 * "subroutine/{name}/{sessionid}" name into a child Pnuts context. The static URL-file helpers
 * parse such paths back into a session id and names and read the cached objects, so an object must
 * be cached before its script is fetched. When the class is loaded it also tries to reach or start
 * a local HSQLDB server holding the APPLICATIONLOG text table and its sequence.
 */
package com.lorvetro.compatibility.pnuts;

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

public class Environment {
    static {
        // Scripts are named by "dscp:" URLs; JDK 9+ no longer looks for sun.net.www.protocol.<p>.Handler on the class path.
        String handlerPkgs = System.getProperty("java.protocol.handler.pkgs");
        // Appends rather than replaces, so handler packages set earlier stay in the list; the JDK
        // separates entries with "|".
        System.setProperty("java.protocol.handler.pkgs", handlerPkgs == null ? "sun.net.www.protocol" : handlerPkgs + "|sun.net.www.protocol");
        boolean loadedDriver = false;
        final String hostname = "localhost";
        // Base folder for the two jar paths; when the property is not set, a fixed Windows path is
        // used instead.
        String userHome = System.getProperty("ALLUSERSPROFILE");
        if (userHome == null) {
            userHome = "C:\\Documents and Settings\\All Users";
        }
        String pdJar = userHome+File.separator+"MES Software"+File.separator+"ProductionCentre"+File.separator+"ProcessDesigner"+File.separator+"hsqldb-1.8.0-10.jar";
        String soJar = userHome+File.separator+"MES Software"+File.separator+"ShopOperation"+File.separator+"hsqldb-1.8.0-10.jar";
        try {
            // Loading the class registers the HSQLDB driver with DriverManager, and all database
            // setup below is skipped if this fails. Errors are caught as well as exceptions, so a
            // linkage failure cannot escape the static initialiser and make Environment itself
            // unusable.
            Class.forName("org.hsqldb.jdbcDriver");
            loadedDriver = true;

        } catch (Exception e) {
            System.out.println("ERROR: failed to load HSQLDB JDBC driver.");
            e.printStackTrace();
        } catch (Error er) {
            System.out.println("ERROR: failed to load HSQLDB JDBC driver.");
            er.printStackTrace();
        }
        // The application log location names the folder for the database files; the server below
        // stores them under {dbName}/mydb and publishes them under the alias xdb.
        final String dbName = EventLog.getApplicationLogger();
        final String DB_FILE_NAME = "xdb";
        // If setProperties fails, the thread ends without starting a server, so the later
        // reconnect fails and is logged.
        final Runnable startServerRunnable = new Runnable() {
            public  void run() {
                HsqlProperties props = new HsqlProperties();
                props.setProperty("server.database.0", "file:" + dbName + File.separator + "mydb");
                props.setProperty("server.dbname.0", DB_FILE_NAME);
                props.setProperty("server.address", hostname);
                Server server = new Server();
                try {
                    server.setProperties(props);
                } catch (Exception e) {
                    return;
                }
                // Keeps the server from writing its own console output.
                server.setSilent(true);
                server.start();
            }
        };
        if (loadedDriver) {
            boolean dbServerAvailable = false;
            final String HSQL_DB_SERVER = "org.hsqldb.Server";
            try {
                // Build the classpath string for the HSQLDB jar; the server itself is started in-process below.
                String envp = "classpath="+"%classpath%;.;\""+pdJar+File.pathSeparator+soJar+";"+EventLog.getApplicationLogHSQLDBJarPath()+"\"";
                 EventLog.getApplicationLogJarDirectory();

                envp = "classpath=%classpath%;.;"+EventLog.getApplicationLogHSQLDBJarPath();

                File jarFile = null;
                try {
                    // Finds the jar that the HSQLDB driver class was loaded from. On failure
                    // jarFile stays null and the else branch builds the string without it.
                    jarFile = new File( jdbcDriver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                }
                catch (Exception exs) {
                    System.out.println("exception in jar uri:"+exs.getMessage());
                }
                envp = "%classpath%;.;"+EventLog.getApplicationLogHSQLDBJarPath();
                envp = "%classpath%;.;"+EventLog.getApplicationLogHSQLDBJarPath();
                if (jarFile != null) {

                envp = "\"%classpath%;.;" + jarFile + ";"+EventLog.getApplicationLogHSQLDBJarPath()+"\"";
                }
                else {
                    envp = "\"%classpath%;.;" +EventLog.getApplicationLogHSQLDBJarPath()+ "\"";
                }
                // Reaching this point marks the server path as usable, which lets the connection
                // attempts below run.
                dbServerAvailable = true;
            } catch (BindException bindException) {
                System.out.println("HSQLDB database server is already running?...");
                dbServerAvailable = true;
            } catch (Exception e) {
                dbServerAvailable = false;
                System.out.println("ERROR: failed to start HSQLDB database server.");
            } catch (Throwable t) {
                dbServerAvailable = false;
                System.out.println("ERROR: failed to start HSQLDB database server.Full trace is:");
                t.printStackTrace();
            }
            if (dbServerAvailable) {
                boolean connectionObtained = false;
                // First try to connect to an already running server.
                Connection conn = null;
                try {
                    // Connects to the alias xdb on localhost. Success means a server is already
                    // running there, for example one started by another process.
                    String dbString = "jdbc:hsqldb:hsql://" + hostname + "/" + DB_FILE_NAME;
                    System.out.println("dbString==" + dbString);
                    conn = DriverManager.getConnection(dbString, "sa", "");
                    connectionObtained = true;
                    System.out.println("Connection obtained to existing database: " + conn);
                    // Throws if the table already exists; connectionObtained is then true, so the
                    // failure is only reported and no new server is started.
                    createTableAndSequence(conn);
                } catch (Exception e) {
                    if (connectionObtained) {
                        System.out.println("No need to reattempt table creation as " + e.getMessage());
                    }

                }
                if (!connectionObtained) {
                    // No server reachable: start one in a separate thread and give it time to come up.
                    System.out.println("Will attempt to start hsql server as first connection attempt was not sucessfaul.");

                    try {
                        // The server runs on its own thread so class initialisation is not held up
                        // by it. The fixed 6000 ms sleep below is the only wait before
                        // reconnecting.
                        new Thread(startServerRunnable).start();

                    } catch (Exception ex) {
                        if (ex instanceof BindException) {
                            System.out.println("HSQLDB database server is already running?...");
                            dbServerAvailable = true;
                        }
                        else {
                            System.out.println(ex.getMessage());
                        }
                    }
                    try {
                        Thread.sleep(6000);
                        System.out.println("Completed start of hsqldb");
                    } catch (Exception ex) {
                        System.out.println(ex.getMessage());
                    }
                    dbServerAvailable = true;
                }
                // conn is still null only when the first attempt failed. If the new server is not
                // up yet, this attempt fails and is logged, and the database setup is left undone
                // for this run.
                if (conn == null) {
                    try {
                        String dbString = "jdbc:hsqldb:hsql://" + hostname + "/" + DB_FILE_NAME;
                        System.out.println("dbString==" + dbString);
                        conn = DriverManager.getConnection(dbString, "sa", "");
                        if (conn != null) {
                            {
                                try {
                                    createTableAndSequence(conn);
                                } catch (Exception e) {
                                    System.out.println("No need to reattempt table creation as " + e.getMessage());
                                }
                            }
                        }

                    } catch (Exception e) {
                        EventLog.logException(e, Environment.class, "Error initializing hsqldb in Environment.");
                        System.err.println(e);
                    }
                }
                if (conn != null) {
                    try{
                    // With a write delay of zero, HSQLDB writes each change to its log at once
                    // instead of batching it.
                    String setWriteDelayCmd = "SET WRITE_DELAY 0 MILLIS";
                    System.out.println("Executing write delay set statement on HSQLDB.");
                    PreparedStatement stmt = conn.prepareStatement(setWriteDelayCmd);
                    int result = stmt.executeUpdate();
                    System.out.println("Completed setting write delay value for hsqldb in Environment.result = "+result );
                    ResultSet rs = stmt.getResultSet();
                    if(rs!=null) {
                        System.out.println("rs="+rs.toString());
                    }
                } catch (Exception e) {
                        EventLog.logException(e, Environment.class, "Error setting write delay value for hsqldb in Environment." );
                    } finally {
                        // Close the connection
                        try {
                            // The connection is used only for setup, so it is closed whether or
                            // not the statement worked.
                            conn.close();
                        } catch (Exception ex) {
                            EventLog.logException(ex, Environment.class, "Error closing hsqldb connection in Environment.");
                        }
                }
            }
            }
        }
    }
    //-----------------------------------------------------------------------
    // MEMBER VARIABLES
    //-----------------------------------------------------------------------
    protected ServerImpl                server;
    /**
     * Context that createGlobalFunctions loads shared subroutines into; set through
     * setRootContext.
     */
    protected Context                   rootContext = null;
    protected pnuts.lang.Package        rootPackage = null;
    protected Context                   baseContext = null;
    protected pnuts.lang.Package        basePackage = null;
    /**
     * Names of the subroutines createGlobalFunctions has already loaded. Created on first use and
     * used to skip repeat loads.
     */
    protected ArrayList                 globalFunctions = null;
    /**
     * Station name only; getStation resolves it through the StationManager on every call.
     */
    protected String                    station;
    protected EventListenerList         listeners;
    protected CommandListener           commandListener;
    /**
     * Pool for FunctionThreads, sized from DEFAULT_POOL_SIZE in the constructor.
     */
    protected FunctionThreadPool        threadPool;
    /**
     * Global property table used by getProperty, setProperty and deleteProperty. The constructor
     * does not create it, so it has to be set before those run.
     */
    protected Hashtable                 properties;
    /**
     * Kept as Object; print and println write only when it is a PrintStream.
     */
    protected Object                    outputStream;
    protected Object                    errorStream;
    protected Response                  response;
    protected boolean                   testMode;
    /**
     * When true, evaluateSubroutine measures each run and records it in timingData.
     */
    protected boolean                   collectTiming = false;
    /**
     * One TimingData per script name of the form subroutine/{name}/{sessionid}; cleared when
     * timing is switched on.
     */
    protected Hashtable                 timingData = new Hashtable();
    protected boolean                   disableCaching = true;
    protected IDebugSupport             debugSupport;
    /**
     * Decimal form of this instance's session id. It is the key of this instance's entries in the
     * three protocol tables and the last segment of its script names.
     */
    protected String                    sessionIdStr = null;

    /**
     * Returned by getListenerList when no listener was ever added, so callers never get null.
     */
    protected static final Object[]     EMPTY_OBJECT_ARRAY = new Object[0];
    /**
     * Process-wide instance set through setDefaultEnvironment; the last call wins.
     */
    private static Environment          defaultEnvironment;
    /**
     * Maps a session id to a Hashtable of EventSheet by name; the constructor adds one entry per
     * Environment.
     */
    protected static Hashtable protocolEventSheets = new Hashtable();
    private static Functions defaultFunctions;
    /**
     * Same database folder and alias as the static initialiser uses.
     */
    static final String DB_NAME = EventLog.getApplicationLogger();
    static final String DB_FILE_NAME = "xdb";
    /**
     * Starts the same localhost server setup as the static initialiser, and returns without
     * starting if the properties are rejected.
     */
    static final Runnable hsqlRunnable = new Runnable() {
        public void run() {
            HsqlProperties props = new HsqlProperties();
            props.setProperty("server.database.0", "file:" + DB_NAME + File.separator + "mydb");
            props.setProperty("server.dbname.0", DB_FILE_NAME);
            props.setProperty("server.address", "localhost");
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
    /**
     * Starts the server on a new thread and returns at once; it neither waits for the server nor
     * checks that it came up.
     */
    public static void startHsqldbServer() {
        try {
            new Thread(hsqlRunnable).start();

            } catch (Exception ex) {
                if (ex instanceof BindException) {
                    System.out.println("HSQLDB database server is already running?...");
                } else {
                    System.out.println(ex.getMessage());
                }
            }
    }


    /**
     * Size given to each new FunctionThreadPool.
     */
    protected static int DEFAULT_POOL_SIZE  = 25;
    /**
     * Maps a session id to a Hashtable of Form by name. getComponentFromURLFile and
     * getScriptFromURLFile read it, and resetProtocolForm removes entries.
     */
    protected static Hashtable protocolForms = new Hashtable();
    /**
     * Maps a session id to a Hashtable of Subroutine by name; checkSubroutine fills it.
     */
    protected static Hashtable protocolSubroutines = new Hashtable();

    /**
     * Last session id issued; changed only under getNextSessionId's lock.
     */
    protected static long sessionId = 0;
    /**
     * An instance method writes static state here, so the default is shared by every Environment
     * in the process.
     */
    protected void setDefaultEnvironment(Environment environment)
    {
    	defaultEnvironment = environment;
    }
    public static Environment getDefaultEnvironment()
    {
    	return(defaultEnvironment);
    }
    protected void setDefaultFunctions(Functions functions)
    {
    	defaultFunctions = functions;
    }
    public static Functions getDefaultFunctions()
    {
    	return(defaultFunctions);
    }
    /**
     * Styles the component only when ProductionCentreStyleUtility says styles propagate to popups;
     * otherwise it is left as it is.
     */
    protected void setStyle(CComponent component) {
        if (ProductionCentreStyleUtility.getPropagateToPopups())
        {
        	ProductionCentreStyleUtility.style(component);
        }
    }
    /**
     * Same rule for plain Swing components.
     */
    protected void setStyle(JComponent component) {
        if (ProductionCentreStyleUtility.getPropagateToPopups())
        {
        	ProductionCentreStyleUtility.style(component);
        }
    }
    /** A DebugExit or ThreadStop, as thrown or as Pnuts hands it on wrapped: the script ends quietly. */
    static boolean isScriptExit(Throwable t) {
        Throwable cause = t instanceof PnutsException ? ((PnutsException) t).getThrowable() : t;
        return cause instanceof DebugExit || cause instanceof com.lorvetro.compatibility.ui.ThreadStop;
    }

    /**
     * Does nothing in this class.
     */
    public void handleExceptionDisplay(Exception e)
    {

    }

    /**
     * Writes the add-on's jar bytes to fileName, overwriting any existing file. Nothing is written
     * when the bytes are null. Failures are logged and not thrown, so callers cannot tell whether
     * the file was written.
     */
    public static void createJarFile(String fileName,AddOn addOn) {
        try {
            FileOutputStream fos = null;
            if (addOn.getJarBytes() != null) {
                fos = new FileOutputStream(fileName);
                fos.write(addOn.getJarBytes());
                fos.flush();
                fos.close();
            }
        }
        catch (Exception ex) {
            EventLog.writeError("ActivityList.createJarFile failed. Exception ignore:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Returns ActivityList's configured jar directory if it has one. Otherwise it builds a path
     * from JARLOCATION: the install home for PD and SO jars, and the SOS log home for SOS and thin
     * jars. In that case it creates the folder if it is missing; a failed creation is only
     * reported, and the path is still returned.
     */
    private static String getJarDirectory() {
        String jarDirectory = ActivityList.getJarDirectory();
        System.out.println("jarDirectory="+jarDirectory);
        if(jarDirectory==null){
            // Pick the add-on jar location matching the kind of installation.
            String fileSeparator = System.getProperty("file.separator");
            if (ActivityList.JARLOCATION == ActivityList.PDJAR) {

                jarDirectory = new StringBuffer().append(CommonLogManager.DEFAULT_ADVANTAGE_HOME).append(fileSeparator).append(ActivityList.getPDJarDirectory()).toString();
            } else if (ActivityList.JARLOCATION == ActivityList.SOJAR) {
                jarDirectory = new StringBuffer().append(CommonLogManager.DEFAULT_ADVANTAGE_HOME).append(fileSeparator).append(ActivityList.getSOJarDirectory()).toString();
            } else if (ActivityList.JARLOCATION == ActivityList.SOSJAR) {
                jarDirectory = new StringBuffer().append(ActivityList.getDefaultSOSLogHome()).append(fileSeparator).append(ActivityList.getSOSJarDirectory()).toString();

            } else if (ActivityList.JARLOCATION == ActivityList.THINJAR) {
                jarDirectory = new StringBuffer().append(ActivityList.getDefaultSOSLogHome()).append(fileSeparator).append(ActivityList.getThinJarDirectory()).toString();
            }

            File jarDir = new File(jarDirectory);
            // ensure that the Jar Directory is there. If not create it.
            try {

                if (!jarDir.exists() &&
                    !jarDir.mkdirs()) {
                    System.out.println("Environment.setJarDirectory Failed to create directory: " +
                                       jarDir.getPath());
                    jarDir = null;
                }
            } catch (Exception e) {
                EventLog.writeError(
                        "Environment attempt to create the JarDirectory failed. Exception ignore: " + e.getMessage());
                jarDir = null;
            }
        }
            return(jarDirectory);
    }

    /**
     * Creates the APPLICATIONLOG text table, binds it to a comma-separated file named
     * ApplicationLogDatafile, then creates APPLOGSEQUENCE counting 1, 2, 3 and so on. The steps
     * run in that order and the first failing one throws. On a database where the table already
     * exists, nothing after the CREATE runs, and both callers treat that exception as setup
     * already done.
     */
    private static void createTableAndSequence(Connection conn) throws Exception {
        String tableCmd = "CREATE TEXT TABLE APPLICATIONLOG(SEQUENCE_NUMBER BIGINT , APPLICATION BIGINT , APPLOGKEY BIGINT , PARENTAPPLOGKEY BIGINT ,APPMESSAGELEVELNAME VARCHAR(2000), LOGMESSAGE VARCHAR(2000), LOGTIME TIMESTAMP )";
        // fs=, sets the field separator of the backing text file to a comma.
        String tableFileCmd = "SET TABLE APPLICATIONLOG SOURCE \"ApplicationLogDatafile;fs=,\"";
        String seqCmd = "CREATE SEQUENCE APPLOGSEQUENCE START WITH 1 INCREMENT BY 1";
        int result = 0;
        System.out.println("Executing table create statements on HSQLDB.");
        PreparedStatement stmt = conn.prepareStatement(tableCmd);
        result = stmt.executeUpdate();
        System.out.println("Completed executing table create statements on HSQLDB.result = "+result );
        ResultSet rs = null;
        rs = stmt.getResultSet();

        if(rs!=null) {
            System.out.println("rs="+rs.toString());
        }
        // Bind the text table to its data file.
        System.out.println("Setting up table text file.");
        stmt = conn.prepareStatement(tableFileCmd);
        result = stmt.executeUpdate();
        System.out.println("Completed setting up table text file on HSQLDB.result=" + result);
        rs = stmt.getResultSet();
        if(rs!=null) {
            System.out.println("rs="+rs.toString());
        }
        // Create the sequence used for the log entries.
        System.out.println("Executing Sequence create statements on HSQLDB.");
        stmt = conn.prepareStatement(seqCmd);
        result = stmt.executeUpdate();
        System.out.println("Completed executing Sequence create statements on HSQLDB.result=" + result);
        rs = stmt.getResultSet();
        if(rs!=null) {
            System.out.println("rs="+rs.toString());
        }
    }

    /**
     * The server argument must be a ServerImpl, because it is cast here. Each instance draws a new
     * session id, so no two instances share tables, and it registers empty form, subroutine and
     * event sheet tables under that id. The static URL-file lookups depend on these entries.
     */
    public Environment(com.lorvetro.compatibility.client.Server server,CommandListener commandListener,boolean testMode,IDebugSupport debugSupport,Object outputStream,Object errorStream)
    {
        this.server = (ServerImpl)server;
        this.commandListener = commandListener;
        this.testMode = testMode;
        this.debugSupport = debugSupport;
        this.outputStream = outputStream;
        this.errorStream = errorStream;
        threadPool = new FunctionThreadPool(DEFAULT_POOL_SIZE);
        this.sessionIdStr = String.valueOf(getNextSessionId());
        protocolForms.put(sessionIdStr,new Hashtable());
        protocolSubroutines.put(sessionIdStr,new Hashtable());
        protocolEventSheets.put(sessionIdStr,new Hashtable());
    }
    //-----------------------------------------------------------------------
    // MEMBER FUNCTIONS
    //-----------------------------------------------------------------------
    public final void addCurrentObjectListener(CurrentObjectListener listener)
    {
      addEventListener(CurrentObjectListener.class,listener);
    }

    /**
     * Creates the listener list on the first add. Null listeners are refused, so the fire methods
     * never call null.
     */
    protected final void addEventListener(Class type,EventListener listener)
    {
      if(listener == null)
      {
          throw new IllegalArgumentException("null parameter not allowed");
      }
      if(listeners == null)
      {
          listeners = new EventListenerList();
      }
      listeners.add(type,listener);
    }

    /**
     * Hands the FunctionThread to this environment's pool.
     */
    public void assign(FunctionThread ft)
    {
        threadPool.assign(ft);
    }

    /**
     * Returns true when the named subroutine is in this session's table, or when the
     * SubroutineManager finds it with a non-blank body, in which case it is cached. A blank body
     * gives false and is not cached, so the manager is asked again next time. An unknown name
     * throws IllegalArgumentException to the caller; any other lookup failure is logged and gives
     * false.
     */
    protected boolean checkSubroutine(String name)
    {
        Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);

        Subroutine sub = (Subroutine)subroutines.get(name);
        if (sub == null)
        {
            try
            {
            	sub = (Subroutine)getSubroutineManager().getObject(name);
                if (sub == null)
                    throw new IllegalArgumentException("No subroutine named: "+name);

                String subroutine = sub.getSubroutine();
                if(subroutine != null && subroutine.trim().length() > 0)
                {
                	subroutines.put(name,sub);
                }
                else
                	return false;

            }
            catch(Exception e)
            {
                // The "not found" error thrown above lands in this catch, so it is rethrown here
                // to reach the caller instead of being logged.
                if(e instanceof java.lang.IllegalArgumentException)
                    throw (IllegalArgumentException)e;
                else
                EventLog.logException(e,Environment.class,"checkSubroutine(): "+"SessionId: "+this.sessionIdStr);

                return false;
            }
        }
        return true;
    }


    /**
     * Loads a subroutine's script once into rootContext, not into the context argument. The name
     * is recorded only after Pnuts.load returns, so a load that throws is tried again on the next
     * call.
     */
    public void createGlobalFunctions(String name, Context context)throws Exception
    {
        if(checkSubroutine(name))
        {
            if(globalFunctions == null)
            	globalFunctions = new ArrayList();
            else if (globalFunctions.contains(name))
            	return;

            // Follows the subroutine/{name}/{sessionid} layout that getSubroutineFromURLFile and
            // getScriptFromURLFile parse, which ties the load to this session's table.
            String pname= "subroutine/" + name +"/"+ this.sessionIdStr;

            Pnuts.load(pname,rootContext);

            globalFunctions.add(name);
        }

    }

    /**
     * Fires the change with null as the new value; a name that is not present still fires, with
     * both values null.
     */
    public void deleteProperty(String name)
    {
      Object old = properties.get(name);
      properties.remove(name);
      fireGlobalPropertyChange(name,null,old);
    }

    /**
     * Runs a subroutine in a new child context, a debug context when a CommandListener is set. The
     * arguments are set on a CompositePackage built over the caller's package, not on the caller's
     * package itself. Returns the script's result, or null when checkSubroutine reports a blank
     * body or a failed lookup.
     */
    protected Object evaluateSubroutine(Context context, String name, ScriptArgument [] args) throws Exception
    {
        Object result = null;
        if(checkSubroutine(name) == true)
        {
            Context currentContext = null;
            pnuts.lang.Package currentPackage = null;
            pnuts.lang.Package pkg = context.getCurrentPackage();
            currentPackage = new CompositePackage(pkg);

            if(isDebugging())
            {
                currentContext = new DsDebugContext(context,true);
                ((DsDebugContext)currentContext).addCommandListener(commandListener);
            }
            else
            {
                currentContext = new Context(context);
            }

            currentContext.setCurrentPackage(currentPackage);
            // Each call builds a new class loader through getCustomClassLoader.
            currentContext.setClassLoader(getCustomClassLoader());

            if(args != null)
		    {
		        for(int i=0;i<args.length;i++)
		        {
		            // The names are interned as Pnuts symbol names. For example, subroutine(ctx,
		            // "calc", x) binds arg1 to x here.
		            currentPackage.set(args[i].getName().intern(),args[i].getArgument(),currentContext);
		        }
		    }

            String pname= "subroutine/" + name +"/"+ this.sessionIdStr;

            long start = 0, end = 0, duration;
            // Timing takes wall-clock milliseconds around the load only.
            if (collectTiming)
                start = System.currentTimeMillis();

            result = Pnuts.load(pname,currentContext);

            if (collectTiming)
            {
                end = System.currentTimeMillis();
                duration = end - start;
                logScriptTime(pname,duration);

                // Example: two timed runs of calc in session 7 taking 40 ms and 60 ms first create
                // one TimingData under subroutine/calc/7 with 40, then add 60 to it.
                TimingData td = (TimingData)timingData.get(pname);
                if (td == null)
                {
                    td = new TimingData(this.sessionIdStr, name, duration);
                    timingData.put(pname,td);
                }
                else
                {
                    td.addDuration(duration);
                }
            }
        }
        return result;
    }

    public final void fireCurrentObjectEvent(String currentObjectType, Object value)
    {
        // Listeners are called from the last added to the first. The event object is built only
        // when at least one listener exists; with none the loop does not run.
        EventListener listeners [] = getListeners(CurrentObjectListener.class);
        CurrentObjectEvent e = listeners.length > 0 ? new CurrentObjectEvent(this,currentObjectType,value) : null;
        for(int i = listeners.length - 1;i >= 0;i--)
            ((CurrentObjectListener)listeners[i]).currentObjectChanged(e);
    }

    public final void fireEvaluateScriptEvent(Object source, String event)
    {
        // Same pattern for EvaluateScriptEventListener, except that the event's source is the
        // caller's object, not this environment.
        EventListener listeners [] = getListeners(EvaluateScriptEventListener.class);
        EvaluateScriptEvent e = listeners.length > 0 ? new EvaluateScriptEvent(source,event) : null;
        for(int i = listeners.length - 1;i >= 0;i--)
            ((EvaluateScriptEventListener)listeners[i]).onEvaluateScript(e);
    }

    /**
     * Does nothing here. setProperty and deleteProperty call it after changing the table, passing
     * the key, the new value and the old value.
     */
    protected void fireGlobalPropertyChange(String key, Object newValue, Object oldValue)
    {

    }
    /**
     * Joins each error's localized message and puts the platform line separator after each one;
     * two errors A and B give "A\nB\n" where the separator is \n.
     */
    protected String format(MESException x)
    {
        Response r = x.getResponse();
        com.lorvetro.compatibility.client.Error[] errors = r.getErrors();
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<errors.length; i++)
        {
            sb.append(errors[i].getLocalizedErrorMessage() + System.getProperty("line.separator"));
        }

        return sb.toString();
    }

    /**
     * Prefers the exception's own message. When that is empty, it uses toString; if the wrapped
     * cause is an MESException, it keeps the text before the first ":\n" and appends the server's
     * error messages. Without a ":\n" past the first character, the plain toString is returned.
     */
    protected String format(PnutsException x)
    {
        String result = x.getMessage();
        if(result != null && result.length() > 0)
            return result;

        result = x.toString();
        if(x.getThrowable() instanceof MESException)
        {

            int i = result.indexOf(":\n");
            if(i > 0)
                return result.substring(0,i) + ":" + System.getProperty("line.separator") + format((MESException)x.getThrowable());
        }

        return result;
    }

    public boolean getCollectTiming()
    {
        return(collectTiming);
    }

    /**
     * Order of preference: test locale, then browser locale, then the JVM default.
     */
    public Locale getCurrentLocale()
    {
        Locale tl = getServer().getMessagesManager().getTestLocale();
        Locale bl = getServer().getMessagesManager().getBrowserLocale();
        return tl != null ? tl : bl != null ? bl :	Locale.getDefault();
    }
    public TimeZone getCurrentTimeZone()
    {
    	return getServer().getTimeZone();
    }
    public ServerImpl getServer() {return server;}
    public com.lorvetro.compatibility.client.Response getLastResponse() {return response;}

    protected final int getListenerCount(Class type)
    {
        return listeners != null ? listeners.getListenerCount(type) : 0;
    }

    protected final Object[] getListenerList()
    {
        return listeners != null ? listeners.getListenerList() : EMPTY_OBJECT_ARRAY;
    }

    protected final EventListener[] getListeners(Class type)
    {
        if(listeners != null)
            return listeners.getListeners(type);
        else
            return (EventListener[]) Array.newInstance(type, 0);
    }

    public Object getProperty(String name)
    {
      return properties.get(name);
    }

    protected SiteCache getSiteCache() {return getServer().getSiteCache();}

    /**
     * Looks the station up on every call. Gives null when no name is set or when the lookup
     * throws.
     */
    public Station getStation()
    {
        if(station != null) {
            try
            {
                return(Station)getStationManager().getObject(station);
            }
            catch(Exception x)
            {
                return(null);
            }
        }
        else
        {
            return(null);
        }
    }
    protected StationManager getStationManager() {return getServer().getStationManager();}
    public String getStationName() {return station;}

    protected SubroutineManager getSubroutineManager() {return getServer().getSubroutineManager();}

    public boolean getTestMode()
    {
        return(testMode);
    }
    /**
     * Returns a new list of the recorded TimingData values, in the Hashtable's unspecified order.
     */
    public ArrayList getTimingData()
    {
        ArrayList td = new ArrayList();
        Enumeration e = timingData.elements();
        while(e.hasMoreElements())
        {
            td.add(e.nextElement());
        }

        return(td);
    }
    protected UserManager getUserManager() {return getServer().getUserManager();}


    /**
	 * Loads the named subroutine into the given context if it exists and has a body.
	 * 
	 * @param name The name of the sub routine to load
	 * @param context A context object for the current environment
	 * @throws Exception
	 */
	public void importSubroutine(String name, Context context) throws Exception
	{
		// Unlike evaluateSubroutine, this loads into the caller's context itself, with no child
		// context, no argument binding and no timing.
		if(checkSubroutine(name) == true)
		{
            String pname = "subroutine/" + name + "/" + this.sessionIdStr;
            Pnuts.load(pname,context);
		}
	}

    /**
     * Debugging is on exactly when a CommandListener was given.
     */
    public boolean isDebugging()
    {
    	return(commandListener != null);
    }
    public boolean isFunctionStatisticsEnabled(){return threadPool.isStatisticsEnabled();}
    public boolean isLoggedIn()
    {
    	boolean result = false;
        try
        {
        	// Any exception from the server counts as not logged in.
        	result = getServer().isLoggedIn();
        }
        catch(Exception e)
        {
        }
        return(result);
    }
	/**
	 * Checks whether or not a subroutine of particular name exists.
	 * 
	 * @param name The name of the sub routine to find
	 * @return true if object exists, false if it is not found or the lookup fails
	 */
    public boolean isValidSubroutine(String name)
    {
    	// Unlike checkSubroutine, a found subroutine is neither checked for a body nor cached, and
    	// an unknown name gives false instead of throwing.
    	boolean value = true;
        Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);

        Subroutine sub = (Subroutine)subroutines.get(name);
        if (sub == null)
        {
            try
            {
            	sub = (Subroutine)getSubroutineManager().getObject(name);
                if (sub == null)
                {
                	value = false;
                }
            }
            catch(Exception e)
            {
                EventLog.logException(e,Environment.class,"isValidSubroutine(): "+"SessionId: "+this.sessionIdStr);
                value = false;
            }
        }
    	return(value);
    }
    public void logoff() {}
    public boolean logon(String name, String password){return false;}
	/**
	 * Not supported here; always returns false.
	 */
    public boolean logon(String name, String password, boolean debugMode) throws NotImplementedException
    {
    	return(false);
    }
    //-----------------------------------------------------------------------
    // LOG MANAGEMENT
    //-----------------------------------------------------------------------
    protected void logScriptTime(String name,long duration)
    {
        // Timing lines go to the error log through EventLog.writeError.
        String msg = "Script "+name+" ran for "+duration+" milliseconds";
        EventLog.writeError(msg);
    }
    /**
     * Prints the elements one after another with nothing between them.
     */
    public void print(Object[] obj)
    {
        for(int i=0;i<obj.length;i++)
        {
            print_(obj[i]);
        }
    }

    private void print_(Object obj)
    {
		// Output is silently dropped when the stream is missing or not a PrintStream; null
		// elements print as <null>.
		if(this.outputStream != null && this.outputStream instanceof PrintStream)
		{
			String text= (obj == null) ? "<null>" : obj.toString();
			((PrintStream)outputStream).print(text);
		}

    }
    public void println(Object[] obj)
    {
        print(obj);
        // The line break comes after the printed items, so an empty array prints just a newline.
        if(this.outputStream != null && this.outputStream instanceof PrintStream)
        	((PrintStream)outputStream).println();
    }

    public final void removeCurrentObjectListener(CurrentObjectListener listener)
    {
      removeEventListener(CurrentObjectListener.class,listener);
    }

    /**
     * Removing from a list that was never created does nothing, but null is still rejected.
     */
    protected final void removeEventListener(Class type,EventListener listener)
    {
      if(listener == null)
      {
        throw new IllegalArgumentException("null parameter not allowed");
      }
      if(listeners != null)
        listeners.remove(type,listener);
    }

    protected void resetProtocolEvent(String eventSheetName)
    {
    	// Removes the named event sheet from this session's table; a name that is not present is
    	// ignored.
    	Hashtable eventSheets = getEventSheetProtocolMap(sessionIdStr);
        eventSheets.remove(eventSheetName);
    }

    protected void resetProtocolForm(String formName)
    {
    	Hashtable forms = getFormProtocolMap(sessionIdStr);
    	forms.remove(formName);
    }

    protected void resetProtocolSubroutine(String subroutineName)
    {
    	// After removal, the next checkSubroutine for this name asks the SubroutineManager again.
    	Hashtable subroutines = getSubroutineProtocolMap(sessionIdStr);
    	subroutines.remove(subroutineName);
    }

    /**
     * Synchronized so that concurrent constructors get distinct ids; the first id issued is 1.
     */
    protected static synchronized long getNextSessionId()
    {
        return(++sessionId);
    }

    /**
     * Switching timing on clears earlier data; switching it off keeps the data for getTimingData.
     */
    public void setCollectTiming(boolean value)
    {
    	collectTiming = value;
        if (collectTiming)
        {
            timingData.clear();
        }
    }
    public void setErrorStream(Object stream){this.errorStream = stream;}
    public void setFunctionStatisticsEnabled(boolean value) {threadPool.setStatisticsEnabled(value);}
    public void setOutputStream(Object stream){this.outputStream = stream;}
    public void setProperty(String name,Object value)
    {
      // A null value deletes the entry instead, because Hashtable does not accept null values.
      if(value != null)
      {
        Object old = properties.get(name);
        properties.put(name,value);
        fireGlobalPropertyChange(name,value,old);
      }
      else
      {
        deleteProperty(name);
      }
    }

    protected void setRuntimeCaching(boolean value)
    {
        // Turns the lot, unit, order and box caches of the site cache on or off together.
        this.getSiteCache().getLotCache().setCacheEnabled(value);
        this.getSiteCache().getUnitCache().setCacheEnabled(value);
        this.getSiteCache().getOrderCache().setCacheEnabled(value);
        this.getSiteCache().getBoxCache().setCacheEnabled(value);
    }

    public void setStation(String value) {station = value;}

    /**
     * The subroutine overloads bind their values as arg1 to arg4 in order; for example,
     * subroutine(ctx, "calc", a, b) makes arg1 = a and arg2 = b visible to the script.
     */
    public Object subroutine(Context context, String name) throws Exception
    {
    	ScriptArgument [] args = new ScriptArgument[0];
    	return (evaluateSubroutine(context, name, args));
    }
    public Object subroutine(Context context, String name, Object arg1) throws Exception
    {
    	ScriptArgument [] args = new ScriptArgument[1];
    	args[0] = new ScriptArgument("arg1",arg1);
    	return (evaluateSubroutine(context, name, args));
    }

    public Object subroutine(Context context, String name, Object arg1, Object arg2)throws Exception
    {
        ScriptArgument [] args = new ScriptArgument[2];
        args[0] = new ScriptArgument("arg1",arg1);
        args[1] = new ScriptArgument("arg2",arg2);
        return (evaluateSubroutine(context, name, args));
    }
    public Object subroutine(Context context, String name, Object arg1, Object arg2, Object arg3)throws Exception
    {
        ScriptArgument [] args = new ScriptArgument[3];
        args[0] = new ScriptArgument("arg1",arg1);
        args[1] = new ScriptArgument("arg2",arg2);
        args[2] = new ScriptArgument("arg3",arg3);
        return (evaluateSubroutine(context, name, args));
    }

    public Object subroutine(Context context, String name, Object arg1, Object arg2, Object arg3, Object arg4)throws Exception
    {
        ScriptArgument [] args = new ScriptArgument[4];
        args[0] = new ScriptArgument("arg1",arg1);
        args[1] = new ScriptArgument("arg2",arg2);
        args[2] = new ScriptArgument("arg3",arg3);
        args[3] = new ScriptArgument("arg4",arg4);
        return (evaluateSubroutine(context, name, args));
    }
    protected static Hashtable getEventSheetProtocolMap(String Id) {
        // Gives null for a session id under which no Environment registered.
        return (Hashtable)protocolEventSheets.get(Id);
    }

    protected static Hashtable getFormProtocolMap(String Id) {
        return (Hashtable)protocolForms.get(Id);
      }


      protected static Hashtable getSubroutineProtocolMap(String Id) {
        return (Hashtable)protocolSubroutines.get(Id);
      }

    public FunctionThreadStatistics[] getFunctionStatistics()
    {
        return(threadPool.getStatistics());
    }

    public static boolean isDscpProtocol(String urlFile) {
        boolean value = false;
        // Checks only the prefix, so any path that begins with /form, /subroutine or /eventsheet
        // counts.
        value = (urlFile.startsWith("/form") || urlFile.startsWith("/subroutine")
                 || urlFile.startsWith("/eventsheet"));
        return value;
    }
    /**
     * Decodes only %20 and %25, in that order, so an encoded percent sign stays literal: my%20form
     * becomes "my form", and %2520 becomes %20 rather than a space. Other escapes are left
     * unchanged, and null input gives null.
     */
    public static String changeStringFormate(String str) {
        String str2=null;
        if(str != null) {
            if(str.indexOf("%20")==-1 && str.indexOf("%25")==-1) {
                str2 = str;
            }
            else {
                String str3=str.replace("%20"," ");
                str2=str3.replace("%25","%");
            }
        }
            return str2;
    }

    /**
     * StringTokenizer skips empty segments, so a/b and a//b both give [a, b].
     */
    private static String[] split(String target) {
      StringTokenizer st = new StringTokenizer(target, "/");
      String[] result = new String[st.countTokens()];
      for (int i=0; st.hasMoreTokens(); i++)
           result[i] = st.nextToken();
      return result;
      }
    /**
     * Cuts at the first .pnut anywhere in the text; for example, subroutine/calc/7.pnut becomes
     * subroutine/calc/7.
     */
    private static String stripSuffix(String target) {
       int indx = target.indexOf(".pnut");
       if (indx >= 0)
           return target.substring(0, indx );
       return target;
     }

    public static String getComponentNameFromURLFile(String urlFile)
      {
        // /form/{formname}/{componentname}/{eventname}/{sessionid}
        String componentName = null;

        if(urlFile.startsWith("/form"))
        {
            // Decodes the path, drops the leading slash, strips .pnut and splits on slashes; for
            // /form/Main/btnOk/onClick/7 the result is btnOk.
            String [] parts = split(stripSuffix(Environment.changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("form"))
            {
                componentName = parts[2];
            }
        }
        return(componentName);
      }
    public static String getURLFileSubroutineName(String urlFile)
    {
      String name = null;
      if(urlFile.startsWith("/subroutine"))
      {
          // For /subroutine/calc/7 this gives calc; any other prefix gives null.
          String [] parts = split(stripSuffix(Environment.changeStringFormate(urlFile).substring(1)));
          if (parts[0].equals("subroutine"))
          {
              name = parts[1];
          }
      }
      return(name);
    }
    public static String getURLFileEvent(String urlFile)
    {
      // Returns the fourth path segment of a form URL file, or the segment before the session id
      // of an eventsheet URL file.
      String event = null;

      if(urlFile.startsWith("/form"))
      {
          // This method and getEventNameFromURLFile do not decode %20 or %25, so an encoded event
          // name comes back encoded.
          String [] parts = split(stripSuffix(urlFile.substring(1)));
          event = parts[3];
      }
      else if(urlFile.startsWith("/eventsheet"))
      {
          String [] parts = split(stripSuffix(urlFile.substring(1)));
          // For /eventsheet/S/a/b/onChange/7 the segments are eventsheet, S, a, b, onChange and 7,
          // and onChange, the one before the session id, is returned.
          event = parts[parts.length - 2];
      }
      return(event);
    }
    public static boolean URLFileReferencesForm(String urlFile)
    {
      boolean value;
      value = urlFile.startsWith("/form");

      return value;
    }
    public static boolean URLFileReferencesEventSheet(String urlFile)
    {
      boolean value;
      value = urlFile.startsWith("/eventsheet");

      return value;
    }
    public Context getRootContext() {
        return rootContext;
    }
    public void setRootContext(Context rootContext) {
        this.rootContext = rootContext;
    }
    public static CComponent getComponentFromURLFile(String urlFile) {
        // /form/{formname}/{componentname}/{eventname}/{sessionid}

        CComponent cc = null;
        if (urlFile.startsWith("/form")) {

            // The session id is the fifth segment and the form name the second. When the component
            // segment equals the form's own name, the form itself is returned; otherwise the named
            // control is searched for. The form must already be in that session's table.
            String[] parts = split(stripSuffix(Environment.changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("form")) {
                Hashtable forms = getFormProtocolMap(parts[4]);
                Form form = (Form) forms.get(parts[1]);

                if (form.getName().equals(parts[2])) {
                    cc = form;
                } else {
                    cc = form.findNamedControl(parts[2]);
                }
            }
        }
        return cc;
    }

    public static Subroutine getSubroutineFromURLFile(String urlFile) {
        // /subroutine/{subroutinename}/{sessionid}

        Subroutine s = null;
        if (urlFile.startsWith("/subroutine")) {
            String[] parts = split(stripSuffix(Environment.changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("subroutine")) {
                // Returns only what checkSubroutine has cached for that session; a name that was
                // never cached gives null.
                Hashtable subroutines = getSubroutineProtocolMap(parts[2]);
                s = (Subroutine) subroutines.get(parts[1]);
            }
        }
        return s;
    }

    public static EventDefinition getEventDefinitionFromURLFile(String urlFile) {
        EventDefinition ed = null;
        if (urlFile.startsWith("/eventsheet")) {
            String[] parts = split(stripSuffix(Environment.changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("eventsheet")) {
                // The sheet comes from the session table named by the last segment, and the
                // definition is picked from the segments starting at index 2 through
                // Utility.subArray with arguments 2 and length - 2, the same selection that
                // getScriptFromURLFile uses.
                Hashtable eventsheets = getEventSheetProtocolMap(parts[parts.length-1]);
                EventSheet es = (EventSheet) eventsheets.get(parts[1]);
                ed = es.getEventDefinition(Utility.subArray(parts,2, parts.length - 2));
            }
        }
        return ed;
    }

    public static String getOwnerNameFromURLFile(String urlFile) {
        // /{form|subroutine|eventsheet}/{name}/...

        String name = null;
        if (urlFile.startsWith("/form") || urlFile.startsWith("/subroutine") ||
            urlFile.startsWith("/eventsheet")) {
            // All three kinds keep the owner name in the second segment.
            String[] parts = split(stripSuffix(Environment.changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("form")) {
                name = parts[1];
            } else if (parts[0].equals("subroutine")) {
                name = parts[1];
            } else if (parts[0].equals("eventsheet")) {
                name = parts[1];
            }
        }
        return name;
    }

    public static String getEventNameFromURLFile(String urlFile) {
        // form: fourth segment; eventsheet: segment before the session id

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

    public static String[] getEventDefinitionPathFromURLFile(String urlFile) {
        if (urlFile.startsWith("/eventsheet")) {
            String[] parts = split(stripSuffix(urlFile.substring(1)));
            if (parts[0].equals("eventsheet")) {
                // Passes length - 1 to subArray, one more than the definition lookups pass; other
                // prefixes give null.
                return Utility.subArray(parts, 2, parts.length - 1);
            }
        }
        return null;
    }

    public static String getScriptFromURLFile(String urlFile) {
        // /form/{formname}/{componentname}/{property}/{sessionid}
        // /subroutine/{subroutinename}/{sessionid}
        // /eventsheet/{eventsheetname}/{definition path...}/{sessionid}

        String script = null;
        if (urlFile.startsWith("/form") || urlFile.startsWith("/subroutine") ||
            urlFile.startsWith("/eventsheet")) {
            // Reads script text from the session tables. For a form it is the component's stored
            // text for the property segment, or null when no such control exists; for a
            // subroutine, its body; for an event sheet, the matched definition's script. The
            // owning object must already be cached for that session.
            String[] parts = split(stripSuffix(Environment.changeStringFormate(urlFile).substring(1)));
            if (parts[0].equals("form")) {
                Hashtable forms = getFormProtocolMap(parts[4]);
                Form form = (Form) forms.get(parts[1]);
                CComponent c = null;
                if (form.getName().equals(parts[2])) {
                    c = form;
                } else {
                    c = form.findNamedControl(parts[2]);
                }

                if (c != null) {
                    script = c.retrieve(parts[3]);
                }
            } else if (parts[0].equals("subroutine")) {
                Hashtable subroutines = getSubroutineProtocolMap(parts[2]);

                script = ( (Subroutine) subroutines.get(parts[1])).getSubroutine();
            } else if (parts[0].equals("eventsheet")) {
                Hashtable eventSheets = getEventSheetProtocolMap(parts[parts.length-1]);
                EventSheet es = (EventSheet) eventSheets.get(parts[1]);
                EventDefinition ed = es.getEventDefinition(Utility.subArray(parts, 2, parts.length - 2));
                script = ed.getScript();
            }
        }
        return script;
    }

  /**
   * Builds a URLClassLoader over the single URL dscp:/ with this class's loader as its parent, so
   * lookups that the parent cannot satisfy are tried under dscp:/. The handler class is loaded by
   * name and given to the URL directly. If any step fails, the error is logged and the plain
   * loader is returned.
   */
  public static ClassLoader getCustomClassLoader() {
    ClassLoader cl = Environment.class.getClassLoader();
    try {
      Class cls = cl.loadClass("sun.net.www.protocol.dscp.Handler");
      URL url = new URL(null, "dscp:/", (URLStreamHandler) cls.newInstance());
      URL[] urla = {url};
      return new URLClassLoader(urla, cl);
    } catch (Exception ex) {
      EventLog.logException(ex, Environment.class, "getCustomClassLoader()");
      System.err.println(ex);
    }
    return cl;
  }
}
