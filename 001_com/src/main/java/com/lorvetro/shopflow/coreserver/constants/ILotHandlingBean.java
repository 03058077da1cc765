/*
 * Lists string constants whose values spell their identifiers, covering every name in
 * IFlowLotHandlingBean except saveFlowLot and adding more. Like those constants, they are
 * compile-time constants copied into the classes that read them, so changing a value means
 * recompiling those readers.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface ILotHandlingBean {
	/**
	 * A class that implements both this interface and IFlowLotHandlingBean cannot use a shared
	 * name such as close by its simple name, because the reference is ambiguous and will not
	 * compile; qualify it with the interface name.
	 */
	String LotHandlingBean = "LotHandlingBean";

	// common interface
	String close = "close";
	String release = "release";
	/**
	 * Within this common group, open, pause, restart, scrap and undoScrap have no counterpart in
	 * IFlowLotHandlingBean.
	 */
	String open = "open";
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
	String pause = "pause";
	String quarantine = "quarantine";
	String restart = "restart";
	String scrap = "scrap";
	String ship = "ship";
	String startAtRouteStep = "startAtRouteStep";
	String startAtStepAtResource = "startAtStepAtResource";
	String startAtStepAtWorkCenter = "startAtStepAtWorkCenter";
	String startRoute = "startRoute";
	String undoClose = "undoClose";
	String undoFinish = "undoFinish";
	String undoScrap = "undoScrap";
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
	String serializeOneUnit = "serializeOneUnit";
	String splitLot = "splitLot";
	String undoSerializeOneUnit = "undoSerializeOneUnit";

	/**
	 * No heading separates this block from the specific group above, and every name from here to
	 * the end is absent from IFlowLotHandlingBean, including addOneUnit, which differs from
	 * addUnit.
	 */
	String addOneUnit = "addOneUnit";
	String changeQuantity = "changeQuantity";
	String changeToRIP = "changeToRIP";
	String changeToWIP = "changeToWIP";
	String changeYieldInitialQuantity = "changeYieldInitialQuantity";
	String changeYieldFinishedQuantity = "changeYieldFinishedQuantity";

	String createStandAloneLot = "createStandAloneLot";
	String createStandAloneUnserializedLot = "createStandAloneUnserializedLot";
	String destructiveSample = "destructiveSample";

	String mergeUnit = "mergeUnit";
	String receiveBulkLot = "receiveBulkLot";
	String receiveLot = "receiveLot";
	String saveLot = "saveLot";
	String serialize = "serialize";
	String serializeWithSerialNumbers = "serializeWithSerialNumbers";
	String splitUnit = "splitUnit";
	String undoDestructiveSample = "undoDestructiveSample";
	String undoSerialize = "undoSerialize";

}
