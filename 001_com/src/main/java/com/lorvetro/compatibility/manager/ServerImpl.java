/*
 * Holds one client session with the server: it logs a user in through a ProxyFactory and hands out
 * the managers that load and cache domain objects, each created on first use with a reference back
 * to this instance. Callers reach a manager through its typed getter or through the two
 * getObjectManager dispatchers, which map a client class or a numeric object-type code to a
 * manager. Login ties the shared state together: it authenticates through the factory, replays
 * recovered session files, loads DBInfo and the site cache once, registers the user with the
 * session monitor and, if DBInfo enables it, starts a JMS listener that evicts changed objects
 * from manager caches. The logged-in state lives in loggedInUser, and reSetLoginInfo clears the
 * login-derived state so that the next login reloads it.
 */
package com.lorvetro.compatibility.manager;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationLogItem;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.Checklist;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.DsPersistentObject;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.InventoryBatch;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.ObjectStateHistory;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.client.ParentATRow;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.client.ProcessOrderItem;
import com.lorvetro.compatibility.client.ProcessStep;
import com.lorvetro.compatibility.client.ProcessStepControlRecipe;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.RTBom;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.Server;
import com.lorvetro.compatibility.client.ServerInfo;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.StateProxy;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.Task;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.UserSequence;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.messaging.actveMQ.JmsAgent;
import com.lorvetro.core.session.SessionFile;
import com.lorvetro.core.session.SessionMonitor;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.event.ATRowChangedEvent;
import com.lorvetro.shopflow.common.event.FTPCEvent;
import com.lorvetro.shopflow.common.event.KeyedObjectChangedEvent;
import com.lorvetro.shopflow.common.event.ServerEventListener;
import com.lorvetro.shopflow.common.eventdistribution.ServerDistributedEventManager;
import com.lorvetro.shopflow.common.exceptions.ConfigurationException;
import com.lorvetro.shopflow.common.exceptions.MESProxyException;
import com.lorvetro.shopflow.common.utility.EncryptionUtils;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;
import com.lorvetro.shopflow.common.utility.TrxInfo;
import com.lorvetro.shopflow.proxies.ProxyFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The manager fields start null and are filled only by their getters, so a manager exists once
 * something asks for it. Neither constructor creates a manager, and the copy made by dup() starts
 * with none, so it builds its own.
 */
public class ServerImpl extends Server
{
	 /**
	  * Supplies the IIOP and HTTP URLs from which the one-argument constructor creates the proxy
	  * factory.
	  */
	 private ServerInfo serverInfo;
	 

	/**
	 * Every remote call made here goes through this factory: login, logout, password change, DB
	 * info, the current user and the recovery diagnosis. A copy made by dup() holds the same
	 * factory reference, not a new factory.
	 */
	private ProxyFactory proxyFactory;

	/**
	 * Filled by getDBInfo only once the factory reports a login, so it is null before login and
	 * again after reSetLoginInfo, until the next getDBInfo call loads it.
	 */
	private DBInfo dbInfo;

	/**
	 * Normally assigned with dbInfo in getDBInfo from the ServerFactoryImpl registry, so instances
	 * on the same site number share one SiteCache. A dup() copy instead gets a new cache that is
	 * not registered.
	 */
	private SiteCache siteCache;
	
	/**
	 * Key of the logged-in user. isLoggedIn treats any value above zero as logged in, and logout
	 * sets it back to zero even when the remote logout fails.
	 */
	protected long loggedInUser = 0;
	/**
	 * The name stored at login, which logout needs to remove the same entry from the session
	 * monitor. It is null when no one has logged in through this instance.
	 */
	protected String userName = null;

	/**
	 * Transaction info used for distributed transactions.
	 */
	protected TrxInfo trxInfo = new TrxInfo () ;
	
	/** CUD support manager **/
	private CUDSupportManager cudSupportManager;

    

	/** Access Privilege Manager */
	private AccessPrivilegeManager accessPrivilegeManager;

	/** Definition Manager */
	private ATDefinitionManager atDefinitionManager;
	
	/** Cache of ATManager instances, keyed by the key of their definition **/
	private Map<Long,ATManager> atManagerMap;



	/** Account Manager */
	private AccountManager accountManager;

	/** ActivitySet Manager */
	private ActivitySetManager activitySetManager;
	
	/** RuntimeActivitySet Manager */
	private RuntimeActivitySetManager runtimeActivitySetManager;

	/** Application Manager */
	private ApplicationManager applicationManager;

	/** Area Manager */
	private AreaManager areaManager;

	/** Add On Manager */
	private AddOnManager addOnManager;

	/** Library Holder Manager */
	private LibraryHolderManager libraryHolderManager;

	/** Batch Manager */
	private BatchManager batchManager;

	/** InventoryBatch Manager */
	private InventoryBatchManager inventoryBatchManager;

	/** Bom Manager */
	private BomManager bomManager;

	/** Box Manager */
	private BoxManager boxManager;

	/** Carrier Manager */
	private CarrierManager carrierManager;

	/** Carrier Class Manager */
	private CarrierClassManager carrierClassManager;

	/** Checklist Manager */
	private ChecklistManager checklistManager;

	/** Checklist Instance Manager */
	private ChecklistInstanceManager checklistInstanceManager;

	/** Connectable Manager */
	private ConnectableManager connectableManager;

	/** Connection Manager */
	private ConnectionManager connectionManager;

	/** Control Recipe Manager */
	private ControlRecipeManager controlRecipeManager;

	/** ProcessStepControlRecipe Manager */
	private ProcessStepControlRecipeManager processStepControlRecipeManager;

	/** Data Dictionary Manager */
	private DataDictionaryManager dataDictionaryManager;

	/** Data Dictionary Class Manager */
	private DataDictionaryClassManager dataDictionaryClassManager;

	/** Data Collection Set Manager */
	private DcsManager dcsManager;

	/** Site Manager */
	private SiteManager siteManager;

	/** Equipment Manager */
	private EquipmentManager equipmentManager;

	/** Equipment Class Manager */
	private EquipmentClassManager equipmentClassManager;

	/** Event Sheet Manager */
	private EventSheetManager eventSheetManager;

	/** Form Manager */
	private FormManager formManager;

	/** Hierarchy Manager */
	private HierarchyManager hierarchyManager;

	/** Image Manager */
	private ImageManager imageManager;
	
	/** Inventory Container History Manager */
	private InventoryContainerHistoryManager inventoryContainerHistoryManager;

	/** SubRoutine Manager */
	private SubroutineManager subroutineManager;

	/** Label Design Manager */
	private LabelDesignManager labelDesignManager;

	/** List Manager */
	private ListManager listManager;

	/** Label Manager */
	private LabelManager labelManager;

	/** Label Data Definition Manager */
	private LabelDataDefinitionManager labelDataDefinitionManager;

	/** Label History Manager */
	private LabelHistoryManager labelHistoryManager;

	/** Languages Manager */
	private LocaleManager localeManager;

	/** Location Manager */
	private LocationManager locationManager;

	/** Lot Manager */
	private LotManager lotManager;

	/** Master Recipe Manager */
	private MasterRecipeManager masterRecipeManager;

	/** Messages Manager */
	private MessagesManager messagesManager;

	/** Named Filter Manager */
	private NamedFilterManager filterManager;

	/** Operation Manager */
	private OperationManager operationManager;
	
	/** Order Manager */
	private OrderManager orderManager;

	/** Order Step Manager */
	private OrderStepManager orderStepManager;
	
	/** ObjectStateHistory Manager */
	private ObjectStateHistoryManager objectStateHistoryManager;
	
	/** ProcessStep Manager */
	private ProcessStepManager processStepManager;
	
	/** Pallet Manager */
	private PalletManager palletManager;

	/** Parameter Manager */
	private ParameterManager parameterManager;

	/** Part Manager */
	private PartManager partManager;

	/** Part Class Manager */
	private PartClassManager partClassManager;

	/** Persistent Object Manager */
	private PersistentObjectManager persistentObjectManager;

	/** Port Manager */
	private PortManager portManager;

	/** Process BOM Manager */
	private ProcessBomManager processBomManager;

	/** Process Order Manager */
	private ProcessOrderManager processOrderManager;

	/** The Production Line Manager */
	private ProductionLineManager productionLineManager;

	/** The Production Queue Manager */
	private ProductionQueueManager productionQueueManager;

	/** The Query Manager */
	private QueryManager queryManager;

	/** Report Data Definition Manager */
	private ReportDataDefinitionManager reportDataDefinitionManager;

	/** Report Design Manager */
	private ReportDesignManager reportDesignManager;

	/** Report Manager */
	private ReportManager reportManager;

	/** Resource Condition Manager */
	private ResourceConditionManager resourceConditionManager;

	/** Resource Route Manager */
	private ResourceRouteManager resourceRouteManager;

	/** Route Manager */
	private RouteManager routeManager;

	/** Station Manager */
	private StationManager stationManager;

	/** StorageUnit Manager */
	private StorageUnitManager storageUnitManager;

	/** StorageUnitClass Manager */
	private StorageUnitClassManager storageUnitClassManager;

	/** StorageZone Manager */
	private StorageZoneManager storageZoneManager;

	/** Sublot Manager */
	private SublotManager sublotManager;

        /** SublotStorageHistory Manager */
        private SublotStorageHistoryManager sublotStorageHistoryManager;

