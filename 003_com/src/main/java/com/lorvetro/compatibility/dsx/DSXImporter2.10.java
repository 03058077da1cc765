package com.lorvetro.compatibility.dsx;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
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
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;

public class DSXImporter2 {
    private ImportESignatureCallback esignatureCallback;
    private ImportLogCallback logCallback;
    private ImportActivityCallback activityCallback;

    /**
     * Dispatches on the runtime type of the object and returns the key the storage layer assigned
     * to it; every branch returns a key or -1, and an unknown type throws. Order matters only
     * where one type extends another, since the first matching instanceof wins.
     */
    private long save(DKeyed current, DTimestamp trxTime, String userId, DTrxInfo trxInfo)
    throws Exception {
        if (current instanceof DAccessPrivilege) {
            DKeySet keyset = getObjectStorage2Proxy().saveAccessPrivilege((DAccessPrivilege) current, trxTime, userId, trxInfo);
            // The storage call may return no key set; -1 then stands for "no key", the same
            // sentinel used by the other null-checked branches.
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DApplication) {
            DKeySet keyset = getObjectStorage2Proxy().saveApplication((DApplication) current, trxTime, userId, trxInfo);
            return keyset.getObjectKey();
        }
        else if (current instanceof DAccount) {
            return getObjectStorageProxy().saveAccount((DAccount) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DActivitySet) {
            DKeySet keyset = getObjectStorage2Proxy().saveActivitySet((DActivitySet) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DAddOn) {
            // Add-ons return a plain key, which is written back onto the object so the activity
            // callback below sees the stored key rather than the one it was imported with.
            long key = getObjectStorage2Proxy().saveAddOn((DAddOn) current, trxTime, userId, trxInfo);
            current.setKey(key);
            if (activityCallback != null) {
                // A modification flag of 0 is treated as a new object and reported as an add; any
                // other value is reported as an update. This is the same test the log step in
                // saveIntermediateObjectToDB uses.
                if (current.getModificationFlag() == 0) {
                    activityCallback.add((DAddOn) current);
                }
                else {
                    activityCallback.update((DAddOn) current);
                }
            }
            return key;
        }
        else if (current instanceof DATDefinition) {
            DATDefinition newATDef = (DATDefinition) current;
            long key = getObjectStorageProxy().saveATDefinition(newATDef, trxTime, userId, trxInfo);
            return key;
        }
        else if (current instanceof DATRow) {
            DATRow newRow = (DATRow) current;
            // The row service only takes arrays, so the single row is wrapped. The first returned
            // key belongs to this row because it is the only element sent.
            DATRow[] rows = { newRow };
            long[] rowKeys = getObjectStorageProxy().saveATRows(rows, "import", trxTime, userId, trxInfo);
            return (rowKeys == null) ? -1 : rowKeys[0];
        }
        else if (current instanceof DBom) {
            DKeySet keyset = getObjectStorageProxy().saveBOM((DBom) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DCarrier) {
            return getObjectStorageProxy().saveCarrier((DCarrier) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DCarrierClass) {
            DKeySet keyset = getObjectStorage2Proxy().saveCarrierClass((DCarrierClass) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DChecklistDefinition) {
            return getObjectStorageProxy().saveChecklistDefinition((DChecklistDefinition) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DForm) {
            return getObjectStorageProxy().saveForm((DForm) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DDataDictionary) {
            DDataDictionary dd = (DDataDictionary) current;
            DDataDictionaryClass[] classes = dd.getClasses();
            if (classes != null) {
                for (int i = 0; i < classes.length; i++) {
                    // Each class goes back through this method so it takes the
                    // DDataDictionaryClass branch; the keys returned for the classes are not kept.
                    this.save(classes[i], trxTime, userId, trxInfo);
                }
            }
            // Only the dictionary's classes are saved; the dictionary itself gets a key
            // derived from the hash code of its name.
            return Math.abs(dd.getName().hashCode());
        }
        else if (current instanceof DDataDictionaryClass) {
            return getObjectStorage2Proxy().saveDataDictionaryClass((DDataDictionaryClass) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DDCSDefinition) {
            return getObjectStorageProxy().saveDCSDefinition((DDCSDefinition) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DEquipment) {
            return getObjectStorageProxy().saveEquipment((DEquipment) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DEquipmentClass) {
            DKeySet keyset = getObjectStorage2Proxy().saveEquipmentClass((DEquipmentClass) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DHierarchy) {
            return getObjectStorageProxy().saveHierarchy((DHierarchy) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DGeneric) {
            return getObjectStorageProxy().saveGeneric((DGeneric) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DLibrary) {
            return getObjectStorageProxy().saveLibrary((DLibrary) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DLabelDataDefinition) {
            // The second argument is passed as null, and this branch relies only on the returned
            // key set.
            DKeySet keyset = getObjectStorage2Proxy().saveLabelDataDefinition((DLabelDataDefinition) current, null, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DList) {
            return getObjectStorageProxy().saveList((DList) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DLabelDesign) {
            return getObjectStorage2Proxy().saveLabelDesign((DLabelDesign) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DLocale) {
            return getObjectStorage2Proxy().saveLocale((DLocale) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DLocation) {
            return getObjectStorageProxy().saveLocation((DLocation) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DMasterRecipe) {
            DKeySet keyset = getObjectStorage2Proxy().saveMasterRecipe((DMasterRecipe) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DMessagePack) {
            DKeySet keyset = getObjectStorageProxy().saveMessagePack((DMessagePack) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DNamedFilter) {
            return getObjectStorageProxy().saveNamedFilter((DNamedFilter) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DNamedPath) {
            DKeySet keyset = getObjectStorage2Proxy().saveNamedPath((DNamedPath) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DPart) {
            return getObjectStorageProxy().savePart((DPart) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DPartClass) {
            DKeySet keyset = getObjectStorage2Proxy().savePartClass((DPartClass) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DProcessBom) {
            DKeySet keyset = getObjectStorage2Proxy().saveProcessBom((DProcessBom) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DProductionLine) {
            return getObjectStorageProxy().saveProductionLine((DProductionLine) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DProductionQueue) {
            return getObjectStorageProxy().saveProductionQueue((DProductionQueue) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DReportDataDefinition) {
            return getObjectStorage2Proxy().saveReportDataDefinition((DReportDataDefinition) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DReportDesign) {
            return getObjectStorage2Proxy().saveReportDesign((DReportDesign) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DResourceCondition) {
            return getObjectStorageProxy().saveResourceCondition((DResourceCondition) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DResourceRoute) {
            DKeySet keyset = getObjectStorageProxy().saveResourceRoute((DResourceRoute) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DRoute) {
            DKeySet keyset = getObjectStorageProxy().saveRoute((DRoute) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DRouteOperation) {
            return getObjectStorageProxy().saveRouteOperation((DRouteOperation) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DStation) {
            return getObjectStorageProxy().saveStation((DStation) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DStorageUnit) {
            // Storage units, storage unit classes, zones and UoM conversions come back as saved
            // objects rather than keys, so the key is read from the returned object, and a null
            // result maps to -1.
            DStorageUnit obj = getObjectStorage2Proxy().saveStorageUnit((DStorageUnit) current, trxTime, userId, trxInfo);
            return obj == null ? -1 : obj.getKey();
        }
        else if (current instanceof DStorageUnitClass) {
            DStorageUnitClass obj = getObjectStorage2Proxy().saveStorageUnitClass((DStorageUnitClass) current, trxTime, userId, trxInfo);
            return obj == null ? -1 : obj.getKey();
        }
        else if (current instanceof DStorageZone) {
            DStorageZone obj = getObjectStorage2Proxy().saveStorageZone((DStorageZone) current, trxTime, userId, trxInfo);
            return obj == null ? -1 : obj.getKey();
        }
        else if (current instanceof DTestDefinition) {
            return getObjectStorageProxy().saveTestDefinition((DTestDefinition) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DUser) {
            // Users are saved through the security proxy of the default server rather than the
            // object storage proxies.
            return ServerImpl.getDefaultServer().getProxyFactory().getSecurityProxy().saveUser((DUser) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DUserGroup) {
            long key = getObjectStorage2Proxy().saveUserGroup((DUserGroup) current, trxTime, userId, trxInfo);
            return key;
        }
        else if (current instanceof DUDADefinition) {
            // The return value of this save is ignored; the key is read from the object
            // afterwards, so it is whatever key the object holds once the call returns.
            getObjectStorageProxy().saveUDADefinition((DUDADefinition) current, trxTime, userId, trxInfo);
            return current.getKey();
        }
        else if (current instanceof DWorkCenter) {
            return getObjectStorageProxy().saveWorkCenter((DWorkCenter) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DWorkCenterClass) {
            DKeySet keyset = getObjectStorage2Proxy().saveWorkCenterClass((DWorkCenterClass) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DWorkInstruction) {
            return getObjectStorageProxy().saveWorkInstruction((DWorkInstruction) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DFlexibleStateModel) {
            DKeySet keyset = getObjectStorage2Proxy().saveFlexibleStateModel((DFlexibleStateModel) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DSemanticPropertySet) {
            return getObjectStorage2Proxy().saveSemanticPropertySet((DSemanticPropertySet) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DSemanticProperty) {
            return getObjectStorage2Proxy().saveSemanticProperty((DSemanticProperty) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DFSMConfiguration) {
            DKeySet keyset = getObjectStorage2Proxy().saveFSMConfiguration((DFSMConfiguration) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DVPVersionConfiguration) {
            DKeySet keyset = getObjectStorage2Proxy().saveVPVersionConfiguration((DVPVersionConfiguration) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DTaskGroup) {
            long key = getObjectStorage2Proxy().saveTaskGroup((DTaskGroup) current, trxTime, userId, trxInfo);
            return key;
        }
        else if (current instanceof DTask) {
            DKeySet keyset = getObjectStorage2Proxy().saveTask((DTask) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DLDTemplate) {
            long key = getObjectStorage2Proxy().saveLDTemplate((DLDTemplate) current, trxTime, userId, trxInfo);
            return key;
        }
        else if (current instanceof DLDTagSetDefinition) {
            DKeySet keyset = getObjectStorage2Proxy().saveLDTagSetDefinition((DLDTagSetDefinition) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DArea) {
            long key = getObjectStorage2Proxy().saveArea((DArea) current, trxTime, userId, trxInfo);
            return key;
        }
        else if (current instanceof DSite) {
            long key = getObjectStorage2Proxy().saveSite((DSite) current, trxTime, userId, trxInfo);
            return key;
        }
        else if (current instanceof DShift) {
            // Shifts and work schedules pass a fixed short of 1 as an extra argument. The returned
            // object is dereferenced without a null check, so a null result surfaces as a
            // NullPointerException, not as -1.
            DShift obj = getObjectStorage2Proxy().saveShift((DShift) current, trxTime, userId, (short) 1, trxInfo);
            return obj.getKey();
        }
        else if (current instanceof DWorkSchedule) {
            DWorkSchedule obj = (DWorkSchedule) current;
            // The local is replaced by the object returned from storage, and the key is taken from
            // that returned instance.
            obj = getObjectStorage2Proxy().saveWorkSchedule(obj, trxTime, userId, (short) 1, trxInfo);
            return obj.getKey();
        }
        else if (current instanceof DTemplateRecipe) {
            DKeySet keyset = getObjectStorage2Proxy().saveTemplateRecipe((DTemplateRecipe) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DUnitOfMeasure) {
            // Units of measure are not imported
            return -1;
        }
        else if (current instanceof DUoMConversion) {
            DUoMConversion obj = getObjectStorage2Proxy().saveUoMConversion((DUoMConversion) current, trxTime, userId, trxInfo);
            return obj == null ? -1 : obj.getKey();
        }
        else {
            // Any type not listed above stops the import with an unchecked exception naming the
            // concrete class. A null object never reaches the type tests, because getClass() fails
            // first.
            throw new RuntimeException("Unsupported object type : " + current.getClass().getName());
        }

    }

    /**
     * One shared timestamp instance is passed as the transaction time for every save made by this
     * importer.
     */
    private DTimestamp nullTrxTime = new DTimestamp();

    /**
     * Prepares one imported object and stores it: it marks the object as new, stamps it with the
     * local site number, strips referenced objects, collects any required e-signature, saves it,
     * and then logs the outcome.
     */
    private void saveIntermediateObjectToDB(DKeyed d)
    throws Exception {

        d.getKey();

        // This happens before the site number is set and before the save, so the storage layer
        // sees the object in its new state.
        markNew(d);

        // The site number comes from the database info of the default server, so imported objects
        // take the importing site's number, not the number carried in the file.
        d.setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());

        // Set site number on dependent objects
        if (d instanceof DATRow) {
            // Dependent rows and definitions are not reached by the call above, so each one is
            // given the parent's site number. A null dependent array is skipped by the loop
            // condition.
            DATRow[] rows = ((DATRow) d).getDependentATRows();
            for (int i = 0; (rows != null) && (i < rows.length); i++) {
                rows[i].setSiteNumber(((DATRow) d).getSiteNumber());
            }
        } else if (d instanceof DATDefinition) {
            DATDefinition[] atDefs = ((DATDefinition) d).getDependentATDefinitions();
            for (int i = 0; (atDefs != null) && (i < atDefs.length); i++) {
                atDefs[i].setSiteNumber(((DATDefinition) d).getSiteNumber());
            }
        } else if (d instanceof DUoMConversion) {
            // Either unit of measure may be absent, so each is updated only when present. The
            // units themselves are never saved, because save() returns -1 for units of measure.
            DUnitOfMeasure src = ((DUoMConversion) d).getSourceDUnitOfMeasure();
            DUnitOfMeasure targ = ((DUoMConversion) d).getTargetDUnitOfMeasure();
            if (src != null) {
                src.setSiteNumber(d.getSiteNumber());
            }
            if (targ != null) {
                targ.setSiteNumber(d.getSiteNumber());
            }
        }
        // Referenced objects are removed after the site numbers are set and before the privilege
        // lookup and the save, so those later steps see the reduced object.
        removeReferencedObjects(d);

        // A null privilege skips the signature prompt, and getCurrentTrxInfo is still called with
        // that null.
        AccessPrivilege accessPrivilege = getCreateOrUpdatePrivilege(d);

        // When the privilege requires a performed-by or verified-by signature, collect it before saving
        if (accessPrivilege != null && (accessPrivilege.getPerformedBySignature() != null || accessPrivilege.getVerifiedBySignature() != null)) {
            // The signature is collected before the save, so the transaction info built next can
            // reflect it. This call has no null guard on the callback, unlike the log and activity
            // callbacks.
            esignatureCallback.inputESignature(accessPrivilege);
        }

        // The user id recorded for the save is this class's name without its package, not a
        // signed-in user.
        save(d, nullTrxTime, Utility.stripClassName(getClass().getName()), getCurrentTrxInfo(accessPrivilege));

        if (logCallback != null) {
            // The log code is 1 when the modification flag is 0, which is treated as a new object,
            // and 2 otherwise. The flag is read after the save, so it shows the state the storage
            // layer left.
            logCallback.log(d, d.getModificationFlag() == 0 ? (short) 1 : (short) 2);
        }
    }

}
