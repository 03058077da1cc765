/*
 * Declares the box operations that are exposed both as an EJB remote business interface and,
 * through JAX-WS, as the BoxHandling web service, with one operation per Java method. Every method
 * except saveBox takes a long key as its first argument, and every method ends with a DTrxInfo
 * argument. Most return the updated DBox, while removeBox returns nothing and saveBox returns a
 * long. Every method declares MESServerException as its only checked failure.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DBox;
import com.lorvetro.shopflow.common.dataobjects.DLiteLot;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import java.math.BigDecimal;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

/**
 * The targetNamespace and name here set the XML namespace and port type name of the generated
 * contract, so existing clients break if either is changed.
 */
@WebService(targetNamespace="boxhandling.services.common.shopflow.lorvetro.com", name="BoxHandling")
@Remote
public interface BoxHandling
{
	@WebMethod
	DBox			addBoxToBox					(long boxKey, long addBoxKey, DTimestamp timeStamp, String context, short source, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			addLotQuantityToBox			(long boxKey, DLiteLot lot, @XmlElement(required=true) BigDecimal lotQty, DTimestamp timeStamp, String context, short source, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			addLotToBox					(long boxKey, long lotKey, DTimestamp timeStamp, String context, short source, DTrxInfo trxInfo) throws MESServerException;
	/**
	 * JAX-WS names each operation after its Java method by default, so the variant taking a
	 * DLiteLot instead of a lotKey has a distinct name rather than an overload; the same holds for
	 * removeLotFromBox2.
	 */
	@WebMethod
	DBox			addLotToBox2				(long boxKey, DLiteLot movingLot, DTimestamp timeStamp, String context, short source, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox 			addToQueue					(long boxKey, String queueKey,DTimestamp timeStamp, String context, short source, DTrxInfo trxInfo) throws MESServerException;
	/**
	 * Unlike addToQueue, which takes a String queueKey, this takes the queue and resource as long
	 * keys plus a long commitStamp.
	 */
	@WebMethod
	DBox	 		addToQueueAtResource		(long boxKey, long queue, long resource, long commitStamp, DTimestamp timeStamp, String context, short source, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			addUnitToBox				(long boxKey, long unitKey, DTimestamp timeStamp, String context, short source, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			changeProductionLine		(long boxKey, String productionLineKey, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			changeRoute					(long boxKey, String targetRouteKey, boolean forceUpdate, DTimestamp timeStamp, String context, short source, DTrxInfo trxInfo) throws MESServerException;
	/**
	 * Takes targetRouteKey as a long and a msgCodeRef, whereas changeRoute above takes it as a
	 * String with a source argument.
	 */
	@WebMethod
	DBox			changeRouteWithRouteKey		(long boxKey, long targetRouteKey, boolean forceUpdate, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox 			close						(long boxKey, String reason, boolean resetErrorQueue, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			completeAtRouteStep			(long boxKey, String rule, String step, boolean forceCurrent, DTimestamp timeStamp, String comment, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	/**
	 * Here msgCodeRef is the fifth argument, ahead of pFinalQueue and create, rather than near the
	 * end as in most methods, so positional callers must follow this order.
	 */
	@WebMethod
	DBox 			completeAtStepAtResource	(long nBoxKey, long nDeviceRouteKey, long nStepKey, long nResourceKey, short msgCodeRef, String pFinalQueue, boolean create, DTimestamp timeStamp, String comment, short unused, DTrxInfo trxInfo) throws MESServerException;
	/**
	 * Takes an array of resourceIDs and a msgBody string besides comment, with currentCutoff as
	 * its timestamp argument.
	 */
	@WebMethod
	DBox 			completeAtStepAtWorkCenter	(long boxKey, String rule, String step, long[] resourceIDs, String finalQueue, String comment, boolean create,	DTimestamp currentCutoff, String msgBody, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			completeRoute				(long boxKey, String finishQueueRef, boolean resetErrorQueue, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			finish						(long boxKey, String reason, boolean resetErrorQueue, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			hold						(long boxKey, String reason, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox 			open						(long boxKey, String reason, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			pause						(long boxKey, String reason, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			quarantine					(long boxKey, String reason, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			release						(long boxKey, String reason, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			removeAll					(long boxKey, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	/**
	 * The only method in the interface that returns void; removeAll above returns the DBox.
	 */
	@WebMethod
	void 			removeBox					(long boxKey, DTimestamp timeStamp, String context, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			removeBoxFromBox			(long boxKey, long removeBoxKey, DTimestamp timeStamp, String context, short source, DTrxInfo trxInfo) throws MESServerException;
	/**
	 * The first argument is named resourceKey rather than boxKey, while removeLotFromBox2 below
	 * takes a boxKey together with a DLiteLot.
	 */
	@WebMethod
	DBox			removeLotFromBox			(long resourceKey, long lotKey,DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			removeLotFromBox2			(long boxKey, DLiteLot movingLot, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	/**
	 * lotQty is marked required for the same reason as in addLotQuantityToBox.
	 */
	@WebMethod
	DBox			removeLotQuantityFromBox	(long boxKey, DLiteLot lot, @XmlElement(required=true) BigDecimal lotQty, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;	
	@WebMethod
	DBox			removeUnitFromBox			(long boxKey, long unitKey, DTimestamp timeStamp, String context, short source, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			restart						(long boxKey, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	/**
	 * Returns a long rather than a DBox and takes no short code argument.
	 */
	@WebMethod
	long			saveBox						(DBox savingBox, DTimestamp timeStamp, String context, DTrxInfo trxInfo) throws MESServerException;
	/**
	 * Takes cutoffStamp as its timestamp, msgBody as its text and a short msgCode, where most
	 * methods use context and msgCodeRef.
	 */
	@WebMethod
	DBox 			scrap						(long boxKey, String pReason, DTimestamp cutoffStamp, String msgBody, short msgCode, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			ship						(long boxKey, String reason, boolean resetErrorQueue, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			startAtRouteStep			(long boxKey, String route, boolean forceCurrent, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	/**
	 * Here msgCodeRef is the fifth argument, before pForceStart, mirroring the argument layout of
	 * completeAtStepAtResource.
	 */
	@WebMethod
	DBox 			startAtStepAtResource		(long nBoxKey, long nDeviceRouteKey, long nStepKey, long nQueueKey, short msgCodeRef,boolean pForceStart, DTimestamp timeStamp, String context, short nUnused, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox 			startAtStepAtWorkCenter		(long boxKey, String route, String step, boolean forceStart, DTimestamp timeStamp, String comment, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;	
	@WebMethod
	DBox 			startRoute					(long boxKey, String startingQueueRef, boolean forceMove, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	/**
	 * Among the undo operations, undoClose and undoScrap take a queueKey, undoShip takes
	 * from_queue_name, and undoFinish takes a reason instead.
	 */
	@WebMethod
	DBox 			undoClose					(long boxKey, boolean resetErrorQueue, String queueKey, DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox			undoFinish					(long boxKey, String reason,DTimestamp timeStamp, String context, short msgCodeRef, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox 			undoScrap					(long boxKey, String queueKey, DTimestamp timeStamp, String context, short source, DTrxInfo trxInfo) throws MESServerException;
	@WebMethod
	DBox 			undoShip					(long boxKey, String from_queue_name, DTimestamp timeStamp, String context, short source, DTrxInfo trxInfo) throws MESServerException;
}