	/** Tracking Bom Manager */
	private TBomManager tbomManager;

	/** Test Definition Manager */
	private TestDefinitionManager testDefinitionManager;

	/** UDA Manager */
	private UDAManager udaManager;

	/** Unit Manager */
	private UnitManager unitManager;

	/**User Sequence Manager*/
	
	private UserSequenceManager userSequenceManager;

	/** User Group Manager */
	private UserGroupManager userGroupManager;

	/** User Manager */
	private UserManager userManager;

	/** Utility Manager */
	private UtilityManager utilityManager;

	/** Work Center Manager */
	private WorkCenterManager workCenterManager;

	/** Work Center Class Manager */
	private WorkCenterClassManager workCenterClassManager;

	/** Work Instruction Manager */
	private WorkInstructionManager workInstructionManager;

	/** Work Flow Manager */
	private WorkFlowManager workFlowManager;

	/** Unit of Measure Manager */
	private UnitOfMeasureManager unitOfMeasureManager;

	/** UoM Conversion Manager */
	private UoMConversionManager uoMConversionManager;
    /** Session monitor instance */
    private SessionMonitor sessionMonitor;
	
    /** FlexibleStateModel manager */
    private FlexibleStateModelManager fsmManager;
    
	/** SemanticProperty manager */
	private SemanticPropertyManager semanticPropertyManager;
	
	/** SemanticPropertySet manager */
	private SemanticPropertySetManager semanticPropertySetManager;
	
	/** FSMConfiguration manager */
	private FSMConfigurationManager fsmConfigurationManager;

	/** VPVersionConfiguration manager */
	private VPVersionManager vpConfigurationManager;	
	
	/** GlobalPropertyConfig manager */
	private GlobalPropertyConfigManager globalPropertyConfigManager;
	
	/** GlobalPropertyConfigVersionReport manager */
	private VPVersionReportManager vpVersionReportManager;
	
	/** ActivitySetTask manager */
	private ActivitySetTaskManager activitySetTaskManager;
	
	/** EditorTask manager */
	private EditorTaskManager editorTaskManager;
	
	/** FormTask manager */
	private FormTaskManager formTaskManager;
	
	/** Task manager */
	private TaskManager taskManager;
	
	/** TaskGroup manager */
	private TaskGroupManager taskGroupManager;
	
	/** LabelDataTemplate manager */
	private LDTemplateManager ldTemplateManager;
	
	/** LabelDataTagSetDefinition manager */
	private LDTagSetDefinitionManager ldTagSetDefinitionManager;	
	
	/** Shift manager */
	private ShiftManager shiftManager;
	
	/** Work shedule manager */
	private WorkScheduleManager workScheduleManager;

	/** Log item manager */
	private LogItemManager logItemManager;

	/** Template recipe manager */
	private TemplateRecipeManager templateRecipeManager;

	/** Application log manager */
	private ApplicationLogItemManager applicationLogItemManager;

	/** StateProxy manager */
	private StateProxyManager stateProxyManager;

	/** NamedPath manager */
	private NamedPathManager namedPathManager;

	/** the cached time zone property */
	protected TimeZone timeZone = null;
        /** the cached utcOffset property */
	protected int utcOffset;
	
	/**
	 * Makes login read DBInfo only on the first successful login. reSetLoginInfo clears it so that
	 * the following login reads DBInfo again.
	 */
	private boolean isDbInfoReloadAfterLoggedIn = false;
	
	/**
	 * Only reSetLoginInfo calls this setter; login writes the field directly after its first
	 * DBInfo read.
	 */
	private void setDbInfoReloadAfterLoggedIn(boolean isDbInfoReloadAfterLoggedIn) {
		this.isDbInfoReloadAfterLoggedIn = isDbInfoReloadAfterLoggedIn;
	}
	
	/**
	 * Session files returned by the session monitor when the constructor runs. Every call to login
	 * hands this same list to doRecovery.
	 */
	private List loginRecovery = new ArrayList();
	
	/**
	 * One default instance for the whole process, shared through the static accessors below.
	 */
	private static ServerImpl defaultServer;

	/**
	 * After clearing, the next setDefaultServer call can install a new default.
	 */
	public static void clear() {
		defaultServer = null;
	}
	public static ServerImpl getDefaultServer() {
		return defaultServer;
	}
	/**
	 * The first caller wins: once a default is set, later calls are ignored. To replace the
	 * default, call clear() first.
	 */
	public static void setDefaultServer(ServerImpl object) {
		if (defaultServer == null) {
			defaultServer = object;
		}
	}
    
    /**
     * Creates its own proxy factory from the server info's IIOP and HTTP URLs and starts in the
     * logged-out state, since isLoggedIn is passed as false.
     */
    protected ServerImpl(ServerInfo serverInfo) throws MESProxyException
    {
		this(serverInfo, ProxyFactory.createProxyFactory(serverInfo.getIiopURL(),serverInfo.getHttpURL()), false);
    }
    /**
     * Constructor.
     */
    protected ServerImpl(ServerInfo serverInfo, ProxyFactory proxyFactory,boolean isLoggedIn) throws MESProxyException
    {
        // Both fields must be set before the steps below, because fetchLoggedInUser and the
        // session monitor's DBInfo lookup both go through the proxy factory.
        this.serverInfo = serverInfo;
        this.proxyFactory = proxyFactory;
        // When the factory already holds a session, the user key is read from the server, so
        // isLoggedIn reports true without calling login.
        if (isLoggedIn) {
        	fetchLoggedInUser();
        }
        // Creating the session monitor here calls getDBInfo. If the factory is not logged in yet,
        // DBInfo stays null and the monitor is built for site Integer.MAX_VALUE; it keeps that
        // site until reGenSessionMonitor replaces it.
        loginRecovery = getSessionMonitor().recover();
    }
   	/**
   	 * Copy constructor used only by dup(). It copies the connection, DB info and user identity,
   	 * but not the managers, the session monitor, the AT manager cache, the time zone or the UTC
   	 * offset, so the copy rebuilds these on demand or starts from their defaults.
   	 */
   	private ServerImpl(ServerImpl target) {
   		super();
   		this.serverInfo = target.serverInfo;
   		this.proxyFactory = target.proxyFactory;
   		this.dbInfo = target.dbInfo;
   		// This requires the source to have loaded DBInfo, because its site number is read here.
   		// The copy gets a new SiteCache for that site instead of the one registered with
   		// ServerFactoryImpl.
   		this.siteCache = new SiteCache(this.dbInfo.getSiteNumber());
   		this.loggedInUser = target.loggedInUser;
   		this.userName = target.userName;
   	}
   	/**
   	 * Returns a copy that acts as the same user on the same connection, after resetting the
   	 * factory's proxy resources.
   	 */
   	public ServerImpl dup() {
   		ServerImpl dup = new ServerImpl(this);
        // The copy holds the same ProxyFactory reference as this instance, so this reset acts on
        // the factory that both instances use.
        dup.getProxyFactory().reset();
   		return dup;
   	}
	/**
	 * Reads the keys from each recovered session file, deletes each file once it has been read,
	 * and reports all collected keys to the system proxy in one diagnose call. If reading a file
	 * throws, none of its keys are collected and the file stays in place. If only its removal
	 * throws, its keys were already added and are still reported.
	 */
	public void doRecovery(List sessionFiles) {
		List values = new Vector();
		ListIterator iterator = sessionFiles.listIterator();
		while (iterator.hasNext()) {
			SessionFile sessionFile = (SessionFile)iterator.next();
			try {
				// The keys are added in the order the file returns them; sorting happens only
				// once, after all files have been read.
				String[] keys = sessionFile.read();
				for (int i = 0; i < keys.length; i++) {
					values.add(keys[i]);
				}
				sessionFile.remove();
			}
			catch (Throwable t) {
				EventLog.logException(t, this, "doRecovery(" + sessionFile.toString() + ")");
			}
		}
		// With no collected keys no remote call is made, so an empty list, or one where every file
		// failed, costs no round trip.
		if (!values.isEmpty()) {
			// The keys from all files are put through Utility.sort before they are turned into the
			// String array that the diagnose call takes.
			String[] names = Utility.toArray(String.class, Utility.sort(values));
			try {
				// A failed diagnose call is logged with all key names joined by commas and is not
				// rethrown, so login goes on regardless.
				proxyFactory.getSystemProxy().diagnose("02", names);
			}
			catch (Throwable t) {
				EventLog.logException(t, this, "doRecovery(" + Utility.concat(names, ",") + ")");
			}
		}
	}
	/**
	 * Loads the key of the current user from the security proxy.
	 */
	public void fetchLoggedInUser() {
		// Any exception is swallowed and loggedInUser keeps its previous value. A null user from
		// the security proxy sets the key to zero, which isLoggedIn reads as logged out.
		try {
			DUser data = getProxyFactory().getSecurityProxy().getCurrentUser(null);
			loggedInUser = (data != null) ? data.getKey() : 0;
		}
		catch (Exception x) {
		}
	}

