package com.lorvetro.compatibility.pnuts;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATDefinitionFilter;
import com.lorvetro.compatibility.client.ATHandler;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.AccessPrivilegeFilter;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.AccountFilter;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.ActivitySetTaskFilter;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationFilter;
import com.lorvetro.compatibility.client.ApplicationItem;
import com.lorvetro.compatibility.client.ApplicationLogItem;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.AreaFilter;
import com.lorvetro.compatibility.client.Batch;
import com.lorvetro.compatibility.client.BatchFilter;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomFilter;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.BomItemFilter;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.BoxHistory;
import com.lorvetro.compatibility.client.BoxHistoryFilter;
import com.lorvetro.compatibility.client.BoxQueueHistoryFilter;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.client.CarrierFilter;
import com.lorvetro.compatibility.client.Checklist;
import com.lorvetro.compatibility.client.ConfigurationProperty;
import com.lorvetro.compatibility.client.ConnectionFilter;
import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.ControlRecipeFilter;
import com.lorvetro.compatibility.client.CreationSublotInfo;
import com.lorvetro.compatibility.client.Crew;
import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataCollectionSetFilter;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DataDictionaryClassFilter;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DefectRepairEntryFilter;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.DsPersistentObject;
import com.lorvetro.compatibility.client.DsPersistentObjectFilter;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.EditorTaskFilter;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.EquipmentFilter;
import com.lorvetro.compatibility.client.EquipmentHistoryFilter;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.FSMConfigurationFilter;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FlexibleStateModelFilter;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.FormTaskFilter;
import com.lorvetro.compatibility.client.GlobalPropertyConfig;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.HierarchyFilter;
import com.lorvetro.compatibility.client.ImageFilter;
import com.lorvetro.compatibility.client.InventoryBatch;
import com.lorvetro.compatibility.client.InventoryBatchFilter;
import com.lorvetro.compatibility.client.InventoryContainerHistoryFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTagSetDefinitionFilter;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.LDTemplateFilter;
import com.lorvetro.compatibility.client.Label;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDataDefinitionFilter;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LabelDesignFilter;
import com.lorvetro.compatibility.client.LabelFilter;
import com.lorvetro.compatibility.client.LabelHistory;
import com.lorvetro.compatibility.client.LabelHistoryFilter;
import com.lorvetro.compatibility.client.LabelVariable;
import com.lorvetro.compatibility.client.LabelVariableFilter;
import com.lorvetro.compatibility.client.ListFilter;
import com.lorvetro.compatibility.client.LocaleFilter;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.LocationFilter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.LotBomFilter;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.LotHistoryFilter;
import com.lorvetro.compatibility.client.LotQueueHistoryFilter;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.MasterRecipeFilter;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.client.MessagesFilter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.NamedFilterFilter;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.NamedPathFilter;
import com.lorvetro.compatibility.client.ObjectStateHistoryFilter;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.OperationFilter;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.client.OrderItem;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.client.OrderStepFilter;
import com.lorvetro.compatibility.client.OrderStepInputFilter;
import com.lorvetro.compatibility.client.OrderStepOutputFilter;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.client.PalletFilter;
import com.lorvetro.compatibility.client.ParameterFilter;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.client.PartFilter;
import com.lorvetro.compatibility.client.PlannedConsumptionFilter;
import com.lorvetro.compatibility.client.PlannedProductionFilter;
import com.lorvetro.compatibility.client.PortFilter;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessBomFilter;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.client.ProcessOrderFilter;
import com.lorvetro.compatibility.client.ProcessOrderItemFilter;
import com.lorvetro.compatibility.client.ProcessStepConsumedSublotInfoFilter;
import com.lorvetro.compatibility.client.ProcessStepControlRecipe;
import com.lorvetro.compatibility.client.ProcessStepControlRecipeFilter;
import com.lorvetro.compatibility.client.ProcessStepFilter;
import com.lorvetro.compatibility.client.ProcessStepProducedSublotInfoFilter;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionLineFilter;
import com.lorvetro.compatibility.client.ProductionLineHistoryFilter;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.ProductionQueueFilter;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDataDefinitionFilter;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ReportDesignFilter;
import com.lorvetro.compatibility.client.ReportFilter;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceConditionFilter;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.ResourceRouteFilter;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.RouteFilter;
import com.lorvetro.compatibility.client.RuntimeActivitySetFilter;
import com.lorvetro.compatibility.client.RuntimeDCS;
import com.lorvetro.compatibility.client.SPParameter;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertyFilter;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.SemanticPropertySetFilter;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.ShiftFilter;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.SiteFilter;
import com.lorvetro.compatibility.client.SourceSublotInfo;
import com.lorvetro.compatibility.client.StateProxy;
import com.lorvetro.compatibility.client.StateProxyFilter;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StationFilter;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageUnitClassFilter;
import com.lorvetro.compatibility.client.StorageUnitFilter;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.StorageZoneFilter;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.SublotFilter;
import com.lorvetro.compatibility.client.SublotQuantityHistoryFilter;
import com.lorvetro.compatibility.client.SublotRelationFilter;
import com.lorvetro.compatibility.client.SublotStorageHistoryFilter;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TaskGroupFilter;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TemplateRecipeFilter;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.TestDefinitionFilter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.client.TestInstanceSet;
import com.lorvetro.compatibility.client.TransferSublotInfo;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.UnitBomFilter;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.client.UnitHistory;
import com.lorvetro.compatibility.client.UnitHistoryFilter;
import com.lorvetro.compatibility.client.UnitHoldReservationFilter;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UnitOfMeasureFilter;
import com.lorvetro.compatibility.client.UnitQueueHistoryFilter;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserFilter;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.UserGroupFilter;
import com.lorvetro.compatibility.client.UserSequence;
import com.lorvetro.compatibility.client.UserSequenceFilter;
import com.lorvetro.compatibility.client.VPVersionConfigFilter;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.client.WorkCenterFilter;
import com.lorvetro.compatibility.client.WorkCenterHistoryFilter;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.client.WorkFlowFilter;
import com.lorvetro.compatibility.client.WorkFlowHistoryFilter;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkInstructionFilter;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.client.WorkScheduleFilter;
import com.lorvetro.compatibility.spc.SPCAttribute;
import com.lorvetro.compatibility.spc.SPCGroup;
import com.lorvetro.compatibility.spc.SPCMoving;
import com.lorvetro.compatibility.ui.CheckBox;
import com.lorvetro.compatibility.ui.Color;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.EmbeddedForm;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatCheckBox;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.FlatRadioButton;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.GroupBox;
import com.lorvetro.compatibility.ui.HTMLControl;
import com.lorvetro.compatibility.ui.ListBox;
import com.lorvetro.compatibility.ui.PictureBox;
import com.lorvetro.compatibility.ui.SerialPort;
import com.lorvetro.compatibility.ui.SocketControl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.ui.Timer;
import com.lorvetro.compatibility.ui.TreeView;
import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.compatibility.ui.controls.ResourceRouteEditor;
import com.lorvetro.compatibility.ui.controls.RouteEditor;
import com.lorvetro.compatibility.ui.grid.ColumnDefinition;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler;
import com.lorvetro.compatibility.ui.taskpane.TaskPaneControl;
import com.lorvetro.compatibility.utility.DsFileReader;
import com.lorvetro.compatibility.utility.DsFileWriter;
import com.lorvetro.datadictionary.ExtendedBeanInfo;
import com.lorvetro.livedata.LiveDataGroup;
import com.lorvetro.operationalreporting.ReportDataSet;
import com.lorvetro.operationalreporting.ReportToolManager;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.smartedit.SmartEdit;

import java.awt.Font;
import java.io.File;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;

import javax.print.PrintService;

import pnuts.lang.PnutsFunction;

/**
 * Script-facing function set: each method is something a Pnuts script can call by name, so the
 * signatures are the contract those scripts depend on. Adding, removing or retyping a method
 * changes the script API and forces a change in every implementing class. Most object results come
 * back as raw Vectors, and scripts read their elements without a static type.
 */
public interface Functions {

	/**
	 * The dialog methods below return a Response, so a script can tell how the dialog ended and
	 * check for errors in one place without catching exceptions.
	 */
	public Response adjustLotDialog(Lot lot);
	public Response adjustWorkOrderDialog(Order workOrder);
	public Response adjustUnitDialog(Unit unit);

