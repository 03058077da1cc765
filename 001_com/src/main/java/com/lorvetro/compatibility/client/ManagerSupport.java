/*
 * Builds client-side objects from their data objects and moves those data objects in and out of
 * them, mostly through the target's own getInnerData, setInnerData, markUnchanged and fire
 * methods. Most create methods take a data object plus a Server and fall back to a blank,
 * server-only constructor when the data is null, but several return null instead, and some attach
 * the new object to a Categorical, IConnectable, ProcessStep or other parent rather than to a
 * server. Each getData overload casts the target's inner data to the matching data type, and each
 * setData overload hands a data object to setInnerData. The class holds no fields, so any state
 * lives in the objects passed in. The short-code switch near the end ties these together: it picks
 * the typed setData overload that gives one object the inner data of another object of the same
 * kind.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.manager.Saveable;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAbstractBom;
import com.lorvetro.shopflow.common.dataobjects.DAbstractBomItem;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTask;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DBatch;
import com.lorvetro.shopflow.common.dataobjects.DBox;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstance;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DConsumedPart;
import com.lorvetro.shopflow.common.dataobjects.DControlRecipe;
import com.lorvetro.shopflow.common.dataobjects.DCreationSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DCrewUser;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSInstance;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DDataObject;
import com.lorvetro.shopflow.common.dataobjects.DDefectRepairEntry;
import com.lorvetro.shopflow.common.dataobjects.DDisplayItem;
import com.lorvetro.shopflow.common.dataobjects.DECODelta;
import com.lorvetro.shopflow.common.dataobjects.DEditorTask;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;
import com.lorvetro.shopflow.common.dataobjects.DFSMRelationshipSelection;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DFormTask;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DGlobalPropertyConfig;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DHoldReservation;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatch;
import com.lorvetro.shopflow.common.dataobjects.DInventoryContainerHistory;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLDTag;
import com.lorvetro.shopflow.common.dataobjects.DLDTagDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSet;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.DLabel;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLabelHistory;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocaleVariant;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DLogItem;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepOutput;
import com.lorvetro.shopflow.common.dataobjects.DOutputLotInfo;
import com.lorvetro.shopflow.common.dataobjects.DPallet;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPartQuantityOnHand;
import com.lorvetro.shopflow.common.dataobjects.DPath;
import com.lorvetro.shopflow.common.dataobjects.DPathSegment;
import com.lorvetro.shopflow.common.dataobjects.DPerformerESigDefinition;
import com.lorvetro.shopflow.common.dataobjects.DPersistentObject;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrder;
import com.lorvetro.shopflow.common.dataobjects.DProcessOrderItem;
import com.lorvetro.shopflow.common.dataobjects.DProducedSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DReport;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DSPOutput;
import com.lorvetro.shopflow.common.dataobjects.DSPParameter;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DShift;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DSourceSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeRequest;
import com.lorvetro.shopflow.common.dataobjects.DStateChangeResponse;
import com.lorvetro.shopflow.common.dataobjects.DStateProxy;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.dataobjects.DSublotQuantityHistory;
import com.lorvetro.shopflow.common.dataobjects.DSublotStorageHistory;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroupTaskRelationship;
import com.lorvetro.shopflow.common.dataobjects.DTaskItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DTestInstance;
import com.lorvetro.shopflow.common.dataobjects.DTestResult;
import com.lorvetro.shopflow.common.dataobjects.DTrackable;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;
import com.lorvetro.shopflow.common.dataobjects.DTransferSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DTransition;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;
import com.lorvetro.shopflow.common.dataobjects.DTransitionReturnData;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;
import com.lorvetro.shopflow.common.dataobjects.DUserSequence;
import com.lorvetro.shopflow.common.dataobjects.DUserSequenceValue;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfigItem;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DVerifierESigDefinition;
import com.lorvetro.shopflow.common.dataobjects.DVersionedObject;
import com.lorvetro.shopflow.common.dataobjects.DVersionedRelationShipNode;
import com.lorvetro.shopflow.common.dataobjects.DVersioningViolation;
import com.lorvetro.shopflow.common.dataobjects.DViolationDetail;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlow;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrder;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrderItem;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.dataobjects.DXRefResults;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * Every member is static, so no instance is ever needed. Overloads of getData and setData are told
 * apart only by the declared type of the target argument, so a caller holding a Keyed reference
 * reaches getData(Keyed) and gets a DKeyed, whatever the runtime class of the object is.
 */
public class ManagerSupport {

    /** DataObject access methods */

    // Generic Accessors
    public static DKeyed getData(Keyed target) {
        // This is the most general unwrap here. A cast failure throws ClassCastException, and a
        // null target throws NullPointerException before any cast.
        return (DKeyed)target.getInnerData();
    }
    public static void setData(Keyed target, DKeyed data) {
        // Any DKeyed is accepted, so nothing here checks that the data matches the runtime kind of
        // target. The typed overloads below narrow this at compile time.
        target.setInnerData(data);
    }
    public static void markUnchanged(Keyed target) {
        // This only clears the changed state. Unlike markUnchangedAndFireSaved below, it does not
        // call fireSaved.
        target.markUnchanged();
    }
    public static void markUnchangedAndFireSaved(Keyed target) {
        // The object is marked unchanged first, so whatever fireSaved triggers runs after that
        // mark has been made.
        target.markUnchanged();
        target.fireSaved();
    }

    // AccessPrivilege Accessors
    public static AccessPrivilege createAccessPrivilege(DAccessPrivilege data,
                                                        Server server) {
        // Null data yields a blank AccessPrivilege bound to server. Otherwise the object is built
        // around the given data. Most create methods below follow this null-to-blank rule, and
        // those that do not are noted where they appear.
        if (data == null) return new AccessPrivilege(server);
        return new AccessPrivilege(data, server);
    }
    public static DAccessPrivilege getData(AccessPrivilege target) {
        // The cast throws ClassCastException if the privilege holds data of another type. setData
        // just below is its counterpart.
        return (DAccessPrivilege)target.getInnerData();
    }
    public static void setData(AccessPrivilege target, DAccessPrivilege data) {
        target.setInnerData(data);
    }
    public static PerformerESigDefinition createPerformerESignature(DPerformerESigDefinition data, Server server) {
        // A null definition still gives a usable object bound to server, so callers never get null
        // back from this factory.
        if (data == null) {
            return new PerformerESigDefinition(server);
        }
        return new PerformerESigDefinition(data, server);
    }
    public static VerifierESigDefinition createVerifierESignature(DVerifierESigDefinition data, Server server) {
        // This mirrors the performer factory above with the verifier types. Null data again gives
        // a blank object, not null.
        if (data == null) {
            return new VerifierESigDefinition(server);
        }
        return new VerifierESigDefinition(data, server);
    }
    public static DPerformerESigDefinition getData(PerformerESigDefinition target) {
        // This unwraps a performer signature definition. The verifier overload below works the
        // same way but casts to its own data type.
        return (DPerformerESigDefinition)target.getInnerData();
    }
    public static DVerifierESigDefinition getData(VerifierESigDefinition target) {
        return (DVerifierESigDefinition)target.getInnerData();
    }


    // Account Accessors
    public static Account createAccount(DAccount data,
                                        Server server) {
        // Null data yields a blank Account bound to server. Otherwise the account wraps the given
        // data.
        if (data == null) return new Account(server);
        return new Account(data, server);
    }
    public static DAccount getData(Account target) {
        // This counterpart to setData below casts back to DAccount, so other inner data types fail
        // with ClassCastException.
        return (DAccount)target.getInnerData();
    }
    public static void setData(Account target, DAccount data) {
        target.setInnerData(data);
    }

    // Label Accessors
    public static void setData(Label target, DLabel data) {
        // Label and LabelHistory get only setters in this class. Their factories sit with
        // LabelDataDefinition further down, and no getData overload is offered for either.
        target.setInnerData(data);
    }

    // LabelHistory Accessors
    public static void setData(LabelHistory target, DLabelHistory data) {
        target.setInnerData(data);
    }

    // Application Accessors
    public static Application createApplication(DApplication data,
                                                Server server) {
        // Null data yields a blank Application tied to server, the same fallback as the account
        // factory.
        if (data == null) return new Application(server);
        return new Application(data, server);
    }
    public static ApplicationItem createApplicationItem(Server server) {
        // No data object is taken, so every ApplicationItem made here starts blank.
        return new ApplicationItem(server);
    }
    public static ConfigurationProperty createConfigurationProperty(Server server) {
        // Like the item factory above, this always builds a blank property bound to server.
        return new ConfigurationProperty(server);
    }
    public static DApplication getData(Application target) {
        return (DApplication)target.getInnerData();
    }
    public static void setData(Application target, DApplication data) {
        target.setInnerData(data);
    }

    // Area Accessors
    public static Area createArea(DArea data, Server server) {
        // Null data yields a blank Area. The same DArea type is what the module-code switch at the
        // end hands over for code 171.
        if (data == null) return new Area(server);
        return new Area(data, server);
    }
    public static DArea getData(Area target) {
        return (DArea)target.getInnerData();
    }
    public static void setData(Area target, DArea data) {
        target.setInnerData(data);
    }

    // AddOn Accessors
    public static AddOn createAddOn(DAddOn data, Server server) {
        // Null data yields a blank AddOn. LibraryHolder further down is built from the same DAddOn
        // data type.
        if (data == null) return new AddOn(server);
        return new AddOn(data, server);
    }
    public static DAddOn getData(AddOn target) {
        return (DAddOn)target.getInnerData();
    }
    public static void setData(AddOn target, DAddOn data) {
        target.setInnerData(data);
    }

    // ActivitySet Accessors
   public static ActivitySet createActivitySet(DActivitySet data, Server server) {
        // Null data yields a blank ActivitySet. The switch at the end refreshes these under code
        // 123.
        if (data == null) return new ActivitySet(server);
        return new ActivitySet(data, server);
    }
    public static DActivitySet getData(ActivitySet target) {
        return (DActivitySet)target.getInnerData();
    }
    public static void setData(ActivitySet target, DActivitySet data) {
        target.setInnerData(data);
    }

    // RuntimeActivitySet Accessors
   public static RuntimeActivitySet createRuntimeActivitySet(DRuntimeActivitySet data, Server server) {
        // There is no null check: data, null or not, goes straight to the constructor, so any null
        // handling is left to RuntimeActivitySet.
        return new RuntimeActivitySet(data, server);
    }
   public static RuntimeActivitySet createRuntimeActivitySet(ActivitySet aSet) {
        // This builds the runtime set from a client-side ActivitySet instead of stored runtime
        // data, and no server argument is taken here.
        return new RuntimeActivitySet(aSet);
    }
    public static DRuntimeActivitySet getData(RuntimeActivitySet target) {
        return (DRuntimeActivitySet)target.getInnerData();
    }
   public static void setData(RuntimeActivitySet target,DRuntimeActivitySet data) {
        target.setInnerData(data);
    }

    // UTDefinition Accessors
    public static ATDefinition createATDefinition(DATDefinition data, Server server) {
        // Null data yields a blank ATDefinition bound to server. The row factories below read its
        // type to pick a row class.
        if (data == null) return new ATDefinition(server);
        return new ATDefinition(data, server);
    }
    public static DATDefinition getData(ATDefinition target) {
        return (DATDefinition)target.getInnerData();
    }
    public static void setData(ATDefinition target, DATDefinition data) {
        target.setInnerData(data);
    }

    // UTHandler Accessors
    public static ATHandler createATHandler(ATDefinition defn) {
        // A null definition returns null rather than a blank handler, because the only constructor
        // used here needs a definition.
        if (defn == null) return null;
        return new ATHandler(defn);
    }


    /** Creates a UTRow, or a ParentUTRow if the definition is a parent table,
     * for the given row data.
     * Returns null if the data is null or the definition is dependent;
     * dependent rows are created with createDepenentATRow.
     */
    public static ATRow createATRow(DATRow data, ATDefinition defn) {
        // data is tested first, so null data returns null even when defn is null. With non-null
        // data, a null defn throws NullPointerException at isDependent. Dependent definitions
        // return null here because their rows need a parent row, which only createDepenentATRow
        // accepts.
        if (data == null || defn.isDependent()) return null;
        // Both row kinds take their server from the definition, since this overload has no server
        // argument.
        if (defn.isParent()) {
            return new ParentATRow(data, defn.getServer());
        } else {
            return new ATRow(data, defn.getServer());
        }
    }
    /** Creates a UTRow or ParentUTRow depending on the definition type.
     * Returns null if the definition is null or of type 1 (dependent).
     */
    public static ATRow createATRow(DATDefinition defn, Server server) {
        // Type 1 yields null, matching the dependent case above. Testing defn for null first keeps
        // getType from being called on null.
        if(defn == null  || defn.getType() == 1)
            return null;
        // Only type 2 gives a ParentATRow. Any other type, for example 0 or 3, falls through to a
        // plain ATRow.
        if(defn.getType() == 2)
            return new ParentATRow(defn, server);
        else
            return new ATRow(defn, server);
    }
    /** Creates a UTRow or ParentUTRow depending on the definition type.
     * Returns null if the definition is null or of type 1 (dependent).
     */
    public static ATRow createATRow(ATDefinition defn, Server server){
        // This uses the same type switch as the DATDefinition overload, built from the client-side
        // definition. For example, getType() returning 2 gives a ParentATRow and 5 gives a plain
        // ATRow.
        if(defn == null  || defn.getType() == 1)
            return null;
        if(defn.getType() == 2)
            return new ParentATRow(defn, server);
        else
            return new ATRow(defn, server);
    }

