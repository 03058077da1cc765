/*
 * Declares Compatibility as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.Compatibility;

import javax.ejb.Local;

@Local
public interface CompatibilityLocal extends Compatibility {
	
}