    /**
     * Gets the object manager for the given keyed class type.
     */
    public final ObjectManager getObjectManager(Class type) {
        // Passes no definition, so it serves every listed type except ATRow and ParentATRow, whose
        // manager has to be chosen by definition through the other overload.
        return getObjectManager(type, null);
    }
    /**
     * Gets the object manager for a given class type and definition.
     * Note that a definition should be provided for ATRow and UTRow
     * family of objects.
     * @param type The target class
     * @param definition The definition 
     * @return The object manager
     */
    public final ObjectManager getObjectManager(Class type, Keyed definition) {
        // The dispatcher compares Class objects by identity, so only the exact listed classes
        // match. A subclass or an unlisted class falls through to the IllegalArgumentException at
        // the end, and because the listed classes are distinct objects, the order of the branches
        // does not change the result.
        if (type == RTBom.class) {
            return getTBomManager();
        }
        else if (type == AccessPrivilege.class) {
            return getAccessPrivilegeManager();
        }
        else if (type == Account.class) {
            return getAccountManager();
        }
        else if (type == ActivitySet.class) {
            return getActivitySetManager();
        }
        else if (type == RuntimeActivitySet.class) {
            return getRuntimeActivitySetManager();
        }
        else if (type == Application.class) {
            return getApplicationManager();
        }
        else if (type == ApplicationLogItem.class) {
            return getApplicationLogItemManager();
        }
        else if (type == Area.class) {
            return getAreaManager();
        }
        else if (type == AddOn.class) {
            return getAddOnManager();
        }
        else if (type == LibraryHolder.class) {
            return getLibraryHolderManager();
        }
        else if (type == ATDefinition.class) {
        	return getATDefinitionManager();
        }
        else if (type == Batch.class) {
            return getBatchManager();
        }
        else if (type == BillOfMaterials.class) {
            return getBomManager();
        }
        else if (type == Box.class) {
            return getBoxManager();
        }
        else if (type == Carrier.class) {
            return getCarrierManager();
        }
        else if (type == CarrierClass.class) {
            return getCarrierClassManager();
        }
        else if (type == Checklist.class) {
            // Checklist maps to the checklist instance manager, while ChecklistDefinition maps to
            // checklistManager. The pairing follows the manager field names, not the class names.
            return getChecklistInstanceManager();
        }
        else if (type == ChecklistDefinition.class) {
            return getChecklistManager();
        }
        else if (type == Connection.class) {
            return getConnectionManager();
        }
        else if (type == IConnectable.class) {
            return getConnectableManager();
        }
        else if (type == ControlRecipe.class) {
            return getControlRecipeManager();
        }
        else if (type == ProcessStepControlRecipe.class) {
            return getProcessStepControlRecipeManager();
        }
        else if (type == DataCollectionSet.class) {
            return getDcsManager();
        }
        else if (type == DataDictionary.class) {
            return getDataDictionaryManager();
        }
        else if (type == DataDictionaryClass.class) {
            return getDataDictionaryClassManager();
        }
        else if (type == Site.class) {
            return getSiteManager();
        }
        else if (type == Equipment.class) {
            return getEquipmentManager();
        }
        else if (type == EquipmentClass.class) {
            return getEquipmentClassManager();
        }
        else if (type == EventSheetHolder.class) {
            return getEventSheetManager();
        }
        else if (type == DeAnzaForm.class) {
            return getFormManager();
        }
        else if (type == Hierarchy.class) {
            return getHierarchyManager();
        }
        else if (type == InventoryBatch.class) {
            return getInventoryBatchManager();
        }
        else if (type == DsImage.class) {
            return getImageManager();
        }
        else if (type == Subroutine.class) {
            return getSubroutineManager();
        }
        else if (type == LabelDesign.class) {
            return getLabelDesignManager();
        }
        else if (type == DsList.class) {
            return getListManager();
        }
        else if (type == Label.class) {
            return getLabelManager();
        }
        else if (type == LabelDataDefinition.class) {
            return getLabelDataDefinitionManager();
        }
        else if (type == Locale.class) {
            return getLocaleManager();
        }
        else if (type == Location.class) {
            return getLocationManager();
        }
        else if (type == Lot.class) {
            return getLotManager();
        }
        else if (type == MasterRecipe.class) {
            return getMasterRecipeManager();
        }
        else if (type == DsMessages.class) {
            return getMessagesManager();
        }
        else if (type == NamedFilter.class) {
            return getNamedFilterManager();
        }
        else if (type == Operation.class) {
            return getOperationManager();
        }
        else if (type == OrderStep.class) {
        	return getOrderStepManager();
        }
		else if (type == ObjectStateHistory.class) {
			// ObjectStateHistory and STAInstance are both served by the object state history
			// manager.
			return getObjectStateHistoryManager();
		}
		else if (type == STAInstance.class) {
			return getObjectStateHistoryManager();
		}
        else if (type == Pallet.class) {
        	return getPalletManager();
        }
        else if (type == ProcessStep.class) {
            return getProcessStepManager();
        }
        else if (type == Part.class) {
            return getPartManager();
        }
        else if (type == PartClass.class) {
            return getPartClassManager();
        }
        else if (type == DsPersistentObject.class) {
            return getPersistentObjectManager();
        }
        else if (type == Port.class) {
            return getPortManager();
        }
        else if (type == ProcessBillOfMaterials.class) {
            return getProcessBomManager();
        }
        else if (type == ProductionLine.class) {
            return getProductionLineManager();
        }
        else if (type == ProductionQueue.class) {
            return getProductionQueueManager();
        }
        else if (type == ReportDataDefinition.class) {
            return getReportDataDefinitionManager();
        }
        else if (type == ReportDesign.class) {
            return getReportDesignManager();
        }
        else if (type == Report.class) {
            return getReportManager();
        }
        else if (type == ResourceCondition.class) {
            return getResourceConditionManager();
        }
        else if (type == ResourceRoute.class) {
            return getResourceRouteManager();
        }
        else if (type == Route.class) {
            return getRouteManager();
        }
        else if (type == Station.class) {
            return getStationManager();
        }
        else if (type == StorageUnit.class) {
            return getStorageUnitManager();
        }
        else if (type == StorageUnitClass.class) {
            return getStorageUnitClassManager();
        }
        else if (type == StorageZone.class) {
            return getStorageZoneManager();
        }
        else if (type == Sublot.class) {
            return getSublotManager();
        }
        else if (type == TestDefinition.class) {
            return getTestDefinitionManager();
        }
        else if (type == UDADefinition.class) {
            return getUDAManager();
        }
        else if (type == Unit.class) {
            return getUnitManager();
        }
        else if (type == User.class) {
            return getUserManager();
        }
        else if (type == UserGroup.class) {
            return getUserGroupManager();
        }
        else if (type == WorkCenter.class) {
            return getWorkCenterManager();
        }
        else if (type == WorkCenterClass.class) {
            return getWorkCenterClassManager();
        }
        else if (type == WorkFlow.class) {
            return getWorkFlowManager();
        }
        else if (type == WorkInstruction.class) {
            return getWorkInstructionManager();
        }
        else if (type == Order.class) {
            return getOrderManager();
        }
        else if (type == UnitOfMeasure.class) {
            return getUnitOfMeasureManager();
        }
        else if (type == UoMConversion.class) {
            return getUoMConversionManager();
        }
        else if (type == ProcessOrder.class) {
            return getProcessOrderManager();
        }
        else if (type == UserSequence.class) {
            return getUserSequenceManager();
        }
        else if (type == TestInstance.class) {
            // TestInstance resolves to the test definition manager, the same manager that serves
            // TestDefinition.
            return getTestDefinitionManager();
        }
        else if (type == FlexibleStateModel.class) {
        	return getFlexibleStateModelManager();
        }
        else if (type == SemanticProperty.class) {
        	return getSemanticPropertyManager();
        }
        else if (type == SemanticPropertySet.class) {
        	return getSemanticPropertySetManager();
        }
        else if (type == FSMConfiguration.class) {
        	return getFSMConfigurationManager();
        }
        else if (type == VPVersionConfiguration.class) {
        	return getVPVersionConfigurationManager();
        }
        else if (type == ProcessOrderItem.class) {
        	// ProcessOrderItem shares the process order manager with ProcessOrder.
        	return getProcessOrderManager();
        }
		else if (type == ActivitySetTask.class) {
			return getActivitySetTaskManager();
		} 
		else if (type == EditorTask.class) {
			return getEditorTaskManager();
		} 
		else if (type == FormTask.class) {
			return getFormTaskManager();
		} 
		else if (type == Task.class) {
			return getTaskManager();
		} 
		else if (type == TaskGroup.class) {
			return getTaskGroupManager();
		} 		
        else if (type == ATRow.class || type == ParentATRow.class) {
            // The cast requires definition to be an ATDefinition; any other Keyed type throws
            // ClassCastException. The manager returned is taken from the per-definition cache in
            // getATManager.
            return getATManager((ATDefinition)definition);
        }
        else if (type == LDTemplate.class) {
        	return getLDTemplateManager();
        }
        else if (type == LDTagSetDefinition.class) {
        	return getLDTagSetDefinitionManager();
        }
       else if (type == Shift.class) {
        	return getShiftManager();
       }
       else if (type == WorkSchedule.class) {
        	return getWorkScheduleManager();
       }
       else if (type == TemplateRecipe.class) {
        	return getTemplateRecipeManager();
       }
       else if (type == StateProxy.class) {
		    return getStateProxyManager();
	   }
	   else if (type == NamedPath.class) {
		    return getNamedPathManager();
	   }
        else {
            // Some managers have getters here but no branch in this dispatcher, for example label
            // history, parameter, query, utility, log item and CUD support. They can only be
            // reached through their getters.
            throw new IllegalArgumentException("Invalid class : " + type);
        }
    }
    
