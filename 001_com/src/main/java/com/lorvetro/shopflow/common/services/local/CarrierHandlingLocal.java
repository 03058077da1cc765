/*
 * Declares CarrierHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.CarrierHandling;

import javax.ejb.Local;

@Local
public interface CarrierHandlingLocal extends CarrierHandling {
	
}
