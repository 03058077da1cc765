/*
 * Gathers routine names as string constants. The ds group covers BOM revision and application,
 * multi-id and user-sequence fetching, equipment usage, upward lookahead, child locations,
 * deletions, unit lookups and audit tables and triggers. The ra group covers upstream and
 * downstream connectables and four raMV names. Each routine name is spelled exactly like its
 * constant, so the string value, not the Java identifier, is what has to match. As compile-time
 * constants they are copied into the classes that use them, so a changed value needs those classes
 * recompiled.
 */
package com.lorvetro.shopflow.coreserver.constants;

/**
 * Names of database stored procedures.
 */
public interface IDBProcedures {

    /**
     * Unlike every other constant here, these two values do not repeat their own identifiers; they
     * are angle-bracketed markers.
     */
    public static final String BEGIN_KEY = "<BEGIN>";
    public static final String END_KEY = "<END>";

    // Procedure to count number of bytes by rows
    public static final String dsApproxRowSize = "dsApproxRowSize";

    /**
     * The four dsRev names after this one vary along two axes: TObj content or Box content, and
     * box add or box remove.
     */
    public static final String dsRevisionBox = "dsRevisionBox";

    public static final String dsRevTObjContentOnBoxAdd = "dsRevTObjContentOnBoxAdd";

    public static final String dsRevBoxContentOnBoxAdd = "dsRevBoxContentOnBoxAdd";

    public static final String dsRevTObjContentOnBoxRemove = "dsRevTObjContentOnBoxRemove";

    public static final String dsRevBoxContentOnBoxRemove = "dsRevBoxContentOnBoxRemove";

    public static final String dsDeleteRuntimeBOM = "dsDeleteRuntimeBOM";

    /**
     * Make and Del TmplTBomSubset are mirrored names, differing only in their verb.
     */
    public static final String dsMakeTmplTBomSubset = "dsMakeTmplTBomSubset";

    public static final String dsDelTmplTBomSubset = "dsDelTmplTBomSubset";

    public static final String dsApplyLotBOM = "dsApplyLotBOM";

    public static final String dsApplyTemplateBOM = "dsApplyTemplateBOM";

    // List of getting multiple of ids procedures
    // Mulitple Buildtime ids procedure
    public static final String dsGetMultipleBuildtimeIds = "dsGetMultipleBuildtimeIds";

    // Mulitple Default ids procedure
    public static final String dsGetMultipleDefaultIds = "dsGetMultipleDefaultIds";

    // Mulitple History ids procedure
    public static final String dsGetMultipleHistoryIds = "dsGetMultipleHistoryIds";
    
    //Multiple Partbom ids procedure
    public static final String dsGetMultiplePartBomIds = "dsGetMultiplePartBomIds";

    // Mulitple Runtime ids procedure
    public static final String dsGetMultipleRuntimeIds = "dsGetMultipleRuntimeIds";

    // Mulitple TrackedObject ids procedure
    public static final String dsGetMultipleTrackedObjIds = "dsGetMultipleTrackedObjIds";

    // Mulitple Trx ids procedure
    public static final String dsGetMultipleTransactionIds = "dsGetMultipleTransactionIds";

    // Mulitple serial number procedure
    public static final String dsGetMultipleSerialNumbers = "dsGetMultipleSerialNumbers";

    /**
     * Unlike the dsGetMultiple names above, this one deals with user sequence next values rather
     * than ids.
     */
    public static final String dsGetUserSequenceNextValues = "dsGetUserSequenceNextValues";

    // Procedure to fetch Runtime's Tracked Bom if it exists, or, if needed, create a blank
    // RUNTIME
    // Tracked Bom ie. hasn't given any changes
    public static final String dsFetchOrCreateTemplateBOM = "dsFetchOrCreateTemplateBOM";

    /**
     * The four equipment-usage names form a grid, Equip or WC, each with and without the ForPLot
     * suffix, so a change to one usually means checking its three siblings.
     */
    public static final String dsInsEqpUsageForEquip = "dsInsEqpUsageForEquip";

