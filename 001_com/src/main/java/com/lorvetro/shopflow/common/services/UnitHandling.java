/*
 * Declares the remote operations that create units, move them through queues, route steps and
 * holds, apply engineering changes, and take them into or back out of end states such as ship,
 * scrap and close. The interface is both an EJB remote business interface and a JAX-WS endpoint,
 * so remote EJB clients and web service clients reach the same method set. Nearly every call names
 * its target by a long unit id and ends with a shared scheduledDate, memo or description, category
 * and DTrxInfo group. Most calls return a DUnit. Any failure surfaces as MESServerException.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DECODelta;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name =  "UnitHandling", targetNamespace =  "unithandling.services.common.shopflow.lorvetro.com")
public interface UnitHandling
{

	/**
	 * Picks the queue by name. addToQueueAtResource is the id-based form, and it also takes a
	 * resource id and a queue length as longs.
	 */
	@WebMethod
	public DUnit addToQueue(long unitId, String queueName, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit addToQueueAtResource(long unitId, long queueId, long resourceId, long queueLength, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * applyECOFromBom and applyECOFromPart return DECODelta arrays, and applyECOFromECODelta
	 * accepts the same type, so deltas produced by one call can be passed to another.
	 * deltaStartingPosition is a short, so it cannot exceed 32767.
	 */
	@WebMethod
	public DECODelta[] applyECOFromBom(long unitId, String secondBom, String ecoName, short deltaStartingPosition, DTimestamp scheduledDate, String memo, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Returns void, unlike the other apply calls. It is keyed by eco, bomId and sourceBomItemId
	 * ids rather than by a unit id, and the bom item itself travels as a DBomItem object.
	 */
	@WebMethod
	public void applyECOFromBomItem(long eco, long bomId, long sourceBomItemId, DBomItem bomItem, boolean onetimeChange, boolean suppressInvalidRouteTypeError, DTimestamp scheduledDate, String memo, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Consumes a DECODelta array of the type that the check and apply calls return. Nothing comes
	 * back to the caller.
	 */
	@WebMethod
	public void applyECOFromECODelta(long unitId, DECODelta[] ecoDelta, String start, String end, short which, boolean onetimeChange, DTimestamp scheduledDate, String memo, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DECODelta[] applyECOFromPart(long unitId, String partName, String ecoName, short deltaStartingPosition, DTimestamp scheduledDate, String memo, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public void applyECOFromTemplateBom(long unitId, long templateBomId, long[] position, long[] duplicateOf, boolean move, boolean onetimeChange, DTimestamp scheduledDate, String memo, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Three forms cancel holds on one unit. One takes only the unit, one takes a queue name and an
	 * ending step as strings, and one takes a long route-step key plus an action string.
	 */
	@WebMethod
	public DUnit cancelAllHoldReservations(long unitId, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit cancelAllHoldReservationsAtQueue(long unitId, String queueName, String endingStep, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit cancelAllHoldReservationsAtQueueWithRouteKey(long unitId, long queueRouteStepKey, String action, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Batch form: it takes an array of unit ids and returns a DUnit array. Here memo comes before
	 * scheduledDate and a separate description string follows it. Both are Strings, so swapping
	 * them still compiles.
	 */
	@WebMethod
	public DUnit[] cancelHoldAtQueue(long[] unitId, String queueName, String endingStep, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit[] cancelHoldAtQueueWithRouteKey(long[] unitId, long queueRouteStepKey, String action, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * The bom is switched by name under an ECO name. changeBomFromPart instead receives a whole
	 * DBom object along with a part name and an action string.
	 */
	@WebMethod
	public DUnit changeBom(long process, String ecoName, String newBomName, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit changeBomFromPart(long unitId, String partName, String action, DBom bom, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Two DTimestamp arguments sit next to each other here. The compiler cannot catch them being
	 * swapped, so callers must keep to the declared order.
	 */
	@WebMethod
	public DUnit changeExpirationTime(long unitId, DTimestamp prevBom, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit changeLot(long unitId, long newLotId, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * The status travels as a short code, the same type the create and receive calls use for
	 * onHandStatus.
	 */
	@WebMethod
	public DUnit changeOnHandStatus(long unitId, short onhandStatusPrev, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit changePart(long unitId, String partName, String bomName, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit changePartOnly(long unitId, String newPart, String action, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Like the other change calls, it updates one attribute of a single unit and keeps the
	 * trailing scheduledDate, memo, category, trxInfo order.
	 */
	@WebMethod
	public DUnit changePriority(long unitId, int newPriority, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit changeProductionLine(long unitId, String productionLineName, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * The name-based and key-based route forms differ only in whether the route is given as a
	 * String or a long. The suppressInvalidRouteTypeError flag sits in the same position in both.
	 */
	@WebMethod
	public DUnit changeRoute(long process, String newRouteName, boolean suppressInvalidRouteTypeError, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit changeRouteWithRouteKey(long unitId, long routeType, boolean suppressInvalidRouteTypeError, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit changeSerialNumber(long unitId, String newSerialNumber, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * changeToRIP and changeToWIP take nothing beyond the unit id and the common trailing group.
	 */
	@WebMethod
	public DUnit changeToRIP(long unitId, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit changeToWIP(long unitId, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * The check calls take their inputs and trxInfo only, with no scheduledDate, memo or category.
	 * They return DECODelta arrays of the same type the apply calls return.
	 */
	@WebMethod
	public DECODelta[] checkECOFromBom(long process, String ecoName, String newBomName, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DECODelta[] checkECOFromPart(long unitId, String partName, String bomName, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * close, finish and ship share one signature: a memo, a requiresMaterialCheck flag, then
	 * scheduledDate, description, category and trxInfo. Their undo counterparts at the end take no
	 * such flag.
	 */
	@WebMethod
	public DUnit close(long unitId, String memo, boolean requiresMaterialCheck, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * The route step key is a String here. The AtResource forms take route and step keys as
	 * separate longs, so a key cannot move between the two families without conversion.
	 */
	@WebMethod
	public DUnit completeAtRouteStep(long unitId, String routeStepKey, String action, boolean isMovingToChildRoute, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Apart from trxInfo, the last few parameters are not named memo and category as elsewhere.
	 * Callers must follow position and type: a String, a boolean, a DTimestamp, a String, then a
	 * short.
	 */
	@WebMethod
	public DUnit completeAtStepAtResource(long process, long routeKey, long stepKey, long resource, short unitResult, String bTitle, boolean titleVisible, DTimestamp scheduledDate, String bJustification, short bFormat, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * This is the only complete call that carries material results, passed as a long array,
	 * together with string mode and result values and a workorderMode flag.
	 */
	@WebMethod
	public DUnit completeAtStepAtWorkCenter(long unitId, String routeStepKey, String action, long[] materialResult, String materialMode, String unitResult, boolean workorderMode, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Two Strings, memo and memo2, come before the boolean and after scheduledDate. Swapping them
	 * compiles without complaint.
	 */
	@WebMethod
	public DUnit completeRoute(long unitId, String memo, boolean suppressInvalidRouteTypeError, DTimestamp scheduledDate, String memo2, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Six createOneStandAloneUnit variants each return one DUnit. They differ by whether they take
	 * a route key, a DBom, or a long id array for a template sub-BOM. createStandAloneUnits and
	 * its route-key form return arrays instead.
	 */
	@WebMethod
	public DUnit createOneStandAloneUnit(String unitName, String serialNumber, String lotName, String routeName, String bomName, String qtyOnHand, int procPriority, DTimestamp que, DTimestamp expDateDate, String expDate, short onHandStatus, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit createOneStandAloneUnitWithRouteKey(String matLoc, String facility, String lotNumber, String qtyOnHand, String processName, long routeKey, int ordinal, DTimestamp que, DTimestamp expDateDate, String expDate, short onHandStatus, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Arguments must be matched by position and type rather than by name. The DBom comes fourth,
	 * followed by a String and then an int.
	 */
	@WebMethod
	public DUnit createOneStandAloneUnitWithBOM(String process, String materialLocation, String lotNumber, DBom facility, String qtyOnHand, int processName, DTimestamp last, DTimestamp ordinal, String expDate, short expDateDate, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit createOneStandAloneUnitWithBOMWithRouteKey(String process, String materialLocation, String lotNumber, DBom facility, long qtyOnHand, int processName, DTimestamp last, DTimestamp ordinal, String expDate, short expDateDate, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * In place of a DBom, the template sub-BOM forms take a long id and a long array.
	 */
	@WebMethod
	public DUnit createOneStandAloneUnitWithTemplateSubBOM(String process, long materialLocation, long[] lotNumber, String facility, int processName, DTimestamp last, DTimestamp ordinal, String expDate, short expDateDate, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit createOneStandAloneUnitWithTemplateSubBOMWithRouteKey(String process, long materialLocation, long[] lotNumber, long facility, int processName, DTimestamp last, DTimestamp ordinal, String expDate, short expDateDate, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Returns a DUnit array, so one call can yield several units. Unlike the single-unit create
	 * calls, the first argument is an int.
	 */
	@WebMethod
	public DUnit[] createStandAloneUnits(int expDateDate, String material, String processName, String newProcPriority, String phantom, String alternative, int scrapped, DTimestamp alternateIn, DTimestamp allocation, String allocationDate, short duration, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit[] createStandAloneUnitsWithRouteKey(int originalLot, String newHandlingType, String scrappedDaysBeforeExpiry, String reasonCode, String qtyScrapped, long routeType, int substitutable, DTimestamp alternateIn, DTimestamp allocation, String allocationDate, short duration, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * destructiveSample, pause, quarantine, release and scrap all use a memo first and a
	 * description after scheduledDate.
	 */
	@WebMethod
	public DUnit destructiveSample(long unitId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit finish(long unitId, String memo, boolean requiresMaterialCheck, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * The single-unit hold takes an action string. holdAtQueue and holdAtQueueWithRouteKey match
	 * the cancelHoldAtQueue forms argument for argument.
	 */
	@WebMethod
	public DUnit hold(long unitId, String action, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit[] holdAtQueue(long[] unitId, String queueName, String endingStep, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit[] holdAtQueueWithRouteKey(long[] unitId, long queueRouteStepKey, String action, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit pause(long unitId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit quarantine(long unitId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Takes no unit id and works from strings and a DTimestamp. The route-key form below has a
	 * long in the fifth position, where this one has a route name String.
	 */
	@WebMethod
	public DUnit receiveUnit(String unitName, String serialNumber, String lotName, boolean trackTools, String routeName, String bomName, DTimestamp que, String expDate, short onHandStatus, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit receiveUnitWithRouteKey(String matLoc, String facility, String lotNumber, boolean qtyOnHand, long processName, String last, DTimestamp ordinal, String expDate, short onHandStatus, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit release(long unitId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Takes only the unit id and the common trailing group.
	 */
	@WebMethod
	public DUnit restart(long unitId, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Receives a whole DUnit rather than an id. undoRevive, by contrast, is keyed by a long unit
	 * id.
	 */
	@WebMethod
	public DUnit revive(DUnit bom, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Apart from revive, this is the only unit call that sends a full DUnit object instead of an
	 * id.
	 */
	@WebMethod
	public DUnit save(DUnit newMarshalledUnit, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit scrap(long unitId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit ship(long unitId, String memo, boolean requiresMaterialCheck, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * The start calls mirror the complete calls: a String route step key here, and long route,
	 * step and resource ids in startAtStepAtResource.
	 */
	@WebMethod
	public DUnit startAtRouteStep(long unitId, String routeStepKey, boolean isMovingToChildRoute, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Like receiveUnit, it takes no unit id and is driven by strings, a flag and a DTimestamp.
	 */
	@WebMethod
	public DUnit startAtRouteStepAndGetUnit(String unitName, String serialNumber, String lotName, boolean qtyOnHand, DTimestamp que, String expDate, short onHandStatus, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit startAtStepAtResource(long process, long routeKey, long stepKey, long resource, short unitResult, boolean saveRoutesInWorkOrderHistory, DTimestamp scheduledDate, String bJustification, short bFormat, DTrxInfo trxInfo) throws MESServerException;

	public DUnit startAtStepAtResourceAndGetUnit(String unitName, String serialNumber, long lotName, long qtyOnHand, long processName, short last, boolean ordinal, DTimestamp expDateDate, String expDate, short onHandStatus, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit startAtStepAtWorkCenter(long unitId, String routeStepKey, String action, boolean isMovingToChildRoute, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Has the same parameter shape as completeRoute, including the memo and memo2 pair around the
	 * flag and scheduledDate.
	 */
	@WebMethod
	public DUnit startRoute(long unitId, String memo, boolean suppressInvalidRouteTypeError, DTimestamp scheduledDate, String memo2, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit startRouteWithRouteKey(long unitId, long routeType, boolean suppressInvalidRouteTypeError, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * This is the only call taking a single unit id that returns a DUnit array, so callers must
	 * handle more than one unit coming back.
	 */
	@WebMethod
	public DUnit[] substitute(long unitId, long alternateId, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Each undo call takes only the unit id plus the trailing group. None takes the
	 * requiresMaterialCheck flag that close, finish and ship require.
	 */
	@WebMethod
	public DUnit undoClose(long unitId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit undoDestructiveSample(long unitId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit undoFinish(long unitId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * undoRevive is the only undo call that puts scheduledDate before memo and has no separate
	 * description.
	 */
	@WebMethod
	public DUnit undoRevive(long unitId, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit undoScrap(long unitId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DUnit undoShip(long unitId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;
}