    /**
     * Created on first call and reused after that. Like most getters in this class it does not
     * lock while creating.
     */
    public LabelManager getLabelManager()
    {
        if (labelManager == null) {
        	labelManager = new LabelManager(this);
        }
        return labelManager;
    }

    /**
     * Gets the specific object manager for the given object type.
     * @param domainObjectType The object type
     */
    public final ObjectManager getObjectManager(short domainObjectType) {
        // The codes are matched literally, and several codes share one manager: 2 and 3 both give
        // the BOM manager, and 11, 30, 33 and 34 all give the route manager. A code with no case
        // throws. The JMS listener uses this path to find the manager for a
        // KeyedObjectChangedEvent.
        switch (domainObjectType) {
			case 1 : {
				return getAccountManager();
			}
			case 2 :
			case 3 : {
				return getBomManager();
			}
			case 4 : {
				return getBoxManager();
			}
			case 5 : {
				return getCarrierManager();
			}
			case 6 : {
				return getChecklistManager();
			}
			// Codes 7 and 35 both resolve to the tracking BOM manager, the same manager that the
			// RTBom class maps to.
			case 7 :
			case 35 : {
				return getTBomManager();
			}
			case 8 :
			case 9 : {
				return getDcsManager();
			}
			case 10 : {
				return getTestDefinitionManager();
			}
			case 11 :
			case 30 :
			case 33 :
			case 34 : {
				return getRouteManager();
			}
			case 12 : {
				return getEquipmentManager();
			}
			case 13 : {
				return getFormManager();
			}
			case 14 : {
				return getImageManager();
			}
			case 15 : {
				return getHierarchyManager();
			}
			case 16 : {
				return getSubroutineManager();
			}
			case 17 : {
				return getListManager();
			}
			case 18 : {
				return getLocationManager();
			}
			case 19 : {
				return getLotManager();
			}
			case 20 :
			case 90 : {
				return getMessagesManager();
			}
			case 21 : {
				return getPartManager();
			}
			case 22 : {
				return getPersistentObjectManager();
			}
			case 23 : {
				return getProductionLineManager();
			}
			case 24 : {
				return getProductionQueueManager();
			}
			case 26 : {
				return getResourceConditionManager();
			}
			case 28 :
			case 29 : {
				return getResourceRouteManager();
			}
			case 32 : {
				return getOperationManager();
			}
			case 38 : {
				return getStationManager();
			}
			// Codes 41, 42 and 43 all resolve to the test definition manager, as code 10 does.
			case 41 :
			case 42 : {
				return getTestDefinitionManager();
			}
			case 43 : {
				return getTestDefinitionManager();
			}
			case 46 : {
				return getUDAManager();
			}
			case 47 : {
				return getUnitManager();
			}
			case 48 : {
				return getUserManager();
			}
			case 49 : {
				return getUserGroupManager();
			}
			case 50 : {
				return getUserSequenceManager();
			}
			case 51 : {
				return getWorkCenterManager();
			}
			case 52 : {
				return getWorkFlowManager();
			}
			case 53 : {
				return getWorkInstructionManager();
			}
			case 54 :
			case 55 : {
				return getOrderManager();
			}
			case 57 : {
				return getChecklistInstanceManager();
			}
			case 60 : {
				return getATDefinitionManager();
			}
			case 66 : {
				return getNamedFilterManager();
			}
			case 67 : {
				return getCarrierClassManager();
			}
			case 68 : {
				return getEquipmentClassManager();
			}
			case 69 : {
				return getPartClassManager();
			}
			case 87 : {
				return getEventSheetManager();
			}
			case 88 : {
				return getLocaleManager();
			}
			case 91 : {
				return getUnitOfMeasureManager();
			}
			case 92 : {
				return getUoMConversionManager();
			}
			case 93 : {
				return getApplicationManager();
			}
			case 96 : {
				return getAddOnManager();
			}
			case 98 : {
				return getAccessPrivilegeManager();
			}
			case 100 : {
				return getLabelDataDefinitionManager();
			}
			case 101 : {
				return getLabelDesignManager();
			}
			case 103 : {
				return getLabelManager();
			}
            // Codes 14 and 104 both resolve to the image manager.
            case 104 : {
            	return getImageManager();
			}
			case 105 : {
				return getBatchManager();
			}
			case 106 : {
				return getSublotManager();
			}
			case 107 : {
				return getMasterRecipeManager();
			}
			case 109 :
			case 110 : {
				return getProcessBomManager();
			}
			// Codes 111 and 112 both resolve to the process order manager, in the same way that
			// ProcessOrder and ProcessOrderItem share it in the class dispatcher.
			case 111 : {
				return getProcessOrderManager();
			}
			case 112 : {
				return getProcessOrderManager();
			}
			case 113 : {
				return getControlRecipeManager();
			}
        	case 114 : {
				return getOrderStepManager();
			}
			case 115 : {
				return getReportDataDefinitionManager();
			}
			case 117 : {
				return getReportDesignManager();
			}
			case 118 : {
				return getReportManager();
			}
			case 123 : {
				return getActivitySetManager();
			}
			case 128 : {
				return getFlexibleStateModelManager();
			}
			case 129 : {
				return getSemanticPropertyManager();
			}
			case 130 : {
				return getSemanticPropertySetManager();
			}
			case 131 : {
				return getFSMConfigurationManager();
			}
			case 137 : {
				return getRuntimeActivitySetManager();
			}
			case 141 :
			case 142 : {
				return getDataDictionaryClassManager();
			}
			// Codes 144 and 186 share the object state history manager.
			case 144 :
			case 186 : {
				return getObjectStateHistoryManager();
			}
			case 147 : {
				return getLibraryHolderManager();
			}
			case 152 : {
				return getVPVersionConfigurationManager();
			}
			case 158 : {
				return getActivitySetTaskManager();
			}
			case 159 : {
				return getEditorTaskManager();
			}
			case 160 : {
				return getFormTaskManager();
			}
			case 161 : {
				return getTaskGroupManager();
			}
			case 163 : {
				return getTaskManager();
			}
			case 166 : {
				return getWorkCenterClassManager();
			}
			case 170 : {
				return getSiteManager();
            }
			case 171 : {
					return getAreaManager();
            }
			case 172 : {
				 return getLDTemplateManager();
			}
			case 173 : {
				 return getLDTagSetDefinitionManager();
			}
			case 188 : {
				  return getProcessStepManager();
			}
			case 191 : {
				  return getProcessStepControlRecipeManager();
			}
			case 198 : {
				  return getShiftManager();
			}
			case 199 : {
				  return getWorkScheduleManager();
			}
			// Code 205 is the only way to reach the log item manager through a dispatcher; the
			// class-based overload has no branch for it.
			case 205 : {
				    return getLogItemManager();
			}
			case 206 : {
  				  return getConnectionManager();
  			}
			case 207 : {
				  return getPalletManager();
			}
            case 208 : {
                  return getStorageUnitManager();
            }
            case 209 : {
                  return getStorageUnitClassManager();
            }
			case 211 : {
  				  return getStorageZoneManager();
  			}
            // The cases from here down return without braces. Each one returns at once, so there
            // is no fall-through between them.
            case 214 :
                return getPortManager();
            case 221 :
                return getTemplateRecipeManager();
            case 222 :
                return getApplicationLogItemManager();
            // Code 226 is the only dispatcher route to the sublot storage history manager.
            case 226 :
            	return getSublotStorageHistoryManager();
            case 231 :
				return getStateProxyManager();
            case 233 : {
            	return getInventoryBatchManager();
            }
            case 234 : {
            	return getNamedPathManager();
            }
        	// The message names the code through Utility.getEnum and the IObjectTypes constants,
        	// not as a bare number.
        	default : {
            	throw new IllegalArgumentException("Invalid class : " + Utility.getEnum(IObjectTypes.class, domainObjectType));
        	}
        }
    }

	/**
	 * reSetLoginInfo passes null here so that the next getDBInfo call fetches DBInfo again.
	 */
	protected void setDBInfo (DBInfo dbinfo) {
		this.dbInfo = dbinfo ;
	}

	/**
	 * reSetLoginInfo passes null here. getDBInfo assigns the registered cache again when it next
	 * loads DBInfo.
	 */
	protected void setSiteCache (SiteCache siteCache) {
		this.siteCache = siteCache ;
	}

	/**
	 * Passing null drops the cached messages manager, and getMessagesManager builds a new one on
	 * its next call.
	 */
	private void setMessagesManager (MessagesManager messagesManager) {
		this.messagesManager = messagesManager ;
	}

