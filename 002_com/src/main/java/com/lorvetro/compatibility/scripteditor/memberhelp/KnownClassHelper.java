/*
 * Keeps a lazily built registry that links script-visible classes to one or more short names, and
 * resolves type names to fully qualified class names. Four static tables of {class, name, ...}
 * rows become KnownClass objects on the first call to getKnownClasses, getKnownType or getPrefix.
 * All three share one static list, which setKnownClasses can replace or clear; clearing it makes
 * the next call rebuild the defaults. getKnownType and getPrefix walk the list in order and stop
 * at the first hit, so table order decides which entry wins. getAbsoluteType works apart from the
 * list: it tries the name as given, then under each package prefix, loading through this class's
 * loader without initializing, and it caches only successful resolutions.
 */
package com.lorvetro.compatibility.scripteditor.memberhelp;

import com.lorvetro.activityset.TransitionUtility;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.AccountFilter;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.client.ActivitySetLink;
import com.lorvetro.compatibility.client.ActivitySetStep;
import com.lorvetro.compatibility.client.ActivitySetTransition;
import com.lorvetro.compatibility.client.ActivitySetVariable;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.AlternateBomItem;
import com.lorvetro.compatibility.client.AlternatePart;
import com.lorvetro.compatibility.client.AlternatePartGroup;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.ApplicationFilter;
import com.lorvetro.compatibility.client.ApplicationItem;
import com.lorvetro.compatibility.client.Arc;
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
import com.lorvetro.compatibility.client.BoxQueueHistory;
import com.lorvetro.compatibility.client.BoxQueueHistoryFilter;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.client.CarrierFilter;
import com.lorvetro.compatibility.client.Checklist;
import com.lorvetro.compatibility.client.ChecklistInstanceFilter;
import com.lorvetro.compatibility.client.ChecklistItem;
import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.ConnectionFilter;
import com.lorvetro.compatibility.client.ConsumedPart;
import com.lorvetro.compatibility.client.ConsumedPartFilter;
import com.lorvetro.compatibility.client.ConsumptionPlan;
import com.lorvetro.compatibility.client.ContactAddress;
import com.lorvetro.compatibility.client.ControlRecipe;
import com.lorvetro.compatibility.client.ControlRecipeFilter;
import com.lorvetro.compatibility.client.CreationSublotInfo;
import com.lorvetro.compatibility.client.Crew;
import com.lorvetro.compatibility.client.DBInfo;
import com.lorvetro.compatibility.client.DCInstance;
import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.DataCollectionItem;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataCollectionSetFilter;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DataDictionaryClassFilter;
import com.lorvetro.compatibility.client.DataDictionaryElement;
import com.lorvetro.compatibility.client.DefectRepairEntry;
import com.lorvetro.compatibility.client.DefectRepairEntryFilter;
import com.lorvetro.compatibility.client.DependentATRow;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsListFilter;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.DsPersistentObject;
import com.lorvetro.compatibility.client.DsPersistentObjectFilter;
import com.lorvetro.compatibility.client.ECODelta;
import com.lorvetro.compatibility.client.EmbeddedStep;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.EquipmentFilter;
import com.lorvetro.compatibility.client.ExceptionDay;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.HierarchyFilter;
import com.lorvetro.compatibility.client.HierarchyNode;
import com.lorvetro.compatibility.client.HoldReservation;
import com.lorvetro.compatibility.client.IConnectable;
import com.lorvetro.compatibility.client.InventoryBatch;
import com.lorvetro.compatibility.client.InventoryBatchFilter;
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
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.LocationFilter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.LotHistory;
import com.lorvetro.compatibility.client.LotHistoryFilter;
import com.lorvetro.compatibility.client.LotQueueHistory;
import com.lorvetro.compatibility.client.LotQueueHistoryFilter;
import com.lorvetro.compatibility.client.MFC;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.MasterRecipeFilter;
import com.lorvetro.compatibility.client.MeasuredValue;
import com.lorvetro.compatibility.client.ObjectState;
import com.lorvetro.compatibility.client.ObjectStateHistory;
import com.lorvetro.compatibility.client.ObjectStateHistoryFilter;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.OperationFilter;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.OrderFilter;
import com.lorvetro.compatibility.client.OrderItem;
import com.lorvetro.compatibility.client.OrderItemFilter;
import com.lorvetro.compatibility.client.OrderStep;
import com.lorvetro.compatibility.client.OrderStepFilter;
import com.lorvetro.compatibility.client.OrderStepInput;
import com.lorvetro.compatibility.client.OrderStepInputFilter;
import com.lorvetro.compatibility.client.OrderStepOutput;
import com.lorvetro.compatibility.client.OrderStepOutputFilter;
import com.lorvetro.compatibility.client.OutputLotInfo;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.client.PalletFilter;
import com.lorvetro.compatibility.client.Parameter;
import com.lorvetro.compatibility.client.ParameterFilter;
import com.lorvetro.compatibility.client.ParentATRow;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.PartClassFilter;
import com.lorvetro.compatibility.client.PartFilter;
import com.lorvetro.compatibility.client.PartQuantityOnHand;
import com.lorvetro.compatibility.client.Path;
import com.lorvetro.compatibility.client.PathSegment;
import com.lorvetro.compatibility.client.PlannedConsumption;
import com.lorvetro.compatibility.client.PlannedConsumptionFilter;
import com.lorvetro.compatibility.client.PlannedProduction;
import com.lorvetro.compatibility.client.PlannedProductionFilter;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.client.PortFilter;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProcessBomFilter;
import com.lorvetro.compatibility.client.ProcessBomItem;
import com.lorvetro.compatibility.client.ProcessBomItemFilter;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.client.ProcessOrderFilter;
import com.lorvetro.compatibility.client.ProcessOrderItem;
import com.lorvetro.compatibility.client.ProcessOrderItemFilter;
import com.lorvetro.compatibility.client.ProcessStep;
import com.lorvetro.compatibility.client.ProcessStepConsumedSublotInfoFilter;
import com.lorvetro.compatibility.client.ProcessStepFilter;
import com.lorvetro.compatibility.client.ProcessStepProducedSublotInfoFilter;
import com.lorvetro.compatibility.client.ProducedSublotInfo;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionLineFilter;
import com.lorvetro.compatibility.client.ProductionPlan;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.ProductionQueueFilter;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.QueueHistory;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDataDefinitionFilter;
import com.lorvetro.compatibility.client.ReportDataDefinitionVariable;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ReportDesignFilter;
import com.lorvetro.compatibility.client.ReportFilter;
import com.lorvetro.compatibility.client.ResourceArc;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceConditionFilter;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.ResourceRouteFilter;
import com.lorvetro.compatibility.client.ResourceStep;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.RouteFilter;
import com.lorvetro.compatibility.client.RouteQueueFilter;
import com.lorvetro.compatibility.client.RouteStepFilter;
import com.lorvetro.compatibility.client.RuntimeActivitySet;
import com.lorvetro.compatibility.client.RuntimeActivitySetFilter;
import com.lorvetro.compatibility.client.RuntimeActivitySetStep;
import com.lorvetro.compatibility.client.RuntimeActivitySetStepFilter;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.STAInstanceFilter;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.ShiftFilter;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.SiteFilter;
import com.lorvetro.compatibility.client.SourceSublotInfo;
import com.lorvetro.compatibility.client.Specification;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StationFilter;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.StepCapacity;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageUnitClassFilter;
import com.lorvetro.compatibility.client.StorageUnitFilter;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.StorageZoneFilter;
import com.lorvetro.compatibility.client.Sublot;
import com.lorvetro.compatibility.client.SublotFilter;
import com.lorvetro.compatibility.client.SublotRelation;
import com.lorvetro.compatibility.client.SublotStorageHistoryFilter;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.TestDefinitionFilter;
import com.lorvetro.compatibility.client.TestInstance;
import com.lorvetro.compatibility.client.TestInstanceFilter;
import com.lorvetro.compatibility.client.TestResult;
import com.lorvetro.compatibility.client.TestResultFilter;
import com.lorvetro.compatibility.client.TransferSublotInfo;
import com.lorvetro.compatibility.client.ATColumnDefinition;
import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.client.UnitBomFilter;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.client.UnitHistory;
import com.lorvetro.compatibility.client.UnitHistoryFilter;
import com.lorvetro.compatibility.client.UnitHoldReservationFilter;
import com.lorvetro.compatibility.client.UnitQueueHistory;
import com.lorvetro.compatibility.client.UnitQueueHistoryFilter;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserFilter;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.UserSequence;
import com.lorvetro.compatibility.client.UserSequenceFilter;
import com.lorvetro.compatibility.client.UserSequenceValue;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkCenterClassFilter;
import com.lorvetro.compatibility.client.WorkCenterFilter;
import com.lorvetro.compatibility.client.WorkCenterHistory;
import com.lorvetro.compatibility.client.WorkCenterHistoryFilter;
import com.lorvetro.compatibility.client.WorkDay;
import com.lorvetro.compatibility.client.WorkEvent;
import com.lorvetro.compatibility.client.WorkFlow;
import com.lorvetro.compatibility.client.WorkFlowFilter;
import com.lorvetro.compatibility.client.WorkFlowHistory;
import com.lorvetro.compatibility.client.WorkFlowHistoryFilter;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkInstructionFilter;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.client.WorkScheduleFilter;
import com.lorvetro.compatibility.pnuts.FunctionThread;
import com.lorvetro.compatibility.spc.SPCAttribute;
import com.lorvetro.compatibility.spc.SPCGroup;
import com.lorvetro.compatibility.spc.SPCMoving;
import com.lorvetro.compatibility.ui.ActivityControl;
import com.lorvetro.compatibility.ui.ActivityProxy;
import com.lorvetro.compatibility.ui.ActivitySetContainerControl;
import com.lorvetro.compatibility.ui.Card;
import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.DateTimePicker;
import com.lorvetro.compatibility.ui.Deck;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.EmbeddedForm;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatCheckBox;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.FlatRadioButton;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.GroupBox;
import com.lorvetro.compatibility.ui.HTMLControl;
import com.lorvetro.compatibility.ui.JMSMessageControl;
import com.lorvetro.compatibility.ui.ListBox;
import com.lorvetro.compatibility.ui.MaskEdit;
import com.lorvetro.compatibility.ui.MessageGroupControl;
import com.lorvetro.compatibility.ui.ObjectBinder;
import com.lorvetro.compatibility.ui.Panel;
import com.lorvetro.compatibility.ui.PictureBox;
import com.lorvetro.compatibility.ui.ProgressBar;
import com.lorvetro.compatibility.ui.RoundButton;
import com.lorvetro.compatibility.ui.ScrollPane;
import com.lorvetro.compatibility.ui.SerialPort;
import com.lorvetro.compatibility.ui.SocketControl;
import com.lorvetro.compatibility.ui.SplitPane;
import com.lorvetro.compatibility.ui.TabControl;
import com.lorvetro.compatibility.ui.TabPage;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.ui.Timer;
import com.lorvetro.compatibility.ui.TreeNode;
import com.lorvetro.compatibility.ui.TreeView;
import com.lorvetro.compatibility.ui.Wafermap;
import com.lorvetro.compatibility.ui.WorkScheduleControl;
import com.lorvetro.compatibility.ui.chart.DsAxis;
import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.compatibility.ui.chart.DsDataset;
import com.lorvetro.compatibility.ui.controls.ActivitySetViewer;
import com.lorvetro.compatibility.ui.controls.ConnectableViewer;
import com.lorvetro.compatibility.ui.controls.EditorControl;
import com.lorvetro.compatibility.ui.controls.ReportViewerControl;
import com.lorvetro.compatibility.ui.controls.ResourceRouteEditor;
import com.lorvetro.compatibility.ui.controls.RouteEditor;
import com.lorvetro.compatibility.ui.ganttchart.GanttChart;
import com.lorvetro.compatibility.ui.grid.Cell;
import com.lorvetro.compatibility.ui.grid.CellEvent;
import com.lorvetro.compatibility.ui.grid.Column;
import com.lorvetro.compatibility.ui.grid.ColumnDefinition;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.compatibility.ui.grid.GridEvent;
import com.lorvetro.compatibility.ui.grid.Row;
import com.lorvetro.compatibility.ui.grid.RowEvent;
import com.lorvetro.compatibility.ui.livedata.LiveDataBrowser;
import com.lorvetro.compatibility.ui.livedata.LiveDataControl;
import com.lorvetro.compatibility.ui.objectbinderenhanced.ObjectBinderEnhanced;
import com.lorvetro.compatibility.ui.propertypane.PropertyPaneControl;
import com.lorvetro.compatibility.ui.scales.ScalesControl;
import com.lorvetro.compatibility.ui.taskpane.TaskPaneControl;
import com.lorvetro.compatibility.utility.DsFileReader;
import com.lorvetro.compatibility.utility.DsFileWriter;
import com.lorvetro.compatibility.utility.TimeFormatter;
import com.lorvetro.datadictionary.ExtendedBeanDescriptor;
import com.lorvetro.datadictionary.ExtendedBeanInfo;
import com.lorvetro.datadictionary.ExtendedPropertyDescriptor;
import com.lorvetro.eventmanager.sheet.ActivityEventContainer;
import com.lorvetro.eventmanager.sheet.ActivitySetEventContainer;
import com.lorvetro.eventmanager.sheet.CalendarEventContainer;
import com.lorvetro.eventmanager.sheet.EventSheet;
import com.lorvetro.eventmanager.sheet.JMSMessageEventContainer;
import com.lorvetro.eventmanager.sheet.LiveDataEventContainer;
import com.lorvetro.eventmanager.sheet.MessageGroupEventContainer;
import com.lorvetro.eventmanager.sheet.SerialEventContainer;
import com.lorvetro.eventmanager.sheet.SocketEventContainer;
import com.lorvetro.eventmanager.sheet.TimerEventContainer;
import com.lorvetro.eventmanager.sheet.WebServiceEventContainer;
import com.lorvetro.eventmanager.sheet.WorkScheduleEventContainer;
import com.lorvetro.jms.JmsMessageEvent;
import com.lorvetro.livedata.GroupCancelEvent;
import com.lorvetro.livedata.GroupDataEvent;
import com.lorvetro.livedata.GroupWriteEvent;
import com.lorvetro.livedata.ItemData;
import com.lorvetro.livedata.LiveDataGroup;
import com.lorvetro.livedata.LiveDataItem;
import com.lorvetro.livedata.LiveDataServer;
import com.lorvetro.livedata.ServerShutdownEvent;
import com.lorvetro.messaging.MessageGroupEvent;
import com.lorvetro.operationalreporting.ReportDataSet;
import com.lorvetro.operationalreporting.ReprintDefaultRenderer;
import com.lorvetro.scales.ui.ScalesEvent;
import com.lorvetro.smartedit.SmartEdit;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every member is static. The private constructor is used only to run the table setup, and each
 * accessor creates an instance and discards it whenever the registry is null.
 */
