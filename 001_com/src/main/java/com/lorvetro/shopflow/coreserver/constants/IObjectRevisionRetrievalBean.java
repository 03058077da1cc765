/*
 * Declares only string constants whose values repeat their own identifiers, starting with the text
 * ObjectRevisionRetrievalBean; nearly all the rest end in Revisions or RevisionCount. Nothing here
 * runs: callers read the fields, which are implicitly public, static and final because they live
 * in an interface. Being compile-time constants, their values are copied into each referring class
 * at compile time, so an edited value only takes effect once those classes are recompiled.
 */
package com.lorvetro.shopflow.coreserver.constants;

/**
 * @see ObjectRevisionRetrievalBean
 */
public interface IObjectRevisionRetrievalBean
{
    /**
     * Holds the interface's simple name minus its leading I. Within this interface and its
     * implementers, the bare name used as an expression resolves to this field, because a variable
     * obscures a type of the same simple name.
     */
    public static final String ObjectRevisionRetrievalBean = "ObjectRevisionRetrievalBean";

    /**
     * Same identifier and value as IObjectRetrievalBean.getObjectCount. Code that inherits both
     * interfaces must qualify the name, or the compiler rejects it as ambiguous. It is also a
     * different string from getObjectRevisionCount below.
     */
    public static final String getObjectCount = "getObjectCount";
    public static final String getAccessPrivilegeRevisions = "getAccessPrivilegeRevisions";
    public static final String getActivitySetRevisions = "getActivitySetRevisions";
    public static final String getAddOnRevisions = "getAddOnRevisions";
    public static final String getApplicationRevisions = "getApplicationRevisions";
    public static final String getAccountRevisions = "getAccountRevisions";
    public static final String getAreaRevisions = "getAreaRevisions";
    public static final String getATDefinitionRevisions = "getATDefinitionRevisions";
    /**
     * getATRowRevisionCount and getATRowRevisions share the leading text getATRowRevision, so
     * matching on that stem accepts both. Only full equality separates the count entry from the
     * list entry.
     */
    public static final String getATRowRevisionCount = "getATRowRevisionCount";
    public static final String getATRowRevisions = "getATRowRevisions";
    public static final String getBOMRevisions = "getBOMRevisions";
    public static final String getCarrierRevisions = "getCarrierRevisions";
    public static final String getCarrierClassRevisions = "getCarrierClassRevisions";
    public static final String getChecklistDefinitionRevisions = "getChecklistDefinitionRevisions";
    public static final String getConnectionRevisions = "getConnectionRevisions";
    public static final String getDCSDefinitionRevisions = "getDCSDefinitionRevisions";
    public static final String getEquipmentRevisions = "getEquipmentRevisions";
    public static final String getEquipmentClassRevisions = "getEquipmentClassRevisions";
    public static final String getFlexibleStateModelRevisions = "getFlexibleStateModelRevisions";
    public static final String getFSMConfigurationRevisions = "getFSMConfigurationRevisions";
    public static final String getFormRevisions = "getFormRevisions";
    public static final String getGenericRevisions = "getGenericRevisions";
    public static final String getLabelDesignRevisions = "getLabelDesignRevisions";
    public static final String getLabelDataDefinitionRevisions = "getLabelDataDefinitionRevisions";
    public static final String getLibraryRevisions = "getLibraryRevisions";
    public static final String getListRevisions = "getListRevisions";
    public static final String getLocationRevisions = "getLocationRevisions";
    public static final String getNamedFilterRevisions = "getNamedFilterRevisions";
    public static final String getMasterRecipeRevisions = "getMasterRecipeRevisions";
    public static final String getTemplateRecipeRevisions = "getTemplateRecipeRevisions";
    public static final String getMessagePackRevisions = "getMessagePackRevisions";
    /**
     * getObjectRevisionCount is not equal to getObjectCount above, so code that picks by value
     * must use the constant that carries the word Revision.
     */
    public static final String getObjectRevisionCount = "getObjectRevisionCount";
    public static final String getObjectSummaries = "getObjectSummaries";
    public static final String getPalletRevisions = "getPalletRevisions";
    public static final String getPartRevisions = "getPartRevisions";
    public static final String getPartClassRevisions = "getPartClassRevisions";
    public static final String getPortRevisions = "getPortRevisions";
    public static final String getProcessBomRevisions = "getProcessBomRevisions";
    public static final String getProductionLineRevisions = "getProductionLineRevisions";
    public static final String getProductionQueueRevisions = "getProductionQueueRevisions";
    public static final String getReportDataDefinitionRevisions = "getReportDataDefinitionRevisions";
    public static final String getReportDesignRevisions = "getReportDesignRevisions";
    public static final String getResourceConditionRevisions = "getResourceConditionRevisions";
    public static final String getResourceRouteRevisions = "getResourceRouteRevisions";
    public static final String getRouteOperationRevisions = "getRouteOperationRevisions";
    public static final String getRouteRevisions = "getRouteRevisions";
    public static final String getShiftRevisions = "getShiftRevisions";
    public static final String getSiteRevisions = "getSiteRevisions";
    public static final String getStationRevisions = "getStationRevisions";
    public static final String getStorageUnitRevisions = "getStorageUnitRevisions";
    public static final String getStorageUnitClassRevisions = "getStorageUnitClassRevisions";
    public static final String getStorageZoneRevisions = "getStorageZoneRevisions";
    public static final String getTestDefinitionRevisions = "getTestDefinitionRevisions";
    public static final String getUDADefinitionRevisions = "getUDADefinitionRevisions";
    public static final String getUserGroupRevisions = "getUserGroupRevisions";
    public static final String getUserRevisions = "getUserRevisions";
    public static final String getWorkCenterRevisions = "getWorkCenterRevisions";
    public static final String getWorkInstructionRevisions = "getWorkInstructionRevisions";
    public static final String getWorkScheduleRevisions = "getWorkScheduleRevisions";
    public static final String getDCSInstanceRevisions = "getDCSInstanceRevisions";
    public static final String getDataDictionaryClassRevisions = "getDataDictionaryClassRevisions";
    public static final String getSemanticPropertyRevisions = "getSemanticPropertyRevisions";
    /**
     * The value is this identifier letter for letter, so any code that builds or compares the text
     * must use exactly this spelling to match it.
     */
    public static final String getSemanticPropertSetRevisions = "getSemanticPropertSetRevisions";
    public static final String getWorkCenterClassRevisions = "getWorkCenterClassRevisions";
    public static final String getLDTemplateRevisions = "getLDTemplateRevisions";
    public static final String getLDTagSetDefinitionRevisions = "getLDTagSetDefinitionRevisions";
    public static final String getApplicationLogItemRevisions = "getApplicationLogItemRevisions";
    /**
     * Last entry. Each value here is unique within the interface because the identifiers must be,
     * so new entries can go anywhere without clashing, provided the identifier itself is new.
     */
    public static final String getUnitOfMeasureRevisions = "getUnitOfMeasureRevisions";
}
