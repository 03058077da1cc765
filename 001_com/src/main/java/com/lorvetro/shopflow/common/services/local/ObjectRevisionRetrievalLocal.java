/*
 * Declares ObjectRevisionRetrieval as an EJB local view, adding no further methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.ObjectRevisionRetrieval;

import javax.ejb.Local;

@Local
public interface ObjectRevisionRetrievalLocal extends ObjectRevisionRetrieval {
	
}
