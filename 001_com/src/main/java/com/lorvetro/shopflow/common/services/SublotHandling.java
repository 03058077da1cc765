/*
 * Declares the EJB remote and SOAP operations for sublots: saving one, changing its name,
 * quantity, initial quantity, or logically-empty quantity and flag, transferring several to a
 * location, and reading relations, revisions, quantity history and batch contributors.
 * Single-sublot changes return a DSublot and end with posting timestamp, personnel ID, cause type
 * and DTrxInfo. Reads take a DReadInfo, and some also take a DFilter.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DBatchReturnData;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DSublot;
import com.lorvetro.shopflow.common.dataobjects.DSublotQuantityHistory;
import com.lorvetro.shopflow.common.dataobjects.DSublotRelation;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTransferSublotInfo;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name="SublotHandling",targetNamespace="sublothandling.services.common.shopflow.lorvetro.com")
public interface SublotHandling {
  @WebMethod
  public DSublot saveSublot(DSublot sublot, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DSublot changeSublotName(long sublotKey, String sublotName, DTimestamp postingET, String personnelId, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DSublot changeQuantity(long sublotKey, DMeasuredValue quantity, DTimestamp postingET, String personnelId, short causeType, DTrxInfo trxInfo) throws MESServerException;
  /**
   * changeLogicallyEmptyQuantity sets a quantity and changeLogicallyEmptyFlag sets a boolean, and
   * the two calls are made separately.
   */
  @WebMethod
  public DSublot changeLogicallyEmptyQuantity(long sublotKey, DMeasuredValue logicallyEmptyQuantity, DTimestamp postingET, String personnelId, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DSublot changeLogicallyEmptyFlag(long sublotKey, boolean logicallyEmpty, DTimestamp postingET, String personnelId, short causeType, DTrxInfo trxInfo) throws MESServerException;
  /**
   * The made-of and contributed-to lookups come in current and historical pairs with identical
   * signatures, so only the method name decides which relations are read for the given sublotKey.
   */
  @WebMethod
  public DSublotRelation[] getMadeOfSublotRelations(long sublotKey, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DSublotRelation[] getContributedToSublotRelations(long sublotKey, DReadInfo readInfo) throws MESServerException;
  /**
   * Takes many sublots but only one destination location and one transferQuantity, and returns a
   * DBatchReturnData rather than DSublot objects.
   */
  @WebMethod
  public DBatchReturnData transferSublots(DTransferSublotInfo[] sublotInfoItems, long destLocationKey, DMeasuredValue transferQuantity, DTimestamp postingET, String personnelId, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DSublot changeInitialQuantity(long sublotKey, DMeasuredValue newInitialQuantity, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DSublotRelation[] getHistoricalContributedToSublotRelations(long sublotKey, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DSublotRelation[] getHistoricalMadeOfSublotRelations(long sublotKey, DReadInfo readInfo) throws MESServerException;
  /**
   * Combines a sublot key with a DFilter, while the quantity history and relation queries below
   * take only a filter, so any narrowing to one sublot there has to come from the filter itself.
   */
  @WebMethod
  public DSublot[] getSublotRevisions(long sublotKey, DFilter filter, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DSublotQuantityHistory[] getSublotQuantityHistoryObjects(DFilter filter, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DSublotRelation[] getSublotRelations(DFilter filter, DReadInfo readInfo) throws MESServerException;
  /**
   * getBatchContributors is keyed by a sublot, while getInventoryBatchContributors is keyed by a
   * location, and both return DSublot arrays.
   */
  @WebMethod
  public DSublot[] getBatchContributors(long sublotKey, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DSublot[] getInventoryBatchContributors(long locationKey, DReadInfo readInfo) throws MESServerException;
}
