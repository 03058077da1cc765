/*
 * Declares WorkCenterHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.WorkCenterHandling;

import javax.ejb.Local;

@Local
public interface WorkCenterHandlingLocal extends WorkCenterHandling {
	
}
