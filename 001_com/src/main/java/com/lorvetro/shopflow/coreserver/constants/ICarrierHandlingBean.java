/*
 * Holds string constants whose values equal their identifiers, the first matching the interface
 * name without the leading I. The first block reuses names also found in IBoxHandlingBean, and
 * transferSublots also appears in IBatchHandlingBean, all with identical values. Most of the rest
 * form add and remove pairs over six targets: carrier, connection, storage unit, equipment, work
 * center and production line.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface ICarrierHandlingBean
{
	public static final String CarrierHandlingBean = "CarrierHandlingBean";
	/**
	 * This block, down to startRoute, repeats entries from IBoxHandlingBean. If a class implements
	 * both interfaces, any of these names used unqualified is an ambiguous field reference and
	 * will not compile, so write ICarrierHandlingBean.removeAll or the other interface's name.
	 */
	public static final String removeAll = "removeAll";
	public static final String release = "release";
	public static final String transferSublots = "transferSublots";
	public static final String addToQueue = "addToQueue";
	public static final String addToQueueAtResource = "addToQueueAtResource";
	public static final String changeProductionLine = "changeProductionLine";
	public static final String changeRoute = "changeRoute";
	public static final String changeRouteWithRouteKey = "changeRouteWithRouteKey";
	public static final String completeAtRouteStep = "completeAtRouteStep";
	public static final String completeAtStepAtResource = "completeAtStepAtResource";
	public static final String completeAtStepAtWorkCenter = "completeAtStepAtWorkCenter";
	public static final String completeRoute = "completeRoute";
	public static final String hold = "hold";
	public static final String pause = "pause";
	public static final String quarantine = "quarantine";
	public static final String restart = "restart";
	public static final String startAtRouteStep = "startAtRouteStep";
	public static final String startAtStepAtResource = "startAtStepAtResource";
	public static final String startAtStepAtWorkCenter = "startAtStepAtWorkCenter";
	public static final String startRoute = "startRoute";
	public static final String addBoxToCarrier = "addBoxToCarrier";
	public static final String addCarrierToCarrier = "addCarrierToCarrier";
	public static final String addLotToCarrier = "addLotToCarrier";
	public static final String addLotToCarrier2 = "addLotToCarrier2";
	public static final String addLotQuantityToCarrier = "addLotQuantityToCarrier";
	/**
	 * The addSublotsTo names cover six targets, and the removeSublotsFrom names further down cover
	 * the same six. A new target needs an entry in both lists to keep the pairs complete.
	 */
	public static final String addSublotsToCarrier = "addSublotsToCarrier";
	public static final String addSublotsToConnection = "addSublotsToConnection";
	public static final String addSublotsToStorageUnit = "addSublotsToStorageUnit";
	public static final String addSublotsToEquipment = "addSublotsToEquipment";
	public static final String addSublotsToWorkCenter = "addSublotsToWorkCenter";
	public static final String addSublotsToProductionLine = "addSublotsToProductionLine";
	public static final String addUnitToCarrier = "addUnitToCarrier";
	public static final String changeLocation = "changeLocation";
	/**
	 * removeAllFromStorageUnit lacks the Sublots word that the other removeAll names carry, so
	 * building these names by pattern would miss it.
	 */
	public static final String removeAllFromStorageUnit = "removeAllFromStorageUnit";
	public static final String removeBoxFromCarrier = "removeBoxFromCarrier";
	public static final String removeCarrierFromCarrier = "removeCarrierFromCarrier";
	public static final String removeLotQuantityFromCarrier = "removeLotQuantityFromCarrier";
	public static final String removeLotFromCarrier = "removeLotFromCarrier";
	public static final String removeLotFromCarrier2 = "removeLotFromCarrier2";
	public static final String removeSublotsFromCarrier = "removeSublotsFromCarrier";
	public static final String removeSublotsFromConnection = "removeSublotsFromConnection";
	public static final String removeSublotsFromStorageUnit = "removeSublotsFromStorageUnit";
	public static final String removeSublotsFromEquipment = "removeSublotsFromEquipment";
	public static final String removeSublotsFromWorkCenter = "removeSublotsFromWorkCenter";
	public static final String removeSublotsFromProductionLine = "removeSublotsFromProductionLine";
	/**
	 * The removeAllSublotsFrom names cover production line, work center and equipment here and
	 * connection at the end of the list, which is four of the six targets. Carrier and storage
	 * unit have no removeAllSublotsFrom name.
	 */
	public static final String removeAllSublotsFromProductionLine = "removeAllSublotsFromProductionLine";
	public static final String removeAllSublotsFromWorkCenter = "removeAllSublotsFromWorkCenter";
	public static final String removeAllSublotsFromEquipment = "removeAllSublotsFromEquipment";
	public static final String removeUnitFromCarrier = "removeUnitFromCarrier";
	public static final String transferLotQuantity = "transferLotQuantity";
	public static final String transferLots = "transferLots";
	/**
	 * transferLots2 is a string distinct from transferLots, as with the other suffixed names.
	 */
	public static final String transferLots2 = "transferLots2";
	public static final String transferUnits = "transferUnits";
	public static final String removeAllSublotsFromConnection = "removeAllSublotsFromConnection";
}
