/*
 * Gathers system-level operations over EJB remote and SOAP: changing passwords, diagnosing
 * security providers, reading add-ons and their blobs, database info, locales, log items, message
 * packs and user session snapshots, and saving log items. Reads take a DReadInfo, and the two save
 * methods take posting timestamp, personnel ID and DTrxInfo and return a long.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DBlobData;
import com.lorvetro.shopflow.common.dataobjects.DDBInfo;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLogItem;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUserSessionSnapshot;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * The service is published under the name SystemRemote, so SOAP clients see a name that differs
 * from the Java interface name.
 */
@Remote
@WebService(name="SystemRemote",targetNamespace="system.services.common.shopflow.lorvetro.com")
public interface System {
  @WebMethod
  public void changePassword(String oldPassword, String newPassword, String securityProvider, DTimestamp timeStamp, String personnelID, DTrxInfo trxInfo) throws MESServerException;
  /**
   * diagnose and diagnose2 take the same arguments, but only diagnose2 returns a result, as an
   * int.
   */
  @WebMethod
  public void diagnose(String securityProvider, String[] securityParams) throws MESServerException;
  @WebMethod
  public int diagnose2(String securityProvider, String[] securityParams) throws MESServerException;
  @WebMethod
  public DBlobData[] getAddOnBlobs(long[] addOnKeys, boolean customerOnly, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DAddOn[] getAllAddOns(DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public String getAppServerNodeName() throws MESServerException;
  @WebMethod
  public DDBInfo getDBInfo(DReadInfo readInfo) throws MESServerException;
  /**
   * This is the only method here without a throws clause, so an implementation cannot report
   * failure through the checked MESServerException.
   */
  @WebMethod
  public String getEncryptedPassword(String plainText, DReadInfo readInfo);
  @WebMethod
  public DLocale getLocaleByKey(long localeKey, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DLogItem getLogItemByKey(long logItemKey, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DLogItem getLogItemByName(String logItemName, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DLogItem[] getLogItems(DFilter filter, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DMessagePack getSystemErrorMessages(DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DMessagePack getUIMessages(DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public DUserSessionSnapshot[] getUserSessionSnapshots(DTimestamp fromTime, DTimestamp toTime, DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public long saveLogItem(DLogItem logItem, DTimestamp postingET, String personnelId, DTrxInfo trxInfo) throws MESServerException;
  /**
   * Takes an array of log items but returns a single long, not one value for each item.
   */
  @WebMethod
  public long saveLogItems(DLogItem[] logItems, DTimestamp postingET, String personnelId, DTrxInfo trxInfo) throws MESServerException;
}
