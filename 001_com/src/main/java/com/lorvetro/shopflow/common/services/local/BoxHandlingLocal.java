/*
 * Declares BoxHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.BoxHandling;

import javax.ejb.Local;

@Local
public interface BoxHandlingLocal extends BoxHandling {
	
}
