/*
 * Declares SecurityHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.SecurityHandling;

import javax.ejb.Local;

@Local
public interface SecurityHandlingLocal extends SecurityHandling {

}
