/*
 * Declares the remote contract for recording work against order steps: consuming and producing
 * sublots and materials, adjusting or undoing those postings, attaching and detaching sublots at
 * step inputs, and saving, replicating or removing order steps, process step sequences and control
 * recipes. Because the interface is both an EJB remote business interface and a JAX-WS endpoint,
 * each method can be reached through either channel, and every signature is part of a published
 * contract. Most writing methods end with the same tail of a DTimestamp postingET, a personnel ID,
 * a short cause type and a DTrxInfo, while read methods take a DReadInfo instead. Every method
 * reports failure by throwing MESServerException.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DControlRecipe;
import com.lorvetro.shopflow.common.dataobjects.DCreationSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DOrderStep;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepInput;
import com.lorvetro.shopflow.common.dataobjects.DOrderStepReturnData;
import com.lorvetro.shopflow.common.dataobjects.DProducedSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DSourceSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTransactionProduceParam;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name="ProcessExecution",targetNamespace="processexecution.services.common.shopflow.lorvetro.com")
public interface ProcessExecution {
  /**
   * Works on one sublot consumed by the step, and its quantity argument is named as a delta, while
   * adjustProductionQuantity's is not; callers should not assume the two methods read their
   * quantity argument the same way.
   */
  @WebMethod
  public DOrderStep adjustConsumptionQuantity(long orderStepKey, long sublotKey, DMeasuredValue adjustdQuantityDelta, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  /**
   * Works at material level instead of sublot level, and is the only adjust method that takes a
   * process step key and a user name in addition to the personnel ID.
   */
  @WebMethod
  public DOrderStep adjustMaterialConsumption(long orderStepKey, long materialKey, long processStepKey, String personnelID, DMeasuredValue adjustedQuantityDelta, DTimestamp postingET, String userName, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DOrderStep adjustProductionQuantity(long orderStepKey, long sublotKey, DMeasuredValue adjustedQuantity, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DOrderStep attachSublotToOrderStepInput(long orderStepKey, long sublotKey, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  /**
   * Keyed by the order step input, not by the order step, yet it still returns the whole
   * DOrderStep.
   */
  @WebMethod
  public DOrderStep changeActualQuantityForOrderStepInput(long orderStepInputKey, DMeasuredValue actualQuantity, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  /**
   * Consume and produce methods from here on return DOrderStepReturnData instead of a bare
   * DOrderStep.
   */
  @WebMethod
  public DOrderStepReturnData consumeSublot(long orderStepKey, long sublotKey, DMeasuredValue consumeQuantity, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  
  /**
   * Identifies what is consumed by material key plus an autoSetupSublotName string, not by sublot
   * key as consumeSublot does.
   */
  @WebMethod
  public DOrderStepReturnData consumeMaterial(long orderStepKey, long materialKey, String autoSetupSublotName, DMeasuredValue consumedQuantity, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  
  
  
  
  @WebMethod
  public DProducedSublotInfo[] getProducedSublotInfoItemsByOrderStepOutputKey(long orderStepOutputKey, DReadInfo readInfo) throws MESServerException;
  /**
   * Has exactly the same parameter list as produceCoproductSublotsForOrderStepOutput, so the
   * caller selects the behaviour only by which method it calls. Like that method, it takes a
   * password in addition to the personnel ID.
   */
  @WebMethod
  public DOrderStep produceSublotsForOrderStepOutput(long orderStepOutputKey, String personnelID, DCreationSublotInfo[] finishedSublotInfos, DSourceSublotInfo[] sourceSublotInfos, DTimestamp postingET, String password, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DControlRecipe saveControlRecipe(DControlRecipe controlRecipe, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DOrderStep saveOrderStep(DOrderStep orderStep, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public void removeOrderStep(long orderStepKey, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public void removeControlRecipe(long controlRecipeKey, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  /**
   * Takes only the sublot key, with no order step or input key, so the input to detach from has to
   * be determined from the sublot.
   */
  @WebMethod
  public DOrderStep detachSublotFromOrderStepInput(long sublotKey, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DOrderStep[] getRelatedOrderStepsForOrderStepInput(long orderStepInputKey, short relationType, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DOrderStep[] getRelatedOrderStepsForOrderStepOutput(long orderStepOutputKey, short relationType, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DOrderStep produceCoproductSublotsForOrderStepOutput(long orderStepOutputKey, String personnelID, DCreationSublotInfo[] finishedSublotInfos, DSourceSublotInfo[] sourceSublotInfos, DTimestamp postingET, String password, short causeType, DTrxInfo trxInfo) throws MESServerException;
  /**
   * produceSublotVersion2 below adds a sublotCount and an array of DOrderStepInput, and takes a
   * comment where this method takes a personnelID. Because web service operations are named after
   * their methods, that variant has its own name instead of overloading this one.
   */
  @WebMethod
  public DOrderStepReturnData produceSublot(long orderStepKey, String sublotName, String autoSetupSublotName, DMeasuredValue producedQuantity, long outputMaterialKey, long destinationLocationKey, int sublotDelimiter, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DOrderStepReturnData produceSublotVersion2(long orderStepKey, String productionSublotName, String autoSetupSublotName, DMeasuredValue producedQuantity, long outputMaterialKey, short sublotCount, long destinationLocationKey, int sublotDelimiter, DOrderStepInput[] orderStepInputs, DTimestamp postingET, String comment, short causeType, DTrxInfo trxInfo) throws MESServerException;
  /**
   * Keyed by a process step rather than an order step, returns nothing, and takes the location as
   * an int sublotLocation, not as a long location key like produceSublot.
   */
  @WebMethod
  public void produceSublotsForProcessStep(long processStepKey, String autoSetupSublotName, DCreationSublotInfo[] creationSublotInfos, long sublotKey, int sublotLocation, DOrderStepInput[] orderStepInputs, DTimestamp postingET, String comment, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public boolean hasProductionOccurred(long orderStepKey, long outputMaterialKey, DReadInfo readInfo) throws MESServerException;
  /**
   * Takes an array of DOrderStep as creation parameters and returns an array of DOrderStep, so
   * callers should read the order steps from the result rather than from the array they passed in.
   */
  @WebMethod
  public DOrderStep[] createProcessStepSequence(long processStepKey, DOrderStep[] creationParameters, DTimestamp postingET, String personnelId, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DOrderStep[] replicate(long orderStepkey, int count, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  /**
   * The three undo methods share one parameter list, and each takes the sublot whose posting is
   * reversed together with its order step key.
   */
  @WebMethod
  public DOrderStep undoConsumeSublot(long orderStepKey, long sublotKey, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  
  @WebMethod
  public DOrderStep undoProduceSublot(long orderStepKey, long sublotKey, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DOrderStep undoProducePallet(long orderStepKey, long sublotKey, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  /**
   * Unlike the other removal methods here, it takes no cause type, and the sequence is identified
   * by process step key plus sequenceNumber.
   */
  @WebMethod
  public void removeProcessStepSequence(long processStepKey, int sequenceNumber, DTimestamp postingET, String personnelID, DTrxInfo trxInfo) throws MESServerException;
  
  /**
   * consume below takes every argument of this method plus consumeActualQuantity, but with type
   * and personnelID in swapped positions. Both are String, so the compiler does not catch a caller
   * who passes them in the wrong order.
   */
  @WebMethod
  public DOrderStepReturnData startConsume(long orderStepKey, long sublotKey, DMeasuredValue consumeQuantity, String type, String personnelID, long equipmentKey, short isInterruptable, long genealogyKey, DTimestamp postingET, String reason, short causeType, DTrxInfo trxInfo) throws MESServerException;
  
  
  @WebMethod
  public DOrderStepReturnData completeConsume(long orderStepKey, long sublotKey, DMeasuredValue consumeQuantity, DMeasuredValue consumeActualQuantity, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  
  @WebMethod
  public DOrderStepReturnData consume(long orderStepKey, long sublotKey, DMeasuredValue consumeQuantity, DMeasuredValue consumeActualQuantity, String personnelID, String type, long equipmentKey, short isInterruptable, long genealogyKey, DTimestamp postingET, String reason, short causeType, DTrxInfo trxInfo) throws MESServerException;
  
  
  
  /**
   * startProduce and produce pack their arguments into one DTransactionProduceParam, while
   * completeProduce takes its arguments one by one.
   */
  @WebMethod
  public DOrderStepReturnData startProduce(DTransactionProduceParam transactionParam) throws MESServerException;
  @WebMethod
  public DOrderStepReturnData completeProduce(long orderStepKey, long sublotKey, short sublotCount, DMeasuredValue actualQuantity, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DOrderStepReturnData produce(DTransactionProduceParam transactionParam) throws MESServerException;
}
