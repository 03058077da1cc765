/*
 * Maintains the client-side views of shop-floor objects on top of ServerImpl and routes object
 * operations to the type-specific managers. It builds per-type collections for the active,
 * filtered, historical and configuration views, restores each view's saved filters and persists
 * them per database through FilterSetting. Create, delete, save, refresh, reload, duplicate and
 * cross-reference requests are each dispatched on the object's type to the matching manager or
 * object method. Duplication copies an object's inner data through a byte-array round trip, then
 * resets keys and modification flags so that the copied children are written as new rows. Object
 * counts come from a lazily filled table keyed by class, which is seeded from an OBJECT_COUNT
 * query and invalidated by save, delete and the clear methods.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ATDefinition;
import com.lorvetro.compatibility.client.ATDefinitionFilter;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.ATRowFilter;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Account;
import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.ActivitySetTask;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.ChecklistDefinition;
import com.lorvetro.compatibility.client.ClientUtility;
import com.lorvetro.compatibility.client.Connectable;
import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.DataDictionary;
import com.lorvetro.compatibility.client.DataDictionaryClass;
import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.DisplayItem;
import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.EditorTask;
import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.FSMConfiguration;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FlexibleStateModel;
import com.lorvetro.compatibility.client.FlexibleStateModelFilter;
import com.lorvetro.compatibility.client.FormTask;
import com.lorvetro.compatibility.client.Hierarchy;
import com.lorvetro.compatibility.client.IVPVersionObject;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LDTagSetDefinition;
import com.lorvetro.compatibility.client.LDTemplate;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.client.NamedPath;
import com.lorvetro.compatibility.client.Operation;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.PartClass;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.STADefinition;
import com.lorvetro.compatibility.client.STAInstance;
import com.lorvetro.compatibility.client.STAInstanceFilter;
import com.lorvetro.compatibility.client.SemanticProperty;
import com.lorvetro.compatibility.client.SemanticPropertySet;
import com.lorvetro.compatibility.client.ServerInfo;
import com.lorvetro.compatibility.client.Shift;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.client.StorageUnit;
import com.lorvetro.compatibility.client.StorageUnitClass;
import com.lorvetro.compatibility.client.StorageZone;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.client.TaskGroup;
import com.lorvetro.compatibility.client.TemplateRecipe;
import com.lorvetro.compatibility.client.TestDefinition;
import com.lorvetro.compatibility.client.UDADefinition;
import com.lorvetro.compatibility.client.UnitOfMeasure;
import com.lorvetro.compatibility.client.UoMConversion;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.client.VPVersionConfiguration;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.client.WorkCenterClass;
import com.lorvetro.compatibility.client.WorkInstruction;
import com.lorvetro.compatibility.client.WorkSchedule;
import com.lorvetro.compatibility.client.XRefResults;
import com.lorvetro.compatibility.manager.ObjectManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Preference;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetLink;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTask;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTransition;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetVariable;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClassCarrier;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DConnectionDirection;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DDataObject;
import com.lorvetro.shopflow.common.dataobjects.DDisplayItem;
import com.lorvetro.shopflow.common.dataobjects.DEditorTask;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClassEquipment;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DFormTask;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DGraphInfo;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLDTag;
import com.lorvetro.shopflow.common.dataobjects.DLDTagDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSet;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DPallet;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPartClassPart;
import com.lorvetro.shopflow.common.dataobjects.DPerformerESigDefinition;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DShift;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClassStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTaskItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DVerifierESigDefinition;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClassWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.dataobjects.IStateful;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Registers itself as the default server in its constructor, and every manager getter it calls
 * (getPartManager, getUserManager and the rest) is inherited from ServerImpl.
 */
class ObjectFactory extends ServerImpl {
   /**
    * The view fields stay null until their getter first builds them. clearViews resets all five,
    * so the next call rebuilds the view and reapplies the saved preferences.
    */
   private ObjectCollections m_vActive = null;
   private ObjectCollections m_vSearch = null;
   private ObjectCollections m_vHistory = null;
   /**
    * Holds one ATRow collection per ATDefinition. Unlike the other views, it is rebuilt whenever
    * getATRowFilterView is called with inRefresh set.
    */
   private ObjectCollections m_vATRowSearch = null;
   private ObjectCollections m_vSTAInstanceSearch = null;
   /**
    * Maps a client Class to a Long row count. It is null until getCount first runs, and it is
    * dropped entirely by clearCount() or per type by clearCount(Class), clearCache, save and
    * delete.
    */
   private Hashtable         m_cache = null;
   /**
    * Created with the factory, so preference reads are possible as soon as any view getter runs.
    * Its tables load lazily on the first read.
    */
   private FilterSetting     m_preferences = new FilterSetting ();

   final static Class[] ACTIVE_TOP_LEVEL_CLASSES = {
      AccessPrivilege.class,
      Account.class,
      ActivitySet.class,
      ActivitySetTask.class,
      AddOn.class,
      Application.class,
      Area.class,
      ATDefinition.class,
      BillOfMaterials.class,
      Carrier.class,
      CarrierClass.class,
      ChecklistDefinition.class,
      DataDictionary.class,
      DataCollectionSet.class,
      DeAnzaForm.class,
      DsImage.class,
      DsList.class,
      DsMessages.class,
      EditorTask.class,
      Equipment.class,
      EquipmentClass.class,
      EventSheetHolder.class,
      FlexibleStateModel.class,
      FormTask.class,
      Hierarchy.class,
      LabelDataDefinition.class,
      LabelDesign.class,
      LDTemplate.class,
      LDTagSetDefinition.class,
      LibraryHolder.class,
      Locale.class,
      Location.class,
      NamedPath.class,
      NamedFilter.class,
      MasterRecipe.class,
      Operation.class,
      Part.class,
      PartClass.class,
      ProcessBillOfMaterials.class,
      ProductionLine.class,
      ProductionQueue.class,
      ReportDataDefinition.class,
      ReportDesign.class,
      ResourceCondition.class,
      ResourceRoute.class,
      Route.class,
      SemanticProperty.class,
      SemanticPropertySet.class,
      Shift.class,
      Site.class,
      Station.class,
      StorageUnit.class,
      StorageUnitClass.class,
      StorageZone.class,
      Subroutine.class,
      TaskGroup.class,
      TestDefinition.class,
      TemplateRecipe.class,
      User.class,
      UserGroup.class,
      UnitOfMeasure.class,
      WorkCenter.class,
      WorkCenterClass.class,
      WorkInstruction.class,
      WorkSchedule.class};

   /**
    * The order of this array is the order of the Active view's collections, because createView
    * puts the collection for types[i] at index i. Unlike FILTERED_VIEW_CLASSES, it has no ATRow,
    * FSMConfiguration or STAInstance entry.
    */
   final static Class[] ACTIVE_VIEW_CLASSES = {
      AccessPrivilege.class,
      Account.class,
      AddOn.class,
      ActivitySet.class,
      ActivitySetTask.class,
      Application.class,
      Area.class,
      ATDefinition.class,
      BillOfMaterials.class,
      Carrier.class,
      CarrierClass.class,
      ChecklistDefinition.class,
      DataDictionary.class,
      DataCollectionSet.class,
      EditorTask.class,
      Equipment.class,
      EquipmentClass.class,
      EventSheetHolder.class,
      NamedFilter.class,
      FlexibleStateModel.class,
      DeAnzaForm.class,
      FormTask.class,
      Hierarchy.class,
      DsImage.class,
      LabelDataDefinition.class,
      LabelDesign.class,
      LDTemplate.class,
      LDTagSetDefinition.class,
      LibraryHolder.class,
      DsList.class,
      Locale.class,
      Location.class,
      MasterRecipe.class,
      DsMessages.class,
      Part.class,
      PartClass.class,
      ProcessBillOfMaterials.class,
      ProductionLine.class,
      ProductionQueue.class,
      ReportDataDefinition.class,
      ReportDesign.class,
      ResourceCondition.class,
      ResourceRoute.class,
      Route.class,
      Operation.class,
      SemanticProperty.class,
      SemanticPropertySet.class,
      Shift.class,
      Site.class,
      Station.class,
      StorageUnit.class,
      StorageUnitClass.class,
      StorageZone.class,
      Subroutine.class,
      TaskGroup.class,
      TestDefinition.class,
      TemplateRecipe.class,
      User.class,
      UserGroup.class,
      UnitOfMeasure.class,
      WorkCenter.class,
      WorkCenterClass.class,
      WorkInstruction.class,
      WorkSchedule.class };

   /**
    * getATRowAt and getSTAInstanceAt return positions in this array, so inserting or reordering
    * entries changes the indexes they report. These indexes are cached in static fields.
    */
   final static Class[] FILTERED_VIEW_CLASSES = {
      AccessPrivilege.class,
      Account.class,
      AddOn.class,
      ActivitySet.class,
      ActivitySetTask.class,
      Application.class,
      Area.class,
      ATDefinition.class,
      ATRow.class,
      BillOfMaterials.class,
      Carrier.class,
      CarrierClass.class,
      ChecklistDefinition.class,
      DataDictionary.class,
      DataCollectionSet.class,
      EditorTask.class,
      Equipment.class,
      EquipmentClass.class,
      EventSheetHolder.class,
      NamedFilter.class,
      FlexibleStateModel.class,
      DeAnzaForm.class,
      FormTask.class,
      FSMConfiguration.class,
      Hierarchy.class,
      DsImage.class,
      LabelDataDefinition.class,
      LabelDesign.class,
      LDTemplate.class,
      LDTagSetDefinition.class,
      LibraryHolder.class,
      DsList.class,
      Location.class,
      MasterRecipe.class,
      DsMessages.class,
      Part.class,
      PartClass.class,
      ProcessBillOfMaterials.class,
      ProductionLine.class,
      ProductionQueue.class,
      ReportDataDefinition.class,
      ReportDesign.class,
      ResourceCondition.class,
      ResourceRoute.class,
      Route.class,
      Operation.class,
      SemanticProperty.class,
      SemanticPropertySet.class,
      Shift.class,
      Site.class,
      Station.class,
      StorageUnit.class,
      StorageUnitClass.class,
      StorageZone.class,
      STAInstance.class,
      Subroutine.class,
      TaskGroup.class,
      TestDefinition.class,
      TemplateRecipe.class,
      User.class,
      UserGroup.class,
      UnitOfMeasure.class,
      WorkCenter.class,
      WorkCenterClass.class,
      WorkInstruction.class,
      WorkSchedule.class };

   /**
    * createView is called with source 2 for this list, so each entry becomes an
    * AuditFilteredCollection rather than a plain ObjectCollection.
    */
   final static Class[] HISTORICAL_VIEW_CLASSES = {
      AccessPrivilege.class,
      Account.class,
      AddOn.class,
      ActivitySet.class,
      Application.class,
      Area.class,
      ATDefinition.class,
      BillOfMaterials.class,
      Carrier.class,
      CarrierClass.class,
      ChecklistDefinition.class,
      DataCollectionSet.class,
      Equipment.class,
      EquipmentClass.class,
      EventSheetHolder.class,
      NamedFilter.class,
      DeAnzaForm.class,
      FSMConfiguration.class,
      DsImage.class,
      LabelDataDefinition.class,
      LabelDesign.class,
      LibraryHolder.class,
      LDTemplate.class,
      LDTagSetDefinition.class,
      DsList.class,
      Location.class,
      MasterRecipe.class,
      DsMessages.class,
      Part.class,
      PartClass.class,
      ProcessBillOfMaterials.class,
      ProductionLine.class,
      ProductionQueue.class,
      ReportDataDefinition.class,
      ReportDesign.class,
      ResourceCondition.class,
      ResourceRoute.class,
      Route.class,
      Operation.class,
      SemanticProperty.class,
      SemanticPropertySet.class,
      Shift.class,
      Site.class,
      Station.class,
      StorageUnit.class,
      StorageUnitClass.class,
      StorageZone.class,
      Subroutine.class,
      TestDefinition.class,
      TemplateRecipe.class,
      UDADefinition.class,
      User.class,
      UserGroup.class,
      UnitOfMeasure.class,
      WorkCenter.class,
      WorkCenterClass.class,
      WorkInstruction.class,
      WorkSchedule.class };

