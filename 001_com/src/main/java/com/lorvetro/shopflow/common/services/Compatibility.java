/*
 * Declares a remote contract, exposed as an EJB remote view and as the Compatibility SOAP port. It
 * starts and completes lots, units, boxes, work orders and carriers at route operations, changes
 * the location of lots and units, and reads DCompatibilityLot records by key, name or DFilter.
 * Each start and complete pair shares a layout: object key, route name, useResetStep, then
 * reference timestamp, comment, status and DTrxInfo, with the complete form adding an operation
 * name. Reads take DReadInfo, and every operation may throw MESServerException.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DBox;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DCompatibilityLot;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrder;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import java.math.BigDecimal;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

@Remote
@WebService(name = "Compatibility", targetNamespace = "compatibility.services.common.shopflow.lorvetro.com")
public interface Compatibility
{
    /**
     * A lot's new location can be given by key and name together, while changeLocationForUnit
     * accepts only a name.
     */
    @WebMethod
    public DCompatibilityLot changeLocationForLot(long lotKey, long locationKey, String locationName, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DUnit changeLocationForUnit(long unitKey, String locationName, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DBox completeAtOperationForBox(long boxKey, String routeName, String operationName, boolean useResetStep, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCompatibilityLot completeAtOperationForLot(long lotKey, long carrierLotKey, @XmlElement(required = true) BigDecimal quantity, String routeName, String operationName, boolean useResetStep, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DWorkOrder completeAtOperationForOrder(long orderKey, String routeName, String operationName, boolean useResetStep, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DUnit completeAtOperationForUnit(long unitKey, String routeName, String operationName, boolean useResetStep, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCarrier completeAtOperationForCarrier(long carrierKey, String routeName, String operationName, boolean useResetStep, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Lookups by key and by name both take a short lotType alongside the identifier.
     */
    @WebMethod
    public DCompatibilityLot getLotByKey(long key, short lotType, DReadInfo readInfo) throws MESServerException;

    @WebMethod
    public DCompatibilityLot getLotByName(String lotName, short lotType, DReadInfo readInfo) throws MESServerException;

    /**
     * Takes only the filter and returns a long count. getLots filters the same way but adds a
     * lotType, so the two do not share an identical argument list.
     */
    @WebMethod
    public long getLotCount(DFilter filter, DReadInfo readInfo) throws MESServerException;

    @WebMethod
    public DCompatibilityLot[] getLots(DFilter filter, short lotType, DReadInfo readInfo) throws MESServerException;

    /**
     * Despite the get prefix, this takes DTrxInfo and the same trailing write arguments as the
     * start methods. It addresses the unit by name rather than key, and takes an operation name,
     * which the other start methods do not.
     */
    @WebMethod
    public DUnit getUnitAndStartAtOperation(String unitName, String routeName, String operationName, boolean useResetStep, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Start methods take a route name and the reset flag but no operation name, unlike their
     * complete counterparts.
     */
    @WebMethod
    public DBox startAtOperationForBox(long boxKey, String routeName, boolean useResetStep, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DCompatibilityLot startAtOperationForLot(long lotKey, long carrierLotKey, @XmlElement(required = true) BigDecimal quantity, String routeName, boolean useResetStep, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DWorkOrder startAtOperationForOrder(long orderKey, String routeName, boolean useResetStep, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DUnit startAtOperationForUnit(long unitKey, String routeName, boolean useResetStep, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * The carrier form returns a DCarrier, the same type returned by CarrierHandling's route
     * operations.
     */
    @WebMethod
    public DCarrier startAtOperationForCarrier(long carrierKey, String routeName, boolean useResetStep, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

}
