/*
 * Declares only string constants whose values repeat their own identifiers: the text
 * ObjectStorage2Bean, then entries that mostly start with save or remove followed by an object
 * kind. No methods or state exist; the fields are implicitly public, static and final, being in an
 * interface. As compile-time constants, their values are copied into referring classes when those
 * compile, so changing one requires rebuilding every user.
 */
package com.lorvetro.shopflow.coreserver.constants;

/**
 * @see ObjectStorage2Bean
 */
public interface IObjectStorage2Bean
{
    /**
     * Holds the interface's simple name minus the leading I. In expression context within this
     * interface and its implementers, this field obscures any type of the same simple name.
     */
    public static final String ObjectStorage2Bean = "ObjectStorage2Bean";

    /**
     * saveRuntimeActivitySet and removeRuntimeActivitySet, declared much lower, are distinct
     * strings, as is every save and remove pair here. Declaration order has no effect on any
     * value.
     */
    public static final String saveRuntimeActivitySet = "saveRuntimeActivitySet";
    public static final String removeAccessPrivilege = "removeAccessPrivilege";
    public static final String removeActivitySet = "removeActivitySet";
    public static final String saveActivitySet = "saveActivitySet";
    public static final String removeAddOn = "removeAddOn";
    public static final String saveAddOn = "saveAddOn";
    public static final String removeArea = "removeArea";
    public static final String saveArea = "saveArea";
    public static final String removeSite = "removeSite";
    public static final String saveSite = "saveSite";
    public static final String removeCarrierClass = "removeCarrierClass";
    public static final String removeConnection = "removeConnection";
    public static final String saveConnection = "saveConnection";
    public static final String removeEquipmentClass = "removeEquipmentClass";
    public static final String removePartClass = "removePartClass";
    public static final String removeLabelDataDefinition = "removeLabelDataDefinition";
    public static final String saveLabelDataDefinition = "saveLabelDataDefinition";
    public static final String removeApplication = "removeApplication";
    public static final String removeLabelDesign = "removeLabelDesign";
    public static final String saveLabelDesign = "saveLabelDesign";
    public static final String saveApplication = "saveApplication";
    public static final String removeUserGroup = "removeUserGroup";
    public static final String saveAccessPrivilege = "saveAccessPrivilege";
    public static final String saveCarrierClass = "saveCarrierClass";
    public static final String saveEquipmentClass = "saveEquipmentClass";
    public static final String savePartClass = "savePartClass";
    public static final String saveUserGroup = "saveUserGroup";
    /**
     * saveCUDSupport has no remove counterpart in this interface, nor do saveFSMConfiguration,
     * saveVPVersionConfigurationArray, saveApplicationConfigs and
     * saveApplicationAndReturnDataObject.
     */
    public static final String saveCUDSupport = "saveCUDSupport";
    public static final String saveLocale = "saveLocale";
    public static final String removeLocale = "removeLocale";
    public static final String saveLocaleVariant = "saveLocaleVariant";
    public static final String removeLocaleVariant = "removeLocaleVariant";
    public static final String removeMasterRecipe = "removeMasterRecipe";
    public static final String saveMasterRecipe = "saveMasterRecipe";
    public static final String removeTemplateRecipe = "removeTemplateRecipe";
    public static final String saveTemplateRecipe = "saveTemplateRecipe";
    public static final String removePort = "removePort";
    public static final String savePort = "savePort";
    public static final String removeProcessBom = "removeProcessBom";
    public static final String saveProcessBom = "saveProcessBom";
    public static final String removeReportDataDefinition = "removeReportDataDefinition";
    public static final String saveReportDataDefinition = "saveReportDataDefinition";
    public static final String removeReportDesign = "removeReportDesign";
    public static final String saveReportDesign = "saveReportDesign";
    public static final String removeReport = "removeReport";
    public static final String saveReport = "saveReport";
    public static final String removeDataDictionaryClass = "removeDataDictionaryClass";
    public static final String saveDataDictionaryClass = "saveDataDictionaryClass";
    public static final String removeRuntimeActivitySet = "removeRuntimeActivitySet";
    /**
     * saveFlexibleStateModel is a leading part of saveFlexibleStateModel2, so a prefix test
     * matches both. The two must be compared in full to tell them apart.
     */
    public static final String saveFlexibleStateModel = "saveFlexibleStateModel";
    public static final String saveFlexibleStateModel2 = "saveFlexibleStateModel2";
    public static final String removeFlexibleStateModel = "removeFlexibleStateModel";
    public static final String saveSemanticProperty = "saveSemanticProperty";
    public static final String removeSemanticProperty = "removeSemanticProperty";
    public static final String saveSemanticPropertySet = "saveSemanticPropertySet";
    public static final String removeSemanticPropertySet = "removeSemanticPropertySet";
    public static final String saveFSMConfiguration = "saveFSMConfiguration";
    /**
     * saveVPVersionConfiguration is likewise a leading part of saveVPVersionConfigurationArray two
     * lines down. removeVPVersionConfiguration pairs with the shorter one only.
     */
    public static final String saveVPVersionConfiguration = "saveVPVersionConfiguration";
    public static final String removeVPVersionConfiguration = "removeVPVersionConfiguration";
    public static final String saveVPVersionConfigurationArray = "saveVPVersionConfigurationArray";
    public static final String saveApplicationConfigs = "saveApplicationConfigs";
    public static final String removeStorageUnit = "removeStorageUnit";
    public static final String saveStorageUnit = "saveStorageUnit";
    public static final String removeStorageUnitClass = "removeStorageUnitClass";
    public static final String saveStorageUnitClass = "saveStorageUnitClass";
    public static final String removeStorageZone = "removeStorageZone";
    public static final String saveStorageZone = "saveStorageZone";
    public static final String saveTaskGroup = "saveTaskGroup";
    public static final String removeTaskGroup = "removeTaskGroup";
    public static final String saveTask = "saveTask";
    public static final String removeTask = "removeTask";
    public static final String removeWorkCenterClass = "removeWorkCenterClass";
    public static final String saveWorkCenterClass = "saveWorkCenterClass";
    public static final String removeLDTemplate = "removeLDTemplate";
    public static final String saveLDTemplate = "saveLDTemplate";
    public static final String removeLDTagSetDefinition = "removeLDTagSetDefinition";
    public static final String saveLDTagSetDefinition = "saveLDTagSetDefinition";
    public static final String saveShift = "saveShift";
    public static final String removeShift = "removeShift";
    public static final String saveWorkSchedule = "saveWorkSchedule";
    public static final String removeWorkSchedule = "removeWorkSchedule";

    /**
     * Each value in this pair and the pairs below is as unique as its identifier, so the blank
     * lines and grouping carry no meaning for the values.
     */
    public static final String saveObjectStateHistory = "saveObjectStateHistory";
    public static final String removeObjectStateHistory = "removeObjectStateHistory";

    public static final String saveUoMConversion = "saveUoMConversion";
    public static final String removeUoMConversion = "removeUoMConversion";

    /**
     * saveApplication, declared above, is a leading part of this value and of
     * saveApplicationConfigs. startsWith(saveApplication) is therefore true for all three, and
     * only equals distinguishes them.
     */
    public static final String saveApplicationAndReturnDataObject = "saveApplicationAndReturnDataObject";

    // proxy states
    public static final String saveStateProxy = "saveStateProxy";
    /**
     * Pairs with saveStateProxy above; the two values share no prefix beyond save or remove, so
     * any comparison tells them apart.
     */
    public static final String removeStateProxy = "removeStateProxy";

    /**
     * Last pair. removeNamedPath and saveNamedPath follow the same rule as every entry: the text
     * equals the identifier.
     */
    public static final String saveNamedPath = "saveNamedPath";
    public static final String removeNamedPath = "removeNamedPath";
}
