/*
 * Changes the state of a production line through EJB remote and SOAP calls: its priority, its
 * resource condition, and pausing or restarting it. Each method takes the production line key, a
 * posting timestamp, a personnel ID, a cause type and a DTrxInfo, and each returns a
 * DProductionLine.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name="ProductionLineHandling",targetNamespace="productionlinehandling.services.common.shopflow.lorvetro.com")
public interface ProductionLineHandling {
  @WebMethod
  public DProductionLine changePriority(long productionLineKey, int priority, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  /**
   * Unlike the other three methods, this one takes a password and a sendDowelLog flag, and its
   * personnelID comes before postingET rather than after it.
   */
  @WebMethod
  public DProductionLine changeResourceCondition(long productionLineKey, String resourceCondition, String comment, String personnelID, boolean sendDowelLog, DTimestamp postingET, String password, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DProductionLine pause(long productionLineKey, String comment, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DProductionLine restart(long productionLineKey, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
}
