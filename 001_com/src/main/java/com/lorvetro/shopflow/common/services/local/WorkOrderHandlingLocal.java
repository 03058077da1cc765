/*
 * Declares WorkOrderHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.WorkOrderHandling;

import javax.ejb.Local;

@Local
public interface WorkOrderHandlingLocal extends WorkOrderHandling {
	
}
