/*
 * Declares Security as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.Security;

import javax.ejb.Local;

@Local
public interface SecurityLocal extends Security {
	
}