public class KnownClassHelper {
	/**
	 * Package prefixes that getAbsoluteType tries in this order once the bare name fails to load.
	 * Each prefix ends with a dot because the simple name is appended directly. The first prefix
	 * that loads wins, so "Timer" resolves to java.util.Timer rather than
	 * com.lorvetro.compatibility.ui.Timer, and "Error" resolves to java.lang.Error, because the
	 * JDK packages come first.
	 */
	private static final String[] imports = { "java.lang.", "java.util.",
			"java.math.", "com.lorvetro.compatibility.client.",
			"com.lorvetro.compatibility.spc.", "com.lorvetro.compatibility.utility.",
			"com.lorvetro.compatibility.ui.", "com.lorvetro.compatibility.ui.chart.",
			"com.lorvetro.compatibility.ui.controls.",
			"com.lorvetro.compatibility.ui.grid.",
			"com.lorvetro.compatibility.ui.livedata.",
			"com.lorvetro.compatibility.ui.scales.",
			"com.lorvetro.compatibility.ui.taskpane.",
			"com.lorvetro.smartedit." };

	
	/**
	 * Each row is {Class, name, name, ...}: element 0 must be a Class and the rest must be
	 * Strings, since setupType casts them and would throw ClassCastException otherwise. A class
	 * may carry several names, as ATRow does with "atRow" and "atrow"; getPrefix then returns the
	 * first one. The client Error class is written fully qualified because a bare Error in this
	 * file means the implicitly imported java.lang.Error.
	 */
	private static final Object[][] clientInfo = {
		    { Account.class, 					"account" },
			{ AccountFilter.class, 				"fltrAccount" },
			{ AccessPrivilege.class, 			"accessPrivilege" },
			{ ActivitySet.class, 		 		"setActivity" },
			{ ActivitySetFilter.class, 			"fltrActivity" },
			{ ActivitySetLink.class, 			"asLink" },
			{ ActivitySetStep.class, 			"asStep" },
			{ ActivitySetTransition.class, 		"asTrans" },
			{ ActivitySetVariable.class, 		"asVar" },
			{ AddOn.class, 						"activity" },	
			{ AlternateBomItem.class, 			"altBomItem" },	
			{ AlternatePart.class, 				"altPart" },	
			{ AlternatePartGroup.class, 		"altPartGroup" },	
			{ Application.class, 			    "application" },
			{ ApplicationFilter.class, 			"fltrApplication" },
			{ ApplicationItem.class, 			"appItem" },
			{ Arc.class, 						"arc" },
			{ Area.class, 						"area" },
			{ AreaFilter.class, 				"fltrArea" },
			{ ATDefinition.class, 			    "atDef" },
			{ ATColumnDefinition.class, 			    "atColumn" },
			{ ATRow.class, 			    "atRow", "atrow" },
			{ DependentATRow.class, 			    "dependentATRow" },
			{ ParentATRow.class, 			    "parentATRow" },	
			{ Batch.class, 						"batch" },
			{ BatchFilter.class, 				"fltrBatch" },
			{ BillOfMaterials.class, 			"bom" },
			{ BomFilter.class, 					"fltrBom" },
			{ BomItem.class, 					"itemBom" },
			{ BomItemFilter.class, 				"fltrItemBom" },
			{ Box.class, 						"box" },
			{ BoxFilter.class, 					"fltrBox" },
			{ BoxHistory.class, 				"histBox" },
			{ BoxHistoryFilter.class, 			"fltrHistBox" },
			{ BoxQueueHistory.class, 			"histQueueBox" },
			{ BoxQueueHistoryFilter.class, 		"fltrHistQueueBox" },
			{ Carrier.class, 					"carrier" },
			{ CarrierClass.class, 				"clsCarrier" },
			{ CarrierClassFilter.class, 		"fltrClsCarrier" },
			{ CarrierFilter.class, 				"fltrCarrier" },
			{ Checklist.class, 					"checklist" },
			{ ChecklistInstanceFilter.class, 	"fltrChecklist" },
			{ ChecklistItem.class, 	            "chklistItm" },
			{ IConnectable.class, 	    		"connectable", "iConnectable", "iconnectable" },
			{ Connection.class, 	    		"connection" },
			{ ConnectionFilter.class, 	    	"fltrConnection" },
			{ ConsumedPart.class, 	            "consumedPart" },
			{ ConsumedPartFilter.class, 	    "fltrConsumedPart" },
			{ ConsumptionPlan.class, 	        "consumptionPlan" },
			{ ContactAddress.class, 	        "contactAddress" },
			{ ControlRecipe.class, 	    		"controlRecipe" },
			{ ControlRecipeFilter.class, 	    "fltrControlRecipe" },
			{ CreationSublotInfo.class, 	    "creationSublotInfo" },
			{ Crew.class, 	            		"crew" },
			{ DataDictionaryClass.class, 		"dataDictClass" },
			{ DataDictionaryClassFilter.class, 	"fltrDataDictClass" },
			{ DataDictionaryElement.class, 		"dataDictElem" },
			{ DataCollectionItem.class, 		"itemDcs" },
			{ DataCollectionSet.class, 			"dcs" },
			{ DataCollectionSetFilter.class, 	"fltrDcs" },
			{ DBInfo.class, 					"dbInfo" },
			{ DCInstance.class, 				"dci" },
			{ DCInstanceFilter.class, 			"fltrDci" },
			{ DefectRepairEntry.class, 			"dre" },
			{ DefectRepairEntryFilter.class, 	"filterDre" },
			{ DsImage.class, 					"dsImage" },
			{ DsList.class, 					"dsList" },
			{ DsListFilter.class, 				"fltrDsList" },
			{ DsMessages.class, 				"dsMsgs" },
			{ DsPersistentObject.class, 		"dspo" },
			{ DsPersistentObjectFilter.class, 	"fltrDspo" },
			{ ECODelta.class, 					"ecoDelta" },
			{ EmbeddedStep.class, 				"embeddedStep" },
			{ Equipment.class, 	                "equipment" },
			{ EquipmentClass.class, 	        "clsEquipment" },
			{ EquipmentClassFilter.class, 	    "fltrClsEquipment" },
			{ EquipmentFilter.class, 	        "fltrEquipment" },
			{ com.lorvetro.compatibility.client.Error.class,	"error" },
			{ ExceptionDay.class,   			"exceptionDay" },
			{ Hierarchy.class,	                "hierarchy" },
			{ HierarchyFilter.class,    	    "fltrHierarchy" },
			{ HierarchyNode.class,    	        "nodeHierarchy" },
			{ HoldReservation.class,    	    "holdReservation" },
			{ InventoryBatch.class,    	        "inventoryBatch" },
			{ InventoryBatchFilter.class,    	"fltrInventoryBatch" },
			{ Label.class,    					"dsLabel" },
			{ LabelFilter.class,    			"fltrLabel" },
			{ LabelDesign.class,    			"dsLabelDesign" },
			{ LabelDesignFilter.class,    		"fltrLabelDesign" },
			{ LabelDataDefinition.class,		"dsLabelDataDefinition" },
			{ LabelDataDefinitionFilter.class,	"fltrLabelDataDefinition" },
			{ LabelHistory.class,    			"dsLabelHistory" },
			{ LabelHistoryFilter.class,    		"fltrLabelHistory" },
			{ LabelVariable.class,    			"dsLabelVariable" },
			{ LabelVariableFilter.class,    	"fltrLabelVariable" },
			{ LibraryHolder.class,	  			"lib" },
			{ LDTemplate.class,    				"ldTemplate" },
			{ LDTemplateFilter.class,    		"fltrLDTemplate" },
			{ LDTagSetDefinition.class,    		"ldTagSetDefinition" },
			{ LDTagSetDefinitionFilter.class,    "fltrLDTagSetDefinition" },
			{ Location.class,	                "location" },
			{ LocationFilter.class,    	        "fltrLocation" },
			{ Lot.class, 	                    "lot" },
			{ LotFilter.class, 	                "fltrLot" },
			{ LotHistory.class, 	            "histLot" },
			{ LotHistoryFilter.class, 	        "fltrHistLot" },
			{ LotQueueHistory.class, 	        "histQueueLot" },
			{ LotQueueHistoryFilter.class, 	    "fltrHistQueueLot" },
			{ MasterRecipe.class, 				"masterRecipe" },
			{ MasterRecipeFilter.class, 		"fltrMasterRecipe" },
			{ MeasuredValue.class,				"mv" },
            { MFC.class, 				        "mfc" },
			{ ObjectState.class, 			    "objectState" },
			{ ObjectStateHistory.class, 		"ObjectStateHistory" },
			{ ObjectStateHistoryFilter.class, 	"fltrObjectStateHistory" },
			{ Operation.class, 					"operation" },
			{ OperationFilter.class, 			"fltrOperation" },
			{ Order.class, 						"order" },
			{ OrderFilter.class, 				"fltrOrder" },
			{ OrderItem.class, 					"itemOrder" },
			{ OrderItemFilter.class, 			"fltrItemOrder" },
			{ OrderStep.class, 					"stpOrder" },
			{ OrderStepFilter.class, 			"fltrOstep" },
			{ OrderStepInput.class, 			"stpInputOrder" },
			{ OrderStepInputFilter.class, 		"fltrOstepInput" },
			{ OrderStepOutput.class, 			"stpOutputOrder" },
			{ OrderStepOutputFilter.class, 		"fltrOstepOutput" },
			{ OutputLotInfo.class, 				"outputLotInfo" },
			{ Pallet.class, 					"pallet" },
			{ PalletFilter.class, 				"fltrPallet" },
			{ Parameter.class,   				"parameter" },
			{ ParameterFilter.class,			"fltrParameter" },
			{ Part.class, 	                    "part" },
			{ PartClass.class, 	                "clsPart" },
			{ PartFilter.class, 	            "fltrPart" },
			{ PartClassFilter.class, 	        "fltrClsPart" },
			{ PartQuantityOnHand.class,	        "prtQuantityOnHand" },
			{ Path.class,	                    "path" },
			{ Port.class,						"port" },
			{ PortFilter.class,					"fltrPort" },
			{ PathSegment.class,	            "pathSegment" },
			{ PlannedConsumption.class,			"plannedConsumption" },
			{ PlannedConsumptionFilter.class,	"fltrPlannedConsumption" },
			{ PlannedProduction.class,			"plannedProduction" },
			{ PlannedProductionFilter.class,	"fltrPlannedProduction" },
			{ ProcessBillOfMaterials.class, 	"processBom" },
			{ ProcessBomFilter.class, 			"fltrProcessBom" },
			{ ProcessBomItem.class, 			"itemProcessBom" },
			{ ProcessBomItemFilter.class, 		"fltrItemProcessBom" },
			{ ProcessOrder.class, 				"processOrder" },
			{ ProcessOrderFilter.class, 		"fltrProcessOrder" },
			{ ProcessOrderItem.class, 			"itemProcessOrder" },
			{ ProcessOrderItemFilter.class, 	"fltrItemProcessOrder" },
			{ ProducedSublotInfo.class, 		"producedSublotInfo" },
			{ ProcessStep.class, 				"processStep" },
			{ ProcessStepFilter.class, 			"fltrProcessStep" },
			{ ProcessStepProducedSublotInfoFilter.class,"fltrProcessStepProducedSublotInfo" },
			{ ProcessStepConsumedSublotInfoFilter.class,"fltrProcessStepConsumedSublotInfo" },
			{ ProductionLine.class, 			"productionLine" },
			{ ProductionLineFilter.class, 		"fltrProductionLine" },
			{ ProductionQueue.class, 			"productionQueue" },
			{ ProductionQueueFilter.class, 		"fltrProductionQueue" },
			{ ProductionPlan.class, 			"productionPlan" },
			{ Queue.class,	                    "queue" },
			{ QueueHistory.class,	            "histQueue" },
			{ ReportDataDefinition.class,		"reportDataDefinition" },
			{ ReportDataDefinitionVariable.class,		"reportDataDefinitionVariable" },
			{ ReportDataDefinitionFilter.class,	"fltrReportDataDefinition" },
			{ Report.class,						"rpt" },
			{ ReportFilter.class,				"fltrRpt" }, 
			{ ReportDataSet.class,	    		"reportDataSet" },
			{ ReprintDefaultRenderer.class,	    "reprintDefaultRenderer" },
			{ ReportDesign.class,		        "reportDesign" },
			{ ReportDesignFilter.class,	        "fltrReportDesign" },
			{ ResourceArc.class, 	            "resourceArc" },
			{ ResourceCondition.class,	        "resourceCondition" },
			{ ResourceConditionFilter.class,	"fltrResourceCondition" },
			{ ResourceRoute.class, 	            "resourceRoute" },
			{ ResourceRouteFilter.class, 		"fltrResourceRoute" },
			{ ResourceStep.class, 	            "resourceStep" },
			{ Response.class, 	                "response" },
			{ Route.class, 	                    "route" },
			{ RouteFilter.class, 	            "fltrRoute" },
			{ RouteQueueFilter.class, 	        "fltrQueue" },
			{ RouteStepFilter.class, 	        "fltrStep" },
			{ RuntimeActivitySet.class,			"rasSet" },
			{ RuntimeActivitySetStep.class,		"rasStep" },
			{ RuntimeActivitySetFilter.class,	"fltrRASSet" },
			{ RuntimeActivitySetStepFilter.class,"fltrRASStep" },
			{ Shift.class, 	            		"shift" },
			{ ShiftFilter.class,    	    	"fltrShift" },
			{ Site.class, 						"site" },
			{ SiteFilter.class, 				"fltrSite" },
			{ Specification.class, 				"specification" },
			{ SourceSublotInfo.class, 	        "sourceSublotInfo" },
			{ StorageUnit.class, 	    		"storageUnit" },
			{ StorageUnitFilter.class, 	        "fltrStorageUnit" },
			{ StorageUnitClass.class, 	    	"clsStorageUnit" },
			{ StorageUnitClassFilter.class, 	"fltrClsStorageUnit" },
			{ StorageZone.class, 				"storageZone" },
			{ StorageZoneFilter.class, 			"fltrStorageZone" },
			{ Sublot.class, 	    			"sublot" },
			{ SublotFilter.class, 	    		"fltrSublot" },
			{ SublotStorageHistoryFilter.class,	"fltrSblotStorageHistory" },
			{ STADefinition.class, 				"staDefinition" },
			{ STAInstance.class, 	    		"staInstance" },
			{ STAInstanceFilter.class, 			"fltrSTAInstance" },
			{ Station.class, 					"station" },
			{ StationFilter.class, 				"fltrStation" },
			{ Step.class, 						"step" },
			{ StepCapacity.class,			    "capacityStep" },
			{ SublotRelation.class,    	  	    "Relationsublot" },
			{ TestDefinition.class, 	    	"testDef" },
			{ TestDefinitionFilter.class, 		"fltrTestDef" },
			{ TestInstance.class, 	    		"testInst" },
			{ TestInstanceFilter.class, 		"fltrTestInst" },
			{ TestResult.class, 	   			"testResult" },
			{ TestResultFilter.class, 	        "fltrTestResult" },
			{ TransferSublotInfo.class,    	  	"transferSublotInfo" },
			{ Unit.class, 	                    "unit" },
			{ UnitBomFilter.class, 	   		    "fltrUntBom" },
			{ UnitFilter.class, 	            "fltrUnit" },
			{ UnitHistory.class, 	            "histUnit" },
			{ UnitHistoryFilter.class, 	        "fltrHistUnit" },
			{ UnitHoldReservationFilter.class,  "fltrHoldReservationUnit" },
			{ UnitQueueHistory.class, 	        "histQueueUnit" },
			{ UnitQueueHistoryFilter.class, 	"fltrHistQueueUnit" },
			{ User.class,   					"user" },
			{ UserGroup.class,   				"userGroup" },
			{ UserFilter.class,			        "fltrUser" },
			{ UserSequence.class,				"sequenceUser" },
			{ UserSequenceFilter.class,	        "fltrSequenceUser" },
			{ UserSequenceValue.class,			"valueUserSequence" },
			{ WorkCenter.class,	    			"workCenter" },
			{ WorkCenterFilter.class,			"fltrWorkCenter" },
			{ WorkCenterHistory.class,			"histWorkCenter" },
			{ WorkCenterHistoryFilter.class, 	"fltrHistWorkCenter" },
			{ WorkCenterClass.class,			"clsWorkCenter"},
			{ WorkCenterClassFilter.class,	 	"fltrClsWorkCenter" },
			{ WorkFlow.class, 					"workFlow" },
			{ WorkFlowFilter.class, 			"fltrWorkFlow" },
			{ WorkFlowHistory.class, 			"histWorkFlow" },
			{ WorkFlowHistoryFilter.class, 		"fltrHistWorkFlor" },
			{ WorkInstruction.class, 			"workIns" },
			{ WorkInstructionFilter.class, 		"fltrWorkIns" },
			{ WorkDay.class, 	    			"workDay" },
			{ WorkEvent.class, 	                "workEvent" },
			{ WorkSchedule.class, 	    		"workSchedule" },
			{ WorkScheduleFilter.class,			"fltrWorkSchedule" },
			{ SPCAttribute.class,				"spcAtt" },
			{ SPCGroup.class,					"spcGrp" },
			{ SPCMoving.class,					"spcMov" },
			{ DsFileReader.class,				"dsfrdr" },
			{ DsFileWriter.class,				"dsfwrtr" },
			{ TimeFormatter.class,				"timefmtr" },
			{ ExtendedBeanInfo.class,			"extBeanInfo" },
			{ ExtendedPropertyDescriptor.class,	"extPropDesc" },
			{ ExtendedBeanDescriptor.class,		"extBeanDesc" },
			{ TransitionUtility.class,			"transitionUtil" }
	};
	
