/*
 * Exposes saving and removing of process orders through EJB remote and SOAP calls, each of which
 * can fail with MESServerException. Saving returns the DProcessOrder and takes a cause type, while
 * removal is keyed by process order key and takes no cause type.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DProcessOrder;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name="ProcessOrderHandling",targetNamespace="processorderhandling.services.common.shopflow.lorvetro.com")
public interface ProcessOrderHandling {
  @WebMethod
  public void removeProcessOrder(long processOrderKey, DTimestamp postingET, String personnelID, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DProcessOrder saveProcessOrder(DProcessOrder processOrder, DTimestamp postingET, String personnelID, short causeType, DTrxInfo trxInfo) throws MESServerException;
}
