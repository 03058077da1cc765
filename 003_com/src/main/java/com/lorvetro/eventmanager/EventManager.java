/*
 * Runs the shop-operations server process. main reads the XML configuration, or writes a default
 * one, applies log and queue settings, copies the settings into the public static org_ fields,
 * then creates the single EventManager and calls start. start gets an EventSheetEnvironment
 * through getEnvironment; on first use that connects to the application server, waits for it, logs
 * on and checks database schema versions. It then starts the embedded JettyRunner, loads
 * activities and, if the schema is valid and no back-door login is active, installs the configured
 * event sheet. A shutdown hook registered in the constructor runs endEventManager, which stops the
 * environment and Jetty.
 */
package com.lorvetro.eventmanager;

import com.lorvetro.activity.ActivityList;
import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.client.ServerInfo;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnuts.EventSheetEnvironment;
import com.lorvetro.compatibility.pnuts.FunctionThreadPool;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.eventlog.ShopOpsServerLog;
import com.lorvetro.eventmanager.sheet.EventComponent;
import com.lorvetro.eventmanager.sheet.EventContainer;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.sheet.FailoverConfig;
import com.lorvetro.eventmanager.sheet.UserWebServiceEventContainer;
import com.lorvetro.shopflow.coreserver.version.ExpectedDBSchemaVersion;
import com.lorvetro.shopflow.proxies.ProxyFactoryAbstract;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class EventManager {

	/**
	 * ServerImpl subclass that sets its proxy factory's client type right after construction,
	 * using the static org_clientTypeStr: 2 for "ThickClient", 1 for anything else. When main has
	 * not filled org_clientTypeStr, the value is null, so the client type is 1.
	 */
	class FactoryOwner extends ServerImpl {
		FactoryOwner(ServerInfo serverInfo) throws Exception {
			super(serverInfo);
			setClientType();
		}

		/**
		 * Builds on an existing server's ServerInfo, proxy factory and login state, so test mode
		 * shares the caller's connection.
		 */
		FactoryOwner(ServerImpl server) throws Exception {
			super(server.getServerInfo(), server.getProxyFactory(), server.isLoggedIn());
			setClientType();
		}
		
		private void setClientType () {
			if (org_clientTypeStr != null && org_clientTypeStr.equals(CLIENT_TYPE_THICK)) {
				System.out.println("FactoryOwner - Setting ClientType to THICK");
				super.getProxyFactory().setClientType((short) 2);	
			} else {
				System.out.println("FactoryOwner - Setting ClientType to THIN");			
				super.getProxyFactory().setClientType((short) 1);
			}
		}
		
	}

	/**
	 * Class representing an exception associated with an EventManager not having contacted 
	 * the Application server.
	 *
	 */
	public class NotConnectedException extends Exception {}

	/**
	 * Single shared instance, set by createEventManager and dropped by clearEventManager.
	 */
	private static EventManager eventManager = null;

	public static final String CLIENT_TYPE_THICK = "ThickClient";
	public static final String CLIENT_TYPE_THIN = "ThinClient";	
	public static final int PING_SERVER_DURATION = 10;
	public static final int PING_SERVER_MAX_TIME = 900;

	public static final String FILENAME = "ShopOperationsServer.xml";

	/**
	 * Builds the instance only while none exists, so later arguments are ignored. If the
	 * constructor throws, the error is logged, the field stays null and null is returned.
	 */
	public static EventManager createEventManager(EventSheetEnvironment ese, ShopOperationsServerConfiguration emc) {
		if (eventManager == null) {
			try {
				eventManager = new EventManager(ese, emc); 
			} catch (Exception e) {
				EventLog.logException(e, EventManager.class, "createEventManager");
			}
		}

		return eventManager;
	}

	/**
	 * Only drops the reference, so the next createEventManager builds a new instance. The old
	 * instance is not stopped, and its shutdown hook stays registered.
	 */
	public static void clearEventManager() {
		eventManager = null;
	}

	public static EventManager getEventManager() {
		return eventManager;
	}

	public static void main(String[] args) {
		try {
			File f = new File(FILENAME);
			System.out.println(FILENAME + " at: " + f.getAbsolutePath());
			ShopOperationsServerConfiguration emc = null;
			// A missing file is replaced by the defaults written to disk, so the next run reads
			// the same settings.
			if (f.exists() == true) {
				emc = ShopOperationsServerConfiguration.read(FILENAME);
			} else {
				emc = new ShopOperationsServerConfiguration();

				// write the default configuration out
				emc.write(FILENAME);
			}

			// These static log and queue settings are applied before the manager is created and
			// start is called.
			EventLog.setApplicationType(2);
			ShopOpsServerLog.setLogConfigProperties(emc.getLogLevel(),
					emc.getLogFileSize(), emc.getLogFileCount());
			ShopOpsServerLog.setLogFolder(emc.getLogFolder());
			EventLog.setLogLevel(emc.getLogLevel());
			EventSheetEnvironment.setEventQueueSize(emc.getMainProcessingQueue());
			EventSheetEnvironment.setHistoryQueueSize(emc.getStatisticsHistoryQueue());
			EventSheetEnvironment.setDefaultPoolSize(emc.getFunctionThreadPoolSize());
			FunctionThreadPool.setAssignmentQueueSize(emc.getFunctionThreadProcessingQueue());
			
			// FactoryOwner reads org_clientTypeStr and waitForServerToComeUp reads the ping values
			// from these fields. They hold their default values (null, 0, false) unless main ran.
			org_clientTypeStr = emc.getClientType();
			org_eventSheetNameStr = emc.getEventSheetName();
			org_isFailoverEnabled = emc.isFailoverEnabled();
			org_masterHostStr = emc.getMasterHost();
			org_slaveHostStr = emc.getSlaveHost();
			org_stationNameStr = emc.getStation();
			org_failoverPortNum = emc.getFailoverPort();
			org_iiopUrlStr = emc.getIiopURL();
			org_httpUrlStr = emc.getHttpURL();
			org_jettyPortNum = emc.getJettyPort();
			org_isHistoryQueueEnabled = emc.isHistoryQueueEnabled();
			org_isStatisticsEnabled = emc.isStatisticsEnabled();	
			org_User = emc.getUsername();
			org_Password = emc.decryptPassword();
			org_logFileSize = emc.getLogFileSize();
			org_logFileCount = emc.getLogFileCount();			
			org_configLevel = emc.getLogLevel();
			org_logFolderStr = emc.getLogFolder();
			org_pingServerDuration = emc.getPingServerDuration();
			org_pingServerMaxTime = emc.getPingServerMaxTime();

			EventLog.Write("Starting ShopOperationsServer",
					EventManager.class, "main");
			
			EventLog.Write(
					"userName: " + System.getProperty("user.name"),
					EventManager.class, "main");
			EventLog.Write(
					"userDir:  " + System.getProperty("user.dir"),
					EventManager.class, "main");
			EventLog.Write(
					"userHome: " + System.getProperty("user.home"),
					EventManager.class, "main");
			EventLog.Write(
					"Configuration file location: " + f.getPath(),
					EventManager.class, "main");

			// A null environment selects normal mode, so start goes through getEnvironment and
			// connect.
			createEventManager(null, emc);
			getEventManager().start();

		} catch (Exception e) {
			// The application type is set again because the failure may happen before the earlier
			// call, for example while reading the configuration. The Error then ends main
			// abnormally.
			EventLog.setApplicationType(2);
			EventLog.writeError("ShopsOpsServer failed.");
			EventLog.logException(e, EventManager.class, "main");
			throw new Error();
		}
	}

	private ShopOperationsServerConfiguration configuration = null;
	private DBInfo dbInfo = null;
	private EventSheetEnvironment environment = null;

	private FactoryOwner factoryOwner = null;
	private JettyRunner serveRunner = null;	

	/**
	 * Whether the environment was logged in before this manager took it; stop logs off only when
	 * this is false.
	 */
	private boolean wasLoggedIn = false;

	/**
	 * Set by backDoorLogin and cleared by backDoorLogoff; while true, start does not install an
	 * event sheet.
	 */
	private boolean backDoorLogin = false;	
	/**
	 * Set by connect after the schema checks, and set to true directly in test mode.
	 */
	private boolean schemaValid = false;

	private boolean testMode = false;

	public static String org_clientTypeStr;
	public static String org_eventSheetNameStr;
	public static boolean org_isFailoverEnabled;
	public static int org_failoverPortNum;
	public static String org_masterHostStr;
	public static int org_pingServerDuration;
	public static int org_pingServerMaxTime;
	public static String org_slaveHostStr;
	public static String org_stationNameStr;
	public static String org_User;
	public static String org_Password;	
	public static int org_jettyPortNum;
	public static String org_httpUrlStr;
	public static String org_iiopUrlStr;
	public static boolean org_isStatisticsEnabled;
	public static boolean org_isHistoryQueueEnabled;
	public static int org_logFileSize;
	public static int org_logFileCount;
	public static String org_configLevel;
	public static String org_logFolderStr;
	
	/**
	 * A caller-supplied environment with a server reuses that server through FactoryOwner. The
	 * Jetty port comes from the configuration, or is JettyRunner's default when there is none.
	 */
	private EventManager(EventSheetEnvironment ese, ShopOperationsServerConfiguration emc) throws Exception {
		if (ese != null && ese.getServer() != null) {
			factoryOwner = new FactoryOwner(ese.getServer());
		}

		configuration = emc;
		
		if (configuration != null) {
			serveRunner = new JettyRunner(emc.getJettyPort());
		} else {
			serveRunner = new JettyRunner();
		}

		environment = ese;

		// an environment supplied by the caller means test mode
		if (environment != null) {
			wasLoggedIn = environment.isLoggedIn();
			schemaValid = true;
			testMode = true;
		} else {
			wasLoggedIn = false;
		}
			
		// Stops the environment and Jetty when the JVM exits, including after Ctrl-C.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {				
				endEventManager();
			}				
		});
	}

	public ShopOperationsServerConfiguration getShopOperationsServerConfiguration() {
		return configuration;
	}

	public boolean isTestMode() {
		return testMode;
	}
	
	/**
	 * Any exception, including a missing FactoryOwner when never connected, is logged and skips
	 * stop. Errors from the JBoss re-authentication are swallowed so that shutdown continues.
	 */
	public void endEventManager() {
		try {			
			ProxyFactoryAbstract proxyFactory = factoryOwner.getProxyFactory();
			if (proxyFactory.isJ2EEServerJBoss()) {
				try {
						proxyFactory.reauthenticateOnShutdown(
						configuration.getUsername(), configuration.decryptPassword());
				} catch (Throwable t) {
					//do nothing...as it is a shutdown hook
				}
			}										
			EventLog.Write("ShopsOpsServer shutdown", this, "endEventManager");
			stop();
		} catch (Exception e) {
			EventLog.logException(e, this, "endEventManager");
		}
		EventLog.Write("ShopsOpsServer shutdown complete.", this, "endEventManager");
	}

	/**
	 * A blank station becomes null: "  " gives null, "A1" stays "A1". Nothing is applied without
	 * both an environment and a configuration.
	 */
	protected void configureEnvironment(EventSheetEnvironment env) {
		if (env != null && configuration != null) {
			env.setQueueHistoryEnabled(configuration.isHistoryQueueEnabled());
			env.setStatisticsEnabled(configuration.isStatisticsEnabled());
			String station = configuration.getStation();
			env.setStation(station != null && station.trim().equals("") ? null : station);
		}
	}

	/**
	 * Polls the application server with the configured credentials every org_pingServerDuration
	 * seconds until it answers or the deadline passes. For example, a maximum of 900 gives a
	 * 15-minute deadline, while 0 or less gives one year. An exception from a ping counts as not
	 * running and the loop goes on.
	 */
	private boolean waitForServerToComeUp() {
		boolean isServerRunning = false;
		Calendar expTime = Calendar.getInstance();
		if (org_pingServerMaxTime > 0) {
			expTime.add(Calendar.SECOND, org_pingServerMaxTime);
		} else {
			expTime.add(Calendar.YEAR, 1);
		}
		EventLog.Write("Waiting for Application Server to come up...");
		for (;;) {
			try {
				System.out.print(".");
				isServerRunning = factoryOwner.getProxyFactory().isServerRunning(
						configuration.getUsername(),  configuration.decryptPassword());
				Calendar now = Calendar.getInstance();
				if (isServerRunning || expTime.before(now)) {
					break;
				}
			} catch (Throwable e) {
			}
			try {
				Thread.sleep(org_pingServerDuration * 1000);
			} catch (InterruptedException e) {}
		}
		if (isServerRunning) {
			EventLog.Write("Application Server is up and running.");
		}
		return isServerRunning;
	}

	/**
	 * Creates a FactoryOwner and makes it the default server. If the server comes up, it logs on
	 * and fetches DBInfo. With no DBInfo the manager disconnects (factoryOwner null, ServerImpl
	 * cleared); a schema or client-version mismatch keeps the connection but sets schemaValid
	 * false. Any Throwable is logged and turned into an Error.
	 */
	protected void connect(String iiopURL, String httpURL) {
		try {
			factoryOwner = new FactoryOwner(new ServerInfo(iiopURL, httpURL));
			ServerImpl.setDefaultServer(factoryOwner);
			// Held back and stored as the environment only when every check passes.
			EventSheetEnvironment ese = new EventSheetEnvironment(ServerImpl.getDefaultServer(), null, false, null, null, null);

			dbInfo = null;
			factoryOwner.getProxyFactory().setSOAPAuthenticationRequired(false);
			boolean isServerRunning = waitForServerToComeUp();
			if (isServerRunning) {
				// factoryOwner is already set, so getEnvironment builds an environment on it here
				// instead of calling connect again.
				getEnvironment().logon(
						configuration.getUsername(),  configuration.decryptPassword());
				dbInfo = factoryOwner.getDBInfo();
			}
			
			if (dbInfo == null) {
				EventLog.writeError("Cannot fetch information from the database.  Please make sure the database is properly initialized.");				
				schemaValid = false;
				factoryOwner = null;
				ServerImpl.clear();
			}
			else if (!dbInfo.isValidSchema()) {
				int[] version = dbInfo.getExpectedDBSchemaVersion();
				EventLog.writeError(
					"This ShopOperationsServer build requires schema " + version[0] + "." + version[1] + ", "
					+ "you have " + dbInfo.getActiveDBSchemaMajorVersion() + "." + dbInfo.getActiveDBSchemaMinorVersion() + "."
					+ "  Please contact your system administrator to migrate the database.");
				schemaValid = false;
			}
			else if (!isClientVersionValid()) {
				dbInfo.getExpectedDBSchemaVersion();
				EventLog.writeError(
					"This ShopOperationsServer build requires ProductionCentre server to be at schema " 
							+ ExpectedDBSchemaVersion.getPlantOpsSchemaMajorVersion() + "." 
							+ ExpectedDBSchemaVersion.getPlantOpsSchemaMinorVersion() + ", "
					+ "your server is at: " 
							+ dbInfo.getActiveDBSchemaMajorVersion() + "." + dbInfo.getActiveDBSchemaMinorVersion() + " and database is at: "
					+ dbInfo.getActiveDBSchemaMajorVersion() + "." + dbInfo.getActiveDBSchemaMinorVersion() + "."
					+ "  Please contact your system administrator.");
				schemaValid = false;
			} else {
				schemaValid = true;
				environment = ese;
			}			
			// Consolidated logging follows the database setting whenever DBInfo was fetched, even
			// if the schema is invalid.
			if (dbInfo != null)
				EventLog.setConsolidatedLogEnabled(dbInfo.isEnableConsolidatedLogging());
			return;

		} catch (Throwable x) {
			EventLog.writeError("ShopsOpsServer failed to connect.");
			EventLog.logException(x, this, "main");
			throw new Error();
		}
	}
     
	/** Checks that the server's expected schema version matches the active database schema version. **/
	public boolean isClientVersionValid() { 
			int serverMajorDBSchemaVersion = ExpectedDBSchemaVersion.getPlantOpsSchemaMajorVersion();
			int serverMinorDBSchemaVersion = ExpectedDBSchemaVersion.getPlantOpsSchemaMinorVersion();
			if (dbInfo == null)
				dbInfo = factoryOwner.getDBInfo();
			if ((serverMajorDBSchemaVersion != dbInfo.getActiveDBSchemaMajorVersion())
					|| (serverMinorDBSchemaVersion != dbInfo.getActiveDBSchemaMinorVersion())) {
				return false;
			}
			return true;
	}			
	
	public boolean isConnected() {
		return factoryOwner != null;
	}

	/**
	 * Lets callers tell "not connected" apart from a null server.
	 */
	public ServerImpl getFactoryOwner() throws NotConnectedException {
		if (factoryOwner == null) {
			throw new NotConnectedException();
		}
		return factoryOwner;
	}

	public boolean isLoggedIn() {
		boolean result = false;
		if (environment != null) {
			result = environment.isLoggedIn();
		}
		return result;
	}

	/**
	 * Builds the environment lazily, connecting first when there is no FactoryOwner. It can still
	 * return null, for example when the server never came up in connect; start checks for that.
	 */
	public EventSheetEnvironment getEnvironment() {
		if (environment == null) {
			if (!isConnected()) {
				connect(configuration.getIiopURL(), configuration.getHttpURL());
			} else {
				environment = new EventSheetEnvironment(factoryOwner, null, false, null, null, null);
			}
		}
		return environment;
	}

	public boolean isRunning() {
		return serveRunner != null && serveRunner.isStarted();
	}

	/**
	 * Each of these delegating methods goes through getEnvironment, so the first call may connect.
	 */
	public boolean processWebServiceEvent(String name, String[] data) {
		boolean result = false;
		result = getEnvironment().processWebServiceEvent(name, data);
		return result;
	}

	public Object processWebServiceEvent2(String name, String[] data) {
		return getEnvironment().processWebServiceEvent2(name, data);
	}

	public Object processUserWebServiceEvent(Class serviceInterfaceClass, String methodName, HashMap arguments) {
		return getEnvironment().processUserWebServiceEvent(serviceInterfaceClass, methodName, arguments);
	}

	/**
	 * Acts only when a non-blank sheet name is configured and differs from the current sheet, so
	 * calling it again with the same name does nothing. On Linux, live data in the sheet is only
	 * logged and the sheet is still installed. Failover settings are passed only when failover is
	 * enabled. Exceptions are logged, not thrown.
	 */
	public void startEventSheet() {
		try {
			if (configuration.getEventSheetName() != null
					&& configuration.getEventSheetName().trim().length() > 0) {
				String esn = getEnvironment().getCurrentEventSheetName();
				String esnNew = configuration.getEventSheetName();

				if (!esnNew.equals(esn)) {
					EventSheet es = null;
					EventSheet eventSheet = null;
					FailoverConfig failoverConfig = null;

					if (System.getProperty("os.name").equalsIgnoreCase("Linux")) {
						try {
							if (getEnvironment().isContainLiveData(esnNew)) {
								EventLog
										.writeError("The " + esnNew
												+ " event sheet contains LiveData can not be run on Linux completely.");
							}
						} catch (Exception ex) {
							EventLog.logException(ex, this, "isContainLiveData");
						}
					}

					if (configuration.isFailoverEnabled() == true) {
						failoverConfig = new FailoverConfig(
								configuration.getMasterHost(),
								configuration.getSlaveHost(),
								configuration.getFailoverPort());
						failoverConfig.setIiopURL(configuration.getIiopURL());
						failoverConfig.setHttpURL(configuration.getHttpURL());
					}

					es = getEnvironment().getEventSheet(esnNew);
					getEnvironment().installEventSheet(es, failoverConfig);
					
					eventSheet = getEnvironment().getCurrentEventSheet();
					installUserWebServices(eventSheet);
				}
			}
		} catch (Exception e) {
			EventLog.writeError("startEventSheet");
			EventLog.logException(e, this, "startEventSheet");
		}

	}

	/**
	 * Stops any user services already installed, then installs each UserWebServiceEventContainer
	 * child under slot i + 1 by its position among all children. For children [service, other,
	 * service], the slots are 1 and 3.
	 */
	protected void installUserWebServices(EventSheet eventSheet) throws Exception {
		serveRunner.stopUserWebServices();
		
		if (eventSheet != null) {
			EventContainer ec = eventSheet.getContainerForClass(UserWebServiceEventContainer.class);
			EventComponent[] eventComponents = ec.getChildren();
			for (int i = 0; i < eventComponents.length; i++) {
				if (eventComponents[i] instanceof UserWebServiceEventContainer) {
					UserWebServiceEventContainer uwsec = (UserWebServiceEventContainer)eventComponents[i];
					serveRunner.installUserWebService(i + 1, uwsec.getName(), uwsec.getInterfaceClass(), uwsec.getImplementationClass());
				}
			}
		}
	}
	/**
	 * Returns {"false", ""} on success and {"true", e.toString()} on failure. After a failure,
	 * serveRunner is null, so isRunning is false and stop skips Jetty.
	 */
	public String [] start() {
		String[] exception =  new String[2];
		exception[0] = "false";
		exception[1] = "";
		try {
			EventSheetEnvironment env = getEnvironment();
			if (env == null) {
				throw new Exception("Error initializing the EventSheet environement.  It's possible that the Application Server is not running.");
			}

			configureEnvironment(env);
			serveRunner.start();			
 
			// Returns the environment cached by the first call.
			if (getEnvironment() != null) {
				factoryOwner.getMessagesManager().getSystemErrorMessages();
				// load the activities available on the server side
				ActivityList.flag = true;
				ActivityList.setJarLocation(ActivityList.SOSJAR);
				ActivityList.loadClientActivities(factoryOwner);
				ActivityList.flag = false;
				// An event sheet runs only after a successful schema check and while no back-door
				// login is active.
				if (!isBackDoorLogin() && isSchemaValid()) {
					startEventSheet();
				}
			}
		} catch (Exception e) {
			serveRunner = null;
			EventLog.writeError("start");
			EventLog.logException(e, this, "start");			
			exception[0] = "true";
			exception[1] = e.toString();
		}		
		return exception;
	}

	/**
	 * Logs off only a session this manager opened, leaving a caller's login in place. Errors are
	 * logged and also drop the Jetty runner.
	 */
	public void stop() {		
		try {
			// shutdown this EventManager
			getEnvironment().shutdown();

			if (serveRunner != null) {
				serveRunner.stop();
			}

			if (!wasLoggedIn && getEnvironment().isLoggedIn()) {
				getEnvironment().logoff();
			}
		} catch (Exception e) {
			serveRunner = null;
			EventLog.writeError("stop");
			EventLog.logException(e, this, "stop");
		}
	}

	/**
	 * The flag is set only if logon does not throw.
	 */
	public void backDoorLogin(String username, String password) throws Exception {
		getEnvironment().logon(username, password);
		backDoorLogin = true;
	}

	/**
	 * Does nothing unless backDoorLogin succeeded earlier, so repeated calls are harmless.
	 */
	public void backDoorLogoff() {
		if (backDoorLogin) {
			getEnvironment().logoff();
			backDoorLogin = false;
		}
	}
	
	private boolean isSchemaValid() {
		return schemaValid;
	}

	private boolean isBackDoorLogin() {
		return backDoorLogin;
	}
}
