/*
 * Declares string constants in an interface, and each constant holds text identical to its own
 * identifier, so code can refer to these names through compile-checked fields. Interface fields
 * are implicitly public, static and final, and these initializers are constant expressions, so the
 * compiler copies each value into every class that reads it; a changed value reaches those classes
 * only after they are recompiled as well.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface IFlowLotHandlingBean {
	/**
	 * Its value is the interface name without the leading I, unlike the constants below it.
	 */
	String FlowLotHandlingBean = "FlowLotHandlingBean";
	
	// common interface
	String close = "close";
	String release = "release";
	String changeExpirationTime = "changeExpirationTime";
	String addToQueue = "addToQueue";
	String addToQueueAtResource = "addToQueueAtResource";
	String changeProductionLine = "changeProductionLine";
	String changeRoute = "changeRoute";
	String changeRouteWithRouteKey = "changeRouteWithRouteKey";
	String completeAtRouteStep = "completeAtRouteStep";
	String completeAtStepAtResource = "completeAtStepAtResource";
	String completeAtStepAtWorkCenter = "completeAtStepAtWorkCenter";
	String completeRoute = "completeRoute";
	String finish = "finish";
	String hold = "hold";
	String quarantine = "quarantine";
	String ship = "ship";
	String startAtRouteStep = "startAtRouteStep";
	String startAtStepAtResource = "startAtStepAtResource";
	String startAtStepAtWorkCenter = "startAtStepAtWorkCenter";
	String startRoute = "startRoute";
	String undoClose = "undoClose";
	String undoFinish = "undoFinish";
	String undoShip = "undoShip";
	String changePriority = "changePriority";
	String addUnit = "addUnit";

	// specific interface
	String applyECOFromBom = "applyECOFromBom";
	String applyECOFromBomItem = "applyECOFromBomItem";
	String applyECOFromECODelta = "applyECOFromECODelta";
	String applyECOFromPart = "applyECOFromPart";
	String applyECOFromTemplateBom = "applyECOFromTemplateBom";
	String changeBom = "changeBom";
	String changeBomFromPart = "changeBomFromPart";
	String changeBulkLotQuantity = "changeBulkLotQuantity";
	String changeOnHandStatus = "changeOnHandStatus";
	String changeOrderItem = "changeOrderItem";
	String changePart = "changePart";
	String changePartOnly = "changePartOnly";
	String checkECOFromBom = "checkECOFromBom";
	String checkECOFromPart = "checkECOFromPart";
	String createOutputLots = "createOutputLots";
	String decrementQuantityConsumed = "decrementQuantityConsumed";
	String incrementQuantityConsumed = "incrementQuantityConsumed";
	String mergeLot = "mergeLot";
	/**
	 * The only name here that ILotHandlingBean lacks; that interface holds every other name in
	 * this list but has saveLot instead of this one.
	 */
	String saveFlowLot = "saveFlowLot";
	String serializeOneUnit = "serializeOneUnit";
	String splitLot = "splitLot";
	String undoSerializeOneUnit = "undoSerializeOneUnit";

}
