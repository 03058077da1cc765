/*
 * Exposes the services package's System, not java.lang.System, as local view.
 */
package com.lorvetro.shopflow.common.services.local;

import javax.ejb.Local;

@Local
public interface SystemLocal extends com.lorvetro.shopflow.common.services.System {
	
}