    public static DependentATRow createDepenentATRow(DATDefinition defn, ParentATRow pUTR){
        // Both a definition and the parent row are required. A null for either returns null before
        // the type is read.
        if(defn == null || pUTR == null) return null;
        // Only type 1 produces a dependent row, the mirror of createATRow, which refuses type 1.
        // Any other type reaches the final return null.
        if(defn.getType() == 1) {
            return new DependentATRow(defn, pUTR);
        }
        return  null;
    }

    public static DependentATRow createDepenentATRow(ATDefinition defn, ParentATRow pUTR){
        // This is the same rule as the DATDefinition overload above: null arguments or a type
        // other than 1 give null.
        if(defn == null || pUTR == null) return null;
        if(defn.getType() == 1) {
            return new DependentATRow(defn, pUTR);
        }
        return  null;
    }

    /**
     * This is declared on ATRowBase, so any row passed as that type unwraps through this one
     * overload to DATRow.
     */
    public static DATRow getData(ATRowBase target) {
        return (DATRow)target.getInnerData();
    }
    public static void setData(ATRowBase target, DATRow data) {
        // No check ties data to the row's definition; whatever DATRow is passed becomes the inner
        // data.
        target.setInnerData(data);
    }

    // Batch Accessors
    public static Batch createBatch(DBatch data, Server server) {
        // Null data yields a blank Batch bound to server. The switch at the end refreshes batches
        // under code 105.
        if (data == null) return new Batch(server);
        return new Batch(data, server);
    }
    public static DBatch getData(Batch target) {
        // This counterpart to the two setData overloads below throws ClassCastException if the
        // inner data is not a DBatch.
        return (DBatch)target.getInnerData();
    }
    public static void setData(Batch target, DBatch data) {
        target.setInnerData(data);
    }
    /**
     * The data is always set. When fireSaved is true the batch is also marked unchanged, but no
     * fireSaved call is made here; markUnchangedAndFireSaved above is the method that makes one.
     */
    public static void setData(Batch target, DBatch data, boolean fireSaved) {
        target.setInnerData(data);
        if (fireSaved)
            target.markUnchanged();
    }

    // InventoryBatch Accessors
    public static InventoryBatch createInventoryBatch(DInventoryBatch data, Server server) {
        // Null data yields a blank InventoryBatch. Code 233 in the switch at the end refreshes
        // these.
        if (data == null) return new InventoryBatch(server);
        return new InventoryBatch(data, server);
    }
    public static DInventoryBatch getData(InventoryBatch target) {
        return (DInventoryBatch)target.getInnerData();
    }
    public static void setData(InventoryBatch target, DInventoryBatch data) {
        target.setInnerData(data);
    }
    /**
     * As with Batch, the flag controls only the markUnchanged call after the data is set.
     */
    public static void setData(InventoryBatch target, DInventoryBatch data, boolean fireSaved) {
        target.setInnerData(data);
        if (fireSaved)
            target.markUnchanged();
    }

    // BillOfMaterials Accessors
    public static BillOfMaterials createBom(DAbstractBom data,
                                      Server server) {
        // BillOfMaterials is built from the abstract bom data type, so any subclass of
        // DAbstractBom can be passed.
        if (data == null) return new BillOfMaterials(server);
        return new BillOfMaterials(data, server);
    }
    public static DAbstractBom getData(BillOfMaterials target) {
        // The cast is to the abstract type, so it succeeds for any DAbstractBom subclass held as
        // inner data.
        return (DAbstractBom)target.getInnerData();
    }
    public static void setData(BillOfMaterials target, DAbstractBom data) {
        target.setInnerData(data);
    }

    // BomItem Accessors
    public static BomItem createBomItem(Server server) {
        // This always gives a blank item bound to a server. The next overload gives a blank item
        // under a Categorical parent instead.
        return new BomItem(server);
    }
    public static BomItem createBomItem(Categorical parent){
        return new BomItem(parent);
    }
    /**
     * Null data gives a blank item under parent; otherwise the item wraps data under the same
     * parent. Either way the parent is attached.
     */
    public static BomItem createBomItem(DAbstractBomItem data, Categorical parent){
        if(data == null) {
            return new BomItem(parent);
        }
        return new BomItem(data,parent);
    }
    public static BomItem createBomItem(DAbstractBomItem data, Server server) {
        // Unlike the parent-based overload above, there is no null check here; null data goes to
        // the constructor as is.
        return new BomItem(data, server);
    }
    public static DAbstractBomItem getData(BomItem target) {
        return (DAbstractBomItem)target.getInnerData();
    }
    public static void setData(BomItem target, DAbstractBomItem data) {
        target.setInnerData(data);
    }
    public static void setConsumedParts(BomItem target, Vector consumedParts) {
        // The raw Vector is passed through, and nothing here checks its element types or whether
        // it is null.
        target.setConsumedParts(consumedParts);
    }

    // Box Accessors
    public static Box createBox(DBox data, Server server) {
        // Null data yields a blank Box bound to server.
        if (data == null) return new Box(server);
        return new Box(data, server);
    }
    public static DBox getData(Box target) {
        return (DBox)target.getInnerData();
    }
    public static void setData(Box target, DBox data) {
        target.setInnerData(data);
    }

    // Carrier Accessors
    public static Carrier createNormalCarrier(DCarrier data, Server server) {
        // This builds a plain Carrier with the usual null-to-blank fallback. Code 5 in the switch
        // at the end refreshes carriers.
        if (data == null) return new Carrier(server);
        return new Carrier(data, server);
    }

    public static DCarrier getData(Carrier target) {
        return (DCarrier)target.getInnerData();
    }
    public static void setData(Carrier target, DCarrier data) {
        target.setInnerData(data);
    }

    // CarrierClass Accessors
    public static CarrierClass createCarrierClass(DCarrierClass data, Server server) {
        // Null data yields a blank CarrierClass. Code 67 in the switch at the end refreshes these.
        if (data == null) return new CarrierClass(server);
        return new CarrierClass(data, server);
    }
    public static DCarrierClass getData(CarrierClass target) {
        return (DCarrierClass)target.getInnerData();
    }
    public static void setData(CarrierClass target, DCarrierClass data) {
        target.setInnerData(data);
    }

    // ConsumedPart Accessors
    public static ConsumedPart createConsumedPart(DConsumedPart data, BomItem parent) {
        // A consumed part hangs off a BomItem, so the parent is passed instead of a server, with
        // or without data.
        if (data == null) return new ConsumedPart(parent);
        return new ConsumedPart(data, parent);
    }
    public static DConsumedPart getData(ConsumedPart target) {
        return (DConsumedPart)target.getInnerData();
    }
    public static void setData(ConsumedPart target, DConsumedPart data) {
        target.setInnerData(data);
    }

    // ControlRecipe Accessors
    public static ControlRecipe createControlRecipe(DControlRecipe data, Server server){
        // Null data returns null, not a blank recipe, so callers must check the result.
        if (data == null) return null;
        return new ControlRecipe(data, server);
    }
    public static DControlRecipe getData(ControlRecipe target) {
        return (DControlRecipe)target.getInnerData();
    }
    public static void setData(ControlRecipe target, DControlRecipe data) {
        target.setInnerData(data);
    }

    // ProcessStepControlRecipe Accessors
    public static ProcessStepControlRecipe createProcessStepControlRecipe(DControlRecipe data, Server server){
        if (data == null) return null;
        // This returns null for null data, like createControlRecipe, and passes null as the middle
        // constructor argument.
        return new ProcessStepControlRecipe(data, null, server);
    }
    public static DControlRecipe getData(ProcessStepControlRecipe target) {
        // ControlRecipe shares the DControlRecipe type, so the declared type of target decides
        // which overload runs.
        return (DControlRecipe)target.getInnerData();
    }
    public static void setData(ProcessStepControlRecipe target, DControlRecipe data) {
        target.setInnerData(data);
    }

    // Crew Accessors
    public static DCrewUser[] getData(Crew target) {
        // Crew data is an array of DCrewUser rather than a single data object. The array cast
        // throws ClassCastException for anything else.
        return (DCrewUser[])target.getInnerData();
    }

    // DataCollectionSet Accessors
    public static DataCollectionSet createDCS(DDCSDefinition data, Server server) {
        // Null data yields a blank DataCollectionSet bound to server.
        if (data == null) return new DataCollectionSet(server);
        return new DataCollectionSet(data, server);
    }
    public static DDCSDefinition getData(DataCollectionSet target) {
        return (DDCSDefinition)target.getInnerData();
    }
    public static void setData(DataCollectionSet target, DDCSDefinition data) {
        target.setInnerData(data);
    }

    // DCInstance Accessors
    public static DCInstance createDCInstance(DDCSInstance data, Server server) {
        // Both DCInstance factories return null rather than a blank instance when given null.
        if (data == null) return null;
        return new DCInstance(data, server);
    }
    public static DCInstance createDCInstance(DDCSDefinition data, Server server) {
        // This builds an instance from a collection set definition rather than from stored
        // instance data.
        if (data == null) return null;
        return new DCInstance(data, server);
    }
    public static DDCSInstance getData(DCInstance target) {
        return (DDCSInstance)target.getInnerData();
    }
    public static void setData(DCInstance target, DDCSInstance data) {
        target.setInnerData(data);
    }

    // DsImage Accessors
    public static DsImage createDsImage(DGeneric data, Server server) {
        // DsImage uses the general DGeneric data type, so getData below casts only to DGeneric.
        if (data == null) return new DsImage(server);
        return new DsImage(data, server);
    }
    public static DGeneric getData(DsImage target) {
        return (DGeneric)target.getInnerData();
    }
    public static void setData(DsImage target, DGeneric data) {
        target.setInnerData(data);
    }

    // TrackedObjectHistory Accessors
    public static BoxHistory createBoxHistory(DTrackedObjectStepHistory data, Server server) {
        // None of these six history factories checks for null. The step variants take
        // DTrackedObjectStepHistory and the queue variants take DTrackedObjectQueueHistory.
        return new BoxHistory(data, server);
    }
    public static BoxQueueHistory createBoxQueueHistory(DTrackedObjectQueueHistory data, Server server) {
        return new BoxQueueHistory(data, server);
    }
    public static LotHistory createLotHistory(DTrackedObjectStepHistory data, Server server) {
        return new LotHistory(data, server);
    }
    public static LotQueueHistory createLotQueueHistory(DTrackedObjectQueueHistory data, Server server) {
        return new LotQueueHistory(data, server);
    }
    public static UnitHistory createUnitHistory(DTrackedObjectStepHistory data, Server server) {
        return new UnitHistory(data, server);
    }
    public static UnitQueueHistory createUnitQueueHistory(DTrackedObjectQueueHistory data, Server server) {
        return new UnitQueueHistory(data, server);
    }
    public static DTrackedObjectStepHistory getData(TrackedObjectHistory target) {
        // There is one unwrap per base type: TrackedObjectHistory for step data and QueueHistory
        // for queue data.
        return (DTrackedObjectStepHistory)target.getInnerData();
    }
    public static DTrackedObjectQueueHistory getData(QueueHistory target) {
        return (DTrackedObjectQueueHistory)target.getInnerData();
    }
    public static void setData(TrackedObjectHistory target, DTrackedObjectStepHistory data) {
        target.setInnerData(data);
    }
    public static void setData(QueueHistory target, DTrackedObjectQueueHistory data) {
        target.setInnerData(data);
    }

    // DsList Accessors
    public static DsList createDsList(DList data, Server server) {
        // Null data yields a blank DsList bound to server.
        if (data == null) return new DsList(server);
        return new DsList(data, server);
    }
    public static DList getData(DsList target) {
        return (DList)target.getInnerData();
    }
    public static void setData(DsList target, DList data) {
        target.setInnerData(data);
    }

    // DsMessages Accessors
    public static DsMessages createDsMessages(DMessagePack data, Server server) {
        // Null data yields a blank DsMessages bound to server.
        if (data == null) return new DsMessages(server);
        return new DsMessages(data, server);
    }
    public static DMessagePack getData(DsMessages target) {
        return (DMessagePack)target.getInnerData();
    }
    public static void setData(DsMessages target, DMessagePack data) {
        target.setInnerData(data);
    }

