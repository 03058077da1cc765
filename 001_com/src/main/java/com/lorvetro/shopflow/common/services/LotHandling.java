/*
 * Declares the lot operations of the shop-floor server as one interface that an EJB container
 * offers to remote Java clients and that JAX-WS publishes as the SOAP port type LotHandling. Most
 * operations name a lot by a long key, and each one takes a DTrxInfo as its last argument and
 * declares MESServerException. Results come back as an updated DLot, an array of DLot, a
 * DLotReturnData, an array of DECODelta or nothing. The interface holds no state, so behaviour and
 * any required call order live in the implementing bean.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DECODelta;
import com.lorvetro.shopflow.common.dataobjects.DLotReturnData;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import java.math.BigDecimal;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

@Remote
@WebService(name = "LotHandling", targetNamespace = "lothandling.services.common.shopflow.lorvetro.com")
public interface LotHandling
{
    /**
     * operatorId and comment are both String, so swapping them at a call site still compiles. Here
     * operatorId comes before the timestamp, while many later methods put it after the timestamp.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot addToQueue(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp queueTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Four long keys sit side by side (lot, resource, production line, route step), so the
     * compiler cannot catch a swap. Unlike addToQueue, this method takes no comment.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot addToQueueAtResource(long lotId, long resourceId, long productionLineId, long routeStepId, com.lorvetro.shopflow.common.dataobjects.DTimestamp queueTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * This is the only change method that takes a full DBom object together with a new part id and
     * a forceFlag. changePartOnly and changeBom take only identifier strings.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeBomFromPart(long lotId, java.lang.String newPartId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DBom bom, boolean forceFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Its parameter list matches changePart exactly, so the operation name alone decides which
     * behaviour a caller gets.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changePartOnly(long lotId, java.lang.String newPartId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * The bill of materials is named by a String id here, not passed as a DBom as in
     * changeBomFromPart.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeBom(long lotId, java.lang.String newBomId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeBulkLotQuantity(long lotId, @XmlElement(required = true) java.math.BigDecimal newQuantity, @XmlElement(required = true) java.math.BigDecimal originalQuantity, com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem[] bomItem, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Takes both the new and the previous expiration timestamp, with the second one spelled
     * orignialExpirationTimestamp. Because parameter names do not reach the wire, correcting that
     * spelling would not affect web clients.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeExpirationTime(long lotId, com.lorvetro.shopflow.common.dataobjects.DTimestamp expirationTimestamp, com.lorvetro.shopflow.common.dataobjects.DTimestamp orignialExpirationTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * The new status is a short id, and the method takes no operatorId.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeOnHandStatus(long lotId, short newOnHandStatusId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Like changePriority, changeQuantity and the other single-value changes below, it takes no
     * comment and places operatorId after the timestamp.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeOrderItem(long lotId, long newOrderItemId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same parameter list as changePartOnly; see the note there.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changePart(long lotId, java.lang.String newPartId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * The priority is a plain int. It is always sent and cannot be null.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changePriority(long lotId, int newPriority, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * The production line is a String id here, while addToQueueAtResource and the resource-based
     * start and complete methods take a long productionLineId.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeProductionLine(long lotId, java.lang.String newProductionLineId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * A single required BigDecimal quantity, placed before the timestamp. The yield methods below
     * place the quantity after the timestamp instead.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeQuantity(long lotId, @XmlElement(required = true) java.math.BigDecimal newQuantity, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Differs from changeRouteWithRouteKey only in naming the route by a String id instead of a
     * long key.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeRoute(long lotId, java.lang.String newRouteId, boolean forceFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same as changeRoute except that the route is given as a long key.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeRouteWithRouteKey(long lotId, long newRouteKey, boolean forceFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same parameter list as changeToWIP, with no comment and operatorId after the timestamp.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeToRIP(long lotId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same parameter list as changeToRIP.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeToWIP(long lotId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * The timestamp comes before the required BigDecimal here, the opposite of changeQuantity, so
     * positional callers must follow each method's own order.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeYieldInitialQuantity(long lotId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, @XmlElement(required = true) java.math.BigDecimal newYieldInitialQuantity, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same layout as changeYieldInitialQuantity.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot changeYieldFinishedQuantity(long lotId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, @XmlElement(required = true) java.math.BigDecimal newYieldFinishedQuantity, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * forceFlag sits between operatorId and the timestamp. undoClose has the same list without
     * that flag.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot close(long lotId, java.lang.String operatorId, boolean forceFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * routeId and routeStepId are adjacent Strings, so swapping them still compiles.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot completeAtRouteStep(long lotId, java.lang.String routeId, java.lang.String routeStepId, boolean confirmationFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp completionTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Three long keys come in a row, followed by a short quantityHandling. Here operatorId
     * precedes qualityInspectionFlag, the reverse of startAtStepAtResource.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot completeAtStepAtResource(long lotId, long routeStepId, long resourceId, long productionLineId, short quantityHandling, java.lang.String operatorId, boolean qualityInspectionFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp completionTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Takes an array of production line keys, unlike the single long key of
     * completeAtStepAtResource, and names route, step and work center by String ids.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot completeAtStepAtWorkCenter(long lotId, java.lang.String routeId, java.lang.String routeStepId, long[] productionLineIds, java.lang.String operatorId, java.lang.String workCenterId, boolean qualityInspectionFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp completionTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same parameter list as startRoute and startAtRouteStep.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot completeRoute(long lotId, java.lang.String routeId, boolean confirmationFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp completionTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Creates from names rather than a lot key and returns a DLotReturnData instead of a DLot. It
     * has fifteen parameters, and five of them in a row (partId, bomId, productionLineId,
     * customerPo, operatorId) are Strings that the compiler cannot tell apart.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLotReturnData createStandAloneLot(java.lang.String oldLotName, @XmlElement(required = true) java.math.BigDecimal lotSize, java.lang.String partId, java.lang.String bomId, java.lang.String productionLineId, java.lang.String customerPo, java.lang.String operatorId, boolean duplicateLotFlag, int priority, com.lorvetro.shopflow.common.dataobjects.DTimestamp createTimestamp, com.lorvetro.shopflow.common.dataobjects.DTimestamp inservicePlannedTimestamp, java.lang.String comment, short localeId, short quantityHandling, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * One required splitQuantity goes with the whole DOutputLotInfo array, and the call returns an
     * array of DLot rather than a single lot.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot[] createOutputLots(long parentLotId, com.lorvetro.shopflow.common.dataobjects.DOutputLotInfo[] outputLotInfo, @XmlElement(required = true) java.math.BigDecimal splitQuantity, com.lorvetro.shopflow.common.dataobjects.DTimestamp splitTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Takes a DBom object where createStandAloneLot takes a bomId, has no operatorId or
     * quantityHandling, and returns a plain DLot. Here customerPo comes after duplicateLotFlag,
     * unlike in createStandAloneLot.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot createStandAloneUnserializedLot(java.lang.String oldLotName, @XmlElement(required = true) java.math.BigDecimal lotSize, java.lang.String partId, java.lang.String productionLineId, com.lorvetro.shopflow.common.dataobjects.DBom bom, boolean duplicateLotFlag, java.lang.String customerPo, int priority, com.lorvetro.shopflow.common.dataobjects.DTimestamp createTimestamp, com.lorvetro.shopflow.common.dataobjects.DTimestamp inservicePlannedTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same parameter list as incrementQuantityConsumed; only the operation name sets the direction
     * of the update.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot decrementQuantityConsumed(long oldLotId, @XmlElement(required = true) java.math.BigDecimal updateValue, com.lorvetro.shopflow.common.dataobjects.DTimestamp splitTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Shares its parameter list with hold, open, pause, quarantine, release, scrap and
     * undoDestructiveSample.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot destructiveSample(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same parameter list as ship.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot finish(long lotId, java.lang.String operatorId, boolean qualityInspectionFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * The common lot-state shape: lot key, operator, timestamp, comment, locale and transaction
     * info.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot hold(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same parameter list as decrementQuantityConsumed; updateValue is the one required
     * BigDecimal.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot incrementQuantityConsumed(long oldLotId, @XmlElement(required = true) java.math.BigDecimal updateValue, com.lorvetro.shopflow.common.dataobjects.DTimestamp splitTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Takes two lot keys and returns an array of DLot, whereas mergeUnit returns a single lot.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot[] mergeLot(long parentLotId, long otherLotId, com.lorvetro.shopflow.common.dataobjects.DTimestamp splitTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * lotId and unitId are both long, so swapping them still compiles.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot mergeUnit(long lotId, long unitId, com.lorvetro.shopflow.common.dataobjects.DTimestamp splitTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same shape as hold.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot open(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same shape as hold.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot pause(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same shape as hold.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot quarantine(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same parameter list as receiveLot. Both take names, not lot keys, and both return a plain
     * DLot.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot receiveBulkLot(java.lang.String oldLotName, @XmlElement(required = true) java.math.BigDecimal lotSize, java.lang.String partId, java.lang.String bomId, boolean qualityInspectionFlag, java.lang.String productionLineId, java.lang.String customerPo, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same parameter list as receiveBulkLot.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot receiveLot(java.lang.String oldLotName, @XmlElement(required = true) java.math.BigDecimal lotSize, java.lang.String partId, java.lang.String bomId, boolean qualityInspectionFlag, java.lang.String productionLineId, java.lang.String customerPo, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same shape as hold.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot release(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Takes no comment and places operatorId after the timestamp.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot restart(long lotId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * The only operation here that accepts a whole DLot. It returns a DLotReturnData rather than a
     * DLot.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLotReturnData saveLot(com.lorvetro.shopflow.common.dataobjects.DLot lot, com.lorvetro.shopflow.common.dataobjects.DTimestamp timestamp, java.lang.String operatorId, short quantityHandling, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same shape as hold. undoScrap has the identical list.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot scrap(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Only a generate flag controls numbering. serializeWithSerialNumbers also accepts explicit
     * numbers.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot serialize(long lotId, boolean generateSerialNumberFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * The C-style serialNumbers[] declaration is the same type as String[]. This method has no
     * operatorId but does have a commentFlag and a comment.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot serializeWithSerialNumbers(long lotId, boolean generateSerialNumberFlag, java.lang.String serialNumbers[], boolean commentFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Returns a DLotReturnData, while undoSerializeOneUnit returns a DLot and takes a unitId.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLotReturnData serializeOneUnit(long lotId, java.lang.String operatorId, boolean forceFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short quantityHandling, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same parameter list as finish.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot ship(long lotId, java.lang.String operatorId, boolean qualityInspectionFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Has no operatorId parameter, unlike the other split and merge methods. It returns an array
     * of DLot.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot[] splitLot(long parentLotId, java.lang.String newLotName, @XmlElement(required = true) java.math.BigDecimal splitQuantity, com.lorvetro.shopflow.common.dataobjects.DTimestamp splitTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo)throws MESServerException ;
    /**
     * Returns a DLotReturnData, where mergeUnit returns a plain DLot.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLotReturnData splitUnit(long parentLotId, long unitId, com.lorvetro.shopflow.common.dataobjects.DTimestamp splitTimestamp, java.lang.String operatorId, short quantityHandling, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Takes a routeId but no step id, unlike completeAtRouteStep. Its list matches startRoute.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot startAtRouteStep(long lotId, java.lang.String routeId, boolean confirmationFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp startTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * The same three long keys as completeAtStepAtResource, but qualityInspectionFlag and the
     * timestamp come before operatorId here.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot startAtStepAtResource(long lotId, long routeStepId, long resourceId, long productionLineId, short quantityHandling, boolean qualityInspectionFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp startTimestamp, String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Takes String route and step ids plus a confirmationFlag, but no work center or production
     * lines, unlike completeAtStepAtWorkCenter.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot startAtStepAtWorkCenter(long lotId, java.lang.String routeId, java.lang.String routeStepId, boolean confirmationFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp startTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same parameter list as startAtRouteStep and completeRoute.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot startRoute(long lotId, java.lang.String routeId, boolean confirmationFlag, com.lorvetro.shopflow.common.dataobjects.DTimestamp startTimestamp, java.lang.String operatorId, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same shape as hold, without the forceFlag that close takes.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot undoClose(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same shape as hold.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot undoDestructiveSample(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same shape as hold. finish, by contrast, also takes a qualityInspectionFlag.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot undoFinish(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same shape as hold.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot undoScrap(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same shape as hold, with no generate flag as serialize has.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot undoSerialize(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Adds a unitId after the lot key. Both are long, so swapping them still compiles.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot undoSerializeOneUnit(long lotId, long unitId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Same shape as hold.
     */
    @WebMethod
    public com.lorvetro.shopflow.common.dataobjects.DLot undoShip(long lotId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo) throws MESServerException;
    /**
     * Takes no quantity and places operatorId before the timestamp. It returns a DLotReturnData.
     */
    @WebMethod
    public DLotReturnData addOneUnit(long parentId, java.lang.String operatorId, com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, java.lang.String comment, short quantityHandling, short localeId, com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo)throws MESServerException;
    /**
     * The quantity is a required BigDecimal, and operatorId comes after the timestamp, the
     * opposite of addOneUnit.
     */
    @WebMethod
    public DLotReturnData addUnit(long parentId, 
    															   @XmlElement(required = true) BigDecimal quantity, 
    															   com.lorvetro.shopflow.common.dataobjects.DTimestamp changeTimestamp, 
    															   java.lang.String operatorId, 
    															   short quantityHandling, 
    															   short localeId, 
    															   com.lorvetro.shopflow.common.dataobjects.DTrxInfo trxInfo)throws MESServerException;
    /**
     * Returns an array of ECO deltas and takes no localeId. Here the timestamp parameter precedes
     * operatorId.
     */
    @WebMethod
    public DECODelta[] applyECOFromPart(long lotId, String ecoId, String partId, short quantityHandling, DTimestamp aDTimestamp, String operatorId, DTrxInfo aDTrxInfo) throws MESServerException;
    /**
     * Same layout as applyECOFromPart, with a bomId in place of the partId.
     */
    @WebMethod
    public DECODelta[] applyECOFromBom(long lotId, String ecoId, String bomId, short quantityHandling, DTimestamp aDTimestamp, String operatorId, DTrxInfo aDTrxInfo) throws MESServerException;
    /**
     * Takes only the lot, ECO and part ids plus transaction info, with no operator, timestamp or
     * quantityHandling. Its DECODelta[] result is the type that applyECOFromECODelta accepts.
     */
    @WebMethod
    public DECODelta[] checkECOFromPart(long lotId, String ecoId, String partId, DTrxInfo aDTrxInfo) throws com.lorvetro.shopflow.common.exceptions.MESServerException;
    /**
     * Same layout as checkECOFromPart, with a bomId in place of the partId.
     */
    @WebMethod
    public DECODelta[] checkECOFromBom(long lotId, String ecoId, String bomId, DTrxInfo aDTrxInfo) throws com.lorvetro.shopflow.common.exceptions.MESServerException;
    /**
     * Returns nothing. It uses a short aLanguage where most methods have localeId, and both ecoId
     * and operatorId are Strings next to each other.
     */
    @WebMethod
    public void applyECOFromECODelta(long aLotId, DECODelta[] aDECODeltaObjectArray, String ecoId, String operatorId, short aLanguage, boolean aUserInside, DTimestamp aDTimestamp, String aString, DTrxInfo aDTrxInfo) throws MESServerException; 
    /**
     * Identifies the lot and template BOM by long keys and takes two key arrays with an applyItem
     * and an applyOption flag. It has no ECO id or operatorId parameter.
     */
    @WebMethod
    public void applyECOFromTemplateBom(long aLotKey, long aTemplateBomKey, long[] itemKeyArray, long[] optionKeyArray, boolean applyItem, boolean applyOption, DTimestamp aDTimestamp, String aString, DTrxInfo aDTrxInfo) throws MESServerException;
    /**
     * Takes both a bomItemKey and a DBomItem object, and it is the only method here that uses the
     * DBomItem import. It returns nothing.
     */
    @WebMethod
    public  void applyECOFromBomItem(long aLotKey, long aECOKey, long bomItemKey, DBomItem aBomItemObject, boolean applyItem, boolean applyOption, DTimestamp aDTimestamp, String aString, DTrxInfo aDTrxInfo) throws MESServerException;
}
