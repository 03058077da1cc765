/*
 * Declares ObjectRetrieval as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.ObjectRetrieval;

import javax.ejb.Local;

@Local
public interface ObjectRetrievalLocal extends ObjectRetrieval {
	
}