    public void beep();
	/**
	 * The begin and end bounds pick the block of grid cells that feed the chart. inc is the step
	 * between cells taken, and horizontal chooses whether rows or columns form the series.
	 */
	public void buildChartFromGrid(DsChart chart, DsGrid grid, int beginRow, int endRow, int beginColumn, int endColumn, int inc, boolean horizontal);
	/**
	 * Inverse of objectToByteArray; the two belong together so a value written with one can be
	 * read back with the other.
	 */
	public Object byteArrayToObject(byte[] data);
	public boolean changeLocale (Locale locale);
	public boolean changeUser(String UserName, String Password);
	public CheckBox checkBox();	
    /**
     * Three overloads share one job: the shorter forms leave out the title and then the font, so
     * all three should keep showing the same Response content.
     */
    public void checkAndDisplayResponse (Response response);
    public void checkAndDisplayResponse (String dialogTitle, Response response);
    public void checkAndDisplayResponse (String dialogTitle, Font font, Response response);
	/**
	 * The clear...Cache methods take no arguments and return nothing. They only drop cached
	 * objects for one type, so a script calls one after data has changed elsewhere and the next
	 * lookup must not reuse the old copy.
	 */
	public void clearAccessPrivilegeCache();
	public void clearAccountCache();
	public void clearActivityCache();
	public void clearActivitySetCache();
	public void clearApplicationCache();
	public void clearAllATRowCache();
	/**
	 * Unlike clearAllATRowCache, this clears rows for a single AT definition only.
	 */
	public void clearATRowCache(ATDefinition atDefinition);
	public void clearATDefinitionCache();
	public void clearBomCache();
	public void clearBoxCache();
	public void clearCarrierCache();
	public void clearCarrierClassCache();
	public void clearControlRecipeCache();
	public void clearProcessStepControlRecipeCache();
	public void clearDCSDefinitionCache();
	public void clearEquipmentCache();
	public void clearEquipmentClassCache();
	public void clearFilterCache();
    public void clearFormCache();
	public void clearHierarchyCache();
	public void clearImageCache();
	public void clearLabelHistoryCache();
	public void clearLabelCache();
	public void clearLabelDesignCache();
	public void clearLabelDataDefinitionCache();
    public void clearListCache();
	public void clearLocationCache();
    /**
     * Pairs with validateLoggedOnUserSignature, which sets the signature state this call clears.
     */
    public void clearLoggedOnUserSignature();
	public void clearLotCache();
	public void clearOperationCache();
	public void clearOrderStepCache();
	public void clearProcessStepCache();
	/**
	 * Pairs with setOverrideSemanticPropertyAccessPrivilege and
	 * getOverrideSemanticPropertyAccessPrivilege; the three share one stored privilege.
	 */
	public void clearOverrideSemanticPropertyAccessPrivilege();
	public void clearPartCache();
	public void clearPartClassCache();
	public void clearProductionLineCache();
	public void clearProductionQueueCache();
	public void clearResourceConditionCache();
	public void clearResourceRouteCache();
	public void clearRouteCache();
    public void clearStationCache();
    public void clearSubroutineCache();
 	public void clearTestDefinitionCache();
 	public void clearUnitCache();
 	public void clearUserCache();
    public void clearUserGroupCache();
 	public void clearWorkCenterCache();
 	public void clearWorkCenterClassCache();
 	public void clearWorkFlowCache();
 	public void clearWorkOrderCache();
    public void closeDialog(int buttonID);
 	public void closeForm();
 	/**
 	 * The compute functions read the field named by fieldName from every element of items. All
 	 * five return a double whatever the field's own type is, so integer or decimal fields come
 	 * back widened.
 	 */
 	public double computeAverage(java.util.Vector items, String fieldName);
    public double computeMedian(java.util.Vector items, String fieldName);
    public double computeMaximum(java.util.Vector items, String fieldName);
    public double computeMinimum(java.util.Vector items, String fieldName);
    public double computeSum(java.util.Vector items, String fieldName);
    /**
     * The no-argument overload below checks the password with no privilege attached. Both return
     * only a boolean, so a caller cannot tell a wrong password from a cancelled prompt.
     */
    public boolean confirmUserPassword(AccessPrivilege priv);
    public boolean confirmUserPassword();    
    public boolean copyFile(String sourceName, String targetName);
	public Account createAccount();
 	public AccountFilter createAccountFilter();
	public ActivitySet createActivitySet(String name);
	public ActivitySetFilter createActivitySetFilter();
	public ApplicationItem createApplicationItem();
	public ConfigurationProperty createConfigurationProperty();
	public ApplicationFilter createApplicationFilter();
	public Application createApplication();
	public void createAppLogEntry(String message, String logName);
	/**
	 * Scripts cannot easily build typed Java arrays, so factories such as this one and
	 * createGridColumnDefinitionArray hand back arrays of the given length.
	 */
	public Object[] createArray(int length);
	public BomItem createBomItem();
	public BomItemFilter createBomItemFilter();
	public BomFilter createBomFilter();
	public BillOfMaterials createBOM();
	public Box createBox(String name);
	public BoxFilter createBoxFilter();
	public BoxHistoryFilter createBoxHistoryFilter();
	public BoxQueueHistoryFilter createBoxQueueHistoryFilter();
	public Carrier createCarrier(String name);
 	public CarrierFilter createCarrierFilter();
	public CarrierClass createCarrierClass(String name);
 	public CarrierClassFilter createCarrierClassFilter();
	public DsChart createChart(int panelWidth, int panelHeight);
	/**
	 * Two ways to build a colour: separate channels, or one packed rgb int that matches
	 * getColor(int).
	 */
	public Color createColor(int r, int g, int b);
	public Color createColor(int rgb);
    public Crew createCrew(String crewNumber);
 	public DataCollectionSetFilter createDataCollectionSetFilter();
	/**
	 * Three ways to scope a DC instance filter: by data collection set name, by name plus an
	 * owning Keyed object, or by a RuntimeDCS already in hand.
	 */
	public DCInstanceFilter createDCInstanceFilter(String dataCollectionSetName);
	public DCInstanceFilter createDCInstanceFilter(String dataCollectionSetName, Keyed owner);
	public DCInstanceFilter createDCInstanceFilter(RuntimeDCS dataCollectionSet);
	public DefectRepairEntryFilter createDefectRepairEntryFilter(TestInstance testInstance);
	public DsList createDsList(String name);
	public HierarchyFilter createHierarchyFilter();
	public ImageFilter createImageFilter();
 	public Label createLabel(String name, String labelDesignName, byte[] labelData);
 	public LabelVariable createLabelVariable(String name, LabelDataDefinition parent);
  	public LabelFilter createLabelFilter();
	public LabelHistoryFilter createLabelHistoryFilter();
	public LabelVariableFilter createLabelVariableFilter();
 	public LabelDesign createLabelDesign(String name, String labelFormat);
 	public LabelDesignFilter createLabelDesignFilter();
    public ListFilter createListFilter();
	public LocationFilter createLocationFilter();
	public MessagesFilter createMessagesFilter();
	public OperationFilter createOperationFilter();
	public ResourceConditionFilter createResourceConditionFilter();
	public ResourceRouteFilter createResourceRouteFilter();
	public RouteFilter createRouteFilter();
    public StationFilter createStationFilter();
    public EquipmentFilter createEquipmentFilter();
    public EquipmentClass createEquipmentClass(String name);
    public Equipment createEquipment(String equipmentCode);
	public ProductionLine createProductionLine(String name);
    public Station createStation(String stationNumber);
    public WorkCenter createWorkCenter(String workCenterName);
 	public EquipmentClassFilter createEquipmentClassFilter();
 	public EquipmentHistoryFilter createEquipmentHistoryFilter();
 	public ColumnDefinition [] createGridColumnDefinitionArray(int length);
	/**
	 * cluster is passed as an int next to the member names, and members fixes the hierarchy's
	 * contents when it is created.
	 */
	public Hierarchy createHierarchy(String name, int cluster, String[] members);
    public void createGlobalFunctions(String fileName);
	public LabelDataDefinition createLabelDataDefinition(String name);
	public LabelDataDefinitionFilter createLabelDataDefinitionFilter();
	public Location createLocation(String name);
	public Lot createLot(String name, Order workOrder);
	public Lot createLotDialog(Order workOrder);
	/**
	 * The long overload fixes the name parts (prefix, part number, suffix length) and the quantity
	 * before the dialog opens. noSQLFlag is a String here, not a boolean.
	 */
	public Lot createLotDialog(Order workOrder, String prefix, String partNumber, int quantity, int suffixLength, String noSQLFlag);
	public LotBomFilter createLotBomFilter();
	public LotFilter createLotFilter();
	public LotHistoryFilter createLotHistoryFilter();
    public LocaleFilter createLocaleFilter();
	public LotQueueHistoryFilter createLotQueueHistoryFilter();
	/**
	 * The arguments fill the placeholders in defaultText. The createMessageFromID forms look up
	 * the text by ID and use defaultArguments for the values.
	 */
	public String createMessage(String defaultText, String[] arguments);
	public String createMessageFromID(DsMessages messages, String messageID, String[] defaultArguments);
	public String createMessageFromID(String messagesName, String messageID, String[] defaultArguments);
 	public SPCAttribute createSPCAttribute(int datasetSize);
	public SPCGroup createSPCGroup(int periodCount);
	public SPCMoving createSPCMoving();
    /**
     * Six createOneStandAloneUnit overloads: by route and subroutine, by composition override with
     * several serial numbers, or by composition override with one serial. Each comes with and
     * without an AccessPrivilege, and the paired forms must behave the same apart from the
     * privilege check.
     */
    public Response createOneStandAloneUnit(String partNumber, String serialNumber, String lotNumber, String location, 
    										String routeName, String subroutine, int elapsedTime, Time completionTime);   										
    public Response createOneStandAloneUnit(String partNumber, String serialNumber, String lotNumber,
    		String location, String routeName, String subroutine, int elapsedTime, Time completionTime,
    		AccessPrivilege accessPrivilege);
    /**
     * serialNumbers is a raw Vector here while the other overloads take a single serialNumber
     * String.
     */
    public Response createOneStandAloneUnit(String partNumber, BillOfMaterials compositionOverride,
    		java.util.Vector serialNumbers, 
    		String location,
    		int elapsedTime, Time completionTime);
    public Response createOneStandAloneUnit(String partNumber, BillOfMaterials compositionOverride,
    		java.util.Vector serialNumbers,
    		String location, 
    		int elapsedTime, Time completionTime, AccessPrivilege accessPrivilege);
    public Response createOneStandAloneUnit(String partNumber, String serialNumber,
    		String lotNumber, BillOfMaterials compositionOverride, String subroutine,
    		int elapsedTime, Time completionTime);
    public Response createOneStandAloneUnit(String partNumber, 
      		String serialNumber, String lotNumber,
      		BillOfMaterials compositionOverride, String subroutine, 
      		int elapsedTime, Time completionTime,  AccessPrivilege accessPrivilege);  
	public OrderItem createOrderItem();
	public ProductionLineFilter createProductionLineFilter();
    public DsPersistentObject createPersistentObject(String guid, String nameSpace);
	public ProductionLineHistoryFilter createProductionLineHistoryFilter();
	public DsPersistentObjectFilter createPersistentObjectFilter();
    public RuntimeDCS createStandAloneDCS(String dcsDefinitionName);	
 	/**
 	 * The overload that follows adds only the AccessPrivilege. The pair must stay in step so a
 	 * script gets the same result with or without the privilege.
 	 */
 	public Response createStandAloneLot(String lotNumber, int quantity,
    		String partNumber, String location, String routeName, String subroutine, String stepName,
        	boolean print, int elapsedTime, Time completionTime);  
   	public Response createStandAloneLot(String lotNumber, int quantity,
  			String partNumber, String location, String routeName, String subroutine, 
  			String stepName, boolean print, int elapsedTime, Time completionTime,
  			AccessPrivilege accessPrivilege); 		 
 	public Response createStandAloneLotDialog();
 	/**
 	 * Unserialized lots take a composition override and free-text instructions instead of a route,
 	 * subroutine and step.
 	 */
 	public Response createStandAloneUnserializedLot(String lotNumber, int quantity,
 			String partNumber, String location, BillOfMaterials compositionOverride, boolean print,
      		String instructions, int elapsedTime, Time completionTime);
  	public Response createStandAloneUnserializedLot(String lotNumber, int quantity,
  			String partNumber, String location, BillOfMaterials compositionOverride, boolean print,
    		String instructions, int elapsedTime, Time completionTime,
  			AccessPrivilege accessPrivilege);
 	/**
 	 * prefixLength and prefix come first here, unlike the other stand-alone creators, which start
 	 * with a name or number.
 	 */
 	public Response createStandAloneUnits(int prefixLength, String prefix,
    		String partNumber, String location, String routeName, String subroutine,
    		int elapsedTime, Time completionTime);
 	public Response createStandAloneUnits(int prefixLength, String prefix,
 			String partNumber, String location, String routeName, String subroutine,
    		int elapsedTime, Time completionTime,
 			AccessPrivilege accessPrivilege);
 	public Response createStandAloneUnitDialog();  
    public TestInstanceSet createTestInstanceSet(String name);
    /**
     * Overloads: the current time, a parsed string, a date only, or a full date and time.
     * createTimeOfDay sets only the time-of-day fields.
     */
    public Time createTime();
	public Time createTime(String time);
	public Time createTime(int year, int month, int day);
	public Time createTime(int year, int month, int day, int hour, int minute, int second);
	public Time createTimeOfDay(int hour, int minute, int second);
	public Operation createOperation(String name);
 	public ParameterFilter createParameterFilter();
	public Part createPart();
	public PartFilter createPartFilter();
	public PartClass createPartClass(String partClassNumber);
	public PartClassFilter createPartClassFilter();
	public ProductionQueueFilter createProductionQueueFilter();
    /**
     * Three ways to build a Response: wrap a data object, or give a default message with tokens
     * and an optional message ID for lookup.
     */
    public Response createResponseObject(Object data);
    public Response createResponseObject(String defaultMessage, String[] tokens);
    public Response createResponseObject(String defaultMessage, String messageID, String[] tokens);
    public Route createRoute(String name);
    public File createTemporaryFile(String prefix);
    public TestDefinition createTestDefinition(String name);
	public TestDefinitionFilter createTestDefinitionFilter();
	public TestInstanceFilter createTestInstanceFilter(String dataCollectionSetName);
   	public UnitBomFilter createUnitBomFilter();
	public UnitFilter createUnitFilter();
	public UnitHistoryFilter createUnitHistoryFilter();
	public UnitHoldReservationFilter createUnitHoldReservationFilter();
	public UnitQueueHistoryFilter createUnitQueueHistoryFilter();
	public User createUser(String name);
    public User createUser(String name, String password);
	public UserFilter createUserFilter();
    public UserSequence createUserSequence(String name);
    public UserSequenceFilter createUserSequenceFilter();
    /**
     * The boolean overload says whether the transaction is closed on return; the no-argument form
     * leaves that choice to the implementation.
     */
    public Response getUserTransaction();
    public Response getUserTransaction(boolean closeTransaction);
    public WorkCenterFilter createWorkCenterFilter();
    public WorkCenterHistoryFilter createWorkCenterHistoryFilter();
    public WorkCenterClass createWorkCenterClass(String name);
	public WorkCenterClassFilter createWorkCenterClassFilter();
    public WorkFlowFilter createWorkFlowFilter();
    public WorkFlowHistoryFilter createWorkFlowHistoryFilter();
    public WorkFlow createWorkFlow(String name, String plantName);
    public WorkInstruction createWorkInstruction();
    public WorkInstructionFilter createWorkInstructionFilter();
    public Order createWorkOrderDialog();
    public OrderFilter createWorkOrderFilter();
	public Order createWorkOrder(String name);
	/**
	 * getCursorAutoMode reads back the state this call sets.
	 */
	public void cursorAutoMode(boolean state);
 	public void cursorDefault();
	public void cursorWait();
	public DateTimePicker datePicker();
	public Response dcInstanceDialog(RuntimeDCS dataCollectionSet, DCInstance data);
	/**
	 * Each delete below has a matching overload that adds an AccessPrivilege. Both return a
	 * Response, so failure shows up in the result rather than as an exception.
	 */
	public Response deleteCarrierClass(CarrierClass carrierClass);
  	public Response deleteCarrierClass(CarrierClass carrierClass, AccessPrivilege accessPrivilege);
	public Response deleteEquipmentClass(EquipmentClass equipmentClass);
  	public Response deleteEquipmentClass(EquipmentClass equipmentClass, AccessPrivilege accessPrivilege);
    public boolean deleteFile(String fileName);
	/**
	 * The one-argument form acts on the current form. The two-argument form names the form, and
	 * its argument is called key there.
	 */
	public void deleteFormProperty(String pname);
    public void deleteFormProperty(Form form, String key);
	public Response deleteLabelDesign(LabelDesign labelDesign);
    /**
     * deleteList takes either the DsList itself or its name, each with and without an
     * AccessPrivilege.
     */
    public Response deleteList(DsList list);
    public Response deleteList(DsList list, AccessPrivilege accessPrivilege);
    public Response deleteList(String listName);
    public Response deleteList(String listName, AccessPrivilege accessPrivilege);
	public Response deleteLocalPersistentObject(String guid, String nameSpace);
  	public Response deleteLocalPersistentObject(String guid, String nameSpace, AccessPrivilege accessPrivilege);
	public Response deletePart(Part part);
  	public Response deletePart(Part part, AccessPrivilege accessPrivilege);
	public Response deletePartClass(PartClass partClass);
	public Response deleteApplication (Application ssl);
	public Response deleteApplication (Application ssl, AccessPrivilege accessPrivilege);
	public Response deletePartClass(PartClass partClass, AccessPrivilege accessPrivilege);
	/**
	 * Returns an Object, unlike deleteFormProperty, so the caller can see what was removed.
	 */
	public Object deleteProperty(String pname);
	public Response deleteWorkCenterClass(WorkCenterClass workCenterClass);
  	public Response deleteWorkCenterClass(WorkCenterClass workCenterClass, AccessPrivilege accessPrivilege);
  	public Response deleteWorkFlow(WorkFlow workFlow);
	public Response deleteWorkFlow(WorkFlow workFlow, AccessPrivilege accessPrivilege);
	public Response deleteWorkInstruction(WorkInstruction workInstruction);
  	public Response deleteWorkInstruction(WorkInstruction workInstruction, AccessPrivilege accessPrivilege);
	public void displayDocument(String fileNamePath, String action);
    public void dialogError(String text);
	public void dialogErrorFromId(String title, String messageID, String[] arguments);
    public void dialogOk(String title, String text);
    /**
     * The multi-button dialogs return an int for the button that was pressed. dialogOk and
     * dialogError return nothing, so a script cannot tell how they were closed.
     */
    public int dialogOkCancel(String title, String text);
    public int dialogYesNo(String title, String text);
    public int dialogYesNoCancel(String title, String text);
	/**
	 * Pairs with enableRuntimeObjectCaching; the two switch the same setting.
	 */
	public void disableRuntimeObjectCaching();
	public ComboBox dropDown();
	public ComboBox dropDownList();
	public Edit edit();
	public Response editChecklistDialog(Object data, Checklist checklist);
	public Response editTestInstanceDialog(Object data, TestInstance testInstance);
	public void enableRuntimeObjectCaching();
	public void exec(String script);
	/**
	 * Returns one int per statement, in the order given.
	 */
	public int[] executeStatements(String[] statements);
	/**
	 * match chooses whether matching or non-matching items are kept. or chooses whether an item
	 * must match any value in filterValues or all of them.
	 */
	public Vector filterItems(Vector source, Vector filterValues, String fieldName, boolean match, boolean or);
	public Vector filterItemsByTime(Vector source, String fieldName, Time startTime, Time endTime);
	public String formatBigDecimal(BigDecimal value);
	public String formatDouble(Double value);
	public String formatLongDate(Time when);
	public String formatLongTime(Time when);
	/**
	 * precision is the number of decimal places used for the formatted text.
	 */
	public String formatNumber(double value, int precision);
	public String formatShortDate(Time when);
	public String formatShortTime(Time when);
	public String formatText(String text);
	public String formatTime(Time when);
    public String formatTime(Time when, String format);
	public Account getAccountByName(String name);
	/**
	 * Activities and libraries both come back as AddOn, looked up by name or by key.
	 */
	public AddOn getActivityByName(String name);
	public AddOn getActivityByKey(long key);
	public ActivitySet getActivitySetByName(String name);
    public ActivitySet getActivitySetByName(String name, String revision);
    public Application getApplication(String applicationName);
	public Form getActiveDsForm();
	public Vector getAllAccounts();
    public Vector getAllLocales();
 	public Vector getAllActivitySets();
	public String[] getAllBoxNames();
	public Vector getAllBoxes();
	public String[] getAllCarrierNames();
	public Vector getAllCarriers();
	public Vector getAllDataCollectionSets();
    public Vector getAllEquipment();
    public String [] getAllFormNames();
    public Vector getAllHierarchies();
	public Vector getAllLabels();
	public Vector getAllLabelDataDefinitions();
	public Vector getAllLabelDesigns();
	public Vector getAllLabelHistoryObjects();
	public Vector getAllLabelVariables();
	public Vector getAllLists();
	public String[] getAllLocationNames();
	public Vector getAllLocations();
	public String[] getAllLotNames();
	public Vector getAllLots();
	public Vector getAllOperations();
	public Vector getAllProductionLines();
    public Vector getAllProductionQueues();
    public String[] getAllRouteNames();
	public Vector getAllRoutes();
    public Vector getAllStations();
    public String[] getAllSubroutineNames();
	public Vector getAllResourceRoutes();
	public Vector getAllTestDefinitions();
	public Vector getAllWorkCenters();
	public String[] getAllWorkFlowNames();
	public Vector getAllWorkFlows();
	public String[] getAllWorkOrderNumbers();
	public Vector getAllWorkOrders();
	public Vector getAllUnits();
	public Vector getAllUsers();
    public String[] getAllUnitSerialNumbers();
	public String getApplicationServerDomain();
	public String getApplicationLoggingFolder();
	/**
	 * Without tokenCount the implementation decides how each row is split. The second overload
	 * fixes the token count per row.
	 */
	public Vector getArrayDataFromActive(String procedureName);
	public Vector getArrayDataFromActive(String procedureName, int tokenCount);
	public Vector getArrayDataFromHistorical(String procedureName);
	public Vector getArrayDataFromHistorical(String procedureName, int tokenCount);
	/**
	 * With no revision given, the implementation chooses which revision to return.
	 */
	public BillOfMaterials getBom(String partNumber);
	public Box getBoxByKey(long key);
	public Box getBoxByName(String name);
	public BomItem getBomItem(Vector items, String partNumber);
	public BillOfMaterials getBom(String partNumber, String revision);
    /**
     * Each control getter comes in two forms: by name alone, or by name on a given hostForm. Use
     * the hostForm form when the control is not on the form the one-argument form looks in.
     */
    public FlatButton getButton(String name);
    public FlatButton getButton(String name, Form hostForm);
	public Carrier getCarrier(String name);
	public Carrier getCarrierByKey(long key);
	public CarrierClass getCarrierClassByKey(long key);
	public CarrierClass getCarrierClassByName(String name);
	public Vector getCategories(Vector items, String fieldName, Object filterValue);
	public DsChart getChart(String name);
	public DsChart getChart(String name, Form hostForm);
	public FlatCheckBox getCheckBox(String name);
	public FlatCheckBox getCheckBox(String name, Form hostForm);
	/**
	 * getColor accepts a packed int or a hexValue string, and both return the same Color type.
	 */
	public Color getColor(int rgb);
    public Color getColor(String hexValue);
	public ComboBox getComboBox(String name);
	public ComboBox getComboBox(String name, Form hostForm);
	public SmartEdit getSmartEdit(String name);
    public SmartEdit getSmartEdit(String name, Form hostForm);
	public Vector getConsumptionVector(BomItem bomItem);
	public Box getCurrentBox();
    public Carrier getCurrentCarrier();
    public Crew getCurrentCrew();
	public Equipment getCurrentEquipment();
    public String getCurrentLocaleName();
	public Lot getCurrentLot();
	public String getCurrentOperationName();
	public ProductionLine getCurrentProductionLine();
    public ProductionQueue getCurrentProductionQueue();
    public Route getCurrentRoute();
    public String getCurrentRouteStepName();
	public Unit getCurrentUnit();
	public User getCurrentUser();
	public WorkCenter getCurrentWorkCenter();
	public WorkFlow getCurrentWorkFlow();
	public Order getCurrentWorkOrder();
	public boolean getCursorAutoMode();
	public String getDatabaseName();
	public DataCollectionSet getDataCollectionSet(String name);
	public DateTimePicker getDateTimePicker(String name);
	public DateTimePicker getDateTimePicker(String name, Form hostForm);
    public DBInfo getDBInfo();
    public Time getDBTime();
	public Vector getDCInstanceRevisions(String dataCollectionSetName, DCInstanceFilter filter);
 	public PrintService getDefaultPrinter();
    public DeAnzaForm getDeAnzaForm(String name);
	/**
	 * The getDistinctFiltered...Column methods return a Vector of the distinct values of fieldName
	 * among the rows the filter matches. The Historical variants read historical data with the
	 * same filter types.
	 */
	public Vector getDistinctFilteredAccessPrivilegeColumn(String fieldName, AccessPrivilegeFilter filter);
	public Vector getDistinctFilteredBoxColumn(String fieldName, BoxFilter filter);
	public Vector getDistinctFilteredBoxHistoryColumn(String fieldName, BoxHistoryFilter filter);
	public Vector getDistinctFilteredBoxQueueHistoryColumn(String fieldName, BoxQueueHistoryFilter filter);
	public Vector getDistinctFilteredCarrierClassColumn(String fieldName, CarrierClassFilter filter);
	public Vector getDistinctFilteredDCInstanceColumn(String fieldName, DCInstanceFilter filter);
	public Vector getDistinctFilteredEquipmentColumn(String fieldName, EquipmentFilter filter);
	public Vector getDistinctFilteredEquipmentClassColumn(String fieldName, EquipmentClassFilter filter);
	public Vector getDistinctFilteredEquipmentHistoryColumn(String fieldName, EquipmentHistoryFilter filter);
	public Vector getDistinctFilteredHistoricalBoxColumn(String fieldName, BoxFilter filter);
	public Vector getDistinctFilteredHistoricalBoxHistoryColumn(String fieldName, BoxHistoryFilter filter);
	public Vector getDistinctFilteredHistoricalBoxQueueHistoryColumn(String fieldName, BoxQueueHistoryFilter filter);
	public Vector getDistinctFilteredHistoricalDCInstanceColumn(String fieldName, DCInstanceFilter filter);
	public Vector getDistinctFilteredHistoricalLotColumn(String fieldName, LotFilter filter);
	public Vector getDistinctFilteredHistoricalTestInstanceColumn(String fieldName, TestInstanceFilter filter);
	public Vector getDistinctFilteredHistoricalUnitColumn(String fieldName, UnitFilter filter);
	public Vector getDistinctFilteredHistoricalUnitHistoryColumn(String fieldName, UnitHistoryFilter filter);
	public Vector getDistinctFilteredHistoricalUnitQueueHistoryColumn(String fieldName, UnitQueueHistoryFilter filter);
	public Vector getDistinctFilteredHistoricalWorkOrderColumn(String fieldName, OrderFilter filter);
	public Vector getDistinctFilteredLotColumn(String fieldName, LotFilter filter);
	public Vector getDistinctFilteredPartColumn(String fieldName, PartFilter filter);
	public Vector getDistinctFilteredPartClassColumn(String fieldName, PartClassFilter filter);
	public Vector getDistinctFilteredProductionLineColumn(String fieldName, ProductionLineFilter filter);
	public Vector getDistinctFilteredProductionLineHistoryColumn(String fieldName, ProductionLineHistoryFilter filter);
	public Vector getDistinctFilteredProductionQueueColumn(String fieldName, ProductionQueueFilter filter);
	public Vector getDistinctFilteredTestInstanceColumn(String fieldName, TestInstanceFilter filter);
	public Vector getDistinctFilteredUnitColumn(String fieldName, UnitFilter filter);
	public Vector getDistinctFilteredUnitHistoryColumn(String fieldName, UnitHistoryFilter filter);
	public Vector getDistinctFilteredUnitQueueHistoryColumn(String fieldName, UnitQueueHistoryFilter filter);
	public Vector getDistinctFilteredUserColumn(String fieldName, UserFilter filter);
	public Vector getDistinctFilteredUserGroupColumn(String fieldName, UserGroupFilter filter);
 	public Vector getDistinctFilteredWorkCenterColumn(String fieldName, WorkCenterFilter filter);
	public Vector getDistinctFilteredWorkCenterHistoryColumn(String fieldName, WorkCenterHistoryFilter filter);
	public Vector getDistinctFilteredWorkCenterClassColumn(String fieldName, WorkCenterClassFilter filter);
	public Vector getDistinctFilteredWorkOrderColumn(String fieldName, OrderFilter filter);
    public DsImage getDsImage(String imageName);
	public Edit getEdit(String name);
	public Edit getEdit(String name, Form hostForm);
    public EmbeddedForm getEmbeddedForm(String name);
    public EmbeddedForm getEmbeddedForm(String name, Form hostForm);
    public Equipment getEquipmentByKey(long key);
    public Equipment getEquipmentByName(String name);
    public EquipmentClass getEquipmentClassByKey(long key);
    public EquipmentClass getEquipmentClassByName(String name);
	public Vector getExpandedConsumptionVector(BomItem bomItem);
    /**
     * Overloads add an optional wildcard and then a recursive flag. The parameter is called
     * fileName here but names the directory to list.
     */
    public Vector getFilesInDirectory(String fileName);
	public Vector getFilesInDirectory(String fileName, String wildcard);
	public Vector getFilesInDirectory(String fileName, String wildcard, boolean recursive);
	public NamedFilter getFilterByName(String filterName);
	/**
	 * Each entity has a count method paired with a list method that takes the same filter. Counts
	 * are ints here, except for master recipes, process BOMs and template recipes, whose counts
	 * return long.
	 */
	public int getFilteredAccessPrivilegeCount(AccessPrivilegeFilter filter);
	public Vector getFilteredAccessPrivileges(AccessPrivilegeFilter filter);
	public int getFilteredAccountCount(AccountFilter filter);
	public Vector getFilteredAccounts(AccountFilter filter);
	public int getFilteredActivitySetCount(ActivitySetFilter filter);
	public Vector getFilteredActivitySets(ActivitySetFilter filter);
	public int getFilteredApplicationCount(ApplicationFilter filter);
	public Vector getFilteredApplications(ApplicationFilter filter);
    public Vector getFilteredArrayData(String[] procedureNames, Filter filter);
	public int getFilteredBomCount(BomFilter filter);
	public Vector getFilteredBoms(BomFilter filter);
	public Vector getFilteredBoxHistory(BoxHistoryFilter filter);
    public int getFilteredBoxHistoryCount(BoxHistoryFilter filter);
	public Vector getFilteredBoxQueueHistory(BoxQueueHistoryFilter filter);
    public int getFilteredBoxQueueHistoryCount(BoxQueueHistoryFilter filter);
	public Vector getFilteredBoxes(BoxFilter filter);
    public int getFilteredBoxCount(BoxFilter filter);
    public int getFilteredCarrierCount(CarrierFilter filter);
	public Vector getFilteredCarriers(CarrierFilter filter);
	public int getFilteredCarrierClassCount(CarrierClassFilter filter);
	public Vector getFilteredCarrierClasses(CarrierClassFilter filter);
	/**
	 * The doubled semicolon after this declaration and the next is an empty member declaration and
	 * has no effect.
	 */
	public int getFilteredDataCollectionSetCount(DataCollectionSetFilter filter);;
	public Vector getFilteredDataCollectionSets(DataCollectionSetFilter filter);;
	public int getFilteredDCInstanceCount(DCInstanceFilter filter);
	public Vector getFilteredDCInstances(DCInstanceFilter filter);
	public Vector getFilteredEquipment(EquipmentFilter filter);
	public int getFilteredEquipmentCount(EquipmentFilter filter);
	public int getFilteredEquipmentClassCount(EquipmentClassFilter filter);
	public Vector getFilteredEquipmentClasses(EquipmentClassFilter filter);
	public Vector getFilteredEquipmentHistory(EquipmentHistoryFilter filter);
    public int getFilteredEquipmentHistoryCount(EquipmentHistoryFilter filter);
    public Vector getFilteredFlexibleStateModels(FlexibleStateModelFilter filter);
    public Vector getFilteredFSMConfigurations(FSMConfigurationFilter filter);
 	public int getFilteredHierarchyCount(HierarchyFilter filter);
	public Vector getFilteredHierarchies(HierarchyFilter filter);
	public int getFilteredHistoricalBoxCount(BoxFilter filter);
	public Vector getFilteredHistoricalBoxHistory(BoxHistoryFilter filter);
    public int getFilteredHistoricalBoxHistoryCount(BoxHistoryFilter filter);
	public Vector getFilteredHistoricalBoxQueueHistory(BoxQueueHistoryFilter filter);
    public int getFilteredHistoricalBoxQueueHistoryCount(BoxQueueHistoryFilter filter);
	public Vector getFilteredHistoricalBoxes(BoxFilter filter);
	public int getFilteredHistoricalDCInstanceCount(DCInstanceFilter filter);
	public Vector getFilteredHistoricalDCInstances(DCInstanceFilter filter);
	public int getFilteredHistoricalLotCount(LotFilter filter);
	public Vector getFilteredHistoricalLotHistory(LotHistoryFilter filter);
	public Vector getFilteredHistoricalLotQueueHistory(LotQueueHistoryFilter filter);
	public Vector getFilteredHistoricalLots(LotFilter filter);
    /**
     * Overloaded on filter type: a LotBomFilter selects through BOM data instead of lot fields.
     * Both overloads return a raw Vector.
     */
    public Vector getFilteredHistoricalLots(LotBomFilter filter);
    public int getFilteredHistoricalTestInstanceCount(TestInstanceFilter filter);
	public Vector getFilteredHistoricalTestInstances(TestInstanceFilter filter);
	public int getFilteredHistoricalUnitCount(UnitFilter filter);
	public Vector getFilteredHistoricalUnitHistory(UnitHistoryFilter filter);
    public int getFilteredHistoricalUnitHistoryCount(UnitHistoryFilter filter);
	public Vector getFilteredHistoricalUnitQueueHistory(UnitQueueHistoryFilter filter);
    public int getFilteredHistoricalUnitQueueHistoryCount(UnitQueueHistoryFilter filter);
	public Vector getFilteredHistoricalUnits(UnitFilter filter);
    public Vector getFilteredHistoricalUnits(UnitBomFilter filter);
    public int getFilteredHistoricalWorkOrderCount(OrderFilter filter);
	public Vector getFilteredHistoricalWorkOrders(OrderFilter filter);
	public int getFilteredImageCount(ImageFilter filter);
	public int getFilteredLabelCount(LabelFilter filter);
	public Vector getFilteredLabels(LabelFilter filter);
	public int getFilteredLabelHistoryCount(LabelHistoryFilter filter);
	public Vector getFilteredLabelHistoryObjects(LabelHistoryFilter filter);
	public Vector getFilteredLabelVariables(LabelVariableFilter filter);
	public int getFilteredLabelVariableCount(LabelVariableFilter filter);
	public Vector getFilteredLabelDataDefinitions(LabelDataDefinitionFilter filter);
	public int getFilteredLabelDataDefinitionCount(LabelDataDefinitionFilter filter);
	public int getFilteredLabelDesignCount(LabelDesignFilter filter);
	public Vector getFilteredLabelDesigns(LabelDesignFilter filter);
	public Vector getFilteredImages(ImageFilter filter);
	public int getFilteredListCount(ListFilter filter);
	public Vector getFilteredLists(ListFilter filter);
	public int getFilteredLocationCount(LocationFilter filter);
	public Vector getFilteredLocations(LocationFilter filter);
	public int getFilteredLotCount(LotFilter filter);
    public Vector getFilteredLotHistory(LotHistoryFilter filter);
	public int getFilteredLotHistoryCount(LotHistoryFilter filter);
	public Vector getFilteredLotQueueHistory(LotQueueHistoryFilter filter);
    public int getFilteredLotQueueHistoryCount(LotQueueHistoryFilter filter);
	public Vector getFilteredLocale(LocaleFilter filter);
	public Vector getFilteredLots(LotFilter filter);
    public Vector getFilteredLots(LotBomFilter filter);
    public int getFilteredMessagesCount(MessagesFilter filter);
	public Vector getFilteredMessages(MessagesFilter filter);
    public int getFilteredOperationCount(OperationFilter filter);
    public Vector getFilteredOperations(OperationFilter filter);
    public int getFilteredParameterCount(ParameterFilter filter);
    public Vector getFilteredParameters(ParameterFilter filter);
    public int getFilteredPartCount(PartFilter filter);
    public Vector getFilteredParts(PartFilter filter);
	public int getFilteredPartClassCount(PartClassFilter filter);
	public Vector getFilteredPartClasses(PartClassFilter filter);
	public Vector getFilteredProductionLines(ProductionLineFilter filter);
	public int getFilteredProductionLineCount(ProductionLineFilter filter);
	public Vector getFilteredProductionLineHistory(ProductionLineHistoryFilter filter);
	public int getFilteredProductionLineHistoryCount(ProductionLineHistoryFilter filter);
	public int getFilteredProductionQueueCount(ProductionQueueFilter filter);
	public Vector getFilteredProductionQueues(ProductionQueueFilter filter);
	public int getFilteredResourceConditionCount(ResourceConditionFilter filter);
	public Vector getFilteredResourceConditions(ResourceConditionFilter filter);
	public int getFilteredResourceRouteCount(ResourceRouteFilter filter);
	public Vector getFilteredResourceRoutes(ResourceRouteFilter filter);
	public int getFilteredRouteCount(RouteFilter filter);
	public Vector getFilteredRoutes(RouteFilter filter);
	public int getFilteredStationCount(StationFilter filter);
    public Vector getFilteredStations(StationFilter filter);
 	public int getFilteredTestDefinitionCount(TestDefinitionFilter filter);
	public Vector getFilteredTestDefinitions(TestDefinitionFilter filter);
    public int getFilteredTestInstanceCount(TestInstanceFilter filter);
	public Vector getFilteredTestInstances(TestInstanceFilter filter);
	public int getFilteredUnitCount(UnitFilter filter);
	public Vector getFilteredUnitHistory(UnitHistoryFilter filter);
    public int getFilteredUnitHistoryCount(UnitHistoryFilter filter);
	public Vector getFilteredUnitQueueHistory(UnitQueueHistoryFilter filter);
    public int getFilteredUnitQueueHistoryCount(UnitQueueHistoryFilter filter);
	public Vector getFilteredUnits(UnitFilter filter);
    public Vector getFilteredUnits(UnitBomFilter filter);
    public Vector getFilteredUnits(UnitHoldReservationFilter filter);
    public int getFilteredUserCount(UserFilter filter);
	public Vector getFilteredUsers(UserFilter filter);
	public int getFilteredUserGroupCount(UserGroupFilter filter);
	public Vector getFilteredUserGroups(UserGroupFilter filter);
	public int getFilteredUserSequenceCount(UserSequenceFilter filter);
	public Vector getFilteredUserSequences(UserSequenceFilter filter);
	public Vector getFilteredWorkCenters(WorkCenterFilter filter);
	public int getFilteredWorkCenterCount(WorkCenterFilter filter);
	public Vector getFilteredWorkCenterHistory(WorkCenterHistoryFilter filter);
	public int getFilteredWorkCenterHistoryCount(WorkCenterHistoryFilter filter);
	public int getFilteredWorkCenterClassCount(WorkCenterClassFilter filter);
	public Vector getFilteredWorkCenterClasses(WorkCenterClassFilter filter);
	public int getFilteredWorkFlowCount(WorkFlowFilter filter);
	public Vector getFilteredWorkFlows(WorkFlowFilter filter);
	public Vector getFilteredWorkFlowHistory(WorkFlowHistoryFilter filter);
 	public int getFilteredWorkFlowHistoryCount(WorkFlowHistoryFilter filter);
	public int getFilteredWorkInstructionCount(WorkInstructionFilter filter);
	public Vector getFilteredWorkInstructions(WorkInstructionFilter filter);
	public int getFilteredWorkOrderCount(OrderFilter filter);
	public Vector getFilteredWorkOrders(OrderFilter filter);
	public Form getForm(String name);
	public Object getFormProperty(String pname);
    public Object getFormProperty(Form form, String key);
    public DsGrid getGrid(String name);
    public DsGrid getGrid(String name, Form hostForm);
    public ColumnDefinition[] getGridColumnDefintionsFromDialog(DsGrid grid);
	public GroupBox getGroupBox(String name);
	public GroupBox getGroupBox(String name, Form hostForm);
	public Hierarchy getHierarchy(String name);
    public HTMLControl getHtmlControl(String name);
    public HTMLControl getHtmlControl(String name, Form hostForm);
	/**
	 * Historical lookups take asOfDate as a String, not a Time, so the caller must format the date
	 * before passing it.
	 */
	public AccessPrivilege getHistoricalAccessPrivilegeByKey(long key, String asOfDate);
	public AccessPrivilege getHistoricalAccessPrivilegeByName(String name, String asOfDate);
	public Vector getHistoricalAccessPrivilegesByName(String name);
	public Box getHistoricalBoxByKey(long key, String asOfDate);
	public Box getHistoricalBoxByName(String name, String asOfDate);
	public Vector getHistoricalBoxesByName(String name);
	public CarrierClass getHistoricalCarrierClassByKey(long key, String asOfDate);
	public CarrierClass getHistoricalCarrierClassByName(String name, String asOfDate);
	public Vector getHistoricalCarrierClassesByName(String name);
	public Vector getHistoricalDCInstanceRevisions(String dataCollectionSetName, DCInstanceFilter filter);
    public EquipmentClass getHistoricalEquipmentClassByKey(long key, String asOfDate);
    public EquipmentClass getHistoricalEquipmentClassByName(String name,
			String asOfDate);
	public Vector getHistoricalEquipmentClassesByName(String name);
	public Lot getHistoricalLotByKey(long key, String asOfDate);
	/**
	 * Without asOfDate, this returns a Vector of every historical match. The overload that takes
	 * asOfDate returns a single Lot. The same pattern applies to parts, units, user groups and
	 * work orders.
	 */
	public Vector getHistoricalLotByName(String name);
	public Lot getHistoricalLotByName(String name, String asOfDate);
	/**
	 * Overloads: by key returns one Part; by part number and date returns a Vector; adding a
	 * revision narrows the result to one Part.
	 */
	public Part getHistoricalPart(long key, String asOfDate);
	public Vector getHistoricalPart(String partNumber, String asOfDate);
 	public Part getHistoricalPart(String partNumber, String revision, String asOfDate);
	public PartClass getHistoricalPartClassByKey(long key, String asOfDate);
	public PartClass getHistoricalPartClassByName(String name, String asOfDate);
	public Vector getHistoricalPartClassesByName(String name);
	public Unit getHistoricalUnitByKey(long key, String asOfDate);
    public Vector getHistoricalUnitBySerialNumber(String serialNumber);      
	public Unit getHistoricalUnitBySerialNumber(String serialNumber, String partNumber, String asOfDate);
    /**
     * Looks up by a contained serial number and part number and returns one Unit, not a Vector.
     */
    public Unit getHistoricalUnitWithLatestLifecycle(String containedSerialNumber, String partNumber);
	public UserGroup getHistoricalUserGroupByKey(long key, String asOfDate);
	public Vector getHistoricalUserGroupsByName(String name);
	public UserGroup getHistoricalUserGroupByName(String name, String asOfDate);
    public WorkCenterClass getHistoricalWorkCenterClassByKey(long key, String asOfDate);
	public WorkCenterClass getHistoricalWorkCenterClassByName(String name, String asOfDate);
	public Vector getHistoricalWorkCenterClassesByName(String name);
	public Vector getHistoricalWorkOrder(String workOrderNumber);
 	public Order getHistoricalWorkOrder(String workOrderNumber, String asOfDate);
	public ImageIcon getImage(String filename);
	public Vector getIncompleteLots(String partNumberFilter);
    public Vector getIncompleteLots(String partNumberFilter, String lotNumberFilter);
	public Vector getIncompleteOrderItems(String partNumberFilter);
    public Vector getIncompleteOrderItems(String partNumberFilter, String workOrderNumberFilter);
	public FlatLabel getLabel(String name);
    public Label getLabelByKey(long key);
	public Label getLabelByGUID(String containerID);
	public Label getLabelByName(String name);
	public Vector getLabelsByObject(Keyed containedObject);
	public Vector getLabelsByLabelDesign(LabelDesign labelDesign);
	public FlatLabel getLabel(String name, Form hostForm);
	public LabelDataDefinition getLabelDataDefinition(String name);
	public LabelDataDefinition getLabelDataDefinition(long key);
	public LabelDesign getLabelDesign(long key);
	public LabelDesign getLabelDesign(String name, String version);
	public LabelHistory getLabelHistoryByKey(long key);
	public Vector getLabelHistoryObjects(Label label);
 	public LabelVariable getLabelVariable(long key);
	public Vector getLabelVariables(LabelDataDefinition parent);
 	public Response getLastResponse();
	public AddOn getLibraryByName(String name);
    public AddOn getLibraryByKey(long key);
    public DsList getList(String name);
    public ListBox getListBox(String name);
    public ListBox getListBox(String name, Form hostForm);
	/**
	 * Both overloads take Object for the lists so scripts can pass any collection type, and the
	 * selection comes back as a String.
	 */
	public String getListSelectionDialog(String title, java.lang.Object listItems, java.lang.Object selectedItems);
    public String getListSelectionDialog(String title, java.lang.Object selectedItems);
	public Vector getLoadedBatches();
	public String[] getLoadedBoxNames();
	public Vector getLoadedBoxes();
	public String[] getLoadedCarrierNames();
	public Vector getLoadedCarriers();
	public Vector getLoadedControlRecipes();
    public String[] getLoadedLocationNames();
    public Vector getLoadedLocations();
	public String[] getLoadedLotNames();
	public Vector getLoadedLots();
    public Vector getLoadedOperations();
    public Vector getLoadedOrderSteps();
	public String[] getLoadedRouteNames();
	public Vector getLoadedRoutes();
	public Vector getLoadedSublots();
    public Vector getLoadedWorkFlows();
    public String[] getLoadedWorkOrderNumbers();
    public Vector getLoadedWorkOrders();
	public Vector getLoadedUnits();
	public Vector getLoadedUsers();
	public String[] getLoadedUnitSerialNumbers();
	/**
	 * Returns a Response that wraps the result, while the other filtered getters return a Vector
	 * directly.
	 */
	public Response getLocalFilteredPersistentObjectVector(DsPersistentObjectFilter filter);
	public Location getLocation(String name);
	public Lot getLotByKey(long key);
	public Lot getLotByName(String name);
	/**
	 * The active step, line and work center narrow the lots returned, on top of nameFilter and
	 * route.
	 */
	public Vector getLotsByNameAtStep(String nameFilter, Route route, Step activeStep, 
			ProductionLine activeLine, WorkCenter activeWorkCenter);
	public Vector getLotsByNameAtQueue(String nameFilter, Route route, Queue activeQueue, 
			ProductionLine activeLine, ProductionQueue activeProductionQueue);
    public Vector getClosedLotsByNameOnRoute(String nameFilter, Route route);
	public Vector getFinishedLotsByNameOnRoute(String nameFilter, Route route);
	public Vector getShippedLotsByNameOnRoute(String nameFilter, Route route);
	public DsMessages getMessages(String name);
	public String getMessage(String messageID, String defaultMessage);
    public String getFirstLocalizedErrorMessage(Response response);
    public String getLocalizedErrorMessageByCode(String errorCode);
	public int getMinimumPasswordLength();
	/**
	 * Two ways to open the connection: a Properties object or a separate user name and password.
	 * The caller owns the returned java.sql.Connection and must close it.
	 */
	public java.sql.Connection getOdbcConnection(String dataSourceName, java.util.Properties properties);
	public java.sql.Connection getOdbcConnection(String dataSourceName, String userName, String password);
	public Operation getOperation(String name);
    public AccessPrivilege getOverrideSemanticPropertyAccessPrivilege();
	public Part getPart(long key);
	public Part getPartByExtendedRevision(String partNumber, String extendedRevision);
    public ProcessBillOfMaterials getProcessBomByExtendedRevision(String processBomNumber, String processBomRevision);
    public Route getRouteByExtendedRevision(String routeName, String routeRevision);
    public MasterRecipe getMasterRecipeByExtendedRevision(String masterRecipeName, String masterRecipeRevision);
	public Part getPart(String name);
	public Part getPart(String name, String revision);
	public PartClass getPartClassByKey(long key);
	public PartClass getPartClassByName(String name);
    public PictureBox getPictureBox(String name);
    public PictureBox getPictureBox(String name, Form hostForm);
    public PlantScheduler getPlantScheduler(String name);
    public PlantScheduler getPlantScheduler(String name, Form hostForm);
	public ProductionLine getProductionLineByKey(long key);
	public ProductionLine getProductionLineByName(String name);
    public ProductionQueue getProductionQueueByKey(long key);
    public ProductionQueue getProductionQueueByName(String name);
	public Properties getPropertiesObject();
	public Object getProperty(String key);
	public FlatRadioButton getRadioButton(String name);
	public FlatRadioButton getRadioButton(String name, Form hostForm);
	public Route getRoute(String name);
	public Route getRoute(String name, String revision);
	public MasterRecipe getMasterRecipe(String name, String revision);
	public ResourceCondition getResourceCondition(String name);
	public ResourceRoute getResourceRoute(String name);
    public ResourceRouteEditor getResourceRouteEditor(String name);
    public ResourceRouteEditor getResourceRouteEditor(String name, Form hostForm);
    public RouteEditor getRouteEditor(String name);
    public RouteEditor getRouteEditor(String name, Form hostForm);
    public Step getRouteStepName(String routeName, String stepName);
	public String getSchemaVersion();
    public SerialPort getSerialPort(String name);
    public SerialPort getSerialPort(String name, Form hostForm);
	public String getServerName();
	public String getSiteId();
    public SocketControl getSocketControl(String name);
    public SocketControl getSocketControl(String name, Form hostForm);
	/**
	 * With no argument, returns the current station; with a name, looks one up.
	 */
	public Station getStation();
    public Station getStation(String name);
    /**
     * The stored procedure getters return a Response, and a returnValue SPParameter carries the
     * procedure's return value separately from the parameter array.
     */
    public Response getStoredProcArrayDataFromActive(String procedureName, SPParameter[] parameter, SPParameter returnValue);
	public Response getStoredProcArrayDataFromHistorical(String procedureName, SPParameter[] parameter, SPParameter returnValue);
	public Subroutine getSubroutine(String name);
	public Response getTemplateBomByBomName(String bomName, String partNumber);
	public Response getTemplateBomByPartNumber(String partNumber);
	public Response getTemplateBomByPartNumber(String partNumber, String revision);
    public TestDefinition getTestDefinition(String name);
    public String getTextEntryDialog(String text);
    public String getTextEntryDialog(String title, String text);
    /**
     * Returns two strings, one for each prompt. The four-argument form seeds both fields with
     * value1 and value2.
     */
    public String[] getTextEntryTwoDialog(String text1, String text2);
    public String[] getTextEntryTwoDialog(String text1, String text2, String value1, String value2);
    public Timer getTimer(String name);
    public Timer getTimer(String name, Form hostForm);
	/**
	 * The getTopFiltered methods cap the result at rowLimit rows, which comes before the filter in
	 * every signature.
	 */
	public Vector getTopFilteredBoxHistory(int rowLimit, BoxHistoryFilter filter);
	public Vector getTopFilteredBoxQueueHistory(int rowLimit, BoxQueueHistoryFilter filter);
	public Vector getTopFilteredBoxes(int rowLimit, BoxFilter filter);	
    public Vector getTopFilteredDCInstances(int rowLimit, DCInstanceFilter filter);
	public Vector getTopFilteredEquipmentHistory(int rowLimit, EquipmentHistoryFilter filter);
	public Vector getTopFilteredHistoricalBoxHistory(int rowLimit, BoxHistoryFilter filter);
	public Vector getTopFilteredHistoricalBoxQueueHistory(int rowLimit, BoxQueueHistoryFilter filter);
	public Vector getTopFilteredHistoricalBoxes(int rowLimit, BoxFilter filter);
	public Vector getTopFilteredHistoricalDCInstances(int rowLimit, DCInstanceFilter filter);
	public Vector getTopFilteredHistoricalUnitHistory(int rowLimit, UnitHistoryFilter filter);
	public Vector getTopFilteredHistoricalUnitQueueHistory(int rowLimit, UnitQueueHistoryFilter filter);
	public Vector getTopFilteredHistoricalUnits(int rowLimit, UnitFilter filter);
	public Vector getTopFilteredLotHistory(int rowLimit, LotHistoryFilter filter);
	public Vector getTopFilteredLotQueueHistory(int rowLimit, LotQueueHistoryFilter filter);
	public Vector getTopFilteredLots(int rowLimit, LotFilter filter);
	public Vector getTopFilteredProductionLineHistory(int rowLimit, ProductionLineHistoryFilter filter);
	public Vector getTopFilteredTestInstances(int rowLimit, TestInstanceFilter filter);
	public Vector getTopFilteredUnitHistory(int rowLimit, UnitHistoryFilter filter);
	public Vector getTopFilteredUnitQueueHistory(int rowLimit, UnitQueueHistoryFilter filter);
	public Vector getTopFilteredUnits(int rowLimit, UnitFilter filter);
	public Vector getTopFilteredWorkCenterHistory(int rowLimit, WorkCenterHistoryFilter filter);
	public Vector getTopFilteredWorkFlowHistory(int rowLimit, WorkFlowHistoryFilter filter);
 	public TreeView getTreeView(String name);
 	public TreeView getTreeView(String name, Form hostForm);
    public TaskPaneControl getTaskPane(String name);
    public TaskPaneControl getTaskPane(String name, Form hostForm);
 	public Response getUnitAndStartAtOperation(String unitNumber, String routeName, String activeOperation, boolean consoleMode);
 	public Response getUnitAndStartAtRouteStep(String unitNumber, String routeName, String activeStep, boolean consoleMode);
	public Unit getUnitByKey(long key);
	public Unit getUnitBySerialNumber(String serialNumber);
	public Unit getUnitBySNandPN(String serialNumber, String partNumber);
	public User getUser(String name);
    public UserSequence getUserSequenceByKey(long key);
    public UserSequence getUserSequenceByName(String name);
	public String getVersion();
	public Vector getWhereLotConsumed(Lot lot, boolean includeHistory);	
	public WorkCenter getWorkCenterByKey(long key);
	public WorkCenter getWorkCenterByName(String name);
	public WorkCenterClass getWorkCenterClassByKey(long key);
	public WorkCenterClass getWorkCenterClassByName(String name);
	public WorkFlow getWorkFlowByKey(long key);
	public WorkFlow getWorkFlowByName(String name);
    public WorkInstruction getWorkInstruction(String name);
    public Order getWorkOrder(String name);
 	public Order getWorkOrderByKey(long key);
	public Vector groupItems(Vector source, Vector groupValues, String fieldName, Object groupingValue);
	public Hashtable hashtable();
 	public void importSubroutine(String fileNamePath);
 	public boolean isValidSubroutine(String name);
	public void launchAssociatedProgram(String fileNamePath);
	public void launchInternetExplorer(String url, boolean fullscreen, boolean toolbar, boolean statusbar);
    public void logErrorMessage(String text);
	public void logInfoMessage(String text);
	public void logoff();
	public boolean logon(String userName, String password);
	public boolean logon(String userName, String password, boolean force);
    public byte[] objectToByteArray(java.lang.Object object);
    public String openFileDialog();
	public Object[] openFileDialogEx();
	/**
	 * The wait is in milliseconds.
	 */
	public void pause(long milliseconds);
	public Vector parseString(String source, String delimiter);
	public void printChart(DsChart chart, boolean showDialog);
	public void printChart(DsChart chart, boolean showDialog, String printerName, boolean landscape);
	public void printChart(DsChart chart, boolean showDialog, String printerName, boolean landscape, double scale, double resolution, double logicalWidth, double logicalHeight);
    public void printForm(boolean showDialog);
    public void printFormLabel(Form form, boolean showDialog, double leftMargin, double topMargin, int rotation, int cells);
	public void printGrid(DsGrid grid, boolean showDialog, String orientation, boolean autosize, double logicalWidth);
    /**
     * Each progress bar property uses one name for get and set: no argument reads the value, one
     * argument writes it.
     */
    public Color progressBarColor();
    public void progressBarColor(Color color);
    public boolean progressBarIndeterminate();
    public void progressBarIndeterminate(boolean indeterminate);
    public int progressBarMaximum();
    public void progressBarMaximum(int maximum);
    public int progressBarMinimum();
    public void progressBarMinimum(int minimum);
    public int progressBarValue();
    public void progressBarValue(int position);
    public boolean progressBarVisible();
    public void progressBarVisible(boolean visible);
    /**
     * With no path, the file is chosen by the implementation. The path overload reads the named
     * file. writeBytesToFile, readTextFile and writeTextFile follow the same split.
     */
    public byte[] readBytesFromFile();
	public byte[] readBytesFromFile(String fileNamePath);
	public DsFileReader readTextFile();
    public DsFileReader readTextFile(String fileNamePath);
    /**
     * Bulk receipt takes a BigDecimal quantity; receiveLot below takes an int, so fractional
     * quantities are possible only through the bulk calls.
     */
    public Response receiveBulkLot(BigDecimal quantity, Part part, boolean printLabel, Carrier container);
    public Response receiveBulkLot(BigDecimal quantity, Part part, boolean printLabel, Carrier container, Time creationDate, String lotStatus);
	public Response receiveBulkLot(String lotNumber, BigDecimal quantity, Part part, boolean printLabel, Route route, Carrier container);
    public Response receiveBulkLot(String lotNumber, BigDecimal quantity, Part part, boolean printLabel, Route route, Carrier container, Time creationDate, String lotStatus);
    public Response receiveLot(int quantity, Part part, boolean printLabel, Carrier container);
    public Response receiveLot(String lotNumber, int quantity, Part part, boolean printLabel, Route route, Carrier container);
    public Response receiveUnit(String serialNumber, Part part, boolean printLabel, Carrier container); 
	public Response receiveUnit(String serialNumber, Part part, boolean printLabel, Route route, Carrier container);
    public Response removeUserSequenceByKey(long key);
	public Response removeUserSequenceByKey(long key, AccessPrivilege accessPrivilege); 
	public Response removeUserSequenceByName(String name);
	public Response removeUserSequenceByName(String name, AccessPrivilege accessPrivilege);
	public boolean renameFile(String oldFileName, String newFileName);
    public BoxHistory returnBoxHistory(Vector data, String keyFieldName);
	public UnitHistory returnUnitHistory(Vector data, String keyFieldName);
	public String routeStepAndOperationToOperation(String stepName);
	public String routeStepAndOperationToRouteStep(String stepName);
	public Object runControlScript(String scriptName, String message);
    /**
     * Runs the function on a thread and returns a FunctionThread for it. runGuiFunction returns
     * nothing.
     */
    public FunctionThread runFunctionThread(PnutsFunction function);
    public FunctionThread runFunctionThread(PnutsFunction function, Object[] arguments);
    public void runGuiFunction(PnutsFunction function);
	public void runGuiFunction(PnutsFunction function, Object[] arguments);
	public String saveFileDialog();
	public Color selectColorDialog(Color initialColor);
	public Time selectDateDialog();
	public Time selectDateDialog(Time initialDate);
	public Time selectTimeDialog();
	public Time selectTimeDialog(Time initialTime);
	public Response sendEmail(String recipientList, String subject, String bodyContent);
	/**
	 * The long form adds cc and bcc lists, a receipt flag and a Vector of attachments.
	 */
	public Response sendEmail(String recipientList, String ccList, String bccList, String subject, String bodyContent, boolean includeReceipt, Vector attachments);
	public void setCurrentBox(Box object);
    public void setCurrentCarrier(Carrier carrier);
	public void setCurrentEquipment(Equipment object);
	public void setCurrentLot(Lot object);
	public void setCurrentOperationName(String name);
	public void setCurrentProcessOrder(ProcessOrder object);
	public void setCurrentProductionLine(ProductionLine object);
    public void setCurrentProductionQueue(ProductionQueue object);
    public void setCurrentRoute(Route route);
    public void setCurrentRouteStepName(String name);
	public void setCurrentUnit(Unit object);
	public void setCurrentWorkCenter(WorkCenter object);
	public void setCurrentWorkFlow(WorkFlow object);
	public void setCurrentWorkOrder(Order object);
	public void setEmailFromAddress(String value);
	/**
	 * Returns a boolean for whether the constraints were set.
	 */
	public boolean setFilterConstraints(Filter filter);
    public void setFormProperty(String pname, Object value);
    public void setFormProperty(Form form, String key, Object value);
    public void setFormTitle(String title);
    public void setMenuItemEnabled(String[] items, boolean enabled);
    public void setOverrideSemanticPropertyAccessPrivilege(AccessPrivilege accessPrivilege);
	public void setProperty(String pname, Object value);
	public void setStatusBarBorderStyle(int style);
	public void setStatusBarField(int id, String value);
	public void setStatusBarVisible(boolean visible);
	public void setThirdPartyLoggers();
    public void setMenuBarVisible(boolean visible);
	public Object showAsDialog(String formName);
    public Object showAsDialog(Form form);
	public void showAsForm(String formName);
	public void showAsForm(Form form);
	public void showCarrierDetailsDialog(Carrier container);
 	public Vector sortVector(Vector source, String fieldName, boolean ascending);
	public StringBuffer stringBuffer();
	public BigDecimal stringToBigDecimal(String value);
	public boolean stringToBoolean(String value);
	public double stringToDouble(String value);
	public int stringToInt(String value);
	public short stringToShort(String value);
	public Time stringToTime(String stringDate, String dateFormat);
	/**
	 * subroutine takes at most four arguments in a fixed-arity form.
	 */
	public Object subroutine(String name);
	public Object subroutine(String name, Object arg1);
	public Object subroutine(String name, Object arg1, Object arg2);
	public Object subroutine(String name, Object arg1, Object arg2, Object arg3);
	public Object subroutine(String name, Object arg1, Object arg2, Object arg3, Object arg4);
	public DateTimePicker timePicker();
	public String toDBString(Object source);
	public Object userScript(String scriptName);
	public Object userScript(String scriptName, Object data);	
	/**
	 * Each overload adds parameters to the one before it: execution time and location, then an
	 * AccessPrivilege.
	 */
	public Response validateLoggedOnUserSignature(String password, String remarks, String objectClass);
	public Response validateLoggedOnUserSignature(String password, String remarks, String objectClass, Time executionTime, String location);
	public Response validateLoggedOnUserSignature(String password, String remarks, String objectClass, Time executionTime, String location, AccessPrivilege accessPrivilege);
	public Vector vector();
	public Vector vectorIntersect(Vector source1, Vector source2);
	public Vector vectorUnion(Vector source1, Vector source2);
    public void viewChecklistDialog(Object data, Checklist checklist);
    public void viewTestInstanceDialog(TestInstance testInstance);
	public void writeBytesToFile(byte[] value);
	public void writeBytesToFile(byte[] value, String fileNamePath);    
    public DsFileWriter writeTextFile();
  	public DsFileWriter writeTextFile(String fileNamePath);
    /**
     * append chooses between adding to the file and replacing it; the shorter overloads leave that
     * choice to the implementation.
     */
    public DsFileWriter writeTextFile(String fileNamePath, boolean append);
    public ATHandler createATHandler(String atName);
    public Vector getAllATDefinitions();
    public ATDefinition getATDefinition(String atName);
    public ATRowFilter createATRowFilter(String atName);
    public ATDefinitionFilter createATDefinitionFilter();
    public int getFilteredATDefinitionCount(ATDefinitionFilter atFilter);
	public Vector getFilteredATDefinitions(ATDefinitionFilter atFilter);
    public int getFilteredATRowCount(ATRowFilter atRowFilter);
    public int getFilteredATRowCount(ATRowFilter atRowFilter, ATDefinition atDefinition);
	/**
	 * rowOnly is passed on every AT row query. The optional ATDefinition scopes the query to one
	 * definition.
	 */
	public Vector getFilteredATRows(ATRowFilter atRowFilter, boolean rowOnly);
	public Vector getFilteredATRows(ATRowFilter atRowFilter, boolean rowOnly, ATDefinition atDefinition);
	public int getFilteredHistoricalATRowCount(ATRowFilter atRowFilter);
    public int getFilteredHistoricalATRowCount(ATRowFilter atRowFilter, ATDefinition atDefinition);
	public Vector getFilteredHistoricalATRows(ATRowFilter atRowFilter, boolean rowOnly);
	public Vector getFilteredHistoricalATRows(ATRowFilter atRowFilter, boolean rowOnly, ATDefinition atDefinition);
    /**
     * limit caps the number of revisions returned for rowKey.
     */
    public Vector getATRowRevisions(ATDefinition atDefinition, long rowKey, int limit, boolean revInd);
	public Vector getHistoricalATRowRevisions(ATDefinition atDefinition, long rowKey, int limit, boolean revInd);
	public Vector getTopFilteredATRows(int rowLimit, ATRowFilter atFilter, boolean revInd);
	public Vector getTopFilteredATRows(int rowLimit, ATRowFilter atFilter, boolean revInd, ATDefinition atDefinition);
	public Vector getTopFilteredHistoricalATRows(int rowLimit, ATRowFilter atFilter, boolean revInd);
	public Vector getTopFilteredHistoricalATRows(int rowLimit, ATRowFilter atFilter, boolean revInd, ATDefinition atDefinition);
    public void assignLiveDataDataChangeFunction(LiveDataGroup controller, PnutsFunction function);	
    public void assignLiveDataAsynchReadFunction(LiveDataGroup controller, PnutsFunction function);
    public void assignLiveDataAsynchWriteFunction(LiveDataGroup controller, PnutsFunction function);
	/**
	 * The unit of measure is given as an object or by name, and scale sets the decimal scale of
	 * the result.
	 */
	public MeasuredValue createMeasuredValue(BigDecimal value, UnitOfMeasure uom, int scale);
	public MeasuredValue createMeasuredValue(BigDecimal value, String uom, int scale);
	public UnitOfMeasure getUnitOfMeasure(String uomName);
	public UnitOfMeasure[] getUnitOfMeasures();
 	public MeasuredValueFormat getMeasuredValueFormat();
	public MeasuredValueFormat getMeasuredValueFormat(Locale locale);
    public UserGroup createUserGroup(String name);
    public UserGroupFilter createUserGroupFilter();
    public Response deleteUserGroup(UserGroup userGroup);
    public Response deleteUserGroup(UserGroup userGroup, AccessPrivilege accessPrivilege);
    public UserGroup getUserGroupByKey(long key);
    public UserGroup getUserGroupByName(String name);
    public AccessPrivilege createAccessPrivilege(String name);
    public AccessPrivilegeFilter createAccessPrivilegeFilter();
    public Response deleteAccessPrivilege(AccessPrivilege accessPrivilege);
    public AccessPrivilege getAccessPrivilegeByKey(long key);
    public AccessPrivilege getAccessPrivilegeByName(String name);
    /**
     * Signature dialogs and forms take the AccessPrivilege that stands for the reason for signing.
     */
    public Response showSignatureDialog(AccessPrivilege signatureReason);   
    public void showAsSignatureForm(Form form, AccessPrivilege signReason);
	public Response showAsSignatureDialog(String filename, AccessPrivilege signReason);
    public Response showAsSignatureDialog(Form form, AccessPrivilege signReason);
	public void beginSignature();
    public void clearReportDataDefinitionCache(); 
    public ReportDataDefinition createReportDataDefinition(String name , String reportTypeName);
    public ReportDataDefinition getReportDataDefinition(String name , String reportTypeName);
    public ReportDataDefinitionFilter createReportDataDefinitionFilter();
    public Vector getFilteredReportDataDefinitions(ReportDataDefinitionFilter filter);
    public void clearReportDesignCache(); 	
    public ReportDesign createReportDesign(String name, String reportTypeName);
    public ReportDesign getReportDesign(String name, String reportTypeName);
    public ReportDesignFilter createReportDesignFilter();
    public Vector getFilteredReportDesigns(ReportDesignFilter filter); 
    public void clearReportCache();
    public Report createReport(String name, String reportTypeName);
    public Report getReportByKey(long key);
    public ReportFilter createReportFilter();
    public Vector getFilteredReports(ReportFilter filter);
   
