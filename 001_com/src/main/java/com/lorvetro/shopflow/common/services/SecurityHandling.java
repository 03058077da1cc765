/*
 * Offers two diagnostic reads over EJB remote and SOAP: an int result for a failed login, given a
 * user name and a session ID, and the security provider type as a string.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

@Remote
@WebService(name="SecurityHandling",targetNamespace="securityhandling.services.common.shopflow.lorvetro.com")
public interface SecurityHandling {
  @WebMethod
  public int diagnoseLoginFailure(String userName, String sessionID) throws MESServerException;
  @WebMethod
  public String getSecurityProviderType() throws MESServerException;
}