    /**
     * Attempts to log in to the server.
     * @param userName The user name
     * @param password The password
     * @return The User object
     * @throws IllegalArgumentException If already logged in
     */
    @Override
    public User login(String userName, String password) throws MESException {
    	// The already-logged-in check sits inside the try block. Its IllegalArgumentException is
    	// therefore caught by the general handler below, goes through login-failure diagnosis, and
    	// reaches the caller converted by toMESException.
    	Boolean hasLoggedIn = false;
    	try {
			if (isLoggedIn()) {
				throw new IllegalArgumentException("Already logged in");
			}
            // Authentication has to succeed first. If it throws, none of the local state below is
            // changed and control goes to the failure handling.
            proxyFactory.login(userName, password);
            // Recovery runs just after authentication, so the diagnose call has a session to use.
            // Its own failures are only logged.
            doRecovery(this.loginRecovery);
            hasLoggedIn = true;
            // Only the first successful login reads DBInfo. getDBInfo returns a value already
            // cached, so this read matters mainly after reSetLoginInfo has cleared dbInfo.
            if(!this.isDbInfoReloadAfterLoggedIn)
            {
            	this.dbInfo = this.getDBInfo();
            	this.isDbInfoReloadAfterLoggedIn = true;
            }
            // The user name is registered with the session monitor; logout later removes the same
            // name.
            getSessionMonitor().add(userName);
            this.userName = userName;
            // The local key comes from the user manager's current user. If that user is null,
            // loggedInUser is zero and isLoggedIn stays false even though the proxy login
            // succeeded.
            User result = this.getUserManager()._getCurrentUser();
            loggedInUser = (result != null) ? result.getKey() : 0;
            // This needs DBInfo to be loaded, because the event flags and the JMS URL and
            // credentials are all read from it.
            initServerEventListener();
            return result;
		} catch (ConfigurationException ce) {
			throw com.lorvetro.compatibility.manager.ExceptionHandling.toMESException(ce, this);
    	} catch (Exception x) {
    		// failure holds the exception that will be reported; the diagnosis below may replace
    		// it.
    		Exception failure = x;
			try {
				// Diagnosis runs only when a security handling proxy exists. The password is
				// passed through EncryptionUtils before it is sent, and handleLoginFailedStatus
				// acts on the status code that comes back.
				if (proxyFactory.getSecurityHandlingProxy() != null) {
					int status = proxyFactory.getSecurityHandlingProxy().diagnoseLoginFailure(userName, EncryptionUtils.getEncryptedPassword(password, true));
					proxyFactory.handleLoginFailedStatus(status, userName);
				}
			}
			catch(Exception diagnoseException) {
				// An MESException raised during diagnosis replaces the original failure, so its
				// message reaches the caller. Any other diagnosis error is logged and replaced by
				// a generic exception about contacting the server.
				if (diagnoseException instanceof com.lorvetro.shopflow.common.exceptions.MESException) {
					failure = diagnoseException;
				}
				else {
					EventLog.logException(diagnoseException, this, "diagnoseLoginFailure()");
					failure = new MESProxyException("An error occurred while attempting to contact the server.  See log for details.");
				}
			}
    		throw com.lorvetro.compatibility.manager.ExceptionHandling.toMESException(failure, this);
		}
    }

    /**
     * Logs out of the server.
     * @throws MESException Cannot log out
     */
    @Override
    public void logout() throws MESException {
    	// The steps run in order. If removing the user from the session monitor throws, userName
    	// is not cleared and the proxy logout is skipped, yet the finally block still marks this
    	// instance as logged out.
    	try {
        	getSessionMonitor().remove(userName);
        	userName = null;
        	proxyFactory.logout();
    	}
    	catch (Exception x) {
    		// No reason to complain about failing to logout.
    	}
    	finally {
    		// Resetting the key here makes isLoggedIn false whatever happened above, so the
    		// already-logged-in check never refuses the next login.
    		loggedInUser = 0;
    	}
    }

    /**
	 * Change the password.
	 * @param userName
	 * @param oldPassword
	 * @param newPassword
	 * @param time
	 * @param comment
	 * @throws MESException
	 */
	public void changePassword(String userName, String oldPassword, String newPassword, Time time, String comment) throws MESException {
		try {
			// The change time is converted using this instance's time zone, and a null time still
			// yields a timestamp that carries the zone ID. Any failure is converted to an
			// MESException.
			proxyFactory.changePassword(userName, oldPassword, newPassword, toTimestamp(time), comment, null);
		}
		catch (Exception x) {
    		throw com.lorvetro.compatibility.manager.ExceptionHandling.toMESException(x, this);
		}
	}

    /**
	 * Gets the user object of the logged in user.
	 * @return The User object
	 */
	@Override
	public User getLoggedUser() throws MESException {
		// Asks the user manager each time instead of using the cached loggedInUser key.
		return getUserManager().getCurrentUser();
	}

    
    
    /**
     * Gets the description of this server.
     * @return The DBInfo object
     */
    @Override
    public DBInfo getDBInfo() {
		// Returns the cached value if there is one. Otherwise it loads DBInfo only when the
		// factory is logged in, so before login it returns null without a remote call.
		if (dbInfo == null) {
			try {
				if (proxyFactory.isLoggedIn()) {
					dbInfo = new DBInfo(proxyFactory.getSystemProxy().getDBInfo(null));
					int siteNumber = dbInfo.getSiteNumber();
					// Site caches are shared through ServerFactoryImpl by site number. The first
					// instance for a site creates and registers the cache, and later instances on
					// that site reuse it.
					siteCache = ServerFactoryImpl.getSiteCache(siteNumber);
					if (siteCache == null) {
						siteCache = new SiteCache(siteNumber);
						ServerFactoryImpl.addSiteCache(siteNumber, siteCache);
					}
				}
			}
			catch (Exception x) {
				// Errors are only printed. If the fetch itself failed, dbInfo stays null, so
				// callers such as getSessionMonitor check for null.
				x.printStackTrace();
			}
		}
		return dbInfo;
	}

	public ProxyFactory getProxyFactory()
	{
        return proxyFactory;
    }

	@Override
	public ServerInfo getServerInfo() {
        return serverInfo;
    }

	/**
	 * Null until getDBInfo has loaded DBInfo or setSiteCache has assigned a cache, and null again
	 * after reSetLoginInfo.
	 */
	public SiteCache getSiteCache() {
		return siteCache;
	}

    /**
     * Get protocol (IIOP/HTTP) being used by proxy factory to connect to server.
     */
    public String getActiveProtocol() {
        // The protocol string comes from the factory, which decides between the IIOP and HTTP URLs
        // given at construction.
        return proxyFactory.getActiveProtocolString();
    }

    /**
     * The manager getters from here on share one pattern: on the first call they build the manager
     * with this instance, store it in its field, and return that same object afterwards. Apart
     * from getLogItemManager they do not lock while creating, and reSetLoginInfo discards only the
     * messages manager.
     */
    public AccessPrivilegeManager getAccessPrivilegeManager()
    {
        if (accessPrivilegeManager == null)
        {
        	accessPrivilegeManager = new AccessPrivilegeManager(this);
        }
        return accessPrivilegeManager;
    }

    public AccountManager getAccountManager()
    {
        if (accountManager == null)
        {
        	accountManager = new AccountManager(this);
        }
        return accountManager;
    }

    public ActivitySetManager getActivitySetManager()
    {
        if (activitySetManager == null)
        {
        	activitySetManager = new ActivitySetManager(this);
        }
        return activitySetManager;
    }

    public RuntimeActivitySetManager getRuntimeActivitySetManager()
    {
        if (runtimeActivitySetManager == null)
        {
        	runtimeActivitySetManager = new RuntimeActivitySetManager(this);
        }
        return runtimeActivitySetManager;
    }
    
    public AreaManager getAreaManager()
    {
        if (areaManager == null)
        {
        	areaManager = new AreaManager(this);
        }
        return areaManager;
    }

    public ApplicationManager getApplicationManager() {
        if (applicationManager == null) {
        	applicationManager = new ApplicationManager(this);
        }
        return applicationManager;
    }
    public ApplicationLogItemManager getApplicationLogItemManager() {
        if (applicationLogItemManager == null) {
        	applicationLogItemManager = new ApplicationLogItemManager(this);
        }
        return applicationLogItemManager;
    }

    public AddOnManager getAddOnManager() {
        if (addOnManager == null) {
        	addOnManager = new AddOnManager(this);
        }
        return addOnManager;
    }
	
    /** Library Holder Manager */
    public LibraryHolderManager getLibraryHolderManager() {
        if (libraryHolderManager == null) {
        	libraryHolderManager = new LibraryHolderManager(this);
        }
        return libraryHolderManager;
    }

	/**
	 * UDA/UTRow Manager Access Methods
	 */
	public ATDefinitionManager getATDefinitionManager() {
	    if (atDefinitionManager == null) {
	    	atDefinitionManager = new ATDefinitionManager(this);
	    }
	    return atDefinitionManager;
	} 
	
		
	/**
	 * Caches one ATManager per definition key. On every call it still builds a fresh ATManager and
	 * compares it with the cached one using equals; if the two differ, the new one replaces the
	 * cached entry. This lets a changed definition take effect, while an equal definition keeps
	 * the existing manager and its state.
	 */
	public ATManager getATManager(ATDefinition atDef) 
	{
	    ATManager atManager = null;
	    // The map is created on first use. atDef must not be null, because its key is read on
	    // every path.
	    if (atManagerMap == null) {
	    	atManagerMap = new HashMap<Long,ATManager>();  
	    	atManager = new ATManager(this, atDef);
	    	atManagerMap.put(new Long(atDef.getKey()), atManager);
	    } else {
	    	atManager = atManagerMap.get(new Long(atDef.getKey()));
	    	if (atManager == null) {
	    	    atManager = new ATManager(this, atDef);
	    	    atManagerMap.put(new Long(atDef.getKey()), atManager);
	    	} else {
	    	    ATManager atManagerNew = new ATManager(this, atDef);
	    	    // For example, if the cached manager for key 42 equals the new one, the cached
	    	    // instance is returned and the new one is dropped; otherwise key 42 now maps to
	    	    // the new manager, which is returned.
	    	    if (!atManager.equals(atManagerNew)) {
	    	    	atManagerMap.put(new Long(atDef.getKey()), atManagerNew);
	    	    	atManager = atManagerNew;
	    	    }
	    	}
	    }
	    return atManager;
	} 


