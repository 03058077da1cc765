/*
 * Declares remote and web service operations on a work flow. They add or remove DWorkFlowObject
 * arrays, change a named resource's condition or route, and close a flow or undo that close. Every
 * call returns a DWorkFlow and reports failure through MESServerException.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlow;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlowObject;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name =  "WorkFlowHandling", targetNamespace =  "workflowhandling.services.common.shopflow.lorvetro.com")
public interface WorkFlowHandling
{

	/**
	 * addObjects and removeObjects take the same handle and object-array shape, so one call's
	 * arguments fit the other unchanged.
	 */
	@WebMethod
	public DWorkFlow addObjects(long handle, DWorkFlowObject[] theObjects, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkFlow changeResourceCondition(long id, String resourceName, String condition, String memo, boolean notifyServer, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkFlow changeResourceRoute(long handle, String resourceName, String routeName, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	/**
	 * close and undoClose put memo before scheduledDate and a separate description after it.
	 * changeResourceRoute instead keeps only a memo after scheduledDate.
	 */
	@WebMethod
	public DWorkFlow close(long id, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkFlow removeObjects(long handle, DWorkFlowObject[] theObjects, DTimestamp scheduledDate, String memo, short category, DTrxInfo trxInfo) throws MESServerException;

	@WebMethod
	public DWorkFlow undoClose(long id, String memo, DTimestamp scheduledDate, String description, short category, DTrxInfo trxInfo) throws MESServerException;
}
