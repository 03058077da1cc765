/*
 * Gathers string keys keyed by type and operation, a few value keys and a set of work-event names,
 * all as interface fields. Each field is implicitly public, static and final, and because each is
 * set from a string literal it is a compile-time constant that the compiler copies into every
 * class using it. A changed value therefore reaches a dependant only after that class is
 * recompiled. Most keys follow "sys.allow.<Type>.<operation>"; others use "sys.value.",
 * "sys.WorkEvent." or other forms noted below.
 */
package com.lorvetro.shopflow.common.constants;

/**
 * Most field names are the key text in camel case with the dots dropped, so "sys.allow.Area.save"
 * becomes sysAllowAreaSave. A class implementing this interface can use the bare names, and other
 * classes qualify them with the interface name.
 */
public interface ISystemDefinedSemanticProperties {

    /**
     * ActivitySet carries the six operations changeAccessLevel, checkin, checkout, remove, save
     * and undoCheckout. LabelDesign, MasterRecipe, ReportDesign, Route, RouteOperation and
     * TemplateRecipe carry the same six. ActivitySet adds five runtime keys, for eleven in all.
     */
    final String sysAllowActivitySetChangeAccessLevel = "sys.allow.ActivitySet.changeAccessLevel";
    final String sysAllowActivitySetCheckin = "sys.allow.ActivitySet.checkin";
    final String sysAllowActivitySetCheckout = "sys.allow.ActivitySet.checkout";
    /**
     * The runtime keys keep a long camel-case operation that repeats the type name, as in
     * "saveRuntimeActivitySetStep". The key still has four dot-separated segments, with everything
     * after the type in the last one.
     */
    final String sysAllowActivitySetPersistRuntimeActivitySetStarted = "sys.allow.ActivitySet.persistRuntimeActivitySetStarted";
    final String sysAllowActivitySetPersistTransitionExecuted = "sys.allow.ActivitySet.persistTransitionExecuted";
    final String sysAllowActivitySetPersistTransitionPrepared = "sys.allow.ActivitySet.persistTransitionPrepared";
    final String sysAllowActivitySetSaveRuntimeActivitySet = "sys.allow.ActivitySet.saveRuntimeActivitySet";
    final String sysAllowActivitySetSaveRuntimeActivitySetStep = "sys.allow.ActivitySet.saveRuntimeActivitySetStep";
    final String sysAllowActivitySetRemove = "sys.allow.ActivitySet.remove";
    final String sysAllowActivitySetSave = "sys.allow.ActivitySet.save";
    final String sysAllowActivitySetUndoCheckout = "sys.allow.ActivitySet.undoCheckout";
    /**
     * Area has only remove and save. That same bare pair is all that CarrierClass, EquipmentClass,
     * Location, Part, ProcessBom, ProductionQueue, Shift, Site, StorageUnitClass, StorageZone,
     * User, UserGroup, WorkCenterClass and WorkInstruction have.
     */
    final String sysAllowAreaRemove = "sys.allow.Area.remove";
    final String sysAllowAreaSave = "sys.allow.Area.save";
    /**
     * Batch and InventoryBatch share operation names such as changeExpirationTime, changeName,
     * save and purge, but each key holds its own type segment. So "sys.allow.Batch.save" and
     * "sys.allow.InventoryBatch.save" are different strings, and a caller must pick the constant
     * for the type it handles.
     */
    final String sysAllowBatchChangeExpirationTime = "sys.allow.Batch.changeExpirationTime";
    final String sysAllowBatchChangeName = "sys.allow.Batch.changeName";
    /**
     * Batch.transferSublots and Sublot.transferSublots likewise differ only in the type segment.
     */
    final String sysAllowBatchTransferSublots = "sys.allow.Batch.transferSublots";
    final String sysAllowBatchCreateSublots = "sys.allow.Batch.createSublots";
    final String sysAllowBatchSave = "sys.allow.Batch.save";
    final String sysAllowBatchPurge = "sys.allow.Batch.purge";
    /**
     * This key begins "sys.value." instead of "sys.allow.", so a check on the "sys.allow." prefix
     * does not match it. The same holds for InventoryBatch.removedState and Sublot.state.priority.
     */
    final String sysValueBatchWithdrawalState = "sys.value.Batch.withdrawalState";
    /**
     * InventoryBatch has eleven allow keys. Beside the four it shares with Batch, it adds
     * changeQuantity, deposit, receive, ship, transfer, transform and withdraw.
     */
    final String sysAllowInventoryBatchChangeExpirationTime = "sys.allow.InventoryBatch.changeExpirationTime";
    final String sysAllowInventoryBatchChangeName = "sys.allow.InventoryBatch.changeName";
    final String sysAllowInventoryBatchChangeQuantity = "sys.allow.InventoryBatch.changeQuantity";
    final String sysAllowInventoryBatchDeposit = "sys.allow.InventoryBatch.deposit";
    final String sysAllowInventoryBatchPurge = "sys.allow.InventoryBatch.purge";
    final String sysAllowInventoryBatchReceive = "sys.allow.InventoryBatch.receive";
    final String sysAllowInventoryBatchSave = "sys.allow.InventoryBatch.save";
    final String sysAllowInventoryBatchShip = "sys.allow.InventoryBatch.ship";
    final String sysAllowInventoryBatchTransfer = "sys.allow.InventoryBatch.transfer";
    final String sysAllowInventoryBatchTransform = "sys.allow.InventoryBatch.transform";
    final String sysAllowInventoryBatchWithdraw = "sys.allow.InventoryBatch.withdraw";
    final String sysValueInventoryBatchRemovedState = "sys.value.InventoryBatch.removedState";
    /**
     * Carrier has thirty-four keys, covering content moves (box, carrier, lot, partial lot,
     * sublots, unit), route progress, and hold, pause, quarantine, release and restart.
     * "sys.allow.Carrier.remove" is a text prefix of removeAll, removeBox, removeCarrier,
     * removeLot, removePartialLot, removeSublots and removeUnit, so a startsWith test on it
     * matches all eight remove keys.
     */
    final String sysAllowCarrierAddBox = "sys.allow.Carrier.addBox";
    final String sysAllowCarrierAddCarrier = "sys.allow.Carrier.addCarrier";
    final String sysAllowCarrierAddLot = "sys.allow.Carrier.addLot";
    final String sysAllowCarrierAddPartialLot = "sys.allow.Carrier.addPartialLot";
    final String sysAllowCarrierAddToQueue = "sys.allow.Carrier.addToQueue";
    final String sysAllowCarrierAddSublots = "sys.allow.Carrier.addSublots";
    final String sysAllowCarrierAddUnit = "sys.allow.Carrier.addUnit";
    final String sysAllowCarrierChangeLocation = "sys.allow.Carrier.changeLocation";
    final String sysAllowCarrierChangeProductionLine = "sys.allow.Carrier.changeProductionLine";
    final String sysAllowCarrierChangeRoute = "sys.allow.Carrier.changeRoute";
    /**
     * Route progress has three complete keys and three matching start keys further down: at a
     * route step, at a step at a WorkCenter, and for the whole route.
     */
    final String sysAllowCarrierCompleteAtRouteStep = "sys.allow.Carrier.completeAtRouteStep";
    final String sysAllowCarrierCompleteAtStepAtWorkCenter = "sys.allow.Carrier.completeAtStepAtWorkCenter";
    final String sysAllowCarrierCompleteRoute = "sys.allow.Carrier.completeRoute";
    final String sysAllowCarrierHold = "sys.allow.Carrier.hold";
    final String sysAllowCarrierModifyParentCarrier = "sys.allow.Carrier.modifyParentCarrier";
    final String sysAllowCarrierPause = "sys.allow.Carrier.pause";
    final String sysAllowCarrierQuarantine = "sys.allow.Carrier.quarantine";
    final String sysAllowCarrierRelease = "sys.allow.Carrier.release";
    final String sysAllowCarrierRemove = "sys.allow.Carrier.remove";
    final String sysAllowCarrierRemoveAll = "sys.allow.Carrier.removeAll";
    final String sysAllowCarrierRemoveBox = "sys.allow.Carrier.removeBox";
    final String sysAllowCarrierRemoveCarrier = "sys.allow.Carrier.removeCarrier";
    final String sysAllowCarrierRemoveLot = "sys.allow.Carrier.removeLot";
    final String sysAllowCarrierRemovePartialLot = "sys.allow.Carrier.removePartialLot";
    final String sysAllowCarrierRemoveSublots = "sys.allow.Carrier.removeSublots";
    final String sysAllowCarrierRemoveUnit = "sys.allow.Carrier.removeUnit";
    final String sysAllowCarrierRestart = "sys.allow.Carrier.restart";
    final String sysAllowCarrierSave = "sys.allow.Carrier.save";
    final String sysAllowCarrierStartAtRouteStep = "sys.allow.Carrier.startAtRouteStep";
    final String sysAllowCarrierStartAtStepAtWorkCenter = "sys.allow.Carrier.startAtStepAtWorkCenter";
    final String sysAllowCarrierStartRoute = "sys.allow.Carrier.startRoute";
    /**
     * Transfer keys cover lot, partial lot and units. Their add and remove counterparts reuse the
     * same segment words, though it is "Units" in the plural here but "Unit" in addUnit and
     * removeUnit.
     */
    final String sysAllowCarrierTransferLot = "sys.allow.Carrier.transferLot";
    final String sysAllowCarrierTransferPartialLot = "sys.allow.Carrier.transferPartialLot";
    final String sysAllowCarrierTransferUnits = "sys.allow.Carrier.transferUnits";
    final String sysAllowCarrierClassRemove = "sys.allow.CarrierClass.remove";
    final String sysAllowCarrierClassSave = "sys.allow.CarrierClass.save";
    final String sysAllowControlRecipeCreateProcessStepSequence = "sys.allow.ControlRecipe.createProcessStepSequence";
    final String sysAllowControlRecipeSave = "sys.allow.ControlRecipe.save";
    /**
     * This key's operation is spelled "Remove" with a capital R, unlike Area, Carrier and most
     * other types. Code comparing key text must use this exact spelling, which the constant
     * carries.
     */
    final String sysAllowControlRecipeRemove = "sys.allow.ControlRecipe.Remove";
    final String sysAllowControlRecipeRemoveProcessStepSequence = "sys.allow.ControlRecipe.removeProcessStepSequence";
    /**
     * Equipment, ProductionLine and WorkCenter each carry changePriority, changeResourceCondition,
     * pause, remove, restart and save. WorkCenter alone adds addTools.
     */
    final String sysAllowEquipmentChangePriority = "sys.allow.Equipment.changePriority";
    final String sysAllowEquipmentChangeResourceCondition = "sys.allow.Equipment.changeResourceCondition";
    final String sysAllowEquipmentPause = "sys.allow.Equipment.pause";
    final String sysAllowEquipmentRemove = "sys.allow.Equipment.remove";
    final String sysAllowEquipmentRestart = "sys.allow.Equipment.restart";
    final String sysAllowEquipmentSave = "sys.allow.Equipment.save";
    final String sysAllowEquipmentClassRemove = "sys.allow.EquipmentClass.remove";
    final String sysAllowEquipmentClassSave = "sys.allow.EquipmentClass.save";
    final String sysAllowLabelDesignChangeAccessLevel = "sys.allow.LabelDesign.changeAccessLevel";
    final String sysAllowLabelDesignCheckin = "sys.allow.LabelDesign.checkin";
    final String sysAllowLabelDesignCheckout = "sys.allow.LabelDesign.checkout";
    final String sysAllowLabelDesignRemove = "sys.allow.LabelDesign.remove";
    final String sysAllowLabelDesignSave = "sys.allow.LabelDesign.save";
    final String sysAllowLabelDesignUndoCheckout = "sys.allow.LabelDesign.undoCheckout";
    final String sysAllowLocationRemove = "sys.allow.Location.remove";
    final String sysAllowLocationSave = "sys.allow.Location.save";
    final String sysAllowMasterRecipeChangeAccessLevel = "sys.allow.MasterRecipe.changeAccessLevel";
    final String sysAllowMasterRecipeCheckin = "sys.allow.MasterRecipe.checkin";
    final String sysAllowMasterRecipeCheckout = "sys.allow.MasterRecipe.checkout";
    final String sysAllowMasterRecipeRemove = "sys.allow.MasterRecipe.remove";
    final String sysAllowMasterRecipeSave = "sys.allow.MasterRecipe.save";
    final String sysAllowMasterRecipeUndoCheckout = "sys.allow.MasterRecipe.undoCheckout";
    /**
     * Order-step material keys span three type segments. OrderStepInput attaches, detaches and
     * changes actual quantity, and OrderStepOutput has produceSublots in the plural. OrderStep has
     * consumeSublot and produceSublot in the singular plus their undo forms, so "produceSublots"
     * and "produceSublot" are separate keys.
     */
    final String sysAllowOrderStepInputAttachSublot = "sys.allow.OrderStepInput.attachSublot";
    final String sysAllowOrderStepInputDetachSublot = "sys.allow.OrderStepInput.detachSublot";
    final String sysAllowOrderStepInputChangeActualQuantity = "sys.allow.OrderStepInput.changeActualQuantity";
    final String sysAllowOrderStepOutputProduceSublots   = "sys.allow.OrderStepOutput.produceSublots";
    final String sysAllowOrderStepConsumeSublot = "sys.allow.OrderStep.consumeSublot";
    final String sysAllowOrderStepConsumeMaterial = "sys.allow.OrderStep.consumeMaterial";
    final String sysAllowOrderStepProduceSublot = "sys.allow.OrderStep.produceSublot";
    final String sysAllowOrderStepSave = "sys.allow.OrderStep.save";
    /**
     * As with ControlRecipe, this key's operation is "Remove" with a capital R.
     */
    final String sysAllowOrderStepRemove = "sys.allow.OrderStep.Remove";
    final String sysAllowOrderStepReplicate = "sys.allow.OrderStep.replicate";
    final String sysAllowOrderStepUndoConsumeSublot = "sys.allow.OrderStep.undoConsumeSublot";
    final String sysAllowOrderStepUndoProduceSublot = "sys.allow.OrderStep.undoProduceSublot";
    /**
     * adjustConsumption, adjustProduction and consumeMaterial are further OrderStep keys with no
     * undo counterpart in this list.
     */
    final String sysAllowOrderStepAdjustConsumption = "sys.allow.OrderStep.adjustConsumption";
    final String sysAllowOrderStepAdjustProduction  = "sys.allow.OrderStep.adjustProduction";
    /**
     * Pallet pairs save and remove with add and remove for nested pallets and for sublots, plus
     * purge. Purge keys also exist for Batch, InventoryBatch, ProcessOrder and StateProxy.
     */
    final String sysAllowPalletRemove = "sys.allow.Pallet.remove";
    final String sysAllowPalletSave = "sys.allow.Pallet.save";
    final String sysAllowPalletAddPallet = "sys.allow.Pallet.addPallet";
    final String sysAllowPalletAddSublot = "sys.allow.Pallet.addSublot";
    final String sysAllowPalletRemovePallet = "sys.allow.Pallet.removePallet";
    final String sysAllowPalletRemoveSublot = "sys.allow.Pallet.removeSublot";
    final String sysAllowPalletPurge = "sys.allow.Pallet.purge";
    final String sysAllowPartRemove = "sys.allow.Part.remove";
    final String sysAllowPartSave = "sys.allow.Part.save";
    final String sysAllowProcessBomRemove = "sys.allow.ProcessBom.remove";
    final String sysAllowProcessBomSave = "sys.allow.ProcessBom.save";
    final String sysAllowProcessOrderRemove = "sys.allow.ProcessOrder.remove";
    final String sysAllowProcessOrderSave = "sys.allow.ProcessOrder.save";
    final String sysAllowProcessOrderPurge = "sys.allow.ProcessOrder.purge";
    final String sysAllowProductionLineChangePriority = "sys.allow.ProductionLine.changePriority";
    final String sysAllowProductionLineChangeResourceCondition = "sys.allow.ProductionLine.changeResourceCondition";
    final String sysAllowProductionLinePause = "sys.allow.ProductionLine.pause";
    final String sysAllowProductionLineRemove = "sys.allow.ProductionLine.remove";
    final String sysAllowProductionLineRestart = "sys.allow.ProductionLine.restart";
    final String sysAllowProductionLineSave = "sys.allow.ProductionLine.save";
    final String sysAllowProductionQueueRemove = "sys.allow.ProductionQueue.remove";
    final String sysAllowProductionQueueSave = "sys.allow.ProductionQueue.save";
    final String sysAllowReportDesignChangeAccessLevel = "sys.allow.ReportDesign.changeAccessLevel";
    final String sysAllowReportDesignCheckin = "sys.allow.ReportDesign.checkin";
    final String sysAllowReportDesignCheckout = "sys.allow.ReportDesign.checkout";
    final String sysAllowReportDesignRemove = "sys.allow.ReportDesign.remove";
    final String sysAllowReportDesignSave = "sys.allow.ReportDesign.save";
    final String sysAllowReportDesignUndoCheckout = "sys.allow.ReportDesign.undoCheckout";
    final String sysAllowRouteChangeAccessLevel = "sys.allow.Route.changeAccessLevel";
    final String sysAllowRouteCheckin = "sys.allow.Route.checkin";
    final String sysAllowRouteCheckout = "sys.allow.Route.checkout";
    final String sysAllowRouteRemove = "sys.allow.Route.remove";
    final String sysAllowRouteSave = "sys.allow.Route.save";
    final String sysAllowRouteUndoCheckout = "sys.allow.Route.undoCheckout";
    final String sysAllowRouteOperationChangeAccessLevel = "sys.allow.RouteOperation.changeAccessLevel";
    final String sysAllowRouteOperationCheckin = "sys.allow.RouteOperation.checkin";
    final String sysAllowRouteOperationCheckout = "sys.allow.RouteOperation.checkout";
    final String sysAllowRouteOperationRemove = "sys.allow.RouteOperation.remove";
    final String sysAllowRouteOperationSave = "sys.allow.RouteOperation.save";
    final String sysAllowRouteOperationUndoCheckout = "sys.allow.RouteOperation.undoCheckout";
    final String sysAllowShiftRemove = "sys.allow.Shift.remove";
    final String sysAllowShiftSave = "sys.allow.Shift.save";
    final String sysAllowSiteRemove = "sys.allow.Site.remove";
    final String sysAllowSiteSave = "sys.allow.Site.save";
    /**
     * These three sublot operations reappear under ISublotContainer with the same words but a
     * different type segment.
     */
    final String sysAllowStorageUnitAddSublots = "sys.allow.StorageUnit.addSublots";
    final String sysAllowStorageUnitRemoveSublots = "sys.allow.StorageUnit.removeSublots";
    final String sysAllowStorageUnitRemoveAllSublots = "sys.allow.StorageUnit.removeAllSublots";
    /**
     * "sys.allow.StorageUnit.remove" is a text prefix of the removeSublots and removeAllSublots
     * keys above, so a startsWith test on it matches three keys.
     */
    final String sysAllowStorageUnitRemove = "sys.allow.StorageUnit.remove";
    final String sysAllowStorageUnitSave = "sys.allow.StorageUnit.save";
    final String sysAllowStorageUnitClassRemove = "sys.allow.StorageUnitClass.remove";
    final String sysAllowStorageUnitClassSave = "sys.allow.StorageUnitClass.save";
    final String sysAllowStorageZoneRemove = "sys.allow.StorageZone.remove";
    final String sysAllowStorageZoneSave = "sys.allow.StorageZone.save";
    final String sysAllowSublotChangeInitialQuantity = "sys.allow.Sublot.changeInitialQuantity";
    final String sysAllowSublotChangeLogicallyEmptyFlag = "sys.allow.Sublot.changeLogicallyEmptyFlag";
    final String sysAllowSublotChangeLogicallyEmptyQuantity = "sys.allow.Sublot.changeLogicallyEmptyQuantity";
    final String sysAllowSublotChangeName = "sys.allow.Sublot.changeName";
    final String sysAllowSublotChangeQuantity = "sys.allow.Sublot.changeQuantity";
    /**
     * "Consumption" is the only capitalised Sublot operation, and it is a noun rather than a verb
     * form like the other keys.
     */
    final String sysAllowSublotConsumption = "sys.allow.Sublot.Consumption";
    final String sysAllowSublotTransferSublots = "sys.allow.Sublot.transferSublots";
    final String sysAllowSublotSave = "sys.allow.Sublot.save";
    /**
     * This key has five dot-separated segments, so the part after the type is "state.priority".
     * Splitting it on dots gives one more piece than for the other Sublot keys.
     */
    final String sysValueSublotStatePriority = "sys.value.Sublot.state.priority";
    final String sysAllowTemplateRecipeChangeAccessLevel = "sys.allow.TemplateRecipe.changeAccessLevel";
    final String sysAllowTemplateRecipeCheckin = "sys.allow.TemplateRecipe.checkin";
    final String sysAllowTemplateRecipeCheckout = "sys.allow.TemplateRecipe.checkout";
    final String sysAllowTemplateRecipeRemove = "sys.allow.TemplateRecipe.remove";
    final String sysAllowTemplateRecipeSave = "sys.allow.TemplateRecipe.save";
    final String sysAllowTemplateRecipeUndoCheckout = "sys.allow.TemplateRecipe.undoCheckout";
    final String sysAllowUserRemove = "sys.allow.User.remove";
    final String sysAllowUserSave = "sys.allow.User.save";
    final String sysAllowUserGroupRemove = "sys.allow.UserGroup.remove";
    final String sysAllowUserGroupSave = "sys.allow.UserGroup.save";
    final String sysAllowWorkCenterAddTools = "sys.allow.WorkCenter.addTools";
    final String sysAllowWorkCenterChangePriority = "sys.allow.WorkCenter.changePriority";
    final String sysAllowWorkCenterChangeResourceCondition = "sys.allow.WorkCenter.changeResourceCondition";
    final String sysAllowWorkCenterPause = "sys.allow.WorkCenter.pause";
    final String sysAllowWorkCenterRemove = "sys.allow.WorkCenter.remove";
    final String sysAllowWorkCenterRestart = "sys.allow.WorkCenter.restart";
    final String sysAllowWorkCenterSave = "sys.allow.WorkCenter.save";
    final String sysAllowWorkCenterClassRemove = "sys.allow.WorkCenterClass.remove";
    final String sysAllowWorkCenterClassSave = "sys.allow.WorkCenterClass.save";
    final String sysAllowWorkInstructionRemove = "sys.allow.WorkInstruction.remove";
    final String sysAllowWorkInstructionSave = "sys.allow.WorkInstruction.save";
    /**
     * The field name starts with sysAllow, but the key is "sys.value.versioning.rank", whose third
     * segment is the lower-case "versioning" rather than a type. Go by the string.
     */
    final String sysAllowVPVersionRank = "sys.value.versioning.rank";
    /**
     * This key has only three segments and neither the allow nor the value prefix, so no test on
     * either prefix matches it.
     */
    final String sysAllowVPVersionStateEffective = "sys.versioning.stateIsEffective";

