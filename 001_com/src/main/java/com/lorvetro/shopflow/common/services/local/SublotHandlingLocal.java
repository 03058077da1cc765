/*
 * Declares SublotHandling as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.SublotHandling;

import javax.ejb.Local;

@Local
public interface SublotHandlingLocal extends SublotHandling {
	
}