	/**
	 * setupKnownClasses adds this table first, so getKnownType tries these entries before any
	 * client, event or JDK entry. Two different LiveDataBrowser classes are listed, and one is
	 * written fully qualified because a Java file can import only one class per simple name.
	 * getPrefix tells them apart by Class identity and gives "browserLiveData" and
	 * "liveDataBrowser".
	 */
	private static final Object[][] ui = {
			{ FlatCheckBox.class,   			"checkbox" },
			{ Card.class,   					"card" },
			{ ComboBox.class,   				"combobox" },
			{ ReportViewerControl.class,		"reportViewerControl" },
			{ DateTimePicker.class,   			"dateTimePicker" },
			{ Deck.class,   					"deck" },
			{ Edit.class,   					"edit" },
			{ EmbeddedForm.class,   			"embeddedForm" },
			{ FlatButton.class,   				"button" },
			{ RoundButton.class,   				"roundButton" },
			{ FlatLabel.class,   				"label" },
			{ FlatRadioButton.class,   			"radioButton" },
			{ Form.class,   					"form" },
			{ GroupBox.class,   				"groupbox" },
			{ HTMLControl.class,   				"htmlControl" },
			{ ListBox.class,   					"listbox" },
			{ MaskEdit.class,   				"maskedit" },
			{ MessageGroupControl.class,   		"messageGroup" },
			{ JMSMessageControl.class,   		"jmsMessageControl" },
			{ ObjectBinderEnhanced.class,		"objectBinderEnhanced" },
			{ ObjectBinder.class,   			"objectBinder" },
			{ Panel.class,   					"panel" },
			{ PictureBox.class,   				"picturebox" },
			{ ProgressBar.class,   				"progressbar" },
			{ PropertyPaneControl.class,   		"propertyPane" },
			{ ScalesControl.class,   			"scalesControl" },
			{ ScalesEvent.class,		   		"ScalesEvent" },
			{ SmartEdit.class,		   			"smartEdit" },
			{ SerialPort.class,   			    "serialPort" },
			{ SocketControl.class,   			"socketControl" },
			{ ScrollPane.class,   				"scrollPane" },
			{ SplitPane.class,   				"splitPane" },
			{ TabControl.class,   				"tabcontrol" },
			{ TabPage.class,   					"tabpage" },
			{ TaskPaneControl.class,   			"taskPaneControl" },
			{ Time.class,   					"tme" },
			{ Timer.class,   					"timer" },
			{ TreeView.class,   				"treeview" },
			{ TreeNode.class,   				"treenode" },
			{ Wafermap.class,   				"wafermap" },
			{ WorkScheduleControl.class,   		"workScheduleControl" },

			{ DsChart.class, 					"chart" },
			{ DsDataset.class, 					"dsDataSet" },
			{ DsAxis.class, 					"dsAxis" },
			
			{ ActivitySetViewer.class,	   		"controlActivitySet" },
			{ ConnectableViewer.class,	   		"controlConnectable" },	
			{ ActivityControl.class,	   		"activityControl" },
			{ ActivityProxy.class,	   			"activityProxy" },
			{ ActivitySetContainerControl.class,"activitySetContainerControl" },
			{ EditorControl.class,		   		"controlEditor" },
			{ ResourceRouteEditor.class,		"controlResource" },
			{ RouteEditor.class,				"controlRoute" },
			
			{ GanttChart.class,					"ganttChart" },
			
			{ DsGrid.class,						"grid" },
			{ Cell.class,						"cell" },
			{ CellEvent.class,					"CellEvent" },
			{ Column.class,						"column" },
			{ ColumnDefinition.class,			"definitionColumn" },
			{ GridEvent.class,					"GridEvent" },
			{ Row.class,						"row" },
			{ RowEvent.class,					"RowEvent" },
			
			{ LiveDataBrowser.class,		   	"browserLiveData" },
			{ LiveDataControl.class,		   	"liveDataControl" },
			
			{ GroupCancelEvent.class,		   	"GroupCancelEvent" },
			{ GroupDataEvent.class,		   		"GroupDataEvent" },
			{ GroupWriteEvent.class,		   	"GroupWriteEvent" },
			{ ItemData.class,		   			"itemData" },

			{ com.lorvetro.livedata.LiveDataBrowser.class,		   "liveDataBrowser" },
			{ LiveDataServer.class, "liveDataServer" },
			{ LiveDataGroup.class,  "liveDataGroup" },
			{ LiveDataItem.class,	"liveDataItem" },  
			{ ServerShutdownEvent.class,	"ServerShutdownEvent" }

			};	
	
