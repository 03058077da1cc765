/*
 * Declares a remote contract, exposed as an EJB remote view and as the EquipmentHandling SOAP
 * port, for changing an equipment record's priority or resource condition and for pausing and
 * restarting it. Each operation takes the equipment key and the shared trailing timestamp,
 * comment, status and DTrxInfo, returns a DEquipment, and may throw MESServerException.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name = "EquipmentHandling", targetNamespace = "equipmenthandling.services.common.shopflow.lorvetro.com")
public interface EquipmentHandling
{
    @WebMethod
    public DEquipment changePriority(long equipmentKey, int newPriority, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    /**
     * Takes condition and reason code names, a resetStep flag, and both a comment and a comments
     * string. Positional callers must keep the two strings in order.
     */
    @WebMethod
    public DEquipment changeResourceCondition(long equipmentKey, String conditionName, String reasonCodeName, String comment, boolean resetStep, DTimestamp referenceTimestamp, String comments, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DEquipment pause(long equipmentKey, String reason, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

    @WebMethod
    public DEquipment restart(long equipmentKey, DTimestamp referenceTimestamp, String comment, short status, DTrxInfo trxInfo) throws MESServerException;

}
