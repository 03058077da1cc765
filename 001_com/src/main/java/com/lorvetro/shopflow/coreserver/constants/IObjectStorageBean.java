/*
 * Declares only string constants whose values repeat their own identifiers: the text
 * ObjectStorageBean, then entries starting with save, remove, change, reset or createOrGet. There
 * is no behaviour or state. The fields are implicitly public, static and final in an interface,
 * and as compile-time constants they are copied into each referring class, so an edited value
 * needs those classes recompiled.
 */
package com.lorvetro.shopflow.coreserver.constants;

/** 
 * @see ObjectStorageBean
 */
public interface IObjectStorageBean
{
    /**
     * Holds the interface's simple name minus the leading I. In expression context within this
     * interface and its implementers, the bare name means this string, because a variable obscures
     * a type of the same simple name.
     */
    public static final String ObjectStorageBean = "ObjectStorageBean";

    /**
     * Entries from here through saveWorkInstruction appear in case-insensitive alphabetical order,
     * so changeUserSequenceTag comes first and removeAccount precedes removeATDefinition. Java
     * gives field order no meaning, so the order only aids finding an entry.
     */
    public static final String changeUserSequenceTag = "changeUserSequenceTag";
    public static final String removeAccount = "removeAccount";
    public static final String removeATDefinition = "removeATDefinition";
    public static final String removeBOM = "removeBOM";
    public static final String removeCarrier = "removeCarrier";
    public static final String removeChecklistDefinition = "removeChecklistDefinition";
    public static final String removeDCSDefinition = "removeDCSDefinition";
    public static final String removeEquipment = "removeEquipment";
    public static final String removeForm = "removeForm";
    public static final String removeGeneric = "removeGeneric";
    public static final String removeHierarchy = "removeHierarchy";
    public static final String removeLibrary = "removeLibrary";
    public static final String removeList = "removeList";
    public static final String removeLocation = "removeLocation";
    public static final String removeMessagePack = "removeMessagePack";
    public static final String removePart = "removePart";
    public static final String removePersistentObject = "removePersistentObject";
    public static final String removeProductionLine = "removeProductionLine";
    public static final String removeProductionQueue = "removeProductionQueue";
    public static final String removeResourceCondition = "removeResourceCondition";
    public static final String removeResourceRoute = "removeResourceRoute";
    public static final String removeRoute = "removeRoute";
    public static final String removeRouteOperation = "removeRouteOperation";
    public static final String removeStation = "removeStation";
    public static final String removeTestDefinition = "removeTestDefinition";
    public static final String removeUserSequence = "removeUserSequence";
    public static final String removeWorkCenter = "removeWorkCenter";
    public static final String removeWorkFlow = "removeWorkFlow";
    public static final String removeWorkInstruction = "removeWorkInstruction";
    public static final String resetUserSequence = "resetUserSequence";
    public static final String saveAccount = "saveAccount";
    public static final String saveATDefinition = "saveATDefinition";
    /**
     * saveATRows is a leading part of saveATRows2, saveATRows3 and saveATRows4 at the end, so a
     * prefix test matches all four. Each must be compared whole.
     */
    public static final String saveATRows = "saveATRows";
    public static final String saveBOM = "saveBOM";
    public static final String saveCarrier = "saveCarrier";
    public static final String saveChecklistDefinition = "saveChecklistDefinition";
    /**
     * saveChecklistInstance has no remove counterpart in this interface, nor do
     * saveConsumptionSet, saveDCSInstances, saveRuntimeBom, saveTestInstance, saveTestInstances
     * and saveUDADefinition.
     */
    public static final String saveChecklistInstance = "saveChecklistInstance";
    public static final String saveConsumptionSet = "saveConsumptionSet";
    public static final String saveDCSDefinition = "saveDCSDefinition";
    public static final String saveDCSInstances = "saveDCSInstances";
    public static final String saveEquipment = "saveEquipment";
    public static final String saveForm = "saveForm";
    public static final String saveGeneric = "saveGeneric";
    public static final String saveHierarchy = "saveHierarchy";
    public static final String saveLibrary = "saveLibrary";
    public static final String saveList = "saveList";
    public static final String saveLocation = "saveLocation";
    public static final String saveMessagePack = "saveMessagePack";
    public static final String savePart = "savePart";
    public static final String savePersistentObject = "savePersistentObject";
    public static final String saveProductionLine = "saveProductionLine";
    public static final String saveProductionQueue = "saveProductionQueue";
    public static final String saveResourceCondition = "saveResourceCondition";
    public static final String saveResourceRoute = "saveResourceRoute";
    public static final String saveRoute = "saveRoute";
    public static final String saveRouteOperation = "saveRouteOperation";
    public static final String saveRuntimeBom = "saveRuntimeBom";
    public static final String saveStation = "saveStation";
    public static final String saveTestDefinition = "saveTestDefinition";
    /**
     * saveTestInstance is a leading part of saveTestInstances on the next line. The single and
     * plural forms are equal only to themselves.
     */
    public static final String saveTestInstance = "saveTestInstance";
    public static final String saveTestInstances = "saveTestInstances";
    public static final String saveUDADefinition = "saveUDADefinition";
    public static final String saveUserSequence = "saveUserSequence";
    public static final String saveWorkCenter = "saveWorkCenter";
    public static final String saveWorkFlow = "saveWorkFlow";
    public static final String saveWorkInstruction = "saveWorkInstruction";

    /**
     * The three createOrGetTemplateBom values differ only in their ByBomKey, ByBomName or
     * ByPartNumber ending, so each needs its own constant when matching.
     */
    public static final String createOrGetTemplateBomByBomKey = "createOrGetTemplateBomByBomKey";
    public static final String createOrGetTemplateBomByBomName = "createOrGetTemplateBomByBomName";
    public static final String createOrGetTemplateBomByPartNumber = "createOrGetTemplateBomByPartNumber";

    // named filters
    public static final String removeNamedFilter = "removeNamedFilter";
    public static final String saveNamedFilter = "saveNamedFilter";

    /**
     * These numbered variants are distinct from saveATRows and from one another, for example
     * saveATRows2 is not equal to saveATRows3. The digit is part of the text, not a separate
     * number.
     */
    public static final String saveATRows2 = "saveATRows2";
    public static final String saveATRows3 = "saveATRows3";
    public static final String saveATRows4 = "saveATRows4";
}