	/**
	 * Thirteen work-event names share "sys.WorkEvent." with no allow or value segment.
	 * "sys.WorkEvent.OnShift" is a text prefix of OnShiftWorking and OnShiftNotWorking, while
	 * "sys.WorkEvent.Production" is not a prefix of NetProduction or GrossProduction.
	 */
	final String sysWorkEventIdle = "sys.WorkEvent.Idle";
	final String sysWorkEventPlannedDowntime="sys.WorkEvent.PlannedDowntime";
	final String sysWorkEventUnplannedDowntime="sys.WorkEvent.UnplannedDowntime";
	final String sysWorkEventStandBy="sys.WorkEvent.StandBy";
	final String sysWorkEventProduction="sys.WorkEvent.Production";
	final String sysWorkEventNetProduction="sys.WorkEvent.NetProduction";
	final String sysWorkEventGrossProduction="sys.WorkEvent.GrossProduction";
	final String sysWorkEventEngineering="sys.WorkEvent.Engineering";
	final String sysWorkEventLegalRestriction="sys.WorkEvent.LegalRestriction";
	final String sysWorkEventOffShift="sys.WorkEvent.OffShift";
	final String sysWorkEventOnShift="sys.WorkEvent.OnShift";
	final String sysWorkEventOnShiftWorking="sys.WorkEvent.OnShiftWorking";
	final String sysWorkEventOnShiftNotWorking="sys.WorkEvent.OnShiftNotWorking";

