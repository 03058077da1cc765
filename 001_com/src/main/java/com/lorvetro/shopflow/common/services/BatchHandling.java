/*
 * Declares the batch and inventory-batch operations that are exposed both as an EJB remote
 * business interface and, through JAX-WS, as the BatchHandling web service, with each Java method
 * mapped to one operation. Callers name the target by a long key or send a whole DBatch or
 * DInventoryBatch. They get back the updated object, a return-data wrapper, a value array or an
 * operation array. Every method except getInventoryBatchOperations ends with a DTrxInfo argument,
 * and every method declares MESServerException as its only checked failure.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DBatch;
import com.lorvetro.shopflow.common.dataobjects.DBatchReturnData;
import com.lorvetro.shopflow.common.dataobjects.DCreationSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatch;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchOperation;
import com.lorvetro.shopflow.common.dataobjects.DInventoryBatchReturnData;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTransferSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * The targetNamespace and name given here become the XML namespace and port type name of the
 * generated service contract, so client stubs built from that contract depend on both staying
 * unchanged.
 */
@WebService(targetNamespace="batchhandling.services.common.shopflow.lorvetro.com", name="BatchHandling")
@Remote
public interface BatchHandling
{
	/**
	 * The batch is located by batchKey and the new name arrives as fabName; the result comes back
	 * as a DBatch rather than void.
	 */
	@WebMethod
	DBatch			changeBatchName				(long batchKey, String fabName, DTimestamp curCutoff, String comment, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBatch			changeExpirationTime		(long batchKey, DTimestamp expirationTime, DTimestamp curCutoff, String comment, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBatch			saveBatch					(DBatch batch, DTimestamp curCutoff, String comment, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBatchReturnData	createSublots			(DBatch pb, DCreationSublotInfo[] sublotInfo, DTimestamp curCutoff, String comment, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	
	@WebMethod
	int[]				getNextSublotSequenceValues	(long batchKey, int subLotCount, DTimestamp curCutoff, String comment, DTrxInfo trxInfo) throws MESServerException;
	
	@WebMethod
	DInventoryBatch saveInventoryBatch							(DInventoryBatch IB, DTimestamp timeStamp, String context, short force, DTrxInfo trxInfo)										 		throws MESServerException;
	@WebMethod
	DInventoryBatch changeInventoryBatchExpirationTime			(long ibKey, DTimestamp expires,  DTimestamp timeStamp, String context, short force, DTrxInfo trxInfo)								  	throws MESServerException;
	@WebMethod
	DInventoryBatch changeInventoryBatchName					(long ibKey, String movementName, DTimestamp timeStamp, String context, short force, DTrxInfo trxInfo)									throws MESServerException;
	
	@WebMethod
	DInventoryBatchReturnData receive						 	(long iBatchKey, long sourceIbKey, DMeasuredValue qty, String locKey,    DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) 							throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData receiveMaterial				 	(long matKey,     long mlKey,      String batchName, DMeasuredValue qty, String matSiteNodeKey, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) 							throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData startReceive					 	(long iBatchKey,  long sourceIBKey, DMeasuredValue expectedQty,    DTimestamp timeStamp, 	  String context, short msgCodeRef,	DTrxInfo trxInfo) 							  				throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData startReceiveMaterial			 	(long matKey,     long mlKey,       String batchName, DMeasuredValue expectedQty,    DTimestamp timeStamp, 	  String context, short msgCodeRef,	DTrxInfo trxInfo) 							  				throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData completeReceive					(long iBatchKey,  long sourceIBKey, DMeasuredValue actualQty,      DTimestamp timeStamp, 	  String context, short msgCodeRef, DTrxInfo trxInfo) 							  				throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData startShip							(long mlKey,      String matKey,  String shipTo,        DMeasuredValue expectedQty,   		DTimestamp timeStamp, String context, short msgCodeRef, 	DTrxInfo trxInfo)  	throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData completeShip						(long iBatchKey,  long mlKey,       DMeasuredValue actualQty,    	  DMeasuredValue actualGrossWeight,   DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo)				throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData ship 								(long sourceIbKey, String shipTo, String context, DMeasuredValue actualQty, DMeasuredValue actualGrossWeight, DTimestamp timeStamp, String msgCode,  short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData startTransfer						(long nIBKey,  long targetMlKey, DMeasuredValue expectedQty, String collectionKey, String targetCollectionKey, long targetIbKey, DTimestamp timeStamp, String msgCode,  short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData completeTransfer					(long matKey,  long mlKey,       DMeasuredValue expectedQty,    		DMeasuredValue actualGrossWeight,   DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo)				throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData transfer							(long mlKey, long targetMlKey, DMeasuredValue actualQty, DMeasuredValue actualGrossWeight, String locKey, String context, String targetCollectionKey, long targetIbKey, DTimestamp timeStamp, String msgCode,  short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData startTransform					(long matKey,  long mlKey, DMeasuredValue expectedQty, DMeasuredValue expectedYield, String collectionKey, String targetCollectionKey, long targetMatKey, long targetMlKey, DTimestamp timeStamp, String msgCode,  short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData completeTransform					(long nBoxKey,  long nIBKey, DMeasuredValue expectedYield,    DMeasuredValue actualYield, DMeasuredValue actualQty, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData transform							(long matKey,  long mlKey, DMeasuredValue actualQty, DMeasuredValue actualYield, DMeasuredValue actualGrossWeight, String context, String collectionKey, String targetCollectionKey, long targetMatKey, long targetMlKey, DTimestamp timeStamp, String msgCode,  short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData withdraw							(long sourceIbKey, String reason, String context, DMeasuredValue actualQty, DMeasuredValue actualGrossWeight, DTimestamp timeStamp, String msgCode,  short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBatchReturnData transferSublots					(DBatch batch, DTransferSublotInfo[] transferSublotInfo, String targetLotKey, DMeasuredValue transferToSubQty, long subLotCount, DTimestamp timeStamp, String msgCode,  short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBatchReturnData transferSublotsVersion2			(DBatch batch, DTransferSublotInfo[] transferSublotInfo, String targetLotKey, DMeasuredValue transferToSubQty, long subLotCount, short updateType, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData removeInventoryBatchFromContainer	(long iBatchKey, short containerType, String location, String reason, DTimestamp timeStamp, String context, short reasonCodeRef, DTrxInfo trxInfo)			throws MESServerException;
	@WebMethod
	DInventoryBatchReturnData changeInventoryBatchQuantity		(long iBatchKey, DMeasuredValue expectedFinalQuantity, DTimestamp timeStamp, String context, short reasonCodeRef, DTrxInfo trxInfo)								throws MESServerException;	
	
	@WebMethod
	DInventoryBatchOperation[] getInventoryBatchOperations(DFilter opFilter, DReadInfo queryInfo) throws MESServerException;
	
}
