/*
 * Declares UnitHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.UnitHandling;

import javax.ejb.Local;

@Local
public interface UnitHandlingLocal extends UnitHandling {
	
}
