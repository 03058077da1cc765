/*
 * Declares the remote operations on a flow lot. They are published both as an EJB remote business
 * interface and as a SOAP web service under the namespace below. Most operations name their lot by
 * a site key and a lot key, take an operation time and user and a short recommendation type, and
 * return the resulting DFlowLot; saveFlowLot instead takes a whole DFlowLot. The ECO operations
 * return DECODelta arrays or nothing, mergeLot and splitLot return DFlowLot arrays, and
 * createOutputLots returns DLot objects. Every operation ends with a DTrxInfo and declares
 * MESServerException.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DECODelta;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DFlowLotReturnData;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DOutputLotInfo;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import java.math.BigDecimal;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

@Remote
@WebService
        (
                name = "FlowLotHandling",
                targetNamespace = "flowlothandling.services.common.shopflow.lorvetro.com"
        )
public interface FlowLotHandling
{
    // No parameter carries @WebParam, so JAX-WS names them arg0, arg1 and so on in the WSDL, and
    // SOAP clients bind by position; reordering parameters breaks them. @XmlElement(required =
    // true) makes each BigDecimal quantity a mandatory schema element, while the long and short
    // parameters are primitives and so always present.
    @WebMethod
    DFlowLot addToQueue(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, String in_resourceName, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // Names the target by route, route step and resource keys, where addToQueue takes a resource
    // name.
    @WebMethod
    DFlowLot addToQueueAtResource(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, long
            in_routeKey, long in_routeStepKey, long in_resourceKey, DTimestamp in_opTime, String
            in_opUser, short in_recommendationType, DTrxInfo in_trxInfo) throws MESServerException;

    // Same quantity, time, user and recommendation parameters as addToQueue, but with no resource.
    @WebMethod
    DFlowLot addUnit(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // Returns a DECODelta array for the given BOM name and revision; checkECOFromBom takes the
    // same lookup values without time, user or recommendation type.
    @WebMethod
    DECODelta[] applyECOFromBom(long in_siteKey, long in_primaryLotKey, String in_bomName, String
            in_bomRevision, short in_recommendationType, DTimestamp in_opTime, String in_opUser,
            DTrxInfo in_trxInfo) throws MESServerException;

    // Works on one BOM item, given both by key and as a DBomItem, plus two boolean part-revision
    // flags; returns nothing and takes no recommendation type.
    @WebMethod
    void applyECOFromBomItem(long in_siteKey, long in_primaryLotKey, long in_bomKey, long in_bomItemKey, DBomItem in_bomItem, boolean in_partRevNumber, boolean in_partRevKey, DTimestamp in_opTime, String in_opUser, DTrxInfo in_trxInfo) throws MESServerException;

    // Takes DECODelta entries as input, the same type that applyECOFromBom, applyECOFromPart and
    // the check operations return, with an ECO number, revision and approve flag.
    @WebMethod
    void applyECOFromECODelta(long in_siteKey, long in_primaryLotKey, DECODelta[] in_ecoDeltas, String in_ecoNumber, String in_ecoRevision, short in_recommendationType,  boolean in_approve, DTimestamp in_opTime, String in_opUser, DTrxInfo in_trxInfo) throws MESServerException;

    // Same parameter layout as applyECOFromBom, with a part name and revision in place of the BOM
    // name and revision.
    @WebMethod
    DECODelta[] applyECOFromPart(long in_siteKey, long in_primaryLotKey, String in_partName, String in_partRevision, short in_recommendationType, DTimestamp in_opTime, String in_opUser, DTrxInfo in_trxInfo) throws MESServerException;

    // The two key arrays are separate, and nothing in the signature pairs them by position or
    // length; like applyECOFromBomItem this takes the two part-revision flags and no
    // recommendation type.
    @WebMethod
    void applyECOFromTemplateBom(long in_siteKey, long in_primaryLotKey, long in_templateBomKey, long[] in_bomItemKeys, long[] in_templateBomItemKeys, boolean in_partRevNumber, boolean in_partRevKey, DTimestamp in_opTime, String in_opUser, DTrxInfo in_trxInfo) throws MESServerException;

    // Names the new BOM by strings, while changeBomFromPart also accepts a DBom object and a copy
    // flag.
    @WebMethod
    DFlowLot changeBom(long in_siteKey, long in_primaryLotKey, String in_bomName, String in_bomRevision, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    @WebMethod
    DFlowLot changeBomFromPart(long in_siteKey, long in_primaryLotKey, String in_partName, String in_partRevision, DBom in_bom, boolean in_copyBomFlag, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo) throws MESServerException;

    // Carries two required BigDecimal values, a flow unit quantity and a quantity, so both must
    // appear in every SOAP request, plus a DRuntimeBomItem array.
    @WebMethod
    DFlowLot changeBulkLotQuantity(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, @XmlElement(
            required = true) BigDecimal in_quantity, DRuntimeBomItem[] in_bomItems, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // in_date and in_opTime are both DTimestamp values; the new date comes first.
    @WebMethod
    DFlowLot changeExpirationTime(long in_siteKey, long in_primaryLotKey, DTimestamp in_date, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // The new on-hand status is passed as a short code.
    @WebMethod
    DFlowLot changeOnHandStatus(long in_siteKey, long in_primaryLotKey, short in_onHandStatus, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    @WebMethod
    DFlowLot changeOrderItem(long in_siteKey, long in_primaryLotKey, long in_orderItemKey, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // changePart and changePartOnly have identical signatures, so only the operation name tells
    // them apart.
    @WebMethod
    DFlowLot changePart(long in_siteKey, long in_primaryLotKey, String in_partName, String in_partRevision, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    @WebMethod
    DFlowLot changePartOnly(long in_siteKey, long in_primaryLotKey, String in_partName, String in_partRevision, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // The new priority is an int, the only int parameter in this interface.
    @WebMethod
    DFlowLot changePriority(long in_siteKey, long in_primaryLotKey, int in_newPriority, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    @WebMethod
    DFlowLot changeProductionLine(long in_siteKey, long in_primaryLotKey, String in_newProductionLineName, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // changeRoute and changeRouteWithRouteKey differ only in naming the route by name or by key;
    // both carry in_isEcoRouteFlag.
    @WebMethod
    DFlowLot changeRoute(long in_siteKey, long in_primaryLotKey, String in_routeName, boolean in_isEcoRouteFlag, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    @WebMethod
    DFlowLot changeRouteWithRouteKey(long in_siteKey, long in_primaryLotKey, long in_routeKey, boolean in_isEcoRouteFlag, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    @WebMethod
    DECODelta[] checkECOFromBom(long in_siteKey, long in_primaryLotKey, String in_bomName, String in_bomRevision, DTrxInfo in_trxInfo) throws MESServerException;

    @WebMethod
    DECODelta[] checkECOFromPart(long in_siteKey, long in_primaryLotKey, String in_partName, String in_partRevision, DTrxInfo in_trxInfo) throws MESServerException;

    // close, finish, completeRoute and startRoute carry in_isViaTrxTP; undoClose takes the same
    // parameters as close without that flag.
    @WebMethod
    DFlowLot close(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, String in_closeComment, boolean in_isViaTrxTP, DTimestamp in_opTime, String in_opUser,
                   short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // Names the route and step as strings and carries in_fctChildToo, which startAtRouteStep and
    // completeAtStepAtWorkCenter also take.
    @WebMethod
    DFlowLot completeAtRouteStep(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, String in_routeName, String in_stepName, boolean in_fctChildToo, DTimestamp in_opTime, String in_opUser,
                                 short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // Takes resource, route and step keys in that order, followed by a short outcome type, a lot
    // number and a merge flag.
    @WebMethod
    DFlowLot completeAtStepAtResource(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, long in_resourceKey, long in_routeKey, long in_routeStepKey, short in_outcomeType, String in_lotNo, boolean in_isMergeOperation, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // Work centers can be named both by a key array and by a group name in the same call.
    @WebMethod
    DFlowLot completeAtStepAtWorkCenter(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, String in_outcomeName, String in_stepName, long[] in_workCenterKeys, String in_workCenterGroupName, String in_userName, boolean in_fctChildToo, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // Takes in_quantity rather than in_flowUnitQuantity, as do startRoute and
    // startAtStepAtWorkCenter.
    @WebMethod
    DFlowLot completeRoute(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_quantity, String in_reason, boolean in_isViaTrxTP, DTimestamp in_opTime, String in_opUser,
                       short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // Takes a DOutputLotInfo array and returns DLot objects rather than flow lots.
    @WebMethod
    DLot[] createOutputLots(long in_siteKey, long in_primaryLotKey, DOutputLotInfo[] in_outputLotInfo, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // decrementQuantityConsumed and incrementQuantityConsumed take identical parameters.
    @WebMethod
    DFlowLot decrementQuantityConsumed(long in_siteKey, long in_primaryLotKey, @XmlElement(
        required = true) BigDecimal in_flowUnitQuantity, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // undoFinish takes the same parameters without in_isViaTrxTP.
    @WebMethod
    DFlowLot finish(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, String in_reason, boolean in_isViaTrxTP, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // hold and quarantine take identical parameters, a reason string included.
    @WebMethod
    DFlowLot hold(long in_siteKey, long in_primaryLotKey, String in_holdReason, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    @WebMethod
    DFlowLot incrementQuantityConsumed(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // The second lot has its own site key, so the signature allows lots from two sites; the result
    // is a DFlowLot array.
    @WebMethod
    DFlowLot[] mergeLot(long in_siteKey, long in_primaryLotKey, long in_mergeSiteKey, long in_mergeLotKey, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo) throws MESServerException;

    @WebMethod
    DFlowLot quarantine(long in_siteKey, long in_primaryLotKey, String in_holdReason, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo) throws MESServerException;

    @WebMethod
    DFlowLot release(long in_siteKey, long in_primaryLotKey, String in_releaseReason, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo) throws MESServerException;

    // Takes a whole DFlowLot in place of site and lot keys.
    @WebMethod
    DFlowLot saveFlowLot(DFlowLot in_flowLot, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo) throws MESServerException;

    // Uses in_primarySiteKey, takes the serial number as a string and adds a second short,
    // in_returnMode, after the recommendation type; it is the only operation that returns
    // DFlowLotReturnData.
    @WebMethod
    DFlowLotReturnData serializeOneUnit(long in_primarySiteKey, long in_primaryLotKey, String in_serialNumber, boolean in_isCreateAndSaveLot, DTimestamp in_opTime, String in_opUser, short in_recommendationType, short in_returnMode, DTrxInfo in_trxInfo)
            throws MESServerException;

    // Carries a route name and in_isAutoFinishRoute beside the required quantity, neither of which
    // undoShip takes.
    @WebMethod
    DFlowLot ship(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, String in_routeName, boolean in_isAutoFinishRoute, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // The new lot is named by a string, and the result is a DFlowLot array, as for mergeLot.
    @WebMethod
    DFlowLot[] splitLot(long in_siteKey, long in_primaryLotKey, String in_newLotname, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    @WebMethod
    DFlowLot startAtRouteStep(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, String in_routeName, boolean in_fctChildToo, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // Takes route, step and resource keys in that order, unlike completeAtStepAtResource's
    // resource, route and step order, so same-typed long arguments are easy to swap.
    @WebMethod
    DFlowLot startAtStepAtResource(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, long in_routeKey, long in_routeStepKey, long in_resourceKey, short in_startType, boolean in_isMergeOperation, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // Names the resource group as a string and adds in_isStartInParallel.
    @WebMethod
    DFlowLot startAtStepAtWorkCenter(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_quantity, String in_routeName, String in_resourceGroupName, boolean in_isStartInParallel, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    @WebMethod
    DFlowLot startRoute(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_quantity, String in_reason, boolean in_isViaTrxTP, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    @WebMethod
    DFlowLot undoClose(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, String in_closeComment, DTimestamp in_opTime, String in_opUser,
                   short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    @WebMethod
    DFlowLot undoFinish(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, String in_reason, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    // Takes a serial number key, whereas serializeOneUnit takes the serial number string, and
    // returns a plain DFlowLot.
    @WebMethod
    DFlowLot undoSerializeOneUnit(long in_primarySiteKey, long in_primaryLotKey, long in_serialNumberKey, String in_returnReason, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;

    @WebMethod
    DFlowLot undoShip(long in_siteKey, long in_primaryLotKey, @XmlElement(
            required = true) BigDecimal in_flowUnitQuantity, String in_returnReason, DTimestamp in_opTime, String in_opUser, short in_recommendationType, DTrxInfo in_trxInfo)
            throws MESServerException;


}