    // DsPersistentObject Accessors
    public static DsPersistentObject createDsPersistentObject(DPersistentObject data, Server server) {
        // Null data yields a blank DsPersistentObject bound to server.
        if (data == null) return new DsPersistentObject(server);
        return new DsPersistentObject(data, server);
    }
    public static DPersistentObject getData(DsPersistentObject target) {
        return (DPersistentObject)target.getInnerData();
    }
    public static void setData(DsPersistentObject target, DPersistentObject data) {
        target.setInnerData(data);
    }

    // ECODelta
    public static ECODelta createEcoDelta(DECODelta data, Server server) {
        // Null data is replaced by a fresh DECODelta passed to the data constructor, instead of a
        // server-only constructor as most factories use.
        if (data == null) return new ECODelta(new DECODelta(), server);
        return new ECODelta(data, server);
    }
    public static DECODelta getData(ECODelta target) {
        return (DECODelta)target.getInnerData();
    }
    public static void setData(ECODelta target, DECODelta data) {
        target.setInnerData(data);
    }

    // Site Accessors
    public static Site createSite(DSite data, Server server) {
        // Null data yields a blank Site. Code 170 in the switch at the end refreshes sites.
        if (data == null) return new Site(server);
        return new Site(data, server);
    }
    public static DSite getData(Site target) {
        return (DSite)target.getInnerData();
    }
    public static void setData(Site target, DSite data) {
        target.setInnerData(data);
    }

    // Equipment Accessors
    public static Equipment createEquipment(DEquipment data, Server server) {
        // Null data yields a blank Equipment. Code 12 in the switch at the end refreshes
        // equipment.
        if (data == null) return new Equipment(server);
        return new Equipment(data, server);
    }
    public static EquipmentHistory createEquipmentHistory(DResourceObjectHistory data, Server server) {
        // There is no null check here. It takes resource-object history data, the same type the
        // production line, work center and work flow history factories take.
        return new EquipmentHistory(data, server);
    }
    public static DEquipment getData(Equipment target) {
        return (DEquipment)target.getInnerData();
    }
    public static void setData(Equipment target, DEquipment data) {
        target.setInnerData(data);
    }

    // EquipmentClass Accessors
    public static EquipmentClass createEquipmentClass(DEquipmentClass data, Server server) {
        // Null data yields a blank EquipmentClass. Code 68 in the switch at the end refreshes
        // these.
        if (data == null) return new EquipmentClass(server);
        return new EquipmentClass(data, server);
    }
    public static DEquipmentClass getData(EquipmentClass target) {
        return (DEquipmentClass)target.getInnerData();
    }
    public static void setData(EquipmentClass target, DEquipmentClass data) {
        target.setInnerData(data);
    }

    // Filter Accessors
    // forms, event sheet holders and subroutines have their own filter classes
    public static Filter createFilter(short module, Server server) {
        // Module codes 13, 87 and 16 each get their own Filter subclass, built from the server
        // alone. Any other code, for example 21, falls through to a generic Filter that keeps the
        // module value.
        if (module == 13)
            return new FormFilter(server);
        if (module == 87)
            return new EventSheetHolderFilter(server);
        if (module == 16)
            return new SubroutineFilter(server);
        return new Filter(module, server);
    }
    public static DFilter getData(Filter target) {
        // This is the only getData here that tolerates a null target: it returns null instead of
        // throwing.
        if (target != null) {
            return (DFilter)target.getInnerData();
        }
        return null;
    }
    public static void setData(Filter target, DFilter data) {
        // Unlike getData above, a null target throws NullPointerException here.
        target.setInnerData(data);
    }

    public static void addSearchSiteIdBy(Filter filter, short columnConst, Object columnData) {
        // This delegates directly. Nothing here checks filter for null or columnData for type.
        filter.addSearchSiteIdBy(columnConst, columnData);
    }

    // EventSheetHolder Accessors
    public static EventSheetHolder createEventSheetHolder(DForm data, Server server) {
        // Null data yields a blank EventSheetHolder. It carries DForm data, the same type as
        // DeAnzaForm below.
        if (data == null) return new EventSheetHolder(server);
        return new EventSheetHolder(data, server);
    }
    public static DForm getData(EventSheetHolder target) {
        return (DForm)target.getInnerData();
    }
    public static void setData(EventSheetHolder target, DForm data) {
        target.setInnerData(data);
    }
    public static void setSaveable(EventSheetHolder target, Saveable data) {
        // The Saveable is handed to the holder without checks. The two fire methods below forward
        // change notifications the same way.
        target.setSaveable(data);
    }
    public static void fireScriptChanged(EventSheetHolder target) {
        // This lets code outside the holder raise its script change notification. DeAnzaForm below
        // has the same three forwarding calls.
        target.fireScriptChanged();
    }
    public static void firePropertyChanged(EventSheetHolder target) {
        target.firePropertyChanged();
    }

    // DeAnzaForm Accessors
    public static DeAnzaForm createDeAnzaForm(DForm data, Server server) {
        // Null data yields a blank DeAnzaForm bound to server.
        if (data == null) return new DeAnzaForm(server);
        return new DeAnzaForm(data, server);
    }
    public static DForm getData(DeAnzaForm target) {
        // EventSheetHolder and DeAnzaForm both carry DForm, so the declared type of target decides
        // which overload runs.
        return (DForm)target.getInnerData();
    }
    public static void setData(DeAnzaForm target, DForm data) {
        target.setInnerData(data);
    }
    public static void setSaveable(DeAnzaForm target, Saveable data) {
        target.setSaveable(data);
    }
    public static void fireScriptChanged(DeAnzaForm target) {
        target.fireScriptChanged();
    }
    public static void firePropertyChanged(DeAnzaForm target) {
        target.firePropertyChanged();
    }

    // Hierarchy Accessors
    public static Hierarchy createHierarchy(DHierarchy data, Server server) {
        // Null data yields a blank Hierarchy bound to server.
        if (data == null) return new Hierarchy(server);
        return new Hierarchy(data, server);
    }
    public static DHierarchy getData(Hierarchy target) {
        return (DHierarchy)target.getInnerData();
    }
    public static void setData(Hierarchy target, DHierarchy data) {
        target.setInnerData(data);
    }

    // HoldReservation Accessors
    public static HoldReservation createHoldReservation(DHoldReservation data, Server server) {
        // Null data yields a blank HoldReservation bound to server.
        if (data == null) {
            return new HoldReservation(server);
        }
        return new HoldReservation(data, server);
    }
    public static DHoldReservation getData(HoldReservation target) {
        return (DHoldReservation)target.getInnerData();
    }
    public static void setData(HoldReservation target, DHoldReservation data) {
        target.setInnerData(data);
    }

    // InventoryContainerHistory Accessors
    public static InventoryContainerHistory createInventoryContainerHistory(
        DInventoryContainerHistory data,
        Server server) {
        // Null data yields a blank InventoryContainerHistory bound to server.
        if (data == null) {
            return new InventoryContainerHistory(server);
        }
        return new InventoryContainerHistory(data, server);
    }
    public static DInventoryContainerHistory getData(InventoryContainerHistory target) {
        return (DInventoryContainerHistory)target.getInnerData();
    }
    public static void setData(InventoryContainerHistory target, DInventoryContainerHistory data) {
        target.setInnerData(data);
    }

    // LabelDataDefinition Accessors
    public static LabelDataDefinition createLabelDataDefinition(DLabelDataDefinition data, Server server) {
        // Null data yields a blank LabelDataDefinition. createLabelVariable below looks these up
        // through the server to parent its variables.
        if (data == null) {
            return new LabelDataDefinition(server);
        }
        return new LabelDataDefinition(data, server);
    }
    public static Label createLabel(DLabel data, Server server) {
        // Null data yields a blank Label. Its setter sits in the Label block near the top, and no
        // getData overload exists for it.
        if (data == null) {
            return new Label(server);
        }
        return new Label(data, server);
    }
    public static LabelHistory createLabelHistory(DLabelHistory data, Server server) {
        // Null data yields a blank LabelHistory. Like Label, only a setter is offered elsewhere in
        // this class.
        if (data == null) {
            return new LabelHistory(server);
        }
        return new LabelHistory(data, server);
    }
    public static DLabelDataDefinition getData(LabelDataDefinition target) {
        return (DLabelDataDefinition)target.getInnerData();
    }
    public static void setData(LabelDataDefinition target, DLabelDataDefinition data) {
        target.setInnerData(data);
    }

    // LabelVariable
    public static LabelVariable createLabelVariable(DLabelVariable data, ServerImpl server) {
        // Null data returns null at once. Otherwise the variable is always built under its parent
        // LabelDataDefinition, fetched from the server's manager by the key stored in data.
        if (data == null) return null;
        long pKey = data.getLabelDataDefinitionKey();
        LabelDataDefinition ldd;
        try {
            // A lookup failure is caught and reported as null, the same result as a missing
            // definition, so callers cannot tell the two cases apart.
            ldd = (LabelDataDefinition) server.getLabelDataDefinitionManager().getObject(pKey);
        } catch (MESException mesE) {
            return null;
        }
        // If the manager gives back null for the key, this method returns null too; only a found
        // definition yields a LabelVariable.
        if (ldd == null) return null;
        return new LabelVariable(data, ldd);
    }
    public static DLabelVariable getData(LabelVariable target) {
        return (DLabelVariable)target.getInnerData();
    }
    public static void setData(LabelVariable target, DLabelVariable data) {
        target.setInnerData(data);
    }

    // Library Accessors
    public static Subroutine createSubroutine(DLibrary data, Server server) {
        // Subroutine is built from DLibrary data. Code 16 in createFilter gives the matching
        // SubroutineFilter.
        if (data == null) return new Subroutine(server);
        return new Subroutine(data, server);
    }
    public static DLibrary getData(Subroutine target) {
        return (DLibrary)target.getInnerData();
    }
    public static void setData(Subroutine target, DLibrary data) {
        target.setInnerData(data);
    }

    // LabelDesign Accessors
    public static LabelDesign createLabelDesign(DLabelDesign data, Server server) {
        // Null data yields a blank LabelDesign. Code 101 in the switch at the end refreshes these.
        if (data == null) {
            return new LabelDesign(server);
        }
        return new LabelDesign( data, server);
    }

    public static DLabelDesign getData(LabelDesign ldesign) {
        return (DLabelDesign)ldesign.getInnerData();
    }

    public static void setData(LabelDesign ldesign, DLabelDesign data) {
        ldesign.setInnerData(data);
    }
    public static void fireLabelDesignChanged(LabelDesign ldesign) {
        // This forwards to the design's own fireLabelDesignChanged. setData does not call it, so a
        // caller wanting that notification after new data must call this too.
        ldesign.fireLabelDesignChanged();
    }

    // Location Accessors
    public static Location createLocation(DLocation data,    Server server){
        // Null data yields a blank Location. Code 18 in the switch at the end refreshes these.
        if(data == null) return new Location(server);
        return new Location(data, server);
    }
    public static DLocation getData(Location target){
        return (DLocation )target.getInnerData();
    }
    public static void setData(Location target, DLocation data){
        target.setInnerData( data);
    }

    // Locale Accessors
    public static Locale createLocale(DLocale data,    Server server){
        // Null data yields a blank Locale bound to server.
        if(data == null) return new Locale(server);
        return new Locale(data, server);
    }
    public static DLocale getData(Locale target){
        return (DLocale )target.getInnerData();
    }
    public static void setData(Locale target, DLocale data){
        target.setInnerData( data);
    }

  // LocaleVariant Accessors
    public static LocaleVariant createLocaleVariant(DLocaleVariant data,    Server server){
        // Null data yields a blank LocaleVariant bound to server.
        if(data == null) return new LocaleVariant(server);
        return new LocaleVariant(data, server);
    }
    public static DLocaleVariant getData(LocaleVariant target){
        return (DLocaleVariant )target.getInnerData();
    }
    public static void setData(LocaleVariant target, DLocaleVariant data){
        target.setInnerData( data);
    }


    // Lot Accessors
    public static Lot createLot(DTrackable data, Server server) {
        // A Lot is built from the general DTrackable data type, with the usual blank fallback for
        // null.
        if (data == null) return new Lot(server);
        return new Lot(data, server);
    }

    public static void setupNewLot(Lot newLot, Order order) {
        // Only the order number is copied from order to the new lot. A null lot or order throws
        // NullPointerException.
        newLot.setOrderNumber(order.getOrderNumber());
    }

    public static DTrackable getData(Lot target) {
        // Lot data is typed as DTrackable, so the cast succeeds for any trackable data held by the
        // lot.
        return (DTrackable)target.getInnerData();
    }
    public static void setData(Lot target, DTrackable data) {
        target.setInnerData(data);
    }

