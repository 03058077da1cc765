package com.lorvetro.compatibility.dsx;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATCell;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DDisplayItem;
import com.lorvetro.shopflow.common.dataobjects.DESignatureDefinition;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTaskItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkDay;
import com.lorvetro.shopflow.common.dataobjects.DWorkEvent;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.dataobjects.IExtendable;
import com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;

/**
 * Clears cross-object references from imported objects so none of them points at a key from the
 * exporting system. Object keys are set to 0 and key arrays or child arrays to null; both mean "no
 * reference" to the setters used here.
 */
public class DSXImporter2
{
    /**
     * Used only to look up the "PlantOpsOperator" user group key in the target database when
     * reassigning privileges and users.
     */
    private ServerImpl server;

    /**
     * Remove the references from any exported objects before its import.
     */
    private void removeReferencedObjects(DKeyed obj)
    {
        // Handle the common referenced object parameter
        if (obj != null)
        {
            // Runs for every non-null object before the type-specific branch, so any DKeyed loses
            // its parameters whatever its type. A null obj fails every instanceof test below, so
            // the whole method does nothing for it.
            obj.setParameters(null);
        }

        // IExtendable
        if (obj instanceof IExtendable)
        {
            ((IExtendable) obj).setUserDefinedAttributes(null);
        }

        // IHasWorkInstructions
        if (obj instanceof IHasWorkInstructions)
        {
            ((IHasWorkInstructions) obj).setWorkInstructionKeys(null);
        }

        // IDConnectable
        if (obj instanceof IDConnectable)
        {
            ((IDConnectable) obj).setConnections(null);
            ((IDConnectable) obj).setGraphInfos(null);
        }

        // The interface steps above are not exclusive, but this chain is: only the first matching
        // class branch runs. A subclass placed after its superclass here would never get its own
        // branch.
        if (obj instanceof DAccessPrivilege)
        {
            DAccessPrivilege target = (DAccessPrivilege) obj;

            // Remove users from verification user group.
            target.setVerifierKeys(null);

            // Remove references to users.
            target.setPerformedBy(null);
            target.setVerifiedBy(null);

            // If the group lookup throws, the privilege keeps no performer group at all. The
            // import still continues, with only an event log entry left behind.
            try
            {
                // Reassign performer user group to operator.
                target.setPerformerKeys(new long[] { DSXUtilities.getUserGroupKeyFromDBByName(server, "PlantOpsOperator") });
            }
            catch (Throwable x)
            {
                // Any Throwable from the lookup is caught and logged here, including errors, so
                // one failing privilege does not stop the rest of the import.
                EventLog.writeError(x.toString(), this, "removeReferencedObjects(" + getDisplayName(obj) + ")");

                // Remove from performer user group (no one can perform.)
                target.setPerformerKeys(null);
            }
        }
        else if (obj instanceof DActivitySet)
        {
            DActivitySet target = (DActivitySet) obj;

            // Child arrays are cleaned through the array overload, which skips null arrays. Each
            // child then goes through this same method, so nested children are cleaned as well.
            removeReferencedObjects(target.getSteps());
            removeReferencedObjects(target.getLinks());
            removeReferencedObjects(target.getVariables());
            removeReferencedObjects(target.getTransitions());

            // Message Pack
            target.setMessagePackKey(0);

            // Tag Sets
            target.setTagSetDefinitionKey(0);
            target.setRwTagSetDefinitionKey(0);
        }
        else if (obj instanceof DActivitySetStep)
        {
            DActivitySetStep target = (DActivitySetStep) obj;

            // Step type 3 refers to an add-on, type 4 to an activity set
            if (target.getType() == 3)
            {
                // Only the key that matches the step type is cleared; a step of any other type
                // keeps its add-on and activity set keys.
                target.setAddonKey(0);
            }
            else if (target.getType() == 4)
            {
                target.setActivitySetKey(0);
            }

            // Bubbles Graphic File
            target.setImageKey(0);
        }
        else if (obj instanceof DAddOn)
        {
            DAddOn target = (DAddOn) obj;

            // Message Pack
            target.setMessagePackKey(0);
        }
        else if (obj instanceof DApplication)
        {
            DApplication target = (DApplication) obj;

            // Configuration properties and application items are dropped entirely rather than
            // cleaned one by one.
            target.setDConfigurationProperties(null);
            target.setDApplicationItems(null);
        }
        else if (obj instanceof DArea)
        {
            DArea target = (DArea) obj;

            target.setAreaKeys(null);

            // Location
            target.setLocationKey(0);

            target.setProductionLineKeys(null);
            target.setStorageZoneKeys(null);

            // Default shift
            target.setWorkScheduleKey(0);
        }
        else if (obj instanceof DATDefinition)
        {
            DATDefinition target = (DATDefinition) obj;

            target.setAtColumnDefinitions(null);
            target.setAtIndexDefinitions(null);
            target.setDependentATDefinitions(null);
        }
        else if (obj instanceof DATRow)
        {
            DATRow target = (DATRow) obj;

            // A null cell array is skipped. Cells in a non-null array are dereferenced without a
            // null check.
            DATCell[] atcells = target.getDataCells();
            if (atcells != null)
            {
                for (int i = 0; i < atcells.length; i++)
                {
                    // Data type 8 holds object keys
                    if (atcells[i].getDataType() == 8)
                    {
                        // Key-typed cells keep a value, but it becomes the string "0", so the
                        // column holds no reference instead of an empty value.
                        atcells[i].setValue(Long.toString(0L));
                    }
                }
            }

            // Dependent rows are cleaned recursively, which also resets their own type 8 cells.
            removeReferencedObjects(target.getDependentATRows());
        }
        else if (obj instanceof DBom)
        {
            DBom target = (DBom) obj;

            removeReferencedObjects(target.getBomItems());
        }
        else if (obj instanceof DBomItem)
        {
            DBomItem target = (DBomItem) obj;

            removeReferencedObjects(target.getAlternateBomItems());
            removeReferencedObjects(target.getConsumptionPlans());
            removeReferencedObjects(target.getProductionPlans());
        }
        else if (obj instanceof DCarrierClass)
        {
            DCarrierClass target = (DCarrierClass) obj;

            target.setCarrierClassCarriers(null);
        }
        else if (obj instanceof DConsumptionPlan)
        {
            DConsumptionPlan target = (DConsumptionPlan) obj;

            target.setRouteStepKey(0);
        }
        else if (obj instanceof DDataDictionary)
        {
            DDataDictionary target = (DDataDictionary) obj;

            removeReferencedObjects(target.getClasses());
        }
        else if (obj instanceof DDataDictionaryClass)
        {
            DDataDictionaryClass target = (DDataDictionaryClass) obj;

            // Message Pack
            target.setMessagePackKey(0);
        }
        else if (obj instanceof DDCSDefinition)
        {
            DDCSDefinition target = (DDCSDefinition) obj;

            removeReferencedObjects(target.getDefinitionItems());
        }
        else if (obj instanceof DDisplayItem)
        {
            DDisplayItem target = (DDisplayItem) obj;

            target.setImageKey(0);
        }
        else if (obj instanceof DEquipment)
        {
            DEquipment target = (DEquipment) obj;

            // Location
            target.setLocationKey(0);

            target.setEquipmentKeys(null);

            // Default shift
            target.setWorkScheduleKey(0);
        }
        else if (obj instanceof DEquipmentClass)
        {
            DEquipmentClass target = (DEquipmentClass) obj;

            target.setEquipmentClassEquipment(null);
        }
        else if (obj instanceof DESignatureDefinition)
        {
            DESignatureDefinition target = (DESignatureDefinition) obj;

            // Remove Comment Pack references.
            target.setCommentPackKey(0);

            // Remove Local Message Pack references.
            target.setLocalMessagePack(0);
        }
        else if (obj instanceof DFlexibleStateModel)
        {
            DFlexibleStateModel target = (DFlexibleStateModel) obj;

            // Message Pack
            target.setMessagePackKey(0);

            target.setSemanticPropertySetKeys(null);

            removeReferencedObjects(target.getStates());
            removeReferencedObjects(target.getTransitionInstances());
        }
        else if (obj instanceof DFSMConfiguration)
        {
            DFSMConfiguration target = (DFSMConfiguration) obj;

            removeReferencedObjects(target.getFSMConfigurationItems());
        }
        else if (obj instanceof DFSMConfigurationItem)
        {
            DFSMConfigurationItem target = (DFSMConfigurationItem) obj;

            // FSM
            target.setFSMKey(0);
        }
        else if (obj instanceof DLabelDataDefinition)
        {
            DLabelDataDefinition target = (DLabelDataDefinition) obj;

            removeReferencedObjects(target.getDLabelVariables());
        }
        else if (obj instanceof DLabelVariable)
        {
            DLabelVariable target = (DLabelVariable) obj;

            // Locale
            target.setLocaleKey(0);
        }
        else if (obj instanceof DLabelDesign)
        {
            DLabelDesign target = (DLabelDesign) obj;

            // Locale
            target.setLocaleKey(0);
        }
        else if (obj instanceof DList)
        {
            DList target = (DList) obj;

            // Only lists of type 8 lose their items; lists of every other type keep their items
            // unchanged.
            if (target.getType() == 8)
            {
                target.setListItems(null);
            }
        }
        else if (obj instanceof DLocation)
        {
            DLocation target = (DLocation) obj;

            target.setChildLocationKeys(null);
        }
        else if (obj instanceof DMasterRecipe)
        {
            DMasterRecipe target = (DMasterRecipe) obj;

            // The MFC is passed to the single-object overload and cleaned there, so its carrier
            // class and part keys are reset too.
            removeReferencedObjects(target.getMfc());

            target.setStepCapacities(null);
            target.setProcessBOMKey(0);
            target.setRouteKey(0);
        }
        else if (obj instanceof DMFC)
        {
            DMFC target = (DMFC) obj;

            target.setCarrierClassKey(0);
            target.setPartKey(0);
        }
        else if (obj instanceof DPart)
        {
            DPart target = (DPart) obj;

            // Remove Bill Account reference.
            target.setBillAccountKey(0);

            // Remove Build Account reference.
            target.setBuildAccountKey(0);

            // Remove Ship Account reference.
            target.setShipAccountKey(0);

            // Remove User Account references.
            target.setUserAccountKeys(null);

            // Remove Carrier Class reference.
            target.setCarrierClassKey(0);

            // Alternate parts and part groups are cleaned through the array overload. Their
            // element types have no branch of their own here, so they only get the common steps at
            // the top.
            removeReferencedObjects(target.getAlternateParts());

            removeReferencedObjects(target.getAlternatePartGroups());
        }
        else if (obj instanceof DPartClass)
        {
            DPartClass target = (DPartClass) obj;

            target.setPartClassParts(null);
        }
        else if (obj instanceof DProcessBom)
        {
            DProcessBom target = (DProcessBom) obj;

            target.setPartProducedKey(0);

            removeReferencedObjects(target.getBomItems());
        }
        else if (obj instanceof DProcessBomItem)
        {
            DProcessBomItem target = (DProcessBomItem) obj;

            removeReferencedObjects(target.getAlternateParts());

            removeReferencedObjects(target.getAlternatePartGroups());
        }
        else if (obj instanceof DProductionLine)
        {
            DProductionLine target = (DProductionLine) obj;

            // Remove Carrier references.
            target.setCarrierKeys(null);

            // Location
            target.setLocationKey(0);

            target.setProductionQueueKeys(null);
            target.setStorageUnitKeys(null);
            target.setWorkCenterKeys(null);

            // Default shift
            target.setWorkScheduleKey(0);
        }
        else if (obj instanceof DProductionPlan)
        {
            DProductionPlan target = (DProductionPlan) obj;

            target.setRouteStepKey(0);
        }
        else if (obj instanceof DProductionQueue)
        {
            DProductionQueue target = (DProductionQueue) obj;

            target.setLocationKey(0);
        }
        else if (obj instanceof DReportDataDefinition)
        {
            DReportDataDefinition target = (DReportDataDefinition) obj;

            target.setMessagePackKey(0);
        }
        else if (obj instanceof DReportDesign)
        {
            DReportDesign target = (DReportDesign) obj;

            target.setReportDataDefKey(0);
            target.setLocaleKey(0);
        }
        else if (obj instanceof DResourceCondition)
        {
            DResourceCondition target = (DResourceCondition) obj;

            target.setInitialFormKey(0);
            target.setDcsKeys(null);
            target.setImageKey(0);
        }
        else if (obj instanceof DResourceRoute)
        {
            DResourceRoute target = (DResourceRoute) obj;

            target.setInitialFormKey(0);
            target.setResourceSteps(null);
            target.setResourceArcs(null);
        }
        else if (obj instanceof DRoute)
        {
            DRoute target = (DRoute) obj;

            target.setInitialFormKey(0);
            target.setProductionLineKeys(null);
            removeReferencedObjects(target.getRouteSteps());
            removeReferencedObjects(target.getRouteQueues());
            removeReferencedObjects(target.getRouteArcs());
        }
        else if (obj instanceof DRouteOperation)
        {
            DRouteOperation target = (DRouteOperation) obj;

            target.setChecklistKey(0);
            target.setInitialFormKey(0);
            target.setDcsKeys(null);
            target.setImageKey(0);
        }
        else if (obj instanceof DRouteQueue)
        {
            DRouteQueue target = (DRouteQueue) obj;

            target.setProductionQueueKeys(null);
        }
        else if (obj instanceof DRouteStep)
        {
            DRouteStep target = (DRouteStep) obj;

            target.setChecklistKey(0);

            target.setInitialFormKey(0);
            target.setOperationKey(0);
            target.setWorkCenterKeys(null);
            target.setDcsKeys(null);
            target.setEmbeddedRouteKeys(null);
        }
        else if (obj instanceof DSemanticProperty)
        {
            DSemanticProperty target = (DSemanticProperty) obj;

            // Only key-typed defaults (data type 8) are cleared. Defaults of other data types
            // still refer to no object, so they are kept.
            if (target.getDataType() == 8)
            {
                // Clear out key-typed default values.
                target.setDefaultDataValue(null);
            }
        }
        else if (obj instanceof DSemanticPropertyOverride)
        {
            DSemanticPropertyOverride target = (DSemanticPropertyOverride) obj;

            // An override loses both its property key and its value, so nothing of it points back
            // to the exporting system.
            target.setSemanticPropertyKey(0L);

            // Clear out the override value.
            target.setOverrideDataValue(null);
        }
        else if (obj instanceof DSemanticPropertySet)
        {
            DSemanticPropertySet target = (DSemanticPropertySet) obj;

            // Clear out the semantic property keys.
            target.setSemanticPropertyKeys(null);
        }
        else if (obj instanceof DSite)
        {
            DSite target = (DSite) obj;

            // Location
            target.setLocationKey(0);
            target.setAreaKeys(null);

            // Default shift
            target.setWorkScheduleKey(0);
        }
        else if (obj instanceof DState)
        {
            DState target = (DState) obj;

            removeReferencedObjects(target.getOverrideValues());
        }
        else if (obj instanceof DStation)
        {
            DStation target = (DStation) obj;

            target.setInitialFormKey(0);
            target.setLocationKey(0);
            target.setWorkCenterKey(0);
        }
        else if (obj instanceof DStorageZone)
        {
            DStorageZone target = (DStorageZone) obj;

            // Remove carrier references.
            target.setCarrierKeys(null);

            // Location
            target.setLocationKey(0);

            // Remove and storage unit references.
            target.setStorageUnitKeys(null);
        }
        else if (obj instanceof DStorageUnitClass)
        {
            DStorageUnitClass target = (DStorageUnitClass) obj;

            target.setStorageUnitClassStorageUnits(null);
        }
        else if (obj instanceof DTask)
        {
            DTask target = (DTask) obj;

            // Message Pack
            target.setMessagePackKey(0);

            // Large Image
            target.setLargeImageKey(0);

            // Small Image
            target.setSmallImageKey(0);

            // Permitted Privilege
            target.setTaskPermittedPrivilegeKey(0);
            // Task items and display items are cleaned after the task's own keys; they match the
            // DTaskItem and DDisplayItem branches.
            removeReferencedObjects(target.getTaskItems());
            removeReferencedObjects(target.getDisplayItems());
        }
        else if (obj instanceof DTaskGroup)
        {
            DTaskGroup target = (DTaskGroup) obj;

            // Message Pack
            target.setMessagePackKey(0);

            // Large Image
            target.setLargeImageKey(0);

            // Small Image
            target.setSmallImageKey(0);

            // The task relationships are dropped rather than re-linked, so an imported group
            // starts with no tasks.
            target.setTaskGroupTaskRelationships(null);
        }
        else if (obj instanceof DTaskItem)
        {
            DTaskItem target = (DTaskItem) obj;

            // Remove any referenced objects.
            target.setFilterKey(0);
            target.setFormKey(0);
            target.setActivitySetKey(0);

            // Image(s)
            target.setSmallImageKey(0);
            target.setLargeImageKey(0);

            // Permitted privilege(s)
            target.setAccessPrivilege1Key(0);
            // All three permitted privilege slots are cleared the same way, so the item is left
            // with no privilege requirement.
            target.setAccessPrivilege2Key(0);
            target.setAccessPrivilege3Key(0);
        }
        else if (obj instanceof DTemplateRecipe)
        {
            DTemplateRecipe target = (DTemplateRecipe) obj;

            // Template MFCs clear the part class key instead of the part key that DMFC clears.
            removeReferencedObjects(target.getTemplateMfc());

            target.setStepCapacities(null);

            target.setRouteKey(0);
        }
        else if (obj instanceof DTemplateMFC)
        {
            DTemplateMFC target = (DTemplateMFC) obj;

            target.setCarrierClassKey(0);
            target.setPartClassKey(0);
        }
        else if (obj instanceof DTestDefinition)
        {
            DTestDefinition target = (DTestDefinition) obj;

            target.setTestResultCodeListKey(0);

            target.setDefectCodeListKey(0);
            target.setRepairCodeListKey(0);
        }
        else if (obj instanceof DTransitionInstance)
        {
            DTransitionInstance target = (DTransitionInstance) obj;

            removeReferencedObjects(target.getOverrideValues());
        }
        else if (obj instanceof DWorkCenter)
        {
            DWorkCenter target = (DWorkCenter) obj;

            target.setCarrierKeys(null);
            target.setEquipmentKeys(null);

            // Location
            target.setLocationKey(0);
            target.setStorageUnitKeys(null);

            // Default shift
            target.setWorkScheduleKey(0);
        }
        else if (obj instanceof DWorkCenterClass)
        {
            DWorkCenterClass target = (DWorkCenterClass) obj;

            target.setWorkCenterClassWorkCenters(null);
        }
        else if (obj instanceof DWorkDay)
        {
            DWorkDay target = (DWorkDay) obj;

            removeReferencedObjects(target.getWorkEvents());
        }
        else if (obj instanceof DWorkEvent)
        {
            DWorkEvent target = (DWorkEvent) obj;

            target.setSemanticPropertyKeys(null);
            target.setSemanticPropertyKeysForShifts(null);
        }
        else if (obj instanceof DWorkSchedule)
        {
            DWorkSchedule target = (DWorkSchedule) obj;

            removeReferencedObjects(target.getWorkDays());
            removeReferencedObjects(target.getExceptionDays());
            target.setShiftKeys(null);
        }
        else if (obj instanceof DUDADefinition)
        {
            // A null items array is skipped through the loop condition. Only items of type 8 are
            // changed, and the null check on each element is skipped.
            DUDADefinitionItem[] items = ((DUDADefinition) obj).getItems();

            for (int i = 0; items != null && i < items.length; i++)
            {
                if (items[i].getType() == 8)
                {
                    // List-supporting items keep their default in a separate list field, so only
                    // the field the item actually uses is cleared.
                    if (items[i].isListSupport())
                    {
                        items[i].setDefaultListValue(null);
                    }
                    else
                    {
                        items[i].setDefaultValue(null);
                    }

                    // The referred object id is reset only for AT row object types. Items that
                    // refer to other object types keep their id.
                    if (ATRowTypeHelper.isAnyATRowObjectType(items[i].getObjectType()) &&
                        items[i].getReferredObjectId() != 0L)
                    {
                        items[i].setReferredObjectId(0L);
                    }
                }
            }
        }
        else if (obj instanceof DUser)
        {
            DUser target = (DUser) obj;

            // Remove any reference to initial form.
            target.setInitialFormKey(0);

            // Remove any shift reference.
            target.setShiftKey(0);

            // Every imported user gets exactly one membership, in the operator group, replacing
            // whatever memberships were exported.
            try
            {
                // Reassign user group to operator.
                DUserGroupUser role = new DUserGroupUser();
                role.setGroupKey(DSXUtilities.getUserGroupKeyFromDBByName(server, "PlantOpsOperator"));
                // The membership carries the user's key as it was exported, since this code does
                // not change it.
                role.setUserKey(target.getKey());
                // The role is the privilege level of the operator group, taken from the
                // backward-support user definition.
                role.setRole(User.BackwardSupport7xUser.getPrivilegeLevel("PlantOpsOperator"));
                target.setUserGroupUsers(new DUserGroupUser[] { role });
            }
            catch (Throwable x)
            {
                // If the lookup fails, the user ends up with no group membership at all and the
                // error is only logged.
                EventLog.writeError(x.toString(), this, "removeReferencedObjects(" + getDisplayName(obj) + ")");

                // Remove from user group.
                target.setUserGroupUsers(null);
            }
        }
        else if (obj instanceof DUserGroup)
        {
            DUserGroup target = (DUserGroup) obj;

            target.setShiftKey(0);
        }
    }

    /**
     * Remove the references from any exported objects before its import.
     */
    private void removeReferencedObjects(DKeyed[] objs)
    {
        // A null array is a no-op, so callers may pass getters that return null. A null element
        // inside the array is also harmless, because the single-object overload ignores it.
        if (objs != null)
        {
            for (int i = 0; i < objs.length; i++)
            {
                removeReferencedObjects(objs[i]);
            }
        }
    }
}
