/*
 * Declares LotHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.LotHandling;

import javax.ejb.Local;

@Local
public interface LotHandlingLocal extends LotHandling {
	
}
