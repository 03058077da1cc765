/*
 * Declares the remote contract for putting material into and taking it out of carriers and other
 * holders, and for moving carriers through route steps, queues, locations and status changes. Each
 * method is both an EJB remote business method and a SOAP operation of the CarrierHandling port,
 * so one signature serves Java and web-service callers alike. Every operation ends with the same
 * four arguments (reference timestamp, comments, status and DTrxInfo), returns the data object
 * type of the holder named by its first key, and may throw MESServerException.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DLiteLot;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import java.math.BigDecimal;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

@Remote()
@WebService(name = "CarrierHandling", targetNamespace = "carrierhandling.services.common.shopflow.lorvetro.com")
public interface CarrierHandling
{
    /**
     * Each method name becomes its SOAP operation name, so renaming a method, or adding an
     * overload with the same name, changes or clashes with a published operation. Keys and status
     * are primitives and can never be null, unlike the DTimestamp and String arguments.
     */
    @WebMethod
    public DCarrier addBoxToCarrier(long carrierKey, long boxKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Unlike the other add operations, this one takes a lotNumber string beside the parent and
     * child carrier keys.
     */
    @WebMethod
    public DCarrier addCarrierToCarrier(long parentCarrierKey, long childCarrierKey, String lotNumber, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * The lot is given by its long key here, while addLotToCarrier2 takes a whole DLiteLot, so the
     * two need distinct names rather than overloads.
     */
    @WebMethod
    public DCarrier addLotToCarrier(long carrierKey, long lotKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier addLotToCarrier2(long carrierKey, DLiteLot lot, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier addLotQuantityToCarrier(long carrierKey, DLiteLot lot, @XmlElement(required = true) BigDecimal quantity, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * The four sublot operations after this one share its shape but take the key of a storage
     * unit, equipment, work center or production line, and return that holder's own data object
     * instead of a DCarrier.
     */
    @WebMethod
    public DCarrier addSublotsToCarrier(long carrierKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DStorageUnit addSublotsToStorageUnit(long storageUnitKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DEquipment addSublotsToEquipment(long equipmentKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DWorkCenter addSublotsToWorkCenter(long workCenterKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DProductionLine addSublotsToProductionLine(long productionLineKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * The queue is named by a string here, whereas addToQueueAtResource addresses it through
     * route, step and resource keys.
     */
    @WebMethod
    public DCarrier addToQueue(long carrierKey, String queueName, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier addToQueueAtResource(long carrierKey, long routeKey, long stepKey, long resourceKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier addUnitToCarrier(long carrierKey, long unitKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * changeLocation and changeProductionLine pass the new target by name, not by key.
     */
    @WebMethod
    public DCarrier changeLocation(long carrierKey, String newLocationName, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier changeProductionLine(long carrierKey, String newProductionLineName, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * changeRoute names the new route while changeRouteWithRouteKey passes its key. Both take the
     * useResetStep flag that the route and step operations below also carry.
     */
    @WebMethod
    public DCarrier changeRoute(long carrierKey, String newRouteName, boolean useResetStep, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier changeRouteWithRouteKey(long carrierKey, long newRouteKey, boolean useResetStep, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Takes both routeName and stepName, whereas startAtRouteStep takes only the route name.
     */
    @WebMethod
    public DCarrier completeAtRouteStep(long carrierKey, String routeName, String stepName, boolean useResetStep, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Route, step and resource are given by key, with a stepType code and free-text instructions.
     * startAtStepAtResource takes the same keys and stepType but no instructions.
     */
    @WebMethod
    public DCarrier completeAtStepAtResource(long carrierKey, long routeKey, long stepKey, long resourceKey, short stepType, String instructions, boolean useResetStep, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Besides the route and step names, this takes an array of unit keys and names the work center
     * and work unit as strings, none of which its start counterpart takes.
     */
    @WebMethod
    public DCarrier completeAtStepAtWorkCenter(long carrierKey, String routeName, String stepName, long[] unitKeys, String workCenterName, String workUnitName, boolean useResetStep, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier completeRoute(long carrierKey, String routeName, boolean useResetStep, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * hold, pause, quarantine and release each take a free-text comment or reason as well as the
     * trailing comments string. These are two separate String parameters, so positional callers
     * must keep them in order.
     */
    @WebMethod
    public DCarrier hold(long carrierKey, String comment, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier pause(long carrierKey, String reason, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier quarantine(long carrierKey, String reason, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier release(long carrierKey, String reason, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * removeAll takes only the carrier key and the trailing arguments. removeAllFromStorageUnit is
     * the storage-unit form and returns a DStorageUnit.
     */
    @WebMethod
    public DCarrier removeAll(long carrierKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DStorageUnit removeAllFromStorageUnit(long storageUnitKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier removeBoxFromCarrier(long carrierKey, long boxKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Takes the child carrier by key as addCarrierToCarrier does, but with no lotNumber.
     */
    @WebMethod
    public DCarrier removeCarrierFromCarrier(long carrierKey, long childCarrierKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier removeLotQuantityFromCarrier(long carrierKey, DLiteLot lot, @XmlElement(required = true) BigDecimal quantity, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Lot removal comes in a key form here and a DLiteLot form in removeLotFromCarrier2, mirroring
     * the add pair.
     */
    @WebMethod
    public DCarrier removeLotFromCarrier(long carrierKey, long lotKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier removeLotFromCarrier2(long carrierKey, DLiteLot lot, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier removeSublotsFromCarrier(long carrierKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DStorageUnit removeSublotsFromStorageUnit(long storageUnitKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DEquipment removeSublotsFromEquipment(long equipmentKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DWorkCenter removeSublotsFromWorkCenter(long workCenterKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DProductionLine removeSublotsFromProductionLine(long productionLineKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * The remove-all sublot operations for production line, work center and equipment take only
     * the holder key, with no sublot array, and return the holder's own type.
     */
    @WebMethod
    public DProductionLine removeAllSublotsFromProductionLine(long productionLineKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DWorkCenter removeAllSublotsFromWorkCenter(long workCenterKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DEquipment removeAllSublotsFromEquipment(long equipmentKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier removeUnitFromCarrier(long carrierKey, long unitKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * restart takes nothing beyond the carrier key and the trailing arguments, unlike pause, which
     * also takes a reason.
     */
    @WebMethod
    public DCarrier restart(long carrierKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier startAtRouteStep(long carrierKey, String routeName, boolean useResetStep, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier startAtStepAtResource(long carrierKey, long routeKey, long stepKey, long resourceKey, short stepType, boolean useResetStep, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Takes route and step names and the reset flag, but no unit keys or work center names, unlike
     * completeAtStepAtWorkCenter.
     */
    @WebMethod
    public DCarrier startAtStepAtWorkCenter(long carrierKey, String routeName, String stepName, boolean useResetStep, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier startRoute(long carrierKey, String routeName, boolean useResetStep, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Only a source carrier key is named. The lot and a schema-required quantity are passed with
     * it.
     */
    @WebMethod
    public DCarrier transferLotQuantity(long sourceCarrierKey, DLiteLot lot, @XmlElement(required = true) BigDecimal quantity, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * transferLots takes lot keys and transferLots2 a DLiteLot array. transferSublots and
     * transferUnits take key arrays in the same way as transferLots.
     */
    @WebMethod
    public DCarrier transferLots(long carrierKey, long[] lotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier transferLots2(long carrierKey, DLiteLot[] lots, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier transferSublots(long carrierKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier transferUnits(long carrierKey, long[] unitKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Connections get the same add, remove and remove-all sublot trio as the other holders, each
     * returning a DConnection.
     */
    @WebMethod
    public DConnection addSublotsToConnection(long connectionKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DConnection removeSublotsFromConnection(long connectionKey, long[] sublotKeys, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DConnection removeAllSublotsFromConnection(long connectionKey, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

}
