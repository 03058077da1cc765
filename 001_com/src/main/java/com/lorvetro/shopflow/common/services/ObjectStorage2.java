/*
 * Declares the contract for saving and deleting many kinds of configuration and master-data
 * objects, most kinds with one save and one remove operation. Every operation takes a DTimestamp
 * dVersion and a DTrxInfo transaction context, and every operation declares MESServerException.
 * All but saveFSMConfiguration also take a String dOrigin. Remove operations always identify their
 * target by a long key. Save operations differ in what they hand back: some return a long, some a
 * DKeySet, some the saved data object, and a few nothing, so callers must check each signature
 * rather than assume one pattern.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DCUDSupport;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DGlobalPropertyConfig;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocaleVariant;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DObjectStateHistory;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DReport;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DShift;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DStateProxy;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name = "ObjectStorage2", targetNamespace = "objectstorage2.services.common.shopflow.lorvetro.com")
public interface ObjectStorage2 {

    /**
     * Every remove operation has this shape: the long key of the object to delete, then version,
     * origin and transaction arguments. It returns nothing, so a caller learns of failure only
     * through MESServerException.
     */
    @WebMethod
    public void removeAccessPrivilege(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeActivitySet(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveActivitySet returns a DKeySet rather than a single long. The other saves typed DKeySet
     * below, such as saveAccessPrivilege, saveMasterRecipe and saveTask, follow the same pattern,
     * so a caller cannot treat every save result as one key.
     */
    @WebMethod
    public DKeySet saveActivitySet(DActivitySet dActivitySet, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeAddOn(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    /**
     * saveAddOn, saveArea and saveSite return a bare long. The caller receives no copy of the
     * stored object from these calls, only that number.
     */
    @WebMethod
    public long saveAddOn(DAddOn dAddOn, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeArea(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public long saveArea(DArea dArea, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeSite(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public long saveSite(DSite dSite, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    /**
     * removeCarrierClass, removeEquipmentClass and removePartClass are declared here, apart from
     * their save counterparts further down. All three saves return a DKeySet.
     */
    @WebMethod
    public void removeCarrierClass(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeConnection(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveConnection returns a DConnection instead of a key. savePort, the storage saves,
     * saveShift, saveWorkSchedule, saveUoMConversion and saveStateProxy below do the same.
     */
    @WebMethod
    public DConnection saveConnection(DConnection dConnection, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeEquipmentClass(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removePartClass(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeLabelDataDefinition(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveLabelDataDefinition is the only save that takes a String dChangeKey before dVersion as
     * well as dOrigin after it. Because both are String, swapping the two arguments still
     * compiles.
     */
    @WebMethod
    public DKeySet saveLabelDataDefinition(DLabelDataDefinition dLabelDataDefinition, java.lang.String dChangeKey,
            DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeApplication(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeLabelDesign(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveLabelDesign returns a long, while its companion saveLabelDataDefinition above returns a
     * DKeySet.
     */
    @WebMethod
    public long saveLabelDesign(DLabelDesign dLabelDesign, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveApplication returns a DKeySet. saveApplicationAndReturnDataObject near the end accepts
     * the same DApplication type and returns a DApplication instead.
     */
    @WebMethod
    public DKeySet saveApplication(DApplication dApplication, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeUserGroup(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveAccessPrivilege pairs with removeAccessPrivilege at the top of the interface.
     */
    @WebMethod
    public DKeySet saveAccessPrivilege(DAccessPrivilege dAccessPrivilege, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public DKeySet saveCarrierClass(DCarrierClass dCarrierClass, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public DKeySet saveEquipmentClass(DEquipmentClass dEquipmentClass, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public DKeySet savePartClass(DPartClass dPartClass, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveUserGroup returns a long and pairs with removeUserGroup above.
     */
    @WebMethod
    public long saveUserGroup(DUserGroup dUserGroup, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveCUDSupport returns void, and this interface declares no remove operation for
     * DCUDSupport.
     */
    @WebMethod
    public void saveCUDSupport(DCUDSupport dCUDSupport, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveLocale and saveLocaleVariant each return a long, and each kind has its own remove
     * operation taking a long key.
     */
    @WebMethod
    public long saveLocale(DLocale dLocale, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeLocale(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public long saveLocaleVariant(DLocaleVariant dLocaleVariant, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeLocaleVariant(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeMasterRecipe(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveMasterRecipe and saveTemplateRecipe both return a DKeySet and have matching remove
     * operations.
     */
    @WebMethod
    public DKeySet saveMasterRecipe(DMasterRecipe dMasterRecipe, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeTemplateRecipe(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public DKeySet saveTemplateRecipe(DTemplateRecipe dTemplateRecipe, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removePort(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public DPort savePort(DPort dPort, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeProcessBom(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveProcessBom returns a DKeySet.
     */
    @WebMethod
    public DKeySet saveProcessBom(DProcessBom dProcessBom, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeReportDataDefinition(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveReportDataDefinition, saveReportDesign and saveReport all return a long and each has its
     * own remove operation.
     */
    @WebMethod
    public long saveReportDataDefinition(DReportDataDefinition dReportDataDefinition, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeReportDesign(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public long saveReportDesign(DReportDesign dReportDesign, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeReport(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public long saveReport(DReport dReport, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeDataDictionaryClass(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveDataDictionaryClass and saveRuntimeActivitySet return a long, unlike saveActivitySet,
     * which returns a DKeySet.
     */
    @WebMethod
    public long saveDataDictionaryClass(DDataDictionaryClass dDataDictionaryClass, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeRuntimeActivitySet(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public long saveRuntimeActivitySet(DRuntimeActivitySet dRuntimeActivitySet, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    @Deprecated
    public DKeySet saveFlexibleStateModel(DFlexibleStateModel dFlexibleStateModel, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    /**
     * Takes both a String dOrigin and a short dOrigin1, and these are separate parameters. The
     * same pair appears in saveShift and saveWorkSchedule.
     */
    @WebMethod
    public DFlexibleStateModel saveFlexibleStateModel2(DFlexibleStateModel dFlexibleStateModel, DTimestamp dVersion, java.lang.String dOrigin,
            short dOrigin1, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeFlexibleStateModel(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveSemanticProperty and saveSemanticPropertySet return a long and have matching remove
     * operations.
     */
    @WebMethod
    public long saveSemanticProperty(DSemanticProperty dSemanticProperty, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeSemanticProperty(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public long saveSemanticPropertySet(DSemanticPropertySet dSemanticPropertySet, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeSemanticPropertySet(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveFSMConfiguration takes a String dChangeKey in the slot after dVersion where every other
     * save takes dOrigin, and it has no origin argument at all. A call copied from another save's
     * pattern still compiles, because both values are String. The interface declares no remove
     * operation for DFSMConfiguration.
     */
    @WebMethod
    public DKeySet saveFSMConfiguration(DFSMConfiguration dFSMConfiguration, DTimestamp dVersion, java.lang.String dChangeKey,
            DTrxInfo dTransactionInfo) throws MESServerException;

    /**
     * saveVPVersionConfiguration handles one object and returns one DKeySet.
     */
    @WebMethod
    public DKeySet saveVPVersionConfiguration(DVPVersionConfiguration dVPVersionConfiguration, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeVPVersionConfiguration(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveVPVersionConfigurationArray accepts an array of DVPVersionConfiguration and returns an
     * array of DKeySet. The shown signature alone does not fix how the result entries line up with
     * the inputs.
     */
    @WebMethod
    public DKeySet[] saveVPVersionConfigurationArray(DVPVersionConfiguration[] dVPVersionConfigurations, DTimestamp dVersion,
            java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    /**
     * saveApplicationConfigs accepts an array of DGlobalPropertyConfig and returns nothing. This
     * interface declares no remove operation for these configs.
     */
    @WebMethod
    public void saveApplicationConfigs(DGlobalPropertyConfig[] dGlobalPropertyConfigs, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeStorageUnit(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveStorageUnit, saveStorageUnitClass and saveStorageZone each return the saved object of
     * the same type they accept.
     */
    @WebMethod
    public DStorageUnit saveStorageUnit(DStorageUnit dStorageUnit, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeStorageUnitClass(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public DStorageUnitClass saveStorageUnitClass(DStorageUnitClass dStorageUnitClass, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeStorageZone(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public DStorageZone saveStorageZone(DStorageZone dStorageZone, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveTaskGroup returns a long, while saveTask below returns a DKeySet, so their results must
     * be handled differently.
     */
    @WebMethod
    public long saveTaskGroup(DTaskGroup dTaskGroup, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeTaskGroup(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public DKeySet saveTask(DTask dTask, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeTask(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeWorkCenterClass(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveWorkCenterClass returns a DKeySet, like the other class saves for carriers, equipment
     * and parts.
     */
    @WebMethod
    public DKeySet saveWorkCenterClass(DWorkCenterClass dWorkCenterClass, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeLDTemplate(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveLDTemplate returns a long, while saveLDTagSetDefinition below returns a DKeySet.
     */
    @WebMethod
    public long saveLDTemplate(DLDTemplate dLDTemplate, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeLDTagSetDefinition(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public DKeySet saveLDTagSetDefinition(DLDTagSetDefinition dLDTagSetDefinition, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    /**
     * saveShift takes a short dOrigin1 after dOrigin and returns the saved DShift.
     * saveWorkSchedule has the same shape.
     */
    @WebMethod
    public DShift saveShift(DShift dShift, DTimestamp dVersion, java.lang.String dOrigin, short dOrigin1, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeShift(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public DWorkSchedule saveWorkSchedule(DWorkSchedule dWorkSchedule, DTimestamp dVersion, java.lang.String dOrigin,
            short dOrigin1, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeWorkSchedule(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveObjectStateHistory takes a short named dLogHistory in the position where saveShift and
     * saveWorkSchedule take dOrigin1. It returns the saved DObjectStateHistory.
     */
    @WebMethod
    public DObjectStateHistory saveObjectStateHistory(DObjectStateHistory dObjectStateHistory, DTimestamp dVersion, java.lang.String dOrigin,
            short dLogHistory, DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeObjectStateHistory(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveUoMConversion returns the saved DUoMConversion and pairs with removeUoMConversion.
     */
    @WebMethod
    public DUoMConversion saveUoMConversion(DUoMConversion dUoMConversion, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    @WebMethod
    public void removeUoMConversion(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveApplicationAndReturnDataObject has the same arguments as saveApplication but returns a
     * DApplication instead of a DKeySet.
     */
    @WebMethod
    public DApplication saveApplicationAndReturnDataObject(DApplication dApplication, DTimestamp dVersion, java.lang.String dOrigin,
            DTrxInfo dTransactionInfo) throws MESServerException;

    /**
     * saveStateProxy returns the saved DStateProxy and pairs with removeStateProxy.
     */
    @WebMethod
    public DStateProxy saveStateProxy(DStateProxy dStateProxy, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeStateProxy(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    /**
     * saveNamedPath returns a DKeySet and pairs with removeNamedPath, the last remove operation in
     * the interface.
     */
    @WebMethod
    public DKeySet saveNamedPath(DNamedPath dNamedPath, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

    @WebMethod
    public void removeNamedPath(long dKey, DTimestamp dVersion, java.lang.String dOrigin, DTrxInfo dTransactionInfo)
            throws MESServerException;

}
