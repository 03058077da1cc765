/*
 * Declares ObjectRetrieval2 as an EJB local view, adding no methods.
 */
package com.lorvetro.shopflow.common.services.local;

import com.lorvetro.shopflow.common.services.ObjectRetrieval2;

import javax.ejb.Local;

@Local
public interface ObjectRetrievalLocal2 extends ObjectRetrieval2 {
	
}