    // TemplateRecipe Accessors
    public static TemplateRecipe createTemplateRecipe(DTemplateRecipe data,Server server) {
        // Null data yields a blank TemplateRecipe. Code 221 in the switch at the end refreshes
        // these.
        if(data == null) return new TemplateRecipe(server);
        return new TemplateRecipe(data, server);
    }
    public static DTemplateRecipe getData(TemplateRecipe target) {
        return (DTemplateRecipe)target.getInnerData();
    }
    public static void setData(TemplateRecipe target, DTemplateRecipe data) {
        target.setInnerData(data);
    }

    // MasterRecipe Accessors
    public static MasterRecipe createMasterRecipe(DMasterRecipe data,Server server) {
        // Null data uses a three-argument constructor with two nulls and the server, rather than a
        // one-argument blank constructor.
        if(data == null) return new MasterRecipe(null, null, server);
        return new MasterRecipe(data, server);
    }
    public static DMasterRecipe getData(MasterRecipe target) {
        return (DMasterRecipe)target.getInnerData();
    }
    public static void setData(MasterRecipe target, DMasterRecipe data) {
        target.setInnerData(data);
    }

    // MeasuredValue Accessors
    public static MeasuredValue createMeasuredValue(DMeasuredValue data,  Server server) throws Exception{
        // Null data returns null. The method declares Exception, so callers must handle a checked
        // exception even on that path. The overload further down builds a value from an amount and
        // a unit instead.
        if(data == null) return null;
        return new MeasuredValue(data, server);
    }

    // NamedFilter Accessors
    public static NamedFilter createNamedFilter(DNamedFilter data,Server server) {
        // Null data yields a blank NamedFilter bound to server.
        if (data == null) return new NamedFilter(server);
        return new NamedFilter(data, server);
       }
    public static DNamedFilter getData(NamedFilter target) {
        return (DNamedFilter)target.getInnerData();
    }
    public static void setData(NamedFilter target, DNamedFilter data) {
        target.setInnerData(data);
    }

    // OrderStep Accessors
    public static OrderStep createOrderStep(DOrderStep data, Server server) {
        // Null data yields null, not a blank step. ProcessStep below follows the same rule and
        // shares the DOrderStep data type.
        if(data == null) return null;
        return new OrderStep(data, server);
    }
    public static DOrderStep getData(OrderStep target) {
        return (DOrderStep)target.getInnerData();
    }
    public static void setData(OrderStep target, DOrderStep data) {
        target.setInnerData(data);
    }

    // ProcessStepAccessors
    public static ProcessStep createProcessStep(DOrderStep data, Server server) {
        if (data == null) return null;
        // Like createOrderStep, this returns null for null data and builds from DOrderStep
        // otherwise.
        return new ProcessStep(data, server);
    }
    public static DOrderStep getData(ProcessStep target) {
        // OrderStep and ProcessStep both unwrap to DOrderStep, and the declared type of target
        // picks the overload.
        return (DOrderStep)target.getInnerData();
    }
    public static void setData(ProcessStep target, DOrderStep data) {
        target.setInnerData(data);
    }

    // ProcessStepProducedSublotInfo
    public static DProducedSublotInfo getData(ProcessStepProducedSublotInfo target) {
        // No factory sits in this block; createProcessStepProducedSublotInfo near the end builds
        // these objects.
        return (DProducedSublotInfo)target.getInnerData();
    }
    public static void setData(ProcessStepProducedSublotInfo target, DProducedSublotInfo data) {
        target.setInnerData(data);
    }


    // Parameter Accessors
    public static Parameter createParameter(DParameter data, Server server) {
        // Null data yields a blank Parameter bound to server.
        if (data == null) return new Parameter(server);
        return new Parameter(data, server);
    }
    public static DParameter getData(Parameter target) {
        return (DParameter)target.getInnerData();
    }
    public static void setData(Parameter target, DParameter data) {
        target.setInnerData(data);
    }


    // SourceSublotInfo Accessors
    public static SourceSublotInfo createSourceSublotInfo(DSourceSublotInfo data, Server server) {
        // Null data yields a blank SourceSublotInfo bound to server.
        if(data == null)
            return new SourceSublotInfo(server);
        return new SourceSublotInfo(data, server);
    }
    public static DSourceSublotInfo getData(SourceSublotInfo target) {
        return (DSourceSublotInfo)target.getInnerData();
    }
    public static void setData(SourceSublotInfo target, DSourceSublotInfo data) {
        target.setInnerData(data);
    }

    // Part Accessors
    public static Part createPart(DPart data, Server server) {
        // Null data yields a blank Part. Code 21 in the switch at the end refreshes parts.
        if (data == null) return new Part(server);
        return new Part(data, server);
    }
    public static DPart getData(Part target) {
        return (DPart)target.getInnerData();
    }
    public static void setData(Part target, DPart data) {
        target.setInnerData(data);
    }

    // PartClass Accessors
    public static PartClass createPartClass(DPartClass data, Server server) {
        // Null data yields a blank PartClass bound to server.
        if (data == null) return new PartClass(server);
        return new PartClass(data, server);
    }
    public static DPartClass getData(PartClass target) {
        return (DPartClass)target.getInnerData();
    }
    public static void setData(PartClass target, DPartClass data) {
        target.setInnerData(data);
    }

    // PartQuantityOnHand Accessors
    public static PartQuantityOnHand createPartQuantityOnHand(DPartQuantityOnHand data, Server server) {
        // A PartQuantityOnHand is built from its data alone. Null data returns null rather than a
        // blank object.
        if (data != null) {
            return new PartQuantityOnHand(data);
        }
        return null;
    }
    public static DPartQuantityOnHand getData(PartQuantityOnHand target) {
        return (DPartQuantityOnHand) target.getInnerData();
    }


    // ProcessBillOfMaterials Accessors
    public static ProcessBillOfMaterials createProcessBom(DProcessBom data,
                                         Server server) {
        // The null case casts null to Part so the compiler picks the Part-taking constructor. The
        // result is bound to server and gets a null Part argument.
        if (data == null) return new ProcessBillOfMaterials((Part)null, server);
        return new ProcessBillOfMaterials(data, server);
    }
    public static DProcessBom getData(ProcessBillOfMaterials target) {
        return (DProcessBom)target.getInnerData();
    }
    public static void setData(ProcessBillOfMaterials target, DProcessBom data) {
        target.setInnerData(data);
    }

    // ProductionLine Accessors
    public static ProductionLine createProductionLine(DProductionLine data, Server server) {
        // Null data yields a blank ProductionLine. Code 23 in the switch at the end refreshes
        // these.
        if (data == null) return new ProductionLine(server);
        return new ProductionLine(data, server);
    }
    public static ProductionLineHistory createProductionLineHistory(DResourceObjectHistory data, Server server) {
        // There is no null check. The history is built from resource-object history data like the
        // equipment history.
        return new ProductionLineHistory(data, server);
    }
    public static DProductionLine getData(ProductionLine target) {
        return (DProductionLine)target.getInnerData();
    }
    public static void setData(ProductionLine target, DProductionLine data) {
        target.setInnerData(data);
    }

    // ProductionQueue Accessors
    public static ProductionQueue createProductionQueue(DProductionQueue data, Server server) {
        // Null data yields a blank ProductionQueue. Code 24 in the switch at the end refreshes
        // these.
        if (data == null) return new ProductionQueue(server);
        return new ProductionQueue(data, server);
    }
    public static DProductionQueue getData(ProductionQueue target) {
        return (DProductionQueue)target.getInnerData();
    }
    public static void setData(ProductionQueue target, DProductionQueue data) {
        target.setInnerData(data);
    }

    // ReportDataDefinition Accessors
    public static ReportDataDefinition createReportDataDefinition(DReportDataDefinition data, Server server) {
        // Null data yields a blank ReportDataDefinition bound to server.
        if (data == null) {
            return new ReportDataDefinition(server);
        }
        return new ReportDataDefinition(data, server);
    }
    public static DReportDataDefinition getData(ReportDataDefinition target) {
        return (DReportDataDefinition)target.getInnerData();
    }
    public static void setData(ReportDataDefinition target, DReportDataDefinition data) {
        target.setInnerData(data);
    }
    public static void firePropertyChanged(ReportDataDefinition target) {
        // This forwards to the definition's own property change notification, which setData above
        // does not trigger.
        target.firePropertyChanged();
    }

    // ReportDesign Accessors
    public static ReportDesign createReportDesign(DReportDesign data,    Server server){
        // Null data yields a blank ReportDesign. Code 117 in the switch at the end refreshes
        // these.
        if(data == null) return new ReportDesign(server);
        return new ReportDesign(data, server);
    }
    public static DReportDesign getData(ReportDesign target){
        return (DReportDesign )target.getInnerData();
    }
    public static void setData(ReportDesign target, DReportDesign data){
        target.setInnerData( data);
    }

    // Report Accessors
    public static Report createReport(DReport data, Server server) {
        // Null data yields a blank Report. The overload below builds one from a design instead.
        if(data == null) return new Report(server);
        return new Report(data,server);
    }
    public static Report createReport(ReportDesign design, Server server) {
        // This builds a report from its design rather than from report data, and design is passed
        // without a null check.
        return new Report(design, server);
    }
    public static DReport getData(Report target){
        return (DReport )target.getInnerData();
    }
    public static void setData(Report target, DReport data){
        target.setInnerData(data);
    }


    // ResourceCondition Accessors
    public static ResourceCondition createResourceCondition(DResourceCondition data, Server server) {
        // Null data yields a blank ResourceCondition bound to server.
        if (data == null) {
            return new ResourceCondition(server);
        }
        return new ResourceCondition(data, server);
    }
    public static DResourceCondition getData(ResourceCondition target) {
        return (DResourceCondition)target.getInnerData();
    }
    public static void setData(ResourceCondition target, DResourceCondition data) {
        target.setInnerData(data);
    }

    // ResourceRoute Accessors
    public static ResourceRoute createResourceRoute(DResourceRoute data, Server server) {
        // Null data yields a blank ResourceRoute bound to server.
        if (data == null) return new ResourceRoute(server);
        return new ResourceRoute(data, server);
    }
    public static DResourceRoute getData(ResourceRoute target) {
        return (DResourceRoute)target.getInnerData();
    }
    public static void setData(ResourceRoute target, DResourceRoute data) {
        target.setInnerData(data);
    }

    // Route Accessors
    public static Route createRoute(DRoute data, Server server) {
        // Null data yields a blank Route. Code 30 in the switch at the end refreshes routes.
        if (data == null) return new Route(server);
        return new Route(data, server);
    }
    public static DRoute getData(Route target) {
        return (DRoute)target.getInnerData();
    }
    public static void setData(Route target, DRoute data) {
        target.setInnerData(data);
    }

    // Operation Accessors
    public static Operation createOperation(DRouteOperation data, Server server) {
        // Operation wraps DRouteOperation data. Code 32 in the switch at the end refreshes these.
        if (data == null) return new Operation(server);
        return new Operation(data, server);
    }
    public static DRouteOperation getData(Operation target) {
        return (DRouteOperation)target.getInnerData();
    }
    public static void setData(Operation target, DRouteOperation data) {
        target.setInnerData(data);
    }

    // OutputLotInfo Accessors
    public static OutputLotInfo createOutputLotInfo(DOutputLotInfo data) {
        // No server is taken: an output lot info is built from its data alone, or blank when data
        // is null.
        if(data == null)
            return new OutputLotInfo();
        return new OutputLotInfo(data);
    }

    // ProducedSublotInfo Accessors
    public static ProducedSublotInfo createProducedSublotInfo(DProducedSublotInfo data, Server server) {
        // Null data yields a blank ProducedSublotInfo. No getData or setData overload for it
        // appears in this class.
        if(data == null)
            return new ProducedSublotInfo(server);
        return new ProducedSublotInfo(data, server);
    }
    public static DOutputLotInfo getData(OutputLotInfo target) {
        // This unwraps the OutputLotInfo built by the server-less factory above.
        return (DOutputLotInfo)target.getInnerData();
    }
    public static void setData(OutputLotInfo target, DOutputLotInfo data) {
        target.setInnerData(data);
    }

    // ChecklistDefinition Accessors
    public static ChecklistDefinition createChecklistDefinition(DChecklistDefinition data, Server server) {
        // Null data yields a blank ChecklistDefinition bound to server.
        if (data == null) {
            return new ChecklistDefinition(server);
        }
        return new ChecklistDefinition(data, server);
    }
    public static DChecklistDefinition getData(ChecklistDefinition target) {
        return (DChecklistDefinition)target.getInnerData();
    }
    public static void setData(ChecklistDefinition target, DChecklistDefinition data) {
        target.setInnerData(data);
    }