    /**
     * StateProxy adds association, disassociation and purge to save and remove; the first two are
     * nouns rather than the verb forms used elsewhere.
     */
    final String sysAllowStateProxySave = "sys.allow.StateProxy.save";
    final String sysAllowStateProxyRemove = "sys.allow.StateProxy.remove";
	final String sysAllowStateProxyAssociation = "sys.allow.StateProxy.association";
	final String sysAllowStateProxyDisassociation = "sys.allow.StateProxy.disassociation";
	final String sysAllowStateProxyPurge = "sys.allow.StateProxy.purge";
    /**
     * ATRow has only a save key, with no matching remove.
     */
    final String sysAllowATRowSave = "sys.allow.ATRow.save";
    final String sysAllowISupportStateProxyChangeState = "sys.allow.ISupportStateProxy.changeState";
    final String sysAllowISupportStateProxyApplyTransition = "sys.allow.ISupportStateProxy.applyTransition";
    final String sysAllowISupportStateProxyChangeFSM= "sys.allow.ISupportStateProxy.changeFSM";
    /**
     * NamedPath adds use to the save and remove pair.
     */
    final String sysAllowNamedPathSave = "sys.allow.NamedPath.save";
    final String sysAllowNamedPathRemove = "sys.allow.NamedPath.remove";
	final String sysAllowNamedPathUse = "sys.allow.NamedPath.use";
	/**
	 * ISublotContainer has seven keys: deposit and withdraw, the three sublot operations also
	 * found under StorageUnit, and createInventoryBatch and removeInventoryBatch. Deposit and
	 * withdraw also appear under InventoryBatch.
	 */
	final String sysAllowISublotContainerDeposit = "sys.allow.ISublotContainer.deposit";
	final String sysAllowISublotContainerWithdraw = "sys.allow.ISublotContainer.withdraw";
	final String sysAllowISublotContainerAddSublots = "sys.allow.ISublotContainer.addSublots";
    final String sysAllowISublotContainerRemoveSublots = "sys.allow.ISublotContainer.removeSublots";
    final String sysAllowISublotContainerRemoveAllSublots = "sys.allow.ISublotContainer.removeAllSublots";
    final String sysAllowISublotContainerCreateInventoryBatch = "sys.allow.ISublotContainer.createInventoryBatch";
    final String sysAllowISublotContainerRemoveInventoryBatch = "sys.allow.ISublotContainer.removeInventoryBatch";


}
