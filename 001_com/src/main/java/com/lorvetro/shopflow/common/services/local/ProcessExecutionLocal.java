/*
 * Declares ProcessExecution as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.ProcessExecution;

import javax.ejb.Local;

@Local
public interface ProcessExecutionLocal extends ProcessExecution {
	
}