   /**
    * Each single-type array below backs a one-collection view that is rebuilt on every call and
    * fed into getExportCollections.
    */
   final static Class[] CONFIGURATION_VIEW_CLASSES = {
      UDADefinition.class };

   final static Class[] FSM_CONFIGURATION_VIEW_CLASSES = {
      FSMConfiguration.class };

   final static Class[] VPVERSION_CONFIGURATION_VIEW_CLASSES = {
      VPVersionConfiguration.class };

   final static Class[] ATROW = {
      ATRow.class };

   final static Class[] NAMED_PATH_TEMP = {
      NamedPath.class };

   /**
    * Static cache for the index of ATRow in FILTERED_VIEW_CLASSES, shared by all instances. The
    * value -1 means it has not been found yet, so the search runs again on the next call.
    */
   static int FILTERATROWAT = -1;

   static int FILTERSTAINSTANCEAT = -1;

   ObjectFactory(
      ServerInfo info)
   throws Exception {
      super(info);
      // Installs this instance as the default server right after the base constructor has run,
      // before any view or manager access.
      setDefaultServer(this);
   }

   /**
    * Reports access control as on for every caller, with no dependence on the user or the server
    * settings.
    */
   public boolean isAccessControlEnabled() {
      return true;
   }
   
   /**
    * Only drops the references. The collections already handed out keep working, but later view
    * getters build fresh ones and reread the preferences.
    */
   protected void clearViews() {
      m_vActive = null;
      m_vHistory = null;
      m_vSearch = null;
      m_vATRowSearch = null;
      m_vSTAInstanceSearch = null;
   }

   private Filter createFilter(Class type, short source) {
      // Passes the view source through to FilterFactory together with the fixed argument 100, so
      // that every collection built by createView gets a filter made the same way.
      return FilterFactory.createFilter(this, type, 100, source);
   }

   /**
    * Source 1 builds live collections and source 2 builds audit collections. Any other source
    * value leaves every slot of the array null, and those nulls go into the ObjectCollections
    * unchanged.
    */
   private ObjectCollections createView(
      String name,
      short source,
      Class[] types) {
      // Create a set of filters...
      IObjectCollection[] collections = new IObjectCollection[types.length];

      for (int i = 0; i < types.length; i++) {
         // Three configuration types get their own collection classes. UDADefinition is given a
         // bare FilteredCollection, and all other types get an ObjectCollection.
         if (source == 1) {
            if (types[i] == UDADefinition.class) {
            	collections[i] = new FilteredCollection(this, types[i], createFilter(types[i], source));
            } else if (types[i] == FSMConfiguration.class) {
               collections[i] = new FSMConfigurationCollection(this, types[i], createFilter(types[i], source));
            } else if (types[i] == VPVersionConfiguration.class) {
               collections[i] = new VPConfigurationCollection(this, types[i], createFilter(types[i], source));
            } else {
               collections[i] = new ObjectCollection(this, types[i], createFilter(types[i], source));
            }
         } else if (source == 2) {
            // In the historical view the type does not matter: each entry is audit-filtered.
            collections[i] = new AuditFilteredCollection(this, types[i], createFilter(types[i], source));
         }
      }

      // Create a set of collections...
      ObjectCollections result = new ObjectCollections();

      result.setName(name);
      result.setCollections(collections);

      return result;
   }

   /**
    * types must be a non-null list of ATDefinition objects. Each definition gets its own ATRow
    * collection tagged with the definition's name, so the rows are grouped per definition rather
    * than in one ATRow collection.
    */
   private ObjectCollections createATRowView(String name, List types) {
      // Create a set of filters...
      FilterCollection[] collections = new FilterCollection[types.size()];

      for (int i = 0; i < types.size(); i++) {
         collections[i] = new FilterCollection(this, ATRow.class);
         // FilterSetting.get later uses the owner name as the preference key, so it must be unique
         // among the definitions for saved filters not to overwrite each other.
         collections[i].setOwnerObjectName(((ATDefinition)types.get(i)).getName());
      }

      // Create a set of collections...
      ObjectCollections result = new ObjectCollections();

      result.setName(name);
      result.setCollections(collections);

      return result;
   }

   /**
    * Does the same as createATRowView, but for STAInstance collections grouped by
    * FlexibleStateModel name. types must contain only FlexibleStateModel objects.
    */
   private ObjectCollections createSTAInstanceView(String name, List types) {
      // Create a set of filters...
      FilterCollection[] collections = new FilterCollection[types.size()];

      for (int i = 0; i < types.size(); i++) {
          collections[i] = new FilterCollection(this, STAInstance.class);
          collections[i].setOwnerObjectName(((FlexibleStateModel)types.get(i)).getName());
      }

      // Create a set of collections...
      ObjectCollections result = new ObjectCollections();

      result.setName(name);
      result.setCollections(collections);

      return result;
   }

   /**
    * Scans FILTERED_VIEW_CLASSES once and caches the position. With the current array, ATRow is
    * the ninth entry, so the method returns 8.
    */
   public int getATRowAt() {
      if (FILTERATROWAT == -1) {
         for (int i = 0; i < FILTERED_VIEW_CLASSES.length; i++) {
            if (FILTERED_VIEW_CLASSES[i].equals(ATRow.class)) {
               FILTERATROWAT = i;
               break;
            }
         }
      }

      return FILTERATROWAT;
   }

   /**
    * With the current array, STAInstance comes after StorageZone at position 54, and that value is
    * cached in FILTERSTAINSTANCEAT after the first scan.
    */
   public int getSTAInstanceAt() {
       if (FILTERSTAINSTANCEAT == -1) {
          for (int i = 0; i < FILTERED_VIEW_CLASSES.length; i++) {
             if (FILTERED_VIEW_CLASSES[i].equals(STAInstance.class)) {
                FILTERSTAINSTANCEAT = i;
                break;
             }
          }
       }

       return FILTERSTAINSTANCEAT;
    }

   /**
    * Used for the Filter view. Every entry becomes a FilterCollection, which holds child filtered
    * collections added later from the preferences rather than a single filter.
    */
   private ObjectCollections createView(String name, Class[] types) {
      // Create a set of filters...
      FilterCollection[] collections = new FilterCollection[types.length];

      for (int i = 0; i < types.length; i++) {
         collections[i] = new FilterCollection(this, types[i]);
      }

      // Create a set of collections...
      ObjectCollections result = new ObjectCollections();

      result.setName(name);
      result.setCollections(collections);

      return result;
   }

   /**
    * Runs the inherited login first, so that the site cache belongs to the logged-in session. If
    * that login throws, none of the cache limits below are changed.
    */
   public User login(
      String userName,
      String password)
   throws MESException {
      User result = super.login(userName, password);
      // Integer.MAX_VALUE is set as the maximum size of each listed site cache in turn. A type
      // that is missing from this list keeps whatever limit the cache had before.
      int per = Integer.MAX_VALUE;

      getSiteCache().getAccessPrivilegeCache().setMaximumSize(per);
      getSiteCache().getAccountCache().setMaximumSize(per);
      getSiteCache().getActivitySetCache().setMaximumSize(per);
      getSiteCache().getApplicationCache().setMaximumSize(per);
      getSiteCache().getAreaCache().setMaximumSize(per);
      getSiteCache().getATDefinitionCache().setMaximumSize(per);
      getSiteCache().getBomCache().setMaximumSize(per);
      getSiteCache().getCarrierCache().setMaximumSize(per);
      getSiteCache().getCarrierClassCache().setMaximumSize(per);
      getSiteCache().getChecklistCache().setMaximumSize(per);
      getSiteCache().getFormCache().setMaximumSize(per);
      getSiteCache().getEventSheetCache().setMaximumSize(per);
      getSiteCache().getDataDictionaryCache().setMaximumSize(per);
      getSiteCache().getDataDictionaryClassCache().setMaximumSize(per);
      getSiteCache().getDCSDefinitionCache().setMaximumSize(per);
      getSiteCache().getEquipmentCache().setMaximumSize(per);
      getSiteCache().getEquipmentClassCache().setMaximumSize(per);
      getSiteCache().getNamedFilterCache().setMaximumSize(per);
      getSiteCache().getNamedPathCache().setMaximumSize(per);
      getSiteCache().getHierarchyCache().setMaximumSize(per);
      getSiteCache().getImageCache().setMaximumSize(per);
      getSiteCache().getLabelDataDefinitionCache().setMaximumSize(per);
      getSiteCache().getLabelDesignCache().setMaximumSize(per);
      getSiteCache().getListCache().setMaximumSize(per);
      getSiteCache().getLocaleCache().setMaximumSize(per);
      getSiteCache().getLocationCache().setMaximumSize(per);
      getSiteCache().getMasterRecipeCache().setMaximumSize(per);
      getSiteCache().getMessagesCache().setMaximumSize(per);
      getSiteCache().getPalletCache().setMaximumSize(per);
      getSiteCache().getPartCache().setMaximumSize(per);
      getSiteCache().getPartClassCache().setMaximumSize(per);
      getSiteCache().getProcessBomCache().setMaximumSize(per);
      getSiteCache().getProductionLineCache().setMaximumSize(per);
      getSiteCache().getProductionQueueCache().setMaximumSize(per);
      getSiteCache().getReportDataDefinitionCache().setMaximumSize(per);
      getSiteCache().getReportDesignCache().setMaximumSize(per);
      getSiteCache().getResourceConditionCache().setMaximumSize(per);
      getSiteCache().getResourceRouteCache().setMaximumSize(per);
      getSiteCache().getRouteCache().setMaximumSize(per);
      getSiteCache().getOperationCache().setMaximumSize(per);
      getSiteCache().getShiftCache().setMaximumSize(per);
      getSiteCache().getSiteCache().setMaximumSize(per);
      getSiteCache().getStationCache().setMaximumSize(per);
      getSiteCache().getStorageUnitCache().setMaximumSize(per);
      getSiteCache().getStorageUnitClassCache().setMaximumSize(per);
      getSiteCache().getStorageZoneCache().setMaximumSize(per);
      getSiteCache().getSubroutineCache().setMaximumSize(per);
      getSiteCache().getTestDefinitionCache().setMaximumSize(per);
      getSiteCache().getTemplateRecipeCache().setMaximumSize(per);
      getSiteCache().getUDADefinitionCache().setMaximumSize(per);
      getSiteCache().getUserCache().setMaximumSize(per);
      getSiteCache().getUserGroupCache().setMaximumSize(per);
      getSiteCache().getUnitOfMeasureCache().setMaximumSize(per);
      getSiteCache().getWorkCenterCache().setMaximumSize(per);
      getSiteCache().getWorkCenterClassCache().setMaximumSize(per);
      getSiteCache().getWorkInstructionCache().setMaximumSize(per);
      getSiteCache().getWorkScheduleCache().setMaximumSize(per);
      getSiteCache().getAddOnCache().setMaximumSize(per);
      getSiteCache().getFlexibleStateModelCache().setMaximumSize(per);
      getSiteCache().getSemanticPropertyCache().setMaximumSize(per);
      getSiteCache().getSemanticPropertySetCache().setMaximumSize(per);
      getSiteCache().getVPVersionConfigurationCache().setMaximumSize(per);
      getSiteCache().getActivitySetTaskCache().setMaximumSize(per);
      getSiteCache().getEditorTaskCache().setMaximumSize(per);
      getSiteCache().getFormTaskCache().setMaximumSize(per);
      getSiteCache().getLdTemplateCache().setMaximumSize(per);
      getSiteCache().getLdTagSetDefinitionCache().setMaximumSize(per);

      return result;
   }

   /**
    * The preference read for "Active" returns a table keyed by fully qualified class name, as
    * FilterSetting.get stores it. The cast to FilteredCollection assumes every collection that
    * createView made for source 1 is one.
    */
   ObjectCollections getActiveView() {
      if (m_vActive == null) {
         m_vActive = createView("Active", (short) 1, ACTIVE_VIEW_CLASSES);

         Hashtable prefs = (Hashtable)m_preferences.read(m_vActive.getName());

         if (prefs != null) {
            IObjectCollection[] collections = m_vActive.getCollections();

            for (int i = 0; i < collections.length; i++) {
               FilteredCollection c = (FilteredCollection)collections[i];
               Object obj = prefs.get(c.getType().getName());

               // A missing entry, or any value that is not a Filter, leaves the filter that
               // createFilter gave the collection.
               if (obj instanceof Filter) {
                  c.setFilter((Filter)obj);
               }
            }
         }
      }

      return m_vActive;
   }

