/*
 * Declares the remote and web service operations on a work center. Each call is keyed by a long
 * id, returns a DWorkCenter and reports failure through MESServerException. The calls add or
 * remove tools, change priority or a resource's condition, and pause or restart the center.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name =  "WorkCenterHandling", targetNamespace =  "workcenterhandling.services.common.shopflow.lorvetro.com")
public interface WorkCenterHandling
{

	/**
	 * addTools and removeTools both take an array of tool ids, but only addTools has the
	 * replaceSlot flag.
	 */
	@WebMethod
	public DWorkCenter addTools(long id, long[] toolIds, boolean replaceSlot, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkCenter changePriority(long id, int newPriority, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * Has the same parameter list as WorkFlowHandling.changeResourceCondition, which returns a
	 * DWorkFlow instead. The notifyServer flag sits between the memo and scheduledDate.
	 */
	@WebMethod
	public DWorkCenter changeResourceCondition(long id, String resourceName, String condition, String memo, boolean notifyServer, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkCenter pause(long id, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkCenter removeTools(long id, long[] toolIds, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkCenter restart(long id, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;
}
