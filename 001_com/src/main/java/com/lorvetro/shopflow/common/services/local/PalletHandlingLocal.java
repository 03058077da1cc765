/*
 * Declares PalletHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.PalletHandling;

import javax.ejb.Local;

@Local
public interface PalletHandlingLocal extends PalletHandling {
	
}
