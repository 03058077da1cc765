/*
 * Declares ProcessOrderHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.ProcessOrderHandling;

import javax.ejb.Local;

@Local
public interface ProcessOrderHandlingLocal extends ProcessOrderHandling {
	
}