	/**
	 * Event sheet containers and message event types. This table is added third, after the UI and
	 * client tables, so it is searched in that position.
	 */
	private static final Object[][] eventManager = {

			{ EventSheet.class, "EventSheet" },

			{ CalendarEventContainer.class,  		"esCalendar" },
			{ LiveDataEventContainer.class,  		"esLiveData" },
			{ MessageGroupEventContainer.class,  	"esMessageGroup" },
			{ JMSMessageEventContainer.class,  		"esJmsMessage" },
			{ SerialEventContainer.class,  			"esSerial" },
			{ SocketEventContainer.class,  			"esSocket" },
			{ TimerEventContainer.class, 			"esTimer" },
			{ WebServiceEventContainer.class,  		"esWebService" },
			{ ActivityEventContainer.class,  		"esActivity" },
			{ ActivitySetEventContainer.class,  	"esActivitySet" },
			{ WorkScheduleEventContainer.class,  	"esWorkSchedule" },
			{ MessageGroupEvent.class,  			"msgGroupEvent" },
			{ JmsMessageEvent.class,  				"jmsMessageEvent" }
					
	};
	
	/**
	 * JDK and scripting runtime types. This table is added last, so getKnownType reaches one of
	 * these entries only when every earlier KnownClass's isValid returned false for the name.
	 */
	private static final Object[][] javaInfo = {
			{ BigDecimal.class,   				"bigdecimal" },
			{ Color.class,   					"color" },
			{ Font.class,   					"font" },
			{ Boolean.class,   					"boolean" },
			{ Character.class,   				"character" },
			{ Integer.class,   					"integer" },
			{ Double.class,   					"double" },
			{ Float.class,   					"float" },
			{ Long.class,   					"long" },
			{ String.class,   					"string" },
			{ StringBuffer.class,   			"strBuffer" },
			{ Hashtable.class,   				"hashtable" },
			{ Vector.class,   					"vector" },
			{ Thread.class,   					"thread" },
			{ FunctionThread.class,   			"funcThread" },
			{ ArrayList.class,                  "arrayList" }
	};
	