    // Checklist Accessors
    public static Checklist createChecklistInstance(DChecklistInstance data, Server server) {
        // Unlike the definition factory above, there is no null check; null data goes straight to
        // the constructor.
        return new Checklist(data, server);
    }
    public static DChecklistInstance getData(Checklist target) {
        return (DChecklistInstance)target.getInnerData();
    }
    public static void setData(Checklist target, DChecklistInstance data) {
        target.setInnerData(data);
    }

    // RuntimeDCS Accessors
    public static RuntimeDCS createRuntimeDCS(DataCollectionSet data, Keyed parent) {
        // This takes a client-side DataCollectionSet, not a data object, plus the owning Keyed.
        // Neither argument is null-checked.
        return new RuntimeDCS(data, parent);
    }

    // SPOutput Accessors
    public static SPOutput createSPOutput(DSPOutput data) {
        // The object is built from data alone, with no server and no null check.
        return new SPOutput(data);
    }

    // SPParameter Accessors
    public static DSPParameter getData(SPParameter target) {
        // Only a getter exists for SPParameter here; no factory or setter is offered.
        return (DSPParameter)target.getInnerData();
    }

    // Station Accessors
    public static Station createStation(DStation data, Server server) {
        // Null data yields a blank Station. Its getter and setter sit after the STA accessors
        // below.
        if (data == null) return new Station(server);
        return new Station(data, server);
    }

    // STADefinition Accessors
    public static DSTADefinition getData(STADefinition target) {
        // The accessors for STA definitions and instances come before their factories, which are
        // further down beside State.
        return (DSTADefinition)target.getInnerData();
    }
    public static void setData(STADefinition target, DSTADefinition data) {
        target.setInnerData(data);
    }
    // STAInstance Accessors
    public static DSTAInstance getData(STAInstance target) {
        return (DSTAInstance)target.getInnerData();
    }
    public static void setData(STAInstance target, DSTAInstance data) {
        target.setInnerData(data);
    }
    public static void setDefinition(STADefinition newDef, STAInstance target) {
        // The argument order is reversed from the usual target-first form: the new definition
        // comes first and the instance second.
        target.setSTADefinition(newDef);
    }

    public static DStation getData(Station target) {
        return (DStation)target.getInnerData();
    }
    public static void setData(Station target, DStation data) {
        target.setInnerData(data);
    }

    // Sublot Accessors
    public static Sublot createSublot(DSublot data, Server server) {
        // Null data yields a blank Sublot. Code 106 in the switch at the end refreshes sublots.
        if (data == null) return new Sublot(server);
        return new Sublot(data, server);
    }

    public static SublotRevision createSublotRevision(DSublot data, Server server,Time timestart,Time timestop)
    {
        // Both branches pass the time window through; only whether data is present decides which
        // constructor runs.
        if (data == null) return new SublotRevision(server,timestart,timestop);
        return new SublotRevision(data, server, timestart,timestop);
    }

   public static SublotQuantityHistory createSublotQuantityHistory(DSublotQuantityHistory data, Server server) {
        // Null data yields a blank SublotQuantityHistory bound to server.
        if (data == null) return new SublotQuantityHistory(server);
        return new SublotQuantityHistory(data, server);
    }

    public static DSublot getData(Sublot target) {
        return (DSublot)target.getInnerData();
    }
    public static void setData(Sublot target, DSublot data) {
        target.setInnerData(data);
    }
    /**
     * As with the batch overloads, the flag controls only the markUnchanged call made after the
     * data is set.
     */
    public static void setData(Sublot target, DSublot data, boolean fireSaved) {
        target.setInnerData(data);
            if (fireSaved)
            target.markUnchanged();
    }

    // SublotStorageHistory Accessors
    public static SublotStorageHistory createSublotStorageHistory(DSublotStorageHistory data, Server server) {
        // Null data yields a blank SublotStorageHistory bound to server.
        if (data == null) return new SublotStorageHistory(server);
        return new SublotStorageHistory(data, server);
    }
    public static DSublotStorageHistory getData(SublotStorageHistory target) {
        return (DSublotStorageHistory)target.getInnerData();
    }
    public static void setData(SublotStorageHistory target, DSublotStorageHistory data) {
        target.setInnerData(data);
    }

    // TestDefinition Accessors
    public static TestDefinition createTestDefinition(DTestDefinition data,  Server server){
        // Null data yields a blank TestDefinition. The instance factories below hang off such a
        // definition.
        if(data == null) return new TestDefinition(server);
        return new TestDefinition(data, server);
    }
    public static DTestDefinition getData(TestDefinition target){
        return (DTestDefinition )target.getInnerData();
    }
    public static void setData(TestDefinition target, DTestDefinition data){
        target.setInnerData( data);
    }

    /**
     * There is no null check. The instance receives its data, the server and its TestDefinition,
     * each passed unchanged.
     */
    public static TestInstance createTestInstance(DTestInstance data, Server server,TestDefinition testDef)
        { return new TestInstance(data, server, testDef);
        }
       /**
        * A TestInstanceSet is built from a definition alone, with no server and no data object.
        */
       public static TestInstanceSet createTestInstanceSet(TestDefinition testDef)
       { return new TestInstanceSet(testDef);
       }
    public static DTestInstance getData(TestInstance target){
        return (DTestInstance )target.getInnerData();
    }
    public static void setData(TestInstance target, DTestInstance data){
        target.setInnerData( data);
    }

    // TransferSublotInfo Accessors
    public static DTransferSublotInfo getData(TransferSublotInfo target) {
        // No cast is written here, so TransferSublotInfo's getInnerData must already be declared
        // to return DTransferSublotInfo for this to compile.
        return target.getInnerData();
    }
    public static TransferSublotInfo createTransferSublotInfo(DTransferSublotInfo data, Server server){
        // Null data yields a blank TransferSublotInfo bound to server.
        if(data == null)
            return new TransferSublotInfo(server);
        return new TransferSublotInfo(data, server);
    }

    // SublotCreationInfo Accessors

    public static DCreationSublotInfo getData(CreationSublotInfo target)
        {return (DCreationSublotInfo)target.getInnerData();
        }

    /**
     * Null data yields a blank CreationSublotInfo bound to server.
     */
    public static CreationSublotInfo createCreationSublotInfo(DCreationSublotInfo data, Server server)
        {if(data == null)
            return new CreationSublotInfo(server);
         return new CreationSublotInfo(data,server);
        }

    // UDADefinition Accessors
    public static UDADefinition createUDADefinition(DUDADefinition data,  Server server){
        // Null data yields a blank UDADefinition bound to server.
        if(data == null) return new UDADefinition(server);
        return new UDADefinition(data, server);
    }
    public static DUDADefinition getData(UDADefinition target){
        return (DUDADefinition )target.getInnerData();
    }
    public static void setData(UDADefinition target, DUDADefinition data){
        target.setInnerData( data);
    }

    // Unit Accessors
    public static Unit createUnit(DUnit data, Server server) {
        // Null data yields a blank Unit bound to server.
        if (data == null) return new Unit(server);
        return new Unit(data, server);
    }
    public static DUnit getData(Unit target){
        return (DUnit )target.getInnerData();
    }
    public static void setData(Unit target, DUnit data){
        target.setInnerData( data);
    }

    // User Accessors
    public static User createUser(DUser data, Server server) {
        // Null data yields a blank User. Code 48 in the switch at the end refreshes users.
        if (data == null) return new User(server);
        return new User(data, server);
    }
    public static DUser getData(User target) {
        return (DUser)target.getInnerData();
    }
    public static void setData(User target, DUser data) {
        target.setInnerData(data);
    }

    // UserGroup Accessors
    public static UserGroup createUserGroup(DUserGroup data, Server server) {
        // Null data yields a blank UserGroup. Code 49 in the switch at the end refreshes these.
        if (data == null) return new UserGroup(server);
        return new UserGroup(data, server);
    }
    public static DUserGroup getData(UserGroup target) {
        return (DUserGroup)target.getInnerData();
    }
    public static void setData(UserGroup target, DUserGroup data) {
        target.setInnerData(data);
    }

    // UserGroupUser Accessors
    public static UserGroupUser createUserGroupUser(DUserGroupUser data, Server server) {
        // Null data yields a blank UserGroupUser bound to server.
        if (data == null) return new UserGroupUser(server);
        return new UserGroupUser(data, server);
    }
    public static DUserGroupUser getData(UserGroupUser target) {
        return (DUserGroupUser)target.getInnerData();
    }
    public static void setData(UserGroupUser target, DUserGroupUser data) {
        target.setInnerData(data);
    }

    // UserSequence Accessors
    public static UserSequence createUserSequence(DUserSequence data, Server server) {
        // Null data yields a blank UserSequence bound to server.
        if (data == null) return new UserSequence(server);
        return new UserSequence(data, server);
    }
    public static DUserSequence getData(UserSequence target) {
        return (DUserSequence) target.getInnerData();
    }
    public static void setData(UserSequence target, DUserSequence data) {
        target.setInnerData(data);
    }

    // UserSequenceValue Accessors
    public static UserSequenceValue createUserSequenceValue(DUserSequenceValue data, Server server) {
        // Null data yields a blank UserSequenceValue bound to server.
        if (data == null) return new UserSequenceValue(server);
        return new UserSequenceValue(data, server);
    }
    public static DUserSequenceValue getData(UserSequenceValue target) {
        return (DUserSequenceValue) target.getInnerData();
    }
    public static void setData(UserSequenceValue target, DUserSequenceValue data) {
        target.setInnerData(data);
    }

    // WorkCenter Accessors
    public static WorkCenter createWorkCenter(DWorkCenter data, Server server) {
        // Null data yields a blank WorkCenter. Code 51 in the switch at the end refreshes these.
        if (data == null) return new WorkCenter(server);
        return new WorkCenter(data, server);
    }
    public static WorkCenterHistory createWorkCenterHistory(DResourceObjectHistory data, Server server) {
        // There is no null check. This takes the same history data type as the equipment and
        // production line histories.
        return new WorkCenterHistory(data, server);
    }
    public static DWorkCenter getData(WorkCenter target) {
        return (DWorkCenter)target.getInnerData();
    }
    public static void setData(WorkCenter target, DWorkCenter data) {
        target.setInnerData(data);
    }

    // WorkFlow Accessors
    public static WorkFlow createWorkFlow(DWorkFlow data, Server server) {
        // Null data yields a blank WorkFlow bound to server.
        if (data == null) return new WorkFlow(server);
        return new WorkFlow(data, server);
    }
    public static WorkFlowHistory createWorkFlowHistory(DResourceObjectHistory data, Server server) {
        // There is no null check; the history is built from resource-object history data as the
        // other resource histories are.
        return new WorkFlowHistory(data, server);
    }
    public static DWorkFlow getData(WorkFlow target) {
        return (DWorkFlow)target.getInnerData();
    }
    public static void setData(WorkFlow target, DWorkFlow data) {
        target.setInnerData(data);
    }

    public static void setupNewWorkFlow( WorkFlow wf, String workFlowName){
       // Only the resource route name is set on the new work flow. Neither wf nor the name is
       // checked here.
       wf.setResourceRouteName(workFlowName);
    }

    // DefectRepairEntry methods
    public static DefectRepairEntry createDefectRepairEntry(DDefectRepairEntry dre, Categorical parent) {
        // Null data returns null; there is no blank fallback. The entry is parented under a
        // Categorical rather than bound to a server.
        return (dre != null) ? new DefectRepairEntry(dre, parent) : null;
    }

    // TestResult methods
    public static TestResult createTestResult(DTestResult tr, Categorical parent) {
        // This follows the same rule as the defect repair entry: null in gives null out, otherwise
        // the result is built under parent.
        return (tr != null) ? new TestResult(tr, parent) : null;
    }

    // WorkInstruction Accessors
    public static WorkInstruction createWorkInstruction(DWorkInstruction data, Server server) {
        // Null data yields a blank WorkInstruction. Code 53 in the switch at the end refreshes
        // these.
        if (data == null) {
            return new WorkInstruction(server);
        }
        return new WorkInstruction(data, server);
    }
    public static DWorkInstruction getData(WorkInstruction target) {
        return (DWorkInstruction)target.getInnerData();
    }
    public static void setData(WorkInstruction target, DWorkInstruction data) {
        target.setInnerData(data);
    }

    // XRefResults Accessors
    public static XRefResults createXRefResults(DXRefResults data, Server server) {
        // There is no null check; the results object is built from whatever data is given.
        return new XRefResults(data, server);
    }

    // Order Accessors
    public static Order createOrder(DWorkOrder data, Server server) {
        // Order wraps DWorkOrder data. setupNewLot above copies an order's number into a new lot.
        if (data == null) return new Order(server);
        return new Order(data, server);
    }

    public static DWorkOrder getData(Order target) {
        return (DWorkOrder)target.getInnerData();
    }

    public static void setData(Order target, DWorkOrder data) {
        target.setInnerData(data);
    }

