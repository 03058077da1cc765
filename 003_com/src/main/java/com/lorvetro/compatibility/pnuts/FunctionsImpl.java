package com.lorvetro.compatibility.pnuts;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATDefinitionFilter;
import com.lorvetro.compatibility.client.ATHandler;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.AccountFilter;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetFilter;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.BomFilter;
import com.lorvetro.compatibility.client.BomItem;
import com.lorvetro.compatibility.client.BomItemFilter;
import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.BoxHistoryFilter;
import com.lorvetro.compatibility.client.BoxQueueHistoryFilter;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.client.CarrierFilter;
import com.lorvetro.compatibility.client.LocaleFilter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.Order;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.pnutsfunctions.account.clearAccountCache;
import com.lorvetro.compatibility.pnutsfunctions.account.createAccount;
import com.lorvetro.compatibility.pnutsfunctions.account.createAccountFilter;
import com.lorvetro.compatibility.pnutsfunctions.activity.clearActivityCache;
import com.lorvetro.compatibility.pnutsfunctions.activityset.clearActivitySetCache;
import com.lorvetro.compatibility.pnutsfunctions.activityset.createActivitySet;
import com.lorvetro.compatibility.pnutsfunctions.activityset.createActivitySetFilter;
import com.lorvetro.compatibility.pnutsfunctions.at.clearATDefinitionCache;
import com.lorvetro.compatibility.pnutsfunctions.at.clearATRowCache;
import com.lorvetro.compatibility.pnutsfunctions.at.clearAllATRowCache;
import com.lorvetro.compatibility.pnutsfunctions.at.createATDefinitionFilter;
import com.lorvetro.compatibility.pnutsfunctions.at.createATHandler;
import com.lorvetro.compatibility.pnutsfunctions.at.createATRowFilter;
import com.lorvetro.compatibility.pnutsfunctions.bom.clearBomCache;
import com.lorvetro.compatibility.pnutsfunctions.bom.createBOM;
import com.lorvetro.compatibility.pnutsfunctions.bom.createBomFilter;
import com.lorvetro.compatibility.pnutsfunctions.bom.createBomItem;
import com.lorvetro.compatibility.pnutsfunctions.bom.createBomItemFilter;
import com.lorvetro.compatibility.pnutsfunctions.box.clearBoxCache;
import com.lorvetro.compatibility.pnutsfunctions.box.createBox;
import com.lorvetro.compatibility.pnutsfunctions.box.createBoxFilter;
import com.lorvetro.compatibility.pnutsfunctions.box.createBoxHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.box.createBoxQueueHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.carrier.clearCarrierCache;
import com.lorvetro.compatibility.pnutsfunctions.carrier.createCarrier;
import com.lorvetro.compatibility.pnutsfunctions.carrier.createCarrierFilter;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.clearCarrierClassCache;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.createCarrierClass;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.createCarrierClassFilter;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.clearControlRecipeCache;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.clearProcessStepControlRecipeCache;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.clearDCSDefinitionCache;
import com.lorvetro.compatibility.pnutsfunctions.equipment.clearEquipmentCache;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.clearEquipmentClassCache;
import com.lorvetro.compatibility.pnutsfunctions.filter.clearFilterCache;
import com.lorvetro.compatibility.pnutsfunctions.gui.buildChartFromGrid;
import com.lorvetro.compatibility.pnutsfunctions.gui.checkAndDisplayResponse;
import com.lorvetro.compatibility.pnutsfunctions.gui.checkBox;
import com.lorvetro.compatibility.pnutsfunctions.gui.closeDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.closeForm;
import com.lorvetro.compatibility.pnutsfunctions.gui.createChart;
import com.lorvetro.compatibility.pnutsfunctions.gui.createColor;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.clearHierarchyCache;
import com.lorvetro.compatibility.pnutsfunctions.image.clearImageCache;
import com.lorvetro.compatibility.pnutsfunctions.list.clearListCache;
import com.lorvetro.compatibility.pnutsfunctions.livedata.assignLiveDataAsynchReadFunction;
import com.lorvetro.compatibility.pnutsfunctions.livedata.assignLiveDataAsynchWriteFunction;
import com.lorvetro.compatibility.pnutsfunctions.livedata.assignLiveDataDataChangeFunction;
import com.lorvetro.compatibility.pnutsfunctions.locale.createLocaleFilter;
import com.lorvetro.compatibility.pnutsfunctions.location.clearLocationCache;
import com.lorvetro.compatibility.pnutsfunctions.lot.adjustLotDialog;
import com.lorvetro.compatibility.pnutsfunctions.lot.clearLotCache;
import com.lorvetro.compatibility.pnutsfunctions.operation.clearOperationCache;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.clearOrderStepCache;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.clearProcessStepCache;
import com.lorvetro.compatibility.pnutsfunctions.part.clearPartCache;
import com.lorvetro.compatibility.pnutsfunctions.partclass.clearPartClassCache;
import com.lorvetro.compatibility.pnutsfunctions.productionline.clearProductionLineCache;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.clearProductionQueueCache;
import com.lorvetro.compatibility.pnutsfunctions.resourcecondition.clearResourceConditionCache;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.clearResourceRouteCache;
import com.lorvetro.compatibility.pnutsfunctions.route.clearRouteCache;
import com.lorvetro.compatibility.pnutsfunctions.station.clearStationCache;
import com.lorvetro.compatibility.pnutsfunctions.test.clearTestDefinitionCache;
import com.lorvetro.compatibility.pnutsfunctions.unit.adjustUnitDialog;
import com.lorvetro.compatibility.pnutsfunctions.unit.clearUnitCache;
import com.lorvetro.compatibility.pnutsfunctions.user.changeUser;
import com.lorvetro.compatibility.pnutsfunctions.user.clearLoggedOnUserSignature;
import com.lorvetro.compatibility.pnutsfunctions.user.clearUserCache;
import com.lorvetro.compatibility.pnutsfunctions.user.confirmUserPassword;
import com.lorvetro.compatibility.pnutsfunctions.utility.beep;
import com.lorvetro.compatibility.pnutsfunctions.utility.byteArrayToObject;
import com.lorvetro.compatibility.pnutsfunctions.utility.changeLocale;
import com.lorvetro.compatibility.pnutsfunctions.utility.clearFormCache;
import com.lorvetro.compatibility.pnutsfunctions.utility.clearOverrideSemanticPropertyAccessPrivilege;
import com.lorvetro.compatibility.pnutsfunctions.utility.clearSubroutineCache;
import com.lorvetro.compatibility.pnutsfunctions.utility.computeAverage;
import com.lorvetro.compatibility.pnutsfunctions.utility.computeMaximum;
import com.lorvetro.compatibility.pnutsfunctions.utility.computeMedian;
import com.lorvetro.compatibility.pnutsfunctions.utility.computeMinimum;
import com.lorvetro.compatibility.pnutsfunctions.utility.computeSum;
import com.lorvetro.compatibility.pnutsfunctions.utility.copyFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.createAppLogEntry;
import com.lorvetro.compatibility.pnutsfunctions.utility.createArray;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.clearWorkCenterCache;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.clearWorkCenterClassCache;
import com.lorvetro.compatibility.pnutsfunctions.workflow.clearWorkFlowCache;
import com.lorvetro.compatibility.pnutsfunctions.workorder.adjustWorkOrderDialog;
import com.lorvetro.compatibility.pnutsfunctions.workorder.clearWorkOrderCache;
import com.lorvetro.compatibility.ui.CheckBox;
import com.lorvetro.compatibility.ui.Color;
import com.lorvetro.compatibility.ui.chart.DsChart;
import com.lorvetro.compatibility.ui.grid.DsGrid;
import com.lorvetro.livedata.LiveDataGroup;

import java.awt.Font;
import java.util.Locale;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;
import com.lorvetro.compatibility.client.AccessPrivilegeFilter;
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
import com.lorvetro.compatibility.client.BoxHistory;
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
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.LocationFilter;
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
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.clearAccessPrivilegeCache;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.createAccessPrivilege;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.createAccessPrivilegeFilter;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.deleteAccessPrivilege;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getAccessPrivilegeByKey;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getAccessPrivilegeByName;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getDistinctFilteredAccessPrivilegeColumn;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getFilteredAccessPrivilegeCount;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getFilteredAccessPrivileges;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getHistoricalAccessPrivilegeByKey;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getHistoricalAccessPrivilegeByName;
import com.lorvetro.compatibility.pnutsfunctions.accessprivilege.getHistoricalAccessPrivilegesByName;
import com.lorvetro.compatibility.pnutsfunctions.account.getAccountByName;
import com.lorvetro.compatibility.pnutsfunctions.account.getAllAccounts;
import com.lorvetro.compatibility.pnutsfunctions.account.getFilteredAccountCount;
import com.lorvetro.compatibility.pnutsfunctions.account.getFilteredAccounts;
import com.lorvetro.compatibility.pnutsfunctions.activity.getActivityByKey;
import com.lorvetro.compatibility.pnutsfunctions.activity.getActivityByName;
import com.lorvetro.compatibility.pnutsfunctions.activityset.createRuntimeActivitySetFilter;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getActivitySetByName;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getAllActivitySets;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getAllRuntimeActivitySets;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getFilteredActivitySetCount;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getFilteredActivitySets;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getFilteredRuntimeActivitySetCount;
import com.lorvetro.compatibility.pnutsfunctions.activityset.getFilteredRuntimeActivitySets;
import com.lorvetro.compatibility.pnutsfunctions.activitysettask.clearActivitySetTaskCache;
import com.lorvetro.compatibility.pnutsfunctions.activitysettask.createActivitySetTask;
import com.lorvetro.compatibility.pnutsfunctions.activitysettask.createActivitySetTaskFilter;
import com.lorvetro.compatibility.pnutsfunctions.activitysettask.getActivitySetTaskByName;
import com.lorvetro.compatibility.pnutsfunctions.activitysettask.getFilteredActivitySetTaskCount;
import com.lorvetro.compatibility.pnutsfunctions.activitysettask.getFilteredActivitySetTasks;
import com.lorvetro.compatibility.pnutsfunctions.application.clearApplicationCache;
import com.lorvetro.compatibility.pnutsfunctions.application.createApplication;
import com.lorvetro.compatibility.pnutsfunctions.application.createApplicationFilter;
import com.lorvetro.compatibility.pnutsfunctions.application.createApplicationItem;
import com.lorvetro.compatibility.pnutsfunctions.application.createConfigurationProperty;
import com.lorvetro.compatibility.pnutsfunctions.application.getApplication;
import com.lorvetro.compatibility.pnutsfunctions.application.getFilteredApplicationCount;
import com.lorvetro.compatibility.pnutsfunctions.application.getFilteredApplications;
import com.lorvetro.compatibility.pnutsfunctions.applicationlogitem.getApplicationLogMessages;
import com.lorvetro.compatibility.pnutsfunctions.applicationlogitem.getApplicationLogMessagesCount;
import com.lorvetro.compatibility.pnutsfunctions.applicationlogitem.writeApplicationLogMessage;
import com.lorvetro.compatibility.pnutsfunctions.area.clearAreaCache;
import com.lorvetro.compatibility.pnutsfunctions.area.createArea;
import com.lorvetro.compatibility.pnutsfunctions.area.createAreaFilter;
import com.lorvetro.compatibility.pnutsfunctions.area.getAreaByKey;
import com.lorvetro.compatibility.pnutsfunctions.area.getAreaByName;
import com.lorvetro.compatibility.pnutsfunctions.area.getFilteredAreaCount;
import com.lorvetro.compatibility.pnutsfunctions.area.getFilteredAreas;
import com.lorvetro.compatibility.pnutsfunctions.at.createATDefinition;
import com.lorvetro.compatibility.pnutsfunctions.at.getATDefinition;
import com.lorvetro.compatibility.pnutsfunctions.at.getATRowRevisions;
import com.lorvetro.compatibility.pnutsfunctions.at.getAllATDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.at.getFilteredATDefinitionCount;
import com.lorvetro.compatibility.pnutsfunctions.at.getFilteredATDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.at.getFilteredATRowCount;
import com.lorvetro.compatibility.pnutsfunctions.at.getFilteredATRows;
import com.lorvetro.compatibility.pnutsfunctions.at.getFilteredHistoricalATRowCount;
import com.lorvetro.compatibility.pnutsfunctions.at.getFilteredHistoricalATRows;
import com.lorvetro.compatibility.pnutsfunctions.at.getHistoricalATRowRevisions;
import com.lorvetro.compatibility.pnutsfunctions.at.getTopFilteredATRows;
import com.lorvetro.compatibility.pnutsfunctions.at.getTopFilteredHistoricalATRows;
import com.lorvetro.compatibility.pnutsfunctions.batch.clearBatchCache;
import com.lorvetro.compatibility.pnutsfunctions.batch.createBatch;
import com.lorvetro.compatibility.pnutsfunctions.batch.createBatchFilter;
import com.lorvetro.compatibility.pnutsfunctions.batch.createCreationSublotInfo;
import com.lorvetro.compatibility.pnutsfunctions.batch.createSourceSublotInfo;
import com.lorvetro.compatibility.pnutsfunctions.batch.createTransferSublotInfo;
import com.lorvetro.compatibility.pnutsfunctions.batch.getBatchByKey;
import com.lorvetro.compatibility.pnutsfunctions.batch.getBatchByName;
import com.lorvetro.compatibility.pnutsfunctions.batch.getDistinctFilteredBatchColumn;
import com.lorvetro.compatibility.pnutsfunctions.batch.getFilteredBatchCount;
import com.lorvetro.compatibility.pnutsfunctions.batch.getFilteredBatches;
import com.lorvetro.compatibility.pnutsfunctions.batch.getHistoricalBatchByKey;
import com.lorvetro.compatibility.pnutsfunctions.batch.getHistoricalBatchByName;
import com.lorvetro.compatibility.pnutsfunctions.batch.getHistoricalBatchesByName;
import com.lorvetro.compatibility.pnutsfunctions.batch.getLoadedBatches;
import com.lorvetro.compatibility.pnutsfunctions.bom.getBom;
import com.lorvetro.compatibility.pnutsfunctions.bom.getBomItem;
import com.lorvetro.compatibility.pnutsfunctions.bom.getConsumptionVector;
import com.lorvetro.compatibility.pnutsfunctions.bom.getExpandedConsumptionVector;
import com.lorvetro.compatibility.pnutsfunctions.bom.getFilteredBomCount;
import com.lorvetro.compatibility.pnutsfunctions.bom.getFilteredBoms;
import com.lorvetro.compatibility.pnutsfunctions.bom.getTemplateBomByBomName;
import com.lorvetro.compatibility.pnutsfunctions.bom.getTemplateBomByPartNumber;
import com.lorvetro.compatibility.pnutsfunctions.box.getAllBoxNames;
import com.lorvetro.compatibility.pnutsfunctions.box.getAllBoxes;
import com.lorvetro.compatibility.pnutsfunctions.box.getBoxByKey;
import com.lorvetro.compatibility.pnutsfunctions.box.getBoxByName;
import com.lorvetro.compatibility.pnutsfunctions.box.getCurrentBox;
import com.lorvetro.compatibility.pnutsfunctions.box.getDistinctFilteredBoxColumn;
import com.lorvetro.compatibility.pnutsfunctions.box.getDistinctFilteredBoxHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.box.getDistinctFilteredBoxQueueHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.box.getDistinctFilteredHistoricalBoxColumn;
import com.lorvetro.compatibility.pnutsfunctions.box.getDistinctFilteredHistoricalBoxHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.box.getDistinctFilteredHistoricalBoxQueueHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredBoxCount;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredBoxHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredBoxHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredBoxQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredBoxQueueHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredBoxes;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxCount;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxQueueHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.box.getFilteredHistoricalBoxes;
import com.lorvetro.compatibility.pnutsfunctions.box.getHistoricalBoxByKey;
import com.lorvetro.compatibility.pnutsfunctions.box.getHistoricalBoxByName;
import com.lorvetro.compatibility.pnutsfunctions.box.getHistoricalBoxesByName;
import com.lorvetro.compatibility.pnutsfunctions.box.getLoadedBoxNames;
import com.lorvetro.compatibility.pnutsfunctions.box.getLoadedBoxes;
import com.lorvetro.compatibility.pnutsfunctions.box.getTopFilteredBoxHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getTopFilteredBoxQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getTopFilteredBoxes;
import com.lorvetro.compatibility.pnutsfunctions.box.getTopFilteredHistoricalBoxHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getTopFilteredHistoricalBoxQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.getTopFilteredHistoricalBoxes;
import com.lorvetro.compatibility.pnutsfunctions.box.returnBoxHistory;
import com.lorvetro.compatibility.pnutsfunctions.box.setCurrentBox;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getAllCarrierNames;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getAllCarriers;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getCarrier;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getCarrierByKey;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getCurrentCarrier;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getFilteredCarrierCount;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getFilteredCarriers;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getLoadedCarrierNames;
import com.lorvetro.compatibility.pnutsfunctions.carrier.getLoadedCarriers;
import com.lorvetro.compatibility.pnutsfunctions.carrier.setCurrentCarrier;
import com.lorvetro.compatibility.pnutsfunctions.carrier.showCarrierDetailsDialog;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.deleteCarrierClass;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getCarrierClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getCarrierClassByName;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getDistinctFilteredCarrierClassColumn;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getFilteredCarrierClassCount;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getFilteredCarrierClasses;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getHistoricalCarrierClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getHistoricalCarrierClassByName;
import com.lorvetro.compatibility.pnutsfunctions.carrierclass.getHistoricalCarrierClassesByName;
import com.lorvetro.compatibility.pnutsfunctions.checklist.editChecklistDialog;
import com.lorvetro.compatibility.pnutsfunctions.checklist.viewChecklistDialog;
import com.lorvetro.compatibility.pnutsfunctions.connection.clearConnectionCache;
import com.lorvetro.compatibility.pnutsfunctions.connection.createConnectionFilter;
import com.lorvetro.compatibility.pnutsfunctions.connection.getFilteredConnections;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.createControlRecipeFilter;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.createProcessStepControlRecipeFilter;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getControlRecipeByKey;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getControlRecipeByName;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getFilteredControlRecipes;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getFilteredProcessStepControlRecipes;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getLoadedControlRecipes;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getProcessStepControlRecipeByKey;
import com.lorvetro.compatibility.pnutsfunctions.controlrecipe.getProcessStepControlRecipeByName;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.createDCInstanceFilter;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.createDCSDefinition;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.createDataCollectionSetFilter;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.createStandAloneDCS;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.dcInstanceDialog;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getAllDataCollectionSets;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getDCInstanceRevisions;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getDataCollectionSet;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getDistinctFilteredDCInstanceColumn;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getDistinctFilteredHistoricalDCInstanceColumn;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getFilteredDCInstanceCount;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getFilteredDCInstances;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getFilteredDataCollectionSetCount;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getFilteredDataCollectionSets;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getFilteredHistoricalDCInstanceCount;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getFilteredHistoricalDCInstances;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getHistoricalDCInstanceRevisions;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getTopFilteredDCInstances;
import com.lorvetro.compatibility.pnutsfunctions.datacollection.getTopFilteredHistoricalDCInstances;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.clearDataDictionaryClassCache;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.createDataDictionaryClass;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.createDataDictionaryClassFilter;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.getDataDictionary;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.getDataDictionaryClass;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.getDataDictionaryNameSpace;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.getExtendedBeanInfo;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.getFilteredDataDictionaryClasses;
import com.lorvetro.compatibility.pnutsfunctions.datadictionary.setDataDictionaryNameSpace;
import com.lorvetro.compatibility.pnutsfunctions.editortask.clearEditorTaskCache;
import com.lorvetro.compatibility.pnutsfunctions.editortask.createEditorTask;
import com.lorvetro.compatibility.pnutsfunctions.editortask.createEditorTaskFilter;
import com.lorvetro.compatibility.pnutsfunctions.editortask.getEditorTaskByName;
import com.lorvetro.compatibility.pnutsfunctions.editortask.getFilteredEditorTaskCount;
import com.lorvetro.compatibility.pnutsfunctions.editortask.getFilteredEditorTasks;
import com.lorvetro.compatibility.pnutsfunctions.equipment.createEquipment;
import com.lorvetro.compatibility.pnutsfunctions.equipment.createEquipmentFilter;
import com.lorvetro.compatibility.pnutsfunctions.equipment.createEquipmentHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getAllEquipment;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getCurrentEquipment;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getDistinctFilteredEquipmentColumn;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getDistinctFilteredEquipmentHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getEquipmentByKey;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getEquipmentByName;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getFilteredEquipment;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getFilteredEquipmentCount;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getFilteredEquipmentHistory;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getFilteredEquipmentHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.equipment.getTopFilteredEquipmentHistory;
import com.lorvetro.compatibility.pnutsfunctions.equipment.setCurrentEquipment;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.createEquipmentClass;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.createEquipmentClassFilter;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.deleteEquipmentClass;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getDistinctFilteredEquipmentClassColumn;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getEquipmentClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getEquipmentClassByName;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getFilteredEquipmentClassCount;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getFilteredEquipmentClasses;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getHistoricalEquipmentClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getHistoricalEquipmentClassByName;
import com.lorvetro.compatibility.pnutsfunctions.equipmentclass.getHistoricalEquipmentClassesByName;
import com.lorvetro.compatibility.pnutsfunctions.filter.createNamedFilterFilter;
import com.lorvetro.compatibility.pnutsfunctions.filter.getFilterByName;
import com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel.clearFlexibleStateModelCache;
import com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel.createFlexibleStateModel;
import com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel.createFlexibleStateModelFilter;
import com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel.getFilteredFlexibleStateModels;
import com.lorvetro.compatibility.pnutsfunctions.flexiblestatemodel.getFlexibleStateModelByName;
import com.lorvetro.compatibility.pnutsfunctions.formtask.clearFormTaskCache;
import com.lorvetro.compatibility.pnutsfunctions.formtask.createFormTask;
import com.lorvetro.compatibility.pnutsfunctions.formtask.createFormTaskFilter;
import com.lorvetro.compatibility.pnutsfunctions.formtask.getFilteredFormTaskCount;
import com.lorvetro.compatibility.pnutsfunctions.formtask.getFilteredFormTasks;
import com.lorvetro.compatibility.pnutsfunctions.formtask.getFormTaskByName;
import com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration.clearFSMConfigurationCache;
import com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration.createFSMConfigurationFilter;
import com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration.getFSMConfigurationByName;
import com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration.getFilteredFSMConfigurations;
import com.lorvetro.compatibility.pnutsfunctions.gui.beginSignature;
import com.lorvetro.compatibility.pnutsfunctions.gui.createGridColumnDefinitionArray;
import com.lorvetro.compatibility.pnutsfunctions.gui.cursorAutoMode;
import com.lorvetro.compatibility.pnutsfunctions.gui.cursorDefault;
import com.lorvetro.compatibility.pnutsfunctions.gui.cursorWait;
import com.lorvetro.compatibility.pnutsfunctions.gui.datePicker;
import com.lorvetro.compatibility.pnutsfunctions.gui.deleteFormProperty;
import com.lorvetro.compatibility.pnutsfunctions.gui.dialogError;
import com.lorvetro.compatibility.pnutsfunctions.gui.dialogErrorFromId;
import com.lorvetro.compatibility.pnutsfunctions.gui.dialogOk;
import com.lorvetro.compatibility.pnutsfunctions.gui.dialogOkCancel;
import com.lorvetro.compatibility.pnutsfunctions.gui.dialogYesNo;
import com.lorvetro.compatibility.pnutsfunctions.gui.dialogYesNoCancel;
import com.lorvetro.compatibility.pnutsfunctions.gui.dropDown;
import com.lorvetro.compatibility.pnutsfunctions.gui.dropDownList;
import com.lorvetro.compatibility.pnutsfunctions.gui.edit;
import com.lorvetro.compatibility.pnutsfunctions.gui.getActiveDsForm;
import com.lorvetro.compatibility.pnutsfunctions.gui.getAllFormNames;
import com.lorvetro.compatibility.pnutsfunctions.gui.getButton;
import com.lorvetro.compatibility.pnutsfunctions.gui.getChart;
import com.lorvetro.compatibility.pnutsfunctions.gui.getCheckBox;
import com.lorvetro.compatibility.pnutsfunctions.gui.getColor;
import com.lorvetro.compatibility.pnutsfunctions.gui.getComboBox;
import com.lorvetro.compatibility.pnutsfunctions.gui.getCursorAutoMode;
import com.lorvetro.compatibility.pnutsfunctions.gui.getDateTimePicker;
import com.lorvetro.compatibility.pnutsfunctions.gui.getEdit;
import com.lorvetro.compatibility.pnutsfunctions.gui.getEmbeddedForm;
import com.lorvetro.compatibility.pnutsfunctions.gui.getForm;
import com.lorvetro.compatibility.pnutsfunctions.gui.getFormProperty;
import com.lorvetro.compatibility.pnutsfunctions.gui.getGrid;
import com.lorvetro.compatibility.pnutsfunctions.gui.getGroupBox;
import com.lorvetro.compatibility.pnutsfunctions.gui.getHtmlControl;
import com.lorvetro.compatibility.pnutsfunctions.gui.getLabel;
import com.lorvetro.compatibility.pnutsfunctions.gui.getListBox;
import com.lorvetro.compatibility.pnutsfunctions.gui.getListSelectionDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.getPictureBox;
import com.lorvetro.compatibility.pnutsfunctions.gui.getPlantScheduler;
import com.lorvetro.compatibility.pnutsfunctions.gui.getRadioButton;
import com.lorvetro.compatibility.pnutsfunctions.gui.getResourceRouteEditor;
import com.lorvetro.compatibility.pnutsfunctions.gui.getRouteEditor;
import com.lorvetro.compatibility.pnutsfunctions.gui.getSerialPort;
import com.lorvetro.compatibility.pnutsfunctions.gui.getSmartEdit;
import com.lorvetro.compatibility.pnutsfunctions.gui.getSocketControl;
import com.lorvetro.compatibility.pnutsfunctions.gui.getTaskPane;
import com.lorvetro.compatibility.pnutsfunctions.gui.getTextEntryDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.getTextEntryTwoDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.getTimer;
import com.lorvetro.compatibility.pnutsfunctions.gui.getTreeView;
import com.lorvetro.compatibility.pnutsfunctions.gui.openFileDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.openFileDialogEx;
import com.lorvetro.compatibility.pnutsfunctions.gui.printChart;
import com.lorvetro.compatibility.pnutsfunctions.gui.printForm;
import com.lorvetro.compatibility.pnutsfunctions.gui.printFormLabel;
import com.lorvetro.compatibility.pnutsfunctions.gui.printGrid;
import com.lorvetro.compatibility.pnutsfunctions.gui.progressBarColor;
import com.lorvetro.compatibility.pnutsfunctions.gui.progressBarIndeterminate;
import com.lorvetro.compatibility.pnutsfunctions.gui.progressBarMaximum;
import com.lorvetro.compatibility.pnutsfunctions.gui.progressBarMinimum;
import com.lorvetro.compatibility.pnutsfunctions.gui.progressBarValue;
import com.lorvetro.compatibility.pnutsfunctions.gui.progressBarVisible;
import com.lorvetro.compatibility.pnutsfunctions.gui.runControlScript;
import com.lorvetro.compatibility.pnutsfunctions.gui.runGuiFunction;
import com.lorvetro.compatibility.pnutsfunctions.gui.saveFileDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.selectColorDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.selectDateDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.selectTimeDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.setFormProperty;
import com.lorvetro.compatibility.pnutsfunctions.gui.setFormTitle;
import com.lorvetro.compatibility.pnutsfunctions.gui.setMenuBarVisible;
import com.lorvetro.compatibility.pnutsfunctions.gui.setMenuItemEnabled;
import com.lorvetro.compatibility.pnutsfunctions.gui.setStatusBarBorderStyle;
import com.lorvetro.compatibility.pnutsfunctions.gui.setStatusBarField;
import com.lorvetro.compatibility.pnutsfunctions.gui.setStatusBarVisible;
import com.lorvetro.compatibility.pnutsfunctions.gui.showAsDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.showAsForm;
import com.lorvetro.compatibility.pnutsfunctions.gui.showAsSignatureDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.showAsSignatureForm;
import com.lorvetro.compatibility.pnutsfunctions.gui.showSignatureDialog;
import com.lorvetro.compatibility.pnutsfunctions.gui.timePicker;
import com.lorvetro.compatibility.pnutsfunctions.gui.userScript;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.createHierarchy;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.createHierarchyFilter;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.getAllHierarchies;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.getFilteredHierarchies;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.getFilteredHierarchyCount;
import com.lorvetro.compatibility.pnutsfunctions.hierarchy.getHierarchy;
import com.lorvetro.compatibility.pnutsfunctions.image.createImage;
import com.lorvetro.compatibility.pnutsfunctions.image.createImageFilter;
import com.lorvetro.compatibility.pnutsfunctions.image.getDsImage;
import com.lorvetro.compatibility.pnutsfunctions.image.getFilteredImageCount;
import com.lorvetro.compatibility.pnutsfunctions.image.getFilteredImages;
import com.lorvetro.compatibility.pnutsfunctions.image.getImage;
import com.lorvetro.compatibility.pnutsfunctions.inventorybatch.clearInventoryBatchCache;
import com.lorvetro.compatibility.pnutsfunctions.inventorybatch.createInventoryBatchFilter;
import com.lorvetro.compatibility.pnutsfunctions.inventorybatch.getFilteredInventoryBatchCount;
import com.lorvetro.compatibility.pnutsfunctions.inventorybatch.getFilteredInventoryBatches;
import com.lorvetro.compatibility.pnutsfunctions.inventorybatch.getInventoryBatchByKey;
import com.lorvetro.compatibility.pnutsfunctions.inventorybatch.getInventoryBatchByName;
import com.lorvetro.compatibility.pnutsfunctions.inventorycontainerhistory.createInventoryContainerHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.inventorycontainerhistory.getFilteredInventoryContainerHistories;
import com.lorvetro.compatibility.pnutsfunctions.label.clearLabelCache;
import com.lorvetro.compatibility.pnutsfunctions.label.clearLabelHistoryCache;
import com.lorvetro.compatibility.pnutsfunctions.label.createLabel;
import com.lorvetro.compatibility.pnutsfunctions.label.createLabelFilter;
import com.lorvetro.compatibility.pnutsfunctions.label.createLabelHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.label.getAllLabelHistoryObjects;
import com.lorvetro.compatibility.pnutsfunctions.label.getAllLabels;
import com.lorvetro.compatibility.pnutsfunctions.label.getFilteredLabelCount;
import com.lorvetro.compatibility.pnutsfunctions.label.getFilteredLabelHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.label.getFilteredLabelHistoryObjects;
import com.lorvetro.compatibility.pnutsfunctions.label.getFilteredLabels;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelByGUID;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelByKey;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelByName;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelHistoryByKey;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelHistoryObjects;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelsByLabelDesign;
import com.lorvetro.compatibility.pnutsfunctions.label.getLabelsByObject;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.clearLabelDataDefinitionCache;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.createLabelDataDefinition;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.createLabelDataDefinitionFilter;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.getAllLabelDataDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.getFilteredLabelDataDefinitionCount;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.getFilteredLabelDataDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.labeldatadefinition.getLabelDataDefinition;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.clearLabelDesignCache;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.createLabelDesign;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.createLabelDesignFilter;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.getAllLabelDesigns;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.getFilteredLabelDesignCount;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.getFilteredLabelDesigns;
import com.lorvetro.compatibility.pnutsfunctions.labeldesign.getLabelDesign;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.createLabelVariable;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.createLabelVariableFilter;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.getAllLabelVariables;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.getFilteredLabelVariableCount;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.getFilteredLabelVariables;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.getLabelVariable;
import com.lorvetro.compatibility.pnutsfunctions.labelvariable.getLabelVariables;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.clearLiveDataTagSetDefinitionCache;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.createLiveDataTagSetDefinition;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.createLiveDataTagSetDefinitionFilter;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.getFilteredLiveDataTagSetDefinitionCount;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.getFilteredLiveDataTagSetDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.getLiveDataTagSetDefinitionByKey;
import com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition.getLiveDataTagSetDefinitionByName;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.clearLiveDataTemplateCache;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.createLiveDataTemplate;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.createLiveDataTemplateFilter;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.getFilteredLiveDataTemplateCount;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.getFilteredLiveDataTemplates;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.getLiveDataTemplateByKey;
import com.lorvetro.compatibility.pnutsfunctions.ldtemplate.getLiveDataTemplateByName;
import com.lorvetro.compatibility.pnutsfunctions.library.getLibraryByKey;
import com.lorvetro.compatibility.pnutsfunctions.library.getLibraryByName;
import com.lorvetro.compatibility.pnutsfunctions.list.createDsList;
import com.lorvetro.compatibility.pnutsfunctions.list.createListFilter;
import com.lorvetro.compatibility.pnutsfunctions.list.deleteList;
import com.lorvetro.compatibility.pnutsfunctions.list.getAllLists;
import com.lorvetro.compatibility.pnutsfunctions.list.getFilteredListCount;
import com.lorvetro.compatibility.pnutsfunctions.list.getFilteredLists;
import com.lorvetro.compatibility.pnutsfunctions.list.getList;
import com.lorvetro.compatibility.pnutsfunctions.locale.getAllLocales;
import com.lorvetro.compatibility.pnutsfunctions.locale.getFilteredLocale;
import com.lorvetro.compatibility.pnutsfunctions.location.createLocation;
import com.lorvetro.compatibility.pnutsfunctions.location.createLocationFilter;
import com.lorvetro.compatibility.pnutsfunctions.location.getAllLocationNames;
import com.lorvetro.compatibility.pnutsfunctions.location.getAllLocations;
import com.lorvetro.compatibility.pnutsfunctions.location.getFilteredLocationCount;
import com.lorvetro.compatibility.pnutsfunctions.location.getFilteredLocations;
import com.lorvetro.compatibility.pnutsfunctions.location.getLoadedLocationNames;
import com.lorvetro.compatibility.pnutsfunctions.location.getLoadedLocations;
import com.lorvetro.compatibility.pnutsfunctions.location.getLocation;
import com.lorvetro.compatibility.pnutsfunctions.lot.createLot;
import com.lorvetro.compatibility.pnutsfunctions.lot.createLotBomFilter;
import com.lorvetro.compatibility.pnutsfunctions.lot.createLotDialog;
import com.lorvetro.compatibility.pnutsfunctions.lot.createLotFilter;
import com.lorvetro.compatibility.pnutsfunctions.lot.createLotHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.lot.createLotQueueHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.lot.createStandAloneLot;
import com.lorvetro.compatibility.pnutsfunctions.lot.createStandAloneLotDialog;
import com.lorvetro.compatibility.pnutsfunctions.lot.createStandAloneUnserializedLot;
import com.lorvetro.compatibility.pnutsfunctions.lot.getAllLotNames;
import com.lorvetro.compatibility.pnutsfunctions.lot.getAllLots;
import com.lorvetro.compatibility.pnutsfunctions.lot.getClosedLotsByNameOnRoute;
import com.lorvetro.compatibility.pnutsfunctions.lot.getCurrentLot;
import com.lorvetro.compatibility.pnutsfunctions.lot.getDistinctFilteredHistoricalLotColumn;
import com.lorvetro.compatibility.pnutsfunctions.lot.getDistinctFilteredLotColumn;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredHistoricalLotCount;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredHistoricalLotHistory;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredHistoricalLotQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredHistoricalLots;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredLotCount;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredLotHistory;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredLotHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredLotQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredLotQueueHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFilteredLots;
import com.lorvetro.compatibility.pnutsfunctions.lot.getFinishedLotsByNameOnRoute;
import com.lorvetro.compatibility.pnutsfunctions.lot.getHistoricalLotByKey;
import com.lorvetro.compatibility.pnutsfunctions.lot.getHistoricalLotByName;
import com.lorvetro.compatibility.pnutsfunctions.lot.getIncompleteLots;
import com.lorvetro.compatibility.pnutsfunctions.lot.getLoadedLotNames;
import com.lorvetro.compatibility.pnutsfunctions.lot.getLoadedLots;
import com.lorvetro.compatibility.pnutsfunctions.lot.getLotByKey;
import com.lorvetro.compatibility.pnutsfunctions.lot.getLotByName;
import com.lorvetro.compatibility.pnutsfunctions.lot.getLotsByNameAtQueue;
import com.lorvetro.compatibility.pnutsfunctions.lot.getLotsByNameAtStep;
import com.lorvetro.compatibility.pnutsfunctions.lot.getShippedLotsByNameOnRoute;
import com.lorvetro.compatibility.pnutsfunctions.lot.getTopFilteredLotHistory;
import com.lorvetro.compatibility.pnutsfunctions.lot.getTopFilteredLotQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.lot.getTopFilteredLots;
import com.lorvetro.compatibility.pnutsfunctions.lot.getWhereLotConsumed;
import com.lorvetro.compatibility.pnutsfunctions.lot.receiveBulkLot;
import com.lorvetro.compatibility.pnutsfunctions.lot.receiveLot;
import com.lorvetro.compatibility.pnutsfunctions.lot.setCurrentLot;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.clearMasterRecipeCache;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.createMasterRecipe;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.createMasterRecipeFilter;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.getFilteredMasterRecipeCount;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.getFilteredMasterRecipes;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.getMasterRecipe;
import com.lorvetro.compatibility.pnutsfunctions.masterrecipe.getMasterRecipeByExtendedRevision;
import com.lorvetro.compatibility.pnutsfunctions.measuredvalue.createMeasuredValue;
import com.lorvetro.compatibility.pnutsfunctions.measuredvalue.getMeasuredValueFormat;
import com.lorvetro.compatibility.pnutsfunctions.measuredvalue.getUnitOfMeasure;
import com.lorvetro.compatibility.pnutsfunctions.measuredvalue.getUnitOfMeasures;
import com.lorvetro.compatibility.pnutsfunctions.messages.clearMessagesCache;
import com.lorvetro.compatibility.pnutsfunctions.messages.createMessageFromID;
import com.lorvetro.compatibility.pnutsfunctions.messages.createMessagesFilter;
import com.lorvetro.compatibility.pnutsfunctions.messages.getFilteredMessages;
import com.lorvetro.compatibility.pnutsfunctions.messages.getFilteredMessagesCount;
import com.lorvetro.compatibility.pnutsfunctions.messages.getFirstLocalizedErrorMessage;
import com.lorvetro.compatibility.pnutsfunctions.messages.getLocalizedErrorMessageByCode;
import com.lorvetro.compatibility.pnutsfunctions.messages.getMessage;
import com.lorvetro.compatibility.pnutsfunctions.messages.getMessages;
import com.lorvetro.compatibility.pnutsfunctions.namedpath.clearNamedPathCache;
import com.lorvetro.compatibility.pnutsfunctions.namedpath.createNamedPath;
import com.lorvetro.compatibility.pnutsfunctions.namedpath.createNamedPathFilter;
import com.lorvetro.compatibility.pnutsfunctions.namedpath.getFilteredNamedPaths;
import com.lorvetro.compatibility.pnutsfunctions.namedpath.getNamedPath;
import com.lorvetro.compatibility.pnutsfunctions.objectstatehistory.createObjectStateHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.objectstatehistory.getFilteredObjectStateHistories;
import com.lorvetro.compatibility.pnutsfunctions.operation.createOperation;
import com.lorvetro.compatibility.pnutsfunctions.operation.createOperationFilter;
import com.lorvetro.compatibility.pnutsfunctions.operation.getAllOperations;
import com.lorvetro.compatibility.pnutsfunctions.operation.getCurrentOperationName;
import com.lorvetro.compatibility.pnutsfunctions.operation.getFilteredOperationCount;
import com.lorvetro.compatibility.pnutsfunctions.operation.getFilteredOperations;
import com.lorvetro.compatibility.pnutsfunctions.operation.getLoadedOperations;
import com.lorvetro.compatibility.pnutsfunctions.operation.getOperation;
import com.lorvetro.compatibility.pnutsfunctions.operation.setCurrentOperationName;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.createOrderStepFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.createProcessStepFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.getFilteredOrderStepCount;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.getFilteredOrderSteps;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.getFilteredProcessSteps;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.getLoadedOrderSteps;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.getOrderStepByKey;
import com.lorvetro.compatibility.pnutsfunctions.orderstep.getOrderStepByName;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.createOrderStepInputFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.createPlannedConsumptionFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.createProcessStepConsumedSublotInfoFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.getFilteredOrderStepInputCount;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.getFilteredOrderStepInputs;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.getFilteredPlannedConsumptions;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.getFilteredProcessStepConsumedSublotInfoCount;
import com.lorvetro.compatibility.pnutsfunctions.orderstepinput.getFilteredProcessStepConsumedSublotInfos;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.createOrderStepOutputFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.createPlannedProductionFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.createProcessStepProducedSublotInfoFilter;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.getFilteredOrderStepOutputCount;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.getFilteredOrderStepOutputs;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.getFilteredPlannedProductions;
import com.lorvetro.compatibility.pnutsfunctions.orderstepoutput.getFilteredProcessStepProducedSublotInfos;
import com.lorvetro.compatibility.pnutsfunctions.pallet.clearPalletCache;
import com.lorvetro.compatibility.pnutsfunctions.pallet.createPallet;
import com.lorvetro.compatibility.pnutsfunctions.pallet.createPalletFilter;
import com.lorvetro.compatibility.pnutsfunctions.pallet.getFilteredPalletCount;
import com.lorvetro.compatibility.pnutsfunctions.pallet.getFilteredPallets;
import com.lorvetro.compatibility.pnutsfunctions.pallet.getPalletByKey;
import com.lorvetro.compatibility.pnutsfunctions.pallet.getPalletByName;
import com.lorvetro.compatibility.pnutsfunctions.parameter.createParameterFilter;
import com.lorvetro.compatibility.pnutsfunctions.parameter.getFilteredParameterCount;
import com.lorvetro.compatibility.pnutsfunctions.parameter.getFilteredParameters;
import com.lorvetro.compatibility.pnutsfunctions.part.createPart;
import com.lorvetro.compatibility.pnutsfunctions.part.createPartFilter;
import com.lorvetro.compatibility.pnutsfunctions.part.deletePart;
import com.lorvetro.compatibility.pnutsfunctions.part.getDistinctFilteredPartColumn;
import com.lorvetro.compatibility.pnutsfunctions.part.getFilteredPartCount;
import com.lorvetro.compatibility.pnutsfunctions.part.getFilteredParts;
import com.lorvetro.compatibility.pnutsfunctions.part.getHistoricalPart;
import com.lorvetro.compatibility.pnutsfunctions.part.getPart;
import com.lorvetro.compatibility.pnutsfunctions.part.getPartByExtendedRevision;
import com.lorvetro.compatibility.pnutsfunctions.partclass.createPartClass;
import com.lorvetro.compatibility.pnutsfunctions.partclass.createPartClassFilter;
import com.lorvetro.compatibility.pnutsfunctions.partclass.deletePartClass;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getDistinctFilteredPartClassColumn;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getFilteredPartClassCount;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getFilteredPartClasses;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getHistoricalPartClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getHistoricalPartClassByName;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getHistoricalPartClassesByName;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getPartClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.partclass.getPartClassByName;
import com.lorvetro.compatibility.pnutsfunctions.persistentobject.createPersistentObject;
import com.lorvetro.compatibility.pnutsfunctions.persistentobject.createPersistentObjectFilter;
import com.lorvetro.compatibility.pnutsfunctions.persistentobject.deleteLocalPersistentObject;
import com.lorvetro.compatibility.pnutsfunctions.persistentobject.getLocalFilteredPersistentObjectVector;
import com.lorvetro.compatibility.pnutsfunctions.port.clearPortCache;
import com.lorvetro.compatibility.pnutsfunctions.port.createPortFilter;
import com.lorvetro.compatibility.pnutsfunctions.port.getFilteredPorts;
import com.lorvetro.compatibility.pnutsfunctions.processbom.clearProcessBomCache;
import com.lorvetro.compatibility.pnutsfunctions.processbom.createProcessBillOfMaterials;
import com.lorvetro.compatibility.pnutsfunctions.processbom.createProcessBomFilter;
import com.lorvetro.compatibility.pnutsfunctions.processbom.getFilteredProcessBomCount;
import com.lorvetro.compatibility.pnutsfunctions.processbom.getFilteredProcessBoms;
import com.lorvetro.compatibility.pnutsfunctions.processbom.getProcessBom;
import com.lorvetro.compatibility.pnutsfunctions.processbom.getProcessBomByExtendedRevision;
import com.lorvetro.compatibility.pnutsfunctions.processorder.clearProcessOrderCache;
import com.lorvetro.compatibility.pnutsfunctions.processorder.createProcessOrder;
import com.lorvetro.compatibility.pnutsfunctions.processorder.createProcessOrderFilter;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getAllProcessOrderNumbers;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getAllProcessOrders;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getCurrentProcessOrder;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getDistinctFilteredHistoricalProcessOrderColumn;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getDistinctFilteredProcessOrderColumn;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getFilteredHistoricalProcessOrderCount;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getFilteredHistoricalProcessOrders;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getFilteredProcessOrderCount;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getFilteredProcessOrders;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getLoadedProcessOrderNumbers;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getLoadedProcessOrders;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getProcessOrderByKey;
import com.lorvetro.compatibility.pnutsfunctions.processorder.getProcessOrderByName;
import com.lorvetro.compatibility.pnutsfunctions.processorder.setCurrentProcessOrder;
import com.lorvetro.compatibility.pnutsfunctions.processorderitem.createProcessOrderItemFilter;
import com.lorvetro.compatibility.pnutsfunctions.processorderitem.getFilteredProcessOrderItemCount;
import com.lorvetro.compatibility.pnutsfunctions.processorderitem.getFilteredProcessOrderItems;
import com.lorvetro.compatibility.pnutsfunctions.productionline.createProductionLine;
import com.lorvetro.compatibility.pnutsfunctions.productionline.createProductionLineFilter;
import com.lorvetro.compatibility.pnutsfunctions.productionline.createProductionLineHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getAllProductionLines;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getCurrentProductionLine;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getDistinctFilteredProductionLineColumn;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getDistinctFilteredProductionLineHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getFilteredProductionLineCount;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getFilteredProductionLineHistory;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getFilteredProductionLineHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getFilteredProductionLines;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getProductionLineByKey;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getProductionLineByName;
import com.lorvetro.compatibility.pnutsfunctions.productionline.getTopFilteredProductionLineHistory;
import com.lorvetro.compatibility.pnutsfunctions.productionline.setCurrentProductionLine;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.createProductionQueue;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.createProductionQueueFilter;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getAllProductionQueues;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getCurrentProductionQueue;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getDistinctFilteredProductionQueueColumn;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getFilteredProductionQueueCount;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getFilteredProductionQueues;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getProductionQueueByKey;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.getProductionQueueByName;
import com.lorvetro.compatibility.pnutsfunctions.productionqueue.setCurrentProductionQueue;
import com.lorvetro.compatibility.pnutsfunctions.report.clearReportCache;
import com.lorvetro.compatibility.pnutsfunctions.report.clearReportDataDefinitionCache;
import com.lorvetro.compatibility.pnutsfunctions.report.clearReportDesignCache;
import com.lorvetro.compatibility.pnutsfunctions.report.createReport;
import com.lorvetro.compatibility.pnutsfunctions.report.createReportDataDefinition;
import com.lorvetro.compatibility.pnutsfunctions.report.createReportDataDefinitionFilter;
import com.lorvetro.compatibility.pnutsfunctions.report.createReportDataSet;
import com.lorvetro.compatibility.pnutsfunctions.report.createReportDesign;
import com.lorvetro.compatibility.pnutsfunctions.report.createReportDesignFilter;
import com.lorvetro.compatibility.pnutsfunctions.report.createReportFilter;
import com.lorvetro.compatibility.pnutsfunctions.report.getFilteredReportDataDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.report.getFilteredReportDesigns;
import com.lorvetro.compatibility.pnutsfunctions.report.getFilteredReports;
import com.lorvetro.compatibility.pnutsfunctions.report.getReportByKey;
import com.lorvetro.compatibility.pnutsfunctions.report.getReportDataDefinition;
import com.lorvetro.compatibility.pnutsfunctions.report.getReportDesign;
import com.lorvetro.compatibility.pnutsfunctions.report.getReportToolManager;
import com.lorvetro.compatibility.pnutsfunctions.resourcecondition.createResourceCondition;
import com.lorvetro.compatibility.pnutsfunctions.resourcecondition.createResourceConditionFilter;
import com.lorvetro.compatibility.pnutsfunctions.resourcecondition.getFilteredResourceConditionCount;
import com.lorvetro.compatibility.pnutsfunctions.resourcecondition.getFilteredResourceConditions;
import com.lorvetro.compatibility.pnutsfunctions.resourcecondition.getResourceCondition;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.createResourceRoute;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.createResourceRouteFilter;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.getAllResourceRoutes;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.getFilteredResourceRouteCount;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.getFilteredResourceRoutes;
import com.lorvetro.compatibility.pnutsfunctions.resourceroute.getResourceRoute;
import com.lorvetro.compatibility.pnutsfunctions.route.createRoute;
import com.lorvetro.compatibility.pnutsfunctions.route.createRouteFilter;
import com.lorvetro.compatibility.pnutsfunctions.route.getAllRouteNames;
import com.lorvetro.compatibility.pnutsfunctions.route.getAllRoutes;
import com.lorvetro.compatibility.pnutsfunctions.route.getCurrentRoute;
import com.lorvetro.compatibility.pnutsfunctions.route.getCurrentRouteStepName;
import com.lorvetro.compatibility.pnutsfunctions.route.getFilteredRouteCount;
import com.lorvetro.compatibility.pnutsfunctions.route.getFilteredRoutes;
import com.lorvetro.compatibility.pnutsfunctions.route.getLoadedRouteNames;
import com.lorvetro.compatibility.pnutsfunctions.route.getLoadedRoutes;
import com.lorvetro.compatibility.pnutsfunctions.route.getRoute;
import com.lorvetro.compatibility.pnutsfunctions.route.getRouteByExtendedRevision;
import com.lorvetro.compatibility.pnutsfunctions.route.getRouteStepName;
import com.lorvetro.compatibility.pnutsfunctions.route.routeStepAndOperationToOperation;
import com.lorvetro.compatibility.pnutsfunctions.route.routeStepAndOperationToRouteStep;
import com.lorvetro.compatibility.pnutsfunctions.route.setCurrentRoute;
import com.lorvetro.compatibility.pnutsfunctions.route.setCurrentRouteStepName;
import com.lorvetro.compatibility.pnutsfunctions.semanticproperty.clearSemanticPropertyCache;
import com.lorvetro.compatibility.pnutsfunctions.semanticproperty.createSemanticProperty;
import com.lorvetro.compatibility.pnutsfunctions.semanticproperty.createSemanticPropertyFilter;
import com.lorvetro.compatibility.pnutsfunctions.semanticproperty.getFilteredSemanticProperty;
import com.lorvetro.compatibility.pnutsfunctions.semanticproperty.getSemanticPropertyByName;
import com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset.clearSemanticPropertySetCache;
import com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset.createSemanticPropertySet;
import com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset.createSemanticPropertySetFilter;
import com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset.getSemanticPropertySetByName;
import com.lorvetro.compatibility.pnutsfunctions.semanticpropertyset.getSemanticPropertySets;
import com.lorvetro.compatibility.pnutsfunctions.shift.clearShiftCache;
import com.lorvetro.compatibility.pnutsfunctions.shift.createShift;
import com.lorvetro.compatibility.pnutsfunctions.shift.createShiftFilter;
import com.lorvetro.compatibility.pnutsfunctions.shift.getCurrentShift;
import com.lorvetro.compatibility.pnutsfunctions.shift.getFilteredShiftCount;
import com.lorvetro.compatibility.pnutsfunctions.shift.getFilteredShifts;
import com.lorvetro.compatibility.pnutsfunctions.shift.getShiftByKey;
import com.lorvetro.compatibility.pnutsfunctions.shift.getShiftByName;
import com.lorvetro.compatibility.pnutsfunctions.shift.setCurrentShift;
import com.lorvetro.compatibility.pnutsfunctions.site.clearSiteCache;
import com.lorvetro.compatibility.pnutsfunctions.site.createSite;
import com.lorvetro.compatibility.pnutsfunctions.site.createSiteFilter;
import com.lorvetro.compatibility.pnutsfunctions.site.getFilteredSiteCount;
import com.lorvetro.compatibility.pnutsfunctions.site.getFilteredSites;
import com.lorvetro.compatibility.pnutsfunctions.site.getSiteByKey;
import com.lorvetro.compatibility.pnutsfunctions.site.getSiteByName;
import com.lorvetro.compatibility.pnutsfunctions.stateproxy.createStateProxy;
import com.lorvetro.compatibility.pnutsfunctions.stateproxy.createStateProxyFilter;
import com.lorvetro.compatibility.pnutsfunctions.stateproxy.getFilteredStateProxy;
import com.lorvetro.compatibility.pnutsfunctions.stateproxy.getStateProxyByName;
import com.lorvetro.compatibility.pnutsfunctions.station.createStation;
import com.lorvetro.compatibility.pnutsfunctions.station.createStationFilter;
import com.lorvetro.compatibility.pnutsfunctions.station.getAllStations;
import com.lorvetro.compatibility.pnutsfunctions.station.getFilteredStationCount;
import com.lorvetro.compatibility.pnutsfunctions.station.getFilteredStations;
import com.lorvetro.compatibility.pnutsfunctions.station.getStation;
import com.lorvetro.compatibility.pnutsfunctions.station.setStation;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.clearStorageUnitCache;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.createStorageUnit;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.createStorageUnitFilter;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.getFilteredStorageUnitCount;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.getFilteredStorageUnits;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.getStorageUnitByKey;
import com.lorvetro.compatibility.pnutsfunctions.storageunit.getStorageUnitByName;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.clearStorageUnitClassCache;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.createStorageUnitClass;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.createStorageUnitClassFilter;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.getFilteredStorageUnitClassCount;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.getFilteredStorageUnitClasses;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.getStorageUnitClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.storageunitclass.getStorageUnitClassByName;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.clearStorageZoneCache;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.createStorageZone;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.createStorageZoneFilter;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.getFilteredStorageZoneCount;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.getFilteredStorageZones;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.getStorageZoneByKey;
import com.lorvetro.compatibility.pnutsfunctions.storagezone.getStorageZoneByName;
import com.lorvetro.compatibility.pnutsfunctions.sublot.clearSublotCache;
import com.lorvetro.compatibility.pnutsfunctions.sublot.createSublotFilter;
import com.lorvetro.compatibility.pnutsfunctions.sublot.createSublotQuantityHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getFilteredSublotCount;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getFilteredSublotQuantityHistory;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getFilteredSublots;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getHistoricalSublotByName;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getLoadedSublots;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getSublotByKey;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getSublotByName;
import com.lorvetro.compatibility.pnutsfunctions.sublot.getSublotQuantityHistory;
import com.lorvetro.compatibility.pnutsfunctions.sublotrelation.createSublotRelationFilter;
import com.lorvetro.compatibility.pnutsfunctions.sublotrelation.getFilteredSublotRelations;
import com.lorvetro.compatibility.pnutsfunctions.sublotstoragehistory.createSublotStorageHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.sublotstoragehistory.getFilteredSublotStorageHistories;
import com.lorvetro.compatibility.pnutsfunctions.taskgroup.clearTaskGroupCache;
import com.lorvetro.compatibility.pnutsfunctions.taskgroup.createTaskGroup;
import com.lorvetro.compatibility.pnutsfunctions.taskgroup.createTaskGroupFilter;
import com.lorvetro.compatibility.pnutsfunctions.taskgroup.getFilteredTaskGroupCount;
import com.lorvetro.compatibility.pnutsfunctions.taskgroup.getFilteredTaskGroups;
import com.lorvetro.compatibility.pnutsfunctions.taskgroup.getTaskGroupByName;
import com.lorvetro.compatibility.pnutsfunctions.templaterecipe.clearTemplateRecipeCache;
import com.lorvetro.compatibility.pnutsfunctions.templaterecipe.createTemplateRecipe;
import com.lorvetro.compatibility.pnutsfunctions.templaterecipe.createTemplateRecipeFilter;
import com.lorvetro.compatibility.pnutsfunctions.templaterecipe.getFilteredTemplateRecipeCount;
import com.lorvetro.compatibility.pnutsfunctions.templaterecipe.getFilteredTemplateRecipes;
import com.lorvetro.compatibility.pnutsfunctions.templaterecipe.getTemplateRecipe;
import com.lorvetro.compatibility.pnutsfunctions.test.createDefectRepairEntryFilter;
import com.lorvetro.compatibility.pnutsfunctions.test.createTestDefinition;
import com.lorvetro.compatibility.pnutsfunctions.test.createTestDefinitionFilter;
import com.lorvetro.compatibility.pnutsfunctions.test.createTestInstanceFilter;
import com.lorvetro.compatibility.pnutsfunctions.test.createTestInstanceSet;
import com.lorvetro.compatibility.pnutsfunctions.test.editTestInstanceDialog;
import com.lorvetro.compatibility.pnutsfunctions.test.getAllTestDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.test.getDistinctFilteredHistoricalTestInstanceColumn;
import com.lorvetro.compatibility.pnutsfunctions.test.getDistinctFilteredTestInstanceColumn;
import com.lorvetro.compatibility.pnutsfunctions.test.getFilteredHistoricalTestInstanceCount;
import com.lorvetro.compatibility.pnutsfunctions.test.getFilteredHistoricalTestInstances;
import com.lorvetro.compatibility.pnutsfunctions.test.getFilteredTestDefinitionCount;
import com.lorvetro.compatibility.pnutsfunctions.test.getFilteredTestDefinitions;
import com.lorvetro.compatibility.pnutsfunctions.test.getFilteredTestInstanceCount;
import com.lorvetro.compatibility.pnutsfunctions.test.getFilteredTestInstances;
import com.lorvetro.compatibility.pnutsfunctions.test.getTestDefinition;
import com.lorvetro.compatibility.pnutsfunctions.test.getTopFilteredTestInstances;
import com.lorvetro.compatibility.pnutsfunctions.test.viewTestInstanceDialog;
import com.lorvetro.compatibility.pnutsfunctions.unit.createOneStandAloneUnit;
import com.lorvetro.compatibility.pnutsfunctions.unit.createStandAloneUnitDialog;
import com.lorvetro.compatibility.pnutsfunctions.unit.createStandAloneUnits;
import com.lorvetro.compatibility.pnutsfunctions.unit.createUnitBomFilter;
import com.lorvetro.compatibility.pnutsfunctions.unit.createUnitFilter;
import com.lorvetro.compatibility.pnutsfunctions.unit.createUnitHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.unit.createUnitHoldReservationFilter;
import com.lorvetro.compatibility.pnutsfunctions.unit.createUnitQueueHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.unit.getAllUnitSerialNumbers;
import com.lorvetro.compatibility.pnutsfunctions.unit.getAllUnits;
import com.lorvetro.compatibility.pnutsfunctions.unit.getCurrentUnit;
import com.lorvetro.compatibility.pnutsfunctions.unit.getDistinctFilteredHistoricalUnitColumn;
import com.lorvetro.compatibility.pnutsfunctions.unit.getDistinctFilteredHistoricalUnitHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.unit.getDistinctFilteredHistoricalUnitQueueHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.unit.getDistinctFilteredUnitColumn;
import com.lorvetro.compatibility.pnutsfunctions.unit.getDistinctFilteredUnitHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.unit.getDistinctFilteredUnitQueueHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitCount;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnitQueueHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredHistoricalUnits;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnitCount;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnitHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnitHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnitQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnitQueueHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.unit.getFilteredUnits;
import com.lorvetro.compatibility.pnutsfunctions.unit.getHistoricalUnitByKey;
import com.lorvetro.compatibility.pnutsfunctions.unit.getHistoricalUnitBySerialNumber;
import com.lorvetro.compatibility.pnutsfunctions.unit.getHistoricalUnitWithLatestLifecycle;
import com.lorvetro.compatibility.pnutsfunctions.unit.getLoadedUnitSerialNumbers;
import com.lorvetro.compatibility.pnutsfunctions.unit.getLoadedUnits;
import com.lorvetro.compatibility.pnutsfunctions.unit.getTopFilteredHistoricalUnitHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getTopFilteredHistoricalUnitQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getTopFilteredHistoricalUnits;
import com.lorvetro.compatibility.pnutsfunctions.unit.getTopFilteredUnitHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getTopFilteredUnitQueueHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.getTopFilteredUnits;
import com.lorvetro.compatibility.pnutsfunctions.unit.getUnitAndStartAtOperation;
import com.lorvetro.compatibility.pnutsfunctions.unit.getUnitAndStartAtRouteStep;
import com.lorvetro.compatibility.pnutsfunctions.unit.getUnitByKey;
import com.lorvetro.compatibility.pnutsfunctions.unit.getUnitBySNandPN;
import com.lorvetro.compatibility.pnutsfunctions.unit.getUnitBySerialNumber;
import com.lorvetro.compatibility.pnutsfunctions.unit.receiveUnit;
import com.lorvetro.compatibility.pnutsfunctions.unit.returnUnitHistory;
import com.lorvetro.compatibility.pnutsfunctions.unit.setCurrentUnit;
import com.lorvetro.compatibility.pnutsfunctions.unitofmeasure.clearUnitOfMeasureCache;
import com.lorvetro.compatibility.pnutsfunctions.unitofmeasure.createUnitOfMeasure;
import com.lorvetro.compatibility.pnutsfunctions.unitofmeasure.createUnitOfMeasureFilter;
import com.lorvetro.compatibility.pnutsfunctions.unitofmeasure.getFilteredUnitOfMeasureCount;
import com.lorvetro.compatibility.pnutsfunctions.unitofmeasure.getFilteredUnitOfMeasures;
import com.lorvetro.compatibility.pnutsfunctions.unitofmeasure.getUnitOfMeasureBySymbol;
import com.lorvetro.compatibility.pnutsfunctions.user.createCrew;
import com.lorvetro.compatibility.pnutsfunctions.user.createUser;
import com.lorvetro.compatibility.pnutsfunctions.user.createUserFilter;
import com.lorvetro.compatibility.pnutsfunctions.user.getAllUsers;
import com.lorvetro.compatibility.pnutsfunctions.user.getCurrentCrew;
import com.lorvetro.compatibility.pnutsfunctions.user.getCurrentUser;
import com.lorvetro.compatibility.pnutsfunctions.user.getDistinctFilteredUserColumn;
import com.lorvetro.compatibility.pnutsfunctions.user.getFilteredUserCount;
import com.lorvetro.compatibility.pnutsfunctions.user.getFilteredUsers;
import com.lorvetro.compatibility.pnutsfunctions.user.getLoadedUsers;
import com.lorvetro.compatibility.pnutsfunctions.user.getMinimumPasswordLength;
import com.lorvetro.compatibility.pnutsfunctions.user.getUser;
import com.lorvetro.compatibility.pnutsfunctions.user.logoff;
import com.lorvetro.compatibility.pnutsfunctions.user.logon;
import com.lorvetro.compatibility.pnutsfunctions.user.validateLoggedOnUserSignature;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.clearUserGroupCache;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.createUserGroup;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.createUserGroupFilter;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.deleteUserGroup;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getDistinctFilteredUserGroupColumn;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getFilteredUserGroupCount;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getFilteredUserGroups;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getHistoricalUserGroupByKey;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getHistoricalUserGroupByName;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getHistoricalUserGroupsByName;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getUserGroupByKey;
import com.lorvetro.compatibility.pnutsfunctions.usergroup.getUserGroupByName;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.createUserSequence;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.createUserSequenceFilter;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.getFilteredUserSequenceCount;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.getFilteredUserSequences;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.getUserSequenceByKey;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.getUserSequenceByName;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.removeUserSequenceByKey;
import com.lorvetro.compatibility.pnutsfunctions.usersequence.removeUserSequenceByName;
import com.lorvetro.compatibility.pnutsfunctions.usertransaction.getUserTransaction;
import com.lorvetro.compatibility.pnutsfunctions.utility.OptionsSetting;
import com.lorvetro.compatibility.pnutsfunctions.utility.createGlobalFunctions;
import com.lorvetro.compatibility.pnutsfunctions.utility.createMessage;
import com.lorvetro.compatibility.pnutsfunctions.utility.createResponseObject;
import com.lorvetro.compatibility.pnutsfunctions.utility.createSPCAttribute;
import com.lorvetro.compatibility.pnutsfunctions.utility.createSPCGroup;
import com.lorvetro.compatibility.pnutsfunctions.utility.createSPCMoving;
import com.lorvetro.compatibility.pnutsfunctions.utility.createTemporaryFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.createTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.createTimeOfDay;
import com.lorvetro.compatibility.pnutsfunctions.utility.deleteFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.deleteProperty;
import com.lorvetro.compatibility.pnutsfunctions.utility.disableRuntimeObjectCaching;
import com.lorvetro.compatibility.pnutsfunctions.utility.enableRuntimeObjectCaching;
import com.lorvetro.compatibility.pnutsfunctions.utility.exec;
import com.lorvetro.compatibility.pnutsfunctions.utility.executeStatements;
import com.lorvetro.compatibility.pnutsfunctions.utility.filterItems;
import com.lorvetro.compatibility.pnutsfunctions.utility.filterItemsByTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatBigDecimal;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatDouble;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatLongDate;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatLongTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatNumber;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatShortDate;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatShortTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatText;
import com.lorvetro.compatibility.pnutsfunctions.utility.formatTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.getAllSubroutineNames;
import com.lorvetro.compatibility.pnutsfunctions.utility.getApplicationLoggingFolder;
import com.lorvetro.compatibility.pnutsfunctions.utility.getApplicationServerDomain;
import com.lorvetro.compatibility.pnutsfunctions.utility.getArrayDataFromActive;
import com.lorvetro.compatibility.pnutsfunctions.utility.getArrayDataFromHistorical;
import com.lorvetro.compatibility.pnutsfunctions.utility.getCategories;
import com.lorvetro.compatibility.pnutsfunctions.utility.getCurrentLocaleName;
import com.lorvetro.compatibility.pnutsfunctions.utility.getDBInfo;
import com.lorvetro.compatibility.pnutsfunctions.utility.getDBTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.getDatabaseName;
import com.lorvetro.compatibility.pnutsfunctions.utility.getDeAnzaForm;
import com.lorvetro.compatibility.pnutsfunctions.utility.getDefaultPrinter;
import com.lorvetro.compatibility.pnutsfunctions.utility.getFilesInDirectory;
import com.lorvetro.compatibility.pnutsfunctions.utility.getFilteredArrayData;
import com.lorvetro.compatibility.pnutsfunctions.utility.getLastResponse;
import com.lorvetro.compatibility.pnutsfunctions.utility.getOdbcConnection;
import com.lorvetro.compatibility.pnutsfunctions.utility.getOptionsSetting;
import com.lorvetro.compatibility.pnutsfunctions.utility.getOverrideSemanticPropertyAccessPrivilege;
import com.lorvetro.compatibility.pnutsfunctions.utility.getPropertiesObject;
import com.lorvetro.compatibility.pnutsfunctions.utility.getProperty;
import com.lorvetro.compatibility.pnutsfunctions.utility.getSchemaVersion;
import com.lorvetro.compatibility.pnutsfunctions.utility.getServerName;
import com.lorvetro.compatibility.pnutsfunctions.utility.getSiteId;
import com.lorvetro.compatibility.pnutsfunctions.utility.getStoredProcArrayDataFromActive;
import com.lorvetro.compatibility.pnutsfunctions.utility.getStoredProcArrayDataFromHistorical;
import com.lorvetro.compatibility.pnutsfunctions.utility.getSubroutine;
import com.lorvetro.compatibility.pnutsfunctions.utility.getVersion;
import com.lorvetro.compatibility.pnutsfunctions.utility.groupItems;
import com.lorvetro.compatibility.pnutsfunctions.utility.hashtable;
import com.lorvetro.compatibility.pnutsfunctions.utility.importSubroutine;
import com.lorvetro.compatibility.pnutsfunctions.utility.isValidSubroutine;
import com.lorvetro.compatibility.pnutsfunctions.utility.launchAssociatedProgram;
import com.lorvetro.compatibility.pnutsfunctions.utility.launchInternetExplorer;
import com.lorvetro.compatibility.pnutsfunctions.utility.logErrorMessage;
import com.lorvetro.compatibility.pnutsfunctions.utility.logInfoMessage;
import com.lorvetro.compatibility.pnutsfunctions.utility.objectToByteArray;
import com.lorvetro.compatibility.pnutsfunctions.utility.parseString;
import com.lorvetro.compatibility.pnutsfunctions.utility.pause;
import com.lorvetro.compatibility.pnutsfunctions.utility.readBytesFromFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.readTextFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.renameFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.runFunctionThread;
import com.lorvetro.compatibility.pnutsfunctions.utility.sendEmail;
import com.lorvetro.compatibility.pnutsfunctions.utility.setEmailFromAddress;
import com.lorvetro.compatibility.pnutsfunctions.utility.setOptionsSetting;
import com.lorvetro.compatibility.pnutsfunctions.utility.setOverrideSemanticPropertyAccessPrivilege;
import com.lorvetro.compatibility.pnutsfunctions.utility.setProperty;
import com.lorvetro.compatibility.pnutsfunctions.utility.setThirdPartyLoggers;
import com.lorvetro.compatibility.pnutsfunctions.utility.sortVector;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringBuffer;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringToBigDecimal;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringToBoolean;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringToDouble;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringToInt;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringToShort;
import com.lorvetro.compatibility.pnutsfunctions.utility.stringToTime;
import com.lorvetro.compatibility.pnutsfunctions.utility.subroutine;
import com.lorvetro.compatibility.pnutsfunctions.utility.toDBString;
import com.lorvetro.compatibility.pnutsfunctions.utility.vector;
import com.lorvetro.compatibility.pnutsfunctions.utility.vectorIntersect;
import com.lorvetro.compatibility.pnutsfunctions.utility.vectorUnion;
import com.lorvetro.compatibility.pnutsfunctions.utility.writeBytesToFile;
import com.lorvetro.compatibility.pnutsfunctions.utility.writeTextFile;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.createVPVersionConfigFilter;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getActivitySetIntEnforcementConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getFilteredVPVersionConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getMasterRecipeIntEnforcementConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getPartIntEnforcementConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getProcessBOMIntEnforcementConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getRouteIntEnforcementConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getVPControlConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.getVPHZRConfig;
import com.lorvetro.compatibility.pnutsfunctions.vpversionconfig.saveVPEnforcementRuleConfig;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.createWorkCenter;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.createWorkCenterFilter;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.createWorkCenterHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getAllWorkCenters;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getCurrentWorkCenter;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getDistinctFilteredWorkCenterColumn;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getDistinctFilteredWorkCenterHistoryColumn;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenterCount;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenterHistory;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenterHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getFilteredWorkCenters;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getTopFilteredWorkCenterHistory;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getWorkCenterByKey;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.getWorkCenterByName;
import com.lorvetro.compatibility.pnutsfunctions.workcenter.setCurrentWorkCenter;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.createWorkCenterClass;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.createWorkCenterClassFilter;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.deleteWorkCenterClass;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getDistinctFilteredWorkCenterClassColumn;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getFilteredWorkCenterClassCount;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getFilteredWorkCenterClasses;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getHistoricalWorkCenterClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getHistoricalWorkCenterClassByName;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getHistoricalWorkCenterClassesByName;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getWorkCenterClassByKey;
import com.lorvetro.compatibility.pnutsfunctions.workcenterclass.getWorkCenterClassByName;
import com.lorvetro.compatibility.pnutsfunctions.workflow.createWorkFlow;
import com.lorvetro.compatibility.pnutsfunctions.workflow.createWorkFlowFilter;
import com.lorvetro.compatibility.pnutsfunctions.workflow.createWorkFlowHistoryFilter;
import com.lorvetro.compatibility.pnutsfunctions.workflow.deleteWorkFlow;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getAllWorkFlowNames;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getAllWorkFlows;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getCurrentWorkFlow;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getFilteredWorkFlowCount;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getFilteredWorkFlowHistory;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getFilteredWorkFlowHistoryCount;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getFilteredWorkFlows;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getLoadedWorkFlows;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getTopFilteredWorkFlowHistory;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getWorkFlowByKey;
import com.lorvetro.compatibility.pnutsfunctions.workflow.getWorkFlowByName;
import com.lorvetro.compatibility.pnutsfunctions.workflow.setCurrentWorkFlow;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.createWorkInstruction;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.createWorkInstructionFilter;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.deleteWorkInstruction;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.displayDocument;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.getFilteredWorkInstructionCount;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.getFilteredWorkInstructions;
import com.lorvetro.compatibility.pnutsfunctions.workinstruction.getWorkInstruction;
import com.lorvetro.compatibility.pnutsfunctions.workorder.createOrderItem;
import com.lorvetro.compatibility.pnutsfunctions.workorder.createWorkOrder;
import com.lorvetro.compatibility.pnutsfunctions.workorder.createWorkOrderDialog;
import com.lorvetro.compatibility.pnutsfunctions.workorder.createWorkOrderFilter;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getAllWorkOrderNumbers;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getAllWorkOrders;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getCurrentWorkOrder;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getDistinctFilteredHistoricalWorkOrderColumn;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getDistinctFilteredWorkOrderColumn;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getFilteredHistoricalWorkOrderCount;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getFilteredHistoricalWorkOrders;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getFilteredWorkOrderCount;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getFilteredWorkOrders;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getHistoricalWorkOrder;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getIncompleteOrderItems;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getLoadedWorkOrderNumbers;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getLoadedWorkOrders;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getWorkOrder;
import com.lorvetro.compatibility.pnutsfunctions.workorder.getWorkOrderByKey;
import com.lorvetro.compatibility.pnutsfunctions.workorder.setCurrentWorkOrder;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.clearWorkScheduleCache;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.createWorkSchedule;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.createWorkScheduleFilter;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.getFilteredWorkScheduleCount;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.getFilteredWorkSchedules;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.getWorkScheduleByKey;
import com.lorvetro.compatibility.pnutsfunctions.workschedule.getWorkScheduleByName;
import com.lorvetro.compatibility.spc.SPCAttribute;
import com.lorvetro.compatibility.spc.SPCGroup;
import com.lorvetro.compatibility.spc.SPCMoving;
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
import com.lorvetro.compatibility.ui.controls.ResourceRouteEditor;
import com.lorvetro.compatibility.ui.controls.RouteEditor;
import com.lorvetro.compatibility.ui.grid.ColumnDefinition;
import com.lorvetro.compatibility.ui.plantscheduler.PlantScheduler;
import com.lorvetro.compatibility.ui.taskpane.TaskPaneControl;
import com.lorvetro.compatibility.utility.DsFileReader;
import com.lorvetro.compatibility.utility.DsFileWriter;
import com.lorvetro.datadictionary.ExtendedBeanInfo;
import com.lorvetro.operationalreporting.ReportDataSet;
import com.lorvetro.operationalreporting.ReportToolManager;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.smartedit.SmartEdit;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import javax.swing.ImageIcon;
import javax.print.PrintService;

/*
 * Implementation of the Functions interface that forwards each call to the matching
 * Pnuts function object, using the context given at construction.
 */
/*
 * Implements the Functions interface by forwarding each call to the matching
 * pnuts function object and casting the result.
 */
/**
 * Implements the Functions creation methods by delegating to their
 * pnuts function classes, using the shared context.
 *
 * Forwards public API calls to their matching pnuts function objects, running
 * each one against the shared context and casting or converting the result.
 *
 * Implements the Functions interface by delegating to the pnuts function
 * classes, passing the shared Context to each one.
 *
 * Implements {@link Functions} by forwarding each call to the matching pnuts
 * function object and converting its result.
 *
 * Filtered queries delegate to individual pnuts function objects and convert
 * their results to an int count or a Vector of rows.
 *
 * Adapts the typed Functions interface to script functions: each method builds a new function
 * object, packs its arguments into an Object array in the declared order, calls it with the shared
 * context and casts the result to the declared return type. A result of another type makes the
 * cast throw ClassCastException rather than return null.
 *
 * Implementation of the Functions interface. Each method forwards a call to a
 * matching pnuts function object, passing the arguments in an array together
 * with the shared context, and casts or unwraps the result.
 *
 * Forwards the Functions API calls to the individual pnuts function
 * implementations, passing the shared context along, and converts their
 * results to the declared types.
 *
 * Adapter that exposes each pnuts script function as a typed Java method. Every call builds a
 * fresh function object, packs the arguments into an Object array in the exact positional order
 * the function expects, and runs it against the shared context. The argument order is part of the
 * contract: reordering elements in any array changes which parameter the script function sees.
 *
 * Adapter that exposes each script function as a typed Java method. Every method builds a new
 * function object, passes its arguments positionally in an Object array together with the shared
 * context, and casts the result. A result of another type fails with ClassCastException at the
 * cast. A null result passes through the cast unchanged.
 *
 * Each method wraps one script function. It builds a positional Object array, calls a new instance
 * of that function with the shared pnuts context, and casts the untyped result to the type the
 * Functions interface declares. A wrong element order or count in an array is not caught at
 * compile time; it only shows up when the function runs.
 *
 * Delegating implementations of the functions interface for label, data dictionary, semantic
 * property, flexible state model, configuration, activity set, order step and definition
 * creation calls, each forwarding to its pnuts function with the shared context.
 *
 * Implements Functions by delegating each method to the Pnuts function object of the same name, so
 * Java callers and scripts share one implementation. Each method builds a fresh function object,
 * packs its arguments into an Object array in declared order, and calls it with this instance's
 * context. The result is cast to the interface's return type, so a function that returns some
 * other type throws ClassCastException here rather than later in the caller.
 *
 * Forwards calls to the pnuts function objects for pallets, storage units,
 * zones, recipes, logs and other records.
 */
public class FunctionsImpl implements Functions {
	/**
	 * Every forwarded call runs against this one context, so all functions invoked through this
	 * instance share its state.
	 */
	private Context context;
	
	/**
	 * The context is stored as given. If it is null, every forwarded call receives null as its
	 * context.
	 */
	public FunctionsImpl(Context context) {
		this.context = context;
	}
	
	@Override
	public Response adjustLotDialog(Lot lot) {
		// A cast on the call result throws ClassCastException if the function returns an object of
		// another type. A null result passes the cast and reaches the caller as null.
		return (Response)(new adjustLotDialog().call(new Object[] {lot}, context));
	}

	@Override
	public Response adjustUnitDialog(Unit unit) {
		// Like adjustLotDialog, the caller receives the Response cast from the result, or null if
		// the function returns null.
		return (Response)(new adjustUnitDialog().call(new Object[] {unit}, context));
	}

	@Override
	public Response adjustWorkOrderDialog(Order order) {
		// As with the other adjust dialogs, a result of another type fails the cast with
		// ClassCastException.
		return (Response)(new adjustWorkOrderDialog().call(new Object[] {order}, context));
	}

	/**
	 * The group and the function are passed in this order. The return value of call is dropped
	 * because the method is void.
	 */
	@Override
	public void assignLiveDataAsynchReadFunction(LiveDataGroup group, PnutsFunction function) {
		(new assignLiveDataAsynchReadFunction()).call(new Object[] {group, function}, context);
	}

	@Override
	public void assignLiveDataAsynchWriteFunction(LiveDataGroup group, PnutsFunction function) {
		(new assignLiveDataAsynchWriteFunction()).call(new Object[] {group, function}, context);
	}

	@Override
	public void assignLiveDataDataChangeFunction(LiveDataGroup group, PnutsFunction function) {
		(new assignLiveDataDataChangeFunction()).call(new Object[] {group, function}, context);
	}

	@Override
	public void beep() {
		(new beep()).call(new Object[] {}, context);
	}

	@Override
	public void buildChartFromGrid(DsChart chart, DsGrid grid, int labelColumn, int startRow, int startColumn, int endRow, int endColumn, boolean swap) {
		(new buildChartFromGrid()).call(new Object[] {chart, grid, new Integer(labelColumn), new Integer(startRow), new Integer(startColumn), new Integer(endRow), new Integer(endColumn), new Boolean(swap)}, context);
	}

	@Override
	public Object byteArrayToObject(byte[] bytes) {
		// The Object from call is returned as is, without a cast, so the caller must check its
		// type.
		return (new byteArrayToObject()).call(new Object[] {bytes}, context);
	}

	@Override
	public boolean changeLocale(Locale locale) {
		// call returns an Object, and toBoolean turns it into the primitive boolean the interface
		// declares. Without it the result could not be returned as a boolean.
		return toBoolean((new changeLocale()).call(new Object[] {locale}, context));
	}

	/**
	 * The user name and password are passed in this order. The boolean result comes from toBoolean
	 * on what call returns.
	 */
	@Override
	public boolean changeUser(String userName, String password) {
		return toBoolean((new changeUser()).call(new Object[] {userName, password}, context));
	}

	@Override
	public void checkAndDisplayResponse(Response response) {
		(new checkAndDisplayResponse()).call(new Object[] {response}, context);
	}

	/**
	 * This overload passes three arguments and the others pass one or two. The called function
	 * tells the forms apart only by the number and order of the elements in the array.
	 */
	@Override
	public void checkAndDisplayResponse(String message, Font messageFont, Response response) {
		(new checkAndDisplayResponse()).call(new Object[] {message, messageFont, response}, context);
	}

	@Override
	public void checkAndDisplayResponse(String message, Response response) {
		(new checkAndDisplayResponse()).call(new Object[] {message, response}, context);
	}

	@Override
	public CheckBox checkBox() {
		// A new function object is created for each call and dropped afterwards, so nothing is
		// kept between calls here.
		return (CheckBox)(new checkBox()).call(new Object[] {}, context);
	}

	@Override
	public void clearAccountCache() {
		(new clearAccountCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearActivityCache() {
		(new clearActivityCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearActivitySetCache() {
		(new clearActivitySetCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearAllATRowCache() {
		(new clearAllATRowCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearATDefinitionCache() {
		(new clearATDefinitionCache()).call(new Object[] {}, context);
	}

	/**
	 * Only the given definition is passed on. The clearing of all rows goes through
	 * clearAllATRowCache instead.
	 */
	@Override
	public void clearATRowCache(ATDefinition atDefinition) {
		(new clearATRowCache()).call(new Object[] {atDefinition}, context);
	}

	@Override
	public void clearBomCache() {
		(new clearBomCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearBoxCache() {
		(new clearBoxCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearCarrierCache() {
		(new clearCarrierCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearCarrierClassCache() {
		(new clearCarrierClassCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearControlRecipeCache() {
		(new clearControlRecipeCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearProcessStepControlRecipeCache() {
		(new clearProcessStepControlRecipeCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearDCSDefinitionCache() {
		(new clearDCSDefinitionCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearEquipmentCache() {
		(new clearEquipmentCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearEquipmentClassCache() {
		(new clearEquipmentClassCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearFilterCache() {
		(new clearFilterCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearFormCache() {
		(new clearFormCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearHierarchyCache() {
		(new clearHierarchyCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearImageCache() {
		(new clearImageCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearListCache() {
		(new clearListCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearLocationCache() {
		(new clearLocationCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearLoggedOnUserSignature() {
		(new clearLoggedOnUserSignature()).call(new Object[] {}, context);
	}

	@Override
	public void clearLotCache() {
		(new clearLotCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearOperationCache() {
		(new clearOperationCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearOrderStepCache() {
		(new clearOrderStepCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearProcessStepCache() {
		(new clearProcessStepCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearOverrideSemanticPropertyAccessPrivilege() {
		(new clearOverrideSemanticPropertyAccessPrivilege()).call(new Object[] {}, context);
	}

	@Override
	public void clearPartCache() {
		(new clearPartCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearPartClassCache() {
		(new clearPartClassCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearProductionLineCache() {
		(new clearProductionLineCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearProductionQueueCache() {
		(new clearProductionQueueCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearResourceConditionCache() {
		(new clearResourceConditionCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearResourceRouteCache() {
		(new clearResourceRouteCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearRouteCache() {
		(new clearRouteCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearStationCache() {
		(new clearStationCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearSubroutineCache() {
		(new clearSubroutineCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearTestDefinitionCache() {
		(new clearTestDefinitionCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearUnitCache() {
		(new clearUnitCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearUserCache() {
		(new clearUserCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearWorkCenterCache() {
		(new clearWorkCenterCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearWorkCenterClassCache() {
		(new clearWorkCenterClassCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearWorkFlowCache() {
		(new clearWorkFlowCache()).call(new Object[] {}, context);
	}

	@Override
	public void clearWorkOrderCache() {
		(new clearWorkOrderCache()).call(new Object[] {}, context);
	}

	/**
	 * The int is boxed as an Integer so it fits in the Object array passed to call.
	 */
	@Override
	public void closeDialog(int value) {
		(new closeDialog()).call(new Object[] {new Integer(value)}, context);
	}

	@Override
	public void closeForm() {
		(new closeForm()).call(new Object[] {}, context);
	}

	@Override
	public double computeAverage(Vector values, String methodName) {
		return toDouble((new computeAverage()).call(new Object[] {values, methodName}, context));
	}

	@Override
	public double computeMaximum(Vector values, String methodName) {
		return toDouble((new computeMaximum()).call(new Object[] {values, methodName}, context));
	}

	@Override
	public double computeMedian(Vector values, String methodName) {
		return toDouble((new computeMedian()).call(new Object[] {values, methodName}, context));
	}

	@Override
	public double computeMinimum(Vector values, String methodName) {
		return toDouble((new computeMinimum()).call(new Object[] {values, methodName}, context));
	}

	@Override
	public double computeSum(Vector values, String methodName) {
		return toDouble((new computeSum()).call(new Object[] {values, methodName}, context));
	}

	@Override
	public boolean confirmUserPassword(AccessPrivilege accessPrivilege) {
		// This overload passes the privilege as the only argument. The overload without arguments
		// passes an empty array.
		return toBoolean((new confirmUserPassword()).call(new Object[] {accessPrivilege}, context));
	}
	
	@Override
	public boolean confirmUserPassword() {
		// An empty argument array tells the called function that no privilege was given.
		return toBoolean((new confirmUserPassword()).call(new Object[] {}, context));
	}	

	@Override
	public boolean copyFile(String fileName, String targetDirectory) {
		// The file name comes first and the target directory second, matching the parameter order.
		return toBoolean((new copyFile()).call(new Object[] {fileName, targetDirectory}, context));
	}

	@Override
	public Account createAccount() {
		return (Account)(new createAccount()).call(new Object[] {}, context);
	}

	@Override
	public AccountFilter createAccountFilter() {
		return (AccountFilter)(new createAccountFilter()).call(new Object[] {}, context);
	}

	@Override
	public ActivitySet createActivitySet(String name) {
		return (ActivitySet)(new createActivitySet()).call(new Object[] {name}, context);
	}

	@Override
	public ActivitySetFilter createActivitySetFilter() {
		return (ActivitySetFilter)(new createActivitySetFilter()).call(new Object[] {}, context);
	}

	@Override
	public void createAppLogEntry(String reason, String comment) {
		(new createAppLogEntry()).call(new Object[] {reason, comment}, context);
	}

	@Override
	public Object[] createArray(int size) {
		// The result is cast to Object[], so a return value of another array type throws
		// ClassCastException.
		return (Object[])(new createArray()).call(new Object[] {new Integer(size)}, context);
	}

	@Override
	public ATDefinitionFilter createATDefinitionFilter() {
		return (ATDefinitionFilter)(new createATDefinitionFilter()).call(new Object[] {}, context);
	}

	@Override
	public ATHandler createATHandler(String atDefinitionName) {
		// The definition name is passed as given. Whether an unknown name gives null or an
		// exception is up to createATHandler.
		return (ATHandler)(new createATHandler()).call(new Object[] {atDefinitionName}, context);
	}

	@Override
	public ATRowFilter createATRowFilter(String atDefinitionName) {
		return (ATRowFilter)(new createATRowFilter()).call(new Object[] {atDefinitionName}, context);
	}

	@Override
	public BillOfMaterials createBOM() {
		return (BillOfMaterials)(new createBOM()).call(new Object[] {}, context);
	}

	@Override
	public BomFilter createBomFilter() {
		return (BomFilter)(new createBomFilter()).call(new Object[] {}, context);
	}
	
	@Override
	public LocaleFilter createLocaleFilter() {
		return (LocaleFilter)(new createLocaleFilter()).call(new Object[] {}, context);
	}

	@Override
	public BomItem createBomItem() {
		return (BomItem)(new createBomItem()).call(new Object[] {}, context);
	}

	@Override
	public BomItemFilter createBomItemFilter() {
		return (BomItemFilter)(new createBomItemFilter()).call(new Object[] {}, context);
	}

	@Override
	public Box createBox(String boxName) {
		return (Box)(new createBox()).call(new Object[] {boxName}, context);
	}

	@Override
	public BoxFilter createBoxFilter() {
		return (BoxFilter)(new createBoxFilter()).call(new Object[] {}, context);
	}

	@Override
	public BoxHistoryFilter createBoxHistoryFilter() {
		return (BoxHistoryFilter)(new createBoxHistoryFilter()).call(new Object[] {}, context);
	}

	@Override
	public BoxQueueHistoryFilter createBoxQueueHistoryFilter() {
		return (BoxQueueHistoryFilter)(new createBoxQueueHistoryFilter()).call(new Object[] {}, context);
	}

	@Override
	public Carrier createCarrier(String carrierName) {
		return (Carrier)(new createCarrier()).call(new Object[] {carrierName}, context);
	}

	@Override
	public CarrierClass createCarrierClass(String name) {
		return (CarrierClass)(new createCarrierClass()).call(new Object[] {name}, context);
	}

	@Override
	public CarrierClassFilter createCarrierClassFilter() {
		return (CarrierClassFilter)(new createCarrierClassFilter()).call(new Object[] {}, context);
	}

	@Override
	public CarrierFilter createCarrierFilter() {
		return (CarrierFilter)(new createCarrierFilter()).call(new Object[] {}, context);
	}

	@Override
	public DsChart createChart(int width, int height) {
		// Width and height are boxed in this order before the call.
		return (DsChart)(new createChart()).call(new Object[] {new Integer(width), new Integer(height)}, context);
	}

	@Override
	public Color createColor(int colorValue) {
		// The color value is boxed as one Integer and passed on unchanged.
		return (Color)(new createColor()).call(new Object[] {new Integer(colorValue)}, context);
	}	

    /**
     * Each method builds a new pnuts function object on every call, so no state carries over
     * between calls. Arguments go in a positional Object array in the order the interface declares
     * them. Primitive ints and booleans are boxed because call takes only objects.
     */
    public Color createColor(int red, int green, int blue) {
        // Components are boxed in red, green, blue order, and the delegate reads them by position,
        // so swapping two arguments silently swaps channels. For example, (255, 0, 0) passes {255,
        // 0, 0}.
        return (Color) (new createColor()).call(new Object[] { new Integer(red),
            new Integer(green), new Integer(blue)}, context);
    }

    public Crew createCrew(String currentUserRole) {
        return (Crew) (new createCrew()).call(new Object[] { currentUserRole
        }, context);
    }

    public DataCollectionSetFilter createDataCollectionSetFilter() {
        return (DataCollectionSetFilter) (new createDataCollectionSetFilter()).
            call(new Object[] {}, context);
    }

    /**
     * Three overloads share one delegate and differ only in argument count and type. The delegate
     * must tell a RuntimeDCS from a String name by the runtime type of element zero.
     */
    public DCInstanceFilter createDCInstanceFilter(RuntimeDCS rdcs) {
        return (DCInstanceFilter) (new createDCInstanceFilter()).call(new
            Object[] { rdcs}, context);
    }

    public DCInstanceFilter createDCInstanceFilter(String dcsName) {
        return (DCInstanceFilter) (new createDCInstanceFilter()).call(new
            Object[] { dcsName}, context);
    }

    /**
     * The two-element form adds the target after the name. The delegate can only tell this form
     * from the single-name one by array length.
     */
    public DCInstanceFilter createDCInstanceFilter(String dcsName,
                                                   Keyed target) {
        return (DCInstanceFilter) (new createDCInstanceFilter()).call(new
            Object[] { dcsName, target}, context);
    }

    public DefectRepairEntryFilter createDefectRepairEntryFilter(TestInstance
        ti) {
        return (DefectRepairEntryFilter) (new createDefectRepairEntryFilter()).
            call(new Object[] { ti}, context);
    }

    public DsList createDsList(String listName) {
        return (DsList) (new createDsList()).call(new Object[] { listName
        }, context);
    }

    public EquipmentClass createEquipmentClass(String name) {
        return (EquipmentClass) (new createEquipmentClass()).call(new Object[] {
            name}, context);
    }

    public Equipment createEquipment(String name) {
        return (Equipment) (new createEquipment()).call(new Object[] { name
        }, context);
    }

    public EquipmentClassFilter createEquipmentClassFilter() {
        return (EquipmentClassFilter) (new createEquipmentClassFilter()).call(new
            Object[] {}, context);
    }

    public ProductionLine createProductionLine(String name) {
        return (ProductionLine) (new createProductionLine()).call(new Object[] {
            name}, context);
    }

    public Station createStation(String name) {
        return (Station) (new createStation()).call(new Object[] { name
        }, context);
    }

    public WorkCenter createWorkCenter(String name) {
        return (WorkCenter) (new createWorkCenter()).call(new Object[] { name
        }, context);
    }

    public EquipmentFilter createEquipmentFilter() {
        return (EquipmentFilter) (new createEquipmentFilter()).call(new Object[] {}, context);
    }

    public EquipmentHistoryFilter createEquipmentHistoryFilter() {
        return (EquipmentHistoryFilter) (new createEquipmentHistoryFilter()).call(
            new Object[] {}, context);
    }

    /**
     * This is the one method here that returns nothing. Any result from the delegate is dropped,
     * so callers see only its side effects on the context.
     */
    public void createGlobalFunctions(String subroutineName) {
        (new createGlobalFunctions()).call(new Object[] { subroutineName
        }, context);
    }

    /**
     * The repeated cast is redundant but harmless. A delegate result that is not a
     * ColumnDefinition array fails here with ClassCastException rather than inside the delegate.
     */
    public ColumnDefinition[] createGridColumnDefinitionArray(int numColumns) {
        return (ColumnDefinition[]) (new
            createGridColumnDefinitionArray()).call(new Object[] { new Integer(
            numColumns)}, context);
    }

    /**
     * The type is boxed between name and levels, so the delegate sees {name, Integer, String[]}.
     * The levels array is passed by reference, not copied, so later changes by the caller are
     * visible to whatever keeps it.
     */
    public Hierarchy createHierarchy(String name, int type, String[] levels) {
        return (Hierarchy) (new createHierarchy()).call(new Object[] { name,
            new Integer(type), levels}, context);
    }

    public HierarchyFilter createHierarchyFilter() {
        return (HierarchyFilter) (new createHierarchyFilter()).call(new Object[] {},
            context);
    }

    public ImageFilter createImageFilter() {
        return (ImageFilter) (new createImageFilter()).call(new Object[] {},
            context);
    }

    public ListFilter createListFilter() {
        return (ListFilter) (new createListFilter()).call(new Object[] {},
            context);
    }

    public Location createLocation(String name) {
        return (Location) (new createLocation()).call(new Object[] { name
        }, context);
    }

    public LocationFilter createLocationFilter() {
        return (LocationFilter) (new createLocationFilter()).call(new Object[] {},
            context);
    }

    public Lot createLot(String lotName, Order workOrder) {
        return (Lot) (new createLot()).call(new Object[] { lotName, workOrder
        }, context);
    }

    public LotBomFilter createLotBomFilter() {
        return (LotBomFilter) (new createLotBomFilter()).call(new Object[] {},
            context);
    }

    /**
     * The one-argument overload passes only the order. The six-argument overload passes the full
     * positional set, so the delegate separates them by array length.
     */
    public Lot createLotDialog(Order workOrder) {
        return (Lot) (new createLotDialog()).call(new Object[] { workOrder
        }, context);
    }

    /**
     * Quantity and priority are both boxed Integers in adjacent slots 3 and 4. Swapping them
     * compiles and runs but changes the meaning.
     */
    public Lot createLotDialog(Order workOrder, String lotName,
                               String routeName, int quantity, int priority,
                               String orderItemName) {
        return (Lot) (new createLotDialog()).call(new Object[] { workOrder,
            lotName, routeName, new Integer(quantity), new Integer(priority),
            orderItemName}, context);
    }

    public LotFilter createLotFilter() {
        return (LotFilter) (new createLotFilter()).call(new Object[] {},
            context);
    }

    public LotHistoryFilter createLotHistoryFilter() {
        return (LotHistoryFilter) (new createLotHistoryFilter()).call(new Object[] {},
            context);
    }

    public LotQueueHistoryFilter createLotQueueHistoryFilter() {
        return (LotQueueHistoryFilter) (new createLotQueueHistoryFilter()).call(
            new Object[] {}, context);
    }

    /**
     * Two overloads differ only in the type of slot 1, a String symbol or a UnitOfMeasure, so the
     * delegate must branch on that runtime type. Scale is always boxed last.
     */
    public MeasuredValue createMeasuredValue(BigDecimal decimal,
                                             String uomSymbol, int scale) {
        return (MeasuredValue) (new createMeasuredValue()).call(new Object[] {
            decimal, uomSymbol, new Integer(scale)}, context);
    }

    public MeasuredValue createMeasuredValue(BigDecimal decimal,
                                             UnitOfMeasure uom, int scale) {
        return (MeasuredValue) (new createMeasuredValue()).call(new Object[] {
            decimal, uom, new Integer(scale)}, context);
    }

    public String createMessage(String format, String[] args) {
        return (String) (new createMessage()).call(new Object[] { format, args
        }, context);
    }

    /**
     * Overloads with a DsMessages object and with a String name share one delegate, which tells
     * them apart by the type of the first element. Both pass three elements.
     */
    public String createMessageFromID(DsMessages object, String messageID,
                                      String[] args) {
        return (String) (new createMessageFromID()).call(new Object[] { object,
            messageID, args}, context);
    }

    public String createMessageFromID(String name, String messageID,
                                      String[] args) {
        return (String) (new createMessageFromID()).call(new Object[] { name,
            messageID, args}, context);
    }

    public MessagesFilter createMessagesFilter() {
        return (MessagesFilter) (new createMessagesFilter()).call(new Object[] {},
            context);
    }

    /**
     * Three overloads of different length, 6, 7 and 8 elements, all go to the same delegate. The
     * array length and element types are the only signal of which form was meant. Adding an
     * overload with a clashing shape would make the delegate misread it.
     */
    public Response createOneStandAloneUnit(String serialNumber,
                                            BillOfMaterials templateBOM,
                                            Vector bomItems, String routeName,
                                            int priority,
                                            Time promisedTime) {
        return (Response) (new createOneStandAloneUnit()).call(new Object[] {
            serialNumber, templateBOM, bomItems, routeName,
            new Integer(priority), promisedTime}, context);
    }

    /**
     * This form has seven slots, with priority at index 5 and promisedTime at index 6.
     */
    public Response createOneStandAloneUnit(String serialNumber,
                                            String partNumber,
                                            String partRevision,
                                            BillOfMaterials bom,
                                            String routeName, int priority,
                                            Time promisedTime) {
        return (Response) (new createOneStandAloneUnit()).call(new Object[] {
            serialNumber, partNumber, partRevision, bom, routeName,
            new Integer(priority), promisedTime}, context);
    }

    /**
     * This form has eight slots, passing the BOM by name and revision instead of as an object.
     */
    public Response createOneStandAloneUnit(String serialNumber,
                                            String partNumber,
                                            String partRevision,
                                            String bomName,
                                            String bomRevision,
                                            String routeName, int priority,
                                            Time promisedTime) {
        return (Response) (new createOneStandAloneUnit()).call(new Object[] {
            serialNumber, partNumber, partRevision, bomName, bomRevision,
            routeName, new Integer(priority), promisedTime}, context);
    }

    public Operation createOperation(String name) {
        return (Operation) (new createOperation()).call(new Object[] { name
        }, context);
    }

    public OperationFilter createOperationFilter() {
        return (OperationFilter) (new createOperationFilter()).call(new Object[] {},
            context);
    }

    public OrderItem createOrderItem() {
        return (OrderItem) (new createOrderItem()).call(new Object[] {},
            context);
    }

    public ParameterFilter createParameterFilter() {
        return (ParameterFilter) (new createParameterFilter()).call(new Object[] {},
            context);
    }

    public Part createPart() {
        return (Part) (new createPart()).call(new Object[] {}, context);
    }

    public PartClass createPartClass(String name) {
        return (PartClass) (new createPartClass()).call(new Object[] { name
        }, context);
    }

    public PartClassFilter createPartClassFilter() {
        return (PartClassFilter) (new createPartClassFilter()).call(new Object[] {},
            context);
    }

    public PartFilter createPartFilter() {
        return (PartFilter) (new createPartFilter()).call(new Object[] {},
            context);
    }

    public DsPersistentObject createPersistentObject(String objName,
                                                     String className) {
        return (DsPersistentObject) (new createPersistentObject()).call(new
            Object[] { objName, className}, context);
    }

    public DsPersistentObjectFilter createPersistentObjectFilter() {
        return (DsPersistentObjectFilter) (new createPersistentObjectFilter()).
            call(new Object[] {}, context);
    }

    public ProductionLineFilter createProductionLineFilter() {
        return (ProductionLineFilter) (new createProductionLineFilter()).call(
            new Object[] {}, context);
    }

    public ProductionLineHistoryFilter createProductionLineHistoryFilter() {
        return (ProductionLineHistoryFilter) (new
            createProductionLineHistoryFilter()).call(new Object[] {}, context);
    }

    public ProductionQueueFilter createProductionQueueFilter() {
        return (ProductionQueueFilter) (new createProductionQueueFilter()).call(
            new Object[] {}, context);
    }

    public ResourceConditionFilter createResourceConditionFilter() {
        return (ResourceConditionFilter) (new createResourceConditionFilter()).
            call(new Object[] {}, context);
    }

    public ResourceRouteFilter createResourceRouteFilter() {
        return (ResourceRouteFilter) (new createResourceRouteFilter()).call(
            new Object[] {}, context);
    }

    /**
     * Three overloads send 1, 3 or 2 elements to the same delegate. The two-string form
     * (messageId, args) and the three-string form (pack, id, args) differ only in length, so their
     * order must not change.
     */
    public Response createResponseObject(Object result) {
        return (Response) (new createResponseObject()).call(new Object[] {
            result}, context);
    }

    public Response createResponseObject(String messagePackName,
                                         String messageId, String[] args) {
        return (Response) (new createResponseObject()).call(new Object[] {
            messagePackName, messageId, args}, context);
    }

    public Response createResponseObject(String messageId, String[] args) {
        return (Response) (new createResponseObject()).call(new Object[] {
            messageId, args}, context);
    }

    public Route createRoute(String name) {
        return (Route) (new createRoute()).call(new Object[] { name
        }, context);
    }

    public RouteFilter createRouteFilter() {
        return (RouteFilter) (new createRouteFilter()).call(new Object[] {},
            context);
    }

    /**
     * Type is boxed into a one-element array. Its allowed values are decided by the delegate, not
     * checked here.
     */
    public SPCAttribute createSPCAttribute(int type) {
        return (SPCAttribute) (new createSPCAttribute()).call(new Object[] {
            new Integer(type)}, context);
    }

    /**
     * GroupSize is passed through unchecked, so zero or negative values reach the delegate as they
     * are.
     */
    public SPCGroup createSPCGroup(int groupSize) {
        return (SPCGroup) (new createSPCGroup()).call(new Object[] {
            new Integer(groupSize)}, context);
    }

    public SPCMoving createSPCMoving() {
        return (SPCMoving) (new createSPCMoving()).call(new Object[] {},
            context);
    }

    public RuntimeDCS createStandAloneDCS(String dcsName) {
        return (RuntimeDCS) (new createStandAloneDCS()).call(new Object[] {
            dcsName}, context);
    }

    /**
     * The ten arguments are placed in declaration order. The unserialized flag is boxed as a
     * Boolean at index 7, between routeName and priority.
     */
    public Response createStandAloneLot(String lotName, int quantity,
                                        String partNumber,
                                        String partRevision, String bomName,
                                        String bomRevision, String routeName,
                                        boolean isLotUnserialized,
                                        int priority,
                                        Time promisedTime) {
        return (Response) (new createStandAloneLot()).call(new Object[] {
            lotName, new Integer(quantity), partNumber, partRevision, bomName,
            bomRevision, routeName, new Boolean(isLotUnserialized),
            new Integer(priority), promisedTime}, context);
    }

    public Response createStandAloneLotDialog() {
        return (Response) (new createStandAloneLotDialog()).call(new Object[] {},
            context);
    }

    public Response createStandAloneUnitDialog() {
        return (Response) (new createStandAloneUnitDialog()).call(new Object[] {},
            context);
    }

    /**
     * Quantity comes first here, unlike createStandAloneLot where the lot name leads. Both are
     * positional, so callers must not assume the same layout.
     */
    public Response createStandAloneUnits(int quantity,
                                          String partNumber,
                                          String partRevision,
                                          String bomName, String bomRevision,
                                          String routeName, int priority,
                                          Time promisedTime) {
        return (Response) (new createStandAloneUnits()).call(new Object[] {
            new Integer(quantity), partNumber, partRevision, bomName,
            bomRevision, routeName, new Integer(priority), promisedTime}, context);
    }

    /**
     * The flag at index 5 is boxed as a Boolean and sits between the BOM and the route name.
     */
    public Response createStandAloneUnserializedLot(String lotName,
                                                    int quantity,
                                                    String partNumber,
                                                    String partRevision,
                                                    BillOfMaterials bom,
                                                    boolean multiplyBomItemQuantityByLotQuantity,
                                                    String routeName,
                                                    int priority,
                                                    Time promisedTime) {
        return (Response) (new createStandAloneUnserializedLot()).call(new
            Object[] { lotName, new Integer(quantity),
            partNumber, partRevision, bom,
            new Boolean(multiplyBomItemQuantityByLotQuantity), routeName,
            new Integer(priority), promisedTime}, context);
    }

    public StationFilter createStationFilter() {
        return (StationFilter) (new createStationFilter()).call(new Object[] {},
            context);
    }

    /**
     * Only the extension is passed. Naming and location of the file are up to the delegate, and
     * the result is cast to java.io.File.
     */
    public File createTemporaryFile(String fileExtension) {
        return (File) (new createTemporaryFile()).call(new Object[] {
            fileExtension}, context);
    }

    public TestDefinition createTestDefinition(String name) {
        return (TestDefinition) (new createTestDefinition()).call(new Object[] { name
        }, context);
    }

   //************************************************************************
   // createTestDefinitionFilter
   //************************************************************************
   @Override
   public TestDefinitionFilter createTestDefinitionFilter() {
      // Casting the raw result fails with a ClassCastException if the pnuts function returns a
      // different type. A null result passes the cast and is returned as null.
      return (TestDefinitionFilter) new createTestDefinitionFilter().call(
         new Object[] {}, context);
   }

   //************************************************************************
   // createTestInstanceFilter
   //************************************************************************
   @Override
   public TestInstanceFilter createTestInstanceFilter(String testDefName) {
      return (TestInstanceFilter) new createTestInstanceFilter().call(
         new Object[] {testDefName}, context);
   }

   //************************************************************************
   // createTestInstanceSet
   //************************************************************************
   @Override
   public TestInstanceSet createTestInstanceSet(String testDefName) {
      return (TestInstanceSet) new createTestInstanceSet().call(
         new Object[] {testDefName}, context);
   }

   //************************************************************************
   // createTime
   //************************************************************************
   @Override
   public Time createTime() {
      // No arguments. The pnuts function decides what a Time with no arguments holds.
      return (Time) new createTime().call(new Object[] {}, context);
   }

   //************************************************************************
   // createTime
   //************************************************************************
   @Override
   public Time createTime(int year,
                          int month,
                          int day) {
      // Primitives are boxed by hand because call() takes an Object[]. The order year, month, day
      // must match what the pnuts createTime function expects. No range check is done here, so an
      // out-of-range month or day goes through as it is.
      return (Time) new createTime().call(new Object[] {new Integer(year), new Integer(month),
         new Integer(day)}, context);
   }

   //************************************************************************
   // createTime
   //************************************************************************
   @Override
   public Time createTime(int year,
                          int month,
                          int day,
                          int hours,
                          int minutes,
                          int seconds) {
      // Six-argument form in the order year, month, day, hours, minutes, seconds. The pnuts
      // function tells the overloads apart by argument count, so this count must stay at six.
      return (Time) new createTime().call(
         new Object[] {new Integer(year), new Integer(month), new Integer(day),
                       new Integer(hours), new Integer(minutes), new Integer(seconds)}, context);
   }

   //************************************************************************
   // createTime
   //************************************************************************
   @Override
   public Time createTime(String argTime) {
      // String form of createTime: parsing and any failure on a malformed or null string happen
      // inside the pnuts function.
      return (Time) new createTime().call(new Object[] {argTime}, context);
   }

   //************************************************************************
   // createTimeOfDay
   //************************************************************************
   @Override
   public Time createTimeOfDay(int hours,
                               int minutes,
                               int seconds) {
      // Only hours, minutes and seconds are passed. The date part of the returned Time is whatever
      // the pnuts function supplies.
      return (Time) new createTimeOfDay().call(
         new Object[] {new Integer(hours), new Integer(minutes), new Integer(seconds)}, context);
   }

   //************************************************************************
   // createUnitBomFilter
   //************************************************************************
   @Override
   public UnitBomFilter createUnitBomFilter() {
      return (UnitBomFilter) new createUnitBomFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createUnitFilter
   //************************************************************************
   @Override
   public UnitFilter createUnitFilter() {
      return (UnitFilter) new createUnitFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createUnitHistoryFilter
   //************************************************************************
   @Override
   public UnitHistoryFilter createUnitHistoryFilter() {
      return (UnitHistoryFilter) new createUnitHistoryFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createUnitHoldReservationFilter
   //************************************************************************
   @Override
   public UnitHoldReservationFilter createUnitHoldReservationFilter() {
      return (UnitHoldReservationFilter) new createUnitHoldReservationFilter().call(
         new Object[] {}, context);
   }

   //************************************************************************
   // createUnitQueueHistoryFilter
   //************************************************************************
   @Override
   public UnitQueueHistoryFilter createUnitQueueHistoryFilter() {
      return (UnitQueueHistoryFilter) new createUnitQueueHistoryFilter().call(
         new Object[] {}, context);
   }

   //************************************************************************
   // createUser
   //************************************************************************
   @Override
   public User createUser(String argUserName) {
      return (User) new createUser().call(new Object[] {argUserName}, context);
   }

   //************************************************************************
   // createUser
   //************************************************************************
   @Override
   public User createUser(String argUserName,
                          String argPassword) {
      // Two-argument form that also passes the password. The single-argument overload leaves the
      // password to the pnuts side.
      return (User) new createUser().call(new Object[] {argUserName, argPassword}, context);
   }

   //************************************************************************
   // createUserFilter
   //************************************************************************
   @Override
   public UserFilter createUserFilter() {
      return (UserFilter) new createUserFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createUserSequence
   //************************************************************************
   @Override
   public UserSequence createUserSequence(String argUserSequenceName) {
      return (UserSequence) new createUserSequence().call(new Object[] {argUserSequenceName},
         context);
   }

   //************************************************************************
   // createUserSequenceFilter
   //************************************************************************
   @Override
   public UserSequenceFilter createUserSequenceFilter() {
      return (UserSequenceFilter) new createUserSequenceFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createWorkCenterFilter
   //************************************************************************
   @Override
   public WorkCenterFilter createWorkCenterFilter() {
      return (WorkCenterFilter) new createWorkCenterFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createWorkCenterHistoryFilter
   //************************************************************************
   @Override
   public WorkCenterHistoryFilter createWorkCenterHistoryFilter() {
      return (WorkCenterHistoryFilter) new createWorkCenterHistoryFilter().call(
         new Object[] {}, context);
   }

   //************************************************************************
   // createWorkCenterClass
   //************************************************************************
   @Override
   public WorkCenterClass createWorkCenterClass(String argWorkCenterClassName) {
      return (WorkCenterClass) new createWorkCenterClass().call(
         new Object[] {argWorkCenterClassName}, context);
   }

   //************************************************************************
   // createWorkCenterClassFilter
   //************************************************************************
   @Override
   public WorkCenterClassFilter createWorkCenterClassFilter() {
      return (WorkCenterClassFilter) new createWorkCenterClassFilter().call(
         new Object[] {}, context);
   }

   //************************************************************************
   // createWorkFlow
   //************************************************************************
   @Override
   public WorkFlow createWorkFlow(String argLabel,
                                  String argResourceRouteName) {
      // The label comes first and the resource route name second, and the pnuts function reads
      // them by position.
      return (WorkFlow) new createWorkFlow().call(new Object[] {argLabel, argResourceRouteName},
         context);
   }

   //************************************************************************
   // createWorkFlowFilter
   //************************************************************************
   @Override
   public WorkFlowFilter createWorkFlowFilter() {
      return (WorkFlowFilter) new createWorkFlowFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // createWorkFlowHistoryFilter
   //************************************************************************
   @Override
   public WorkFlowHistoryFilter createWorkFlowHistoryFilter() {
      return (WorkFlowHistoryFilter) new createWorkFlowHistoryFilter().call(new Object[] {},
         context);
   }

   //************************************************************************
   // createWorkInstruction
   //************************************************************************
   @Override
   public WorkInstruction createWorkInstruction() {
      return (WorkInstruction) new createWorkInstruction().call(new Object[] {}, context);
   }

   //************************************************************************
   // createWorkInstructionFilter
   //************************************************************************
   @Override
   public WorkInstructionFilter createWorkInstructionFilter() {
      return (WorkInstructionFilter) new createWorkInstructionFilter().call(
         new Object[] {}, context);
   }

   //************************************************************************
   // createWorkOrder
   //************************************************************************
   @Override
   public Order createWorkOrder(String argOrderNumber) {
      return (Order) new createWorkOrder().call(new Object[] {argOrderNumber}, context);
   }

   //************************************************************************
   // createWorkOrderDialog
   //************************************************************************
   @Override
   public Order createWorkOrderDialog() {
      return (Order) new createWorkOrderDialog().call(new Object[] {}, context);
   }

   //************************************************************************
   // createWorkOrderFilter
   //************************************************************************
   @Override
   public OrderFilter createWorkOrderFilter() {
      return (OrderFilter) new createWorkOrderFilter().call(new Object[] {}, context);
   }

   //************************************************************************
   // cursorAutoMode
   //************************************************************************
   @Override
   public void cursorAutoMode(boolean cursorSpecific) {
      // The flag is boxed to a Boolean before it is passed.
      new cursorAutoMode().call(new Object[] {new Boolean(cursorSpecific)},
         context);
   }

   //************************************************************************
   // cursorDefault
   //************************************************************************
   @Override
   public void cursorDefault() {
      new cursorDefault().call(new Object[] {}, context);
   }

   //************************************************************************
   // cursorWait
   //************************************************************************
   @Override
   public void cursorWait() {
      new cursorWait().call(new Object[] {}, context);
   }

   //************************************************************************
   // datePicker
   //************************************************************************
   @Override
   public DateTimePicker datePicker() {
      return (DateTimePicker) new datePicker().call(new Object[] {}, context);
   }

   //************************************************************************
   // dcInstanceDialog
   //************************************************************************
   @Override
   public Response dcInstanceDialog(RuntimeDCS controller,
                                    DCInstance item) {
      // Controller and item are passed in this order as positional arguments, and the result must
      // be a Response.
      return (Response) new dcInstanceDialog().call(new Object[] {controller, item}, context);
   }

   //************************************************************************
   // deleteCarrierClass
   //************************************************************************
   @Override
   public Response deleteCarrierClass(CarrierClass item) {
      return (Response) new deleteCarrierClass().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deleteEquipmentClass
   //************************************************************************
   @Override
   public Response deleteEquipmentClass(EquipmentClass item) {
      return (Response) new deleteEquipmentClass().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deleteFile
   //************************************************************************
   @Override
   public boolean deleteFile(String path) {
      // The raw result goes through toBoolean, not a cast, so the pnuts function may hand back a
      // Boolean or some other value that toBoolean knows how to convert. A null or unexpected
      // result is handled by toBoolean and not by this method.
      return toBoolean(new deleteFile().call(new Object[] {path}, context));
   }

   //************************************************************************
   // deleteFormProperty
   //************************************************************************
   @Override
   public void deleteFormProperty(Form form,
                                  String propertyName) {
      // Form-specific overload. The single-argument overload below leaves the choice of form to
      // the pnuts function.
      new deleteFormProperty().call(new Object[] {form, propertyName}, context);
   }

   //************************************************************************
   // deleteFormProperty
   //************************************************************************
   @Override
   public void deleteFormProperty(String propertyName) {
      // No form is given, so the pnuts function picks the target form itself. The argument count
      // is what separates this from the two-argument form.
      new deleteFormProperty().call(new Object[] {propertyName}, context);
   }

   //************************************************************************
   // deleteList
   //************************************************************************
   @Override
   public Response deleteList(DsList item) {
      // Delete by object. The overload below deletes by name, and the same pnuts function gets
      // either type in position zero.
      return (Response) new deleteList().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deleteList
   //************************************************************************
   @Override
   public Response deleteList(String name) {
      // Delete by name. The pnuts function must accept a String as well as a DsList in the same
      // position.
      return (Response) new deleteList().call(new Object[] {name}, context);
   }

   //************************************************************************
   // deleteLocalPersistentObject
   //************************************************************************
   @Override
   public Response deleteLocalPersistentObject(String className,
                                               String name) {
      // Two-argument form. The three-argument overload adds an AccessPrivilege, and the pnuts
      // function tells the two apart by argument count.
      return (Response) new deleteLocalPersistentObject().call(new Object[] {className, name},
         context);
   }

   //************************************************************************
   // deleteLocalPersistentObject
   //************************************************************************
   @Override
   public Response deleteLocalPersistentObject(String className,
                                               String name,
                                               AccessPrivilege accessPrivilege) {
      // The access privilege is passed through unchanged as the third argument, and null is not
      // replaced with a default.
      return (Response) new deleteLocalPersistentObject().call(
         new Object[] {className, name, accessPrivilege}, context);
   }

   //************************************************************************
   // deletePart
   //************************************************************************
   @Override
   public Response deletePart(Part item) {
      return (Response) new deletePart().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deletePartClass
   //************************************************************************
   @Override
   public Response deletePartClass(PartClass item) {
      return (Response) new deletePartClass().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deleteProperty
   //************************************************************************
   @Override
   public Object deleteProperty(String name) {
      // The result is returned uncast, so callers get whatever the pnuts function gives back, null
      // included.
      return new deleteProperty().call(new Object[] {name}, context);
   }

   //************************************************************************
   // deleteWorkCenterClass
   //************************************************************************
   @Override
   public Response deleteWorkCenterClass(WorkCenterClass item) {
      return (Response) new deleteWorkCenterClass().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deleteWorkCenterClass
   //************************************************************************
   @Override
   public Response deleteWorkCenterClass(WorkCenterClass item,
                                         AccessPrivilege accessPrivilege) {
      // Same as the single-argument delete, with the access privilege appended as a second
      // element.
      return (Response) new deleteWorkCenterClass().call(
         new Object[] {item, accessPrivilege}, context);
   }

   //************************************************************************
   // deleteWorkFlow
   //************************************************************************
   @Override
   public Response deleteWorkFlow(WorkFlow item) {
      return (Response) new deleteWorkFlow().call(new Object[] {item}, context);
   }

   //************************************************************************
   // deleteWorkInstruction
   //************************************************************************
   @Override
   public Response deleteWorkInstruction(WorkInstruction item) {
      return (Response) new deleteWorkInstruction().call(new Object[] {item}, context);
   }

   //************************************************************************
   // dialogError
   //************************************************************************
   @Override
   public void dialogError(String message) {
      new dialogError().call(new Object[] {message}, context);
   }

   //************************************************************************
   // dialogErrorFromId
   //************************************************************************
   @Override
   public void dialogErrorFromId(String controlName,
                                 String controlMessageId,
                                 String[] maskVariables) {
      // The mask variables array is passed as one element and is not spread into separate
      // arguments.
      new dialogErrorFromId().call(new Object[] {controlName, controlMessageId, maskVariables},
         context);
   }

   //************************************************************************
   // dialogOk
   //************************************************************************
   @Override
   public void dialogOk(String title,
                        String message) {
      new dialogOk().call(new Object[] {title, message}, context);
   }

   //************************************************************************
   // dialogOkCancel
   //************************************************************************
   @Override
   public int dialogOkCancel(String title,
                             String message) {
      // The button choice comes back as a boxed object and is turned into a primitive by toInt.
      // The meaning of each int value is set by the pnuts dialog function, not here.
      return toInt(new dialogOkCancel().call(new Object[] {title, message}, context));
   }

   //************************************************************************
   // dialogYesNo
   //************************************************************************
   @Override
   public int dialogYesNo(String title,
                          String message) {
      // Same conversion as dialogOkCancel: the result passes through toInt, so a change to the
      // pnuts return type must still be accepted by toInt.
      return toInt(new dialogYesNo().call(new Object[] {title, message}, context));
   }

   //************************************************************************
   // dialogYesNoCancel
   //************************************************************************
   @Override
   public int dialogYesNoCancel(String title,
                                String message) {
      // Same conversion as the other dialogs. The three-button dialog can return more than two
      // distinct values, and this method passes each one through unchanged.
      return toInt(new dialogYesNoCancel().call(new Object[] {title, message}, context));
   }

   //************************************************************************
   // disableRuntimeObjectCaching
   //************************************************************************
   @Override
   public void disableRuntimeObjectCaching() {
      new disableRuntimeObjectCaching().call(new Object[] {}, context);
   }

   //************************************************************************
   // displayDocument
   //************************************************************************
   @Override
   public void displayDocument(String title,
                               String docPath) {
      new displayDocument().call(new Object[] {title, docPath}, context);
   }

   //************************************************************************
   // dropDown
   //************************************************************************
   @Override
   public ComboBox dropDown() {
      return (ComboBox) new dropDown().call(new Object[] {}, context);
   }

   //************************************************************************
   // dropDownList
   //************************************************************************
   @Override
   public ComboBox dropDownList() {
      return (ComboBox) new dropDownList().call(new Object[] {}, context);
   }

   //************************************************************************
   // edit
   //************************************************************************
   @Override
   public Edit edit() {
      return (Edit) new edit().call(new Object[] {}, context);
   }

   //************************************************************************
   // editChecklistDialog
   //************************************************************************
   @Override
   public Response editChecklistDialog(Object controller,
                                       Checklist checklist) {
      // The controller is typed as Object here, so any type reaches the pnuts function unchecked.
      return (Response) new editChecklistDialog().call(new Object[] {controller, checklist},
         context);
   }

   //************************************************************************
   // editTestInstanceDialog
   //************************************************************************
   @Override
   public Response editTestInstanceDialog(Object controller,
                                          TestInstance testInstance) {
      // As in editChecklistDialog, the controller is passed untyped, followed by the test
      // instance.
      return (Response) new editTestInstanceDialog().call(
         new Object[] {controller, testInstance}, context);
   }

   //************************************************************************
   // enableRuntimeObjectCaching
   //************************************************************************
   @Override
   public void enableRuntimeObjectCaching() {
      new enableRuntimeObjectCaching().call(new Object[] {}, context);
   }

   //************************************************************************
   // exec
   //************************************************************************
   @Override
   public void exec(String path) {
      new exec().call(new Object[] {path}, context);
   }

   //************************************************************************
   // executeStatements
   //************************************************************************
   @Override
   public int [] executeStatements(String [] statements) {
      // The double cast has the same effect as a single one. The pnuts function must return an
      // actual int[] and not an Integer[] or a List, or a ClassCastException is thrown here. Each
      // statement string is passed as one array element, so the function gets a single argument,
      // not one argument per statement.
      return (int [])new executeStatements().call(new Object[] {statements}, context);
   }

   //************************************************************************
   // filterItems
   //************************************************************************
   @Override
   public Vector filterItems(Vector items,
                             Vector categories,
                             String getIdMethod,
                             boolean inclusive,
                             boolean includeNull) {
      // The two flags are boxed to Booleans in the order inclusive, then includeNull. getIdMethod
      // is passed as a method name that the pnuts side resolves on each item, so a misspelled name
      // only fails when the call runs.
      return (Vector) new filterItems().call(
         new Object[] {items, categories, getIdMethod, new Boolean(inclusive),
                       new Boolean(includeNull)}, context);
   }

   //************************************************************************
   // filterItemsByTime
   //************************************************************************
   @Override
   public Vector filterItemsByTime(Vector items,
                                    String getTimeMethod,
                                    Time fromTime,
                                    Time toTime) {
      // getTimeMethod is a method name resolved on each item by the pnuts function. Both bounds
      // are passed as given, including null, and any null handling is left to that function.
      return (Vector) new filterItemsByTime().call(
         new Object[] {items, getTimeMethod, fromTime, toTime}, context);
   }

   //************************************************************************
   // formatBigDecimal
   //************************************************************************
   @Override
   public String formatBigDecimal(BigDecimal value) {
      return (String) new formatBigDecimal().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatDouble
   //************************************************************************
   @Override
   public String formatDouble(Double value) {
      // A boxed Double is taken, so null can be passed through to the pnuts function.
      return (String) new formatDouble().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatLongDate
   //************************************************************************
   @Override
   public String formatLongDate(Time value) {
      return (String) new formatLongDate().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatLongTime
   //************************************************************************
   @Override
   public String formatLongTime(Time value) {
      return (String) new formatLongTime().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatNumber
   //************************************************************************
   @Override
   public String formatNumber(double value,
                              int numberDecimal) {
      // Both numbers are boxed, the value as a Double and the count of decimal places as an
      // Integer.
      return (String) new formatNumber().call(
         new Object[] {new Double(value), new Integer(numberDecimal)}, context);
   }

   //************************************************************************
   // formatShortDate
   //************************************************************************
   @Override
   public String formatShortDate(Time value) {
      return (String) new formatShortDate().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatShortTime
   //************************************************************************
   @Override
   public String formatShortTime(Time value) {
      return (String) new formatShortTime().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatText
   //************************************************************************
   @Override
   public String formatText(String value) {
      return (String) new formatText().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatTime
   //************************************************************************
   @Override
   public String formatTime(Time value) {
      return (String) new formatTime().call(new Object[] {value}, context);
   }

   //************************************************************************
   // formatTime
   //************************************************************************
   @Override
   public String formatTime(Time value,
                            String timeFormatString) {
      // The format string is passed as a second argument. The single-argument overload uses
      // whatever default format the pnuts function applies.
      return (String) new formatTime().call(new Object[] {value, timeFormatString}, context);
   }

   //************************************************************************
   // getAccountByName
   //************************************************************************
   @Override
   public Account getAccountByName(String name) {
      return (Account) new getAccountByName().call(new Object[] {name}, context);
   }

   //************************************************************************
   // getActivityByName
   //************************************************************************
   @Override
   public AddOn getActivityByName(String name) {
      // Cast to AddOn, not to an Activity type, so the pnuts function must return an AddOn
      // instance or the cast fails.
      return (AddOn) new getActivityByName().call(new Object[] {name}, context);
   }

   //************************************************************************
   // getActivityByKey
   //************************************************************************
   @Override
   public AddOn getActivityByKey(long activityKey) {
      // The long is autoboxed to a Long. A pnuts function that expects an Integer here would see a
      // different boxed type than the other int-based wrappers pass.
      return (AddOn) new getActivityByKey().call(new Object[] {activityKey}, context);
   }

   //************************************************************************
   // getActivitySetByName
   //************************************************************************
   @Override
   public ActivitySet getActivitySetByName(String name) {
      return (ActivitySet) new getActivitySetByName().call(new Object[] {name}, context);
   }

   //************************************************************************
   // getActiveDsForm
   //************************************************************************
   @Override
   public Form getActiveDsForm() {
      // Returns null unchanged if the pnuts function finds no active form.
      return (Form) new getActiveDsForm().call(new Object[] {}, context);
   }

   //************************************************************************
   // getAllAccounts
   //************************************************************************
   @Override
   public Vector getAllAccounts() {
      // A raw Vector is returned. Element types are not checked here.
      return (Vector) new getAllAccounts().call(new Object[] {}, context);
   }

	@Override
	public Vector getAllLocales() {
		 // Each method builds a new function object per call, so no state carries over between
		 // calls on the function side. The empty array means the function is called with no
		 // arguments.
		 return (Vector)(new getAllLocales()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllActivitySets() {
		return (Vector)(new getAllActivitySets()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllATDefinitions() {
		return (Vector)(new getAllATDefinitions()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllBoxes() {
		return (Vector)( new getAllBoxes()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllBoxNames() {
		// The cast is checked at run time. A function that returns a different type throws
		// ClassCastException here rather than inside the function, while a null result passes
		// through the cast unchanged.
		return (String[])((new getAllBoxNames()).call( new Object[]{}, context ));
	}

	@Override
	public String[] getAllCarrierNames() {
		return (String[])((new getAllCarrierNames()).call( new Object[]{}, context ));
	}

	@Override
	public Vector getAllCarriers() {
		return (Vector)((new getAllCarriers()).call( new Object[]{}, context ));
	}

	@Override
	public Vector getAllDataCollectionSets() {
		return (Vector)((new getAllDataCollectionSets()).call( new Object[]{}, context ));
	}

	@Override
	public Vector getAllEquipment() {
		return (Vector)((new getAllEquipment()).call( new Object[]{}, context ));
	}

	@Override
	public String[] getAllFormNames() {
		return (String[]) (new getAllFormNames()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllHierarchies() {
		return (Vector)(new getAllHierarchies()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllLists() {
		return (Vector)(new getAllLists()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllLocationNames() {
		return (String[])(new getAllLocationNames()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllLocations() {
		return (Vector)(new getAllLocations()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllLotNames() {
		return (String[])(new getAllLotNames()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllLots() {
		return (Vector)(new getAllLots()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllOperations() {
		return (Vector)(new getAllOperations()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllProductionLines() {
		return (Vector)(new getAllProductionLines()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllProductionQueues() {
		return (Vector)(new getAllProductionQueues()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllResourceRoutes() {
		return (Vector)(new getAllResourceRoutes()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllRouteNames() {
		return (String[])(new getAllRouteNames()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllRoutes() {
		return (Vector)(new getAllRoutes()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllStations() {
		return (Vector)(new getAllStations()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllSubroutineNames() {
		return (String[])(new getAllSubroutineNames()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllTestDefinitions() {
		return (Vector)(new getAllTestDefinitions()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllUnits() {
		return (Vector)(new getAllUnits()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllUnitSerialNumbers() {
		return (String[])(new getAllUnitSerialNumbers()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllUsers() {
		return (Vector)(new getAllUsers()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllWorkCenters() {
		return (Vector)(new getAllWorkCenters()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllWorkFlowNames() {
		return (String[])(new getAllWorkFlowNames()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllWorkFlows() {
		return (Vector)(new getAllWorkFlows()).call( new Object[]{}, context );
	}

	@Override
	public String[] getAllWorkOrderNumbers() {
		return (String[])(new getAllWorkOrderNumbers()).call( new Object[]{}, context );
	}

	@Override
	public Vector getAllWorkOrders() {
		return (Vector)(new getAllWorkOrders()).call( new Object[]{}, context );
	}

	@Override
	public String getApplicationLoggingFolder() {
		return (String)(new getApplicationLoggingFolder()).call( new Object[]{}, context );
	}

	@Override
	public String getApplicationServerDomain()	{
		return (String)(new getApplicationServerDomain()).call( new Object[]{}, context );
	}

	/**
	 * This is a Vector-returning query wrapper. The result is a raw Vector, so element types are
	 * not checked at compile time.
	 */
	@Override
	public Vector getArrayDataFromActive( String sqlStatement ) {
		return (Vector)(new getArrayDataFromActive()).call( new Object[]{sqlStatement}, context );
	}

	/**
	 * This overload calls the same function class as the one-argument form, with a second array
	 * element. The function can only tell the two forms apart by the array's length, so the
	 * timeout must stay in the second position.
	 */
	@Override
	public Vector getArrayDataFromActive( String sqlStatement, int cmdTimeout ) {
		return (Vector)(new getArrayDataFromActive()).call( new Object[]{sqlStatement, new Integer( cmdTimeout ) }, context );
	}

	@Override
	public Vector getArrayDataFromHistorical(String sqlStatement) {
		return (Vector)(new getArrayDataFromHistorical()).call( new Object[]{sqlStatement}, context );
	}

	/**
	 * Same as the active variant: the timeout follows the statement as a boxed Integer in the
	 * second slot. Leaving it out selects whatever default the function applies.
	 */
	@Override
	public Vector getArrayDataFromHistorical(String sqlStatement, int cmdTimeout) {
		return (Vector)(new getArrayDataFromHistorical()).call( new Object[]{sqlStatement, new Integer( cmdTimeout ) }, context );
	}

	@Override
	public ATDefinition getATDefinition(String atDefinitionName) {
		return (ATDefinition)(new getATDefinition()).call( new Object[]{atDefinitionName}, context );
	}

	/**
	 * The four arguments are positional, so their order in the array is the contract with the
	 * function. The primitives are wrapped as Long, Integer and Boolean because an Object array
	 * cannot hold primitives. Reordering them, or changing a wrapper type, changes what the
	 * function receives.
	 */
	@Override
	public Vector getATRowRevisions(ATDefinition atDef, long rowKey, int numRevs, boolean getDetails) {
		return (Vector)(new getATRowRevisions()).call( new Object[]{atDef, new Long( rowKey ),
				new Integer( numRevs ), new Boolean( getDetails ) }, context );
	}

	@Override
	public BillOfMaterials getBom(String bomName) {
		return (BillOfMaterials)(new getBom()).call( new Object[]{bomName}, context );
	}

	@Override
	public BillOfMaterials getBom(String bomName, String bomRev) {
		// The revision is passed as a second element. The one-argument overload leaves revision
		// selection to the function.
		return (BillOfMaterials)(new getBom()).call( new Object[]{bomName, bomRev}, context );
	}

	/**
	 * The item vector and the part key are passed in that order. The lookup runs over the caller's
	 * vector, so its contents decide what can be found.
	 */
	@Override
	public BomItem getBomItem(Vector bomItems, String partKey) {
		return (BomItem)(new getBomItem()).call( new Object[]{bomItems, partKey}, context );
	}

	@Override
	public Box getBoxByKey(long boxKey) {
		// The key is boxed to Long before it goes into the argument array.
		return (Box)(new getBoxByKey()).call( new Object[]{new Long( boxKey )}, context );
	}

	@Override
	public Box getBoxByName(String boxName) {
		return (Box)(new getBoxByName()).call( new Object[]{boxName}, context );
	}

	@Override
	public FlatButton getButton(String buttonName) {
		return (FlatButton)(new getButton()).call( new Object[]{buttonName}, context );
	}

	/**
	 * The one- and two-argument forms share one function class. Passing the form as a second
	 * element is the only thing that scopes the lookup. When it is absent, the function decides
	 * which form to search.
	 */
	@Override
	public FlatButton getButton( String buttonName, Form form )	{
		return (FlatButton)(new getButton()).call( new Object[]{buttonName, form}, context );
	}

	@Override
	public Carrier getCarrier(String carrierName) {
		return (Carrier)(new getCarrier()).call( new Object[]{carrierName}, context );
	}

	@Override
	public Carrier getCarrierByKey(long carrierKey)	{

		// The long key is autoboxed to a Long here. The function receives the same type as in
		// getBoxByKey and getCarrierClassByKey, where the Long is built explicitly.
		return (Carrier)(new getCarrierByKey()).call( new Object[]{carrierKey}, context );
	}

	@Override
	public CarrierClass getCarrierClassByKey( long carrierClassKey ) {

		// The key is boxed explicitly to Long, matching the box and carrier key lookups.
		return (CarrierClass)(new getCarrierClassByKey()).call( new Object[]{new Long( carrierClassKey )}, context );
	}

	@Override
	public CarrierClass getCarrierClassByName( String className ) {
		return (CarrierClass)(new getCarrierClassByName()).call( new Object[]{className}, context );
	}

	/**
	 * The vector, command and filter are passed positionally. The filter is typed as Object, so
	 * whatever the caller supplies reaches the function unconverted.
	 */
	@Override
	public Vector getCategories(Vector vector, String cmd, Object filter)	{
		return (Vector)(new getCategories()).call( new Object[]{vector, cmd, filter}, context );
	}

	@Override
	public DsChart getChart(String chartName) {
		return (DsChart)(new getChart()).call( new Object[]{chartName}, context );
	}

	/**
	 * The parent form goes in as the second array element, after the chart name. The same rule
	 * applies to the other named control lookups that take a Form.
	 */
	@Override
	public DsChart getChart(String chartName, Form parentForm) {
		return (DsChart)(new getChart()).call( new Object[]{chartName, parentForm}, context );
	}

	@Override
	public FlatCheckBox getCheckBox(String checkBoxName) {
		return (FlatCheckBox)(new getCheckBox()).call( new Object[]{checkBoxName}, context );
	}

	@Override
	public FlatCheckBox getCheckBox( String checkBoxName, Form form) {
		return (FlatCheckBox)(new getCheckBox()).call( new Object[]{checkBoxName, form}, context );
	}

	/**
	 * The lot name and route are passed together. The function receives both in one call, so a
	 * null route still reaches it as the second element.
	 */
	@Override
	public Vector getClosedLotsByNameOnRoute(String lotName, Route route) {
		return (Vector)(new getClosedLotsByNameOnRoute()).call( new Object[]{lotName, route}, context );
	}

	/**
	 * Both getColor overloads call one function class with a single argument. The boxed Integer
	 * versus the String is the only thing that distinguishes a theme number from a color name, so
	 * the value must not be converted before the call.
	 */
	@Override
	public Color getColor(int colorTheme) {
		// The int is boxed to Integer, not Long. The function sees a different runtime type for a
		// theme than for the long keys used elsewhere.
		return (Color)(new getColor()).call( new Object[]{new Integer( colorTheme )}, context );
	}

	@Override
	public Color getColor(String colorName) {
		return (Color)(new getColor()).call( new Object[]{colorName}, context );
	}

	@Override
	public ComboBox getComboBox(String comboBoxName) {
		return (ComboBox)(new getComboBox()).call( new Object[]{comboBoxName}, context );
	}

	@Override
	public ComboBox getComboBox(String comboBoxName, Form form) {
		return (ComboBox)(new getComboBox()).call( new Object[]{comboBoxName, form}, context );
	}

	@Override
	public SmartEdit getSmartEdit(String smartEditName)	{
		return (SmartEdit)(new getSmartEdit()).call( new Object[]{smartEditName}, context );
	}

	@Override
	public SmartEdit getSmartEdit( String smartEditName, Form form ) {
		return (SmartEdit)(new getSmartEdit()).call( new Object[]{smartEditName, form}, context );
	}

	@Override
	public Vector getConsumptionVector(BomItem bomItem) {
		// The BOM item is passed as the only argument. The returned vector is whatever the
		// function builds for that item.
		return (Vector)(new getConsumptionVector()).call( new Object[]{bomItem}, context );
	}

	@Override
	public Box getCurrentBox() {
		return (Box)(new getCurrentBox()).call( new Object[]{}, context );
	}

	@Override
	public Carrier getCurrentCarrier() {
		return (Carrier)(new getCurrentCarrier()).call( new Object[]{}, context );
	}

	@Override
	public Crew getCurrentCrew() {
		return (Crew)(new getCurrentCrew()).call( new Object[]{}, context );
	}

	@Override
	public Equipment getCurrentEquipment() {
		return (Equipment)(new getCurrentEquipment()).call( new Object[]{}, context );
	}

	@Override
	public String getCurrentLocaleName() {
		return (String)(new getCurrentLocaleName()).call( new Object[]{}, context );
	}

	@Override
	public Lot getCurrentLot() {
		return (Lot)(new getCurrentLot()).call( new Object[]{}, context );
	}

	@Override
	public String getCurrentOperationName()	{
		return (String)(new getCurrentOperationName()).call( new Object[]{}, context );
	}

	@Override
	public ProductionLine getCurrentProductionLine() {
		return (ProductionLine)(new getCurrentProductionLine()).call( new Object[]{}, context );
	}

	@Override
	public ProductionQueue getCurrentProductionQueue() {
		// As with the other getCurrent methods, the value comes from the shared context at call
		// time. Two calls may return different objects if the context changes between them.
		return (ProductionQueue)(new getCurrentProductionQueue()).call( new Object[]{}, context );
	}

	@Override
	public Route getCurrentRoute() {
		return (Route)(new getCurrentRoute()).call( new Object[]{}, context );
	}

	@Override
	public String getCurrentRouteStepName() {
		return (String)(new getCurrentRouteStepName()).call( new Object[]{}, context );
	}

	@Override
	public Unit getCurrentUnit() {
		return (Unit)(new getCurrentUnit()).call( new Object[]{}, context );
	}

	@Override
	public User getCurrentUser() {
		return (User)(new getCurrentUser()).call( new Object[]{}, context );
	}

	@Override
	public WorkCenter getCurrentWorkCenter() {
		return (WorkCenter)(new getCurrentWorkCenter()).call( new Object[]{}, context );
	}

	@Override
	public WorkFlow getCurrentWorkFlow() {
		return (WorkFlow)(new getCurrentWorkFlow()).call( new Object[]{}, context );
	}

	@Override
	public Order getCurrentWorkOrder() {
		return (Order)(new getCurrentWorkOrder()).call( new Object[]{}, context );
	}

	/**
	 * The function's result is passed through toBoolean instead of being cast, because this method
	 * returns a primitive. Casting to Boolean and unboxing would throw a NullPointerException
	 * whenever the function returns null.
	 */
	@Override
	public boolean getCursorAutoMode()
	{
		Object obj = (new getCursorAutoMode()).call( new Object[]{}, context );
		return this.toBoolean( obj );
	}

	@Override
	public String getDatabaseName()	{
		return (String)(new getDatabaseName()).call( new Object[]{}, context );
	}

	@Override
	public DataCollectionSet getDataCollectionSet(String dataCollectionSetName) {
		return (DataCollectionSet)(new getDataCollectionSet()).call( new Object[]{dataCollectionSetName}, context );
	}

	@Override
	public DateTimePicker getDateTimePicker(String dateTimePickerName) {
		return (DateTimePicker)(new getDateTimePicker()).call( new Object[]{dateTimePickerName}, context );
	}

	@Override
	public DateTimePicker getDateTimePicker(String dateTimePickerName, Form form) {
		return (DateTimePicker)(new getDateTimePicker()).call( new Object[]{dateTimePickerName, form}, context );
	}

	@Override
	public DBInfo getDBInfo()	{
		return (DBInfo)(new getDBInfo()).call( new Object[]{}, context );
	}

	@Override
	public Time getDBTime() {
		return (Time)(new getDBTime()).call( new Object[]{}, context );
	}

	/**
	 * The set name comes first and the filter second. A null filter is still passed as an element,
	 * so the array length stays two.
	 */
	@Override
	public Vector getDCInstanceRevisions(String dataCollectionSetName, DCInstanceFilter filter ) {
		return (Vector)(new getDCInstanceRevisions()).call( new Object[]{dataCollectionSetName, filter}, context );
	}

	@Override
	public DeAnzaForm getDeAnzaForm(String formName) {
		return (DeAnzaForm)(new getDeAnzaForm()).call( new Object[]{formName}, context );
	}

	/**
	 * The result is the machine's default print service (null when there is none). Any other object
	 * returned by the function fails at this cast.
	 */
	@Override
	public PrintService getDefaultPrinter() {
		// No arguments are passed, so any choice of printer comes from the context.
		return (PrintService)(new getDefaultPrinter()).call( new Object[]{}, context );
	}

    @Override
    public Vector getFilteredAccounts(AccountFilter filter) {
        // A fresh function object is built for each call, so no state carries over between calls
        // through the object itself. The cast accepts a null result and throws ClassCastException
        // if anything other than a Vector comes back.
        return (Vector) (new getFilteredAccounts()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredAccountCount(AccountFilter filter) {
        // Count results go through toInt rather than a cast because the call returns a plain
        // Object.
        return toInt((new getFilteredAccountCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getFilteredActivitySets(ActivitySetFilter filter) {
        return (Vector) (new getFilteredActivitySets()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredActivitySetCount(ActivitySetFilter filter) {
        return toInt((new getFilteredActivitySetCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getFilteredArrayData(String[] qualifiedColumnNames, Filter filter) {
        // The column names array is passed as one element of the argument array, not spread out,
        // so the callee receives exactly two arguments.
        return (Vector) (new getFilteredArrayData()).call(new Object[] {qualifiedColumnNames, filter}, context);
    }

    @Override
    public Vector getFilteredATDefinitions(ATDefinitionFilter filter) {
        return (Vector) (new getFilteredATDefinitions()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredATDefinitionCount(ATDefinitionFilter filter) {
        return toInt((new getFilteredATDefinitionCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getFilteredATRows(ATRowFilter filter, boolean getDetails) {
        // The pnuts call takes an Object array, so the primitive flag is boxed before passing; the
        // two-element form reaches the same function object as the three-element overload below.
        return (Vector) (new getFilteredATRows()).call(new Object[] {filter, new Boolean(getDetails)}, context);
    }

    @Override
    public Vector getFilteredATRows(ATRowFilter filter, boolean getDetails, ATDefinition atDef) {
        // Same function object as the two-argument overload; only the array length differs, so the
        // callee tells the overloads apart by argument count alone and the order of elements must
        // stay filter, flag, definition.
        return (Vector) (new getFilteredATRows()).call(new Object[] {filter, new Boolean(getDetails), atDef}, context);
    }

    @Override
    public int getFilteredATRowCount(ATRowFilter filter) {
        return toInt((new getFilteredATRowCount()).call(new Object[] {filter}, context));
    }

    @Override
    public int getFilteredATRowCount(ATRowFilter filter, ATDefinition atDef) {
        // The definition goes second in the array, after the filter, matching the order used by
        // the row query above.
        return toInt((new getFilteredATRowCount()).call(new Object[] {filter, atDef}, context));
    }

    @Override
    public Vector getFilteredBoms(BomFilter filter) {
        return (Vector) (new getFilteredBoms()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredBomCount(BomFilter filter) {
        return toInt((new getFilteredBomCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getFilteredBoxes(BoxFilter filter) {
        return (Vector) (new getFilteredBoxes()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredBoxCount(BoxFilter filter) {
        return toInt((new getFilteredBoxCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getFilteredBoxHistory(BoxHistoryFilter filter) {
        return (Vector) (new getFilteredBoxHistory()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredBoxHistoryCount(BoxHistoryFilter filter) {
        return toInt((new getFilteredBoxHistoryCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getFilteredBoxQueueHistory(BoxQueueHistoryFilter filter) {
        return (Vector) (new getFilteredBoxQueueHistory()).call(new Object[] {filter}, context);
    }

    @Override
    public int getFilteredBoxQueueHistoryCount(BoxQueueHistoryFilter filter) {
        return toInt((new getFilteredBoxQueueHistoryCount()).call(new Object[] {filter}, context));
    }

    @Override
    public Vector getDistinctFilteredBoxColumn(String qualifiedColumnName, BoxFilter filter) {
        // Column name comes first and filter second in every distinct-column call; swapping them
        // would hand the callee arguments in the wrong positions.
        return (Vector) (new getDistinctFilteredBoxColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredBoxHistoryColumn(String qualifiedColumnName, BoxHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredBoxHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredBoxQueueHistoryColumn(String qualifiedColumnName, BoxQueueHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredBoxQueueHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredCarrierClassColumn(String qualifiedColumnName, CarrierClassFilter filter) {
        return (Vector) (new getDistinctFilteredCarrierClassColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredDCInstanceColumn(String qualifiedColumnName, DCInstanceFilter filter) {
        return (Vector) (new getDistinctFilteredDCInstanceColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredEquipmentClassColumn(String qualifiedColumnName, EquipmentClassFilter filter) {
        return (Vector) (new getDistinctFilteredEquipmentClassColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredEquipmentColumn(String qualifiedColumnName, EquipmentFilter filter) {
        return (Vector) (new getDistinctFilteredEquipmentColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredEquipmentHistoryColumn(String qualifiedColumnName, EquipmentHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredEquipmentHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalBoxColumn(String qualifiedColumnName, BoxFilter filter) {
        // The historical variants take the same filter type as their current counterparts and
        // differ only in the function object they call.
        return (Vector) (new getDistinctFilteredHistoricalBoxColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalBoxHistoryColumn(String qualifiedColumnName, BoxHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalBoxHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalBoxQueueHistoryColumn(String qualifiedColumnName, BoxQueueHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalBoxQueueHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalDCInstanceColumn(String qualifiedColumnName, DCInstanceFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalDCInstanceColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }
    @Override
    public Vector getDistinctFilteredHistoricalLotColumn(String qualifiedColumnName, LotFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalLotColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalTestInstanceColumn(String qualifiedColumnName, TestInstanceFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalTestInstanceColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalUnitColumn(String qualifiedColumnName, UnitFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalUnitColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalUnitHistoryColumn(String qualifiedColumnName, UnitHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalUnitHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalUnitQueueHistoryColumn(String qualifiedColumnName, UnitQueueHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalUnitQueueHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredHistoricalWorkOrderColumn(String qualifiedColumnName, OrderFilter filter) {
        return (Vector) (new getDistinctFilteredHistoricalWorkOrderColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredLotColumn(String qualifiedColumnName, LotFilter filter) {
        return (Vector) (new getDistinctFilteredLotColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredPartClassColumn(String qualifiedColumnName, PartClassFilter filter) {
        return (Vector) (new getDistinctFilteredPartClassColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredPartColumn(String qualifiedColumnName, PartFilter filter) {
        return (Vector) (new getDistinctFilteredPartColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredProductionLineColumn(String qualifiedColumnName, ProductionLineFilter filter) {
        return (Vector) (new getDistinctFilteredProductionLineColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredProductionLineHistoryColumn(String qualifiedColumnName, ProductionLineHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredProductionLineHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredProductionQueueColumn(String qualifiedColumnName, ProductionQueueFilter filter) {
        return (Vector) (new getDistinctFilteredProductionQueueColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredTestInstanceColumn(String qualifiedColumnName, TestInstanceFilter filter) {
        return (Vector) (new getDistinctFilteredTestInstanceColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredUnitColumn(String qualifiedColumnName, UnitFilter filter) {
        return (Vector) (new getDistinctFilteredUnitColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredUnitHistoryColumn(String qualifiedColumnName, UnitHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredUnitHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredUnitQueueHistoryColumn(String qualifiedColumnName, UnitQueueHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredUnitQueueHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredUserColumn(String qualifiedColumnName, UserFilter filter) {
        return (Vector) (new getDistinctFilteredUserColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredWorkCenterColumn(String qualifiedColumnName, WorkCenterFilter filter) {
        return (Vector) (new getDistinctFilteredWorkCenterColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredWorkCenterHistoryColumn(String qualifiedColumnName, WorkCenterHistoryFilter filter) {
        return (Vector) (new getDistinctFilteredWorkCenterHistoryColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredWorkCenterClassColumn(String qualifiedColumnName, WorkCenterClassFilter filter) {
        return (Vector) (new getDistinctFilteredWorkCenterClassColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }

    @Override
    public Vector getDistinctFilteredWorkOrderColumn(String qualifiedColumnName, OrderFilter filter) {
        return (Vector) (new getDistinctFilteredWorkOrderColumn()).call(new Object[] {qualifiedColumnName, filter}, context);
    }
    @Override
    public DsImage getDsImage(String imageName) {
        // A null result passes through the cast unchanged; any other non-image result throws
        // ClassCastException.
        return (DsImage) (new getDsImage()).call(new Object[] {imageName}, context);
    }

    @Override
    public Edit getEdit(String editName) {
        return (Edit) (new getEdit()).call(new Object[] {editName}, context);
    }

    @Override
    public Edit getEdit(String editName, Form form) {
        // Both getEdit overloads use one function object, told apart by whether the form is
        // present as a second argument.
        return (Edit) (new getEdit()).call(new Object[] {editName, form}, context);
    }

    @Override
    public EmbeddedForm getEmbeddedForm(String formName) {
        return (EmbeddedForm) (new getEmbeddedForm()).call(new Object[] {formName}, context);
    }

    @Override
    public EmbeddedForm getEmbeddedForm(String formName, Form parentForm) {
        // The parent form is passed as the second argument; the one-argument overload leaves it
        // out of the array rather than passing null.
        return (EmbeddedForm) (new getEmbeddedForm()).call(new Object[] {formName, parentForm}, context);
    }

    @Override
    public Equipment getEquipmentByKey(long key) {
        // The key is boxed to Long because the call takes only objects.
        return (Equipment) (new getEquipmentByKey()).call(new Object[] {new Long(key)}, context);
    }

    @Override
    public Equipment getEquipmentByName(String name) {
        return (Equipment) (new getEquipmentByName()).call(new Object[] {name}, context);
    }

    @Override
    public EquipmentClass getEquipmentClassByKey(long key) {
        // Boxed to Long the same way as the equipment key lookup.
        return (EquipmentClass) (new getEquipmentClassByKey()).call(new Object[] {new Long(key)}, context);
    }

    @Override
    public EquipmentClass getEquipmentClassByName(String name) {
        return (EquipmentClass) (new getEquipmentClassByName()).call(new Object[] {name}, context);
    }

    @Override
    public Vector getExpandedConsumptionVector(BomItem bomItem) {
        return (Vector) (new getExpandedConsumptionVector()).call(new Object[] {bomItem}, context);
    }

    @Override
    public Vector getFilesInDirectory(String dirName) {
        // The three getFilesInDirectory overloads all call the same function object with one, two
        // or three arguments; shorter forms omit trailing arguments instead of passing defaults.
        return (Vector) (new getFilesInDirectory()).call(new Object[] {dirName}, context);
    }

    @Override
    public Vector getFilesInDirectory(String dirName, String wildcard) {
        return (Vector) (new getFilesInDirectory()).call(new Object[] {dirName, wildcard}, context);
    }

    @Override
    public Vector getFilesInDirectory(String dirName, String wildcard, boolean includeDirectories) {
        // The include flag is boxed and must stay third, after the directory name and wildcard.
        return (Vector) (new getFilesInDirectory()).call(new Object[] {dirName, wildcard, new Boolean(includeDirectories)}, context);
    }

    @Override
    public NamedFilter getFilterByName(String name) {
        // Returns whatever the lookup yields, cast to NamedFilter; a result of another type throws
        // ClassCastException here, not in the caller.
        return (NamedFilter) (new getFilterByName()).call(new Object[] {name}, context);
    }

    /**
     * Count queries follow one pattern: build a new function object, pass the filter as a
     * one-element argument array, and convert the returned Object to int with toInt. Each call
     * creates a fresh function object, so no state carries over between calls.
     */
    @Override
    public int getFilteredCarrierClassCount(CarrierClassFilter cf) {
        return toInt(new getFilteredCarrierClassCount().call(new Object[] { cf }, context));
    }

    /**
     * List queries return the function's result cast to Vector. A null result passes through the
     * cast as null, but any other non-Vector result throws ClassCastException here rather than in
     * the caller.
     */
    @Override
    public Vector getFilteredCarrierClasses(CarrierClassFilter cf) {
        return (Vector)new getFilteredCarrierClasses().call(new Object[] { cf }, context);
    }

    @Override
    public int getFilteredCarrierCount(CarrierFilter cf) {
        return toInt(new getFilteredCarrierCount().call(new Object[] { cf }, context));
    }

    @Override
    public Vector getFilteredCarriers(CarrierFilter cf) {
        return (Vector)new getFilteredCarriers().call(new Object[] { cf }, context);
    }

    /**
     * Data collection set queries use their own filter type, distinct from the DC instance filter
     * used below.
     */
    @Override
    public int getFilteredDataCollectionSetCount(DataCollectionSetFilter dfc) {
        return toInt(new getFilteredDataCollectionSetCount().call(new Object[] { dfc }, context));
    }

    @Override
    public Vector getFilteredDataCollectionSets(DataCollectionSetFilter dfc) {
        return (Vector)new getFilteredDataCollectionSets().call(new Object[] { dfc }, context);
    }

    @Override
    public int getFilteredDCInstanceCount(DCInstanceFilter dfi) {
        return toInt(new getFilteredDCInstanceCount().call(new Object[] { dfi }, context));
    }

    @Override
    public Vector getFilteredDCInstances(DCInstanceFilter dfi) {
        return (Vector)new getFilteredDCInstances().call(new Object[] { dfi }, context);
    }

    /**
     * Equipment queries use EquipmentFilter for rows and counts, and EquipmentHistoryFilter for
     * the history variants below. Each variant calls a distinct function class.
     */
    @Override
    public Vector getFilteredEquipment(EquipmentFilter ef) {
        return (Vector)new getFilteredEquipment().call(new Object[] { ef }, context);
    }

    @Override
    public int getFilteredEquipmentClassCount(EquipmentClassFilter ecf) {
        return toInt(new getFilteredEquipmentClassCount().call(new Object[] { ecf }, context));
    }

    @Override
    public Vector getFilteredEquipmentClasses(EquipmentClassFilter ecf) {
        return (Vector)new getFilteredEquipmentClasses().call(new Object[] { ecf }, context);
    }

    @Override
    public int getFilteredEquipmentCount(EquipmentFilter ef) {
        return toInt(new getFilteredEquipmentCount().call(new Object[] { ef }, context));
    }

    @Override
    public Vector getFilteredEquipmentHistory(EquipmentHistoryFilter ehf) {
        return (Vector)new getFilteredEquipmentHistory().call(new Object[] { ehf }, context);
    }

    @Override
    public int getFilteredEquipmentHistoryCount(EquipmentHistoryFilter ehf) {
        return toInt(new getFilteredEquipmentHistoryCount().call(new Object[] { ehf }, context));
    }

    @Override
    public Vector getFilteredHierarchies(HierarchyFilter hf) {
        return (Vector)new getFilteredHierarchies().call(new Object[] { hf }, context);
    }

    @Override
    public int getFilteredHierarchyCount(HierarchyFilter hf) {
        return toInt(new getFilteredHierarchyCount().call(new Object[] { hf }, context));
    }

    /**
     * This overload passes only the filter. The same function class also receives a two-element
     * array from the overload below, so it tells the two forms apart by argument count.
     */
    @Override
    public int getFilteredHistoricalATRowCount(ATRowFilter af) {
        return toInt(new getFilteredHistoricalATRowCount().call(new Object[] { af }, context));
    }

    /**
     * The definition goes second in the argument array, after the filter. The function reads
     * arguments by position, so swapping them changes which value it treats as the filter.
     */
    @Override
    public int getFilteredHistoricalATRowCount(ATRowFilter af, ATDefinition ad) {
        return toInt(new getFilteredHistoricalATRowCount().call(new Object[] { af, ad }, context));
    }

    /**
     * The boolean is boxed because the argument array holds Objects; a primitive cannot go in
     * directly. Argument order is filter, then detailed flag.
     */
    @Override
    public Vector getFilteredHistoricalATRows(ATRowFilter af, boolean detailed) {
        return (Vector)new getFilteredHistoricalATRows().call(new Object[] { af, new Boolean(detailed) }, context);
    }

    /**
     * This is the three-argument form of the call above: filter, detailed flag, then definition.
     * The definition is appended last so the first two positions match the two-argument form.
     */
    @Override
    public Vector getFilteredHistoricalATRows(ATRowFilter af, boolean detailed, ATDefinition ad) {
        return (Vector)new getFilteredHistoricalATRows().call(new Object[] { af, new Boolean(detailed), ad }, context);
    }

    @Override
    public int getFilteredHistoricalBoxCount(BoxFilter bf) {
        return toInt(new getFilteredHistoricalBoxCount().call(new Object[] { bf }, context));
    }

    @Override
    public Vector getFilteredHistoricalBoxes(BoxFilter bf) {
        return (Vector)new getFilteredHistoricalBoxes().call(new Object[] { bf }, context);
    }

    @Override
    public Vector getFilteredHistoricalBoxHistory(BoxHistoryFilter bhf) {
        return (Vector)new getFilteredHistoricalBoxHistory().call(new Object[] { bhf }, context);
    }

    @Override
    public int getFilteredHistoricalBoxHistoryCount(BoxHistoryFilter bhf) {
        return toInt(new getFilteredHistoricalBoxHistoryCount().call(new Object[] { bhf }, context));
    }

    @Override
    public Vector getFilteredHistoricalBoxQueueHistory(BoxQueueHistoryFilter bhf) {
        return (Vector)new getFilteredHistoricalBoxQueueHistory().call(new Object[] { bhf }, context);
    }

    @Override
    public int getFilteredHistoricalBoxQueueHistoryCount(BoxQueueHistoryFilter bhf) {
        return toInt(new getFilteredHistoricalBoxQueueHistoryCount().call(new Object[] { bhf }, context));
    }

    /**
     * The historical and current DC instance queries take the same DCInstanceFilter type but call
     * different function classes, so the same filter can give different results in each.
     */
    @Override
    public int getFilteredHistoricalDCInstanceCount(DCInstanceFilter dfi) {
        return toInt(new getFilteredHistoricalDCInstanceCount().call(new Object[] { dfi }, context));
    }

    @Override
    public Vector getFilteredHistoricalDCInstances(DCInstanceFilter dfi) {
        return (Vector)new getFilteredHistoricalDCInstances().call(new Object[] { dfi }, context);
    }

    /**
     * Historical queries call separate function classes from the current-data queries of the same
     * name without "Historical". Changing one side does not affect the other.
     */
    @Override
    public int getFilteredHistoricalLotCount(LotFilter lf) {
        return toInt(new getFilteredHistoricalLotCount().call(new Object[] { lf }, context));
    }

    @Override
    public Vector getFilteredHistoricalLotHistory(LotHistoryFilter lhf) {
        return (Vector)new getFilteredHistoricalLotHistory().call(new Object[] {lhf }, context);
    }

    @Override
    public Vector getFilteredHistoricalLotQueueHistory(LotQueueHistoryFilter lqhf) {
        return (Vector)new getFilteredHistoricalLotQueueHistory().call(new Object[] {lqhf }, context);
    }

    /**
     * The LotBomFilter and LotFilter overloads call the same function class with a one-element
     * array. Java picks the overload from the static type at compile time. After that, the
     * function only sees the runtime type of the single argument, so it must branch on that type
     * to handle both filters.
     */
    @Override
    public Vector getFilteredHistoricalLots(LotBomFilter lbf) {
        return (Vector)new getFilteredHistoricalLots().call(new Object[] { lbf }, context);
    }

    /**
     * This has the same target as the LotBomFilter overload above. Only the filter type differs.
     */
    @Override
    public Vector getFilteredHistoricalLots(LotFilter lf) {
        return (Vector)new getFilteredHistoricalLots().call(new Object[] { lf }, context);
    }

    @Override
    public int getFilteredHistoricalTestInstanceCount(TestInstanceFilter tif) {
        return toInt(new getFilteredHistoricalTestInstanceCount().call(new Object[] { tif }, context));
    }

    /**
     * The test instance queries exist only in historical form here. The filter is passed as the
     * single argument.
     */
    @Override
    public Vector getFilteredHistoricalTestInstances(TestInstanceFilter tif) {
        return (Vector)new getFilteredHistoricalTestInstances().call(new Object[] { tif }, context);
    }

    @Override
    public int getFilteredHistoricalUnitCount(UnitFilter uft) {
        return toInt(new getFilteredHistoricalUnitCount().call(new Object[] { uft }, context));
    }

    @Override
    public Vector getFilteredHistoricalUnitHistory(UnitHistoryFilter uhf) {
        return (Vector)new getFilteredHistoricalUnitHistory().call(new Object[] { uhf }, context);
    }

    @Override
    public int getFilteredHistoricalUnitHistoryCount(UnitHistoryFilter uhf) {
        return toInt(new getFilteredHistoricalUnitHistoryCount().call(new Object[] { uhf }, context));
    }

    @Override
    public Vector getFilteredHistoricalUnitQueueHistory(UnitQueueHistoryFilter uqhf) {
        return (Vector)new getFilteredHistoricalUnitQueueHistory().call(new Object[] { uqhf }, context);
    }

    @Override
    public int getFilteredHistoricalUnitQueueHistoryCount(UnitQueueHistoryFilter uqhf) {
        return toInt(new getFilteredHistoricalUnitQueueHistoryCount().call(new Object[] { uqhf }, context));
    }

    /**
     * As with historical lots, the UnitBomFilter and UnitFilter forms share one function class,
     * which receives a single argument of either type.
     */
    @Override
    public Vector getFilteredHistoricalUnits(UnitBomFilter ubf) {
        return (Vector)new getFilteredHistoricalUnits().call(new Object[] { ubf }, context);
    }

    /**
     * This has the same target as the UnitBomFilter overload above.
     */
    @Override
    public Vector getFilteredHistoricalUnits(UnitFilter uft) {
        return (Vector)new getFilteredHistoricalUnits().call(new Object[] { uft }, context);
    }

    /**
     * Work order queries take OrderFilter, and both count and rows go to the historical function
     * classes only.
     */
    @Override
    public int getFilteredHistoricalWorkOrderCount(OrderFilter wof) {
        return toInt(new getFilteredHistoricalWorkOrderCount().call(new Object[] { wof }, context));
    }

    @Override
    public Vector getFilteredHistoricalWorkOrders(OrderFilter wof) {
        return (Vector)new getFilteredHistoricalWorkOrders().call(new Object[] { wof }, context);
    }

    /**
     * Image count and image rows share the same ImageFilter argument. The count is converted by
     * toInt, and the rows by a Vector cast.
     */
    @Override
    public int getFilteredImageCount(ImageFilter nf) {
        return toInt(new getFilteredImageCount().call(new Object[] { nf }, context));
    }

    @Override
    public Vector getFilteredImages(ImageFilter nf) {
        return (Vector)new getFilteredImages().call(new Object[] { nf }, context);
    }

    @Override
    public int getFilteredListCount(ListFilter lf) {
        return toInt(new getFilteredListCount().call(new Object[] { lf }, context));
    }

    @Override
    public Vector getFilteredLists(ListFilter lf) {
        return (Vector)new getFilteredLists().call(new Object[] { lf }, context);
    }

    @Override
    public int getFilteredLocationCount(LocationFilter lf) {
        return toInt(new getFilteredLocationCount().call(new Object[] { lf }, context));
    }

    @Override
    public Vector getFilteredLocations(LocationFilter lf) {
        return (Vector)new getFilteredLocations().call(new Object[] { lf }, context);
    }

    /**
     * The lot count, lot history count and lot queue history count each call their own function
     * class. Keep each list query and its matching count query on the same filter type so that
     * count and rows stay consistent.
     */
    @Override
    public int getFilteredLotCount(LotFilter lf) {
        return toInt(new getFilteredLotCount().call(new Object[] { lf }, context));
    }

    @Override
    public Vector getFilteredLotHistory(LotHistoryFilter lhf) {
        return (Vector)new getFilteredLotHistory().call(new Object[] { lhf }, context);
    }

    @Override
    public int getFilteredLotHistoryCount(LotHistoryFilter lhf) {
        return toInt(new getFilteredLotHistoryCount().call(new Object[] { lhf }, context));
    }

    @Override
    public Vector getFilteredLotQueueHistory(LotQueueHistoryFilter lqf) {
        return (Vector)new getFilteredLotQueueHistory().call(new Object[] { lqf }, context);
    }

    @Override
    public int getFilteredLotQueueHistoryCount(LotQueueHistoryFilter lqf) {
        return toInt(new getFilteredLotQueueHistoryCount().call(new Object[] { lqf }, context));
    }

    /**
     * Unlike most list queries here, this one has no count counterpart in this class. The result
     * is still cast to Vector.
     */
    @Override
    public Vector getFilteredLocale(LocaleFilter lf) {
        return (Vector)new getFilteredLocale().call(new Object[] { lf }, context);
    }

    @Override
    public Vector getFilteredLots(LotBomFilter lbf) {
        return (Vector)new getFilteredLots().call(new Object[] { lbf }, context);
    }

    @Override
    public Vector getFilteredLots(LotFilter lf) {
        return (Vector)new getFilteredLots().call(new Object[] { lf }, context);
    }

    /**
     * The messages list and count take the same MessagesFilter and call two separate function
     * classes.
     */
    @Override
    public Vector getFilteredMessages(MessagesFilter mf) {
        return (Vector)new getFilteredMessages().call(new Object[] { mf }, context);
    }

    @Override
    public int getFilteredMessagesCount(MessagesFilter mf) {
        return toInt(new getFilteredMessagesCount().call(new Object[] { mf }, context));
    }

    @Override
    public int getFilteredOperationCount(OperationFilter of) {
        return toInt(new getFilteredOperationCount().call(new Object[] { of }, context));
    }

    @Override
    public Vector getFilteredOperations(OperationFilter of) {
        return (Vector)new getFilteredOperations().call(new Object[] { of }, context);
    }

    @Override
    public int getFilteredParameterCount(ParameterFilter pf) {
        return toInt(new getFilteredParameterCount().call(new Object[] { pf }, context));
    }

    @Override
    public Vector getFilteredParameters(ParameterFilter pf) {
        return (Vector)new getFilteredParameters().call(new Object[] { pf }, context);
    }

    @Override
    public int getFilteredPartClassCount(PartClassFilter pcf) {
        return toInt(new getFilteredPartClassCount().call(new Object[] { pcf }, context));
    }

    @Override
    public Vector getFilteredPartClasses(PartClassFilter pcf) {
        return (Vector)new getFilteredPartClasses().call(new Object[] { pcf }, context);
    }

    @Override
    public int getFilteredPartCount(PartFilter pf) {
        return toInt(new getFilteredPartCount().call(new Object[] { pf }, context));
    }

    @Override
    public Vector getFilteredParts(PartFilter pf) {
        return (Vector)new getFilteredParts().call(new Object[] { pf }, context);
    }

    @Override
    public int getFilteredProductionLineCount(ProductionLineFilter plf) {
        return toInt(new getFilteredProductionLineCount().call(new Object[] { plf }, context));
    }

    /**
     * The production line history queries take ProductionLineHistoryFilter, not
     * ProductionLineFilter. Passing the wrong filter type does not compile, because the signatures
     * differ.
     */
    @Override
    public Vector getFilteredProductionLineHistory(ProductionLineHistoryFilter plhf) {
        return (Vector)new getFilteredProductionLineHistory().call(new Object[] { plhf }, context);
    }

    @Override
    public int getFilteredProductionLineHistoryCount(ProductionLineHistoryFilter plhf) {
        return toInt(new getFilteredProductionLineHistoryCount().call(new Object[] { plhf }, context));
    }

    @Override
    public Vector getFilteredProductionLines(ProductionLineFilter plf) {
        return (Vector)new getFilteredProductionLines().call(new Object[] { plf }, context);
    }

    /**
     * Count methods hand the raw call result to toInt instead of casting, so the script side is
     * not bound to one numeric wrapper type.
     */
    @Override
    public int getFilteredProductionQueueCount(ProductionQueueFilter filter) {
        // A new function object is made on every call, so these methods keep no state between
        // calls.
        return toInt(new getFilteredProductionQueueCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredProductionQueues(ProductionQueueFilter filter) {
        // The result is cast without a check; a null result passes through as null.
        return (Vector) new getFilteredProductionQueues().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredResourceConditionCount(ResourceConditionFilter filter) {
        return toInt(new getFilteredResourceConditionCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredResourceConditions(ResourceConditionFilter filter) {
        return (Vector) new getFilteredResourceConditions().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredResourceRouteCount(ResourceRouteFilter filter) {
        return toInt(new getFilteredResourceRouteCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredResourceRoutes(ResourceRouteFilter filter) {
        return (Vector) new getFilteredResourceRoutes().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredRouteCount(RouteFilter filter) {
        return toInt(new getFilteredRouteCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredRoutes(RouteFilter filter) {
        return (Vector) new getFilteredRoutes().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredStationCount(StationFilter filter) {
        return toInt(new getFilteredStationCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredStations(StationFilter filter) {
        return (Vector) new getFilteredStations().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredTestDefinitionCount(TestDefinitionFilter filter) {
        return toInt(new getFilteredTestDefinitionCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredTestDefinitions(TestDefinitionFilter filter) {
        return (Vector) new getFilteredTestDefinitions().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredTestInstanceCount(TestInstanceFilter filter) {
        return toInt(new getFilteredTestInstanceCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredTestInstances(TestInstanceFilter filter) {
        return (Vector) new getFilteredTestInstances().call(new Object[] { filter }, context);
    }


    @Override
    public int getFilteredUnitCount(UnitFilter filter) {
        return toInt(new getFilteredUnitCount().call(new Object[] { filter }, context));
    }



    @Override
    public Vector getFilteredUnitHistory(UnitHistoryFilter filter) {
        return (Vector) new getFilteredUnitHistory().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredUnitHistoryCount(UnitHistoryFilter filter) {
        return toInt(new getFilteredUnitHistoryCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredUnitQueueHistory(UnitQueueHistoryFilter filter) {
        return (Vector) new getFilteredUnitQueueHistory().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredUnitQueueHistoryCount(UnitQueueHistoryFilter filter) {
        return toInt(new getFilteredUnitQueueHistoryCount().call(new Object[] { filter }, context));
    }

    /**
     * The three getFilteredUnits overloads call the same script function with one argument, so any
     * difference in behaviour depends on the runtime type of the filter, not on the Java overload
     * that was chosen.
     */
    @Override
    public Vector getFilteredUnits(UnitBomFilter filter) {
        return (Vector) new getFilteredUnits().call(new Object[] { filter }, context);
    }

    /**
     * Same call as the UnitBomFilter overload; only the filter type differs.
     */
    @Override
    public Vector getFilteredUnits(UnitFilter filter) {
        return (Vector) new getFilteredUnits().call(new Object[] { filter }, context);
    }

    /**
     * Same call as the other two getFilteredUnits overloads.
     */
    @Override
    public Vector getFilteredUnits(UnitHoldReservationFilter filter) {
        return (Vector) new getFilteredUnits().call(new Object[] { filter }, context);
    }




    @Override
    public int getFilteredUserCount(UserFilter filter) {
        return toInt(new getFilteredUserCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredUsers(UserFilter filter) {
        return (Vector) new getFilteredUsers().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredUserSequenceCount(UserSequenceFilter filter) {
        return toInt(new getFilteredUserSequenceCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredUserSequences(UserSequenceFilter filter) {
        return (Vector) new getFilteredUserSequences().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredWorkCenterCount(WorkCenterFilter filter) {
        return toInt(new getFilteredWorkCenterCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredWorkCenterHistory(WorkCenterHistoryFilter filter) {
        return (Vector) new getFilteredWorkCenterHistory().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredWorkCenterHistoryCount(WorkCenterHistoryFilter filter) {
        return toInt(new getFilteredWorkCenterHistoryCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredWorkCenters(WorkCenterFilter filter) {
        return (Vector) new getFilteredWorkCenters().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredWorkCenterClassCount(WorkCenterClassFilter filter) {
        return toInt(new getFilteredWorkCenterClassCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredWorkCenterClasses(WorkCenterClassFilter filter) {
        return (Vector) new getFilteredWorkCenterClasses().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredWorkFlowCount(WorkFlowFilter filter) {
        return toInt(new getFilteredWorkFlowCount().call(new Object[] { filter }, context));
    }



    @Override
    public Vector getFilteredWorkFlowHistory(WorkFlowHistoryFilter filter) {
        return (Vector) new getFilteredWorkFlowHistory().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredWorkFlowHistoryCount(WorkFlowHistoryFilter filter) {
        return toInt(new getFilteredWorkFlowHistoryCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredWorkFlows(WorkFlowFilter filter) {
        return (Vector) new getFilteredWorkFlows().call(new Object[] { filter }, context);
    }

    @Override
    public int getFilteredWorkInstructionCount(WorkInstructionFilter filter) {
        return toInt(new getFilteredWorkInstructionCount().call(new Object[] { filter }, context));
    }

    @Override
    public Vector getFilteredWorkInstructions(WorkInstructionFilter filter) {
        return (Vector) new getFilteredWorkInstructions().call(new Object[] { filter }, context);
    }


    @Override
    public int getFilteredWorkOrderCount(OrderFilter filter) {
        return toInt(new getFilteredWorkOrderCount().call(new Object[] { filter }, context));
    }
    @Override
    public Vector getFilteredWorkOrders(OrderFilter filter) {
        return (Vector) new getFilteredWorkOrders().call(new Object[] { filter }, context);
    }



    


    /**
     * Argument order matters: the lot name goes first and the route second, as the function reads
     * them by position.
     */
    @Override
    public Vector getFinishedLotsByNameOnRoute(String lotName, Route route) {
        return (Vector) new getFinishedLotsByNameOnRoute().call(new Object[] { lotName, route }, context);
    }

    /**
     * Returns null only if the function itself returns null; the cast to String fails on any other
     * type.
     */
    @Override
    public String getFirstLocalizedErrorMessage(Response response) {
        return (String) new getFirstLocalizedErrorMessage().call(new Object[] { response }, context);
    }

    /**
     * The form is looked up by name through the context, so the same name may resolve to different
     * forms in different contexts.
     */
    @Override
    public Form getForm(String formName) {
        return (Form) new getForm().call(new Object[] { formName }, context);
    }



    /**
     * Both getFormProperty overloads share one function and differ only in argument count: two
     * arguments name the form explicitly, one argument leaves the form to be resolved from the
     * context.
     */
    @Override
    public Object getFormProperty(Form form, String key) {
        // No cast here, so the property value reaches the caller with whatever type the function
        // returns.
        return new getFormProperty().call(new Object[] { form, key }, context);
    }

    @Override
    public Object getFormProperty(String key) {
        return new getFormProperty().call(new Object[] { key }, context);
    }

    /**
     * With only a name, the grid is looked up without an explicit form; the two-argument overload
     * below passes the form as a second argument.
     */
    @Override
    public DsGrid getGrid(String name) {
        return (DsGrid) new getGrid().call(new Object[] { name }, context);
    }

    @Override
    public DsGrid getGrid(String name, Form form) {
        return (DsGrid) new getGrid().call(new Object[] { name, form }, context);
    }

    /**
     * Callers must handle null; no column definitions are ever produced here.
     */
    @Override
    public ColumnDefinition[] getGridColumnDefintionsFromDialog(DsGrid grid) {
    	// Not supported; always returns null.
    	return null;
    }

    /**
     * Like getGrid, the one-argument form leaves the owning form to the function, while the
     * overload below passes it as a second argument.
     */
    @Override
    public GroupBox getGroupBox(String name) {
        return (GroupBox) new getGroupBox().call(new Object[] { name }, context);
    }

    @Override
    public GroupBox getGroupBox(String name, Form form) {
        return (GroupBox) new getGroupBox().call(new Object[] { name, form }, context);
    }

    @Override
    public Hierarchy getHierarchy(String hierarchyName) {
        return (Hierarchy) new getHierarchy().call(new Object[] { hierarchyName }, context);

    }





    /**
     * The primitive arguments are autoboxed into Long, Integer and Boolean when the array is
     * built, so the function receives wrapper objects in the order atDef, rowKey, numRevs,
     * getDetails.
     */
    @Override
    public Vector getHistoricalATRowRevisions(ATDefinition atDef, long rowKey, int numRevs, boolean getDetails) {
        return (Vector) new getHistoricalATRowRevisions().call(new Object[] { atDef, rowKey, numRevs, getDetails }, context);
    }

    /**
     * The long key is boxed to Long. Key plus site id yields a single Box, while the name-only
     * variant further down returns a Vector.
     */
    @Override
    public Box getHistoricalBoxByKey(long key, String siteId) {
        return (Box) new getHistoricalBoxByKey().call(new Object[] { key, siteId }, context);
    }

    @Override
    public Box getHistoricalBoxByName(String boxName, String siteId) {
        return (Box) new getHistoricalBoxByName().call(new Object[] { boxName, siteId }, context);
    }

    /**
     * Without a site id the lookup can match several boxes, so a Vector is returned instead of a
     * single Box.
     */
    @Override
    public Vector getHistoricalBoxesByName(String boxName) {
        return (Vector) new getHistoricalBoxesByName().call(new Object[] { boxName }, context);
    }

    @Override
    public CarrierClass getHistoricalCarrierClassByKey(long key, String siteId) {
        return (CarrierClass) new getHistoricalCarrierClassByKey().call(new Object[] { key, siteId }, context);
    }

    @Override
    public CarrierClass getHistoricalCarrierClassByName(String carrierClassName, String siteId) {
        return (CarrierClass) new getHistoricalCarrierClassByName().call(new Object[] { carrierClassName, siteId }, context);
    }

    /**
     * Name-only lookup returns every match as a Vector; the by-name method above narrows it to one
     * site and returns a single object.
     */
    @Override
    public Vector getHistoricalCarrierClassesByName(String carrierClassName) {
        return (Vector) new getHistoricalCarrierClassesByName().call(new Object[] { carrierClassName }, context);
    }

    /**
     * The data collection set name comes before the filter in the argument array.
     */
    @Override
    public Vector getHistoricalDCInstanceRevisions(String dcsName, DCInstanceFilter filter) {
        return (Vector) new getHistoricalDCInstanceRevisions().call(new Object[] { dcsName, filter }, context);
    }

    @Override
    public EquipmentClass getHistoricalEquipmentClassByKey(long key, String siteId) {
        return (EquipmentClass) new getHistoricalEquipmentClassByKey().call(new Object[] { key, siteId }, context);
    }

    @Override
    public EquipmentClass getHistoricalEquipmentClassByName(String equipmentClassName, String siteId) {
        return (EquipmentClass) new getHistoricalEquipmentClassByName().call(new Object[] { equipmentClassName, siteId }, context);
    }

    /**
     * As with the other name-only historical lookups, the result is a Vector of matches.
     */
    @Override
    public Vector getHistoricalEquipmentClassesByName(String equipmentClassName) {
        return (Vector) new getHistoricalEquipmentClassesByName().call(new Object[] { equipmentClassName }, context);
    }






    @Override
    public Lot getHistoricalLotByKey(long key, String siteId) {
        return (Lot) new getHistoricalLotByKey().call(new Object[] { key, siteId }, context);
    }



    /**
     * Both getHistoricalLotByName overloads call the same function. One argument yields a Vector
     * of lots, while two arguments, name and site id, yield a single Lot, so the return type
     * follows the argument count.
     */
    @Override
    public Vector getHistoricalLotByName(String lotName) {
        return (Vector) new getHistoricalLotByName().call(new Object[] { lotName }, context);
    }

    /**
     * Two-argument call; the result is cast to Lot, not Vector.
     */
    @Override
    public Lot getHistoricalLotByName(String lotName, String siteId) {
        return (Lot) new getHistoricalLotByName().call(new Object[] { lotName, siteId }, context);
    }

    /**
     * The getHistoricalPart overloads all share one function and are told apart by argument count
     * and types: (Long key, site id) and (number, revision, site id) return one Part, while
     * (number, revision) returns a Vector.
     */
    @Override
    public Part getHistoricalPart(long key, String siteId) {
        return (Part) new getHistoricalPart().call(new Object[] { key, siteId }, context);
    }

    /**
     * Two strings with no site id, so the result is a Vector of matching parts.
     */
    @Override
    public Vector getHistoricalPart(String partNumber, String partRevision) {
        return (Vector) new getHistoricalPart().call(new Object[] { partNumber, partRevision }, context);
    }

    /**
     * Adding the site id as a third argument narrows the result to a single Part.
     */
    @Override
    public Part getHistoricalPart(String partNumber, String partRevision, String siteId) {
        return (Part) new getHistoricalPart().call(new Object[] { partNumber, partRevision, siteId }, context);
    }

    @Override
    public PartClass getHistoricalPartClassByKey(long key, String siteId) {
        return (PartClass) new getHistoricalPartClassByKey().call(new Object[] { key, siteId }, context);
    }

    @Override
    public PartClass getHistoricalPartClassByName(String partClassName, String siteId) {
        return (PartClass) new getHistoricalPartClassByName().call(new Object[] { partClassName, siteId }, context);
    }

    /**
     * Name-only lookup; every match is returned in a Vector.
     */
    @Override
    public Vector getHistoricalPartClassesByName(String partClassName) {
        return (Vector) new getHistoricalPartClassesByName().call(new Object[] { partClassName }, context);
    }

    @Override
    public Unit getHistoricalUnitByKey(long key, String siteId) {
        return (Unit) new getHistoricalUnitByKey().call(new Object[] { key, siteId }, context);
    }

    /**
     * Both serial number overloads share one function. The one-argument form returns a Vector,
     * while the three-argument form with site id and lifecycle returns a single Unit.
     */
    @Override
    public Vector getHistoricalUnitBySerialNumber(String serialNumber) {
        return (Vector) new getHistoricalUnitBySerialNumber().call(new Object[] { serialNumber }, context);
    }

    /**
     * Argument order is serial number, site id, lifecycle; swapping the two trailing strings would
     * still compile but pass the wrong values.
     */
    @Override
    public Unit getHistoricalUnitBySerialNumber(String serialNumber, String siteId, String lifecycle) {
        return (Unit) new getHistoricalUnitBySerialNumber().call(new Object[] { serialNumber, siteId, lifecycle }, context);
    }

    /**
     * Every method below follows the same pattern. Arguments are packed into an Object[] in the
     * order the script function expects, and the untyped result is cast to the interface's return
     * type. A null result passes the cast and reaches the caller as null. A result of any other
     * type throws ClassCastException here.
     */
    @Override
    public Unit getHistoricalUnitWithLatestLifecycle(String serialNumber, String partNumber) {
        return (Unit) new getHistoricalUnitWithLatestLifecycle().call(new Object[]{serialNumber, partNumber}, context);
    }

    /**
     * This overload and the two-argument one call the same script function and differ only in
     * argument count. The one-argument form is cast to a Vector and the two-argument form to a
     * single Order, so the function's return type depends on how many arguments it gets.
     */
    @Override
    public Vector getHistoricalWorkOrder(String orderNumber) {
        return (Vector) new getHistoricalWorkOrder().call(new Object[]{orderNumber}, context);
    }

    @Override
    public Order getHistoricalWorkOrder(String orderNumber, String siteId) {
        return (Order) new getHistoricalWorkOrder().call(new Object[]{orderNumber, siteId}, context);
    }

    /**
     * The primitive key is boxed to Long because the argument array holds only objects. The script
     * function therefore sees a Long, not an Integer or a primitive.
     */
    @Override
    public WorkCenterClass getHistoricalWorkCenterClassByKey(long key, String siteId) {
        return (WorkCenterClass) new getHistoricalWorkCenterClassByKey().call(new Object[]{new Long(key), siteId}, context);
    }

    @Override
    public WorkCenterClass getHistoricalWorkCenterClassByName(String workCenterClassName, String siteId) {
        return (WorkCenterClass) new getHistoricalWorkCenterClassByName().call(new Object[]{workCenterClassName, siteId}, context);
    }

    @Override
    public Vector getHistoricalWorkCenterClassesByName(String workCenterClassName) {
        return (Vector) new getHistoricalWorkCenterClassesByName().call(new Object[]{workCenterClassName}, context);
    }

    /**
     * The one-argument form passes only the name. The two-argument form adds the Form as a second
     * element, so the function itself must tell the two cases apart by array length.
     */
    @Override
    public HTMLControl getHtmlControl(String name) {
        return (HTMLControl) new getHtmlControl().call(new Object[]{name}, context);
    }

    @Override
    public HTMLControl getHtmlControl(String name, Form form) {
        return (HTMLControl) new getHtmlControl().call(new Object[]{name, form}, context);
    }

    @Override
    public ImageIcon getImage(String imageName) {
        return (ImageIcon) new getImage().call(new Object[]{imageName}, context);
    }

    /**
     * Both getIncompleteLots overloads share one script function. One element means a part number,
     * two elements mean a BOM name and revision, and both results are cast to Vector.
     */
    @Override
    public Vector getIncompleteLots(String partNumber) {
        return (Vector) new getIncompleteLots().call(new Object[]{partNumber}, context);
    }

    @Override
    public Vector getIncompleteLots(String bomName, String bomRevision) {
        return (Vector) new getIncompleteLots().call(new Object[]{bomName, bomRevision}, context);
    }

    @Override
    public Vector getIncompleteOrderItems(String partNumber) {
        return (Vector) new getIncompleteOrderItems().call(new Object[]{partNumber}, context);
    }

    @Override
    public Vector getIncompleteOrderItems(String bomName, String bomRevision) {
        return (Vector) new getIncompleteOrderItems().call(new Object[]{bomName, bomRevision}, context);
    }

    @Override
    public FlatLabel getLabel(String name) {
        return (FlatLabel) new getLabel().call(new Object[]{name}, context);
    }

    @Override
    public FlatLabel getLabel(String name, Form form) {
        return (FlatLabel) new getLabel().call(new Object[]{name, form}, context);
    }

    /**
     * An empty array, not null, is passed for calls without arguments. The same holds for every
     * getLoaded* method below.
     */
    @Override
    public Response getLastResponse() {
        return (Response) new getLastResponse().call(new Object[]{}, context);
    }

    @Override
    public DsList getList(String listName) {
        return (DsList) new getList().call(new Object[]{listName}, context);
    }

    @Override
    public ListBox getListBox(String name) {
        return (ListBox) new getListBox().call(new Object[]{name}, context);
    }

    @Override
    public ListBox getListBox(String name, Form form) {
        return (ListBox) new getListBox().call(new Object[]{name, form}, context);
    }

    /**
     * The list is passed as a plain Object, so whatever the caller supplies reaches the script
     * function without checking. The three-argument form appends the preselected value as a third
     * element.
     */
    @Override
    public String getListSelectionDialog(String label, Object list) {
        return (String) new getListSelectionDialog().call(new Object[]{label, list}, context);
    }

    @Override
    public String getListSelectionDialog(String label, Object list, Object selected) {
        return (String) new getListSelectionDialog().call(new Object[]{label, list, selected}, context);
    }

    @Override
    public Vector getLoadedBatches() {
        return (Vector) new getLoadedBatches().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedBoxes() {
        return (Vector) new getLoadedBoxes().call(new Object[]{}, context);
    }

    /**
     * The *Names and serial-number methods cast to String[], not Vector. The script function must
     * return a real String array, because an Object[] holding strings would fail this cast.
     */
    @Override
    public String[] getLoadedBoxNames() {
        return (String[]) new getLoadedBoxNames().call(new Object[]{}, context);
    }

    @Override
    public String[] getLoadedCarrierNames() {
        return (String[]) new getLoadedCarrierNames().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedCarriers() {
        return (Vector) new getLoadedCarriers().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedControlRecipes() {
        return (Vector) new getLoadedControlRecipes().call(new Object[]{}, context);
    }

    @Override
    public String[] getLoadedLocationNames() {
        return (String[]) new getLoadedLocationNames().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedLocations() {
        return (Vector) new getLoadedLocations().call(new Object[]{}, context);
    }

    @Override
    public String[] getLoadedLotNames() {
        return (String[]) new getLoadedLotNames().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedLots() {
        return (Vector) new getLoadedLots().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedOperations() {
        return (Vector) new getLoadedOperations().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedOrderSteps() {
        return (Vector) new getLoadedOrderSteps().call(new Object[]{}, context);
    }

    @Override
    public String[] getLoadedRouteNames() {
        return (String[]) new getLoadedRouteNames().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedRoutes() {
        return (Vector) new getLoadedRoutes().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedSublots() {
        return (Vector) new getLoadedSublots().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedWorkFlows() {
        return (Vector) new getLoadedWorkFlows().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedUnits() {
        return (Vector) new getLoadedUnits().call(new Object[]{}, context);
    }

    @Override
    public String[] getLoadedUnitSerialNumbers() {
        return (String[]) new getLoadedUnitSerialNumbers().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedUsers() {
        return (Vector) new getLoadedUsers().call(new Object[]{}, context);
    }

    @Override
    public String[] getLoadedWorkOrderNumbers() {
        return (String[]) new getLoadedWorkOrderNumbers().call(new Object[]{}, context);
    }

    @Override
    public Vector getLoadedWorkOrders() {
        return (Vector) new getLoadedWorkOrders().call(new Object[]{}, context);
    }

    @Override
    public Response getLocalFilteredPersistentObjectVector(DsPersistentObjectFilter filter) {
        return (Response) new getLocalFilteredPersistentObjectVector().call(new Object[]{filter}, context);
    }

    @Override
    public String getLocalizedErrorMessageByCode(String code) {
        return (String) new getLocalizedErrorMessageByCode().call(new Object[]{code}, context);
    }

    @Override
    public Location getLocation(String locationName) {
        return (Location) new getLocation().call(new Object[]{locationName}, context);
    }

    /**
     * The key is boxed to Long in the same way as the other key lookups.
     */
    @Override
    public Lot getLotByKey(long key) {
        return (Lot) new getLotByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public Lot getLotByName(String lotName) {
        return (Lot) new getLotByName().call(new Object[]{lotName}, context);
    }

    /**
     * All five arguments are passed in declared order, and null entries are forwarded as they are.
     * Reordering the parameters would silently change what the script function receives.
     */
    @Override
    public Vector getLotsByNameAtQueue(String lotName, Route route, Queue queue, ProductionLine pl, ProductionQueue pq) {
        return (Vector) new getLotsByNameAtQueue().call(new Object[]{lotName, route, queue, pl, pq}, context);
    }

    @Override
    public Vector getLotsByNameAtStep(String lotName, Route route, Step step, ProductionLine pl, WorkCenter wc) {
        return (Vector) new getLotsByNameAtStep().call(new Object[]{lotName, route, step, pl, wc}, context);
    }

    @Override
    public MeasuredValueFormat getMeasuredValueFormat() {
        return (MeasuredValueFormat) new getMeasuredValueFormat().call(new Object[]{}, context);
    }

    /**
     * Passing no Locale sends an empty array, not a null element. The function can therefore tell
     * "no locale given" apart from an explicit null locale.
     */
    @Override
    public MeasuredValueFormat getMeasuredValueFormat(Locale inLocale) {
        return (MeasuredValueFormat) new getMeasuredValueFormat().call(new Object[]{inLocale}, context);
    }

    @Override
    public String getMessage(String messagesName, String messageId) {
        return (String) new getMessage().call(new Object[]{messagesName, messageId}, context);
    }

    @Override
    public DsMessages getMessages(String messagesName) {
        return (DsMessages) new getMessages().call(new Object[]{messagesName}, context);
    }

    /**
     * This is the only method with a primitive return type. The result goes through toInt instead
     * of a cast, because an Object cannot be cast straight to int.
     */
    @Override
    public int getMinimumPasswordLength() {
        return toInt(new getMinimumPasswordLength().call(new Object[]{}, context));
    }

    /**
     * Both getOdbcConnection overloads share one script function. Two elements mean a DSN plus
     * Properties, three mean a DSN, user and password. The returned Connection goes to the caller,
     * and nothing here closes it.
     */
    @Override
    public Connection getOdbcConnection(String dsn, Properties info) {
        return (Connection) new getOdbcConnection().call(new Object[]{dsn, info}, context);
    }

    /**
     * The password is placed into the argument array as a plain String, like any other argument.
     */
    @Override
    public Connection getOdbcConnection(String dsn, String user, String password) {
        return (Connection) new getOdbcConnection().call(new Object[]{dsn, user, password}, context);
    }

    @Override
    public Operation getOperation(String name) {
        return (Operation) new getOperation().call(new Object[]{name}, context);
    }

    @Override
    public AccessPrivilege getOverrideSemanticPropertyAccessPrivilege() {
        return (AccessPrivilege) new getOverrideSemanticPropertyAccessPrivilege().call(new Object[]{}, context);
    }

    /**
     * getPart(long) and getPart(String) both send a single element. The script function can only
     * tell a key lookup from a part-number lookup by the runtime type, Long or String.
     */
    @Override
    public Part getPart(long key) {
        return (Part) new getPart().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public Part getPartByExtendedRevision(String partNumber, String level) {
        return (Part) new getPartByExtendedRevision().call(new Object[]{partNumber, level}, context);
    }

    /**
     * Same function and same single-element array as the key lookup, but the element is a String.
     */
    @Override
    public Part getPart(String partNumber) {
        return (Part) new getPart().call(new Object[]{partNumber}, context);
    }

    /**
     * The extended revision is passed as the second element. The function is distinct from
     * getRoute, so the two revision forms are not handled by one call.
     */
    @Override
    public Route getRouteByExtendedRevision(String routeName, String extRevision) {
        return (Route) new getRouteByExtendedRevision().call(new Object[]{routeName, extRevision}, context);
    }

    @Override
    public MasterRecipe getMasterRecipeByExtendedRevision(String routeName, String extRevision) {
        return (MasterRecipe) new getMasterRecipeByExtendedRevision().call(new Object[]{routeName, extRevision}, context);
    }

    /**
     * Two Strings, number then revision, in the same arity as getPartByExtendedRevision, but sent
     * to a different script function.
     */
    @Override
    public Part getPart(String partNumber, String partRevision) {
        return (Part) new getPart().call(new Object[]{partNumber, partRevision}, context);
    }

    /**
     * The two-argument getRoute passes name and revision. The one-argument form further down
     * passes only the name, to the same function.
     */
    @Override
    public Route getRoute(String routeName, String routeRevision) {
        return (Route) new getRoute().call(new Object[]{routeName, routeRevision}, context);
    }

    @Override
    public MasterRecipe getMasterRecipe(String masterRecipeName, String revision) {
        return (MasterRecipe) new getMasterRecipe().call(new Object[]{masterRecipeName, revision}, context);
    }

    /**
     * The primitive key is boxed to Long, as in the other key lookups.
     */
    @Override
    public PartClass getPartClassByKey(long partClassKey) {
        return (PartClass) new getPartClassByKey().call(new Object[]{new Long(partClassKey)}, context);
    }

    @Override
    public PartClass getPartClassByName(String name) {
        return (PartClass) new getPartClassByName().call(new Object[]{name}, context);
    }

    @Override
    public PictureBox getPictureBox(String name) {
        return (PictureBox) new getPictureBox().call(new Object[]{name}, context);
    }

    @Override
    public PictureBox getPictureBox(String name, Form form) {
        return (PictureBox) new getPictureBox().call(new Object[]{name, form}, context);
    }

    @Override
    public PlantScheduler getPlantScheduler(String name) {
        return (PlantScheduler) new getPlantScheduler().call(new Object[]{name}, context);
    }

    @Override
    public PlantScheduler getPlantScheduler(String name, Form form) {
        return (PlantScheduler) new getPlantScheduler().call(new Object[]{name, form}, context);
    }

    @Override
    public ProductionLine getProductionLineByKey(long key) {
        return (ProductionLine) new getProductionLineByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public ProductionLine getProductionLineByName(String name) {
        return (ProductionLine) new getProductionLineByName().call(new Object[]{name}, context);
    }

    @Override
    public ProductionQueue getProductionQueueByKey(long key) {
        return (ProductionQueue) new getProductionQueueByKey().call(new Object[]{new Long(key)}, context);
    }

    @Override
    public ProductionQueue getProductionQueueByName(String name) {
        return (ProductionQueue) new getProductionQueueByName().call(new Object[]{name}, context);
    }

    @Override
    public Properties getPropertiesObject() {
        return (Properties) new getPropertiesObject().call(new Object[]{}, context);
    }

    /**
     * The result is returned without a cast, so any type the script function yields, including
     * null, reaches the caller unchanged.
     */
    @Override
    public Object getProperty(String name) {
        return new getProperty().call(new Object[]{name}, context);
    }

    @Override
    public FlatRadioButton getRadioButton(String name) {
        return (FlatRadioButton) new getRadioButton().call(new Object[]{name}, context);
    }

    @Override
    public FlatRadioButton getRadioButton(String name, Form form) {
        return (FlatRadioButton) new getRadioButton().call(new Object[]{name, form}, context);
    }

    @Override
    public ResourceCondition getResourceCondition(String name) {
        return (ResourceCondition) new getResourceCondition().call(new Object[]{name}, context);
    }

    @Override
    public ResourceRoute getResourceRoute(String routeName) {
        return (ResourceRoute) new getResourceRoute().call(new Object[]{routeName}, context);
    }

    @Override
    public ResourceRouteEditor getResourceRouteEditor(String name) {
        return (ResourceRouteEditor) new getResourceRouteEditor().call(new Object[]{name}, context);
    }

    @Override
    public ResourceRouteEditor getResourceRouteEditor(String name, Form form) {
        return (ResourceRouteEditor) new getResourceRouteEditor().call(new Object[]{name, form}, context);
    }

    /**
     * This single-name form shares its script function with the name-and-revision overload above.
     * The function must handle both array lengths.
     */
    @Override
    public Route getRoute(String routeName) {
        return (Route) new getRoute().call(new Object[]{routeName}, context);
    }

    /**
     * Unlike the other control getters, this one has no Form overload here, so only the name is
     * sent.
     */
    @Override
    public RouteEditor getRouteEditor(String name) {
        return (RouteEditor) new getRouteEditor().call(new Object[]{name}, context);
    }

	/**
	 * Gets the route editor.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * @param form
	 *            the form
	 * 
	 * @return the route editor
	 */
	public RouteEditor getRouteEditor(String parameterName, Form form){
		// The arguments go into the array by position, so the order here must match the order the
		// function object reads them in. A fresh function object is created on every call, so this
		// class keeps no state between calls.
		return (RouteEditor) new getRouteEditor().call(new Object[] {
				parameterName, form }, context);
	}

	/**
	 * Gets the route step name.
	 * 
	 * @param routeName
	 *            the route name
	 * @param stepName
	 *            the step name
	 * 
	 * @return the route step name
	 */
	public Step getRouteStepName(String routeName, String stepName){
		// The result is cast straight to Step; a result of any other non-null type throws
		// ClassCastException here rather than inside the function.
		return (Step) new getRouteStepName().call(new Object[] { routeName,
				stepName }, context);
	}

	/**
	 * Gets the schema version.
	 * 
	 * @return the schema version
	 */
	public String getSchemaVersion(){
		// An empty array, not null, is passed when the call has no arguments.
		return (String) new getSchemaVersion().call(new Object[] {}, context);
	}

	/**
	 * Gets the serial port.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * 
	 * @return the serial port
	 */
	public SerialPort getSerialPort(String parameterName) {
		// This one-element form and the two-element form below call the same function class; the
		// only difference is the array length.
		return (SerialPort) new getSerialPort().call(
				new Object[] { parameterName }, context);
	}

	/**
	 * Gets the serial port.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * @param form
	 *            the form
	 * 
	 * @return the serial port
	 */
	public SerialPort getSerialPort(String parameterName, Form form) {
		// The form goes second in the array, after the parameter name.
		return (SerialPort) new getSerialPort().call(new Object[] {
				parameterName, form }, context);
	}

	/**
	 * Gets the server name.
	 * 
	 * @return the server name
	 */
	public String getServerName(){
		return (String) new getServerName().call(new Object[] {}, context);
	}

	/**
	 * Gets the shipped lots by name on route.
	 * 
	 * @param lotName
	 *            the lot name
	 * @param route
	 *            the route
	 * 
	 * @return the shipped lots on route
	 */
	public Vector getShippedLotsByNameOnRoute(String lotName, Route route){
		return (Vector) new getShippedLotsByNameOnRoute().call(new Object[] {
				lotName, route }, context);
	}

	/**
	 * Gets the site id.
	 * 
	 * @return the site id
	 */
	public String getSiteId(){
		return (String) new getSiteId().call(new Object[] {}, context);
	}

	/**
	 * Gets the socket control.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * 
	 * @return the socket control
	 */
	public SocketControl getSocketControl(String parameterName) {
		return (SocketControl) new getSocketControl().call(
				new Object[] { parameterName }, context);
	}

	/**
	 * Gets the socket control.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * @param form
	 *            the form
	 * 
	 * @return the socket control
	 */
	public SocketControl getSocketControl(String parameterName, Form form){
		return (SocketControl) new getSocketControl().call(new Object[] {
				parameterName, form }, context);
	}

	/**
	 * Gets the station.
	 * 
	 * @return the station
	 */
	public Station getStation(){
		return (Station) new getStation().call(new Object[] {}, context);
	}

	/**
	 * Gets the station by name.
	 * 
	 * @param stationName
	 *            the station name
	 * 
	 * @return the station by name
	 */
	public Station getStation(String stationName){
		return (Station) new getStation()
				.call(new Object[] { stationName }, context);
	}

	/**
	 * Gets the stored proc array data from the active database.
	 * 
	 * @param storedProcName
	 *            the stored proc name
	 * @param parameterArray
	 *            the parameter array
	 * @param returnValue
	 *            the return value
	 * 
	 * @return the stored proc response
	 */
	public Response getStoredProcArrayDataFromActive(String storedProcName,
			SPParameter[] parameterArray, SPParameter returnValue){
		// The parameter array is passed as one element of the outer array, not spread into it, so
		// the function receives three elements: the name, the SPParameter array and the return
		// value.
		return (Response) new getStoredProcArrayDataFromActive().call(
				new Object[] { storedProcName, parameterArray,
						returnValue }, context);
	}

	/**
	 * Gets the stored proc array data from the historical database.
	 * 
	 * @param storedProcName
	 *            the stored proc name
	 * @param parameterArray
	 *            the parameter array
	 * @param returnValue
	 *            the return value
	 * 
	 * @return the stored proc response
	 */
	public Response getStoredProcArrayDataFromHistorical(
			String storedProcName, SPParameter[] parameterArray,
			SPParameter returnValue){
		// This has the same three-element layout as the active-database variant; only the function
		// class differs.
		return (Response) new getStoredProcArrayDataFromHistorical()
				.call(new Object[] { storedProcName, parameterArray,
						returnValue }, context);
	}

	/**
	 * Gets the subroutine.
	 * 
	 * @param subroutineName
	 *            the subroutine name
	 * 
	 * @return the subroutine
	 */
	public Subroutine getSubroutine(String subroutineName){
		return (Subroutine) new getSubroutine().call(
				new Object[] { subroutineName }, context);
	}

	/**
	 * Gets the template bom by bom name.
	 * 
	 * @param bomName
	 *            the bom name
	 * @param revisionName
	 *            the revision name
	 * 
	 * @return the template bom
	 */
	public Response getTemplateBomByBomName(String bomName, String revisionName){
		return (Response) new getTemplateBomByBomName().call(new Object[] {
				bomName, revisionName }, context);
	}

	/**
	 * Gets the template bom by part number.
	 * 
	 * @param partName
	 *            the part number
	 * 
	 * @return the template bom by part number
	 */
	public Response getTemplateBomByPartNumber(String partName){
		// This has a single element. The overload below adds the revision name as a second element
		// to the same function class.
		return (Response) new getTemplateBomByPartNumber().call(
				new Object[] { partName }, context);
	}

	/**
	 * Gets the template bom by part number.
	 * 
	 * @param partName
	 *            the part number
	 * @param revisionName
	 *            the revision name
	 * 
	 * @return the template bom by part number
	 */
	public Response getTemplateBomByPartNumber(String partName,
			String revisionName){
		return (Response) new getTemplateBomByPartNumber().call(
				new Object[] { partName, revisionName }, context);
	}

	/**
	 * Gets the test definition.
	 * 
	 * @param name
	 *            the name
	 * 
	 * @return the test definition
	 */
	public TestDefinition getTestDefinition(String name){
		return (TestDefinition) new getTestDefinition().call(
				new Object[] { name }, context);
	}

	/**
	 * Gets the text entry dialog.
	 * 
	 * @param ques
	 *            the label
	 * 
	 * @return the entered text
	 */
	public String getTextEntryDialog(String ques){
		return (String) new getTextEntryDialog().call(new Object[] { ques },
				context);
	}

	/**
	 * Gets the text entry dialog.
	 * 
	 * @param ques
	 *            the label
	 * @param def
	 *            the default text
	 * 
	 * @return the entered text
	 */
	public String getTextEntryDialog(String ques, String def){
		// The default text goes second, after the label.
		return (String) new getTextEntryDialog().call(new Object[] { ques,
				def }, context);
	}

	/**
	 * Gets the text entry two dialog.
	 * 
	 * @param ques1
	 *            the first label
	 * @param ques2
	 *            the second label
	 * 
	 * @return the entered texts
	 */
	public String[] getTextEntryTwoDialog(String ques1, String ques2){
		return (String[]) new getTextEntryTwoDialog().call(
				new Object[] { ques1, ques2 }, context);
	}

	/**
	 * Gets the text entry two dialog.
	 * 
	 * @param ques1
	 *            the first label
	 * @param ques2
	 *            the second label
	 * @param def1
	 *            the first default text
	 * @param def2
	 *            the second default text
	 * 
	 * @return the entered texts
	 */
	public String[] getTextEntryTwoDialog(String ques1, String ques2,
			String def1, String def2){
		// The array holds four elements: both labels first, then both defaults, in that order.
		return (String[]) new getTextEntryTwoDialog().call(
				new Object[] { ques1, ques2, def1, def2 }, context);
	}

	/**
	 * Gets the timer.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * 
	 * @return the timer
	 */
	public Timer getTimer(String parameterName) {
		// This has a single element; the overload below appends the form.
		return (Timer) new getTimer().call(new Object[] { parameterName },
				context);
	}

	/**
	 * Gets the timer.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * @param form
	 *            the form
	 * 
	 * @return the timer
	 */
	public Timer getTimer(String parameterName, Form form){
		return (Timer) new getTimer().call(new Object[] { parameterName, form },
				context);
	}

	/**
	 * Gets the top filtered at rows.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param ATRowFilter
	 *            the AT row filter
	 * @param getElements
	 *            whether to get details
	 * 
	 * @return the top filtered at rows
	 */
	public Vector getTopFilteredATRows(int topRows, ATRowFilter ATRowFilter,
			boolean getElements){
		// Primitives are boxed because the argument array holds only objects. The function
		// receives an Integer and a Boolean, not int and boolean.
		return (Vector) new getTopFilteredATRows().call(
				new Object[] { new Integer(topRows), ATRowFilter,
						new Boolean(getElements) }, context);
	}

	/**
	 * Gets the top filtered at rows.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param ATRowFilter
	 *            the AT row filter
	 * @param getElements
	 *            whether to get details
	 * @param ATDef
	 *            the AT def
	 * 
	 * @return the top filtered at rows
	 */
	public Vector getTopFilteredATRows(int topRows, ATRowFilter ATRowFilter,
			boolean getElements, ATDefinition ATDef){
		// The AT definition is appended as a fourth element. The first three keep the same
		// positions as in the three-argument overload.
		return (Vector) new getTopFilteredATRows().call(new Object[] {
				new Integer(topRows), ATRowFilter, new Boolean(getElements),
				ATDef }, context);
	}

	/**
	 * Gets the top filtered boxes.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param boxFilter
	 *            the box filter
	 * 
	 * @return the top filtered boxes
	 */
	public Vector getTopFilteredBoxes(int topRows, BoxFilter boxFilter){
		// topRows is wrapped in an Integer and must stay first, ahead of the filter.
		return (Vector) new getTopFilteredBoxes().call(new Object[] {
				new Integer(topRows), boxFilter }, context);
	}

	/**
	 * Gets the top filtered box history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param boxHistFilter
	 *            the box hist filter
	 * 
	 * @return the top filtered box history
	 */
	public Vector getTopFilteredBoxHistory(int topRows,
			BoxHistoryFilter boxHistFilter){
		return (Vector) new getTopFilteredBoxHistory().call(new Object[] {
				new Integer(topRows), boxHistFilter }, context);
	}

	/**
	 * Gets the top filtered box queue history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param boxQueueHistFilter
	 *            the box queue hist filter
	 * 
	 * @return the top filtered box queue history
	 */
	public Vector getTopFilteredBoxQueueHistory(int topRows,
			BoxQueueHistoryFilter boxQueueHistFilter){
		return (Vector) new getTopFilteredBoxQueueHistory().call(new Object[] {
				new Integer(topRows), boxQueueHistFilter }, context);
	}

	/**
	 * Gets the top filtered dc instances.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param dcInstFilter
	 *            the dc inst filter
	 * 
	 * @return the top filtered dc instances
	 */
	public Vector getTopFilteredDCInstances(int topRows,
			DCInstanceFilter dcInstFilter){
		return (Vector) new getTopFilteredDCInstances().call(new Object[] {
				new Integer(topRows), dcInstFilter }, context);
	}

	/**
	 * Gets the top filtered equipment history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param equipHistFilter
	 *            the equip hist filter
	 * 
	 * @return the top filtered equipment history
	 */
	public Vector getTopFilteredEquipmentHistory(int topRows,
			EquipmentHistoryFilter equipHistFilter){
		return (Vector) new getTopFilteredEquipmentHistory().call(new Object[] {
				new Integer(topRows), equipHistFilter }, context);
	}

	/**
	 * Gets the top filtered historical At rows.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param ATRowFilter
	 *            the AT row filter
	 * @param getElements
	 *            whether to get details
	 * 
	 * @return the top filtered historical At rows
	 */
	public Vector getTopFilteredHistoricalATRows(int topRows,
			ATRowFilter ATRowFilter, boolean getElements){
		// This uses the same argument layout as getTopFilteredATRows, but goes to the historical
		// function class.
		return (Vector) new getTopFilteredHistoricalATRows().call(
				new Object[] { new Integer(topRows), ATRowFilter,
						new Boolean(getElements) }, context);
	}

	/**
	 * Gets the top filtered historical At rows.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param ATRowFilter
	 *            the AT row filter
	 * @param getElements
	 *            whether to get details
	 * @param ATDef
	 *            the AT def
	 * 
	 * @return the top filtered historical At rows
	 */
	public Vector getTopFilteredHistoricalATRows(int topRows,
			ATRowFilter ATRowFilter, boolean getElements, ATDefinition ATDef){
		// The AT definition is the fourth element, following the same layout as the active-data
		// overload.
		return (Vector) new getTopFilteredHistoricalATRows().call(
				new Object[] { new Integer(topRows), ATRowFilter,
						new Boolean(getElements), ATDef }, context);
	}

	/**
	 * Gets the top filtered historical boxes.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param boxFilter
	 *            the box filter
	 * 
	 * @return the top filtered historical boxes
	 */
	public Vector getTopFilteredHistoricalBoxes(int topRows, BoxFilter boxFilter){
		// This has the same two-element layout as getTopFilteredBoxes.
		return (Vector) new getTopFilteredHistoricalBoxes().call(new Object[] {
				new Integer(topRows), boxFilter }, context);
	}

	/**
	 * Gets the top filtered historical box history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param boxHistFilter
	 *            the box hist filter
	 * 
	 * @return the top filtered historical box history
	 */
	public Vector getTopFilteredHistoricalBoxHistory(int topRows,
			BoxHistoryFilter boxHistFilter){
		return (Vector) new getTopFilteredHistoricalBoxHistory().call(
				new Object[] { new Integer(topRows), boxHistFilter }, context);
	}

	/**
	 * Gets the top filtered historical box queue history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param boxQueueHistFilter
	 *            the box queue hist filter
	 * 
	 * @return the top filtered historical box queue history
	 */
	public Vector getTopFilteredHistoricalBoxQueueHistory(int topRows,
			BoxQueueHistoryFilter boxQueueHistFilter){
		return (Vector) new getTopFilteredHistoricalBoxQueueHistory().call(
				new Object[] { new Integer(topRows), boxQueueHistFilter },
				context);
	}

	/**
	 * Gets the top filtered historical dc instances.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param dcInstFilter
	 *            the dc inst filter
	 * 
	 * @return the top filtered historical dc instances
	 */
	public Vector getTopFilteredHistoricalDCInstances(int topRows,
			DCInstanceFilter dcInstFilter){
		return (Vector) new getTopFilteredHistoricalDCInstances().call(
				new Object[] { new Integer(topRows), dcInstFilter }, context);
	}

	/**
	 * Gets the top filtered historical unit history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param uhFilter
	 *            the unit history filter
	 * 
	 * @return the top filtered historical unit history
	 */
	public Vector getTopFilteredHistoricalUnitHistory(int topRows,
			UnitHistoryFilter uhFilter){
		return (Vector) new getTopFilteredHistoricalUnitHistory().call(
				new Object[] { new Integer(topRows), uhFilter }, context);
	}

	/**
	 * Gets the top filtered historical unit queue history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param uqhFilter
	 *            the unit queue history filter
	 * 
	 * @return the top filtered historical unit queue history
	 */
	public Vector getTopFilteredHistoricalUnitQueueHistory(int topRows,
			UnitQueueHistoryFilter uqhFilter){
		return (Vector) new getTopFilteredHistoricalUnitQueueHistory().call(
				new Object[] { new Integer(topRows), uqhFilter }, context);
	}

	/**
	 * Gets the top filtered historical units.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param unitFilter
	 *            the unit filter
	 * 
	 * @return the top filtered historical units
	 */
	public Vector getTopFilteredHistoricalUnits(int topRows, UnitFilter unitFilter){
		return (Vector) new getTopFilteredHistoricalUnits().call(new Object[] {
				new Integer(topRows), unitFilter }, context);
	}

	/**
	 * Gets the top filtered lot history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param lotHistFilter
	 *            the lot hist filter
	 * 
	 * @return the top filtered lot history
	 */
	public Vector getTopFilteredLotHistory(int topRows, LotHistoryFilter lotHistFilter){
		return (Vector) new getTopFilteredLotHistory().call(new Object[] {
				new Integer(topRows), lotHistFilter }, context);
	}

	/**
	 * Gets the top filtered lot queue history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param lqhFilter
	 *            the lot queue history filter
	 * 
	 * @return the top filtered lot queue history
	 */
	public Vector getTopFilteredLotQueueHistory(int topRows,
			LotQueueHistoryFilter lqhFilter){
		return (Vector) new getTopFilteredLotQueueHistory().call(new Object[] {
				new Integer(topRows), lqhFilter }, context);
	}

	/**
	 * Gets the top filtered lots.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param lotFilter
	 *            the lot filter
	 * 
	 * @return the top filtered lots
	 */
	public Vector getTopFilteredLots(int topRows, LotFilter lotFilter){
		return (Vector) new getTopFilteredLots().call(new Object[] {
				new Integer(topRows), lotFilter }, context);
	}

	/**
	 * Gets the top filtered production line history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param plhFilter
	 *            the production line history filter
	 * 
	 * @return the top filtered production line history
	 */
	public Vector getTopFilteredProductionLineHistory(int topRows,
			ProductionLineHistoryFilter plhFilter){
		return (Vector) new getTopFilteredProductionLineHistory().call(
				new Object[] { new Integer(topRows), plhFilter }, context);
	}

	/**
	 * Gets the top filtered test instances.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param testInstanceFilter
	 *            the test instance filter
	 * 
	 * @return the top filtered test instances
	 */
	public Vector getTopFilteredTestInstances(int topRows,
			TestInstanceFilter testInstanceFilter){
		return (Vector) new getTopFilteredTestInstances().call(new Object[] {
				new Integer(topRows), testInstanceFilter }, context);
	}

	/**
	 * Gets the top filtered unit history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param uhFilter
	 *            the unit history filter
	 * 
	 * @return the top filtered unit history
	 */
	public Vector getTopFilteredUnitHistory(int topRows, UnitHistoryFilter uhFilter){
		return (Vector) new getTopFilteredUnitHistory().call(new Object[] {
				new Integer(topRows), uhFilter }, context);
	}

	/**
	 * Gets the top filtered unit queue history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param uqhFilter
	 *            the unit queue history filter
	 * 
	 * @return the top filtered unit queue history
	 */
	public Vector getTopFilteredUnitQueueHistory(int topRows,
			UnitQueueHistoryFilter uqhFilter){
		return (Vector) new getTopFilteredUnitQueueHistory().call(new Object[] {
				new Integer(topRows), uqhFilter }, context);
	}

	/**
	 * Gets the top filtered units.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param unitFilter
	 *            the unit filter
	 * 
	 * @return the top filtered units
	 */
	public Vector getTopFilteredUnits(int topRows, UnitFilter unitFilter){
		return (Vector) new getTopFilteredUnits().call(new Object[] {
				new Integer(topRows), unitFilter }, context);
	}

	/**
	 * Gets the top filtered work center history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param wchFilter
	 *            the work center history filter
	 * 
	 * @return the top filtered work center history
	 */
	public Vector getTopFilteredWorkCenterHistory(int topRows,
			WorkCenterHistoryFilter wchFilter){
		return (Vector) new getTopFilteredWorkCenterHistory().call(
				new Object[] { new Integer(topRows), wchFilter }, context);
	}

	/**
	 * Gets the top filtered work flow history.
	 * 
	 * @param topRows
	 *            the top rows
	 * @param wfhFilter
	 *            the work flow history filter
	 * 
	 * @return the top filtered work flow history
	 */
	public Vector getTopFilteredWorkFlowHistory(int topRows,
			WorkFlowHistoryFilter wfhFilter){
		return (Vector) new getTopFilteredWorkFlowHistory().call(
				new Object[] { new Integer(topRows), wfhFilter }, context);
	}

	/**
	 * Gets the tree view.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * 
	 * @return the tree view
	 */
	public TreeView getTreeView(String parameterName) {
		return (TreeView) new getTreeView().call(new Object[] { parameterName },
				context);
	}

	/**
	 * Gets the tree view.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * @param form
	 *            the form
	 * 
	 * @return the tree view
	 */
	public TreeView getTreeView(String parameterName, Form form){
		return (TreeView) new getTreeView().call(
				new Object[] { parameterName, form }, context);
	}

	/**
	 * Gets the task pane control.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * 
	 * @return the task pane control
	 */
	public TaskPaneControl getTaskPane(String parameterName) {
		return (TaskPaneControl) new getTaskPane().call(
				new Object[] { parameterName }, context);
	}

	/**
	 * Gets the task pane control.
	 * 
	 * @param parameterName
	 *            the parameter name
	 * @param form
	 *            the form
	 * 
	 * @return the task pane control
	 */
	public TaskPaneControl getTaskPane(String parameterName, Form form) {
		return (TaskPaneControl) new getTaskPane().call(new Object[] {
				parameterName, form }, context);
	}

	/**
	 * Gets the unit and start at operation.
	 * 
	 * @param serialNumber
	 *            the serial number
	 * @param partNumber
	 *            the part number
	 * @param opName
	 *            the op name
	 * @param validate
	 *            whether to validate route enforcement
	 * 
	 * @return the unit and start at operation
	 */
	public Response getUnitAndStartAtOperation(String serialNumber,
			String partNumber, String opName, boolean validate){
		// validate is boxed to a Boolean and is always the last of the four elements.
		return (Response) new getUnitAndStartAtOperation().call(new Object[] {
				serialNumber, partNumber, opName, new Boolean(validate) },
				context);
	}

	/**
	 * Gets the unit and start at route step.
	 * 
	 * @param serialNumber
	 *            the serial number
	 * @param partNumber
	 *            the part number
	 * @param stepName
	 *            the step name
	 * @param validate
	 *            whether to validate route enforcement
	 * 
	 * @return the unit and start at route step
	 */
	public Response getUnitAndStartAtRouteStep(String serialNumber,
			String partNumber, String stepName, boolean validate){
		// This uses the same four-element layout as getUnitAndStartAtOperation, with the step name
		// in the third position.
		return (Response) new getUnitAndStartAtRouteStep().call(new Object[] {
				serialNumber, partNumber, stepName, new Boolean(validate) },
				context);
	}

	/**
	 * Gets the unit by key.
	 * 
	 * @param unitKey
	 *            the unit key
	 * 
	 * @return the unit by key
	 */
	public Unit getUnitByKey(long unitKey){
		// The key is boxed into a Long because the argument array holds only objects.
		return (Unit) new getUnitByKey().call(new Object[] { new Long(unitKey) },
				context);
	}

	/**
	 * Gets the unit by serial number.
	 * 
	 * @param serialNum
	 *            the serial num
	 * 
	 * @return the unit by serial number
	 */
	public Unit getUnitBySerialNumber(String serialNum){
		return (Unit) new getUnitBySerialNumber()
				.call(new Object[] { serialNum }, context);
	}

	/**
	 * Gets the unit by sn and pn.
	 * 
	 * @param serialNum
	 *            the serial num
	 * @param partNum
	 *            the part num
	 * 
	 * @return the unit by sn and pn
	 */
	public Unit getUnitBySNandPN(String serialNum, String partNum){
		return (Unit) new getUnitBySNandPN().call(
				new Object[] { serialNum, partNum }, context);
	}

	/**
	 * Gets the unit of measure.
	 * 
	 * @param pn
	 *            the unit of measure symbol
	 * 
	 * @return the unit of measure, or null if none was found
	 */
	public UnitOfMeasure getUnitOfMeasure(String pn){
		// The result is kept as Object so that null can be returned as null. A non-null result
		// that is not a UnitOfMeasure throws ClassCastException.
		Object reval = new getUnitOfMeasure().call(new Object[] { pn }, context);
		if (reval != null) {
			return (UnitOfMeasure) reval;
		}
		return null;
	}

	/**
	 * Gets the unit of measures.
	 * 
	 * @return the unit of measures, or null if there are none
	 */
	public UnitOfMeasure[] getUnitOfMeasures(){
		// The result is cast to an array before its length is read.
		UnitOfMeasure[] uof = (UnitOfMeasure[]) new getUnitOfMeasures()
				.call(new Object[] {}, context);
		// An empty array is turned into null, so callers see null instead of a zero-length array
		// when there are no units of measure.
		if (uof.length != 0) {
			return uof;
		}
		return null;
	}

	/**
	 * Gets the user.
	 * 
	 * @param userName
	 *            the user name
	 * 
	 * @return the user
	 */
	public User getUser(String userName){
		return (User) new getUser().call(new Object[] { userName }, context);
	}

	/**
	 * Gets the user sequence by key.
	 * 
	 * @param userSequenceKey
	 *            the user sequence key
	 * 
	 * @return the user sequence by key
	 */
	public UserSequence getUserSequenceByKey(long userSequenceKey){
		return (UserSequence) new getUserSequenceByKey().call(
				new Object[] { new Long(userSequenceKey) }, context);
	}

	/**
	 * Gets the user sequence by name.
	 * 
	 * @param name
	 *            the name
	 * 
	 * @return the user sequence by name
	 */
	public UserSequence getUserSequenceByName(String name){
		return (UserSequence) new getUserSequenceByName().call(
				new Object[] { name }, context);
	}

	/**
	 * Gets the version.
	 * 
	 * @return the version
	 */
	public String getVersion(){
		return (String) new getVersion().call(new Object[] {}, context);
	}

	/**
	 * Gets where the lot was consumed.
	 * 
	 * @param lot
	 *            the lot
	 * @param getParentLots
	 *            whether to look up lots
	 * 
	 * @return where the lot was consumed
	 */
	public Vector getWhereLotConsumed(Lot lot, boolean getParentLots){
		// getParentLots is boxed to a Boolean and goes second, after the lot.
		return (Vector) new getWhereLotConsumed().call(new Object[] { lot,
				new Boolean(getParentLots) }, context);
	}

	/**
	 * Gets the work center by key.
	 * 
	 * @param key
	 *            the key
	 * 
	 * @return the work center by key
	 */
	public WorkCenter getWorkCenterByKey(long key){
		// The key is boxed into a Long for the object array.
		return (WorkCenter) new getWorkCenterByKey().call(
				new Object[] { new Long(key) }, context);
	}

	/**
	 * Gets the work center by name.
	 * 
	 * @param name
	 *            the name
	 * 
	 * @return the work center by name
	 */
	public WorkCenter getWorkCenterByName(String name){
		return (WorkCenter) new getWorkCenterByName()
				.call(new Object[] { name }, context);
	}

	/**
	 * Gets the work center class by key.
	 * 
	 * @param wccKey
	 *            the work center class key
	 * 
	 * @return the work center class by key
	 */
	public WorkCenterClass getWorkCenterClassByKey(long wccKey){
		// The key is boxed into a Long for the object array.
		return (WorkCenterClass) new getWorkCenterClassByKey().call(
				new Object[] { new Long(wccKey) }, context);
	}

	/**
	 * Gets the work center class by name.
	 * 
	 * @param name
	 *            the name
	 * 
	 * @return the work center class by name
	 */
	public WorkCenterClass getWorkCenterClassByName(String name){
		return (WorkCenterClass) new getWorkCenterClassByName().call(
				new Object[] { name }, context);
	}

    @Override
    public WorkFlow getWorkFlowByKey(long key) {
        // Primitive arguments are boxed before being put into the Object array, since call takes
        // only objects; a long key becomes a Long.
        return (WorkFlow) new getWorkFlowByKey().call(new Object[]{ new Long(key) }, context);
    }

    @Override
    public WorkFlow getWorkFlowByName(String name) {
        return (WorkFlow) new getWorkFlowByName().call(new Object[]{ name }, context);
    }

    @Override
    public WorkInstruction getWorkInstruction(String name) {
        return (WorkInstruction) new getWorkInstruction().call(new Object[]{ name }, context);
    }

    @Override
    public Order getWorkOrder(String orderNumber) {
        return (Order) new getWorkOrder().call(new Object[]{ orderNumber }, context);
    }

    @Override
    public Order getWorkOrderByKey(long orderKey) {
        return (Order) new getWorkOrderByKey().call(new Object[]{ new Long(orderKey) }, context);
    }

    @Override
    public Vector groupItems(Vector items, Vector categories, String methodName, Object nullValue) {
        return (Vector) new groupItems().call(new Object[]{ items, categories, methodName, nullValue }, context);
    }

    /**
     * Each method creates a new function object per call, so no state carries over between calls
     * through the function instance; only the context is shared.
     */
    @Override
    public Hashtable hashtable() {
        return (Hashtable) new hashtable().call(new Object[]{ }, context);
    }

    @Override
    public void importSubroutine(String subName) {
        new importSubroutine().call(new Object[]{ subName }, context);
    }

    @Override
    public boolean isValidSubroutine(String subName) {
        // The function's result is an Object and goes through toBoolean rather than a cast, so the
        // declared primitive boolean can be returned.
        return toBoolean(new isValidSubroutine().call(new Object[]{ subName }, context));
    }

    @Override
    public void launchAssociatedProgram(String filePath) {
        new launchAssociatedProgram().call(new Object[]{ filePath }, context);
    }

    @Override
    public void launchInternetExplorer(String url, boolean addressBar, boolean statusBar, boolean toolBar) {
        // The three flags are boxed in the order address bar, status bar, tool bar, and the
        // function reads them by position, so this order must match it.
        new launchInternetExplorer().call(new Object[]{ url, new Boolean(addressBar), new Boolean(statusBar), new Boolean(toolBar) }, context);
    }

    @Override
    public void logErrorMessage(String message) {
        new logErrorMessage().call(new Object[]{ message }, context);
    }

    @Override
    public void logInfoMessage(String message) {
        new logInfoMessage().call(new Object[]{ message }, context);
    }

    @Override
    public void logoff() {
        new logoff().call(new Object[]{ }, context);
    }

    @Override
    public boolean logon(String userName, String password) {
        // Both logon overloads call the same function; this one passes two arguments and the next
        // passes a third Boolean, so the function must accept either length.
        return toBoolean(new logon().call(new Object[]{ userName, password }, context));
    }

    @Override
    public boolean logon(String userName, String password, boolean launchDefaultForm) {
        return toBoolean(new logon().call(new Object[]{ userName, password, new Boolean(launchDefaultForm) }, context));
    }

    @Override
    public byte[] objectToByteArray(Object obj) {
        // The result is cast to byte[] directly; a ClassCastException follows if the function
        // returns any other type.
        return (byte[]) new objectToByteArray().call(new Object[]{ obj }, context);
    }

    @Override
    public String openFileDialog() {
        return (String) new openFileDialog().call(new Object[]{ }, context);
    }

    @Override
    public Object[] openFileDialogEx() {
        return (Object[]) new openFileDialogEx().call(new Object[]{ }, context);
    }

    @Override
    public Vector parseString(String theString, String tokens) {
        return (Vector) new parseString().call(new Object[]{ theString, tokens }, context);
    }

    @Override
    public void pause(long millis) {
        new pause().call(new Object[]{ new Long(millis) }, context);
    }

    @Override
    public void printChart(DsChart chart, boolean useDefault) {
        new printChart().call(new Object[]{ chart, new Boolean(useDefault) }, context);
    }

    @Override
    public void printChart(DsChart chart, boolean useDefault, String title, boolean bFooter) {
        new printChart().call(new Object[]{ chart, new Boolean(useDefault), title, new Boolean(bFooter) }, context);
    }

    @Override
    public void printChart(DsChart chart, boolean useDefault, String title, boolean bFooter, double top, double bottom, double left, double right) {
        // Margins follow title and footer flag in the order top, bottom, left, right; swapping any
        // two changes which edge each value is applied to.
        new printChart().call(new Object[]{ chart, new Boolean(useDefault), title, new Boolean(bFooter), new Double(top), new Double(bottom), new Double(left), new Double(right) }, context);
    }

    @Override
    public void printForm(boolean useDefault) {
        new printForm().call(new Object[]{ new Boolean(useDefault) }, context);
    }

    @Override
    public void printFormLabel(Form form, boolean useDefault, double width, double height, int x, int y) {
        // Width and height go in as Double and x, y as Integer; the function sees these boxed
        // types, not the primitives declared here.
        new printFormLabel().call(new Object[]{ form, new Boolean(useDefault), new Double(width), new Double(height), new Integer(x), new Integer(y) }, context);
    }

    @Override
    public void printGrid(DsGrid grid, boolean useDefault, String header, boolean bFooter, double scale) {
        new printGrid().call(new Object[]{ grid, new Boolean(useDefault), header, new Boolean(bFooter), new Double(scale) }, context);
    }

    @Override
    public Color progressBarColor() {
        return (Color) new progressBarColor().call(new Object[]{ }, context);
    }

    /**
     * Overloads with the same name share one function class; the argument count and types in the
     * array are what select between reading and setting a property.
     */
    @Override
    public void progressBarColor(Color value) {
        new progressBarColor().call(new Object[]{ value }, context);
    }

    @Override
    public boolean progressBarIndeterminate() {
        return toBoolean(new progressBarIndeterminate().call(new Object[]{ }, context));
    }

    @Override
    public void progressBarIndeterminate(boolean value) {
        new progressBarIndeterminate().call(new Object[]{ new Boolean(value) }, context);
    }

    @Override
    public int progressBarMaximum() {
        // Getters for the progress bar's integer properties go through toInt for the same reason,
        // since a primitive int cannot be cast from Object.
        return toInt(new progressBarMaximum().call(new Object[]{ }, context));
    }

    @Override
    public void progressBarMaximum(int value) {
        new progressBarMaximum().call(new Object[]{ new Integer(value) }, context);
    }

    @Override
    public int progressBarMinimum() {
        return toInt(new progressBarMinimum().call(new Object[]{ }, context));
    }

    @Override
    public void progressBarMinimum(int value) {
        new progressBarMinimum().call(new Object[]{ new Integer(value) }, context);
    }

    @Override
    public int progressBarValue() {
        return toInt(new progressBarValue().call(new Object[]{ }, context));
    }

    @Override
    public void progressBarValue(int value) {
        new progressBarValue().call(new Object[]{ new Integer(value) }, context);
    }

    @Override
    public boolean progressBarVisible() {
        return toBoolean(new progressBarVisible().call(new Object[]{ }, context));
    }

    @Override
    public void progressBarVisible(boolean value) {
        new progressBarVisible().call(new Object[]{ new Boolean(value) }, context);
    }

    @Override
    public byte[] readBytesFromFile() {
        return (byte[]) new readBytesFromFile().call(new Object[]{ }, context);
    }

    @Override
    public byte[] readBytesFromFile(String fileName) {
        return (byte[]) new readBytesFromFile().call(new Object[]{ fileName }, context);
    }

    @Override
    public DsFileReader readTextFile() {
        return (DsFileReader) new readTextFile().call(new Object[]{ }, context);
    }

    @Override
    public DsFileReader readTextFile(String fileName) {
        return (DsFileReader) new readTextFile().call(new Object[]{ fileName }, context);
    }

    @Override
    public Response receiveBulkLot(BigDecimal quantity, Part part, boolean instantiateBOM, Carrier carrier) {
        return (Response) new receiveBulkLot().call(new Object[]{ quantity, part, new Boolean(instantiateBOM), carrier }, context);
    }

    @Override
    public Response receiveBulkLot(BigDecimal quantity, Part part, boolean instantiateBOM, Carrier carrier, Time trxTime, String comment) {
        return (Response) new receiveBulkLot().call(new Object[]{ quantity, part, new Boolean(instantiateBOM), carrier, trxTime, comment }, context);
    }

    @Override
    public Response receiveBulkLot(String lotName, BigDecimal quantity, Part part, boolean instantiateBOM, Route route, Carrier carrier) {
        return (Response) new receiveBulkLot().call(new Object[]{ lotName, quantity, part, new Boolean(instantiateBOM), route, carrier }, context);
    }

    @Override
    public Response receiveBulkLot(String lotName, BigDecimal quantity, Part part, boolean instantiateBOM, Route route, Carrier carrier, Time trxTime, String comment) {
        return (Response) new receiveBulkLot().call(new Object[]{ lotName, quantity, part, new Boolean(instantiateBOM), route, carrier, trxTime, comment }, context);
    }

    @Override
    public Response receiveLot(int quantity, Part part, boolean instantiateBOM, Carrier carrier) {
        return (Response) new receiveLot().call(new Object[]{ new Integer(quantity), part, new Boolean(instantiateBOM), carrier }, context);
    }

    @Override
    public Response receiveLot(String lotName, int quantity, Part part, boolean instantiateBOM, Route route, Carrier carrier) {
        return (Response) new receiveLot().call(new Object[]{ lotName, new Integer(quantity), part, new Boolean(instantiateBOM), route, carrier }, context);
    }

    @Override
    public Response receiveUnit(String serialNumber, Part part, boolean instantiateBOM, Carrier carrier) {
        return (Response) new receiveUnit().call(new Object[]{ serialNumber, part, new Boolean(instantiateBOM), carrier }, context);
    }

    /**
     * The five-argument form puts the route before the carrier; the four-argument form leaves the
     * route out altogether.
     */
    @Override
    public Response receiveUnit(String serialNumber, Part part, boolean instantiateBOM, Route route, Carrier carrier) {
        return (Response) new receiveUnit().call(new Object[]{ serialNumber, part, new Boolean(instantiateBOM), route, carrier }, context);
    }

    @Override
    public Response removeUserSequenceByKey(long userSequenceKey) {
        return (Response) new removeUserSequenceByKey().call(new Object[]{ new Long(userSequenceKey) }, context);
    }

    @Override
    public Response removeUserSequenceByName(String userSequenceName) {
        return (Response) new removeUserSequenceByName().call(new Object[]{ userSequenceName }, context);
    }

    @Override
    public boolean renameFile(String oldName, String newName) {
        return toBoolean(new renameFile().call(new Object[]{ oldName, newName }, context));
    }

    @Override
    public BoxHistory returnBoxHistory(Vector histories, String stepName) {
        return (BoxHistory) new returnBoxHistory().call(new Object[]{ histories, stepName }, context);
    }

    @Override
    public UnitHistory returnUnitHistory(Vector histories, String stepName) {
        return (UnitHistory) new returnUnitHistory().call(new Object[]{ histories, stepName }, context);
    }

    @Override
    public String routeStepAndOperationToOperation(String rso) {
        return (String) new routeStepAndOperationToOperation().call(new Object[]{ rso }, context);
    }

    @Override
    public String routeStepAndOperationToRouteStep(String rso) {
        return (String) new routeStepAndOperationToRouteStep().call(new Object[]{ rso }, context);
    }

    @Override
    public Object runControlScript(String controlName, String scriptName) {
        // Returned without a cast, so the caller gets whatever object the control script produces.
        return new runControlScript().call(new Object[]{ controlName, scriptName }, context);
    }

    @Override
    public FunctionThread runFunctionThread(PnutsFunction function) {
        return (FunctionThread) new runFunctionThread().call(new Object[]{ function }, context);
    }

    @Override
    public FunctionThread runFunctionThread(PnutsFunction function, Object[] args) {
        // The args array is passed as one element, not spread, so the function receives exactly
        // two arguments: the function and its argument array.
        return (FunctionThread) new runFunctionThread().call(new Object[]{ function, args }, context);
    }

    @Override
    public void runGuiFunction(PnutsFunction function) {
        new runGuiFunction().call(new Object[]{ function }, context);
    }

    @Override
    public void runGuiFunction(PnutsFunction function, Object[] args) {
        // As in runFunctionThread, the argument array travels as a single element of the outer
        // array.
        new runGuiFunction().call(new Object[]{ function, args }, context);
    }

    @Override
    public String saveFileDialog() {
        return (String) new saveFileDialog().call(new Object[]{ }, context);
    }

    @Override
    public Color selectColorDialog(Color color) {
        return (Color) new selectColorDialog().call(new Object[]{ color }, context);
    }

    @Override
    public Time selectDateDialog() {
        return (Time) new selectDateDialog().call(new Object[]{ }, context);
    }

    @Override
    public Time selectDateDialog(Time date) {
        return (Time) new selectDateDialog().call(new Object[]{ date }, context);
    }

    @Override
    public Time selectTimeDialog() {
        return (Time) new selectTimeDialog().call(new Object[]{ }, context);
    }

    @Override
    public Time selectTimeDialog(Time time) {
        return (Time) new selectTimeDialog().call(new Object[]{ time }, context);
    }

    @Override
    public Response sendEmail(String toAddress, String subject, String message) {
        return (Response) new sendEmail().call(new Object[]{ toAddress, subject, message }, context);
    }

    @Override
    public Response sendEmail(String toAddress, String ccAddress, String bccAddress, String subject, String message, boolean useHTML, Vector attachments) {
        return (Response) new sendEmail().call(new Object[]{ toAddress, ccAddress, bccAddress, subject, message, new Boolean(useHTML), attachments }, context);
    }

    @Override
    public void setCurrentBox(Box box) {
        new setCurrentBox().call(new Object[]{ box }, context);
    }

    @Override
    public void setCurrentCarrier(Carrier carrier) {
        new setCurrentCarrier().call(new Object[]{ carrier }, context);
    }

    @Override
    public void setCurrentEquipment(Equipment equipment) {
        new setCurrentEquipment().call(new Object[]{ equipment }, context);
    }

    @Override
    public void setCurrentLot(Lot lot) {
        new setCurrentLot().call(new Object[]{ lot }, context);
    }

    @Override
    public void setCurrentOperationName(String operationName) {
        new setCurrentOperationName().call(new Object[]{ operationName }, context);
    }

    @Override
    public void setCurrentProcessOrder(ProcessOrder processOrder) {
        new setCurrentProcessOrder().call(new Object[]{ processOrder }, context);
    }

    @Override
    public void setCurrentProductionLine(ProductionLine productionLine) {
        new setCurrentProductionLine().call(new Object[]{ productionLine }, context);
    }

    @Override
    public void setCurrentProductionQueue(ProductionQueue productionQueue) {
        new setCurrentProductionQueue().call(new Object[]{ productionQueue }, context);
    }

    @Override
    public void setCurrentRoute(Route route) {
        new setCurrentRoute().call(new Object[]{ route }, context);
    }

    @Override
    public void setCurrentRouteStepName(String routeStepName) {
        new setCurrentRouteStepName().call(new Object[]{ routeStepName }, context);
    }

    @Override
    public void setCurrentUnit(Unit unit) {
        new setCurrentUnit().call(new Object[]{ unit }, context);
    }

    @Override
    public void setCurrentWorkCenter(WorkCenter workCenter) {
        new setCurrentWorkCenter().call(new Object[]{ workCenter }, context);
    }

    @Override
    public void setCurrentWorkFlow(WorkFlow workFlow) {
        new setCurrentWorkFlow().call(new Object[]{ workFlow }, context);
    }

    @Override
    public void setCurrentWorkOrder(Order order) {
        new setCurrentWorkOrder().call(new Object[]{ order }, context);
    }

    @Override
    public void setEmailFromAddress(String fromAddress) {
        new setEmailFromAddress().call(new Object[]{ fromAddress }, context);
    }

    /**
     * Returns false for every filter without calling any pnuts function or reading the context,
     * unlike every other method here.
     */
    @Override
    public boolean setFilterConstraints(Filter filter) {
        return false;
    }

    @Override
    public void setFormProperty(Form form, String key, Object value) {
        // With a form the function receives three arguments; the overload below omits the form and
        // passes only key and value.
        new setFormProperty().call(new Object[]{ form, key, value }, context);
    }

    @Override
    public void setFormProperty(String key, Object value) {
        new setFormProperty().call(new Object[]{ key, value }, context);
    }

    @Override
    public void setFormTitle(String value) {
        new setFormTitle().call(new Object[]{ value }, context);
    }

    /**
     * Primitive flags and numbers are boxed because the script call takes only an Object array.
     */
    public void setMenuBarVisible(boolean flag) {
        new setMenuBarVisible().call(new Object[]{new Boolean(flag)}, context);
    }
    public void setMenuItemEnabled(String[] arStrings, boolean bEnabled) {
        new setMenuItemEnabled().call(new Object[]{arStrings,new Boolean(bEnabled)}, context);
    }
    public void setOverrideSemanticPropertyAccessPrivilege(AccessPrivilege aAccessPrivilege) {
        new setOverrideSemanticPropertyAccessPrivilege().call(new Object[]{aAccessPrivilege}, context);
    }
    public void setProperty(String name, Object value) {
        new setProperty().call(new Object[]{name,value}, context);
    }
    public void setStatusBarBorderStyle(int style) {
        new setStatusBarBorderStyle().call(new Object[]{new Integer(style)}, context);
    }
    public void setStatusBarField(int pos, String value) {
        new setStatusBarField().call(new Object[]{new Integer(pos),value}, context);
    }
    public void setStatusBarVisible(boolean flag) {
        new setStatusBarVisible().call(new Object[]{new Boolean(flag)}, context);
    }
    public void setThirdPartyLoggers() {
        new setThirdPartyLoggers().call(new Object[]{}, context);
    }
    /**
     * The String and Form overloads share one function. It receives either a form name or a Form
     * object in element 0.
     */
    public Object showAsDialog(Form aForm) {
        return new showAsDialog().call(new Object[]{aForm}, context);
    }
    public Object showAsDialog(String formName) {
        return new showAsDialog().call(new Object[]{formName}, context);
    }
    public void showAsForm(Form form) {
        new showAsForm().call(new Object[]{form}, context);
    }
    public void showAsForm(String formName) {
        new showAsForm().call(new Object[]{formName}, context);
    }
    public void showCarrierDetailsDialog(Carrier aCarrier) {
        new showCarrierDetailsDialog().call(new Object[]{aCarrier}, context);
    }
    /**
     * The method name and direction are passed through as given. The cast assumes the script
     * function returns a Vector, and any other non-null result throws ClassCastException.
     */
    public Vector sortVector(Vector aVector, String aMethodName, boolean bAscending) {
        return (Vector)new sortVector().call(new Object[]{aVector, aMethodName,new Boolean(bAscending),}, context);
    }
    public StringBuffer stringBuffer() {
        return (StringBuffer)new stringBuffer().call(new Object[]{}, context);
    }
    public BigDecimal stringToBigDecimal(String value) {
        return (BigDecimal)new stringToBigDecimal().call(new Object[]{value}, context);
    }
    /**
     * Callers receive false both for the text "false" and for any value the script function did
     * not turn into a Boolean.
     */
    public boolean stringToBoolean(String value) {
        return toBoolean(new stringToBoolean().call(new Object[]{value}, context));
    }
    /**
     * A result that is not a Number comes back as 0.0 instead of raising an error.
     */
    public double stringToDouble(String value) {
        return toDouble(new stringToDouble().call(new Object[]{value}, context));
    }
    /**
     * A result that is not a Number comes back as 0 instead of raising an error.
     */
    public int stringToInt(String value) {
        return toInt(new stringToInt().call(new Object[]{value}, context));
    }
    /**
     * A result that is not a Number comes back as 0 instead of raising an error.
     */
    public short stringToShort(String value) {
        return toShort(new stringToShort().call(new Object[]{value}, context));
    }
    /**
     * The date and time are passed as two separate strings in the order date, then time.
     */
    public Time stringToTime(String date, String time) {
        return (Time)new stringToTime().call(new Object[]{date, time,}, context);
    }
    /**
     * The subroutine overloads differ only in how many trailing arguments follow the name. The
     * name is always element 0, and the script function receives exactly as many elements as were
     * supplied.
     */
    public Object subroutine(String name) {
        return new subroutine().call(new Object[]{name}, context);
    }
    public Object subroutine(String name, Object firstArg) {
        return new subroutine().call(new Object[]{name, firstArg}, context);
    }
    public Object subroutine(String name, Object firstArg, Object secondArg) {
        return new subroutine().call(new Object[]{name,firstArg,secondArg}, context);
    }
    public Object subroutine(String name, Object firstArg, Object secondArg, Object thirdArg) {
        return new subroutine().call(new Object[]{name,firstArg,secondArg,thirdArg}, context);
    }
    public Object subroutine(String name, Object firstArg, Object secondArg, Object thirdArg, Object fourthArg) {
        return new subroutine().call(new Object[]{name,firstArg,secondArg,thirdArg,fourthArg}, context);
    }
    public DateTimePicker timePicker() {
        return (DateTimePicker)new timePicker().call(new Object[]{}, context);
    }
    /**
     * Converts a script result to a primitive boolean. Anything that is not a Boolean, including
     * null, becomes false, so a failed or empty conversion cannot be told apart from a real false.
     */
    private boolean toBoolean(Object obj) {
        boolean bool = false;
        if (obj instanceof Boolean)
            bool = ((Boolean)obj).booleanValue();
        return bool;
    }
    public String toDBString(Object obj) {
        return (String)new toDBString().call(new Object[]{obj}, context);
    }
    /**
     * Any non-Number result, including null, yields 0.0. Other Number types are widened or
     * narrowed through doubleValue.
     */
    private double toDouble(Object obj) {
        double d = 0.0;
        if (obj instanceof Number)
            d = ((Number)obj).doubleValue();
        return d;
    }
    /**
     * Any non-Number result, including null, yields 0. A wider Number is narrowed by intValue, so
     * a Long of 4294967297 becomes 1 and larger values wrap.
     */
    private int toInt(Object obj) {
        int i = 0;
        if (obj instanceof Number)
            i = ((Number)obj).intValue();
        return i;
    }
    /**
     * Any non-Number result, including null, yields 0. The narrowing from shortValue wraps, so an
     * Integer of 70000 becomes 4464, which is 70000 minus 65536.
     */
    private short toShort(Object obj) {
        short s = 0;
        if (obj instanceof Number)
            s = ((Number)obj).shortValue();
        return s;
    }
    /**
     * Same rule as the other converters: a non-Number or null gives 0.
     */
    private long toLong(Object obj) {
        return (obj instanceof Number) ? ((Number)obj).longValue() : (long)0;
    }
    /**
     * The name is element 0. The single-argument form sends an array of length one, not a null
     * second element.
     */
    public Object userScript(String name) {
        return new userScript().call(new Object[]{name}, context);
    }
    public Object userScript(String name, Object argument) {
        return new userScript().call(new Object[]{name,argument}, context);
    }
    /**
     * The credentials and reason keep the same leading positions across all three overloads. Each
     * wider overload only appends the transaction time, the comment and then the access privilege.
     */
    public Response validateLoggedOnUserSignature(String userName, String password, String reason) {
        return (Response)new validateLoggedOnUserSignature().call(new Object[]{userName, password, reason,}, context);
    }
    public Response validateLoggedOnUserSignature(String userName, String password, String reason, Time trxTime, String comment) {
        return (Response)new validateLoggedOnUserSignature().call(new Object[]{userName, password, reason, trxTime, comment,}, context);
    }
    public Response validateLoggedOnUserSignature(String userName, String password, String reason, Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        return (Response)new validateLoggedOnUserSignature().call(new Object[]{userName, password, reason, trxTime, comment, accessPrivilege,}, context);
    }
    public Vector vector() {
        return (Vector)new vector().call(new Object[]{}, context);
    }
    public Vector vectorIntersect(Vector first, Vector second) {
        return (Vector)new vectorIntersect().call(new Object[]{first, second,}, context);
    }
    public Vector vectorUnion(Vector first, Vector second) {
        return (Vector)new vectorUnion().call(new Object[]{first, second,}, context);
    }
    public void viewChecklistDialog(Object owner, Checklist checklist) {
        new viewChecklistDialog().call(new Object[]{owner, checklist,}, context);
    }
    public void viewTestInstanceDialog(TestInstance testInstance) {
        new viewTestInstanceDialog().call(new Object[]{testInstance,}, context);
    }
    /**
     * The one-argument form leaves the target file name for the script function to decide.
     */
    public void writeBytesToFile(byte[] bytes) {
        new writeBytesToFile().call(new Object[]{bytes}, context);
    }
    public void writeBytesToFile(byte[] bytes, String fileName) {
        new writeBytesToFile().call(new Object[]{bytes, fileName,}, context);
    }
    /**
     * These overloads add a file name, and then an append flag, at the end of the argument array.
     * The no-argument form passes an empty array.
     */
    public DsFileWriter writeTextFile() {
        return (DsFileWriter)new writeTextFile().call(new Object[]{}, context);
    }
    public DsFileWriter writeTextFile(String fileName) {
        return (DsFileWriter)new writeTextFile().call(new Object[]{fileName}, context);
    }
    public DsFileWriter writeTextFile(String fileName, boolean append) {
        return (DsFileWriter)new writeTextFile().call(new Object[]{fileName, new Boolean(append)}, context);
    }
    public Response showSignatureDialog(AccessPrivilege aAccessPrivilege) {
        return (Response)new showSignatureDialog().call(new Object[]{aAccessPrivilege}, context);
    }
    public void showAsSignatureForm(Form aForm, AccessPrivilege aAccessPrivilege) {
        new showAsSignatureForm().call(new Object[]{aForm, aAccessPrivilege,}, context);
    }
    /**
     * The String and Form overloads share one function. It receives either a form name or a Form
     * object in element 0.
     */
    public Response showAsSignatureDialog(String formName, AccessPrivilege aAccessPrivilege) {
        return (Response)new showAsSignatureDialog().call(new Object[]{formName, aAccessPrivilege}, context);
    }
    public Response showAsSignatureDialog(Form form, AccessPrivilege aAccessPrivilege) {
        return (Response)new showAsSignatureDialog().call(new Object[]{form, aAccessPrivilege}, context);
    }
    public void beginSignature() {
        new beginSignature().call(new Object[]{}, context);
    }


    public void clearAccessPrivilegeCache() {
        new clearAccessPrivilegeCache().call(new Object[]{}, context);
    }
    public void clearApplicationCache() {
        new clearApplicationCache().call(new Object[]{}, context);
    }
    public void clearLabelDesignCache() {
        new clearLabelDesignCache().call(new Object[]{}, context);
    }
    public void clearLabelDataDefinitionCache() {
        new clearLabelDataDefinitionCache().call(new Object[]{}, context);
    }
    public void clearUserGroupCache() {
        new clearUserGroupCache().call(new Object[]{}, context);
    }
    public ApplicationItem createApplicationItem() {
        return (ApplicationItem)new createApplicationItem().call(new Object[]{}, context);
    }
    public ConfigurationProperty createConfigurationProperty() {
        return (ConfigurationProperty)new createConfigurationProperty().call(new Object[]{}, context);
    }
    public ApplicationFilter createApplicationFilter() {
        return (ApplicationFilter)new createApplicationFilter().call(new Object[]{}, context);
    }
    public Application createApplication() {
        return (Application)new createApplication().call(new Object[]{}, context);
    }
    public LabelVariable createLabelVariable(String labelVariableName, LabelDataDefinition labelDataDefinition) {
        return (LabelVariable)new createLabelVariable().call(new Object[]{labelVariableName,labelDataDefinition}, context);
    }
    public LabelVariableFilter createLabelVariableFilter() {
        return (LabelVariableFilter)new createLabelVariableFilter().call(new Object[]{}, context);
    }
    public LabelDesign createLabelDesign(String labelDesignName, String labelDesignRevision) {
        return (LabelDesign)new createLabelDesign().call(new Object[]{labelDesignName, labelDesignRevision,}, context);
    }
    public LabelDesignFilter createLabelDesignFilter() {
        return (LabelDesignFilter)new createLabelDesignFilter().call(new Object[]{}, context);
    }
    public LabelDataDefinition createLabelDataDefinition(String labelDataDefinitionName) {
        return (LabelDataDefinition)new createLabelDataDefinition().call(new Object[]{labelDataDefinitionName}, context);
    }
    public LabelDataDefinitionFilter createLabelDataDefinitionFilter() {
        return (LabelDataDefinitionFilter)new createLabelDataDefinitionFilter().call(new Object[]{}, context);
    }
    /**
     * The unit and lot creators box the quantity, priority and boolean flags into the array. Their
     * positions must match the parameter order of the script function exactly.
     */
    public Response createOneStandAloneUnit(String aSerialNumber, String aPartNumber, String aPartRevision, String bomName, String bomRevision, String aRoute, int aPriority, Time aPromiseTime, AccessPrivilege aAccessPrivilege) {
        return (Response)new createOneStandAloneUnit().call(new Object[]{aSerialNumber, aPartNumber, aPartRevision, bomName, bomRevision, aRoute, new Integer(aPriority), aPromiseTime, aAccessPrivilege}, context);
    }
    /**
     * This overload puts a template BOM and an item vector in positions 1 and 2, where the first
     * overload has part and BOM strings. The function has to tell them apart by argument type and
     * count.
     */
    public Response createOneStandAloneUnit(String aSerialNumber, BillOfMaterials aTemplateBOM, Vector aBOMItemsVector, String aRoute, int aPriority, Time aPromiseTime, AccessPrivilege aAccessPrivilege) {
        return (Response)new createOneStandAloneUnit().call(new Object[]{aSerialNumber, aTemplateBOM, aBOMItemsVector, aRoute, new Integer(aPriority), aPromiseTime, aAccessPrivilege}, context);
    }
    /**
     * This overload has eight elements, with an override BOM in position 3, which separates it
     * from the nine-element and seven-element forms.
     */
    public Response createOneStandAloneUnit(String serialNumber, String partNumber, String partRevision, BillOfMaterials overrideBOM, String routeName, int priority, Time promisedTime, AccessPrivilege accessPrivilege) {
        return (Response)new createOneStandAloneUnit().call(new Object[]{serialNumber, partNumber, partRevision, overrideBOM, routeName, new Integer(priority), promisedTime, accessPrivilege}, context);
    }
    public Response createStandAloneLot(String lotName, int quantity, String partNumber, String partRevision, String bomName, String bomRevision, String routeName, boolean isLotUnserialized, int priority, Time promisedTime, AccessPrivilege accessPrivilege) {
        return (Response)new createStandAloneLot().call(new Object[]{lotName, new Integer(quantity), partNumber, partRevision, bomName, bomRevision, routeName, new Boolean(isLotUnserialized), new Integer(priority), promisedTime, accessPrivilege}, context);
    }
    /**
     * The flag for multiplying the BOM by the lot sits between the override BOM and the route
     * name.
     */
    public Response createStandAloneUnserializedLot(String lotName, int quantity, String partNumber, String partRevision, BillOfMaterials overrideBOM, boolean multiplyBOMByLot, String routeName, int priority, Time promisedTime, AccessPrivilege accessPrivilege) {
        return (Response)new createStandAloneUnserializedLot().call(new Object[]{lotName, new Integer(quantity), partNumber, partRevision, overrideBOM, new Boolean(multiplyBOMByLot), routeName, new Integer(priority), promisedTime, accessPrivilege}, context);
    }
    public Response createStandAloneUnits(int aQuantity, String aPartNumber, String aPartRevision, String bomName, String bomRevision, String aRoute, int aPriority, Time aPromiseTime, AccessPrivilege aAccessPrivilege) {
        return (Response)new createStandAloneUnits().call(new Object[]{new Integer(aQuantity), aPartNumber, aPartRevision, bomName, bomRevision, aRoute, new Integer(aPriority), aPromiseTime, aAccessPrivilege}, context);
    }
    public Response getUserTransaction() {
        return (Response)new getUserTransaction().call(new Object[]{}, context);
    }
    /**
     * The flag is boxed with Boolean.valueOf. The no-argument form sends an empty array, leaving
     * the nesting choice to the function.
     */
    public Response getUserTransaction(boolean allowNesting) {
        return (Response)new getUserTransaction().call(new Object[]{Boolean.valueOf(allowNesting)}, context);
    }
    public Response deleteCarrierClass(CarrierClass carrierClass, AccessPrivilege accessPrivilege) {
        return (Response)new deleteCarrierClass().call(new Object[]{carrierClass,accessPrivilege}, context);
    }
    public Response deleteEquipmentClass(EquipmentClass equipmentClass, AccessPrivilege accessPrivilege) {
        return (Response)new deleteEquipmentClass().call(new Object[]{equipmentClass,accessPrivilege}, context);
    }
    /**
     * Always returns null and calls no script function, so the label design is never touched.
     */
    public Response deleteLabelDesign(LabelDesign labelDesign) {
        return null;
    }
    /**
     * Both deleteList forms share one function. It receives either a DsList or a list name in
     * element 0.
     */
    public Response deleteList(DsList dsList, AccessPrivilege accessPrivilege) {
        return (Response)new deleteList().call(new Object[]{dsList,accessPrivilege}, this.context);
    }
    public Response deleteList(String listName, AccessPrivilege accessPrivilege) {
        return (Response)new deleteList().call(new Object[]{listName,accessPrivilege}, this.context);
    }
    public Response deletePart(Part part, AccessPrivilege accessPrivilege) {
        return (Response)new deletePart().call(new Object[]{part,accessPrivilege}, this.context);
    }
    /**
     * Calls delete on the Application directly instead of going through the script context. A null
     * application throws NullPointerException here.
     */
    public Response deleteApplication(Application application) {
        return application.delete(null, null, null);
    }
    /**
     * Only the access privilege is passed. The first two arguments to delete are always null.
     */
    public Response deleteApplication(Application application, AccessPrivilege accessPrivilege) {
        return application.delete(null, null, accessPrivilege);
    }
    public Response deletePartClass(PartClass partClass, AccessPrivilege accessPrivilege) {
        return (Response)new deletePartClass().call(new Object[]{partClass,accessPrivilege}, this.context);
    }

  public Response deleteWorkFlow(WorkFlow object, AccessPrivilege accessReq)
  {
    // The access privilege is passed second. The Response cast requires the function to return a
    // Response or null.
    return (Response)(new deleteWorkFlow()).call(new Object[]{object, accessReq},context);
  }

  public Response deleteWorkInstruction(WorkInstruction object, AccessPrivilege accessReq)
  {
    return (Response)(new deleteWorkInstruction()).call(new Object[]{object, accessReq},context);
  }

  public Application getApplication(String applicationName)
  {
    return (Application)(new getApplication()).call(new Object[]{applicationName},context);
  }

  public Vector getAllLabelDataDefinitions()
  {
    // Passes an empty argument array rather than null, so the function always receives an array.
    return (Vector)(new getAllLabelDataDefinitions().call(new Object[]{},context));
  }

  public Vector getAllLabelDesigns()
  {
    return (Vector)(new getAllLabelDesigns().call(new Object[]{},context));
  }

  public Vector getAllLabelVariables()
  {
    return (Vector)(new getAllLabelVariables().call(new Object[]{},context));
  }

  public Vector getDistinctFilteredAccessPrivilegeColumn( String attName, AccessPrivilegeFilter filter )
  {
    // The attribute name goes first and the filter second. The result is cast to a raw Vector, so
    // element types are not checked here.
    return (Vector)(new getDistinctFilteredAccessPrivilegeColumn().call(new Object[]{attName, filter},context));
  }

  public Vector getDistinctFilteredUserGroupColumn( String attName, UserGroupFilter filter )
  {
    return (Vector)(new getDistinctFilteredUserGroupColumn().call(new Object[]{attName, filter},context));
  }

  public int getFilteredAccessPrivilegeCount( AccessPrivilegeFilter filter )
  {
    // Count functions are converted with toInt rather than a cast, so the int return type does not
    // depend on the exact boxed type the function returns.
    return toInt(new getFilteredAccessPrivilegeCount().call(new Object[]{filter},context));
  }

  public Vector getFilteredAccessPrivileges( AccessPrivilegeFilter accessPrivilegeFilter )
  {
    return (Vector)(new getFilteredAccessPrivileges().call(new Object[]{accessPrivilegeFilter},context));
  }

  public int getFilteredApplicationCount( ApplicationFilter filter )
  {
    return toInt(new getFilteredApplicationCount().call(new Object[]{filter},context));
  }

  public Vector getFilteredApplications( ApplicationFilter applicationFilter )
  {
    return (Vector)(new getFilteredApplications().call(new Object[]{applicationFilter},context));
  }
  
  public Vector getFilteredLabelVariables( LabelVariableFilter filterLabelVariable )
  {
    return (Vector)(new getFilteredLabelVariables().call(new Object[]{filterLabelVariable},context));
  }

  public int getFilteredLabelVariableCount( LabelVariableFilter filterLabelVariable )
  {
    return toInt(new getFilteredLabelVariableCount().call(new Object[]{filterLabelVariable},context));
  }

  public Vector getFilteredLabelDataDefinitions( LabelDataDefinitionFilter filterLabelDataDefinition )
  {
    return (Vector)(new getFilteredLabelDataDefinitions().call(new Object[]{filterLabelDataDefinition},context));
  }

  public int getFilteredLabelDataDefinitionCount( LabelDataDefinitionFilter filterLabelDataDefinition )
  {
    return toInt(new getFilteredLabelDataDefinitionCount().call(new Object[]{filterLabelDataDefinition},context));
  }

  public int getFilteredLabelDesignCount( LabelDesignFilter filterLabelDesign )
  {
    return toInt(new getFilteredLabelDesignCount().call(new Object[]{filterLabelDesign},context));
  }

  public Vector getFilteredLabelDesigns( LabelDesignFilter filterLabelDesign )
  {
    return (Vector)(new getFilteredLabelDesigns().call(new Object[]{filterLabelDesign},context));
  }

  public int getFilteredUserGroupCount( UserGroupFilter filter )
  {
    return toInt(new getFilteredUserGroupCount().call(new Object[]{filter},context));
  }

  public Vector getFilteredUserGroups( UserGroupFilter userGroupFilter )
  {
    return (Vector)(new getFilteredUserGroups().call(new Object[]{userGroupFilter},context));
  }

  public AccessPrivilege getHistoricalAccessPrivilegeByKey( long objectKey, String locationId )
  {
    // The long key is boxed because call takes Object[]. Argument order is positional: key first,
    // then location id. Swapping them changes which parameter the function reads.
    return (AccessPrivilege)(new getHistoricalAccessPrivilegeByKey().call(new Object[]{new Long(objectKey), locationId},context));
  }

  public AccessPrivilege getHistoricalAccessPrivilegeByName( String accessPrivilegeName, String locationId )
  {
    return (AccessPrivilege)(new getHistoricalAccessPrivilegeByName().call(new Object[]{accessPrivilegeName, locationId},context));
  }

  public Vector getHistoricalAccessPrivilegesByName( String accessPrivilegeName )
  {
    return (Vector)(new getHistoricalAccessPrivilegesByName().call(new Object[]{accessPrivilegeName},context));
  }

  public UserGroup getHistoricalUserGroupByKey( long objectKey, String locationId )
  {
    // Same key-then-location order as getHistoricalAccessPrivilegeByKey. The key is boxed to Long.
    return (UserGroup)(new getHistoricalUserGroupByKey().call(new Object[]{new Long(objectKey), locationId},context));
  }

  public Vector getHistoricalUserGroupsByName( String userGroupName )
  {
    return (Vector)(new getHistoricalUserGroupsByName().call(new Object[]{userGroupName},context));
  }

  public UserGroup getHistoricalUserGroupByName( String userGroupName, String locationId )
  {
    return (UserGroup)(new getHistoricalUserGroupByName().call(new Object[]{userGroupName, locationId},context));
  }

  public LabelDataDefinition getLabelDataDefinition( String labelDataDefinitionName )
  {
    return (LabelDataDefinition)(new getLabelDataDefinition().call(new Object[]{labelDataDefinitionName},context));
  }

  /**
   * This overload shares a function with the name-based lookup above. The function can tell them
   * apart only by the runtime type of the single element: Long here, String there. Passing the id
   * as a String would route it to the name lookup.
   */
  public LabelDataDefinition getLabelDataDefinition( long labelDataDefinitionId )
  {
    return (LabelDataDefinition)(new getLabelDataDefinition().call(new Object[]{new Long(labelDataDefinitionId)},context));
  }

  /**
   * Shares its function with the two-argument overload below. One Long element selects key lookup,
   * and two Strings select lookup by name and revision. The array length and element types must
   * stay as they are.
   */
  public LabelDesign getLabelDesign( long key )
  {
    return (LabelDesign)(new getLabelDesign().call(new Object[]{new Long(key)},context));
  }

  public LabelDesign getLabelDesign( String labelName, String labelDesignRevision )
  {
    // Name first, revision second, both as Strings.
    return (LabelDesign)(new getLabelDesign().call(new Object[]{labelName,labelDesignRevision},context));
  }

  public LabelVariable getLabelVariable( long labelVariableId )
  {
    return (LabelVariable)(new getLabelVariable().call(new Object[]{new Long(labelVariableId)},context));
  }

  public Vector getLabelVariables( LabelDataDefinition labelDataDefinition )
  {
    return (Vector)(new getLabelVariables().call(new Object[]{labelDataDefinition},context));
  }
  

  public Response removeUserSequenceByKey( long userSequenceKey, AccessPrivilege accessReq )
  {
    // The key is boxed to Long, which separates this call from removeUserSequenceByName's String
    // argument.
    return (Response)(new removeUserSequenceByKey().call(new Object[]{new Long(userSequenceKey),accessReq},context));
  }

  public Response removeUserSequenceByName( String userSequenceName, AccessPrivilege accessReq )
  {
    return (Response)(new removeUserSequenceByName().call(new Object[]{userSequenceName,accessReq},context));
  }

  public UserGroup createUserGroup( String userGroupName )
  {
    return (UserGroup)(new createUserGroup().call(new Object[]{userGroupName},context));
  }

  public UserGroupFilter createUserGroupFilter()
  {
    return (UserGroupFilter)(new createUserGroupFilter().call(new Object[]{},context));
  }

  public Response deleteUserGroup( UserGroup userGroup )
  {
    // Both deleteUserGroup overloads use one function, distinguished by whether the array has one
    // or two elements. The one-element form passes no access privilege.
    return (Response)(new deleteUserGroup().call(new Object[]{userGroup},context));
  }

  public Response deleteUserGroup( UserGroup userGroup, AccessPrivilege accessReq )
  {
    // The access privilege goes second, after the group, matching the order used by the other
    // delete and remove methods.
    return (Response)(new deleteUserGroup().call(new Object[]{userGroup,accessReq},context));
  }

  public UserGroup getUserGroupByKey( long userGroupKey )
  {
    return (UserGroup)(new getUserGroupByKey().call(new Object[]{new Long(userGroupKey)},context));
  }

  public UserGroup getUserGroupByName( String userGroupName )
  {
    return (UserGroup)(new getUserGroupByName().call(new Object[]{userGroupName},context));
  }

  public AccessPrivilege createAccessPrivilege( String accessPrivilegeName )
  {
    return (AccessPrivilege)(new createAccessPrivilege().call(new Object[]{accessPrivilegeName},context));
  }

  public AccessPrivilegeFilter createAccessPrivilegeFilter()
  {
    return (AccessPrivilegeFilter)(new createAccessPrivilegeFilter().call(new Object[]{},context));
  }

  public Response deleteAccessPrivilege( AccessPrivilege accessPrivilege )
  {
    return (Response)(new deleteAccessPrivilege().call(new Object[]{accessPrivilege},context));
  }

  public AccessPrivilege getAccessPrivilegeByKey( long accessPrivilegeObjectKey )
  {
    return (AccessPrivilege)(new getAccessPrivilegeByKey().call(new Object[]{new Long(accessPrivilegeObjectKey)},context));
  }

  public AccessPrivilege getAccessPrivilegeByName( String accessPrivilegeName )
  {
    return (AccessPrivilege)(new getAccessPrivilegeByName().call(new Object[]{accessPrivilegeName},context));
  }

  /**
   * Void wrapper: the function's return value, if any, is discarded. Only the side effect of the
   * call matters.
   */
  public void clearReportDataDefinitionCache()
  {
    (new clearReportDataDefinitionCache()).call(new Object[]{},context);
  }

  public ReportDataDefinition createReportDataDefinition( String reportDataDefinitionName, String reportDataDefinitionRevision )
  {
    // Name first, revision second. getReportDataDefinition uses the same order.
    return (ReportDataDefinition)(new createReportDataDefinition().call(new Object[]{reportDataDefinitionName,reportDataDefinitionRevision},context));
  }

  public ReportDataDefinition getReportDataDefinition( String reportDataDefinitionName, String reportDataDefinitionRevision )
  {
    return (ReportDataDefinition)(new getReportDataDefinition().call(new Object[]{reportDataDefinitionName,reportDataDefinitionRevision},context));
  }

  public ReportDataDefinitionFilter createReportDataDefinitionFilter()
  {
    return (ReportDataDefinitionFilter)(new createReportDataDefinitionFilter().call(new Object[]{},context));
  }

  public Vector getFilteredReportDataDefinitions( ReportDataDefinitionFilter filter )
  {
    return (Vector)(new getFilteredReportDataDefinitions().call(new Object[]{filter},context));
  }

  /**
   * Discards the function's result, like the other cache-clearing methods.
   */
  public void clearReportDesignCache()
  {
    (new clearReportDesignCache()).call(new Object[]{},context);
  }

  public ReportDesign createReportDesign( String reportDesignName, String reportDesignRevision )
  {
    return (ReportDesign)(new createReportDesign().call(new Object[]{reportDesignName, reportDesignRevision},context));
  }

  public ReportDesign getReportDesign( String reportDesignName, String reportDesignRevision )
  {
    return (ReportDesign)(new getReportDesign().call(new Object[]{reportDesignName, reportDesignRevision},context));
  }

  public ReportDesignFilter createReportDesignFilter()
  {
    return (ReportDesignFilter)(new createReportDesignFilter().call(new Object[]{},context));
  }

  public Vector getFilteredReportDesigns( ReportDesignFilter filter )
  {
    return (Vector)(new getFilteredReportDesigns().call(new Object[]{filter},context));
  }

  /**
   * Discards the function's result, like the other cache-clearing methods.
   */
  public void clearReportCache()
  {
    (new clearReportCache()).call(new Object[]{},context);
  }

  public Report createReport( String reportDesignName, String reportDesignRevision )
  {
    // This method takes a design name and revision, not a report name. They are passed in that
    // order.
    return (Report)(new createReport().call(new Object[]{reportDesignName,reportDesignRevision},context));
  }

  public Report getReportByKey( long rptKey )
  {
    // The key is boxed to Long before the call.
    return (Report)(new getReportByKey().call(new Object[]{new Long(rptKey)},context));
  }

  public ReportFilter createReportFilter()
  {
    return (ReportFilter)(new createReportFilter().call(new Object[]{},context));
  }

  public Vector getFilteredReports( ReportFilter reportFilter )
  {
    return (Vector)(new getFilteredReports().call(new Object[]{reportFilter},context));
  }

  public ReportDataSet createReportDataSet()
  {
    return (ReportDataSet)(new createReportDataSet().call(new Object[]{},context));
  }

  public ReportToolManager getReportToolManager()
  {
    // The result is cast directly to ReportToolManager. Each call creates a new function object,
    // and the shown code does not keep the manager between calls.
    return (ReportToolManager)(new getReportToolManager().call(new Object[]{},context));
  }

  public String[] getLoadedProcessOrderNumbers()
  {
    // Cast to String[], not Vector, so the function must return an array. An empty result must be
    // an empty array or null, not a Vector.
    return (String[]) ((new getLoadedProcessOrderNumbers()).call(new Object[]{},context));
  }

  public Vector getLoadedProcessOrders()
  {
      // Returns a Vector, unlike the String[] form above, so the two methods depend on different
      // return types from their functions.
      return (Vector)((new getLoadedProcessOrders()).call(new Object[]{},context));
  }

  public ProcessOrder getProcessOrderByName(String processOrderNumber)
  {
    return (ProcessOrder)(new getProcessOrderByName().call(new Object[]{processOrderNumber},context));
  }

  public ProcessOrder getProcessOrderByKey(long processOrderKey)
  {
    // The key is boxed to Long. getProcessOrderByName passes the order number as a String instead.
    return (ProcessOrder)(new getProcessOrderByKey().call(new Object[]{new Long(processOrderKey)},context));
  }

  public ProcessOrder createProcessOrder( String processOrderNumber )
  {
    return (ProcessOrder)(new createProcessOrder().call(new Object[]{processOrderNumber},context));
  }

  public ProcessOrderFilter createProcessOrderFilter()
  {
    return (ProcessOrderFilter)(new createProcessOrderFilter().call(new Object[]{},context));
  }

  public ProcessOrderItemFilter createProcessOrderItemFilter()
  {
    return (ProcessOrderItemFilter)(new createProcessOrderItemFilter().call(new Object[]{},context));
  }

  public String[] getAllProcessOrderNumbers()
  {
    // Same String[] cast rule as getLoadedProcessOrderNumbers.
    return (String[])(new getAllProcessOrderNumbers().call(new Object[]{},context));
  }

  public TransferSublotInfo createTransferSublotInfo( Sublot sublot, MeasuredValue quantity )
  {
    // Two elements, a Sublot and a quantity. This count selects the Sublot-based path in the
    // shared function.
    return (TransferSublotInfo)(new createTransferSublotInfo().call(new Object[]{sublot,quantity},context));
  }

  /**
   * Shares its function with the Sublot-based overload above. Three elements mean batch number,
   * sublot number and quantity. Two elements mean a Sublot and a quantity. Quantity is always
   * last.
   */
  public TransferSublotInfo createTransferSublotInfo( String batchNumber, String sublotNumber, MeasuredValue quantity )
  {
    return (TransferSublotInfo)(new createTransferSublotInfo().call(new Object[]{batchNumber,sublotNumber,quantity},context));
  }

  public CreationSublotInfo createCreationSublotInfo( String subLotNumber, MeasuredValue quantity )
  {
    // The sublot number comes before the quantity, and the order must match what the function
    // expects.
    return (CreationSublotInfo)(new createCreationSublotInfo().call(new Object[]{subLotNumber,quantity},context));
  }

	/**
	 * Creates a source sublot info
	 * 
	 * @return SourceSublotInfo
	 */
	
	public SourceSublotInfo createSourceSublotInfo(String batchName, String sublotName, MeasuredValue quantity) {
		Object params[] = { batchName, sublotName, quantity };
		// This is the three-element shape: batch name, sublot name, quantity. The order must match
		// what createSourceSublotInfo expects, because the arguments are matched by position and
		// not by name.
		Object ret = new createSourceSublotInfo().call(params, context);
		return (SourceSublotInfo) ret;
	}

	/**
	 * Creates a source sublot info
	 * 
	 * @return SourceSublotInfo
	 */
	
	public SourceSublotInfo createSourceSublotInfo(Sublot sublot, MeasuredValue quantity) {
		Object params[] = { sublot, quantity };
		// This overload hands the same function a two-element array (sublot, quantity). The
		// three-element overload passes batch name, sublot name and quantity instead, so the
		// function has to tell the two shapes apart by length or element type.
		Object ret = new createSourceSublotInfo().call(params, context);
		return (SourceSublotInfo) ret;
	}

	/**
	 * Gets a batch using the business key of the batch
	 * 
	 * @param batchKey
	 * @return com.lorvetro.compatibility.client.Batch
	 */
	
	public Batch getBatchByKey(long batchKey) {
		Vector params = new Vector();
		// A primitive long cannot go into an Object array, so the key is boxed as a Long. The
		// function then sees a Long, not a Number of some other kind. Building a Vector and
		// calling toArray produces the same one-element array as an inline initializer would.
		params.add(new Long(batchKey));
		Object ret = new getBatchByKey().call(params.toArray(), context);
		// If the lookup finds nothing and returns null, the cast passes null on to the caller
		// rather than throwing.
		return (Batch) ret;

	}

	/**
	 * Gets a batch using the name of the batch
	 * 
	 * @param batchName
	 * @return com.lorvetro.compatibility.client.Batch
	 */
	
	public Batch getBatchByName(String batchName) {
		Object params[] = { batchName };
		Object ret = new getBatchByName().call(params, context);
		return (Batch) ret;
	}

	/**
	 * Gets a distinct batch column which satisfies the filter criteria
	 * 
	 * @return A Vector
	 */
	
	public Vector getDistinctFilteredBatchColumn(String columnName, BatchFilter filter) {
		Object params[] = { columnName, filter };
		Object ret = new getDistinctFilteredBatchColumn().call(params, context);
		return (Vector) ret;

	}

	/**
	 * Gets the number of filtered batches
	 * 
	 * @return int
	 */
	
	public int getFilteredBatchCount(BatchFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredBatchCount().call(params, context);
		// The count comes back as an untyped Object and is converted by toInt. This keeps the
		// conversion out of each count method.
		return toInt(ret);
	}

	/**
	 * Gets a list of filtered batches
	 * 
	 * @return A Vector of Batch objects
	 */
	
	public Vector getFilteredBatches(BatchFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredBatches().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets a historical batch using the business key of the batch for a certain
	 * site
	 * 
	 * @return com.lorvetro.compatibility.client.Batch
	 */
	
	public Batch getHistoricalBatchByKey(long key, String siteId) {
		// The key is boxed as a Long in slot 0, with the site id in slot 1.
		Object params[] = { new Long(key), siteId };
		Object ret = new getHistoricalBatchByKey().call(params, context);
		return (Batch) ret;

	}

	/**
	 * Returns the set of historical batches by name.
	 * 
	 * @param batchName
	 *            the name
	 * @return A Vector
	 */
	
	public Vector getHistoricalBatchesByName(String batchName) {
		Object params[] = { batchName };
		Object ret = new getHistoricalBatchesByName().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Returns the set of historical batches by name for a certain site.
	 * 
	 * @param batchName
	 *            the name
	 * @param Id
	 *            the site
	 * @return A Vector
	 */
	
	public Vector getHistoricalBatchByName(String batchName, String Id) {
		// The method name is singular, but the result is cast to Vector, so the function must
		// return a Vector here or null. Returning a single Batch would throw ClassCastException.
		Object params[] = { batchName, Id };
		Object ret = new getHistoricalBatchByName().call(params, context);
		// A null result passes through the cast unchanged. Any non-Vector result throws
		// ClassCastException.
		return (Vector) ret;

	}

	/**
	 * Clear the sublot cache
	 * 
	 */
	
	public void clearSublotCache() {
		// An empty array, not null, is passed so the function always receives an argument array,
		// even for calls that take no arguments.
		new clearSublotCache().call(new Object[0], context);
	}

	/**
	 * Create a sublot filter
	 * 
	 * @return com.lorvetro.compatibility.client.SublotFilter
	 */
	public SublotFilter createSublotFilter() {
		// A new filter object is requested from the script function on each call, so callers
		// should not expect repeated calls to return the same instance.
		Object ret = new createSublotFilter().call(new Object[0], context);
		return (SublotFilter) ret;
	}

	/**
	 * Gets a sublot using the business key
	 * 
	 * @return com.lorvetro.compatibility.client.Sublot
	 */
	
	public Sublot getSublotByKey(long sublotKey) {
		Vector params = new Vector();
		// The key is boxed as a Long, the same way as in getBatchByKey.
		params.add(new Long(sublotKey));
		Object ret = new getSublotByKey().call(params.toArray(), context);
		return (Sublot) ret;
	}

	/**
	 * Gets the sublot using the name of the sublot and the name of the batch
	 * 
	 * @param batchName
	 *            The batch name of the sublot to be retrieved
	 * @param sublotName
	 *            The sublot name of the sublot to be retrieved
	 * @return com.lorvetro.compatibility.client.Sublot
	 */
	
	public Sublot getSublotByName(String batchName, String sublotName) {
		// Batch name comes first and sublot name second. Swapping the two would still compile,
		// since both are Strings, but the lookup would use the wrong names.
		Object params[] = { batchName, sublotName };
		Object ret = new getSublotByName().call(params, context);
		return (Sublot) ret;
	}

	/**
	 * Gets the list of sublots using the sublotFilter
	 * 
	 * @return Vector of Sublot objects
	 */
	
	public Vector getFilteredSublots(SublotFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredSublots().call(params, context);
		return (Vector) ret;

	}

	/**
	 * Gets the count of sublots that match the filter
	 * 
	 * @return int
	 */
	
	public int getFilteredSublotCount(SublotFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredSublotCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Gets the historical sublot using the name of the sublot and the site
	 * 
	 * @param sublotName
	 *            The name of the sublot to be retrieved
	 * @param siteId
	 *            The site identification for where the sublot was located.
	 * @return com.lorvetro.compatibility.client.Sublot
	 */
	
	public Sublot getHistoricalSublotByName(String sublotName, String siteId) {
		// Sublot name comes first and site id second. Both are Strings, so the compiler cannot
		// catch a swap.
		Object params[] = { sublotName, siteId };
		Object ret = new getHistoricalSublotByName().call(params, context);
		return (Sublot) ret;
	}

	/**
	 * Returns a history of the sublot's quantity within the time range
	 * [start, end].
	 * 
	 * @param sublot
	 *            the sublot
	 * @param start
	 *            the start of the time range
	 * @param end
	 *            the end of the time range
	 * @return a Vector with the quantity history of the sublot
	 */
	
	public Vector getSublotQuantityHistory(Sublot sublot, Time start, Time end) {
		// Start and end are passed in that order to describe the range [start, end]. No check is
		// made here that start is not after end.
		Object params[] = { sublot, start, end };
		Object ret = new getSublotQuantityHistory().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the control recipe by the business key
	 * 
	 * @return com.lorvetro.compatibility.client.ControlRecipe
	 */
	
	public ControlRecipe getControlRecipeByKey(long controlRecipeKey) {
		Vector params = new Vector();
		// The key is boxed as a Long, as in the other by-key lookups.
		params.add(new Long(controlRecipeKey));
		Object ret = new getControlRecipeByKey().call(params.toArray(), context);
		return (ControlRecipe) ret;
	}

	/**
	 * Gets the control recipe by its name
	 * 
	 * @return com.lorvetro.compatibility.client.ControlRecipe
	 */
	
	public ControlRecipe getControlRecipeByName(String catalogName) {
		Object params[] = { catalogName };
		Object ret = new getControlRecipeByName().call(params, context);
		return (ControlRecipe) ret;
	}

	/**
	 * Gets the process step control recipe by the business key
	 * 
	 * @return com.lorvetro.compatibility.client.ProcessStepControlRecipe
	 */
	
	public ProcessStepControlRecipe getProcessStepControlRecipeByKey(long processStepControlRecipeKey) {
		Vector params = new Vector();
		// The key is boxed as a Long, as in the other by-key lookups.
		params.add(new Long(processStepControlRecipeKey));
		Object ret = new getProcessStepControlRecipeByKey().call(params.toArray(), context);
		return (ProcessStepControlRecipe) ret;

	}

	/**
	 * Gets the process step control recipe by name
	 * 
	 * @return com.lorvetro.compatibility.client.ProcessStepControlRecipe
	 */
	
	public ProcessStepControlRecipe getProcessStepControlRecipeByName(String catalogName) {
		Object params[] = { catalogName };
		Object ret = new getProcessStepControlRecipeByName().call(params, context);
		return (ProcessStepControlRecipe) ret;
	}

	/**
	 * Create a control recipe filter
	 * 
	 * @return com.lorvetro.compatibility.client.ControlRecipeFilter
	 */
	public ControlRecipeFilter createControlRecipeFilter() {
		Object ret = new createControlRecipeFilter().call(new Object[0], context);
		return (ControlRecipeFilter) ret;
	}

	/**
	 * Creates a process step control recipe filter
	 * 
	 * @return com.lorvetro.compatibility.client.ProcessStepControlRecipeFilter
	 */
	public ProcessStepControlRecipeFilter createProcessStepControlRecipeFilter() {
		Object ret = new createProcessStepControlRecipeFilter().call(new Object[0], context);
		return (ProcessStepControlRecipeFilter) ret;
	}

	/**
	 * Gets the filtered control recipes
	 * 
	 * @param filter
	 *            The filter for the control recipe
	 * @return A Vector of ControlRecipe
	 */
	
	public Vector getFilteredControlRecipes(ControlRecipeFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredControlRecipes().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the filtered process step control recipes
	 * 
	 * @param filter
	 *            The filter for the process step control recipe
	 * @return A Vector of ProcessStepControlRecipe
	 */
	
	public Vector getFilteredProcessStepControlRecipes(ProcessStepControlRecipeFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredProcessStepControlRecipes().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets an order step using the order step key
	 * 
	 * @return com.lorvetro.compatibility.client.OrderStep
	 */
	
	public OrderStep getOrderStepByKey(long orderStepKey) {
		Vector params = new Vector();
		// The key is boxed as a Long, as in the other by-key lookups.
		params.add(new Long(orderStepKey));
		Object ret = new getOrderStepByKey().call(params.toArray(), context);
		return (OrderStep) ret;
	}

	/**
	 * Gets an order step using the name of the order step
	 * 
	 * @return com.lorvetro.compatibility.client.OrderStep
	 */
	
	public OrderStep getOrderStepByName(String orderStepName) {
		
		Object params[]={ orderStepName};
		Object ret = new getOrderStepByName().call(params, context);
		return (OrderStep) ret;
	}

	/**
	 * Creates an order step filter.
	 * 
	 * @return com.lorvetro.compatibility.client.OrderStepFilter
	 */
	
	public OrderStepFilter createOrderStepFilter() {
		Object ret = new createOrderStepFilter().call(new Object[0], context);
		return (OrderStepFilter) ret;
	}

	/**
	 * Creates a process step filter.
	 * 
	 * @return com.lorvetro.compatibility.client.ProcessStepFilter
	 */
	
	public ProcessStepFilter createProcessStepFilter() {
		Object ret = new createProcessStepFilter().call(new Object[0], context);
		return (ProcessStepFilter) ret;
	}

	/**
	 * Gets a list of process steps which satisfy the filter.
	 * 
	 * @param filter
	 *            the process step filter
	 * @return A Vector of process steps
	 */
	
	public Vector getFilteredProcessSteps(ProcessStepFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredProcessSteps().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets a list of the filtered order steps which satisfy the filter.
	 * 
	 * @param filter
	 *            the order step filter
	 * @return Vector of order steps
	 */
	
	public Vector getFilteredOrderSteps(OrderStepFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredOrderSteps().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the filtered order step count.
	 * 
	 * @param filter
	 *            OrderStepFilter
	 * @return The number of order steps that satisfy the filter.
	 */
	
	public int getFilteredOrderStepCount(OrderStepFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredOrderStepCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Clears the master recipe cache
	 */
	
	public void clearMasterRecipeCache() {
		new clearMasterRecipeCache().call(new Object[0], context);
	}

	/**
	 * Create a master recipe filter
	 * 
	 * @return com.lorvetro.compatibility.client.MasterRecipeFilter
	 */
	public MasterRecipeFilter createMasterRecipeFilter() {
		Object ret = new createMasterRecipeFilter().call(new Object[0], context);
		return (MasterRecipeFilter) ret;
	}

	/**
	 * Create a new master recipe
	 * 
	 * @param billOfMaterials
	 *            the process bill of materials
	 * @param route
	 *            for the master recipe
	 */
	
	public MasterRecipe createMasterRecipe(ProcessBillOfMaterials billOfMaterials, Route route) {
		// The bill of materials comes before the route, and the function matches them by position.
		Object params[] = { billOfMaterials, route };
		Object ret = new createMasterRecipe().call(params, context);
		return (MasterRecipe) ret;
	}

	/**
	 * Gets the count of filtered master recipes
	 * 
	 * @return long
	 */

	public long getFilteredMasterRecipeCount(MasterRecipeFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredMasterRecipeCount().call(params, context);
		// Master recipe counts are widened through toLong and returned as long, not int. Callers
		// that store the result in an int must narrow it themselves.
		return toLong(ret);
	}

	/**
	 * Gets a list of filtered master recipes
	 * 
	 * @return Vector of MasterRecipe objects
	 */
	
	public Vector getFilteredMasterRecipes(MasterRecipeFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredMasterRecipes().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the master recipe
	 * 
	 * @return com.lorvetro.compatibility.client.MasterRecipe
	 */
	
	public MasterRecipe getMasterRecipe(String masterRecipeName) {
		Object params[] = { masterRecipeName };
		Object ret = new getMasterRecipe().call(params, context);
		return (MasterRecipe) ret;
	}

	/**
	 * Clears the process bill of materials cache.
	 */
	
	public void clearProcessBomCache() {
		new clearProcessBomCache().call(new Object[0], context);
	}

	/**
	 * Create a process bill of materials filter
	 * 
	 * @return com.lorvetro.compatibility.client.ProcessBomFilter
	 */
	public ProcessBomFilter createProcessBomFilter() {
		Object ret = new createProcessBomFilter().call(new Object[0], context);
		return (ProcessBomFilter) ret;
	}

	/**
	 * Creates a process bill of materials
	 * 
	 * @param part
	 *            the part for the process bill of materials
	 * @param name
	 *            the name of the process bill of materials
	 * @param revision
	 *            the revision of the process bill of materials
	 * @return com.lorvetro.compatibility.client.ProcessBillOfMaterials
	 * 
	 */

	public ProcessBillOfMaterials createProcessBillOfMaterials(Part part, String name, String revision) {
		// This is the three-element shape: part, name, revision. The one-argument overload below
		// sends only the part, so the function must accept both lengths.
		Object params[] = { part, name, revision };
		Object ret = new createProcessBillOfMaterials().call(params, context);
		return (ProcessBillOfMaterials) ret;
	}

	/**
	 * Creates a process bill of materials
	 * 
	 * @param part
	 *            the part for the process bill of materials
	 * @return com.lorvetro.compatibility.client.ProcessBillOfMaterials
	 * 
	 */

	public ProcessBillOfMaterials createProcessBillOfMaterials(Part part) {
		// Only the part is passed here, so the array has a single element.
		Object params[] = { part };
		Object ret = new createProcessBillOfMaterials().call(params, context);
		return (ProcessBillOfMaterials) ret;
	}

	/**
	 * Gets the filtered process bill of materials count
	 * 
	 * @return long
	 */

	public long getFilteredProcessBomCount(ProcessBomFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredProcessBomCount().call(params, context);
		// Like the master recipe count, the process bill of materials count goes through toLong
		// and returns a long. Keep this signature in step with the Functions interface.
		return toLong(ret);
	}

	/**
	 * Gets the filtered process bill of materials
	 * 
	 * @return Vector of ProcessBillOfMaterials
	 */
	
	public Vector getFilteredProcessBoms(ProcessBomFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredProcessBoms().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets a process bill of materials using the process bill of materials name
	 * and revision
	 * 
	 * @param name
	 *            The process bill of materials name
	 * @param revision
	 *            the revision of the process bill of materials
	 * @return com.lorvetro.compatibility.client.ProcessBillOfMaterials
	 */

	
	public ProcessBillOfMaterials getProcessBom(String name, String revision) {
		// Name comes first and revision second. Both are Strings, so a swap still compiles.
		Object params[] = { name, revision };
		Object ret = new getProcessBom().call(params, context);
		return (ProcessBillOfMaterials) ret;
	}

	/**
	 * Retrieves a process bill of materials using its name in conjunction with
	 * an extended revision.
	 * 
	 * @param name
	 *            the name of the process bill of materials
	 * @param extendedRevision
	 *            the extended revision
	 * @return com.lorvetro.compatibility.client.ProcessBillOfMaterials
	 */
	
	public ProcessBillOfMaterials getProcessBomByExtendedRevision(String name, String extendedRevision) {
		// Name comes first and extended revision second, matched by position.
		Object params[] = { name, extendedRevision };
		Object ret = new getProcessBomByExtendedRevision().call(params, context);
		return (ProcessBillOfMaterials) ret;
	}


	/**
	 * Gets the current executing process order
	 * 
	 * @return com.lorvetro.compatibility.client.ProcessOrder
	 */
	
	public ProcessOrder getCurrentProcessOrder() {
		Object ret = new getCurrentProcessOrder().call(new Object[0], context);
		return (ProcessOrder) ret;
	}

	/**
	 * Gets the historical distinct ProcessOrder columns which fulfill the
	 * supplied filter
	 * 
	 * @return A Vector
	 */

	public Vector getDistinctFilteredHistoricalProcessOrderColumn(String columnName, OrderFilter filter) {
		// The column name comes before the filter. This order is shared with
		// getDistinctFilteredProcessOrderColumn.
		Object params[] = { columnName, filter };
		Object ret = new getDistinctFilteredHistoricalProcessOrderColumn().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the distinct filtered ProcessOrder columns which fulfill the
	 * supplied filter
	 * 
	 * @return A Vector
	 */

	public Vector getDistinctFilteredProcessOrderColumn(String columnName, OrderFilter filter) {
		Object params[] = { columnName, filter };
		Object ret = new getDistinctFilteredProcessOrderColumn().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the number of historical order that match the given filter
	 * 
	 * @return An int that represents the number of historical order that match
	 *         the given filter
	 */

	public int getFilteredHistoricalProcessOrderCount(ProcessOrderFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredHistoricalProcessOrderCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Gets the historical process orders that match the given filter.
	 * 
	 * @return A Vector of the historical process orders which match the given
	 *         filter.
	 */

	public Vector getFilteredHistoricalProcessOrders(ProcessOrderFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredHistoricalProcessOrders().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the count of current order that match the given filter
	 * 
	 * @return An int that represents the number of current order that match the
	 *         given filter
	 */

	public int getFilteredProcessOrderCount(ProcessOrderFilter processOrderFilter) {
		Object params[] = { processOrderFilter };
		Object ret = new getFilteredProcessOrderCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Gets the list of Process Orders that match the given filter.
	 * 
	 * @return A Vector of the ProcessOrders which match the given filter.
	 */

	public Vector getFilteredProcessOrders(ProcessOrderFilter processOrderFilter) {
		Object params[] = { processOrderFilter };
		Object ret = new getFilteredProcessOrders().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Gets the filtered process order item count
	 * 
	 * @return An int that represents the number of process order items that
	 *         match the given filter.
	 */

	public int getFilteredProcessOrderItemCount(ProcessOrderItemFilter processOrderItemFilter) {
		Object params[] = { processOrderItemFilter };
		Object ret = new getFilteredProcessOrderItemCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Gets a list of ProcessOrderItems using the filter given.
	 * 
	 * @return A Vector of the process order items which match the given
	 *         filter.
	 */

	public Vector getFilteredProcessOrderItems(ProcessOrderItemFilter processOrderItemFilter) {
		Object params[] = { processOrderItemFilter };
		Object ret = new getFilteredProcessOrderItems().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Get all process orders
	 * 
	 * @return a Vector containing com.lorvetro.compatibility.client.ProcessOrder
	 */
	
	public Vector getAllProcessOrders() {
		Object ret = new getAllProcessOrders().call(new Object[0], context);
		return (Vector) ret;
	}

	/**
	 * This method creates a batch.
	 * 
	 * @param name
	 *            The name of the batch.
	 * @param part
	 *            The part type for the batch.
	 * @param expirationTime
	 *            The expiration time of the batch.
	 * @return com.lorvetro.compatibility.client.Batch
	 */
	
	public Batch createBatch(String name, Part part, Time expirationTime) {
		// Name, part and expiration time are passed in this order. A null expiration time is
		// passed through unchanged.
		Object params[] = { name, part, expirationTime };
		Object ret = new createBatch().call(params, context);
		return (Batch) ret;
	}

	/**
	 * Clears the batch cache
	 * 
	 */
	
	public void clearBatchCache() {
		new clearBatchCache().call(new Object[0], context);
	}

	/**
	 * Create a batch filter
	 * 
	 * @return com.lorvetro.compatibility.client.BatchFilter
	 */
	public BatchFilter createBatchFilter() {
		Object ret = new createBatchFilter().call(new Object[0], context);
		return (BatchFilter) ret;
	}

	/**
	 * Clears the process order cache
	 * 
	 */
	
	public void clearProcessOrderCache() {
		new clearProcessOrderCache().call(new Object[0], context);
	}

	/**
	 * Clears the label cache
	 */
	
	public void clearLabelCache() {
		// An empty argument array is built the same way as new Object[0] elsewhere.
		Object params[] = new Object[0];
		new clearLabelCache().call(params, context);
	}

	/**
	 * Creates a new label for a given label design and revision using the
	 * provided contents
	 * 
	 * @param designName
	 *            the label design name
	 * @param designRevision
	 *            the label design revision
	 * @param data
	 *            the label contents
	 * @return the label
	 */
	
	public Label createLabel(String designName, String designRevision, byte[] data) {
		// The byte array is placed in the parameter array by reference, not copied, so any later
		// change to data by the caller is visible to the function while it runs.
		Object params[] = { designName, designRevision, data };
		Object ret = new createLabel().call(params, context);
		return (Label) ret;
	}

	/**
	 * Creates a label filter
	 * 
	 * @return the label filter
	 */

	public LabelFilter createLabelFilter() {
		Object params[] = new Object[0];
		Object emptyObject;
		emptyObject = new createLabelFilter().call(params, context);
		return (LabelFilter) emptyObject;
	}

	/**
	 * Returns a vector of all labels.
	 * 
	 * @return a vector of labels
	 */

	public Vector getAllLabels() {
		Object params[] = new Object[0];
		// The result is cast directly without a local variable. A null result is returned as null.
		return (Vector) new getAllLabels().call(params, context);
	}

	/**
	 * Returns the count of labels that match the filter's criteria.
	 * 
	 * @param filter
	 *            the label filter
	 * @return the count of labels
	 */

	public int getFilteredLabelCount(LabelFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredLabelCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Returns a vector of labels that match the criteria.
	 * 
	 * @param filter
	 *            the label filter
	 * @return a vector of labels
	 */

	public Vector getFilteredLabels(LabelFilter filter) {
		Object params[] = { filter };
		return (Vector) new getFilteredLabels().call(params, context);
	}

	/**
	 * Returns a label using its GUID.
	 * 
	 * @param ID
	 *            the GUID
	 * @return the label
	 */

	public Label getLabelByGUID(String ID) {
		Object params[] = { ID };
		Object ret = new getLabelByGUID().call(params, context);
		return (Label) ret;
	}

	/**
	 * Returns a label using its name
	 * 
	 * @param name
	 *            the label name
	 * @return a Label
	 */

	public Label getLabelByName(String name) {
		Object params[] = { name };
		Object ret = new getLabelByName().call(params, context);
		return (Label) ret;
	}

	/**
	 * Returns a vector of label history objects.
	 * 
	 * @return a vector of label history objects
	 */

	public Vector getLabelHistoryObjects() {
		Object ret = new getLabelHistoryObjects().call(new Object[0], context);
		return (Vector) ret;
	}

	/**
	 * Returns a vector of labels that are related to the given object.
	 * 
	 * @param object
	 *            the object the labels are related to
	 * @return a vector of labels
	 */

	public Vector getLabelsByObject(Keyed object) {
		Object params[] = { object };
		// Any Keyed object is accepted, and it is passed to the function as is.
		Object ret = new getLabelsByObject().call(params, context);
		return (Vector) ret;
	}

	/**
	 * Clears the label history cache.
	 */

	public void clearLabelHistoryCache() {
		new clearLabelHistoryCache().call(new Object[0], context);
	}

	/**
	 * Creates a label history filter.
	 * 
	 * @return a label history filter
	 */

	public LabelHistoryFilter createLabelHistoryFilter() {
		Object ret = new createLabelHistoryFilter().call(new Object[0], context);
		return (LabelHistoryFilter) ret;
	}

	/**
	 * Returns a vector of all LabelHistoryObject objects.
	 * 
	 * @return a vector of LabelHistoryObject objects
	 */

	public Vector getAllLabelHistoryObjects() {
		Object ret = new getAllLabelHistoryObjects().call(new Object[0], context);
		return (Vector) ret;
	}

	/**
	 * Returns the total count of label history objects that match the filter's
	 * criteria.
	 * 
	 * @param filter
	 *            a label history filter
	 * @return a total count of filtered label history objects
	 */

	public int getFilteredLabelHistoryCount(LabelHistoryFilter filter) {
		Object params[] = { filter };
		// The cast to Integer comes before toInt, so this count must come back as an Integer or
		// null. Any other numeric type throws ClassCastException here, even though the other count
		// methods hand the raw result straight to toInt.
		Object ret = (Integer) new getFilteredLabelHistoryCount().call(params, context);
		return toInt(ret);
	}

	/**
	 * Returns a vector of LabelHistoryObject objects that match the criteria of
	 * the filter.
	 * 
	 * @param filter
	 *            a label history filter
	 * @return a vector of label history objects
	 */

	public Vector getFilteredLabelHistoryObjects(LabelHistoryFilter filter) {
		Object params[] = { filter };
		Object ret = new getFilteredLabelHistoryObjects().call(params, context);
		return (Vector) ret;
	}

    /**
     * Each method builds a fresh function object per call, so no function instance is reused and
     * no state is kept in this class between calls. The result is cast to the declared type. A
     * null result passes through the cast as null; a result of another type throws
     * ClassCastException here rather than in the caller's later code.
     */
    @Override
    public Label getLabelByKey(long key) {
        // The primitive key is autoboxed to a Long in the argument array, so the function receives
        // an object, never a primitive.
        Object ret = new getLabelByKey().call(new Object[]{key}, context);
        return (Label) ret;
    }

    @Override
    public Vector getLabelsByLabelDesign(LabelDesign design) {
        // The result is cast to a raw Vector, so its element type is not checked here. A wrong
        // element type only fails when the caller reads an element.
        Object ret = new getLabelsByLabelDesign().call(new Object[]{design}, context);
        return (Vector) ret;
    }

    @Override
    public LabelHistory getLabelHistoryByKey(long key) {
        Object ret = new getLabelHistoryByKey().call(new Object[]{key}, context);
        return (LabelHistory) ret;
    }

    @Override
    public Vector getLabelHistoryObjects(Label label) {
        Object ret = new getLabelHistoryObjects().call(new Object[]{label}, context);
        return (Vector) ret;
    }

    @Override
    public void clearDataDictionaryClassCache() {
        // An empty argument array is passed and any return value is discarded.
        new clearDataDictionaryClassCache().call(new Object[]{}, context);
    }

    @Override
    public DataDictionaryClass createDataDictionaryClass(String beanClassName) {
        // This overload and the Class overload below call the same function. Only the runtime type
        // of the single argument tells the function whether it got a class name or a class.
        return (DataDictionaryClass)new createDataDictionaryClass().call(new Object[]{beanClassName}, context);
    }

    @Override
    public DataDictionaryClass createDataDictionaryClass(Class beanClass) {
        return (DataDictionaryClass)new createDataDictionaryClass().call(new Object[]{beanClass}, context);
    }

    @Override
    public DataDictionary getDataDictionary() {
        // The no-argument form calls the same function as the namespace form, with an empty array
        // instead of a one-element one. The function must tell the two apart by argument count.
        return (DataDictionary)new getDataDictionary().call(new Object[]{}, context);
    }

    @Override
    public DataDictionary getDataDictionary(String nameSpace) {
        return (DataDictionary)new getDataDictionary().call(new Object[]{nameSpace}, context);
    }

    @Override
    public DataDictionaryClass getDataDictionaryClass(String beanClassName) {
        // The three getDataDictionaryClass overloads all pass one argument to the same function: a
        // String, a Class, or a boxed Long key. Changing one overload's argument type changes
        // which path the function takes.
        return (DataDictionaryClass)new getDataDictionaryClass().call(new Object[]{beanClassName}, context);
    }

    @Override
    public DataDictionaryClass getDataDictionaryClass(Class beanClass) {
        return (DataDictionaryClass)new getDataDictionaryClass().call(new Object[]{beanClass}, context);
    }

    @Override
    public DataDictionaryClass getDataDictionaryClass(long key) {
        return (DataDictionaryClass)new getDataDictionaryClass().call(new Object[]{key}, context);
    }

    @Override
    public DataDictionaryClassFilter createDataDictionaryClassFilter() {
        return (DataDictionaryClassFilter)new createDataDictionaryClassFilter().call(new Object[]{}, context);
    }

    @Override
    public Vector getFilteredDataDictionaryClasses(DataDictionaryClassFilter filter) {
        return (Vector)new getFilteredDataDictionaryClasses().call(new Object[]{filter}, context);
    }

    @Override
    public ExtendedBeanInfo getExtendedBeanInfo(String beanClassName) {
        // The four getExtendedBeanInfo overloads differ in argument count and type. The Locale
        // forms pass two elements, with the locale always second.
        return (ExtendedBeanInfo)new getExtendedBeanInfo().call(new Object[]{beanClassName}, context);
    }

    @Override
    public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass) {
        return (ExtendedBeanInfo)new getExtendedBeanInfo().call(new Object[]{beanClass}, context);
    }

    @Override
    public ExtendedBeanInfo getExtendedBeanInfo(String beanClassName, Locale locale) {
        return (ExtendedBeanInfo)new getExtendedBeanInfo().call(new Object[]{beanClassName, locale}, context);
    }

    @Override
    public ExtendedBeanInfo getExtendedBeanInfo(Class beanClass, Locale locale) {
        return (ExtendedBeanInfo)new getExtendedBeanInfo().call(new Object[]{beanClass, locale}, context);
    }

    @Override
    public void setDataDictionaryNameSpace(String nameSpace) {
        // Sets the namespace through the function using this class's context, so later
        // namespace-dependent calls that use the same context may see the change.
        new setDataDictionaryNameSpace().call(new Object[]{nameSpace}, context);
    }

    @Override
    public String getDataDictionaryNameSpace() {
        return (String)new getDataDictionaryNameSpace().call(new Object[]{}, context);
    }

    @Override
    public SemanticProperty createSemanticProperty(String semanticPropertyName) {
        return (SemanticProperty)new createSemanticProperty().call(new Object[]{semanticPropertyName}, context);
    }

    @Override
    public void clearSemanticPropertyCache() {
        new clearSemanticPropertyCache().call(new Object[]{}, context);
    }

    @Override
    public SemanticPropertyFilter createSemanticPropertyFilter() {
        return (SemanticPropertyFilter)new createSemanticPropertyFilter().call(new Object[]{},context);
    }

    @Override
    public SemanticProperty getSemanticPropertyByName(String propertyName) {
        return (SemanticProperty)new getSemanticPropertyByName().call(new Object[]{propertyName},context);
    }

    @Override
    public Vector getFilteredSemanticProperty(SemanticPropertyFilter filter) {
        return (Vector)new getFilteredSemanticProperty().call(new Object[]{filter},context);
    }

    @Override
    public SemanticPropertySet createSemanticPropertySet(String semanticPropertySetName) {
        return (SemanticPropertySet)new createSemanticPropertySet().call(new Object[]{semanticPropertySetName}, context);
    }

    @Override
    public void clearSemanticPropertySetCache() {
        new clearSemanticPropertySetCache().call(new Object[]{}, context);
    }

    @Override
    public SemanticPropertySetFilter createSemanticPropertySetFilter() {
        return (SemanticPropertySetFilter)new createSemanticPropertySetFilter().call(new Object[]{},context);
    }

    @Override
    public SemanticPropertySet getSemanticPropertySetByName(String propertySetName) {
        return (SemanticPropertySet)new getSemanticPropertySetByName().call(new Object[]{propertySetName},context);
    }

    @Override
    public Vector getSemanticPropertySets() {
        return (Vector)new getSemanticPropertySets().call(new Object[]{},context);
    }

    @Override
    public FlexibleStateModel createFlexibleStateModel(String flexibleStateModelName) {
        return (FlexibleStateModel)new createFlexibleStateModel().call(new Object[]{flexibleStateModelName}, context);
    }

    @Override
    public void clearFlexibleStateModelCache() {
        new clearFlexibleStateModelCache().call(new Object[]{}, context);
    }

    @Override
    public FlexibleStateModelFilter createFlexibleStateModelFilter() {
        return (FlexibleStateModelFilter)new createFlexibleStateModelFilter().call(new Object[]{},context);
    }

    @Override
    public FlexibleStateModel getFlexibleStateModelByName(String flexibleStateModelName) {
        return (FlexibleStateModel)new getFlexibleStateModelByName().call(new Object[]{flexibleStateModelName},context);
    }

    @Override
    public Vector getFilteredFlexibleStateModels(FlexibleStateModelFilter filter) {
        return (Vector)new getFilteredFlexibleStateModels().call(new Object[]{filter},context);
    }

    @Override
    public void clearFSMConfigurationCache() {
        new clearFSMConfigurationCache().call(new Object[]{}, context);
    }

    @Override
    public FSMConfigurationFilter createFSMConfigurationFilter() {
        return (FSMConfigurationFilter)new createFSMConfigurationFilter().call(new Object[]{},context);
    }

    @Override
    public VPVersionConfigFilter createVPVersionConfigFilter() {
        return (VPVersionConfigFilter)new createVPVersionConfigFilter().call(new Object[]{},context);
    }

    @Override
    public void saveVPEnforcementRuleConfig(GlobalPropertyConfig config, AccessPrivilege accessPrivilege) {
        // The config and the privilege are passed in that order, and the function relies on
        // position, not names. Any return value is dropped.
        new saveVPEnforcementRuleConfig().call(new Object[]{config, accessPrivilege},context);
    }

    @Override
    public GlobalPropertyConfig getVPControlConfig() {
        return (GlobalPropertyConfig)new getVPControlConfig().call(new Object[]{}, context);
    }

    @Override
    public GlobalPropertyConfig getActivitySetIntEnforcementConfig() {
        return (GlobalPropertyConfig)new getActivitySetIntEnforcementConfig().call(new Object[]{}, context);
    }

    @Override
    public GlobalPropertyConfig getMasterRecipeIntEnforcementConfig() {
        return (GlobalPropertyConfig)new getMasterRecipeIntEnforcementConfig().call(new Object[]{}, context);
    }

    @Override
    public GlobalPropertyConfig getPartIntEnforcementConfig() {
        return (GlobalPropertyConfig)new getPartIntEnforcementConfig().call(new Object[]{}, context);
    }

    @Override
    public GlobalPropertyConfig getProcessBOMIntEnforcementConfig() {
        return (GlobalPropertyConfig)new getProcessBOMIntEnforcementConfig().call(new Object[]{}, context);
    }

    @Override
    public GlobalPropertyConfig getRouteIntEnforcementConfig() {
        return (GlobalPropertyConfig)new getRouteIntEnforcementConfig().call(new Object[]{}, context);
    }

    @Override
    public GlobalPropertyConfig getVPHZRConfig() {
        return (GlobalPropertyConfig)new getVPHZRConfig().call(new Object[]{}, context);
    }

    @Override
    public FSMConfiguration getFSMConfigurationByName(String objectClassName) {
        return (FSMConfiguration)new getFSMConfigurationByName().call(new Object[]{objectClassName},context);
    }

    @Override
    public Vector getFilteredVPVersionConfig(VPVersionConfigFilter filter) {
        // The array built here is passed to the function as its arguments.
        return (Vector)new getFilteredVPVersionConfig().call(new Object[]{},context);
    }

    @Override
    public Vector getFilteredFSMConfigurations(FSMConfigurationFilter filter) {
        return (Vector)new getFilteredFSMConfigurations().call(new Object[]{filter},context);
    }

    @Override
    public RuntimeActivitySetFilter createRuntimeActivitySetFilter() {
        return (RuntimeActivitySetFilter)new createRuntimeActivitySetFilter().call(new Object[]{}, context);
    }

    @Override
    public Vector getFilteredRuntimeActivitySets(RuntimeActivitySetFilter filter) {
        return (Vector)new getFilteredRuntimeActivitySets().call(new Object[]{filter}, context);
    }

    @Override
    public Vector getFilteredObjectStateHistories(ObjectStateHistoryFilter objectStateHistoryFilter) {
        return (Vector)new getFilteredObjectStateHistories().call(new Object[]{objectStateHistoryFilter}, context);
    }

    @Override
    public ObjectStateHistoryFilter createObjectStateHistoryFilter() {
        return (ObjectStateHistoryFilter)new createObjectStateHistoryFilter().call(new Object[]{}, context);
    }

    @Override
    public Vector getAllRuntimeActivitySets() {
        return (Vector)new getAllRuntimeActivitySets().call(new Object[]{}, context);
    }

    @Override
    public int getFilteredRuntimeActivitySetCount(RuntimeActivitySetFilter filter) {
        // The count function's result goes through toInt instead of a direct cast, unlike the
        // object-returning methods.
        return toInt(new getFilteredRuntimeActivitySetCount().call(new Object[]{filter}, context));
    }

    @Override
    public ActivitySet getActivitySetByName(String name, String revision) {
        // Name and revision are passed positionally, name first. Swapping them would still
        // compile, because both are Strings.
        return (ActivitySet)new getActivitySetByName().call(new Object[]{name,revision}, context);
    }

    @Override
    public OrderStepInputFilter createOrderStepInputFilter() {
        return (OrderStepInputFilter)new createOrderStepInputFilter().call(new Object[]{}, context);
    }

    @Override
    public int getFilteredOrderStepInputCount(OrderStepInputFilter filter) {
        // Like the other count methods, this converts the result with toInt, so the interface can
        // return a primitive int.
        return toInt(new getFilteredOrderStepInputCount().call(new Object[]{filter}, context));
    }

    @Override
    public Vector getFilteredOrderStepInputs(OrderStepInputFilter filter) {
        return (Vector)new getFilteredOrderStepInputs().call(new Object[]{filter}, context);
    }

    @Override
    public PlannedConsumptionFilter createPlannedConsumptionFilter() {
        return (PlannedConsumptionFilter)new createPlannedConsumptionFilter().call(new Object[]{}, context);
    }

    @Override
    public Vector getFilteredPlannedConsumptions(PlannedConsumptionFilter filter) {
        return (Vector)new getFilteredPlannedConsumptions().call(new Object[]{filter}, context);
    }

    @Override
    public PlannedProductionFilter createPlannedProductionFilter() {
        return (PlannedProductionFilter)new createPlannedProductionFilter().call(new Object[]{}, context);
    }

    @Override
    public Vector getFilteredPlannedProductions(PlannedProductionFilter filter) {
        return (Vector)new getFilteredPlannedProductions().call(new Object[]{filter}, context);
    }

    @Override
    public ProcessStepConsumedSublotInfoFilter createProcessStepConsumedSublotInfoFilter() {
        return (ProcessStepConsumedSublotInfoFilter)new createProcessStepConsumedSublotInfoFilter().call(new Object[]{}, context);
    }

    @Override
    public Vector getFilteredProcessStepConsumedSublotInfos(ProcessStepConsumedSublotInfoFilter filter) {
        return (Vector)new getFilteredProcessStepConsumedSublotInfos().call(new Object[]{filter}, context);
    }

    @Override
    public int getFilteredProcessStepConsumedSublotInfoCount(ProcessStepConsumedSublotInfoFilter filter) {
        // The count and the list for consumed sublot infos come from separate function calls.
        // Nothing here ties the two results to the same moment.
        return toInt(new getFilteredProcessStepConsumedSublotInfoCount().call(new Object[]{filter}, context));
    }

    @Override
    public OrderStepOutputFilter createOrderStepOutputFilter() {
        return (OrderStepOutputFilter)new createOrderStepOutputFilter().call(new Object[]{}, context);
    }

    @Override
    public int getFilteredOrderStepOutputCount(OrderStepOutputFilter filter) {
        return toInt(new getFilteredOrderStepOutputCount().call(new Object[]{filter}, context));
    }

    @Override
    public Vector getFilteredOrderStepOutputs(OrderStepOutputFilter filter) {
        return (Vector)new getFilteredOrderStepOutputs().call(new Object[]{filter}, context);
    }

    @Override
    public ATDefinition createATDefinition(String atDef) {
        // The definition name is passed as the single argument. The result is cast to
        // ATDefinition, so any other returned type fails here.
        return (ATDefinition)new createATDefinition().call(new Object[]{atDef}, context);
    }

    @Override
    public DataCollectionSet createDCSDefinition(String dcsName) {
        // Same pattern for data collection sets: one name argument, with the result cast to
        // DataCollectionSet.
        return (DataCollectionSet)new createDCSDefinition().call(new Object[]{dcsName}, context);
    }

  @Override
  public DsImage createImage(String name) {
    // The cast only checks the type, so a null result from the function passes through as null.
    return (DsImage) new createImage().call(new Object[] { name }, context);
  }

  @Override
  public ResourceCondition createResourceCondition(String name) {
    return (ResourceCondition) new createResourceCondition().call(new Object[] { name }, context);
  }

  @Override
  public ResourceRoute createResourceRoute(String name) {
    return (ResourceRoute) new createResourceRoute().call(new Object[] { name }, context);
  }

  @Override
  public ProductionQueue createProductionQueue(String name) {
    return (ProductionQueue) new createProductionQueue().call(new Object[] { name }, context);
  }

  @Override
  public NamedFilterFilter createNamedFilterFilter() {
    // Takes no arguments, but an empty array is still passed because call expects an argument
    // array, never null.
    return (NamedFilterFilter) new createNamedFilterFilter().call(new Object[] {}, context);
  }

  @Override
  public void clearFormTaskCache() {
    // The return value of the clear function is ignored; only its side effect on the form task
    // cache matters.
    new clearFormTaskCache().call(new Object[] {}, context);
  }

  @Override
  public FormTask createFormTask(String name) {
    return (FormTask) new createFormTask().call(new Object[] { name }, context);
  }

  @Override
  public FormTaskFilter createFormTaskFilter() {
    return (FormTaskFilter) new createFormTaskFilter().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredFormTaskCount(FormTaskFilter filter) {
    // The count comes back as an Object and is narrowed through toInt rather than cast, so the
    // function's numeric return type need not be exactly Integer.
    return toInt(new getFilteredFormTaskCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredFormTasks(FormTaskFilter filter) {
    // Returned as a raw Vector; callers must cast each element themselves, and nothing here checks
    // the element type.
    return (Vector) new getFilteredFormTasks().call(new Object[] { filter }, context);
  }

  @Override
  public FormTask getFormTaskByName(String name) {
    // A name with no matching form task yields whatever the function returns, passed through
    // unchanged; a null result is not turned into an exception here.
    return (FormTask) new getFormTaskByName().call(new Object[] { name }, context);
  }

  @Override
  public void clearTaskGroupCache() {
    new clearTaskGroupCache().call(new Object[] {}, context);
  }

  @Override
  public TaskGroup createTaskGroup(String name) {
    return (TaskGroup) new createTaskGroup().call(new Object[] { name }, context);
  }

  @Override
  public TaskGroupFilter createTaskGroupFilter() {
    return (TaskGroupFilter) new createTaskGroupFilter().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredTaskGroupCount(TaskGroupFilter filter) {
    return toInt(new getFilteredTaskGroupCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredTaskGroups(TaskGroupFilter filter) {
    return (Vector) new getFilteredTaskGroups().call(new Object[] { filter }, context);
  }

  @Override
  public TaskGroup getTaskGroupByName(String name) {
    return (TaskGroup) new getTaskGroupByName().call(new Object[] { name }, context);
  }

  @Override
  public void clearActivitySetTaskCache() {
    new clearActivitySetTaskCache().call(new Object[] {}, context);
  }

  @Override
  public ActivitySetTask createActivitySetTask(String name) {
    return (ActivitySetTask) new createActivitySetTask().call(new Object[] { name }, context);
  }

  @Override
  public ActivitySetTaskFilter createActivitySetTaskFilter() {
    return (ActivitySetTaskFilter) new createActivitySetTaskFilter().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredActivitySetTaskCount(ActivitySetTaskFilter filter) {
    return toInt(new getFilteredActivitySetTaskCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredActivitySetTasks(ActivitySetTaskFilter filter) {
    return (Vector) new getFilteredActivitySetTasks().call(new Object[] { filter }, context);
  }

  @Override
  public ActivitySetTask getActivitySetTaskByName(String name) {
    return (ActivitySetTask) new getActivitySetTaskByName().call(new Object[] { name }, context);
  }

  @Override
  public void clearEditorTaskCache() {
    new clearEditorTaskCache().call(new Object[] {}, context);
  }

  @Override
  public EditorTask createEditorTask(String name) {
    return (EditorTask) new createEditorTask().call(new Object[] { name }, context);
  }

  @Override
  public EditorTaskFilter createEditorTaskFilter() {
    return (EditorTaskFilter) new createEditorTaskFilter().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredEditorTaskCount(EditorTaskFilter filter) {
    return toInt(new getFilteredEditorTaskCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredEditorTasks(EditorTaskFilter filter) {
    return (Vector) new getFilteredEditorTasks().call(new Object[] { filter }, context);
  }

  @Override
  public EditorTask getEditorTaskByName(String name) {
    // The lookup result is returned without checks, so callers must handle a null result the same
    // way as in the other ByName lookups.
    return (EditorTask) new getEditorTaskByName().call(new Object[] { name }, context);
  }

  @Override
  public AddOn getLibraryByName(String name) {
    // Library lookups return AddOn, so the library function's result must be an AddOn or this cast
    // fails.
    return (AddOn) new getLibraryByName().call(new Object[] { name }, context);
  }

  @Override
  public AddOn getLibraryByKey(long key) {
    // The long key is autoboxed to Long inside the Object array, so the function receives a Long,
    // never a primitive.
    return (AddOn) new getLibraryByKey().call(new Object[] { key }, context);
  }

  @Override
  public void clearLiveDataTagSetDefinitionCache() {
    new clearLiveDataTagSetDefinitionCache().call(new Object[] {}, context);
  }

  @Override
  public void clearLiveDataTemplateCache() {
    new clearLiveDataTemplateCache().call(new Object[] {}, context);
  }

  @Override
  public LDTagSetDefinition createLiveDataTagSetDefinition(String name) {
    return (LDTagSetDefinition) new createLiveDataTagSetDefinition().call(new Object[] { name }, context);
  }

  @Override
  public LDTagSetDefinitionFilter createLiveDataTagSetDefinitionFilter() {
    return (LDTagSetDefinitionFilter) new createLiveDataTagSetDefinitionFilter().call(new Object[] {}, context);
  }

  @Override
  public LDTemplate createLiveDataTemplate(String name) {
    return (LDTemplate) new createLiveDataTemplate().call(new Object[] { name }, context);
  }

  @Override
  public LDTemplateFilter createLiveDataTemplateFilter() {
    return (LDTemplateFilter) new createLiveDataTemplateFilter().call(new Object[] {}, context);
  }

  @Override
  public int getFilteredLiveDataTagSetDefinitionCount(LDTagSetDefinitionFilter filter) {
    // Narrowed through toInt in the same way as the other count methods.
    return toInt(new getFilteredLiveDataTagSetDefinitionCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredLiveDataTagSetDefinitions(LDTagSetDefinitionFilter filter) {
    return (Vector) new getFilteredLiveDataTagSetDefinitions().call(new Object[] { filter }, context);
  }

  @Override
  public int getFilteredLiveDataTemplateCount(LDTemplateFilter filter) {
    return toInt(new getFilteredLiveDataTemplateCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredLiveDataTemplates(LDTemplateFilter filter) {
    return (Vector) new getFilteredLiveDataTemplates().call(new Object[] { filter }, context);
  }

  @Override
  public LDTagSetDefinition getLiveDataTagSetDefinitionByName(String name) {
    return (LDTagSetDefinition) new getLiveDataTagSetDefinitionByName().call(new Object[] { name }, context);
  }

  @Override
  public LDTemplate getLiveDataTemplateByName(String name) {
    return (LDTemplate) new getLiveDataTemplateByName().call(new Object[] { name }, context);
  }

  @Override
  public LDTagSetDefinition getLiveDataTagSetDefinitionByKey(long ldTagSetDefinitionKey) {
    // The key parameter is autoboxed to Long, the same as the other ByKey lookups, despite its
    // longer name.
    return (LDTagSetDefinition) new getLiveDataTagSetDefinitionByKey().call(new Object[] { ldTagSetDefinitionKey }, context);
  }

  @Override
  public LDTemplate getLiveDataTemplateByKey(long ldTemplateKey) {
    return (LDTemplate) new getLiveDataTemplateByKey().call(new Object[] { ldTemplateKey }, context);
  }

  @Override
  public void clearAreaCache() {
    new clearAreaCache().call(new Object[] {}, context);
  }

  @Override
  public Area createArea(String name) {
    return (Area) new createArea().call(new Object[] { name }, context);
  }

  @Override
  public AreaFilter createAreaFilter() {
    return (AreaFilter) new createAreaFilter().call(new Object[] {}, context);
  }

  @Override
  public Area getAreaByKey(long key) {
    // The long key is boxed to Long; a key with no match returns whatever the function yields,
    // with no check here.
    return (Area) new getAreaByKey().call(new Object[] { key }, context);
  }

  @Override
  public Area getAreaByName(String name) {
    return (Area) new getAreaByName().call(new Object[] { name }, context);
  }

  @Override
  public int getFilteredAreaCount(AreaFilter filter) {
    return toInt(new getFilteredAreaCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredAreas(AreaFilter filter) {
    return (Vector) new getFilteredAreas().call(new Object[] { filter }, context);
  }

  @Override
  public void clearSiteCache() {
    new clearSiteCache().call(new Object[] {}, context);
  }

  @Override
  public Site createSite(String name) {
    return (Site) new createSite().call(new Object[] { name }, context);
  }

  @Override
  public SiteFilter createSiteFilter() {
    return (SiteFilter) new createSiteFilter().call(new Object[] {}, context);
  }

  @Override
  public Site getSiteByKey(long key) {
    return (Site) new getSiteByKey().call(new Object[] { key }, context);
  }

  @Override
  public Site getSiteByName(String name) {
    return (Site) new getSiteByName().call(new Object[] { name }, context);
  }

  @Override
  public int getFilteredSiteCount(SiteFilter filter) {
    return toInt(new getFilteredSiteCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredSites(SiteFilter filter) {
    return (Vector) new getFilteredSites().call(new Object[] { filter }, context);
  }

  @Override
  public void clearShiftCache() {
    new clearShiftCache().call(new Object[] {}, context);
  }

  @Override
  public Shift createShift(String name) {
    return (Shift) new createShift().call(new Object[] { name }, context);
  }

  @Override
  public ShiftFilter createShiftFilter() {
    return (ShiftFilter) new createShiftFilter().call(new Object[] {}, context);
  }

  @Override
  public Shift getShiftByKey(long key) {
    // Same boxing of the long key to Long as the other key lookups.
    return (Shift) new getShiftByKey().call(new Object[] { key }, context);
  }

  @Override
  public Shift getShiftByName(String name) {
    return (Shift) new getShiftByName().call(new Object[] { name }, context);
  }

  @Override
  public int getFilteredShiftCount(ShiftFilter filter) {
    return toInt(new getFilteredShiftCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredShifts(ShiftFilter filter) {
    return (Vector) new getFilteredShifts().call(new Object[] { filter }, context);
  }

  @Override
  public Shift getCurrentShift() {
    // Reads the current shift through the shared context, so the result depends on earlier
    // setCurrentShift calls made through the same context.
    return (Shift) new getCurrentShift().call(new Object[] {}, context);
  }

  @Override
  public void setCurrentShift(Shift shift) {
    // A null shift is passed straight to the function in the argument array; any handling of null
    // is left to setCurrentShift.
    new setCurrentShift().call(new Object[] { shift }, context);
  }

  @Override
  public void clearWorkScheduleCache() {
    new clearWorkScheduleCache().call(new Object[] {}, context);
  }

  @Override
  public WorkSchedule createWorkSchedule(String name) {
    return (WorkSchedule) new createWorkSchedule().call(new Object[] { name }, context);
  }

  @Override
  public WorkScheduleFilter createWorkScheduleFilter() {
    return (WorkScheduleFilter) new createWorkScheduleFilter().call(new Object[] {}, context);
  }

  @Override
  public WorkSchedule getWorkScheduleByKey(long key) {
    return (WorkSchedule) new getWorkScheduleByKey().call(new Object[] { key }, context);
  }

  @Override
  public WorkSchedule getWorkScheduleByName(String name) {
    return (WorkSchedule) new getWorkScheduleByName().call(new Object[] { name }, context);
  }

  @Override
  public int getFilteredWorkScheduleCount(WorkScheduleFilter filter) {
    return toInt(new getFilteredWorkScheduleCount().call(new Object[] { filter }, context));
  }

  @Override
  public Vector getFilteredWorkSchedules(WorkScheduleFilter filter) {
    return (Vector) new getFilteredWorkSchedules().call(new Object[] { filter }, context);
  }

  @Override
  public void clearConnectionCache() {
    // Clears only the connection cache; filters created earlier through createConnectionFilter are
    // not reset by this call.
    new clearConnectionCache().call(new Object[] {}, context);
  }

  @Override
  public ConnectionFilter createConnectionFilter() {
    return (ConnectionFilter) new createConnectionFilter().call(new Object[] {}, context);
  }

  @Override
  public Vector getFilteredConnections(ConnectionFilter filter) {
    // Unlike most entity groups here, connections have no count function, so callers needing a
    // count take the size of this Vector.
    return (Vector) new getFilteredConnections().call(new Object[] { filter }, context);
  }

  @Override
  public void clearPortCache() {
    new clearPortCache().call(new Object[] {}, context);
  }

  @Override
  public PortFilter createPortFilter() {
    return (PortFilter) new createPortFilter().call(new Object[] {}, context);
  }

  @Override
  public Vector getFilteredPorts(PortFilter filter) {
    // Ports also lack a count function; use the size of the returned Vector.
    return (Vector) new getFilteredPorts().call(new Object[] { filter }, context);
  }

  @Override
  public void clearPalletCache() {
    // Pallets expose only a cache clear here, with no create, filter or lookup methods.
    new clearPalletCache().call(new Object[] {}, context);
  }

	/**
	 * Each wrapper builds a fresh function object per call and casts its untyped result to the
	 * declared type. A function that returns some other type shows up as a ClassCastException at
	 * the cast, not inside the function.
	 */
	public Pallet createPallet(String name) 
	{
		return (Pallet)new createPallet().call(new Object[] { name }, context);
	}

	public PalletFilter createPalletFilter()
	{
		return (PalletFilter)new createPalletFilter().call(new Object[]{  }, context);
	}

	/**
	 * The primitive key is boxed into a Long because the function takes its arguments as Object[].
	 * The key lookups for storage units, classes, zones and inventory batches pass their keys the
	 * same way.
	 */
	public Pallet getPalletByKey(long key)
	{
		return (Pallet)new getPalletByKey().call(new Object[] { new Long(key) }, context);
	}

	public Pallet getPalletByName(String name)
	{
		return (Pallet)new getPalletByName().call(new Object[] { name }, context);
	}

	public int getFilteredPalletCount(PalletFilter filter)
	{
		// The function returns an untyped object, and toInt turns it into the int the interface
		// promises. The other count methods that return int use the same conversion.
		return toInt(new getFilteredPalletCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredPallets(PalletFilter filter)
	{
		// The function's result is cast straight to Vector. A null result reaches the caller as
		// null, and a result of another collection type fails at this cast.
		return (Vector)new getFilteredPallets().call(new Object[] { filter }, context);
	}

	/**
	 * Cache clears pass an empty argument array and ignore the result. Any effect is confined to
	 * what the function itself keeps.
	 */
	public void clearStorageUnitCache() 
	{
		new clearStorageUnitCache().call(new Object[] {  }, context);
	}

	public StorageUnit createStorageUnit(String name)
	{
		return (StorageUnit)new createStorageUnit().call(new Object[] { name }, context);
	}

	public StorageUnitFilter createStorageUnitFilter()
	{
		return (StorageUnitFilter)new createStorageUnitFilter().call(new Object[]{  }, context);
	}

	public StorageUnit getStorageUnitByKey(long key)
	{
		return (StorageUnit)new getStorageUnitByKey().call(new Object[] { new Long(key) }, context);
	}

	public StorageUnit getStorageUnitByName(String name)
	{
		return (StorageUnit)new getStorageUnitByName().call(new Object[] { name }, context);
	}

	public int getFilteredStorageUnitCount(StorageUnitFilter filter)
	{
		return toInt(new getFilteredStorageUnitCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredStorageUnits(StorageUnitFilter filter)
	{
		return (Vector)new getFilteredStorageUnits().call(new Object[] { filter }, context);
	}

	public void clearStorageUnitClassCache() 
	{ 
		new clearStorageUnitClassCache().call(new Object[] {  }, context);
	}

	public StorageUnitClass createStorageUnitClass(String name)
	{
		return (StorageUnitClass)new createStorageUnitClass().call(new Object[] { name }, context);
	}

	public StorageUnitClassFilter createStorageUnitClassFilter()
	{
		return (StorageUnitClassFilter)new createStorageUnitClassFilter().call(new Object[]{  }, context);
	}

	public StorageUnitClass getStorageUnitClassByKey(long key)
	{
		return (StorageUnitClass)new getStorageUnitClassByKey().call(new Object[] { new Long(key) }, context);
	}

	public StorageUnitClass getStorageUnitClassByName(String name)
	{
		return (StorageUnitClass)new getStorageUnitClassByName().call(new Object[] { name }, context);
	}

	public int getFilteredStorageUnitClassCount(StorageUnitClassFilter filter)
	{
		return toInt(new getFilteredStorageUnitClassCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredStorageUnitClasses(StorageUnitClassFilter filter)
	{
		return (Vector)new getFilteredStorageUnitClasses().call(new Object[] { filter }, context);
	}

	public void clearStorageZoneCache() 
	{
		new clearStorageZoneCache().call(new Object[] {  }, context);
	}

	public StorageZone createStorageZone(String name)
	{
		return (StorageZone)new createStorageZone().call(new Object[] { name }, context);
	}

	public StorageZoneFilter createStorageZoneFilter()
	{
		return (StorageZoneFilter)new createStorageZoneFilter().call(new Object[]{  }, context);
	}

	public StorageZone getStorageZoneByKey(long key)
	{
		return (StorageZone)new getStorageZoneByKey().call(new Object[] { new Long(key) }, context);
	}

	public StorageZone getStorageZoneByName(String name)
	{
		return (StorageZone)new getStorageZoneByName().call(new Object[] { name }, context);
	}

	public int getFilteredStorageZoneCount(StorageZoneFilter filter)
	{
		return toInt(new getFilteredStorageZoneCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredStorageZones(StorageZoneFilter filter)
	{
		return (Vector)new getFilteredStorageZones().call(new Object[] { filter }, context);
	}

	public ProcessStepProducedSublotInfoFilter createProcessStepProducedSublotInfoFilter()
	{
		return (ProcessStepProducedSublotInfoFilter)new createProcessStepProducedSublotInfoFilter().call(new Object[]{  }, context);
	}

	public Vector getFilteredProcessStepProducedSublotInfos(ProcessStepProducedSublotInfoFilter filter)
	{
		return (Vector)new getFilteredProcessStepProducedSublotInfos().call(new Object[] { filter }, context);
	}

	public void clearTemplateRecipeCache() 
	{
		new clearTemplateRecipeCache().call(new Object[] {  }, context);
	}

	public TemplateRecipeFilter createTemplateRecipeFilter()
	{
		return (TemplateRecipeFilter)new createTemplateRecipeFilter().call(new Object[]{  }, context);
	}

	/**
	 * The name comes first and the route second in the argument array. The function receives them
	 * in that positional order.
	 */
	public TemplateRecipe createTemplateRecipe(String name, Route route)
	{
		return (TemplateRecipe)new createTemplateRecipe().call(new Object[] { name, route }, context);
	}

	/**
	 * Unlike the other count methods this one returns long and converts with toLong, so callers of
	 * the template recipe count must not narrow it to int on the assumption that all counts share
	 * one type.
	 */
	public long getFilteredTemplateRecipeCount(TemplateRecipeFilter filter)
	{
		return toLong(new getFilteredTemplateRecipeCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredTemplateRecipes(TemplateRecipeFilter filter)
	{
		return (Vector)new getFilteredTemplateRecipes().call(new Object[] { filter }, context);
	}

	public TemplateRecipe getTemplateRecipe(String templateRecipeName)
	{
		return (TemplateRecipe)new getTemplateRecipe().call(new Object[] { templateRecipeName }, context);
	}

	public boolean writeApplicationLogMessage(ApplicationLogItem applicationLogItem, String message)
	{
		// The result is cast to Boolean and unboxed, so a null or non-Boolean return from the log
		// function throws here instead of being reported as false.
		return ((Boolean)new writeApplicationLogMessage().call(new Object[] { applicationLogItem, message }, context)).booleanValue();
	}

	/**
	 * This three-argument form has no paging values, so the function gets only the time range and
	 * the item vector.
	 */
	public List getApplicationLogMessages(java.sql.Time from, java.sql.Time to, Vector applicationLogItems)
	{
		// The function's result is cast to java.util.List before it is returned.
		return (java.util.List)new getApplicationLogMessages().call(new Object[] { from, to, applicationLogItems }, context);
	}

    /**
     * This overload passes five arguments, so the same function object serves both the unpaged and
     * the paged query. The count of array entries tells the two apart, and their order must stay
     * from, to, items, start, size.
     */
    public List getApplicationLogMessages(java.sql.Time from, java.sql.Time to, Vector applicationLogItems, int startNumber, int pageSize)
    {
        // The two ints are boxed so they can travel in the Object[] argument array. startNumber
        // and pageSize are passed on unchanged, with no range check here.
        return (java.util.List)new getApplicationLogMessages().call(new Object[] { from, to, applicationLogItems, new Integer(startNumber), new Integer(pageSize) }, context);
    }

	/**
	 * The count takes the same time range and items as the unpaged message query, so it can be
	 * used to size the pages for the five-argument overload.
	 */
	public int getApplicationLogMessagesCount(java.sql.Time from, java.sql.Time to, Vector applicationLogItems)
	{
		return toInt(new getApplicationLogMessagesCount().call(new Object[] { from, to, applicationLogItems }, context));
	}

	/**
	 * The seven values go into the argument array in this exact order. The function reads them by
	 * position, so swapping symbol and fullName, or factor and offset, would still compile but
	 * create a different unit.
	 */
	public IUnitOfMeasure createUnitOfMeasure(String symbol, String fullName, String type, String system, String targetUomSymbol, BigDecimal factor, BigDecimal offset)
	{
		return (IUnitOfMeasure)new createUnitOfMeasure().call(new Object[] { symbol, fullName, type, system, targetUomSymbol, factor, offset }, context);
	}

	public IUnitOfMeasure getUnitOfMeasureBySymbol(String symbol)
	{
		return (IUnitOfMeasure)new getUnitOfMeasureBySymbol().call(new Object[] { symbol }, context);
	}

	public void clearUnitOfMeasureCache() 
	{
		new clearUnitOfMeasureCache().call(new Object[] {  }, context);
	}

	public UnitOfMeasureFilter createUnitOfMeasureFilter()
	{
		return (UnitOfMeasureFilter)new createUnitOfMeasureFilter().call(new Object[]{  }, context);
	}

	public int getFilteredUnitOfMeasureCount(UnitOfMeasureFilter filter)
	{
		return toInt(new getFilteredUnitOfMeasureCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredUnitOfMeasures(UnitOfMeasureFilter filter)
	{
		return (Vector)new getFilteredUnitOfMeasures().call(new Object[] { filter }, context);
	}

	public SublotStorageHistoryFilter createSublotStorageHistoryFilter()
	{
		return (SublotStorageHistoryFilter)new createSublotStorageHistoryFilter().call(new Object[]{  }, context);
	}

	public Vector getFilteredSublotStorageHistories(SublotStorageHistoryFilter filter)
	{
		return (Vector)new getFilteredSublotStorageHistories().call(new Object[] { filter }, context);
	}

	public InventoryContainerHistoryFilter createInventoryContainerHistoryFilter()
	{
		return (InventoryContainerHistoryFilter)new createInventoryContainerHistoryFilter().call(new Object[]{  }, context);
	}

	public Vector getFilteredInventoryContainerHistories(InventoryContainerHistoryFilter filter)
	{
		return (Vector)new getFilteredInventoryContainerHistories().call(new Object[] { filter }, context);
	}

    /**
     * Options, station and their setters return the Response object from the function as is.
     * Success or failure is left to the caller to read from it.
     */
    public Response getOptionsSetting()
    {
        return (Response)new getOptionsSetting().call(new Object[] { }, context);
    }

    public Response setOptionsSetting(OptionsSetting optionsSetting)
    {
        return (Response)new setOptionsSetting().call(new Object[] { optionsSetting }, context);
    }

    public Response setStation(String name)
    {
        return (Response)new setStation().call(new Object[] { name }, context);
    }

	public Vector getFilteredSublotQuantityHistory(SublotQuantityHistoryFilter filter)
	{
		return (Vector)new getFilteredSublotQuantityHistory().call(new Object[] { filter }, context);
	}

	public SublotQuantityHistoryFilter createSublotQuantityHistoryFilter()
	{
		return (SublotQuantityHistoryFilter)new createSublotQuantityHistoryFilter().call(new Object[]{  }, context);
	}

	/**
	 * The arguments go in the order name, comment, time. The time parameter is the UI Time type,
	 * not java.sql.Time as in the log queries.
	 */
	public StateProxy createStateProxy(String name, String comment, Time time)
	{
		return (StateProxy)new createStateProxy().call(new Object[] { name, comment, time }, context);
	}

	public StateProxy getStateProxyByName(String name)
	{
		return (StateProxy)new getStateProxyByName().call(new Object[] { name }, context);
	}

	public StateProxyFilter createStateProxyFilter()
	{
		return (StateProxyFilter)new createStateProxyFilter().call(new Object[]{  }, context);
	}

	public Vector getFilteredStateProxy(StateProxyFilter filter)
	{
		return (Vector)new getFilteredStateProxy().call(new Object[] { filter }, context);
	}

	public NamedPath createNamedPath(String name)
	{
		return (NamedPath)new createNamedPath().call(new Object[] { name }, context);
	}

	public NamedPathFilter createNamedPathFilter()
	{
		return (NamedPathFilter)new createNamedPathFilter().call(new Object[]{  }, context);
	}

	public Vector getFilteredNamedPaths(NamedPathFilter filter)
	{
		return (Vector)new getFilteredNamedPaths().call(new Object[] { filter }, context);
	}

	public NamedPath getNamedPath(String namedPathName)
	{
		return (NamedPath)new getNamedPath().call(new Object[] { namedPathName }, context);
	}

	public void clearNamedPathCache() 
	{
		new clearNamedPathCache().call(new Object[] {  }, context);
	}

	public SublotRelationFilter createSublotRelationFilter()
	{
		return (SublotRelationFilter)new createSublotRelationFilter().call(new Object[]{  }, context);
	}

	public Vector getFilteredSublotRelations(SublotRelationFilter filter)
	{
		return (Vector)new getFilteredSublotRelations().call(new Object[] { filter }, context);
	}

	public void clearMessagesCache() 
	{
		new clearMessagesCache().call(new Object[] {  }, context);
	}

	public void clearInventoryBatchCache() 
	{
		new clearInventoryBatchCache().call(new Object[] {  }, context);
	}

	public InventoryBatchFilter createInventoryBatchFilter()
	{
		return (InventoryBatchFilter)new createInventoryBatchFilter().call(new Object[]{  }, context);
	}

	public int getFilteredInventoryBatchCount(InventoryBatchFilter filter)
	{
		return toInt(new getFilteredInventoryBatchCount().call(new Object[] { filter }, context));
	}

	public Vector getFilteredInventoryBatches(InventoryBatchFilter filter)
	{
		return (Vector)new getFilteredInventoryBatches().call(new Object[] { filter }, context);
	}

	/**
	 * The batch key is boxed into a Long like the other key lookups, because arguments travel as
	 * Object[].
	 */
	public InventoryBatch getInventoryBatchByKey(long inventoryBatchKey)
	{
		return (InventoryBatch)new getInventoryBatchByKey().call(new Object[] { new Long(inventoryBatchKey) }, context);
	}

	public InventoryBatch getInventoryBatchByName(String inventoryBatchName)
	{
		return (InventoryBatch)new getInventoryBatchByName().call(new Object[] { inventoryBatchName }, context);
	}
}
