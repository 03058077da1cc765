/*
 * Declares authentication, administration of users, groups and crews, and session entry points as
 * EJB remote and SOAP operations. Authentication methods take a name and a password and return a
 * DUserTicket; the signature variants add a scope, and the e-signature variants also take an order
 * step input or output key. Saving a user or a group returns a long, and crews are saved from an
 * array of DCrewUser.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DCrew;
import com.lorvetro.shopflow.common.dataobjects.DCrewUser;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name="Security",targetNamespace="security.services.common.shopflow.lorvetro.com")
public interface Security {
  @WebMethod
  public DUserTicket authenticateAppUser(String name, String password, DTrxInfo trxInfo) throws MESServerException;
  /**
   * Takes the same arguments as authenticateAppUser, so the method name alone decides which of the
   * two runs.
   */
  @WebMethod
  public DUserTicket authenticateAppUserAndCreateLogEntry(String name, String password, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DUserTicket authenticateLoggedOnUserSignature(String name, String password, String scope, DTrxInfo trxInfo) throws MESServerException;
  /**
   * Extends authenticateLoggedOnUserSignature with a DTimestamp and a reason string, with the
   * extra arguments placed before trxInfo.
   */
  @WebMethod
  public DUserTicket authenticateLoggedOnUserSignatureWithTime(String name, String password, String scope, DTimestamp timestamp, String reason, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DUser getCurrentUser(DReadInfo readInfo) throws MESServerException;
  @WebMethod
  public void removeGroup(long userGroupKey, DTimestamp postingET, String personnelID, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public void removeUser(long userKey, DTimestamp postingET, String personnelID, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public DCrew saveCrew(DCrewUser[] crewUsers, DTimestamp postingET, String personnelID, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public long saveGroup(DUserGroup userGroup, DTimestamp postingET, String personnelID, DTrxInfo trxInfo) throws MESServerException;
  @WebMethod
  public long saveUser(DUser user, DTimestamp postingET, String personnelID, DTrxInfo trxInfo) throws MESServerException;
  /**
   * login and logout take no arguments and return nothing, so the only result a caller gets from
   * either is a MESServerException on failure.
   */
  @WebMethod
  public void login() throws MESServerException;
  @WebMethod
  public void logout() throws MESServerException;
  /**
   * The parameter order differs from authPerformerEsignature: here trxInfo comes before timestamp
   * and reason, while there trxInfo is last and a comment stands in place of reason, so each call
   * has to match its own signature.
   */
  @WebMethod
  public DUserTicket authVerifierEsignature(long orderStepInputKey, String name, String password, String scope, DTrxInfo trxInfo, DTimestamp timestamp, String reason) throws MESServerException;
  @WebMethod
  public DUserTicket authPerformerEsignature(long orderStepOutputKey, String name, String password, String scope, DTimestamp timestamp, String comment, DTrxInfo trxInfo) throws MESServerException;
}