    // OrderItem Accessors
    public static OrderItem createOrderItem(DWorkOrderItem data, Server server) {
        // Null data returns null here. The one-argument overload below is the way to get a blank
        // item.
        if(data == null)
            return null;
        else
            return new OrderItem(data, server);
    }

    public static OrderItem createOrderItem(Server server) {
        return new OrderItem(server);
    }

    /**
     * OrderItem has a setter but no getData overload in this class.
     */
    public static void setData(OrderItem target, DWorkOrderItem data) {
        target.setInnerData(data);
    }

    // ProcessOrder Accessors
    public static ProcessOrder createProcessOrder(DProcessOrder data, Server server) {
        // Null data yields a blank ProcessOrder. Code 111 in the switch at the end refreshes
        // these.
        if (data == null) return new ProcessOrder(server);
        return new ProcessOrder(data, server);
    }

    public static DProcessOrder getData(ProcessOrder target) {
        return (DProcessOrder)target.getInnerData();
    }

    public static void setData(ProcessOrder target, DProcessOrder data) {
        target.setInnerData(data);
    }

    // ProcessOrderItem Accessors
    public static void setData(ProcessOrderItem target, DProcessOrderItem data) {
        // Only the setter sits here; createProcessOrderItem is further down with the order step
        // factories.
        target.setInnerData(data);
    }


    // UnitOfMeasure Accessors
    public static UnitOfMeasure createUnitOfMeasure(DUnitOfMeasure data, Server server) {
        // Null data yields a blank UnitOfMeasure. Its getter and setter follow the conversion
        // factory below.
        if (data == null) return new UnitOfMeasure(server);
        return new UnitOfMeasure(data, server);
    }

    // UoMConversion Accessors
    public static UoMConversion createUoMConversion(DUoMConversion data, Server server) {
        // This always passes false as the third constructor argument and does no null check.
        return new UoMConversion(data, server, false);
    }

    public static DUnitOfMeasure getData(UnitOfMeasure target) {
        return (DUnitOfMeasure) target.getInnerData();
    }
    public static DUoMConversion getData(UoMConversion target) {
        // UoMConversion and UnitOfMeasure each have their own getData and setData overloads in
        // this block.
        return (DUoMConversion) target.getInnerData();
    }
    public static void setData(UoMConversion target, DUoMConversion data) {
        target.setInnerData(data);
    }
    public static void setData(UnitOfMeasure target, DUnitOfMeasure data) {
        target.setInnerData(data);
    }

    /**
     * The three name helpers delegate to AbstractClient.Utility; concatName maps onto its concat
     * method.
     */
    public static String concatName(String aKey, String aName)
    {return AbstractClient.Utility.concat(aKey,aName);
    }

    public static String[] splitName(String aList)
    {return AbstractClient.Utility.splitName(aList);
    }

    public static String addTab(String aList)
    {return AbstractClient.Utility.addTab(aList);
    }

    // MeasuredValue from an amount and a unit of measure given by name or as UnitOfMeasure
    public static MeasuredValue createMeasuredValue(BigDecimal amt, Object uoM, int scale, Server server) throws Exception
        {if(uoM == null)
            return new MeasuredValue(amt,(UnitOfMeasure)uoM,scale,server);
         // A null uoM has already been handled by casting it to UnitOfMeasure, which fixes the
         // constructor overload. A String here selects the name-based constructor.
         if(uoM instanceof String)
            return new MeasuredValue(amt,(String)uoM,scale,server);
         // A UnitOfMeasure instance takes the same constructor as the null case above.
         if(uoM instanceof UnitOfMeasure)
            return new MeasuredValue(amt,(UnitOfMeasure)uoM,scale,server);
          // Any other type, for example an Integer, ends here with IllegalArgumentException,
          // before amt or scale are read.
          throw new IllegalArgumentException("Invalid UnitOfMeasure");
        }

   // RuntimeActivitySetStep Accessors
     public static RuntimeActivitySetStep createRuntimeActivitySetStep(RuntimeActivitySet parent,DRuntimeActivitySetStep data, Server server,RuntimeActivitySet parentSet) {
        // parent and parentSet are both passed through unchanged. This factory does not check
        // either for null or compare them.
        return new RuntimeActivitySetStep(parent,data,server,parentSet);
        }
     public static DRuntimeActivitySetStep getData(RuntimeActivitySetStep target) {
        // Only a getter is offered for runtime activity set steps; no setter appears in this
        // class.
        return (DRuntimeActivitySetStep )target.getInnerData();
	}

    // DataDictionaryClass Accessors
    public static DataDictionaryClass createDataDictionaryClass(DDataDictionaryClass data, Server server){
        // Null data yields a blank DataDictionaryClass bound to server.
        if(data == null)
            return new DataDictionaryClass(server);
        return new DataDictionaryClass(data, server);
    }
    public static DDataDictionaryClass getData(DataDictionaryClass target){
        return (DDataDictionaryClass)target.getInnerData();
    }
    public static void setData(DataDictionaryClass target, DDataDictionaryClass data){
        target.setInnerData(data);
    }
    public static void firePropertyChanged(DataDictionaryClass target){
        // This forwards the class's own property change notification, which setData above does not
        // raise.
        target.firePropertyChanged();
    }


    // DataDictionary Accessors
    public static DataDictionary createDataDictionary(DDataDictionary data, Server server){
        // Null data yields a blank DataDictionary bound to server.
        if(data == null)
            return new DataDictionary(server);
        return new DataDictionary(data, server);
    }
    public static DDataDictionary getData(DataDictionary target){
        return (DDataDictionary)target.getInnerData();
    }
    public static void setData(DataDictionary target, DDataDictionary data){
        target.setInnerData(data);
    }

    // SemanticProperty Accessors
    public static DSemanticProperty getData(SemanticProperty target){
        // The accessors for semantic properties, state models and object states come here. Their
        // factories appear further down, after this run of getters and setters.
        return (DSemanticProperty)target.getInnerData();
    }
    public static void setData(SemanticProperty target, DSemanticProperty data){
        target.setInnerData(data);
    }

    // SemanticPropertySet Accessors
    public static DSemanticPropertySet getData(SemanticPropertySet target){
        return (DSemanticPropertySet)target.getInnerData();
    }
    public static void setData(SemanticPropertySet target, DSemanticPropertySet data){
        target.setInnerData(data);
    }

    // FlexibleStateModel Accessors
    public static DFlexibleStateModel getData(FlexibleStateModel target){
        // This unwraps the state model's data. STADefinition objects are created under a
        // FlexibleStateModel further down.
        return (DFlexibleStateModel)target.getInnerData();
    }
    public static void setData(FlexibleStateModel target, DFlexibleStateModel data){
        target.setInnerData(data);
    }

    // FSMConfiguration Accessors
    public static DFSMConfiguration getData(FSMConfiguration target){
        return (DFSMConfiguration)target.getInnerData();
    }
    public static void setData(FSMConfiguration target, DFSMConfiguration data){
        target.setInnerData(data);
    }

    // FSMRelationshipSelection Accessors
    public static DFSMRelationshipSelection getData(FSMRelationshipSelection target){
        return (DFSMRelationshipSelection)target.getInnerData();
    }
    public static void setData(FSMRelationshipSelection target, DFSMRelationshipSelection data){
        target.setInnerData(data);
    }

    // ObjectState Accessors
    public static DObjectState getData(ObjectState target){
        // An ObjectState is also passed into createStateChangeEvent further down.
        return (DObjectState)target.getInnerData();
    }
    public static void setData(ObjectState target, DObjectState data){
        target.setInnerData(data);
    }

    // ObjectStateHistory Accessors
    public static DObjectStateHistory getData(ObjectStateHistory target){
        return (DObjectStateHistory)target.getInnerData();
    }
    public static void setData(ObjectStateHistory target, DObjectStateHistory data){
        target.setInnerData(data);
    }

    // FSMConfiguration
    public static FSMConfiguration createFSMConfiguration(DFSMConfiguration data,
                                                          Server server) {
        // Null data yields a blank FSMConfiguration bound to server.
        if (data == null)
            return new FSMConfiguration(server);
        return new FSMConfiguration(data, server);
    }

    // FSMConfigurationItem
    /**
     * @param data the item data, or null for a new item
     * @param parent the parent of the resulting FSMConfigurationItem
     * @return a FSMConfigurationItem built from data and parented off of parent
     */
    public static FSMConfigurationItem createFSMConfigurationItem(
        DFSMConfigurationItem data, Categorical parent){
        if (data == null){
            return new FSMConfigurationItem(parent);
        }
        return new FSMConfigurationItem(data, parent);
    }

    // FSMRelationshipSelection
    public static FSMRelationshipSelection createFSMRelationshipSelection(
        DFSMRelationshipSelection data, Server server) {
        // Null data yields a blank FSMRelationshipSelection bound to server.
        if (data == null)
            return new FSMRelationshipSelection(server);
        return new FSMRelationshipSelection(data, server);
    }

    // FlexibleStateModel
    public static FlexibleStateModel createFlexibleStateModel(
        DFlexibleStateModel data, Server server) {
        // Null data yields a blank FlexibleStateModel. createSTADefinition below takes such a
        // model as parent.
        if (data == null)
            return new FlexibleStateModel(server);
        return new FlexibleStateModel(data, server);
    }

    // Semantic Property
    public static SemanticProperty createSemanticProperty(DSemanticProperty data, Server server) {
        // Null data yields a blank SemanticProperty bound to server.
        if (data == null)
            return new SemanticProperty(server);
        return new SemanticProperty(data, server);
    }

    // Semantic Property Sets
    public static SemanticPropertySet createSemanticPropertySet(DSemanticPropertySet data, Server server) {
        // Null data yields a blank SemanticPropertySet bound to server.
        if (data == null)
            return new SemanticPropertySet(server);
        return new SemanticPropertySet(data, server);
    }
   // STADefinition
    public static STADefinition createSTADefinition(DSTADefinition data, FlexibleStateModel parent){
        // The argument order differs by branch: the blank constructor takes only the parent, while
        // the data constructor takes the parent first and data second.
        if(data == null)
            return new STADefinition(parent);
        return new STADefinition(parent, data);
    }

    // STAInstance
    public static STAInstance createSTAInstance(DSTAInstance data, STADefinition parent){
        // Null data gives a blank instance under parent. Otherwise the parent is used only to
        // reach its server, so a null parent with non-null data throws NullPointerException.
        if(data == null)
            return new STAInstance(parent);
        // The instance is built through the server overload below, so the STADefinition itself is
        // not passed on here.
        return createSTAInstance(data, parent.getServer());
    }
    public static STAInstance createSTAInstance(DSTAInstance data, Server server){
        // There is no null check; null data goes straight to the constructor.
        return new STAInstance(data, server);
    }

    // State
    public static State createState(DState data, Categorical parent){
        // A State always belongs to a Categorical parent, blank or built from data.
        if(data == null)
            return new State(parent);
        return new State(data, parent);
    }

    // Transition
    public static Transition createTransition(DTransition data, Categorical parent){
        // A Transition is parented the same way as State: the parent is used in both branches.
        if(data == null)
            return new Transition(parent);
        return new Transition(data, parent);
    }

    // TransitionInstance
    public static TransitionInstance createTransitionInstance(DTransitionInstance data, Categorical parent){
        // A TransitionInstance is likewise parented in both branches, with no server argument.
        if(data == null)
            return new TransitionInstance(parent);
        return new TransitionInstance(data, parent);
    }

    // ObjectState
    public static ObjectState createObjectState(DObjectState data,Server server){
        // Null data yields a blank ObjectState bound to server.
        if(data == null) return new ObjectState(server);
        return new ObjectState(data, server);
    }

    // ObjectStateHistory
    public static ObjectStateHistory createObjectStateHistory(DObjectStateHistory data,Server server){
        // Null data yields a blank ObjectStateHistory bound to server.
        if(data == null) return new ObjectStateHistory(server);
        return new ObjectStateHistory(data, server);
    }

    // LibraryHolder Accessors
    public static LibraryHolder createLibraryHolder(DAddOn data, Server server) {
        // LibraryHolder is built from the same DAddOn data type as AddOn, with the usual blank
        // fallback.
        if (data == null) return new LibraryHolder(server);
        return new LibraryHolder(data, server);
    }
    public static LibraryHolder getLibraryHolder(LibraryHolder target) {
        // The argument is returned unchanged; nothing is unwrapped or copied.
        return target;
    }
    public static void setLibraryHolder(LibraryHolder target, DAddOn data) {
        // This has the same effect as setData(LibraryHolder, DAddOn) below; both call
        // setInnerData.
        target.setInnerData(data);
    }
    public static DAddOn getData(LibraryHolder target) {
        return (DAddOn)target.getInnerData();
    }
    public static void setData(LibraryHolder target, DAddOn data) {
        target.setInnerData(data);
    }

