/*
 * Declares FlowLotHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.FlowLotHandling;

import javax.ejb.Local;

@Local
public interface FlowLotHandlingLocal extends FlowLotHandling {
	
}