    public BatchManager getBatchManager() {
        if (batchManager == null) {
        	batchManager = new BatchManager(this);
        }
        return batchManager;
    }

    public InventoryBatchManager getInventoryBatchManager() {
        if (inventoryBatchManager == null) {
            inventoryBatchManager = new InventoryBatchManager(this);
        }
        return inventoryBatchManager;
    }
    public BomManager getBomManager() {
        if (bomManager == null) {
        	bomManager = new BomManager(this);
        }
        return bomManager;
    }

    public BoxManager getBoxManager() {
        if (boxManager == null) {
        	boxManager = new BoxManager(this);
        }
        return boxManager;
    }

    public CarrierManager getCarrierManager() {
        if (carrierManager == null) {
        	carrierManager = new CarrierManager(this);
        }
        return carrierManager;
    }

    public CarrierClassManager getCarrierClassManager() {
        if (carrierClassManager == null) {
        	carrierClassManager = new CarrierClassManager(this);
        }
        return carrierClassManager;
	}
	
    public ChecklistManager getChecklistManager() {
        if (checklistManager == null) {
        	checklistManager = new ChecklistManager(this);
        }
        return checklistManager;
	}

    public ChecklistInstanceManager getChecklistInstanceManager() {
        if (checklistInstanceManager == null) {
        	checklistInstanceManager = new ChecklistInstanceManager(this);
        }
        return checklistInstanceManager;
	}

	/** Connectable Manager */
    public ConnectableManager getConnectableManager() {
        if (connectableManager == null) {
        	connectableManager = new ConnectableManager(this);
        }
        return connectableManager;
	}

    public ConnectionManager getConnectionManager() {
        if (connectionManager == null) {
        	connectionManager = new ConnectionManager(this);
        }
        return connectionManager;
	}

    public ControlRecipeManager getControlRecipeManager() {
        if (controlRecipeManager == null) {
        	controlRecipeManager = new ControlRecipeManager(this);
        }
        return controlRecipeManager;
    }

    public ProcessStepControlRecipeManager getProcessStepControlRecipeManager() {
        if (processStepControlRecipeManager == null) {
        	processStepControlRecipeManager = new ProcessStepControlRecipeManager(this);
        }
        return processStepControlRecipeManager;
    }

	public DataDictionaryManager getDataDictionaryManager() {
	    if (dataDictionaryManager == null) {
	    	dataDictionaryManager = new DataDictionaryManager(this);
	    }
	    return dataDictionaryManager;
	}

	public DataDictionaryClassManager getDataDictionaryClassManager() {
	    if (dataDictionaryClassManager == null) {
	    	dataDictionaryClassManager = new DataDictionaryClassManager(this);
	    }
	    return dataDictionaryClassManager;
	}

    public DcsManager getDcsManager() {
        if (dcsManager == null) {
        	dcsManager = new DcsManager(this);
        }
        return dcsManager;
	}
    
	public SiteManager getSiteManager() {
      if (siteManager == null) {
    	  siteManager = new SiteManager(this);
      }
      return siteManager;
	}

        /** Equipment Manager */
    public EquipmentManager getEquipmentManager() {
        if (equipmentManager == null) {
        	equipmentManager = new EquipmentManager(this);
        }
        return equipmentManager;
	}


    public EquipmentClassManager getEquipmentClassManager() {
        if (equipmentClassManager == null) {
        	equipmentClassManager = new EquipmentClassManager(this);
        }
        return equipmentClassManager;
	}

    public EventSheetManager getEventSheetManager() {
        if (eventSheetManager == null) {
        	eventSheetManager = new EventSheetManager(this);
        }
        return eventSheetManager;
	}

    public FormManager getFormManager() {
        if (formManager == null) {
        	formManager = new FormManager(this);
        }
        return formManager;
	}


    /** Hierarchy Manager */
    public HierarchyManager getHierarchyManager() {
        if (hierarchyManager == null) {
        	hierarchyManager = new HierarchyManager(this);
        }
        return hierarchyManager;
	}

    public ImageManager getImageManager() {
        if (imageManager == null) {
        	imageManager = new ImageManager(this);
        }
        return imageManager;
    }
    /* Inventory Container History Manager */
    public InventoryContainerHistoryManager getInventoryContainerHistoryManager() {
    	if (inventoryContainerHistoryManager == null) {
    		inventoryContainerHistoryManager = new InventoryContainerHistoryManager(this);
        }
        return inventoryContainerHistoryManager;
	}
    
    /**
     * Passes the J2EE vendor straight through from the proxy factory.
     */
    public String getJ2EEVendor() {
		return getProxyFactory().getJ2EEVendor();
    }

    public SubroutineManager getSubroutineManager() {
        if (subroutineManager == null) {
        	subroutineManager = new SubroutineManager(this);
        }
        return subroutineManager;
	}
    
    public LabelDesignManager getLabelDesignManager() {
        if (labelDesignManager == null) {
        	labelDesignManager = new LabelDesignManager(this);
        }
        return labelDesignManager;
	}

    public LabelDataDefinitionManager getLabelDataDefinitionManager() {
        if (labelDataDefinitionManager == null) {
        	labelDataDefinitionManager = new LabelDataDefinitionManager(this);
        }
        return labelDataDefinitionManager;
	}

    /**
     * Like the parameter, query and utility managers, this one is reached only through its own
     * getter.
     */
    public LabelHistoryManager getLabelHistoryManager() {
        if (labelHistoryManager == null) {
        	labelHistoryManager = new LabelHistoryManager(this);
        }
        return labelHistoryManager;
	}

    public ListManager getListManager() {
        if (listManager == null) {
        	listManager = new ListManager(this);
        }
        return listManager;
    }

    public LocaleManager getLocaleManager() {
        if (localeManager == null) {
        	localeManager = new LocaleManager(this);
        }
        return localeManager;
	}

    public LocationManager getLocationManager() {
        if (locationManager == null) {
        	locationManager = new LocationManager(this);
        }
        return locationManager;
	}

    public LotManager getLotManager() {
        if (lotManager == null) {
        	lotManager = new LotManager(this);
        }
        return lotManager;
	}

    /** Master Recipe Manager */
    public MasterRecipeManager getMasterRecipeManager() {
        if (masterRecipeManager == null) {
        	masterRecipeManager = new MasterRecipeManager(this);
        }
        return masterRecipeManager;
	}

    public MessagesManager getMessagesManager() {
        if (messagesManager == null) {
        	messagesManager = new MessagesManager(this);
        }
        return messagesManager;
    }

	/* OrderStep Manager */
	public OrderStepManager getOrderStepManager() {
		if (orderStepManager == null) {
			orderStepManager = new OrderStepManager(this);
		}
		return orderStepManager;
	}
	/* ObjectStateHistory Manager */
	public ObjectStateHistoryManager getObjectStateHistoryManager() {
		if (objectStateHistoryManager == null) {
			objectStateHistoryManager = new ObjectStateHistoryManager(this);
		}
		return objectStateHistoryManager;
	}
	
	public ProcessStepManager getProcessStepManager() {
		if (processStepManager == null) {
		  processStepManager = new ProcessStepManager(this);
		}
		return processStepManager;
	}
    public NamedFilterManager getNamedFilterManager() {
        if (filterManager == null) {
        	filterManager = new NamedFilterManager(this);
        }
        return filterManager;
	}

    /** Pallet Manager */
    public PalletManager getPalletManager() {
        if (palletManager == null) {
        	palletManager = new PalletManager(this);
        }
        return palletManager;
	}


    public ParameterManager getParameterManager() {
        if (parameterManager == null) {
        	parameterManager = new ParameterManager(this);
        }
        return parameterManager;
	}

    public PartClassManager getPartClassManager() {
        if (partClassManager == null) {
        	partClassManager = new PartClassManager(this);
        }
        return partClassManager;
	}

    public PartManager getPartManager() {
        if (partManager == null) {
        	partManager = new PartManager(this);
        }
        return partManager;
	}

    public PersistentObjectManager getPersistentObjectManager() {
        if (persistentObjectManager == null) {
        	persistentObjectManager = new PersistentObjectManager(this);
        }
        return persistentObjectManager;
    }

    public PortManager getPortManager()
    {
        if (portManager == null)
        {
        	portManager = new PortManager(this);
        }
        return portManager;
    }

    /** Process Bom Manager */
    public ProcessBomManager getProcessBomManager() {
        if (processBomManager == null) {
        	processBomManager = new ProcessBomManager(this);
        }
        return processBomManager;
    }

    public ProductionLineManager getProductionLineManager() {
        if (productionLineManager == null) {
        	productionLineManager = new ProductionLineManager(this);
        }
        return productionLineManager;
    }

    /** The Production Queue Manager */
    public ProductionQueueManager getProductionQueueManager() {
        if (productionQueueManager == null) {
        	productionQueueManager = new ProductionQueueManager(this);
        }
        return productionQueueManager;
	}