	/**
	 * Maps a requested name to the fully qualified name that loaded, for example "Vector" to
	 * "java.util.Vector". Entries are only added and never removed here, so a result stays cached
	 * for as long as this class is loaded. Hashtable rejects null keys.
	 */
	private static Hashtable absoluteTypes = new Hashtable();
	/**
	 * The registry shared by every static method. Null means it has not been built yet or was
	 * cleared by setKnownClasses(null), and each accessor treats null as the signal to rebuild
	 * from the tables.
	 */
	private static ArrayList knownClasses = null;
	/**
	 * Every lookup goes through the loader that loaded this class, so only classes visible to that
	 * loader resolve, whatever the calling thread's context loader is.
	 */
	private static ClassLoader classLoader = KnownClassHelper.class.getClassLoader();
		
	/**
	 * Runs the table setup. Because the constructor is private, outside code can force a rebuild
	 * only by calling setKnownClasses(null) and then any accessor.
	 */
	private KnownClassHelper() {
		setupKnownClasses();
	}

	/**
	 * Returns the registry as a new array, building the defaults first if the list is null. The
	 * array is a fresh copy of the list's references, so reordering or replacing its slots does
	 * not change the registry, but the KnownClass objects in it are the same instances the lookups
	 * use.
	 */
	public static KnownClass[] getKnownClasses() {
		KnownClass[] kc=null;
		// The instance is created only for its side effect of filling knownClasses.
		if ( knownClasses == null )
			new KnownClassHelper();
		
		// If the list is still null, an empty array is returned rather than null, so callers can
		// always loop over the result.
		if ( knownClasses == null )
			kc = new KnownClass[0];
		else {
			kc = new KnownClass[knownClasses.size()];
			knownClasses.toArray(kc);
		}
		
		return kc;
	}