    public static final String dsInsEqpUsageForEquipForPLot = "dsInsEqpUsageForEquipForPLot";

    public static final String dsInsEqpUsageForWC = "dsInsEqpUsageForWC";

    public static final String dsInsEqpUsageForWCForPLot = "dsInsEqpUsageForWCForPLot";

    /**
     * This name pairs with dsDelTobjRemovedToolOnAddTool on the next line, Ins against Del.
     */
    public static final String dsInsTobjRemovedTool = "dsInsTobjRemovedTool";

    public static final String dsDelTobjRemovedToolOnAddTool = "dsDelTobjRemovedToolOnAddTool";

    /**
     * Lot and Unit lookahead names; the unit one also has a variant ending in 2, kept as its own
     * constant so both spellings remain available.
     */
    public static final String dsLotTrxUpwardLookahead = "dsLotTrxUpwardLookahead";

    public static final String dsUnitTrxUpwardLookahead = "dsUnitTrxUpwardLookahead";

    public static final String dsUnitTrxUpwardLookahead2 = "dsUnitTrxUpwardLookahead2";

    /**
     * Add and remove child location are a mirrored pair.
     */
    public static final String dsAddChildLocation = "dsAddChildLocation";

    public static final String dsRemoveChildLocation = "dsRemoveChildLocation";

    /**
     * Unit, work order and process order deletion each have their own name rather than sharing
     * one.
     */
    public static final String dsDeleteUnit = "dsDeleteUnit";

    public static final String dsDeleteWorkOrder = "dsDeleteWorkOrder";

    public static final String dsDeleteProcessOrder = "dsDeleteProcessOrder";

    /**
     * Two find-latest names and one query name all concern units, two of them related units.
     */
    public static final String dsFindLatestUnitByUnitKey = "dsFindLatestUnitByUnitKey";

    public static final String dsFindLatestRelatedUnit = "dsFindLatestRelatedUnit";

    public static final String dsQueryRelatedUnits = "dsQueryRelatedUnits";
    
    public static final String dsFixTableIndexName = "dsFixTableIndexName";
    
    /**
     * The audit group is split across two create names here and dsResetAuditTriggers further down.
     */
    public static final String dsCreateAuditTable = "dsCreateAuditTable";
    
    public static final String dsCreateAuditUpdateTrigger = "dsCreateAuditUpdateTrigger";
    
    public static final String dsHandleFailedLogin = "dsHandleFailedLogin";
    
    /**
     * These six ra names form three mirrored pairs: downstream and upstream connectables, their
     * key variants, and the IsUpstreamFrom and IsDownstreamFrom checks.
     */
    public static final String raGetDownstreamConnectables = "raGetDownstreamConnectables";
    public static final String raGetUpstreamConnectables = "raGetUpstreamConnectables";
    public static final String raGetDownstreamConnectableKeys = "raGetDownstreamConnectableKeys";
    public static final String raGetUpstreamConnectableKeys = "raGetUpstreamConnectableKeys";
    public static final String raIsUpstreamFrom = "raIsUpstreamFrom";
    public static final String raIsDownstreamFrom = "raIsDownstreamFrom";
    
    /**
     * Only the downstream connectables name has a variant ending in 2; no upstream counterpart
     * with that suffix is defined.
     */
    public static final String raGetDownstreamConnectables2 = "raGetDownstreamConnectables2";
    
    /**
     * dsUpdateXfrPid2 has no counterpart without the 2 suffix in this interface.
     */
    public static final String dsUpdateXfrPid2 = "dsUpdateXfrPid2";
    
    public static final String dsResetAuditTriggers = "dsResetAuditTriggers";

    /**
     * The four raMV names form a grid: UoM or Numeric, each with and without Hub.
     */
    public static final String raMVUoM = "raMVUoM";
    public static final String raMVHubUoM = "raMVHubUoM"; 
    public static final String raMVNumeric = "raMVNumeric";
    public static final String raMVHubNumeric = "raMVHubNumeric";
}
