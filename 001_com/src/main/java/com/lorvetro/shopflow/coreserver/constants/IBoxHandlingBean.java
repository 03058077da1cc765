/*
 * Holds string constants whose values equal their identifiers, the first matching the interface
 * name without the leading I. Many names, for example removeAll, release, addToQueue, hold and the
 * route step names, repeat with the same value in ICarrierHandlingBean, and pause and restart also
 * appear in IEquipmentHandlingBean.
 */
package com.lorvetro.shopflow.coreserver.constants;

public interface IBoxHandlingBean
{
	public static final String BoxHandlingBean = "BoxHandlingBean";
	/**
	 * release is also declared in ICarrierHandlingBean. Java rejects an unqualified reference to a
	 * field inherited from two interfaces even when both hold the same string.
	 */
	public static final String close = "close";
	public static final String removeAll = "removeAll";
	public static final String release = "release";
	public static final String open = "open";
	public static final String addBoxToBox = "addBoxToBox";
	public static final String addLotQuantityToBox = "addLotQuantityToBox";
	public static final String addLotToBox = "addLotToBox";
	/**
	 * addLotToBox2 and removeLotFromBox2 are strings separate from their unsuffixed partners.
	 */
	public static final String addLotToBox2 = "addLotToBox2";
	public static final String addToQueue = "addToQueue";
	public static final String addToQueueAtResource = "addToQueueAtResource";
	public static final String addUnitToBox = "addUnitToBox";
	public static final String changeProductionLine = "changeProductionLine";
	public static final String changeRoute = "changeRoute";
	public static final String changeRouteWithRouteKey = "changeRouteWithRouteKey";
	public static final String completeAtRouteStep = "completeAtRouteStep";
	public static final String completeAtStepAtResource = "completeAtStepAtResource";
	public static final String completeAtStepAtWorkCenter = "completeAtStepAtWorkCenter";
	public static final String completeRoute = "completeRoute";
	public static final String finish = "finish";
	public static final String hold = "hold";
	public static final String pause = "pause";
	public static final String quarantine = "quarantine";
	public static final String removeBox = "removeBox";
	public static final String removeBoxFromBox = "removeBoxFromBox";
	public static final String removeLotFromBox = "removeLotFromBox";
	public static final String removeLotFromBox2 = "removeLotFromBox2";
	public static final String removeLotQuantityFromBox = "removeLotQuantityFromBox";
	public static final String removeUnitFromBox = "removeUnitFromBox";
	public static final String restart = "restart";
	public static final String saveBox = "saveBox";
	public static final String scrap = "scrap";
	public static final String ship = "ship";
	public static final String startAtRouteStep = "startAtRouteStep";
	public static final String startAtStepAtResource = "startAtStepAtResource";
	public static final String startAtStepAtWorkCenter = "startAtStepAtWorkCenter";
	public static final String startRoute = "startRoute";
	/**
	 * The undo names pair with close, finish, scrap and ship above. Each undo string is its own
	 * literal, and none is built from its partner.
	 */
	public static final String undoClose = "undoClose";
	public static final String undoFinish = "undoFinish";
	public static final String undoScrap = "undoScrap";
	public static final String undoShip = "undoShip";
}