	/**
	 * Replaces the whole registry with the given classes, in their given order, and later
	 * getKnownType and getPrefix search this list instead of the defaults. Null clears it, so the
	 * next accessor rebuilds the tables. An empty array leaves an empty, non-null list: nothing is
	 * rebuilt and every lookup then finds nothing. Elements must be non-null, because the search
	 * loops call methods on each one.
	 */
	public static void setKnownClasses(KnownClass[] kc) {
		if ( kc == null )
			knownClasses = null;
		else {
			// Copies the element references into a new list, so later changes to the caller's
			// array do not reach the registry.
			knownClasses = new ArrayList();
			for(int i=0; i< kc.length; i++)
				knownClasses.add(kc[i]);
		}
	}

	/**
	 * Builds only when the list is null, so a list installed by setKnownClasses is never
	 * overwritten here. The call order (ui, clientInfo, eventManager, javaInfo) fixes the order in
	 * which getKnownType and getPrefix search.
	 */
	private void setupKnownClasses() {
		if ( knownClasses == null ) {
			knownClasses = new ArrayList();
			
			setupType(knownClasses, ui);
			setupType(knownClasses, clientInfo);
			setupType(knownClasses, eventManager);
			setupType(knownClasses, javaInfo);
		}
	
	}
	
	/**
	 * Appends one KnownClass per row, in table order, with each of the row's strings wrapped as a
	 * KnownName. For example, the IConnectable row becomes a single KnownClass holding three
	 * names: "connectable", "iConnectable" and "iconnectable".
	 */
	private void setupType(ArrayList list, Object[][] info) {
		for (int i = 0; i < info.length; i++ ){
			Object[] entry = info[i];
			Class cls = (Class)entry[0];
			// A row of length n yields n - 1 names. A row holding only a class gives an empty
			// array and is skipped below. An empty row would already fail when reading entry[0].
			KnownName[] names = new KnownName[entry.length - 1];
			if ( names.length > 0 ) {
				// every name is registered at position 1, which getPrefix treats as a preferred prefix
				for(int j=0; j < names.length; j++)
					names[j] = new KnownName((String)entry[j+1], 1);
				// Only rows with at least one name reach the registry, so every default KnownClass
				// has a non-empty names array.
				list.add(new KnownClass(cls, names));
			}
		}
	}
	