    public ReportDataSet createReportDataSet();
    public ReportToolManager getReportToolManager();
    public void clearProcessOrderCache();
    public ProcessOrder createProcessOrder(String name);
    public ProcessOrderFilter createProcessOrderFilter();
    public ProcessOrderItemFilter createProcessOrderItemFilter();
    public String [] getAllProcessOrderNumbers();
    public Vector getAllProcessOrders();
    public ProcessOrder getCurrentProcessOrder();
    /**
     * Process order column queries take an OrderFilter, while count and list take a
     * ProcessOrderFilter.
     */
    public Vector getDistinctFilteredHistoricalProcessOrderColumn(String fieldName , OrderFilter filter);
    public Vector getDistinctFilteredProcessOrderColumn(String fieldName , OrderFilter filter);
    public int getFilteredProcessOrderCount(ProcessOrderFilter filter);
    public int getFilteredProcessOrderItemCount(ProcessOrderItemFilter filter);
    public Vector getFilteredProcessOrders(ProcessOrderFilter filter);
    public int getFilteredHistoricalProcessOrderCount(ProcessOrderFilter filter);
    public Vector getFilteredHistoricalProcessOrders(ProcessOrderFilter filter);
    public Vector getFilteredProcessOrderItems(ProcessOrderItemFilter filter);
    public String [] getLoadedProcessOrderNumbers();
    public Vector getLoadedProcessOrders();
    public ProcessOrder getProcessOrderByName(String name);
    public ProcessOrder getProcessOrderByKey(long key);
    public void clearBatchCache();
    public Batch createBatch(String name , Part part , Time time);
    public BatchFilter createBatchFilter();
    public TransferSublotInfo createTransferSublotInfo(Sublot sublot, MeasuredValue quantity);
    public TransferSublotInfo createTransferSublotInfo(String batchName , String sublotName, MeasuredValue quantity);
    public CreationSublotInfo createCreationSublotInfo(String sublotName, MeasuredValue quantity);
    public SourceSublotInfo createSourceSublotInfo(String batchName, String sublotName, MeasuredValue quantity);
    public SourceSublotInfo createSourceSublotInfo(Sublot sublot , MeasuredValue quantity);
    public Batch getBatchByKey(long key);
    public Batch getBatchByName(String name);
    public Vector getDistinctFilteredBatchColumn(String fieldName , BatchFilter filter);
    public int getFilteredBatchCount(BatchFilter filter);
    public Vector getFilteredBatches(BatchFilter filter);
    public Batch getHistoricalBatchByKey(long key , String asOfDate);
    public Vector getHistoricalBatchesByName(String name);
    /**
     * With asOfDate this still returns a Vector, unlike most single-date historical lookups in
     * this interface.
     */
    public Vector getHistoricalBatchByName(String name , String asOfDate);
    public void clearSublotCache();
    public SublotFilter createSublotFilter();
    public Sublot getSublotByKey(long key);
    public Sublot getSublotByName(String batchName , String sublotName);
    public Vector getFilteredSublots(SublotFilter filter);
    public int getFilteredSublotCount(SublotFilter filter);
    public Sublot getHistoricalSublotByName(String batchName , String sublotName);
    /**
     * Returns quantity history for the sublot between previousTime and currentTime.
     */
    public Vector getSublotQuantityHistory(Sublot sublot , Time previousTime , Time currentTime);
    public ControlRecipe getControlRecipeByKey(long key);
    public ControlRecipe getControlRecipeByName(String name);
    public ProcessStepControlRecipe getProcessStepControlRecipeByKey(long key);
    public ProcessStepControlRecipe getProcessStepControlRecipeByName(String name);
    public ControlRecipeFilter createControlRecipeFilter();
    public Vector getFilteredControlRecipes(ControlRecipeFilter filter);
    public ProcessStepControlRecipeFilter createProcessStepControlRecipeFilter();
    public Vector getFilteredProcessStepControlRecipes(ProcessStepControlRecipeFilter filter);
	public OrderStep getOrderStepByKey(long key);
    public OrderStep getOrderStepByName(String name);
    public OrderStepFilter createOrderStepFilter();
    public ProcessStepFilter createProcessStepFilter();
    public Vector getFilteredProcessSteps(ProcessStepFilter filter);
    public Vector getFilteredOrderSteps(OrderStepFilter filter);
    public int getFilteredOrderStepCount(OrderStepFilter filter);
	public void clearMasterRecipeCache();
	public void clearMessagesCache();
	public MasterRecipeFilter createMasterRecipeFilter();
	public MasterRecipe createMasterRecipe(ProcessBillOfMaterials processBom, Route route);
	/**
	 * The count is a long, unlike most counts here; callers that store it in an int must narrow
	 * it.
	 */
	public long getFilteredMasterRecipeCount(MasterRecipeFilter filter);
	public Vector getFilteredMasterRecipes(MasterRecipeFilter filter);
	public MasterRecipe getMasterRecipe(String name);
    public void clearProcessBomCache();
    public ProcessBomFilter createProcessBomFilter();
    public ProcessBillOfMaterials createProcessBillOfMaterials(Part part);
    public ProcessBillOfMaterials createProcessBillOfMaterials(Part part , String name  , String revision);
    public long getFilteredProcessBomCount(ProcessBomFilter filter);
    public Vector getFilteredProcessBoms(ProcessBomFilter filter);
    public ProcessBillOfMaterials getProcessBom(String name , String revision);
    public void clearDataDictionaryClassCache();
    public DataDictionaryClass createDataDictionaryClass(String dataDictionaryClassName);
    /**
     * Data dictionary classes can be addressed by name, by Java Class or by key. The bean info
     * overloads add an optional Locale.
     */
    public DataDictionaryClass createDataDictionaryClass(Class javaClass);
    public DataDictionary getDataDictionary();
    public DataDictionary getDataDictionary(String nameSpace);
    public DataDictionaryClass getDataDictionaryClass(String dataDictionaryClassName);
    public DataDictionaryClass getDataDictionaryClass(Class javaClass);
    public DataDictionaryClass getDataDictionaryClass(long key);
    public DataDictionaryClassFilter createDataDictionaryClassFilter();
    public Vector getFilteredDataDictionaryClasses(DataDictionaryClassFilter nameSpaceFilter);
    public ExtendedBeanInfo getExtendedBeanInfo(String dataDictionaryClassName);
    public ExtendedBeanInfo getExtendedBeanInfo(Class javaClass);
    public ExtendedBeanInfo getExtendedBeanInfo(String dataDictionaryClassName, Locale locale);
    public ExtendedBeanInfo getExtendedBeanInfo(Class javaClass, Locale locale);
    public void setDataDictionaryNameSpace(String nameSpace);
    public String getDataDictionaryNameSpace();
	public SemanticProperty createSemanticProperty(String name);
	public void clearSemanticPropertyCache();
	public SemanticPropertyFilter createSemanticPropertyFilter();
	public SemanticProperty getSemanticPropertyByName(String name);
	public Vector getFilteredSemanticProperty(SemanticPropertyFilter filter);
	public SemanticPropertySet createSemanticPropertySet(String name);
    public void clearSemanticPropertySetCache();
    public SemanticPropertySetFilter createSemanticPropertySetFilter();
    public SemanticPropertySet getSemanticPropertySetByName(String name);
    public Vector getSemanticPropertySets();
    public FlexibleStateModel createFlexibleStateModel(String name);
    public void clearFlexibleStateModelCache();
    public FlexibleStateModelFilter createFlexibleStateModelFilter();
    public FlexibleStateModel getFlexibleStateModelByName(String name);
    public void clearFSMConfigurationCache();
    public FSMConfigurationFilter createFSMConfigurationFilter();
    public FSMConfiguration getFSMConfigurationByName(String name);
    public VPVersionConfigFilter createVPVersionConfigFilter();
    /**
     * Saving takes the AccessPrivilege to check; it returns nothing, so failure cannot be seen in
     * a result.
     */
    public void saveVPEnforcementRuleConfig(GlobalPropertyConfig config,AccessPrivilege accessPrivilege);
    public GlobalPropertyConfig getVPControlConfig();
    public GlobalPropertyConfig getActivitySetIntEnforcementConfig();
    public GlobalPropertyConfig getMasterRecipeIntEnforcementConfig();
    public GlobalPropertyConfig getPartIntEnforcementConfig();
    public GlobalPropertyConfig getProcessBOMIntEnforcementConfig();
    public GlobalPropertyConfig getRouteIntEnforcementConfig();
    public GlobalPropertyConfig getVPHZRConfig();
    public Vector getFilteredVPVersionConfig(VPVersionConfigFilter filter);
    public RuntimeActivitySetFilter createRuntimeActivitySetFilter();
    public Vector getFilteredRuntimeActivitySets(RuntimeActivitySetFilter filter);
    public Vector getAllRuntimeActivitySets();
    public int getFilteredRuntimeActivitySetCount(RuntimeActivitySetFilter filter);
    public ObjectStateHistoryFilter createObjectStateHistoryFilter();
    public Vector getFilteredObjectStateHistories(ObjectStateHistoryFilter filter);
    public OrderStepInputFilter createOrderStepInputFilter();
    public PlannedConsumptionFilter createPlannedConsumptionFilter();
    public Vector getFilteredPlannedConsumptions(PlannedConsumptionFilter filter);
    public PlannedProductionFilter createPlannedProductionFilter();
    public Vector getFilteredPlannedProductions(PlannedProductionFilter filter);
    public ProcessStepConsumedSublotInfoFilter createProcessStepConsumedSublotInfoFilter();
    public Vector getFilteredProcessStepConsumedSublotInfos(ProcessStepConsumedSublotInfoFilter filter);
    public int getFilteredProcessStepConsumedSublotInfoCount(ProcessStepConsumedSublotInfoFilter filter);
    public Vector getFilteredOrderStepInputs(OrderStepInputFilter filter);
    public int getFilteredOrderStepInputCount(OrderStepInputFilter filter);
    public OrderStepOutputFilter createOrderStepOutputFilter();
    public Vector getFilteredOrderStepOutputs(OrderStepOutputFilter filter);
    public int getFilteredOrderStepOutputCount(OrderStepOutputFilter filter);
    public ATDefinition createATDefinition(String name);
    public DataCollectionSet createDCSDefinition(String name);
    public DsImage createImage(String name);
    public ResourceCondition createResourceCondition(String name);
    public ResourceRoute createResourceRoute(String name);
    public ProductionQueue createProductionQueue(String name);
    public NamedFilterFilter createNamedFilterFilter();
    public FormTaskFilter createFormTaskFilter();
    public void clearFormTaskCache();
    public FormTask createFormTask(String name);
    public int getFilteredFormTaskCount(FormTaskFilter filter);
    public Vector getFilteredFormTasks(FormTaskFilter filter);
    public FormTask getFormTaskByName(String name);
    public void clearTaskGroupCache();
    public TaskGroup createTaskGroup(String name);
    public TaskGroupFilter createTaskGroupFilter();
    public int getFilteredTaskGroupCount(TaskGroupFilter filter);
    public Vector getFilteredTaskGroups(TaskGroupFilter filter);
    public TaskGroup getTaskGroupByName(String name);
    public void clearActivitySetTaskCache();
    public ActivitySetTask createActivitySetTask(String name);
    public ActivitySetTaskFilter createActivitySetTaskFilter();
    public ActivitySetTask getActivitySetTaskByName(String name);
    public int getFilteredActivitySetTaskCount(ActivitySetTaskFilter filter);
    public Vector getFilteredActivitySetTasks(ActivitySetTaskFilter filter);
    public void clearEditorTaskCache();
    public EditorTask createEditorTask(String name);
    public EditorTaskFilter createEditorTaskFilter();
    public EditorTask getEditorTaskByName(String name);
    public int getFilteredEditorTaskCount(EditorTaskFilter filter);
    public Vector getFilteredEditorTasks(EditorTaskFilter filter);
    public void clearLiveDataTemplateCache();
    public LDTemplate createLiveDataTemplate(String name);
    public LDTemplateFilter createLiveDataTemplateFilter();
    public LDTemplate getLiveDataTemplateByName(String name);
    public LDTemplate getLiveDataTemplateByKey(long key);
    public int getFilteredLiveDataTemplateCount(LDTemplateFilter filter);
    public Vector getFilteredLiveDataTemplates(LDTemplateFilter filter);
	public void clearLiveDataTagSetDefinitionCache();
	public LDTagSetDefinition createLiveDataTagSetDefinition(String name);
	public LDTagSetDefinitionFilter createLiveDataTagSetDefinitionFilter();
	public LDTagSetDefinition getLiveDataTagSetDefinitionByName(String name);
	public LDTagSetDefinition getLiveDataTagSetDefinitionByKey(long key);
	public int getFilteredLiveDataTagSetDefinitionCount(LDTagSetDefinitionFilter filter);
	public Vector getFilteredLiveDataTagSetDefinitions(LDTagSetDefinitionFilter filter);
	public void clearAreaCache();
	public Area createArea(String name);
	public AreaFilter createAreaFilter();
	public Area getAreaByKey(long key);
	public Area getAreaByName(String name);
	public int getFilteredAreaCount(AreaFilter filter);
	public Vector getFilteredAreas(AreaFilter filter);
	public void clearSiteCache();
	public Site createSite(String name);
	public SiteFilter createSiteFilter();
	public Site getSiteByKey(long key);
	public Site getSiteByName(String name);
	public int getFilteredSiteCount(SiteFilter filter);
	public Vector getFilteredSites(SiteFilter filter);
	public void clearShiftCache();
	public Shift createShift(String name);
	public ShiftFilter createShiftFilter();
	public Shift getShiftByKey(long key);
	public Shift getShiftByName(String name);
	public int getFilteredShiftCount(ShiftFilter filter);
	public Vector getFilteredShifts(ShiftFilter filter);
	public Shift getCurrentShift();
	public void setCurrentShift(Shift shift);
	public void clearWorkScheduleCache();
	public WorkSchedule createWorkSchedule(String name);
	public WorkScheduleFilter createWorkScheduleFilter();
	public WorkSchedule getWorkScheduleByKey(long key);
	public WorkSchedule getWorkScheduleByName(String name);
	public int getFilteredWorkScheduleCount(WorkScheduleFilter filter);
	public Vector getFilteredWorkSchedules(WorkScheduleFilter filter);
	public void clearConnectionCache();
	public ConnectionFilter createConnectionFilter();
    public Vector getFilteredConnections(ConnectionFilter filter);
    public void clearPortCache();
	public PortFilter createPortFilter();
    public Vector getFilteredPorts(PortFilter filter);
    public void clearPalletCache();
	public Pallet createPallet(String name);
	public PalletFilter createPalletFilter();
	public Pallet getPalletByKey(long key);
	public Pallet getPalletByName(String name);
	public int getFilteredPalletCount(PalletFilter filter);
	public Vector getFilteredPallets(PalletFilter filter);
	public void clearStorageUnitCache();
	public StorageUnit createStorageUnit(String name);
	public StorageUnitFilter createStorageUnitFilter();
	public StorageUnit getStorageUnitByKey(long key);
	public StorageUnit getStorageUnitByName(String name);
	public int getFilteredStorageUnitCount(StorageUnitFilter filter);
	public Vector getFilteredStorageUnits(StorageUnitFilter filter);
	public void clearStorageUnitClassCache();
	public StorageUnitClass createStorageUnitClass(String name);
	public StorageUnitClassFilter createStorageUnitClassFilter();
	public StorageUnitClass getStorageUnitClassByKey(long key);
	public StorageUnitClass getStorageUnitClassByName(String name);
	public int getFilteredStorageUnitClassCount(StorageUnitClassFilter filter);
	public Vector getFilteredStorageUnitClasses(StorageUnitClassFilter filter);
	public void clearStorageZoneCache();
	public StorageZone createStorageZone(String name);
	public StorageZoneFilter createStorageZoneFilter();
	public StorageZone getStorageZoneByKey(long key);
	public StorageZone getStorageZoneByName(String name);
	public int getFilteredStorageZoneCount(StorageZoneFilter filter);
	public Vector getFilteredStorageZones(StorageZoneFilter filter);
	public ProcessStepProducedSublotInfoFilter createProcessStepProducedSublotInfoFilter();
	public Vector getFilteredProcessStepProducedSublotInfos(ProcessStepProducedSublotInfoFilter filter);
	public boolean writeApplicationLogMessage(ApplicationLogItem item , String message);
	/**
	 * These take java.sql.Time, not the ui Time used elsewhere. offset and limit page through the
	 * results, and the count method takes the same range and criteria.
	 */
	public List getApplicationLogMessages(java.sql.Time startTime , java.sql.Time endTime , Vector criteria);
	public List getApplicationLogMessages(java.sql.Time startTime , java.sql.Time endTime , Vector criteria, int offset, int limit);
	public int getApplicationLogMessagesCount(java.sql.Time startTime , java.sql.Time endTime , Vector criteria);
	public SublotStorageHistoryFilter createSublotStorageHistoryFilter();
	public Vector getFilteredSublotStorageHistories(SublotStorageHistoryFilter filter);
	public InventoryContainerHistoryFilter createInventoryContainerHistoryFilter();
	public Vector getFilteredInventoryContainerHistories(InventoryContainerHistoryFilter filter);
	public void clearTemplateRecipeCache();
	public TemplateRecipeFilter createTemplateRecipeFilter();
	public TemplateRecipe createTemplateRecipe(String name, Route route);
	public long getFilteredTemplateRecipeCount(TemplateRecipeFilter filter);
	public Vector getFilteredTemplateRecipes(TemplateRecipeFilter filter);
	public TemplateRecipe getTemplateRecipe(String name);
	/**
	 * Returns IUnitOfMeasure, while getUnitOfMeasure returns UnitOfMeasure. factor and offset
	 * relate this unit to baseSymbol.
	 */
	public IUnitOfMeasure createUnitOfMeasure(String symbol, String name, String description, String uomType, String baseSymbol, BigDecimal factor, BigDecimal offset);
	public IUnitOfMeasure getUnitOfMeasureBySymbol(String symbol);
	public void clearUnitOfMeasureCache();
	public UnitOfMeasureFilter createUnitOfMeasureFilter();
	public Vector getFilteredUnitOfMeasures(UnitOfMeasureFilter filter);	
	public int getFilteredUnitOfMeasureCount(UnitOfMeasureFilter filter);
	public Vector getFilteredSublotQuantityHistory(SublotQuantityHistoryFilter filter);
	public SublotQuantityHistoryFilter createSublotQuantityHistoryFilter();
	/**
	 * The state and time are set when the proxy is created.
	 */
	public StateProxy createStateProxy(String name, String state, Time time);
	public StateProxy getStateProxyByName(String name);
	public StateProxyFilter  createStateProxyFilter ();
	public Vector getFilteredStateProxy(StateProxyFilter  filter);
	public NamedPath createNamedPath(String name);
	public NamedPathFilter createNamedPathFilter();
	public Vector getFilteredNamedPaths(NamedPathFilter filter);
	public NamedPath getNamedPath(String name);
	public void clearNamedPathCache();
	public SublotRelationFilter createSublotRelationFilter();
	public Vector getFilteredSublotRelations(SublotRelationFilter filter);
	public void clearInventoryBatchCache();
	public InventoryBatchFilter createInventoryBatchFilter();
	public int getFilteredInventoryBatchCount(InventoryBatchFilter filter);
	public Vector getFilteredInventoryBatches(InventoryBatchFilter filter);
	public InventoryBatch getInventoryBatchByKey(long key);
	public InventoryBatch getInventoryBatchByName(String name);	
}