   /**
    * The Filter view saves a Vector of child filters per type, so its preference values are Lists.
    * Each saved list is added back as children of the type's FilterCollection.
    */
   ObjectCollections getFilterView() {
      if (m_vSearch == null) {
         m_vSearch = createView("Filter", FILTERED_VIEW_CLASSES);

         Hashtable prefs = (Hashtable)m_preferences.read(m_vSearch.getName());

         if (prefs != null) {
            IObjectCollection[] collections = m_vSearch.getCollections();

            for (int i = 0; i < collections.length; i++) {
               FilterCollection c = (FilterCollection)collections[i];
               Object obj = prefs.get(c.getType().getName());

               if (obj instanceof List) {
                  c.add((List)obj);
               }
            }
         }
      }

      return m_vSearch;
   }

   /**
    * Passing inRefresh rebuilds the view from the current ATDefinitions and reapplies the saved
    * filters. Otherwise the view built first is reused.
    */
   ObjectCollections getATRowFilterView(boolean inRefresh) {
      if (m_vATRowSearch == null || inRefresh) {
         List list = null;

         try {
            ATDefinitionFilter atdFilter = new ATDefinitionFilter(this);

            // Two fixed search criteria restrict which definitions get an ATRow collection.
            // getExportCollections applies the first of them to its ATDefinition filter as well.
            atdFilter.addSearchBy((short) 9, (short) 3, 1);
            atdFilter.addSearchBy((short) 10, (short) 1, 2);

            list = getATDefinitionManager().getObjects(atdFilter);
         } catch (MESException e) {
            e.printStackTrace();
         }

         m_vATRowSearch = createATRowView("ATRowFilter", list);

         Hashtable prefs = (Hashtable)m_preferences.readATRow(m_vATRowSearch.getName());

         if (prefs != null) {
            IObjectCollection[] collections = m_vATRowSearch.getCollections();

            for (int i = 0; i < collections.length; i++) {
               FilterCollection c = (FilterCollection)collections[i];
               Object obj = null;

               // Every collection in this view has type ATRow, so the saved filters are found
               // through c.toString(). This only succeeds if that string equals the owner object
               // name that FilterSetting.get uses as the key.
               if (c.getType().equals(ATRow.class)) {
                  obj = prefs.get(c.toString());
               } else {
                  obj = prefs.get(c.getType().getName());
               }

               if (obj instanceof List) {
                  c.add((List)obj);
               }
            }
         }
      }

      return m_vATRowSearch;
   }
   
   /**
    * Mirrors getATRowFilterView for STAInstance collections, built from all FlexibleStateModels
    * that have an STADefinition.
    */
   ObjectCollections getSTAInstanceFilterView(boolean inRefresh) {
      if (m_vSTAInstanceSearch == null || inRefresh) {
         List list = null;
         
         //Remove staDef null objects
         Vector remove = new Vector();

         try {
            FlexibleStateModelFilter fsmFilter = new FlexibleStateModelFilter(this);

            list = getFlexibleStateModelManager().getObjects(fsmFilter);  
         } catch (MESException e) {
            e.printStackTrace();
         }
            
         // For each model, getSTADefinition is called once and a null result marks the model for
         // removal. With models A, B and C where only B has no definition, the view gets two
         // collections, for A and C.
         if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
               STADefinition staDef = ((FlexibleStateModel)list.get(i)).getSTADefinition();
               if (staDef == null) {
                   remove.add(list.get(i));
               }
            }
         }
         
         // Remove list objects that has null staDef
         for (int j=0; j < remove.size(); j++) list.remove(remove.get(j));

         m_vSTAInstanceSearch = createSTAInstanceView("STAInstanceFilter", list);

         Hashtable prefs = (Hashtable)m_preferences.readSTAInstance(m_vSTAInstanceSearch.getName());