	/**
	 * Loads a class by its fully qualified binary name through the helper's loader, without
	 * running static initializers, and throws ClassNotFoundException if it is absent. A simple
	 * name such as "Lot" fails here, which is why getAbsoluteType retries it under each prefix.
	 */
	protected static Class findClass(String name) throws ClassNotFoundException {
		return findClass(name, false, classLoader);
	}
	
	private static Class findClass(String name, boolean flag, ClassLoader loader) throws ClassNotFoundException {
		Class cls;
		// Passing false for the initialize flag means checking a name does not run the class's
		// static blocks; they run later, when the class is first actually used.
		cls = Class.forName(name, flag, loader);
		return cls;
	}

	/**
	 * Returns the Class of the first registered KnownClass whose isValid accepts the name, or null
	 * if none does. Because the default list is ordered ui, client, event, JDK, an earlier entry
	 * that accepts a name hides any later entry that would also accept it.
	 */
	protected static Class getKnownType(String name) {
		Class type = null;
		// Builds the defaults on demand, so this works even if no other method has run yet.
		if (knownClasses == null) {
			new KnownClassHelper();
		}
		for (int i = 0; i < knownClasses.size(); i++) {
			KnownClass kc = (KnownClass) knownClasses.get(i);
			
			// The loop stops at the first acceptance, so list order, not best fit, decides the
			// result.
			if ( kc.isValid(name) ) {
				type = kc.getKnownClass();
				break;
			}	
		}
		return type;
	}