    public QueryManager getQueryManager() {
        if (queryManager == null) {
        	queryManager = new QueryManager(this);
        }
        return queryManager;
	}
    /** Report Data Definition Manager */
    public ReportDataDefinitionManager getReportDataDefinitionManager() {
        if (reportDataDefinitionManager == null) {
        	reportDataDefinitionManager = new ReportDataDefinitionManager(this);
        }
        return reportDataDefinitionManager;
	}

    /** Report Design Manager */
    public ReportDesignManager getReportDesignManager() {
        if (reportDesignManager == null) {
        	reportDesignManager = new ReportDesignManager(this);
        }
        return reportDesignManager;
    }
    /** Report Manager */
    public ReportManager getReportManager() {
        if (reportManager == null) {
        	reportManager = new ReportManager(this);
        }
        return reportManager;
    }

    public ResourceConditionManager getResourceConditionManager() {
        if (resourceConditionManager == null) {
        	resourceConditionManager = new ResourceConditionManager(this);
        }
        return resourceConditionManager;
	}

    public ResourceRouteManager getResourceRouteManager() {
        if (resourceRouteManager == null) {
        	resourceRouteManager = new ResourceRouteManager(this);
        }
        return resourceRouteManager;
	}

    public RouteManager getRouteManager() {
        if (routeManager == null) {
        	routeManager = new RouteManager(this);
        }
        return routeManager;
	}

	/** OperationManager */
	public OperationManager getOperationManager()
	{
		if (operationManager == null)
		{
			operationManager = new OperationManager(this);
		}
		return operationManager;
	}

    public StationManager getStationManager() {
	    if (stationManager == null) {
	    	stationManager = new StationManager(this);
	    }
	    return stationManager;
	}


	/** Storage Unit manager */
    public StorageUnitManager getStorageUnitManager() {
        if (storageUnitManager == null) {
            storageUnitManager = new StorageUnitManager(this);
        }
        return storageUnitManager;
    }

	/** Storage Unit Class manager */
    public StorageUnitClassManager getStorageUnitClassManager() {
        if (storageUnitClassManager == null) {
            storageUnitClassManager = new StorageUnitClassManager(this);
        }
        return storageUnitClassManager;
    }

	/** Storage Zone manager */
    public StorageZoneManager getStorageZoneManager() {
        if (storageZoneManager == null) {
            storageZoneManager = new StorageZoneManager(this);
        }
        return storageZoneManager;
    }
	public SublotManager getSublotManager() {
	    if (sublotManager == null) {
	    	sublotManager = new SublotManager(this);
	    }
	    return sublotManager;
	}

        /** SublotStorageHistory Manager */
        public SublotStorageHistoryManager getSublotStorageHistoryManager() {
            if (sublotStorageHistoryManager == null) {
            	sublotStorageHistoryManager = new SublotStorageHistoryManager(this);
            }
            return sublotStorageHistoryManager;
    	}
    
    /** Tracking Bom Manager */
    public TBomManager getTBomManager() {
        if (tbomManager == null) {
        	tbomManager = new TBomManager(this);
        }
        return tbomManager;
	}


    public TestDefinitionManager getTestDefinitionManager() {
        if (testDefinitionManager == null) {
        	testDefinitionManager = new TestDefinitionManager(this);
        }
        return testDefinitionManager;
	}


    public UDAManager getUDAManager() {
        if (udaManager == null) {
        	udaManager = new UDAManager(this);
        }
        return udaManager;
	}

    public UnitManager getUnitManager() {
        if (unitManager == null) {
        	unitManager = new UnitManager(this);
        }
        return unitManager;
	}
    
    public UserManager getUserManager() {
        if (userManager == null) {
        	userManager = new UserManager(this);
        }
        return userManager;
	}
    public UserGroupManager getUserGroupManager() {
        if (userGroupManager == null) {
        	userGroupManager = new UserGroupManager(this);
        }
        return userGroupManager;
	}

    public UtilityManager getUtilityManager() {
        if (utilityManager == null) {
        	utilityManager = new UtilityManager(this);
        }
        return utilityManager;
	}
    public UserSequenceManager getUserSequenceManager(){
    	if (userSequenceManager==null){
    		userSequenceManager = new UserSequenceManager(this);
    	}
    	return userSequenceManager;
    }

    public WorkCenterManager getWorkCenterManager() {
        if (workCenterManager == null) {
        	workCenterManager = new WorkCenterManager(this);
        }
        return workCenterManager;
	}

    public WorkCenterClassManager getWorkCenterClassManager() {
        if (workCenterClassManager == null) {
        	workCenterClassManager = new WorkCenterClassManager(this);
        }
        return workCenterClassManager;
	}

    public WorkFlowManager getWorkFlowManager() {
          if (workFlowManager == null) {
          	workFlowManager = new WorkFlowManager(this);
          }
          return workFlowManager;
  	}

    public WorkInstructionManager getWorkInstructionManager() {
        if (workInstructionManager == null) {
        	workInstructionManager = new WorkInstructionManager(this);
        }
        return workInstructionManager;
	}


	public OrderManager getOrderManager() {
		if (orderManager == null) {
			orderManager = new OrderManager(this);
		}
		return orderManager;
	}

	/** ProcessOrderManager */
	public ProcessOrderManager getProcessOrderManager()
	{
		if (processOrderManager == null)
		{
			processOrderManager = new ProcessOrderManager(this);
		}
		return processOrderManager;
	}	

	public UnitOfMeasureManager getUnitOfMeasureManager() {
		if (unitOfMeasureManager == null)
		{
			unitOfMeasureManager = new UnitOfMeasureManager(this);
		}
		return unitOfMeasureManager;
	}
	
	public UoMConversionManager getUoMConversionManager() {
		if (uoMConversionManager == null)
		{
			uoMConversionManager = new UoMConversionManager(this);
		}
		return uoMConversionManager;
	}
	/**
	 * Built on first call and reachable only here; neither dispatcher maps a class or code to it.
	 */
	public CUDSupportManager getCUDSupportManager() {
		if(this.cudSupportManager == null) {
			this.cudSupportManager = new CUDSupportManager(this);
		}
		return cudSupportManager;
	}
    /**
     * The site number comes from DBInfo, with Integer.MAX_VALUE used when DBInfo cannot be loaded
     * yet. The monitor is kept even after DBInfo later becomes available.
     */
    private SessionMonitor getSessionMonitor() 
    {
        if (sessionMonitor == null) 
        {
            sessionMonitor = new SessionMonitor((getDBInfo() != null) ? getDBInfo().getSiteNumber() : Integer.MAX_VALUE);
        }
        return sessionMonitor;
    }
    /**
     * Replaces the cached monitor without conditions, using the site number that DBInfo reports at
     * this moment. This lets a monitor first built with Integer.MAX_VALUE be rebuilt after login;
     * the old monitor is dropped.
     */
    public SessionMonitor reGenSessionMonitor()
    {
    	sessionMonitor = new SessionMonitor((getDBInfo() != null) ? getDBInfo().getSiteNumber() : Integer.MAX_VALUE);
    	return sessionMonitor;
    }
    
    public ShiftManager getShiftManager()
    {
    	
    	if(shiftManager == null){
    		shiftManager = new ShiftManager(this);
    	}
    	return shiftManager;
    	
    }
	public WorkScheduleManager getWorkScheduleManager()
    {
    	
    	if(workScheduleManager == null){
    		workScheduleManager = new WorkScheduleManager(this);
    	}
    	return workScheduleManager;
    	
    }
	/*
	 * for distributed Trx
	 */
	 
	 public TrxInfo getTrxInfo()
	 {
		 return this.trxInfo;
	 }
	 /**
	  * Does nothing unless DBInfo enables keyed-object or server-state change events. Otherwise it
	  * opens a JMS connection with the credentials from DBInfo and registers a listener that
	  * evicts changed objects from manager caches. getDBInfo must return non-null here.
	  */
	 @SuppressWarnings("rawtypes")
	protected void initServerEventListener() {
		 DBInfo dbInfo = getDBInfo();
		 if (dbInfo.isEnableKeyedObjectChangedEvent() || dbInfo.isEnableServerStateChangeEvent() ) {
		    JmsAgent jmsAgent = new JmsAgent("ServerImpl::ServerEventListener", javax.jms.Session.AUTO_ACKNOWLEDGE,dbInfo.getJmsServerUrl());
		    javax.jms.Connection jmsConnection = jmsAgent.createNewConnection(dbInfo.getJmsUserName(), dbInfo.getJmsPassword());
		    // If no connection could be created, an error is logged and no listener is registered;
		    // login still completes.
		    if (jmsConnection != null) {
		       // The connection is handed to the distributed event manager before the listener is
		       // added to it.
		       ServerDistributedEventManager.getInstance().registerJavaEventingDistribution(jmsConnection);
			   ServerEventListener serverEventListener = new ServerEventListener() {
				@Override
				public void onServerEvent(FTPCEvent event) {
					try {
					   if (event instanceof ATRowChangedEvent) {
						  // ATRow events carry the definition name. The definition is looked up by
						  // that name, and getATManager returns the cached or rebuilt manager for
						  // it, which then fetches the row by key.
						  ATDefinition atdef = (ATDefinition)getATDefinitionManager().getObject (((ATRowChangedEvent)event).getDefinitionName ()) ;
						  ATManager atManager = getATManager (atdef) ;
						  if (atManager != null) {	 
							Keyed object = atManager.getObject(((ATRowChangedEvent)event).getObjectKey());
							if (object != null) {
							   // The eviction runs while holding the object's monitor, so it
							   // cannot interleave with other code that synchronizes on the same
							   // object.
							   synchronized(object) {
								  atManager.removeATRowFromCache(object.getKey()); 
							   }
							}
						  }							  
					   } else if (event instanceof KeyedObjectChangedEvent) {
						  // Other keyed objects are routed by their numeric type code. A code with
						  // no case throws IllegalArgumentException, which the catch below logs.
						  ObjectManager manager = getObjectManager (((KeyedObjectChangedEvent)event).getObjectType());
						  if (manager != null) {
						     Keyed object = manager.getObject(((KeyedObjectChangedEvent)event).getObjectKey());
						     if (object != null) {
						   	    synchronized(object) {
								   manager.removeObjectFromCache(object.getKey()); 
							    }
						     }
						  }
					   }
					} catch (Exception e) {
					   // Inside the listener, this refers to the anonymous listener, not
					   // ServerImpl, so the log entry names the listener as its source.
					   EventLog.logException (e, this, "onServerEvent") ;
					}
				}

				@Override
				@SuppressWarnings("unchecked")
				public Class getEventClass() {
					// Reports KeyedObjectChangedEvent as the event class of this listener.
					return KeyedObjectChangedEvent.class;
				}
			};
			ServerDistributedEventManager.getInstance().addServerEventListener(serverEventListener);
		    } else {
			   EventLog.writeError("Error initializing JMS Connection. This instance is not initialized to listen for ServerEvent.");
		    }
		}
	 }
	 
	 

