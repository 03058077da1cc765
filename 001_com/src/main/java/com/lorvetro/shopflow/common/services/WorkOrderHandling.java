/*
 * Declares remote and web service operations on work orders. They add and remove items, change
 * priority, move an order through hold, quarantine, release, open, finish, close and ship, start
 * and complete route steps, and substitute units. Most calls take a long work order id followed by
 * the shared scheduledDate, memo or description, category and trxInfo group. Most return a
 * DWorkOrder. The two remove calls return nothing and take no category. Failures surface as
 * MESServerException.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrder;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrderItem;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name =  "WorkOrderHandling", targetNamespace =  "workorderhandling.services.common.shopflow.lorvetro.com")
public interface WorkOrderHandling
{

	/**
	 * Returns the DWorkOrderItem rather than the order. removeWorkOrderItem is the counterpart,
	 * keyed by the order id and the item id.
	 */
	@WebMethod
	public DWorkOrderItem addWorkOrderItem(long workOrderId, DWorkOrderItem unit, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkOrder changePriority(long workOrderId, int newPriority, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * close, finish and ship take an ignoreWarnings flag after the memo. undoClose, the last call
	 * here, has no such flag.
	 */
	@WebMethod
	public DWorkOrder close(long workOrderId, String memo, boolean ignoreWarnings, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * The first argument is named handle rather than workOrderId. The route step key is a String,
	 * as in the unit-level route step calls.
	 */
	@WebMethod
	public DWorkOrder completeAtRouteStep(long handle, String routeStepKey, String action, boolean isMovingToChildRoute, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkOrder finish(long workOrderId, String memo, boolean ignoreWarnings, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkOrder hold(long workOrderId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkOrder open(long workOrderId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkOrder quarantine(long workOrderId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkOrder release(long workOrderId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Gives no result back, so a caller holding a DWorkOrder copy gets no updated state from this
	 * call.
	 */
	@WebMethod
	public void removeWorkOrder(long id, DTimestamp scheduledDate, String memo, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public void removeWorkOrderItem(long workOrderId, long itemId, DTimestamp scheduledDate, String memo, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Sends a whole DWorkOrder and has only a description string, with no memo, before category.
	 */
	@WebMethod
	public DWorkOrder saveWorkOrder(DWorkOrder newWo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkOrder ship(long workOrderId, String memo, boolean ignoreWarnings, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkOrder startAtRouteStep(long workOrderId, String routeStepKey, boolean isMovingToChildRoute, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * This is the only call here that returns an array of DWorkOrder, so more than one order may
	 * come back.
	 */
	@WebMethod
	public DWorkOrder[] substituteUnits(long workOrderId, long substituteId, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkOrder undoClose(long workOrderId, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;
}