         if (prefs != null) {
            IObjectCollection[] collections = m_vSTAInstanceSearch.getCollections();

            for (int i = 0; i < collections.length; i++) {
               FilterCollection c = (FilterCollection)collections[i];
               Object obj = null;

               if (c.getType().equals(STAInstance.class)) {
                  obj = prefs.get(c.toString());
               } else {
                  obj = prefs.get(c.getType().getName());
               }

               if (obj instanceof List) {
                  c.add((List)obj);
               }
            }
         }
      }

      return m_vSTAInstanceSearch;
   }

   /**
    * This view is not cached, so each call returns a new set of collections with default filters.
    * None of them are restored from preferences.
    */
   ObjectCollections getConfigurationView() {
      return createView("Configuration", (short) 1, CONFIGURATION_VIEW_CLASSES);
   }

   /**
    * The saved values for "Historical" are Filters keyed by class name, applied to the
    * AuditFilteredCollections that createView made with source 2.
    */
   ObjectCollections getHistoryView() {
      if (m_vHistory == null) {
         m_vHistory = createView("Historical", (short) 2, HISTORICAL_VIEW_CLASSES);

         Hashtable prefs = (Hashtable)m_preferences.read(m_vHistory.getName());

         if (prefs != null) {
            IObjectCollection[] collections = m_vHistory.getCollections();

            for (int i = 0; i < collections.length; i++) {
               AuditFilteredCollection c = (AuditFilteredCollection)collections[i];
               Object obj = prefs.get(c.getType().getName());

               if (obj instanceof Filter) {
                  c.setFilter((Filter)obj);
               }
            }
         }
      }

      return m_vHistory;
   }

   /**
    * Collects the collections to export from six views, in this order. Because getActiveView is
    * evaluated first in the initializer, m_vActive is built before the ActivitySet branch reads it
    * below.
    */
   IObjectCollection[] getExportCollections() {
      Vector result = new Vector();
      ObjectCollections[] views = {
         getActiveView(),
         getConfigurationView(),
         getFSMView(),
         getVPVersionConfigurationView(),
         getATRowView(),
         getNamedPathView()
      };

      for (int i = 0; i < views.length; i++) {
         IObjectCollection[] collections = views[i].getCollections();

         for (int j = 0; j < collections.length; j++) {
            // A DataDictionary collection is not exported as is: a fresh DataDictionaryClass
            // collection stands in its place.
            if (collections[j].getType() == DataDictionary.class) {
               result.add(
                  new ObjectCollection(
                     this,
                     DataDictionaryClass.class,
                     createFilter(
                        DataDictionaryClass.class,
                        (short) 1)));
            } else if (collections[j].getType() == ActivitySet.class) {
               // ActivitySets are exported through a new filter that includes contained objects.
               // Its row limit is copied from the Active view's saved ActivitySet filter when one
               // exists, and otherwise keeps createFilter's default.
               Filter f = createFilter(
                     ActivitySet.class,
                     (short) 1);

               f.setWithContainedOjbect(true);                   

               Hashtable prefs = (Hashtable)m_preferences.read(m_vActive.getName());

               if (prefs != null) {
                  Object obj = prefs.get(collections[j].getType().getName());
                  if (obj != null) {
                     f.setMaxRows(((Filter)obj).getMaxRows());
                  }
               }
                              
               result.add(new ObjectCollection(this, ActivitySet.class, f));
            } else if (collections[j].getType() == ATDefinition.class) {
               // Uses the same first search criterion as the ATRow filter view, so the export
               // covers the same set of definitions for which ATRow collections are built.
               Filter f = createFilter(ATDefinition.class, (short) 1);
               f.addSearchBy((short) 9, (short) 3, 1);

               result.add(new ObjectCollection(this,ATDefinition.class, f));
            } else if (collections[j].getType() == NamedPath.class) {
               // The row limit is set to the number of children the NamedPath collection currently
               // holds. For example, 12 loaded paths give a limit of 12.
               Filter f = createFilter(NamedPath.class, (short) 1);
               int masRows = collections[j].getChildCount();

               f.setMaxRows (masRows);
               result.add(new ObjectCollection(this, NamedPath.class, f));
            } else {
               result.add(collections[j]);
            }
         }
      }

      // Any other collection is exported as the same object that the view holds, carrying its
      // current filter.
      return Utility.toArray(IObjectCollection.class, result);
   }

   /**
    * Empties the site cache for the type and drops its count, so the next getCount requeries it.
    * Clearing DataDictionary also clears DataDictionaryClass through one recursive call.
    */
   void clearCache(Class type) {
      try {
         getSiteCache().getObjectCache(type).clear();

         if (type == DataDictionary.class) {
            clearCache(DataDictionaryClass.class);
         }
      } catch (Exception x) {
         // Cache failures are logged rather than rethrown, and the count entry below is still
         // removed.
         EventLog.dispatchException(x, this, "clearCache(" + Utility.stripClassName(type.getName()) + ")");
      }

      if (m_cache != null) {
         m_cache.remove(type);
      }
   }

   /**
    * A null array does nothing. Otherwise each type is cleared in order, including the
    * DataDictionary cascade.
    */
   void clearCache(Class[] types) {
      if (types != null) {
         for (int i = 0; i < types.length; i++) {
            clearCache(types[i]);
         }
      }
   }

   /**
    * Forgets only one type's count, whereas clearCount() drops the whole table so that the next
    * getCount reruns the OBJECT_COUNT query.
    */
   void clearCount(Class type) {
      if (m_cache != null) {
         m_cache.remove(type);
      }
   }

   void clearCount() {
      m_cache = null;
   }

   /**
    * Looks up collections in the Active view only, building that view if needed. Objects of types
    * outside ACTIVE_VIEW_CLASSES depend on what ObjectCollections.getCollection does with them.
    */
   IObjectCollection getCollection(Object target) {
      return getActiveView().getCollection(target);
   }

   /**
    * args[0] is the name for every type. args[1] is also read for BillOfMaterials, LabelDesign,
    * Part, ProcessBillOfMaterials, ReportDataDefinition and ReportDesign, so callers must pass at
    * least two values for those types.
    */
   Keyed create(
      Class type,
      String[] args)
   throws Exception {
      Keyed result = null;

      if (result instanceof IVPVersionObject) {
         ((IVPVersionObject)result).setRevision(args[1]);
         ((IVPVersionObject)result).setExtendedRevision(args[1]);
      }

      if (type == AccessPrivilege.class) {
         result = getAccessPrivilegeManager().createAccessPrivilege(args[0]);
      } else if (type == Account.class) {
         result = getAccountManager().createAccount(args[0]);
      } else if (type == ActivitySet.class) {
         result = getActivitySetManager().createActivitySet(args[0]);
      } else if (type == Application.class) {
         result = getApplicationManager().create(args[0]);
      } else if (type == Area.class) {
         result = getAreaManager().createArea(args[0]);
      } else if (type == ATDefinition.class) {
         result = getATDefinitionManager().create(args[0]);
      } else if (type == BillOfMaterials.class) {
         result = getBomManager().createBillOfMaterials(args[0], args[1]);
      } else if (type == Carrier.class) {
         result = getCarrierManager().createCarrier(args[0]);
      } else if (type == CarrierClass.class) {
         result = getCarrierClassManager().createCarrierClass(args[0]);
      } else if (type == ChecklistDefinition.class) {
         result = getChecklistManager().create(args[0]);
      } else if (type == DeAnzaForm.class) {
         result = getFormManager().createForm(args[0]);
      } else if (type == DataDictionary.class) {
         result = getDataDictionaryManager().createDataDictionary(args[0]);
      } else if (type == DataCollectionSet.class) {
         result = getDcsManager().create(args[0]);
      } else if (type == EventSheetHolder.class) {
         result = getEventSheetManager().createEventSheetHolder(args[0]);
      } else if (type == Equipment.class) {
         result = getEquipmentManager().createEquipment(args[0]);
      } else if (type == EquipmentClass.class) {
         result = getEquipmentClassManager().createEquipmentClass(args[0]);
      } else if (type == Hierarchy.class) {
         result = getHierarchyManager().createHierarchy(args[0]);
      } else if (type == DsImage.class) {
         result = getImageManager().createImage(args[0]);
      } else if (type == DsList.class) {
         result = getListManager().createList(args[0]);
      } else if (type == LabelDataDefinition.class) {
         result = getLabelDataDefinitionManager().createLabelDataDefinition(args[0]);
      } else if (type == LabelDesign.class) {
         result = getLabelDesignManager().createLabelDesign(args[0], args[1]);
      } else if (type == Locale.class) {
         result = getLocaleManager().createLocale(args[0]);
      } else if (type == Location.class) {
         result = getLocationManager().createLocation(args[0]);
      } else if (type == MasterRecipe.class) {
         result = getMasterRecipeManager().createMasterRecipe(args[0]);
      } else if (type == DsMessages.class) {
         result = getMessagesManager().createMessages(args[0]);
      } else if (type == NamedFilter.class) {
         result = getNamedFilterManager().create(args[0]);
      } else if (type == Operation.class) {
         result = getOperationManager().createOperation(args[0]);
      } else if (type == Pallet.class) {
         result = getPalletManager().createPallet(args[0]);
      } else if (type == Part.class) {
         result = getPartManager().createPart(args[0], args[1]);
      } else if (type == PartClass.class) {
         result = getPartClassManager().createPartClass(args[0]);
      } else if (type == ProcessBillOfMaterials.class) {
         result = getProcessBomManager().createProcessBOM(args[0], args[1]);
      } else if (type == ProductionLine.class) {
         result = getProductionLineManager().createProductionLine(args[0]);
      } else if (type == ProductionQueue.class) {
         result = getProductionQueueManager().createProductionQueue(args[0]);
      } else if (type == ReportDataDefinition.class) {
         result = getReportDataDefinitionManager().createReportDataDefinition(args[0], args[1]);
      } else if (type == ReportDesign.class) {
         result = getReportDesignManager().createReportDesign(args[0], args[1]);
      } else if (type == ResourceCondition.class) {
         result = getResourceConditionManager().createResourceCondition(args[0]);
      } else if (type == ResourceRoute.class) {
         result = getResourceRouteManager().createResourceRoute(args[0]);
      } else if (type == Route.class) {
         result = getRouteManager().createRoute(args[0]);
      } else if (type == Shift.class) {
         result = getShiftManager().createShift(args[0]);
      } else if (type == Site.class) {
         result = getSiteManager().createSite(args[0]);
      } else if (type == Station.class) {
         result = getStationManager().createStation(args[0]);
      } else if (type == StorageUnit.class) {
         result = getStorageUnitManager().createStorageUnit(args[0]);
      } else if (type == StorageUnitClass.class) {
         result = getStorageUnitClassManager().createStorageUnitClass(args[0]);
      } else if (type == StorageZone.class) {
         result = getStorageZoneManager().createStorageZone(args[0]);
      } else if (type == Subroutine.class) {
         result = getSubroutineManager().createSubroutine(args[0]);
      } else if (type == TestDefinition.class) {
         result = getTestDefinitionManager().createTestDefinition(args[0]);
      } else if (type == User.class) {
         result = getUserManager().createUser(args[0]);
      } else if (type == UserGroup.class) {
          result = getUserGroupManager().createUserGroup(args[0]);
      } else if (type == UnitOfMeasure.class) {
         result = getUnitOfMeasureManager().createUnitOfMeasure(args[0]);
      } else if (type == WorkCenter.class) {
         result = getWorkCenterManager().createWorkCenter(args[0]);
      } else if (type == WorkCenterClass.class) {
         result = getWorkCenterClassManager().createWorkCenterClass(args[0]);
      } else if (type == WorkInstruction.class) {
         result = getWorkInstructionManager().createWorkInstruction(args[0]);
      } else if (type == WorkSchedule.class) {
          result = getWorkScheduleManager().createWorkSchedule(args[0]);
      } else if (type == AddOn.class) {
          result = getAddOnManager().createAddOn(args[0]);
      } else if (type == FlexibleStateModel.class) {
          result = getFlexibleStateModelManager().createFlexibleStateModel(args[0]);
      } else if (type == SemanticProperty.class) {
         result = getSemanticPropertyManager().createSemanticProperty (args [0]);
      } else if (type == SemanticPropertySet.class) {
         result = getSemanticPropertySetManager().createSemanticPropertySet (args [0]);
      } else if (type == LibraryHolder.class) {
          result = getLibraryHolderManager().createLibraryHolder(args[0]);
      } else if (type == ActivitySetTask.class) {
          result = getActivitySetTaskManager().createActivitySetTask(args[0]);
      } else if (type == EditorTask.class) {
          result = getEditorTaskManager().createEditorTask(args[0]);
      } else if (type == FormTask.class) {
          result = getFormTaskManager().creatFormTask(args[0]);
      } else if (type == TaskGroup.class) {
          result = getTaskGroupManager().creatTaskGroup(args[0]);
      } else if (type == LDTemplate.class) {
          result = getLDTemplateManager().createLDTemplate(args[0]);
      } else if (type == LDTagSetDefinition.class) {
          result = getLDTagSetDefinitionManager().createLDTagSetDefinition(args[0]);
      } else if (type == TemplateRecipe.class) {
          result = getTemplateRecipeManager().createTemplateRecipe(args[0]);
      }

      // A created object is added to its Active view collection at once. A type with no branch
      // raises IllegalArgumentException, and a null type falls through and returns null.
      if (result != null) {
         getCollection(result).addObject(result);
      } else if (type != null) {
         throw new IllegalArgumentException("create(" + Utility.stripClassName(type.getName()) + ")");
      }

      return result;
   }

   void delete(
      Keyed object,
      AccessPrivilege accessPrivilege)
   throws Exception {
      // Each branch calls the object's own Delete with the caller's access privilege. The
      // instanceof tests run top to bottom, so the first matching type decides the call.
      if (object instanceof AccessPrivilege) {
         ((AccessPrivilege)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Account) {
         ((Account)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof ActivitySet) {
         ((ActivitySet)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof AddOn) {
         ((AddOn)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof LibraryHolder) {
          ((LibraryHolder)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Application) {
         ((Application)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Area) {
         ((Area)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof ATDefinition) {
         ((ATDefinition)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof BillOfMaterials) {
         ((BillOfMaterials)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Carrier) {
         ((Carrier)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof CarrierClass) {
         ((CarrierClass)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof ChecklistDefinition) {
         ((ChecklistDefinition)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof DataDictionary) {
         ((DataDictionary)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof DataCollectionSet) {
         ((DataCollectionSet)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof DeAnzaForm) {
         ((DeAnzaForm)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof EventSheetHolder) {
         ((EventSheetHolder)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof DsImage) {
         ((DsImage)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof DsList) {
         ((DsList)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof DsMessages) {
         ((DsMessages)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Equipment) {
         ((Equipment)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof EquipmentClass) {
         ((EquipmentClass)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Hierarchy) {
         ((Hierarchy)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof LabelDesign) {
         ((LabelDesign)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof LabelDataDefinition) {
         ((LabelDataDefinition)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Locale) {
         ((Locale)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Location) {
         ((Location)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof MasterRecipe) {
         ((MasterRecipe)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof NamedFilter) {
         ((NamedFilter)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Operation) {
         ((Operation)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Pallet) {
         ((Pallet)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Part) {
         ((Part)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof PartClass) {
         ((PartClass)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof ProcessBillOfMaterials) {
         ((ProcessBillOfMaterials)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof ProductionLine) {
         ((ProductionLine)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof ProductionQueue) {
         ((ProductionQueue)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof ReportDataDefinition) {
         ((ReportDataDefinition)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof ReportDesign) {
         ((ReportDesign)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof ResourceCondition) {
         ((ResourceCondition)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof ResourceRoute) {
         ((ResourceRoute)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Route) {
         ((Route)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Shift) {
         ((Shift)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Site) {
         ((Site)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Station) {
         ((Station)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof StorageUnit) {
         ((StorageUnit)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof StorageUnitClass) {
         ((StorageUnitClass)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof StorageZone) {
         ((StorageZone)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof Subroutine) {
         ((Subroutine)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof TestDefinition) {
         ((TestDefinition)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof User) {
         ((User)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof UserGroup) {
          ((UserGroup)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof UnitOfMeasure) {
         ((UnitOfMeasure)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof WorkCenter) {
         ((WorkCenter)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof WorkCenterClass) {
         ((WorkCenterClass)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof WorkInstruction) {
         ((WorkInstruction)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof WorkSchedule) {
          ((WorkSchedule)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof FlexibleStateModel) {
          ((FlexibleStateModel)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof SemanticProperty) {
          ((SemanticProperty)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof SemanticPropertySet) {
          ((SemanticPropertySet)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof ActivitySetTask) {
          ((ActivitySetTask)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof EditorTask) {
          ((EditorTask)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof FormTask) {
          ((FormTask)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof TaskGroup) {
          ((TaskGroup)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof LDTemplate) {
          ((LDTemplate)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof LDTagSetDefinition) {
          ((LDTagSetDefinition)object).Delete(null, null, accessPrivilege);
      } else if (object instanceof TemplateRecipe) {
          ((TemplateRecipe)object).Delete(null, null, accessPrivilege);
      } else if (object != null) {
         // An unsupported type throws before the count or the signature is touched. A null object
         // returns quietly below, also without touching them.
         throw new UnsupportedOperationException("Not implemented: delete(" + Utility.stripClassName(object.getClass().getName()) + ")");
      } else {
         return;
      }

      // Only the count of the object's runtime class is dropped. Counts of other types stay
      // cached.
      if (m_cache != null) {
         m_cache.remove(object.getClass());
      }
      
      // Clear the transaction signature and the current approver
      getTrxInfo().setSignature(null);
      // After a successful delete, the transaction signature and the current user's approver are
      // reset, so that the next operation needs its own.
      getUserManager().getCurrentUser().clearApprover();
   }

   /**
    * An object already held in a manager cache is refreshed in place. Otherwise it is loaded by
    * key and added to its Active view collection.
    */
   void reload(DKeyed target)
   throws Exception {
      Keyed o = getCachedObject(target);

      if (o != null) {
         refresh(o);
      } else if (target != null) {
         Keyed result = null;

         // For ActivitySets, a keyed query without contained objects is tried first. Any failure
         // is logged and the code falls through to the manager's getObject below.
         if (target instanceof DActivitySet) {
            try {
               Filter filter = FilterFactory.createFilter(this, ActivitySet.class, 1);

               filter.setWithContainedOjbect(false);
               filter.addSearchBy((short) 2, (short) 1, target.getKey());

               Vector results = filter.exec();

               if ((results != null) && (!results.isEmpty()))
                  result = (Keyed)results.get(0);
            } catch (Throwable x) {
                EventLog.logException(x, this, "reload(" + target.getName() + ")");
            }
         }

         if (result == null)
        	 result = getObjectManager(target).getObject(target.getKey());

         if (result != null) {
            IObjectCollection collection = getCollection(result);

            if (collection != null) {
               collection.addObject(result);
            }
         }
      }
   }

   List getCachedObjects(Class type) {
      return getObjectManager(type).getCachedObjects();
   }

   List getCacheObjects(Class type, Keyed definition) {
      return getObjectManager(type, definition).getCachedObjects();
   }

   /**
    * Scans the cached objects of the target's manager linearly and returns the first one whose key
    * matches, or null when none does or when target is null.
    */
   Keyed getCachedObject(DKeyed target) {
      if (target != null) {
         for (
            ListIterator e = getObjectManager(target).getCachedObjects().listIterator();
            e.hasNext();
            ) {
            Keyed o = (Keyed)e.next();

            if (target.getKey() == o.getKey()) {
               return o;
            }
         }
      }

      return null;
   }

   /**
    * Six types are looked up by a name that ManagerSupport.concatName forms from values[0] and
    * values[1]. All other types use values[0] alone. Errors are logged and the method returns
    * null.
    */
   Keyed getByName(
      Class type,
      String[] values) {
      try {
         String name = null;

         if (
            (type == BillOfMaterials.class) ||
            (type == Part.class) ||
            (type == ProcessBillOfMaterials.class) ||
            (type == ReportDataDefinition.class) ||
            (type == ReportDesign.class) ||
            (type == LabelDesign.class)) {
            name = ManagerSupport.concatName(values[0], values[1]);
         } else {
            name = values[0];
         }

         return getObjectManager(type).getObject(name);
      } catch (Exception x) {
         EventLog.dispatchException(x, this,
            "getByName(" +
            Utility.stripClassName(type.getName()) +
            ",[" +
            values[0] +
            "," +
            values[1] +
            "])");
      }

      return null;
   }

   /**
    * Picks the manager from the data object's class, and two classes are split further by their
    * type code. For DAddOn, code 3 goes to the library holder manager, codes 0, 1 and 2 go to the
    * add-on manager, and any other code throws. For DForm, code 1 means forms and code 3 means
    * event sheets.
    */
   public ObjectManager getObjectManager(DKeyed target) {
      if (target instanceof DAccessPrivilege) {
         return getAccessPrivilegeManager();
      } else if (target instanceof DAccount) {
         return getAccountManager();
      } else if (target instanceof DActivitySet) {
         return getActivitySetManager();
      } else if (target instanceof DApplication) {
         return getApplicationManager();
      } else if (target instanceof DArea) {
         return getAreaManager();
      } else if (target instanceof DAddOn) {
         if (((DAddOn)target).getType() == 3) {
             return getLibraryHolderManager();
          } else if ((((DAddOn)target).getType() == 1) ||
              (((DAddOn)target).getType() == 2) ||
              (((DAddOn)target).getType() == 0)) {
             return getAddOnManager();
         } else {
             throw new IllegalArgumentException("Invalid object : " + target.getClass().getName());
          }       
      } else if (target instanceof DATDefinition) {
         return getATDefinitionManager();
      } else if (target instanceof DBom) {
         return getBomManager();
      } else if (target instanceof DCarrier) {
         return getCarrierManager();
      } else if (target instanceof DCarrierClass) {
         return getCarrierClassManager();
      } else if (target instanceof DChecklistDefinition) {
         return getChecklistManager();
      } else if (target instanceof DForm) {
         if (((DForm)target).getType() == 1) {
            return getFormManager();
         } else if (((DForm)target).getType() == 3) {
            return getEventSheetManager();
         } else {
            throw new IllegalArgumentException("Invalid object : " + target.getClass().getName());
         }
      } else if (target instanceof DDataDictionary) {
         return getDataDictionaryManager();
      } else if (target instanceof DDataDictionaryClass) {
         return getDataDictionaryClassManager();
      } else if (target instanceof DDCSDefinition) {
         return getDcsManager();
      } else if (target instanceof DEquipment) {
         return getEquipmentManager();
      } else if (target instanceof DEquipmentClass) {
         return getEquipmentClassManager();
      } else if (target instanceof DHierarchy) {
         return getHierarchyManager();
      } else if (target instanceof DGeneric) {
         // Every DGeneric target is routed to the image manager.
         return getImageManager();
      } else if (target instanceof DLabelDesign) {
         return getLabelDesignManager();
      } else if (target instanceof DLabelDataDefinition) {
        return getLabelDataDefinitionManager();
      } else if (target instanceof DList) {
         return getListManager();
      } else if (target instanceof DLocale) {
        return getLocaleManager();
      } else if (target instanceof DLocation) {
         return getLocationManager();
      } else if (target instanceof DMasterRecipe) {
         return getMasterRecipeManager();
      } else if (target instanceof DTemplateRecipe) {
          return getTemplateRecipeManager();
      } else if (target instanceof DMessagePack) {
         return getMessagesManager();
      } else if (target instanceof DNamedFilter) {
         return getNamedFilterManager();
      } else if (target instanceof DNamedPath) {
         return getNamedPathManager();
      } else if (target instanceof DRouteOperation) {
         return getOperationManager();
      } else if (target instanceof DPallet) {
         return getPalletManager();
      } else if (target instanceof DPart) {
         return getPartManager();
      } else if (target instanceof DPartClass) {
         return getPartClassManager();
      } else if (target instanceof DProcessBom) {
         return getProcessBomManager();
      } else if (target instanceof DProductionLine) {
         return getProductionLineManager();
      } else if (target instanceof DProductionQueue) {
         return getProductionQueueManager();
      } else if (target instanceof DReportDataDefinition) {
         return getReportDataDefinitionManager();
      } else if (target instanceof DReportDesign) {
        return getReportDesignManager();
      } else if (target instanceof DResourceCondition) {
         return getResourceConditionManager();
      } else if (target instanceof DResourceRoute) {
         return getResourceRouteManager();
      } else if (target instanceof DRoute) {
        return getRouteManager();
      } else if (target instanceof DShift) {
         return getShiftManager();
      } else if (target instanceof DSite) {
        return getSiteManager();
      } else if (target instanceof DStation) {
         return getStationManager();
      } else if (target instanceof DStorageUnit) {
         return getStorageUnitManager();
      } else if (target instanceof DStorageUnitClass) {
        return getStorageUnitClassManager();
      } else if (target instanceof DStorageZone) {
         return getStorageZoneManager();
      } else if (target instanceof DLibrary) {
         // DLibrary data is handled by the subroutine manager.
         return getSubroutineManager();
      } else if (target instanceof DTestDefinition) {
         return getTestDefinitionManager();
      } else if (target instanceof DUDADefinition) {
        return getUDAManager();
      } else if (target instanceof DUser) {
        return getUserManager();
      } else if (target instanceof DUoMConversion) {
          return getUoMConversionManager();
      } else if (target instanceof DUserGroup) {
          return getUserGroupManager();
      } else if (target instanceof DUnitOfMeasure) {
         return getUnitOfMeasureManager();
      } else if (target instanceof DWorkCenter) {
         return getWorkCenterManager();
      } else if (target instanceof DWorkCenterClass) {
         return getWorkCenterClassManager();
      } else if (target instanceof DWorkInstruction) {
         return getWorkInstructionManager();
      } else if (target instanceof DWorkSchedule) {
          return getWorkScheduleManager();
      } else if (target instanceof DFlexibleStateModel) {
          return getFlexibleStateModelManager();
      } else if (target instanceof DSemanticPropertySet) {
         return getSemanticPropertySetManager();
      } else if (target instanceof DSemanticProperty) {
         return getSemanticPropertyManager();
      } else if (target instanceof DFSMConfiguration) {
          return getFSMConfigurationManager();
      } else if (target instanceof DVPVersionConfiguration) {
          return getVPVersionConfigurationManager();
      } else if (target instanceof DActivitySetTask) {
          // The specific task classes are tested before the general DTask branch, so an instance
          // of any of them that is also a DTask takes its own branch rather than the switch.
          return getActivitySetTaskManager();
      } else if (target instanceof DEditorTask) {
          return getEditorTaskManager();
      } else if (target instanceof DFormTask) {
          return getFormTaskManager();
      } else if (target instanceof DTaskGroup) {
          return getTaskGroupManager();
      } else if (target instanceof DTask) {
          // A plain DTask is routed by its task type. Codes 158, 159 and 160 map to the
          // activity-set, editor and form task managers, and every other code goes to the general
          // task manager.
          int taskType = ((DTask)target).getTaskType();

          switch (taskType) {
            case 158: return getActivitySetTaskManager();
            case 159: return getEditorTaskManager();
            case 160: return getFormTaskManager();
            default: return getTaskManager();
          }
      } else if (target instanceof DLDTemplate) {
          return getLDTemplateManager();
      } else if (target instanceof DLDTagSetDefinition) {
          return getLDTagSetDefinitionManager();
      } else {
         throw new IllegalArgumentException("Invalid object : " + target.getClass().getName());
      }
   }

   /**
    * Counts ATDefinitions whose type is not dependent. Both getCount overloads use this count in
    * place of the OBJECT_COUNT figure.
    */
   private long getATDefinitionCount() throws Exception {
      ATDefinitionFilter filter = 
         (ATDefinitionFilter)FilterFactory.createFilter(this, ATDefinition.class);
      filter.forTypeNotEqualToDependent();
      return filter.getCount();
   }
   
   /**
    * The first call after the table was cleared loads all per-class counts with one query. A type
    * with no row is counted through its own filter and then cached, and a type with no filter
    * counts as 0.
    */
   long getCount(Class type) throws Exception {
      if (m_cache == null) {
         m_cache = new Hashtable();

         try {
            Vector rows =
               getUtilityManager().getArrayDataFromActive("select object_class_name, object_count from OBJECT_COUNT", 0);

            if (rows != null) {
               for (int i = 0; i < rows.size(); i++) {
                  String[] row = (String[])rows.get(i);
                  try {
                     // Row values are class names that DataTypeMapper and ClassUtility turn into
                     // client classes. A row that fails to convert or parse is logged and skipped,
                     // so the other rows still load.
                     Class rowType = ClassUtility.toClass(DataTypeMapper.getObjectTypeByClassName(row[0]));
                     Long count =  Long.valueOf(row[1]);

                     // Definitions are counted without the dependent ones
                     if (rowType == ATDefinition.class) {
                        count = new Long(getATDefinitionCount());
                     }

                     if (rowType != null) {
                        m_cache.put(rowType,count);
                     }
                  } catch (Throwable x) {
                      EventLog.logException(x, this, "getCount(" + row[0] + ", " + row[1] + ")");
                  }
               }
            }
         } catch (Exception x) {
             EventLog.logException(x, this, "getCount(" + Utility.stripClassName(type.getName()) + ")");
         }
      }

      Long result = (Long)m_cache.get(type);

      if (result == null) {
         if (type == ATDefinition.class) {
            result = new Long(getATDefinitionCount());
         } else {
            Filter filter = FilterFactory.createFilter(this, type);
            if (filter != null) {
               result = new Long(filter.getCount());
            } else {
               result = new Long(0);
            }
         }
         m_cache.put(type, result);
      }

      // Unsaved new objects in the manager cache are added on top of the stored count. For
      // example, 40 stored parts plus 2 new cached parts give 42.
      return ((result == null) ? 0
                               :
                                 result.longValue() + getNewObjects(type).size());
   }

   /**
    * obj is used only for ATRow and STAInstance, where it must be the name of the owning
    * ATDefinition or FlexibleStateModel.
    */
   long getCount(Class type, Object obj) throws Exception {


      if (m_cache == null) {
         m_cache = new Hashtable();

         try {
            Vector rows = getUtilityManager().getArrayDataFromActive("select object_class_name, object_count from OBJECT_COUNT", 0);

            if (rows != null) {
               if (type == MasterRecipe.class) {
                  System.out.println("ObjectFactory::getCount MR " + rows.size());
               } else if (type == TemplateRecipe.class) {
                  System.out.println("ObjectFactory::getCount TR " + rows.size());
               }

               for (int i = 0; i < rows.size(); i++) {
                  String[] row = (String[])rows.get(i);
                  try {
                     Class rowType = ClassUtility.toClass(DataTypeMapper.getObjectTypeByClassName(row[0]));
                     Long count = Long.valueOf(row[1]);

                     // Definitions are counted without the dependent ones
                     if (rowType == ATDefinition.class) {
                        count = new Long(getATDefinitionCount());
                     }
                     m_cache.put(rowType,count);
                  } catch (Throwable x) {
                      EventLog.logException(x, this, "getCount(" + row[0] + ", " + row[1] + ")");
                  }
               }
            }
         } catch (Exception x) {
             EventLog.logException(x, this, "getCount(" + Utility.stripClassName(type.getName()) + ")");
         }
      }

      Long result = (Long)m_cache.get(type);

      // added to handle ATROWTYPE
      if (type == ATRow.class) {
         ATRowFilter filter = new ATRowFilter((String)obj, this);
         result = filter.getCount();
      }

      if (type == STAInstance.class) {
          STAInstanceFilter filter = new STAInstanceFilter((String)obj, this);
          result = filter.getCount();
       }

      if (result == null) {
         if (type == ATDefinition.class) {
            result = new Long(getATDefinitionCount());
         } else {
            Filter filter = FilterFactory.createFilter(this, type);
            if (filter != null) {
               result = new Long(filter.getCount());
            } else {
               result = new Long(0);
            }
         }
      }

      // The entry is stored under the type alone. For ATRow and STAInstance it therefore holds the
      // count of the owner counted last.
      m_cache.put(type,result);

      int newObjSize = 0;

      // For ATRow and STAInstance, new objects are counted only among those cached under the named
      // owner. For example, 15 stored rows of one definition plus 1 new row give 16.
      if (type != null && type == ATRow.class) {
         String name = (String)obj;
         ATDefinition keyed = (ATDefinition)getObjectManager(ATDefinition.class).getObject(name);
         newObjSize = getNewObjects(type, keyed).size();
      } else if (type != null && type == STAInstance.class) {
         String name = (String)obj;
         FlexibleStateModel keyed = (FlexibleStateModel)getObjectManager(FlexibleStateModel.class).getObject(name);
         newObjSize = getNewObjects(type, keyed).size();
      } else {
         newObjSize = getNewObjects(type).size();
      }

      return ((result == null) ? 0 : result.longValue() + newObjSize);
   }

   /**
    * Returns only the cached objects flagged as new, in cache order. getCount adds their number to
    * the stored count.
    */
   List getNewObjects(Class type) {
      Vector result = new Vector();
      ListIterator e = getCachedObjects(type).listIterator();

      while (e.hasNext()) {
         Keyed object = (Keyed)e.next();

         if (object.isNew()) {
            result.addElement(object);
         }
      }

      return result;
   }

   /**
    * Does the same as getNewObjects(Class) over the objects cached under one owning definition, as
    * getCount uses for ATRow and STAInstance.
    */
   List getNewObjects(Class type, Keyed definition) {
      Vector result = new Vector();
      ListIterator e = getCacheObjects(type, definition).listIterator();

      while (e.hasNext()) {
         Keyed object = (Keyed)e.next();

         if (object.isNew()) {
            result.addElement(object);
         }
      }

      return result;
   }

   /**
    * Changed objects and new objects both count as modified here.
    */
   List getModifiedObjects(Class type) {
      Vector result = new Vector();

      for (ListIterator e = getCachedObjects(type).listIterator(); e.hasNext();) {
         Keyed object = (Keyed)e.next();

         if (object.isChanged() || object.isNew()) {
            result.addElement(object);
         }
      }

      return result;
   }

   /**
    * Only these four kinds of object are reloaded. For any other object the call does nothing.
    */
   void refresh(Keyed object) throws Exception {
      if (object instanceof Categorical) {
         ((Categorical)object).refresh();
      } else if (object instanceof Hierarchy) {
         ((Hierarchy)object).refresh();
      } else if (object instanceof UDADefinition) {
         ((UDADefinition)object).refresh();
      } else if (object instanceof FSMConfiguration) {
         ((FSMConfiguration)object).refresh();
      }
   }

   void save(
      Keyed object,
      AccessPrivilege accessPrivilege)
   throws Exception {
      // Only these four kinds of object are saved, and each successful save drops its class count.
      // Any other object is skipped, but the signature and the approver are still cleared below.
      if (object instanceof Categorical) {
         ((Categorical)object).Save(null, null, accessPrivilege);
         if (m_cache != null) {
            m_cache.remove(object.getClass());
         }
      } else if (object instanceof Hierarchy) {
         ((Hierarchy)object).Save(null, null, accessPrivilege);
         if (m_cache != null) {
            m_cache.remove(object.getClass());
         }
      } else if (object instanceof UDADefinition) {
         ((UDADefinition)object).Save(null, null, accessPrivilege);
         if (m_cache != null) {
            m_cache.remove(object.getClass());
         }
      } else if (object instanceof FSMConfiguration) {
    	  ((FSMConfiguration)object).Save(null, null, accessPrivilege);
         if (m_cache != null) {
            m_cache.remove(object.getClass());
         }
      }

      // Clear the transaction signature and the current approver
      getTrxInfo().setSignature(null);
      getUserManager().getCurrentUser().clearApprover();
   }

   /**
    * Writes the current filters of all three preference groups. FilterSetting.save builds any view
    * that does not exist yet before reading it.
    */
   void saveFilters() {
      m_preferences.save ();
   }

   /**
    * Copies object into a new object that create makes with the same args, which adds the copy to
    * the Active view. It then grafts the source's data onto the copy under the new key and marks
    * the copy new. args[0] is the new name, and args[1] is used as the revision by several types.
    */
   Keyed dup(
      Keyed object,
      String[] args)
   throws Exception {
      // ActivitySets that are not fully loaded are refreshed first, so that the copied data
      // includes their steps and other parts.
      if ((object instanceof ActivitySet) &&
         !((ActivitySet)object).isFullLoaded()) {
         ((Categorical)object).refresh();
      }

      // The ports, connections and port coordinates are read here only for their effect on the
      // object. The results are discarded before the inner data is copied.
      if (object instanceof Connectable) {
         Vector<Port> ports = ((Connectable)object).getPorts();
         ((Connectable)object).getConnections();

         for (Port port : ports) {
            ((Connectable)object).getCoordinate(port);
         }
      }

      // This load is used to read all the 'columns' of the object
      ClientUtility.loadAllParameters(object);

      Keyed result = create(object.getClass(), args);
      // The byte-array round trip gives a copy that shares no references with the source, so
      // resetting keys and flags below leaves the original untouched.
      DKeyed data = (DKeyed)Utility.fromByteArray(Utility.toByteArray(ClientUtility.getInnerData(object)));

      // The copy takes the key of the object that create just made, not the source's key.
      data.setKey(result.getKey());

      if (data instanceof IStateful) {
         ((IStateful)data).setCurrentStates(null);
      }

      // Access control information is taken from the newly created object rather than copied from
      // the source.
      if (data instanceof IAccessControlled) {
         ((IAccessControlled)data).setAccessControlInfo(((IAccessControlled)ClientUtility.getInnerData(result)).getAccessControlInfo());
      }

      // Port and connection keys are negated, and each reference to a copied port is negated as
      // well. For example, port 57 becomes -57, and any direction or graph entry that pointed at
      // 57 now points at -57, so links inside the copy stay consistent.
      if (result instanceof Connectable) {
         data.setName(args[0]);

         List<Long> portKeys = new Vector<Long>();
         DPort[] ports = ((IDConnectable)data).getPorts();

         if (ports != null) {
            for (DPort port : ports) {
                port.setModificationFlag((short) 0);
                portKeys.add(port.getKey());
                port.setKey(port.getKey() * -1L);
            }
         }

         DConnection[] conns = ((IDConnectable)data).getConnections();

         if (conns != null) {
            for (DConnection connection : conns) {
                connection.setModificationFlag((short) 0);
                connection.setKey(connection.getKey() * -1L);
                DConnectionDirection[] connectionDirections = connection.getDirections();
                if (connectionDirections != null) {
                    for (DConnectionDirection connectionDirection : connectionDirections) {
                        // Runs after the connection key has been negated, so each direction points
                        // at the connection's new negative key.
                        connectionDirection.setConnectionKey(connection.getKey());
                        if (portKeys.contains(connectionDirection.getDestinationPortKey())) {
                            connectionDirection.setDestinationPortKey(connectionDirection.getDestinationPortKey() * -1L);
                        }
                        if (portKeys.contains(connectionDirection.getSourcePortKey())) {
                            connectionDirection.setSourcePortKey(connectionDirection.getSourcePortKey() * -1L);
                        }
                    }
                }
            }
         }

         DGraphInfo[] graphInfos = ((IDConnectable)data).getGraphInfos();

         if (graphInfos != null) {
            for (DGraphInfo graphInfo : graphInfos) {
               if (portKeys.contains(graphInfo.getObjectKey())) {
                   graphInfo.setObjectKey(graphInfo.getObjectKey() * -1L);
               }
            }
         }
      }

      // BOMs keep the revision of the new object rather than args[1], and every item is given key
      // -1 so it is saved as a new row. Parts, routes, master recipes and activity sets instead
      // take args[1] as both their revision and their extended revision.
      if (result instanceof BillOfMaterials) {
         ((DBom)data).setBomName(args[0]);
         ((DBom)data).setRevision(((BillOfMaterials)result).getRevision());

         DBomItem[] bomItems = ((DBom)data).getBomItems();

         for (int i = 0; (bomItems != null) && (i < bomItems.length); i++) {
            bomItems[i].setKey(-1L);
            bomItems[i].setBomKey(-1L);
            bomItems[i].setReferenceDesignatorsKey(-1L);
         }
      } else if (result instanceof ProcessBillOfMaterials) {
         ((DProcessBom)data).setBomName(args[0]);
         ((DProcessBom)data).setRevision(args[1]);
         ((DProcessBom)data).setExtendedRevision(args[1]);

         DProcessBomItem[] bomItems = ((DProcessBom)data).getBomItems();

         for (int i = 0; (bomItems != null) && (i < bomItems.length); i++) {
            bomItems[i].setKey(-1L);
            bomItems[i].setBomKey(-1L);
         }
      } else if (result instanceof Part) {
         ((DPart)data).setPartNumber(args[0]);
         ((DPart)data).setPartRevision(args[1]);
         ((DPart)data).setExtendedRevision(args[1]);
      } else if (result instanceof Route) {
            ((DRoute)data).setName(args[0]);
            ((DRoute)data).setRevision(args[1]);
            ((DRoute)data).setExtendedRevision(args[1]);
      } else if (result instanceof MasterRecipe) {
         ((DMasterRecipe)data).setName(args[0]);
         ((DMasterRecipe)data).setRevision(args[1]);
         ((DMasterRecipe)data).setExtendedRevision(args[1]);
      } else if (result instanceof ActivitySet) {
         ((DActivitySet)data).setName(args[0]);
         ((DActivitySet)data).setRevision(args[1]);
         ((DActivitySet)data).setExtendedRevision(args[1]);
      } else if (result instanceof CarrierClass) {
         // For class-membership rows, only the flag is reset and the keys are kept. Rows with flag
         // 3, the value removeDeleted strips, keep that flag.
         data.setName(args[0]);

         DCarrierClassCarrier[] classItems = ((DCarrierClass)data).getCarrierClassCarriers();

         for (int i = 0; (classItems != null) && (i < classItems.length); i++) {
             if (classItems[i].getModificationFlag() != 3) {
                 classItems[i].setModificationFlag((short) 0);
             }
         }
      } else if (result instanceof EquipmentClass) {
         data.setName(args[0]);

         DEquipmentClassEquipment[] classItems = ((DEquipmentClass)data).getEquipmentClassEquipment();

         for (int i = 0; (classItems != null) && (i < classItems.length); i++) {
             if (classItems[i].getModificationFlag() != 3) {
                 classItems[i].setModificationFlag((short) 0);
             }
         }
      } else if (result instanceof PartClass) {
         data.setName(args[0]);

         DPartClassPart[] classItems = ((DPartClass)data).getPartClassParts();
         
         for (int i = 0; (classItems != null) && (i < classItems.length); i++) {
             if (classItems[i].getModificationFlag() != 3) {
                 classItems[i].setModificationFlag((short) 0);
             }
         }
      } else if (result instanceof ReportDataDefinition) {
         ((DReportDataDefinition)data).setReportDataDefinitionName(args[0]);
         ((DReportDataDefinition)data).setReportDataDefinitionRevision(((ReportDataDefinition)result).getReportDataDefinitionRevision());
      } else if (result instanceof ReportDesign) {
         ((DReportDesign)data).setReportDesignName(args[0]);
         ((DReportDesign)data).setReportDesignRevision(((ReportDesign)result).getReportDesignRevision());
      } else if (result instanceof AccessPrivilege) {
         // The performer and verifier signature definitions are re-flagged unless they carry flag
         // 3.
         data.setName(args[0]);

         DPerformerESigDefinition performer =
            ((DAccessPrivilege)data).getPerformedBy();
         DVerifierESigDefinition verifier =
            ((DAccessPrivilege)data).getVerifiedBy();

         if ((performer != null) &&
             (performer.getModificationFlag() != 3)) {
             performer.setModificationFlag((short) 0);
         }

         if ((verifier != null) &&
             (verifier.getModificationFlag() != 3)) {
             verifier.setModificationFlag((short) 0);
         }
      } else if (result instanceof UserGroup) {
       // Membership rows not flagged 3 get flag 0 and key -1, so they are inserted for the copy.
       // Rows flagged 3 keep their old flag and key.
       data.setName(args[0]);

       DUserGroupUser[] userGroupUsers = ((DUserGroup)data).getUserGroupUsers();

       for (int i = 0; (userGroupUsers != null) && (i < userGroupUsers.length); i++) {
           if (userGroupUsers[i].getModificationFlag() != 3) {
               userGroupUsers[i].setModificationFlag((short) 0);
               userGroupUsers[i].setKey(-1L);
           }
       }
      } else if (result instanceof User) {
       data.setName(args[0]);

       DUserGroupUser[] userGroupUsers = ((DUser)data).getUserGroupUsers();

       for (int i = 0; (userGroupUsers != null) && (i < userGroupUsers.length); i++) {
           if (userGroupUsers[i].getModificationFlag() != 3) {
               userGroupUsers[i].setModificationFlag((short) 0);
               userGroupUsers[i].setKey(-1L);
           }
       }
      } else if (result instanceof Application) {
         // Resets key, owner key and flag on the application's properties, log items and items,
         // and then on two more levels: each item's properties, log items and instance items.
         DApplication dApplication = (DApplication)data;
         dApplication.setName(args[0]);

         DConfigurationProperty[] appProperties = dApplication.getDConfigurationProperties();

         for (int i = 0; appProperties != null && i < appProperties.length; i++) {
            appProperties[i].setKey(-1L);
            appProperties[i].setOwnerKey(-1L);

            if (appProperties[i].getModificationFlag() != 3) {
                appProperties[i].setModificationFlag((short) 0);
            }
         }

         DApplicationLogItem[] appLogItems = dApplication.getDApplicationLogItems();

         for (int i = 0; appLogItems != null && i < appLogItems.length; i++) {
            appLogItems[i].setKey(-1L);
            appLogItems[i].setParentKey(-1L);

            if (appLogItems[i].getModificationFlag() != 3) {
                appLogItems[i].setModificationFlag((short) 0);
            }
         }

         DApplicationItem[] classItems = dApplication.getDApplicationItems();

         for (int i = 0; (classItems != null) && (i < classItems.length); i++) {
            classItems[i].setKey(-1L);
            classItems[i].setOwnerKey(-1L);

            if (classItems[i].getModificationFlag() != 3) {
               classItems[i].setModificationFlag((short) 0);
            }

            DConfigurationProperty[] classProperties = classItems[i].getDConfigurationProperties();

            for (int j = 0; classProperties != null && j < classProperties.length; j++) {
               classProperties[j].setKey(-1L);
               classProperties[j].setOwnerKey(-1L);

               if (classProperties[j].getModificationFlag() != 3) {
                   classProperties[j].setModificationFlag((short) 0);
               }
            }

            DApplicationLogItem[] classApplicationLogItems = classItems[i].getDApplicationLogItems();

            for (int j = 0; classApplicationLogItems != null && j < classApplicationLogItems.length; j++) {
                classApplicationLogItems[j].setKey(-1L);
                classApplicationLogItems[j].setParentKey(-1L);

                if (classApplicationLogItems[j].getModificationFlag() != 3) {
                    classApplicationLogItems[j].setModificationFlag((short) 0);
                }
             }

            DApplicationItem[] instanceItems = classItems[i].getDApplicationItems();

            for (int j = 0; instanceItems != null && j < instanceItems.length; j++) {
               instanceItems[j].setKey(-1L);
               instanceItems[j].setOwnerKey(-1L);

               if (instanceItems[j].getModificationFlag() != 3) {
                  instanceItems[j].setModificationFlag((short) 0);
               }

               DConfigurationProperty[] instanceProperties = instanceItems[j].getDConfigurationProperties();

               for (int k = 0; instanceProperties != null && k < instanceProperties.length; k++) {
                  instanceProperties[k].setKey(-1L);
                  instanceProperties[k].setOwnerKey(-1L);

                  if (instanceProperties[k].getModificationFlag() != 3) {
                      instanceProperties[k].setModificationFlag((short) 0);
                  }
               }

               DApplicationLogItem[] instanceApplicationLogItems = instanceItems[j].getDApplicationLogItems();

               for (int k = 0; instanceApplicationLogItems != null && k < instanceApplicationLogItems.length; k++) {
                   instanceApplicationLogItems[k].setKey(-1L);
                   instanceApplicationLogItems[k].setParentKey(-1L);

                   if (instanceApplicationLogItems[k].getModificationFlag() != 3) {
                       instanceApplicationLogItems[k].setModificationFlag((short) 0);
                   }
               }
            }
         }
         // The loops above do not reach nested application log items,
         // so walk all of them and mark them as new.
         markAllApplicationLogItemsAsNew(dApplication);
		} else if (result instanceof LabelDesign) {
			((DLabelDesign) data).setLabelDesignName(args[0]);
			((DLabelDesign) data).setLabelDesignRevision(((LabelDesign) result).getLabelDesignRevision());
			((DLabelDesign) data).setLocked(false);
		} else if (result instanceof LabelDataDefinition) {
            // Every label variable is reset, including any flagged 3, because this branch does not
            // check the flag.
            data.setName(args[0]);

            DLabelVariable[] dLVs = ((DLabelDataDefinition)data).getDLabelVariables();

            for (int i = 0; (dLVs != null) && (i < dLVs.length); i++) {
                dLVs[i].setKey(-1L);
                dLVs[i].setLabelDataDefinitionKey(-1L);
                dLVs[i].setModificationFlag((short) 0);
            }
        } else if (result instanceof AddOn) {
          // The GUID comes from the newly created object, so the copy and the source do not share
          // one.
          data.setName(args[0]);
          ((DAddOn)data).setGuid(((AddOn)result).getGuid());
      } else if (result instanceof LibraryHolder) {
          data.setName(args[0]);
          ((DAddOn)data).setGuid(((LibraryHolder)result).getGuid());
      } else if (result instanceof DataDictionary) {
        data.setName(args[0]);
        // Each dictionary class gets key -1 and takes the new dictionary name as its namespace.
        DDataDictionaryClass[] dDDCs = ((DDataDictionary)data).getClasses();
        
        if (dDDCs != null) {
            for (int i =0; i < dDDCs.length; i++) {
                dDDCs[i].setKey(-1L);
                dDDCs[i].setNameSpace(args[0]);
                if (dDDCs[i].getModificationFlag() != 3) {
                    dDDCs[i].setModificationFlag((short) 0);
                 }
            }
         }
      } else if (data instanceof DTask) {
            // General properties
            data.setName(args[0]);
            
            // This branch tests data rather than result, and every task is renamed. For
            // activity-set tasks, each copied display item replaces the inner data of the new
            // task's display item at the same location, so the new task must already have a
            // display item at each of those locations.
            if (data instanceof DActivitySetTask) {
                // handle Displays
                DDisplayItem[] displayItems = ((DTask)data).getDisplayItems();

                for (int i = 0; (displayItems != null) && (i < displayItems.length); i++) {
                    displayItems[i].setKey(-1L);
                    displayItems[i].setTaskKey(-1L);
                    displayItems[i].setModificationFlag((short) 0);

                    // Query for DisplayItem with given location
                    DisplayItem dItem = ((ActivitySetTask)result).getDisplayItem(displayItems[i].getLocation());
                    
                    dItem.replaceInnerData(displayItems[i]);
                }
            }

            // handle Tasks
            DTaskItem[] taskItems = ((DTask)data).getTaskItems();

            // The task items of every task type get key -1, task key -1 and flag 0, so they are
            // inserted under the new task.
            for (int i = 0; (taskItems != null) && (i < taskItems.length); i++) {
                taskItems[i].setKey(-1L);
                taskItems[i].setTaskKey(-1L);
                taskItems[i].setModificationFlag((short) 0);
            }
      } else if (result instanceof StorageUnitClass) {
        data.setName(args[0]);

        DStorageUnitClassStorageUnit[] classItems = ((DStorageUnitClass)data).getStorageUnitClassStorageUnits();

        for (int i = 0; (classItems != null) && (i < classItems.length); i++) {
            if (classItems[i].getModificationFlag() != 3) {
                classItems[i].setModificationFlag((short) 0);
            }
        }
     } else if (result instanceof WorkCenterClass) {
        data.setName(args[0]);

        DWorkCenterClassWorkCenter[] classItems = ((DWorkCenterClass)data).getWorkCenterClassWorkCenters();

        for (int i = 0; (classItems != null) && (i < classItems.length); i++) {
            if (classItems[i].getModificationFlag() != 3) {
                classItems[i].setModificationFlag((short) 0);
            }
        }
    } else if (result instanceof LDTagSetDefinition) {
        // Tag definitions, tag sets and their tags are re-flagged unless they carry flag 3.
        data.setName(args[0]);

        DLDTagDefinition[] tagDefs = ((DLDTagSetDefinition)data).getTagDefinitions();

        for (int i = 0; (tagDefs != null) && (i < tagDefs.length); i++) {
            if (tagDefs[i].getModificationFlag() != 3) {
                tagDefs[i].setModificationFlag((short) 0);
            }
        }

        DLDTagSet[] tagSets = ((DLDTagSetDefinition)data).getTagSets();

        for (int i = 0; (tagSets != null) && (i < tagSets.length); i++) {
            if (tagSets[i].getModificationFlag() != 3) {
                tagSets[i].setModificationFlag((short) 0);
            }

            DLDTag[] tags = tagSets[i].getLdTags();

            for (int j = 0; (tags != null) && (j < tags.length); j++) {
                if (tags[j].getModificationFlag() != 3) {
                    tags[j].setModificationFlag((short) 0);
                }
            }
        }
    } else if (result instanceof UnitOfMeasure) {
      // A unit of measure takes the new name as its symbol as well.
      data.setName(args[0]);
      ((DUnitOfMeasure)data).setSymbol(args[0]);
      
     } else {
         // Types without a branch of their own get only the new name.
         data.setName(args[0]);
      }

      // Drops flag-3 children from the copied ActivitySet data before it is installed on the new
      // object.
      removeDeleted(data);
      ClientUtility.setInnerData(result, data);

      if (result instanceof ATDefinition)
         ((ATDefinition)result).removeATIndexDefinitions();
      else if (result instanceof UnitOfMeasure) { 
          // The conversion is copied from the source unit, given a negated key and flag 0, and
          // pointed at the new unit's data before it is wrapped with the source object's server.
          DUoMConversion duomConversion = (DUoMConversion)Utility.fromByteArray(Utility.toByteArray(ClientUtility.getInnerData(((UnitOfMeasure)object).getUoMConversion())));
          
          duomConversion.setModificationFlag((short) 0);
          duomConversion.setKey(duomConversion.getKey() * -1L);
          duomConversion.setSourceDUnitOfMeasure((DUnitOfMeasure)((UnitOfMeasure)result).getInnerData());

          UoMConversion uomConversion = ManagerSupport.createUoMConversion(duomConversion, object.getServer());
          ((UnitOfMeasure)result).setUoMConversion(uomConversion);
      }
      
      // Marks the copy as new only after all its data is in place.
      ClientUtility.markNew(result);

      return result;
   }
  
    /**
     * Sets flag 0 on every log item that the recursive walk finds. Unlike the loops in dup, it
     * also re-flags items with flag 3 and leaves their keys unchanged.
     */
    private void markAllApplicationLogItemsAsNew (DApplication result)
    {
        Vector applicationLogItems = getAllDApplicationLogItems(result);
        if ((applicationLogItems == null))
            return;
        for (int i = 0 ; i < applicationLogItems.size() ; i++) {
            Object aliObject = applicationLogItems.get(i);
            if ( (aliObject != null) && (aliObject instanceof DApplicationLogItem)) {
                DApplicationLogItem ali = (DApplicationLogItem)aliObject;
                ali.setModificationFlag((short) 0);
            }
        }
    }

    /**
     * Walks the log items directly under the application and their descendants first, then the log
     * items under each application item and its sub-items. Duplicates are not filtered out.
     */
    public synchronized Vector getAllDApplicationLogItems (DApplication dApplication)
    {
        Vector applicationLogItemsVector = new Vector();
        getDirectChildDApplicationLogItems(dApplication, applicationLogItemsVector);
        getIndirectChildDApplicationLogItemsForApplication(dApplication, applicationLogItemsVector);
        return applicationLogItemsVector;
    }
    
    private synchronized void getDirectChildDApplicationLogItems(DApplication application, Vector allItems)
    {
        DApplicationLogItem[] childDApplicationLogItems = application.getDApplicationLogItems();
        if ((childDApplicationLogItems == null) || (childDApplicationLogItems.length <= 0))
            return;
        // All children of a level are appended before recursing, so siblings appear ahead of their
        // own descendants.
        allItems.addAll(Arrays.asList(childDApplicationLogItems));
        for (int count = 0 ; count < childDApplicationLogItems.length ; count++) {
            Object obj = childDApplicationLogItems[count];
            if ( (obj != null) && (obj instanceof DApplicationLogItem) ) {
                DApplicationLogItem childDApplicationLogItem = (DApplicationLogItem) obj;
                getChildDApplicationLogItems(childDApplicationLogItem, allItems);
            }
        }
    }

    private synchronized void getChildDApplicationLogItems (DApplicationLogItem applicationLogItem, Vector allItems)
    {
        DApplicationLogItem[] childDApplicationLogItems = applicationLogItem.getDApplicationLogItems();
        if ((childDApplicationLogItems == null) || (childDApplicationLogItems.length <= 0))
            return;
        allItems.addAll(Arrays.asList(childDApplicationLogItems));
        for (int count = 0 ; count < childDApplicationLogItems.length ; count++)  {
            Object obj = childDApplicationLogItems[count];
            if ((obj != null) && (obj instanceof DApplicationLogItem)) {
                DApplicationLogItem childDApplicationLogItem = (DApplicationLogItem)obj;
                getChildDApplicationLogItems(childDApplicationLogItem, allItems);
            }
        }
    }
    
    private synchronized void  getIndirectChildDApplicationLogItemsForApplication (DApplication application, Vector allItems)
    {
        DApplicationItem[] childDApplicationItems = application.getDApplicationItems();
        if ((childDApplicationItems == null) || (childDApplicationItems.length <= 0))
            return;
        for (int count = 0 ; count < childDApplicationItems.length ; count++) {
            Object obj = childDApplicationItems[count];
            if ((obj != null) && (obj instanceof DApplicationItem)) {
                DApplicationItem childApplicationItem = (DApplicationItem)obj;
                getChildDApplicationLogItemsForApplicationItem(childApplicationItem, allItems);
            }
        }
    }

    /**
     * Collects this item's log items and their descendants, then recurses into each child
     * application item, so log items at any depth of the item tree are reached.
     */
    private synchronized void getChildDApplicationLogItemsForApplicationItem (DApplicationItem applicationItem, Vector allItems)
    {
        DApplicationLogItem[] childDApplicationLogItems = applicationItem.getDApplicationLogItems();
        if ((childDApplicationLogItems != null) && (childDApplicationLogItems.length > 0)) {
            allItems.addAll(Arrays.asList(childDApplicationLogItems));
            for (int count = 0 ; count < childDApplicationLogItems.length ; count++) {
                Object obj = childDApplicationLogItems[count];
                if ((obj != null) && (obj instanceof DApplicationLogItem)) {
                    DApplicationLogItem childDApplicationLogItem = (DApplicationLogItem)obj;
                    getChildDApplicationLogItems(childDApplicationLogItem, allItems);   
                }
            }
        }             
        DApplicationItem[] childApplicationItems = applicationItem.getDApplicationItems();
        if ((childApplicationItems == null) || (childApplicationItems.length <= 0))
            return;
        for (int count = 0 ; count < childApplicationItems.length ; count++) {
            Object obj = childApplicationItems[count];
            if ((obj != null) && (obj instanceof DApplicationItem)) {
                DApplicationItem childApplicationItem = (DApplicationItem)obj;
                getChildDApplicationLogItemsForApplicationItem(childApplicationItem, allItems);
            }
        }
    }
      

   /**
    * Calls xref(Keyed) on the manager by reflection. getDeclaredMethod finds only a method
    * declared on the manager's own class, not an inherited one. Any failure is logged and the
    * method returns null.
    */
   XRefResults xref(Keyed object) throws Exception {
      try {
         ObjectManager manager = getObjectManager(object.getClass());

         Method m =
            manager.getClass().getDeclaredMethod(
               "xref",
               new Class[] { Keyed.class });

         return (XRefResults)m.invoke(manager, new Object[] { object });
      } catch (Exception x) {
          EventLog.dispatchException(x, this, "xref(" + object.toString() + ")");
      }

      return null;
   }

   /**
    * A Class argument is used as the type itself, and any other object stands for its runtime
    * class. The result is the current user's security character for that type.
    */
   public char getUserSecurity(Object object) {
      return getUserSecurity((object instanceof Class) ? (Class)object : object.getClass());
   }

   public char getUserSecurity(Class type) {
      return getUserManager().getCurrentUser().getUserSecurity(type);
   }

   /**
    * This view and the three below are rebuilt on every call and are not cached in fields.
    * getExportCollections is the only shown caller.
    */
   ObjectCollections getFSMView() {
      return createView("FSMConfiguration", (short) 1, FSM_CONFIGURATION_VIEW_CLASSES);
   }

   ObjectCollections getVPVersionConfigurationView() {
      return createView("VPVersionConfiguration", (short) 1, VPVERSION_CONFIGURATION_VIEW_CLASSES);
   }

   ObjectCollections getATRowView() {
      return createView("ATRow", (short) 1, ATROW);
   }

   ObjectCollections getNamedPathView () {
      return createView("NamePath", (short) 1, NAMED_PATH_TEMP);
   }

   private void removeDeleted(DKeyed target) {
      if (target instanceof DActivitySet) {
         DActivitySet data = (DActivitySet)target;

         data.setSteps((DActivitySetStep[])removeDeleted(data.getSteps()));
         data.setTransitions((DActivitySetTransition[])removeDeleted(data.getTransitions()));
         data.setLinks((DActivitySetLink[])removeDeleted(data.getLinks()));
         data.setVariables((DActivitySetVariable[])removeDeleted(data.getVariables()));
      }
   }

   /**
    * Walks backward so that removing index i does not shift entries not yet visited. For flags [0,
    * 3, 3], index 2 is removed, then index 1, which leaves one entry.
    */
   private DDataObject[] removeDeleted(DDataObject[] targets) {
      DDataObject[] result = targets;

      if (result != null) {
         for (int i = result.length - 1; i >= 0; i--) {
            if (result[i].getModificationFlag() == 3) {
               result = (DDataObject[])Utility.remove(result, i);
            }
         }
      }

      return result;
   }

   /**
    * Keeps the view filters in three tables, one per preference, holding general, ATRow and
    * STAInstance filters. Each table is loaded on its first read and replaced after each save.
    */
   class FilterSetting {
      Hashtable m_data = null;
      Hashtable m_ATRowdata = null;
      Hashtable m_STAInstancedata = null;

      /**
       * Builds one map per view. A filtered or audit collection stores its single Filter, while a
       * FilterCollection stores a Vector of its children's filters, and each child is cast to
       * FilteredCollection.
       */
      private Object get(IObjectCollection[] collections) {
         Hashtable result = new Hashtable();

         for (int i = 0; i < collections.length; i++) {
            Object data = null;

            if (collections[i] instanceof FilteredCollection) {
               data = ((FilteredCollection)collections[i]).getFilter();
            } else if (collections[i] instanceof AuditFilteredCollection) {
               data = ((AuditFilteredCollection)collections[i]).getFilter();
            } else if (collections[i] instanceof FilterCollection) {
                data = new Vector();

                List children = ((FilterCollection)collections[i]).getChildren();

                for (int j = 0; j < children.size(); j++) {
                   Object obj = children.get(j);
                   ((Vector)data).addElement(((FilteredCollection)obj).getFilter());
                }
            }

            if (data != null) {
                // ATRow and STAInstance collections that have an owner are keyed by the owner
                // name, so each definition keeps its own filters. All other collections are keyed
                // by the fully qualified class name.
                if (collections[i].getType().equals(ATRow.class) || collections[i].getType().equals(STAInstance.class)) {
                    if (collections[i] instanceof FilterCollection
                          && ((FilterCollection)collections[i]).getOwnerObjectName() != null) {
                        result.put(((FilterCollection)collections[i]).getOwnerObjectName(),data);
                    } else {
                        result.put(collections[i].getType().getName(),data);
                    }
                } else {
                    result.put(collections[i].getType().getName(),data);
                }
            }
         }

         return result;
      }

      Preference getPreference() {
         // The active database name is part of the preference key, so each database keeps its own
         // saved filters.
         return new Preference("~filters." + getDBInfo().getActiveDBDatabaseName());
      }

      Preference getATRowPreference() {
          return new Preference("~ATfilters." + getDBInfo().getActiveDBDatabaseName());
      }

      Preference getSTAInstancePreference() {
          return new Preference("~STAfilters." + getDBInfo().getActiveDBDatabaseName());
       }

      /**
       * Reading the views builds any that are missing and may load preferences along the way. All
       * three tables are then written and cached, so later reads return what was just saved
       * without reloading.
       */
      void save () {
         Hashtable data = new Hashtable();
         Hashtable ATRowdata = new Hashtable();
         Hashtable STAInstanceData = new Hashtable();

         ObjectCollections[] views =
            {
               getActiveView(),
               getFilterView(),
               getHistoryView()
            };

         ObjectCollections[] ATRowviews =
            {
                getATRowFilterView(false)
             };

         ObjectCollections[] STAInstanceViews =
             {
                 getSTAInstanceFilterView(false)
              };

         // Save for the standard views
         for (int i = 0; i < views.length; i++) {
             data.put(views[i].getName(), get(views[i].getCollections()));
         }

         // Save for ATROW
         for (int i = 0; i < ATRowviews.length; i++) {
             ATRowdata.put(ATRowviews[i].getName(), get(ATRowviews[i].getCollections()));
         }

         // Save for STAInstance
         for (int i = 0; i < STAInstanceViews.length; i++) {
             STAInstanceData.put(STAInstanceViews[i].getName(), get(STAInstanceViews[i].getCollections()));
         }

         getPreference().save(data);

         getATRowPreference().save(ATRowdata);

         getSTAInstancePreference().save(STAInstanceData);

         updateCache(data, ATRowdata, STAInstanceData);
      }

      private void updateCache(Hashtable data, Hashtable atrowData, Hashtable staInstanceData) {
         m_data = data;
         m_ATRowdata = atrowData;
         m_STAInstancedata = staInstanceData;
      }

      /**
       * If the stored value is missing or is not a Hashtable, an empty table is used, so every
       * later lookup returns null until the next save.
       */
      Object readATRow(String key) {
          if (m_ATRowdata == null) {
             Object obj = getATRowPreference().load();

             m_ATRowdata = new Hashtable();

             if (obj instanceof Hashtable) {
                 m_ATRowdata = (Hashtable)obj;
             }
          }

          return m_ATRowdata.get(key);
       }

      Object readSTAInstance(String key) {
          if (m_STAInstancedata == null) {
              Object obj = getSTAInstancePreference().load();

              m_STAInstancedata = new Hashtable();

              if (obj instanceof Hashtable) {
                  m_STAInstancedata = (Hashtable)obj;
              }
           }

           return m_STAInstancedata.get(key);
        }

      /**
       * Returns the table saved for one view name, such as "Active" or "Historical". That table
       * maps class names to the saved filters.
       */
      Object read (String key) {
         if (m_data == null) {
            Object obj = getPreference().load ();

            m_data = new Hashtable();

            if (obj instanceof Hashtable) {
            	m_data = (Hashtable)obj;
            }
         }

         return m_data.get (key);
      }
   }
}