	/**
	 * Purely a local check on the stored key, with no server call. Any positive key counts as
	 * logged in, and zero or a negative key does not.
	 */
	public boolean isLoggedIn() {
		if (loggedInUser > 0) {
			return true;
		}
		return false;
	}

/* 
 * Set false to bypass the access control feature. 
 */
private static boolean isAccessControlEnable = false ;
/**
 * The flag behind this getter and its setter is static and starts false. Enabling access control
 * through any instance therefore enables it for every instance in the process.
 */
public boolean isAccessControlEnabled()
{
	return isAccessControlEnable ;
}
public void setAccessControlEnabled(boolean isEnabled)
{
	isAccessControlEnable = isEnabled ;
}
//reset proxy related resources
public void reset()
{
	// The factory may be shared with copies made by dup(), so their proxy resources are reset as
	// well.
	proxyFactory.reset();
}

	/**
	 * Returns the time zone set for this instance, or the default time zone
	 * of the environment if none was set.
	 * @return time zone
	 */
	public TimeZone getTimeZone()
	{
		// With no zone set, the JVM default is read on each call, so a change to the default shows
		// through until setTimeZone assigns a zone.
		return (timeZone!= null) ? timeZone : TimeZone.getDefault();
	}

	/**
	 * Sets the time zone for this instance. A null id leaves the current setting unchanged.
	 * 
	 * @param id - time zone id to set
	 */
	public void setTimeZone(String id)
	{
          // TimeZone.getTimeZone returns GMT for an ID it does not recognise instead of null, so
          // an unknown ID such as "Mars/Base" switches this instance to GMT. Only a null ID leaves
          // the zone unchanged.
          TimeZone tz = id != null ? TimeZone.getTimeZone(id) : null;
          if ( tz != null ) 
			  timeZone = tz;
	}
        
	/**
	 * Returns the UTC offset of this instance.
	 * @return UTC offset
	 */
	public int getUTCOffset()
	{
		// The UTC offset starts at zero and is held apart from timeZone; neither setter updates
		// the other value.
		return utcOffset;
	}

	/**
	 * Sets the UTC offset for this instance.
	 * 
	 * @param value - UTC offset to set
	 */
	public void setUTCOffset(int value)
	{
		utcOffset = value;
	}

  /**
	 * Converts to a DTimestamp, using the time zone of this instance.
	 * 
	 * @param value
	 *            value in time
	 * @return timestamp
	 */
  private DTimestamp toTimestamp(Time value)
	{
  	// Formats the value's calendar in this instance's time zone as ISO 8601. The zone ID is stored
  	// as well, so the receiver knows which zone the text refers to.
  	DTimestamp result = new DTimestamp();
  	if (value != null) {
		result.setTimestamp(ISO8601CalendarFormat.format(value.getCalendar(getTimeZone()))) ;
	}
	// The zone ID is set even when value is null, so callers receive a timestamp that has a zone
	// but no time.
	result.setTimezone(getTimeZone().getID());
	return result;
	}

	/**
	 * This getter and the following configuration and task getters use the same pattern as the
	 * others; FlexibleStateModel and code 128 both map here.
	 */
	public FlexibleStateModelManager getFlexibleStateModelManager() {
		if (fsmManager == null)
		{
			fsmManager = new FlexibleStateModelManager(this);
		}
		return fsmManager;
	}
	public SemanticPropertyManager getSemanticPropertyManager() {
		if (semanticPropertyManager == null)
		{
			semanticPropertyManager = new SemanticPropertyManager(this);
		}
		return semanticPropertyManager;
	}
	public SemanticPropertySetManager getSemanticPropertySetManager() {
		if (semanticPropertySetManager == null)
		{
			semanticPropertySetManager = new SemanticPropertySetManager(this);
		}
		return semanticPropertySetManager;
	}
	public FSMConfigurationManager getFSMConfigurationManager() {
		if (fsmConfigurationManager == null)
		{
			fsmConfigurationManager = new FSMConfigurationManager(this);
		}
		return fsmConfigurationManager;
	}
	public VPVersionManager getVPVersionConfigurationManager() {
		if (vpConfigurationManager == null)
		{
			vpConfigurationManager = new VPVersionManager(this);
		}
		return vpConfigurationManager;
	}
	/**
	 * The global property config and version report managers are reached only through their
	 * getters.
	 */
	public GlobalPropertyConfigManager getGlobalPropertyConfigManager() {
		if (globalPropertyConfigManager == null)
		{
			globalPropertyConfigManager = new GlobalPropertyConfigManager(this);
		}
		return globalPropertyConfigManager;
	}
	public VPVersionReportManager getVPVersionReportManager() {
		if (vpVersionReportManager == null)
		{
			vpVersionReportManager = new VPVersionReportManager(this);
		}
		return vpVersionReportManager;
	}
	public ActivitySetTaskManager getActivitySetTaskManager() {
		if (activitySetTaskManager == null) {
			activitySetTaskManager = new ActivitySetTaskManager(this);
		}
		return activitySetTaskManager;
	}
	public EditorTaskManager getEditorTaskManager() {
		if (editorTaskManager == null) {
			editorTaskManager = new EditorTaskManager(this);
		}
		return editorTaskManager;
	}
	public FormTaskManager getFormTaskManager() {
		if (formTaskManager == null) {
			formTaskManager = new FormTaskManager(this);
		}
		return formTaskManager;
	}
	public TaskManager getTaskManager() {
		if (taskManager == null) {
			// TaskManager is the only manager built with a second constructor argument, and null
			// is passed for it here.
			taskManager = new TaskManager(this, null);
		}
		return taskManager;
	}
	public TaskGroupManager getTaskGroupManager() {
		if (taskGroupManager == null) {
			taskGroupManager = new TaskGroupManager(this);
		}
		return taskGroupManager;
	}
	
	public LDTemplateManager getLDTemplateManager() {
		if (ldTemplateManager == null)
		{
			ldTemplateManager = new LDTemplateManager(this);
		}
		return ldTemplateManager;
	}
	
	public LDTagSetDefinitionManager getLDTagSetDefinitionManager() {
		if (ldTagSetDefinitionManager == null)
		{
			ldTagSetDefinitionManager = new LDTagSetDefinitionManager(this);
		}
		return ldTagSetDefinitionManager;
	}
	
	public LogItemManager getLogItemManager()
    {
		// Unlike the other getters, creation happens under this instance's lock, so concurrent
		// first calls produce a single LogItemManager. The field is returned after the lock has
		// been released.
		synchronized (this) {
	        if (logItemManager == null) {
	        	logItemManager = new LogItemManager(this);
	        }
		}
		return logItemManager;
    }
	public TemplateRecipeManager getTemplateRecipeManager() {
		if (templateRecipeManager == null)
		{
			templateRecipeManager = new TemplateRecipeManager(this);
		}
		return templateRecipeManager;
	}
	
	public StateProxyManager getStateProxyManager() {
		if (stateProxyManager == null)
		{
			stateProxyManager = new StateProxyManager(this);
		}
		return stateProxyManager;
	}
	
	public NamedPathManager getNamedPathManager() {
		if (namedPathManager == null)
		{
			namedPathManager = new NamedPathManager(this);
		}
		return namedPathManager;
	}
	
	/**
	 * Clears the state derived from login so that the next getDBInfo and login reload it.
	 * loggedInUser, userName, the session monitor and every manager except the messages manager
	 * are left untouched.
	 */
	public void reSetLoginInfo()
	{
		// Only the local reference is cleared. The ServerFactoryImpl registry keeps its entry, so
		// the next getDBInfo picks the same cache for the site again.
		this.setSiteCache(null);
		this.setMessagesManager(null);
		this.setDBInfo(null);
		// Clearing the flag makes the next login call getDBInfo again, and with dbInfo now null
		// that call fetches DBInfo from the server.
		this.setDbInfoReloadAfterLoggedIn(false);
	}
}
