/*
 * Declares ProductionLineHandling as an EJB local view, adding no further methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.ProductionLineHandling;

import javax.ejb.Local;

@Local
public interface ProductionLineHandlingLocal extends ProductionLineHandling {
	
}