    // VersionHierarchyRoot Accessors
    public static VersionHierarchyRoot createVersionHierarchyRoot(DVersionedObject data,
        Server server) {
        // VersionHierarchyRoot shares the DVersionedObject data type with VersionedObject just
        // below.
        if (data == null) return new VersionHierarchyRoot(server);
        return new VersionHierarchyRoot(data, server);
    }

    // VersionedObject Accessors
    public static VersionedObject createVersionedObject(DVersionedObject data,
        Server server){
        // Null data yields a blank VersionedObject bound to server.
        if (data == null) return new VersionedObject(server);
        return new VersionedObject(data, server);
    }

    // VersionedRelationShipNode Accessors
     public static VersionedRelationShipNode createVersionedRelationShipNode(
        DVersionedRelationShipNode data, Server server) {
        // Null data yields a blank VersionedRelationShipNode bound to server.
        if (data == null)
            return new VersionedRelationShipNode(server);
        return new VersionedRelationShipNode(data, server);
    }

    // VersioningViolation
     public static VersioningViolation createVersioningViolation(
        DVersioningViolation data, Server server) {
        // Null data yields a blank VersioningViolation bound to server.
        if (data == null)
            return new VersioningViolation(server);
        return new VersioningViolation(data, server);
    }
    // ViolationDetail
     public static ViolationDetail createViolationDetail(
        DViolationDetail data, Server server) {
        // Null data yields a blank ViolationDetail bound to server.
        if (data == null)
            return new ViolationDetail(server);
        return new ViolationDetail(data, server);
    }

     public static ProposalResult createProposalResult(DDataObject data,
                                                              Server server){
        // This takes the most general data type, DDataObject, so the constructor receives whatever
        // data object the caller holds.
        if(data == null)
            return new ProposalResult(server);
        else
            return new ProposalResult(data, server);
    }

    public static VersioningStateChangeRequest createVersioningStateChangeRequest(
        DStateChangeRequest data, Server server){
        // Null data yields a blank request bound to server. It is built from DStateChangeRequest
        // data.
        if(data == null)
            return new VersioningStateChangeRequest(server);
        return new VersioningStateChangeRequest(data, server);
    }
    //*********Versioning Policy **************************
    public static DVPVersionConfiguration getData(VPVersionConfiguration target) {
        // This unwraps the version configuration. Its items are created under a Categorical parent
        // just below.
        return (DVPVersionConfiguration)target.getInnerData();
    }
    public static void setData(VPVersionConfiguration target, DVPVersionConfiguration data) {
        target.setInnerData(data);
   }

    public static VPVersionConfiguration createVPVersionConfiguration(DVPVersionConfiguration data,
             Server server){
           // Null data yields a blank VPVersionConfiguration bound to server.
           if(data == null)
              return new VPVersionConfiguration(server);
            return new VPVersionConfiguration(data,server);
    }
    public static VPVersionConfigItem createVPVersionConfigItem(DVPVersionConfigItem data,
          Categorical parent) {
           // The item is parented in both branches; no server is taken.
           if(data == null)
              return new VPVersionConfigItem(parent);
            return new VPVersionConfigItem(data, parent);
    }

    // GlobalPropertyConfig Accessors
     public static GlobalPropertyConfig createGlobalPropertyConfig(
        DGlobalPropertyConfig data, Server server) {
        // Null data yields a blank GlobalPropertyConfig bound to server.
        if (data == null)
            return new GlobalPropertyConfig(server);
        return new GlobalPropertyConfig(data, server);
    }
    public static DGlobalPropertyConfig getData(GlobalPropertyConfig target) {
        return (DGlobalPropertyConfig)target.getInnerData();
    }
    public static void setData(GlobalPropertyConfig target, DGlobalPropertyConfig data){
        target.setInnerData(data);
   }

    // StateChangeEvent Accessors
     public static StateChangeEvent createStateChangeEvent(
        short type, Keyed object, ObjectState objectState,Server server,STAInstance target) {
         // No data object is taken: the event is assembled from a type code, the object, its
         // state, the server and the STAInstance, all passed unchecked.
         return new StateChangeEvent(type, object, objectState, server,target);
    }

    // StateChangeResponse
     public static StateChangeResponse createStateChangeResponse(
        DStateChangeResponse data, Server server) {
        // There is no null check, unlike the neighbouring factories.
        return new StateChangeResponse(data, server);
    }
      // TransitionReturnData
     public static TransitionReturnData createTransitionReturnData(
        DTransitionReturnData data, Server server) {
        // Null data yields a blank TransitionReturnData bound to server.
        if (data == null)
            return new TransitionReturnData(server);
        return new TransitionReturnData(data, server);
    }

     // ProcessOrderItem Accessors
     public static ProcessOrderItem createProcessOrderItem(
        DProcessOrderItem data, Server server) {
        // Null data yields a blank ProcessOrderItem. Code 112 in the switch at the end refreshes
        // these.
        if (data == null)
            return new ProcessOrderItem(server);
        return new ProcessOrderItem(data, server);
    }

      // OrderStepInput Accessors
     public static OrderStepInput createOrderStepInput(
        DOrderStepInput data, Server server) {
        // Null data yields a blank OrderStepInput. Code 119 in the switch at the end refreshes
        // these.
        if (data == null)
            return new OrderStepInput(server);
        return new OrderStepInput(data, server);
    }
     // OrderStepOutput Accessors
     public static OrderStepOutput createOrderStepOutput(
        DOrderStepOutput data, Server server) {
        // Null data yields a blank OrderStepOutput. Code 120 in the switch at the end refreshes
        // these.
        if (data == null)
            return new OrderStepOutput(server);
        return new OrderStepOutput(data, server);
    }

  //****TaskUtility ********

    public static DTaskGroup getData(TaskGroup target) {
        // The task accessors start here. Task has a getter and setter but no factory in this
        // class.
        return (DTaskGroup)target.getInnerData();
    }
    public static DTask getData(Task target) {
        return (DTask)target.getInnerData();
        }
   public static void setData(Task target,DTask data){
       target.setInnerData(data);
    }
   public static void setData(TaskGroup target,DTaskGroup data){
       target.setInnerData(data);
    }
    public static TaskItem createTaskItem(DTaskItem data, Categorical parent) {
         // A TaskItem is parented under a Categorical in both branches.
         if(data == null) return new TaskItem(parent);
          return new TaskItem(data,parent) ;
       }
    public static DDisplayItem getData(DisplayItem target) {
         // DisplayItem is unwrapped here; its factory follows the setter below.
         return (DDisplayItem)target.getInnerData();
        }
     public static void setData(DisplayItem target, DDisplayItem data) {
         target.setInnerData(data);
       }
    public static DisplayItem  createDisplayItem(DDisplayItem data, Categorical parent){
          // A DisplayItem is also parented in both branches, with no server.
          if(data == null) return new DisplayItem(parent);
          return new DisplayItem(data,parent);
      }

       public static ActivitySetTask createActivitySetTask(DActivitySetTask data, Server server){
          // Null data yields a blank ActivitySetTask bound to server.
          if(data == null)
              return new ActivitySetTask(server);
           return new ActivitySetTask(data, server);
       }

       public static EditorTask createEditorTask(DEditorTask data, Server server){
          // Null data yields a blank EditorTask bound to server.
          if(data == null)
              return new EditorTask(server);
           return new EditorTask(data, server);
       }

       public static FormTask createFormTask(DFormTask data, Server server){
          // Null data yields a blank FormTask bound to server.
          if(data == null)
              return new FormTask(server);
           return new FormTask(data, server);
       }

       public static TaskGroupTaskRelationship createTaskGroupTaskRelationship(DTaskGroupTaskRelationship data, Categorical parent){
          // The relationship is parented under a Categorical in both branches.
          if(data == null)
              return new TaskGroupTaskRelationship(parent);
           return new TaskGroupTaskRelationship(data, parent);
       }

       public static TaskGroup createTaskGroup(DTaskGroup data, Server server){
          // Null data yields a blank TaskGroup bound to server.
          if(data == null)
              return new TaskGroup(server);
           return new TaskGroup(data, server);
       }

     // WorkCenterClass Accessors
    public static WorkCenterClass createWorkCenterClass(DWorkCenterClass data, Server server) {
        // Null data yields a blank WorkCenterClass. Code 166 in the switch at the end refreshes
        // these.
        if (data == null) return new WorkCenterClass(server);
        return new WorkCenterClass(data, server);
    }

   public static DWorkCenterClass getData(WorkCenterClass target) {
        return (DWorkCenterClass)target.getInnerData();
    }

   public static void setData(WorkCenterClass target, DWorkCenterClass data) {
        target.setInnerData(data);
    }

    //LabelDataTemplate
      public static LDTemplate createLDTemplate(DLDTemplate data,    Server server){
        // Null data yields a blank LDTemplate bound to server.
        if(data == null) return new LDTemplate(server);
        return new LDTemplate(data, server);
      }

    public static DLDTemplate getData(LDTemplate target){
        return (DLDTemplate )target.getInnerData();
    }
    public static void setData(LDTemplate target, DLDTemplate data){
        target.setInnerData( data);
    }
     //LDTagSetDefinition
      public static LDTagSetDefinition createLDTagSetDefinition(DLDTagSetDefinition data, Server server){
        // Null data yields a blank LDTagSetDefinition bound to server.
        if(data == null) return new LDTagSetDefinition(server);
        return new LDTagSetDefinition(data, server);
      }

    public static DLDTagSetDefinition getData(LDTagSetDefinition target){
        return (DLDTagSetDefinition )target.getInnerData();
    }
    public static void setData(LDTagSetDefinition target, DLDTagSetDefinition data){
        target.setInnerData(data);
    }

    ///LDTagDefinition
      public static LDTagDefinition createLDTagDefinition(DLDTagDefinition data,Categorical p){
        // A tag definition is parented under p in both branches.
        if(data == null) return new LDTagDefinition(p);
        return new LDTagDefinition(data, p);
      }


     //LDTagSet
      public static LDTagSet createLDTagSet(DLDTagSet data,Categorical p){
        // A tag set is parented under p in both branches.
        if(data == null) return new LDTagSet(p);
        return new LDTagSet(data, p);
      }

    ///LDTag
      public static LDTag createLDTag(DLDTag data,DLDTagDefinition dldTagDefinition,Categorical p){
        // For null data the tag is created blank and then given dldTagDefinition on its inner
        // data. The cast throws ClassCastException if the blank tag's data is not a DLDTag, and
        // NullPointerException if it is null.
        if(data == null) {
            LDTag newLdTag = new LDTag(p);
            ((DLDTag)newLdTag.getInnerData()).setTagDefinition(dldTagDefinition);
            return newLdTag;
        }
        // With data present, the tag is built from data and p alone.
        return new LDTag(data,p);
      }

      public static ProcessStepProducedSublotInfo createProcessStepProducedSublotInfo(
			OrderStepOutput parent, DProducedSublotInfo data, Server server){
        // The parent output is passed in both branches; only whether data is present switches
        // constructors.
        if(data == null)
            return new ProcessStepProducedSublotInfo(parent,server);
        return new ProcessStepProducedSublotInfo(parent,data,server);
    }

    public static Shift createShift(DShift data,    Server server){
        // Null data yields a blank Shift. Code 198 in the switch at the end refreshes shifts.
        if(data == null) return new Shift(server);
        return new Shift(data, server);
    }
    public static DShift getData(Shift target){
        return (DShift )target.getInnerData();
    }
    public static void setData(Shift target, DShift data){
        target.setInnerData( data);
    }

    // WorkSchedule Accessors
    public static WorkSchedule createWorkSchedule(DWorkSchedule data, Server server) {
    	// Null data yields a blank WorkSchedule bound to server.
    	if (data == null) return new WorkSchedule(server);
    	return new WorkSchedule(data, server);
    }

    public static DWorkSchedule getData(WorkSchedule target) {
    	return (DWorkSchedule)target.getInnerData();
    }

    public static void setData(WorkSchedule target, DWorkSchedule data) {
    	target.setInnerData(data);
    }


    // Path
    public static Path createPath(DPath data,    Server server){
        // Null data yields a blank Path bound to server.
        if(data == null) return new Path(server);
        return new Path(data, server);
    }
    public static DPath getData(Path target){
        return (DPath )target.getInnerData();
    }
    public static void setData(Path target, DPath data){
        target.setInnerData( data);
    }

    // Connection Accessors
    public static Connection createConnection(DConnection data, IConnectable owner) throws MESException {
        // Null data calls a three-argument constructor with two nulls and the owner. MESException
        // is declared, so callers must handle it on either branch.
        if (data == null)
            return new Connection(null, null, owner);
        return new Connection(data, owner);
    }
    public static Connection createConnection(DConnection data, Server server) throws MESException {
        // This is the server-bound twin of the overload above, with the same two-null blank
        // constructor.
        if (data == null)
            return new Connection(null, null, server);
        return new Connection(data, server);
    }
    public static DConnection getData(Connection target) {
        return (DConnection)target.getInnerData();
    }
    public static void setData(Connection target, DConnection data) {
        target.setInnerData(data);
    }

