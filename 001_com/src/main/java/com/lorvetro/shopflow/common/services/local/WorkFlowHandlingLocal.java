/*
 * Declares WorkFlowHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.WorkFlowHandling;

import javax.ejb.Local;

@Local
public interface WorkFlowHandlingLocal extends WorkFlowHandling {
	
}
