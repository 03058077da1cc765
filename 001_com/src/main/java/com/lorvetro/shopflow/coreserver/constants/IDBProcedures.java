/*
 * Holds string constants, nearly all with values equal to their identifiers, plus two marker
 * strings that break that pattern. The names fall under two prefixes, ds and ra; the ra names are
 * gathered in one block, with dsResetAuditTriggers placed after it. As compile-time constants,
 * their values are copied into every class that reads them, so a changed value reaches only
 * classes compiled again.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface IDBProcedures
{
	/**
	 * BEGIN_KEY and END_KEY are the only entries whose values differ from their identifiers. Each
	 * value wraps a word in angle brackets, so it cannot collide with any name below, all of which
	 * are plain identifiers.
	 */
	public static final String BEGIN_KEY = "<BEGIN>";
	public static final String END_KEY = "<END>";
	public static final String dsAddChildLocation = "dsAddChildLocation";
	public static final String dsApplyLotBOM = "dsApplyLotBOM";
	public static final String dsApplyTemplateBOM = "dsApplyTemplateBOM";
	public static final String dsApproxRowSize = "dsApproxRowSize";
	public static final String dsDeleteUnit = "dsDeleteUnit";
	public static final String dsDeleteRuntimeBOM = "dsDeleteRuntimeBOM";
	public static final String dsDeleteWorkOrder = "dsDeleteWorkOrder";
	public static final String dsDelTmplTBomSubset = "dsDelTmplTBomSubset";
	public static final String dsDelTobjRemovedToolOnAddTool = "dsDelTobjRemovedToolOnAddTool";
	public static final String dsFetchOrCreateTemplateBOM = "dsFetchOrCreateTemplateBOM";
	public static final String dsFindLatestRelatedUnit = "dsFindLatestRelatedUnit";
	public static final String dsFindLatestUnitByUnitKey = "dsFindLatestUnitByUnitKey";
	public static final String dsFixTableIndexName = "dsFixTableIndexName";
	public static final String dsGetUserSequenceNextValues = "dsGetUserSequenceNextValues";
	/**
	 * The dsGetMultiple names form one run of eight, each its own string. A caller must pick the
	 * exact one, since no shared prefix constant exists to build from.
	 */
	public static final String dsGetMultipleBuildtimeIds = "dsGetMultipleBuildtimeIds";
	public static final String dsGetMultipleDefaultIds = "dsGetMultipleDefaultIds";
	public static final String dsGetMultipleHistoryIds = "dsGetMultipleHistoryIds";
	public static final String dsGetMultipleRuntimeIds = "dsGetMultipleRuntimeIds";
	public static final String dsGetMultiplePartBomIds = "dsGetMultiplePartBomIds";
	public static final String dsGetMultipleSerialNumbers = "dsGetMultipleSerialNumbers";
	public static final String dsGetMultipleTrackedObjIds = "dsGetMultipleTrackedObjIds";
	public static final String dsGetMultipleTransactionIds = "dsGetMultipleTransactionIds";
	/**
	 * The four dsInsEqpUsage names split by ForEquip or ForWC, each with and without a ForPLot
	 * suffix, giving 2 times 2 entries.
	 */
	public static final String dsInsEqpUsageForEquip = "dsInsEqpUsageForEquip";
	public static final String dsInsEqpUsageForEquipForPLot = "dsInsEqpUsageForEquipForPLot";
	public static final String dsInsEqpUsageForWC = "dsInsEqpUsageForWC";
	public static final String dsInsEqpUsageForWCForPLot = "dsInsEqpUsageForWCForPLot";
	public static final String dsInsTobjRemovedTool = "dsInsTobjRemovedTool";
	public static final String dsLotTrxUpwardLookahead = "dsLotTrxUpwardLookahead";
	public static final String dsMakeTmplTBomSubset = "dsMakeTmplTBomSubset";
	public static final String dsQueryRelatedUnits = "dsQueryRelatedUnits";
	public static final String dsRemoveChildLocation = "dsRemoveChildLocation";
	/**
	 * dsRevisionBox differs from the four dsRev names after it, which end in OnBoxAdd or
	 * OnBoxRemove for Box and TObj content, 2 by 2.
	 */
	public static final String dsRevisionBox = "dsRevisionBox";
	public static final String dsRevBoxContentOnBoxAdd = "dsRevBoxContentOnBoxAdd";
	public static final String dsRevTObjContentOnBoxAdd = "dsRevTObjContentOnBoxAdd";
	public static final String dsRevBoxContentOnBoxRemove = "dsRevBoxContentOnBoxRemove";
	public static final String dsRevTObjContentOnBoxRemove = "dsRevTObjContentOnBoxRemove";
	public static final String dsUnitTrxUpwardLookahead = "dsUnitTrxUpwardLookahead";
	public static final String dsUnitTrxUpwardLookahead2 = "dsUnitTrxUpwardLookahead2";
	public static final String dsCreateAuditUpdateTrigger = "dsCreateAuditUpdateTrigger";
	public static final String dsHandleFailedLogin = "dsHandleFailedLogin";
	public static final String dsDeleteProcessOrder = "dsDeleteProcessOrder";
	public static final String dsUpdateXfrPid2 = "dsUpdateXfrPid2";
	/**
	 * The ra block pairs Downstream and Upstream names, except raGetDownstreamConnectables2, which
	 * has no Upstream twin. It ends with four raMV names, split by Hub or not and by Numeric or
	 * UoM.
	 */
	public static final String raGetDownstreamConnectables = "raGetDownstreamConnectables";
	public static final String raGetDownstreamConnectables2 = "raGetDownstreamConnectables2";
	public static final String raGetDownstreamConnectableKeys = "raGetDownstreamConnectableKeys";
	public static final String raGetUpstreamConnectables = "raGetUpstreamConnectables";
	public static final String raGetUpstreamConnectableKeys = "raGetUpstreamConnectableKeys";
	public static final String raIsDownstreamFrom = "raIsDownstreamFrom";
	public static final String raIsUpstreamFrom = "raIsUpstreamFrom";
	public static final String raMVHubNumeric = "raMVHubNumeric";
	public static final String raMVHubUoM = "raMVHubUoM";
	public static final String raMVNumeric = "raMVNumeric";
	public static final String raMVUoM = "raMVUoM";
	public static final String dsResetAuditTriggers = "dsResetAuditTriggers";
}