    //PlannedConsumption
    public static PlannedConsumption createPlannedConsumption(ProcessStep p, DOrderStepInput data,
    		Server server) {
    	// With no ProcessStep, the consumption is built from data and server. With a step, it is
    	// built from data and the step, and server is not passed.
    	if(p == null)
    		return new PlannedConsumption(data, server);

    	return new PlannedConsumption(data, p);
    }

  //PlannedProduction
    public static PlannedProduction createPlannedProduction(ProcessStep p, DOrderStepOutput data,
    		Server server) {
    	// This uses the same switch on p as the consumption factory above, with output data.
    	if(p == null)
    		return new PlannedProduction(data, server);

    	return new PlannedProduction(data, p);
    }

	public static ProcessStepConsumedSublotInfo createProcessStepConsumedSublotInfo(ProcessStep p,
			DOrderStepInput data, Server server){
    	// This uses the same switch on p again: no step means the server constructor, otherwise
    	// the step constructor.
    	if (p == null){
    		return new ProcessStepConsumedSublotInfo(data,server);
    	}
    	return new ProcessStepConsumedSublotInfo(data,p);
	}

	// ProcessStepConsumedSublotInfo
    /**
     * Gets the inner data of a ProcessStepConsumedSublotInfo.
     * @param target the ProcessStepConsumedSublotInfo to retrieve inner data for
     * @return the DOrderStepInput held by target
     */
    public static DOrderStepInput getData(ProcessStepConsumedSublotInfo target) {
        return (DOrderStepInput)target.getInnerData();
    }

    // Pallet Accessors
    public static Pallet createPallet(DPallet data, Server server) {
        // Null data yields a blank Pallet. Code 207 in the switch at the end refreshes these.
        if (data == null)
            return new Pallet(server);
        return new Pallet(data, server);
    }
    public static DPallet getData(Pallet target) {
        return (DPallet)target.getInnerData();
    }
    public static void setData(Pallet target, DPallet data) {
        target.setInnerData(data);
    }

    // Port Accessors
    public static Port createPort(DPort data, IConnectable owner) {
        // The port is owned by an IConnectable in both branches. The overload below binds it to a
        // server instead.
        if (data == null)
            return new Port(owner);
        return new Port(data, owner);
    }
    public static Port createPort(DPort data, Server server) {
        // Null data yields a blank Port bound to server. Code 214 in the switch at the end
        // refreshes ports.
        if (data == null)
            return new Port(server);
        return new Port(data, server);
    }

    public static DPort getData(Port target) {
        return (DPort)target.getInnerData();
    }
    public static void setData(Port target, DPort data) {
        target.setInnerData(data);
    }

    // StorageUnit Accessors
    public static StorageUnit createStorageUnit(DStorageUnit data, Server server) {
        // Null data yields a blank StorageUnit. Code 208 in the switch at the end refreshes these.
        if (data == null)
            return new StorageUnit(server);
        return new StorageUnit(data, server);
    }
    public static DStorageUnit getData(StorageUnit target) {
        return (DStorageUnit)target.getInnerData();
    }
    public static void setData(StorageUnit target, DStorageUnit data) {
        target.setInnerData(data);
    }

    // StorageUnitClass Accessors
    public static StorageUnitClass createStorageUnitClass(DStorageUnitClass data, Server server) {
        // Null data yields a blank StorageUnitClass. Code 209 in the switch at the end refreshes
        // these.
        if (data == null)
            return new StorageUnitClass(server);
        return new StorageUnitClass(data, server);
    }
    public static DStorageUnitClass getData(StorageUnitClass target) {
        return (DStorageUnitClass)target.getInnerData();
    }
    public static void setData(StorageUnitClass target, DStorageUnitClass data) {
        target.setInnerData(data);
    }

    // StorageZone Accessors
    public static StorageZone createStorageZone(DStorageZone data, Server server) {
        // Null data yields a blank StorageZone. Code 211 in the switch at the end refreshes these.
        if (data == null)
            return new StorageZone(server);
        return new StorageZone(data, server);
    }
    public static DStorageZone getData(StorageZone target) {
        return (DStorageZone)target.getInnerData();
    }
    public static void setData(StorageZone target, DStorageZone data) {
        target.setInnerData(data);
    }

    public static LogItem createLogItem(DLogItem data, Server server) {
    	// Null data yields a blank LogItem bound to server.
    	if (data == null)
    		return new LogItem(server);
        return new LogItem(data, server);
	}

    public static ApplicationLogItem createApplicationLogItem(
            DApplicationLogItem data, Server server) {
        // Null data yields a blank ApplicationLogItem bound to server.
        if (data == null)
            return new ApplicationLogItem(server);
        return new ApplicationLogItem(data, server);
    }

    //StateProxy
    public static StateProxy createStateProxy(DStateProxy data,Server server){
        // Null data yields a blank StateProxy. Code 231 in the switch at the end refreshes these.
        if(data == null) return new StateProxy(server);
        return new StateProxy(data, server);
      }
    public static void setData(StateProxy target, DStateProxy data){
         target.setInnerData(data);
    }
     public static DStateProxy getData(StateProxy target){
        return (DStateProxy)target.getInnerData();
    }

    /**
     * This unwraps a NamedPath's data. Code 234 in the switch below uses the same cast.
     */
    public static DNamedPath getDNamedPath(NamedPath target){
        return (DNamedPath)target.getInnerData();
    }

    //NamedPath
    public static Keyed createNamedPath(DNamedPath data,ServerImpl server){
        // The return type is declared as Keyed, not NamedPath, and the method takes ServerImpl, so
        // callers that need NamedPath must cast the result.
        if(data == null) return new NamedPath(server);
        return new NamedPath(data, server);
    }

    // Copies the inner data of nocache into refresh; refresh_module_type selects the object kind
    public static void setInnerData(Keyed refresh, Keyed nocache, short refresh_module_type){

        // The code must match the runtime class of both arguments, because each case casts refresh
        // and nocache to one class; a wrong code throws ClassCastException. For example, code 21
        // treats both as Part and passes the DPart held by nocache to setData on refresh.
        switch(refresh_module_type){
            case 5:
                // Each case goes through the typed setData overload for its class, so the data
                // cast also checks the inner data's type.
                setData((Carrier)refresh, (DCarrier)((Carrier)nocache).getInnerData());
                break;
            case 12:
                setData((Equipment)refresh, (DEquipment)((Equipment)nocache).getInnerData());
                break;
            case 18:
                setData((Location)refresh, (DLocation)((Location)nocache).getInnerData());
                break;
            case 21:
                setData((Part)refresh, (DPart)((Part)nocache).getInnerData());
                break;
            case 23:
                setData((ProductionLine)refresh, (DProductionLine)((ProductionLine)nocache).getInnerData());
                break;
            case 24:
                setData((ProductionQueue)refresh, (DProductionQueue)((ProductionQueue)nocache).getInnerData());
                break;
            case 30:
                setData((Route)refresh, (DRoute)((Route)nocache).getInnerData());
                break;
            case 32:
                setData((Operation)refresh, (DRouteOperation)((Operation)nocache).getInnerData());
                break;
            case 48:
                setData((User)refresh, (DUser)((User)nocache).getInnerData());
                break;
            case 49:
                setData((UserGroup)refresh, (DUserGroup)((UserGroup)nocache).getInnerData());
                break;
            case 51:
                setData((WorkCenter)refresh, (DWorkCenter)((WorkCenter)nocache).getInnerData());
                break;
            case 53:
                setData((WorkInstruction)refresh, (DWorkInstruction)((WorkInstruction)nocache).getInnerData());
                break;
            case 67:
                setData((CarrierClass)refresh, (DCarrierClass)((CarrierClass)nocache).getInnerData());
                break;
            case 68:
                setData((EquipmentClass)refresh, (DEquipmentClass)((EquipmentClass)nocache).getInnerData());
                break;
            case 101:
                setData((LabelDesign)refresh, (DLabelDesign)((LabelDesign)nocache).getInnerData());
                break;
            case 105:
                // Batch goes through the two-argument setData, so the flag overload and its
                // markUnchanged call are not involved.
                setData((Batch) refresh, (DBatch)((Batch)nocache).getInnerData());
                break;
            case 106:
                // Sublot also uses the plain two-argument setData, leaving its changed state
                // alone.
                setData((Sublot)refresh, (DSublot)((Sublot)nocache).getInnerData());
                break;
            case 107:
                setData((MasterRecipe)refresh, (DMasterRecipe)((MasterRecipe)nocache).getInnerData());
                break;
            case 109:
                setData((ProcessBillOfMaterials)refresh, (DProcessBom)((ProcessBillOfMaterials)nocache).getInnerData());
                break;
            case 111:
                setData((ProcessOrder)refresh, (DProcessOrder)((ProcessOrder)nocache).getInnerData());
                break;
            case 112:
                // ProcessOrderItem is refreshed through the setter that sits apart from its
                // factory.
                setData((ProcessOrderItem)refresh, (DProcessOrderItem)((ProcessOrderItem)nocache).getInnerData());
                break;
            case 113:
                // the set is done separately for the ProcessStepControlRecipe and for
                // the ControlRecipe
                if(refresh instanceof ProcessStepControlRecipe)
                    setData((ProcessStepControlRecipe)refresh, (DControlRecipe)nocache.getInnerData());
                // The two instanceof tests are separate ifs, so an object passing both gets both
                // setData calls. Here nocache is cast only at the data level, to DControlRecipe.
                if(refresh instanceof ControlRecipe)
                    setData((ControlRecipe)refresh, (DControlRecipe)nocache.getInnerData());
                break;
            case 114:
                // OrderStep data is DOrderStep, the same type ProcessStep uses; only code 114
                // reaches it here.
                setData((OrderStep)refresh, (DOrderStep)((OrderStep)nocache).getInnerData());
                    break;
            case 117:
                setData((ReportDesign)refresh, (DReportDesign)((ReportDesign)nocache).getInnerData());
                break;
            case 119:
                setData((OrderStepInput)refresh, (DOrderStepInput)((OrderStepInput)nocache).getInnerData());
                break;
            case 120:
                setData((OrderStepOutput)refresh, (DOrderStepOutput)((OrderStepOutput)nocache).getInnerData());
                break;
            case 123:
                setData((ActivitySet)refresh, (DActivitySet)((ActivitySet)nocache).getInnerData());
                break;
            case 166:
                setData((WorkCenterClass)refresh, (DWorkCenterClass)((WorkCenterClass)nocache).getInnerData());
                break;
            case 170:
                setData((Site)refresh, (DSite)((Site)nocache).getInnerData());
                break;
            case 171:
                setData((Area)refresh, (DArea)((Area)nocache).getInnerData());
                break;
            case 198:
                setData((Shift)refresh, (DShift)((Shift)nocache).getInnerData());
                break;
            case 206:
                // Connection data is handed over through setData, which declares no exception,
                // unlike the Connection factories.
                setData((Connection)refresh, (DConnection)((Connection)nocache).getInnerData());
                break;
            case 207:
                setData((Pallet)refresh, (DPallet)((Pallet)nocache).getInnerData());
                break;
            case 208:
                setData((StorageUnit)refresh, (DStorageUnit)((StorageUnit)nocache).getInnerData());
                break;
            case 209:
                setData((StorageUnitClass)refresh, (DStorageUnitClass)((StorageUnitClass)nocache).getInnerData());
                break;
            case 211:
                setData((StorageZone)refresh, (DStorageZone)((StorageZone)nocache).getInnerData());
                break;
            case 214:
                setData((Port)refresh, (DPort)((Port)nocache).getInnerData());
                break;
            case 221:
                setData((TemplateRecipe)refresh, (DTemplateRecipe)((TemplateRecipe)nocache).getInnerData());
                break;
            case 231:
                setData((StateProxy)refresh, (DStateProxy)((StateProxy)nocache).getInnerData());
                break;
            case 233:
                setData((InventoryBatch)refresh, (DInventoryBatch)((InventoryBatch)nocache).getInnerData());
                break;
            case 234:
                // This uses the same cast as getDNamedPath above.
                setData((NamedPath)refresh, (DNamedPath)((NamedPath)nocache).getInnerData());
                break;
            // Any code not listed, for example 200, leaves refresh untouched and raises no error.
            default:
                break;
        }
    }



    /**
     * This unwraps a PathSegment's data. No factory or setData overload for PathSegment appears in
     * this class.
     */
    public static DPathSegment getDPathSegment(PathSegment target){
         return (DPathSegment )target.getInnerData();
    }



}