	/**
	 * Turns a type name into a loadable fully qualified name, or returns it unchanged when nothing
	 * loads. Trace for "Vector": "Vector" fails, "java.lang.Vector" fails, "java.util.Vector"
	 * loads and is cached as Vector to java.util.Vector. A name that never resolves is not cached,
	 * so every call repeats all fifteen load attempts: the bare name plus the fourteen prefixes.
	 */
	protected static String getAbsoluteType(String type) {
		// Returning early matters because Hashtable.get(null) throws NullPointerException.
		if (type == null) {
			return null;
		}

		// The cache holds only names that did resolve. An already qualified name maps to itself,
		// and a simple name maps to its first matching import prefix, e.g. "Lot" to
		// "com.lorvetro.compatibility.client.Lot".
		if (absoluteTypes.get(type) != null) {
			return (String) absoluteTypes.get(type);
		}

		// A name that is already fully qualified, such as "java.util.Hashtable", loads on this
		// first attempt and is cached mapping to itself, so the prefixes are never tried for it.
		if (canFind(type)) {
			absoluteTypes.put(type, type);

			return type;
		}

		// The prefixes are tried in array order and the loop returns at the first one that loads,
		// so "Thread" becomes "java.lang.Thread" on the first pass.
		for (int i = 0; i < imports.length; i++) {
			String qualified = imports[i] + type;

			if (canFind(qualified)) {
				absoluteTypes.put(type, qualified);

				return qualified;
			}
		}
		
		// nothing resolved: return the name unchanged
		return type;
	}

	/**
	 * Reports whether the name loads. Any Exception or Error thrown while loading counts as not
	 * found, so getAbsoluteType never passes a load failure on to its caller. Static initializers
	 * do not run here, so an initializer that would fail cannot cause a false here.
	 */
	private static boolean canFind(String name) {
		boolean value = false;

		try {
			if (findClass(name) != null) {
				value = true;
			}
		} catch (Exception ex) {
			value = false;
		} catch (Error err) {
			// Catching Error as well covers failures such as NoClassDefFoundError, where the class
			// file is found but the class cannot be defined; that name is then treated like a
			// missing one.
			value = false;
		}

		return value;
	}


	/**
	 * Returns the preferred name for a class. Entries match by Class identity (==), so a subclass,
	 * or a same-named class from another loader, does not match. Only the first matching
	 * KnownClass is consulted. Within it, the first name whose getPosition() is 1 is returned at
	 * once; otherwise the first name at any other position is used. Every default name is at
	 * position 1, so IConnectable yields "connectable". The result is null if the class is not
	 * registered or its names array is null or empty.
	 */
	public static String getPrefix(Class type) {
		String result = null;
		// Builds the defaults on demand, so a prefix can be asked for before any other call.
		if (knownClasses == null) {
			new KnownClassHelper();
		}
		for (int i = 0; i < knownClasses.size(); i++) {
			KnownClass kc = (KnownClass) knownClasses.get(i);
			if ( kc.getKnownClass() == type ) {
				KnownName[] knownNames = kc.getKnownNames();
				// A null names array ends the search with null, because only the first matching
				// KnownClass is ever used.
				if ( knownNames == null ) break;
				if ( knownNames.length > 0 ) {
					for(int j=0; j < knownNames.length; j++) {
						if ( knownNames[j].getPosition() == 1 ) {
							return knownNames[j].getName();
						} else {
							// Keeps only the first name not at position 1 as the fallback, so
							// later names of that kind never replace it.
							if ( result == null )
								result = knownNames[j].getName();
						}
					}
				}
				// Stops after the first matching KnownClass even when none of its names is at
				// position 1, so a later entry for the same class is never consulted.
				break;
			}	
		}
		// Null here means either no registered class matched or the match had no names.
		return result;
	}


}
